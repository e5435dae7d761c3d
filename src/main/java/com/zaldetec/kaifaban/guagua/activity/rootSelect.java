package com.zaldetec.kaifaban.guagua.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.qhb.wzaService;

/**
 * 选择脚本运行模式: ROOT, 精灵免权限, 双开免权限, 无障碍免权限. 各模式互斥, 写入 工程文件/用户配置/*.pz.
 */
public class rootSelect extends Activity {
	private static final String[] MODES = {"ROOT运行", "精灵免权限(需要一键玩)", "双开免权限(应用分身)", "无障碍免权限"};
	private static final String[] FILES = {"", "免权限.pz", "双开免权限.pz", "无障碍权限.pz"};
	private RadioGroup mGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = Util.dp2px(this, 16);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(this);
		title.setText("运行模式");
		title.setTextSize(18);
		layout.addView(title);
		mGroup = new RadioGroup(this);
		int sel = 0;
		for (int i = 0; i < MODES.length; i++) {
			RadioButton rb = new RadioButton(this);
			rb.setId(i + 1);
			rb.setText(MODES[i]);
			mGroup.addView(rb);
			if (i > 0 && MyFileHoop.readFile(getPath(i)).equals("开启")) sel = i;
		}
		mGroup.check(sel + 1);
		layout.addView(mGroup);
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (setMode(mGroup.getCheckedRadioButtonId() - 1)) finish();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}

	private static String getPath(int mode) {
		return Ones.sdFilePath + "/工程文件/用户配置/" + FILES[mode];
	}

	private boolean setMode(int mode) {
		if (mode > 0 && Util.getAndroidVersion() < 50) {
			Util.toastMsg("必须android5.0和5.0以上设备才可以开启免权限,运行脚本!", -5000);
			return false;
		}
		if (mode == 1 && !Util.checkPackage("com.example.guaguaelf")) {
			Util.toastMsg("免权限需要一键玩的支持\n请先下载一键玩!", -5000);
			return false;
		}
		for (int i = 1; i < FILES.length; i++) {
			MyFileHoop.writeFile(getPath(i), i == mode ? "开启" : "关闭", false);
		}
		if (mode == 3 && wzaService.mHander == null) {
			Util.toastMsg("请在无障碍设置中开启本应用的服务!", -5000);
			startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
		} else {
			Util.toastMsg("运行模式已设置为:" + MODES[mode], -3000);
		}
		return true;
	}
}
