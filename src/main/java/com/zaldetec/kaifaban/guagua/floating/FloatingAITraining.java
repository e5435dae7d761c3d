/*
 * Shows a captured image full-screen so the user can draw rectangles on it, name them, drag them,
 * and store them as labels in image pixel coordinates. The constructor sizes the canvas, loads the
 * selected image and redraws its saved labels, then adds a row of five text buttons. On touch-down
 * the code checks whether the finger is in an existing rectangle: a drag then either moves that
 * rectangle or draws a new one. Lifting the finger either commits the move or opens popupAddData,
 * which saves the new rectangle under a chosen or typed name. Static coordinate fields carry the
 * state shared by the touch code, the static rectTip and the nested classes, and loadImage must
 * run before DrawJSONMsg or adding a label because both read mBmpWidth, mBmpHeight, m_qx and m_qy.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.compatibility.MyBitmapFactory;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.HelpActivity;
import com.zaldetec.kaifaban.guagua.draw.AiDraw;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.ai.dataEdit;
import com.zaldetec.kaifaban.guagua.floating.ai.dataTraining;
import com.zaldetec.kaifaban.guagua.floating.ai.imgLabel;
import com.zaldetec.kaifaban.guagua.floating.ai.imgSelect;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatingAITraining extends LinearLayout{

    /**
     * Set to the full bitmap bounds by loadImage, so its width and height equal mBmpWidth and
     * mBmpHeight after a successful load.
     */
    public static Rect mShowRect=new Rect();    //当前显示截图区域大小

    public FrameLayout mView;             // 大悬浮窗幕布

    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;

    private boolean textInBottom=false;

    private float xDownInScreen;      //手指按下时在屏幕中的X坐标
    private float xInScreen;          //手指移动时在屏幕中的X坐标
    private float yDownInScreen;      //手指按下时在屏幕中的Y坐标
    private float yInScreen;          //手指移动时在屏幕中的Y坐标

    /**
     * Bounds of the rectangle currently being drawn or dragged, in canvas coordinates; isDataDown,
     * drawRect and the move commit all write them.
     */
    public static int m_x=0;
    public static int m_y=0;
    public static int m_w=0;
    public static int m_h=0;
    /**
     * Pixel offset of a cropped image inside its source image, read from the crop .txt file; added
     * back when converting canvas positions to stored label positions.
     */
    public static int m_qx=0;          //当前图片偏移量X
    public static int m_qy=0;          //当前图片偏移量Y

    public static int mBmpWidth;    //当前显示截图宽度
    public static int mBmpHeight;    //当前显示截图高度

    public static int screenWidth=0;
    public static int screenHeight=0;

    /**
     * Index into mDraw.dataList of the touched rectangle; starts at -1 and becomes -2 when a
     * touch-down misses every rectangle.
     */
    public static int mDataIndex=-1;

    public AiDraw mDraw=null;
    /**
     * Origin subtracted from raw touch coordinates: an empty rect in vertical mode, so raw values
     * are used unchanged, otherwise the small window's full-screen area.
     */
    private Rect m_rect;

    private boolean mIsRectDown=false;

    public static boolean closeTouchTip=false;
    public static int lvseActivity=0;

    public static imgLabel mLabel=null;

    public static String mSavePath;

    public boolean text4Show=false; //是否让text4显示

    /**
     * Static so the static rectTip can write the current rectangle's values into it.
     */
    private static TextView text1;

    private boolean mIsVerticalScreen=false;

    /**
     * 记录测试屏幕打开的上下文
     */
    private Context mContext = null;

    /**
     * W and H become the canvas size and screenWidth/screenHeight; mLabel and mShowRect are
     * replaced on every construction, so the statics always describe the newest instance.
     */
    public FloatingAITraining(final Context context,int W,int H,boolean isVerticalScreen) {
        super(context);
        mContext = context;
        mIsVerticalScreen=isVerticalScreen;

        if(mIsVerticalScreen){
            m_rect=new Rect(0,0,0,0);
        }else{
            m_rect= FloatingShow.smallWindow.getFullShowScreen();
        }    //取小悬浮窗中的全面模式变量

        mLabel=new imgLabel(FloatingAI.mDatasName);

        mShowRect=new Rect();

        LayoutInflater.from(context).inflate(R.layout.guagua_floating_interface, this);

        mView = (FrameLayout) findViewById(R.id.big_window_layout);
        mView.getLayoutParams().width=W;   //幕布尺寸
        mView.getLayoutParams().height=H;
        screenWidth=W;
        screenHeight=H;

        mDraw=new AiDraw(mContext,mView,1);

        // Catches Throwable so that a missing file or a malformed crop file only shows a toast
        // instead of stopping construction; the buttons below are still created.
        try{
            if(mLabel.mSelectImageName.length()>0){
                loadImage(mLabel.mSelectImageName);
                DrawJSONMsg(mLabel.getImgMsg(mLabel.mSelectImageName));
            }
        }catch (Throwable e){
            Util.toastMsg("加载截屏失败!",-3000);
        }

        text1=new TextView(mContext);
        mView.addView(text1);
        text1.setOnClickListener(new textClick1());
        text1.setBackgroundResource(R.drawable.guagua_but6);
        text1.setGravity(Gravity.CENTER);
        text1.setTextColor(Color.WHITE);
        // Positions are in design units that setMyViewRect scales; this row runs left to right as
        // text1, text2, text3, text5, text4.
        setMyViewRect(text1,0,0,160,30);

        text2=new TextView(mContext);
        mView.addView(text2);
        text2.setBackgroundResource(R.drawable.guagua_but6);
        text2.setText("退出\n训练");
        text2.setGravity(Gravity.CENTER);
        text2.setTextColor(Color.WHITE);
        setMyViewRect(text2,160,0,60,30);

        text3=new TextView(mContext);
        mView.addView(text3);
        text3.setOnClickListener(new textClick3());
        text3.setBackgroundResource(R.drawable.guagua_but6);
        text3.setText("标识\n管理");
        text3.setGravity(Gravity.CENTER);
        text3.setTextColor(Color.WHITE);
        setMyViewRect(text3,220,0,60,30);

        text5=new TextView(mContext);
        mView.addView(text5);
        text5.setOnClickListener(new textClick5());
        text5.setBackgroundResource(R.drawable.guagua_but6);
        text5.setText("训练");
        text5.setGravity(Gravity.CENTER);
        text5.setTextColor(Color.WHITE);
        setMyViewRect(text5,280,0,60,30);

        text4=new TextView(mContext);
        mView.addView(text4);
        text4.setOnClickListener(new textClick4());
        text4.setBackgroundResource(R.drawable.guagua_but6);
        text4.setText("选图");
        text4.setGravity(Gravity.CENTER);
        text4.setTextColor(Color.WHITE);
        setMyViewRect(text4,340,0,60,30);

        text1.setText("拖动选取目标\n点我移动到右下角");

        text2.setOnClickListener(new textClick2());

        if(lvseActivity>0){
            lvseActivity=0;
        }
    }

    /*
     * 功能描叙：加载图片
     * 输入参数：imageName，图片名字
     */
    public void loadImage(String imageName){
        // Images sit in the data set folder, with optional cropped copies in a subfolder; the
        // cropped copy is used only when both the .jpg and its matching .txt exist.
        String filePath= Ones.sdFilePath+"/工程文件/AI数据集/"+FloatingAI.mDatasName;
        Bitmap bit=null;
        // replace changes every ".jpg" in the name, so "a.jpg" gives "a.txt"; a name without
        // ".jpg" gives a name equal to the image name.
        String cutName=imageName.replace(".jpg",".txt");

        if(MyFileHoop.isExists(filePath+"/图片裁剪/"+imageName)&&MyFileHoop.isExists(filePath+"/图片裁剪/"+cutName)){
            bit=MyBitmapFactory.decodeFile(filePath+"/图片裁剪/"+imageName);
            String [] w=MyFileHoop.readFile(filePath+"/图片裁剪/"+cutName).split("=");
            // Only a crop file that splits into exactly four parts on "=" sets the offsets, from
            // its first two parts; otherwise m_qx and m_qy keep their current values, and a
            // non-numeric part throws NumberFormatException.
            if(w.length==4){
                m_qx=Integer.parseInt(w[0]);
                m_qy=Integer.parseInt(w[1]);
            }
        }else{
            m_qx=0;
            m_qy=0;
            bit=MyBitmapFactory.decodeFile(filePath+"/"+imageName);
        }

        // If decoding returns null, the background, bitmap size and mShowRect stay as they were.
        if(bit!=null){
            BitmapDrawable d = new BitmapDrawable(getResources(), bit);

            mView.setBackgroundDrawable(d);

            mBmpWidth=bit.getWidth();
            mBmpHeight=bit.getHeight();

            mShowRect.left=0;
            mShowRect.top=0;
            mShowRect.right=mBmpWidth;
            mShowRect.bottom=mBmpHeight;
        }
    }

    /*
     * 功能描叙：选择图片后自动更换
     * 输入参数：imageName，图片名字
     */

    public void chageImageSelect(String imageName){
        System.out.println("==========chageImageSelect:"+imageName);

        // Drawn rectangles are cleared before the new image is loaded, so only the new image's
        // labels are drawn by DrawJSONMsg below.
        mDraw.DelAllData();
        mLabel.mSelectImageName=imageName;

        loadImage(imageName);
        mDraw.hideRect();
        mDraw.hideAdjustBut();

        DrawJSONMsg(mLabel.getImgMsg(imageName));    //最后一步把json里面的信息绘图一遍

    }

    /**
     * Each key of js names one label object with name, X, Y, width and height in image pixels. The
     * method subtracts the crop offset and scales to the canvas, then adds the label to mDraw
     * under its key. A malformed entry is only logged and skipped.
     */
    public void DrawJSONMsg(JSONObject js){

        System.out.println("==========DrawJSONMsg_json_2:"+js);

        if(js==null){
            return;
        }

        Iterator keys=js.keys();
        while( keys.hasNext() ) {
            String strKey = (String) keys.next();
            System.out.println("=========DrawJSONMsg_key:"+strKey);
            try {
                JSONObject jsonImgData=(JSONObject)js.getJSONObject(strKey);
                String name=jsonImgData.getString("name");
                // Multiplication comes before integer division to keep precision; e.g. X=300,
                // m_qx=100, screenWidth=1080, mBmpWidth=540 gives (300-100)*1080/540=400.
                int x= (jsonImgData.getInt("X")-m_qx)*screenWidth/mBmpWidth;
                int y= (jsonImgData.getInt("Y")-m_qy)*screenHeight/mBmpHeight;
                int w= jsonImgData.getInt("width")*screenWidth/mBmpWidth;
                int h= jsonImgData.getInt("height")*screenHeight/mBmpHeight;

                System.out.println("==========DrawJSONMsg_2_1:"+name+","+x+","+y+","+w+","+h);

                mDraw.AddData(x,y,w,h,name,strKey);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 功能描叙：将对应矩形输出成真实值
     * 输入参数：x,y,w,h分别依次为屏幕中的区域
     * 返回参数：转换后的值，参数分别依次为x,y,w,h
     */
    private static int [] updateRect(int x,int y,int w,int h){
        // Ratio of shown bitmap pixels to canvas pixels; e.g. a 540-wide bitmap on a 1080-wide
        // canvas gives 0.5, so canvas x=400 maps to 200 plus mShowRect.left. m_qx is not added, so
        // results are relative to the displayed image.
        float shouyan=(float)mShowRect.width()/screenWidth;
        float shoulie=(float)mShowRect.height()/screenHeight;
        int [] rect=new int [4];
        rect[0]=(int)(x*shouyan+mShowRect.left);
        rect[1]=(int)(y*shoulie+mShowRect.top);
        rect[2]=(int)(w*shouyan);
        rect[3]=(int)(h*shoulie);

        return rect;
    }

    /*
     * 功能描叙：信息显示框
     */

    public static void rectTip(int x,int y,int w,int h){
        int []rect=updateRect(x,y,w,h);

        text1.setText("x="+rect[0]+",y="+rect[1]+",宽="+rect[2]+",高="+rect[3]+"\n点击矩形可拖动");
    }


    /*
     * 功能描叙：退出全屏控制
     * 输入参数：无
     * 返回参数：无
     */

    public void quit(){
        // Restores the AI window only if it exists, then the small window, then removes this
        // training overlay.
        if(FloatingShow.AIWindow!=null){       //确认主悬浮窗是否显示
            FloatingShow.showAiWindow();          //显示主悬浮窗
        }

        FloatingShow.showSmallWindow();             //显示小悬浮窗
        FloatingShow.removeAiTrainingWindow(mContext);  //关闭全屏幕

        if(mIsVerticalScreen){                                          //如果是竖屏的话
            // In vertical mode the help activity is finished and the app task sent to the back,
            // but only when HelpActivity.mThis is set.
            if(HelpActivity.mThis != null){
                HelpActivity.mThis.finish();
                Ones.activity.moveTaskToBack(true);
            }
        }
    }


    /*
     * 功能描叙：确认是否接触到框框
     */

    private boolean isRectDown(){
        // When nothing is hit, the adjust buttons are hidden so they do not stay on a rectangle
        // that is no longer selected.
        mIsRectDown=isDataDown();

        if(!mIsRectDown){
            mDraw.hideAdjustBut();
        }

        return mIsRectDown;
    }

    private boolean isDataDown(){
        // Scans dataList in order and takes the first rectangle whose edges, inclusive, contain
        // the down point. Its bounds are copied into m_x..m_h, and it is outlined with adjust
        // buttons.
        for(int i=0;i<mDraw.dataList.size();i++){
            AiDraw.AiDataStruct dataStruct=mDraw.dataList.get(i);

            if(xDownInScreen>=dataStruct.x&&xDownInScreen<=dataStruct.x+dataStruct.width&&yDownInScreen>=dataStruct.y&&yDownInScreen<=dataStruct.y+dataStruct.height){
                m_x=dataStruct.x;
                m_y=dataStruct.y;
                m_w=dataStruct.width;
                m_h=dataStruct.height;

                mDraw.drawRect(m_x,m_y,m_w,m_h);
                mDraw.drawAdjustBut();

                mDataIndex=i;

                return true;
            }
        }

        mDataIndex=-2;

        return false;
    }


    /*
     * 功能描叙：触屏事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // All four positions start at the down point, so a tap with no move leaves them
                // equal and ACTION_UP does nothing.
                xDownInScreen = event.getRawX()-m_rect.left;
                yDownInScreen = event.getRawY()-m_rect.top;
                xInScreen = event.getRawX()-m_rect.left;
                yInScreen = event.getRawY()-m_rect.top;

                isRectDown();

                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX()-m_rect.left;
                yInScreen = event.getRawY()-m_rect.top;

                // A touch that began on a rectangle drags it: the stored entry is hidden while
                // mDraw shows it shifted by the drag offset. Otherwise a new rectangle is drawn
                // from the down point.
                if(mIsRectDown){
                    if(checkDownPointRect()){
                        mDraw.hideShowData(mDataIndex,View.GONE);
                        moveRect();
                    }
                }else{
                    drawRect();
                }

                break;
            case MotionEvent.ACTION_UP:

                // The exact float comparison treats any movement at all as a drag.
                if(xInScreen != xDownInScreen||yInScreen != yDownInScreen){
                    if(mIsRectDown){
                        if(checkDownPointRect()){
                            // Commits the total offset for the dragged entry, then copies back the
                            // final position that mDraw reports.
                            mDraw.moveEnd((int)(xInScreen-xDownInScreen),(int)(yInScreen-yDownInScreen),mDataIndex);

                            m_x=mDraw.m_x;
                            m_y=mDraw.m_y;
                        }
                    }else{
                        // The new rectangle is already drawn by drawRect; the popup asks for its
                        // name and dismissing it without a name removes the outline.
                        text4.setVisibility(View.VISIBLE);
                        text4Show=true;

                        mDraw.drawAdjustBut();
                        popupAddData show=new popupAddData();
                        show.addData();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * 判断当前点是否落在了区域里面
     */
    private boolean checkDownPointRect(){
        // Tests the down point against m_x..m_h, which isDataDown set to the touched rectangle's
        // bounds.
        if(xDownInScreen>=m_x&&xDownInScreen<=m_x+m_w&&yDownInScreen>=m_y&&yDownInScreen<=m_y+m_h){
            return true;
        }else{
            return false;
        }
    }

    /*
     * 功能描叙：框框移动控制
     */

    private void moveRect(){
        mDraw.moveRect((int)(xInScreen-xDownInScreen),(int)(yInScreen-yDownInScreen));
    }

    /*
     * 功能描叙：画框控制
     */

    private void drawRect(){
        // Normalises the rectangle so m_x/m_y is always the top-left corner whatever the drag
        // direction; e.g. down at x=300 and now at x=200 gives m_x=200, m_w=100.
        m_x=(int)xDownInScreen;
        m_w=Math.abs((int)(xInScreen-xDownInScreen));

        if(xInScreen<xDownInScreen){
            m_x=(int)xInScreen;
        }

        m_y=(int)yDownInScreen;
        m_h=Math.abs((int)(yInScreen-yDownInScreen));

        if(yInScreen<yDownInScreen){
            m_y=(int)yInScreen;
        }

        mDraw.drawRect(m_x,m_y,m_w,m_h);
    }

    /**
     * 通过对比zoom宽高,设置View的宽高
     */
    public void setMyViewRect(View v,int x,int y,int w,int h){
    /*
        获取指定控件布局,之后根据pcToPhoneZoom缩放其宽高和间距,这样在以pcToPhoneZoom为标准的情况下,
        布局缩放的效果是一致的
     */
        ViewGroup.LayoutParams lp = v.getLayoutParams(); // 取控件textView当前的布局参数
        // Sizes and margins are given in design units and multiplied by pcToPhoneZoom; e.g. with
        // zoom 2, a 160x30 button at (0,0) becomes 320x60 pixels. The cast works because views
        // added to a FrameLayout get FrameLayout.LayoutParams, which extend MarginLayoutParams.
        lp.height=(int) (h* myUIParam.pcToPhoneZoom);  //计算出适合手机屏幕的对应控件高
        lp.width=(int) (w* myUIParam.pcToPhoneZoom);    //计算出适合手机屏幕的对应控件宽
        ((ViewGroup.MarginLayoutParams)lp).setMargins(
                (int) (x*myUIParam.pcToPhoneZoom), // 计算出适合手机屏幕的对应L偏移量
                (int) (y*myUIParam.pcToPhoneZoom), // 计算出适合手机屏幕的对应T偏移量
                0, 0);

        v.setLayoutParams(lp); // 控件
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change, such as a rotation, closes the overlay, because the canvas
        // size and offsets were fixed at construction.
        FloatingShow.removeAiTrainingWindow(mContext);                       //关闭训练屏幕
    }

    /*
     * 数据监听区-----------------------------------------------------------------------------------------------------------------------------------------
     */

    private final class textClick1 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Toggles the button row between the top-left and the bottom-right corner.
            if(textInBottom){
                setMyViewRect(text1,0,0,160,30);
                setMyViewRect(text2,160,0,60,30);
                setMyViewRect(text3,220,0,60,30);
                setMyViewRect(text5,280,0,60,30);
                setMyViewRect(text4,340,0,60,30);

                textInBottom=false;
            }else{
                // Vertical distance of the bottom row from the canvas's bottom edge in design
                // units; the larger value 72 is used on a landscape device when
                // Util.getAndroidVersion() is below 42.
                int h = 30;
                if(Ones.devWidth > Ones.devHeight  && Util.getAndroidVersion() < 42){
                    h = 72;
                }
                // Canvas size is divided back into design units, and each button is placed that
                // many units from the right edge, so the bottom row runs text4, text5, text3,
                // text2, text1 from left to right.
                setMyViewRect(text1,(int) (screenWidth/myUIParam.pcToPhoneZoom-160),(int) (screenHeight/myUIParam.pcToPhoneZoom-h),160,30);
                setMyViewRect(text2,(int) (screenWidth/myUIParam.pcToPhoneZoom-220),(int) (screenHeight/myUIParam.pcToPhoneZoom-h),60,30);
                setMyViewRect(text3,(int) (screenWidth/myUIParam.pcToPhoneZoom-280),(int) (screenHeight/myUIParam.pcToPhoneZoom-h),60,30);
                setMyViewRect(text5,(int) (screenWidth/myUIParam.pcToPhoneZoom-340),(int) (screenHeight/myUIParam.pcToPhoneZoom-h),60,30);
                setMyViewRect(text4,(int) (screenWidth/myUIParam.pcToPhoneZoom-400),(int) (screenHeight/myUIParam.pcToPhoneZoom-h),60,30);

                textInBottom=true;
            }
        }
    }

    private final class textClick2 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            quit();
        }
    }

    private final class textClick3 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dataEdit showEdit=new dataEdit();
            showEdit.messageBox(mContext,mDraw);
        }
    }

    private final class textClick4 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            imgSelect show=new imgSelect();
            show.messageBox(mContext);
        }
    }

    private final class textClick5 implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dataTraining show=new dataTraining();
            show.messageBox(mContext);
        }
    }

    /*
     * 功能：添加数据---------------------------------------------------------------------------------------
     */

    class popupAddData {
        /**
         * The dialog and its inflated layout are kept as fields so the click handlers can read the
         * edit box and dismiss the dialog.
         */
        private AlertDialog mDialog = null;
        private View mListLayout=null;

        public void addData(){
            mListLayout= LayoutInflater.from(mContext).inflate(R.layout.guagua_ai_add_data,null);

            //设置自定义View圆角
            layout_corner.setCornerRadius(mListLayout, 5);

            mDialog=messageBox.layout_Null(mContext,mListLayout);

            mListLayout.findViewById(R.id.but_quit).setOnClickListener(new quitClick());
            ((Button)mDialog.findViewById(R.id.but_ok)).setOnClickListener(new butClick());

            ListView mListView=(ListView) mListLayout.findViewById(R.id.lv_list);

            // No row starts selected, because SetSelItem(-1) matches no position.
            myAdapter listAdapter = new myAdapter(mContext, mLabel.getAllName());
            listAdapter.SetItemHeightDp(35);
            listAdapter.SetSelItem(-1);

            mListView.setAdapter(listAdapter);
            mListView.setOnItemClickListener(new listClick());
            mListView.setOnScrollListener(new myEventListScroll());

            // Dialog height grows 35 per existing name to match the 35dp item height, plus 115 for
            // the fixed parts; e.g. three names give 220.
            int h=115+35*(mLabel.getAllName().size());
            messageBox.setDialogSizeDb(mDialog,300,h);
        }

        class quitClick implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // Cancelling removes the outline of the unsaved rectangle.
                mDraw.hideRect();
                mDraw.hideAdjustBut();
                mDialog.dismiss();
            }
        }

        class butClick implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                EditText et_edit=(EditText)mListLayout.findViewById(R.id.et_edit);
                String name=et_edit.getText().toString();

                // An empty name only shows a prompt and keeps the dialog open.
                if(name.equals("")){
                    messageBox.Yes(v.getContext(),"一键玩提示","请输入标识名!","确定",null);
                }else{
                    addData(name);
                }
            }
        }

        /**
         * Both the typed path and the list path end here, so names picked from the list pass the
         * same symbol check.
         */
        void addData(String name){
            if(Util.checkSpecialSymbols2(name)){
                messageBox.Yes(mContext,"错误提示","名字包含了不能使用的特殊符号!","关闭",null);
                return;
            }

            // The date string from Util.GetDate serves as the shared key linking the drawn entry
            // to the stored label.
            String time=Util.GetDate();
            mDraw.AddData(mDraw.m_x,mDraw.m_y,mDraw.m_w,mDraw.m_h,name,time);
            // Inverse of DrawJSONMsg: canvas to image pixels plus the crop offset; e.g.
            // mDraw.m_x=400, mBmpWidth=540, screenWidth=1080, m_qx=100 gives 100+400*540/1080=300.
            mLabel.addLabel(m_qx+mDraw.m_x*mBmpWidth/screenWidth,m_qy+mDraw.m_y*mBmpHeight/screenHeight,mDraw.m_w*mBmpWidth/screenWidth,mDraw.m_h*mBmpHeight/screenHeight,name,time);

            // Selects the last entry of dataList, which is where the new rectangle is expected.
            mDataIndex=mDraw.dataList.size()-1;

            mLabel.addName(name,true);

            mDialog.dismiss();
        }

        class listClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes the same getAllName list the adapter was built from.
            String name=(String) mLabel.getAllName().get(position);
            addData(name);
            }
        }

        // 自定义滚动响应类
        class myEventListScroll implements AbsListView.OnScrollListener {
            // 滚动时响应......
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ListView listView = (ListView) view;
                myAdapter TempAdapter = (myAdapter)listView.getAdapter();
                int selItemNo = TempAdapter.GetSelItem();

                // Child index i shows adapter position i+firstVisibleItem, so only the row
                // matching GetSelItem gets the highlight colour while the rows around it are reset
                // to the normal colour.
                for(int i=0;i<visibleItemCount;i++){
                    View showView = listView.getChildAt(i);
                    if(showView != null){
                        if(i+firstVisibleItem==selItemNo){
                            // 设置高亮颜色
                            showView.setBackgroundColor(TempAdapter.GetItemSelColor());
                        }else{
                            // 设置普通背景
                            showView.setBackgroundColor(TempAdapter.GetItemBackColor());
                        }
                    }
                }
            }
            /**
             * Empty because the OnScrollListener interface requires it and colours are only
             * refreshed in onScroll.
             */
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

        }
    }
}
