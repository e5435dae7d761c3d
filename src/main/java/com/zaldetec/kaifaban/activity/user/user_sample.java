/*
 * Shows a sample image in a zoomable PhotoView and closes on a tap on the image, a long press on
 * it, or a tap on the surrounding layout.
 */
package com.zaldetec.kaifaban.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.view.PhotoView;

public class user_sample extends Activity {
	PhotoView mPhotoView;
	RelativeLayout msg_sample;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_msg_sample);
		msg_sample = (RelativeLayout) findViewById(R.id.msg_sample);
		mPhotoView = (PhotoView) findViewById(R.id.img1);
		mPhotoView.enable(); // 启用图片缩放功能

		mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				finish();
				// Returning false leaves the long press unconsumed, so other handling of it can
				// still run after finish() is requested.
				return false;
			}
		});
		mPhotoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		msg_sample.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
