/*
 * Handles a click on a row of the event dialog by opening a second dialog that lists the project's
 * script plugins, led by a row for running none. The clicked label is kept in mType and the
 * inflated layout in listLayout, so the OK handler can later read the chosen row and store it into
 * event.mview.event, or set the project's entry plugin. Row clicks and scrolling repaint the
 * selection highlight on visible rows. After storing, the event dialog is cancelled and rebuilt so
 * it shows the new value.
 */
package com.zaldetec.kaifaban.guagua.ui.event;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.load.loadPlugin;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.script.scriptMain;
import com.zaldetec.kaifaban.guagua.ui.bindingEvent;
import com.zaldetec.kaifaban.guagua.ui.save;

//点击事件列表
public class eventListEvent implements AdapterView.OnItemClickListener  {
	/**
	 * Inflated plugin list layout, reused by pluginListEvent to find the list and its selection.
	 */
	private View listLayout;
	/**
	 * Event label whose plugin is being chosen; pluginListEvent compares it against the labels to
	 * pick the field to write.
	 */
	private String mType;
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long mLong) {
		ListView mListView = (ListView)adapterView;
		//弹出插件列表
		my_text4_Adapter mAdapter = (my_text4_Adapter) mListView.getAdapter();
		mAdapter.SetSelItem(pos);
		// The row's second text becomes the event label that titles the picker and selects the
		// field to write.
		messageBox(mAdapter.getItemText2(pos));
	}
	
	//显示内容
	public AlertDialog mPluginDialog=null;
	private void messageBox(String mType){
		this.mType=mType;
		Context context=bindingEvent.mActivity.getApplicationContext();
		//提取窗口
		LayoutInflater inflater=LayoutInflater.from(context);
		listLayout=inflater.inflate(R.layout.guagua_list1_view, null);
		ListView mListView=(ListView) listLayout.findViewById(R.id.listView1);
        final String[] plugins=loadPlugin.getScriptPlugins(Ones.createScriptName);
        //创建适配器
        my_text4_Adapter mAdapter = new my_text4_Adapter(mListView.getContext());
        //添加功能数据
        my_text4_item mItem = new my_text4_item(mListView.getContext());  
        // Row 0 means no plugin, so plugins[n] lands at position n+1.
        mItem.createItem("●", "不执行任何插件", "", ">"); 
        //添加并且显示   
        mAdapter.addItem(mItem); 
        for (int n = 0; n < plugins.length; n++)
        { 
        	mItem = new my_text4_item(mListView.getContext()); 
        	mItem.createItem("●", plugins[n], "", ">");
            mAdapter.addItem(mItem); 
        }
      //绑定适配器
        mListView.setAdapter(mAdapter);
        //开始监听list的滚动事件
        mListView.setOnScrollListener(new myEventListScroll());
        //事件
        mListView.setOnItemClickListener(new backListEvent());
		// Only the OK button has a listener; cancelling leaves the control's events unchanged.
		mPluginDialog=messageBox.layout_YesNo(context,mType+"-运行插件",listLayout,"确定",new pluginListEvent(),"取消",null);
	}
	
	//插件列表的确定事件
	private class pluginListEvent implements android.content.DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String scriptName="";
			ListView mListView=(ListView) listLayout.findViewById(R.id.listView1);
			my_text4_Adapter mListAdapter=(my_text4_Adapter)mListView.getAdapter();
			// Reads the row the adapter marks as selected, which backListEvent sets on each click.
			String fileName=mListAdapter.getItemText2(mListAdapter.GetSelItem());
			if(fileName.equals("不执行任何插件")){
				fileName="";
			}else{
				// Event fields store the script file name: e.g. plugin "abc" becomes "abc.cj".
				// Choosing no plugin stores an empty string.
				scriptName=fileName+".cj";
			}
			//赋值
			if(event.mview.event==null) event.mview.event = new eventStruct();
			if(mType.equals("窗体加载完成"))event.mview.event.windowLoad = scriptName;
			else if(mType.equals("窗体销毁"))event.mview.event.windowClose = scriptName;
			else if(mType.equals("触摸单击"))event.mview.event.touchClick = scriptName;
			else if(mType.equals("触摸按下"))event.mview.event.touchDown = scriptName;
			else if(mType.equals("触摸移动"))event.mview.event.touchMove = scriptName;
			else if(mType.equals("触摸弹起"))event.mview.event.touchUp = scriptName;
			else if(mType.equals("文本改变"))event.mview.event.textChange = scriptName;
			else if(mType.equals("获得焦点"))event.mview.event.getFocus = scriptName;
			else if(mType.equals("失去焦点"))event.mview.event.loseFocus = scriptName;
			else if(mType.equals("选择改变"))event.mview.event.selectChange = scriptName;
			else if(mType.equals("入口插件")){
				// The entry plugin gets the bare name without ".cj", or an empty name for no
				// plugin; it changes the project, not mview.
				scriptMain.createProject(Ones.createScriptName, fileName);
			}else if(mType.equals("JS调用"))event.mview.event.jsCall = scriptName;
			else if(mType.equals("页面加载完成"))event.mview.event.htmlLoadEnd = scriptName;
			//关闭并重新显示事件窗口
			event.mEventDialog.cancel();
			event.messageBox();
			// Runs after every OK, even when the chosen value equals the old one.
			save.setSave(false);
		}
	}
	//选择插件的列表事件
	private static class backListEvent implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int pos,long id) {
			ListView mListView = (ListView)adapterView;
			my_text4_Adapter mAdapter = (my_text4_Adapter) mListView.getAdapter();
			mAdapter.SetSelItem(pos);
			// getChildAt indexes only attached row views, so indices past them return null and are
			// skipped; the clicked row is matched by identity.
			for(int i=0;i<mListView.getCount();i++)
			{
				View mLvItem = mListView.getChildAt(i);
				if(mLvItem!=null)
				{
					if(mLvItem==view)
					{
						mLvItem.setBackgroundColor(mAdapter.GetItemSelColor());
					}else{
						mLvItem.setBackgroundColor(mAdapter.GetItemBackColor());
					}
				}
			} 
		}
	}
	//插件列表的滚动事件
	private class myEventListScroll implements AbsListView.OnScrollListener{
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			ListView mListView = (ListView)view;
			myAdapter mAdapter = (myAdapter) mListView.getAdapter();
			int SelItem = mAdapter.GetSelItem();
			 for(int i=0;i < visibleItemCount;i++)
			 {
				 View mLvItem = mListView.getChildAt(i);
				 if(mLvItem!=null)
				 {
					 // Row views are reused while scrolling, so child i shows adapter position
					 // firstVisibleItem+i: e.g. firstVisibleItem 5 and i 2 compare position 7 with
					 // the selection.
					 if(i+firstVisibleItem==SelItem)
					 {
						mLvItem.setBackgroundColor(mAdapter.GetItemSelColor());
					 }else{
						mLvItem.setBackgroundColor(mAdapter.GetItemBackColor());
					 }
				 }
			 }
		}
		/**
		 * Nothing to do here, since the highlight is repainted on every onScroll call.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
	}

	
}
