/*
 * Finds .bmp pictures under a script project's 图片 folder that no .cj plugin file in its 插件 folder
 * mentions, and lets the user delete a chosen subset. messageBox shows a waiting dialog and starts
 * a background scan. When the scan ends it posts a message with arg1 set to 1, and the handler
 * closes the waiting dialog and opens either the check list or a nothing-to-clean notice. The scan
 * fills the static lists and imgs, which the handler reads afterward. Deletion removes each chosen
 * file and its line in the project's picture config file.
 */
package com.zaldetec.kaifaban.guagua.script.guanli;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.my_Adapter_Image_Check;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_image_check_yesno;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class cleanPicture {
	/**
	 * Picture paths relative to the 图片 folder, each starting with "/", used as list labels and
	 * kept index-aligned with imgs.
	 */
	static List<String> lists=new ArrayList<String>();
	/**
	 * Absolute paths of the same pictures, at the same indexes as lists.
	 */
	static List<String> imgs=new ArrayList<String>();
	static AlertDialog mDialog;
	static Context mContext;
	static layout_image_check_yesno m_PopupLayout;
	static View mCheckLayout;
	public static void messageBox(final Context context){
		cleanPicture.mContext=context;
		// The waiting dialog is kept so the handler can close it once the scan thread reports
		// back.
		mDialog=messageBox.Yes(context,"查找未使用图片","正在查找插件中未使用的图片\n这可能需要一到两分钟时间\n请耐心等待...","关闭",null);
		new Thread(new thread_getUnusedPictures()).start();
	}
	
	private static final class thread_getUnusedPictures extends Thread{
		@Override
		public void run(){
			getUnusedPictures(FloatingShow.createScriptWindow.mScriptName);
			Message msg = msgHandler.obtainMessage();
			msg.arg1 = 1;
			msgHandler.sendMessage(msg);
		}
	}
	/**
	 * Receives the scan's completion message; arg1 equal to 1 is the only value it acts on.
	 */
	private static final Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.arg1 == 1){
				mDialog.cancel();
				if(lists.size()>0){
					m_PopupLayout = new layout_image_check_yesno();
					mCheckLayout=m_PopupLayout.show(mContext,"清理插件中没有用到的图片",lists,imgs,true,"删除",new delClick(),"取消",null);
				}else{
					messageBox.Yes(mContext,"清理未使用图片提示!","当前所有图片都已经在插件中使用\n没有可清理的图片!","关闭",null);
				}
			}
		}
	};
	//获取脚本中所有未使用的图片
	private static void getUnusedPictures(String scriptName){
		// Each scan starts with fresh lists, so pictures found by an earlier run do not carry
		// over.
		lists=new ArrayList<String>();
		imgs=new ArrayList<String>();
		String dir=Ones.sdFilePath+"/工程文件/"+scriptName+"/图片";
		// Example: a file dir/icons/a.bmp comes back as "/icons/a.bmp", so dir plus the entry
		// rebuilds the absolute path.
		List<String> picts=getAllPictures(null,dir,"");
		for(int n=0;n<picts.size();n++){
			// isUnused returns true when it finds a reference, so only pictures with no match in
			// any plugin are collected.
			if(isUnused(scriptName,picts.get(n))==false){
				lists.add(picts.get(n));
				imgs.add(dir+picts.get(n));
			}
		}
	}
	//判断图片是否在插件里使用
	private static boolean isUnused(String scriptName,String filePath){
		System.out.println("-------------:"+filePath);
		// Returns true at the first .cj file whose text contains the picture path after a colon,
		// after a quote or after "/<script>/图片", or contains its folder followed by ┊, wrapped in
		// quotes, or after "/<script>/图片" and before a quote; returns false when no file matches
		// or the 插件 folder has no .cj files.
		String folder=MyFileHoop.filePathToFolderPath(filePath);
		List<String> cjes=MyFileHoop.getFiles(Ones.sdFilePath+"/工程文件/"+scriptName+"/插件",".cj");
		for(int n=0;n<cjes.size();n++){
			String s=MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+scriptName+"/插件/"+cjes.get(n));
			if(s.indexOf(":"+filePath)!=-1){System.out.println("-------------111:"+cjes.get(n)+",:"+filePath);return true;}
			else if(s.indexOf("\""+filePath)!=-1){System.out.println("-------------222:"+cjes.get(n)+",\""+filePath);return true;}
			else if(s.indexOf("/"+scriptName+"/图片"+filePath)!=-1){System.out.println("-------------333:"+cjes.get(n)+",/"+scriptName+"/图片"+filePath);return true;}
			// When the folder derived from the path is empty, the folder patterns are skipped and
			// only the file-path patterns apply.
			if(folder.equals(""))continue;
			if(s.indexOf(folder+"┊")!=-1){System.out.println("-------------444:"+cjes.get(n)+","+folder+"┊");return true;}
			else if(s.indexOf("\""+folder+"\"")!=-1){System.out.println("-------------555:"+cjes.get(n)+",\""+folder+"\"");return true;}
			else if(s.indexOf("/"+scriptName+"/图片"+folder+"\"")!=-1){System.out.println("-------------666:"+cjes.get(n)+",/"+scriptName+"/图片"+folder+"\"");return true;}
		}
		return false;
	}
	/** 遍历路径下所有bmp */
	static List<String> getAllPictures(List<String> out, String basePath,String pathName) {
		// The first call passes null; recursive calls pass the same list along, so every level
		// appends to one result.
		if(out==null)out = new ArrayList<String>();
		File f=new File(basePath+pathName);
		File[] files=f.listFiles();
		// listFiles gives null for a missing or unreadable folder, which returns the list
		// collected so far.
		if(files==null)return out;
		for(int n=0;n<files.length;n++){
			if(files[n].isDirectory()==true){
				String p1=pathName+"/"+files[n].getName();
				out=getAllPictures(out,basePath,p1);
			}else{
				// Only names ending in lower-case .bmp are collected; other files are ignored.
				if(files[n].getName().endsWith(".bmp")==true){
					String p1=pathName+"/"+files[n].getName();
					out.add(p1);
				}
			}
		}
		return out;
	}
	
	
	private static class delClick implements View.OnClickListener {
		List<String> imgs;
		public void onClick(View v) {
			ListView listView1 =(ListView)mCheckLayout.findViewById(R.id.list);
			my_Adapter_Image_Check adapter = (my_Adapter_Image_Check)listView1.getAdapter();
			// Selected item texts from the check popup's list; okClick appends each one to the
			// picture folder path, so they must be the relative paths.
			imgs =adapter.GetSelItemTexts();
			messageBox.YesNo(v.getContext(),"图片批量删除提示!","你确定要删除:"+imgs.size()+"个图片?\n图片删除后将无法恢复,请谨慎操作!","删除",new okClick(),"取消",null);
		}
		private class okClick implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface arg0,int arg1) {
				String scriptName=FloatingShow.createScriptWindow.mScriptName;
				String dir=Ones.sdFilePath+"/工程文件/"+scriptName+"/图片";
				for(int n=0;n<imgs.size();n++){
					MyFileHoop.delFile(dir+imgs.get(n));
					//再从图片配置文件中删除对应的行
					String gg=Ones.sdFilePath+"/工程文件/"+scriptName+"/图片/图片配置文件.pz";
					// The config file is reread on every pass, so each rewrite keeps the removals
					// made for earlier pictures.
					String s=MyFileHoop.readFile(gg);
					// Example: for "/icons/a.bmp", every line containing "_路径:/icons/a.bmp┊" is
					// dropped; the ┊ end marker keeps lines for a longer name such as
					// "/icons/a.bmp.bak".
					String filePath="_路径:"+imgs.get(n)+"┊";
					// Lines are split on \r\n and each kept line is written back with \r\n, so the
					// rewritten file always ends with one.
					String lineSp[]=s.split("\r\n");
					StringBuilder sb=new StringBuilder();
					for(int i=0;i<lineSp.length;i++){
						if(lineSp[i].indexOf(filePath)==-1){
							sb.append(lineSp[i]+"\r\n");
						}
					}
					MyFileHoop.writeFile(gg,sb.toString(),false);
				}
				// Closes the check popup after all selected pictures are handled.
				m_PopupLayout.mDialog.cancel();
				Util.toastMsg("图片清理成功!",-3000);
			}
		}
	}
}
