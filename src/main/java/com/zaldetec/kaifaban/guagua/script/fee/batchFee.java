/*
 * Shows a popup for editing up to five batch price rows (days, count, unit price) plus a sixth
 * on/off flag, loads the current values in the background and saves them back. messageBox sets the
 * day, week and month default prices, inflates and shows the popup, then calls initView. initView
 * binds the widgets, attaches listeners and starts thread_fee, whose reply reaches feeHandler as
 * message 1 and is parsed by initData. yesClick validates the checked rows and builds a
 * '|'-separated param, optionally checks it with checkPrice, then starts setThread, whose reply
 * arrives as message 2. Widgets and default prices are static fields shared by every instance, so
 * initView must run before any handler or listener reads them.
 */
package com.zaldetec.kaifaban.guagua.script.fee;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activityLayout.ShowPopupLayout;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;

public class batchFee {
	/**
	 * Kept so that a later messageBox call can dismiss the previous popup before opening a new
	 * one.
	 */
	private static ShowPopupLayout mPopupSetting;// 弹出层的窗口
	private static View mSetDialog;// 弹出层的布局

	private static TextView tv_title;
	private static CheckBox checkBox1, checkBox2, checkBox3, checkBox4,
			checkBox5, checkBox6;
	private static EditText et_day1, et_day2, et_day3, et_day4, et_day5,
			et_num1, et_num2, et_num3, et_num4, et_num5, et_price1, et_price2,
			et_price3, et_price4, et_price5;
	private static TextView tv_fee1, tv_fee2, tv_fee3, tv_fee4, tv_fee5;
	/**
	 * Reset to 0 on each messageBox call and set only when its fee string has four parts; read by
	 * checkPrice and messageTip.
	 */
	private static int monthFee, weeksFee, dayFee;// 对应的默认单价

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates this instance, so the
	 * widget updates from the two worker threads run there. what 1 carries the fetch reply from
	 * thread_fee, and what 2 carries the save reply from setThread.
	 */
	private final Handler feeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String info = (String) msg.obj;
				// A reply starting with the error prefix replaces the title; the rows are left
				// untouched.
				if (info.startsWith("错误")) {
					tv_title.setText(info);
				} else {
					tv_title.setText("脚本批量购买");
					initData(info);
				}
			} else if (msg.what == 2) {
				String info = (String) msg.obj;
				if (info.startsWith("错误")) {
					tv_title.setText(info);
				} else {
					Util.toastMsg("批量支付设置成功!", -3000);
					// Only a successful save closes the popup; on failure it stays open with the
					// message in the title, so the user can retry.
					mPopupSetting.dismiss();
				}
			}
		}
	};

	/**
	 * Splits the reply on '|', then splits each entry on '='. Four-field entries are
	 * row=days=count=price; they check that row and fill it. A two-field entry with id 6 sets
	 * checkBox6. Rows not mentioned keep their layout defaults. Example: '2=30=5=12|6=1' checks
	 * row 2, fills 30, 5 and 12, shows a fee of 60, and checks box 6.
	 */
	void initData(String result) {
		String[] fee = result.split("\\|");
		for (int i = 0; i < fee.length; i++) {
			String[] fee_item = fee[i].split("=");
			// Entries with any other field count are skipped silently.
			if (fee_item.length == 4) {
				if (fee_item[0].equals("1")) {
					checkBox1.setChecked(true);
					et_day1.setText(fee_item[1]);
					et_num1.setText(fee_item[2]);
					et_price1.setText(fee_item[3]);
					// The fee is shown as count times price, and only when both fields pass
					// Util.isAllNum; otherwise the fee view keeps its previous text.
					if (Util.isAllNum(fee_item[2]) && Util.isAllNum(fee_item[3])) {
						tv_fee1.setText(""
								+ (new Integer(fee_item[2]).intValue() * (new Integer(
										fee_item[3]).intValue())));
					}
				} else if (fee_item[0].equals("2")) {
					checkBox2.setChecked(true);
					et_day2.setText(fee_item[1]);
					et_num2.setText(fee_item[2]);
					et_price2.setText(fee_item[3]);
					if (Util.isAllNum(fee_item[2]) && Util.isAllNum(fee_item[3])) {
						tv_fee2.setText(""
								+ (new Integer(fee_item[2]).intValue() * (new Integer(
										fee_item[3]).intValue())));
					}
				} else if (fee_item[0].equals("3")) {
					checkBox3.setChecked(true);
					et_day3.setText(fee_item[1]);
					et_num3.setText(fee_item[2]);
					et_price3.setText(fee_item[3]);
					if (Util.isAllNum(fee_item[2]) && Util.isAllNum(fee_item[3])) {
						tv_fee3.setText(""
								+ (new Integer(fee_item[2]).intValue() * (new Integer(
										fee_item[3]).intValue())));
					}
				} else if (fee_item[0].equals("4")) {
					checkBox4.setChecked(true);
					et_day4.setText(fee_item[1]);
					et_num4.setText(fee_item[2]);
					et_price4.setText(fee_item[3]);
					if (Util.isAllNum(fee_item[2]) && Util.isAllNum(fee_item[3])) {
						tv_fee4.setText(""
								+ (new Integer(fee_item[2]).intValue() * (new Integer(
										fee_item[3]).intValue())));
					}
				} else if (fee_item[0].equals("5")) {
					checkBox5.setChecked(true);
					et_day5.setText(fee_item[1]);
					et_num5.setText(fee_item[2]);
					et_price5.setText(fee_item[3]);
					if (Util.isAllNum(fee_item[2]) && Util.isAllNum(fee_item[3])) {
						tv_fee5.setText(""
								+ (new Integer(fee_item[2]).intValue() * (new Integer(
										fee_item[3]).intValue())));
					}
				}
			} else if (fee_item.length == 2) {
				// Any two-field entry with an id other than 6 is ignored; checkBox6 is on only for
				// the exact value '1'.
				if (fee_item[0].equals("6")) {
					if (fee_item[1].equals("1")) {
						checkBox6.setChecked(true);
					} else {
						checkBox6.setChecked(false);
					}
				}
			}
		}
	}

	public void messageBox(Context ctx, String fee) {
		// fee is split on '=', and parts 1 to 3 are the day, week and month prices; part 0 is not
		// read. Example: 'x=2=10=30' gives dayFee 2, weeksFee 10 and monthFee 30. Any other part
		// count leaves all three at 0. Integer.parseInt throws if a used part is not a number.
		String[] tem = fee.split("=");
		monthFee = 0;
		weeksFee = 0;
		dayFee = 0;
		if (tem.length == 4) {
			dayFee = Integer.parseInt(tem[1]);// 天卡默认价格
			weeksFee = Integer.parseInt(tem[2]);// 周卡默认价格
			monthFee = Integer.parseInt(tem[3]);// 月卡默认价格
		}
		System.out.println("--------Fee_batchFee=" + monthFee + "," + weeksFee
				+ "," + dayFee);
		// Closes any popup left from an earlier call before the static references are overwritten.
		if (mPopupSetting != null) {
			mPopupSetting.dismiss();
		}
		mSetDialog = LayoutInflater.from(ctx).inflate(
				R.layout.guagua_packaging_fee_batch, null);
		layout_corner.setCornerRadius(mSetDialog, 5);
		mPopupSetting = new ShowPopupLayout(ctx, mSetDialog);
		mPopupSetting.show();
		mPopupSetting.setCanceledOnTouchOutside(true);
		// Must follow the inflate, because every lookup in initView goes through mSetDialog.
		initView();
	}

	/**
	 * 
	 * @param num
	 *            当前设置的第几行
	 * @param d
	 *            当前设置的天数
	 * @param minPrice
	 *            当前最低应该设置的单价
	 */
	void messageTip(int num, int d, int minPrice) {
		// The tier named in the tip follows the day count: 1 or less names the day price, 2 to 7
		// the week price, and anything above names the month price. For example, d = 10 cites
		// monthFee. The same text is shown both in a dialog and in a toast.
		String tip = "";
		if (d <= 1) {
			tip = "根据天卡价格[" + dayFee + "元]计算\n";
		} else if (d <= 7) {
			tip = "根据周卡价格[" + weeksFee + "元]计算\n";
		} else {
			tip = "根据月卡价格[" + monthFee + "元]计算\n";
		}
		tip = tip + "设置" + num + "(" + d + "天)的\n脚本单价不能低于" + minPrice + "元";
		// Uses the popup's context, so the dialog opens over it.
		yesno_dialog.messageBox(mPopupSetting.getContext(), "价格设置错误", tip,
				"知道了!", null, "取消", null);
		Util.toastMsg(tip, -3000);
	}

	/**
	 * 批量支付的单价一定要高出对应卡类型对应收费
	 */
	boolean checkPrice(int day1, int day2, int day3, int day4, int day5,
			int price1, int price2, int price3, int price4, int price5) {
		// Rows whose day or price is still -1 (unchecked in yesClick) are skipped. The rows are
		// tested in order 1 to 5, and the first price below the minimum from Util.getMinPrice
		// shows a tip and returns false, so later rows are not tested. For example, if row 2 is
		// unchecked, d2 and p2 stay -1 and row 2 is never compared.
		int minpirce = -1;
		if (day1 != -1 && price1 != -1) {
			minpirce = Util.getMinPrice(day1, dayFee, weeksFee, monthFee);
			if (price1 < minpirce) {
				messageTip(1, day1, minpirce);
				return false;
			}
		}
		if (day2 != -1 && price2 != -1) {
			minpirce = Util.getMinPrice(day2, dayFee, weeksFee, monthFee);
			if (price2 < minpirce) {
				messageTip(2, day2, minpirce);
				return false;
			}
		}
		if (day3 != -1 && price3 != -1) {
			minpirce = Util.getMinPrice(day3, dayFee, weeksFee, monthFee);
			if (price3 < minpirce) {
				messageTip(3, day3, minpirce);
				return false;
			}
		}
		if (day4 != -1 && price4 != -1) {
			minpirce = Util.getMinPrice(day4, dayFee, weeksFee, monthFee);
			if (price4 < minpirce) {
				messageTip(4, day4, minpirce);
				return false;
			}
		}
		if (day5 != -1 && price5 != -1) {
			minpirce = Util.getMinPrice(day5, dayFee, weeksFee, monthFee);
			if (price5 < minpirce) {
				messageTip(5, day5, minpirce);
				return false;
			}
		}
		return true;
	}

	/**
	 * 初始化控件并加载原收费信息
	 */
	void initView() {
		// These ids must exist in the guagua_packaging_fee_batch layout, since every later step
		// uses the results without a null check.
		checkBox1 = (CheckBox) mSetDialog.findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) mSetDialog.findViewById(R.id.checkBox2);
		checkBox3 = (CheckBox) mSetDialog.findViewById(R.id.checkBox3);
		checkBox4 = (CheckBox) mSetDialog.findViewById(R.id.checkBox4);
		checkBox5 = (CheckBox) mSetDialog.findViewById(R.id.checkBox5);
		checkBox6 = (CheckBox) mSetDialog.findViewById(R.id.checkBox6);
		et_day1 = (EditText) mSetDialog.findViewById(R.id.et_day1);
		et_day2 = (EditText) mSetDialog.findViewById(R.id.et_day2);
		et_day3 = (EditText) mSetDialog.findViewById(R.id.et_day3);
		et_day4 = (EditText) mSetDialog.findViewById(R.id.et_day4);
		et_day5 = (EditText) mSetDialog.findViewById(R.id.et_day5);

		et_num1 = (EditText) mSetDialog.findViewById(R.id.et_num1);
		et_num2 = (EditText) mSetDialog.findViewById(R.id.et_num2);
		et_num3 = (EditText) mSetDialog.findViewById(R.id.et_num3);
		et_num4 = (EditText) mSetDialog.findViewById(R.id.et_num4);
		et_num5 = (EditText) mSetDialog.findViewById(R.id.et_num5);

		et_price1 = (EditText) mSetDialog.findViewById(R.id.et_price1);
		et_price2 = (EditText) mSetDialog.findViewById(R.id.et_price2);
		et_price3 = (EditText) mSetDialog.findViewById(R.id.et_price3);
		et_price4 = (EditText) mSetDialog.findViewById(R.id.et_price4);
		et_price5 = (EditText) mSetDialog.findViewById(R.id.et_price5);
		tv_fee1 = (TextView) mSetDialog.findViewById(R.id.tv_fee1);
		tv_fee2 = (TextView) mSetDialog.findViewById(R.id.tv_fee2);
		tv_fee3 = (TextView) mSetDialog.findViewById(R.id.tv_fee3);
		tv_fee4 = (TextView) mSetDialog.findViewById(R.id.tv_fee4);
		tv_fee5 = (TextView) mSetDialog.findViewById(R.id.tv_fee5);

		// Count fields get type codes 1 to 5 and price fields get 6 to 10. myTextChange maps both
		// n and n+5 to row n, so editing either field recomputes that row's fee.
		et_num1.addTextChangedListener(new myTextChange(1));
		et_num2.addTextChangedListener(new myTextChange(2));
		et_num3.addTextChangedListener(new myTextChange(3));
		et_num4.addTextChangedListener(new myTextChange(4));
		et_num5.addTextChangedListener(new myTextChange(5));

		et_price1.addTextChangedListener(new myTextChange(6));
		et_price2.addTextChangedListener(new myTextChange(7));
		et_price3.addTextChangedListener(new myTextChange(8));
		et_price4.addTextChangedListener(new myTextChange(9));
		et_price5.addTextChangedListener(new myTextChange(10));

		TextView no = (TextView) mSetDialog.findViewById(R.id.no);
		TextView yes = (TextView) mSetDialog.findViewById(R.id.yes);
		no.setOnClickListener(new noClick());
		yes.setOnClickListener(new yesClick());

		tv_title = (TextView) mSetDialog.findViewById(R.id.fee_title);
		// Placeholder text until feeHandler receives message 1 and either restores the title or
		// shows the error.
		tv_title.setText("获取原收费信息...");

		// The fetch runs off the UI thread; its result comes back only through feeHandler.
		new Thread(new thread_fee()).start();
	}

	/**
	 * 填写脚本单价检测监听器
	 * 
	 */
	class myTextChange implements TextWatcher {
		/**
		 * Row selector set once per field: 1 to 5 for count fields, 6 to 10 for price fields.
		 */
		int mType = 0;

		myTextChange(int type) {
			mType = type;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String num = "", price = "";
			System.out.println("------------:mType-" + mType);
			switch (mType) {
			case 1:
			case 6:
				num = et_num1.getText().toString();
				price = et_price1.getText().toString();
				// Recomputes only when both fields are non-empty and all digits. For example,
				// count 3 and price 15 show 45. While either field is empty or non-numeric, the
				// previous fee stays shown.
				if (num.length() > 0 && price.length() > 0
						&& Util.isAllNum(num) && Util.isAllNum(price)) {
					tv_fee1.setText(""
							+ (new Integer(num).intValue() * (new Integer(
									price).intValue())));
				}
				break;
			case 2:
			case 7:
				num = et_num2.getText().toString();
				price = et_price2.getText().toString();
				if (num.length() > 0 && price.length() > 0
						&& Util.isAllNum(num) && Util.isAllNum(price)) {
					tv_fee2.setText(""
							+ (new Integer(num).intValue() * (new Integer(
									price).intValue())));
				}
				break;
			case 3:
			case 8:
				num = et_num3.getText().toString();
				price = et_price3.getText().toString();
				if (num.length() > 0 && price.length() > 0
						&& Util.isAllNum(num) && Util.isAllNum(price)) {
					tv_fee3.setText(""
							+ (new Integer(num).intValue() * (new Integer(
									price).intValue())));
				}
				break;
			case 4:
			case 9:
				num = et_num4.getText().toString();
				price = et_price4.getText().toString();
				if (num.length() > 0 && price.length() > 0
						&& Util.isAllNum(num) && Util.isAllNum(price)) {
					tv_fee4.setText(""
							+ (new Integer(num).intValue() * (new Integer(
									price).intValue())));
				}
				break;
			case 5:
			case 10:
				num = et_num5.getText().toString();
				price = et_price5.getText().toString();
				if (num.length() > 0 && price.length() > 0
						&& Util.isAllNum(num) && Util.isAllNum(price)) {
					tv_fee5.setText(""
							+ (new Integer(num).intValue() * (new Integer(
									price).intValue())));
				}
				break;
			}
		}
	}

	// 取消设置
	class noClick implements View.OnClickListener {
		public void onClick(View v) {
			mPopupSetting.dismiss();
		}
	}

	// 保存设置
	class yesClick implements View.OnClickListener {
		/**
		 * Rebuilt on every click and read later by setThread, which is why it is a field rather
		 * than a local.
		 */
		String param = "";

		public void onClick(View v) {
			String day1 = et_day1.getText().toString();
			String day2 = et_day2.getText().toString();
			String day3 = et_day3.getText().toString();
			String day4 = et_day4.getText().toString();
			String day5 = et_day5.getText().toString();

			String num1 = et_num1.getText().toString();
			String num2 = et_num2.getText().toString();
			String num3 = et_num3.getText().toString();
			String num4 = et_num4.getText().toString();
			String num5 = et_num5.getText().toString();
			String price1 = et_price1.getText().toString();
			String price2 = et_price2.getText().toString();
			String price3 = et_price3.getText().toString();
			String price4 = et_price4.getText().toString();
			String price5 = et_price5.getText().toString();
			// Cleared so that a repeated click does not append to the previous request.
			param = "";

			// -1 marks a row as unchecked, which checkPrice uses to skip it.
			int d1 = -1, d2 = -1, d3 = -1, d4 = -1, d5 = -1;
			int p1 = -1, p2 = -1, p3 = -1, p4 = -1, p5 = -1;

			// For each checked row, days, count and price must all be non-empty digits. The first
			// failure shows a toast and aborts without sending anything. Only the day and price
			// are passed on to checkPrice.
			if (checkBox1.isChecked()) {
				if (day1.length() < 1 || !Util.isAllNum(day1)) {
					Util.toastMsg("设置1已选择,但天数设置不正确!", -3000);
					return;
				}
				if (num1.length() < 1 || !Util.isAllNum(num1)) {
					Util.toastMsg("设置1已选择,但个数设置不正确!", -3000);
					return;
				}
				if (price1.length() < 1 || !Util.isAllNum(price1)) {
					Util.toastMsg("设置1已选择,但单价设置不正确!", -3000);
					return;
				}
				d1 = Integer.parseInt(day1);
				p1 = Integer.parseInt(price1);
				// Each row adds 'n=days=count=price|', the same layout initData parses back.
				param = param + "1=" + day1 + "=" + num1 + "=" + price1 + "|";
			}
			if (checkBox2.isChecked()) {
				if (day2.length() < 1 || !Util.isAllNum(day2)) {
					Util.toastMsg("设置2已选择,但天数设置不正确!", -3000);
					return;
				}
				if (num2.length() < 1 || !Util.isAllNum(num2)) {
					Util.toastMsg("设置2已选择,但个数设置不正确!", -3000);
					return;
				}
				if (price2.length() < 1 || !Util.isAllNum(price2)) {
					Util.toastMsg("设置2已选择,但单价设置不正确!", -3000);
					return;
				}
				d2 = Integer.parseInt(day2);
				p2 = Integer.parseInt(price2);
				param = param + "2=" + day2 + "=" + num2 + "=" + price2 + "|";
			}
			if (checkBox3.isChecked()) {
				if (day3.length() < 1 || !Util.isAllNum(day3)) {
					Util.toastMsg("设置3已选择,但天数设置不正确!", -3000);
					return;
				}
				if (num3.length() < 1 || !Util.isAllNum(num3)) {
					Util.toastMsg("设置3已选择,但个数设置不正确!", -3000);
					return;
				}
				if (price3.length() < 1 || !Util.isAllNum(price3)) {
					Util.toastMsg("设置3已选择,但单价设置不正确!", -3000);
					return;
				}
				d3 = Integer.parseInt(day3);
				p3 = Integer.parseInt(price3);
				param = param + "3=" + day3 + "=" + num3 + "=" + price3 + "|";
			}
			if (checkBox4.isChecked()) {
				if (day4.length() < 1 || !Util.isAllNum(day4)) {
					Util.toastMsg("设置4已选择,但天数设置不正确!", -3000);
					return;
				}
				if (num4.length() < 1 || !Util.isAllNum(num4)) {
					Util.toastMsg("设置4已选择,但个数设置不正确!", -3000);
					return;
				}
				if (price4.length() < 1 || !Util.isAllNum(price4)) {
					Util.toastMsg("设置4已选择,但单价设置不正确!", -3000);
					return;
				}
				d4 = Integer.parseInt(day4);
				p4 = Integer.parseInt(price4);
				param = param + "4=" + day4 + "=" + num4 + "=" + price4 + "|";
			}
			if (checkBox5.isChecked()) {
				if (day5.length() < 1 || !Util.isAllNum(day5)) {
					Util.toastMsg("设置5已选择,但天数设置不正确!", -3000);
					return;
				}
				if (num5.length() < 1 || !Util.isAllNum(num5)) {
					Util.toastMsg("设置5已选择,但个数设置不正确!", -3000);
					return;
				}
				if (price5.length() < 1 || !Util.isAllNum(price5)) {
					Util.toastMsg("设置5已选择,但单价设置不正确!", -3000);
					return;
				}
				d5 = Integer.parseInt(day5);
				p5 = Integer.parseInt(price5);
				param = param + "5=" + day5 + "=" + num5 + "=" + price5 + "|";
			}
			// The string always ends with a '6=1' or '6=0' entry. For example, rows 1 and 3
			// checked with box 6 off gives '1=...|3=...|6=0'.
			if (checkBox6.isChecked()) {
				param = param + "6=1";
			} else {
				param = param + "6=0";
			}
			// The minimum-price check runs only when box 6 is checked; otherwise the entered
			// prices are sent as they are.
			if (checkBox6.isChecked()) {
				if (checkPrice(d1, d2, d3, d4, d5, p1, p2, p3, p4, p5)) {
					tv_title.setText("正在设置批量收费...");
					new Thread(new setThread()).start();
				}
			} else {
				tv_title.setText("正在设置批量收费...");
				new Thread(new setThread()).start();
			}
		}

		/**
		 * Sends param together with the logged-in user id and the Ones values, and returns the
		 * reply to feeHandler as message 2.
		 */
		class setThread extends Thread {
			@Override
			public void run() {
				String result = "";
				String userId = Util.getLoginUserID();
				guagua check = new guagua();
				result = check
						.setPackagingBatchNew(userId, Ones.gcName, param, Ones.mDevePass);
				feeHandler.sendMessage(feeHandler.obtainMessage(2, result));
			}
		}

	}

	/**
	 * Fetches the saved batch settings for the logged-in user and Ones.gcName, and hands the reply
	 * to feeHandler as message 1.
	 */
	final class thread_fee extends Thread {
		@Override
		public void run() {
			String result = "";
			String userId = Util.getLoginUserID();
			guagua check = new guagua();
			result = check.getPackagingBatch(userId, Ones.gcName);
			// Logs the raw reply before it is handed on for parsing.
			System.out.println("--------:" + result);
			feeHandler.sendMessage(feeHandler.obtainMessage(1, result));
		}
	}
}
