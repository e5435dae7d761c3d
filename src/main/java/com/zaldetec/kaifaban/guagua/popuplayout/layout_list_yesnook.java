/*
 * Builds rounded list pop-ups with yes, no and ok buttons plus an optional help action, wrapping
 * an inflated layout in a dialog from messageBox and sizing it to the row count. Each show variant
 * inflates a fresh layout into mListLayout, fills a radio-style adapter, wires list listeners,
 * passes button captions and listeners through bindingEvent, and then stores the dialog in
 * mDialog. The setters, getters, close and quitClick all read those two fields afterwards. The
 * grouped variant pairs a my_onezm_Adapter_Radio with eventListSelChange1, which swaps the list
 * between a top level of groups and plugins and the contents of one group while the dialog stays
 * open.
 */
package com.zaldetec.kaifaban.guagua.popuplayout;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.PluginGroup.pluginGroup;
import com.zaldetec.kaifaban.guagua.listview.my_Adapter_Radio;
import com.zaldetec.kaifaban.guagua.listview.my_onezm_Adapter_Radio;
import com.zaldetec.kaifaban.guagua.load.loadPlugin;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myEventListScroll;
import com.zaldetec.kaifaban.guagua.uishow.myEventListSelChange;
import com.zaldetec.kaifaban.guagua.util.hanZiToPinYin;

import java.util.List;

/**
*自定义的弹出框类<br><br>
*3个按钮，一列列表
*/

public class layout_list_yesnook {

	/**
	 * Layout of the most recent show call; every show overwrites it, so setTitle, getListView and
	 * the other accessors act on the last pop-up built by this instance, and they do nothing or
	 * return null while it is still null.
	 */
	public View mListLayout = null;
	/**
	 * Dialog of the most recent show call; quitClick clears it after cancelling, while close
	 * leaves it set.
	 */
	public AlertDialog mDialog = null;

	/**
	*设置弹出框<br>
	*@param c 安卓上下文 @param ti 标题 @param it 列表 @param defitem 默认选择的条目 @param yesT "是" @param yesL "是"的监听器 @param noT "否"
	*@param noL "否"的监听器 @param okT "确认" @param okL "确认"的监听器 @param helpL "帮助"的监听器
	*@return View 对话框控件
	*/
	public View show (Context c, String ti, String[] it, int defitem, String yesT, View.OnClickListener yesL, String noT, View.OnClickListener noL, String okT, View.OnClickListener okL, View.OnClickListener helpL) {
		LayoutInflater inflater = LayoutInflater.from ( c );
		mListLayout = inflater.inflate ( R.layout.guagua_popup_list_yesnook, null );
		layout_corner.setCornerRadius( mListLayout, 5.0F);

		ListView listView = (ListView)mListLayout.findViewById ( R.id.list );

		my_Adapter_Radio adapter = new my_Adapter_Radio ( c );
		// Rows are 40 tall here, while the dialog height below budgets 36 per row plus 105 for the
		// title and buttons.
		adapter.SetItemHeight ( 40 );
		adapter.SetItemBackColor ( "RGB(255,255,255)" );
		adapter.SetItemTextSize ( 18 );
		adapter.setGravity ( Gravity.LEFT | Gravity.CENTER_VERTICAL );
		adapter.setPadding ( 10, 0, 0, 0 );
		// The default row is stored before any items exist; an out-of-range index only skips the
		// setSelection scroll below.
		adapter.SetSelItem ( defitem );

        // it must not be null; an empty array leaves the list empty and makes the dialog 105 tall.
        for(int i = 0; i < it.length; i++) {
			adapter.addItem(it[i]);
		}
		//设置资源
		listView.setAdapter ( adapter );
		// Both listeners cast the list adapter back to my_Adapter_Radio, so they only work with
		// this adapter type.
		listView.setOnScrollListener ( new eventListScroll () );
		listView.setOnItemClickListener ( new eventListSelChange () );

		// Scrolls to the default row only when it is a real position; for example, defitem 4 with
		// 3 items is ignored.
		if (defitem >= 0 && defitem < adapter.getCount ()) {
			listView.setSelection ( defitem );
		}

		// bindingEvent must run after mListLayout is inflated, because it looks up the title and
		// button views inside it.
		bindingEvent ( c, ti, yesT, yesL, noT, noL, okT, okL, helpL );
		//设置好的界面显示出来，需要调用setdialogsize函数
		mDialog = messageBox.layout_Null ( c, mListLayout );
		// Height grows with the rows: 5 items give 5 * 36 + 105 = 285, and the width stays 360.
		messageBox.setDialogSize ( mDialog, 360, adapter.getCount () * 36 + 105);
		return mListLayout;
	}


