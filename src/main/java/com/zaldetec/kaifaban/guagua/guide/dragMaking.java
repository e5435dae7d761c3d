/*
 * Draws an adjustable red rectangle on a FrameLayout from four thin ImageView border lines, plus
 * four square TextView handles placed just outside each edge, and keeps its committed geometry in
 * m_x, m_y, m_w, m_h. Callers set it with drawRect(x, y, w, h), preview a drag with moveRect, and
 * commit it with moveEnd using the same delta. Touching a handle resizes through touchDrag,
 * changeRectWidth/changeRectHeight and the no-argument drawRect. The no-argument drawRect and
 * endDrag copy the rectangle into highlightMaking's mx/my/mw/mh, and startDrag and endDrag hand
 * those values to highlightRect. removeRectView detaches every view, so the next draw recreates
 * them.
 */
package com.zaldetec.kaifaban.guagua.guide;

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
import com.zaldetec.kaifaban.guagua.floating.FloatingGuideMaking;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

public class dragMaking {

	
	/**
	 * mContext builds views lazily; mLayout is the parent that every border line and handle is
	 * added to and removed from.
	 */
	private Context mContext;
	private FrameLayout mLayout = null;
	/**
	 * Border lines are created on the first drawRect(x, y, w, h) and nulled by removeRectView; the
	 * no-argument drawRect and moveRect use them without creating them.
	 */
	private ImageView leftView = null, topView = null, rightView = null,bottomView = null;
	/**
	 * Resize handles; each one's tag ("left", "top", "right", "bottom") tells touchDrag which edge
	 * it moves.
	 */
	private TextView leftBut = null, topBut = null, rightBut = null, bottomBut = null;

	
	private int rectLineColor = Color.rgb(255, 0, 0);
	/**
	 * Thickness in pixels of each border line.
	 */
	private int rectLineSize = 3;
	/**
	 * Handle side length, scaled by myUIParam.pcToPhoneZoom and truncated to int; for example, a
	 * zoom of 1.5 gives 30.
	 */
	private int ButSize = (int)(20 * myUIParam.pcToPhoneZoom);
	/**
	 * True while the handles are visible, so moveRect hides them only on the first move of a drag;
	 * it starts true, so the handles must exist before the first moveRect.
	 */
	private boolean butShow = true;
	
	/**
	 * Committed rectangle (left, top, width, height) in layout pixels; moveRect draws at an offset
	 * without changing these, and moveEnd adds the clamped delta.
	 */
	public int m_x = 0, m_y = 0, m_w = 0, m_h = 0;
	
	
	public dragMaking(Context mContext , FrameLayout mLayout) {
		this.mContext = mContext;
		this.mLayout = mLayout;
	}


	/**
	 * Hands highlightRect a full-width, 1-pixel-high rectangle whose top is at the screen's bottom
	 * edge (y = screenHeight); the fields are set through the class before the local instance,
	 * whose name hides the class, is created.
	 */
	public void startDrag() {
		
	    highlightMaking.mx = 0;
	    highlightMaking.my = FloatingGuideMaking.screenHeight;
	    highlightMaking.mw = FloatingGuideMaking.screenWidth;
	    highlightMaking.mh = 1;
	    highlightMaking highlightMaking = new highlightMaking();
	    highlightMaking.highlightRect(highlightMaking.mx, highlightMaking.my, highlightMaking.mw, highlightMaking.mh);	
	}
	
	/**
	 * Passes the committed rectangle to highlightRect through highlightMaking's fields.
	 */
	public void endDrag() {
		
	    highlightMaking.mx = m_x;
	    highlightMaking.my = m_y;
	    highlightMaking.mw = m_w;
	    highlightMaking.mh = m_h;
	    highlightMaking highlightMaking = new highlightMaking();
	    highlightMaking.highlightRect(highlightMaking.mx, highlightMaking.my, highlightMaking.mw, highlightMaking.mh);
	}

	public void drawRect( int x, int y, int w, int h) {

	    m_x = x;
	    m_y = y;
	    m_w = w;
	    m_h = h;
	    
		getRectView();
		
		setWindowRect( leftView,x - 1, y, rectLineSize, h);
		setWindowRect( topView,x, y - 1, w, rectLineSize);
		setWindowRect( rightView,x + w - 1, y, rectLineSize, h);
		setWindowRect( bottomView,x, y + h - 1, w, rectLineSize);
	}
	
