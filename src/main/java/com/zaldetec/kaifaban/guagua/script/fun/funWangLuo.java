/*
 * Supplies descriptive metadata for network script functions: given a function index from 0 to 21,
 * getWangLuoFun returns a list whose first paramStruct describes the function's result type and
 * help text, and whose following entries describe each argument in call order. The entries carry
 * only a type label, a help string and, on some, the ret flag or qtSel set to 1; nothing here
 * performs network work. Any index outside 0 to 21 yields an empty list.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only one static lookup method and no fields, so there is no shared state between calls.
 */
public  class  funWangLuo {
	/**
	 * Each branch appends entries in a fixed order: entry 0 is the result and entries 1 to n are
	 * the arguments, so argument k sits at position k + 1. For example, index 0 gives a list of
	 * size 3, one result plus two string arguments.
	 */
	public static List<paramStruct> getWangLuoFun(int index){
		List<paramStruct> paramList = new ArrayList<paramStruct>();
		paramStruct paramInfo = new paramStruct();
		
		// Indexes are matched by a plain chain of equality tests; a negative index or one above 21
		// matches no branch, and the list is returned with nothing added.
		if(index == 0){
			// A fresh paramStruct is built before every add, so each list entry is a distinct
			// object; reusing one instance would leave every entry holding the last type and help
			// text assigned.
			paramInfo = new paramStruct();
			// Type labels use one of three literal strings across all branches, for integer,
			// string or void type.
			paramInfo.paramType = "整数类型";
			// Per this help text, the stored value is checked for size and content: over 1024
			// bytes gives -3 and any space gives -4, while 1 means saved and 0 means no connection
			// or not logged in.
			paramInfo.paramHelp = "把两个字符串以对象形式,保存到服务器中\n如:保存网络对象(对象名,对象值),可以在其它设备中通过对象名来获取这个对象值\n保存成功返回 1,网络连接失败或者学员未登录返回 0,保存内容大于1024字节,返回-3,内容中包含空格返回-4";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "要保存的对象名\n保存后,可在其它设备中通过这个对象名来获取对应的对象值";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "要保存的对象值\n注意:对象值不能有空格,不能超过1024字节";
			paramList.add(paramInfo);
			
		}else if(index == 1){
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "获取服务器保存的对象\n如:获取网络对象值(对象名)\n获取成功返回 对象值,网络连接失败返回 \"\" 没有这个对象返回\"null\"";
			// ret is set only on the result entry of indexes 1, 2, 3, 9 and 10; every other entry
			// keeps whatever default paramStruct gives it.
			paramInfo.ret = true;
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "对象名\n保存对象时候使用的对象名";
			paramList.add(paramInfo);
			
		}else if(index == 2){
			paramInfo = new paramStruct();
			paramInfo.paramType = "整数类型";
			// Only a result entry is added here, so the list has size 1; indexes 5 and 10 follow
			// the same shape for functions taking no arguments.
			paramInfo.paramHelp = "获取服务器中保存的对象个数\n如:获取网络对象总个数()\n获取成功返回 总个数,网络失败或者学员未登录返回 -1";
			paramInfo.ret = true;
			paramList.add(paramInfo);
			
		}else if(index == 3){
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "根据索引获取对象名,索引从0开始\n如:根据索引获得网络对象名(0),获取第一个对象名\n获取成功返回 对象名,网络连接失败或者学员未登录返回 \"\" 没有这个对象返回\"null\"";
			paramInfo.ret = true;
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "整数类型";
			// The argument is zero based: passing 0 targets the first stored name and passing 2
			// the third.
			paramInfo.paramHelp = "索引值,索引从0开始\n如:要获取第1个对象名,参数填0\n要获取第3个对象名,参数填2";
			paramList.add(paramInfo);
			
		}else if(index == 4){
			paramInfo = new paramStruct();
			paramInfo.paramType = "整数类型";
			paramInfo.paramHelp = "根据对象名删除对象\n如:删除网络对象(对象名)\n删除成功返回 1,网络连接失败或者学员未登录返回 0";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "对象名\n保存对象时候使用的对象名";
			paramList.add(paramInfo);
			
		}else if(index == 5){
			paramInfo = new paramStruct();
			paramInfo.paramType = "空类型";
			paramInfo.paramHelp = "删除服务器中保存的所有对象\n删除成功返回 1,网络连接失败或者学员未登录返回 0";
			paramList.add(paramInfo);
			
		}else if(index == 6){
			paramInfo = new paramStruct();
			paramInfo.paramType = "整数类型";
			// Upload puts the local path first and the remote path second, the reverse of index 7.
			paramInfo.paramHelp = "上传本地文件到服务器中\n如:上传文件(本地文件路径,ftp文件路径)\n上传成功返回 1,网络连接失败返回 0,本地没有这个文件返回 -1,学员未登录 返回-2";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "本地文件路径\n如:\"/sd/工程文件/123.txt\"";
			// qtSel is set to 1 only on the local file path arguments of indexes 6 and 7, at
			// position 1 here and position 2 in index 7; the local paths of indexes 19 to 21 leave
			// it unset.
			paramInfo.qtSel = 1;
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "ftp文件路径\n如:\"123.txt\"或\"/123.txt\"";
			paramList.add(paramInfo);
			
		}else if(index == 7){
			paramInfo = new paramStruct();
			paramInfo.paramType = "整数类型";
			paramInfo.paramHelp = "下载服务器中的文件到本地\n如:下载文件(ftp文件路径,本地文件路径)\n下载成功返回 1,网络连接失败返回 0,服务器中没这个文件返回 -1,学员未登录 返回-2";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "ftp文件路径\n如:\"123.txt\"或\"/123.txt\"";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "本地文件路径\n如:\"/sd/工程文件/123.txt\"";
			// Download takes the remote path first, so the local path and its qtSel flag land at
			// position 2.
			paramInfo.qtSel = 1;
			paramList.add(paramInfo);
			
		}else if(index == 8){
			paramInfo = new paramStruct();
			paramInfo.paramType = "整数类型";
			// This write entry takes three arguments, giving a list of size 4; per the help text a
			// missing remote file is created on write.
			paramInfo.paramHelp = "往服务器中的文件写入内容\n如:写入网络文件(ftp文件路径,写入内容,0)\n写入成功返回 1,注:网络没有这个文件会自动生成,网络连接失败返回 0,学员未登录 返回-2,保存内容大于1024字节,返回-3,内容中包含空格或对象名为空返回-4";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "ftp文件路径\n如:\"123.txt\"或\"/123.txt\"";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "要写入的内容\n如:\"abcdefg\"";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "整数类型";
			// The trailing integer chooses the write mode: 0 replaces the old content, 1 appends,
			// and 2 appends after a line break.
			paramInfo.paramHelp = "是否续写\n0=删除原文件内存,重新写入新内容\n1=在原内容下追加新内容\n2=在原内容上+回车+新内容\n注意:写入内容不能有空格,不能超过1024字节";
			paramList.add(paramInfo);
			
		}else if(index == 9){
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "读取服务器中文件内容\n如:读取网络文件(ftp文件路径)\n读取成功返回 文件内容,网络连接失败返回 \"\",服务器中没这个文件返回 \"-1\",学员未登录 返回\"-2\"";
			paramInfo.ret = true;
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "ftp文件路径\n如:\"123.txt\"或\"/123.txt\"";
			paramList.add(paramInfo);
			
		}else if(index == 10){
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			// The help text gives the returned time as year-month-day followed by
			// hour:minute:second.
			paramInfo.paramHelp = "获取网络时间\n返回时间格式为\"2016-01-01 16:03:00\"";
			paramInfo.ret = true;
			paramList.add(paramInfo);
			
		}else if(index == 11){
			paramInfo = new paramStruct();
			paramInfo.paramType = "空类型";
			paramInfo.paramHelp = "通过自带浏览器打开指定网址";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "url地址\n如:\"http://www.baidu.com\"";
			paramList.add(paramInfo);
			
		}else if(index == 12){ //登录网络管理
			paramInfo = new paramStruct();
			paramInfo.paramType = "整数类型";
			// Login results range from 1 for success down to -3; the account ID argument is typed
			// as an integer while the password is a string.
			paramInfo.paramHelp = "登录网络管理帐号,进行网络操作\n登录成功，返回 1 网络无法连接，返回 0\n密码错误,返回-1 帐号错误,返回-2 非开发者脚本登录,返回-3";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "整数类型";
			paramInfo.paramHelp = "学员的一键玩ID,我的---点击人物头像---我的资料中的[ID号]";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "学员密码,默认密码是\"123456\"\n可通过调用修改网络帐号密码函数来修改这个密码";
			paramList.add(paramInfo);
			
		}else if(index == 13){
			paramInfo = new paramStruct();
			paramInfo.paramType = "整数类型";
			// Per the help text, changing the password requires a logged-in account and a new
			// password made of digits and letters only.
			paramInfo.paramHelp = "修改网络管理密码\n修改成功，返回 1 网络无法连接，返回 0\n原密码错误,返回-1 登录的一键玩ID错误,返回-2\n密码格式错误,返回-3";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "原密码\n备注:必须登录学员帐号才能修改这个网络密码";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "新密码\n密码只能有数字和字母组成";
			paramList.add(paramInfo);
			
		}else if(index == 14) {
			paramInfo = new paramStruct();
			paramInfo.paramType = "整数类型";
			// Indexes 14 to 16 share a pattern: the first argument names a remote file and the
			// second names an object inside it.
			paramInfo.paramHelp = "在指定网络文件中写入一个对象值\n写入成功 返回 1,注:网络没有这个文件会自动生成,网络连接失败返回 0,写入内容包含空格,返回 -1,学员未登录 返回-2,一次写入大于1024字节,返回-3,内容中包含空格返回-4";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "FTP文件路径\n如:\"123.txt\"或\"/123.txt\"";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "对象名\n如:\"abc\"";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "对象值\n如:\"123\"\n注意:对象值不能有空格,不能超过1024字节";
			paramList.add(paramInfo);
			
		}else if(index == 15){
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			// This read returns its status codes as strings, such as "-1" for a missing file and
			// "-3" for a missing object, so callers compare text rather than numbers.
			paramInfo.paramHelp = "读取指定网络文件中的一个对象值\n读取成功，返回对象值 网络连接失败，返回\"\" ,服务器中没这个文件返回 \"-1\",学员未登录 返回\"-2\",没有这个对象,返回\"-3\",内容中包含空格返回-4";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "FTP文件路径\n如:\"123.txt\"或\"/123.txt\"";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "对象名\n如:\"abc\"";
			paramList.add(paramInfo);
			
		}else if(index == 16){
			paramInfo = new paramStruct();
			paramInfo.paramType = "整数类型";
			paramInfo.paramHelp = "删除Ftp服务器中的一个文件中的一个对象\n删除成功，返回 1,网络连接失败，返回 0,服务器中没这个文件返回 -1,学员未登录 返回 -2,没有这个对象,返回\"-3\",内容中包含空格返回-4";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "FTP文件路径\n如:\"123.txt\"或\"/123.txt\"";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "对象名\n如:\"abc\"";
			paramList.add(paramInfo);
			
		}else if(index == 17){
			paramInfo = new paramStruct();
			paramInfo.paramType = "整数类型";
			// Per the help text, a missing object counts as 0, so adding 1 to an absent name
			// yields 1; a present non-integer value gives -1.
			paramInfo.paramHelp = "给网络对象值累加一个数值\n如果原来这个对象有值,且非整数,返回-1,否则返回原来对象值,增加后的值.";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "对象名\n如:\"aaa\"";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "整数类型";
			// The increment may be negative, for example adding -2 to a stored 5 leaves 3.
			paramInfo.paramHelp = "需要增加的数值,如:1,把对象值+1,如果没有这个对象,会从0开始+1,增加的值可以是负数";
			paramList.add(paramInfo);
			
		}else if(index == 18){ //读取目标url内容
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			// The page body comes back as a string, and "-2" signals that no account is logged in.
			paramInfo.paramHelp = "读取一个url内容,返回打开http页面存储在字符变量中\n学员没有登录,返回\"-2\"";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "url,如:\"http://gamesite.example/gameGetTime\"";
			paramList.add(paramInfo);
			
		}else if(index == 19){	//下载url文件
			paramInfo = new paramStruct();
			paramInfo.paramType = "空类型";
			paramInfo.paramHelp = "下载指定url文件";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "url,如:\"http://gamesite.example/re.apk\"";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "下载后存放路径,如:\"/sdcard/re.apk\"";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "整数类型";
			// Mode 0 blocks until the download ends, while mode 1 returns at once and records
			// progress in a fixed file path on the sdcard.
			paramInfo.paramHelp = "下载方式\n0=下载结束后返回\n1=调用后立即返回,下载进度记录到/sdcard/urlDown.txt";
			paramList.add(paramInfo);
			
		}else if(index == 20){	//ftp下载文件
			// FTP download takes six arguments in order: server address, account, password, remote
			// path, local path and mode, for a list of size 7.
			paramInfo = new paramStruct();
			paramInfo.paramType = "空类型";
			paramInfo.paramHelp = "ftp文件下载";
			paramList.add(paramInfo);
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "ftp地址";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "ftp账号";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "ftp密码";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "ftp路径\n如:\"/a.txt\"";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "下载后本地存放路径\n如:\"/sdcard/a.txt\"";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "整数类型";
			paramInfo.paramHelp = "下载方式\n0=下载结束后返回\n1=调用后立即返回,下载进度记录到/sdcard/myFtp.txt";
			paramList.add(paramInfo);
			
		}else if(index == 21){	//ftp上传文件
			// Upload mirrors index 20 argument for argument, with the local path now the source
			// file, and writes its progress to the same file as download.
			paramInfo = new paramStruct();
			paramInfo.paramType = "空类型";
			paramInfo.paramHelp = "ftp文件上传";
			paramList.add(paramInfo);
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "ftp地址";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "ftp账号";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "ftp密码";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "ftp路径\n如:\"/a.txt\"";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "字符类型";
			paramInfo.paramHelp = "需要上传文件的本地路径\n如:\"/sdcard/a.txt\"";
			paramList.add(paramInfo);
			
			paramInfo = new paramStruct();
			paramInfo.paramType = "整数类型";
			paramInfo.paramHelp = "上传方式\n0=上传结束后返回\n1=调用后立即返回,上传进度记录到/sdcard/myFtp.txt";
			paramList.add(paramInfo);
			
		}
		
		// The list and its entries are created fresh on each call, so a caller may change them
		// without affecting later lookups.
		return paramList;
	}
}
