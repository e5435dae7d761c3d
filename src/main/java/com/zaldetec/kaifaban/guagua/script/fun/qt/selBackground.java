/*
 * Builds a chain of dialogs for picking a background value for the current script parameter: a
 * color list, a template image list, a bmp/png file picker and a custom RGB entry. The views,
 * dialogs and param are kept in static fields set by messageBox(), so it must run first. The
 * sub-dialogs are opened from backListEvent when the first, second or last row of the color list
 * is clicked. The confirm handlers that produce a value pass it to SetBack and then cancel the
 * main background dialog.
 */
package com.zaldetec.kaifaban.guagua.script.fun.qt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.editview.disableEditSelect;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.script.fun.param;

import java.util.ArrayList;
import java.util.List;

public class selBackground {
	static ListView mListView;
	static ListView mTemplateList;
	static fileList fl;
	static AlertDialog mBackDialog;
	static AlertDialog mTemplateDialog;
	static AlertDialog mFileDialog;
	static AlertDialog mNewColorDialog;
	static View edit3Layout;
	static Context mContext;
	static param mPa;
	
	public static void messageBox(Context context, param pa)
	{
		mPa=pa;
		mContext=context;
		View tempView;
		LayoutInflater factory = LayoutInflater.from(mContext);
		tempView = factory.inflate(R.layout.guagua_list1_view, null);
		mListView = (ListView) tempView.findViewById(R.id.listView1);
		my_text4_Adapter adapter = new my_text4_Adapter(mContext);
		
		List<String> colors=getColor();
		for (int i = 0; i < colors.size(); ++i) {
			String color=colors.get(i);
			// Color entries have the form "name=RGB(...)" and split into two parts; the RGB string
			// becomes both the row's third text and its fourth-column background.
			String[] cs=color.split("=");
			my_text4_item item =new  my_text4_item(mListView.getContext());
			if(cs.length==2)
			{
				item.createItem("●", cs[0],cs[1],"");
				item.setText4Back(cs[1]);
			}else
			{
				// Rows without "=" are action entries rather than colors; apart from the
				// folder-icon case they get a ">" marker.
				if(color.equals("选择背景图片"))
				{
					item.createItem("●", color,"","");
					item.setText4Back("res/folder.png");
				}
				else
					item.createItem("●", color,"",">");
			}
			
			adapter.addItem(item);
		}
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new backListEvent());
		mListView.setOnScrollListener(new myEventListScroll());
		// The tag lets the shared backListEvent tell this list apart from the "template" list, so
		// sub-dialogs open only from this one.
		mListView.setTag("color");
		
