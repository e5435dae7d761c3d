/*
 * Shows a draggable, resizable floating preview window for the toast settings, and saves its
 * position, size and style. Static fields hold the current style values: init() loads them from
 * configToast and applies them, and okClick writes them back, together with the window's position
 * and size as fractions of the screen. A drag on the window body moves it, and a drag on the
 * bottom-right handle resizes it. A tap opens a dialog that can exit, save, or open a list of
 * settings. setParams must be called before init() or any setter, because those methods read and
 * update mParams.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.toast.Adaptive;
import com.zaldetec.kaifaban.guagua.toast.RoundedSize;
import com.zaldetec.kaifaban.guagua.toast.alpha;
import com.zaldetec.kaifaban.guagua.toast.backColor;
import com.zaldetec.kaifaban.guagua.toast.configToast;
import com.zaldetec.kaifaban.guagua.toast.fontColor;
import com.zaldetec.kaifaban.guagua.toast.fontSize;
import com.zaldetec.kaifaban.guagua.toast.showTime;
import com.zaldetec.kaifaban.guagua.toast.textGravity;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;
import com.zaldetec.kaifaban.guagua.uishow.myView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 弹框提示的设置管理
 */
public class FloatingToastSetting extends LinearLayout {
    /**
     * The static fields are shared by every instance and by the inner dialog listeners. They stay
     * at these defaults until init() reads a saved config.
     */
    public static String BackColor = "RGB(0,0,0)";//背景色
    /**
     * Alpha uses a 0–10 scale, the inverse of MyToastMsg.alpha. For example, Alpha 3 becomes a
     * window alpha of 0.7 in setAlpha and okClick.
     */
    public static int Alpha = 3;//透明度
    public static String TextColor = "RGB(255,255,255)";//字体色
    public static int TextSize = 14;//字体大小
    /**
     * Milliseconds. getToastSetting shows this value in whole seconds.
     */
    public static int Timer = 3000;//显示时间
    public static int rounded = 0;//圆角大小
    public static int adaption = 0;//自适应
    /**
     * Grid index from 1 (top-left) to 9 (bottom-right), not an Android Gravity value. gravityTo
     * and configToast.toGravity convert between the two.
     */
    public static int gravity = 5;//文字位置(九宫格序号)

    public int viewWidth;       // 提示界面的宽度
    public int viewHeight;      // 提示界面的高度

    private WindowManager windowManager;// 用于更新弹出提示窗的位置

    private FrameLayout mView;//最外层的界面
    private TextView text1;     //显示信息的界面
    private TextView text2;     //右下角改变大小的按钮

    public Context mContext;    //上下文
    private WindowManager.LayoutParams mParams;

    /**
     * The screen coordinates below have the status bar height subtracted, so they match the
     * window's y origin.
     */
    private float xInScreen;    // 手指移动时，相对于屏幕左上角的x坐标
    private float yInScreen;

    /**
     * Set on ACTION_DOWN and kept for the whole drag, so the window keeps the same offset under
     * the finger.
     */
    private float xInView;      //按下时用于记录相对悬浮窗的坐标的x坐标
    private float yInView;

    private float xDownInScreen;// 手指按下时，相对于屏幕左上角的x坐标
    private float yDownInScreen;

    /**
     * Zero means the height has not been looked up yet, or the lookup failed. getStatusBarHeight
     * caches it here.
     */
    private int statusBarHeight;

    /* 初始化信息 */
    public FloatingToastSetting(Context context) {
        super(context);
        mContext = context;
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The layout is inflated directly into this LinearLayout, so the floating window shows
        // run_msg_tip as its content.
        LayoutInflater.from(context).inflate(R.layout.guagua_floating_run_msg_tip, this);

        mView = (FrameLayout) findViewById(R.id.run_msg_tip);
        mView.setBackgroundColor(Color.rgb(0, 0, 0));//背景色设置为黑色

        text1 = new TextView(mView.getContext());
        // text1 is added before its size is set, so it already has FrameLayout margin params when
        // setMyViewRect casts them.
        mView.addView(text1);
        text1.setText("右下角拖动改变大小\n单击保存设置");
        text1.setGravity(Gravity.CENTER);
        text1.setTextColor(Color.WHITE);
        // At design scale the text fills 150x30. The 30x30 handle at x=120 then sits flush with
        // its bottom-right corner.
        setMyViewRect(text1, 0, 0, 150, 30);

        text2 = new TextView(mView.getContext());
        mView.addView(text2);
        text2.setBackgroundResource(R.drawable.guagua_lashen2);//移动的背景设置
        text2.setOnTouchListener(new cheangeSizeTouch());
        setMyViewRect(text2, 120, 0, 30, 30);
    }

