/*
 * Builds a dialog listing the radio group numbers already in use plus one new number, and writes
 * the chosen number into controlsEdit.mview.radioGroup. messageBox fills a my_text4_Adapter from
 * getRadioGroup and keeps the ListView in a static field, so okSelClick can read the selected
 * row's third text on confirm. SetRadioGroup parses that text and marks the data unsaved, then the
 * confirm handler closes both this dialog and the control edit dialog. The click and scroll
 * listeners keep the selected row highlighted.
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
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.init;
import com.zaldetec.kaifaban.guagua.ui.myView;
import com.zaldetec.kaifaban.guagua.ui.save;

import java.util.ArrayList;
import java.util.List;

//单选组选择
public class radioGroup {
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
		//得到当前窗体中的单选框分组
		List<String> msgs = getRadioGroup();
		for(int i=0;i<msgs.size();i++)
		{
			String msg = msgs.get(i);
			mTem = new my_text4_item(mListView.getContext());
			// Each group number is stored as the third text, the value okSelClick later passes to
			// SetRadioGroup.
			mTem.createItem("●", "单选框分组",msg,">");
			adapter.addItem(mTem);
		}
		//绑定数据以及配置适配器
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new backListEvent());
		// 添加滚动监听，更改滚动过程中背景色
		mListView.setOnScrollListener(new myEventListScroll());	
		//构造窗口
	    mBackDialog = messageBox.layout_YesNo(mContext,
				"选择单选框分组", layout_guagua_add_view, "确定", new okSelClick(), "取消",null);
	}
	
    private static class okSelClick implements DialogInterface.OnClickListener {
        //设置选中的分组
        public void onClick(DialogInterface dialog, int whichButton) {
        	// 返回分组列表
        	my_text4_Adapter list = (my_text4_Adapter) mListView
    				.getAdapter();
        	// The selection is the position backListEvent stored through SetSelItem.
        	String radioGroup = list.getItemText3(list.GetSelItem());
        	// 设置分组
        	SetRadioGroup(radioGroup);
        	//关闭本对话框
    		mBackDialog.cancel();
    		//关闭控件编辑对话框
    		controlsEdit.mEditDialog.cancel();
        }
    }
    //设置当前控件的单选框分组,非数字为0
    private static void SetRadioGroup(String s)
    {
    	 int number = 0;
    	 if(Util.isAllNum(s))
    	 {
    		 // Parsing happens only after Util.isAllNum accepts the text, so the default 0 stays
    		 // for anything it rejects.
    		 number = new Integer(s);
    	 }    	 
    	 controlsEdit.mview.radioGroup = number;
    	 save.setSave(false);
    }
	// ListView滚动监听事件
	public static class myEventListScroll implements AbsListView.OnScrollListener {
		// 滚动时一直回调
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 更改滚动过程中背景色
			ListView list = (ListView) view;
			// Colors are reapplied to each visible row because row views are reused during
			// scrolling. Visible child i sits at adapter position i + firstVisibleItem.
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
			// 返回分组列表
			ListView list = (ListView) parent;
			my_text4_Adapter adapter = (my_text4_Adapter) list.getAdapter();	
			adapter.SetSelItem(position);
            // Only on-screen rows have child views, and getChildAt returns null for the rest, so
            // they are skipped here and recolored by the scroll listener once they come into view.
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
	 * Collects each distinct radioGroup value of views whose viewType is 3, in the order they
	 * first appear in init.mMyViews, then appends the largest value plus one as a fresh group. For
	 * example, values 2, 1, 2 give "2", "1", "3". With no such views, the list is just "1".
	 */
	private static List<String> getRadioGroup() {
		// 组集合
		List<String> show = new ArrayList<String>();
		//最大的单选框分组
		int group = 0;
    	for (int i = 0; i < init.mMyViews.size(); i++) {
    		myView view = init.mMyViews.get(i);
			if (view.viewType==3) {
				//查找是否已有此分组
				boolean find = false;
				for(int j=0;j<show.size();j++)
				{
					// The duplicate check compares against the decimal text already stored, so
					// each value is listed once.
					if((show.get(j)).equals(""+view.radioGroup))
					{
						find = true;
						break;
					}
				}
				if(find==false)
				{
					//获得最大group
					if(view.radioGroup>group)
					{
						group = view.radioGroup;
					}
					show.add(""+view.radioGroup);
				}
			}
		}
		//增加一个新分组
		group = group+1;
		show.add(""+group);
	   return show;
	}
}
