/*
 * Runs a prize draw on a 3×3 grid: the eight outer cells show images and the centre, tv_text5, is
 * the draw button. A worker thread first loads the user's balances as message 2, which initData
 * shows before it wires up the button. A draw starts two threads. show_thread walks a highlight
 * around the ring through message 1, slowing at each step, while get_lucky_thread fetches the
 * result as message 3 for getLucky to store. The message-1 handler ends the draw through showLucky
 * once three seconds have passed and the highlight reaches the cell named by goodsIndex.
 */
package com.zaldetec.kaifaban.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.pay.pay_lucky;
import com.zaldetec.kaifaban.activity.pay.pay_peas;
import com.zaldetec.kaifaban.dialog.ShowLuckyTiXing;
import com.zaldetec.kaifaban.dialog.ShowLuckyTip;
import com.zaldetec.kaifaban.dialog.ShowMsg;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.view.viewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class vip_lucky extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_lucky);
		
		TextView tv_text=new TextView(getApplicationContext());
		
		initView();
	}
	boolean m_bjd = false;
	int peasNum = 0;
	int luck = 0;
	int coupon = 0;
	int goodsNum= 0;
	int goodsIndex=0;
	String goodsName="";
	String goodLuck="";
	/**
	 * Stores a draw result. Unlike initData, it also reads goodsNum, goodsIndex and goodsName and
	 * touches no views, so the spin loop in the handler picks up goodsIndex on its next tick.
	 * Missing keys keep their old values.
	 */
	void getLucky(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			if (!jsonObject.isNull("peasNum"))
				peasNum = jsonObject.getInt("peasNum");
			if (!jsonObject.isNull("luck"))
				luck = jsonObject.getInt("luck");
			if (!jsonObject.isNull("coupon"))
				coupon = jsonObject.getInt("coupon");			
			if (!jsonObject.isNull("goodsNum"))
				goodsNum = jsonObject.getInt("goodsNum");
			
			if (!jsonObject.isNull("goodsIndex"))
				goodsIndex = jsonObject.getInt("goodsIndex");
			if (!jsonObject.isNull("goodsName"))
				goodsName = jsonObject.getString("goodsName");
			if (!jsonObject.isNull("goodLuck"))
				goodLuck = jsonObject.getString("goodLuck");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Ends a draw. Clearing zhuandong makes show_thread leave its loop at its next check. The
	 * balances and centre image are then refreshed from the values getLucky stored, the prize
	 * dialog shows the image named by goodsIndex, and the button is enabled again.
	 */
	void showLucky() {
		zhuandong = false;
		TextView tv_peas=(TextView)findViewById(R.id.tv_peas);	
		TextView tv_luck=(TextView)findViewById(R.id.tv_luck);
		TextView tv_coupon=(TextView)findViewById(R.id.tv_coupon);
		tv_luck.setText("幸运值:" + luck);
		tv_peas.setText("剩余豌豆:" + peasNum);	
		tv_coupon.setText("剩余抽奖劵:" + coupon);
		
		ImageView tv_text5=(ImageView)findViewById(R.id.tv_text5);
		if (coupon>0)
			viewUtil.loadImg(Ones.http + "/choujiang/51.png", tv_text5);
		else
			viewUtil.loadImg(Ones.http + "/choujiang/52.png", tv_text5);
		ShowLuckyTip mDialog = new ShowLuckyTip(this, Ones.http + "/choujiang/"+goodsIndex+".png", "恭喜您获得"+goodsName+"!");
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true);		
		tv_text5.setEnabled(true);	
	}
	void initData(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			if (!jsonObject.isNull("peasNum"))
				peasNum = jsonObject.getInt("peasNum");
			if (!jsonObject.isNull("luck"))
				luck = jsonObject.getInt("luck");
			if (!jsonObject.isNull("coupon"))
				coupon = jsonObject.getInt("coupon");			
			if (!jsonObject.isNull("goodLuck"))
				goodLuck = jsonObject.getString("goodLuck");
			
			TextView tv_peas=(TextView)findViewById(R.id.tv_peas);	
			TextView tv_luck=(TextView)findViewById(R.id.tv_luck);
			TextView tv_coupon=(TextView)findViewById(R.id.tv_coupon);
			tv_luck.setText("幸运值:" + luck);
			tv_peas.setText("剩余豌豆:" + peasNum);	
			tv_coupon.setText("剩余抽奖劵:" + coupon);
			
			ImageView tv_text5=(ImageView)findViewById(R.id.tv_text5);
			// The centre image depends on whether a coupon is left; a click with coupon 0 falls
			// through to the 50-pea path in prizeClick.
			if (coupon>0)
				viewUtil.loadImg(Ones.http + "/choujiang/51.png", tv_text5);
			else
				viewUtil.loadImg(Ones.http + "/choujiang/52.png", tv_text5);					
			// The button gets its listener only after the balances load, so clicks before message
			// 2 arrives do nothing.
			tv_text5.setOnClickListener(new prizeClick());
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}
private void initView() {
	Button quit=(Button)this.findViewById(R.id.back);
	quit.setOnClickListener(new quitClick());
	
	TextView tv_tip=(TextView)this.findViewById(R.id.tv_tip);	
	tv_tip.setVisibility(View.GONE);
	
	TextView tv_text_sel=(TextView)this.findViewById(R.id.tv_text_sel);	
	tv_text_sel.setVisibility(View.GONE);
	
	// Cells 1–4 and 6–9 form the ring; cell 5 is the centre button, whose image is set later from
	// the coupon count.
	ImageView tv_text1=(ImageView)this.findViewById(R.id.tv_text1);	
	ImageView tv_text2=(ImageView)this.findViewById(R.id.tv_text2);
	ImageView tv_text3=(ImageView)this.findViewById(R.id.tv_text3);
	ImageView tv_text4=(ImageView)this.findViewById(R.id.tv_text4);
	ImageView tv_text6=(ImageView)this.findViewById(R.id.tv_text6);
	ImageView tv_text7=(ImageView)this.findViewById(R.id.tv_text7);
	ImageView tv_text8=(ImageView)this.findViewById(R.id.tv_text8);
	ImageView tv_text9=(ImageView)this.findViewById(R.id.tv_text9);
	viewUtil.loadImg(Ones.http + "/choujiang/1.png", tv_text1);
	viewUtil.loadImg(Ones.http + "/choujiang/2.png", tv_text2);	
	viewUtil.loadImg(Ones.http + "/choujiang/3.png", tv_text3);	
	viewUtil.loadImg(Ones.http + "/choujiang/4.png", tv_text4);	
	viewUtil.loadImg(Ones.http + "/choujiang/6.png", tv_text6);	
	viewUtil.loadImg(Ones.http + "/choujiang/7.png", tv_text7);	
	viewUtil.loadImg(Ones.http + "/choujiang/8.png", tv_text8);	
	viewUtil.loadImg(Ones.http + "/choujiang/9.png", tv_text9);	
	
	TextView tv_cj_jilu=(TextView)this.findViewById(R.id.tv_cj_jilu);
	tv_cj_jilu.setOnClickListener(new jlClick());	
	
	Thread thread = new get_luck_msg_thread();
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
@Override
protected void onDestroy() {
	// Stopping the spin and dropping queued messages keeps the handler from touching views after
	// the activity is gone; show_thread exits at its next check.
	zhuandong = false;
	msgHandler.removeCallbacksAndMessages(null);
	super.onDestroy();
}

long time = 0;
/**
 * goodsIndex is reset to 0, which matches no ring cell, so the spin cannot stop on an old result
 * before message 3 arrives. sudu restarts at 100 ms for each draw, and time marks the start of the
 * three-second minimum. The button is disabled so a second draw cannot start while this one runs.
 */
void prize() {
	zhuandong = true;
	goodsIndex = 0;
	sudu = 100;
	
	time = Util.getMsecTime();
	ImageView tv_text5=(ImageView)findViewById(R.id.tv_text5);	
	tv_text5.setEnabled(false);
	LinearLayout ll_lunpan=(LinearLayout)this.findViewById(R.id.ll_lucky);
	TextView tv_text_sel=(TextView)this.findViewById(R.id.tv_text_sel);	
	tv_text_sel.setVisibility(View.VISIBLE);
	// Places the highlight on the top-left cell before the first tick.
	setViewPoint(tv_text_sel, ll_lunpan.getLeft(), ll_lunpan.getTop());
	
	Thread thread1 = new show_thread();
	thread1.start();
	
	Thread thread = new get_lucky_thread();
	thread.start();
}

class prizeClick implements View.OnClickListener{
	public void onClick(View v) {
		
		// A coupon is used first. Without one, a draw needs at least 50 peas and is confirmed
		// through a reminder dialog, unless the user ticked its box earlier. Below 50 peas, the
		// user is offered the pea purchase screen.
		if (coupon>0)
			prize();
		else
			if (peasNum>=50) {
				if (cousumeTiXing) {
					mDialog = new ShowLuckyTiXing(v.getContext(),
							new nextClick());
					mDialog.show();
					mDialog.setCanceledOnTouchOutside(true);
				}
				else 
					prize();
			}
			else {
				
				mPeasDialog = new ShowMsg(v.getContext());
				mPeasDialog.setTitle("抽奖提示!");
				mPeasDialog.setMsg("你当前豌豆不足,是否立即充值?");
				mPeasDialog.setOk("购买豌豆");
				mPeasDialog.setCancel(true);
				mPeasDialog.setCancel("取消");
				mPeasDialog.setNeedAnim(false);
				mPeasDialog.setlistener(new payPeasClick());
				// This quitClick resolves to the class nested in prizeClick, so cancel only
				// dismisses the dialog instead of finishing the activity.
				mPeasDialog.setlistenercancel(new quitClick());
				mPeasDialog.show();
				mPeasDialog.setCanceledOnTouchOutside(true);		
			}
		
	}
	ShowLuckyTiXing mDialog;
	ShowMsg mPeasDialog;
	class nextClick implements View.OnClickListener{
		public void onClick(View v) {
			// A ticked box turns the reminder off only for the rest of this activity's life, since
			// cousumeTiXing is a plain field.
			if (mDialog.getCheckSel())
				cousumeTiXing = false;
			mDialog.dismiss();
			prize();
		}
	}
	class quitClick implements View.OnClickListener{
		public void onClick(View v) {
			mPeasDialog.dismiss();
		}
	}
	class payPeasClick implements View.OnClickListener{
		public void onClick(View v) {
			mPeasDialog.dismiss();		
			Intent intent=new Intent(v.getContext(),pay_peas.class);
	    	v.getContext().startActivity(intent);
		}
	}
}
class jlClick implements View.OnClickListener{
	public void onClick(View v) {		
		Intent intent=new Intent(vip_lucky.this,pay_lucky.class);
    	startActivity(intent);
	}
}

class quitClick implements View.OnClickListener{
	public void onClick(View v) {
		vip_lucky.this.finish();
	}
}

boolean zhuandong = true;
boolean cousumeTiXing = true;
int sudu = 200;
class show_thread extends Thread {
	@Override
	public void run() {
		// Each tick posts i % 8 as the ring position and then sleeps sudu ms, which grows by 10
		// each time: 100, 110, 120 and so on. Message i is posted after 100·i + 5·i·(i−1) ms, so
		// the three-second gate first passes around i = 17 (3060 ms), which falls in the third
		// lap.
		for (int i=0;i<1000000;i++){
			if (!zhuandong){
				
				break;
			}
			Message msg = msgHandler.obtainMessage(1, i%8);
			msgHandler.sendMessage(msg);
			try {
				sleep(sudu);
				sudu+=10;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}	 
	}	 
}

/**
 * Moves a view by setting its left and top margins. The view's layout params must be
 * MarginLayoutParams or the cast fails.
 */
public void setViewPoint(View paramView , int paramInt1, int paramInt2){
    ViewGroup.LayoutParams localLayoutParams = paramView.getLayoutParams();
    ((ViewGroup.MarginLayoutParams)localLayoutParams).setMargins(paramInt1, paramInt2, 0, 0);
    paramView.setLayoutParams(localLayoutParams);
}

class get_lucky_thread extends Thread {
	@Override
	public void run() {
		guagua obj = new guagua();
		// The second argument is 1 when the user has no coupon and 0 otherwise.
		String newP = obj.startLuck(login_save.getID(vip_lucky.this),coupon==0?1:0);
		Message msg = msgHandler.obtainMessage(3, newP);
		msgHandler.sendMessage(msg);
	}
}
class get_luck_msg_thread extends Thread {
	@Override
	public void run() {
		guagua obj = new guagua();
		String newP = obj.getLuckMsg(login_save.getID(vip_lucky.this));
		Message msg = msgHandler.obtainMessage(2, newP);
		msgHandler.sendMessage(msg);
	}
}
private final Handler msgHandler = new Handler() {
	public void handleMessage(Message msg) {
		if ((msg.what == 1)) {
			int pos = (Integer)msg.obj;
			
			TextView tv_text_sel=(TextView)vip_lucky.this.findViewById(R.id.tv_text_sel);
			
			LinearLayout ll_luck=(LinearLayout)vip_lucky.this.findViewById(R.id.ll_lucky);
			LinearLayout ll_lunpan=(LinearLayout)vip_lucky.this.findViewById(R.id.ll_lunpan);
			// Alternates the wheel background between two drawables on every tick so that it
			// flashes.
			if (m_bjd){
				ll_lunpan.setBackgroundResource(R.drawable.luck_lunpan1);
				m_bjd = false;
			}
			else{
				ll_lunpan.setBackgroundResource(R.drawable.luck_lunpan2);
				m_bjd = true;
			}
			
			// Positions run clockwise from the top-left: 0 is cell 1, 1 is cell 2, 2 is cell 3, 3
			// is cell 6, 4 is cell 9, 5 is cell 8, 6 is cell 7 and 7 is cell 4. Offsets use the
			// highlight's width on both axes, so each cell is taken as a square of that size.
			if (pos == 0){
				
				setViewPoint(tv_text_sel,ll_luck.getLeft(), ll_luck.getTop());	
				
				// The draw can stop here only after 3000 ms, and only when the goodsIndex returned
				// by the server names this cell.
				if (Util.getMsecTime()-time>=3000)
					if (goodsIndex == 1) {
						showLucky();	
					}
			}else	if (pos == 1){
				setViewPoint(tv_text_sel,ll_luck.getLeft()+tv_text_sel.getWidth(), ll_luck.getTop());
				
				if (Util.getMsecTime()-time>=3000)
					if (goodsIndex == 2) {
						showLucky();	
					}
			}else	if (pos == 2){
				setViewPoint(tv_text_sel,ll_luck.getLeft()+tv_text_sel.getWidth()*2, ll_luck.getTop());
				
				if (Util.getMsecTime()-time>=3000)
					if (goodsIndex == 3) {
						showLucky();	
					}
			}else	if (pos == 3){
				setViewPoint(tv_text_sel,ll_luck.getLeft()+tv_text_sel.getWidth()*2, ll_luck.getTop()+tv_text_sel.getWidth());
				
				if (Util.getMsecTime()-time>=3000)
					if (goodsIndex == 6) {
						showLucky();	
					}
			}else	if (pos == 4){
				setViewPoint(tv_text_sel,ll_luck.getLeft()+tv_text_sel.getWidth()*2, ll_luck.getTop()+tv_text_sel.getWidth()*2);
				
				if (Util.getMsecTime()-time>=3000)
					if (goodsIndex == 9) {
						showLucky();	
					}
			}else	if (pos == 5){
				setViewPoint(tv_text_sel,ll_luck.getLeft()+tv_text_sel.getWidth(), ll_luck.getTop()+tv_text_sel.getWidth()*2);
				
				if (Util.getMsecTime()-time>=3000)
					if (goodsIndex == 8) {
						showLucky();	
					}
			}else	if (pos == 6){
				setViewPoint(tv_text_sel,ll_luck.getLeft(), ll_luck.getTop()+tv_text_sel.getWidth()*2);
				
				if (Util.getMsecTime()-time>=3000)
					if (goodsIndex == 7) {
						showLucky();	
						
					}
			}else	if (pos == 7){
				setViewPoint(tv_text_sel,ll_luck.getLeft(), ll_luck.getTop()+tv_text_sel.getWidth());
				
				if (Util.getMsecTime()-time>=3000)
					if (goodsIndex == 4) {
						showLucky();	
					}
			}
		}
		else if (msg.what == 2) {
			String data = (String)msg.obj;
			TextView tv_tip=(TextView)findViewById(R.id.tv_tip);
			// An error reply is toasted and left in the tip, and the draw button never gets its
			// listener.
			if (data.startsWith("错误")){
				Util.toastMsg(data, -3000);
				tv_tip.setText(data);
			}else {
				tv_tip.setVisibility(View.GONE);
				initData(data);
			}
			
		}
		else if (msg.what == 3) {

			String struser = (String)msg.obj;			
			// A failed draw stops the spin and re-enables the button without showing a prize.
			if (struser.startsWith("错误")) {
				Util.toastMsg(struser, -3000);
				zhuandong = false;
				findViewById(R.id.tv_text5).setEnabled(true);
			}
			else {
				getLucky(struser);			
			}
			
		}
		
	}
};
}
