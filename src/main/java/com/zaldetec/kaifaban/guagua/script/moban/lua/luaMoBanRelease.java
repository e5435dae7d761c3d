/*
 * Shows a share-status dialog for one named template and uploads that template to the logged-in
 * user's FTP sharing folder. messageBox stores the context, dialog and template name in static
 * fields and then starts thread_get. That thread checks login and student status and reports the
 * last upload time of <name>.lua. The share button starts thread_set, which uploads the .lua file
 * and then the .txt file. Both worker threads report only through showTip, so dialog changes
 * happen on the Handler's thread.
 */
package com.zaldetec.kaifaban.guagua.script.moban.lua;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.fileStruct;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.ftp.httpRead;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.List;

public class luaMoBanRelease 
{
	static Context mContext = null;
	static AlertDialog mDialog = null;
	static String mMoBanName = "";
	
	/**
	 * Bound to the Looper of the thread that initialises the class. mDialog must already be set
	 * when a message arrives.
	 */
	static final Handler msgHandler = new Handler(){
		public void handleMessage(Message msg){
			if(msg.arg1==1)
				mDialog.setMessage((String)msg.obj);
		}
	};
	
    /**
     * Worker threads call this instead of touching mDialog, so setMessage runs on the Handler's
     * thread; arg1 = 1 is the only kind handled.
     */
    static void showTip(String txt){
		Message msg = msgHandler.obtainMessage();
		msg.arg1 = 1;
		msg.obj = txt;			
		msgHandler.sendMessage(msg);
	}   
    
	public static void messageBox(Context context,String MoBanName)
	{
		// Cancels an earlier dialog; its threads still write into the new mDialog because the
		// fields are static.
		if(mDialog!=null)
			mDialog.cancel();
		
 		mMoBanName = MoBanName;
 		mContext = context;
 		
		// The share button passes false to setButClickNoQuit and the quit button passes true.
		mDialog = messageBox.YesNo(context, "模版共享","正在获取共享信息...", "共享",new backupClick(),"退出",new quitClick());

 		thread_get thr = new thread_get();
		new Thread(thr).start();
	}

	static final class thread_get extends Thread 
	{
	    public void run() 
	    {
	    	String userID = Util.getLoginUserID();
	    	 
	    	// An empty ID or "0" counts as not logged in, and nothing is sent to the network.
	    	if(userID.equals("")||userID.equals("0"))
	    	{
	    		showTip("你还没有登录,请先登录");
	    		return;
	    	}
	    	
	    	// Only a result of exactly 1 from checkStudent lets the share continue.
	    	if(httpRead.checkStudent(userID)!=1)
	    	{
	    		showTip("非学员不能使用共享功能!");
	    		return;
	    	}		   
	    	
	    	ftpUpDown u = new ftpUpDown();
 			// Creates the sharing folder first, so a user who has never shared still gets a
 			// listing on port 21 rather than a missing folder.
 			u.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/sharing");
	    	List<fileStruct> adid_names = u.getFtpFileList(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/sharing");
			// Null means the listing failed; an empty list falls through to the never-shared
			// message.
			if(adid_names==null)
			{
				showTip("网络获取失败！");
				return;
			}
			
			for(int i=0;i<adid_names.size();i++)
			{
				fileStruct file = adid_names.get(i);
				// Exact match on the .lua name, e.g. template "abc" matches "abc.lua" but not
				// "abc.txt"; the first match ends the search.
				if(file.fileName.equals(mMoBanName+".lua"))
				{
					showTip("最后上传时间:"+file.lastTime);
					return;
				}
			}
			
    	    showTip("这个模版,你还没有共享过!");	
	    }
	}

	static class quitClick implements DialogInterface.OnClickListener
	{   
  	  	public void onClick(DialogInterface dialog, int which) 
  	  	{
  	  		messageBox.setButClickNoQuit(mDialog,true);
  	  	}
	}
	
	static class backupClick implements DialogInterface.OnClickListener
	{   
  	  	public void onClick(DialogInterface dialog, int which) 
  	  	{
  	  		thread_set thr = new thread_set();
  	  		new Thread(thr).start();	  	  	
  	  		
  	  		messageBox.setButClickNoQuit(mDialog,false);
  	  	}
  	  	
  		 class thread_set extends Thread {
 		    public void run() {
 		    	showTip("正在共享模版...");
 		    	
 		    	String userID = Util.getLoginUserID();
 		    	
 		    	if(userID.equals("")||userID.equals("0"))
 		    	{
 		    		showTip("你还没有登录,请先登录");
 		    		return;
 		    	}
 		    	
 		    	if(httpRead.checkStudent(userID)!=1)
 		    	{
 		    		showTip("非学员不能使用共享功能!");
 		    		return;
 		    	}		    	
 		    	
 		    	
 	        	String client = Ones.sdFilePath+"/工程文件/模版/LUA模版/";
 	        	ftpUpDown u = new ftpUpDown();
 	        	
 	        	// Uploads <client><name>.lua to /<userID>/sharing/. The .txt is sent only after
 	        	// that succeeds, and its own result does not change the success message.
 	        	if(u.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/sharing/", 
 	        				 mMoBanName+".lua", client,  mMoBanName+".lua"))
 	        	{
 	        		u.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/sharing/", 
	        				 mMoBanName+".txt", client,  mMoBanName+".txt");
 	        		
 	        		showTip("模版共享成功!");
 	        	}
 	        	else
 	        		showTip("模版共享失败!");

 	        	return;
 		    	
 		    }
 		 } 
  	}
}
