/*
 * Runs an event plugin script in the background. run appends ".cj" when it is missing, stores the
 * name and id in static fields under the class lock, and starts eventRunThread. That thread builds
 * the script path from the project name, with debugGCName overriding gcName. It then calls
 * gg.runEvent and shows a toast when the result contains "错误".
 */
package com.zaldetec.kaifaban.guagua.floating.PopupImage;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;

public class popupEvent 
{
	private static guagua gg = new guagua();
	private static String mcjName;
	public static int mid=0;
	public static void run(String cjPath,int id)
	{
		synchronized (popupEvent.class )
		{
			
			mid = id;
			if (cjPath.endsWith(".cj"))
			{
				mcjName = cjPath;
			}
			else
			{
				mcjName = cjPath + ".cj";
			}

			Thread mRunThread = new eventRunThread();
			new Thread(mRunThread).start();
		}
    }

	static private final class eventRunThread extends Thread
	{
		/**
		 * Copied when the thread object is built inside the lock, so a later run call cannot
		 * change the script this thread runs.
		 */
		private final String mcjName = popupEvent.mcjName;
		@Override
		public void run()
		{
			String sn = Ones.gcName;
			if (Ones.debugGCName.length() > 0)sn = Ones.debugGCName;
			System.out.println("11111111sn:"+sn);
			String tFilePath = Ones.scriptRootPath + "/工程文件/" + sn + "/插件/" + mcjName;
			if (Ones.createScript) tFilePath = Ones.sdFilePath + "/工程文件/" + sn + "/插件/" + mcjName;
			String tMd5 = Util.getScriptAdmin(sn);
			if (tMd5 == null)tMd5 = "";
			//开始执行
			String ret = gg.runEvent(tFilePath, tMd5,sn);
			if (ret.indexOf("错误") != -1)
			{
				Util.toastMsg("弹出图片事件插件:" + mcjName + "执行时间超时\r\n执行时间过长,会造成界面无法正常操作\r\n请检查并修改插件内容!", -10000);
			}
		}
	}
}
