package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * HorizontalScrollView that reports every scroll change to all its listeners, so a list header can
 * drive the rows' scroll views (see my_Tree_Adapter).
 */
public class MyHScrollView extends HorizontalScrollView {
	private List<OnScrollChangedListener> mListeners = new ArrayList<OnScrollChangedListener>();

	public MyHScrollView(Context context) {
		super(context);
	}
	public MyHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
		mListeners.add(listener);
	}

	public void RemoveAllOnScrollChangedListener() {
		mListeners.clear();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (OnScrollChangedListener listener : mListeners) {
			listener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
