/*
 * Fetches the peas count for a user with guagua.getPeasNum on a new thread and posts the reply
 * string to the caller's Handler, with the caller's msgArg1 as arg1.
 */
package com.zaldetec.kaifaban.activity.login;

import android.os.Handler;
import android.os.Message;

import com.zaldetec.kaifaban.guagua.guagua;

/**
 * 获取豆数, 结果通过Handler返回
 */
public class update_peas {
    static int mUid;
    static Handler mHandler;
    static int mMsgArg1;
    /**
     * The arguments go into static fields that the thread reads when it runs, so a second call can
     * replace them before an earlier thread reads them.
     */
    public static void get_peas(int uid,Handler handler,int msgArg1){
        mHandler = handler;
        mMsgArg1 = msgArg1;
        mUid = uid;
        get_thread myMyThread = new get_thread();
        myMyThread.start();
    }
    static class get_thread extends Thread{
        @Override
        public void run() {
            guagua mGua = new guagua();
            String backStr = mGua.getPeasNum(mUid);
            Message msg = mHandler.obtainMessage();
            msg.arg1 = mMsgArg1;
            msg.obj = backStr;
            mHandler.sendMessage(msg);
        }
    }
}
