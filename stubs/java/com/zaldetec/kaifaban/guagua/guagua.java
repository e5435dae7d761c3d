/*
 * Stand-in for guagua, the JNI facade over the maker's native core library (libyijianwan.so,
 * downloaded at run time), which runs scripts, does image work, encrypts project files and talks
 * to the maker's backend, FTP and OSS. None of it can be had here.
 *
 * The methods keep the callers' forms and reply conventions ("" or null = network failure,
 * "ERR-n", "错误...", int codes, JSON). Implemented so far: the calls on the app's start path
 * (screen size, token login, student level, the custom-order hall, recent runs). Every other
 * method throws UnsupportedOperationException("guagua.<name>") until its area is done.
 *
 * Backend data store: JSON files in the folder named by the system property "kaifaban.store"
 * (default: <java.io.tmpdir>/kaifaban-store). A missing file reads as empty.
 *   users.json          [{id, username, pass, tokey, nickname, portrait, QQ, phoneNum, zhifubao, vip,
 *                         students, realName, peasNum, peasMax, xingming, email, scriptLock,
 *                         locked, studentsLevel, studentsPeas}]
 *   custom_orders.json  [{id, uid, title, nickname, releaseTime, fee, showtime, residueTime,
 *                         orderLimit, tip, orderStateNum, ...}]
 *   recent_run.json     {"<uid>": [script objects, most recent first]}
 */
