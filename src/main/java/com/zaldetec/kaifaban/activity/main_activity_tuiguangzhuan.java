/*
 * Shows a screen with three entry tiles, a back button and up to five ranked agent rows fetched in
 * the background. initView binds the tile and back listeners and starts a worker thread that asks
 * guagua for the ranking JSON and posts it as message 1 to handle. The handler parses it into
 * agentTops on the UI thread and calls initData, which fills the rows and binds their buy buttons.
 * Each row's button carries its index as a tag, and agentClick looks that index up in agentTops to
 * build the pay_agent Intent, so the list and the rows must come from the same parse. The static
 * mThis lets init() re-run this setup from outside the activity.
 */
package com.zaldetec.kaifaban.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.agent.Agent;
import com.zaldetec.kaifaban.activity.agent.AgentTop;
import com.zaldetec.kaifaban.activity.agent.agent_card;
import com.zaldetec.kaifaban.activity.agent.agent_market_game;
import com.zaldetec.kaifaban.activity.agent.agent_money;
import com.zaldetec.kaifaban.activity.pay.pay_agent;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.view.viewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class main_activity_tuiguangzhuan extends Activity {
	
	/**
	 * Set in onCreate to the latest instance. It stays null until the first onCreate, so init()
	 * does nothing before then.
	 */
	static main_activity_tuiguangzhuan mThis;
	View mView = null;
	/**
	 * Null until the first message 1 arrives, and initData shows no rows while it is null.
	 */
	List<AgentTop> agentTops = null;
	List<Agent> mAgents = new ArrayList<Agent>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tuiguang);
		// mView must be assigned before initView runs, since every view lookup in this class goes
		// through it.
		mView = findViewById(R.id.ll_root);
		
		mThis = this;
		initView(mView);
    }
	
	/**
	 * Each call binds fresh listeners and starts another fetch thread, so repeated calls lead to
	 * repeated fetches, each replacing agentTops when its message arrives.
	 */
	public static void init(){
		if(mThis != null && mThis.mView != null)
			mThis.initView(mThis.mView);
	}
	
	void initData() {
		View v1 = mView.findViewById(R.id.ll_top1);
		View v2 = mView.findViewById(R.id.ll_top2);
		View v3 = mView.findViewById(R.id.ll_top3);
		View v4 = mView.findViewById(R.id.ll_top4);
		View v5 = mView.findViewById(R.id.ll_top5);
		
		// All five rows are hidden first so that a shorter list after a refresh leaves no stale
		// rows showing; for example, a list of 2 after one of 5 ends with only ll_top1 and ll_top2
		// visible.
		v1.setVisibility(View.GONE);
		v2.setVisibility(View.GONE);
		v3.setVisibility(View.GONE);
		v4.setVisibility(View.GONE);
		v5.setVisibility(View.GONE);
	
		if(agentTops != null) {
			if(agentTops.size() > 0) {
				v1.setVisibility(View.VISIBLE);
				ImageView v = (ImageView)mView.findViewById(R.id.tv_game1);
				TextView scriptName = (TextView)mView.findViewById(R.id.tv_script1);
				TextView zhekou = (TextView)mView.findViewById(R.id.tv_zhekou1);
				Button button = (Button) mView.findViewById(R.id.but_1);
				viewUtil.loadImg(Ones.http + "/image/game_ico/" + agentTops.get(0).gid + ".jpg", v);
				scriptName.setText(agentTops.get(0).scriptName);
				// tuiguang is split on a literal pipe, which the regex needs escaped. Only when it
				// yields exactly four parts is the fourth shown, so "a|b|c|d" gives "d", while
				// three parts leave the label's previous text.
				String[] ss = agentTops.get(0).tuiguang.split("\\|");
				if(ss.length == 4)
					zhekou.setText(ss[3]);
				// The tag is this row's index into agentTops, read back by agentClick.
				button.setTag(0);
				button.setOnClickListener(new agentClick());
			}
			// Rows two to five repeat row one with the next index and their own view ids.
			if(agentTops.size() > 1) {
				v2.setVisibility(View.VISIBLE);
				ImageView v = (ImageView)mView.findViewById(R.id.tv_game2);
				TextView scriptName = (TextView)mView.findViewById(R.id.tv_script2);
				TextView zhekou = (TextView)mView.findViewById(R.id.tv_zhekou2);
				Button button = (Button) mView.findViewById(R.id.but_2);
				viewUtil.loadImg(Ones.http + "/image/game_ico/" + agentTops.get(1).gid + ".jpg", v);
				scriptName.setText(agentTops.get(1).scriptName);
				String[] ss = agentTops.get(1).tuiguang.split("\\|");
				if(ss.length == 4)
					zhekou.setText(ss[3]);
				button.setTag(1);
				button.setOnClickListener(new agentClick());
			}
			if(agentTops.size() > 2) {
				v3.setVisibility(View.VISIBLE);
				ImageView v = (ImageView)mView.findViewById(R.id.tv_game3);
				TextView scriptName = (TextView)mView.findViewById(R.id.tv_script3);
				TextView zhekou = (TextView)mView.findViewById(R.id.tv_zhekou3);
				Button button = (Button) mView.findViewById(R.id.but_3);
				viewUtil.loadImg(Ones.http + "/image/game_ico/" + agentTops.get(2).gid + ".jpg", v);
				scriptName.setText(agentTops.get(2).scriptName);
				String[] ss = agentTops.get(2).tuiguang.split("\\|");
				if(ss.length == 4)
					zhekou.setText(ss[3]);
				button.setTag(2);
				button.setOnClickListener(new agentClick());
			}
			if(agentTops.size() > 3) {
				v4.setVisibility(View.VISIBLE);
				ImageView v = (ImageView)mView.findViewById(R.id.tv_game4);
				TextView scriptName = (TextView)mView.findViewById(R.id.tv_script4);
				TextView zhekou = (TextView)mView.findViewById(R.id.tv_zhekou4);
				Button button = (Button) mView.findViewById(R.id.but_4);
				viewUtil.loadImg(Ones.http + "/image/game_ico/" + agentTops.get(3).gid + ".jpg", v);
				scriptName.setText(agentTops.get(3).scriptName);
				String[] ss = agentTops.get(3).tuiguang.split("\\|");
				if(ss.length == 4)
					zhekou.setText(ss[3]);
				button.setTag(3);
				button.setOnClickListener(new agentClick());
			}
			if(agentTops.size() > 4) {
				v5.setVisibility(View.VISIBLE);
				ImageView v = (ImageView)mView.findViewById(R.id.tv_game5);
				TextView scriptName = (TextView)mView.findViewById(R.id.tv_script5);
				TextView zhekou = (TextView)mView.findViewById(R.id.tv_zhekou5);
				Button button = (Button) mView.findViewById(R.id.but_5);
				viewUtil.loadImg(Ones.http + "/image/game_ico/" + agentTops.get(4).gid + ".jpg", v);
				scriptName.setText(agentTops.get(4).scriptName);
				String[] ss = agentTops.get(4).tuiguang.split("\\|");
				if(ss.length == 4)
					zhekou.setText(ss[3]);
				button.setTag(4);
				button.setOnClickListener(new agentClick());
			}
		}
		
		// Both "more" views open the same screen and are bound whether or not any rows exist.
		View more1 = mView.findViewById(R.id.ll_gengduo);
		View more2 = mView.findViewById(R.id.tv_gengduo);
		more1.setOnClickListener(new gengduoClick());
		more2.setOnClickListener(new gengduoClick());
	}
	
	void initView(View viewRoot){
		View hall_agent_agent1 = mView.findViewById(R.id.ll_agent1);
		View hall_agent_agent2 = mView.findViewById(R.id.ll_agent2);
		View hall_agent_agent3 = mView.findViewById(R.id.ll_agent3);
		
		hall_agent_agent1.setOnClickListener(new v1Click());
		hall_agent_agent2.setOnClickListener(new v2Click());
		hall_agent_agent3.setOnClickListener(new v3Click());

		Button button;
		button = (Button) mView.findViewById(R.id.back);
		button.setOnClickListener(new quitClick());		
		
		// The fetch runs off the UI thread, and its result comes back through handle.
		new Thread(new getMsgThread()).start();
	}

	class quitClick implements View.OnClickListener {
		public void onClick(View v) {
			finish();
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
	
	class v3Click implements View.OnClickListener {
		public void onClick(View v) {
			Util.openURL(v.getContext(), "https://articles.example/agent-guide");
		}
	}
	
	class v2Click implements View.OnClickListener {
		public void onClick(View v) {
			// Without login a toast is shown and no screen opens; v1Click applies the same check.
			if(Ones.isLogin == false) {
				Util.toastMsg("请先登录!", -3000);
				return;
			}
			Intent intent = new Intent(v.getContext(), agent_card.class);
			startActivity(intent);
		}
	}

	class v1Click implements View.OnClickListener {
		public void onClick(View v) {
			if(Ones.isLogin == false) {
				Util.toastMsg("请先登录!", -3000);
				return;
			}
			Intent intent = new Intent(v.getContext(), agent_money.class);
			startActivity(intent);
		}
	}
	
	/**
	 * The handler is created while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views. Messages other than 1 are ignored.
	 */
	public final Handler handle = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 1) {
				String Jsonstr = (String) msg.obj;
				try {
					// agentTops is replaced before parsing. If the JSON is malformed, the catch
					// leaves it holding only the entries parsed so far and initData is not called,
					// so the rows keep showing the previous list while clicks read the new one,
					// which agentClick's bounds check guards.
					agentTops = new ArrayList<AgentTop>();
					JSONArray array = new JSONArray(Jsonstr);
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						AgentTop agent = new AgentTop();
						// Each field is copied only when present and not JSON null; otherwise the
						// AgentTop keeps its default value.
						if(!obj.isNull("scriptName"))
							agent.scriptName = obj.getString("scriptName");
						if(!obj.isNull("tuiguang"))
							agent.tuiguang = obj.getString("tuiguang");
						if(!obj.isNull("sid"))
							agent.sid = obj.getInt("sid");
						if(!obj.isNull("gid"))
							agent.gid = obj.getInt("gid");
						if(!obj.isNull("price"))
							agent.price = obj.getInt("price");
						if(!obj.isNull("aid"))
							agent.aid = obj.getInt("aid");
						if(!obj.isNull("game"))
							agent.game = obj.getString("game");
						if(!obj.isNull("adminNick"))
							agent.adminNick = obj.getString("adminNick");
						agentTops.add(agent);
					}
					initData();
				} catch (JSONException err) {
					err.printStackTrace();
				}				
			}			
		}		
	};
	
	private class getMsgThread extends Thread { // 获取推广排行数据
		public void run() {
			// When Util.isSdQuanXian() returns false no message is sent, so agentTops stays as it
			// was.
			if(Util.isSdQuanXian()) {
				guagua gua = new guagua();
				String GetMsg = gua.getAgentTop();
				// obtainMessage(1, GetMsg) sets what to 1 and obj to the response string, which
				// the handler casts back to String.
				handle.sendMessage(handle.obtainMessage(1, GetMsg));
			}
		}

	}
	
	private class agentClick implements View.OnClickListener {
		public void onClick(View v) {
			int n = (Integer) v.getTag();
			// Guards against a tag that no longer fits agentTops after a refresh replaced it with
			// a shorter list.
			if(n < 0 || n >= agentTops.size())
				return;
			Intent intent = new Intent(v.getContext(), pay_agent.class);
			// The start goes through v's Context rather than the activity, and NEW_TASK lets it
			// start from a Context that is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("price", agentTops.get(n).price);
			intent.putExtra("agent", agentTops.get(n).tuiguang);
			intent.putExtra("scriptName", agentTops.get(n).scriptName);
			// Admin and script ids are passed as strings built by concatenation, so aid 12 becomes
			// "12", while price stays an int extra.
			intent.putExtra("adminID", ""+agentTops.get(n).aid);
			intent.putExtra("scriptId", ""+agentTops.get(n).sid);
			intent.putExtra("gameName", agentTops.get(n).game);
			intent.putExtra("adminNick", agentTops.get(n).adminNick);
			v.getContext().startActivity(intent);
		}
	}
   
	private class gengduoClick implements View.OnClickListener {
		public void onClick(View v) {
			// Opens the full market list, with no login check, unlike v1Click and v2Click.
			Intent intent = new Intent(v.getContext(), agent_market_game.class);
			startActivity(intent);
		}
	}
}