		mBackDialog = messageBox.layout_YesNo(mContext, "背景", tempView,
				"确定", new okSelClick(), "取消", null);
		
	}
	/**
	 * Lists the image templates; the path after "=" is placed in the row's third text, which
	 * templateSelClick reads on confirm.
	 */
	private static void selTemplate()
	{
		View tempView;
		LayoutInflater factory = LayoutInflater.from(mContext);
		tempView = factory.inflate(R.layout.guagua_list1_view, null);
		mTemplateList = (ListView) tempView.findViewById(R.id.listView1);
		mTemplateList.setTag("template");
		my_text4_Adapter adapter = new my_text4_Adapter(mContext);
		List<String> colors=getTemplateImage();
		for (int i = 0; i < colors.size(); ++i) {
			String color=colors.get(i);
			String[] cs=color.split("=");
			my_text4_item item =new  my_text4_item(mTemplateList.getContext());
			// All template entries contain exactly one "=", so each row gets a name and an image
			// path.
			if(cs.length==2)
			{
				item.createItem("●", cs[0],cs[1],"");
				item.setText4Back(cs[1]);
			}
			adapter.addItem(item);
		}
		mTemplateList.setAdapter(adapter);
		mTemplateList.setOnItemClickListener(new backListEvent());
		mTemplateList.setOnScrollListener(new myEventListScroll());
		mTemplateDialog = messageBox.layout_YesNo(mContext, "背景图片模板", tempView,
				"确定", new templateSelClick(), "取消", null);
	}
	/**
	 * Opens a three-field RGB entry dialog; its field checks run in newColorOk, and cancelClick
	 * resets the dialog's button behaviour.
	 */
	private static void newColor()
	{
		LayoutInflater factory = LayoutInflater.from(mContext);
		edit3Layout= factory.inflate(R.layout.guagua_edit3_view, null);
		mNewColorDialog= messageBox.layout_YesNo(mContext, "自定义颜色", edit3Layout,
				"确定", new newColorOk(), "取消", new cancelClick());
	}
	
	/**
	 * The file list accepts only bmp and png extensions in either case and starts in the project
	 * folder under Ones.sdFilePath.
	 */
	private static void selBackImage()
	{
		View fiView= LayoutInflater.from(mContext).inflate(R.layout.guagua_list1_view, null);
		ListView mfilelist = (ListView) fiView.findViewById(R.id.listView1);
		String[] filter = {"bmp","BMP","png","PNG"};
		fl = new fileList(mfilelist, filter);
		fl.setRootFolder(Ones.sdFilePath+"/工程文件");
		fl.getFileList(Ones.sdFilePath+"/工程文件");
		mFileDialog = messageBox.layout_YesNo(mContext, "选择图片", fiView,
				"确定", new selImageOk(), "取消", null);
		fl.setTitleTip(mFileDialog);
	}
	/**
	 * Quotes the value, rebuilds the editor text and moves back to the same parameter, following
	 * the same three steps as the app package picker.
	 */
	private static void SetBack(String path)
	{
		mPa.mParamList.get(mPa.mIndex).param="\""+path+"\"";
		mPa.mEdit1.setText(mPa.getParamText());
		mPa.moveCurParam(mPa.mIndex);
	}
	/**
	 * Row positions follow this order, so templateSelClick's selected index maps straight to these
	 * entries.
	 */
	static List<String> getTemplateImage() {
		List<String> ret = new ArrayList<String>();
		ret.add("按钮样式1=res/but_1.png");
		ret.add("按钮样式2=res/but_2.png");
		ret.add("按钮样式3=res/but_3.png");
		ret.add("按钮样式4=res/but_4.png");
		ret.add("按钮样式5=res/but5.png");
		ret.add("按钮样式6=res/but6.png");
		ret.add("按钮样式7=res/but7.png");
		ret.add("按钮样式8=res/but8.png");
		ret.add("按钮样式9=res/but9.png");
		ret.add("按钮样式10=res/but10.png");
		ret.add("按钮样式11=res/but11.png");
		ret.add("按钮样式12=res/but12.png");
		ret.add("按钮样式13=res/but13.png");
		ret.add("背景样式1=res/bk.png");
		ret.add("背景样式2=res/bk0.png");
		ret.add("背景样式3=res/bk1.png");
		ret.add("背景样式4=res/bk2.png");
		ret.add("背景样式5=res/bk3.png");
		ret.add("背景样式6=res/bk4.png");
		ret.add("背景样式7=res/bk5.png");
		ret.add("背景样式8=res/bk6.png");
		ret.add("背景样式9=res/bk7.png");
		ret.add("背景样式10=res/bk8.png");
		ret.add("背景样式11=res/bk9.png");
		ret.add("背景样式12=res/bk10.png");
		ret.add("背景样式13=res/bk11.png");
		ret.add("背景样式14=res/bk12.png");
		ret.add("背景样式15=res/bk13.png");
		ret.add("透明边框=res/noback.png");
		ret.add("系统按钮1=res/run1.png");
		ret.add("系统按钮2=res/min1.png");
		ret.add("系统按钮3=res/pause1.png");
		ret.add("系统按钮4=res/stop1.png");
		return ret;
	}
	/**
	 * Both okSelClick and backListEvent depend on positions: indexes 0 and 1 are the image and
	 * template actions, count-2 is transparent and count-1 is custom. New colors must be added
	 * between them.
	 */
	private static List<String> getColor() {
		List<String> ret = new ArrayList<String>();
		ret.add("选择图片");
		ret.add("使用模板");
		ret.add("黑色=RGB(0,0,0)");
		ret.add("白色=RGB(255,255,255)");
		ret.add("红色=RGB(255,0,0)");
		ret.add("绿色=RGB(0,255,0)");
		ret.add("蓝色=RGB(0,0,255)");
		ret.add("黄色=RGB(255,255,0)");
		ret.add("紫色=RGB(255,0,255)");
		ret.add("青色=RGB(0,255,255)");
		ret.add("深灰色=RGB(127,127,127)");
		ret.add("浅灰色=RGB(195,195,195)");
		ret.add("深红色=RGB(136,0,21)");
		ret.add("褐色=RGB(185,122,87)");
		ret.add("粉红色=RGB(255,174,201)");
		ret.add("橙色=RGB(255,127,39)");
		ret.add("金色=RGB(255,201,14)");
		ret.add("浅黄色=RGB(239,228,176)");
		ret.add("深绿色=RGB(34,177,76)");
		ret.add("浅绿色=RGB(181,230,29)");
		ret.add("青绿色=RGB(0,162,232)");
		ret.add("浅青色=RGB(153,217,234)");
		ret.add("靛青色=RGB(63,72,204)");
		ret.add("蓝灰色=RGB(112,146,190)");
		ret.add("深紫色=RGB(163,73,164)");
		ret.add("浅紫色=RGB(200,191,231)");
		ret.add("透明背景");
		ret.add("自定义颜色");
		return ret;
	}
	/**
	 * Android reuses row views while scrolling, so each visible child is repainted by comparing
	 * its absolute position with the selected index. For example, with firstVisibleItem 5, child 2
	 * is position 7.
	 */
	public static class myEventListScroll implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			ListView listView = (ListView) view;
			myAdapter listAdapter = (myAdapter) listView.getAdapter();
			int selItem = listAdapter.GetSelItem();
			for (int i = 0; i < visibleItemCount; i++) {
				View item = listView.getChildAt(i);
				if (item != null) {
					if ((i + firstVisibleItem) == selItem)
						item.setBackgroundColor(listAdapter.GetItemSelColor());
					else
						item.setBackgroundColor(listAdapter.GetItemBackColor());
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}
	}
	/**
	 * Indexes 0 and 1 do nothing here because their dialogs already opened on the click in
	 * backListEvent. The last index likewise opens newColor on click.
	 */
	private static class  okSelClick implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			my_text4_Adapter adapter=(my_text4_Adapter) mListView.getAdapter();
			int selIndex=adapter.GetSelItem();
			if(selIndex==0||selIndex==1)
			{
				//选择图片
				
			}else
				if(selIndex==adapter.getCount()-2)
				{
					//透明背景
					SetBack("RGB(NO)");
					mBackDialog.cancel();
				}else
					if(selIndex==adapter.getCount()-1)
					{
						//自定义颜色
						
					}
					else
					{
						// For a color row, the third text is the RGB string; picking red stores
						// "\"RGB(255,0,0)\"".
						SetBack(adapter.getItemText3(adapter.GetSelItem()));
						mBackDialog.cancel();
					}
		}
	}
	/**
	 * Marks the clicked row as selected and repaints the rows. On the color list it also opens the
	 * sub-dialog for row 0, row 1 or the last row. On the template list it only records the
	 * selection, which templateSelClick reads on confirm.
	 */
	public static class backListEvent implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View selview, int position, long id) {
			ListView mListview = (ListView) parent;
			my_text4_Adapter madapter = (my_text4_Adapter) mListview.getAdapter();
			int selItem = position;
			madapter.SetSelItem(selItem);
			// getChildAt returns only on-screen child views and null past them, which is why the
			// null check is needed even though the loop runs to getCount.
			for (int i = 0; i < mListview.getCount(); i++) {
				View item = mListview.getChildAt(i);
				if (item != null) {
					if (item == selview)
						item.setBackgroundColor(madapter.GetItemSelColor());
					else
						item.setBackgroundColor(madapter.GetItemBackColor());
				}
			}

			// Any other tag, such as "template", falls through with only the selection updated.
			if(((String)mListview.getTag()).equals("color"))
			{
				if(selItem==0)
					selBackImage();
				else 
				if(selItem==1)
					selTemplate();
				else
					if(selItem==madapter.getCount()-1)
						newColor();
				return ;
			}
			
		}
	}
	/**
	 * Accepts only paths ending in .bmp, .BMP, .png or .PNG, and ignores any other selection. The
	 * Ones.sdFilePath prefix is cut off, so sdFilePath+"/工程文件/a.png" is stored as "/工程文件/a.png".
	 */
	private static class selImageOk implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String file=fl.getFilePath();
			if(file.endsWith(".BMP")||file.endsWith(".bmp")||file.endsWith(".PNG")||file.endsWith(".png"))
			{
				String filechar=file.substring(Ones.sdFilePath.length());
				SetBack(filechar);
				mBackDialog.cancel();
			}
		}
	}
	/**
	 * Passes true back to setButClickNoQuit, undoing the false that newColorOk sets when input is
	 * bad.
	 */
	private static class cancelClick implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			messageBox.setButClickNoQuit(mNewColorDialog,true);
		}
	}
	/**
	 * The error messages show that editText3 holds R, editText1 holds G and editText2 holds B. A
	 * field that is not all digits sets the dialog title to an error and returns without writing.
	 * For example, R 255, G 128 and B 0 produce "RGB(255,128,0)".
	 */
	private static class newColorOk implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			//自定义颜色
			EditText edit1 = (EditText) edit3Layout.findViewById(R.id.editText1);
			EditText edit2 = (EditText) edit3Layout.findViewById(R.id.editText2);
			EditText edit3 = (EditText) edit3Layout.findViewById(R.id.editText3);
			if (Ones.emulator) {
				disableEditSelect.DisableSelect(edit1);
				disableEditSelect.DisableSelect(edit2);
				disableEditSelect.DisableSelect(edit3);
			}
			
			String tet1=edit3.getText().toString();
			String tet2=edit1.getText().toString();
			String tet3=edit2.getText().toString();
			if(Util.isAllNum(tet1)==false)
			{
				messageBox.setButClickNoQuit(mNewColorDialog,false);
				mNewColorDialog.setTitle("R值错误,必须全数字!");
				return ;
			}
			if(Util.isAllNum(tet2)==false)
			{
				messageBox.setButClickNoQuit(mNewColorDialog,false);
				mNewColorDialog.setTitle("G值错误,必须全数字!");
				return ;
			}
			if(Util.isAllNum(tet3)==false)
			{
				messageBox.setButClickNoQuit(mNewColorDialog,false);
				mNewColorDialog.setTitle("B值错误,必须全数字!");
				return ;
			}
			
			SetBack("RGB("+tet1+","+tet2+","+tet3+")");
			mBackDialog.cancel();
			// After a valid entry, the dialog's normal button behaviour is restored for the next
			// time it is opened.
			messageBox.setButClickNoQuit(mNewColorDialog,true);
		}
	}
	private static class  templateSelClick implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			my_text4_Adapter adapter=(my_text4_Adapter) mTemplateList.getAdapter();
			SetBack(adapter.getItemText3(adapter.GetSelItem()));
			mBackDialog.cancel();
		}
	}
}
