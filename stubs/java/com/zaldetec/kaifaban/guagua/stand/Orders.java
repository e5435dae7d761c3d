/*
 * Stand-in for the Orders part of the guagua native core (see guagua.java): the calls that the
 * app's ORDERS screens make (custom-script orders, their chat, credit and the custom wallet).
 *
 * An order is published when MONEY's "custom" deposit order (pay_orders.json) is paid: paid by the
 * custom wallet at once, or marked paid only by a test's own call to Money.markPaid. Each call here
 * first turns newly paid deposits into orders (payNo keeps each one once).
 * The order's own state (orderStateNum) runs 1 open, 2 grabbed, 3 developer chosen, 4 developing,
 * 5 submitted, 6 confirmed (awaiting appraisal), 7 after-sale, 8 done, 9 ended (failed).
 * setOrderState codes: 1 grab, 2 choose/change developer (publisher), 3 accept (the chosen
 * developer), 4 submit, 5 confirm the test (publisher; the developer gets 70% of the fee), 6 end an
 * overdue order (publisher; the fee goes back to the publisher's wallet). The after-sale 30% is paid
 * when the after-sale days have passed after the appraisal. getOrderMsg gives each viewer the
 * button state stateHelp knows (1..10, 51, 81, 101, 107, 108, 300, 301); as the terms the app shows
 * say (custom/terms), the publisher's phone goes to the publisher alone and the QQ also to the
 * developer the publisher chose (from state 3 on), both blank for everyone else.
 * Store files (besides users.json, money.json "wallet", pay_orders.json, tixian.json kind "custom"):
 *   custom_orders.json  [{id, uid, title, nickname, releaseTime, fee (yuan), showtime, residueTime,
 *                         orderLimit (label or developer id), tip, orderStateNum, limit (-1..-7 or
 *                         developer id), gamename, executionCyle, afterSale, sourceCode 1|0, body,
 *                         qq, phone, payNo, releaseMs, dev, grabs [uid], chooseMs, acceptMs,
 *                         confirmMs, appraiseMs, star, comments, commentsTime, additional,
 *                         additionalTime, complaints [{aid, uid, time}]}]
 *   custom_chat.json    [{id, oid, aid (the developer), uid (sender: the developer, 0 the
 *                         publisher), msg, time, state 未读|已读}]
 *   custom_earnings.json [{uid, time, use, fee, yue}] (fee and yue as yuan texts)
 */
package com.zaldetec.kaifaban.guagua.stand;

import org.json.JSONArray;
import org.json.JSONObject;

public class Orders {
	static final String[] LEVELS = {"学员", "青铜", "白银", "黄金", "铂金", "钻石", "王者"};
	static final long DAY = 24L * 3600 * 1000;

	static String yuan(int fen) {
		return (fen < 0 ? "-" : "") + Math.abs(fen) / 100 + "." + String.format("%02d", Math.abs(fen) % 100);
	}

	static String limitText(int limit) {
		return limit < 0 && limit >= -7 ? LEVELS[-limit - 1] : "" + limit;
	}

	static int limitInt(Object o) {
		String s = ("" + o).trim();
		for (int i = 0; i < LEVELS.length; i++)
			if (s.equals(LEVELS[i]))
				return -i - 1;
		return Money.toInt(s);
	}

	static int days(Object o) {
		return Money.toInt(("" + o).replace("天", "").trim());
	}

	static int readInt(JSONObject p, String key) {
		Object o = p.opt(key);
		return o instanceof Boolean ? ((Boolean) o ? 1 : 0) : Money.toInt("" + o);
	}

	static JSONObject user(Object uid) {
		return Store.findUser("id", "" + uid);
	}

	static String nickname(Object uid) {
		JSONObject u = user(uid);
		return u == null ? "" : u.optString("nickname").equals("") ? u.optString("username") : u.optString("nickname");
	}

