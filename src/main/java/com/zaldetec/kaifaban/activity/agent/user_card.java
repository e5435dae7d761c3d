/*
 * Shows the price of a script subscription and leads to payment, in one of two modes. Without a
 * "promo" extra, the price, fee and script details come from the intent extras and the view is
 * filled at once. With one, a worker thread asks the server for the promo details and fills the
 * same fields from the JSON reply. It then signals the handler, which fills the view and starts
 * loading the script. The pay button opens user_card_pay with the fee to charge: the server fee in
 * promo mode, otherwise a discount derived from the price and the agent rate.
 */
package com.zaldetec.kaifaban.activity.agent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.pay.pay_peas;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.loadingScript;

import org.json.JSONException;
import org.json.JSONObject;

//充值界面
public class user_card extends Activity {
	String mAgent = "";
	String mScriptName = "";
	String mAdminID = "";
	String mScriptID = "";
	String mGameName = "";
	String mAdminNick = "";
	String mPromo = "";
	
	String scriptUrl="";
	/**
	 * Script values from the promo reply (script_fee, script_price and the rest), passed only to
	 * loadingScript. They are separate from mPrice and mFee, which drive the displayed price.
	 */
	int fee=0;
	int price=0;
	int userPeasMax=0;
	int userPeasNum=0;
	int test=0,vipExp;
	String endTime = "";
	
