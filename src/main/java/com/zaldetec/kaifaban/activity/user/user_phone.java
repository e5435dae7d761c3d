/*
 * Lets the user bind a new phone number: request an SMS code, then submit the number with that
 * code. smsClick accepts only an 11-character number, drops its own listener, and starts two
 * workers: one posts a once-per-second countdown, the other calls guagua.sendBindSms. okClick also
 * needs a 6-character code, then a worker calls guagua.modifyPhoneNum with the user ID from
 * login_save. Each listener owns a Handler made on the UI thread, which turns worker results into
 * toasts and button changes and, on success, saves the number and closes the screen.
 */
package com.zaldetec.kaifaban.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.guagua;

public class user_phone extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_msg_phone);
		initView();
	}
	private void initView()
	{
		((Button)findViewById(R.id.back)).setOnClickListener(new quitClick());
		((Button)findViewById(R.id.sendPhoneSms)).setOnClickListener(new smsClick());
		((Button)findViewById(R.id.but_ok)).setOnClickListener(new okClick());
		
		
	}
	class quitClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	class smsClick implements View.OnClickListener{
		/**
		 * State shared by onClick, the two worker threads and msgHandler: but and phoneNum are set
		 * in onClick before the workers start, and the workers and the handler read them
		 * afterwards.
		 */
		private int time=60;
		private String phoneNum="";
		private Button but;
		class time_thread extends Thread{
			@Override
			public void run() {
				// With time at 60 this posts arg2 values 60, 59, ... 1, one per second, so the
				// label counts down over about a minute before the arg1 2 message follows.
				for(int i=0;i<time;i++)
				{
					Message m=msgHandler.obtainMessage();
					m.arg1=1;
					m.arg2=(time-i);
					msgHandler.sendMessage(m);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Message m=msgHandler.obtainMessage();
				m.arg1=2;
				msgHandler.sendMessage(m);
			}
		}
		class send_thread extends Thread{
			@Override
			public void run() {
				guagua g=new guagua();
				// The returned int is passed on unchanged in arg2; msgHandler gives 1, 0 and -1 to
				// -6 their own toasts and any other value a generic error.
				int ret=g.sendBindSms(phoneNum);
				Message m=msgHandler.obtainMessage();
				m.arg1=3;
				m.arg2=ret;
				msgHandler.sendMessage(m);
			}
		}
		/**
		 * Built when smsClick is constructed in initView on the UI thread, so it runs on the main
		 * looper and can change but even though the messages come from worker threads.
		 */
		private final Handler msgHandler=new Handler(){
			@Override
			public void handleMessage(Message msg){
				if(msg.arg1==1)//重试的时间倒数
				{
					but.setText(""+msg.arg2+"秒后可重试");
					
				}
				else if(msg.arg1==2)
				{
					//让按钮可用
					but.setOnClickListener(new smsClick());
					but.setText("获取验证码");
				}
				else if(msg.arg1==3)
				{
					int ret=msg.arg2;
					if(ret==1)
						Toast.makeText(user_phone.this, "信息已发送成功!", Toast.LENGTH_LONG).show();
					else if(ret==0)
						Toast.makeText(user_phone.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
					else if(ret==-1)
						Toast.makeText(user_phone.this, "网络参数错误!", Toast.LENGTH_LONG).show();
					else if(ret==-2)
						Toast.makeText(user_phone.this, "这个手机号当天发送次数已达上限!", Toast.LENGTH_LONG).show();
					else if(ret==-3)
						Toast.makeText(user_phone.this, "这个IP当天发送次数已达上限!", Toast.LENGTH_LONG).show();
					else if(ret==-4)
						Toast.makeText(user_phone.this, "未知的服务器验证错误!", Toast.LENGTH_LONG).show();
					else if(ret==-5)
						Toast.makeText(user_phone.this, "短信中心错误!", Toast.LENGTH_LONG).show();
					else if(ret==-6)
						Toast.makeText(user_phone.this, "这个手机号已经绑定过一键玩帐号!", Toast.LENGTH_LONG).show();
					else 
						Toast.makeText(user_phone.this, "发送短信,遇到未知错误!", Toast.LENGTH_LONG).show();
				}
			}  
		};
		@Override
		public void onClick(View v) {
			but=(Button) v;
			phoneNum=((EditText)findViewById(R.id.edit_phonenum)).getText().toString();
			if(phoneNum.length()!=11)
			{
				Toast.makeText(v.getContext(), "请输入正确的手机号!", Toast.LENGTH_LONG).show();
			}
			else {
				// Removing the listener blocks repeat sends until the countdown's last message
				// installs a fresh smsClick, which starts again with time 60 and an empty
				// phoneNum; the countdown runs whatever the send result.
				but.setOnClickListener(null);
				new Thread(new time_thread()).start();
				new Thread(new send_thread()).start();
			}
		}
	}

	class okClick implements View.OnClickListener{
		private String phoneNum="";
		private String randomCode;
		private final Handler msgHandler=new Handler(){
			@Override
			public void handleMessage(Message msg){
				if(msg.arg1==1) //修改手机
				{
					int ret=msg.arg2;
					if(ret==1)
					{
						Toast.makeText(user_phone.this, "修改成功!", Toast.LENGTH_LONG).show();
						// The number is saved locally only after the server returns 1, and
						// finish() then closes the screen, so a failed attempt keeps the entered
						// values for another try.
						login_save.setPhoneNum(user_phone.this, phoneNum);
						finish();
					}
					else if(ret==0)
						Toast.makeText(user_phone.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
					else if(ret==-1)
						Toast.makeText(user_phone.this, "网络参数错误!", Toast.LENGTH_LONG).show();
					else if(ret==-2)
						Toast.makeText(user_phone.this, "用户ID格式错误!", Toast.LENGTH_LONG).show();
					else if(ret==-3)
						Toast.makeText(user_phone.this, "不正确的手机验证码!", Toast.LENGTH_LONG).show();
					else if(ret==-4)
						Toast.makeText(user_phone.this, "没有这个用户!", Toast.LENGTH_LONG).show();
					else if(ret==-5)
						Toast.makeText(user_phone.this, "存取数据库异常!", Toast.LENGTH_LONG).show();
					else if(ret==-6)
						Toast.makeText(user_phone.this, "这个用户ID已经绑定过手机号!", Toast.LENGTH_LONG).show();
					else 
						Toast.makeText(user_phone.this, "设置手机号,遇到未知错误!", Toast.LENGTH_LONG).show();
				}
			} 
		};
		class change_thread extends Thread{
			@Override
			public void run() {
				guagua g=new guagua();
				int ret=g.modifyPhoneNum(login_save.getID(user_phone.this), phoneNum, randomCode);
				Message m=msgHandler.obtainMessage();
				m.arg1=1;
				m.arg2=ret;
				msgHandler.sendMessage(m);
			}
		}
		@Override
		public void onClick(View v) {
			phoneNum=((EditText)findViewById(R.id.edit_phonenum)).getText().toString();
			if(phoneNum.length()!=11)
			{
				Toast.makeText(v.getContext(), "请输入正确的手机号!", Toast.LENGTH_LONG).show();
				return;
			}
			randomCode=((EditText)findViewById(R.id.edit_randomCode)).getText().toString();
			if(randomCode.length()!=6)
			{
				Toast.makeText(user_phone.this, "输入的手机验证码不正确!", Toast.LENGTH_LONG).show();
			}
			else {
				new Thread(new change_thread()).start();
			}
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
}
