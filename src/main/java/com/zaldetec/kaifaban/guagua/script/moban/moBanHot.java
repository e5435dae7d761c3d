/*
 * Shows the most-downloaded shared templates and downloads one from its sharer's FTP folder.
 * thread_get fetches one string from guagua().GetHotMoBan, splits it on "┊" and posts the pieces
 * to msgHandler with arg1 2. The handler closes the waiting dialog and shows a popup built from
 * entries of the form "id|name=count". RebackupClick reads the name and sharer ID back out of the
 * selected row, and thread_set downloads the .mb and .txt files from that ID's sharing folder,
 * then reports the download with AddMoBanDown.
 */
package com.zaldetec.kaifaban.guagua.script.moban;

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

public class moBanHot 
{
	static String mAdminID="";
	static View m_ListLayout;
	static layout_list_yesno m_PopupLayout;
	static Context mContext;
	static AlertDialog mDialog;
	static EditText mEdit;
	static int delSel;
	/**
	 * arg1 1 sets status text on the dialog or the popup title; arg1 2 replaces the dialog with
	 * the list popup.
	 */
	static final Handler msgHandler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			if(msg.arg1==1)
			{
				if(mDialog!=null)mDialog.setMessage((String)msg.obj);
				else m_PopupLayout.setTitle((String)msg.obj);
			}
			else if(msg.arg1==2)
			{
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
				showMoBanList((List<String>)msg.obj);
			}
		}
	};
	
	static void showMoBanList(List<String> listFile)
	{
		List<String> dd=new ArrayList<String>();
		for(int i=0;i<listFile.size();i++)
		{
			String adminID="";
			String temp_buf="";
			// Entries lacking "=" or "|" are skipped; only the first of each is used.
			if(listFile.get(i).indexOf("=")==-1||listFile.get(i).indexOf("|")==-1) continue;
			adminID=listFile.get(i).substring(0,listFile.get(i).indexOf("|"));
			temp_buf=listFile.get(i).substring(listFile.get(i).indexOf("|")+1,listFile.get(i).indexOf("="));
			temp_buf+="\n共享ID:"+adminID;
			// "7|road=12" becomes the row "road\n共享ID:7[下载:12次]".
			temp_buf+="[下载:"+listFile.get(i).substring(listFile.get(i).indexOf("=")+1)+"次]";
			dd.add(temp_buf);
		}
		
		m_PopupLayout=new layout_list_yesno();
		m_ListLayout=m_PopupLayout.show(mContext,"热门模版列表",dd,"下载",new RebackupClick(),"取消",null,null);
		// The popup height is 54 per row plus 105.
		messageBox.setDialogSize(m_PopupLayout.mDialog,360,dd.size()*54+105);
	}
	
	static void showTip(String msg) 
	{
		Message message = msgHandler.obtainMessage();
		message.arg1=1;
		message.obj=msg;
		msgHandler.sendMessage(message);
	} 

	/**
	 * True only when the canonical target sits below the canonical folder plus a separator; an
	 * IOException gives false.
	 */
	private static boolean isInFolder(String folder, String fileName)
	{
		try
		{
			String base = new File(folder).getCanonicalPath();
			String target = new File(folder, fileName).getCanonicalPath();
			return target.startsWith(base + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	public static void messageBox(Context agent)
	{
		if(mDialog!=null)
		{
			messageBox.setButClickNoQuit(mDialog,true);
			mDialog.cancel();
			mDialog=null;
		}
		mContext=agent;
	
		mDialog=messageBox.Yes(agent,"最常用的模版","正在获取模版列表...","关闭",new quitClick());
		
		thread_get dt = new thread_get(); 
		new Thread(dt).start(); 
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
		    String temp = new guagua().GetHotMoBan();
		    String[] tt = temp.split("┊");
		    List<String> listStr=new ArrayList<String>();
		    for (int i = 0; i < tt.length; i++)
		    {
		    	listStr.add(tt[i]);
		    }
			// split drops trailing empty strings, so the list is empty only when the text is
			// separators alone; an empty string yields one empty entry, which showMoBanList then
			// skips.
			if(listStr.size()==0)
			{
				showTip("这个版块还没有模版!");
				return;
			}
			Message message = msgHandler.obtainMessage();
			message.arg1=2;
			message.obj=listStr;
			msgHandler.sendMessage(message);
		} 
	}  
	
    static class RebackupClick implements View.OnClickListener 
    {
    	String mMoBanName="";
		
        public void onClick(View v) 
        {
        	ListView listView = (ListView)m_ListLayout.findViewById(R.id.list);
			myAdapter listViewAdapter = (myAdapter)listView.getAdapter();
            String temp_buf= listViewAdapter.getSelItemText();
            int temp_pos=temp_buf.indexOf("\n");
            // The row needs a newline and a "[" after it, as rows built by showMoBanList have.
            if(listViewAdapter.getCount()>0&&temp_pos!=-1&&temp_buf.indexOf("[",temp_pos)!=-1)
            {
            	mMoBanName=temp_buf.substring(0,temp_pos);
            	// The sharer ID lies between the first ":" after the newline and the "["; the row
            	// "road\n共享ID:7[下载:12次]" gives name "road" and ID "7".
            	mAdminID=temp_buf.substring(temp_buf.indexOf(":",temp_pos+1)+1,temp_buf.indexOf("[",temp_pos));
            	thread_set dt = new thread_set(); 
            	new Thread(dt).start(); 
            }
            else showTip("你还没有选择要下载的模版!");
        }
        
        /**
         * Unlike moBanGuaGua, this thread has no login check; the remote folder comes from the ID
         * in the selected row.
         */
        final class thread_set extends Thread 
		{ 
			public void run() 
			{
				showTip("正在下载共享模版...");
			    String pcSetPath=Ones.sdFilePath+"/工程文件/模版/插件模版/";
				// Names that resolve outside pcSetPath stop the thread before any download.
				if(!isInFolder(pcSetPath,mMoBanName+".mb")||!isInFolder(pcSetPath,mMoBanName+".txt"))
				{
					showTip("模版下载失败!");
					return;
				}
				ftpUpDown ftpud=new ftpUpDown();
				if(!ftpud.downFile(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass,"/"+mAdminID+"/sharing/", mMoBanName+".mb",pcSetPath,mMoBanName+".mb"))
				{
					showTip("模版下载失败!");
					return;
				}
				ftpud.downFile(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass,"/"+mAdminID+"/sharing/", mMoBanName+".txt",pcSetPath,mMoBanName+".txt");
				// The download is counted only after the .mb file arrives; the .txt result is not
				// checked.
				new guagua().AddMoBanDown(mAdminID,mMoBanName);
				showTip("模版下载成功!");    
			} 
		} 
    }
}
