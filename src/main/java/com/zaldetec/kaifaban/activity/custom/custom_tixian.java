/*
 * Shows a withdrawal dialog for a given balance and sends the request from a worker thread.
 * messageBox stores the activity, context and balance in static fields, shows the layout_dialog,
 * then calls initView to wire its views. The listeners therefore only work after messageBox has
 * run, and they always see the state of the most recent call. Each edit to the amount field
 * updates the net-after-fee label. The OK listener checks the amount, then a worker thread sends
 * it with the saved name and account through guagua.userCustomTiXian. On success, a Handler on the
 * constructing thread calls login_tokey.login, closes the dialog and finishes the activity.
 */
package com.zaldetec.kaifaban.activity.custom;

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

public class custom_tixian {
    static Activity mActivity;
    static Context mContext;
    static layout_dialog mDialog;
    static View mLayout;
    /**
     * Available balance in the units Util.moneyToPeas returns; the OK handler caps requests at it
     * and the fill button copies it into the field.
     */
    static int mYuE = 0;

    static EditText edit_money;
    static Button but_money, but_quit, but_ok;
    static TextView tv_xingming, tv_zhifubao, tv_yue,tv_daozhang;

    /**
     * Read once per dialog in initView and reused by the worker thread as the payout name and
     * account sent to the server.
     */
    static String xingming, zhifubao;

    public static void messageBox(Activity activity,
                                  Context context,
                                  int money) {
        mActivity = activity;
        mContext = context;
        mYuE = money;

        //获得dialog
        mDialog = new layout_dialog(context, R.layout.activity_earnings_tixian,
                true);
        // The dialog is shown before its layout is read, and mLayout must be set before initView
        // looks up child views in it.
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);
        mLayout = mDialog.mLayout;

        initView();
    }

    private static void initView() {
        tv_xingming = (TextView) mLayout.findViewById(R.id.tv_xingming);
        tv_zhifubao = (TextView) mLayout.findViewById(R.id.tv_zhifubao);
        tv_yue = (TextView) mLayout.findViewById(R.id.tv_yu_e);
        tv_daozhang = (TextView) mLayout.findViewById(R.id.tv_daozhang);
        edit_money = (EditText) mLayout.findViewById(R.id.edit_money);
        but_money = (Button) mLayout.findViewById(R.id.but_money);
        but_quit = (Button) mLayout.findViewById(R.id.but_quit);
        but_ok = (Button) mLayout.findViewById(R.id.but_ok);

        xingming = login_save.getXingMing(mContext);
        zhifubao = login_save.getZhifubao(mContext);
        tv_xingming.setText("姓名\n" + xingming);
        tv_zhifubao.setText("支付宝\n" + zhifubao);
        tv_yue.setText("可提现金额:" + Util.peasToMoney(mYuE) + "元");
        // The net label starts at zero and only changes when the watcher runs on the first edit or
        // on the fill button.
        tv_daozhang.setText("实际到账(10%手续费):0元");

        // New listener objects are made for each dialog, so each okClick instance has its own
        // running flag and tixian value.
        edit_money.addTextChangedListener(new myTextChangeEvent());

        but_money.setOnClickListener(new moneyClick());
        but_quit.setOnClickListener(new quitClick());
        but_ok.setOnClickListener(new okClick());
    }

    static class myTextChangeEvent implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence,
                                      int start,
                                      int before,
                                      int count) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence,
                                  int start,
                                  int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int money = Util.moneyToPeas(edit_money.getText().toString());

            // Keeps 90% using integer division, which truncates; for example 1234 becomes
            // 1234*90/100 = 1110. The product is an int, so it stays exact only while money*90
            // fits in int range.
            money=money*90/100;
            tv_daozhang.setText("实际到账(10%手续费):"+Util.peasToMoney(money)+"元");
        }
    }

    static class moneyClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Fills the field with the whole balance; setting the text fires afterTextChanged,
            // which refreshes the net label too.
            edit_money.setText(Util.peasToMoney(mYuE));
        }
    }

    static class quitClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            mDialog.quit();
        }
    }

    static class okClick implements View.OnClickListener {
        int tixian;
        /**
         * Blocks a second submission while a request is in flight; it is set on the UI thread and
         * cleared by the worker, hence volatile.
         */
        volatile boolean running;

        @Override
        public void onClick(View view) {
            if (running) {
                return;
            }
            int money = Util.moneyToPeas(edit_money.getText().toString());
            // The minimum check runs before the balance check, so an amount that fails both shows
            // only the minimum message.
            if (money < 100) {
                Util.toastMsg("提现金额必须大于1元!", -3000);
                return;
            }
            if (money > mYuE) {
                Util.toastMsg("提现金额不能大于余额!", -3000);
                return;
            }

            // The amount is copied before running is set and the thread started, so the worker
            // reads the checked value rather than the live field.
            tixian = money;
            running = true;
            new thread_tixian().start();
        }

        class thread_tixian extends Thread {
            @Override
            public void run() {
                guagua gg = new guagua();

                String str = gg.userCustomTiXian(
                        login_save.getID(mContext) + "",
                        tixian + "",
                        zhifubao,
                        xingming);

                // Null, empty text and the two error prefixes each count as failure and clear
                // running so the user can retry. Any other reply counts as success, and running
                // stays set while the dialog closes.
                if (str == null) {
                    Util.toastMsg("提现失败,网络错误,请检查网络!");
                    running = false;
                } else if (str.equals("")) {
                    Util.toastMsg("网络错误,请检查网络!");
                    running = false;
                } else if (str.startsWith("ERR")) {
                    Util.toastMsg("提现错误:" + str);
                    running = false;
                } else if (str.startsWith("错误")) {
                    Util.toastMsg("提现" + str);
                    running = false;
                } else {
                    Util.toastMsg("提现申请提交成功,请等待审核!");
                    // Closing the dialog and finishing the activity are posted to msgHandler so
                    // they run on the Handler's thread instead of this worker.
                    Message mg=msgHandler.obtainMessage();
                    mg.arg1=1;
                    mg.obj=str;
                    msgHandler.sendMessage(mg);
                }
            }
        }

        /**
         * Built with the no-argument constructor, so it delivers on the looper of the thread that
         * built this okClick, the one that ran messageBox and initView.
         */
        private final Handler msgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.arg1 == 1) {
                    login_tokey.login(mContext, 0);
                    mDialog.quit();
                    mActivity.finish();
                }
            }
        };
    }
}
