package com.zaldetec.kaifaban.guagua.develop.remote;

/**
 * 远程协助控制端(开发者)待发送的命令. 工具栏按钮只设置 mCmd, serverMain 的连接线程发送后清零.
 * 命令: 4打开脚本界面 5返回 6主页 7取运行日志(runLogPath) 8截取屏幕 9画质(mClarity) 10结束远程
 */
public class serverCmds {
	public static int mCmd = 0;
	public static int mClarity = 2;			//画质: 0高清 1标清 2流畅 3极速
	public static boolean mGetScreen = false;	//正在截屏
	public static boolean mGetLog = false;		//正在取日志
	public static String runLogPath = "/runLog.log";
}
