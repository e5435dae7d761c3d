/*
 * Shows a payment panel that lists day, week and month prices from
 * FloatingShow.bigWindow.interface1.mPrice, and lets the user pick a period and a payment method.
 * Those picks are kept in m_day_sel and m_pay_sel. The pay button passes them to PayActivity with
 * the script details. interface1 is read in the constructor and on pay, so it must be set before
 * the panel is built. Back removes this panel and restores the big window.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.activity.PayActivity;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;

public class FloatingPay extends LinearLayout {
    private Context mContext = null;
    private LinearLayout mView = null;
    private int m_day_sel = 1;//1天，2周，3月
    /**
     * Sent unchanged as the payType extra.
     */
    private int m_pay_sel = 1;//1微信，2支付宝

    public FloatingPay(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.guagua_pay, this);
        mView = (LinearLayout) findViewById(R.id.pay_layout);
        // Listeners are bound first, then the three price labels are filled.
        layout_corner.setCornerRadius(mView,5);

        bindingEvent();
        setScriptPrice();
    }


    private void setScriptPrice()
    {
        TextView day = (TextView) findViewById(R.id.fee_day);
        TextView week = (TextView) findViewById(R.id.fee_week);
        TextView month = (TextView) findViewById(R.id.fee_month);
        // Prices are the base price times 1, 7 and 30: a base of 3 shows 3, 21 and 90, each
        // followed by the currency suffix.
        day.setText("" +  FloatingShow.bigWindow.interface1.mPrice + "元");
        week.setText("" +  FloatingShow.bigWindow.interface1.mPrice * 7 + "元");
        month.setText("" +  FloatingShow.bigWindow.interface1.mPrice * 30 + "元");
    }


    private void bindingEvent() {
        ImageButton quitButton = (ImageButton) findViewById(R.id.imbtn_back);
        quitButton.setOnClickListener(new quitClick());

        RelativeLayout day = (RelativeLayout) findViewById(R.id.date_day);
        RelativeLayout week = (RelativeLayout) findViewById(R.id.date_week);
        RelativeLayout month = (RelativeLayout) findViewById(R.id.date_month);
        RelativeLayout wx = (RelativeLayout) findViewById(R.id.pay_wx);
        RelativeLayout zfb = (RelativeLayout) findViewById(R.id.pay_zfb);

        // Both a row and its check icon get their own listener of the same class, so tapping
        // either makes the same choice.
        day.setOnClickListener(new dayClick());
        week.setOnClickListener(new weekClick());
        month.setOnClickListener(new monthClick());
        wx.setOnClickListener(new wxClick());
        zfb.setOnClickListener(new zfbClick());

        ImageButton day_sel = (ImageButton) findViewById(R.id.but_day);
        ImageButton week_sel = (ImageButton) findViewById(R.id.but_week);
        ImageButton month_sel = (ImageButton) findViewById(R.id.but_month);
        ImageButton wx_sel = (ImageButton) findViewById(R.id.but_wx);
        ImageButton zfb_sel = (ImageButton) findViewById(R.id.but_zfb);

        day_sel.setOnClickListener(new dayClick());
        week_sel.setOnClickListener(new weekClick());
        month_sel.setOnClickListener(new monthClick());
        wx_sel.setOnClickListener(new wxClick());
        zfb_sel.setOnClickListener(new zfbClick());

        Button gopay = (Button) findViewById(R.id.go_pay);
        gopay.setOnClickListener(new payClick());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Redraws the panel through FloatingShow on rotation or any other configuration change.
        FloatingShow.drawPayWindow(mContext);
    }

    public class quitClick implements OnClickListener
    {
        public void onClick(View v)
        {
            // Removes this panel before showing the big window again.
            FloatingShow.removePayWindow(mContext);
            FloatingShow.showBigWindow();
        }
    }


    public class dayClick implements OnClickListener
    {
        public void onClick(View v)
        {
            ImageButton day_sel = (ImageButton) findViewById(R.id.but_day);
            ImageButton week_sel = (ImageButton) findViewById(R.id.but_week);
            ImageButton month_sel = (ImageButton) findViewById(R.id.but_month);

            // The period buttons act as a radio group: one check image is set true and the others
            // false. That image state has to match m_day_sel, which payClick reads.
            day_sel.setBackgroundResource(R.drawable.guagua_check_true2);
            week_sel.setBackgroundResource(R.drawable.guagua_check_false2);
            month_sel.setBackgroundResource(R.drawable.guagua_check_false2);

            m_day_sel = 1;
        }
    }


    public class weekClick implements OnClickListener
    {
        public void onClick(View v)
        {
            ImageButton day_sel = (ImageButton) findViewById(R.id.but_day);
            ImageButton week_sel = (ImageButton) findViewById(R.id.but_week);
            ImageButton month_sel = (ImageButton) findViewById(R.id.but_month);

            day_sel.setBackgroundResource(R.drawable.guagua_check_false2);
            week_sel.setBackgroundResource(R.drawable.guagua_check_true2);
            month_sel.setBackgroundResource(R.drawable.guagua_check_false2);

            // Week choice; payClick uses the 7-day multiplier for it.
            m_day_sel = 2;
        }
    }

    public class monthClick implements OnClickListener
    {
        public void onClick(View v)
        {
            ImageButton day_sel = (ImageButton) findViewById(R.id.but_day);
            ImageButton week_sel = (ImageButton) findViewById(R.id.but_week);
            ImageButton month_sel = (ImageButton) findViewById(R.id.but_month);

            day_sel.setBackgroundResource(R.drawable.guagua_check_false2);
            week_sel.setBackgroundResource(R.drawable.guagua_check_false2);
            month_sel.setBackgroundResource(R.drawable.guagua_check_true2);

            // Month choice; payClick uses the 30-day multiplier for it.
            m_day_sel = 3;
        }
    }


    public class wxClick implements OnClickListener
    {
        public void onClick(View v)
        {
            ImageButton wx_sel = (ImageButton) findViewById(R.id.but_wx);
            ImageButton zfb_sel = (ImageButton) findViewById(R.id.but_zfb);

            // The payment-method pair acts as a two-way radio group, kept in step with m_pay_sel.
            wx_sel.setBackgroundResource(R.drawable.guagua_check_true2);
            zfb_sel.setBackgroundResource(R.drawable.guagua_check_false2);

            m_pay_sel = 1;
        }
    }
    public class zfbClick implements OnClickListener
    {
        public void onClick(View v)
        {
            ImageButton wx_sel = (ImageButton) findViewById(R.id.but_wx);
            ImageButton zfb_sel = (ImageButton) findViewById(R.id.but_zfb);

            wx_sel.setBackgroundResource(R.drawable.guagua_check_false2);
            zfb_sel.setBackgroundResource(R.drawable.guagua_check_true2);

            // Second payment method; sent as the string "2".
            m_pay_sel = 2;
        }
    }

    public class payClick implements OnClickListener
    {
        public void onClick(View v)
        {
            Button gopay = (Button) findViewById(R.id.go_pay);
            gopay.setText("正在跳转支付页面...");
            // The button is disabled and relabelled, so repeated taps cannot launch more payment
            // activities.
            gopay.setEnabled(false);//禁用支付按钮

            // This static flag is set before the activity is started.
            PayActivity.startPay = true;
            Intent intent = new Intent(v.getContext(), PayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("scriptName", FloatingShow.bigWindow.interface1.mScriptName);
            bundle.putString("scriptDescribe", FloatingShow.bigWindow.interface1.mScriptTitle);
            bundle.putString("scriptID", FloatingShow.bigWindow.interface1.mScriptID);
            // Every extra is sent as a string, including the numeric choices.
            bundle.putString("payType", "" + m_pay_sel);
            bundle.putString("dayNum", "" + m_day_sel);
            // Uses the same multipliers as setScriptPrice, so the amount sent matches the label
            // the user picked. Any period value outside 1 to 3 would leave it empty.
            String money = "";
            if(m_day_sel==1){
                money = "" + FloatingShow.bigWindow.interface1.mPrice;
            }
            else if(m_day_sel==2){
                money = "" + FloatingShow.bigWindow.interface1.mPrice * 7;
            }
            else if(m_day_sel==3){
                money = "" + FloatingShow.bigWindow.interface1.mPrice * 30;
            }

            bundle.putString("money",money);
            intent.putExtras(bundle);
            // The two flags are distinct bits, so adding them equals OR-ing them. NEW_TASK allows
            // the start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TOP);
            v.getContext().startActivity(intent);
        }
    }
}
