/*
 * Stand-in for the web requests of the PACKAGING screens, which host/StubServers answers with these replies:
 *   Ones.http + /zaldetec_web/yjw_get_request?requestName=packagingFindUser&aid&token&scriptName&userName
 *       one end user of a packed script, by name or ID (packaging.json users, see Packaging), as JSON
 *       {state 1, message, userId, userName, yjwRegDate, regDate, vipEndTime, note}; else {state 0, message "错误…"}
 *   Ones.leHeApiUrlRoot (the 乐呵游 promo API, Ones.http + /lehe/): get-game-msg?url, get-game-data?uid&scriptName,
 *       set-game-data?uid&scriptName&data&token&show, JSON {status "1", …} or {status "0", msg}.
 * End-user records may carry id (account ID), yjwReg (account registered) and reg (first run of the script).
 * Store file: lehe.json {"<uid>/<脚本>": {data (the game list, a JSON array as text), show}}.
 * The 乐呵游 games a promo link (http://h5.tui.leheyou.cn/app/detail.html?id=<id>&tui=<code>) can name are the
 * operators' seed list lehe_games.json [{id, name, icon}] in "kaifaban.data" (default stubs/data).
 */
package com.zaldetec.kaifaban.guagua.stand;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class PackagingWeb {
	static final String LEHE = "lehe.json";

	//请求的 aid(uid) 与 token 是不是同一个登录用户
	static boolean login(String uid, String token) {
		JSONObject u = Store.findUser("tokey", token);
		return u != null && u.optString("id").equals(uid);
	}

	static String json(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			Store.put(o, (String) kv[i], kv[i + 1]);
		return o.toString();
	}

	//yjw_get_request 的 requestName
	public static String request(Map<String, String> q) {
		if ("packagingFindUser".equals(q.get("requestName")))
			return findUser(q.get("aid"), q.get("token"), q.get("scriptName"), q.get("userName"));
		return json("state", 0, "message", "错误:未知请求!");
	}

	static String findUser(String aid, String token, String script, String name) {
		if (!login(aid, token))
			return json("state", 0, "message", "错误:登录已失效,请重新登录!");
		JSONArray users = Packaging.script(aid, script).optJSONArray("users");
		for (int i = 0; users != null && i < users.length(); i++) {
			JSONObject u = users.optJSONObject(i);
			if (u.optString("user").equals(name) || u.has("id") && u.optString("id").equals(name))
				return json("state", 1, "message", "OK", "userId", u.optInt("id"), "userName", u.optString("user"),
						"yjwRegDate", u.optString("yjwReg"), "regDate", u.optString("reg"),
						"vipEndTime", u.optString("end", "null"), "note", u.optString("note", "null"));
		}
		return json("state", 0, "message", "错误:没有找到用户[" + name + "]!");
	}

	//乐呵游接口: path 是 /lehe/ 后面的名字
	public static String lehe(String path, Map<String, String> q) {
		String key = q.get("uid") + "/" + q.get("scriptName");
		if (path.equals("get-game-msg")) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("[?&]id=([0-9]+)").matcher("" + q.get("url"));
			JSONArray games = m.find() ? games() : new JSONArray();
			for (int i = 0; i < games.length(); i++)
				if (games.optJSONObject(i).optString("id").equals(m.group(1)))
					return json("status", "1", "name", games.optJSONObject(i).optString("name"), "icon", games.optJSONObject(i).optString("icon"));
			return json("status", "0", "msg", "没有这个游戏");
		}
		if (path.equals("get-game-data")) {
			JSONObject o = Store.readObject(LEHE).optJSONObject(key);
			return json("status", "1", "data", o == null ? "[]" : o.optString("data"), "show", o == null || o.optBoolean("show"));
		}
		if (path.equals("set-game-data")) {
			if (!login(q.get("uid"), q.get("token")))
				return json("status", "0", "msg", "登录已失效");
			try {
				new JSONArray(q.get("data"));
			} catch (JSONException | NullPointerException e) {
				return json("status", "0", "msg", "数据格式错误");
			}
			synchronized (Store.class) {
				JSONObject all = Store.readObject(LEHE);
				Store.put(all, key, new JSONObject(Map.of("data", q.get("data"), "show", "true".equals(q.get("show")))));
				Store.write(LEHE, all);
			}
			return json("status", "1");
		}
		return json("status", "0", "msg", "未知接口");
	}

	static JSONArray games() {
		try {
			File f = new File(System.getProperty("kaifaban.data", "stubs/data"), "lehe_games.json");
			return new JSONArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONArray();
		}
	}
}
