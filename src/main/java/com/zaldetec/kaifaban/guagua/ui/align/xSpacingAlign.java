/*
 * Spaces three or more multi-selected controls so the horizontal gaps between neighbours are
 * equal, leaving the leftmost and rightmost controls in place. align measures the free space,
 * controlsXSort orders the IDs by x, and getIDIndex maps each moved ID back to its position in
 * controlsMulti.listID so the matching listAdjust frame is redrawn.
 */
package com.zaldetec.kaifaban.guagua.ui.align;

import com.zaldetec.kaifaban.guagua.ui.controlsMulti;
import com.zaldetec.kaifaban.guagua.ui.myView;
import com.zaldetec.kaifaban.guagua.ui.save;

import java.util.ArrayList;
import java.util.List;

/**
 * ui界面 控件对齐 - 水平间距相等
 * 
 */
public class xSpacingAlign {

	public static void align() {
		// 计算间距，右侧控件left-左侧控件right-间控件width总和
		int maxX = 0;
		int maxXWidth = 0;
		int minX = 10000;
		int minXWidth = 0;
		int otherWidth = 0;
		for (int i = 0; i < controlsMulti.listID.size(); i++) {
			myView tempMyView = setControlsRect.getMyView(controlsMulti.listID.get(i));

			if (tempMyView.x > maxX) {
				maxX = tempMyView.x;
				maxXWidth = tempMyView.width;
			}

			if (tempMyView.x < minX) {
				minX = tempMyView.x;
				minXWidth = tempMyView.width;
			}

			otherWidth += tempMyView.width;
		}

		// The free space runs from the leftmost control's right edge to the rightmost control's
		// left edge, minus the widths of the controls between them, and is shared among size − 1
		// gaps. Example: controls at x 0 (w 10), 30 (w 10) and 100 (w 20) give sum 100 − 0 − 10 −
		// 10 = 80 and len 40, so the middle control moves to x 50.
		float sum = maxX - minX - minXWidth - (otherWidth - minXWidth - maxXWidth);
		float len = (float) sum / (controlsMulti.listID.size() - 1);

		// 查询按X由小到大排序List
		List<Integer> list = controlsXSort();
		int x = minX + minXWidth;

		// 对齐所有（最左和最右不变）
		for (int i = 1; i < list.size() - 1; i++) {
			int phoneID = list.get(i);

			myView tempMyView2 = setControlsRect.getMyView(phoneID);
			// x tracks the right edge of the control placed last, and the cast drops any fraction
			// of len at each step.
			tempMyView2.x = (int) (x + len);
			x = tempMyView2.x + tempMyView2.width;
			setControlsRect.setViewRect(phoneID, tempMyView2.x, tempMyView2.y, tempMyView2.width, tempMyView2.height);
			controlsMulti.listAdjust.get(getIDIndex(phoneID)).drawRect(tempMyView2.x, tempMyView2.y, tempMyView2.width, tempMyView2.height);

		}
		save.setSave(false);
	}

	/**
	 * 相对应参数index(controlsMulti.listID.get(index))
	 * 
	 * @param id
	 * @return
	 */
	private static int getIDIndex(int id) {
		for (int i = 0; i < controlsMulti.listID.size(); i++) {
			if (controlsMulti.listID.get(i) == id) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 按X由小到大排序
	 * 
	 * @return
	 */
	private static List<Integer> controlsXSort() {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < controlsMulti.listID.size(); i++) {
			list.add(controlsMulti.listID.get(i));
		}

		// 冒泡法排序
		for (int i = list.size() - 1; i > 0; i--) {
			for (int j = 0; j < i; j++) {
				myView tempMyView = setControlsRect.getMyView(list.get(j));
				myView tempMyViewNext = setControlsRect.getMyView(list.get(j + 1));
				// The strict comparison keeps controls with equal x in their listID order.
				if (tempMyViewNext.x < tempMyView.x) { // 后项小于前项
					int tempInt = list.get(j);
					list.set(j, list.get(j + 1));
					list.set(j + 1, tempInt);
				}
			}
		}

		return list;
	}

}
