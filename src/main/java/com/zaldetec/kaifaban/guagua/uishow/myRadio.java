/*
 * Radio button control. readParams sets its initial checked state and group number. The query
 * methods and SetCheck scan every type-3 view in myui, cast it to myRadio and RadioButton, and
 * read or change checks within one group.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import android.view.Gravity;
import android.widget.RadioButton;

public class myRadio extends myView
{
	public String clickEvent;//左键单击事件
	public String downEvent;//左键按下事件
	public String moveEvent;//鼠标移动事件
	public String upEvent;//左键弹起事件
	public boolean sel;
	public int group;
	
	public void readParams(String text, int handle)
	{
		super.readParams(text, handle);
		String align = readParam(text, "_对齐方式");
		// With no alignment key, the text is left-aligned and vertically centred.
		if(align.equals("")){
			this.textAlign = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		}
		String sSel = readParam(text, "_目前选择项");
		String sGroup = readParam(text, "_分组");
		// Only the exact string "0" means unchecked; an empty or any other value leaves it
		// checked.
		if(sSel.equals("0")){
			this.sel = false;
		}else{
			this.sel = true;
		}
		// new Integer throws NumberFormatException when the group value is not a number.
		this.group = new Integer(sGroup);
		clickEvent = readParam(text, "_左键单击事件");
		downEvent = readParam(text, "_左键按下事件");
		moveEvent = readParam(text, "_鼠标移动事件");
		upEvent = readParam(text, "_左键弹起事件");
	}
	
	
	public void setWindowText(RadioButton rb, String text)
	{
		rb.setText(text);
		this.title = text;
	}
	
	public int getRadioGroup(int _group)
	{
		
		return 0;
	}
	
	/**
	 * Returns the id of the first checked radio in the group, or 0 when none is checked.
	 */
	public int getGroupSelID(myUI myui, int group)
	{
		for(int i = 0; i < myui.views.length; i++)
		{
			myView mv = (myView)myui.viewPro[i];
			if(myui.viewType[i] != 3) continue;
			myRadio mr = (myRadio)mv;
			if(mr.group == group)
			{
				RadioButton rb = (RadioButton)myui.views[i];
				if(rb.isChecked())
					return mr.id;
			}
		}
		return 0;
	}
	/**
	 * Returns 1 if this radio's button is checked, and 0 if it is unchecked or not found.
	 */
	public int GetCheck(myUI myui)
	{
		for(int i = 0; i < myui.views.length; i++)
		{
			myView mv = (myView)myui.viewPro[i];
			if(myui.viewType[i] != 3) continue;
			myRadio mr = (myRadio)mv;
			if(mr.id == this.id)
			{
				RadioButton rb = (RadioButton)myui.views[i];
				if(rb.isChecked())
					return 1;
				else
					return 0;
			}
		}
		return 0;
	}
	
	public String getGroupSelText(myUI myui, int group)
	{
		for(int i = 0; i < myui.views.length; i++)
		{
			myView mv = (myView)myui.viewPro[i];
			if(myui.viewType[i] != 3) continue;
			myRadio mr = (myRadio)mv;
			if(mr.group == group)
			{
				RadioButton rb = (RadioButton)myui.views[i];
				if(rb.isChecked())
					return mr.title;
			}
		}
		return "";
	}
	
	/**
	 * With check 1, the target is checked and every other radio in the group is unchecked. Any
	 * other value clears only the target. sel is updated along with each button.
	 */
	public void SetCheck(myUI myui, int group, int id, int check)
	{
		for(int i = 0; i < myui.views.length; i++)
		{
			myView mv = (myView)myui.viewPro[i];
			if(myui.viewType[i] != 3) continue;
			myRadio mr = (myRadio)mv;
			if(mr.group == group)
			{
				RadioButton rb = (RadioButton)myui.views[i];
				if(mr.id == id)
				{
					if(check == 1)
					{
						rb.setChecked(true);
						mr.sel = true;
					}
					else
					{
						rb.setChecked(false);
						mr.sel = false;
					}
				}
				else
				{
					if(check == 1)
					{
						rb.setChecked(false);
						mr.sel = false;
					}
				}
			}
		}
	}
}
