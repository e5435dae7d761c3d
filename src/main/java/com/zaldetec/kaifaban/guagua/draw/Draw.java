/*
 * Draws a selection rectangle on a FrameLayout as four thin red strips, with four TextView handles
 * at the midpoints of its sides. The committed rectangle is kept in m_x, m_y, m_w and m_h.
 * drawRect(int, int, int, int) must run first because it creates the strips, and drawAdjustBut
 * creates the handles that hideAdjustBut and showAdjustBut then touch. During a whole-rectangle
 * drag, moveRect only previews the offset and moveEnd commits it. A handle drag resizes the
 * rectangle through touchDrag, changeRectWidth or changeRectHeight, and then drawRect().
 */
package com.zaldetec.kaifaban.guagua.draw;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.activity.cap_screen_activity;
import com.zaldetec.kaifaban.guagua.floating.FloatingImageCap;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

public class Draw {
	private Context mContext;
	private FrameLayout mLayout;
	private int mType;//0截屏 其他悬浮窗截图
	/**
	 * Raw screen coordinates of the latest touch and of the ACTION_DOWN touch on a handle; their
	 * difference gives the total finger travel.
	 */
	private float xInScreen, yInScreen;
	private float xDownInScreen, yDownInScreen;
	
	private ImageView leftView=null;
	private ImageView topView=null;
	private ImageView rightView=null;
	private ImageView bottomView=null;
	private TextView leftBut=null;
	private TextView topBut=null;
	private TextView rightBut=null;
	private TextView bottomBut=null;

	private int rectLineColor=Color.rgb(255, 0, 0);
	private int rectLineSize=3;
	/**
	 * Handle edge length: 20 scaled by myUIParam.pcToPhoneZoom, truncated to int.
	 */
	private int ButSize=(int) (20*myUIParam.pcToPhoneZoom);

	/**
	 * Lets moveRect hide the handles only on the first move of a drag instead of on every move.
	 */
	private boolean butShow=true;

	/**
	 * Committed rectangle in layout pixels. moveRect leaves these unchanged, so its caller must
	 * pass the offset measured from the start of the drag each time.
	 */
	public int m_x=0, m_y=0, m_w=0, m_h=0;
	/**
	 * Size captured at ACTION_DOWN. Resizing is computed from this size plus the total travel
	 * rather than step by step, so int truncation does not accumulate.
	 */
	private int wDown, hDown;

	public Draw(Context context, FrameLayout layout,int type)
	{
		mContext=context;
		mLayout=layout;
		mType=type;
	}

	/**
	 * Stores the rectangle, creates the strips if needed and places them, but does not place the
	 * handles. Each strip is rectLineSize thick and starts one pixel before its edge; for x=100
	 * and w=50, the left strip spans 99..101 and the right strip spans 149..151.
	 */
	public void drawRect(int x, int y, int w, int h)
	{
		m_x=x;
		m_y=y;
		m_w=w;
		m_h=h;
		
		getRectView();
		setWindowRect(leftView,x-1,y,rectLineSize,h);
		setWindowRect(topView,x,y-1,w,rectLineSize);
		setWindowRect(rightView,x+w-1,y,rectLineSize,h);
		setWindowRect(bottomView,x,y+h-1,w,rectLineSize);
		if (mType==0)
		{
			cap_screen_activity.rectTip(m_x, m_y, m_w, m_h);
		}
		else
		{
			FloatingImageCap.rectTip(m_x, m_y, m_w, m_h);
		}
	}

	/**
	 * Redraws from the current fields after a resize, copies the bounds into the target class's
	 * statics and repositions the handles. The strips must already exist, so drawRect(int, int,
	 * int, int) must have run earlier.
	 */
	public void drawRect()
	{
		if (mType==0)
		{//截屏
			cap_screen_activity.m_x=m_x;
			cap_screen_activity.m_y=m_y;
			cap_screen_activity.m_w=m_w;
			cap_screen_activity.m_h=m_h;
			
			setWindowRect(leftView,m_x-1,m_y,rectLineSize,m_h);
			setWindowRect(topView,m_x,m_y-1,m_w,rectLineSize);
			setWindowRect(rightView,m_x+m_w-1,m_y,rectLineSize,m_h);
			setWindowRect(bottomView,m_x,m_y+m_h-1,m_w,rectLineSize);
			drawAdjustBut();
			cap_screen_activity.rectTip(m_x, m_y, m_w, m_h);
		}
		else
		{//悬浮窗
			FloatingImageCap.m_x=m_x;
			FloatingImageCap.m_y=m_y;
			FloatingImageCap.m_w=m_w;
			FloatingImageCap.m_h=m_h;
			
			setWindowRect(leftView,m_x-1,m_y,rectLineSize,m_h);
			setWindowRect(topView,m_x,m_y-1,m_w,rectLineSize);
			setWindowRect(rightView,m_x+m_w-1,m_y,rectLineSize,m_h);
			setWindowRect(bottomView,m_x,m_y+m_h-1,m_w,rectLineSize);
			drawAdjustBut();
			FloatingImageCap.rectTip(m_x, m_y, m_w, m_h);
		}
	}

