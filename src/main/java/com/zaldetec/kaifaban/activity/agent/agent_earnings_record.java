/*
 * Shows an agent's earnings records for one chosen day, with a total and one row per sale.
 * onCreate adds three combo views into placeholder layouts. initView then fills them as year,
 * month and day spinners from a "yyyy-MM-dd" date, stores that date in mQueryDate and starts a
 * background thread. The thread posts the fetched string to msgHandler, which parses a JSON array
 * into AgentPay entries, sums my_jine and calls initView1 to rebuild the list. Spinner listeners
 * keep sel_nian, sel_yue and sel_ri current, and the query button joins them into a new date and
 * runs initView again.
 */
package com.zaldetec.kaifaban.activity.agent;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.ui.edit.viewStyle;
import com.zaldetec.kaifaban.guagua.uishow.custom.myComboView;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//卡商货款明细
public class agent_earnings_record extends Activity {
	/**
	 * Stays null until a response parses; it is reset to null before each parse so initView1 first
	 * draws an empty list.
	 */
	List<AgentPay> pay_agent = null;
	/**
	 * Total in the unit passed to Util.peasToMoneyYuan, summed as soldPrice + differ over every
	 * parsed record.
	 */
	int my_jine;
	/**
	 * Text of the selected year, month and day; the spinner listeners update these and queryClick
	 * reads them.
	 */
	String sel_nian, sel_yue, sel_ri;
	/**
	 * Read by get_record_thread, so it must be set before that thread starts.
	 */
	String mQueryDate = "";

