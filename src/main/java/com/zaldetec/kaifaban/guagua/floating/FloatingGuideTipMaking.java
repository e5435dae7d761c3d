/*
 * Shows a floating guide tip window: a frame whose background is one of twelve guide images chosen
 * by type, holding a centered text label placed by per-type fractions of the window size. Touch on
 * the frame drags the window through the WindowManager and, on a tap, either opens a text editor
 * dialog when mZT is 0 or asks the first guide-making window for its next page when mZT is 1. When
 * mZT is 0 a corner handle also resizes the window, recomputing the label and handle rectangles
 * from the new size. setParams must be called with the window's layout params before any drag or
 * resize, since both write into them.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guide.fontColorMaking;
import com.zaldetec.kaifaban.guagua.guide.fontSize;
import com.zaldetec.kaifaban.guagua.guide.fontSizeMaking;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

public class FloatingGuideTipMaking extends LinearLayout {
	// 用于修改大小和移动坐标的模板
	private float xInView; // 浮动窗口在被点击时候的xy坐标
	private float yInView;
	/**
	 * Down and latest raw screen positions, all shifted up by the status bar height; on ACTION_UP
	 * a difference under 3 px on both axes counts as a tap rather than a drag.
	 */
	private float xDownInScreen; // 手指在被按下时的屏幕的xy坐标
	private float yDownInScreen;
	private float xInScreen;
	private float yInScreen;
	// 用于修改大小和移动坐标的模板

	private WindowManager.LayoutParams mParams; // 用于控制浮动窗口位置的参数
	/**
	 * Together with mParams, set through setParams, this pushes every position and size change to
	 * the on-screen window through updateViewLayout.
	 */
	private WindowManager windowManager; // 用于更新小悬浮窗的位置
	public Context mContext;					// 上下文
	public FrameLayout mLayout;				// 虚拟主view
	public TextView text2;					// 文字
	private TextView text1;					// 伸缩按钮
	static public View mParamLayout;		// 显示参数界面
	public int mType = 0;					// 引导图片类型，1到12

	/**
	 * viewWidth and viewHeight are half the starting size and act as the lower bound while
	 * shrinking; viewSizeWidth and viewSizeHeight hold the size at the start of a resize drag and
	 * are refreshed by saveChangeSize.
	 */
	public int viewWidth;					// 最小窗口宽度
	public int viewHeight;					// 最小窗口高度
	private int viewSizeWidth;				// 实际窗口宽度
	private int viewSizeHeight;				// 实际窗口高度
	private int mZT;						// 当制造引导时为0，可制造时1

	// 类型1到4时候的数据
	private float mxf1 = 0.0569f;
	/**
	 * Fractions of the window width (x, w) and height (y, h) for the label rectangle; myf12, mxf22
	 * and myf32 replace y or x for types 3-4, 7-8 and 11-12.
	 */
	private float myf1 = 0.0443f;
	private float mwf1 = 0.8861f;
	private float mhf1 = 0.5726f;
	private float myf12 = 0.3891f;
	// 类型5到8时候的数据
	private float mxf2 = 0f;
	private float myf2 = 0f;
	private float mwf2 = 0.8f;
	private float mhf2 = 1f;
	private float mxf22 = 0.2f;
	// 类型9到12时候的数据
	private float mxf3 = 0.1245f;
	private float myf3 = 0.1331f;
	private float mwf3 = 0.6939f;
	private float mhf3 = 0.5685f;
	private float myf32 = 0.2903f;
	
	/**
	 * Static, so the font color and size are shared by every instance; settingClick lists them and
	 * editOkClick applies them to the label.
	 */
	static public String sColor = "RGB(0,0,0)";
	static public int sSize = 12;

	/**
	 * Kept so editListEvent can cancel the settings dialog after opening a picker.
	 */
	AlertDialog mTextDialog = null;

	/**
	 * spaceXPx and spaceYPx are the starting window size in pixels; windowSizeX and windowSizeY
	 * are not read here.
	 */
	public FloatingGuideTipMaking(Context context,
			int windowSizeX, int windowSizeY,
			int spaceXPx, int spaceYPx, int type,
			String msg, String color, int size,
			int zt) {
		super(context);
		mContext = context;
		mType = type;
		mZT = zt;
		viewWidth = spaceXPx / 2;
		viewSizeWidth = spaceXPx;
		viewHeight = spaceYPx / 2;
		viewSizeHeight = spaceYPx;
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.guagua_floating_virtual_key, this);
		mLayout = (FrameLayout) findViewById(R.id.virtual_key);

		// A type outside 1 to 12 keeps the layout's own background.
		if (mType == 1) {
			mLayout.setBackgroundResource(R.drawable.guagua_guide_1);
		}else if(mType == 2){
			mLayout.setBackgroundResource(R.drawable.guagua_guide_2);
		}else if(mType == 3){
			mLayout.setBackgroundResource(R.drawable.guagua_guide_3);
		}else if(mType == 4){
			mLayout.setBackgroundResource(R.drawable.guagua_guide_4);
		}else if(mType == 5){
			mLayout.setBackgroundResource(R.drawable.guagua_guide_5);
		}else if(mType == 6){
			mLayout.setBackgroundResource(R.drawable.guagua_guide_6);
		}else if(mType == 7){
			mLayout.setBackgroundResource(R.drawable.guagua_guide_7);
		}else if(mType == 8){
			mLayout.setBackgroundResource(R.drawable.guagua_guide_8);
		}else if(mType == 9){
			mLayout.setBackgroundResource(R.drawable.guagua_guide_9);
		}else if(mType == 10){
			mLayout.setBackgroundResource(R.drawable.guagua_guide_10);
		}else if(mType == 11){
			mLayout.setBackgroundResource(R.drawable.guagua_guide_11);
		}else if(mType == 12){
			mLayout.setBackgroundResource(R.drawable.guagua_guide_12);
		}

		// 判断是否拥有伸缩钮
		if (mZT == 0) {
			// Handle side is 30 scaled by pcToPhoneZoom, placed in the bottom-right corner, e.g. a
			// 400x300 window at zoom 1 gives a 30x30 handle with margins (370, 270).
			int mmx = (int) (30 * myUIParam.pcToPhoneZoom);
			text1 = new TextView(context);
			mLayout.addView(text1);
			text1.setBackgroundResource(R.drawable.guagua_lashen1);
			setViewRect(text1, spaceXPx - mmx, spaceYPx - mmx, mmx, mmx);
			text1.setOnTouchListener(new changeWindowSizeEvent());
		}

		// 开始创建文字
		text2 = new TextView(context);
		mLayout.addView(text2);

		text2.setText(msg);
		text2.setTextColor(Util.getColor(color));
		text2.setGravity(Gravity.CENTER);

		// The plain setTextSize call takes scaled pixels, the TextView default unit.
		text2.setTextSize(size);

		// Types 1-4 and any type outside 1-12 use these defaults; e.g. 400x300 gives
		// x=(int)22.76=22, y=(int)13.29=13, w=(int)354.44=354, h=(int)171.78=171.
		int after_x = (int) (mxf1 * spaceXPx);
		int after_y = (int) (myf1 * spaceYPx);
		int after_width = (int) (mwf1 * spaceXPx);
		int after_height = (int) (mhf1 * spaceYPx);
		if (mType > 4 && mType < 9) {
			after_x = (int) (mxf2 * spaceXPx);
			after_y = (int) (myf2 * spaceYPx);
			after_width = (int) (mwf2 * spaceXPx);
			after_height = (int) (mhf2 * spaceYPx);
		} else if (mType > 8 && mType < 13) {
			after_x = (int) (mxf3 * spaceXPx);
			after_y = (int) (myf3 * spaceYPx);
			after_width = (int) (mwf3 * spaceXPx);
			after_height = (int) (mhf3 * spaceYPx);
		}
		
		// 再次纠正文字的
		if(mType == 3 || mType == 4){
			after_y = (int) (myf12 * spaceYPx);
		}
		if(mType == 7 || mType == 8){
			after_x = (int) (mxf22 * spaceXPx);
		}
		if(mType == 11 || mType == 12){
			after_y = (int) (myf32 * spaceYPx);
		}
		setViewRect(text2, after_x, after_y, after_width, after_height);
	}

	/**
	 * text1 exists only when the window was built with mZT 0.
	 */
	public void hideStretchBut(){
		text1.setVisibility(View.GONE);
	}
	
	/**
	 * Opens a second dialog listing the current sColor and sSize; picking a row opens the matching
	 * picker and closes that dialog.
	 */
	private class settingClick implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Context context = mContext;
			View paramLayout = LayoutInflater.from(context).inflate(
					R.layout.guagua_list1_view, null);

			ListView list = (ListView) paramLayout
					.findViewById(R.id.listView1);

			my_text4_Adapter myadapter = new my_text4_Adapter(context);

			my_text4_item listItem = null;

			listItem = new my_text4_item(list.getContext());
			listItem.createItem("●", "字体色", sColor, ">");
			myadapter.addItem(listItem);

			listItem = new my_text4_item(list.getContext());
			listItem.createItem("●", "字体大小", "" + sSize, ">");
			myadapter.addItem(listItem);

			myadapter.SetSelItem(-1);

			list.setAdapter(myadapter);

			list.setOnItemClickListener(new editListEvent());
			list.setOnScrollListener(new fontSize.myEventListScroll());
			// Stored in the outer field so the row click listener can cancel this dialog.
			mTextDialog = messageBox.layout_YesNo(mContext, "文字设置", paramLayout, "确定", new setOkClick(), "取消", null);
		}
		
		public class editListEvent implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListView mListView = (ListView) parent;
				my_text4_Adapter myadappter = (my_text4_Adapter) mListView
						.getAdapter();
				myadappter.SetSelItem(position);
				int i;
				// Only visible rows have child views, so null children are skipped; the tapped row
				// takes the selected color and the rest the normal background.
				for (i = 0; i < mListView.getCount(); i++) {
					View v = mListView.getChildAt(i);
					if (null != v) {
						if (v == view) {
							v.setBackgroundColor(myadappter.GetItemSelColor());
						} else {
							v.setBackgroundColor(myadappter.GetItemBackColor());
						}
					}
				}
				if (position == 0) { // 字体色
					fontColorMaking.messageBox(mContext);
				} else if (position == 1) { // 字体大小
					fontSizeMaking.messageBox(mContext);
				}
				// The settings dialog closes after either picker has been opened.
				mTextDialog.cancel();
			}
		}
		
		/**
		 * Copies the text of edit1, the box made on the latest tap, into the label.
		 */
		private class setOkClick implements DialogInterface.OnClickListener{

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				String tt = edit1.getText().toString();
				text2.setText(tt);
			}
		}
	}
	
	/**
	 * Applies the edited text plus the shared sSize and sColor, so font choices from the settings
	 * pickers reach the label here.
	 */
	private class editOkClick implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			String tt = edit1.getText().toString();
			text2.setText(tt);
			text2.setTextSize(sSize);
			text2.setTextColor(Util.getColor(sColor));
		}
	}

	/**
	 * Recreated on each tap in making mode and read by both OK listeners.
	 */
	private EditText edit1;

	// 移动位置的触摸事件，单击时编辑文字或翻页
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true for every event so the whole gesture stays with this view.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xInView = event.getX();
			yInView = event.getY() - getStatusBarHeight();
			xDownInScreen = event.getRawX();
			yDownInScreen = event.getRawY() - getStatusBarHeight();
			xInScreen = event.getRawX();
			yInScreen = event.getRawY() - getStatusBarHeight();
			break;
		case MotionEvent.ACTION_MOVE:
			xInScreen = event.getRawX();
			yInScreen = event.getRawY() - getStatusBarHeight();
			// Dragging moves the window only in making mode.
			if (mZT == 0) {
				updateViewPosition();
			}
			break;
		case MotionEvent.ACTION_UP:
			// 手指几乎没有移动，视为单击
			if (Math.abs(xDownInScreen - xInScreen) < 3
					&& Math.abs(yDownInScreen - yInScreen) < 3) {
				// In making mode a tap opens the editor prefilled with the label text, whose third
				// button leads to settingClick.
				if (mZT == 0) {
					edit1 = new EditText(mContext);
					edit1.setTextColor(myUIParam.textColor);
					edit1.setText(text2.getText().toString());
					messageBox.edit_YesNoOk(mContext, "引导提示文字", edit1, "确定",
							new editOkClick(), "取消", null, "设置", new settingClick());
				} else if (mZT == 1) {
					FloatingShow.guideMakingWindow[0].nextPage();
				}
			}
			break;
		}
		return true;
	}

	/**
	 * Must be the same params object the window was added with, since drag and resize change it in
	 * place.
	 */
	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}

	// 修改大小的触摸事件
	public class changeWindowSizeEvent implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Shares the coordinate fields with onTouchEvent, since a gesture on the handle is
			// handled here instead.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xInView = event.getX();
				yInView = event.getY() - getStatusBarHeight();
				xDownInScreen = event.getRawX();
				yDownInScreen = event.getRawY() - getStatusBarHeight();
				xInScreen = event.getRawX();
				yInScreen = event.getRawY() - getStatusBarHeight();

				break;
			case MotionEvent.ACTION_MOVE:
				xInScreen = event.getRawX();
				yInScreen = event.getRawY() - getStatusBarHeight();

				updateViewSize(); // 同时，需要实时更改窗口大小
				break;
			case MotionEvent.ACTION_UP:
				// 如果手指离开屏幕时，xDownInScreen和xInScreen相等，且yDownInScreen和yInScreen相等，则视为触发了单击事件。
				if (Math.abs(xDownInScreen - xInScreen) < 3
						&& Math.abs(yDownInScreen - yInScreen) < 3) {

				} else {
					// A real drag commits the new size as the base for the next resize; a tap
					// leaves the base unchanged.
					saveChangeSize();
				}
				break;
			}
			return true;
		}
	}

	// 保存大小
	private void saveChangeSize() {
		// Needs a prior updateViewSize in the same gesture to have written mParams.
		viewSizeWidth = mParams.width;
		viewSizeHeight = mParams.height;
	}

	// 更新大小
	public void updateViewSize() {
		// Width is the base plus the horizontal drag, but shrinking stops at viewWidth; e.g. base
		// 400, viewWidth 200: dragging left 150 gives 250, dragging left 250 gives 200.
		if (xInScreen > xDownInScreen) {
			mParams.width = viewSizeWidth
					+ (int) (xInScreen - xDownInScreen);
		} else if (xDownInScreen - xInScreen < viewSizeWidth
				- viewWidth) {
			mParams.width = viewSizeWidth
					+ (int) (xInScreen - xDownInScreen);
		} else {
			mParams.width = viewWidth;
		}

		if (yInScreen > yDownInScreen) {
			mParams.height = viewSizeHeight
					+ (int) (yInScreen - yDownInScreen);
		} else if (yDownInScreen - yInScreen < viewSizeHeight
				- viewHeight) {
			mParams.height = viewSizeHeight
					+ (int) (yInScreen - yDownInScreen);
		} else {
			mParams.height = viewHeight;
		}
		
		// The inner frame is resized to match the window before the window itself is updated.
		mLayout.getLayoutParams().width = mParams.width;
		mLayout.getLayoutParams().height = mParams.height;

		mLayout.setLayoutParams(mLayout.getLayoutParams());
		windowManager.updateViewLayout(this, mParams);

		// Same fractions as the constructor, applied to the current window size.
		int after_x = (int) (mxf1 * mParams.width);
		int after_y = (int) (myf1 * mParams.height);
		int after_width = (int) (mwf1 * mParams.width);
		int after_height = (int) (mhf1 * mParams.height);
		if (mType > 4 && mType < 9) {
			after_x = (int) (mxf2 * mParams.width);
			after_y = (int) (myf2 * mParams.height);
			after_width = (int) (mwf2 * mParams.width);
			after_height = (int) (mhf2 * mParams.height);
		} else if (mType > 8 && mType < 13) {
			after_x = (int) (mxf3 * mParams.width);
			after_y = (int) (myf3 * mParams.height);
			after_width = (int) (mwf3 * mParams.width);
			after_height = (int) (mhf3 * mParams.height);
		}
		
		// 再次纠正文字的
		if(mType == 3 || mType == 4){
			after_y = (int) (myf12 * mParams.height);
		}
		if(mType == 7 || mType == 8){
			after_x = (int) (mxf22 * mParams.width);
		}
		if(mType == 11 || mType == 12){
			after_y = (int) (myf32 * mParams.height);
		}

		setViewRect(text2, after_x, after_y, after_width,
				after_height);

		// The handle is re-placed with side 24 scaled by pcToPhoneZoom at the new bottom-right
		// corner; setViewRect returns at once when text1 is null.
		int mmx = (int) (24 * myUIParam.pcToPhoneZoom);
		setViewRect(text1, mParams.width - mmx,
				mParams.height - mmx, mmx, mmx);

	}

	// 更新位置
	private void updateViewPosition() {
		// Window origin is the finger position minus the touch offset inside the view, so the
		// grabbed point stays under the finger; the status bar height subtracted from both y terms
		// cancels out.
		mParams.x = (int) (xInScreen - xInView);
		mParams.y = (int) (yInScreen - yInView);
		windowManager.updateViewLayout(this, mParams);
	}

	// 设置大小
	public void setViewRect(View v, int x, int y, int w, int h) {	// 坐标允许负数
		// Requires v to sit in a parent using margin layout params, as the FrameLayout here does;
		// position is set through the top and left margins.
		if (v == null) {
			return;
		}
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.height = h;
		params.width = w;
		((ViewGroup.MarginLayoutParams) params).setMargins(x, y, 0, 0);
		v.setLayoutParams(params);
	}

	/**
	 * Inputs are in base units multiplied by pcToPhoneZoom, e.g. zoom 1.5 turns x=10, w=30 into a
	 * margin of 15 and a width of 45.
	 */
	public void setMyViewRect(View v, int x, int y, int w, int h) {// 按pcToPhoneZoom缩放，坐标允许负数
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.height = (int) (h * myUIParam.pcToPhoneZoom);
		params.width = (int) (w * myUIParam.pcToPhoneZoom);
		((ViewGroup.MarginLayoutParams) params).setMargins((int) (x * myUIParam.pcToPhoneZoom),
				(int) (y * myUIParam.pcToPhoneZoom), 0, 0);
		v.setLayoutParams(params);
	}

	// ================================现成模板，用于获取状态栏的高度
	private int statusBarHeight;

	/**
	 * Cached in statusBarHeight, with 0 meaning not yet read, so a failed lookup is retried on
	 * each call and returns 0; the resource id comes from com.android.internal.R$dimen through
	 * reflection and is turned into pixels by getDimensionPixelSize.
	 */
	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

}
