/*
 * Binds an email address to the account in two steps: smsClick asks the backend to send a
 * verification code to the typed address and runs a 60 second countdown on the button, and okClick
 * submits the address with the six-character code. Each listener owns its own Handler, created on
 * the main thread, which turns worker-thread results into button text or toasts. A successful
 * change saves the email locally and closes the screen.
 */
package com.zaldetec.kaifaban.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.guagua;

/**
 * @Description 绑定邮箱号
 */
public class user_email extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_msg_email);
		initView();
	}

	private void initView() {
		((Button)findViewById(R.id.back)).setOnClickListener(new quitClick());
		((Button)findViewById(R.id.sendPhoneSms)).setOnClickListener(new smsClick());//发送验证码
		((Button)findViewById(R.id.but_ok)).setOnClickListener(new okClick());//确定,提交邮箱号和验证码
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/** 退出绑定邮箱页面 */
	class quitClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			user_email.this.finish();
		}
	}
	
	/** 发送校验码 */
	class smsClick implements OnClickListener{
		private Button but;
		/**
		 * Seconds of countdown; the button shows one value per second from this down to 1.
		 */
		private int time=60;
		private String phoneNum="";
		@Override
		public void onClick(View v) {
			but=(Button)v;
			phoneNum=((EditText)findViewById(R.id.edit_phonenum)).getText().toString();
			// The only address check is the presence of "@".
			if(phoneNum.indexOf("@")==-1){
				Toast.makeText(v.getContext(), "请输入正确的邮箱号!", Toast.LENGTH_LONG).show();
				return;
			}
			// Removing the listener blocks repeat sends until the countdown ends and a fresh
			// smsClick is attached.
			but.setOnClickListener(null);
			new Thread(new time_thread()).start();
			new Thread(new send_thread()).start();
		}
		
		class time_thread extends Thread{
			public void run() {
				// With time 60, i runs 0 to 59, so arg2 goes 60, 59, ... 1 about a second apart,
				// followed by one arg1 2 message.
				for(int i=0;i<time;i++){
					Message msg=msgHandler.obtainMessage();
					msg.arg1=1;
					msg.arg2=time-i;
					msgHandler.sendMessage(msg);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Message msg=msgHandler.obtainMessage();
				msg.arg1=2;
				msgHandler.sendMessage(msg);
			}
		}
		class send_thread extends Thread{
			public void run() {
				guagua gua=new guagua();
				String fh=gua.sendBindEmailSms(phoneNum);
				Message msg=msgHandler.obtainMessage();
				msg.arg1=3;
				msg.obj=fh;
				msgHandler.sendMessage(msg);
			}
		}
		/**
		 * arg1 1 updates the countdown text, 2 restores the button with a new smsClick whose
		 * fields start fresh, and 3 carries the send reply in obj.
		 */
		private final Handler msgHandler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(msg.arg1==1){
					but.setText(msg.arg2+"秒后可重试");
				}else if(msg.arg1==2){
					but.setOnClickListener(new smsClick());
					but.setText("获取验证码");
				}else if(msg.arg1==3){
					String str=(String) msg.obj;
					// Replies starting with the error prefix are shown as is; any other reply
					// counts as sent.
					if(str.startsWith("错误")){
						Toast.makeText(user_email.this, str, Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(user_email.this, "信息已发送成功!", Toast.LENGTH_LONG).show();
					}
				}
			}
		};
	}
	
	class okClick implements OnClickListener{
		private String phoneNum="";
		String randomCode;
		@Override
		public void onClick(View v) {
			phoneNum=((EditText)findViewById(R.id.edit_phonenum)).getText().toString();
			if(phoneNum.indexOf("@")==-1){
				Toast.makeText(v.getContext(), "请输入正确的邮箱号!", Toast.LENGTH_LONG).show();
				return;
			}
			randomCode=((EditText)findViewById(R.id.edit_randomCode)).getText().toString();
			// The code must be exactly six characters; its content is not checked here.
			if(randomCode.length()!=6){
				Toast.makeText(user_email.this, "输入的手机验证码不正确!", Toast.LENGTH_LONG).show();
				return;
			}
			new Thread(new change_thread()).start();
		}
		
		class change_thread extends Thread{
			public void run() {
				guagua gua=new guagua();
				// Sends the account ID, the typed email and the code; the reply returns in obj
				// with arg1 1 to this listener's own handler.
				String fh=gua.modifyEmail(login_save.getID(user_email.this),phoneNum,randomCode);
				Message msg=msgHandler.obtainMessage();
				msg.arg1=1;
				msg.obj=fh;
				msgHandler.sendMessage(msg);
			}
		}
		private final Handler msgHandler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(msg.arg1==1){
					String str=(String) msg.obj;
					if(str.startsWith("错误")){
						Toast.makeText(user_email.this, str, Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(user_email.this, "修改成功!", Toast.LENGTH_LONG).show();
						// Only a non-error reply saves the new email locally and closes the
						// screen.
						login_save.setEmail(user_email.this,phoneNum);
						user_email.this.finish();
					}
				}
			}
		};
	}

}
