/*
 * Runs a two-step phone check before the user reaches the script lock screen. Tapping the SMS
 * button checks the phone number, locks the button for a 60-second countdown and asks the server
 * to text a code. Tapping OK checks the entered code against the server for the stored user ID and
 * phone number. Worker threads make the network calls and post results as Message arg1/arg2 pairs
 * to Handlers, which update views and show toasts. On a successful check the screen opens
 * user_ScriptLock and closes itself.
 */
package com.zaldetec.kaifaban.activity.user;

import android.app.Activity;
import android.content.Intent;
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

public class user_settingScriptLock 
extends Activity 
{
	
	/**
	 * Number used for both server calls: initView fills it from local storage and smsClick
	 * overwrites it with the edit box text, so okClick checks against whichever was set last, not
	 * always what is typed now.
	 */
	private String phoneNum = "";
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	
		//从指定xml屏显示
		setContentView(R.layout.activity_user_msg_script_lock);
		initView();
		
	}
	
	private void initView()
	{
		((Button)this.findViewById(R.id.back)).setOnClickListener(new quitClick());
		((Button)this.findViewById(R.id.but_ok)).setOnClickListener(new okClick());
		((Button)this.findViewById(R.id.sendPhoneSms)).setOnClickListener(new smsClick());
		
		//从本地存储获取手机号码
		this.phoneNum = login_save.getPhoneNum(user_settingScriptLock.this);
				
		// Leave the edit box untouched when nothing is stored.
		if(this.phoneNum != null && !this.phoneNum.equals("") )
		{
			((EditText)this.findViewById(R.id.edit_phonenum)).setText(this.phoneNum);			
		}
				
	}
	
	protected void onResume() 
	{
		super.onResume();
	}
	protected void onPause() 
	{
		super.onPause();
	}
	
	class quitClick implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			user_settingScriptLock.this.finish();	
		}
	}
	
	class okClick implements View.OnClickListener
	{
		/**
		 * Kept on the listener so modify_thread and the success branch both read the value
		 * captured at the click.
		 */
		String randomCode;
		@Override
		public void onClick(View v)
		{
			//获取输入框的值
			this.randomCode = ((EditText)user_settingScriptLock.this.findViewById(R.id.edit_randomCode)).getText().toString();
			
			// Only the length is checked: "12345" gets the toast, while any six characters,
			// letters included, go to the server.
			if(this.randomCode.length() != 6)
			{
				Toast.makeText(user_settingScriptLock.this, "验证码格式不正确!", Toast.LENGTH_LONG).show();			
			}
			else
			{
				//开始一个线程，向服务器校验短信验证码
				new Thread(new modify_thread()).start();
			}
		
				
		}
		
		class modify_thread extends Thread
		{
			public void run()
			{
				guagua api = new guagua();
				
				//校验短信验证码
				int flag = api.checkSms(login_save.getID(user_settingScriptLock.this),		//获取本地用户ID
										phoneNum,						//发送验证码的手机号码
										randomCode);																//输入的验证码
						
				//数字传递
				Message m = msgHandler.obtainMessage();
				// The handler acts only on tag 1; arg2 carries the raw checkSms result code.
				m.arg1 = 1;		//第一个数字，控制信息
				m.arg2 = flag;	//第二个数字，执行结果代码 
				msgHandler.sendMessage(m);
						
			}
				
		}
		
			
		/**
		 * A Handler built without a Looper binds to the thread that creates it, here the UI thread
		 * running initView, so handleMessage may touch views while the network call runs on the
		 * worker.
		 */
		private final Handler msgHandler = new Handler() 
		{	
			//接收handler的数据，并更新UI
			public void handleMessage(Message msg) 
			{
				if(msg.arg1 == 1)
				{			
					
					int flag = msg.arg2;
					// Only 1 means success; codes 0 to -3 get their own messages and any other
					// value gets the generic one.
					if(flag == 1)
					{
						Toast.makeText(user_settingScriptLock.this, "验证成功!", Toast.LENGTH_LONG).show();
						
						//跳转到脚本锁设置界面
						Intent i = new Intent(user_settingScriptLock.this,user_ScriptLock.class);
						
						//携带手机号码和验证码，去验证
						i.putExtra("phoneNum",phoneNum);
						// Passes the checked number and code on under the keys "phoneNum" and
						// "randomCode"; finish() then drops this screen from the back stack.
						i.putExtra("randomCode",randomCode);
						
						user_settingScriptLock.this.startActivity(i);
						user_settingScriptLock.this.finish();
						
					}
					else if(flag == 0)
					{
						Toast.makeText(user_settingScriptLock.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
					}
					else if(flag == -1)
					{
						Toast.makeText(user_settingScriptLock.this, "网络参数错误!", Toast.LENGTH_LONG).show();
					}
					else if(flag == -2)
					{
						Toast.makeText(user_settingScriptLock.this, "用户ID格式错误!", Toast.LENGTH_LONG).show();
					}
					else if(flag == -3)
					{
						Toast.makeText(user_settingScriptLock.this, "手机验证码错误!", Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(user_settingScriptLock.this, "修改绑定手机,遇到未知错误!", Toast.LENGTH_LONG).show();
					}					
				}			
			}		
		};
	}
	

	
	class smsClick implements View.OnClickListener
	{
		private Button but;
		/**
		 * Countdown length in seconds, also the number of tick messages.
		 */
		private int time = 60;
		
		@Override
		public void onClick(View v) 
		{
			//保存
			this.but = (Button)v;
			
			
			EditText e = (EditText)user_settingScriptLock.this.findViewById(R.id.edit_phonenum);
			phoneNum  = e.getText().toString();
			
			// Requires exactly 11 characters; digits are not checked.
			if(phoneNum.length() != 11)
			{
				Toast.makeText(v.getContext(), "请输入正确的手机号!" ,Toast.LENGTH_LONG).show();
			}
			else
			{
				
				//设置当前按钮不能再点击
				this.but.setOnClickListener(null);
				
				//新建倒计时线程和发送短信线程
				new Thread(new time_thread()).start();
				// Both threads start together, so the send result toast can appear mid-countdown,
				// and even a failed send keeps the button locked for the full countdown.
				new Thread(new send_thread()).start();
			}
			
		}
		
		class time_thread extends Thread
		{
			public void run() 
			{	
				for(int i=0;i<time;i++)
				{
					Message m1 = msgHandler.obtainMessage();
					m1.arg1 = 1;	
					// With time 60, i=0 shows 60 and i=59 shows 1; the end message follows one
					// more second later.
					m1.arg2 = time-i;
					msgHandler.sendMessage(m1);
						
					try 
					{
						Thread.sleep(1*1000);
					} 
					catch (InterruptedException e) 
					{
						// An interrupt is only logged; the loop goes on, so the countdown still
						// finishes.
						e.printStackTrace();
					}				
				}
				
				//发送结束命令
				Message m1 = msgHandler.obtainMessage();
				m1.arg1 = 2;			
				msgHandler.sendMessage(m1);	
			}
			
		}
	
		class send_thread extends Thread
		{
			public void run()
			{				
				guagua api = new guagua();
				//请求服务器发送验证短信
				int flag = api.sendCheckSms(phoneNum);
						
				//数字传递
				Message m = msgHandler.obtainMessage();
				m.arg1 = 3;		//第一个数字，控制信息
				m.arg2 = flag;	//第二个数字，执行结果代码
				msgHandler.sendMessage(m);
						
			} 
		}
		
		
		
		private final Handler msgHandler = new Handler() 
		{	
			//接收handler的数据，并更新UI
			public void handleMessage(Message msg) 
			{
				if(msg.arg1 == 1)
				{
					but.setText(msg.arg2+"秒后可重试");
				}
				else if(msg.arg1 == 2)			
				{
					//恢复按钮点击事件
					but.setOnClickListener(new smsClick());
					but.setText("获取验证码");
				}
				else if(msg.arg1 == 3)
				{	
					int flag = msg.arg2;
					if(flag == 1)
					{
						Toast.makeText(user_settingScriptLock.this, "信息已发送成功!", Toast.LENGTH_LONG).show();
					}
					else if(flag == 0)
					{
						Toast.makeText(user_settingScriptLock.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
					}
					else if(flag == -1)
					{
						Toast.makeText(user_settingScriptLock.this, "网络参数错误!", Toast.LENGTH_LONG).show();
					}
					else if(flag == -2)
					{
						Toast.makeText(user_settingScriptLock.this, "这个手机号当天发送次数已达上限!", Toast.LENGTH_LONG).show();
					}
					else if(flag == -3)
					{
						Toast.makeText(user_settingScriptLock.this, "这个IP当天发送次数已达上限!", Toast.LENGTH_LONG).show();
					}
					else if(flag == -4)
					{
						Toast.makeText(user_settingScriptLock.this, "未知的服务器验证错误!", Toast.LENGTH_LONG).show();
					}
					else if(flag == -5)
					{
						Toast.makeText(user_settingScriptLock.this, "短信中心错误!", Toast.LENGTH_LONG).show();
					}
					else if(flag == -6)
					{
						Toast.makeText(user_settingScriptLock.this, "这个手机号还没有绑定过一键玩帐号!", Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(user_settingScriptLock.this,"发送短信,遇到未知错误!", Toast.LENGTH_LONG).show();	
					}
				}
			}		
		};
	}
}
