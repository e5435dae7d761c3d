/*
 * Handles selection in list boxes (Spinner): it recolours the chosen row, then runs the control's
 * selection-change event only when the position differs from the stored selection. The changed or
 * unchanged decision uses the matching myCombo's sel field from the UI's parallel arrays when a
 * myUI is held, and the adapter's own selection otherwise.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.listview.myAdapter;

/**
 * 列表框控件的改变事件处理
 */
public class myEventComboSelChange implements AdapterView.OnItemSelectedListener
{
	private myUI mMyUI;
	
	public myEventComboSelChange(myUI ui)
	{
		mMyUI = ui;
	}

	@Override
	public void onItemSelected(AdapterView<?> a, View v, int position,
			long id)
	{
		myAdapter adapter = (myAdapter)a.getAdapter();
		// Requires a myAdapter and a row view. Both are used to recolour the selection.
		if(adapter == null || v == null) return;
		
		// The adapter records the new row, and the row view gets the selected background and
		// selected text colour.
		adapter.SetSelItem(position);
		v.setBackgroundColor(adapter.GetItemSelColor());
		a.setSelection(position);
		
		// The text colour is changed only when the selected colour differs and the row is a
		// TextView.
		if(adapter.GetSelItemTextColor() != adapter.GetItemTextColor() &&
		   v instanceof TextView)
			((TextView)v).setTextColor(adapter.GetSelItemTextColor());
		
		// isSelChange reads myCombo.sel, not the adapter, so the adapter update above does not
		// hide the change.
		if (isSelChange(a, position))
		{
			if(mMyUI != null)
			{
				// The UI's changeComboSel runs before the user event script is looked up and run.
				mMyUI.changeComboSel(a, position);
				
				String text = getSelChangeEvent(a.getId());
				if (text.length() > 0)
					myEventRun.run(text, a.getId());
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}
	
	// 判断是否选项发生了改变
	public boolean isSelChange(View a, int position)
	{
		// Without a UI, the view is cast to Spinner and compared with the adapter's selected item.
		// It returns false when there is no adapter.
		if(mMyUI == null){
			Spinner s = (Spinner)a;
			myAdapter ma = (myAdapter)s.getAdapter();
			
			if(ma != null)
			{
				int sel = ma.GetSelItem();
				return (position != sel);
			}
			
			return false;
		}
		
		// Finds the type 10 entry whose view is this same object and compares its stored sel with
		// the new position. When there is no match, it counts as no change.
		int len = mMyUI.viewType.length;
		for(int i = 0;i < len;i++)
		{
			// 类型10为列表框
			if(mMyUI.viewType[i] == 10 && mMyUI.views[i] == a)
			{
				myCombo mc = (myCombo)mMyUI.viewPro[i];
				return(mc.sel != position);
			}
		}
		
		return false;
	}
	
	private String getSelChangeEvent(int id)
	{
		// Returns the selection-change event of the type 10 entry with this id, or "" when there
		// is none or no UI is held.
		int i;
		
		if(mMyUI == null)
			return "";
		
		for(i = 0;i < mMyUI.views.length;i++)
		{
			myView mv = (myView)mMyUI.viewPro[i];
			if(mv == null)
				continue;
			
			if(mv.id == id)
			{
				if(mMyUI.viewType[i] == 10)
				{
					return((myCombo)mMyUI.viewPro[i]).selChangeEvent;
				}
			}
		}
		
		return "";
	}
}
