/*
 * Stand-in for the Money part of the guagua native core (see guagua.java): the calls that the
 * app's MONEY screens make (peas, pay and consume records, lucky draw, VIP exp, VIP-line points,
 * students, earnings, withdrawals, agent discount cards) and the billing of every pay* call.
 *
 * Billing answers unpaid: an order is stored and the reply the caller's pay type expects is given
 * (Alipay order info, WeChat PayReq JSON, WeChat code_url), but nothing marks it paid. Only a
 * test's own call to markPaid (the operator / payment-notify side) marks an order paid and hands
 * over its goods. Balance payments (type 0 peas, 6 agent balance, 7 custom wallet) are the
 * backend's own bookkeeping: checked, deducted and delivered at once, reply "OK".
 * Withdrawals stay 审核中 until a test's own call to payOut (the operator's transfer; a student's
 * first payout raises 学员 to 青铜). Prices are computed by the client, so every fee is checked here.
 *
 * Store files (besides users.json: peasNum, vip, students, realName, zhifubao, xingming):
 *   money.json       {"<uid>": {exp, luck, coupon, vipLine, yue, zonge, inactive, agentYue,
 *                     agentZonge, wallet}}  (amounts in fen = peas)
 *   pay_orders.json  [{no, uid, goods, fee, type, state "未支付"|"已支付", time, succeedTime,
 *                     peas|tjm,qq|sid,disc|sid,promo|point|scriptName,days,cardNum,price|
 *                     param,wallet (the wallet part a custom order's deposit takes once paid)|...}]
 *                     (other areas may read their paid goods here: online, packageNum,
 *                     sourceProtect, aiTraining, aiShareId, aiMarket, script, custom)
 *   consume.json     [{uid, time, scriptName, price, peas, type, aid}]
 *   luck_records.json [{uid, time, goodsName, goods, luckType 0 coupon|1 peas, luckNum}]
 *   vip_line_log.json [{uid, time, type, point}]
 *   earnings.json    [{uid, kind market|packaging|promote|jiangli|tuiguang|order, time, money,
 *                     + the fields getDayEarnings lists for that kind}]
 *   agent_pay.json   [{uid (the script's developer), scriptName, time, fee, num, inactive}]
 *   tixian.json      [{uid, kind student|agent|custom, money, fee, tixian_time, state, transfer_time}]
 *                    (fee: money less what the withdrawal screen shows arriving; a student's percent
 *                    is the day's one from the web server's files.example/tiXian.txt, as that screen's)
 *   agent_cards.json [{id, uid, sid, disc, fee, tuiguang, game, script, time, price,
 *                     cards [{id, card, price, time ""=unsold, differ}]}]
 *   agent_sales.json [{uid, scriptName, cardNum, time, soldPrice, differ, buyPrice, buyNum}]
 *                    (buyPrice: what the agent paid for the whole purchase of buyNum codes, which
 *                    agent_money divides by buyNum for one code's cost)
 *   scripts.json     (read only, the market's scripts: {id, uid, nickname, scriptname, gid,
 *                     gamename, price, agent "a|b|c|d"})
 */
package com.zaldetec.kaifaban.guagua.stand;

