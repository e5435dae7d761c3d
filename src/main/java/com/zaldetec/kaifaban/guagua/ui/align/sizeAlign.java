/*
 * Gives every multi-selected control both the width and the height of the control selected in the
 * main list, and leaves x and y unchanged. Each change is applied through setControlsRect, the
 * listAdjust entry at the same index is redrawn, and the layout is marked unsaved.
 */
package com.zaldetec.kaifaban.guagua.ui.align;

import com.zaldetec.kaifaban.guagua.ui.controlsMulti;
import com.zaldetec.kaifaban.guagua.ui.myView;
import com.zaldetec.kaifaban.guagua.ui.save;

/**
 * ui界面 控件对齐 - 大小相等
 * 
 */
public class sizeAlign {

	public static void align() {
		// 被控件宽高
		myView tempMyView = setControlsRect.getMyView(setControlsRect.getSelID());
		int width = tempMyView.width;
		int height = tempMyView.height;

		// 对齐所有
		for (int i = 0; i < controlsMulti.listID.size(); i++) {
			int phoneID = controlsMulti.listID.get(i);
			myView tempMyView2 = setControlsRect.getMyView(phoneID);
			tempMyView2.width = width;
			tempMyView2.height = height;
			setControlsRect.setViewRect(phoneID, tempMyView2.x, tempMyView2.y, tempMyView2.width, tempMyView2.height);
			controlsMulti.listAdjust.get(i).drawRect(tempMyView2.x, tempMyView2.y, tempMyView2.width, tempMyView2.height);

		}
		save.setSave(false);
	}

}