    /* 从配置文件中读取信息 */
    public void init() {
        // When no config can be read, the default static values and the layout from the
        // constructor are left unchanged.
        if (configToast.readConfig()) {
            BackColor = MyToastMsg.backColor;
            System.out.println("--------提示背景:" + BackColor);
            // Converts the stored opacity back to the 0–10 scale. For example, 0.7 gives 10 − 7 =
            // 3.
            Alpha = 10 - (int) (MyToastMsg.alpha * 10);
            TextColor = MyToastMsg.textColor;
            TextSize = MyToastMsg.textSize;
            Timer = MyToastMsg.timer;
            rounded = MyToastMsg.rounded;
            adaption = MyToastMsg.adaption;
            gravity = gravityTo(MyToastMsg.gravity);

            setBackColor();
            setAlpha();
            setFontColor();
            setFontSize();
            setRounded();
            setAdaption();
            setTextGravity();

            // Fractions are stored as −1 after a reset, so this check keeps the default window
            // placement until a position has been saved.
            if (MyToastMsg.s_x >= 0 && MyToastMsg.s_y >= 0 && MyToastMsg.s_w > 0 && MyToastMsg.s_h > 0) {
                /* 提示窗坐标有效 */
                WindowManager wm = FloatingShow.getWindowManager(mContext);
                int divceHeight = wm.getDefaultDisplay().getHeight();
                int divceWeidth = wm.getDefaultDisplay().getWidth();//屏幕分辨率

                // Scales the saved fractions by the current screen size. For example, s_x 0.25 on
                // a 1080-pixel-wide screen gives x = 270.
                mParams.x = (int) (divceWeidth * MyToastMsg.s_x);
                mParams.y = (int) (divceHeight * MyToastMsg.s_y);
                mParams.width = (int) (divceWeidth * MyToastMsg.s_w);
                mParams.height = (int) (divceHeight * MyToastMsg.s_h);
                wm.updateViewLayout(this, mParams);

                // The handle is 30 design units in size. Offsetting it by this scaled amount from
                // the window's width and height keeps it in the bottom-right corner.
                int deviceR = (int) ((30) * myUIParam.pcToPhoneZoom);

                ViewGroup.LayoutParams lp = text1.getLayoutParams();
                // text1 takes the full window size, so the preview text fills the restored window.
                lp.width = mParams.width;
                lp.height = mParams.height;
                text1.setLayoutParams(lp);

                lp = text2.getLayoutParams();
                ((ViewGroup.MarginLayoutParams) lp).setMargins(mParams.width - deviceR, mParams.height - deviceR, 0, 0);
                text2.setLayoutParams(lp);
            }
        }
    }

    public void outRunTip(String msg) {
        text1.setText(msg);
    }

    /**
     * Pushes mParams after the resize handle has changed its width or height.
     */
    void updateLayoutSize() {
        windowManager.updateViewLayout(this, mParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The window consumes every touch (it returns true), so drags and taps here never reach
        // views underneath.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                xInView = event.getX();
                // event.getY is relative to the view, but the status bar height is subtracted as
                // well. This keeps the later difference yInScreen − yInView equal to rawY − getY,
                // the window's own top.
                yInView = event.getY() - getStatusBarHeight();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，与按下时的横纵坐标相差都小于3，则视为触发了单击事件。
                if (Math.abs(xDownInScreen - xInScreen) < 3
                        && Math.abs(yDownInScreen - yInScreen) < 3) {
                    messageBox.YesNoOk(mContext,
                            "是否关闭信息提示!",
                            "退出--不保存设置\n" +
                                    "保存设置--使用当前设置\n" +
                                    "其它设置--设置背景色,字体色等",
                            "退出", new exitClick(),
                            "保存设置", new okClick(),
                            "其它设置", new settingClick());
                }
                break;
            default:
                break;
        }
        return true;
    }

