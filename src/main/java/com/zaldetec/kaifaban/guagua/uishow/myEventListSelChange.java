/*
 * Handles clicks on a script-built list. A click stores the clicked position in the adapter,
 * repaints the attached rows, and starts the list's selection-change script through myEventRun.
 * The script runs only when the position differs from the sel field of the list's myList entry in
 * myUI. A lookup scans myUI's parallel views, viewPro and viewType arrays, where type 5 marks a
 * list.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.listview.myAdapter;

public class myEventListSelChange implements 	AdapterView.OnItemClickListener{

	private myUI mMyUI;
	public myEventListSelChange(myUI ui){
		mMyUI = ui;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ListView lv = (ListView)parent;		
		myAdapter a = (myAdapter)lv.getAdapter();
		if (a == null)
			return ;
		// The clicked position is stored in the adapter first, so later repaints such as
		// myEventListScroll highlight the same row.
		a.SetSelItem(position);
		// The loop runs up to getCount, but getChildAt returns null past the attached children, so
		// only rows on screen are repainted.
		for(int j = 0; j < lv.getCount(); j++){
			View item = lv.getChildAt(j);
			if (item != null) {
				// The clicked row is found by object identity with the clicked view, not by
				// position.
				if (item == view) {
					if (mMyUI != null) {
						// The event runs only on a real change, so clicking the already-selected
						// row repaints it but starts no script.
						if (isSelChange(parent,position)) {
							mMyUI.changeListSel(parent,position);
							String event = this.getSelChangeEvent(parent.getId());
							if (event.length() > 0)
								myEventRun.run(event, parent.getId());
						}
					}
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
	public void selItemChange(ListView lv,int position){
		myAdapter a = (myAdapter)lv.getAdapter();
		for(int j = 0; j < lv.getCount(); j++){
			View item = lv.getChildAt(j);
			if (item != null) {
				// Here the child index j is compared directly with position. The event starts for
				// the matching child without any isSelChange check.
				if (j == position) {
					String event = this.getSelChangeEvent(lv.getId());
					if (event.length() > 0)
						myEventRun.run(event, lv.getId());
					item.setBackgroundColor(a.GetItemSelColor());
				}
				else {
					item.setBackgroundColor(a.GetItemBackColor());
				}
			}
		}
	}
	/**
	 * Matches the list by view identity. It returns false when the view is not a type-5 entry, so
	 * no event fires for unknown lists.
	 */
	public boolean isSelChange(View view,int sel){
		int vl = mMyUI.viewType.length;
		for(int j = 0; j < vl ; j++){
			// view type 5: list
			if (mMyUI.viewType[j] == 5) {
				if (mMyUI.views[j] == view) {
					return ((myList)mMyUI.viewPro[j]).sel != sel;
				}
			}
		}
		return false;
	}
	/**
	 * Finds the entry by its myView id. It returns an empty string when no list has that id, and
	 * callers treat that as "no event".
	 */
	private String getSelChangeEvent(int id){
		int vl = mMyUI.views.length;
		for(int j = 0; j < vl; j++){
			myView mv =  (myView)mMyUI.viewPro[j];
			if (mv != null) {
				if (mv.id == id) {
					if (mMyUI.viewType[j] == 5) {
						return ((myList)mMyUI.viewPro[j]).selChangeEvent;
					}
				}
			}
		}
		return "";
	}

}
