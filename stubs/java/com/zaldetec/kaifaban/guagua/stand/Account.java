/*
 * Stand-in for the Account part of the guagua native core (see guagua.java): the calls that the
 * app's ACCOUNT screens make.
 */
package com.zaldetec.kaifaban.guagua.stand;

import org.json.JSONObject;

public class Account {
	public static String getPeasNum(int p1) {
		throw new UnsupportedOperationException("guagua.getPeasNum");
	}

	//学员等级: "等级=豌豆"
	public static String getStudentsLevelPrivilege(int uid) {
		JSONObject user = Store.findUser("id", "" + uid);
		if (user == null)
			return "错误:没有这个用户!";
		return user.optInt("studentsLevel", 0) + "=" + user.optInt("studentsPeas", 0);
	}

	public static String settingScriptLock(int p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.settingScriptLock");
	}

	//---------sign-in---------
	public static int checkSms(int p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.checkSms");
	}

	public static String emailModifyPass(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.emailModifyPass");
	}

	public static int getRelname(int p1) {
		throw new UnsupportedOperationException("guagua.getRelname");
	}

	public static String getRelnameFailureWhy(int p1) {
		throw new UnsupportedOperationException("guagua.getRelnameFailureWhy");
	}

	//令牌登录: 返回登录信息json; ERR参数错误, ERR-2令牌无效, ERR-4帐号被锁定
	public static String loginTokey(String tokey) {
		if (tokey == null || tokey.equals(""))
			return "ERR";
		JSONObject user = Store.findUser("tokey", tokey);
		if (user == null)
			return "ERR-2";
		if (user.optBoolean("locked", false))
			return "ERR-4";
		user.remove("pass");
		return user.toString();
	}

	public static String loginUser(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.loginUser");
	}

	public static String modifyEmail(int p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.modifyEmail");
	}

	public static int modifyNickname(int p1, String p2) {
		throw new UnsupportedOperationException("guagua.modifyNickname");
	}

	public static int modifyPass(int p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.modifyPass");
	}

	public static int modifyPhoneNum(int p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.modifyPhoneNum");
	}

	public static int modifyPortrait(int p1) {
		throw new UnsupportedOperationException("guagua.modifyPortrait");
	}

	public static int modifyQQ(int p1, String p2) {
		throw new UnsupportedOperationException("guagua.modifyQQ");
	}

	public static int modifyZhifubao(int p1, String p2) {
		throw new UnsupportedOperationException("guagua.modifyZhifubao");
	}

	public static String phoneModifyPass(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.phoneModifyPass");
	}

	public static String qqCodeLogin(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.qqCodeLogin");
	}

	public static String wxCodeLogin(String p1) {
		throw new UnsupportedOperationException("guagua.wxCodeLogin");
	}

	public static int regPhoneUser(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.regPhoneUser");
	}

	public static int regUserName(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.regUserName");
	}

	public static int relnameVerify(int p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.relnameVerify");
	}

	public static String sendBindEmailSms(String p1) {
		throw new UnsupportedOperationException("guagua.sendBindEmailSms");
	}

	public static int sendBindSms(String p1) {
		throw new UnsupportedOperationException("guagua.sendBindSms");
	}

	public static int sendCheckSms(String p1) {
		throw new UnsupportedOperationException("guagua.sendCheckSms");
	}

	public static int sendRegSms(String p1) {
		throw new UnsupportedOperationException("guagua.sendRegSms");
	}

	//保存登录令牌
	public static void settingLoginToken(String tokey) {
		Store.mTokey = tokey;
	}

	public static String stopRunInScript(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.stopRunInScript");
	}
}