	@Override
		protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_agent_earnings);
		// Must run before initView, which looks these views up by the ids set here and casts them
		// to Spinner.
		addCombo();
		initView(Util.GetCurDay());
	}

	void addCombo() {
		myComboView combo1, combo2, combo3;

		LinearLayout ll_spinner1 = (LinearLayout) findViewById(R.id.ll_spinner1);
		combo1 = new myComboView(this);
		combo1.setId(R.id.spinner1);
		combo1.setStyle(viewStyle.combo_style2);
		combo1.setBackgroundColor(Color.rgb(255, 255, 255));
		// Other sides get 10px, but the right side gets 20dp plus 10px.
		combo1.setPadding(10, 10, Util.dp2px(combo1.getContext(), 20.0F) + 10, 10);
		ll_spinner1.addView(combo1);

		LinearLayout ll_spinner2 = (LinearLayout) findViewById(R.id.ll_spinner2);
		combo2 = new myComboView(this);
		combo2.setId(R.id.spinner2);
		combo2.setStyle(viewStyle.combo_style2);
		combo2.setBackgroundColor(Color.rgb(255, 255, 255));
		combo2.setPadding(10, 10, Util.dp2px(combo2.getContext(), 20.0F) + 10, 10);
		ll_spinner2.addView(combo2);

		LinearLayout ll_spinner3 = (LinearLayout) findViewById(R.id.ll_spinner3);
		combo3 = new myComboView(this);
		combo3.setId(R.id.spinner3);
		combo3.setStyle(viewStyle.combo_style2);
		combo3.setBackgroundColor(Color.rgb(255, 255, 255));
		combo3.setPadding(10, 10, Util.dp2px(combo3.getContext(), 20.0F) + 10, 10);
		ll_spinner3.addView(combo3);

		// Sizing comes after addView because a view has no LayoutParams until it is added to a
		// parent; setMyViewRect would fail on null before that.
		setMyViewRect(combo1, 80, 24);
		setMyViewRect(combo2, 80, 24);
		setMyViewRect(combo3, 80, 24);

		findViewById(R.id.but_query)
				.setOnClickListener(new queryClick());
	}

	/**
	 * Width and height are in dp and are converted to pixels before being applied.
	 */
	void setMyViewRect(View view, int width, int height) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = Util.dp2px(this, height);
		layoutParams.width = Util.dp2px(this, width);
		view.setLayoutParams(layoutParams);
	}

	/**
	 * Redraws the total and the rows from my_jine and pay_agent; msgHandler calls it once to clear
	 * and again after a successful parse.
	 */
	void initView1() {
		TextView myedit;
		myedit = (TextView) findViewById(R.id.tv_jinri_e);
		myedit.setText(Util.peasToMoneyYuan(my_jine));

		LinearLayout main_item = null;
		ScrollView sv_record = (ScrollView) findViewById(R.id.sv_list);
		// Clearing first keeps repeated queries from stacking old rows under new ones.
		sv_record.removeAllViews();
		if (pay_agent == null || pay_agent.size() <= 0)
			return;
		my_LinearLayout_item my_LinearLayout_item = new my_LinearLayout_item(
				this);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < pay_agent.size(); i++) {
			AgentPay pay = pay_agent.get(i);
			main_item = (LinearLayout) inflater.inflate(
					R.layout.items_agent_money, null);
			TextView tv_name, tv_card, tv_time, tv_money, tv_profit;
			tv_name = (TextView) main_item.findViewById(R.id.textView1);
			tv_card = (TextView) main_item.findViewById(R.id.textView2);
			tv_time = (TextView) main_item.findViewById(R.id.textView3);
			tv_money = (TextView) main_item.findViewById(R.id.textView4);
			tv_profit = (TextView) main_item.findViewById(R.id.textView5);
			tv_name.setText(pay.scriptName);
			tv_card.setText(pay.card);
			String time = pay.time;
			// Keeps only the text after the first space, so a value "A B" shows as "B"; a value
			// with no space is shown whole.
			if (time.indexOf(" ") != -1) {
				time = time.substring(time.indexOf(" ") + 1);
			}
			tv_time.setText(time);
			// Amount is soldPrice + differ. Profit subtracts the per-unit cost buyPrice / buyNum
			// with integer division: soldPrice 500, differ 100, buyPrice 1000, buyNum 3 gives 600
			// - 333 = 267.
			tv_money.setText(Util.peasToMoneyYuan(pay.soldPrice + pay.differ));
			tv_profit.setText(Util.peasToMoneyYuan(pay.soldPrice + pay.differ
					- pay.buyPrice / pay.buyNum));
			// Each row is freshly inflated, so only rows with a positive differ turn red and no
			// color reset is needed.
			if (pay.differ > 0) {
				tv_money.setTextColor(Color.rgb(255, 0, 0));
				tv_profit.setTextColor(Color.rgb(255, 0, 0));
			}
			my_LinearLayout_item.addItem(main_item);
		}
		sv_record.addView(my_LinearLayout_item.getView());
		// Stores the item container on the scroll view as its tag.
		sv_record.setTag(my_LinearLayout_item);
	}

	/**
	 * Slices the date at fixed positions (0-4, 5-7, 8-10), so it must be exactly "yyyy-MM-dd" with
	 * zero padding. Each call rebuilds all three adapters, re-attaches listeners and starts a new
	 * fetch.
	 */
	private void initView(String date) {
		Button but_tuichu = (Button) findViewById(R.id.back);
		but_tuichu.setOnClickListener(new quitClick());
		TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_tip.setVisibility(View.VISIBLE);

		Spinner combobox0 = (Spinner) findViewById(R.id.spinner1);
		Spinner combobox1 = (Spinner) findViewById(R.id.spinner2);
		Spinner combobox2 = (Spinner) findViewById(R.id.spinner3);

		sel_nian = date.substring(0, 4);
		int year = new Integer(sel_nian);
		// Offers the given year and the two before it, with the given year at index 2 selected.
		myAdapter nian_adapter = new myAdapter(this, new String[] {
				"" + (year - 2), "" + (year - 1), "" + year });
		nian_adapter.SetSelItem(2);

		myAdapter yue_adapter = new myAdapter(this, new String[] { "1", "2",
				"3", "4", "5", "6", "7", "8", "9", "10", "11", "12" });
		sel_yue = date.substring(5, 7);
		int month = new Integer(sel_yue);
		// Month text "03" becomes 3 and selects index 2.
		yue_adapter.SetSelItem(month - 1);

		List<String> list = new ArrayList<String>();
		// The day list length follows the month, for example 30 entries for month 4.
		int day_num = getDayNum(year, month);
		for (int i = 1; i <= day_num; ++i) {
			list.add(i + "");
		}
		myAdapter ri_adapter = new myAdapter(this, list);
		sel_ri = date.substring(8, 10);
		int day = new Integer(sel_ri);
		ri_adapter.SetSelItem(day - 1);

		nian_adapter.SetItemSelColor("RGB(255,255,255)");
		yue_adapter.SetItemSelColor("RGB(255,255,255)");
		ri_adapter.SetItemSelColor("RGB(255,255,255)");
		nian_adapter.SetItemBackColor("RGB(255,255,255)");
		yue_adapter.SetItemBackColor("RGB(255,255,255)");
		ri_adapter.SetItemBackColor("RGB(255,255,255)");

		combobox0.setAdapter(nian_adapter);// 将适配器加载到控件
		combobox1.setAdapter(yue_adapter);// 将适配器加载到控件
		combobox2.setAdapter(ri_adapter);// 将适配器加载到控件

		combobox0.setSelection(nian_adapter.GetSelItem()); // 设置显示当前选择项
		combobox1.setSelection(yue_adapter.GetSelItem()); // 设置显示当前选择项
		combobox2.setSelection(ri_adapter.GetSelItem()); // 设置显示当前选择项

		combobox0.setOnItemSelectedListener(new mySpinner1SelChange());
		combobox1.setOnItemSelectedListener(new mySpinner2SelChange());
		combobox2.setOnItemSelectedListener(new mySpinner3SelChange());
		// Set before the thread starts so the fetch uses this date.
		mQueryDate = date;
		new Thread(new get_record_thread()).start();// 起线程获取当日收益记录
	}

	class mySpinner1SelChange implements AdapterView.OnItemSelectedListener {
		@Override
			public void onItemSelected(AdapterView<?> parent, View view, int item, long id) {
			myAdapter ad = (myAdapter) parent.getAdapter();
			if (ad != null && view != null) {
				ad.SetSelItem(item);
				parent.setSelection(item);
				// The year changes February's length, so the day list is rebuilt from the new year
				// and the current sel_yue.
				sel_nian = ad.getSelItemText();
				int year = new Integer(sel_nian);
				int month = new Integer(sel_yue);
				int day_num = getDayNum(year, month);

				List<String> list = new ArrayList<String>();
				for (int i = 1; i <= day_num; ++i) {
					list.add(i + "");
				}

				Spinner combobox2 = (Spinner) findViewById(R.id.spinner3);
				int sel = ((myAdapter) combobox2.getAdapter()).GetSelItem();
				// Clamps the old day index to the new list, for example index 30 (day 31) falls
				// back to index 29 when only 30 days exist.
				if (sel >= list.size())
					sel = list.size() - 1;
				myAdapter ad2 = new myAdapter(view.getContext(), list);
				ad2.SetSelItem(sel);
				ad2.SetItemSelColor("RGB(255,255,255)");
				ad2.SetItemBackColor("RGB(255,255,255)");
				combobox2.setAdapter(ad2);
				combobox2.setSelection(sel);
			}
		}

		@Override
			public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	class mySpinner2SelChange implements AdapterView.OnItemSelectedListener {

		@Override
			public void onItemSelected(AdapterView<?> parent, View view, int item, long id) {
			myAdapter ad = (myAdapter) parent.getAdapter();
			if (ad != null && view != null) {
				ad.SetSelItem(item);
				parent.setSelection(item);
				// The month changes the day count, so the day list is rebuilt just as it is for a
				// year change.
				sel_yue = ad.getSelItemText();
				int year = new Integer(sel_nian);
				int month = new Integer(sel_yue);
				int day_num = getDayNum(year, month);

				List<String> list = new ArrayList<String>();
				for (int i = 1; i <= day_num; ++i) {
					list.add(i + "");
				}

				Spinner combobox2 = (Spinner) findViewById(R.id.spinner3);
				int sel = ((myAdapter) combobox2.getAdapter()).GetSelItem();
				if (sel >= list.size()) {
					sel = list.size() - 1;
				}
				myAdapter ad2 = new myAdapter(view.getContext(), list);
				ad2.SetSelItem(sel);
				ad2.SetItemSelColor("RGB(255,255,255)");
				ad2.SetItemBackColor("RGB(255,255,255)");
				combobox2.setAdapter(ad2);
				combobox2.setSelection(sel);
			}
		}

		@Override
			public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/**
	 * Months 1, 3, 5, 7, 8, 10 and 12 give 31 and months 4, 6, 9 and 11 give 30. Any other month
	 * gives 29 when the year is divisible by 4, otherwise 28.
	 */
	int getDayNum(int year, int month) {
		int day_num;
		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8
				|| month == 10 || month == 12)
			day_num = 31;
		else if (month == 4 || month == 6 || month == 9 || month == 11)
			day_num = 30;
		else if (year % 4 == 0)
			day_num = 29;
		else
			day_num = 28;
		return day_num;
	}

	class mySpinner3SelChange implements AdapterView.OnItemSelectedListener {
		@Override
			public void onItemSelected(AdapterView<?> parent, View view, int item, long id) {
			myAdapter ad = (myAdapter) parent.getAdapter();
			if (ad != null && view != null) {
				ad.SetSelItem(item);
				parent.setSelection(item);
				// Only the day text is stored; no other spinner depends on it.
				sel_ri = ad.getSelItemText();
			}
		}

		@Override
			public void onNothingSelected(AdapterView<?> parent) {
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

	class quitClick implements View.OnClickListener {
		@Override
			public void onClick(View v) {
			agent_earnings_record.this.finish();
		}
	}

	class queryClick implements View.OnClickListener {
		@Override
			public void onClick(View v) {
			// Pads one-digit values, so "3" becomes "03". This yields the year, sel_yue and sel_ri
			// joined by dashes, in the fixed-width form initView slices.
			String day = sel_yue;
			if (day.length() < 2)
				day = "0" + sel_yue;
			String month = sel_ri;
			if (month.length() < 2)
				month = "0" + sel_ri;
			String date = sel_nian + "-" + day + "-" + month;
			// Rebuilds the spinners from this date and starts a new fetch.
			initView(date);
		}
	}

	class get_record_thread extends Thread {
		@Override
		public void run() {
			guagua gg = new guagua();
			String str = gg.getAgentDayEarnings("" + login_save.getID(agent_earnings_record.this), mQueryDate);
			System.out.println("---------str:" + str);
			Message msg = msgHandler.obtainMessage();
			msg.arg1 = 1;
			msg.obj = str;
			msgHandler.sendMessage(msg);
		}
	}

	/**
	 * Built during activity construction on the main thread, so handleMessage runs there and can
	 * touch views.
	 */
	private final Handler msgHandler = new Handler() {
			@Override
				public void handleMessage(Message msg) {
				if (msg.arg1 == 1) {
					TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
					String str = (String) msg.obj;
					// Clears the old data and redraws before checking the response, so a failed
					// query never leaves the previous day's rows on screen.
					my_jine = 0;
					pay_agent = null;
					initView1();
					// An empty string and strings starting with "ERR" or "错误" each show a message
					// in tv_tip and skip parsing.
					if (str.equals(""))
						tv_tip.setText("网络加载失败,请检查网络!");
					else if (str.startsWith("ERR"))
						tv_tip.setText("错误:" + str);
					else if (str.startsWith("错误"))
						tv_tip.setText(str);
					else {
						// The tip is hidden only on the parse path.
						tv_tip.setVisibility(View.GONE);
						try {
							my_jine = 0;
							// Keys that are missing or JSON null leave that AgentPay field at its
							// default.
							pay_agent = new ArrayList<AgentPay>();
							JSONArray jsonArrays = new JSONArray(str);
							for (int i = 0; i < jsonArrays.length(); i++) {
								AgentPay pay = new AgentPay();
								JSONObject jb = jsonArrays.getJSONObject(i);
								// 解析收益记录的字段
								if (!jb.isNull("scriptName"))
									pay.scriptName = jb.getString("scriptName");
								if (!jb.isNull("cardNum"))
									pay.card = jb.getString("cardNum");
								if (!jb.isNull("time"))
									pay.time = jb.getString("time");
								if (!jb.isNull("soldPrice"))
									pay.soldPrice = jb.getInt("soldPrice");
								if (!jb.isNull("differ"))
									pay.differ = jb.getInt("differ");
								if (!jb.isNull("buyPrice"))
									pay.buyPrice = jb.getInt("buyPrice");
								if (!jb.isNull("buyNum"))
									pay.buyNum = jb.getInt("buyNum");
								// Each record adds its sold amount plus difference to the running
								// total shown at the top.
								my_jine += (pay.soldPrice + pay.differ);
								pay_agent.add(pay);
							}
							// Called only after the whole array parses.
							initView1();
						} catch (JSONException e) {
							e.printStackTrace();
							// On a parse error, pay_agent may hold a partial list, but the empty
							// view drawn earlier stays because initView1 is not called again.
							Util.toastMsg("登录已失效或者无网络!", -8000);
						}
					}
				}
			}
		};
}
