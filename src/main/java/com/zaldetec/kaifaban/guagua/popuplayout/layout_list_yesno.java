/*
 * Builds modal popup dialogs that pair a title bar and two buttons with either a radio-style list
 * or a scrollable frame holding a view supplied by the caller. Each show variant inflates a
 * layout, rounds its corners, fills the content area, wires the buttons through bindingEvent, then
 * creates the dialog with messageBox.layout_Null and sizes it. The inflated root and the dialog
 * are kept in mListLayout and mDialog. The title setters, view getters, close() and the inner
 * listeners all read those two fields, so they only act after a show. The two-level variant turns
 * item clicks into folder navigation by swapping a fresh adapter into the same ListView and
 * resizing the dialog.
 */
package com.zaldetec.kaifaban.guagua.popuplayout;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.PluginGroup.pluginGroup;
import com.zaldetec.kaifaban.guagua.listview.myScrollView;
import com.zaldetec.kaifaban.guagua.listview.my_Adapter_Radio;
import com.zaldetec.kaifaban.guagua.listview.my_onezm_Adapter_Radio;
import com.zaldetec.kaifaban.guagua.load.loadPlugin;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myEventListScroll;
import com.zaldetec.kaifaban.guagua.uishow.myEventListSelChange;
import com.zaldetec.kaifaban.guagua.util.hanZiToPinYin;

import java.util.List;

public class layout_list_yesno {

	/**
	 * Root of the layout inflated by the most recent show call; every show replaces it, and the
	 * getters and title setters return early or return null while it is still null.
	 */
	public View mListLayout = null;
	/**
	 * Dialog created by the most recent show call; quitClick clears it, after which close() does
	 * nothing and folder clicks fall back to plain selection.
	 */
	public AlertDialog mDialog = null;

	/**
	 * Shows a single-level list of strings as radio rows, 36 high each, with the given button
	 * captions and listeners; a null listener makes that button just dismiss the dialog.
	 */
	public View show(Context ctx, String Title, String[] content, String leftbutton, OnClickListener leftOnClick,
			String rightbutton, OnClickListener rightOnClick, OnClickListener topButton) {

		LayoutInflater layoutInflater = LayoutInflater.from(ctx);
		mListLayout = layoutInflater.inflate(R.layout.guagua_popup_list_yesno, null);
		layout_corner.setCornerRadius(mListLayout, 5);

		ListView listview = (ListView)mListLayout.findViewById(R.id.list);
		my_Adapter_Radio adapter = new my_Adapter_Radio(ctx);
		adapter.SetItemHeight(36);
		adapter.SetItemBackColor("RGB(255,255,255)");
		adapter.SetItemTextSize(18);
		adapter.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		adapter.setPadding(10, 0, 0, 0);
		for (int i = 0; i < content.length; i++) {
			adapter.addItem(content[i]);
		}
		listview.setAdapter(adapter);
		// Row clicks only move the adapter's selection; the buttons decide what to do with the
		// selected row.
		listview.setOnScrollListener(new eventListScroll());
		listview.setOnItemClickListener(new eventListSelChange());
		
		bindingEvent(ctx, Title, leftbutton, leftOnClick, rightbutton, rightOnClick, topButton);
		mDialog = messageBox.layout_Null(ctx, mListLayout);
		// Height is a fixed 105 for the title bar and buttons plus 36 per row, matching
		// SetItemHeight(36): four items give 105 + 144 = 249.
		messageBox.setDialogSize(mDialog, 360, 108 - 3 + adapter.getCount() * 36);
		return mListLayout;
	}