	/**
	*设置弹出框<br>
	*@param c 安卓上下文 @param ti 标题 @param it 列表 @param defitem 默认选择的条目 @param yesT "是" @param yesL "是"的监听器 @param noT "否"
	*@param noL "否"的监听器 @param okT "确认" @param okL "确认"的监听器 @param helpL "帮助"的监听器
	*@return View 对话框控件
	*/
	public View show (Context c, String ti, List<String> it, int defitem, String yesT, View.OnClickListener yesL, String noT, View.OnClickListener noL, String okT, View.OnClickListener okL, View.OnClickListener helpL) {
		// Same steps as the array overload, but the items are read from a List; any change to
		// sizes or colors has to be made in both.
		LayoutInflater inflater = LayoutInflater.from ( c );
		mListLayout = inflater.inflate ( R.layout.guagua_popup_list_yesnook, null );
		layout_corner.setCornerRadius( mListLayout, 5.0F);

		ListView listView = (ListView)mListLayout.findViewById ( R.id.list );

		my_Adapter_Radio adapter = new my_Adapter_Radio ( c );
		adapter.SetItemHeight ( 40 );
		adapter.SetItemBackColor ( "RGB(255,255,255)" );
		adapter.SetItemTextSize ( 18 );
		adapter.setGravity ( Gravity.LEFT | Gravity.CENTER_VERTICAL );
		adapter.setPadding ( 10, 0, 0, 0 );
		adapter.SetSelItem ( defitem );

        for(int i = 0; i < it.size(); i++) {
			adapter.addItem(it.get(i));
		}
		//设置资源
		listView.setAdapter ( adapter );
		listView.setOnScrollListener ( new eventListScroll () );
		listView.setOnItemClickListener ( new eventListSelChange () );

		if (defitem >= 0 && defitem < adapter.getCount ()) {
			listView.setSelection ( defitem );
		}

		bindingEvent ( c, ti, yesT, yesL, noT, noL, okT, okL, helpL );
		//设置好的界面显示出来，需要调用setdialogsize函数
		mDialog = messageBox.layout_Null ( c, mListLayout );
		messageBox.setDialogSize ( mDialog, 360, adapter.getCount () * 36 + 105);
		return mListLayout;
	}


	/**
	*设置弹出框<br>
	 *@param c 安卓上下文
	 *@param ti 标题
	 *@param it 分组列表
	 *@param orit 列表首字母
	 *@param name 列表名字
	 *@param defitem 默认选择的条目
	 *@param yesT "是"
	 *@param yesL "是"的监听器
	 *@param noT "否"
	 *@param noL "否"的监听器
	 *@param okT "确认"
	 *@param okL "确认"的监听器
	 *@param helpL "帮助"的监听器
	 *@return View 对话框控件
	*/
	public View show (Context c, String ti, List<String> it, String[] orit, String[] name, int defitem, String yesT, View.OnClickListener yesL, String noT, View.OnClickListener noL, String okT, View.OnClickListener okL, View.OnClickListener helpL) {
		LayoutInflater inflater = LayoutInflater.from ( c );
		mListLayout = inflater.inflate ( R.layout.guagua_popup_list_yesnook, null );
		layout_corner.setCornerRadius ( mListLayout,5.0F );

		ListView listView = (ListView)mListLayout.findViewById ( R.id.list );

		my_onezm_Adapter_Radio adapter = new my_onezm_Adapter_Radio ( c );
		adapter.SetItemHeight ( 40 );
		adapter.SetItemBackColor ( "RGB(255,255,255)" );
		adapter.SetItemTextSize ( 18 );
		adapter.setGravity ( Gravity.LEFT | Gravity.CENTER_VERTICAL );
		adapter.setPadding ( 10, 0, 0, 0 );
		
        // Group names come first with a folder icon, so plugin rows start at index it.size(), and
        // defitem counts across both blocks.
        for(int i = 0; i < it.size(); i++) {
			adapter.addItem(R.drawable.guagua_folder1,it.get(i));
		}
		// orit and name are read at the same index, so orit needs at least name.length entries.
		for(int i = 0; i < name.length; i++) {
			adapter.addItem(orit[i], name[i]);
		}
		// Unlike the other overloads, the selection is set here only after all items are added.
		adapter.SetSelItem ( defitem );
		//设置资源
		listView.setAdapter ( adapter );
		// The 1 variants cast to my_onezm_Adapter_Radio and handle folder rows by swapping the
		// adapter.
		listView.setOnScrollListener ( new eventListScroll1 () );
		listView.setOnItemClickListener ( new eventListSelChange1() );
		if (defitem >= 0 && defitem < adapter.getCount ()) {
			listView.setSelection ( defitem );
		}

		bindingEvent ( c, ti, yesT, yesL, noT, noL, okT, okL, helpL );
		//设置好的界面显示出来，需要调用setdialogsize函数
		mDialog = messageBox.layout_Null ( c, mListLayout );
		// For example, 2 groups and 6 plugins give 8 * 36 + 105 = 393.
		messageBox.setDialogSize ( mDialog, 360, adapter.getCount () * 36 + 105 );
		return mListLayout;
	}


