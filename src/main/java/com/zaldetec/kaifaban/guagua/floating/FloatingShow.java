/*
 * Keeps each floating overlay of the app as a static view paired with the
 * WindowManager.LayoutParams it was added with, and creates, removes, hides, shows and re-lays
 * them out through one WindowManager cached by getWindowManager. Most create methods first remove
 * an existing instance, build params only while the params field is null, then call addView; the
 * matching remove calls removeView and nulls both fields. Overlays with a show flag can be
 * detached and re-attached without losing their instance. The big window's layout and its
 * companion windows depend on Ones.MainfloatingShowType, and two static slots pass int and string
 * results between threads.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.HelpActivity;
import com.zaldetec.kaifaban.guagua.activity.cap_screen_activity;
import com.zaldetec.kaifaban.guagua.config.confingInterface2;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.PopupImage.popupImage;
import com.zaldetec.kaifaban.guagua.floating.PopupImage.popupStruct;
import com.zaldetec.kaifaban.guagua.guide.highlight;
import com.zaldetec.kaifaban.guagua.guide.highlightMaking;
import com.zaldetec.kaifaban.guagua.uishow.myEventRun;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so a single-view overlay field holds at most one view at a time: its
 * create method either reuses the existing view or removes it before building a new one.
 */
public class FloatingShow {
	// 小悬浮窗View的实例 
	public static FloatingView smallWindow;   
	// 大悬浮窗View的实例
	public static FloatingInterface bigWindow;
	/**
	 * True while bigWindow's view is attached to the window manager. hideBigWindow clears it and
	 * detaches the view without destroying it, removeBigWindow resets it to true, and
	 * removeMicroDevelopWindow reads it to tell whether the toolbar was detached along with the
	 * big window.
	 */
	public static boolean mBigWindowShow=true;
	/**
	 * False only while hideSmallWindow has shrunk the small window to 1x1; unlike the other
	 * overlays, the small window stays attached while it is hidden.
	 */
	public static boolean mSmallWindowShow=true;
	// 小悬浮窗View的参数
	public static LayoutParams smallWindowParams;
	// 大悬浮窗View的参数
	public static LayoutParams bigWindowParams;
	// 用于控制在屏幕上添加或移除悬浮窗
	private static WindowManager mWindowManager;
	/**
	 * Saved small-window geometry used as a plain holder: left and top keep x and y, while right
	 * and bottom keep width and height rather than edge coordinates.
	 */
	private static Rect mSmallRect=new Rect();
	/**
	 * Integer result slot; the value -9 marks a result that is still pending, see
	 * setCCallUIReturn_int.
	 */
	private static int CCallUIReturn_int=0;
	/**
	 * String result slot; null marks a result that is still pending, see setCCallUIReturn_string.
	 */
	private static String CCallUIReturn_string="";
	// 活动管理器
	private static ActivityManager mActivityManager;

	// 在悬浮窗界面上创建多个窗口参数
	public static FloatingInterface[] newWindows;
	/**
	 * Parallel arrays of length one, filled by createNewWindow the first time it runs; later calls
	 * do nothing while newWindows is non-null.
	 */
	public static LayoutParams[] newWindowParams;

	/**
	 * From here on each overlay is a view field plus its LayoutParams field; both are null while
	 * the overlay does not exist, the create method fills them and the remove method sets them
	 * back to null.
	 */
	public static FloatingVirtualKey keyWindow=null;
	public static LayoutParams keyWindowParams=null;

	public static FloatingRecordScript recordWindow=null;
	public static LayoutParams recordWindowParams=null;

	public static FloatingRunRecordScript runRecordWindow=null;
	public static LayoutParams runRecordWindowParams=null;

	public static FloatingCapScreen capScreenWindow=null;
	public static LayoutParams capScreenWindowParams=null;
	/**
	 * False after hideCapScreenWindow detached the view; removeCapScreenWindow then skips
	 * removeView and resets this to true for the next instance.
	 */
	public static boolean mCapScreenWindowShow=true;

	public static FloatingToolbar floatingToolbarWindow=null;
	public static LayoutParams floatingToolbarWindowParams=null;

	public static FloatingCreateScript createScriptWindow=null;
	public static LayoutParams createScriptWindowParams=null;
	/**
	 * False after hideCreateScriptWindow detached the editor; removeCreateScriptWindow reads it to
	 * decide whether removeView is still needed.
	 */
	public static boolean mCreateScriptWindowShow=true;

	public static FloatingPluginFind pluginFindWindow=null;
	public static LayoutParams pluginFindWindowParams=null;

	public static FloatingRunMsgTip runMsgTipWindow=null;
	public static LayoutParams runMsgTipWindowParams=null;
	/**
	 * False after hideRunMsgTipWindow detached the tip view; showRunMsgTipWindow re-adds it with
	 * the kept params.
	 */
	public static boolean mRunMsgTipWindowShow=true;

	public static FloatingRunVariable runVariableWindow=null;
	public static LayoutParams runVariableWindowParams=null;
	/**
	 * False after hideRunVariableWindow detached the variable view; removal skips removeView while
	 * this is false.
	 */
	public static boolean mRunVariableWindowShow=true;

	public static FloatingRunBreak runBreakWindow=null;
	public static LayoutParams runBreakWindowParams=null;

	public static FloatingImageCap imageCapWindow=null;
	public static LayoutParams imageCapWindowParams=null;

	public static FloatingZoomImage zoomImageWindow=null;
	public static LayoutParams zoomImageWindowParams=null;

	public static FloatingImageLvSe imageLvSeWindow=null;
	public static LayoutParams imageLvSeWindowParams=null;

	public static FloatingToastSetting toastSettingWindow=null;
	public static LayoutParams toastSettingWindowParams=null;

	public static FloatingMicroDevelop microDevelopWindow=null;
	public static LayoutParams microDevelopWindowParams=null;

	public static FloatingImageAdd imageAddWindow=null;
	public static LayoutParams imageAddWindowParams=null;

	public static FloatingHelpMain helpMainWindow=null;
	public static LayoutParams helpMainWindowParams=null;

	public static FloatingRemoteServer remoteServerWindow=null;
	public static LayoutParams remoteServerWindowParams=null;

	/**
	 * Five guide windows: indexes 0 to 3 are dim bands above, below, left and right of the
	 * highlighted area, index 4 is the tip bar at the top-left corner.
	 */
	public static FloatingGuide[] guideWindow=null;
	public static LayoutParams[] guideWindowParams=null;

	/**
	 * Tip windows and their params in two lists kept index-aligned; the list index is the id that
	 * removeGuideTipWindow takes.
	 */
	public static List<FloatingGuideTip> guideTipWindow=null;
	public static List<LayoutParams> guideTipWindowParams=null;

	/**
	 * Same five-window layout as guideWindow, built by createGuideMakingWindow around the script
	 * editor or a given rectangle.
	 */
	public static FloatingGuideMaking[] guideMakingWindow=null;
	public static LayoutParams[] guideMakingWindowParams=null;

	/**
	 * Making-tip windows and params, index-aligned like the guide tip lists and removed by index
	 * in the same way.
	 */
	public static List<FloatingGuideTipMaking> guideTipMakingWindow=null;
	public static List<LayoutParams> guideTipMakingWindowParams=null;

	/**
	 * Dim bands around the big window in single-panel mode; indexes 0 to 3 hold the bands above,
	 * below, left and right of it.
	 */
	public static FloatingGuide[] floatingOutsideWindow=null;
	public static LayoutParams[] floatingOutsideWindowParams=null;

	public static FloatingPay payWindow=null;
	public static LayoutParams payWindowParams=null;

	public static FloatingImageBiDui imageBiDuiWindow=null;
	public static LayoutParams imageBiDuiWindowParams=null;
	/**
	 * False after hideImageBiDuiWindow detached the compare view; showImageBiDuiWindow and
	 * removeImageBiDuiWindow both read it.
	 */
	public static boolean mImageBiDuiWindowShow=true;

	public static FloatingImageQuSe imageQuSeWindow=null;
	public static LayoutParams imageQuSeWindowParams=null;

	public static FloatingAnJian anJianWindow=null;
	public static LayoutParams anJianWindowParams=null;

	public static FloatingAnJianDrag anJianDragWindow=null;
	public static LayoutParams anJianDragWindowParams=null;

	public static FloatingOcr ocrWindow=null;
	public static LayoutParams ocrWindowParams=null;

	public static FloatingUINode uiNodeWindow=null;
	public static LayoutParams uiNodeWindowParams=null;

	//接口常驻时间的窗口
	public static FloatingInterfaceLongTime longTimeWindow=null;
	/**
	 * Strip beside the big window, built only when the current interface has a non-empty mAgent
	 * and removed with the big window or on hide.
	 */
	public static LayoutParams longTimeWindowParams=null;

	//接口名显示窗口
	public static FloatingInterfaceAgent agentWindow=null;
	/**
	 * Label window placed on the other side of the big window; createLongTimeWindow builds it and
	 * removeLongTimeWindow removes it.
	 */
	public static LayoutParams agentWindowParams=null;

	public static FloatingAI AIWindow=null;
	public static LayoutParams AIWindowParams=null;
	/**
	 * False after hideAiWindow detached the AI bar; removeAiWindow then skips removeView and
	 * resets this flag.
	 */
	public static boolean mAIWindowShow=true;

	public static FloatingAITraining AiTrainingWindow=null;
	public static LayoutParams AiTrainingWindowParams=null;

	public static FloatingAIIdentify AiIdentifyWindow=null;
	public static LayoutParams AiIdentifyWindowParams=null;

	public static FloatingAIImageCut AIImageCutWindow=null;
	public static LayoutParams AiImageCutWindowParams=null;

	public static FloatingWorkBin WorkBinWindow=null;
	public static LayoutParams WorkBinWindowParams=null;

	public static FloatingWorkDot WorkDotWindow=null;
	public static LayoutParams WorkDotWindowParams=null;

	/**
	 * 创建一个小悬浮窗。未指定位置时初始位置为屏幕的左部中间位置。
	 * 
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createSmallWindow(Context context) {
		// A second call never adds a second view: an existing small window is only restored from
		// its hidden 1x1 state, and the rest of the set-up is skipped.
		if (smallWindow!=null){
			showSmallWindow();
			return;
		}
		WindowManager windowManager = getWindowManager(context);
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		// The start position comes from myUIParam; if either coordinate is negative the window
		// goes to the left edge at half the display height, e.g. a height of 2340 gives y=1170.
		int x= myUIParam.minFloatingInitX;
		int y= myUIParam.minFloatingInitY;
		if (smallWindow == null) {
			smallWindow = new FloatingView(context);
			// removeSmallWindow keeps smallWindowParams, so after a remove and re-create the
			// window reappears with its last size and position instead of the start position.
			if (smallWindowParams == null) {
				smallWindowParams = new LayoutParams();
				smallWindowParams.type = Ones.floatingType;
				smallWindowParams.format = PixelFormat.RGBA_8888;
				// NOT_FOCUSABLE leaves key input with the app below, and NOT_TOUCH_MODAL lets
				// touches outside the small view reach the windows behind it.
				smallWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				smallWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				smallWindowParams.width = FloatingView.mViewSize;
				smallWindowParams.height = FloatingView.mViewSize;
				if (x>=0 && y>=0){
					smallWindowParams.x = x;
					smallWindowParams.y = y;
				}else {
					smallWindowParams.x = 0;
					smallWindowParams.y = screenHeight / 2;
				}
			}
			smallWindow.setParams(smallWindowParams);
			windowManager.addView(smallWindow, smallWindowParams);
		}
		// The big window is built ahead of time and detached right away, so opening it later only
		// needs showBigWindow; it is built with FloatingView.mContext, not the context passed
		// here.
		if (bigWindow == null){
			createBigWindow(FloatingView.mContext);
			hideBigWindow();
		}
		// Creates the full-screen check window once; createScreenTitleWindow does nothing if it
		// already exists.
		createScreenTitleWindow(context);
	}
	/**
	 * 将小悬浮窗从屏幕上移除。
	 * 
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeSmallWindow(Context context) {
		// Only the view reference is cleared; smallWindowParams and mSmallRect stay, so the next
		// createSmallWindow restores the previous placement.
		if (smallWindow != null) {
			
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(smallWindow);
			smallWindow = null;
		}
	}

	/**
	 * 隐藏小浮窗，缩成1x1像素并保存原位置和大小
	 */
	public static void hideSmallWindow() {
		// Hiding keeps the view attached and instead shrinks it to 1x1 at the origin, saving x, y,
		// width and height in mSmallRect for showSmallWindow; nothing happens if it is already
		// hidden.
		if (smallWindow != null) {
			if (mSmallWindowShow) {
				try {
					// The flag is cleared before the layout update, and any Throwable from
					// updateViewLayout is caught, so the saved geometry and the hidden state stay
					// set even if the update fails.
					mSmallWindowShow = false;
					mSmallRect.left = smallWindowParams.x;
					mSmallRect.top = smallWindowParams.y;
					mSmallRect.right = smallWindowParams.width;
					mSmallRect.bottom = smallWindowParams.height;
					smallWindowParams.x = 0;
					smallWindowParams.y = 0;
					smallWindowParams.width = 1;
					smallWindowParams.height = 1;
					// mWindowManager is used directly, so getWindowManager must have run at least
					// once before, as createSmallWindow does.
					mWindowManager.updateViewLayout(smallWindow, smallWindowParams);
				} catch (Throwable e) {
				}
			}
		}
	}
	/**
	 * 显示小浮窗，恢复隐藏前的位置和大小
	 */
	public static void showSmallWindow() {
		// Restores the geometry saved by hideSmallWindow, or moved by moveSmallWindow while
		// hidden. Example: hidden from x=100, y=400 at 120x120, mSmallRect holds 100, 400, 120,
		// 120 and the window returns exactly there.
		if (smallWindow != null) {
			if (!mSmallWindowShow) {
				mSmallWindowShow = true;
				smallWindowParams.x = mSmallRect.left;
				smallWindowParams.y = mSmallRect.top;
				smallWindowParams.width = mSmallRect.right;
				smallWindowParams.height = mSmallRect.bottom;
				mWindowManager.updateViewLayout(smallWindow, smallWindowParams);
			}
		}
	}
	/**
	 * 坐标修正,
	 * @return 返回修正后的坐标
	 */
	static int[] XiuZhengXY(int mX, int mY){
		// Maps a script coordinate given for the landscape design size to a window position on
		// this device: scale each axis, add the margins, and turn the result when the display is
		// portrait. Example: device 1080x2340, design 1280x720, no margins, mViewSize 100:
		// wb=2340/1280=1.828, hb=1080/720=1.5; (640,360) scales to (1170,540), and on a portrait
		// display becomes x=1080-(540+50)=490, y=1170.
		WindowManager windowManager = getWindowManager(Ones.context);
		int wid=windowManager.getDefaultDisplay().getWidth();
		int hei=windowManager.getDefaultDisplay().getHeight();
		int screenWidth=Ones.screenZoomWidth;
		int screenHeight=Ones.screenZoomHeight;
		// When no design size is set the device's own size is the reference, so with zero margins
		// both factors are 1 and positive coordinates pass through unchanged.
		if (Ones.screenZoomWidth<=0 || Ones.screenZoomHeight<=0) {
			screenWidth=Ones.devWidth;
			screenHeight=Ones.devHeight;
		}
		//原始尺寸为竖屏时对换宽高
		if (screenHeight>screenWidth){
			int id=screenHeight;
			screenHeight=screenWidth;
			screenWidth=id;
		}
		int bww=Ones.devWidth;
		int bwh=Ones.devHeight;
		float wb, hb;
		// The factors always relate the device's long side to the design width, whichever order
		// Ones.devWidth and Ones.devHeight are stored in; bww and bwh become the landscape width
		// and height used by the -1 and -2 cases.
		if (Ones.devHeight>Ones.devWidth){
			wb=((float)(Ones.devHeight-Ones.screenZoom_left-Ones.screenZoom_right))/(float)screenWidth;
			hb=((float)(Ones.devWidth-Ones.screenZoom_top-Ones.screenZoom_bottom))/(float)screenHeight;
			bww=Ones.devHeight;
			bwh=Ones.devWidth;
		}else {
			wb=((float)(Ones.devWidth-Ones.screenZoom_left-Ones.screenZoom_right))/(float)screenWidth;
			hb=((float)(Ones.devHeight-Ones.screenZoom_top-Ones.screenZoom_bottom))/(float)screenHeight;
		}
		System.out.println("--------------:wb="+wb+",hb="+hb);
		//判断横竖坐标是否正确
		if (mX>0){
			// Positive values are scaled and truncated toward zero; 0 and negative values other
			// than -1 and -2 keep their value and only get the margin added below.
			mX=(int)(mX*wb);
		}else if (mX==-1) {//居中
			mX=(bww-FloatingView.mViewSize)/2;
		}else if (mX==-2) {//取最右
			// -2 leaves only half of the window on screen at the far edge, e.g. 2340-100/2=2290
			// when mViewSize is 100, while -1 centres it fully.
			mX=bww-FloatingView.mViewSize/2;
		}
		if (mY>0){
			mY=(int)(mY*hb);
		}else if (mY==-1) {//居中
			mY=(bwh-FloatingView.mViewSize)/2;
		}else if (mY==-2) {//取最下
			mY=bwh-FloatingView.mViewSize/2;
		}
		System.out.println("--------------:mX="+mX+",mY="+mY+",left="+Ones.screenZoom_left+",top="+Ones.screenZoom_top);
		//修正左边距
		mX=mX+Ones.screenZoom_left;
		//修正顶边距
		mY=mY+Ones.screenZoom_top;
		//竖屏时要对换下
		(System.out).println("--------------:mX="+mX+",mY="+mY);
		// When the display is portrait the landscape result is turned a quarter turn: the new x
		// counts back from the display width by y plus half the view size, and the old x becomes
		// the new y.
		if (wid<hei){
			int id=mX;
			mX=wid-(mY+FloatingView.mViewSize/2);
			mY=id;
		}
		(System.out).println("--------------:mX="+mX+",mY="+mY+",height="+FloatingView.mViewSize);
		int[] XY=new int[2];
		XY[0]=mX;
		XY[1]=mY;
		return XY;
	}
	/**
	 * 移动小悬浮窗
	 * 坐标适应，根据手机分辨率，自动转换对应的坐标
	 */
	public static void moveSmallWindow(int mX, int mY) {
		// The pairs (-100,-100) and (-200,-200) act as hide and show commands; any other pair is
		// treated as a position and passed through XiuZhengXY.
		if (smallWindow != null) {
			if (mX == -100 &&  mY == -100) {//值为-100，是用于隐藏窗口
				hideSmallWindow();
			}else if (mX == -200 && mY == -200) {//显示悬浮窗
				showSmallWindow();
			}else {
				int[] XY=null;
				XY=XiuZhengXY(mX, mY);
				mX=XY[0];
				mY=XY[1];
				// While hidden, the new position goes only into mSmallRect, so showSmallWindow
				// later brings the window back at the moved spot with its saved size.
				if (mSmallWindowShow) {
					smallWindowParams.x = mX;
					smallWindowParams.y = mY;
					mWindowManager.updateViewLayout(smallWindow, smallWindowParams);
				}else {
					mSmallRect.left=mX;
					mSmallRect.top=mY;
				}
			}
			
		}
	}