	/**
	 * Same as the array variant, taking the rows from a List.
	 */
	public View show(Context ctx, String Title, List<String> content, String leftbutton, OnClickListener leftOnClick,
			String rightbutton, OnClickListener rightOnClick, OnClickListener topButton) {

		LayoutInflater layoutInflater = LayoutInflater.from(ctx);
		mListLayout = layoutInflater.inflate(R.layout.guagua_popup_list_yesno, null);
		layout_corner.setCornerRadius(mListLayout, 5);

		ListView listview = (ListView)mListLayout.findViewById(R.id.list);
		my_Adapter_Radio adapter = new my_Adapter_Radio(ctx);
		adapter.SetItemHeight(36);
		adapter.SetItemBackColor("RGB(255,255,255)");
		adapter.SetItemTextSize(18);
		adapter.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		adapter.setPadding(10, 0, 0, 0);
		for (int i = 0; i < content.size(); i++) {
			adapter.addItem(content.get(i));
		}
		listview.setAdapter(adapter);
		listview.setOnScrollListener(new eventListScroll());
		listview.setOnItemClickListener(new eventListSelChange());
		
		bindingEvent(ctx, Title, leftbutton, leftOnClick, rightbutton, rightOnClick, topButton);
		mDialog = messageBox.layout_Null(ctx, mListLayout);
		messageBox.setDialogSize(mDialog, 360, 108 - 3 + adapter.getCount() * 36);
		return mListLayout;
	}	
	
	/**
	 * Builds a two-level list: every entry of content becomes a folder row with the folder icon,
	 * followed by the content1 entries, each paired with the initial at the same index in
	 * szInitials, so szInitials needs at least content1.length elements.
	 */
	public View show(Context ctx, String Title, List<String> content, String[] szInitials, String[] content1,
			String leftbutton, OnClickListener leftOnClick, String rightbutton, OnClickListener rightOnClick, OnClickListener topButton) {

		LayoutInflater layoutInflater = LayoutInflater.from(ctx);
		mListLayout = layoutInflater.inflate(R.layout.guagua_popup_list_yesno, null);
		layout_corner.setCornerRadius(mListLayout, 5);

		ListView listview = (ListView)mListLayout.findViewById(R.id.list);
		my_onezm_Adapter_Radio adapter = new my_onezm_Adapter_Radio(ctx);
		adapter.SetItemHeight(36);
		adapter.SetItemBackColor("RGB(255,255,255)");
		adapter.SetItemTextSize(18);
		adapter.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		adapter.setPadding(10, 0, 0, 0);
		for (int i = 0; i < content.size(); i++) {
			adapter.addItem(R.drawable.guagua_folder1, content.get(i));
		}
		for (int i = 0; i < content1.length; i++) {
			adapter.addItem(szInitials[i], content1[i]);
		}
		// Preselects the first non-folder row, whose index equals the folder count; with three
		// folders, row 3 starts selected.
		adapter.SetSelItem(content.size());

		listview.setAdapter(adapter);
		// These listeners cast the adapter to my_onezm_Adapter_Radio and handle folder navigation,
		// so they must not be paired with the plain adapter.
		listview.setOnScrollListener(new eventListScroll1());
		listview.setOnItemClickListener(new eventListSelChange1());
		
		bindingEvent(ctx, Title, leftbutton, leftOnClick, rightbutton, rightOnClick, topButton);
		mDialog = messageBox.layout_Null(ctx, mListLayout);
		messageBox.setDialogSize(mDialog, 360, 108 - 3 + adapter.getCount() * 36);
		return mListLayout;
	}

	/**
	 * Places a view supplied by the caller inside the scroll layout's frame instead of a list; the
	 * dialog height is a fixed 260 because the content size is not measured.
	 */
	public View show(Context ctx, String Title, View view, String leftbutton, OnClickListener leftOnClick,
			String rightbutton, OnClickListener rightOnClick, OnClickListener topButton) {

		LayoutInflater layoutInflater = LayoutInflater.from(ctx);
		mListLayout = layoutInflater.inflate(R.layout.guagua_popup_scroll_yesno, null);
		layout_corner.setCornerRadius(mListLayout, 5);

		myScrollView scrollView = (myScrollView)mListLayout.findViewById(R.id.list);
		FrameLayout frame = (FrameLayout)scrollView.findViewById(R.id.list_frame_layout);
		// addView rejects a view that already has a parent, so the same view cannot be passed to a
		// second show while it is still attached.
		frame.addView(view);

		bindingEvent(ctx, Title, leftbutton, leftOnClick, rightbutton, rightOnClick, topButton);
		mDialog = messageBox.layout_Null(ctx, mListLayout);
		messageBox.setDialogSize(mDialog, 360, 260);
		return mListLayout;
	}

