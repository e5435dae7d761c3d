/*
 * Counts touches on text controls by adding one to the shared myScrollView.scroll counter on every
 * touch event.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import android.view.MotionEvent;
import android.view.View;

import com.zaldetec.kaifaban.guagua.listview.myScrollView;

/**
 * 文本控件(触摸)处理
 */
public class myEditEventTouch implements View.OnTouchListener
{
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		myScrollView.scroll++;
		event.getAction();

		// Returning false leaves the touch unconsumed, so the text control still gets focus and
		// its normal editing behaviour.
		return false;   
	}
}
