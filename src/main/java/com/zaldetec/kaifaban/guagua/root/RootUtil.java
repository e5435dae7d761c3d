package com.zaldetec.kaifaban.guagua.root;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 执行shell命令(root或普通身份)和悬浮窗权限检查.
 */
public class RootUtil {
	private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

	//以root身份执行多条命令, 返回输出; 设备没有su时抛出IOException
	public static String execBatchShell(String[] cmds) throws IOException {
		for (String su : SU_PATHS) {
			if (new File(su).exists())
				return run(su, cmds);
		}
		throw new IOException("没有ROOT权限");
	}

	//以普通身份执行多条命令, 返回输出
	public static String runNoRootCmd(String[] cmds) throws IOException {
		return run("sh", cmds);
	}

	private static String run(String shell, String[] cmds) throws IOException {
		java.lang.Process p = Runtime.getRuntime().exec(shell);
		OutputStream os = p.getOutputStream();
		for (String cmd : cmds) {
			os.write((cmd + "\n").getBytes("UTF-8"));
		}
		os.write("exit\n".getBytes("UTF-8"));
		os.flush();
		os.close();
		InputStream in = p.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		try {
			p.waitFor();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return out.toString("UTF-8");
	}

	//悬浮窗权限
	public static boolean checkFloatingWindow(Context context) {
		if (Build.VERSION.SDK_INT < 23)
			return true;
		return Settings.canDrawOverlays(context);
	}

	//在其它应用上显示权限(系统的悬浮窗操作权限没有被禁止)
	public static boolean checkShowAppUpper(Context context) {
		if (Build.VERSION.SDK_INT < 23)
			return true;
		AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		int mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), context.getPackageName());
		return mode != AppOpsManager.MODE_IGNORED && mode != AppOpsManager.MODE_ERRORED;
	}
}