    /* 退出 */
    private class exitClick implements DialogInterface.OnClickListener {
        /**
         * Closes the preview without writing anything. Changes made through the settings dialogs
         * stay only in the static fields.
         */
        public void onClick(DialogInterface dialog, int which) {
            FloatingShow.removeToastSettingWindow(mContext);
        }
    }

    /* 保存设置 */
    private class okClick implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            WindowManager wm = FloatingShow.getWindowManager(mContext);
            int divceHeight = wm.getDefaultDisplay().getHeight();
            int divceWeidth = wm.getDefaultDisplay().getWidth();//屏幕分辨率

            // Converts pixels into screen fractions so the saved layout fits other resolutions.
            // For example, x 270 on a 1080-pixel width gives 0.25, which init() turns back into
            // 270.
            float s_x = ((float) mParams.x) / divceWeidth;
            float s_y = ((float) mParams.y) / divceHeight;
            float s_w = ((float) mParams.width) / divceWeidth;
            float s_h = ((float) mParams.height) / divceHeight;

            // Persists the settings first, then copies the same values into MyToastMsg so the next
            // toast uses them without reloading.
            configToast.saveConfig(s_x, s_y, s_w, s_h, BackColor, Alpha, TextColor, TextSize, Timer, rounded, adaption, gravity);
            MyToastMsg.s_x = s_x;
            MyToastMsg.s_y = s_y;
            MyToastMsg.s_w = s_w;
            MyToastMsg.s_h = s_h;
            MyToastMsg.backColor = BackColor;
            // Reverses the Alpha scale. For example, Alpha 3 gives (10 − 3) × 0.1 = 0.7.
            MyToastMsg.alpha = ((float) (10 - Alpha)) * 0.1f;
            MyToastMsg.textColor = TextColor;
            MyToastMsg.textSize = TextSize;
            MyToastMsg.timer = Timer;
            MyToastMsg.m_draw = true;
            MyToastMsg.rounded = rounded;
            MyToastMsg.adaption = adaption;
            // MyToastMsg holds an Android gravity, while this class holds the 1–9 grid index, so
            // the value is converted back here.
            MyToastMsg.gravity = configToast.toGravity(gravity);

