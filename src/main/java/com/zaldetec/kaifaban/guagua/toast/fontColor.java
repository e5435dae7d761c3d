/*
 * Shows a dialog of preset font colours with a final custom-colour row, and passes the chosen
 * "RGB(r,g,b)" text to FloatingToastSetting.TextColor before refreshing the toast settings window.
 * messageBox builds the list and stores the list view, dialogs and context in static fields that
 * the listener classes read later, so it must run before any of them fire. Clicking a row records
 * it in the adapter and repaints the highlights. Clicking the last row opens a second dialog where
 * R, G and B are typed in, and the scroll listener keeps the highlight on the selected row.
 */
package com.zaldetec.kaifaban.guagua.toast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.editview.disableEditSelect;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.FloatingToastSetting;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.List;

public class fontColor 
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
			
			// A preset splits into a name and an "RGB(...)" value, which becomes the item's third
			// text and also colours its swatch. The custom row has no "=", so it keeps its whole
			// text and shows ">" instead.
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
		// Kept in a field so both OK handlers can close this list dialog once a colour is applied.
		mBackDialog = messageBox.layout_YesNo(context,"字体色", inflateView, "确定", new okSelClick(),"取消",null);
	}
	
	private static class okSelClick implements DialogInterface.OnClickListener 
	{
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
		  my_text4_Adapter adapter = (my_text4_Adapter)mListView.getAdapter();
		  int i = adapter.GetSelItem();
		  // OK does nothing while the custom row is selected, because that row carries no colour
		  // text; its value comes through newColorOk instead.
		  if(i!= adapter.getCount()-1)
		  {
			  SetFontColor(adapter.getItemText3(adapter.GetSelItem()));
			  mBackDialog.cancel();
		  }
		}
	}
	
	//列表滚动事件
	public static class myEventListScroll implements AbsListView.OnScrollListener 
	{
		public void onScrollStateChanged(AbsListView view, int scrollState) 
		{
		}
		
		/**
		 * Child views are reused while scrolling, so each visible child i is repainted by
		 * comparing its list position firstVisibleItem + i with the selected index.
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
		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) 
		{
			ListView listView = (ListView)arg0;
			my_text4_Adapter adapter = (my_text4_Adapter)listView.getAdapter();
			adapter.SetSelItem(arg2);
			
			// getChildAt returns null for indexes past the visible children, so only on-screen
			// rows are repainted, and the clicked row is matched by view identity.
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
			
			// Relies on the custom-colour entry being the last item returned by getColor, so new
			// presets must go before it.
			if(arg2 == adapter.getCount()-1)
				newColor();
		}
	}
	
	private static void newColor()
	{
		// 加载布局管理器
		LayoutInflater inflate = LayoutInflater.from(mContext);
		edit3Layout = inflate.inflate(R.layout.guagua_edit3_view, null);
		mNewColorDialog = messageBox.layout_YesNo(mContext,"自定义颜色", edit3Layout, "确定", new newColorOk(),"取消", new cancelClick());
	}
	
	private static class newColorOk implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface arg0, int arg1)
		{
			EditText t1 = (EditText)edit3Layout.findViewById(R.id.editText1);
			EditText t2 = (EditText)edit3Layout.findViewById(R.id.editText2);
			EditText t3 = (EditText)edit3Layout.findViewById(R.id.editText3);
			if(Ones.emulator)
			{
				disableEditSelect.DisableSelect(t1);
				disableEditSelect.DisableSelect(t2);
				disableEditSelect.DisableSelect(t3);
			}
			
			String p1 = t3.getText().toString();//R
			String p2 = t1.getText().toString();//G
			String p3 = t2.getText().toString();//B
			
			// Each channel must pass Util.isAllNum. On the first failure, setButClickNoQuit gets
			// false, the title names the bad channel, and nothing is applied.
			if(!Util.isAllNum(p1))
			{
				messageBox.setButClickNoQuit(mNewColorDialog,false);
				mNewColorDialog.setTitle("R值错误,必须全数字!");
				return;
			}
			if(!Util.isAllNum(p2))
			{
				messageBox.setButClickNoQuit(mNewColorDialog,false);
				mNewColorDialog.setTitle("G值错误,必须全数字!");
				return;
			}
			if(!Util.isAllNum(p3))
			{
				messageBox.setButClickNoQuit(mNewColorDialog,false);
				mNewColorDialog.setTitle("B值错误,必须全数字!");
				return;
			}
			
			// Inputs R=10, G=20 and B=30 build "RGB(10,20,30)", the same form the presets carry.
			SetFontColor("RGB("+p1+","+p2+","+p3+")");
			mBackDialog.cancel();
			// Passing true here after success, as cancelClick does on cancel, undoes the false set
			// by any failed attempt.
			messageBox.setButClickNoQuit(mNewColorDialog,true);
		}
	}
	
	private static class cancelClick implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface arg0, int arg1)
		{
			messageBox.setButClickNoQuit(mNewColorDialog,true);
		}	
	}
	
	private static List<String> getColor()
	{
		List<String> lst = new ArrayList<String>();
		lst.add("黑色=RGB(0,0,0)");
		lst.add("白色=RGB(255,255,255)");
		lst.add("红色=RGB(255,0,0)");
		lst.add("绿色=RGB(0,255,0)");
		lst.add("蓝色=RGB(0,0,255)");
		lst.add("黄色=RGB(255,255,0)");
		lst.add("紫色=RGB(255,0,255)");
		lst.add("青色=RGB(0,255,255)");
		lst.add("深灰色=RGB(127,127,127)");
		lst.add("浅灰色=RGB(195,195,195)");
		lst.add("深红色=RGB(136,0,21)");
		lst.add("褐色=RGB(185,122,87)");
		lst.add("粉红色=RGB(255,174,201)");
		lst.add("橙色=RGB(255,127,39)");
		lst.add("金色=RGB(255,201,14)");
		lst.add("浅黄色=RGB(239,228,176)");
		lst.add("深绿色=RGB(34,177,76)");
		lst.add("浅绿色=RGB(181,230,29)");
		lst.add("青绿色=RGB(0,162,232)");
		lst.add("浅青色=RGB(153,217,234)");
		lst.add("靛青色=RGB(63,72,204)");
		lst.add("蓝灰色=RGB(112,146,190)");
		lst.add("深紫色=RGB(163,73,164)");
		lst.add("浅紫色=RGB(200,191,231)");
		lst.add("自定义颜色");
		return lst;
	}
	
	/**
	 * The shared setting is written first, then FloatingShow.toastSettingWindow is asked to apply
	 * it, so that window must already exist.
	 */
	private static void SetFontColor(String text)
	{
		FloatingToastSetting.TextColor = text;
		FloatingShow.toastSettingWindow.setFontColor();
	}
}
