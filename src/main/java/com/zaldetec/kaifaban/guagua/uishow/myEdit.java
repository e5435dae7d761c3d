/*
 * Holds a text box's settings from a control parameter string: the handler names for text change
 * and focus gain or loss, the initial text and two line colours. setWindowText keeps the widget
 * and the stored title in step.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import android.widget.EditText;

import com.zaldetec.kaifaban.guagua.config.configImage;

/**
 * 自定义文本框控件
 */
public class myEdit extends myView
{
	public String textChangeEvent;		// 文本改变事件
	public String getFocus;			// 获得焦点
	public String loseFocus;			// 失去焦点
	public String initText = "";		// 初始文字
	public String bottomColor = "";	// 底部线条色
	public String rectColor = "";		// 边框色
	
	@Override
	public void readParams(String controlParam, int kh)
	{
		super.readParams(controlParam, kh);
		
		textChangeEvent = readParam(controlParam, "_文本改变事件");
		getFocus = readParam(controlParam, "_获得焦点");
		loseFocus = readParam(controlParam, "_失去焦点");
		// The initial text and the colours are read through configImage.readParam, while the event
		// names use the inherited readParam.
		initText = configImage.readParam(controlParam, "_初始文字");
		bottomColor = configImage.readParam(controlParam, "_底部线条色");
		rectColor = configImage.readParam(controlParam, "_边框色");
	}
	
	public void setWindowText(EditText v, String text)
	{
		v.setText(text);
		this.title = text;
	}
}
