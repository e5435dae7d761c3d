/*
 * Lists, downloads and deletes the logged-in user's shared template files on an FTP server under
 * "/<userID>/sharing/". messageBox(Context) opens a wait dialog and starts thread_get, which
 * fetches the folder listing and posts it to msgHandler. On the handler's thread, that listing
 * replaces the dialog with the popup built by showMoBanList. The popup's download and delete
 * buttons start background threads that call the server and report each step through showTip,
 * which posts arg1 1 messages back to the same handler. The static fields hold the single dialog,
 * popup and context these steps share; a successful delete posts arg1 3, which closes the popup
 * and runs the fetch again.
 */
package com.zaldetec.kaifaban.guagua.script.moban;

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

import java.util.ArrayList;
import java.util.List;

public class moBanMySharing {
	static int delSel; 
	
	/**
	 * Wait dialog; while it is non-null, tips replace its message, and it is cancelled and cleared
	 * once the list popup is built.
	 */
	static AlertDialog mDialog; 
	/**
	 * Set by messageBox(Context) and reused for every later dialog and popup, so messageBox must
	 * run before any other step.
	 */
	static Context mContext; 
	static layout_list_yesnook m_PopupLayout;//用于显示模版列表的弹出窗口 
	static View m_ListLayout;  //m_PopupLayout的contentView
	static void showMoBanList(List<fileStruct> mfileList){//显示模版列表窗口 
		List<String> mlist_data = new ArrayList<String>(); 
		for(int ii=0;ii<mfileList.size();ii++){
			fileStruct mfile = mfileList.get(ii);
			if(mfile.fileName.endsWith(".mb")){
				// Each ".mb" file becomes a row "name\nlastTime" with the 3-character extension
				// cut, e.g. "abc.mb" gives "abc" plus its time on a second line; other files such
				// as the ".txt" companions get no row, so a listing with no ".mb" file opens an
				// empty popup.
				mlist_data.add(mfile.fileName.substring(0,mfile.fileName.length()-3)+"\n"+mfile.lastTime);
			}
		}
		
		m_PopupLayout = new layout_list_yesnook();
		m_ListLayout = m_PopupLayout.show(
				mContext,"共享模版列表", mlist_data, 
				0,
				"下载", new RebackupClick(),
				"取消", null, 
				"删除", new DelClick(),
				null); 
		
		// Height is a 105 base plus 54 per row: three templates give 105 + 3*54 = 267 at width
		// 360.
		messageBox.setDialogSize(m_PopupLayout.mDialog, 360, 105 + mlist_data.size()*54); 
	}
	static class DelClick implements View.OnClickListener{ 
		@Override
		public void onClick(View v) {
			myAdapter m_list = (myAdapter)((ListView)(m_ListLayout.findViewById(R.id.list))).getAdapter(); 
			delSel = m_list.GetSelItem();
			mMoBanName = m_list.getSelItemText(); 
			// The row text must hold the newline added by showMoBanList; the name is the part
			// before it, and an empty list or a row without it stops with a tip and deletes
			// nothing.
			if(m_list.getCount()>0 && mMoBanName.indexOf("\n")!=-1){ //加上了导出时间 
				mMoBanName = mMoBanName.substring(0, mMoBanName.indexOf("\n"));
			}else{
				showTip("你还没有选择要删除的共享模版!"); return;
			} 
			
			//删除 
			new Thread(new thread_set()).start();
		}
		/**
		 * Set by onClick on the UI thread before the worker starts, then read by thread_set; each
		 * listener instance has its own copy.
		 */
		String mMoBanName; 
		class thread_set extends Thread { 
			@Override
			public void run() { 
				showTip("正在删除备份..."); 
				String userID = Util.getLoginUserID();
				if (userID.equals("") || userID.equals("0")) { 
					showTip("你还没有登录,请先登录"); 
					return; 
				} 
			 
				ftpUpDown mftp = new ftpUpDown();
				// The ".txt" companion is removed only after the ".mb" removal succeeds, and its
				// own result is ignored.
				if(mftp.removeFile(Ones.ftp_addr,21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/sharing/", mMoBanName+".mb")){
					mftp.removeFile(Ones.ftp_addr,21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/sharing/", mMoBanName+".txt");
					showTip("删除共享模版成功!"); 
					// arg1 3 makes the handler close the popup and fetch the listing again so the
					// removed template disappears.
					Message msg = msgHandler.obtainMessage();
					msg.arg1 = 3;//删除成功
					msgHandler.sendMessage(msg);
				}else{
					showTip("删除共享模版失败!"); 
				}
			} 
		} 
	}
	static class RebackupClick implements View.OnClickListener{ 
		@Override
		public void onClick(View v) {
			myAdapter m_list = (myAdapter)((ListView)(m_ListLayout.findViewById(R.id.list))).getAdapter(); 
			mMoBanName = m_list.getSelItemText(); 
			if(m_list.getCount()>0 && mMoBanName.indexOf("\n")!=-1){ //加上了导出时间 
				mMoBanName = mMoBanName.substring(0, mMoBanName.indexOf("\n"));
			}else{
				showTip("你还没有选择要下载的模版!"); return;
			} 
			
			//下载 
			new Thread(new thread_set()).start();
		}
		String mMoBanName; 
		class thread_set extends Thread { 
			@Override
			public void run() { 
				showTip("正在下载共享模版..."); 
				String userID = Util.getLoginUserID();
				if (userID.equals("") || userID.equals("0")) { 
					showTip("你还没有登录,请先登录"); 
					return; 
				} 
			 
				// Downloads land in the local plugin template folder under the same names as on
				// the server.
				String localDir = Ones.sdFilePath + "/工程文件/模版/插件模版/"; 
				// When isInsideFolder returns false the download is reported as failed and no
				// transfer is tried.
				if(!moBanSharing.isInsideFolder(localDir, mMoBanName+".mb")){
					showTip("模版共享下载失败!"); 
					return; 
				}
				ftpUpDown mftp = new ftpUpDown();
				if(mftp.downFile(Ones.ftp_addr,21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/sharing/", mMoBanName+".mb",
						localDir,mMoBanName+".mb")){

					// Fetched only after the ".mb" download succeeds; a failure here still reports
					// success.
					mftp.downFile(Ones.ftp_addr,21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/sharing/", mMoBanName+".txt",
							localDir,mMoBanName+".txt");
					showTip("模版共享下载成功!"); 
				}else{
					showTip("模版共享下载失败!"); 
				}
			} 
		} 
	}
	/**
	 * Handles three message kinds: 1 shows a tip, 2 shows the template list, 3 follows a
	 * successful delete.
	 */
	static final Handler msgHandler = new Handler(){ 
		@Override
		public void handleMessage(Message msg) { 
			if(msg.arg1==1){
				// Tips go to the wait dialog while it exists, otherwise to the popup title.
				if(mDialog!=null)
					mDialog.setMessage((String) msg.obj); 
				else
			    	m_PopupLayout.setTitle((String)msg.obj);
			}else if(msg.arg1==2){
				// Any old dialog and popup are closed first so the new list window replaces them.
				if(mDialog != null){
					mDialog.cancel();
					mDialog = null;
				}
				if(m_PopupLayout!=null){
					m_PopupLayout.close();
			    	m_PopupLayout = null;
				}
				List<fileStruct> mfileList = (List<fileStruct>)msg.obj;
				showMoBanList(mfileList);
			}else if(msg.arg1==3){//删除成功
				if(m_PopupLayout!=null){
					m_PopupLayout.close();
			    	m_PopupLayout = null;
				}
				mDialog = messageBox.Yes(mContext, "删除成功", "正在重新获取共享信息...",
						"退出", null); 
				new Thread(new thread_get()).start(); //获取模版列表 
			}
		} 
	};
	/**
	 * Callable from any thread; the text is shown later, when msgHandler processes the message.
	 */
	static void showTip(String tipStr){
		Message msg = msgHandler.obtainMessage(); 
		msg.arg1 = 1;
		msg.obj = tipStr;
		msgHandler.sendMessage(msg);//显示提示信息 
	} 
	/**
	 * Cancels a dialog left from an earlier call before replacing it.
	 */
	public static void messageBox(Context context){ 
		if(mDialog != null ) mDialog.cancel(); 
		mContext = context; 
		mDialog = messageBox.Yes(context, "我的共享模版", "正在获取共享信息...",
				"退出", null); 
		new Thread(new thread_get()).start(); //获取模版列表 
	}  
	static final class thread_get extends Thread { 
		@Override
		public void run() { 
			String userID = Util.getLoginUserID();
			if (userID.equals("") || userID.equals("0")) { 
				showTip("你还没有登录,请先登录"); 
				return; 
			} 

			//获取ftp数据列表 
			ftpUpDown mftp = new ftpUpDown();
			// Creates the sharing folder first, ignoring the result; a null listing means a
			// network failure, an empty one means nothing has been shared, and only a non-empty
			// listing is posted for display.
			mftp.createDir(Ones.ftp_addr,21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/sharing");
			List<fileStruct> mfileList = mftp.getFtpFileList(Ones.ftp_addr,21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/sharing");
			if(mfileList==null){
				showTip("网络获取失败！"); 
				return ; 
			}
			if(mfileList.size()==0){
				showTip("你还没有共享过模版!"); 
				return ; 
			}else{
				Message msg = msgHandler.obtainMessage();
				msg.arg1 = 2;//显示模版列表
				msg.obj = mfileList;
				msgHandler.sendMessage(msg);
			}
		} 
	} 
}
