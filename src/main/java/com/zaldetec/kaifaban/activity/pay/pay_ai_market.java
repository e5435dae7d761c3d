/*
 * Shows a payment screen for an AI market item. It reads the fee, lunNum, dataName, model, pid and
 * mid extras, shows them together with the logged-in user, and counts the .jpg files in the
 * dataset folder that matches the model. Both pay buttons go through gotoPay, which parses the
 * yuan amount and rejects anything under 5. Otherwise gotoPay closes this screen and opens
 * PayDemoActivity with goods "aiMarket", the payment type (1 from the regular button, 4 from the
 * QR button), the fee multiplied by 100, and mid.
 */
package com.zaldetec.kaifaban.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.alipay.PayDemoActivity;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

/*
支付
* */

public class pay_ai_market extends Activity {

    int pay_type =1; //1=支付宝 ,4=zfb-F2F

    String mFee = "";
    String mLunNum = "";
    String mDataName = "";
    String mType = "";
    String mImageNum = "";
    String mPid = "";
    String mMid = "";

    EditText et_phone;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ai_market);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        // The fee arrives as display text such as "12元"; gotoPay strips 元 before parsing it.
        mFee = intent.getExtras().getString("fee");
        mLunNum = intent.getExtras().getString("lunNum");
        mDataName = intent.getExtras().getString("dataName");
        mType = intent.getExtras().getString("model");
        mPid = intent.getExtras().getString("pid");
        mMid = intent.getExtras().getString("mid");
        System.out.println("--------pay_ai_training:"+mFee+","+mLunNum+","+mDataName);

        //退出键
        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new quitClick());

        TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        TextView tv_user_id = (TextView) findViewById(R.id.tv_user_id);
        TextView tv_data_name = (TextView) findViewById(R.id.tv_data_name);
        TextView tv_fee = (TextView) findViewById(R.id.tv_fee);
        TextView tv_lun = (TextView) findViewById(R.id.tv_lun);
        TextView tv_type = (TextView) findViewById(R.id.tv_type);
        et_phone = (EditText) findViewById(R.id.et_phone);
        View ll_zfb = findViewById(R.id.ll_zfb);
        View but_pay = findViewById(R.id.but_pay);
        View but_qr = findViewById(R.id.but_qr);

        tv_user_name.setText("您的用户名:" + login_save.getUsername(this));
        tv_user_id.setText("您的用户ID:" + login_save.getID(this));
        tv_data_name.setText("数据集名称:" + mDataName);
        String typeName = "";
        // Model "2" counts images under data/images and "1" under data/train; any other value
        // falls to the JPEGImages folder, all under <sdFilePath>/工程文件/AI数据集/<dataName>/data.
        if(mType.equals("2")){
            typeName = "YoloV26模型";
            mImageNum = "" + MyFileHoop.getFiles(Ones.sdFilePath + "/工程文件/AI数据集/" + mDataName + "/data/images", ".jpg").size();
        }else if(mType.equals("1")){
            typeName = "YOLO模型";
            mImageNum = "" + MyFileHoop.getFiles(Ones.sdFilePath + "/工程文件/AI数据集/" + mDataName + "/data/train", ".jpg").size();
        }else{
            typeName = "SSD模型";
            mImageNum = "" + MyFileHoop.getFiles(Ones.sdFilePath + "/工程文件/AI数据集/" + mDataName + "/data/JPEGImages", ".jpg").size();
        }

        tv_type.setText("训练模型:" + typeName);
        tv_fee.setText("所需费用:" + mFee);
        tv_lun.setText("训练轮数:" + mLunNum);

        ll_zfb.setOnClickListener(new zfbClick());
        but_pay.setOnClickListener(new payClick());
        but_qr.setOnClickListener(new qrClick());

    }

    class quitClick implements View.OnClickListener {
        public void onClick(View v) {
            pay_ai_market.this.finish();
        }
    }

    class zfbClick implements View.OnClickListener {
        public void onClick(View v) {
            // Only the Alipay row has a handler here; it marks tv_zfb checked and clears tv_yue.
            pay_type = 1;
            View tv_zfb = findViewById(R.id.tv_zfb);
            View tv_yue = findViewById(R.id.tv_yue);
            tv_zfb.setBackgroundResource(R.drawable.guagua_check_true2);
            tv_yue.setBackgroundResource(R.drawable.guagua_check_false2);
        }
    }

    void gotoPay(int pay_type){
        // "12元" parses to 12, which passes the check and is sent as "1200"; "3元" gives 3 and only
        // raises the toast. Text holding anything besides digits and 元 makes parseInt throw
        // NumberFormatException.
        int m = Integer.parseInt(mFee.replace("元",""));
        if(m < 5){
            Util.toastMsg("价格不能低于5元!",-3000);
        }else {
            // Finishing before starting the next screen keeps this one off the back stack.
            finish();
            Intent intent = new Intent(pay_ai_market.this, PayDemoActivity.class);
            intent.putExtra("goods", "aiMarket");
            intent.putExtra("type", "" + pay_type);
            intent.putExtra("fee", ""+m*100);
            intent.putExtra("mid", mMid);
            startActivity(intent);
        }
    }

    class payClick implements View.OnClickListener {
        public void onClick(View v) {
            pay_type = 1;
            // gotoPay uses its argument, not the field, so the field and the argument are both set
            // to the same code.
            gotoPay(1);
        }
    }

    class qrClick implements View.OnClickListener {
        public void onClick(View v) {
            pay_type = 4;
            gotoPay(4);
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

}
