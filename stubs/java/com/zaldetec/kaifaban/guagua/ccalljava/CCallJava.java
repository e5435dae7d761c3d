/*
 * Stand-in for CCallJava, the native exec bridge of the maker's core library (libyijianwan.so):
 * exec runs a command through "sh -c" on this machine and returns its output; the system-file
 * calls need a rooted device and only log here; the notch height is 0 (no notch); StartPack,
 * SetClipboard and ResetScreenResolution hand on to Util.
 */
package com.zaldetec.kaifaban.guagua.ccalljava;

import com.zaldetec.kaifaban.guagua.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class CCallJava {
	//本包输入法ID
	public static String mImeName = "com.zaldetec.kaifaban/.guagua.jutf7.Utf7ImeService";

	//执行命令, 返回输出
	public static String exec(String cmd) {
		System.out.println("CCallJava.exec:" + cmd);
		try {
			Process p = Runtime.getRuntime().exec(new String[]{"sh", "-c", cmd});
			p.getOutputStream().close();
			InputStream in = p.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			p.waitFor();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	//修改系统文件权限(需要root)
	public static void sysexec(String path, String mode) {
		System.out.println("CCallJava.sysexec(没有ROOT):" + path + "," + mode);
	}

	//复制系统文件(需要root)
	public static void copySysFile(String src, String dst) {
		System.out.println("CCallJava.copySysFile(没有ROOT):" + src + "," + dst);
	}

	//删除系统文件(需要root)
	public static void delSysFile(String path) {
		System.out.println("CCallJava.delSysFile(没有ROOT):" + path);
	}

	public static void StartPack(String packName) {
		Util.StartPack(packName);
	}

	public static void SetClipboard(String s) {
		Util.setClipboard(s);
	}

	public static void ResetScreenResolution() {
		Util.resetScreenResolution();
	}

	//刘海高度
	public static int GetLiuHaiHeight() {
		return 0;
	}
}
