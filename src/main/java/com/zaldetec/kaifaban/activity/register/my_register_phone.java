/*
 * Runs a phone-number sign-up screen: the user requests an SMS code, enters it with a password,
 * accepts the terms, then registers and is logged in automatically. Click listeners check input on
 * the UI thread and start worker threads for the network calls through guagua. Those threads post
 * integer or string results back to Handlers, which show toasts. The SMS button turns itself off
 * while a 60-second countdown runs. A successful registration starts a login, and a successful
 * login saves the response and closes the screen.
 */
package com.zaldetec.kaifaban.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.login.my_login_user;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;

/**
 * The activity keeps only mHandler; the state for each action lives in its listener object, so a
 * new listener instance starts with fresh values.
 */
public class my_register_phone extends Activity {
	 
	  
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_register_phonenum);
		initView();
	}
	
	/**
	 * All six button ids must exist in activity_register_phonenum, or findViewById returns null
	 * and setOnClickListener throws.
	 */
	private void initView(){
		Button but=(Button)this.findViewById(R.id.back);
		but.setOnClickListener(new quitClick());
		
		but=(Button)this.findViewById(R.id.sendPhoneSms);
		but.setOnClickListener(new smsClick());
		
		but=(Button)this.findViewById(R.id.but_reg);
		but.setOnClickListener(new regClick());
		
		
		but=(Button)this.findViewById(R.id.but_user);
		but.setOnClickListener(new userClick());
		
		but=(Button)this.findViewById(R.id.but_login);
		but.setOnClickListener(new loginClick());
		
		
		but=(Button)this.findViewById(R.id.but_terms);
		but.setOnClickListener(new termsClick());	
		 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	class quitClick implements OnClickListener {
		public void onClick(View v) {
			my_register_phone.this.finish();
		}
	}
	
	class termsClick implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), my_register_terms.class);
			v.getContext().startActivity(intent);
			
			// mHander is a static field on the terms screen, so anything that holds it there can
			// post to mHandler and change this activity's checkbox.
			my_register_terms.mHander=mHandler;
		}
	}
	
	/**
	 * Acts only on arg1 1: arg2 0 clears the terms checkbox, arg2 1 checks it, and other values
	 * leave it unchanged.
	 */
	private final Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            if (msg.arg1 == 1) {
	            	CheckBox check= (CheckBox)my_register_phone.this.findViewById(R.id.check_terms);
	                if (msg.arg2 == 0) {
	                	check.setChecked(false);
	                }else  if (msg.arg2 == 1) {
	                	check.setChecked(true);
	                }  
	            }
	        }
	};
	
	class loginClick implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), my_login_user.class);
			v.getContext().startActivity(intent);
			// Finishing here means Back from the login screen does not return to this form.
			my_register_phone.this.finish();
		}
	}
	
	class userClick implements OnClickListener {
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), my_register_user.class);
			v.getContext().startActivity(intent);
			my_register_phone.this.finish();
		}
	}
	
	
	class regClick implements OnClickListener {
		 
		/**
		 * The values are captured at click time and later read by reg_thread and login_thread, so
		 * both calls use what passed validation even if the user edits the fields afterwards.
		 */
		String phoneNum,randomCode,pass;
		
		/**
		 * Set just before reg_thread starts and cleared at the end of every msgHandler message,
		 * including the registration reply that starts login_thread.
		 */
		boolean isLonginIn=false;

		public void onClick(View v) {
			
			if (isLonginIn){
				Toast.makeText(v.getContext(),"正在注册中...",Toast.LENGTH_LONG).show();
				return;
			}
			
			//判断用户协议的选择
			CheckBox check= (CheckBox)my_register_phone.this.findViewById(R.id.check_terms);
			
			// The terms are checked first, so no field is read until the box is ticked.
			if (check.isChecked()==false){
				Toast.makeText(v.getContext(),"使用本软件,必须同意本软件用户协议!",Toast.LENGTH_LONG).show();
				return;
			}
			
			// Checks run in order: phone must be 11 digits, code must be 6 digits, and the
			// password must pass Util.isPassStr. For example, "1380013800" has 10 digits and stops
			// at the first toast. Each failure returns before isLonginIn is set.
			EditText editPhone= (EditText)my_register_phone.this.findViewById(R.id.edit_phonenum);
			EditText editRandom= (EditText)my_register_phone.this.findViewById(R.id.edit_randomCode);
			EditText editPass= (EditText)my_register_phone.this.findViewById(R.id.edit_pass);
			phoneNum=editPhone.getText().toString();
			randomCode=editRandom.getText().toString();
			pass=editPass.getText().toString();
			
			//判断手机号
			if ( Util.isAllNum(phoneNum)==false || phoneNum.length()!=11){
				Toast.makeText(v.getContext(),"请输入正确的手机号!",Toast.LENGTH_LONG).show();;
				return;
			}
			
			//判断验证码
			if ( Util.isAllNum(randomCode)==false || randomCode.length()!=6){
				Toast.makeText(v.getContext(),"请输入正确的手机验证码!",Toast.LENGTH_LONG).show();;
				return;
			}
			
			//判断密码格式
			if ( Util.isPassStr(pass)==false){
				Toast.makeText(v.getContext(),"密码格式不正确!",Toast.LENGTH_LONG).show();;
				return;
			}
			
			// Setting the flag before the thread starts makes a second tap hit the check at the
			// top instead of sending a second request.
			isLonginIn=true;
			//启动注册线程
			new reg_thread().start();
		}
		
		/**
		 * The listener is built in initView on the main thread, so this Handler handles messages
		 * there. arg1 1 carries the registration status in arg2, and arg1 2 carries the login
		 * response string in obj.
		 */
		private final Handler msgHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	           
	            if (msg.arg1 == 1) {
	            	//这是注册结果
	            	int result=msg.arg2;
	            	// On success the same phoneNum and pass are used to log in. Zero means a
	            	// network failure and -1 to -6 are specific server refusals. Any other value
	            	// shows the unknown-error toast.
	            	if (result==1){
	            		Toast.makeText(my_register_phone.this, "注册成功!", Toast.LENGTH_LONG).show();
	            	 
	            		//启动登录线程
	       		    	new login_thread().start();	 
	            	}else if (result==0){
	            		Toast.makeText(my_register_phone.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
	            	}else if (result==-1){
	            		Toast.makeText(my_register_phone.this, "网络参数错误!", Toast.LENGTH_LONG).show();
	            	}else if (result==-2){
	            		Toast.makeText(my_register_phone.this, "手机验证码错误!", Toast.LENGTH_LONG).show();
	            	}else if (result==-3){
	            		Toast.makeText(my_register_phone.this, "密码格式错误!", Toast.LENGTH_LONG).show();
	            	}else if (result==-4){
	            		Toast.makeText(my_register_phone.this, "当前手机号已经注册过!", Toast.LENGTH_LONG).show();
	            	}else if (result==-5){
	            		Toast.makeText(my_register_phone.this, "有其它帐号绑定了这个手机号!", Toast.LENGTH_LONG).show();
	            	}else if (result==-6){
	            		Toast.makeText(my_register_phone.this, "注册失败,存取数据库时异常!", Toast.LENGTH_LONG).show();
	            	}else {
	            		Toast.makeText(my_register_phone.this, "手机注册,遇到未知错误!", Toast.LENGTH_LONG).show();
	            	}
	            	
	            } else if (msg.arg1 == 2) {
	            	// A null or empty response is treated as a network failure. Otherwise an "ERR"
	            	// prefix selects a known code, or for an unknown one the text after the first
	            	// four characters, so "ERR-9" shows "9".
	            	String res=(String)msg.obj;
	            	if (res==null || res.equals("")){
	            		Toast.makeText(my_register_phone.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
	            	}else{
	            		 
	            		if (res.startsWith("ERR")){
	            			if (res.equals("ERR")){
		            			Toast.makeText(my_register_phone.this, "网络参数错误!", Toast.LENGTH_LONG).show();
		            		}else if (res.equals("ERR-2")){
		            			Toast.makeText(my_register_phone.this, "没有这个用户名!", Toast.LENGTH_LONG).show();
		            		}else if (res.equals("ERR-3")){
		            			Toast.makeText(my_register_phone.this, "用户名或者密码错误!", Toast.LENGTH_LONG).show();
		            		}else if (res.equals("ERR-4")){
		            			Toast.makeText(my_register_phone.this, "帐号被锁定,请联系管理!", Toast.LENGTH_LONG).show();
		            		}else{
		            			Toast.makeText(my_register_phone.this, "错误:"+res.substring(4), Toast.LENGTH_LONG).show();
		            		}
	            		}else if (res.startsWith("错误")){
	            			// A response starting with that prefix is passed whole to
	            			// Util.toastMsg.
	            			Util.toastMsg(res, -8000);
	            		}else{
	            			//其余的是登录成功
	                		login_save.saveLoginMsg(my_register_phone.this,res);
	                		my_register_phone.this.finish();	 
	            		}  
	            		
	            	}
	            } 
	            
	            isLonginIn=false;
	        }
		};
		
		/**
		 * Makes the blocking registration call off the UI thread and posts its status tagged arg1
		 * 1.
		 */
		class reg_thread extends Thread {
			@Override
			public void run() {
				guagua api=new guagua();
				int result=api.regPhoneUser(phoneNum, randomCode, pass);
				Message msg = msgHandler.obtainMessage();
	            msg.arg1 = 1;
				msg.arg2 = result;
				msgHandler.sendMessage(msg);	 
			 
			}
		}
		
		/**
		 * Started only from msgHandler after a registration result of 1. It posts the raw response
		 * tagged arg1 2.
		 */
		class login_thread extends Thread {
			@Override
			public void run() {
				guagua api=new guagua();
				String result=api.loginUser(phoneNum, pass);
				Message msg = msgHandler.obtainMessage();
	            msg.arg1 = 2;
				msg.obj = result;
				msgHandler.sendMessage(msg);	 
			 
			}
		}
	}
	
	
	/**
	 * time is the countdown length in seconds. phoneNum is read for send_thread, and but is the
	 * button being counted down.
	 */
	class smsClick implements OnClickListener {
		 
		private Button but;
		private int time=60;
		private String phoneNum="";
		public void onClick(View v) {
			
			// Only the length is checked here, not that every character is a digit. After this
			// check the listener is removed, so taps do nothing until the countdown restores one.
			but=(Button)v;
			EditText edit = (EditText)my_register_phone.this.findViewById(R.id.edit_phonenum);
			phoneNum=edit.getText().toString();
			if (phoneNum.length()!=11) {
				Toast.makeText(v.getContext(),"请输入正确的手机号!",Toast.LENGTH_LONG).show();				
				return;
			} 
			
			//设置按钮无效
			but.setOnClickListener(null);
				
			//启动时间倒数
			new time_thread().start();	 
			
			//启动发送短信线程
			new send_thread().start();	 	
		}
		
		/**
		 * arg1 1 updates the countdown label. arg1 2 installs a new smsClick, so time and phoneNum
		 * start fresh, and resets the label. arg1 3 reports the SMS result.
		 */
		private final Handler msgHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	           
	            if (msg.arg1 == 1) {
	            	//这是时间倒数
	            	but.setText(msg.arg2+"秒后可重试");
	            } else if (msg.arg1 == 2) {
	            	//这是时间结束	            	
	            	but.setOnClickListener(new smsClick());
	            	but.setText("获取验证码");
	            	
	            } else if (msg.arg1 == 3) {
	            	//这是短信发送结果
	            	int result=msg.arg2;
	            	// One means the SMS was sent and 0 a network failure. From -1 to -7 they are
	            	// server refusals such as daily limits per number or per IP, or the number
	            	// already being registered or bound.
	            	if (result==1){
	            		Toast.makeText(my_register_phone.this, "信息已发送成功!", Toast.LENGTH_LONG).show();
	            	}else if (result==0){
	            		Toast.makeText(my_register_phone.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
	            	}else if (result==-1){
	            		Toast.makeText(my_register_phone.this, "网络参数错误!", Toast.LENGTH_LONG).show();
	            	}else if (result==-2){
	            		Toast.makeText(my_register_phone.this, "这个手机号当天发送次数已达上限!", Toast.LENGTH_LONG).show();
	            	}else if (result==-3){
	            		Toast.makeText(my_register_phone.this, "这个IP当天发送次数已达上限!", Toast.LENGTH_LONG).show();
	            	}else if (result==-4){
	            		Toast.makeText(my_register_phone.this, "未知的服务器验证错误!", Toast.LENGTH_LONG).show();
	            	}else if (result==-5){
	            		Toast.makeText(my_register_phone.this, "短信中心错误!", Toast.LENGTH_LONG).show();
	            	}else if (result==-6){
	            		Toast.makeText(my_register_phone.this, "这个手机号已经注册过一键玩帐号!", Toast.LENGTH_LONG).show();
	            	}else if (result==-7){
	            		Toast.makeText(my_register_phone.this, "这个手机号已经绑定过一键玩帐号!", Toast.LENGTH_LONG).show();
	            	}else {
	            		Toast.makeText(my_register_phone.this, "发送短信,遇到未知错误!", Toast.LENGTH_LONG).show();
	            	}
	            }
	        }
		};
		
		/**
		 * Runs the countdown independently of the send result, so the button stays off for the
		 * full period even if sending fails.
		 */
		class time_thread extends Thread {
			@Override
			public void run() {
				for (int i=0;i< time;i++)
				{
					 Message msg = msgHandler.obtainMessage();
					 msg.arg1 = 1;
					 // With time 60, i runs from 0 to 59, so the labels show 60 down to 1, one per
					 // second. An interrupt is only printed and the loop goes on.
					 msg.arg2 = time-i;
					 msgHandler.sendMessage(msg);
					 
					 try {
						   Thread.sleep(1000);
					 }catch (InterruptedException e){
					       e.printStackTrace();
					 }
				}
				
				 Message msg = msgHandler.obtainMessage();
				 msg.arg1 = 2;
				 msgHandler.sendMessage(msg);
			}
		}
		
		/**
		 * Makes the SMS request off the UI thread and posts its status tagged arg1 3.
		 */
		class send_thread extends Thread {
			@Override
			public void run() {
				guagua api=new guagua();
				int result=api.sendRegSms(phoneNum);
				Message msg = msgHandler.obtainMessage();
                msg.arg1 = 3;
				msg.arg2 = result;
				
				//通知窗口
				msgHandler.sendMessage(msg);			 
			}
		}
	}
 
}
