/*
 * Shows a titled list of strings with check-style selection inside a dialog with two buttons. show
 * inflates the layout and fills a my_Adapter_Check with the items, pre-selecting every one when
 * isCheck is true. It then wires the list's scroll and click handlers and both buttons, opens the
 * dialog through messageBox and sizes it from the item count. A button given no listener just
 * closes the dialog. The instance keeps the layout and dialog, so callers can read the list
 * through getListView and close the dialog later.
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
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.listview.my_Adapter_Check;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.List;

public class layout_check_yesno {
	/**
	 * Holds the layout from the latest show; getListView reads the list from it.
	 */
	public View mListLayout = null;// 列表界面
	public AlertDialog mDialog = null;
	public layout_check_yesno(){}

	/**
	 * @param titleName
	 *            标题
	 * @param list
	 *            列表集合
	 * @param isCheck
	 *            是否全选
	 * @param okName
	 *            确定
	 * @param okClickListener
	 *            确定事件
	 * @param noClickListener
	 *            放弃、返回、关闭
	 * @return 列表界面
	 */
	public View show(Context context, String titleName, List<String> list,boolean isCheck, String okName,
			OnClickListener okClickListener, String noName, OnClickListener noClickListener) {
		mListLayout = LayoutInflater.from(context).inflate(R.layout.guagua_popup_check_yesno, null);
		/*******************************************************************************************************
		 * 获取界面上的控件
		 * */
		layout_corner.setCornerRadius(mListLayout, 5);
		ListView datalist = (ListView) mListLayout.findViewById(R.id.list);

		my_Adapter_Check	listItemAdapter=new	my_Adapter_Check(context);
		listItemAdapter.SetItemHeight(36);
		listItemAdapter.SetItemBackColor("RGB(255,255,255)");
		listItemAdapter.SetItemTextSize(18);
		listItemAdapter.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		listItemAdapter.setPadding(10, 0, 0, 0);
		// SetSel is called for each index as it is added, so with isCheck every index 0..size-1 is
		// selected.
		for (int i = 0; i < list.size(); i++) {
			if (isCheck) {
				listItemAdapter.SetSel(i);
			}
			listItemAdapter.addItem(list.get(i));
		}
		datalist.setAdapter(listItemAdapter);
		datalist.setOnScrollListener(new eventListScroll());
		datalist.setOnItemClickListener(new eventListSelChange());
		/*******************************************************************************************************
		 * 绑定事件...
		 * */
		bindingEvent(titleName, okName, okClickListener, noName, noClickListener);
		/*******************************************************************************************************
		 * 自动加载dialog效果
		 * */
		mDialog = messageBox.layout_Null(context, mListLayout);
		// Height is 36 per row, matching SetItemHeight(36), plus a fixed 105; width is fixed at
		// 360. For example, 4 items give 4*36+105 = 249.
		messageBox.setDialogSize(mDialog, 360,(listItemAdapter.getCount()*36+105));
		return mListLayout;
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
		// Returns null before show has run.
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
			// Used for either button when the caller passes no listener; it has the same effect as
			// close.
			if (mDialog != null) {
				mDialog.cancel();
				mDialog = null;
			}
		}
	}
	private void bindingEvent(String titleName, String okName, OnClickListener okClickListener, String noName,
			OnClickListener noClickListener) {
		// The inflated layout must contain views with the ids no, yes and title, or the setText
		// calls below throw.
		TextView no = (TextView) mListLayout.findViewById(R.id.no);
		TextView yes = (TextView) mListLayout.findViewById(R.id.yes);
		((TextView) mListLayout.findViewById(R.id.title)).setText(titleName);
		yes.setText(okName);
		no.setText(noName);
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
	}
    /***************************************************************************************
	 *                                  ListView事件
	 ***************************************************************************************
	 * */
	private class	eventListScroll implements OnScrollListener {
		/**
		 * After scrolling, this repaints each visible row's background. Child index i maps to
		 * adapter position firstVisibleItem+i, because the ListView holds only the visible rows as
		 * children.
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
			my_Adapter_Check adp=(my_Adapter_Check)((ListView)parent).getAdapter();
			// The clicked position goes to the adapter's SetSel, then refreshView redraws the
			// rows. What happens to a row that is already selected is decided by the adapter.
			adp.SetSel(position);
			adp.refreshView();
		}
	}
}
