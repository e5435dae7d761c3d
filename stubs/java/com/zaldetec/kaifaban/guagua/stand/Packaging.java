/*
 * Stand-in for the Packaging part of the guagua native core (see guagua.java): the calls that the
 * app's PACKAGING screens make.
 */
package com.zaldetec.kaifaban.guagua.stand;

public class Packaging {
	//---------backend---------
	public static String addGuaGuaUseTime(String p1, String p2, String p3, String p4, String p5) {
		throw new UnsupportedOperationException("guagua.addGuaGuaUseTime");
	}

	public static String getCardMessage(String p1) {
		throw new UnsupportedOperationException("guagua.getCardMessage");
	}

	public static String getCustomPassKey(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getCustomPassKey");
	}

	public static String getGuaGuaScriptFee(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getGuaGuaScriptFee");
	}

	public static void getGuaGuaUserLog(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getGuaGuaUserLog");
	}

	public static void getGuaGuaUserTime(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getGuaGuaUserTime");
	}

	public static String getOnlineLog(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.getOnlineLog");
	}

	public static String getOnlinePoint(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getOnlinePoint");
	}

	public static String getPackagingBatch(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getPackagingBatch");
	}

	public static String getPackagingCardMsg(String p1) {
		throw new UnsupportedOperationException("guagua.getPackagingCardMsg");
	}

	public static String getPackagingCardTitle(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.getPackagingCardTitle");
	}

	public static String getPackagingCustom(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getPackagingCustom");
	}

	public static String getPackagingTestTime(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getPackagingTestTime");
	}

	public static String getSettingPackagingFeeTime(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getSettingPackagingFeeTime");
	}

	public static String modifyPackagingTestTime(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.modifyPackagingTestTime");
	}

	public static String saveCustomPassKey(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.saveCustomPassKey");
	}

	public static int scriptUpdate(String p1) {
		throw new UnsupportedOperationException("guagua.scriptUpdate");
	}

	public static String setGuaGuaFeePriceNew(String p1, String p2, String p3, String p4, String p5, String p6, String p7) {
		throw new UnsupportedOperationException("guagua.setGuaGuaFeePriceNew");
	}

	public static String setGuaGuaUserNote(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.setGuaGuaUserNote");
	}

	public static String setPackagingBatchNew(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.setPackagingBatchNew");
	}

	public static String setPackagingCustom(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.setPackagingCustom");
	}

	public static String ftpFolderCreate(String p1) {
		throw new UnsupportedOperationException("guagua.ftpFolderCreate");
	}

	//VIP线路上传后同步到NAS(FTP): 这里的对象存储就是FTP的文件夹, 不需要同步 (PROJECTS)
	public static String ossDataNas(String p1) {
		return "";
	}

	public static void setProvierName() {
		throw new UnsupportedOperationException("guagua.setProvierName");
	}

	public static String sign(String p1) {
		throw new UnsupportedOperationException("guagua.sign");
	}
}
