/*
 * Shows the user's custom script list with unread-message badges and opens a chat for the chosen
 * entry. initView wires the back button and starts getMsgThread, which fetches a JSON string for
 * the saved user ID through guagua.getMyAllCustomScript. The worker posts that string to handle
 * with what set to 1. On the handler's thread, a reply with the error prefix becomes a toast.
 * Otherwise initData parses it and inflates one row per entry, each with a msgClick that carries
 * the entry id. Because onResume also calls initView, the list reloads whenever the activity
 * returns to the foreground, and on first start onCreate and onResume each launch a fetch.
 */
package com.zaldetec.kaifaban.activity.custom;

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
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面 - 我的开发消息
 *
 */

public class main_acitvity_custom_all extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_custom_all);

        initView();
    }

    /**
     * 初始化数据
     *
     * @param str
     */
    void initData(String str) {
        try {
            ScrollView v = (ScrollView) this
                    .findViewById(R.id.sv_script);

            TextView tv_noorder = (TextView) findViewById(R.id.tv_noorder);

            JSONArray arr = new JSONArray(str);

            // An empty array shows the no-order text and returns before the ScrollView is touched,
            // so any earlier rows stay in it.
            if (arr.length() == 0) {
                tv_noorder.setVisibility(View.VISIBLE);
                return;
            }

            tv_noorder.setVisibility(View.GONE);

            my_LinearLayout_item li_m = new my_LinearLayout_item(this);
            LinearLayout li;

            LayoutInflater mInflater = LayoutInflater.from(this);

            JSONObject ob;

            Button but_msg;
            TextView tv_noread;

            for (int i = 0; i < arr.length(); i++) {
                // Entries that are null or have no id are skipped. Any other missing field makes
                // getInt or getString throw, which jumps to the catch and drops the whole batch,
                // because the ScrollView is only replaced after the loop.
                ob = (JSONObject) arr.get(i);
                if (ob == null || ob.isNull("id"))
                    continue;

                int id = ob.getInt("id");
                String title = ob.getString("title");
                String gamename = ob.getString("gamename");
                String releaseTime = ob.getString("releaseTime");
                int fee = ob.getInt("fee");
                int showtime = ob.getInt("showtime");
                String orderLimit = ob.getString("orderLimit");
                int msg=ob.getInt("msg");
                String tip=ob.getString("tip");

                li = (LinearLayout) mInflater.inflate(R.layout.items_my_custom,
                        null);

                TextView tv_time = (TextView) li.findViewById(R.id.tv_time);
                TextView tv_title = (TextView) li.findViewById(R.id.tv_title);
                TextView tv_gamename = (TextView) li.findViewById(R.id.tv_gamename);
                TextView tv_fee = (TextView) li.findViewById(R.id.tv_fee);
                TextView tv_showtime = (TextView) li.findViewById(R.id.tv_showtime);
                TextView tv_orderLimit = (TextView) li.findViewById(R.id.tv_orderLimit);

                TextView tv_tip = (TextView) li.findViewById(R.id.tv_tip);

                View tv_edit = li.findViewById(R.id.tv_edit);

                //隐藏more功能
                tv_edit.setVisibility(View.GONE);

                tv_time.setText(releaseTime);
                tv_title.setText(title);

                tv_gamename.setText(gamename);

                // Fee and showtime are shown as raw integers with unit suffixes, unlike the
                // withdrawal screens, which pass amounts through Util.peasToMoney.
                tv_fee.setText(fee + "元");
                tv_showtime.setText(showtime + "天");
                tv_orderLimit.setText(orderLimit);
                tv_tip.setText(tip);

                // One listener per row is shared by the button and the row's ll_msg layout, so a
                // tap on either opens the same chat.
                msgClick mc=new msgClick(id);

                but_msg=(Button)li.findViewById(R.id.but_msg);
                //button点击响应
                but_msg.setOnClickListener(mc);

                //LinerLayout也响应此事件
                li.findViewById(R.id.ll_msg).setOnClickListener(mc);

                tv_noread=(TextView)li.findViewById(R.id.tv_noread);
                // A msg count of 0 hides the badge; any other value, for example 3, is shown as
                // the text "3".
                if(msg==0){
                    tv_noread.setVisibility(View.GONE);
                }else{
                    tv_noread.setVisibility(View.VISIBLE);
                    tv_noread.setText(""+msg);
                }

                li_m.addItem(li);
            }
            // Old rows are cleared only once the full new set is built, so a parse failure midway
            // leaves the previous list on screen.
            v.removeAllViews();
            v.addView(li_m.getView());
            v.setTag(li_m);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void initView() {
        Button but=(Button)findViewById(R.id.back);
        but.setOnClickListener(new quitClick());

        // Each call starts a new fetch thread, and the back listener is simply replaced.
        new getMsgThread().start();
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private class getMsgThread extends Thread {
        public void run() {
            guagua gg = new guagua();

            String str = gg.getMyAllCustomScript(login_save.getID(
                    main_acitvity_custom_all.this) + "");

            System.out.println("----------getMsgThread_main_activity_custom_all:" + str);
            // obtainMessage(1, str) sets what to 1 and obj to the reply, which matches the check
            // in handleMessage.
            main_acitvity_custom_all.this.handle.sendMessage(
                    main_acitvity_custom_all.this.handle.obtainMessage(
                            1,
                            str));
        }
    }

    /**
     * A no-argument Handler created with the activity, so it runs on the looper of the thread that
     * creates the activity, where views may be changed.
     */
    public final Handler handle = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String str = (String) msg.obj;
                // A null reply would fail at this check, since the worker posts whatever
                // getMyAllCustomScript returns.
                if (str.startsWith("错误")) {
                    Util.toastMsg(str, -3000);
                } else {
                    initData(str);
                }
            }
        }
    };

    private class msgClick implements View.OnClickListener {
        int oid;

        msgClick(int oid){
            this.oid=oid;
        }

        @Override
        public void onClick(View view) {
            // The chat screen receives the entry id under the extra key "oid".
            Intent i=new Intent(view.getContext(),activity_custom_chat.class);
            i.putExtra("oid",oid);
            main_acitvity_custom_all.this.startActivity(i);
        }
    }

    class quitClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            finish();
        }
    }


}
