/*
 * Shows a checkout screen for an agent purchase. It reads fee, game, script, sid and disc from the
 * launching Intent, fills in the user and order labels, and lets the user pick one of four payment
 * rows; each tap sets pay_type and moves the checked background to that row. A background thread
 * fetches the agent's balance and pea count into agent_yue and agent_peas, then posts arg1 = 1 so
 * mHandler redraws the two amount labels on the main thread. Pressing pay closes this screen and
 * forwards the order fields plus pay_type to PayDemoActivity.
 */
package com.zaldetec.kaifaban.activity.pay;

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

import org.json.JSONException;
import org.json.JSONObject;

/*
支付
* */

public class pay_agent_pay extends Activity {

    //0=山寨,1=支付宝,2=微信,6=余额
    int pay_type=1;

    /**
     * Price in the unit that Util.peasToMoneyYuan converts to yuan for display; it is forwarded to
     * PayDemoActivity as a decimal string.
     */
    int mFee=0;
    /**
     * Read from the sid and disc extras and passed through unchanged to PayDemoActivity.
     */
    String mSID="";
    String mDisc ="";

    /**
     * Written by getThread and read by mHandler; they stay 0 when a lookup fails or its reply
     * cannot be parsed.
     */
    int agent_yue=0;
    int agent_peas=0;

    //更新界面
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // getThread sends arg1 = 1 once, after both lookups finish, so the two labels are set
            // together from whatever values were loaded.
            if(msg.arg1 == 1){
                TextView tv_peas_money = (TextView) findViewById(R.id.tv_peas_money);
                TextView tv_yue_money = (TextView) findViewById(R.id.tv_yue_money);
                tv_peas_money.setText(agent_peas + "豌豆");
                // The balance is held in the same unit as the fee and converted to yuan only for
                // display.
                tv_yue_money.setText(Util.peasToMoneyYuan(agent_yue) + "元");
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.activity_pay_agent_pay);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // The caller must attach extras; getInt gives 0 when "fee" is absent.
        mFee = intent.getExtras().getInt("fee");
        String mGameName =intent.getExtras().getString("game");
        String mScriptName =intent.getExtras().getString("script");
        mSID =intent.getExtras().getString("sid");
        mDisc =intent.getExtras().getString("disc");
        System.out.println("--------pay_agent_pay:"+mSID+","+mDisc);

