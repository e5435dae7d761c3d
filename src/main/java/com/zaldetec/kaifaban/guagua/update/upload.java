/*
 * Builds a project's distributable zip from its folder under the SD project path and publishes it
 * and companion files to an FTP server. The three packaging methods share one flow: read 版本号.txt,
 * copy the project into a sibling work folder ending in -bmp or -bmg, strip editor-only files,
 * write the version, optionally confuse and encrypt, zip the result to <project>.zip beside the
 * project folder, then delete temporary folders. The upload methods expect the zip or other files
 * to exist locally already and push them under /<kfb>/ on the server at port 21. The static err
 * field carries failure text from encryption and script upload back to callers.
 */
package com.zaldetec.kaifaban.guagua.update;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.bmpFile.bmpRename;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.checkScript;
import com.zaldetec.kaifaban.guagua.file.fileOperate;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.script.packaging.customPass;
import com.zaldetec.kaifaban.guagua.zip.FileZip;

import java.util.List;

public class upload {
    /**
     * Last failure text for callers to show; it is assigned only on some failure paths and never
     * cleared here, so it can still hold a message from an earlier call.
     */
    public static String err = "";

    /**
     * True only when custom encryption is switched on and the stored key passes customPass.isKey;
     * used after encryption to decide whether the marker file is written.
     */
    private static boolean isCustomPass() {
        return Ones.mCustomPass && customPass.isKey(Ones.mCustomPassKey);
    }

    /**
     * Encrypts the folder at scriptPath with the standard or the custom routine; callers then read
     * the output from scriptPath + "-pass". A result of 0 means failure and callers stop on it.
     * With custom encryption on, a key that fails isKey is fetched once synchronously by project
     * name and checked again; if it still fails, err is set, the user is told to log in again, and
     * 0 is returned.
     */
    private static int passGongCheng(guagua guaguaHelper, String scriptPath, String projectName) {
        if (Ones.mCustomPass) {
            if (!customPass.isKey(Ones.mCustomPassKey)) {
                customPass.fetchKeySync(projectName);
            }
            if (!customPass.isKey(Ones.mCustomPassKey)) {
                err = "自定义加密密钥获取失败:" + customPass.lastErr();
                Util.toastMsg("自定义加密密钥获取失败!\n" + customPass.lastErr() + "\n请重新登录后再打包!", -8000);
                return 0;
            }
            // Any Throwable from the custom routine, including errors rather than exceptions,
            // becomes a 0 result plus a toast saying this version does not support custom
            // encryption.
            try {
                return guaguaHelper.passGongChengCustom(scriptPath, Ones.mPassBmp, Ones.mDict, Ones.mCustomPassKey);
            } catch (Throwable t) {
                t.printStackTrace();
                Util.toastMsg("当前版本不支持[自定义加密]!\n请更新后重试,或去掉勾选!", -8000);
                return 0;
            }
        }
        return guaguaHelper.passGongCheng(scriptPath, Ones.mPassBmp, Ones.mDict);
    }

    /**
     * Writes 自定义加密.txt containing "1" into the encrypted folder, so the package marks that the
     * custom key was used.
     */
    private static void saveCustomPassMark(String scriptFolder) {
        if (isCustomPass()) {
            MyFileHoop.writeFile(scriptFolder + "/自定义加密.txt", "1", false);
        }
    }

    /**
     * Packs the project without encryption; kfb is not used. 版本号.txt is read as an integer,
     * defaulting to 0 when it is not all digits, and only the copy gets version+1: "7" becomes
     * "8", and a missing or "v7" file becomes "1". The project's own 版本号.txt is left unchanged.
     */
    public static boolean zipScript(String kfb, String ProjectName) {
        String ver = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + ProjectName + "/版本号.txt");
        int xh = 0;
        if (Util.isAllNum(ver)) {
            xh = new Integer(ver);
        }
        String scriptDir = Ones.sdFilePath + "/工程文件/" + ProjectName;
        // The old zip is removed first, so the existence check after zipping reflects this run
        // only.
        MyFileHoop.delFile(scriptDir + ".zip");
        // Work folder suffix is -bmg when bmp_rename is on, else -bmp; the folder is deleted and
        // recreated so files from an earlier run cannot reach the new copy at
        // <project><suffix>/<project>.
        String lx = "-bmp";
        if (Ones.bmp_rename) {
            lx = "-bmg";
        }
        MyFileHoop.delFolder(scriptDir + lx);
        MyFileHoop.createFolder(scriptDir + lx);
        MyFileHoop.copyFolder(scriptDir, scriptDir + lx + "/" + ProjectName);

