/*
 * Manages a per-project custom encryption key. A mark in the project's update config file records
 * that the feature is on, while the 32-character key itself is fetched from or saved to the server
 * through guagua on worker threads. refresh() sets Ones.mCustomPass from the local mark only.
 * messageBox opens the settings dialog and prefills the key from the server. okClick validates the
 * input and, when the key changed, shows a countdown warning before saveKey sends it. Worker
 * results come back to the main thread via mHandler, and dialog and view references sit in static
 * fields shared by every callback.
 */
package com.zaldetec.kaifaban.guagua.script.packaging;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.setting.scroll_custom_pass_dialog;

public class customPass {

	private static final String CONFIG_KEY = "自定义加密";
	/** 标记文件名 */
	public static final String MARK_FILE = "自定义加密.txt";
	/** 服务器返回结果的分隔符 */
	public static final String BURSTER = "┊";
	/** 密钥固定长度 */
	public static final int KEY_LEN = 32;


	/**
	 * Set on each messageBox call; click handlers and worker callbacks read these, so they always
	 * refer to the most recently opened dialog.
	 */
	static TextView tvTip;
	static TextView mTip;
	static TextView butRandom;
	static CheckBox mCheck;
	static EditText etKey;

	private static final String TIP = "1.脚本包版本必须大于等于1.6.3才支持[自定义加密]\n"
			+ "2.勾选后如果用户无法运行脚本,请去掉[自定义加密]勾选,再更新一次!\n"
			+ "3.密钥保存在服务器,用户运行脚本时自动获取,请勿泄露!";
	private static final int WARN_SEC = 5;
	private static final String WARN_YES = "我已明白,保存密钥";

	/**
	 * True while a save request is in flight; set in saveKey and cleared on the main thread when
	 * the reply arrives, and both okClick and saveKey refuse new saves while it is set.
	 */
	static boolean mNetIn;
	/**
	 * Bound to the main looper so worker results and countdown ticks touch views only on the UI
	 * thread.
	 */
	static final Handler mHandler = new Handler(Looper.getMainLooper());
	private static String mLastErr = "";
	/**
	 * Compared with the input field to decide whether the change warning is needed and whether a
	 * late fetch may overwrite what the user typed.
	 */
	private static String mServerKey = "";//服务器上存的最新密钥(本地输入框预填用)


	/** 配置文件路径 ("工程文件/脚本名/更新配置.txt") */
	private static String configPath() {
		return Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/更新配置.txt";
	}




