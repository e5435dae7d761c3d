/*
 * Shows the conversations for one order. The order id arrives as the int extra "oid", a background
 * thread fetches the list through guagua.getChatList, and the handler gets the reply on the main
 * thread. It then either shows a tip text or builds one tappable row per entry. Tapping a row
 * opens custom_main with the order id, that row's uid and its nickname as string extras. initView
 * runs from both onCreate and onResume, so the list is fetched again every time the screen comes
 * back.
 */
package com.zaldetec.kaifaban.activity.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class activity_custom_chat extends Activity {

    /**
     * Order id read in initView; msgClick reads this field when clicked rather than keeping its
     * own copy per row.
     */
    int mOId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_custom_chat);
        initView();
    }

    class quitClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }

    private class msgClick implements View.OnClickListener {
        int uid;
        String mNickName;

        msgClick(int uid, String nickName) {
            this.uid = uid;
            mNickName = nickName;
        }


        @Override
        public void onClick(View view) {

            Intent intent = new Intent(view.getContext(), custom_main.class);
            intent.putExtra("id", "" + mOId);
            intent.putExtra("aid", "" + uid);
            intent.putExtra("nickName", mNickName);
            startActivity(intent);
        }
    }

    /**
     * Parses the JSON array text into rows, each needing uid, noReadMsgNum, studentLevel,
     * nickName, endTime, endMsg and trading. A missing key throws JSONException, which is only
     * printed. The scroll view then keeps its previous content, because the replacement happens
     * after the loop.
     */
    void initData(String obj) {

        try {
            ScrollView myScrollView = findViewById(R.id.sv_msg);
            my_LinearLayout_item scrollAdapter = new my_LinearLayout_item(activity_custom_chat.this);

            LayoutInflater inflater = LayoutInflater.from(activity_custom_chat.this);
            JSONArray jsonArray = new JSONArray(obj);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject josnObj = (JSONObject) jsonArray.get(i);


                int uid = josnObj.getInt("uid");
                int noReadMsgNum = josnObj.getInt("noReadMsgNum");
                String studentLevel = josnObj.getString("studentLevel");
                String nickName = josnObj.getString("nickName");

                String endTime = josnObj.getString("endTime");
                String endMsg = josnObj.getString("endMsg");

                String trading = josnObj.getString("trading");

                LinearLayout l = (LinearLayout) inflater.inflate(R.layout.items_chat_list, null);
                TextView tvNoread = l.findViewById(R.id.tv_noread);
                TextView tvStudentLevel = l.findViewById(R.id.tv_studentLevel);
                TextView tvNickname = l.findViewById(R.id.tv_nickname);
                TextView tvTime = l.findViewById(R.id.tv_time);
                TextView tvMsg = l.findViewById(R.id.tv_msg);
                TextView tvTrading = l.findViewById(R.id.tv_trading);


                // The unread badge is hidden at 0; otherwise it shows the count as text, e.g. 3
                // becomes "3".
                if (noReadMsgNum == 0)
                    tvNoread.setVisibility(View.GONE);
                else {
                    tvNoread.setVisibility(View.VISIBLE);
                    tvNoread.setText("" + noReadMsgNum);
                }


                tvStudentLevel.setText(studentLevel);
                tvNickname.setText(nickName);
                tvTime.setText(endTime);
                tvMsg.setText(endMsg);
                tvTrading.setText(trading);

                l.setOnClickListener(new msgClick(uid, nickName));

                scrollAdapter.addItem(l);
            }

            // Old content is dropped before the new container is added, so repeated fetches
            // replace the list rather than stacking it.
            myScrollView.removeAllViews();
            myScrollView.addView(scrollAdapter.getView());
            myScrollView.setTag(scrollAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs on the UI thread and may
     * touch views; the fetch thread only posts to it.
     */
    public final Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String obj = (String) msg.obj;
                    TextView tvTip = findViewById(R.id.tv_tip);
                    if (obj.startsWith("错误")) {
                        Util.toastMsg(obj, -3000);
                        tvTip.setText(obj + "\n请返回重新刷新!");
                    } else {
                        // Non-error replies shorter than three characters, such as the empty JSON
                        // array "[]" (two characters), are treated as having no entries.
                        if (obj.length() < 3) {
                            tvTip.setText("还没有开发者抢单哦!");
                        } else {
                            tvTip.setVisibility(View.GONE);
                            initData(obj);
                        }
                    }
                    break;
            }
        }
    };

    void initView() {

        // getExtras() must be non-null here; if "oid" is missing, getInt gives 0.
        mOId = getIntent().getExtras().getInt("oid");

        findViewById(R.id.back).setOnClickListener(new quitClick());


        new Thread(new getMsgThread()).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // At first launch onCreate and then onResume both call this, so two fetches start; each
        // result replaces the list.
        initView();
    }

    /**
     * Passed to new Thread as a Runnable; run() fetches off the main thread and posts the raw
     * reply as message 1.
     */
    private class getMsgThread extends Thread {
        @Override
        public void run() {
            guagua api = new guagua();
            String res = api.getChatList("" + mOId);
            System.out.println("---------customChat:" + mOId + "," + res);
            handle.sendMessage(handle.obtainMessage(1, res));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
