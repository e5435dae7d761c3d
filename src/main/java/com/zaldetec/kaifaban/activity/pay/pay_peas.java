/*
 * Top-up screen for peas. initView shows the cached pea count from login_save at once, then asks
 * update_peas for a fresh count with msgHandler and the code 2. It also wires four package
 * buttons, links to pay_record and pay_consume, a help link and an HTML tip about daily deduction.
 * When the reply arrives, the handler splits it, checks both parts, stores them in login_save and
 * refreshes the displayed count. Each package button closes this screen and opens pay_peas_pay
 * with fee, price and peas extras.
 */
package com.zaldetec.kaifaban.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.login.update_peas;
import com.zaldetec.kaifaban.guagua.Util;

public class pay_peas extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_peas);
        initView();
    }

    /**
     * Created on the main thread, so it may update views; it acts only on arg1 == 2, the same code
     * passed to update_peas.get_peas in initView.
     */
    final private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int mType = msg.arg1;
            if (mType == 2) {
                // reply format: "<peas number>=<peas max>"
                String mV = (String) msg.obj;
                // The reply is split at the first '=': "1200=5000" gives peasNum "1200" and
                // peasMax "5000"; a reply with no '=' is ignored.
                if (mV.indexOf("=") != -1) {
                    String peasNum = mV.substring(0, mV.indexOf("="));
                    String peasMax = mV.substring(mV.indexOf("=") + 1);
                    // Both parts must pass isAllNum before anything is saved, so a malformed reply
                    // leaves the stored values and the displayed count unchanged.
                    if (Util.isAllNum(peasNum) && Util.isAllNum(peasMax)) {
                        login_save.setPeasNum(pay_peas.this, peasNum);
                        login_save.setPeasMax(pay_peas.this, peasMax);
                        final TextView tv_peas_num = findViewById(R.id.tv_peas_num);
                        tv_peas_num.setText(peasNum);
                    }
                }
            }
        }
    };

    private void initView() {
        Button but_quit = findViewById(R.id.back);
        but_quit.setOnClickListener(new quitClick());
        Button but_pay_1 = findViewById(R.id.but_pay_1);
        Button but_pay_2 = findViewById(R.id.but_pay_2);
        Button but_pay_3 = findViewById(R.id.but_pay_3);
        Button but_pay_4 = findViewById(R.id.but_pay_4);

        but_pay_1.setOnClickListener(new pay1Click());
        but_pay_2.setOnClickListener(new pay2Click());
        but_pay_3.setOnClickListener(new pay3Click());
        but_pay_4.setOnClickListener(new pay4Click());

        final TextView tv_peas_num = findViewById(R.id.tv_peas_num);
        // The cached value is shown immediately and is replaced once the handler receives a valid
        // reply.
        tv_peas_num.setText("" + login_save.getPeasNum(this));
        update_peas.get_peas(login_save.getID(this), msgHandler, 2);

        View my_pay_log = findViewById(R.id.pay_log);
        View peas_help = findViewById(R.id.peas_help);
        View deduct_log = findViewById(R.id.deduct_log);
        my_pay_log.setOnClickListener(new payLogClick());
        peas_help.setOnClickListener(new peasHelpClick());
        deduct_log.setOnClickListener(new deductLogClick());

        TextView tip = findViewById(R.id.tip);
        // The tip explains that a positive pea balance keeps VIP active with a fixed 50-pea daily
        // deduction, that the deduction stops at zero, and that each day the largest script cost
        // counts once.
        tip.setText(Html.fromHtml("<b>1.剩余豌豆数量<font color='#F74904'>>0，开通VIP</font>，每日固定扣除50豌豆；当豌豆数量<font color='#F74904'>=0，VIP到期</font>，不再扣除豌豆。<br><br></b>" +
                "<b>2.当日扣除豌豆以你使用脚本豌豆数量最大的进行扣除，<font color='#F74904'>且不重复扣除。</font></b><br>\n" +
                "<font color='#777777'>（如用户A使用50豌豆则不扣除豌豆，再次使用100豌豆脚本时，扣除50豌豆；当今日使用低于100豌豆的任何脚本都不会再扣除豌豆）</font>"));
    }

    class peasHelpClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Util.openURL(v.getContext(), "https://peas-help.example/guide");
        }
    }

    class payLogClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Unlike the package buttons, this listener does not finish, so Back returns here.
            Intent intent = new Intent(pay_peas.this, pay_record.class);
            pay_peas.this.startActivity(intent);
        }
    }

    class deductLogClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(pay_peas.this, pay_consume.class);
            pay_peas.this.startActivity(intent);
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

    class quitClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }

    class pay1Click implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // This screen closes before pay_peas_pay opens; the count is refreshed only in
            // initView, so it is fetched again only when the screen is reopened.
            finish();
            Intent intent = new Intent(pay_peas.this, pay_peas_pay.class);
            // In every package, price equals fee times 100 (18 gives 1800, 168 gives 16800); all
            // three values are passed as strings.
            intent.putExtra("fee", "18");
            intent.putExtra("price", "1800");
            intent.putExtra("peas", "1500");
            startActivity(intent);
        }
    }

    class pay2Click implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
            Intent intent = new Intent(pay_peas.this, pay_peas_pay.class);
            intent.putExtra("fee", "50");
            intent.putExtra("price", "5000");
            intent.putExtra("peas", "4500");
            startActivity(intent);
        }
    }

    class pay3Click implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
            Intent intent = new Intent(pay_peas.this, pay_peas_pay.class);
            intent.putExtra("fee", "90");
            intent.putExtra("price", "9000");
            intent.putExtra("peas", "9000");
            startActivity(intent);
        }
    }

    class pay4Click implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
            Intent intent = new Intent(pay_peas.this, pay_peas_pay.class);
            intent.putExtra("fee", "168");
            intent.putExtra("price", "16800");
            intent.putExtra("peas", "18000");
            startActivity(intent);
        }
    }


}
