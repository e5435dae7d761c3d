/*
 * Lists the user's past withdrawal requests in a scrolling list. onCreate sets the layout and
 * calls initView, which wires the back button, shows the tip text and starts get_record_thread.
 * That worker fetches the record string for the saved user ID through guagua.customTiXianRecord
 * and hands it to msgHandler with arg1 set to 1. On the handler's thread, an error reply is shown
 * in the tip. Otherwise the reply is parsed as a JSON array into txRecord objects, which initView1
 * turns into inflated rows.
 */
package com.zaldetec.kaifaban.activity.custom;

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

public class custom_tixian_record extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_tixian);

        initView();
    }

    /**
     * 初始化view
     *
     */
    void initView1(List<txRecord> list) {
        // A null or empty list leaves the screen as it is; the handler only calls this with at
        // least one record.
        if (list == null || list.size() <= 0)
            return;

        ScrollView scroll = (ScrollView) this.findViewById(R.id.scroll1);
        // Rows are collected in a my_LinearLayout_item first and swapped into the ScrollView only
        // after every row is built.
        my_LinearLayout_item layout_item = new my_LinearLayout_item(this);
        LinearLayout layout;
        LayoutInflater inflater = LayoutInflater.from(this);
        txRecord tr;

        for (int i = 0; i < list.size(); i++) {
            tr = list.get(i);
            layout = (LinearLayout) inflater
                    .inflate(R.layout.items_tixian_record,
                            null);

            TextView tv1 = (TextView) layout.findViewById(R.id.tv_text1);
            TextView tv2 = (TextView) layout.findViewById(R.id.tv_text2);
            TextView tv3 = (TextView) layout.findViewById(R.id.tv_text3);
            TextView tv4 = (TextView) layout.findViewById(R.id.tv_text4);

            // Fields missing from the JSON keep whatever defaults txRecord gives them.
            tv1.setText(tr.tx_time);
            tv2.setText(tr.ok_time);
            tv3.setText(Util.peasToMoney(tr.moeny) + "元");
            tv4.setText(tr.tx_state);
            layout_item.addItem(layout);
        }

        scroll.removeAllViews();
        scroll.addView(layout_item.getView());
        // The tag keeps the row container reachable from the ScrollView.
        scroll.setTag(layout_item);
    }

    private void initView() {
        Button but=(Button)findViewById(R.id.back);
        but.setOnClickListener(new quitClick());

        TextView tv=(TextView)findViewById(R.id.tv_tip);
        // The tip stays visible as a status area until the handler hides it for a non-empty list.
        tv.setVisibility(View.VISIBLE);

        new get_record_thread().start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    class get_record_thread extends Thread{
        @Override
        public void run() {
            guagua gg=new guagua();
            // The network call runs here, off the UI thread; the user ID is turned into a String
            // by concatenation.
            String str=gg.customTiXianRecord(login_save.getID(custom_tixian_record.this)+"");
            System.out.println("---------str:"+str);
            // An arg1 of 1 is the only code msgHandler acts on.
            Message mg=msgHandler.obtainMessage();
            mg.arg1=1;
            mg.obj=str;
            msgHandler.sendMessage(mg);
        }
    }

    private final Handler msgHandler=new Handler(){
        @Override
        public void handleMessage( Message msg) {
            if(msg.arg1==1){
                TextView tv_tip=(TextView)findViewById(R.id.tv_tip);
                String str=(String)msg.obj;
                // Checked in order: empty reply, ERR prefix, the Chinese error prefix; anything
                // else is parsed as JSON.
                if(str.equals("")){
                    tv_tip.setText("网络加载失败,请检查网络!");
                }else if(str.startsWith("ERR")){
                    tv_tip.setText("错误:"+str);
                }else if(str.startsWith("错误")){
                    tv_tip.setText(str);
                }else{
                    try {
                        JSONArray array=new JSONArray(str);
                        List<txRecord> list=new ArrayList<>();
                        JSONObject ob;
                        txRecord tx;
                        for(int i=0;i<array.length();i++){
                            tx=new txRecord();
                            ob=array.getJSONObject(i);
                            // Each key is optional: isNull covers both a missing key and an
                            // explicit JSON null, so a record such as {"money":500} still yields a
                            // row with only the amount set.
                            if(!ob.isNull("money")){
                                tx.moeny=ob.getInt("money");
                            }

                            if(!ob.isNull("tixian_time")){
                                tx.tx_time=ob.getString("tixian_time");
                            }

                            if(!ob.isNull("state")){
                                tx.tx_state=ob.getString("state");
                            }

                            if(!ob.isNull("transfer_time")){
                                tx.ok_time=ob.getString("transfer_time");
                            }

                            list.add(tx);
                        }

                        // An empty array [] parses without error and ends here with the no-records
                        // message in the tip.
                        if(list.size()>0){
                            tv_tip.setVisibility(View.GONE);
                            initView1(list);
                        }else{
                            tv_tip.setText("你还没有任何提现记录!");
                        }

                    } catch (JSONException e) {
                        // Text that passes the prefix checks but is not a JSON array lands here;
                        // the tip keeps its current text and only a toast is shown.
                        e.printStackTrace();
                        Util.toastMsg("登录已失效或者无网络!",-8000);
                    }
                }
            }
        }
    };

    class quitClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
