/*
 * Shows the agent purchase screen for one script. It reads the price, the discount string and
 * script details from the launching intent, displays them, and works out the cost of four code
 * bundles. Each pay button closes this screen and starts pay_agent_pay with that bundle's fee,
 * script id and tier number. The discount string is parsed twice: split on '|' for the displayed
 * labels, and through Util.getAgent for the percentages used in fees. When getAgent yields null,
 * all four pay buttons are disabled.
 */
package com.zaldetec.kaifaban.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;

/**代理分扎计费界面*/
public class pay_agent extends Activity {
    //此类成员
    String mAgent = "";
    /**
     * Daily price in peas (豌豆); the monthly cost is mPrice * 30.
     */
    int mPrice;
    String mScriptName = "";
    String mAdminID = "";
    String mScriptID = "";
    String mGameName = "";
    String mAdminNick = "";
    private final Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int arg1 = msg.arg1;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_agent);
        // getInt returns 0 when the "price" extra is absent, and the check below treats 0 as an
        // error.
        mPrice = getIntent().getExtras().getInt("price");
        mAgent = getIntent().getExtras().getString("agent");
        mScriptName = getIntent().getExtras().getString("scriptName");
        mAdminID = getIntent().getExtras().getString("adminID");
        mScriptID = getIntent().getExtras().getString("scriptId");
        mGameName = getIntent().getExtras().getString("gameName");
        mAdminNick = getIntent().getExtras().getString("adminNick");
        // Only a toast is shown and setup continues; a null mAgent later disables the pay buttons
        // in initView.
        if (mPrice == 0 || mAgent == null) {
            //提示错误
            Util.toastMsg("代理脚本价格异常2:" + mPrice);
        }

        initView();
    }

    /**
     * 初始化此界面上的组件
     */
    private void initView() {
        Button btn = (Button) findViewById(R.id.back);
        btn.setOnClickListener(new quitClick());

        View vi_ads = findViewById(R.id.tv_ads);
        vi_ads.setOnClickListener(new adsClick());

        Button buton1 = (Button) findViewById(R.id.but_pay_1);
        Button buton2 = (Button) findViewById(R.id.but_pay_2);
        Button buton3 = (Button) findViewById(R.id.but_pay_3);
        Button buton4 = (Button) findViewById(R.id.but_pay_4);
        buton1.setOnClickListener(new pay1Click());
        buton2.setOnClickListener(new pay2Click());
        buton3.setOnClickListener(new pay3Click());
        buton4.setOnClickListener(new pay4Click());

        TextView tip = (TextView) findViewById(R.id.tip);
        // The terms are rendered from HTML so the red font tags highlight the refund and earnings
        // rules.
        tip.setText(Html.fromHtml("1.购买所得为\"优惠码\",代理可在后台设置优惠码折扣,用户每使用一个\"优惠码\"支付后对应脚本时长增加一个月<br>" +
                "2.优惠码一旦售出<font color='#F70000'>不支持退现</font><br>" +
                "3.代理所支付金额进入平台，当用户使用优惠码<font color='#F70000'>支付后，代理获得用户支付的所有金额</font><br>" +
                "4.如作者脚本下架，代理未售出优惠码可以申请退现<br>" +
                "5.优惠码<font color='#F70000'>未激活时</font>：脚本涨价<font color='#F70000'>代理收益增加</font>，脚本降价<font color='#F70000'>退还差价</font>至代理余额"));

        TextView msg1 = (TextView) findViewById(R.id.msg1);
        TextView msg2 = (TextView) findViewById(R.id.msg2);
        TextView msg3 = (TextView) findViewById(R.id.msg3);
        TextView msg4 = (TextView) findViewById(R.id.msg4);

        TextView msg_dis1 = (TextView) findViewById(R.id.dis1);
        TextView msg_dis2 = (TextView) findViewById(R.id.dis2);
        TextView msg_dis3 = (TextView) findViewById(R.id.dis3);
        TextView msg_dis4 = (TextView) findViewById(R.id.dis4);

        TextView msg_agent1 = (TextView) findViewById(R.id.tv_agent1);
        TextView msg_agent2 = (TextView) findViewById(R.id.tv_agent2);
        TextView msg_agent3 = (TextView) findViewById(R.id.tv_agent3);
        TextView msg_agent4 = (TextView) findViewById(R.id.tv_agent4);

        TextView msg_p1 = (TextView) findViewById(R.id.Present1);
        TextView msg_p2 = (TextView) findViewById(R.id.Present2);
        TextView msg_p3 = (TextView) findViewById(R.id.Present3);
        TextView msg_p4 = (TextView) findViewById(R.id.Present4);

        msg1.setText(mScriptName);
        msg2.setText(mAdminNick);
        msg3.setText(mGameName);
        // Example: mPrice 10 shows 10豌豆/天*30= followed by peasToMoneyYuan(300).
        msg4.setText(mPrice + "豌豆/天*30=" + Util.peasToMoneyYuan(mPrice * 30) + "元/月"); //月费

        //代理分配
        String[] agents = mAgent == null ? new String[0] : mAgent.split("\\|");
        int[] newAgent = mAgent == null ? null : Util.getAgent(mAgent);
        // The labels need exactly four '|'-separated parts, one per tier, and a non-null getAgent
        // result as well.
        if (agents.length == 4 && newAgent != null) {
            msg_dis1.setText("可享受" + agents[0] + "折");
            msg_dis2.setText("可享受" + agents[1] + "折");
            msg_dis3.setText("可享受" + agents[2] + "折");
            msg_dis4.setText("可享受" + agents[3] + "折");
        } else {
            Util.toastMsg("代理折扣价格异常:" + "\n" + mAgent, -3000);
        }
        if (newAgent != null) {
            //原始定价
            msg_agent1.setText("￥" + Util.peasToMoneyYuan(mPrice * 30 * 10) + "元");
            msg_agent2.setText("￥" + Util.peasToMoneyYuan(mPrice * 30 * 30) + "元");
            msg_agent3.setText("￥" + Util.peasToMoneyYuan(mPrice * 30 * 50) + "元");
            msg_agent4.setText("￥" + Util.peasToMoneyYuan(mPrice * 30 * 100) + "元");

            //我的收益
            msg_p1.setText("￥" + Util.peasToMoneyYuan(mPrice * 30 * 10 * newAgent[0] / 100) + "元");
            msg_p2.setText("￥" + Util.peasToMoneyYuan(mPrice * 30 * 30 * newAgent[1] / 100) + "元");
            msg_p3.setText("￥" + Util.peasToMoneyYuan(mPrice * 30 * 50 * newAgent[2] / 100) + "元");
            msg_p4.setText("￥" + Util.peasToMoneyYuan(mPrice * 30 * 100 * newAgent[3] / 100) + "元");
        } else {
            // Without parsed percentages no fee can be computed, so every purchase is blocked.
            buton1.setEnabled(false);
            buton2.setEnabled(false);
            buton3.setEnabled(false);
            buton4.setEnabled(false);
        }
    }

    /**
     * 界面恢复时的回调
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 离开界面时的回调
     */
    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 返回
     */
    class quitClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    class pay4Click implements OnClickListener {
        @Override
        public void onClick(View v) {
            // finish only schedules this screen to close, so the startActivity below still runs
            // and going back does not return here.
            finish();
            // Parses mAgent again rather than keeping the array from initView; the button is
            // enabled only when that parse succeeded.
            int[] newAgent = Util.getAgent(mAgent);
            Intent it = new Intent(pay_agent.this, pay_agent_pay.class);
            // The fee passed on equals the tier-4 earnings figure shown in initView.
            it.putExtra("fee", mPrice * 30 * 100 * newAgent[3] / 100);
            it.putExtra("game", mGameName);
            it.putExtra("script", mScriptName);
            it.putExtra("sid", mScriptID);
            // The tier is sent as a string, "1" to "4", in button order.
            it.putExtra("disc", "4"); //第4档
            startActivity(it);
        }
    }

    class pay3Click implements OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
            int[] newAgent = Util.getAgent(mAgent);
            Intent it = new Intent(pay_agent.this, pay_agent_pay.class);
            // Same as tier 4, but with 50 months and the third percentage.
            it.putExtra("fee", mPrice * 30 * 50 * newAgent[2] / 100);
            it.putExtra("game", mGameName);
            it.putExtra("script", mScriptName);
            it.putExtra("sid", mScriptID);
            it.putExtra("disc", "3"); //第3档
            startActivity(it);
        }
    }

    class pay2Click implements OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
            int[] newAgent = Util.getAgent(mAgent);
            Intent it = new Intent(pay_agent.this, pay_agent_pay.class);
            // Same as tier 4, but with 30 months and the second percentage.
            it.putExtra("fee", mPrice * 30 * 30 * newAgent[1] / 100);
            it.putExtra("game", mGameName);
            it.putExtra("script", mScriptName);
            it.putExtra("sid", mScriptID);
            it.putExtra("disc", "2"); //第2档
            startActivity(it);
        }
    }

    class pay1Click implements OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
            int[] newAgent = Util.getAgent(mAgent);
            Intent it = new Intent(pay_agent.this, pay_agent_pay.class);
            // Same as tier 4, but with 10 months and the first percentage.
            it.putExtra("fee", mPrice * 30 * 10 * newAgent[0] / 100);
            it.putExtra("game", mGameName);
            it.putExtra("script", mScriptName);
            it.putExtra("sid", mScriptID);
            it.putExtra("disc", "1"); //第1档
            startActivity(it);
        }
    }
    class adsClick implements  OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens a fixed web page, using the clicked view's context.
            Util.openURL(v.getContext(), "https://articles.example/agent-guide");
        }
    }


}
