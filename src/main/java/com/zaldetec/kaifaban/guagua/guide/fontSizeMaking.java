/*
 * Lets the user pick the font size for the tip being made, from a dialog that lists sizes 5 to 39.
 * messageBox fills the list and stores the list view and dialog in static fields that the
 * listeners read, so it must run first. A row tap marks the selection and recolors the on-screen
 * rows. OK stores the chosen size in FloatingGuideTipMaking.sSize and resizes the text of the
 * first guideTipMakingWindow if that window list exists. Unlike fontSize, nothing is written to
 * storage here; the value lives only in the static field.
 */
package com.zaldetec.kaifaban.guagua.guide;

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
import com.zaldetec.kaifaban.guagua.floating.FloatingGuideTipMaking;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.List;

public class fontSizeMaking {
	
	static Context mContext;
	static ListView mListView;
	static AlertDialog mBackDialog;
	
	static View edit3Layout;
	
	static AlertDialog mNewColorDialog;
	
	
    public static void  messageBox(final Context context)
    {
    	
    	mContext = context;
    	
    	//listview
        View layout_listviwe1 = LayoutInflater.from(context).inflate(R.layout.guagua_list1_view,null);
        mListView = (ListView)layout_listviwe1.findViewById(R.id.listView1); 
        
        my_text4_Adapter adapter = new my_text4_Adapter(context);
        List<String> list = getFontSize();
        
        for(int i = 0;i < list.size();i++)
        {
        	String str = list.get(i);
        	
        	my_text4_item item = new my_text4_item(mListView.getContext());
        	// Every row has the same label, and the size string is the third text argument, which
        	// okSelClick reads back through getItemText3.
        	item.createItem("●","字体大小",str,">");
        	adapter.addItem(item);
        }
 
        mListView.setAdapter(adapter);
        
        mListView.setOnItemClickListener(new backListEvent());
        mListView.setOnScrollListener(new myEventListScroll());
        
        mBackDialog = messageBox.layout_YesNo(context, "字体大小", layout_listviwe1,"确定",new okSelClick(), "取消", null);
    }
    
  
    
    private static void SetFontSize(String sSize)
    {
    	// Falls back to 12 when the text is not all digits, while "8" becomes 8.
    	int iSize = 12;
    	if(Util.isAllNum(sSize))
    	{
    		iSize = new Integer(sSize);
    	}
    	
    	// Stored even when no window is open, so FloatingGuideTipMaking holds the value for later
    	// use.
    	FloatingGuideTipMaking.sSize = iSize;  
    	
    	//即时更新
    	if(FloatingShow.guideTipMakingWindow != null)
    	{
    		// Only the first window is resized. setTextSize with a plain number uses sp units.
    		FloatingShow.guideTipMakingWindow.get(0).text2.setTextSize(iSize);
    	}
    	
    }
    
	/**
	 * getChildAt covers only on-screen rows and returns null beyond them, which the null check
	 * skips. The tapped row is matched by identity with v.
	 */
	public static class backListEvent implements AdapterView.OnItemClickListener {


		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int arg2,
				long arg3) {
			ListView list = (ListView)arg0;
			my_text4_Adapter screenlist = (my_text4_Adapter)list.getAdapter();
			
			screenlist.SetSelItem(arg2);  
			
			//想把所有的项背景色还原
			for(int i = 0;i < list.getCount();i++)
			{
				View v1 = list.getChildAt(i);  
				if(v1 != null)
				{
					if(v1 == v)
					{
						v1.setBackgroundColor(screenlist.GetItemSelColor());
					}
					else
					{
						v1.setBackgroundColor(screenlist.GetItemBackColor());
					}
				}
			}

		}
    }   
	
	public static class  myEventListScroll implements AbsListView.OnScrollListener
	{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			View v1;
			ListView list = (ListView)view;
			myAdapter screenlist = (myAdapter)list.getAdapter();
			int index = screenlist.GetSelItem();
			for(int i = 0;i < visibleItemCount;i++)
			{
				v1 = list.getChildAt(i);  
				if( v1 != null)
				{
					// Child slot i shows position firstVisibleItem+i, so with firstVisibleItem 3
					// and selection 5, child 2 gets the selected color.
					if((i+firstVisibleItem) == index)
					{
						v1.setBackgroundColor(screenlist.GetItemSelColor());;
					}
					else
					{
						v1.setBackgroundColor(screenlist.GetItemBackColor());
					}
				}
				
			}
		}


		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
	}
	
	private static class okSelClick implements DialogInterface.OnClickListener
	{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			my_text4_Adapter adapter = (my_text4_Adapter)mListView.getAdapter();
			// GetSelItem is a list index: index 0 holds "5" and index 34 holds "39".
			SetFontSize(adapter.getItemText3(adapter.GetSelItem()));
			mBackDialog.cancel();
		}
		
	}
	
    private static List<String> getFontSize()
    {
    	List<String> list = new ArrayList<String>();
    	
        // Yields 35 entries, "5" through "39".
        for(int i = 5;i < 40;i++)
        {
        	list.add(""+i);
        }
    	
        
    	return list;
    }


}
