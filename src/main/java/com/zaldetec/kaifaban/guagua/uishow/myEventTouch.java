/*
 * Turns touches on script-built views into script events. Down, move and up each look up the
 * matching event name for the view. An up at exactly the down position also fires the click event.
 * A view with no events of its own may inherit them from its parent group. The group lookup can
 * replace mMyEventID with the group's id, so each run call uses mMyEventID only after
 * getTouchEvent has set it.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import android.view.MotionEvent;
import android.view.View;

public class myEventTouch implements View.OnTouchListener{
	private myUI mMyUI;
	/**
	 * Internal codes that tell getTouchEvent which of the four event fields to return.
	 */
	private final int touch_move = 1;
	private final int touch_down = 2;
	private final int touch_up   = 3;
	private final int touch_click= 4;
	
	/**
	 * Raw screen coordinates of the last ACTION_DOWN, kept for the click test on ACTION_UP.
	 */
	private float xDownInScreen;
	private float yDownInScreen;
	private int mMyEventID = 0;
    /**
     * Returned from onTouch. true consumes the whole gesture; false lets the view's own handling
     * continue.
     */
    private boolean mOnTouchReturn = true;

	public myEventTouch(myUI ui){
		mMyUI = ui;
	}
	
	public myEventTouch(myUI ui,boolean onTouchReturn){
		mMyUI = ui;
		mOnTouchReturn = onTouchReturn;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		// Reset to the touched id on each event; getTouchEvent may then switch it to a parent
		// group's id.
		mMyEventID = id;
		String event_run;
		switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	xDownInScreen = event.getRawX();
			yDownInScreen = event.getRawY();
        	event_run = this.getTouchEvent(id,touch_down);
			if (event_run.length() > 0)
				myEventRun.run(event_run, mMyEventID);
            break;
        case MotionEvent.ACTION_MOVE:
        	event_run = this.getTouchEvent(id,touch_move);
			if (event_run.length() > 0)
				myEventRun.run(event_run, mMyEventID);
        break;
        case MotionEvent.ACTION_UP:
        	event_run = this.getTouchEvent(id,touch_up);
			if (event_run.length() > 0)
				myEventRun.run(event_run, mMyEventID);
        	// released at the press position: treat as a click
        	if ((event.getRawX() == xDownInScreen) && (event.getRawY() == yDownInScreen)) {
            	event_run = this.getTouchEvent(id,touch_click);
    			if (event_run.length() > 0)
    				myEventRun.run(event_run, mMyEventID);
        	} 
        break;
        default:
        break;
        }

		// Every action, including ones with no matching event, returns the same configured value.
		return mOnTouchReturn;
	}
	/**
	 * The first pass matches the id against windows (1), buttons (2), radios (3), labels (7),
	 * checks (8) and images (9). If one of these is found, its field is returned even when empty,
	 * so the group fallback below is never reached for it. An id found as type 4, 5, 6 or 10
	 * continues to the next entries and then to the group search.
	 */
	private String getTouchEvent(int id,int type){
		int vl = mMyUI.views.length;
		for(int j = 0; j < vl; j++){
			myView mv =  (myView)mMyUI.viewPro[j];
			if (mv != null) {
				if (mv.id == id) {
					if (mMyUI.viewType[j] == 1) {
						myWindow b = (myWindow)mMyUI.viewPro[j];
						if (type == touch_down) 
							return b.downEvent;
						else if (type == touch_up) 
							return b.upEvent;
						else if (type == touch_move) 
							return b.moveEvent;
						else if (type == touch_click) 
							return b.clickEvent;
					}
					else if (mMyUI.viewType[j] == 2) {
						myButton b = (myButton)mMyUI.viewPro[j];
						if (type == touch_down) 
							return b.downEvent;
						else if (type == touch_up) 
							return b.upEvent;
						else if (type == touch_move) 
							return b.moveEvent;
						else if (type == touch_click) 
							return b.clickEvent;
					}
					else if (mMyUI.viewType[j] == 3) {
						myRadio b = (myRadio)mMyUI.viewPro[j];
						if (type == touch_down) 
							return b.downEvent;
						else if (type == touch_up) 
							return b.upEvent;
						else if (type == touch_move) 
							return b.moveEvent;
						else if (type == touch_click) 
							return b.clickEvent;
					}
					else if ((mMyUI.viewType[j] == 4) || (mMyUI.viewType[j] == 5) || (mMyUI.viewType[j] == 6)) {
						// these view types have no touch events
					}
					else if (mMyUI.viewType[j] == 7) {
						myLabel b = (myLabel)mMyUI.viewPro[j];
						if (type == touch_down) 
							return b.downEvent;
						else if (type == touch_up) 
							return b.upEvent;
						else if (type == touch_move) 
							return b.moveEvent;
						else if (type == touch_click) 
							return b.clickEvent;
					}
					else if (mMyUI.viewType[j] == 8) {
						myCheck b = (myCheck)mMyUI.viewPro[j];
						if (type == touch_down) 
							return b.downEvent;
						else if (type == touch_up) 
							return b.upEvent;
						else if (type == touch_move) 
							return b.moveEvent;
						else if (type == touch_click) 
							return b.clickEvent;
					}
					else if (mMyUI.viewType[j] == 9) {
						myImage b = (myImage)mMyUI.viewPro[j];
						if (type == touch_down) 
							return b.downEvent;
						else if (type == touch_up) 
							return b.upEvent;
						else if (type == touch_move) 
							return b.moveEvent;
						else if (type == touch_click) 
							return b.clickEvent;
					}
					else if (mMyUI.viewType[j] == 10) {
						
					}
				}
			}
		}
		// child views of a group: use the parent group's events
		for(int i = 0 ; i < mMyUI.mViewExNum;i++ ){ 
			if (mMyUI.viewExIDs[i] == id) {
				for(int j = 0 ; j < vl;j++ ){
					myView mv =  (myView)mMyUI.viewPro[j];
					if (mv != null && mMyUI.viewExPIDs[i] == mv.id) {
						if (mMyUI.viewExTypes[i] == 6) {
							myGroup g = ((myGroup)mMyUI.viewPro[j]);
							mMyEventID = g.id;
							if (type == touch_down) 
								return g.downEvent;
							else if (type == touch_up) 
								return g.upEvent;
							else if (type == touch_move) 
								return g.moveEvent;
							else if (type == touch_click) 
								return g.clickEvent;
						}
					}
				}
			}
		}
		// An empty string means no script exists for this touch, and onTouch starts nothing.
		return "";
	}
}
