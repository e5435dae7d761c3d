/*
 * Builds the "我的" menu dialog and, from it, the run-log settings and run-log viewer dialogs. A
 * radio list stores the chosen index in mSel through listClick. okSelClick then uses that index to
 * open the record, script-creation, run-log, memory or settings screen. The run-log screen shows
 * the rows built by getLog from the project's 运行日志.pz switch file. Clicking row 0 rewrites that
 * file and rebuilds the dialog, and clicking row 1 shows runLog.log. mContext is static and is set
 * by messageBox and showRunLog, so the handlers use whichever context was passed last.
 */
package com.zaldetec.kaifaban.guagua.develop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.memory.backgroundAppList;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.List;

public class my{	
	static AlertDialog mLogDialog;
	static ListView mListView ;
	static View mLogView;
	/**
	 * Shared by the static listener classes, which have no context of their own.
	 */
	private static Context mContext;
	//单选框的当前项
	private static int mSel=0;
	
	//我的
	public static void messageBox(Context context){ 
		mContext=context;
		final String[] sel = new String[]{ "修图记录", "脚本开发", "运行日志", "内存优化", "设置" }; 
		// Reset to 0 because it is also passed as the initially checked item; pressing OK without
		// tapping a row leaves it at 0 and opens the record screen.
		mSel=0;
		messageBox.raido_list_YesNo(context,"我的" ,sel,mSel,new listClick(),"确定",new okSelClick(),"取消",null);
	}
	
	private static class okSelClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int whichbutton){
			if (mSel == 0){
				undoDevelop.showRecord(mContext);
			
			}else if (mSel == 1){				
				// The current project name is copied to createScriptName before the window opens.
				Ones.createScriptName=Ones.gcName;
				FloatingShow.createCreateScriptWindow(mContext);
				
			}else if (mSel == 2){
				setRunLog();
			
			}else if (mSel == 3){
			    backgroundAppList.messageBox(mContext);
				
			}else if (mSel == 4){			
			    setting.messageBox(mContext);
			}
		};
	}
	/**
	 * Only records the tapped index; nothing runs until okSelClick reads mSel.
	 */
	private static class listClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which){ 
			mSel=which;
		} 
	}	
	
	//设置运行日志
	private static void setRunLog(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.guagua_list1_view,null);
		mListView=(ListView) view.findViewById(R.id.listView1);
		my_text4_Adapter mAdapter=new my_text4_Adapter(mContext);	
		List<String> tList=getLog();
		for (int i=0;i<tList.size();i++){
			String lineStr=tList.get(i);
			// "运行日志=开启" splits into two parts and becomes a label with a value; "查看运行日志" has no
			// "=" and uses the whole line as its label, as does any line with more than one "=".
			final String t[] = lineStr.split("=");			
			my_text4_item item=new my_text4_item(mListView.getContext());
			//如果是运行日志
			if (t.length==2){
				item.createItem("●",t[0],t[1],">");
				item.setText4Back(t[1]);
			}else{
				item.createItem("●",lineStr,"",">");		
			}			
			mAdapter.addItem(item);							
		}
		//设置默认值为-1,无显示项			
		mAdapter.SetSelItem(-1);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new backListEvent());	
		mListView.setOnScrollListener(new myEventListScroll());//滚动监视器
		
		
		// The dialog is kept so that logOpenClick and logCloseClick can cancel it before
		// rebuilding.
		mLogDialog=messageBox.layout_YesNo(mContext,"运行日志设置",view,"确定",null,"取消",null);			
	}
	
	private static List<String> getLog(){
		List<String> tList=new ArrayList<String>();
		// Logging counts as on unless the file reads exactly "关闭".
		boolean t = !MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/运行日志.pz").equals("关闭");		
		tList.add("运行日志="+(t?"开启":"关闭"));
		tList.add("查看运行日志");
			
		return tList;
		
	}
	
	//滚动事件
	public static class myEventListScroll implements android.widget.AbsListView.OnScrollListener{	
		/**
		 * getChildAt indexes are relative to the first visible row, so i+firstVisibleItem is the
		 * adapter position; with firstVisibleItem 3, child 1 is position 4 and gets the selected
		 * colour only when GetSelItem returns 4.
		 */
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
			//首个可见项索引，可见项个数,总个数
			
			ListView listView = (ListView) view;
			myAdapter adapter =(myAdapter) listView.getAdapter();
			//遍历所有可见View
			
			int selItem =adapter.GetSelItem();

			for(int i=0;i<visibleItemCount;i++){//需要滚动容器内所有Item的View，否则当前子项会补全空的View
				View v1 = listView.getChildAt(i);			
				if (v1!=null){
					if (i+firstVisibleItem==selItem)
						v1.setBackgroundColor(adapter.GetItemSelColor());
					else	
						v1.setBackgroundColor(adapter.GetItemBackColor());
				}
			}
		}		
		
		public void onScrollStateChanged(AbsListView arg0, int arg1) {}
	}
	
	//事件
	public static class backListEvent implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> l, View v, int position, long id){ 
			ListView listView = (ListView) l;
			my_text4_Adapter adapter =(my_text4_Adapter) listView.getAdapter();
			adapter.SetSelItem(position);				
			
			// getCount can exceed the number of child views; getChildAt returns null past the
			// visible rows, which the null check skips.
			for(int i=0;i<listView.getCount();i++){
				View v1 = listView.getChildAt(i);			
				if (v1!=null){
					if (v1==v)
						v1.setBackgroundColor(adapter.GetItemSelColor());
					else	
						v1.setBackgroundColor(adapter.GetItemBackColor());
				}
			}//for

			// Positions follow the order of the rows added in getLog: 0 is the switch row and 1 is
			// the view row.
			if (position==0){
				messageBox.YesNo(mContext,"设置运行日志开关","开启运行日志方便脚本查错\n关闭运行日志可加快运行脚本速度","开启",new logOpenClick(),"关闭",new logCloseClick());
			}else if(position==1){
				showRunLog(mContext);
			}
		}	 
	}	
	
	private static class logOpenClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int whichbutton){
			MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/运行日志.pz","开启",false);
			// Cancelling and calling setRunLog again rebuilds the list, so the row shows the value
			// just written to the file.
			mLogDialog.cancel();
			setRunLog();
		};
	}
	private static class logCloseClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int whichbutton){
			MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/运行日志.pz","关闭",false);
			mLogDialog.cancel();
			setRunLog();
		};
	}
	
	
	public static void showRunLog(Context context){
		mContext = context;
		final String s = MyFileHoop.readFile(Ones.sdFilePath+"/runLog.log");
		// Each CRLF-separated line of the log becomes one row.
		String[] infoArrayNew = s.split("\r\n");
		
		mLogView = LayoutInflater.from(mContext).inflate(R.layout.guagua_list1_view,null);
		ListView listview =(ListView) mLogView.findViewById(R.id.listView1);	
		
		myAdapter myADapter = new myAdapter(mContext,infoArrayNew); 
		myADapter.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL); 
        listview.setAdapter(myADapter);
		//设置为最后一项
		listview.setSelection(myADapter.getCount()-1);
		messageBox.layout_YesNo(mContext,mLogView,"确定",null,"取消",null);			
		
    	
	}
}