            FloatingShow.removeToastSettingWindow(mContext);
            // Runs after the preview window is removed, so the user sees a real toast with the new
            // settings.
            Util.toastMsg("这是设置后的弹窗测试信息!");
        }
    }

    /* 其它设置 */
    private class settingClick implements DialogInterface.OnClickListener {
        ListView mListView;

        public void onClick(DialogInterface dialog, int which) {
            // This local shadows the outer mContext, so the list dialog is built on the script
            // window's context. okSelClick still uses this view's context.
            Context mContext = FloatingShow.createScriptWindow.mContext;
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            View mViewList = mInflater.inflate(R.layout.guagua_list1_view, null);
            mListView = (ListView) mViewList.findViewById(R.id.listView1);
            my_text4_Adapter mAdapter = new my_text4_Adapter(mContext);

            List<String> msg = getToastSetting();
            int i = 0;
            for (i = 0; i < msg.size(); i++) {
                String m2 = msg.get(i);
                // Each entry has the form "label=value". The reset entry has no '=', so it becomes
                // a label with an empty value. A value that contained another '=' would also fall
                // back to the whole string as the label.
                String[] m3 = m2.split("=");
                my_text4_item myListItem = new my_text4_item(mListView.getContext());
                if (m3.length == 2) {
                    myListItem.createItem("●", m3[0], m3[1], ">");
                } else {
                    myListItem.createItem("●", m2, "", ">");
                }

                mAdapter.addItem(myListItem);
            }

            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new backListEvent());
            mListView.setOnScrollListener(new myEventListScroll());

            messageBox.layout_YesNo(mContext,
                    "提示窗设置",
                    mViewList,
                    "确定", new okSelClick(),
                    "取消", null);
        }

        /**
         * getChildAt indexes only the rows that are currently visible. Indexes past them return
         * null and are skipped, even though the loop runs to getCount.
         */
        private class backListEvent implements AdapterView.OnItemClickListener {
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                int i = 0;
                ListView mList = (ListView) parent;
                my_text4_Adapter myAdapter = (my_text4_Adapter) mList.getAdapter();

                myAdapter.SetSelItem(position);

                //将选择的行改变颜色,将没有选择的行恢复原色
                for (i = 0; i < mList.getCount(); i++) {
                    View view = mList.getChildAt(i);
                    if (view == null) {
                        continue;
                    } else if (view == v) {
                        view.setBackgroundColor(myAdapter.GetItemSelColor());
                    } else {
                        view.setBackgroundColor(myAdapter.GetItemBackColor());
                    }
                }
            }
        }

        /**
         * Rows are reused while scrolling, so each visible row is recoloured from the adapter's
         * selected position rather than from its old background.
         */
        public class myEventListScroll implements AbsListView.OnScrollListener {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int i;
                ListView mList = (ListView) view;
                myAdapter mAdapter = (myAdapter) mList.getAdapter();
                int selItem = mAdapter.GetSelItem();

                for (i = 0; i < visibleItemCount; i++) {
                    View v = mList.getChildAt(i);
                    if (v == null) {//null不处理
                        continue;
                    }

                    // For example, when the first visible item is 3, child 2 is list position 5.
                    int pos = i + firstVisibleItem;//缓存中这个行的实际在list中的位置
                    if (pos == selItem) {
                        v.setBackgroundColor(mAdapter.GetItemSelColor());
                    } else {
                        v.setBackgroundColor(mAdapter.GetItemBackColor());
                    }
                }
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        }

        /* 选择具体项 */
        private class okSelClick implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int which) {
                // When adaption is between 0 and 3, the list has nine entries in the order built
                // by getToastSetting, and positions 0–8 line up with these branches. Each branch
                // opens the matching editor dialog.
                int sel = ((my_text4_Adapter) mListView.getAdapter()).GetSelItem();

                if (sel == 0) {
                    backColor.messageBox(mContext);
                } else if (sel == 1) {
                    alpha.messageBox(mContext);
                } else if (sel == 2) {
                    fontColor.messageBox(mContext);
                } else if (sel == 3) {
                    fontSize.messageBox(mContext);
                } else if (sel == 4) {
                    showTime.messageBox(mContext);
                } else if (sel == 5) {
                    RoundedSize.messageBox(mContext);
                } else if (sel == 6) {
                    Adaptive.messageBox(mContext);
                } else if (sel == 7) {
                    textGravity.messageBox(mContext);
                }else if (sel == 8) {
                    // The reset restores the field defaults and marks the position as unset with
                    // −1. It saves that state and then calls createToastSettingWindow so the
                    // preview shows the defaults.
                    BackColor = "RGB(0,0,0)";
                    Alpha = 3;
                    TextColor = "RGB(255,255,255)";
                    TextSize = 14;
                    Timer = 3000;
                    gravity = Gravity.CENTER;
                    MyToastMsg.gravity=gravity;
                    MyToastMsg.s_x = -1;
                    MyToastMsg.s_y = -1;
                    MyToastMsg.s_w = -1;
                    MyToastMsg.s_h = -1;
                    rounded = 0;
                    adaption=0;
                    configToast.saveConfig(MyToastMsg.s_x, MyToastMsg.s_y, MyToastMsg.s_w, MyToastMsg.s_h,
                            BackColor, Alpha, TextColor, TextSize, Timer,rounded,adaption,gravity);

                    FloatingShow.createToastSettingWindow(mContext);
                }
            }
        }

        private List<String> getToastSetting() {
            List<String> msg = new ArrayList<String>();

            msg.add("背景色=" + BackColor);
            if (Alpha == 0) {
                msg.add("透明度=" + 0);
            } else {
                msg.add("透明度=" + Alpha);
            }
            msg.add("字体色=" + TextColor);
            msg.add("字体大小=" + TextSize);
            // Integer division drops the fractional part. For example, 3000 shows "3" and 2500
            // shows "2".
            msg.add("显示时间=" + (Timer / 1000));
            msg.add("圆角大小=" + rounded);
            if (adaption==0) {
                msg.add("自适应=固定大小");
            }else if (adaption==1) {
                msg.add("自适应=固定高度,宽度自适应");
            }else if (adaption==2) {
                msg.add("自适应=固定宽度,高度自适应");
            }else if (adaption==3) {
                msg.add("自适应=自适应大小");
            }
            msg.add("文字对齐方式=" + gravityToText(gravity));
            msg.add("恢复默认设置");
            return msg;
        }

    }

    // 更新弹窗的截取触摸事件
    private class cheangeSizeTouch implements View.OnTouchListener {
        /**
         * This is a snapshot taken at ACTION_DOWN. Each move adds the total drag delta to these
         * values, not the step since the last event, so the size does not drift.
         */
        private int wDownText1;
        private int hDownText1;
        private int wDownLayout;
        private int hDownLayout;

        private int xDownText2;
        private int yDownText2;

        private float yInScreen;
        private float xInScreen;
        private float yDownInScreen;
        private float xDownInScreen;

        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    wDownText1 = text1.getLayoutParams().width;
                    hDownText1 = text1.getLayoutParams().height;
                    xDownText2 = (int) text2.getLeft();
                    yDownText2 = (int) text2.getTop();
                    wDownLayout = mParams.width;
                    hDownLayout = mParams.height;

                    xDownInScreen = event.getRawX();
                    // The status bar is subtracted here only for consistency with the outer
                    // handler, because updateViewSize uses only differences.
                    yDownInScreen = event.getRawY() - getStatusBarHeight();
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY() - getStatusBarHeight();
                    break;
                case MotionEvent.ACTION_MOVE:
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY() - getStatusBarHeight();
                    updateViewSize();
                    break;
                case MotionEvent.ACTION_UP:
                    if (Math.abs(xDownInScreen - xInScreen) < 3
                            && Math.abs(yDownInScreen - yInScreen) < 3) {
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

        private void updateViewSize() {
            // The deltas are applied to the text area, the handle margins and the window together,
            // so all three change size in step. For example, dragging right by 40 pixels widens
            // each by 40.
            int dx = (int) (xInScreen - xDownInScreen);
            int dy = (int) (yInScreen - yDownInScreen);

            //更新第一个窗体的大小
            ViewGroup.LayoutParams lp = text1.getLayoutParams();
            lp.width = wDownText1 + dx;
            lp.height = hDownText1 + dy;
            text1.setLayoutParams(lp);

            //更新第二个窗口的位置
            lp = text2.getLayoutParams();
            ((ViewGroup.MarginLayoutParams) lp).setMargins(xDownText2 + dx, yDownText2 + dy, 0, 0);
            text2.setLayoutParams(lp);

            //更新总的窗体大小
            mParams.width = wDownLayout + dx;
            mParams.height = hDownLayout + dy;
            // The resize goes through the outer windowManager. Without this call, only the inner
            // views would change and the window would clip them.
            updateLayoutSize();
        }

    }

    /* 更新提示窗口的位置 */
    private void updateViewPosition() {
        // For example, a finger at raw x 500 that pressed 40 pixels inside the window puts the
        // window's left edge at 460.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams); // 更新浮动窗口位置参数
    }

    /* 设置控件的位置和宽高 */
    public void setMyViewRect(View v, int x, int y, int w, int h) {
        // The view must already have MarginLayoutParams, as it does after being added to the
        // FrameLayout, or the cast below fails.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Sizes and margins are given in design units and scaled by pcToPhoneZoom. For example,
        // 150x30 at a zoom of 2 becomes 300x60.
        lp.height = (int) (h * myUIParam.pcToPhoneZoom);
        lp.width = (int) (w * myUIParam.pcToPhoneZoom);
        ((ViewGroup.MarginLayoutParams) lp).setMargins(
                (int) (x * myUIParam.pcToPhoneZoom),
                (int) (y * myUIParam.pcToPhoneZoom), 0, 0);

        v.setLayoutParams(lp);
    }

    /* 用于获取状态栏的高度 */
    private int getStatusBarHeight() {
        // If the reflective lookup throws, the height stays 0. It is then retried on every call,
        // and offsets are computed without a status bar.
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

    /* 设置窗口 */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    public void setBackColor() {
        // A background colour that parses to 0 keeps only the plain background set by myView, with
        // no rounded drawable applied.
        new myView().SetBackImage(mView.getContext(), mView, BackColor);
        Integer backColor = Util.getColor(BackColor);
        if (backColor != 0) {
            layout_corner.setTipRounded(mView, rounded, Util.getColor(BackColor));
        }
    }

    public void setAlpha() {
        // Both ends of the scale map to fully opaque. For example, Alpha 10 gives 1, not 0, while
        // Alpha 3 gives 0.7.
        if (Alpha == 0 || Alpha == 10) {
            mParams.alpha = 1;
        } else {
            mParams.alpha = 0.1f * (10 - Alpha);
        }
        // Needs the view already attached to windowManager with mParams, as init() relies on.
        windowManager.updateViewLayout(this, mParams);
    }

    public void setFontColor() {
        text1.setTextColor(Util.getColor(TextColor));
    }

    public void setFontSize() {
        text1.setTextSize(TextSize);
    }

    public void setShowTime() {
    }

    public void setAdaption() {
    }

    public void setTextGravity() {
        // Converts the stored 1–9 grid index into an Android gravity for the text.
        text1.setGravity(configToast.toGravity(gravity));
    }

    public void setRounded() {
        System.out.println("-------设置圆角1:" + BackColor);
        Integer backColor = Util.getColor(BackColor);
        if (backColor != 0) {
            System.out.println("------设置圆角2:" + rounded);
            layout_corner.setTipRounded(mView, rounded, Util.getColor(BackColor));
        }
    }

    /* 九宫格与安卓显示对齐方式的转换 */
    public int gravityTo(int g) {
        // Maps each of the nine Gravity combinations to a grid index, counting row by row from the
        // top. Any value that matches none of them falls back to 5, the centre.
        if (g == (Gravity.TOP | Gravity.LEFT)) {
            return 1;
        }
        if (g == (Gravity.TOP | Gravity.CENTER)) {
            return 2;
        }
        if (g == (Gravity.TOP | Gravity.RIGHT)) {
            return 3;
        }

        if (g == (Gravity.CENTER | Gravity.LEFT)) {
            return 4;
        }
        if (g == (Gravity.CENTER | Gravity.CENTER)) {
            return 5;
        }
        if (g == (Gravity.CENTER | Gravity.RIGHT)) {
            return 6;
        }

        if (g == (Gravity.BOTTOM | Gravity.LEFT)) {
            return 7;
        }
        if (g == (Gravity.BOTTOM | Gravity.CENTER)) {
            return 8;
        }
        if (g == (Gravity.BOTTOM | Gravity.RIGHT)) {
            return 9;
        }

        return 5;
    }

    /* 文字排序的提示 */
    String gravityToText(int g) {
        // Gives the label for each grid index as row then column. Any index outside 1–9 shows as
        // the centre label.
        if (g == 1) {
            return "上左";
        }
        if (g == 2) {
            return "上中";
        }
        if (g == 3) {
            return "上右";
        }

        if (g == 4) {
            return "中左";
        }
        if (g == 5) {
            return "中中";
        }
        if (g == 6) {
            return "中右";
        }

        if (g == 7) {
            return "下左";
        }
        if (g == 8) {
            return "下中";
        }
        if (g == 9) {
            return "下右";
        }

        return "中中";
    }
}
