/*
 * Lets the user insert text lines into the data list of the control held in controlsEdit.mview,
 * which is a ListView when viewType is 5 or a Spinner when it is 10. messageBox builds a picker
 * whose rows addList makes from getAddIndex. The add button opens a text dialog, and its confirm
 * inserts the line through addLine and rebuilds the picker, so several lines can be added in one
 * session. All shared state is static, and the handlers rely on fields that messageBox sets first.
 */
package com.zaldetec.kaifaban.guagua.ui.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.save;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.ArrayList;
import java.util.List;

public class listAddLine {
	static Context mContext;
	static AlertDialog mBackDialog;
	static AlertDialog mNewColorDialog;
	static ListView mListView;

	static View edit3Layout;
	static EditText mInsertText;
	/**
	 * Picker row that is selected when addList rebuilds; messageBox resets it to 0.
	 */
	static int mAddIndex;


	public listAddLine() {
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

		mBackDialog = messageBox.layout_YesNo(context, "选择要增加位置", addlayout,
				"增加", new okSelClick(),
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
		 * getChildAt counts from the first visible row, so child i is adapter row firstVisibleItem
		 * + i; with firstVisibleItem 4, child 2 is row 6. Recoloring on every scroll keeps
		 * recycled row views from carrying a stale highlight.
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

			// getChildAt returns null beyond the on-screen children, so only visible rows are
			// recolored, and the clicked row is matched to its view by identity.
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
			// A label that splits into exactly two parts shows the value and the row label with an
			// up arrow. The end entry, or a value that itself contains '=', is shown whole after
			// an empty text.
			String[] array = text.split("=");
			if (array.length == 2) {
				my_text4_item item = new my_text4_item((mListView.getContext()));
				item.createItem("●", array[0], array[1],  "↑");
				adt.addItem(item);
			} else {
				my_text4_item item = new my_text4_item((mListView.getContext()));
				item.createItem("●", "", text,  ">");
				adt.addItem(item);
			}
		}
		adt.SetSelItem(mAddIndex);
		mListView.setAdapter(adt);
		mListView.setSelection(mAddIndex);
	}

	/**
	 * 确定
	 */
	private static class okSelClick implements DialogInterface.OnClickListener {
		public okSelClick() {
		}

		/**
		 * The insert position is not read here; it is read only when the text is confirmed, from
		 * the picker row selected at that moment.
		 */
		public void onClick(DialogInterface dialog, int which) {
			mInsertText = new EditText(mContext);
			mInsertText.setTextColor(myUIParam.textColor);
			messageBox.edit_YesNo(mContext, "插入文本", mInsertText,
					"确定", new insertTextClick(),
					"取消", new quitClick());
			messageBox.setButClickNoQuit(mBackDialog, false);
		}
	}

	private static class insertTextClick implements DialogInterface.OnClickListener {
		public insertTextClick() {
		}

		public void onClick(DialogInterface dialog, int which) {
			ListView listView = mListView;
			my_text4_Adapter adt = (my_text4_Adapter) listView.getAdapter();
			int i = adt.GetSelItem();
			// The line goes before the data line at picker row i. The last picker row has an index
			// equal to the data size, so choosing it appends.
			addLine(i, mInsertText.getText().toString());//插入当前行
			// The new line now sits at i and stays selected: data a,b with row 1 picked and text x
			// become a,x,b.
			mAddIndex = i;//选择这一项
			addList();//刷新列表，继续选择
		}
	}

	private static class quitClick implements DialogInterface.OnClickListener {
		public quitClick() {
		}

		public void onClick(DialogInterface dialog, int which) {
			messageBox.setButClickNoQuit(mBackDialog, true);
		}
	}

	private static void addLine(int index, String text) {
		if (controlsEdit.mview.viewType == 5) {
			ListView listView = (ListView) controlsEdit.mview.view;
			myAdapter adt = (myAdapter) (listView.getAdapter());
			List<String> list = adt.getDataList();
			list.add(index, text);
			// Re-attaching the adapter makes the widget redraw with the changed list.
			adt.setdataList(list);
			listView.setAdapter(adt);
		} else if (controlsEdit.mview.viewType == 10) {
			Spinner spiner = (Spinner) controlsEdit.mview.view;
			myAdapter adt = (myAdapter) (spiner.getAdapter());
			List<String> list = adt.getDataList();
			list.add(index, text);
			adt.setdataList(list);
			spiner.setAdapter(adt);
		}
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
			// Data values a,b give labels for rows 1 and 2, followed by one end entry without '=',
			// so the picker always has one row more than the data.
			l.add(value + "=第" + (i + 1) + "行上");
		}
		l.add("插入到最后");
		return l;
	}
}
