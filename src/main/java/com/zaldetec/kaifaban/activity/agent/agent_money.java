/*
 * Shows an agent's promotion earnings: balance, lifetime total, a per-sale list, and buttons for
 * withdrawing and for viewing records. onCreate starts get_money_thread, which fetches the
 * earnings JSON and the withdrawal state, may refresh the stored login by token, and then posts
 * the earnings string to msgHandler. The handler checks login and error prefixes, parses the JSON
 * into the int fields and the AgentPay list, and calls initView1 to fill the views and wire the
 * three buttons. The buttons are wired only after the thread has finished, so tixian_state is
 * already set when tixianClick reads it.
 */
package com.zaldetec.kaifaban.activity.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class agent_money extends Activity {
	/**
	 * Balance, lifetime total and the sum built from the sale list, all in the integer units that
	 * Util.peasToMoneyYuan formats for display.
	 */
	int my_yue,my_zonge,my_jine;
	/**
	 * Stays null until a reply containing pay_agent is parsed, and initView1 skips the list while
	 * it is null or empty.
	 */
	List<AgentPay> pay_agent = null;
	/**
	 * Written by get_money_thread. "可提现" allows a withdrawal and a "提现中" prefix means one is
	 * pending; anything else is treated as a failed lookup.
	 */
	String tixian_state="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent_money);
		
		initView();
	}

	void initView1() {
		TextView tv_yu_e = (TextView) findViewById(R.id.tv_yu_e);
		TextView tv_zong_e = (TextView) findViewById(R.id.tv_zong_e);
		TextView tv_jinri_e = (TextView) findViewById(R.id.tv_jinri_e);
		
		tv_yu_e.setText(Util.peasToMoneyYuan(my_yue));
		tv_zong_e.setText("总收益:"+Util.peasToMoneyYuan(my_zonge)+"元");
		tv_jinri_e.setText(Util.peasToMoneyYuan(my_jine));
		
		/*填入列表*/
		if (pay_agent!=null && pay_agent.size()>0) {
			ScrollView sv_list = (ScrollView) findViewById(R.id.sv_list);
			
			my_LinearLayout_item item = new my_LinearLayout_item(this);
			
			Context context = this;
			LayoutInflater inflater = LayoutInflater.from(context);
			
			for (int i = 0; i < pay_agent.size(); i++) {
				AgentPay cb = pay_agent.get(i);
				
				LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.items_agent_money, null);
				
				TextView tv_video_title = (TextView) ll.findViewById(R.id.textView1);	
				TextView tv_video_come = (TextView) ll.findViewById(R.id.textView2);	
				TextView tv_video_time = (TextView) ll.findViewById(R.id.textView3);	
				TextView tv_video_price = (TextView) ll.findViewById(R.id.textView4);	
				TextView tv_video_sy = (TextView) ll.findViewById(R.id.textView5);
				
				tv_video_title.setText(cb.scriptName);
				tv_video_come.setText(cb.card);
				String time = cb.time;
				// Keeps only the text after the first space, so "x 12:30:00" is shown as
				// "12:30:00".
				if (time.indexOf(" ")!=-1) {
					time = time.substring(time.indexOf(" ")+1);
				}
				tv_video_time.setText(time);
				tv_video_price.setText(Util.peasToMoneyYuan(cb.soldPrice+cb.differ));
				// Profit is sale price plus differ minus the unit cost, and the unit cost uses
				// integer division. With buyPrice 250 and buyNum 3 the unit cost counts as 83, so
				// soldPrice 100 and differ 20 show 120 minus 83, which is 37 in stored units.
				tv_video_sy.setText(Util.peasToMoneyYuan((cb.soldPrice+cb.differ)-(cb.buyPrice/cb.buyNum)));
									
				// A positive differ turns both the price and the profit of that row red.
				if (cb.differ>0) {
					tv_video_price.setTextColor(Color.rgb(255, 0, 0));
					tv_video_sy.setTextColor(Color.rgb(255, 0, 0));
				}
				
				item.addItem(ll);
			}
			
			// A ScrollView accepts only one direct child, so the old content is removed before the
			// newly built container is added; the tag keeps the item wrapper reachable from the
			// view.
			sv_list.removeAllViews();
			sv_list.addView(item.getView());
			sv_list.setTag(item);
		}
		
		View my_tixian = findViewById(R.id.my_tixian);
		View tixian_record = findViewById(R.id.tixian_record);
		View earnings = findViewById(R.id.earnings);
		my_tixian.setOnClickListener(new tixianClick());
		tixian_record.setOnClickListener(new recordClick());
		earnings.setOnClickListener(new earningsClick());
	}	
	
	private void initView() {
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new quitClick());

		TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_tip.setVisibility(View.VISIBLE);
		new Thread(new get_money_thread()).start();
	}
	
	
	private final Handler msgHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1==1) {
				// A logged-out state closes the screen before any result is shown.
				if(!Ones.isLogin) {
					finish();
					Util.toastMsg("请重新登录!", -3000);
					return;
				}	
				TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
				String s = (String) msg.obj;
				// An empty reply means the fetch failed. Replies starting with ERR or 错误 are
				// server errors shown in the tip text, and only other replies are parsed as JSON.
				if (s.equals("")) {	
					tv_tip.setText("网络加载失败,请检查网络!");
				}else if (s.startsWith("ERR")) {
					tv_tip.setText("错误:"+s);
				}else if (s.startsWith("错误")) {//其他错误
					tv_tip.setText(s);
				}else{					
					tv_tip.setVisibility(View.GONE);
					findViewById(R.id.ll_title).setVisibility(View.GONE);
					findViewById(R.id.tv_title_fg).setVisibility(View.GONE);
					try {
						JSONObject msgjson = new JSONObject(s);
						System.out.println("---------:" + s);
						// my_jine is rebuilt from the sale list on every parse, so entries with
						// soldPrice 300 and differ 50, and soldPrice 200 and differ 0, give 550.
						// Missing keys leave the earlier values of my_yue and my_zonge and the
						// AgentPay defaults in place.
						my_jine=0;
						if (!msgjson.isNull("my_yue")) {
							my_yue = msgjson.getInt("my_yue");
						}
						if (!msgjson.isNull("my_zonge")) {
							my_zonge = msgjson.getInt("my_zonge");
						}
						if (!msgjson.isNull("pay_agent")) {
							String pay_agentStr = msgjson.getString("pay_agent");
							AgentPay pay_agentBean;
							pay_agent = new ArrayList<AgentPay>();
							JSONArray jsonArray1 = new JSONArray(pay_agentStr);
							for(int i=0; i<jsonArray1.length(); i++){
								pay_agentBean = new AgentPay();
								JSONObject jsonObject = jsonArray1.getJSONObject(i);
								if (!jsonObject.isNull("scriptName")) {
									pay_agentBean.scriptName = jsonObject.getString("scriptName");
								}
								if (!jsonObject.isNull("cardNum")) {
									pay_agentBean.card = jsonObject.getString("cardNum");
								}
								if (!jsonObject.isNull("time")) {
									pay_agentBean.time = jsonObject.getString("time");
								}
								if (!jsonObject.isNull("soldPrice")) {
									pay_agentBean.soldPrice = jsonObject.getInt("soldPrice");
								}
								if (!jsonObject.isNull("differ")) {
									pay_agentBean.differ = jsonObject.getInt("differ");
								}

								if (!jsonObject.isNull("buyPrice")) {
									pay_agentBean.buyPrice = jsonObject.getInt("buyPrice");
								}
								if (!jsonObject.isNull("buyNum")) {
									pay_agentBean.buyNum = jsonObject.getInt("buyNum");
								}

								my_jine = my_jine+pay_agentBean.soldPrice+pay_agentBean.differ;
								pay_agent.add(pay_agentBean);
							}
						}

						initView1();
					} catch (JSONException e) {
						e.printStackTrace();			
						Util.toastMsg("登录已失效或者无网络!",-8000);
					}
				}
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	class get_money_thread extends Thread{
		@Override
		public void run() {	
			guagua nbg1 = new guagua();
			// Both requests use the stored user ID. tixian_state is written before the message is
			// posted, so the click handlers see it.
			String str = nbg1.getAgentEarnings(""+login_save.getID(agent_money.this));
			//提现状态
			tixian_state = nbg1.getAgentTiXianState(""+login_save.getID(agent_money.this));
			System.out.println("---------str:" + str);
			System.out.println("---------tixian:" + tixian_state);
			
			/*已实名但本地没有真实姓名时,用tokey重新登录以刷新登录信息*/
			int KRealName = login_save.getRealName(agent_money.this);
			String TRealName = login_save.getXingMing(agent_money.this);
			// A real-name status of 1 with no stored name triggers a token login. A successful
			// reply is saved as the new login data, ERR-2 to ERR-5 clear the login, and any other
			// error leaves it unchanged.
			if (KRealName==1 && TRealName.length()<1) {
				String tokey = login_save.getTokey(agent_money.this);
				String fh1 = nbg1.loginTokey(tokey);
				System.out.println("-----------tokey="+tokey+",fh="+fh1);
				if (fh1!=null && !fh1.equals("") && !fh1.startsWith("ERR")) {
					login_save.saveLoginMsg(agent_money.this,fh1);
				}else if (fh1!=null && (fh1.equals("ERR-2") || fh1.equals("ERR-3") || fh1.equals("ERR-4") || fh1.equals("ERR-5"))) {
					//tokeY 登录错误,清空登录 
					login_save.quitLogin(agent_money.this);
				}
			}
			
			Message msg = msgHandler.obtainMessage();
			msg.arg1 = 1;		
			msg.obj = str;
			msgHandler.sendMessage(msg);
		}		
	}
	
	class quitClick implements View.OnClickListener{
		public void onClick(View v) {
			finish();
		}												
	}
	
	/**
	 * 推广收益
	 */
	class earningsClick implements View.OnClickListener{
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(),agent_earnings_record.class);
        	v.getContext().startActivity(intent);
		}												
	}
	
	/**
	 * 提现记录
	 */
	class recordClick implements View.OnClickListener{
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(),agent_tixian_record.class);
        	v.getContext().startActivity(intent);
		}												
	}
	
	/**
	 * 前往提现 
	 */
	class tixianClick implements View.OnClickListener{
		public void onClick(View v) {
			// Checks run in this order: withdrawable state, a balance of at least 100 units,
			// real-name status 1, an Alipay account of at least three characters, and a stored
			// real name. Only when all of them pass does agent_tixian open with the balance.
			if (tixian_state.equals("可提现")) {//提现状态
				if (my_yue<100) {
					Util.toastMsg("余额必须大于1元,才可以提现!", -3000);
				}else if (login_save.getRealName(v.getContext())!=1) {
					yesno_dialog.messageBox(v.getContext(), "实名认证提示!", "你还没有实名认证,请先实名认证!", "去认证", new realNameClick(), "取消", null);
				}else if (login_save.getZhifubao(v.getContext()).length()<3) {
					yesno_dialog.messageBox(v.getContext(), "设置支付宝!", "你还没有设置支付宝账号,请先设置支付宝!", "去设置", new zfbClick(), "取消", null);
				}else if (login_save.getXingMing(v.getContext()).length()<1) {
					Util.toastMsg("未设置真实姓名,如果已经设置,请返回主页面后重新进入!", -3000);
				}else {
					/*前往提现*/
					agent_tixian.messageBox(agent_money.this,v.getContext(),my_yue);
				}
			}else if (tixian_state.startsWith("提现中")) {
				// Drops the first four characters, so "提现中:500" gives "500"; a remainder that is
				// not all digits is shown as it is.
				String tixian_jine = tixian_state.substring(4);
				if (Util.isAllNum(tixian_jine)) {
					tixian_jine = Util.peasToMoney(new Integer(tixian_jine).intValue());
				}
				// new recordClick() here resolves to the nested class below, which closes the
				// dialog before opening the record list.
				yesno_dialog.messageBox(v.getContext(), "提现提醒!", "你之前提交的提现(金额:"+tixian_jine+"元)申请正在处理中!", "查看记录", new recordClick(), "取消", null);
			}else {
				Util.toastMsg("获取网络提现状态失败!\n请重新打开此页面!", -3000);
			}
		}

		class realNameClick implements View.OnClickListener{
            public void onClick(View v) {
            	yesno_dialog.quit();
                
                // Status 0 opens the terms page, 2 or 4 opens the real-name form, and 3 shows only
                // a toast; any other value does nothing beyond closing the dialog.
                int type = login_save.getRealName(v.getContext());
                if (type==0) {
                	Intent intent = new Intent(v.getContext(),user_terms.class);
                	v.getContext().startActivity(intent);
				}else if (type==2 || type==4) { //审核未通过||用户继续认证
					Intent intent = new Intent(v.getContext(),user_relname.class);
                	v.getContext().startActivity(intent);
				}else if (type==3) {//用户审核中
					Util.toastMsg("你的实名认证正在审核中!", -3000);
				}
            }												
		}
		
		class zfbClick implements View.OnClickListener{
            public void onClick(View v) {
            	// The dialog is closed before the Alipay settings screen opens.
            	yesno_dialog.quit();
                
               	Intent intent = new Intent(v.getContext(),user_zhifubao.class);
               	v.getContext().startActivity(intent);
            }												
		}

		class recordClick implements View.OnClickListener{
            public void onClick(View v) {
            	yesno_dialog.quit();
                
               	Intent intent = new Intent(v.getContext(),agent_tixian_record.class);
               	v.getContext().startActivity(intent);
            }												
		}
	}
}
