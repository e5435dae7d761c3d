/*
 * Builds a signed APK from a template archive in the same stages as createApk, while reporting
 * progress to the UI: before each stage, setTitle posts a status text through the caller's
 * Handler. The template is unpacked into a fixed cache folder, edited (package name, app name,
 * provider name, icon, script), re-zipped, and then signed by SignApk, apkSign, ApkSignRetry and
 * finally the server, each only while the earlier ones have not succeeded. The server fallback
 * here always uses signServer.signOss. Key files are written before signing and deleted only when
 * the build succeeds, and failures leave their message in mErr.
 */
package com.zaldetec.kaifaban.guagua.apk;

import android.os.Handler;
import android.os.Message;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.srcCopyToData;
import com.zaldetec.kaifaban.guagua.zip.FolderZip;
import com.zaldetec.kaifaban.guagua.zip.upFileZip;
import com.zaldetec.pro.script.sign.ApkSignRetry;

/**
 * 创建APK
 */

public class createApkOss {

    /**
     * PEM certificate text written by srcToSdSignFile as the certificate file for signing; the pk8
     * key file comes from the "mychildpk8" source.
     */
    private static String x509="-----BEGIN CERTIFICATE-----\n" +
            "MIIDtzCCAp+gAwIBAgIURz6q9KxXwRj2UEj+elCh9uZxJSwwDQYJKoZIhvcNAQEL\n" +
            "BQAwajELMAkGA1UEBhMCQ04xDjAMBgNVBAgMBWhlbmFuMREwDwYDVQQHDAhtZW5n\n" +
            "emhvdTESMBAGA1UECgwJeWlqaWFud2FuMRIwEAYDVQQLDAl5aWppYW53YW4xEDAO\n" +
            "BgNVBAMMB3N0YW5kaW4wIBcNMjYxMjEyMTgxNDM1WhgPMjA4MTA5MTQxODE0MzVa\n" +
            "MGoxCzAJBgNVBAYTAkNOMQ4wDAYDVQQIDAVoZW5hbjERMA8GA1UEBwwIbWVuZ3po\n" +
            "b3UxEjAQBgNVBAoMCXlpamlhbndhbjESMBAGA1UECwwJeWlqaWFud2FuMRAwDgYD\n" +
            "VQQDDAdzdGFuZGluMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtF9o\n" +
            "ydF4YYQ36OeNfQJ0E62FaLf6vas9LtbrMs8QHyWth/fQZby3ZyY73rqOva+r7C8z\n" +
            "KS1j2x+Kdd9Q8CkmkZHtuxZVYB6jC12P9lC0yMaf6wGHDf14RB48DDi9PAoMmmWe\n" +
            "gbRlCTY/Cg2cLJdWYiCAE/SKIvKTtxqsLeKHtTgW6nfAnPWyiiaJQBGz/4640sdX\n" +
            "fDFUVRuCBgKJh5biY68OYEu9Z9oWxQ442GwdzzUDtmcEAvGUzLsHIsExA+sl7TH4\n" +
            "zrSu55I+5ZcTkWoGm28g0cQqH9icP+TW7d/kFMVVU81UMNPMF2HCK3nZ1fwlNa3U\n" +
            "Yt6HKUW5Zh+ThKTMKwIDAQABo1MwUTAdBgNVHQ4EFgQUhBo3NsSiiZN2a1JYuwAX\n" +
            "XRGKobcwHwYDVR0jBBgwFoAUhBo3NsSiiZN2a1JYuwAXXRGKobcwDwYDVR0TAQH/\n" +
            "BAUwAwEB/zANBgkqhkiG9w0BAQsFAAOCAQEAYBetmXyP3rYOiqFjGi2fktDypOTs\n" +
            "NTqKdmrmFEBSg/sWIIsGp6TAaePIAdWzF38ofUX5WxuN5LazhlnWJYj4lB7xUNRf\n" +
            "M/5D6zpsOZVWHH4xPm8ET8SMhUH5miouTlqmsTLNCL6IFl5QRiYJn53e1Cor4IMx\n" +
            "VQ43wN3nD9FvrCxLd9W+HVQG2Nhao/6iRgW+Nl/d1XC8LhImCo4vsCHYNUZG3gTk\n" +
            "7HUbopX82S2eV01w3oWKfs6xr994osiDZabq3KZ67R/xP7aIPiWdFFS4+mdKGo89\n" +
            "i1zNNuOvqtBlNQuDaqzG1C2vTvUpau1SnR8rPgz5btXaMYbxGDpRxsihvg==\n" +
            "-----END CERTIFICATE-----";

