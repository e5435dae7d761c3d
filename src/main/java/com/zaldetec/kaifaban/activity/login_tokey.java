package com.zaldetec.kaifaban.activity;

import android.content.Context;
import android.os.Message;

import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.guagua;

/**
 * Logs in with the saved token on a worker thread. is_login makes a call return early while a
 * login is running.
 */
public class login_tokey {
    private static boolean is_login=false;
    public static main_acitvity_my my_view=null;
    public static void login(Context m_Context,int sleep){
        if(is_login==true){
            return;
        }

        Thread login_thread=new Thread(new login_thread(m_Context,sleep));
        login_thread.start();

    }

    static class login_thread extends Thread {
        Context mContext;
        int mSleep;
        login_thread(Context m_Context,int sleep){
            mContext=m_Context;
            mSleep=sleep;
        }
        public void run() {
            is_login=true;
            // Only delays from 1 to 99999 ms are slept; 0 or anything out of range means no wait.
            if(mSleep>0 && mSleep<100000){
                try {
                    Thread.sleep(mSleep);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            guagua mGuagua = new guagua();
            //---普通登陆---
            String tokey = login_save.getTokey(mContext);
            String fh = mGuagua.loginTokey(tokey);
            System.out.println("-----------fh="+fh);
            // A null or empty reply is a network failure, so the saved login stays. ERR-2 to ERR-5
            // clear it, other ERR replies keep it, and any other reply is saved as the login data.
            if (fh != null && !fh.equals("")) {
                if (fh!=null&&fh.startsWith("ERR")) {
                    if (fh.equals("ERR-2") || fh.equals("ERR-3") || fh.equals("ERR-4")||fh.equals("ERR-5")) {
                        login_save.quitLogin(mContext);
                    }
                } else {
                    login_save.saveLoginMsg(mContext, fh);
                }
            }else{
                // 网络错误就不要退出，可以获取缓存的登陆信息
                if (fh != null && (fh.equals("ERR-2") || fh.equals("ERR-3") || fh.equals("ERR-4")||fh.equals("ERR-5"))) {
                    login_save.quitLogin(mContext);
                }
            }
            //---普通登陆---

            if(my_view!=null){
                Message msg = my_view.msgHandler.obtainMessage();
                msg.arg1 = 3;
                my_view.msgHandler.sendMessage(msg);
            }
            is_login=false;

        }
    }
}
