/*
 * Stand-in for the Market part of the guagua native core (see guagua.java): the calls that the
 * app's MARKET screens make.
 */
package com.zaldetec.kaifaban.guagua.stand;

import org.json.JSONArray;
import org.json.JSONObject;

public class Market {
	public static int delMyScriptUse(int p1, int p2) {
		throw new UnsupportedOperationException("guagua.delMyScriptUse");
	}

	public static String getDevelopersScriptList(int p1, int p2) {
		throw new UnsupportedOperationException("guagua.getDevelopersScriptList");
	}

	public static String getGameList() {
		throw new UnsupportedOperationException("guagua.getGameList");
	}

	public static String getGameScriptList(int p1, int p2) {
		throw new UnsupportedOperationException("guagua.getGameScriptList");
	}

	public static String getHideScriptList(int p1, int p2) {
		throw new UnsupportedOperationException("guagua.getHideScriptList");
	}

	public static String getIndexUrl(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getIndexUrl");
	}

	public static String getMyScriptList(int p1) {
		throw new UnsupportedOperationException("guagua.getMyScriptList");
	}

	public static String getPromoMsg(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getPromoMsg");
	}

	//最近运行的脚本(最近的在前)
	public static String getRecentRun(String uid) {
		JSONObject recent = Store.readObject("recent_run.json");
		JSONArray list = recent.optJSONArray(uid);
		return list == null ? "[]" : list.toString();
	}

	public static int scriptBad(int p1, int p2) {
		throw new UnsupportedOperationException("guagua.scriptBad");
	}

	public static int scriptGood(int p1, int p2) {
		throw new UnsupportedOperationException("guagua.scriptGood");
	}

	public static int ftpSocketDown(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.ftpSocketDown");
	}
}
