/*
 * Draws a red outline around a selected view as four thin ImageViews inside a RelativeLayout. It
 * also places four handle TextViews just outside the midpoints of its edges, so the user can move
 * the outline or resize it by dragging a handle. The outline's committed bounds live in m_x, m_y,
 * m_w and m_h. moveRect only previews an offset, and moveEnd clamps and commits it. Each handle's
 * touchDrag captures the start point and the parent bounds on press, resizes within those bounds
 * while moving, and on release writes the result to the selected view or to the parts of a tab or
 * group, then marks the work unsaved. drawRect(x,y,w,h) has to run before the other drawing
 * methods, because setWindowRect needs views that have already been added to the layout.
 */
package com.zaldetec.kaifaban.guagua.draw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.ui.bindingEvent;
import com.zaldetec.kaifaban.guagua.ui.config;
import com.zaldetec.kaifaban.guagua.ui.init;
import com.zaldetec.kaifaban.guagua.ui.myView;
import com.zaldetec.kaifaban.guagua.ui.save;
import com.zaldetec.kaifaban.guagua.ui.showRect;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.List;

public class controlsAdjust {
	/**
	 * The four edge lines of the outline. getRectView creates them lazily and removeRect nulls
	 * them so the next drawRect builds them again.
	 */
	private ImageView leftView = null;
	private ImageView topView = null;
	private ImageView rightView = null;
	private ImageView bottomView = null;
	
	/**
	 * Resize handles. The left and top handles show "—" and the right and bottom ones show "+".
	 * Each handle's tag names the edge it moves.
	 */
	private TextView leftBut = null;
	private TextView topBut = null;
	private TextView rightBut = null;
	private TextView bottomBut = null;
	
	private int rectLineColor = Color.rgb(0xff,0x00,0x00);
	private int rectLineSize = 3;
	/**
	 * Handle side in pixels, scaled by pcToPhoneZoom; for example, a zoom of 2 gives 40.
	 */
	private int ButSize = (int)(20*myUIParam.pcToPhoneZoom);
	/**
	 * Tracks handle visibility so moveRect hides the handles only once per drag.
	 */
	private boolean butShow = true;
	
	private float xDownInScreen;
	private float yDownInScreen;	// 手按下时的屏幕坐标 
	private float xInScreen;
	private float yInScreen; 		// 手移动时当前的屏幕坐标 
	/**
	 * Size at touch-down, so each move computes the new size from the start of the gesture and not
	 * cumulatively.
	 */
	private int wDown;
	private int hDown; 	// 手按下时控件的大小 
	
	
	/**
	 * The committed rectangle in layout coordinates. The drag and resize methods read and update
	 * these fields.
	 */
	public int m_x = 0;
	public int m_y = 0;
	public int m_w = 0;
	public int m_h = 0;
	
	private Context mContext;
	public Activity mActivity;
	public RelativeLayout mLayout; 
	
	public controlsAdjust(Activity activity,RelativeLayout mLayoutView){
		mActivity = activity;
		mContext = mActivity.getApplicationContext();
		mLayout = mLayoutView;
	}
	
	public void removeRect(){		
		if(leftView!=null){
			mLayout.removeView(leftView);
			leftView = null;
		};
		
		if(topView!=null){
			mLayout.removeView(topView);
			topView = null;
		}
		
		if(rightView!=null){
			mLayout.removeView(rightView);
			rightView = null;
		}
		
		if(bottomView!=null){
			mLayout.removeView(bottomView);
			bottomView = null;
		}
		
		if(leftBut!=null){
			mLayout.removeView(leftBut);
			leftBut = null;
		}
		
		if(topBut!=null){
			mLayout.removeView(topBut);
			topBut = null;
		}
		
		if(rightBut!=null){
			mLayout.removeView(rightBut);
			rightBut = null;
		}
		
		if(bottomBut!=null){
			mLayout.removeView(bottomBut);
			bottomBut = null;
		}
	}
	
