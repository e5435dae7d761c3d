/*
 * Resets a forgotten login password using a code sent by email. The send-code button starts two
 * worker threads, a 60-second countdown and the code request, and both report back through the
 * listener's own Handler using arg1 codes. The confirm button checks the email, user name, code
 * and password, then a worker thread calls emailModifyPass. A reply starting with "OK=" makes the
 * handler take the user name from it and start a login thread. A successful login is saved through
 * login_save and the activity finishes.
 */
package com.zaldetec.kaifaban.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;

/**
 * 我的页面-登录--邮箱找回登录密码
 */
public class my_login_email_forget_pass extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login_email_forget_pass);
		// initView must run after setContentView, because findViewById looks up the buttons in the
		// layout inflated there.
		this.initView();
	}

	/**
	 * Each button gets its own listener instance, so the countdown state in smsClick and the form
	 * values in okClick are not shared.
	 */
	private void initView() {
		findViewById(R.id.back).setOnClickListener(new quitClick());
		findViewById(R.id.sendPhoneSms).setOnClickListener(new smsClick());
		findViewById(R.id.but_ok).setOnClickListener(new okClick());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	class quitClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			my_login_email_forget_pass.this.finish();
		}
	};

	/**
	 * Keeps the clicked button and the email read at click time, which its threads and its handler
	 * share; the countdown length is fixed at 60.
	 */
	class smsClick implements View.OnClickListener {
		private Button but;
		private int time = 60;
		private String phoneNum = "";

		@Override
		public void onClick(View v) {
			// The button is kept so the handler can later change its text and give it a listener
			// again.
			this.but = (Button) v;
			EditText editText = (EditText) my_login_email_forget_pass.this
					.findViewById(R.id.edit_phonenum);
			this.phoneNum = editText.getText().toString();
			// Only the presence of "@" is checked, so "a@b" passes; on failure the listener stays
			// attached and the user can click again.
			if (this.phoneNum.indexOf("@") == -1) {
				Toast.makeText(v.getContext(), "请输入正确的邮箱号!",
						Toast.LENGTH_LONG).show();
				return;
			}

			// 禁止重复点击
			this.but.setOnClickListener(null);
			// Both threads run in parallel, so the button comes back after the 60 seconds whether
			// or not the send has finished.
			new Thread(new time_thread()).start();
			new Thread(new send_thread()).start();
		}

		/**
		 * The Handler is created with this listener on the UI thread, so handleMessage may update
		 * views; arg1 1 is a countdown tick, 2 ends the countdown and 3 carries the send result in
		 * obj.
		 */
		private final Handler msgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 更新秒数
				if (msg.arg1 == 1) {
					smsClick.this.but.setText(msg.arg2 + "秒后可重试");
					// 恢复点击
				} else if (msg.arg1 == 2) {
					// A fresh smsClick restores clicking; its button and email are filled in again
					// on its next click.
					smsClick.this.but.setOnClickListener(new smsClick());
					smsClick.this.but.setText("获取验证码");
					// 处理验证码发送结果
				} else if (msg.arg1 == 3) {
					String res = (String) msg.obj;
					// A reply starting with "错误" is shown as it is; any other string counts as
					// success.
					if (!res.startsWith("错误")) {
						Toast.makeText(my_login_email_forget_pass.this,
								"信息已发送成功!", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(my_login_email_forget_pass.this, res,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		};

		/**
		 * With time = 60, arg2 runs 60, 59, ... 1, one second apart, and then arg1 = 2 ends it; an
		 * interrupt only prints the stack trace and the loop goes on.
		 */
		class time_thread extends Thread {
			@Override
			public void run() {
				// 倒计时
				for (int i = 0; i < smsClick.this.time; i++) {
					// 发送消息给主线程
					Message msg = smsClick.this.msgHandler.obtainMessage();
					msg.arg1 = 1;
					msg.arg2 = smsClick.this.time - i;
					smsClick.this.msgHandler.sendMessage(msg);
					// 线程休眠
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// 倒计时结束
				Message msg = smsClick.this.msgHandler.obtainMessage();
				msg.arg1 = 2;
				smsClick.this.msgHandler.sendMessage(msg);
			}
		}

		;

		class send_thread extends Thread {
			@Override
			public void run() {
				String res = new guagua().sendBindEmailSms(smsClick.this.phoneNum);

				Message msg = smsClick.this.msgHandler.obtainMessage();
				msg.arg1 = 3;
				msg.obj = res;
				smsClick.this.msgHandler.sendMessage(msg);
			}
		}

		;
	}

	;

	/**
	 * The fields are filled on each click and then read by the worker threads and the handler;
	 * userName is later replaced by the name in the server's reply.
	 */
	class okClick implements View.OnClickListener {
		String phoneNum, randomCode, pass, userName;

		@Override
		public void onClick(View v) {
			EditText editText;
			editText = (EditText) my_login_email_forget_pass.this
					.findViewById(R.id.edit_phonenum);
			phoneNum = editText.getText().toString();
			editText = (EditText) my_login_email_forget_pass.this
					.findViewById(R.id.edit_randomCode);
			randomCode = editText.getText().toString();
			editText = (EditText) my_login_email_forget_pass.this
					.findViewById(R.id.edit_pass);
			pass = editText.getText().toString();
			editText = (EditText) my_login_email_forget_pass.this
					.findViewById(R.id.edit_username);
			userName = editText.getText().toString();
			// 判断邮箱
			if (this.phoneNum.indexOf("@") == -1) {
				Toast.makeText(v.getContext(), "请输入正确的邮箱号!",
						Toast.LENGTH_LONG).show();
				return;
			}
			// 判断用户名
			if (userName.length() < 6) {
				Toast.makeText(v.getContext(), "请输入正确的用户名!",
						Toast.LENGTH_LONG).show();
				return;
			}

			// 判断验证码
			if (!Util.isAllNum(this.randomCode) || this.randomCode.length() != 6) {
				Toast.makeText(v.getContext(), "请输入正确的邮箱验证码!",
						Toast.LENGTH_LONG).show();
				return;
			}
			// 判断密码
			if (!Util.isPassStr(this.pass)) {
				Toast.makeText(v.getContext(), "密码格式不正确!", Toast.LENGTH_LONG)
						.show();
				return;
			}
			new Thread(new modify_thread()).start();
		}

		/**
		 * Sends the user name, email, code and new password, and posts the String reply with arg1
		 * = 1.
		 */
		class modify_thread extends Thread {
			@Override
			public void run() {
				String res = new guagua().emailModifyPass(okClick.this.userName, okClick.this.phoneNum,
						okClick.this.randomCode, okClick.this.pass);

				Message msg = okClick.this.msgHandler.obtainMessage();
				msg.arg1 = 1;
				msg.obj = res;
				okClick.this.msgHandler.sendMessage(msg);
			}
		}

		/**
		 * Started only after an "OK=" reply, so it logs in with the name taken from that reply and
		 * the new password; posts with arg1 = 2.
		 */
		class login_thread extends Thread {
			@Override
			public void run() {
				String res = new guagua().loginUser(okClick.this.userName, okClick.this.pass);

				Message msg = okClick.this.msgHandler.obtainMessage();
				msg.arg1 = 2;
				msg.obj = res;
				okClick.this.msgHandler.sendMessage(msg);
			}
		}

		private final Handler msgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 处理修改密码结果
				if (msg.arg1 == 1) {
					String res = (String) msg.obj;
					// A null or empty reply is reported as a network failure.
					if (res != null && !res.equals("")) {

						if (res.startsWith("OK=")) {
							// "OK=" is three characters long, so "OK=abc123" gives "abc123"; this
							// is stored before the login thread that reads it is started.
							okClick.this.userName = res.substring(3);
							Toast.makeText(
									my_login_email_forget_pass.this,
									okClick.this.userName + "设置新密码成功!",
									Toast.LENGTH_LONG).show();
							new Thread(new login_thread()).start();
						} else if (res.equals("ERR")) {
							Toast.makeText(my_login_email_forget_pass.this,
									"网络参数错误!", Toast.LENGTH_LONG).show();

						} else if (res.equals("ERR-2")) {
							Toast.makeText(my_login_email_forget_pass.this,
									"没有这个用户名!", Toast.LENGTH_LONG).show();

						} else if (res.equals("ERR-3")) {
							Toast.makeText(my_login_email_forget_pass.this,
									"验证码错误!", Toast.LENGTH_LONG).show();

						} else if (res.equals("ERR-4")) {
							Toast.makeText(my_login_email_forget_pass.this,
									"没有这个用户名!", Toast.LENGTH_LONG).show();
						} else if (res.equals("ERR-5")) {
							Toast.makeText(my_login_email_forget_pass.this,
									"修改失败,存取数据库时异常!", Toast.LENGTH_LONG).show();
						} else if (res.equals("ERR-6")) {
							Toast.makeText(my_login_email_forget_pass.this,
									"用户名和绑定邮箱信息不匹配!", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(my_login_email_forget_pass.this,
									"找回密码失败,遇到未知错误!", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(my_login_email_forget_pass.this,
								"网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
					}
					// 处理登陆结果
				} else if (msg.arg1 == 2) {
					String res = (String) msg.obj;
					// 判断
					if (res != null && !res.equals("")) {
						// 处理错误信息
						if (res.startsWith("ERR")) {
							if (res.equals("ERR")) {
								Toast.makeText(my_login_email_forget_pass.this,
										"网络参数错误!", Toast.LENGTH_LONG).show();
							} else if (res.equals("ERR-2")) {
								Toast.makeText(my_login_email_forget_pass.this,
										"没有这个用户名!", Toast.LENGTH_LONG).show();
							} else if (res.equals("ERR-3")) {
								Toast.makeText(my_login_email_forget_pass.this,
										"用户名或者密码错误!", Toast.LENGTH_LONG)
										.show();
							} else if (res.equals("ERR-4")) {
								Toast.makeText(my_login_email_forget_pass.this,
										"帐号被锁定,请联系管理!", Toast.LENGTH_LONG)
										.show();
							} else {
								Toast.makeText(my_login_email_forget_pass.this,
										"错误:" + res.substring(4),
										Toast.LENGTH_LONG).show();
							}
						} else if (res.startsWith("错误")) {
							Toast.makeText(my_login_email_forget_pass.this, res,
									Toast.LENGTH_LONG).show();
						} else {
							// 登录成功,保存登录信息
							login_save.saveLoginMsg(my_login_email_forget_pass.this,
									res);
							my_login_email_forget_pass.this.finish();
						}
					} else {
						Toast.makeText(my_login_email_forget_pass.this,
								"网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
					}
				}
			}
		};
	}

	;
}
