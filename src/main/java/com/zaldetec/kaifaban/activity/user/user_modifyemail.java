/*
 * First step of changing the bound email: the current address is prefilled from local storage,
 * smsClick sends a verification code to whatever address is in the field with a 60 second
 * countdown, and okClick checks the code against the stored address. A non-error reply opens
 * user_email to enter the new address and closes this screen. Each listener has its own
 * main-thread Handler fed by worker threads through arg1 codes.
 */
package com.zaldetec.kaifaban.activity.user;

import android.app.Activity;
import android.content.Intent;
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
 * @Description 修改邮箱号-验证界面
 */
public class user_modifyemail extends Activity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_msg_modify_email);
		initView();
	}

	/** 初始化 */
	private void initView() {
		((Button)findViewById(R.id.back)).setOnClickListener(new quitClick());
		((Button)findViewById(R.id.but_ok)).setOnClickListener(new okClick());
		((Button)findViewById(R.id.sendPhoneSms)).setOnClickListener(new smsClick());//发送验证码
		// The field is filled only when a stored email exists and is not empty; otherwise it keeps
		// its layout content.
		String email=login_save.getEmail(this);
		if(email!=null){
			if(!email.equals(""))((EditText)findViewById(R.id.edit_phonenum)).setText(email);
		}
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/** 退出邮箱验证 */
	class quitClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			user_modifyemail.this.finish();
		}
	}
	
	/** 验证 */
	class okClick implements OnClickListener{
		String randomCode;
		@Override
		public void onClick(View v) {
			randomCode=((EditText)findViewById(R.id.edit_randomCode)).getText().toString();
			// Only the length is checked here; six characters are required.
			if(randomCode.length()!=6){
				Toast.makeText(user_modifyemail.this, "验证码格式不正确!", Toast.LENGTH_LONG).show();
				return;
			}
			new Thread(new modify_thread()).start();
		}
		
		class modify_thread extends Thread{
			public void run() {
				guagua gua=new guagua();
				// The stored email is sent, not the field text, so editing the field changes where
				// the code goes but not which address is checked.
				String fh=gua.modifyEmail(login_save.getID(user_modifyemail.this),login_save.getEmail(user_modifyemail.this),randomCode);
				Message msg=msgHandler.obtainMessage();
				msg.arg1=1;
				msg.obj=fh;
				msgHandler.sendMessage(msg);
			}
		}
		/**
		 * arg1 1 carries the server reply in obj; replies starting with the error prefix are
		 * toasted as is.
		 */
		private final Handler msgHandler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(msg.arg1==1){
					String str=(String) msg.obj;
					if(str.startsWith("错误")){
						Toast.makeText(user_modifyemail.this, str, Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(user_modifyemail.this, "验证成功!", Toast.LENGTH_LONG).show();
						// Success moves on to user_email, which binds the new address.
						Intent mIntent =new Intent(user_modifyemail.this,user_email.class);
			        	startActivity(mIntent);
			        	user_modifyemail.this.finish();
					}
				}
			}
		};
	}
	
	/** 发送校验码 */
	class smsClick implements OnClickListener{
		private Button but;
		private int time=60;
		private String phoneNum="";
		@Override
		public void onClick(View v) {
			but=(Button)v;
			phoneNum=((EditText)findViewById(R.id.edit_phonenum)).getText().toString();
			// The same "@" check as in user_email guards the send, with no further format check.
			if(phoneNum.indexOf("@")==-1){
				Toast.makeText(v.getContext(), "请输入正确的邮箱号!", Toast.LENGTH_LONG).show();
				return;
			}
			// Clearing the listener blocks repeat sends until arg1 2 installs a fresh smsClick.
			but.setOnClickListener(null);
			new Thread(new time_thread()).start();
			new Thread(new send_thread()).start();
		}
		
		class time_thread extends Thread{
			public void run() {
				// With time 60 the button shows 60 down to 1, one step per second, then resets.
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
				// Uses the same send call as the binding screen; the reply comes back with arg1 3.
				String fh=gua.sendBindEmailSms(phoneNum);
				Message msg=msgHandler.obtainMessage();
				msg.arg1=3;
				msg.obj=fh;
				msgHandler.sendMessage(msg);
			}
		}
		/**
		 * arg1 1 updates the countdown text, 2 restores the listener and label, 3 reports the send
		 * result.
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
					if(str.startsWith("错误")){
						Toast.makeText(user_modifyemail.this, str, Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(user_modifyemail.this, "信息已发送成功!", Toast.LENGTH_LONG).show();
					}
				}
			}
		};
	}

}
