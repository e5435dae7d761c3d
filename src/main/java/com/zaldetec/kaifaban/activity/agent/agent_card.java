/*
 * Shows the logged-in user's purchased discount cards as a scrollable list. initView starts
 * getMsgThread, which fetches the purchases off the main thread and posts the raw response to
 * handler. handler parses the JSON into mAgents and then calls initData to build one row per card.
 * mAgents is the state shared by the handler, initData and the row click listeners. Tapping a row
 * opens agent_card_msg with that card's fields.
 */
package com.zaldetec.kaifaban.activity.agent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class agent_card extends Activity {
	
	/**
	 * A row's index in the list equals its position here, which itemClick relies on.
	 */
	List<Agent> mAgents = new ArrayList<Agent>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent_card);
		initView();
	}

	/**
	 * With no cards it only sets the placeholder text and leaves the placeholder visible;
	 * otherwise it hides it and replaces the ScrollView content.
	 */
	private void initData(){
		if(mAgents!=null && mAgents.size() > 0){
			findViewById(R.id.relative_role_show).setVisibility(View.GONE);
			ScrollView sv_list = (ScrollView) findViewById(R.id.sv_list);
			my_LinearLayout_item my_layout_item = new my_LinearLayout_item(agent_card.this);
			LayoutInflater inflater = LayoutInflater.from(agent_card.this);
			LinearLayout item = null;
			Agent agent = null;
			for(int i=0;i<mAgents.size();i++){
				item = (LinearLayout) inflater.inflate(R.layout.items_agent_card, null);
				agent = mAgents.get(i);
				ImageView iv_disc = (ImageView) item.findViewById(R.id.iv_disc);
				TextView tv_time = (TextView) item.findViewById(R.id.tv_time);
				TextView tv_game = (TextView) item.findViewById(R.id.tv_game);
				TextView tv_script = (TextView) item.findViewById(R.id.tv_script);
				TextView tv_tuiguang = (TextView) item.findViewById(R.id.tv_tuiguang);
				TextView tv_fee = (TextView) item.findViewById(R.id.tv_fee);
				TextView tv_nonum = (TextView) item.findViewById(R.id.tv_nonum);
				TextView tv_jhpay = (TextView) item.findViewById(R.id.tv_jhpay);
				tv_time.setText(agent.time);
				String tuiguang[] = null;
				if(agent.tuiguang!=null){
					// The pipe is escaped because split takes a regular expression.
					tuiguang = agent.tuiguang.split("\\|");
				}
				// disc picks the badge image and which of four tuiguang entries is shown; e.g.
				// disc 2 with "9|8|7|6" shows "8折". Values other than 1 to 3 use the fourth entry,
				// and a split that does not give exactly four parts leaves the discount text
				// unset.
				if(agent.disc == 1){
					iv_disc.setBackgroundResource(R.drawable.pay10);
					if(tuiguang!=null && tuiguang.length==4)
						tv_tuiguang.setText(tuiguang[0]+"折");
				}else if(agent.disc == 2){
					iv_disc.setBackgroundResource(R.drawable.pay30);
					if(tuiguang!=null && tuiguang.length==4)
						tv_tuiguang.setText(tuiguang[1]+"折");
				}else if(agent.disc == 3){
					iv_disc.setBackgroundResource(R.drawable.pay50);
					if(tuiguang!=null && tuiguang.length==4)
						tv_tuiguang.setText(tuiguang[2]+"折");
				}else{
					iv_disc.setBackgroundResource(R.drawable.pay100);
					if(tuiguang!=null && tuiguang.length==4)
						tv_tuiguang.setText(tuiguang[3]+"折");
				}
				tv_game.setText(agent.game);
				tv_script.setText(agent.script);
				// fee and jhpay are stored as integers and go through Util.peasToMoneyYuan for
				// display in yuan.
				tv_fee.setText(Util.peasToMoneyYuan(agent.fee)+"元");
				tv_nonum.setText(agent.nonum+"个");
				tv_jhpay.setText(Util.peasToMoneyYuan(agent.jhpay)+"元");
				item.setOnClickListener(new itemClick(i));
				my_layout_item.addItem(item);
			}
			// A ScrollView holds a single child, so the old content is removed before the new
			// container is added.
			sv_list.removeAllViews();
			sv_list.addView(my_layout_item.getView());
			sv_list.setTag(my_layout_item);
		}else{
			TextView show_role_text = (TextView) findViewById(R.id.show_role_text);
			show_role_text.setText("你还没有购买过折扣卡哦!");
		}
	}
	
	/**
	 * Carries the card's id as "pid", plus fee, disc, price and tuiguang, into agent_card_msg; the
	 * size check turns a stale index into a toast instead of an exception.
	 */
	class itemClick implements View.OnClickListener{
		int mIndex = 0;
		itemClick(int index){
			mIndex = index; 
		}
		@Override
		public void onClick(View v) {
			if(mAgents!=null && mAgents.size() > mIndex){
				Intent card_msg = new Intent(v.getContext(),agent_card_msg.class);
				card_msg.putExtra("pid", mAgents.get(mIndex).id);
				card_msg.putExtra("fee", mAgents.get(mIndex).fee);
				card_msg.putExtra("disc", mAgents.get(mIndex).disc);
				card_msg.putExtra("price", mAgents.get(mIndex).price);
				card_msg.putExtra("tuiguang", mAgents.get(mIndex).tuiguang);
				startActivity(card_msg);
			}else{
				Util.toastMsg("获取节点索引信息错误!",-3000);
			}
		}
	}
	
	/**
	 * arg1 of 1 marks the response from getMsgThread. A response starting with "错误" is shown as
	 * the placeholder text; anything else is parsed as a JSON array.
	 */
	final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1 == 1){
				String data = (String) msg.obj;
				if (data.startsWith("错误")){
					TextView show_role_text = (TextView) findViewById(R.id.show_role_text);
					show_role_text.setText(data);
				}else{
					try {
						JSONArray array= new JSONArray(data);
						for(int i=0;i<array.length();i++){
							Agent agent = new Agent();
							JSONObject job = array.getJSONObject(i);
							// A missing or null key leaves that field at its default of 0 or the
							// empty string.
							if(!job.isNull("id"))
								agent.id = job.getInt("id");
							if(!job.isNull("disc"))
								agent.disc = job.getInt("disc");
							if(!job.isNull("fee"))
								agent.fee = job.getInt("fee");
							if(!job.isNull("tuiguang"))
								agent.tuiguang = job.getString("tuiguang");
							if(!job.isNull("game"))
								agent.game = job.getString("game");
							if(!job.isNull("script"))
								agent.script = job.getString("script");
							if(!job.isNull("nonum"))
								agent.nonum = job.getInt("nonum");
							if(!job.isNull("jhpay"))
								agent.jhpay = job.getInt("jhpay");
							if(!job.isNull("time"))
								agent.time = job.getString("time");
							if(!job.isNull("price"))
								agent.price = job.getInt("price");
							// Entries are appended to whatever mAgents already holds, because
							// nothing clears it first.
							mAgents.add(agent);
						}
						// This runs only after the whole array parses, so a JSONException skips
						// it. Entries added before the failure stay in mAgents but are not shown.
						initData(); //初始化控件
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};	
	
	/**
	 * Runs the network request off the main thread and hands the raw string to handler. It sends
	 * no message when the saved login id is not positive.
	 */
	class getMsgThread extends Thread{
		public void run() {
			int pid = login_save.getID(getApplicationContext());
			if(pid>0){
				guagua gua_gua = new guagua();
				String data = gua_gua.getAgentPayCard(pid+"");
				System.out.println("--------data:"+data);
				Message msg = handler.obtainMessage();
				msg.obj = data;
				msg.arg1 = 1;
				handler.sendMessage(msg);
			}else{
				Util.toastMsg("你还没有登录!",-3000);
			}
		}	
	}
	
	private void initView() {
		findViewById(R.id.back).setOnClickListener(new quitClick());
		// The placeholder stays visible until initData hides it on a non-empty result.
		findViewById(R.id.relative_role_show).setVisibility(View.VISIBLE);
		new Thread(new getMsgThread()).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	class quitClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			agent_card.this.finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
