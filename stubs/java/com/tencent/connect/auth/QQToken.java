// Stand-in for the QQ Connect SDK token (com.tencent.connect.auth.QQToken): holds what it is given.
package com.tencent.connect.auth;

public class QQToken {
	private String mAccessToken;
	private String mOpenId;

	public void setAccessToken(String token, String expires) {
		mAccessToken = token;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}
}