	public void drawRect(int x,int y,int width,int height){
		m_x = x;
		m_y = y;
		m_w = width;
		m_h = height;
		
		getRectView();
		
		setWindowRect(leftView,x-1,y,rectLineSize,height);
		setWindowRect(topView,x,y-1,width,rectLineSize);
		setWindowRect(rightView,x+width-1,y,rectLineSize,height);
		setWindowRect(bottomView,x,y+height-1,width,rectLineSize);
	}
	
	/**
	 * Redraws the lines and handles from the stored bounds. The line views must already exist.
	 */
	public void drawRect(){
		setWindowRect(leftView,m_x-1,m_y,rectLineSize,m_h);
		setWindowRect(topView,m_x,m_y-1,m_w,rectLineSize);
		setWindowRect(rightView,m_x+m_w-1,m_y,rectLineSize,m_h);
		setWindowRect(bottomView,m_x,m_y+m_h-1,m_w,rectLineSize);
		
		drawAdjustBut();
	}
	
	/**
	 * Previews a drag offset without changing m_x or m_y, so offsets stay relative to the drag's
	 * start. Offsets are clamped to keep the outline inside the layout. For example, with a layout
	 * width of 480, m_x=400, m_w=60 and xEdge=50: 511 > 480, so xEdge becomes 19.
	 */
	public void moveRect(int xEdge,int yEdge){
		if(butShow)
			hideAdjustBut();
		
		if(m_x+xEdge<0){
			xEdge = 0-m_x;
		}
			
		if(m_y+yEdge<0){
			yEdge = 0-m_y;
		}
			
		if(m_x+xEdge+m_w+1>mLayout.getWidth()){
			xEdge = mLayout.getWidth()-m_x-m_w-1;
		}
		
		if(m_y+yEdge+m_h+1>mLayout.getHeight()){
			yEdge = mLayout.getHeight()-m_y-m_h-1;
		}
		
		setWindowRect(leftView,m_x-1+xEdge,m_y+yEdge,rectLineSize,m_h);
		setWindowRect(topView,m_x+xEdge,m_y-1+yEdge,m_w,rectLineSize);
		setWindowRect(rightView,m_x+m_w-1+xEdge,m_y+yEdge,rectLineSize,m_h);
		setWindowRect(bottomView,m_x+xEdge,m_y+m_h-1+yEdge,m_w,rectLineSize);
	}
	
	/**
	 * Applies the same clamping as moveRect so the committed position matches the last preview,
	 * then stores it and redraws the handles.
	 */
	public void moveEnd(int xEdge,int yEdge){

		if(m_x+xEdge<0){
			xEdge = 0-m_x;
		}
			
		if(m_y+yEdge<0){
			yEdge = 0-m_y;
		}
			
		if(m_x+xEdge+m_w+1>mLayout.getWidth()){
			xEdge = mLayout.getWidth()-m_x-m_w-1;
		}
		
		if(m_y+yEdge+m_h+1>mLayout.getHeight()){
			yEdge = mLayout.getHeight()-m_y-m_h-1;
		}
		
		m_x += xEdge;
		m_y += yEdge;
		
		drawAdjustBut();
		showAdjustBut();
	}

	/**
	 * Centres each handle on its edge, outside the rectangle. With m_h=100 and ButSize=40, the
	 * left handle's top is at m_y+30.
	 */
	public void drawAdjustBut(){
		getAdjustBut();
		setWindowRect(leftBut,m_x-ButSize,m_y+(m_h-ButSize)/2,ButSize,ButSize);
		setWindowRect(topBut,m_x+(m_w-ButSize)/2,m_y-ButSize,ButSize,ButSize);
		setWindowRect(rightBut,m_x+m_w,m_y+(m_h-ButSize)/2,ButSize,ButSize);
		setWindowRect(bottomBut,m_x+(m_w-ButSize)/2,m_y+m_h,ButSize,ButSize);
	}
	
	public void hideAdjustBut(){
		if(leftBut!=null)
			leftBut.setVisibility(View.GONE);
		if(topBut!=null)
			topBut.setVisibility(View.GONE);
		if(rightBut!=null)
			rightBut.setVisibility(View.GONE);
		if(bottomBut!=null)
			bottomBut.setVisibility(View.GONE);
		
		butShow = false;
	}
	
