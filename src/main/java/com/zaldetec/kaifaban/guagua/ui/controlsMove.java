/*
 * Lets the user drag controls on the design layout by touch. A press selects the touched control
 * in the list view and stores the raw screen point and the bounds of the selected control's
 * parent. Each move shifts the control by the total offset from that point, clamped to those
 * bounds. In multi mode every control in controlsMulti moves too. A release at least 3 pixels away
 * commits the positions and marks the layout unsaved. Positions are computed from the stored
 * myView coordinates plus the offset, so previews leave those coordinates alone until the release
 * commits them.
 */
package com.zaldetec.kaifaban.guagua.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.draw.controlsAdjust;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.ui.align.setControlsRect;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.List;

public class controlsMove implements View.OnTouchListener {

	/**
	 * Raw screen point of the press; moves and the release subtract it, so each offset is the
	 * total since the press, not since the last event.
	 */
	private float xDownInScreen;

	private float yDownInScreen;
	
	/**
	 * Bounds the dragged controls are clamped to; it is set on every press and read by all move
	 * methods, so a press must come before any move.
	 */
	private Rect mPareatRect = null;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDownInScreen = event.getRawX();
				yDownInScreen = event.getRawY();
				// Must run before getPareatRect below, which reads the list item that selControls
				// has just selected.
				selControls(v);
				
				bindingEvent.mControlsAdjust.hideAdjustBut();
				
				mPareatRect = getPareatRect();
				break;
			case MotionEvent.ACTION_MOVE:
				
				if(bindingEvent.isCopy){
					controlsCopy.copy(v);
				}
				
				if(bindingEvent.isMulti){
					// false means preview: the view branch of moveView does not write myView
					// coordinates, so the next event still starts from the press-time position.
					moveMultiView(event.getRawX() - xDownInScreen, event.getRawY() - yDownInScreen, false);
				}
				
				moveView(bindingEvent.mControlsAdjust, v, event.getRawX() - xDownInScreen, event.getRawY() - yDownInScreen, false);
				
				showRect.show();
				
				break;
			case MotionEvent.ACTION_UP:
				bindingEvent.mControlsAdjust.showAdjustBut();
				bindingEvent.mControlsAdjust.drawAdjustBut();
				//设置控件参数
				if( Math.abs(xDownInScreen - event.getRawX()) < 3 && Math.abs(yDownInScreen - event.getRawY()) < 3){
					//单击,不移动
				}else{
					
					// Only one call commits here, so in multi mode the touched control is
					// committed only if it is in controlsMulti.listID.
					if(bindingEvent.isMulti){
						moveMultiView(event.getRawX() - xDownInScreen, event.getRawY() - yDownInScreen, true);
					}else{
						moveView(bindingEvent.mControlsAdjust, v, event.getRawX() - xDownInScreen, event.getRawY() - yDownInScreen, true);
					}
					
					save.setSave(false);
				}
				
				showRect.show();
			break;
            default:
            	
