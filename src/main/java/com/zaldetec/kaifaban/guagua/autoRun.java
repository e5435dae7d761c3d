package com.zaldetec.kaifaban.guagua;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 自动运行: 开启后脚本运行失败(如需要重新登录)时每隔约10秒重试, 直到运行成功
 */
public class autoRun {
	public static boolean mAutoRun = false;

	//arg1=1: 自动运行已成功启动脚本, 结束自动重试
	public static final Handler msgHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				mAutoRun = false;
			}
		}
	};
}
