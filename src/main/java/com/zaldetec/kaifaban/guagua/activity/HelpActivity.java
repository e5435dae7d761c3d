/*
 * Shows a full-screen help screen and, the first time its window gains focus, acts on the static
 * mHelpId that callers set before starting it. A positive id opens a floating help window. Values
 * -2 through -6 hide parts of this screen and hand off to a message box or to a floating window.
 * Zero or any other negative value closes the activity at once. mThis exposes the running instance
 * to other code.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.floating.FloatingImageCap;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.guide.show;

public class HelpActivity extends Activity {
	/**
	 * This is read only once, when focus first arrives. -2 and -6 reset it to 0, while -3, -4 and
	 * -5 leave it set for the next launch.
	 */
	public static int mHelpId = 0;	// 帮助类型。值说明:负数表示特殊功能，特殊功能在onWindowFocusChanged方法中实现
	
	/**
	 * Assigned in onCreate to the newest instance of this activity.
	 */
	public static HelpActivity mThis = null;
	
	private final class quitHelp implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	mThis = this;
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏
    	setContentView(R.layout.guagua_help_view);
    }
	
	/**
	 * Makes the setup in onWindowFocusChanged run only on the first gain of focus. Later focus
	 * changes, such as after a dialog closes, return early.
	 */
	boolean isFirst = true;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus == false) return;
		if (isFirst == false) return;
		isFirst = false;
		Button btn = (Button)findViewById(R.id.button1);
		btn.setOnClickListener(new quitHelp());
		
		// Any positive id is passed unchanged to the floating help window, and the screen's own
		// controls stay visible.
		if (mHelpId > 0)
			FloatingShow.createHelpMainWindow(this.getApplicationContext(), mHelpId);
		else {
			// -2 hides the image and all three buttons, then shows only the message box over the
			// emptied screen.
			if (mHelpId == -2) {
				mHelpId = 0;
				ImageView img = (ImageView)findViewById(R.id.imageView1);
				img.setVisibility(View.GONE);
				Button btn2 = (Button)findViewById(R.id.button2);
				Button btn3 = (Button)findViewById(R.id.button3);
				btn.setVisibility(View.GONE);
				btn2.setVisibility(View.GONE);
				btn3.setVisibility(View.GONE);
				show.messageBox(this.getApplicationContext());
			} else if (mHelpId == -3) {			// 图像识别添加窗口
				ImageView img = (ImageView)findViewById(R.id.imageView1);
				img.setVisibility(View.GONE);
				Button btn2 = (Button)findViewById(R.id.button2);
				Button btn3 = (Button)findViewById(R.id.button3);
				btn.setVisibility(View.GONE);
				btn2.setVisibility(View.GONE);
				btn3.setVisibility(View.GONE);
				
				View v = (View)findViewById(R.id.help_view);
				// The background is replaced only when the saved screenshot decodes. If the file
				// is missing or unreadable, the layout's own background stays.
				Bitmap btmp = BitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/testCapScreen.bmp");
				if (btmp != null) {
					Drawable drawable = new BitmapDrawable(getResources(), btmp);
					v.setBackgroundDrawable(drawable);
				}
				
				FloatingShow.createImageAddWindow(this.getApplicationContext());
			} else if (mHelpId == -4) {			// 人工智能训练
				// -4 and -5 keep the help screen's controls visible and only add the AI training
				// or identification window on top.
				FloatingShow.createAiTrainingWindow(this.getApplicationContext(), true);
			} else if (mHelpId == -5) {			// 人工智能识别
				FloatingShow.createAiIdentifyWindow(this.getApplicationContext(), true);
			} else if (mHelpId == -6) {			// 人工智能训练测试用的图片裁剪
				mHelpId = 0;
				// The flag is set before the capture window is created, so that window can see it
				// is in AI test-cut mode.
				FloatingImageCap.mIsAiTestCut = true;
				FloatingShow.createImageCapWindow(this.getApplicationContext(), false);
			} else {
				// No other value has a handler, so the activity closes straight away.
				finish();
			}
		}
	}
}
