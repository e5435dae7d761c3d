/*
 * Backs up a project folder to OSS storage under the uid's folder. scriptBackup first checks for
 * encrypted plugins, creates the remote folder and checks the space already used there. It then
 * zips and encrypts the project and hands off to uploadBackup, which uploads the file, calls
 * ftpBackup and syncs through ossDataNas. All parameters and the message handler are kept in
 * static fields, so concurrent calls would overwrite each other's values, and uploadBackup reads
 * whatever the last scriptBackup stored. Each step reports progress to the handler; on failure it
 * leaves the reason in errWhy and returns false.
 */
package com.zaldetec.kaifaban.guagua.update;

import android.os.Handler;
import android.os.Message;

import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.fileStruct;
import com.zaldetec.kaifaban.guagua.ftp.myOss;
import com.zaldetec.kaifaban.guagua.guagua;

import java.util.List;

public class backupOss {
    public static Handler mMsgHandler; // 接收备份提示信息的消息对象

    private static String m_uid;
    private static String m_scriptName;
    private static String m_backupName;
    private static String m_index;

    /**
     * Holds the reason for the last failure and is cleared at the start of both scriptBackup and
     * uploadBackup. The value 上传提示 is not an error text: it marks the case where the new backup is
     * smaller than minFileSize.
     */
    public static String errWhy = "";
    /**
     * p_mMsgHandler must be non-null, because every uploadTip call dereferences it.
     */
    public static boolean scriptBackup(String p_uid, String p_scriptName, String p_backupName, String p_index, Handler p_mMsgHandler, long minFileSize){
        errWhy = "";
        mMsgHandler = p_mMsgHandler;

        m_uid = p_uid;
        m_scriptName = p_scriptName;
        m_backupName = p_backupName;
        m_index = p_index;

        // 检测是否加密插件
        guagua guagua = new guagua();
        if (guagua.checkGongCheng(Ones.sdFilePath + "/工程文件/" + p_scriptName) == 1){
            errWhy = "你的插件包含加密插件\n无法进行备份!";
            return false;
        }

        // 申请存储空间
        uploadTip("正在申请脚本存储空间...");
        myOss ftp = new myOss();
        String ftpReturn = ftp.ftpFolderCreate("/" + p_uid + "/");
        if (ftpReturn.startsWith("错误")){
            errWhy = "创建uid文件夹错误!\n请检测网络是否正常!";
            return false;
        }
        // 检测用户空间

        long storageSpace = getFtpStorageSpace(m_uid);
        if (login_save.getStudents(Ones.activity)){ // 学员用户100M
            if (storageSpace > 100000000){
                errWhy = "当前学员用户服务器存储空间已满!";
                return false;
            }
        }else{
            if (storageSpace > 30000000){ //   普通用户30M
                errWhy = "当前用户服务器存储空间已满!";
                return false;
            }
        }


        // 压缩脚本
        uploadTip("正在压缩脚本...");
        System.out.println("-----------------backupOss-正在压缩脚本...");
        if (!upload.zipScript(p_uid, p_scriptName)){
            errWhy = "脚本压缩失败!\n请关闭文件管理器后,再试!";
            return false;
        }
        // 检测文件大小
        long fileSize =  MyFileHoop.getFileSize(Ones.sdFilePath + "/工程文件/" + p_scriptName + ".zip");
        if (fileSize > 52428800){
            errWhy = "脚本文件过大!\n请删除掉脚本文件夹下无用的文件,再试!";
            return false;
        }
        // 加密脚本
        uploadTip("正在对脚本进行加密...");
        System.out.println("-----------------backupOss-正在对脚本进行加密...");
        String passReturn = new guagua().passZipFile(Ones.sdFilePath + "/工程文件/" + p_scriptName + ".zip");
        // An error from passZipFile is detected by 错误 anywhere in the returned text, not only at
        // its start, and that whole text becomes errWhy.
        if (passReturn.indexOf("错误") != -1){
            errWhy = passReturn;
            return false;
        }

        // 检测备份是否比服务器上的小
        System.out.println("-----------------backupOss-获取当前服务器备份大小...");
        // Re-reads the size after encryption. For example, minFileSize 2000 and a 1500-byte zip
        // return false with errWhy set to 上传提示; the caller can then call uploadBackup to continue
        // with the stored fields.
        if(MyFileHoop.getFileSize(Ones.sdFilePath + "/工程文件/" + p_scriptName + ".zip") < minFileSize){
            System.out.println("-----------------backupOss-备份变小提示...");
            errWhy = "上传提示";
            return false;

        }

        return uploadBackup();
    }
    /**
     * Uses m_uid, m_scriptName, m_backupName and m_index as set by scriptBackup, so call it only
     * after scriptBackup has stored them and while the zip is still in 工程文件.
     */
    public static boolean uploadBackup(){
        errWhy = "";
        uploadTip("开始上传脚本...");
        if (!uploadScript(m_uid, m_scriptName, m_backupName, m_index)){
            errWhy = "上传脚本备份失败!\n请检测网络是否正常!";
            return false;
        }

        // 备份文件
        guagua guagua = new guagua();
        // No result of ftpBackup is used, so the sync below runs either way.
        guagua.ftpBackup("/" + m_uid + "/" + m_scriptName + ".bac" + m_index);

        // 同步专线信息
        myOss ftp = new myOss();
        String ftpReturn = ftp.ossDataNas("/" + m_uid + "/" + m_scriptName + ".bac" + m_index);
        if (ftpReturn.startsWith("错误")){
            errWhy = "同步专线信息失败!";
            return false;
        }

        uploadTip("脚本备份成功!.");
        return true;
    }
    private static boolean uploadScript(String uid, String scriptName, String backupName, String index){
        String ftpDir = "/" + uid + "/";
        String loDir = Ones.sdFilePath + "/工程文件/";

        uploadTip("正在上传备份脚本...");
        myOss ftp = new myOss();
        // The remote name is built from backupName and index, while the local source is named
        // after scriptName. For example, backupName A and index 3 upload scriptName.zip as
        // /uid/A.bac3.
        String ftpReturn = ftp.fileUpload(ftpDir + backupName + ".bac" + index,loDir + scriptName + ".zip", mMsgHandler, 8);

        return !ftpReturn.startsWith("错误"); // 成功
    }

    private static long getFtpStorageSpace(String uid){ // 获取文件夹占用存储空间
        myOss fileManage = new myOss();
        List<fileStruct> files = fileManage.ftpFolderFiles("/" + uid + "/");
        // Null and empty listings both give 0, so a folder that cannot be listed passes the space
        // checks.
        if (files == null) return 0;
        if (files.size() == 0) return 0;

        long totalSize = 0;
        for (int i = 0; i < files.size(); i++){
            totalSize = totalSize + files.get(i).size;
        }
        return totalSize;
    }

    private static void uploadTip(String str){
        Message msg = mMsgHandler.obtainMessage();
        msg.arg1 = 4; // 回调类型 4 表示备份提示信息
        msg.obj = str;
        mMsgHandler.sendMessage(msg);
    }

}