        // Renaming runs on the copy, so the project's own 图片 folder keeps its names.
        if (Ones.bmp_rename) {
            bmpRename.renameBmg(scriptDir + lx + "/" + ProjectName + "/图片");
        }

        // These are removed from the copy only, so they stay in the project but never reach the
        // zip.
        MyFileHoop.delFolder(scriptDir + lx + "/" + ProjectName + "/微型开发");
        MyFileHoop.delFile(scriptDir + lx + "/" + ProjectName + "/全局近似度.txt");
        MyFileHoop.delFolder(scriptDir + lx + "/" + ProjectName + "/撤销恢复");

        MyFileHoop.writeFile(scriptDir + lx + "/" + ProjectName + "/版本号.txt", "" + (xh + 1), false);
        boolean flag = FileZip.zipFile(scriptDir + lx + "/" + ProjectName, scriptDir + ".zip");
        // The work folder is deleted whether or not zipping succeeded.
        MyFileHoop.delFolder(scriptDir + lx);

        // Success needs both the zip call's result and the zip file being present.
        if (flag && MyFileHoop.isExists(scriptDir + ".zip")) {
            System.out.println("不加密脚本打包成功!");

            return true;
        }
        System.out.println("不加密脚本打包失败!");
        Util.toastMsg("不加密脚本打包失败!");

