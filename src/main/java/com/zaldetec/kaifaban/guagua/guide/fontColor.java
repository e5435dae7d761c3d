/*
 * Shows a font colour picker for the current guide and saves the chosen colour as an "RGB(r,g,b)"
 * string. messageBox builds the list from getColor and keeps the dialog in static fields. Tapping
 * a row records the selection, and the last row opens a second dialog for custom R, G and B
 * values. Confirming either dialog goes through SetFontColor, which saves the colour and recolours
 * an open guide tip window. The custom dialog then cancels the list dialog.
 */
package com.zaldetec.kaifaban.guagua.guide;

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
import com.zaldetec.kaifaban.guagua.floating.FloatingGuide;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.List;

public class fontColor {
	/**
	 * Static state shared by the dialogs: messageBox sets mContext, mListView and mBackDialog, and
	 * newColor sets edit3Layout and mNewColorDialog for newColorOk. messageBox must therefore run
	 * before the custom dialog.
	 */
	static AlertDialog mBackDialog=null;
	static AlertDialog mNewColorDialog=null;
	static Context mContext=null;
	static ListView mListView;
	static View edit3Layout=null;
	public static  void messageBox(Context context){
		mContext=context;
		LayoutInflater mLayoutInflater=LayoutInflater.from(context);
		View edit1Layout = mLayoutInflater.inflate(R.layout.guagua_list1_view, null);
		mListView=(ListView) edit1Layout.findViewById(R.id.listView1);
		my_text4_Adapter adapter = new my_text4_Adapter(context); 
		List<String> mc= getColor();
		my_text4_item item;
		for(int i=0;i<mc.size();i++){
			item=new my_text4_item(mListView.getContext());
			String str1=mc.get(i);
			String[] str2= str1.split("=");
			// An entry of the form name=RGB(...) shows its name and colour string, and the colour
			// string also goes to setText4Back. The final entry has no '=' and gets a '>' marker
			// instead.
			if(str2.length==2){
				item.createItem("●",str2[0],str2[1],"");
				item.setText4Back(str2[1]);
			}else{
				item.createItem("●",str1,"",">");
			}
			adapter.addItem(item);
		}
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new backListEvent());
		mListView.setOnScrollListener(new myEventListScroll());
		// The dialog is kept so that either confirm path can cancel it.
		mBackDialog=messageBox.layout_YesNo(context, "字体色", edit1Layout, "确定", new okSelClick(), "取消", null);
	}
	private static void newColor(){
		LayoutInflater mLayoutInflater=LayoutInflater.from(mContext);
		edit3Layout = mLayoutInflater.inflate(R.layout.guagua_edit3_view, null);
		mNewColorDialog=messageBox.layout_YesNo(mContext, "自定义颜色", edit3Layout, "确定", new newColorOk(), "取消", new cancelClick());
	}
	private static class newColorOk implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface arg0, int arg1) {
			// The ids map editText1 to G, editText2 to B and editText3 to R.
			EditText editG = (EditText) edit3Layout.findViewById(R.id.editText1);
			EditText editB = (EditText) edit3Layout.findViewById(R.id.editText2);
			EditText editR = (EditText) edit3Layout.findViewById(R.id.editText3);
			if(Ones.emulator){
				disableEditSelect.DisableSelect(editG);
				disableEditSelect.DisableSelect(editB);
				disableEditSelect.DisableSelect(editR);
			}
			String R=editR.getText().toString();
			String G=editG.getText().toString();
			String B=editB.getText().toString();
			// Channels are checked in R, G, B order, and only the first failure is shown in the
			// title. The only check is Util.isAllNum.
			if(Util.isAllNum(R)==false){
				messageBox.setButClickNoQuit(mNewColorDialog,false); 
				mNewColorDialog.setTitle("R值错误,必须全数字!");
				return;
			}else if(Util.isAllNum(G)==false){
				messageBox.setButClickNoQuit(mNewColorDialog,false); 
				mNewColorDialog.setTitle("G值错误,必须全数字!");
				return;
			}else if(Util.isAllNum(B)==false){
				messageBox.setButClickNoQuit(mNewColorDialog,false); 
				mNewColorDialog.setTitle("B值错误,必须全数字!");
				return;
			}
			// For example, R 10, G 20 and B 30 give "RGB(10,20,30)", the same format as the preset
			// entries. Success also cancels the list dialog.
			SetFontColor("RGB("+R+","+G+","+B+")");
			mBackDialog.cancel();
			messageBox.setButClickNoQuit(mNewColorDialog,true); 
		}
	}
	private static class cancelClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface arg0, int arg1) {
			// Resets the flag to true, as newColorOk does on success, after any false set by a
			// failed check.
			messageBox.setButClickNoQuit(mNewColorDialog,true); 
		}
	}
	public static class myEventListScroll implements AbsListView.OnScrollListener {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		/**
		 * Child i shows adapter position i+firstVisibleItem, so only the row at the stored
		 * selection gets the selection colour. The adapter is read as myAdapter, and the image
		 * list in drawingMaking also uses this handler.
		 */
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			ListView listView=(ListView)view;
			myAdapter adapter=(myAdapter) listView.getAdapter();
			if(adapter==null)return;
			int del=adapter.GetSelItem();
			for (int i = 0; i < visibleItemCount; i++) {
				View viewItem =(View) listView.getChildAt(i); //按照先后顺序枚举，允许为null，顺序是i+firstVisibleItem
				if(viewItem==null) continue;
				if(i+firstVisibleItem==del){//被选中颜色
					viewItem.setBackgroundColor(adapter.GetItemSelColor());
				}else{//背景颜色
					viewItem.setBackgroundColor(adapter.GetItemBackColor());
				}
			}
		}
	}
	private static class okSelClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface arg0, int arg1) {
			my_text4_Adapter adapter = (my_text4_Adapter) mListView.getAdapter();
			int index=adapter.GetSelItem();
			// The last row is the custom entry, whose colour comes from newColorOk, so confirming
			// with it selected sets nothing here.
			if(index==(adapter.getCount()-1)){//自定义颜色
				return;
			}
			String text3=adapter.getItemText3(adapter.GetSelItem());
			SetFontColor(text3);
			mBackDialog.cancel();
		}
	}
	/**
	 * Saves the colour under the current guide index. If a guide tip window is open, the colour is
	 * also applied to the first window's text2 at once.
	 */
	private static void SetFontColor(String text3){
		save.saveTextColor(FloatingGuide.mGuideIndex, text3);
		if(FloatingShow.guideTipWindow!=null) FloatingShow.guideTipWindow.get(0).text2.setTextColor(Util.getColor(text3));
	}
	/**
	 * The custom entry must stay last, because okSelClick and backListEvent find it at position
	 * getCount()-1.
	 */
	private static List<String> getColor(){
		List<String> c=new ArrayList<String>();
		c.add("黑色=RGB(0,0,0)");
		c.add("白色=RGB(255,255,255)");
		c.add("红色=RGB(255,0,0)");
		c.add("绿色=RGB(0,255,0)");
		c.add("蓝色=RGB(0,0,255)");
		c.add("黄色=RGB(255,255,0)");
		c.add("紫色=RGB(255,0,255)");
		c.add("青色=RGB(0,255,255)");
		c.add("深灰色=RGB(127,127,127)");
		c.add("浅灰色=RGB(195,195,195)");
		c.add("深红色=RGB(136,0,21)");
		c.add("褐色=RGB(185,122,87)");
		c.add("粉红色=RGB(255,174,201)");
		c.add("橙色=RGB(255,127,39)");
		c.add("金色=RGB(255,201,14)");
		c.add("浅黄色=RGB(239,228,176)");
		c.add("深绿色=RGB(34,177,76)");
		c.add("浅绿色=RGB(181,230,29)");
		c.add("青绿色=RGB(0,162,232)");
		c.add("浅青色=RGB(153,217,234)");
		c.add("靛青色=RGB(63,72,204)");
		c.add("蓝灰色=RGB(112,146,190)");
		c.add("深紫色=RGB(163,73,164)");
		c.add("浅紫色=RGB(200,191,231)");
		c.add("自定义颜色");
		return c;
	}
	private static class backListEvent implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View v, int index, long idex) {
			ListView listView = (ListView) parent;
			my_text4_Adapter adapter=(my_text4_Adapter) listView.getAdapter();
			adapter.SetSelItem(index);
			int child = listView.getCount();
			for (int i = 0; i < child; i++) {
				View viewItem = listView.getChildAt(i);
				if(viewItem==null)continue;
					if(viewItem == v){
						viewItem.setBackgroundColor(adapter.GetItemSelColor()); //被选中颜色
					}else{
						viewItem.setBackgroundColor(adapter.GetItemBackColor()); //背景颜色
					}
			}
			// Tapping the last row opens the custom RGB dialog at once. The list dialog stays open
			// until newColorOk succeeds.
			if(index==(adapter.getCount()-1)){//自定义颜色
				newColor();
			}
		}
	}
}
