/*
 * Backs up one named template to the FTP server and shows when it was last backed up. messageBox
 * stores the name and context in static fields, opens a yes/no dialog and starts thread_get, which
 * lists the user's /ID/moban folder and reports the matching .mb file's time. The backup button
 * starts thread_set, which uploads the .mb file and then the .txt file. Worker threads change the
 * dialog only through showTip, which posts the text to msgHandler so the text is set on the
 * Handler's thread.
 */
package com.zaldetec.kaifaban.guagua.script.moban;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.fileStruct;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.List;

public class moBanBackup 
{
	/**
	 * Set on each messageBox call; the worker threads read it when they run.
	 */
	static String mMoBanName="";
	static Context mContext;
	static AlertDialog mDialog;
	/**
	 * Only arg1 == 1 is handled, and it replaces the dialog's message text with msg.obj.
	 */
	static final Handler msgHandler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			if(msg.arg1==1)
			{
				mDialog.setMessage((String)msg.obj);
			}
		}
	};
	
	static void showTip(String msg)
	{
		Message message = msgHandler.obtainMessage();
		message.arg1=1;
		message.obj=msg;
		msgHandler.sendMessage(message);
	}
	
	public static void messageBox(Context agent,String MoBanName)
	{
		// Drops any earlier dialog so mDialog holds only the current one.
		if(mDialog!=null)mDialog.cancel();
		mMoBanName=MoBanName;
		mContext=agent;
		mDialog=messageBox.YesNo(agent,"模版备份","正在获取备份信息...","备份",new backupClick(),"退出",new quitClick());
        thread_get dt = new thread_get(); 
		new Thread(dt).start(); 
	}
	
	static class backupClick implements DialogInterface.OnClickListener 
	{
		 
		public void onClick(DialogInterface dialog, int id) 
		{
			thread_set dt = new thread_set(); 
			new Thread(dt).start(); 
			messageBox.setButClickNoQuit(mDialog,false);
		}

		final class thread_set extends Thread 
		{ 
			public void run() 
			{
				showTip("正在备份模版...");
				String ID=Util.getLoginUserID();
				// An empty or "0" user ID counts as not logged in, and nothing is uploaded.
				if(ID.equals("")||ID.equals("0"))
				{
					showTip("你还没有登录,请先登录");
				}
				else
				{
				    String pcSetPath=Ones.sdFilePath+"/工程文件/模版/插件模版/";
					ftpUpDown ftpud=new ftpUpDown();
					// For user ID 42 and name "abc", this sends the local template folder's abc.mb
					// to /42/moban/abc.mb on port 21; a failure here stops before the .txt upload.
					if(!ftpud.ftpUpload(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass,"/"+ID+"/moban/", mMoBanName+".mb",pcSetPath,mMoBanName+".mb"))
					{
						showTip("模版备份失败1!");
						return;
					}
					// An empty .txt is written when none exists, so the second upload has a local
					// file to send.
					if(!MyFileHoop.isFile(pcSetPath+mMoBanName+".txt"))
					{
						MyFileHoop.writeFile(pcSetPath+mMoBanName+".txt","",false);
					}
					if(ftpud.ftpUpload(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass,"/"+ID+"/moban/", mMoBanName+".txt",pcSetPath,mMoBanName+".txt"))
						showTip("模版备份成功!");    
					else
						showTip("模版备份失败2!");
				}
			} 
		} 
	}
	
	static class quitClick implements DialogInterface.OnClickListener 
	{
		 
		public void onClick(DialogInterface dialog, int id) 
		{
			messageBox.setButClickNoQuit(mDialog,true);
		}
	}
	
	final static class thread_get extends Thread 
	{ 
		public void run() 
		{
			String ID=Util.getLoginUserID();
			if(ID.equals("")||ID.equals("0"))
			{
				showTip("你还没有登录,请先登录");
			}
			else
			{
				ftpUpDown ftpud=new ftpUpDown();
				// The folder is created before listing, and the result of createDir is not
				// checked.
				ftpud.createDir(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass,"/"+ID+"/moban");	
				List<fileStruct> listFile=ftpud.getFtpFileList(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass, "/"+ID+"/moban");	
				if(listFile==null)
				{
					showTip("网络获取失败！");
					return;
				}
				else
				{
					for(int i=0;i<listFile.size();i++)
					{
						fileStruct filestruct=(fileStruct)listFile.get(i);
						// Only an exact match of name plus ".mb" counts, and the first match's
						// time is shown.
						if(filestruct.fileName.equals(mMoBanName+".mb"))
						{
							showTip("最后备份时间:"+filestruct.lastTime);
							return;
						}
					}
					showTip("这个模版,你还没有备份过!");
				}
			}
		} 
	}  
}
