/*
 * Stand-in for guagua, the JNI facade over the maker's native core library (libyijianwan.so,
 * downloaded at run time), which runs scripts, does image work, encrypts project files and talks
 * to the maker's backend, FTP and OSS. None of it can be had here.
 *
 * Each call keeps the callers' form and hands on to the stand-in's part for its area
 * (package com.zaldetec.kaifaban.guagua.stand). A call whose area is not done yet throws
 * UnsupportedOperationException("guagua.<name>").
 */
package com.zaldetec.kaifaban.guagua;

import com.zaldetec.kaifaban.guagua.stand.*;

public class guagua {

	public guagua() {
	}

	public String addGuaGuaUseTime(String p1, String p2, String p3, String p4, String p5) {
		return Packaging.addGuaGuaUseTime(p1, p2, p3, p4, p5);
	}

	public void AddLuaMoBanDown(String p1, String p2) {
		Editor.AddLuaMoBanDown(p1, p2);
	}

	public void AddMoBanDown(String p1, String p2) {
		Editor.AddMoBanDown(p1, p2);
	}

	public String agentTiXianRecord(String p1) {
		return Money.agentTiXianRecord(p1);
	}

	public String aiRelease(String p1, String p2, String p3, String p4, String p5) {
		return AiOcr.aiRelease(p1, p2, p3, p4, p5);
	}

	public String checkScriptLock(String p1, String p2) {
		return Account.checkScriptLock(p1, p2);
	}

	public int checkScriptName(String p1, String p2) {
		return Projects.checkScriptName(p1, p2);
	}

	public String customTiXianRecord(String p1) {
		return Orders.customTiXianRecord(p1);
	}

	public int delMyScriptUse(int p1, int p2) {
		return Market.delMyScriptUse(p1, p2);
	}

	public String getAdminAgentPay(String p1) {
		return Money.getAdminAgentPay(p1);
	}

	public String getAgentCardMsg(String p1) {
		return Money.getAgentCardMsg(p1);
	}

	public String getAgentDayEarnings(String p1, String p2) {
		return Money.getAgentDayEarnings(p1, p2);
	}

	public String getAgentEarnings(String p1) {
		return Money.getAgentEarnings(p1);
	}

	public String getAgentPayCard(String p1) {
		return Money.getAgentPayCard(p1);
	}

	public String getAgentTiXianState(String p1) {
		return Money.getAgentTiXianState(p1);
	}

	public String getAgentTop() {
		return Money.getAgentTop();
	}

	public String getAiReleaseMsg() {
		return AiOcr.getAiReleaseMsg();
	}

	public String getAiReleaseState(String p1, String p2) {
		return AiOcr.getAiReleaseState(p1, p2);
	}

	public String getAiShare(String p1, String p2, String p3) {
		return AiOcr.getAiShare(p1, p2, p3);
	}

	public String getAiTest(String p1, String p2) {
		return AiOcr.getAiTest(p1, p2);
	}

	public String getAiTraining(String p1, String p2) {
		return AiOcr.getAiTraining(p1, p2);
	}

	public String getAllCustomScript() {
		return Orders.getAllCustomScript();
	}

	public String getCardMessage(String p1) {
		return Packaging.getCardMessage(p1);
	}

	public String getChatList(String p1) {
		return Orders.getChatList(p1);
	}

	public String getChatMsg(String p1, String p2, String p3) {
		return Orders.getChatMsg(p1, p2, p3);
	}

	public String getCreditMsg(String p1, String p2, String p3) {
		return Orders.getCreditMsg(p1, p2, p3);
	}

	public String getCreditOrder(String p1, String p2, String p3) {
		return Orders.getCreditOrder(p1, p2, p3);
	}

	public String getCustomCredit(String p1) {
		return Orders.getCustomCredit(p1);
	}

	public String getCustomDayEarnings(String p1, String p2) {
		return Orders.getCustomDayEarnings(p1, p2);
	}

	public String getCustomPassKey(String p1, String p2) {
		return Packaging.getCustomPassKey(p1, p2);
	}

	public String getCustomTiXianState(String p1) {
		return Orders.getCustomTiXianState(p1);
	}

	public String getCustomWallet(String p1) {
		return Money.getCustomWallet(p1);
	}

