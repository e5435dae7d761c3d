/*
 * Shows a developer's credit summary and a list of custom scripts, each fetched on a background
 * thread and delivered to the main thread through handle. Credit comes back as what 2 and goes to
 * initCredit; the script list comes back as what 1 and goes to initData. The isAll field, set from
 * the checkbox, chooses on each fetch between the all-scripts query and the own-scripts query.
 * Each script row opens custom_main with the script's id and nickname, but only when Ones.isLogin
 * is true.
 */
package com.zaldetec.kaifaban.activity.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class main_acitvity_custom_develop extends Activity {
	/**
	 * Set by allClick from the checkbox and read by both worker threads, so a change takes effect
	 * on the next fetch.
	 */
	boolean isAll = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_custom_develop);
		initView();
	}
	/**
	 * Binds the back and checkbox listeners and starts a fetch of credit and then scripts.
	 * onResume calls it too, so a fresh launch runs it twice, and each call attaches a new
	 * allClick whose isRun starts false.
	 */
	void initView() {
		Button quit = (Button) findViewById(R.id.back);
		quit.setOnClickListener(new quitClick());
		
		CheckBox cb_all = (CheckBox) findViewById(R.id.cb_all);
		cb_all.setOnClickListener(new allClick());
		
		new Thread(new getMsgThread()).start();
	}
	@Override
	public void onResume(){
		super.onResume();
		initView();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	private class getMsgThread extends Thread {
		@Override
		public void run() {
			// Runs off the UI thread, so it only fetches and never touches views. Credit is posted
			// first as what 2, then the script list as what 1, each as a raw String.
			guagua getMsg = new guagua();
			String msg = getMsg.getDevelopCredit(login_save.getID(main_acitvity_custom_develop.this) + "");
			handle.sendMessage(handle.obtainMessage(2, msg));
			String msg2 = "";
			if(isAll) {
				msg2 = getMsg.getDevelopAllCustomScript(login_save.getID(main_acitvity_custom_develop.this) + "");
			} else {
				msg2 = getMsg.getDevelopCustomScript(login_save.getID(main_acitvity_custom_develop.this) + "");
			}
			System.out.println("----------getMsgThread_main_activity_custom_develop:"+msg2);
			handle.sendMessage(handle.obtainMessage(1, msg2));
		}
	}
	/**
	 * Created on the main thread, so handleMessage runs there. Any reply starting with the prefix
	 * 错误 is shown as a toast and not parsed, which leaves the current views unchanged.
	 */
	public final Handler handle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				String result=(String) msg.obj;
				if(result.startsWith("错误")) {
					Util.toastMsg(result, -3000);
				} else {
					initData(result);
				}
			} else if(msg.what == 2) {
				String result=(String) msg.obj;
				if(result.startsWith("错误")) {
					Util.toastMsg(result, -3000);
				} else {
					initCredit(result);
				}
			}
		}};

	/**
	 * Expects a JSON object with inOrder, okOrder and level. All three keys are read before any
	 * setText runs, so a missing or mistyped key throws JSONException and leaves all three labels
	 * as they were.
	 */
	void initCredit(String msg) {
		TextView tv_credit1 = (TextView) findViewById(R.id.tv_credit1);
		TextView tv_credit2 = (TextView) findViewById(R.id.tv_credit2);
		TextView tv_credit3 = (TextView) findViewById(R.id.tv_credit3);
		try {
			JSONObject obj = new JSONObject(msg);
			int inOrder = obj.getInt("inOrder");
			int okOrder = obj.getInt("okOrder");
			tv_credit1.setText("学员等级:" + obj.getString("level"));
			tv_credit2.setText("进行中订单:" + inOrder);
			tv_credit3.setText("完成订单:" + okOrder);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Expects a JSON array of script objects. Each object is inflated into an items_my_custom row,
	 * and all rows are gathered in one my_LinearLayout_item that replaces the scroll view's
	 * content.
	 */
	void initData(String msg) {
		ScrollView ll=(ScrollView) findViewById(R.id.sv_script);
		TextView tv_noorder = (TextView) findViewById(R.id.tv_noorder);
		 try {
			 JSONArray array = new JSONArray(msg);
			 // An empty list clears the scroll view, shows the no-order label and returns.
			 if(array.length() == 0) {
				ll.removeAllViews();
				tv_noorder.setVisibility(View.VISIBLE);
				return;
			 }
			 tv_noorder.setVisibility(View.GONE);
		 my_LinearLayout_item mll =new my_LinearLayout_item(main_acitvity_custom_develop.this);
		 LayoutInflater inflater = LayoutInflater.from(this); 
          for(int i = 0; i <array.length(); i++){
          	JSONObject obj = (JSONObject) array.get(i);
          	// Null entries and entries whose id is null are skipped. Every other key is read with
          	// a throwing getter, so one entry missing, say, fee aborts the whole rebuild, and the
          	// old list stays on screen because removeAllViews comes after the loop.
          	if(obj != null && !obj.isNull("id")) {
          		final int id = obj.getInt("id");
       			String title = obj.getString("title");
       			String gameName = obj.getString("gamename");
       			String releaseTime = obj.getString("releaseTime");
       			int fee = obj.getInt("fee");
       			int showTime = obj.getInt("showtime");
       			String orderLimit = obj.getString("orderLimit");
       			int msg_n = obj.getInt("msg");
       			String tip = obj.getString("tip"); 
       			final String nickName = obj.getString("nickname");
       			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.items_my_custom, null);
       			
       			//更新内容
       			TextView tv_time = (TextView) layout.findViewById(R.id.tv_time);
       			TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
     			TextView tv_gamename = (TextView) layout.findViewById(R.id.tv_gamename);
       			TextView tv_fee = (TextView) layout.findViewById(R.id.tv_fee);
       			TextView tv_showtime = (TextView) layout.findViewById(R.id.tv_showtime);
       			TextView tv_orderLimit = (TextView) layout.findViewById(R.id.tv_orderLimit);
       			TextView tv_tip = (TextView) layout.findViewById(R.id.tv_tip);
       			TextView tv_edit = (TextView) layout.findViewById(R.id.tv_edit);
       			
       			
       			// The edit action is hidden on every row of this screen.
       			tv_edit.setVisibility(View.GONE);
       			tv_time.setText(releaseTime);
       			tv_title.setText(title);
       			tv_gamename.setText(gameName);
       			tv_fee.setText(fee + "元");
       			tv_showtime.setText(showTime + "天");
       			tv_orderLimit.setText(orderLimit);
       			tv_tip.setText(tip);
       			
       			//更新消息
       			Button but_msg = (Button) layout.findViewById(R.id.but_msg);
       			// The button and the ll_msg area each get their own listener carrying the same id
       			// and nickname, so either one opens the same custom_main screen.
       			but_msg.setOnClickListener(new msgClick(id,nickName));
       			View ll_msg = layout.findViewById(R.id.ll_msg);
       			ll_msg.setOnClickListener(new msgClick(id,nickName));
       			
           		TextView noread = (TextView) layout.findViewById(R.id.tv_noread);
           		// A count of zero hides the unread badge; any other count, e.g. 3, shows "3".
           		if(msg_n == 0) {
           			noread.setVisibility(View.GONE);
           		} else {
           			noread.setVisibility(View.VISIBLE); 
           			noread.setText("" + msg_n);
           		}
       			
           		mll.addItem(layout);

          	}
          }
	          // The old rows are replaced only after every entry has parsed, and the new container
	          // is also stored as the scroll view's tag.
	          ll.removeAllViews();
	          ll.addView(mll.getView());
	          ll.setTag(mll);
	         } catch(JSONException e1){
		         e1.printStackTrace();
		     }
		}
	
     	class quitClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			main_acitvity_custom_develop.this.finish();
		}
	
      }
     /**
      * Passes the row's id as a decimal string (id 42 becomes "42") plus the nickname to
      * custom_main. When Ones.isLogin is false, it only shows a login toast.
      */
     private class msgClick implements View.OnClickListener {
 		int oid = -1;
 		String mNickName = null;
 		msgClick(int oid, String nickName) {
 			this.oid = oid;
 			mNickName = nickName;
 		}
		@Override
		public void onClick(View v) {
			if(Ones.isLogin) {
			Intent intent = new Intent(v.getContext(),custom_main.class);
			intent.putExtra("id", oid + "");
			intent.putExtra("nickName", mNickName);
			startActivity(intent);
			} else {
				Util.toastMsg("请先登录!", -3000);
			}
		}
 		
 	}
     class allClick implements View.OnClickListener {
    	/**
    	 * Blocks overlapping reloads: while a getAllThread runs, further clicks only show a
    	 * loading toast. The flag is cleared on the worker thread after the result is posted.
    	 */
    	boolean isRun = false;
		@Override
		public void onClick(View v) {
			if(isRun) {
				Util.toastMsg("正在加载中...", -3000);
			} else {
				CheckBox cb_all = (CheckBox) main_acitvity_custom_develop.this.findViewById(R.id.cb_all);	
				// isAll follows the checkbox state after the click, so checking it lists all
				// scripts and unchecking it returns to the own-scripts query.
				if(cb_all.isChecked()) {
					isAll = true;
				} else {
					isAll = false;
				}
				isRun = true;
				new Thread(new getAllThread()).start();
			}
		}
		private class getAllThread extends Thread {
			@Override
			public void run() {
				// Fetches only the script list, not the credit, and posts it as what 1, so
				// handleMessage passes it to initData.
				guagua getMsg = new guagua();
				String msg2 = "";
				if(isAll) {
					msg2 = getMsg.getDevelopAllCustomScript(login_save.getID(main_acitvity_custom_develop.this) + "");
				} else {
					msg2 = getMsg.getDevelopCustomScript(login_save.getID(main_acitvity_custom_develop.this) + "");
				}
				System.out.println("----------getAllThread:"+msg2);
				handle.sendMessage(handle.obtainMessage(1, msg2));
				allClick.this.isRun = false;
			}
		}
	}
}
