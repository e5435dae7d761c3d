/*
 * Shows a draggable floating window with one text area for run messages, which outRunTip fills.
 * onTouchEvent follows the finger in raw screen coordinates and moves the window through the
 * WindowManager with the params from setParams, so setParams must be called before the first drag.
 * A tap, meaning the finger moved less than 3 pixels on each axis, opens a dialog whose buttons
 * remove the window or hide it through FloatingShow.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

/**
 * 运行信息提示悬浮窗.
 * 
 */

public class FloatingRunMsgTip extends LinearLayout {
	// 记录当前手机状态栏高度
	private int statusBarHeight;
	
	// 记录系统窗口管理器
	private WindowManager windowManager;

	// 用于更新View位置的布局参数
	private WindowManager.LayoutParams mParams;

	// 显示提示信息的文本
	private TextView text1;

	// 记录当前手指位置在Screen的横坐标的值
	private float xInScreen;

	// 记录当前手指位置在Screen的纵坐标的值
	private float yInScreen;

	// 记录手指按下时在Screen的横坐标的值
	private float xDownInScreen;

	// 记录手指按下时在Screen的纵坐标的值
	private float yDownInScreen;

	// 记录手指按下时在小悬浮窗的View上的横坐标的值
	private float xInView;

	// 记录手指按下时在小悬浮窗的View上的纵坐标的值
	private float yInView;

	public int viewWidth;

	public int viewHeight;
	
	public Context mContext;

	/**
	 * The size argument is a base unit, and the text area is size*10 by size after scaling by
	 * myUIParam.pcToPhoneZoom, so size 40 with zoom 1.5 gives 600 by 60 pixels.
	 */
	public FloatingRunMsgTip(Context context, int size) {
		super(context);
		mContext = context;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 获取布局文件对应的View
		LayoutInflater.from(context).inflate(
				R.layout.guagua_floating_run_msg_tip, this);
		FrameLayout layout = (FrameLayout) this.findViewById(R.id.run_msg_tip);
		layout.setBackgroundColor(Color.rgb(29, 92, 133));
		
		text1 = new TextView(context);
		// The view is added before setMyViewRect runs because that method edits and casts the
		// layout params assigned by the parent.
		layout.addView(text1);
		text1.setText("运行信息提示\n拖动移动窗口,点击关闭窗口");
		text1.setGravity(android.view.Gravity.CENTER);
		text1.setTextColor(Color.rgb(220, 225, 225));
		setMyViewRect(text1, 0, 0, size * 10, size);

	}
	
	public void outRunTip(String msg) {
		text1.setText(msg);
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
			xInView = event.getX();
			// The status bar offset is subtracted here and from yInScreen, so it cancels in
			// updateViewPosition and the window y becomes rawY minus getY.
			yInView = event.getY() - getStatusBarHeight();
			xDownInScreen = event.getRawX();
			yDownInScreen = event.getRawY() - getStatusBarHeight();
			xInScreen = event.getRawX();
			yInScreen = event.getRawY() - getStatusBarHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			xInScreen = event.getRawX();
			yInScreen = event.getRawY() - getStatusBarHeight();
			// 手指移动的时候更新小悬浮窗的位置
			updateViewPosition();
			break;
		case MotionEvent.ACTION_UP:
			// 如果手指离开屏幕时，xDownInScreen和xInScreen、yDownInScreen和yInScreen都相差小于3，则视为触发了单击事件。
			if (Math.abs(xDownInScreen - xInScreen)<3&& Math.abs(yDownInScreen - yInScreen)<3) {
				messageBox.YesNo(mContext, "是否关闭信息提示!", "关闭-运行时不再接收运行提示信息"+
						"\n"+"隐藏-运行时后台接收运行提示信息"+"\n"
						+"-----再次打开可查看提示信息","关闭",new exitClick(),"后台",new hideClick());
			}
			break;
		}
		return true;
	}

	/**
	 * 设置mParams参数
	 * 
	 * @param params
	 */
	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}

	/**
	 * 更新小悬浮窗在屏幕中的位置。
	 */
	private void updateViewPosition() {
		// Keeps the finger at the same offset inside the window: a raw x of 300 with a touch at x
		// 40 in the view puts the left edge at 260.
		mParams.x = (int) (xInScreen - xInView);
		mParams.y = (int) (yInScreen - yInView);
		windowManager.updateViewLayout(this, mParams);
	}
	
	private class exitClick implements DialogInterface.OnClickListener{	
		public void onClick(DialogInterface dialog, int which) {
			FloatingShow.removeRunMsgTipWindow(mContext);
		}
	}
	
	private class hideClick implements DialogInterface.OnClickListener{	
		public void onClick(DialogInterface dialog, int which) {
			FloatingShow.hideRunMsgTipWindow();
		}
	}
	
	/**
	 * Positions and sizes are design units, multiplied by myUIParam.pcToPhoneZoom and truncated to
	 * whole pixels, and the right and bottom margins are set to 0.
	 */
	public void setMyViewRect(View view, int X, int Y, int W, int H) {
		android.view.ViewGroup.LayoutParams para;
		para = view.getLayoutParams();
		para.height = (int) (H * myUIParam.pcToPhoneZoom);
		para.width = (int) (W * myUIParam.pcToPhoneZoom);
		((android.view.ViewGroup.MarginLayoutParams) para).setMargins(
				(int) (X * myUIParam.pcToPhoneZoom),
				(int) (Y * myUIParam.pcToPhoneZoom), 0, 0);
		view.setLayoutParams(para);
	}

	/**
	 * 用于获取状态栏的高度。
	 * 
	 * @return 返回状态栏高度的像素值。
	 */
	private int getStatusBarHeight() {
		// Zero means the height has not been read. A failed reflective lookup leaves it at 0,
		// prints the error and is retried on every call.
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
}
