/*
 * Builds the property-editing dialog for the control selected in the editor's control list.
 * messageBox finds that control's model with getSelControlsPro and asks getControlTypePro for the
 * property names its viewType offers. It then fills one row per name with the current value from
 * getCurControlPro. Row clicks go to editListEvent, and myEventListScroll repaints row backgrounds
 * while the list scrolls. The model and the dialog stay in the static fields mview and mEditDialog
 * after messageBox returns.
 */
package com.zaldetec.kaifaban.guagua.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.edit.viewStyle;
import com.zaldetec.kaifaban.guagua.uishow.custom.myWebView;

import java.util.ArrayList;
import java.util.List;

public class controlsEdit {
	/**
	 * Model of the control being edited; it is set on each call to messageBox and left set
	 * afterwards.
	 */
	public static myView mview=null;
	/**
	 * Dialog from the latest messageBox call.
	 */
	public static AlertDialog mEditDialog=null;

	
	public static void messageBox()
	{
	    Context context = bindingEvent.mActivity.getApplicationContext();  
	    LayoutInflater inflater = LayoutInflater.from(context);  
	    View listLayout = inflater.inflate(R.layout.guagua_list1_view, null);  
	    ListView listView = (ListView) listLayout.findViewById(R.id.listView1);
	    
	    my_text4_Adapter myList=new my_text4_Adapter(context);
        
		my_text4_item item=null;
		// The result must be non-null, because viewType is read on the next line, so the list
		// selection has to match a control in init.mMyViews.
		mview = getSelControlsPro();
		
		List<String> list = getControlTypePro(mview.viewType);
		for(int i=0;i<list.size();i++){
			item=new my_text4_item(listView.getContext());
			String title = list.get(i);
			String pro = getCurControlPro(mview,title);
			// Each row shows a bullet, the property name, its current value and an arrow.
			item.createItem("●", title, pro, ">");
			myList.addItem(item);
		}
		
	    
		// -1 starts the dialog with no row selected.
		myList.SetSelItem(-1);
		listView.setAdapter(myList);
		listView.setOnItemClickListener(new editListEvent());
		listView.setOnScrollListener(new myEventListScroll());

	    
		mEditDialog = messageBox.layout_YesNo(context, "编辑", listLayout, "确定", null, "取消", null);
		
		
		
	}

	private static myView getSelControlsPro()
	{
		ListView listControls=(ListView) bindingEvent.mLayout.findViewById(R.id.listView1);
		myAdapter ad=(myAdapter) listControls.getAdapter();
		
		String str = ad.getSelItemText();
		// The selected row text has the form number "." rest, and the number plus config.startID
		// is the control ID; for example "5.xxx" with startID S gives S+5. Text without "." makes
		// substring throw.
		int iViewID = new Integer(str.substring(0,str.indexOf("."))).intValue()+config.startID; 
		
		for(int i=0;i< init.mMyViews.size();i++)
        {
        	myView v = init.mMyViews.get(i);
        	if ( v.id==iViewID)
        		return v;
        }
		// This is null when no model carries that ID.
		return null;
	}
	
