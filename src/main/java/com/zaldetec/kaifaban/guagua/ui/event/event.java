/*
 * Builds the event dialog for the control selected in the main layout's list, one row per event
 * label with its current value. messageBox first resolves the selected control into the shared
 * static mview, then picks labels by its id and viewType, then reads each value from the control's
 * eventStruct, or from the project script for the entry plugin. Row clicks go to eventListEvent,
 * which writes into mview.event and reopens this dialog through mEventDialog.
 */
package com.zaldetec.kaifaban.guagua.ui.event;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.script.scriptMain;
import com.zaldetec.kaifaban.guagua.ui.bindingEvent;
import com.zaldetec.kaifaban.guagua.ui.config;
import com.zaldetec.kaifaban.guagua.ui.init;
import com.zaldetec.kaifaban.guagua.ui.myView;

import java.util.ArrayList;
import java.util.List;

public class event {
	
	/**
	 * Control whose events are being edited; set on each messageBox call and read by
	 * eventListEvent when a plugin is chosen.
	 */
	public static myView mview = null;
	/**
	 * Kept so the plugin picker can cancel this dialog before rebuilding it.
	 */
	public static AlertDialog mEventDialog=null;
	
	//显示事件
	public static void messageBox(){
			Context context=bindingEvent.mActivity.getApplicationContext();
			//提取窗口
			LayoutInflater inflater=LayoutInflater.from(context);
			View AddFileLayout=inflater.inflate(R.layout.guagua_list1_view, null);
			ListView mListView=(ListView) AddFileLayout.findViewById(R.id.listView1);
	        //创建适配器
	        my_text4_Adapter mAdapter = new my_text4_Adapter(context);
			// Must run before getControlTypeEvent, which reads the id from this static field
			// rather than from its argument.
			mview = getSelControlsPro();
			List<String> mAllEvent = getControlTypeEvent(mview.viewType);
	         //添加并且显示   
	        for (int n = 0; n < mAllEvent.size(); n++)
	        { 
	        	my_text4_item mItem = new my_text4_item(mListView.getContext());
	        	String mName = mAllEvent.get(n);
	        	String mValue = getCurControlEvent(mview,mName);
	        	mItem.createItem("●",mName,mValue,">");
	            mAdapter.addItem(mItem); 
	        }
	      //绑定适配器
	        mListView.setAdapter(mAdapter);
	        //事件
	        mListView.setOnItemClickListener(new eventListEvent());
	        // Both buttons get a null listener, so changes are applied only through the plugin
	        // picker.
	        mEventDialog=messageBox.layout_YesNo(context,"事件",AddFileLayout,"确定",null,"取消",null);
	        
	}
	
	//组件的事件列表
	private static List<String> getControlTypeEvent(int mType){
		List<String> list=new ArrayList<String>();
		// Ids startID+1 to startID+4 bypass the type table: startID+2 offers only the entry
		// plugin, and the other three get an empty list, so the dialog shows no rows.
		if(mview.id>config.startID && mview.id<config.startID+5){
			if(mview.id==config.startID+2)list.add("入口插件");
			return list;
		}
		if(mType==1){
			list.add("窗体加载完成");
			list.add("窗体销毁");
			list.add("触摸移动");	
			list.add("入口插件");	
		}else if(mType==2 || mType==7 || mType==6 || mType==8 || mType==3 || mType==9){
			list.add("触摸单击");
			list.add("触摸按下");
			list.add("触摸移动");	
			list.add("触摸弹起");	
		}else if(mType==4){
			list.add("文本改变");
			list.add("获得焦点");
			list.add("失去焦点");
		}else if(mType==5 || mType==10 || mType==11){
			list.add("选择改变");
		}else if(mType==12){
			list.add("页面加载完成");
			list.add("JS调用");
		}
		// An unlisted type also yields an empty list.
		return list;
	}
	
	//返回组件的事件内容
	static String getCurControlEvent(myView mView,String mType){
		eventStruct mes = mView.event;
		// A control with no eventStruct yet reports an empty value for every label, the entry
		// plugin included.
		if(mes == null) return "";
		if(mType.equals("窗体加载完成"))return mes.windowLoad;
		if(mType.equals("窗体销毁"))return mes.windowClose;
		if(mType.equals("触摸单击"))return mes.touchClick;
		if(mType.equals("触摸按下"))return mes.touchDown;
		if(mType.equals("触摸移动"))return mes.touchMove;
		if(mType.equals("触摸弹起"))return mes.touchUp;
		if(mType.equals("文本改变"))return mes.textChange;
		if(mType.equals("获得焦点"))return mes.getFocus;
		if(mType.equals("失去焦点"))return mes.loseFocus;
		if(mType.equals("选择改变"))return mes.selectChange;
		// The entry plugin is read from the script named by Ones.createScriptName, not from the
		// control.
		if(mType.equals("入口插件"))return scriptMain.getMainPluginName(Ones.createScriptName);
		if(mType.equals("JS调用"))return mes.jsCall;
		if(mType.equals("页面加载完成"))return mes.htmlLoadEnd;
		return "";
	}
	
	//返回当前选择的组件
	private static myView getSelControlsPro(){
		ListView mListView=(ListView) bindingEvent.mLayout.findViewById(R.id.listView1);
		myAdapter mAdapter=(myAdapter)mListView.getAdapter();
		String sourceStr=mAdapter.getSelItemText();
		// The selected text is expected as "<number>.<rest>": e.g. "3.Button" gives 3 and id
		// startID+3. Text without a dot makes substring throw, and a non-numeric prefix throws
		// NumberFormatException.
		String numstr=sourceStr.substring(0, sourceStr.indexOf("."));
		int id=new Integer(numstr)+config.startID;
		//查找对应ID的控件
		for(int i=0;i<init.mMyViews.size();i++){
			myView mView = init.mMyViews.get(i);
			if(mView.id==id){
				return mView;
			}
		}
		// No control with that id gives null.
		return null;
	}
	
	
}
