package com.zaldetec.kaifaban.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.ftp.OkHttpUtils;

import java.io.File;

/**
 * 应用版本更新窗口。update_must 有值(大于0)时为强制更新: 不能取消, 只能更新。
 */
public class updateVersion {
	/** 更新窗口已经弹出 */
	public static boolean mInit = false;

	/** 服务器上的安装包, 在 Ones.http + /app/ (YouQiYun 版为 /app/yq/) 下 */
	static final String APK_NAME = "kaifaban.apk";

	static AlertDialog mDialog;
	static boolean mMust = false;
	static boolean mDown = false;
	static final Handler mHandler = new Handler(Looper.getMainLooper());

	public static void messageBox(Activity activity, String content, int mustUpdate) {
		if (mInit && mDialog != null && mDialog.isShowing()) {
			initEvent();
			return;
		}
		mInit = true;
		mMust = mustUpdate > 0;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title());
		builder.setMessage(content(content));
		builder.setCancelable(false);
		builder.setPositiveButton("立即更新", null);
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mInit = false;
			}
		});
		mDialog = builder.create();
		mDialog.show();
		//更新按钮点击后不关闭窗口, 在窗口上显示下载进度
		mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDown();
			}
		});
		if (mMust) {
			mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
		}
	}

	/**
	 * 窗口已弹出时, 按最新读到的更新内容和强制更新标志刷新窗口
	 */
	public static void initEvent() {
		if (mDialog == null || !mDialog.isShowing()) {
			return;
		}
		mMust = Ones.mustUpdateVersion > 0;
		mDialog.setTitle(title());
		mDialog.setMessage(content(Ones.updateContent));
		mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(mMust ? View.GONE : View.VISIBLE);
	}

	static String title() {
		return (mMust ? "必须更新到新版本:" : "发现新版本:") + Ones.serverVersionNum;
	}

	static String content(String content) {
		if (content == null || content.equals("")) {
			return "有新版本发布,请更新!";
		}
		return content;
	}

	static void startDown() {
		if (mDown) {
			return;
		}
		mDown = true;
		setDownProgress(0);
		String url = Ones.http + (Util.checkYouQiYun() ? "/app/yq/" : "/app/") + APK_NAME;
		OkHttpUtils.getInstance().downApk(APK_NAME, url, new OkHttpUtils.DownloadCallback() {
			@Override
			public void onProgress(long downloaded, long total, int progress) {
				setDownProgress(progress);
			}

			@Override
			public void onComplete(File file) {
				setDownOk(file.getPath());
			}

			@Override
			public void onFail(String msg) {
				mDown = false;
				Util.toastMsg("下载新版本失败!", -3000);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Button but = positiveButton();
						if (but != null) {
							but.setText("重新下载");
						}
					}
				});
			}
		});
	}

	/** 下载进度(0~100), 显示在更新按钮上 */
	public static void setDownProgress(final int progress) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Button but = positiveButton();
				if (but != null) {
					but.setText("正在下载:" + progress + "%");
				}
			}
		});
	}

	/** 下载完成, 安装下载的安装包 */
	public static void setDownOk(final String filePath) {
		mDown = false;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Button but = positiveButton();
				if (but != null) {
					but.setText("安装");
					but.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Util.install(filePath);
						}
					});
				}
				Util.install(filePath);
			}
		});
	}

	static Button positiveButton() {
		if (mDialog == null || !mDialog.isShowing()) {
			return null;
		}
		return mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
	}
}
