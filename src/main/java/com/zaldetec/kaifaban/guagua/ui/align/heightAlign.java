/*
 * Gives every multi-selected control the height of the control selected in the main list, and
 * leaves x, y and width unchanged. listID and listAdjust are walked with the same index, so both
 * lists must hold the controls in the same order, and the layout is marked unsaved at the end.
 */
package com.zaldetec.kaifaban.guagua.ui.align;

import com.zaldetec.kaifaban.guagua.ui.controlsMulti;
import com.zaldetec.kaifaban.guagua.ui.myView;
import com.zaldetec.kaifaban.guagua.ui.save;

/**
 * ui界面 控件对齐 - 高度相等
 * 
 */
public class heightAlign {

	public static void align() {
		// 被控件高
		myView tempMyView = setControlsRect.getMyView(setControlsRect.getSelID());
		int height = tempMyView.height;

		// 对齐所有
		for (int i = 0; i < controlsMulti.listID.size(); i++) {
			int phoneID = controlsMulti.listID.get(i);
			myView tempMyView2 = setControlsRect.getMyView(phoneID);
			tempMyView2.height = height;
			setControlsRect.setViewRect(phoneID, tempMyView2.x, tempMyView2.y, tempMyView2.width, tempMyView2.height);
			controlsMulti.listAdjust.get(i).drawRect(tempMyView2.x, tempMyView2.y, tempMyView2.width, tempMyView2.height);

		}
		save.setSave(false);
	}

}
