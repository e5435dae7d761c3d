/*
 * Stand-in for the Start part of the guagua native core (see guagua.java): the calls that the
 * app's START screens make; and the maker's download statistics that host/StubServers answers with
 * tuiJianDownTongJi (www.site.example/app_web/tuiJianDownTongJi.jsp?deviceMsg&appName&downUrl, sent
 * when a recommended app's download completes).
 * Store file: tuijian_down.json {"<appName>": {downUrl, num}}.
 */
package com.zaldetec.kaifaban.guagua.stand;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zaldetec.kaifaban.guagua.Ones;

import org.json.JSONObject;

import java.util.Map;

public class Start {
	public static String getScriptGame() {
		throw new UnsupportedOperationException("guagua.getScriptGame");
	}

	//屏幕宽,高,每像素字节数: 本程序窗口所在的屏幕
	public static void getScreenDevMsg(int[] devMsg) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) Ones.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
		devMsg[0] = dm.widthPixels;
		devMsg[1] = dm.heightPixels;
		devMsg[2] = 4;
	}

	/** Shell commands the native side would run on the device (ime set ...): logged, not run on this host. */
	public static void runShellCmds(String p1) {
		System.out.println("guagua.runShellCmds:" + p1);
	}

	//设置设备分辨率: 这里的引擎不用它
	public static void setDevScreen(int width, int height) {
	}

	/** Touches the engine would inject: not performed on this host. */
	public static void touchDown(int p1, int p2, int p3) {
	}

	public static void touchUp(int p1) {
	}

	//推荐应用下载统计: 这个应用的下载数加一, 回复新的下载数
	public static synchronized String tuiJianDownTongJi(Map<String, String> q) {
		JSONObject all = Store.readObject("tuijian_down.json");
		JSONObject app = all.optJSONObject(q.get("appName"));
		if (app == null)
			app = new JSONObject();
		Store.put(app, "downUrl", q.get("downUrl"));
		Store.put(app, "num", app.optInt("num") + 1);
		Store.put(all, q.get("appName"), app);
		Store.write("tuijian_down.json", all);
		return "" + app.optInt("num");
	}
}
