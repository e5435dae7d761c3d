/*
 * Stand-in for the Packaging part of the guagua native core (see guagua.java): the calls that the
 * app's PACKAGING screens make.
 */
package com.zaldetec.kaifaban.guagua.stand;

import static com.zaldetec.kaifaban.guagua.stand.Projects.session;
import static com.zaldetec.kaifaban.guagua.stand.Store.put;

import com.zaldetec.kaifaban.guagua.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Packaging {
	//packaging.json {"<uid>/<脚本>": {fee:"收费=天=周=月", testTime, custom:"1=天=价|…", feeTime(改价时刻ms), batch,
	//                  passKey(自定义加密密钥), users:[{user, end, qq, note}](打包app的用户, 由那些app注册)},
	//                "cards": {"<激活码>": {script, days, user(激活者, 空=未激活), soldTime}} (一批激活码第一次列出时生成),
	//                "onlineLog/<uid>/<脚本>": [{time:"yyyy-MM-dd HH:mm:ss", type, point(负=扣点)}]}
	//读 pay_orders.json(MONEY): 已支付的 packageNum(激活码, cid=订单序号+1) 与 online(在线点充值) 订单
	static final String FILE = "packaging.json";

	static JSONObject script(String uid, String gc) {
		JSONObject o = Store.readObject(FILE).optJSONObject(uid + "/" + gc);
		return o == null ? new JSONObject() : o;
	}

	static String set(String uid, String gc, String key, String value) {
		if (session() == null)
			return "错误:请先登录!";
		synchronized (Store.class) {
			JSONObject all = Store.readObject(FILE), o = all.optJSONObject(uid + "/" + gc);
			if (o == null)
				o = new JSONObject();
			put(o, key, value);
			put(all, uid + "/" + gc, o);
			Store.write(FILE, all);
		}
		return "OK";
	}

	//脚本 gc 的最终用户(打包后的 app 注册的用户)
	static JSONObject endUser(JSONObject all, String uid, String gc, String name) {
		JSONObject o = all.optJSONObject(uid + "/" + gc);
		JSONArray users = o == null ? null : o.optJSONArray("users");
		for (int i = 0; users != null && i < users.length(); i++)
			if (users.optJSONObject(i).optString("user").equals(name))
				return users.optJSONObject(i);
		return null;
	}

	//已支付的激活码订单(MONEY 的 payPackageCardNew)
	static boolean cardOrder(JSONObject o, String uid, String gc) {
		return o.optString("goods").equals("packageNum") && o.optString("state").equals("已支付")
				&& o.optString("uid").equals(uid) && o.optString("scriptName").equals(gc);
	}

	//在线点: 已支付的充值订单(MONEY 的 payOnlinePoint) 加上 打包app在线时扣的(onlineLog, point 为负)
	static JSONArray onlineLog(String uid, String gc) {
		JSONArray out = new JSONArray(), orders = Store.readArray("pay_orders.json");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.optJSONObject(i);
			if (o.optString("goods").equals("online") && o.optString("state").equals("已支付") && o.optString("uid").equals(uid)
					&& o.optString("scriptName").equals(gc))
				out.put(new JSONObject(java.util.Map.of("time", o.optString("succeedTime"), "type", "充值", "point", o.optInt("point"))));
		}
		JSONArray log = Store.readObject(FILE).optJSONArray("onlineLog/" + uid + "/" + gc);
		for (int i = 0; log != null && i < log.length(); i++)
			out.put(log.optJSONObject(i));
		return out;
	}

	//---------backend---------
	public static String addGuaGuaUseTime(String p1, String p2, String p3, String p4, String p5) {
		if (session() == null)
			return "错误:请先登录!";
		if (!p4.matches("[0-9]{1,5}"))
			return "错误:天数不正确!";
		synchronized (Store.class) {
			JSONObject all = Store.readObject(FILE), u = endUser(all, p1, p2, p3);
			if (u == null)
				return "错误:没有这个用户!";
			long end = Math.max(System.currentTimeMillis(), Market.time(u.optString("end")));//没有到期时间: 从现在算
			put(u, "end", Util.GetDateString(end + Long.parseLong(p4) * 24 * 3600 * 1000L));
			Store.write(FILE, all);
		}
		return "OK";
	}

	public static String getCardMessage(String p1) {
		JSONObject c = Store.readObject(FILE).optJSONObject("cards");
		JSONObject card = c == null ? null : c.optJSONObject(p1);
		if (card == null)
			return "错误:激活码不存在!";
		return "激活码:" + p1 + "\n脚本:" + card.optString("script") + "\n时长:" + card.optString("days") + "天\n状态:"
				+ (card.optString("user").equals("") ? "未激活" : "已激活\n激活用户:" + card.optString("user"));
	}

	public static String getCustomPassKey(String p1, String p2) {
		if (session() == null)
			return "错误:请先登录!";
		JSONObject o = script(p1, p2);
		if (!o.has("passKey")) {//第一次取: 服务器生成一个
			String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789", k = "";
			java.util.Random r = new java.security.SecureRandom();
			for (int i = 0; i < 32; i++)
				k += chars.charAt(r.nextInt(chars.length()));
			set(p1, p2, "passKey", k);
			return "OK┊" + k;
		}
		return "OK┊" + o.optString("passKey");
	}

	public static String getGuaGuaScriptFee(String p1, String p2) {
		JSONObject o = script(p1, p2);
		return o.has("fee") ? o.optString("fee") : "ERR-NOSCIPT";
	}

	public static void getGuaGuaUserLog(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getGuaGuaUserLog");
	}

	public static void getGuaGuaUserTime(String p1, String p2) {
		JSONArray users = script(p1, p2).optJSONArray("users");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; users != null && i < users.length(); i++) {
			JSONObject u = users.optJSONObject(i);
			sb.append(u.optString("user")).append("┊").append(u.optString("end", "null")).append("┊")
					.append(u.optString("qq", "null")).append("┊").append(u.optString("note", "null")).append("\r\n");
		}
		try {
			Files.write(new File(com.zaldetec.kaifaban.guagua.Ones.sdFilePath, "getUserTime.txt").toPath(), sb.toString().getBytes("GBK"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getOnlineLog(String p1, String p2, String p3) {
		if (session() == null)
			return "错误:请先登录!";
		JSONArray log = onlineLog(p1, p2), out = new JSONArray();
		for (int i = 0; i < log.length(); i++)
			if (log.optJSONObject(i).optString("time").replace("-", "").startsWith(p3.replace("-", "")))
				out.put(log.optJSONObject(i));
		return out.toString();
	}

	public static String getOnlinePoint(String p1, String p2) {
		if (session() == null)
			return "错误:请先登录!";
		int n = 300;//每个新脚本起始300点
		JSONArray log = onlineLog(p1, p2);
		for (int i = 0; i < log.length(); i++)
			n += log.optJSONObject(i).optInt("point");
		return "" + n;
	}

	public static String getPackagingBatch(String p1, String p2) {
		JSONObject o = script(p1, p2);
		return o.optString("batch", "");
	}

	public static String getPackagingCardMsg(String p1) {
		int cid = Integer.parseInt(p1);
		JSONArray orders = Store.readArray("pay_orders.json");
		JSONObject o = cid < 1 || cid > orders.length() ? null : orders.optJSONObject(cid - 1);
		if (o == null || !cardOrder(o, o.optString("uid"), o.optString("scriptName")))
			return "错误:没有这批激活码!";
		JSONArray list = new JSONArray();
		int num = 0;
		synchronized (Store.class) {
			JSONObject all = Store.readObject(FILE), cards = all.optJSONObject("cards");
			if (cards == null)
				put(all, "cards", cards = new JSONObject());
			for (int i = 0; i < o.optInt("cardNum"); i++) {
				String no = "K" + cid + "X" + String.format("%04d", i + 1) + Integer.toHexString((o.optString("no") + i).hashCode() & 0xffff).toUpperCase();
				JSONObject c = cards.optJSONObject(no);
				if (c == null)//第一次列出时生成
					put(cards, no, c = new JSONObject(java.util.Map.of("script", o.optString("scriptName"), "days", o.optString("days"), "user", "")));
				boolean sold = !c.optString("user").equals("");
				if (!sold)
					num++;
				list.put(new JSONObject(java.util.Map.of("cardNum", no, "soldTime", c.optString("soldTime"), "soldUser", sold ? 1 : 0)));
			}
			Store.write(FILE, all);
		}
		return new JSONArray().put(new JSONObject(java.util.Map.of("num", num, "cardMsg", list))).toString();
	}

	public static String getPackagingCardTitle(String p1, String p2, String p3) {
		if (session() == null)
			return "错误:请先登录!";
		JSONArray orders = Store.readArray("pay_orders.json"), out = new JSONArray();
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.optJSONObject(i);
			if (cardOrder(o, p1, p3))
				out.put(new JSONObject(java.util.Map.of("time", o.optString("succeedTime"), "day", o.optInt("days"),
						"fee", o.optInt("fee"), "cid", i + 1)));
		}
		return out.toString();
	}

	public static String getPackagingCustom(String p1, String p2) {
		return script(p1, p2).optString("custom", "");
	}

	public static String getPackagingTestTime(String p1, String p2) {
		return "" + script(p1, p2).optInt("testTime", 0);
	}

	public static String getSettingPackagingFeeTime(String p1, String p2) {
		long left = script(p1, p2).optLong("feeTime", 0) + 24 * 3600 * 1000L - System.currentTimeMillis();
		return "" + Math.max(0, left / 1000);
	}

	public static String modifyPackagingTestTime(String p1, String p2, String p3, String p4) {
		return set(p1, p2, "testTime", p3);
	}

	public static String saveCustomPassKey(String p1, String p2, String p3) {
		if (!p3.matches("[0-9a-zA-Z]{32}"))
			return "错误:密钥必须是32位字母或数字!";
		return set(p1, p2, "passKey", p3);
	}

	public static int scriptUpdate(String p1) {
		throw new UnsupportedOperationException("guagua.scriptUpdate");
	}

	public static String setGuaGuaFeePriceNew(String p1, String p2, String p3, String p4, String p5, String p6, String p7) {
		if (session() == null)
			return "错误:请先登录!";
		synchronized (Store.class) {
			JSONObject all = Store.readObject(FILE), o = all.optJSONObject(p1 + "/" + p2);
			if (o == null)
				o = new JSONObject();
			else
				put(o, "feeTime", System.currentTimeMillis());//改价后24小时内不能再改
			put(o, "fee", p3 + "=" + p4 + "=" + p5 + "=" + p6);
			put(all, p1 + "/" + p2, o);
			Store.write(FILE, all);
		}
		return "OK";
	}

	public static String setGuaGuaUserNote(String p1, String p2, String p3, String p4) {
		if (session() == null)
			return "错误:请先登录!";
		synchronized (Store.class) {
			JSONObject all = Store.readObject(FILE), u = endUser(all, p1, p2, p3);
			if (u == null)
				return "错误:没有这个用户!";
			put(u, "note", p4);
			Store.write(FILE, all);
		}
		return "OK";
	}

	public static String setPackagingBatchNew(String p1, String p2, String p3, String p4) {
		if (!script(p1, p2).optString("fee").startsWith("1="))
			return "错误:免费脚本,不能设置批量收费!";
		return set(p1, p2, "batch", p3);
	}

	public static String setPackagingCustom(String p1, String p2, String p3, String p4) {
		return set(p1, p2, "custom", p3);
	}

	public static String ftpFolderCreate(String p1) {
		throw new UnsupportedOperationException("guagua.ftpFolderCreate");
	}

	//VIP线路上传后同步到NAS(FTP): 这里的对象存储就是FTP的文件夹, 不需要同步 (PROJECTS)
	public static String ossDataNas(String p1) {
		return "";
	}

	//---------apk: 打包模板(解压在 SD/工程文件/apkcreatecache/<模板>/)的二进制清单与资源表---------
	static String mOldPackage, mNewPackage;//setPackageName 记下, setProvierName 用

	static File template() {
		File[] fs = new File(com.zaldetec.kaifaban.guagua.Ones.sdFilePath + "/工程文件/apkcreatecache").listFiles();
		if (fs != null)
			for (File f : fs)
				if (new File(f, "AndroidManifest.xml").isFile())
					return f;
		return null;
	}

	//1成功, -1不是二进制xml, -2打开失败, -4没有找到原包名
	public static int setPackageName(String pkg) {
		File t = template();
		if (t == null)
			return -2;
		try {
			File f = new File(t, "AndroidManifest.xml");
			byte[] b = Files.readAllBytes(f.toPath());
			if (b.length < 8 || u16(b, 0) != 0x0003)
				return -1;
			List<String> pool = readPool(b, 8);
			String old = manifestPackage(b, pool);
			if (old == null)
				return -4;
			for (int i = 0; i < pool.size(); i++)
				if (pool.get(i).equals(old))
					pool.set(i, pkg);
			Files.write(f.toPath(), writePool(b, 8, pool));
			mOldPackage = old;
			mNewPackage = pkg;
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return -3;
		}
	}

	//provider 的 authorities(原包名.xxx)改成 新包名.xxx
	public static void setProvierName() {
		File t = template();
		if (t == null || mOldPackage == null)
			return;
		try {
			File f = new File(t, "AndroidManifest.xml");
			byte[] b = Files.readAllBytes(f.toPath());
			List<String> pool = readPool(b, 8);
			for (int i = 0; i < pool.size(); i++)
				if (pool.get(i).startsWith(mOldPackage + "."))
					pool.set(i, mNewPackage + pool.get(i).substring(mOldPackage.length()));
			Files.write(f.toPath(), writePool(b, 8, pool));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//资源表全局字符串池里的应用名(不是 res/ 路径的那个值): 1成功, -1非资源文件, -2打开失败, -3读取错误, -4没有找到原应用名
	public static int setAppName(String name) {
		File t = template();
		if (t == null || !new File(t, "resources.arsc").isFile())
			return -2;
		try {
			File f = new File(t, "resources.arsc");
			byte[] b = Files.readAllBytes(f.toPath());
			if (b.length < 12 || u16(b, 0) != 0x0002)
				return -1;
			List<String> pool = readPool(b, 12);
			for (int i = 0; i < pool.size(); i++)
				if (!pool.get(i).startsWith("res/")) {
					pool.set(i, name);
					Files.write(f.toPath(), writePool(b, 12, pool));
					return 1;
				}
			return -4;
		} catch (Exception e) {
			e.printStackTrace();
			return -3;
		}
	}

	static int u16(byte[] b, int o) {
		return (b[o] & 0xff) | (b[o + 1] & 0xff) << 8;
	}

	static int u32(byte[] b, int o) {
		return u16(b, o) | u16(b, o + 2) << 16;
	}

	static void put32(byte[] b, int o, int v) {
		for (int i = 0; i < 4; i++)
			b[o + i] = (byte) (v >> (8 * i));
	}

	//字符串池(ResStringPool, 在 o 处)的全部字符串
	static List<String> readPool(byte[] b, int o) {
		int count = u32(b, o + 8), flags = u32(b, o + 16), start = o + u32(b, o + 20);
		boolean utf8 = (flags & 0x100) != 0;
		List<String> out = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			int p = start + u32(b, o + 28 + 4 * i);
			if (utf8) {
				p += (b[p] & 0x80) != 0 ? 2 : 1;//字符数
				int n = b[p] & 0xff;
				if ((n & 0x80) != 0) {
					n = (n & 0x7f) << 8 | (b[p + 1] & 0xff);
					p++;
				}
				out.add(new String(b, p + 1, n, StandardCharsets.UTF_8));
			} else {
				int n = u16(b, p);
				if ((n & 0x8000) != 0) {
					n = (n & 0x7fff) << 16 | u16(b, p + 2);
					p += 2;
				}
				out.add(new String(b, p + 2, n * 2, StandardCharsets.UTF_16LE));
			}
		}
		return out;
	}

	//用新的字符串重写 o 处的字符串池(样式照搬), 并改正文件总长
	static byte[] writePool(byte[] b, int o, List<String> pool) throws IOException {
		int size = u32(b, o + 4), count = u32(b, o + 8), styles = u32(b, o + 12), flags = u32(b, o + 16);
		int stylesStart = u32(b, o + 24);
		boolean utf8 = (flags & 0x100) != 0;
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] offsets = new byte[4 * count];
		for (int i = 0; i < count; i++) {
			put32(offsets, 4 * i, data.size());
			String s = pool.get(i);
			if (utf8) {
				byte[] e = s.getBytes(StandardCharsets.UTF_8);
				len8(data, s.length());
				len8(data, e.length);
				data.write(e);
				data.write(0);
			} else {
				byte[] e = s.getBytes(StandardCharsets.UTF_16LE);
				if (s.length() > 0x7fff) {
					data.write(s.length() >> 16 & 0xff);
					data.write(0x80 | s.length() >> 24);
				}
				data.write(s.length() & 0xff);
				data.write(s.length() >> 8 & 0xff);
				data.write(e);
				data.write(0);
				data.write(0);
			}
		}
		while (data.size() % 4 != 0)
			data.write(0);
		int head = 28 + 4 * count + 4 * styles;
		ByteArrayOutputStream chunk = new ByteArrayOutputStream();
		chunk.write(b, o, 28);
		chunk.write(offsets);
		chunk.write(b, o + 28 + 4 * count, 4 * styles);
		chunk.write(data.toByteArray());
		if (styles > 0)
			chunk.write(b, o + stylesStart, size - stylesStart);
		byte[] c = chunk.toByteArray();
		put32(c, 4, c.length);
		put32(c, 20, head);
		if (styles > 0)
			put32(c, 24, head + data.size());
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		all.write(b, 0, o);
		all.write(c);
		all.write(b, o + size, b.length - o - size);
		byte[] out = all.toByteArray();
		put32(out, 4, out.length);
		return out;
	}

	static void len8(ByteArrayOutputStream d, int n) {
		if (n > 0x7f)
			d.write(0x80 | n >> 8);
		d.write(n & 0xff);
	}

	//<manifest package="...">: 第一个 manifest 开始标签的 package 属性值
	static String manifestPackage(byte[] b, List<String> pool) {
		int p = u16(b, 2);
		while (p + 8 <= b.length) {
			int type = u16(b, p), size = u32(b, p + 4);
			if (type == 0x0102 && "manifest".equals(pool.get(u32(b, p + 20)))) {
				int attrStart = p + 16 + u16(b, p + 24), attrSize = u16(b, p + 26), n = u16(b, p + 28);
				for (int i = 0; i < n; i++) {
					int a = attrStart + i * attrSize;
					if ("package".equals(pool.get(u32(b, a + 4))))
						return pool.get(u32(b, a + 8));
				}
			}
			p += size;
		}
		return null;
	}

	public static String sign(String p1) {
		throw new UnsupportedOperationException("guagua.sign");
	}
}