	int mPrice,mFee;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_month_card_pay);
		View btnQuit = findViewById(R.id.back);
		btnQuit.setOnClickListener(new quitClick());
		
		Bundle bud = getIntent().getExtras();
		// A missing promo extra selects direct mode, after which mPromo is "", so later checks
		// test for null or empty.
		mPromo = bud.getString("promo");
		
		if(mPromo==null){
			mPromo = "";
			mPrice = bud.getInt("price");
			mFee = bud.getInt("fee");
			mAgent = bud.getString("agent");
			mScriptName = bud.getString("scriptName");
			mAdminID = bud.getString("adminID");
			mScriptID = bud.getString("scriptId");
			mGameName = bud.getString("gameName");
			mAdminNick = bud.getString("adminNick");
			// Only warns; initView still runs with whatever values arrived.
			if(mPrice==0||mAgent==null){
				Util.toastMsg("代理脚本价格异常2:"+mPrice);
			}
			initView();
		}
		else{
			// Stays visible while the promo lookup runs; the handler hides it on success or writes
			// an error into show_role_text.
			findViewById(R.id.relative_role_show).setVisibility(View.VISIBLE);
			new Thread(new getMsgThread()).start();//促销码内容获取
		}
		
		
	}
	
	final Handler handler = new Handler(){
		public void handleMessage(Message msg){
			// arg1 1 means the promo reply parsed; arg1 2 carries an error string to display.
			if (msg.arg1 == 1){
				findViewById(R.id.relative_role_show).setVisibility(View.GONE);
				initView();
				
				// Starts loading the script with the promo reply's values; any field absent from
				// the reply keeps its initial "" or 0.
				loadingScript.scriptLoading(null, mGameName, scriptUrl, mScriptID, mScriptName, fee, price, userPeasMax, userPeasNum,
						test, mAgent, mAdminNick, endTime, vipExp,null);
				
				FloatingShow.hideBigWindow();
			}
			else if(msg.arg1 == 2){
				TextView tv = (TextView)findViewById(R.id.show_role_text);
				tv.setText((String)msg.obj);
			}
		}
	};
	
	/**
	 * 获取促销码信息
	 *
	 */
	class getMsgThread extends Thread {
		public void run() {
			guagua gg = new guagua();
			String fh = gg.getPromoMsg(mPromo, ""+login_save.getID(user_card.this));
			System.out.println("-------------fh:"+fh);
		    // A reply starting with 错误 is shown as is; anything else must parse as a JSON object.
		    if(fh.startsWith("错误")){
		    	Message msg = handler.obtainMessage();
		    	msg.obj = fh;
		    	msg.arg1 = 2;
				handler.sendMessage(msg);
		    }
		    else{
		    	try {
					JSONObject obj = new JSONObject(fh);
					if(!obj.isNull("fee"))
						mFee = obj.getInt("fee");
					if(!obj.isNull("price"))
						mPrice = obj.getInt("price");
					if(!obj.isNull("agent"))
						mAgent = obj.getString("agent");
					if(!obj.isNull("scriptName"))
						mScriptName = obj.getString("scriptName");
					if(!obj.isNull("adminID"))
						mAdminID = obj.getString("adminID");
					if(!obj.isNull("scriptId"))
						mScriptID = obj.getString("scriptId");
					if(!obj.isNull("gameName"))
						mGameName = obj.getString("gameName");
					if(!obj.isNull("adminNick"))
						mAdminNick = obj.getString("adminNick");
					if(!obj.isNull("scriptUrl"))
						scriptUrl = obj.getString("scriptUrl");
					if(!obj.isNull("script_fee"))
						fee = obj.getInt("script_fee");
					if(!obj.isNull("script_price"))
						price = obj.getInt("script_price");
					if(!obj.isNull("userPeasMax"))
						userPeasMax = obj.getInt("userPeasMax");
					if(!obj.isNull("userPeasNum"))
						userPeasNum = obj.getInt("userPeasNum");
					if(!obj.isNull("test"))
						test = obj.getInt("test");
					if(!obj.isNull("endTime"))
						endTime = obj.getString("endTime");
					if(!obj.isNull("vipExp"))
						vipExp = obj.getInt("vipExp");
				} catch (JSONException e) {
					e.printStackTrace();
					Message errMsg = handler.obtainMessage();
					errMsg.obj = "促销码信息获取失败";
					errMsg.arg1 = 2;
					handler.sendMessage(errMsg);
					return;
				}
				Message msg = handler.obtainMessage();
				msg.arg1 = 1;
				handler.sendMessage(msg);
		    }
		}
	}
	
	private void initView(){
		// getAgent turns the agent string into an int array whose first element is used as a
		// percentage. A null result leaves the fee text unset in direct mode.
		int[] agent = Util.getAgent(mAgent);
		TextView tvScriptName = (TextView)findViewById(R.id.tv_script_name);
		TextView tvAgent1 = (TextView)findViewById(R.id.tv_agent1);
		TextView tvAgent2 = (TextView)findViewById(R.id.tv_fee);
		tvScriptName.setText(mScriptName);
		// The list price shown is 30 times mPrice. In promo mode the fee line below shows the
		// server's mFee. Otherwise it shows the average of that price and the price plus agent[0]
		// percent: mPrice 100 and agent[0] 60 give 3000*60/100 = 1800, then (1800+3000)/2 = 2400.
		tvAgent1.setText("￥"+Util.peasToMoneyYuan(mPrice*30)+"元");
		
		//促销码默认优惠
		if(mPromo!=null&&!mPromo.equals(""))
			tvAgent2.setText("￥"+Util.peasToMoneyYuan(mFee)+"元");
		else if(agent!=null)
			tvAgent2.setText("￥"+Util.peasToMoneyYuan(((mPrice*30*agent[0]/100)+mPrice*30)/2)+"元");
		
		Button button = (Button)findViewById(R.id.pay_go);
		button.setOnClickListener(new goClick());
		
		View v = findViewById(R.id.iv_ads);
		v.setOnClickListener(new adsClick());
		
		//促销码模式
		if(mPromo!=null&&!mPromo.equals("")){
			// Promo mode also reveals the promo block with the code, the game name and the admin
			// nickname.
			findViewById(R.id.ll_promo).setVisibility(View.VISIBLE);
			TextView tvPromo = 	(TextView)findViewById(R.id.tv_promo);
			TextView tvGame = 	(TextView)findViewById(R.id.tv_game);
			TextView tvAdmin = 	(TextView)findViewById(R.id.tv_admin);
			tvPromo.setText(mPromo);
			tvGame.setText(mGameName);
			tvAdmin.setText(mAdminNick);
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
	
	class quitClick implements View.OnClickListener{

		public void onClick(View v) {
			user_card.this.finish();
		}
	}
	
	class goClick implements View.OnClickListener{

		public void onClick(View v) {
			// Direct mode needs a parsable agent rate to compute the fee; promo mode skips the
			// check because it charges mFee.
			int[] agent = Util.getAgent(mAgent);
			if((mPromo==null||mPromo.equals(""))&&agent==null){
				Util.toastMsg("代理折扣价格异常:"+mAgent,-3000);
				return;
			}
			// This screen is finished before the payment screen starts, so going back from payment
			// does not return here.
			user_card.this.finish();
			
			Intent intent = new Intent(user_card.this,user_card_pay.class);//打开支付方式窗口
			//促销码默认优惠
			if(mPromo==null||mPromo.equals(""))
				intent.putExtra("fee",((mPrice*30*agent[0]/100)+mPrice*30)/2);
			else
				intent.putExtra("fee",mFee);
			
			intent.putExtra("game", mGameName);
			intent.putExtra("script", mScriptName);
			intent.putExtra("sid", mScriptID);
			// The promo code is passed on as well, "" in direct mode.
			intent.putExtra("promo", mPromo);
			startActivity(intent);
		}
	}
	
	class adsClick implements View.OnClickListener{

		public void onClick(View v) {
			// Also closes this screen, then opens the top-up screen instead.
			user_card.this.finish();
			
			Intent intent = new Intent(user_card.this,pay_peas.class);//打开充值窗口
			startActivity(intent);
		}
	}
}
