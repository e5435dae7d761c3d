/*
 * Stand-in for the Orders part of the guagua native core (see guagua.java): the calls that the
 * app's ORDERS screens make.
 */
package com.zaldetec.kaifaban.guagua.stand;

import org.json.JSONArray;
import org.json.JSONObject;

public class Orders {
	public static String customTiXianRecord(String p1) {
		throw new UnsupportedOperationException("guagua.customTiXianRecord");
	}

	//定制订单大厅: 还没有开发者接单(订单状态<3)的订单
	public static String getAllCustomScript() {
		JSONArray orders = Store.readArray("custom_orders.json");
		JSONArray list = new JSONArray();
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.optJSONObject(i);
			if (o != null && o.optInt("orderStateNum", 0) < 3)
				list.put(o);
		}
		return list.toString();
	}

	public static String getChatList(String p1) {
		throw new UnsupportedOperationException("guagua.getChatList");
	}

	public static String getChatMsg(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.getChatMsg");
	}

	public static String getCreditMsg(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.getCreditMsg");
	}

	public static String getCreditOrder(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.getCreditOrder");
	}

	public static String getCustomCredit(String p1) {
		throw new UnsupportedOperationException("guagua.getCustomCredit");
	}

	public static String getCustomDayEarnings(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getCustomDayEarnings");
	}

	public static String getCustomTiXianState(String p1) {
		throw new UnsupportedOperationException("guagua.getCustomTiXianState");
	}

	public static String getDevelopAllCustomScript(String p1) {
		throw new UnsupportedOperationException("guagua.getDevelopAllCustomScript");
	}

	public static String getDevelopCredit(String p1) {
		throw new UnsupportedOperationException("guagua.getDevelopCredit");
	}

	public static String getDevelopCustomScript(String p1) {
		throw new UnsupportedOperationException("guagua.getDevelopCustomScript");
	}

	public static String getMyAllCustomScript(String p1) {
		throw new UnsupportedOperationException("guagua.getMyAllCustomScript");
	}

	public static String getMyCustomScript(String p1) {
		throw new UnsupportedOperationException("guagua.getMyCustomScript");
	}

	public static String getOrderMsg(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.getOrderMsg");
	}

	public static String orderAdditional(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.orderAdditional");
	}

	public static String orderAppraise(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.orderAppraise");
	}

	public static String orderComplain(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.orderComplain");
	}

	public static String sendChatMsg(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.sendChatMsg");
	}

	public static String setOrderState(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.setOrderState");
	}

	public static String updateCustomScript(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.updateCustomScript");
	}

	public static String userCustomTiXian(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.userCustomTiXian");
	}
}
