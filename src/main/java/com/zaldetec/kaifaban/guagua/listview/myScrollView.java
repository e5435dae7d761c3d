/*
 * A ScrollView that passes scroll changes to an optional listener. While intercepting, it also
 * feeds touch events to its own onTouchEvent and usually leaves them with its children. The static
 * scroll flag is shared by all instances and lets other code stop move events from scrolling this
 * view.
 */
package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class myScrollView extends ScrollView {
	private float downY=0;
	/**
	 * Reset to 0 after every event except a move.
	 */
	public static int scroll=0;
	public myScrollView(Context context) {
		super(context);
	}
	public myScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public myScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private OnScrollChangedListener onScrollChangedListener;
	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	public void setOnScrollListener(OnScrollChangedListener onScrollChangedListener) {
		this.onScrollChangedListener = onScrollChangedListener;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			super.onTouchEvent(ev);
			downY= ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move returns early, so the flag is not reset here.
			if (scroll == 0) {
				super.onTouchEvent(ev);
			}
			return false;
		case MotionEvent.ACTION_UP:
			super.onTouchEvent(ev);
			if (scroll == 0) {
				// A release more than 10 raw pixels from the press is intercepted, so the child
				// does not get it as a tap.
				if (Math.abs(ev.getRawY()-downY)>10) {
					scroll=0;
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			super.onTouchEvent(ev);
			break;
		}
		scroll=0;
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent arg1) {
		// Returning true keeps this view receiving the rest of the gesture.
		super.onTouchEvent(arg1);
		return true;
	}
}
