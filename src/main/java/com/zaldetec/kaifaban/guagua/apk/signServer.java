/*
 * Signs an APK on a server in four steps: make a cache folder named by the current millisecond
 * time, upload path+oldApkName there as old.apk, ask guagua().sign with that same time string to
 * produce sign.apk, then download sign.apk into path and rename it to newApkName. sign runs these
 * steps over FTP, with one of two account and folder layouts chosen by Ones.myFtp, while signOss
 * runs them through myOss. Both stop at the first failed step and return false with the reason in
 * the shared static mErrWhy. path is joined directly to file names, so it needs a trailing
 * separator.
 */
package com.zaldetec.kaifaban.guagua.apk;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.ftp.myOss;
import com.zaldetec.kaifaban.guagua.guagua;

//服务器签名
public class signServer
{
	/**
	 * Message of the latest failure; it is never reset on success, so read it only after a false
	 * return, and concurrent calls overwrite each other's value because it is static.
	 */
	public static String mErrWhy = "";
	
	static final String mCmdName = "cmduser";
	static final String mCmdPass = "YOUR_FTP_PASSWORD";
	
	//返回成功与否
	static public boolean sign(String path, String oldApkName, String newApkName)
	{
		// The same timestamp names the remote folder and is passed to the server-side sign, which
		// finds old.apk by it; two calls in the same millisecond would share one folder.
		String sCacheTime = "" + Util.getMsecTime();
		
		if(Ones.myFtp){
			int nGuardPort = 21;
			
			ftpUpDown oFtpIpMan = new ftpUpDown();
			
			System.out.println("--------:开始服务器签名创建");
			if( !oFtpIpMan.createDir(Ones.ftp_addr, nGuardPort, "ftpuser", "YOUR_FTP_PASSWORD", "D:/yjw_cmd/cache/" + sCacheTime + "/") )
			{
				mErrWhy = "错误:服务器无法创建签名文件夹1!";
				System.out.println("--------err:" + mErrWhy);
				return false;
			}
			
			System.out.println("--------:开始服务器签名上传");
			if( !oFtpIpMan.ftpUploadProgress(Ones.ftp_addr, nGuardPort, "ftpuser", "YOUR_FTP_PASSWORD", "D:/yjw_cmd/cache/" + sCacheTime + "/", "old.apk", path, oldApkName, null, -1) )
			{
				mErrWhy = "错误:上传apk文件失败!";
				System.out.println("--------err:" + mErrWhy);
				return false;
			}
			
			Util.toastMsg("上传apk文件成功,等待服务器签名...", -3000);
			
			// The server replies with text, and any occurrence of 错误 in it counts as failure; the
			// whole reply becomes mErrWhy.
			String simv = (new guagua()).sign(sCacheTime);
			if(simv.indexOf("错误") != -1){
				mErrWhy = simv;
				System.out.println("--------err:" + mErrWhy);
				return false;
			}
			
			System.out.println("--------:开始服务器签名下载");
			if( !oFtpIpMan.downFileProgress(Ones.ftp_addr, nGuardPort, "ftpuser", "YOUR_FTP_PASSWORD", "D:/yjw_cmd/cache/" + sCacheTime + "/", "sign.apk", path, "sign.apk" ) )
			{
				mErrWhy = "错误:下载编码文件失败!";
				System.out.println("--------err:" + mErrWhy);
				return false;
			}
			
			//签名文件改回正常名称
			MyFileHoop.fileRename(path + "sign.apk", newApkName);
			
			System.out.println("--------:开始服务器签名完成");
		}else{
			// This branch uses the cmduser account and a root-relative folder instead of the D:
			// cache path used above.
			ftpUpDown oFtpIpMan = new ftpUpDown();
			if( !oFtpIpMan.createDir(Ones.ftp_addr, 21, mCmdName, mCmdPass, "/" + sCacheTime + "/") )
			{
				mErrWhy = "错误:服务器无法创建签名文件夹1!";
				return false;
			}
			//上传文件apk
			if( !oFtpIpMan.ftpUploadProgress(Ones.ftp_addr, 21, mCmdName, mCmdPass, "/" + sCacheTime + "/", "old.apk", path, oldApkName, null, -1) )
			{
				mErrWhy = "错误:上传apk文件失败!";
				return false;
			}
			
			Util.toastMsg("上传apk文件成功,等待服务器签名...", -3000);
			String simv = (new guagua()).sign(sCacheTime);
			if(simv.indexOf("错误") != -1){
				mErrWhy = simv;
				return false;
			}
			
			//下载签名后的apk
			if( !oFtpIpMan.downFileProgress(Ones.ftp_addr, 21, mCmdName, mCmdPass, "/" + sCacheTime + "/", "sign.apk", path, "sign.apk" ) )
			{
				mErrWhy = "错误:下载编码文件失败!";
				return false;
			}
			
			//签名文件改回正常名称
			MyFileHoop.fileRename(path + "sign.apk", newApkName);
		}
		
		// Reached only after every step of the chosen branch succeeded.
		return true;
	}
	
	//返回成功与否
	static public boolean signOss(String path, String oldApkName, String newApkName)
	{
		String sCacheTime = "" + Util.getMsecTime();
		
			myOss oFtpIpMan = new myOss();
			
			System.out.println("--------:开始服务器签名创建");
			// myOss reports failure as a returned string starting with 错误 rather than as a
			// boolean.
			if(oFtpIpMan.ftpFolderCreate("D:/yjw_cmd/cache/" + sCacheTime + "/").startsWith("错误"))
			{
				mErrWhy = "错误:服务器无法创建签名文件夹1!";
				System.out.println("--------err:" + mErrWhy);
				return false;
			}
			
			System.out.println("--------:开始服务器签名上传");
			// The remote key sits under /packaging_cache/<time>/, while the local source is
			// path+oldApkName.
			if(oFtpIpMan.fileUpload("/packaging_cache/" + sCacheTime + "/old.apk", path+oldApkName, null, -1).startsWith("错误")) 
			{
				mErrWhy = "错误:上传apk文件失败!";
				System.out.println("--------err:" + mErrWhy);
				return false;
			}
			oFtpIpMan.ossDataNas("/packaging_cache/" + sCacheTime + "/old.apk");
			
			Util.toastMsg("上传apk文件成功,等待服务器签名...", -3000);
			
			// The same time string ties this server request to the folder the file was uploaded
			// to.
			String simv = (new guagua()).sign(sCacheTime);
			if(simv.indexOf("错误") != -1){
				mErrWhy = simv;
				System.out.println("--------err:" + mErrWhy);
				return false;
			}
			
			System.out.println("--------:开始服务器签名下载");
			if((oFtpIpMan.fileDown("/packaging_cache/" + sCacheTime + "/sign.apk", path+"sign.apk", null, -1)).startsWith("错误" )) 
			{
				mErrWhy = "错误:下载编码文件失败!";
				System.out.println("--------err:" + mErrWhy);
				return false;
			}
			
			//签名文件改回正常名称
			MyFileHoop.fileRename(path + "sign.apk", newApkName);
			
			System.out.println("--------:开始服务器签名完成");
		
		return true;
	}
}