package com.zaldetec.kaifaban.guagua;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class guagua {
	static String mTokey = "";//登录令牌
	static int mDevWidth = 0;//设备分辨率
	static int mDevHeight = 0;

	public guagua() {
	}

	//---------backend---------
	public String addGuaGuaUseTime(String p1, String p2, String p3, String p4, String p5) {
		throw new UnsupportedOperationException("guagua.addGuaGuaUseTime");
	}

	public void AddLuaMoBanDown(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.AddLuaMoBanDown");
	}

	public void AddMoBanDown(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.AddMoBanDown");
	}

	public String agentTiXianRecord(String p1) {
		throw new UnsupportedOperationException("guagua.agentTiXianRecord");
	}

	public String aiRelease(String p1, String p2, String p3, String p4, String p5) {
		throw new UnsupportedOperationException("guagua.aiRelease");
	}

	public String checkScriptLock(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.checkScriptLock");
	}

	public int checkScriptName(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.checkScriptName");
	}

	public String customTiXianRecord(String p1) {
		throw new UnsupportedOperationException("guagua.customTiXianRecord");
	}

	public int delMyScriptUse(int p1, int p2) {
		throw new UnsupportedOperationException("guagua.delMyScriptUse");
	}

	public String getAdminAgentPay(String p1) {
		throw new UnsupportedOperationException("guagua.getAdminAgentPay");
	}

	public String getAgentCardMsg(String p1) {
		throw new UnsupportedOperationException("guagua.getAgentCardMsg");
	}

	public String getAgentDayEarnings(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getAgentDayEarnings");
	}

	public String getAgentEarnings(String p1) {
		throw new UnsupportedOperationException("guagua.getAgentEarnings");
	}

	public String getAgentPayCard(String p1) {
		throw new UnsupportedOperationException("guagua.getAgentPayCard");
	}

	public String getAgentTiXianState(String p1) {
		throw new UnsupportedOperationException("guagua.getAgentTiXianState");
	}

	public String getAgentTop() {
		throw new UnsupportedOperationException("guagua.getAgentTop");
	}

	public String getAiReleaseMsg() {
		throw new UnsupportedOperationException("guagua.getAiReleaseMsg");
	}

	public String getAiReleaseState(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getAiReleaseState");
	}

	public String getAiShare(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.getAiShare");
	}

	public String getAiTest(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getAiTest");
	}

	public String getAiTraining(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getAiTraining");
	}

	//定制订单大厅: 还没有开发者接单(订单状态<3)的订单
	public String getAllCustomScript() {
		JSONArray orders = readStoreArray("custom_orders.json");
		JSONArray list = new JSONArray();
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.optJSONObject(i);
			if (o != null && o.optInt("orderStateNum", 0) < 3)
				list.put(o);
		}
		return list.toString();
	}

	public String getCardMessage(String p1) {
		throw new UnsupportedOperationException("guagua.getCardMessage");
	}

	public String getChatList(String p1) {
		throw new UnsupportedOperationException("guagua.getChatList");
	}

	public String getChatMsg(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.getChatMsg");
	}

	public String getCreditMsg(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.getCreditMsg");
	}

	public String getCreditOrder(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.getCreditOrder");
	}

	public String getCustomCredit(String p1) {
		throw new UnsupportedOperationException("guagua.getCustomCredit");
	}

	public String getCustomDayEarnings(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getCustomDayEarnings");
	}

	public String getCustomPassKey(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getCustomPassKey");
	}

	public String getCustomTiXianState(String p1) {
		throw new UnsupportedOperationException("guagua.getCustomTiXianState");
	}

	public String getCustomWallet(String p1) {
		throw new UnsupportedOperationException("guagua.getCustomWallet");
	}

	public String getDayEarnings(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getDayEarnings");
	}

	public String getDevelopAllCustomScript(String p1) {
		throw new UnsupportedOperationException("guagua.getDevelopAllCustomScript");
	}

	public String getDevelopCredit(String p1) {
		throw new UnsupportedOperationException("guagua.getDevelopCredit");
	}

	public String getDevelopCustomScript(String p1) {
		throw new UnsupportedOperationException("guagua.getDevelopCustomScript");
	}

	public String getDeveloperQQ(int p1) {
		throw new UnsupportedOperationException("guagua.getDeveloperQQ");
	}

	public String getDevelopersScriptList(int p1, int p2) {
		throw new UnsupportedOperationException("guagua.getDevelopersScriptList");
	}

	public String getGameList() {
		throw new UnsupportedOperationException("guagua.getGameList");
	}

	public String getGameNameScript(String p1, int p2) {
		throw new UnsupportedOperationException("guagua.getGameNameScript");
	}

	public String getGameScriptList(int p1, int p2) {
		throw new UnsupportedOperationException("guagua.getGameScriptList");
	}

	public String getGuaGuaScriptFee(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getGuaGuaScriptFee");
	}

	public void getGuaGuaUserLog(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getGuaGuaUserLog");
	}

	public void getGuaGuaUserTime(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getGuaGuaUserTime");
	}

	public String getHideScriptList(int p1, int p2) {
		throw new UnsupportedOperationException("guagua.getHideScriptList");
	}

	public String GetHotLuaMoBan() {
		throw new UnsupportedOperationException("guagua.GetHotLuaMoBan");
	}

	public String GetHotMoBan() {
		throw new UnsupportedOperationException("guagua.GetHotMoBan");
	}

	public String getIndexUrl(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getIndexUrl");
	}

	public String getLuckMsg(int p1) {
		throw new UnsupportedOperationException("guagua.getLuckMsg");
	}

	public String getMyAllCustomScript(String p1) {
		throw new UnsupportedOperationException("guagua.getMyAllCustomScript");
	}

	public String getMyCustomScript(String p1) {
		throw new UnsupportedOperationException("guagua.getMyCustomScript");
	}

	public String getMyEarnings(int p1) {
		throw new UnsupportedOperationException("guagua.getMyEarnings");
	}

	public String getMyScriptList(int p1) {
		throw new UnsupportedOperationException("guagua.getMyScriptList");
	}

	public String getOnlineLog(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.getOnlineLog");
	}

	public String getOnlinePoint(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getOnlinePoint");
	}

	public String getOrderMsg(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.getOrderMsg");
	}

	public String getPackagingBatch(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getPackagingBatch");
	}

	public String getPackagingCardMsg(String p1) {
		throw new UnsupportedOperationException("guagua.getPackagingCardMsg");
	}

	public String getPackagingCardTitle(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.getPackagingCardTitle");
	}

	public String getPackagingCustom(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getPackagingCustom");
	}

	public String getPackagingTestTime(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getPackagingTestTime");
	}

	public String getPeasNum(int p1) {
		throw new UnsupportedOperationException("guagua.getPeasNum");
	}

	public String getPromoMsg(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getPromoMsg");
	}

	//最近运行的脚本(最近的在前)
	public String getRecentRun(String uid) {
		JSONObject recent = readStoreObject("recent_run.json");
		JSONArray list = recent.optJSONArray(uid);
		return list == null ? "[]" : list.toString();
	}

	public String getReleaseMsg(String p1) {
		throw new UnsupportedOperationException("guagua.getReleaseMsg");
	}

	public String getScriptGame() {
		throw new UnsupportedOperationException("guagua.getScriptGame");
	}

	public String getScriptReleaseState(String p1) {
		throw new UnsupportedOperationException("guagua.getScriptReleaseState");
	}

	public String getScriptUpdateState(String p1) {
		throw new UnsupportedOperationException("guagua.getScriptUpdateState");
	}

	public String getSettingPackagingFeeTime(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getSettingPackagingFeeTime");
	}

	public String getSourceProtectState(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getSourceProtectState");
	}

	public int getStudent(int p1) {
		throw new UnsupportedOperationException("guagua.getStudent");
	}

	//学员等级: "等级=豌豆"
	public String getStudentsLevelPrivilege(int uid) {
		JSONObject user = findUser("id", "" + uid);
		if (user == null)
			return "错误:没有这个用户!";
		return user.optInt("studentsLevel", 0) + "=" + user.optInt("studentsPeas", 0);
	}

	public String getTiXianState(String p1) {
		throw new UnsupportedOperationException("guagua.getTiXianState");
	}

	public String getVipExp(String p1) {
		throw new UnsupportedOperationException("guagua.getVipExp");
	}

	public String getVipLineLog(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getVipLineLog");
	}

	public String getVipLinePoint(String p1) {
		throw new UnsupportedOperationException("guagua.getVipLinePoint");
	}

	public String luckRecord(String p1) {
		throw new UnsupportedOperationException("guagua.luckRecord");
	}

	public String modifyPackagingTestTime(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.modifyPackagingTestTime");
	}

	public String orderAdditional(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.orderAdditional");
	}

	public String orderAppraise(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.orderAppraise");
	}

	public String orderComplain(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.orderComplain");
	}

	public String releaseScipt(String p1, String p2, int p3, int p4, int p5, int p6, int p7, String p8) {
		throw new UnsupportedOperationException("guagua.releaseScipt");
	}

	public String saveCustomPassKey(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.saveCustomPassKey");
	}

	public int scriptBad(int p1, int p2) {
		throw new UnsupportedOperationException("guagua.scriptBad");
	}

	public int scriptGood(int p1, int p2) {
		throw new UnsupportedOperationException("guagua.scriptGood");
	}

	public String scriptRelease(String p1, String p2, String p3, String p4, String p5, String p6, String p7, String p8, String p9, String p10, String p11, String p12, String p13) {
		throw new UnsupportedOperationException("guagua.scriptRelease");
	}

	public int scriptUpdate(String p1) {
		throw new UnsupportedOperationException("guagua.scriptUpdate");
	}

	public String sendChatMsg(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.sendChatMsg");
	}

	public String sendSourceTrait(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.sendSourceTrait");
	}

	public String setAgentCardPrice(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.setAgentCardPrice");
	}

	public String setGuaGuaFeePriceNew(String p1, String p2, String p3, String p4, String p5, String p6, String p7) {
		throw new UnsupportedOperationException("guagua.setGuaGuaFeePriceNew");
	}

	public String setGuaGuaUserNote(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.setGuaGuaUserNote");
	}

	public String setOrderState(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.setOrderState");
	}

	public String setPackagingBatchNew(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.setPackagingBatchNew");
	}

	public String setPackagingCustom(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.setPackagingCustom");
	}

	public String setProtectUserDisable(String p1, String p2, String p3, int p4) {
		throw new UnsupportedOperationException("guagua.setProtectUserDisable");
	}

	public String setScriptDisable(String p1, String p2, String p3, int p4) {
		throw new UnsupportedOperationException("guagua.setScriptDisable");
	}

	public String settingScriptLock(int p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.settingScriptLock");
	}

	public String startLuck(int p1, int p2) {
		throw new UnsupportedOperationException("guagua.startLuck");
	}

	public String tiXianRecord(String p1) {
		throw new UnsupportedOperationException("guagua.tiXianRecord");
	}

	public String undoRelease(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.undoRelease");
	}

	public String updateCustomScript(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.updateCustomScript");
	}

	public int updateScriptTime(int p1, String p2) {
		throw new UnsupportedOperationException("guagua.updateScriptTime");
	}

	public String userAgentTiXian(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.userAgentTiXian");
	}

	public String userConsumeRecord(String p1) {
		throw new UnsupportedOperationException("guagua.userConsumeRecord");
	}

	public String userCustomTiXian(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.userCustomTiXian");
	}

	public String userPayRecord(String p1) {
		throw new UnsupportedOperationException("guagua.userPayRecord");
	}

	public String userTiXian(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.userTiXian");
	}

	//---------billing---------
	public String payAgentCost(String p1, String p2, String p3, String p4, String p5) {
		throw new UnsupportedOperationException("guagua.payAgentCost");
	}

	public String payAiMarket(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.payAiMarket");
	}

	public String payAiShare(String p1, String p2, String p3, String p4, String p5, String p6) {
		throw new UnsupportedOperationException("guagua.payAiShare");
	}

	public String payAiTraining2(String p1, String p2, String p3, String p4, String p5, String p6, String p7, String p8) {
		throw new UnsupportedOperationException("guagua.payAiTraining2");
	}

	public String payOnlinePoint(String p1, String p2, String p3, String p4, String p5) {
		throw new UnsupportedOperationException("guagua.payOnlinePoint");
	}

	public String payPackageCardNew(String p1, String p2, String p3, String p4, String p5, String p6, String p7) {
		throw new UnsupportedOperationException("guagua.payPackageCardNew");
	}

	public String payPeasCost(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.payPeasCost");
	}

	public String payScriptCost(String p1, String p2, String p3, String p4, String p5) {
		throw new UnsupportedOperationException("guagua.payScriptCost");
	}

	public String paySourceProtect(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.paySourceProtect");
	}

	public String payStudentCost(String p1, String p2, String p3, String p4, String p5) {
		throw new UnsupportedOperationException("guagua.payStudentCost");
	}

	public String payVipLinePoint(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.payVipLinePoint");
	}

	public String releaseCustomScript(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.releaseCustomScript");
	}

	//---------sign-in---------
	public int checkSms(int p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.checkSms");
	}

	public String emailModifyPass(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.emailModifyPass");
	}

	public int getPhone(int p1) {
		throw new UnsupportedOperationException("guagua.getPhone");
	}

	public int getRelname(int p1) {
		throw new UnsupportedOperationException("guagua.getRelname");
	}

	public String getRelnameFailureWhy(int p1) {
		throw new UnsupportedOperationException("guagua.getRelnameFailureWhy");
	}

	//令牌登录: 返回登录信息json; ERR参数错误, ERR-2令牌无效, ERR-4帐号被锁定
	public String loginTokey(String tokey) {
		if (tokey == null || tokey.equals(""))
			return "ERR";
		JSONObject user = findUser("tokey", tokey);
		if (user == null)
			return "ERR-2";
		if (user.optBoolean("locked", false))
			return "ERR-4";
		user.remove("pass");
		return user.toString();
	}

	public String loginUser(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.loginUser");
	}

	public String modifyEmail(int p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.modifyEmail");
	}

	public int modifyNickname(int p1, String p2) {
		throw new UnsupportedOperationException("guagua.modifyNickname");
	}

	public int modifyPass(int p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.modifyPass");
	}

	public int modifyPhoneNum(int p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.modifyPhoneNum");
	}

	public int modifyPortrait(int p1) {
		throw new UnsupportedOperationException("guagua.modifyPortrait");
	}

	public int modifyQQ(int p1, String p2) {
		throw new UnsupportedOperationException("guagua.modifyQQ");
	}

	public int modifyZhifubao(int p1, String p2) {
		throw new UnsupportedOperationException("guagua.modifyZhifubao");
	}

	public String phoneModifyPass(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.phoneModifyPass");
	}

	public String qqCodeLogin(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.qqCodeLogin");
	}

	public String wxCodeLogin(String p1) {
		throw new UnsupportedOperationException("guagua.wxCodeLogin");
	}

	public int regPhoneUser(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.regPhoneUser");
	}

	public int regUserName(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.regUserName");
	}

	public int relnameVerify(int p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.relnameVerify");
	}

	public String sendBindEmailSms(String p1) {
		throw new UnsupportedOperationException("guagua.sendBindEmailSms");
	}

	public int sendBindSms(String p1) {
		throw new UnsupportedOperationException("guagua.sendBindSms");
	}

	public int sendCheckSms(String p1) {
		throw new UnsupportedOperationException("guagua.sendCheckSms");
	}

	public int sendRegSms(String p1) {
		throw new UnsupportedOperationException("guagua.sendRegSms");
	}

	//保存登录令牌
	public void settingLoginToken(String tokey) {
		mTokey = tokey;
	}

	public String stopRunInScript(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.stopRunInScript");
	}

	//---------image---------
	public String createPreview(String p1, String p2, String p3, int p4, int p5) {
		throw new UnsupportedOperationException("guagua.createPreview");
	}

	public void createZoomBiDui(String p1, String p2, int p3, int p4, int p5, int p6, int p7) {
		throw new UnsupportedOperationException("guagua.createZoomBiDui");
	}

	public void createZoomPreview(String p1, String p2, int p3, int p4) {
		throw new UnsupportedOperationException("guagua.createZoomPreview");
	}

	public void cutImage(String p1, String p2, int p3, int p4, int p5, int p6) {
		throw new UnsupportedOperationException("guagua.cutImage");
	}

	public String GenerateDotsImage(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.GenerateDotsImage");
	}

	public String GenerateDotsMore(String p1, int p2, int p3) {
		throw new UnsupportedOperationException("guagua.GenerateDotsMore");
	}

	public String GenerateDotsSingle(String p1) {
		throw new UnsupportedOperationException("guagua.GenerateDotsSingle");
	}

	public String getDuoDianBiDui(String p1, String p2, String p3, int p4, int p5) {
		throw new UnsupportedOperationException("guagua.getDuoDianBiDui");
	}

	public String getImageChaYi(String p1, int p2, int p3, int p4, int p5, String p6, int p7, int p8, int p9, String p10) {
		throw new UnsupportedOperationException("guagua.getImageChaYi");
	}

	public String getImageProMaxRect(String p1, String p2, int p3, String p4) {
		throw new UnsupportedOperationException("guagua.getImageProMaxRect");
	}

	public String getPixelChaYi(String p1, int p2, int p3, String p4, int p5, int p6) {
		throw new UnsupportedOperationException("guagua.getPixelChaYi");
	}

	public String getPointPixel(String p1, int p2, int p3) {
		throw new UnsupportedOperationException("guagua.getPointPixel");
	}

	public void getScreenBitmap(byte[] p1) {
		throw new UnsupportedOperationException("guagua.getScreenBitmap");
	}

	public String getSmartTake(String p1, int p2, int p3, int p4, int p5) {
		throw new UnsupportedOperationException("guagua.getSmartTake");
	}

	public int imageThan(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.imageThan");
	}

	public String lvseImage(String p1, String p2, String p3, int p4, int p5, int p6, int p7) {
		throw new UnsupportedOperationException("guagua.lvseImage");
	}

	public String OcrAddToWord(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.OcrAddToWord");
	}

	public String OcrBin(String p1, String p2, String p3, int p4, int p5, int p6, int p7) {
		throw new UnsupportedOperationException("guagua.OcrBin");
	}

	public String OcrCreateWordBmp(String p1, String p2, String p3, int p4) {
		throw new UnsupportedOperationException("guagua.OcrCreateWordBmp");
	}

	public String OcrDelWord(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.OcrDelWord");
	}

	public String OcrEditWord(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.OcrEditWord");
	}

	public void OcrWordBreakUp(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.OcrWordBreakUp");
	}

	public String RemoveBlackFrame(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.RemoveBlackFrame");
	}

	public void ScreenCapture(byte[] p1, int p2, int p3, int p4, int p5) {
		throw new UnsupportedOperationException("guagua.ScreenCapture");
	}

	public void showDuoDian(String p1, String p2, String p3, int p4, int p5) {
		throw new UnsupportedOperationException("guagua.showDuoDian");
	}

	public String workImageBin(String p1, String p2, String p3, int p4, int p5, int p6) {
		throw new UnsupportedOperationException("guagua.workImageBin");
	}

	//---------engine---------
	public void changeSelScriptName(String p1) {
		throw new UnsupportedOperationException("guagua.changeSelScriptName");
	}

	public String checkIfsError(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.checkIfsError");
	}

	public String checkLineError(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.checkLineError");
	}

	public String checkMathsError(String p1, String p2, String p3, int p4) {
		throw new UnsupportedOperationException("guagua.checkMathsError");
	}

	public String checkPluginError(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.checkPluginError");
	}

	public void createPCToLine() {
		throw new UnsupportedOperationException("guagua.createPCToLine");
	}

	public void editMemoryImageCopy(String p1, int p2, int p3) {
		throw new UnsupportedOperationException("guagua.editMemoryImageCopy");
	}

	public void editMemoryPro(String p1, int p2, int p3) {
		throw new UnsupportedOperationException("guagua.editMemoryPro");
	}

	public String GetCopyTextVariable(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.GetCopyTextVariable");
	}

	public String getPluginLibraryFunList(String p1) {
		throw new UnsupportedOperationException("guagua.getPluginLibraryFunList");
	}

	public String getRunPoint() {
		throw new UnsupportedOperationException("guagua.getRunPoint");
	}

	public void recordScript(int p1) {
		throw new UnsupportedOperationException("guagua.recordScript");
	}

	public String run(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.run");
	}

	public String runDebugScript(String p1, int p2, int p3) {
		throw new UnsupportedOperationException("guagua.runDebugScript");
	}

	public String runEvent(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.runEvent");
	}

	public String runEventEx(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.runEventEx");
	}

	public void runRecordScript(String p1, int p2) {
		throw new UnsupportedOperationException("guagua.runRecordScript");
	}

	public void setRunRootPath(String p1) {
		throw new UnsupportedOperationException("guagua.setRunRootPath");
	}

	public void setUserJinSiDu() {
		throw new UnsupportedOperationException("guagua.setUserJinSiDu");
	}

	public void setUserRandomClick() {
		throw new UnsupportedOperationException("guagua.setUserRandomClick");
	}

	public void stopRecordScript() {
		throw new UnsupportedOperationException("guagua.stopRecordScript");
	}

	public void stopRun(int p1) {
		throw new UnsupportedOperationException("guagua.stopRun");
	}

	public String VariableRename(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.VariableRename");
	}

	//---------files/crypto---------
	public int checkGongCheng(String p1) {
		throw new UnsupportedOperationException("guagua.checkGongCheng");
	}

	public int passGongCheng(String p1, int p2, int p3) {
		throw new UnsupportedOperationException("guagua.passGongCheng");
	}

	public int passGongChengCustom(String p1, int p2, int p3, String p4) {
		throw new UnsupportedOperationException("guagua.passGongChengCustom");
	}

	public String passTrainingLabel(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.passTrainingLabel");
	}

	public String passZipFile(String p1) {
		throw new UnsupportedOperationException("guagua.passZipFile");
	}

	public byte[] readPassFile(String p1) {
		throw new UnsupportedOperationException("guagua.readPassFile");
	}

	public String scriptConfusion(String p1, String p2, String p3, boolean p4, boolean p5, boolean p6) {
		throw new UnsupportedOperationException("guagua.scriptConfusion");
	}

	public String unPassZipFile(String p1) {
		throw new UnsupportedOperationException("guagua.unPassZipFile");
	}

	public void writePassFile(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.writePassFile");
	}

	//---------ftp/oss---------
	public void ftpBackup(String p1) {
		throw new UnsupportedOperationException("guagua.ftpBackup");
	}

	public String ftpFileDown(String p1, String p2, String p3, Object p4, int p5) {
		throw new UnsupportedOperationException("guagua.ftpFileDown");
	}

	public String ftpFileRemove(String p1) {
		throw new UnsupportedOperationException("guagua.ftpFileRemove");
	}

	public String ftpFileRename(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.ftpFileRename");
	}

	public String ftpFileUpload(String p1, String p2, String p3, Object p4, int p5) {
		throw new UnsupportedOperationException("guagua.ftpFileUpload");
	}

	public String ftpFolderCreate(String p1) {
		throw new UnsupportedOperationException("guagua.ftpFolderCreate");
	}

	public String ftpFolderFiles(String p1) {
		throw new UnsupportedOperationException("guagua.ftpFolderFiles");
	}

	public int ftpSocketDown(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.ftpSocketDown");
	}

	public String ossCheck(String p1) {
		throw new UnsupportedOperationException("guagua.ossCheck");
	}

	public String ossDataNas(String p1) {
		throw new UnsupportedOperationException("guagua.ossDataNas");
	}

	public String ossFileDown(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.ossFileDown");
	}

	public String ossFileRead(String p1) {
		throw new UnsupportedOperationException("guagua.ossFileRead");
	}

	public String ossFileRemove(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.ossFileRemove");
	}

	public String ossFileRename(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.ossFileRename");
	}

	public String ossFileUpload(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.ossFileUpload");
	}

	public String ossFileWrite(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.ossFileWrite");
	}

	public String ossFolderCreate(String p1) {
		throw new UnsupportedOperationException("guagua.ossFolderCreate");
	}

	public String ossFolderFiles(String p1) {
		throw new UnsupportedOperationException("guagua.ossFolderFiles");
	}

	public String ossFtpFileRemove(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.ossFtpFileRemove");
	}

	public String ossFtpFileRename(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.ossFtpFileRename");
	}

	public String ossFtpFolderCreate(String p1) {
		throw new UnsupportedOperationException("guagua.ossFtpFolderCreate");
	}

	public String ossFtpFolderFiles(String p1) {
		throw new UnsupportedOperationException("guagua.ossFtpFolderFiles");
	}

	public void settingOssVipLine(String p1) {
		throw new UnsupportedOperationException("guagua.settingOssVipLine");
	}

	public String yunKongOssFileDown(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.yunKongOssFileDown");
	}

	public String yunKongOssFileUpload(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.yunKongOssFileUpload");
	}

	//---------apk---------
	public int setAppName(String p1) {
		throw new UnsupportedOperationException("guagua.setAppName");
	}

	public int setPackageName(String p1) {
		throw new UnsupportedOperationException("guagua.setPackageName");
	}

	public void setProvierName() {
		throw new UnsupportedOperationException("guagua.setProvierName");
	}

	public String sign(String p1) {
		throw new UnsupportedOperationException("guagua.sign");
	}

	//---------device/screen---------
	//屏幕宽,高,每像素字节数: 本程序窗口所在的屏幕
	public void getScreenDevMsg(int[] devMsg) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) Ones.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
		devMsg[0] = dm.widthPixels;
		devMsg[1] = dm.heightPixels;
		devMsg[2] = 4;
	}

	public String getUINodeList() {
		throw new UnsupportedOperationException("guagua.getUINodeList");
	}

	public void noPointChangeDirection(int p1, int p2) {
		throw new UnsupportedOperationException("guagua.noPointChangeDirection");
	}

	public void runShellCmds(String p1) {
		throw new UnsupportedOperationException("guagua.runShellCmds");
	}

	//设置设备分辨率
	public void setDevScreen(int width, int height) {
		mDevWidth = width;
		mDevHeight = height;
	}

	public void touchDown(int p1, int p2, int p3) {
		throw new UnsupportedOperationException("guagua.touchDown");
	}

	public void touchUp(int p1) {
		throw new UnsupportedOperationException("guagua.touchUp");
	}

	//---------后台数据---------
	static File storeFile(String name) {
		String dir = System.getProperty("kaifaban.store", System.getProperty("java.io.tmpdir") + "/kaifaban-store");
		return new File(dir, name);
	}

	static String readStore(String name) {
		File f = storeFile(name);
		if (!f.isFile())
			return "";
		try {
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	static JSONArray readStoreArray(String name) {
		String s = readStore(name);
		try {
			return s.trim().equals("") ? new JSONArray() : new JSONArray(s);
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONArray();
		}
	}

	static JSONObject readStoreObject(String name) {
		String s = readStore(name);
		try {
			return s.trim().equals("") ? new JSONObject() : new JSONObject(s);
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}

	//按字段值找用户, 没有时返回null
	static JSONObject findUser(String key, String value) {
		JSONArray users = readStoreArray("users.json");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.optJSONObject(i);
			if (u != null && value.equals(u.optString(key, null)))
				return u;
		}
		return null;
	}
}
