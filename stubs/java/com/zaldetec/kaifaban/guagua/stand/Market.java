/*
 * Stand-in for the Market part of the guagua native core (see guagua.java): the calls that the
 * app's MARKET screens make, over the backend store (Store.java).
 *   games.json       [{gid, name}] the market's games; the operators' seed list is
 *                    stubs/data/games.json (setting "kaifaban.data"), read while the store has none.
 *   scripts.json     [{id, uid, nickname, scriptname, gid, gamename, fee 0 free|1 VIP|2 paid,
 *                    price (fen a day), testTime (trial minutes), agent "a|b|c|d" or "", introduce,
 *                    updateTime, state, hide 1 = hidden, vipExp}] the market's released scripts
 *                    (put there by an approved release, or by a test the way a release would).
 *                    The script's files are on FTP as /<uid>/<scriptname>.zip, -版本号.txt, ...
 *   script_votes.json {"<uid>-<sid>": "good"|"bad"} one vote a user and script.
 *   script_use.json  [{uid, sid, first, last}] use records, in the order of first starts: a user's
 *                    first and latest start.
 *   recent_run.json  {"<uid>": [script objects, most recent first]} (written with the use record).
 * Read from other areas' files: users.json (nickname, studentsLevel, phoneNum, peasNum, peasMax),
 * agent_cards.json (MONEY: the sold agent cards, whose codes are the promo codes) and
 * pay_orders.json (MONEY: a paid order of goods "script" is a month card: 30 days from its
 * payment, or 1 / 7 days when it paid 1 / 7 days' price).
 * A start is recorded (recordRun) when the signed-in user's client selects a market script to run
 * (setRunRootPath "/sdcard/zaldetec", then changeSelScriptName: every start, a first one too, whose
 * download goes over plain FTP), and when it fetches a market script's version file (ftpSocketDown
 * "/<uid>/<scriptname>-版本号.txt"), as a later start's update check does.
 * scripts.json's release "state" (PROJECTS) is not the list's status label: the lists send state 0.
 */
package com.zaldetec.kaifaban.guagua.stand;

