/*
 * Lets the user pick a font color for the tip being made, from a dialog that lists 24 named RGB
 * colors plus a final custom entry. messageBox builds the list and the dialog and stores the list
 * view, context and dialog in static fields. The listener classes read those fields later, so
 * messageBox must run before any of them fire. Tapping a row marks it selected and recolors the
 * visible rows, and tapping the last row opens a second dialog with three number fields.
 * Confirming either dialog produces an "RGB(r,g,b)" string, which SetFontColor stores in
 * FloatingGuideTipMaking.sColor and shows on the live tip window if one exists.
 */
package com.zaldetec.kaifaban.guagua.guide;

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
import com.zaldetec.kaifaban.guagua.floating.FloatingGuideTipMaking;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.List;

public class fontColorMaking {
	/**
	 * Holds the inflated custom-color layout. newColor sets it and newColorOk reads it, so it
	 * always refers to the most recently opened custom dialog.
	 */
	static View edit3Layout;
	
	static Context mContext;
	static ListView mListView;
	static AlertDialog mBackDialog;
	static AlertDialog mNewColorDialog;
	
    public static void  messageBox(final Context context)
    {
    	
    	// Kept for newColor, which runs later from a click listener that has no context of its
    	// own.
    	mContext = context;
    	
    	//listview
        View layout_listviwe1 = LayoutInflater.from(context).inflate(R.layout.guagua_list1_view,null);
        mListView = (ListView)layout_listviwe1.findViewById(R.id.listView1); 
        
        my_text4_Adapter adapter = new my_text4_Adapter(context);
        List<String> list = getColor();
        
        for(int i = 0;i < list.size();i++)
        {
        	String str = list.get(i);
        	// Splitting on "=" turns "黑色=RGB(0,0,0)" into the name and the RGB string. The custom
        	// entry has no "=" and yields a single part.
        	String[] list_item = str.split("=");
        	
        	my_text4_item item = new my_text4_item(mListView.getContext());
        	if(list_item.length == 2)
        	{
        		// The RGB string is the third text argument, which okSelClick later reads back
        		// through getItemText3 as the color to apply.
        		item.createItem("●",list_item[0],list_item[1],"");
        		item.setText4Back(list_item[1]);
        	}
        	else
        	{
        		// The custom entry gets no color value and a ">" marker instead.
        		item.createItem("●",str,"",">");
        	}
        	adapter.addItem(item);
        }
 
        mListView.setAdapter(adapter);
        
        mListView.setOnItemClickListener(new backListEvent());
        mListView.setOnScrollListener(new myEventListScroll());
        
        // Only the OK button has a listener here, and okSelClick applies the choice.
        mBackDialog = messageBox.layout_YesNo(context, "字体色", layout_listviwe1,"确定",new okSelClick(), "取消", null);
    }
    
    /**
     * Opened only when the last list row is tapped. Each call replaces the shared edit3Layout and
     * mNewColorDialog.
     */
    private static void newColor()
    {
    	//edit3
		edit3Layout = LayoutInflater.from(mContext).inflate(R.layout.guagua_edit3_view, null);
        mNewColorDialog = messageBox.layout_YesNo(mContext, "自定义颜色",edit3Layout ,"确定",new newColorOk(), "取消", new cancelClick());
    } 
    
    private static void SetFontColor(String sColor)
    {
    	// The live text is recolored only when the window list exists, and only its first element.
    	// The string is stored in sColor below in every case, even with no tip window open.
    	if(FloatingShow.guideTipMakingWindow != null)
    	{
			int iColor = Util.getColor(sColor);
			FloatingShow.guideTipMakingWindow.get(0).text2.setTextColor(iColor);
    	}
    	
    	FloatingGuideTipMaking.sColor = sColor;

    }
    
	/**
	 * getChildAt indexes only the rows currently on screen and returns null past them, so the loop
	 * over getCount skips off-screen positions. The tapped row is found by identity with v, not by
	 * position.
	 */
	private static class backListEvent implements AdapterView.OnItemClickListener {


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
			

