/*
 * Lets the user pick a border color for the control in controlsEdit.mview, either from a fixed
 * palette or from red, green and blue values typed into a second dialog. messageBox lists
 * getColor's entries, and confirming applies the selected entry through SetFontColor. The last row
 * is the exception: clicking it opens the custom color dialog built by newColor instead.
 * newColorOk checks the three fields and, when they pass, applies an "RGB(r,g,b)" string and
 * closes the list dialog and the control edit dialog. Static fields carry the list, the custom
 * input layout and both dialogs between these handlers.
 */
package com.zaldetec.kaifaban.guagua.ui.edit;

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
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.save;
import com.zaldetec.kaifaban.guagua.uishow.custom.myComboView;
import com.zaldetec.kaifaban.guagua.uishow.custom.myEditView;

import java.util.ArrayList;
import java.util.List;

public class rectColor {
	static AlertDialog mBackDialog;
	static AlertDialog mNewColorDialog;
	static Context mContext;
	static View edit3Layout;
	static ListView mListView;	
	public static void messageBox(Context context) {
		mContext = context;	
		//列表框布局
		View layout_guagua_add_view = (LayoutInflater.from(mContext)).inflate(R.layout.guagua_list1_view, null);
		//列表框
		mListView = (ListView) layout_guagua_add_view.findViewById(R.id.listView1);
		//加入列表项
		my_text4_Adapter adapter=new my_text4_Adapter(context);
		my_text4_item mTem;
		List<String> color = getColor();
		for(int i=0;i<color.size();i++)
		{
			String msg = color.get(i);
			// Palette entries have the form "name=RGB(...)", so splitting on "=" gives two parts.
			// The name becomes the second text, and the RGB text is kept as the third text and
			// also used as the fourth text's background. The final entry has no "=", so it takes
			// the else branch with an empty third text and a ">" marker.
			String[] m = msg.split("=");
			mTem = new my_text4_item(mListView.getContext());
			if(m.length==2)
			{				
				mTem.createItem("●", m[0],m[1],"");
				mTem.setText4Back(m[1]);	
			}else
			{
				mTem.createItem("●", msg,"",">");
			}
			adapter.addItem(mTem);
		}
		//绑定数据以及配置适配器
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new backListEvent());
		// 添加滚动监听，更改滚动过程中背景色
		mListView.setOnScrollListener(new myEventListScroll());	
		//构造窗口
	    mBackDialog = messageBox.layout_YesNo(mContext,
				"边框色", layout_guagua_add_view, "确定", new okSelClick(), "取消",null);
	}
	
    private static class okSelClick implements DialogInterface.OnClickListener {
        //更换边框颜色,选中自定义颜色时不处理
        public void onClick(DialogInterface dialog, int whichButton) {
        	// 返回颜色列表
        	my_text4_Adapter list = (my_text4_Adapter) mListView
    				.getAdapter();
        	// The last row is the custom color entry, so confirming with it selected does nothing
        	// and both dialogs stay open.
        	if(list.GetSelItem()!=list.getCount()-1)
        	{
	        	String color = list.getItemText3(list.GetSelItem());
	        	SetFontColor(color);
	        	//关闭本对话框
	    		mBackDialog.cancel();
	    		//关闭控件编辑对话框
	    		controlsEdit.mEditDialog.cancel();
        	}
        }
    }

	// 颜色ListView滚动监听事件
	public static class myEventListScroll implements AbsListView.OnScrollListener {
		// 滚动时一直回调
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 更改滚动过程中背景色
			ListView list = (ListView) view;
			myAdapter adapter = (myAdapter) list.getAdapter();
			// Returns early when the list has no adapter attached yet.
			if(adapter==null)
				return;
			int nlSel = adapter.GetSelItem();

			// Visible child i shows adapter position i + firstVisibleItem, and colors are
			// reapplied because row views are reused while scrolling.
			for (int i = 0; i < visibleItemCount; i++) {
				// 得到列表项
				View iview = list.getChildAt(i);
				if (iview != null) {
					if (i + firstVisibleItem == nlSel)
						iview.setBackgroundColor(adapter.GetItemSelColor());
					else
						iview.setBackgroundColor(adapter.GetItemBackColor());
				}
			}
		}
		// 状态改变时方法回调,如:禁止->手指触屏滚动->惯性滚动
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}


	
    //点新建颜色,出现R,G,B三色框
	private static void newColor()
	{
		// The inflated layout is kept in edit3Layout because newColorOk later reads the three
		// input fields from it.
		edit3Layout = (LayoutInflater.from(mContext)).inflate(R.layout.guagua_edit3_view, null);
	    mNewColorDialog = messageBox.layout_YesNo(mContext,
				"自定义颜色", edit3Layout, "确定", new newColorOk(), "取消",new cancelClick());       
	}
    //输入完毕，保存颜色
	private static class newColorOk implements DialogInterface.OnClickListener {
		//保存
		public void onClick(DialogInterface dialog, int whichButton) {
			// The lookups map editText1 to green, editText2 to blue and editText3 to red, so the
			// layout and these lookups must change together.
			EditText g=(EditText) edit3Layout.findViewById(R.id.editText1);
			EditText b=(EditText) edit3Layout.findViewById(R.id.editText2);
			EditText r=(EditText) edit3Layout.findViewById(R.id.editText3);
			// Selection is disabled on the three fields only when Ones.emulator is set.
			if(Ones.emulator)
			{
    			//屏蔽长按选择复制功能
                disableEditSelect.DisableSelect(g);
                disableEditSelect.DisableSelect(b);
                disableEditSelect.DisableSelect(r);
			}
			String red = r.getText().toString();
			String green = g.getText().toString();
			String blue = b.getText().toString();
			// The components are checked in order R, G, B. The first failure puts its message in
			// the title and returns before anything is applied, with setButClickNoQuit(false)
			// keeping the dialog open for another try.
			if(Util.isAllNum(red)==false)
			{
				//强制不关闭对话框。
				messageBox.setButClickNoQuit(mNewColorDialog, false);
				mNewColorDialog.setTitle("R值错误,必须全数字!");
				return;
			}
			if(Util.isAllNum(green)==false)
			{
				//强制不关闭对话框。
				messageBox.setButClickNoQuit(mNewColorDialog, false);
				mNewColorDialog.setTitle("G值错误,必须全数字!");
				return;
			}
			if(Util.isAllNum(blue)==false)
			{
				//强制不关闭对话框。
				messageBox.setButClickNoQuit(mNewColorDialog, false);
				mNewColorDialog.setTitle("B值错误,必须全数字!");
				return;			
			}
			//设置颜色
			SetFontColor("RGB("+red+","+green+","+blue+")");
			//关闭本对话框
			mBackDialog.cancel();
			//关闭控件编辑对话框
			controlsEdit.mEditDialog.cancel();
			//允许关闭对话框
			messageBox.setButClickNoQuit(mNewColorDialog, true);            
		}
	}
    //不保存颜色，直接关闭[强制关闭。]
	private static class cancelClick implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int whichButton) {
    		//强制，允许关闭
        	messageBox.setButClickNoQuit(mNewColorDialog, true);
        }
    }
	
    // 列表项点击事件,此时原有的form背景色改为original color
	private static class backListEvent implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			//更改选择color背景色
			// 返回颜色列表
			ListView list = (ListView) parent;
			my_text4_Adapter adapter = (my_text4_Adapter) list.getAdapter();	
			adapter.SetSelItem(position);
            for (int i = 0; i < list.getCount(); i++) {
                //得到列表项
                View iview = list.getChildAt(i);
                if(iview!=null)
                {
                    if (iview == v)
                    	iview.setBackgroundColor(adapter.GetItemSelColor());
                	else
                		iview.setBackgroundColor(adapter.GetItemBackColor());
                }
            }
            //点新建颜色,出现R,G,B三色框
            if (position == adapter.getCount()-1)
            {
            	// Only the last position, the custom entry, opens the RGB input dialog; clicking
            	// any other row just changes the selection.
            	newColor();
            }
		}
	}  
	
	/**
	 * Returns the palette as "name=RGB(r,g,b)" strings with the custom entry last. okSelClick and
	 * backListEvent both treat the final position as that custom entry.
	 */
	private static List<String> getColor() {
		// 颜色列表
		List<String> color = new ArrayList<String>();
		//取得所有color名称
		color.add("黑色=RGB(0,0,0)");
		color.add("白色=RGB(255,255,255)");
		color.add("红色=RGB(255,0,0)");
		color.add("绿色=RGB(0,255,0)");
		color.add("蓝色=RGB(0,0,255)");
		color.add("黄色=RGB(255,255,0)");
		color.add("紫色=RGB(255,0,255)");
		color.add("青色=RGB(0,255,255)");
		color.add("深灰色=RGB(127,127,127)");
		color.add("浅灰色=RGB(195,195,195)");
		color.add("深红色=RGB(136,0,21)");
		color.add("褐色=RGB(185,122,87)");
		color.add("粉红色=RGB(255,174,201)");
		color.add("橙色=RGB(255,127,39)");
		color.add("金色=RGB(255,201,14)");
		color.add("浅黄色=RGB(239,228,176)");
		color.add("深绿色=RGB(34,177,76)");
		color.add("浅绿色=RGB(181,230,29)");
		color.add("青绿色=RGB(0,162,232)");
		color.add("浅青色=RGB(153,217,234)");
		color.add("靛青色=RGB(63,72,204)");
		color.add("蓝灰色=RGB(112,146,190)");
		color.add("深紫色=RGB(163,73,164)");
		color.add("浅紫色=RGB(200,191,231)");
		//最后一项为自定义颜色
		color.add("自定义颜色");
	   return color;
	}
	    
    private static void SetFontColor(String color)
    {
    	// The color string is stored in rectColor for every control. It is drawn at once, through
    	// Util.getColor, only for viewType 4 (cast to myEditView) and viewType 10 (cast to
    	// myComboView); other types keep just the string.
    	int viewType = controlsEdit.mview.viewType;
    	controlsEdit.mview.rectColor = color;
    	if(viewType == 4)
    	{
    		((myEditView)controlsEdit.mview.view).setRectColor(Util.getColor(color));
    	}else if(viewType == 10)
    	{
    		((myComboView)controlsEdit.mview.view).setRectColor(Util.getColor(color));
    	}
    	//重绘
    	controlsEdit.mview.view.invalidate();
   	    // Marks the data as changed after each border color update, whichever view type received
   	    // it.
   	    save.setSave(false);
    }    
}
