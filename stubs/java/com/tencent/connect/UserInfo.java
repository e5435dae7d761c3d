// Stand-in for the QQ Connect SDK user info request (com.tencent.connect.UserInfo): there is no QQ
// account behind the sign-in stand-in, so the request reports an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(IUiListener listener) {
		listener.onError(new UiError(-1, "QQ登录不可用", "QQ sign-in is not available"));
	}
}
