/*
 * Handles taps on the buttons of the floating script-editing window and tells them apart by view
 * IDs 3000 to 3020. These IDs cover showing or hiding the window, run, pause, stop, single-step,
 * inserting steps, delete, edit and leaving the workspace. The run button hands the work to a
 * background thread, which checks the plugin for errors, starts a debug run and posts to
 * msgHandler so the button switches to its stop image. The static flags mRunState and mCheckErr
 * are shared by every instance, the thread and debug_run. A run counts as active only while
 * mRunState is set and runEnd.txt is empty.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.notificationActivity;
import com.zaldetec.kaifaban.guagua.bean.Node;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.config.image;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingCreateScript;
import com.zaldetec.kaifaban.guagua.floating.FloatingRunBreak;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.PopupImage.popupImage;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;

public class myCreateScriptClickEvent implements View.OnClickListener {
	/**
	 * View ID of the run button, looked up in the editing window so its image can be swapped.
	 */
	static int mID = 3001;
	FloatingCreateScript mCreateScript;
	
	/**
	 * mRunState means a run was started here and not yet stopped. mCheckErr means an error check
	 * is in progress, and while it is set, run taps do nothing but show a toast.
	 */
	private static boolean mRunState,mCheckErr;
	static View mListLayout;
	static layout_list_yesno mLayout;
	
	public myCreateScriptClickEvent(FloatingCreateScript f) {
		mCreateScript = f;
	}
	
	/**
	 * Built without a Looper, so it delivers on the looper of the thread that initialises this
	 * class. The checking thread posts here so that the button image changes on that thread
	 * instead of the worker.
	 */
	private static final Handler msgHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			mRunState = true;
			FloatingCreateScript layoutRoot = FloatingShow.createScriptWindow;
			ImageView pluginRun = (ImageView)layoutRoot.findViewById(mID);
			pluginRun.setImageResource(R.drawable.guagua_stop2);
		}
	};
	
	/**
	 * Clears mCheckErr once the check returns, whatever the result. It starts the plugin from node
	 * 0 only when no errors were found.
	 */
	private static final class thread_run extends Thread{
		public void run(){
			Util.toastMsg("正在插件检错...");
			boolean isErr = FloatingShow.createScriptWindow.pluginCheckErr(FloatingShow.createScriptWindow.mPluginName,false);
			mCheckErr = false;
			if(!isErr){
				Util.toastMsg("插件没有错误\n开始调试运行");
				//运行插件
				MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/runEnd.txt","",false);
				String plugin = Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/插件/"+FloatingShow.createScriptWindow.mPluginName+".cj";
				// A plugin file of 2 bytes or less is refused as empty.
				if(MyFileHoop.getFileSize(plugin)>2){
					guagua g = new guagua();
					String ret = g.runDebugScript(plugin,0,0);
					Util.toastMsg(ret);
					//开启运行中控制器
					if(ret.indexOf("错误")==-1){
						Message m = msgHandler.obtainMessage();
						msgHandler.sendMessage(m);
					}
				}else{
					Util.toastMsg("不能运行一个空插件!");
				}
			}
		}
	}
	
	/**
	 * Toggles a debug run without the error check. An active run is stopped; otherwise the plugin
	 * starts from the node selected in the editor list, so a run can begin partway through.
	 */
	public static void debug_run(){
		guagua g = new guagua();
		FloatingCreateScript layoutRoot = FloatingShow.createScriptWindow;
		ImageView pluginRun = (ImageView)layoutRoot.findViewById(mID);
		// Does nothing when the window has no run button.
		if(pluginRun==null)return;
		if(mRunState && MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/runEnd.txt").length()==0){
			Util.toastMsg("程序正在运行...");
			FloatingRunBreak.waitRun = false;
			g.stopRun(0); // 立即停止
			mRunState = false;
			pluginRun.setImageResource(R.drawable.guagua_run2);
		}else{
			if(mCheckErr){
				Util.toastMsg("插件正在检错中...");
			}else{
				//运行插件
				MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/runEnd.txt","",false);
				String plugin = Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/插件/"+FloatingShow.createScriptWindow.mPluginName+".cj";
				if(MyFileHoop.getFileSize(plugin)>2){
					int selNode = ((my_Tree_Adapter)FloatingShow.createScriptWindow.mListView.getAdapter()).getSelId();
					// The variables window, when it is open, gets the plugin name before the run
					// starts.
					if(FloatingShow.runVariableWindow!=null)
						FloatingShow.runVariableWindow.outLoadPlugin(FloatingShow.createScriptWindow.mPluginName);
					String ret = g.runDebugScript(plugin,selNode,0);
					Util.toastMsg(ret);
					//开启运行中控制器
					if(ret.indexOf("错误")==-1){
						mRunState = true;
						pluginRun.setImageResource(R.drawable.guagua_stop2);
					}
				}else{
					Util.toastMsg("不能运行一个空插件!");
				}
			}
		}
	}
	
	
	public void onClick(View v) {
		int id = v.getId();
		System.out.println("点击id:"+id);

		guagua g = new guagua();
		// 3000 either creates the big window when mToUser is set, clearing that flag, or hides
		// this window and shows the small one.
		if(id==3000){ //显示/隐藏点击
			if(mCreateScript.mToUser){
				mCreateScript.mToUser = false;
				FloatingShow.createBigWindow(v.getContext());
			}else{
				FloatingShow.hideCreateScriptWindow();
		    	FloatingShow.showSmallWindow(); //显示小窗口
			}
		}else if(id==3001){ //运行
			// The class lock makes testing and setting mCheckErr one step among taps, so a second
			// tap during a check only shows a toast.
			synchronized(myCreateScriptClickEvent.class){
				if(mRunState && MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/runEnd.txt").length()==0){
					g.stopRun(0); // 立即停止
					mRunState = false;
					((ImageView)v).setImageResource(R.drawable.guagua_run2);
				}else{
					if(mCheckErr){
						Util.toastMsg("插件正在检错中...");
					}else{
						mCheckErr = true;
						if(FloatingShow.runVariableWindow!=null)
							FloatingShow.runVariableWindow.outLoadPlugin(FloatingShow.createScriptWindow.mPluginName);
						thread_run r = new thread_run();
						new Thread(r).start();
					}
				}
			}
		}else if(id==3002){ //暂停
			// 1 pauses and 0 stops at once; both clear mRunState, so the next run tap starts a new
			// run instead of stopping one.
			g.stopRun(1); //暂停
			mRunState = false;
			Util.toastMsg("运行已暂停!");
		}else if(id==3003){ //停止
			g.stopRun(0); //立即停止
			mRunState = false;
			Util.toastMsg("运行已停止!");
		}else if(id==3004){ //预留
		}else if(id==3005){ //录制
			// Insert type codes used here: 1 record, 2 click, 3 find image, 4 loop, 5 jump, 6
			// plugin, 11 debug, 8 function. Each is set before isLoadPlugin, so it changes even
			// when no plugin is selected.
			mCreateScript.mInsertType = 1;
			
			// Recording is refused when either of the two permission-free configuration files
			// holds exactly "开启".
			if(MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/免权限.pz").equals("开启")||
				MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/双开免权限.pz").equals("开启")){
				Util.toastMsg("免权限模式,不能使用录制功能!",-5000);
				return;
			} 
			if(isLoadPlugin()){				
				insertRecord.insertDialg();
			}
		}else if(id==3006){ //插入点击
			mCreateScript.mInsertType = 2;
			if(isLoadPlugin())
				insertClick("1.选择要加入到插件的位置,点确认\n2.在屏幕上要加入按键的位置点击");
		}else if(id==3007){ //插入找图
			mCreateScript.mInsertType = 3;
			if(isLoadPlugin()){
				
	    		//列表项目编辑
	    		image imgParam = getImageParams();
	    		// A null result means the selected row is not a find-image step, so the dialog
	    		// opens blank. Otherwise its folder, name and file are taken from the stored image
	    		// path, and the dialog is then filled with its parameters.
	    		if(imgParam==null){ //空白项目
	    			insertFindImg.insertDialg("");
	    		}else { //图片项目			
	    			insertFindImg.mFolder = MyFileHoop.filePathToFolderPath(imgParam.path);
	    			insertFindImg.mImageName = MyFileHoop.filePathToName(imgParam.path);
	        		
	        		insertFindImg.selFolderPath = Ones.sdFilePath+"/工程文件/"+mCreateScript.mScriptName+"/图片"+insertFindImg.mFolder;
	        		insertFindImg.selFileName = MyFileHoop.filePathToFileName(imgParam.path);

	    			System.out.println("文件路径:"+insertFindImg.mFolder+"/"+insertFindImg.mImageName);
	    			insertFindImg.insertDialg("");
	    			insertFindImg.openImageParams(imgParam,false);
	    		}
				
				
			}
		}else if(id==3008){ //插入循环
			mCreateScript.mInsertType = 4;
			if(isLoadPlugin()){
				insertCycle.insertDialg();
			}
		}else if(id==3009){ //插入跳转
			mCreateScript.mInsertType = 5;
			if(isLoadPlugin()){
				insertJump.insertDialg();
			}
		}else if(id==3010){ //插入插件
			mCreateScript.mInsertType = 6;
			if(isLoadPlugin())
				insertPlugin.insertDialg("");
		}else if(id==3011){ //插入调试
			mCreateScript.mInsertType = 11;
			if(isLoadPlugin())
				insertDebug.messageBox();
		}else if(id==3012){ //插入函数
			mCreateScript.mInsertType = 8;
			if(isLoadPlugin())
				insertFun.insertDialg();
		}else if(id==3013){ //预留
		}else if(id==3014){ //单步调试
			// Mirrors the run toggle, but passes 1 as the last runDebugScript argument and swaps
			// the background resource instead of the image.
			if(mRunState && MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/runEnd.txt").length()==0){
				g.stopRun(0); // 立即停止
				mRunState = false;
				((ImageView)v).setBackgroundResource(R.drawable.guagua_step);
			}else{
				MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/runEnd.txt","",false);
				String plugin = Ones.sdFilePath+"/工程文件/"+mCreateScript.mScriptName+"/插件/"+mCreateScript.mPluginName+".cj";
				if(MyFileHoop.getFileSize(plugin)>2){
					if(!mCreateScript.mPluginName.equals("")){
						int selNode = ((my_Tree_Adapter)mCreateScript.mListView.getAdapter()).getSelId();
						if(FloatingShow.runVariableWindow!=null)
							FloatingShow.runVariableWindow.outLoadPlugin(FloatingShow.createScriptWindow.mPluginName);
						String ret = g.runDebugScript(plugin,selNode,1);
						Util.toastMsg(ret);	
						//开启运行中控制器
						if(ret.indexOf("错误")==-1){
							mRunState = true;
							((ImageView)v).setBackgroundResource(R.drawable.guagua_stop2);
						}
					}else{
						Util.toastMsg("你还没选择一个插件,无法单步运行!");
					}
				}else{
					Util.toastMsg("不能对一个空插件,进行单步运行!");
				}
			}
		}else if(id==3015){ //删除
	    	// Passes the selected ID minus one, so selection 3 is deleted as 2.
	    	if(isLoadPlugin())
	    		delItem.delPluginItem(((my_Tree_Adapter)mCreateScript.mListView.getAdapter()).getSelId()-1,true); //删除
		}else if(id==3016){ //编辑
		    if(isLoadPlugin())
		   		editPlugin.pluginEdit();
		}else if(id==3017){ //预留

		}else if(id==3018){ //预留

		}else if(id==3019){ //预留

		}else if(id==3020){ //退出工作区
			// Stops an active run before closing the preview and the helper floating windows.
			if(mRunState){
				g.stopRun(0); // 立即停止
				mRunState = false;
				Util.toastMsg("运行已停止!");
			}
		    popupImage.close(-1); //关闭预览
			FloatingShow.hideCreateScriptWindow();
			FloatingShow.removeAnJianWindow(Ones.context);
			FloatingShow.removeAnJianDragWindow(Ones.context);
			FloatingShow.removeCapScreenWindow(Ones.context);
			FloatingShow.removeRecordScriptWindow(Ones.context);
			Intent intent = new Intent(Ones.context,notificationActivity.class);
			// NEW_TASK lets the start work even when Ones.context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Ones.context.startActivity(intent);	
		}
	}
	
    
    /**
     * An empty plugin name means no plugin is selected. The user is asked by toast to pick one,
     * and false blocks the action.
     */
    boolean isLoadPlugin(){
    	if(mCreateScript.mPluginName.equals("")){
    		Util.toastMsg("请在上方,点击选择一个插件!");
    		return false;
    	}
    	return true;
    }
    
  //插入按键
    void insertClick(String show){
		FloatingShow.createAnJianWindow(mCreateScript.getContext());
		Util.toastMsg("拖动中心按键图标\n到需要点击的位置\n然后点击这个图标",-6000);
    }
    
  //获取图片参数
    image getImageParams(){
    	//当前条目
		my_Tree_Adapter treeAdapter = (my_Tree_Adapter)mCreateScript.mListView.getAdapter();
		// Returns null when the list has no adapter, when no node matches the selected ID, or when
		// the step type is not "_寻图".
		if(treeAdapter==null)return null;
    	int id = treeAdapter.getSelId();
    	Node node = treeAdapter.getIdNode(id);
    	//编辑项目
    	if(node!=null){
    		String strLine = node.getData();
    		String step = configImage.readParam(strLine,"_步骤类型");
	    	if(step.equals("_寻图")){ //寻图事件
	    		image imgParam = configImage.readImgParams(strLine);
	    		return imgParam;
	    	}
    	}
    	return null;
    }
};
