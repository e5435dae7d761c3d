/*
 * Lets the user browse and download another developer's shared Lua templates over FTP. messageBox
 * opens an ID-entry dialog, and chaXunClick starts thread_get with the typed ID. That thread lists
 * /<id>/sharing and hands the list to msgHandler with arg1 = 2. The handler closes any open window
 * and builds the list popup with showMoBanList. Download then goes through RebackupClick and its
 * thread_set. State lives in static fields shared by all of these, and the popup and dialog are
 * treated as alternatives: titles go to whichever one is open.
 */
package com.zaldetec.kaifaban.guagua.script.moban.lua;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.fileStruct;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class luaMoBanSharing 
{
	static Context mContext = null;
	static AlertDialog mDialog = null;
	static EditText mEdit;
	static String mAdminID = "";
	
	static final Handler msgHandler = new Handler(){
		public void handleMessage(Message msg){
			// With mDialog null, m_PopupLayout must be non-null here, or setTitle has nothing to
			// act on.
			if(msg.arg1==1)
			{
				if(mDialog!=null)
					mDialog.setTitle((String)msg.obj);
				else
					m_PopupLayout.setTitle((String)msg.obj);
			}
			else if(msg.arg1==2)
			{
				// Closes both the ID dialog and any previous list popup, so only the new list
				// stays open.
				if(mDialog!=null)
				{
					messageBox.setButClickNoQuit(mDialog,true);
					
	 	  	  		mDialog.cancel();
	 	  	  		mDialog=null;
				}
				
				if(m_PopupLayout!=null)
				{
					m_PopupLayout.close();
					m_PopupLayout=null;
				}

				// The object is the list posted by thread_get.
				List<fileStruct> adid_names = (List<fileStruct>)msg.obj;
		   		showMoBanList(adid_names);
			}
		}
	};
	
	 static void showTip(String txt){
			Message msg = msgHandler.obtainMessage();
			msg.arg1 = 1;
			msg.obj = txt;			
			msgHandler.sendMessage(msg);
	}

	/**
	 * Canonicalises both paths and requires the file to resolve strictly below the folder. E.g.
	 * folder "/sd/x" with name "../y.lua" gives "/sd/y.lua", which fails. The appended separator
	 * also rejects a sibling such as "/sd/xy". Any IOException yields false.
	 */
	private static boolean isInFolder(String folder, String name)
	{
		try
		{
			String base = new File(folder).getCanonicalPath();
			String path = new File(folder, name).getCanonicalPath();
			return path.startsWith(base + File.separator);
		}
		catch(IOException e)
		{
			return false;
		}
	}
	
	public static void messageBox(Context context)
	{
		// Closes a dialog left from an earlier call before replacing the static fields.
		if(mDialog!=null)
		{
			messageBox.setButClickNoQuit(mDialog,true);
  	  		mDialog.cancel();
  	  		mDialog=null;
		}
		
		mContext = context;
		mEdit = new EditText(context);
		mEdit.setTextColor(Color.rgb(0, 0, 0));
		
		mDialog = messageBox.edit_YesNo(context, "输入共享者开发者ID", mEdit, "查询",new chaXunClick(),"取消",new quitClick());
	}
	
	  //弹出信息
    static int delSel = 0;
    /**
     * Non-null while the template list popup is shown; msgHandler sends titles here once mDialog
     * is null.
     */
    static layout_list_yesno m_PopupLayout = null;
	static View m_ListLayout;
    
 	/**
 	 * Keeps only .lua entries and drops the last four characters, building "name\nlastTime".
 	 * RebackupClick later splits on that newline. The popup is 360 wide and items*54+105 high,
 	 * e.g. 3 items give 267.
 	 */
 	static void showMoBanList(List<fileStruct> adid_names)
 	{
 		List<String> items = new ArrayList();
 		
 		for(int i=0;i<adid_names.size();i++)
 		{
 			fileStruct file = adid_names.get(i);
 			if(!file.fileName.endsWith(".lua"))
 				continue;
 			
 			items.add(file.fileName.substring(0, file.fileName.length()-4)+"\n"+file.lastTime);
 		}			

 		m_PopupLayout = new layout_list_yesno();
        	
		m_ListLayout = m_PopupLayout.show(mContext, "共享模版列表",items,"下载",new RebackupClick(),"取消",null,null);
		messageBox.setDialogSize(m_PopupLayout.mDialog, 360, items.size()*54+105);
 	}
 	
	static class quitClick implements DialogInterface.OnClickListener
	{   
  	  	public void onClick(DialogInterface dialog, int which) 
  	  	{
  	  		messageBox.setButClickNoQuit(mDialog,true);
  	  	}
	}
	
	static class chaXunClick implements DialogInterface.OnClickListener
	{   
  	  	public void onClick(DialogInterface dialog, int which) 
  	  	{
  	  		// The typed text becomes the FTP folder ID that both worker threads read.
  	  		mAdminID = mEdit.getText().toString();

  		    // Rejects text that isAllNum refuses or that is shorter than two characters, e.g. "7"
  		    // fails and "123" passes.
  		    if(!Util.isAllNum(mAdminID)||mAdminID.length()<=1)
  			{
  		    	messageBox.setButClickNoQuit(mDialog,false);
  				
  				mDialog.setTitle("开发者ID是纯数字的一键玩ID");
  				return;
  			}
  			
  		    messageBox.setButClickNoQuit(mDialog,false);
  		    
  		    thread_get thr = new thread_get();
 	  		new Thread(thr).start();
  	  	}
	}
	
	static final class thread_get extends Thread 
	{
	    public void run() 
	    {
	    	// Uses the typed developer ID rather than the login ID, so the empty or "0" check
	    	// applies to that input.
	    	String userID = mAdminID;
	    	 
	    	if(userID.equals("")||userID.equals("0"))
	    	{
	    		showTip("你还没有登录,请先登录");
	    		return;
	    	}
	    	
	    	ftpUpDown u = new ftpUpDown();
 			// Creates the parent folder before the sharing folder, then lists it.
 			u.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+userID);
 			u.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/sharing");
	    	List<fileStruct> adid_names = u.getFtpFileList(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/sharing");
			if(adid_names==null)
			{
				showTip("网络获取失败！");
				return;
			}
			
			// An empty list stops here. A list holding no .lua files still reaches the popup,
			// which then shows no rows.
			if(adid_names.size()==0)
			{
				showTip("这个开发者没有共享模版!");
				return;
			}
			
			// The popup is built in the handler, so the list crosses to that thread as arg1 = 2.
			Message msg = msgHandler.obtainMessage();
			msg.arg1 = 2;
			msg.obj = adid_names;			
			msgHandler.sendMessage(msg);	
			
	    }
	}
	
	static class RebackupClick implements View.OnClickListener
	{
		/**
		 * Set on each click and read by the inner thread_set through its enclosing instance.
		 */
		String mMoBanName;
		   
  	  	public void onClick(View v) 
  	  	{
			ListView lv = (ListView)m_ListLayout.findViewById(R.id.list);
			myAdapter lva = (myAdapter)lv.getAdapter();
			mMoBanName = lva.getSelItemText();
			 				
			// A valid selection must contain the newline that showMoBanList puts in every row.
			if(lva.getCount()<=0||mMoBanName.indexOf("\n")==-1)
  	  		{
  	  			showTip("你还没有选择要下载的模版!");
				return;
  	  		}
  	  		  	
			// E.g. "abc\n<time>" becomes "abc", the base name used for both files.
			mMoBanName = mMoBanName.substring(0, mMoBanName.indexOf("\n"));
			
	   		thread_set thr = new thread_set();
	  		new Thread(thr).start();
  	  	}
  	  	
  		 class thread_set extends Thread {
 		    public void run() {
 		    	showTip("正在下载共享...");
 		    	 
 		    	String userID = mAdminID;
 		    	 
 		    	if(userID.equals("")||userID.equals("0"))
 		    	{
 		    		showTip("你还没有登录,请先登录");
 		    		return;
 		    	}
 		    	
 	        	String fn = mMoBanName;
 	        	
 	        	String client = Ones.sdFilePath+"/工程文件/模版/LUA模版/";
 	        	// Both target names must resolve inside the local template folder; otherwise it
 	        	// fails before any network access.
 	        	if(!isInFolder(client, fn+".lua")||!isInFolder(client, fn+".txt"))
 	        	{
 	        		showTip("共享模版下载失败!");
 	        		return;
 	        	}
 	        	ftpUpDown u = new ftpUpDown();
 	        	// The .txt file is fetched, and the download recorded with the developer ID and
 	        	// name, only after the .lua download succeeds.
 	        	if(u.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/sharing/", 
 	        			 fn+".lua", client,  fn+".lua"))
 	        	{
 	        		u.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+userID+"/sharing/", 
 	        			 fn+".txt", client,  fn+".txt");
 	        		
 	        		new guagua().AddLuaMoBanDown(mAdminID, fn);
 	        		showTip("共享模版下载成功!");
 	        	}
 	        	else
 	        		showTip("共享模版下载失败!");
 	        	return;
 	        	
 		    }
 		 } 
	}
}