	//表单字段写进订单
	static void fill(JSONObject o, JSONObject p, boolean withFee) {
		Store.put(o, "showtime", days(p.opt("展示时间")));
		int limit = limitInt(p.opt("接单限制"));
		Store.put(o, "limit", limit);
		Store.put(o, "orderLimit", limitText(limit));
		Store.put(o, "executionCyle", days(p.opt("完成周期")));
		Store.put(o, "afterSale", days(p.opt("售后期限")));
		Store.put(o, "gamename", p.optString("游戏名称"));
		Store.put(o, "title", p.optString("显示标题"));
		if (withFee)
			Store.put(o, "fee", Money.toInt(p.optString("预算费用")));
		Store.put(o, "qq", p.optString("联系QQ"));
		Store.put(o, "phone", p.optString("联系手机"));
		Store.put(o, "body", p.optString("具体需求"));
		Store.put(o, "sourceCode", readInt(p, "包含源码"));
	}

	//已支付的定金变成订单; 售后期满的订单结算
	static synchronized JSONArray orders() {
		JSONArray orders = Store.readArray("custom_orders.json");
		boolean changed = false;
		JSONArray pays = Store.readArray("pay_orders.json");
		for (int i = 0; i < pays.length(); i++) {
			JSONObject pay = pays.optJSONObject(i);
			if (!pay.optString("goods").equals("custom") || !pay.optString("state").equals("已支付") || find(orders, "payNo", pay.optString("no")) != null)
				continue;
			int id = 1000;
			for (int k = 0; k < orders.length(); k++)
				id = Math.max(id, orders.optJSONObject(k).optInt("id"));
			JSONObject o = Money.obj("id", id + 1, "uid", pay.optInt("uid"), "nickname", nickname(pay.optString("uid")), "payNo", pay.optString("no"),
					"releaseTime", pay.optString("succeedTime"), "releaseMs", System.currentTimeMillis(), "orderStateNum", 1, "dev", 0,
					"grabs", new JSONArray(), "complaints", new JSONArray());
			try {
				fill(o, new JSONObject(pay.optString("param")), true);
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			orders.put(o);
			changed = true;
		}
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.optJSONObject(i);
			if (o.optInt("orderStateNum") == 7 && System.currentTimeMillis() > o.optLong("appraiseMs") + o.optInt("afterSale") * DAY) {
				Store.put(o, "orderStateNum", 8);
				pay(o.optString("dev"), o.optInt("fee") * 100 - o.optInt("fee") * 70, "定制订单" + o.optInt("id") + "售后结算");
				changed = true;
			}
		}
		if (changed)
			Store.write("custom_orders.json", orders);
		return orders;
	}

	static JSONObject find(JSONArray a, String key, String value) {
		for (int i = 0; i < a.length(); i++)
			if (value.equals(a.optJSONObject(i).optString(key)))
				return a.optJSONObject(i);
		return null;
	}

	//定制钱包入账并记收入
	static void pay(String uid, int fen, String use) {
		JSONObject all = Store.readObject("money.json");
		JSONObject s = Money.state(all, uid);
		Money.add(s, "wallet", fen);
		Store.write("money.json", all);
		Money.append("custom_earnings.json", Money.obj("uid", uid, "time", Money.now(), "use", use, "fee", "+" + yuan(fen), "yue", yuan(s.optInt("wallet"))));
	}

	static boolean grabbed(JSONObject o, String uid) {
		JSONArray g = o.optJSONArray("grabs");
		for (int i = 0; g != null && i < g.length(); i++)
			if (g.optString(i).equals(uid))
				return true;
		return false;
	}

	static boolean expired(JSONObject o) {
		return System.currentTimeMillis() > o.optLong("releaseMs") + o.optInt("showtime") * DAY;
	}

	static boolean overdue(JSONObject o) {
		return System.currentTimeMillis() > o.optLong("acceptMs") + o.optInt("executionCyle") * DAY;
	}

	static int unread(String oid, String aid, boolean byPublisher) {
		JSONArray a = Store.readArray("custom_chat.json");
		int n = 0;
		for (int i = 0; i < a.length(); i++) {
			JSONObject m = a.optJSONObject(i);
			if (m.optString("oid").equals(oid) && (aid == null || m.optString("aid").equals(aid)) && (m.optInt("uid") == 0) != byPublisher
					&& m.optString("state").equals("未读"))
				n++;
		}
		return n;
	}

	static final String[] STATE_TEXT = {"", "待抢单", "有人抢单", "等待开发者接单", "开发中", "待测试", "待评价", "售后中", "交易成功", "交易失败"};

