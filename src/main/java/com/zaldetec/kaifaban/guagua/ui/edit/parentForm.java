/*
 * Builds a dialog listing the possible parents for the control held in controlsEdit.mview: the
 * form itself, plus every container entry that comes before the current selection in the main
 * editor list. messageBox fills a my_text4_Adapter from getParentForm and keeps the ListView in a
 * static field, so okSelClick can read the chosen row when the confirm button is pressed.
 * Confirming runs SetPID, which turns the entry's numeric prefix into a parent id through getTabID
 * and looks up that parent's group. It then closes this dialog and the control edit dialog and
 * marks the data unsaved. The click and scroll listeners only recolor rows to show the selection.
 */
package com.zaldetec.kaifaban.guagua.ui.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.bindingEvent;
import com.zaldetec.kaifaban.guagua.ui.config;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.init;
import com.zaldetec.kaifaban.guagua.ui.save;

import java.util.ArrayList;
import java.util.List;

//承载窗体选择
public class parentForm {
    static AlertDialog mBackDialog;
	static AlertDialog mNewColorDialog;
	static Context mContext;
	static View edit3Layout;
	/**
	 * Shared with okSelClick, which reads the selected row from this list's adapter, so messageBox
	 * has to run before the confirm button can work.
	 */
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
		//得到当前窗体中的控件
		List<String> tabs = getParentForm();
		for(int i=0;i<tabs.size();i++)
		{
			String msg = tabs.get(i);
			mTem = new my_text4_item(mListView.getContext());
			// The entry text goes in as the third text, which okSelClick reads back through
			// getItemText3.
			mTem.createItem("●", "父窗体",msg,">");
			adapter.addItem(mTem);
		}
		//绑定数据以及配置适配器
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new backListEvent());
		// 添加滚动监听，更改滚动过程中背景色
		mListView.setOnScrollListener(new myEventListScroll());	
		//构造窗口
	    mBackDialog = messageBox.layout_YesNo(mContext,
				"选择承载窗体", layout_guagua_add_view, "确定", new okSelClick(), "取消",null);
	}
	
    private static class okSelClick implements DialogInterface.OnClickListener {
        //设置选中的承载窗体
        public void onClick(DialogInterface dialog, int whichButton) {
        	// 返回窗体列表
        	my_text4_Adapter list = (my_text4_Adapter) mListView
    				.getAdapter();
        	// The third text is the raw entry, such as "0.窗体" or an entry containing ".容器", so
        	// SetPID can parse its numeric prefix.
        	String parentForm = list.getItemText3(list.GetSelItem());
        	// 设置父控件
        	SetPID(parentForm);
        	//关闭本对话框
    		mBackDialog.cancel();
    		//关闭控件编辑对话框
    		controlsEdit.mEditDialog.cancel();
        }
    }
    //设置当前控件的父控件id和分组
    private static void SetPID(String parentForm)
    {
    	 // Text without a dot keeps id 0, the same id the form entry "0.窗体" gets from getTabID.
    	 int pID = 0;
    	 if(parentForm.indexOf(".")!=-1)
    	 {
        	 pID = getTabID(parentForm);
    	 }
      	 //设置父控件id
      	 controlsEdit.mview.parentId = pID;
      	 //父窗体
      	 if(parentForm.indexOf(".容器")!=-1)
      	 {
      		 //窗体控件
      		 controlsEdit.mview.parentGroup = getTabGroup(pID);
      	 }else
      	 {
      		 // Entries without ".容器", including the form entry, get group 1, which is also the
      		 // default getTabGroup returns when no view matches.
      		 controlsEdit.mview.parentGroup=1;
      	 }
      	 //数据被修改
      	 save.setSave(false);
    }
	// ListView滚动监听事件
	public static class myEventListScroll implements AbsListView.OnScrollListener {
		// 滚动时一直回调
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 更改滚动过程中背景色
			ListView list = (ListView) view;
			// Row views are reused while scrolling, so each visible child is recolored from the
			// adapter's stored selection. Child i shows adapter position i + firstVisibleItem:
			// with firstVisibleItem 4 and selection 6, the third child (i = 2) is highlighted.
			myAdapter adapter = (myAdapter) list.getAdapter();
			int nlSel = adapter.GetSelItem();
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

    // 列表项点击事件,选中项高亮,其余项恢复背景色
	public static class backListEvent implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			//更改选择项背景色
			// 返回窗体列表
			ListView list = (ListView) parent;
			my_text4_Adapter adapter = (my_text4_Adapter) list.getAdapter();	
			// The stored position is what okSelClick and the scroll listener later read as the
			// selection.
			adapter.SetSelItem(position);
            // getChildAt only covers rows currently on screen and returns null past them, so those
            // are skipped. The clicked row is found by identity with v, not by index.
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
		}
	}  
	
	/**
	 * Reads the main editor list from bindingEvent.mLayout and returns "0.窗体" followed by each
	 * entry containing ".容器" at indices 1 up to, but not including, the selected index. For
	 * example, with selection 5 only indices 1 to 4 are checked. Index 0 is never examined.
	 */
	private static List<String> getParentForm() {
		// 窗体上控件集
		List<String> show = new ArrayList<String>();
		//增加窗体本身作为选择项
		show.add("0.窗体");				
		//列表框适配器
    	myAdapter adapter = (myAdapter) ((ListView) bindingEvent.mLayout
				.findViewById(R.id.listView1)).getAdapter();
    	List<String> tabs = adapter.getDataList();
    	//显示到当前位置
		for (int i = 1; i < adapter.GetSelItem(); i++) {
			if(tabs.get(i).indexOf(".容器")!=-1)
			{
				show.add(tabs.get(i));
			}
		}
	   return show;
	}
	private static int getTabID(String s) {
		//ID=0为窗体
		int id =0;
		if(s.indexOf(".")!=-1)
		{
			// The text before the first dot is parsed as the number, and nonzero numbers are
			// shifted by config.startID. For example, "3.容器" gives 3 + config.startID, while
			// "0.窗体" stays 0.
			id = new Integer(s.substring(0, s.indexOf(".")));
			if(id>0)
				id = id + config.startID;
		}
	    return id;
	}
    private static int getTabGroup(int ID) {
    	//在控件集中寻找
    	for(int i = 0; i < init.mMyViews.size(); i++){
    		// Linear search that returns the selGroup of the first view in init.mMyViews with this
    		// id. It returns 1 when nothing matches, including when the list is empty.
    		if(init.mMyViews.get(i).id==ID)
    		{
    			return init.mMyViews.get(i).selGroup;
    		}
    	}
    	return 1;
	}   
}
