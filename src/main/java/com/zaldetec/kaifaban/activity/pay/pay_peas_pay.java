/*
 * Shows a confirmation screen for buying peas and hands the order to PayDemoActivity. initView
 * reads the amount, price and pea count from the launching intent's extras, and fills in the
 * logged-in user's name and ID. The two payment-option views set the shared pay_type field and
 * swap their check images. Either confirm button then closes this screen and starts
 * PayDemoActivity with the goods kind, pea count, price and a type code built from pay_type.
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
import com.zaldetec.kaifaban.guagua.Util;

public class pay_peas_pay extends Activity {
	
	/**
	 * Selected payment option, 1 or 2. It starts at 1, so the first option counts as chosen even
	 * if the user never taps one.
	 */
	int pay_type=1;
	String mPeas="";
	String mPrice="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_peas_pay);
		initView();
	}
	private void initView(){
		// The intent must carry extras, because getExtras() returns null when there are none and
		// the chained getString calls would then throw. Only "fee" is shown on screen; the "price"
		// value stored in mPrice is what gets forwarded as the payment amount.
		String mFeeS = getIntent().getExtras().getString("fee");
		mPrice = getIntent().getExtras().getString("price");
		mPeas = getIntent().getExtras().getString("peas");
		
		
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(new quitClick());
		
		TextView tv_user_name = (TextView)findViewById(R.id.tv_user_name);
		TextView tv_user_id = (TextView)findViewById(R.id.tv_user_id);
		TextView tv_price = (TextView)findViewById(R.id.tv_price);
		TextView tv_peas = (TextView)findViewById(R.id.tv_peas);
		
		View ll_zfb = (View)findViewById(R.id.ll_zfb);
		View ll_wx = (View)findViewById(R.id.ll_wx);
		
		Button but_pay = (Button)findViewById(R.id.but_pay);
		Button but_qr = (Button)findViewById(R.id.but_qr);
		
		tv_user_name.setText("您的用户名:"+login_save.getUsername(this));
		tv_user_id.setText("您的用户ID:"+login_save.getID(this));		
		tv_price.setText("支付费用:"+mFeeS+"元");
		tv_peas.setText("购买豌豆数量:"+mPeas);
		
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
			// Both markers' backgrounds are set on every tap, so exactly one of them shows as
			// checked.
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
			// Rejects any pay_type other than the two option values before payment starts.
			if(pay_type!=1 && pay_type!=2){
				Util.toastMsg("未知的支付方式!", -3000);
				return;
			}
			// Finishing before launching the payment screen removes this screen from the back
			// stack, so backing out of payment does not return here.
			finish();
			Intent start_next = new Intent(pay_peas_pay.this,PayDemoActivity.class);
			start_next.putExtra("goods", "peas");//商品类型
			start_next.putExtra("peas", mPeas);//购买的豌豆数
			start_next.putExtra("fee", mPrice);//支付金额
			start_next.putExtra("type", pay_type+"");//付款类型 1.支付宝 2.微信
			pay_peas_pay.this.startActivity(start_next);
		}
	}
	//扫描二维码
	class qrClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Same flow as the pay button, differing only in the type code it forwards.
			if(pay_type!=1 && pay_type!=2){
				Util.toastMsg("未知的支付方式!", -3000);
				return;
			}
			finish();
			Intent start_next = new Intent(pay_peas_pay.this,PayDemoActivity.class);
			start_next.putExtra("goods", "peas");//商品类型
			start_next.putExtra("peas", mPeas);//购买的豌豆数
			start_next.putExtra("fee", mPrice);//支付金额
			start_next.putExtra("type", (pay_type+3)+"");//付款类型 4.支付宝 5.微信
			pay_peas_pay.this.startActivity(start_next);
		}
	}
	

}
