package com.zaldetec.kaifaban.guagua.memory;

import android.graphics.drawable.Drawable;

/**
 * 后台应用: 图标, 名称, 包名, 占用内存(MB)
 */
public class AppEntity {
	private Drawable appIcon;
	private String appName = "";
	private String packageName = "";
	private double memorySize = 0;

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public double getMemorySize() {
		return memorySize;
	}

	public void setMemorySize(double memorySize) {
		this.memorySize = memorySize;
	}
}
