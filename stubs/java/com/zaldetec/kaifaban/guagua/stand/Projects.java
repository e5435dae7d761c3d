/*
 * Stand-in for the Projects part of the guagua native core (see guagua.java): the calls that the
 * app's PROJECTS screens make.
 *
 * Release and review: a release is stored with review state 3 (未审核), or 6 when hidden (no
 * review). Only a test's own call to review (the operators' side) sets 1 (上架), 2 (审核中),
 * 4 (未通过, with the reason) or 5 (下架). A script in state 1 or 6 is in MARKET's scripts.json.
 * Encrypted projects and zips: Editor's pass-file form (UTF-8 bytes XOR 0x5A, then the 10-byte
 * marker MyFileHoop.isPass looks for). passZipFile/unPassZipFile need a signed-in session.
 * The OSS "VIP line": ossCheck answers the user's VIP-line points (Money's money.json vipLine), the line
 * above 0; the objects are the stand-in FTP server's files (host/OssStandIn serves them to the OSS SDK;
 * the ossFile and ossFolder calls read and write them here), as the maker's OSS and FTP share them.
 * Store files (besides users.json: QQ, nickname; scripts.json: MARKET's, written on approval):
 *   releases.json  [{url "/<uid>/<name>.zip", uid, scriptname, id, name (title), gameid, stage,
 *                    fee_type, fee_price, introduce, testTime, tui_guang, hide 0|1, state, reason,
 *                    time, priceTime, updateTime}]
 *   protect.json   {"<uid>/<gc>": {protectPrice, trait {plugin, image, variable, ui}, traitTime,
 *                    protectLog [...], matchingResult {backup1.. [...]}, backup1Time.. (ms)}}
 *                  (the log and match shapes are getSourceProtectState's). The protection is in
 *                  force once a trait is sent and MONEY's sourceProtect order for <gc> is paid
 *                  (pay_orders.json, marked paid only by a test's call on Money).
 *   legacy_release.json {"<user>/<project>": {userNum, testTime, day, week, month, feature}}
 */
package com.zaldetec.kaifaban.guagua.stand;

import static com.zaldetec.kaifaban.guagua.stand.Store.put;

