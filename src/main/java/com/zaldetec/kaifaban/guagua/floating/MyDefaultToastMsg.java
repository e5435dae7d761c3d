/*
 * Shows text messages in one overlay TextView that is added through WindowManager and kept in
 * static fields across calls. toastMsg normalises the duration, builds or rebuilds the label,
 * sizes and places it, then adds or updates the overlay window. Placement uses either a fractional
 * rectangle or a wrapped box centred near the bottom of the screen. The first call starts a
 * countdown thread that posts a hide message after timer milliseconds. Each later call resets the
 * shared counter m_i, which restarts the countdown. Tapping the label also hides it.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

public class MyDefaultToastMsg {

	public static boolean m_draw;
	static long mDownTime;// 记录上次重新添加悬浮窗的时间
	public static float alpha = 0.7f;
	public static String textColor = "RGB(255,255,255)";
	public static String backColor = "RGB(0,0,0)";
	public static int TextGravity = Gravity.CENTER;
	public static int timer = 3000;
	public static int textSize = 14;
	/**
	 * These are fractions of the screen size and are used only when all four differ from -1. For
	 * example, s_x = 0.25 on a 1080-wide display gives x = 270.
	 */
	public static float s_x = -1, s_y = -1, s_w = -1, s_h = -1;

	public static void setDraw() {
		m_draw = true;
	}

	/**
	 * 提示语句，以最上层悬浮窗方式显示
	 * 
	 * @param msg
	 *            提示的语句
	 * @param time
	 *            显示时间(毫秒)，1表示使用当前的timer，0表示长时间显示，负数取其绝对值并重新添加悬浮窗到最上层
	 * 
	 * */
	public void toastMsg(final String msg , int time) {
		if(msg == null)return;
		if(msg.length() < 1)return;
		int timer = MyDefaultToastMsg.timer;
		// A time of 1 reuses the current timer. A time of 0 becomes 35,999,999 ms, which falls
		// inside the accepted range below and so sets timer to nearly ten hours.
		if(time == 1)time = timer;
		if(time == 0)time = 3600*1000*10 - 1;

		// For a negative time, the absolute value is used. A re-add to the top is requested only
		// if more than 1000 ms have passed since the last one; -9999 never requests it. For
		// example, -3000 gives 3000 ms.
		if (time < 0) {
			long mCurTime = Util.getMsecTime();
			if (time != -9999) {
				if ((mCurTime - mDownTime) > 1000l) {
					mDownTime = mCurTime;
					m_draw = true; // 重新添加悬浮窗
				}
			}
			time = time * -1;
		}

		// 不大于100或者不小于36000000的为不合法值，timer保持为原来的
		if (time > 100 && time < 3600 * 1000 * 10) {
			MyDefaultToastMsg.timer = time;
		}

		String str = msg;
		str = str.replace("\\r\\n", "\r\n");// 把文本形式的\r\n转换为换行

		// Rebuilding removes the old view, ignoring any failure, and creates a fresh TextView so
		// it can be added again above other overlays.
		if (label == null || m_draw) {
			if (label != null) {
				System.out.println("---------更新toast悬浮窗到为最上层悬浮窗-----------");
				try {
					mWindowManager.removeView(label);
				} catch (Throwable e) {
				}
			}
			label = new TextView(Ones.context);
			label.setBackgroundColor(Util.getColor(backColor));
			label.setTextSize(textSize * myUIParam.sizeZoom);// 字体大小;
			label.setTextColor(Util.getColor(textColor));// 字体颜色;
			label.setGravity(TextGravity);
			label.setId(2000);
			label.setOnClickListener(new LabelClickListener());

			if (Util.getColor(backColor) != 0) {
			 layout_corner.setTipRounded(label, 10,Util.getColor(backColor)); //给控件绘制圆角矩形背景
			}
			// size is the text height in design units, and it serves as the base line height for
			// the layout below.
			size = (int) (label.getTextSize() / myUIParam.pcToPhoneZoom);
		}

		// A non-centre gravity applies to this one message and is then reset to CENTER.
		if (TextGravity != Gravity.CENTER) {
			label.setGravity(TextGravity);
			TextGravity = Gravity.CENTER;
		}
		if (mWindowManager == null)
			mWindowManager = (WindowManager) Ones.context
					.getSystemService("window");

		if (mLayoutParams == null) {
			mLayoutParams = new WindowManager.LayoutParams();
			// 类型
			mLayoutParams.type = Ones.floatingType;
			// 支持透明
			mLayoutParams.format = PixelFormat.RGBA_8888;
			mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		}

		label.setVisibility(View.VISIBLE);
		label.setText(str);
		

		TextPaint textP = label.getPaint();
		float textlength = textP.measureText(str);
		if (str.indexOf("\n") != -1) {//当提示语中间有换行符时
			// 取每行中的最长文本的像素值
			textlength = 0;
			String[] sa = str.split("\n");
			for (String s : sa) {
				textlength = Math.max(textlength, textP.measureText(s));
			}
		}
		// The width is converted to design units with a 4-unit margin, then scaled back by
		// pcToPhoneZoom if no custom rectangle is set.
		int width = (int) (textlength / myUIParam.pcToPhoneZoom) + 4;
		int a = mWindowManager.getDefaultDisplay().getWidth();
		int b = mWindowManager.getDefaultDisplay().getHeight();

		int w = width;
		int h = size + 4;
		int x=0, y=0;

		// 取自己调节的坐标以及宽高值
		if (s_x != -1 && s_y != -1 && s_w != -1 && s_h != -1) {
			x = (int) (a * s_x);
			y = (int) (b * s_y);
			w = (int) (a * s_w);
			h = (int) (b * s_h);
		} else {
			w = (int) (w * myUIParam.pcToPhoneZoom);
			h = (int) (h * myUIParam.pcToPhoneZoom);

			int height = h;// 每一行的高度，每行高度都一样

			// 宽度超过屏幕一半时折行
			if(w > a/2) {
				// Text wider than half the screen wraps. For example, with a = 1080 and w = 1200,
				// h becomes (1200/540 + 1) * height = 3 lines and w becomes 540.
				h = (w/(a/2) + 1) * height;
				w = a/2;
			}

			int index = 0;
			while (true) {
				index = str.indexOf("\n", index);
				if (index == -1)
					break;
				h += height;// 按换行符增加高度，防止多行的文本会有遮挡
				index++;
			}

			// The box is at least two lines high, and it sits above the bottom edge by twice the
			// scaled line size.
			if (h < height * 2)
				h = height * 2;

			x = (a - w) / 2;
			y = b - h - (int) (size * 2 * myUIParam.pcToPhoneZoom);
		}

		mLayoutParams.x = x;
		mLayoutParams.y = y;
		mLayoutParams.width = w;
		mLayoutParams.height = h;
		mLayoutParams.alpha = alpha;

		
		try {

			// Only the first call adds the window and starts the countdown thread. Later calls
			// just set m_i to 0, which restarts the same thread's countdown.
			if (m_ones) {
				mWindowManager.addView(label, mLayoutParams);
				toastThread mToastThread = new toastThread();
				new Thread(mToastThread).start();
				m_ones = false;
			} else {
				m_i = 0;// 更新悬浮窗重新记时倒计时
				// After a rebuild, the new label is not attached yet, so it must be added instead
				// of updated.
				if (m_draw) {
					mWindowManager.addView(label, mLayoutParams);
					m_draw = false;
				} else {
					mWindowManager.updateViewLayout(label, mLayoutParams);
					// 更新悬浮窗覆盖原本的窗口
				}
			}
		} catch (Throwable e) {
		}

	}

	/**
	 * 倒计时已经过的毫秒数
	 * */
	static int m_i = 0;// 倒计时时间

	/**
	 * 每行文字的大小
	 * */
	static int size;

	/**
	 * 标记是否为第一次执行
	 * */
	static boolean m_ones = true;

	/**
	 * 负责把上一次的控件移除
	 * */
	static WindowManager mWindowManager;

	/**
	 * 悬浮窗的布局参数
	 * */
	static android.view.WindowManager.LayoutParams mLayoutParams;

	/**显示提示语句的控件*/
	static TextView label ;

	private final class LabelClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			hideToasgMsg();
		}
	}

	void removeToasgMsg() {
		if (mWindowManager != null && label != null) {
			mWindowManager.removeView(label);
		}
	}

	private void hideToasgMsg() {
		// Hiding keeps the view attached, so the next message only needs updateViewLayout and
		// becomes visible again through setVisibility.
		label.setVisibility(View.GONE);

	}

	final private class toastThread extends Thread {
		@Override
		public void run() {
			try {
				while (true) {
					m_i = 0;
					// The counter counts up in 10 ms sleeps. For example, timer = 3000 takes about
					// 300 steps, and an update that resets m_i starts the wait over.
					while (m_i < timer) { // sleep and then update status

						Thread.sleep(10);
						m_i += 10;
					}
					// 不能在子线程中直接操作UI，通过handler隐藏
					Message msg = Ones.msgHandler.obtainMessage();
					msg.arg1 = 1;// 表示隐藏toastMsg
					msgHandler.sendMessage(msg);

					// After the hide message, m_i stays at or above timer until toastMsg sets it
					// to 0, so the thread idles until the next message.
					while ((m_i > 0)) {
						Thread.sleep(10);// 等待重新显示后再开始倒计时
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	// 主声明一个handler,以便子线程调用
	private final Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) { // 处理消息
			
			// An arg1 value of 1 is the thread's request to hide the label; the handler runs it
			// outside the countdown thread.
			if (msg.arg1 == 1) {
				
				hideToasgMsg();
			}
		}
	};

}
