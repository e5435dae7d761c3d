/*
 * Routes clicks on the floating window and on script UI controls, and drives a script runner
 * through run, pause and stop. Three static flags record the state: stopped is (false, true,
 * true), running is (true, false, false) and paused is (false, true, false). Each state change
 * also swaps the run, pause and stop icons at views 2 to 4 of the held myUI. Other control ids are
 * resolved to a click-event string through the UI's parallel view arrays and passed to myEventRun.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.HelpActivity;
import com.zaldetec.kaifaban.guagua.activity.notificationActivity;
import com.zaldetec.kaifaban.guagua.autoRun;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.guagua;

/**
 * 控件的单击事件
 */
public class myEventClick implements View.OnClickListener
{
	/**
	 * Static, so the most recently constructed listener decides which UI every static state method
	 * updates.
	 */
	private static myUI mMyUI;
	
	/**
	 * The initial values match the stopped state.
	 */
	public static boolean mRunState = false; 	//运行状态
	public static boolean mPauseState = true; 	//暂停状态
	public static boolean mStopState = true;  //停止状态
	
	/**
	 * Without a held UI, only the small floating window is updated and the flags stay unchanged.
	 */
	public static void setRunState()
	{
		if(mMyUI != null)
		{
			((ImageView)mMyUI.views[2]).setImageResource(R.drawable.guagua_run3);
			mRunState = true;
			((ImageView)mMyUI.views[3]).setImageResource(R.drawable.guagua_pause3);
			mPauseState = false;
			((ImageView)mMyUI.views[4]).setImageResource(R.drawable.guagua_stop3);
			mStopState = false;
		}

		FloatingShow.smallWindow.setRunState();
		FloatingShow.hideBigWindow();
		FloatingShow.showSmallWindow();
	}
	