import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Projects {
	static final String MARK = "@#F*%B&!P*";

	//已登录的用户(令牌有效), 没有时null
	static JSONObject session() {
		return Store.findUser("tokey", Store.mTokey);
	}

	static JSONObject release(JSONArray a, String url) {
		for (int i = 0; i < a.length(); i++)
			if (url.equals(a.optJSONObject(i).optString("url")))
				return a.optJSONObject(i);
		return null;
	}

	//---------operators (tests only)---------
	//审核: 1上架 2审核中 4未通过(reason) 5下架
	public static void review(String url, int state, String reason) {
		synchronized (Store.class) {
			JSONArray a = Store.readArray("releases.json");
			JSONObject r = release(a, url);
			put(r, "state", state);
			put(r, "reason", reason == null ? "" : reason);
			Store.write("releases.json", a);
			market(r);
		}
	}

	//源码保护生效: 提交过特征, 并且MONEY的源码保护订单(pay_orders.json)已支付; 返回支付时间, 没有时null
	static String protectPaid(String uid, String gc) {
		JSONArray a = Store.readArray("pay_orders.json");
		for (int i = a.length() - 1; i >= 0; i--) {
			JSONObject o = a.optJSONObject(i);
			if (o.optString("goods").equals("sourceProtect") && o.optString("uid").equals(uid) && o.optString("scriptName").equals(gc)
					&& o.optString("state").equals("已支付"))
				return o.optString("succeedTime");
		}
		return null;
	}

	//上架或隐藏的脚本进入脚本市场(scripts.json), 其他状态移出
	static void market(JSONObject r) {
		JSONArray a = Store.readArray("scripts.json"), out = new JSONArray();
		JSONObject s = null;
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o.optInt("uid") == r.optInt("uid") && o.optString("scriptname").equals(r.optString("scriptname")))
				s = o;
			else
				out.put(o);
		}
		int state = r.optInt("state");
		if (state == 1 || state == 6) {
			if (s == null)
				s = new JSONObject();
			JSONObject u = Store.findUser("id", r.optString("uid"));
			put(s, "id", r.optInt("id"));
			put(s, "uid", r.optInt("uid"));
			put(s, "nickname", u == null ? "" : u.optString("nickname"));
			put(s, "scriptname", r.optString("scriptname"));
			put(s, "gid", r.optInt("gameid"));
			put(s, "gamename", gameName(r.optInt("gameid")));
			put(s, "fee", r.optInt("fee_type"));
			put(s, "price", r.optInt("fee_price"));
			put(s, "testTime", r.optInt("testTime"));
			put(s, "agent", r.optString("tui_guang"));
			put(s, "introduce", r.optString("introduce"));
			put(s, "updateTime", r.optString("updateTime", r.optString("time")));
			put(s, "state", state);
			put(s, "hide", r.optInt("hide"));
			out.put(s);
		}
		Store.write("scripts.json", out);
	}

	static String gameName(int gid) {
		JSONArray g = Market.games();
		for (int i = 0; i < g.length(); i++)
			if (g.optJSONObject(i).optInt("gid") == gid)
				return g.optJSONObject(i).optString("name");
		return "";
	}

	//同一游戏中已有这个标题: -3
	public static int checkScriptName(String gameId, String title) {
		JSONArray a = Store.readArray("releases.json");
		for (int i = 0; i < a.length(); i++)
			if (a.optJSONObject(i).optString("gameid").equals(gameId) && a.optJSONObject(i).optString("name").equals(title))
				return -3;
		return 1;
	}

	public static String getDeveloperQQ(int uid) {
		JSONObject u = Store.findUser("id", "" + uid);
		return u == null ? "" : put(new JSONObject(), "QQ", u.optString("QQ")).toString();
	}

	public static String getGameNameScript(String p1, int p2) {
		throw new UnsupportedOperationException("guagua.getGameNameScript");
	}

	//发布信息json, 没有发布过时""
	public static String getReleaseMsg(String url) {
		JSONObject r = release(Store.readArray("releases.json"), url);
		return r == null ? "" : r.toString();
	}

	//状态 + 原因 + "\r\n" + 隐藏标志
	public static String getScriptReleaseState(String url) {
		JSONObject r = release(Store.readArray("releases.json"), url);
		if (r == null)
			return "0\r\n0";
		return r.optInt("state") + r.optString("reason") + "\r\n" + r.optInt("hide");
	}

	public static String getScriptUpdateState(String url) {
		JSONObject r = release(Store.readArray("releases.json"), url);
		return r == null ? "0" : "" + r.optInt("state");
	}

	//源码保护状态json
	public static String getSourceProtectState(String uid, String gc) {
		JSONObject u = session();
		if (u == null || !u.optString("id").equals(uid))
			return "错误:登录已失效,请重新登录!";
		JSONObject p = Store.readObject("protect.json").optJSONObject(uid + "/" + gc);
		if (p == null)
			p = new JSONObject();
		JSONObject o = new JSONObject();
		String paid = p.has("trait") ? protectPaid(uid, gc) : null;
		put(o, "state", paid != null ? 1 : 0);
		put(o, "protectPrice", p.optInt("protectPrice", 5000));
		if (paid != null) {
			put(o, "butText", "续费源码保护");
			put(o, "butTip", "特征提交时间:" + p.optString("traitTime"));
			put(o, "protectScriptTime", paid);
			put(o, "protectLog", p.optJSONArray("protectLog") == null ? new JSONArray() : p.optJSONArray("protectLog"));
			put(o, "matchingResult", p.optJSONObject("matchingResult") == null ? new JSONObject() : p.optJSONObject("matchingResult"));
			for (String k : new String[]{"backup1Time", "backup2Time", "backup3Time", "packagingUpdateTime", "scriptPackagingTime"})
				put(o, k, p.optLong(k, System.currentTimeMillis()));
		}
		return o.toString();
	}

	//旧的发布对话框: 记下收费设置
	public static String releaseScipt(String user, String project, int userNum, int testTime, int day, int week, int month, String feature) {
		if (session() == null)
			return "错误:请先登录!";
		synchronized (Store.class) {
			JSONObject all = Store.readObject("legacy_release.json");
			JSONObject o = new JSONObject();
			put(o, "userNum", userNum);
			put(o, "testTime", testTime);
			put(o, "day", day);
			put(o, "week", week);
			put(o, "month", month);
			put(o, "feature", feature);
			put(all, user + "/" + project, o);
			Store.write("legacy_release.json", all);
		}
		return "OK";
	}

	//发布(或修改)脚本信息: OK, ERR参数格式, ERR-4签名不对, ERR-5改价不到7天
	public static String scriptRelease(String name, String gameid, String feeType, String feePrice, String uid, String introduce, String time,
			String sign, String url, String flag, String testTime, String tuiguang, String hide) {
		for (String n : new String[]{gameid, feeType, feePrice, uid, time, flag, testTime})
			if (n == null || !n.matches("[0-9]+"))
				return "ERR";
		if (name.equals("") || !url.equals("/" + uid + "/" + url.substring(url.lastIndexOf('/') + 1)) || !url.endsWith(".zip"))
			return "ERR-3";
		if (!Util.getMD5(name + gameid + feeType + feePrice + uid + introduce + time + url + flag + testTime + tuiguang + com.zaldetec.kaifaban.guagua.Ones.md5Key).equalsIgnoreCase(sign))
			return "ERR-4";
		synchronized (Store.class) {
			JSONArray a = Store.readArray("releases.json");
			JSONObject r = release(a, url);
			long now = System.currentTimeMillis();
			if (r == null) {
				int id = 1;
				for (int i = 0; i < a.length(); i++)
					id = Math.max(id, a.optJSONObject(i).optInt("id") + 1);
				JSONArray m = Store.readArray("scripts.json");
				for (int i = 0; i < m.length(); i++)
					id = Math.max(id, m.optJSONObject(i).optInt("id") + 1);
				r = new JSONObject();
				put(r, "id", id);
				put(r, "url", url);
				put(r, "uid", Integer.parseInt(uid));
				put(r, "scriptname", url.substring(url.lastIndexOf('/') + 1, url.length() - 4));
				put(r, "stage", "");
				put(r, "priceTime", now);
				a.put(r);
			} else if ((!feeType.equals(r.optString("fee_type")) || !feePrice.equals(r.optString("fee_price")))) {
				if (now - r.optLong("priceTime") < 7L * 24 * 3600 * 1000)
					return "ERR-5";
				put(r, "priceTime", now);
			}
			put(r, "name", name);
			put(r, "gameid", Integer.parseInt(gameid));
			put(r, "fee_type", Integer.parseInt(feeType));
			put(r, "fee_price", Integer.parseInt(feePrice));
			put(r, "introduce", urlDecode(introduce));
			put(r, "testTime", Integer.parseInt(testTime));
			put(r, "tui_guang", tuiguang);
			put(r, "time", Util.GetDateString(Long.parseLong(time) * 1000));
			int state = r.optInt("state");
			put(r, "hide", hide.equals("true") ? 1 : 0);
			put(r, "state", hide.equals("true") ? 6 : state == 1 ? 1 : 3);
			put(r, "reason", "");
			Store.write("releases.json", a);
			market(r);
		}
		return "OK";
	}

	static String urlDecode(String s) {
		try {
			return java.net.URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	//提交源码特征: 插件,图片,变量,界面的个数
	public static String sendSourceTrait(String uid, String gc) {
		JSONObject u = session();
		if (u == null || !u.optString("id").equals(uid))
			return "错误:登录已失效,请重新登录!";
		String dir = com.zaldetec.kaifaban.guagua.Ones.sdFilePath + "/工程文件/" + gc;
		if (!new File(dir).isDirectory())
			return "错误:工程不存在!";
		File[] cj = new File(dir, "插件").listFiles((d, n) -> n.endsWith(".cj"));
		JSONObject t = new JSONObject();
		put(t, "plugin", cj == null ? 0 : cj.length);
		put(t, "image", count(dir + "/图片/图片配置文件.pz", 0));
		put(t, "variable", count(dir + "/变量信息.bl", 0));
		put(t, "ui", count(dir + "/界面/1.主窗口.pz", 7));
		synchronized (Store.class) {
			JSONObject all = Store.readObject("protect.json");
			JSONObject p = all.optJSONObject(uid + "/" + gc);
			if (p == null)
				put(all, uid + "/" + gc, p = new JSONObject());
			put(p, "trait", t);
			put(p, "traitTime", Util.GetCurDate());
			Store.write("protect.json", all);
		}
		return "OK";
	}

	static int count(String file, int skip) {
		try {
			String[] l = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8).split("\r\n");
			int n = 0;
			for (int i = skip; i < l.length; i++)
				if (l[i].startsWith("_路径:"))
					n++;
			return n;
		} catch (Exception e) {
			return 0;
		}
	}

	//保护中的源码的记录, 没有时"错误:..."
	static String protectEdit(String uid, String gc, java.util.function.Function<JSONObject, Boolean> edit) {
		JSONObject u = session();
		if (u == null || !u.optString("id").equals(uid))
			return "错误:登录已失效,请重新登录!";
		synchronized (Store.class) {
			JSONObject all = Store.readObject("protect.json");
			JSONObject p = gc == null ? null : all.optJSONObject(uid + "/" + gc);
			if (gc == null)
				for (java.util.Iterator<String> it = all.keys(); it.hasNext(); ) {
					String k = it.next();
					if (k.startsWith(uid + "/") && protectPaid(uid, k.substring(k.indexOf('/') + 1)) != null && edit.apply(all.optJSONObject(k))) {
						Store.write("protect.json", all);
						return "OK";
					}
				}
			else if (p != null && protectPaid(uid, gc) != null && edit.apply(p)) {
				Store.write("protect.json", all);
				return "OK";
			}
		}
		return "错误:没有这条记录!";
	}

	//允许(1)/禁止(0)一个上传者
	public static String setProtectUserDisable(String uid, String gc, String uploadUid, int state) {
		return protectEdit(uid, gc, p -> {
			JSONArray log = p.optJSONArray("protectLog");
			boolean found = false;
			for (int i = 0; log != null && i < log.length(); i++)
				if (log.optJSONObject(i).optString("uploadId").equals(uploadUid)) {
					put(log.optJSONObject(i), "userDisableState", state);
					found = true;
				}
			return found;
		});
	}

	//禁用(1)/解除禁用(0)匹配到的别人的脚本
	public static String setScriptDisable(String uid, String matchUid, String matchScript, int state) {
		return protectEdit(uid, null, p -> {
			JSONObject m = p.optJSONObject("matchingResult");
			boolean found = false;
			for (java.util.Iterator<String> it = m == null ? null : m.keys(); it != null && it.hasNext(); ) {
				JSONArray a = m.optJSONArray(it.next());
				for (int i = 0; a != null && i < a.length(); i++)
					if (a.optJSONObject(i).optString("matchingId").equals(matchUid) && a.optJSONObject(i).optString("matchingScript").equals(matchScript)) {
						put(a.optJSONObject(i), "disableState", state);
						found = true;
					}
			}
			return found;
		});
	}

	public static String undoRelease(String user, String project) {
		synchronized (Store.class) {
			JSONObject all = Store.readObject("legacy_release.json");
			if (all.remove(user + "/" + project) == null)
				return "错误:脚本还没有发布!";
			Store.write("legacy_release.json", all);
		}
		return "OK";
	}

	//更新了已发布的脚本: 1; 没有发布过-2
	public static int updateScriptTime(int uid, String url) {
		synchronized (Store.class) {
			JSONArray a = Store.readArray("releases.json");
			JSONObject r = release(a, url);
			if (r == null || r.optInt("uid") != uid)
				return -2;
			put(r, "updateTime", Util.GetCurDate());
			Store.write("releases.json", a);
			market(r);
			return 1;
		}
	}

	//绑定了手机号: 1
	public static int getPhone(int uid) {
		if (session() == null)
			return -1;
		JSONObject u = Store.findUser("id", "" + uid);
		return u != null && !u.optString("phoneNum").equals("") ? 1 : 0;
	}

	//---------files/crypto---------
	//工程中有加密插件: 1, 没有: 0, 没有这个工程: -1
	public static int checkGongCheng(String path) {
		File[] cj = new File(path, "插件").listFiles();
		if (!new File(path).isDirectory())
			return -1;
		if (cj != null)
			for (File f : cj)
				if (isPass(f))
					return 1;
		return 0;
	}

	static boolean isPass(File f) {
		return f.isFile() && MyFileHoop.isPass(f.getPath());
	}

	static byte[] pass(byte[] b, byte[] key) {
		byte[] m = MARK.getBytes(StandardCharsets.ISO_8859_1);
		byte[] out = new byte[b.length + m.length];
		for (int i = 0; i < b.length; i++)
			out[i] = (byte) (b[i] ^ (key == null ? 0x5A : key[i % key.length]));
		System.arraycopy(m, 0, out, b.length, m.length);
		return out;
	}

	static byte[] unPass(byte[] b) {
		byte[] out = new byte[b.length - MARK.length()];
		for (int i = 0; i < out.length; i++)
			out[i] = (byte) (b[i] ^ 0x5A);
		return out;
	}

	//加密工程: 把path复制到path-pass/<工程名>, 插件(和passBmp时的图片,界面)加密; 成功1, 失败0
	static int passProject(String path, int passBmp, byte[] key) {
		File src = new File(path);
		if (!src.isDirectory())
			return 0;
		File dst = new File(path + "-pass", src.getName());
		try {
			copy(src, dst, passBmp, key, "");
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	static void copy(File src, File dst, int passBmp, byte[] key, String rel) throws Exception {
		if (src.isDirectory()) {
			dst.mkdirs();
			File[] fs = src.listFiles();
			if (fs != null)
				for (File f : fs)
					copy(f, new File(dst, f.getName()), passBmp, key, rel + "/" + f.getName());
			return;
		}
		byte[] b = Files.readAllBytes(src.toPath());
		String n = src.getName();
		boolean enc = rel.startsWith("/插件/") && n.endsWith(".cj")
				|| passBmp == 1 && (rel.startsWith("/图片/") || rel.startsWith("/界面/") && n.endsWith(".pz"));
		Files.write(dst.toPath(), enc && !isPass(src) ? pass(b, key) : b);
	}

	static byte[] customKey(String key) {
		return key == null || key.equals("") ? null : key.getBytes(StandardCharsets.UTF_8);
	}

	public static int passGongCheng(String path, int passBmp, int dict) {
		return passProject(path, passBmp, null);
	}

	public static int passGongChengCustom(String path, int passBmp, int dict, String key) {
		return passProject(path, passBmp, customKey(key));
	}

	//加密zip(原地), 需要登录
	public static String passZipFile(String path) {
		if (session() == null)
			return "错误:登录已失效,请重新登录!";
		File f = new File(path);
		if (!f.isFile())
			return "错误:文件不存在!";
		try {
			Files.write(f.toPath(), pass(Files.readAllBytes(f.toPath()), null));
		} catch (Exception e) {
			return "错误:" + e.getMessage();
		}
		return "OK";
	}

	//脚本混淆(打包/更新时, 在加密前的工程副本path上): image 图片随机改名, plugin 插件随机改名, 并改写调用它们的地方
	//(.gc 与 插件/*.cj 的 _路径 和 寻图(…), 图片/图片配置文件.pz, 图片/取图位置扩大.pz, 界面/*.pz 的事件, 变量信息.bl 的变量范围);
	//show 把 .gc 与 .cj 的 _显示 全部改为随机字符串.
	//不改名: 函数参数里写到的插件(定时器, 多线程, 弹出图片的事件插件, NoConfusionPlugin)和图片或图片文件夹("/图片/…":
	//寻图函数, NoConfusionImage), 文件夹寻图(多组寻图的 _路径 是文件夹)里的图片. 成功"OK"
	public static String scriptConfusion(String path, String uid, String name, boolean image, boolean plugin, boolean show) {
		File dir = new File(path), cjDir = new File(dir, "插件"), imgDir = new File(dir, "图片");
		if (!dir.isDirectory())
			return "错误:工程不存在!";
		Map<File, String> code = new LinkedHashMap<>();//.gc 与插件
		List<File> files = new ArrayList<>();
		files.add(new File(dir, name + ".gc"));
		File[] cj = cjDir.listFiles((d, n) -> n.endsWith(".cj"));
		if (cj != null)
			files.addAll(Arrays.asList(cj));
		StringBuilder params = new StringBuilder();
		Set<String> groups = new HashSet<>();
		for (File f : files) {
			if (!f.isFile() || isPass(f))
				continue;
			String t = MyFileHoop.readFile(f.getPath());
			code.put(f, t);
			for (String line : t.split("\r\n")) {
				params.append(configImage.readParam(line, "_函数参数")).append("\n");
				String p = configImage.readParam(line, "_路径");
				if (configImage.readParam(line, "_步骤类型").equals("_寻图") && !p.endsWith(".bmp"))
					groups.add(p.replaceAll("/+$", ""));
			}
		}
		Map<String, String> plugins = new LinkedHashMap<>(), images = new LinkedHashMap<>();
		for (int i = 0; plugin && cj != null && i < cj.length; i++) {
			String n = cj[i].getName().substring(0, cj[i].getName().length() - 3);
			if (!named(params, n + ".cj") && !isPass(cj[i])) {
				File to = fresh(cjDir, ".cj");
				cj[i].renameTo(to);
				plugins.put(n, to.getName().substring(0, to.getName().length() - 3));
			}
		}
		if (image)
			for (File f : images(imgDir, new ArrayList<>())) {
				String rel = f.getPath().substring(imgDir.getPath().length()).replace('\\', '/');
				String ref = rel.substring(0, rel.length() - 4) + ".bmp", folder = ref.substring(0, ref.lastIndexOf('/'));
				boolean keep = named(params, "/图片" + ref);
				for (String up = folder; !keep && !up.equals(""); up = up.substring(0, up.lastIndexOf('/')))
					keep = groups.contains(up) || named(params, "/图片" + up);
				if (keep)
					continue;
				File to = fresh(f.getParentFile(), rel.substring(rel.length() - 4));
				f.renameTo(to);
				images.put(ref, folder + "/" + to.getName().substring(0, to.getName().length() - 4) + ".bmp");
			}
		for (Map.Entry<File, String> e : code.entrySet()) {
			String t = e.getValue();
			for (Map.Entry<String, String> m : plugins.entrySet())
				t = t.replace("_路径:/" + m.getKey() + ".cj┊", "_路径:/" + m.getValue() + ".cj┊").replace("插件(" + m.getKey() + ")┊", "插件(" + m.getValue() + ")┊");
			for (Map.Entry<String, String> m : images.entrySet())
				t = t.replace("_路径:" + m.getKey() + "┊", "_路径:" + m.getValue() + "┊").replace("寻图(" + m.getKey() + ")┊", "寻图(" + m.getValue() + ")┊");
			if (show) {
				Matcher m = Pattern.compile("_显示:[^┊\\r\\n]*┊").matcher(t);
				StringBuffer sb = new StringBuffer();
				while (m.find())
					m.appendReplacement(sb, "_显示:" + random(4 + RANDOM.nextInt(9)) + "┊");
				t = m.appendTail(sb).toString();
			}
			File f = e.getKey();
			if (plugins.containsKey(f.getName().replaceAll("\\.cj$", "")))
				f = new File(cjDir, plugins.get(f.getName().replaceAll("\\.cj$", "")) + ".cj");
			MyFileHoop.writeFile(f.getPath(), t, false);
		}
		List<File> refs = new ArrayList<>();//界面的事件, 变量的范围: ":名.cj┊" 与 "变量.名.cj┊"
		File[] ui = new File(dir, "界面").listFiles((d, n) -> n.endsWith(".pz"));
		if (ui != null)
			refs.addAll(Arrays.asList(ui));
		refs.add(new File(dir, "变量信息.bl"));
		for (File f : refs) {
			if (!f.isFile() || isPass(f) || plugins.isEmpty())
				continue;
			String t = MyFileHoop.readFile(f.getPath());
			for (Map.Entry<String, String> m : plugins.entrySet())
				t = t.replace(":" + m.getKey() + ".cj┊", ":" + m.getValue() + ".cj┊").replace("." + m.getKey() + ".cj┊", "." + m.getValue() + ".cj┊");
			MyFileHoop.writeFile(f.getPath(), t, false);
		}
		File pz = new File(imgDir, "图片配置文件.pz"), scope = new File(imgDir, "取图位置扩大.pz");
		if (!images.isEmpty() && pz.isFile() && !isPass(pz)) {
			String t = MyFileHoop.readFile(pz.getPath());
			for (Map.Entry<String, String> m : images.entrySet())
				t = t.replace("_路径:" + m.getKey() + "┊", "_路径:" + m.getValue() + "┊");
			MyFileHoop.writeFile(pz.getPath(), t, false);
		}
		if (!images.isEmpty() && scope.isFile() && !isPass(scope)) {
			try {
				JSONObject o = new JSONObject(MyFileHoop.readFile(scope.getPath())), out = new JSONObject();
				for (Iterator<String> it = o.keys(); it.hasNext(); ) {
					String k = it.next();
					out.put(images.containsKey(k) ? images.get(k) : k, o.get(k));
				}
				MyFileHoop.writeFile(scope.getPath(), out.toString(), false);
			} catch (JSONException e) {
				return "错误:取图位置扩大.pz格式错误!";
			}
		}
		return "OK";
	}

	static final java.util.Random RANDOM = new java.security.SecureRandom();

	//n个随机字母和数字, 字母开头
	static String random(int n) {
		return "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(RANDOM.nextInt(52)) + Util.getRandomString(n - 1);
	}

	//文件夹里没有用过的随机名
	static File fresh(File folder, String suffix) {
		File f;
		do
			f = new File(folder, random(10) + suffix);
		while (f.exists());
		return f;
	}

	//图片文件夹里(含子文件夹)的 .bmp/.bmg
	static List<File> images(File folder, List<File> out) {
		File[] fs = folder.listFiles();
		for (int i = 0; fs != null && i < fs.length; i++)
			if (fs[i].isDirectory())
				images(fs[i], out);
			else if (fs[i].getName().endsWith(".bmp") || fs[i].getName().endsWith(".bmg"))
				out.add(fs[i]);
		return out;
	}

	//text 里有名字 s(前后不接着别的名字字符; 文件夹可带结尾的/)
	static boolean named(CharSequence text, String s) {
		return Pattern.compile("(?<![\\p{L}\\p{N}_])" + Pattern.quote(s) + "/?(?![\\p{L}\\p{N}_./])").matcher(text).find();
	}

	//解密zip(原地), 需要登录
	public static String unPassZipFile(String path) {
		if (session() == null)
			return "错误:登录已失效,请重新登录!";
		File f = new File(path);
		if (!f.isFile())
			return "错误:文件不存在!";
		if (!isPass(f))
			return "错误:不是加密文件!";
		try {
			Files.write(f.toPath(), unPass(Files.readAllBytes(f.toPath())));
		} catch (Exception e) {
			return "错误:" + e.getMessage();
		}
		return "OK";
	}

	//---------ftp/oss---------
	//服务器端为上传的文件留一份安全备份: 这里不需要
	public static void ftpBackup(String remote) {
		System.out.println("-----ftpBackup:" + remote);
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

	//VIP线路权限: 用户的专线点数(money.json vipLine, 专线充值买的), 0走普通线路
	public static String ossCheck(String uid) {
		JSONObject u = session();
		if (u == null)
			return "错误:请先登录!";
		return u.optString("id").equals(uid) ? Money.getVipLinePoint(uid) : "0";
	}

	//下载凭证(STS) (AI_OCR); 对象存储见host/OssStandIn
	public static String ossFileDown(String p1, String p2) {
		if (session() == null)
			return "错误:请先登录!";
		return "{\"Access_key_id\":\"stand-in\",\"Access_key_secret\":\"stand-in\",\"Access_key_token\":\"stand-in\"}";
	}

	//VIP线路的对象(与FTP同一份存储, 见ftpFile): 文件内容, 没有时"错误:文件不存在!"
	public static String ossFileRead(String remote) {
		if (session() == null)
			return "错误:登录已失效,请重新登录!";
		if (!ftpFile(remote).isFile())
			return "错误:文件不存在!";
		try {
			return new String(Files.readAllBytes(ftpFile(remote).toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "错误:" + e.getMessage();
		}
	}

	//上传凭证(STS), 需要登录
	public static String ossFileUpload(String remote, String pass) {
		return sts();
	}

	static String sts() {
		if (session() == null)
			return "错误:登录已失效,请重新登录!";
		JSONObject o = new JSONObject();
		put(o, "Access_key_id", "STS.stand-in");
		put(o, "Access_key_secret", "stand-in");
		put(o, "Access_key_token", Store.mTokey);
		return o.toString();
	}

	//VIP线路的对象(与FTP同一份存储): FTP服务器的文件夹
	static File ftpFile(String remote) {
		return new File(System.getProperty("kaifaban.ftp.home", System.getProperty("build.dir", "target") + "/kaifaban-ftp"), remote);
	}

	public static String ossFileWrite(String remote, String content, String pass) {
		if (session() == null)
			return "错误:登录已失效,请重新登录!";
		try {
			ftpFile(remote).getParentFile().mkdirs();
			Files.write(ftpFile(remote).toPath(), content.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			return "错误:" + e.getMessage();
		}
		return "";
	}

	public static String ossFtpFileRemove(String remote, String pass) {
		if (session() == null)
			return "错误:登录已失效,请重新登录!";
		return ftpFile(remote).delete() ? "" : "错误:文件不存在!";
	}

	public static String ossFtpFileRename(String from, String to, String pass) {
		if (session() == null)
			return "错误:登录已失效,请重新登录!";
		ftpFile(to).delete();
		return ftpFile(from).renameTo(ftpFile(to)) ? "" : "错误:文件不存在!";
	}

	public static String ossFtpFolderCreate(String dir) {
		if (session() == null)
			return "错误:登录已失效,请重新登录!";
		ftpFile(dir).mkdirs();
		return "";
	}

	//文件列表json: [{fileName, lastTime, size}]
	public static String ossFtpFolderFiles(String dir) {
		if (session() == null)
			return "错误:登录已失效,请重新登录!";
		JSONArray a = new JSONArray();
		File[] fs = ftpFile(dir).listFiles();
		for (int i = 0; fs != null && i < fs.length; i++) {
			JSONObject o = new JSONObject();
			put(o, "fileName", fs[i].getName());
			put(o, "lastTime", Util.GetDateString(fs[i].lastModified()));
			put(o, "size", fs[i].isFile() ? fs[i].length() : 0);
			a.put(o);
		}
		return a.toString();
	}

	//VIP线路的地址: 这里的对象存储只有一处(host/OssStandIn), 用不到它
	public static void settingOssVipLine(String line) {
	}

	//云控 bucket(haowan-bigdata)的下载/上传凭证(STS), 需要登录 (PACKAGING); 对象存储见host/OssStandIn.serveYunKong
	public static String yunKongOssFileDown(String p1, String p2) {
		return sts();
	}

	public static String yunKongOssFileUpload(String p1, String p2) {
		return sts();
	}
}