	/**
	 * Creates the handles first if any of them is missing, so the setVisibility calls below never
	 * run on null.
	 */
	public void showAdjustBut(){
		if(leftBut==null || topBut==null || rightBut==null || bottomBut==null)
			drawAdjustBut();
		
		leftBut.setVisibility(View.VISIBLE);
		topBut.setVisibility(View.VISIBLE);
		rightBut.setVisibility(View.VISIBLE);
		bottomBut.setVisibility(View.VISIBLE);
		
		butShow = true;
	}

	/**
	 * Views added here get the layout's default params, which setWindowRect casts to
	 * MarginLayoutParams.
	 */
	private void getRectView(){
		if(leftView==null){
			leftView = new ImageView(mContext);
			leftView.setBackgroundColor(rectLineColor);
			mLayout.addView(leftView);
		}
		
		if(topView==null){
			topView = new ImageView(mContext);
			topView.setBackgroundColor(rectLineColor);
			mLayout.addView(topView);
		}
		
		if(rightView==null){
			rightView = new ImageView(mContext);
			rightView.setBackgroundColor(rectLineColor);
			mLayout.addView(rightView);
		}
		
		if(bottomView==null){
			bottomView = new ImageView(mContext);
			bottomView.setBackgroundColor(rectLineColor);
			mLayout.addView(bottomView);
		}
	}
	
	/**
	 * Each handle has its own touchDrag, but all of them share the outer instance's drag fields.
	 */
	private void getAdjustBut(){
		if(leftBut==null){
			leftBut = new TextView(mContext);
			leftBut.setText("—");
			leftBut.setGravity(Gravity.CENTER);
			leftBut.setBackgroundResource(R.drawable.guagua_but6);
			leftBut.setTextSize(20.0f);
			leftBut.setPadding(0, 0, 0, 0);
			leftBut.setOnTouchListener(new touchDrag());
			leftBut.setTextColor(0xffffffff);
			leftBut.setTag("left");
			
			mLayout.addView(leftBut);
		}
		
		if(topBut==null){
			topBut = new TextView(mContext);
			topBut.setText("—");
			topBut.setGravity(Gravity.CENTER);
			topBut.setBackgroundResource(R.drawable.guagua_but6);
			topBut.setTextSize(20.0f);
			topBut.setPadding(0, 0, 0, 0);
			topBut.setOnTouchListener(new touchDrag());
			topBut.setTextColor(0xffffffff);
			topBut.setTag("top");
			
			mLayout.addView(topBut);
		}
		
		if(rightBut==null){
			rightBut = new TextView(mContext);
			rightBut.setText("+");
			rightBut.setGravity(Gravity.CENTER);
			rightBut.setBackgroundResource(R.drawable.guagua_but6);
			rightBut.setTextSize(20.0f);
			rightBut.setPadding(0, 0, 0, 0);
			rightBut.setOnTouchListener(new touchDrag());
			rightBut.setTextColor(0xffffffff);
			rightBut.setTag("right");
			
			mLayout.addView(rightBut);
		}
		
		if(bottomBut==null){
			bottomBut = new TextView(mContext);
			bottomBut.setText("+");
			bottomBut.setGravity(Gravity.CENTER);
			bottomBut.setBackgroundResource(R.drawable.guagua_but6);
			bottomBut.setTextSize(20.0f);
			bottomBut.setPadding(0, 0, 0, 0);
			bottomBut.setOnTouchListener(new touchDrag());
			bottomBut.setTextColor(0xffffffff);
			bottomBut.setTag("bottom");
			
			mLayout.addView(bottomBut);
		}
	}
	
	/**
	 * mTabTitleFenGe holds the right edge of the previous tab title during one adjustTab pass.
	 * mPareatRect holds the resize bounds captured on ACTION_DOWN.
	 */
	private int mTabTitleFenGe = 0;
	private Rect mPareatRect = null;
	
