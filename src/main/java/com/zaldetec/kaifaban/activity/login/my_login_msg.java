/*
 * Shows the signed-in user's profile from locally saved login data and sends taps on each row to
 * the matching edit screen. onCreate calls initView(true), which starts a portrait download and a
 * real-name status sync. Android then calls onResume, which redraws with initView(false) and
 * rebinds the listeners, so the list shows changes made on child screens. A new portrait goes
 * through pickImage, then beginCrop, then handleCrop, where it is compressed, shown and uploaded.
 * Background results come back through msgHandler, and a confirmation dialog starts a background
 * request that stops this account's running scripts.
 */
package com.zaldetec.kaifaban.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.user.upload_relname;
import com.zaldetec.kaifaban.activity.user.user_email;
import com.zaldetec.kaifaban.activity.user.user_modifyemail;
import com.zaldetec.kaifaban.activity.user.user_modifypass;
import com.zaldetec.kaifaban.activity.user.user_modifyphone;
import com.zaldetec.kaifaban.activity.user.user_nickname;
import com.zaldetec.kaifaban.activity.user.user_phone;
import com.zaldetec.kaifaban.activity.user.user_qq;
import com.zaldetec.kaifaban.activity.user.user_relname;
import com.zaldetec.kaifaban.activity.user.user_settingScriptLock;
import com.zaldetec.kaifaban.activity.user.user_terms;
import com.zaldetec.kaifaban.activity.user.user_zhifubao;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.develop.remote.BitmapHelper;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.kaifaban.guagua.shotscreen.ScreenShotUtil;
import com.zaldetec.kaifaban.tool.uri;
import com.zaldetec.kaifaban.view.RoundImageView;
import com.zaldetec.kaifaban.view.crop.Crop;

import java.io.File;

import net.bither.util.NativeUtil;

/**
 * 类说明：用户的资料信息
 */
public class my_login_msg extends Activity {

