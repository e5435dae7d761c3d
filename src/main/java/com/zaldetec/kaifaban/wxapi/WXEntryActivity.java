package com.zaldetec.kaifaban.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.wxpay.Constants;

/**
 * 微信回调界面: 收到授权码后向服务器换取登录令牌并登录,
 * 结果以 what=1, obj=登录返回串 发给 msgHandler(与QQ登录相同)。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/** 登录界面设置, 接收登录结果 */
	public static Handler msgHandler;

	private IWXAPI mApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApi = WXAPIFactory.createWXAPI(this, Constants.APP_ID, false);
		mApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		mApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				new loginThread(((SendAuth.Resp) resp).code).start();
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				sendMessage("错误:已取消微信登录!");
			} else {
				sendMessage("错误:微信登录失败(" + resp.errCode + ")");
			}
		}
		finish();
	}

	static class loginThread extends Thread {
		String mCode;

		loginThread(String code) {
			mCode = code;
		}

		@Override
		public void run() {
			guagua myGua = new guagua();
			String backStr = myGua.wxCodeLogin(mCode);
			if (backStr == null || backStr.equals("") || backStr.startsWith("错误")) {
				sendMessage(backStr);
			} else {
				sendMessage(myGua.loginTokey(backStr));
			}
		}
	}

	static void sendMessage(String msgStr) {
		if (msgHandler != null) {
			msgHandler.sendMessage(msgHandler.obtainMessage(1, msgStr));
		}
	}
}
