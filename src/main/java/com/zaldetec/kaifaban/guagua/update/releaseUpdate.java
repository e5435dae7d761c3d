/*
 * Publishes a local script project to an FTP server, under a folder named after the uid.
 * scriptUpdate drives the whole run. It first checks the project locally: the main window file,
 * the entry plugin and the absence of encrypted plugins. It then records the uid as developer,
 * creates the remote folders, and uploads the encrypted zip, the main window preview, a version
 * file and the update text, in that order. A failing step sets the static errWhy and returns
 * false, and progress text goes through the static mMsgHandler that scriptUpdate sets before any
 * uploadTip call.
 */
package com.zaldetec.kaifaban.guagua.update;

import android.os.Handler;
import android.os.Message;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.addLineHwnd;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.script.scriptMain;

public class releaseUpdate {
	/**
	 * Holds the reason for the last failure; it is cleared at the start of each scriptUpdate call
	 * and stays empty when that call succeeds.
	 */
	public static String errWhy = "";
	/**
	 * Shared by uploadTip and the zip upload progress; because it is static, each scriptUpdate
	 * call replaces the handler of the one before.
	 */
	public static Handler mMsgHandler;
	public releaseUpdate()
	{}
	/**
	 * Returns true only when every step succeeds; it stops at the first failure, so files already
	 * uploaded remain on the server. isUpdateMarket picks which remote version file gets raised.
	 */
	public static boolean scriptUpdate(String uid,String scriptName,Handler msg,boolean isUpdateMarket,String updatecontent)
	{	errWhy="";
		//信息初始化
		mMsgHandler = msg;
		
		//检测是否存在主窗口UI
		String scriptUiMain = Ones.sdFilePath+"/工程文件/"+scriptName+"/界面/1.主窗口.pz";
		if(!MyFileHoop.isExists(scriptUiMain))
		{errWhy = "没有制作界面,用户无法运行\n请先制作一个界面!";
			return false;
		}
		//检测入口插件
		String uiDeveloperPlugin = scriptMain.getMainPluginName(scriptName);
		// An entry plugin name that is empty or ends in .gc counts as unset.
		if(uiDeveloperPlugin.endsWith(".gc")==true||uiDeveloperPlugin.equals(""))
		{errWhy = "没有设置入口插件,用户无法运行\n请在界面制作中设置入口插件!";
			return false;
		}
		//检测是否包含加密插件
		guagua zip = new guagua();
		// A result of 1 from checkGongCheng refuses the publish.
		if(zip.checkGongCheng(Ones.sdFilePath+"/工程文件/"+scriptName)==1){
			errWhy = "你的插件包含加密插件\n非源码程序不能再次发布!";
			return false;}
		
		//写入开发者
		MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/"+scriptName+"/开发者.txt", uid, false);
		MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/"+"开发者.txt", uid, false);
		
		//验证插件行标识
		uploadTip("正在验证插件行标识...");
		addLineHwnd.checkLineHwnd(scriptName);
		
		//在用户ftp创建uid目录
		uploadTip("正在申请脚本存储空间...");
		ftpUpDown ftp = new ftpUpDown();
		// The uid folder is created before its audit subfolder, since the second path lies inside
		// the first.
		if(ftp.createDir(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass,"/"+uid+"/")==false)
		{errWhy = "创建uid文件夹错误!\n请检测网络是否正常!";
			return false;}
		if(ftp.createDir(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass,"/"+uid+"/audit")==false)
		{errWhy = "创建audit文件夹错误!\n请检测网络是否正常!";
			return false;}
		
		//生成加密zip脚本文件
		uploadTip("正在加密脚本...");
		if(upload.passZipScript(uid, scriptName)==false)
		{
			errWhy = "工程加密压缩失败!\n请关闭文件管理器后,再试!";
			return false;
		}
		
		//上传加密zip脚本文件
		uploadTip("正在上传加密脚本...");
		// Reads the zip from the 工程文件 folder, so passZipScript must succeed before this runs.
		if(uploadPassScript(uid,scriptName)==false)
		{
			errWhy = "上传加密脚本失败!\n请检测网络是否正常!";
			return false;
		}
		//添加安全备份
		zip.ftpBackup("/"+uid+"/"+scriptName+".zip");
		
		//上传主窗口ui预览
		uploadTip("正在提交版本信息1...");
		if(uploadScriptUI(uid,scriptName)==false)
		{
			errWhy = "上传脚本界面预览文件失败!";
			return false;
		}
		//添加安全备份
		zip.ftpBackup("/"+uid+"/"+scriptName+"-主窗口.txt");
		
		//上传版本号
		uploadTip("正在提交版本信息2...");
		// True raises the remote 版本号 file; false leaves it alone and raises the remote 最大版本号 file
		// instead.
		if(isUpdateMarket==true)
		{
			if(uploadScriptVersion(uid,scriptName)==false)
			 {	errWhy = "上传脚本市场版本号失败!";
				return false;
			}
		}else
		{
			if(uploadNoUpdateVersion(uid,scriptName)==false)
			{	errWhy = "上传脚本市场版本号失败!";
				return false;
			}
		}
		
		//上传脚本市场更新内容
		if(uploadUpdateContent(uid,scriptName,updatecontent)==false)
		{
			errWhy = "上传脚本更新内容失败!";
			return false;
		}
		uploadTip("正在提交版本信息4...");
		
		//添加安全备份
		zip.ftpBackup("/"+uid+"/"+scriptName+"-版本号.txt");
		
		uploadTip("脚本上传成功!.");
		return true;
	}
	//上传加密脚本文件包
	private static boolean uploadPassScript(String uid,String scriptName)
	{
		String uid_scriptPath = "/"+uid+"/";
		String scriptZipPath = Ones.sdFilePath+"/工程文件/";		
		String ftpTmpPath = scriptName+"-cache.zip";
		String ftpRealPath = scriptName+".zip";
		ftpUpDown ftp = new ftpUpDown();
		// Uploads under the -cache.zip name first, then removes the old zip and renames the cache,
		// so a failed transfer leaves the previous scriptName.zip untouched; the rename's result
		// becomes the return value.
		if(ftp.ftpUploadProgress(Ones.ftp_addr, 21, 
		Ones.ftp_name, Ones.ftp_pass, 
		uid_scriptPath, ftpTmpPath, 
		scriptZipPath, ftpRealPath,mMsgHandler,5))
		{
			ftp.removeFile(Ones.ftp_addr, 21, 
			Ones.ftp_name, Ones.ftp_pass, 
			uid_scriptPath, ftpRealPath);
			return ftp.renameFile(Ones.ftp_addr, 21, 
			Ones.ftp_name, Ones.ftp_pass, 
			uid_scriptPath, ftpTmpPath, ftpRealPath);
		}else
			return false;
	}
	//上传脚本界面预览文件
	private static boolean uploadScriptUI(String uid,String scriptName)
	{
		String uid_scriptUiMainPath = "/"+uid+"/";
		String localScriptUiMainPath = Ones.sdFilePath+"/工程文件/"+scriptName+"/界面/";
		// When mPassBmp is 1, the window file is rewritten through writePassFile into the
		// sdFilePath root, and that copy is uploaded instead of the project file.
		if(Ones.mPassBmp==1)
		{
			String nouiInfo = MyFileHoop.readFile(localScriptUiMainPath+"/1.主窗口.pz");
			MyFileHoop.writePassFile(Ones.sdFilePath+"/1.主窗口.pz", nouiInfo, false);
			localScriptUiMainPath=Ones.sdFilePath;
		}
		ftpUpDown ftp = new ftpUpDown();
		
		boolean suc = ftp.ftpUpload(Ones.ftp_addr, 21, 
									Ones.ftp_name, Ones.ftp_pass, 
									uid_scriptUiMainPath, scriptName+"-主窗口.txt", 
									localScriptUiMainPath, "1.主窗口.pz");
		return suc;
	}
	//上传脚本市场版本号
	private static boolean uploadScriptVersion(String uid,String scriptName)
	{
		String uid_path = "/"+uid +"/";
		String localPath = Ones.sdFilePath+"/工程文件/"+scriptName+"/";
		
		ftpUpDown ftp = new ftpUpDown();
		// Both remote version files are downloaded into the project folder; if mDownExist is -1
		// after either download, the method returns false without uploading anything.
		ftp.downFile(Ones.ftp_addr,21,
					 Ones.ftp_name, Ones.ftp_pass, 
					 uid_path, scriptName+"-版本号.txt", 
					 localPath, "版本号.txt");
		if(ftp.mDownExist!=-1){
			ftp.downFile(Ones.ftp_addr,21,
					 Ones.ftp_name, Ones.ftp_pass, 
					 uid_path, scriptName+"-最大版本号.txt",
					 localPath, "最大版本号.txt");
			if(ftp.mDownExist!=-1){
				String updateVersion = MyFileHoop.readFile(localPath+"版本号.txt");
				// An empty or non-numeric value becomes "1", so the isAllNum check on the next
				// line always passes.
				if(updateVersion.equals("")||Util.isAllNum(updateVersion)==false)
					updateVersion="1";
				if(Util.isAllNum(updateVersion))
				{
					int num = new Integer(updateVersion).intValue();
					//版本号.txt只能增大
					String maxVersion = MyFileHoop.readFile(localPath+"最大版本号.txt");
					int maxNum=0;
					if(Util.isAllNum(maxVersion))
						maxNum = new Integer(maxVersion).intValue();

					// Takes the larger of the two numbers plus one: 版本号 "3" with 最大版本号 "7" gives
					// 8; a non-numeric maximum counts as 0, so "3" gives 4.
					if(maxNum>num)
						num = maxNum;
					MyFileHoop.writeFile(localPath+"版本号.txt",(num+1)+"", false);
					return ftp.ftpUpload(Ones.ftp_addr,21,
											 Ones.ftp_name, Ones.ftp_pass, 
											 uid_path,scriptName+"-版本号.txt", 
											 localPath, "版本号.txt");
				
				}else
					return false;
			}else
				return false;
		}else
			return false;
	}
	//不改变版本号
	private static boolean uploadNoUpdateVersion(String uid,String scriptName)
	{
		String uid_path = "/"+uid +"/";
		String localPath = Ones.sdFilePath+"/工程文件/"+scriptName+"/";
		
		ftpUpDown ftp = new ftpUpDown();
		ftp.downFile(Ones.ftp_addr,21,
					 Ones.ftp_name, Ones.ftp_pass, 
					 uid_path, scriptName+"-版本号.txt", 
					 localPath, "版本号.txt");
		if(ftp.mDownExist!=-1){
			ftp.downFile(Ones.ftp_addr,21,
					 Ones.ftp_name, Ones.ftp_pass, 
					 uid_path, scriptName+"-最大版本号.txt",
					 localPath, "最大版本号.txt");
			if(ftp.mDownExist!=-1){
				String updateVersion = MyFileHoop.readFile(localPath+"版本号.txt");
				if(updateVersion.equals("")||Util.isAllNum(updateVersion)==false)
					updateVersion="1";
				if(Util.isAllNum(updateVersion))
				{
					int num = new Integer(updateVersion).intValue();
					//版本号.txt只能增大
					String maxVersion = MyFileHoop.readFile(localPath+"最大版本号.txt");
					int maxNum=0;
					if(Util.isAllNum(maxVersion))
						maxNum = new Integer(maxVersion).intValue();

					if(maxNum>num)
						num = maxNum;
					// Uses the same arithmetic, but the result goes into 最大版本号: 版本号 5 with maximum
					// 2 writes 6, which keeps a later market update above it.
					MyFileHoop.writeFile(localPath+"最大版本号.txt",(num+1)+"", false);
					return ftp.ftpUpload(Ones.ftp_addr,21,
											 Ones.ftp_name, Ones.ftp_pass, 
											 uid_path,scriptName+"-最大版本号.txt", 
											 localPath, "最大版本号.txt");
				
				}else
					return false;
			}else
				return false;
		}else
			return false;
		
	}
	//上传脚本市场更新内容
	private static boolean uploadUpdateContent(String uid,String scriptName,String updatecontent)
	{
		String uid_path = "/"+uid +"/";
		String localPath = Ones.sdFilePath+"/工程文件/"+scriptName+"/";
		ftpUpDown ftp = new ftpUpDown();
		// Overwrites the local 更新内容.txt and then uploads it as scriptName-更新内容.txt.
		MyFileHoop.writeFile(localPath+"更新内容.txt", updatecontent, false);
		return ftp.ftpUpload(Ones.ftp_addr,21,
				 Ones.ftp_name, Ones.ftp_pass, 
				 uid_path,scriptName+"-更新内容.txt", 
				 localPath, "更新内容.txt");
	}
	/**
	 * Needs mMsgHandler to have been set by scriptUpdate; arg1 is always 3, and obj carries the
	 * text.
	 */
	private static void uploadTip(String msg)
	{Message message = mMsgHandler.obtainMessage();
	 message.arg1 = 3;
	 message.obj = msg;
	 mMsgHandler.sendMessage(message);}
}
