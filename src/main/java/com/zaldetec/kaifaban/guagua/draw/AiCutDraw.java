/*
 * Draws rectangle outlines on a FrameLayout, each made of four thin coloured views positioned by
 * top-left margins. One active rectangle (m_x, m_y, m_w, m_h) has four edge handles: drags on a
 * handle resize the rectangle, and moveRect/moveEnd shift it. Each change is written back into an
 * entry of dataList, whose own four edge views and name label are laid out by DrawData. Rectangle
 * and screen state is shared through FloatingAIImageCut's static fields (screenWidth/screenHeight,
 * mDataIndex, m_x..m_h), and every change is reported to FloatingAIImageCut.rectTip. Line views
 * are created by drawRect(int,int,int,int) and handles by drawAdjustBut, so one of these must run
 * before the hide/show and move methods have anything to act on.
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
import com.zaldetec.kaifaban.guagua.floating.FloatingAIImageCut;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.ArrayList;
import java.util.List;

public class AiCutDraw {

	private ImageView leftView=null;
	private ImageView topView=null;
	private ImageView rightView=null;
	private ImageView bottomView=null;
	private TextView leftBut=null;
	private TextView topBut=null;
	private TextView rightBut=null;
	private TextView bottomBut=null;
	/**
	 * Raw screen coordinates of the current handle gesture: the touch-down point and the latest
	 * point, compared in onTouch to get the drag delta.
	 */
	private float xDownInScreen;
	private float yDownInScreen;	
	private float xInScreen;
	private float yInScreen;
	/**
	 * Width and height of the active rectangle when the handle was pressed; each MOVE computes the
	 * new size from these, not from the previous MOVE.
	 */
	private int wDown;
	private int hDown;	

	private int rectLineColor=Color.rgb(255,0,0);
	private int textColor=Color.rgb(100,0,0);
	private int textSize=10;
	private int rectLineSize=3;
	/**
	 * Side length in pixels of each square resize handle, scaled by myUIParam.pcToPhoneZoom.
	 */
	private int ButSize=(int)(20*myUIParam.pcToPhoneZoom);
	/**
	 * Tracks whether the handles are visible, so drawAdjustBut only re-shows them after
	 * hideAdjustBut hid them; rectShow does the same for the outline.
	 */
	private boolean butShow=true;
	/**
	 * The active rectangle in layout pixels; its x and y become the left and top margins of the
	 * views.
	 */
	public int m_x=0;
	public int m_y=0;
	public int m_w=0;
	public int m_h=0;
	private Context mContext;	
	private boolean rectShow=true;
	private FrameLayout mLayout;
	private int mType=1;
	/**
	 * Stored rectangles; each entry owns its own edge and label views, which must already be in a
	 * layout before DrawData positions them.
	 */
	public List<AiDataStruct> dataList=new ArrayList<AiDataStruct>();
	public AiCutDraw(Context x,FrameLayout mLayout,int type){
		mContext = x;
		this.mLayout=mLayout;
		mType=type;
	}

	/**
	 * With show 8 (View.GONE), entry i is hidden and every other entry is made visible. Any other
	 * value, such as 0 (View.VISIBLE), is applied to entry i alone. An index outside the list does
	 * nothing.
	 */
	public void hideShowData(int i,int show){//show=0 or 8
        if(i>=dataList.size() || i<0)return;
        if(show==8){
            for(int j=0;j<dataList.size();j++){
                AiCutDraw.AiDataStruct mData=dataList.get(j);
                if(i==j){
                    mData.left.setVisibility(8);
                    mData.right.setVisibility(8);
                    mData.top.setVisibility(8);
                    mData.bottom.setVisibility(8);
					mData.tvName.setVisibility(8);
                }else{
                    mData.left.setVisibility(0);
                    mData.right.setVisibility(0);
                    mData.top.setVisibility(0);
                    mData.bottom.setVisibility(0);
					mData.tvName.setVisibility(0);
                }
            }//for j
        }else{
            AiCutDraw.AiDataStruct mData=dataList.get(i);
            mData.left.setVisibility(show);
            mData.right.setVisibility(show);
            mData.top.setVisibility(show);
            mData.bottom.setVisibility(show);
			mData.tvName.setVisibility(show);
        }//if-else
    }
    public void DrawData(int i){
    	if(i>=dataList.size() || i<0)return;
		hideShowData(i,0);
		AiCutDraw.AiDataStruct mData=dataList.get(i);			
		setWindowRect(mData.left,mData.x-1,mData.y,rectLineSize,mData.height);
		setWindowRect(mData.top,mData.x,mData.y-1,mData.width,rectLineSize);
		setWindowRect(mData.right,mData.x+mData.width-1,mData.y,rectLineSize,mData.height);
		setWindowRect(mData.bottom,mData.x, mData.y + mData.height - 1,mData.width,rectLineSize);
		// The name label sits at the rectangle's top-left corner with a fixed 100x30 size,
		// whatever the rectangle's size.
		setWindowRect(mData.tvName,mData.x,mData.y,100,30);
    }
	
    public void ChangeData(int i,int x,int y,int w,int h){
    	// An index of -1 selects the last entry. On an empty list that gives -1 again, so the
    	// range check below returns without changing anything.
    	if(i==-1)i=dataList.size()-1;
    	if(i>=dataList.size() || i<0)return;
		dataList.get(i).x=x;
		dataList.get(i).y=y;
		dataList.get(i).width=w;
		dataList.get(i).height=h;
		DrawData(i);
    }
	public class AiDataStruct{
		public String id;
		public String name;
		public TextView left;
		public TextView top;
		public TextView right;
		public TextView bottom;
		public TextView tvName;
		public int x;
		public int y;
		public int width;
		public int height;
	}
	/**
	 * Sets the active rectangle, creating the four line views the first time. Each line starts one
	 * pixel before its edge, so the 3-pixel line straddles it. For x=10, y=20, w=100, h=50: left
	 * is at (9,20) sized 3x50, top at (10,19) sized 100x3, right at (109,20) and bottom at
	 * (10,69). The handles are not drawn here.
	 */
	public void drawRect(int x,int y,int w,int h){
		m_x=x;
		m_y=y;
		m_w=w;
		m_h=h;
		getRectView();
		if(!rectShow){
			showRect();
		}
		
		setWindowRect(leftView, x-1, y, rectLineSize, h);
		setWindowRect(topView, x, y-1, w, rectLineSize);
		setWindowRect(rightView, x+w-1, y, rectLineSize, h);
		setWindowRect(bottomView, x, y + h - 1, w, rectLineSize);
		FloatingAIImageCut.rectTip(m_x,m_y,m_w,m_h);
	}
	/**
	 * Redraws the lines and handles after a resize, then copies the new rectangle to
	 * FloatingAIImageCut's static fields and to the entry at FloatingAIImageCut.mDataIndex.
	 */
	private void drawRect(){
		FloatingAIImageCut.m_x=m_x;
		FloatingAIImageCut.m_y=m_y;
		FloatingAIImageCut.m_w=m_w;
		FloatingAIImageCut.m_h=m_h;		
		setWindowRect(leftView, m_x-1, m_y, rectLineSize, m_h);
		setWindowRect(topView, m_x, m_y-1, m_w, rectLineSize);
		setWindowRect(rightView, m_x+m_w-1, m_y, rectLineSize, m_h);
		setWindowRect(bottomView, m_x, m_y + m_h - 1, m_w, rectLineSize);
		drawAdjustBut();		
		FloatingAIImageCut.rectTip(m_x,m_y,m_w,m_h);
		ChangeData(FloatingAIImageCut.mDataIndex,m_x,m_y,m_w,m_h);
		hideShowData(FloatingAIImageCut.mDataIndex,0);		
	}
	/**
	 * Previews a move by offset (x, y) without changing m_x/m_y, and hides the handles while
	 * moving. The offset is clamped so the rectangle stays within 0..screenWidth-m_w-1
	 * horizontally, and the same way vertically. Example: screenWidth=1080, m_w=100, m_x=950, x=50
	 * gives 1101>1080, so x becomes 979-950=29.
	 */
	public void moveRect(int x,int y){
		if(butShow)hideAdjustBut();
		int x_new=m_x+x;
		int y_new=m_y+y;		
		// Pulls the offset back so the left edge stops at 0. For m_x=10 and x=-30, x becomes -10.
		if(x_new < 0){
			x_new = 0;
			x = 0 - m_x;
		}
		if(y_new < 0){
			y_new = 0;
			y = 0 - m_y;
		}
		if(m_x+x+m_w+1>FloatingAIImageCut.screenWidth){
			x_new = FloatingAIImageCut.screenWidth-m_w-1;			
			x = x_new-m_x;
		}
		if(m_y+y+m_h+1>FloatingAIImageCut.screenHeight){
			y_new = FloatingAIImageCut.screenHeight-m_h-1;
			y = y_new-m_y;
		}
		setWindowRect(leftView, m_x-1+x, m_y+y, rectLineSize, m_h);
		setWindowRect(topView, m_x+x, m_y-1+y, m_w, rectLineSize);
		setWindowRect(rightView, m_x+m_w-1+x, m_y+y, rectLineSize, m_h);
		setWindowRect(bottomView, m_x+x, m_y + m_h - 1+y, m_w, rectLineSize);

		FloatingAIImageCut.rectTip(m_x+x,m_y+y,m_w,m_h);
	}
	/**
	 * Applies the same clamping as moveRect, then commits the offset to m_x/m_y and stores the
	 * result in dataList[index] (-1 meaning the last entry). It then redraws and shows the
	 * handles.
	 */
	public void moveEnd(int X,int Y,int index){	
		int x_new=m_x+X;
		int y_new=m_y+Y;		
		if(x_new < 0){
			x_new = 0;
			X = 0 - m_x;
		}
		if(y_new < 0){
			y_new = 0;
			Y = 0 - m_y;
		}
		if(m_x+X+m_w+1>FloatingAIImageCut.screenWidth){
			x_new = FloatingAIImageCut.screenWidth-m_w-1;			
			X = x_new-m_x;
		}
		if(m_y+Y+m_h+1>FloatingAIImageCut.screenHeight){
			y_new = FloatingAIImageCut.screenHeight-m_h-1;
			Y = y_new-m_y;
		}		
		m_x+=X;
		m_y+=Y;		
		ChangeData(index,m_x,m_y,m_w,m_h);
		drawAdjustBut();
		showAdjustBut();
		FloatingAIImageCut.rectTip(m_x,m_y,m_w,m_h);
	}
	/**
	 * Places each handle just outside the middle of its side. With ButSize=20 and the rectangle
	 * (10,20,100,50): left at (-10,35), top at (50,0), right at (110,35), bottom at (50,70).
	 */
	public void drawAdjustBut(){
		getAdjustBut();
		if(!butShow)showAdjustBut();		
		setWindowRect(leftBut, m_x-ButSize, m_y+(m_h-ButSize)/2, ButSize, ButSize);
		setWindowRect(topBut,m_x+(m_w-ButSize)/2,m_y-ButSize,ButSize,ButSize);
		setWindowRect(rightBut, m_x+m_w, m_y+(m_h-ButSize)/2, ButSize, ButSize);
		setWindowRect(bottomBut,m_x+(m_w-ButSize)/2,m_y+m_h,ButSize,ButSize);
	}
	public void hideRect(){
		if(leftView==null)return;
		leftView.setVisibility(View.GONE);
		topView.setVisibility(View.GONE);
		rightView.setVisibility(View.GONE);
		bottomView.setVisibility(View.GONE);
		rectShow=false;
	}
	private void showRect(){
		if(leftView==null)return;
		leftView.setVisibility(View.VISIBLE);
		topView.setVisibility(View.VISIBLE);
		rightView.setVisibility(View.VISIBLE);
		bottomView.setVisibility(View.VISIBLE);		
		rectShow=true;
	}
	public void hideAdjustBut(){		
		if(leftBut==null)return;
		leftBut.setVisibility(View.GONE);
		topBut.setVisibility(View.GONE);
		rightBut.setVisibility(View.GONE);
		bottomBut.setVisibility(View.GONE);
		butShow=false;
	}
	private void showAdjustBut(){
		if(leftBut==null)return;
		leftBut.setVisibility(View.VISIBLE);
		topBut.setVisibility(View.VISIBLE);
		rightBut.setVisibility(View.VISIBLE);
		bottomBut.setVisibility(View.VISIBLE);
		butShow=true;
	}	
	/**
	 * Each line view is created and added to the layout only once; later calls reuse the views.
	 */
	private void getRectView(){
		if(leftView==null){
			leftView=new ImageView(mContext);			
			leftView.setBackgroundColor(rectLineColor);
			mLayout.addView(leftView);
		}
		if(topView==null){
			topView=new ImageView(mContext);			
			topView.setBackgroundColor(rectLineColor);
			mLayout.addView(topView);
		}
		if(rightView==null){
			rightView=new ImageView(mContext);			
			rightView.setBackgroundColor(rectLineColor);
			mLayout.addView(rightView);
		}
		if(bottomView==null){
			bottomView=new ImageView(mContext);			
			bottomView.setBackgroundColor(rectLineColor);
			mLayout.addView(bottomView);
		}
	}	
	private void getAdjustBut(){
		if(leftBut==null){
			leftBut=new TextView(mContext);			
			leftBut.setText("\u2014");
			leftBut.setGravity(Gravity.CENTER);
			leftBut.setBackgroundResource(R.drawable.guagua_but6);
			leftBut.setTextColor(Color.WHITE);
			leftBut.setTextSize(20);
			leftBut.setPadding(0,0,0,0);			
			leftBut.setOnTouchListener(new touchDrag());
			// The tag tells the shared touchDrag listener which edge this handle moves.
			leftBut.setTag("left");
			mLayout.addView(leftBut);
		}
		if(topBut==null){
			topBut=new TextView(mContext);
			topBut.setText("\u2014");
			topBut.setGravity(Gravity.CENTER);
			topBut.setBackgroundResource(R.drawable.guagua_but6);
			topBut.setTextColor(Color.WHITE);
			topBut.setTextSize(20);
			topBut.setPadding(0,0,0,0);
			topBut.setOnTouchListener(new touchDrag());
			topBut.setTag("top");
			mLayout.addView(topBut);
		}
		if(rightBut==null){
			rightBut=new TextView(mContext);			
			rightBut.setText("+");
			rightBut.setGravity(Gravity.CENTER);
			rightBut.setBackgroundResource(R.drawable.guagua_but6);
			rightBut.setTextColor(Color.WHITE);
			rightBut.setTextSize(20);
			rightBut.setPadding(0,0,0,0);			
			rightBut.setOnTouchListener(new touchDrag());
			rightBut.setTag("right");
			mLayout.addView(rightBut);
		}
		if(bottomBut==null){
			bottomBut=new TextView(mContext);
			bottomBut.setText("+");
			bottomBut.setGravity(Gravity.CENTER);
			bottomBut.setBackgroundResource(R.drawable.guagua_but6);
			bottomBut.setTextColor(Color.WHITE);
			bottomBut.setTextSize(20);
			bottomBut.setPadding(0,0,0,0);
			bottomBut.setOnTouchListener(new touchDrag());
			bottomBut.setTag("bottom");
			mLayout.addView(bottomBut);
		}
	}
	/**
	 * Turns gestures on a handle into size changes, reading which edge to move from the view's
	 * tag.
	 */
	private final class touchDrag implements View.OnTouchListener{		
		@Override
		public boolean onTouch(View v, MotionEvent event){
			String type = (String)v.getTag();
			int action = event.getAction();
			switch(action){
			case MotionEvent.ACTION_DOWN:
				xDownInScreen = event.getRawX();
				yDownInScreen = event.getRawY();
				xInScreen = event.getRawX();
				yInScreen = event.getRawY();
				wDown = m_w;
				hDown = m_h;
				// Hides the stored outline of the selected entry and shows all others, so only the
				// live outline is seen during the drag.
				hideShowData(FloatingAIImageCut.mDataIndex,8);
				break;
			case MotionEvent.ACTION_MOVE:
				xInScreen = event.getRawX();
				yInScreen = event.getRawY();

				if(type.equals("left")){					
					// Left and top handles subtract the delta, because dragging them outward
					// lowers the raw coordinate. Example: wDown=100 with the left handle dragged
					// from x=300 to x=280 gives width 120.
					changeRectWidth(type,wDown-(int)(xInScreen-xDownInScreen));
				}else if(type.equals("right")){
					changeRectWidth(type,wDown+(int)(xInScreen-xDownInScreen));
				}else if(type.equals("top")){
					changeRectHeight(type,hDown-(int)(yInScreen-yDownInScreen));					
				}else if(type.equals("bottom")){
					changeRectHeight(type,hDown+(int)(yInScreen-yDownInScreen));
				}
				break;
			case MotionEvent.ACTION_UP:
				// a tap without dragging nudges the edge by one pixel
				if(Math.abs(xDownInScreen - xInScreen) < 3 && Math.abs(yDownInScreen - yInScreen) < 3){
					if(type.equals("left")){
						changeRectWidth(type,wDown-1);
					}else if(type.equals("right")){
						changeRectWidth(type,wDown+1);
					}else if(type.equals("top")){
						changeRectHeight(type,hDown-1);
					}else if(type.equals("bottom")){
						changeRectHeight(type,hDown+1);
					}
				}
				break;
			}			
			// Consuming every event keeps MOVE and UP events coming to this handle for the whole
			// gesture.
			return true;
		}
	}	
	/**
	 * Width is kept at least 1. For the left handle, m_x moves by the width change so the right
	 * edge stays put: m_x=10, m_w=100 resized to 120 gives m_x=-10.
	 */
	private void changeRectWidth(String type, int w){
		if(type.equals("left")){
			int a=m_w;
			m_w=w;
			if(m_w<1)m_w=1;			
			m_x+=a-m_w;
		}else if(type.equals("right")){
			m_w=w;
			if(m_w<1)m_w=1;
		}		
		drawRect();
	}
	private void changeRectHeight(String type, int h){
		if(type.equals("top")){
			int a=m_h;
			m_h=h;
			if(m_h<1)m_h=1;			
			// Keeps the bottom edge fixed when the top handle resizes, in the same way as the left
			// handle does for width.
			m_y+=a-m_h;
		}else if(type.equals("bottom")){			
			m_h=h;
			if(m_h<1)m_h=1;
		}		
		drawRect();
	}		
	/**
	 * Sizes the view and moves it by setting its left and top margins. The cast needs
	 * margin-capable layout params, which the views added to the FrameLayout here have.
	 */
	private void setWindowRect(View v, int x, int y, int width, int height){
		if(v==null)return;		
		ViewGroup.LayoutParams lp=v.getLayoutParams();		
		lp.height=height;
		lp.width=width;
		((ViewGroup.MarginLayoutParams) lp).setMargins(x, y,0,0);
		v.setLayoutParams(lp);
	}
}