	private static List<String> getControlTypePro(int viewType)
	{
		List<String> list = new ArrayList<String>();
		
		// Property names offered per viewType, in the order the rows appear in the dialog. Types
		// 2, 7, 6 and 8 share one list, and any type not listed here gets an empty list, so its
		// dialog has no rows.
		if ( viewType==1 ){
			list.add("边框色");
			list.add("字体色");
			list.add("字体大小");
			list.add("字体加粗");
			list.add("样式模版");
			list.add("显示状态");
			list.add("禁用状态");
		}
		else if ( viewType==2 || 
				viewType==7 ||
				viewType==6 ||
				viewType==8 ){
			list.add("显示文本");
			list.add("背景");
			list.add("字体色");
			list.add("字体大小");
			list.add("字体加粗");
			list.add("文字对齐");
			list.add("文字下划线");
			list.add("显示状态");
			list.add("禁用状态");
			list.add("父窗体");
			list.add("切换分组");
			list.add("切换分页");
		}
		else if ( viewType==4 ){
			list.add("样式模版");
			list.add("背景");
			list.add("字体色");
			list.add("字体大小");
			list.add("字体加粗");
			list.add("文字对齐");
			list.add("文字下划线");			
			list.add("初始文字");			
			list.add("底部线条色");			
			list.add("边框色");			
			list.add("显示状态");
			list.add("禁用状态");
			list.add("父窗体");
			list.add("切换分组");
			list.add("切换分页");
		}
		else if ( viewType==3 ){
			list.add("单选框分组");
			list.add("显示文本");			
			list.add("背景");			
			list.add("字体色");			
			list.add("字体大小");
			list.add("字体加粗");
			list.add("文字对齐");			
			list.add("文字下划线");
			list.add("显示状态");
			list.add("禁用状态");
			list.add("父窗体");
			list.add("切换分组");
			list.add("切换分页");
		} 
		
		else if ( viewType==5 ){
			list.add("增加一行");
			list.add("删除一行");
			list.add("编辑一行");
			list.add("背景");
			list.add("选择行背景色");
			list.add("未选择行背景色");
			list.add("选择字体色");
			list.add("字体色");			
			list.add("字体大小");
			list.add("字体加粗");
			list.add("文字对齐");			
			list.add("文字下划线");
			list.add("显示状态");
			list.add("禁用状态");
			list.add("父窗体");
			list.add("切换分组");
			list.add("切换分页");
		} 
		
		else if ( viewType==10 ){
			list.add("样式模版");
			list.add("增加一行");
			list.add("删除一行");
			list.add("编辑一行");
			list.add("背景");
			list.add("选择行背景色");
			list.add("未选择行背景色");
			list.add("选择字体色");
			list.add("字体色");			
			list.add("字体大小");
			list.add("字体加粗");
			list.add("文字对齐");			
			list.add("文字下划线");
			list.add("右侧三角颜色");		
			list.add("边框色");			
			list.add("显示状态");
			list.add("禁用状态");
			list.add("父窗体");
			list.add("切换分组");
			list.add("切换分页");
		} 
		else if ( viewType==9 ){
			list.add("背景");
			list.add("显示状态");
			list.add("禁用状态");
			list.add("父窗体");
		} 
		else if ( viewType==11 ){
			list.add("增加分组");
			list.add("删除分组");
			list.add("编辑分组名");
			list.add("选择分组背景色");
			list.add("未选择分组背景色");
			list.add("隐藏分组标题");
			list.add("选择字体色");
			list.add("字体色");			
			list.add("字体大小");
			list.add("字体加粗");
			list.add("文字对齐");			
			list.add("文字下划线");
			list.add("显示状态");
			list.add("禁用状态");
			list.add("父窗体");
			list.add("切换分组");
			list.add("切换分页");
		} 
		else if ( viewType==12 ){
			list.add("加载URL");
			list.add("显示状态");
			list.add("父窗体");
		}
		
		return list;
	}
	
