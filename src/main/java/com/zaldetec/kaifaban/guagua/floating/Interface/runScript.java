/*
 * Starts a script from the floating window, on a worker thread where network or file work is
 * needed. run() first rejects re-entry and checks the version. In create-script mode it loads the
 * entry plugin named in the project's .gc file and asks the developer interface to open the
 * script. Otherwise it compares the locally stored developer name with interface1.mAdminName: a
 * mismatch makes downScriptThread delete and re-download the project, and a match makes
 * updateScriptThread check for updates. Both threads post arg1 4 to interface1.msgHandler unless
 * update notes are shown instead.
 */
package com.zaldetec.kaifaban.guagua.floating.Interface;

import android.os.Message;
import android.widget.ImageView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.develop.resetDevelop;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.loadingScript;
import com.zaldetec.kaifaban.guagua.uishow.myEventClick;
import com.zaldetec.kaifaban.guagua.update.update;

public class runScript {
	/**
	 * Re-entry guard for run(); it is cleared before run() returns on every path, so it only
	 * covers the synchronous checks and not the threads started from there.
	 */
	static boolean runIn = false;
	static  int mID = 3001; //本脚本使用的控件ID 
	
	//用来判断有没有脚本更新
	public static boolean isUpdate ;
	
	/**
	 * Wraps the Thread subclass as a Runnable, so runScriptThread.run() executes on the new thread
	 * and myEventClick.runScript() is reached without blocking the caller.
	 */
	public static void scriptRun(){
		 Thread thread = new runScriptThread();
	     new Thread(thread).start();  //开启了一个线程
	}
	
	public static void run(){
		
		if (runIn){
			Util.toastMsg("正在进行运行脚本初始化...\n请耐心等待,或稍后再试!", -8000);
			return;
		}
		runIn = true;
	
		FloatingShow.hideBigWindow();	
		
		//版本检测
		if (!loadingScript.check(true)){
			FloatingShow.hideBigWindow();
			loadingScript.startTest();
			runIn = false;
			return ;
		}
		
			
		
		// Create-script mode reads the project from Ones.sdFilePath and never reaches the
		// developer check or the download and update threads below.
		if (Ones.createScript){
			//先进行本地外部运行脚本，再运行调试脚本！
			if (FloatingShow.createScriptWindow!=null){
				String filePathTemp = Ones.sdFilePath + "/工程文件/"+Ones.createScriptName+"/"+Ones.createScriptName+".gc";
				if (MyFileHoop.isExists(filePathTemp)){
					//这里获取0.悬浮窗里选择的插件是哪一个，并开始运行
					String fileData = MyFileHoop.readFile(filePathTemp);
					// Only the first line of the .gc file is used, and it must end in \r\n; a file
					// with a single unterminated line counts as having no entry plugin.
					if (fileData.indexOf("\r\n")!=-1){
						String temp = fileData.substring(0, fileData.indexOf("\r\n"));
						temp = configImage.readParam(temp, "_路径");
						// The "_路径" value must name a .cj file; the name before the extension is
						// the plugin to load, so "a.cj" loads "a".
						if (temp.indexOf(".cj")!=-1){
							FloatingShow.createScriptWindow.OutDebugLoadPlugin(temp.substring(0,temp.indexOf(".cj")));
					    	((ImageView) FloatingShow.createScriptWindow.findViewById(mID)).setImageResource(R.drawable.guagua_stop2);
					    	FloatingShow.hideCreateScriptWindow();
							FloatingShow.showSmallWindow();

						}else{
							Util.toastMsg("没有设置入口插件\n请在界面编写里选择0.窗体,点事件-设置入口插件!",-3000);
						}
					}else{
						Util.toastMsg("没有设置入口插件\n请在界面编写里选择0.窗体,点事件-设置入口插件!",-3000);
					}
				}
			}
			
			
			// arg1 4 on interface1's handler is the open-script request that every successful path
			// in this class ends with.
			if (FloatingShow.bigWindow.interface1==null){
				Util.toastMsg("开发者界面未创建:" + Ones.createScriptName + "\n请重新选择运行脚本");
			}else{
				Message msg = FloatingShow.bigWindow.interface1.msgHandler.obtainMessage();
				msg.arg1 = 4;
				FloatingShow.bigWindow.interface1.msgHandler.sendMessage(msg);
			}

			runIn = false;
			return ;
		}


		
		
		
		
	
		String developerPathTemp = Ones.scriptRootPath + "/工程文件/"+Ones.gcName+"/开发者.txt";
		String developer      = MyFileHoop.readFile(developerPathTemp);
		// An empty developer file also forces a full re-download, because an empty name can never
		// be treated as matching.
		if (!FloatingShow.bigWindow.interface1.mAdminName.equals(developer) || developer.equals("")){
			Log.writeError( "市场脚本开发者:" + FloatingShow.bigWindow.interface1.mAdminName+",本地脚本开发者:"+developer);
			Thread thread = new downScriptThread();
		   	new Thread(thread).start();  //开启了一个线程
			runIn = false;
			return ;
		}

		Thread thread1 = new updateScriptThread();
    	new Thread(thread1).start();  //开启了一个线程
		runIn = false;
	
	}
	
