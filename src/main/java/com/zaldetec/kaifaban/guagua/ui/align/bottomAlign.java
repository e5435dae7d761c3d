/*
 * Moves every multi-selected control vertically so its bottom edge lines up with the bottom of the
 * control selected in the main list, and keeps each size. Each control is moved through
 * setControlsRect, its adjust frame is redrawn, and the layout is marked unsaved.
 */
package com.zaldetec.kaifaban.guagua.ui.align;

import com.zaldetec.kaifaban.guagua.ui.controlsMulti;
import com.zaldetec.kaifaban.guagua.ui.myView;
import com.zaldetec.kaifaban.guagua.ui.save;

/**
 * ui界面 控件对齐 - 底部对齐
 * 
 */
public class bottomAlign {

	public static void align() {
		// 被控件底部边的位置
		myView tempMyView = setControlsRect.getMyView(setControlsRect.getSelID());
		int bottomY = tempMyView.y + tempMyView.height;

		// 对齐所有
		for (int i = 0; i < controlsMulti.listID.size(); i++) {
			int phoneID = controlsMulti.listID.get(i);
			myView tempMyView2 = setControlsRect.getMyView(phoneID);
			// Example: a reference at y 100 with height 40 gives bottomY 140, so a control 20 high
			// moves to y 120.
			tempMyView2.y = bottomY - tempMyView2.height;
			setControlsRect.setViewRect(phoneID, tempMyView2.x, tempMyView2.y, tempMyView2.width, tempMyView2.height);
			controlsMulti.listAdjust.get(i).drawRect(tempMyView2.x, tempMyView2.y, tempMyView2.width, tempMyView2.height);

		}
		save.setSave(false);
	}

}