	/**
	 * 拖动
	 */
	public void moveRect(int moveX, int moveY)
	{
		if (mType==0)
		{//截屏
			if (butShow)
			{
				hideAdjustBut();
			}

			// Clamps the offset so the rectangle stays on screen. With screenWidth 1080, m_x 900,
			// m_w 150 and moveX 100, 1151 exceeds 1080, so moveX becomes 29 and the right edge
			// lands at 1079. With m_x 20 and moveX -50, moveX becomes -20.
			if (m_x+moveX<0)
			{
				moveX=0-m_x;
			}
			if (m_y+moveY<0)
			{
				moveY=0-m_y;
			}
			if (m_x+moveX+m_w+1>cap_screen_activity.screenWidth)
			{
				moveX=cap_screen_activity.screenWidth-m_x-m_w-1;
			}
			if (m_y+moveY+m_h+1>cap_screen_activity.screenHeight)
			{
				moveY=cap_screen_activity.screenHeight-m_y-m_h-1;
			}

			// Only the strips and the tip move here; the committed fields are updated in moveEnd.
			setWindowRect(leftView,m_x-1+moveX,m_y+moveY,rectLineSize,m_h);
			setWindowRect(topView,m_x+moveX,m_y-1+moveY,m_w,rectLineSize);
			setWindowRect(rightView,m_x+m_w-1+moveX,m_y+moveY,rectLineSize,m_h);
			setWindowRect(bottomView,m_x+moveX,m_y+m_h-1+moveY,m_w,rectLineSize);
			cap_screen_activity.rectTip(m_x+moveX, m_y+moveY, m_w, m_h);
		}
		else
		{//悬浮窗
			if (butShow)
			{
				hideAdjustBut();
			}

			if (m_x+moveX<0)
			{
				moveX=0-m_x;
			}
			if (m_y+moveY<0)
			{
				moveY=0-m_y;
			}
			if (m_x+moveX+m_w+1>FloatingImageCap.screenWidth)
			{
				moveX=FloatingImageCap.screenWidth-m_x-m_w-1;
			}
			if (m_y+moveY + m_h + 1 >FloatingImageCap.screenHeight)
			{
				moveY=FloatingImageCap.screenHeight - m_y - m_h - 1;
			}

			setWindowRect(leftView, m_x - 1 + moveX, m_y + moveY, rectLineSize, m_h);
			setWindowRect(topView, m_x + moveX, m_y - 1 + moveY, m_w, rectLineSize);
			setWindowRect(rightView, m_x + m_w - 1 + moveX, m_y + moveY, rectLineSize, m_h);
			setWindowRect(bottomView, m_x+ moveX, m_y + m_h-1 + moveY, m_w, rectLineSize);

			FloatingImageCap.rectTip(m_x + moveX, m_y + moveY, m_w, m_h);
		}
	}

	/**
	 * Applies the same clamping as moveRect, then commits the offset and brings the handles back
	 * at the new position.
	 */
	public void moveEnd(int moveX, int moveY)
	{
		if (mType==0)
		{//截屏
			if (m_x+moveX<0)
			{
				moveX=0-m_x;
			}
			if (m_y+moveY<0)
			{
				moveY=0-m_y;
			}
			if (m_x+moveX+m_w+1>cap_screen_activity.screenWidth)
			{
				moveX=cap_screen_activity.screenWidth-m_x-m_w-1;
			}
			if (m_y+moveY+m_h+1>cap_screen_activity.screenHeight)
			{
				moveY=cap_screen_activity.screenHeight-m_y-m_h-1;
			}

			// The fields must be committed before drawAdjustBut, which places the handles from m_x
			// and m_y.
			m_x+=moveX;
			m_y+=moveY;

			drawAdjustBut();
			showAdjustBut();
			cap_screen_activity.rectTip(m_x, m_y, m_w, m_h);
		}
		else
		{//悬浮窗
			if (m_x+moveX<0)
			{
				moveX=0-m_x;
			}
			if (m_y+moveY<0)
			{
				moveY=0-m_y;
			}
			if (m_x+moveX+m_w+1>FloatingImageCap.screenWidth)
			{
				moveX=FloatingImageCap.screenWidth-m_x-m_w-1;
			}
			if (m_y+moveY+m_h+1>FloatingImageCap.screenHeight)
			{
				moveY=FloatingImageCap.screenHeight-m_y-m_h-1;
			}

			m_x+=moveX;
			m_y+=moveY;

			drawAdjustBut();
			showAdjustBut();
			FloatingImageCap.rectTip(m_x, m_y, m_w, m_h);
		}
	}
	
