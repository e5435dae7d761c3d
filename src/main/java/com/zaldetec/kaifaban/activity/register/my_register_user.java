/*
 * Runs a username registration screen and then logs the new account in. The register button checks
 * the input on the UI thread, then starts a worker that calls guagua().regUserName and posts the
 * int result to msgHandler with arg1 1. A result of 1 starts a second worker that calls loginUser
 * and posts the returned string with arg1 2; the handler saves any success string through
 * login_save and closes the screen. The terms screen receives mHandler through its static mHander
 * field, so it can tick or clear the agreement checkbox.
 */
package com.zaldetec.kaifaban.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.login.my_login_user;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;

public class my_register_user extends Activity {
	
	/**
	 * Built with the no-argument Handler constructor while the activity is created, so it runs on
	 * the main thread and may touch views. Only arg1 1 is handled: arg2 0 unchecks the terms box,
	 * 1 checks it, and any other value leaves it as it is.
	 */
	private final Handler mHandler = new Handler()
    {
    	public void handleMessage(Message msg) {
    		if( msg.arg1 == 1 )
    		{
    			CheckBox ck = (CheckBox)findViewById( R.id.check_terms );
    			if( msg.arg2 == 0 )
        			ck.setChecked( false );
    			else if( msg.arg2 == 1 )
    				ck.setChecked( true );
    			return;
    		}
    	}
    };
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate( savedInstanceState );
    	setContentView( R.layout.activity_register_username );
    	initView();
    }
    private void initView()
    {
    	Button quit = (Button)findViewById(R.id.back);
    	quit.setOnClickListener( new quitClick() );    
    	Button reg = (Button)findViewById(R.id.but_reg);
    	reg.setOnClickListener(new regClick());
    	Button btn_phone = (Button)findViewById(R.id.but_phone);
    	btn_phone.setOnClickListener(new phoneClick());
    
    	Button btn_login = (Button)findViewById(R.id.but_login);
    	btn_login.setOnClickListener(new loginClick());
    	Button btn_terms = (Button)findViewById(R.id.but_terms);
    	btn_terms.setOnClickListener(new termsClick());
    	
    }

    @Override
    protected void onResume() {
    	super.onResume();

    }

    @Override
    protected void onPause() {
    	super.onPause();
    }
    
   
	class quitClick implements View.OnClickListener
	{
		public void onClick( View v )
		{
			// Closes only this screen; nothing is saved.
			my_register_user.this.finish();
		}
	}
	class  termsClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(),my_register_terms.class );
        	v.getContext().startActivity( intent );
        	// The static field is set right after startActivity, so the terms screen reads it once
        	// it starts. Because it is static, it keeps the handler of whichever register screen
        	// set it last.
        	my_register_terms.mHander = my_register_user.this.mHandler;
		}
		
	}
	class  loginClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(),my_login_user.class );
        	v.getContext().startActivity( intent );
        	// Finishing after the new screen starts means Back does not return to this form.
        	my_register_user.this.finish();
		}
		
	}
    
	class  phoneClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(),my_register_phone.class );
        	v.getContext().startActivity( intent );
        	my_register_user.this.finish();
		}
    }
    
    class regClick implements View.OnClickListener
    {
    	/**
    	 * Blocks repeat taps while a request runs, and is cleared only in msgHandler after a reply
    	 * is handled.
    	 */
    	boolean isLonginIn = false;
    	@Override
		public void onClick(View v) {
    		if( isLonginIn )
    		{
    			Toast.makeText(v.getContext(), "正在注册中...", Toast.LENGTH_LONG).show();
    			return;
    		}
    		
    		//选中才能注册
    		CheckBox ck = (CheckBox)findViewById( R.id.check_terms );
			// The box must be checked before any field is read.
			if( ck.isChecked() == false )
			{
				Toast.makeText(v.getContext(), "使用本软件,必须同意本软件用户协议!", Toast.LENGTH_LONG).show();
				return;
			}
			
			EditText edt_username = (EditText)(findViewById( R.id.edit_username ));
			EditText edt_pass = (EditText)(findViewById( R.id.edit_pass ));
			EditText edt_passok = (EditText)(findViewById( R.id.edit_passok ));
			// Kept in fields because the worker threads read them after onClick returns.
			username = edt_username.getText().toString();
			pass = edt_pass.getText().toString();
			passok = edt_passok.getText().toString();
			
			// All-digit names are rejected before the format check, so "12345" gets the all-digits
			// message even if isPassStr would accept it.
			if( Util.isAllNum(username) )
			{
				Toast.makeText(v.getContext(), "用户名不能全数字!", Toast.LENGTH_LONG).show();
				return;
			}
			if( Util.isPassStr(username) == false )
			{
				Toast toast = Toast.makeText(v.getContext(), "用户名格式不正确!", Toast.LENGTH_LONG);
				toast.show();
				return;
			}
			if( Util.isPassStr(pass) == false )
			{
				Toast toast = Toast.makeText(v.getContext(), "密码格式不正确!", Toast.LENGTH_LONG);
				toast.show();
				return;
			}
			// The confirm field is only compared here and is never sent.
			if( pass.equals(passok) == false )
			{
				Toast toast = Toast.makeText(v.getContext(), "两次输入密码不一致!", Toast.LENGTH_LONG);
				toast.show();
				return;
			}
			// Set before the thread starts, so a second tap in the meantime shows the in-progress
			// toast.
			isLonginIn = true;
    		new  Thread( new reg_thread() ).start();
		}
    	/**
    	 * One handler serves both workers and tells them apart by arg1: 1 carries the registration
    	 * code in arg2, and 2 carries the login reply string in obj.
    	 */
    	private final Handler msgHandler = new Handler()
        {
        	@Override
        	public void handleMessage(Message msg) {
        		if( msg.arg1 == 1 )
        		{
        			switch( msg.arg2 )
	        		{
	        			// On success, the login uses the same username and pass fields that were
	        			// just registered.
	        			case  1:
	        				Toast.makeText(my_register_user.this, "注册成功!", Toast.LENGTH_LONG).show();
	        				new  Thread( new login_thread() ).start();
	        				break;
	        			case  0:
	        				Toast.makeText(my_register_user.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
	        				break;
	        			case  -1:
	        				Toast.makeText(my_register_user.this, "网络参数错误!", Toast.LENGTH_LONG).show();
	        				break;
	        			case  -2:
	        				Toast.makeText(my_register_user.this, "密码格式错误!", Toast.LENGTH_LONG).show();
	        				break;
	        			case  -3:
	        				Toast.makeText(my_register_user.this, "用户名格式错误!", Toast.LENGTH_LONG).show();
	        				break;
	        			case  -4:
	        				Toast.makeText(my_register_user.this, "用户名已经存在!", Toast.LENGTH_LONG).show();
	        				break;
	        			case  -5:
	        				Toast.makeText(my_register_user.this, "注册失败,存取数据库时异常!", Toast.LENGTH_LONG).show();
	        				break;
	        			// Covers any code not listed above, for example -6.
	        			default:
	        				Toast.makeText(my_register_user.this, "注册用户,遇到未知错误!", Toast.LENGTH_LONG).show();
	        		}
        		}
        		else if( msg.arg1 == 2 )
        		{
        			String str = (String)msg.obj;
        			// A null or empty reply is shown as a network failure.
        			if( str == null || str.equals("") == true )
        			{
        				Toast.makeText(my_register_user.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
        			}
        			else if( str.startsWith("ERR") )
        			{
        				// Known ERR codes get fixed messages. Any other ERR reply shows the text
        				// after its first four characters, so "ERR-7" shows "7".
        				if( str.equals("ERR") )
        					Toast.makeText(my_register_user.this, "网络参数错误!", Toast.LENGTH_LONG).show();
        				else if( str.equals("ERR-2") )
        					Toast.makeText(my_register_user.this, "没有这个用户名!", Toast.LENGTH_LONG).show();
        				else if( str.equals("ERR-3") )
        					Toast.makeText(my_register_user.this, "用户名或者密码错误!", Toast.LENGTH_LONG).show();
        				else if( str.equals("ERR-4") )
        					Toast.makeText(my_register_user.this, "帐号被锁定,请联系管理!", Toast.LENGTH_LONG).show();
        				else
        					Toast.makeText(my_register_user.this, "错误:"+str.substring(4), Toast.LENGTH_LONG).show();
        			}
        			else if( str.startsWith("错误") )
        			{
        				// Replies starting with the error word are passed on unchanged to
        				// Util.toastMsg.
        				Util.toastMsg(str,-8000);
        			}
        			else
        			{
        				//成功
        				//保存登录信息
        				login_save.saveLoginMsg( my_register_user.this, str );
        				// Any other reply counts as login data and is saved before this screen
        				// closes.
        				my_register_user.this.finish();	//登录完成,退出本页面
        			}
        		}
        		
        		// Reset after every message, including registration success, before the login
        		// worker has replied.
        		isLonginIn = false;
        	}
        };
        String username;
        String pass;
        String passok;
        //注册
        class  reg_thread extends Thread
        {
        	public void run()
        	{
        		// Runs off the main thread; the int result is forwarded unchanged as arg2.
        		int n = new  guagua().regUserName(username, pass );
        		Message msg = msgHandler.obtainMessage();
    			msg.arg1 = 1;
    			msg.arg2 = n;
    			msgHandler.sendMessage(msg);
        	}
        }
        //登录
        class  login_thread extends Thread
        {
        	public void run()
        	{
        		// The reply string is passed to the handler as is, with no checks here.
        		String str = new  guagua().loginUser(username, pass );
        		Message msg = msgHandler.obtainMessage();
    			msg.arg1 = 2;
    			msg.obj = str;
    			msgHandler.sendMessage(msg);
        	}
        }
    }
    
    
}
