/*
 * Lets the user inspect and correct the template images a running script searches for, starting
 * from the script's current run position. getImagePoint stops the run and starts a capture thread.
 * That thread waits, grabs the screen and posts mMsgType to msgHandler, which opens a floating
 * capture window or falls back to HelpActivity. messageBox builds a dialog, and loadImage fills
 * its list with one section per cycle or .cj file in the run position. Picking an image row offers
 * similarity editing, replacement or cloning through imageReplace. All state sits in static fields
 * shared by these steps, so mContext and listLayout must be set by getImagePoint and messageBox
 * before loadImage or any click handler runs.
 */
package com.zaldetec.kaifaban.guagua.develop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.HelpActivity;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.bmpFile;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.help.helpId;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text5_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text5_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class addImage {
	/**
	 * Set by getImagePoint and used later by the handler, messageBox inflation and loadImage.
	 */
	private static Context mContext;
    /**
     * Run position text shown in the dialog; loadImage drops its first character, splits the rest
     * on "/", and treats a "->[" marker as a cycle position.
     */
    public static String mRunPoint;
    /**
     * Click position used for the "click position" options; a null argument to messageBox keeps
     * the previous value.
     */
    public static Point mPoint;
    public static AlertDialog mDialog = null;
    private static int mMsgType = 1;	//1-获取位置截屏；2-截屏加图
    private static RelativeLayout listLayout = null;
    /**
     * Index picked in the image-fix radio list, static because imgListClick writes it and the
     * separate imgOkClick reads it.
     */
    private static int mImgSel = 0;
	
	/**
	 * Receives the capture thread's message, so the window and activity work below is done by this
	 * Handler's looper rather than the capture thread.
	 */
	private static final Handler msgHandler = new Handler(){
		public void handleMessage(Message msg){
			Ones.startCapScreen = Util.isBackground(Ones.context);
			
			WindowManager mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
	        // The size is read per message, so the orientation at capture time decides: landscape
	        // (width >= height) with a nonzero takeImageType opens a floating window, anything
	        // else opens HelpActivity with help id -3.
	        int phoneHeight = mWindowManager.getDefaultDisplay().getHeight();  
	        int phoneWidth = mWindowManager.getDefaultDisplay().getWidth();  
	        
			if(msg.arg1==1){		//收集坐标位置
				FloatingShow.showSmallWindow();
				if(Ones.takeImageType!=0 && phoneWidth>=phoneHeight){
					FloatingShow.createImageAddWindow(mContext);		//生成抠图界面提示
				}
				else{
	    			HelpActivity.mHelpId = -3;
	            	Intent activityIntent = new Intent(Ones.context, HelpActivity.class);
	    			// Starting an activity from a non-activity context requires
	    			// FLAG_ACTIVITY_NEW_TASK.
	    			activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    			Ones.context.startActivity(activityIntent);
	            }
			}
			else if(msg.arg1==2){	//加图
				if(Ones.takeImageType!=0 && phoneWidth>=phoneHeight)
					FloatingShow.createImageCapWindow(mContext, true);
				else{
	    			HelpActivity.mHelpId = -3;
	            	Intent activityIntent = new Intent(Ones.context, HelpActivity.class);
	    			activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    			Ones.context.startActivity(activityIntent);
	            }
			}
		}
	};
	
	/**
	 * 寻图主类，获取坐标位置
	 */
	public static void getImagePoint(Context context){		//获取当前运行位置
		mContext = context;
		
        guagua mGuagua = new guagua();
		// The script is stopped and its configuration paused before capturing, so the screenshot
		// reflects a halted run.
		mGuagua.stopRun(1);
		if(FloatingShow.bigWindow!=null)
			FloatingShow.bigWindow.outRunPause(false);		//暂停配置
	
		// Hidden now so the window is off screen when the thread captures about 500 ms later.
		FloatingShow.hideBigWindow();						//先隐藏窗口
		mMsgType = 1;
		// capScreen_thread is itself a Thread but is wrapped as a Runnable; only its run()
		// executes on the new thread.
		capScreen_thread mCapScreenThread = new capScreen_thread();
        Thread thread = new Thread(mCapScreenThread);		//启动获取截屏位置
		thread.start();										//线程自动关闭
	}

    /**
     * 显示坐标及当前文件或cj名称
     * 获取坐标字符串一维数组
     */
    public static void messageBox(Context context,Point point){
    	// A null point keeps the earlier mPoint, so reopening the dialog reuses the last position.
    	if(point!=null)
    		mPoint = point;
    	//提示消息框显示
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        //将自定义的Layout转换为View对象
        listLayout = (RelativeLayout)layoutInflater.inflate(R.layout.guagua_develop_add_image, null);
        TextView textView1 = (TextView) listLayout.findViewById(R.id.textView1);
        TextView textView2 = (TextView) listLayout.findViewById(R.id.textView2);
        TextView textView3 = (TextView) listLayout.findViewById(R.id.textView3);
        TextView textView4 = (TextView) listLayout.findViewById(R.id.textView4);
        TextView textView5 = (TextView) listLayout.findViewById(R.id.textView5);
        
        // textView2 opens the search options, textView3 captures again to add an image, textView4
        // closes and textView5 opens help.
        textView2.setOnClickListener(new xuanXiangClick());		//选项点击事件
        textView3.setOnClickListener(new addImageClick());
        textView4.setOnClickListener(new quitClick());
        textView5.setOnClickListener(new helpClick());
        
		// This local String shadows the static Point field of the same name; it holds the run
		// position text.
		String mPoint = new guagua().getRunPoint();		//获取坐标点
		mRunPoint = mPoint;
		// For example "a/b" becomes getCyclePoint("/b"); text without "/" is shown unchanged.
		if(mPoint.indexOf("/")!=-1){					//位置为:cj->cycle点
			mRunPoint = imageFind.getCyclePoint(mPoint.substring(mPoint.indexOf("/")));
		}
		textView1.setText("当前运行位置->"+mRunPoint);
        
		// Kept in a static field so the click handlers can cancel it.
		mDialog = messageBox.layout_Null(mContext, listLayout);

		// The first fill uses the saved point with matching 0, the same as the first search
		// option.
		loadImage(addImage.mPoint, 0);
    }
    
    private static class helpClick implements View.OnClickListener{
		public void onClick(View v) {
			mDialog.cancel();
			
			FloatingShow.createHelpMainWindow(v.getContext(),helpId.xiutu_sel_img);
		}
	}

	private static class quitClick implements View.OnClickListener{
		public void onClick(View v) {
			mDialog.cancel();
		}
	}

	/**
	 * 点击事件：点击接口
	 */
	private static class addImageClick implements View.OnClickListener{
		public void onClick(View v) {
			// mMsgType 2 makes the handler open the image capture window instead of the position
			// window.
			mDialog.cancel();
			
			mMsgType = 2;
			capScreen_thread mCapScreenThread = new capScreen_thread();
	        Thread thread = new Thread(mCapScreenThread);			//启动获取截屏位置
			thread.start();
		}
	}

	private static class xuanXiangClick implements View.OnClickListener{
		/**
		 * Reset to 0 on each click so it matches the radio item preselected in the dialog.
		 */
		private int mOptionsSel = 0;
		public void onClick(View v) {
			String[] custom = new String[]{"点击位置的图片","点击位置附近的图片","用到的所有图片"};
			mOptionsSel = 0;
			messageBox.raido_list_YesNo(addImage.mContext, "定位要修正的图片", custom, mOptionsSel,new listClick(),"确定",new okSelClick(),"取消",null);
		}
		
		private class listClick implements DialogInterface.OnClickListener {   //确定选择内容
	        public void onClick(DialogInterface dialog, int which) {
	        	mOptionsSel = which;
	        }
	    }
		
		private class okSelClick implements DialogInterface.OnClickListener {   //确定选择内容
	        public void onClick(DialogInterface dialog, int which) {
	        	// Option 0 keeps mPoint with matching 0, option 1 keeps mPoint with matching 100,
	        	// and option 2 passes a null point with matching 0.
	        	int matching = 0;		//匹配度
	        	Point point = mPoint;  //点击实际位置
	        	if(mOptionsSel==0)
	        		matching = 0;
	        	else if(mOptionsSel==1)
	        		matching = 100;
	        	else if(mOptionsSel==2)
	        		point = null;
	        	
	        	loadImage(point, matching);		//加载图片信息到列表中
	        }
	    }
	}
    
    private static class listSelEvent implements AdapterView.OnItemClickListener{		//选择图标进修改
    	public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long id) {
			my_text5_Adapter adapter;
			ListView lstChess;  
			lstChess = (ListView)adapterView;		//获取列表
			adapter = (my_text5_Adapter)lstChess.getAdapter();
			// The stored position is read back by imgOkClick through GetSelItem.
			adapter.SetSelItem(position);

			// getChildAt indexes visible children only, and null children are skipped.
			for (int i = 0; i < lstChess.getCount(); i++) {
			  View v = lstChess.getChildAt(i);
			  if (v != null) {
				  if (v == view)
					  v.setBackgroundColor(Color.rgb(0xe3,0xe3,0xe3));
				  else 
					  v.setBackgroundColor(Color.rgb(0xe3,0xe3,0xe3));
			  }
			}
			
			//只有图片行才提供修正选项
			if(adapter.getItemText2(position).equals("") && !adapter.getItemText3(position).equals("")){
				// Rows that pass the check above are image rows built by loadImage from an
				// existing file: empty second column and a stored value in the third.
				String listItem[] = new String[]{"修改近似度","图片替换","图片克隆"};
		    	mImgSel = 0;
		    	messageBox.raido_list_YesNo(mContext, "脚本寻图修正",listItem,mImgSel,new imgListClick(),"确定",new imgOkClick(),"取消",null);
		    	//提示用户选择，操作都在确定项中数据在层次关系中
			}
		}
    	
    	private static class imgListClick implements DialogInterface.OnClickListener{		//选定项事件
			public void onClick(DialogInterface dialog, int which) {
				mImgSel = which;
			}
		}
		
		private static class imgOkClick implements DialogInterface.OnClickListener{
			public void onClick(DialogInterface dialog, int which) {
				my_text5_Adapter mAdapter;
				// The list comes from listLayout, so the selection belongs to the dialog most
				// recently built by messageBox.
				mAdapter = (my_text5_Adapter)((ListView) listLayout.findViewById(R.id.listView1)).getAdapter();
				int position = mAdapter.GetSelItem();
				String itemText = mAdapter.getItemText1(position);
				// For a row text such as "[12]/x.bmp", cId is "12" and bmpName is "/x.bmp";
				// parseInt below throws if cId is not numeric.
				String cId = itemText.substring(1, itemText.indexOf("]"));
				String bmpName = itemText.substring(itemText.indexOf("]")+1);
				
				itemText = "";
				// Cleared first, then set true only when the owning section title is a cycle row
				// rather than a .cj file.
				imageReplace.mIsCycle = false;
				// Walks up to the nearest row with empty second and third columns to find the section
				// title this image belongs to.
				for(int i=position-1;i>=0;--i){
					if(!mAdapter.getItemText3(i).equals("") || !mAdapter.getItemText2(i).equals(""))
						continue;
					else{
						String menoName = mAdapter.getItemText1(i);
						if(menoName.indexOf(".cj")!=-1){		//找到起始cj
							// Titles carry loadImage's numbering, so "2.main.cj" yields "main.cj".
							itemText = menoName.substring(menoName.indexOf(".")+1);
						}
						else{
							imageReplace.mIsCycle = true;
							// A cycle section takes its name from mRunPoint between the last "/"
							// and "->[", e.g. "/a.cj/loop->[3]" gives "loop".
							itemText = addImage.mRunPoint.substring(addImage.mRunPoint.lastIndexOf("/")+1,
									addImage.mRunPoint.indexOf("->["));
						}
						break;
					}
				}
				System.out.println("pluginName="+itemText+",cid="+cId+",imagePath="+bmpName);
				
				if(mImgSel==0){		//修改近似度
					// The third column holds the stored value from the list entry and is passed to
					// editPro as the current setting.
					int match = Integer.parseInt(mAdapter.getItemText3(position));
					imageReplace.editPro(mContext,itemText,bmpName,Integer.parseInt(cId),match);
				}
				else if(mImgSel==1){
					imageReplace.replace(mContext,bmpName);
				}
				else if(mImgSel==2){
					imageReplace.imageCopy(mContext,itemText,Integer.parseInt(cId),bmpName);
				}
				else if(mImgSel==3){
					imageReplace.toAdmin(mContext,itemText,Integer.parseInt(cId));
				}
			}
		}
    }
    
    public static void loadImage(Point point, int matching){
    	//获取文件列表
		List<String> list = new ArrayList<String>();
	    // Sections are numbered from 1; when a cycle section exists it takes number 1 and the .cj
	    // files follow.
	    int index = 1;
	    String rCycle = "";		//cycle名称
	    if(imageFind.mCycleID!=-1 && addImage.mRunPoint.indexOf("->[")!=-1){			//首先按循环冲脚本空格中取
	    	// For mRunPoint "/a.cj/loop->[3]", pos is "[3]" and rCycle is "a.cj/loop", so the
	    	// section title reads "1.[3]".
	    	String pos = addImage.mRunPoint.substring(addImage.mRunPoint.indexOf("->[")+2);
	    	rCycle = addImage.mRunPoint.substring(1,addImage.mRunPoint.indexOf("->["));
	    	
			list.add(index+"."+pos);
			// A header row with five "="-separated fields, so the fill loop below renders it as a
			// five-column row.
			list.add("路径=脚本图片=近似度=当前图片=匹配度");
			List<String> rList = imageFind.getImagePlugin(null, imageFind.mPluginName, imageFind.mCycleID, point, matching);
			for(int i=0;i<rList.size();++i)
				
				list.add(rList.get(i));
			++index;
		}
	    else
	    	rCycle = addImage.mRunPoint.substring(1);
		
	    // Segments are walked from last to first, and only ".cj" ones become sections: "a.cj/b.cj"
	    // lists b.cj before a.cj, and "loop" is skipped.
	    String[] tmStr = rCycle.split("/");		//路径信息 转成 数组
	    for(int i=tmStr.length;i>0;--i){		//脚本获取,兼容情况
	    	String fileName = tmStr[i-1];		//路径中去文件名称
	    	if(fileName.endsWith(".cj")){
	    		list.add(index+"."+fileName);
		    	++index;
	    		list.add("路径=脚本图片=近似度=当前图片=匹配度");
	    		List<String> rList = imageFind.getImagePlugin(null, fileName, -1, point, matching);
		    	for(int j=0;j<rList.size();++j)
		    		list.add(rList.get(j)); 
	    	}
	    }
        
        
    	/* 依次去除列表中数据；分割；已资源文件显示;区分为可添加素材 */
	    ListView listView = (ListView)listLayout.findViewById(R.id.listView1);
    	my_text5_Adapter adapter = new my_text5_Adapter(mContext);
    	HashMap<String,Integer> matchBuff = new HashMap<String,Integer>();	//MATCH点缓存
    	HashMap<String,String> bcachedCachePath = new HashMap<String,String>();		//缓存资源也是为提高速度
    	// The cache folder is emptied and recreated on every load, so only this load's snapshots
    	// remain.
    	MyFileHoop.delFolder(Ones.sdFilePath+"/工程文件/用户配置/cache");//循环清理文件夹 
    	MyFileHoop.createFolder(Ones.sdFilePath+"/工程文件/用户配置/cache");
        // Two fields with "]" form an image entry, five fields form a header or data row, and
        // anything else becomes a highlighted section title.
        for(int i=0;i<list.size();++i){
        	String naam = list.get(i);
        	String[] mName = naam.split("=");
        	my_text5_item item = new my_text5_item(listView.getContext());
        	
        	if(mName.length==2 && naam.indexOf("]")!=-1){   //获取当前位置图片
        		String bmpName = mName[0].substring(mName[0].indexOf("]")+1);
        		// bmpName is appended to the project's image folder path, so it keeps whatever
        		// leading separator the entry carried.
        		String imgFilePath = Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/图片"+bmpName;
        		
        		if(MyFileHoop.isExists(imgFilePath)){
        			int lastOkMatch =0;
        			String cachePath = Ones.sdFilePath+"/工程文件/用户配置/cache";		//cache路径
        			// Only the first row with a given bmpName computes getMatching and copies
        			// CapScreen.bmp into "<row>.bmg". If an image sits at rows 3 and 7, both reuse
        			// "3.bmg" and the same value.
        			if(matchBuff.containsKey(bmpName)){
        				lastOkMatch = matchBuff.get(bmpName);		//获取匹配度信息
        				cachePath = bcachedCachePath.get(bmpName);	//获取缓存资源路径
        			}
        			else{
        				lastOkMatch = imageFind.getMatching(bmpName,0);		//获取与当前位置相似度
        				cachePath+="/"+i+".bmg";
            			MyFileHoop.copyFile(Ones.sdFilePath+"/工程文件/CapScreen.bmp", cachePath);
            			matchBuff.put(bmpName, lastOkMatch);
            			bcachedCachePath.put(bmpName, cachePath);
            		}
        			// Columns are name, empty, stored value, empty and current matching; the image
        			// file and cached screenshot paths are passed to the second and fourth
        			// columns.
        			item.createItem(mName[0], "", mName[1], "", ""+lastOkMatch);
        			item.setText2Back(imgFilePath);
        			item.setText4Back(cachePath);
        		}
        		else{
        			Log.writeWarning("加图-图片路径不存在:"+imgFilePath);
        			// The "-" in the second column keeps this row out of the fix options offered
        			// by listSelEvent.
        			item.createItem(naam, "-", "", "", "");
        		}
        	}
        	else if(mName.length==5)
        		item.createItem(mName[0], mName[1], mName[2], mName[3], mName[4]);
        	else{
            	// Section titles get the same background on all five columns.
            	item.createItem(naam, "", "", "", "");
	        	item.setText1Back("RGB(0,162,232)");
	        	item.setText2Back("RGB(0,162,232)");
	        	item.setText3Back("RGB(0,162,232)");
	        	item.setText4Back("RGB(0,162,232)");
	        	item.setText5Back("RGB(0,162,232)");
            }
        	adapter.addItem(item); 
        }
        
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new listSelEvent());
        listView.setOnScrollListener(new myEventListScroll());    //滚动监听事件句柄        
    }
    
    private static class myEventListScroll implements AbsListView.OnScrollListener {

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			ListView listView = (ListView) view;
			// firstVisibleItem plus the child index gives the adapter position compared against
			// the selection.
			int selelItem = ((myAdapter) listView.getAdapter()).GetSelItem();
			// 遍历当前可见的Item，并设置背景色  
	        for (int i = 0; i < visibleItemCount; i++) {  
	            View itemView = listView.getChildAt(i);  
	            if (itemView != null) {  
	                int id = (i + firstVisibleItem);  
	                if (id == selelItem) {  
	                	itemView.setBackgroundColor(Color.rgb(0xe3,0xe3,0xe3));  
	                } else {  
	                	itemView.setBackgroundColor(Color.rgb(0xe3,0xe3,0xe3));
	                }  
	            }  
	        }  
		}

		/**
		 * Scroll state changes need no handling here.
		 */
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
    }
    
    
    /**
     * 截屏线程
     */
    private static final class capScreen_thread extends Thread{
        public void run(){
            super.run();
	        // Waits 500 ms before capturing so the hidden window is gone from the system
	        // screenshot.
	        try{	//系统截屏更新时延
	        	Thread.sleep(500);
	        } catch (InterruptedException e) {
				e.printStackTrace();
	        }
	    	guagua mGuagua = new guagua();
        	if(Ones.screencap==0){
        		bmpFile mBmpFile = new bmpFile();
        		// The buffer is sized for the larger of the zoomed and full areas. For example,
        		// zoom 640x360 against full 1280x720 allocates 1280*720*screenPixel bytes and
        		// saves at full size.
        		if(Ones.screenZoomWidth*Ones.screenZoomHeight<Ones.screenWidth*Ones.screenHeight){	//缩放面积<原图
        			byte[] buff = new byte[Ones.screenWidth*Ones.screenHeight*Ones.screenPixel];
            		mGuagua.getScreenBitmap(buff);
                	mBmpFile.saveBmp(Ones.sdFilePath+"/工程文件/testCapScreen.bmp",
                		buff, Ones.screenWidth, Ones.screenHeight, Ones.screenPixel);
        		}else{
        			byte[] buff = new byte[Ones.screenZoomWidth*Ones.screenZoomHeight*Ones.screenPixel];
            		mGuagua.getScreenBitmap(buff);
                	mBmpFile.saveBmp(Ones.sdFilePath+"/工程文件/testCapScreen.bmp",
                		buff, Ones.screenZoomWidth, Ones.screenZoomHeight, Ones.screenPixel);
        		}
        	}
        	else{
        		// With a nonzero screencap, getScreenBitmap receives no buffer and nothing is
        		// saved here.
        		mGuagua.getScreenBitmap(null);
        	}
        	
        	Message mMessage = msgHandler.obtainMessage(); 
        	// mMsgType is read at send time, so whichever caller set it last decides the handler's
        	// branch.
        	mMessage.arg1 = mMsgType;
        	msgHandler.sendMessage(mMessage); 		//交换输出内容
        }
    }
}
