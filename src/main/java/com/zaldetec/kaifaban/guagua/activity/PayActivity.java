/*
 * Runs a one-shot payment for a script. onCreate reads the amount and pay type from the intent
 * extras and starts payThread. payThread places the order through guagua.payScriptCost, then
 * launches either the Alipay PayTask or a WeChat PayReq. Alipay outcomes come back to msgHandler
 * as arg1 codes: 1 for success, 2 for cancel, 3 for failure. Success finishes the activity and
 * passes code 7 to the floating big window's handler. Cancel or failure finishes the activity and
 * calls FloatingShow.showBigWindow. The static startPay must be true before each launch, because
 * onCreate consumes it.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.guagua;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class PayActivity extends Activity {
	public static PayActivity mThis;
	/**
	 * Consumed in onCreate: a true value lets one launch proceed, and it is then reset to false.
	 */
	public static boolean startPay = false;
	protected String myURL = "/jaksb/myinfo";
	
	private final class backPay implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}
	
	/**
	 * Closes the activity and then brings up the device home screen.
	 */
	private final class quitPay implements View.OnClickListener {
		public void onClick(View v) {
			finish();
			Intent intent = new Intent(Intent.ACTION_MAIN);
		    intent.addCategory(Intent.CATEGORY_HOME);
		    startActivity(intent);
		}
	}
	
	/**
	 * Created during field setup on the main thread, so messages that payThread sends are handled
	 * on that thread.
	 */
	public final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {					
				System.out.println("111111111111:支付宝支付成功.");
				paySucceed();
			} else if (msg.arg1 == 2) {
				System.out.println("111111111111:支付宝支付取消.");
				payFailure();
			} else if (msg.arg1 == 3) {
				System.out.println("111111111111:支付宝支付失败.");
				payFailure();
			}
		}
	};
	
	// 支付成功
	private void paySucceed() {
		finish();
		// Code 7 is forwarded only when both the big window and its interface1 exist. Otherwise
		// success just closes this screen.
		if (FloatingShow.bigWindow != null && FloatingShow.bigWindow.interface1 != null) {
			Message msg = new Message();
			msg.arg1 = 7;
			FloatingShow.bigWindow.interface1.msgHandler.sendMessage(msg);
		}
	}
	
	// 支付没成功
	private void payFailure() {
		finish();
		FloatingShow.showBigWindow();
	}
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Without a pending startPay, onCreate returns before setting a layout or placing any
    	// order.
    	if (startPay == false) {
    		return;
    	} else {
    		startPay = false;
    	}
    	
    	mThis = this;
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏
    	setContentView(R.layout.guagua_activity_pay);
    	
    	Button btn = (Button)findViewById(R.id.button_ok);
    	btn.setOnClickListener(new quitPay());
    	ImageButton imgbtn = (ImageButton)findViewById(R.id.imbtn_back);
    	imgbtn.setOnClickListener(new backPay());
    		
    	Bundle bundle = getIntent().getExtras();
    	String scriptName = bundle.getString("scriptName");
    	String scriptDescribe = bundle.getString("scriptDescribe");
    	String scriptID = bundle.getString("scriptID");
    	String Money = bundle.getString("money");
    	String DayNum = bundle.getString("dayNum");
    	String payType = bundle.getString("payType");
    	String userID = Util.getLoginUserID();
    	//下单并支付: payType 1微信, 2支付宝(服务器的支付类型: 2微信, 1支付宝); 钱数为分
    	new Thread(new payThread(userID, scriptID, Money, payType.equals("1") ? "2" : "1")).start();
    }

	/**
	 * Its run method does the network order and the Alipay call off the main thread. Here mType
	 * holds the server's code, where "1" means Alipay.
	 */
	private final class payThread extends Thread {
		String mUid, mSid, mMoney, mType;

		payThread(String uid, String sid, String money, String type) {
			mUid = uid;
			mSid = sid;
			mMoney = money;
			mType = type;
		}

		public void run() {
			String order = new guagua().payScriptCost(mUid, mSid, "", mMoney, mType);
			Message msg = msgHandler.obtainMessage();
			// Starts at failure, so every path that reaches the final send reports 3 unless Alipay
			// returns success or cancel.
			msg.arg1 = 3;
			// A null or empty reply, or one starting with ERR or 错误, counts as a failed order, and
			// the toast shows the raw reply.
			if (order == null || order.equals("") || order.startsWith("ERR") || order.startsWith("错误")) {
				Util.toastMsg("下单失败:" + order, -3000);
			} else if (mType.equals("1")) {
				// payV2 blocks this worker thread until the Alipay flow ends.
				Map<String, String> result = new PayTask(PayActivity.this).payV2(order, true);
				String status = result.get("resultStatus");
				// Status "9000" maps to 1 and "6001" to 2. Any other status, including a missing
				// one, maps to 3; for example "4000" gives failure.
				msg.arg1 = "9000".equals(status) ? 1 : "6001".equals(status) ? 2 : 3;
			} else {
				//微信支付的结果由微信回调(WXPayEntryActivity)
				IWXAPI api = WXAPIFactory.createWXAPI(PayActivity.this, "YOUR_WX_APP_ID");
				// A client reporting a support level below this threshold gets a toast and falls
				// through to failure code 3.
				if (api.getWXAppSupportAPI() < 570425345) {
					Util.toastMsg("当前设备微信客户端不支持支付!", -5000);
				} else {
					try {
						// The order reply must be a JSON object with all seven fields. A missing
						// field throws JSONException and ends as failure code 3.
						JSONObject o = new JSONObject(order);
						PayReq req = new PayReq();
						req.appId = o.getString("appId");
						req.partnerId = o.getString("partnerId");
						req.prepayId = o.getString("prepayId");
						req.nonceStr = o.getString("nonceStr");
						req.timeStamp = o.getString("timeStamp");
						req.packageValue = o.getString("packageValue");
						req.sign = o.getString("sign");
						api.sendReq(req);
						// Returning here skips the handler message, so a WeChat outcome reaches
						// this app only through its separate callback.
						return;
					} catch (JSONException e) {
						Util.toastMsg("微信支付无法获取支付参数!", -5000);
					}
				}
			}
			msgHandler.sendMessage(msg);
		}
	}
    
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        String errorMsg = data.getExtras().getString("resultCode");
        // Success requires a resultCode extra equal to "success" in any letter case. An empty or
        // different value is handled as not paid.
        if (!TextUtils.isEmpty(errorMsg) && errorMsg.equalsIgnoreCase("success")) {
        	System.out.println("11111111111111:微信支付成功");
        	Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
        	paySucceed();
        } else {
        	System.out.println("11111111111111:微信取消支付");
        	Toast.makeText(this, "未支付", Toast.LENGTH_LONG).show();
        	payFailure();
        }
    }
}
