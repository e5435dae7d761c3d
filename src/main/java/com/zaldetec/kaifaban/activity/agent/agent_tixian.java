/*
 * Shows a withdrawal dialog for an agent user and submits the request to the server. The dialog is
 * prefilled with the stored real name, the Alipay account and the withdrawable balance. messageBox
 * must run first: it stores the activity, context and balance in static fields that every listener
 * reads, then builds the dialog and wires the views. Typing an amount updates a live preview of
 * what arrives after the 10% fee. The confirm button validates the amount and posts it on a worker
 * thread; on success it refreshes the login, closes the dialog and finishes the host activity.
 */
package com.zaldetec.kaifaban.activity.agent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.login_tokey;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.setting.layout_dialog;

//代理用户领取提现界面
public class agent_tixian {
	static layout_dialog mDialog;
	static Activity mActivity;
	static Context mContext;
	static View mLayout;
	/**
	 * Balance in the unit used by Util.peasToMoney and moneyToPeas; it is the upper bound okClick
	 * checks the typed amount against.
	 */
	static int mYuE;//可提现余额
	static String xingming;
	static String zhifubao;
	static TextView tv_xingming,tv_zhifubao,tv_yue,tv_daozhang;
	static EditText edit_money;
	static Button but_money,but_quit,but_ok;
	
	public static void messageBox(Activity act,Context con,int yue){
		mActivity = act;
		mContext = con;
		mYuE = yue;
		
		mDialog = new layout_dialog(mContext,R.layout.activity_earnings_tixian,true);
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true);
		
		// initView looks up every widget in this layout, so it has to be assigned before that
		// call.
		mLayout = mDialog.mLayout;
		initView();
	}
	
	private static void initView(){
		tv_xingming = (TextView)mLayout.findViewById(R.id.tv_xingming);
		tv_zhifubao = (TextView)mLayout.findViewById(R.id.tv_zhifubao);
		tv_yue = (TextView)mLayout.findViewById(R.id.tv_yu_e);
		tv_daozhang = (TextView)mLayout.findViewById(R.id.tv_daozhang);
		edit_money = (EditText)mLayout.findViewById(R.id.edit_money);
		but_money = (Button)mLayout.findViewById(R.id.but_money);
		but_quit = (Button)mLayout.findViewById(R.id.but_quit);
		but_ok = (Button)mLayout.findViewById(R.id.but_ok);
		
		// Name and account are read once and cached in static fields; okClick sends these cached
		// values, not the on-screen text.
		xingming = login_save.getXingMing(mContext);
		zhifubao = login_save.getZhifubao(mContext);
		tv_xingming.setText("姓名\n"+xingming);
		tv_zhifubao.setText("支付宝\n"+zhifubao);
		
		tv_yue.setText("可提现金额:"+Util.peasToMoney(mYuE)+"元");
		tv_daozhang.setText("实际到账(10%手续费):0元");
		edit_money.addTextChangedListener(new myTextChangeEvent());
		
		but_money.setOnClickListener(new moneyClick());
		but_quit.setOnClickListener(new quitClick());
		but_ok.setOnClickListener(new okClick());
	}

	static class okClick implements View.OnClickListener{
		/**
		 * Amount in peas, captured on the click so the worker thread can read it later.
		 */
		int tixian;
		/**
		 * Blocks double submission: it is set before the thread starts and cleared only on the
		 * failure paths. On success it stays true because the dialog and the activity are closed.
		 */
		volatile boolean running;
		public void onClick(View v) {
			if(running)
				return;
			int peas = Util.moneyToPeas(edit_money.getText().toString());
			
			// Amounts below 100 peas or above the balance given to messageBox are rejected before
			// running is set, so the user can correct the amount and retry.
			if(peas<100){
				Util.toastMsg("提现金额必须大于1元!", -3000);
				return;
			}
			else if(peas>mYuE){
				Util.toastMsg("提现金额不能大于余额!", -3000);
				return;
			}
			
			tixian = peas;
			running = true;
			new Thread(new thread_tixian()).start();
		}
		
		class thread_tixian extends Thread {
			public void run() {
				guagua gg = new guagua();
				// Sends the user id, the amount, and the cached name and account, all as strings.
				// A null reply, an empty reply, or one starting with ERR or 错误 counts as failure;
				// any other reply is taken as success.
				String str = gg.userAgentTiXian(""+login_save.getID(mContext), ""+tixian, zhifubao, xingming);
				
				if(str==null){
					Util.toastMsg("提现失败,网络错误,请检查网络!");
					running = false;
				}
				else if(str.equals("")){
					Util.toastMsg("网络错误,请检查网络!");
					running = false;
				}
				else if(str.startsWith("ERR")){
					Util.toastMsg("提现错误:"+str);
					running = false;
				}
				else if(str.startsWith("错误")){
					Util.toastMsg("提现"+str);
					running = false;
				}
				else{
					Util.toastMsg("提现申请提交成功,请等待审核!");
					// Re-login, closing the dialog and finishing the activity are handed to
					// msgHandler, so they run on its looper and not on this worker thread.
					Message msg = msgHandler.obtainMessage();
					msg.arg1 = 1;
					msg.obj = str;
					msgHandler.sendMessage(msg);
				}
			}
		}
		
		/**
		 * Created with each okClick instance, so it is bound to the looper of the thread that ran
		 * initView; only arg1 == 1 is acted on.
		 */
		private final Handler msgHandler = new Handler(){
			public void handleMessage(Message msg){
				if (msg.arg1 == 1){
					login_tokey.login(mContext, 0);
					mDialog.quit();
					mActivity.finish();
				}
			}
		};
	}
	
	static class quitClick implements View.OnClickListener{

		public void onClick(View v) {
			mDialog.quit();
		}
	}
	
	static class moneyClick implements View.OnClickListener{
		public void onClick(View v) {
			// Fills the field with the whole balance; the text watcher then recomputes the
			// after-fee preview.
			edit_money.setText(Util.peasToMoney(mYuE));
		}
	}
	
	static class myTextChangeEvent implements TextWatcher{

		public void afterTextChanged(Editable arg0) {
			int peas = Util.moneyToPeas(edit_money.getText().toString());
			// Integer math truncates, so 1050 peas gives 1050*90/100 = 945.
			int output = (peas*90)/100;//扣除10%手续费
			String str = "实际到账(10%手续费):"+Util.peasToMoney(output)+"元";
			tv_daozhang.setText(str);
		}

		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}
		
	}
	
}
