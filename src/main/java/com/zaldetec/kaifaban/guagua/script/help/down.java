/*
 * Offers to download a help package by name from the FTP server and, on success, unpacks it into
 * the local help folder. messageBox stores the name for the click handler. downClick then starts
 * thread_down, which downloads <name>.zip from /gg/help/ into the help folder, deletes the old
 * <name> folder and unzips the archive there.
 */
package com.zaldetec.kaifaban.guagua.script.help;

import android.content.Context;
import android.content.DialogInterface;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.zip.upFileZip;

public class down {
	static String mFtpName="";
	public static void messageBox(final Context context,String ftpName){
		// Creates the local help folder first so the download has a target directory.
		MyFileHoop.createFolder(Ones.sdFilePath+"/工程文件/用户配置/help/");
		mFtpName=ftpName;
		messageBox.YesNo(context,"下载提示","当前帮助文件不存在\n教程包大小3M\n是否下载?","下载",new downClick(),"取消",null);
	}
	
	private static class downClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface arg0,int arg1) {
			Util.toastMsg("正在下载教程包,请耐心等待...",-5000);
			thread_down t=new thread_down();
			t.setParam("/gg/help/",mFtpName+".zip",Ones.sdFilePath+"/工程文件/用户配置/help/",mFtpName+".zip");
			new Thread(t).start();
		}
	}
	private static final class thread_down extends Thread{
		private String m_ftpDir="";
		private String m_ftpFileName="";
		private String m_localDir="";
		private String m_localFileName="";
		public void setParam(String ftpDir,String ftpFileName,String localDir,String localFileName){
			m_ftpDir=ftpDir;
			m_ftpFileName=ftpFileName;
			m_localDir=localDir;
			m_localFileName=localFileName;
		}
		@Override
		public void run(){
			ftpUpDown d =new ftpUpDown();
			// Connects on port 21 using the address and credentials held in Ones.
			boolean b=d.downFile(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass,m_ftpDir,m_ftpFileName,m_localDir,m_localFileName);
			// The old unpacked folder is removed only after a successful download, so a failed
			// download leaves the existing help in place.
			if(b==true){
				Util.toastMsg("教程包下载成功,开始解压...",-3000);
				System.out.println("1111111:"+m_localDir+m_localFileName); 
				//现在删除老的
				MyFileHoop.delFolder(Ones.sdFilePath+"/工程文件/用户配置/help/"+mFtpName);
				//下载成功解压
				b=upFileZip.upZipFile(m_localDir+m_localFileName,Ones.sdFilePath+"/工程文件/用户配置/help/",false);
				if(b==true){
					Util.toastMsg("教程包解压成功",-3000);
				}else{
					Util.toastMsg("教程包解压失败!",-3000);
				}
			}else{
				Util.toastMsg("教程包下载失败!",-3000);
			}
		}
	}
}