	/**
	 * 绘制调节按钮
	 */
	public void drawAdjustBut()
	{
		getAdjustBut();
		
		// Centres each handle on its side, just outside the rectangle. With m_x 100, m_y 200, m_w
		// 300, m_h 100 and ButSize 40, the left handle sits at (60, 230) and the top handle at
		// (230, 160).
		int w=ButSize, h=ButSize;
		setWindowRect(leftBut, m_x-w, m_y+(m_h-h)/2, w, h);
		setWindowRect(topBut, m_x+(m_w-w)/2, m_y-h, w, h);
		setWindowRect(rightBut, m_x+m_w, m_y+(m_h-h)/2, w, h);
		setWindowRect(bottomBut, m_x+(m_w-w)/2, m_y+m_h, w, h);
	}

	/**
	 * The handles must already exist from drawAdjustBut, because the fields are dereferenced
	 * directly here.
	 */
	private void hideAdjustBut()
	{
		leftBut.setVisibility(View.GONE);
		topBut.setVisibility(View.GONE);
		rightBut.setVisibility(View.GONE);
		bottomBut.setVisibility(View.GONE);

		butShow=false;
	}

	private void showAdjustBut()
	{
		leftBut.setVisibility(View.VISIBLE);
		topBut.setVisibility(View.VISIBLE);
		rightBut.setVisibility(View.VISIBLE);
		bottomBut.setVisibility(View.VISIBLE);
		butShow=true;
	}

	/**
	 * 加载矩形
	 */
	private void getRectView()
	{		
		// Each strip is created and added to the layout only once; later calls reuse it.
		if (leftView==null)
		{
			leftView=new ImageView(mContext);
			leftView.setBackgroundColor(rectLineColor);
			mLayout.addView(leftView);
		}

		if (topView==null)
		{
			topView=new ImageView(mContext);
			topView.setBackgroundColor(rectLineColor);
			mLayout.addView(topView);
		}

		if (rightView==null)
		{
			rightView=new ImageView(mContext);
			rightView.setBackgroundColor(rectLineColor);
			mLayout.addView(rightView);
		}

		if (bottomView==null)
		{
			bottomView=new ImageView(mContext);
			bottomView.setBackgroundColor(rectLineColor);
			mLayout.addView(bottomView);
		}
	}

	/**
	 * 加载调节按钮
	 */
	private void getAdjustBut()
	{				
		// The tag tells touchDrag which side a handle controls. Left and top show a dash and right
		// and bottom show a plus, and each handle gets its own touchDrag instance.
		if (leftBut==null)
		{
			leftBut=new TextView(mContext);
			leftBut.setText("—");
			leftBut.setGravity(Gravity.CENTER);
			leftBut.setBackgroundResource(R.drawable.guagua_but6);
			leftBut.setTextColor(Color.WHITE);
			leftBut.setTextSize(20);
			leftBut.setPadding(0, 0, 0, 0);
			leftBut.setOnTouchListener(new touchDrag());
			leftBut.setTag("left");
			mLayout.addView(leftBut);
		}

		if (topBut==null)
		{
			topBut=new TextView(mContext);
			topBut.setText("—");
			topBut.setGravity(Gravity.CENTER);
			topBut.setBackgroundResource(R.drawable.guagua_but6);
			topBut.setTextColor(Color.WHITE);
			topBut.setTextSize(20);
			topBut.setPadding(0, 0, 0, 0);
			topBut.setOnTouchListener(new touchDrag());
			topBut.setTag("top");
			mLayout.addView(topBut);
		}

		if (rightBut==null)
		{
			rightBut=new TextView(mContext);
			rightBut.setText("+");
			rightBut.setGravity(Gravity.CENTER);
			rightBut.setBackgroundResource(R.drawable.guagua_but6);
			rightBut.setTextColor(Color.WHITE);
			rightBut.setTextSize(20);
			rightBut.setPadding(0, 0, 0, 0);
			rightBut.setOnTouchListener(new touchDrag());
			rightBut.setTag("right");
			mLayout.addView(rightBut);
		}

		if (bottomBut==null)
		{
			bottomBut=new TextView(mContext);
			bottomBut.setText("+");
			bottomBut.setGravity(Gravity.CENTER);
			bottomBut.setBackgroundResource(R.drawable.guagua_but6);
			bottomBut.setTextColor(Color.WHITE);
			bottomBut.setTextSize(20);
			bottomBut.setPadding(0, 0, 0, 0);
			bottomBut.setOnTouchListener(new touchDrag());
			bottomBut.setTag("bottom");
			mLayout.addView(bottomBut);
		}
	}
	

