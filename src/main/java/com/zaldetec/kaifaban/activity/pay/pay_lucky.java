/*
 * Shows the signed-in user's lucky-draw history. initView wires the back button, shows the tip
 * text and starts a worker thread that fetches the record string for the stored user ID. The
 * worker posts the raw reply to msgHandler with arg1 set to 1. On the UI thread the handler either
 * writes an error into tv_tip or parses a JSON array into luckyRecord objects. A non-empty list
 * goes to initView1, which builds one items_tixian_record row per record inside the scroll view.
 */
package com.zaldetec.kaifaban.activity.pay;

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
import com.zaldetec.kaifaban.activity.pay.record.luckyRecord;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pay_lucky extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_consume);
        initView();
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch views; the worker
     * thread only passes its data in through a message.
     */
    final private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int mType = msg.arg1;
            if (mType == 1) {
                final TextView tv_tip = findViewById(R.id.tv_tip);
                String mString = (String) msg.obj;
                // The reply is checked in this order: an empty string is treated as a network
                // failure, an "ERR" prefix is shown behind an added error label, a reply that
                // already starts with the Chinese error word is shown as is, and anything else is
                // parsed as JSON.
                if (mString.equals("")) {
                    tv_tip.setText("网络加载失败,请检查网络!");
                } else if (mString.startsWith("ERR")) {
                    tv_tip.setText("错误:" + mString);
                } else if (mString.startsWith("错误")) {
                    tv_tip.setText(mString);
                } else {

                    try {
                        JSONArray mArray = new JSONArray(mString);
                        List<luckyRecord> mDataList = new ArrayList<>();
                        JSONObject mJson;

                        // Every element must be a JSON object; a field that is missing or JSON
                        // null is skipped, so that member keeps its luckyRecord default.
                        for (int i = 0; i < mArray.length(); i++) {
                            luckyRecord mItem = new luckyRecord();
                            mJson = mArray.getJSONObject(i);

                            if (!mJson.isNull("time")) {
                                mItem.time = mJson.getString("time");
                            }

                            if (!mJson.isNull("goodsName")) {
                                mItem.goodsName = mJson.getString("goodsName");
                            }

                            if (!mJson.isNull("goods")) {
                                mItem.goods = mJson.getInt("goods");
                            }

                            if (!mJson.isNull("luckType")) {
                                mItem.luckType = mJson.getInt("luckType");
                            }

                            if (!mJson.isNull("luckNum")) {
                                mItem.luckNum = mJson.getInt("luckNum");
                            }
                            mDataList.add(mItem);
                        }
                        // An empty array such as "[]" keeps tv_tip visible with the no-records
                        // message, and the list is not built.
                        if (mDataList.size() > 0) {
                            tv_tip.setVisibility(View.GONE);
                            initView1(mDataList);
                        } else {
                            tv_tip.setText("你还没有任何消费记录!");
                        }

                    } catch (JSONException e) {
                        // Any parse failure, including a reply that is not an array, ends here
                        // with a toast about login or network; rows parsed before the failure are
                        // discarded with mDataList.
                        e.printStackTrace();
                        Util.toastMsg("登录已失效或者无网络!", -8000);
                    }
                }
            }
        }
    };

    /**
     * Builds a new my_LinearLayout_item from the list and puts it in place of whatever the scroll
     * view held; a null or empty list returns without touching the view.
     */
    void initView1(final List<luckyRecord> mList) {
        if (mList == null || mList.size() <= 0) {
            return;
        }
        final ScrollView sl_list = findViewById(R.id.scroll1);
        LinearLayout mLayoutTemp;
        my_LinearLayout_item my_list = new my_LinearLayout_item(this);
        final LayoutInflater mLayoutInflater = LayoutInflater.from(this);

        luckyRecord mItem;
        TextView tvTime;
        TextView tvGoodsName;
        TextView tvMoney;
        TextView tvNoo;
        for (int i = 0; i < mList.size(); i++) {
            mItem = mList.get(i);
            // Inflated with a null parent, so the inflater does not apply the layout_ attributes
            // of the row's root element.
            mLayoutTemp = (LinearLayout) mLayoutInflater.inflate(R.layout.items_tixian_record, null);
            tvTime = mLayoutTemp.findViewById(R.id.tv_text1);
            tvGoodsName = mLayoutTemp.findViewById(R.id.tv_text2);
            tvMoney = mLayoutTemp.findViewById(R.id.tv_text3);
            tvNoo = mLayoutTemp.findViewById(R.id.tv_text4);
            tvTime.setText(mItem.time);
            tvGoodsName.setText(mItem.goodsName);
            // The third column always shows the fixed text "50" and never a field from the record.
            tvMoney.setText("50");
            // Only luckType 0 gets the ticket-draw label; any other value, such as 1 or 2, gets
            // the pea-draw label.
            if (mItem.luckType == 0) {
                tvNoo.setText("奖券抽奖");
            } else {
                tvNoo.setText("豌豆抽奖");
            }
            my_list.addItem(mLayoutTemp);
        }
        // The old child has to be removed first because a ScrollView accepts only one direct
        // child, and addView throws if one is still present.
        sl_list.removeAllViews();
        sl_list.addView(my_list.getView());
        // The tag keeps the my_LinearLayout_item reachable from the scroll view after this method
        // returns.
        sl_list.setTag(my_list);
    }

    private void initView() {
        Button but_quit = findViewById(R.id.back);
        but_quit.setOnClickListener(new quitClick());
        TextView tv_tip = findViewById(R.id.tv_tip);
        tv_tip.setVisibility(View.VISIBLE);
        // The network call runs off the UI thread; get_record_thread is used here only as the
        // Runnable of a new Thread.
        new Thread(new get_record_thread()).start();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    class quitClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();

        }
    }

    class get_record_thread extends Thread {
        @Override
        public void run() {
            // Concatenating with "" turns whatever login_save.getID returns into its string form
            // before the request.
            String mResult = new guagua().luckRecord("" + login_save.getID(pay_lucky.this));
            System.out.println("---------str:" + mResult);
            Message msg = msgHandler.obtainMessage();
            // arg1 1 is the only message type the handler acts on.
            msg.arg1 = 1;
            msg.obj = mResult;
            msgHandler.sendMessage(msg);
        }
    }
}
