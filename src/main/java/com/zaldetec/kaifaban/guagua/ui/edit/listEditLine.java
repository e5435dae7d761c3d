/*
 * Lets the user change the text of existing lines in the data list of the control held in
 * controlsEdit.mview, which is a ListView when viewType is 5 or a Spinner when it is 10.
 * messageBox builds a picker with one row per data line through addList and getAddIndex. The edit
 * button opens a text dialog prefilled from the chosen row, and its confirm rewrites that line
 * through editLine and rebuilds the picker. Unlike the insert and delete pickers, there is no
 * trailing extra row, so picker rows and data indices match one to one.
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

public class listEditLine {
	static Context mContext;
	static AlertDialog mBackDialog;
	static AlertDialog mNewColorDialog;
	static ListView mListView;

	static View edit3Layout;
	/**
	 * Created by okSelClick and read by insertTextClick when the edit is confirmed.
	 */
	static EditText mInsertText;
	/**
	 * Row selected when addList rebuilds; messageBox resets it to 0 even if the data is empty.
	 */
	static int mAddIndex;


	public listEditLine() {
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

		mBackDialog = messageBox.layout_YesNo(context, "选择要编辑行", addlayout,
				"编辑", new okSelClick(),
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

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			//屏幕可视情况
			ListView listView = (ListView) view;
			myAdapter adt = (myAdapter) listView.getAdapter();

			int sel = adt.GetSelItem();//所选Item项目

			// Child i is adapter row firstVisibleItem + i; only that row, when it is the selected
			// one, gets the selected color.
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

			// Past the visible children getChildAt returns null, so only on-screen rows are
			// recolored.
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
			// A value containing '=' splits into more than two parts and is shown whole after an
			// empty text; otherwise the value and the row label fill the item.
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
		// With no data lines the selection stays 0 on an empty adapter, and the bounds check in
		// okSelClick covers that case.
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

		public void onClick(DialogInterface dialog, int which) {
			ListView listView = mListView;
			my_text4_Adapter adt = (my_text4_Adapter) listView.getAdapter();
			int i = adt.GetSelItem();
			// Stops when the selection has no row, for example selection 0 with an empty data
			// list, so nothing is edited out of range.
			if (i >= listView.getCount())
				return;
			mInsertText = new EditText(mContext);
			mInsertText.setTextColor(myUIParam.textColor);
			// The text field starts with the getItemText2 value of the selected row.
			mInsertText.setText(adt.getItemText2(i));
			messageBox.edit_YesNo(mContext, "编辑文本", mInsertText,
					"确定", new insertTextClick(),
					"取消", new quitClick());
			// quitClick, which passes true here, also serves as the cancel button of the text
			// dialog.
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
			// Picker row i is data index i, so the confirmed text replaces that line: data a,b
			// with row 1 picked and text x become a,x.
			editLine(i, mInsertText.getText().toString());//编辑当前行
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

	private static void editLine(int index, String text) {
		if (controlsEdit.mview.viewType == 5) {
			ListView listView = (ListView) controlsEdit.mview.view;
			myAdapter adt = (myAdapter) (listView.getAdapter());
			List<String> list = adt.getDataList();
			// set replaces the line in place and keeps the size, so picker rows stay aligned with
			// data lines after the rebuild.
			list.set(index, text);
			adt.setdataList(list);
			listView.setAdapter(adt);
		} else if (controlsEdit.mview.viewType == 10) {
			Spinner spiner = (Spinner) controlsEdit.mview.view;
			myAdapter adt = (myAdapter) (spiner.getAdapter());
			List<String> list = adt.getDataList();
			list.set(index, text);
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
			// Each data value gets '=' and a label with its 1-based line number. Nothing is
			// appended, so an empty data list gives an empty picker.
			l.add(value + "=编辑第" + (i + 1) + "行");
		}
		return l;
	}
}
