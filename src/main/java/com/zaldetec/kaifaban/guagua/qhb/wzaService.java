package com.zaldetec.kaifaban.guagua.qhb;

import android.accessibilityservice.AccessibilityService;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

/**
 * 无障碍服务: 开启后用于获取界面节点(无ROOT时). mHander非空表示服务已开启.
 */
public class wzaService extends AccessibilityService {
	public static Handler mHander = null;
	public static wzaService mService = null;

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		mService = this;
		mHander = new Handler(Looper.getMainLooper());
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
	}

	@Override
	public void onInterrupt() {
	}

	@Override
	public void onDestroy() {
		mHander = null;
		mService = null;
		super.onDestroy();
	}
}
