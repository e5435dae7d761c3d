/*
 * Shows the discount codes bought in one batch and lets the user reprice, copy and select them.
 * onCreate reads the batch values from the intent, then starts getMsgThread, which fetches the
 * list off the UI thread and posts the raw reply to handler. handler parses the JSON into mAgents
 * and calls initData, which builds one row per entry and computes totals. Repricing goes from
 * butClick or allSetClick to okClick, then to setThread, which saves the price, refetches the list
 * and posts it back through the same handler. Row i of the scroll layout and mAgents index i must
 * stay aligned, because every click handler looks up entries by row position.
 */
package com.zaldetec.kaifaban.activity.agent;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.setting.edit_yesno_dialog;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class agent_card_msg extends Activity {

	/**
	 * Worker threads replace this list with a fresh one before each fetch, and handler appends the
	 * parsed entries to it, so a refresh does not duplicate rows.
	 */
	List<AgentMsg> mAgents = new ArrayList<AgentMsg>();
	int mPid = 0, mFee = 0, mDisc = 0, mPrice = 0;
	String mTuiGuang = "";
	/**
	 * Derived from the discount tier in onCreate. Any mDisc other than 1 to 4 leaves cardNum at 0
	 * and zhekou at 100.
	 */
	int cardNum = 0, zhekou = 100;
	/**
	 * Shared dialog: butClick and allSetClick create it, and okClick reads the typed price from it
	 * and dismisses it.
	 */
	edit_yesno_dialog editDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agent_card_msg);

		mPid = getIntent().getExtras().getInt("pid");
		mFee = getIntent().getExtras().getInt("fee");
		mDisc = getIntent().getExtras().getInt("disc");
		mPrice = getIntent().getExtras().getInt("price");
		mTuiGuang = getIntent().getExtras().getString("tuiguang");
		// Only entries 0 to 3 of the returned array are read, one for each tier.
		int cd[] = Util.getAgent(mTuiGuang);
		if (mDisc == 1) {// 10 cards
			cardNum = 10;
			zhekou = cd[0];
		} else if (mDisc == 2) {// 30 cards
			cardNum = 30;
			zhekou = cd[1];
		} else if (mDisc == 3) {// 50 cards
			cardNum = 50;
			zhekou = cd[2];
		} else if (mDisc == 4) {// 100 cards
			cardNum = 100;
			zhekou = cd[3];
		}
		initView();
	}

	/**
	 * Runs on the UI thread after each successful parse, so the list and totals are rebuilt from
	 * the current mAgents.
	 */
	private void initData() {
		TextView tvPrice1 = (TextView) findViewById(R.id.tv_price1);
		TextView tvPrice2 = (TextView) findViewById(R.id.tv_price2);
		TextView tvPrice3 = (TextView) findViewById(R.id.tv_price3);
		// Integer division truncates. For example, mFee 10000 with 10 cards gives 1000.
		int unitprice = mFee / cardNum;
		// With mFee 10000, cardNum 10 and zhekou 80: 10000*100/10/80 = 1250.
		tvPrice1.setText(Util.peasToMoneyYuan(mFee * 100 / cardNum / zhekou) + "\u5143");
		// mPrice is scaled by 30 and cast to int. For example, mPrice 40 gives 1200.
		tvPrice2.setText(Util.peasToMoneyYuan((int) (mPrice * 30)) + "\u5143");
		tvPrice3.setText(Util.peasToMoneyYuan(unitprice) + "\u5143");

		if (mAgents != null && mAgents.size() > 0) {
			findViewById(R.id.relative_role_show).setVisibility(View.GONE);
			ScrollView scrollView = (ScrollView) findViewById(R.id.sv_list);
			my_LinearLayout_item linearLayout = new my_LinearLayout_item(this);
			LayoutInflater inflater = LayoutInflater.from(this);

			// Top-up per code, scaled back by the discount. With the numbers above:
			// (1250-1200)*80/100 = 40. It is negative when the market figure is higher.
			int jiajinzhekoucha = ((mFee * 100 / cardNum / zhekou) - (int) (mPrice * 30))*zhekou/100;
			int shiyingzhe = 0;
			for (int i = 0; i < mAgents.size(); i++) {
				LinearLayout linerMsg = (LinearLayout) inflater.inflate(R.layout.items_agent_card_msg, null);

				AgentMsg agentMsg = mAgents.get(i);
				CheckBox checkBox = (CheckBox) linerMsg.findViewById(R.id.checkBox1);
				TextView tvNo = (TextView) linerMsg.findViewById(R.id.textView1);
				TextView tvCard = (TextView) linerMsg.findViewById(R.id.textView2);
				TextView tvPrice4 = (TextView) linerMsg.findViewById(R.id.textView3);
				TextView tvPay = (TextView) linerMsg.findViewById(R.id.textView4);
				Button but = (Button) linerMsg.findViewById(R.id.button1);

				tvNo.setText("" + (i + 1));
				tvCard.setText(agentMsg.card);
				tvPrice4.setText(Util.peasToMoneyYuan(agentMsg.price));
				// Row with price 1100, using the numbers above: 1100 + 40 - 1000 = 140.
				tvPay.setText(Util.peasToMoneyYuan(agentMsg.price + jiajinzhekoucha - unitprice));
				shiyingzhe += agentMsg.price + jiajinzhekoucha - unitprice;
				// Each listener captures its row index i, which later resolves against mAgents.
				but.setOnClickListener(new butClick(i));
				tvCard.setOnClickListener(new tqClick(i));

				linearLayout.addItem(linerMsg);
				// card already sold
				if (!agentMsg.time.equals("")) {
					// Disabling the checkbox also keeps sold rows out of select-all, because
					// checkClick only toggles enabled boxes.
					checkBox.setEnabled(false);
					but.setBackgroundColor(Color.rgb(243, 243, 243));
					but.setTextColor(Color.rgb(128, 128, 128));
					but.setText("\u5df2\u552e");
					but.setEnabled(false);
					tvCard.setTextColor(Color.rgb(128, 128, 128));
					if (agentMsg.differ != 0) {
						tvPrice4.setText(Util.peasToMoneyYuan(agentMsg.price));
						tvPay.setText(Util.peasToMoneyYuan(agentMsg.price + agentMsg.differ - unitprice));
						tvPay.setTextColor(Color.rgb(255, 0, 0));
						// This replaces the top-up counted for this row above with differ, so the
						// total matches the amount shown.
						shiyingzhe += agentMsg.differ - jiajinzhekoucha;
					}
				}

			}
			scrollView.removeAllViews();
			scrollView.addView(linearLayout.getView());
			// The layout is kept as the tag so checkClick, allSetClick and allGetClick can reach
			// the row views later.
			scrollView.setTag(linearLayout);
			
			TextView tvZsy = (TextView) findViewById(R.id.tv_zsy);
			tvZsy.setText(Util.peasToMoneyYuan(shiyingzhe));
			
			CheckBox cbAll = (CheckBox) findViewById(R.id.check_all);
			Button butAll = (Button) findViewById(R.id.but_all_set);
			Button butCopy = (Button) findViewById(R.id.but_all_get);

			cbAll.setOnClickListener(new checkClick());
			butAll.setOnClickListener(new allSetClick());
			butCopy.setOnClickListener(new allGetClick());

			// market price is below the purchase price
			if (mFee * 100 / cardNum / zhekou > (int) (mPrice * 30)) {
				TextView tvJj = (TextView) findViewById(R.id.tv_jj);
				tvZsy.setTextColor(Color.rgb(255, 0, 0));
				tvJj.setText("\u5f53\u524d\u5e02\u573a\u4ef7\u683c\u4f4e\u4e8e\u8d2d\u5361\u4ef7,\u6bcf\u6fc0\u6d3b\u4e00\u4e2a\u4f18\u60e0\u7801,\u8865\u5dee\u4ef7"+Util.peasToMoneyYuan(jiajinzhekoucha)+"\u5143");
				tvJj.setVisibility(View.VISIBLE);
			}else{
				tvZsy.setTextColor(Color.rgb(0, 0, 255));
			}
			
		} else {
			// no cards bought yet
			((TextView) findViewById(R.id.show_role_text)).setText("\u4f60\u8fd8\u6ca1\u6709\u8d2d\u4e70\u8fc7\u6298\u6263\u5361\u54e6!");
		}
	}

	private void initView() {
		((View) findViewById(R.id.back)).setOnClickListener(new quitClick());
		findViewById(R.id.relative_role_show).setVisibility(View.VISIBLE);
		new Thread(new getMsgThread()).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	class quitClick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	}

	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String data = "";
			// Only messages tagged arg1 == 1 by the worker threads are handled. A reply starting
			// with the error prefix is shown as text instead of being parsed.
			if (msg.arg1 == 1) {
				data = (String) msg.obj;

				if (data.startsWith("\u9519\u8bef")) {
					((TextView) findViewById(R.id.show_role_text)).setText(data);
				} else {

					try {
						JSONArray jsonObjects = new JSONArray(data);
						for (int i = 0; i < jsonObjects.length(); i++) {
							AgentMsg agentMsg = new AgentMsg();
							JSONObject jsonObject = jsonObjects.getJSONObject(i);

							// Fields that are absent or JSON null are left unset on the new entry.
							if (!jsonObject.isNull("id")) {
								agentMsg.id = jsonObject.getInt("id");
							}
							if (!jsonObject.isNull("card")) {
								agentMsg.card = jsonObject.getString("card");
							}
							if (!jsonObject.isNull("price")) {
								agentMsg.price = jsonObject.getInt("price");
							}
							if (!jsonObject.isNull("time")) {
								agentMsg.time = jsonObject.getString("time");
							}
							if (!jsonObject.isNull("differ")) {
								agentMsg.differ = jsonObject.getInt("differ");
							}

							mAgents.add(agentMsg);
						}
						initData();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

		}
	};

	class getMsgThread extends Thread {
		@Override
		public void run() {
			String data = "";

			// With no pid, nothing is posted to handler, so the loading panel made visible in
			// initView stays shown.
			if (mPid > 0) {
				guagua api = new guagua();
				mAgents = new ArrayList<AgentMsg>();
				data = api.getAgentCardMsg(mPid + "");
				System.out.println("--------data:" + data);
				Message msg = handler.obtainMessage();
				msg.obj = data;
				msg.arg1 = 1;
				handler.sendMessage(msg);
			} else {
				Util.toastMsg("\u6ca1\u6709\u8fd9\u4e2a\u5361\u7684\u4fe1\u606f!", -3000);
			}

		}
	}

	class butClick implements android.view.View.OnClickListener {

		int mIndex = 0;

		butClick(int index) {
			this.mIndex = index;
		}

		@Override
		public void onClick(View v) {
			// Guards against a stale index if mAgents was replaced by a refetch that has not been
			// repopulated yet.
			if (mAgents != null && mAgents.size() > mIndex) {
				editDialog = new edit_yesno_dialog(v.getContext()); 
				editDialog.setParam(v.getContext(), "\u8bbe\u7f6e\u4ef7\u683c(\u5143)",
						"\u6539\u4ef7", new okClick(mAgents.get(mIndex).id+"",mAgents.get(mIndex).card),
						"\u53d6\u6d88", null);
				editDialog.show();
				editDialog.setCanceledOnTouchOutside(true);
				((EditText) editDialog.mLayout.findViewById(R.id.edit)).setText(Util.peasToMoneyYuan(mAgents.get(mIndex).price));
			} else {
				Util.toastMsg("\u83b7\u53d6\u8282\u70b9\u7d22\u5f15\u4fe1\u606f\u9519\u8bef!", -3000);
			}
		}

	}
	
	class allSetClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			ScrollView scrollView = (ScrollView) findViewById(R.id.sv_list);
			my_LinearLayout_item linearLayout = (my_LinearLayout_item) scrollView.getTag();
			String cid = "", card = "";
			for(int i=0;i<linearLayout.getCount();i++){
				CheckBox cb = (CheckBox) linearLayout.getItem(i).findViewById(R.id.checkBox1);
				if(cb.isChecked()){
					// Builds pipe-joined lists with a trailing separator. For example, ids 3 and 7
					// give "3|7|". okClick passes these to the server unchanged.
					cid += mAgents.get(i).id+"|";
					card += mAgents.get(i).card+"|";
				}
			}
			// An empty id string means no enabled row was checked.
			if(cid.equals("")){
				Util.toastMsg("\u4f60\u81f3\u5c11\u8981\u9009\u62e9\u4e00\u4e2a\u4f18\u60e0\u7801!", -3000);
			}else{
				editDialog = new edit_yesno_dialog(v.getContext()); 
				
				editDialog.setParam(v.getContext(), "\u6279\u91cf\u8bbe\u7f6e\u4ef7\u683c(\u5143)",
						"\u6539\u4ef7", new okClick(cid,card),
						"\u53d6\u6d88", null);
				editDialog.show();
				editDialog.setCanceledOnTouchOutside(true);
			}
		}

	}
	
	class okClick implements android.view.View.OnClickListener {

		String mCid = "",mCard = "";
		okClick(String cid,String card) {
			this.mCid = cid;
			this.mCard = card;
		}

		@Override
		public void onClick(View v) {
			String jia = ((EditText) editDialog.mLayout.findViewById(R.id.edit)).getText().toString();

			// The typed amount is converted with Util.moneyToPeas before it is compared with the
			// bounds.
			int ij = Util.moneyToPeas(jia);
			// The lower bound is the unit cost minus the top-up. With the earlier numbers this is
			// 1000 - 40 = 960, and the upper bound below is 1200.
			if (ij < mFee / cardNum - (mFee * 100 / cardNum / zhekou - (int) (mPrice * 30))*zhekou/100) {
				Util.toastMsg("\u4ef7\u683c\u8bbe\u7f6e\u4e0d\u80fd\u4f4e\u4e8e\u8fdb\u4ef7\u51cf\u8865\u5dee\u4ef7!", -3000);
				return;
			}
			if (ij > (int) (mPrice * 30)) {
				Util.toastMsg("\u4ef7\u683c\u8bbe\u7f6e\u4e0d\u80fd\u9ad8\u4e8e\u5f53\u524d\u5e02\u573a\u4ef7\u683c!", -3000);
				return;
			}
			// The dialog is dismissed only once the price passes both bounds, so an invalid entry
			// keeps it open for correction.
			editDialog.dismiss();
			
			findViewById(R.id.relative_role_show).setVisibility(View.VISIBLE);
			// The loading panel stays visible until the refetch reply reaches handler.
			new Thread(new setThread(mCid, mCard,ij+"")).start();
		}

	}

	class setThread extends Thread {
		String mCid= "",mJia = "",mCard = "";

		setThread(String cid,String card, String jia) {
			this.mCid = cid;
			this.mCard = card;
			this.mJia = jia;
		}

		@Override
		public void run() {
			guagua api = new guagua();
			System.out.println("-------set:"+mCid+","+mCard + "," + mJia);
			// The same call covers a single code and a pipe-joined batch.
			String fh = api.setAgentCardPrice(mCid,mCard, mJia);
			System.out.println("--------fh:" + fh);
			if (fh.startsWith("\u9519\u8bef:")) {
				Util.toastMsg(fh, -3000);
			} else {

				// After a successful save, the list is fetched again and goes through the same
				// handler path as the first load.
				mAgents = new ArrayList<AgentMsg>();
				String data = api.getAgentCardMsg(mPid + "");
				System.out.println("--------data:" + fh);
				Message msg = handler.obtainMessage();
				msg.obj = data;
				msg.arg1 = 1;
				handler.sendMessage(msg);
			}

		}
	}
	
	class tqClick implements android.view.View.OnClickListener {

		int mIndex = 0;

		tqClick(int index) {
			this.mIndex = index;
		}

		@Override
		public void onClick(View v) {
			if (mAgents != null && mAgents.size() > mIndex) {
				// Copies only this row's code.
				Util.setClipboard(mAgents.get(mIndex).card);
				Util.toastMsg(mAgents.get(mIndex).card + "\n\u4f18\u60e0\u7801\u5df2\u590d\u5236\u5230\u526a\u8d34\u677f", -3000);
			} else {
				Util.toastMsg("\u83b7\u53d6\u8282\u70b9\u7d22\u5f15\u4fe1\u606f\u9519\u8bef!", -3000);
			}
		}

	}
	
	class allGetClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			ScrollView scrollView = (ScrollView) findViewById(R.id.sv_list);
			my_LinearLayout_item linearLayout = (my_LinearLayout_item) scrollView.getTag();
			String card = "";
			int count = 0;
			for(int i=0;i<linearLayout.getCount();i++){
				CheckBox cb = (CheckBox) linearLayout.getItem(i).findViewById(R.id.checkBox1);
				if(cb.isChecked()){
					// Each selected code ends with CRLF, one per line. With no row checked, an
					// empty string is copied and the count reads 0.
					card += mAgents.get(i).card+"\r\n";
					count++;
				}
			}
			Util.setClipboard(card);
			Util.toastMsg(count+"\u4e2a\u4f18\u60e0\u7801\u5df2\u590d\u5236\u5230\u526a\u8d34\u677f", -3000);
		}

	}
	class checkClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			CheckBox cbAll = (CheckBox) findViewById(R.id.check_all);
			ScrollView scrollView = (ScrollView) findViewById(R.id.sv_list);
			my_LinearLayout_item linearLayout = (my_LinearLayout_item) scrollView.getTag();
			for(int i=0;i<linearLayout.getCount();i++){
				CheckBox cb = (CheckBox) linearLayout.getItem(i).findViewById(R.id.checkBox1);
				// Sold rows have their checkbox disabled in initData, so select-all leaves them
				// unchanged.
				if(cb.isEnabled()){
					cb.setChecked(cbAll.isChecked());
				}
			}
		}

	}

}
