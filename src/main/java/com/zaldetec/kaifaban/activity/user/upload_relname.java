/*
 * Uploads an identity photo to the FTP server, then asks the backend to verify the name and ID
 * number, all on background threads that report back through an Android Handler. upload stores its
 * arguments in the static fields and starts upload_thread, which reads them only when it runs, so
 * a second upload call before then replaces what the first thread sees. The other two entry points
 * fetch the verification status and the failure reason and post each to the caller's handler.
 */
package com.zaldetec.kaifaban.activity.user;

import android.os.Handler;
import android.os.Message;

import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.guagua;

/**
 * @Description 实名认证图片上传
 */
public class upload_relname {

	/**
	 * Set by upload and read by upload_thread; the success message goes to mHandler.
	 */
	static Handler mHandler;
	static String mPath;
	static String mRelname;
	static String mCardnum;
	/**
	 * @Description 上传实名信息
	 * @param path 身份证照片文件路径
	 * @param realName 真实姓名
	 * @param idCard 身份证号
	 */
	public static void upload(String path,String realName,String idCard,Handler _handler
			){
		
		mPath=path;
		mRelname=realName;
		mCardnum=idCard;
		mHandler=_handler;
		new Thread(new upload_thread()).start();
		
	}

	/**
	 * @Description 提交上传
	 */
	static class upload_thread extends Thread {
		/**
		 * A failing step shows a toast and returns without messaging mHandler; only a verified
		 * result sends a message.
		 */
		public void run() {
			String userID=Util.getLoginUserID();
			// For user ID 42 the remote folder is "/42/sys/" and the photo lands at
			// "/42/sys/relname.jpg", whatever the local file name.
			String img_path="/"+userID+"/sys/";
			String filepath=MyFileHoop.filePathToFolderPath(mPath);
			String filename=MyFileHoop.filePathToFileName(mPath);
			if(!MyFileHoop.isExists(mPath)){
				Util.toastMsg("实名信息上传失败[无法获取照片文件]",-3000);
				return;
			}
			
			ftpUpDown _ftp=new ftpUpDown();
			
			// The user folder is created before the sys folder inside it; port 21 is fixed for
			// both calls and the upload.
			boolean boo=_ftp.createDir(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass, "/"+userID+"/");
			if(!boo){
				Util.toastMsg("实名信息上传失败[创建用户目录失败]",-3000);
				return;
			}
			boo=_ftp.createDir(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass, img_path);
			if(!boo){
				Util.toastMsg("实名信息上传失败[无法创建用户系统目录]",-3000);
				return;
			}

			//执行上传
			boo=_ftp.ftpUpload(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass,img_path,"relname.jpg", filepath, filename);
			
			String retstr="";
			if(boo){//上传成功
				guagua gua=new guagua();
				gua.ftpBackup(img_path+"relname.jpg");
				// 1 means verified: the local real-name state becomes 2 and mHandler gets arg1 1.
				// Codes 0 to -3 map to a toast text; any other code leaves retstr empty, so
				// nothing is shown or sent.
				int fh=gua.relnameVerify(login_save.getID(Ones.context),mRelname,mCardnum);
				if(fh==1){
					Util.toastMsg("实名信息上传成功!", -3000);
					login_save.setRealName(Ones.context,2);
					Message msg=mHandler.obtainMessage();
					msg.arg1=1;
					mHandler.sendMessage(msg);
				}else{
					if(fh==0){
						retstr="网络错误";
					}else if(fh==-1){
						retstr="参数格式错误";
					}else if(fh==-2){
						retstr="用户id格式错误";
					}else if(fh==-3){
						retstr="存取数据库错误";
					}
					//其他返回值不提示
					if(!retstr.equals("")){
						Util.toastMsg("上传实名信息失败:"+retstr, -3000);
					}
				}
			}else{
				retstr="上传图片失败";
				Util.toastMsg("实名信息上传失败["+retstr+"]\n如果设置有脚本锁,需先解锁!", -3000);
			}
		}
}
	
	
	/**
	 * A null handler starts nothing; otherwise the status code arrives in arg2 with arg1 set to 2.
	 */
	public static void getRelname(Handler _handler){
		if(_handler!=null){
			new Thread(new getRelname_thread(_handler)).start();
		}
	}
	
	static class getRelname_thread extends Thread{
		Handler msgHandler;
		getRelname_thread(Handler _handler){
			msgHandler=_handler;
		}
		public void run() {
			int fh=new guagua().getRelname(login_save.getID(Ones.context));
			Message msg=msgHandler.obtainMessage();
			msg.arg1=2;
			msg.arg2=fh;
			msgHandler.sendMessage(msg);
		}
	}
	
	public static void getRelnameFailureWhy(Handler _handler){
		if(_handler!=null){
			new Thread(new getRelnameFailureWhy_thread(_handler)).start();
		}
	}
	
	static class getRelnameFailureWhy_thread extends Thread{
		Handler msgHandler;
		getRelnameFailureWhy_thread(Handler _handler){
			msgHandler=_handler;	
		}
		public void run() {
			String failureWhy=new guagua().getRelnameFailureWhy(login_save.getID(Ones.context));
			Message msg=msgHandler.obtainMessage();
			msg.arg1=2;
			// The reason text travels in obj rather than arg2, while arg1 is 2 here as well.
			msg.obj=failureWhy;
			msgHandler.sendMessage(msg);
		}
	}
	
}
