/*
 * Shows a toast-style text strip as a floating window through WindowManager. It is placed either
 * from stored screen fractions or automatically at the bottom centre. toastMsg builds the TextView
 * once, or again when m_draw is set, and sizes the window from the measured text width and line
 * count. On the first call it adds the view and starts toastThread; later calls set m_i to 0 to
 * restart the countdown and update the layout. The thread counts m_i up to timer in 10 ms steps,
 * posts a hide message, and then waits for m_i to be set back to 0. SetTipWindow changes the
 * fractions, colours, text size and alpha of the existing label. All display state is static, so
 * every instance shares one label and one countdown.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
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
import com.zaldetec.kaifaban.guagua.toast.configToast;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;
import com.zaldetec.kaifaban.guagua.uishow.myView;

/**
 * 显示提示框(浮动窗)
 */
public class MyToastMsg
{
	/** 浮动窗X轴百分比 */
	public static float s_x = -1f;
	/** 浮动窗Y轴百分比 */
	public static float s_y = -1f;
	/** 浮动窗宽度占屏幕百分比 */
	public static float s_w = -1f;
	/** 浮动窗高度占屏幕百分比 */
	public static float s_h = -1f;
	/** 自动运行总时间(毫秒)：3000=3秒 */
	public static int timer = 3000;

	/**
	 * Used both as the label background and, parsed as a colour, as the fill of rounded corners.
	 */
	public static String backColor = "RGB(0,0,0)";
	/** 浮动窗透明度：从0~1.0 1为不透明 */
	public static float alpha = 0.7f;
	/** 浮动窗字体颜色 */
	public static String textColor = "RGB(255,255,255)";
	/** 浮动窗字体大小 */
	public static int textSize = 14;

	/**
	 * 0x11 equals Gravity.CENTER, so text is centred in the strip.
	 */
	public static int gravity = 0x11;

	/** 浮动窗口自动适应模式(1、2、3)，0=不自动适应 */
	public static int adaption = 0;

	/** 浮动窗圆角 */
	public static int rounded = 0;

	/** 提示条已显示时间(毫秒) */
	static int m_i = 0;
	/**
	 * True until the first addView; after that the one counting thread already exists.
	 */
	static boolean m_ones = true;
	static TextView label;
	static WindowManager mWindowManager;
	static android.view.WindowManager.LayoutParams mLayoutParams;
	/** 字体大小 **/
	static int size;

	/**
	 * When set, the next toastMsg removes the label and adds a fresh one, so it sits above other
	 * floating windows.
	 */
	public static boolean m_draw = false;
	public static void setDraw() { m_draw = true; }

	/**
	 * Does nothing until toastMsg has created the label; x == -2 reloads the saved configuration
	 * instead.
	 */
	public static void SetTipWindow(int x,int y,int w,int h,String backImg, String textColor, int textSize, int alpha)
	{
		if(label != null) {
			if (x != -2)//-2 还原默认配置
			{
				//显示分辨率
				WindowManager manager = FloatingShow.getWindowManager(Ones.context);
				int displayScreenW = manager.getDefaultDisplay().getWidth();
				int displayScreenH = manager.getDefaultDisplay().getHeight();
				//脚本分辨率
				int scriptUIScreenW = displayScreenW;
				int scriptUIScreenH = displayScreenH;
				//设置了像素
				if (Ones.screenZoomWidth > 0 && Ones.screenZoomHeight > 0) {
					scriptUIScreenW = Ones.screenZoomWidth;
					scriptUIScreenH = Ones.screenZoomHeight;
					if (displayScreenW <= displayScreenH) {
						int temp = scriptUIScreenW;
						scriptUIScreenW = scriptUIScreenH;
						scriptUIScreenH = temp;
						temp = y;
						y = x;
						x = scriptUIScreenW - temp;
						temp = w;
						w = h;
						h = temp;
					}
				}

				//以下项存在,才替换,否则自动保持原样
				if (x != -1) s_x = (float) x / (float) scriptUIScreenW;
				if (y != -1) s_y = (float) y / (float) scriptUIScreenH;
				if (w != -1) s_w = (float) w / (float) scriptUIScreenW;
				if (h != -1) s_h = (float) h / (float) scriptUIScreenH;

				if (!backImg.equals("")) {
					new myView().SetBackImage(label.getContext(), label, backImg);
				}
				if (!textColor.equals("")) {
					int c = Util.getColor(textColor);
					if (c != 0) label.setTextColor(c);
				}

				// Sizes outside 2..99 are ignored.
				if (textSize > 1 && textSize < 100) {
					label.setTextSize(textSize * myUIParam.sizeZoom);
				}
				// The parameter is a transparency percent, e.g. 30 gives (100-30)*0.01 = 0.7
				// opacity.
				if (alpha != -1) {
					Integer i = new Integer(alpha);
					MyToastMsg.alpha = (float) (100 - i.intValue()) * (float) 0.01;
				}
				int left = (int) (s_x * scriptUIScreenW);
				int top = (int) (s_y * scriptUIScreenH);
				int width = (int) (s_w * scriptUIScreenW);
				int height = (int) (s_h * scriptUIScreenH);

				mLayoutParams.x = left;
				mLayoutParams.y = top;
				mLayoutParams.width = width;
				mLayoutParams.height = height;
				try {
					mLayoutParams.alpha = MyToastMsg.alpha;
					mWindowManager.updateViewLayout(label, mLayoutParams);
					// The background argument is parsed as a colour for the corners; when it gives
					// 0 the corners are left as they are.
					if (rounded > 0) {
						int c = Util.getColor(backImg);
						if (c != 0) layout_corner.setTipRounded(label, rounded, c);
					}
				} catch (java.lang.Throwable e) {
				}
			} else {
				// The restore notice keeps the label's old text, because toastMsg skips setText
				// for this exact string.
				configToast.readConfig();
				(new MyToastMsg()).toastMsg("_恢复到默认配置!", 2000);
			}
		}
	}

