package com.zaldetec.kaifaban.guagua.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zaldetec.kaifaban.activity.home.scriptApp;

import java.util.ArrayList;
import java.util.List;

public class getInstallApp {

	/**
	 * Keeps non-system apps whose label equals an entry's gameName, or appears in its
	 * gameAliasName with ";" on both sides. The alias list therefore needs leading and trailing
	 * ";" for the first and last names to match. The first matching entry wins. A null or empty
	 * srcList returns an empty list without querying packages.
	 */
	public static List<scriptApp> getGameApp(Context _context, List<scriptApp> srcList) {
		List<scriptApp> _List = new ArrayList<scriptApp>();
		if(srcList==null || srcList.size()<1) return _List;
		PackageManager _PackageManager = _context.getPackageManager();
		// 获取系统中安装的所有软件信息
		List<PackageInfo> installedPackages = _PackageManager.getInstalledPackages(0);
		System.out.println("----------应用个数:" + installedPackages.size());
		for (int i = 0; i < installedPackages.size(); i++) {
			// Here the label goes into appName, and gameName comes from the matched entry.
			scriptApp ai = new scriptApp();
			PackageInfo packageInfo = installedPackages.get(i);
			// 包名
			ai.packageName = packageInfo.packageName;
			// 应用名
			ai.appName = packageInfo.applicationInfo.loadLabel(_context.getPackageManager()).toString();
			// 图标
			ai.appIcon = packageInfo.applicationInfo.loadIcon(_context.getPackageManager());
			// 软件类型，判断是系统软件还是用户软件
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {// 用户软件
				for(int jk=0; jk<srcList.size(); jk++){
					if(ai.appName.equals(srcList.get(jk).gameName)){
						ai.gid = srcList.get(jk).gid;
						ai.gameName = srcList.get(jk).gameName;
						ai.gameAliasName = srcList.get(jk).gameAliasName;
						_List.add(ai);
						break;
					}else if(srcList.get(jk).gameAliasName.indexOf(";"+ai.appName+";") != -1){
						ai.gid = srcList.get(jk).gid;
						ai.gameName = srcList.get(jk).gameName;
						ai.gameAliasName = srcList.get(jk).gameAliasName;
						_List.add(ai);
						break;
					}
				}
				
			}
		}
		return _List;
	}
	/**
	 * All non-system apps. Unlike getGameApp, the label is stored in gameName, and gid is not set.
	 */
	public static List<scriptApp> getUserApp(Context _context) {
		List<scriptApp> _List = new ArrayList<scriptApp>();
		PackageManager _PackageManager = _context.getPackageManager();
		// 获取系统中安装的所有软件信息
		List<PackageInfo> installedPackages = _PackageManager.getInstalledPackages(0);
		System.out.println("----------应用个数:" + installedPackages.size());
		for (int i = 0; i < installedPackages.size(); i++) {
			scriptApp ai = new scriptApp();
			PackageInfo packageInfo = installedPackages.get(i);
			// 包名
			ai.packageName = packageInfo.packageName;
			// 应用名
			ai.gameName = packageInfo.applicationInfo.loadLabel(_context.getPackageManager()).toString();
			// 图标
			ai.appIcon = packageInfo.applicationInfo.loadIcon(_context.getPackageManager());
			// 软件类型，判断是系统软件还是用户软件
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {// 用户软件
				_List.add(ai);
			}
		}
		return _List;
	}
	/**
	 * No system-app filter here: every installed package is returned.
	 */
	public static List<AppInfo> getAllApp(Context _context) {
		List<AppInfo> _List = new ArrayList<AppInfo>();
		PackageManager _PackageManager = _context.getPackageManager();
		// 获取系统中安装的所有软件信息
		List<PackageInfo> installedPackages = _PackageManager.getInstalledPackages(0);
		System.out.println("----------应用个数:" + installedPackages.size());
		for (int i = 0; i < installedPackages.size(); i++) {
			AppInfo ai = new AppInfo();
			PackageInfo packageInfo = installedPackages.get(i);
			// 包名
			ai.packageName = packageInfo.packageName;
			// 应用名
			ai.appName = packageInfo.applicationInfo.loadLabel(_context.getPackageManager()).toString();
			// 图标
			ai.appIcon = packageInfo.applicationInfo.loadIcon(_context.getPackageManager());
			_List.add(ai);
		}
		return _List;
	}
	
}
