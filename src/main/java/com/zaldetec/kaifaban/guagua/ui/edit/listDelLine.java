/*
 * Lets the user delete lines from the data list of the control held in controlsEdit.mview, which
 * is a ListView when viewType is 5 or a Spinner when it is 10. messageBox opens a picker whose
 * rows addList builds from getAddIndex: one row per data line plus a final row that clears them
 * all. The delete button removes the selected line through delLine, picks the row to select next
 * and rebuilds the picker. All shared state is static and is set by messageBox before any handler
 * runs.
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
import android.widget.Spinner;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.save;

import java.util.ArrayList;
import java.util.List;

public class listDelLine {
	static Context mContext;
	static AlertDialog mBackDialog;
	static AlertDialog mNewColorDialog;
	static ListView mListView;

	static View edit3Layout;
	/**
	 * Picker row to select on the next rebuild; addList clamps it to the last row.
	 */
	static int mAddIndex;


	public listDelLine() {
	}

	public static void messageBox(Context context) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View addlayout = inflater.inflate(R.layout.guagua_list1_view, null);
		mListView = (ListView) addlayout.findViewById(R.id.listView1);
		//为listView填充数据
		mAddIndex = 0;
		addList();
		mListView.setOnItemClickListener(new backListEvent());
		mListView.setOnScrollListener(new myEventListScroll());

		mBackDialog = messageBox.layout_YesNo(context, "选择要删除行", addlayout,
				"删除", new okSelClick(),
				"退出", new quitClick());
	}

	/**
	 * 滚动监听事件
	 */
	public static class myEventListScroll implements AbsListView.OnScrollListener {
		public myEventListScroll() {
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		/**
		 * Child i is adapter row firstVisibleItem + i, so it is row 4 when firstVisibleItem is 3
		 * and i is 1. It gets the selected color only if that row is the selected one.
		 */
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			//屏幕可视情况
			ListView listView = (ListView) view;
			myAdapter adt = (myAdapter) listView.getAdapter();

			int sel = adt.GetSelItem();//所选Item项目

			for (int i = 0; i < visibleItemCount; i++) {
				View itemView = listView.getChildAt(i);
				if (itemView != null) {
					if ((firstVisibleItem + i) == sel)
						itemView.setBackgroundColor(adt.GetItemSelColor());
					else
						itemView.setBackgroundColor(adt.GetItemBackColor());
				}
			}
		}
	}

	/**
	 * 列表选择监听事件
	 */
	public static class backListEvent implements ListView.OnItemClickListener {
		public backListEvent() {
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//所选Item标记
			ListView listView = (ListView) parent;
			my_text4_Adapter adt = (my_text4_Adapter) listView.getAdapter();
			adt.SetSelItem(position);

			// Only visible rows have child views; past them getChildAt returns null and the loop
			// skips them.
			for (int i = 0; i < listView.getCount(); i++) {
				View itemView = listView.getChildAt(i);
				if (itemView != null) {
					if (itemView == view)
						itemView.setBackgroundColor(adt.GetItemSelColor());
					else
						itemView.setBackgroundColor(adt.GetItemBackColor());
				}
			}
		}
	}

	public static void addList() {
		my_text4_Adapter adt = new my_text4_Adapter(mContext);
		List<String> list = getAddIndex();
		for (int i = 0; i < list.size(); i++) {
			String text = list.get(i);
			String[] array = text.split("=");
			if (array.length == 2) {
				my_text4_item item = new my_text4_item((mListView.getContext()));
				item.createItem("●", array[0], array[1],  ">");
				adt.addItem(item);
			} else {
				my_text4_item item = new my_text4_item((mListView.getContext()));
				item.createItem("●", "", text,  ">");
				adt.addItem(item);
			}
		}
		mListView.setAdapter(adt);
		// The picker always holds the clear-all row, so after everything is deleted the count is 1
		// and a stale index clamps to 0.
		if(mAddIndex > (adt.getCount()-1)) {
			mAddIndex = adt.getCount()-1;
		}
		// A negative index leaves the selection untouched.
		if(mAddIndex >= 0) {
			adt.SetSelItem(mAddIndex);
			mListView.setSelection(mAddIndex);
		}
	}

	/**
	 * 确定
	 */
	private static class okSelClick implements DialogInterface.OnClickListener {
		public okSelClick() {
		}

		public void onClick(DialogInterface dialog, int which) {
			ListView listView = mListView;
			my_text4_Adapter adt = (my_text4_Adapter) listView.getAdapter();
			int i = adt.GetSelItem();
			// With data a,b,c the picker has 4 rows; choosing row 3, the clear-all row, passes
			// index 3, which equals the data size.
			delLine(i);//删除当前行
			// Keeping the same index selects the row that moved up into the deleted slot; after the
			// last data line the row above is chosen, and addList clamps it after deleting all.
			mAddIndex = (i > 0 && i == adt.getCount() - 2) ? i - 1 : i;//选择下一行（或上一行）
			addList();//刷新列表，继续选择
			// Runs after the rebuild; quitClick passes true for the same dialog.
			messageBox.setButClickNoQuit(mBackDialog, false);
		}
	}

	private static class quitClick implements DialogInterface.OnClickListener {
		public quitClick() {
		}

		public void onClick(DialogInterface dialog, int which) {
			messageBox.setButClickNoQuit(mBackDialog, true);
		}
	}

	private static void delLine(int index) {
		if (controlsEdit.mview.viewType == 5) {
			ListView listView = (ListView) controlsEdit.mview.view;
			myAdapter adt = (myAdapter) (listView.getAdapter());
			List<String> list = adt.getDataList();
			// An index equal to the data size is the clear-all row, so the list is replaced with a
			// new empty one rather than emptied in place.
			if (index == list.size()) {
				list = new ArrayList<String>();
			} else
				list.remove(index);
			// Handing the list back and re-attaching the adapter makes the widget redraw.
			adt.setdataList(list);
			listView.setAdapter(adt);
		} else if (controlsEdit.mview.viewType == 10) {
			Spinner spiner = (Spinner) controlsEdit.mview.view;
			myAdapter adt = (myAdapter) (spiner.getAdapter());
			List<String> list = adt.getDataList();
			if (index == list.size()) {
				list = new ArrayList<String>();
			} else
				list.remove(index);
			adt.setdataList(list);
			spiner.setAdapter(adt);
		}
		// Runs for any viewType, even when neither branch changed the data.
		save.setSave(false);
	}

	private static List<String> getAddIndex() {
		List<String> list = new ArrayList<String>();
		if (controlsEdit.mview.viewType == 5) {
			ListView listView = (ListView) controlsEdit.mview.view;
			myAdapter adt = (myAdapter) (listView.getAdapter());
			list = adt.getDataList();
		} else if (controlsEdit.mview.viewType == 10) {
			Spinner spiner = (Spinner) controlsEdit.mview.view;
			myAdapter adt = (myAdapter) (spiner.getAdapter());
			list = adt.getDataList();
		}
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			String value = list.get(i);
			l.add(value + "=删除第" + (i + 1) + "行");
		}
		l.add("删除所有行");
		return l;
	}
}
