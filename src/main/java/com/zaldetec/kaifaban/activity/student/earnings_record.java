/*
 * Shows one day's earnings for the logged-in user in six sections, with three drop-downs to pick
 * the day and a button to query again. onCreate builds the three combo views, then initView fills
 * them from a date string, stores that string in mQueryDate and starts get_record_thread, which
 * fetches the result string off the main thread and posts it to msgHandler. msgHandler parses the
 * JSON into six lists and passes them to initView1, which rebuilds every section's rows and the
 * per-section and overall totals. The spinner listeners keep sel_nian, sel_yue and sel_ri in step
 * with the picks and resize the third list, and queryClick zero-pads those fields into a new date
 * and runs initView again.
 */
package com.zaldetec.kaifaban.activity.student;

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
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.student.earnings.jiangli;
import com.zaldetec.kaifaban.activity.student.earnings.market;
import com.zaldetec.kaifaban.activity.student.earnings.order;
import com.zaldetec.kaifaban.activity.student.earnings.packaging;
import com.zaldetec.kaifaban.activity.student.earnings.promote;
import com.zaldetec.kaifaban.activity.student.earnings.tuiguang;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.ui.edit.viewStyle;
import com.zaldetec.kaifaban.guagua.uishow.custom.myComboView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详细收益
 * */
public class earnings_record extends Activity {
	