	private static final class updateScriptThread extends Thread{
		@Override
	    public void run(){
			Util.toastMsg("正在检测脚本更新....",8000);

			int i;
			boolean isUp = false;
			// Up to 10 attempts are made. An attempt restarts only when no developer name can be
			// read. If every attempt fails that way, the loop ends and the open-script message is
			// still sent.
			for (i=0;i<10;i++){
				isUp = false;
				//检测当前脚本是否为最新版本
				//如果不是最新版本，下载脚本.
				if(update.checkUpdateScriptHttp(FloatingShow.bigWindow.interface1.mAdminName,Ones.gcName)){
					update.updateScript(FloatingShow.bigWindow.interface1.mAdminName, Ones.gcName);
					isUp = true;
					String tempPath = Ones.scriptRootPath + "/工程文件/"+Ones.gcName+"/微型开发/微型开发记录.pz";
					if (MyFileHoop.isExists(tempPath)){
						resetDevelop.reset();
					}
				}
				
				
				String tempDeveloper = Util.getScriptAdmin(Ones.gcName);
				isUpdate = false;
				//重新下载脚本
				if (tempDeveloper==null || tempDeveloper.equals("")){
					Util.toastMsg("错误:脚本开发者信息获取失败,正在尝试重新下载脚本!",8000);		
					continue;
				}
				
				
				//更新检测
				if (!isUp && update.checkUpdateMaxVersion(FloatingShow.bigWindow.interface1.mAdminName, Ones.gcName)){

				
				
					String svrScriptVer = Ones.scriptRootPath + "/工程文件/" + Ones.gcName+"-服务器最大版本号.txt";
					String temp = MyFileHoop.readFile(svrScriptVer);						

					// The server's highest version is read from a text file beside the project
					// folder; non-numeric text skips the notes and falls through to opening the
					// script.
					if (Util.isAllNum(temp) && Ones.noUpdate!=new Integer(temp)){
						
						//显示更新内容----更新内容文件
	
						String filePath1 = Ones.scriptRootPath + "/工程文件/";
						String mAdminNameNew = "/" + FloatingShow.bigWindow.interface1.mAdminName+"/";	
						ftpUpDown downFile = new ftpUpDown();
						
						// The update notes are fetched over FTP on port 21 from the developer's
						// folder into the projects folder, then read back from the local copy.
						downFile.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass,mAdminNameNew,
								Ones.gcName + "-更新内容.txt", filePath1, Ones.gcName + "-更新内容.txt");	
									
						String fileData = MyFileHoop.readFile(filePath1 + Ones.gcName + "-更新内容.txt");	
						if (fileData.equals("")){
							fileData = "这次更新,开发者什么都没写╮(╯▽╰)╭";
						}
						
						if (FloatingShow.bigWindow != null && FloatingShow.bigWindow.interface1 != null ){
							Message msg = FloatingShow.bigWindow.interface1.msgHandler.obtainMessage();
							msg.arg1 = 14;
							msg.obj = fileData;
							FloatingShow.bigWindow.interface1.msgHandler.sendMessage(msg);
						}
						
	
						// Returning here leaves the open-script message unsent, so the notes sent
						// with arg1 14 take its place.
						return ;
					}
				}
				
				break;
			}
			
			//调用打开脚本界面
			Message msg = FloatingShow.bigWindow.interface1.msgHandler.obtainMessage();
			msg.arg1 = 4;
			FloatingShow.bigWindow.interface1.msgHandler.sendMessage(msg);

		}
	}
	
	
	private static final class downScriptThread extends Thread{
		@Override
	    public void run(){
			Util.toastMsg("正在下载脚本....",-38000);	
			System.out.println("111111111:"+Ones.gcName+",mSID="+FloatingShow.bigWindow.interface1.mScriptID);
			// The whole project folder is removed before downloading, so no file left from another
			// developer's version stays behind.
			MyFileHoop.delFolder(Ones.scriptRootPath + "/工程文件/"+Ones.gcName);
			update.updateScript(FloatingShow.bigWindow.interface1.mAdminName, Ones.gcName);

			Util.toastMsg("脚本更新完成!",-500);
			Message msg = FloatingShow.bigWindow.interface1.msgHandler.obtainMessage();
			msg.arg1 = 4;
			FloatingShow.bigWindow.interface1.msgHandler.sendMessage(msg);

			
		}
	}	
	
	private static final class runScriptThread extends Thread{
		@Override
	    public void run(){
			//自动检测是否更新
			if (isUpdate){
				Util.toastMsg("正在更新脚本....",-38000);	
				System.out.println("111111111:"+Ones.gcName+",mSID="+FloatingShow.bigWindow.interface1.mScriptID);
				MyFileHoop.delFolder(Ones.scriptRootPath + "/工程文件/"+Ones.gcName);
				update.updateScript(FloatingShow.bigWindow.interface1.mAdminName, Ones.gcName);
				Util.toastMsg("脚本更新完成!",-500);
			}
			
			myEventClick.runScript();
		}
	}	
	
	
	
}
