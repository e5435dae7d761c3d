/*
 * Publishes a project to the FTP server under the uid's folder. scriptRelease checks that the
 * project has a main window, an entry plugin not ending in .gc and no encrypted plugins. It then
 * stamps the uid as developer and creates the uid and audit folders. Unless uploadSpeed is true,
 * it zips, size-checks and encrypts the project and uploads a copy to audit. It always builds and
 * uploads the encrypted package, the main window file and a version file, calling ftpBackup after
 * each. Progress goes to developer_release.msgHandler, and the first failing step stops the run
 * and leaves its reason in errWhy.
 */
package com.zaldetec.kaifaban.guagua.update;

import android.os.Message;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.activity.developer_release;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.addLineHwnd;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.script.scriptMain;

public class release {
    /**
     * Cleared at the start of each release and set to the reason of the step that failed; when
     * passZipFile fails, it holds that call's own returned text.
     */
    public static String errWhy = "";

    public static boolean scriptRelease(String uid, String scriptName, boolean uploadSpeed) {
        errWhy = "";
        // 检测脚本是否有界面 - 直接提示: 没有制作界面,用户无法使用!
        if (!MyFileHoop.isExists(Ones.sdFilePath + "/工程文件/" + scriptName + "/界面/1.主窗口.pz")) {
            errWhy = "没有制作界面,用户无法运行\n请先制作一个界面!";
            return false;
        }

        // 检测脚本是否有入口插件
        String runPluginName = scriptMain.getMainPluginName(scriptName);
        // An empty name and a name ending in .gc both count as having no entry plugin.
        if (runPluginName.endsWith(".gc") || runPluginName.equals("")) {
            errWhy = "没有设置入口插件,用户无法运行\n请在界面制作中设置入口插件!";
            return false;
        }

        // 检测是否加密插件
        guagua guagua = new guagua();
        if (guagua.checkGongCheng(Ones.sdFilePath + "/工程文件/" + scriptName) == 1) {
            errWhy = "你的插件包含加密插件\n非源码程序不能再次发布!";
            return false;
        }

        // 写入开发者信息
        MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + scriptName + "/开发者.txt",uid, false);
        // Both files are overwritten so that they contain only the uid.
        MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/用户配置/开发者.txt",uid, false); // 与用户配置同步开发者信息

        // 验证插件行标识指引
        uploadTip("正在验证插件行标识...");
        addLineHwnd.checkLineHwnd(scriptName);

