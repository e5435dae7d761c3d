/*
 * Shows a queue-wait dialog and, on a background thread, keeps trying to start the script until it
 * is running, the dialog is closed, or the wait counter is zeroed. messageBox either rewrites the
 * text of an already open dialog with a new queue count, or creates the dialog and starts the
 * worker thread. The worker adds one to mLineUpTime each second and posts arg1=1 messages to
 * msgHandler, which adds the elapsed time from getTimes to the dialog text. quitLineUp and both
 * button listeners do the same reset (time to 0, cancel dialog, null the field), and the worker
 * watches those fields to stop.
 */
package com.zaldetec.kaifaban.guagua.floating.Interface;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaldetec.kaifaban.activity.pay.pay_peas;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myEventClick;

/**
 * 排队运行
 */
public class lineUpRun {

    /**
     * Null means no queue dialog is shown; the worker and the handler both stop updating when it
     * is null.
     */
    static AlertDialog mDialog;
    /**
     * Number of people ahead; the dialog shows it both as a count and as the estimated minutes.
     */
    static int mLineUpNum;
    /**
     * Seconds waited so far; a value of 0 set from another thread acts as the stop signal for the
     * worker.
     */
    static int mLineUpTime;

    /**
     * Does nothing when no dialog is open.
     */
    public static void quitLineUp(){
        if(mDialog != null) {
            mLineUpTime = 0;
            mDialog.cancel();
            mDialog = null;
        }
    }
    //刷新排队提示框的已排队时间
    final static Handler msgHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if(msg.arg1 == 1)
            {
                if(mDialog != null) {
                    // Skips the refresh once the wait has been reset to 0, so a late message
                    // cannot rewrite a cancelled dialog.
                    if (mLineUpTime>0) {
                        String times = getTimes();
                        mDialog.setMessage("当前脚本运行人数过多,需要排队运行\n你前面还有" + mLineUpNum + "人在排队\n大约需要等待:" + mLineUpNum + "分钟\n充值VIP后,免排队等待!\n已排队:" + times);
                    }
                }
            }
        }
    };
    /**
     * Picks a unit by size, e.g. 3725 gives 3725/3600=1 hour, 3725%3600/60=2 minutes, 3725%60=5
     * seconds.
     */
    static String getTimes(){
        if(mLineUpTime < 60){return mLineUpTime+"秒";}
        else if(mLineUpTime < 3600){return mLineUpTime/60+"分:"+mLineUpTime%60+"秒";}
        else{
            return mLineUpTime/3600+"小时:"+mLineUpTime%3600/60+"分:"+mLineUpTime%60+"秒";
        }

    }
    public static void messageBox(Context context,int mLineUpNum) {

        lineUpRun.mLineUpNum = mLineUpNum;
        // A repeat call while queued only refreshes the text, so no second dialog or worker is
        // started.
        if(mDialog != null) {
            mDialog.setMessage("当前脚本运行人数过多,需要排队运行\n你前面还有" + lineUpRun.mLineUpNum + "人在排队\n大约需要等待:" + lineUpRun.mLineUpNum + "分钟\n充值VIP后,免排队等待!");
            return;
        }
        mDialog = messageBox.YesNo(context,  "脚本运行排队", "当前脚本运行人数过多,需要排队运行\n你前面还有"+lineUpRun.mLineUpNum+"人在排队\n大约需要等待:"+lineUpRun.mLineUpNum+"分钟\n充值VIP后,免排队等待!","充值VIP", new vipPayClick() , "取消排队", new quitClick());

        new Thread(new runScriptThread()).start();
    }
    //============================================

    /** 点击"取消排队" */
    private static class quitClick implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which){
            lineUpRun.mLineUpTime = 0;
            mDialog.cancel();
            mDialog = null;
        }
    }
    /** 点击"充值VIP" */
    private static class vipPayClick implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which){
            Intent intent = new Intent(Ones.context, pay_peas.class);
            // 如果在Activity外使用startActivity，需要此代码,在Activity里使用可省
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Ones.context.startActivity(intent);
            lineUpRun.mLineUpTime = 0;
            mDialog.cancel();
            mDialog = null;
        }
    }

    //运行脚本
    private static final  class runScriptThread extends Thread
    {
        public void run()
        {
            try {
                // The first 20 one-second ticks only wait and refresh the text, before the first
                // start attempt.
                for (int i = 0; i < 20; i++) {
                    lineUpRun.mLineUpTime++;
                    sleep(1000);//每次执行循环间隔时间
                    if (mDialog == null) break;
                    if (myEventClick.mRunState) break;
                    // The counter was just incremented, so 0 here means a cancel zeroed it during
                    // the sleep.
                    if (lineUpRun.mLineUpTime == 0) break;
                    Message handlerMsg = msgHandler.obtainMessage();
                    handlerMsg.arg1 = 1;
                    msgHandler.sendMessage(handlerMsg);
                }
                // Each pass calls runScript and then waits up to 20 seconds; the loop ends once
                // mRunState turns true or the user leaves the queue.
                while (myEventClick.mRunState == false && lineUpRun.mDialog != null && lineUpRun.mLineUpTime > 0) {
                    myEventClick.runScript();

                    for (int i = 0; i < 20; i++) {
                        lineUpRun.mLineUpTime++;
                        sleep(1000);//每次执行循环间隔时间
                        if (mDialog == null) break;
                        if (myEventClick.mRunState) break;
                        if (lineUpRun.mLineUpTime == 0) break;
                        Message handlerMsg = msgHandler.obtainMessage();
                        handlerMsg.arg1 = 1;
                        msgHandler.sendMessage(handlerMsg);
                    }
                }
                // Zeroes the counter on exit so pending handler messages no longer change the
                // dialog.
                lineUpRun.mLineUpTime = 0;
            }catch (InterruptedException ie){ie.printStackTrace();}
        }
    }
}
