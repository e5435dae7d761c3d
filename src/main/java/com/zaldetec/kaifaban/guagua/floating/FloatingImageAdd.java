/*
 * Shows a full-window overlay painted with a saved screen capture, so the user can tap the spot to
 * act on. The tap is turned into a coordinate in that capture and handed to addImage.messageBox.
 * The constructor stores the window size and the capture size in static fields, which the static
 * updateRect later uses to scale the tap. Two tip buttons are placed in design units scaled by
 * myUIParam.pcToPhoneZoom. A touch counts as a tap only if the finger moved less than 3 pixels on
 * each axis between down and up.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.develop.addImage;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

public class FloatingImageAdd extends LinearLayout{
	
	private FrameLayout mView;
	
	private static TextView text1 = null;
	private static TextView text2 = null;
	private Context mContext = null;
	/**
	 * Size of the decoded capture, with left and top at 0. It is set only when the file decodes;
	 * otherwise, being static, it keeps its earlier value, empty at first.
	 */
	private static Rect mShowRect = new Rect();
	/**
	 * Window size from the constructor, shared with the static updateRect, where it is the
	 * divisor; a zero size would make the scales infinite or NaN.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	/**
	 * Which corner the tip buttons occupy; it starts false, matching the top-left placement made
	 * in the constructor.
	 */
	private boolean textInBottom = false;

	public FloatingImageAdd(Context context, int width, int height) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.guagua_floating_interface, this);
		mView = (FrameLayout) findViewById(R.id.big_window_layout);
		
		mView.getLayoutParams().width = width;
		mView.getLayoutParams().height = height;
		screenWidth = width;
		screenHeight = height;
		
		Bitmap bitImage = BitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/testCapScreen.bmp");
        if(bitImage != null){
        	BitmapDrawable buttonImage = new BitmapDrawable(this.getResources(), bitImage);
        	mView.setBackgroundDrawable(buttonImage);
        	mShowRect.left = 0;
        	mShowRect.top = 0;
        	mShowRect.right = bitImage.getWidth();
        	mShowRect.bottom = bitImage.getHeight();
        }
		
		text1 = new TextView(this.mContext);
		mView.addView(text1);
		text1.setOnClickListener(new textClick1());
		text1.setBackgroundResource(R.drawable.guagua_but6);
		text1.setGravity(Gravity.CENTER);
		text1.setTextColor(Color.WHITE);
		// Design units: left 0, top 0, 160 wide, 30 high, each multiplied by pcToPhoneZoom in
		// setMyViewRect.
		setMyViewRect(text1, 0, 0, 160, 30);
		text1.setText("请点击当前要点击的位置\n点我移动到右下角");
		
		text2 = new TextView(this.mContext);
		mView.addView(text2);
		text2.setBackgroundResource(R.drawable.guagua_but6);
		text2.setText("教程");
		text2.setGravity(Gravity.CENTER);
		text2.setTextColor(Color.WHITE);
		setMyViewRect(text2, 160, 0, 60, 30);
		text2.setOnClickListener(new textClick2());
		
	}
	private final class textClick2 implements OnClickListener{
		public void onClick(View view) {
		}
	}
	private final class textClick1 implements OnClickListener{
		public void onClick(View view) {
			// toggles the tip buttons between the top-left and bottom-right corner
			if(textInBottom){
				setMyViewRect(FloatingImageAdd.text1, 0, 0, 160, 30);
				setMyViewRect(FloatingImageAdd.text2, 160, 0, 60, 30);
				textInBottom = false;
			}
			else{
				// The window size is divided by the zoom to get it in design units, because
				// setMyViewRect multiplies back. Example: a 1920x1080 window at zoom 2 is 960x540
				// units, so text1 lands at 800,510 and text2 at 740,510, right against its left
				// edge.
				setMyViewRect(FloatingImageAdd.text1, 
						(int)((float)FloatingImageAdd.screenWidth / myUIParam.pcToPhoneZoom - 160), 
						(int)((float)FloatingImageAdd.screenHeight / myUIParam.pcToPhoneZoom - 30), 160, 30);
				setMyViewRect(FloatingImageAdd.text2, 
						(int)((float)FloatingImageAdd.screenWidth / myUIParam.pcToPhoneZoom - 220), 
						(int)((float)FloatingImageAdd.screenHeight / myUIParam.pcToPhoneZoom - 30), 60, 30);
				textInBottom = true;
			}
		}
	}
	
	// maps a screen position to a position in the captured picture
	private static Point updateRect(int x, int y){
		// Scales each axis by capture size over window size. Example: a 1080x1920 capture in a
		// 540x960 window gives scales of 2, so a tap at 100,200 becomes 200,400; the left and top
		// offsets are 0 as set in the constructor.
		float scale_X, scale_Y;
		scale_X = (float)mShowRect.width() / screenWidth;
		scale_Y = (float)mShowRect.height() / screenHeight;
		
		float picLeft = x * scale_X + mShowRect.left;
		float picTop = y * scale_Y + mShowRect.top;
		
		Point mPoint = new Point();
		// The float is truncated toward zero, not rounded.
		mPoint.x = (int)picLeft;
		mPoint.y = (int)picTop;
		return mPoint;
	}
	
	/**
	 * Converts the tap to capture coordinates, removes this overlay, then opens the message box
	 * with that point.
	 */
	private void quit(int x, int y){
		Point mPoint = updateRect(x, y);
		System.out.println(mPoint);
		FloatingShow.removeImageAddWindow(mContext);
		addImage.messageBox(mContext, mPoint);
	}
	
	private float xDownInScreen;
	private float yDownInScreen;
	private float xInScreen;
	private float yInScreen;
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			xDownInScreen = event.getRawX();
			yDownInScreen = event.getRawY();
			xInScreen = event.getRawX();
			yInScreen = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xInScreen = event.getRawX();
			yInScreen = event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// Raw coordinates are screen-based, and updateRect treats them as positions in the
			// window. A release within 3 pixels of the press on both axes is a tap; a longer drag
			// does nothing.
			if(Math.abs(xDownInScreen - xInScreen) < 3 && Math.abs(yDownInScreen - yInScreen) < 3){
				quit((int)xDownInScreen, (int)yDownInScreen);
				
			}
			break;
		default:
			break;
		}
		// Returning true claims the gesture, so the later MOVE and UP events keep arriving here.
		return true;
	}
	
	/**
	 * Multiplies every value by pcToPhoneZoom and truncates. The cast needs MarginLayoutParams,
	 * which children of this FrameLayout get, and only the left and top margins are set.
	 */
	private void setMyViewRect(View view, int left, int top, int width, int height) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		lp.height = (int) (height * myUIParam.pcToPhoneZoom);
		lp.width = (int) (width * myUIParam.pcToPhoneZoom);
		lp.setMargins((int) (left * myUIParam.pcToPhoneZoom), (int) (top * myUIParam.pcToPhoneZoom), 0, 0);
		view.setLayoutParams(lp);
	}
	/**
	 * Any configuration change closes the overlay, because the capture scaling and the window size
	 * were fixed at construction.
	 */
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		FloatingShow.removeImageAddWindow(mContext);
	}
}
