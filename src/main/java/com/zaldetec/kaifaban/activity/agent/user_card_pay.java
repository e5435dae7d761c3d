/*
 * Shows a purchase summary for a script and lets the user pick one of three payment rows before
 * handing off to PayDemoActivity. onCreate reads the fee, game, script, sid and promo extras,
 * fills the labels, wires the click listeners and starts a background lookup of the user's peas
 * balance. The row listeners only set pay_type and swap the check drawables. The pay and QR
 * buttons read pay_type and forward it, with sid, promo and fee, as string extras. The balance
 * thread writes agent_peas, then posts a message with arg1 of 1 so that MyHandler shows the
 * balance on the UI thread.
 */
package com.zaldetec.kaifaban.activity.agent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.alipay.PayDemoActivity;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;

public class user_card_pay extends Activity {
    /**
     * Selected payment row: 0 after tapping ll_peas, 1 after ll_zfb (also the value before any
     * tap), 2 after ll_wx; payClick and qrClick refuse any other value with a toast.
     */
    int pay_type = 1;
    /**
     * Fee from the "fee" int extra; it is shown through Util.peasToMoneyYuan and forwarded as a
     * decimal string, e.g. 300 becomes "300".
     */
    int mFee = 0;
    String mSID ="";
    String mPromo ="";
    /**
     * Written by getThread; stays 0 when the server reply has no '=' or the text before it is not
     * all digits.
     */
    int agent_peas=0;
    /**
     * Created while the activity is constructed on the main thread, so this handler uses the main
     * looper and handleMessage may touch views.
     */
    private Handler mHandler = new MyHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_month_card);

        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // getExtras must not be null here; a missing "fee" reads as 0 and missing strings read as
        // null.
        Bundle bundle = intent.getExtras();
        mFee = bundle.getInt("fee");
        String mGame = bundle.getString("game");
        String mScript = bundle.getString("script");
        mSID=bundle.getString("sid");
        mPromo=bundle.getString("promo");
        System.out.println("--------pay_agent_pay:"+mSID+","+mPromo);


        findViewById(R.id.back).setOnClickListener(new quitClick());

        TextView tv_user_name=(TextView)findViewById(R.id.tv_user_name);
        TextView tv_user_id=(TextView)findViewById(R.id.tv_user_id);
        TextView tv_price=(TextView)findViewById(R.id.tv_price);
        TextView tv_game=(TextView)findViewById(R.id.tv_game);
        TextView tv_script=(TextView)findViewById(R.id.tv_script);
        View ll_zfb=findViewById(R.id.ll_zfb);

        View ll_wx=findViewById(R.id.ll_wx);
        View ll_peas=findViewById(R.id.ll_peas);
        Button but_pay=(Button)findViewById(R.id.but_pay);
        Button but_qr=(Button)findViewById(R.id.but_qr);



        tv_user_name.setText("您的用户名:" +  login_save.getUsername(this));
        tv_user_id.setText("您的用户ID:" +  login_save.getID(this));
        tv_price.setText("支付费用:" +  Util.peasToMoneyYuan(mFee)+"元");
        tv_game.setText("游戏名称:" +  mGame);
        tv_script.setText("购买脚本:" +  mScript);

        ll_zfb.setOnClickListener(new zfbClick());
        ll_wx.setOnClickListener(new wxClick());
        ll_peas.setOnClickListener(new peasClick());
        but_pay.setOnClickListener(new payClick());
        but_qr.setOnClickListener(new qrClick());

        // The balance request runs off the UI thread; its result reaches the screen only through
        // mHandler.
        Thread pnThread = new Thread(new getThread());
        pnThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // 关闭当前activity
    class quitClick implements View.OnClickListener {
        public void onClick(View v) {
            finish();
        }
    }

    class qrClick implements View.OnClickListener {
        public void onClick(View v) {
            // QR payment is not offered for the peas row, so pay_type 0 only shows a toast and
            // stays on this screen.
            if(pay_type==0)
            {
                Util.toastMsg("豌豆支付不能选择扫码支付!",-3000);
            }
            else if(pay_type==1||pay_type==2) {

                // Finishing first removes this screen from the back stack, so leaving the payment
                // screen does not return here.
                finish();

                Intent intent = new Intent(user_card_pay.this, PayDemoActivity.class);
                intent.putExtra("goods", "script");
                // The QR path shifts the type code by 3 so the receiver can tell it from a direct
                // payment: pay_type 1 is sent as "4" and 2 as "5".
                intent.putExtra("type", "" + (pay_type + 3));
                intent.putExtra("sid", mSID);
                intent.putExtra("promo", mPromo);
                intent.putExtra("fee", "" + mFee);
                startActivity(intent);
            }
            else
                Util.toastMsg("未知的支付方式!",-3000);
        }
    }
    class payClick implements View.OnClickListener {
        public void onClick(View v) {
            if(pay_type==1||pay_type==2||pay_type==0) {

                finish();

                Intent intent = new Intent(user_card_pay.this, PayDemoActivity.class);
                intent.putExtra("goods", "script");
                // The direct path sends pay_type unchanged, so the receiver gets "0", "1" or "2".
                intent.putExtra("type", "" + pay_type);
                intent.putExtra("sid", mSID);
                intent.putExtra("promo", mPromo);
                intent.putExtra("fee", "" + mFee);
                startActivity(intent);
            }
            else {
                Util.toastMsg("未知的支付方式!",-3000);
            }
        }
    }
    class peasClick implements View.OnClickListener {
        public void onClick(View v) {
            // The three row listeners differ only in the code they store and which of tv_zfb,
            // tv_wx and tv_peas gets the checked drawable; a new row needs all three updated to
            // keep one check shown.
            pay_type=0;
            View tv_zfb=findViewById(R.id.tv_zfb);
            View tv_wx=findViewById(R.id.tv_wx);
            View tv_peas=findViewById(R.id.tv_peas);
            tv_zfb.setBackgroundResource(R.drawable.guagua_check_false2);
            tv_wx.setBackgroundResource(R.drawable.guagua_check_false2);
            tv_peas.setBackgroundResource(R.drawable.guagua_check_true2);
        }
    }
    class wxClick implements View.OnClickListener {
        public void onClick(View v) {
            pay_type=2;
            View tv_zfb=findViewById(R.id.tv_zfb);
            View tv_wx=findViewById(R.id.tv_wx);
            View tv_peas=findViewById(R.id.tv_peas);
            tv_zfb.setBackgroundResource(R.drawable.guagua_check_false2);
            tv_wx.setBackgroundResource(R.drawable.guagua_check_true2);
            tv_peas.setBackgroundResource(R.drawable.guagua_check_false2);
        }
    }
    class zfbClick implements View.OnClickListener {
        public void onClick(View v) {
            pay_type=1;
            View tv_zfb=findViewById(R.id.tv_zfb);
            View tv_wx=findViewById(R.id.tv_wx);
            View tv_peas=findViewById(R.id.tv_peas);
            tv_zfb.setBackgroundResource(R.drawable.guagua_check_true2);
            tv_wx.setBackgroundResource(R.drawable.guagua_check_false2);
            tv_peas.setBackgroundResource(R.drawable.guagua_check_false2);
        }
    }
    // 接收服务器数据线程
    private class getThread extends Thread {
        @Override
        public void run() {

            guagua mGuagua =new guagua();

            int mUserID = login_save.getID(user_card_pay.this);
            String strMsg  = mGuagua.getPeasNum(mUserID);
            // Only the part before the first '=' is read: a reply "120=ok" gives "120" and
            // agent_peas 120, while "abc=1" fails isAllNum and leaves the balance at 0.
            if (strMsg.indexOf("=") != -1) {
                strMsg = strMsg.substring(0, strMsg.indexOf("="));
                boolean mIsNum = Util.isAllNum(strMsg);
                if (mIsNum == true)
                    agent_peas = new Integer(strMsg);
            }


            // The message is sent whether or not parsing succeeded, so the label always updates,
            // showing 0 on failure.
            Message msg = new Message();
            msg.arg1 = 1;
            mHandler.sendMessage(msg);

        }
    }
    private class MyHandler extends Handler {
        public MyHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                TextView tv_peas_money=(TextView)findViewById(R.id.tv_peas_money);
                TextView tv_yue_money=(TextView)findViewById(R.id.tv_yue_money);

                // Runs on the main thread because mHandler is bound to the main looper.
                tv_peas_money.setText(""+agent_peas+"豌豆");
            }
        }
    }

}
