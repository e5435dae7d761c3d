/*
 * Checks the user's bound phone number with an SMS code before opening the user_phone screen.
 * smsClick reads an 11-digit number, removes its own listener, and starts two worker threads: one
 * counts down 60 seconds and one asks guagua to send the code. Both report through smsClick's
 * Handler. okClick checks that a 6-character code was typed, then a worker thread calls checkSms
 * with the stored user ID and phone number. On success its Handler starts user_phone and closes
 * this activity. Each Handler is built on the UI thread, and arg1 of a Message selects the kind of
 * update.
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

public class user_modifyphone extends Activity{
	protected void onCreate( Bundle paramBundle )
	{
		super.onCreate( paramBundle ); 
	    setContentView( R.layout.activity_user_msg_modify_phone );
	    initView();
	}
	
	/**
	 * A saved phone number, when present, is pre-filled into the phone field as editable text.
	 */
	private void initView(){
		Button button_back = (Button) this.findViewById(R.id.back);
		button_back.setOnClickListener( new quitClick() );
		Button button_ok = (Button) this.findViewById(R.id.but_ok);
		button_ok.setOnClickListener( new okClick() );
		Button button_sms = (Button) this.findViewById(R.id.sendPhoneSms);
		button_sms.setOnClickListener( new smsClick() );
		String edit_phonenum = login_save.getPhoneNum(this);
		if( edit_phonenum != null && !edit_phonenum.equals( "" ) ){
			EditText editText = (EditText) this.findViewById( R.id.edit_phonenum );
			editText.setText( edit_phonenum );
		}
			
	}
	

	protected void onResume( )
	{
	    super.onResume( );
	}

	protected void onPause( )
	{
	    super.onPause( );
	}
	
	class quitClick implements View.OnClickListener{
		public void onClick(View v){
		    user_modifyphone.this.finish( );
		}
		
	}
	
	class okClick implements View.OnClickListener{
		/**
		 * Stored on the tap so modify_thread can read it after onClick returns.
		 */
		String randomCode;
		public void onClick(View v){
			//点击确定
			EditText edit_randomCode = (EditText) user_modifyphone.this.findViewById( R.id.edit_randomCode );
			randomCode = edit_randomCode.getText().toString();
			// Only the length is checked, so any six characters pass, e.g. "12ab56"; the server
			// decides whether the code is right.
			if( randomCode.length() != 6 ){
				Toast.makeText( user_modifyphone.this, "验证码格式不正确!", 1 ).show( );	
				return;
			}
			//起一个线程，校验验证码
			new Thread( new modify_thread() ).start( );
			
		}
		
		private final Handler msgHandler = new Handler( )
	    {
	      @Override
	      public void handleMessage( Message paramMessage )
	      {
	    	  // Only arg1 == 1 is handled; arg2 holds checkSms's code, where 1 opens user_phone
	    	  // and finishes this screen and any other value only shows a toast.
	    	  if ( paramMessage.arg1 == 1 ){//接收到修改消息
					int msg = paramMessage.arg2;
					if( msg == 1 ){
						//验证成功
						Toast.makeText( user_modifyphone.this, "验证成功!", 1 ).show( );
						Intent intent = new Intent( user_modifyphone.this, user_phone.class );
						//跳转到修改页面
						user_modifyphone.this.startActivity( intent );
						//退出当前页面
						user_modifyphone.this.finish( );
					}else if( msg == 0 ){
						Toast.makeText( user_modifyphone.this, "网络连接失败,请检验网络!", 1 ).show( );
					}else if( msg == -1 ){
						Toast.makeText( user_modifyphone.this, "网络参数错误!", 1 ).show( );
					}else if( msg == -2 ){
						Toast.makeText( user_modifyphone.this, "用户ID格式错误!", 1 ).show( );
					}else if( msg == -3 ){
						Toast.makeText( user_modifyphone.this, "手机验证码错误!", 1 ).show( );
					}else{
						Toast.makeText( user_modifyphone.this, "修改绑定手机,遇到未知错误!", 1 ).show( );
					}
				}
	      }
	    };
	    
	    class modify_thread extends Thread{
	    	public void run( ){
	    		//起一个请求服务器的进程
	    		guagua guagua_ = new guagua();
	    		// The phone number comes from login_save rather than the phone field, so the code
	    		// is checked against the saved number.
	    		int back = guagua_.checkSms(login_save.getID(user_modifyphone.this), login_save.getPhoneNum(user_modifyphone.this), randomCode);		
	    		Message localMessage = msgHandler.obtainMessage( );
				localMessage.arg1 = 1;//设置第一个参数为1，就代表该线程为修改线程传递过来的消息，用另外一个int来表示返回的参数
				localMessage.arg2 = back;
				msgHandler.sendMessage( localMessage );
	    	}
	    }
	}
	
	class smsClick implements View.OnClickListener{
		/**
		 * time is the countdown length in seconds; phoneNum is set on each tap and read by
		 * send_thread.
		 */
		private Button but;
		private int time = 60;
		private String phoneNum = "";
		public void onClick(View v){
			but = (Button) v;
			EditText edit_phonenum = (EditText) user_modifyphone.this.findViewById( R.id.edit_phonenum );
			phoneNum = edit_phonenum.getText().toString();
			
			if( phoneNum.length() != 11 ){
				Toast.makeText( v.getContext(), "请输入正确的手机号!", 1 ).show( );	
				return;
			}
			
			// Removing the listener blocks repeat taps until the countdown ends and the Handler
			// installs a fresh smsClick.
			but.setOnClickListener( null );
			//起一个线程，计时，60秒时间
			new Thread( new time_thread() ).start( );
			//起一个线程，发送短信
			new Thread( new send_thread() ).start( );
		}
		
		private final Handler msgHandler = new Handler( )
	    {
	      @Override
	      public void handleMessage( Message paramMessage )
	      {
	    	  // arg1 1 is a countdown tick with seconds left in arg2, 2 ends the countdown, and 3
	    	  // carries sendCheckSms's result code in arg2.
	    	  if ( paramMessage.arg1 == 1 ){//接收到计时消息
	    		  but.setText( paramMessage.arg2 + "秒后可重试" );
	    	  }else if ( paramMessage.arg1 == 2 ){//接收到计时结束消息
					//修改事件监听
					but.setOnClickListener( new smsClick() );
					but.setText( "获取验证码" );
	    	  }else if ( paramMessage.arg1 == 3 ){//接收到发送短信消息
					int msg = paramMessage.arg2;
					if( msg == 1 ){
						//发送成功
						Toast.makeText( user_modifyphone.this, "信息已发送成功!", 1 ).show( );
					}else if( msg == 0 ){
						Toast.makeText( user_modifyphone.this, "网络连接失败,请检验网络!", 1 ).show( );
					}else if( msg == -1 ){
						Toast.makeText( user_modifyphone.this, "网络参数错误!", 1 ).show( );
					}else if( msg == -2 ){
						Toast.makeText( user_modifyphone.this, "这个手机号当天发送次数已达上限!", 1 ).show( );
					}else if( msg == -3 ){
						Toast.makeText( user_modifyphone.this, "这个IP当天发送次数已达上限!", 1 ).show( );
					}else if( msg == -4 ){
						Toast.makeText( user_modifyphone.this, "未知的服务器验证错误!", 1 ).show( );
					}else if( msg == -5 ){
						Toast.makeText( user_modifyphone.this, "短信中心错误!", 1 ).show( );
					}else if( msg == -6 ){
						Toast.makeText( user_modifyphone.this, "这个手机号还没有绑定过一键玩帐号!", 1 ).show( );
					}else{
						Toast.makeText( user_modifyphone.this, "发送短信,遇到未知错误!", 1 ).show( );
					}
				}
	      }
	    };
	    
	    class time_thread extends Thread{
	    	public void run( ){
	    		// With time = 60 the ticks show 60, 59, … 1, one per second, and the end message
	    		// follows the last sleep, so the button returns after about 60 seconds.
	    		for( int i=0 ; i<time ; i++ ){
	    			Message localMessage = msgHandler.obtainMessage( );
					localMessage.arg1 = 1;//设置第一个参数为1，就代表该线程为计时线程传递过来的消息，用另外一个int来表示返回的参数
					localMessage.arg2 = time - i;
					msgHandler.sendMessage( localMessage );
					try {
						Thread.sleep( 1000 );
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
	    		}
	    		Message localMessage = msgHandler.obtainMessage( );
				localMessage.arg1 = 2;//设置第一个参数为2，就代表计时结束
				msgHandler.sendMessage( localMessage );
	    	}
	    }
	    
	    class send_thread extends Thread{
	    	public void run( ){
	    		//起一个请求服务器的进程
	    		guagua guagua_ = new guagua();
	    		// Runs alongside the countdown, so the send-result toast can appear during any
	    		// tick.
	    		int back = guagua_.sendCheckSms( phoneNum);		
	    		Message localMessage = msgHandler.obtainMessage( );
				localMessage.arg1 = 3;//设置第一个参数为3，就代表该线程为发送短信线程传递过来的消息，用另外一个int来表示返回的参数
				localMessage.arg2 = back;
				msgHandler.sendMessage( localMessage );
	    	}
	    }
	}

	
}
