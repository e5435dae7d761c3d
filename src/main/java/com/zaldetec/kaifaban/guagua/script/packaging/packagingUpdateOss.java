/*
 * Publishes a local project as an update in the user's myOss storage. scriptUpdate checks the
 * project, records the uid, creates the remote folders, builds the project zip with
 * upload.passZipScript, uploads it and stores a version counter, plus update notes when
 * isNewUpdate is false. The steps run in a fixed order and stop at the first failure, which leaves
 * a reason in errWhy and returns false. The helpers treat any myOss reply starting with 错误 as
 * failure and send progress through the static mMsgHandler, which scriptUpdate sets before any of
 * them runs.
 */
package com.zaldetec.kaifaban.guagua.script.packaging;

import android.os.Handler;
import android.os.Message;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.myOss;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.script.scriptMain;
import com.zaldetec.kaifaban.guagua.update.upload;

public class packagingUpdateOss {
	/**
	 * Reason for the most recent failed scriptUpdate call; it is cleared at the start of each
	 * call, so it is only meaningful after a false return.
	 */
	public static String errWhy = "";
	/**
	 * Static and overwritten on every scriptUpdate call, so uploadTip and uploadPassScript use the
	 * handler of whichever call set it last.
	 */
	public static Handler mMsgHandler;
	public static boolean scriptUpdate(String uid, String projectName,final Handler mMsgHandler,
			boolean isNewUpdate, String updateContent){
		errWhy = "";
		packagingUpdateOss.mMsgHandler = mMsgHandler;
		// Without the main window layout file the published script has nothing to show, so the
		// update is refused before anything is written or uploaded.
		if(!MyFileHoop.isExists(Ones.sdFilePath+"/工程文件/"+projectName+"/界面/1.主窗口.pz")){
			errWhy = "没有制作界面,用户无法运行\n请先制作一个界面!";
			return false;
		}
		String mainPlugin = scriptMain.getMainPluginName(projectName);
		// An empty entry plugin name, or one ending in .gc, is rejected.
		if(mainPlugin.endsWith(".gc")||mainPlugin.equals("")){
			errWhy = "没有设置入口插件,用户无法运行\n请在界面制作中设置入口插件!";
			return false;
		}
		
		guagua mGua = new guagua();
		// Only a result of 1 blocks the update; any other value lets it continue.
		int gghot = mGua.checkGongCheng(Ones.sdFilePath+"/工程文件/"+projectName);
		if(gghot==1){//1有加密
			errWhy = "你的插件包含加密插件\n非源码程序不能进行更新!";
			return false;
		}
		
		// The uid is written as the developer both inside the project and in the shared user
		// config, and this happens before any network step, so it stays even if a later step
		// fails.
		MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/"+projectName+"/开发者.txt", uid, false);
		MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/开发者.txt", uid, false);
		uploadTip("正在申请脚本存储空间...");
		myOss mOss = new myOss();
		// The parent /uid/ folder is created before /uid/packaging/, and the upload paths below
		// rely on both.
		String json = mOss.ftpFolderCreate("/"+uid+"/");
		if(json.startsWith("错误")){
			errWhy = "创建uid文件夹错误!\n请检测网络是否正常!";
			return false;
		}
		json = mOss.ftpFolderCreate("/"+uid+"/packaging/");
		if(json.startsWith("错误")){
			errWhy = "创建packaging文件夹错误!\n请检测网络是否正常!";
			return false;
		}
		
		uploadTip("正在加密脚本...");
		boolean bPasszip = upload.passZipScript(uid, projectName);
		if(!bPasszip){
			errWhy = "工程加密压缩失败!\n请关闭文件管理器后,再试!";
			return false;
		}
		uploadTip("正在上传加密脚本...");
		boolean upPass = uploadPassScript(uid,projectName);
		if(!upPass){
			errWhy = "上传加密脚本失败!\n请检测网络是否正常!";
			return false;
		}
		
		mGua.ftpBackup("/"+uid+"/packaging/"+projectName+".zip");
		
		uploadTip("正在提交版本信息...");
		boolean upload;
		// A true isNewUpdate raises both the current and the maximum version; a false one raises
		// only the maximum and then uploads update notes.
		if(isNewUpdate){
			upload = uploadScriptVersion(uid, projectName);
		}else{
			upload = uploadNoUpdateVersion(uid, projectName);
		}
		if(!upload){
			errWhy = "上传脚本版本号失败!";
			return false;
		}
		
		if(!isNewUpdate){
			uploadTip("正在提交更新内容...");
			// Empty notes are replaced by a default message, so the remote notes file is never
			// written empty.
			if(updateContent.equals(""))
				updateContent = "开发者很懒,没有设置更新内容(-_-)";
			boolean result = uploadUpdateContent(uid, projectName, updateContent);
			if(!result){
				errWhy = "上传脚本更新内容失败!";
				return false;
			}
		}
			
		uploadTip("正在生成备份...");
		mGua.ftpBackup("/"+uid+"/packaging/"+projectName+"-版本号.txt");

		uploadTip("正在信息同步...");
		//oss节点数据告知
		mOss.ossDataNas("/"+uid+"/packaging/"+projectName+".zip");

		uploadTip("脚本上传成功!.");
		return true;
	}
	private static boolean uploadPassScript(String uid,String projectName){
		String ftpPath = "/"+uid+"/packaging/";
		String path = Ones.sdFilePath+"/工程文件/";
		myOss mOss = new myOss();
		// The local zip at 工程文件/<project>.zip goes to /uid/packaging/<project>.zip; the handler
		// and the value 4 are passed on to fileUpload.
		String json = mOss.fileUpload(ftpPath+projectName+".zip", path+projectName+".zip",mMsgHandler,4);
		if(json.startsWith("错误")){
			return false;
		}
		return true;
	}
	private static boolean uploadScriptVersion(String uid,String projectName){
		String ftpPath = "/"+uid+"/packaging/";
		String path = Ones.sdFilePath+"/工程文件/"+projectName+"/";
		myOss mOss = new myOss();
		String bbh = mOss.fileRead(ftpPath+projectName+"-版本号.txt");
		System.out.println("--------path:"+ftpPath+projectName+"-版本号.txt,bbh="+bbh);
		// A read error that mentions 文件不存在 counts as "no counter yet" and the method continues;
		// any other error fails it.
		if(bbh.startsWith("错误")&&bbh.indexOf("文件不存在")==-1)
			return false;
		String bbhMax = mOss.fileRead(ftpPath+projectName+"-最大版本号.txt");
		if(bbhMax.startsWith("错误")&&bbhMax.indexOf("文件不存在")==-1)
			return false;
		// An empty remote version becomes 0 and that 0 is saved locally.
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
		
		// Worked example: remote version 4 and maximum 6 give bb3 = 6, so 7 is written as both
		// version and maximum.
		if(bb2>bb1)
			bb3 = bb2;
		else
			bb3 = bb1;
		

		System.out.println("------------bb1:"+(bb3+1));
		// The local files are written before the remote ones, so a failed remote write still
		// leaves the new number stored locally.
		MyFileHoop.writeFile(path+"打包版本号.txt",(bb3+1)+"",false);
		MyFileHoop.writeFile(path+"最大版本号.txt",(bb3+1)+"",false);
		
		bbh = mOss.fileWrite(ftpPath+projectName+"-版本号.txt",(bb3+1)+"");
		if(bbh.startsWith("错误")){
			System.out.println("---------oss版本号上传错误!");
			return false;
		}
		bbhMax = mOss.fileWrite(ftpPath+projectName+"-最大版本号.txt",(bb3+1)+"");
		if(bbhMax.startsWith("错误")){
			System.out.println("---------oss最大版本号上传错误!");
			return false;
		}
		
		return true;
	}
	private static boolean uploadNoUpdateVersion(String uid,String projectName){
		myOss mOss = new myOss();
		String ftpPath = "/"+uid+"/packaging/";
		String path = Ones.sdFilePath+"/工程文件/"+projectName+"/";
		
		String bbh = mOss.fileRead(ftpPath+projectName+"-版本号.txt");
		if(bbh.startsWith("错误")&&bbh.indexOf("文件不存在")==-1)
			return false;
		String bbhMax = mOss.fileRead(ftpPath+projectName+"-最大版本号.txt");
		if(bbhMax.startsWith("错误")&&bbhMax.indexOf("文件不存在")==-1)
			return false;
		if(bbh.equals("")){
			bbh = "0";
			MyFileHoop.writeFile(path+"打包版本号.txt",bbh,false);
		}
		int bb1 = 0;
		int bb2 = 0;
		int bb3 = 0;
		if(Util.isAllNum(bbh))
			bb1 = new Integer(bbh);
		
		if(Util.isAllNum(bbhMax))
			bb2 = new Integer(bbhMax);
		
		if(bb2>bb1)
			bb3 = bb2;
		else
			bb3 = bb1;
		

		// Only the maximum moves here: with version 4 and maximum 6 the maximum becomes 7 and the
		// version stays 4.
		MyFileHoop.writeFile(path+"最大版本号.txt",(bb3+1)+"",false);
		bbhMax = mOss.fileWrite(ftpPath+projectName+"-最大版本号.txt",(bb3+1)+"");
		if(bbhMax.startsWith("错误")){
			System.out.println("---------oss最大版本号上传错误!");
			return false;
		}
		return true;
	}
	private static boolean uploadUpdateContent(String uid,String projectName,String content){
		myOss mOss = new myOss();
		String ftpPath = "/"+uid+"/packaging/";
		String path = Ones.sdFilePath+"/工程文件/"+projectName+"/";
		
		// The notes are saved locally first, then remotely; only the remote result decides the
		// return value.
		MyFileHoop.writeFile(path+"更新内容.txt",content, false);
		String bbh = mOss.fileWrite(ftpPath+projectName+"-更新内容.txt",content);
		System.out.println("----------------uploadUpdateContent:"+bbh);
		if(bbh.startsWith("错误")){
			System.out.println("---------oss最大版本号上传错误!");
			return false;
		}
		return true;
	}
	private static void uploadTip(String data){
		Message mMessage = mMsgHandler.obtainMessage();
		// arg1 = 3 tags the message as a progress line; the text gets the [VIP线路] prefix.
		mMessage.arg1 = 3;
		mMessage.obj = "[VIP线路]"+data;
		mMsgHandler.sendMessage(mMessage);	
	}

	
}