            break;
        }
		return true;
	}

	
	/**
	 * Returns init.mDrawRect when the selected record has parentId 0, the parent's bounds
	 * otherwise, and null when no record has the id. The id is the number before the first "." of
	 * the item text plus config.startID, e.g. "12.x" gives 12 + config.startID.
	 */
	private Rect getPareatRect(){
		ListView listView = (ListView) bindingEvent.mLayout.findViewById(R.id.listView1);
		myAdapter adp = (myAdapter)listView.getAdapter();
		
		String selStr = adp.getSelItemText();
    	Integer selID = new Integer(selStr.substring(0, selStr.indexOf("."))) + config.startID;
		
		for(int i = 0; i < init.mMyViews.size(); i++)
	    {
			myView bean = init.mMyViews.get(i);
			
			if(bean.id == selID.intValue()){
				if(bean.parentId == 0){
					return init.mDrawRect;
				}else{
					Rect rect = getPareatRect(bean.parentId);
					
					return rect;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * The top is lowered by tabTitleHeight times pcToPhoneZoom but the bottom is not: y 100,
	 * height 300, title 40 and zoom 0.5 give top 120 and bottom 400. With no match the Rect stays
	 * at its default zeros.
	 */
	private Rect getPareatRect(int id){
		Rect rect = new Rect();
		
		for(int i = 0; i < init.mMyViews.size(); i++)
	    {
			myView bean = init.mMyViews.get(i);
			
			if(bean.id == id){
				rect.left = bean.x;
				rect.top = bean.y + (int)(myUIParam.tabTitleHeight * myUIParam.pcToPhoneZoom);
				rect.right = bean.x + bean.width;
				rect.bottom = bean.y + bean.height;
				
				break;
			}
		}
		
		return rect;
	}
	
	/**
	 * Selects the list item whose id matches the touched view and draws the shared adjust frame
	 * around it, plus its buttons when bindingEvent.isAdjucst is set. Row 0 is skipped, and the
	 * loop stops at the first match.
	 */
	private void selControls(View v){
		//选择控件
    	ListView listView = (ListView) bindingEvent.mLayout.findViewById(R.id.listView1);
    	myAdapter adp = (myAdapter)listView.getAdapter();
    	List<String> dataList = adp.getDataList();
    	
    	String itemValue = (String)v.getTag();
    	
    	for(int i = 1; i < dataList.size(); i++) 
    	{
    		String itemStr = adp.getItemText(i);
    		
    		Integer id = new Integer(itemStr.substring(0, itemStr.indexOf("."))) + config.startID;
    		
    		//tab类型是容器
    		if(itemValue.equals("tab") || itemValue.equals("group")){
    			// A tab or group view id holds the record id times 100 plus a remainder, so view
    			// id 1234 matches item id 12. The frame then comes from the record, not from the
    			// view.
    			if(v.getId() / 100 == id)
	    		{
	    			adp.SetSelItem(i);
	    	        listView.setSelection(i);
	    	        listView.setAdapter(adp);
	    	        
	    	        for(int mi = 0; mi < init.mMyViews.size(); mi++)
	    	        {
	    	        	myView bean = init.mMyViews.get(mi);
	    				
	    				if(bean.id == id.intValue()){
	    					//调整控件
	    					bindingEvent.mControlsAdjust.drawRect(bean.x, bean.y, bean.width, bean.height);
	    					if(bindingEvent.isAdjucst){
	    						bindingEvent.mControlsAdjust.drawAdjustBut();
	    					}
	    					
	    					break;
	    				}
	    			}
	    			break;
	    		}	
    		}else{
    			//其它
    			View viewTmp = bindingEvent.mLayout.findViewById(id);
    			// Other controls match when the view found under the parsed id is the touched
    			// view; the frame uses that view's own left, top and size.
    			if(viewTmp != null && viewTmp.getId() == v.getId())
	    		{
	    			adp.SetSelItem(i);
	    	        listView.setSelection(i);
	    	        listView.setAdapter(adp);
	    			
	    			//调整控件
	    			bindingEvent.mControlsAdjust.drawRect(viewTmp.getLeft(), viewTmp.getTop(), viewTmp.getWidth(), viewTmp.getHeight());
	    			if(bindingEvent.isAdjucst){
	    				bindingEvent.mControlsAdjust.drawAdjustBut();
	    			}
	    			
	    			break;
	    		}	
    		}
    		
    	}
    	
    	// Runs after any setAdapter call in the loop; with no match it scrolls back to the earlier
    	// selection.
    	listView.setSelection(adp.GetSelItem());
    	
    	if(bindingEvent.isMulti){
    		String selStr = adp.getSelItemText();
        	Integer selID = new Integer(selStr.substring(0, selStr.indexOf("."))) + config.startID;
        	 
			controlsMulti.addControlsSel(bindingEvent.mControlsAdjust, selID); 
    	}
	}
	
	/**
	 * An id of -1 stands for the list's current selection; returns null when no record has the id.
	 */
	private myView getMyView(int id){
		if(id == -1){
			ListView listView = (ListView) bindingEvent.mLayout.findViewById(R.id.listView1);
			myAdapter adp = (myAdapter)listView.getAdapter();
			
			String selStr = adp.getSelItemText();
	    	Integer selID = new Integer(selStr.substring(0, selStr.indexOf("."))) + config.startID;
	    	
	    	id = selID.intValue();
		}
		
		for(int i = 0; i < init.mMyViews.size(); i++)
	    {
			myView bean = init.mMyViews.get(i);
			
			if(bean.id == id){
				return bean;
			}
		}
		
		return null;
		
	}
	
	
	/**
	 * listID and listAdjust share indexes, so each control moves with its own frame; records with
	 * a View go through moveView, the rest through moveMyView.
	 */
	void moveMultiView(float xMove, float yMove, boolean isUpdate){
		for(int i = 0; i < controlsMulti.listID.size(); i++){
	    	 myView mView = setControlsRect.getMyView(controlsMulti.listID.get(i));
	    	 
	    	 if(mView.view != null){
	    		 moveView(controlsMulti.listAdjust.get(i), mView.view, xMove, yMove, isUpdate);
	    	 }else{
	    		 moveMyView(controlsMulti.listAdjust.get(i), mView, xMove, yMove, isUpdate);
	    	 }
	     }
	}
	
	void moveView(controlsAdjust m_adjust, View v, float xMove, float yMove, boolean isUpdate){
		String viewType = null;
		
		if(v != null){
			viewType = (String)v.getTag();
		}
		
		// True when v is null or its tag is null, "tab" or "group"; that branch moves the list's
		// selected record rather than v's own.
		if(!(viewType != null && !viewType.equals("tab") && !viewType.equals("group"))){
			myView mView = getMyView(-1);
			
			if(mView != null){
				int newLeft = mView.x + (int)xMove;
		    	int newTop = mView.y + (int)yMove;
		    	
		    	int w = mView.width;
		    	int h = mView.height;
		    	
		    	// Left and top are clamped before right and bottom, so the right and bottom limits
		    	// win when the control is larger than the parent: parent 0 to 100, width 150 and
		    	// newLeft 10 give -50.
		    	if(newLeft < mPareatRect.left){
		    		newLeft = mPareatRect.left;
		    	}
		    	
		    	if(newTop < mPareatRect.top){
		    		newTop = mPareatRect.top;
		    	}
		    	
		    	if(newLeft + w > mPareatRect.right){
		    		newLeft = mPareatRect.right - w;
		    	}
		    	
		    	if(newTop + h > mPareatRect.bottom){
		    		newTop = mPareatRect.bottom - h;
		    	}
		    	
		    	//11是tab
		    	if(mView.viewType == 11){
		    		// Children move by the clamped shift rather than the raw offset, so they keep
		    		// their place relative to the tab, and they are clamped to the same
		    		// mPareatRect.
		    		moveTabView(m_adjust, mView.id, newLeft-mView.x, newTop-mView.y, isUpdate);
		    		
		    		init.mControlsAdjust.adjustTab(mView, newLeft, newTop, w, h, isUpdate);
		    	}
		    	
		    	//6是group
		    	if(mView.viewType == 6){
		    		init.mControlsAdjust.adjustGroup(mView, newLeft, newTop, w, h, isUpdate);
		    	}
		    	
		    	// Drawn last, so after moveTabView has reused m_adjust for each child the frame
		    	// ends on this control.
		    	m_adjust.drawRect(newLeft, newTop, w, h);
			}
		}else{
			myView mView = getMyView(v.getId());
			
			int newLeft = mView.x + (int)xMove;
	    	int newTop = mView.y + (int)yMove;
	    	int w = mView.width;
	    	int h = mView.height;
	    	
	    	if(newLeft < mPareatRect.left){
	    		newLeft = mPareatRect.left;
	    	}
	    	
	    	if(newTop < mPareatRect.top){
	    		newTop = mPareatRect.top;
	    	}
	    	
	    	if(newLeft + w > mPareatRect.right){
	    		newLeft = mPareatRect.right - w;
	    	}
	    	
	    	if(newTop + h > mPareatRect.bottom){
	    		newTop = mPareatRect.bottom - h;
	    	}
	    	
	    	// The position is applied as left and top margins, so the layout params must be
	    	// MarginLayoutParams; right and bottom margins are reset to 0.
	    	ViewGroup.LayoutParams params = v.getLayoutParams();
			((ViewGroup.MarginLayoutParams)params).setMargins(newLeft, newTop, 0, 0); 
			v.setLayoutParams(params);
			
			if(isUpdate){
				mView.x = newLeft;
				mView.y = newTop;
				mView.width = w;
				mView.height = h;
			}
			
	    	
	    	m_adjust.drawRect(newLeft, newTop, w, h);
		}
	}
	
	/**
	 * Uses the same clamping for records without a View; it never assigns mView.x or y itself and
	 * leaves that to adjustTab or adjustGroup, which receive isUpdate.
	 */
	void moveMyView(controlsAdjust m_adjust, myView mView, float xMove, float yMove, boolean isUpdate){
		if(mView != null){
			int newLeft = mView.x + (int)xMove;
	    	int newTop = mView.y + (int)yMove;
	    	int w = mView.width;
	    	int h = mView.height;
	    	
	    	if(newLeft < mPareatRect.left){
	    		newLeft = mPareatRect.left;
	    	}
	    	
	    	if(newTop < mPareatRect.top){
	    		newTop = mPareatRect.top;
	    	}
	    	
	    	if(newLeft + w > mPareatRect.right){
	    		newLeft = mPareatRect.right - w;
	    	}
	    	
	    	if(newTop + h > mPareatRect.bottom){
	    		newTop = mPareatRect.bottom - h;
	    	}
	    	
	    	//11是tab
	    	if(mView.viewType == 11){
	    		moveTabView(m_adjust, mView.id, newLeft-mView.x, newTop-mView.y, isUpdate);
	    		
	    		init.mControlsAdjust.adjustTab(mView, newLeft, newTop, w, h, isUpdate);
	    	}
	    	
	    	//6是group
	    	if(mView.viewType == 6){
	    		init.mControlsAdjust.adjustGroup(mView, newLeft, newTop, w, h, isUpdate);
	    	}
	    	
	    	m_adjust.drawRect(newLeft, newTop, w, h);
		}
	}
	
	/**
	 * Moves every record whose parentId equals this id by the given shift. A child tab goes
	 * through moveMyView, which calls moveTabView again, so nested tabs carry their own children
	 * along.
	 */
	void moveTabView(controlsAdjust m_adjust, int parentId, float xMove, float yMove, boolean isUpdate)
	{
		for(int i = 0; i < init.mMyViews.size(); i++)
	    {
			myView mView = init.mMyViews.get(i);
			
			if(isTabChild(parentId, mView)){
				//容器(group/tab)没有实际的View
				if(mView.viewType == 6 || mView.viewType == 11){
					moveMyView(m_adjust, mView, xMove, yMove, isUpdate);
				}else{
					moveView(m_adjust, mView.view, xMove, yMove, isUpdate);
				}
				
			}
		}
	}
	
	boolean isTabChild(int parentID, myView mView){
		return (mView.parentId == parentID);
	}
}
