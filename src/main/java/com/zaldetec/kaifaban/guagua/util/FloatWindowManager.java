package com.zaldetec.kaifaban.guagua.util;

import android.app.Activity;

import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.root.RootUtil;

/**
 * 悬浮窗权限. Hands on to Util.checkOpenFloatingWindow, which opens the system overlay screen
 * (request 300, answered by Util.openFloatingWindowReturn).
 */
public class FloatWindowManager {
	private static FloatWindowManager mInstance = null;

	public static FloatWindowManager getInstance() {
		if (mInstance == null)
			mInstance = new FloatWindowManager();
		return mInstance;
	}

	//没有悬浮窗权限时申请, 返回当前是否已有权限
	public boolean hasFloatPermission(Activity activity) {
		Util.checkOpenFloatingWindow(activity);
		return RootUtil.checkFloatingWindow(activity);
	}
}
