/*
 * Runs a purchase screen for a number of points. The user ID, point count and fee all come from
 * intent extras and are shown as text. The zfb and wx listeners set the shared pay_type and swap
 * the check drawables. Either submit listener then closes this screen and opens PayDemoActivity
 * with goods "vipLine" and the same uid, point and fee values.
 */
package com.zaldetec.kaifaban.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.alipay.PayDemoActivity;
import com.zaldetec.kaifaban.guagua.Util;

public class pay_vip_line extends Activity {
	/**
	 * Holds 1 or 2 depending on the last option tapped; it starts at 1.
	 */
	int pay_type = 1;
	/**
	 * Fee string as received. It is converted only for display and forwarded unchanged.
	 */
	String mFee = "";
	String mPoint="";
	String mUid="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_vip_line);
		
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView(){
		// The extras are read without fallbacks, so the launching intent has to carry uid, point
		// and fee.
		mUid=getIntent().getExtras().getString("uid");
		mPoint=getIntent().getExtras().getString("point");
		mFee=getIntent().getExtras().getString("fee");
		
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new quitClick());
		
		TextView tv_user_id = (TextView) findViewById(R.id.tv_user_id);
		TextView tv_price = (TextView) findViewById(R.id.tv_price);
		TextView tv_peas = (TextView) findViewById(R.id.tv_peas);
		View ll_zfb = (View) findViewById(R.id.ll_zfb);
		View ll_wx = (View) findViewById(R.id.ll_wx);
		Button but_pay = (Button) findViewById(R.id.but_pay);
		Button but_qr = (Button) findViewById(R.id.but_qr);
		
		tv_user_id.setText("您的用户ID:"+mUid);
		// mFee has to be a decimal integer string, or the Integer constructor throws
		// NumberFormatException. The yuan figure shown comes from Util.peasToMoneyYuan.
		tv_price.setText("支付费用:"+Util.peasToMoneyYuan(new Integer(mFee))+"元");
		tv_peas.setText("购买专线点:"+mPoint);
		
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
			
			// Marks this option checked and the other unchecked, so only one looks selected.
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
			pay_vip_line.this.finish();
		}
		
	}
	
	class qrClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			if(pay_type==1 || pay_type == 2){
				// Finishing first keeps this screen off the back stack after payment.
				pay_vip_line.this.finish();	
				Intent intent = new Intent(pay_vip_line.this,PayDemoActivity.class);  
				intent.putExtra("goods", "vipLine");
				intent.putExtra("uid", mUid);
				intent.putExtra("point", mPoint);
				intent.putExtra("fee", mFee);
				// Always sends type "4", whichever option is selected.
				intent.putExtra("type", "4"); 
				pay_vip_line.this.startActivity(intent);
			}else{
				Util.toastMsg("未知的支付方式!", -3000);
			}
		}
		
	}
	
	class payClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			if(pay_type==1 || pay_type == 2){
				pay_vip_line.this.finish();	
				Intent intent = new Intent(pay_vip_line.this,PayDemoActivity.class);  
				intent.putExtra("goods", "vipLine");
				intent.putExtra("uid", mUid);
				intent.putExtra("point", mPoint);
				intent.putExtra("fee", mFee);
				// Sends the selected option as "1" or "2".
				intent.putExtra("type", ""+pay_type); 
				pay_vip_line.this.startActivity(intent);
			}else{
				Util.toastMsg("未知的支付方式!", -3000);
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		// No state is saved here. onCreate reads the intent again, and pay_type resets to 1.
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
