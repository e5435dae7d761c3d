/*
 * Lets the user change the QQ number of their account. The current value from login_save, if
 * non-empty, is shown as the input's hint. okClick accepts text of at least 2 characters, and a
 * worker sends it with the user ID to guagua.modifyQQ; msgHandler, made on the UI thread, receives
 * the result code in arg2 and shows a toast for it.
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

public class user_qq extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_msg_qq);
		initView();
	}
	private void initView()
	{
		((Button)findViewById(R.id.back)).setOnClickListener(new quitClick());
		((Button)findViewById(R.id.but_ok)).setOnClickListener(new okClick());
		
		String cur_qq=login_save.getQQ(this);
		if(cur_qq!=null && !cur_qq.equals(""))
			((EditText)findViewById(R.id.edit)).setHint(cur_qq);
	}
	
	class quitClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	class okClick implements View.OnClickListener{
		/**
		 * Written in onClick before the worker starts, then read again by the worker and by the
		 * handler.
		 */
		String qq;
		
		@Override
		public void onClick(View v) {
			qq=((EditText)findViewById(R.id.edit)).getText().toString();
			// Only length is checked: an empty or 1-character entry gets a toast and nothing is
			// sent.
			if(qq.length()<2)
			{
				Toast.makeText(user_qq.this, "qq至少需要2个数字!", Toast.LENGTH_LONG).show();
			}
			else {
				new Thread(new login_thread()).start();
			}
		}
		class login_thread extends Thread{
			@Override
			public void run() {
				guagua g=new guagua();
				int ret=g.modifyQQ(login_save.getID(user_qq.this), qq);
				Message m=msgHandler.obtainMessage();
				m.arg1=1;
				m.arg2=ret;
				msgHandler.sendMessage(m);
			}
		}
		private final Handler msgHandler=new Handler(){
			@Override
			public void handleMessage(Message msg){
				if(msg.arg1==1) //修改QQ
				{
					int ret=msg.arg2;
					// Only result 1 stores the new value locally and closes the screen; any other
					// code leaves the screen open with the entry in place.
					if(ret==1)
					{
						Toast.makeText(user_qq.this, "修改成功!", Toast.LENGTH_LONG).show();
						login_save.setqq(user_qq.this, qq);
						finish();
					}
					else if(ret==0)
						Toast.makeText(user_qq.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
					else if(ret==-1)
						Toast.makeText(user_qq.this, "网络参数错误!", Toast.LENGTH_LONG).show();
					else if(ret==-2)
						Toast.makeText(user_qq.this, "用户ID格式错误!", Toast.LENGTH_LONG).show();
					else if(ret==-3)
						Toast.makeText(user_qq.this, "没有这个用户!", Toast.LENGTH_LONG).show();
					else if(ret==-4)
						Toast.makeText(user_qq.this, "存取数据库异常!", Toast.LENGTH_LONG).show();
					else 
						Toast.makeText(user_qq.this, "修改QQ,遇到未知错误!", Toast.LENGTH_LONG).show();
				}
			}  
		};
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
