/*
 * Fetches the logged-in user's payment history in the background and lists it on screen. initView
 * shows the tip text and starts a worker thread that calls userPayRecord with the user ID. The
 * thread posts the raw reply string to msgHandler with arg1 set to 1. The handler sorts the reply
 * into an empty result, an error text or a JSON array. For an array it builds payRecord objects
 * and passes them to initView1, which inflates one row per record into the ScrollView.
 */
package com.zaldetec.kaifaban.activity.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.pay.record.payRecord;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pay_record extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_record);
		initView();
	}

	/**
	 * Does nothing for a null or empty list, leaving whatever the ScrollView already holds.
	 */
	void initView1(List<payRecord> datas){
		if(datas==null || datas.size()<=0) return;
		ScrollView sv = (ScrollView)findViewById(R.id.scroll1);
		my_LinearLayout_item my_items = new my_LinearLayout_item(this); 
		LayoutInflater inflater = LayoutInflater.from(this);
		for(int i=0;i<datas.size();i++){
			payRecord data = datas.get(i);
			LinearLayout ll_item = (LinearLayout) inflater.inflate(R.layout.items_tixian_record, null);
			TextView tv_text1 = (TextView)ll_item.findViewById(R.id.tv_text1);
			TextView tv_text2 = (TextView)ll_item.findViewById(R.id.tv_text2);
			TextView tv_text3 = (TextView)ll_item.findViewById(R.id.tv_text3);
			TextView tv_text4 = (TextView)ll_item.findViewById(R.id.tv_text4);
			tv_text1.setText(data.time);
			tv_text2.setText(data.payNo);
			// The fee is divided by 100 before it is shown in yuan; for example, peas 50 and fee
			// 2000 read as "50/20元".
			tv_text3.setText(data.peas+"/"+(data.fee/100)+"元");
			if(data.type==1) tv_text4.setText("支付宝");
			else if(data.type==2) tv_text4.setText("微信");
			else tv_text4.setText("未知");
			my_items.addItem(ll_item);
		}
		// A ScrollView takes only one direct child, so the old content is removed before the new
		// list is added.
		sv.removeAllViews();
		sv.addView(my_items.getView());
		// Keeps the item container reachable from the ScrollView after this method returns.
		sv.setTag(my_items);//保存到SCROLLVIEW中
	}
	
	private void initView(){
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(new quitClick());
		
		TextView tv_tip = (TextView)findViewById(R.id.tv_tip);
		tv_tip.setVisibility(View.VISIBLE);
		
		Thread thread = new Thread(new get_record_thread());
		thread.start();
	}
	
	class get_record_thread extends Thread{
		@Override
		public void run() {
			String str="";
			guagua gg = new guagua();
			
			String uid = ""+login_save.getID(pay_record.this);
			str = gg.userPayRecord(uid);
			System.out.println("---------str:"+str);
			Message msg = msgHandler.obtainMessage();
			msg.arg1=1;
			msg.obj=str;
			msgHandler.sendMessage(msg);
		}
	}
	/**
	 * Created as a field while the activity is constructed, so it is bound to the main thread's
	 * looper. That lets it touch views even though the worker thread is the one sending to it.
	 */
	private final Handler msgHandler = new Handler(){
    	public void handleMessage(Message msg){
    		if(msg.arg1==1){//获取支付记录
    			TextView tv_tip = (TextView)findViewById(R.id.tv_tip);
    			String str = (String)msg.obj;
    			// An empty reply is taken as a network failure. Replies that begin with "ERR" get
    			// an error prefix, and those that begin with the Chinese word for error are shown
    			// as they are.
    			if(str.equals("")){
    				tv_tip.setText("网络加载失败,请检查网络!");
    			}else if(str.startsWith("ERR")){
    				tv_tip.setText("错误:"+str);
    			}else if(str.startsWith("错误")){
    				tv_tip.setText(str);
    			}else{
    				try {
						JSONArray jsArray = new JSONArray(str);
						List<payRecord> datas = new ArrayList<>();
						for(int i=0;i < jsArray.length();i++){
							payRecord temp = new payRecord();
							JSONObject temp_json = jsArray.getJSONObject(i);

    						// Each field is copied only if it is present and non-null, so missing
    						// keys keep payRecord's default values.
    						if(!temp_json.isNull("peas")) temp.peas = temp_json.getInt("peas");
    						if(!temp_json.isNull("fee")) temp.fee = temp_json.getInt("fee");
    						if(!temp_json.isNull("type")) temp.type = temp_json.getInt("type");
    						
    						if(!temp_json.isNull("pay_no")) temp.payNo = temp_json.getString("pay_no");
    						if(!temp_json.isNull("succeedTime")) temp.time = temp_json.getString("succeedTime");
    						
    						datas.add(temp);
						}
						// An array with no entries leaves the tip visible with a no-records
						// message.
						if(datas.size()>0){
							tv_tip.setVisibility(View.GONE);
							initView1(datas);
						}else{
							tv_tip.setText("你还没有任何提现记录!");
						}
    				} catch (JSONException e) {
						e.printStackTrace();
						Util.toastMsg("登录已失效或者无网络!", -8000);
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

	class quitClick implements OnClickListener{
		@Override
		public void onClick(View arg0) {
			finish();
		}
	}

	
	
}
