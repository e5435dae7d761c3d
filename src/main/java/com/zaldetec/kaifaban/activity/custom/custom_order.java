/*
 * Shows one order's details in a fragment. initView starts a thread that fetches the order through
 * guagua, and the reply comes back on handle, which fills the views in initData. The action
 * button's label and listener come from the order state. A click opens a stateHelp dialog whose
 * results return on butClick's own handler, which reloads the order through the static init(). The
 * static mThis and its mView tie that reload to the latest created fragment view.
 */
package com.zaldetec.kaifaban.activity.custom;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.custom.help.developHelp;
import com.zaldetec.kaifaban.activity.custom.help.stateHelp;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;

import org.json.JSONException;
import org.json.JSONObject;

public class custom_order extends Fragment{
	View mView = null;
	/**
	 * Latest instance whose view was created; init() uses it to reload from outside.
	 */
	static custom_order mThis;
	public static void init(){
		// Does nothing until onCreateView has run at least once.
		if(mThis != null && mThis.mView != null){
			mThis.initView(mThis.mView);
		}
	}
	
	
	private class getMsgThread extends Thread{
		public void run(){
			guagua gua = new guagua();
			String selfId = ""+login_save.getID(mView.getContext());
			String aId = ""+login_save.getID(mView.getContext());
			// When custom_main.mAid is set, the order is fetched for that id with selfId "0".
			// Otherwise both ids are the logged-in user's id.
			if(custom_main.mAid != null){
				aId = custom_main.mAid;
				selfId = "0";
			}
			String resutl = gua.getOrderMsg(custom_main.mOrderID, aId, selfId);
			System.out.println("----------gatmsg:"+resutl);
			// what 1 matches the only case handle acts on.
			handle.sendMessage(handle.obtainMessage(1, resutl));
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_custom_order, container,false);
		mView = rootView;
		mThis = this;
		initView(rootView);
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	
	public final Handler handle = new Handler(){
		public void handleMessage(Message msg){
			if(msg.what == 1){
				String response = (String)msg.obj;
				// Replies starting with 错误 are shown as a toast and leave the views untouched.
				if(response.startsWith("错误")){
					Util.toastMsg(response, -3000);
					return;
				}
				initData(response);
			}
		};
	};
	
	class butClick implements android.view.View.OnClickListener{
		int mId;
		int mState;
		int mSourceCode;
		/**
		 * Order id, numeric state and source-code flag from the loaded order, passed on to the
		 * state dialog.
		 */
		butClick(int id,int state,int sourceCode){
			mId=id;
			mState=state;
			mSourceCode=sourceCode;
		}
		public final Handler msgHandle = new Handler(){
			public void handleMessage(Message msg){
				
				String response = (String)msg.obj;
				System.out.println("----------setState:"+response);
				// The error check runs before the code check, so no reload happens on an error
				// reply.
				if(response.startsWith("错误")){
					Util.toastMsg(response, -3999);
					return;
				}
				// Codes 1 to 8 each reload the order and show their message; any other code is
				// ignored.
				if(msg.what == 1){
					init();
					Util.toastMsg("抢单成功!", -3000);
				}else if(msg.what == 2){
					init();
					Util.toastMsg("确认开发者成功!", -3000);
				}else if(msg.what == 3){
					init();
					Util.toastMsg("脚本提交成功!", -3000);
				}else if(msg.what == 4){
					init();
					Util.toastMsg("确认订单成功!", -3000);
				}else if(msg.what == 5){
					init();
					Util.toastMsg("订单评价成功!", -3000);
				}else if(msg.what == 6){
					init();
					Util.toastMsg("订单追评成功!", -3000);
				}else if(msg.what == 7){
					init();
					Util.toastMsg("订单交易已达成,请您尽快开发和提交脚本!", -3000);
				}else if(msg.what == 8){
					init();
					Util.toastMsg("订单已结束!", -3000);
				}
				
			};
		};
		@Override
		public void onClick(View v) {
			// The first argument tells stateHelp whether custom_main.mAid is set.
			if(custom_main.mAid != null){
				stateHelp.messageBox(true,mState, v.getContext(), msgHandle,mId,mSourceCode);
			}else{
				stateHelp.messageBox(false,mState, v.getContext(), msgHandle,mId,mSourceCode);
			}
		}
		
	}
	
	void initData(String result){
		System.out.println("--------initData:"+result);
		try{
			TextView releaseTime = (TextView)mView.findViewById(R.id.tv_releaseTime);
			TextView gamename = (TextView)mView.findViewById(R.id.tv_gamename);
			
			TextView showtime = (TextView)mView.findViewById(R.id.tv_showtime);
			TextView executionCycle = (TextView)mView.findViewById(R.id.tv_executionCycle);
			TextView orderLimit = (TextView)mView.findViewById(R.id.tv_orderLimit);
			TextView afterSales = (TextView)mView.findViewById(R.id.tv_afterSales);
			//标题
			TextView title = (TextView)mView.findViewById(R.id.tv_title);
			TextView fee = (TextView)mView.findViewById(R.id.tv_fee);
			TextView qq = (TextView)mView.findViewById(R.id.tv_qq);
			TextView body = (TextView)mView.findViewById(R.id.tv_body);
			CheckBox cb_source = (CheckBox)mView.findViewById(R.id.cb_source);
			Button but_ok = (Button)mView.findViewById(R.id.but_ok);
			
			// All keys are read before any view is set, so a missing or mistyped key leaves every
			// field as it was. Keys are read exactly as spelled, such as executionCyle and
			// afterSale.
			JSONObject obj = new JSONObject(result);
			int id = obj.getInt("id");
			String gamename_str = obj.getString("gamename");
			int showtime_num = obj.getInt("showtime");
			String orderLimit_str = obj.getString("orderLimit");
			int executionCycle_num = obj.getInt("executionCyle");
			int afterSales_num = obj.getInt("afterSale");
			String title_str = obj.getString("title");
			int fee_num = obj.getInt("fee");
			int sourceCode_num = obj.getInt("sourceCode");
			String body_str = obj.getString("body");
			String releaseTime_str = obj.getString("releaseTime");
			String orderState_str = obj.getString("orderState");
			int state_num = obj.getInt("orderStateNum");
			String qq_str = obj.getString("qq");
			
			releaseTime.setText(releaseTime_str);
			gamename.setText(gamename_str);
			// Day counts get a 天 suffix; for example, 7 becomes 7天.
			showtime.setText(showtime_num+"天");
			executionCycle.setText(executionCycle_num+"天");
			orderLimit.setText(orderLimit_str);
			afterSales.setText(afterSales_num+"天");
			title.setText(title_str);
			fee.setText(""+fee_num);
			qq.setText(qq_str);
			body.setText(body_str);
			// Only 1 means source included; any other value shows the box unchecked.
			if(sourceCode_num == 1){
				cb_source.setChecked(true);
				cb_source.setText("包含源码");
			}else{
				cb_source.setChecked(false);
				cb_source.setText("不要源码");
			}
			but_ok.setText(orderState_str);
			// Each load replaces the listener, so a click always uses the latest id and state.
			but_ok.setOnClickListener(new butClick(id, state_num,sourceCode_num));
			
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	
	void initView(View v){
		// developHelp is set up on the view before the fetch starts.
		developHelp.init(v);
		Thread msg = new getMsgThread();
		msg.start();
	}
	
	
}
