/*
 * Stand-in for the Account part of the guagua native core (see guagua.java): the calls that the
 * app's ACCOUNT screens make, over the backend store (Store.java).
 *   users.json  the user records (fields listed in Store.java), plus these kept by this class:
 *               qqOpenId, idCard, realNameWhy (the operator's rejection reason), scriptLockPass,
 *               phoneChecked (the bound phone passed checkSms, so it may be changed),
 *               stopRunTime (when stopRunInScript was asked).
 *   codes.json  {"<phone or email>": {code, day "yyyy-MM-dd", count}}: the latest SMS / email code
 *               sent there and how many were sent that day (at most 5 a day).
 * SMS and email codes are random per request and written to System.out as
 *   [短信验证码] <phone or email>: <code>
 * New users get ids from 10001 up. Real-name approval is an operator's action: only a test calls
 * reviewRelname.
 */
package com.zaldetec.kaifaban.guagua.stand;

import static com.zaldetec.kaifaban.guagua.stand.Store.put;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Account {
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final int MAX_SEND_A_DAY = 5;

	//---------users---------
	static JSONObject user(int uid) {
		return uid > 0 ? Store.findUser("id", "" + uid) : null;
	}

	//按id写回一个用户(没有时添加)
	public static void saveUser(JSONObject user) {
		synchronized (Store.class) {
			JSONArray users = Store.readArray("users.json");
			int i = 0;
			while (i < users.length() && users.optJSONObject(i).optInt("id") != user.optInt("id"))
				i++;
			try {
				users.put(i, user);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			Store.write("users.json", users);
		}
	}

	static JSONObject newUser(String username, String pass) {
		synchronized (Store.class) {
			JSONArray users = Store.readArray("users.json");
			int id = 10000;
			for (int i = 0; i < users.length(); i++)
				id = Math.max(id, users.optJSONObject(i).optInt("id"));
			JSONObject u = new JSONObject();
			try {
				u.put("id", id + 1).put("username", username).put("pass", pass).put("tokey", "")
						.put("nickname", "").put("portrait", false).put("QQ", "").put("phoneNum", "")
						.put("zhifubao", "").put("vip", false).put("students", false).put("realName", 0)
						.put("peasNum", 0).put("peasMax", 0).put("xingming", "").put("email", "")
						.put("scriptLock", "0").put("locked", false).put("studentsLevel", 0).put("studentsPeas", 0);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			users.put(u);
			Store.write("users.json", users);
			Projects.ftpFile("/" + (id + 1)).mkdirs();//用户在FTP上的文件夹(备份, 字库等都放在它下面)
			return u;
		}
	}

	static boolean isPass(String s) {
		return s != null && s.matches("[0-9A-Za-z]{6,16}");
	}

	static boolean isPhone(String s) {
		return s != null && s.matches("[0-9]{11}");
	}

	//新的登录令牌
	static String newTokey(JSONObject user) {
		byte[] b = new byte[16];
		RANDOM.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x));
		put(user, "tokey", sb.toString());
		saveUser(user);
		return sb.toString();
	}

	//登录返回的json: 只有客户端读的字段
	static String loginJson(JSONObject u) {
		JSONObject o = new JSONObject();
		for (String key : new String[]{"tokey", "username", "nickname", "QQ", "phoneNum", "zhifubao", "xingming", "email"})
			put(o, key, u.optString(key, ""));
		for (String key : new String[]{"portrait", "vip", "students"})
			put(o, key, u.optBoolean(key, false));
		for (String key : new String[]{"id", "realName", "peasNum", "peasMax"})
			put(o, key, u.optInt(key, 0));
		put(o, "scriptLock", u.optString("scriptLock", "0"));
		return o.toString();
	}

	//---------SMS / email codes---------
	//发一个新验证码: 1已发送, -2当天次数已达上限
	static int sendCode(String to) {
		synchronized (Store.class) {
			JSONObject codes = Store.readObject("codes.json");
			JSONObject c = codes.optJSONObject(to);
			String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			int count = c != null && day.equals(c.optString("day")) ? c.optInt("count") : 0;
			if (count >= MAX_SEND_A_DAY)
				return -2;
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			c = new JSONObject();
			put(c, "code", code);
			put(c, "day", day);
			put(c, "count", count + 1);
			put(codes, to, c);
			Store.write("codes.json", codes);
			System.out.println("[短信验证码] " + to + ": " + code);
			return 1;
		}
	}

	static boolean codeOk(String to, String code) {
		JSONObject c = Store.readObject("codes.json").optJSONObject(to == null ? "" : to);
		return c != null && !c.optString("code").equals("") && c.optString("code").equals(code);
	}

	//验证码用过一次就失效
	static void useCode(String to) {
		synchronized (Store.class) {
			JSONObject codes = Store.readObject("codes.json");
			JSONObject c = codes.optJSONObject(to);
			if (c != null) {
				put(c, "code", "");
				Store.write("codes.json", codes);
			}
		}
	}

	//-1参数, -6已注册, -7已绑定
	public static int sendRegSms(String phone) {
		if (!isPhone(phone))
			return -1;
		if (Store.findUser("username", phone) != null)
			return -6;
		if (Store.findUser("phoneNum", phone) != null)
			return -7;
		return sendCode(phone);
	}

	//-6这个手机号没有绑定帐号
	public static int sendCheckSms(String phone) {
		if (!isPhone(phone))
			return -1;
		if (Store.findUser("phoneNum", phone) == null)
			return -6;
		return sendCode(phone);
	}

	//-6这个手机号已经绑定过帐号
	public static int sendBindSms(String phone) {
		if (!isPhone(phone))
			return -1;
		if (Store.findUser("phoneNum", phone) != null)
			return -6;
		return sendCode(phone);
	}

	public static String sendBindEmailSms(String email) {
		if (email == null || email.indexOf("@") < 1)
			return "错误:邮箱格式不正确!";
		if (sendCode(email) != 1)
			return "错误:这个邮箱当天发送次数已达上限!";
		return "OK";
	}

	//校验绑定手机的验证码(不使其失效): 1正确, -1参数, -2用户ID, -3验证码错误
	public static int checkSms(int uid, String phone, String code) {
		if (phone == null || code == null || code.length() != 6)
			return -1;
		JSONObject u = user(uid);
		if (u == null)
			return -2;
		if (!phone.equals(u.optString("phoneNum")) || !codeOk(phone, code))
			return -3;
		put(u, "phoneChecked", true);
		saveUser(u);
		return 1;
	}

	//---------sign-in---------
	//帐号(或绑定的手机号)密码登录: ERR参数错误, ERR-2没有这个用户, ERR-3密码错误, ERR-4帐号被锁定
	public static String loginUser(String username, String pass) {
		if (username == null || username.equals("") || pass == null || pass.equals(""))
			return "ERR";
		JSONObject u = Store.findUser("username", username);
		if (u == null && isPhone(username))
			u = Store.findUser("phoneNum", username);
		if (u == null)
			return "ERR-2";
		if (!pass.equals(u.optString("pass")))
			return "ERR-3";
		if (u.optBoolean("locked", false))
			return "ERR-4";
		newTokey(u);
		return loginJson(u);
	}

	//令牌登录: 返回登录信息json; ERR参数错误, ERR-2令牌无效, ERR-4帐号被锁定
	public static String loginTokey(String tokey) {
		if (tokey == null || tokey.equals(""))
			return "ERR";
		JSONObject user = Store.findUser("tokey", tokey);
		if (user == null)
			return "ERR-2";
		if (user.optBoolean("locked", false))
			return "ERR-4";
		return loginJson(user);
	}

	//保存登录令牌
	public static void settingLoginToken(String tokey) {
		Store.mTokey = tokey;
	}

	//QQ登录(openid已由QQ验证): 返回登录令牌, 第一次登录时建立帐号
	public static String qqCodeLogin(String openId, String nickname) {
		if (openId == null || openId.equals(""))
			return "错误:QQ登录参数错误!";
		JSONObject u = Store.findUser("qqOpenId", openId);
		if (u == null) {
			u = newUser("", "");
			put(u, "username", "qq" + u.optInt("id"));
			put(u, "nickname", nickname == null ? "" : nickname);
			put(u, "qqOpenId", openId);
		}
		if (u.optBoolean("locked", false))
			return "错误:帐号被锁定,请联系管理!";
		return newTokey(u);
	}

	//微信授权码要由后台向微信服务器换取用户信息, 这里连不上微信服务器
	public static String wxCodeLogin(String code) {
		return "错误:无法连接微信服务器,微信登录失败!";
	}

	//---------register---------
	//手机注册: 1成功, -1参数, -2验证码错误, -3密码格式, -4手机号已注册, -5手机号已被绑定
	public static int regPhoneUser(String phone, String code, String pass) {
		if (!isPhone(phone) || code == null || code.length() != 6)
			return -1;
		if (!codeOk(phone, code))
			return -2;
		if (!isPass(pass))
			return -3;
		if (Store.findUser("username", phone) != null)
			return -4;
		if (Store.findUser("phoneNum", phone) != null)
			return -5;
		useCode(phone);
		JSONObject u = newUser(phone, pass);
		put(u, "phoneNum", phone);
		saveUser(u);
		return 1;
	}

	//用户名注册: 1成功, -1参数, -2密码格式, -3用户名格式, -4用户名已存在
	public static int regUserName(String username, String pass) {
		if (username == null || pass == null)
			return -1;
		if (!isPass(pass))
			return -2;
		if (!isPass(username) || username.matches("[0-9]+"))
			return -3;
		if (Store.findUser("username", username) != null)
			return -4;
		newUser(username, pass);
		return 1;
	}

	//---------passwords---------
	//手机找回密码: OK=用户名; ERR参数, ERR-2没有绑定这个手机号的用户, ERR-3验证码错误
	public static String phoneModifyPass(String phone, String code, String pass) {
		if (!isPhone(phone) || code == null || !isPass(pass))
			return "ERR";
		JSONObject u = Store.findUser("phoneNum", phone);
		if (u == null)
			return "ERR-2";
		if (!codeOk(phone, code))
			return "ERR-3";
		useCode(phone);
		put(u, "pass", pass);
		saveUser(u);
		return "OK=" + u.optString("username");
	}

	//邮箱找回密码: OK=用户名; ERR参数, ERR-2没有这个用户名, ERR-3验证码错误, ERR-6用户名和绑定邮箱不匹配
	public static String emailModifyPass(String username, String email, String code, String pass) {
		if (username == null || email == null || code == null || !isPass(pass))
			return "ERR";
		JSONObject u = Store.findUser("username", username);
		if (u == null)
			return "ERR-2";
		if (!email.equals(u.optString("email")))
			return "ERR-6";
		if (!codeOk(email, code))
			return "ERR-3";
		useCode(email);
		put(u, "pass", pass);
		saveUser(u);
		return "OK=" + u.optString("username");
	}

	//修改密码: 1成功, -1参数, -3旧密码错误, -4没有这个用户, -6新密码格式错误
	public static int modifyPass(int uid, String oldPass, String newPass) {
		if (oldPass == null || newPass == null)
			return -1;
		JSONObject u = user(uid);
		if (u == null)
			return -4;
		if (!oldPass.equals(u.optString("pass")))
			return -3;
		if (!isPass(newPass))
			return -6;
		put(u, "pass", newPass);
		saveUser(u);
		return 1;
	}

	//---------profile---------
	//1成功, -1参数, -3没有这个用户, -5昵称已经存在
	public static int modifyNickname(int uid, String nickname) {
		if (nickname == null || nickname.length() < 2)
			return -1;
		JSONObject u = user(uid);
		if (u == null)
			return -3;
		JSONObject other = Store.findUser("nickname", nickname);
		if (other != null && other.optInt("id") != uid)
			return -5;
		put(u, "nickname", nickname);
		saveUser(u);
		return 1;
	}

	public static int modifyQQ(int uid, String qq) {
		return setField(uid, "QQ", qq);
	}

	public static int modifyZhifubao(int uid, String zhifubao) {
		return setField(uid, "zhifubao", zhifubao);
	}

	//1成功, -1参数, -3没有这个用户
	static int setField(int uid, String key, String value) {
		if (value == null || value.length() < 2)
			return -1;
		JSONObject u = user(uid);
		if (u == null)
			return -3;
		put(u, key, value);
		saveUser(u);
		return 1;
	}

	//绑定或更换手机: 1成功, -1参数, -3验证码错误, -4没有这个用户, -6已绑定手机(更换要先用checkSms验证旧手机)
	public static int modifyPhoneNum(int uid, String phone, String code) {
		if (!isPhone(phone) || code == null)
			return -1;
		JSONObject u = user(uid);
		if (u == null)
			return -4;
		if (!codeOk(phone, code))
			return -3;
		if (!u.optString("phoneNum").equals("") && !u.optBoolean("phoneChecked", false))
			return -6;
		useCode(phone);
		put(u, "phoneNum", phone);
		put(u, "phoneChecked", false);
		saveUser(u);
		return 1;
	}

	//绑定邮箱, 也用来验证已绑定的邮箱: "OK"或"错误…"
	public static String modifyEmail(int uid, String email, String code) {
		JSONObject u = user(uid);
		if (u == null)
			return "错误:没有这个用户!";
		if (email == null || !codeOk(email, code))
			return "错误:邮箱验证码错误!";
		JSONObject other = Store.findUser("email", email);
		if (other != null && other.optInt("id") != uid)
			return "错误:这个邮箱已经绑定过其它帐号!";
		useCode(email);
		put(u, "email", email);
		saveUser(u);
		return "OK";
	}

	//头像已传到FTP /<uid>/sys/portrait.jpg: 1成功, -3没有这个用户
	public static int modifyPortrait(int uid) {
		JSONObject u = user(uid);
		if (u == null)
			return -3;
		put(u, "portrait", true);
		saveUser(u);
		return 1;
	}

	//"豆数=最大豆数"
	public static String getPeasNum(int uid) {
		JSONObject u = user(uid);
		if (u == null)
			return "错误:没有这个用户!";
		return u.optInt("peasNum", 0) + "=" + u.optInt("peasMax", 0);
	}

	//学员等级: "等级=豌豆"
	public static String getStudentsLevelPrivilege(int uid) {
		JSONObject user = Store.findUser("id", "" + uid);
		if (user == null)
			return "错误:没有这个用户!";
		return user.optInt("studentsLevel", 0) + "=" + user.optInt("studentsPeas", 0);
	}

	//---------real name---------
	//提交实名资料(照片已传到FTP): 1成功(状态2待审核), -1参数, -2用户ID
	public static int relnameVerify(int uid, String name, String idCard) {
		if (name == null || name.equals("") || idCard == null || (idCard.length() != 15 && idCard.length() != 18))
			return -1;
		JSONObject u = user(uid);
		if (u == null)
			return -2;
		put(u, "realName", 2);
		put(u, "xingming", name);
		put(u, "idCard", idCard);
		put(u, "realNameWhy", "");
		saveUser(u);
		return 1;
	}

	//实名状态: 0未认证, 1已认证, 2待审核, 3审核中, 4审核失败
	public static int getRelname(int uid) {
		JSONObject u = user(uid);
		return u == null ? 0 : u.optInt("realName", 0);
	}

	public static String getRelnameFailureWhy(int uid) {
		JSONObject u = user(uid);
		return u == null ? "错误:没有这个用户!" : u.optString("realNameWhy", "");
	}

	/** The operator's review of a submitted real name (tests only): approve, or reject with a reason. */
	public static void reviewRelname(int uid, boolean approve, String why) {
		JSONObject u = user(uid);
		put(u, "realName", approve ? 1 : 4);
		put(u, "realNameWhy", approve ? "" : why);
		saveUser(u);
	}

	//---------script lock---------
	//设置脚本锁(手机验证码已经checkSms验证过): 密码00000000解除; "OK"或"错误…"
	public static String settingScriptLock(int uid, String newPass, String phone, String code) {
		JSONObject u = user(uid);
		if (u == null)
			return "错误:没有这个用户!";
		if (phone == null || !phone.equals(u.optString("phoneNum")) || !codeOk(phone, code))
			return "错误:手机验证码错误!";
		if (!isPass(newPass))
			return "错误:脚本锁密码格式不正确!";
		useCode(phone);
		boolean remove = newPass.equals("00000000");
		put(u, "scriptLock", remove ? "0" : "1");
		put(u, "scriptLockPass", remove ? "" : newPass);
		saveUser(u);
		return "OK";
	}

	//解开脚本锁: "OK"或"错误…"
	public static String checkScriptLock(String uid, String pass) {
		JSONObject u = Store.findUser("id", uid);
		if (u == null)
			return "错误:没有这个用户!";
		if (u.optString("scriptLock").equals("1") && !u.optString("scriptLockPass").equals(pass))
			return "错误:脚本锁密码错误!";
		return "OK";
	}

	//停止此帐号所有运行中的脚本
	public static String stopRunInScript(String uid, String tokey) {
		JSONObject u = Store.findUser("id", uid);
		if (u == null)
			return "错误:没有这个用户!";
		if (tokey == null || tokey.equals("") || !tokey.equals(u.optString("tokey")))
			return "错误:登录已失效,请重新登录!";
		put(u, "stopRunTime", System.currentTimeMillis());
		saveUser(u);
		return "OK";
	}
}
