/*
 * Starts an edit box's text-change script after each change to its text. The script is found by
 * looking up the edit entry (type 4) with the same id in myUI.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import android.text.Editable;
import android.text.TextWatcher;

public class myEventTextChange implements TextWatcher{
	private myUI mMyUI;
	private int mId;
	public myEventTextChange(myUI ui,int id){
		mMyUI = ui;
		mId = id;
	}
	public void afterTextChanged(Editable s) {
		// This runs after every edit. An empty event name means the edit has no script, and
		// nothing starts.
		String event = this.getTextChangeEvent(mId);
		if (event.length() > 0)
			myEventRun.run(event, mId);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	/**
	 * Only a type-4 entry supplies an event; any other type with this id gives an empty string.
	 */
	private String getTextChangeEvent(int id){
		int vl = mMyUI.views.length;
		for(int j = 0; j < vl; j++){
			myView mv =  (myView)mMyUI.viewPro[j];
			if (mv != null) {
				if (mv.id == id) {
					// view type 4: edit
					if (mMyUI.viewType[j] == 4) {
						return ((myEdit)mMyUI.viewPro[j]).textChangeEvent;
					}
				}
			}
		}
		return "";
	}

}