    /**
     * handler must be non-null, because setTitle dereferences it before any file work. Returns
     * true only when a signed APK is at outPath, and returns false at the first failed stage with
     * mErr set.
     */
    public static boolean create(String mainApkPath,String outPath,String packageName,String appName,String icon,Handler handler, int nope){

        setTitle(handler, "正在创建缓存文件夹...");
        String createApkPath=Ones.sdFilePath +"/工程文件/apkcreatecache";
        // Clearing the fixed cache folder keeps an earlier build's files out of this APK.
        if(MyFileHoop.isExists(createApkPath))MyFileHoop.delFolder(createApkPath);

        String kbdbapkName=MyFileHoop.filePathToFileName(mainApkPath);
        if(!(kbdbapkName.endsWith(".apk")|| kbdbapkName.endsWith(".zip"))){Log.writeError("打包apk,模板文件错误:"+mainApkPath);mErr ="打包apk,模板文件错误!";return false;}
        // Strips the four-character extension, so "game.zip" becomes "game", which names both the
        // unpack folder and the rebuilt "game.apk".
        kbdbapkName=kbdbapkName.substring(0, kbdbapkName.length() - 4);

        MyFileHoop.createFolder(createApkPath+"/"+kbdbapkName);

        setTitle(handler, "正在解压APK...");
        if(!upFileZip.upZipFile(mainApkPath,createApkPath+"/"+kbdbapkName,false)){
            Log.writeError("打包apk,解压模版出错:"+mainApkPath);mErr ="打包apk,解压模版出错,请重试!";
            // A template that fails to unpack is deleted, so it must be supplied again before the
            // next build.
            MyFileHoop.delFile(mainApkPath);
            return false;
        }

        setTitle(handler, "正在设置自定义包名...");
        if(!setPackageName.changePackageName(packageName)){
            Log.writeError("打包apk,修改包名出错:"+packageName);mErr ="打包apk,修改包名出错!";
            return false;
        }
        setTitle(handler, "正在设置自定义应用名...");
        if(!setAppName.changeAppName(appName)){
            Log.writeError("打包apk,修改应用名出错:"+appName);mErr ="打包apk,修改应用名出错!";
            return false;
        }

        //设置自定义provierName
        setProviderName.changeProvierName();

        setTitle(handler, "正在设置自定义图标...");
        // Writes the icon into res as ico.png. According to the logged message, a missing file or
        // one that is not png, bmp or jpg stops the build.
        if(!setIcon.changeIcon(createApkPath+"/"+kbdbapkName+"/res","ico.png",icon)){
            Log.writeError("打包apk,图标文件不存在或非图片文件(png|bmp|jpg)格式:"+icon);mErr ="打包apk,图标文件不存在或非图片文件(png|bmp|jpg)格式!";
            return false;
        }

        setTitle(handler, "正在向app写入脚本...");
        // Embeds the script into assets, tagged with the logged-in user ID, package name and app
        // name; setScript.err holds the detail for the log.
        if(!setScript.changeScript(createApkPath+"/"+kbdbapkName+"/assets", Util.getLoginUserID(),packageName,appName)){
            Log.writeError("打包apk,写入脚本时错误:"+setScript.err);mErr ="打包apk,写入脚本时错误!";
            return false;
        }

        setTitle(handler, "正在生成apk文件...");
        // The rebuilt archive is still unsigned and is the input to every signing route that
        // follows.
        if(!FolderZip.zipFile(createApkPath+"/"+kbdbapkName,createApkPath+"/"+kbdbapkName+".apk")){
            Log.writeError("打包apk,修改apk后,重新打包apk出错:"+mainApkPath);mErr ="打包apk,修改apk后,重新打包apk出错!";
            return false;
        }

        setTitle(handler, "正在对apk签名...");
        boolean retsign;
        //签名
        String myx509File=Ones.sdFilePath +"/testkey.x509.pem";
        String mypk8File=Ones.sdFilePath +"/testkey.pk8";
        srcToSdSignFile(myx509File,mypk8File);
        // Argument order used by SignApk.main and apkSign.main: certificate, private key, unsigned
        // input, signed output.
        String[] par={myx509File,mypk8File,createApkPath+"/"+kbdbapkName+".apk",outPath};

        //签名apk
        retsign=SignApk.main(par);
        Log.writePrompt("------专线签名返回:"+retsign);

        //验证
        if(!readSign.CheckSignature(outPath)){
            // Runs because the written file failed readSign.CheckSignature. If the file still
            // fails after this retry, retsign is forced false even when a call reported success,
            // so the fallbacks run.
            retsign=apkSign.main(par);
            Log.writePrompt("------专线检验签名失败1:"+retsign);
            if(!readSign.CheckSignature(outPath)){
                Log.writePrompt("------专线检验签名失败2:"+retsign);
                retsign=false;
            }
        }

        // Fallback: retry signing with apksigner after the original signing path has failed.
        if (!retsign) {
            // This status only appears when the apksigner fallback actually runs.
            setTitle(handler, "正在尝试兼容签名...");
            // ApkSignRetry takes the key before the certificate, which is the reverse of par.
            ApkSignRetry.Result retry = ApkSignRetry.sign(mypk8File, myx509File, createApkPath+"/"+kbdbapkName+".apk", outPath);
            if (retry.ok) {
                retsign = true;
                Log.writePrompt("------apksigner降级签名成功:" + retry.level);
            } else {
                Log.writePrompt("------apksigner降级签名失败:" + (retry.reason == null ? "" : retry.reason));
            }
        }

        //尝试服务器签名
        if(!retsign ){
            setTitle(handler, "正在服务端签名apk...");
            Log.writeError("打包apk,尝试服务器签名:"+mainApkPath);
            // Unlike createApk, this always uses the signOss route, whatever Ones.mOss holds.
            boolean ret=signServer.signOss(createApkPath+"/",kbdbapkName+".apk",outPath);
            if(ret==false){
                mErr ="打包apk,apk签名错误!";
                return false;
            }
        }

        //删除签名文件
        delSignFile(myx509File,mypk8File);

        // If retsign was false at this point, the build only gets here because the server signed
        // the file.
        return true;
    }

