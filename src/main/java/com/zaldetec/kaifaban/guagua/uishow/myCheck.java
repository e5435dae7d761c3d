/*
 * Holds a check box's settings and reads or sets its checked state. The state is found by scanning
 * the parallel view arrays of a myUI for type 8 entries whose id matches. SetCheck keeps the
 * widget and the stored sel flag in step.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import android.widget.CheckBox;

/**
 * 自定义复选框控件
 */
public class myCheck extends myView
{
	public boolean sel;			// 选择状态
	public String clickEvent;		// 左键单击事件
	public String downEvent;		// 左键按下事件
	public String moveEvent;		// 鼠标移动事件
	public String upEvent;			// 左键弹起事件

	@Override
	public void readParams(String controlParam, int kh)
	{
		super.readParams(controlParam, kh);

		// When no alignment is given, a fixed default alignment value replaces whatever the base
		// class set.
		if(readParam(controlParam,"_对齐方式").equals(""))
			this.textAlign = 0x00000013;

		// Only the exact text "0" means unchecked. An empty or missing value counts as checked.
		if(readParam(controlParam,"_目前选择项").equals("0"))
			sel = false;
		else
			sel = true;

		clickEvent = readParam(controlParam, "_左键单击事件");
		downEvent = readParam(controlParam, "_左键按下事件");
		moveEvent = readParam(controlParam, "_鼠标移动事件");
		upEvent = readParam(controlParam, "_左键弹起事件");
	}

	public void setWindowText(CheckBox v, String text)
	{
		v.setText(text);
		this.title = text;
	}

	/**
	 * Reads the live CheckBox rather than the sel field. It returns 0 when no type 8 entry has
	 * this control's id.
	 */
	public int GetCheck(myUI ui)
	{
		CheckBox cb;
		myView mv;

		for(int i = 0;i < ui.views.length;i++)
		{
			mv = (myView)ui.viewPro[i];
			// 类型8为复选框
			if(ui.viewType[i] == 8){
				if(((myCheck)mv).id == this.id)
				{
					cb = (CheckBox)ui.views[i];
					if(cb.isChecked())
						return 1;
					else
						return 0;
				}
			}
		}
		return 0;
	}

	/**
	 * Matches on the id argument, not on this control's own id, and updates every type 8 entry
	 * with that id. Any state other than 1 unchecks the box.
	 */
	public void SetCheck(myUI ui, int id, int state)
	{
		CheckBox cb;
		myCheck mc;

		for(int i = 0;i < ui.views.length;i++)
		{
			myView mv = (myView)ui.viewPro[i];
			if(ui.viewType[i] == 8){
				mc = (myCheck)mv;
				if(mc.id == id)
				{
					cb = (CheckBox)ui.views[i];
					if(state == 1)
					{
						cb.setChecked(true);
						mc.sel = true;
					}
					else
					{
						cb.setChecked(false);
						mc.sel = false;
					}
				}
			}
		}
	}
}
