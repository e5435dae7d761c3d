/*
 * Stand-in for the Start part of the guagua native core (see guagua.java): the calls that the
 * app's START screens make.
 */
package com.zaldetec.kaifaban.guagua.stand;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zaldetec.kaifaban.guagua.Ones;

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
}
