/*
 * Shows a dialog with a Spinner in place of a title, a checkable list of strings and three
 * buttons. show fills a my_Adapter_Check from iconList and a my_Adapter_Combo spinner from
 * noteList. It then binds the yes, no and third buttons and opens and sizes the dialog through
 * messageBox. updateListData swaps in a new list adapter and resizes the dialog, so show must run
 * before it. Any button given no listener just closes the dialog.
 */
package com.zaldetec.kaifaban.guagua.popuplayout;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.listview.my_Adapter_Check;
import com.zaldetec.kaifaban.guagua.listview.my_Adapter_Combo;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.List;

public class layout_combo_check_yesnook {
	/**
	 * Set by show and used later by updateListData and getListView.
	 */
	public View mListLayout = null;// 列表界面
	public AlertDialog mDialog = null;
	public layout_combo_check_yesnook(){}

	/**
	 * 显示带下拉框的列表界面
	 * @param noteList
	 *            下拉框列表
	 * @param iconList
	 *            列表集合
	 * @param okName
	 *            确定
	 * @param okClickListener
	 *            确定事件
	 * @param noClickListener
	 *            放弃、返回、关闭
	 * @return 列表界面
	 */
	public View show(Context context, List<String> noteList, List<String> iconList, String okName,
			OnClickListener okClickListener, String noName, OnClickListener noClickListener,
			String makName, OnClickListener makClickListener) {
		mListLayout = LayoutInflater.from(context).inflate(R.layout.guagua_popup_combo_list_yesnook, null);
		/*******************************************************************************************************
		 * 获取界面上的控件
		 * */
		layout_corner.setCornerRadius(mListLayout, 5);
		ListView datalist = (ListView) mListLayout.findViewById(R.id.list);

		// This code makes no SetSel calls, so it selects no row before display.
		my_Adapter_Check	listItemAdapter=new	my_Adapter_Check(context);
		listItemAdapter.SetItemHeight(36);
		listItemAdapter.SetItemBackColor("RGB(255,255,255)");
		listItemAdapter.SetItemTextSize(18);
		listItemAdapter.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		listItemAdapter.setPadding(10, 0, 0, 0);
		for (int i = 0; i < iconList.size(); i++) {
			listItemAdapter.addItem(iconList.get(i));
		}
		datalist.setAdapter(listItemAdapter);
		datalist.setOnScrollListener(new eventListScroll());
		datalist.setOnItemClickListener(new eventListSelChange());
		/*******************************************************************************************************
		 * 绑定事件...
		 * */
		bindingEvent(context,noteList, okName, okClickListener, noName, noClickListener,
				makName,makClickListener);
		/*******************************************************************************************************
		 * 自动加载dialog效果
		 * */
		mDialog = messageBox.layout_Null(context, mListLayout);
		// Height is 36 per row plus a fixed 105, by a fixed width of 360. For example, 6 items
		// give 321.
		messageBox.setDialogSize(mDialog, 360,(listItemAdapter.getCount()*36+105));
		return mListLayout;
	}
	public void updateListData(List<String> iconList,Context context){
		// Depends on mListLayout and mDialog from show; before show has run, this line throws
		// NullPointerException.
		ListView datalist = (ListView) mListLayout.findViewById(R.id.list);

		// A new adapter replaces the old one, so selections held by the previous adapter are not
		// carried over.
		my_Adapter_Check	listItemAdapter=new	my_Adapter_Check(context);
		listItemAdapter.SetItemHeight(36);
		listItemAdapter.SetItemBackColor("RGB(255,255,255)");
		listItemAdapter.SetItemTextSize(18);
		listItemAdapter.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		listItemAdapter.setPadding(10, 0, 0, 0);
		for (int i = 0; i < iconList.size(); i++) {
			listItemAdapter.addItem(iconList.get(i));
		}
		datalist.setAdapter(listItemAdapter);
		// The handlers read the adapter back from the ListView, so after re-registering they act
		// on the new adapter.
		datalist.setOnScrollListener(new eventListScroll());
		datalist.setOnItemClickListener(new eventListSelChange());
		// Resizes to the new count; for example, going from 3 to 8 items changes the height from
		// 213 to 393.
		messageBox.setDialogSize(this.mDialog, 360,(listItemAdapter.getCount()*36+105));
	}
	/**
	 * 关闭
	 */
	public void close() {
		// A second call does nothing, because the field is cleared after cancel.
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
	}

