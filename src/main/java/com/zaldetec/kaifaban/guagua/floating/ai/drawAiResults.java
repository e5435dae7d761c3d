/*
 * Draws detection results as floating red boxes with labels over the screen, then clears them
 * after a countdown. start packs offsets, the result JSON and a display time into a JSONObject and
 * posts it to Ones.msgHandler; draw reads those same keys, removes the previous boxes and passes
 * each result to drawRect. drawRect scales the box and, in portrait, rotates it, then addView
 * places one overlay window per box. Static state links the steps: viewList holds every overlay to
 * remove, isAddIn marks a draw in progress, and showTime with isTimeIn drive a single timerThread
 * that calls stopShow when the count reaches zero.
 */
package com.zaldetec.kaifaban.guagua.floating.ai;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class drawAiResults {
    static List<FrameLayout> viewList = new ArrayList<FrameLayout>();

    /**
     * Seconds left before the boxes are removed; draw resets it, so a new result set extends a
     * timer that is already running.
     */
    static int showTime = 0;
    /**
     * True while a timerThread is counting, so draw starts no second timer.
     */
    static boolean isTimeIn = false;

    //开始
    static boolean isAddIn = false;
    public static void start(int offsetX, int offsetY, String json, int waitTime)
    {
        // A wait time below 1 is raised to 1, so the boxes survive at least one countdown tick.
        if(waitTime < 1)
        {
            waitTime = 1;
        }
        JSONObject config = new JSONObject();
        try {
            config.put("X",offsetX);
            config.put("Y",offsetY);
            config.put("json",json);
            config.put("time",waitTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 最多等待约1秒，直到上一次绘制结束
        for (int i = 0; i < 100 && isAddIn; i++)
        {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        Message msg = Ones.msgHandler.obtainMessage();
        msg.arg1 = R.string.guagua_ai_draw_results;
        msg.obj = config;
        Ones.msgHandler.sendMessage(msg);
    }
    public static void draw(JSONObject config)
    {
        isAddIn = true;
        // Old boxes are removed first, so only the latest result set is on screen.
        stopShow();
        try {
            int offsetX = config.getInt("X");
            int offsetY = config.getInt("Y");
            String json = config.getString("json");
            showTime = config.getInt("time");
            JSONArray array = new JSONArray(json);
            for(int i =0;i<array.length();i++)
            {
                // Each element needs name, pro, left, top, right and bottom; a missing key throws
                // and the remaining elements are skipped. Example: offset (5,5) with left 10, top
                // 20, right 110, bottom 70, name "cat", pro 87 gives drawRect(15, 25, 100, 50,
                // "cat[87%]").
                JSONObject obj = (JSONObject) array.get(i);
                String name = obj.getString("name");
                int pro = obj.getInt("pro");
                int left = obj.getInt("left");
                int top = obj.getInt("top");
                int right = obj.getInt("right");
                int bottom = obj.getInt("bottom");
                drawRect(offsetX + left, offsetY + top, right-left,bottom-top,name+"["+pro+"%]");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(isTimeIn == false) {
            timerThread thread = new timerThread();
            thread.start();
        }
        isAddIn = false;
    }

    private static void stopShow()
    {
        System.out.println("========drawAiResults_stopShow");

        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);
            if (view != null) {
                removeView(Ones.activity, view);
            }
        }
        viewList.clear();
    }

    private static void drawRect(int x, int y,int w,int h,String text)
    {
        //屏幕分辨率
        float[] zoom = getScale();

        // With scale factors of 1.5, a box at (100, 200) sized 50x30 becomes (150, 300) sized
        // 75x45.
        x = (int)(x * zoom[0]);
        y = (int)(y * zoom[1]);
        w = (int)(w * zoom[0]);
        h = (int)(h * zoom[1]);
//脚本是横屏逻辑 屏幕是竖屏显示 所以需要转换一下

        WindowManager wm = FloatingShow.getWindowManager(Ones.activity);
        int width = wm.getDefaultDisplay().getWidth();
        // When the display is taller than wide, the landscape box is rotated: with width 1080, x
        // 100, y 200, w 50, h 30 it becomes x 1080-230 = 850, y 100, w 30, h 50.
        if(width<wm.getDefaultDisplay().getHeight()) {
            int oldX = x;
            x = width - (y+h);
            y = oldX;
            int oldW = w;
            w = h;
            h = oldW;
        }

        int textSize = Util.dp2px(Ones.activity,16);
        addView(Ones.activity,x,y,w,h,textSize,text);

    }

    private static void addChildView(Context appContext,FrameLayout fl_bigParent,int x,int y,int w,int h,int textSize,String text)
    {
        try {

            // Four red strips form the left, top, right and bottom edges, all shifted down by
            // textSize to leave room for the label above.
            TextView ImageMat1 = new TextView(appContext);
            TextView ImageMat2 = new TextView(appContext);
            TextView ImageMat3 = new TextView(appContext);
            TextView ImageMat4 = new TextView(appContext);
            // Children are attached before setMyViewRect because a view has no layout params until
            // it is added to the FrameLayout.
            fl_bigParent.addView(ImageMat1);
            fl_bigParent.addView(ImageMat2);
            fl_bigParent.addView(ImageMat3);
            fl_bigParent.addView(ImageMat4);

            ImageMat1.setBackgroundColor(Color.rgb(255,0,0));
            ImageMat2.setBackgroundColor(Color.rgb(255,0,0));
            ImageMat3.setBackgroundColor(Color.rgb(255,0,0));
            ImageMat4.setBackgroundColor(Color.rgb(255,0,0));
            setMyViewRect(ImageMat1, 0, textSize ,Util.dp2px(appContext, 1), Util.dp2px(appContext, h));
            setMyViewRect(ImageMat2, 0,textSize, Util.dp2px(appContext, w), Util.dp2px(appContext, 1));
            setMyViewRect(ImageMat3, w - Util.dp2px(appContext, 1), textSize , Util.dp2px(appContext, 1), Util.dp2px(appContext, h));
            setMyViewRect(ImageMat4, 0, h + textSize - Util.dp2px(appContext, 1), Util.dp2px(appContext, w), Util.dp2px(appContext, 1));

            TextView textView = new TextView(appContext);
            textView.setText(text);
            fl_bigParent.addView(textView);
            textView.setTextSize(12);
            textView.setTextColor(Color.rgb(255,0,0));

            setMyViewRect(textView,1,1,Util.dp2px(appContext, w), Util.dp2px(appContext, textSize));
        }catch (Throwable e)
        {

        }
    }
    static private void setMyViewRect(View parent,int x,int y,int w,int h)
    {
        try {
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            params.height = h;
            params.width = w;
            ((ViewGroup.MarginLayoutParams) params).setMargins(x, y, 0, 0);
            parent.setLayoutParams(params);
        }catch (Throwable e)
        {

        }
    }
    private static void addView(Context appContext, int x, int y,int w,int h,int textSize,String text)
    {
        try {
            WindowManager wm = FloatingShow.getWindowManager(appContext);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            FrameLayout fl = new FrameLayout(appContext);
            addChildView(appContext, fl, x, y, w, h, textSize, text);

            params.type = Ones.floatingType;
            params.format = PixelFormat.RGBA_8888;
            // The overlay takes no focus or touches, so input reaches whatever lies beneath it.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.width = w;
            // The window is taller than the box by textSize and moved up by the same amount, so
            // the box stays at y and the label sits just above it.
            params.height = h + textSize;
            params.x = x;
            params.y = y - textSize;
            wm.addView(fl, params);
            viewList.add(fl);
        }catch (Throwable e)
        {

        }
    }

    private static void removeView(Context appContext, View view)
    {
        try {
            // Errors from removeView are swallowed so stopShow can go on through the rest of the
            // list.
            WindowManager wm = FloatingShow.getWindowManager(appContext);
            wm.removeView(view);
        }catch (Throwable e)
        {

        }
    }

    private static float[] getScale()
    {
        int zoomW = Ones.screenZoomWidth;
        int zoomH = Ones.screenZoomHeight;
        // Falls back to the device size when no zoom size is set, which makes both factors 1.
        if(Ones.screenZoomWidth <=0 || Ones.screenZoomHeight <=0)
        {
            zoomW =  Ones.devWidth;
            zoomH =  Ones.devHeight;
        }
        // Both sizes are put in landscape order, longer side first, before dividing; zoom 1280x720
        // on a 1080x1920 device gives 1920/1280 = 1.5 and 1080/720 = 1.5.
        if(zoomH > zoomW)
        {
            int oldZoomW = zoomW;
            zoomW = zoomH;
            zoomH = oldZoomW;
        }
//脚本是横屏逻辑下存储就是屏幕显示是竖屏显示 所以需要转换一下
        int devW = Ones.devWidth;
        int devH = Ones.devHeight;
        if(Ones.devHeight > Ones.devWidth)
        {
            devW = Ones.devHeight;
            devH = Ones.devWidth;
        }
        float x = (float)devW / zoomW;
        float y = (float)devH / zoomH;
        float result[] = new float[]{x,y};
        return result;
    }

    private static class timerThread extends Thread{
        @Override
        public void run(){
            isTimeIn = true;
            // Counts showTime down once a second; a draw during the count raises showTime again
            // and keeps this same thread running.
            while (showTime > 0)
            {
                showTime--;
                System.out.println("=========drawAiResults_showTime:"+showTime);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            isTimeIn = false;
            // isTimeIn is cleared before the boxes are removed, so a later draw starts a new
            // timer.
            stopShow();
        }
    }
}