import static com.zaldetec.kaifaban.guagua.stand.Store.put;
import static com.zaldetec.kaifaban.guagua.stand.Account.user;
import static com.zaldetec.kaifaban.guagua.stand.Money.toInt;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Market {
	static final long DAY = 24L * 3600 * 1000;

	static SimpleDateFormat fmt() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	static long time(String s) {
		try {
			return fmt().parse(s).getTime();
		} catch (ParseException | NullPointerException e) {
			return 0;
		}
	}

	//---------games---------
	static JSONArray games() {
		JSONArray a = Store.readArray("games.json");
		if (a.length() > 0)
			return a;
		File seed = new File(System.getProperty("kaifaban.data", "stubs/data"), "games.json");
		try {
			return new JSONArray(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	//"gid|name┊gid|name"
	public static String getGameList() {
		JSONArray a = games();
		if (a.length() == 0)
			return "ERR-4";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length(); i++)
			sb.append(i > 0 ? "┊" : "").append(a.optJSONObject(i).optInt("gid")).append("|").append(a.optJSONObject(i).optString("name"));
		return sb.toString();
	}

	//---------scripts---------
	static JSONObject script(int sid) {
		return Money.findScript("" + sid);
	}

	static JSONObject use(int uid, int sid) {
		JSONArray a = Store.readArray("script_use.json");
		for (int i = 0; i < a.length(); i++)
			if (a.optJSONObject(i).optInt("uid") == uid && a.optJSONObject(i).optInt("sid") == sid)
				return a.optJSONObject(i);
		return null;
	}

	//用户对这个脚本的月卡到期时间(按已支付的脚本订单累加), 没有时为""
	static String endTime(int uid, JSONObject s) {
		JSONArray a = Store.readArray("pay_orders.json");
		long end = 0;
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (!o.optString("goods").equals("script") || !o.optString("state").equals("已支付")
					|| !o.optString("uid").equals("" + uid) || !o.optString("sid").equals("" + s.optInt("id")))
				continue;
			int fee = toInt(o.optString("fee")), price = s.optInt("price");
			int days = price > 0 && fee == price ? 1 : price > 0 && fee == price * 7 ? 7 : 30;
			end = Math.max(end, time(o.optString("succeedTime"))) + days * DAY;
		}
		return end == 0 ? "" : fmt().format(new Date(end));
	}

	//用户看到的脚本: 开发者信息, 赞踩, 用户的豆子、剩余试用分钟和到期时间
	static JSONObject view(JSONObject s, int uid) {
		JSONObject o = new JSONObject();
		int sid = s.optInt("id"), aid = s.optInt("uid");
		JSONObject dev = user(aid), me = user(uid);
		JSONObject votes = Store.readObject("script_votes.json");
		int good = 0, bad = 0;
		for (java.util.Iterator<String> it = votes.keys(); it.hasNext(); ) {
			String k = it.next();
			if (k.endsWith("-" + sid))
				if (votes.optString(k).equals("good")) good++;
				else bad++;
		}
		JSONObject u = use(uid, sid);
		int test = s.optInt("testTime", 0);
		if (u != null)
			test = (int) Math.max(0, test - (System.currentTimeMillis() - time(u.optString("first"))) / 60000);
		put(o, "id", sid);
		put(o, "uid", aid);
		put(o, "nickname", dev != null ? dev.optString("nickname") : s.optString("nickname"));
		put(o, "studentsLevel", dev != null ? dev.optInt("studentsLevel", 0) : 0);
		put(o, "updateTime", s.optString("updateTime"));
		put(o, "introduce", s.optString("introduce"));
		put(o, "good", good);
		put(o, "bad", bad);
		put(o, "fee", s.optInt("fee", 0));
		put(o, "price", s.optInt("price", 0));
		put(o, "scriptname", s.optString("scriptname"));
		put(o, "state", 0);
		put(o, "isGood", votes.optString(uid + "-" + sid).equals("good") ? 1 : 0);
		put(o, "isBad", votes.optString(uid + "-" + sid).equals("bad") ? 1 : 0);
		put(o, "gid", s.optInt("gid"));
		put(o, "gamename", s.optString("gamename"));
		put(o, "url", "/" + aid + "/" + s.optString("scriptname") + ".zip");
		put(o, "maxUsePeas", me == null ? 0 : me.optInt("peasMax", 0) == -1 ? -1 : me.optInt("peasNum", 0));
		put(o, "myPeasNum", me == null ? 0 : me.optInt("peasNum", 0));
		put(o, "testTime", test);
		put(o, "endTime", endTime(uid, s));
		put(o, "agent", s.optString("agent", ""));
		put(o, "vipExp", s.optInt("vipExp", 0));
		return o;
	}

	interface Pick {
		boolean take(JSONObject s);
	}

	//按条件列出脚本; 没有时 ERR-4
	static String list(int uid, Pick pick) {
		JSONArray a = Store.readArray("scripts.json"), r = new JSONArray();
		for (int i = 0; i < a.length(); i++)
			if (pick.take(a.optJSONObject(i)))
				r.put(view(a.optJSONObject(i), uid));
		return r.length() == 0 ? "ERR-4" : r.toString();
	}

	public static String getGameScriptList(final int gid, int uid) {
		return list(uid, s -> s.optInt("gid") == gid && s.optInt("hide", 0) == 0);
	}

	public static String getDevelopersScriptList(final int aid, int uid) {
		return list(uid, s -> s.optInt("uid") == aid && s.optInt("hide", 0) == 0);
	}

	public static String getHideScriptList(final int aid, int uid) {
		return list(uid, s -> s.optInt("uid") == aid && s.optInt("hide", 0) == 1);
	}

	//使用记录, 最近的在前; ERR-6 没有记录
	public static String getMyScriptList(int uid) {
		if (user(uid) == null)
			return "ERR-3";
		JSONArray a = Store.readArray("script_use.json"), r = new JSONArray();
		for (int i = a.length() - 1; i >= 0; i--) {
			JSONObject u = a.optJSONObject(i), s = script(u.optInt("sid"));
			if (u.optInt("uid") == uid && s != null)
				r.put(view(s, uid));
		}
		return r.length() == 0 ? "ERR-6" : r.toString();
	}

	//1成功, -1参数, -2用户id, -3没有这个用户, -4数据库(没有这条记录)
	public static synchronized int delMyScriptUse(int uid, int sid) {
		if (sid <= 0)
			return -1;
		if (uid <= 0)
			return -2;
		if (user(uid) == null)
			return -3;
		JSONArray a = Store.readArray("script_use.json");
		for (int i = 0; i < a.length(); i++)
			if (a.optJSONObject(i).optInt("uid") == uid && a.optJSONObject(i).optInt("sid") == sid) {
				a.remove(i);
				Store.write("script_use.json", a);
				return 1;
			}
		return -4;
	}

	//最近运行的脚本(最近的在前)
	public static String getRecentRun(String uid) {
		JSONObject recent = Store.readObject("recent_run.json");
		JSONArray list = recent.optJSONArray(uid);
		return list == null ? "[]" : list.toString();
	}

	//记下用户启动了这个脚本: 使用记录和最近运行(最多3个)
	static synchronized void recordRun(int uid, JSONObject s) {
		String now = Money.now();
		JSONArray a = Store.readArray("script_use.json");
		JSONObject u = null;
		for (int i = 0; i < a.length(); i++)
			if (a.optJSONObject(i).optInt("uid") == uid && a.optJSONObject(i).optInt("sid") == s.optInt("id"))
				u = a.optJSONObject(i);
		if (u == null) {//已有的记录留在原处: 我的脚本的行序不因启动而变
			u = new JSONObject();
			put(u, "uid", uid);
			put(u, "sid", s.optInt("id"));
			put(u, "first", now);
			a.put(u);
		}
		put(u, "last", now);
		Store.write("script_use.json", a);
		JSONObject recent = Store.readObject("recent_run.json");
		JSONArray old = recent.optJSONArray("" + uid), list = new JSONArray();
		list.put(view(s, uid));
		for (int i = 0; old != null && i < old.length() && list.length() < 3; i++)
			if (old.optJSONObject(i).optInt("id") != s.optInt("id"))
				list.put(old.optJSONObject(i));
		put(recent, "" + uid, list);
		Store.write("recent_run.json", recent);
	}

	//---------votes---------
	//1成功, -1网络, -2参数, -3用户id, -4没有这个用户, -5已赞过, -6已踩过, -7没有绑定手机, -8数据库
	static synchronized int vote(int uid, int sid, String kind) {
		if (sid <= 0 || script(sid) == null)
			return -2;
		if (uid <= 0)
			return -3;
		JSONObject u = user(uid);
		if (u == null)
			return -4;
		JSONObject votes = Store.readObject("script_votes.json");
		String old = votes.optString(uid + "-" + sid);
		if (old.equals("good"))
			return -5;
		if (old.equals("bad"))
			return -6;
		if (u.optString("phoneNum").equals(""))
			return -7;
		put(votes, uid + "-" + sid, kind);
		Store.write("script_votes.json", votes);
		return 1;
	}

	public static int scriptGood(int uid, int sid) {
		return vote(uid, sid, "good");
	}

	public static int scriptBad(int uid, int sid) {
		return vote(uid, sid, "bad");
	}

	//---------promo codes / audit---------
	//优惠码(代理卖出的优惠卡)对应的脚本与价格, 以及用户在这个脚本上的状态
	public static String getPromoMsg(String promo, String uid) {
		JSONObject me = user(toInt(uid));
		if (me == null)
			return "错误:请先登录!";
		JSONArray all = Store.readArray("agent_cards.json");
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.optJSONObject(i);
			JSONArray cs = p.optJSONArray("cards");
			for (int j = 0; cs != null && j < cs.length(); j++) {
				JSONObject c = cs.optJSONObject(j);
				if (!c.optString("card").equals(promo))
					continue;
				if (!c.optString("time").equals(""))
					return "错误:这个优惠码已经被使用!";
				JSONObject s = script(p.optInt("sid"));
				if (s == null)
					return "错误:优惠码对应的脚本已经下架!";
				JSONObject v = view(s, me.optInt("id"));
				JSONObject o = new JSONObject();
				put(o, "fee", c.optInt("price"));
				put(o, "price", s.optInt("price"));
				put(o, "agent", s.optString("agent"));
				put(o, "scriptName", s.optString("scriptname"));
				put(o, "adminID", "" + s.optInt("uid"));
				put(o, "scriptId", "" + s.optInt("id"));
				put(o, "gameName", s.optString("gamename"));
				put(o, "adminNick", v.optString("nickname"));
				put(o, "scriptUrl", v.optString("url"));
				put(o, "script_fee", v.optInt("fee"));
				put(o, "script_price", v.optInt("price"));
				put(o, "userPeasMax", v.optInt("maxUsePeas"));
				put(o, "userPeasNum", v.optInt("myPeasNum"));
				put(o, "test", v.optInt("testTime"));
				put(o, "endTime", v.optString("endTime"));
				put(o, "vipExp", v.optInt("vipExp"));
				return o.toString();
			}
		}
		return "错误:优惠码不存在!";
	}

	//脚本审核(只有管理员uid 2): 按索引(脚本id)取脚本
	public static String getIndexUrl(String index, String uid) {
		if (!uid.equals("2"))
			return "错误:没有审核权限!";
		JSONObject s = script(toInt(index));
		if (s == null)
			return "错误:没有这个索引的脚本!";
		JSONObject v = view(s, 2), o = new JSONObject();
		put(o, "gameName", s.optString("gamename"));
		put(o, "scriptUrl", v.optString("url"));
		put(o, "scripTitle", s.optString("scriptname"));
		put(o, "sid", s.optInt("id"));
		put(o, "fee", s.optInt("fee", 0));
		put(o, "price", s.optInt("price", 0));
		put(o, "testTime", s.optInt("testTime", 0));
		put(o, "agent", s.optString("agent", ""));
		put(o, "adminNick", v.optString("nickname"));
		return o.toString();
	}

	//---------ftp---------
	//从FTP服务器下载一个文件: 1成功, 0失败. 下载市场脚本的版本号时记下登录用户的这次启动
	public static int ftpSocketDown(String remote, String local, String p3) {
		String folder = remote.substring(0, remote.lastIndexOf('/') + 1);
		String name = remote.substring(remote.lastIndexOf('/') + 1);
		File lf = new File(local);
		lf.getParentFile().mkdirs();
		ftpUpDown ftp = new ftpUpDown();
		if (!ftp.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, folder, name, lf.getParent() + "/", lf.getName()))
			return 0;
		if (name.endsWith("-版本号.txt") && !name.endsWith("-最大版本号.txt"))
			marketRun(folder.replace("/", ""), name.substring(0, name.length() - "-版本号.txt".length()));
		return 1;
	}

	//---------the client's selected script (the native core's state)---------
	//运行根目录: 市场脚本 "/sdcard/zaldetec", 自己的工程 "/sdcard"
	static String runRoot = "";

	public static void setRunRootPath(String root) {
		runRoot = root;
	}

	/**
	 * The client selects the script it starts, before a first start's download or a later start's
	 * version check. Under the market's root the signed-in user's use of the market script of that
	 * name is recorded; a name that several developers' scripts share is left to the version file's
	 * fetch, which names the developer.
	 */
	public static void changeSelScriptName(String name) {
		JSONObject me = Store.findUser("tokey", Store.mTokey), s = null;
		JSONArray a = Store.readArray("scripts.json");
		int n = 0;
		for (int i = 0; i < a.length(); i++)
			if (a.optJSONObject(i).optString("scriptname").equals(name)) {
				s = a.optJSONObject(i);
				n++;
			}
		if (runRoot.equals("/sdcard/zaldetec") && me != null && n == 1)
			recordRun(me.optInt("id"), s);
	}

	/**
	 * The signed-in user starts developer aid's market script scriptName: the backend records the
	 * use (my scripts, recent runs, the trial's start). Called by ftpSocketDown; the engine's run of
	 * a market script may call it too.
	 */
	public static void marketRun(String aid, String scriptName) {
		JSONObject me = Store.findUser("tokey", Store.mTokey);
		JSONArray a = Store.readArray("scripts.json");
		for (int i = 0; me != null && i < a.length(); i++)
			if (aid.equals("" + a.optJSONObject(i).optInt("uid")) && a.optJSONObject(i).optString("scriptname").equals(scriptName))
				recordRun(me.optInt("id"), a.optJSONObject(i));
	}
}
