package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.activity.pay.pay_peas;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.loadingScript;
import com.zaldetec.kaifaban.guagua.config.confingInterface2;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.Interface.lineUpRun;
import com.zaldetec.kaifaban.guagua.floating.Interface.runScript;
import com.zaldetec.kaifaban.guagua.listview.myScrollView;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myEventClick;
import com.zaldetec.kaifaban.guagua.uishow.myEventRun;
import com.zaldetec.kaifaban.guagua.uishow.myUI;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;
import com.zaldetec.kaifaban.guagua.uishow.myWindow;

/**
 * 大悬浮窗(FloatingInterface)的内容: 按 myUIParam.viewMainPath 的界面文件创建脚本界面,
 * 保存当前市场脚本的信息, 并处理运行过程发来的消息(msgHandler, arg1):
 * 4 打开脚本界面, 5 脚本已开始运行, 7 支付成功, 11 排队(arg2人数), 13 豌豆不够, 14 脚本有更新(obj更新内容).
 * 全屏单界面(Ones.MainfloatingShowType==1)时界面先经 confingInterface2 转为一列分组, 放在滚动框中.
 */
public class FloatingInterface1 {
	public static int mScriptLevel = 0;

	//当前市场脚本
	public String mScriptID = "";
	public String mGameName = "";
	public String mScriptName = "";
	public String mAdminName = "";
	public String mAdminNick = "";
	public String mScriptUrl = "";
	public String mScriptTitle = "";
	public String mAgent = "";
	public String mEndTime = "";
	public int mScriptFee = 0;
	public int mPrice = 0;
	public int mPeasMax = 0;
	public int mPeasNum = 0;
	public int mTestTime = 0;
	public int mVipExp = 0;
	public long mShowTime = 0;

	private Context mContext;
	private RelativeLayout mMainView;
	private FloatingInterface mParent;
	private View mContainer = null;
	private boolean mFullScreen;

	public FloatingInterface1(Context context, RelativeLayout mainView, FloatingInterface parent) {
		mContext = context;
		mMainView = mainView;
		mParent = parent;
		mFullScreen = Ones.MainfloatingShowType == 1;
		createUI();
	}

	//创建脚本界面, 并执行窗体加载完成事件
	private void createUI() {
		if (mContainer != null) {
			mMainView.removeView(mContainer);
		}
		String path = myUIParam.viewMainPath;
		if (mFullScreen) {
			path = confingInterface2.getNewInterfaceFile(path);
		}
		FrameLayout layout = new FrameLayout(mContext);
		if (mFullScreen) {
			myScrollView scroll = new myScrollView(mContext);
			scroll.addView(layout);
			mContainer = scroll;
		} else {
			mContainer = layout;
		}
		mMainView.addView(mContainer);

		myUI ui = new myUI(layout, mContext);
		if (MyFileHoop.isExists(path)) {
			ui.createUI(path, 0, mFullScreen, true);
			ui.tabShow();
		}
		mParent.myui = MyFileHoop.isExists(path) ? ui : null;//没有界面文件: 没有界面(myui为null, 运行状态不改标题按钮)
		mParent.mWindow = null;
		float zoom = mFullScreen ? myUIParam.mainWidthZoom : myUIParam.pcToPhoneZoom;
		int width = 240;
		int height = 240;
		for (int i = 0; i < ui.viewType.length; i++) {
			if (ui.viewType[i] == 1) {
				mParent.mWindow = (myWindow) ui.viewPro[i];
				width = mParent.mWindow.width;
				height = mParent.mWindow.height;
				break;
			}
		}
		mParent.viewWidth = (int) (width * zoom);
		mParent.viewHeight = (int) (height * zoom);
		if (!mFullScreen) {
			ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
			lp.width = mParent.viewWidth;
			lp.height = mParent.viewHeight;
			mContainer.setLayoutParams(lp);
		}
		final myWindow window = mParent.mWindow;
		if (window != null && window.loadEvent.length() > 0) {
			//大悬浮窗创建完成后再执行
			msgHandler.post(new Runnable() {
				public void run() {
					myEventRun.run(window.loadEvent, window.id);
				}
			});
		}
	}

	/**
	 * 全屏单界面: 按窗口宽度重排界面
	 */
	public void setLandscapeLayout(int width, int height) {
		setFullScreenLayout(width, height);
	}

	public void setVerticalscreenLayout(int width, int height) {
		setFullScreenLayout(width, height);
	}

	private void setFullScreenLayout(int width, int height) {
		if (!mFullScreen) return;
		myUIParam.mainWidthZoom = (float) (width - Util.dp2px(mContext, 10)) / (confingInterface2.mWin.width + 2);
		createUI();
		ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
		lp.width = width;
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	/**
	 * 加载市场脚本: 收费检测通过后检测更新/下载, 完成后(消息4)打开脚本界面.
	 */
	public void loadScript() {
		String err = loadingScript.checkFee(mScriptFee, mPeasMax, mEndTime, mTestTime);
		if (!err.equals("")) {
			Util.toastMsg(err, -5000);
			if (mScriptFee == 1) {
				Intent intent = new Intent(Ones.context, pay_peas.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Ones.context.startActivity(intent);
			} else if (mFullScreen) {
				FloatingShow.createPayWindow(mContext);
			}
			return;
		}
		//等调用者把大悬浮窗显示完成后再开始
		msgHandler.post(new Runnable() {
			public void run() {
				runScript.run();
			}
		});
	}

	//重新读取界面并显示大悬浮窗
	private void openInterface() {
		createUI();
		FloatingShow.showBigWindow();
	}

	public final Handler msgHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (msg.arg1 == 4) {
				openInterface();
			} else if (msg.arg1 == 5) {
				myEventClick.setRunState();
			} else if (msg.arg1 == 7) {
				Util.toastMsg("支付成功!");
				FloatingShow.removePayWindow(mContext);
				runScript.run();
			} else if (msg.arg1 == 11) {
				lineUpRun.messageBox(mContext, msg.arg2);
			} else if (msg.arg1 == 13) {
				messageBox.YesNo(mContext, "运行提示", "你的豌豆不够支付当前脚本的运行费用\n请充值VIP后再运行!", "充值VIP", new vipPayClick(), "取消", null);
			} else if (msg.arg1 == 14) {
				messageBox.YesNo(mContext, "脚本更新", (String) msg.obj, "立即更新", new updateClick(), "暂不更新", new noUpdateClick());
			}
		}
	};

	/** 点击"充值VIP" */
	private class vipPayClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(Ones.context, pay_peas.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Ones.context.startActivity(intent);
		}
	}

	/** 点击"立即更新": 删除并重新下载脚本后运行 */
	private class updateClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			runScript.isUpdate = true;
			runScript.scriptRun();
		}
	}

	/** 点击"暂不更新": 记下这个版本不再提示, 打开脚本界面 */
	private class noUpdateClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			String ver = MyFileHoop.readFile(Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "-服务器最大版本号.txt");
			if (Util.isAllNum(ver)) {
				Ones.noUpdate = new Integer(ver);
			}
			openInterface();
		}
	}
}
