/*
 * Stand-in for the maker's backend storage behind the guagua native core: JSON files in the folder
 * named by the system property "kaifaban.store" (default: <build.dir>/kaifaban-store, beside the FTP stand-in's folder).
 * A missing file reads as empty.
 *   users.json          [{id, username, pass, tokey, nickname, portrait, QQ, phoneNum, zhifubao, vip,
 *                         students, realName, peasNum, peasMax, xingming, email, scriptLock,
 *                         locked, studentsLevel, studentsPeas}]
 *   custom_orders.json  [{id, uid, title, nickname, releaseTime, fee, showtime, residueTime,
 *                         orderLimit, tip, orderStateNum, ...}]
 *   recent_run.json     {"<uid>": [script objects, most recent first]}
 */
package com.zaldetec.kaifaban.guagua.stand;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Store {
	public static String mTokey = "";//登录令牌

	public static File file(String name) {
		String dir = System.getProperty("kaifaban.store", System.getProperty("build.dir", "target") + "/kaifaban-store");
		return new File(dir, name);
	}

	public static synchronized String read(String name) {
		File f = file(name);
		if (!f.isFile())
			return "";
		try {
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static synchronized void write(String name, Object json) {
		File f = file(name);
		f.getParentFile().mkdirs();
		try {
			Files.write(f.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** JSONObject.put without its checked exception (keys and values here are always valid). */
	static JSONObject put(JSONObject o, String k, Object v) {
		try {
			return o.put(k, v);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public static JSONArray readArray(String name) {
		String s = read(name);
		try {
			return s.trim().equals("") ? new JSONArray() : new JSONArray(s);
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONArray();
		}
	}

	public static JSONObject readObject(String name) {
		String s = read(name);
		try {
			return s.trim().equals("") ? new JSONObject() : new JSONObject(s);
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}

	//按字段值找用户, 没有时返回null
	public static JSONObject findUser(String key, String value) {
		if (value == null || value.equals(""))
			return null;//an empty key (a new user's tokey before the first login) finds nobody
		JSONArray users = readArray("users.json");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.optJSONObject(i);
			if (u != null && value.equals(u.optString(key, null)))
				return u;
		}
		return null;
	}
}
