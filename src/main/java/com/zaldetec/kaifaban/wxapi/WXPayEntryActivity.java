package com.zaldetec.kaifaban.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zaldetec.kaifaban.activity.login_tokey;
import com.zaldetec.kaifaban.guagua.Util;

/**
 * 微信支付回调界面: PayDemoActivity 发出 PayReq 后由微信启动,
 * 提示支付结果, 成功后刷新登录信息(与支付宝支付相同)。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI mApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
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
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				Util.toastMsg("支付成功", -3000);
				login_tokey.login(this, 1000);
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				Util.toastMsg("已取消微信支付!", -3000);
			} else {
				Util.toastMsg("微信支付失败(" + resp.errCode + ")", -3000);
			}
		}
		finish();
	}
}
