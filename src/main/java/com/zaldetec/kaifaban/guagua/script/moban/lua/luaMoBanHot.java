/*
 * Shows the most-downloaded Lua templates and downloads the chosen one from its sharer's FTP
 * folder into local storage. messageBox opens a progress dialog and starts thread_get, which asks
 * guagua for the hot list, splits it into entries and posts them to msgHandler; the handler closes
 * open windows and calls showMoBanList. The download button runs RebackupClick, which parses the
 * template name and sharer ID from the selected row into fields shared by the threads, then starts
 * thread_set to fetch the files and record the download.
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
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class luaMoBanHot {

	static int delSel;
	
	static EditText mEdit;
	
	static String mAdminID = "";  //上次查询的管理员编号
	
	static Context mContext;
	static layout_list_yesno m_PopupLayout;
	static View m_ListLayout;
	static AlertDialog mDialog;
	
	/**
	 * Same check as the shared-template list: the name must resolve strictly below baseDir, and a
	 * resolution error gives false.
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
	 * Entries are read as "admID|name=count" and those without both "|" and "=" are skipped; e.g.
	 * "7|demo=12" becomes "demo\n共享ID:7[下载:12次]", which RebackupClick parses back.
	 */
	static void showMoBanList( List<String> mMoBanList ){

		List<String> yesNoList = new ArrayList<String>();
		for( int i=0;i<mMoBanList.size();i++ ){
			String s = mMoBanList.get(i);
			if( s.indexOf("=") != -1 && s.indexOf("|") != -1 ){
				String admID = s.substring( 0, mMoBanList.get(i).indexOf("|") );
				yesNoList.add( s.substring( s.indexOf("|")+1, s.indexOf("=") ) + "\n共享ID:" + admID + "[下载:" + s.substring( s.indexOf("=")+1 ) + "次]" );
			}
		}
		

		m_PopupLayout = new layout_list_yesno();
		m_ListLayout = m_PopupLayout.show(mContext, "热门模版列表", yesNoList, "下载", new RebackupClick(), "取消", null, null );
		messageBox.setDialogSize( m_PopupLayout.mDialog, 360, 105+ (yesNoList.size()*54) );
		
	}

	//显示提示信息
	static void showTip(String MsgString){  //显示提示信息
		Message m = msgHandler.obtainMessage();
		m.arg1 = 1;
		m.obj = MsgString;
		msgHandler.sendMessage(m);
	}
	
	/**
	 * Code 1 shows a tip on the progress dialog or, if none, the popup title; code 2 closes both
	 * and lists the entries.
	 */
	static final Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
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
				List<String> mMoBanList = (List<String>)msg.obj;
				showMoBanList( mMoBanList );
				
			}
		}
	};
	

    
    public static void messageBox( Context context ){  //显示LUA模版列表

    	if( mDialog != null ){  //关闭消息框
			messageBox.setButClickNoQuit(mDialog, true);
			mDialog.cancel();
			mDialog = null;
		}
    	
    	mContext = context;
    	// No admin ID is set here, since each entry carries its own sharer ID.
    	mDialog = messageBox.Yes(context, "最常用的模版", "正在获取模版列表...", "关闭", new quitClick());
		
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
			
			String s = new guagua().GetHotLuaMoBan();
			// An empty reply still splits into one empty entry, which passes the size check and is
			// then dropped by showMoBanList; only a reply made solely of separators yields an
			// empty list.
			String[] ss  = s.split( "\u250a" );
			List<String> mList = new ArrayList<String>();
			for( int i=0;i<ss.length;i++ ){
				String sss = ss[i];
				mList.add(sss);
			}
			
			if( mList.size() == 0 ){  //这个板块还没有模版
				showTip("这个版块还没有模版!");
				return;
			}else{  //关闭遮罩窗口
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

			ListView mlistView = (ListView)m_ListLayout.findViewById(R.id.list);
			myAdapter mmAdapter = (myAdapter) mlistView.getAdapter();
			String selText = mmAdapter.getSelItemText();
			// The row must have a newline and a "[" after it, the shape built by showMoBanList.
			int n = selText.indexOf("\n");
			if( mmAdapter.getCount() <= 0 || n == -1 || selText.indexOf("[",n) == -1 ){
				showTip("你还没有选择要下载的模版!");
				return;
			}
			mMoBanName = selText.substring(0, n);
			// The ID lies between the ":" after the newline and the "[", so "demo\n共享ID:7[下载:12次]"
			// gives "7"; it overwrites the static mAdminID that thread_set reads.
			mAdminID = selText.substring(selText.indexOf(":",n+1)+1, selText.indexOf("[",n) );
			
			thread_set mthreadset = new thread_set();
			new Thread(mthreadset).start();
		}
    	
    	String mMoBanName; 
    	class thread_set extends Thread {  //执行下载
    		@Override
    		public void run() {
    			showTip("正在下载共享模版...");

    			// The ID comes from the selected row, so no login check is made here.
    			String adminID = mAdminID;
    			String ftpAdminPath = "/" + adminID;
    			String loadPath = Ones.sdFilePath+"/工程文件/模版/LUA模版/";  //下载到你自己sd卡的LUA模版目录
    			// Both target names must resolve inside the template folder, or nothing is
    			// fetched.
    			if( !isInsideDir(loadPath, mMoBanName+".lua") || !isInsideDir(loadPath, mMoBanName+".txt") ){
    				showTip("模版下载失败!");
    				return;
    			}
    			
    			ftpUpDown mftpUpDown = new ftpUpDown();
    			boolean mm = mftpUpDown.downFile( Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, ftpAdminPath+"/sharing/", mMoBanName+".lua", loadPath,  mMoBanName+".lua" );
    			// The .txt fetch and the download count run only after the .lua succeeds, and
    			// neither result is checked before the success tip.
    			if( mm == true ){  //下载模版成功
    				mftpUpDown.downFile( Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, ftpAdminPath+"/sharing/", mMoBanName+".txt", loadPath,  mMoBanName+".txt" );  //同时下载标识文件
    				new guagua().AddLuaMoBanDown(  mAdminID,  mMoBanName );  //下载加1
    				showTip("模版下载成功!");
    			}else{  //下载模版失败
    				showTip("模版下载失败!");
    			}
    		}
        }
    }
    
}
