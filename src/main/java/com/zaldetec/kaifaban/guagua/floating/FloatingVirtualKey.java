/*
 * Shows a draggable floating bar of four virtual keys: start an app, Home, Back and reset screen
 * resolution. Each key runs through CCallJava on a new thread. A background worker ticks every 500
 * ms. After adsorptionTime*2 idle ticks it posts a message so the handler docks the window into a
 * thin strip, and a touch or key tap restores the saved size. mAdsorptiontime and adsorptionEdges
 * are read and written by the worker, the key threads and the handler's thread. setParams must
 * supply the window's LayoutParams before docking or restoring, since both write into mParams.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.ccalljava.CCallJava;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.lang.reflect.Field;

public class FloatingVirtualKey extends LinearLayout {
    /**
     * viewWidth and viewHeight hold the size saved when the bar docks, which noAdsorptionEdges
     * writes back.
     */
    public int viewWidth;
    //设置自动贴边时间 2*500毫秒
    private int mAdsorptiontime=0;
    /**
     * With 5, docking triggers when the counter reaches 10, that is about five seconds of 500 ms
     * ticks.
     */
    private int adsorptionTime=5;
    // 自动贴边
    private boolean adsorptionEdges=false;

    public int viewHeight;
    //定义系统服务WindowManager
    private WindowManager windowManager;
    //定义状态栏高度
    private int statusBarHeight;
    // 手指放下的位置
    private float xDownInScreen ;
    private float yDownInScreen ;
    // 手指移动的位置
    private float xInScreen ;
    private float yInScreen ;

    /**
     * arg1 1 docks and 2 restores; other values are ignored. The no-argument Handler binds to the
     * looper of the thread that builds the view, so window updates run there instead of on the
     * worker or key threads.
     */
    public final Handler msgHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            int action = msg.arg1;

            if(action==1){
                adsorptionEdges();
            }else if(action==2){
                noAdsorptionEdges();
            }

        }
    };


    /**
     * Set through setParams; it is expected to be the same params used to add keyWindow.
     */
    private WindowManager.LayoutParams mParams;
    private Thread mHideWorker;
    public void setParams(WindowManager.LayoutParams p){
        mParams=p;
    }


    //实现自动贴边的工作线程 MyHideWindow
    //触发消息 MsgHandler
    class MyHideWindow extends Thread{

        /**
         * An interrupt during the sleep ends the loop, which is how onDetachedFromWindow stops the
         * worker.
         */
        @Override
        public void run() {

            while(true){
                try {
                    Thread.sleep(500);

                } catch (InterruptedException e) {
                    System.out.println("-----暂停错误-----");
                    return;
                }

                //是否启用边缘一体 判断叉叉是否为空
                if(!adsorptionEdges&&FloatingShow.keyWindow!=null){

                    // The equality test fires once per countdown. The counter keeps climbing past
                    // the threshold until a touch or key resets it, so the dock message is not
                    // repeated.
                    if(mAdsorptiontime==adsorptionTime*2) {
                        Message msg= msgHandler.obtainMessage();
                        msg.arg1=1;
                        msgHandler.sendMessage(msg);
                    }
                    mAdsorptiontime++;
                }
            }

        }

    }

    //执行按键功能的线程
    class MyRunnable extends Thread{
        private int mType=0;

        public MyRunnable(int type){
            mType=type;
        }

        // Run方法
        @Override
        public void run() {
            // While docked, a key tap only posts a restore message and does not run the key.
            // Otherwise the countdown restarts and the action runs on this background thread.
            // Shell keyevents 3 and 4 are the standard Android Home and Back key codes.
            if(!adsorptionEdges) {
                mAdsorptiontime=0;
                if (mType == 0) {
                    CCallJava.StartPack("com.example.guagua");
                }else if(mType==1){
                    CCallJava.exec("input keyevent 3");
                }else if(mType==2){
                    CCallJava.exec("input keyevent 4");
                }else if(mType==3){
                    CCallJava.ResetScreenResolution();
                }
            }else {

                Message msg= msgHandler.obtainMessage();
                msg.arg1=2;
                msgHandler.sendMessage(msg);

            }

        }

    }

    /**
     * height is the key size before pcToPhoneZoom. Keys sit at x = height/2, 2*height, 3*height +
     * height/2 and 5*height, each height wide, leaving half-key gaps. With height 40 that gives
     * 20, 80, 140, 200.
     */
    public FloatingVirtualKey(Context context,int height) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.guagua_floating_virtual_key, this);
        FrameLayout mValues=(FrameLayout)findViewById(R.id.virtual_key);
        mValues.setBackgroundColor(Color.rgb(0,0,0));


        int space=height/2;

        //启动应用
        ImageView imageViewtb=new ImageView(context);
        imageViewtb.setImageResource(R.drawable.guagua_xf_main);
        mValues.addView(imageViewtb);
        int x0=space;
        int y0=0;
        int w0=height;
        int h0=height;
        setMyViewRect(imageViewtb,x0,y0,w0,h0);
        imageViewtb.setOnClickListener(new  ImageClick());

        //返回主页
        ImageView imageViewhome=new ImageView(context);
        imageViewhome.setImageResource(R.drawable.guagua_home);
        mValues.addView(imageViewhome);
        int x1=2*height;
        int y1=0;
        int w1=height;
        int h1=height;
        setMyViewRect(imageViewhome,x1,y1,w1,h1);
        imageViewhome.setOnClickListener(new  Image1Click());

        //返回上级
        ImageView imageViewback=new ImageView(context);
        imageViewback.setImageResource(R.drawable.guagua_back);
        mValues.addView(imageViewback);
        int x2=3*height+space;
        int y2=0;
        int w2=height;
        int h2=height;
        setMyViewRect(imageViewback,x2,y2,w2,h2);
        imageViewback.setOnClickListener(new  Image2Click());


        //重置按键
        ImageView imageViewreset=new ImageView(context);
        imageViewreset.setImageResource(R.drawable.guagua_reset);
        mValues.addView(imageViewreset);
        int x3=5*height;
        int y3=0;
        int w3=height;
        int h3=height;
        setMyViewRect(imageViewreset,x3,y3,w3,h3);
        imageViewreset.setOnClickListener(new  Image3Click());

        //启动自动贴边线程
        MyHideWindow hw=new MyHideWindow();
        mHideWorker=new Thread(hw);
        mHideWorker.start();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHideWorker == null) {
            mHideWorker = new Thread(new MyHideWindow());
            mHideWorker.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHideWorker != null) {
            mHideWorker.interrupt();
            mHideWorker = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDownInScreen = event.getRawX();
                // Subtracting the status bar height gives y coordinates relative to the area below
                // the bar. A lookup failure leaves 0, which keeps raw values.
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                if(adsorptionEdges) {
                    //这里还原了叉叉吸附边缘的样式
                    noAdsorptionEdges();
                }else {
                    mAdsorptiontime=0;
                }

                break;

            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();

                break;
            case MotionEvent.ACTION_UP:
                int pd =0;

                // A tap is classified only when x moved under 3 px: -1 if y also moved under 3, 0
                // if it moved exactly 3, otherwise 1.
                if (Math.abs(xDownInScreen -xInScreen) < 3) {
                    pd =  ((Math.abs(yDownInScreen -yInScreen) < 3)? -1 :
                            ((Math.abs(yDownInScreen  - yInScreen) == 3) ? 0 : 1));
                }
                break;
            default:
                break;
        }
        // Returning true consumes every touch, so the bar keeps receiving MOVE and UP events after
        // DOWN.
        return true;
    }



    /**
     * Writes back the width and height saved by adsorptionEdges and restarts the countdown.
     */
    private void noAdsorptionEdges() {
        //这里还原了叉叉原有的大小 并重新开始倒计时

        mParams.width = viewWidth;
        mParams.height = viewHeight;

        mAdsorptiontime=0;
        windowManager.updateViewLayout(FloatingShow.keyWindow, mParams);
        adsorptionEdges=false;
    }



    /**
     * Saves the current size, then shrinks only the height to 6 scaled by pcToPhoneZoom; zoom 2
     * gives 12 px. The width stays. The screen size is only printed.
     */
    private void adsorptionEdges(){

        int ws = windowManager.getDefaultDisplay().getWidth();
        int hs = windowManager.getDefaultDisplay().getHeight();

        viewWidth = mParams.width;
        viewHeight = mParams.height;
        System.out.println("虚拟按键吸附边缘:x="+mParams.x+"y="+mParams.y
                +"w="+ws+"h="+hs);

        if(!adsorptionEdges&&FloatingShow.keyWindow!=null) {
            //更新改变图标 叉叉是最小化状态
                FloatingShow.keyWindow.setBackgroundResource(R.drawable.guagua_but6);
                mParams.height = 6;
            mParams.height=(int)(mParams.height*myUIParam.pcToPhoneZoom);
            windowManager.updateViewLayout(FloatingShow.keyWindow, mParams);
            adsorptionEdges=true;
        }

    }


    /**
     * Scales every value by pcToPhoneZoom; zoom 1.5 turns x 20 into 30. The cast works here
     * because FrameLayout children get FrameLayout.LayoutParams, a MarginLayoutParams subclass.
     */
    public void setMyViewRect(View v,int x,int y,int w,int h){
        ViewGroup.LayoutParams params =v.getLayoutParams();
        params.height =(int)(h*myUIParam.pcToPhoneZoom);
        params.width =(int)(w*myUIParam.pcToPhoneZoom);

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
        mlp.setMargins((int)(x*myUIParam.pcToPhoneZoom),(int)(y*myUIParam.pcToPhoneZoom),
                (int)(0*myUIParam.pcToPhoneZoom),(int)(0*myUIParam.pcToPhoneZoom));
        v.setLayoutParams(params);

    };

    /**
     * Caches the result after the first successful lookup. Reflection reads the internal
     * status_bar_height dimen id. On any exception it returns 0 and retries on the next call.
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



    /**
     * Each click starts a new thread running MyRunnable, keeping the CCallJava calls off the UI
     * thread.
     */
    private final class ImageClick implements OnClickListener {

        @Override
        public void onClick(View view) {
            //启动应用
            MyRunnable mr=new MyRunnable(0);
            new Thread(mr).start();
        }

    }

    private final class Image1Click implements OnClickListener {

        @Override
        public void onClick(View view) {
            //返回主页
            MyRunnable mr=new MyRunnable(1);
            new Thread(mr).start();
        }

    }

    private final class Image2Click implements OnClickListener {

        @Override
        public void onClick(View view) {
            //返回
            MyRunnable mr=new MyRunnable(2);
            new Thread(mr).start();
        }

    }

    private final class Image3Click implements OnClickListener {

        @Override
        public void onClick(View view) {
            //重置分辨率
            MyRunnable mr=new MyRunnable(3);
            new Thread(mr).start();
        }

    }

}