    /**
     * Posts one status message with arg1 set to 1 and the text in obj. When Ones.mOss is set, the
     * text gets a "[VIP线路]" prefix, so "正在对apk签名..." is sent as "[VIP线路]正在对apk签名...".
     */
    private static void setTitle(Handler handler,String title){
        Message msgT=handler.obtainMessage();
        msgT.arg1=1;
        if(Ones.mOss){
            msgT.obj="[VIP线路]"+title;
        }else{
            msgT.obj=title;
        }
        handler.sendMessage(msgT);
    }

    /**
     * Copies the private key through Ones.context and writes the embedded certificate; both files
     * must exist before SignApk runs.
     */
    static void srcToSdSignFile(String myx509File, String mypk8File){
        //写入签名证书
        srcCopyToData.copyBigDataToSD(Ones.context,"mychildpk8",mypk8File);
        MyFileHoop.writeFile(myx509File,x509, false);

    }

    /**
     * Only reached after signing succeeded; it removes both key files.
     */
    static void delSignFile(String myx509File, String mypk8File){
        MyFileHoop.delFile(myx509File);
        MyFileHoop.delFile(mypk8File);
    }

    /**
     * Static text of the last failure. It is never cleared on success, so it keeps the previous
     * failure's message.
     */
    public static String mErr ="";
}
