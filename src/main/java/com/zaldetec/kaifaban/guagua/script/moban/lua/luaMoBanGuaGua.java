/*
 * Lists the Lua templates in a fixed admin folder on the FTP server and downloads the chosen one
 * into local storage. messageBox opens a progress dialog and starts thread_get, which lists the
 * folder and posts the result to msgHandler. The handler closes the open windows and calls
 * showMoBanList, whose download button runs RebackupClick and its thread_set. State is kept in
 * static fields shared by the worker threads and the handler, and the workers reach the UI only
 * through showTip and msgHandler.
 */
package com.zaldetec.kaifaban.guagua.script.moban.lua;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.fileStruct;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class luaMoBanGuaGua {
	
	static int delSel;
	
	static EditText mEdit;
	
	static String mAdminID = "";  //上次查询的管理员编号
	
	static Context mContext;
	static layout_list_yesno m_PopupLayout;
	static View m_ListLayout;
	static AlertDialog mDialog;
	
	/**
	 * True only when fileName, resolved against baseDir with ".." and links removed, lands
	 * strictly below baseDir; e.g. "../x.lua" resolves to the parent's x.lua and fails, and a
	 * resolution error also gives false.
	 */
	private static boolean isInsideDir( String baseDir, String fileName ){
		try{
			File dir = new File(baseDir).getCanonicalFile();
			File f = new File(dir, fileName).getCanonicalFile();
			return f.getPath().startsWith(dir.getPath() + File.separator);
		}catch( IOException e ){
			return false;
		}
	}
	
	/**
	 * Keeps only ".lua" names, cuts the four-character extension and puts the modification time on
	 * a second line, so "demo.lua" becomes "demo\n<time>"; RebackupClick splits on that newline to
	 * recover the name. Height is 105 plus 54 per row, e.g. three rows give 267.
	 */
	static void showMoBanList( List<fileStruct> mMoBanList ){
		
		List<String> mlist = new ArrayList<String>();
		for( int i=0;i<mMoBanList.size();i++ ){
			fileStruct mStruct = mMoBanList.get(i);
			if( mStruct.fileName.endsWith(".lua") ){  //过滤出LUA类型的模版信息列表
				mlist.add( mStruct.fileName.substring(0,mStruct.fileName.length()-4) + "\n" + mStruct.lastTime );
			}
		}
		
		m_PopupLayout = new layout_list_yesno();
		List<String> yesNoList = mlist;
		m_ListLayout = m_PopupLayout.show(mContext, "共享模版列表", yesNoList, "下载", new RebackupClick(), "取消", null, null );
		messageBox.setDialogSize( m_PopupLayout.mDialog, 360, 105+ (yesNoList.size()*54) );
		
	}

	
	//显示提示信息
	static void showTip(String MsgString){  //显示提示信息
		Message m = msgHandler.obtainMessage();
		m.arg1 = 1;
		m.obj = MsgString;
		msgHandler.sendMessage(m);
	}

	static final Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A tip replaces the progress dialog's text while that dialog exists, otherwise it
			// becomes the list popup's title.
			if(msg.arg1 == 1){  //显示提示信息
				if( mDialog != null ){
					mDialog.setMessage((String)msg.obj);
				}else{
					m_PopupLayout.setTitle( (String)msg.obj );
				}
			}else if( msg.arg1 == 2 ){  //关闭遮罩窗口,显示模版列表
				
				//关闭遮罩窗口
				if( mDialog != null ){  //关闭消息框
					messageBox.setButClickNoQuit(mDialog, true);
					mDialog.cancel();
					mDialog = null;
				}
				if( m_PopupLayout != null ){  //关闭弹窗
					m_PopupLayout.close();
					m_PopupLayout = null;
				}

				
				//显示模版列表
				@SuppressWarnings("unchecked")
				List<fileStruct> mMoBanList = (List<fileStruct>)msg.obj;
				// Both windows are closed and nulled first, so later tips go to the new list
				// popup's title.
				showMoBanList( mMoBanList );
				
			}
		}
	};
    
    public static void messageBox( Context context ){  //显示LUA模版列表
		
    	// Only one dialog is held in mDialog, so a dialog from an earlier call is dismissed before
    	// a new one is stored.
    	if( mDialog != null ){  //关闭消息框
			messageBox.setButClickNoQuit(mDialog, true);
			mDialog.cancel();
			mDialog = null;
		}
    	
    	mContext = context;
    	mDialog = messageBox.Yes(context, "官方提供的模版", "正在获取模版列表...", "关闭", new quitClick());
		
    	// thread_get reads mAdminID when it runs, so it must be set before the thread starts.
    	mAdminID = "13";  //官方提供的模版都放在这个管理员下了,程序已写死
		thread_get mthreadget = new thread_get();
		new Thread(mthreadget).start();

	}

    static class quitClick implements android.content.DialogInterface.OnClickListener{
    	@Override
		public void onClick(DialogInterface dialog, int which) {
			messageBox.setButClickNoQuit(mDialog, true);
		}
    }
    
    static final class thread_get extends Thread {  //获取模版文件列表
		@Override
		public void run() {
			String adminID = mAdminID;
			if( adminID.equals("") == true || adminID.equals("0") == true ){
				showTip("你还没有登录,请先登录");
				return;
			}
			String ftpAdminPath = "/" + adminID;
			
			ftpUpDown mftpUpDown = new ftpUpDown();
			mftpUpDown.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, ftpAdminPath + "/sharing" );
			
			List<fileStruct> mList = mftpUpDown.getFtpFileList( Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, ftpAdminPath + "/sharing" );  //获取ftp上的文件列表
			
			if( mList == null ){  //获取文件列表失败
				showTip("网络获取失败！");
				return;
			}else if( mList.size() == 0 ){  //官方还没有上传过模版
				showTip("官方还没有上传过模版!");
				return;
			}else{  //关闭遮罩窗口
				// Only a non-empty list reaches the handler, as code 2 with the list in obj.
				Message mm = msgHandler.obtainMessage();
				mm.arg1 = 2;
				mm.obj = mList;
				msgHandler.sendMessage(mm);
			}
		}
    };
    
    
    static class RebackupClick implements android.view.View.OnClickListener{
		@Override
		public void onClick(View arg0) {

			// A selected row has the "name\ntime" shape built by showMoBanList; text without a
			// newline means nothing is selected.
			ListView mlistView = (ListView)m_ListLayout.findViewById(R.id.list);
			myAdapter mmAdapter = (myAdapter) mlistView.getAdapter();
			String selText = mmAdapter.getSelItemText();
			if( mmAdapter.getCount() <= 0 || selText.indexOf("\n") == -1 ){
				showTip("你还没有选择要下载的模版!");
				return;
			}
			// E.g. "demo\n<time>" gives "demo"; kept on this listener so thread_set can read it.
			mMoBanName = selText.substring(0, selText.indexOf("\n"));
			
			thread_set mthreadset = new thread_set();
			new Thread(mthreadset).start();
		}
    	
    	String mMoBanName; 
    	class thread_set extends Thread {  //执行下载模版操作
    		@Override
    		public void run() {
    			showTip("正在下载模版...");
    			
    			String adminID = mAdminID;
    			if( adminID.equals("") == true || adminID.equals("0") == true ){
    				showTip("你还没有登录,请先登录");
    				return;
    			}
    			String ftpAdminPath = "/" + adminID;
    			String loadPath = Ones.sdFilePath+"/工程文件/模版/LUA模版/";  //下载到你自己sd卡的LUA模版目录
    			// Both target names must resolve inside the template folder, or nothing is
    			// fetched.
    			if( !isInsideDir(loadPath, mMoBanName+".lua") || !isInsideDir(loadPath, mMoBanName+".txt") ){
    				showTip("官方模版下载失败!");
    				return;
    			}
    			
    			ftpUpDown mftpUpDown = new ftpUpDown();
    			boolean mm = mftpUpDown.downFile( Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, ftpAdminPath+"/sharing/", mMoBanName+".lua", loadPath,  mMoBanName+".lua" );
    			// The .txt file is fetched only after the .lua succeeds, and its own result is not
    			// checked, so the success tip depends on the .lua alone.
    			if( mm == true ){  //下载LUA模版成功
    				mftpUpDown.downFile( Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, ftpAdminPath+"/sharing/", mMoBanName+".txt", loadPath,  mMoBanName+".txt" );  //同时下载标识文件
    				showTip("官方模版下载成功!");
    			}else{  //下载LUA模版失败
    				showTip("官方模版下载失败!");
    			}
    		}
        }
		
    }
    
}
