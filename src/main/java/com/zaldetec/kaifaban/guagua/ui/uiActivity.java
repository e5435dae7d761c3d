/*
 * Full-screen activity that hosts the UI designer: onCreate sets the layout, hands the activity to
 * init.relayout and wires the top-left return button. Both that button and the system back key
 * check the shared save flag. With unsaved changes they show a three-choice dialog (stay, quit
 * without saving, save and quit); otherwise the activity finishes.
 */
package com.zaldetec.kaifaban.guagua.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.message.messageBox;

/**
 * 显示ui配置界面Activity
 * 
 */
public class uiActivity extends Activity {
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题栏, 全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guagua_my_crate_ui);

		mContext = getApplicationContext();
		init.relayout(this);

		// 左上角返回按钮
		Button mReturn = (Button) findViewById(R.id.return_btn);
		mReturn.setOnClickListener(new touchButton2Click());

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 点击返回按钮
	 */
	private final class touchButton2Click implements View.OnClickListener {
		public void onClick(View v) {
			if (!save.isSave()) {
				messageBox.YesNoOk(mContext,
						"是否保存?",
						"当前界面还有未保存内容,请选择退出方式", "我再看看", null, "不保存退出",
						new quitClick(), "保存退出", new saveClick());
			} else {
				finish();
			}
		}
	}

	/**
	 * 点击系统返回按钮
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (!save.isSave()) {
				messageBox.YesNoOk(mContext,
						"是否保存?",
						"当前界面还有未保存内容,请选择退出方式", "我再看看", null, "不保存退出",
						new quitClick(), "保存退出", new saveClick());
				// Returning true consumes the back key, so the activity stays open while the
				// dialog is shown. With nothing unsaved, the default handling runs instead.
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 保存退出
	 */
	private class saveClick implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			save.savePZ();
			// Marks the shared flag as saved after savePZ writes the layout, so a later isSave
			// check reads true.
			save.setSave(true);
			finish();
		}

	}

	/**
	 * 不保存退出
	 */
	private class quitClick implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Sets the flag to saved without calling savePZ, so leaving does not prompt again and
			// the changes are not written.
			save.setSave(true);
			finish();
		}

	}

}
