/*
 * Fills a list in the given layout with four template entries and, on a tap, highlights the row
 * and starts the matching template on the same layout. bindingEvent must run first, because it
 * attaches the listener and stores the dialog that each template's init receives. Every tap
 * creates a new template object.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.script.moban.lua.luaMoBan;
import com.zaldetec.kaifaban.guagua.script.moban.lua.luaNetworkMoBan;
import com.zaldetec.kaifaban.guagua.script.moban.networkMoBan;
import com.zaldetec.kaifaban.guagua.script.moban.pluginMoBan;

public class moBan
{

	RelativeLayout mLayout;
	AlertDialog mFunDialog;
	
	public moBan(RelativeLayout layout)
	{
		mLayout=layout;
	}

	public void bindingEvent(final AlertDialog funDialog)
	{

		mFunDialog=funDialog;
		// 事件

		ListView mListView = (ListView) mLayout
				.findViewById(R.id.listView2);

		// The array order fixes the positions that onItemClick maps to template classes;
		// reordering the entries changes which template each row opens.
		String[] files = new String[4];
		files[0] = "插件模版";
		files[1] = "LUA模版";
		files[2] = "网络插件模版";
		files[3] = "网络LUA模版";

		mListView.setAdapter(new myAdapter(
				mListView.getContext(), files));

		mListView.setOnItemClickListener(new myListView2Click());

	}

	class myListView2Click implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
								long id)
		{
			ListView listview = (ListView) parent;
			final myAdapter adapter = (myAdapter) listview
					.getAdapter();

			adapter.SetSelItem(pos);
			// The loop runs to getCount, but only rows that currently exist as children are
			// returned, so null entries are skipped.
			for (int i = 0; i < listview.getCount(); i++)
			{
				View item = listview.getChildAt(i);
				if (item != null)
				{
					if (item == view)
						item.setBackgroundColor(adapter
								.GetItemSelColor());
					else
						item.setBackgroundColor(adapter
								.GetItemBackColor());

				}
			}

			// Positions outside 0 to 3 start no template.
			if (pos == 0)
			{
				// 插件模版
				new pluginMoBan(mLayout).init(mFunDialog);

			}else if (pos == 1)
			{
				// lua模版
				new luaMoBan(mLayout).init(mFunDialog);

			}else if (pos == 2)
			{
				// 网络插件模版
				new networkMoBan(mLayout).init(mFunDialog);

			}else if (pos == 3)
			{
				// 网络LUA模版
				new luaNetworkMoBan(mLayout).init(mFunDialog);
			}
		}
	}
	
}