	/**
	*设置弹出框<br>
	*@param c 安卓上下文
	*@param ti 标题
	*@param yesT "是"
	*@param yesL "是"的监听器
	*@param noT "否"
	*@param noL "否"的监听器
	*@param okT "确认"
	*@param okL "确认"的监听器
	*@param helpL "帮助"的监听器
	*@return View 对话框控件
	*/
	public View show (Context c, String ti, String yesT, View.OnClickListener yesL, String noT, View.OnClickListener noL, String okT, View.OnClickListener okL, View.OnClickListener helpL) {
		LayoutInflater inflater = LayoutInflater.from ( c );
		mListLayout = inflater.inflate ( R.layout.guagua_popup_list_yesnook, null );
		layout_corner.setCornerRadius ( mListLayout,5.0F );

		// This variant fills no adapter; the list keeps whatever the layout defines, and callers
		// reach it through getListView.
		bindingEvent ( c, ti, yesT, yesL, noT, noL, okT, okL, helpL );

		ListView listView = (ListView)mListLayout.findViewById ( R.id.list );
		listView.setOnScrollListener ( new myEventListScroll () );
		listView.setOnItemClickListener ( new myEventListSelChange ( null ) );
		//设置好的界面显示出来，需要调用setdialogsize函数
		mDialog = messageBox.layout_Null ( c, mListLayout );
		// The height is fixed at 260 because there is no row count to derive it from.
		messageBox.setDialogSize ( mDialog, 360, 260 );
		return mListLayout;
	}

	/**
	*设置弹出框
	*/
	public View showImageSel (Context c, String ti, String yesT, View.OnClickListener yesL, String noT, View.OnClickListener noL, String okT, View.OnClickListener okL, View.OnClickListener helpL) {
		LayoutInflater inflater = LayoutInflater.from ( c );
		// This layout must also contain the title, yes, no, ok, help and list ids, since
		// bindingEvent and the list lookup below use them without null checks.
		mListLayout = inflater.inflate ( R.layout.guagua_popup_image_sel, null );
		layout_corner.setCornerRadius ( mListLayout,5.0F );

		bindingEvent ( c, ti, yesT, yesL, noT, noL, okT, okL, helpL );

		ListView listView = (ListView)mListLayout.findViewById ( R.id.list );
		listView.setOnScrollListener ( new myEventListScroll () );
		listView.setOnItemClickListener ( new myEventListSelChange ( null ) );
		//设置好的界面显示出来，需要调用setdialogsize函数
		mDialog = messageBox.layout_Null ( c, mListLayout );
		messageBox.setDialogSize ( mDialog, 360, 260 );
		return mListLayout;
	}

	/**关闭
	*/
	public void close () {
		// Cancels without clearing mDialog, so a later close reaches the same dialog again; before
		// any show it does nothing.
		if (mDialog != null) {
			mDialog.cancel ();
		}
	}

	/**设置标题字体颜色
	*@param col 颜色
	*/
	
	public void setTitleFontColor ( int col ) {
		// Before any show this does nothing, and a layout without a title view is skipped as well.
		if (mListLayout != null) {
			//标题
			TextView textTitle = (TextView)mListLayout.findViewById ( R.id.title );
			if (textTitle != null) {
				textTitle.setTextColor ( col );
			}
		}
	}

	/**设置标题文字
	 *@param str 要设置的标题
	 */
	public void setTitle ( String str ) {
		if (mListLayout != null) {
			//标题
			TextView textTitle = (TextView)mListLayout.findViewById ( R.id.title );
			if (textTitle != null) {
				textTitle.setText ( str );
			}
		}
	}

