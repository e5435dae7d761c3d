/*
 * Shows the user's wallet. A background thread fetches this month's earnings, the withdrawal state
 * and the wallet balance, then posts to a main-thread Handler that checks the replies and builds
 * the balance header and the earnings list. The fields my_yue, tixian_state and month_yue are
 * written by that thread and read on the main thread, and the button listeners are attached only
 * after a successful load. Pressing withdraw runs a chain of checks: balance, real-name status,
 * zhifubao account and stored name. Any failed check opens a dialog or toast instead of the
 * withdrawal box.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.user.user_relname;
import com.zaldetec.kaifaban.activity.user.user_terms;
import com.zaldetec.kaifaban.activity.user.user_zhifubao;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class custom_money extends Activity{
	
	/**
	 * Wallet balance from the "money" field of the wallet reply. It stays 0 if that field is null
	 * or the load fails.
	 */
	int my_yue;
	/**
	 * Withdrawal state text set by the load thread. The withdraw handler acts on "可提现" or a "提现中"
	 * prefix and treats anything else as a failed fetch.
	 */
	String tixian_state = "";
	/**
	 * This month's earnings reply, a JSON array string passed to initView2. The handler also
	 * checks it for empty, ERR and 错误 replies.
	 */
	String month_yue = "";
	class quitClick implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			custom_money.this.finish();
		}
		
	}
	
	class tixianClick implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			if(tixian_state.equals("可提现")){
				// Balances under 100 are refused, which the toast calls 1 yuan. For example, 99
				// stops here and 100 passes on.
				if(my_yue < 100){
					Util.toastMsg("余额必须大于1元,才可以提现!", -3000);
					return;
				}
				int real_name = login_save.getRealName(v.getContext());
				// Any status other than 1 counts as not verified. realNameClick then decides per
				// status what to open.
				if(real_name != 1){
					yesno_dialog.messageBox(v.getContext(), "实名认证提示!","你还没有实名认证,请先实名认证!" ,"去认证" ,new realNameClick(), "取消", null);
					return;
				}
				String zhifubao_name = login_save.getZhifubao(v.getContext());
				// An account string shorter than 3 characters counts as unset.
				if(zhifubao_name.length() < 3){
					yesno_dialog.messageBox(v.getContext(), "设置支付宝!", "你还没有设置支付宝账号,请先设置支付宝!",
							"去设置", new zfbClick(), "取消", null);
					return;
				}
				String xingming = login_save.getXingMing(v.getContext());
				if(xingming.length() < 1){
					Util.toastMsg("未设置真实姓名,如果已经设置,请返回主页面后重新进入!", -3000);
					return;
				}else{
					// All checks passed, so the withdrawal box gets the activity and the full
					// balance.
					custom_tixian.messageBox(custom_money.this, v.getContext(), my_yue);
					return;
				}
			}else if(tixian_state.startsWith("提现中")){
				// Drops the three-character prefix plus one more character, so a state of 提现中:500
				// yields 500.
				String yue = tixian_state.substring(4);
				// Only an all-digit amount is converted for display; otherwise the raw text is
				// shown.
				if(Util.isAllNum(yue)){
					yue = Util.peasToMoney(new Integer(yue));
				}
				yesno_dialog.messageBox(v.getContext(), "提现提醒!", "你之前提交的提现(金额:"+yue+"元)申请正在处理中!", "查看记录", new recordClick(), "取消", null);
				return;
			}else{
				Util.toastMsg("获取网络提现状态失败!\n请重新打开此页面!", -3000);
				return;
			}
		}
		
		//确认实名认证点击

		class realNameClick implements android.view.View.OnClickListener{

			@Override
			public void onClick(View v) {
				yesno_dialog.quit();
				
				int real_name = login_save.getRealName(v.getContext());
				// Status 0 opens the first verification step, 2 or 4 open the second step, and 3
				// only toasts. Any other value just closes the dialog.
				if(real_name == 0){
					//未实名认证,首先打开实名步骤1的界面
					Intent intent = new Intent(v.getContext(), user_terms.class); 
					v.getContext().startActivity(intent);
					return;
				}
				if(real_name == 2 || real_name == 4){
					//认证未通过或者修改重新认证,直接打开说名步骤2的界面
					Intent intent = new Intent(v.getContext(), user_relname.class); 
					v.getContext().startActivity(intent);
					return;
				}
				if(real_name == 3){
					//正在审核中
					Util.toastMsg("你的实名认证正在审核中!", -3000);
					return;
				}
			}
			
		}
		
		//确认支付宝点击

		class zfbClick implements android.view.View.OnClickListener{

			@Override
			public void onClick(View v) {
				yesno_dialog.quit();
				
				Intent intent = new Intent(v.getContext(), user_zhifubao.class); 
				v.getContext().startActivity(intent);
			}
			
		}
		
		//去提现记录点击

		class recordClick implements android.view.View.OnClickListener{

			@Override
			public void onClick(View v) {
				// Unlike the outer recordClick used by the record button, this one dismisses the
				// prompt before opening the record list.
				yesno_dialog.quit();
				
				Intent intent = new Intent(v.getContext(), custom_tixian_record.class); 
				v.getContext().startActivity(intent);
			}
			
		}
		
	}
	
	class recordClick implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), custom_tixian_record.class); 
			v.getContext().startActivity(intent);
		}
		
	}

	class earningsClick implements android.view.View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), custom_earnings_record.class); 
			v.getContext().startActivity(intent);
		}
		
	}
	
	private final Handler msgHandler = new Handler(){
		public void handleMessage(Message msg){
			// arg1 1 is the only message the load thread sends; other messages are ignored.
			if(msg.arg1 == 1){
				// If the login flag is off, the page closes instead of showing data.
				if(Ones.isLogin == false){
					custom_money.this.finish();
					Util.toastMsg("请重新登录!", -3000);
					return;
				}
				
				TextView tv_tip = (TextView)findViewById(R.id.tv_tip);
				String response = (String)msg.obj;
				// The wallet and month replies are tested together. Any failure leaves the tip
				// text showing the reason while the title views stay visible.
				if(response.equals("") || month_yue.equals("")){
					tv_tip.setText("网络加载失败,请检查网络!");
					return;
				}
				if(response.startsWith("ERR") || month_yue.equals("ERR")){
					tv_tip.setText("错误:"+response+"\n"+month_yue);
					return;
				}
				if(response.startsWith("错误") || month_yue.startsWith("错误")){
					tv_tip.setText(response+"\n"+month_yue);
					return;
				}
				// The tip and title views are hidden only after both replies pass.
				tv_tip.setVisibility(View.GONE);
				findViewById(R.id.ll_title).setVisibility(View.GONE);
				findViewById(R.id.tv_title_fg).setVisibility(View.GONE);
				try {
					JSONObject msg_obj = new JSONObject(response);
					// A null money field keeps the previous balance.
					if(!msg_obj.isNull("money")){
						my_yue= msg_obj.getInt("money");
					}
					// Listeners are attached only here, so the withdraw, record and earnings
					// buttons do nothing until a load succeeds.
					initView1();
					initView2(month_yue);
				} catch (JSONException e) {
					e.printStackTrace();
					Util.toastMsg("登录已失效或者无网络!", -8000);
				}						
			}
		}
	};
	class get_money_thread extends Thread{
		public void run(){
			guagua gua = new guagua();
			// month_yue and tixian_state are assigned before the message is posted, so the handler
			// reads their final values.
			month_yue = gua.getCustomDayEarnings(""+login_save.getID(custom_money.this), Util.GetCurMonth());
			tixian_state = gua.getCustomTiXianState(""+login_save.getID(custom_money.this));
			String response = gua.getCustomWallet(""+login_save.getID(custom_money.this));
			System.out.println("---------tixian:"+response);
			int real_name = login_save.getRealName(custom_money.this);
			String xingming = login_save.getXingMing(custom_money.this);
			
			// Real-name status 1 but no stored name: log in again by token to refresh the stored
			// profile that the withdraw check reads.
			if(real_name == 1 && xingming.length() < 1){
				//说明有实名认证,但是用户没有存进sharePref,则从服务器端刷一次,更新登录情况
				String tokey = login_save.getTokey(custom_money.this);
				String fh = gua.loginTokey(tokey);
				System.out.println("-----------tokey refresh");
				// A non-empty reply not starting with ERR is saved as the new login data. ERR-2 to
				// ERR-5 clear the login, and other errors or null leave it unchanged.
				if(fh != null && !fh.equals("") && !fh.startsWith("ERR")){
					//从本地更新
					login_save.saveLoginMsg(custom_money.this, fh);
				}else if(fh != null && (fh.equals("ERR-2") || fh.equals("ERR-3") || fh.equals("ERR-4") || fh.equals("ERR-5"))){
					//清空登录状态
					login_save.quitLogin(custom_money.this);
				}
				
			}
			
			// Only the wallet reply travels in the message; the other two results are read from
			// the fields.
			Message msg = msgHandler.obtainMessage();
			msg.obj = response;
			msg.arg1 = 1;
			msgHandler.sendMessage(msg);
		}
	}

	//初始化提现界面

	void initView1(){
		TextView tv_yue = (TextView)findViewById(R.id.tv_yu_e); 
		tv_yue.setText(Util.peasToMoneyYuan(my_yue));
		
		View btn_tixian = findViewById(R.id.my_tixian);
		View btn_tixian_record = findViewById(R.id.tixian_record);
		View btn_earnings = findViewById(R.id.earnings);
		
		
		btn_tixian.setOnClickListener(new tixianClick());
		btn_tixian_record.setOnClickListener(new recordClick());
		btn_earnings.setOnClickListener(new earningsClick());
	}
	//根据返回的一个月的收入,画第二张图 
	
	void initView2(String response){
		ScrollView sv_list = (ScrollView)findViewById(R.id.sv_list);
		// Old rows are cleared first. On a parse error the list stays empty, because the container
		// is added only after every row is built.
		sv_list.removeAllViews();
		try {
			JSONArray arr = new JSONArray(response);
			my_LinearLayout_item ll = new my_LinearLayout_item(this);
			LayoutInflater lf = LayoutInflater.from(this);
			for(int i=0;i<arr.length();i++){
				JSONObject obj_one = arr.getJSONObject(i);
				// One inflated row per array element, filled from its time, use, fee and yue
				// strings. A missing key aborts the whole list.
				LinearLayout new_ll = (LinearLayout)lf.inflate(R.layout.items_custom_money, null);
				//绑定对象
				TextView tv_time = (TextView)new_ll.findViewById(R.id.textView1); 	
				TextView tv_use = (TextView)new_ll.findViewById(R.id.textView2); 
				TextView tv_fee = (TextView)new_ll.findViewById(R.id.textView3); 
				TextView tv_yue = (TextView)new_ll.findViewById(R.id.textView4); 	
				//给对象赋值
				tv_time.setText(obj_one.getString("time"));
				tv_use.setText(obj_one.getString("use"));
				tv_fee.setText(obj_one.getString("fee"));
				tv_yue.setText(obj_one.getString("yue"));
				ll.addItem(new_ll);
			}
			sv_list.addView(ll.getView());
			// The row container is kept as the scroll view's tag.
			sv_list.setTag(ll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView(){
		Button quit = (Button)findViewById(R.id.back);
		quit.setOnClickListener(new quitClick());
		
		TextView tv_tip = (TextView)findViewById(R.id.tv_tip);
		tv_tip.setVisibility(View.VISIBLE);
		//初始化金额和检测提现是否在审核或者是可以提现
		Thread get_money = new get_money_thread();
		get_money.start();
 		
	} 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views.
		setContentView(R.layout.activity_custom_money);
		
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