	public String getDayEarnings(String p1, String p2) {
		return Money.getDayEarnings(p1, p2);
	}

	public String getDevelopAllCustomScript(String p1) {
		return Orders.getDevelopAllCustomScript(p1);
	}

	public String getDevelopCredit(String p1) {
		return Orders.getDevelopCredit(p1);
	}

	public String getDevelopCustomScript(String p1) {
		return Orders.getDevelopCustomScript(p1);
	}

	public String getDeveloperQQ(int p1) {
		return Projects.getDeveloperQQ(p1);
	}

	public String getDevelopersScriptList(int p1, int p2) {
		return Market.getDevelopersScriptList(p1, p2);
	}

	public String getGameList() {
		return Market.getGameList();
	}

	public String getGameNameScript(String p1, int p2) {
		return Projects.getGameNameScript(p1, p2);
	}

	public String getGameScriptList(int p1, int p2) {
		return Market.getGameScriptList(p1, p2);
	}

	public String getGuaGuaScriptFee(String p1, String p2) {
		return Packaging.getGuaGuaScriptFee(p1, p2);
	}

	public void getGuaGuaUserLog(String p1, String p2) {
		Packaging.getGuaGuaUserLog(p1, p2);
	}

	public void getGuaGuaUserTime(String p1, String p2) {
		Packaging.getGuaGuaUserTime(p1, p2);
	}

	public String getHideScriptList(int p1, int p2) {
		return Market.getHideScriptList(p1, p2);
	}

	public String GetHotLuaMoBan() {
		return Editor.GetHotLuaMoBan();
	}

	public String GetHotMoBan() {
		return Editor.GetHotMoBan();
	}

	public String getIndexUrl(String p1, String p2) {
		return Market.getIndexUrl(p1, p2);
	}

	public String getLuckMsg(int p1) {
		return Money.getLuckMsg(p1);
	}

	public String getMyAllCustomScript(String p1) {
		return Orders.getMyAllCustomScript(p1);
	}

	public String getMyCustomScript(String p1) {
		return Orders.getMyCustomScript(p1);
	}

	public String getMyEarnings(int p1) {
		return Money.getMyEarnings(p1);
	}

	public String getMyScriptList(int p1) {
		return Market.getMyScriptList(p1);
	}

	public String getOnlineLog(String p1, String p2, String p3) {
		return Packaging.getOnlineLog(p1, p2, p3);
	}

	public String getOnlinePoint(String p1, String p2) {
		return Packaging.getOnlinePoint(p1, p2);
	}

	public String getOrderMsg(String p1, String p2, String p3) {
		return Orders.getOrderMsg(p1, p2, p3);
	}

	public String getPackagingBatch(String p1, String p2) {
		return Packaging.getPackagingBatch(p1, p2);
	}

	public String getPackagingCardMsg(String p1) {
		return Packaging.getPackagingCardMsg(p1);
	}

	public String getPackagingCardTitle(String p1, String p2, String p3) {
		return Packaging.getPackagingCardTitle(p1, p2, p3);
	}

	public String getPackagingCustom(String p1, String p2) {
		return Packaging.getPackagingCustom(p1, p2);
	}

	public String getPackagingTestTime(String p1, String p2) {
		return Packaging.getPackagingTestTime(p1, p2);
	}

	public String getPeasNum(int p1) {
		return Account.getPeasNum(p1);
	}

	public String getPromoMsg(String p1, String p2) {
		return Market.getPromoMsg(p1, p2);
	}

	public String getRecentRun(String uid) {
		return Market.getRecentRun(uid);
	}

	public String getReleaseMsg(String p1) {
		return Projects.getReleaseMsg(p1);
	}

	public String getScriptGame() {
		return Start.getScriptGame();
	}

	public String getScriptReleaseState(String p1) {
		return Projects.getScriptReleaseState(p1);
	}

	public String getScriptUpdateState(String p1) {
		return Projects.getScriptUpdateState(p1);
	}

	public String getSettingPackagingFeeTime(String p1, String p2) {
		return Packaging.getSettingPackagingFeeTime(p1, p2);
	}

	public String getSourceProtectState(String p1, String p2) {
		return Projects.getSourceProtectState(p1, p2);
	}

