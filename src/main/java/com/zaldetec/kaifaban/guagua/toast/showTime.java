/*
 * Lets the user pick how long a toast stays on screen from a list of 0 and 1 to 30 seconds, stores
 * the choice in FloatingToastSetting.Timer in milliseconds, and refreshes the toast settings
 * window. messageBox builds the list and keeps the list view and dialog in static fields that the
 * OK listener reads. Row clicks record the selection in the adapter, and the scroll listener keeps
 * the selected row highlighted as views are reused.
 */
package com.zaldetec.kaifaban.guagua.toast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.FloatingToastSetting;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.List;

public class showTime 
{
	static ListView mListView;
	static AlertDialog mNewColorDialog;
	static AlertDialog mBackDialog;
	static View edit3Layout;
	static Context mContext;

	public static void messageBox(Context context) 
	{
		mContext = context;
		// 加载布局管理器
		LayoutInflater inflate = LayoutInflater.from(context);
		View inflateView = inflate.inflate(R.layout.guagua_list1_view, null);

		mListView = (ListView)inflateView.findViewById(R.id.listView1);
		my_text4_Adapter adapter = new my_text4_Adapter(context);
		List<String> t = getColor();
		for(int i=0;i<t.size();i++)
		{
			String tn = t.get(i);

			// Every entry contains "=", so each row's third text is its seconds value, which
			// okSelClick later reads.
			String[] tns = tn.split("=");
			my_text4_item WM1 = new my_text4_item(mListView.getContext());
			if(tns.length==2)
			{
				WM1.createItem("●",tns[0], tns[1],"");
				WM1.setText4Back(tns[1]);
			}
			else
				WM1.createItem("●", tn, "",">");
			adapter.addItem(WM1);
		}
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new backListEvent());
		mListView.setOnScrollListener(new myEventListScroll());
		mBackDialog = messageBox.layout_YesNo(context,"显示时间", inflateView, "确定", new okSelClick(),"取消",null);
	}

	private static class okSelClick implements DialogInterface.OnClickListener 
	{
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
		    my_text4_Adapter adapter = (my_text4_Adapter)mListView.getAdapter();
			// This list has no custom row, so OK always applies the selected row and then closes
			// the list dialog.
			SetShowTime(adapter.getItemText3(adapter.GetSelItem()));
			mBackDialog.cancel();
		}
	}

	public static class myEventListScroll implements AbsListView.OnScrollListener 
	{
		public void onScrollStateChanged(AbsListView view, int scrollState) 
		{
		}

		/**
		 * Scrolling recycles child views, so each visible child is repainted by comparing
		 * firstVisibleItem + i with the selected index.
		 */
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
		{	
			ListView mListView = (ListView)view;
			myAdapter adapter = (myAdapter)mListView.getAdapter();
			if(adapter==null) return;

			int selItem = adapter.GetSelItem();
			for (int i = 0; i < visibleItemCount; i++)
			{
				View view1 = mListView.getChildAt(i);
				if(view1 != null)
				{
					if(firstVisibleItem+i == selItem)
						view1.setBackgroundColor(adapter.GetItemSelColor());
					else
						view1.setBackgroundColor(adapter.GetItemBackColor());
				}
			}
		}
	}

	private static class backListEvent implements AdapterView.OnItemClickListener 
	{
		public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) 
		{
			ListView listView = (ListView)arg0;
			my_text4_Adapter adapter = (my_text4_Adapter)listView.getAdapter();
			adapter.SetSelItem(arg2);

			// getChildAt returns null beyond the visible children, so only on-screen rows are
			// repainted.
			for (int i = 0; i < listView.getCount(); i++)
			{
				View view1 = listView.getChildAt(i);
				if(view1 != null)
				{
					if(view1==v)
						view1.setBackgroundColor(adapter.GetItemSelColor());
					else
						view1.setBackgroundColor(adapter.GetItemBackColor());
				}
			}
		}
	}

	private static List<String> getColor()
	{
		List<String> lst = new ArrayList<String>();
		// The first row carries 0 and the loop adds 1 to 30, so row k holds k seconds.
		lst.add("永久显示=0");
		for(int i=1;i<31;i++)
			lst.add("显示时间(秒)="+i);

		return lst;
	}

	private static void SetShowTime(String text)
	{
		// Seconds become milliseconds: row 5 yields "5" and a Timer of 5000, and the first row
		// yields 0.
		FloatingToastSetting.Timer = new Integer(text)*1000;
		FloatingShow.toastSettingWindow.setShowTime();
	}
}