	/**
	 * Redraws from the stored fields after a resize and repositions the handles; it does not
	 * create border views, so drawRect(x, y, w, h) must have run first.
	 */
	public void drawRect() {

	    highlightMaking.mx = m_x;
	    highlightMaking.my = m_y;
	    highlightMaking.mw = m_w;
	    highlightMaking.mh = m_h;
		
		setWindowRect( leftView,m_x - 1, m_y, rectLineSize, m_h);
		setWindowRect( topView,m_x, m_y - 1, m_w, rectLineSize);
		setWindowRect( rightView,m_x + m_w - 1, m_y, rectLineSize, m_h);
		setWindowRect( bottomView,m_x, m_y + m_h - 1, m_w, rectLineSize);
		
		drawAdjustBut();
	}
	
	/**
	 * Previews a drag by (dx, dy) from the committed position without changing m_x/m_y, hiding the
	 * handles first.
	 */
	public void moveRect( int dx, int dy) {
	    
		if(butShow){
			hideAdjustBut();
		}
		

		// Clamp so the rectangle never starts left of or above 0; for example, m_x 10 with dx -30
		// gives dx -10.
		if(m_x + dx < 0 )
		{
			dx = 0 - m_x;
		}

		if(m_y + dy < 0 )
		{
			dy = 0 - m_y;
		}
		
		// Keep the right edge plus 1 pixel within the screen: with screenWidth 1080, m_x 900, m_w
		// 150 and dx 50, the sum 1101 exceeds 1080, so dx becomes 1080 - 900 - 150 - 1 = 29. These
		// checks run after the low clamps, so they win when the rectangle is larger than the
		// screen.
		if(m_x + dx + m_w + 1> FloatingGuideMaking.screenWidth )
		{
			dx = FloatingGuideMaking.screenWidth - m_x - m_w - 1;
		}

		if(m_y + dy + m_h + 1> FloatingGuideMaking.screenHeight )
		{
			dy = FloatingGuideMaking.screenHeight - m_y - m_h - 1;
		}
		

		setWindowRect( leftView,m_x - 1 + dx, m_y + dy, rectLineSize, m_h);
		setWindowRect( topView,m_x + dx, m_y - 1 + dy, m_w, rectLineSize);
		setWindowRect( rightView,m_x + m_w - 1 + dx, m_y + dy, rectLineSize, m_h);
		setWindowRect( bottomView,m_x + dx, m_y + m_h - 1 + dy, m_w, rectLineSize);
	}
	
	/**
	 * Commits a drag by applying the same clamping as moveRect, so the stored position matches the
	 * last preview for the same delta, then repositions and shows the handles. Border lines are
	 * not redrawn here, so it relies on moveRect having drawn them at that position.
	 */
	public void moveEnd( int dx, int dy) {

		if(m_x + dx < 0 )
		{
			dx = 0 - m_x;
		}

		if(m_y + dy < 0 )
		{
			dy = 0 - m_y;
		}
		
		
		if(m_x + dx + m_w + 1> FloatingGuideMaking.screenWidth )
		{
			dx = FloatingGuideMaking.screenWidth - m_x - m_w - 1;
		}

		if(m_y + dy + m_h + 1> FloatingGuideMaking.screenHeight )
		{
			dy = FloatingGuideMaking.screenHeight - m_y - m_h - 1;
		}
		
        m_x += dx;
        m_y += dy;
		
		drawAdjustBut();
		
		showAdjustBut();
	}
	
	/**
	 * Creates any missing handles and centres each one just outside its edge as a ButSize square:
	 * with m_x 100, m_y 50, m_w 200, m_h 80 and ButSize 20, left sits at (80,80), top at (190,30),
	 * right at (300,80) and bottom at (190,130).
	 */
	public void drawAdjustBut() {
		
		getAdjustBut();

		setWindowRect( leftBut,m_x - ButSize, m_y + (m_h - ButSize)/2, ButSize, ButSize);
		setWindowRect( topBut,m_x + (m_w - ButSize)/2, m_y - ButSize, ButSize, ButSize);
		setWindowRect( rightBut,m_x + m_w, m_y + (m_h - ButSize)/2, ButSize, ButSize);
		setWindowRect( bottomBut,m_x + (m_w - ButSize)/2, m_y + m_h, ButSize, ButSize);
	}
	
	/**
	 * Hides all four handles and clears butShow; the handles must already exist.
	 */
	private void hideAdjustBut() {
		
		leftBut.setVisibility(View.GONE);
		topBut.setVisibility(View.GONE);
		rightBut.setVisibility(View.GONE);
		bottomBut.setVisibility(View.GONE);
		butShow = false;
	}
	
	private void showAdjustBut() {
		
		leftBut.setVisibility(View.VISIBLE);
		topBut.setVisibility(View.VISIBLE);
		rightBut.setVisibility(View.VISIBLE);
		bottomBut.setVisibility(View.VISIBLE);
		butShow = true;
	}