        return false;
    }

    /**
     * Encrypted packaging that also bumps the copy's version to stored+1. It additionally records
     * kfb in 开发者.txt, strips 屏幕去黑边.txt and the .pz files of 字库, optionally confuses, then encrypts
     * and zips only the -pass output. Copy, confusion or encryption failure returns false without
     * this method's own toast.
     */
    public static boolean passZipScript(String kfb, String ProjectName) {
        String ver = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + ProjectName + "/版本号.txt");
        int xh = 0;
        if (Util.isAllNum(ver)) {
            xh = new Integer(ver);
        }
        String scriptDir = Ones.sdFilePath + "/工程文件/" + ProjectName;
        // Written into the source before copying, so the copy carries the developer name as well.
        MyFileHoop.writeFile(scriptDir + "/开发者.txt", kfb, false);

        MyFileHoop.delFile(scriptDir + ".zip");
        String lx = "-bmp";
        if (Ones.bmp_rename) {
            lx = "-bmg";
        }
        MyFileHoop.delFolder(scriptDir + lx);
        MyFileHoop.createFolder(scriptDir + lx);
        // Unlike zipScript, a failed copy ends the method here with false.
        boolean b = MyFileHoop.copyFolder(scriptDir, scriptDir + lx + "/" + ProjectName);
        if (!b) {
            return false;
        }

        if (Ones.bmp_rename) {
            bmpRename.renameBmg(scriptDir + lx + "/" + ProjectName + "/图片");
        }

        MyFileHoop.delFolder(scriptDir + lx + "/" + ProjectName + "/微型开发");
        MyFileHoop.delFile(scriptDir + lx + "/" + ProjectName + "/全局近似度.txt");
        MyFileHoop.delFile(scriptDir + lx + "/" + ProjectName + "/屏幕去黑边.txt");
        MyFileHoop.delFolder(scriptDir + lx + "/" + ProjectName + "/撤销恢复");

        // getFiles is given the ".pz" filter and the endsWith check repeats it; each entry is
        // joined to the 字库 path, so the list is used as bare file names, and only .pz files in the
        // copy are deleted.
        List lists = MyFileHoop.getFiles(scriptDir + lx + "/" + ProjectName + "/字库", ".pz");
        System.out.println("================:lists=" + lists.size());
        for (int i = 0; i < lists.size(); i++) {
            String fileName = (String) lists.get(i);
            if (fileName.endsWith(".pz")) {
                MyFileHoop.delFile(scriptDir + lx + "/" + ProjectName + "/字库/" + fileName);
            }
        }

        MyFileHoop.writeFile(scriptDir + lx + "/" + ProjectName + "/版本号.txt", "" + (xh + 1), false);
        MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/用户配置/开发者.txt", kfb, false);

        guagua guaguaHelper = new guagua();

        // Confusion rewrites the copy in place before encryption; any result starting with 错误
        // aborts the package, logged only, with no toast here, unlike packageZipScript.
        if (Ones.mScriptConfusion) {
            System.out.println("=============更新脚本混淆");
            String code = guaguaHelper.scriptConfusion(scriptDir + lx + "/" + ProjectName, Util.getLoginUserID(),
                    ProjectName, Ones.mConfusionImage, Ones.mConfusionPlugin, Ones.mConfusionShow);
            if (code.startsWith("错误")) {
                System.out.println("=============更新脚本混淆" + code);
                return false;
            }
        }

        // From here on, work happens in the encrypted output at <copy>-pass/<project>.
        int pass = passGongCheng(guaguaHelper, scriptDir + lx + "/" + ProjectName, ProjectName);
        if (pass == 0) return false;

        // 创建脚本.pz is removed from the encrypted output before savePassInvariantSize runs on that
        // folder.
        MyFileHoop.delFile(scriptDir + lx + "/" + ProjectName + "-pass/" + ProjectName + "/创建脚本.pz");
        checkScript.savePassInvariantSize(scriptDir + lx + "/" + ProjectName + "-pass/" + ProjectName + "/", ProjectName);
        saveCustomPassMark(scriptDir + lx + "/" + ProjectName + "-pass/" + ProjectName);
        System.out.println("--------------packagVipIp:" + Ones.packagVipIp);
        Ones.packagVipIp = false;
        if (Ones.packagVipIp) {
            MyFileHoop.copyFile(Ones.sdFilePath + "/工程文件/vipIP.txt", scriptDir + lx + "/" + ProjectName + "/vipIP.txt");
        } else {
            MyFileHoop.delFile(scriptDir + lx + "/" + ProjectName + "/vipIP.txt");
        }

        // Only the encrypted tree is zipped; the whole -pass folder is deleted afterwards whatever
        // the zip result.
        boolean flag = FileZip.zipFile(scriptDir + lx + "/" + ProjectName + "-pass/" + ProjectName, scriptDir + ".zip");
        fileOperate.deleteFolder(scriptDir + lx + "/" + ProjectName + "-pass/");

        if (flag) {
            System.out.println("工程加密打包成功1!");
            return true;
        }

        System.out.println("工程加密打包失败1!");
        Util.toastMsg("工程加密打包失败!");
        return false;
    }

    /**
     * Same encrypted pipeline as passZipScript for a full package, except the version is written
     * unchanged, defaulting to 1 rather than 0 when unreadable, so "5" stays "5" and a missing
     * file gives "1". vipIP handling runs before confusion, and a confusion error is also shown as
     * a long toast.
     */
    public static boolean packageZipScript(String kfb, String ProjectName) {
        String ver = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + ProjectName + "/版本号.txt");
        int xh = 1;
        if (Util.isAllNum(ver)) {
            xh = new Integer(ver);
        }
        String scriptDir = Ones.sdFilePath + "/工程文件/" + ProjectName;
        MyFileHoop.writeFile(scriptDir + "/开发者.txt", kfb, false);

        MyFileHoop.delFile(scriptDir + ".zip");
        String lx = "-bmp";
        if (Ones.bmp_rename) {
            lx = "-bmg";
        }
        MyFileHoop.delFolder(scriptDir + lx);
        MyFileHoop.createFolder(scriptDir + lx);
        boolean b = MyFileHoop.copyFolder(scriptDir, scriptDir + lx + "/" + ProjectName);
        if (!b) {
            return false;
        }

        if (Ones.bmp_rename) {
            bmpRename.renameBmg(scriptDir + lx + "/" + ProjectName + "/图片");
        }

        MyFileHoop.delFolder(scriptDir + lx + "/" + ProjectName + "/微型开发");
        MyFileHoop.delFile(scriptDir + lx + "/" + ProjectName + "/全局近似度.txt");
        MyFileHoop.delFile(scriptDir + lx + "/" + ProjectName + "/屏幕去黑边.txt");
        MyFileHoop.delFolder(scriptDir + lx + "/" + ProjectName + "/撤销恢复");

        List<String> lists = MyFileHoop.getFiles(scriptDir + lx + "/" + ProjectName + "/字库", ".pz");
        for (int i = 0; i < lists.size(); i++) {
            String fileName = lists.get(i);
            if (fileName.endsWith(".pz")) {
                MyFileHoop.delFile(scriptDir + lx + "/" + ProjectName + "/字库/" + fileName);
            }
        }

        // The version is written as read, with no increment.
        MyFileHoop.writeFile(scriptDir + lx + "/" + ProjectName + "/版本号.txt", "" + xh, false);
        MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/用户配置/开发者.txt", kfb, false);

        Ones.packagVipIp = false;

        if (Ones.packagVipIp) {
            MyFileHoop.copyFile(Ones.sdFilePath + "/工程文件/vipIP.txt", scriptDir + lx + "/" + ProjectName + "/vipIP.txt");
        } else {
            MyFileHoop.delFile(scriptDir + lx + "/" + ProjectName + "/vipIP.txt");
        }

        guagua guaguaHelper = new guagua();

        if (Ones.mScriptConfusion) {
            System.out.println("=============打包脚本混淆");
            String code = guaguaHelper.scriptConfusion(scriptDir + lx + "/" + ProjectName, Util.getLoginUserID(),
                    ProjectName, Ones.mConfusionImage, Ones.mConfusionPlugin, Ones.mConfusionShow);
            if (code.startsWith("错误")) {
                Util.toastMsg("脚本混淆" + code, -10000);
                System.out.println("=============打包脚本混淆" + code);
                return false;
            }
        }

        // A 0 result here means passGongCheng already told the user why, so no further toast is
        // shown.
        int pass = passGongCheng(guaguaHelper, scriptDir + lx + "/" + ProjectName, ProjectName);
        if (pass == 0) return false;

        MyFileHoop.delFile(scriptDir + lx + "/" + ProjectName + "-pass/" + ProjectName + "/创建脚本.pz");
        checkScript.savePassInvariantSize(scriptDir + lx + "/" + ProjectName + "-pass/" + ProjectName + "/", ProjectName);
        saveCustomPassMark(scriptDir + lx + "/" + ProjectName + "-pass/" + ProjectName);

        boolean flag = FileZip.zipFile(scriptDir + lx + "/" + ProjectName + "-pass/" + ProjectName, scriptDir + ".zip");
        fileOperate.deleteFolder(scriptDir + lx + "/" + ProjectName + "-pass/");

        if (flag) {
            System.out.println("工程加密打包成功2!");
            return true;
        }

        System.out.println("工程加密打包失败2!");
        Util.toastMsg("工程加密打包失败!");
        return false;
    }

    /**
     * Publishes the local <project>.zip. It refuses, setting err, when update.checkUpdateGuaGua
     * reports a newer app or update.checkUpdateScriptHttp reports the local script is behind the
     * server. The zip must sit in the 工程文件 root, where the packaging methods leave it.
     */
    public static boolean uploadScript(String kfb, String ProjectName) {//上传打包好的脚本

        if (update.checkUpdateGuaGua()) {
            err = "非最新版本一键玩,不能进行脚本上传操作!";
            return false;
        }

        if (update.checkUpdateScriptHttp(kfb, ProjectName)) {
            err = "本地脚本非最新版本,不能进行上传操作!";
            return false;
        }

        String devName = kfb;
        String sep = "/";
        String projectDir = Ones.sdFilePath + "/工程文件/";

        // The remote folder is /<kfb>/, the same folder the other upload methods and the version
        // methods use.
        String DestDir = sep + devName + sep;
        String locaDir = projectDir;
        if (MyFileHoop.isExists(locaDir + ProjectName + ".zip")) {
        } else {
            err = "上传脚本失败,请检查网络!";
            Util.toastMsg("上传脚本失败!");
            return false;
        }

        String tm = ProjectName + "-cache.zip";
        String tm2 = ProjectName + ".zip";
        ftpUpDown ftp = new ftpUpDown();
        // upload to a cache name first, then replace the old zip on the server
        if (ftp.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, DestDir, tm, locaDir, tm2)) {
            // Remove then rename means the old remote zip is replaced only after the new one is
            // fully stored as <project>-cache.zip. The results of both calls are ignored; success
            // is decided by the upload alone.
            ftp.removeFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, DestDir, tm2);
            ftp.renameFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, DestDir, tm, tm2);

            guagua guaguaHelper = new guagua();
            // The backup is requested for the final remote name, not the cache name.
            guaguaHelper.ftpBackup(DestDir + tm2);
        } else {
            err = "上传脚本失败,请检查网络!";
            Util.toastMsg("上传脚本失败!");
            return false;
        }

        return true;
    }

    /**
     * Uploads the project's 更新内容.txt as <project>-更新内容.txt under /<kfb>/, then backs it up. There
     * are no version checks, and failures show a toast without setting err.
     */
    public static boolean uploadContent(String kfb, String ProjectName) {//上传更新内容

        String devName = kfb;
        String sep = "/";
        String projectDir = Ones.sdFilePath + "/工程文件/" + ProjectName + "/";
        String DestDir = sep + devName + sep;
        String locaDir = projectDir;
        // A missing file fails before any FTP connection is made.
        if (MyFileHoop.isExists(locaDir + "/更新内容.txt")) {
        } else {
            System.out.println("上传更新内容失败!");
            Util.toastMsg("上传更新内容失败!");
            return false;
        }

        ftpUpDown ftp = new ftpUpDown();
        if (ftp.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, DestDir, ProjectName + "-更新内容.txt", locaDir, "更新内容.txt")) {

            guagua guaguaHelper = new guagua();
            guaguaHelper.ftpBackup(DestDir + ProjectName + "-更新内容.txt");
        } else {
            System.out.println("上传更新内容失败!");
            Util.toastMsg("上传更新内容失败!");
            return false;
        }

        return true;
    }

    /**
     * Uploads 1.主窗口.pz from the project's 界面 folder as <project>-主窗口.txt under /<kfb>/; as in
     * uploadContent, err is not set on failure.
     */
    public static boolean uploadUIFile(String kfb, String ProjectName) {//上传UI界面

        String devName = kfb;
        String sep = "/";
        String projectDir = Ones.sdFilePath + "/工程文件/" + ProjectName + "/界面";
        String DestDir = sep + devName + sep;
        String locaDir = projectDir;


        // When mPassBmp is 1, the file is read and rewritten through writePassFile into the SD
        // root, and locaDir switches there so that copy is uploaded instead of the plain one.
        if (Ones.mPassBmp == 1) {
            String xx = MyFileHoop.readFile(locaDir + "/1.主窗口.pz");
            MyFileHoop.writePassFile(Ones.sdFilePath + "/1.主窗口.pz", xx, false);
            locaDir = Ones.sdFilePath;
        }


        if (MyFileHoop.isExists(locaDir + "/1.主窗口.pz")) {
        } else {
            System.out.println("上传主界面文件失败!");
            Util.toastMsg("上传主界面文件失败!");
            return false;
        }

        ftpUpDown ftp = new ftpUpDown();
        if (ftp.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, DestDir, ProjectName + "-主窗口.txt", locaDir, "1.主窗口.pz")) {
            guagua guaguaHelper = new guagua();
            guaguaHelper.ftpBackup(DestDir + ProjectName + "-主窗口.txt");
        } else {
            System.out.println("上传主界面文件失败!");
            Util.toastMsg("上传主界面文件失败!");
            return false;
        }

        return true;
    }

    /**
     * 从服务器下载版本号文件并读取版本号,下载失败时返回0
     */
    public static int getVersion(String kfb, String ProjectName) {
        String devName = kfb;
        String sep = "/";
        String projectDir = Ones.sdFilePath + "/工程文件/";
        String DestDir = sep + devName + sep;
        String locaDir = projectDir;
        int version = 0;

        ftpUpDown ftp = new ftpUpDown();
        // The server file is saved in the 工程文件 root under the same name, then its content is read
        // as an integer.
        boolean eob = ftp.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, DestDir, ProjectName + "-版本号.txt", locaDir, ProjectName + "-版本号.txt");
        if (eob) {
            String ver = MyFileHoop.readFile(locaDir + ProjectName + "-版本号.txt");
            version = new Integer(ver);
        } else {
            version = 0;
        }
        return version;
    }

    /**
     * 服务器上的版本号+1,写回本地并重新上传
     */
    public static boolean updateVersion(String kfb, String ProjectName) {
        String locaDir = Ones.sdFilePath + "/工程文件/";
        String DestDir = "/" + kfb + "/";
        int version = 0;

        ftpUpDown ftp = new ftpUpDown();
        // Same download as getVersion; the local root copy is overwritten by the server's file.
        boolean eob = ftp.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, DestDir, ProjectName + "-版本号.txt", locaDir, ProjectName + "-版本号.txt");
        if (eob) {
            String ver = MyFileHoop.readFile(locaDir + ProjectName + "-版本号.txt");
            version = new Integer(ver);
        } else {
            version = 0;
        }

        // Server value 12 gives "13", written to the root copy and to the project's 版本号.txt; a
        // later passZipScript would then package 14. A failed download starts from 0, so "1" is
        // written.
        String newVer = "" + (version + 1);
        MyFileHoop.writeFile(locaDir + ProjectName + "-版本号.txt", newVer, false);
        MyFileHoop.writeFile(locaDir + ProjectName + "/版本号.txt", newVer, false);

        // The same ftp object uploads only the root copy back under the same remote name; the
        // backup and the true result follow only on success.
        boolean eob2 = ftp.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, DestDir, ProjectName + "-版本号.txt", locaDir, ProjectName + "-版本号.txt");
        if (eob2) {
            new guagua().ftpBackup(DestDir + ProjectName + "-版本号.txt");
            System.out.println("上传版本号成功-新版本号:" + newVer);
            return true;
        }
        return false;
    }
}
