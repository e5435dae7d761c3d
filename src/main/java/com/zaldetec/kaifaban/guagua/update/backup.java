/*
 * Backs up a project folder to the user's directory on an FTP server. scriptBackup runs checks in
 * a fixed order and stops at the first failure, leaving the reason in errWhy: encrypted-plugin
 * check, remote folder creation, quota from files already stored, zipping, zip size limit, zip
 * content check, then a comparison with the caller's uploadSize. uploadBackup then uploads using
 * parameters that scriptBackup stored in static fields, so scriptBackup must run first. Progress
 * text goes to the caller's Handler as messages with arg1 set to 4.
 */
package com.zaldetec.kaifaban.guagua.update;

import android.os.Handler;
import android.os.Message;

import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.fileStruct;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.guagua;

import java.util.List;

public class backup {
    /**
     * Saved by scriptBackup and read by uploadBackup, so uploadBackup can run in a separate, later
     * call.
     */
    private static String m_uid,m_scriptName,m_backupName,m_index;
    public static Handler mMsgHandler;
    public static String errWhy="";
    public static boolean scriptBackup(String uid,String scriptName,String backupName,String index,Handler msgHandler,long uploadSize){
        errWhy="";
        mMsgHandler=msgHandler;
        m_uid=uid;
        m_scriptName=scriptName;
        m_backupName=backupName;
        m_index=index;
        //---------------------------
        //1.检测是否还有存储空间
        //2.检测当前文件夹大小，没超过限制，则压缩文件，
        //----------------------------------
        guagua mGua=new guagua();
        int gongcheng=mGua.checkGongCheng(Ones.sdFilePath+"/工程文件/"+scriptName);
        // A result of 1 from checkGongCheng blocks the backup with the encrypted-plugin message.
        if(gongcheng==1){
            errWhy="你的插件包含加密插件\n无法进行备份!";
            return false;
        }

        //--------------
        uploadTip("正在申请脚本存储空间...");

        ftpUpDown dlFile=new ftpUpDown();
        if(!dlFile.createDir(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass,"/"+uid+"/")){
            errWhy="创建uid文件夹错误!\n请检测网络是否正常!";
            return false;
        }
        long Ftp_space=getFtpStorageSpace(uid);
        // The limits are decimal, 100,000,000 bytes for student accounts and 30,000,000 for
        // others, and are compared with the total already stored in the uid folder.
        if(login_save.getStudents(Ones.activity)){
            if(Ftp_space>100*1000*1000){
                errWhy="当前学员用户服务器存储空间已满!";
                return false;
            }
        }else {
            if(Ftp_space>30*1000*1000){
                errWhy="当前用户服务器存储空间已满!";
                return  false;
            }
        }
        //-------------
        uploadTip("正在上传备份脚本...");
        boolean isZipSuccess=upload.zipScript(uid,scriptName);
        if(!isZipSuccess){
            errWhy="脚本压缩失败!\n请关闭文件管理器后,再试!";
            return false;
        }
        long newFileSize=MyFileHoop.getFileSize(Ones.sdFilePath+"/工程文件/"+scriptName + ".zip" );
        // This limit is binary, 30 × 1024 × 1024 = 31,457,280 bytes, unlike the decimal quotas
        // above.
        if(newFileSize>30*1024*1024){
            errWhy="脚本文件过大!\n请删除掉脚本文件夹下无用的文件,再试!";
            return false;
        }
        String passCheckResult=mGua.passZipFile(Ones.sdFilePath+"/工程文件/"+scriptName + ".zip");
        // passZipFile reports failure through its returned text; any result containing the error
        // word becomes the reason.
        if(passCheckResult.indexOf("错误")!=-1){
            errWhy=passCheckResult;
            return false;
        }

        long zipFileSize=MyFileHoop.getFileSize(Ones.sdFilePath+"/工程文件/"+scriptName + ".zip");
        // A zip smaller than uploadSize stops with a prompt marker in errWhy instead of uploading;
        // the fields saved at the start let uploadBackup finish the upload in a later call.
        if(zipFileSize<uploadSize){
            errWhy="上传提示";
            return  false;
        }
        boolean isUpload=uploadBackup();
        if(!isUpload) {
            return false;
        }

        return true;
    }

    public static boolean uploadBackup(){
        errWhy="";

        boolean upload=uploadScript(m_uid,m_scriptName,m_backupName,m_index);

        if(!upload){
            errWhy="上传脚本备份失败!\n请检测网络是否正常!";
            return false;
        }

        guagua mGua=new guagua();
        mGua.ftpBackup("/"+m_uid+"/"+m_scriptName+".bac"+m_index);
        uploadTip("脚本备份成功!.");
        return true;
    }

    private static boolean uploadScript(String uid,String scriptName,String backupName,String index){
        String remotePath="/"+uid+"/";
        String localPath=Ones.sdFilePath+"/工程文件/";
        ftpUpDown dlFile=new ftpUpDown();
        uploadTip("正在上传备份脚本1...");

        // The zip is uploaded to a temporary -cache name first, so the existing backup stays on
        // the server until the new file has fully arrived.
        boolean isUpload=dlFile.ftpUploadProgress(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass,remotePath,backupName +"-cache.bac"+index ,localPath,scriptName+".zip",mMsgHandler,8);
        if(isUpload){
            uploadTip("正在上传备份脚本2...");

            // The old backup is removed before the rename, and the result is ignored, so a missing
            // old file does not stop the swap.
            dlFile.removeFile(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass,remotePath,backupName +".bac"+index);
            uploadTip("正在上传备份脚本3...");

            isUpload=dlFile.renameFile(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass,remotePath,backupName +"-cache.bac"+index,backupName +".bac"+index);
            return isUpload;
        }
        return false;
    }



    /**
     * Sums the sizes of the entries listed directly in /uid/; a null or empty listing counts as
     * zero.
     */
    private static long getFtpStorageSpace(String uid){
        ftpUpDown dlFile=new ftpUpDown();
        List<fileStruct> ftpFile= dlFile.getFtpFileList(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass,"/"+uid+"/");

        long allSpace=0;
        if(ftpFile!=null) {
            if(ftpFile.size()==0){
                return 0;
            }
            for (int k = 0; k < ftpFile.size(); k++) {
                allSpace += ftpFile.get(k).size;
            }
        }

        return allSpace;
    }

    /**
     * Same sum for the students subfolder of the uid directory, also zero on a null or empty
     * listing.
     */
    public static long getFtpStudentSpace(String uid) {
        ftpUpDown dlFile=new ftpUpDown();
        List<fileStruct> ftpFile= dlFile.getFtpFileList(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass,"/"+uid+"/students/");
        if(ftpFile!=null) {
            if(ftpFile.size()==0){
                return 0;
            }
            long allSpace = 0;
            for (int k = 0; k < ftpFile.size(); k++) {
                allSpace += ftpFile.get(k).size;
            }

            return allSpace;
        }else {
            return 0;
        }
    }

    private static void uploadTip(String strTip){
        // mMsgHandler must already be set by scriptBackup, since a null handler here would throw.
        Message msgBackup = mMsgHandler.obtainMessage();
        msgBackup.arg1=4;
        msgBackup.obj=strTip;
        mMsgHandler.sendMessage(msgBackup);
    }
}