        // 申请存储空间
        uploadTip("正在申请脚本存储空间...");
        ftpUpDown ftp = new ftpUpDown();
        if (!ftp.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + uid + "/")) {
            errWhy = "创建uid文件夹错误!\n请检测网络是否正常!";
            return false;
        }

        // 创建审核文件夹
        if (!ftp.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + uid + "/audit")) {
            errWhy = "创建audit文件夹错误!\n请检测网络是否正常!";
            return false;
        }

        // 压缩脚本
        if (!uploadSpeed) {
            uploadTip("正在压缩脚本...");
            if (!upload.zipScript(uid, scriptName)) {
                errWhy = "脚本压缩失败!\n请关闭文件管理器后,再试!";
                return false;
            }

            // 检测文件大小
            long fileSize = MyFileHoop.getFileSize(Ones.sdFilePath + "/工程文件/" + scriptName + ".zip");
            if (fileSize > 10485760) {
                errWhy = "脚本文件过大!\n请删除掉脚本文件夹下无用的文件,再试!";
                return false;
            }

            // 加密脚本
            String passReturn = new guagua().passZipFile(Ones.sdFilePath + "/工程文件/" + scriptName + ".zip");
            if (passReturn.indexOf("错误") != -1) {
                errWhy = passReturn;
                return false;
            }

            // 上传脚本 - 待审核
            uploadTip("正在提交待审核脚本...");
            if (!uploadScript(uid, scriptName)) { // 脚本上传到 audit
                errWhy = "上传待审核脚本失败!\n请检测网络是否正常!";
                return false;
            }
        }

        // 压缩并上传加密脚本
        uploadTip("正在提交加密脚本...");
        // uploadPassScript sends the local 工程文件/scriptName.zip, so the package uploaded is
        // whatever sits at that path after passZipScript.
        if (!upload.passZipScript(uid, scriptName)) {
            errWhy = "工程加密压缩失败!\n请关闭文件管理器后,再试!";
            return false;
        }
        if (!uploadPassScript(uid, scriptName)) {
            errWhy = "上传加密脚本失败!\n请检测网络是否正常!";
            return false;
        }
        // 将上传的主版本都备份一份
        guagua.ftpBackup("/" + uid + "/" + scriptName + ".zip");

        // 上传窗口设计文件
        uploadTip("正在提交版本信息...");
        if (!uploadScriptUI(uid, scriptName)) {
            errWhy = "上传脚本界面预览文件失败!";
            return false;
        }
        // 将上传的主版本都备份一份
        guagua.ftpBackup("/" + uid + "/" + scriptName + "-主窗口.txt");

        // 上传版本号
        if (!uploadScriptVersion(uid, scriptName)) {
            errWhy = "上传脚本版本文件失败!";
            return false;
        }
        // 将上传的主版本都备份一份
        guagua.ftpBackup("/" + uid + "/" + scriptName + "-版本号.txt");
        uploadTip("脚本提交成功\n开始提交脚本信息...");
        return true;
    }

    /**
     * Uploads to scriptName-cache.zip first, then removes the old scriptName.zip and renames the
     * cache file to that name, so a failed upload leaves the previous main package in place. The
     * remove result is ignored; the rename result decides success.
     */
    private static boolean uploadPassScript(String uid, String scriptName) {
        String ftpDir = "/" + uid + "/";
        String loDir = Ones.sdFilePath + "/工程文件/";

        ftpUpDown ftp = new ftpUpDown();
        boolean result = ftp.ftpUploadProgress(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass,
                ftpDir, scriptName + "-cache.zip", loDir, scriptName + ".zip", developer_release.msgHandler, 14);
        if (result) {
            // 删除主版本文件
            ftp.removeFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass,
                    ftpDir, scriptName + ".zip");
            // 重命名为主版本文件
            result = ftp.renameFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass,
                    ftpDir, scriptName + "-cache.zip", scriptName + ".zip");
            return result;
        }
        return false;
    }

    /**
     * Uses the same cache-then-rename swap as uploadPassScript, but inside the audit folder and
     * with progress code 13.
     */
    private static boolean uploadScript(String uid, String scriptName) { // 上传待审核脚本
        String ftpDir = "/" + uid + "/audit/";
        String loDir = Ones.sdFilePath + "/工程文件/";

        ftpUpDown ftp = new ftpUpDown();
        boolean result = ftp.ftpUploadProgress(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass,
                ftpDir, scriptName + "-cache.zip", loDir, scriptName + ".zip", developer_release.msgHandler, 13);
        if (result) {
            // 删除主版本文件
            ftp.removeFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass,
                    ftpDir, scriptName + ".zip");
            // 重命名为主版本文件
            result = ftp.renameFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass,
                    ftpDir, scriptName + "-cache.zip", scriptName + ".zip");
            return result;
        }
        return false;
    }

    private static boolean uploadScriptUI(String uid, String scriptName) { // 上传主配置文件
        String ftpDir = "/" + uid + "/";
        String loDir = Ones.sdFilePath + "/工程文件/" + scriptName + "/界面/";

        String fileName = "1.主窗口.pz";
        // When mPassBmp is 1, the window file is rewritten through writePassFile into the
        // sdFilePath root and uploaded from there; otherwise the project's own file is sent. In
        // both cases the remote name is scriptName-主窗口.txt.
        if (Ones.mPassBmp == 1) {
            String pz = MyFileHoop.readFile(loDir + "/" + fileName);
            MyFileHoop.writePassFile(Ones.sdFilePath + "/" + fileName, pz, false);
            loDir = Ones.sdFilePath;
        }

        ftpUpDown ftp = new ftpUpDown();
        return ftp.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, ftpDir,
                scriptName + "-主窗口.txt", loDir, fileName);
    }

    private static boolean uploadScriptVersion(String uid, String scriptName) { // 上传主版本号码
        String ftpDir = "/" + uid + "/";
        String loDir = Ones.sdFilePath + "/工程文件/" + scriptName + "/";
        String fileName = "版本号.txt";

        // 版本号固定写入 1
        String Version = "1";
        // Overwrites the project's 版本号.txt before the upload, so any earlier value in it is lost.
        MyFileHoop.writeFile(loDir + fileName, Version, false);
        ftpUpDown ftp = new ftpUpDown();
        return ftp.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, ftpDir,
                scriptName + "-版本号.txt", loDir, fileName);
    }

    /**
     * developer_release.msgHandler must be set before scriptRelease runs, since every progress
     * step dereferences it.
     */
    private static void uploadTip(String str) {
        Message msg = developer_release.msgHandler.obtainMessage();
        msg.arg1 = 9; // 回调类型 9 表示发布提示信息
        msg.obj = str;
        developer_release.msgHandler.sendMessage(msg);
    }
}