	/** 密钥校验:必须是 32 位字母或数字 */
	public static boolean isKey(String key) {
		// Null or wrong length fails before any scan, e.g. a 31-character string returns false.
		if (key == null || key.length() != KEY_LEN) {
			return false;
		}
		for (int i = 0; i < key.length(); i++) {
			char c = key.charAt(i);
			// Only ASCII digits and letters pass; a '-' or a full-width digit makes the key
			// invalid.
			if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
				return false;
			}
		}
		return true;
	}

	/** 更新配置里是否有自定义加密标记 */
	private static boolean localMark() {
		String val = MyFileHoop.readObject(configPath(), CONFIG_KEY);
		// A whitespace-only value counts as no mark.
		return val != null && !val.trim().equals("");
	}

	/** 写/删 更新配置里的标记 */
	private static void saveMark(boolean enable) {
		if (enable) {
			MyFileHoop.saveObject(configPath(), CONFIG_KEY, "1");
		} else {
			// Removing the entry rather than writing "0" makes localMark read it as absent.
			MyFileHoop.delObject(configPath(), CONFIG_KEY);
		}
	}

	/**
	 * 刷新运行时状态
	 * 只读本地标记,不联网。
	 */
	public static void refresh() {
		if (localMark()) {
			//标记里存的是密钥时改写为普通标记
			if (isKey(MyFileHoop.readObject(configPath(), CONFIG_KEY).trim())) {
				saveMark(true);
			}
			Ones.mCustomPass = true;
			// The key is cleared either way; it is filled only by fetchKeySync or a successful
			// save.
			Ones.mCustomPassKey = "";
		} else {
			Ones.mCustomPass = false;
			Ones.mCustomPassKey = "";
		}
	}

	/** 同步取密钥(勿在主线程调用)。失败返回 false */
	public static boolean fetchKeySync(String mark) {
		String result = "";
		try {
			result = new guagua().getCustomPassKey(Util.getLoginUserID(), mark);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		String key = parseKey(result);
		// An exception leaves result as "", so the method returns false with an empty lastErr; a
		// null result gets the fallback message instead.
		if (key.equals("")) {
			mLastErr = result == null ? "动态库没有返回内容" : result;
			return false;
		}
		mLastErr = "";
		Ones.mCustomPassKey = key;
		return true;
	}

	/** 最近一次 fetchKeySync 的失败原因(成功时为空) */
	public static String lastErr() {
		return mLastErr;
	}

	/**
	 * 入口:同步标记 + 弹设置框 + 连网刷新
	 */
	public static void messageBox(CheckBox check) {
		messageBox(check, null, true);
	}

	public static void messageBox(CheckBox check, TextView tip) {
		messageBox(check, tip, true);
	}

	public static void messageBox(final CheckBox check,final  TextView tip, boolean rebox) {

		mCheck = check;
		mTip = tip;
		// With rebox false, only the checkbox and tip are synced to the current state and no
		// dialog opens.
		if (!rebox) {
			//只刷新界面
			refreshState();
			return;
		}

		//重置保存中标记
		mNetIn = false;

		// Cleared before the fetch so the field starts empty and any server key may fill it.
		mServerKey = "";
		scroll_yesno = new scroll_custom_pass_dialog(check.getContext());
		scroll_yesno.setParam(check.getContext(), "自定义加密(" + KEY_LEN + "位密钥)", "确定",
				new okClick(), "关闭",
				new closeClick());
		scroll_yesno.show();
		// Outside touches cannot dismiss, so closing always goes through closeClick, which
		// restores the checkbox from the local mark.
		scroll_yesno.setCanceledOnTouchOutside(false);

		etKey = scroll_yesno.mLayout.findViewById(R.id.et_custom_pass_key);
		tvTip = scroll_yesno.mLayout.findViewById(R.id.tv_custom_pass_tip);
		butRandom = scroll_yesno.mLayout.findViewById(R.id.but_random_pass_key);
		tvTip.setText(TIP);

		butRandom.setOnClickListener(new randomClick());
		etKey.setText(mServerKey);

		//先按当前标记刷新,再连网核对服务器
		refreshState();
		getKey();

	}


	/** 刷新复选框勾选 + 外部提示 */
	private static void refreshState() {
		if (mCheck != null) {
			mCheck.setChecked(Ones.mCustomPass);
		}
		if (mTip != null) {
			if (Ones.mCustomPass) {
				mTip.setText("脚本包版本必须大于等于1.6.3" + "\n"
						+ "才支持[自定义加密]!");
			} else {
				mTip.setText("");
			}
		}
	}


	/** 联网从服务器取密钥:结果更新提示文本或填入输入框(后台线程) */
	private static void getKey() {
		// User ID and project name are captured before the worker starts, so a later change of
		// Ones.gcName does not affect this request.
		final String uid = Util.getLoginUserID();
		final String mark = Ones.gcName;
		new Thread() {
			@Override
			public void run() {
				String result = "";
				try {
					result = new guagua().getCustomPassKey(uid, mark);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				final String rs = result;
				final String key = parseKey(rs);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// A reply arriving after the dialog closed is dropped.
						if (scroll_yesno == null || !scroll_yesno.isShowing()) {
							return;
						}
						if (!key.equals("")) {
							String cur = etKey.getText().toString().trim();
							// The field is overwritten only if it is empty or still holds the
							// previous server key, so the user's own input survives.
							if (cur.equals("") || cur.equals(mServerKey)) {
								etKey.setText(key);
							}
							mServerKey = key;
						} else {
							tvTip.setText(TIP
									+ "\n\n" + "服务器密钥获取失败("
                                    + rs
									+ "),可以手动填写密钥!");
						}
					}
				});
			}
		}.start();
	}

	/** 解析 OK┊32位密钥,失败返回空串 */
	private static String parseKey(String res) {
		if (res == null) {
			return "";
		}
		// The separator has no regex meaning, so split is literal. "OK┊" plus 32 letters gives two
		// parts; "OK┊" alone gives one part, because trailing empties are dropped, and fails.
		String[] arr = res.split(BURSTER);
		if (arr.length == 2 && arr[0].equals("OK") && isKey(arr[1])) {
			return arr[1];
		}
		return "";
	}


	/**
	 * Null until the first messageBox call and replaced on each later call.
	 */
	static scroll_custom_pass_dialog scroll_yesno;

	/** 确定:保存密钥到服务器,密钥有变化时弹强提示 */
	private static class okClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mNetIn) {
				Util.toastMsg("正在保存密钥,请稍后!", -3000);
				return;
			}
			final String newKey = etKey.getText().toString().trim();
			if (!isKey(newKey)) {
				Util.toastMsg("密钥必须是" + KEY_LEN + "位字母或数字!", -4000);
				return;
			}
			// When the server fetch failed, mServerKey is "", so any entered key takes the warning
			// path.
			if (!newKey.equals(mServerKey)) {
				showKeyChangeWarn(newKey);
			}else {
				saveKey(newKey);
			}
		}
	}

	/** 关闭:不保存,按本地标记恢复勾选 */
	private static class closeClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Re-reading the local mark restores Ones.mCustomPass to what was last saved before
			// the checkbox is synced.
			refresh();
			refreshState();
			scroll_yesno.dismiss();
		}
	}

	/** 输入框 随机密钥 */
	private static class randomClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A random key still goes through isKey when OK is pressed.
			etKey.setText(Util.getRandomString(KEY_LEN));
		}
	}


	/** 改密钥强警告框:我已明白前倒计时,点了再保存 */
	private static void  showKeyChangeWarn(final String newKey) {

		AlertDialog dialog = messageBox.YesNo(etKey.getContext(),
				"修改密钥前必看!!!", "修改密钥后,必须[更新一次脚本]!"  + "\n\n"   +
						"用户手上旧的脚本包解不开新密钥," + "\n"
						+ "没有更新的话用户将无法使用脚本." + "\n\n"
						+ "请先在打包页更新脚本,再通知用户重试.",
				WARN_YES, new saveKeyClick(newKey), "暂不保存", null);
		if (dialog == null) {
			return;
		}
		Button yes = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		Button no = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		if (yes != null) {
			// Both buttons stay disabled until the countdown ends, so the warning cannot be
			// answered early.
			yes.setEnabled(false);
		}
		if (no != null) {
			no.setEnabled(false);
		}
		warnTick(dialog, yes, no, WARN_SEC);
	}

	/**
	 * Each call shows the seconds left and schedules itself 1000 ms later with left-1; with
	 * WARN_SEC 5 the label reads (5) down to (1), then at 0 the plain text returns and the buttons
	 * enable. The chain stops if the dialog is no longer showing.
	 */
	private static void warnTick(final AlertDialog dialog, final Button yes,
			final Button no, final int left) {
		if (!dialog.isShowing()) {
			return;
		}
		if (left <= 0) {
			if (yes != null) {
				yes.setText(WARN_YES);
				yes.setEnabled(true);
			}
			if (no != null) {
				no.setEnabled(true);
			}
			return;
		}
		if (yes != null) {
			yes.setText(WARN_YES + "(" + left + ")");
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				warnTick(dialog, yes, no, left - 1);
			}
		}, 1000);
	}

	/** 改密钥警告框的"我已明白"点击:保存密钥 */
	private static class saveKeyClick implements DialogInterface.OnClickListener {
		/**
		 * Captured when the warning opens, so edits made afterwards are not the ones saved.
		 */
		private final String key;

		saveKeyClick(String key) {
			this.key = key;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			saveKey(key);
		}
	}

	/** 保存密钥(请求服务器) */
	private static void saveKey(final String key) {
		if (mNetIn) {
			Util.toastMsg("正在保存密钥,请稍后!", -3000);
			return;
		}
		// Set on the main thread before the worker starts, so a second click is refused right
		// away.
		mNetIn = true;
		final String uid = Util.getLoginUserID();
		final String mark = Ones.gcName;
		new Thread() {
			@Override
			public void run() {
				String result = "";
				try {
					result = new guagua().saveCustomPassKey(uid, mark, key);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				final String rs = result;
				// Only the exact reply "OK" counts as success; anything else, including null, is
				// shown in the toast.
				final boolean ok = (rs != null && rs.equals("OK"));
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Cleared even if the dialog is gone, so later saves are not blocked.
						mNetIn = false;
						if (scroll_yesno == null) {
							return;
						}
						// Only a null dialog stops this update; a dismissed dialog still gets the
						// mark, key and checkbox state applied.
						if (ok) {
							saveMark(true);
							Ones.mCustomPass = true;
							Ones.mCustomPassKey = key;
							mServerKey = key;
							refreshState();
							scroll_yesno.dismiss();
						} else {
							Util.toastMsg("密钥保存到服务器失败!\n" + rs,
									-6000);
						}
					}
				});
			}
		}.start();
	}


}
