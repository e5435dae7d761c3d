/*
 * Lets the owner of a trained model publish it to the market with a price and description, or
 * withdraw it when it is already published. initView reads fee, lunNum, dataName and pid from the
 * extras and starts getData, which asks the server for the current release state; on success
 * initData fills the form and labels the button from mState. releaseClick checks the price and
 * text, URL-encodes the text and starts releaseThread, which sends the opposite of mState to
 * guagua.aiRelease. Both threads make the network call off the UI thread and report back through
 * runOnUiThread into tv_tip.
 */
package com.zaldetec.kaifaban.activity.ai;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ai_market_release extends Activity {
    /**
     * The tip panel stays visible while loading and while releasing; it is hidden only after the
     * state fetch succeeds.
     */
    View ll_tip;
    TextView tv_tip;

    EditText et_release_text;
    EditText et_fee;

    int pay_type = 1;
    String mFee = "";
    String mLunNum = "";
    String mDataName = "";
    /**
     * Read with getInt, so a missing "pid" extra gives 0; it is sent to the server as a decimal
     * string.
     */
    int mPid = 0;
    /**
     * A value of 1 labels the button for withdrawing and makes releaseThread send 0; any other
     * value labels it for publishing and sends 1.
     */
    int mState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ai_release);

        initView();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new quitClick());
        ll_tip = findViewById(R.id.ll_tip);
        ll_tip.setVisibility(View.VISIBLE);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        et_release_text = (EditText) findViewById(R.id.et_release_text);
        et_fee = (EditText) findViewById(R.id.et_fee);

        mFee = getIntent().getExtras().getString("fee");
        mLunNum = getIntent().getExtras().getString("lunNum");
        mDataName = getIntent().getExtras().getString("dataName");
        mPid = getIntent().getExtras().getInt("pid");
        getData getdata = new getData();
        getdata.start();
    }

    private void initData(String result) {
        String beizhu="";
        String fee="";
        // Reset before parsing, so a reply with no "state" key counts as not published.
        mState=0;
        // A parse or decode failure is only logged; whatever was read before it is kept and the
        // rest keeps the defaults of empty note, empty fee and state 0.
        try {
            JSONObject jsonObject = new JSONObject(result);
            if(!jsonObject.isNull("state"))
            {
               mState= jsonObject.getInt("state");
            }
            if(!jsonObject.isNull("note"))
                beizhu=URLDecoder.decode(jsonObject.getString("note"),"utf-8");
            if(!jsonObject.isNull("fee"))
                fee=jsonObject.getString("fee");
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The "model" string extra must be present; "1" and "2" pick the two named labels and
        // anything else keeps the SSD label.
        String model = getIntent().getExtras().getString("model");
        String modelName ="SSD模型";
        if (model.equals("1"))
            modelName = "YOLO模型";
        else if (model.equals("2"))
            modelName = "YoloV26模型";

        System.out.println("--------pay_ai_training:" + mFee + "," + mLunNum + "," + mDataName);
        TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        TextView tv_user_id = (TextView) findViewById(R.id.tv_user_id);
        TextView tv_data_name = (TextView) findViewById(R.id.tv_data_name);
        TextView tv_model = (TextView) findViewById(R.id.tv_model);
        TextView tv_lun = (TextView) findViewById(R.id.tv_lun);
        Button but_release = (Button) findViewById(R.id.but_release);


        tv_user_name.setText("您的用户名:" + login_save.getUsername(this));
        tv_user_id.setText("您的用户ID:" + login_save.getID(this));
        tv_data_name.setText("数据集名称:" + mDataName);
        tv_model.setText("模型类型:" + modelName);
        tv_lun.setText("训练轮数:" + mLunNum);
        et_release_text.setText(beizhu);
        // An empty fee from the server leaves the price box as the layout set it.
        if(fee.length()>0)
            et_fee.setText(fee);
        if(mState==1){
            but_release.setText("下架");
        }
        else{
            but_release.setText("发布");
        }

        but_release.setOnClickListener(new releaseClick());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // 关闭当前activity
    class quitClick implements View.OnClickListener {
        public void onClick(View v) {
            finish();
        }
    }

    class releaseClick implements View.OnClickListener {
        /**
         * Kept as fields of the listener so releaseThread reads the values checked by this click.
         */
        String releaseText = "";
        int fee = 0;

        public void onClick(View v) {
            pay_type = 1;
            releaseText=et_release_text.getText().toString();
            String src_fee=et_fee.getText().toString();
            // The digit check rejects signs and spaces; parseInt then catches digit strings too
            // large for an int, such as eleven nines.
            if (!Util.isAllNum(src_fee)) {
                Util.toastMsg("收费价格格式错误!");
                return;
            }
            try {
                fee=Integer.parseInt(src_fee);
            } catch (NumberFormatException e) {
                Util.toastMsg("收费价格格式错误!");
                return;
            }
            // Both bounds are inclusive: 5 and 9999 pass, 4 and 10000 are rejected.
            if(fee<5||fee>9999) {
                Util.toastMsg("收费价格必须是5~9999之间!");
                return;
            }
            // Length counts UTF-16 characters of the raw text, so 2 and 200 characters are
            // accepted; encoding happens afterwards, so the longer encoded form is not limited
            // here.
            if (releaseText.length()<2||releaseText.length()>200){
                Util.toastMsg("数据集介绍必须大于2个字且小于200字!");
                return;
            }
            try {
                releaseText = URLEncoder.encode(releaseText,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            ll_tip.setVisibility(View.VISIBLE);
            tv_tip.setText("正在发布中...");

            releaseThread rlsThread = new releaseThread();
            rlsThread.start();
        }

        // 发布或下架,完成后显示结果
        class releaseThread extends Thread {

            @Override
            public void run() {

                final guagua mGuagua = new guagua();

                // Sends the opposite of the current state: mState 1 becomes 0 (withdraw), any
                // other value becomes 1 (publish).
                int state=1;
                if(mState==1)
                    state=0;

                final String result=mGuagua.aiRelease(Util.getLoginUserID(),
                        ""+mPid,""+fee,releaseText,""+state);

                // The result is shown through runOnUiThread because this code runs on the worker
                // thread and views may only be changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result.startsWith("错误")) {
                            tv_tip.setText(result);
                        }else{
                            // The success text follows the action that was sent: mState 1 meant a
                            // withdraw, otherwise a publish.
                            if(mState==1)
                                tv_tip.setText("下架成功!");
                            else
                                tv_tip.setText("发布成功!");
                        }
                    }
                });
            }
        }
    }

    class getData extends Thread {

        @Override
        public void run() {

            final guagua mGuagua = new guagua();

            // Uses the logged-in user's ID from Util and the pid extra as a string; the reply is
            // expected to be a JSON object or a text starting with "错误".
            final String result=mGuagua.getAiReleaseState(Util.getLoginUserID(),""+mPid);

            System.out.println("==========getAiReleaseState:"+result);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On an error reply the tip keeps the server text and initData never runs, so
                    // the form stays empty and the button gets no listener.
                    if (result.startsWith("错误")) {
                        tv_tip.setText(result);
                    }else{
                        ll_tip.setVisibility(View.GONE);
                        initData(result);
                    }
                }
            });




        }
    }

}
