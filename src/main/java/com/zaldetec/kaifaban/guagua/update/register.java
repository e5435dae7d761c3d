/*
 * Reads and writes a per-script developer record, a text file named scriptName-开发者.txt in the
 * uid's folder on the FTP server. downScriptAdmin downloads the record to the local 工程文件 folder on
 * a worker thread, waits for it with join, returns its text and deletes the local copy.
 * uploadScriptAdmin uses that result to upload a new record only when no record with content
 * already exists. The static flags mDownLanding and mUpload carry extra status from the last call.
 */
package com.zaldetec.kaifaban.guagua.update;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;

import java.io.File;

public class register {
    /**
     * Set to true only when uploadScriptAdmin stopped because a record with content already
     * exists; it is reset to false on each call.
     */
    public static boolean mUpload = false;

    /**
     * Returns the file text on success, an empty string when the download failed with mDownLanding
     * set, and ERR otherwise. The thread is started and joined at once, so the caller blocks until
     * the download ends.
     */
    public static String downScriptAdmin(String uid, String scriptName) {//检测开发者
        boolean m_downReturn = false; // 下载的状态信息

        String loDir = Ones.sdFilePath + "/工程文件/";
        File files = new File(loDir);
        if (!files.exists()) {
            files.mkdirs();
        }

        thread_down threadDown = new thread_down();
        threadDown.setParam("/" + uid + "/", scriptName + "-开发者.txt", loDir, scriptName + "-开发者.txt");
        Thread thread = new Thread(threadDown);
        thread.start();
        try {
            // join makes the worker's writes to m_downReturn and mDownLanding visible here. If it
            // is interrupted, only a log line is written and m_downReturn may still be false.
            thread.join();
        } catch (InterruptedException e) {
            Log.writeError("等待线程结束时候异常!");
        }
        m_downReturn = threadDown.m_downReturn;

        if (!m_downReturn) {
            if (mDownLanding){
               return "" ;
            }else {
                return "ERR";
            }
        }

        String rtnAdmin = MyFileHoop.readFile(loDir + scriptName + "-开发者.txt");
        // The local copy is removed once it has been read; only the returned string keeps the
        // content.
        MyFileHoop.delFile(loDir + scriptName + "-开发者.txt");

        return rtnAdmin;
    }

    /**
     * Written by the worker thread from the ftp object's own flag after each download, and read by
     * downScriptAdmin after join.
     */
    private static boolean mDownLanding;
    private static final class thread_down extends Thread {
        public boolean m_downReturn;
        private String m_ftpDir, m_ftpFileName, m_localDir, m_localFileName;

        public void setParam(String ftpDir, String ftpFileName, String localDir, String localFileName) {
            m_ftpDir = ftpDir;
            m_ftpFileName = ftpFileName;

            m_localDir = localDir;
            m_localFileName = localFileName;
        }

        @Override
        public void run() {
            ftpUpDown ftp = new ftpUpDown();

            m_downReturn = ftp.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, m_ftpDir, m_ftpFileName, m_localDir, m_localFileName);
            mDownLanding = ftp.mDownLanding;
        }
    }

    private static final class thread_up extends Thread{
        public boolean m_upReturn;
        private String m_ftpDir, m_ftpFileName, m_localDir, m_localFileName;
        public void setParam(String ftpDir, String ftpFileName, String localDir, String localFileName){
            m_ftpDir = ftpDir;
            m_ftpFileName = ftpFileName;

            m_localDir = localDir;
            m_localFileName = localFileName;
        }
        public void run(){
            ftpUpDown ftp = new ftpUpDown();

            // The result of createDir is ignored; only the upload result decides m_upReturn.
            ftp.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, m_ftpDir);
            m_upReturn = ftp.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, m_ftpDir, m_ftpFileName, m_localDir, m_localFileName);
        }
    }
    public static boolean uploadScriptAdmin(String uid, String scriptName, String value){ // 提交开发者
        boolean retVlu = true;
        String Admin = downScriptAdmin(uid, scriptName);
        mUpload = false;
        // Both the empty and the ERR results go on to upload, so a failed download outside the
        // mDownLanding state still leads to an upload attempt.
        if (!Admin.equals("") && !Admin.equals("ERR")) {
            mUpload = true;
            return false;
        }
        String loDir = Ones.sdFilePath + "/工程文件/";

        // The record is the uid, then CR LF, then value. This write happens before the mkdirs
        // below and relies on downScriptAdmin having already created the folder.
        MyFileHoop.writeFile(loDir + scriptName + "-开发者.txt", uid + "\r\n" + value, false);

        File files = new File(loDir);
        if (!files.exists()) {
            files.mkdirs();
        }
        thread_up threadForm = new thread_up();
        threadForm.setParam("/" + uid + "/", scriptName + "-开发者.txt", loDir, scriptName + "-开发者.txt");
        Thread thread = new Thread(threadForm);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Log.writeError("等待线程结束时候异常!");
        }
        // On failure a 5000 ms toast is shown; the local record file is deleted on both paths.
        if (!threadForm.m_upReturn){
            retVlu = false;
            Util.toastMsg("上传脚本开发者信息失败!",5000);
            MyFileHoop.delFile(loDir +  scriptName + "-开发者.txt"); // 删除开发者信息
            return retVlu;
        }
        MyFileHoop.delFile(loDir +  scriptName + "-开发者.txt"); // 删除开发者信息
        return retVlu;
    }
}
