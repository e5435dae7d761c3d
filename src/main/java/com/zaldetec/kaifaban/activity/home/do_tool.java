package com.zaldetec.kaifaban.activity.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.ftp.OkHttpUtils;

import java.io.File;

/**
 * 双开免权限工具(LBE平行空间 / VirtualApp)的下载更新窗口。
 * 状态 lbe_sel / va_sel: 1 未安装, 3 有更新, 4 已安装但签名不符, 5 已最新。
 */
public class do_tool {
	public int lbe_sel = 1;
	public int va_sel = 1;
	/** 选中的工具: 1 LBE平行空间, 2 VirtualApp */
	public int toolIndex = 1;

	/** 服务器上的工具安装包, 在 Ones.http + /app/ 下, 版本号是 lbe_v.txt / va_v.txt */
	static final String LBE_APK = "lbe.apk";
	static final String VA_APK = "va.apk";

	static do_tool mThis;
	static final Handler mHandler = new Handler(Looper.getMainLooper());

	Context mContext;
	AlertDialog mDialog;
	LinearLayout mView;
	TextView mLbeName, mLbeVersion, mVaName, mVaVersion, mTip;
	String mTitle = "";
	String mOkText = "";
	View.OnClickListener mOkClick;
	String mCancelText = "";
	View.OnClickListener mCancelClick;
	boolean mDown = false;

	public do_tool(Context context) {
		mContext = context;
		mThis = this;
		mView = new LinearLayout(context);
		mView.setOrientation(LinearLayout.VERTICAL);
		int pad = Util.dp2px(context, 16);
		mView.setPadding(pad, pad / 2, pad, 0);
		RadioGroup group = new RadioGroup(context);
		RadioButton lbe = new RadioButton(context);
		lbe.setText("LBE平行空间");
		lbe.setId(View.generateViewId());
		RadioButton va = new RadioButton(context);
		va.setText("VirtualApp");
		va.setId(View.generateViewId());
		group.addView(lbe);
		mLbeName = new TextView(context);
		mLbeVersion = new TextView(context);
		group.addView(mLbeName);
		group.addView(mLbeVersion);
		group.addView(va);
		mVaName = new TextView(context);
		mVaVersion = new TextView(context);
		group.addView(mVaName);
		group.addView(mVaVersion);
		mView.addView(group);
		mTip = new TextView(context);
		mView.addView(mTip);
		final int lbeId = lbe.getId();
		lbe.setChecked(true);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup g, int checkedId) {
				toolIndex = checkedId == lbeId ? 1 : 2;
				showState();
			}
		});
	}

	public void setParam(String title, String okText, View.OnClickListener okClick, String cancelText, View.OnClickListener cancelClick) {
		mTitle = title;
		mOkText = okText;
		mOkClick = okClick;
		mCancelText = cancelText;
		mCancelClick = cancelClick;
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mTitle);
		builder.setView(mView);
		builder.setPositiveButton(mOkText, null);
		builder.setNegativeButton(mCancelText, null);
		mDialog = builder.create();
		mDialog.show();
		//确定按钮点击后窗口不关闭, 下载进度显示在窗口里
		mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOkClick != null) {
					mOkClick.onClick(v);
				}
			}
		});
		mDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCancelClick != null) {
					mCancelClick.onClick(v);
				}
				mDialog.dismiss();
			}
		});
	}

	public void setLbeName(String name) {
		mLbeName.setText(name);
	}

	public void setLbeVersion(String version) {
		mLbeVersion.setText("已安装版本:" + version);
	}

	public void setVaName(String name) {
		mVaName.setText(name);
	}

	public void setVaVersion(String version) {
		mVaVersion.setText("已安装版本:" + version);
	}

	//按选中工具的状态显示确定按钮文字和提示
	void showState() {
		int sel = toolIndex == 1 ? lbe_sel : va_sel;
		Button ok = mDialog == null ? null : mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		if (ok != null && !mDown) {
			ok.setText(sel == 3 ? "更新" : sel == 5 ? "已最新" : "下载");
		}
		mTip.setText(sel == 4 ? "已安装的版本签名不符,请卸载后重新下载!" : "");
	}

	/** 下载选中的工具 */
	public void startDown() {
		if (mDown) {
			return;
		}
		mDown = true;
		String apk = toolIndex == 1 ? LBE_APK : VA_APK;
		setDownProgress(0);
		OkHttpUtils.getInstance().downApk(apk, Ones.http + "/app/" + apk, new OkHttpUtils.DownloadCallback() {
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
				Util.toastMsg("工具下载失败!", -3000);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showState();
						mTip.setText("下载失败,请重试!");
					}
				});
			}
		});
	}

	/** 下载进度(0~100) */
	public static void setDownProgress(final int progress) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mThis != null) {
					mThis.mTip.setText("正在下载:" + progress + "%");
				}
			}
		});
	}

	/** 下载完成, 安装工具 */
	public static void setDownOk(final String filePath) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mThis != null) {
					mThis.mDown = false;
					mThis.mTip.setText("下载完成,正在安装...");
				}
				Util.install(filePath);
			}
		});
	}
}
