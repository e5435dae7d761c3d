/*
 * Lets the user publish one local template to their own sharing folder on the FTP server.
 * messageBox stores the template name and context in static fields, shows a yes/no dialog and
 * starts thread_get. That thread checks login and student status, then reports when the template's
 * .mb file was last uploaded. The share button starts thread_set, which uploads the .mb and .txt
 * files from the local plugin template folder. Both threads report progress only through showTip,
 * which hands the text to msgHandler, so the dialog text is set in handleMessage rather than on
 * the worker thread.
 */
package com.zaldetec.kaifaban.guagua.script.moban;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.fileStruct;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.ftp.httpRead;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.List;

public class moBanRelease {
    static Context mContext;
    static AlertDialog mDialog = null;
    static String mMoBanName = "";

    /**
     * Only messages with arg1 == 1 are acted on; their obj must be a String, which replaces the
     * dialog's message text.
     */
    static final Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg){
            if ( msg.arg1 == 1 ) {
                mDialog.setMessage((String)msg.obj);
            }
        }
    };
    /**
     * Wraps the tip in an arg1 == 1 message for msgHandler, so worker threads never call the
     * dialog themselves.
     */
    static void showTip(String tip){
        Message msg = msgHandler.obtainMessage();
        msg.arg1 = 1;
        msg.obj = tip;
        msgHandler.sendMessage(msg);
    }

    /**
     * mDialog, mMoBanName and mContext are single static slots, so an older dialog is cancelled
     * first, and the name must be stored before thread_get starts because the thread reads it.
     */
    public static void messageBox(Context context,String moBanName){
        if ( mDialog!=null )
            mDialog.cancel();
        mMoBanName = moBanName;
        mContext = context;
        mDialog = messageBox.YesNo(context, "模版共享", "正在获取共享信息...", "共享", new backupClick(), "退出", new quitClick());
        thread_get get = new thread_get();
        new Thread(get).start();
    }

    final static class thread_get extends Thread{
        public void run(){
            final String strUserID = Util.getLoginUserID();
            // An empty user ID or "0" both count as not logged in.
            if ( strUserID.equals("") || strUserID.equals("0") ) {
                showTip("你还没有登录,请先登录");
                return;
            }
            // Only a checkStudent result of exactly 1 lets the user go on.
            if( httpRead.checkStudent(strUserID) != 1 ){
                showTip("非学员不能使用共享功能!");
                return;
            }
            ftpUpDown ftp = new ftpUpDown();
            // Makes sure /<userID>/sharing exists before it is listed.
            ftp.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + strUserID+"/sharing");

            List<fileStruct> strFiles = ftp.getFtpFileList(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + strUserID+"/sharing");
            // A null list is reported as a network failure; an empty list falls through to the
            // "not shared yet" tip.
            if ( strFiles==null ) {
                showTip("网络获取失败！");
                return;
            }
            for ( int i=0;i<strFiles.size();i++ ) {
                fileStruct file = strFiles.get(i);
                // Only the .mb file is matched, e.g. template "abc" matches "abc.mb"; the .txt
                // companion is not looked at.
                if ( file.fileName.equals(mMoBanName + ".mb") ) {
                    showTip("最后上传时间:"+file.lastTime);
                    return;
                }
            }
            showTip("这个模版,你还没有共享过!");
        }
    };

    static class quitClick implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            messageBox.setButClickNoQuit(mDialog,true);
        }
    }

    static class backupClick implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The upload runs on its own thread so the click handler returns at once.
            thread_set set = new thread_set();
            new Thread(set).start();
            messageBox.setButClickNoQuit(mDialog,false);
        }

        class thread_set extends Thread{
            public void run(){
                showTip("正在共享模版...");
                String strUserID = Util.getLoginUserID();
                if ( strUserID.equals("") || strUserID.equals("0") ) {
                    showTip("你还没有登录,请先登录");
                    return;
                }
                if( httpRead.checkStudent(strUserID) != 1 ){
                    showTip("非学员不能使用共享功能!");
                    return;
                }
                String strPath = Ones.sdFilePath + "/工程文件/模版/插件模版/";
                ftpUpDown ftp = new ftpUpDown();
                // The .txt file is uploaded only after the .mb upload succeeds, and its own result
                // is ignored, so the success tip depends on the .mb upload alone.
                if ( ftp.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + strUserID+"/sharing/", mMoBanName + ".mb",strPath, mMoBanName + ".mb") ) {
                    ftp.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + strUserID+"/sharing/", mMoBanName + ".txt", strPath, mMoBanName + ".txt");
                    showTip("模版共享成功!");
                }else
                    showTip("模版共享失败!");
            }
        }
    }
}
