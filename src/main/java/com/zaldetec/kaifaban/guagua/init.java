package com.zaldetec.kaifaban.guagua;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.MyDefaultToastMsg;
import com.zaldetec.kaifaban.guagua.floating.PopupImage.popupImage;
import com.zaldetec.kaifaban.guagua.root.RootUtil;
import com.zaldetec.kaifaban.guagua.floating.ai.drawAiResults;
import com.zaldetec.kaifaban.guagua.shotscreen.ScreenShotUtil;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import org.json.JSONObject;

import java.io.File;

/**
 * 程序初始化: Ones的运行时变量, 主线程消息处理(Ones.msgHandler), 库加载和服务.
 * Not the UI-editor class guagua/ui/init.
 */
public class init {
	private static MyDefaultToastMsg mToast = null;

	//初始化全局变量, 欢迎页和主界面各调用一次
	public static void mainInit(Activity activity) {
		Ones.activity = activity;
		Ones.context = activity.getApplicationContext();
		Ones.sdFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		Ones.scriptRootPath = Ones.sdFilePath;
		Ones.curScreenPPI = activity.getResources().getDisplayMetrics().densityDpi;
		myUIParam.pcToPhoneZoom = 5.0F/(4.0F/(Ones.curScreenPPI/160.0F));//pc:手机比例, 同Util.setScreenResolution不拉伸时
		Util.getGameScreenMsg(activity);
		//悬浮窗类型
		if (Build.VERSION.SDK_INT >= 26) {
			Ones.floatingType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			Ones.floatingAlert = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else {
			Ones.floatingType = WindowManager.LayoutParams.TYPE_PHONE;
			Ones.floatingAlert = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		if (Ones.msgHandler == null)
			Ones.msgHandler = new msgHandler();
	}

	//加载库后取屏幕信息(需要SD卡权限)
	public static void initSo() {
		Util.getScreenMsg();
		//记录安装包时间, updateLibsSo据此判断是否重装
		String apkPath = Ones.context.getPackageResourcePath();
		MyFileHoop.writeFile(Ones.sdFilePath + "/ggLastInsertTime.txt", "" + new File(apkPath).lastModified(), false);
	}

	//广播: 程序没有要接收的广播
	public static void regRadio(Activity activity) {
	}

	//服务: 截屏服务按需由ScreenShotUtil启动, 这里没有常驻服务
	public static void createPackService(Activity activity) {
	}

	//退出时停止服务
	public static void stopService(Activity activity) {
		ScreenShotUtil.stopService();
	}

	/**
	 * 主线程消息处理. arg1 = R.string.guagua_* 消息码.
	 */
	static class msgHandler extends Handler {
		msgHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == R.string.guagua_msg_not_network) {
				//提示信息, arg2为显示时间
				showToast(Ones.toastMsg, msg.arg2);
				Ones.toastMsgReturn = true;
			} else if (msg.arg1 == R.string.guagua_msg_start_pack) {
				startPack((String) msg.obj);
			} else if (msg.arg1 == R.string.guagua_msg_set_Clipboard) {
				ClipboardManager cm = (ClipboardManager) Ones.context.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setPrimaryClip(ClipData.newPlainText("", Ones.clipboardText == null ? "" : Ones.clipboardText));
			} else if (msg.arg1 == R.string.guagua_msg_get_Clipboard) {
				ClipboardManager cm = (ClipboardManager) Ones.context.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = cm.getPrimaryClip();
				String s = "";
				if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null)
					s = clip.getItemAt(0).getText().toString();
				Ones.clipboardText = s;
			} else if (msg.arg1 == R.string.guagua_msg_debug_out_run_tip) {
				if (FloatingShow.runMsgTipWindow != null)
					FloatingShow.runMsgTipWindow.outRunTip((String) msg.obj);
			} else if (msg.arg1 == R.string.guagua_msg_debug_out_run_var) {
				if (FloatingShow.runVariableWindow != null)
					FloatingShow.runVariableWindow.outRunVariable((String) msg.obj);
			} else if (msg.arg1 == R.string.guagua_msg_debug_create_break) {
				FloatingShow.createRunBreakWindow(Ones.context);
			} else if (msg.arg1 == R.string.guagua_OutDebugItem) {
				//输出光标到行
				if (FloatingShow.createScriptWindow != null)
					FloatingShow.createScriptWindow.SelPluginItem(msg.arg2);
				else if (msg.arg2 == -1 && FloatingShow.bigWindow != null)
					FloatingShow.bigWindow.outRunStop();
			} else if (msg.arg1 == R.string.guagua_LoadPlugin) {
				if (FloatingShow.createScriptWindow != null)
					FloatingShow.createScriptWindow.LoadPlugin();
			} else if (msg.arg1 == R.string.guagua_ai_draw_results) {
				drawAiResults.draw((JSONObject) msg.obj);
			} else if (msg.arg1 == R.string.guagua_popup_image) {
				popupImage.create();
			}
		}
	}

	//有悬浮窗权限时用最上层提示条, 否则用系统Toast
	static void showToast(String text, int time) {
		if (text == null || text.length() < 1)
			return;
		if (RootUtil.checkFloatingWindow(Ones.context)) {
			if (mToast == null)
				mToast = new MyDefaultToastMsg();
			mToast.toastMsg(text, time);
		} else {
			int t = time < 0 ? -time : time;
			Toast.makeText(Ones.context, text, t > 3000 || t == 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
		}
	}

	//启动应用
	static void startPack(String packName) {
		Intent intent = Ones.context.getPackageManager().getLaunchIntentForPackage(packName);
		if (intent == null) {
			showToast("没有安装应用:" + packName, -3000);
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Ones.context.startActivity(intent);
	}
}
