/*
 * Confirms a purchase of activation codes and passes it to PayDemoActivity. initView reads uid,
 * cardNum, fee, price and day from the launching intent and takes the script name from the static
 * Ones.gcName. The day count is shown in a disabled field, but both buttons re-read and validate
 * it before forwarding anything with goods "packageNum". The pay button accepts method 1 or 2 and
 * sends it as the type. The QR button continues only for method 1 and sends type "4". The two
 * method rows set pay_type and swap their check backgrounds.
 */
package com.zaldetec.kaifaban.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.alipay.PayDemoActivity;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;

public class pay_package_card extends Activity {
    /**
     * Starts at 1, so method 1 is selected until wxClick changes it; both buttons read this field
     * at click time.
     */
    int pay_type = 1;//1:支付宝 2:微信
    String mFee = "";
    String mCardNum = "";//激活码个数
    String mUid = "";//用户ID
    String mPrice = "";
    String mDay = "";//天数

    String mScriptName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_package_card);
        initView();
    }

    private void initView() {
        mUid = getIntent().getExtras().getString("uid");
        mCardNum = getIntent().getExtras().getString("cardNum");
        mFee = getIntent().getExtras().getString("fee");
        mPrice = getIntent().getExtras().getString("price");
        mDay = getIntent().getExtras().getString("day");
        // The script name is not taken from the intent; whatever Ones.gcName holds when initView
        // runs is both shown and forwarded.
        mScriptName = Ones.gcName;


        Button but_quit = findViewById(R.id.back);
        but_quit.setOnClickListener(new quitClick());
        final TextView tv_user_id = findViewById(R.id.tv_user_id);
        final TextView tv_price = findViewById(R.id.tv_price);
        final TextView tv_peas = findViewById(R.id.tv_peas);

        final TextView tv_script_name = findViewById(R.id.tv_script_name);
        final EditText ed_days = findViewById(R.id.ed_days);

        View ll_zfb = findViewById(R.id.ll_zfb);
        View ll_wx = findViewById(R.id.ll_wx);
        Button but_pay = findViewById(R.id.but_pay);
        Button but_qr = findViewById(R.id.but_qr);

        tv_user_id.setText("您的用户ID:" + mUid);
        // fee must be a decimal integer string, otherwise new Integer throws NumberFormatException
        // and the screen fails to open.
        tv_price.setText("支付费用:" + Util.peasToMoneyYuan(new Integer(mFee)) + "元");
        tv_peas.setText("购买激活码个数:" + mCardNum);

        tv_script_name.setText("脚本名:" + mScriptName);
        // Disabled so the day count from the intent cannot be edited; the text is set to black so
        // the field does not take the theme's disabled colour.
        ed_days.setEnabled(false);
        ed_days.setText(mDay);
        ed_days.setTextColor(Color.rgb(0, 0, 0));
        ll_zfb.setOnClickListener(new zfbClick());
        ll_wx.setOnClickListener(new wxClick());
        but_pay.setOnClickListener(new payClick());
        but_qr.setOnClickListener(new payQrClick());

    }

    class payQrClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            final EditText ed_days = findViewById(R.id.ed_days);
            String num = ed_days.getText().toString();
            // The text must pass Util.isAllNum and then fall in 1..999999: "30" becomes 30 and
            // goes on, while "0" fails the range check, a toast is shown and nothing is forwarded.
            if (!Util.isAllNum(num)) {
                Util.toastMsg("激活天数格式不正确!", -3000);
                return;
            }
            int days = new Integer(num);
            if (days < 1 || days > 999999) {
                Util.toastMsg("激活天数必须是1~999999天数之间!", -3000);
                return;
            }
            // Only method 1 continues on the QR path; with method 2 selected the user sees the
            // unknown-method toast.
            if (pay_type == 1) {
                pay_package_card.this.finish();
                Intent intent = new Intent(pay_package_card.this, PayDemoActivity.class);
                intent.putExtra("goods", "packageNum");
                intent.putExtra("uid", mUid);
                intent.putExtra("scriptName", mScriptName);
                // The count is stored under the key "mCardNum", not "cardNum" as it was read in
                // initView.
                intent.putExtra("mCardNum", mCardNum);
                intent.putExtra("fee", mFee);
                // The validated text is forwarded, not the parsed int.
                intent.putExtra("days", num);
                intent.putExtra("price", mPrice);
                intent.putExtra("type", "4");
                pay_package_card.this.startActivity(intent);
            } else {
                Util.toastMsg("未知的支付方式!", -3000);
            }
        }
    }

    class payClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Repeats the day validation from payQrClick; the two checks need to change together
            // or the buttons will accept different input.
            final EditText ed_days = findViewById(R.id.ed_days);
            String num = ed_days.getText().toString();
            if (!Util.isAllNum(num)) {
                Util.toastMsg("激活天数格式不正确!", -3000);
                return;
            }
            int days = new Integer(num);
            if (days < 1 || days > 999999) {
                Util.toastMsg("激活天数必须是1~999999天数之间!", -3000);
                return;
            }
            if (pay_type == 1 || pay_type == 2) {
                pay_package_card.this.finish();
                Intent intent = new Intent(pay_package_card.this, PayDemoActivity.class);
                intent.putExtra("goods", "packageNum");
                intent.putExtra("uid", mUid);
                intent.putExtra("scriptName", mScriptName);
                intent.putExtra("mCardNum", mCardNum);
                intent.putExtra("fee", mFee);
                intent.putExtra("days", num);
                intent.putExtra("price", mPrice);
                // The type is the selected method as text, "1" or "2".
                intent.putExtra("type", "" + pay_type);
                pay_package_card.this.startActivity(intent);
            } else {
                Util.toastMsg("未知的支付方式!", -3000);
            }
        }
    }

    class zfbClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each row listener sets pay_type and gives its own marker the checked drawable and
            // the other marker the unchecked one, keeping the choice exclusive.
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
