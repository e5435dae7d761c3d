/*
 * Handles the student sign-up screen. It checks whether the logged-in user is already a student,
 * and lets the user enter and verify a numeric referral code before moving on to pay_students_pay.
 * Each network call runs on its own worker thread and reports its int status, with arg1 set to 1
 * and the status in arg2, through a Handler owned by the same inner class. The uid field is shared
 * by checkClick and payClick: a code verified by the check button stays in uid and is passed on,
 * while any failed check clears it.
 */
package com.zaldetec.kaifaban.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.student.students_level;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;

public class pay_students extends Activity {
	
	/**
	 * Referral code entered by the user. It is emptied whenever a check fails, so in that case an
	 * empty value is what reaches pay_students_pay.
	 */
	String uid="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_student);
		initView();
	}
	
	private void initView(){
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(new quitClick());
		Button but_check = (Button)findViewById(R.id.but_check);
		but_check.setOnClickListener(new checkClick());
		Button but_pay = (Button)findViewById(R.id.but_pay);
		but_pay.setOnClickListener(new payClick());
		
		// Status 0 hides the tip for an ordinary user, 1 records the student flag and jumps to
		// students_level, and any other value leaves a failure message.
		Thread thread = new Thread(new get_students_thread());
		thread.start();
	}
	
	class get_students_thread extends Thread{
		@Override
		public void run() {
			int status = new guagua().getStudent(login_save.getID(pay_students.this));
			Message msg = msgHandler.obtainMessage();
			msg.arg1=1;
			msg.arg2=status;
			msgHandler.sendMessage(msg);
		}
		/**
		 * Built when the thread object is constructed in initView on the main thread, so it
		 * handles messages there and may update views.
		 */
		private final Handler msgHandler = new Handler(){
	    	public void handleMessage(Message msg){
	    		if(msg.arg1==1){//获取学员状态
	    			TextView tv_tip = (TextView)findViewById(R.id.tv_tip);
	    			int status = msg.arg2;
	    			if(status==0){//普通用户
	    				tv_tip.setVisibility(View.GONE);
	    			}else if(status == 1){//已经是学员
	    				login_save.setStudents(pay_students.this, true);
	    				finish();
	    				Intent start_next = new Intent(pay_students.this,students_level.class);
						pay_students.this.startActivity(start_next);
	    			}else{
	    				tv_tip.setText("获取学员状态失败,请检查网络或重新登录!");
	    			}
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

	class quitClick implements OnClickListener{
		@Override
		public void onClick(View arg0) {
			finish();
		}
	}
	//验证后支付
	class payClick implements OnClickListener{
		/**
		 * Created together with the listener in initView, so replies are handled on the main
		 * thread.
		 */
		private final Handler msgHandler = new Handler(){
	    	public void handleMessage(Message msg){
	    		if(msg.arg1==1){
	    			// -1 is reported as a network failure and any other value except 1 as a wrong
	    			// code; both clear uid. In every case the screen then moves on to
	    			// pay_students_pay.
	    			if(msg.arg2==-1){
	    				uid="";
	    				Util.toastMsg("网络请求失败:"+msg.arg2, -3000);
	    			}else if(msg.arg2!=1){
	    				uid="";
	    				Util.toastMsg("推荐码不正确!", -3000);
	    			}
    				finish();
					Intent start_next = new Intent(pay_students.this,pay_students_pay.class);
					start_next.putExtra("uid", uid);
					pay_students.this.startActivity(start_next);
	    		}
	    	}
	    };
		@Override
		public void onClick(View v) {
			EditText edit_tuijian = (EditText)findViewById(R.id.edit_tuijian);
			// Verifies the field only when it is numeric and uid does not already hold a numeric
			// code; otherwise payment starts at once with the current uid. For example, after a
			// successful check the stored code is forwarded without a second request.
			if(Util.isAllNum(edit_tuijian.getText().toString()) && (!Util.isAllNum(uid))){
				uid = edit_tuijian.getText().toString();
				Thread thread = new Thread(new checkThread());
				thread.start();
			}else{
				finish();
				Intent start_next = new Intent(pay_students.this,pay_students_pay.class);
				start_next.putExtra("uid", uid);
				pay_students.this.startActivity(start_next);
			}
		}
		
		class checkThread extends Thread{
			@Override
			public void run() {
				// Reads the shared uid on the worker thread and converts it to an Integer for the
				// lookup.
				int status = new guagua().getStudent(new Integer(uid));
				Message msg = msgHandler.obtainMessage();
				msg.arg1=1;
				msg.arg2=status;
				msgHandler.sendMessage(msg);
			}
		}
	}
	//验证推荐码
	class checkClick implements OnClickListener{
		private final Handler msgHandler = new Handler(){
	    	public void handleMessage(Message msg){
	    		if(msg.arg1==1){
	    			// Status 1 means the code is accepted, and the shown price is replaced with
	    			// the discounted amount in red. 0 means a wrong code, and anything else is
	    			// treated as a network failure.
	    			if(msg.arg2==1){
	    				Util.toastMsg("推荐码验证成功,优惠20元!", -3000);
	    				TextView tv_price = (TextView)findViewById(R.id.tv_price);
	    				tv_price.setText("￥168元");
	    				tv_price.setTextColor(Color.rgb(255, 55, 55));
	    			}else if(msg.arg2==0){
	    				uid="";
	    				Util.toastMsg("推荐码不正确!", -3000);
	    			}else{
	    				uid="";
	    				Util.toastMsg("网络请求失败:"+msg.arg2, -3000);
	    			}
	    		}
	    	}
	    };
		@Override
		public void onClick(View v) {
			EditText edit_tuijian = (EditText)findViewById(R.id.edit_tuijian);
			// uid takes the raw text before validation, so non-numeric input stays in uid until
			// the next check or payment.
			uid = edit_tuijian.getText().toString();
			if(Util.isAllNum(uid)){
				Thread thread = new Thread(new checkThread());
				thread.start();
			}else{
				Util.toastMsg("你输入的推荐码格式不正确!\n推荐码为纯数字组成!");
			}
		}
		
		class checkThread extends Thread{
			@Override
			public void run() {
				// Runs the same lookup as payClick's check, but its result only updates the price
				// display and uid.
				int status = new guagua().getStudent(new Integer(uid));
				Message msg = msgHandler.obtainMessage();
				msg.arg1=1;
				msg.arg2=status;
				msgHandler.sendMessage(msg);
			}
		}
	}
	
	

}
