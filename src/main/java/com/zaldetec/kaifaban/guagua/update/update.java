/*
 * Checks for and applies newer builds of the app itself and of downloadable script projects by
 * fetching small version-number files and zip archives from an FTP server. Most downloads run on a
 * thread_down that the caller wraps in a Thread, starts and joins at once, so every public method
 * blocks until the transfer ends and then reads the m_downReturn flag. Version files count only
 * when they are all digits and otherwise as 0, and the server number is compared with a number
 * kept in a local file or in Ones.versionNum. When an update is due, the archive is unzipped into
 * the working folders; the app package must match the running app's signatures before
 * installation, and a script project is backed up first and has its user folders put back after
 * extraction.
 */
package com.zaldetec.kaifaban.guagua.update;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.delFile;
import com.zaldetec.kaifaban.guagua.floating.Interface.resetUIConfig;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.root.RootUtil;
import com.zaldetec.kaifaban.guagua.zip.upFileZip;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Holds only static routines; nothing is kept between calls except files left on storage, such as
 * the downloaded server version files.
 */
public class update {

    /**
     * Carries one FTP download's parameters and its outcome. setParam must be called before the
     * thread starts, since run() reads every field. The caller's join on the wrapping thread makes
     * the flag written in run() visible afterwards.
     */
    private final static class thread_down extends Thread {

        private String m_ftpDir;
        private String m_ftpFileName;
        private String m_localDir;
        private String m_localFileName;
        private boolean m_downProgress;
        /**
         * Stays at its default false unless run() reaches the download call and that call reports
         * success.
         */
        public boolean m_downReturn;

        /**
         * Directories are expected with slashes on both sides, e.g. "/gg/", and localDir with a
         * trailing slash, because the callers build paths by plain concatenation.
         */
        public void setParam(String ftpDir, String ftpFileName, String localDir, String localFileName, boolean downProgress) {
            m_ftpDir = ftpDir;
            m_ftpFileName = ftpFileName;
            m_localDir = localDir;
            m_localFileName = localFileName;
            m_downProgress = downProgress;

        }

