/*
 * Lets the user delete an empty tab group from the container in controlsEdit.mview. messageBox
 * opens a dialog listing each tab title, and okSelClick requires at least two groups before
 * passing the selected row to delGroup. delGroup refuses a group that still holds child controls,
 * as isEmptyGroup reports. Otherwise it removes the title from bindingEvent.mLayout and listViews,
 * lays out the remaining titles across the container width, renumbers IDs and child parentGroup
 * values, and refreshes the display. Refusals are shown by rewriting the dialog title in red, and
 * all state is static and shared between these steps.
 */
package com.zaldetec.kaifaban.guagua.ui.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.bindingEvent;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.controlsMove;
import com.zaldetec.kaifaban.guagua.ui.init;
import com.zaldetec.kaifaban.guagua.ui.myView;
import com.zaldetec.kaifaban.guagua.ui.save;
import com.zaldetec.kaifaban.guagua.ui.tabClickEvent;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.ArrayList;
import java.util.List;

public class tabDelGroup {
	
	static ListView mListView;
	static Context mContext;
	static AlertDialog mNewColorDialog,mBackDialog;
	static View edit3Layout;
	/**
	 * Right edge of the previous title, carried between setTabTitleRect calls within one layout
	 * pass.
	 */
	static int mTabTitleFenGe;
	/**
	 * Row preselected by addList; 0 when the dialog opens.
	 */
	static  int mAddIndex;
	
	/**
	 * Starts with the first title selected, fills the list and shows the dialog with the delete
	 * and quit buttons.
	 */
	public static void messageBox(Context content) {
		mContext = content;
		LayoutInflater inflater = LayoutInflater.from(content);
		View textEntryView = inflater.inflate(R.layout.guagua_list1_view,null);
		mListView = (ListView) textEntryView.findViewById(R.id.listView1);
		
		mAddIndex = 0;
		addList();
		
		mListView.setOnItemClickListener(new backListEvent());
		mListView.setOnScrollListener(new myEventListScroll());	
		
		mBackDialog = messageBox.layout_YesNo(content, "删除容器分组", textEntryView,
				"删除", new okSelClick(),"退出",new quitClick());
	}
	
    /**
     * One row per title and no trailing entry, so row i is group i. A title whose text contains
     * "=" splits into more than two parts and falls to the else branch, which shows the whole
     * entry.
     */
    public static void addList(){
    	my_text4_item item;
		my_text4_Adapter adapter = new my_text4_Adapter(mContext);
	
    	List<String> listIndex = getAddIndex();
		for(int i=0;i<listIndex.size();i++){		
			String str = listIndex.get(i);		    
    	    String ss[] = str.split("=");
			if(ss.length==2){
				item = new my_text4_item(mListView.getContext());
				item.createItem("●",ss[0],ss[1],">");
	        	adapter.addItem(item);
			}else{
				item = new my_text4_item(mListView.getContext());
				item.createItem("●","",str,">");
	        	adapter.addItem(item);
			}
		}
		
		adapter.SetSelItem(mAddIndex);
		mListView.setAdapter(adapter);
    	mListView.setSelection(mAddIndex);
	}


