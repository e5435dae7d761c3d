/*
 * Lets a logged-in user change their password: okClick checks the three fields locally, then a
 * worker thread sends the change to the server through guagua and posts the int result to a
 * UI-thread Handler. On success a second worker thread logs in again with the new password, and
 * its reply is either shown as an error or saved through login_save before the screen closes. Both
 * threads read oldpass and newpass from the okClick instance, and arg1 of each Message tells the
 * Handler which thread sent it.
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
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;

public class user_modifypass extends Activity{
	protected void onCreate( Bundle paramBundle )
	{
		super.onCreate( paramBundle ); 
	    setContentView( R.layout.activity_user_msg_modifypass );
	    initView();
	}
	
	/**
	 * okClick is constructed here on the UI thread, which is the thread its Handler field binds
	 * to.
	 */
	private void initView(){
		Button button_back = (Button) this.findViewById(R.id.back);
		button_back.setOnClickListener( new quitClick() );
		Button button_ok = (Button) this.findViewById(R.id.but_ok);
		button_ok.setOnClickListener( new okClick() );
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
		    user_modifypass.this.finish( );
		}
		
	}
	
	class okClick implements View.OnClickListener{
		/**
		 * Set on each tap and read later by modifypass_thread and login_thread, so the relogin
		 * uses the password the server just accepted.
		 */
		String oldpass,newpass,okpass;
		public void onClick(View v){
			//点击确定
			EditText oldpass_ = (EditText) user_modifypass.this.findViewById( R.id.edit_oldpass );
			EditText edit_pass = (EditText) user_modifypass.this.findViewById( R.id.edit_pass );
			EditText edit_passok = (EditText) user_modifypass.this.findViewById( R.id.edit_passok );
			oldpass = oldpass_.getText().toString();
			newpass = edit_pass.getText().toString();
			okpass = edit_passok.getText().toString();
			// Checks stop at the first failure; the confirmation field is only compared for
			// equality with newpass, not format-checked itself.
			if( !Util.isPassStr( oldpass ) ){
				Toast.makeText( user_modifypass.this, "旧密码格式不正确!", 1 ).show( );	
				return;
			}
			if( !Util.isPassStr( newpass ) ){
				Toast.makeText( user_modifypass.this, "新密码格式不正确!", 1 ).show( );	
				return;
			}
			if( !okpass.equals(newpass) ){
				Toast.makeText( user_modifypass.this, "两次新密码输入的不一致!", 1 ).show( );	
				return;
			}
			
			//起一个线程，修改密码
			new Thread( new modifypass_thread() ).start( );
			
		}
		
		/**
		 * Uses the UI thread's looper, so it may show toasts and finish the activity. arg1 == 1
		 * carries modifyPass's int code in arg2, and arg1 == 2 carries the login reply string in
		 * obj.
		 */
		private final Handler msgHandler = new Handler( )
	    {
	      @Override
	      public void handleMessage( Message paramMessage )
	      {
	    	  if ( paramMessage.arg1 == 1 ){//接收到修改返回消息
					int msg = paramMessage.arg2;
					// Only code 1 continues; every other code shows a toast and leaves the screen
					// open for another try.
					if( msg == 1 ){
						//修改成功
						Toast.makeText( user_modifypass.this, "修改成功!", 1 ).show( );
						//起一个线程，登陆
						new Thread( new login_thread() ).start( );
					}else if( msg == 0 ){
						Toast.makeText( user_modifypass.this, "网络连接失败,请检验网络!", 1 ).show( );
					}else if( msg == -1 ){
						Toast.makeText( user_modifypass.this, "网络参数错误!", 1 ).show( );
					}else if( msg == -2 ){
						Toast.makeText( user_modifypass.this, "用户ID格式错误!", 1 ).show( );
					}else if( msg == -3 ){
						Toast.makeText( user_modifypass.this, "旧密码验证错误!", 1 ).show( );
					}else if( msg == -4 ){
						Toast.makeText( user_modifypass.this, "没有这个用户!", 1 ).show( );
					}else if( msg == -5 ){
						Toast.makeText( user_modifypass.this, "存取数据库异常!", 1 ).show( );
					}else if( msg == -6 ){
						Toast.makeText( user_modifypass.this, "新密码格式错误!", 1 ).show( );
					}else{
						Toast.makeText( user_modifypass.this, "修改密码,遇到未知错误!", 1 ).show( );
					}
				}else if ( paramMessage.arg1 == 2 ){//接收到登陆返回消息
					String msg = (String) paramMessage.obj;
					// A null or empty reply is treated like modify code 0, a network failure.
					if( msg == null || msg.equals("") ){
						Toast.makeText( user_modifypass.this, "网络连接失败,请检验网络!", 1 ).show( );
					}else if( msg.startsWith("ERR") ){
						if( msg.equals("ERR") ){
							Toast.makeText( user_modifypass.this, "网络参数错误!", 1 ).show( );
						}else if( msg.equals("ERR-2") ){
							Toast.makeText( user_modifypass.this, "没有这个用户名!", 1 ).show( );
						}else if( msg.equals("ERR-3") ){
							Toast.makeText( user_modifypass.this, "用户名或者密码错误!", 1 ).show( );
						}else if( msg.equals("ERR-4") ){
							Toast.makeText( user_modifypass.this, "帐号被锁定,请联系管理!", 1 ).show( );
						}else{
							// Other ERR replies show the text after the four-character prefix,
							// e.g. "ERR-9" becomes "错误:9".
							Toast.makeText( user_modifypass.this, "错误:"+msg.substring(4), 1 ).show( );
						}
					}else if( msg.startsWith("错误") ){
						Toast.makeText( user_modifypass.this, msg, 1 ).show( );
					}else{
						//保存数据到本地
						login_save.saveLoginMsg( user_modifypass.this, msg );
						//退出本页面
						user_modifypass.this.finish( );
						
					}
				}
	      }
	    };
	    
	    class modifypass_thread extends Thread{
	    	public void run( ){
	    		//起一个请求服务器的进程
	    		guagua guagua_ = new guagua();
	    		// Sends the stored user ID with the old and new passwords; the returned int is
	    		// forwarded unchanged as arg2.
	    		int back = guagua_.modifyPass(login_save.getID(user_modifypass.this), oldpass, newpass);		
	    		Message localMessage = msgHandler.obtainMessage( );
				localMessage.arg1 = 1;//设置第一个参数为1，就代表该线程为修改线程传递过来的消息，用另外一个int来表示返回的参数
				localMessage.arg2 = back;
				msgHandler.sendMessage( localMessage );
	    	}
	    }
	    
	    class login_thread extends Thread{
	    	public void run( ){
	    		//起一个请求服务器的登陆进程
	    		guagua guagua_ = new guagua();
	    		// Logs in with the stored username and the new password, so the saved login data
	    		// is refreshed to match the change.
	    		String loginsms = guagua_.loginUser( login_save.getUsername(user_modifypass.this), newpass);		
	    		Message localMessage = msgHandler.obtainMessage( );
				localMessage.arg1 = 2;//设置第一个参数为2，就代表该线程为登陆线程传递过来的消息
				localMessage.obj = loginsms;
				msgHandler.sendMessage( localMessage );
	    	}
	    }
	}
	
}
