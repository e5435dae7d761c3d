/*
 * Changes the user's nickname. The saved nickname is shown as a hint, okClick rejects entries
 * shorter than two characters, and a worker thread sends the new name to the server through
 * guagua. The int result comes back through a UI-thread Handler. On code 1 it writes the nickname
 * into login_save and closes the screen; otherwise it shows a toast and keeps the screen open.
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

public class user_nickname extends Activity{
	protected void onCreate( Bundle paramBundle )
	{
		super.onCreate( paramBundle ); 
	    setContentView( R.layout.activity_user_msg_nickname );
	    initView();
	}
	
	private void initView(){
		Button button_back = (Button) this.findViewById(R.id.back);
		button_back.setOnClickListener( new quitClick() );
		Button button_ok = (Button) this.findViewById(R.id.but_ok);
		button_ok.setOnClickListener( new okClick() );
		
		// setHint rather than setText leaves the field empty, so pressing OK without typing fails
		// the two-character check.
		String nickname = login_save.getNickname(user_nickname.this);
		if( nickname != null && !nickname.equals("") ){
			EditText edit = (EditText) this.findViewById( R.id.edit );
			edit.setHint( nickname );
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
		    user_nickname.this.finish( );
		}
		
	}
	
	class okClick implements View.OnClickListener{
		/**
		 * Set on each tap and read both by login_thread and, on success, by the Handler that saves
		 * it.
		 */
		String nickname;
		public void onClick(View v){
			//点击确定
			EditText edit = (EditText) user_nickname.this.findViewById( R.id.edit );
			nickname = edit.getText().toString();
			// length() counts UTF-16 chars, so "ab" passes while a single character is rejected.
			if( nickname.length() < 2 ){
				Toast.makeText( user_nickname.this, "昵称至少需要2个字符!", 1 ).show( );	
				return;
			}
			
			//起一个线程，修改昵称
			new Thread( new login_thread() ).start( );
			
		}
		
		/**
		 * Bound to the UI thread's looper because okClick is created in initView.
		 */
		private final Handler msgHandler = new Handler( )
	    {
	      @Override
	      public void handleMessage( Message paramMessage )
	      {
	    	  if ( paramMessage.arg1 == 1 ){//接收到修改用户返回消息
					int msg = paramMessage.arg2;
					// The local copy is updated only after the server accepts the name, so a
					// failed change leaves the saved nickname as it was.
					if( msg == 1 ){
						//修改成功
						Toast.makeText( user_nickname.this, "修改成功!", 1 ).show( );
						//修改保存的数据
						login_save.setnickname( user_nickname.this, nickname);
						//退出本页面
						user_nickname.this.finish( );
						
					}else if( msg == 0 ){
						Toast.makeText( user_nickname.this, "网络连接失败,请检验网络!", 1 ).show( );
					}else if( msg == -1 ){
						Toast.makeText( user_nickname.this, "网络参数错误!", 1 ).show( );
					}else if( msg == -2 ){
						Toast.makeText( user_nickname.this, "用户ID格式错误!", 1 ).show( );
					}else if( msg == -3 ){
						Toast.makeText( user_nickname.this, "没有这个用户!", 1 ).show( );
					}else if( msg == -4 ){
						Toast.makeText( user_nickname.this, "存取数据库异常!", 1 ).show( );
					}else if( msg == -5 ){
						Toast.makeText( user_nickname.this, "这个昵称已经存在,请换个昵称!", 1 ).show( );
					}else{
						Toast.makeText( user_nickname.this, "修改昵称,遇到未知错误!", 1 ).show( );
					}
				}
	      }
	    };
	    
	    class login_thread extends Thread{
	    	public void run( ){
	    		//起一个请求服务器的进程
	    		guagua guagua_ = new guagua();
	    		// Sends the stored user ID with the typed nickname and forwards the int code
	    		// unchanged as arg2.
	    		int back = guagua_.modifyNickname( login_save.getID( user_nickname.this ), nickname);		
	    		Message localMessage = msgHandler.obtainMessage( );
				localMessage.arg1 = 1;//设置第一个参数为1，就代表该线程为修改线程传递过来的消息，用另外一个int来表示返回的参数
				localMessage.arg2 = back;
				msgHandler.sendMessage( localMessage );
	    	}
	    }
	}
	
}
