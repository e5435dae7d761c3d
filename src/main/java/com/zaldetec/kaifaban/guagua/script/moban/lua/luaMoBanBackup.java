/*
 * Runs the backup dialog for one LUA template. On opening, a background thread checks the login,
 * ensures the FTP folders `/<user>/moban` exist and shows when `<name>.lua` was last backed up
 * there. The backup button starts a thread that uploads the `.lua` file and then the `.txt`
 * description. Worker threads report through `showTip`, which posts to `msgHandler`, so
 * `mDialog`'s message is updated on the handler's thread. All state is static, so opening a new
 * dialog cancels the previous one and replaces the name and context.
 */
package com.zaldetec.kaifaban.guagua.script.moban.lua;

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

public class luaMoBanBackup
{
	static AlertDialog mDialog=null;
	static Context mContext=null;
	static String mMoBanName="";
	/**
	 * Created when the class loads; only messages with `arg1` 1 update the dialog text.
	 */
	static final Handler msgHandler = new Handler() 
	{
		@Override  
		public void handleMessage(Message msg)
		{
			if(msg.arg1==1)//显示提示
				mDialog.setMessage((String)msg.obj);
		}
	};
	static void showTip(String s)
	{
        Message msg = msgHandler.obtainMessage();
        msg.arg1 = 1;
        msg.obj = s;
        msgHandler.sendMessage(msg);		
	}
	
	public static void messageBox(Context context,String moBanName)
	{
		// Cancelling the earlier dialog stops the previous dialog from lingering, because the
		// static fields are about to point at the new one.
		if (mDialog != null)
			mDialog.cancel();
		mMoBanName=moBanName;
		mContext=context;
		mDialog=messageBox.YesNo(context,"模版备份","正在获取备份信息...","备份",new backupClick(),"退出",new quitClick());
		thread_get ts=new thread_get();
		new Thread(ts).start();			
	}
	static class backupClick implements DialogInterface.OnClickListener
	{
		public void onClick(android.content.DialogInterface dialog, int which)//确定
		{
			thread_set ts=new thread_set();
			new Thread(ts).start();
			// Passing false keeps the dialog open after the backup button is pressed, so the
			// upload status stays visible; `quitClick` passes true so exit can close it.
			messageBox.setButClickNoQuit(mDialog,false);
		}
       class thread_set extends Thread
       {
           public void run()
           {
        		showTip("正在备份模版...");
        		
        		String userID=Util.getLoginUserID();
        		// An empty or `"0"` user ID counts as not logged in, and nothing is uploaded.
        		if(userID.equals("") || userID.equals("0"))
    				showTip("你还没有登录,请先登录");
        		else
        		{
            		String pathName=Ones.sdFilePath+"/工程文件/模版/LUA模版/";
        			ftpUpDown ftp=new ftpUpDown();
        			boolean b=ftp.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/moban/", mMoBanName+".lua", pathName, mMoBanName+".lua");        			
        			if(b==true)//备份成功
        			{
        				// An empty description is created when none exists, so the second upload
        				// always has a file to send.
        				if(!MyFileHoop.isFile(pathName+mMoBanName+".txt"))//没有模版说明
        					MyFileHoop.writeFile(pathName+mMoBanName+".txt", "", false);        				
        				b=ftp.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/moban/", mMoBanName+".txt", pathName, mMoBanName+".txt");
        				if(b==true)
        					showTip("模版备份成功!"); 
        				else
        					showTip("模版备份失败2!");
        			}
        			else
        				showTip("模版备份失败1!");
        		}
           }
       }		
	}
	static class quitClick implements DialogInterface.OnClickListener
	{
		public void onClick(DialogInterface dialog,int which)//退出
		{
			messageBox.setButClickNoQuit(mDialog,true);
		}
	}  	
	static final class thread_get extends Thread//获取备份的最后时间
	{
		public void run()
		{
			boolean allowRun=false;
			String userID=Util.getLoginUserID();
			if(userID.equals("") || userID.equals("0"))
				showTip("你还没有登录,请先登录");
			else
				allowRun=true;
			if(allowRun==true)
			{
				ftpUpDown ftp=new ftpUpDown();
				// Both folder levels are created before listing, so a first-time user gets an
				// empty list rather than a failed listing.
				ftp.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+userID);
				ftp.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/moban");
				List<fileStruct> fList =ftp.getFtpFileList(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/moban");
				if(fList==null)
					showTip("网络获取失败！");
				else
				{
					boolean bFind=false;
					for(int i=0;i<fList.size();i++)
					{
						fileStruct fs=fList.get(i);
						if(fs.fileName.equals(mMoBanName+".lua"))
						{
							showTip("最后备份时间:"+ fs.lastTime);
							bFind=true;
							break;
						}
					}
					if(bFind==false)
						showTip("这个模版,你还没有备份过!");
				}
			}
		}
	}
}