	//列表中的一行
	static JSONObject row(JSONObject o, boolean publisher) {
		int st = o.optInt("orderStateNum");
		String tip = st < 3 && expired(o) ? "展示已过期" : STATE_TEXT[st];
		if (st < 3)
			tip += "(" + o.optJSONArray("grabs").length() + "人抢单)";
		long left = Math.max(0, o.optLong("releaseMs") + o.optInt("showtime") * DAY - System.currentTimeMillis());
		return Money.obj("id", o.optInt("id"), "uid", o.optInt("uid"), "title", o.optString("title"), "nickname", publisher ? o.optString("nickname") : nickname(o.optInt("dev") > 0 ? o.optString("dev") : o.optString("uid")),
				"gamename", o.optString("gamename"), "releaseTime", o.optString("releaseTime"), "fee", o.optInt("fee"), "showtime", o.optInt("showtime"),
				"residueTime", left / DAY + "天" + left % DAY / 3600000 + "小时", "orderLimit", o.optString("orderLimit"),
				"msg", unread(o.optString("id"), null, true), "tip", tip);
	}

	public static String customTiXianRecord(String uid) {
		if (user(uid) == null)
			return "错误:请先登录!";
		return Money.mine("tixian.json", uid, "kind", "custom", null).toString();
	}

	//定制订单大厅: 还没有开发者接单(订单状态<3)且还在展示期的订单
	public static String getAllCustomScript() {
		JSONArray orders = orders();
		JSONArray list = new JSONArray();
		for (int i = orders.length() - 1; i >= 0; i--) {
			JSONObject o = orders.optJSONObject(i);
			if (o != null && o.optInt("orderStateNum", 0) < 3 && !expired(o)) {
				JSONObject r = row(o, true);
				r.remove("msg");
				r.remove("gamename");
				list.put(r);
			}
		}
		return list.toString();
	}

	//发单者看: 聊过天或抢过单的开发者
	public static String getChatList(String oid) {
		JSONObject o = find(orders(), "id", oid);
		if (o == null)
			return "错误:订单不存在!";
		java.util.LinkedHashSet<String> devs = new java.util.LinkedHashSet<>();
		JSONArray chat = Store.readArray("custom_chat.json");
		for (int i = 0; i < chat.length(); i++)
			if (chat.optJSONObject(i).optString("oid").equals(oid))
				devs.add(chat.optJSONObject(i).optString("aid"));
		for (int i = 0; i < o.optJSONArray("grabs").length(); i++)
			devs.add(o.optJSONArray("grabs").optString(i));
		JSONArray list = new JSONArray();
		for (String aid : devs) {
			JSONObject last = null;
			for (int i = 0; i < chat.length(); i++)
				if (chat.optJSONObject(i).optString("oid").equals(oid) && chat.optJSONObject(i).optString("aid").equals(aid))
					last = chat.optJSONObject(i);
			JSONObject u = user(aid);
			list.put(Money.obj("uid", Money.toInt(aid), "noReadMsgNum", unread(oid, aid, true),
					"studentLevel", LEVELS[Math.min(6, u == null ? 0 : u.optInt("studentsLevel"))], "nickName", nickname(aid),
					"endTime", last == null ? "" : last.optString("time"), "endMsg", last == null ? "" : last.optString("msg"),
					"trading", o.optString("dev").equals(aid) ? "交易中" : grabbed(o, aid) ? "已抢单" : "未抢单"));
		}
		return list.length() == 0 ? "" : list.toString();
	}

	//(oid, 开发者, 自己: 开发者本人或"0"发单者): 取消息, 对方的消息标为已读
	public static synchronized String getChatMsg(String oid, String aid, String selfId) {
		if (find(orders(), "id", oid) == null)
			return "错误:订单不存在!";
		JSONArray a = Store.readArray("custom_chat.json"), r = new JSONArray();
		boolean publisher = selfId.equals("0"), changed = false;
		for (int i = 0; i < a.length(); i++) {
			JSONObject m = a.optJSONObject(i);
			if (!m.optString("oid").equals(oid) || !m.optString("aid").equals(aid))
				continue;
			if ((m.optInt("uid") == 0) != publisher && m.optString("state").equals("未读")) {
				Store.put(m, "state", "已读");
				changed = true;
			}
			r.put(Money.obj("id", m.optInt("id"), "uid", m.optInt("uid"), "msg", m.optString("msg"), "time", m.optString("time"), "state", m.optString("state")));
		}
		if (changed)
			Store.write("custom_chat.json", a);
		return r.toString();
	}

