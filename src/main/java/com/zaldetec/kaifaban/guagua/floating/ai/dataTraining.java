/*
 * Shows the training dialog where the user picks a model type and starts training. The training
 * button reads the chosen type, then a background thread fetches that type's price list over HTTP
 * and asks FloatingAITraining.mLabel to build the dataset. The result returns to the UI thread
 * through msgHandler. On success the price lines become a radio list of round counts, and
 * confirming closes the floating AI windows and opens the payment activity with rounds, fee, type
 * and dataset name. mAiPrice, mAiPrices, mLunNum and mType are shared by the thread, the handler
 * and the dialog listeners.
 */
package com.zaldetec.kaifaban.guagua.floating.ai;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.pay.pay_ai_training;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.floating.FloatingAI;
import com.zaldetec.kaifaban.guagua.floating.FloatingAITraining;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.ftp.httpRead;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.uishow.myEventComboSelChange;

public class dataTraining {
    private AlertDialog mDialog = null;
    private View mListLayout = null;


    /**
     * Kept because the handler and payClick run after mDialog has been dismissed.
     */
    Context mContext = null;
    /**
     * Index into mAiPrices of the chosen entry.
     */
    private int mLunNum = 0;
    /**
     * Spinner position 0, 1 or 2; chooses the price file and is passed to generateDataset and the
     * payment activity.
     */
    private int mType = 0;

    /**
     * Raw price text, written by the worker thread and parsed in the handler.
     */
    private String mAiPrice = "";
    private String[] mAiPrices = null;

    public dataTraining()
    {
    }

