/*
 * Shows a payment screen for sharing an AI dataset. It displays the fee, lunNum and dataName
 * extras and takes a share id typed by the user. Either pay button records pay_type (1 or 4),
 * copies the share id, disables both buttons and starts uploadDataThread. That thread downloads
 * the dataset's .label file through myOss, calls guagua.getAiShare, uploads the local .share file,
 * deletes it, and sends message 1. handler then runs gotoPay on the main thread to open
 * PayDemoActivity with goods "aiShareId". Any step whose result starts with "错误" shows that text
 * as a toast and ends the chain.
 */
package com.zaldetec.kaifaban.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.alipay.PayDemoActivity;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.myOss;
import com.zaldetec.kaifaban.guagua.guagua;

public class pay_ai_share extends Activity {

    int pay_type =1; //1=支付宝 ,4=zfb-F2F

    String mFee = "";
    String mLunNum = "";
    String mDataName = "";
    String mShareId = "";
    String mPayNo = "";

    EditText et_share_id;

    /**
     * Message 1 is sent only after the upload succeeds; gotoPay then starts the next activity from
     * the main thread using the pay_type chosen by the button.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
                gotoPay(pay_type);
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ai_share);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        mFee = intent.getExtras().getString("fee");
        mLunNum = intent.getExtras().getString("lunNum");
        mDataName = intent.getExtras().getString("dataName");
        System.out.println("--------pay_ai_training:"+mFee+","+mLunNum+","+mDataName);

        //退出键
        View back = findViewById(R.id.back);
        back.setOnClickListener(new quitClick());

        TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        TextView tv_user_id = (TextView) findViewById(R.id.tv_user_id);
        TextView tv_data_name = (TextView) findViewById(R.id.tv_data_name);
        TextView tv_fee = (TextView) findViewById(R.id.tv_fee);
        TextView tv_lun = (TextView) findViewById(R.id.tv_lun);
        et_share_id = (EditText) findViewById(R.id.et_share_id);
        View ll_zfb = findViewById(R.id.ll_zfb);
        View but_pay = findViewById(R.id.but_pay);
        View but_qr = findViewById(R.id.but_qr);

        tv_user_name.setText("您的用户名:" + login_save.getUsername(this));
        tv_user_id.setText("您的用户ID:" + login_save.getID(this));
        tv_data_name.setText("数据集名称:" + mDataName);
        tv_fee.setText("所需费用:" + mFee);
        tv_lun.setText("训练轮数:" + mLunNum);

        ll_zfb.setOnClickListener(new zfbClick());
        but_pay.setOnClickListener(new payClick());
        but_qr.setOnClickListener(new qrClick());

    }

    class quitClick implements View.OnClickListener {
        public void onClick(View v) {
            pay_ai_share.this.finish();
        }
    }

    class zfbClick implements View.OnClickListener {
        public void onClick(View v) {
            pay_type = 1;
            View tv_zfb = findViewById(R.id.tv_zfb);
            View tv_yue = findViewById(R.id.tv_yue);
            tv_zfb.setBackgroundResource(R.drawable.guagua_check_true2);
            tv_yue.setBackgroundResource(R.drawable.guagua_check_false2);
        }
    }

    /**
     * Both strings are stripped of their unit, so lunNum "100轮" becomes "100" and fee "12元"
     * becomes "1200"; a fee with other characters makes parseInt throw.
     */
    void gotoPay(int pay_type){
            // Finishing first keeps this screen off the back stack once payment starts.
            finish();
            Intent intent = new Intent(pay_ai_share.this, PayDemoActivity.class);
            intent.putExtra("goods", "aiShareId");
            intent.putExtra("type", "" + pay_type);
            intent.putExtra("lun", mLunNum.replace("轮",""));
            intent.putExtra("fee", ""+Integer.parseInt(mFee.replace("元",""))*100);
            intent.putExtra("dataName", mDataName);
            intent.putExtra("shareId", mShareId);
            startActivity(intent);
    }

    class payClick implements View.OnClickListener {
        public void onClick(View v) {
            pay_type = 1;
            // The share id is read on the main thread before the worker starts, because the worker
            // passes mShareId to getAiShare.
            mShareId = et_share_id.getText().toString();

            View but_pay = findViewById(R.id.but_pay);
            View but_qr = findViewById(R.id.but_qr);
            // Both buttons are disabled so that a second tap cannot start another upload chain
            // while this one runs.
            but_pay.setEnabled(false);
            but_qr.setEnabled(false);

            new uploadDataThread().start();
        }
    }

    class qrClick implements View.OnClickListener {
        public void onClick(View v) {
            pay_type = 4;
            mShareId = et_share_id.getText().toString();

            View but_pay = findViewById(R.id.but_pay);
            View but_qr = findViewById(R.id.but_qr);
            but_pay.setEnabled(false);
            but_qr.setEnabled(false);

            new uploadDataThread().start();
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

    class uploadDataThread extends Thread{
        public void run(){
            Util.toastMsg("正在生成分享订单...",-3000);
            String username = Util.getLoginUserID();
            myOss moss = new myOss();

            // The local dataset folder must exist before the download below writes
            // <dataName>.label into it; the remote path is <userID>/ai/<mPayNo>.label.
            MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/AI数据集/"+mDataName);

                //下载 label文件
                String downResult = moss.fileDown(username+"/ai/"+mPayNo+".label", Ones.sdFilePath + "/工程文件/AI数据集/"+mDataName+"/"+mDataName+".label", null,-1);
            if(downResult.startsWith("错误")){
                Util.toastMsg(downResult,-3000);
            }else{
                //上传 share文件
                guagua gg = new guagua();
                // getAiShare receives the dataset name, the typed share id and mPayNo; a reply
                // starting with "错误" stops before anything is uploaded.
                String result = gg.getAiShare(mDataName, mShareId, mPayNo);
                if(result.startsWith("错误")){
                    Util.toastMsg(result , -3000);
                }else{
                    // The local <dataName>.share file is uploaded to <userID>/ai/<mPayNo>.share
                    // beside the downloaded label's remote path.
                    String upResult = moss.fileUpload(username+"/ai/"+mPayNo+".share", Ones.sdFilePath + "/工程文件/AI数据集/"+mDataName+"/"+mDataName+".share", null,-1);
                    if(upResult.startsWith("错误")){
                        Util.toastMsg(upResult,-3000);
                    }else {
                        // The local .share file is removed only after a successful upload, so a
                        // failed upload leaves it on disk.
                        MyFileHoop.delFile(Ones.sdFilePath + "/工程文件/AI数据集/"+mDataName+"/"+mDataName+".share");
                        // obtainMessage(1) sets what = 1, which is the only value the handler acts
                        // on.
                        handler.sendMessage(handler.obtainMessage(1));
                    }
                }
            }
        }
    }

}
