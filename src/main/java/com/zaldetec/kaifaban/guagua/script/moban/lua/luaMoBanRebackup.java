/*
 * Lets the logged-in user list, restore and delete Lua template backups kept on an FTP server
 * under "/<userID>/moban". messageBox shows a waiting dialog and starts thread_get, which lists
 * the folder on a background thread and posts the result to msgHandler. The handler swaps the
 * dialog for a popup list with Restore, Cancel and Delete buttons. Restore downloads the chosen
 * ".lua" and its ".txt" into the local Lua template folder. Delete removes both from the server
 * and then triggers a fresh listing. Dialogs, the popup and the context are held in static fields
 * shared by every step.
 */
package com.zaldetec.kaifaban.guagua.script.moban.lua;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.fileStruct;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesnook;
import com.zaldetec.kaifaban.guagua.script.moban.moBanSharing;

import java.util.ArrayList;
import java.util.List;

public class luaMoBanRebackup 
{  
	static View m_ListLayout;
	static layout_list_yesnook m_PopupLayout;
	static int delSel;
	static Context mContext;
	static AlertDialog mDialog=null;
	// arg1: 1 = show tip text, 2 = show the file list, 3 = reload the list after a delete
	final static Handler msgHandler = new Handler()
    {
		@Override
        public void handleMessage(Message msg)
        {
			// If mDialog is null, which is the case once the list is shown, the tip is written to
			// the popup's title.
			if (msg.arg1==1){
				if (mDialog!=null){
					mDialog.setMessage((String)msg.obj);
				}else{
					m_PopupLayout.setTitle((String)msg.obj);
				}
			}else if(msg.arg1==2){
				// Any open waiting dialog or old list is closed first, so only the freshly built
				// list remains.
				if (mDialog!=null){
					mDialog.cancel();
					mDialog=null;
				}
				if (m_PopupLayout!=null){
					m_PopupLayout.close();
					m_PopupLayout=null;
				}
				showMoBanList((List<fileStruct>)msg.obj);
			}else if(msg.arg1==3){
				if (m_PopupLayout!=null){
					m_PopupLayout.close();
					m_PopupLayout=null;
				}
				// A new waiting dialog receives the tips and the result of the repeated listing.
				mDialog=messageBox.Yes(mContext, "删除成功", "正在重新获取备份信息...", "退出",null);
				thread_get thr=new thread_get();
				new Thread(thr).start();
			}
        }
    };

	/**
	 * Tips are posted with arg1=1 so that background threads never update views directly.
	 */
	static void showTip(String msg){
		Message msgMessage=msgHandler.obtainMessage();         
		msgMessage.arg1=1;
		msgMessage.obj=msg;         
		msgHandler.sendMessage(msgMessage);  
	}
   
	/**
	 * An earlier waiting dialog is cancelled before mDialog is overwritten.
	 */
	public static void messageBox(Context context){
		if (mDialog!=null){
			mDialog.cancel();
		}
		mContext=context;
		mDialog=messageBox.Yes(mContext, "模版备份", "正在获取备份信息...", "退出",null);
		final thread_get thread_get = new thread_get();
		new Thread(thread_get).start();
	}
    
    final static class thread_get extends Thread 
    {
        public void run() 
        {
	        String userID=Util.getLoginUserID();
	        // An empty user ID or "0" stops the work with a login tip.
	        if (userID.equals("")||userID.equals("0")){
	        	showTip("你还没有登录,请先登录");
	        	return;
	        }
	        
	        ftpUpDown ftp=new ftpUpDown();
	        // The backup folder is created before it is listed.
	        ftp.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/moban");
		    List<fileStruct> ftpFileList=ftp.getFtpFileList(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/moban");
		    
		    // A null list is a network failure, and an empty list means no backups. Either way the
		    // waiting dialog stays up showing the tip.
		    if (ftpFileList==null){
				showTip("网络获取失败！");
				return;
			}
	        if (ftpFileList.size()==0){
				showTip("你还没有备份过模版!");
				return;
	        }
	         
	        Message msgMessage=msgHandler.obtainMessage();         
	        msgMessage.arg1=2;
	        msgMessage.obj=ftpFileList;         
	        msgHandler.sendMessage(msgMessage);       
	    }        
    };
    