    public void messageBox(Context context)
    {
        mContext = context;

        mListLayout = LayoutInflater.from(context).inflate(R.layout.guagua_ai_data_training, null);
        layout_corner.setCornerRadius(mListLayout, 5);
        mDialog = messageBox.layout_Null(context, mListLayout);

        mDialog.setCancelable(true);

        View but_offline = mListLayout.findViewById(R.id.but_quit);
        but_offline.setOnClickListener(new dataTraining.quitClick());

        View but_set = mListLayout.findViewById(R.id.but_set);
        View but_generate = mListLayout.findViewById(R.id.but_generate);
        View but_training = mListLayout.findViewById(R.id.but_training);
        but_set.setOnClickListener(new dataTraining.mySetClick());
        but_generate.setOnClickListener(new dataTraining.myGenerateClick());
        but_training.setOnClickListener(new dataTraining.myTrainingClick());

        //控件事件
        Spinner spinner_type = (Spinner) mListLayout.findViewById(R.id.sp_type);
        myAdapter adapter = new myAdapter(mContext, new String[]{"SSD模型","飞桨YOLO","[推荐]YoloV26"}); //配置
        spinner_type.setAdapter(adapter);

        // Position 2 is the recommended entry; setSelection reads the adapter's stored selection
        // so spinner and adapter agree.
        adapter.SetSelItem(2);
        spinner_type.setSelection(adapter.GetSelItem()); //初始为推荐模型
        spinner_type.setOnItemSelectedListener(new myEventComboSelChange(null));

        messageBox.setDialogSizeDb(mDialog,360,280);
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * dataTraining, which must have one. what 1 carries a configuration-generation result and what
     * 2 a training result; an empty string means success.
     */
    Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                String msg_info = (String)msg.obj;
                if(msg_info.length() > 0) {
                    messageBox.Yes(mContext, "一键玩提示", msg_info, "关闭", null);
                }
                else {
                    messageBox.Yes(mContext, "一键玩提示", "配置文件生成成功!", "关闭", null);
                }
            }
            else if(msg.what == 2){
                String msg_info = (String)msg.obj;
                if(msg_info.length() > 0) {
                    messageBox.Yes(mContext, "一键玩提示", msg_info, "关闭", null);
                }
                else {
                    //数据拼装成功后，给出收费框，提示付费
                    if( mAiPrice.length() < 1)
                    {
                        messageBox.Yes(mContext, "一键玩提示", "获取训练价格信息失败!", "关闭", null);
                        return;
                    }

                    System.out.println("mAiprice="+mAiPrice);

                    // CRLF is normalised before splitting; e.g. 10=2500 and 20=4500 become 10轮=25元
                    // and 20轮=45元. Integer division drops the remainder, so 2550 shows 25. Only
                    // lines splitting into exactly two parts fill their slot.
                    mAiPrice = mAiPrice.replace("\r\n","\n");
                    String[] prices = mAiPrice.split("\n");
                    if(prices.length > 0) {
                        System.out.println("mAiprice="+prices.length);
                        mAiPrices = new String[prices.length];
                        for(int i=0;i<prices.length;i++)
                        {
                            String[] price = prices[i].split("=");
                            if(price.length == 2)
                            {
                                mAiPrices[i] = price[0]+"轮="+Integer.parseInt(price[1])/100+"元";
                            }
                        }

                        // The second entry starts selected; lunNumClick updates mLunNum on each
                        // radio tap.
                        mLunNum = 1;
                        messageBox.raido_list_YesNo(mContext, "选择训练轮数", mAiPrices, mLunNum,
                                new lunNumClick(), "确定", new payClick(), "取消", null);
                    }
                    else{
                        messageBox.Yes(mContext, "一键玩提示", "获取训练价格信息格式出错!", "关闭", null);
                    }
                }
            }
        }
    };

    class mySetClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {

        }
    }

    class myGenerateClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            new generateThread().start();
        }

        class generateThread extends Thread {

            @Override
            public void run() {

            }
        }
    }

    class myTrainingClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Spinner spinner = (Spinner)mListLayout.findViewById(R.id.sp_type);
            myAdapter adapter = (myAdapter)spinner.getAdapter();
            // The type comes from the adapter's stored selection, not from the spinner's own
            // position.
            mType = adapter.GetSelItem();

            // The network read and dataset generation run off the UI thread; the dialog closes at
            // once and results appear later through mContext.
            new generateThread().start();

            mDialog.dismiss();
        }

        class generateThread extends Thread {
            @Override
            public void run() {
                if(mType == 1) {
                    mAiPrice = httpRead.readHttp("https://files.example/aiTrainingYoloPrice.txt");
                }
                else if(mType == 2) {
                    mAiPrice = httpRead.readHttp("https://files.example/aiTrainingYoloV26Price.txt");
                }
                else {
                    mAiPrice = httpRead.readHttp("https://files.example/aiTrainingPrice.txt");
                }
                String msg_info = FloatingAITraining.mLabel.generateDataset(mType);

                // Message 2 with the generator's message posts the result to msgHandler on its
                // thread.
                msgHandler.sendMessage(msgHandler.obtainMessage(2,msg_info));
            }
        }
    }

    private class payClick implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // A display entry such as 10轮=25元 splits into lunNum 10轮 and fee 25元 for the payment
            // activity.
            String[] onePrice = mAiPrices[mLunNum].split("=");
            if(onePrice.length == 2){
                Util.toastMsg("正在跳转支付页面...",-1000);

                FloatingShow.AiTrainingWindow.quit();
                FloatingShow.removeAiWindow(mContext);

                Intent toBuyAIIntent = new Intent(mContext, pay_ai_training.class);
                // Needed because mContext may not be an Activity, and starting an activity from
                // such a context requires a new task.
                toBuyAIIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                toBuyAIIntent.putExtra("lunNum", onePrice[0]);
                toBuyAIIntent.putExtra("fee", onePrice[1]);
                toBuyAIIntent.putExtra("type", ""+mType);
                toBuyAIIntent.putExtra("dataName", FloatingAI.mDatasName);
                mContext.startActivity(toBuyAIIntent);
            }
            else{
                messageBox.Yes(mContext,"一键玩提示","价格格式错误!","确定",null);
            }
        }
    };

    private class lunNumClick implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // i is the index of the tapped radio item.
            mLunNum = i;
        }
    };

    class quitClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            mDialog.dismiss();
        }
    }
}
