/*
 * Shows and controls floating image windows keyed by an integer id. popup stores the raw position,
 * size and id in static fields and posts a message to Ones.msgHandler. create then reads those
 * fields, rescales them with XiuZhengXY, and either opens a new window or moves the one already in
 * mListStruct. The setters and getX/getY find a window through getStruct and do nothing, or return
 * -1, when no id matches. getX/getY map window coordinates back to script coordinates with
 * XYXiuZheng.
 */
package com.zaldetec.kaifaban.guagua.floating.PopupImage;

import android.graphics.Rect;
import android.os.Message;
import android.view.WindowManager;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.floating.FloatingScreenTitle;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;

import java.util.ArrayList;
import java.util.List;

public class popupImage
{
	static String mImagePath;
	static int mX = 0;
	static int mY = 0;
	static int mW = 0;
	static int mH = 0;
	static int mID = 0;

	public static int popup(String ImagePath, int x, int y, int w, int h, int id)
	{
		//初始化
		mImagePath = ImagePath;
		mX = x;
		mY = y;
		mW = w;
		mH = h;
		mID = id;
		//开始创建,改变显示
		Message msg = Ones.msgHandler.obtainMessage();
		msg.arg1 = R.string.guagua_popup_image;
		Ones.msgHandler.sendMessage(msg);

		//等待主线程执行完成
		try
		{
			// Waits a fixed 200 ms rather than for a reply to the posted message, and the return
			// value is always 1.
			Thread.sleep(200);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		return 1;
	}
	
	public static int setEvent(int id, int event, String eventPlugin)
	{
		popupStruct txt =  getStruct(id);
		if(txt!=null)
		{
			txt.window.setEvent(txt.params,event,eventPlugin);
		}
		return 1;
	}
	
	public static int setBack(int id, String color)
	{
		popupStruct txt =  getStruct(id);
		if(txt!=null)
		{
			txt.window.setBack(color);
		}
		return 1;
	}
	
	public static int setTitle(int id,String titleText)
	{
		popupStruct txt =  getStruct(id);
		if(txt!=null)
		{
			txt.window.setTitle(titleText);
		}
		return 1;
	}
	
	public static int setFontSize(int id, int size)
	{
		popupStruct txt =  getStruct(id);
		if(txt!=null)
		{
			txt.window.setFontSize(size);
		}
		return 1;
	}
	
	public static int setFontColor(int id, String color)
	{
		popupStruct txt =  getStruct(id);
		if(txt!=null)
		{
			txt.window.setFontColor(color);
		}
		return 1;
	}
	
	//设置透明度
	public static int setTrans(int id, int transparent)
	{
		popupStruct txt =  getStruct(id);
		if(txt!=null)
		{
			txt.window.setTrans(txt.params,transparent);
		}
		return 1;
	}
	
	//关闭一个popup
	public static int close(int id)
	{
		// Removal is left to FloatingShow by id; 1 is returned regardless.
		FloatingShow.removePopupImageWindow(Ones.context, id);
		return 1;
	}
	
	//返回一个popup所在X坐标
	public static int getX(int id)
	{
		popupStruct txt =  getStruct(id);
		if(txt!=null)
		{
			int re[] = XYXiuZheng(txt.params.x,txt.params.y,txt.params.width,txt.params.height);
			return re[0];
		}
		return -1;
	}
	
	//返回一个popup所在Y坐标
	public static int getY(int id)
	{
		popupStruct txt =  getStruct(id);
		if(txt!=null)
		{
			int re[] = XYXiuZheng(txt.params.x,txt.params.y,txt.params.width,txt.params.height);
			return re[1];
		}
		return -1;
	}
	
	public static int create()
	{	
		//先修正X,Y,W,H
		XiuZhengXY();
		WindowManager wm =FloatingShow.getWindowManager(Ones.context);
		
		popupStruct txt = getStruct(mID);
		// An id already present gets its layout params overwritten and updateViewLayout applied
		// instead of a new window.
		if(txt==null)
		{
			System.out.println("11111111111111:创建:"+mX+","+mY+","+mW+","+mH);
			FloatingShow.createPopupImageWindow(Ones.context,mImagePath,mX,mY,mW,mH,mID);
		}
		else
		{
			System.out.println("11111111111111:移动:"+mX+","+mY+","+mW+","+mH);
			txt.params.x = mX;
			txt.params.y = mY;
			txt.params.width = mW;
			txt.params.height = mH;
			wm.updateViewLayout(txt.window,txt.params);
		}
	
		return 1;
	}
	
	//坐标资料反修正
	static int[] XYXiuZheng(int x,int y,int w,int h)
	{
		int wX = x;
		int wY = y;
		int wW = w;
		int wH = h;
		WindowManager wm =FloatingShow.getWindowManager(Ones.context);
		final int screenWidth = wm.getDefaultDisplay().getWidth();  
		final int screenHeight = wm.getDefaultDisplay().getHeight();
		//先修正自身位置
		if(wX<0)wX=0;
		if(wY<0)wY=0;
		if((wX+wW)>screenWidth)wX=screenWidth-wW;
		if((wY+wH)>screenHeight)wY=screenHeight-wH;
		if (FloatingScreenTitle.mCheckFullScreenView != null)
		{
			Rect frame = new Rect();
			FloatingScreenTitle.mCheckFullScreenView.getWindowVisibleDisplayFrame(frame);
			// 应用程序区域的左部
			int frameLeft = frame.left;
			// 应用程序区域的顶部 是从通知栏下面开始 
			int frameTop = frame.top;
			if (screenWidth>=screenHeight)wX = wX + frameLeft;
			wY = wY + frameTop;
		}
		//横竖屏判断修正
		if (screenWidth < screenHeight)
		{
			// Inverts the portrait rotation from XiuZhengXY: with screenWidth 1080, a window at x
			// 830 and width 150 gives back y = 1080 - 980 = 100.
			int tx = wX;
			wX = wY;
			wY = screenWidth - (tx + wW);
		}
        
		//根据真实像素与实际像素的比去修正点击坐标
		int tswidth = Ones.screenZoomWidth;
		int tsheight = Ones.screenZoomHeight;
		if(Ones.screenZoomWidth<=0 || Ones.screenZoomHeight<=0)
		{
			tswidth = Ones.devWidth;
			tsheight = Ones.devHeight;
		}
		//横竖屏幕自动转换
		if(tsheight>tswidth)
		{
			int ts = tswidth;
			tswidth = tsheight;
			tsheight = ts;
		}
		float scaleW;
		float scaleH;
		if(Ones.devHeight>Ones.devWidth)
		{
			scaleW = (float) (Ones.devHeight-Ones.screenZoom_left-Ones.screenZoom_right) / tswidth;
			scaleH = (float)(Ones.devWidth-Ones.screenZoom_top-Ones.screenZoom_bottom) / tsheight;
		}	
		else
		{
			scaleW = (float) (Ones.devWidth-Ones.screenZoom_left-Ones.screenZoom_right) / tswidth ;
			scaleH = (float) (Ones.devHeight-Ones.screenZoom_top-Ones.screenZoom_bottom) / tsheight;
		}
		// Removes the margin and divides by the scale, so x 885 with scale 1.5 and no margins
		// returns 590.
		wX = (int) ((wX - Ones.screenZoom_left) / scaleW);
		wY = (int) ((wY - Ones.screenZoom_top) / scaleH);
		return new int []{wX,wY};
	}
	
	//处理X,Y坐标,归零修正
	static void XiuZhengXY()
	{
		//归零修正,并更新上一次的有效悬浮窗口遮罩坐标,方便自动移动
		Util.windowed();
		
		WindowManager wm =FloatingShow.getWindowManager(Ones.context);
		final int screenWidth = wm.getDefaultDisplay().getWidth();  
		final int screenHeight = wm.getDefaultDisplay().getHeight();
		System.out.println("1111111111111xxxxxx:"+Ones.screenZoomWidth+"x"+Ones.screenZoomHeight);
		int tswidth = Ones.screenZoomWidth;
		int tsheight = Ones.screenZoomHeight;
		if(Ones.screenZoomWidth<=0 || Ones.screenZoomHeight<=0)
		{
			tswidth = Ones.devWidth;
			tsheight = Ones.devHeight;
		}
		//横竖屏幕自动转换
		if(tsheight>tswidth)
		{
			int ts = tswidth;
			tswidth = tsheight;
			tsheight = ts;
		}
		//处理居中对齐
		float scaleW;
		float scaleH;
		int screen_width = Ones.devWidth;
		int screen_height = Ones.devHeight;
		// Scale is the usable device size (in landscape order, minus the screenZoom margins)
		// divided by the script's design size. The design size comes from screenZoomWidth/Height,
		// or the device size, swapped into landscape order. With devWidth 1080, devHeight 1920, no
		// margins and a 1280x720 design size, both scales are 1.5.
		if(Ones.devHeight>Ones.devWidth)
		{
			scaleW = (float) (Ones.devHeight-Ones.screenZoom_left-Ones.screenZoom_right) / tswidth;
			scaleH = (float)(Ones.devWidth-Ones.screenZoom_top-Ones.screenZoom_bottom) / tsheight;
			screen_width = Ones.devHeight;
			screen_height = Ones.devWidth; 
		}	
		else
		{
			scaleW = (float) (Ones.devWidth-Ones.screenZoom_left-Ones.screenZoom_right) / tswidth ;
			scaleH = (float) (Ones.devHeight-Ones.screenZoom_top-Ones.screenZoom_bottom) / tsheight;
		}
		
		//重新修正长款坐标
		mW = (int) (mW * scaleW);
		mH = (int) (mH * scaleH); 
		// Positive x is scaled, -1 centres and -2 aligns to the right edge; 0 and other negatives
		// stay as given. For example, width 100 scales to 150, and -1 then gives (1920 - 150) / 2
		// = 885.
		if (mX > 0)mX = (int) (mX * scaleW);
		else if (mX == -1)mX = (screen_width - mW) / 2;
		else if (mX == -2)mX = screen_width - mW;
		if (mY > 0)mY = (int) (mY * scaleH);
		else if (mY == -1)mY = (screen_height - mH) / 2;
		else if (mY == -2)mY = screen_height - mH;
		//增加边转矫正
		mX = mX + Ones.screenZoom_left;
		mY = mY + Ones.screenZoom_top;
		//横坚屏幕转换
		if (screenWidth < screenHeight)
		{
			int tx = mX;
			int tw = mW;		
			mX = screenWidth - (mY + mH);
			mY = tx;
			mW = mH;
			mH = tw;
		}
	}
	
	static popupStruct getStruct(int id)
	{
		// Linear search returning the first entry with the id, or null.
		for(int i=0;i<mListStruct.size();i++)
		{
			if(mListStruct.get(i).id == id)return mListStruct.get(i);
		}
		return null;
	}
	
	/**
	 * Searched by getStruct; each entry pairs a popup id with its window and layout params.
	 */
	public static List<popupStruct> mListStruct = new ArrayList<popupStruct>();
	
	
}
