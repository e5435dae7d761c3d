/*
 * Shows a floating strip of five buttons drawn as one background image and turns taps on it into
 * calls to five dialogs. onTouchEvent records where a press starts and where the finger is now. On
 * release it treats the gesture as a tap only if the finger moved less than 3 pixels. It then
 * picks the button from the touch x in equal slices. Positions and sizes are scaled by
 * myUIParam.pcToPhoneZoom, as in setMyViewRect.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.develop.addImage;
import com.zaldetec.kaifaban.guagua.develop.fineTuning;
import com.zaldetec.kaifaban.guagua.develop.my;
import com.zaldetec.kaifaban.guagua.develop.remote.clientMain;
import com.zaldetec.kaifaban.guagua.help.micro.develop.help;
import com.zaldetec.kaifaban.guagua.uishow.myEventClick;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

public class FloatingMicroDevelop extends LinearLayout {

    private float xInScreen;
    private float yInScreen;
    private float xDownInScreen;
    private float yDownInScreen;
    /**
     * Cached pixel height; 0 means not yet read, or the last read failed.
     */
    private int statusBarHeight;
    private Context mContext;
    private int mWidth;

    public FloatingMicroDevelop(Context context,int width)
    {
        super(context);
        mContext = context;
        mWidth = width;
        LayoutInflater.from(context).inflate(R.layout.guagua_floating_virtual_key, this);
        FrameLayout view = (FrameLayout) findViewById(R.id.virtual_key);
        view.setBackgroundResource(R.drawable.guagua_micro);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                xDownInScreen = event.getRawX();
                // The status bar height is subtracted from both the start and current y, so it
                // cancels out in the tap test below.
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_UP:
                //避免点击按键前，轻微拖动屏幕，触发OnTouch点击
                if (Math.abs(xDownInScreen- xInScreen)<3 && Math.abs(yDownInScreen-yInScreen)<3)
                {
                    // Each button slice is mWidth * zoom * 2 wide, counted from the view's left
                    // edge. For example, mWidth 30 and zoom 1.5 give slices of 90: x=100 falls in
                    // the second slice and x=400 falls past the fourth, so it reaches the last
                    // button.
                    float millimeterWidth = mWidth * myUIParam.pcToPhoneZoom*2.f;//每个按键的宽度
                    if(event.getX() < millimeterWidth)//第一个按键
                    {
                        my.messageBox(mContext);
                    }
                    else if(event.getX() < millimeterWidth*2)//第二个按键，调整
                    {
                        fineTuning.messageBox(mContext);
                    }
                    else if(event.getX() < millimeterWidth*3)//第三个按键，截图取点，颜色
                    {
                        // Picking points from a screenshot is refused only in the state where
                        // mRunState is false and mStopState is true.
                        if(!myEventClick.mRunState && myEventClick.mStopState)
                        {
                            Util.toastMsg("运行停止状态,无法使用此功能!",-3000);
                        }
                        else
                        {
                            addImage.getImagePoint(mContext);
                        }
                    }
                    else if(event.getX() < millimeterWidth*4)//第四个按键，帮助
                    {
                        help.messageBox(mContext);
                    }
                    else//第五个按键，远程
                    {
                        clientMain.messageBox(mContext);
                    }
                }
                break;
            default:
                break;
        }
        // Every event is consumed so that MOVE and UP keep arriving after DOWN.
        return true;
    }

    //设置控件位置
    public void setMyViewRect(View view, int x, int y, int width, int height)
    {
        ViewGroup.LayoutParams para = (android.view.ViewGroup.LayoutParams)view.getLayoutParams();
        // Each value is multiplied by the zoom and truncated by the int cast, so width 101 at zoom
        // 1.5 becomes 151.
        para.height = (int) (height*myUIParam.pcToPhoneZoom);
        para.width = (int)(width*myUIParam.pcToPhoneZoom);

        ((ViewGroup.MarginLayoutParams) para).setMargins((int)(x*myUIParam.pcToPhoneZoom), (int)(y*myUIParam.pcToPhoneZoom), 0, 0);
        view.setLayoutParams(para);
        return ;
    }

    private int getStatusBarHeight()
    {
        if (statusBarHeight == 0)
        {
            try
            {
                // Reads the platform's internal status-bar dimension id through reflection, then
                // converts it to pixels with this view's resources. Any failure only prints a
                // trace, leaves the cache at 0 and lets the next call try again.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