	/**
	 * Takes the selected list text up to its first "." as a number and adds config.startID to get
	 * the view id. A text starting "3." gives 3 + config.startID. A top-level view (parentId 0) is
	 * bounded by init.mDrawRect, and a nested one by its parent. Returns null if no view matches.
	 */
	private Rect getPareatRect(){
		ListView lv = (ListView) mLayout.findViewById(R.id.listView1);
		myAdapter madapter = (myAdapter)lv.getAdapter();
		String listViewValue = madapter.getSelItemText();
		int id = new Integer(listViewValue.substring(0,listViewValue.indexOf("."))).intValue() + config.startID;
		
		for(int idx=0; idx<init.mMyViews.size(); idx++){
			myView tmpView = (myView) init.mMyViews.get(idx);
			if(tmpView.id==id){
				
				if(tmpView.parentId==0)
					return init.mDrawRect;
				else
					return getPareatRect(tmpView.parentId);
			}
		}
		
		return null;
	}
	
	/**
	 * Parent bounds, with the top pushed down by the scaled tab title height so children stay
	 * below the title bar. If the id is not found, the Rect returned is all zeros.
	 */
	private Rect getPareatRect(int id){
		Rect mRect = new Rect();
		for(int idx=0; idx<init.mMyViews.size(); idx++){
			myView tmpView = (myView) init.mMyViews.get(idx);
			if(tmpView.id==id){
				mRect.left = tmpView.x;
				mRect.top = tmpView.y + (int)(myUIParam.tabTitleHeight*myUIParam.pcToPhoneZoom);
				mRect.right = tmpView.x + tmpView.width;
				mRect.bottom = tmpView.y + tmpView.height;
				
				return mRect;
			}
		}
		
		return mRect;
	}

	/**
	 * The left handle keeps the right edge fixed, and the right handle keeps the left edge fixed.
	 * Width is at least 1 and clamped to the parent rect captured on touch-down. For example, with
	 * m_x=50, m_w=100, parent left=20 and a requested width of 150: the left edge would be 0, so
	 * m_w becomes 130 and m_x becomes 20.
	 */
	private void changeRectWidth(String direction,int width){
		if(direction.equals("left")){
			int orgWidth = m_w;
			
			m_w = width;
			if(m_w<1)
				m_w = 1;
			
			if((m_x+orgWidth-m_w)<mPareatRect.left)
				m_w = m_x+orgWidth-mPareatRect.left;
			
			m_x += (orgWidth-m_w);
			
		}else if(direction.equals("right")){
			m_w = width;
			if(m_w<1)
				m_w = 1;
			if(m_x+m_w>mPareatRect.right)
				m_w = mPareatRect.right-m_x;
		}
		
		drawRect();
	}
	
	/**
	 * Works like changeRectWidth on the vertical axis: the top handle keeps the bottom edge fixed,
	 * and the bottom handle keeps the top edge fixed.
	 */
	private void changeRectHeight(String direction,int height){
		if(direction.equals("top")){
			int orgHeight = m_h;
			
			m_h = height;
			if(m_h<1)
				m_h = 1;
			
			if((m_y+orgHeight-m_h)<mPareatRect.top)
				m_h = m_y+orgHeight-mPareatRect.top;
			
			m_y += (orgHeight-m_h);
			
		}else if(direction.equals("bottom")){
			m_h = height;
			if(m_h<1)
				m_h = 1;
			if(m_y+m_h>mPareatRect.bottom)
				m_h = mPareatRect.bottom-m_y;
		}
		
		drawRect();
	}
	
	/**
	 * Positions a view through its left and top margins and sizes it through its width and height
	 * params.
	 */
	public void setWindowRect(View view,int x,int y,int width,int height) {
		android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
		
		params.height = height;
		params.width = width;
		((ViewGroup.MarginLayoutParams) params).setMargins(x, y, 0, 0);
		view.setLayoutParams(params);
	}