	/**
	 * Synchronized on the class, like pauseScript and stopScript. While the retry loop below is
	 * sleeping, pause and stop calls wait for it.
	 */
	public static synchronized void runScript()
	{
		// 运行中的脚本，不能重新运行
		if(mRunState){
			Util.toastMsg("程序正在运行中...");
		}
		else if(mPauseState && mStopState == false){
			scriptRunner.stopRun(2);
			// 恢复脚本运行
			Message msg = FloatingShow.bigWindow.interface1.msgHandler.obtainMessage();
			msg.arg1 = 5;
			FloatingShow.bigWindow.interface1.msgHandler.sendMessage(msg);

			Util.toastMsg("脚本继续执行...");
		}
		else{
			String sRun;
			int nStart;
			int nEnd;
			int iDealyCount;
			// Repeats only while autoRun.mAutoRun is set. Otherwise a single attempt is made.
			for(;;){
				// A created script runs from sdFilePath in debug mode, and any other script runs
				// from scriptRootPath. Both paths first record the project name as the last run
				// script and empty runEnd.txt.
				if(Ones.createScript)
				{
					MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/最后运行脚本.txt", Ones.gcName, false);
					MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/runEnd.txt", "", false);
					
					sRun = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/" + Ones.gcName + ".gc";
					sRun = scriptRunner.runDebugScript(sRun, 0, 0);
				}
				else
				{
					MyFileHoop.writeFile(Ones.scriptRootPath+"/工程文件/最后运行脚本.txt", Ones.gcName, false);
					MyFileHoop.writeFile(Ones.scriptRootPath+"/工程文件/runEnd.txt", "", false);
					
					sRun = Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/" + Ones.gcName + ".gc";
					sRun = scriptRunner.run(sRun, Ones.gcName, Ones.scriptTest);
				}

				Util.toastMsg(sRun);
				
				// 判断是否需要重新登录
				if (sRun.indexOf("错误") == -1)
				{
					// A result that does not contain "错误" is treated as success. The big window
					// gets arg1 5, and the auto-run handler also gets arg1 1 if auto run is on.
					Message msg = FloatingShow.bigWindow.interface1.msgHandler.obtainMessage();
					msg.arg1 = 5;
					FloatingShow.bigWindow.interface1.msgHandler.sendMessage(msg);

					if(autoRun.mAutoRun)
					{
						Message autoMsg = autoRun.msgHandler.obtainMessage();
						autoMsg.arg1 = 1;
						autoRun.msgHandler.sendMessage(autoMsg);
					}
					break;
				}
				
			    // 执行运行脚本事件(用户)
			    if (sRun.indexOf("当前脚本需要排队") != -1)
			    {
					Message msg = FloatingShow.bigWindow.interface1.msgHandler.obtainMessage();

					// 中间数字读取
					iDealyCount = 1;
					// Reads the number inside the first bracket pair. For example, "当前脚本需要排队[12]"
					// sends arg2 12. If a bracket is missing or the text between the brackets is
					// not all digits, arg2 is 1.
					nStart = sRun.indexOf("[");
					if(nStart != -1){
						nStart++;
						nEnd = sRun.indexOf("]", nStart);
						if(nEnd != -1){
							sRun = sRun.substring(nStart, nEnd);
							if(Util.isAllNum(sRun)){
								iDealyCount = new Integer(sRun);
							}
						}
					}
					msg.arg1 = 11;
					msg.arg2 = iDealyCount;
					FloatingShow.bigWindow.interface1.msgHandler.sendMessage(msg);
			    }else if(sRun.indexOf("豌豆不够支付") != -1){
					Message msg = FloatingShow.bigWindow.interface1.msgHandler.obtainMessage();
					msg.arg1 = 13;
					FloatingShow.bigWindow.interface1.msgHandler.sendMessage(msg);
			    }
			    
			    // Failures other than the queue and balance cases also end up here. Only auto run
			    // retries them.
			    if(!autoRun.mAutoRun)
			    	break;
			    
				// 执行运行脚本事件(自动)
				try {
					// Waits 10 seconds in total before each retry, and toasts in between.
					Thread.sleep(5000);
				    Util.toastMsg("正在尝试重新登录..", -10000);
					Thread.sleep(5000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The one runner that runScript, pauseScript and stopScript all act on.
	 */
	private static guagua scriptRunner = new guagua();

	/**
	 * Pauses only from the running state, where mPauseState is false. It then shows where the run
	 * stopped. The paused and stopped states only give a message, and the flags change only when
	 * bw is not null.
	 */
	public static synchronized void pauseScript(myUI bw)
	{
		if(!mPauseState)
		{
			scriptRunner.stopRun(1);
			
			if(bw != null)
			{
				((ImageView)bw.views[2]).setImageResource(R.drawable.guagua_run0);
				mRunState = false;
				((ImageView)bw.views[3]).setImageResource(R.drawable.guagua_pause0);
				mPauseState = true;
				((ImageView)bw.views[4]).setImageResource(R.drawable.guagua_stop3);
				mStopState = false;
			}

			Util.toastMsg("运行暂停在:" + scriptRunner.getRunPoint(), 5000);
		}
		else if(!mStopState)
		{
			Util.toastMsg("目前正处于暂停状态\n运行暂停在:" + scriptRunner.getRunPoint(), 5000);			
		}
		else
		{
			Util.toastMsg("目前非运行状态,不能暂停!");			
		}
	}
	
	/**
	 * Stops from either the running or the paused state, because both have mStopState false.
	 */
	public static synchronized void stopScript(myUI bw)
	{
		if(!mStopState)
		{
			scriptRunner.stopRun(0);
			if(bw != null)
			{
				((ImageView)bw.views[2]).setImageResource(R.drawable.guagua_run0);
				mRunState = false;
				((ImageView)bw.views[3]).setImageResource(R.drawable.guagua_pause0);
				mPauseState = true;
				((ImageView)bw.views[4]).setImageResource(R.drawable.guagua_stop0);
				mStopState = true;	
			}
			
			Util.toastMsg("运行已停止!");
		}
		else
		{
			Util.toastMsg("目前正处于停止状态!");
		}
	}
	
	/**
	 * Replaces the shared static UI for every static state method.
	 */
	public myEventClick(myUI bw)
	{
		mMyUI = bw;
	}

	@Override
	public void onClick(View v)
	{
		// Ids 3000 to 3004 are the fixed floating window buttons. Any other id is looked up as a
		// script control.
		int id = v.getId();
		System.out.println("点击id:" + id);
		
		// A click on the close or run button, or on any control below 3002, dismisses the guide
		// window and closes the help activity.
		if(FloatingShow.guideWindow != null && id < 3002){
			FloatingShow.removeGuideWindow(v.getContext());
			
			if(HelpActivity.mThis != null){
				HelpActivity.mThis.finish();
				HelpActivity.mThis = null;
			}
		}
		
		if (id == 3000)
		{
			// When the debug flag is set, the click only clears the flag instead of showing the
			// small window.
			FloatingShow.hideBigWindow();
			if(FloatingShow.createScriptWindow != null &&
				FloatingShow.createScriptWindow.mDebug)
				FloatingShow.createScriptWindow.mDebug = false;
			else
				FloatingShow.showSmallWindow();
		}
		else if(id == 3001)
		{
			// 开始运行脚本
			try
			{
				// runScript and stopScript are wrapped so that any Throwable is logged instead of
				// crashing the click handler. pauseScript is not wrapped.
				runScript();
			}
			catch (Throwable e)
			{
				Log.writeWarning("运行插件异常!");
			}
		}
		else if(id == 3002)
		{
			pauseScript(mMyUI);
		}
		else if(id == 3003)
		{
			try
			{
				stopScript(mMyUI);
			}
			catch(Throwable e)
			{
				Log.writeWarning("停止插件异常!");
			}
		}
		else if (id == 3004 && mMyUI != null &&  mMyUI.viewType.length > 5
				&&  mMyUI.viewType[5] == 9)
        {
			// 插件上的总选项
			if(FloatingShow.createScriptWindow != null &&
				FloatingShow.createScriptWindow.mDebug)
				FloatingShow.createScriptWindow.mDebug = false;
			else
			{
				Intent intent = new Intent(Ones.context, notificationActivity.class);
				// Needed because Ones.context is used to start the activity, and a context that is
				// not an Activity needs a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Ones.context.startActivity(intent);
			}
			FloatingShow.hideBigWindow();
        }
		else
		{
			// Tab titles and radio buttons update their selection first, and then any click-event
			// string found for the id is run.
			if(mMyUI != null){
				if(mMyUI.isTabTitle(id))
					mMyUI.setTabSel(id);
				
				if(mMyUI.isRadio(id)){
					mMyUI.setRadio(id);
				}
				String sRun = getClickEvent(id);
				if(sRun.length() > 0)
					myEventRun.run(sRun, id);
			}
		}
	}
	
	// 脚本继续运行
	public static void outContinueRun(myUI bw, boolean bStart)
	{	
		((ImageView)bw.views[2]).setImageResource(R.drawable.guagua_run3);
		// Puts the flags into the running state, whether the script was restarted or continued.
		mRunState = true;
		((ImageView)bw.views[3]).setImageResource(R.drawable.guagua_pause3);
		mPauseState = false;
		((ImageView)bw.views[4]).setImageResource(R.drawable.guagua_stop3);
		mStopState = false;
		
		if(bStart){
			Util.toastMsg("脚本已重新运行!");
		}else{
			Util.toastMsg("脚本已继续运行!");
		}
	}
	
	// 脚本暂停运行
	public static void outRunPause(myUI bw, boolean bShow)
	{
		((ImageView)bw.views[2]).setImageResource(R.drawable.guagua_run0);
		// Puts the flags into the paused state.
		mRunState = false;
		((ImageView)bw.views[3]).setImageResource(R.drawable.guagua_pause0);
		mPauseState = true;
		((ImageView)bw.views[4]).setImageResource(R.drawable.guagua_stop3);
		mStopState = false;
		
		if(bShow)
			Util.toastMsg("脚本已暂停!");
	}

	// 脚本停止运行
	public static void outRunStop(myUI bw)
	{
		((ImageView)bw.views[2]).setImageResource(R.drawable.guagua_run0);
		// Puts the flags into the stopped state and also resets the small window.
		mRunState = false;
		((ImageView)bw.views[3]).setImageResource(R.drawable.guagua_pause0);
		mPauseState = true;
		((ImageView)bw.views[4]).setImageResource(R.drawable.guagua_stop0);
		mStopState = true;
    	
    	FloatingShow.smallWindow.setRunStop();
    	
		Util.toastMsg("脚本全部运行结束!");
	}
	
	// 根据控件id获取事件
	private String getClickEvent(int id)
	{
		// Returns the click event only for types 1, 2, 3, 7, 8 and 9. A matching id of another
		// type does not return; the search carries on.
		int i;
		int pid;
		
		for(i = 0;i < mMyUI.views.length;i++)
		{
			myView mv = (myView)mMyUI.viewPro[i];
			if(mv == null)
				continue;
			
			if(mv.id == id)
			{		
				if(mMyUI.viewType[i] == 1)
					return ((myWindow)mMyUI.viewPro[i]).clickEvent;
				else if(mMyUI.viewType[i] == 2)
					return ((myButton)mMyUI.viewPro[i]).clickEvent;
				else if(mMyUI.viewType[i] == 3)
					return ((myRadio)mMyUI.viewPro[i]).clickEvent;
				else if(mMyUI.viewType[i] == 7)
					return ((myLabel)mMyUI.viewPro[i]).clickEvent;
				else if(mMyUI.viewType[i] == 8)
					return ((myCheck)mMyUI.viewPro[i]).clickEvent;
				else if(mMyUI.viewType[i] == 9)
				{
					return ((myImage)mMyUI.viewPro[i]).clickEvent;
				}
			}
		}
		
		// 如果是扩展的控件，来自其他容器
		for(i = 0;i < mMyUI.mViewExNum;i++)
		{
			// 本身就是个扩展控件
			if(mMyUI.viewExIDs[i] == id){
				// 找到其容器
				for(int j = 0;j < mMyUI.views.length;j++){
					// For an extension control, the event comes from its container, and only when
					// the recorded type is 6 (group box). If no match is found, the empty string
					// tells onClick to run nothing.
					myView mv = (myView)mMyUI.viewPro[j];
					if(mMyUI.viewExPIDs[i] == mv.id){
						pid = mMyUI.viewExTypes[i];
						
						// 类型6为分组框
						if(pid == 6)
							return ((myGroup)mMyUI.viewPro[j]).clickEvent;
					}
				}
			}
		}
		
		return "";
	}
}