	/**
	 * Removes each existing border line and handle from mLayout and nulls it, so the next
	 * drawRect/drawAdjustBut builds fresh views; a second call does nothing, since each field is
	 * checked for null.
	 */
	public void removeRectView() {
		if (leftView != null) {
			mLayout.removeView(leftView);
			leftView = null;
		}
		if (topView != null) {
			mLayout.removeView(topView);
			topView = null;
		}
		if (rightView != null) {
			mLayout.removeView(rightView);
			rightView = null;
		}
		if (bottomView != null) {
			mLayout.removeView(bottomView);
			bottomView = null;

		}
		if (leftBut != null) {
			mLayout.removeView(leftBut);
			leftBut = null;
		}
		if (topBut != null) {
			mLayout.removeView(topBut);
			topBut = null;
		}
		if (rightBut != null) {
			mLayout.removeView(rightBut);
			rightBut = null;
		}
		if (bottomBut != null) {
			mLayout.removeView(bottomBut);
			bottomBut = null;
		}
	}
	
	/**
	 * Creates each missing border line in rectLineColor and adds it to mLayout with the layout's
	 * default parameters, which setWindowRect later overwrites.
	 */
	private void getRectView() {
		
		if (leftView == null) {
			leftView = new ImageView(mContext);
			leftView.setBackgroundColor(rectLineColor);
			mLayout.addView(leftView);
		}
				
		if (topView == null) {
			topView = new ImageView(mContext);
			topView.setBackgroundColor(rectLineColor);
			mLayout.addView(topView);
		}
		
		if (rightView == null) {
			rightView = new ImageView(mContext);
			rightView.setBackgroundColor(rectLineColor);
			mLayout.addView(rightView);
		}
		
		if (bottomView == null) {
			bottomView = new ImageView(mContext);
			bottomView.setBackgroundColor(rectLineColor);
			mLayout.addView(bottomView);
		}
	}
	
	/**
	 * Creates each missing handle: left and top show a dash, right and bottom a plus. Each handle
	 * has its own touchDrag listener, but all of them share the outer drag-state fields.
	 */
	private void getAdjustBut() {
		
		if (leftBut == null) {
			leftBut = new TextView(mContext);
			leftBut.setText("—");
			leftBut.setGravity(Gravity.CENTER);
			leftBut.setBackgroundResource(R.drawable.guagua_but6);
			leftBut.setTextColor(Color.WHITE);
			leftBut.setTextSize(20);
			leftBut.setPadding(0, 0, 0, 0);
			leftBut.setOnTouchListener(new touchDrag());// 设置监听事件
			leftBut.setTag("left");
			mLayout.addView(leftBut);
		}
				
		if (topBut == null) {
			topBut = new TextView(mContext);
			topBut.setText("—");
			topBut.setGravity(Gravity.CENTER);
			topBut.setBackgroundResource(R.drawable.guagua_but6);
			topBut.setTextColor(Color.WHITE);
			topBut.setTextSize(20);
			topBut.setPadding(0, 0, 0, 0);
			topBut.setOnTouchListener(new touchDrag());// 设置监听事件
			topBut.setTag("top");
			mLayout.addView(topBut);
		}
		
		if (rightBut == null) {
			rightBut = new TextView(mContext);
			rightBut.setText("+");
			rightBut.setGravity(Gravity.CENTER);
			rightBut.setBackgroundResource(R.drawable.guagua_but6);
			rightBut.setTextColor(Color.WHITE);
			rightBut.setTextSize(20);
			rightBut.setPadding(0, 0, 0, 0);
			rightBut.setOnTouchListener(new touchDrag());// 设置监听事件
			rightBut.setTag("right");
			mLayout.addView(rightBut);
		}
		
		if (bottomBut == null) {
			bottomBut = new TextView(mContext);
			bottomBut.setText("+");
			bottomBut.setGravity(Gravity.CENTER);
			bottomBut.setBackgroundResource(R.drawable.guagua_but6);
			bottomBut.setTextColor(Color.WHITE);
			bottomBut.setTextSize(20);
			bottomBut.setPadding(0, 0, 0, 0);
			bottomBut.setOnTouchListener(new touchDrag());// 设置监听事件
			bottomBut.setTag("bottom");
			mLayout.addView(bottomBut);
		}
	}
	
	
	// 设置拖拽事件
	private final class touchDrag implements View.OnTouchListener {