			// The last position is the custom entry from getColor (index 24), so selecting it
			// opens the RGB entry dialog.
			if(arg2 == screenlist.getCount()-1)
			{
				newColor();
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
			// Returns early when the list has no adapter.
			if(screenlist == null)
				return;
			
			int index = screenlist.GetSelItem();
			for(int i = 0;i < visibleItemCount;i++)
			{
				v1 = list.getChildAt(i);  
				if( v1 != null)
				{
					// Child slot i shows adapter position firstVisibleItem+i. With
					// firstVisibleItem 10 and selection 12, child 2 is highlighted. Colors are
					// reapplied on every scroll because a child slot shows a different position
					// once the list has moved.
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
			// OK does nothing while the custom entry is selected; in that case newColorOk applies
			// the color.
			if(adapter.GetSelItem() != (adapter.getCount()-1))
			{
				SetFontColor(adapter.getItemText3(adapter.GetSelItem()));
				mBackDialog.cancel();
			}
		}
		
	}
	
	
	private static class newColorOk implements DialogInterface.OnClickListener
	{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			EditText remark1 = (EditText)edit3Layout.findViewById(R.id.editText1);
			EditText remark2 = (EditText)edit3Layout.findViewById(R.id.editText2);
			EditText remark3 = (EditText)edit3Layout.findViewById(R.id.editText3);
			
	    	if(Ones.emulator)
	    	{
            	disableEditSelect.DisableSelect(remark1);
            	disableEditSelect.DisableSelect(remark2);
            	disableEditSelect.DisableSelect(remark3);
	    	}
			
			// The fields map as editText3 to red, editText1 to green and editText2 to blue.
			String sr = remark3.getText().toString();
			String sg = remark1.getText().toString();
			String sb = remark2.getText().toString();
			
			// Fields are checked in R, G, B order and only the first failure is reported. On bad
			// input the dialog is flagged with setButClickNoQuit(false), the error goes into its
			// title, and nothing is applied.
			if(Util.isAllNum(sr) == false)
			{
				messageBox.setButClickNoQuit(mNewColorDialog, false);
				mNewColorDialog.setTitle("R值错误,必须全数字!");
				return;
			}
			
			if(Util.isAllNum(sg) == false)
			{
				messageBox.setButClickNoQuit(mNewColorDialog, false);
				mNewColorDialog.setTitle("G值错误,必须全数字!");
				return;
			}

			if(Util.isAllNum(sb) == false)
			{
				messageBox.setButClickNoQuit(mNewColorDialog, false);
				mNewColorDialog.setTitle("B值错误,必须全数字!");
				return;
			}
			
			// With R 255, G 0 and B 128 this applies "RGB(255,0,128)", the same form as the preset
			// entries, and then closes the color list too.
			SetFontColor("RGB("+sr+","+sg+","+sb+")");
			mBackDialog.cancel();
			messageBox.setButClickNoQuit(mNewColorDialog, true);
		}
		
	}
	
	private static class cancelClick implements DialogInterface.OnClickListener
	{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Resets the flag that a failed check in newColorOk may have set to false.
			messageBox.setButClickNoQuit(mNewColorDialog, true);
		}
		
	}
	
    /**
     * The custom entry must stay last, because the click handler and okSelClick find it at
     * getCount()-1.
     */
    private static List<String> getColor()
    {
    	List<String> list = new ArrayList<String>();
    	
        list.add("黑色=RGB(0,0,0)");
        list.add("白色=RGB(255,255,255)");
        list.add("红色=RGB(255,0,0)");
        list.add("绿色=RGB(0,255,0)");
        list.add("蓝色=RGB(0,0,255)");
        list.add("黄色=RGB(255,255,0)");
        list.add("紫色=RGB(255,0,255)");
        list.add("青色=RGB(0,255,255)");
        list.add("深灰色=RGB(127,127,127)");
        list.add("浅灰色=RGB(195,195,195)");
        list.add("深红色=RGB(136,0,21)");
        list.add("褐色=RGB(185,122,87)");
        list.add("粉红色=RGB(255,174,201)");
        list.add("橙色=RGB(255,127,39)");
        list.add("金色=RGB(255,201,14)");
        list.add("浅黄色=RGB(239,228,176)");
        list.add("深绿色=RGB(34,177,76)");
        list.add("浅绿色=RGB(181,230,29)");
        list.add("青绿色=RGB(0,162,232)");
        list.add("浅青色=RGB(153,217,234)");
        list.add("靛青色=RGB(63,72,204)");
        list.add("蓝灰色=RGB(112,146,190)");
        list.add("深紫色=RGB(163,73,164)");
        list.add("浅紫色=RGB(200,191,231)");
        
        list.add("自定义颜色");
    	
    	return list;
    }


}