	/**
	 * Cache file that holds the shown portrait. initView sets it, so it stays empty until onCreate
	 * has run; beginCrop, handleCrop and msgHandler all read it.
	 */
	String portrait_path = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_msg);

		// The true flag allows network refreshes only on this first load, because onResume runs
		// right after and calls initView(false).
		initView(true);
		initEvent();
	}

	/**
	 * 加载用户资料
	 */
	private void initView(boolean is_down_portrait) {

		// Every value is read fresh from login_save on each call, so edits saved by child screens
		// show up on return without extra messaging.
		boolean haveportrait = login_save.getPortrait(this);
		String nicheng = login_save.getNickname(this);
		int id = login_save.getID(this);
		String qq = login_save.getQQ(this);
		String phone = login_save.getPhoneNum(this);
		int realid = login_save.getRealName(this);
		String zhifubao = login_save.getZhifubao(this);
		String email = login_save.getEmail(this);
		String scriptLock = login_save.getScriptLock(this);
		portrait_path = getExternalCacheDir() + "/portrait.jpg";

		// 显示已经下载的头像
		if (MyFileHoop.isExists(portrait_path)) {
			RoundImageView touxiang = (RoundImageView) findViewById(R.id.touxiang);
			touxiang.setImageBitmap(BitmapFactory.decodeFile(portrait_path));
		}

		// 启动下载新头像
		if (haveportrait == true && is_down_portrait) {
			// The trailing 1 is the tag msgHandler checks in arg1 to redraw the portrait when the
			// download completes.
			update_portrait.down_portrait(portrait_path, "" + id, msgHandler, 1);
		}
		TextView text_nicheng = (TextView) findViewById(R.id.text_nicheng);

		// An empty nickname, QQ or Alipay value shows "未设置" (not set); an empty phone or email
		// shows "未绑定" (not bound).
		if (nicheng.equals("")) {
			text_nicheng.setText("未设置");
		} else {
			text_nicheng.setText(nicheng);
		}
		((TextView) findViewById(R.id.text_id)).setText(id + "");

		TextView text_qq = (TextView) findViewById(R.id.text_qq);
		if (qq.equals("")) {
			text_qq.setText("未设置");
		} else {
			text_qq.setText(qq);
		}

		TextView text_phone = (TextView) findViewById(R.id.text_phone);
		if (phone.equals("")) {
			text_phone.setText("未绑定");
		} else {
			text_phone.setText(phone);
		}

		TextView text_email = (TextView) findViewById(R.id.text_email);
		if (email.equals("")) {
			text_email.setText("未绑定");
		} else {
			text_email.setText(email);
		}

		TextView text_realid = (TextView) findViewById(R.id.text_realname);

		// Status codes map 1 to verified, 2 to pending, 3 to under review and 4 to failed. Any
		// other value, including 0, shows unverified.
		if (realid == 1) {
			text_realid.setText("已认证");
		} else if (realid == 2) {
			text_realid.setText("待审核");
			// 同步一下当前状态
			if (is_down_portrait) {
				// Only the pending states 2 and 3 ask the server for the current status, and only
				// on the first load; the answer arrives in msgHandler with arg1 set to 2.
				upload_relname.getRelname(msgHandler);
			}

		} else if (realid == 3) {
			text_realid.setText("审核中");
			// 同步一下当前状态
			if (is_down_portrait) {
				upload_relname.getRelname(msgHandler);
			}
		} else if (realid == 4) {
			text_realid.setText("审核失败");
		} else {
			text_realid.setText("未认证");
		}

		TextView text_zhifubao = (TextView) findViewById(R.id.text_zhifubao);
		if (zhifubao.equals("")) {
			text_zhifubao.setText("未设置");
		} else {
			text_zhifubao.setText(zhifubao);
		}

		TextView text_scriptLock = (TextView) findViewById(R.id.text_scriptLock);
		// The lock counts as set only when the stored value is exactly "1"; null or any other
		// value shows unlocked.
		if (null != scriptLock && scriptLock.equals("1")) {
			text_scriptLock.setText("已加锁");
		} else {
			text_scriptLock.setText("未加锁");
		}
	}

	/**
	 * 绑定各项点击事件
	 */
	private void initEvent() {
		// 箭头返回
		Button back = (Button) findViewById(R.id.back);
		// initEvent runs again on every onResume. Each setOnClickListener call replaces the view's
		// earlier listener, so repeated binding does not stack handlers.
		back.setOnClickListener(new quitClick());

		// 退出登陆
		Button but_quit_login = (Button) findViewById(R.id.but_quit_login);
		but_quit_login.setOnClickListener(new quitLoginClick());
		findViewById(R.id.nickname).setOnClickListener(new nicknameClick());
		findViewById(R.id.qq).setOnClickListener(new qqClick());

		// 支付宝
		findViewById(R.id.zhifubao).setOnClickListener(new zhifubaoClick());

		// 修改密码按钮
		findViewById(R.id.modifypass).setOnClickListener(
				new modifypassClick());

		// 手机号
		findViewById(R.id.phone).setOnClickListener(new phoneClick());

		// 邮箱
		findViewById(R.id.email).setOnClickListener(new emailClick());

		// 头像
		findViewById(R.id.portrait).setOnClickListener(new portraitClick());

		// 实名认证
		findViewById(R.id.realname).setOnClickListener(new realClick());

		View scriptAudit = findViewById(R.id.scriptAudit);
		int loginid = login_save.getID(this);
		// Only login ID 2 sees the script-audit row; for every other account it is removed from
		// the layout with GONE.
		if (loginid == 2) {
			scriptAudit.setVisibility(View.VISIBLE);
			scriptAudit.setOnClickListener(new auditClick());
		} else {
			scriptAudit.setVisibility(View.GONE);
		}

		// 停止运行
		findViewById(R.id.rl_stopRun).setOnClickListener(new stopRunClick());

		// 脚本锁
		findViewById(R.id.scriptLock).setOnClickListener(new scriptLockClick());

	}

	/**
	 * 类说明：退出当前类
	 */
	class quitClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}

	}

	/**
	 * 类说明：退出当前登陆
	 */
	class quitLoginClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Login data is cleared before the screen closes, so the caller sees the logged-out
			// state.
			login_save.quitLogin(v.getContext());
			finish();
		}

	}

	/**
	 * 类说明：实名认证
	 */
	class realClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Status 0 opens the terms page first. Statuses 2 and 4 reopen the real-name form.
			// Statuses 1 and 3 do nothing on tap.
			int realid = login_save.getRealName(my_login_msg.this);
			if (realid == 0) {
				Intent intent = new Intent(v.getContext(), user_terms.class);
				v.getContext().startActivity(intent);
			} else if (realid == 1) {

			} else if (realid == 2) {
				Intent intent = new Intent(v.getContext(),
						user_relname.class);
				v.getContext().startActivity(intent);

			} else if (realid == 3) {
			} else if (realid == 4) {
				Intent intent = new Intent(v.getContext(),
						user_relname.class);
				v.getContext().startActivity(intent);
			}
		}

	}

	/**
	 * 类说明：邮箱
	 */
	class emailClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = login_save.getID(v.getContext());
			// Login ID 1 is barred from editing its profile. This handler, phone, password,
			// Alipay, QQ, nickname and portrait each toast and return at this point.
			if (id == 1) {
				Util.toastMsg("此账号不能修改邮箱号!", -3000);
				return;
			}
			String str_phone = login_save.getEmail(v.getContext());
			// With no email saved, the bind screen opens; with one saved, the change screen opens
			// instead. The phone row follows the same rule.
			if (str_phone.equals("")) {
				Intent intent = new Intent(v.getContext(), user_email.class);
				v.getContext().startActivity(intent);
			} else {
				Intent intent = new Intent(v.getContext(), user_modifyemail.class);
				v.getContext().startActivity(intent);
			}
		}

	}

	/**
	 * 类说明：手机号
	 */
	class phoneClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = login_save.getID(v.getContext());
			if (id == 1) {
				Util.toastMsg("此账号不能修改手机号!", -3000);
				return;
			}

			String str_phone = login_save.getPhoneNum(v.getContext());
			if (str_phone.equals("")) {
				Intent intent = new Intent(v.getContext(), user_phone.class);
				v.getContext().startActivity(intent);
			} else {
				Intent intent = new Intent(v.getContext(),
						user_modifyphone.class);
				v.getContext().startActivity(intent);
			}
		}

	}

	/**
	 * 类说明：停止运行脚本
	 */
	class stopRunClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Nothing is stopped until the user confirms. Both buttons close the dialog through
			// the static yesno_dialog.mDialog.
			yesno_dialog.messageBox(v.getContext(), "停止运行脚本提示?",
					"你是否要停止此账号所有正在运行中的脚本?\n\n包括一键玩以及所有打包登录此账号运行的脚本!", "确定",
					new okClick(), "取消", new noClick());
		}

		private class okClick implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				// The stop request is a network call, so it runs on a new thread and the dialog is
				// closed at once without waiting for it.
				new Thread(new stopThread()).start();
				yesno_dialog.mDialog.cancel();
			}

		}

		class stopThread extends Thread {
			@Override
			public void run() {
				Util.toastMsg("正在停止账号脚本的运行...", -5000);
				guagua gua = new guagua();
				String text = gua.stopRunInScript(Util.getLoginUserID(), login_save.getTokey(Ones.context));
				// A reply that starts with "错误" (error) is shown to the user as it is; any other
				// reply is treated as success.
				if (text.startsWith("错误")) {
					Util.toastMsg(text, -5000);
				} else {
					Util.toastMsg("当前账号运行的脚本已停止!", -5000);
				}
			}

		}

		private class noClick implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				yesno_dialog.mDialog.cancel();
			}

		}
	}

	/**
	 * 类说明：修改密码
	 */
	class modifypassClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = login_save.getID(v.getContext());
			if (id == 1) {
				Util.toastMsg("此账号不能修改密码!", -3000);
				return;
			}
			Intent intent = new Intent(v.getContext(),
					user_modifypass.class);
			v.getContext().startActivity(intent);
		}
	}

	/**
	 * 类说明：支付宝
	 */
	class zhifubaoClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = login_save.getID(v.getContext());
			if (id == 1) {
				Util.toastMsg("此账号不能设置支付宝!", -3000);
				return;
			}
			Intent intent = new Intent(v.getContext(), user_zhifubao.class);
			v.getContext().startActivity(intent);
		}
	}

	/**
	 * 类说明：QQ
	 */
	class qqClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = login_save.getID(v.getContext());
			if (id == 1) {
				Util.toastMsg("此账号不能设置QQ!", -3000);
				return;
			}
			Intent intent = new Intent(v.getContext(), user_qq.class);
			v.getContext().startActivity(intent);
		}
	}

	/**
	 * 类说明：昵称
	 */
	class nicknameClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = login_save.getID(v.getContext());
			if (id == 1) {
				Util.toastMsg("此账号不能设置昵称!", -3000);
				return;
			}
			Intent intent = new Intent(v.getContext(), user_nickname.class);
			v.getContext().startActivity(intent);
		}
	}

	/**
	 * 类说明：头像
	 */
	class portraitClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = login_save.getID(v.getContext());
			if (id == 1) {
				Util.toastMsg("此账号不能设置头像!", -3000);
				return;
			}
			// 开始选择头像
			Crop.pickImage(my_login_msg.this);

		}
	}

	/**
	 * 类说明：脚本审核
	 */
	class auditClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Here scriptAudit refers to the class of that name, not the local view in initEvent,
			// and it receives this activity.
			scriptAudit.messageBox(my_login_msg.this);

		}
	}

	/**
	 * 开始截取图片
	 */
	private void beginCrop(Uri source) {

		// The picked content URI is turned into a file path, then re-encoded at quality 80 into
		// portrait1.jpg in the cache. The cropper reads that copy, not the original.
		String path = uri.getRealFilePath(this, source);
		System.out.println("-----------path:" + path);

		// 先将用户选中的图片转变成png
		BitmapHelper.BmpToPng(path, getExternalCacheDir() + "/portrait1.jpg",
				80);

		System.out.println("--------Uri:" + source);
		// The crop writes its square result straight over portrait_path, the same file initView
		// and msgHandler display.
		Uri destination = Uri.fromFile(new File(portrait_path));
		Crop.of(Uri.fromFile(new File(getExternalCacheDir() + "/portrait1.jpg")), destination).asSquare().start(
				this);
	}

	/**
	 * 用户截取图片后的事件
	 */
	private void handleCrop(int resultCode, Intent result) {
		// Any result other than OK or 404, such as a cancel, leaves the current portrait as it is.
		if (resultCode == RESULT_OK) {
			Uri croped = Crop.getOutput(result);
            // The first six characters of the output URI string are dropped, and the rest is used
            // as a plain file path by compressImage and the upload.
            String link = croped.toString().substring(6);

			System.out.println("-----------:" + link);

			RoundImageView touxiang = (RoundImageView) findViewById(R.id.touxiang);
			
			// Compression has to finish before the bitmap is decoded for display and before the
			// upload, so both use the smaller file.
			compressImage(Uri.parse(link));

			// The decoded file is shown, then upload_portrait sends the file at link.
			touxiang.setImageBitmap(BitmapFactory.decodeFile(portrait_path));

			// 上传新头像
			update_portrait.upload_portrait(link);

		} else if (resultCode == 404) {
			// A result code of 404 makes Crop.getError read the failure from the intent, and its
			// message is shown.
			Toast.makeText(this, Crop.getError(result).getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	// 头像压缩
	public void compressImage(Uri uri) {
		// The image is decoded from the path and then written back to the same path by NativeUtil,
		// so the file is overwritten in place.
		File file = new File(uri.toString());
		Bitmap smallBitmap = BitmapFactory.decodeFile(uri.toString());
		NativeUtil.compressBitmapForPhoto(smallBitmap, file.getAbsolutePath());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		// Code 9162 with OK starts the crop with the picked URI. Code 6709 passes every result
		// code to handleCrop, so its failure branch is reached. Code 10 is passed on to
		// ScreenShotUtil.
		if (requestCode == 9162 && resultCode == RESULT_OK) {
			beginCrop(result.getData());
		} else if (requestCode == 6709) {
			handleCrop(resultCode, result);
		} else if (requestCode == 10) {
			ScreenShotUtil.activityResult(this, requestCode, resultCode, result);
		}
	}

	/**
	 * 作用：处理头像下载完成和实名认证状态的回调
	 */
	private final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// arg1 selects the event: 1 means the portrait download finished, and 2 means a
			// real-name status reply with the code in arg2.
			if (msg.arg1 == 1) {
				// 显示已经下载的头像
				RoundImageView touxiang = (RoundImageView) findViewById(R.id.touxiang);
				System.out.println("-----------:" + portrait_path);
				touxiang.setImageBitmap(BitmapFactory.decodeFile(portrait_path));
			} else if (msg.arg1 == 2) {

				TextView text_realid = (TextView) findViewById(R.id.text_realname);
				// The same code-to-label mapping as initView is used here so the row updates in
				// place.
				int realid = msg.arg2;
				if (realid == 1) {
					text_realid.setText("已认证");
				} else if (realid == 2) {
					text_realid.setText("待审核");
				} else if (realid == 3) {
					text_realid.setText("审核中");
				} else if (realid == 4) {
					text_realid.setText("审核失败");
				} else {
					text_realid.setText("未认证");
				}

				int localid = login_save.getRealName(my_login_msg.this);
				// Only a positive status that differs from the saved one is written back. A reply
				// of 0 or less never clears a saved status.
				if (realid > 0) {
					if (realid != localid) {
						login_save
								.setRealName(my_login_msg.this, realid);
					}
				}
			}

		}
	};

	/**
	 * 类说明：脚本锁
	 */
	class scriptLockClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A bound phone number is required before the script-lock screen can open; otherwise
			// only a toast appears.
			String phoneStr = login_save.getPhoneNum(v.getContext());
			if (phoneStr.equals("")) {
				Util.toastMsg("必须绑定手机号,才可以设置脚本锁!", -3000);
			} else {
				Intent intent = new Intent(v.getContext(), user_settingScriptLock.class);
				v.getContext().startActivity(intent);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The false flag redraws from saved data without starting another download or status
		// request each time the screen returns to the front.
		initView(false);
		initEvent();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}
}