        @Override
        public void run() {
            // Connects with the server address, account and password from Ones, always on port 21.
            ftpUpDown download = new ftpUpDown();

            // For the account named guagua the directory /guagua/ is mapped to the server root, so
            // setParam("/guagua/", ...) fetches from "/"; any other account or directory passes
            // unchanged.
            if (Ones.ftp_name.equals("guagua") && m_ftpDir.equals("/guagua/")) {
                m_ftpDir = "/";
            }
            // The progress variant is chosen only for the zip archives; small text files use the
            // plain download.
            if (m_downProgress) {
                m_downReturn = download.downFileProgress(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, m_ftpDir, m_ftpFileName, m_localDir, m_localFileName);

            } else {
                m_downReturn = download.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, m_ftpDir, m_ftpFileName, m_localDir, m_localFileName);

            }
        }
    }

    //检测一键玩是否有新版本
    public static boolean checkUpdateGuaGua() {
        // The server version file is saved under a different local name so it never overwrites
        // 一键玩版本号.txt, which updateGuaGua writes only after a successful unzip.
        String localRootPath = Ones.sdFilePath + "/工程文件/用户配置/";
        File ff = new File(localRootPath);
        // Creates the user config folder so the download has a target directory.
        if (ff.exists() == false) {
            ff.mkdirs();
        }
        thread_down download = new thread_down();
        download.setParam("/gg/", "一键玩-版本号.txt", localRootPath, "一键玩-服务器版本号.txt", false);
        Thread thread = new Thread(download);
        thread.start();
        try {
            // Blocks until the download ends; if this wait is interrupted, only a log entry is
            // written and m_downReturn is read as it stands, normally still false.
            thread.join();
        } catch (InterruptedException e) {
            Log.writeError("等待线程结束时候异常!");

        }
        if (!download.m_downReturn) {
            Util.toastMsg("下载一键玩版本号失败!", 5000);
            return false;
        }

        String sbbh = MyFileHoop.readFile(localRootPath + "一键玩-服务器版本号.txt");
        // The leading slash doubles the separator, matching the exact path updateGuaGua writes the
        // local number to.
        String lbbh = MyFileHoop.readFile(localRootPath + "/一键玩版本号.txt");
        int servernum = 0;
        int localnum = 0;
        // Empty or non-numeric text leaves the number at 0, which the test below treats as no
        // usable server version.
        if (Util.isAllNum(sbbh)) {
            servernum = new Integer(sbbh);
        }
        if (Util.isAllNum(lbbh)) {
            localnum = new Integer(lbbh);
        }
        System.out.println("服务器版本号:" + servernum + "本地版本号:" + localnum);
        // True whenever the server number is positive and differs from the local one: server 12,
        // local 10 gives true; server 9, local 10 also gives true; server 0 against local 10 gives
        // false.
        if ((servernum > localnum) || (localnum > servernum && servernum > 0)) {
            return true;
        } else {
            return false;
        }
    }

    //下载一键玩的更新内容
    public static String checkUpdateText() {
        // Fetches the app's release notes and returns their text, or an empty string after a
        // failed download.
        String localRootPath = Ones.sdFilePath + "/工程文件/用户配置/";
        File ff = new File(localRootPath);
        if (ff.exists() == false) {
            ff.mkdirs();
        }
        thread_down download = new thread_down();
        download.setParam("/gg/", "一键玩-更新内容.txt", localRootPath, "一键玩-更新内容.txt", false);
        Thread thread = new Thread(download);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Log.writeError("等待线程结束时候异常!");

        }
        if (!download.m_downReturn) {
            Util.toastMsg("下载一键玩版本号失败!", 5000);
            return "";
        }
        return MyFileHoop.readFile(localRootPath + "一键玩-更新内容.txt");
    }

    //下载脚本的更新内容
    public static String checkUpdateText(String ftpDir, String scriptName) {
        // Uses Ones.sdFilePath, while the other script methods use Ones.scriptRootPath. For
        // scriptName "abc" the remote file is abc-更新内容.txt, saved as 更新内容.txt inside the abc
        // folder.
        String localDir = Ones.sdFilePath + "/工程文件/" + scriptName + "/";
        String fileName = "更新内容.txt";
        String ftp_fileName = scriptName + "-" + fileName;
        thread_down download = new thread_down();
        // Normalises the directory: null or empty becomes "/", and "abc" becomes "/abc/".
        if (ftpDir == null || ftpDir.equals("")) {
            ftpDir = "/";
        } else {
            ftpDir = "/" + ftpDir + "/";
        }
        download.setParam(ftpDir, ftp_fileName, localDir, fileName, false);
        Thread thread = new Thread(download);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Log.writeError("等待线程结束时候异常!");

        }
        if (!download.m_downReturn) {
            Util.toastMsg("下载一键玩版本号失败!", 5000);
            return "";
        }
        return MyFileHoop.readFile(localDir + fileName);
    }

    public static boolean getScriptUI(String ftpDir, String scriptName) {
        // Downloads a script's main window config so it can be previewed; returns false only when
        // that download fails.
        String localDir = Ones.scriptRootPath + "/工程文件/" + scriptName + "/界面/";
        String fileName = "1.主窗口.pz";
        String ftpfileName = scriptName + "-主窗口.txt";
        // An existing main window file is kept when checkUpdateScriptHttp reports no newer
        // version, which includes the case where its own transfer failed.
        if (MyFileHoop.isExists(localDir + fileName)) {
            if (checkUpdateScriptHttp(ftpDir, scriptName) == false) {
                return true;
            }
        }
        // Keeps the current main window file as scriptName_1.主窗口.pz beside the project folder, so
        // the download can overwrite the original.
        if (MyFileHoop.isFile(Ones.scriptRootPath + "/工程文件/" + scriptName + "/界面/" + fileName)) {
            System.out.println("-----------getScriptUI:");
            MyFileHoop.copyFile(Ones.scriptRootPath + "/工程文件/" + scriptName + "/界面/" + fileName, Ones.scriptRootPath + "/工程文件/" + scriptName + "_" + fileName);
        }
        //建立文件夹
        MyFileHoop.createFolder(localDir);

        thread_down download = new thread_down();
        if (ftpDir == null || ftpDir.equals("")) {
            ftpDir = "/";
        } else {
            ftpDir = "/" + ftpDir + "/";
        }
        System.out.println("---------下载界面:" + ftpDir + ftpfileName + "-----" + localDir + fileName);
        download.setParam(ftpDir, ftpfileName, localDir, fileName, false);
        Thread thread = new Thread(download);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Log.writeError("等待线程结束时候异常!");

        }
        // On failure any copy saved above stays in place and the file may be missing or partial.
        if (!download.m_downReturn) {
            Util.toastMsg("预览脚本界面失败!", 5000);
            return false;
        }
        // Runs when a saved copy exists: it and the fresh download are passed to
        // resetUIConfig.reset, then the copy is deleted so a later call starts clean.
        if (MyFileHoop.isExists(Ones.scriptRootPath + "/工程文件/" + scriptName + "_" + fileName)) {
            resetUIConfig.reset(Ones.scriptRootPath + "/工程文件/" + scriptName + "_" + fileName, Ones.scriptRootPath + "/工程文件/" + scriptName + "/界面/" + fileName);
            MyFileHoop.delFile(Ones.scriptRootPath + "/工程文件/" + scriptName + "_" + fileName);
        }
        return true;
    }

    /**
     * Full self-update: fetch the server number, compare, download and unzip guagua.zip, verify
     * the contained guagua.apk, record the new number and install. Every failure shows a toast and
     * returns early.
     */
    public static void updateGuaGua() {
        //将服务器上的版本号文档下载到用户配置目录下面
        String localRootPath = Ones.sdFilePath + "/工程文件/用户配置/";
        Util.toastMsg("正在检测更新信息...");

        File ff = new File(localRootPath);
        if (ff.exists() == false) {
            ff.mkdirs();
        }

        thread_down download = new thread_down();
        download.setParam("/gg/", "一键玩-版本号.txt", localRootPath, "一键玩-服务器版本号.txt", false);
        Thread thread = new Thread(download);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Log.writeError("等待线程结束时候异常!");

        }
        if (!download.m_downReturn) {
            Util.toastMsg("下载一键玩版本号失败!", 5000);
            return;
        }

        String sbbh = MyFileHoop.readFile(localRootPath + "一键玩-服务器版本号.txt");

        int servernum = 0;
        // Compares against the running build's Ones.versionNum, not the local version file that
        // checkUpdateGuaGua reads.
        int localnum = Ones.versionNum;
        if (Util.isAllNum(sbbh)) {
            servernum = new Integer(sbbh);
        }

        System.out.println("服务器版本号:" + servernum + "本地版本号:" + localnum);
        // Exact negation of the update test used elsewhere: server 10 with local 10, or server 0,
        // counts as current; server 8 with local 10 still triggers an update.
        if ((servernum <= localnum) && (localnum <= servernum || servernum <= 0)) {
            MyFileHoop.delFile(localRootPath + "一键玩-服务器版本号.txt");
            Util.toastMsg("当前一键玩已经是最新版本!");
            return;
        } else {
            Util.toastMsg("有新版本发布,开始更新...", 5000);
            System.out.println("一键玩有新版本,开始更新...");
        }

        //检查并且下载文件
        download = new thread_down();
        // Reuses the variable for the archive download, which reports progress.
        download.setParam("/gg/", "guagua.zip", localRootPath, "guagua.zip", true);

        thread = new Thread(download);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Log.writeError("等待线程结束时候异常!");

        }
        if (!download.m_downReturn) {
            Util.toastMsg("下载脚本:最新版本一键玩失败!", 5000);

            return;
        }
        Util.toastMsg("下载成功,开始解压!");

        //强制休眠100毫秒再继续往下走
        try {
            // Pauses 100 ms between download and extraction; an interrupt only prints a stack
            // trace and the update continues.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        //删除旧安装包后重新解压
        MyFileHoop.delFile(localRootPath + "guagua.apk");
        // Extracts into the same user config folder, without its trailing slash.
        if (!upFileZip.upZipFile(localRootPath + "guagua.zip", Ones.sdFilePath + "/工程文件/用户配置", false)) {
            Util.toastMsg("解压失败,未能成功更新!");

            return;
        }
        if (!MyFileHoop.isExists(localRootPath + "guagua.apk")) {
            Util.toastMsg("解压失败,未能成功更新!");

            return;
        }
        // On a signature mismatch both the package and the zip are removed, while the server
        // version file is kept.
        if (!isSignedLikeThisApp(localRootPath + "guagua.apk")) {
            MyFileHoop.delFile(localRootPath + "guagua.apk");
            MyFileHoop.delFile(localRootPath + "guagua.zip");
            Log.writeError("安装包签名校验失败!");
            Util.toastMsg("安装包签名校验失败,未能成功更新!");
            return;
        }

        MyFileHoop.delFile(localRootPath + "一键玩-服务器版本号.txt");
        MyFileHoop.delFile(localRootPath + "guagua.zip");

        // Stores the raw server text, so checkUpdateGuaGua later reads the same number; this
        // happens before installation starts.
        MyFileHoop.writeFile(localRootPath + "/一键玩版本号.txt", sbbh, false);

        Util.toastMsg("解压成功,开始安装!");

        //安装软件
        try {
            // Without root the system installer is opened and the user must confirm; with root, pm
            // install -r replaces the installed app through a shell.
            if (Ones.no_root) {
                install(localRootPath + "guagua.apk");
            } else {
                RootUtil.execBatchShell(new String[]{ "pm install -r " + (localRootPath + "guagua.apk")});
            }

        } catch (IOException e) {
            Log.writeError("安装一键玩时候出现异常!");
            Util.toastMsg("安装一键玩时候出现异常!");
            return;
        }

        // Shown as soon as installation has been started; on the installer path startActivity
        // returns immediately, so the user may still cancel.
        Util.toastMsg("一键玩版本成功更新!");

    }

    /**
     * Returns true only when the package names the same package as this app and its signature set
     * equals the installed app's.
     */
    private static boolean isSignedLikeThisApp(String apkPath) {
        try {
            PackageManager pm = Ones.activity.getPackageManager();
            String ownName = Ones.activity.getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            // Rejects an unreadable archive, one with no signatures, or one built for another
            // package name.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0 || !ownName.equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(ownName, PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Compared as sets, so order is ignored but any extra or missing certificate fails;
            // any exception above also yields false.
            return new HashSet<Signature>(Arrays.asList(archive.signatures)).equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    public static void install(String strPath) {
        File file = new File(strPath);
        // Views the file with the APK MIME type, which hands it to the system installer.
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        Ones.activity.startActivity(it);
    }

    //scriptName既是本地目录名称，也是文件名称的前缀;
    public static boolean checkUpdateScript(String ftpDir, String scriptName) {
        // Server version files are kept at the projects root as scriptName-服务器版本号.txt, while the
        // local number sits in scriptName/版本号.txt.
        String localDir = Ones.scriptRootPath + "/工程文件/";

        File ff = new File(localDir + scriptName);
        if (ff.exists() == false) {
            ff.mkdirs();
        }

        String ftpPath;
        if (ftpDir == null || ftpDir.equals("")) {
            ftpPath = "/";
        } else {
            ftpPath = "/" + ftpDir + "/";
        }
        thread_down download = new thread_down();
        download.setParam(ftpPath, scriptName + "-版本号.txt", localDir, scriptName + "-服务器版本号.txt", false);

        Thread thread = new Thread(download);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Log.writeError("等待线程结束时候异常!");

        }
        if (!download.m_downReturn) {
            // The message includes the directory and script name to show which lookup failed.
            Util.toastMsg("下载脚本版本号失败,请确认网络可连接,并且此脚本属于脚本市场的脚本!" + ftpDir + "," + scriptName, 5000);

            return false;
        }

        String sbbh = MyFileHoop.readFile(localDir + scriptName + "-服务器版本号.txt");
        String lbbh = MyFileHoop.readFile(localDir + scriptName + "/版本号.txt");
        int servernum = 0;
        int localnum = 0;
        if (Util.isAllNum(sbbh)) {
            servernum = new Integer(sbbh);
        }
        if (Util.isAllNum(lbbh)) {
            localnum = new Integer(lbbh);
        }
        System.out.println("服务器版本号:" + servernum + "本地版本号:" + localnum);

        // Same test as checkUpdateGuaGua: server 7 with local 5 or local 9 gives true, and server
        // 0 gives false.
        if ((servernum > localnum) || (localnum > servernum && servernum > 0)) {
            return true;
        } else {
            return false;
        }

    }

    //scriptName既是本地目录名称，也是文件名称的前缀;
    public static boolean checkUpdateScriptHttp(String ftpDir, String scriptName) {
        // Same comparison as checkUpdateScript, but the transfer goes through guagua.ftpSocketDown
        // with a full remote path; a failed transfer returns false, just like being up to date.
        String localDir = Ones.scriptRootPath + "/工程文件/";

        File ff = new File(localDir + scriptName);
        if (ff.exists() == false) {
            ff.mkdirs();
        }
        // Unlike the FTP variants, the directory is wrapped in slashes without a check for null or
        // empty.
        String ftpPath = "/" + ftpDir + "/";

        guagua thread_another = new guagua();

        int isConnect = 0; //返回0表示下载失败
        System.out.println("11111111111:checkupdate,"+ftpDir+","+scriptName);
        isConnect = thread_another.ftpSocketDown(ftpPath + scriptName + "-版本号.txt", localDir + scriptName + "-服务器版本号.txt", "");
        if (isConnect == 0) {
            return false;
        }

        String sbbh = MyFileHoop.readFile(localDir + scriptName + "-服务器版本号.txt");
        String lbbh = MyFileHoop.readFile(localDir + scriptName + "/版本号.txt");
   System.out.println("11111111111:sbbh="+sbbh+",lbbh="+lbbh);
        int servernum = 0;
        int localnum = 0;
        if (Util.isAllNum(sbbh)) {
            servernum = new Integer(sbbh);
        }
        if (Util.isAllNum(lbbh)) {
            localnum = new Integer(lbbh);
        }
        System.out.println("服务器版本号:" + servernum + "本地版本号:" + localnum);
        if ((servernum > localnum) || (localnum > servernum && servernum > 0)) {
            return true;
        } else {
            return false;
        }
    }

    //检测最大版本号是否需要更新
    public static boolean checkUpdateMaxVersion(String ftpDir, String scriptName) {
        // Same flow as checkUpdateScriptHttp, applied to the maximum version files: server
        // scriptName-最大版本号.txt against local scriptName/最大版本号.txt.
        String localDir = Ones.scriptRootPath + "/工程文件/";

        File ff = new File(localDir + scriptName);
        if (ff.exists() == false) {
            ff.mkdirs();
        }
        String ftpPath = "/" + ftpDir + "/";

        guagua thread_another = new guagua();
        int isConnect = 0; //返回0表示下载失败
        System.out.println("11111111111:checkupdate,"+ftpDir+","+scriptName);
        isConnect = thread_another.ftpSocketDown(ftpPath + scriptName + "-最大版本号.txt", localDir + scriptName + "-服务器最大版本号.txt", "");
        if (isConnect == 0) {
            return false;
        }

        String sbbh = MyFileHoop.readFile(localDir + scriptName + "-服务器最大版本号.txt");
        String lbbh = MyFileHoop.readFile(localDir + scriptName + "/最大版本号.txt");
   System.out.println("11111111111:sbbh="+sbbh+",lbbh="+lbbh);
        int servernum = 0;
        int localnum = 0;
        if (Util.isAllNum(sbbh)) {
            servernum = new Integer(sbbh);
        }
        if (Util.isAllNum(lbbh)) {
            localnum = new Integer(lbbh);
        }
        System.out.println("服务器版本号:" + servernum + "本地版本号:" + localnum);
        if ((servernum > localnum) || (localnum > servernum && servernum > 0)) {
            return true;
        } else {
            return false;
        }
    }

    //scriptName既是本地目录名称，也是文件名称的前缀
    public static void updateScript(String ftpDir, String scriptName) {

        // Updates one script project: compares the version and maximum version numbers, then
        // downloads, backs up, extracts and restores user folders.
        String localDir = Ones.scriptRootPath + "/工程文件/";

        File ff = new File(localDir + scriptName);
        if (ff.exists() == false) {
            ff.mkdirs();
        }
        String ftp_fileName = scriptName + "-版本号.txt";
        String local_scriptName = scriptName + "-服务器版本号.txt";

        thread_down download = new thread_down();
        String ftpPath;
        if (ftpDir == null || ftpDir.equals("")) {
            ftpPath = "/";
        } else {
            ftpPath = "/" + ftpDir + "/";
        }
        download.setParam(ftpPath, ftp_fileName, localDir, local_scriptName, false);

        Thread thread = new Thread(download);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Log.writeError("等待线程结束时候异常!");

        }

        if (!download.m_downReturn) {
            Util.toastMsg("下载脚本版本号失败,请确认网络可连接,并且此脚本属于脚本市场的脚本!", 5000);
            Log.writeError("/guagua/update/update.java下载脚本版本号-失败:" + ftpDir + "," + scriptName);

            return;
        }
        ftpUpDown ftpupDown = new ftpUpDown();
        // Downloads the maximum version file on the calling thread directly and judges the result
        // by mDownExist rather than the return value.
        ftpupDown.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, ftpPath, scriptName + "-最大版本号.txt", localDir, scriptName + "-服务器最大版本号.txt");
        if (ftpupDown.mDownExist == -1) {
            Util.toastMsg("下载脚本版本号失败,请确认网络可连接3!", -5000);
            return;
        }
        String sbbh = MyFileHoop.readFile(localDir + scriptName + "-服务器版本号.txt");
        String sbbh2 = MyFileHoop.readFile(localDir + scriptName + "-服务器最大版本号.txt");
        // The local number comes from 打包版本号.txt, while checkUpdateScript reads 版本号.txt, which this
        // method writes after a successful update.
        String lbbh = MyFileHoop.readFile(localDir + scriptName + "/打包版本号.txt");

        String lbbh2 = MyFileHoop.readFile(localDir + scriptName + "/最大版本号.txt");
        int servernum = 0;
        int localnum = 0;
        int servermaxnum = 0;
        int localmaxnum = 0;
        if (Util.isAllNum(sbbh)) {
            servernum = new Integer(sbbh);
        }
        if (Util.isAllNum(lbbh)) {
            localnum = new Integer(lbbh);
        }

        if (Util.isAllNum(sbbh2)) {
            servermaxnum = new Integer(sbbh2);
        }
        if (Util.isAllNum(lbbh2)) {
            localmaxnum = new Integer(lbbh2);
        }

        System.out.println("服务器版本号:" + servernum + "本地版本号:" + localnum + "可选更新版本号:" + servermaxnum + "本地可选更新版本号:" + localmaxnum);
        // Updates when the main numbers differ with a positive server number, or when the server
        // maximum exceeds the local one: server 4 against packed 4 with maximums 2 and 1 still
        // updates.
        if ((servernum > localnum) || (localnum > servernum && servernum > 0) || (servermaxnum > localmaxnum && servermaxnum > 0)) {
            System.out.println("有更新信息,开始更新...");
            //下载zip文件
            localDir = Ones.scriptRootPath + "/工程文件/";
            delFile tempdelFile = new delFile();
            // Removes any earlier archive so the download below writes a fresh file.
            tempdelFile.deleteFile(localDir + scriptName + ".zip");//强制删除原来的zip文件
            ftp_fileName = scriptName + ".zip";
            local_scriptName = scriptName + ".zip";
            download = new thread_down();
            download.setParam(ftpPath, ftp_fileName, localDir, local_scriptName, true);

            thread = new Thread(download);
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Log.writeError("等待线程结束时候异常!");

            }
            if (!download.m_downReturn) {
                Util.toastMsg("下载脚本:" + scriptName + "失败!", 5000);
                return;
            }
            // Returns with no message, leaving the zip and the server version files in place.
            if (MyFileHoop.getFileSize(localDir + scriptName + ".zip") < 3) { //文件过小视为无效
                return;
            }
            //解压文件
            Util.toastMsg("下载成功,开始解压!");

            //先备份用户配置、微型开发和界面
            if (MyFileHoop.isExists(Ones.scriptRootPath + "/工程文件/" + scriptName + "/用户配置")) {
                // Each stale sibling copy is deleted first so copyFolder starts from an empty
                // destination.
                MyFileHoop.delFolder(Ones.scriptRootPath + "/工程文件/" + scriptName + "_用户配置");
                MyFileHoop.copyFolder(Ones.scriptRootPath + "/工程文件/" + scriptName + "/用户配置", Ones.scriptRootPath + "/工程文件/" + scriptName + "_用户配置");
            }
            if (MyFileHoop.isExists(Ones.scriptRootPath + "/工程文件/" + scriptName + "/微型开发")) {
                MyFileHoop.delFolder(Ones.scriptRootPath + "/工程文件/" + scriptName + "_微型开发");
                MyFileHoop.copyFolder(Ones.scriptRootPath + "/工程文件/" + scriptName + "/微型开发", Ones.scriptRootPath + "/工程文件/" + scriptName + "_微型开发");
            }
            if (MyFileHoop.isExists(Ones.scriptRootPath + "/工程文件/" + scriptName + "/界面")) {
                MyFileHoop.delFolder(Ones.scriptRootPath + "/工程文件/" + scriptName + "_界面");
                MyFileHoop.copyFolder(Ones.scriptRootPath + "/工程文件/" + scriptName + "/界面", Ones.scriptRootPath + "/工程文件/" + scriptName + "_界面");
            }

            MyFileHoop.delFolder(Ones.scriptRootPath + "/工程文件/" + scriptName + "_备份");
            // A full backup is taken and the project folder then removed, so extraction starts
            // from an empty folder.
            MyFileHoop.copyFolder(Ones.scriptRootPath + "/工程文件/" + scriptName, Ones.scriptRootPath + "/工程文件/" + scriptName + "_备份");
            tempdelFile.DeleteFolder(Ones.scriptRootPath + "/工程文件/" + scriptName);
            //强制休眠100毫秒再继续往下走
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            //删除后重新解压
            if (!upFileZip.upZipFile(localDir + scriptName + ".zip", Ones.scriptRootPath + "/工程文件", false)) {
                // On a failed extraction the partial folder is replaced by the full backup, which
                // is then deleted.
                tempdelFile.DeleteFolder(Ones.scriptRootPath + "/工程文件/" + scriptName);
                MyFileHoop.copyFolder(Ones.scriptRootPath + "/工程文件/" + scriptName + "_备份", Ones.scriptRootPath + "/工程文件/" + scriptName);
                MyFileHoop.delFolder(Ones.scriptRootPath + "/工程文件/" + scriptName + "_备份");
                Util.toastMsg("解压失败,未能成功更新!");

                return;
            }
            // Success cleanup; the server maximum version file is not deleted here.
            MyFileHoop.delFolder(Ones.scriptRootPath + "/工程文件/" + scriptName + "_备份");
            MyFileHoop.delFile(localDir + scriptName + "-服务器版本号.txt");
            MyFileHoop.delFile(localDir + scriptName + ".zip");

            MyFileHoop.writeFile(localDir + scriptName + "/版本号.txt", sbbh, false); //更新后本地版本号等于服务器版本号

            MyFileHoop.writeFile(localDir + scriptName + "/最大版本号.txt", sbbh2, false); //更新后本地最大版本号等于服务器最大版本号

            //恢复用户配置、微型开发和界面配置
            if (MyFileHoop.isExists(Ones.scriptRootPath + "/工程文件/" + scriptName + "_用户配置")) {
                // The user's saved config replaces whatever the archive shipped in that folder.
                MyFileHoop.delFolder(Ones.scriptRootPath + "/工程文件/" + scriptName + "/用户配置");
                MyFileHoop.copyFolder(Ones.scriptRootPath + "/工程文件/" + scriptName + "_用户配置", Ones.scriptRootPath + "/工程文件/" + scriptName + "/用户配置");
                MyFileHoop.delFolder(Ones.scriptRootPath + "/工程文件/" + scriptName + "_用户配置");
            }
            // The new 微型开发 folder is always discarded, so afterwards it holds only the user's
            // earlier copy, or is absent if none existed.
            MyFileHoop.delFolder(Ones.scriptRootPath + "/工程文件/" + scriptName + "/微型开发");
            if (MyFileHoop.isExists(Ones.scriptRootPath + "/工程文件/" + scriptName + "_微型开发")) {
                MyFileHoop.copyFolder(Ones.scriptRootPath + "/工程文件/" + scriptName + "_微型开发", Ones.scriptRootPath + "/工程文件/" + scriptName + "/微型开发");
                MyFileHoop.delFolder(Ones.scriptRootPath + "/工程文件/" + scriptName + "_微型开发");
            }
            if (MyFileHoop.isExists(Ones.scriptRootPath + "/工程文件/" + scriptName + "_界面")) {
                // Only the saved main window file goes to resetUIConfig.reset; the rest of the
                // saved interface folder is dropped.
                resetUIConfig.reset(Ones.scriptRootPath + "/工程文件/" + scriptName + "_界面/1.主窗口.pz", Ones.scriptRootPath + "/工程文件/" + scriptName + "/界面/1.主窗口.pz");
                MyFileHoop.delFolder(Ones.scriptRootPath + "/工程文件/" + scriptName + "_界面");
            }
            Util.toastMsg("脚本[" + scriptName + "]下载成功!");

        } else {
            // Nothing is downloaded; the server version file is removed so the next check fetches
            // it again.
            MyFileHoop.delFile(localDir + scriptName + "-服务器版本号.txt");
            Util.toastMsg("当前脚本已经是最新版本!");
        }

    }

}