	/**获取标题的控件
	*@return TextView 控件
	 */
	public TextView getTitleView () {
		if (mListLayout != null) {
			//标题
			return (TextView)mListLayout.findViewById ( R.id.title );
		}
		return null;
	}
	/**获取列表的控件
	*@return ListView 控件
	 */
	public ListView getListView () {
		if (mListLayout != null) {
			// The view is looked up again on each call, so it comes from whichever layout the last
			// show inflated.
			return (ListView)mListLayout.findViewById ( R.id.list );
		}
		return null;
	}

	//绑定例程
	private void bindingEvent (Context c, String ti, String yesT, View.OnClickListener yesL, String noT, View.OnClickListener noL, String okT, View.OnClickListener okL, View.OnClickListener helpL) {
		//no
		TextView textNo = (TextView) mListLayout.findViewById ( R.id.no );
		//yes
		TextView textYes = (TextView) mListLayout.findViewById ( R.id.yes );
		//ok
		TextView textOk = (TextView)mListLayout.findViewById ( R.id.ok );

		//标题
		TextView textTitle = (TextView)mListLayout.findViewById ( R.id.title );
		//帮助
		TextView textHelp = (TextView)mListLayout.findViewById ( R.id.help );

		// All five views are used without null checks, so every layout handled here must define
		// title, yes, no, ok and help.
		textTitle.setText ( ti );

		textYes.setText ( yesT );
		textNo.setText ( noT );
		textOk.setText ( okT );

		// For each of ok, yes and no, a null listener makes the button simply cancel the dialog
		// through quitClick.
		if (okL != null)
			textOk.setOnClickListener ( okL );
		else
			textOk.setOnClickListener ( new quitClick () );

		if (yesL != null)
			textYes.setOnClickListener ( yesL );
		else
			textYes.setOnClickListener ( new quitClick () );

		if (noL != null)
			textNo.setOnClickListener ( noL );
		else
			textNo.setOnClickListener ( new quitClick () );
		// Help has no default: with helpL null, no click listener is set on it here.
		if (helpL != null)
			textHelp.setOnClickListener ( helpL );
	}

	//绑定例程：退出
	private class quitClick implements View.OnClickListener {

		@Override
		public void onClick (View v) {
			// Uses the dialog current at click time, which show has already stored; clearing it
			// afterwards turns a later close into a no-op.
			mDialog.cancel ();
			mDialog = null;
		}
	}



	/**
	 * On every scroll, resets each visible row to the adapter's item back color; on-screen child i
	 * maps to adapter position firstVisibleItem + i, which is how the selected row is matched.
	 */
	private class eventListScroll implements AbsListView.OnScrollListener {
		//滚动时重设可见条目的背景色
		@Override
		public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {			
			ListView listView = (ListView)view;
			my_Adapter_Radio adapter = (my_Adapter_Radio)listView.getAdapter ();
			int sel = adapter.GetSelItem ();

			int i;
			View v;
			for (i=0; i < visibleItemCount; i++) {
				v = listView.getChildAt ( i );
				if (v != null) {
					if (i + firstVisibleItem == sel) {
						v.setBackgroundColor ( adapter.GetItemBackColor () );
					} else {
						v.setBackgroundColor ( adapter.GetItemBackColor () );
					}
				}
			}
		}

		@Override
		public void onScrollStateChanged (AbsListView p1, int p2) {
		}
	}

