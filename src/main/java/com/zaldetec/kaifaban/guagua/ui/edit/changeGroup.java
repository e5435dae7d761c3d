/*
 * Moves the edited control, or every control in a multi-selection, to another group of its parent
 * container. messageBox lists the group numbers 1..n taken from the parent's items array,
 * backListEvent records the chosen row, and okSelClick passes that row's number to SetFontSize.
 * SetFontSize refuses the move when a control's current paging does not exist in the target group,
 * using the page count from getPagingNum. Otherwise it sets parentGroup, refreshes through
 * init.tabShow and calls save.setSave(false).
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
import com.zaldetec.kaifaban.guagua.ui.align.setControlsRect;
import com.zaldetec.kaifaban.guagua.ui.bindingEvent;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.controlsMulti;
import com.zaldetec.kaifaban.guagua.ui.init;
import com.zaldetec.kaifaban.guagua.ui.myView;
import com.zaldetec.kaifaban.guagua.ui.save;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑窗口-改变分组
 */
public class changeGroup {

	static View edit3Layout;
	static Context mContext;
	static AlertDialog mBackDialog;
	static AlertDialog mNewColorDialog;
	static ListView mListView;

	// 显示窗口
	public static void messageBox(Context context) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.guagua_list1_view, null);// inflate是代表着布局而非控件
		mListView = (ListView) layout.findViewById(R.id.listView1);

		my_text4_Adapter mylistadapter = new my_text4_Adapter(context);
		List<String> list = getFontSize();
		for (int i = 0; i < list.size(); i++) {
			String text = list.get(i);
			
				my_text4_item myItem = new my_text4_item(
						mListView.getContext());
				// The group number goes into the third column, where okSelClick reads it back.
				myItem.createItem("●", "切换到分组", text, ">");
				mylistadapter.addItem(myItem);
			}

		mListView.setAdapter(mylistadapter);// 自定义adapter
		mListView.setOnItemClickListener(new backListEvent());
		mListView.setOnScrollListener(new myEventListScroll());
		
		mBackDialog = messageBox.layout_YesNo(context, "改变控件所属容器分组", layout, "确定",
				new okSelClick(), "取消", null);
	}



	// 设置所属分组
	private static void SetFontSize(String size) {
		// Falls back to group 1 when the text is not all digits.
		int psize = 1;
		if (Util.isAllNum(size)) {
			psize = new Integer(size);
		}
		
		//多选情况判断
		if (bindingEvent.isMulti) {
			String msg = "";
			// Every selected control is checked before any is changed, so one blocked control
			// leaves the whole selection as it was. msg is overwritten on each hit, so only the
			// last blocked control is reported.
			for (int i = 0; i < controlsMulti.listID.size(); i++) {
				myView v = setControlsRect.getMyView(controlsMulti.listID
						.get(i));
				int paging = v.parentPaging;
				// psize is 1-based while tabPagingNum is 0-based, hence psize - 1; each control
				// uses its own parentId. Example: a control on paging 2 (shown as page 3) cannot
				// move to a group with 2 pages, since 2 >= 2.
				int pagesize = getPagingNum(v.parentId, psize - 1);
				if (paging >= pagesize) {
					msg = "当前选择控件中包含分页" + (paging + 1) + "的控件\n但设置的分组["
							+ psize + "]共" + pagesize + "页\n所以无法移动到分组" + psize
							+ "\n请在分组" + psize + "增加分页后再次尝试!";
				}
			}
			if (!msg.equals("")) {
				messageBox.Yes(mContext, "无法切换分组", msg, "知道了!",
						null);
				return;
			}
			for (int i = 0; i < controlsMulti.listID.size(); i++) {
				myView v = setControlsRect.getMyView(controlsMulti.listID
						.get(i));
				v.parentGroup =psize;
			}
			bindingEvent.getRidMulti();
		} else {
			int paging = controlsEdit.mview.parentPaging;
			int pagesize = getPagingNum(controlsEdit.mview.parentId, psize - 1);
			if (paging >= pagesize) {
				messageBox.Yes(mContext, "无法切换分组", "当前控件所在分页"
						+ (paging + 1) + "\n但分组[" + psize + "]共" + pagesize
						+ "页\n所以无法移动到分组" + psize + "\n请在分组" + psize
						+ "增加分页后再次尝试!", "知道了!", null);
				return;
			}
			controlsEdit.mview.parentGroup = psize;
		}
		init.tabShow();
		save.setSave(false);
	}

	// 取得容器指定分组的分页数
	static int getPagingNum(int parentId, int page) {
		for (int i = 0; i < init.mMyViews.size(); i++) {
			if (init.mMyViews.get(i).id == parentId) {
				myView pv = init.mMyViews.get(i);
				if (pv.tabPagingNum != null
						&& pv.tabPagingNum.size() > page) {
					return pv.tabPagingNum.get(page);
				}
			}
		}
		return 0;
	}

	// 取得分组列表
	private static List<String> getFontSize() {
		List<String> sizeList = new ArrayList<String>();
		int parentId = controlsEdit.mview.parentId;
		for (int i = 0; i < init.mMyViews.size(); i++) {
			if (init.mMyViews.get(i).id == parentId) {
				myView pv = init.mMyViews.get(i);
				if (pv.items!=null) {
					for (int j = 1; j <= pv.items.length; j++) {
						sizeList.add(j+"");
					}
				}
			}
		}
		return sizeList;
	}

	// ok点击
	private static class okSelClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) {
			my_text4_Adapter mylistadapter = (my_text4_Adapter) changeGroup.mListView
					.getAdapter();
			// Both this dialog and the edit dialog close even when SetFontSize refused the move.
			SetFontSize(mylistadapter.getItemText3(mylistadapter.GetSelItem()));
			mBackDialog.cancel();
			controlsEdit.mEditDialog.cancel();
		}
	}


	/**
	 * 列表滚动事件
	 */
	public static class myEventListScroll implements AbsListView.OnScrollListener {

		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			ListView theListView = (ListView) view;
			myAdapter listApter = (myAdapter) theListView.getAdapter();
			int selPost = listApter.GetSelItem();
			// Recolours each visible row by its absolute position, because ListView reuses row
			// views while scrolling.
			for (int i = 0; i < visibleItemCount; i++) {

				View nv = theListView.getChildAt(i);
				if (nv != null) {
					if (i + firstVisibleItem == selPost) {
						nv.setBackgroundColor(listApter.GetItemSelColor());
					} else {
						nv.setBackgroundColor(listApter.GetItemBackColor());
					}
				}
			}
		}
	}

	/**
	 * 列表点击事件
	 */
	public static class backListEvent implements
			android.widget.AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
			ListView theListView = (ListView) av;
			my_text4_Adapter mylistadapter = (my_text4_Adapter) theListView
					.getAdapter();
			mylistadapter.SetSelItem(pos);
			// Rows that are off screen give null from getChildAt and are skipped; the clicked row
			// is matched by view identity.
			for (int i = 0; i < theListView.getCount(); i++) {
				View nv = theListView.getChildAt(i);
				if (nv != null) {
					if (nv == v) {
						nv.setBackgroundColor(mylistadapter
								.GetItemSelColor());
					} else {
						nv.setBackgroundColor(mylistadapter
								.GetItemBackColor());
					}
				}
			}
			
		}
	}
}
