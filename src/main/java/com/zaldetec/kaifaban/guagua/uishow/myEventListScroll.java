/*
 * Paints the rows of a script-built list while it scrolls, so that the selected row keeps its
 * highlight. Row views are reused as the list scrolls, so each onScroll repaints every visible
 * child from the adapter's colours.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.myScrollView;

public class myEventListScroll implements 	AbsListView.OnScrollListener{
	private myUI mMyUI = null;

	public myEventListScroll(){

	}
	public myEventListScroll(myUI ui){
		mMyUI = ui;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Every onScroll callback adds one to the shared static counter myScrollView.scroll,
		// including calls where the adapter is null.
		myScrollView.scroll = myScrollView.scroll + 1;
		ListView lv = (ListView)view;
		myAdapter a = (myAdapter)lv.getAdapter();
		if (a == null)
			return ;
		int sel = 0;
		// The selected position comes from myUI when a myUI was given; otherwise it comes from the
		// adapter's own stored selection.
		if (mMyUI != null) {
			sel = mMyUI.getListSel(view);
		}else {
			a = (myAdapter)view.getAdapter();
			sel = a.GetSelItem();
		}
		for(int j = 0; j < visibleItemCount; j++){
			View item = lv.getChildAt(j);
			if (item != null) {
				// Child j sits at adapter position firstVisibleItem + j. For example, with
				// firstVisibleItem 10 and sel 12, only child 2 gets the selected colour. The text
				// colour is changed only when the two text colours differ and the child is a
				// TextView.
				if ((j + firstVisibleItem) == sel) {
					item.setBackgroundColor(a.GetItemSelColor());
					if ((a.GetSelItemTextColor() != a.GetItemTextColor()) && (item instanceof TextView)) {
						((TextView)item).setTextColor(a.GetSelItemTextColor());
			        }
				} 
				else {
					item.setBackgroundColor(a.GetItemBackColor());
					if ((a.GetSelItemTextColor() != a.GetItemTextColor()) && (item instanceof TextView)) {
						((TextView)item).setTextColor(a.GetItemTextColor());
			        }
				}
			}
		}
	}

}
