/*
 * Shows an order for online points for a script and passes it to PayDemoActivity. initView reads
 * uid, script, point and fee from the launching intent, displays them and attaches the click
 * listeners. The two method rows set pay_type and swap their check backgrounds. The pay and QR
 * buttons close this screen and forward the same four values with goods "online". The pay button
 * sends pay_type as the type, and the QR button always sends "4".
 */
package com.zaldetec.kaifaban.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.alipay.PayDemoActivity;
import com.zaldetec.kaifaban.guagua.Util;

public class pay_online extends Activity {
    /**
     * Read by both pay buttons and written by both method rows; it starts at 1, so the first
     * method is already selected if the user taps pay without choosing.
     */
    int pay_type = 1;//1:支付宝 2:微信
    String mFee = "";
    String mPoint = "";
    String mUid = "";//用户ID
    String mScriptName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_online);
        initView();
    }

    private void initView() {
        // getExtras() must be non-null, so the launching intent has to carry these extras.
        mUid = getIntent().getExtras().getString("uid");
        mScriptName = getIntent().getExtras().getString("script");
        mPoint = getIntent().getExtras().getString("point");
        mFee = getIntent().getExtras().getString("fee");
        Button but_quit = findViewById(R.id.back);
        but_quit.setOnClickListener(new quitClick());
        final TextView tv_script_name = findViewById(R.id.tv_script_name);
        final TextView tv_user_id = findViewById(R.id.tv_user_id);
        final TextView tv_price = findViewById(R.id.tv_price);
        final TextView tv_peas = findViewById(R.id.tv_peas);
        View ll_zfb = findViewById(R.id.ll_zfb);
        View ll_wx = findViewById(R.id.ll_wx);
        Button but_pay = findViewById(R.id.but_pay);
        Button but_qr = findViewById(R.id.but_qr);

        tv_script_name.setText("脚本名:" + mScriptName);
        tv_user_id.setText("您的用户ID:" + mUid);
        // fee must be a decimal integer string; new Integer throws NumberFormatException on input
        // such as "" or "1.5", and the screen then fails to open.
        tv_price.setText("支付费用:" + Util.peasToMoneyYuan(new Integer(mFee)) + "元");
        tv_peas.setText("购买在线点:" + mPoint);

        ll_zfb.setOnClickListener(new zfbClick());
        ll_wx.setOnClickListener(new wxClick());
        but_pay.setOnClickListener(new payClick());
        but_qr.setOnClickListener(new qrClick());

    }

    class qrClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // zfbClick and wxClick set only 1 or 2, so the else branch is not reached through
            // them.
            if (pay_type == 1 || pay_type == 2) {
                // Finishing before the next activity starts means Back from the payment screen
                // does not return here.
                pay_online.this.finish();
                Intent intent = new Intent(pay_online.this, PayDemoActivity.class);
                intent.putExtra("goods", "online");
                intent.putExtra("uid", mUid);
                intent.putExtra("scriptName", mScriptName);
                intent.putExtra("point", mPoint);
                intent.putExtra("fee", mFee);
                // The QR path sends type "4" whichever method row is selected.
                intent.putExtra("type", "4");
                pay_online.this.startActivity(intent);
            } else {
                Util.toastMsg("未知的支付方式!", -3000);
            }
        }
    }

    class payClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (pay_type == 1 || pay_type == 2) {
                pay_online.this.finish();
                Intent intent = new Intent(pay_online.this, PayDemoActivity.class);
                intent.putExtra("goods", "online");
                intent.putExtra("uid", mUid);
                intent.putExtra("scriptName", mScriptName);
                intent.putExtra("point", mPoint);
                intent.putExtra("fee", mFee);
                // The selected method goes out as text, "1" or "2".
                intent.putExtra("type", "" + pay_type);
                pay_online.this.startActivity(intent);
            } else {
                Util.toastMsg("未知的支付方式!", -3000);
            }
        }
    }

    class zfbClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The two row listeners keep the choice exclusive: each gives its own marker the
            // checked drawable and the other marker the unchecked one.
            pay_type = 1;
            final View mView1 = findViewById(R.id.tv_zfb);
            final View mView2 = findViewById(R.id.tv_wx);
            mView1.setBackgroundResource(R.drawable.guagua_check_true2);
            mView2.setBackgroundResource(R.drawable.guagua_check_false2);
        }
    }

    class wxClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            pay_type = 2;
            final View mView1 = findViewById(R.id.tv_zfb);
            final View mView2 = findViewById(R.id.tv_wx);
            mView1.setBackgroundResource(R.drawable.guagua_check_false2);
            mView2.setBackgroundResource(R.drawable.guagua_check_true2);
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

}
