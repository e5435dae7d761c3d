/*
 * Shows a payment screen for a custom publish order whose fee arrives as an Intent extra, then
 * queries the user's wallet balance to decide how the order can be paid. getThread fetches the
 * wallet JSON off the UI thread and posts it to mHandler, which passes non-error replies to
 * initMoney. If the balance covers the fee, initMoney selects balance payment. Otherwise it works
 * out the remaining amount and enables the two external payment choices. The pay and scan buttons
 * read pay_type, mMoney and mParam, which only initMoney and the choice listeners change, and hand
 * them to PayDemoActivity.
 */
package com.zaldetec.kaifaban.activity.pay;

import android.annotation.SuppressLint;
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

public class pay_custom extends Activity {

    //支付方式 1:支付宝 2:微信 7:余额
    int pay_type=7;
    /**
     * Fee in the same unit as the wallet balance, converted for display with Util.peasToMoneyYuan.
     */
    int mFee=0;
    /**
     * Amount still owed after the balance is applied; this, not mFee, is what the pay buttons
     * send. It stays 0 until initMoney runs.
     */
    int mMoney=0;
    /**
     * Order parameter from the caller, passed through unchanged to the payment screen.
     */
    String mParam="";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_custom);
        initView();
    }

    /**
     * 初始化余额支付控件
     * @param data
     */
    void initMoney(String data)
    {
        TextView tv_yue_money=this.findViewById(R.id.tv_yue_money);
        try {
            JSONObject jsonObject=new JSONObject(data);
            // getInt throws JSONException when "money" is missing or not numeric, and then none of
            // the choice listeners below are attached.
            int money=jsonObject.getInt("money");

            //初始化组件
            View ll_yue = this.findViewById(R.id.ll_yue);
            View ll_zfb = this.findViewById(R.id.ll_zfb);
            View ll_wx = this.findViewById(R.id.ll_wx);
            View tv_zfb=this.findViewById(R.id.tv_zfb);
            View tv_wx=this.findViewById(R.id.tv_wx);
            View tv_yue=this.findViewById(R.id.tv_yue);
            TextView tv_price=this.findViewById(R.id.tv_price);

            //余额支付
            if (money>=mFee)
            {
                // Balance covers the fee, so nothing is owed externally and only the balance row
                // becomes clickable. E.g. money 500 and fee 300 show 500-300=200 after conversion.
                mMoney=0;
                ll_yue.setOnClickListener(new yueClick());
                tv_price.setText("余额支付:"+Util.peasToMoneyYuan(mFee)+"元");
                tv_yue_money.setText(Util.peasToMoneyYuan(money)+"-"+Util.peasToMoneyYuan(mFee)+"="+Util.peasToMoneyYuan(money-mFee)+"元");
                pay_type=7;
                tv_yue.setBackgroundResource(R.drawable.guagua_check_true2);
                tv_zfb.setVisibility(View.GONE);
                tv_wx.setVisibility(View.GONE);
            }
            else
            {
                // Balance falls short, so the remainder is owed externally, e.g. money 100 and fee
                // 300 give mMoney 200. With money 0, mMoney equals mFee and the full fee is shown.
                mMoney=mFee-money;
                ll_zfb.setOnClickListener(new zfbClick());
                ll_wx.setOnClickListener(new wxClick());

                if (money>0)
                {
                    tv_price.setText("余额抵扣:"+Util.peasToMoneyYuan(money)+"元,还需支付:"+Util.peasToMoneyYuan(mMoney));
                    tv_yue_money.setText("余额抵扣:"+Util.peasToMoneyYuan(money));
                }
                else
                {
                    tv_yue_money.setText("0元");
                    tv_price.setText("支付费用:"+Util.peasToMoneyYuan(mFee)+"元");
                }

                // The balance choice is hidden because it cannot cover the fee, so the default
                // switches to type 1.
                pay_type=1;
                tv_yue.setVisibility(View.GONE);
                tv_zfb.setBackgroundResource(R.drawable.guagua_check_true2);
                tv_wx.setBackgroundResource(R.drawable.guagua_check_false2);
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }


    private void initView()
    {
        // The extras must carry an int "fee"; Bundle.getInt returns 0 when the key is absent.
        mFee=getIntent().getExtras().getInt("fee");
        String title=getIntent().getExtras().getString("title");
        mParam=getIntent().getExtras().getString("param");
        //退出按钮
        Button but_back=this.findViewById(R.id.back);
        but_back.setOnClickListener(new quitClick());

        //初始化组件
        TextView tv_user_name =this.findViewById(R.id.tv_user_name);
        TextView tv_user_id =this.findViewById(R.id.tv_user_id);
        TextView tv_price=this.findViewById(R.id.tv_price);
        TextView tv_game=this.findViewById(R.id.tv_game);

        Button but_pay=this.findViewById(R.id.but_pay);
        Button but_qr=this.findViewById(R.id.but_qr);

        //赋值
        tv_user_name.setText("您的用户名:"+login_save.getUsername(this));
        tv_user_id.setText("您的用户ID:"+login_save.getID(this));
        // Shows the full fee until the wallet reply arrives and initMoney replaces this text.
        tv_price.setText("支付费用:"+ Util.peasToMoneyYuan(mFee)+"元");
        tv_game.setText("发布标题:"+title);

        but_pay.setOnClickListener(new payClick());
        but_qr.setOnClickListener(new qrClick());

        //获得余额
        new Thread(new getThread()).start();
    }



    private class getThread extends Thread {
        public void run()
        {
            String userID=""+ login_save.getID(pay_custom.this);
            guagua g=new guagua();

            // Blocking call for the wallet JSON; its reply, error or not, is sent to mHandler as
            // what 1.
            String json=g.getCustomWallet(userID);

            mHandler.sendMessage(mHandler.obtainMessage(1,json));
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


    /**
     * 退出按键
     */
    class quitClick implements View.OnClickListener {

        @Override
        public void onClick(View arg0)
        {
            pay_custom.this.finish();
        }

    }

    /**
     * 扫码支付按键
     */
    class qrClick implements View.OnClickListener {

        @Override
        public void onClick(View arg0)
        {
            // Scan payment applies only to the external choices 1 and 2. When the balance covers
            // the fee, pay_type is 7 and this shows an unknown-method toast instead.
            if (pay_type==1||pay_type==2)
            {
                pay_custom.this.finish();

                Intent intent=new Intent(pay_custom.this,PayDemoActivity.class);
                intent.putExtra("goods","custom");
                // The scan flow always sends type 4, whatever external choice was selected, with
                // the remaining amount mMoney as the fee.
                intent.putExtra("type","4");
                intent.putExtra("param",mParam);
                intent.putExtra("fee",""+mMoney);
                startActivity(intent);
            }
            else
                Util.toastMsg("未知的支付方式!",-3000);

        }

    }

    /**
     * 立即支付按键
     */
    class payClick implements View.OnClickListener {

        @Override
        public void onClick(View arg0)
        {
            // Also accepts balance payment; for type 7 after a covering balance, the fee sent is
            // 0.
            if (pay_type==1||pay_type==2||pay_type==7)
            {
                // finish() only marks this screen to close, so the payment Intent below still
                // starts and this screen is not kept behind it.
                pay_custom.this.finish();

                Intent intent=new Intent(pay_custom.this,PayDemoActivity.class);
                intent.putExtra("goods","custom");
                intent.putExtra("type",""+pay_type);
                intent.putExtra("param",mParam);
                intent.putExtra("fee",""+mMoney);
                startActivity(intent);
            }
            else
                Util.toastMsg("未知的支付方式!",-3000);
        }

    }

    /**
     * 支付宝按键
     */
    class zfbClick implements View.OnClickListener {
        @Override
        public void onClick(View arg0)
        {
            // Attached only when the balance falls short; it marks type 1 and updates all three
            // check marks so exactly one shows as selected.
            pay_type=1;
            View tv_zfb=pay_custom.this.findViewById(R.id.tv_zfb);
            View tv_wx=pay_custom.this.findViewById(R.id.tv_wx);
            View tv_yue=pay_custom.this.findViewById(R.id.tv_yue);
            tv_zfb.setBackgroundResource(R.drawable.guagua_check_true2);
            tv_wx.setBackgroundResource(R.drawable.guagua_check_false2);
            tv_yue.setBackgroundResource(R.drawable.guagua_check_false2);
        }
    }

    /**
     * 微信按键
     */
    class wxClick implements View.OnClickListener {
        @Override
        public void onClick(View arg0)
        {
            pay_type=2;
            View tv_zfb=pay_custom.this.findViewById(R.id.tv_zfb);
            View tv_wx=pay_custom.this.findViewById(R.id.tv_wx);
            View tv_yue=pay_custom.this.findViewById(R.id.tv_yue);
            tv_zfb.setBackgroundResource(R.drawable.guagua_check_false2);
            tv_wx.setBackgroundResource(R.drawable.guagua_check_true2);
            tv_yue.setBackgroundResource(R.drawable.guagua_check_false2);
        }
    }

    /**
     * 余额按键
     */
    class yueClick implements View.OnClickListener {
        @Override
        public void onClick(View arg0)
        {
            // Attached only when the balance covers the fee, in initMoney's first branch.
            pay_type=7;
            View tv_zfb=pay_custom.this.findViewById(R.id.tv_zfb);
            View tv_wx=pay_custom.this.findViewById(R.id.tv_wx);
            View tv_yue=pay_custom.this.findViewById(R.id.tv_yue);
            tv_zfb.setBackgroundResource(R.drawable.guagua_check_false2);
            tv_wx.setBackgroundResource(R.drawable.guagua_check_false2);
            tv_yue.setBackgroundResource(R.drawable.guagua_check_true2);
        }
    }



    //处理余额查询结果
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        // The handler is created on the UI thread as an instance field, so initMoney's view
        // changes run there.
        @Override
        public void handleMessage(Message msg){
            if (msg.what == 1)
            {
                String str=(String) msg.obj;
                // A reply starting with the error prefix is only toasted; the screen keeps the
                // full-fee text and the default pay_type 7.
                if (str.startsWith("错误")==true)
                {
                    Util.toastMsg(str,-3000);
                    return;
                }
                else
                {
                    initMoney(str);
                }
            }
        }
    };


}
