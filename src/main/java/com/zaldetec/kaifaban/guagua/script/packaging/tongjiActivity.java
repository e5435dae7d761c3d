/*
 * Lists the users of the current project's script. onCreate deletes getUserLog.txt, starts a
 * worker thread that calls guagua.getGuaGuaUserLog and posts arg1 1, and msgHandler then reads
 * that file on the main thread and builds rows in a scroll view. Each line splits on ┊ into five
 * fields, shown as user, date, frequency, version and last run. The find action reads the same
 * file again through findShow and rebuilds the list with only the lines that contain the typed
 * text.
 */
package com.zaldetec.kaifaban.guagua.script.packaging;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.setting.edit_yesno_dialog;
import com.zaldetec.kaifaban.scrollview.my_RelativeLayout_item;

public class tongjiActivity extends FragmentActivity { 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guagua_packaging_tongji);
		// Deleted before the worker thread starts, so any file left from an earlier visit is gone
		// before the request runs.
		MyFileHoop.delFile(Ones.sdFilePath+"/getUserLog.txt");
		initView1();
		initEvent();
		
	}

	private void initView1(){
		final Runnable runnable = new thread_read();
		new Thread(runnable).start();
	}
	
	public final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int mInt = msg.arg1;
			if (mInt==1) {
				String txt = MyFileHoop.readGbkFile(Ones.sdFilePath+"/getUserLog.txt");
				String[] lines = txt.split("\r\n");
				// No separator anywhere means no line can have five fields, so the hint stays up
				// and the list is never built.
				if (txt.indexOf("┊")==-1) {
					TextView textView = (TextView) findViewById(R.id.show_role_text);//提示文字控件
					ProgressBar mPro = (ProgressBar) findViewById(R.id.role_pro_bar);//加载进度条控件
					mPro.setVisibility(View.GONE);
					textView.setText("当前脚本还没有用户使用!");
					return;
				}
				RelativeLayout nullHint = (RelativeLayout) findViewById(R.id.relative_role_show);
				nullHint.setVisibility(View.GONE);
				//---------------------------------
				ScrollView mScrollView = (ScrollView) findViewById(R.id.list);
				LayoutInflater inflater = LayoutInflater.from(mScrollView.getContext());
				my_RelativeLayout_item mItemLinear1 = new my_RelativeLayout_item(mScrollView.getContext());
				
				// Only lines with exactly five fields become rows, and the number shown is i+1,
				// the line's position; for example, a malformed second line gives rows numbered 1
				// and 3.
				for (int i = 0; i < lines.length; i++) {
					String[] lineSp = lines[i].split("┊");
					if (lineSp.length==5) {
						RelativeLayout linearLayout = (RelativeLayout)inflater.inflate(R.layout.guagua_items_packaging_tongji, null,false);
						TextView textView = (TextView)linearLayout.findViewById(R.id.textView1);
						TextView textView2 = (TextView)linearLayout.findViewById(R.id.textView2);
						TextView textView3 = (TextView)linearLayout.findViewById(R.id.textView3);
						TextView textView4 = (TextView)linearLayout.findViewById(R.id.textView4);
						TextView textView5 = (TextView)linearLayout.findViewById(R.id.textView5);
						TextView textView6 = (TextView)linearLayout.findViewById(R.id.textView6);
						
						// In the file the fields are user, date, frequency, last run and version,
						// and the literal text null in field 3 is shown as not yet run.
						String date = lineSp[1];
						String frequency = lineSp[2];
						String version = lineSp[4];
						String endDate = lineSp[3];
						if (endDate.equals("null")) {
							endDate = "还未运行过";
						}
						textView.setText(""+(i+1));
						textView2.setText(lineSp[0]);
						textView3.setText(date);
						textView4.setText(frequency);
						textView5.setText(version);
						textView6.setText(endDate);
						mItemLinear1.addItem(linearLayout);
					}
				}
				// The container is also kept as the scroll view's tag, which findShow does not
				// update.
				mScrollView.removeAllViews();
				mScrollView.addView(mItemLinear1.getView());
				mScrollView.setTag(mItemLinear1);
			}else if (mInt==2) {
	
			}
			
		};
	};
	
	private final class thread_read extends Thread{
		@Override
		public void run() {
			String userID = Util.getLoginUserID();
			guagua gua = new guagua();
			gua.getGuaGuaUserLog(userID, Ones.gcName);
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
		TextView find = (TextView) findViewById(R.id.find);
		find.setOnClickListener(new findClick());
	}

	/**
	 * Matches by plain substring over the whole line, so the text may hit any field. An empty
	 * search matches every five-field line and restores the full list. Row numbers still come from
	 * the line's position, so a match keeps its number from the full list. The hint is hidden even
	 * when nothing matches, which leaves an empty list.
	 */
	private void findShow(String str){
		String txt = MyFileHoop.readGbkFile(Ones.sdFilePath+"/getUserLog.txt");
		String[] lines = txt.split("\r\n");
		
		RelativeLayout nullHint = (RelativeLayout) findViewById(R.id.relative_role_show);
		nullHint.setVisibility(View.GONE);
		//---------------------------------
		ScrollView mScrollView = (ScrollView) findViewById(R.id.list);
		LayoutInflater inflater = LayoutInflater.from(mScrollView.getContext());
		my_RelativeLayout_item mItemLinear1 = new my_RelativeLayout_item(mScrollView.getContext());
		
		for (int i = 0; i < lines.length; i++) {
			String[] lineSp = lines[i].split("┊");
			if (lineSp.length==5) {
				if (lines[i].indexOf(str)!=-1) {
					RelativeLayout linearLayout = (RelativeLayout)inflater.inflate(R.layout.guagua_items_packaging_tongji, null,false);
					TextView textView = (TextView)linearLayout.findViewById(R.id.textView1);
					TextView textView2 = (TextView)linearLayout.findViewById(R.id.textView2);
					TextView textView3 = (TextView)linearLayout.findViewById(R.id.textView3);
					TextView textView4 = (TextView)linearLayout.findViewById(R.id.textView4);
					TextView textView5 = (TextView)linearLayout.findViewById(R.id.textView5);
					TextView textView6 = (TextView)linearLayout.findViewById(R.id.textView6);
					
					String date = lineSp[1];
					String frequency = lineSp[2];
					String version = lineSp[4];
					String endDate = lineSp[3];
					if (endDate.equals("null")) {
						endDate = "还未运行过";
					}
					textView.setText(""+(i+1));
					textView2.setText(lineSp[0]);
					textView3.setText(date);
					textView4.setText(frequency);
					textView5.setText(version);
					textView6.setText(endDate);
					mItemLinear1.addItem(linearLayout);
				}
			}
		}
		mScrollView.removeAllViews();
		mScrollView.addView(mItemLinear1.getView());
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
			tongjiActivity.this.finish();
		}
	}
	private class findClick implements android.view.View.OnClickListener{
		/**
		 * Kept on the listener so that editOkClick can reach the text box of the dialog this click
		 * opened; each click replaces it with a new dialog.
		 */
		edit_yesno_dialog mFindDialog= null;
		@Override
		public void onClick(View v) {
			mFindDialog = new edit_yesno_dialog(v.getContext());  
			mFindDialog.setParam(v.getContext(), "输入查找内容", "查找", new editOkClick(), "取消", null);
			mFindDialog.show();  
			mFindDialog.setCanceledOnTouchOutside(true);
		}
		private class editOkClick implements android.view.View.OnClickListener{
			@Override
			public void onClick(View v) {
				EditText mEdit = (EditText) mFindDialog.mLayout.findViewById(R.id.edit);
				String mStr = mEdit.getText().toString();
				// Reads the file from the last fetch again instead of sending a new request.
				findShow(mStr);
				mFindDialog.dismiss();
			}
		}
	}

}