	/**
	 * Shows the list layout with no adapter set, so the caller fills the list through getListView;
	 * its listeners come from the uishow package rather than from the inner classes.
	 */
	public View show(Context ctx, String Title, String leftbutton, OnClickListener leftOnClick,
			String rightbutton, OnClickListener rightOnClick, OnClickListener topButton) {

		LayoutInflater layoutInflater = LayoutInflater.from(ctx);
		mListLayout = layoutInflater.inflate(R.layout.guagua_popup_list_yesno, null);
		layout_corner.setCornerRadius(mListLayout, 5);

		bindingEvent(ctx, Title, leftbutton, leftOnClick, rightbutton, rightOnClick, topButton);

		ListView listview = (ListView)mListLayout.findViewById(R.id.list);
		listview.setOnScrollListener(new myEventListScroll());
		listview.setOnItemClickListener(new myEventListSelChange(null));
		
		mDialog = messageBox.layout_Null(ctx, mListLayout);
		messageBox.setDialogSize(mDialog, 360, 260);
		return mListLayout;
	}

	/**
	 * Variant on the OCR layout with a white frame behind the supplied view and no help-button
	 * listener.
	 */
	public View show(Context ctx, String Title, View view, String leftbutton, OnClickListener leftOnClick,
			String rightbutton, OnClickListener rightOnClick) {

		LayoutInflater layoutInflater = LayoutInflater.from(ctx);
		mListLayout = layoutInflater.inflate(R.layout.guagua_popup_ocr_yesno, null);
		layout_corner.setCornerRadius(mListLayout, 5);

		myScrollView scrollView = (myScrollView)mListLayout.findViewById(R.id.list);
		FrameLayout frame = (FrameLayout)scrollView.findViewById(R.id.list_frame_layout);
		frame.addView(view);
		frame.setBackgroundColor(Color.rgb(255, 255, 255));

		bindingEvent(ctx, Title, leftbutton, leftOnClick, rightbutton, rightOnClick, null);
		mDialog = messageBox.layout_Null(ctx, mListLayout);
		messageBox.setDialogSize(mDialog, 360, 260);
		return mListLayout;
	}
	
	/**
	 * Same as the OCR variant but inflates the push layout.
	 */
	public View showPushOcr(Context ctx, String Title, View view, String leftbutton, OnClickListener leftOnClick,
			String rightbutton, OnClickListener rightOnClick) {

		LayoutInflater layoutInflater = LayoutInflater.from(ctx);
		mListLayout = layoutInflater.inflate(R.layout.guagua_popup_ocr_push, null);
		layout_corner.setCornerRadius(mListLayout, 5);

		myScrollView scrollView = (myScrollView)mListLayout.findViewById(R.id.list);
		FrameLayout frame = (FrameLayout)scrollView.findViewById(R.id.list_frame_layout);
		frame.addView(view);
		frame.setBackgroundColor(Color.rgb(255, 255, 255));

		bindingEvent(ctx, Title, leftbutton, leftOnClick, rightbutton, rightOnClick, null);
		mDialog = messageBox.layout_Null(ctx, mListLayout);
		messageBox.setDialogSize(mDialog, 360, 260);
		return mListLayout;
	}	
	
