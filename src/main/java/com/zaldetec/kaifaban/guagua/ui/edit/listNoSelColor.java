/*
 * Lets the user pick the background colour for unselected rows of the list or spinner being
 * edited, either from a palette dialog or by typing custom RGB values. messageBox builds the
 * palette dialog and stores the context, list and dialogs in static fields that every listener
 * reads later, so it must run before any listener fires. Tapping the last palette row opens a
 * second dialog through newColor. Either path ends in SetNoSelLineColor, which writes an
 * "RGB(r,g,b)" string onto controlsEdit.mview and repaints its adapter, and then both this dialog
 * and controlsEdit.mEditDialog are cancelled.
 */
package com.zaldetec.kaifaban.guagua.ui.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.editview.disableEditSelect;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.save;

import java.util.ArrayList;
import java.util.List;

public class listNoSelColor
{
	/**
	 * Shared by all the static listeners; each call to messageBox or newColor replaces these, so
	 * only the most recently opened dialogs are reachable.
	 */
	static Context		 mContext = null;
	static ListView			 mListView = null;
	static AlertDialog mBackDialog = null;
	static AlertDialog mNewColorDialog = null;
	static View edit3Layout = null;

	/**
	 * Cancel handler of the custom-colour dialog; it passes true to setButClickNoQuit, the same
	 * value newColorOk passes after a successful apply, whereas failed checks pass false.
	 */
	private static class cancelClick implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			messageBox.setButClickNoQuit(mNewColorDialog, true);
		}
	}
	
	private static class newColorOk implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// edit3Layout is set only by newColor, so this handler depends on the custom row
			// having been tapped first.
			EditText editGode = (EditText) edit3Layout.findViewById(R.id.editText1);
			EditText editData = (EditText) edit3Layout.findViewById(R.id.editText2);
			EditText editExec = (EditText) edit3Layout.findViewById(R.id.editText3);
			
			if(Ones.emulator)
			{
				disableEditSelect.DisableSelect(editGode);
				disableEditSelect.DisableSelect(editData);
				disableEditSelect.DisableSelect(editExec);
			}
	
			String codeStr=editExec.getText().toString();
			String dataStr=editGode.getText().toString();
			String execStr=editData.getText().toString();

			// The three strings are checked in order, and the first non-numeric one retitles the
			// dialog and returns, so no colour is written and neither dialog is cancelled.
			if(Util.isAllNum(codeStr)==false)
			{
				messageBox.setButClickNoQuit(mNewColorDialog, false);
				mNewColorDialog.setTitle("R值错误,必须全数字!");
				return ;
			}
			if(Util.isAllNum(dataStr)==false)
			{
				messageBox.setButClickNoQuit(mNewColorDialog, false);
				mNewColorDialog.setTitle("G值错误,必须全数字!");
				return ;
			}
			if(Util.isAllNum(execStr)==false)
			{
				messageBox.setButClickNoQuit(mNewColorDialog, false);
				mNewColorDialog.setTitle("B值错误,必须全数字!");
				return ;
			}
			// Builds the same text form as the palette entries, e.g. codeStr "10", dataStr "20",
			// execStr "30" give "RGB(10,20,30)".
			SetNoSelLineColor("RGB("+codeStr+","+dataStr+","+execStr+")");
			mBackDialog.cancel();
			controlsEdit.mEditDialog.cancel();
			messageBox.setButClickNoQuit(mNewColorDialog, true);
		}
	}
	
	
	private static class okSelClick implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			my_text4_Adapter mAapter=(my_text4_Adapter) mListView.getAdapter();
			int selItem=mAapter.GetSelItem();
			// The last row is the custom-colour entry, whose colour is applied from its own
			// dialog, so OK with it selected writes nothing.
			if(selItem==mAapter.getCount()-1)
			{
				// 自定义颜色
				return;
			}
			// The third text is the slot where messageBox put the "RGB(...)" half of the palette
			// entry.
			SetNoSelLineColor(mAapter.getItemText3(selItem));
			mBackDialog.cancel();
			controlsEdit.mEditDialog.cancel();
		}
	}
	
	/**
	 * Each palette entry such as "红色=RGB(255,0,0)" splits on "=" into a name and "RGB(255,0,0)",
	 * and that string also becomes the fourth cell's background. The one entry without "=" splits
	 * into a single part, so it is shown by name with a ">" marker instead.
	 */
	public static void messageBox(Context context)
	{
		mContext=context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.guagua_list1_view, null);
		mListView = (ListView) view.findViewById(R.id.listView1);
		my_text4_Adapter listAdapter = new my_text4_Adapter(mContext);
		List<String> colors=getColor();
		for(int i=0;i<colors.size();i++)
		{
			String color=colors.get(i);
			String[] getColor=color.split("=");
			my_text4_item item=new my_text4_item(mListView.getContext());		
			if(getColor.length==2)
			{
				item.createItem("●", getColor[0], getColor[1], "");	
				item.setText4Back(getColor[1]);
			}
			else
				item.createItem("●", color,"", ">");	
			listAdapter.addItem(item);
		}			
		mListView.setAdapter(listAdapter);
		mListView.setOnItemClickListener(new backListEvent());
		mListView.setOnScrollListener(new myEventListScroll());
		// Kept in mBackDialog so the OK handlers can cancel it once a colour is applied.
		mBackDialog = messageBox.layout_YesNo(mContext, "未选择行背景色", view, "确定", new okSelClick(), "取消", null);
	}
	
	/**
	 * Row views are recycled while scrolling, so each visible child is repainted from the
	 * adapter's selected index instead of keeping a stale highlight; child i is adapter position
	 * firstVisibleItem+i.
	 */
	public static class myEventListScroll implements AbsListView.OnScrollListener
	{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			return;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount)
		{
			ListView lv=(ListView) view;
			myAdapter listAdapter = (myAdapter) lv.getAdapter();
			int selItem=listAdapter.GetSelItem();
			for(int i=0;i<visibleItemCount;i++)
			{
				View itemView=lv.getChildAt(i);				
				if(itemView==null)
					continue;

				if(firstVisibleItem+i==selItem)
					itemView.setBackgroundColor(listAdapter.GetItemSelColor()); 
				else 
					itemView.setBackgroundColor(listAdapter.GetItemBackColor()); 
			}
		}
	}

	/**
	 * Records the tapped position as the selection, then repaints by matching the tapped view
	 * itself. The loop runs to getCount(), and getChildAt returns null past the attached children,
	 * which the null check skips.
	 */
	public static class backListEvent implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			ListView lv=(ListView) parent;
			my_text4_Adapter listAdapter = (my_text4_Adapter) lv.getAdapter();
			listAdapter.SetSelItem(position);
			for(int i=0;i<lv.getCount();i++)
			{
				View itemView=lv.getChildAt(i);				
				if(itemView==null)
					continue;

				if(itemView==view)
					itemView.setBackgroundColor(listAdapter.GetItemSelColor()); 
				else 
					itemView.setBackgroundColor(listAdapter.GetItemBackColor()); 
			}
			// Tapping the final row opens the custom RGB dialog immediately, before OK is pressed.
			if(position==listAdapter.getCount()-1)
			{
				newColor();
			}
		}		
	}
	
	private static void newColor()
	{
		edit3Layout = LayoutInflater.from(mContext).inflate(R.layout.guagua_edit3_view, null);
		mNewColorDialog = messageBox.layout_YesNo(mContext, "自定义颜色", edit3Layout, "确定", new newColorOk(), "取消", new cancelClick());
	}
	
	/**
	 * Stores the colour on controlsEdit.mview. For viewType 10 (a Spinner) or 5 (a ListView), it
	 * also puts the colour into the adapter's back colour and re-sets the adapter so rows are
	 * rebuilt, then restores the previous selection. Other types only get the stored field, and
	 * save.setSave(false) runs on every path.
	 */
	private static void SetNoSelLineColor(String color)
	{
		int type=controlsEdit.mview.viewType;
		controlsEdit.mview.noSelItemColor=color;
		if(type==10)			
		{
			Spinner sel=((Spinner) controlsEdit.mview.view);
			myAdapter selAdapter = (myAdapter) sel.getAdapter();
			selAdapter.SetItemBackColor(color);
			sel.setAdapter(selAdapter);
			sel.setSelection(selAdapter.GetSelItem());

			// This colour is also applied to the whole control through setBackground, which the
			// selected-row colour path does not do.
			controlsEdit.mview.setBackground(sel,color);
		}
		else if(type==5)			
		{
			ListView list = (ListView) controlsEdit.mview.view;
			myAdapter listAdapter = (myAdapter) list.getAdapter();
			listAdapter.SetItemBackColor(color);
			list.setAdapter(listAdapter);
			list.setSelection(listAdapter.GetSelItem());
			controlsEdit.mview.setBackground(list,color);			
		}
		save.setSave(false);
	}
	
	/**
	 * Lists 24 named entries followed by the custom entry, which must stay last because okSelClick
	 * and backListEvent treat index getCount()-1 as the custom choice.
	 */
	private static List<String> getColor()
	{
		List<String> listColor=new ArrayList<String>();
		listColor.add("黑色=RGB(0,0,0)");
		listColor.add("白色=RGB(255,255,255)");
		listColor.add("红色=RGB(255,0,0)");
		listColor.add("绿色=RGB(0,255,0)");
		listColor.add("蓝色=RGB(0,0,255)");
		listColor.add("黄色=RGB(255,255,0)");
		listColor.add("紫色=RGB(255,0,255)");
		listColor.add("青色=RGB(0,255,255)");
		listColor.add("深灰色=RGB(127,127,127)");
		listColor.add("浅灰色=RGB(195,195,195)");
		listColor.add("深红色=RGB(136,0,21)");
		listColor.add("褐色=RGB(185,122,87)");
		listColor.add("粉红色=RGB(255,174,201)");
		listColor.add("橙色=RGB(255,127,39)");
		listColor.add("金色=RGB(255,201,14)");
		listColor.add("浅黄色=RGB(239,228,176)");
		listColor.add("深绿色=RGB(34,177,76)");
		listColor.add("浅绿色=RGB(181,230,29)");
		listColor.add("青绿色=RGB(0,162,232)");
		listColor.add("浅青色=RGB(153,217,234)");
		listColor.add("靛青色=RGB(63,72,204)");
		listColor.add("蓝灰色=RGB(112,146,190)");
		listColor.add("深紫色=RGB(163,73,164)");
		listColor.add("浅紫色=RGB(200,191,231)");
		listColor.add("自定义颜色");
		return listColor;
	}
}
