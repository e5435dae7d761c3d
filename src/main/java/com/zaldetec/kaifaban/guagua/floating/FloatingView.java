/*
 * Shows a draggable overlay bubble that displays memory use or a rate figure, snaps to a screen
 * edge after a few idle seconds, and starts or stops scripts when tapped. A worker thread ticks
 * once per second. It counts idle time, watches screen rotation, and posts message code 1 to
 * msgHandler, which does the snapping on the handler's thread. Touch handling moves the window and
 * resets the idle count. msgHandler also takes codes 2 to 8 from elsewhere for other overlay
 * updates. Most state is static, so every instance shares the text view, the handler and the
 * counters.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.ccalljava.CCallJava;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.Interface.runScript;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.memory.closeBackgroundApp;
import com.zaldetec.kaifaban.guagua.tool.AppInfo;
import com.zaldetec.kaifaban.guagua.tool.getInstallApp;
import com.zaldetec.kaifaban.guagua.uishow.myEventClick;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.lang.reflect.Field;
import java.util.List;

public class FloatingView extends LinearLayout{
	
	public static int screenWidht;
	public static int screenHeight;
	static int viewWidth;
	private static int viewHeight;
	public static int mViewSize;
	public static int statusBarHeight;
	public static int adsorptionTime=3;
	public static TextView tv1;
	 
	public static FrameLayout mView;
	public static Context mContext;
	private static boolean showRemote;
	/**
	 * Total memory as read at construction; showMemory divides by it.
	 */
	private static int mCountMemory;
	/**
	 * Tick counter bumped once per worker loop; the rotation check runs only on ticks divisible by
	 * 3.
	 */
	private static int mJiShi;
	/**
	 * Time in milliseconds of the last automatic background-app close; 0 until the first close is
	 * scheduled.
	 */
	private static long mYouHua;
	
	
	/**
	 * Installed-app list, loaded once on first need and then reused to map package names to app
	 * names.
	 */
	private static List<AppInfo> packages;
	private static boolean rotationErr;
	/**
	 * Name the foreground app must contain for a running script to continue; an empty string
	 * switches the foreground check off.
	 */
	public static String mTopApp ="";
	/**
	 * Counts stop requests made by consecutive taps; reset whenever a tap opens a window instead.
	 */
	private static int mStopNum;

	private static boolean mLeftLayout = true;
	public static Handler mHandler;
 
	private float xInView;
	private float yInView;
	
	private float xInScreen;
	private float yInScreen;
	
	private float xDownInScreen;
	private float yDownInScreen;
	//开启吸附
	public boolean adsorptionEdges=false;
	//吸附计时
	public static int mAdsorptiontime;


	public WindowManager.LayoutParams mParams;
	public WindowManager windowManager;
	
	private boolean mRunState=false;
	/**
	 * Set when a touch begins while the bubble is snapped, so the tap that follows only expands it
	 * instead of stopping a running script.
	 */
	private boolean twoClick=false;
	private Thread mAdsorptionWorker;
	
	public FloatingView(Context context) {
		super(context);
		mContext=getContext();
		// Field initializers run before the constructor body, so msgHandler is already built here
		// and the static mHandler exposes it to other classes.
		mHandler = msgHandler;
		mCountMemory = Util.getTotalMemory();
		// Called here to fill the static statusBarHeight cache; the returned value is discarded.
		getStatusBarHeight();
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.guagua_floating_view, this);
		mView = (FrameLayout) findViewById(R.id.small_window_layout);
		// Halves the layout's declared pixel size; for a height of 100, viewHeight is 50 and
		// mViewSize is 75.
		viewWidth = mView.getLayoutParams().width/2;
		viewHeight = mView.getLayoutParams().height/2;
		mViewSize = (int) (viewHeight*1.5);
		tv1 = (TextView) mView.findViewById(R.id.textView1);
		tv1.setGravity(Gravity.CENTER);
		tv1.getPaint().setFakeBoldText(true);
		// Puts the text in a band that starts one fifth down the bubble, spans its full width and
		// takes half its height; with mViewSize 75 that is y=15, w=75, h=37.
		setMyViewRect(tv1, 0, mViewSize/5, mViewSize, mViewSize/2);
		setBackgroundResource(R.drawable.guagua_xf_main);
		
		
		
		// This thread loops until it is interrupted when the view leaves its window.
		adsorptionThread mAdsorptionThread = new adsorptionThread();
		Thread thread = new Thread(mAdsorptionThread);
		mAdsorptionWorker = thread;
		thread.start(); 
	}
	
	public void setRunState(){
		mRunState=true;
		setBackgroundResource(R.drawable.guagua_xf_stop);
	}
	public void setRunStop(){
		mRunState=false;
		setBackgroundResource(R.drawable.guagua_xf_main);
	}
	
	/**
	 * Only run() is used; the instance is handed to a plain Thread as its Runnable.
	 */
	private final class adsorptionThread extends Thread {
		@Override
		public void run() {
			while (true) {
				if (Ones.emulator) {
					//分析程序窗口方向
					int o = Util.getPhoneScreenRotation();
					// Both strings are compared case-sensitively, and the marker file is rewritten
					// on every tick while the emulator flag is set.
					if (Build.VERSION.SDK.equals("19") && Build.BRAND.equals("huawei")) {
						// Rotations 0 and 180 write the first text and 90 and 270 write the
						// second.
						if (o != Surface.ROTATION_90 && o != Surface.ROTATION_270) {
							MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/模拟器类型.pz", "叶子猪横屏", false);
						}else{
							MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/模拟器类型.pz", "叶子猪竖屏", false);
						}
					}
				}
				//分析方向
			 
			  if(Ones.activity!=null &&mJiShi%3==0&&!Ones.emulator)
		        {
		        	// Checked only while a script runs. Rotations 0 and 90 are accepted and clear
		        	// a previous warning with one toast. Rotations 180 and 270 toast the warning
		        	// again on every check (about every 3 seconds) for as long as they last.
		        	if(myEventClick.mRunState || FloatingView.this.mRunState) {
			        	int o = Util.getPhoneScreenRotation();
			    		if(o==Surface.ROTATION_0)
			    		{
			    			if(rotationErr)
			    			{
			    				rotationErr = false;
			    				Util.toastMsg("方向正确\n可以正常运行");	
			    			}
			    		}else if(o==Surface.ROTATION_90)
			    		{
			    			if(rotationErr)
			    			{
			    				rotationErr = false;
			    				Util.toastMsg("方向正确\n可以正常运行");	
			    			}
			    		}else if(o==Surface.ROTATION_180)
			    		{
			    			Util.toastMsg("手机方向上下颠倒\n请更改手机方向");
			    			rotationErr = true;
			    		}else if(o==Surface.ROTATION_270)
			    		{
			    			Util.toastMsg("手机方向上下颠倒\n请更改手机方向");
			    			rotationErr = true;
			    		}
		        	}
				}
				try
				{
					// An interrupt from onDetachedFromWindow lands here and ends the thread; an
					// interrupt that arrives while other code runs leaves the flag set, so this
					// sleep throws at once.
					Thread.sleep(1000);
				}catch(InterruptedException e)
				{
					System.out.println("-----暂停错误-----");
					return;
				}

				mJiShi++;
				// Idle time counts only while the bubble is unsnapped and shown. The check runs
				// before the increment, so with adsorptionTime 3 the message is sent on the tick
				// where the count is already 6, the seventh idle second. The flag is set here,
				// before the handler actually snaps.
				if (!adsorptionEdges&&FloatingShow.smallWindow!=null&&FloatingShow.mSmallWindowShow) {
					if (mAdsorptiontime == adsorptionTime*2) {
						Message msg = msgHandler.obtainMessage();
						msg.arg1 = 1;
						msgHandler.sendMessage(msg);
						adsorptionEdges=true;
					}
					mAdsorptiontime++;
				}
			}

		}
	}
	/**
	 * Polls the rotation every second and calls changeScreenDirection only when it differs from
	 * the last value seen; any Throwable from a check is swallowed and polling goes on.
	 */
	private final class checkScreenDirectionThread extends Thread {
		@Override
		public void run() {
			int o = Util.getPhoneScreenRotation();
			while (true) {
				Util.sleep(1000);
				try {
					int newo = Util.getPhoneScreenRotation();
					if (o != newo) {
						changeScreenDirection();
						o = newo;
					}
				} catch (Throwable e) {
				}
			}

		}

	}
	private void showRemoteSleep(int time) {
		tv1.setTextColor(Color.rgb(255, 255, 255));
		// For time=30 this gives 33.333334, and cutting one character past the dot shows "33.3";
		// time=0 yields Infinity, which has no dot and is shown as is.
		float mtime=1000/(float)time;
		String fps=mtime+"";
		if(fps.indexOf(".")!=-1){
			fps = fps.substring(0,fps.indexOf(".")+2);
		}
		tv1.setText(fps);
	}

	private void showMemory() {
		int MAvailableSize = Util.getAvailMemory();
		// Percent of memory in use, by integer math: total 4000 and available 1000 give 100 - 25 =
		// 75; 80 or more turns the text red.
		int p = 100 - MAvailableSize * 100 / mCountMemory;
		tv1.setText(p + "");
		if (p < 80) {
			tv1.setTextColor(Color.rgb(255, 255, 255));
		} else {
			tv1.setTextColor(Color.rgb(255, 0, 0));
			if (closeBackgroundApp.autoClose()) {
				// Backdating the first timestamp by 50 seconds makes the first close happen about
				// 10 seconds after high use is first seen, not at once and not a full minute
				// later.
				if (mYouHua == 0) {
					mYouHua = Util.getMsecTime() - 50000;
				}
				if (Util.getMsecTime() - mYouHua > 60000) {
					closeBackgroundApp.closeAll(mContext);
					mYouHua = Util.getMsecTime();
				}
			}
		}
	}
	//获取前台运行的软件
	private void getRunApp() {
		if(mTopApp==null) {
			return;
		}
		if(mTopApp.equals("")||myEventClick.mStopState){
			return;
		}
		if(Ones.createScript||Ones.emulator){
			return;
		}
		if(packages==null) {
			if(mContext!=null){
				packages = getInstallApp.getAllApp(mContext);
			}
		}
		// The raw output is kept for parsing; the whitespace-stripped copy only tests whether
		// anything came back.
		String tops=CCallJava.exec("dumpsys activity | grep mFocusedActivity");
		String xs = tops.replace(" ", "").replace("\n","").replace("\t","");
		if(xs.equals("")){
			mTopApp ="";
			return;
		}
		String isRunApp = MyFileHoop.readObject(Ones.sdFilePath+"/工程文件/用户配置/前台运行.txt",Util.getLoginUserID());
		// With this user setting, the toast is shown and mTopApp is cleared, so later calls return
		// early at the empty-name check.
		if(isRunApp!=null&&isRunApp.equals("关")){
			Util.toastMsg("允许脚本运行在所有应用上!", -3000);
			mTopApp ="";
			return;
		}
		//================================================
		int s = tops.indexOf("{");
		int e = tops.indexOf("/",s);
		String adPackage="";
		String ad="";
		if(s!=-1&&e!=-1){
			adPackage = tops.substring(s+1,e);
			s = adPackage.lastIndexOf(" ");
			if(s!=-1){
				adPackage = adPackage.substring(s+1);
			}
		}
		if(packages!=null&&!adPackage.equals("")) {
			for (int i = 0; i < packages.size(); i++) {
				if (packages.get(i).packageName.equals(adPackage)) {
					ad = packages.get(i).appName;
					break;
				}
			}
		}
		//=--------------------------------------------------
		if(myEventClick.mRunState) {
			//没有找到对应配置
			if(ad.indexOf(mTopApp)==-1){
				Util.toastMsg("脚本已暂停\n前台运行程序:"+ad+"\n脚本只能运行在:"+mTopApp, -5000);
				myEventClick.pauseScript(FloatingShow.bigWindow.myui);

			}
		}else if(myEventClick.mPauseState){
			//退到配置的应用
			if(ad.indexOf(mTopApp)!=-1){
				Util.toastMsg("脚本继续执行...", -5000);
				runScript.scriptRun();
			}
		}

	}
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * the view. msg.arg1 selects the action, and arg2 and obj carry that action's data.
	 */
	public final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				adsorptionEdges();
				break;
			case 2:
				FloatingShow.updateBigWidow((String) msg.obj);
				break;
			case 3:
				FloatingShow.setResolution((String) msg.obj);
				if(msg.arg2==1) {
					FloatingShow.createVirtualKeyWindow(Ones.context,36);
				}else{
					FloatingShow.removeVirtualKeyWindow(Ones.context);
				}

				break;
			case 4:
				// Memory refreshes are suppressed after code 5 switches the text to the rate
				// figure, until code 6 switches it back.
				if(!showRemote) {
					showMemory();
				}
				break;
			case 5:
				showRemote = true;
				showRemoteSleep(msg.arg2);
				break;
			case 6:
				showRemote = false;
				showMemory();
				break;
			case 7:
				FloatingShow.moveSmallWindow(msg.arg2,(Integer)msg.obj);
				break;
				case 8:
					Util.openURL((String)msg.obj);
					break;
			}
		}
	};
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xInView = event.getX();
			// All stored y values subtract the height of the visible-frame top, which is 0 when no
			// full-screen check view exists.
			yInView = event.getY()-getStatusBarHeight();
			xDownInScreen = event.getRawX();
			yDownInScreen = event.getRawY() -  getStatusBarHeight();
			xInScreen = event.getRawX();
			yInScreen = event.getRawY() -  getStatusBarHeight();
			// A touch on a snapped bubble restores full size right away and marks the tap so it
			// cannot stop a script.
			if (adsorptionEdges) {
				 noAdsorptionEdges();
				 twoClick=true;
			}else{
				twoClick=false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			xInScreen = event.getRawX();
			yInScreen = event.getRawY() -  getStatusBarHeight();
			// Movement of up to 2 pixels is ignored so a tap does not nudge the window.
			if (Math.abs(xDownInScreen - xInScreen)>2||Math.abs(yDownInScreen - yInScreen)>2)
				updateViewPosition();
			break;
		case MotionEvent.ACTION_UP:
			//点击
			if (Math.abs(xDownInScreen - xInScreen)<3&&Math.abs(yDownInScreen - yInScreen)<3) {
			    if(twoClick&&mRunState){
			    	Util.toastMsg("再点一次停止运行脚本!");
				}else{
					openMainWindow();
				}
			}
			break;
		}
		// Consumes every event so the gesture keeps reaching this view.
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor already started a worker, so only a re-attach after a detach starts a
		// new one.
		if (mAdsorptionWorker == null) {
			mAdsorptionWorker = new Thread(new adsorptionThread());
			mAdsorptionWorker.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAdsorptionWorker != null) {
			mAdsorptionWorker.interrupt();
			mAdsorptionWorker = null;
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
		// Re-snaps against the new display size before the orientation is recomputed.
		if (adsorptionEdges) {
			adsorptionEdges();
		}
 		changeScreenDirection();
	}

	/**
	 * Rotations 0 and 180 set portrait (1) and 90 and 270 set landscape (0). The call then picks
	 * its arguments from the rotation, where 180 matches 0 and 270 matches 90, and from whether
	 * devWidth exceeds devHeight.
	 */
	public void changeScreenDirection() {
		int o = Util.getPhoneScreenRotation();
		if (o == Surface.ROTATION_0 || o == Surface.ROTATION_180) {
			Ones.mScreenOrient = 1;//竖屏方向
			System.out.println("========手机方向切换到竖屏:"+Ones.devWidth+","+Ones.devHeight);
		} else if (o == Surface.ROTATION_90 || o == Surface.ROTATION_270) {
			Ones.mScreenOrient = 0;//横屏方向
			System.out.println("========手机方向切换到横屏:"+Ones.devWidth+","+Ones.devHeight);
		}
		guagua mGuagua = new guagua();
		if (o == Surface.ROTATION_0) {
			if (Ones.devWidth > Ones.devHeight) {
				mGuagua.noPointChangeDirection(0, 1);
			} else {
				mGuagua.noPointChangeDirection(1, 0);
			}
		} else if (o == Surface.ROTATION_90) {
			if (Ones.devWidth > Ones.devHeight) {
				mGuagua.noPointChangeDirection(1, 1);
			} else {
				mGuagua.noPointChangeDirection(0, 0);
			}
		} else if (o == Surface.ROTATION_180) {

				if (Ones.devWidth > Ones.devHeight) {
					mGuagua.noPointChangeDirection(0, 1);
				} else {
					mGuagua.noPointChangeDirection(1, 0);
				}
		} else if (o == Surface.ROTATION_270) {
				if (Ones.devWidth > Ones.devHeight) {
					mGuagua.noPointChangeDirection(1, 1);
				} else {
					mGuagua.noPointChangeDirection(0,0);
				}
		}
	}


	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}
	private void updateViewPosition() {
		// With rawY 500, getY 20 and a frame top of 50, yInView is -30 and y = 450 + 30 - 50 =
		// 430, i.e. rawY minus touch offset minus frame top.
		mParams.x = (int) (xInScreen - xInView);
		mParams.y = (int) (yInScreen - yInView)-getStatusBarHeight();
		windowManager.updateViewLayout(this, mParams);
		// Any drag restarts the idle countdown toward snapping.
		mAdsorptiontime=0;
	}

	/**
	 * Shrinks the bubble to half size against the nearest of the left, right, top or bottom edges,
	 * with a 3-pixel tolerance, and swaps in the matching image.
	 */
	private void adsorptionEdges() {
		// 贴边吸附效果
		int sWidth = windowManager.getDefaultDisplay().getWidth();
		int sHeight = windowManager.getDefaultDisplay().getHeight();
		int img = R.drawable.guagua_xf_xifu2;
		// 吸附屏幕四边
		boolean adsorption=false;
		System.out.println("吸附边缘:x="+mParams.x+"y="+mParams.y+"w="+sWidth+"h="+sHeight);
		if (mParams.x <= 3) {
			adsorption=true;
			img = R.drawable.guagua_xf_xifu;
			mParams.x = 0;
			mParams.width=mViewSize/2;
			mParams.height=mViewSize/2;
		} else if (mParams.x + mViewSize < sWidth - 3) {
			if (mParams.y <= 3) {
				adsorption=true;
				mParams.y = 0;
				mParams.width=mViewSize/2;
				mParams.height=mViewSize/2;
			} else if (mParams.y + mViewSize + statusBarHeight >= sHeight - 3) {
				adsorption=true;
				mParams.y = sHeight - (mViewSize / 2);
				mParams.width=mViewSize/2;
				mParams.height=mViewSize/2;
			}else
			{
				img = R.drawable.guagua_xf_xifu;
			}
		} else {
			adsorption=true;
			img = R.drawable.guagua_xf_xifu;
			mParams.x = sWidth - (mViewSize / 2);
			mParams.width=mViewSize/2;
			mParams.height=mViewSize/2;
		}

		// When no edge matched nothing is applied. The worker has already set adsorptionEdges, so
		// the flag stays set and the next touch takes the expand path.
		if ((FloatingShow.smallWindow!=null) &&adsorption &&FloatingShow.mSmallWindowShow) {
			System.out.println("吸附边缘1:x="+mParams.x+"y="+mParams.y+"w="+sWidth+"h="+sHeight);
			if(myEventClick.mRunState) {
				FloatingShow.smallWindow.setBackgroundResource(R.drawable.guagua_xf_stop);
			}else{
				FloatingShow.smallWindow.setBackgroundResource(img);
			}
			// Sizes are scaled by the zoom factor after the half-size choice, and the same params
			// are applied to FloatingShow.smallWindow.
			mParams.width = (int)(mParams.width*myUIParam.sizeZoom);
			mParams.height = (int)(mParams.height*myUIParam.sizeZoom);
			windowManager.updateViewLayout(FloatingShow.smallWindow, mParams);
			adsorptionEdges=true;
			setMyViewRect(tv1, 0, 0, mParams.width, mParams.height);
		}

	}

	/**
	 * Undoes snapping: full size scaled by zoom, idle count reset, normal or running image, and
	 * the text band restored to its unsnapped position.
	 */
	private void noAdsorptionEdges() {
		this.mParams.width=mViewSize;
		this.mParams.height=mViewSize;
		mParams.width = (int)(mParams.width*myUIParam.sizeZoom);
		mParams.height = (int)(mParams.height*myUIParam.sizeZoom);
		mAdsorptiontime=0;
		if(myEventClick.mRunState) {
			FloatingShow.smallWindow.setBackgroundResource(R.drawable.guagua_xf_stop);
		}else{
			setBackgroundResource(R.drawable.guagua_xf_main);
		}

		windowManager.updateViewLayout(this, mParams);
		adsorptionEdges=false;
		setMyViewRect(tv1, 0, mViewSize/5, mViewSize, mViewSize/2);
	}
	//打开主窗口
	private void openMainWindow() {

		if(mRunState){
			guagua Guagua = new guagua();
			Guagua.stopRun(0);
			mStopNum++;
			// While a script is being created, one stop immediately restores the idle image and
			// clears the stop count.
			if(Ones.createScript){
				setRunStop();
				mStopNum=0;
			}
		}
		System.out.println("---------:selCreate="+Ones.selCreateScript+",createScript="+Ones.createScript);
		//创建脚本界面显示中
		if(Ones.createScript||(FloatingShow.createScriptWindow!=null&&FloatingShow.createScriptWindow.mToUser)){
			if(Ones.selCreateScript){
				if(myEventClick.mRunState){
					guagua Guagua = new guagua();
					Guagua.stopRun(0);
					mStopNum++;
				}else {

					FloatingShow.createBigWindow(mContext);
					mStopNum = 0;
				}
			}else {
				FloatingShow.showCreateScriptWindow();
				FloatingShow.hideSmallWindow();
				mStopNum = 0;
			}
		}else if(myEventClick.mRunState){
			guagua Guagua = new guagua();
			Guagua.stopRun(0);
			mStopNum++;
		}else {
			FloatingShow.createBigWindow(mContext);
			mStopNum = 0;
		}
		//连续停止超过2次
        if(mStopNum>2&&FloatingShow.bigWindow!=null){
        	FloatingShow.bigWindow.outRunStop();
			mStopNum = 0;
        }
	}
	
	public void setMyViewRect(View v, int x, int y, int w, int h) {
		ViewGroup.LayoutParams l = v.getLayoutParams();
		l.height = h;
		l.width = w;
		((ViewGroup.MarginLayoutParams) l).setMargins(x, y, 0, 0);
		v.setLayoutParams(l);
	}

	
	/**
	 * Caches the system status-bar dimension once through reflection on the internal resource
	 * class. The return value is instead the top of the full-screen check view's visible frame, or
	 * 0 when that view is absent.
	 */
	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		if(FloatingScreenTitle.mCheckFullScreenView!=null){
			Rect outRect = new Rect();
			FloatingScreenTitle.mCheckFullScreenView.getWindowVisibleDisplayFrame(outRect);
			return outRect.top;
		}
		return 0;

	}
	/**
	 * Returns an all-zero rect when no check view exists, otherwise that view's visible display
	 * frame.
	 */
	public Rect getFullShowScreen() {
		Rect outRect = new Rect();
		outRect.top=0;
		outRect.left=0;
		outRect.right=0;
		outRect.bottom=0;
		if(FloatingScreenTitle.mCheckFullScreenView!=null){
			FloatingScreenTitle.mCheckFullScreenView.getWindowVisibleDisplayFrame(outRect);
		}
		return outRect;
	}

}