import static com.zaldetec.kaifaban.guagua.stand.Store.put;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Money {
	static final SecureRandom RND = new SecureRandom();
	//抽奖格子1-9(5是按钮)对应的奖品: 0经验/1豌豆, 数量 (与 pay_consume.goodsToName 同序)
	static final String[] GOODS = {"", "50经验", "100经验", "10豌豆", "30豌豆", "50豌豆", "200经验", "500豌豆", "永久VIP", "68888豌豆"};
	static final int[] GOODS_WEIGHT = {0, 25, 15, 25, 15, 0, 10, 10, 0, 0};

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	//用户的钱包状态(money.json), 没有时为空对象
	static JSONObject state(JSONObject all, String uid) {
		JSONObject o = all.optJSONObject(uid);
		if (o == null) {
			o = new JSONObject();
			put(all, uid, o);
		}
		return o;
	}

	static void add(JSONObject o, String k, int v) {
		put(o, k, o.optInt(k, 0) + v);
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			put(o, (String) kv[i], kv[i + 1]);
		return o;
	}

	static void append(String file, JSONObject o) {
		JSONArray a = Store.readArray(file);
		a.put(o);
		Store.write(file, a);
	}

	//按uid筛选记录(去掉uid), 新的在前
	static JSONArray mine(String file, String uid, String kindKey, String kind, String timePrefix) {
		JSONArray a = Store.readArray(file), r = new JSONArray();
		for (int i = a.length() - 1; i >= 0; i--) {
			JSONObject o = a.optJSONObject(i);
			if (!uid.equals(o.optString("uid")) || (kindKey != null && !kind.equals(o.optString(kindKey)))
					|| (timePrefix != null && !o.optString("time", o.optString("tixian_time")).startsWith(timePrefix)))
				continue;
			try {
				JSONObject c = new JSONObject(o.toString());
				c.remove("uid");
				r.put(c);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
		return r;
	}

	//改users.json里的一个用户
	static boolean updateUser(String uid, java.util.function.Consumer<JSONObject> f) {
		synchronized (Store.class) {//the lock Account's writes of users.json take
			JSONArray users = Store.readArray("users.json");
			for (int i = 0; i < users.length(); i++) {
				JSONObject u = users.optJSONObject(i);
				if (u != null && uid.equals(u.optString("id"))) {
					f.accept(u);
					Store.write("users.json", users);
					return true;
				}
			}
			return false;
		}
	}

	static JSONObject findScript(String sid) {
		JSONArray a = Store.readArray("scripts.json");
		for (int i = 0; i < a.length(); i++)
			if (sid.equals(a.optJSONObject(i).optString("id")))
				return a.optJSONObject(i);
		return null;
	}

	static int tierCards(int disc) {
		return disc == 1 ? 10 : disc == 2 ? 30 : disc == 3 ? 50 : disc == 4 ? 100 : 0;
	}

	static int tierDiscount(String agent, int disc) {
		String[] t = agent.split("\\|");
		if (t.length != 4 || disc < 1 || disc > 4)
			return -1;
		return toInt(t[disc - 1].replace(".", ""));
	}

	//---------peas, student, records---------
	//学员状态: 1学员, 0普通用户(也用于验证推荐码)
	public static int getStudent(int uid) {
		JSONObject u = Store.findUser("id", "" + uid);
		return u != null && u.optBoolean("students", false) ? 1 : 0;
	}

	public static String userPayRecord(String uid) {
		JSONArray a = Store.readArray("pay_orders.json"), r = new JSONArray();
		for (int i = a.length() - 1; i >= 0; i--) {
			JSONObject o = a.optJSONObject(i);
			if (uid.equals(o.optString("uid")) && o.optString("goods").equals("peas") && o.optString("state").equals("已支付"))
				r.put(obj("peas", toInt(o.optString("peas")), "fee", toInt(o.optString("fee")), "type", toInt(o.optString("type")) == 5 ? 2 : toInt(o.optString("type")),
						"pay_no", o.optString("no"), "succeedTime", o.optString("succeedTime")));
		}
		return r.toString();
	}

	public static String userConsumeRecord(String uid) {
		return mine("consume.json", uid, null, null, null).toString();
	}

	//---------lucky draw, VIP---------
	public static String getLuckMsg(int uid) {
		JSONObject u = Store.findUser("id", "" + uid);
		if (u == null)
			return "错误:请先登录!";
		JSONObject s = state(Store.readObject("money.json"), "" + uid);
		return obj("peasNum", u.optInt("peasNum", 0), "luck", s.optInt("luck", 0), "coupon", s.optInt("coupon", 0),
				"goodLuck", "幸运值满100必中500豌豆").toString();
	}

	//抽奖: usePeas=1 扣50豌豆, 0 用一张抽奖劵
	public static synchronized String startLuck(int uid, int usePeas) {
		String id = "" + uid;
		JSONObject u = Store.findUser("id", id);
		if (u == null)
			return "错误:请先登录!";
		JSONObject all = Store.readObject("money.json");
		JSONObject s = state(all, id);
		int peas = u.optInt("peasNum", 0);
		if (usePeas == 0) {
			if (s.optInt("coupon", 0) <= 0)
				return "错误:你没有抽奖劵了!";
			add(s, "coupon", -1);
		} else {
			if (peas < 50)
				return "错误:你当前豌豆不足!";
			peas -= 50;
		}
		add(s, "luck", 10);
		int goods;
		if (s.optInt("luck") >= 100) {//幸运值满100必中
			goods = 7;
			put(s, "luck", 0);
		} else {
			int n = RND.nextInt(100);
			for (goods = 1; goods < 9 && n >= GOODS_WEIGHT[goods]; goods++)
				n -= GOODS_WEIGHT[goods];
		}
		String name = GOODS[goods];
		int num = Integer.parseInt(name.replaceAll("[^0-9]", "").isEmpty() ? "0" : name.replaceAll("[^0-9]", ""));
		if (name.endsWith("豌豆"))
			peas += num;
		else if (name.endsWith("经验"))
			add(s, "exp", num);
		final int left = peas;
		updateUser(id, x -> put(x, "peasNum", left));
		Store.write("money.json", all);
		append("luck_records.json", obj("uid", id, "time", now(), "goodsName", name, "goods", goods, "luckType", usePeas, "luckNum", num));
		if (usePeas == 1)
			append("consume.json", obj("uid", id, "time", now(), "scriptName", "幸运抽奖", "price", 0, "peas", 50, "type", 4, "aid", goods));
		return obj("peasNum", peas, "luck", s.optInt("luck"), "coupon", s.optInt("coupon", 0), "goodsNum", num,
				"goodsIndex", goods, "goodsName", name, "goodLuck", "幸运值满100必中500豌豆").toString();
	}

	public static String luckRecord(String uid) {
		return mine("luck_records.json", uid, null, null, null).toString();
	}

	public static String getVipExp(String uid) {
		if (Store.findUser("id", uid) == null)
			return "错误:请先登录!";
		JSONObject s = state(Store.readObject("money.json"), uid);
		int exp = s.optInt("exp", 0), lvip = 0;
		for (int t : new int[]{1000, 2500, 7000, 20000, 50000, 80000, 150000, 250000, 500000, 999999})
			if (exp >= t)
				lvip++;
		return obj("exp", exp, "luck", s.optInt("luck", 0), "lvip", lvip, "coupon", s.optInt("coupon", 0)).toString();
	}

	//---------VIP line---------
	public static String getVipLinePoint(String uid) {
		if (Store.findUser("id", uid) == null)
			return "错误:请先登录!";
		return "" + state(Store.readObject("money.json"), uid).optInt("vipLine", 0);
	}

	public static String getVipLineLog(String uid, String month) {
		if (Store.findUser("id", uid) == null)
			return "错误:请先登录!";
		return mine("vip_line_log.json", uid, null, null, month).toString();
	}

	//---------student earnings, withdrawals---------
	static int todaySum(String uid, String kind) {
		JSONArray a = mine("earnings.json", uid, "kind", kind, today());
		int sum = 0;
		for (int i = 0; i < a.length(); i++)
			sum += a.optJSONObject(i).optInt("money", 0);
		return sum;
	}

	public static String getMyEarnings(int uid) {
		String id = "" + uid;
		if (Store.findUser("id", id) == null)
			return "ERR-2";
		JSONObject s = state(Store.readObject("money.json"), id);
		return obj("my_yue", s.optInt("yue", 0), "my_zonge", s.optInt("zonge", 0), "inactive", s.optInt("inactive", 0),
				"market", todaySum(id, "market"), "packaging", todaySum(id, "packaging"), "promote", todaySum(id, "promote"),
				"jiangli", todaySum(id, "jiangli"), "tuiguang", todaySum(id, "tuiguang"), "order", todaySum(id, "order")).toString();
	}

	public static String getDayEarnings(String uid, String date) {
		if (Store.findUser("id", uid) == null)
			return "ERR-2";
		JSONObject s = state(Store.readObject("money.json"), uid);
		JSONObject r = obj("my_yue", s.optInt("yue", 0), "my_zonge", s.optInt("zonge", 0));
		for (String k : new String[]{"market", "packaging", "promote", "jiangli", "tuiguang", "order"})
			put(r, k, mine("earnings.json", uid, "kind", k, date).toString());
		return r.toString();
	}

	public static String getAdminAgentPay(String uid) {
		return mine("agent_pay.json", uid, null, null, null).toString();
	}

	static String tiXianState(String uid, String kind) {
		if (Store.findUser("id", uid) == null)
			return "错误:请先登录!";
		JSONArray a = mine("tixian.json", uid, "kind", kind, null);
		for (int i = 0; i < a.length(); i++)
			if (a.optJSONObject(i).optString("state").equals("审核中"))
				return "提现中:" + a.optJSONObject(i).optInt("money");
		return "可提现";
	}

	//提现: 扣余额, 记一笔审核中的提现, 等操作员打款(payOut)
	static synchronized String tiXian(String uid, String money, String alipay, String name, String kind, int feePercent) {
		JSONObject u = Store.findUser("id", uid);
		if (u == null)
			return "ERR-2";
		if (!tiXianState(uid, kind).equals("可提现"))
			return "错误:你有一笔提现正在处理中!";
		int m = toInt(money);
		JSONObject all = Store.readObject("money.json");
		JSONObject s = state(all, uid);
		String key = kind.equals("agent") ? "agentYue" : kind.equals("custom") ? "wallet" : "yue";
		if (m < 100)
			return "错误:提现金额必须大于1元!";
		if (m > s.optInt(key, 0))
			return "错误:提现金额不能大于余额!";
		if (u.optInt("realName", 0) != 1)
			return "错误:你还没有实名认证!";
		if (alipay == null || alipay.length() < 3 || !alipay.equals(u.optString("zhifubao")) || name == null || name.isEmpty())
			return "错误:支付宝账号或姓名不正确!";
		add(s, key, -m);
		Store.write("money.json", all);
		append("tixian.json", obj("uid", uid, "kind", kind, "money", m, "fee", m - m * (100 - feePercent) / 100, "tixian_time", now(),
				"state", "审核中", "transfer_time", ""));
		return "OK";
	}

	public static String getTiXianState(String uid) {
		return tiXianState(uid, "student");
	}

	public static String userTiXian(String uid, String money, String alipay, String name) {
		return tiXian(uid, money, alipay, name, "student", tiXianPercent());
	}

	//学员提现手续费: 同提现页, 运营方文件 files.example/tiXian.txt 中已开始的"日期=百分比"最后一条, 没有时20
	static int tiXianPercent() {
		int p = 20;
		try {
			String all = new String(Files.readAllBytes(new File(System.getProperty("kaifaban.www", "stubs/www"), "files.example/tiXian.txt").toPath()), StandardCharsets.UTF_8);
			for (String l : all.split("\r\n")) {
				String[] kv = l.split("=");
				long t = kv.length == 2 ? Market.time(kv[0]) : 0;
				if (t != 0 && System.currentTimeMillis() > t && kv[1].matches("[0-9]{1,9}") && Integer.parseInt(kv[1]) > 0 && Integer.parseInt(kv[1]) < 100)
					p = Integer.parseInt(kv[1]);
			}
		} catch (IOException e) {
			//没有文件: 提现页同样取20
		}
		return p;
	}

	public static String tiXianRecord(String uid) {
		return mine("tixian.json", uid, "kind", "student", null).toString();
	}

	//---------agent---------
	public static String getAgentTop() {
		JSONArray a = Store.readArray("scripts.json"), r = new JSONArray();
		JSONArray cards = Store.readArray("agent_cards.json");
		java.util.List<JSONObject> l = new java.util.ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			if (!a.optJSONObject(i).optString("agent").isEmpty())
				l.add(a.optJSONObject(i));
		java.util.function.ToIntFunction<JSONObject> sold = o -> {
			int n = 0;
			for (int i = 0; i < cards.length(); i++)
				if (cards.optJSONObject(i).optString("sid").equals(o.optString("id")))
					n += tierCards(cards.optJSONObject(i).optInt("disc"));
			return n;
		};
		l.sort((x, y) -> sold.applyAsInt(y) - sold.applyAsInt(x));
		for (int i = 0; i < l.size() && i < 5; i++) {
			JSONObject o = l.get(i);
			r.put(obj("scriptName", o.optString("scriptname"), "tuiguang", o.optString("agent"), "sid", o.optInt("id"),
					"gid", o.optInt("gid"), "price", o.optInt("price"), "aid", o.optInt("uid"), "game", o.optString("gamename"),
					"adminNick", o.optString("nickname")));
		}
		return r.toString();
	}

	//今日卖出的优惠码
	public static String getAgentEarnings(String uid) {
		if (Store.findUser("id", uid) == null)
			return "错误:请先登录!";
		JSONObject s = state(Store.readObject("money.json"), uid);
		return obj("my_yue", s.optInt("agentYue", 0), "my_zonge", s.optInt("agentZonge", 0),
				"pay_agent", mine("agent_sales.json", uid, null, null, today()).toString()).toString();
	}

	public static String getAgentDayEarnings(String uid, String date) {
		if (Store.findUser("id", uid) == null)
			return "错误:请先登录!";
		return mine("agent_sales.json", uid, null, null, date).toString();
	}

	public static String getAgentTiXianState(String uid) {
		return tiXianState(uid, "agent");
	}

	public static String userAgentTiXian(String uid, String money, String alipay, String name) {
		return tiXian(uid, money, alipay, name, "agent", 10);
	}

	public static String agentTiXianRecord(String uid) {
		return mine("tixian.json", uid, "kind", "agent", null).toString();
	}

	public static String getAgentPayCard(String uid) {
		if (Store.findUser("id", uid) == null)
			return "错误:请先登录!";
		JSONArray a = Store.readArray("agent_cards.json"), r = new JSONArray();
		for (int i = a.length() - 1; i >= 0; i--) {
			JSONObject p = a.optJSONObject(i);
			if (!uid.equals(p.optString("uid")))
				continue;
			JSONArray cs = p.optJSONArray("cards");
			int nonum = 0, jhpay = 0;
			for (int j = 0; j < cs.length(); j++)
				if (cs.optJSONObject(j).optString("time").isEmpty())
					nonum++;
				else
					jhpay += cs.optJSONObject(j).optInt("price") + cs.optJSONObject(j).optInt("differ");
			r.put(obj("id", p.optInt("id"), "disc", p.optInt("disc"), "fee", p.optInt("fee"), "tuiguang", p.optString("tuiguang"),
					"game", p.optString("game"), "script", p.optString("script"), "nonum", nonum, "jhpay", jhpay,
					"time", p.optString("time"), "price", p.optInt("price")));
		}
		return r.toString();
	}

	public static String getAgentCardMsg(String pid) {
		JSONArray a = Store.readArray("agent_cards.json");
		for (int i = 0; i < a.length(); i++)
			if (pid.equals(a.optJSONObject(i).optString("id")))
				return a.optJSONObject(i).optJSONArray("cards").toString();
		return "错误:没有这个卡的信息!";
	}

	//改价: cids "id|id|", cards "card|card|", 价格(分)
	public static synchronized String setAgentCardPrice(String cids, String cards, String price) {
		int p = toInt(price);
		JSONArray a = Store.readArray("agent_cards.json");
		java.util.List<String> ids = java.util.Arrays.asList(cids.split("\\|"));
		java.util.List<String> codes = java.util.Arrays.asList(cards.split("\\|"));
		int n = 0;
		for (int i = 0; i < a.length(); i++) {
			JSONObject pay = a.optJSONObject(i);
			JSONArray cs = pay.optJSONArray("cards");
			for (int j = 0; j < cs.length(); j++) {
				JSONObject c = cs.optJSONObject(j);
				if (!ids.contains(c.optString("id")) || !codes.contains(c.optString("card")))
					continue;
				if (!c.optString("time").isEmpty())
					return "错误:优惠码" + c.optString("card") + "已售出!";
				if (p < 0 || p > pay.optInt("price") * 30)
					return "错误:价格设置不能高于当前市场价格!";
				put(c, "price", p);
				n++;
			}
		}
		if (n == 0)
			return "错误:没有找到这些优惠码!";
		Store.write("agent_cards.json", a);
		return "OK";
	}

	//---------custom wallet (the balance pay_custom spends with type 7)---------
	public static String getCustomWallet(String uid) {
		if (Store.findUser("id", uid) == null)
			return "错误:请先登录!";
		return obj("money", state(Store.readObject("money.json"), uid).optInt("wallet", 0)).toString();
	}

	//---------billing---------
	//下单: 校验金额, 记订单; 余额支付(0/6/7)立即扣款发货, 其余回复支付参数(未支付)
	static synchronized String order(String uid, String goods, String fee, String type, String err, Object... args) {
		if (err != null)
			return err;
		JSONObject u = Store.findUser("id", uid);
		if (u == null)
			return "ERR-2";
		int f = toInt(fee);
		if (f <= 0)
			return "错误:支付金额不正确!";
		String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (100000 + RND.nextInt(900000));
		JSONObject o = obj("no", no, "uid", uid, "goods", goods, "fee", fee, "type", type, "state", "未支付", "time", now(), "succeedTime", "");
		for (int i = 0; i < args.length; i += 2)
			put(o, (String) args[i], args[i + 1] == null ? "" : args[i + 1]);
		if (type.equals("0") || type.equals("6") || type.equals("7")) {
			boolean ok = goods.equals("agent") ? !type.equals("7") : goods.equals("script") ? type.equals("0") : goods.equals("custom") && type.equals("7");
			if (!ok)
				return "错误:不支持的支付方式!";
			JSONObject all = Store.readObject("money.json");
			JSONObject s = state(all, uid);
			if (type.equals("0")) {
				if (u.optInt("peasNum", 0) < f)
					return "错误:你的豌豆不足!";
				updateUser(uid, x -> put(x, "peasNum", x.optInt("peasNum", 0) - f));
				append("consume.json", obj("uid", uid, "time", now(), "scriptName", o.optString("scriptName", goods.equals("agent") ? "购买优惠码" : "购买脚本"),
						"price", f, "peas", f, "type", 2, "aid", 0));
			} else {
				String key = type.equals("6") ? "agentYue" : "wallet";
				if (s.optInt(key, 0) < f)
					return "错误:你的余额不足!";
				add(s, key, -f);
				Store.write("money.json", all);
			}
			append("pay_orders.json", o);
			markPaid(no);
			return "OK";
		}
		append("pay_orders.json", o);
		System.out.println("[stand-in billing] order " + no + " (" + goods + ", " + fee + " fen, type " + type + ") waits unpaid");
		if (type.equals("1"))
			return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + no + "&total_amount=" + (f / 100) + "." + String.format("%02d", f % 100);
		if (type.equals("2"))
			return obj("appId", "YOUR_WX_APP_ID", "partnerId", "stand-in", "prepayId", no, "nonceStr", Long.toHexString(RND.nextLong()),
					"timeStamp", "" + System.currentTimeMillis() / 1000, "packageValue", "Sign=WXPay", "sign", "stand-in", "extData", no).toString();
		if (type.equals("5"))
			return obj("code_url", "weixin://wxpay/bizpayurl?pr=" + no).toString();
		if (type.equals("8") || type.equals("9"))
			return "http://www.pay-site.example/hfb/pay?no=" + no;
		return "错误:不支持的支付方式!";
	}

	/**
	 * The payment notify / operator side, called only by tests: marks order no paid and hands over
	 * its goods. Returns false when there is no such unpaid order.
	 */
	public static synchronized boolean markPaid(String no) {
		JSONArray a = Store.readArray("pay_orders.json");
		JSONObject o = null;
		for (int i = 0; i < a.length(); i++)
			if (no.equals(a.optJSONObject(i).optString("no")) && a.optJSONObject(i).optString("state").equals("未支付"))
				o = a.optJSONObject(i);
		if (o == null)
			return false;
		final JSONObject ord = o;
		put(o, "state", "已支付");
		put(o, "succeedTime", now());
		Store.write("pay_orders.json", a);
		String uid = o.optString("uid"), goods = o.optString("goods");
		int fee = toInt(o.optString("fee"));
		JSONObject all = Store.readObject("money.json");
		JSONObject s = state(all, uid);
		add(s, "exp", fee / 10);//每消费1元10经验
		if (goods.equals("custom"))//钱包抵扣的部分
			add(s, "wallet", -Math.min(s.optInt("wallet", 0), o.optInt("wallet", 0)));
		if (goods.equals("vipLine")) {
			add(s, "vipLine", toInt(o.optString("point")));
			append("vip_line_log.json", obj("uid", uid, "time", now(), "type", "购买专线点", "point", "+" + o.optString("point")));
		}
		Store.write("money.json", all);
		if (goods.equals("peas")) {
			updateUser(uid, x -> {
				put(x, "peasNum", x.optInt("peasNum", 0) + toInt(ord.optString("peas")));
				put(x, "vip", true);
			});
		} else if (goods.equals("student")) {
			updateUser(uid, x -> put(x, "students", true));
			String tjm = o.optString("tjm");
			if (!tjm.isEmpty() && !tjm.equals("0"))//推荐人得推广佣金: 每个报名50元(收益明细按这个数显示)
				earn(tjm, obj("kind", "promote", "time", now(), "money", 5000, "payid", uid));
		} else if (goods.equals("agent")) {
			deliverAgentCards(o);
		} else if (goods.equals("script") && !o.optString("promo").isEmpty()) {
			sellAgentCard(o.optString("sid"), o.optString("promo"), fee);
		}
		return true;
	}

	/** Called only by tests: the newest unpaid order of a user, or null. */
	public static String lastOrder(String uid) {
		JSONArray a = Store.readArray("pay_orders.json");
		for (int i = a.length() - 1; i >= 0; i--)
			if (uid.equals(a.optJSONObject(i).optString("uid")) && a.optJSONObject(i).optString("state").equals("未支付"))
				return a.optJSONObject(i).optString("no");
		return null;
	}

	/** The operator's transfer, called only by tests: pays out a user's pending withdrawals. */
	public static synchronized void payOut(String uid) {
		JSONArray a = Store.readArray("tixian.json");
		for (int i = 0; i < a.length(); i++) {
			JSONObject t = a.optJSONObject(i);
			if (uid.equals(t.optString("uid")) && t.optString("state").equals("审核中")) {
				put(t, "state", "已转账");
				put(t, "transfer_time", now());
				if (t.optString("kind").equals("student"))//学员累计提现, 首次提现升级至青铜
					updateUser(uid, x -> {
						put(x, "studentsPeas", x.optInt("studentsPeas", 0) + t.optInt("money"));
						put(x, "studentsLevel", Math.max(1, x.optInt("studentsLevel", 0)));
					});
			}
		}
		Store.write("tixian.json", a);
	}

	//学员收益入账
	static void earn(String uid, JSONObject e) {
		put(e, "uid", uid);
		append("earnings.json", e);
		JSONObject all = Store.readObject("money.json");
		add(state(all, uid), "yue", e.optInt("money"));
		add(state(all, uid), "zonge", e.optInt("money"));
		Store.write("money.json", all);
	}

	static void deliverAgentCards(JSONObject o) {
		JSONObject sc = findScript(o.optString("sid"));
		int disc = toInt(o.optString("disc")), n = tierCards(disc), fee = toInt(o.optString("fee"));
		JSONArray all = Store.readArray("agent_cards.json");
		int id = all.length() + 1, cid = 0;
		for (int i = 0; i < all.length(); i++)
			cid += all.optJSONObject(i).optJSONArray("cards").length();
		JSONArray cards = new JSONArray();
		for (int i = 0; i < n; i++) {
			StringBuilder code = new StringBuilder();
			for (int j = 0; j < 10; j++)
				code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(RND.nextInt(32)));
			cards.put(obj("id", ++cid, "card", code.toString(), "price", sc.optInt("price") * 30, "time", "", "differ", 0));
		}
		all.put(obj("id", id, "uid", o.optString("uid"), "sid", o.optString("sid"), "disc", disc, "fee", fee,
				"tuiguang", sc.optString("agent"), "game", sc.optString("gamename"), "script", sc.optString("scriptname"),
				"time", now(), "price", sc.optInt("price"), "cards", cards));
		Store.write("agent_cards.json", all);
		//脚本作者的预收收益
		append("agent_pay.json", obj("uid", sc.optString("uid"), "scriptName", sc.optString("scriptname"), "time", now(),
				"fee", fee, "num", n, "inactive", fee));
		JSONObject m = Store.readObject("money.json");
		add(state(m, sc.optString("uid")), "inactive", fee);
		Store.write("money.json", m);
	}

	//用户用优惠码买脚本: 卡售出, 代理得到用户支付的金额
	static void sellAgentCard(String sid, String promo, int fee) {
		JSONArray all = Store.readArray("agent_cards.json");
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.optJSONObject(i);
			JSONArray cs = p.optJSONArray("cards");
			for (int j = 0; j < cs.length(); j++) {
				JSONObject c = cs.optJSONObject(j);
				if (p.optString("sid").equals(sid) && c.optString("card").equals(promo) && c.optString("time").isEmpty()) {
					put(c, "time", now());
					Store.write("agent_cards.json", all);
					int n = tierCards(p.optInt("disc"));
					append("agent_sales.json", obj("uid", p.optString("uid"), "scriptName", p.optString("script"), "cardNum", promo,
							"time", now(), "soldPrice", fee, "differ", c.optInt("differ"), "buyPrice", p.optInt("fee"), "buyNum", n));
					JSONObject m = Store.readObject("money.json");
					add(state(m, p.optString("uid")), "agentYue", fee);
					add(state(m, p.optString("uid")), "agentZonge", fee);
					Store.write("money.json", m);
					return;
				}
			}
		}
	}

	static final int[][] PEAS = {{1500, 1800}, {4500, 5000}, {9000, 9000}, {18000, 16800}};
	static final int[][] VIP_LINE = {{6000, 3000}, {22000, 10000}, {66000, 30000}, {115000, 50000}, {300000, 100000}};

	static String checkTable(int[][] t, String num, String fee) {
		for (int[] r : t)
			if (r[0] == toInt(num) && r[1] == toInt(fee))
				return null;
		return "错误:支付金额不正确!";
	}

	public static String payPeasCost(String uid, String peas, String fee, String type) {
		return order(uid, "peas", fee, type, checkTable(PEAS, peas, fee), "peas", peas);
	}

	public static String payStudentCost(String uid, String tjm, String fee, String qq, String type) {
		String err = null;
		boolean ref = tjm != null && !tjm.equals("") && !tjm.equals("0");
		if (getStudent(toInt(uid)) == 1)
			err = "错误:你已经是学员了!";
		else if (ref && (getStudent(toInt(tjm)) != 1 || tjm.equals(uid)))
			err = "错误:推荐码不正确!";
		else if (toInt(fee) != (ref ? 16800 : 18800))
			err = "错误:支付金额不正确!";
		return order(uid, "student", fee, type, err, "tjm", tjm, "qq", qq);
	}

	public static String payAgentCost(String uid, String sid, String disc, String fee, String type) {
		JSONObject sc = findScript(sid);
		String err = null;
		if (sc == null || sc.optString("agent").isEmpty())
			err = "错误:这个脚本不支持代理!";
		else {
			int d = toInt(disc), z = tierDiscount(sc.optString("agent"), d);
			if (z <= 0 || toInt(fee) != sc.optInt("price") * 30 * tierCards(d) * z / 100)
				err = "错误:支付金额不正确!";
		}
		return order(uid, "agent", fee, type, err, "sid", sid, "disc", disc, "scriptName", sc == null ? "" : sc.optString("scriptname"));
	}

	public static String payScriptCost(String uid, String sid, String promo, String fee, String type) {
		JSONObject sc = findScript(sid);
		return order(uid, "script", fee, type, null, "sid", sid, "promo", promo, "scriptName", sc == null ? "" : sc.optString("scriptname"));
	}

	//发布定制: 预算(参数里的"预算费用", 元)100~99999元; 钱包(7)够付全额时fee为0, 否则fee是预算减去钱包余额,
	//支付后再扣钱包余额
	public static String releaseCustomScript(String uid, String fee, String type, String param) {
		int budget = -1;
		try {
			budget = toInt(new JSONObject(param).optString("预算费用")) * 100;
		} catch (Exception e) {
			e.printStackTrace();
		}
		int wallet = state(Store.readObject("money.json"), uid).optInt("wallet", 0);
		String err = null;
		if (budget < 10000 || budget > 9999900)
			err = "错误:预算费用必须在100~99999元之间!";
		else if (type.equals("7") ? wallet < budget : toInt(fee) != budget - wallet)
			err = type.equals("7") ? "错误:你的余额不足!" : "错误:支付金额不正确!";
		return order(uid, "custom", type.equals("7") ? "" + budget : fee, type, err, "param", param, "wallet", type.equals("7") ? 0 : wallet);
	}

	public static String payOnlinePoint(String uid, String scriptName, String fee, String type, String point) {
		return order(uid, "online", fee, type, toInt(point) <= 0 ? "错误:在线点数量不正确!" : null, "scriptName", scriptName, "point", point);
	}

	public static String payVipLinePoint(String uid, String fee, String type, String point) {
		return order(uid, "vipLine", fee, type, checkTable(VIP_LINE, point, fee), "point", point);
	}

	public static String payPackageCardNew(String uid, String scriptName, String fee, String days, String type, String cardNum, String price) {
		int d = toInt(days);
		return order(uid, "packageNum", fee, type, d < 1 || d > 999999 || toInt(cardNum) <= 0 ? "错误:激活天数或数量不正确!" : null,
				"scriptName", scriptName, "days", days, "cardNum", cardNum, "price", price);
	}

	public static String paySourceProtect(String uid, String scriptName, String fee, String type) {
		return order(uid, "sourceProtect", fee, type, scriptName == null || scriptName.isEmpty() ? "错误:没有选择脚本!" : null, "scriptName", scriptName);
	}

	public static String payAiTraining2(String uid, String dataName, String fee, String lun, String phone, String type, String model, String imageNum) {
		return order(uid, "aiTraining", fee, type, toInt(lun) <= 0 || toInt(imageNum) <= 0 ? "错误:训练参数不正确!" : null,
				"dataName", dataName, "lun", lun, "phone", phone, "model", model, "imageNum", imageNum);
	}

	public static String payAiShare(String uid, String dataName, String fee, String lun, String shareId, String type) {
		return order(uid, "aiShareId", fee, type, null, "dataName", dataName, "lun", lun, "shareId", shareId);
	}

	public static String payAiMarket(String uid, String fee, String mid, String type) {
		return order(uid, "aiMarket", fee, type, toInt(fee) < 500 ? "错误:数据集价格不能低于5元!" : null, "mid", mid);
	}
}
