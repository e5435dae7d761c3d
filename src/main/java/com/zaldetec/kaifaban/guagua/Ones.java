package com.zaldetec.kaifaban.guagua;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.zaldetec.kaifaban.guagua.apk.pushGame;
import com.zaldetec.kaifaban.guagua.apk.pushOcr;

import java.util.ArrayList;

/**
 * 全局变量. Settings (server addresses, keys) are system properties with a plain default; the
 * runtime values (context, activity, msgHandler, paths, screen metrics, window types) are set by
 * init.mainInit and Util.getScreenMsg.
 */
public class Ones {
	//---------路径---------
	public static String sdFilePath = "";//外部存储根目录, init.mainInit设置
	public static String scriptRootPath = "";//工程文件根目录, init.mainInit设置
	public static String helpPath = "";//帮助图片

	//---------服务器(设置)---------
	public static String http = System.getProperty("kaifaban.http", "http://127.0.0.1");
	public static String ftp_addr = System.getProperty("kaifaban.ftp", "127.0.0.1");
	public static String ftp_name = System.getProperty("kaifaban.ftp.name", "dev");
	public static String ftp_pass = System.getProperty("kaifaban.ftp.pass", "dev");
	public static String leHeApiUrlRoot = System.getProperty("kaifaban.lehe", http + "/lehe/");
	public static String md5Key = System.getProperty("kaifaban.md5key", "kaifaban");//发布签名的密钥
	public static boolean myFtp = false;//走自己的ftp通道
	public static boolean isTestVersion = false;//测试版

	//---------版本---------
	public static int versionNum = 100;//本地版本号, 和服务器/app/version.txt比较
	public static String versionName = "1.0.0";
	public static int versionLibs = 1;//libyijianwan.so默认版本
	public static int serverVersionNum = 0;
	public static int mustUpdateVersion = 0;
	public static String updateContent = "";
	public static String notice = "";
	public static int lbe_version = 0;
	public static int va_version = 0;
	public static int noUpdate = 0;
	public static boolean mAds = false;

	//---------系统对象, init.mainInit设置---------
	public static Context context = null;
	public static Activity activity = null;
	public static Handler msgHandler = null;

	//---------登录---------
	public static boolean isLogin = false;
	public static String mDevePass = "";//脚本锁密码
	public static boolean myVipIp = false;

	//---------当前工程---------
	public static String gcName = "";
	public static String createScriptName = "";
	public static String debugGCName = "";
	public static boolean createScript = false;
	public static boolean selCreateScript = false;
	public static String scriptTest = "0";//run的运行方式
	public static int customSourceCode = 0;

	//---------打包---------
	public static int mPassBmp = 0;
	public static int mDict = 0;
	public static boolean mCustomPass = false;
	public static String mCustomPassKey = "";
	public static boolean mScriptConfusion = false;
	public static boolean mConfusionImage = false;
	public static boolean mConfusionPlugin = false;
	public static boolean mConfusionShow = false;
	public static boolean mIsUploadPackaging = false;
	public static boolean mOss = false;
	public static boolean bmp_rename = false;
	public static boolean packagVipIp = false;
	public static ArrayList<pushGame> packagingPushGame = new ArrayList<pushGame>();
	public static ArrayList<pushOcr> packagingPushOcr = null;

	//---------屏幕---------
	public static int devWidth = 0;
	public static int devHeight = 0;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int screenPixel = 4;
	public static int screenPPI = 0;
	public static int curScreenPPI = 160;//当前屏幕密度, init.mainInit设置
	public static int screenZoomWidth = 0;
	public static int screenZoomHeight = 0;
	public static int screenZoomPPI = 0;
	public static int screenZoom_top = 0;
	public static int screenZoom_bottom = 0;
	public static int screenZoom_left = 0;
	public static int screenZoom_right = 0;
	public static int gameWidth = 0;
	public static int gameHeight = 0;
	public static int mScreenOrient = 1;
	public static int screencap = 0;//0=guagua.getScreenBitmap
	public static int takeImageType = 1;
	public static boolean startCapScreen = false;

	//---------悬浮窗, init.mainInit按系统版本设置---------
	public static int floatingType = 0;
	public static int floatingAlert = 0;
	public static int MainfloatingShowType = 0;//0多窗口

	//---------设备---------
	public static boolean emulator = false;
	public static boolean no_root = true;//免root
	public static boolean dev_root = false;
	public static boolean YouQiYun = false;
	public static boolean mWzaNode = false;

	//---------提示/剪贴板/输入法/启动应用---------
	public static String clipboardText = "";
	public static String oldIme = "";
	public static String toastMsg = "";
	public static boolean toastMsgReturn = false;
	public static String packName = "";
	public static String windowName = "";
	public static int startOrClose = 0;
}