	/**
	 * Dismisses through cancel, which also runs any cancel listener on the dialog; mDialog itself
	 * is left set.
	 */
	public void close() {
		if (mDialog != null)
			mDialog.cancel();
	}

	public void setTitleFontColor(int color) {
		if (mListLayout == null)
			return;
		TextView text = (TextView)mListLayout.findViewById(R.id.title);
		if (text == null)
			return;
		text.setTextColor(color);
	}

	public void setTitle(String title) {
		if (mListLayout == null)
			return;
		TextView text = (TextView)mListLayout.findViewById(R.id.title);
		if (text == null)
			return;
		text.setText(title);
	}

	/**
	 * Each getter looks the view up in the current layout, so it reflects the most recent show and
	 * returns null before any show.
	 */
	public TextView getTitleView() {
		if (mListLayout == null)
			return null;
		return (TextView) mListLayout.findViewById(R.id.title);
	}

	public ListView getListView() {
		if (mListLayout == null)
			return null;
		return (ListView) mListLayout.findViewById(R.id.list);
	}

	public ScrollView getScrollView() {
		if (mListLayout == null)
			return null;
		return (ScrollView) mListLayout.findViewById(R.id.scroll);
	}

	/**
	 * Default listener for a button whose caller gave none: it cancels the dialog and clears
	 * mDialog, so a second click does nothing.
	 */
	private class quitClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (mDialog == null)
				return;
			mDialog.cancel();
			mDialog = null;
		}	
	}

	/**
	 * Must run after mListLayout is set. title, yes and no are expected in every inflated layout
	 * because they are used without null checks, while help is optional. The left caption and
	 * listener go to the yes view and the right ones to the no view.
	 */
	private void bindingEvent(Context ctx, String Title,//标题栏
			String leftbutton, OnClickListener leftOnClick,//左侧按钮和事件
			String rightbutton, OnClickListener rightOnClick,//右侧按钮
			OnClickListener topButton)	{		//右侧帮助		

		TextView no = (TextView)mListLayout.findViewById(R.id.no);
		TextView yes = (TextView)mListLayout.findViewById(R.id.yes);
		TextView title = (TextView)mListLayout.findViewById(R.id.title);
		TextView help = (TextView)mListLayout.findViewById(R.id.help);

		title.setText(Title);
		yes.setText(leftbutton);
		no.setText(rightbutton);
		
		if (leftOnClick != null) {
			yes.setOnClickListener(leftOnClick);
		}
		else {
			yes.setOnClickListener(new quitClick());
		}
		if (rightOnClick != null)  {
			no.setOnClickListener(rightOnClick);
		}
		else {
			no.setOnClickListener(new quitClick());
		}
		// Only layouts that contain a help view get the top listener; otherwise topButton is
		// ignored.
		if (topButton != null && help != null)  {
			help.setOnClickListener(topButton);
		}
	}
	
	/**
	 * Repaints each visible row as the list scrolls, so rows reused by the ListView take the
	 * adapter's item background colour.
	 */
	private class eventListScroll implements OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			ListView list = (ListView)view;
			my_Adapter_Radio adapter = (my_Adapter_Radio)list.getAdapter();
			int index = adapter.GetSelItem();

			for (int i = 0; i < visibleItemCount; i++) {			 
				View curRow = list.getChildAt(i);
				// getChildAt returns null past the laid-out children, so those rows are skipped.
				if (curRow == null)	continue;
				if (i + firstVisibleItem == index) {
					curRow.setBackgroundColor(adapter.GetItemBackColor());
				} else {
					curRow.setBackgroundColor(adapter.GetItemBackColor());
				}
			}
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	};	
	
	/**
	 * Records the clicked position as the selection and redraws the rows so the new selection is
	 * shown.
	 */
	private class eventListSelChange implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ListView list = (ListView)parent;
			my_Adapter_Radio adapter = (my_Adapter_Radio)list.getAdapter();
			adapter.SetSelItem(position);
			adapter.refreshView();
		}
	};
	
	/**
	 * Same repaint as eventListScroll, for the two-level adapter.
	 */
	private class eventListScroll1 implements OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			ListView list = (ListView)view;
			my_onezm_Adapter_Radio adapter = (my_onezm_Adapter_Radio)list.getAdapter();
			int index = adapter.GetSelItem();

			for (int i = 0; i < visibleItemCount; i++) {
				View curRow = list.getChildAt(i);
				if (curRow == null)	continue;
				if (i + firstVisibleItem == index) {
					curRow.setBackgroundColor(adapter.GetItemBackColor());
				} else {
					curRow.setBackgroundColor(adapter.GetItemBackColor());
				}
			}
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}
	};

	private class eventListSelChange1 implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ListView list = (ListView)parent;
			my_onezm_Adapter_Radio adapter = (my_onezm_Adapter_Radio)list.getAdapter();
			// A positive id with a live dialog means the row opens a level; any other row, or any
			// click after the dialog was dismissed, only changes the selection.
			int id1 = adapter.getOnezmID(position);
			if (id1 <= 0 || mDialog == null) {
				adapter.SetSelItem(position);
				adapter.refreshView();
				return;
			}

			String text = adapter.getItemText(position);
			my_onezm_Adapter_Radio adapter1 = new my_onezm_Adapter_Radio(view.getContext());
			adapter1.SetItemHeight(40);
			adapter1.SetItemBackColor("RGB(255,255,255)");
			adapter1.SetItemTextSize(18);
			adapter1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			adapter1.setPadding(10, 0, 0, 0);
			
			// The back row is only ever added at position 0 of a group listing, so this branch
			// matches only there. It rebuilds the top level as the group folders followed by the
			// current script's plugins that belong to no group.
			if (position == 0 && text.equals("返回上一级..."))	{
				List<String> plugins = loadPlugin.getNoGroupPluginNoSort(FloatingShow.createScriptWindow.mScriptName);
				plugins = hanZiToPinYin.pinYinPaiXu(plugins, "-");
				String[] s = new String[plugins.size()];
				List<String> groups = pluginGroup.getGroupList();
				for (int m = 0; m < groups.size(); m++) {
					adapter1.addItem(R.drawable.guagua_folder1, groups.get(m));
				}
				for (int m = 0; m < plugins.size(); m++) {
					// The first character of each sorted name becomes the row's initial and
					// trimFirstLetter gives the label, so every name must be non-empty or
					// substring throws.
					s[m] = plugins.get(m).substring(0, 1);
					String t = hanZiToPinYin.trimFirstLetter(plugins.get(m));
					adapter1.addItem(s[m], t);
				}
				// Selects the first plugin row after the folders, as the two-level show does.
				adapter1.SetSelItem(groups.size());
			}
			else {
				// Any other folder row opens that group: a back row at index 0 followed by the
				// group's sorted plugins, with index 1 preselected.
				List<String> plugins = pluginGroup.getGroupPlugins(text);
				plugins = hanZiToPinYin.pinYinPaiXu(plugins, "-");
				String[] s = new String[plugins.size()];
				
				adapter1.addItem(R.drawable.guagua_folder1, "返回上一级...");
				for (int m = 0; m < plugins.size(); m++) {
					s[m] = plugins.get(m).substring(0, 1);
					String t = hanZiToPinYin.trimFirstLetter(plugins.get(m));
					adapter1.addItem(s[m], t);
				}
				adapter1.SetSelItem(1);
			}

			// Swapping the adapter keeps the same ListView and listeners, so later clicks keep
			// navigating. The dialog is resized with the 36-per-row formula: a back row plus five
			// plugins gives 105 + 216 = 321.
			list.setAdapter(adapter1);
			messageBox.setDialogSize(mDialog, 360, 108 - 3 + adapter1.getCount() * 36);
		}
	};
}
