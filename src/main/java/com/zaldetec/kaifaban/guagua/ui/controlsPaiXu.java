/*
 * Changes the order of the selected control by one step. The record is swapped with its neighbour
 * in init.mMyViews and the two list texts are swapped, and the selection follows. init.tabShow
 * then redraws and the layout is marked unsaved. Both methods refuse the fixed rows at the top
 * with a toast and change nothing.
 */
package com.zaldetec.kaifaban.guagua.ui;

import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;

public class controlsPaiXu {

	//上移
	public static void upMove(){
		//选择控件
    	ListView listView = (ListView) init.mLayout.findViewById(R.id.listView1);
    	myAdapter adp = (myAdapter)listView.getAdapter();
    	
    	int selItem = adp.GetSelItem();
    	
    	// The record swap works on positions in init.mMyViews and the text swap on list rows, so
    	// the two stay in step only if the neighbours are the same in both lists.
    	if(selItem == 0){
    		Util.toastMsg("窗体无法移动!", -3000);
    		
    		return;
    	}
    	
    	//0是窗体,1~5是系统按钮,6是默认容器,7开始是控件
    	if(selItem < 6){
    		Util.toastMsg("系统按钮无法移动!", -3000);
    		return;
    	}
    	
    	if(selItem == 6){
    		Util.toastMsg("默认容器无法移动!", -3000);
    		return;
    	}
    	
    	// Row 7 is refused so no control is swapped into row 6.
    	if(selItem == 7){
    		Util.toastMsg("无法移动到默认容器上方!", -3000);
    		return;
    	}
    	
    	String strMsg = adp.getItemText(selItem);

    	// The record id is the number before the first "." of the row text plus config.startID,
    	// e.g. "12.x" gives 12 + config.startID.
    	Integer viewID = new Integer(strMsg.substring(0, strMsg.indexOf("."))) + config.startID;
    	
    	//对象排序
    	for(int i = 0; i < init.mMyViews.size(); i++){
    		myView myView = init.mMyViews.get(i);
    		
    		if(myView.id == viewID){
    			init.mMyViews.set(i, init.mMyViews.get(i-1));
    			init.mMyViews.set(i-1, myView);
    			
    			break;
    		}
    	}
    	
    	//显示排序
    	adp.setItemText(selItem, adp.getItemText(selItem-1));
    	adp.setItemText(selItem-1, strMsg);
    	
    	adp.SetSelItem(selItem-1);
		// The adapter is set again before setSelection so the swapped texts and the new selection
		// appear.
		listView.setAdapter(adp);
		listView.setSelection(selItem-1);
    	
		//重绘
    	init.tabShow();
    	
    	//标记修改
    	save.setSave(false);
	}
	
	//下移
	public static void dowMove(){
		//选择控件
    	ListView listView = (ListView) init.mLayout.findViewById(R.id.listView1);
    	myAdapter adp = (myAdapter)listView.getAdapter();
    	
    	int selItem = adp.GetSelItem();
    	
    	if(selItem == 0){
    		Util.toastMsg("窗体无法移动!", -3000);
    		
    		return;
    	}
    	
    	//0是窗体,1~5是系统按钮,6是默认容器,7开始是控件
    	if(selItem < 6){
    		Util.toastMsg("系统按钮无法移动!", -3000);
    		return;
    	}
    	
    	if(selItem == 6){
    		Util.toastMsg("默认容器无法移动!", -3000);
    		return;
    	}
    	
    	// The last row is refused, which keeps selItem + 1 a valid row.
    	if(selItem == adp.getCount() - 1){
    		Util.toastMsg("你已经在最底部了!", -3000);
    		return;
    	}
    	
    	String strMsg = adp.getItemText(selItem);

    	Integer viewID = new Integer(strMsg.substring(0, strMsg.indexOf("."))) + config.startID;
    	
    	//对象排序
    	for(int i = 0; i < init.mMyViews.size(); i++){
    		myView myView = init.mMyViews.get(i);
    		
    		if(myView.id == viewID){
    			init.mMyViews.set(i, init.mMyViews.get(i+1));
    			init.mMyViews.set(i+1, myView);
    			
    			break;
    		}
    	}
    	
    	//显示排序
    	adp.setItemText(selItem, adp.getItemText(selItem+1));
    	adp.setItemText(selItem+1, strMsg);
    	
    	adp.SetSelItem(selItem+1);
		listView.setAdapter(adp);
		listView.setSelection(selItem+1);
    	
		//全部重绘
    	init.tabShow();
    	
    	//标记修改
    	save.setSave(false);
	}
}
