/*
 * Moves every multi-selected control horizontally so its right edge meets the right edge of the
 * control selected in the main list, and keeps each size. The layout is marked unsaved afterwards.
 */
package com.zaldetec.kaifaban.guagua.ui.align;

import com.zaldetec.kaifaban.guagua.ui.controlsMulti;
import com.zaldetec.kaifaban.guagua.ui.myView;
import com.zaldetec.kaifaban.guagua.ui.save;

/**
 * ui界面 控件对齐 - 右侧对齐
 * 
 */
public class rightAlign {

	public static void align() {
		// 被控件右边位置
		myView tempMyView = setControlsRect.getMyView(setControlsRect.getSelID());
		int rightX = tempMyView.x + tempMyView.width;

		// 对齐所有
		for (int i = 0; i < controlsMulti.listID.size(); i++) {
			int phoneID = controlsMulti.listID.get(i);
			myView tempMyView2 = setControlsRect.getMyView(phoneID);
			// Example: a reference at x 50 with width 100 gives rightX 150, so a control 30 wide
			// moves to x 120.
			tempMyView2.x = rightX - tempMyView2.width;
			setControlsRect.setViewRect(phoneID, tempMyView2.x, tempMyView2.y, tempMyView2.width, tempMyView2.height);
			controlsMulti.listAdjust.get(i).drawRect(tempMyView2.x, tempMyView2.y, tempMyView2.width, tempMyView2.height);

		}
		save.setSave(false);
	}

}
