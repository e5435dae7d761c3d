/*
 * Shows a dialog that lists nine alignment modes for the controls held in controlsMulti, and runs
 * the matching align class when the user confirms. messageBox checks the selection, inflates the
 * list, fills it from getAlignType and keeps the layout in listLayout. backListEvent records the
 * tapped row in the adapter and colours it, and myEventListScroll repaints those colours as rows
 * scroll. yesClick reads the recorded row's label back and dispatches on it, so the strings in
 * getAlignType and in yesClick must stay identical.
 */
package com.zaldetec.kaifaban.guagua.ui.align;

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
import com.zaldetec.kaifaban.guagua.ui.bindingEvent;
import com.zaldetec.kaifaban.guagua.ui.controlsMulti;

import java.util.ArrayList;
import java.util.List;

/**
 * ui界面 控件对齐
 * 
 */
public class align {
	/**
	 * Holds the inflated dialog layout so yesClick, which only receives the dialog, can find the
	 * same ListView and adapter again.
	 */
	private static View listLayout;
	/**
	 * Holds the dialog returned by messageBox.layout_YesNo for the current alignment choice.
	 */
	public static AlertDialog mPluginDialog;

	/**
	 * 消息框控件对齐设置
	 */
	public static void messageBox() {
		// Alignment needs a reference control plus at least one other, so with fewer than two
		// selected controls a toast is shown and no dialog opens.
		if (controlsMulti.listAdjust.size() < 2) {
			Util.toastMsg("你必须选择两个以上控件!");
			return;
		}

		Context context = bindingEvent.mActivity.getApplicationContext();
		View layout = LayoutInflater.from(context).inflate(R.layout.guagua_list1_view, null);

		ListView mListView = (ListView) layout.findViewById(R.id.listView1);
		listLayout = layout;

		List<String> listData = getAlignType();
		my_text4_Adapter m_adapter = new my_text4_Adapter(mListView.getContext());
		for (int i = 0; i < listData.size(); i++) {
			my_text4_item my_text4_item = new my_text4_item(mListView.getContext());
			// The second text of each row is the mode label, and yesClick reads exactly this field
			// back through getItemText2.
			my_text4_item.createItem("●", listData.get(i), "", ">");
			m_adapter.addItem(my_text4_item);
		}

		mListView.setAdapter(m_adapter);

		// 事件
		mListView.setOnItemClickListener(new backListEvent()); // 单击事件
		// Rows are reused while the list scrolls, so a scroll listener must repaint the highlight
		// on whichever views now show the selected row.
		mListView.setOnScrollListener(new myEventListScroll());

		// 显示对话框
		mPluginDialog = messageBox.layout_YesNo(context, "对齐方式", layout, "确定",
				new yesClick(), "取消", null);

	}

	/**
	 * 确定对齐方式
	 */
	private static class yesClick implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			ListView mListView = (ListView) listLayout.findViewById(R.id.listView1);
			my_text4_Adapter m_adapter = (my_text4_Adapter) mListView.getAdapter();
			// The row index stored by backListEvent picks the label. A label that matches no
			// branch changes nothing.
			String str = m_adapter.getItemText2(m_adapter.GetSelItem());
			if (str.equals("左侧对齐")) {
				leftAlign.align();
			}
			else if (str.equals("右侧对齐")) {
				rightAlign.align();
			}
			else if (str.equals("顶部对齐")) {
				topAlign.align();
			}
			else if (str.equals("底部对齐")) {
				bottomAlign.align();
			}
			else if (str.equals("宽度相等")) {
				widthAlign.align();
			}
			else if (str.equals("高度相等")) {
				heightAlign.align();
			}
			else if (str.equals("大小相等")) {
				sizeAlign.align();
			}
			else if (str.equals("水平间距相等")) {
				// Equal spacing keeps the leftmost and rightmost controls fixed and moves only the
				// ones between them, so it needs at least three controls.
				if (controlsMulti.listAdjust.size() < 3) {
					Util.toastMsg("你必须选择三个以上控件!");
					return;
				}
				xSpacingAlign.align();
			}
			else if (str.equals("垂直间距相等")) {
				if (controlsMulti.listAdjust.size() < 3) {
					Util.toastMsg("你必须选择三个以上控件!");
					return;
				}
				ySpacingAlign.align();
			}

		}

	}

	/**
	 * 对齐方式 - 控件列表
	 * 
	 * @return
	 */
	private static List<String> getAlignType() {
		List<String> listData = new ArrayList<String>();
		listData.add("左侧对齐");
		listData.add("右侧对齐");
		listData.add("顶部对齐");
		listData.add("底部对齐");
		listData.add("宽度相等");
		listData.add("高度相等");
		listData.add("大小相等");
		listData.add("水平间距相等");
		listData.add("垂直间距相等");

		return listData;
	}

	/**
	 * 事件 - 单击事件
	 */
	private static class backListEvent implements AdapterView.OnItemClickListener {
		/**
		 * SetSelItem stores the tapped position in the adapter, and yesClick later reads it with
		 * GetSelItem.
		 */
		public void onItemClick(AdapterView<?> pl, View v, int position, long id) {
			ListView ls = (ListView) pl; // 列表
			my_text4_Adapter lstAda = (my_text4_Adapter) ls.getAdapter(); // 列表适配器
			lstAda.SetSelItem(position);

			// 设置不同的背景色做个区分
			for (int i = 0; i < ls.getCount(); i++) {
				View item = ls.getChildAt(i); // 子项
				if (item == null)
					continue;
				if (item == v) { // 如果是当前选中项
					item.setBackgroundColor(lstAda.GetItemSelColor());
				} else {
					item.setBackgroundColor(lstAda.GetItemBackColor());
				}
			}

		}
	}

	/**
	 * 事件 - 滚动事件
	 */
	private static class myEventListScroll implements AbsListView.OnScrollListener {
		public void onScrollStateChanged(AbsListView ls, int parm2) {

		}

		/**
		 * Repaints only the visible children each time the list scrolls, so a reused row view does
		 * not keep the colour of the row it showed before.
		 */
		public void onScroll(AbsListView l, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			ListView ls = (ListView) l; // 列表
			myAdapter lstAda = (myAdapter) ls.getAdapter(); // 列表适配器
			int selIndex = lstAda.GetSelItem(); // 当前选中项索引

			// 设置不同的背景色做个区分
			for (int i = 0; i < visibleItemCount; i++) {
				View item = ls.getChildAt(i); // 子项
				if (item == null)
					continue;
				// Child index i counts from the first visible row, so adding firstVisibleItem
				// turns it into an adapter position. For example, with firstVisibleItem 5, child 2
				// is row 7.
				if (i + firstVisibleItem == selIndex) { // 如果是当前选中项
					item.setBackgroundColor(lstAda.GetItemSelColor());
				} else {
					item.setBackgroundColor(lstAda.GetItemBackColor());
				}
			}

		}
	}

}