	public int getStudent(int p1) {
		return Money.getStudent(p1);
	}

	public String getStudentsLevelPrivilege(int uid) {
		return Account.getStudentsLevelPrivilege(uid);
	}

	public String getTiXianState(String p1) {
		return Money.getTiXianState(p1);
	}

	public String getVipExp(String p1) {
		return Money.getVipExp(p1);
	}

	public String getVipLineLog(String p1, String p2) {
		return Money.getVipLineLog(p1, p2);
	}

	public String getVipLinePoint(String p1) {
		return Money.getVipLinePoint(p1);
	}

	public String luckRecord(String p1) {
		return Money.luckRecord(p1);
	}

	public String modifyPackagingTestTime(String p1, String p2, String p3, String p4) {
		return Packaging.modifyPackagingTestTime(p1, p2, p3, p4);
	}

	public String orderAdditional(String p1, String p2) {
		return Orders.orderAdditional(p1, p2);
	}

	public String orderAppraise(String p1, String p2, String p3) {
		return Orders.orderAppraise(p1, p2, p3);
	}

	public String orderComplain(String p1, String p2, String p3) {
		return Orders.orderComplain(p1, p2, p3);
	}

	public String releaseScipt(String p1, String p2, int p3, int p4, int p5, int p6, int p7, String p8) {
		return Projects.releaseScipt(p1, p2, p3, p4, p5, p6, p7, p8);
	}

	public String saveCustomPassKey(String p1, String p2, String p3) {
		return Packaging.saveCustomPassKey(p1, p2, p3);
	}

	public int scriptBad(int p1, int p2) {
		return Market.scriptBad(p1, p2);
	}

	public int scriptGood(int p1, int p2) {
		return Market.scriptGood(p1, p2);
	}

	public String scriptRelease(String p1, String p2, String p3, String p4, String p5, String p6, String p7, String p8, String p9, String p10, String p11, String p12, String p13) {
		return Projects.scriptRelease(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13);
	}

	public int scriptUpdate(String p1) {
		return Packaging.scriptUpdate(p1);
	}

	public String sendChatMsg(String p1, String p2, String p3, String p4) {
		return Orders.sendChatMsg(p1, p2, p3, p4);
	}

	public String sendSourceTrait(String p1, String p2) {
		return Projects.sendSourceTrait(p1, p2);
	}

	public String setAgentCardPrice(String p1, String p2, String p3) {
		return Money.setAgentCardPrice(p1, p2, p3);
	}

	public String setGuaGuaFeePriceNew(String p1, String p2, String p3, String p4, String p5, String p6, String p7) {
		return Packaging.setGuaGuaFeePriceNew(p1, p2, p3, p4, p5, p6, p7);
	}

	public String setGuaGuaUserNote(String p1, String p2, String p3, String p4) {
		return Packaging.setGuaGuaUserNote(p1, p2, p3, p4);
	}

	public String setOrderState(String p1, String p2, String p3, String p4) {
		return Orders.setOrderState(p1, p2, p3, p4);
	}

	public String setPackagingBatchNew(String p1, String p2, String p3, String p4) {
		return Packaging.setPackagingBatchNew(p1, p2, p3, p4);
	}

	public String setPackagingCustom(String p1, String p2, String p3, String p4) {
		return Packaging.setPackagingCustom(p1, p2, p3, p4);
	}

	public String setProtectUserDisable(String p1, String p2, String p3, int p4) {
		return Projects.setProtectUserDisable(p1, p2, p3, p4);
	}

	public String setScriptDisable(String p1, String p2, String p3, int p4) {
		return Projects.setScriptDisable(p1, p2, p3, p4);
	}

	public String settingScriptLock(int p1, String p2, String p3, String p4) {
		return Account.settingScriptLock(p1, p2, p3, p4);
	}

	public String startLuck(int p1, int p2) {
		return Money.startLuck(p1, p2);
	}

	public String tiXianRecord(String p1) {
		return Money.tiXianRecord(p1);
	}

	public String undoRelease(String p1, String p2) {
		return Projects.undoRelease(p1, p2);
	}

	public String updateCustomScript(String p1, String p2) {
		return Orders.updateCustomScript(p1, p2);
	}