	/**
	 * 得到ListView对象
	 * */
	public ListView getListView() {
		if (mListLayout != null)
			return (ListView) mListLayout.findViewById(R.id.list);
		return null;
	}

	/***************************************************************************************
	 *                                  事件...
	 * *************************************************************************************
	 * */
	private class quitClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The default handler for any of the three buttons that has no listener.
			if (mDialog != null) {
				mDialog.cancel();
				mDialog = null;
			}
		}
	}
	private void bindingEvent(Context context,List<String> noteList, String okName, OnClickListener okClickListener,
			String noName,
			OnClickListener noClickListener, String makName,OnClickListener makClickListener) {
		TextView no = (TextView) mListLayout.findViewById(R.id.no);
		TextView yes = (TextView) mListLayout.findViewById(R.id.yes);
		// In this layout, the id title refers to a Spinner rather than a TextView.
		Spinner combo = (Spinner)mListLayout.findViewById(R.id.title);
		TextView mark = (TextView)mListLayout.findViewById(R.id.ok);

		// The spinner's entries come from noteList, and SetEvent is given the spinner itself after
		// the adapter is attached.
		my_Adapter_Combo	listItemAdapter=new	my_Adapter_Combo(context,noteList);
		listItemAdapter.SetItemSelColor("RGB(255,255,255)");
		/*******************************************************************************************************
		 * 显示下拉框；
		 * */
		combo.setAdapter(listItemAdapter);
		listItemAdapter.SetEvent(combo);
		/*******************************************************************************************************
		 * 按扭名称
		 * */
		yes.setText(okName);
		no.setText(noName);
		// The third button, with id ok, shows makName and gets makClickListener.
		mark.setText(makName);
		/**********************************************************************/
		if (okClickListener != null)
			yes.setOnClickListener(okClickListener);
		else
			yes.setOnClickListener(new quitClick());
		/**********************************************************************/
		if (noClickListener != null)
			no.setOnClickListener(noClickListener);
		else
			no.setOnClickListener(new quitClick());
		/**********************************************************************/
		if (makClickListener != null)
			mark.setOnClickListener(makClickListener);
		else
			mark.setOnClickListener(new quitClick());
	}
    /***************************************************************************************
	 *                                  ListView事件
	 ***************************************************************************************
	 * */
	private class	eventListScroll implements OnScrollListener {
		/**
		 * The cast below holds because both show and updateListData install a my_Adapter_Check on
		 * this list.
		 */
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			ListView sel=(ListView)view;
			my_Adapter_Check adp=(my_Adapter_Check)sel.getAdapter();
			List<Integer> mSel=adp.GetSelItems();

			for (int i = 0; i < visibleItemCount; i++) {
				View	item=sel.getChildAt(i);
				if(item!=null){
					int	position=i + firstVisibleItem;
					if(mSel.contains(position)){
						item.setBackgroundColor(adp.GetItemBackColor());
					}else{
						item.setBackgroundColor(adp.GetItemBackColor());
					}
				}
			}
		}
		public void onScrollStateChanged(AbsListView view, int scrollState) {}
	}
	private	class	eventListSelChange implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The same cast holds here for the same reason: only a my_Adapter_Check is ever set on
			// this ListView.
			my_Adapter_Check adp=(my_Adapter_Check)((ListView)parent).getAdapter();
			// SetSel records the clicked position, and refreshView then redraws the rows.
			adp.SetSel(position);
			adp.refreshView();
		}
	}
}
