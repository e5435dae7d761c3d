/*
 * Stand-in for the Projects part of the guagua native core (see guagua.java): the calls that the
 * app's PROJECTS screens make.
 */
package com.zaldetec.kaifaban.guagua.stand;

public class Projects {
	public static String checkScriptLock(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.checkScriptLock");
	}

	public static int checkScriptName(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.checkScriptName");
	}

	public static String getDeveloperQQ(int p1) {
		throw new UnsupportedOperationException("guagua.getDeveloperQQ");
	}

	public static String getGameNameScript(String p1, int p2) {
		throw new UnsupportedOperationException("guagua.getGameNameScript");
	}

	public static String getReleaseMsg(String p1) {
		throw new UnsupportedOperationException("guagua.getReleaseMsg");
	}

	public static String getScriptReleaseState(String p1) {
		throw new UnsupportedOperationException("guagua.getScriptReleaseState");
	}

	public static String getScriptUpdateState(String p1) {
		throw new UnsupportedOperationException("guagua.getScriptUpdateState");
	}

	public static String getSourceProtectState(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getSourceProtectState");
	}

	public static int getStudent(int p1) {
		throw new UnsupportedOperationException("guagua.getStudent");
	}

	public static String getVipLineLog(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getVipLineLog");
	}

	public static String getVipLinePoint(String p1) {
		throw new UnsupportedOperationException("guagua.getVipLinePoint");
	}

	public static String releaseScipt(String p1, String p2, int p3, int p4, int p5, int p6, int p7, String p8) {
		throw new UnsupportedOperationException("guagua.releaseScipt");
	}

	public static String scriptRelease(String p1, String p2, String p3, String p4, String p5, String p6, String p7, String p8, String p9, String p10, String p11, String p12, String p13) {
		throw new UnsupportedOperationException("guagua.scriptRelease");
	}

	public static String sendSourceTrait(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.sendSourceTrait");
	}

	public static String setProtectUserDisable(String p1, String p2, String p3, int p4) {
		throw new UnsupportedOperationException("guagua.setProtectUserDisable");
	}

	public static String setScriptDisable(String p1, String p2, String p3, int p4) {
		throw new UnsupportedOperationException("guagua.setScriptDisable");
	}

	public static String undoRelease(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.undoRelease");
	}

	public static int updateScriptTime(int p1, String p2) {
		throw new UnsupportedOperationException("guagua.updateScriptTime");
	}

	public static int getPhone(int p1) {
		throw new UnsupportedOperationException("guagua.getPhone");
	}

	//---------engine---------
	public static void changeSelScriptName(String p1) {
		throw new UnsupportedOperationException("guagua.changeSelScriptName");
	}

	public static void setRunRootPath(String p1) {
		throw new UnsupportedOperationException("guagua.setRunRootPath");
	}

	//---------files/crypto---------
	public static int checkGongCheng(String p1) {
		throw new UnsupportedOperationException("guagua.checkGongCheng");
	}

	public static int passGongCheng(String p1, int p2, int p3) {
		throw new UnsupportedOperationException("guagua.passGongCheng");
	}

	public static int passGongChengCustom(String p1, int p2, int p3, String p4) {
		throw new UnsupportedOperationException("guagua.passGongChengCustom");
	}

	public static String passZipFile(String p1) {
		throw new UnsupportedOperationException("guagua.passZipFile");
	}

	public static String scriptConfusion(String p1, String p2, String p3, boolean p4, boolean p5, boolean p6) {
		throw new UnsupportedOperationException("guagua.scriptConfusion");
	}

	public static String unPassZipFile(String p1) {
		throw new UnsupportedOperationException("guagua.unPassZipFile");
	}

	//---------ftp/oss---------
	public static void ftpBackup(String p1) {
		throw new UnsupportedOperationException("guagua.ftpBackup");
	}

	public static String ftpFileDown(String p1, String p2, String p3, Object p4, int p5) {
		throw new UnsupportedOperationException("guagua.ftpFileDown");
	}

	public static String ftpFileRemove(String p1) {
		throw new UnsupportedOperationException("guagua.ftpFileRemove");
	}

	public static String ftpFileRename(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.ftpFileRename");
	}

	public static String ftpFileUpload(String p1, String p2, String p3, Object p4, int p5) {
		throw new UnsupportedOperationException("guagua.ftpFileUpload");
	}

	public static String ftpFolderFiles(String p1) {
		throw new UnsupportedOperationException("guagua.ftpFolderFiles");
	}

	public static String ossCheck(String p1) {
		throw new UnsupportedOperationException("guagua.ossCheck");
	}

	public static String ossFileDown(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.ossFileDown");
	}

	public static String ossFileRead(String p1) {
		throw new UnsupportedOperationException("guagua.ossFileRead");
	}

	public static String ossFileRemove(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.ossFileRemove");
	}

	public static String ossFileRename(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.ossFileRename");
	}

	public static String ossFileUpload(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.ossFileUpload");
	}

	public static String ossFileWrite(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.ossFileWrite");
	}

	public static String ossFolderCreate(String p1) {
		throw new UnsupportedOperationException("guagua.ossFolderCreate");
	}

	public static String ossFolderFiles(String p1) {
		throw new UnsupportedOperationException("guagua.ossFolderFiles");
	}

	public static String ossFtpFileRemove(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.ossFtpFileRemove");
	}

	public static String ossFtpFileRename(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.ossFtpFileRename");
	}

	public static String ossFtpFolderCreate(String p1) {
		throw new UnsupportedOperationException("guagua.ossFtpFolderCreate");
	}

	public static String ossFtpFolderFiles(String p1) {
		throw new UnsupportedOperationException("guagua.ossFtpFolderFiles");
	}

	public static void settingOssVipLine(String p1) {
		throw new UnsupportedOperationException("guagua.settingOssVipLine");
	}

	public static String yunKongOssFileDown(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.yunKongOssFileDown");
	}

	public static String yunKongOssFileUpload(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.yunKongOssFileUpload");
	}
}
