/*
 * Picks the colour of the triangle mark drawn at the right of a drop-down list control. messageBox
 * shows a list of named colours, each row carrying its RGB(...) string, with a custom-colour entry
 * last. Tapping that last row opens a second dialog with three number fields. Either path ends in
 * SetFontColor, which stores the string on the edited control and, for drop-down controls,
 * repaints the mark at once. Static fields pass the list, the dialogs and the custom-colour layout
 * between the builders and the click handlers, so messageBox must run before its listeners, and
 * newColor before the custom handlers.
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

import java.util.ArrayList;
import java.util.List;

//下拉列表右侧三角标志颜色
public class comboRightColor {
	static Context mContext;
	/**
	 * Closed by either confirm path once a colour is applied.
	 */
	static AlertDialog mBackDialog;
	/**
	 * Kept so a failed check can hold it open and change its title.
	 */
	static AlertDialog mNewColorDialog;
	/**
	 * Inflated anew by newColor; newColorOk reads the three input fields from it.
	 */
	static View edit3Layout;
	static ListView mListView;
	
	/*UI部件类型
	 1-文本     TextView
	 2-编辑框   EditText
	 3-按钮     Button
	 4-多按钮   RadioGroup
	 5-单选按钮 RadioButton
	 6-多选按钮 CheckBox
	 7-图片     ImageView
	 8-选项列表
	 9-图片列表  
	 10-下拉列表  
	 11-横向动画  
	 12-分页控件
	 13-计量器
	 14-统计图
	 */
	
    public static void messageBox(Context context){
    	mContext=context;
    	LayoutInflater layoutInflater = LayoutInflater.from(mContext);
	    View newView = layoutInflater.inflate(R.layout.guagua_list1_view, null);

	    mListView = newView.findViewById(R.id.listView1);

		my_text4_Adapter sa= new my_text4_Adapter(mContext);
		my_text4_item myItem;


		List<String> mFontNames =getColor();
		for(int i=0;i< mFontNames.size();i++){
			String k=mFontNames.get(i);
			// An entry such as "红色=RGB(255,0,0)" splits into the name for column two and the RGB
			// string for column three, which is also passed to setText4Back. The custom entry has
			// no '=', so it keeps its text and a '>' marker.
			String[] kv=k.split("=");
			myItem = new my_text4_item(mListView.getContext());
			if(kv.length==2){
				myItem.createItem("●",kv[0],kv[1],"");
				myItem.setText4Back(kv[1]);
			}else{
				myItem.createItem("●",k,"",">");
			}
	        sa.addItem(myItem);
		}
	    
		mListView.setAdapter(sa);
		mListView.setOnItemClickListener(new backListEvent());
		mListView.setOnScrollListener(new myEventListScroll());
		mBackDialog=messageBox.layout_YesNo(mContext,"下拉列表右侧三角标志颜色", newView,
				"确定", new okSelClick(), "取消", null);

    }
    

    //设置三角标志颜色
    private static void SetFontColor(String comboColor) {
    	int viewType=controlsEdit.mview.viewType;
    	// The string is stored for any control type and the layout is then marked unsaved. Only a
    	// drop-down (viewType 10) has its myComboView updated, so the casts below are reached only
    	// for that type.
    	controlsEdit.mview.comboColor=comboColor;
    	if(viewType==10){
    		((myComboView)controlsEdit.mview.view).setSanJiaoColor(Util.getColor(comboColor));
    		((myComboView)controlsEdit.mview.view).setJianTouColor(Util.getColor(comboColor));
    	}
    	save.setSave(false);
	}
    

    //获取颜色列表
    private static List<String> getColor() {
    	List<String> list=new ArrayList<>();
    	list.add("黑色=RGB(0,0,0)");
    	list.add("白色=RGB(255,255,255)");
    	list.add("红色=RGB(255,0,0)");
    	list.add("绿色=RGB(0,255,0)");
    	list.add("蓝色=RGB(0,0,255)");
    	list.add("黄色=RGB(255,255,0)");
    	list.add("紫色=RGB(255,0,255)");
    	list.add("青色=RGB(0,255,255)");
    	list.add("深灰色=RGB(127,127,127)");
    	list.add("浅灰色=RGB(195,195,195)");
    	
    	list.add("深红色=RGB(136,0,21)");
    	list.add("褐色=RGB(185,122,87)");
    	list.add("粉红色=RGB(255,174,201)");
    	list.add("橙色=RGB(255,127,39)");
    	list.add("金色=RGB(255,201,14)");
    	list.add("浅黄色=RGB(239,228,176)");
    	list.add("深绿色=RGB(34,177,76)");
    	list.add("浅绿色=RGB(181,230,29)");
    	list.add("青绿色=RGB(0,162,232)");
    	list.add("浅青色=RGB(153,217,234)");
    	
    	list.add("靛青色=RGB(63,72,204)");
    	list.add("蓝灰色=RGB(112,146,190)");
    	list.add("深紫色=RGB(163,73,164)");
    	list.add("浅紫色=RGB(200,191,231)");
    	// Must stay last: the confirm and click handlers treat index getCount()-1 as the
    	// custom-colour entry.
    	list.add("自定义颜色");
		return list;
	}


    //点击选项列表ok事件
    private static class okSelClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which) {
			my_text4_Adapter sa = (my_text4_Adapter) mListView.getAdapter();
			// With the custom row selected nothing is applied here; that colour comes from the
			// custom dialog's confirm instead.
			if(sa.GetSelItem()!=sa.getCount()-1){
				String s=sa.getItemText3(sa.GetSelItem());
				SetFontColor(s);
				mBackDialog .cancel();
				controlsEdit.mEditDialog.cancel();
			}
		}
	}

    
    
    //点击选项列表事件
    private static class backListEvent implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			ListView v=(ListView)arg0;	//arg0及v表示列表视图
			my_text4_Adapter adp=(my_text4_Adapter) v.getAdapter();
			adp.SetSelItem(arg2);	//控制高亮
	
			for (int i=0;i<v.getCount();i++){
				View vv = v.getChildAt(i);
				if (vv != null){
					if (vv==arg1){
						vv.setBackgroundColor(adp.GetItemSelColor());
					}else{
						vv.setBackgroundColor(adp.GetItemBackColor());
					}
				}
			}
			// Tapping the last row opens the custom dialog straight away, after the highlight is
			// updated.
			if(arg2==adp.getCount()-1){
				newColor();
			}
			
		}
	}


    //列表滚动事件
    public static class myEventListScroll implements AbsListView.OnScrollListener {
		public void onScrollStateChanged(AbsListView arg0, int arg1) {}

	    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	    	//arg0,表示滚动列表,arg1,视图的第一项,arg2,在当前窗口的可见项数,arg3,有生成的Itens数
	    	//点滚动时高亮同步跟随
	    	ListView v=(ListView) arg0;
	    	myAdapter adp=(myAdapter) v.getAdapter();
	    	// Stops scroll callbacks on a list with no adapter from reaching the adapter calls
	    	// below.
	    	if(adp==null){
	    		return;
			}
	    	int m=adp.GetSelItem();	//记录之前的高亮项
	    	for (int i=0;i<arg2;i++){
	    		View vv=v.getChildAt(i);
	    		if (vv!=null){ 	
	    			if (i+arg1==m){
	    				vv.setBackgroundColor(adp.GetItemSelColor());
	    			}else{
	       			 vv.setBackgroundColor(adp.GetItemBackColor());
	    			}
	    		}	
	    	}
	    }
	}

	private static void newColor(){
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		// Each call builds a fresh layout, so the fields never carry values from an earlier custom
		// dialog.
		edit3Layout = layoutInflater.inflate(R.layout.guagua_edit3_view, null);
		// Add action buttons
		mNewColorDialog=messageBox.layout_YesNo(mContext,
				"自定义颜色", edit3Layout,"确定" , new newColorOk(), "取消",new cancelClick());
	}

	//自定义颜色确定事件
	private static class newColorOk implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which) {
			EditText TextView1 = edit3Layout.findViewById(R.id.editText1);
			EditText TextView2 = edit3Layout.findViewById(R.id.editText2);
			EditText TextView3 = edit3Layout.findViewById(R.id.editText3);
			
			// The three fields are passed to disableEditSelect.DisableSelect only when
			// Ones.emulator is set.
			if(Ones.emulator){
				disableEditSelect.DisableSelect(TextView1);
				disableEditSelect.DisableSelect(TextView2);
				disableEditSelect.DisableSelect(TextView3);
			}

			// The fields are read out of order: R comes from editText3, G from editText1 and B
			// from editText2.
			String colorR=TextView3.getText().toString();
			String colorG=TextView1.getText().toString();
			String colorB=TextView2.getText().toString();
			
			
			// Each value must be all digits. On failure the dialog is told not to close on this
			// click, its title names the bad component, and no colour is applied.
			if(!Util.isAllNum(colorR)){ // 判断输入值是否为数字的方法
	        	messageBox.setButClickNoQuit(mNewColorDialog, false);	//设置不关闭对话框
				mNewColorDialog.setTitle("R值错误,必须全数字!");
				return;
	        }
			

			if(!Util.isAllNum(colorG)){ // 判断输入值是否为数字的方法
	        	messageBox.setButClickNoQuit(mNewColorDialog, false);	//设置不关闭对话框
				mNewColorDialog.setTitle("G值错误,必须全数字!");
				return;
	        }
			

			if(!Util.isAllNum(colorB)){ // 判断输入值是否为数字的方法
	        	messageBox.setButClickNoQuit(mNewColorDialog, false);	//设置不关闭对话框
				mNewColorDialog.setTitle("B值错误,必须全数字!");
				return;
	        }
			// For R "255", G "12" and B "0" this gives "RGB(255,12,0)", the same form as the
			// preset entries.
			String color="RGB("+colorR+","+colorG+","+colorB+")";
			SetFontColor(color);
			mBackDialog .cancel();
			controlsEdit.mEditDialog.cancel();
			// Restores normal closing, so the dialog dismisses after this successful click.
			messageBox.setButClickNoQuit(mNewColorDialog, true);
		}
	}


	//取消自定义颜色事件
	private static class cancelClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which) {
			// Cancelling clears any keep-open state left by a failed check.
			messageBox.setButClickNoQuit(mNewColorDialog, true);
		}
	}
    
}