		/**
		 * The view tag picks the edge. DOWN records the raw screen position and the size at touch;
		 * MOVE sizes from the total offset since DOWN rather than per event; returning true keeps
		 * MOVE and UP events coming.
		 */
		public boolean onTouch(View v, MotionEvent event) {
	
			String mclickName = (String) v.getTag();
			
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
					
				xDownInScreen = event.getRawX();
				yDownInScreen = event.getRawY();
				xInScreen = event.getRawX();
				yInScreen = event.getRawY();
				wDown = m_w;
				hDown = m_h;
					
				break;

			case MotionEvent.ACTION_MOVE:

				xInScreen = event.getRawX();
				yInScreen = event.getRawY();

				if (mclickName.equals("left"))//调整左边
				{
					// Dragging the left handle leftward grows the width: wDown 200 with the finger
					// 30 pixels left gives xr -30 and wx 230.
					int xr = (int) (xInScreen - xDownInScreen);
					int wx = wDown - xr;
					changeRectWidth(mclickName,wx);

				}
				else if (mclickName.equals("right") )//调整右边
				{
					int xr = (int) (xInScreen - xDownInScreen);
					int wx = wDown + xr;
					changeRectWidth(mclickName,wx);

				}              
				else if (mclickName.equals("top"))//调整上边
				{
					int yr = (int) (yInScreen - yDownInScreen);
					int hy = hDown - yr;
					changeRectHeight(mclickName,hy);

				}
				else if (mclickName.equals("bottom"))//调整下边
				{
					int yr = (int) (yInScreen - yDownInScreen);
					int hy = hDown + yr;
					changeRectHeight(mclickName,hy);

				}
	
				break;

			case MotionEvent.ACTION_UP:
				// A release within 3 pixels of the press on both axes counts as a tap and nudges
				// the size by 1 pixel from its value at DOWN; xInScreen/yInScreen here are the
				// last DOWN or MOVE values, since UP does not update them.
				if( Math.abs(xDownInScreen - xInScreen) < 3 &&  Math.abs(yDownInScreen - yInScreen) < 3)
				{
					if (mclickName.equals("left"))//调整左边
					{
						// Left and top taps shrink by 1 pixel; right and bottom taps grow by 1.
						int wx = wDown - 1;
						changeRectWidth(mclickName,wx);
	
					}
					else if (mclickName.equals("right") )//调整右边
					{
						int wx = wDown + 1;
						changeRectWidth(mclickName,wx);
	
					}              
					else if (mclickName.equals("top"))//调整上边
					{
						int hy = hDown - 1;
						changeRectHeight(mclickName,hy);
	
					}
					else if (mclickName.equals("bottom"))//调整下边
					{
						int hy = hDown + 1;
						changeRectHeight(mclickName,hy);
	
					}
				}
				break;
			default:
				break;
			}
			return true;
		}
	}


	private float xDownInScreen;// 手指按下时在屏幕中的X坐标

	private float xInScreen;// 当前手指在屏幕中的X坐标
	private float yDownInScreen;// 手指按下时在屏幕中的Y坐标

	private float yInScreen;// 当前手指在屏幕中的Y坐标

	private int wDown;// 手指按下时矩形的宽度
	
	private int hDown;// 手指按下时矩形的高度
	
	/**
	 * For the left edge, the width change is taken out of m_x so the right edge stays put: m_x
	 * 100, m_w 200 and ww 230 give m_x 70. Width is held at 1 or more, and the shift uses the
	 * clamped width. There is no screen-bound check here, unlike moveRect. Redraws through
	 * drawRect(), which also updates highlightMaking's fields and the handles.
	 */
	private void changeRectWidth(String bclickName,int ww)
	{
		if (bclickName.equals("left"))// 调整左边
		{
			int wx = m_w;
			m_w = ww;
			if(m_w < 1)
				m_w = 1;
			m_x += wx - m_w;
		}
		else if (bclickName.equals("right"))// 调整右边
		{			
			m_w = ww;
			if(m_w < 1)
				m_w = 1;			
		}
		
		drawRect();		
	}
	
	/**
	 * Works like changeRectWidth on the vertical axis: a top resize moves m_y by the old height
	 * minus the new one, which keeps the bottom edge fixed.
	 */
	private void changeRectHeight(String bclickName,int hh)
	{
		
		if (bclickName.equals("top"))// 调整上边
		{
			int hy = m_h;
			m_h = hh;
			if(m_h < 1)
				m_h = 1;
			m_y += hy - m_h;
		}
		else if (bclickName.equals("bottom"))// 调整下边
		{			
			m_h = hh;
			if(m_h < 1)
				m_h = 1;
		}
		drawRect();
	}
	
	// 设置控件的位置及大小
	private void setWindowRect( View view,int x, int y, int w, int h) {
		// Sets the size and the top-left corner through margins; the cast works because views
		// added to a FrameLayout without parameters get FrameLayout.LayoutParams, which extend
		// MarginLayoutParams.
		ViewGroup.LayoutParams param = view.getLayoutParams();
		param.height = h;
		param.width = w;
		
	    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) param;     
	    mlp.setMargins(x, y, 0, 0);  
		
		view.setLayoutParams(param);
	}
}
