/*
 * Publishes a project update through yunKongOss under fixed /script/ paths. scriptUpdate runs the
 * same layout, entry plugin and uid steps as the OSS variant, builds the zip with
 * upload.passZipScript, uploads it and then raises the version counter. It has no folder creation,
 * encrypted-plugin check, backup, update notes or node sync. The first failure sets errWhy and
 * returns false, and progress goes through the static mMsgHandler that scriptUpdate sets first.
 */
package com.zaldetec.kaifaban.guagua.script.packaging;

import android.os.Handler;
import android.os.Message;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.yunKongOss;
import com.zaldetec.kaifaban.guagua.script.scriptMain;
import com.zaldetec.kaifaban.guagua.update.upload;

public class packagingUpdateYunKong {
	/**
	 * Holds the reason for the last failure and is reset at the start of every call.
	 */
	public static String errWhy = "";
	public static Handler mMsgHandler;
	public static boolean scriptUpdate(String uid, String projectName,final Handler mMsgHandler
			){
		errWhy = "";
		packagingUpdateYunKong.mMsgHandler = mMsgHandler;
		if(!MyFileHoop.isExists(Ones.sdFilePath+"/工程文件/"+projectName+"/界面/1.主窗口.pz")){
			errWhy = "没有制作界面,用户无法运行\n请先制作一个界面!";
			return false;
		}
		String mainPlugin = scriptMain.getMainPluginName(projectName);
		if(mainPlugin.endsWith(".gc")||mainPlugin.equals("")){
			errWhy = "没有设置入口插件,用户无法运行\n请在界面制作中设置入口插件!";
			return false;
		}
		MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/"+projectName+"/开发者.txt", uid, false);
		MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/开发者.txt", uid, false);
		// Both tips are sent back to back because no storage-request step happens between them.
		uploadTip("正在申请脚本存储空间...");
		uploadTip("正在加密脚本...");
		boolean bPasszip = upload.passZipScript(uid, projectName);
		if(!bPasszip){
			errWhy = "工程加密压缩失败!\n请关闭文件管理器后,再试!";
			return false;
		}
		uploadTip("正在上传加密脚本...");
		boolean upPass = uploadPassScript(projectName);
		if(!upPass){
			errWhy = "上传加密脚本失败!\n请检测网络是否正常!";
			return false;
		}
		
		uploadTip("正在提交版本信息...");
		boolean upload = uploadScriptVersion(projectName);
		if(!upload){
			errWhy = "上传脚本版本号失败!";
			return false;
		}
	
		uploadTip("脚本上传成功!.");
		return true;
	}
	private static boolean uploadPassScript(String projectName){
		String path = Ones.sdFilePath+"/工程文件/";
		yunKongOss mOss = new yunKongOss();
		// The remote key depends only on projectName: /script/<project>.zip.
		String json = mOss.fileUpload("/script/"+projectName+".zip", path+projectName+".zip",mMsgHandler,4);
		if(json.startsWith("错误")){
			return false;
		}
		return true;
	}
	private static boolean uploadScriptVersion(String projectName){
		String path = Ones.sdFilePath+"/工程文件/"+projectName+"/";
		yunKongOss mOss = new yunKongOss();
		String bbh = mOss.fileRead("/script/"+projectName+"-版本号.txt");
		System.out.println("--------path:/script/"+projectName+"-版本号.txt,bbh="+bbh);
		// A 文件不存在 error is treated as a missing counter; any other read error aborts.
		if(bbh.startsWith("错误")&&bbh.indexOf("文件不存在")==-1)
			return false;
		String bbhMax = mOss.fileRead("/script/"+projectName+"-最大版本号.txt");
		if(bbhMax.startsWith("错误")&&bbhMax.indexOf("文件不存在")==-1)
			return false;
		if(bbh.equals("")){
			bbh = "0";
			MyFileHoop.writeFile(path+"打包版本号.txt",bbh,false);
		}
		int bb1 = 0;
		int bb2 = 0;
		int bb3 = 0;
		System.out.println("------------bbh:"+bbh);
		// Text that Util.isAllNum does not accept leaves its counter at 0.
		if(Util.isAllNum(bbh))
			bb1 = new Integer(bbh);
		
		if(Util.isAllNum(bbhMax))
			bb2 = new Integer(bbhMax);
		
		// Worked example: remote version 2 and maximum 5 give bb3 = 5, so 6 is written locally to
		// 打包版本号 and remotely to 版本号. The remote maximum is only read here and never written.
		if(bb2>bb1)
			bb3 = bb2;
		else
			bb3 = bb1;
		

		System.out.println("------------bb1:"+(bb3+1));
		// The local file is updated before the remote write, so it already holds the new number if
		// that write fails.
		MyFileHoop.writeFile(path+"打包版本号.txt",(bb3+1)+"",false);
		
		bbh = mOss.fileWrite("/script/"+projectName+"-版本号.txt",(bb3+1)+"");
		if(bbh.startsWith("错误")){
			System.out.println("---------oss版本号上传错误!");
			return false;
		}
		
		return true;
	}

	private static void uploadTip(String data){
		Message mMessage = mMsgHandler.obtainMessage();
		// arg1 = 3 marks a progress line, as in the OSS variant.
		mMessage.arg1 = 3;
		mMessage.obj = "[VIP线路]"+data;
		mMsgHandler.sendMessage(mMessage);	
	}

	
}
