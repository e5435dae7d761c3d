/*
 * Shows an agent promotion window at the caller's size, with a landscape or portrait picture
 * chosen by comparing width and height, and one text view laid over most of it as the tap target.
 * A tap hides the big window. For a logged-in user it then opens pay_agent in a new task, passing
 * the price and script details read from FloatingShow.bigWindow.interface1; otherwise it shows a
 * toast. Sizes are laid out in pixels exactly as given, and any configuration change removes the
 * window.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.pay.pay_agent;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;

public class FloatingInterfaceAgent extends LinearLayout{
	
	public FrameLayout mView;
	private TextView text1;
	private WindowManager windowManager;
	private Context mContext = null;
	public static Rect mShowRect = new Rect();
	/**
	 * Static, so every instance shares them and they hold the size of the most recently built one.
	 */
	public static int viewWidth = 0;
	public static int viewHeight = 0;

	public FloatingInterfaceAgent(Context context, int width, int height) {
		super(context);
		mContext = context;
		
		viewWidth = width;
		viewHeight = height;
		
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.guagua_floating_interface, this);
		mView = (FrameLayout) findViewById(R.id.big_window_layout);
		
		mView.getLayoutParams().width = viewWidth;
		mView.getLayoutParams().height = viewHeight;
		
		// A square window, with equal sides, takes the portrait picture.
		if(viewWidth > viewHeight) mView.setBackgroundResource(R.drawable.tuiguang_agent);
		else mView.setBackgroundResource(R.drawable.tuiguang_agent1);
		
		initView();
	}
	
	private void initView(){
		text1 = new TextView(this.mContext);
		mView.addView(text1);
		text1.setOnClickListener(new textClick1());
		text1.setGravity(Gravity.CENTER);
		text1.setTextColor(Color.rgb(0, 0, 255));
		text1.setText("我要代理");
		text1.setTextSize(15);
		
		// With d as Util.dp2px(mContext, 20): in landscape the tap area starts d below the top and
		// fills the rest of the height; in portrait it spans the full height but ends d short of
		// the right edge.
		if(viewWidth > viewHeight){
			setMyViewRect(text1, 0, Util.dp2px(mContext, 20), viewWidth, viewHeight - Util.dp2px(mContext, 20));
		}
		else{
			setMyViewRect(text1, 0, 0, viewWidth - Util.dp2px(mContext, 20), viewHeight);
		}
	}
	
	private final class textClick1 implements OnClickListener{
		public void onClick(View view) {
			// The big window is hidden before the login check, so it also stays hidden when either
			// toast is shown instead.
			FloatingShow.hideBigWindow();
			if(Ones.isLogin){
				if(FloatingShow.bigWindow != null && FloatingShow.bigWindow.interface1 != null){
					Intent intent = new Intent(view.getContext(), pay_agent.class);
					// Starting an activity from a non-Activity context requires
					// FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					int price = FloatingShow.bigWindow.interface1.mPrice;
					// A script fee flag of 1 replaces the price with 50; any other value keeps
					// mPrice.
					if(FloatingShow.bigWindow.interface1.mScriptFee == 1) price = 50;
					intent.putExtra("price", price);
					
					intent.putExtra("agent", FloatingShow.bigWindow.interface1.mAgent);
					
					intent.putExtra("scriptName", FloatingShow.bigWindow.interface1.mScriptTitle);
					
					intent.putExtra("adminID", FloatingShow.bigWindow.interface1.mAdminName);
					
					intent.putExtra("scriptId", FloatingShow.bigWindow.interface1.mScriptID);
					
					intent.putExtra("gameName", FloatingShow.bigWindow.interface1.mGameName);
					
					intent.putExtra("adminNick", FloatingShow.bigWindow.interface1.mAdminNick);
					
					view.getContext().startActivity(intent);
				}
				else Util.toastMsg("代理页面跳转异常1!", -3000);
			}
			else Util.toastMsg("请先登录!", -3000);
		}
	}
	
	/**
	 * Uses pixel values as given, with no zoom scaling; the right and bottom margins are set to 0.
	 */
	public void setMyViewRect(View v, int left, int top, int width, int height) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		lp.height = height;
		lp.width = width;
		lp.setMargins(left, top, 0, 0);
		v.setLayoutParams(lp);
	}
	
	/**
	 * Any configuration change removes this window through removeLongTimeWindow rather than laying
	 * it out again.
	 */
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		FloatingShow.removeLongTimeWindow(mContext);
	}
}