	/**
	 * The last entry of listViews is the content area and the others are title tabs sharing the
	 * width evenly. For width 300 and 4 views, there are three 100-px titles, and the content
	 * starts barHeight lower. Integer division can leave spare pixels at the right. When writeBack
	 * is set, the bounds are stored in the model.
	 */
	public void adjustTab(myView mmyView,int x,int y,int width,int height,boolean writeBack){
		
		List<View> listViews = mmyView.listViews;
		
		if(listViews==null || listViews.size()<1)
			return;
		
		int sumLength = listViews.size();
		int barHeight = (int)(myUIParam.tabTitleHeight * myUIParam.pcToPhoneZoom);
				
		// With a single view, sumLength-1 is 0, so the loop is skipped and the division is never
		// reached.
		for(int idx=0; idx<sumLength-1; idx++){
			TextView myTextView = (TextView) listViews.get(idx);
			setTabTitleRect(myTextView,x+idx*(width/(sumLength-1)),y,(width/(sumLength-1)),barHeight,idx);

		}
		
		setWindowRect((TextView)listViews.get(sumLength-1),x,y+barHeight,width,height-barHeight);
		
		if(writeBack){
			mmyView.x = x;
			mmyView.y = y;
			mmyView.width = width;
			mmyView.height = height;
		}
	}
	
	/**
	 * An id of -1 means use the list's selected item. This lookup reads bindingEvent.mLayout
	 * rather than mLayout. Returns null when no model entry matches.
	 */
	private myView getMyView(int id){
		if(id==-1){
			ListView lv = (ListView) bindingEvent.mLayout.findViewById(R.id.listView1);
			myAdapter madapter = (myAdapter)lv.getAdapter();
			String listViewValue = madapter.getSelItemText();
			id = new Integer(listViewValue.substring(0,listViewValue.indexOf("."))).intValue() + config.startID;
		}
		
		for(int idx=0; idx<init.mMyViews.size(); idx++){
			myView tmpView = (myView) init.mMyViews.get(idx);
			if(tmpView.id==id){
				return tmpView;
			}
		}
		
		return null;
	}
	
	/**
	 * When a title starts exactly where the previous one ended, it is shifted right one pixel and
	 * narrowed by one, leaving a 1-px divider. With x=100 and width=100 after a title ending at
	 * 100, it is drawn at 101 with width 99.
	 */
	private void setTabTitleRect(View view,int x,int y,int width,int height,int idx){
		int padding = 0;
		
		if(idx==0){
			mTabTitleFenGe = x+width;
		}else{
			if(x==mTabTitleFenGe)
				padding = 1;
			mTabTitleFenGe = x+width;
		}
		
		setWindowRect(view,x+padding,y,width-padding,height);
	}
	
	/**
	 * Lays out a group frame: a label at index 0 and five 1-px lines. The lines run at the label's
	 * vertical middle (y + textSize/2 + 2): a 4-px stub before the label, the top line after it,
	 * then the bottom, left and right lines. The label's current measured size is used, which is 0
	 * before layout.
	 */
	public void adjustGroup(myView mmyView,int x,int y,int width,int height,boolean writeBack){
		List<View> listViews = mmyView.listViews;

		if(listViews==null || listViews.size()<6)
			return;
		
		float myTextSize = 16;
		int myTextWidth = 16;
		int sumLength = 6;

		for(int idx=0; idx<sumLength; idx++){
			if(idx==0){
				TextView myTextView = (TextView) listViews.get(idx);
				myTextSize = (int)myTextView.getTextSize();
				myTextWidth = myTextView.getWidth();
				setWindowRect(myTextView,x+4,y,myTextWidth,myTextView.getHeight());
			}else{
				ImageView myImageView = (ImageView) listViews.get(idx);
				if(idx==1){
					setWindowRect(myImageView,x,y+(int)myTextSize/2+2,4,1);
				}else if(idx==2){
					int widthN = width - 4 - myTextWidth;
					// Keeps the top line between 1 px and width-1.
					if(widthN>width-1)
						widthN=width-1;
					if(widthN<1)
						widthN=1;
					setWindowRect(myImageView,x+myTextWidth+4,y+(int)myTextSize/2+2,widthN,1);
				}else if(idx==3){
					setWindowRect(myImageView,x,y+height-1,width,1);
				}else if(idx==4){
					setWindowRect(myImageView,x,y+(int)myTextSize/2+2,1,height-(int)myTextSize/2-2);
				}else if(idx==5){
					setWindowRect(myImageView,x+width-1,y+(int)myTextSize/2+2,1,height-(int)myTextSize/2-2);
				}
			}
		}
		
		if(writeBack){
			mmyView.x = x;
			mmyView.y = y;
			mmyView.width = width;
			mmyView.height = height;
		}
	}
	
