/*
 * Lists the current user's past withdrawals. onCreate shows the tip text and starts a worker
 * thread that fetches the record string for the stored user id. The result returns through
 * msgHandler to the UI thread. There, an empty string or a reply starting with ERR or 错误 is shown
 * in the tip. Otherwise the string is parsed as a JSON array of records; if it holds any, they are
 * rendered as rows in the scroll view and the tip is hidden.
 */
package com.zaldetec.kaifaban.activity.agent;

import android.app.Activity;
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
import com.zaldetec.kaifaban.activity.student.txRecord;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//提现记录界面
public class agent_tixian_record extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_tixian);
		
		initView();
	}
	
	/**
	 * Builds one row per record from items_tixian_record and swaps them into the scroll view. The
	 * handler only calls this with a non-empty list, and the guard turns any other call into a
	 * no-op.
	 */
	void initView1(List<txRecord> list){
	    if(list==null||list.size()<=0)return;

	    ScrollView scroll = (ScrollView)findViewById(R.id.scroll1);
	    
	    my_LinearLayout_item mLayout = new my_LinearLayout_item(this);
		LayoutInflater flater = LayoutInflater.from(this);
		
		for(int i=0;i<list.size();i++){
			txRecord tx = list.get(i);
			LinearLayout layout = (LinearLayout)flater.inflate(R.layout.items_tixian_record, null);
			TextView tv1 = (TextView)layout.findViewById(R.id.tv_text1);
			TextView tv2 = (TextView)layout.findViewById(R.id.tv_text2);
			TextView tv3 = (TextView)layout.findViewById(R.id.tv_text3);
			TextView tv4 = (TextView)layout.findViewById(R.id.tv_text4);
			tv1.setText(tx.tx_time);
			tv2.setText(tx.ok_time);
			tv3.setText(Util.peasToMoney(tx.moeny)+"元");
			tv4.setText(tx.tx_state);
			
			mLayout.addItem(layout);
		}
		// A ScrollView holds a single child, so the old content is removed before the new
		// container is added. The container is also kept in the view's tag.
		scroll.removeAllViews();
		scroll.addView(mLayout.getView());
		scroll.setTag(mLayout);
	}
	
	private void initView(){
		Button button = (Button)findViewById(R.id.back);
		button.setOnClickListener(new quitClick());
		TextView tv = (TextView)findViewById(R.id.tv_tip);
	    // Serves as a status line until records arrive; the handler writes error text into it.
	    tv.setVisibility(View.VISIBLE);
	    
		new Thread(new get_record_thread()).start();//记录加载
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	class quitClick implements View.OnClickListener{

		public void onClick(View v) {
			agent_tixian_record.this.finish();
		}
	}
	
	//记录加载
	class get_record_thread extends Thread {
		public void run() {
			guagua gg = new guagua();
			// The server call runs off the UI thread, and its raw result is forwarded unchanged
			// with arg1 = 1 for the handler to interpret.
			String str = gg.agentTiXianRecord(""+login_save.getID(agent_tixian_record.this));
			System.out.println("---------str:"+str);
			Message msg = msgHandler.obtainMessage();
			msg.arg1 = 1;
			msg.obj = str;
			msgHandler.sendMessage(msg);
		}
	}

	private final Handler msgHandler = new Handler(){
		public void handleMessage(Message msg){
			if (msg.arg1 == 1){
				TextView tv = (TextView)findViewById(R.id.tv_tip);
				String str = (String)msg.obj;
				if(str.equals("")){
					tv.setText("网络加载失败,请检查网络!");
					return;
				}
				else if(str.startsWith("ERR")){
					tv.setText("错误:"+str);
					return;
				}
				else if(str.startsWith("错误")){
					tv.setText(str);
					return;
				}
				try {
					JSONArray arr = new JSONArray(str);
					List<txRecord> list = new ArrayList<txRecord>();
					for(int i=0;i<arr.length();i++){
						txRecord tx = new txRecord();
						JSONObject obj = arr.getJSONObject(i);
						// Each field is set only when its key is present and non-null, so missing
						// keys leave the txRecord defaults in place.
						if(!obj.isNull("money"))
							tx.moeny = obj.getInt("money");
						if(!obj.isNull("tixian_time"))
							tx.tx_time = obj.getString("tixian_time");
						if(!obj.isNull("state"))
							tx.tx_state = obj.getString("state");
						if(!obj.isNull("transfer_time"))
							tx.ok_time = obj.getString("transfer_time");
						list.add(tx);
					}
					// An empty array keeps the tip visible and replaces its text with a no-records
					// message.
					if(list.size()>0){
						tv.setVisibility(View.GONE);
						initView1(list);
					}
					else{
						tv.setText("你还没有任何提现记录!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Util.toastMsg("登录已失效或者无网络!", -8000);
				}
			}
		}
	};
	
}
