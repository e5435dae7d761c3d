/*
 * Applies a rectangle to a designer control by rewriting its layout params, and looks controls up
 * by ID. setViewRect finds the myView record and either lays out its single view, or spreads the
 * rectangle over the child views of a composite control. A composite is either a tab strip plus
 * content area, or a box built from a title and five line images. getMyView and getSelID turn the
 * text of the row selected in the main list into an ID.
 */
package com.zaldetec.kaifaban.guagua.ui.align;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.ui.bindingEvent;
import com.zaldetec.kaifaban.guagua.ui.config;
import com.zaldetec.kaifaban.guagua.ui.init;
import com.zaldetec.kaifaban.guagua.ui.myView;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.List;

/**
 * ui界面 设置控件坐标和宽高
 * 
 */
public class setControlsRect {

	/**
	 * 设置控件位置和大小
	 * 
	 * @param ID
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public static void setViewRect(int ID, int x, int y, int width, int height) {
		// 根据ID获取控件
		myView myView = getMyView(ID);

		// 处理 Tab 控件
		if (myView.viewType == 11) {
			// viewType 11 and 6 lay out the views in listViews instead of myView.view, and
			// returning here keeps setWindowRect from also resizing the outer view.
			adjustTab(myView, x, y, width, height);
			return;
		}

		// 处理 Group 控件
		if (myView.viewType == 6) {
			adjustGroup(myView, x, y, width, height);
			return;
		}

		// 普通控件
		setWindowRect(myView.view, x, y, width, height);

	}

	/**
	 * 取控件
	 * 
	 * @param ID
	 * @return
	 */
	public static myView getMyView(int ID) {
		// 处理ID==-1
		if (ID == -1) {
			// An ID of -1 stands for the row selected in the main list. The text before the first
			// "." is parsed as a number and offset by config.startID, so a row starting "3."
			// resolves to 3 + config.startID.
			ListView mListView = (ListView) bindingEvent.mLayout.findViewById(R.id.listView1);
			myAdapter m_adapter = (myAdapter) mListView.getAdapter();
			String str = m_adapter.getSelItemText();

			String tempStr = str.substring(0, str.indexOf("."));
			ID = new Integer(tempStr) + config.startID;
		}

		// Linear scan of init.mMyViews by id, returning the first match or null when none carries
		// the ID.
		for (int i = 0; i < init.mMyViews.size(); i++) {
			myView tempMyView = init.mMyViews.get(i);
			if (tempMyView.id == ID) {
				return tempMyView;
			}
		}
		return null;
	}

	/**
	 * 返回选中的ID
	 * 
	 * @return
	 */
	public static int getSelID() {
		// Uses the same parsing as the -1 case in getMyView, so the row text must start with
		// digits followed by ".".
		ListView mListView = (ListView) bindingEvent.mLayout.findViewById(R.id.listView1);
		myAdapter m_adapter = (myAdapter) mListView.getAdapter();
		String str = m_adapter.getSelItemText();

		String tempStr = str.substring(0, str.indexOf("."));
		int selID = new Integer(tempStr) + config.startID;
		return selID;
	}

	/**
	 * 框选到Tab上 调整
	 * 
	 * @param myView
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	private static void adjustTab(myView myView, int x, int y, int width, int height) {
		List<View> mTabs = myView.listViews;
		if ((mTabs == null) || (mTabs.size() < 1)) {
			return;
		}

		// 调整Tab标题
		int tempCount = mTabs.size() - 1;
		for (int i = 0; i < tempCount; i++) {
			setTabTitleRect((TextView) mTabs.get(i), i * (width / tempCount) + x, y, width / tempCount, (int) (myUIParam.tabTitleHeight * myUIParam.pcToPhoneZoom), i);
		}

		// The content view sits below the title strip and is shortened by the same amount. The
		// strip height is tabTitleHeight scaled by pcToPhoneZoom and truncated to int.
		setWindowRect((TextView) mTabs.get(tempCount), x, y + (int) (myUIParam.tabTitleHeight * myUIParam.pcToPhoneZoom), width, height - (int) (myUIParam.tabTitleHeight * myUIParam.pcToPhoneZoom));

	}

	/**
	 * Right edge of the title placed last. It is shared between successive setTabTitleRect calls,
	 * so titles must be laid out starting with index 0.
	 */
	private static int mTabTitleFenGe = 0;