	/**
	 * Both refusal paths pass false to setButClickNoQuit and put the reason into the dialog title,
	 * styled red, size 16 and multi-line so long messages wrap.
	 */
	private static class okSelClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int whichButton){
			my_text4_Adapter adapter = (my_text4_Adapter)mListView.getAdapter();
			
			// Row count before the delete, equal to the title count.
			int index = adapter.getCount();
			int count = controlsEdit.mview.listViews.size() - 1;

			//  至少要有2个分组
			System.out.println("-------:"+count);
			// With one title left the delete is refused, so delGroup, called only from here,
			// always leaves at least one title and never divides by a zero count.
			if(count<2){
	    		messageBox.setButClickNoQuit(mBackDialog, false);
	    		
	    		TextView text = messageBox.getDialogTitleTextView(mBackDialog);
	    		text.setTextColor(Color.RED);
	    		text.setTextSize(16);
	    		text.setSingleLine(false);
	    		mBackDialog.setTitle("容器至少需要保留一个分组!");
	    		return;
			}
			
			// delGroup returns false only when the selected group still holds controls; the layout
			// is then unchanged.
			if (delGroup(adapter.GetSelItem())) {
				mAddIndex = index; 
				addList();
				messageBox.setButClickNoQuit(mBackDialog, true);
				controlsEdit.mEditDialog.cancel();
			} else {
				messageBox.setButClickNoQuit(mBackDialog, false);
		    		
		    	TextView text = messageBox.getDialogTitleTextView(mBackDialog);
		    	text.setTextColor(Color.RED);
		    	text.setTextSize(16);
		    	text.setSingleLine(false);
		    	mBackDialog.setTitle("此分组下包含有控件,请先删除该分组下所有控件后再删除分组!");
			}
		}
	}

    /**
     * 删除选项卡下分组
     * 
     * @param index
     *            组索引
     * @return 分组下有控件时返回false
     */

    private static boolean delGroup(int index) {
    	if (!isEmptyGroup(index))
    		return false;
    	
    	// The view is removed from the layout before its list entry is dropped, because the list
    	// entry is the only reference held to it here.
    	bindingEvent.mLayout.removeView((View) controlsEdit.mview.listViews.get(index));
    	
    	controlsEdit.mview.listViews.remove(index);
    	
		// Remaining title count, at least 1.
		int count = controlsEdit.mview.listViews.size() - 1;
		// selGroup is 1-based, so the 0-based index of the deleted title selects the title just
		// before it. Deleting the third title selects the second; deleting the first gives 0,
		// which highlights no title and skips the paging refresh below.
		controlsEdit.mview.selGroup = index;
		if (controlsEdit.mview.selGroup > (count + 1))
			controlsEdit.mview.selGroup = count + 1;
		System.out.println("---------count=" + count + ",selGroup=" + controlsEdit.mview.selGroup + ",index=" + index);
		
		// Same layout as on insert: width 300 with two remaining titles gives slots at x and
		// x+150, each 150 wide, and setTabTitleRect moves the second to x+151 with width 149.
		for (int ti = 0; ti < count; ti++) {
			TextView textView = (TextView)controlsEdit.mview.listViews.get(ti);
			int left = controlsEdit.mview.x + controlsEdit.mview.width / count * ti;
			setTabTitleRect((View) textView, left, controlsEdit.mview.y,
					controlsEdit.mview.width / count,
					(int)(myUIParam.tabTitleHeight * myUIParam.pcToPhoneZoom), ti);
			
			textView.setOnClickListener(new tabClickEvent());
			// IDs are reassigned from the container id times 100 so they follow the positions
			// after removal.
			textView.setId(controlsEdit.mview.id * 100 + ti);
			if (ti + 1 == controlsEdit.mview.selGroup) {
				if (controlsEdit.mview.selItemColor.equals(""))
					textView.setBackgroundColor(myUIParam.tabTitleSelColor);
				else
					controlsEdit.mview.setBackground(textView, controlsEdit.mview.selItemColor);
			} else {
				if (controlsEdit.mview.noSelItemColor.equals(""))
					textView.setBackgroundColor(myUIParam.tabTitleNoSelColor);
				else
					controlsEdit.mview.setBackground(textView, controlsEdit.mview.noSelItemColor);
			}
		}
		
		// The trailing non-title entry only gets the ID after the last title.
		TextView textView = (TextView)controlsEdit.mview.listViews.get(count);
		textView.setId(controlsEdit.mview.id * 100 + count);
		
		save.setSave(false);
		
		// Drops the deleted group's paging entries at the same position so these lists stay
		// aligned with the titles.
		if (controlsEdit.mview.tabPagingNum != null)
			controlsEdit.mview.tabPagingNum.remove(index);
		if (controlsEdit.mview.tabPagingSel != null)
			controlsEdit.mview.tabPagingSel.remove(index);
		
    	// Later groups move down by one: deleting index 1 turns parentGroup 3 into 2. parentGroup
    	// index+1 also passes the test, but isEmptyGroup has just found no control there.
    	for (int ti = 0; ti < init.mMyViews.size(); ti++) {
    		if (init.mMyViews.get(ti).parentId == controlsEdit.mview.id && init.mMyViews.get(ti).parentGroup > index)
    			init.mMyViews.get(ti).parentGroup --;
    	}
	   	
	  	init.tabShow();
   	
  		// Only for container id 13006 with both paging lists; the selGroup > 0 test avoids reading
  		// position -1 after the first group is deleted.
  		if (controlsEdit.mview.tabPagingNum != null && controlsEdit.mview.tabPagingSel != null && controlsEdit.mview.id == 13006) {
    	    if (controlsEdit.mview.selGroup > 0)
    	    	init.showFenYe(controlsEdit.mview.tabPagingNum.get(controlsEdit.mview.selGroup - 1), controlsEdit.mview.tabPagingSel.get(controlsEdit.mview.selGroup - 1));
    	}
        
        return true;
    }

    /**
     * 是否为空的组，即组下是否有控件
     */
    private static boolean isEmptyGroup(int group) {
    	// Converts the 0-based title index to the 1-based parentGroup that child controls use,
    	// then scans all controls for one in this container and group; the first match returns
    	// false.
    	int parentId = controlsEdit.mview.id;
    	int parentGroup = group + 1;
    	myView mView;
        for (int i = 0; i < init.mMyViews.size(); i ++) {
			mView = init.mMyViews.get(i);
			if (mView.parentId == parentId&&mView.parentGroup == parentGroup) {
				return false;
        	}
        }
		return true;
    }
    
    /**
     * 设定 TextView的边框位置，如果位置相同有累加
     * 
     * @param textView
     * @param left
     * @param top
     * @param width
     * @param height
     * @param index
     */
    private static void setTabTitleRect(View textView, int left, int top, int width, int height,int index) {
    	// A title that starts exactly where the previous one ended is moved right by 1 and
    	// narrowed by 1: slots at 0 and 100 of width 100 give the second title left 101, width 99.
    	int leftx =0;
    	if (index == 0){
    		mTabTitleFenGe = left + width;
    	}else{
    		if (left == mTabTitleFenGe)
    			leftx = 1;
    		mTabTitleFenGe = left + width;
    	}
    	
    	// 每个常规控件都具体的边框位置
	    setWindowRect(textView, left + leftx, top, width - leftx, height);
	}
    
    /**
     * Size is applied only when both values are positive, margins only when both are non-negative;
     * the cast requires MarginLayoutParams, and adjust mode adds a controlsMove touch listener.
     */
    private static void setWindowRect(View view, int left,
			int top, int width, int height) {
		// 更新UI宽高
		ViewGroup.LayoutParams para = view.getLayoutParams();
		if (width > 0 && height > 0) {
			para.height = height;
			para.width = width;
		}
		if (left >= 0 && top >= 0) {
			ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) para;
			margin.setMargins(left, top, 0, 0);// left,top,right,bottom
		}

		if (bindingEvent.isAdjucst)
			view.setOnTouchListener(new controlsMove());

		// 更新UI
		view.setLayoutParams(para);
	}
	
	/**
	 * One "title=第N分组" entry per title, N counted from 1, with nothing after the last title.
	 */
	private static List<String> getAddIndex(){
		List<String> list = new ArrayList<String>();
		List<View> listViews = controlsEdit.mview.listViews;
		for(int i=0;i<listViews.size()-1;i++){
			String name = ((TextView)listViews.get(i)).getText().toString();
			list.add(name + "="+"第"+(i+1)+"分组");
		}
	
		return list;
	}

	private static class quitClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int whichButton){
			// Passes true to setButClickNoQuit on the dialog, undoing the false set by a refusal.
			messageBox.setButClickNoQuit(mBackDialog, true);
		}
	}
	
	/**
	 * Stores the clicked row as the selection and repaints the attached rows; getChildAt gives
	 * null past the attached children, which the null check skips.
	 */
	public static class backListEvent implements AdapterView.OnItemClickListener {
	    public void onItemClick(AdapterView<?> list, View v, int arg2, long arg3) {
		  	ListView mListView = (ListView) list;
		    //获得listView里的数据
		  	my_text4_Adapter adapter = (my_text4_Adapter)mListView.getAdapter();
		  	adapter.SetSelItem(arg2);

			for(int i=0;i<mListView.getCount();i++){
				View  temp = mListView.getChildAt(i);
				if(temp!=null){
	            	if(temp == v)
					   temp.setBackgroundColor(adapter.GetItemSelColor());
	                else
				       temp.setBackgroundColor(adapter.GetItemBackColor());
				}
			}	    	
		}
	}
	
	public static class myEventListScroll
	        implements
	            AbsListView.OnScrollListener {
	
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		
		@Override
		public void onScroll(
		        AbsListView view,
		        int firstVisibleItem,
		        int visibleItemCount,
		        int totalItemCount) {
			
			// Child i shows list position firstVisibleItem+i, so the highlight follows the stored
			// selection by position while the list scrolls.
			ListView listView = (ListView) view;
			myAdapter adapter = (myAdapter) listView.getAdapter();
			int pos = adapter.GetSelItem();
			
			//显示可视项
			for(int i=0;i<visibleItemCount;i++){
				View  temp = listView.getChildAt(i);
				if(temp != null){
	               int hang = i+firstVisibleItem;
	            
	               if(hang == pos)
					  temp.setBackgroundColor(adapter.GetItemSelColor());
	               else
					  temp.setBackgroundColor(adapter.GetItemBackColor());
				}
			}
				
		}	

	}

}
