package com.zaldetec.kaifaban.guagua.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.root.RootUtil;
import com.zaldetec.kaifaban.guagua.shotscreen.ScreenShotUtil;

/**
 * 运行环境检测: SD卡读写, 悬浮窗权限, 以及当前运行模式需要的条件(与 loadingScript.check 相同).
 */
public class check_run_activity extends Activity {
	private TextView mResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = Util.dp2px(this, 16);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(this);
		title.setText("运行环境检测");
		title.setTextSize(18);
		layout.addView(title);
		mResult = new TextView(this);
		mResult.setPadding(0, pad, 0, pad);
		layout.addView(mResult);
		layout.addView(newButton("重新检测", new View.OnClickListener() {
			public void onClick(View v) {
				check();
			}
		}));
		layout.addView(newButton("运行模式", new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(check_run_activity.this, rootSelect.class));
			}
		}));
		layout.addView(newButton("返回", new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		}));
		setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		check();
	}

	private Button newButton(String text, View.OnClickListener listener) {
		Button b = new Button(this);
		b.setText(text);
		b.setOnClickListener(listener);
		return b;
	}

	private void check() {
		String cfg = Ones.sdFilePath + "/工程文件/用户配置/";
		String s = "";
		boolean sd = Util.isSdQuanXian();
		s += "SD卡读写: " + (sd ? "正常" : "失败,请允许存储权限") + "\n";
		s += "悬浮窗权限: " + (RootUtil.checkFloatingWindow(this) ? "已开启" : "未开启,请允许显示在其他应用上层") + "\n";
		boolean ok;
		if (MyFileHoop.readFile(cfg + "双开免权限.pz").equals("开启") || MyFileHoop.readFile(cfg + "无障碍权限.pz").equals("开启")) {
			ok = ScreenShotUtil.isStart();
			s += "运行模式: 免权限(截屏服务)\n截屏服务: " + (ok ? "已开启" : "未开启,请在运行脚本时允许截屏") + "\n";
		} else if (MyFileHoop.readFile(cfg + "免权限.pz").equals("开启")) {
			ok = true;
			s += "运行模式: 精灵免权限\n";
		} else {
			ok = Util.is_root();
			s += "运行模式: ROOT\nROOT权限: " + (ok ? "已获取" : "未获取,请ROOT设备或在运行模式中选择免权限") + "\n";
		}
		s += "\n检测结果: " + (sd && ok ? "通过" : "未通过");
		mResult.setText(s);
	}
}