	/**
	 * 设置选项卡标题条坐标
	 * 
	 * @param mTabTitle
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param index
	 */
	private static void setTabTitleRect(View mTabTitle, int x, int y, int width, int height, int index) {
		int heightTemp = 0;

		//处理重叠边线问题
		if (index == 0) {
			mTabTitleFenGe = x + width;
		}
		else {
			// A title that starts exactly on the previous right edge is moved right and narrowed
			// by one pixel so the two borders do not overlap. For example, a second title at x 100
			// with width 100 becomes x 101 with width 99.
			if (x == mTabTitleFenGe) {
				heightTemp = 1;
			}
			mTabTitleFenGe = x + width;
		}

		setWindowRect(mTabTitle, x + heightTemp, y, width - heightTemp, height);
	}

	/**
	 * 框选到Group上 调整
	 * 
	 * @param myView
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	private static void adjustGroup(myView myView, int x, int y, int width, int height) {
		List<View> listViews = myView.listViews;
		if ((listViews == null) || (listViews.size() < 6)) {
			return;
		}

		// These are starting values only: the title at index 0 replaces mFontSize and titleWidth
		// before any line uses them, so the loop order matters.
		int mFontSize = 16;
		int titleWidth = 16;
		int lineHeight = 1;

		// group 的六个控件依次调整
		for (int i = 0; i < 6; i++) {
			if (i == 0) {
				// 调整框标题
				TextView tempTv = (TextView) listViews.get(i);
				// The top lines are placed at y + mFontSize/2 + 2, through the middle of the
				// title. For example, y 50 with a 20 px font gives 62.
				mFontSize = (int) tempTv.getTextSize();
				titleWidth = tempTv.getWidth();
				setWindowRect(tempTv, x + 4, y, titleWidth, tempTv.getHeight());
				continue;
			}
			ImageView tempIv = (ImageView) listViews.get(i);
			if (i == 1) {
				// 调整线条位置
				setWindowRect(tempIv, x, y + mFontSize / 2 + 2, 4, lineHeight);
			}
			else if (i == 2) {
				// group
				int leftWidth = x + 4 + titleWidth;
				// leftWidth is the x where the top-right segment starts, just past the title, and
				// rightWidth is that segment's length, clamped between 1 and width − 1. For
				// example, width 100 with a 40 px title gives 56.
				int rightWidth = width - 4 - titleWidth;

				//处理宽度较小情况
				rightWidth = rightWidth > width - 1 ? width - 1 : rightWidth;
				rightWidth = rightWidth < 1 ? 1 : rightWidth;

				// 调整线条位置
				setWindowRect(tempIv, leftWidth, y + mFontSize / 2 + 2, rightWidth, lineHeight);
			}
			else if (i == 3) {
				// 调整线条位置
				setWindowRect(tempIv, x, y + height - lineHeight, width, lineHeight);
			}
			else if (i == 4) {
				// 调整线条位置x
				int lineWidth = 1;
				// The side lines start at the level of the top line, so their height is the box
				// height minus that offset.
				setWindowRect(tempIv, x, y + (mFontSize / 2) + 2, lineWidth, height - (mFontSize / 2) - 2);
			}
			else if (i == 5) {
				// 调整线条位置
				int lineWidth = 1;
				setWindowRect(tempIv, x + width - lineWidth, y + (mFontSize / 2) + 2, lineWidth, height - (mFontSize / 2) - 2);
			}
		}

	}

	/**
	 * 设置 窗口矩形 (普通UI控件)
	 * 
	 * @param viewTemp
	 * @param mLeft
	 * @param mTop
	 * @param mWidth
	 * @param mHeight
	 */
	private static void setWindowRect(View viewTemp, int mLeft, int mTop, int mWidth, int mHeight) {
		ViewGroup.LayoutParams params = viewTemp.getLayoutParams();
		// Right and bottom margins are set to zero. The cast requires the view's layout params to
		// be MarginLayoutParams, and setLayoutParams makes the new size and margins take effect.
		params.height = mHeight;
		params.width = mWidth;
		((ViewGroup.MarginLayoutParams) params).setMargins(mLeft, mTop, 0, 0);
		viewTemp.setLayoutParams(params);
	}

}