        //退出键
        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new quitClick());

        TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        TextView tv_user_id = (TextView) findViewById(R.id.tv_user_id);
        TextView tv_game = (TextView) findViewById(R.id.tv_game);
        TextView tv_script = (TextView) findViewById(R.id.tv_script);
        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        View ll_zfb = findViewById(R.id.ll_zfb);
        View ll_wx = findViewById(R.id.ll_wx);
        View ll_peas = findViewById(R.id.ll_peas);
        View ll_yue = findViewById(R.id.ll_yue);
        Button but_pay = (Button) findViewById(R.id.but_pay);

        tv_user_name.setText("您的用户名:"+login_save.getUsername(this));
        tv_user_id.setText("您的用户ID:"+login_save.getID(this));
        // The price label uses the same conversion as the balance label, so both amounts show in
        // yuan.
        tv_price.setText("支付费用:" + Util.peasToMoneyYuan(mFee) + "元");
        tv_game.setText("游戏名称:"+mGameName);
        tv_script.setText("购买脚本:"+mScriptName);

        ll_zfb.setOnClickListener(new zfbClick());
        ll_wx.setOnClickListener(new wxClick());
        ll_peas.setOnClickListener(new peasClick());
        ll_yue.setOnClickListener(new yueClick());
        but_pay.setOnClickListener(new payClick());

        // The balance and pea lookups run off the main thread, and their results come back only
        // through mHandler.
        new Thread(new getThread()).start();
    }

    class quitClick implements View.OnClickListener {
        public void onClick(View v) {
            pay_agent_pay.this.finish();
        }
    }

    class zfbClick implements View.OnClickListener {
        public void onClick(View v) {
            // Each of the four row handlers sets its own pay_type code and repaints all four check
            // views, so exactly one shows the checked drawable.
            pay_type = 1;
            View tv_zfb = findViewById(R.id.tv_zfb);
            View tv_wx = findViewById(R.id.tv_wx);
            View tv_peas = findViewById(R.id.tv_peas);
            View tv_yue = findViewById(R.id.tv_yue);
            tv_zfb.setBackgroundResource(R.drawable.guagua_check_true2);
            tv_wx.setBackgroundResource(R.drawable.guagua_check_false2);
            tv_peas.setBackgroundResource(R.drawable.guagua_check_false2);
            tv_yue.setBackgroundResource(R.drawable.guagua_check_false2);
        }
    }

    class wxClick implements View.OnClickListener {
        public void onClick(View v) {
            pay_type = 2;
            View tv_zfb = findViewById(R.id.tv_zfb);
            View tv_wx = findViewById(R.id.tv_wx);
            View tv_peas = findViewById(R.id.tv_peas);
            View tv_yue = findViewById(R.id.tv_yue);
            tv_zfb.setBackgroundResource(R.drawable.guagua_check_false2);
            tv_wx.setBackgroundResource(R.drawable.guagua_check_true2);
            tv_peas.setBackgroundResource(R.drawable.guagua_check_false2);
            tv_yue.setBackgroundResource(R.drawable.guagua_check_false2);
        }
    }

    class peasClick implements View.OnClickListener {
        public void onClick(View v) {
            pay_type = 0;
            View tv_zfb = findViewById(R.id.tv_zfb);
            View tv_wx = findViewById(R.id.tv_wx);
            View tv_peas = findViewById(R.id.tv_peas);
            View tv_yue = findViewById(R.id.tv_yue);
            tv_zfb.setBackgroundResource(R.drawable.guagua_check_false2);
            tv_wx.setBackgroundResource(R.drawable.guagua_check_false2);
            tv_peas.setBackgroundResource(R.drawable.guagua_check_true2);
            tv_yue.setBackgroundResource(R.drawable.guagua_check_false2);
        }
    }

    class yueClick implements View.OnClickListener {
        public void onClick(View v) {
            pay_type = 6;
            View tv_zfb = findViewById(R.id.tv_zfb);
            View tv_wx = findViewById(R.id.tv_wx);
            View tv_peas = findViewById(R.id.tv_peas);
            View tv_yue = findViewById(R.id.tv_yue);
            tv_zfb.setBackgroundResource(R.drawable.guagua_check_false2);
            tv_wx.setBackgroundResource(R.drawable.guagua_check_false2);
            tv_peas.setBackgroundResource(R.drawable.guagua_check_false2);
            tv_yue.setBackgroundResource(R.drawable.guagua_check_true2);
        }
    }

    class payClick implements View.OnClickListener {
        public void onClick(View v) {
            // pay_type starts at 1, and the row handlers assign only 0, 1, 2 or 6, so the toast
            // appears only if some other value is assigned.
            if(pay_type!=1&&pay_type!=2&&pay_type!=0&&pay_type!=6) {
                Util.toastMsg("未知的支付方式!",-3000);
            }else {
                // Finishing first removes this screen, so backing out of PayDemoActivity does not
                // return to it.
                finish();
                Intent intent = new Intent(pay_agent_pay.this, PayDemoActivity.class);
                intent.putExtra("goods", "agent");
                // Both type and fee travel as strings; for example, pay_type 6 becomes "6" and
                // mFee 500 becomes "500".
                intent.putExtra("type", "" + pay_type);
                intent.putExtra("sid", mSID);
                intent.putExtra("disc", mDisc);
                intent.putExtra("fee", "" + mFee);
                startActivity(intent);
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

    private class getThread extends Thread{
        public void run(){
            //获取余额
            guagua gg = new guagua();

            // A reply starting with "错误" is an error text that is shown as a toast; any other
            // reply is parsed as JSON whose optional my_yue integer becomes the balance.
            String my_yue_mes = gg.getAgentEarnings(""+login_save.getID(pay_agent_pay.this));
            if (my_yue_mes.startsWith("错误")) {
                Util.toastMsg("获取余额" + my_yue_mes,-3000);
            } else {
                try {
                    JSONObject jsonBody = new JSONObject(my_yue_mes);
                    if (!jsonBody.isNull("my_yue")) {
                        agent_yue = jsonBody.getInt("my_yue");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is reported as an expired login or missing network, and
                    // agent_yue keeps its previous value.
                    Util.toastMsg("登录已失效或者无网络!",-8000);
                }
            }
            // The pea reply is expected as "<count>=..."; the text before the first '=' is used
            // only if it is all digits, so "120=..." gives 120.
            String my_peas_mes = gg.getPeasNum(login_save.getID(pay_agent_pay.this));
            if(my_peas_mes.indexOf("=")!=-1) {
                String peas_num = my_peas_mes.substring(0, my_peas_mes.indexOf("="));
                if (Util.isAllNum(peas_num)) {
                    agent_peas = new Integer(peas_num);
                }
            }

            // The message is sent even when a lookup failed, so the labels then show the default 0
            // values.
            Message msg = new Message();
            msg.arg1 = 1;
            mHandler.sendMessage(msg);
        }
    }

}
