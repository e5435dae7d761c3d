/*
 * Shows a draggable floating marker that the user places over the screen to record touch commands
 * into a script plugin. onTouchEvent moves the window through WindowManager and flips the pointer
 * graphic near the top or bottom edge. A tap opens a list popup, and the chosen action reaches
 * createInsertAnJianFile. That method maps the marker's landing point through updatePoint into
 * device coordinates, scales it to the zoom resolution and passes a formatted message to
 * configAnJian.createAnJianFile. A second popup then picks the insertion position, and okSelClick
 * merges the message into the current plugin file, relying on the static FloatingShow windows
 * being set.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configAnJian;
import com.zaldetec.kaifaban.guagua.help.view.help_add_plugin;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.insertMsgToFile;
import com.zaldetec.kaifaban.guagua.script.insertPoint;
import com.zaldetec.kaifaban.guagua.script.undo.undo;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

//按键window
public class FloatingAnJian extends LinearLayout {

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float xInScreen;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float yInScreen;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float yDownInScreen;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float xInView;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float yInView;

    /**
     * 记录状态栏的高度
     */
    private int statusBarHeight;

    public int viewHeight;

    public int viewWidth;

    /**
     * 用于更新小悬浮窗的位置
     */
    private WindowManager windowManager;

    /**
     * 小悬浮窗的参数
     */
    private WindowManager.LayoutParams mParams;

    /**
     * Side length in pixels of the square marker, which is the constructor Width times
     * myUIParam.pcToPhoneZoom. It also sets the edge thresholds and landing-point offsets; for
     * example Width 40 at zoom 1.5 gives 60.
     */
    private int m_Width=0;

    /*
     * 按键落地点插入
     * 1、创建用于显示的window
     * 2、创建一个layout，包含一个text和一个icon
     * 3、如果触摸弹起后，文字还是空的，则添加一个父菜单，子菜单为"按键类型"
     * 4、按键类型中包括：“触摸单击”、“触摸按下”、“触摸弹起”、“触摸拖动”、“手指ID”、“退出”。点退出后关闭所有未完成的按键window
     * 5、如果文字不空，则添加一个父菜单，菜单为“拖动时长”、“手指ID”、“加入拖动到插件”、“退出”
     */

    FrameLayout mView=null;
    //新增脚本对应的窗口上显示列表的ui
    layout_list_yesno m_PopupLayout=null;
    /**
     * View of the menu popup currently shown; the click handlers read its list for the selected
     * index, so it is reassigned every time m_PopupLayout is shown again.
     */
    View m_ListLayout=null;
    /**
     * True after the marker was dragged near the top edge and shows the upward pointer;
     * createInsertAnJianFile then takes the landing point near the window top instead of the lower
     * tip.
     */
    boolean m_up_ico=false;//图标指向
    /**
     * Chosen from a 0-4 list, where the selected item index is stored directly as the id.
     */
    public int m_touch_id=0;//触摸报点id,默认0
    /**
     * Milliseconds, written as the third value of the end-point group in a drag message.
     */
    public int m_drag_time=0;//拖动时长
    /**
     * This popup pair is kept apart from m_PopupLayout/m_ListLayout so okSelClick and helpButClick
     * read the insertion-position list, not the action menu.
     */
    View mListLayout=null;
    layout_list_yesno mPopupLayout=null;
    public Context mContext;
    /**
     * Inflates the tip layout into this view, uses its run_msg_tip frame as the marker with the
     * downward pointer, and adds a centered label sized to an m_Width square.
     */
    public FloatingAnJian(Context context,int Width) {
        super(context);
        mContext=context;
        m_Width=(int) (Width*myUIParam.pcToPhoneZoom);//画布宽度
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.guagua_floating_run_msg_tip, this);
         mView = findViewById(R.id.run_msg_tip);
         mView.setBackgroundResource(R.drawable.guagua_anjian_pointer);
        text1=new TextView(context);
        mView.addView(text1);
        text1.setGravity(Gravity.CENTER);
        text1.setTextColor(Color.rgb(220,225,225));
        // setMyViewRect applies its arguments as (left margin, top margin, width, height), so this
        // gives a square of m_Width with no margins.
        setMyViewRect(text1,0,0,m_Width,m_Width);
    }
    /**
     * Label inside the marker; empty means a start marker whose tap opens the type menu, any text
     * (set to "起" when a drag begins) makes a tap open the drag settings menu.
     */
    public TextView text1=null;
    /**
     * Changing the text also changes which menu the next tap on this marker opens.
     */
    public void outRunTip(String txt){
        text1.setText(txt);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed (true is returned), so touches never pass to views behind the
        // floating window.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both the in-view and raw positions have the same offsets removed, so the offsets
                // cancel in xInScreen - xInView; updateViewPosition subtracts them once more on
                // its own.
                xInView = event.getX()-getLiuHaiHeight();//刘海屏x要去除
                yInView = event.getY()-getStatusBarHeight();
                xDownInScreen = event.getRawX()-getLiuHaiHeight();
                yDownInScreen = event.getRawY()-getStatusBarHeight();
                xInScreen = event.getRawX()-getLiuHaiHeight();
                yInScreen = event.getRawY()-getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX()-getLiuHaiHeight();
                yInScreen = event.getRawY()-getStatusBarHeight();
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();
                //判断图标的指向
                WindowManager windowManager=FloatingShow.getWindowManager(mContext);
                // Example with m_Width 60 and a 1920 px tall display: y below 120 switches to the
                // upward pointer and moves the label down by int(0.34375*60)=20 px, y above 1800
                // restores it, and in between the last state is kept.
                int height= windowManager.getDefaultDisplay().getHeight();
                if(yInScreen<m_Width*2){
                    m_up_ico=true;
                    mView.setBackgroundResource(R.drawable.guagua_anjian_pointer2);
                    setMyViewRect(text1,0,(int)(0.343750*m_Width),m_Width,m_Width);
                }else if(yInScreen>(height-m_Width*2)){
                    m_up_ico=false;
                    mView.setBackgroundResource(R.drawable.guagua_anjian_pointer);
                    setMyViewRect(text1,0,0,m_Width,m_Width);
                }
                break;
            case MotionEvent.ACTION_UP:
                //如果手指离开屏幕时，按下点和当前点的距离都小于3，则视为触发了单击事件。
                if (Math.abs(xDownInScreen - xInScreen) < 3 && Math.abs(yDownInScreen - yInScreen) < 3) {
                    //点击后
                    if(text1.getText().toString().equals("")){
                        //添加一个父菜单，子菜单为"按键类型"
                        //触摸单击”、“触摸按下”、“触摸弹起”、“触摸拖动”、“手指ID”、“退出”。点退出后关闭所有未完成的按键window
                        m_PopupLayout=new layout_list_yesno();
                        // Item order matters: insertPluginClick maps index 0 click, 1 down, 2 up,
                        // 3 drag, 4 finger ID, 5 exit.
                        m_ListLayout=m_PopupLayout.show(mContext,"按键类型",new String[]{"触摸单击","触摸按下","触摸弹起","触摸拖动","手指ID="+m_touch_id,"退出"},"确定",new insertPluginClick(),"取消",null,null);

                    }else{
                        //添加一个父菜单，菜单为“拖动时长”、“手指ID”、“加入拖动到插件”、“退出”
                        m_PopupLayout=new layout_list_yesno();
                        // Values are read from FloatingShow.anJianWindow rather than this
                        // instance, since dragSettingClick edits that shared start window's drag
                        // time and finger id.
                        m_ListLayout=m_PopupLayout.show(mContext,"拖动设置",new String[]{"拖动时长="+FloatingShow.anJianWindow.m_drag_time,"手指ID="+FloatingShow.anJianWindow.m_touch_id,"加入拖动到插件","退出"},"确定",new dragSettingClick(),"取消",null,null);

                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
     *
     * @param params
     *            小悬浮窗的参数
     */
    public void setParams(WindowManager.LayoutParams params) {
        // Must be called before the first drag or insert, because updateViewPosition and
        // createInsertAnJianFile dereference mParams.
        mParams = params;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        // Window origin is the finger's screen position minus its offset inside the view, minus
        // the offsets again; e.g. raw 500, touch 20 in view, offsets 0 gives x 480.
        mParams.x = (int) (xInScreen - xInView)-getLiuHaiHeight();
        mParams.y = (int) (yInScreen - yInView)-getStatusBarHeight();
        windowManager.updateViewLayout(this, mParams);
    }

    //动态更新控件的margin
    public void setMyViewRect(View view,int top,int bottom,int left,int right){
        // Parameter names do not match use: top becomes the left margin, bottom the top margin,
        // left the width and right the height. The cast requires the view to already carry
        // MarginLayoutParams, as a child of the FrameLayout does.
        ViewGroup.LayoutParams lp=view.getLayoutParams();
        lp.height=right;
        lp.width=left;
        ((MarginLayoutParams) lp).setMargins(top,bottom,0,0);
        view.setLayoutParams(lp);
    }
    /**
     * Left edge of the visible display frame of FloatingScreenTitle.mCheckFullScreenView, or 0
     * while that view is null.
     */
    private int getLiuHaiHeight() {
        if (FloatingScreenTitle.mCheckFullScreenView!=null) {
            Rect rect = new Rect();
            FloatingScreenTitle.mCheckFullScreenView.getWindowVisibleDisplayFrame(rect);
            return rect.left;
        }
        return 0;
    }
    /**
     * 获取状态栏高度
     * */
    private int getStatusBarHeight() {
        // Top edge of the same visible frame, or 0 when the view is null; it is treated as the
        // status bar height.
        if(FloatingScreenTitle.mCheckFullScreenView!=null) {
            Rect rect = new Rect();
            FloatingScreenTitle.mCheckFullScreenView.getWindowVisibleDisplayFrame(rect);
            return rect.top;
        }else
            return 0;

    }
    //转换手机上点的坐标为虚拟机坐标
    int[] updatePoint(int x,int y){
        // Converts a phone pixel into device coordinates. In portrait the status bar height is
        // added back, then the device width and height are ordered to match the phone's
        // orientation, and the point is rotated by the phone's rotation. Example at ROTATION_0
        // with width 1080: (100,500) becomes (500,980).
        int[] point=new int[2];
        WindowManager windowManager = FloatingShow.getWindowManager(mContext);
        int screenWidth=windowManager.getDefaultDisplay().getWidth();
        int screenHeight=windowManager.getDefaultDisplay().getHeight();
        if(screenWidth<screenHeight) {
            //竖屏
            y+= getStatusBarHeight();//处理状态栏
        }
        int width=0;
        int height=0;
        if(screenWidth>screenHeight){
            //屏幕宽比高大，那么比较虚拟机
            if(Ones.devWidth>Ones.devHeight){
                width=Ones.devWidth;
                height=Ones.devHeight;
            }else{
                width=Ones.devHeight;
                height=Ones.devWidth;
            }
        }else{
            if(Ones.devWidth<Ones.devHeight){
                width=Ones.devWidth;
                height=Ones.devHeight;
            }else{
                width=Ones.devHeight;
                height=Ones.devWidth;
            }
        }
        //手机屏幕方向,
        int rotation=Util.getPhoneScreenRotation();
        // If the rotation matches none of these four Surface constants, the point stays (0,0).
        if(rotation==Surface.ROTATION_0){

            //虚拟机竖屏模式，要把坐标90CW,xy对调，再X=Xmax-X
            point[0]=y;
            point[1]=width-x;

        }else if(rotation==Surface.ROTATION_90){
            //虚拟机横屏模式，XY直接点击即可
            point[0]=x;
            point[1]=y;
        }else if(rotation==Surface.ROTATION_180){

            point[0]=height-y;
            point[1]=x;
        }
        else if(rotation==Surface.ROTATION_270){

            //虚拟机横屏，要把坐标转换到横屏模式
            point[0]=width-x;
            point[1]=height-y;
        }
        // Extra axis swap only for the emulator case with a landscape device size, split by SDK
        // "19" with brand "huawei" versus every other device.
        if(Ones.emulator && Ones.devWidth>Ones.devHeight) {
            //如果是模拟器启动
            if (Build.VERSION.SDK.equals("19") && Build.BRAND.equals("huawei")) {
                if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                    //虚拟机横屏，xy互换，并y=width-y

                    int t = point[0];
                    // Example with width 1080 and point (300,200): it becomes (200,780).
                    point[0] = point[1];
                    point[1] = width - t;

                } else {
                    //虚拟机竖屏，需要xy互换，并x=width-x
                    int t = point[1];
                    point[1] = point[0];
                    point[0] = width - t;

                }
            } else {
                //其他设备
                if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                    //虚拟机横屏，xy互换，并x=height-x

                    int t = point[1];
                    // Example with height 1920 and point (300,200): it becomes (1720,300).
                    point[1] = point[0];
                    point[0] = height - t;

                } else {
                    //虚拟机竖屏，需要xy互换，并x=width-x
                    int t = point[1];
                    point[1] = point[0];
                    point[0] = width - t;

                }
            }
        }
        return point;
    }
    //按键的落地点插入
    void createInsertAnJianFile(int type){
        String Msg="";
        // Integer math, e.g. m_Width 60 gives 660/8 = 82.
        int w_width = m_Width*11/8;//窗口宽度
        int[] xy=new int[2];
        mView.getLocationOnScreen(xy);
        System.out.println("11111111111aaa:"+xy[0]+","+xy[1]);
        // Falls back to the window parameters when either screen coordinate reads 0, and also
        // whenever mParams.x is zero or positive.
        if(xy[0]==0 || xy[1]==0 || mParams.x>=0){
            //有的虚拟机此时值会是0
            xy[0]=mParams.x;
            xy[1]=mParams.y;

            System.out.println("11111111111ddd:"+mParams.x+","+mParams.y);
        }
        // Landing point is the horizontal center plus a point near the lower tip. Example: origin
        // (200,300) with m_Width 60 gives (230, 300+82-6=376), or y 300+3=303 when the pointer
        // faces up.
        int x=xy[0]+m_Width/2;
        int y=xy[1]+w_width-m_Width/9;
        int lx=0;
        int ly=0;
        lx=x;
        ly=(m_up_ico==true?xy[1]+m_Width/16:y);

        int[] p1=updatePoint(lx,ly);
        int lx1=p1[0];
        int ly1=p1[1];

        int rx=0;
        int ry=0;
        // Drag end point comes from anJianDragWindow with the same formula and this window's
        // m_Width; for other types rx and ry stay 0 and their converted values are never used in
        // the message.
        if(type==4){
            //拖动终点窗口的落地点位置
            xy=new int[2];
            FloatingShow.anJianDragWindow.mView.getLocationOnScreen(xy);
            x=xy[0]+m_Width/2;
            y=xy[1]+w_width-m_Width/9;

            rx=x;
            ry=(FloatingShow.anJianDragWindow.m_up_ico==true?xy[1]+m_Width/16:y);
        }

        p1=updatePoint(rx,ry);
        rx=p1[0];
        ry=p1[1];

        //分辨率坐标变换
        //要根据目标分辨率压缩
        WindowManager windowManager = FloatingShow.getWindowManager(mContext);
        // Same orientation pairing as in updatePoint, needed again here to pick the divisor for
        // the scale factors.
        int width;
        int height;
        if (windowManager.getDefaultDisplay().getWidth() > windowManager.getDefaultDisplay().getHeight()) {
            //屏幕宽比高大，那么比较虚拟机
            if (Ones.devWidth > Ones.devHeight) {
                width = Ones.devWidth;
                height = Ones.devHeight;
            } else {
                width = Ones.devHeight;
                height = Ones.devWidth;
            }
        } else if (Ones.devWidth < Ones.devHeight) {
            width = Ones.devWidth;
            height = Ones.devHeight;
        } else {
            width = Ones.devHeight;
            height = Ones.devWidth;
        }
        System.out.println("--------width="+width+",height="+height);
        System.out.println("--------zoom_width="+Ones.screenZoomWidth+",zoomheight="+Ones.screenZoomHeight);
        System.out.println("--------Ones.screenWidth="+Ones.screenWidth+",Ones.screenHeight="+Ones.screenHeight);
        Util.getCustomResolution();

        // Offsets are removed from both points only when a left or top zoom offset is positive.
        if(Ones.screenZoom_left>0 || Ones.screenZoom_top>0){
            lx1-=Ones.screenZoom_left;
            ly1-=Ones.screenZoom_top;
            rx-=Ones.screenZoom_left;
            ry-=Ones.screenZoom_top;
        }
        // Factors stay 1 unless the zoom area differs from the device area and all four sizes are
        // positive. Example: zoom 1280x720, device 1920x1080 landscape, no margins gives 1280/1920
        // = 720/1080 ≈ 0.667, so (960,540) becomes (640,360). Since areas are compared, 720x1280
        // against 1280x720 is not scaled.
        double xb=1;
        double yb=1;
        //手机分辨率不等于虚拟机分辨率则进行转换
        if(Ones.screenZoomWidth*Ones.screenZoomHeight!=Ones.devWidth*Ones.devHeight &&
        Ones.screenZoomWidth>0 && Ones.screenZoomHeight>0 && Ones.devWidth >0 && Ones.devHeight>0){
            if(Ones.screenZoomWidth >Ones.screenZoomHeight){
                if(width>height){
                    xb=Ones.screenZoomWidth*1.0/(width-Ones.screenZoom_left-Ones.screenZoom_right);
                    yb=Ones.screenZoomHeight*1.0/(height-Ones.screenZoom_top-Ones.screenZoom_bottom);
                }else{
                    xb=Ones.screenZoomWidth*1.0/(height-Ones.screenZoom_left-Ones.screenZoom_right);
                    yb=Ones.screenZoomHeight*1.0/(width-Ones.screenZoom_top-Ones.screenZoom_bottom);
                }
            }else{
                if(width<=height){
                    xb=Ones.screenZoomWidth*1.0/(width-Ones.screenZoom_left-Ones.screenZoom_right);
                    yb=Ones.screenZoomHeight*1.0/(height-Ones.screenZoom_top-Ones.screenZoom_bottom);
                }else{
                    xb=Ones.screenZoomWidth*1.0/(height-Ones.screenZoom_left-Ones.screenZoom_right);
                    yb=Ones.screenZoomHeight*1.0/(width-Ones.screenZoom_top-Ones.screenZoom_bottom);
                }
            }
        }

        System.out.println("--------xb="+xb+",yb="+yb);
        // The cast truncates, so 960*0.667 = 640.3 becomes 640.
        x= (int) (lx1*xb);
        y= (int) (ly1*yb);
        System.out.println("--------x="+x+",y="+y);
        //点击、按下格式：(x,y,手指id)
        //弹起格式：(手指id)
        //拖动格式：(x,y,手指id)(rx,ry,拖动时长)

        Msg="("+x+","+y+","+m_touch_id+")";
        if(type==3){
            //弹起
            Msg="("+m_touch_id+")";
        }
        if(type==4){
            //表示加入拖动到插件
            Msg="("+x+","+y+","+m_touch_id+")"+"("+(int)(rx*xb)+","+(int)(ry*yb)+","+m_drag_time+")";
        }
        configAnJian.createAnJianFile(type,Msg);

    }
    //加入拖动到插件
    public void addDragToPlugin(){
        createInsertAnJianFile(4);
        my_Tree_Adapter lvTreeAdapter=(my_Tree_Adapter)FloatingShow.createScriptWindow.mListView.getAdapter();
        String[] sels = insertPoint.getInsertPointList(lvTreeAdapter.getSelId());
        mPopupLayout=new layout_list_yesno();
        mListLayout=mPopupLayout.show(FloatingShow.createScriptWindow.mContext,"加入到插件的位置",sels,"确定",new okSelClick(),"取消",null,new helpButClick());
    }
    //拖动设置的对话框的事件
    public class dragSettingClick implements View.OnClickListener{
        View mTouchID_ListLayout=null;
        layout_list_yesno mTouchID_PopupLayout=null;
        EditText mText=null;
        @Override
        public void onClick(View v) {
            ListView lv=m_ListLayout.findViewById(R.id.list);
            myAdapter lvAdapter=(myAdapter)lv.getAdapter();
            int idx=lvAdapter.GetSelItem();
            if(idx==0){
                //拖动时长设置
                mText=new EditText(mContext);
                mText.setTextColor(Color.rgb(0,0,0));
                mText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);//只能输入数字
                mText.setText(FloatingShow.anJianWindow.m_drag_time+"");
                messageBox.edit_YesNo(mContext,"拖动时长(毫秒)",mText,"确定",new yesClick(),"取消",null);
                // The menu is closed here, and yesClick shows a fresh one with the updated
                // duration.
                m_PopupLayout.close();
            }else if(idx==1){
                //手指id设置,弹起一个0-4的列表进行点击确定
                mTouchID_PopupLayout=new layout_list_yesno();
                mTouchID_ListLayout=mTouchID_PopupLayout.show(mContext,"手指ID",new String[]{"0","1","2","3","4"},"确定",new touchIDClick(),"取消",null,null);
                m_PopupLayout.close();
            }else if(idx==2){
                //加入到插件
                FloatingShow.anJianWindow.addDragToPlugin();
                //关闭显示窗口
                FloatingShow.anJianWindow.text1.setText("");//清空文字
                m_PopupLayout.close();
                FloatingShow.removeAnJianDragWindow(mContext);
            }else if(idx==3){
                //退出,关闭显示窗口
                FloatingShow.anJianWindow.text1.setText("");//清空文字
                m_PopupLayout.close();
                FloatingShow.removeAnJianDragWindow(mContext);
            }
        }
        /**
         * Stores the duration only when Util.isAllNum accepts the text and then reopens the
         * settings menu; otherwise it shows a toast and no menu is reopened.
         */
        private class yesClick implements DialogInterface.OnClickListener{

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String txt=mText.getText().toString();
                if(Util.isAllNum(txt)){
                    //重新构造主列表，因为m_drag_time变了
                    FloatingShow.anJianWindow.m_drag_time=new Integer(txt);
                    m_PopupLayout=new layout_list_yesno();
                    m_ListLayout=m_PopupLayout.show(mContext,"拖动设置",new String[]{"拖动时长="+FloatingShow.anJianWindow.m_drag_time,"手指ID="+FloatingShow.anJianWindow.m_touch_id,"加入拖动到插件","退出"},"确定",new dragSettingClick(),"取消",null,null);
                }else{
                    Util.toastMsg("拖动时长必须全数字!");
                }
            }
        }
        /**
         * Stores the selected index as the finger id and reopens the drag settings menu with item
         * 1 preselected, so the user sees the new value.
         */
        private class touchIDClick implements View.OnClickListener{

            @Override
            public void onClick(View v) {
                ListView lv=mTouchID_ListLayout.findViewById(R.id.list);
                myAdapter id_lvAdapter=(myAdapter)lv.getAdapter();
                FloatingShow.anJianWindow.m_touch_id=id_lvAdapter.GetSelItem();
                mTouchID_PopupLayout.close();
                m_PopupLayout=new layout_list_yesno();
                m_ListLayout=m_PopupLayout.show(mContext,"拖动设置",new String[]{"拖动时长="+FloatingShow.anJianWindow.m_drag_time,"手指ID="+FloatingShow.anJianWindow.m_touch_id,"加入拖动到插件","退出"},"确定",new dragSettingClick(),"取消",null,null);
                myAdapter lvAdapter=(myAdapter)m_PopupLayout.getListView().getAdapter();
                lvAdapter.SetSelItem(1);
                m_PopupLayout.getListView().setSelection(1);

            }
        }
    }
    //提交点击时候的事件
    private class insertPluginClick implements View.OnClickListener{
        View mTouchID_ListLayout=null;
        layout_list_yesno mTouchID_PopupLayout=null;
        @Override
        public void onClick(View v) {
            ListView lv=m_ListLayout.findViewById(R.id.list);
            myAdapter lvAdapter=(myAdapter)lv.getAdapter();
            int idx=lvAdapter.GetSelItem();
            if(idx==0){
                //触摸单击
                createInsertAnJianFile(1);
            }else if(idx==1){
                //触摸按下
                createInsertAnJianFile(2);
            }else if(idx==2){
                //触摸弹起
                createInsertAnJianFile(3);
            }
            else if(idx==3){
                //触摸拖动
                //逻辑是添加一个新的窗口，完成拖动后，再将确定坐标插入到脚本文件并加载
                FloatingShow.createAnJianDragWindow(mContext);
                m_PopupLayout.close();
                text1.setText("起");
                return;
            }
            else if(idx==4){
                //手指ID，使其属于不同的触摸点。0-4
                mTouchID_PopupLayout=new layout_list_yesno();
                mTouchID_ListLayout=mTouchID_PopupLayout.show(mContext,"手指ID",new String[]{"0","1","2","3","4"},"确定",new touchIDClick(),"取消",null,null);
                m_PopupLayout.close();
                return;
            }
            else if(idx==5){
                //退出
                //关闭所有未完成的按键window
                FloatingShow.removeAnJianWindow(mContext);
                FloatingShow.removeAnJianDragWindow(mContext);
                m_PopupLayout.close();
                return;
            }

            //如果执行到这里了，说明已经执行完成插入，那么关闭弹出框
            m_PopupLayout.close();
            //下面是弹出提示插入到哪个位置的列表
            if(FloatingShow.createScriptWindow==null)return;
            my_Tree_Adapter lvTreeAdapter=(my_Tree_Adapter)FloatingShow.createScriptWindow.mListView.getAdapter();
            //构建一个提示用户插入到脚本中的哪个插件调用下面的区域进行选择的列表
            String[] sels = insertPoint.getInsertPointList(lvTreeAdapter.getSelId());
            mPopupLayout=new layout_list_yesno();
            mListLayout=mPopupLayout.show(FloatingShow.createScriptWindow.mContext,"加入到插件的位置",sels,"确定",new okSelClick(),"取消",null,new helpButClick());
        }
        /**
         * Stores the finger id on this window, then reopens whichever menu matches the label,
         * preselecting item 4 in the type menu.
         */
        private class touchIDClick implements View.OnClickListener{

            @Override
            public void onClick(View v) {
                ListView lv=mTouchID_ListLayout.findViewById(R.id.list);
                myAdapter id_lvAdapter=(myAdapter)lv.getAdapter();
                m_touch_id=id_lvAdapter.GetSelItem();
                mTouchID_PopupLayout.close();
                if(text1.getText().toString().equals("")){
                    m_PopupLayout=new layout_list_yesno();
                    m_ListLayout=m_PopupLayout.show(mContext,"按键类型",new String[]{"触摸单击","触摸按下","触摸弹起","触摸拖动","手指ID="+m_touch_id,"退出"},"确定",new insertPluginClick(),"取消",null,null);
                    myAdapter lvAdapter=(myAdapter)m_PopupLayout.getListView().getAdapter();
                    lvAdapter.SetSelItem(4);
                    m_PopupLayout.getListView().setSelection(4);

                }else{
                    //添加一个父菜单，菜单为“拖动时长”、“手指ID”、“加入拖动到插件”、“退出”
                    m_PopupLayout=new layout_list_yesno();
                    m_ListLayout=m_PopupLayout.show(mContext,"拖动设置",new String[]{"拖动时长="+FloatingShow.anJianWindow.m_drag_time,"手指ID="+FloatingShow.anJianWindow.m_touch_id,"加入拖动到插件","退出"},"确定",new dragSettingClick(),"取消",null,null);

                }
            }
        }
    }
    //点击确定后
    private class okSelClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            ListView lv_pluginPoint= mListLayout.findViewById(R.id.list);
            myAdapter pluginPointAdapter=(myAdapter) lv_pluginPoint.getAdapter();
            //判断到底是哪个item被选中了，插入点是在调用区域的上方还是下方
            //获取插入点，使用getInsertFilePoint()
            int insertIdx=pluginPointAdapter.GetSelItem();
            // Called with the selected index before any file is touched; its return value is not
            // used here.
            insertPoint.getInsertFilePoint(insertIdx);
            //点击确定后，将上面插入的msg插入到指定位置
            String savePath=Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/插件/"+FloatingShow.createScriptWindow.mPluginName+".cj";
            String loadPath=Ones.sdFilePath+"/工程文件/加入按键.jl";
            //做脚本备份
            undo.addUndo("加入按键",FloatingShow.createScriptWindow.mScriptName,savePath);
            //插入
            insertMsgToFile.msgFileInsertPluginFile(savePath,loadPath);

            // Reloads the plugin so the script window shows the inserted command, then closes the
            // position popup.
            FloatingShow.createScriptWindow.LoadPlugin();
            mPopupLayout.close();
        }
    }
    //帮助按钮
    private class helpButClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Help is shown anchored to the insertion-position popup's view.
            new help_add_plugin().show(mListLayout);
        }
    }
}
