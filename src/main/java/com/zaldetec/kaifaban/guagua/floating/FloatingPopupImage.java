/*
 * Shows a floating text view in its own window and changes its title, font color, font size,
 * background, transparency and touch flags by posting messages to msgHandler. Each setter only
 * queues a code in arg1, and the handler applies it later on the thread that built the view. The
 * constructor inflates the layout and sets the first background from an RGB( string or an image
 * file path. setEvent stores script strings for down, up and click plus a drag flag, then has the
 * handler make the window touchable or pass-through. onTouchEvent runs those scripts through
 * popupEvent.run with mID and drags the window when dragging is on.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.floating.PopupImage.popupEvent;

public class FloatingPopupImage extends LinearLayout {

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;

    /**
     * Finger position inside the view at ACTION_DOWN, with y reduced by getStatusBarHeight().
     * updateViewPosition subtracts it so the window keeps the same grab point while it is dragged.
     */
    private float xInView;

    private float yInView;

    public int viewWidth;

    public int viewHeight;

    /**
     * Raw screen position at press and the latest MOVE position, with y reduced by the status-bar
     * height. Comparing them tells a drag from a click.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    private float xInScreen;
    private float yInScreen;
    private Context mContext;

    /**
     * An empty string means no script for that gesture. When all three are empty and mEventMove is
     * false, the arg1 == 6 branch makes the window untouchable.
     */
    private String mEventDown = "";
    private String mEventUp = "";
    private String mEventClick = "";
    private boolean mEventMove = false;
    /**
     * Passed to popupEvent.run and shown in the toasts so the script runner can tell which popup
     * fired.
     */
    private int mID = 0;

    public FloatingPopupImage(Context context,String backColorOrImage, int ID, WindowManager.LayoutParams para) {
        super(context);

        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);

        // updateViewPosition writes x and y into this object and passes it back to
        // updateViewLayout.
        mParams = para;
        mID =ID;
        LayoutInflater.from(context).inflate(R.layout.guagua_floating_popup_image, this);
        TextView view = (TextView) findViewById(R.id.text);
        // An empty string keeps the layout's default background. A value starting with RGB( is
        // parsed by Util.getColor, and anything else is decoded as an image file. A null bitmap
        // leaves the background unchanged.
        if (backColorOrImage.equals("")) {
            System.out.println("11111111111111:设置背景色:");
        } else {
            System.out.println("11111111111111:设置背景图:" + backColorOrImage);
            if(backColorOrImage.startsWith("RGB(")){
                view.setBackgroundColor(Util.getColor(backColorOrImage));
            }
            else {
                Bitmap bp = BitmapFactory.decodeFile(backColorOrImage);
                if (bp != null) {
                    view.setBackgroundDrawable(new BitmapDrawable(getResources(), bp));
                }
            }
        }
    }

    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so every change
     * below runs there. arg1 selects the action: 1 text, 2 text color, 3 text size, 4 background,
     * 5 transparency, 6 touch flags. Any other value does nothing.
     */
    private final Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TextView text = (TextView) findViewById(R.id.text);
            if (msg.arg1 == 1) {
                text.setText((String)msg.obj);
                return;
            }
            if (msg.arg1 == 2) {
                String color = (String)msg.obj;
                text.setTextColor(Util.getColor(color));
                return;
            }
            if (msg.arg1 == 3) {
                // setFontSize boxes an Integer into obj. setTextSize(float) treats the value as
                // scaled pixels.
                int fontSize = (Integer)  msg.obj;
                text.setTextSize(fontSize);
                return;
            }
            if (msg.arg1 == 4) {
                String colorOrImg = (String)msg.obj;

                if(colorOrImg.startsWith("RGB(")){
                    text.setBackgroundColor(Util.getColor(colorOrImg));
                }
                else {
                    Bitmap bp = BitmapFactory.decodeFile(colorOrImg);// parm 是图片的路径
                    if (bp != null) {
                        text.setBackgroundDrawable(new BitmapDrawable(getResources(),bp));
                    }
                }
                return;
            }
            if (msg.arg1 == 5) {
                int trans = msg.arg2;
                WindowManager.LayoutParams para = (WindowManager.LayoutParams)msg.obj;
                // arg2 is a transparency percent. For example, trans 0 gives alpha 1.0 (opaque),
                // 30 gives 0.7 and 100 gives 0.0.
                para.alpha = 1.0f-(float)trans/100;
                WindowManager mWindowManager = FloatingShow.getWindowManager(mContext);
                mWindowManager.updateViewLayout(FloatingPopupImage.this, para);
                return;
            }
            if (msg.arg1 == 6) {
                WindowManager.LayoutParams para = (WindowManager.LayoutParams)msg.obj;
                WindowManager mWindowManager = FloatingShow.getWindowManager(mContext);
                // With no scripts and no dragging, the window gets no touches, so they reach what
                // lies beneath. Otherwise it takes touches inside itself, stays not focusable and
                // lets outside touches pass.
                if (mEventDown.equals("") && mEventUp.equals("") && mEventClick.equals("") && !mEventMove) {
                    para.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;  //悬浮窗不可触摸，不接受任何事件
                } else {
                    para.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;  //悬浮窗口接受除悬浮窗口的所有事件
                }
                mWindowManager.updateViewLayout(FloatingPopupImage.this, para);
                return;
            }
        }
     };

    /**
     * The title is applied later by msgHandler, not before this method returns.
     */
    public void setTitle(String title){
        Message msg = msgHandler.obtainMessage();
        msg.arg1 = 1;
        msg.obj = title;
        msgHandler.sendMessage(msg);
    }

    public void setFontColor(String color){ //#00ff00
        Message msg = msgHandler.obtainMessage();
        msg.arg1 = 2;
        msg.obj = color;
        msgHandler.sendMessage(msg);
    }

    public void setFontSize(int size){
        Message msg = msgHandler.obtainMessage();
        msg.arg1 = 3;
        msg.obj = size;
        msgHandler.sendMessage(msg);
    }

    public void setBack(String colorOrImg){ //RGB(...)，/sdcard/01.png
        Message msg = msgHandler.obtainMessage();
        msg.arg1 = 4;
        msg.obj = colorOrImg;
        msgHandler.sendMessage(msg);
    }

    public void setTrans(WindowManager.LayoutParams wmParams,int trans){
        Message msg = msgHandler.obtainMessage();
        msg.arg1 = 5;
        msg.arg2 = trans;
        msg.obj = wmParams;
        msgHandler.sendMessage(msg);
    }

    /**
     * Types 0-2 set the down, up or click script with dragging off, and 3-5 set the same scripts
     * with dragging on. Any other value changes nothing but still resends the flags. Every call
     * overwrites mEventMove, so the last call decides dragging: for example, type 3 followed by
     * type 1 leaves dragging off.
     */
    public void setEvent(WindowManager.LayoutParams wmParams, int eventType, String eventScript){
        // eventType:0=down,1=up,2=click,3=down+move,4=up+move,5=click+move
        if(eventType==0) {
            mEventDown = eventScript;
            mEventMove = false;
        }
        else if(eventType==1) {
            mEventUp  = eventScript;
            mEventMove = false;
        }
        else if(eventType==2) {
            mEventClick = eventScript;
            mEventMove = false;
        }
        else if(eventType==3) {
            mEventDown = eventScript;
            mEventMove = true;
        }
        else if(eventType==4) {
            mEventUp  = eventScript;
            mEventMove = true;
        }
        else if(eventType==5) {
            mEventClick = eventScript;
            mEventMove = true;
        }

        Message msg = msgHandler.obtainMessage();
        msg.arg1 = 6;
        msg.obj = wmParams;
        msgHandler.sendMessage(msg);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据,纵坐标的值都需要减去状态栏高度
                xInView = event.getX();
                // yInView gets the same status-bar subtraction as yInScreen, so the grab offset
                // stays consistent.
                yInView = event.getY()-getStatusBarHeight();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();

                // The down script runs as soon as the finger presses, with a toast that shows the
                // ID.
                if(mEventDown!=null && !mEventDown.equals("")) {
                    Util.toastMsg("执行弹出图片按下事件,ID="+mID);
                    popupEvent.run(mEventDown,mID);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // 手指移动的时候更新小悬浮窗的位置
                if(mEventMove) {
                    // Dragging starts only once the finger is more than 2 px from the press point
                    // on either axis, so small jitter does not move the window.
                    if (Math.abs(xDownInScreen - xInScreen)>2.0f || Math.abs(yDownInScreen - yInScreen)>2.0f)
                        updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                // 如果手指离开屏幕时，并且点击位置与记录按下位置很近，则认为是单击事件
                if(mEventUp!=null && !mEventUp.equals("")) {
                    Util.toastMsg("执行弹出图片弹起事件,ID="+mID);
                    popupEvent.run(mEventUp,mID);
                }
                // After the up script, a release within 3 px of the press on both axes counts as a
                // click. This uses the last MOVE position, which equals the press when there was
                // no move. For example, a press at (100,200) and a last move at (102,201) is a
                // click.
                if(Math.abs(xDownInScreen - xInScreen)<3.0f && Math.abs(yDownInScreen - yInScreen)<3.0f) {
                    //执行弹出图片单击事件
                    if(mEventClick!=null && !mEventClick.equals("")) {
                        Util.toastMsg("执行弹出图片单击事件,ID="+mID);
                        popupEvent.run(mEventClick,mID);
                    }
                }
                break;
        }
        // Returns true for every action so the view keeps getting MOVE and UP for the gesture.
        return true;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        // New window origin is the finger position minus the grab offset. For example, a grab at x
        // 20 inside the view and a finger at raw x 300 give x 280.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView) - getStatusBarHeight();
        mWindowManager.updateViewLayout(this, mParams);
    }

    /**
     * 用于获取状态栏的高度。
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        //没有检测视图时返回0
        if(FloatingScreenTitle.mCheckFullScreenView != null) {
            // frame.top of the visible display frame of FloatingScreenTitle.mCheckFullScreenView
            // is used as the status-bar height.
            Rect frame = new Rect();
            FloatingScreenTitle.mCheckFullScreenView.getWindowVisibleDisplayFrame(frame);
            return frame.top;
        }
        return 0;
    }
}
