/*
 * Spaces the controls listed in controlsMulti.listID so the vertical gaps between them are equal.
 * align finds the top and bottom controls and works out one common gap. It then walks the controls
 * in the y order returned by controlsYSort, placing each middle control that gap below the
 * previous one; the first and last controls stay where they are. Each moved control is written
 * back through setControlsRect and redrawn through the listAdjust entry found by getIDIndex.
 */
package com.zaldetec.kaifaban.guagua.ui.align;

import com.zaldetec.kaifaban.guagua.ui.controlsMulti;
import com.zaldetec.kaifaban.guagua.ui.myView;
import com.zaldetec.kaifaban.guagua.ui.save;

import java.util.ArrayList;
import java.util.List;

public class ySpacingAlign {

	public static void align() {
		//计算竖向间隔相同所需要移动的距离位置
		int miny = 10000;
		int maxy = 0;
		int yheight = 0;
		int allheight = 0;
		int lastheight = 0;
		for (int index = 0; index < controlsMulti.listID.size(); index++) {
			myView v = setControlsRect
					.getMyView(controlsMulti.listID.get(index));
			if (v.y > maxy) {
				maxy = v.y;
				lastheight = v.height;
			}
			if (v.y < miny) {
				miny = v.y;
				yheight = v.height;
			}
			allheight += v.height;
		}
		// Free space between the top control's bottom edge and the bottom control's top edge,
		// minus the middle controls' heights. Example: y=0 h=10, y=30 h=10 and y=100 h=20 give
		// 100-0-10-(40-10-20)=80, so add=40 and the middle control moves to y=50.
		int show = (maxy - miny - yheight - (allheight - yheight - lastheight));
		float add = (float) show / (float) (controlsMulti.listID.size() - 1);
		
		//竖向间隔相同，需要根据Y坐标排列控件，得到新顺序
		List<Integer> newidlist = controlsYSort();
		int fromheight = miny+yheight;
		//第一个和最后一个不用移动
		for (int y = 1; y < newidlist.size() - 1; y++) {
			int id= newidlist.get(y);
			myView v = setControlsRect.getMyView(id);
			float newH = fromheight+add;//新的Y坐标
			v.y=(int)newH;
			fromheight = v.y + v.height;
			setControlsRect.setViewRect(id,v.x, v.y, v.width, v.height);
			///移动控件
			controlsMulti.listAdjust.get(getIDIndex(id)).drawRect(v.x, v.y, v.width, v.height);
		}
		save.setSave(false);
	}
	
	/**
	 * Returns the position of viewid in listID, which is also used as the index into listAdjust.
	 * An id that is not found falls back to 0.
	 */
	private static int getIDIndex(int viewid)
	{
		for (int i = 0; i < controlsMulti.listID.size(); i++) {
			if (controlsMulti.listID.get(i)==viewid) {
				return i;
			}
		}
		return 0;
	}
	
	//Y坐标排列控件
	public static List<Integer> controlsYSort() {
		List<Integer> b = new ArrayList<Integer>();
		for (int a = 0; a < controlsMulti.listID.size(); a++) {
			b.add(controlsMulti.listID.get(a));
		}
		// Bubble sort by ascending y on a copy of listID. The strict < keeps controls with equal y
		// in their selection order.
		for (int i = b.size() - 1; i > 0; i--) {
			for (int index = 0; index < i; index++) {
				myView v = setControlsRect.getMyView(b.get(index));
				myView v2 = setControlsRect.getMyView(b.get(index + 1));
				if (v2.y < v.y) {
					int x = (Integer)b.get(index);
					b.set(index, b.get(index + 1));
					b.set(index + 1,x);
				}
			}
		}
		return b;
	}
}
