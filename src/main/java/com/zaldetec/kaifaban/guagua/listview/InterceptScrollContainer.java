/*
 * LinearLayout that takes every touch event away from its children.
 */
package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptScrollContainer extends LinearLayout
{

    public InterceptScrollContainer(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
    }

    public InterceptScrollContainer(Context context)
	{
		super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
	{
		// Returning true for every event sends it to this layout's own onTouchEvent, so no child
		// receives touches.
		return true;
    }
}