	/**创建一个大悬浮窗。位置为屏幕正中间
	 * 
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createBigWindow(Context context) {
		// An existing big window is only shown again and never rebuilt here, so a size change
		// needs removeBigWindow first, as updateBigWidow and setResolution do.
		if (bigWindow != null){
			showBigWindow();
			return;
		}
		// Opening the big window closes the script editor unless the editor is in debug mode, so
		// outside debugging the two are not both on screen.
		if (createScriptWindow != null && ! createScriptWindow.mDebug){//创建时先关闭创建编辑界面
			removeCreateScriptWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		// In landscape the sizes are taken from Ones.devWidth and Ones.devHeight with the larger
		// one as width; in portrait the display's own size is kept.
		if (screenWidth>screenHeight){
			screenWidth=Ones.devHeight;
			screenHeight=Ones.devWidth;
			if (Ones.devWidth>Ones.devHeight){
				screenWidth=Ones.devWidth;
				screenHeight=Ones.devHeight;
			}
		}
		if (bigWindow == null) {
			bigWindow = new FloatingInterface(context);
			if (bigWindow.mWindow!=null){
				bigWindow.mWindow.loadEvent.length();
			}
			if (bigWindowParams == null) {
				bigWindowParams = new LayoutParams();
				bigWindowParams.type =Ones.floatingType;
				bigWindowParams.format = PixelFormat.RGBA_8888;
				bigWindowParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL;
				bigWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				// Single-panel sizing. Landscape takes 65% of the width and 90% of the height,
				// e.g. 2340x1080 gives 1521x972 at x=1170-760=410, y=540-486=54; portrait uses the
				// configured panel width plus 2, scaled by pcToPhoneZoom, plus 10dp, and 70% of
				// the height.
				if (Ones.MainfloatingShowType==1){//全屏单界面
					if (screenWidth>screenHeight) {
						bigWindowParams.width = screenWidth*65/100;
						bigWindowParams.height = screenHeight*9/10;
						bigWindow.setLandscapeLayout(bigWindowParams.width, bigWindowParams.height);
					}else {
						bigWindowParams.width=(int)((confingInterface2.mWin.width+2)* myUIParam.pcToPhoneZoom)+Util.dp2px(context,10);
						bigWindowParams.height = screenHeight*7/10;
						bigWindow.setVerticalscreenLayout(bigWindowParams.width, bigWindowParams.height);
					}
					bigWindowParams.x=screenWidth/2-bigWindowParams.width/2;
					bigWindowParams.y=screenHeight/2-bigWindowParams.height/2;
				}else{//多界面
					// Multi-panel mode takes the size the view computed for itself and centres it
					// on the screen.
					bigWindowParams.width = bigWindow.viewWidth;
					bigWindowParams.height = bigWindow.viewHeight;
					bigWindowParams.x = screenWidth / 2 - bigWindow.viewWidth / 2;
					bigWindowParams.y = screenHeight / 2 - bigWindow.viewHeight / 2;
				}
			}
			// The outside bands and the long-time strip are placed from bigWindowParams, so they
			// can only be built after the params above are set; they are added before the big
			// window itself.
			if (Ones.MainfloatingShowType == 1) {
				createFloatingOutsideWindow(context,3);
				createLongTimeWindow(context);
			}
			// A failed addView is caught; bigWindow stays assigned and mBigWindowShow keeps its
			// value, so later calls still treat the window as present.
			try {
				windowManager.addView(bigWindow, bigWindowParams);
			} catch (Throwable e) {
			}
			MyToastMsg.setDraw();
			// The bottom toolbar exists only in multi-panel mode; removeBigWindow and
			// hideBigWindow take it down together with the big window.
			if (Ones.MainfloatingShowType == 0) {//多界面
				createMicroDevelopWindow(context);
			}
		}
		
	}
	/**
	 * 将大悬浮窗从屏幕上移除。
	 * 
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeBigWindow(Context context) {
		if (bigWindow != null) {
			// The window's close event script runs first, while the view is still attached, with
			// the window id taken from mWindow.
			if (bigWindow.mWindow!=null && bigWindow.mWindow.closeEvent.length()>0){
				myEventRun.run(bigWindow.mWindow.closeEvent, bigWindow.mWindow.id);
			}
			// A hidden big window was already detached by hideBigWindow, so removeView runs only
			// while it is shown.
			if (mBigWindowShow){
				WindowManager windowManager = getWindowManager(context);
				windowManager.removeView(bigWindow);
			}
			// The params are dropped as well, so the next createBigWindow recomputes the layout
			// for the current screen.
			bigWindowParams = null;
			bigWindow = null;
		}
		// This must run before mBigWindowShow is reset below: removeMicroDevelopWindow reads the
		// flag, and while the big window is hidden the toolbar is already detached, so it skips a
		// second removeView.
		removeMicroDevelopWindow(context);
		// Outside bands and the long-time strip exist only in single-panel mode, so they are torn
		// down only there.
		if (Ones.MainfloatingShowType == 1 && floatingOutsideWindow != null){
			removeFloatingOutsideWindow(context);
			removeLongTimeWindow(context);
		}
		// Reset even when no big window existed, so the next createBigWindow starts in the shown
		// state.
		mBigWindowShow=true;
	}
	/**
	 * 关大悬浮窗不销毁窗口，只是关闭显示。一般用于全屏关闭后再显示。
	 * 
	 * 
	 */
	public static void hideBigWindow() {
		// Detaches without destroying: bigWindow, its params and the toolbar instance are kept for
		// showBigWindow; nothing happens when it is already hidden or the view has no context.
		if (bigWindow!=null && bigWindow.mContext!=null && mBigWindowShow){
			mBigWindowShow=false;
			WindowManager windowManager = getWindowManager(bigWindow.mContext);
			windowManager.removeView(bigWindow);
			// The toolbar is detached with the big window, but its field stays set so
			// showBigWindow can add it again.
			if (microDevelopWindow!=null){
				windowManager.removeView(microDevelopWindow);
			}
			// The outside bands and long-time strip are destroyed rather than hidden;
			// showBigWindow builds them again from bigWindowParams.
			if (Ones.MainfloatingShowType == 1 && floatingOutsideWindow != null && bigWindow!=null) {
				removeFloatingOutsideWindow(bigWindow.mContext);
				removeLongTimeWindow(bigWindow.mContext);
			}
		}
	}
	/**
	 * 显大悬浮窗不销毁窗口，只是再显示。一般用于全屏关闭后再显示。
	 * 
	 * 
	 */
	public static void showBigWindow(){
		// bigWindow must be non-null here, because it is read before any check. In full-screen
		// mode the outside and long-time windows are re-added first (as createBigWindow adds and
		// hideBigWindow removes them), then the big window, then the micro toolbar.
		// Finally drawBigWindow recomputes the layout for the current orientation.
		if (!mBigWindowShow && bigWindow.mContext!=null){
			if (Ones.MainfloatingShowType == 1) {
				createFloatingOutsideWindow(bigWindow.mContext,3);
				createLongTimeWindow(bigWindow.mContext);
			}
			// Stamps the interface's show time with the current millisecond time each time the big
			// window reappears.
			if (bigWindow.interface1!=null){
				bigWindow.interface1.mShowTime=Util.getMsecTime();
			}
			WindowManager windowManager = getWindowManager(bigWindow.mContext);
			// Re-adds with the params kept from creation, which hideBigWindow never clears.
			windowManager.addView(bigWindow, bigWindowParams);
			if (microDevelopWindow!=null){
				windowManager.addView(microDevelopWindow, microDevelopWindowParams);
			}
			mBigWindowShow=true;
			drawBigWindow();
			MyToastMsg.setDraw();
		}
	}
	/**刷新多界面大悬浮窗尺寸大小
	 * 
	 */
	public static void drawBigWindow(){
		// Single-panel mode recomputes the size as well as the position; multi-panel mode only
		// recentres the view at its own size.
		if (Ones.MainfloatingShowType==1){//全屏单界面
			drawBigWindow1();
		}else {
			if (bigWindow != null){
				// Reads mWindowManager directly, so the manager must already be cached; the live
				// display size is used, so a rotation moves the centre. Example: display 1080x2340
				// and view 1000x1600 give x=40, y=370.
				int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
				int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
				bigWindowParams.x = screenWidth / 2 - bigWindow.viewWidth / 2;
				bigWindowParams.y = screenHeight / 2 - bigWindow.viewHeight / 2;
				bigWindowParams.width = bigWindow.viewWidth;
				bigWindowParams.height = bigWindow.viewHeight;
				mWindowManager.updateViewLayout(bigWindow, bigWindowParams);
				mBigWindowShow = true;
			}
		}
	}
	/**刷新全屏单界面大悬浮窗尺寸大小
	 *
	 */
	public static void drawBigWindow1(){
		System.out.println("-----------drawBigWindow1:1");
		if (bigWindow != null){
			// Unlike createBigWindow, the raw display size is used directly, so the orientation
			// read here decides between the landscape and portrait layouts.
			int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
			int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
			if (screenWidth>screenHeight) {
				bigWindowParams.width = screenWidth*65/100;
				bigWindowParams.height = screenHeight*9/10;
				bigWindow.setLandscapeLayout(bigWindowParams.width, bigWindowParams.height);
			}else {
				bigWindowParams.width=(int)((confingInterface2.mWin.width+2)* myUIParam.pcToPhoneZoom)+Util.dp2px(bigWindow.mContext,10);
				bigWindowParams.height = screenHeight*7/10;
				bigWindow.setVerticalscreenLayout(bigWindowParams.width, bigWindowParams.height);
			}
			bigWindowParams.x=screenWidth/2-bigWindowParams.width/2;
			bigWindowParams.y=screenHeight/2-bigWindowParams.height/2;
			// The bands follow the big window's rectangle, so they are rebuilt;
			// createLongTimeWindow removes its previous strip and agent label on its own.
			if (Ones.MainfloatingShowType == 1 && floatingOutsideWindow != null && bigWindow!=null){
				System.out.println("-----------drawBigWindow1:2");
				removeFloatingOutsideWindow(bigWindow.mContext);
				createFloatingOutsideWindow(bigWindow.mContext, 3);
				createLongTimeWindow(bigWindow.mContext);
			}
			// On an emulator the layout is updated in place; on other devices the view is removed
			// and added again with the new params, and a failing addView is caught.
			if (Ones.emulator) {
				mWindowManager.updateViewLayout(bigWindow, bigWindowParams);
			}else {
				mWindowManager.removeView(bigWindow);
				try {
					mWindowManager.addView(bigWindow, bigWindowParams);
				} catch (Throwable e) {
				}
			}
			mBigWindowShow = true;
		}
	}
	/**
	 * 是否有悬浮窗（包括小悬浮窗和大悬浮窗）显示在屏幕上。
	 * 
	 * @return 有悬浮窗显示在桌面上返回true，没有的话返回false。
	 */
	public static boolean isWindowShowing() {
		// Reports instances, not visibility: a hidden small or big window still counts, since
		// hiding keeps the instance.
		return smallWindow != null || bigWindow != null;
	}