	/**
	 * Date string of the current query. initView writes it on the main thread before starting the
	 * worker, and get_record_thread reads it, so it must be set before the thread starts.
	 */
	String mQueryDate="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_earnings);
		// addCombo must run before initView, because initView finds spinner1, spinner2 and
		// spinner3 by the ids that addCombo assigns.
		addCombo();
		// The start date is read by fixed character positions in initView, so Util.GetCurDay must
		// return the same fixed-width layout that queryClick builds.
		initView(Util.GetCurDay());
	}
	

	/**
	 * Creates three myComboView instances, each in its own container LinearLayout, with the same
	 * style, a white background and a wider right padding (22dp against 2dp on the other sides).
	 * It then sizes each to 80x24 dp and wires the query button.
	 */
	void addCombo()
	{
		LinearLayout layout = (LinearLayout)findViewById(R.id.ll_spinner1);
		myComboView comboBox = new myComboView(this);
		// The id lets initView and the listeners find this view again, where it is cast to
		// Spinner.
		comboBox.setId(R.id.spinner1);

		comboBox.setStyle(viewStyle.combo_style2);
		comboBox.setBackgroundColor(Color.rgb(255, 255, 255));
		comboBox.setPadding(Util.dp2px(comboBox.getContext(),2),Util.dp2px(comboBox.getContext(),2),
				Util.dp2px(comboBox.getContext(), 22), Util.dp2px(comboBox.getContext(),2));

		layout.addView(comboBox);

		layout = (LinearLayout)findViewById(R.id.ll_spinner2);
		comboBox = new myComboView(this);
		comboBox.setId(R.id.spinner2);
		
		comboBox.setStyle(viewStyle.combo_style2);
		comboBox.setBackgroundColor(Color.rgb(255, 255, 255));
		comboBox.setPadding(Util.dp2px(comboBox.getContext(),2),Util.dp2px(comboBox.getContext(),2),
				Util.dp2px(comboBox.getContext(), 22), Util.dp2px(comboBox.getContext(),2));
		
		layout.addView(comboBox);
		

		layout = (LinearLayout)findViewById(R.id.ll_spinner3);
		comboBox = new myComboView(this);
		comboBox.setId(R.id.spinner3);
		
		comboBox.setStyle(viewStyle.combo_style2);
		comboBox.setBackgroundColor(Color.rgb(255, 255, 255));
		comboBox.setPadding(Util.dp2px(comboBox.getContext(),2),Util.dp2px(comboBox.getContext(),2),
				Util.dp2px(comboBox.getContext(), 22), Util.dp2px(comboBox.getContext(),2));
		
		layout.addView(comboBox);

		
		// Sizing comes after addView because a view only gets layout params from its parent once
		// it is added. setMyViewRect writes into those params and would find null before then.
		setMyViewRect(((myComboView)findViewById(R.id.spinner1)), 80, 24);
		setMyViewRect(((myComboView)findViewById(R.id.spinner2)), 80, 24);
		setMyViewRect(((myComboView)findViewById(R.id.spinner3)), 80, 24);
		
		View but_query = findViewById(R.id.but_query);
		but_query.setOnClickListener(new queryClick());
	}

	/**
	 * Converts w and h from dp to px with Util.dp2px and writes them into the view's existing
	 * layout params. v must already have params, which here means it has already been added to a
	 * parent.
	 */
	void setMyViewRect(View v,int w,int h)
	{
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = Util.dp2px(this, h);
		lp.width = Util.dp2px(this, w);
		v.setLayoutParams(lp);
	}
	

	/**
	 * Rebuilds all six sections from the given lists. Each section gets a header row only when its
	 * list is non-empty, then one inflated row per item, while raw amounts are summed into six
	 * totals. msgHandler calls this twice per response: first with empty lists to clear old rows,
	 * then with the parsed lists.
	 */
	void initView1(List<market> arr_Market,List<packaging> arr_Packaging,List<promote> arr_Promte,
			List<jiangli> arr_Jiangli,List<tuiguang> arr_Tuiguang,List<order> arr_Order) {
		LinearLayout ll_earnings_market = (LinearLayout) findViewById(R.id.ll_market);
		LinearLayout ll_earnings_packaging = (LinearLayout) findViewById(R.id.ll_packaging);
		LinearLayout ll_earnings_promote = (LinearLayout) findViewById(R.id.ll_promote);
		LinearLayout ll_earnings_jiangli = (LinearLayout) findViewById(R.id.ll_jiangli);
		LinearLayout ll_earnings_tuiguang = (LinearLayout) findViewById(R.id.ll_tuiguang);
		LinearLayout ll_earnings_order = (LinearLayout) findViewById(R.id.ll_order);
		
		// Clearing first keeps repeated queries from stacking new rows under the old ones.
		ll_earnings_market.removeAllViews();
		ll_earnings_packaging.removeAllViews();
		ll_earnings_promote.removeAllViews();
		ll_earnings_jiangli.removeAllViews();
		ll_earnings_tuiguang.removeAllViews();
		ll_earnings_order.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(this);
		
		// Totals stay in the items' raw units. They are converted only when shown, so conversion
		// happens once per total and not once per row.
		int t_market = 0;
		int t_packaging = 0;
		int t_promote = 0;
		int t_jiangli = 0;
		int t_tuiguang = 0;
		int t_order = 0;
		
		if (arr_Market.size()>0) {
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.items_earnings_market, null);
			TextView tv1 = (TextView) layout.findViewById(R.id.tv_text1);
			TextView tv2 = (TextView) layout.findViewById(R.id.tv_text2);
			TextView tv3 = (TextView) layout.findViewById(R.id.tv_text3);
			tv1.setText("脚本名");
			tv2.setText("收益(元)");
			tv3.setText("用户(个)");
			ll_earnings_market.addView(layout);
		}
		
		for (int i = 0; i < arr_Market.size(); i++) {
			market item = arr_Market.get(i);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.items_earnings_market, null);
			TextView tv1 = (TextView) layout.findViewById(R.id.tv_text1);
			TextView tv2 = (TextView) layout.findViewById(R.id.tv_text2);
			TextView tv3 = (TextView) layout.findViewById(R.id.tv_text3);
			tv1.setText(item.scriptName);
			// The row shows the converted amount, but t_market adds the raw money below.
			tv2.setText("" + Util.peasToMoney(item.money));/** 单位转化,把豆变成元 */
			tv3.setText("" + item.userNum);

			ll_earnings_market.addView(layout);
			t_market +=item.money;
		}
		
		if (arr_Packaging.size()>0) {
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.items_earnings_packaging, null);
			TextView tv1 = (TextView) layout.findViewById(R.id.tv_text1);
			TextView tv2 = (TextView) layout.findViewById(R.id.tv_text2);
			TextView tv3 = (TextView) layout.findViewById(R.id.tv_text3);
			TextView tv4 = (TextView) layout.findViewById(R.id.tv_text4);
			TextView tv5 = (TextView) layout.findViewById(R.id.tv_text5);
			tv1.setText("脚本名");
			tv2.setText("购买ID");
			tv3.setText("购买天数");
			tv4.setText("收益(元)");
			tv5.setText("时间");
			ll_earnings_packaging.addView(layout);
		}
	
		for (int i = 0; i < arr_Packaging.size(); i++) {
			packaging item = arr_Packaging.get(i);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.items_earnings_packaging, null);
			TextView tv1 = (TextView) layout.findViewById(R.id.tv_text1);
			TextView tv2 = (TextView) layout.findViewById(R.id.tv_text2);
			TextView tv3 = (TextView) layout.findViewById(R.id.tv_text3);
			TextView tv4 = (TextView) layout.findViewById(R.id.tv_text4);
			TextView tv5 = (TextView) layout.findViewById(R.id.tv_text5);
			tv1.setText(item.scriptName);
			tv2.setText("" + item.uid);
			tv3.setText("" + item.days);
			// The packaging row shows converted money. money holds the "fee" key parsed in
			// msgHandler.
			tv4.setText(Util.peasToMoney(item.money));/** 单位转化,把豆变成元 */
			tv5.setText(item.time);

			ll_earnings_packaging.addView(layout);
			t_packaging += item.money;
		}
		
		if (arr_Promte.size()>0) {
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.items_earnings_promote, null);
			TextView tv1 = (TextView) layout.findViewById(R.id.tv_text1);
			TextView tv2 = (TextView) layout.findViewById(R.id.tv_text2);
			TextView tv3 = (TextView) layout.findViewById(R.id.tv_text3);
			tv1.setText("报名ID");
			tv2.setText("收益(元)");
			tv3.setText("时间");
			ll_earnings_promote.addView(layout);
		}
	
		for (int i = 0; i < arr_Promte.size(); i++) {
			promote item = arr_Promte.get(i);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.items_earnings_promote, null);
			TextView tv1 = (TextView) layout.findViewById(R.id.tv_text1);
			TextView tv2 = (TextView) layout.findViewById(R.id.tv_text2);
			TextView tv3 = (TextView) layout.findViewById(R.id.tv_text3);
			// Only pay_id and time come from the item. The amount column is fixed text.
			tv1.setText("" + item.pay_id);
			tv2.setText("50");/** 报名收益 */
			tv3.setText(item.time);

			ll_earnings_promote.addView(layout);
			// Each promote row adds the same fixed 5000 to the raw total, whatever the item holds.
			t_promote += 5000; //固定的报名收益
		}
		
		if (arr_Jiangli.size()>0) {
			// The jiangli section reuses the promote row layout. Its three columns hold amount,
			// note and time.
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.items_earnings_promote, null);
			TextView tv1 = (TextView) layout.findViewById(R.id.tv_text1);
			TextView tv2 = (TextView) layout.findViewById(R.id.tv_text2);
			TextView tv3 = (TextView) layout.findViewById(R.id.tv_text3);
			tv1.setText("金额(元)");
			tv2.setText("说明");
			tv3.setText("时间");
			ll_earnings_jiangli.addView(layout);
		}
	
		for (int i = 0; i < arr_Jiangli.size(); i++) {
			jiangli item = arr_Jiangli.get(i);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.items_earnings_promote, null);
			TextView tv1 = (TextView) layout.findViewById(R.id.tv_text1);
			TextView tv2 = (TextView) layout.findViewById(R.id.tv_text2);
			TextView tv3 = (TextView) layout.findViewById(R.id.tv_text3);
			tv1.setText(Util.peasToMoney(item.money));
			tv2.setText(item.note);
			tv3.setText(item.time);

			ll_earnings_jiangli.addView(layout);
			t_jiangli += item.money;
		}
		
		if (arr_Tuiguang.size()>0) {
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.items_earnings_tuiguang, null);
			TextView tv1 = (TextView) layout.findViewById(R.id.tv_text1);
			TextView tv2 = (TextView) layout.findViewById(R.id.tv_text2);
			TextView tv3 = (TextView) layout.findViewById(R.id.tv_text3);
			TextView tv4 = (TextView) layout.findViewById(R.id.tv_text4);
			tv1.setText("脚本名");
			tv2.setText("折扣");
			tv3.setText("时间");
			tv4.setText("收益");
			ll_earnings_tuiguang.addView(layout);
		}
		
		for (int i = 0; i < arr_Tuiguang.size(); i++) {
			tuiguang item = arr_Tuiguang.get(i);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.items_earnings_tuiguang, null);
			TextView tv1 = (TextView) layout.findViewById(R.id.tv_text1);
			TextView tv2 = (TextView) layout.findViewById(R.id.tv_text2);
			TextView tv3 = (TextView) layout.findViewById(R.id.tv_text3);
			TextView tv4 = (TextView) layout.findViewById(R.id.tv_text4);
			tv1.setText(item.scriptName);
			// A two-digit zhekou gets a point after its first digit: 85 becomes "8.5", shown as
			// "8.5折". One digit (9) or three digits (100) are left as they are.
			String zhekou = item.zhekou + "";
			// 两位数折扣插入小数点
			if (zhekou.length() == 2) {
				zhekou = zhekou.substring(0, 1) + "." + zhekou.substring(1);
			}
			tv2.setText(zhekou + "折");
			// 只显示时间部分
			String time = item.time;
			// Keeps only the text after the first space, so "a b" shows "b". Text without a space
			// is shown whole.
			if (time.indexOf(" ") != -1) {
				time = time.substring(time.indexOf(" ") + 1);
			}
			tv3.setText(time);
			// This section's amount comes from shouyi, not money, and shouyi is also what feeds
			// t_tuiguang.
			tv4.setText(Util.peasToMoney(item.shouyi));

			ll_earnings_tuiguang.addView(layout);
			t_tuiguang+= item.shouyi; 
		}

		if (arr_Order.size()>0) {
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.items_earnings_order, null);
			TextView tv1 = (TextView) layout.findViewById(R.id.tv_text1);
			TextView tv2 = (TextView) layout.findViewById(R.id.tv_text2);
			TextView tv3 = (TextView) layout.findViewById(R.id.tv_text3);
			TextView tv4 = (TextView) layout.findViewById(R.id.tv_text4);
			TextView tv5 = (TextView) layout.findViewById(R.id.tv_text5);
			tv1.setText("订单标题");
			tv2.setText("订单总额");
			tv3.setText("收益");
			tv4.setText("说明");
			tv5.setText("时间");
			ll_earnings_order.addView(layout);
		}
	
		for (int i = 0; i < arr_Order.size(); i++) {
			order item = arr_Order.get(i);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.items_earnings_order, null);
			TextView tv1 = (TextView) layout.findViewById(R.id.tv_text1);
			TextView tv2 = (TextView) layout.findViewById(R.id.tv_text2);
			TextView tv3 = (TextView) layout.findViewById(R.id.tv_text3);
			TextView tv4 = (TextView) layout.findViewById(R.id.tv_text4);
			TextView tv5 = (TextView) layout.findViewById(R.id.tv_text5);
			tv1.setText(item.title);
			// fees is shown as the raw string from the response. The earnings column converts fee
			// with peasToMoneyYuan, while the order total below uses peasToMoney.
			tv2.setText(item.fees);
			tv3.setText(Util.peasToMoneyYuan(item.fee));
			tv4.setText(item.type);
			tv5.setText(item.time);

			ll_earnings_order.addView(layout);
			t_order +=item.fee;
		}
		
		
		TextView zong_e = (TextView) findViewById(R.id.zong_e);
		TextView market_e = (TextView) findViewById(R.id.market_e);
		TextView packaging_e = (TextView) findViewById(R.id.packaging_e);
		TextView promote_e = (TextView) findViewById(R.id.promote_e);
		TextView jiangli_e = (TextView) findViewById(R.id.jiangli_e);
		TextView tuiguang_e = (TextView) findViewById(R.id.tuiguang_e);
		TextView order_e = (TextView) findViewById(R.id.order_e);
		
		// The overall figure sums the six raw totals and converts once. For example, raw 100 from
		// market plus raw 50 from orders gives peasToMoney(150).
		zong_e.setText("当日收益:"+Util.peasToMoney(t_market+t_packaging+t_promote+t_jiangli+t_tuiguang+t_order));
		market_e.setText("市场收益:"+Util.peasToMoney(t_market)+"元");
		promote_e.setText("推广收益:"+Util.peasToMoney(t_promote)+"元");
		packaging_e.setText("打包收益:"+Util.peasToMoney(t_packaging)+"元");
		// Only jiangli_e and tuiguang_e are checked for null, so the layout may omit them. The
		// other total views must exist in it.
		if(jiangli_e!=null)
			jiangli_e.setText("官方奖励:"+Util.peasToMoney(t_jiangli)+"元");
		if(tuiguang_e!=null)
			tuiguang_e.setText("推广赚收益:"+Util.peasToMoney(t_tuiguang)+"元");
		order_e.setText("接单收益:"+Util.peasToMoney(t_order)+"元");
	}

	/**
	 * Current picks as text. initView seeds them from date substrings, such as "03". The listeners
	 * overwrite them with unpadded item text, such as "3", which is why queryClick pads them.
	 */
	String sel_nian;
	String sel_yue;
	String sel_ri;
	
	/**
	 * Runs at start-up and again on every query. Each run rebuilds all three adapters,
	 * re-registers the listeners, shows the tip line and starts a new fetch.
	 */
	private void initView(String defQueryTime) {
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new quitClick());

		TextView tv = (TextView) findViewById(R.id.tv_tip);
		tv.setVisibility(View.VISIBLE);

		// 设置年份列表
		Spinner spinner_year = (Spinner) findViewById(R.id.spinner1);
		Spinner spinner_month = (Spinner) findViewById(R.id.spinner2);
		Spinner spinner_day = (Spinner) findViewById(R.id.spinner3);

		// Characters 0-3, 5-6 and 8-9 are read as numbers, so the date must be fixed-width like
		// YYYY-MM-DD. A shorter string throws StringIndexOutOfBoundsException, and non-digits
		// throw NumberFormatException.
		sel_nian = defQueryTime.substring(0,4);
		int n_nian = (new Integer(sel_nian)).intValue();
		
		List<String> nian_item = new ArrayList<String>();

		// The list holds the query value N as N-2, N-1, N. Index 2 is selected, so the spinner
		// opens on N itself.
		nian_item.add((n_nian-2)+"");
		nian_item.add((n_nian-1)+"");
		nian_item.add((n_nian)+"");
		
		int i_nian_item = 2;
		
		myAdapter nian_adapter = new myAdapter(this, nian_item);
		nian_adapter.SetSelItem(i_nian_item);
		
		
		List<String> yue_item = new ArrayList<String>();
		// Items are "1" to "12" without padding, so a value of 3 (from "03") maps to index 2.
		for(int i=1;i<12+1;i++)
			yue_item.add(i+"");
		myAdapter yue_adapter = new myAdapter(this,yue_item);
		sel_yue = defQueryTime.substring(5,7);
		int n_yue = (new Integer(sel_yue)).intValue();
		int i_yue_item = n_yue-1;
		
		yue_adapter.SetSelItem(i_yue_item);

		//设置年了，再设置月
		int now_daynum = getDayNum(n_nian, n_yue);
		
		//设置天数列表
		List<String> ri_item = new ArrayList<String>();
		
		for(int i=1;i<=now_daynum;i++)
		{
			ri_item.add(i+"");
		}
		
		sel_ri = defQueryTime.substring(8,10);
		int n_ri = (new Integer(sel_ri)).intValue();
		System.out.println("---------ri:"+n_ri);
		myAdapter ri_adapter = new myAdapter(this,ri_item);
		// The index is the value minus one, because the list starts at "1".
		int i_ri_item = n_ri-1;
		ri_adapter.SetSelItem(i_ri_item);
		
		// Colours are passed to myAdapter as strings. The listeners repeat the same two calls when
		// they rebuild the third adapter.
		nian_adapter.SetItemSelColor("RGB(255,255,255)");
		yue_adapter.SetItemSelColor("RGB(255,255,255)");
		ri_adapter.SetItemSelColor("RGB(255,255,255)");
		
		nian_adapter.SetItemBackColor("RGB(255,255,255)");
		yue_adapter.SetItemBackColor("RGB(255,255,255)");
		ri_adapter.SetItemBackColor("RGB(255,255,255)");

		spinner_year.setAdapter(nian_adapter);
		spinner_month.setAdapter(yue_adapter);
		spinner_day.setAdapter(ri_adapter);

		// Selection uses the index stored in each adapter, so the spinner and its adapter agree on
		// the pick.
		spinner_year.setSelection(nian_adapter.GetSelItem());
		spinner_month.setSelection(yue_adapter.GetSelItem());
		spinner_day.setSelection(ri_adapter.GetSelItem());

		// Listeners are attached after adapters and selections are set.
		spinner_year.setOnItemSelectedListener(new mySpinner1SelChange());
		spinner_month.setOnItemSelectedListener(new mySpinner2SelChange());
		spinner_day.setOnItemSelectedListener(new mySpinner3SelChange());

		mQueryDate = defQueryTime;
		// get_record_thread is used only as the Runnable of a new Thread, so its run executes on
		// that new thread.
		new Thread(new get_record_thread()).start();
	}

	/**
	 * Returns 31 for 1, 3, 5, 7, 8, 10 and 12, and 30 for 4, 6, 9 and 11. Every other value,
	 * out-of-range ones included, takes the last branch and gets 28, or 29 when nian is divisible
	 * by 4.
	 */
	int getDayNum(int nian,int yue)
	{
		int now_daynum = 31;
		
		if (yue == 1 ||yue == 3 ||yue == 5 ||
			yue == 7 ||yue == 8 ||yue ==10||
			yue ==12)
		{
			now_daynum = 31;
		}else if(yue == 4 || yue == 6 || yue==9 || yue == 11)
		{
			now_daynum = 30;
		}else //2月
		{
			now_daynum = 28;
			// 能被4整除的年份按闰年处理
			int year = nian;
			if (year % 4 == 0 || year % 400 == 0)
				now_daynum = 29;
		}		
		
		return now_daynum;
	}
	

	/**
	 * Records a pick in the third list. It stores the index on the adapter, reselects it and
	 * copies its text to sel_ri. It acts only when the adapter exists and a selected view was
	 * passed.
	 */
	class mySpinner3SelChange implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			myAdapter m_adapter = ((myAdapter) arg0.getAdapter());
			if (m_adapter != null && arg1!=null) {
				m_adapter.SetSelItem(arg2);
				arg0.setSelection(arg2);
				sel_ri = m_adapter.getSelItemText();
		
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	/**
	 * Handles a pick in the second list. It updates sel_yue, then replaces the third list with the
	 * day count for sel_nian and sel_yue, keeping the old day index where it still fits.
	 */
	class mySpinner2SelChange implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
			myAdapter m_adapter = ((myAdapter) arg0.getAdapter());
			
			if (m_adapter != null && arg1!=null) {
				m_adapter.SetSelItem(arg2);
				arg0.setSelection(arg2);
				sel_yue = m_adapter.getSelItemText();
				 

				//更新天数列表

				int nian = (new Integer(sel_nian)).intValue();
				int yue = (new Integer(sel_yue)).intValue();
				
				int now_daynum = getDayNum(nian, yue);
				//设置天数列表
				List<String> ri_item = new ArrayList<String>();
				
				for(int i=1;i<=now_daynum;i++)
				{
					ri_item.add(i+"");
				}
				Spinner item3_day = (Spinner) earnings_record.this.findViewById(R.id.spinner3);
				myAdapter adapter = (myAdapter)item3_day.getAdapter();
				int old_sel = adapter.GetSelItem();
				// The old index is clamped to the new list's end. For example, index 30 (item
				// "31") becomes 29 (item "30") when the new list has 30 items.
				if(old_sel >=ri_item.size())
					old_sel = ri_item.size()-1;
				
				// A fresh adapter replaces the old one, with the same selection and colours that
				// initView applies.
				myAdapter ri_adapter = new myAdapter(arg1.getContext(),ri_item);
				ri_adapter.SetSelItem(old_sel);
				ri_adapter.SetItemSelColor("RGB(255,255,255)");
				ri_adapter.SetItemBackColor("RGB(255,255,255)");
				item3_day.setAdapter(ri_adapter);
				item3_day.setSelection(old_sel);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	/**
	 * Same rebuild as mySpinner2SelChange, triggered by the first list. It matters when sel_yue is
	 * "2", because getDayNum then depends on the first value.
	 */
	class mySpinner1SelChange implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			myAdapter m_adapter = ((myAdapter) arg0.getAdapter());
			if (m_adapter != null && arg1 != null) {
				m_adapter.SetSelItem(arg2);
				arg0.setSelection(arg2);
				sel_nian = m_adapter.getSelItemText();
							

				//更新天数列表
				int nian = (new Integer(sel_nian)).intValue();
				int yue = (new Integer(sel_yue)).intValue();
				
				int now_daynum = getDayNum(nian, yue);
				//设置天数列表
				List<String> ri_item = new ArrayList<String>();
				
				for(int i=1;i<=now_daynum;i++)
				{
					ri_item.add(i+"");
				}
				
				Spinner item3_day = (Spinner) earnings_record.this.findViewById(R.id.spinner3);
				myAdapter adapter = (myAdapter)item3_day.getAdapter();
				int old_sel = adapter.GetSelItem();
				if(old_sel >=ri_item.size())
					old_sel = ri_item.size()-1;
				
				myAdapter ri_adapter = new myAdapter(arg1.getContext(),ri_item);
				ri_adapter.SetSelItem(old_sel);
				ri_adapter.SetItemSelColor("RGB(255,255,255)");
				ri_adapter.SetItemBackColor("RGB(255,255,255)");
				item3_day.setAdapter(ri_adapter);
				item3_day.setSelection(old_sel);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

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
		public void onClick(View arg0) {
			// Closes the screen. Nothing in flight is cancelled, so a fetch still running posts to
			// msgHandler afterwards.
			earnings_record.this.finish();
		}
	}

	/**
	 * Builds a new query date from the three picks and reruns initView. One-character values are
	 * zero-padded, so "3" becomes "03" and the fixed-position substrings in initView line up.
	 */
	class queryClick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			String sel_yue2 = sel_yue;
			if(sel_yue2.length()<2)
			{
				sel_yue2 = "0"+sel_yue;
			}
			String sel_ri2 = sel_ri;
			if(sel_ri2.length()<2)
			{
				sel_ri2 = "0"+sel_ri;
			}
			
			initView(sel_nian+"-"+sel_yue2+"-"+sel_ri2);
			 
		}
	}

	

	/**
	 * Fetches the earnings string on the worker thread for the current login id and mQueryDate. It
	 * posts the result to msgHandler with arg1 set to 1, the only case the handler handles.
	 */
	class get_record_thread extends Thread {
		@Override
		public void run() {
			String str = "";// 网络请求结果
			str = new guagua().getDayEarnings(""+login_save.getID(earnings_record.this),mQueryDate);
			
			System.out.println("---------str:"+str);
			
			// obtainMessage takes a pooled Message already targeted at msgHandler.
			Message msg = msgHandler.obtainMessage();
			msg.arg1 = 1;
			msg.obj = str;
			msgHandler.sendMessage(msg);
		}
	}

	/**
	 * Values from the last parsed response. The six section strings are reset before each parse,
	 * while my_yue and my_zonge keep earlier values when a key is absent.
	 */
	int my_yue;
	int my_zonge;
	String my_market;
	String my_packaging;
	String my_promote;
	String my_tuiguang;
	String my_jiangli;
	String my_order;
	
	/** 接收搜索结果 */
	private final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Created with the Activity, so the Handler is bound to the main thread's looper and
			// handleMessage may touch views.
			switch (msg.arg1) {
			case 1: {
				TextView tv = (TextView) findViewById(R.id.tv_tip);
				String jsonStr = (String) msg.obj;
				// Clearing every section first means that an error or empty response leaves no
				// rows from an earlier day.
				initView1(new ArrayList<market>(), new ArrayList<packaging>(), new ArrayList<promote>(),
						new ArrayList<jiangli>(), new ArrayList<tuiguang>(), new ArrayList<order>());
				// Checks run in order: an empty string shows a network message, an "ERR" prefix is
				// shown after "错误:", a "错误" prefix is shown as is, and anything else is parsed as
				// JSON.
				if (jsonStr.equals("")) {
					tv.setText("网络加载失败,请检查网络!");
				} else if (jsonStr.startsWith("ERR")) {
					tv.setText("错误:" + jsonStr);
				}else if (jsonStr.startsWith("错误")) {
					tv.setText(jsonStr);
				} else {
					try {
						JSONObject root = new JSONObject(jsonStr);
						// Each key is read only when it is present and not null. Section texts are
						// reset first, so a missing section reads as empty.
						my_market = my_packaging = my_promote = my_jiangli = my_tuiguang = my_order = null;
						if (!root.isNull("my_yue"))
							my_yue = root.getInt("my_yue");
						if (!root.isNull("my_zonge"))
							my_zonge = root.getInt("my_zonge");
						
						// Each section is read as a string and parsed later as its own JSON array.
						// getString returns the text form of an array value, so an array sent
						// inline still parses.
						if (!root.isNull("market"))
							my_market = root.getString("market");
						if (!root.isNull("packaging"))
							my_packaging = root.getString("packaging");
						
						if (!root.isNull("promote"))
							my_promote = root.getString("promote");
						if (!root.isNull("jiangli"))
							my_jiangli = root.getString("jiangli");
						
						if(!root.isNull("tuiguang"))
							my_tuiguang = root.getString("tuiguang");
						if(!root.isNull("order"))
							my_order = root.getString("order");
						
						
						List<market> arr_Market = new ArrayList<market>();
						List<packaging> arr_Packaging = new ArrayList<packaging>();
						List<promote> arr_Promte = new ArrayList<promote>();
						List<jiangli> arr_Jiangli = new ArrayList<jiangli>();
						List<tuiguang> arr_Tuiguang = new ArrayList<tuiguang>();
						List<order> arr_Order = new ArrayList<order>();
						
						// An empty section string is skipped the same way as a missing one,
						// leaving its list empty.
						if(my_market!=null && !my_market.equals(""))
						{
							JSONArray market_list = new JSONArray(my_market);
							for (int i = 0; i < market_list.length(); i++) {
								market item = new market();
								JSONObject tmp = market_list.getJSONObject(i);
								// Missing or null keys leave the item's field at its default, so a
								// row can show partial data.
								if (!tmp.isNull("scriptName"))
									item.scriptName = tmp.getString("scriptName");
								if (!tmp.isNull("money"))
									item.money = tmp.getInt("money");
								if (!tmp.isNull("userNum"))
									item.userNum = tmp.getInt("userNum");
								arr_Market.add(item);
							}
						}
						
						if(my_packaging!=null &&!my_packaging.equals(""))
						{
							JSONArray packaging_list = new JSONArray(my_packaging);
							for (int i = 0; i < packaging_list.length(); i++) {
								packaging item = new packaging();
								JSONObject tmp = packaging_list.getJSONObject(i);
								if (!tmp.isNull("uid"))
									item.uid = tmp.getInt("uid");
								if (!tmp.isNull("scriptName"))
									item.scriptName = tmp.getString("scriptName");
								
								if (!tmp.isNull("days"))
									item.days = tmp.getInt("days");
								// Packaging stores the "fee" key in money, which initView1
								// displays and totals.
								if (!tmp.isNull("fee"))
									item.money = tmp.getInt("fee");
								if (!tmp.isNull("time"))
									item.time = tmp.getString("time");
								arr_Packaging.add(item);
							}
						}
						
						
						
						if(my_promote!=null &&!my_promote.equals(""))
						{
							JSONArray promote_list = new JSONArray(my_promote);
							for (int i = 0; i < promote_list.length(); i++) {
								promote item = new promote();
								JSONObject tmp = promote_list.getJSONObject(i);
								// The key is "payid", stored in pay_id.
								if (!tmp.isNull("payid"))
									item.pay_id = tmp.getInt("payid");
								if (!tmp.isNull("time"))
									item.time = tmp.getString("time");
								arr_Promte.add(item);
							}
						}
						
						if(my_jiangli!=null &&!my_jiangli.equals(""))
						{
							JSONArray jiangli_list = new JSONArray(my_jiangli);
							for (int i = 0; i < jiangli_list.length(); i++) {
								jiangli item = new jiangli();
								JSONObject tmp = jiangli_list.getJSONObject(i);
								if (!tmp.isNull("money"))
									item.money = tmp.getInt("money");
								if (!tmp.isNull("note"))
									item.note = tmp.getString("note");
								
								if (!tmp.isNull("time")) {
									item.time = tmp.getString("time");
								}
								arr_Jiangli.add(item);
							}
						}
						
						if(my_tuiguang!=null && !my_tuiguang.equals(""))
						{
							// The local name reads packaging_list, but it holds the tuiguang
							// array.
							JSONArray packaging_list = new JSONArray(my_tuiguang);
							for (int i = 0; i < packaging_list.length(); i++) {
								tuiguang item = new tuiguang();
								JSONObject tmp = packaging_list.getJSONObject(i);
								if (!tmp.isNull("scriptName"))
									item.scriptName = tmp.getString("scriptName");
								if (!tmp.isNull("cardNum"))
									item.cardNum = tmp.getInt("cardNum");
								if (!tmp.isNull("scriptPrice"))
									item.scriptPrice = tmp.getInt("scriptPrice");
								if (!tmp.isNull("zhekou"))
									item.zhekou = tmp.getInt("zhekou");
								if (!tmp.isNull("shouyi"))
									item.shouyi = tmp.getInt("shouyi");
								if (!tmp.isNull("promo"))
									item.promo = tmp.getString("promo");
								if (!tmp.isNull("time")) {
									item.time = tmp.getString("time");
								}
								arr_Tuiguang.add(item);
							}
						}
						
						if(my_order!=null && !my_order.equals(""))
						{
							JSONArray json_list = new JSONArray(my_order);
							for (int i = 0; i < json_list.length(); i++) {
								order item = new order();
								JSONObject tmp = json_list.getJSONObject(i);
								if (!tmp.isNull("title"))
									item.title = tmp.getString("title");
								if (!tmp.isNull("fees"))
									item.fees = tmp.getString("fees");
								if (!tmp.isNull("fee"))
									item.fee = tmp.getInt("fee");
								if (!tmp.isNull("type"))
									item.type = tmp.getString("type");
								if (!tmp.isNull("time")) {
									item.time = tmp.getString("time");
								}
								arr_Order.add(item);
							}
						}
						
						
						// The tip is hidden and the sections drawn only if at least one list has
						// rows. Otherwise the tip shows the no-earnings text over the sections
						// already cleared above.
						if (arr_Market.size() > 0||arr_Packaging.size()>0||
								arr_Promte.size()>0||arr_Jiangli.size()>0||
								arr_Tuiguang.size()>0||arr_Order.size()>0) {
							tv.setVisibility(View.GONE);
							initView1(arr_Market,arr_Packaging,arr_Promte,arr_Jiangli,
									arr_Tuiguang,arr_Order);
						} else {
							tv.setText("这一天没有收益(╯︵╰)");
						}

						
					} catch (JSONException e) {
						e.printStackTrace();
						Util.toastMsg("登录已失效或者无网络!", -8000);
					}

				}
				break;
			}
			}

		}
	};

}
