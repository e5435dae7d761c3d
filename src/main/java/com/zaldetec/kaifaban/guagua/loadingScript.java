package com.zaldetec.kaifaban.guagua;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.agent.user_card;
import com.zaldetec.kaifaban.activity.pay.pay_peas;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingCreate;
import com.zaldetec.kaifaban.guagua.floating.FloatingInterface1;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.shotscreen.ScreenShotUtil;
import com.zaldetec.kaifaban.guagua.toast.configToast;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 市场脚本的加载入口(运行闸门)。
 * 收费类型 fee: 0 免费, 1 VIP(按豌豆), 其它 收费(到期时间 endTime 或试用时间 testTime)。
 * 通过闸门后建立悬浮窗, 把脚本信息交给大悬浮窗的 interface1, 下载/更新/运行由它继续。
 */
public class loadingScript {

	/** 1 = 无点触摸输入服务(127.0.0.1:11101)已开启, 双开免权限时只差截屏权限 */
	public static int mInputServer = 0;

	//最近一次加载的脚本信息, 截屏权限回调(callback 3/4)时重新使用
	static Activity mActivity = null;
	static String mGameName = "";
	static String mUrl = "";
	static String mScriptID = "";
	static String mScriptName = "";
	static int mFee = 0;
	static int mPrice = 0;
	static int mPeasMax = 0;
	static int mPeasNum = 0;
	static int mTestTime = 0;
	static String mAgent = "";
	static String mNickName = "";
	static String mEndTime = "";
	static int mVipExp = 0;
	static Handler mHandler = null;
	//最近一次加载是否通过了闸门, gameLoading 只为通过的脚本建立窗口
	static boolean mPass = false;

	public static void scriptLoading(Activity activity, String gameName, String url, String scriptID, String scriptName,
			int fee, int price, int userPeasMax, int userPeasNum, int testTime, String agent, String nickName,
			String endTime, int vipExp, Handler handler) {
		mActivity = activity;
		mGameName = gameName;
		mUrl = url;
		mScriptID = scriptID;
		mScriptName = scriptName;
		mFee = fee;
		mPrice = price;
		mPeasMax = userPeasMax;
		mPeasNum = userPeasNum;
		mTestTime = testTime;
		mAgent = agent;
		mNickName = nickName;
		mEndTime = endTime;
		mVipExp = vipExp;
		mHandler = handler;
		scriptLoading();
	}

