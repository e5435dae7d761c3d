/*
 * Stand-in for the Money part of the guagua native core (see guagua.java): the calls that the
 * app's MONEY screens make.
 */
package com.zaldetec.kaifaban.guagua.stand;

public class Money {
	public static String agentTiXianRecord(String p1) {
		throw new UnsupportedOperationException("guagua.agentTiXianRecord");
	}

	public static String getAdminAgentPay(String p1) {
		throw new UnsupportedOperationException("guagua.getAdminAgentPay");
	}

	public static String getAgentCardMsg(String p1) {
		throw new UnsupportedOperationException("guagua.getAgentCardMsg");
	}

	public static String getAgentDayEarnings(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getAgentDayEarnings");
	}

	public static String getAgentEarnings(String p1) {
		throw new UnsupportedOperationException("guagua.getAgentEarnings");
	}

	public static String getAgentPayCard(String p1) {
		throw new UnsupportedOperationException("guagua.getAgentPayCard");
	}

	public static String getAgentTiXianState(String p1) {
		throw new UnsupportedOperationException("guagua.getAgentTiXianState");
	}

	public static String getAgentTop() {
		throw new UnsupportedOperationException("guagua.getAgentTop");
	}

	public static String getCustomWallet(String p1) {
		throw new UnsupportedOperationException("guagua.getCustomWallet");
	}

	public static String getDayEarnings(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getDayEarnings");
	}

	public static String getLuckMsg(int p1) {
		throw new UnsupportedOperationException("guagua.getLuckMsg");
	}

	public static String getMyEarnings(int p1) {
		throw new UnsupportedOperationException("guagua.getMyEarnings");
	}

	public static String getTiXianState(String p1) {
		throw new UnsupportedOperationException("guagua.getTiXianState");
	}

	public static String getVipExp(String p1) {
		throw new UnsupportedOperationException("guagua.getVipExp");
	}

	public static String luckRecord(String p1) {
		throw new UnsupportedOperationException("guagua.luckRecord");
	}

	public static String setAgentCardPrice(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.setAgentCardPrice");
	}

	public static String startLuck(int p1, int p2) {
		throw new UnsupportedOperationException("guagua.startLuck");
	}

	public static String tiXianRecord(String p1) {
		throw new UnsupportedOperationException("guagua.tiXianRecord");
	}

	public static String userAgentTiXian(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.userAgentTiXian");
	}

	public static String userConsumeRecord(String p1) {
		throw new UnsupportedOperationException("guagua.userConsumeRecord");
	}

	public static String userPayRecord(String p1) {
		throw new UnsupportedOperationException("guagua.userPayRecord");
	}

	public static String userTiXian(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.userTiXian");
	}

	//---------billing---------
	public static String payAgentCost(String p1, String p2, String p3, String p4, String p5) {
		throw new UnsupportedOperationException("guagua.payAgentCost");
	}

	public static String payAiMarket(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.payAiMarket");
	}

	public static String payAiShare(String p1, String p2, String p3, String p4, String p5, String p6) {
		throw new UnsupportedOperationException("guagua.payAiShare");
	}

	public static String payAiTraining2(String p1, String p2, String p3, String p4, String p5, String p6, String p7, String p8) {
		throw new UnsupportedOperationException("guagua.payAiTraining2");
	}

	public static String payOnlinePoint(String p1, String p2, String p3, String p4, String p5) {
		throw new UnsupportedOperationException("guagua.payOnlinePoint");
	}

	public static String payPackageCardNew(String p1, String p2, String p3, String p4, String p5, String p6, String p7) {
		throw new UnsupportedOperationException("guagua.payPackageCardNew");
	}

	public static String payPeasCost(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.payPeasCost");
	}

	public static String payScriptCost(String p1, String p2, String p3, String p4, String p5) {
		throw new UnsupportedOperationException("guagua.payScriptCost");
	}

	public static String paySourceProtect(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.paySourceProtect");
	}

	public static String payStudentCost(String p1, String p2, String p3, String p4, String p5) {
		throw new UnsupportedOperationException("guagua.payStudentCost");
	}

	public static String payVipLinePoint(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.payVipLinePoint");
	}

	public static String releaseCustomScript(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.releaseCustomScript");
	}
}
