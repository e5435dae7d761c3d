// Stand-in for the QQ Connect SDK entry (com.tencent.tauth.Tencent): QQ sign-in is not available here.
// login never signs anyone in: it reports an error to the listener, and a returned activity result
// reports a cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {
	private final QQToken mToken = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return false;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError(-1, "QQ登录不可用", "QQ sign-in is not available"));
		return -1;
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		listener.onCancel();
		return false;
	}

	public void setAccessToken(String token, String expires) {
		mToken.setAccessToken(token, expires);
	}

	public void setOpenId(String openId) {
		mToken.setOpenId(openId);
	}

	public QQToken getQQToken() {
		return mToken;
	}
}
