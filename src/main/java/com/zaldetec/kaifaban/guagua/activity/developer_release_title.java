/*
 * Edits the title of the script being published, prefilled from developer_release.mScriptTitle. OK
 * first checks the text locally for reserved words, forbidden characters and length. A worker
 * thread then asks httpRead.checkScriptName whether the title is already used in the chosen game,
 * and reports to msgHandler with arg1 1 for accepted or 2 for taken. An accepted title is sent to
 * developer_release.msgHandler with arg1 2, and the activity closes.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.ftp.httpRead;

/*
 * 用在：发布页面：标题
 */
public class developer_release_title extends FragmentActivity
{
	private ImageButton imbtn_back;
	private EditText mEditText;
	private String mSriptTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.guagua_activity_release_title);
	    
	    initView();
	    // initView must run first because it assigns imbtn_back, which initEvent dereferences.
	    initEvent();
	}
	
	private void initEvent()
	{
		imbtn_back.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initView()
	{
		imbtn_back = (ImageButton)findViewById(R.id.imbtn_back);
		mEditText = (EditText)findViewById(R.id.edit_script_title);
		
		Button button_ok = (Button)findViewById(R.id.button_ok);
		button_ok.setOnClickListener(new okClick());
		
		mEditText.setText(developer_release.mScriptTitle);
	}
	
	protected void onResume()
	{
		super.onResume();
	}
	
	protected void onPause()
	{
		super.onPause();
	}
	
	private final class thread_read extends Thread
	{
		public void run()
		{
			// When no game id is set, the duplicate check is skipped and the title is accepted
			// without a network call.
			if(!developer_release.mGameId.equals("") && httpRead.checkScriptName(developer_release.mGameId, mSriptTitle))
			{
				Message error_msg = msgHandler.obtainMessage();
				error_msg.arg1 = 2;
				msgHandler.sendMessage(error_msg);
			}
			else
			{
				Message success_msg = msgHandler.obtainMessage();
				success_msg.arg1 = 1;
				msgHandler.sendMessage(success_msg);
			}
		}
	}
	
	private final Handler msgHandler = new Handler(){
		public void handleMessage(Message msg)
		{
			// Runs on the main thread, so the field can be read and the activity finished here.
			if(msg.arg1 == 1)
			{
				//返回给发布脚本界面
				Handler mMsg = developer_release.msgHandler;
				Message msg2 = mMsg.obtainMessage();
				msg2.arg1 = 2;
				msg2.obj = mEditText.getText().toString();
				mMsg.sendMessage(msg2);
				
				finish();
			}
			else if(msg.arg1 == 2)
			{
				//提示同名
				Util.toastMsg("当前所属游戏,已经包含此脚本标题,请换个名称!", -3000);
			}
		}
	};
	
	private class okClick implements View.OnClickListener
	{
		public void onClick(View v)
		{
			mSriptTitle = mEditText.getText().toString();
			
			// Substring match, case sensitive, against five reserved words; any one of them blocks
			// the title.
			if(mSriptTitle.indexOf("一键玩")!=-1
					|| mSriptTitle.indexOf("管理员")!=-1
					|| mSriptTitle.indexOf("客服")!=-1
					|| mSriptTitle.indexOf("官方")!=-1
					|| mSriptTitle.indexOf("GM")!=-1)
			{
				Util.toastMsg("标题不能使用关键字\n[一键玩,管理员,客服]等字符!", -3000);
				return;
			}
			
			// Newline, & and = are rejected as well.
			if(mSriptTitle.indexOf("\n")!=-1 || mSriptTitle.indexOf("&")!=-1 || mSriptTitle.indexOf("=")!=-1)
			{
				Util.toastMsg("标题不能使用特殊字符\n[回车,&,=]字符!", -3000);
				return;
			}
			
			// Length is counted in UTF-16 chars, so 20 Chinese characters pass and 21 fail.
			if(mSriptTitle.length()>20)
			{
				Util.toastMsg("标题不能超过20字!", -3000);
				return;
			}
			
			//网络通讯,检查当前脚本标题在当前游戏中是否重复
			thread_read read = new thread_read();
			// The network lookup must not run on the main thread, so it is started here and its
			// answer returns through msgHandler.
			new Thread(read).start();
		}
	}
}