	/**
	 * Row text is the ".lua" name minus its last 4 characters, a newline and lastTime, for example
	 * "t1.lua" becomes "t1\n" plus its time. Other files are skipped.
	 */
	static void showMoBanList(List<fileStruct> ftpFileList){
		List<String> fileList=new ArrayList<String>();
		for (int i=0;i<ftpFileList.size();i++){
			fileStruct f=ftpFileList.get(i);
			if (f.fileName.endsWith(".lua")){
				fileList.add(f.fileName.substring(0, f.fileName.length()-4)+"\n"+f.lastTime);
			}
		}
		
		m_PopupLayout=new layout_list_yesnook();
		m_ListLayout=m_PopupLayout.show(mContext, "模版备份列表", fileList, 0,
		        "恢复", new RebackupClick(),
		        "取消", null,
		        "删除", new DelClick(),null);
		// For example, 2 rows give 2*54+105 = 213 as the height.
		messageBox.setDialogSize(m_PopupLayout.mDialog, 360,(fileList.size()*54)+105);
	}	
	
 	static class RebackupClick implements android.view.View.OnClickListener 
	{
		String mMoBanName;
		public RebackupClick(){
			
		}

		public void onClick(View v) 
        {
        	ListView listview=(ListView)m_ListLayout.findViewById(R.id.list);
        	myAdapter adpt=(myAdapter)listview.getAdapter();
			mMoBanName=adpt.getSelItemText();
			
			// A selection with no newline is rejected, because the name is taken as the text
			// before the first newline.
			if (adpt.getCount()<=0 ||mMoBanName.indexOf("\n")==-1){
				showTip("你还没有选择要恢复的模版!");
				return;
			}
			
			mMoBanName=mMoBanName.substring(0,mMoBanName.indexOf("\n"));
			
			thread_set thr=new thread_set();
			new Thread(thr).start();
		}
		
	    class thread_set extends Thread 
	    {
	        public void run() 
	        {
	        	// This tip lands in the list popup's title, since mDialog is null at this point.
	        	showTip("正在恢复备份...");
		        String userID=Util.getLoginUserID();
		        if (userID.equals("")||userID.equals("0")){
		        	showTip("你还没有登录,请先登录");
		        	return;
		        }
		        
		        String localPath=Ones.sdFilePath+"/工程文件/模版/LUA模版/";
		        // A false result from isInsideFolder reports failure without any download.
		        if(!moBanSharing.isInsideFolder(localPath, mMoBanName+".lua")){
		        	showTip("模版备份恢复失败!");
		        	return;
		        }
		        ftpUpDown ftp=new ftpUpDown();
				// The ".txt" download runs only after the ".lua" download succeeds, and its result
				// does not affect the tip.
				if (ftp.downFile(Ones.ftp_addr, 21, Ones.ftp_name,Ones.ftp_pass,
						"/"+userID+"/moban/", mMoBanName+".lua", 
						localPath, mMoBanName+".lua")){
					ftp.downFile(Ones.ftp_addr, 21, Ones.ftp_name,Ones.ftp_pass,
							"/"+userID+"/moban/", mMoBanName+".txt", 
							localPath, mMoBanName+".txt");
					showTip("模版备份恢复成功!");
				}else{
					showTip("模版备份恢复失败!");
				}
	        }        
	    }                   	    
	}  
		
 	static class DelClick implements android.view.View.OnClickListener 
	{
		String mMoBanName;
		public DelClick(){
			
		}

		public void onClick(View v) 
        {
        	ListView listview=(ListView)m_ListLayout.findViewById(R.id.list);
        	myAdapter adpt=(myAdapter)listview.getAdapter();
        	delSel=adpt.GetSelItem();
			mMoBanName=adpt.getSelItemText();

			if (adpt.getCount()<=0 ||mMoBanName.indexOf("\n")==-1){
				showTip("你还没有选择要删除的模版!");
				return;
			}
			
			mMoBanName=mMoBanName.substring(0,mMoBanName.indexOf("\n"));
			
			thread_set thr=new thread_set();
			new Thread(thr).start();
		}		
		
	    class thread_set extends Thread 
	    {
	        public void run() 
	        {
	        	showTip("正在删除备份...");
		        String userID=Util.getLoginUserID();
		        if (userID.equals("")||userID.equals("0")){
		        	showTip("你还没有登录,请先登录");
		        	return;
		        }
		        
		        ftpUpDown ftp=new ftpUpDown();
				// The ".txt" is removed only after the ".lua" removal succeeds, and arg1=3 is
				// posted only in that case.
				if (ftp.removeFile(Ones.ftp_addr, 21, Ones.ftp_name,Ones.ftp_pass,
						"/"+userID+"/moban/", mMoBanName+".lua")){
					ftp.removeFile(Ones.ftp_addr, 21, Ones.ftp_name,Ones.ftp_pass,
							"/"+userID+"/moban/", mMoBanName+".txt");
					showTip("删除模版备份成功!");
					
					Message msgMessage=msgHandler.obtainMessage();         
			        msgMessage.arg1=3;
			        msgHandler.sendMessage(msgMessage);
				}else{
					showTip("删除模版备份失败!");
				}
	        }        
	    }                 	
	}   
}
