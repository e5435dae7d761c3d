/*
 * Lets the user insert a new tab group into the container held in controlsEdit.mview. messageBox
 * opens a dialog listing each existing tab title plus an append entry, okSelClick then asks for
 * the new title, and insertTextClick passes the chosen row and text to addGroup. addGroup adds a
 * TextView to both bindingEvent.mLayout and the container's listViews, lays out every title again
 * across the container width, shifts child controls' parentGroup numbers and refreshes the
 * display. All state is static, so the dialogs must run in this order for one container at a time,
 * because later steps read mListView and mInsertText set by earlier ones.
 */
package com.zaldetec.kaifaban.guagua.ui.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.zaldetec.kaifaban.guagua.ui.save;
import com.zaldetec.kaifaban.guagua.ui.tabClickEvent;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.ArrayList;
import java.util.List;

public class tabAddGroup {
	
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
	 * Created by okSelClick and read by insertTextClick, so the text dialog must be opened before
	 * the insert runs.
	 */
	static EditText mInsertText;
	/**
	 * Row preselected when addList rebuilds the list: 0 when the dialog opens, the inserted
	 * position after an insert.
	 */
	static  int mAddIndex;
	
	/**
	 * Starts with the first row selected, fills the list, then shows the position dialog with the
	 * add and quit buttons.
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
		
		mBackDialog = messageBox.layout_YesNo(content, "选择增加位置", textEntryView,
				"增加新分组", new okSelClick(),"退出",new quitClick());
	}
	
    /**
     * Rebuilds the adapter from getAddIndex: an entry such as "A=第1分组上" splits into two parts and
     * shows the title and its position with an up arrow. Anything else shows the whole string with
     * ">": the final append entry, or a title whose own text contains "=", which splits into more
     * than two parts.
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
				item.createItem("●",ss[0],ss[1],"↑");
	        	adapter.addItem(item);
			}else{
				item = new my_text4_item(mListView.getContext());
				item.createItem("●","",str,">");
	        	adapter.addItem(item);
			}
		}
		
		// Marks and scrolls to mAddIndex; both list listeners repaint rows from this stored
		// selection.
		adapter.SetSelItem(mAddIndex);
		mListView.setAdapter(adapter);
    	mListView.setSelection(mAddIndex);
	}


	/**
	 * Opens the text entry for the new title and passes false to setButClickNoQuit on the position
	 * dialog; insertTextClick or quitClick later passes true.
	 */
	private static class okSelClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int whichButton){
			mInsertText = new EditText(mContext);
		
    		mInsertText.setTextColor(myUIParam.textColor);
    		messageBox.edit_YesNo(mContext,"插入文本",mInsertText,"确定",new insertTextClick(),
    				"取消", new quitClick());
			
    		messageBox.setButClickNoQuit(mBackDialog, false);
		}
	}


	private static class insertTextClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int whichButton){
			// Row i inserts before the i-th title; the last row, whose index equals the title
			// count, inserts before the trailing non-title entry of listViews, which appends the
			// group.
			int index = ((my_text4_Adapter)mListView.getAdapter()).GetSelItem();
			addGroup(index,mInsertText.getText().toString());
    		// Rebuild keeps the selection on the same row, which now shows the new title.
    		mAddIndex = index; 
			addList();
			messageBox.setButClickNoQuit(mBackDialog, true);
			// Closes the enclosing edit dialog once the group is added.
			controlsEdit.mEditDialog.cancel();	
		}
	}
	

	 /**
     * 添加选项卡下分组
     * 
     * @param index
     *            索引
     * @param name
     *            新分组名称
     */
  
    private static void addGroup(int index,String name) {
   	
    	// UI增加分组
    	TextView tt = new TextView(bindingEvent.mLayout.getContext());
    	tt.setText(name);
		// A new title starts unselected, using the container's noSelItemColor when set, otherwise
		// the app default.
		if (controlsEdit.mview.noSelItemColor.equals(""))
			tt.setBackgroundColor(myUIParam.tabTitleNoSelColor);
		else
			controlsEdit.mview.setBackground(tt, controlsEdit.mview.noSelItemColor);
    	
    	tt.setGravity(Gravity.CENTER);
    	tt.setTag("tab");
		bindingEvent.mLayout.addView(tt);
	  	// Inserting at index keeps the titles in display order ahead of the final listViews entry,
	  	// which is not a title.
	  	controlsEdit.mview.listViews.add(index, tt);
	  	
    	// 移动设置分组标题位置
		int count = controlsEdit.mview.listViews.size() - 1;
		for (int ti = 0; ti < count; ti++) {
			TextView textView = (TextView)controlsEdit.mview.listViews.get(ti);
			// Division happens before multiplying, so any remainder stays unused at the right:
			// width 301 over 3 titles gives 100-wide slots ending at x+300.
			int left = controlsEdit.mview.x + controlsEdit.mview.width / count * ti;
			setTabTitleRect((View) textView, left, controlsEdit.mview.y,
					controlsEdit.mview.width / count,
					(int)(myUIParam.tabTitleHeight * myUIParam.pcToPhoneZoom), ti);
			
			textView.setOnClickListener(new tabClickEvent());
			// IDs are the container id times 100 plus the position, reassigned on every insert so
			// they follow the new order.
			textView.setId(controlsEdit.mview.id * 100 + ti);
			// selGroup is 1-based and is not shifted here, so inserting before the selected title
			// moves the highlight to whichever title now sits at that position.
			if ((ti + 1) == controlsEdit.mview.selGroup) {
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
		
		// The trailing non-title entry is not laid out, only given the ID after the last title.
		TextView textView = (TextView)controlsEdit.mview.listViews.get(count);
		textView.setId(controlsEdit.mview.id * 100 + count);
		
		save.setSave(false);
		
		// The new group gets paging entries 1 and 0 at the same position as its title, keeping
		// these lists aligned with the titles.
		if (controlsEdit.mview.tabPagingNum != null)
			controlsEdit.mview.tabPagingNum.add(index,1);
		if (controlsEdit.mview.tabPagingSel != null)
			controlsEdit.mview.tabPagingSel.add(index,0);
    		    	
    	// parentGroup is 1-based, so the test picks groups at or after the insertion point:
    	// inserting at index 1 turns groups 2 and 3 into 3 and 4 while group 1 stays.
    	for (int ti = 0; ti < init.mMyViews.size(); ti++) {
    		if (init.mMyViews.get(ti).parentId == controlsEdit.mview.id && init.mMyViews.get(ti).parentGroup > index)
    			init.mMyViews.get(ti).parentGroup ++;
    	}

   	   	init.tabShow();
    	
  		// The paging display for the selected group is refreshed only for the container with id
  		// 13006 when both paging lists exist.
  		if (controlsEdit.mview.tabPagingNum != null && controlsEdit.mview.tabPagingSel != null && controlsEdit.mview.id == 13006) {
			init.showFenYe(controlsEdit.mview.tabPagingNum.get(controlsEdit.mview.selGroup - 1), controlsEdit.mview.tabPagingSel.get(controlsEdit.mview.selGroup - 1));
    	}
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
    	// The first title is never moved.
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
     * Size is applied only when width and height are both positive, margins only when left and top
     * are both non-negative; the cast requires the view's layout params to be MarginLayoutParams.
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

		// In adjust mode each laid-out title also gets a controlsMove touch listener.
		if (bindingEvent.isAdjucst)
			view.setOnTouchListener(new controlsMove());

		// 更新UI
		view.setLayoutParams(para);
	}
	
	/**
	 * One "title=第N分组上" entry per title, N counted from 1, then a final "插入到最后" entry, so the list
	 * has one row more than there are titles.
	 */
	private static List<String> getAddIndex(){
		List<View> listViews = controlsEdit.mview.listViews;
		
		List<String> list = new ArrayList<String>();
		for(int i=0;i<listViews.size()-1;i++){
			String name = ((TextView)listViews.get(i)).getText().toString();
			list.add(name + "="+"第"+(i+1)+"分组上");
		}
		list.add("插入到最后");

		return list;

	}



	/**
	 * Passes true to setButClickNoQuit on the position dialog, undoing what okSelClick set.
	 */
	private static class quitClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int whichButton){
			messageBox.setButClickNoQuit(mBackDialog, true);
		}
	}
	
	/**
	 * Stores the clicked row as the selection and repaints the attached rows; getChildAt gives
	 * null for indexes past the attached children, which the null check skips.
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
			
			// Child i shows list position firstVisibleItem+i, so the highlight is matched against
			// the stored selection by position rather than by view.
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
