/*
 * Shows a caller's view as a floating window centred on screen, over a full-screen backdrop that
 * closes both windows when tapped. createPopupViewWindow first calls close to remove any earlier
 * pair, adds the backdrop, then sizes and adds the popup. close removes both windows and clears
 * their layout params, so the next show recomputes them from the current screen size. All state is
 * static, so one popup pair is tracked at a time, and the WindowManager from the first context
 * seen is reused.
 */
package com.zaldetec.kaifaban.guagua.popuplayout;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.floating.MyToastMsg;

public class floatingPopup {

	private static View mView=null;
	private static View mBackView=null;
	private static WindowManager	mWindowManager=null;
	/**
	 * 背景遮罩层，popup层；
	 * 默认width=9/10屏幕宽度(横屏7/10)|height=7/10屏幕高度(横屏9/10)|
	 * */
	private static	LayoutParams	imagePopupViewParams=null;
	private static	LayoutParams	backPopupViewParams=null;
	/**
	 * 显示弹出层，并在其下方铺一层全屏背景遮罩
	 * */
	public static void createPopupViewWindow(View popup,int autoWidth,int autoHeight) {
		// Removing the previous pair first keeps the static fields pointing only at the pair being
		// shown.
		close();
		// The backdrop is added before the popup so that the popup is layered above it.
		createBackground(popup.getContext());
		mView=popup;
		WindowManager windowManager = getWindowManager(mView.getContext());
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		/**
		 * 自动填充，
		 * width=9/10屏幕宽度(横屏7/10)|height=7/10屏幕高度(横屏9/10)|
		 * */
		if(autoWidth==0||autoWidth>screenWidth*9/10){
			// A width of 0 or above 9/10 of the screen falls back to the default: 9/10 of the
			// width in portrait, 7/10 in landscape. For example, a 1080 px portrait screen gives
			// 972.
			autoWidth=screenWidth*9/10;
			if(screenWidth>screenHeight){//横屏
				autoWidth=screenWidth*7/10;
			}
		}
		// A height of 0 or above 9/10 of the screen becomes 7/10 in portrait or 9/10 in landscape.
		// For example, a 1920 px portrait height gives 1344.
		if(autoHeight==0||autoHeight>screenHeight*9/10){
			autoHeight=screenHeight*7/10;
			if(screenWidth>screenHeight){//横屏
				autoHeight=screenHeight*9/10;
			}
		}
		// The params are built once per show cycle, since close sets them back to null.
		if(imagePopupViewParams==null){
			imagePopupViewParams = new LayoutParams();
			imagePopupViewParams.type = Ones.floatingType;// 系统提示类型
			imagePopupViewParams.format = 1;
			// FLAG_NOT_FOCUSABLE keeps this window from taking key input focus.
			imagePopupViewParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
			imagePopupViewParams.gravity = Gravity.LEFT | Gravity.TOP;
			// x and y centre the box: with the 972 px width above, (1080-972)/2 = 54 px from the
			// left.
			imagePopupViewParams.x = (screenWidth-autoWidth)/2;
			imagePopupViewParams.y = (screenHeight-autoHeight)/2;
			imagePopupViewParams.width = autoWidth;
			imagePopupViewParams.height = autoHeight;
		}
		windowManager.addView(mView, imagePopupViewParams);
		MyToastMsg.setDraw();
	}
	public static void close(){
		// Nothing is removed until getWindowManager has run, which happens on every show through
		// createBackground.
		if(mWindowManager!=null){
			if(mBackView!=null){
				mWindowManager.removeView(mBackView);
				backPopupViewParams=null;
				mBackView=null;
			}
			if(mView!=null){
				mWindowManager.removeView(mView);
				imagePopupViewParams=null;
				mView=null;
			}
		}
	}
	/***************************************************************************************
	 *                                  私有方法
	 * *************************************************************************************
	 * */
	/**
	 * 背景遮罩层view
	 * 默认=全屏;
	 * */
	private static void createBackground(Context context) {
		// backClick on this view calls close, so tapping the surrounding area dismisses the popup
		// and the backdrop together.
		mBackView = LayoutInflater.from(context).inflate(R.layout.guagua_floating_interface, null);
		//事件
		mBackView.setOnClickListener(new backClick());
		WindowManager windowManager = getWindowManager(context);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		if(backPopupViewParams==null){
			backPopupViewParams = new LayoutParams();
			backPopupViewParams.type = Ones.floatingType;// 系统提示类型
			backPopupViewParams.format = 1;
			backPopupViewParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
			backPopupViewParams.gravity = Gravity.LEFT | Gravity.TOP;
			//不管屏幕的方向，width=全屏
			backPopupViewParams.x = 0;
			backPopupViewParams.y = 0;
			backPopupViewParams.width = screenWidth;
			backPopupViewParams.height = screenHeight;
		}
        windowManager.addView(mBackView, backPopupViewParams);
	}
	/**
	 * 获取WindowManager的对象
	 * */
	public static WindowManager getWindowManager(Context context) {
		// Cached on first use, so contexts passed on later calls are not consulted.
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}
	/***************************************************************************************
	 *                                  TOUCH事件;
	 * *************************************************************************************
	 * */
	private static class backClick implements OnClickListener{
		@Override
		public void onClick(View arg0) {
			close();
		}
	}
}