	public static String getCreditMsg(String oid, String aid, String selfId) {
		JSONArray orders = orders();
		JSONObject o = find(orders, "id", oid);
		if (o == null)
			return "错误:订单不存在!";
		JSONObject r = new JSONObject();
		credit(r, orders, "user_", o.optString("uid"), "uid");
		credit(r, orders, "deve_", aid, "dev");
		return r.toString();
	}

	//7项信誉(creditHelp的解释): 等级, 交易中和成功订单的总额, 总个数, 交易中, 交易成功, 交易失败, 综合评分
	static void credit(JSONObject r, JSONArray orders, String prefix, String uid, String key) {
		int money = 0, in = 0, ok = 0, fail = 0;
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.optJSONObject(i);
			int st = o.optInt("orderStateNum");
			if (!o.optString(key).equals(uid) || st < 3)
				continue;
			if (st <= 8)
				money += o.optInt("fee");
			if (st < 8)
				in++;
			else if (st == 8)
				ok++;
			else
				fail++;
		}
		JSONObject u = user(uid);
		boolean dev = key.equals("dev");
		int level = dev ? (u == null ? 0 : Math.min(6, u.optInt("studentsLevel"))) : vipLevel(uid);
		Store.put(r, prefix + "level", dev ? LEVELS[level] : "" + level);
		Store.put(r, prefix + "money", "" + money);
		Store.put(r, prefix + "num", "" + (in + ok));
		Store.put(r, prefix + "show", "" + in);
		Store.put(r, prefix + "succeed", "" + ok);
		Store.put(r, prefix + "failure", "" + fail);
		Store.put(r, prefix + "credit", "" + (100 + level * 5 + ok - (dev ? fail * 10 : 0)));
	}

	static int vipLevel(String uid) {
		try {
			return new JSONObject(Money.getVipExp(uid)).optInt("lvip");
		} catch (Exception e) {
			return 0;
		}
	}

	//(oid, 开发者, "0"): 发单者做过的单; (oid, 开发者, 开发者): 开发者做过的单, 带评价
	public static String getCreditOrder(String oid, String aid, String selfId) {
		JSONArray orders = orders();
		JSONObject ord = find(orders, "id", oid);
		if (ord == null)
			return "错误:订单不存在!";
		boolean dev = !selfId.equals("0");
		String who = dev ? aid : ord.optString("uid");
		JSONArray r = new JSONArray();
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.optJSONObject(i);
			if (!o.optString(dev ? "dev" : "uid").equals(who))
				continue;
			r.put(Money.obj("title", o.optString("title"), "fee", "" + o.optInt("fee"), "nickName", nickname(dev ? o.optString("uid") : o.optString("dev")),
					"time", o.optString("releaseTime"), "star", o.optInt("star") == 0 ? "未评价" : o.optInt("star") + "星", "tip", STATE_TEXT[o.optInt("orderStateNum")],
					"comments", o.optString("comments", null), "commentsTime", o.optString("commentsTime", null),
					"additional", o.optString("additional", null), "additionalTime", o.optString("additionalTime", null)));
		}
		return r.toString();
	}

	static int[] counts(String uid, String key) {
		JSONArray orders = orders();
		int in = 0, ok = 0;
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.optJSONObject(i);
			if (!o.optString(key).equals(uid))
				continue;
			if (o.optInt("orderStateNum") == 8)
				ok++;
			else if (o.optInt("orderStateNum") < 8)
				in++;
		}
		return new int[]{in, ok};
	}

	public static String getCustomCredit(String uid) {
		if (user(uid) == null)
			return "错误:请先登录!";
		int[] c = counts(uid, "uid");
		return Money.obj("level", vipLevel(uid), "inOrder", c[0], "okOrder", c[1]).toString();
	}

	public static String getCustomDayEarnings(String uid, String month) {
		if (user(uid) == null)
			return "错误:请先登录!";
		return Money.mine("custom_earnings.json", uid, null, null, month).toString();
	}

	public static String getCustomTiXianState(String uid) {
		return Money.tiXianState(uid, "custom");
	}

	static JSONArray developed(String uid, boolean all) {
		JSONArray orders = orders(), r = new JSONArray();
		for (int i = orders.length() - 1; i >= 0; i--) {
			JSONObject o = orders.optJSONObject(i);
			if ((o.optString("dev").equals(uid) || grabbed(o, uid)) && (all || o.optInt("orderStateNum") < 8)) {
				JSONObject row = row(o, false);
				Store.put(row, "nickname", o.optString("nickname"));
				Store.put(row, "msg", unread(o.optString("id"), uid, false));
				r.put(row);
			}
		}
		return r;
	}

	public static String getDevelopAllCustomScript(String uid) {
		return user(uid) == null ? "错误:请先登录!" : developed(uid, true).toString();
	}

	public static String getDevelopCredit(String uid) {
		JSONObject u = user(uid);
		if (u == null)
			return "错误:请先登录!";
		int[] c = counts(uid, "dev");
		return Money.obj("inOrder", c[0], "okOrder", c[1], "level", LEVELS[Math.min(6, u.optInt("studentsLevel"))]).toString();
	}

	public static String getDevelopCustomScript(String uid) {
		return user(uid) == null ? "错误:请先登录!" : developed(uid, false).toString();
	}

	static String mine(String uid, boolean all) {
		if (user(uid) == null)
			return "错误:请先登录!";
		JSONArray orders = orders(), r = new JSONArray();
		for (int i = orders.length() - 1; i >= 0; i--) {
			JSONObject o = orders.optJSONObject(i);
			if (o.optString("uid").equals(uid) && (all || o.optInt("orderStateNum") < 8))
				r.put(row(o, true));
		}
		return r.toString();
	}

	public static String getMyAllCustomScript(String uid) {
		return mine(uid, true);
	}

	public static String getMyCustomScript(String uid) {
		return mine(uid, false);
	}

	static final java.util.Map<Integer, String> BUTTONS = new java.util.HashMap<>();
	static {
		String[] b = {"1", "我要抢单", "2", "等待确认", "3", "已确定其他开发者", "4", "同意并接单", "5", "提交脚本", "51", "已超期,提交脚本", "6", "等待测试",
				"7", "等待评价", "8", "售后中", "81", "售后中", "9", "交易成功", "10", "交易失败", "101", "展示已过期", "107", "已交易成功", "108", "已交易失败"};
		for (int i = 0; i < b.length; i += 2)
			BUTTONS.put(Integer.parseInt(b[i]), b[i + 1]);
	}
	static final java.util.Map<Integer, String> PUB_BUTTONS = new java.util.HashMap<>();
	static {
		String[] b = {"1", "开发者未抢单", "2", "确认开发者", "3", "已确定其他开发者", "300", "更换开发者", "301", "已与其他开发者交易", "4", "等待开发者接单",
				"5", "开发中", "51", "结束订单", "6", "测试脚本", "7", "评价", "8", "追评", "81", "追评", "9", "交易成功", "10", "交易失败",
				"101", "展示已过期", "107", "已交易成功", "108", "已交易失败"};
		for (int i = 0; i < b.length; i += 2)
			PUB_BUTTONS.put(Integer.parseInt(b[i]), b[i + 1]);
	}

	//某个开发者(aid)在这个订单上的状态
	static int view(JSONObject o, String aid, boolean publisher) {
		int st = o.optInt("orderStateNum");
		boolean me = o.optString("dev").equals(aid), grab = grabbed(o, aid);
		if (st == 9)
			return me ? 10 : 108;
		if (st == 8)
			return me ? 9 : 107;
		if (st < 3)
			return expired(o) ? 101 : grab ? 2 : 1;
		if (!me) {
			if (!publisher)
				return 3;
			if (!grab)
				return 1;
			if (st > 3)
				return 301;
			return System.currentTimeMillis() > o.optLong("chooseMs") + DAY ? 300 : 3;
		}
		if (st == 3)
			return 4;
		if (st == 4)
			return overdue(o) ? 51 : 5;
		if (st == 7)
			return o.optString("additional", "").equals("") ? 8 : 81;
		return st + 1;
	}

	public static String getOrderMsg(String oid, String aid, String selfId) {
		JSONObject o = find(orders(), "id", oid);
		if (o == null)
			return "错误:订单不存在!";
		//发布须知(custom/terms): 手机号只有发单者本人可见, QQ号另外只给发单者确认的开发者
		JSONObject s = Projects.session();
		boolean own = s != null && s.optString("id").equals(o.optString("uid"));
		boolean chosen = own || o.optInt("orderStateNum") >= 3 && o.optString("dev").equals(aid) && s != null && s.optString("id").equals(aid);
		JSONObject r = Money.obj("id", o.optInt("id"), "gamename", o.optString("gamename"), "showtime", o.optInt("showtime"), "orderLimit", o.optString("orderLimit"),
				"executionCyle", o.optInt("executionCyle"), "afterSale", o.optInt("afterSale"), "title", o.optString("title"), "fee", o.optInt("fee"),
				"sourceCode", o.optInt("sourceCode"), "body", o.optString("body"), "qq", chosen ? o.optString("qq") : "", "phone", own ? o.optString("phone") : "",
				"releaseTime", o.optString("releaseTime"));
		boolean publisher = selfId.equals("0");
		int st = aid.equals("0") ? o.optInt("orderStateNum") : view(o, aid, publisher);
		Store.put(r, "orderState", aid.equals("0") ? STATE_TEXT[st] : (publisher ? PUB_BUTTONS : BUTTONS).get(st));
		Store.put(r, "orderStateNum", st);
		return r.toString();
	}

	//发单者本人的操作: 登录的是订单的发单者
	static String publisherErr(JSONObject o) {
		JSONObject s = Projects.session();
		if (s == null)
			return "错误:登录已失效,请重新登录!";
		return s.optString("id").equals(o.optString("uid")) ? null : "错误:这不是你发布的订单!";
	}

	static String devErr(String uid) {
		JSONObject s = Projects.session();
		if (s == null)
			return "错误:登录已失效,请重新登录!";
		return s.optString("id").equals(uid) ? null : "错误:登录已失效,请重新登录!";
	}

	static synchronized String change(String oid, java.util.function.Function<JSONObject, String> f) {
		JSONArray orders = orders();
		JSONObject o = find(orders, "id", oid);
		if (o == null)
			return "错误:订单不存在!";
		String r = f.apply(o);
		if (!r.startsWith("错误"))
			Store.write("custom_orders.json", orders);
		return r;
	}

	public static String orderAdditional(String oid, String text) {
		return change(oid, o -> {
			String err = publisherErr(o);
			if (err != null)
				return err;
			if (o.optInt("orderStateNum") != 7 && o.optInt("orderStateNum") != 8 || o.optInt("star") == 0)
				return "错误:当前订单不能追评!";
			if (!o.optString("additional", "").equals(""))
				return "错误:你已经追评过了!";
			if (text == null || text.trim().equals(""))
				return "错误:追评需要写点什么!";
			Store.put(o, "additional", text);
			Store.put(o, "additionalTime", Money.now());
			return "追评成功!";
		});
	}

	public static String orderAppraise(String oid, String star, String text) {
		return change(oid, o -> {
			String err = publisherErr(o);
			if (err != null)
				return err;
			if (o.optInt("orderStateNum") != 6)
				return "错误:当前订单不能评价!";
			int s = Money.toInt(star);
			if (s < 1 || s > 5)
				return "错误:请选择星级评分!";
			Store.put(o, "star", s);
			Store.put(o, "comments", text == null ? "" : text);
			Store.put(o, "commentsTime", Money.now());
			Store.put(o, "appraiseMs", System.currentTimeMillis());
			Store.put(o, "orderStateNum", 7);
			return "评价成功!";
		});
	}

	public static String orderComplain(String oid, String aid, String uid) {
		return change(oid, o -> {
			JSONObject s = Projects.session();
			if (s == null)
				return "错误:登录已失效,请重新登录!";
			if (!s.optString("id").equals(o.optString("uid")) && !s.optString("id").equals(o.optString("dev")))
				return "错误:只有订单双方才可以投诉!";
			o.optJSONArray("complaints").put(Money.obj("aid", aid, "uid", s.optString("id"), "time", Money.now()));
			return "投诉已提交,客服会尽快处理!";
		});
	}

	public static synchronized String sendChatMsg(String oid, String aid, String selfId, String msg) {
		JSONObject o = find(orders(), "id", oid);
		if (o == null)
			return "错误:订单不存在!";
		String err = selfId.equals("0") ? publisherErr(o) : devErr(selfId);
		if (err != null)
			return err;
		if (!selfId.equals("0") && (selfId.equals(o.optString("uid")) || !aid.equals(selfId)))
			return "错误:这个是你自己发的单哦!";
		if (msg == null || msg.trim().equals(""))
			return "错误:请输入内容!";
		JSONArray a = Store.readArray("custom_chat.json");
		int id = 0;
		for (int i = 0; i < a.length(); i++)
			id = Math.max(id, a.optJSONObject(i).optInt("id"));
		a.put(Money.obj("id", id + 1, "oid", oid, "aid", aid, "uid", Money.toInt(selfId), "msg", msg, "time", Money.now(), "state", "未读"));
		Store.write("custom_chat.json", a);
		return "OK";
	}

	public static String setOrderState(String oid, String aid, String selfId, String state) {
		return change(oid, o -> {
			boolean publisher = selfId.equals("0");
			String err = publisher ? publisherErr(o) : devErr(selfId);
			if (err != null)
				return err;
			int v = view(o, aid, publisher);
			long now = System.currentTimeMillis();
			if (!publisher && state.equals("1") && v == 1) {
				JSONObject u = user(aid);
				if (aid.equals(o.optString("uid")))
					return "错误:这个是你自己发的单哦!";
				if (!u.optBoolean("students", false))
					return "错误:只有学员才可以接单!";
				int limit = o.optInt("limit");
				if (limit > 0 ? !aid.equals("" + limit) : u.optInt("studentsLevel") < -limit - 1)
					return "错误:当前学员等级不满足接单需求!";
				o.optJSONArray("grabs").put(aid);
				Store.put(o, "orderStateNum", 2);
				return "OK";
			}
			if (publisher && state.equals("2") && (v == 2 || v == 300)) {
				Store.put(o, "dev", Money.toInt(aid));
				Store.put(o, "chooseMs", now);
				Store.put(o, "orderStateNum", 3);
				return "OK";
			}
			if (!publisher && state.equals("3") && v == 4) {
				Store.put(o, "acceptMs", now);
				Store.put(o, "orderStateNum", 4);
				return "OK";
			}
			if (!publisher && state.equals("4") && (v == 5 || v == 51)) {
				Store.put(o, "orderStateNum", 5);
				return "OK";
			}
			if (publisher && state.equals("5") && v == 6) {
				Store.put(o, "confirmMs", now);
				Store.put(o, "orderStateNum", 6);
				pay(aid, o.optInt("fee") * 70, "定制订单" + o.optInt("id") + "交易达成(70%)");
				return "OK";
			}
			if (publisher && state.equals("6") && v == 51) {
				Store.put(o, "orderStateNum", 9);
				pay(o.optString("uid"), o.optInt("fee") * 100, "定制订单" + o.optInt("id") + "结束,退回预算");
				return "OK";
			}
			return "错误:当前订单状态不能进行此操作!";
		});
	}

	public static String updateCustomScript(String oid, String json) {
		return change(oid, o -> {
			String err = publisherErr(o);
			if (err != null)
				return err;
			if (o.optInt("orderStateNum") > 2)
				return "错误:订单已有开发者接单,不能再修改!";
			try {
				JSONObject p = new JSONObject(json);
				if (p.optString("游戏名称").equals("") || p.optString("显示标题").equals("") || p.optString("具体需求").equals(""))
					return "错误:订单信息不完整!";
				fill(o, p, false);
			} catch (Exception e) {
				return "错误:数据异常!";
			}
			return "OK";
		});
	}

	//定制钱包提现, 手续费10%, 等操作员打款(Money.payOut)
	public static synchronized String userCustomTiXian(String uid, String money, String alipay, String name) {
		String r = Money.tiXian(uid, money, alipay, name, "custom", 10);
		if (r.equals("OK"))
			Money.append("custom_earnings.json", Money.obj("uid", uid, "time", Money.now(), "use", "提现", "fee", "-" + yuan(Money.toInt(money)),
					"yue", yuan(Money.state(Store.readObject("money.json"), uid).optInt("wallet"))));
		return r;
	}
}
