/*
 * Runs a student sign-up payment screen. It shows the user's name and ID and the referral code
 * passed in, sets the price from whether that code is empty, and asks for a QQ number. The two
 * option listeners set the shared pay_type field, and the two submit listeners read it. Each
 * submit listener checks the QQ field, closes this screen and opens PayDemoActivity with the
 * goods, code, fee, QQ and type extras.
 */
package com.zaldetec.kaifaban.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.alipay.PayDemoActivity;
import com.zaldetec.kaifaban.guagua.Util;

public class pay_students_pay extends Activity {
	/**
	 * Payment option: set to 1 by the ll_zfb listener and to 2 by the ll_wx listener. It starts at
	 * 1, so submitting without tapping either option uses 1.
	 */
	int pay_type = 1;
	String tjm = "";
	/**
	 * Amount sent on as a string, always 100 times the shown yuan price: 188 yuan gives "18800".
	 */
	String fee = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_student_pay);
		
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView(){
		// The referral code comes in under the "uid" extra. An empty value picks the 188 yuan
		// price below, and any other value picks 168 yuan.
		tjm=getIntent().getExtras().getString("uid");
		
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new quitClick());
		
		TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		TextView tv_user_id = (TextView) findViewById(R.id.tv_user_id);
		TextView tv_tjm = (TextView) findViewById(R.id.tv_tjm);
		TextView tv_price = (TextView) findViewById(R.id.tv_price);
		EditText edit_qq = (EditText) findViewById(R.id.edit_qq);
		View ll_zfb = (View) findViewById(R.id.ll_zfb);
		View ll_wx = (View) findViewById(R.id.ll_wx);
		Button but_pay = (Button) findViewById(R.id.but_pay);
		Button but_qr = (Button) findViewById(R.id.but_qr);
		
		
		tv_user_name.setText("您的用户名:"+login_save.getUsername(this));
		tv_user_id.setText("您的用户ID:"+login_save.getID(this));
		tv_tjm.setText("推荐码:"+tjm);
		if(tjm.equals("")){
			tv_price.setText("报名费用:188元");
			fee = "18800";
		}else{
			tv_price.setText("报名费用:168元");
			fee="16800";
		}
		
		// Prefills the field only when the saved value is non-empty.
		String saveQQ=login_save.getQQ(this);//获取已保存的QQ
		if(!saveQQ.equals("")){
			edit_qq.setText(saveQQ);
		}
		
		ll_zfb.setOnClickListener(new zfbClick());
		ll_wx.setOnClickListener(new wxClick());
		
		but_pay.setOnClickListener(new payClick());
		but_qr.setOnClickListener(new qrClick());
	}

	class zfbClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			pay_type = 1;
			View tv_zfb = (View) findViewById(R.id.tv_zfb);
			View tv_wx = (View) findViewById(R.id.tv_wx);
			
			// The checked drawable goes on the chosen option and the unchecked one on the other,
			// so only one option looks selected.
			tv_zfb.setBackgroundResource(R.drawable.guagua_check_true2);
			tv_wx.setBackgroundResource(R.drawable.guagua_check_false2);
		}
		
	}
	
	class wxClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			pay_type = 2;
			View tv_zfb = (View) findViewById(R.id.tv_zfb);
			View tv_wx = (View) findViewById(R.id.tv_wx);
			
			tv_zfb.setBackgroundResource(R.drawable.guagua_check_false2);
			tv_wx.setBackgroundResource(R.drawable.guagua_check_true2);
		}
		
	}


	class quitClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {			
			pay_students_pay.this.finish();
		}
		
	}
	
	class qrClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			String qq = ((EditText) findViewById(R.id.edit_qq)).getText().toString();
			if(qq.equals("")){
				// Submitting stops here until some QQ text is entered; its format is not checked.
				Util.toastMsg("请填写你的QQ号,方便管理员联系您!", -3000);
			}else{
				if(pay_type==1 || pay_type == 2){
					// Finishing before startActivity keeps this screen off the back stack once the
					// payment screen closes.
					pay_students_pay.this.finish();	
					Intent intent = new Intent(pay_students_pay.this,PayDemoActivity.class);  
					intent.putExtra("goods", "student");
					intent.putExtra("tjm", tjm);
					intent.putExtra("fee", fee);
					intent.putExtra("qq", qq);
					// Sends type "4" whatever pay_type holds, unlike payClick.
					intent.putExtra("type", "4"); 
					pay_students_pay.this.startActivity(intent);
				}else{
					Util.toastMsg("未知的支付方式!", -3000);
				}
			}
		}
		
	}
	
	class payClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			String qq = ((EditText) findViewById(R.id.edit_qq)).getText().toString();
			if(qq.equals("")){
				Util.toastMsg("请填写你的QQ号,方便管理员联系您!", -3000);
			}else{
				if(pay_type==1 || pay_type == 2){
					pay_students_pay.this.finish();	
					Intent intent = new Intent(pay_students_pay.this,PayDemoActivity.class);  
					intent.putExtra("goods", "student");
					intent.putExtra("tjm", tjm);
					intent.putExtra("fee", fee);
					intent.putExtra("qq", qq);
					// Sends the selected option as "1" or "2".
					intent.putExtra("type", ""+pay_type); 
					pay_students_pay.this.startActivity(intent);
				}else{
					Util.toastMsg("未知的支付方式!", -3000);
				}
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		// savedInstanceState is never read, so on recreation pay_type goes back to 1 and fee is
		// rebuilt from the intent.
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
