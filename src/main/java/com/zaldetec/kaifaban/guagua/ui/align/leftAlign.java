/*
 * Sets the x of every multi-selected control to the x of the control selected in the main list, so
 * their left edges line up while y and size stay the same. Each control is moved through
 * setControlsRect, the listAdjust entry at the same index is redrawn, and the layout is marked
 * unsaved.
 */
package com.zaldetec.kaifaban.guagua.ui.align;

import com.zaldetec.kaifaban.guagua.ui.controlsMulti;
import com.zaldetec.kaifaban.guagua.ui.myView;
import com.zaldetec.kaifaban.guagua.ui.save;

/**
 * ui界面 控件对齐 - 左侧对齐
 * 
 */
public class leftAlign {

	public static void align() {
		// 被控件左上角位置
		myView tempMyView = setControlsRect.getMyView(setControlsRect.getSelID());
		int leftX = tempMyView.x;

		// 对齐所有
		for (int i = 0; i < controlsMulti.listID.size(); i++) {
			int phoneID = controlsMulti.listID.get(i);
			myView tempMyView2 = setControlsRect.getMyView(phoneID);
			tempMyView2.x = leftX;
			setControlsRect.setViewRect(phoneID, tempMyView2.x, tempMyView2.y, tempMyView2.width, tempMyView2.height);
			controlsMulti.listAdjust.get(i).drawRect(tempMyView2.x, tempMyView2.y, tempMyView2.width, tempMyView2.height);

		}
		save.setSave(false);
	}

}
