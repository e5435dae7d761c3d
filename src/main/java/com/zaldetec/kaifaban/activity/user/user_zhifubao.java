/*
 * Lets the user change the stored Alipay account. The current value from local storage appears
 * only as the input's hint. OK requires at least two characters, then a worker thread sends the
 * new value with the stored user ID to the server. A UI-thread Handler maps the result code to a
 * toast, and on success saves the value locally and closes the screen.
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

public class user_zhifubao 
extends Activity 
{
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	
		//从指定xml屏显示
		setContentView(R.layout.activity_user_msg_zhifubao);
		initView();
		
	}
	
	private void initView()
	{
		((Button)this.findViewById(R.id.back)).setOnClickListener(new quitClick());
		((Button)this.findViewById(R.id.but_ok)).setOnClickListener(new okClick());
		
		//从本地存储获取支付宝
		String zhifubao = login_save.getZhifubao(user_zhifubao.this);
				
		// Shown as a hint, not as text, so the box starts empty and tapping OK without typing
		// fails the length check.
		if(zhifubao != null && !zhifubao.equals("") )
		{
			((EditText)this.findViewById(R.id.edit)).setHint(zhifubao);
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
			user_zhifubao.this.finish();	
		}
	}
	
	class okClick implements View.OnClickListener
	{		
		@Override
		public void onClick(View v)
		{
			//获取输入框的值
		    zhifubao = ((EditText)user_zhifubao.this.findViewById(R.id.edit)).getText().toString();

			// "a" is rejected and "ab" is sent; no other format rule applies.
			if(zhifubao.length() < 2)
			{
				Toast.makeText(user_zhifubao.this, "支付宝至少需要2个字符!", Toast.LENGTH_LONG).show();			
			}			
			else
			{
				//开始一个线程，修改支付宝
				new Thread(new login_thread()).start();
			}
				
		}
		
		/**
		 * Set on each click and read by both the worker and the success branch, so both use the
		 * same submitted value.
		 */
		String zhifubao;		
		class login_thread extends Thread
		{
			public void run()
			{
				guagua api = new guagua();
				
				//修改支付宝
				int flag = api.modifyZhifubao(login_save.getID(user_zhifubao.this),	
									zhifubao);
						
				//数字传递
				Message m = msgHandler.obtainMessage();
				m.arg1 = 1;		//第一个数字，控制信息
				m.arg2 = flag;	//第二个数字，执行结果代码 
				msgHandler.sendMessage(m);
						
			}
				
		}
		
			
		/**
		 * Created on the UI thread in initView, so its toasts and finish() run on the UI thread.
		 */
		private final Handler msgHandler = new Handler() 
		{	
			//接收handler的数据，并更新UI
			public void handleMessage(Message msg) 
			{
				if(msg.arg1 == 1)
				{			
					
					int flag = msg.arg2;
					if(flag == 1)
					{
						Toast.makeText(user_zhifubao.this, "修改成功!", Toast.LENGTH_LONG).show();
						
						//保存新的支付宝到本地存储
						login_save.setZhifubao(user_zhifubao.this,zhifubao);
						
						user_zhifubao.this.finish();
					}
					else if(flag == 0)
					{
						Toast.makeText(user_zhifubao.this, "网络连接失败,请检验网络!", Toast.LENGTH_LONG).show();
					}
					else if(flag == -1)
					{
						Toast.makeText(user_zhifubao.this, "网络参数错误!", Toast.LENGTH_LONG).show();
					}
					else if(flag == -2)
					{
						Toast.makeText(user_zhifubao.this, "用户ID格式错误!", Toast.LENGTH_LONG).show();
					}
					else if(flag == -3)
					{
						Toast.makeText(user_zhifubao.this, "没有这个用户!", Toast.LENGTH_LONG).show();
					}
					else if(flag == -4)
					{
						Toast.makeText(user_zhifubao.this, "存取数据库异常!", Toast.LENGTH_LONG).show();
					}
					else
					{
						Toast.makeText(user_zhifubao.this, "修改支付宝,遇到未知错误!", Toast.LENGTH_LONG).show();
					}					
				}			
			}		
		};
	}
	
}
