/*
 * Shows a settings dialog with two user options, touch mode and whether the volume keys control
 * script running, each kept as one word in its own text file under the user-config folder.
 * messageBox turns getSet's label=value strings into rows and installs backListEvent as the row
 * click handler. A row click opens a radio dialog whose choice waits in a static field until its
 * confirm handler writes the file and calls messageBox again to rebuild the list.
 */
package com.zaldetec.kaifaban.guagua.develop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.List;

public class setting {
	/**
	 * Set by messageBox and read by the confirm handlers when they reopen the dialog, so
	 * messageBox must run before any handler fires.
	 */
	private static Context mContext = null;
	static AlertDialog mSetDialog = null;
	//初始化设置窗体
	public static void messageBox(Context context){
		mContext = context;
		// A dialog left from an earlier call, as when a confirm handler refreshes the list, is
		// closed before the new one is built.
		if (mSetDialog!=null){
			messageBox.setButClickNoQuit(mSetDialog, true);
			mSetDialog.cancel();
		}
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = (View) inflater.inflate(R.layout.guagua_list1_view, null);
		mListView = (ListView) view.findViewById(R.id.listView1);
		my_text4_Adapter listAdapter = new my_text4_Adapter(mContext);
		List<String> list = getSet();
		for (int i=0;i<list.size();i++){
			String ones = list.get(i);
			String[] temp = ones.split("=");
			final my_text4_item item = new my_text4_item(mListView.getContext());
			// A string splitting into a label and a value, e.g. "触摸方式=有点触摸", fills both columns;
			// any string that does not split into exactly two parts is shown whole with an empty
			// value.
			if (temp.length==2){
				item.createItem("●", temp[0], temp[1], ">");
				item.setText4Back(temp[1]);
			}else{
				item.createItem("●", ones, "", ">");
			}
			listAdapter.addItem(item);
		}
		// -1 leaves no row highlighted when the list first appears.
		listAdapter.SetSelItem(-1);
		mListView.setAdapter(listAdapter);
		mListView.setOnItemClickListener(new backListEvent());
		mListView.setOnScrollListener(new my.myEventListScroll());
		mSetDialog = messageBox.layout_YesNo(mContext, "设置", view , 
				"确定", null, "取消",null);
	}
	static ListView mListView;
	public static class backListEvent implements AdapterView.OnItemClickListener{
		/**
		 * Hold the radio index from when onItemClick seeds it from the file until the confirm
		 * click reads it; the Sel handlers overwrite it with each click.
		 */
		static int runType = 0;
		static int touchType = 0;
		private static class touchTypeSel implements DialogInterface.OnClickListener{
			public void onClick(DialogInterface dialog, int which) {
				touchType = which;
			}
		}
		private static class setTouchType implements DialogInterface.OnClickListener{
			public void onClick(DialogInterface dialog, int which) {
				if (touchType==0){
					MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/触摸方式.txt","send",false);
				}else{
					MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/触摸方式.txt","input",false);
				}
				messageBox(mContext);
			}
		}
		private static class runTypeSel implements DialogInterface.OnClickListener{
			public void onClick(DialogInterface dialog, int which) {
				runType = which;
			}
		}
		private static class setRunType implements DialogInterface.OnClickListener{
			public void onClick(DialogInterface dialog, int which) {
				if (runType==0){
					MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/音量控制.txt","no",false);
				}else{
					MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/音量控制.txt","yes",false);
				}
				messageBox(mContext);
			}
		}
		@Override
	    public void onItemClick(//使指定点击行变颜色，其他行均恢复成与背景色相同
	    		AdapterView<?> parentView,View selectedView,int position,long id) {	     
	    	ListView mListView = (ListView)parentView;
	        my_text4_Adapter listAdapter = (my_text4_Adapter) mListView.getAdapter();	        
	        listAdapter.SetSelItem(position);	    
	        // getChildAt returns views only for rows currently on screen, so higher indexes give
	        // null and are skipped.
	        for(int i=0;i<mListView.getCount();i++){
	        	View v = mListView.getChildAt(i);	        	
	        	if (v != null) {
	        		if (v==selectedView){ 
	        			v.setBackgroundColor(listAdapter.GetItemSelColor());  //设置选中颜色
	        		}else{   
	        			v.setBackgroundColor(listAdapter.GetItemBackColor());                     
	        		}
	        	}
	        }
	        // Positions follow the order getSet adds entries: 0 is touch mode, 1 is volume-key
	        // control.
	        if (position==0){
	        	touchType = 0;
				if (MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/触摸方式.txt").equals("input")){
	        		touchType = 1;
	        	}
	            messageBox.raido_list_YesNo(mContext, "触摸方式设置", new String[]{
	            	"有点触摸","无点触摸"
	            }, touchType, new touchTypeSel(), "确定", new setTouchType(), "取消", null);
	        }else if(position==1){
	        	runType = 0;
	        	if (MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/音量控制.txt").equals("yes")) {
	        		runType = 1;
				}
	            messageBox.raido_list_YesNo(mContext, "音量键控制运行", new String[]{
                	"关","开"
                }, runType, new runTypeSel(), "确定", new setRunType(), "取消", null);
	        }
	        // The settings dialog closes on every row click; the confirm handlers reopen it.
	        mSetDialog.cancel();
	    }
	}
	/**
	 * File text other than exactly "input" or "yes" is shown as the first option.
	 */
	static List<String> getSet(){
		List<String> result = new ArrayList<String>();
		String temp = ""; 
		temp = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/触摸方式.txt");
		if (temp.equals("input")){
			result.add("触摸方式=无点触摸");
		}else{
			result.add("触摸方式=有点触摸");
		}
		temp = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/音量控制.txt");
		if (temp.equals("yes")){
			result.add("音量键控制脚本运行=开");
		}else{
			result.add("音量键控制脚本运行=关");
		}
		return result;
	}
}
