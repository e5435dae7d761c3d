/*
 * Holds a button's settings taken from a control parameter string. readParams lets the base class
 * read the shared fields, then reads the names of the four mouse event handlers. setWindowText
 * keeps the widget's text and the stored title in step.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import android.widget.Button;

/**
 * 自定义按钮控件
 */
public class myButton extends myView
{
	public String clickEvent;		// 左键单击事件
	public String downEvent;		// 左键按下事件
	public String moveEvent;		// 鼠标移动事件
	public String upEvent;			// 左键弹起事件

	@Override
	public void readParams(String controlParam, int kh)
	{
		super.readParams(controlParam, kh);

		clickEvent = readParam(controlParam, "_左键单击事件");
		downEvent = readParam(controlParam, "_左键按下事件");
		moveEvent = readParam(controlParam, "_鼠标移动事件");
		upEvent = readParam(controlParam, "_左键弹起事件");
	}

	public void setWindowText(Button v, String text)
	{
		v.setText(text);
		this.title = text;
	}
}
