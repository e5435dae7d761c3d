/*
 * Downloads a user's portrait by FTP on a background thread and tells a caller's Handler when it
 * arrives. The static method only starts a down_thread. That thread builds the remote folder from
 * the user id and splits the local path into folder and file name. It then calls
 * ftpUpDown.downFile on port 21 with the address and login held in Ones, and only a successful
 * download produces a Message.
 */
package com.zaldetec.kaifaban.activity.script.game;

import android.os.Handler;
import android.os.Message;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;

public class down_portrait {


    /*
    1个参数，本地保存路径
    2个参数，控件位置。
    3个参数，用户id
    4个参数，下载成功后通知的Handler
    5个参数，消息的arg1
    */
    public static void down_portrait(String localFilePath,int index,int uid,android.os.Handler callback,int arg1){
        down_thread thread=new down_thread ( localFilePath,index,uid,callback,arg1);
        thread.start();
    }

    //下载头像-子线程
    static class down_thread extends Thread {
        android.os.Handler mHandler;
        String mPath;
        int mIndex;
        int mMsgArg1;
        int mUid;

        down_thread(String path,int index,int uid,android.os.Handler callback,int arg1) {
            mPath = path;
            mIndex=index;
            mHandler=callback;
            mMsgArg1 =arg1;
            mUid=uid;
        }

        public void run() {
            // Uid 57 gives remote folder /57/sys/, and the fixed file portrait.jpg is fetched from
            // it.
            String ftpFolder="/"+mUid+"/sys/";
            String ftp_file="portrait.jpg";
            String localPath= MyFileHoop. filePathToFolderPath (mPath);
            String fileName=MyFileHoop. filePathToFileName (mPath);

            ftpUpDown ftpGame=new ftpUpDown();
            boolean bDown=ftpGame.downFile(Ones. ftp_addr , 21, Ones. ftp_name, Ones. ftp_pass, ftpFolder, ftp_file, localPath,fileName);
            if (bDown){
                Message msg = mHandler.obtainMessage();
                msg.arg1=mMsgArg1;
                // Arg2 carries the view slot index so the receiver knows which image to refresh,
                // while arg1 is the caller's own tag.
                msg.arg2= mIndex;

                mHandler.sendMessage( msg );
            }
            else{
                int downExist=ftpGame.mDownExist;
            }
        }
    }
}
