/*
 * Hosts the floating main window. It inflates its layout and hands the inner relative layout, and
 * itself, to FloatingInterface1; that object is kept in interface1 and receives the layout calls
 * forwarded from here. Stop, pause and continue act on myui only when one is set, and stop then
 * reopens the big window through FloatingShow whatever the case. Messages posted to msgHandler
 * become property changes on whichever myui is current.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.floating.PopupImage.popupImage;
import com.zaldetec.kaifaban.guagua.uishow.myEventClick;
import com.zaldetec.kaifaban.guagua.uishow.myProperties;
import com.zaldetec.kaifaban.guagua.uishow.myUI;
import com.zaldetec.kaifaban.guagua.uishow.myWindow;

public class FloatingInterface extends LinearLayout{
	/**
	 * UI under control. While it is null, the run-control methods skip their myEventClick calls.
	 */
	public myUI myui = null;
	
	public int viewWidth;
	public int viewHeight;
	public Context mContext = null;
	public myWindow mWindow = null;
	
	int id0 = 3000;
	
	public FloatingInterface1 interface1 = null;

	public FloatingInterface(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.guagua_floating_main, this);
		RelativeLayout mainView = (RelativeLayout)findViewById(R.id.big_window_layout1);
		FloatingInterface1 mFloatingInterface1 = new FloatingInterface1(mContext, mainView, this);
		interface1 = mFloatingInterface1;
	}
	
	/**
	 * Built with the default constructor, so it handles messages on the thread that created this
	 * view; each message builds a myProperties from the myui current at handling time.
	 */
	public final Handler msgHandler = new Handler(){
		public void handleMessage(Message msg){
			myProperties mProperties = new myProperties(msg, myui, mContext);
			mProperties.setPro();
		}
	};
	
	public void outRunStop(){
		if(myui != null){
			// Closes the popup image before the run is stopped.
			popupImage.close(-1);
			
			myEventClick.outRunStop(myui);
		}
		
		FloatingShow.showBigWindow();
	}
	public void outRunPause(boolean isChecked){
		if(myui != null){
			myEventClick.outRunPause(myui, isChecked);
		}
	}
	public void outContinueRun(boolean isChecked){
		if(myui != null){
			myEventClick.outContinueRun(myui, isChecked);
		}
	}
	
	/**
	 * A rotation redraws the big window instead of closing it, as its display mode does (drawBigWindow1 is the
	 * full-screen mode's and reads its form window, which the multi-window mode has none of).
	 */
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		FloatingShow.drawBigWindow();
	}
	/**
	 * Both layout setters pass the keyboard and navigation-bar heights straight to interface1, and
	 * do nothing while it is null.
	 */
	public void setLandscapeLayout(int keyboardHeight, int navigationBar){
		if(interface1 != null){
			interface1.setLandscapeLayout(keyboardHeight, navigationBar);
		}
	}
	public void setVerticalscreenLayout(int keyboardHeight, int navigationBar){
		if(interface1 != null){
			interface1.setVerticalscreenLayout(keyboardHeight, navigationBar);
		}
	}
}
