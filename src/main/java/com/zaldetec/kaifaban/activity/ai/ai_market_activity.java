/*
 * Lists training-set offers fetched from the server and lets the user open a test screen or a
 * payment screen for any of them. initView shows the tip and starts getTrainingThread, which calls
 * guagua.getAiReleaseMsg off the UI thread and posts the reply to msgHandler with what 1. initData
 * parses the reply as a JSON array, keeps it in jsonArray, and builds one inflated row per object
 * inside a my_LinearLayout_item placed in the ScrollView. Each row's buttons carry their array
 * index as a tag, which testClick and payClick use to pull the same object back out of jsonArray
 * and copy its fields into Intent extras.
 */
package com.zaldetec.kaifaban.activity.ai;

import android.app.Activity;
import android.content.Intent;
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
import com.zaldetec.kaifaban.activity.pay.pay_ai_market;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ai_market_activity extends Activity {
    /**
     * Stays null until a reply parses as an array; both click handlers check for null and for the
     * index bound before reading it.
     */
    JSONArray jsonArray=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ai_market);

        initView();
    }
    private void initView() {
        findViewById(R.id.back).setOnClickListener(new quitClick());
        TextView tv_tip=(TextView)findViewById(R.id.tv_tip);
        // 0 is View.VISIBLE, so the tip shows while the list loads.
        tv_tip.setVisibility(0);

        Thread getSolTh = new Thread(new getTrainingThread());
        getSolTh.start();
    }

    /**
     * Built as a field on the main thread, so it runs initData on the UI thread, where the views
     * may be changed.
     */
    private final Handler msgHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1)
            {
                initData((String) msg.obj);
            }
        }
    };

    private void initData(String result) {
        TextView tv_tip=(TextView)findViewById(R.id.tv_tip);
        // A reply starting with the literal "错误" is shown as-is in the tip and no list is built.
        if(result.startsWith("错误")){
            tv_tip.setText(result);
            return;
        }
        System.out.println("=========data:"+result);

        try {
            ScrollView sv_data_content=(ScrollView)findViewById(R.id.sv_script);
            jsonArray=new JSONArray(result);
            // An empty array keeps the tip visible with the no-orders text instead of an empty
            // list.
            if(jsonArray.length()==0){
                tv_tip.setText("你还没有训练集订单!");
                return;
            }
            // 8 is View.GONE, hiding the tip once there is at least one entry.
            tv_tip.setVisibility(8);

            my_LinearLayout_item myLayoutItem = new my_LinearLayout_item(this);
            LayoutInflater mInflater = LayoutInflater.from(this);
            for(int i=0;i<jsonArray.length();i++){
                // getString throws JSONException when name, time, note, fee or lun is missing; the
                // catch below then skips the rest of the loop and the ScrollView update, so no
                // rows appear at all.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                if(jsonObject!=null){
                    String dataName=jsonObject.getString("name");
                    String time=jsonObject.getString("time");
                    String beizhu=jsonObject.getString("note");
                    String fee=jsonObject.getString("fee");
                    String lun=jsonObject.getString("lun");
                    // nickName is optional; a missing key or JSON null keeps the default label.
                    String nickName="无昵称";
                    if(!jsonObject.isNull("nickName"))
                        nickName=jsonObject.getString("nickName");
                    // The SSD label is the default for a missing model and for any value other
                    // than "1" or "2", e.g. "0" or "3".
                    String modelName="[SSD模型]";
                    if(!jsonObject.isNull("model")) {
                        String model = jsonObject.getString("model");
                        if (model.equals("1"))
                            modelName = "[YOLO模型]";
                        else if (model.equals("2"))
                            modelName = "[YoloV26模型]";

                    }
                    System.out.println("=========time:"+time);

                    LinearLayout ll_items = (LinearLayout) mInflater.inflate(R.layout.guagua_items_ai_market, null);
                    TextView tv_name = (TextView) ll_items.findViewById(R.id.tv_name);
                    TextView tv_time = (TextView) ll_items.findViewById(R.id.tv_time);
                    TextView tv_nickname = (TextView) ll_items.findViewById(R.id.tv_nickname);
                    TextView tv_lun = (TextView) ll_items.findViewById(R.id.tv_lun);
                    TextView tv_note = (TextView) ll_items.findViewById(R.id.tv_note);
                    TextView tv_fee = (TextView) ll_items.findViewById(R.id.tv_fee);
                    Button but_test = (Button) ll_items.findViewById(R.id.but_test);
                    Button but_pay = (Button) ll_items.findViewById(R.id.but_pay);

                    tv_name.setText(dataName+modelName);
                    tv_time.setText(time);
                    tv_nickname.setText("发布人:"+nickName);
                    tv_lun.setText("训练轮数:"+lun);
                    try {
                        // The note is stored URL-encoded and decoded as UTF-8 for display; if
                        // decoding throws, the label keeps its layout text.
                        tv_note.setText(URLDecoder.decode(beizhu,"utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    tv_fee.setText("费用:"+fee+"元");

                    // The tag is the index i into jsonArray, not the count of rows added, so a
                    // skipped null entry does not shift the lookups of later rows.
                    but_test.setTag(i);
                    but_pay.setTag(i);

                    but_test.setOnClickListener(new testClick());
                    but_pay.setOnClickListener(new payClick());

                    myLayoutItem.addItem(ll_items);
                }
            }

            // A ScrollView holds a single child, so the old list is removed before the new
            // container is added.
            sv_data_content.removeAllViews();
            sv_data_content.addView(myLayoutItem.getView());
            sv_data_content.setTag(myLayoutItem);

          } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 接收服务器数据线程
    class getTrainingThread extends Thread {
        @Override
        public void run() {

            guagua mGuagua = new guagua();

            String mMsg = mGuagua.getAiReleaseMsg();
            Message msg = msgHandler.obtainMessage(1, mMsg);
            msgHandler.sendMessage(msg);

        }
    }
    // 关闭当前activity
    class quitClick implements View.OnClickListener {
        public void onClick(View v) {
            finish();
        }
    }

    class testClick implements View.OnClickListener {
        public void onClick(View v) {
            // The tag holds the Integer index set in initData; it goes through toString and back,
            // e.g. 3 becomes "3" and then 3.
            String tag= (String) v.getTag().toString();
            int k=Integer.parseInt(tag);
            System.out.println("=========index:"+tag);
            if(jsonArray!=null&&k<jsonArray.length()){
                try {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(k);
                    String beizhu = URLDecoder.decode(jsonObject.getString("note"), "utf-8");

                    Intent intent = new Intent(v.getContext(), ai_market_test_activity.class);
                    // The activity is started from the button's context, and NEW_TASK is added to
                    // that start.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("dataName", jsonObject.getString("name"));
                    // org.json getInt also accepts numeric strings; a missing key throws
                    // JSONException, which is caught and opens no screen.
                    intent.putExtra("lunNum", "" + jsonObject.getInt("lun"));
                    intent.putExtra("model", "" + jsonObject.getInt("model"));
                    intent.putExtra("note", beizhu);
                    intent.putExtra("payNo", jsonObject.getString("payNo"));
                    // pid and aid go out as int extras here, while payClick sends pid as a string,
                    // so each receiving screen must read the matching type.
                    intent.putExtra("pid", jsonObject.getInt("pid"));
                    intent.putExtra("aid", jsonObject.getInt("aid"));

                    v.getContext().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    class payClick implements View.OnClickListener {
        public void onClick(View v) {
            String tag= (String) v.getTag().toString();
            int k=Integer.parseInt(tag);
            if(jsonArray!=null&&k<jsonArray.length()){
                try {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(k);
                    URLDecoder.decode(jsonObject.getString("note"), "utf-8");

                    Intent intent = new Intent(v.getContext(), pay_ai_market.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("dataName", jsonObject.getString("name"));
                    intent.putExtra("lunNum", "" + jsonObject.getInt("lun"));
                    intent.putExtra("fee", "" + jsonObject.getString("fee"));
                    intent.putExtra("model", "" + jsonObject.getInt("model"));
                    // The market id comes from the entry's "id" field and is sent as a string
                    // under "mid".
                    intent.putExtra("mid", "" + jsonObject.getInt("id"));
                    intent.putExtra("pid", "" + jsonObject.getInt("pid"));

                    v.getContext().startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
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
}