	public int updateScriptTime(int p1, String p2) {
		return Projects.updateScriptTime(p1, p2);
	}

	public String userAgentTiXian(String p1, String p2, String p3, String p4) {
		return Money.userAgentTiXian(p1, p2, p3, p4);
	}

	public String userConsumeRecord(String p1) {
		return Money.userConsumeRecord(p1);
	}

	public String userCustomTiXian(String p1, String p2, String p3, String p4) {
		return Orders.userCustomTiXian(p1, p2, p3, p4);
	}

	public String userPayRecord(String p1) {
		return Money.userPayRecord(p1);
	}

	public String userTiXian(String p1, String p2, String p3, String p4) {
		return Money.userTiXian(p1, p2, p3, p4);
	}

	public String payAgentCost(String p1, String p2, String p3, String p4, String p5) {
		return Money.payAgentCost(p1, p2, p3, p4, p5);
	}

	public String payAiMarket(String p1, String p2, String p3, String p4) {
		return Money.payAiMarket(p1, p2, p3, p4);
	}

	public String payAiShare(String p1, String p2, String p3, String p4, String p5, String p6) {
		return Money.payAiShare(p1, p2, p3, p4, p5, p6);
	}

	public String payAiTraining2(String p1, String p2, String p3, String p4, String p5, String p6, String p7, String p8) {
		return Money.payAiTraining2(p1, p2, p3, p4, p5, p6, p7, p8);
	}

	public String payOnlinePoint(String p1, String p2, String p3, String p4, String p5) {
		return Money.payOnlinePoint(p1, p2, p3, p4, p5);
	}

	public String payPackageCardNew(String p1, String p2, String p3, String p4, String p5, String p6, String p7) {
		return Money.payPackageCardNew(p1, p2, p3, p4, p5, p6, p7);
	}

	public String payPeasCost(String p1, String p2, String p3, String p4) {
		return Money.payPeasCost(p1, p2, p3, p4);
	}

	public String payScriptCost(String p1, String p2, String p3, String p4, String p5) {
		return Money.payScriptCost(p1, p2, p3, p4, p5);
	}

	public String paySourceProtect(String p1, String p2, String p3, String p4) {
		return Money.paySourceProtect(p1, p2, p3, p4);
	}

	public String payStudentCost(String p1, String p2, String p3, String p4, String p5) {
		return Money.payStudentCost(p1, p2, p3, p4, p5);
	}

	public String payVipLinePoint(String p1, String p2, String p3, String p4) {
		return Money.payVipLinePoint(p1, p2, p3, p4);
	}

	public String releaseCustomScript(String p1, String p2, String p3, String p4) {
		return Money.releaseCustomScript(p1, p2, p3, p4);
	}

	public int checkSms(int p1, String p2, String p3) {
		return Account.checkSms(p1, p2, p3);
	}

	public String emailModifyPass(String p1, String p2, String p3, String p4) {
		return Account.emailModifyPass(p1, p2, p3, p4);
	}

	public int getPhone(int p1) {
		return Projects.getPhone(p1);
	}

	public int getRelname(int p1) {
		return Account.getRelname(p1);
	}

	public String getRelnameFailureWhy(int p1) {
		return Account.getRelnameFailureWhy(p1);
	}

	public String loginTokey(String tokey) {
		return Account.loginTokey(tokey);
	}

	public String loginUser(String p1, String p2) {
		return Account.loginUser(p1, p2);
	}

	public String modifyEmail(int p1, String p2, String p3) {
		return Account.modifyEmail(p1, p2, p3);
	}

	public int modifyNickname(int p1, String p2) {
		return Account.modifyNickname(p1, p2);
	}

	public int modifyPass(int p1, String p2, String p3) {
		return Account.modifyPass(p1, p2, p3);
	}

	public int modifyPhoneNum(int p1, String p2, String p3) {
		return Account.modifyPhoneNum(p1, p2, p3);
	}

	public int modifyPortrait(int p1) {
		return Account.modifyPortrait(p1);
	}

	public int modifyQQ(int p1, String p2) {
		return Account.modifyQQ(p1, p2);
	}

	public int modifyZhifubao(int p1, String p2) {
		return Account.modifyZhifubao(p1, p2);
	}

	public String phoneModifyPass(String p1, String p2, String p3) {
		return Account.phoneModifyPass(p1, p2, p3);
	}

