/*
 * Starts an edit box's focus script when it gains focus and its lose-focus script when it loses
 * focus. The view id selects the matching type-4 entry in myUI. An empty name starts nothing.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import android.view.View;

public class myEventTextFocusChange implements 	View.OnFocusChangeListener{
	private myUI mMyUI;
	public myEventTextFocusChange(myUI ui){
		mMyUI = ui;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String event = "";
		int id = v.getId();
		if (hasFocus) {
			event = this.getFocusEvent(id);
		}
		else {
			event = this.loseFocusEvent(id);
		}
		// A view with no matching edit entry gives an empty string here, so focus changes on it
		// are ignored.
		if (event.length() > 0)
			myEventRun.run(event, id);
	}
	private String getFocusEvent(int id){
		int vl = mMyUI.views.length;
		for(int j = 0; j < vl; j++){
			myView mv =  (myView)mMyUI.viewPro[j];
			if (mv != null) {
				if (mv.id == id) {
					// view type 4: edit
					if (mMyUI.viewType[j] == 4) {
						return ((myEdit)mMyUI.viewPro[j]).getFocus;
					}
				}
			}
		}
		return "";
	}
	private String loseFocusEvent(int id){
		int vl = mMyUI.views.length;
		for(int j = 0; j < vl; j++){
			myView mv =  (myView)mMyUI.viewPro[j];
			if (mv != null) {
				if (mv.id == id) {
					if (mMyUI.viewType[j] == 4) {
						return ((myEdit)mMyUI.viewPro[j]).loseFocus;
					}
				}
			}
		}
		return "";
	}

}
