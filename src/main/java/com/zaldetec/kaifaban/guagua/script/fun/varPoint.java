/*
 * Fills listView2 in the given layout with three variable categories. A click on a row highlights
 * it and opens a varName view for that category. The layout and dialog are static fields, so the
 * most recent constructor and bindingEvent call apply to every instance, and bindingEvent must
 * follow the constructor.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;

public class varPoint {
	static AlertDialog mFunDialog;
	static RelativeLayout mLayout;
	public varPoint(RelativeLayout layout)
	{
		mLayout=layout;
	}
	public void bindingEvent(AlertDialog funDialog)
	{
		mFunDialog=funDialog;
		ListView mFun = (ListView) mLayout.findViewById(R.id.listView2);
		String[] funName=new String[]{"工程变量","插件变量","未使用变量"};
		myAdapter adapter=new myAdapter(mFun.getContext(),funName);
		mFun.setAdapter(adapter);
		mFun.setOnItemClickListener(new myListView2Click());
	}
	class myListView2Click  implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ListView listView = (ListView) parent;
			myAdapter listAdapter = (myAdapter) listView.getAdapter();
			listAdapter.SetSelItem(position);
			// getChildAt returns null for rows that are not on screen, so only visible rows are
			// repainted.
			for (int i = 0; i < listView.getCount(); i++) {
				View item = listView.getChildAt(i);
				if (item != null) {
					if (item == view)
						item.setBackgroundColor(listAdapter.GetItemSelColor());
					else
						item.setBackgroundColor(listAdapter.GetItemBackColor());
				}
			}
			// the "unused variables" entry maps to type 10
			int selv=position;
			// Positions 0 and 1 pass through unchanged as types 0 and 1.
			if(selv==2)
				selv=10;
			// A fresh varName is built on each click, sharing the same layout and dialog.
			varName vn=new varName(mLayout);
			vn.bindingEvent(selv,mFunDialog);
		}
	}
}
