/*
 * Shows whether the logged-in user may use this screen, depending on real-name status. onCreate
 * starts a worker thread that calls httpRead.getRealName, stores the answer in mRealName and posts
 * a message with arg1 set to 1. msgHandler then replaces the progress bar with text on the main
 * thread. A user without real-name status sees a prompt and the quit button relabelled for
 * verification, while a user with it sees a not-yet-open notice.
 */
package com.zaldetec.kaifaban.guagua.script.packaging;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.ftp.httpRead;

public class shouyiActivity extends FragmentActivity { 
	
	/**
	 * Written by thread_read before it posts its message and read only in msgHandler after that,
	 * so it stays false until the reply arrives.
	 */
	boolean mRealName = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guagua_packaging_shouyi);
		initView1();
		initEvent();
		
	}

	private void initView1(){
		final Runnable runnable = new thread_read();
		new Thread(runnable).start();
	}
	
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views.
	 */
	public final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int mInt = msg.arg1;
			if (mInt==1) {
				if (!mRealName) {
					initUpdateState();
				}else {
					TextView textView = (TextView) findViewById(R.id.show_role_text);//提示文字控件
					ProgressBar mPro = (ProgressBar) findViewById(R.id.role_pro_bar);//加载进度条控件
					mPro.setVisibility(View.GONE);
					textView.setText("当前功能暂未开放!");
				}
			}else if (mInt==2) {
			}
			
		};
	};
	
	private final class thread_read extends Thread{
		@Override
		public void run() {
			String uid = Util.getLoginUserID();
			mRealName = httpRead.getRealName(uid);
			Message msg = msgHandler.obtainMessage();
			msg.arg1 = 1;
			msgHandler.sendMessage(msg);
		}
	}
	
	
	private void initEvent(){
		//返回键事件触发
		Button btcj = (Button) findViewById(R.id.button_quit);
		if(btcj!=null){
			btcj.setOnClickListener(new quitClick());
		}
		ImageButton btim = (ImageButton) findViewById(R.id.imbtn_back);
		if(btim!=null){
			btim.setOnClickListener(new quitClick());
		}
	}
	
	
	private void initUpdateState(){
		//初始化更新界面显示
		TextView textView = (TextView) findViewById(R.id.show_role_text);//提示文字控件
		ProgressBar mPro = (ProgressBar) findViewById(R.id.role_pro_bar);//加载进度条控件
		mPro.setVisibility(View.GONE);
		textView.setText("使用此功能,需要实名认证!");
		// This is the button that initEvent already wired to quitClick; the handler runs later, so
		// this listener replaces that one and the button no longer closes the screen.
		Button btok = (Button) findViewById(R.id.button_quit);//确定退出按钮控件
		if(btok!=null){
			btok.setVisibility(View.VISIBLE);
			btok.setText("实名认证");
			btok.setOnClickListener(new renZhengClick());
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
	
	//按钮事件
	private class quitClick implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			shouyiActivity.this.finish();
		}
	}
	private class renZhengClick implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			
		}
	}
    

}