	/**
	 * 如果WindowManager还未创建，则创建一个新的WindowManager返回。否则返回当前已创建的WindowManager。
	 * 
	 * @param context
	 *            必须为应用程序的Context.
	 * @return WindowManager的实例，用于控制在屏幕上添加或移除悬浮窗。
	 */
	public static WindowManager getWindowManager(Context context) {
		// The manager from the first call is cached and later contexts are ignored; several
		// methods read mWindowManager directly and depend on this having run.
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}

	/**
	 * 如果ActivityManager还未创建，则创建一个新的ActivityManager返回。否则返回当前已创建的ActivityManager。
	 * 
	 * @param context
	 *            可传入应用程序上下文。
	 * @return ActivityManager的实例，用于获取手机可用内存。
	 */
	private static ActivityManager getActivityManager(Context context) {
		// Cached the same way as the WindowManager, from the first context passed in.
		if (mActivityManager == null) {
			mActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
		}
		return mActivityManager;
	}

	/**
	 * 获取当前已用内存占总内存的百分比。
	 * 
	 * @param context
	 *            可传入应用程序上下文。
	 * @return 已用内存百分比，读取失败时返回"悬浮窗"。
	 */
	public static String getUsedPercentValue(Context context) {
		// Total memory comes from the first line of /proc/meminfo with every non-digit removed, in
		// kB; available memory is bytes from ActivityManager divided by 1024. Example: MemTotal
		// 8000000 kB and 3000000000 bytes free give 2929687 kB, so (8000000-2929687)/8000000*100
		// truncates to 63 and the result is "63%".
		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fr, 2048);
			String sb = br.readLine();// 读取meminfo第一行，系统总内存大小
			sb = sb.substring(sb.indexOf("MemTotal:"));
			br.close();
			long totalMemory = Integer
					.parseInt(sb.replaceAll("\\D+", "")); // 将非数字的字符替换为空
			long availableSize = getAvailableMemory(context) / 1024;
			int percent = (int) ((totalMemory - availableSize) / (float) totalMemory * 100);
			return percent + "%" + "";
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only an IOException while reading leads to this fixed text instead of a percentage.
		return "悬浮窗";
	}

	/**
	 * 获取当前可用内存，返回数据以字节为单位。
	 * 
	 * @param context
	 *            可传入应用程序上下文。
	 * @return 当前可用内存。
	 */
	private static long getAvailableMemory(Context context) {
		ActivityManager am = getActivityManager(context);
		MemoryInfo mi = new MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes, which is why getUsedPercentValue divides by 1024 before comparing
		// with the kB total.
		return mi.availMem;

	}

	/**
	 * 重新刷新大悬浮窗大小
	 */
	public static void updateBigWidow(String color){
		// Rebuilds the big window from scratch; a hidden window is shown first so that
		// removeBigWindow finds it, its toolbar and its companion windows in the attached state.
		if (bigWindow != null) {
			if (!mBigWindowShow){
				showBigWindow();
			}
			removeBigWindow(FloatingView.mContext);
		}
		// Runs even when no big window existed, so this call also creates one.
		createBigWindow(FloatingView.mContext);
		// Afterwards the small window is hidden in multi-panel mode and shown in single-panel
		// mode.
		if (Ones.MainfloatingShowType == 0){
			hideSmallWindow();
		}else{
			showSmallWindow();
		}
	}

	/**
	 * 自动分辨率变化后位置指定
	 */
	public static void setResolutionSmall(){
		// Scales the small window's position by myUIParam.sizeZoom, e.g. x=200 with sizeZoom 1.5
		// becomes 300; a hidden small window is left alone, so mSmallRect keeps its unscaled
		// position.
		if (smallWindow!=null && mSmallWindowShow){
			smallWindowParams.x=(int)(smallWindowParams.x*myUIParam.sizeZoom);
			smallWindowParams.y=(int)(smallWindowParams.y*myUIParam.sizeZoom);
			mWindowManager.updateViewLayout(smallWindow, smallWindowParams);
		}
	}
	/**
	 * 分辨率变化后位置指定
	 */
	public static void setResolution(String color){
		// small stays true unless a big window existed but was hidden; it records whether the big
		// window should end up visible after the rebuild.
		boolean small=true;
		if (bigWindow != null) {
			if (!mBigWindowShow){
				small=false;
				showBigWindow();
			}
			removeBigWindow(FloatingView.mContext);
		}
		createBigWindow(FloatingView.mContext);
		// Visible before: the rebuilt big window stays and the small window is hidden. Hidden
		// before: the big window is hidden again and only the small window's position is rescaled.
		if (small){
			if (mSmallWindowShow){
				hideSmallWindow();
			}
		}else {
			hideBigWindow();
			setResolutionSmall();
		}
	}
	/**创建一个新的大悬浮窗。位置为屏幕正中间
	 */
	public static void createNewWindow(String name) {
		// Builds one extra interface window centred at its own size, only on the first call.
		WindowManager windowManager = getWindowManager(FloatingView.mContext);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int sum=1;//创建窗口数量
		if (newWindows == null) {
			newWindows=new FloatingInterface[sum];
			newWindows[0] = new FloatingInterface(FloatingView.mContext);
			if (newWindows[0].mWindow!=null){
				newWindows[0].mWindow.loadEvent.length();
			}
			// No flags are set, so unlike most overlays here this one keeps the default
			// LayoutParams focus and touch behaviour.
			if (newWindowParams == null) {
				newWindowParams =new LayoutParams[sum];
				newWindowParams[0] =new LayoutParams();
				newWindowParams[0].x = screenWidth / 2 - newWindows[0].viewWidth / 2;
				newWindowParams[0].y = screenHeight / 2 - newWindows[0].viewHeight / 2;
				newWindowParams[0].type = Ones.floatingType;
				newWindowParams[0].format = PixelFormat.RGBA_8888;
				newWindowParams[0].gravity = Gravity.LEFT | Gravity.TOP;
				newWindowParams[0].width = newWindows[0].viewWidth;
				newWindowParams[0].height = newWindows[0].viewHeight;
			}
			windowManager.addView(newWindows[0], newWindowParams[0]);
		}
	}
	/**
	 * 创建虚拟按键悬浮窗
	 * @param context
	 * 		必须为应用程序的Context.
	 */
	public static void createVirtualKeyWindow(Context context,int viewMaxWeight) {
		// Any existing key window is removed first, which also nulls its params, so the size is
		// rebuilt from the new viewMaxWeight on every call.
		if (keyWindow!=null){
			removeVirtualKeyWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		if (keyWindow == null) {
			keyWindow = new FloatingVirtualKey(context,viewMaxWeight);
			if (keyWindowParams == null) {
				keyWindowParams = new LayoutParams();
				keyWindowParams.type = Ones.floatingType;
				keyWindowParams.format = PixelFormat.RGBA_8888;
				keyWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				// CENTER or'd with BOTTOM resolves to horizontally centred on the bottom edge; x
				// and y stay 0, so no offset is added.
				keyWindowParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
				// Width is 6.5 times the height. Example: viewMaxWeight 30 and pcToPhoneZoom 2
				// give 390x60.
				keyWindowParams.width = (int)(viewMaxWeight*myUIParam.pcToPhoneZoom*6.5);
				keyWindowParams.height = (int)(viewMaxWeight*myUIParam.pcToPhoneZoom);
			}
			keyWindow.setParams(keyWindowParams);
			windowManager.addView(keyWindow, keyWindowParams);
		}
	}

	/**
	 * 将虚拟按键悬浮窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeVirtualKeyWindow(Context context) {
		if (keyWindow != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(keyWindow);
			keyWindow = null;
			keyWindowParams = null;
		}
	}
	/**
	 * 创建录制脚本悬浮窗
	 * @param context
	 * 		必须为应用程序的Context.
	 */
	public static void createRecordScriptWindow(Context context) {
		if (recordWindow!=null){
			removeRecordScriptWindow(context);
		}
		// Recording and running a recording are exclusive: opening the recorder closes the run
		// window, and createRunRecordScriptWindow does the reverse.
		removeRunRecordScriptWindow(context);
		WindowManager windowManager = getWindowManager(context);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		if (recordWindow == null) {
			int viewMaxWeight=30;
			recordWindow = new FloatingRecordScript(context,viewMaxWeight);
			if (recordWindowParams == null) {
				recordWindowParams = new LayoutParams();
				recordWindowParams.type = Ones.floatingType;
				recordWindowParams.format = PixelFormat.RGBA_8888;
				recordWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				recordWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				// A bar five heights wide at the bottom centre. Example: height 30*2=60 on a
				// 1080x2340 display gives 300x60 at x=(1080-300)/2=390, y=2340-60=2280.
				recordWindowParams.width = (int)(viewMaxWeight*myUIParam.pcToPhoneZoom*5);
				recordWindowParams.height = (int)(viewMaxWeight*myUIParam.pcToPhoneZoom);
				recordWindowParams.x = (screenWidth-recordWindowParams.width)/2;
				recordWindowParams.y = screenHeight-recordWindowParams.height;
			}
			recordWindow.setParams(recordWindowParams);
			windowManager.addView(recordWindow, recordWindowParams);
		}
	}

	/**
	 * 将录制脚本悬浮窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeRecordScriptWindow(Context context) {
		if (recordWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(recordWindow);
			recordWindow = null;
			recordWindowParams = null;
		}
	}
	/**
	 * 创建运行录制命令脚本悬浮窗
	 * @param context
	 * 		必须为应用程序的Context.
	 */
	public static void createRunRecordScriptWindow(Context context, String scriptName) {
		if (runRecordWindow!=null){
			removeRunRecordScriptWindow(context);
		}
		// Closes the recorder, the counterpart of what createRecordScriptWindow does with this run
		// window.
		removeRecordScriptWindow(context);
		WindowManager windowManager = getWindowManager(context);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		if (runRecordWindow == null) {
			int viewMaxWeight=30;
			runRecordWindow = new FloatingRunRecordScript(context,viewMaxWeight, scriptName);
			if (runRecordWindowParams == null) {
				runRecordWindowParams = new LayoutParams();
				runRecordWindowParams.type = Ones.floatingType;
				runRecordWindowParams.format = PixelFormat.RGBA_8888;
				runRecordWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				runRecordWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				// Same bottom-centred size and place as the recorder bar, so one takes the other's
				// spot; scriptName only goes to the view.
				runRecordWindowParams.width = (int)(viewMaxWeight*myUIParam.pcToPhoneZoom*5);
				runRecordWindowParams.height = (int)(viewMaxWeight*myUIParam.pcToPhoneZoom);
				runRecordWindowParams.x = (screenWidth-runRecordWindowParams.width)/2;
				runRecordWindowParams.y = screenHeight-runRecordWindowParams.height;
			}
			runRecordWindow.setParams(runRecordWindowParams);
			windowManager.addView(runRecordWindow, runRecordWindowParams);
		}
	}
	/**
	 * 将运行录制命令脚本悬浮窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeRunRecordScriptWindow(Context context) {
		if (runRecordWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(runRecordWindow);
			runRecordWindow = null;
			runRecordWindowParams = null;
		}
	}
	/**
	 * 创建录制屏幕悬浮窗。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createCapScreenWindow(Context context) {
		if (capScreenWindow!=null){
			removeCapScreenWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		if (capScreenWindow == null) {
			int viewMaxWeight=30;
			capScreenWindow = new FloatingCapScreen(context,viewMaxWeight);
			if (capScreenWindowParams == null) {
				capScreenWindowParams = new LayoutParams();
				capScreenWindowParams.type = Ones.floatingType;
				capScreenWindowParams.format = PixelFormat.RGBA_8888;
				// FLAG_LAYOUT_IN_SCREEN lets this bar be laid out against the whole screen, a flag
				// the other bottom bars here do not add.
				capScreenWindowParams.flags = LayoutParams.FLAG_LAYOUT_IN_SCREEN | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
				capScreenWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				// Eight heights wide and anchored to the bottom centre like the other bars.
				capScreenWindowParams.width = (int)(viewMaxWeight*myUIParam.pcToPhoneZoom*8);
				capScreenWindowParams.height = (int)(viewMaxWeight*myUIParam.pcToPhoneZoom);
				capScreenWindowParams.x = (screenWidth-capScreenWindowParams.width)/2;
				capScreenWindowParams.y = screenHeight-capScreenWindowParams.height;
			}
			capScreenWindow.setParams(capScreenWindowParams);
			windowManager.addView(capScreenWindow, capScreenWindowParams);
		}
	}
	/**
	 * 将录制屏幕悬浮窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeCapScreenWindow(Context context) {
		if (capScreenWindow!=null) {
			// After hideCapScreenWindow the view is already detached, so removeView is skipped;
			// the instance is dropped either way.
			if (mCapScreenWindowShow) {
				WindowManager windowManager = getWindowManager(context);
				windowManager.removeView(capScreenWindow);
			}
			capScreenWindow = null;
			capScreenWindowParams = null;
			mCapScreenWindowShow=true;
		}
	}
	/**
	 * 隐藏录制屏幕悬浮窗
	 */
	public static void hideCapScreenWindow() {
		// Detaches but keeps the instance and params for showCapScreenWindow; nothing happens when
		// already hidden.
		if (capScreenWindow != null && capScreenWindow.mContext!=null) {
			if (mCapScreenWindowShow){
				mCapScreenWindowShow=false;
				WindowManager windowManager = getWindowManager(capScreenWindow.mContext);
				windowManager.removeView(capScreenWindow);
			}
		}
	}
	/**
	 * 显示录制屏幕悬浮窗
	 */
	public static void showCapScreenWindow() {
		// Re-adds with the kept params; does nothing when already shown or when no instance
		// exists.
		if (capScreenWindow != null && capScreenWindow.mContext!=null) {
			if (!mCapScreenWindowShow) {
				mCapScreenWindowShow = true;
				WindowManager windowManager = getWindowManager(capScreenWindow.mContext);
				windowManager.addView(capScreenWindow, capScreenWindowParams);
			}
		}
	}
	/**
	 * 创建悬浮工具条
	 * @param context
	 * 		必须为应用程序的Context.
	 */
	public static void createFloatingToolbarWindow(Context context) {
		if (floatingToolbarWindow!=null){
			removeFloatingToolbarWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		if (floatingToolbarWindow == null) {
			int viewMaxWeight=24;
			floatingToolbarWindow = new FloatingToolbar(context,viewMaxWeight);
			if (floatingToolbarWindowParams == null) {
				floatingToolbarWindowParams = new LayoutParams();
				floatingToolbarWindowParams.type = Ones.floatingType;
				floatingToolbarWindowParams.format = PixelFormat.RGBA_8888;
				floatingToolbarWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				floatingToolbarWindowParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
				// Width is 1+7 = 8 heights of a 24-unit bar, horizontally centred on the bottom
				// edge.
				floatingToolbarWindowParams.width = (int)(viewMaxWeight*myUIParam.pcToPhoneZoom*(1+7));
				floatingToolbarWindowParams.height = (int)(viewMaxWeight*myUIParam.pcToPhoneZoom);
			}
			windowManager.addView(floatingToolbarWindow, floatingToolbarWindowParams);
		}
	}
	/**
	 * 将悬浮工具条从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeFloatingToolbarWindow(Context context) {
		if (floatingToolbarWindow!=null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(floatingToolbarWindow);
			floatingToolbarWindow = null;
			floatingToolbarWindowParams = null;
		}
	}
	/**创建脚本创建编辑器
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createCreateScriptWindow(Context context) {
		System.out.println("----------createCreateScriptWindow");
		if (createScriptWindow!=null){
			removeCreateScriptWindow(context);
		}
		// The editor replaces the big window rather than hiding it, so the big window's close
		// event runs and its companion windows are torn down.
		if (bigWindow != null){
			removeBigWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		if (createScriptWindow == null) {
			// Any Throwable while building or adding the editor is reported as a missing overlay
			// permission: a toast is shown and the project files below are not written.
			try {
				createScriptWindow = new FloatingCreateScript(context);
				if (createScriptWindowParams == null) {
					createScriptWindowParams = new LayoutParams();
					createScriptWindowParams.type = Ones.floatingType;
					createScriptWindowParams.format = PixelFormat.RGBA_8888;
					createScriptWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
					createScriptWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
					createScriptWindowParams.x = 0;
					// Placed at the left edge and centred vertically at the view's own size.
					createScriptWindowParams.y = (screenHeight - createScriptWindow.viewHeight) / 2;
					createScriptWindowParams.width = createScriptWindow.viewWidth;
					createScriptWindowParams.height = createScriptWindow.viewHeight;
				}
				createScriptWindow.setParams(createScriptWindowParams);
				windowManager.addView(createScriptWindow, createScriptWindowParams);
			} catch (Throwable e){
				Util.toastMsg("需要开启在应用上层显示权限!",-3000);
				return;
			}
		}
		// Resets the project's run settings on each open: both output flag files to "0" and the
		// breakpoint file to empty; createRunMsgTipWindow and createRunVariableWindow later write
		// "1" into their own flag file.
		MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/"+createScriptWindow.mScriptName+"/输出运行提示.pz","0",false);
		MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/"+createScriptWindow.mScriptName+"/输出运行变量.pz","0",false);
		MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/"+createScriptWindow.mScriptName+"/运行断点.pz","",false);
		MyToastMsg.setDraw();
	}

	/**
	 * 将创建编辑器悬浮窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeCreateScriptWindow(Context context) {
		if (createScriptWindow!= null) {
			// A hidden editor is already detached, so removeView runs only while it is shown.
			if (mCreateScriptWindowShow) {
				WindowManager windowManager = getWindowManager(context);
				windowManager.removeView(createScriptWindow);
			}
			createScriptWindow = null;
			createScriptWindowParams = null;
		}
		// Reset even when no editor existed, so the next editor starts in the shown state.
		mCreateScriptWindowShow=true;
	}
	/**
	 * 隐藏创建编辑器悬浮窗
	 */
	public static void hideCreateScriptWindow() {
		// Detaches the editor but keeps the instance and params for showCreateScriptWindow.
		if (createScriptWindow != null && createScriptWindow.mContext!=null) {
			if (mCreateScriptWindowShow){
				mCreateScriptWindowShow=false;
				WindowManager windowManager = getWindowManager(createScriptWindow.mContext);
				windowManager.removeView(createScriptWindow);
			}
		}
	}
	/**
	 * 显示创建编辑器悬浮窗
	 */
	public static void showCreateScriptWindow() {
		// When no editor exists, showing builds one with Ones.context; an editor present but
		// without a context is left as is.
		if (createScriptWindow != null && createScriptWindow.mContext!=null) {
			if (!mCreateScriptWindowShow) {
				mCreateScriptWindowShow = true;
				WindowManager windowManager = getWindowManager(createScriptWindow.mContext);
				windowManager.addView(createScriptWindow, createScriptWindowParams);
				MyToastMsg.setDraw();
			}
		}else if (createScriptWindow==null){
			createCreateScriptWindow(Ones.context);
		}
	}
	/**创建查找插件悬浮窗
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createPluginFindWindow(Context context) {
		if (pluginFindWindow!=null){
			removePluginFindWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		if (pluginFindWindow == null) {
			pluginFindWindow = new FloatingPluginFind(context);
			if (pluginFindWindowParams == null) {
				pluginFindWindowParams = new LayoutParams();
				pluginFindWindowParams.type = Ones.floatingType;
				pluginFindWindowParams.format = PixelFormat.RGBA_8888;
				pluginFindWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				pluginFindWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				// Placed against the right edge and centred vertically, at the view's own size.
				pluginFindWindowParams.x = screenWidth - pluginFindWindow.viewWidth;
				pluginFindWindowParams.y = (screenHeight - pluginFindWindow.viewHeight) / 2;
				pluginFindWindowParams.width = pluginFindWindow.viewWidth;
				pluginFindWindowParams.height = pluginFindWindow.viewHeight;
			}
			pluginFindWindow.setParams(pluginFindWindowParams);
			windowManager.addView(pluginFindWindow, pluginFindWindowParams);
		}
		MyToastMsg.setDraw();
	}

	/**
	 * 将查找插件悬浮窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removePluginFindWindow(Context context) {
		if (pluginFindWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(pluginFindWindow);
			pluginFindWindow = null;
			pluginFindWindowParams = null;
		}

	}
	/**
	 * 创建运行提示悬浮窗
	 * @param context
	 * 		必须为应用程序的Context.
	 */
	public static void createRunMsgTipWindow(Context context) {
		if (runMsgTipWindow!=null){
			removeRunMsgTipWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		if (runMsgTipWindow == null) {
			int viewMaxWeight=30;
			runMsgTipWindow = new FloatingRunMsgTip(context,viewMaxWeight);
			if (runMsgTipWindowParams == null) {
				runMsgTipWindowParams = new LayoutParams();
				runMsgTipWindowParams.type = Ones.floatingType;
				runMsgTipWindowParams.format = PixelFormat.RGBA_8888;
				runMsgTipWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				runMsgTipWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				// Ten heights wide and anchored to the bottom centre.
				runMsgTipWindowParams.width = (int)(viewMaxWeight*myUIParam.pcToPhoneZoom*10);
				runMsgTipWindowParams.height = (int)(viewMaxWeight*myUIParam.pcToPhoneZoom);
				runMsgTipWindowParams.x = (screenWidth-runMsgTipWindowParams.width)/2;
				runMsgTipWindowParams.y = screenHeight-runMsgTipWindowParams.height;
			}
			runMsgTipWindow.setParams(runMsgTipWindowParams);
			windowManager.addView(runMsgTipWindow, runMsgTipWindowParams);
		}
		// With the editor open, its project's run-tip flag file is set to "1" to match the window
		// being on screen; removeRunMsgTipWindow sets it back to "0".
		if (createScriptWindow!=null) {
			MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + createScriptWindow.mScriptName + "/输出运行提示.pz", "1", false);
		}
		MyToastMsg.setDraw();
	}
	/**
	 * 将运行提示悬浮窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeRunMsgTipWindow(Context context) {
		if (runMsgTipWindow!= null) {
			// A hidden tip window is already detached, so removeView is skipped; the instance is
			// dropped and the flag reset either way.
			if (mRunMsgTipWindowShow) {
				WindowManager windowManager = getWindowManager(context);
				windowManager.removeView(runMsgTipWindow);
			}
			runMsgTipWindow = null;
			runMsgTipWindowParams = null;
			mRunMsgTipWindowShow=true;
		}
		// The flag file is written "0" whenever the editor is open, even when no tip window
		// existed.
		if (createScriptWindow!=null) {
			MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + createScriptWindow.mScriptName + "/输出运行提示.pz", "0", false);
		}
	}
	/**
	 * 隐藏运行提示悬浮窗
	 */
	public static void hideRunMsgTipWindow() {
		if (runMsgTipWindow != null && runMsgTipWindow.mContext!=null) {
			if (mRunMsgTipWindowShow){
				mRunMsgTipWindowShow=false;
				WindowManager windowManager = getWindowManager(runMsgTipWindow.mContext);
				windowManager.removeView(runMsgTipWindow);
			}
		}
	}
	/**
	 * 显示运行提示悬浮窗
	 */
	public static void showRunMsgTipWindow(Context context) {
		// Shows a hidden window, or creates one when none exists; a window present but lacking a
		// context is left alone.
		if (runMsgTipWindow != null && runMsgTipWindow.mContext!=null) {
			if (!mRunMsgTipWindowShow) {
				mRunMsgTipWindowShow = true;
				WindowManager windowManager = getWindowManager(runMsgTipWindow.mContext);
				windowManager.addView(runMsgTipWindow, runMsgTipWindowParams);
				MyToastMsg.setDraw();
			}
		}else if (runMsgTipWindow==null){
			createRunMsgTipWindow(context);
		}
	}

	/**
	 * 创建运行变量悬浮窗
	 * @param context
	 * 		必须为应用程序的Context.
	 */
	public static void createRunVariableWindow(Context context) {
		if (runVariableWindow!=null){
			removeRunVariableWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		if (runVariableWindow == null) {
			runVariableWindow = new FloatingRunVariable(context);
			if (runVariableWindowParams == null) {
				runVariableWindowParams = new LayoutParams();
				runVariableWindowParams.type = Ones.floatingType;
				runVariableWindowParams.format = PixelFormat.RGBA_8888;
				runVariableWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				runVariableWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				// Placed against the right edge and centred vertically, like the plugin finder.
				runVariableWindowParams.x = screenWidth - runVariableWindow.viewWidth;
				runVariableWindowParams.y = (screenHeight - runVariableWindow.viewHeight) / 2;
				runVariableWindowParams.width = runVariableWindow.viewWidth;
				runVariableWindowParams.height = runVariableWindow.viewHeight;
			}
			runVariableWindow.setParams(runVariableWindowParams);
			windowManager.addView(runVariableWindow, runVariableWindowParams);
		}
		// Same flag-file handling as the run-tip window, using the variable output file of the
		// editor's project.
		if (createScriptWindow!=null) {
			MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + createScriptWindow.mScriptName + "/输出运行变量.pz", "1", false);
		}
		MyToastMsg.setDraw();
	}
	/**
	 * 将运行变量悬浮窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeRunVariableWindow(Context context) {
		if (runVariableWindow!= null) {
			// A hidden variable window is already detached, so removeView runs only while it is
			// shown.
			if (mRunVariableWindowShow) {
				WindowManager windowManager = getWindowManager(context);
				windowManager.removeView(runVariableWindow);
			}
			runVariableWindow = null;
			runVariableWindowParams = null;
			mRunVariableWindowShow=true;
		}
		// The variable flag file goes back to "0" whenever the editor is open, even when no window
		// existed.
		if (createScriptWindow!=null) {
			MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + createScriptWindow.mScriptName + "/输出运行变量.pz", "0", false);
		}
	}
	/**
	 * 隐藏运行变量悬浮窗
	 */
	public static void hideRunVariableWindow() {
		if (runVariableWindow != null && runVariableWindow.mContext!=null) {
			if (mRunVariableWindowShow){
				mRunVariableWindowShow=false;
				WindowManager windowManager = getWindowManager(runVariableWindow.mContext);
				windowManager.removeView(runVariableWindow);
			}
		}
	}
	/**
	 * 显示运行变量悬浮窗
	 */
	public static void showRunVariableWindow(Context context) {
		// Shows a hidden window, or creates one when none exists.
		if (runVariableWindow != null && runVariableWindow.mContext!=null) {
			if (!mRunVariableWindowShow) {
				mRunVariableWindowShow = true;
				WindowManager windowManager = getWindowManager(runVariableWindow.mContext);
				windowManager.addView(runVariableWindow, runVariableWindowParams);
				MyToastMsg.setDraw();
			}
		}else if (runVariableWindow==null){
			createRunVariableWindow(context);
		}
	}
	/**创建运行断点悬浮窗
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createRunBreakWindow(Context context) {
		if (runBreakWindow!=null){
			removeRunBreakWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		if (runBreakWindow == null) {
			runBreakWindow = new FloatingRunBreak(context);
			if (runBreakWindowParams == null) {
				runBreakWindowParams = new LayoutParams();
				runBreakWindowParams.type = Ones.floatingType;
				runBreakWindowParams.format = PixelFormat.RGBA_8888;
				runBreakWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				runBreakWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				// Right edge, centred vertically; this window has no show flag, so it is only ever
				// created or removed.
				runBreakWindowParams.x = screenWidth - runBreakWindow.viewWidth;
				runBreakWindowParams.y = (screenHeight - runBreakWindow.viewHeight) / 2;
				runBreakWindowParams.width = runBreakWindow.viewWidth;
				runBreakWindowParams.height = runBreakWindow.viewHeight;
			}
			runBreakWindow.setParams(runBreakWindowParams);
			windowManager.addView(runBreakWindow, runBreakWindowParams);
		}
		MyToastMsg.setDraw();
	}

	/**
	 * 将运行断点悬浮窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeRunBreakWindow(Context context) {
		if (runBreakWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(runBreakWindow);
			runBreakWindow = null;
			runBreakWindowParams = null;
		}

	}

	/**创建图找工具窗
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createImageCapWindow(Context context, boolean action) {
		if (imageCapWindow!=null){
			removeImageCapWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		// Starts from the device's landscape size, the long side as width, regardless of the
		// current orientation.
		int screenWidth=Ones.devHeight;
		int screenHeight=Ones.devWidth;
		if (Ones.devWidth>Ones.devHeight){
			screenWidth=Ones.devWidth;
			screenHeight=Ones.devHeight;
		}
		//重新获取系统状态栏大小
		if (smallWindow!=null) {
			Rect r=smallWindow.getFullShowScreen();
			if (r!=null) {
				screenWidth -= r.left;
				screenHeight -= r.top;
				System.out.println("-------x:"+r.left+",y:"+r.top+",w:"+screenWidth+"h:"+screenHeight);
			}
		}
		if (imageCapWindow == null) {
			int viewWidth=screenWidth;
			int viewHeight=screenHeight;
			imageCapWindow = new FloatingImageCap(context,viewWidth,viewHeight,action);
			if (imageCapWindowParams == null) {
				imageCapWindowParams = new LayoutParams();
				imageCapWindowParams.type = Ones.floatingType;
				imageCapWindowParams.format = PixelFormat.RGBA_8888;
				imageCapWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				imageCapWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				imageCapWindowParams.x = 0;
				imageCapWindowParams.y = 0;
				imageCapWindowParams.width = viewWidth;
				imageCapWindowParams.height = viewHeight;
			}
			windowManager.addView(imageCapWindow, imageCapWindowParams);
		}
		MyToastMsg.setDraw();
	}

	/**
	 * 将图找工具窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeImageCapWindow(Context context) {
		if (imageCapWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(imageCapWindow);
			imageCapWindow = null;
			imageCapWindowParams = null;
		}

	}

	/**创建图片放置窗体
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createZoomImageWindow(Context context) {
		if (zoomImageWindow!=null){
			removeZoomImageWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		// Uses the current display size, so it follows the orientation at creation time, unlike
		// the image-capture window.
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		if (zoomImageWindow == null) {
			int viewWidth=screenWidth;
			int viewHeight=screenHeight;
			zoomImageWindow = new FloatingZoomImage(context,viewWidth,viewHeight);
			if (zoomImageWindowParams == null) {
				zoomImageWindowParams = new LayoutParams();
				zoomImageWindowParams.type = Ones.floatingType;
				zoomImageWindowParams.format = PixelFormat.RGBA_8888;
				zoomImageWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				zoomImageWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				zoomImageWindowParams.x = 0;
				zoomImageWindowParams.y = 0;
				zoomImageWindowParams.width = viewWidth;
				zoomImageWindowParams.height = viewHeight;
			}
			windowManager.addView(zoomImageWindow, zoomImageWindowParams);
		}
		MyToastMsg.setDraw();
	}

	/**
	 * 将图片放置窗体从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeZoomImageWindow(Context context) {
		if (zoomImageWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(zoomImageWindow);
			zoomImageWindow = null;
			zoomImageWindowParams = null;
		}

	}

	/**创建绿色工具窗
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createImageLvSeWindow(Context context, int flag, boolean Async) {
		if (imageLvSeWindow!=null){
			removeImageLvSeWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		if (imageLvSeWindow == null) {
			int viewWidth=screenWidth;
			int viewHeight=screenHeight;
			// flag and Async go straight to the view; the window covers the whole current display
			// from the origin.
			imageLvSeWindow = new FloatingImageLvSe(context,viewWidth,viewHeight, flag, Async);
			if (imageLvSeWindowParams == null) {
				imageLvSeWindowParams = new LayoutParams();
				imageLvSeWindowParams.type = Ones.floatingType;
				imageLvSeWindowParams.format = PixelFormat.RGBA_8888;
				imageLvSeWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				imageLvSeWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				imageLvSeWindowParams.x = 0;
				imageLvSeWindowParams.y = 0;
				imageLvSeWindowParams.width = viewWidth;
				imageLvSeWindowParams.height = viewHeight;
			}
			windowManager.addView(imageLvSeWindow, imageLvSeWindowParams);
		}
		MyToastMsg.setDraw();
	}

	/**
	 * 将绿色悬浮窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeImageLvSeWindow(Context context) {
		if (imageLvSeWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(imageLvSeWindow);
			imageLvSeWindow = null;
			imageLvSeWindowParams = null;
		}

	}
	/**
	 * 创建浮窗吐司设置窗口
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createToastSettingWindow(Context context) {
		if (toastSettingWindow!=null){
			removeToastSettingWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		if (toastSettingWindow == null) {
			toastSettingWindow = new FloatingToastSetting(context);
			if (toastSettingWindowParams == null) {
				toastSettingWindowParams = new LayoutParams();
				toastSettingWindowParams.type = Ones.floatingType;
				toastSettingWindowParams.format = PixelFormat.RGBA_8888;
				toastSettingWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				toastSettingWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				// A 150x30-unit bar raised 30 units above the bottom at 70% opacity. Example:
				// pcToPhoneZoom 2 on 1080x2340 gives 300x60 at x=390, y=2340-60-60=2220.
				toastSettingWindowParams.width = (int)(150*myUIParam.pcToPhoneZoom);
				toastSettingWindowParams.height = (int)(30*myUIParam.pcToPhoneZoom);
				toastSettingWindowParams.x = (screenWidth-toastSettingWindowParams.width)/2;
				toastSettingWindowParams.y = screenHeight-toastSettingWindowParams.height-(int)(30*myUIParam.pcToPhoneZoom);
				toastSettingWindowParams.alpha=0.7f;
			}
			toastSettingWindow.setParams(toastSettingWindowParams);
			windowManager.addView(toastSettingWindow, toastSettingWindowParams);
			// init runs only after addView, once the view is attached.
			toastSettingWindow.init();
		}
		MyToastMsg.setDraw();
	}

	/**
	 * 将浮窗吐司设置窗口从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeToastSettingWindow(Context context) {
		if (toastSettingWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(toastSettingWindow);
			toastSettingWindow = null;
			toastSettingWindowParams = null;
		}

	}
	/**创建微开发工具悬浮窗
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createMicroDevelopWindow(Context context) {
		if (microDevelopWindow!=null){
			removeMicroDevelopWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		if (microDevelopWindow == null) {
			int viewMaxWeight=24;
			microDevelopWindow = new FloatingMicroDevelop(context,viewMaxWeight);
			if (microDevelopWindowParams == null) {
				microDevelopWindowParams = new LayoutParams();
				microDevelopWindowParams.type = Ones.floatingType;
				microDevelopWindowParams.format = PixelFormat.RGBA_8888;
				microDevelopWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				microDevelopWindowParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
				// Ten heights of a 24-unit bar, horizontally centred on the bottom edge.
				microDevelopWindowParams.width = (int)(viewMaxWeight*myUIParam.pcToPhoneZoom*10);
				microDevelopWindowParams.height = (int)(viewMaxWeight*myUIParam.pcToPhoneZoom);
			}
			windowManager.addView(microDevelopWindow, microDevelopWindowParams);
		}
	}

	/**
	 * 将微开发悬浮工具条从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeMicroDevelopWindow(Context context) {
		if (microDevelopWindow!=null) {
			// hideBigWindow detaches this toolbar together with the big window, so removeView runs
			// only while the big window is shown; callers must call this before resetting
			// mBigWindowShow.
			if (mBigWindowShow) {
				WindowManager windowManager = getWindowManager(context);
				windowManager.removeView(microDevelopWindow);
			}
			microDevelopWindow = null;
			microDevelopWindowParams = null;
		}
	}
	/**创建添加方式窗口
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createImageAddWindow(Context context) {
		if (imageAddWindow!=null){
			removeImageAddWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		if (imageAddWindow == null) {
			// Covers the whole current display from the origin.
			int viewWidth=screenWidth;
			int viewHeight=screenHeight;
			imageAddWindow = new FloatingImageAdd(context,viewWidth,viewHeight);
			if (imageAddWindowParams == null) {
				imageAddWindowParams = new LayoutParams();
				imageAddWindowParams.type = Ones.floatingType;
				imageAddWindowParams.format = PixelFormat.RGBA_8888;
				imageAddWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				imageAddWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				imageAddWindowParams.x = 0;
				imageAddWindowParams.y = 0;
				imageAddWindowParams.width = viewWidth;
				imageAddWindowParams.height = viewHeight;
			}
			windowManager.addView(imageAddWindow, imageAddWindowParams);
		}
		MyToastMsg.setDraw();
	}

	/**
	 * 将添加方式窗口从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeImageAddWindow(Context context) {
		if (imageAddWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(imageAddWindow);
			imageAddWindow = null;
			imageAddWindowParams = null;
		}

	}
	/**创建帮助窗口，竖屏时改为打开帮助页面
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createHelpMainWindow(Context context, int helpId) {
		// getScrreenCross is true for landscape or square displays; in portrait the help opens as
		// HelpActivity instead, with the id handed over through a static field.
		if (!getScrreenCross(context)){
			HelpActivity.mHelpId=helpId;
			Intent intent = new Intent(Ones.context, HelpActivity.class);
			// NEW_TASK is needed to start an activity from a context that is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Ones.context.startActivity(intent);
			return;
		}
		if (helpMainWindow!=null){
			removeHelpMainWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		if (helpMainWindow == null) {
			int viewWidth=screenWidth;
			int viewHeight=screenHeight;
			helpMainWindow = new FloatingHelpMain(context,viewWidth,viewHeight,helpId);
			if (helpMainWindowParams == null) {
				helpMainWindowParams = new LayoutParams();
				helpMainWindowParams.type = Ones.floatingType;
				helpMainWindowParams.format = PixelFormat.RGBA_8888;
				helpMainWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				helpMainWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				helpMainWindowParams.x = 0;
				helpMainWindowParams.y = 0;
				helpMainWindowParams.width = viewWidth;
				helpMainWindowParams.height = viewHeight;
			}
			windowManager.addView(helpMainWindow, helpMainWindowParams);
		}
		MyToastMsg.setDraw();
	}

	/**
	 * 将帮助窗口从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeHelpMainWindow(Context context) {
		if (helpMainWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(helpMainWindow);
			helpMainWindow = null;
			helpMainWindowParams = null;
			// The help activity is closed only when an overlay was removed here.
			if (HelpActivity.mThis!=null) {
				HelpActivity.mThis.finish();
				HelpActivity.mThis=null;
			}
		}

	}
	/**
	 * 创建远程控制服务器悬浮窗
	 * @param context
	 * 		必须为应用程序的Context.
	 */
	public static void createRemoteServerWindow(Context context) {
		if (remoteServerWindow!=null){
			removeRemoteServerWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		if (remoteServerWindow == null) {
			int viewMaxWeight=30;
			remoteServerWindow = new FloatingRemoteServer(context,viewMaxWeight);
			if (remoteServerWindowParams == null) {
				remoteServerWindowParams = new LayoutParams();
				remoteServerWindowParams.type = Ones.floatingType;
				remoteServerWindowParams.format = PixelFormat.RGBA_8888;
				remoteServerWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				remoteServerWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				// Eight heights wide and anchored to the bottom centre.
				remoteServerWindowParams.width = (int)(viewMaxWeight*myUIParam.pcToPhoneZoom*8);
				remoteServerWindowParams.height = (int)(viewMaxWeight*myUIParam.pcToPhoneZoom);
				remoteServerWindowParams.x = (screenWidth-remoteServerWindowParams.width)/2;
				remoteServerWindowParams.y = screenHeight-remoteServerWindowParams.height;
			}
			remoteServerWindow.setParams(remoteServerWindowParams);
			windowManager.addView(remoteServerWindow, remoteServerWindowParams);
		}
	}
	/**
	 * 将远程控制服务器悬浮窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeRemoteServerWindow(Context context) {
		if (remoteServerWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(remoteServerWindow);
			remoteServerWindow = null;
			remoteServerWindowParams = null;
		}
	}
	/**创建按钮向导注释悬浮窗
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createGuideWindow(Context context, int flag, Rect r) {
		if (guideWindow!=null){
			removeGuideWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		// Works in the device's landscape size, the long side as width.
		int screenWidth=Ones.devHeight;
		int screenHeight=Ones.devWidth;
		if (Ones.devWidth>Ones.devHeight){
			screenWidth=Ones.devWidth;
			screenHeight=Ones.devHeight;
		}
		int left;
		int top;
		int view_left;
		int view_top;
		// flag 2 with a rectangle highlights that rectangle; any other call highlights the big
		// window, so bigWindowParams must exist then.
		if (flag == 2 && r!=null){
			left=r.left;
			top=r.top;
			view_left=r.width();
			view_top=r.height();
		}else {
			left=bigWindowParams.x;
			top=bigWindowParams.y;
			view_left=bigWindowParams.width;
			view_top=bigWindowParams.height;
		}
		// The highlighted area is also published in highlight's static fields.
		highlight.mx=left;
		highlight.my=top;
		highlight.mw=view_left;
		highlight.mh=view_top;
		// Bands 0 to 3 cover the screen outside the target: above, below, left and right. Example:
		// target at 410,54 of 1521x972 on 2340x1080 gives 0,0-2340,54; 0,1026-2340,1080;
		// 0,54-410,1026; 1931,54-2340,1026.
		Rect[] rect=new Rect[5];
		for (int i=0; i<rect.length; i++){
			rect[i]=new Rect();
		}
		rect[0].left=0;
		rect[0].top=0;
		rect[0].right=screenWidth;
		rect[0].bottom=top;

		rect[1].left=0;
		rect[1].top=top+view_top;
		rect[1].right=screenWidth;
		rect[1].bottom=screenHeight;

		rect[2].left=0;
		rect[2].top=top;
		rect[2].right=left;
		rect[2].bottom=top+view_top;

		rect[3].left=left+view_left;
		rect[3].top=top;
		rect[3].right=screenWidth;
		rect[3].bottom=top+view_top;

		// Band 4 is a tip bar 14 units wide and 1 unit high, a unit being 24 scaled by
		// pcToPhoneZoom; with zoom 2 that is 672x48 at the origin.
		int tipBarh=(int)(24*myUIParam.pcToPhoneZoom);
		rect[4].left=0;
		rect[4].top=0;
		rect[4].right=tipBarh*(7+7);
		rect[4].bottom=tipBarh;
		if (guideWindow == null) {
			guideWindow=new FloatingGuide[5];
			guideWindowParams = new LayoutParams[5];
			// The shared guide index restarts at 0 for each new guide.
			FloatingGuide.mGuideIndex = 0;
			for (int i=0; i<guideWindow.length; i++) {
				guideWindowParams[i] = new LayoutParams();
				guideWindow[i] = new FloatingGuide(context, screenWidth, screenHeight, i, 24, flag);
				guideWindowParams[i].type = Ones.floatingType;
				// Only the four bands are half transparent; the tip bar keeps the default alpha.
				if (i<4) {
					guideWindowParams[i].alpha = 0.5f;
				}
				guideWindowParams[i].format = PixelFormat.RGBA_8888;
				guideWindowParams[i].flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				guideWindowParams[i].gravity = Gravity.LEFT | Gravity.TOP;
				guideWindowParams[i].x = rect[i].left;
				guideWindowParams[i].y = rect[i].top;
				guideWindowParams[i].width = rect[i].width();
				guideWindowParams[i].height = rect[i].height();
				windowManager.addView(guideWindow[i], guideWindowParams[i]);
			}
		}
		MyToastMsg.setDraw();
	}

	/**
	 * 将按钮向导注释悬浮窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeGuideWindow(Context context) {
		if (guideWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			for (int i=0; i<guideWindow.length; i++) {
				windowManager.removeView(guideWindow[i]);
			}
			guideWindow = null;
			guideWindowParams = null;
		}
		// Any tip windows are removed too, passing -1 to take them all.
		if (guideTipWindow!= null) {
			removeGuideTipWindow(context,-1);
		}
	}
	/**创建大悬浮窗四周的外部悬浮窗
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createFloatingOutsideWindow(Context context, int flag) {
		if (floatingOutsideWindow!=null){
			removeFloatingOutsideWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		// Reads bigWindowParams without a check, so the big window's params must be built first;
		// the highlight statics are set to the big window's rectangle.
		int left=bigWindowParams.x;
		int top=bigWindowParams.y;
		int view_left=bigWindowParams.width;
		int view_top=bigWindowParams.height;
		highlight.mx=left;
		highlight.my=top;
		highlight.mw=view_left;
		highlight.mh=view_top;
		Rect[] rect=new Rect[4];
		for (int i=0; i<rect.length; i++){
			rect[i]=new Rect();
		}
		rect[0].left=0;
		rect[0].top=0;
		rect[0].right=screenWidth;
		rect[0].bottom=top;

		rect[1].left=0;
		// The bottom band starts a status-bar height below the big window and is clamped to start
		// no lower than one pixel above the display bottom, keeping its height at least 1.
		rect[1].top=top+view_top+FloatingView.statusBarHeight;
		if (rect[1].top>=screenHeight)rect[1].top=screenHeight-1;
		rect[1].right=screenWidth;
		rect[1].bottom=screenHeight;

		rect[2].left=0;
		rect[2].top=top;
		rect[2].right=left;
		rect[2].bottom=top+view_top;

		rect[3].left=left+view_left;
		rect[3].top=top;
		rect[3].right=screenWidth;
		rect[3].bottom=top+view_top;
		if (floatingOutsideWindow == null) {
			floatingOutsideWindow=new FloatingGuide[5];
			floatingOutsideWindowParams = new LayoutParams[5];
			FloatingGuide.mGuideIndex = 0;
			for (int i=0; i<rect.length; i++) {
				floatingOutsideWindowParams[i] = new LayoutParams();
				floatingOutsideWindow[i] = new FloatingGuide(context, screenWidth, screenHeight, i, 24, flag);
				floatingOutsideWindowParams[i].type = Ones.floatingType;
				// All four bands use 60% opacity.
				floatingOutsideWindowParams[i].alpha = 0.6f;
				floatingOutsideWindowParams[i].format = PixelFormat.RGBA_8888;
				floatingOutsideWindowParams[i].flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				floatingOutsideWindowParams[i].gravity = Gravity.LEFT | Gravity.TOP;
				floatingOutsideWindowParams[i].x = rect[i].left;
				floatingOutsideWindowParams[i].y = rect[i].top;
				floatingOutsideWindowParams[i].width = rect[i].width();
				floatingOutsideWindowParams[i].height = rect[i].height();
				// Each add is tried on its own: a failure shows a toast asking to allow overlays
				// and the loop carries on with the next band.
				try {
					windowManager.addView(floatingOutsideWindow[i], floatingOutsideWindowParams[i]);
				} catch (Throwable E){
					Toast.makeText(context,"创建悬浮窗失败，请打开悬浮窗!",Toast.LENGTH_LONG).show();
				}
			}
		}
		MyToastMsg.setDraw();
	}

	/**
	 * 将大悬浮窗四周的外部悬浮窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeFloatingOutsideWindow(Context context) {
		// Removes bands 0 to 3; if any removeView throws, the rest are skipped and both fields
		// keep their old values.
		try {
			if (floatingOutsideWindow != null) {
				WindowManager windowManager = getWindowManager(context);
				for (int i = 0; i < 4; i++) {
					windowManager.removeView(floatingOutsideWindow[i]);
				}
				floatingOutsideWindow = null;
				floatingOutsideWindowParams = null;
			}
		}catch(Throwable e){}
	}

	/**创建按钮向导提示窗
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createGuideTipWindow(Context context, int x, int y, int width, int height, int flag, String msg, String title, int style, int guideType) {
		// Unlike the other creators, nothing is removed first: each call adds one more tip, and
		// its index in guideTipWindow is its id for removal.
		WindowManager windowManager = getWindowManager(context);
		if (guideTipWindow==null){
			guideTipWindow=new ArrayList<FloatingGuideTip>();
			guideTipWindowParams=new ArrayList<LayoutParams>();

		}
		FloatingGuideTip guideTipWindow1 = new FloatingGuideTip(context, x, y, width, height, flag, msg, title, style, guideType);
		LayoutParams par = new LayoutParams();
		par.type = Ones.floatingType;
		par.format = PixelFormat.RGBA_8888;
		par.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
		par.gravity = Gravity.LEFT | Gravity.TOP;
		par.x = x;
		par.y = y;
		par.width = width;
		par.height = height;
		guideTipWindow1.setParams(par);
		// The view is added before it is stored, so a failing addView leaves both lists unchanged.
		windowManager.addView(guideTipWindow1, par);
		guideTipWindow.add(guideTipWindow1);
		guideTipWindowParams.add(par);
	}

	/**
	 * 将按钮向导提示窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeGuideTipWindow(Context context, int id) {
		if (guideTipWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			// A valid index removes just that tip, and later tips move down one through
			// ArrayList.remove(int); e.g. with three tips, removing 1 makes the old tip 2 become
			// 1. Any other id, -1 included, removes them all.
			if (id < guideTipWindow.size() && id >= 0){
					windowManager.removeView(guideTipWindow.get(id));
					guideTipWindow.remove(id);
					guideTipWindowParams.remove(id);
					// Once empty the lists become null, the same state as before the first tip.
					if (guideTipWindow.isEmpty()) {
						guideTipWindow = null;
						guideTipWindowParams = null;
					}
			}else{
				for (int i = 0; i < guideTipWindow.size(); i++) {
					windowManager.removeView(guideTipWindow.get(i));
				}
				guideTipWindow = null;
				guideTipWindowParams = null;
			}
		}
	}

	/**创建按钮制作提示窗
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createGuideMakingWindow(Context context, int flag, Rect r) {
		if (guideMakingWindow!=null){
			removeGuideMakingWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenWidth=Ones.devHeight;
		int screenHeight=Ones.devWidth;
		if (Ones.devWidth>Ones.devHeight){
			screenWidth=Ones.devWidth;
			screenHeight=Ones.devHeight;
		}
		int left=0;
		int top=0;
		int view_left=0;
		int view_top=0;
		// flag 2 with a rectangle targets that rectangle, otherwise the editor's params; with
		// neither every value stays 0, so band 0 has no height and band 1 covers the whole screen.
		if (flag == 2 && r!=null){
			left=r.left;
			top=r.top;
			view_left=r.width();
			view_top=r.height();
		}else {
			if (createScriptWindowParams!=null) {
				left = createScriptWindowParams.x;
				top = createScriptWindowParams.y;
				view_left = createScriptWindowParams.width;
				view_top = createScriptWindowParams.height;
			}
		}
		// The target is published through highlightMaking's static fields.
		highlightMaking.mx=left;
		highlightMaking.my=top;
		highlightMaking.mw=view_left;
		highlightMaking.mh=view_top;
		Rect[] rect=new Rect[5];
		for (int i=0; i<rect.length; i++){
			rect[i]=new Rect();
		}
		rect[0].left=0;
		rect[0].top=0;
		rect[0].right=screenWidth;
		rect[0].bottom=top;

		rect[1].left=0;
		rect[1].top=top+view_top;
		rect[1].right=screenWidth;
		rect[1].bottom=screenHeight;

		rect[2].left=0;
		rect[2].top=top;
		rect[2].right=left;
		rect[2].bottom=top+view_top;

		rect[3].left=left+view_left;
		rect[3].top=top;
		rect[3].right=screenWidth;
		rect[3].bottom=top+view_top;

		int tipBarh=(int)(24*myUIParam.pcToPhoneZoom);
		rect[4].left=0;
		rect[4].top=0;
		rect[4].right=tipBarh*(7+7);
		rect[4].bottom=tipBarh;
		if (guideMakingWindow == null) {
			guideMakingWindow=new FloatingGuideMaking[rect.length];
			guideMakingWindowParams = new LayoutParams[rect.length];
			// The reset is on FloatingGuide's index, the same counter createGuideWindow resets.
			FloatingGuide.mGuideIndex = 0;
			for (int i=0; i<rect.length; i++) {
				guideMakingWindowParams[i] = new LayoutParams();
				guideMakingWindow[i] = new FloatingGuideMaking(context, screenWidth, screenHeight, i, 24, flag);
				guideMakingWindowParams[i].type = Ones.floatingType;
				if (i<4)guideMakingWindowParams[i].alpha = 0.5f;
				guideMakingWindowParams[i].format = PixelFormat.RGBA_8888;
				guideMakingWindowParams[i].flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				guideMakingWindowParams[i].gravity = Gravity.LEFT | Gravity.TOP;
				guideMakingWindowParams[i].x = rect[i].left;
				guideMakingWindowParams[i].y = rect[i].top;
				guideMakingWindowParams[i].width = rect[i].width();
				guideMakingWindowParams[i].height = rect[i].height();
				windowManager.addView(guideMakingWindow[i], guideMakingWindowParams[i]);
			}
		}
		MyToastMsg.setDraw();
	}

	/**
	 * 将按钮制作提示悬浮窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeGuideMakingWindow(Context context) {
		if (guideMakingWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			for (int i=0; i<guideMakingWindow.length; i++) {
				// Each slot is checked for null before its view is removed.
				if (guideMakingWindow[i]!=null) {
					windowManager.removeView(guideMakingWindow[i]);
				}
			}
			guideMakingWindow = null;
			guideMakingWindowParams = null;
		}
		// All making tips and the help window are removed along with the bands.
		if (guideTipMakingWindow!= null) {
			removeGuideTipMakingWindow(context,-1);
		}
		if (helpMainWindow!=null){
			removeHelpMainWindow(context);
		}
	}

	/**创建按钮制作提示窗
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createGuideTipMakingWindow(Context context, int x, int y, int width, int height, int flag, String msg, String title, int style, int guideType) {
		// Appends one more tip each call, as createGuideTipWindow does.
		WindowManager windowManager = getWindowManager(context);
		if (guideTipMakingWindow==null){
			guideTipMakingWindow=new ArrayList<FloatingGuideTipMaking>();
			guideTipMakingWindowParams=new ArrayList<LayoutParams>();

		}
		FloatingGuideTipMaking guideTipMakingWindow1 = new FloatingGuideTipMaking(context, x, y, width, height, flag, msg, title, style, guideType);
		LayoutParams par = new LayoutParams();
		par.type = Ones.floatingType;
		par.format = PixelFormat.RGBA_8888;
		par.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
		par.gravity = Gravity.LEFT | Gravity.TOP;
		par.x = x;
		par.y = y;
		par.width = width;
		par.height = height;
		guideTipMakingWindow1.setParams(par);
		windowManager.addView(guideTipMakingWindow1, par);
		guideTipMakingWindow.add(guideTipMakingWindow1);
		guideTipMakingWindowParams.add(par);
	}

	/**
	 * 将按钮制作提示提示窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeGuideTipMakingWindow(Context context, int id) {
		if (guideTipMakingWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			// Same index rules as removeGuideTipWindow: one tip for a valid index, all of them
			// otherwise.
			if (id < guideTipMakingWindow.size() && id >= 0){
				windowManager.removeView(guideTipMakingWindow.get(id));
				guideTipMakingWindow.remove(id);
				guideTipMakingWindowParams.remove(id);
				if (guideTipMakingWindow.isEmpty()) {
					guideTipMakingWindow = null;
					guideTipMakingWindowParams = null;
				}
			}else{
				for (int i = 0; i < guideTipMakingWindow.size(); i++) {
					windowManager.removeView(guideTipMakingWindow.get(i));
				}
				guideTipMakingWindow = null;
				guideTipMakingWindowParams = null;
			}
		}
	}

	/**创建支付窗口
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createPayWindow(Context context) {
		if (payWindow!=null){
			removePayWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		// In landscape the size comes from the device's long and short sides; in portrait the
		// display size is kept.
		if (screenWidth>screenHeight){
			screenWidth=Ones.devHeight;
			screenHeight=Ones.devWidth;
			if (Ones.devWidth>Ones.devHeight){
				screenWidth=Ones.devWidth;
				screenHeight=Ones.devHeight;
			}
		}
		if (payWindow == null) {
			payWindow = new FloatingPay(context);
			if (payWindowParams == null) {
				payWindowParams = new LayoutParams();
				payWindowParams.type = Ones.floatingType;
				payWindowParams.format = PixelFormat.RGBA_8888;
				// No flags are set, so the pay window keeps the LayoutParams defaults and can take
				// focus, unlike most overlays here.
				payWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				// Height is fixed at 320dp; width is 65% of a landscape screen or the scaled panel
				// width plus 10dp in portrait. Example: density 3 on 2340x1080 gives 1521x960
				// centred at x=410, y=60.
				if (screenWidth > screenHeight) {
					payWindowParams.width = screenWidth*65/100;
					payWindowParams.height = Util.dp2px(context, 320);
				}else {
					payWindowParams.width=(int)((confingInterface2.mWin.width+2)* myUIParam.pcToPhoneZoom)+Util.dp2px(context,10);
					payWindowParams.height = Util.dp2px(context, 320);
				}
				payWindowParams.x=screenWidth/2-payWindowParams.width/2;
				payWindowParams.y=screenHeight/2-payWindowParams.height/2;
			}
			windowManager.addView(payWindow, payWindowParams);
			MyToastMsg.setDraw();
		}
	}

	/**
	 * 将支付窗口从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removePayWindow(Context context) {
		if (payWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(payWindow);
			payWindow = null;
			payWindowParams = null;
		}
	}

	/**刷新支付窗口尺寸大小
	 *
	 */
	public static void drawPayWindow(Context context){
		// Re-sizes against the live display with the same rules as createPayWindow; an emulator
		// gets an in-place update, other devices a remove and re-add.
		if (payWindow != null){
			int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
			int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
			if (screenWidth>screenHeight) {
				payWindowParams.width = screenWidth*65/100;
				payWindowParams.height = Util.dp2px(context, 320);
			}else {
				payWindowParams.width=(int)((confingInterface2.mWin.width+2)* myUIParam.pcToPhoneZoom)+Util.dp2px(context,10);
				payWindowParams.height = Util.dp2px(context, 320);
			}
			payWindowParams.x=screenWidth/2-payWindowParams.width/2;
			payWindowParams.y=screenHeight/2-payWindowParams.height/2;
			if (Ones.emulator) {
				mWindowManager.updateViewLayout(payWindow, payWindowParams);
			}else {
				mWindowManager.removeView(payWindow);
				mWindowManager.addView(payWindow, payWindowParams);
			}
		}
	}
	/**创建图片比对窗口
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createImageBiDuiWindow(Context context) {
		if (imageBiDuiWindow!=null){
			removeImageBiDuiWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		if (imageBiDuiWindow == null) {
			int viewWidth=screenWidth;
			int viewHeight=screenHeight;
			imageBiDuiWindow = new FloatingImageBiDui(context,viewWidth,viewHeight);
			if (imageBiDuiWindowParams == null) {
				imageBiDuiWindowParams = new LayoutParams();
				imageBiDuiWindowParams.type = Ones.floatingType;
				imageBiDuiWindowParams.format = PixelFormat.RGBA_8888;
				imageBiDuiWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				imageBiDuiWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				imageBiDuiWindowParams.x = 0;
				imageBiDuiWindowParams.y = 0;
				imageBiDuiWindowParams.width = viewWidth;
				imageBiDuiWindowParams.height = viewHeight;
			}
			windowManager.addView(imageBiDuiWindow, imageBiDuiWindowParams);
		}
		MyToastMsg.setDraw();
	}

	/**
	 * 将图片比对窗口从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeImageBiDuiWindow(Context context) {
		if (imageBiDuiWindow!= null) {
			// A hidden compare window is already detached, so removeView runs only while it is
			// shown.
			if (mImageBiDuiWindowShow) {
				WindowManager windowManager = getWindowManager(context);
				windowManager.removeView(imageBiDuiWindow);
			}
			imageBiDuiWindow = null;
			imageBiDuiWindowParams = null;
			mImageBiDuiWindowShow=true;
			// A recorded backing activity is finished and forgotten, and the app's task is moved
			// to the back when Util.isBackground reports it is not in the background.
			if (FloatingImageBiDui.mBackActivity!=null) {
				FloatingImageBiDui.mBackActivity.finish();
				FloatingImageBiDui.mBackActivity=null;
				if (!Util.isBackground(Ones.context)) {
					Ones.activity.moveTaskToBack(true);
				}
			}
		}

	}
	/**
	 * 隐藏图片比对窗口
	 */
	public static void hideImageBiDuiWindow() {
		// Hiding detaches the view and finishes the backing activity but keeps its reference, and
		// marks it not shown for showImageBiDuiWindow.
		if (imageBiDuiWindow!=null && imageBiDuiWindow.mContext!=null && mImageBiDuiWindowShow) {
			WindowManager windowManager = getWindowManager(imageBiDuiWindow.mContext);
			windowManager.removeView(imageBiDuiWindow);
			mImageBiDuiWindowShow=false;
			if (FloatingImageBiDui.mBackActivity!=null) {
				FloatingImageBiDui.mBackActivity.finish();
				if (!Util.isBackground(Ones.context)) {
					Ones.activity.moveTaskToBack(true);
				}
				FloatingImageBiDui.mBackActivityShow=false;
			}
		}
	}
	/**
	 * 显示图片比对窗口
	 */
	public static void showImageBiDuiWindow(){
		// If the backing activity is not showing, this call only starts cap_screen_activity with
		// lvseActivity 12 and returns; the overlay is added back only by a call made while
		// mBackActivityShow is true.
		if (!mImageBiDuiWindowShow && imageBiDuiWindow!=null) {
			if (!FloatingImageBiDui.mBackActivityShow) {
				cap_screen_activity.lvseActivity = 12;
				Intent intent = new Intent(Ones.context, cap_screen_activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				imageBiDuiWindow.mContext.startActivity(intent);
			}else {
				WindowManager windowManager = getWindowManager(imageBiDuiWindow.mContext);
				windowManager.addView(imageBiDuiWindow, imageBiDuiWindowParams);
				mImageBiDuiWindowShow = true;
				MyToastMsg.setDraw();
			}
		}
	}
	/**创建图片去色工具窗
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createImageQuSeWindow(Context context, boolean action) {
		if (imageQuSeWindow!=null){
			removeImageQuSeWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		// Works in the device's landscape size, the long side as width.
		int screenWidth=Ones.devHeight;
		int screenHeight=Ones.devWidth;
		if (Ones.devWidth>Ones.devHeight){
			screenWidth=Ones.devWidth;
			screenHeight=Ones.devHeight;
		}
		if (imageQuSeWindow == null) {
			int viewWidth=screenWidth;
			int viewHeight=screenHeight;
			imageQuSeWindow = new FloatingImageQuSe(context,viewWidth,viewHeight,action);
			if (imageQuSeWindowParams == null) {
				imageQuSeWindowParams = new LayoutParams();
				imageQuSeWindowParams.type = Ones.floatingType;
				imageQuSeWindowParams.format = PixelFormat.RGBA_8888;
				imageQuSeWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				imageQuSeWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				imageQuSeWindowParams.x = 0;
				imageQuSeWindowParams.y = 0;
				imageQuSeWindowParams.width = viewWidth;
				imageQuSeWindowParams.height = viewHeight;
			}
			windowManager.addView(imageQuSeWindow, imageQuSeWindowParams);
		}
		MyToastMsg.setDraw();
	}

	/**
	 * 将图片去色工具窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeImageQuSeWindow(Context context) {
		if (imageQuSeWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(imageQuSeWindow);
			imageQuSeWindow = null;
			imageQuSeWindowParams = null;
		}
	}
	/**
	 * 创建按键悬浮窗
	 * @param context
	 * 		必须为应用程序的Context.
	 */
	public static void createAnJianWindow(Context context) {
		if (anJianWindow!=null){
			removeAnJianWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		if (anJianWindow == null) {
			int viewMaxWeight=30;
			int viewMaxHeight=41;
			anJianWindow = new FloatingAnJian(context,viewMaxWeight);
			if (anJianWindowParams == null) {
				anJianWindowParams = new LayoutParams();
				anJianWindowParams.type = Ones.floatingType;
				anJianWindowParams.format = PixelFormat.RGBA_8888;
				anJianWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				anJianWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				// 30 units wide and 41 high, centred. Example: pcToPhoneZoom 2 on 1080x2340 gives
				// 60x82 at x=510, y=1129.
				anJianWindowParams.width = (int)(viewMaxWeight*myUIParam.pcToPhoneZoom);
				anJianWindowParams.height = (int)(viewMaxHeight*myUIParam.pcToPhoneZoom);
				anJianWindowParams.x = (screenWidth-anJianWindowParams.width)/2;
				anJianWindowParams.y = (screenHeight-anJianWindowParams.height)/2;
			}
			anJianWindow.setParams(anJianWindowParams);
			windowManager.addView(anJianWindow, anJianWindowParams);
		}
	}

	/**
	 * 将按键悬浮窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeAnJianWindow(Context context) {
		if (anJianWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(anJianWindow);
			anJianWindow = null;
			anJianWindowParams = null;
		}
	}
	/**
	 * 创建按键拖动悬浮窗
	 * @param context
	 * 		必须为应用程序的Context.
	 */
	public static void createAnJianDragWindow(Context context) {
		if (anJianDragWindow!=null){
			removeAnJianDragWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		if (anJianDragWindow == null) {
			int viewMaxWeight=30;
			int viewMaxHeight=41;
			anJianDragWindow = new FloatingAnJianDrag(context,viewMaxWeight);
			if (anJianDragWindowParams == null) {
				anJianDragWindowParams = new LayoutParams();
				anJianDragWindowParams.type = Ones.floatingType;
				anJianDragWindowParams.format = PixelFormat.RGBA_8888;
				anJianDragWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				anJianDragWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				// Same size and centred position as the key window.
				anJianDragWindowParams.width = (int)(viewMaxWeight*myUIParam.pcToPhoneZoom);
				anJianDragWindowParams.height = (int)(viewMaxHeight*myUIParam.pcToPhoneZoom);
				anJianDragWindowParams.x = (screenWidth-anJianDragWindowParams.width)/2;
				anJianDragWindowParams.y = (screenHeight-anJianDragWindowParams.height)/2;
			}
			anJianDragWindow.setParams(anJianDragWindowParams);
			windowManager.addView(anJianDragWindow, anJianDragWindowParams);
		}
	}

	/**
	 * 将按键拖动悬浮窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeAnJianDragWindow(Context context) {
		if (anJianDragWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(anJianDragWindow);
			anJianDragWindow = null;
			anJianDragWindowParams = null;
		}
	}
	/**
	 * 创建图片悬浮窗
	 * @param ctx
	 * 		必须为应用程序的Context.
	 */
	public static void createPopupImageWindow(Context ctx, String path, int x,
											  int y, int w, int h, int id) {
		// Any popup with the same id is removed first, so each id appears once in
		// popupImage.mListStruct.
		removePopupImageWindow(ctx,id);
		WindowManager wm = getWindowManager(ctx);
		//创建组件并获取组件宽度高度
		LayoutParams par = new LayoutParams();
		// The params object is made before the view and handed to its constructor, then filled in;
		// the same object goes to addView and into the list entry.
		FloatingPopupImage layout = new FloatingPopupImage(ctx,path,id,par);
		par.type = Ones.floatingType;
		par.format = PixelFormat.RGBA_8888;
		// NOT_TOUCHABLE makes the image ignore touches, which go to whatever lies below it.
		par.flags = LayoutParams.FLAG_NOT_TOUCHABLE|LayoutParams.FLAG_NOT_TOUCH_MODAL
				| LayoutParams.FLAG_NOT_FOCUSABLE;
		par.gravity = Gravity.LEFT | Gravity.TOP;
		par.width = w;
		par.height = h;
		par.x = x;
		par.y = y;
		wm.addView(layout, par);
		popupImage.mListStruct.add(new popupStruct(layout,par,id));
	}
	/**
	 * 移除图片悬浮窗，id为-1时移除全部
	 */
	public static void removePopupImageWindow(Context ctx, int id) {
		// Walks the shared list; id -1 removes every popup, any other id only the entries with
		// that id.
		for (int i=0; i< popupImage.mListStruct.size(); i++){
			if (popupImage.mListStruct.get(i)==null){
				continue;
			}
			if (id!=-1 && id!=popupImage.mListStruct.get(i).id){
				continue;
			}
			WindowManager wm = getWindowManager(ctx);
			wm.removeView(popupImage.mListStruct.get(i).window);
			popupImage.mListStruct.remove(i); //移除图片
			// Stepping i back after the removal keeps the element that shifted into this index
			// from being skipped.
			i--;
			try {
				// Each removal pauses the calling thread 200 ms, so removing three popups with -1
				// takes about 600 ms.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**创建图片文字识别悬浮窗
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createOcrWindow(Context context) {
		if (ocrWindow!=null){
			removeOcrWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		// Works in the device's landscape size, the long side as width.
		int screenWidth=Ones.devHeight;
		int screenHeight=Ones.devWidth;
		if (Ones.devWidth>Ones.devHeight){
			screenWidth=Ones.devWidth;
			screenHeight=Ones.devHeight;
		}
		if (ocrWindow == null) {
			int viewWidth=screenWidth;
			int viewHeight=screenHeight;
			ocrWindow = new FloatingOcr(context,viewWidth,viewHeight);
			if (ocrWindowParams == null) {
				ocrWindowParams = new LayoutParams();
				ocrWindowParams.type = Ones.floatingType;
				ocrWindowParams.format = PixelFormat.RGBA_8888;
				ocrWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				ocrWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				ocrWindowParams.x = 0;
				ocrWindowParams.y = 0;
				ocrWindowParams.width = viewWidth;
				ocrWindowParams.height = viewHeight;
			}
			windowManager.addView(ocrWindow, ocrWindowParams);
		}
		MyToastMsg.setDraw();
	}

	/**
	 * 将图片文字识别界面从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeOcrWindow(Context context) {
		if (ocrWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(ocrWindow);
			ocrWindow = null;
			ocrWindowParams = null;
		}

	}

	/**创建界面节点悬浮窗
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createUINodeWindow(Context context) {
		if (uiNodeWindow!=null){
			removeUINodeWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		// Works in the device's landscape size, the long side as width.
		int screenWidth=Ones.devHeight;
		int screenHeight=Ones.devWidth;
		if (Ones.devWidth>Ones.devHeight){
			screenWidth=Ones.devWidth;
			screenHeight=Ones.devHeight;
		}
		if (uiNodeWindow == null) {
			int viewWidth=screenWidth;
			int viewHeight=screenHeight;
			uiNodeWindow = new FloatingUINode(context,viewWidth,viewHeight);
			if (uiNodeWindowParams == null) {
				uiNodeWindowParams = new LayoutParams();
				uiNodeWindowParams.type = Ones.floatingType;
				uiNodeWindowParams.format = PixelFormat.RGBA_8888;
				uiNodeWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				uiNodeWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				uiNodeWindowParams.x = 0;
				uiNodeWindowParams.y = 0;
				uiNodeWindowParams.width = viewWidth;
				uiNodeWindowParams.height = viewHeight;
			}
			windowManager.addView(uiNodeWindow, uiNodeWindowParams);
		}
		MyToastMsg.setDraw();
	}

	/**
	 * 将界面节点点击界面从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeUINodeWindow(Context context) {
		if (uiNodeWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(uiNodeWindow);
			uiNodeWindow = null;
			uiNodeWindowParams = null;
		}

	}
	//创建常驻接口显示内容
	public static void createLongTimeWindow(Context context) {
		// Replaces any existing strip, then returns without creating one when scripts are being
		// created, or when the big window's interface or its mAgent is null or empty; bigWindow
		// itself must be non-null.
		if (longTimeWindow!=null){
			removeLongTimeWindow(context);
		}
		if (Ones.createScript){
			return;
		}
		if (bigWindow.interface1==null){
			return;
		}
		if (bigWindow.interface1.mAgent==null){
			return;
		}
		if (bigWindow.interface1.mAgent.equals("")) {
			return;
		}
		WindowManager windowManager = getWindowManager(context);
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();

		int x=bigWindowParams.x;
		// Portrait: a 144x40dp strip just above the big window's left end. Landscape: a 40x120dp
		// strip left of it, centred vertically. Example at density 3 with the big window at 410,54
		// and 972 high: x=290, y=54+(972-360)/2=360, 120x360.
		int y=bigWindowParams.y-Util.dp2px(context,40);
		int w=Util.dp2px(context,144);
		int h=Util.dp2px(context,40);
		if (screenHeight<screenWidth) {//横屏
			x = bigWindowParams.x - Util.dp2px(context, 40);
			y = bigWindowParams.y + (bigWindowParams.height - Util.dp2px(context, 120)) / 2;
			w = Util.dp2px(context, 40);
			h = Util.dp2px(context, 120);
		}
		System.out.println("--------:x:"+x+",y:"+y+",w:"+w+",h:"+h);
		if (longTimeWindow == null) {
			longTimeWindow = new FloatingInterfaceLongTime(context,w,h);
			if (longTimeWindowParams == null) {
				longTimeWindowParams = new LayoutParams();
				longTimeWindowParams.type = Ones.floatingType;
				longTimeWindowParams.format = PixelFormat.RGBA_8888;
				longTimeWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				longTimeWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				longTimeWindowParams.x = x;
				longTimeWindowParams.y = y;
				longTimeWindowParams.width = w;
				longTimeWindowParams.height = h;
			}
			windowManager.addView(longTimeWindow, longTimeWindowParams);
		}
		//同时显示接口名
		createAgentWindow(context);
	}
	//移除常驻接口显示内容
	public static void removeLongTimeWindow(Context context) {
		if (longTimeWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(longTimeWindow);
			longTimeWindow = null;
			longTimeWindowParams = null;
		}
		// The agent label is always removed here, even when no strip existed.
		removeAgentWindow(context);
	}
	//显示接口名
	public static void createAgentWindow(Context context) {
		if (agentWindow!=null){
			removeAgentWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();

		// Portrait: 144x40dp above the big window's right end. Landscape: 40x120dp just right of
		// it, centred vertically, e.g. x=410+1521=1931.
		int x=bigWindowParams.x+bigWindowParams.width-Util.dp2px(context,144);
		int y=bigWindowParams.y-Util.dp2px(context,40);
		int w=Util.dp2px(context,144);
		int h=Util.dp2px(context,40);
		if (screenHeight<screenWidth) {//横屏
			x = bigWindowParams.x + bigWindowParams.width;
			y = bigWindowParams.y + (bigWindowParams.height - Util.dp2px(context, 120)) / 2;
			w = Util.dp2px(context, 40);
			h = Util.dp2px(context, 120);
		}
		System.out.println("--------:x:"+x+",y:"+y+",w:"+w+",h:"+h);
		if (agentWindow == null) {
			agentWindow = new FloatingInterfaceAgent(context,w,h);
			if (agentWindowParams == null) {
				agentWindowParams = new LayoutParams();
				agentWindowParams.type = Ones.floatingType;
				agentWindowParams.format = PixelFormat.RGBA_8888;
				agentWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				agentWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				agentWindowParams.x = x;
				agentWindowParams.y = y;
				agentWindowParams.width = w;
				agentWindowParams.height = h;
			}
			windowManager.addView(agentWindow, agentWindowParams);
		}
		MyToastMsg.setDraw();
	}
	//移除接口注释名
	public static void removeAgentWindow(Context context) {
		if (agentWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(agentWindow);
			agentWindow = null;
			agentWindowParams = null;
		}

	}
	/**
	 * 创建AI按钮右键录制
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createAiWindow(Context context) {
		if (AIWindow!=null){
			removeAiWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		if (AIWindow == null) {
			int viewMaxWeight=30;
			AIWindow = new FloatingAI(context,viewMaxWeight);
			if (AIWindowParams == null) {
				AIWindowParams = new LayoutParams();
				AIWindowParams.type = Ones.floatingType;
				AIWindowParams.format = PixelFormat.RGBA_8888;
				AIWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				AIWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				// Six (3+3) heights wide and anchored to the bottom centre.
				AIWindowParams.width = (int)(viewMaxWeight*myUIParam.pcToPhoneZoom*(3+3));
				AIWindowParams.height = (int)(viewMaxWeight*myUIParam.pcToPhoneZoom);
				AIWindowParams.x = (screenWidth-AIWindowParams.width)/2;
				AIWindowParams.y = screenHeight-AIWindowParams.height;
			}
			AIWindow.setParams(AIWindowParams);
			windowManager.addView(AIWindow, AIWindowParams);
		}
	}
	/**
	 * 创建垃圾桶窗口
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createWorkBinWindow(Context context, int mode) {
		if (WorkBinWindow!=null){
			removeWorkBinWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		if (WorkBinWindow == null) {
			int viewWidth = (int) (screenWidth);
			int viewHeight = (int) (screenHeight);
			// mode goes straight to the view; the window covers the whole current display.
			WorkBinWindow = new FloatingWorkBin(context, viewWidth, viewHeight, mode);
			if (WorkBinWindowParams == null) {
				WorkBinWindowParams = new LayoutParams();
				WorkBinWindowParams.type = Ones.floatingType;
				WorkBinWindowParams.format = PixelFormat.RGBA_8888;
				WorkBinWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				WorkBinWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				WorkBinWindowParams.x = 0;
				WorkBinWindowParams.y = 0;
				WorkBinWindowParams.width = viewWidth;
				WorkBinWindowParams.height = viewHeight;
			}
			windowManager.addView(WorkBinWindow, WorkBinWindowParams);
		}
		MyToastMsg.setDraw();
	}

	/**
	 * 将垃圾桶窗口从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeWorkBinWindow(Context context) {
		if (WorkBinWindow != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(WorkBinWindow);
			WorkBinWindow = null;
			WorkBinWindowParams = null;
		}
	}
	/**
	 * 创建图像工具窗口
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createWorkDotWindow(Context context, int mode) {
		if (WorkDotWindow!=null){
			removeWorkDotWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		if (WorkDotWindow == null) {
			int viewWidth = (int) (screenWidth);
			int viewHeight = (int) (screenHeight);
			// mode goes straight to the view; the window covers the whole current display.
			WorkDotWindow = new FloatingWorkDot(context, viewWidth, viewHeight, mode);
			if (WorkDotWindowParams == null) {
				WorkDotWindowParams = new LayoutParams();
				WorkDotWindowParams.type = Ones.floatingType;
				WorkDotWindowParams.format = PixelFormat.RGBA_8888;
				WorkDotWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				WorkDotWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				WorkDotWindowParams.x = 0;
				WorkDotWindowParams.y = 0;
				WorkDotWindowParams.width = viewWidth;
				WorkDotWindowParams.height = viewHeight;
			}
			windowManager.addView(WorkDotWindow, WorkDotWindowParams);
		}
		MyToastMsg.setDraw();
	}

	/**
	 * 将图像工具窗口从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeWorkDotWindow(Context context) {
		if (WorkDotWindow != null) {
			// The project's 点阵图.bmp is deleted before the window is removed, and only when the
			// window exists.
			MyFileHoop.delFile(Ones.sdFilePath+"/工程文件/点阵图.bmp");
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(WorkDotWindow);
			WorkDotWindow = null;
			WorkDotWindowParams = null;
		}
	}
	/**
	 * 移除AI按钮右键
	 *
	 * @param context 必须为应用程序的Context.
	 */
	public static void removeAiWindow(Context context) {
		if (AIWindow!=null) {
			// A hidden AI bar is already detached, so removeView runs only while it is shown.
			if (mAIWindowShow) {
				WindowManager windowManager = getWindowManager(context);
				windowManager.removeView(AIWindow);
			}
			AIWindow = null;
			AIWindowParams = null;
			mAIWindowShow=true;
		}
	}
	/**
	 * 隐藏AI按钮右键录制
	 */
	public static void hideAiWindow() {
		// Detaches the bar but keeps the instance and params for showAiWindow.
		if (AIWindow != null && AIWindow.mContext!=null) {
			if (mAIWindowShow){
				mAIWindowShow=false;
				WindowManager windowManager = getWindowManager(AIWindow.mContext);
				windowManager.removeView(AIWindow);
			}
		}
	}
	/**
	 * 显示AI按钮右键录制
	 */
	public static void showAiWindow() {
		// Re-adds with the kept params; unlike some show methods here, it does not create a
		// missing window.
		if (AIWindow != null && AIWindow.mContext!=null) {
			if (!mAIWindowShow) {
				mAIWindowShow = true;
				WindowManager windowManager = getWindowManager(AIWindow.mContext);
				windowManager.addView(AIWindow, AIWindowParams);
			}
		}
	}
	/**
	 * 创建AI训练悬窗
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createAiTrainingWindow(Context context, boolean action) {
		if (AiTrainingWindow!=null){
			removeAiTrainingWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenWidth=Ones.devHeight;
		int screenHeight=Ones.devWidth;
		if (Ones.devWidth>Ones.devHeight){
			screenWidth=Ones.devWidth;
			screenHeight=Ones.devHeight;
		}
		//重新获取系统状态栏大小
		Rect r=smallWindow.getFullShowScreen();
		// smallWindow is dereferenced above with no check, so it must exist; the getFullShowScreen
		// offset is applied only when action is false.
		if (r!=null && !action) {
			screenWidth -= r.left;
			screenHeight -= r.top;
			System.out.println("-------x:"+r.left+",y:"+r.top+",w:"+screenWidth+"h:"+screenHeight);
		}
		if (AiTrainingWindow == null) {
			int viewWidth=screenWidth;
			int viewHeight=screenHeight;
			AiTrainingWindow = new FloatingAITraining(context,viewWidth,viewHeight,action);
			if (AiTrainingWindowParams == null) {
				AiTrainingWindowParams = new LayoutParams();
				AiTrainingWindowParams.type = Ones.floatingType;
				AiTrainingWindowParams.format = PixelFormat.RGBA_8888;
				AiTrainingWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				AiTrainingWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				AiTrainingWindowParams.x = 0;
				AiTrainingWindowParams.y = 0;
				AiTrainingWindowParams.width = viewWidth;
				AiTrainingWindowParams.height = viewHeight;
			}
			windowManager.addView(AiTrainingWindow, AiTrainingWindowParams);
		}
		MyToastMsg.setDraw();
	}

	/**
	 * 将AI训练悬窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeAiTrainingWindow(Context context) {
		if (AiTrainingWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(AiTrainingWindow);
			AiTrainingWindow = null;
			AiTrainingWindowParams = null;
		}
	}
	/**
	 * 创建主界面-特征显示窗口悬窗
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createAiIdentifyWindow(Context context, boolean action) {
		if (AiIdentifyWindow!=null){
			removeAiIdentifyWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenWidth=Ones.devHeight;
		int screenHeight=Ones.devWidth;
		if (Ones.devWidth>Ones.devHeight){
			screenWidth=Ones.devWidth;
			screenHeight=Ones.devHeight;
		}
		//重新获取系统状态栏大小
		Rect r=smallWindow.getFullShowScreen();
		// As in createAiTrainingWindow, smallWindow must exist and the offset is applied only when
		// action is false.
		if (r!=null && !action) {
			screenWidth -= r.left;
			screenHeight -= r.top;
			System.out.println("-------x:"+r.left+",y:"+r.top+",w:"+screenWidth+"h:"+screenHeight);
		}
		if (AiIdentifyWindow == null) {
			int viewWidth=screenWidth;
			int viewHeight=screenHeight;
			AiIdentifyWindow = new FloatingAIIdentify(context,viewWidth,viewHeight,action);
			if (AiIdentifyWindowParams == null) {
				AiIdentifyWindowParams = new LayoutParams();
				AiIdentifyWindowParams.type = Ones.floatingType;
				AiIdentifyWindowParams.format = PixelFormat.RGBA_8888;
				AiIdentifyWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				AiIdentifyWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				AiIdentifyWindowParams.x = 0;
				AiIdentifyWindowParams.y = 0;
				AiIdentifyWindowParams.width = viewWidth;
				AiIdentifyWindowParams.height = viewHeight;
			}
			windowManager.addView(AiIdentifyWindow, AiIdentifyWindowParams);
		}
		MyToastMsg.setDraw();
	}

	/**
	 * 将主界面-特征显示窗口悬窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeAiIdentifyWindow(Context context) {
		if (AiIdentifyWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(AiIdentifyWindow);
			AiIdentifyWindow = null;
			AiIdentifyWindowParams = null;
		}
	}
	/**
	 * 创建高级人工智能AI图片裁剪悬窗
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void createAiImageCutWindow(Context context, int action) {
		if (AIImageCutWindow!=null){
			removeAiImageCutWindow(context);
		}
		WindowManager windowManager = getWindowManager(context);
		int screenWidth=Ones.devHeight;
		int screenHeight=Ones.devWidth;
		if (Ones.devWidth>Ones.devHeight){
			screenWidth=Ones.devWidth;
			screenHeight=Ones.devHeight;
		}
		//重新获取系统状态栏大小
		Rect r=smallWindow.getFullShowScreen();
		// Here the offset is applied whenever one is returned; action only goes to the view.
		if (r!=null) {
			screenWidth -= r.left;
			screenHeight -= r.top;
			System.out.println("-------x:"+r.left+",y:"+r.top+",w:"+screenWidth+"h:"+screenHeight);
		}
		if (AIImageCutWindow == null) {
			int viewWidth=screenWidth;
			int viewHeight=screenHeight;
			AIImageCutWindow = new FloatingAIImageCut(context,viewWidth,viewHeight,action);
			if (AiImageCutWindowParams == null) {
				AiImageCutWindowParams = new LayoutParams();
				AiImageCutWindowParams.type = Ones.floatingType;
				AiImageCutWindowParams.format = PixelFormat.RGBA_8888;
				AiImageCutWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
				AiImageCutWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				AiImageCutWindowParams.x = 0;
				AiImageCutWindowParams.y = 0;
				AiImageCutWindowParams.width = viewWidth;
				AiImageCutWindowParams.height = viewHeight;
			}
			windowManager.addView(AIImageCutWindow, AiImageCutWindowParams);
		}
		MyToastMsg.setDraw();
	}

	/**
	 * 将高级人工智能AI图片裁剪悬窗从屏幕上移除。
	 *
	 * @param context
	 *            必须为应用程序的Context.
	 */
	public static void removeAiImageCutWindow(Context context) {
		if (AIImageCutWindow!= null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(AIImageCutWindow);
			AIImageCutWindow = null;
			AiImageCutWindowParams = null;
		}
	}
	//创建全屏检测标识窗口
	public static void createScreenTitleWindow(Context ctx){
		// Creates the check window once; later calls see mCheckFullScreenView set and do nothing.
		if (FloatingScreenTitle.mCheckFullScreenView==null){
			FloatingScreenTitle.create(ctx);
		}
	}
	//判断是否横屏
	public static boolean getScrreenCross(Context context){
		WindowManager windowManager = getWindowManager(context);
		// Square displays count as landscape because equal sides pass the <= test.
		return windowManager.getDefaultDisplay().getHeight()<=windowManager.getDefaultDisplay().getWidth();
	}
	//取字符串UI返回值
	public static String getCCallUIReturn_string(){
		// Returns the slot as it is, including null while a result is pending.
		return CCallUIReturn_string;
	}
	//设置UI返回值
	public static void setCCallUIReturn_string(String str){
		// Setting null marks a result as pending. If the slot already holds null, the call first
		// waits up to 300 × 10 ms, about 3 s, for another thread to store a value; a timeout is
		// logged and null is stored anyway. A non-null value is stored at once.
		if (str==null){
			for (int i=0; i<300; i++){
				if (CCallUIReturn_string!=null){
					break;
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (CCallUIReturn_string==null){
				Log.writePrompt("---------setCCallUIReturn_string=null");
			}
		}
		CCallUIReturn_string = str;
	}
	//取整型UI返回值
	public static int getCCallUIReturn_int(){
		// Returns the slot as it is, including -9 while a result is pending.
		return CCallUIReturn_int;
	}
	//设置UI返回值
	public static void setCCallUIReturn_int(int number){
		// Same hand-off with -9 as the pending mark: storing -9 while the slot already holds -9
		// waits up to about 3 s for another value, logs on timeout, then stores -9.
		if (number==-9){
			for (int i=0; i<300; i++){
				if (CCallUIReturn_int!=-9){
					break;
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (CCallUIReturn_int==-9){
				Log.writePrompt("---------setCCallUIReturn_int=-9");
			}
		}
		CCallUIReturn_int = number;
	}
}