	public String qqCodeLogin(String p1, String p2) {
		return Account.qqCodeLogin(p1, p2);
	}

	public String wxCodeLogin(String p1) {
		return Account.wxCodeLogin(p1);
	}

	public int regPhoneUser(String p1, String p2, String p3) {
		return Account.regPhoneUser(p1, p2, p3);
	}

	public int regUserName(String p1, String p2) {
		return Account.regUserName(p1, p2);
	}

	public int relnameVerify(int p1, String p2, String p3) {
		return Account.relnameVerify(p1, p2, p3);
	}

	public String sendBindEmailSms(String p1) {
		return Account.sendBindEmailSms(p1);
	}

	public int sendBindSms(String p1) {
		return Account.sendBindSms(p1);
	}

	public int sendCheckSms(String p1) {
		return Account.sendCheckSms(p1);
	}

	public int sendRegSms(String p1) {
		return Account.sendRegSms(p1);
	}

	public void settingLoginToken(String tokey) {
		Account.settingLoginToken(tokey);
	}

	public String stopRunInScript(String p1, String p2) {
		return Account.stopRunInScript(p1, p2);
	}

	public String createPreview(String p1, String p2, String p3, int p4, int p5) {
		return Images.createPreview(p1, p2, p3, p4, p5);
	}

	public void createZoomBiDui(String p1, String p2, int p3, int p4, int p5, int p6, int p7) {
		Images.createZoomBiDui(p1, p2, p3, p4, p5, p6, p7);
	}

	public void createZoomPreview(String p1, String p2, int p3, int p4) {
		Images.createZoomPreview(p1, p2, p3, p4);
	}

	public void cutImage(String p1, String p2, int p3, int p4, int p5, int p6) {
		Images.cutImage(p1, p2, p3, p4, p5, p6);
	}

	public String GenerateDotsImage(String p1, String p2) {
		return AiOcr.GenerateDotsImage(p1, p2);
	}

	public String GenerateDotsMore(String p1, int p2, int p3) {
		return AiOcr.GenerateDotsMore(p1, p2, p3);
	}

	public String GenerateDotsSingle(String p1) {
		return AiOcr.GenerateDotsSingle(p1);
	}

	public String getDuoDianBiDui(String p1, String p2, String p3, int p4, int p5) {
		return Images.getDuoDianBiDui(p1, p2, p3, p4, p5);
	}

	public String getImageChaYi(String p1, int p2, int p3, int p4, int p5, String p6, int p7, int p8, int p9, String p10) {
		return Images.getImageChaYi(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10);
	}

	public String getImageProMaxRect(String p1, String p2, int p3, String p4) {
		return Images.getImageProMaxRect(p1, p2, p3, p4);
	}

	public String getPixelChaYi(String p1, int p2, int p3, String p4, int p5, int p6) {
		return Images.getPixelChaYi(p1, p2, p3, p4, p5, p6);
	}

	public String getPointPixel(String p1, int p2, int p3) {
		return Images.getPointPixel(p1, p2, p3);
	}

	public void getScreenBitmap(byte[] p1) {
		Images.getScreenBitmap(p1);
	}

	public String getSmartTake(String p1, int p2, int p3, int p4, int p5) {
		return Images.getSmartTake(p1, p2, p3, p4, p5);
	}

	public int imageThan(String p1, String p2) {
		return Images.imageThan(p1, p2);
	}

	public String lvseImage(String p1, String p2, String p3, int p4, int p5, int p6, int p7) {
		return Images.lvseImage(p1, p2, p3, p4, p5, p6, p7);
	}

	public String OcrAddToWord(String p1, String p2, String p3) {
		return AiOcr.OcrAddToWord(p1, p2, p3);
	}

	public String OcrBin(String p1, String p2, String p3, int p4, int p5, int p6, int p7) {
		return Images.OcrBin(p1, p2, p3, p4, p5, p6, p7);
	}

	public String OcrCreateWordBmp(String p1, String p2, String p3, int p4) {
		return AiOcr.OcrCreateWordBmp(p1, p2, p3, p4);
	}

	public String OcrDelWord(String p1, String p2, String p3) {
		return AiOcr.OcrDelWord(p1, p2, p3);
	}