	private static String getCurControlPro(myView mView,String proName)
	{
		// Any name with no matching branch below returns this empty string.
		String pro = "";
		
		if ( proName.equals("背景")) pro = mView.backColor;
		else if ( proName.equals("显示状态") ) pro = mView.show?"可见":"隐藏";
		else if ( proName.equals("禁用状态")) pro = mView.enabled?"事件禁用":"事件可用";
		else if ( proName.equals("显示文本") ) pro = mView.title;
		else if ( proName.equals("字体色") ) pro = mView.textColor;
		else if ( proName.equals("字体大小") ) pro = "" + mView.fontSize;
		else if ( proName.equals("父窗体")){
			// A parentId of 0 means the control sits on the form itself. Otherwise the container's
			// list number is shown; for example parentId startID+3 gives "3.容器".
			if ( mView.parentId==0 ) pro = "窗体";
			else pro = (mView.parentId-config.startID) + ".容器";
		}
		else if ( proName.equals("单选框分组")){
			pro = "" + mView.radioGroup;
		}
		else if ( proName.equals("增加一行")){
			// Action rows, such as adding, deleting or editing a row or group, have no current
			// value to show.
			pro = "";
		}
		else if ( proName.equals("删除一行")){
			pro = "";
		}
		else if ( proName.equals("编辑一行")){
			pro = "";
		}
		else if ( proName.equals("增加分组")){
			pro = "";
		}
		else if ( proName.equals("删除分组")){
			pro = "";
		}
		else if ( proName.equals("编辑分组名")){
			pro = "";
		}
		else if ( proName.equals("选择行背景色")){
			pro = mView.selItemColor;
		}
		else if ( proName.equals("未选择行背景色")){
			pro = mView.noSelItemColor;
		}
		else if ( proName.equals("选择分组背景色")){
			pro = mView.selItemColor;
		}
		else if ( proName.equals("未选择分组背景色")){
			pro = mView.noSelItemColor;
		}
		else if ( proName.equals("隐藏分组标题")){
			// Only head==1 shows as 显示; any other value shows as 隐藏.
			pro = mView.head==1?"显示":"隐藏";
		}
		else if ( proName.equals("字体加粗") ) pro = mView.fontBold?"加粗":"不加粗";
		else if ( proName.equals("文字对齐")) { 
			// Only these nine Gravity combinations have a label, so any other alignment leaves the
			// value empty.
			int align = mView.textAlign;
			if ( align== (Gravity.CENTER) ) pro = "居中|居中";
			else if ( align== (Gravity.LEFT|Gravity.CENTER_VERTICAL) ) pro = "左对齐|居中";
			else if ( align== (Gravity.RIGHT|Gravity.CENTER_VERTICAL) ) pro = "右对齐|居中";
			else if ( align== (Gravity.LEFT|Gravity.TOP) ) pro = "左对齐|顶部对齐";
			else if ( align== (Gravity.LEFT|Gravity.BOTTOM) ) pro = "左对齐|底部对齐";
			else if ( align== (Gravity.CENTER|Gravity.TOP) ) pro = "居中|顶部对齐";
			else if ( align== (Gravity.CENTER|Gravity.BOTTOM) ) pro = "居中|底部对齐";
			else if ( align== (Gravity.RIGHT|Gravity.TOP) ) pro = "右对齐|顶部对齐";
			else if ( align== (Gravity.RIGHT|Gravity.BOTTOM) ) pro = "右对齐|底部对齐";
		}
		else if ( proName.equals("文字下划线") ) pro = mView.underline?"有":"无";
		else if ( proName.equals("初始文字")) pro = mView.initText;
		else if ( proName.equals("底部线条色")) pro = mView.bottomColor;
		else if ( proName.equals("边框色")) pro = mView.rectColor;
		else if ( proName.equals("选择字体色") ) pro = mView.selFontColor;
		else if ( proName.equals("右侧三角颜色") ) pro = mView.comboColor;
		else if ( proName.equals("样式模版") ) pro = viewStyle.getStyleName(mView.style);
		else if ( proName.equals("切换分组") ) pro = "" + mView.parentGroup;
		else if ( proName.equals("切换分页") ) pro = "" + (mView.parentPaging+1);
		else if ( proName.equals("加载URL") ){
			// Only type 12 offers 加载URL, so this cast relies on that control's view being a
			// myWebView.
			myWebView mWeb = (myWebView) mView.view;
			pro = mWeb.mLoadUrl;
		}
		
		
		return pro;
	}
	
	 /**
	  * Keeps the highlight on the selected row while scrolling. ListView reuses row views, so each
	  * visible child's background is set again from the adapter's selection.
	  */
	 public static class myEventListScroll implements AbsListView.OnScrollListener
	 	{
		  	public void onScrollStateChanged(AbsListView view, int scrollState)
		  	{

		  	}  
		  
		  	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount)
		  	{
				   
				    ListView l=(ListView)view;
		      	myAdapter adapter=(myAdapter) l.getAdapter();
		      	
		      	int selItem=adapter.GetSelItem();
		      	// Child index i is adapter position firstVisibleItem + i; for example, with
		      	// firstVisibleItem 4, child 2 is row 6.
		      	for(int i=0;i<visibleItemCount;i++)
		      	{
		        	View v=l.getChildAt(i);
		        	if ( v!=null )
		        	{
		        		if ( i+firstVisibleItem==selItem)
		        		{
		        			v.setBackgroundColor(adapter.GetItemSelColor());
		        		}
		        		else
		        		{
		        			v.setBackgroundColor(adapter.GetItemBackColor());
		        		}
		        	}
		      	}
		  	}
	 	}
	
}
