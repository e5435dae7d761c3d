/*
 * Shows a full-screen floating overlay used to build and play back a step-by-step guide over
 * another window. The constructor picks a mode from index and the guide-mode argument. Index 4
 * with mode 1 only shows the first step's highlight and tip, with no layout. Index 4 with mode 0
 * inflates a black full-screen frame holding a row of seven editing buttons. The current step
 * lives in the static mGuideIndex, which all instances share. Each step change selects the step's
 * target control, replaces the tip window and redraws the highlight and tip from the data in save.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.HelpActivity;
import com.zaldetec.kaifaban.guagua.guide.drawing;
import com.zaldetec.kaifaban.guagua.guide.highlight;
import com.zaldetec.kaifaban.guagua.guide.save;
import com.zaldetec.kaifaban.guagua.uishow.myTab;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;
import com.zaldetec.kaifaban.guagua.uishow.myView;

public class FloatingGuide extends LinearLayout {
	/**
	 * Holds the inflated full-screen frame; it stays null in the highlight-only mode, because the
	 * constructor returns before inflating.
	 */
	public FrameLayout mView;  
	private Context mContext = null;
	private WindowManager windowManager;  
	/**
	 * Records which corner the toolbar is in, so textClick1 can toggle between the two corners.
	 */
	private boolean textInBottom = false;
	public boolean text4Show = false;
	private int mSize = 24;
	private int mIndex = 0;                //表示第几个向导界面
	private int mZT = 0;                   //0表示编辑向导，1表示点击翻页，3表示点击关闭
	public static Rect mShowRect = new Rect();   //向导形状矩形
	public static boolean closeTouchTip = false; //关闭触摸提示
	/**
	 * Static and overwritten by every constructor, so it holds the size passed to the most
	 * recently built instance.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	
    public static int mGuideIndex = 0;        //当前画到第几条向导了
	
    /** 
     * 记录屏幕上的按下的坐标 
     */  
    private float xInScreen;  
    private float yInScreen;  
    /**
     * These are set only on ACTION_DOWN and compared with xInScreen/yInScreen on ACTION_UP to tell
     * a tap from a drag.
     */
    private float xDownInScreen;  
    private float yDownInScreen;  
    
	//向导界面各个编辑项
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private TextView text6;
    private TextView text7;
 
	public FloatingGuide(Context context, int screenW, int screenH, int index, int 字体大小, int 作区向导) {
		super(context);
		mContext = context;
		mSize = 字体大小;
		mIndex = index;
		mZT = 作区向导;
		screenWidth = screenW;
		screenHeight = screenH;
		// Play-back path: it returns before windowManager and mView are assigned, so
		// changeHighlight and changeLocation must not be called on an instance built this way.
		if (index == 4 && 作区向导 == 1) {
			showHighlight(0);
			showGuideTip(0, mZT);
	        return;
		}
		
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
		LayoutInflater.from(context).inflate(R.layout.guagua_floating_interface, this);
		mView = (FrameLayout) findViewById(R.id.big_window_layout);
		//设置宽度和高度
		mView.getLayoutParams().width = screenWidth;    	
		mView.getLayoutParams().height = screenHeight;    	
		mView.setBackgroundColor(Color.rgb(0,0,0));
		
		// Any other index/mode pair leaves only the empty black frame, with no buttons and no step
		// shown.
		if (index == 4 && 作区向导 == 0) {
			guideEdit(mSize);
			showHighlight(0);
			showGuideTip(0, mZT);
		}
	}
	
	//显示高亮区域
	private void showHighlight(int index) {
		// Looks up the control id saved for this step and hands it to highlight. showGuideTip
		// reads the static highlight.mx..mh afterwards, so every caller runs showHighlight before
		// showGuideTip for the same step.
		int resid = save.getControlsID(index);
		highlight hl = new highlight();
		hl.highlightView(resid);
	}
	
	//显示向导文字提示
	private void showGuideTip(int index, int zt) {
		int itype = save.getType(index);
		// The stored type is shifted by one, so a tip window is created only when the stored type
		// is 0 or more. For example, a stored 0 gives type 1 and a tip, while a stored -1 gives 0
		// and no tip.
		int type = itype+1;
		if (type > 0) {
			String text = save.getText(index); 
			String color = save.getTextColor(index);
			int size = save.getTextSize(index);
			// The tip rectangle is derived by save from the highlight bounds that showHighlight
			// just recorded.
			Rect rect =save.getRect(index, highlight.mx, highlight.my, highlight.mw, highlight.mh);
			FloatingShow.createGuideTipWindow(mContext, rect.left, rect.top, rect.width(), rect.height(), type, text, color, size, zt);
		}		
	}
	
	//编辑向导显示
	private void guideEdit(int size) {
        //切换到右下角
		text1 = new TextView(mContext);
		// Each button is added to mView before setMyViewRect runs, because getLayoutParams returns
		// null until a parent has assigned params. FrameLayout's default params are
		// MarginLayoutParams, which the later cast relies on. The buttons sit side by side, size*2
		// wide and size tall; with size 24 their x offsets are 0, 48, 96 and so on up to 288,
		// before zoom.
		mView.addView(text1);
		text1.setOnClickListener(new textClick1());
		text1.setBackgroundResource(R.drawable.guagua_but6);
		text1.setGravity(Gravity.CENTER);
		text1.setTextColor(Color.WHITE); 
		text1.setText("切换到\n右下角");
		text1.setTextSize(11.0f);
	    setMyViewRect(text1, 0, 0, size*2, size);
		//高亮
		text2 = new TextView(mContext);
		mView.addView(text2);
		text2.setOnClickListener(new textClick2());
		text2.setBackgroundResource(R.drawable.guagua_but6);
		text2.setText("高亮");
		text2.setGravity(Gravity.CENTER);
		text2.setTextColor(Color.WHITE);
	    setMyViewRect(text2, size*2, 0, size*2, size);
		//绘画
		text3 = new TextView(mContext);
		mView.addView(text3);
		text3.setOnClickListener(new textClick3());
		text3.setBackgroundResource(R.drawable.guagua_but6);
		text3.setText("绘画");
		text3.setGravity(Gravity.CENTER);
		text3.setTextColor(Color.WHITE);
	    setMyViewRect(text3, size*4, 0, size*2, size);
	    //运行效果
		text4 = new TextView(mContext);
		mView.addView(text4);
		text4.setOnClickListener(new textClick4());
		text4.setBackgroundResource(R.drawable.guagua_but6);
		text4.setText("预览");
		text4.setGravity(Gravity.CENTER);
		text4.setTextColor(Color.WHITE);
	    setMyViewRect(text4, size*6, 0, size*2, size);
	    //退出
		text5 = new TextView(mContext);
		mView.addView(text5);
		text5.setOnClickListener(new textClick5());
		text5.setBackgroundResource(R.drawable.guagua_but6);
		text5.setText("退出");
		text5.setGravity(Gravity.CENTER);
		text5.setTextColor(Color.WHITE);
	    setMyViewRect(text5, size*8, 0, size*2, size);
	    //上一页
		text6 = new TextView(mContext);
		mView.addView(text6);
		text6.setOnClickListener(new textClick6());
		text6.setBackgroundResource(R.drawable.guagua_but6);
		text6.setText("上一页");
		text6.setGravity(Gravity.CENTER);
		text6.setTextColor(Color.WHITE);
	    setMyViewRect(text6, size*10, 0, size*2, size);
	    //下一页
		text7 = new TextView(mContext);
		mView.addView(text7);
		text7.setOnClickListener(new textClick7());
		text7.setBackgroundResource(R.drawable.guagua_but6);
		text7.setText("下一页");
		text7.setGravity(Gravity.CENTER);
		text7.setTextColor(Color.WHITE);
	    setMyViewRect(text7, size*12, 0, size*2, size);
	}  
	
	/**
	 * 变化向导框位置
	 */
	public void changeHighlight(int x, int y, int width, int height, WindowManager.LayoutParams mWParams) {
		// Reapplies the given window params to this view through the window manager, so it needs
		// an instance built with a layout.
		windowManager.updateViewLayout(this, mWParams);
	}
	
	/**
	 * 将向导编辑栏移到guideWindowParams[4]指定的位置.
	 */
	private void changeLocation() {
		// Pushes the toolbar's shared window params, as changed by textClick1, to the window
		// manager.
		windowManager.updateViewLayout(this, FloatingShow.guideWindowParams[4]);
	}
	
	private myView getControlsMyView(int id) {
		//按id查找控件
		if (FloatingShow.bigWindow != null) {
			// A linear scan bounded by views.length that reads viewPro at the same index. It
			// returns the first match, or null when there is no bigWindow or no view has that id.
			for (int i=0;i<FloatingShow.bigWindow.myui.views.length;i++) {
				myView v = (myView) FloatingShow.bigWindow.myui.viewPro[i];
				if (v.id == id)
					return v;
			}
		}
		
		return null;
	}
	
	//选择控件
	public void selControlsID(int id) {
		if (FloatingShow.bigWindow != null) {
			for (int i=0;i<FloatingShow.bigWindow.myui.views.length;i++) {
				myView v = (myView) FloatingShow.bigWindow.myui.viewPro[i];
				if (v.id == id) {
					// A view whose parentId is non-zero lives inside a tab. The tab is switched to
					// the view's group, recoloured and re-shown. If that tab is nested too, the
					// method recurses on the tab, so a control inside nested tabs ends up visible.
					if (v.parentId != 0) {
						myView controlsView = getControlsMyView(v.parentId);
						if (controlsView != null) {
							myTab tab = (myTab)controlsView;
							tab.sel = v.parentGroup;
							FloatingShow.bigWindow.myui.setTabItemBackColor(tab.id, tab.sel);
							FloatingShow.bigWindow.myui.tabShow();
							if (controlsView.parentId != 0)
								selControlsID(controlsView.id);
						}
					}
				}
			}
		}
	}
	
	//下一页
	public void nextPage() {
		// Advances to the next step only while save holds data for it. Past the last saved step,
		// it tears down the guide window and finishes any open HelpActivity.
		mGuideIndex++;
		if (save.isHold(mGuideIndex)) {
			selControlsID(save.getControlsID(mGuideIndex));
			FloatingShow.removeGuideTipWindow(mContext, -1);
			showHighlight(mGuideIndex);
			showGuideTip(mGuideIndex, mZT);
		} else {
			//取消所有向导
			FloatingShow.removeGuideWindow(mContext);
	    	if (HelpActivity.mThis != null) {
	    		HelpActivity.mThis.finish();
	    		HelpActivity.mThis = null;
	    	}
		}
	}

	/**
	 * Always returns true, so this overlay consumes every touch, including drags.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDownInScreen = event.getRawX();
			yDownInScreen = event.getRawY();
			xInScreen = event.getRawX();
			yInScreen = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xInScreen = event.getRawX();
			yInScreen = event.getRawY();
			break;
		// A tap means both axes moved by less than 3 pixels. For example, a press at (100,200)
		// released at (102,201) counts as a tap, but a release at (104,200) does not. A tap pages
		// forward when mIndex is 0 to 3 in mode 1, and closes the drawing windows in mode 3.
		case MotionEvent.ACTION_UP:
			// 按下和抬起的位置相差小于3，则视为触发了单击事件。
			if (Math.abs(xDownInScreen - xInScreen) < 3 && Math.abs(yDownInScreen - yInScreen) < 3) {
	            //点击下一页
				if (mIndex >= 0 && mIndex < 4 && mZT == 1)
					nextPage();
				//退出全部绘画
				if (mZT == 3) {
					FloatingShow.removeFloatingOutsideWindow(mContext);
					FloatingShow.removeLongTimeWindow(mContext);
					FloatingShow.hideBigWindow();
				}
			}
			break;
		default:
			break;
		}
		return true;
	}
    //设置位置和大小
	public void setMyViewRect(View view, int x, int y, int width, int height) {
		// Sizes are in toolbar units scaled by pcToPhoneZoom. With zoom 1.5 and size 24, a button
		// 48 by 24 becomes 72 by 36, and text3's left margin of 96 becomes 144.
		int v_w = width;
		int v_h = height;
		int v_x = x;
		int v_y = y;
		
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = (int) (v_h * myUIParam.pcToPhoneZoom);
		lp.width = (int) (v_w * myUIParam.pcToPhoneZoom);
		((MarginLayoutParams) lp).setMargins((int) (v_x * myUIParam.pcToPhoneZoom), (int) (v_y * myUIParam.pcToPhoneZoom),
				0, 0);
		view.setLayoutParams(lp);
	}
	
	/**
	 * 配置变化时关闭向导窗口
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The frame was sized to the screen at construction, so a change such as rotation closes
		// the guide instead of resizing it.
		FloatingShow.removeGuideWindow(mContext);
	}	
	
	/**
	 * 切换悬浮窗显示位置
	 * 
	 */
	private final class textClick1 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (textInBottom) {
				FloatingShow.guideWindowParams[4].x = 0;
				FloatingShow.guideWindowParams[4].y = 0;
				text1.setText("切换到\n右下角");
				changeLocation();
				textInBottom = false;
			} else {
				// Pins the toolbar to the bottom-right using the zoomed size*12 width and size
				// height. With screen width 1080, size 24 and zoom 1.5, x is 1080 - 432 = 648.
				FloatingShow.guideWindowParams[4].x = screenWidth - (int) (mSize * 12 * myUIParam.pcToPhoneZoom);
				FloatingShow.guideWindowParams[4].y = screenHeight - (int) (mSize  * myUIParam.pcToPhoneZoom);
				text1.setText("切换到\n左上角");
				changeLocation();
				textInBottom = true;
			}
		}
	}

	/**
	 * 打开高亮设置
	 * 
	 */
	private final class textClick2 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			highlight hl = new highlight();
			hl.messageBox(mContext);
		}
	}
	
	/**
	 * 打开绘画设置
	 * 
	 */
	private final class textClick3 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			drawing dr = new drawing();
			dr.messageBox(mContext);
		}
	}

	/**
	 * 关闭向导窗口并打开预览
	 * 
	 */
	private final class textClick4 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
	        //打开帮助页预览
        	HelpActivity.mHelpId = -2;
			// mHelpId is set before the activity starts, so the new activity can read it.
			// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
			FloatingShow.removeGuideWindow(mContext);
            Intent intent = new Intent(Ones.context, HelpActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Ones.context.startActivity(intent);
		}

	}

	/**
	 * 关闭悬浮窗
	 * 
	 */
	private final class textClick5 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			FloatingShow.removeGuideWindow(mContext);
		}

	}
	
	/**
	 * 上一页
	 * 
	 */
	private final class textClick6 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Step 0 has no previous page, so only a toast appears. Otherwise the tip is removed
			// before the earlier step's control is selected and redrawn.
			if (mGuideIndex == 0) {
				Util.toastMsg("没有上一页!", -2000);
			} else {
				mGuideIndex--;
				FloatingShow.removeGuideTipWindow(mContext, -1);
				selControlsID(save.getControlsID(mGuideIndex));
				showHighlight(mGuideIndex);
				showGuideTip(mGuideIndex, mZT);
			}
		}

	}
	
	/**
	 * 下一页
	 * 
	 */
	private final class textClick7 implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			//读取下一页的内容
			if(!save.isHold(mGuideIndex)) {
				Util.toastMsg("当前页还没加入任何引导信息!", -2000);
			} else {
				// Advancing is refused while the current step has no saved data, so editing can
				// run at most one step past the last saved one. The new step's control is selected
				// only if it is already saved, but the highlight and tip are still drawn for it.
				mGuideIndex++;
				FloatingShow.removeGuideTipWindow(mContext, -1);
				if (save.isHold(mGuideIndex))
					selControlsID(save.getControlsID(mGuideIndex));
				showHighlight(mGuideIndex);
				showGuideTip(mGuideIndex, mZT);
			}
		}

	}
}