	public String OcrEditWord(String p1, String p2, String p3, String p4) {
		return AiOcr.OcrEditWord(p1, p2, p3, p4);
	}

	public void OcrWordBreakUp(String p1, String p2, String p3) {
		AiOcr.OcrWordBreakUp(p1, p2, p3);
	}

	public String RemoveBlackFrame(String p1, String p2) {
		return AiOcr.RemoveBlackFrame(p1, p2);
	}

	public void ScreenCapture(byte[] p1, int p2, int p3, int p4, int p5) {
		Images.ScreenCapture(p1, p2, p3, p4, p5);
	}

	public void showDuoDian(String p1, String p2, String p3, int p4, int p5) {
		Images.showDuoDian(p1, p2, p3, p4, p5);
	}

	public String workImageBin(String p1, String p2, String p3, int p4, int p5, int p6) {
		return AiOcr.workImageBin(p1, p2, p3, p4, p5, p6);
	}

	public void changeSelScriptName(String p1) {
		Market.changeSelScriptName(p1);
	}

	public String checkIfsError(String p1, String p2, String p3) {
		return Editor.checkIfsError(p1, p2, p3);
	}

	public String checkLineError(String p1, String p2, String p3) {
		return Editor.checkLineError(p1, p2, p3);
	}

	public String checkMathsError(String p1, String p2, String p3, int p4) {
		return Editor.checkMathsError(p1, p2, p3, p4);
	}

	public String checkPluginError(String p1, String p2) {
		return Editor.checkPluginError(p1, p2);
	}

	public void createPCToLine() {
		SystemTools.createPCToLine();
	}

	public void editMemoryImageCopy(String p1, int p2, int p3) {
		Editor.editMemoryImageCopy(p1, p2, p3);
	}

	public void editMemoryPro(String p1, int p2, int p3) {
		Editor.editMemoryPro(p1, p2, p3);
	}

	public String GetCopyTextVariable(String p1, String p2, String p3) {
		return Editor.GetCopyTextVariable(p1, p2, p3);
	}

	public String getPluginLibraryFunList(String p1) {
		return Editor.getPluginLibraryFunList(p1);
	}

	public String getRunPoint() {
		return Editor.getRunPoint();
	}

	public void recordScript(int p1) {
		Editor.recordScript(p1);
	}

	public String run(String p1, String p2, String p3) {
		return Editor.run(p1, p2, p3);
	}

	public String runDebugScript(String p1, int p2, int p3) {
		return Editor.runDebugScript(p1, p2, p3);
	}

	public String runEvent(String p1, String p2, String p3) {
		return Forms.runEvent(p1, p2, p3);
	}

	public String runEventEx(String p1, String p2, String p3, String p4) {
		return Forms.runEventEx(p1, p2, p3, p4);
	}

	public void runRecordScript(String p1, int p2) {
		Editor.runRecordScript(p1, p2);
	}

	public void setRunRootPath(String p1) {
		Market.setRunRootPath(p1);
	}

	public void setUserJinSiDu() {
		Images.setUserJinSiDu();
	}

	public void setUserRandomClick() {
		Images.setUserRandomClick();
	}

	public void stopRecordScript() {
		Editor.stopRecordScript();
	}

	public void stopRun(int p1) {
		Editor.stopRun(p1);
	}

	public String VariableRename(String p1, String p2, String p3) {
		return Editor.VariableRename(p1, p2, p3);
	}

	public int checkGongCheng(String p1) {
		return Projects.checkGongCheng(p1);
	}

	public int passGongCheng(String p1, int p2, int p3) {
		return Projects.passGongCheng(p1, p2, p3);
	}

	public int passGongChengCustom(String p1, int p2, int p3, String p4) {
		return Projects.passGongChengCustom(p1, p2, p3, p4);
	}

	public String passTrainingLabel(String p1, String p2, String p3) {
		return AiOcr.passTrainingLabel(p1, p2, p3);
	}

	public String passZipFile(String p1) {
		return Projects.passZipFile(p1);
	}

	public byte[] readPassFile(String p1) {
		return Editor.readPassFile(p1);
	}