	public static void setTipWindowTimer(int timer){
		// Zero or negative means no practical limit: 35999999 ms is just under ten hours.
		if(timer <= 0) timer = 35999999;
		MyToastMsg.timer = timer;
	}

	/**
	 * 显示时间结束后隐藏提示条
	 */
	private final Handler msgHandler = new Handler()
	{   
		public void handleMessage(Message msg)
		{   
			if(msg.arg1 == 1)
			{
				//隐藏提示条
				hideToasgMsg();
			}
		}  
	};
	/**
	 * 提示条点击事件
	 *
	 */
	private final class LabelClickListener implements View.OnClickListener
	{
		public void onClick(View view)
		{
			hideToasgMsg();
		}
	}
	/**
	 * 提示条自动运行时间
	 *
	 */
	private final  class toastThread extends Thread
	{
		/**
		 * Runs for the life of the process after the first toast and hides the label once m_i
		 * reaches timer.
		 */
		public void run()
		{
				try
				{
					while(true)	// 目的是设置一个循环，来控制该线程启动以后就一直执行
					{
						System.out.println("333333333333333333:"+timer);
						m_i = 0;
						while(m_i<timer)
						{
							Thread.sleep(10);//每次执行循环间隔时间
							m_i += 10;
						}
						// sendMessage sends the message to this instance's msgHandler, whichever
						// handler it was obtained from.
						Message handlerMsg = Ones.msgHandler.obtainMessage();
						handlerMsg.arg1 = 1;

						msgHandler.sendMessage(handlerMsg);
						// Waits here until the next toastMsg sets m_i to 0. A click that hides the
						// label early does not reset m_i, so the thread keeps waiting.
						while(m_i>0)
						{
							Thread.sleep(10);//每次执行循环间隔时间
						}
					}

				}catch (InterruptedException ie){ie.printStackTrace();}
		}
	}
	/**
	 *
	 * @param strWaning    提示内容
	 * @param msgTimer	   显示时间
	 */
	//弹出提示条
	public void toastMsg(String strWaning,int msgTimer)
	{
		// Null or empty text is ignored.
		if(strWaning == null) return;
		if(strWaning.length() < 1) return;
		
		// 1 means use the current timer and 0 means unlimited. Any result from 101 to 35999999
		// becomes the new default, so toastMsg(s,0) also makes later toastMsg(s,1) calls
		// unlimited.
		if(msgTimer == 1) msgTimer = timer;//默认时间
		//无限时间
		if(msgTimer == 0) msgTimer = 35999999;
		if(msgTimer > 100 && msgTimer < 3600 * 10000) timer = msgTimer;//自定义时间
		//处理底层复制来\r与\n
		strWaning = strWaning.replace("\\r\\n","\r\n");

		if(label == null || m_draw)
		{
			if(label != null){
				System.out.println("---------更新toast悬浮窗到为最上层悬浮窗-----------");
				mWindowManager.removeView(label);
			}
			label = new TextView(Ones.context);
			new myView().SetBackImage(label.getContext(), label,backColor);
			label.setTextSize(textSize*myUIParam.sizeZoom);
			label.setTextColor(Util.getColor(textColor));
			label.setGravity(gravity);
			label.setId(2000);

			label.setOnClickListener(new LabelClickListener());
			if(rounded > 0){
				int c = Util.getColor(backColor);
				if(c != 0) layout_corner.setTipRounded(label,rounded,c);
			}
			// Text size in script units, used below for line height.
			size = (int)(label.getTextSize() / myUIParam.pcToPhoneZoom);
		}
		if(mWindowManager == null)  mWindowManager = (WindowManager)Ones.context.getSystemService(Context.WINDOW_SERVICE);
		if(mLayoutParams == null)
		{
			mLayoutParams = new WindowManager.LayoutParams();
			mLayoutParams.type = Ones.floatingType;

			mLayoutParams.format = 1;
			mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
			// Not focusable and not touch-modal, so touches outside the strip pass through to
			// other windows.
			mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		}
		label.setVisibility(View.VISIBLE);
		if(!strWaning.equals("_恢复到默认配置!")) label.setText(strWaning);
		//根据字符串长度设置浮动窗口大小
		TextPaint pFont = label.getPaint();

		float rulerWidth = pFont.measureText(strWaning);
		// For multi-line text, the longest line sets the width.
		if(strWaning.indexOf("\n") != -1)//可换行
		{
			String waning[] = strWaning.split("\n");
			rulerWidth = 0;
			for(String s:waning)
			{
				float w = pFont.measureText(s);
				rulerWidth = Math.max(rulerWidth,w);
			}
		}
		// Measured width in script units plus 4 padding; it is multiplied back by pcToPhoneZoom
		// where pixels are needed.
		rulerWidth = (int)(rulerWidth / myUIParam.pcToPhoneZoom)+4;
		int visualWidth = mWindowManager.getDefaultDisplay().getWidth();//得到屏幕的宽度、高度
		int visualHeight = mWindowManager.getDefaultDisplay().getHeight();
		int x = 0;//显示起点X
		int y = 0;//显示起点Y
		int w = 0;//宽度
		int h = 0;//高度


		if(s_x != -1 && s_y != -1 && s_w != -1 && s_h != -1 && msgTimer >= 0)//数值都存在
		{
			x = (int)(visualWidth  * s_x);
			y = (int)(visualHeight * s_y);
			// Mode 1 caps width at 90% of the screen and then takes height from s_h; mode 2 takes
			// width from s_w; mode 3 keeps both computed values.
			if(adaption == 1 || adaption ==2 || adaption ==3)
			{
				int textW = (int)(rulerWidth * myUIParam.pcToPhoneZoom);
				int lineH = (int)((size+4) * myUIParam.pcToPhoneZoom);
				//多余行
				if(adaption == 1)
				{
					w = visualWidth * 90/100;//90%								
					if(textW > w)
					{
						// Rows are counted against half the screen, e.g. 1080 px wide with
						// textW=1200 gives w=972 and 1200/540+1=3 rows.
						int wn = textW / (visualWidth/2) + 1;//压缩行数
						h = lineH * wn;
					}else{w = textW; h = lineH;}
				}else
				{
					w = visualWidth/2;								
					if(textW > w)
					{
						int wn = textW / w + 1;//压缩行数
						h = lineH * wn;
					}else{w = textW; h = lineH;}
				}
				// Each "\n" in the text adds one more line of height.
				int hn = 0,hPos=0;
				while(true)
				{
					hPos = strWaning.indexOf("\n",hPos);
					if(hPos != -1){hn ++;hPos++;}else{break;}
				}
				h += lineH * hn;
				// The strip is never shorter than two lines.
				if(h < lineH * 2){h = lineH * 2;}
				if(adaption == 1){h = (int)(visualHeight * s_h);}
				else if(adaption == 2){w = (int)(visualWidth * s_w);}
			}else{
				w = (int)(visualWidth * s_w);
				h = (int)(visualHeight * s_h);
			}
		}else//没有指定位置和大小,自动显示
		{
			// Auto layout wraps at half the screen, e.g. w=1300 on 1080 px gives 1300/540+1=3
			// rows, w=540 and x=(1080-540)/2=270.
			w = (int)(rulerWidth*myUIParam.pcToPhoneZoom);
			int lineH = (int)((size+4)*myUIParam.pcToPhoneZoom);
			h = lineH;
			//多余行
			if(w > visualWidth/2)
			{
				int wn = w / (visualWidth/2) + 1;//压缩行数
				h = h * wn;
				w = visualWidth/2;
			}
			int hn = 0,hPos=0;
			while(true)
			{
				hPos = strWaning.indexOf("\n",hPos);
				if(hPos != -1){hn ++;hPos++;}else{break;}
			}
			h += lineH * hn;
			if(h < lineH * 2){h = lineH * 2;}
			x = (visualWidth - w)/2;
			// Leaves a gap of twice the text size above the bottom edge.
			y = visualHeight - h - (int)(size * 2 *myUIParam.pcToPhoneZoom);//屏幕底部居中显示
		}
		mLayoutParams.x = x;
		mLayoutParams.y = y;
		mLayoutParams.width = w;
		mLayoutParams.height = h;
		mLayoutParams.alpha = alpha;

		try{
			// Only the first display adds the view and starts the timer thread; later calls reuse
			// both.
			if(m_ones){
				mWindowManager.addView(label, mLayoutParams);
				MyToastMsg.toastThread tt = new MyToastMsg.toastThread();
				new Thread(tt).start();
				m_ones = false;
			}else{
				m_i = 0;//重置timer

				// After a rebuild the new label is added again, and an add failure is ignored.
				if(m_draw){
					try{
						mWindowManager.addView(label, mLayoutParams);
					}catch (java.lang.Throwable e){
					}
					m_draw = false;
				}
				else{
					mWindowManager.updateViewLayout(label,mLayoutParams);//刷新
				}
			}
		}catch(java.lang.Throwable e){
		}
	}
	/**
	 * Removes the view but leaves label and m_ones as they are, so the next toastMsg calls
	 * updateViewLayout on a view that was removed.
	 */
	void removeToasgMsg(){
		if((mWindowManager != null) && (label != null)) mWindowManager.removeView(label);
	}

	/**
	 * 隐藏浮动窗
	 */
	private void hideToasgMsg() { label.setVisibility(View.GONE); }

}
