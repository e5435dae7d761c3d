/*
 * Shows the signed-in user's VIP tier and experience progress. initView starts
 * get_vip_level_thread, which fetches the user's data by login ID off the UI thread and posts the
 * reply string to msgHandler as message 1. The handler either shows an error reply in tv_tip or
 * parses the JSON into the activity's fields. It then derives the tier with expToDiscount and
 * fills the progress bar with initView1. Both methods use the same experience thresholds, so they
 * must change together.
 */
package com.zaldetec.kaifaban.activity.vip;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.guagua;

import org.json.JSONException;
import org.json.JSONObject;

public class vip_level extends Activity {
	int lvip=0;
	int exp=0;
	int luck=0;
	int coupon=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_level);
		
		initView();
	}
/**
 * Each tier's progress is (exp − tier start) / step, where step is the tier width divided by 100,
 * so the bar runs from 0 to 100 within the current tier. For example, exp 1600 gives (1600 − 1000)
 * / 15 = 40 with the text 1600/2500. The label always shows the upper bound of the current tier.
 */
void initView1(int exp){	
	ProgressBar progesss1 = (ProgressBar)findViewById(R.id.progesss1);
	TextView tv_vip_exp = (TextView) findViewById(R.id.tv_vip_exp);	
	if (exp < 1000) {
		progesss1.setProgress(exp/10);
		tv_vip_exp.setText("经验值:" + exp + "/1000");
	}
	else if (exp < 2500) {
		progesss1.setProgress((exp-1000)/15);
		tv_vip_exp.setText("经验值:" + exp + "/2500");
	}
	else if (exp < 7000) {
		progesss1.setProgress((exp-2500)/45);
		tv_vip_exp.setText("经验值:" + exp + "/7000");
	}
	else if (exp < 20000) {
		progesss1.setProgress((exp-7000)/130);
		tv_vip_exp.setText("经验值:" + exp + "/20000");
	}
	else if (exp < 50000) {
		progesss1.setProgress((exp-20000)/300);
		tv_vip_exp.setText("经验值:" + exp + "/50000");
	}
	else if (exp < 80000) {
		progesss1.setProgress((exp-50000)/300);
		tv_vip_exp.setText("经验值:" + exp + "/80000");
	}
	else if (exp < 150000) {
		progesss1.setProgress((exp-80000)/700);
		tv_vip_exp.setText("经验值:" + exp + "/150000");
	}
	else if (exp < 250000) {
		progesss1.setProgress((exp-150000)/1000);
		tv_vip_exp.setText("经验值:" + exp + "/250000");
	}
	else if (exp < 500000) {
		progesss1.setProgress((exp-250000)/2500);
		tv_vip_exp.setText("经验值:" + exp + "/500000");
	}
	else if (exp < 999999) {
		progesss1.setProgress((exp-500000)/5000);
		tv_vip_exp.setText("经验值:" + exp + "/999999");
	}
	else {
		progesss1.setProgress(100);
		tv_vip_exp.setText("经验值:" + exp + "/999999");
	}

}
private void initView() {
	Button quit=(Button)this.findViewById(R.id.back);
	quit.setOnClickListener(new quitClick());
	
	TextView tv_tip=(TextView)this.findViewById(R.id.tv_tip);	
	tv_tip.setVisibility(View.VISIBLE);
	Thread thread = new get_vip_level_thread();
	thread.start();
}

@Override
protected void onResume() {
	super.onResume();		
}
@Override
protected void onPause() {
	super.onPause();		
}

/**
 * 【监听器】关闭窗口
 */
class quitClick implements View.OnClickListener{
	public void onClick(View v) {
		vip_level.this.finish();
	}
}

private final Handler msgHandler = new Handler() {
	public void handleMessage(Message msg) {
		TextView tv_tip=(TextView)vip_level.this.findViewById(R.id.tv_tip);
		
		if ((msg.what == 1)) {

			String returnStr = (String)msg.obj;
			// A reply that begins with the error prefix is shown as text and the tip stays
			// visible; anything else is parsed as JSON.
			if (returnStr.startsWith("错误")){
				tv_tip.setText(returnStr);
			}else {
				tv_tip.setVisibility(View.GONE);
				
				try {
					JSONObject jsonObject = new JSONObject(returnStr);
					// A key that is absent or null leaves its field at the previous value, which
					// is 0 on first load.
					if (!jsonObject.isNull("exp"))
						exp = jsonObject.getInt("exp");
					if (!jsonObject.isNull("luck"))
						luck = jsonObject.getInt("luck");
					if (!jsonObject.isNull("lvip"))
						lvip = jsonObject.getInt("lvip");
					if (!jsonObject.isNull("coupon"))
						coupon = jsonObject.getInt("coupon");

					// 总打折等级
					int zhekou = expToDiscount(exp);
					TextView tv_vip_level=(TextView)findViewById(R.id.tv_vip_level);
					tv_vip_level.setText("VIP " + zhekou);

					initView1(exp);

				} catch (JSONException e) {					
					e.printStackTrace();
				}				
			}		
		}
		
	}
};

class get_vip_level_thread extends Thread {
	@Override
	public void run() {
		guagua obj = new guagua();
		String data = obj.getVipExp("" + login_save.getID(vip_level.this));
		Message msg = msgHandler.obtainMessage(1, data);
		msgHandler.sendMessage(msg);
	}
}

/**
 * Maps experience to a tier from 0 to 10 using the same bounds as initView1. Each bound is
 * exclusive, so exp 999 is tier 0, 1000 is tier 1 and 999999 is tier 10.
 */
int expToDiscount(int exp) {
	if (exp < 1000) {
		return 0;
	}
	else if (exp < 2500) {
		return 1;
	}
	else if (exp < 7000) {
		return 2;
	}
	else if (exp < 20000) {
		return 3;
	}
	else if (exp < 50000) {
		return 4;
	}
	else if (exp < 80000) {
		return 5;
	}
	else if (exp < 150000) {
		return 6;
	}
	else if (exp < 250000) {
		return 7;
	}
	else if (exp < 500000) {
		return 8;
	}
	else if (exp < 999999) {
		return 9;
	}
	else {
		return 10;
	}
}

}
