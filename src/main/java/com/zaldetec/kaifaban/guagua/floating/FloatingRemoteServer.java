/*
 * Builds a draggable floating toolbar for a remote session: a row of seven tiles split by
 * one-pixel grey lines, placed by absolute margins inside the inflated frame. Most tiles react to
 * a click only by writing a command code, and sometimes a setting, into static fields of
 * serverCmds. Touches that no tile consumes, such as those on the caption tile, which has no click
 * listener, reach onTouchEvent. There they drag the window through the params given to setParams,
 * which must be called first, or count as a tap that asks to quit.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.image;
import com.zaldetec.kaifaban.guagua.develop.remote.serverCmds;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.lang.reflect.Field;

public class FloatingRemoteServer extends LinearLayout {

	public Context mContext;

	public int viewWidth;
	public int viewHeight;

	private WindowManager windowManager;
	private WindowManager.LayoutParams mParams;
	
	private FrameLayout mView;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private TextView text5;
	private TextView text6;
	private TextView text7;
	
	private float xInView;
	private float yInView;
	private float xDownInScreen;
	private float yDownInScreen;
	private float xInScreen;
	private float yInScreen;
	private int statusBarHeight;
	
	public static String mFolder="";
	public static String mImageName="";
	public static image mImg;
	public static View mParamLayout;
	public static boolean mSelRect=false;
	
	/**
	 * Each tile is added to mView before setMyViewRect runs, because getLayoutParams returns
	 * params only once the view has a parent. With textSize 40 the tiles start at x 0, 41, 81, 121
	 * (double width), 201, 241 and 281, and the lines sit at 40, 80, 120, 200, 240 and 280, all
	 * scaled later by pcToPhoneZoom.
	 */
	public FloatingRemoteServer(Context context,int textSize) {
		super(context);
		mContext=context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.guagua_floating_virtual_key, this);
		mView = (FrameLayout) findViewById(R.id.virtual_key);
		mView.setBackgroundColor(myUIParam.floatingBackColor);
		text1=new TextView(context);
		mView.addView(text1);
		text1.setBackgroundResource(R.drawable.guagua_remote_dev);
		text1.setOnClickListener(new textClick1());
		setMyViewRect(text1,0,0,textSize,textSize);
		addfgx(textSize,textSize);

		text2=new TextView(context);
		mView.addView(text2);
		text2.setBackgroundResource(R.drawable.guagua_remote_back);
		text2.setOnClickListener(new textClick2());
		setMyViewRect(text2,textSize+1,0,textSize,textSize);
		addfgx(textSize*2,textSize);
		
		text3=new TextView(context);
		mView.addView(text3);
		text3.setBackgroundResource(R.drawable.guagua_remote_home);
		setMyViewRect(text3,textSize*2+1,0,textSize,textSize);
		text3.setOnClickListener(new textClick3());
		addfgx(textSize*3,textSize);

		text4=new TextView(context);
		text4.setText("按下拖动窗口\n单击关闭远程");
		text4.setTextSize(11);
		text4.setGravity(Gravity.CENTER);
		mView.addView(text4);
		setMyViewRect(text4,textSize*3+1,0,textSize*2,textSize);
		addfgx(textSize*5,textSize);

		text5=new TextView(context);
		mView.addView(text5);
		text5.setBackgroundResource(R.drawable.guagua_remote_clarity3);
		setMyViewRect(text5,textSize*5+1,0,textSize,textSize);
		text5.setOnClickListener(new textClick5());
		addfgx(textSize*6,textSize);
		
		text6=new TextView(context);
		mView.addView(text6);
		text6.setBackgroundResource(R.drawable.guagua_remote_cap);
		setMyViewRect(text6,textSize*6+1,0,textSize,textSize);
		text6.setOnClickListener(new textClick6());
		addfgx(textSize*7,textSize);
		
		text7=new TextView(context);
		mView.addView(text7);
		text7.setBackgroundResource(R.drawable.guagua_remote_log);
		setMyViewRect(text7,textSize*7+1,0,textSize,textSize);
		text7.setOnClickListener(new textClick7());
	}
	
	/**
	 * Adds a grey divider of height y at x; its width of 1 is kept unscaled by setMyViewRect, so
	 * it stays one pixel at any zoom.
	 */
	private void addfgx(int x,int y) {
		TextView fgx=new TextView(mContext);
		mView.addView(fgx);
		fgx.setBackgroundColor(Color.rgb(200,200,200));
		setMyViewRect(fgx,x,0,1,y);
	}

	/**
	 * Always returns true, so the whole gesture stays here. The status bar height is subtracted
	 * from both y values and cancels in updateViewPosition: rawY 500, getY 40 and a bar of 60 give
	 * 440 - (-20) = 460, which is 500 - 40.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 手指按下
				xInView = event.getX();
				yInView = event.getY()-getStatusBarHeight();
				xDownInScreen = event.getRawX();
				yDownInScreen = event.getRawY() - getStatusBarHeight();
				xInScreen = event.getRawX();
				yInScreen = event.getRawY() - getStatusBarHeight();
				break;

			case MotionEvent.ACTION_MOVE:
				// 手指移动
				xInScreen = event.getRawX();
				yInScreen = event.getRawY() - getStatusBarHeight();
				updateViewPosition();
				break;

			case MotionEvent.ACTION_UP:
				// 手指抬起(没有移动位置)
				if(Math.abs(xDownInScreen-xInScreen)<3 && Math.abs(yDownInScreen-yInScreen)<3) {
					messageBox.YesNo(mContext,"退出远程",
									 "你确定要退出远程连接?",
									 "确定退出",
									 new quitClick(),
									 "我再看看",
									 null);
				}
				break;
		}
		return true;
	}

	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}

	private void updateViewPosition() {
		mParams.x = (int) (xInScreen - xInView);
		mParams.y = (int) (yInScreen - yInView);
		windowManager.updateViewLayout(this, mParams);
	}

	/**
	 * The view must already have a parent with MarginLayoutParams, as a FrameLayout gives, or the
	 * cast fails.
	 */
	public void setMyViewRect(View TView,int newX,int newY,int newWith,int newHight) {
		ViewGroup.LayoutParams param = TView.getLayoutParams();

		param.height = (int)(newHight*myUIParam.pcToPhoneZoom);
		
		if(newWith==1)
			param.width = 1;
		else
			param.width = (int)(newWith*myUIParam.pcToPhoneZoom);
		
		((MarginLayoutParams)param).setMargins((int)(newX*myUIParam.pcToPhoneZoom), (int)(newY*myUIParam.pcToPhoneZoom), 0, 0);
		TView.setLayoutParams(param);
	}

	//获取状态栏高度
	private int getStatusBarHeight() {
		// Zero means not looked up yet. A failed reflective lookup leaves 0, so the lookup is
		// retried on the next call while callers use 0.
		if(statusBarHeight==0) {
			try {
				Class<?> c=Class.forName("com.android.internal.R$dimen");
				Object o=c.newInstance();
				Field field=c.getField("status_bar_height");
				int x=(Integer)field.get(o);
				statusBarHeight=getResources().getDimensionPixelSize(x);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}
	
	/**
	 * Like textClick2 and textClick3, this click only stores its code in serverCmds.mCmd.
	 */
	private final class textClick1 implements View.OnClickListener {
		@Override
		public void onClick(View p1) {
			serverCmds.mCmd=4;
		}
	}
	
	private final class textClick2 implements View.OnClickListener {
		@Override
		public void onClick(View p1) {
			serverCmds.mCmd=5;
		}
	}
	
	private final class textClick3 implements View.OnClickListener {
		@Override
		public void onClick(View p1) {
			serverCmds.mCmd=6;
		}
	}
	
	/**
	 * mSel is reloaded from serverCmds.mClarity on every opening, so a choice made in a cancelled
	 * dialog is dropped.
	 */
	private final class textClick5 implements View.OnClickListener {
		int mSel=1;
		@Override
		public void onClick(View p1) {
			mSel=serverCmds.mClarity;
			messageBox.raido_list_YesNo(mContext,"画质选择",
										new String[]{"高清","标清","流畅","极速"},
										mSel,
										new listClick(),
										"确认",
										new okSelClick(),
										"取消",
										null);
		}
		
		private class listClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mSel=which;
			}
		}
		
		private class okSelClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Indices 0 to 3 pick the clarity icon in list order; any other value leaves the
				// icon unchanged but is still stored.
				if(mSel==0)
					text5.setBackgroundResource(R.drawable.guagua_remote_clarity1);
				else if(mSel==1)
					text5.setBackgroundResource(R.drawable.guagua_remote_clarity2);
				else if(mSel==2)
					text5.setBackgroundResource(R.drawable.guagua_remote_clarity3);
				else if(mSel==3)
					text5.setBackgroundResource(R.drawable.guagua_remote_clarity4);
				serverCmds.mClarity=mSel;
				serverCmds.mCmd=9;
			}
		}
	}
	
	private final class textClick6 implements View.OnClickListener {
		@Override
		public void onClick(View p1) {
			// While mGetScreen is set, a new capture is refused and no code is written.
			if(serverCmds.mGetScreen) {
				Util.toastMsg("正在截屏中...",-3000);
				return;
			}
			serverCmds.mCmd=8;
			Util.toastMsg("正在截取用户屏幕,请耐心等待10~30秒!",-3000);
		}
	}
	
	private final class textClick7 implements View.OnClickListener {
		int mSel=0;
		@Override
		public void onClick(View p1) {
			// the dialog opens with the first entry checked
			mSel=0;
			messageBox.raido_list_YesNo(mContext,"日志选择",
												new String[]{"runLog","log","libLog"},
												0,
												new listClick(),
												"确认",
												new okSelClick(),
												"取消",
												null);
		}
		
		private class listClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mSel=which;
			}
		}
		
		private class okSelClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A pending log fetch blocks a new one; an index outside 0 to 2 keeps the previous
				// runLogPath.
				if(serverCmds.mGetLog) {
					Util.toastMsg("正在获取运行日志中...",-3000);
					return;
				}
				if(mSel==0)
					serverCmds.runLogPath="/runLog.log";
				else if(mSel==1)
					serverCmds.runLogPath="log.log";
				else if(mSel==2)
					serverCmds.runLogPath="libLog.log";
				serverCmds.mCmd=7;
				Util.toastMsg("正在获取用户日志,请耐心等待3~10秒!",-3000);
			}
		}
	}
	
	private class quitClick implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The quit code is stored before FloatingShow removes this window.
			serverCmds.mCmd=10;
			FloatingShow.removeRemoteServerWindow(mContext);
		}
	}
}
