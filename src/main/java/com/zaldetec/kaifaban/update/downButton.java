package com.zaldetec.kaifaban.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 下载进度按钮: 按进度(0~100)从左向右填充背景, 文字显示在进度上。
 */
public class downButton extends Button {

	private int mProgress = 0;
	private final Paint mPaint = new Paint();

	public downButton(Context context) {
		super(context);
		mPaint.setColor(Color.rgb(76, 175, 80));
	}

	public downButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.rgb(76, 175, 80));
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
		super.onDraw(canvas);
	}
}