	/**
	 * 按上次传入的脚本信息重新加载(截屏权限获取成功后的回调 3)。
	 */
	public static void scriptLoading() {
		mPass = false;
		if (!Ones.isLogin) {
			Util.toastMsg("请先登录!", -3000);
			return;
		}
		if (mUrl == null || urlMid.getScriptName(mUrl).equals("")) {
			Util.toastMsg("脚本地址错误,无法加载脚本!", -3000);
			return;
		}
		//运行环境检测
		if (!check(false)) {
			if (MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/双开免权限.pz").equals("开启")) {
				if (mInputServer == 1) {
					ScreenShotUtil.startService(mActivity != null ? mActivity : Ones.activity, true, 3);
					return;
				}
			}
			startTest();
			return;
		}
		//收费检测
		String err = checkFee(mFee, mPeasMax, mEndTime, mTestTime);
		if (!err.equals("")) {
			payTip(err);
			return;
		}
		mPass = true;
		gameLoading();
		//豆子数量可能已变化, 通知列表刷新
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.arg1 = R.string.peas_refresh;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 为通过闸门的脚本建立悬浮窗并交给 interface1 加载(截屏权限获取成功后的回调 4 也走这里)。
	 */
	public static void gameLoading() {
		if (!mPass) {
			return;
		}
		Ones.debugGCName = "";
		Ones.createScript = false;
		Ones.selCreateScript = false;
		Ones.gcName = urlMid.getScriptName(mUrl);
		guagua gg = new guagua();
		gg.setRunRootPath("/sdcard/zaldetec");
		gg.changeSelScriptName(Ones.gcName);
		configToast.readConfig();
		Util.getCustomResolution();
		myUIParam.viewMainPath = Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/界面/1.主窗口.pz";
		new FloatingCreate(Ones.context).createFloating();
		FloatingShow.removeBigWindow(Ones.context);
		FloatingShow.createBigWindow(Ones.context);
		FloatingInterface1 in = FloatingShow.bigWindow.interface1;
		in.mScriptID = mScriptID;
		in.mGameName = mGameName;
		in.mScriptName = Ones.gcName;
		in.mAdminName = getScriptAdmin(mUrl);
		in.mScriptUrl = mUrl;
		in.mScriptTitle = mScriptName;
		in.mScriptFee = mFee;
		in.mPrice = mPrice;
		in.mPeasMax = mPeasMax;
		in.mPeasNum = mPeasNum;
		in.mTestTime = mTestTime;
		in.mAgent = mAgent;
		in.mAdminNick = mNickName;
		in.mEndTime = mEndTime;
		in.mVipExp = mVipExp;
		in.loadScript();
		FloatingShow.drawBigWindow();
		FloatingShow.showSmallWindow();
	}

	/**
	 * 运行环境检测: SD卡读写; 双开免权限/无障碍权限要已开启截屏服务; 精灵免权限由一键玩提供; 其它要有ROOT。
	 * @param tip 检测失败时是否提示
	 */
	public static boolean check(boolean tip) {
		mInputServer = isInputServer() ? 1 : 0;
		boolean ok;
		if (!Util.isSdQuanXian()) {
			ok = false;
		} else if (MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/双开免权限.pz").equals("开启")
				|| MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/无障碍权限.pz").equals("开启")) {
			ok = ScreenShotUtil.isStart();
		} else if (MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/免权限.pz").equals("开启")) {
			ok = true;
		} else {
			ok = Util.is_root();
		}
		if (!ok && tip) {
			Util.toastMsg("运行环境检测未通过\n正在打开运行环境检测...", -3000);
		}
		return ok;
	}

	/**
	 * 2秒后打开运行环境检测界面
	 */
	public static void startTest() {
		developers.startTest(Ones.context);
	}

	//无点触摸输入服务能连上才算已开启; 在子线程里连接(可能在界面线程调用), 最多等500毫秒
	private static boolean isInputServer() {
		final boolean[] started = {false};
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					Socket socket = new Socket();
					socket.connect(new InetSocketAddress("127.0.0.1", 11101), 300);
					socket.close();
					started[0] = true;
				} catch (Throwable e) {
				}
			}
		});
		thread.start();
		try {
			thread.join(500);
		} catch (InterruptedException e) {
		}
		return started[0];
	}

	/**
	 * 运行前的收费检测(市场脚本的大悬浮窗也用它)
	 * @return 空串表示可以运行, 否则为不能运行的原因
	 */
	public static String checkFee(int fee, int peasMax, String endTime, int testTime) {
		if (fee == 0) {
			return "";
		}
		if (fee == 1) {
			//VIP脚本按豌豆计费, 剩余豆数 -1 代表无限
			if (peasMax == -1 || peasMax > 0) {
				return "";
			}
			return "当前脚本为VIP脚本\n你的豌豆已经用完,请充值VIP后再运行!";
		}
		//收费脚本: 未到期, 或者还有试用时间
		if (endTime != null && Util.checkDate(Util.GetCurDate(), endTime) == 1) {
			return "";
		}
		if (testTime > 0) {
			return "";
		}
		return "当前脚本为收费脚本\n你的使用时间已经到期,请购买后再运行!";
	}

	private static void payTip(String err) {
		if (mFee == 1) {
			messageBox.YesNo(Ones.context, "运行提示", err, "充值VIP", new vipPayClick(), "取消", new cancelClick());
		} else if (mAgent != null && !mAgent.equals("")) {
			messageBox.YesNo(Ones.context, "运行提示", err, "购买月卡", new cardPayClick(), "取消", new cancelClick());
		} else {
			messageBox.Yes(Ones.context, "运行提示", err, "确定", new cancelClick());
		}
	}

	/** 点击"充值VIP" */
	private static class vipPayClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			Intent intent = new Intent(Ones.context, pay_peas.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Ones.context.startActivity(intent);
		}
	}

	/** 点击"购买月卡", 参数与悬浮窗的月卡购买相同 */
	private static class cardPayClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
			Intent intent = new Intent(Ones.context, user_card.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("price", mPrice);
			intent.putExtra("agent", mAgent);
			intent.putExtra("scriptName", mScriptName);
			intent.putExtra("adminID", getScriptAdmin(mUrl));
			intent.putExtra("scriptId", mScriptID);
			intent.putExtra("gameName", mGameName);
			intent.putExtra("adminNick", mNickName);
			Ones.context.startActivity(intent);
		}
	}

	private static class cancelClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	}

	//脚本地址 "/开发者id/脚本名.zip" 中的开发者id
	private static String getScriptAdmin(String url) {
		String[] parts = url.split("/");
		return parts.length > 2 ? parts[1] : "";
	}
}
