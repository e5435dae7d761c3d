/*
 * Text label that adds four mouse-event keys to the base parameters and keeps title in step with
 * the TextView when its text changes.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import android.widget.TextView;

public class myLabel extends myView
{
	public String clickEvent;//左键单击事件
	public String downEvent;//左键按下事件
	public String moveEvent;//鼠标移动事件
	public String upEvent;//左键弹起事件
	
	public void readParams(String text, int handle)
	{
		super.readParams(text, handle);
		clickEvent = readParam(text, "_左键单击事件");
		downEvent = readParam(text, "_左键按下事件");
		moveEvent = readParam(text, "_鼠标移动事件");
		upEvent = readParam(text, "_左键弹起事件");
	}
	
	public void setWindowText(TextView tv, String text)
	{
		tv.setText(text);
		this.title = text;

	}
}
