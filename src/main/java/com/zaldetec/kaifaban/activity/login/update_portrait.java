/*
 * Uploads the logged-in user's portrait image to an FTP server, or downloads another user's
 * portrait, each on a new background thread. The public static methods store their arguments in
 * static fields, and each worker's run method reads those fields rather than taking parameters. An
 * upload runs a chain of steps: create the user folder, create its sys subfolder, upload, back up
 * and record the change. It stops at the first failing step with a toast naming that step. A
 * download reports success only by sending a message to the caller's handler.
 */
package com.zaldetec.kaifaban.activity.login;

import android.os.Handler;
import android.os.Message;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.guagua;

/**
 * 头像的上传和下载
 */
public class update_portrait {

    //此类成员
    static String mPath;
    static String mUid; //要下载的用户ID
    static Handler mHandler; //相应函数
    /**
     * Copied into arg1 of the success message so the caller's handler can tell which request
     * finished.
     */
    static int mMsgArg1;

    /**
     * 上传头像
     * @param path 本地头像文件路径
     */
    public static void upload_portrait(String path) {
        mPath = path;
        //上传文件
        upload_thread upload1 = new upload_thread();
        // Returns at once; the outcome is shown later as a toast from the worker thread rather
        // than returned.
        new Thread(upload1).start();
    }

    /**
     * 下载指定用户头像
     * @param path 本地保存的头像文件路径
     * @param uid 要下载的用户ID数字
     * @param handler 位于LOOP中的相应函数
     * @param msg_arg1 arg1，其他变量可借用obj
     */
    public static void down_portrait(String path, String uid, Handler handler, int msg_arg1) {
        mPath = path;
        mHandler = handler;
        mMsgArg1 = msg_arg1;
        mUid = uid;
        // Only the stored copy is remapped, so for uid "1" the remote folder becomes /2/sys/.
        if (mUid.equals("1"))
            mUid = "2"; //用户1的头像从2的目录下载

        //启动线程
        down_thread down1 = new down_thread();
        new Thread(down1).start();
    }

    static class down_thread extends Thread {
        public down_thread() {
        }
        @Override
        public void run() {
            String remoteServerPath = "/" + mUid + "/sys/";
            // mPath is split into folder and file name, so the remote portrait.jpg is saved
            // locally under the caller's chosen name.
            String localFilePath = MyFileHoop.filePathToFolderPath(mPath);
            String fileName = MyFileHoop.filePathToFileName(mPath);
            //目标文件是一个头像文件
            String downFileName = "portrait.jpg";
            ftpUpDown down = new ftpUpDown();
            // Fetches sys/portrait.jpg over port 21. Only a true result sends a message, so a
            // failed download leaves the caller's handler with no message at all.
            if (down.downFile(Ones.ftp_addr, 21, Ones.ftp_name,
                    Ones.ftp_pass, remoteServerPath,
                    downFileName, localFilePath, fileName)) {
                //初始化一个消息必须调用obtain静态函数，不然其他值别赋
                final Message message = mHandler.obtainMessage();
                message.arg1 = mMsgArg1;
                mHandler.sendMessage(message);
            }else {
                int downExist = down.mDownExist;
            }
        }
    }
    static class upload_thread extends Thread {
        public upload_thread() {
            super();
        }
        @Override
        public void run() {
            String userName = Util.getLoginUserID(); //当前登录用户的id，作为ftp文件夹名
            String remoteServerPath = "/" + userName + "/sys/";
            String localFilePath = MyFileHoop.filePathToFolderPath(mPath);
            String fileName = MyFileHoop.filePathToFileName(mPath);
            boolean bool = false;
            //查看文件是否存在
            if (MyFileHoop.isExists(mPath)) {
                ftpUpDown up1 = new ftpUpDown();
                //按uid命名文件夹
                boolean bool_1 = up1.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + userName + "/");
                if (bool_1) {
                    //创建系统管理文件夹
                    bool_1 = up1.createDir(Ones.ftp_addr, 21, Ones.ftp_name,Ones.ftp_pass, remoteServerPath);
                    if (bool_1) {
                        //上传到管理文件夹
                        bool = up1.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name,Ones.ftp_pass, remoteServerPath,
                                "portrait.jpg", localFilePath, fileName);
                        if (bool) {
                            guagua guag = new guagua();
                            // Runs only after a successful upload and is given the remote path of
                            // the uploaded file.
                            guag.ftpBackup(remoteServerPath + "portrait.jpg");
                            int getVal = guag.modifyPortrait(login_save.getID(Ones.context));
                            // Any return other than 1 counts as failure, and the value is appended
                            // to the toast so the code is visible.
                            if (getVal == 1) {
                                //头像上传成功
                                //保存头像
                                login_save.setPortrait(Ones.context, true);
                                Util.toastMsg("头像上传成功!", -3000);
                            } else {
                                Util.toastMsg("设置头像信息失败:" + getVal, -3000);
                            }
                        } else {
                            Util.toastMsg("头像上传失败[上传图片失败]", -3000);
                        }
                    } else {
                        Util.toastMsg("头像上传失败[无法创建用户系统目录]", -3000);
                    }
                } else {
                    Util.toastMsg("头像上传失败[创建用户目录失败]", -3000);
                }
            } else {
                Util.toastMsg("头像上传失败[无法获取头像文件]", -3000);
            }
        }
    }
}