	/**
	 * 调节宽度
	 */
	private void changeRectWidth(String pos, int nowW)
	{
		// For the left handle, the right edge stays fixed by shifting m_x by the width change: m_x
		// 100, m_w 50 and nowW 70 give m_x 80. Width is floored at 1. Any other pos leaves the
		// fields unchanged but still redraws.
		int dw;
		if (pos.equals("left"))
		{
			dw=m_w;
			m_w=nowW;
			if (m_w<1)
				m_w=1;
			m_x=m_x+(dw-m_w);
		}
		else if (pos.equals("right"))
		{
			m_w=nowW;
			if (m_w<1)
				m_w=1;
		}
		drawRect();
	}

	/**
	 * 调节高度
	 */
	private void changeRectHeight(String pos, int nowH)
	{
		// Mirrors changeRectWidth on the vertical axis: the top handle keeps the bottom edge fixed
		// by shifting m_y, and height is floored at 1.
		int dh;
		if (pos.equals("top"))
		{
			dh=m_h;
			m_h=nowH;
			if (m_h<1)
				m_h=1;
			m_y=m_y+(dh-m_h);
		}
		else if (pos.equals("bottom"))
		{
			m_h=nowH;
			if (m_h<1)
				m_h=1;
		}
		drawRect();
	}

	/**
	 * 修改窗体位置和长宽
	 */
	private void setWindowRect(View view,int x, int y, int width, int height)
	{
		// The view must already be in the FrameLayout so that its layout params exist and are
		// MarginLayoutParams; the position is expressed as left and top margins.
		ViewGroup.LayoutParams llp=view.getLayoutParams();
		llp.height=height;
		llp.width=width;
		((ViewGroup.MarginLayoutParams)llp).setMargins(x, y, 0, 0);
		view.setLayoutParams(llp);
	}

	/**
	 * 调节按钮触屏事件
	 */
	private final class touchDrag implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View view, MotionEvent event)
		{			
			// The tag set in getAdjustBut picks the side this touch resizes.
			String pos=(String)view.getTag();
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					xDownInScreen=event.getRawX();
					yDownInScreen=event.getRawY();
					xInScreen=event.getRawX();
					yInScreen=event.getRawY();
					wDown=m_w;
					hDown=m_h;
					break;
				case MotionEvent.ACTION_MOVE:
					xInScreen=event.getRawX();
					yInScreen=event.getRawY();
					if (pos.equals("left"))
					{
						// Dragging the left handle rightward (positive travel) shrinks the width,
						// and dragging it leftward grows it.
						changeRectWidth(pos, wDown-(int)(xInScreen-xDownInScreen));
					}
					else if (pos.equals("right"))
					{
						changeRectWidth(pos, wDown+(int)(xInScreen-xDownInScreen));
					}
					else if (pos.equals("top"))
					{
						changeRectHeight(pos, hDown-(int)(yInScreen-yDownInScreen));
					}
					else if (pos.equals("bottom"))
					{
						changeRectHeight(pos, hDown+(int)(yInScreen-yDownInScreen));
					}
					break;
				case MotionEvent.ACTION_UP:
					//点击未移动时微调1像素
					if (Math.abs(xDownInScreen-xInScreen)<3&&Math.abs(yDownInScreen-yInScreen)<3)
					{
						if (pos.equals("left"))
						{
							changeRectWidth(pos, wDown-1);
						}
						else if (pos.equals("right"))
						{
							changeRectWidth(pos, wDown+1);
						}
						else if (pos.equals("top"))
						{
							changeRectHeight(pos, hDown-1);
						}
						else if (pos.equals("bottom"))
						{
							changeRectHeight(pos, hDown+1);
						}
					}
					break;
			}
			// Consuming every event keeps the later MOVE and UP events of the gesture coming to
			// this handle.
			return true;
		}
	}
	
}
