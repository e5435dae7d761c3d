/*
 * Collects the details of an AI training order from the launching Intent and shows them with the
 * user's saved name, ID and phone. It then uploads the dataset archive before opening the payment
 * screen. Either pay button records the chosen payment type, disables both buttons and starts
 * uploadDataThread. That thread reports back through handler, which calls gotoPay on success and
 * re-enables the buttons on failure. pay_type and mPhone are set by the click listeners before the
 * upload thread starts, and gotoPay reads them afterwards.
 */
package com.zaldetec.kaifaban.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zaldetec.kaifaban.guagua.ftp.myOss;

public class pay_ai_training extends Activity {

    /**
     * Editable phone field; its text at click time replaces the saved phone in mPhone.
     */
    EditText et_phone;
    String mFee="";
    String mLunNum="";
    String mDataName="";
    String mPhone="";
    String mType="";
    /**
     * Count of .jpg files in the dataset's image folder, kept as a string because it is passed on
     * as an Intent string extra.
     */
    String mImageNum="";
    //支付方式 1:支付宝 4:扫码
    int pay_type=1;

    //处理上传结果
    Handler handler = new Handler() {
        // The handler is created on the UI thread during construction, so this runs there and may
        // touch views; uploadDataThread only posts what codes 1 (upload done) and 2 (upload
        // failed).
        public void handleMessage(Message msg) {
            //上传成功,去支付
            if (msg.what == 1) {
                gotoPay(pay_type);

            }
            //上传失败,恢复按钮
            else if (msg.what ==2) {
                // Both buttons were disabled by the click that started the upload, so re-enabling
                // them here lets the user retry after a failure. The success path needs no
                // re-enable because gotoPay finishes this screen.
                View but_pay = pay_ai_training.this.findViewById(R.id.but_pay);
                View but_qr = pay_ai_training.this.findViewById(R.id.but_qr);
                but_pay.setEnabled(true);but_qr.setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ai_training);
        initView();
    }

    private void initView()
    {
        // The Intent must carry extras with a non-null "type", since mType.equals is called below;
        // fee and lunNum are expected with unit suffixes that gotoPay strips.
        mFee=getIntent().getExtras().getString("fee");
        mLunNum=getIntent().getExtras().getString("lunNum");
        mDataName=getIntent().getExtras().getString("dataName");
        mType=getIntent().getExtras().getString("type");
        System.out.println("--------pay_ai_training:"+mFee+","+mLunNum+","+mDataName);

        //退出按钮
        Button but_back=this.findViewById(R.id.back);
        but_back.setOnClickListener(new quitClick());

        //初始化组件
        TextView tv_user_name =this.findViewById(R.id.tv_user_name);
        TextView tv_user_id =this.findViewById(R.id.tv_user_id);
        TextView tv_data_name =this.findViewById(R.id.tv_data_name);
        TextView tv_fee =this.findViewById(R.id.tv_fee);
        TextView tv_lun =this.findViewById(R.id.tv_lun);
        TextView tv_type =this.findViewById(R.id.tv_type);
        et_phone=this.findViewById(R.id.et_phone);

        View ll_zfb = this.findViewById(R.id.ll_zfb);
        View but_pay=this.findViewById(R.id.but_pay);
        View but_qr=this.findViewById(R.id.but_qr);


        //赋值
        tv_user_name.setText("您的用户名:"+login_save.getUsername(this));
        tv_user_id.setText("您的用户ID:"+login_save.getID(this));
        tv_data_name.setText("数据集名称:"+mDataName);

        // The model type picks which subfolder of the dataset is counted: "2" counts data/images,
        // "1" counts data/train and any other value counts data/JPEGImages.
        if (mType.equals("2") == true) {
            mImageNum=""+ MyFileHoop.getFiles(Ones.sdFilePath+"/工程文件/AI数据集/"+mDataName+"/data/images",".jpg").size();
            tv_type.setText("训练模型:YoloV26模型");
        }
        else if (mType.equals("1") == true)
        {
            mImageNum=""+ MyFileHoop.getFiles(Ones.sdFilePath+"/工程文件/AI数据集/"+mDataName+"/data/train",".jpg").size();
            tv_type.setText("训练模型:YOLO模型");
        }
        else {
            mImageNum=""+ MyFileHoop.getFiles(Ones.sdFilePath+"/工程文件/AI数据集/"+mDataName+"/data/JPEGImages",".jpg").size();
            tv_type.setText("训练模型:SSD模型");
        }

        tv_fee.setText("所需费用:"+mFee);
        tv_lun.setText("训练轮数:"+mLunNum);

        // Pre-fills the phone from the saved login; the user may edit it before paying.
        mPhone=login_save.getPhoneNum(this);
        et_phone.setText(mPhone);

        ll_zfb.setOnClickListener(new zfbClick());
        but_pay.setOnClickListener(new payClick());
        but_qr.setOnClickListener(new qrClick());
    }

    /**
     * 跳转支付
     */
    void gotoPay(int type)
    {
        // finish() only marks this screen to close, so the Intent below is still built and
        // started, and this screen is not left behind on the back stack.
        finish();

        Intent intent=new Intent(pay_ai_training.this,PayDemoActivity.class);
        intent.putExtra("goods","aiTraining");
        intent.putExtra("type",""+type);
        // Strips the round unit suffix so only the number is passed, e.g. "100轮" becomes "100".
        intent.putExtra("lun",mLunNum.replace("轮",""));
        // Converts the fee from whole units to hundredths: "30元" gives 30, times 100, sent as
        // "3000". mFee must reduce to an integer once the suffix is removed, or parseInt throws
        // NumberFormatException.
        intent.putExtra("fee",""+Integer.parseInt(mFee.replace("元",""))*100);
        intent.putExtra("dataName",mDataName);
        intent.putExtra("model",mType);
        intent.putExtra("phone",mPhone);
        intent.putExtra("imageNum",mImageNum);
        startActivity(intent);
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
            pay_ai_training.this.finish();
        }

    }

