/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): analytics does nothing here.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static class UMAnalyticsConfig {
		public UMAnalyticsConfig(Context context, String appKey, String channelId) {
		}
	}

	public static void startWithConfigure(UMAnalyticsConfig config) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
