/*
 * Lists the user's withdrawal history. onCreate shows a loading tip and starts a thread that
 * fetches the record string with guagua.tiXianRecord for the stored user ID. The thread posts the
 * string to a main-thread Handler. The Handler shows error text in the tip, or parses a JSON array
 * into txRecord objects. initView1 then inflates one row per record and puts them in the
 * ScrollView.
 */
package com.zaldetec.kaifaban.activity.student;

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
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tixian_record extends Activity {
    /**
     * Back button listener that closes this activity.
     */
    class quitClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            tixian_record.this.finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_tixian);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The tip stays visible while loading, and the fetch runs off the main thread so the network
     * call cannot block the UI.
     */
    private void initView() {
        Button rt_btn = (Button) findViewById(R.id.back);
        rt_btn.setOnClickListener(new quitClick());
        TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_tip.setVisibility(View.VISIBLE);
        Thread thread = new get_record_thread();
        thread.start();
    }

    class get_record_thread extends Thread {
        @Override
        public void run() {
            Message message;
            guagua guagua = new guagua();
            // The raw result is forwarded as msg.obj with no checks, and the Handler does all the
            // classification.
            String str = guagua.tiXianRecord("" + login_save.getID(tixian_record.this));

            System.out.println("---------str:" + str);
            message = msgHandler.obtainMessage();
            message.arg1 = 1;
            message.obj = str;
            msgHandler.sendMessage(message);
        }
    }

    /**
     * Created as a field when the activity is constructed on the main thread, so view updates in
     * handleMessage run there.
     */
    private final Handler msgHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                TextView tv_tip = (TextView) findViewById(R.id.tv_tip);
                String str = (String) msg.obj;

                // The cases are checked in order: empty means network failure, "ERR" or "错误"
                // prefixes are shown as errors, and anything else is parsed as JSON.
                if (str.equals("")) {
                    tv_tip.setText("网络加载失败,请检查网络!");
                } else if (str.startsWith("ERR")) {
                    tv_tip.setText("错误:" + str);
                } else if (str.startsWith("错误")) {
                    tv_tip.setText(str);
                } else {
                    try {
                        JSONArray jsonArray = new JSONArray(str);
                        List<txRecord> recordList = new ArrayList<txRecord>();
                        // Each element must be an object; otherwise getJSONObject throws and the
                        // catch below handles it.
                        for(int i=0;i<jsonArray.length();i++){
                            txRecord record=new txRecord();
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Keys that are missing or null keep the txRecord defaults, so
                            // {"money":500} yields empty time and state strings.
                            if(!object.isNull("money")){
                                record.moeny=object.getInt("money");
                            }
                            if(!object.isNull("tixian_time")){
                                record.tx_time=object.getString("tixian_time");
                            }
                            if(!object.isNull("state")){
                                record.tx_state=object.getString("state");
                            }
                            if(!object.isNull("transfer_time")){
                                record.ok_time=object.getString("transfer_time");
                            }
                            recordList.add(record);
                        }
                        // A valid but empty array like [] leaves the tip visible with a no-records
                        // message.
                        if (recordList.size() > 0) {
                            tv_tip.setVisibility(View.GONE);
                            initView1(recordList);
                        } else {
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

    void initView1(List<txRecord> recordList) {
        // A null or empty list leaves the ScrollView untouched.
        if (recordList == null || recordList.size() <= 0) {
            return;
        }
        LinearLayout layout;
        TextView tv_text1;
        TextView tv_text2;
        TextView tv_text3;
        TextView tv_text4;

        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll1);

        my_LinearLayout_item layout_item = new my_LinearLayout_item(this);
        LayoutInflater mInflater = LayoutInflater.from(this);
        for (int i=0; i< recordList.size(); i++) {
            txRecord record=recordList.get(i);
            // With a null root, the inflated row's own layout parameters are not applied until the
            // row is added to its parent.
            layout = (LinearLayout) mInflater.inflate(R.layout.items_tixian_record, null);
            tv_text1 = (TextView) layout.findViewById(R.id.tv_text1);
            tv_text2 = (TextView) layout.findViewById(R.id.tv_text2);
            tv_text3 = (TextView) layout.findViewById(R.id.tv_text3);
            tv_text4 = (TextView) layout.findViewById(R.id.tv_text4);

            tv_text1.setText(record.tx_time);
            tv_text2.setText(record.ok_time);
            tv_text3.setText(""+Util.peasToMoney(record.moeny)+"元");
            tv_text4.setText(record.tx_state);
            // Rows are added in array order, so the list shows records in the order the server
            // returned them.
            layout_item.addItem(layout);
        }
        // A ScrollView holds only one direct child, so the old content is removed before the new
        // container is added.
        scrollView.removeAllViews();
        scrollView.addView(layout_item.getView());           // 调用my_LinearLayout_item中加入的getView方法
        // The tag keeps a reference to the item container on the ScrollView.
        scrollView.setTag(layout_item);
    }
}