    /**
     * 扫码支付按键
     */
    class qrClick implements View.OnClickListener {

        @Override
        public void onClick(View arg0)
        {
            // Type 4 selects scan-code payment; the phone is read now, so later edits are ignored.
            pay_type=4;
            mPhone=et_phone.getText().toString();

            View but_pay=pay_ai_training.this.findViewById(R.id.but_pay);
            View but_qr=pay_ai_training.this.findViewById(R.id.but_qr);
            // Disabling both buttons keeps a second tap from starting a parallel upload while this
            // one runs.
            but_pay.setEnabled(false);but_qr.setEnabled(false);

            new uploadDataThread().start();
        }

    }

    /**
     * 立即支付按键
     */
    class payClick implements View.OnClickListener {

        @Override
        public void onClick(View arg0)
        {
            // Type 1 is the default payment, the same value zfbClick selects.
            pay_type=1;
            mPhone=et_phone.getText().toString();

            View but_pay=pay_ai_training.this.findViewById(R.id.but_pay);
            View but_qr=pay_ai_training.this.findViewById(R.id.but_qr);
            but_pay.setEnabled(false);but_qr.setEnabled(false);

            //上传数据集
            new uploadDataThread().start();
        }

    }

    /**
     * 上传数据线程
     */
    class uploadDataThread extends Thread{
        /**
         * Runs off the UI thread because the upload blocks; it reports back only through handler,
         * never by touching views directly.
         */
        public void run(){
            //上传数据集
            Util.toastMsg("正在上传数据集...", -3000);
            String userID= Util.getLoginUserID();

            myOss oss=new myOss();
            String dst=Ones.sdFilePath+"/工程文件/AI数据集/"+mDataName+"/";

            // Uploads the local data.zip from the dataset folder to a remote key built from the
            // user ID and dataset name, e.g. user 12 and dataset "cat" give "/12/ai/cat.zip".
            String result= oss.fileUpload("/" + userID + "/ai/" + mDataName+".zip",dst+"/data.zip",null,-1);
            // The upload counts as failed only when its result begins with the error prefix; any
            // other string counts as success and leads to payment.
            if (result.startsWith("错误") == true)
            {
                Util.toastMsg(result, -8000);
                handler.sendMessage(handler.obtainMessage(2));
            }
            else
            {
                handler.sendMessage(handler.obtainMessage(1));
            }
        }
    }

    /**
     * 支付宝按键
     */
    class zfbClick implements View.OnClickListener {
        @Override
        public void onClick(View arg0)
        {
            // Only marks the payment choice; the upload and the payment start from the pay
            // buttons.
            pay_type=1;
            View tv_zfb=pay_ai_training.this.findViewById(R.id.tv_zfb);
            View tv_yue=pay_ai_training.this.findViewById(R.id.tv_yue);
            tv_zfb.setBackgroundResource(R.drawable.guagua_check_true2);
            tv_yue.setBackgroundResource(R.drawable.guagua_check_false2);
        }
    }

}