	public String scriptConfusion(String p1, String p2, String p3, boolean p4, boolean p5, boolean p6) {
		return Projects.scriptConfusion(p1, p2, p3, p4, p5, p6);
	}

	public String unPassZipFile(String p1) {
		return Projects.unPassZipFile(p1);
	}

	public void writePassFile(String p1, String p2) {
		Editor.writePassFile(p1, p2);
	}

	public void ftpBackup(String p1) {
		Projects.ftpBackup(p1);
	}

	public String ftpFileDown(String p1, String p2, String p3, Object p4, int p5) {
		return Projects.ftpFileDown(p1, p2, p3, p4, p5);
	}

	public String ftpFileRemove(String p1) {
		return Projects.ftpFileRemove(p1);
	}

	public String ftpFileRename(String p1, String p2) {
		return Projects.ftpFileRename(p1, p2);
	}

	public String ftpFileUpload(String p1, String p2, String p3, Object p4, int p5) {
		return Projects.ftpFileUpload(p1, p2, p3, p4, p5);
	}

	public String ftpFolderCreate(String p1) {
		return Packaging.ftpFolderCreate(p1);
	}

	public String ftpFolderFiles(String p1) {
		return Projects.ftpFolderFiles(p1);
	}

	public int ftpSocketDown(String p1, String p2, String p3) {
		return Market.ftpSocketDown(p1, p2, p3);
	}

	public String ossCheck(String p1) {
		return Projects.ossCheck(p1);
	}

	public String ossDataNas(String p1) {
		return Packaging.ossDataNas(p1);
	}

	public String ossFileDown(String p1, String p2) {
		return Projects.ossFileDown(p1, p2);
	}

	public String ossFileRead(String p1) {
		return Projects.ossFileRead(p1);
	}

	public String ossFileRemove(String p1, String p2) {
		return Projects.ossFtpFileRemove(p1, p2);
	}

	public String ossFileRename(String p1, String p2, String p3) {
		return Projects.ossFtpFileRename(p1, p2, p3);
	}

	public String ossFileUpload(String p1, String p2) {
		return Projects.ossFileUpload(p1, p2);
	}

	public String ossFileWrite(String p1, String p2, String p3) {
		return Projects.ossFileWrite(p1, p2, p3);
	}

	public String ossFolderCreate(String p1) {
		return Projects.ossFtpFolderCreate(p1);
	}

	public String ossFolderFiles(String p1) {
		return Projects.ossFtpFolderFiles(p1);
	}

	public String ossFtpFileRemove(String p1, String p2) {
		return Projects.ossFtpFileRemove(p1, p2);
	}

	public String ossFtpFileRename(String p1, String p2, String p3) {
		return Projects.ossFtpFileRename(p1, p2, p3);
	}

	public String ossFtpFolderCreate(String p1) {
		return Projects.ossFtpFolderCreate(p1);
	}

	public String ossFtpFolderFiles(String p1) {
		return Projects.ossFtpFolderFiles(p1);
	}

	public void settingOssVipLine(String p1) {
		Projects.settingOssVipLine(p1);
	}

	public String yunKongOssFileDown(String p1, String p2) {
		return Projects.yunKongOssFileDown(p1, p2);
	}

	public String yunKongOssFileUpload(String p1, String p2) {
		return Projects.yunKongOssFileUpload(p1, p2);
	}

	public int setAppName(String p1) {
		return Packaging.setAppName(p1);
	}

	public int setPackageName(String p1) {
		return Packaging.setPackageName(p1);
	}

	public void setProvierName() {
		Packaging.setProvierName();
	}

	public String sign(String p1) {
		return Packaging.sign(p1);
	}

	public void getScreenDevMsg(int[] devMsg) {
		Start.getScreenDevMsg(devMsg);
	}

	public String getUINodeList() {
		return Images.getUINodeList();
	}

	public void noPointChangeDirection(int p1, int p2) {
		Forms.noPointChangeDirection(p1, p2);
	}

	public void runShellCmds(String p1) {
		Start.runShellCmds(p1);
	}

	public void setDevScreen(int width, int height) {
		Start.setDevScreen(width, height);
	}

	public void touchDown(int p1, int p2, int p3) {
		Start.touchDown(p1, p2, p3);
	}

	public void touchUp(int p1) {
		Start.touchUp(p1);
	}
}
