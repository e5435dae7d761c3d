/*
 * Shows a draggable floating control that plays the recorded script at mScriptPath, with a
 * play/stop button, a thin divider and a two-line status text. The state lives in view tags: text1
 * holds "play" or "stop", and text2 holds "record", "play" or "pause". Pressing the button while
 * it reads play asks for a cycle count and starts guagua.runRecordScript, and pressing it
 * otherwise stops the run. Tapping the rest of the window resumes a paused run, pauses a running
 * one, or removes the window when idle. Dragging moves the window through the params given to
 * setParams.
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
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

public class FloatingRunRecordScript extends LinearLayout {
	// 记录当前手机状态栏高度
	private int statusBarHeight;

	// 记录系统窗口管理器
	private WindowManager windowManager;

	// 用于更新View位置的布局参数
	private WindowManager.LayoutParams mParams;

	// 播放/停止按钮与播放信息文本
	private TextView text1;
	private TextView text2;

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

	/**
	 * This is the cycle count passed to runRecordScript, and both unlimited list entries map it to
	 * 1000000.
	 */
	private int mCycles = 1;
	private String mScriptPath;
	private Context mContext;

	public FloatingRunRecordScript(Context context, int size, String scriptPath) {
		super(context);
		mContext = context;
		mScriptPath = scriptPath;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 获取布局文件对应的View
		LayoutInflater.from(context).inflate(R.layout.guagua_floating_virtual_key,
				this);
		FrameLayout layout = (FrameLayout) this.findViewById(R.id.virtual_key);
		layout.setBackgroundColor(Color.rgb(0, 0, 0));
		text1 = new TextView(context);
		layout.addView(text1);
		text1.setBackgroundResource(R.drawable.guagua_play);
		text1.setTag("play");
		// The button is size by size at the left edge, the divider is 1 unit wide at x = size, and
		// the status text is size*4 wide starting at size + 1, all scaled by
		// myUIParam.pcToPhoneZoom.
		setMyViewRect(text1, 0, 0, size, size);
		text1.setOnClickListener(new textClick1());

		TextView text1a = new TextView(context);
		layout.addView(text1a);
		text1a.setBackgroundColor(Color.rgb(200, 200, 200));
		setMyViewRect(text1a, size, 0, 1, size);

		text2 = new TextView(context);
		layout.addView(text2);
		text2.setText("按下拖动窗口\n单击关闭窗口");
		text2.setGravity(android.view.Gravity.CENTER);
		text2.setTextSize(14);
		text2.setTag("record");
		setMyViewRect(text2, size + 1, 0, size * 4, size);

	}

	/**
	 * Keeps at most two lines of status. A start message, an item with its own line break, or
	 * current text that began with the start message replaces everything. Otherwise one line of
	 * text gains the item as a second line, and two lines drop the first, so "A\nB" plus "C" gives
	 * "B\nC".
	 */
	public void outPlayItem(String item) {
		String record = text2.getText().toString();
		if (record.startsWith("开始播放") || item.startsWith("开始播放")
				|| (item.indexOf("\n") != -1)) {
			text2.setText(item); // 播放伊始行的显示
		}else {
			//下面是输入一行的情况
			if(record.indexOf("\n") == -1){
				text2.setText(record + "\n" + item);
			}else {
				String [] a=record.split("\n");
				if(a.length>1)
					text2.setText(a[1]+"\n" + item);
			}
		}
		// The end message resets the button tag to play, so the next tap on the window removes it.
		if (item.equals("播放结束\nEND")) {
			text1.setBackgroundResource(R.drawable.guagua_play);
			text1.setTag("play");
		}
	}

	String[] getCyclesMsg() {
		// Builds 38 entries: indexes 0 and 37 are unlimited, 1 to 20 mean 1 to 20 times, and 21 to
		// 36 mean 25 to 100 in steps of 5, the index layout listClick decodes.
		String[] list = new String[38];
		int k = 0;
		list[k] = "无限次数";
		k++;
		for (int i = 1; i <= 20; i++) {
			list[k] = i + "次";
			k++;
		}
		for (int i = 25; i <= 100; i = i + 5) {
			list[k] = i + "次";
			k++;
		}
		list[k] = "无限次数";
		return list;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
			xInView = event.getX();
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
			if (Math.abs(xDownInScreen - xInScreen) < 3
					&& Math.abs(yDownInScreen - yInScreen) < 3) {
				// Touches on text2 and the divider have no click listener, so they reach this
				// handler, and a tap there drives resume, close or pause.
				if (((String) text2.getTag()).equals("pause")) {
					text2.setTag("play");
					text2.setText("继续运行...");
					new guagua().runRecordScript(mScriptPath, mCycles);
				}else if (((String) text1.getTag()).equals("play")) {
					FloatingShow.removeRunRecordScriptWindow(mContext); // 完全退出脚本播放(脚本运行已经结束)
				}else {
					new guagua().stopRun(1); //暂停脚本运行
					text2.setText("播放已暂停\n点击继续");
					text2.setTag("pause");
				}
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
		mParams.x = (int) (xInScreen - xInView);
		mParams.y = (int) (yInScreen - yInView);
		windowManager.updateViewLayout(this, mParams);
	}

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
	
	private class listClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which) {	
			if(which==0)
				mCycles=1000000;
			else if(which<21)
				mCycles=which;
			else if(which<37)
				mCycles=20+(which-20)*5;
			else
				mCycles=1000000;
			if(which>0&&which<37)
				System.out.println("脚本播放次数:"+mCycles+"次");
			else
				System.out.println("脚本无限次数循环播放!");	
		}	
	}
	
	private class playClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which) {	
			text1.setBackgroundResource(R.drawable.guagua_stop);
			text1.setTag("stop");
			text2.setText("播放中点击此处\n暂停播放");
			new guagua().runRecordScript(mScriptPath, mCycles);
		}	
	}
	
	private final class textClick1 implements android.view.View.OnClickListener {
		public void onClick(View v) {
			if (((String) text1.getTag()).equals("play")) {
				// Resetting to 1 matches the preselected index 1 entry, so an earlier choice does
				// not carry into this dialog.
				mCycles=1;//默认选择次数为1次				
				messageBox.raido_list_YesNo(text1.getContext(), "脚本播放次数",
						getCyclesMsg(), 1, new listClick(), "播放",
						new playClick(), "取消", null);					
			} else {
				//停止脚本播放，播放结束的显示在反馈消息中
				text1.setBackgroundResource(R.drawable.guagua_play);
				text1.setTag("play");
				// Clearing a possible pause tag makes the next window tap, with text1 back at
				// play, close the window instead of resuming.
				text2.setTag("record");
				new guagua().stopRun(0);//脚本播放完全停止
			}
		}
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
