/*
 * A full-size black floating frame that doubles as the guide-making toolbar. Any instance built
 * with index 4 and mode 0 gets a row of seven buttons: move the toolbar to the other corner,
 * highlight, drawing, drag-select, exit, save and preview. The frame of the last instance built
 * with index 0 is kept in a static field, so the drag-select button can start a dragMaking session
 * on it. While that static session exists, touch moves on an instance report a rectangle from the
 * press point to the finger, and release ends the session. Toolbar placement is read from and
 * written to FloatingShow.guideMakingWindowParams[4], state shared with the rest of the floating
 * UI.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.guide.dragMaking;
import com.zaldetec.kaifaban.guagua.guide.drawingMaking;
import com.zaldetec.kaifaban.guagua.guide.highlightMaking;
import com.zaldetec.kaifaban.guagua.guide.saveMaking;
import com.zaldetec.kaifaban.guagua.guide.showMaking;
import com.zaldetec.kaifaban.guagua.uishow.myTab;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;
import com.zaldetec.kaifaban.guagua.uishow.myView;

////////////////////////////////////////////////////////////////////////////////////////////////////
// FloatingGuideMaking
////////////////////////////////////////////////////////////////////////////////////////////////////
// 引导制作
public class FloatingGuideMaking extends LinearLayout {
    /**
     * Used to move this view's window or to remove the toolbar window.
     */
    private WindowManager windowManager;

    private Context mContext = null;
    private FrameLayout mView;
    public static Rect mShowRect = new Rect();
    public static boolean closeTouchTip = false;
    /**
     * Static, so the last constructed instance sets the size that textClick1 uses to place the
     * toolbar at the bottom-right.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int mGuideIndex = 0;
    private TextView text1, text2, text3, text4, text5, text6, text7;
    /**
     * True while the toolbar sits at the bottom-right; textClick1 flips it after each move.
     */
    private boolean textInBottom = false;
    public boolean text4Show = false;
    /**
     * Frame of the most recent index-0 instance, kept static so the toolbar instance can hand it
     * to dragMaking; while it is null the drag-select button does nothing.
     */
    private static FrameLayout mOneView = null;
    /**
     * Base design unit: each button is 2 units wide and 1 unit high before zooming.
     */
    private int mSize = 24;

    public FloatingGuideMaking(Context context, int width, int height, int index, int size, int mode) {
        super(context);
        mContext = context;
        mSize = size;
        screenWidth = width;
        screenHeight = height;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.guagua_floating_interface, this);
        mView = (FrameLayout) findViewById(R.id.big_window_layout);
        // Sizes the inflated frame to the requested window size instead of the layout's own size.
        mView.getLayoutParams().width = width;
        mView.getLayoutParams().height = height;

        mView.setBackgroundColor(Color.rgb(0x00, 0x00, 0x00));

        if (index == 0) {
            mOneView = mView;
        }

        // Only index 4 in mode 0 gets toolbar buttons; every other instance stays a plain black
        // frame.
        if (index == 4) {
            if (mode == 0) {
                guideEdit(size);
            }
        }
    }

    /**
     * Static, so a session started from the toolbar's button is drawn by touch events of whichever
     * instance receives them.
     */
    private static dragMaking dm = null;
    private float xDownInScreen;
    // 记录手指移动时的屏幕坐标。
    private float xInScreen;
    private float yDownInScreen;
    private float yInScreen;

    /**
     * Works in raw screen coordinates and always returns true, so this view keeps receiving the
     * rest of each gesture.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                if (dm != null) {
                    // Normalises the drag to a top-left corner plus positive size, so dragging up
                    // or left works too. For example, pressing at (100,200) and moving to (60,250)
                    // gives w=40, h=50, x=60, y=200.
                    int xTemp = (int) (xInScreen - xDownInScreen);
                    int yTemp = (int) (yInScreen - yDownInScreen);
                    int w = Math.abs(xTemp);
                    int h = Math.abs(yTemp);
                    int x=(int) xDownInScreen;
                    int y=(int) yDownInScreen;
                    if( xInScreen<xDownInScreen) {
                        x=(int) xInScreen;
                    }
                    if( yInScreen<yDownInScreen) {
                        y=(int) yInScreen;
                    }

                    dm.drawRect(x,y,w,h);
                }

                break;
            case MotionEvent.ACTION_UP:
                // Releasing the finger closes the session, so later moves draw nothing until
                // drag-select is pressed again.
                if (dm != null) {
                    dm.removeRectView();
                    dm.endDrag();
                    dm = null;
                }
                float w=Math.abs(xDownInScreen - xInScreen);
                float h=Math.abs(yDownInScreen - yInScreen);
                if (w < 3) {
                    int hCompare = 0;
                    if (h < 3) {
                        hCompare = -1;
                    } else if (h == 3) {
                        hCompare = 0;
                    } else if (h > 3) {
                        hCompare = 1;
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Lays the buttons out left to right at x = 0, 2, 4, … 12 units, each 2 units wide, so the row
     * is 14 units long. With size 24 and zoom 2, each button is 96×48 pixels and the row is 672
     * pixels, matching the offset in textClick1.
     */
    private void guideEdit(int size) {
        text1 = new TextView(mContext);
        // The view is added before setMyViewRect so that it already has the frame's margin-capable
        // layout params.
        mView.addView(text1);
        text1.setOnClickListener(new textClick1());
        text1.setBackgroundResource(R.drawable.guagua_but6);
        text1.setGravity(Gravity.CENTER);
        text1.setTextColor(Color.WHITE);
        text1.setText("切换到\n右下角");
        // Only this button shrinks its text, because its label spans two lines.
        text1.setTextSize(11);
        setMyViewRect(text1, 0, 0, size * 2, size);

        text2 = new TextView(mContext);
        mView.addView(text2);
        text2.setOnClickListener(new textClick2());
        text2.setBackgroundResource(R.drawable.guagua_but6);
        text2.setText("高亮");
        text2.setGravity(Gravity.CENTER);
        text2.setTextColor(Color.WHITE);
        setMyViewRect(text2, size * 2, 0, size * 2, size);

        text3 = new TextView(mContext);
        mView.addView(text3);
        text3.setOnClickListener(new textClick3());
        text3.setBackgroundResource(R.drawable.guagua_but6);
        text3.setText("绘画");
        text3.setGravity(Gravity.CENTER);
        text3.setTextColor(Color.WHITE);
        setMyViewRect(text3, size * 4, 0, size * 2, size);

        text4 = new TextView(mContext);
        mView.addView(text4);
        text4.setOnClickListener(new textClick4());
        text4.setBackgroundResource(R.drawable.guagua_but6);
        text4.setText("拖选");
        text4.setGravity(Gravity.CENTER);
        text4.setTextColor(Color.WHITE);
        setMyViewRect(text4, size * 6, 0, size * 2, size);

        text5 = new TextView(mContext);
        mView.addView(text5);
        text5.setOnClickListener(new textClick5());
        text5.setBackgroundResource(R.drawable.guagua_but6);
        text5.setText("退出");
        text5.setGravity(Gravity.CENTER);
        text5.setTextColor(Color.WHITE);
        setMyViewRect(text5, size * 8, 0, size * 2, size);

        text6 = new TextView(mContext);
        mView.addView(text6);
        text6.setOnClickListener(new textClick6());
        text6.setBackgroundResource(R.drawable.guagua_but6);
        text6.setText("保存");
        text6.setGravity(Gravity.CENTER);
        text6.setTextColor(Color.WHITE);
        setMyViewRect(text6, size * 10, 0, size * 2, size);

        text7 = new TextView(mContext);
        mView.addView(text7);
        text7.setOnClickListener(new textClick7());
        text7.setBackgroundResource(R.drawable.guagua_but6);
        text7.setText("预览");
        text7.setGravity(Gravity.CENTER);
        text7.setTextColor(Color.WHITE);
        setMyViewRect(text7, size * 12, 0, size * 2, size);
    }

    /**
     * Swaps the toolbar between the top-left and bottom-right corners by editing the shared
     * params, then pushing them to the window. The label always names the corner the next tap will
     * move to.
     */
    private final class textClick1 implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (textInBottom) {
                FloatingShow.guideMakingWindowParams[4].x = 0;
                FloatingShow.guideMakingWindowParams[4].y = 0;
                text1.setText("切换到\n右下角");

                changeLocation();
                textInBottom = false;
            } else {
                // Offsets from the screen size in scaled units. With width 1080, mSize 24 and
                // pcToPhoneZoom 2, x = 1080 - 672 = 408 and y = height - 48.
                FloatingShow.guideMakingWindowParams[4].x = screenWidth - (int) ((mSize * 14) * myUIParam.pcToPhoneZoom);
                FloatingShow.guideMakingWindowParams[4].y = screenHeight - (int) (mSize * myUIParam.pcToPhoneZoom);
                text1.setText("切换到\n左上角");

                changeLocation();
                textInBottom = true;
            }
        }
    }

    /**
     * Removes the toolbar window held in slot 4 and clears the slot, so calling this again does
     * nothing.
     */
    public void hideToolbar() {
        if (FloatingShow.guideMakingWindow[4] != null) {
            windowManager.removeView(FloatingShow.guideMakingWindow[4]);
            FloatingShow.guideMakingWindow[4] = null;
        }
    }

    public void nextPage() {
    }

    /**
     * Applies the caller's params to this view's own window.
     */
    public void changeHighlight(WindowManager.LayoutParams mParams ){
        windowManager.updateViewLayout(this, mParams);
    }

    /**
     * updateViewLayout requires this view to be attached to the window manager at the time of the
     * call.
     */
    private void changeLocation() {
        windowManager.updateViewLayout(this, FloatingShow.guideMakingWindowParams[4]);
    }

    private final class textClick2 implements OnClickListener {
        @Override
        public void onClick(View v) {
            highlightMaking hm= new highlightMaking();
            hm.messageBox( mContext);

        }
    }

    private final class textClick3 implements OnClickListener {
        @Override
        public void onClick(View v) {
            drawingMaking dm= new drawingMaking();
            dm.messageBox( mContext);
        }
    }

    /**
     * Starts a drag session on the index-0 frame; the next touch moves draw the selection
     * rectangle through onTouchEvent.
     */
    private final class textClick4 implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (mOneView != null) {
                dm = new dragMaking(mOneView.getContext(), mOneView);
                dm.startDrag();
            }
        }
    }

    /**
     * Closing goes through FloatingShow, which owns the guide-making windows.
     */
    private final class textClick5 implements OnClickListener {
        @Override
        public void onClick(View v) {
            FloatingShow.removeGuideMakingWindow(mContext);
        }
    }

    private final class textClick6 implements OnClickListener {
        @Override
        public void onClick(View v) {
            saveMaking.save( mContext);
        }
    }

    private final class textClick7 implements OnClickListener {
        @Override
        public void onClick(View v) {
            showMaking.show( mContext);
        }
    }

    /**
     * Linear search for the control with the given id. It loops up to views.length but reads
     * viewPro, so viewPro must be at least as long as views. Returns null when the big window is
     * absent or no id matches.
     */
    private myView getControlsMyView(int id) {
        if (FloatingShow.bigWindow != null) {
            for (int i = 0; i < FloatingShow.bigWindow.myui.views.length; i++) {
                myView mv = (myView) FloatingShow.bigWindow.myui.viewPro[i];
                if (mv.id == id) {
                    return mv;
                }
            }
        }
        return null;
    }

    /**
     * Makes a control visible by selecting the tab group that holds it, then walking up through
     * enclosing tabs. For example, if control 7 is in group 2 of tab 5, and tab 5 sits inside tab
     * 3, tab 5 gets sel=2, then selControlsID(5) selects tab 5's group in tab 3.
     */
    public void selControlsID(int id) {
        if (FloatingShow.bigWindow != null) {
            for (int i = 0; i < FloatingShow.bigWindow.myui.views.length; i++) {
                myView mv = (myView) FloatingShow.bigWindow.myui.viewPro[i];
                if (mv.id == id) {
                    if (mv.parentId != 0) {
                        myView mvTmp2 = getControlsMyView(mv.parentId);
                        if (mvTmp2 != null) {
                            // Assumes that any parent id refers to a myTab.
                            myTab mvTmp = (myTab) mvTmp2;
                            mvTmp.sel = mv.parentGroup;
                            FloatingShow.bigWindow.myui.setTabItemBackColor(mvTmp.id, mvTmp.sel);
                            // Redraws the tabs after each selection so the newly chosen group is
                            // shown.
                            FloatingShow.bigWindow.myui.tabShow();
                            if (mvTmp2.parentId != 0) {
                                selControlsID(mvTmp2.id);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts design units to pixels with pcToPhoneZoom and positions the view by its left and
     * top margins. For example, x=48 at zoom 2 gives a 96-pixel left margin. The view must already
     * have a parent whose layout params are MarginLayoutParams, or the cast fails.
     */
    public void setMyViewRect(View v, int x, int y, int w, int h) {
        int zoom = (int) (h * myUIParam.pcToPhoneZoom);
        ViewGroup.LayoutParams param = v.getLayoutParams();
        param.height = zoom;
        param.width = (int) (w * myUIParam.pcToPhoneZoom);
        ViewGroup.MarginLayoutParams mm = (ViewGroup.MarginLayoutParams) param;
        mm.setMargins((int) (x * myUIParam.pcToPhoneZoom), (int) (y * myUIParam.pcToPhoneZoom), 0, 0);
        v.setLayoutParams(param);
    }

    /**
     * Closes the guide-making windows on a configuration change such as rotation, since every size
     * and position was computed for the old screen.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FloatingShow.removeGuideMakingWindow(mContext);
    }
}
