/*
 * Shows a withdrawal dialog that lists the stored name, Alipay account and available balance, and
 * shows the net amount after a percentage fee while the user types. messageBox must be called
 * first, because it fills the static fields that initView and every listener read. The OK listener
 * checks the amount and submits it on a background thread through guagua.userTiXian. It sorts the
 * returned string into error or success. On success, a Handler calls login_tokey.login, closes the
 * dialog and finishes the calling activity.
 */
package com.zaldetec.kaifaban.activity.student;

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

public class tixian {
    /**
     * These statics are shared by every listener class, so each messageBox call overwrites them
     * and any listener reads the latest values.
     */
    static Activity mActivity;
    static Context mContext;
    /**
     * mYuE is the balance in the unit Util.moneyToPeas returns, and mCharge is a whole-number fee
     * percent applied as (100 - mCharge).
     */
    static int mYuE;
    static int mCharge;
    static layout_dialog mDialog;
    static View mLayout;

    static EditText edit_money;
    static TextView tv_daozhang;
    static Button but_money;

    static String xingming;
    static String zhifubao;
    static TextView tv_xingming;
    static TextView tv_zhifubao;
    static TextView tv_yue;
    static Button but_quit;
    static Button but_ok;

    /**
     * The arguments are stored before initView runs because initView and the listeners read them
     * from the statics.
     */
    public static void messageBox(Activity activity,Context context, int moneyPeas, int charge) {
        mActivity=activity;
        mContext = context;
        mYuE=moneyPeas;
        mCharge=charge;
        mDialog = new layout_dialog(mContext, R.layout.activity_earnings_tixian,true);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);
        mLayout = mDialog.mLayout;
        initView();
    }

    private static void initView() {
        tv_xingming = (TextView) mLayout.findViewById(R.id.tv_xingming);
        tv_zhifubao = (TextView) mLayout.findViewById(R.id.tv_zhifubao);
        tv_yue = (TextView) mLayout.findViewById(R.id.tv_yu_e);

        tv_daozhang=(TextView) mLayout.findViewById(R.id.tv_daozhang);
        edit_money=(EditText) mLayout.findViewById(R.id.edit_money);
        but_money=(Button)mLayout.findViewById(R.id.but_money);
        but_quit=(Button) mLayout.findViewById(R.id.but_quit);
        but_ok=(Button)mLayout.findViewById(R.id.but_ok);
        // The name and account are read once per dialog and reused unchanged by the submit thread.
        xingming=login_save.getXingMing(mContext);
        zhifubao=login_save.getZhifubao(mContext);

        tv_xingming.setText("姓名\n"+xingming);
        tv_zhifubao.setText("支付宝\n"+zhifubao);
        tv_yue.setText("可提现金额:"+Util.peasToMoney(mYuE)+"元");
        tv_daozhang.setText("实际到账("+mCharge+"%手续费):0元");
        edit_money.addTextChangedListener(new myTextChangeEvent());
        but_money.setOnClickListener(new moneyClick());
        but_quit.setOnClickListener(new quitClick());
        but_ok.setOnClickListener(new okClick());
    }

    static class  myTextChangeEvent implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String str=edit_money.getText().toString();
            int money=Util.moneyToPeas(str);
            // Integer math truncates, so with mCharge 5 and 999 entered, 999*95/100 = 94905/100 =
            // 949.
            money=money*(100-mCharge)/100;
            tv_daozhang.setText("实际到账("+mCharge+"%手续费):"+Util.peasToMoney(money)+"元");

        }
    }

    static class moneyClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Filling in the full balance triggers afterTextChanged, so the net-amount label
            // updates too.
            edit_money.setText(Util.peasToMoney(mYuE));
        }
    }
    
    static class quitClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            mDialog.quit();
        }
    }



    static class okClick implements View.OnClickListener{
        /**
         * peas carries the validated amount to the thread, and busy is volatile because the thread
         * clears it while the UI thread reads it.
         */
        int peas;
        volatile boolean busy;
        /**
         * The no-argument Handler binds to the Looper of the thread that builds okClick, which is
         * the thread running initView, so handleMessage runs there and only arg1 == 1 acts.
         */
        private final Handler msgHandler = new Handler(){
            public void handleMessage(Message msg){
                if(msg.arg1==1) {
                    login_tokey.login(mContext,0);
                    mDialog.quit();
                    mActivity.finish();
                }
            }
        };
        @Override
        public void onClick(View view) {
            // Taps are ignored while a request is pending, and busy is cleared only on the failure
            // paths.
            if(busy){
                return;
            }
            int money=Util.moneyToPeas(edit_money.getText().toString());
            // Amounts below 100 units are rejected first, then amounts above the balance, and
            // nothing is sent in either case.
            if(money<100){
                Util.toastMsg("提现金额必须大于1元!",-3000);
                return;
            }
            if(money>mYuE){
                Util.toastMsg("提现金额不能大于余额!",-3000);
                return;
            }
            // peas and busy are set before start(), so the new thread sees the validated value.
            peas=money;
            busy=true;
            new Thread(new thread_tixian()).start();
        }

        class thread_tixian extends Thread{
            @Override
            public void run() {
                Message message;
                guagua guagua=new guagua();
                // The user ID and amount are sent as decimal strings, together with the name and
                // account captured in initView.
                String str=guagua.userTiXian(""+login_save.getID(mContext),""+peas,zhifubao,xingming);
                // The null check must come first so that equals and startsWith cannot throw, and
                // each failure branch releases busy for a retry.
                if(str==null){
                    Util.toastMsg("提现失败,网络错误,请检查网络!");
                    busy=false;
                }else if(str.equals("")){
                    Util.toastMsg("网络错误,请检查网络!");
                    busy=false;
                }else if(str.startsWith("ERR")){
                    Util.toastMsg("提现错误:"+str);
                    busy=false;
                }else if(str.startsWith("错误")){
                    Util.toastMsg("提现"+str);
                    busy=false;
                }else{
                    Util.toastMsg("提现申请提交成功,请等待审核!");
                    message=msgHandler.obtainMessage();
                    message.arg1=1;
                    message.obj=str;
                    msgHandler.sendMessage(message);
                }
            }
        }


    }




}