	/**
	 * Stores the tapped position as the adapter's selection and has the adapter redraw, so the
	 * selected row follows the tap.
	 */
	private class eventListSelChange implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
			// 响应列表的点击事件
			ListView listView = (ListView)parent;
			my_Adapter_Radio adapter = (my_Adapter_Radio)listView.getAdapter ();
			//设置显示option的listview，当前选择项
			adapter.SetSelItem ( position );
			adapter.refreshView ();
		}
	}

	/**
	 * Same background reset as eventListScroll, but for the grouped adapter.
	 */
	private class eventListScroll1 implements AbsListView.OnScrollListener {
		//滚动时重设可见条目的背景色
		@Override
		public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {			
			ListView listView = (ListView)view;
			my_onezm_Adapter_Radio adapter = (my_onezm_Adapter_Radio)listView.getAdapter ();
			int sel = adapter.GetSelItem ();

			int i;
			View v;
			for (i=0; i < visibleItemCount; i++) {
				v = listView.getChildAt ( i );
				if (v != null) {
					if (i + firstVisibleItem == sel) {
						v.setBackgroundColor ( adapter.GetItemBackColor () );
					} else {
						v.setBackgroundColor ( adapter.GetItemBackColor () );
					}
				}
			}
		}

		@Override
		public void onScrollStateChanged (AbsListView p1, int p2) {
		}
	}

	private class eventListSelChange1 implements AdapterView.OnItemClickListener {
		
		@Override
		public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
			ListView listView = (ListView)parent;
			my_onezm_Adapter_Radio adapter = (my_onezm_Adapter_Radio)listView.getAdapter ();
			// Rows with a positive getOnezmID replace the whole adapter, provided the dialog is
			// still open; any other row is simply selected.
			if (adapter.getOnezmID ( position ) > 0 && mDialog != null) {
				String sel=adapter.getItemText(position);
				// A fresh adapter with the same row styling as show is built for the new level.
				my_onezm_Adapter_Radio adapter1 = new my_onezm_Adapter_Radio ( view.getContext() );
				adapter1.SetItemHeight ( 40 );
				adapter1.SetItemBackColor ( "RGB(255,255,255)" );
				adapter1.SetItemTextSize ( 18 );
				adapter1.setGravity ( Gravity.LEFT | Gravity.CENTER_VERTICAL );
				adapter1.setPadding ( 10, 0, 0, 0 );
				// Row 0 carrying the back entry text only exists in a group view built by the else
				// branch below, so this rebuilds the top level.
				if(position==0&&sel.equals("返回上一级...")){
					// The top level lists the current script window's plugins that belong to no
					// group, sorted by hanZiToPinYin with a separator; each sorted string begins
					// with its initial letter.
					List<String> liststr=hanZiToPinYin.pinYinPaiXu ( loadPlugin.getNoGroupPluginNoSort(FloatingShow.createScriptWindow.mScriptName),"-");
					int selLine=0;
					String[] initial=new String[liststr.size()];
					List<String> group=pluginGroup.getGroupList();
					
					// Groups go first again, matching the layout of the grouped show overload.
					for(int i = 0; i < group.size(); i++) {
						adapter1.addItem(R.drawable.guagua_folder1,group.get(i));
					}
					for(int i = 0; i < liststr.size(); i++) {
						// substring(0,1) takes the leading letter, so every sorted entry must be
						// non-empty.
						initial[i]=liststr.get(i).substring(0,1);
						String pname=hanZiToPinYin.trimFirstLetter(liststr.get(i));
						// Records the row of the plugin currently named in the script window; if
						// none matches, selLine stays 0 and the first plugin row is chosen.
						if(pname.equals(FloatingShow.createScriptWindow.mPluginName)){
							selLine=i;
							
						}
						adapter1.addItem(initial[i],pname);
					}
					// Plugin rows sit after the groups: with 3 groups and the current plugin at
					// sorted index 2, row 5 is selected.
					adapter1.SetSelItem ( selLine+group.size() );
					listView.setAdapter(adapter1);
					// Resizes the open dialog to fit the new row count.
					messageBox.setDialogSize ( mDialog, 360, adapter1.getCount () * 36 + 105);
					
				}else{
					// Any other folder row opens that group: its plugins are fetched by the row
					// text and sorted the same way.
					List<String> plugList=pluginGroup.getGroupPlugins(sel);
					plugList=hanZiToPinYin.pinYinPaiXu(plugList,"-");
					String[] initial=new String[plugList.size()];
					// The back entry goes at row 0, which is what the branch above checks for on
					// the next tap.
					adapter1.addItem(R.drawable.guagua_folder1,"返回上一级...");
					for(int i = 0; i < plugList.size(); i++) {
					    initial[i]=plugList.get(i).substring(0,1);
						String pname=hanZiToPinYin.trimFirstLetter(plugList.get(i));
						adapter1.addItem(initial[i],pname);
						
					}
					// Row 1 is the first plugin of the group; with an empty group it points past
					// the single back row.
					adapter1.SetSelItem(1);
					listView.setAdapter(adapter1);
					// For example, the back row plus 4 plugins gives 5 * 36 + 105 = 285.
					messageBox.setDialogSize ( mDialog, 360, adapter1.getCount () * 36 + 105);
				}
				
			}else {
				// Non-folder rows, or any tap after the dialog was closed by quitClick, behave as
				// in eventListSelChange.
				adapter.SetSelItem ( position );
				adapter.refreshView ();
			}
		}
	}
	
}
