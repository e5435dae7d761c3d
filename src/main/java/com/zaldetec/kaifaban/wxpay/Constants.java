/*
 * Holds one public constant: the application ID for the WeChat open platform.
 */
package com.zaldetec.kaifaban.wxpay;

public class Constants {
	/**
	 * 微信开放平台审核通过的应用APPID
	 * 
	 */
	public static final String APP_ID="YOUR_WECHAT_APP_ID";
}
