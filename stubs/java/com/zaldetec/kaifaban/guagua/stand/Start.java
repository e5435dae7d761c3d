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
	public static int mDevWidth = 0;//设备分辨率
	public static int mDevHeight = 0;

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

	public static void runShellCmds(String p1) {
		throw new UnsupportedOperationException("guagua.runShellCmds");
	}

	//设置设备分辨率
	public static void setDevScreen(int width, int height) {
		Start.mDevWidth = width;
		Start.mDevHeight = height;
	}

	public static void touchDown(int p1, int p2, int p3) {
		throw new UnsupportedOperationException("guagua.touchDown");
	}

	public static void touchUp(int p1) {
		throw new UnsupportedOperationException("guagua.touchUp");
	}
}
