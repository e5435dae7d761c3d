package com.zaldetec.kaifaban.activity.login;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.wxpay.Constants;

/**
 * 微信登录: 向微信发送授权请求, 授权结果由 WXEntryActivity 接收。
 */
public class wxLogin {
	private static IWXAPI mApi;

	public static void init(Context context) {
		mApi = WXAPIFactory.createWXAPI(context, Constants.APP_ID, true);
		mApi.registerApp(Constants.APP_ID);
	}

	public static void login() {
		if (!mApi.isWXAppInstalled()) {
			Util.toastMsg("你还没有安装微信!", -3000);
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "kaifaban_wx_login";
		if (!mApi.sendReq(req)) {
			Util.toastMsg("启动微信失败!", -3000);
		}
	}
}
