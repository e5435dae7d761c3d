/*
 * Runs a project's event plugin script on a background thread for a view id. run starts the script
 * and returns at once. runEx also waits for the script's result string. Both store the id, plugin
 * name and parameter in static fields under a class lock, and a new eventRunThread copies them
 * into final fields when it is constructed. The thread skips the script when a matching enabled
 * view exists in the floating big window. Otherwise it builds the plugin path from the debug or
 * normal project name and passes the script to the shared guagua instance.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.guagua;

public class myEventRun{

	/**
	 * A single guagua instance is shared by every event thread.
	 */
	private static guagua gg = new guagua(); 
	
	private static String mPluginParam = "";
	
	public static int mid = 0;
	
	private static String mcjName;
	
	/**
	 * Returns at once; the started thread keeps the mid, mcjName and mPluginParam values it was
	 * created with.
	 */
	public static void run(String cjName,int id) {
		synchronized(myEventRun.class) {
			mid = id;
			mcjName = cjName;
			mPluginParam = "";
			eventRunThread myRunthread = new eventRunThread();
			new Thread(myRunthread).start();
		}
	}

	public static String runEx(String cjName,int id,String param) {
		synchronized(myEventRun.class) {
			mid = id;
			mcjName = cjName;
			if (param == null)
				param = "";
			mPluginParam = param;
			// Constructing the runnable inside the lock copies this call's values into its final
			// fields before another call can overwrite the statics.
			eventRunThread myRunthread = new eventRunThread();
			new Thread(myRunthread).start();
			String ret = "";
			int polls = 0;
			// wait for the event result, at most 3000 polls
			while (polls < 3000) {
				polls++;
				Util.sleep(1);
				if (myRunthread.runRet.length() > 0) {
					ret = myRunthread.runRet;
					break;
				}
			}
			// An empty result after 3000 polls becomes the fixed timeout message. This also
			// happens when the thread returned early without setting runRet.
			if (ret.length() == 0) 
				ret = "错误:超时!";
			return ret;
		}
	}

	private final static class eventRunThread extends Thread {
		public String runRet = "";
		/**
		 * These fields read the statics at construction, so later calls cannot change the values a
		 * running thread uses.
		 */
		private final int mid = myEventRun.mid;
		private final String mcjName = myEventRun.mcjName;
		private final String mPluginParam = myEventRun.mPluginParam;
		public void run()
		{
			if ((FloatingShow.bigWindow == null) || (FloatingShow.bigWindow.myui == null) || (FloatingShow.bigWindow.myui.viewPro == null))
				return ;
				
				for (int i = 0; i < FloatingShow.bigWindow.myui.viewPro.length; i++)
				{
					myView v = (myView)FloatingShow.bigWindow.myui.viewPro[i];
					if ((v != null) && (v.id == mid) && (v.enabled)) { 
						System.out.println("ID:"+mid+"事件已被禁用:"+mcjName);
						
						return ;
					}
				}
	
				
			// A non-empty debugGCName takes priority over gcName as the project directory.
			String dir_cj = Ones.debugGCName.length() > 0 ? Ones.debugGCName : Ones.gcName;
			
			System.out.println("11111111sn:"+dir_cj);
			
			String runfile = Ones.scriptRootPath+"/工程文件/"+dir_cj+"/插件/"+mcjName;
			// When createScript is set, the plugin is loaded from sdFilePath instead of
			// scriptRootPath.
			if (Ones.createScript)
				runfile = Ones.sdFilePath+"/工程文件/"+dir_cj+"/插件/"+mcjName;
			
			if (MyFileHoop.isExists(runfile)) {
				String sn = Util.getScriptAdmin(dir_cj);
				if (sn == null)
					sn = "";
				
				runRet = gg.runEventEx(runfile,sn,dir_cj,mPluginParam);
				// A result containing the same marker text as the timeout message shows a toast
				// for 10000.
				if (runRet.indexOf("错误") != -1) {
					Util.toastMsg("事件插件:"+mcjName+"执行时间超时\r\n执行时间过长,会造成界面无法正常操作\r\n请检查并修改插件内容!",10000);
				}
			}
			else {  
				Util.toastMsg("请先点运行按钮,下载脚本后再运行!",-6000);
			}
		}
	}
}
