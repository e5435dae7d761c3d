/*
 * Shows a full-window overlay with a saved screenshot as its background, runs AI recognition on
 * that image in a background thread, and draws each detected box with its name and percentage over
 * it. The constructor builds a five-button toolbar and a translucent "identifying" mask, then
 * calls loadImage on the fixed screenshot path. loadImage decodes the bitmap and starts the worker
 * thread, which posts the result JSON to msgHandle. The handler then calls DrawJSONMsg, which
 * scales image coordinates to the window and hides the mask. Public static fields hold the bitmap
 * and window sizes, the recognition parameters and the selected area, so code outside this class
 * can read or change them.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.ai.AIIdentify;
import com.zaldetec.kaifaban.compatibility.MyBitmapFactory;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.HelpActivity;
import com.zaldetec.kaifaban.guagua.draw.AiDraw;
import com.zaldetec.kaifaban.guagua.floating.ai.aiAddPlugin;
import com.zaldetec.kaifaban.guagua.floating.ai.identifyConfig;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloatingAIIdentify extends LinearLayout{
    private Context mContext = null;
    private boolean textInBottom = false;
    static public int mBmpWidth = 0;
    static public int mBmpHeight = 0;
    /**
     * Set to the full bitmap bounds each time loadImage decodes an image successfully.
     */
    static public Rect mShowRect = new Rect();
    static public boolean closeTouchTip = false;
    static public int screenWidth = 0;
    static public int screenHeight = 0;

    /**
     * Both values are passed unchanged to AIIdentify.indetify and to the add-plugin dialog.
     */
    static public int mIdentifySize = 300;
    static public int mIdentifyPro = 20;

    //是否为竖屏模式
    private boolean mIsVerticalScreen = false;
    /**
     * Static, so updateConfig can rerun recognition on whichever image was loaded last.
     */
    private static String mImagePath = "";

    //显示控件用到的变量
    public FrameLayout mView;
    public AiDraw mDraw = null;
    private static TextView text1;
    private TextView text2,text3,text4,text5,tv_background;

    public FloatingAIIdentify(Context context,int Width,int Height,boolean IsVerticalScreen){
        super(context);
        mContext = context;

        mIsVerticalScreen = IsVerticalScreen;
        // A new instance starts with an empty rect until loadImage fills it.
        mShowRect =  new Rect();

        LayoutInflater.from(context).inflate(R.layout.guagua_floating_interface, this);
        mView = (FrameLayout) findViewById(R.id.big_window_layout);

        // Forces the root frame to the given pixel size; imageToScreen and the bottom toolbar
        // layout both depend on screenWidth and screenHeight matching it.
        mView.getLayoutParams().width = Width;
        mView.getLayoutParams().height = Height;
        screenWidth = Width;
        screenHeight = Height;

        mDraw = new AiDraw(mContext,mView,2);

        // Buttons must be added to mView before setMyViewRect, which reads and casts the layout
        // params that addView creates.
        text1 = new TextView(mContext);
        mView.addView(text1);
        text1.setOnClickListener(new textClick1());
        text1.setBackgroundResource(R.drawable.guagua_but6);//按钮色
        text1.setGravity(Gravity.CENTER);
        text1.setTextColor(Color.WHITE);
        // Toolbar positions are in design units scaled by pcToPhoneZoom: text1 covers 0–160 and
        // the four 60-wide buttons follow, ending at 400.
        setMyViewRect(text1, 0, 0, 160, 30);

        text2 = new TextView(mContext);
        mView.addView(text2);
        text2.setBackgroundResource(R.drawable.guagua_but6);
        text2.setText("退出\n识别");
        text2.setGravity(Gravity.CENTER);
        text2.setTextColor(Color.WHITE);
        setMyViewRect(text2, 160, 0, 60, 30);

        text3 = new TextView(mContext);
        mView.addView(text3);
        text3.setOnClickListener(new textClick3());
        text3.setBackgroundResource(R.drawable.guagua_but6);
        text3.setText("参数\n配置");
        text3.setGravity(Gravity.CENTER);
        text3.setTextColor(Color.WHITE);
        setMyViewRect(text3, 220, 0, 60, 30);

        text5 = new TextView(mContext);
        mView.addView(text5);
        text5.setOnClickListener(new textClick5());
        text5.setBackgroundResource(R.drawable.guagua_but6);
        text5.setText("选取\n范围");
        text5.setGravity(Gravity.CENTER);
        text5.setTextColor(Color.WHITE);
        setMyViewRect(text5, 280, 0, 60, 30);

        text4 = new TextView(mContext);
        mView.addView(text4);
        text4.setOnClickListener(new textClick4());
        text4.setBackgroundResource(R.drawable.guagua_but6);
        text4.setText("加入\n插件");
        text4.setGravity(Gravity.CENTER);
        text4.setTextColor(Color.WHITE);
        setMyViewRect(text4, 340, 0, 60, 30);

        tv_background = new TextView(mContext);
        mView.addView(tv_background);
        tv_background.setText("识别中...");
        tv_background.setTextSize(20);
        tv_background.setTextColor(Color.rgb(255, 0, 0));
        tv_background.setBackgroundColor(Color.argb(100, 100, 100, 100));
        tv_background.setGravity(Gravity.CENTER);
        //识别中遮罩拦截点击
        tv_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {}
        });
        // Uses raw pixels instead of design units, so the mask covers the whole window at any
        // zoom.
        setMyViewRect2(tv_background, 0, 0, screenWidth, screenHeight);

        text1.setText("拖动选取目标\n点我移动到右下角");
        text2.setOnClickListener(new textClick2());
        // Must run before m_w and m_h are set, because they copy the bitmap size that loadImage
        // stores; if decoding fails, the previous static sizes remain.
        loadImage(Ones.sdFilePath + "/工程文件/testCapScreen.jpg");
        m_x = 0;
        m_y = 0;
        m_w = mBmpWidth;
        m_h = mBmpHeight;
    }

    /**
     * Selected area in image pixels, defaulting to the whole bitmap; textClick4 joins it as
     * "x,y,w,h".
     */
    public static int m_x = 0 ;
    public static int m_y = 0 ;
    public static int m_w = 0 ;
    public static int m_h = 0 ;

    //按钮1事件
    private final class textClick1 implements OnClickListener{
        public void onClick(View v){
            // Each tap moves the toolbar between the top-left corner and the bottom-right corner.
            if(textInBottom){
                setMyViewRect(text1, 0, 0, 160, 30);
                setMyViewRect(text2, 160, 0, 60, 30);
                setMyViewRect(text3, 220, 0, 60, 30);
                setMyViewRect(text5, 280, 0, 60, 30);
                setMyViewRect(text4, 340, 0, 60, 30);
                textInBottom = false;
            } else {
                int oganCapNavigationBarHeight = 30;
                if(Ones.devWidth > Ones.devHeight)	//横屏模式下才需要计算高度
                {
                    if(Util.getAndroidVersion() < 42) {	//低于4.2的版本使用更大的底部偏移
                        oganCapNavigationBarHeight = 72;
                    } else
                        oganCapNavigationBarHeight = 30;
                }

                //按钮布局翻转
                setMyViewRect(text1,(int)(screenWidth/myUIParam.pcToPhoneZoom-160),
                        (int)(screenHeight/myUIParam.pcToPhoneZoom-oganCapNavigationBarHeight),160, 30);
                // Positions are measured back from the right edge, which reverses the button
                // order. With a 1080 px width and zoom 1.5 (720 units), text1 lands at 560–720 and
                // text4 at 320–380; setMyViewRect then multiplies these back by 1.5.
                setMyViewRect(text2,(int)(screenWidth/myUIParam.pcToPhoneZoom-220),
                        (int)(screenHeight/myUIParam.pcToPhoneZoom-oganCapNavigationBarHeight), 60, 30);
                setMyViewRect(text3,(int)(screenWidth/myUIParam.pcToPhoneZoom-280),
                        (int)(screenHeight/myUIParam.pcToPhoneZoom-oganCapNavigationBarHeight), 60, 30);
                setMyViewRect(text5,(int)(screenWidth/myUIParam.pcToPhoneZoom-340),
                        (int)(screenHeight/myUIParam.pcToPhoneZoom-oganCapNavigationBarHeight), 60, 30);
                setMyViewRect(text4,(int)(screenWidth/myUIParam.pcToPhoneZoom-400),
                        (int)(screenHeight/myUIParam.pcToPhoneZoom-oganCapNavigationBarHeight), 60, 30);


                textInBottom = true;
            }
        }
    }


    /**@brief 加入插件事件*/
    private final class textClick4 implements OnClickListener{
        public void onClick(View v){

            // The bitmap is decoded only to confirm the screenshot file is readable; the plugin
            // dialog receives the area string, not the image.
            Bitmap bimp =  MyBitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/testCapScreen.jpg");
            if(bimp != null)
            {
                {
                    System.out.println("==========m_x:"+m_x+","+m_y+","+m_w+","+m_h);
                    // With no range chosen on a 1920×1080 capture, this gives "0,0,1920,1080".
                    String area =  m_x+","+m_y+","+m_w+","+m_h;
                    aiAddPlugin mAdd = new aiAddPlugin();
                    mAdd.messageBox(v.getContext(),FloatingAI.mDatasName,area,mIdentifySize,mIdentifyPro);
                }
            } else
                messageBox.Yes(mContext, "一键玩提示", "错误的截图信息\n请重新截图!", "确定", null);

            return;
        }
    }

    /**@brief 选取范围事件*/
    private final class textClick5 implements OnClickListener{
        public void onClick(View v){
            // Tells the cut window which file to open before it is created.
            FloatingAIImageCut.mLoadingName = Ones.sdFilePath + "/工程文件/testCapScreen.jpg";
            FloatingShow.createAiImageCutWindow(v.getContext(),2);
            return;
        }
    }

    //按钮2事件
    /**@brief 退出识别事件*/
    private final class textClick2 implements OnClickListener{
        public void onClick(View v){
            quit();
        }
    }

    /**@brief 参数配置*/
    private final class textClick3 implements OnClickListener{
        public void onClick(View v){
            identifyConfig mCfg = new identifyConfig();
            mCfg.messageBox(v.getContext());
        }
    }

    public void loadImage(String ImagePath){
        mImagePath = ImagePath;
        // Shown before decoding; hidden again either when decoding fails or when DrawJSONMsg
        // finishes.
        tv_background.setVisibility(View.VISIBLE);

        Bitmap m_bitmap = MyBitmapFactory.decodeFile(mImagePath);
        Bitmap bimp = null;
        if(m_bitmap != null){
            bimp = m_bitmap;
            m_bitmap = null;
            BitmapDrawable drawable = new BitmapDrawable(getResources(),bimp);
            // The bitmap is drawn across the frame's bounds, so detected image coordinates must be
            // scaled to the window size.
            mView.setBackgroundDrawable(drawable);

            mBmpWidth = bimp.getWidth();
            mBmpHeight = bimp.getHeight();
            mShowRect.left = 0;
            mShowRect.top = 0;
            mShowRect.right = mBmpWidth;
            mShowRect.bottom = mBmpHeight;
        }
        if(bimp == null){
            tv_background.setVisibility(View.GONE);
            return;
        }
        // Copied into finals for the worker thread, then sent back as arg1 and arg2 so the drawing
        // uses the size of this exact image.
        final int imgWidth = bimp.getWidth();
        final int imgHeight = bimp.getHeight();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Recognition runs off the UI thread; only its JSON string returns, through the
                // handler, because the views cannot be touched here.
                String tmpJsonString = AIIdentify.indetify(FloatingAI.mDatasName, mImagePath, mIdentifySize ,mIdentifyPro,false);
                msgHandle.sendMessage(msgHandle.obtainMessage(1,imgWidth,imgHeight,tmpJsonString));
            }
        }).start();
    }

    //根据左上角和右下角坐标，返回Rect
    private Rect imageToScreen(int imgWidth ,int imgHeight,int left, int top, int right, int bottom){
        Rect r = new Rect();
        // Multiplies before dividing to keep precision. Example: image width 1920, window 1280,
        // left 960 gives 960*1280/1920 = 640. Integer division truncates any remainder.
        r.left = (left * screenWidth) / imgWidth;
        r.top = (top * screenHeight) / imgHeight;
        r.right = (right * screenWidth) / imgWidth;
        r.bottom = (bottom * screenHeight) / imgHeight;
        return r;
    }

    public void updateConfig(){
        System.out.println("==========chageImageSelect:" + mImagePath);
        // Reloads the same image so recognition reruns with the current size and threshold values.
        loadImage(mImagePath);
    }

    public void imageCut(String imagePath){
        loadImage(imagePath);
    }

    /**@brief 绘制Json数据*/
    //调用AI接口返回绘制Json数据
    public void DrawJSONMsg(String json,int imgWidth, int imgHeight){
        System.out.println("==========DrawJSONMsg_json_1:"+json);
        // Clears the previous results before the new boxes are added.
        mDraw.DelAllData();
        mDraw.hideRect();
        mDraw.hideAdjustBut();
        try {
            // Expects an array of objects with name, pro, left, top, right and bottom. A parse
            // error stops the loop, but boxes added before the error stay on screen.
            JSONArray jsonArray = new JSONArray(json);
            // An empty array only shows a toast; the loop below then does nothing.
            if(jsonArray.length() < 1) {
                Util.toastMsg( "未识别到结果！", -3000);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tmpJsonObject = (JSONObject) jsonArray.get(i);
                String name = tmpJsonObject.getString("name");
                int pro = tmpJsonObject.getInt("pro");
                int left=tmpJsonObject.getInt("left");
                int top=tmpJsonObject.getInt("top");
                int right=tmpJsonObject.getInt("right");
                int bottom=tmpJsonObject.getInt("bottom");
                Rect r = imageToScreen(imgWidth,imgHeight,left,top,right,bottom);
                System.out.println("==========DrawJSONMsg_2_3:"+pro+","+left+","+top+","+right+","+bottom);
                // AddData takes left, top, width and height, so the converted corners become a
                // size; the label reads "name(pro%)" and the id is the array index.
                mDraw.AddData(r.left,r.top,r.width(),r.height(),name+"("+pro+"%)",""+i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Placed after the catch so the mask is removed even when the JSON is malformed.
        tv_background.setVisibility(View.GONE);

    }
    /**
     * Built in a field initializer, so its messages are handled on the thread that constructed
     * this view. Only what == 1 is acted on.
     */
    public final Handler msgHandle = new Handler(){
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                DrawJSONMsg((String)msg.obj,msg.arg1,msg.arg2);
            }
        }
    };

    public void quit(){
        // Brings back the AI window if it exists and the small window, then removes this overlay.
        if(FloatingShow.AIWindow != null)
            FloatingShow.showAiWindow();
        FloatingShow.showSmallWindow();

        FloatingShow.removeAiIdentifyWindow(mContext);

        // In portrait mode the help activity is also finished and the task is sent to the
        // background.
        if(mIsVerticalScreen) {      //是竖屏模式
            if (HelpActivity.mThis != null) {
                HelpActivity.mThis.finish();
                Ones.activity.moveTaskToBack(true);
            }
        }
    }

    public void setMyViewRect(View view,int left, int top, int width, int height) {
        float zoom = myUIParam.pcToPhoneZoom;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Converts design units to pixels. With zoom 1.5, a 160×30 button at left 340 becomes
        // 240×45 px with a 510 px left margin.
        lp.height = (int)(height * zoom);
        lp.width = (int)(width * zoom);
        // The cast works only when the parent supplies margin-capable params, as the FrameLayout
        // parent here does.
        MarginLayoutParams mlp = (MarginLayoutParams) lp;
        mlp.setMargins((int)(left * zoom),(int)(top * zoom),0,0);
        view.setLayoutParams(lp);
    }
    public void setMyViewRect2(View view,int left, int top, int width, int height) {
        // Same as setMyViewRect but takes pixels directly, with no zoom.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = (int)height;
        lp.width = (int)width;
        MarginLayoutParams mlp = (MarginLayoutParams) lp;
        mlp.setMargins((int)left,(int)top,0,0);
        view.setLayoutParams(lp);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, such as rotation, closes the overlay; it is not laid out
        // again.
        FloatingShow.removeAiIdentifyWindow(mContext);
    }
}