	private final class touchDrag implements View.OnTouchListener {

		public boolean onTouch(View view, MotionEvent event) {
			
			// In multi-select mode every event is consumed, and the toast appears only on press.
			if(bindingEvent.isMulti) {
				if(event.getAction()==MotionEvent.ACTION_DOWN)
					Util.toastMsg("多选状态不能改变控件大小!");
				return true;
			}
			
			String direction = (String) view.getTag();
			
			switch (event.getAction()) {
			
			// 手指压下屏幕
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates keep the deltas unaffected by the layout's own position.
				xDownInScreen = event.getRawX();
				yDownInScreen = event.getRawY();
				xInScreen = event.getRawX();
				yInScreen = event.getRawY();
				
				wDown = m_w;
				hDown = m_h;

				// Captured once per gesture. changeRectWidth and changeRectHeight read it on every
				// move.
				mPareatRect = getPareatRect();
				
				break;
			// 手指在屏幕上移动，改变坐标
			case MotionEvent.ACTION_MOVE:
				xInScreen = event.getRawX();
				yInScreen = event.getRawY();
				
				if(direction.equals("left")){
					// Left and top drags subtract the delta because moving outward grows the
					// rectangle. With wDown=100 and a drag 30 px left, the width becomes 130.
					changeRectWidth(direction,wDown-(int) (xInScreen-xDownInScreen));
				}else if(direction.equals("right")){
					changeRectWidth(direction,wDown+(int) (xInScreen-xDownInScreen));
				}else if(direction.equals("top")){
					changeRectHeight(direction,hDown-(int) (yInScreen-yDownInScreen));
				}else if(direction.equals("bottom")){
					changeRectHeight(direction,hDown+(int) (yInScreen-yDownInScreen));
				}
				
				showRect.show();
				
				break;
			case MotionEvent.ACTION_UP:
				// A tap, meaning under 3 px of movement on both axes, nudges by one pixel: the
				// left and top handles shrink the rectangle and the right and bottom handles grow
				// it. The xInScreen and yInScreen values set on ACTION_DOWN make a tap with no
				// moves qualify.
				if(Math.abs(xDownInScreen-xInScreen)<3 && Math.abs(yDownInScreen-yInScreen)<3){
					if(direction.equals("left")){
						changeRectWidth(direction,wDown-1);
					}else if(direction.equals("right")){
						changeRectWidth(direction,wDown+1);
					}else if(direction.equals("top")){
						changeRectHeight(direction,hDown-1);
					}else if(direction.equals("bottom")){
						changeRectHeight(direction,hDown+1);
					}

				}
				{
			        ListView lv = (ListView) mLayout.findViewById(R.id.listView1);
			        myAdapter madapter = (myAdapter)lv.getAdapter();
					String listViewValue = madapter.getSelItemText();
					int id = new Integer(listViewValue.substring(0,listViewValue.indexOf("."))).intValue() + config.startID;
					// If no layout view has this id, the selection is a composite: viewType 11 is
					// laid out as tabs and 6 as a group. Otherwise the view is resized directly
					// and its model entry is updated.
					View mView = mLayout.findViewById(id);
					
					if(mView==null){
						for(int idx=0; idx<init.mMyViews.size(); idx++){
							myView tmpView = (myView) init.mMyViews.get(idx);
							if(tmpView.id==id){
								if(tmpView.viewType==11){
									adjustTab(tmpView,m_x,m_y,m_w,m_h,true);
									
								}else if(tmpView.viewType==6){
									adjustGroup(tmpView,m_x,m_y,m_w,m_h,true);
								}
								
								break;
							}
						}
					}else{
						setWindowRect(mView,m_x,m_y,m_w,m_h);
						
						myView orgMyView = getMyView(mView.getId());
						orgMyView.x = m_x;
						orgMyView.y = m_y;
						orgMyView.width = m_w;
						orgMyView.height = m_h;
					}

					// Any release marks the layout as changed, even after a tap.
					save.setSave(false);
				}
				
				showRect.show();
				
				break;
			}
			return true;

		}
	}

}
