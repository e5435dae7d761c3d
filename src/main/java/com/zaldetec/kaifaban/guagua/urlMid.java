package com.zaldetec.kaifaban.guagua;

/**
 * 脚本地址处理
 */
public class urlMid {
	//脚本地址 "/开发者id/脚本名.zip" 中的脚本名
	public static String getScriptName(String url) {
		String name = url.substring(url.lastIndexOf("/") + 1);
		if (name.endsWith(".zip")) {
			name = name.substring(0, name.length() - 4);
		}
		return name;
	}
}
