/*
 * Shows a confirmation screen for buying source protection for the current script and hands the
 * order to PayDemoActivity. The script name comes from Ones.gcName, both for display and for the
 * extra sent onward, while the user name and ID come from login_save. Tapping an option view sets
 * pay_type and toggles the check images. Either confirm button closes this screen and starts
 * PayDemoActivity with goods "sourceProtect", the script name, the price and a type code derived
 * from pay_type.
 */
package com.zaldetec.kaifaban.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.alipay.PayDemoActivity;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;

public class pay_source_protect extends Activity {
	
	/**
	 * Chosen payment option, 1 or 2. It starts at 1, so the first option is selected by default.
	 */
	int pay_type=1;
	String mPrice="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_source_protect);
		initView();
	}
	private void initView(){
		// The launching intent must carry extras, since getExtras() returns null otherwise. The
		// displayed amount comes from "fee", while mPrice, read from "price", is what is forwarded
		// as the payment amount.
		String mFeeS = getIntent().getExtras().getString("fee");
		mPrice = getIntent().getExtras().getString("price");
		
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(new quitClick());
		TextView tv_user_name = (TextView)findViewById(R.id.tv_user_name);
		TextView tv_script_name = (TextView)findViewById(R.id.tv_script_name);
		TextView tv_user_id = (TextView)findViewById(R.id.tv_user_id);
		TextView tv_price = (TextView)findViewById(R.id.tv_price);
		
		View ll_zfb = (View)findViewById(R.id.ll_zfb);
		View ll_wx = (View)findViewById(R.id.ll_wx);
		Button but_pay = (Button)findViewById(R.id.but_pay);
		Button but_qr = (Button)findViewById(R.id.but_qr);
		
		tv_user_name.setText("您的用户名:"+login_save.getUsername(this));
		tv_user_id.setText("您的用户ID:"+login_save.getID(this));
		// Ones.gcName is read when the screen is built and again when payment starts, so a change
		// in between would send a different name from the one shown.
		tv_script_name.setText("你的脚本名:"+Ones.gcName);
		tv_price.setText("支付费用:"+mFeeS+"元");
		
		ll_zfb.setOnClickListener(new zfbClick());
		ll_wx.setOnClickListener(new wxClick());
		but_pay.setOnClickListener(new payClick());
		but_qr.setOnClickListener(new qrClick());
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
	//支付宝
	class zfbClick implements OnClickListener{
		@Override
		public void onClick(View arg0) {
			pay_type = 1;
			View tv_zfb = (View)findViewById(R.id.tv_zfb);
			View tv_wx = (View)findViewById(R.id.tv_wx);
			tv_zfb.setBackgroundResource(R.drawable.guagua_check_true2);
			tv_wx.setBackgroundResource(R.drawable.guagua_check_false2);
		}
	}
	//微信
	class wxClick implements OnClickListener{
		@Override
		public void onClick(View arg0) {
			pay_type = 2;
			View tv_zfb = (View)findViewById(R.id.tv_zfb);
			View tv_wx = (View)findViewById(R.id.tv_wx);
			tv_zfb.setBackgroundResource(R.drawable.guagua_check_false2);
			tv_wx.setBackgroundResource(R.drawable.guagua_check_true2);
		}
	}
	
	//确认支付
	class payClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Guards against any pay_type outside the two option values.
			if(pay_type!=1 && pay_type!=2){
				Util.toastMsg("未知的支付方式!", -3000);
				return;
			}
			// Finishing first drops this screen from the back stack, so returning from payment
			// skips it.
			finish();
			Intent start_next = new Intent(pay_source_protect.this,PayDemoActivity.class);
			start_next.putExtra("goods", "sourceProtect");//商品类型
			start_next.putExtra("scriptName", Ones.gcName);//脚本名
			start_next.putExtra("fee", mPrice);//支付金额
			start_next.putExtra("type", pay_type+"");//付款类型 1.支付宝 2.微信
			pay_source_protect.this.startActivity(start_next);
		}
	}
	//扫描二维码
	class qrClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Identical to the pay button except for the forwarded type code.
			if(pay_type!=1 && pay_type!=2){
				Util.toastMsg("未知的支付方式!", -3000);
				return;
			}
			finish();
			Intent start_next = new Intent(pay_source_protect.this,PayDemoActivity.class);
			start_next.putExtra("goods", "sourceProtect");//商品类型
			start_next.putExtra("scriptName", Ones.gcName);//脚本名
			start_next.putExtra("fee", mPrice);//支付金额
			start_next.putExtra("type", (pay_type+3)+"");//付款类型 4.支付宝 5.微信
			pay_source_protect.this.startActivity(start_next);
		}
	}
	

}
