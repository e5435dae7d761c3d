/*
 * Sets a new script lock password. The phone number and verification code arrive as intent extras;
 * okClick checks the password and its repeat, then sends them with those extras on a background
 * thread. The reply comes back through a Handler that toasts, records the lock state locally and
 * closes the screen on success.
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
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;

/**
 * @Description 设置脚本锁
 */
public class user_ScriptLock extends Activity {

	String mPhoneNum;
	String mRandomCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_msg_scriptlock);
		initView();
	}

	private void initView() {
		// Both extras are read once here and reused for every submission from this screen.
		mPhoneNum=getIntent().getExtras().getString("phoneNum");
		mRandomCode=getIntent().getExtras().getString("randomCode");
		((Button)findViewById(R.id.back)).setOnClickListener(new quitClick());
		((Button)findViewById(R.id.but_ok)).setOnClickListener(new okClick()); 
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	class quitClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			user_ScriptLock.this.finish();
		}
	}
	
	class okClick implements OnClickListener{
		/**
		 * Set by onClick before the thread starts; the thread and the handler both read newpass
		 * later.
		 */
		String newpass;
		String okpass;
		@Override
		public void onClick(View v) {
			EditText edit_pass = (EditText) findViewById(R.id.edit_pass);
			EditText edit_passok = (EditText) findViewById(R.id.edit_passok);
			newpass=edit_pass.getText().toString();
			okpass=edit_passok.getText().toString();
			if(!Util.isPassStr(newpass)){
				Toast.makeText(user_ScriptLock.this, "密码格式不正确!", Toast.LENGTH_LONG).show();
				return;
			}
			if(!okpass.equals(newpass)){
				Toast.makeText(user_ScriptLock.this, "两次密码输入的不一致!", Toast.LENGTH_LONG).show();
				return;
			}
			
			new Thread(new modifypass_thread()).start();
			
		}
		
		class modifypass_thread extends Thread{
			public void run() {
				guagua gua=new guagua();
				String fh=gua.settingScriptLock(login_save.getID(user_ScriptLock.this),newpass,mPhoneNum,mRandomCode);
				System.out.println("----------settingScriptLock-fh:"+fh);
				// what 1 carries the server reply string in obj to the handler on the main thread.
				msgHandler.sendMessage(msgHandler.obtainMessage(1, fh));
			}
		}
		/**
		 * Built with the no-argument constructor while okClick is constructed in initView, so it
		 * is bound to the main thread's Looper and may show toasts.
		 */
		private final Handler msgHandler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				if(msg.what==1){
					String str=(String) msg.obj;
					// A null or empty reply counts as a network failure, a reply starting with the
					// error prefix is shown verbatim, anything else is success.
					if(str==null || str.equals("")){
						Toast.makeText(user_ScriptLock.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
						return;
					}
					if(str.startsWith("错误")){
						Toast.makeText(user_ScriptLock.this, str, Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(user_ScriptLock.this, "设置脚本锁成功!", Toast.LENGTH_LONG).show();
						// An all-zero eight-digit password stores the lock flag "0", any other
						// password "1".
						if(newpass.equals("00000000"))login_save.setScriptLock(user_ScriptLock.this,"0");
						else login_save.setScriptLock(user_ScriptLock.this,"1");
						user_ScriptLock.this.finish();
					}
				}
			}
		};
	}


}
