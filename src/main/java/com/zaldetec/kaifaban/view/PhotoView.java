package com.zaldetec.kaifaban.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose image can be zoomed with two fingers (1x to 4x, around the fingers) once enable()
 * is called. Taps and long presses still reach the click listeners.
 */
public class PhotoView extends ImageView {
	private boolean mEnable = false;
	private float mScale = 1f;
	private Matrix mMatrix = new Matrix();
	private ScaleGestureDetector mScaleDetector;

	public PhotoView(Context context) {
		super(context);
		init(context);
	}
	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = Math.max(1f, Math.min(4f, mScale * detector.getScaleFactor()));
				float factor = scale / mScale;
				mScale = scale;
				// The first zoom starts from the matrix the scale type gave the image.
				if (getScaleType() != ScaleType.MATRIX) {
					mMatrix.set(getImageMatrix());
					setScaleType(ScaleType.MATRIX);
				}
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(mMatrix);
				return true;
			}
		});
	}

	/** 启用缩放 */
	public void enable() {
		mEnable = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mEnable) {
			mScaleDetector.onTouchEvent(event);
		}
		return super.onTouchEvent(event) || mEnable;
	}
}
