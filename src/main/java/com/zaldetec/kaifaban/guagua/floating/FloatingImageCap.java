package com.zaldetec.kaifaban.guagua.floating;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.ai.ai_market_test_activity;
import com.zaldetec.kaifaban.compatibility.MyBitmapFactory;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.cap_screen_activity;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.config.image;
import com.zaldetec.kaifaban.guagua.develop.imageReplace;
import com.zaldetec.kaifaban.guagua.develop.remote.BitmapHelper;
import com.zaldetec.kaifaban.guagua.draw.Draw;
import com.zaldetec.kaifaban.guagua.editview.disableEditSelect;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.bmpFile;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.file.fileListClick;
import com.zaldetec.kaifaban.guagua.floating.work.WorkMake;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.script.insertFindImg;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.lang.reflect.Field;

/**
 * 截图或编辑截屏图片
 */

public class FloatingImageCap extends LinearLayout {

    /**
     * Current selection in view pixels, not bitmap pixels, with m_x,m_y as the top-left corner.
     * drawRect, setShowRect, the adjust dialog and the end of a move write it. Every consumer
     * passes it through updateRect before using it on an image file.
     */
    public static int m_x, m_y, m_w, m_h; // 已选择的矩形区域
    /**
     * Pixel size of the background bitmap last decoded by the constructor; the adjust dialog uses
     * it to reset mShowRect to the whole image.
     */
    private static int mBmpWidth, mBmpHeight;
    /**
     * The part of the background bitmap that fills the view, in bitmap pixels. The constructor
     * sets it to the whole decoded bitmap, and it stays empty when no bitmap could be decoded. Its
     * width and height are the divisors of every coordinate conversion in this class.
     */
    public static Rect mShowRect = new Rect();
    public static boolean closeTouchTip = false;
    /**
     * View size passed to the constructor; together with mShowRect it fixes the scale between view
     * and bitmap pixels.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * Cleared by the constructor whenever it is positive; nothing else in this class reads it.
     */
    public static int lvseActivity = 0;
    /**
     * One-shot request from outside: when non-null at construction it names the image to load and
     * puts the overlay into OCR crop mode. The constructor clears it after copying it into mOCR.
     */
    public static String mOcrCut = null;
    /**
     * One-shot request for AI-test crop mode. The constructor copies it into isAiTestCut and
     * clears it at once, so the next overlay starts in the default mode unless the flag is set
     * again.
     */
    public static boolean mIsAiTestCut = false;
    private Context mContext = null;
    /**
     * True while the button bar sits at the bottom-right corner; textClick1 toggles it.
     */
    private boolean textInBottom = false;
    /**
     * Becomes true once the first rectangle has been drawn. From then on a drag moves the
     * rectangle instead of drawing a new one, and the rectangle can only be resized through the
     * adjust dialog.
     */
    public boolean text4Show = false;
    /**
     * Screen offset of the overlay; onTouchEvent subtracts its left and top from raw touch
     * coordinates to get view coordinates.
     */
    private Rect m_rect;
    public FrameLayout mView;
    /**
     * Static so that the static rectTip can write into it; it therefore always refers to the
     * caption of the most recently constructed overlay.
     */
    private static TextView text1;
    private TextView text2, text3, text4, text5, text6;
    /**
     * Save dialog opened by saveCap; quit and the follow-up dialogs close it first so it does not
     * outlive the overlay.
     */
    private AlertDialog m_SaveCapImgDialog;
    private Draw mDraw = null;
    /**
     * Micro-develop mode from the constructor argument: saves default to the project's 图片/微型开发
     * folder, and quit skips returning to the capture window.
     */
    private boolean mMicroDevelop = false;
    /**
     * Path of the image being cropped in OCR mode, kept after mOcrCut is cleared so quit knows the
     * mode and the source file.
     */
    private String mOCR = null;
    /**
     * Per-instance copy of mIsAiTestCut, read by quit, onTouchEvent and the constructor's caption
     * choice.
     */
    private boolean isAiTestCut = false;

    // 运行时的属性信息
    public static String mSavePath;
    /**
     * Folder the user last picked in the path browser, relative to Ones.sdFilePath. saveCap reuses
     * it in script mode only when it lies inside the current script's folder.
     */
    private static String lastSavePath = "";
    /**
     * Folder for saves outside script and micro-develop mode, relative to Ones.sdFilePath.
     * saveClick overwrites it with whatever the dialog holds, so it carries over to the next save.
     */
    private static String savePath = "/工程文件/用户配置/截图";
    /**
     * Current and press-down touch points, both already shifted into view coordinates by m_rect.
     */
    private float xInScreen;//触摸点位置
    private float yInScreen;
    private float xDownInScreen;//按下位置
    private float yDownInScreen;


    @SuppressLint("InflateParams")
    public FloatingImageCap(final Context context, int screen_width,
                            int screen_height, boolean doing) {
        // Without a floating small window there is no offset, so raw touch coordinates are used
        // unchanged.
        super(context);
        mContext = context;
        mMicroDevelop = doing;
        if (FloatingShow.smallWindow != null)
            m_rect = FloatingShow.smallWindow.getFullShowScreen();
        else
            m_rect = new Rect(0, 0, 0, 0);
        mShowRect = new Rect();
        mOCR = null;
        // The static flag is consumed here so that a later overlay does not inherit AI-test mode.
        isAiTestCut = mIsAiTestCut;
        mIsAiTestCut = false;
        // Inflating with this as the root attaches the layout directly to the overlay;
        // big_window_layout is then sized to the whole view below.
        LayoutInflater.from(context).inflate(R.layout.guagua_floating_interface,
                this);

        mView = findViewById(R.id.big_window_layout); //关联这个组件的id
        mView.getLayoutParams().width = screen_width; //设置宽
        mView.getLayoutParams().height = screen_height; //设置高
        //记录宽高
        screenWidth = screen_width;
        screenHeight = screen_height;

        // Draw renders the rectangle and its adjust handles on mView; every drawing call in this
        // class goes through this instance.
        mDraw = new Draw(mContext, mView, 1);
        // The background source is chosen in this order: the AI test image, the OCR image from
        // mOcrCut, the image of an open imageQuSeWindow, then the screenshot testCapScreen.bmp.
        // Whichever loads also sets mShowRect to the whole bitmap. If decoding returns null,
        // mShowRect stays empty and the size fields keep their previous values.
        if (isAiTestCut) {//ai测试区域选择
            Bitmap bmp = MyBitmapFactory.decodeFile(Ones.scriptRootPath + "/aiTestImage.png");
            if (bmp != null) {
                BitmapDrawable bg = new BitmapDrawable(getResources(), bmp); //图片转换成背景图
                mView.setBackgroundDrawable(bg);  //给id='big_window_layout'的FrameLayout设置背景图
                mBmpWidth = bmp.getWidth(); //原图宽
                mBmpHeight = bmp.getHeight(); //原图高

                //计算最大矩形
                mShowRect.left = 0;
                mShowRect.top = 0;
                mShowRect.right = mBmpWidth;
                mShowRect.bottom = mBmpHeight;
            }
        } else {//截取窗口图像
            if (mOcrCut != null) {
                Bitmap bmp = MyBitmapFactory.decodeFile(mOcrCut);//加载指定图片
                if (bmp != null) {
                    BitmapDrawable bg = new BitmapDrawable(getResources(), bmp); //图片转换成背景图
                    mView.setBackgroundDrawable(bg);  //设备背景图到id='big_window_layout'的FrameLayout
                    mBmpWidth = bmp.getWidth(); //原图宽
                    mBmpHeight = bmp.getHeight(); //原图高

                    //计算最大矩形
                    mShowRect.left = 0;
                    mShowRect.top = 0;
                    mShowRect.right = mBmpWidth;
                    mShowRect.bottom = mBmpHeight;
                }
            } else {
                if (FloatingShow.imageQuSeWindow != null) {
                    Bitmap bmp = MyBitmapFactory.decodeFile(FloatingShow.imageQuSeWindow.mLoadImagePath);//加载指定的图片
                    if (bmp != null) {
                        BitmapDrawable bg = new BitmapDrawable(getResources(), bmp);
                        mView.setBackgroundDrawable(bg);
                        mBmpWidth = bmp.getWidth(); //原图宽
                        mBmpHeight = bmp.getHeight(); //原图高

                        //计算最大矩形
                        mShowRect.left = 0;
                        mShowRect.top = 0;
                        mShowRect.right = mBmpWidth;
                        mShowRect.bottom = mBmpHeight;
                    }
                } else {
                    // Only the screenshot branch catches failures; it shows a toast and leaves the
                    // overlay without a background.
                    try {
                        //屏幕截图 testCapScreen.bmp
                        Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/testCapScreen.bmp");
                        if (bmp != null) {
                            BitmapDrawable bg = new BitmapDrawable(getResources(), bmp);
                            mView.setBackgroundDrawable(bg);
                            mBmpWidth = bmp.getWidth(); //原图宽
                            mBmpHeight = bmp.getHeight(); //原图高

                            //计算最大矩形
                            mShowRect.left = 0;
                            mShowRect.top = 0;
                            mShowRect.right = mBmpWidth;
                            mShowRect.bottom = mBmpHeight;
                        }
                    } catch (Throwable t) {
                        Util.toastMsg("加载截屏失败!", -3000);
                    }
                }
            }
        }
        // Builds the button bar in design units: text1 is 160 wide at x=0, and text2, text3,
        // text5, text6 and text4 are each 60 wide at 160, 220, 280, 340 and 400, so the bar spans
        // 460 units by 30.
        text1 = new TextView(mContext);//上方说明引导文字
        mView.addView(text1);
        text1.setOnClickListener(new textClick1());
        text1.setBackgroundResource(R.drawable.guagua_but6);
        text1.setGravity(Gravity.CENTER);
        text1.setTextColor(0xffffffff);
        // setMyViewRect casts the view's layout params to MarginLayoutParams, which only works
        // after addView has given the child FrameLayout params. That is why each button is added
        // before it is positioned.
        setMyViewRect(text1, 0, 0, 160, 30);

        text2 = new TextView(mContext);
        mView.addView(text2);
        text2.setBackgroundResource(R.drawable.guagua_but6);
        text2.setText("退出\n截图");
        text2.setGravity(Gravity.CENTER);
        text2.setTextColor(0xffffffff);
        setMyViewRect(text2, 160, 0, 60, 30);

        text3 = new TextView(mContext);
        mView.addView(text3);
        text3.setOnClickListener(new textClick3());
        text3.setBackgroundResource(R.drawable.guagua_but6);
        text3.setText("缩放\n模式");
        text3.setGravity(Gravity.CENTER);
        text3.setTextColor(0xffffffff);
        setMyViewRect(text3, 220, 0, 60, 30);

        text5 = new TextView(mContext);
        mView.addView(text5);
        text5.setOnClickListener(new textClick5());
        text5.setBackgroundResource(R.drawable.guagua_but6);
        text5.setText("寻图后点击");
        text5.setGravity(Gravity.CENTER);
        text5.setTextColor(0xffffffff);
        setMyViewRect(text5, 280, 0, 60, 30);

        text6 = new TextView(mContext);
        mView.addView(text6);
        text6.setOnClickListener(new textClick6());
        text6.setBackgroundResource(R.drawable.guagua_but6);
        text6.setText("字库");
        text6.setGravity(Gravity.CENTER);
        text6.setTextColor(0xffffffff);
        setMyViewRect(text6, 340, 0, 60, 30);


        text4 = new TextView(mContext);//调整矩形
        mView.addView(text4);
        text4.setOnClickListener(new textClick4());
        text4.setBackgroundResource(R.drawable.guagua_but6);
        text4.setText("调整\n矩形");
        text4.setGravity(Gravity.CENTER);
        text4.setTextColor(0xffffffff);
        // Stays hidden until the first rectangle is finished in onTouchEvent; textClick6 also
        // checks this visibility to know whether a rectangle exists.
        text4.setVisibility(GONE);
        setMyViewRect(text4, 400, 0, 60, 30);

        // Caption and text2 handler by mode: script insert types 9 and 10 and selection mode
        // confirm through quit via selRectClick, and plain capture opens the save flow through
        // textClick2. The OCR and AI checks below run afterwards and override both.
        if (FloatingShow.createScriptWindow != null
                && (FloatingShow.createScriptWindow.mInsertType == 9
                || FloatingShow.createScriptWindow.mInsertType == 10)) {
            text1.setText("拖动手指选择区域\n点我移动到右下角");
            text2.setOnClickListener(new selRectClick());
            // Pre-draws the rectangle stored in the image being edited so the user starts from the
            // existing area.
            setShowRect();
        } else if (FloatingCapScreen.mSelRect) {//选择区域
            text1.setText("拖动手指选择区域\n点我移动到右下角");
            text2.setOnClickListener(new selRectClick());
            // With imageQuSeWindow open the result goes to its scope, so no stored image rectangle
            // is pre-drawn.
            if (FloatingShow.imageQuSeWindow == null)
                setShowRect();
        } else {//截屏
            text1.setText("拖动手指截图\n点我移动到右下角");
            text2.setOnClickListener(new textClick2());
        }

        if (lvseActivity > 0) {
            lvseActivity = 0;
        }

        // mOcrCut is only cleared here, after the background branch above has already used it to
        // load the image.
        if (mOcrCut != null) {
            text1.setText("OCR图形裁剪\n点我移动到右下角");
            text2.setOnClickListener(new selRectClick());
            mOCR = mOcrCut;
            mOcrCut = null;
        }
        if (isAiTestCut == true) {
            text1.setText("AI测试裁剪\n点我移动到右下角");
            text2.setOnClickListener(new selRectClick());
        }
    }

    /**
     * 设置显示区域
     */
    private void setShowRect() {
        // Maps the rectangle stored as strings on an image object into view pixels and draws it.
        // Fields that are not all digits stay 0, and nothing is drawn unless width and height are
        // both positive.
        int x = 0;
        int y = 0;
        int w = 0;
        int h = 0;
        // Type 9 reads insertFindImg.mImg; every other case reads FloatingCapScreen.mImg and
        // returns early when it is null.
        if (FloatingShow.createScriptWindow != null
                && FloatingShow.createScriptWindow.mInsertType == 9) {
            if (Util.isAllNum(insertFindImg.mImg.x))
                x = new Integer(insertFindImg.mImg.x).intValue();
            if (Util.isAllNum(insertFindImg.mImg.y))
                y = new Integer(insertFindImg.mImg.y).intValue();
            if (Util.isAllNum(insertFindImg.mImg.width))
                w = new Integer(insertFindImg.mImg.width).intValue();
            if (Util.isAllNum(insertFindImg.mImg.height))
                h = new Integer(insertFindImg.mImg.height).intValue();
        } else {
            if (FloatingCapScreen.mImg == null)
                return;
            if (Util.isAllNum(FloatingCapScreen.mImg.x))
                x = new Integer(FloatingCapScreen.mImg.x).intValue();
            if (Util.isAllNum(FloatingCapScreen.mImg.y))
                y = new Integer(FloatingCapScreen.mImg.y).intValue();
            if (Util.isAllNum(FloatingCapScreen.mImg.width))
                w = new Integer(FloatingCapScreen.mImg.width).intValue();
            if (Util.isAllNum(FloatingCapScreen.mImg.height))
                h = new Integer(FloatingCapScreen.mImg.height).intValue();
        }
        System.out.println("x=" + x + ",y=" + y + ",w=" + w + ",h=" + h);

        // Bitmap to view mapping, rounded to the nearest pixel. With screenWidth 1080 and
        // mShowRect 0..2160, scale_x is 0.5, so x=400 becomes ww=200 and w=101 becomes
        // nn=(int)(50.5+0.5)=51.
        if (w > 0 && h > 0) {
            //计算位置
            float scale_x = (float) screenWidth / mShowRect.width();
            float scale_y = (float) screenHeight / mShowRect.height();
            float n_x = (float) (x - mShowRect.left) * scale_x;
            float n_y = (float) (y - mShowRect.top) * scale_y;
            int ww = (int) (n_x + 0.5f);
            int hh = (int) (n_y + 0.5f);
            int nn = (int) ((float) w * scale_x + 0.5f);
            int mm = (int) ((float) h * scale_y + 0.5f);
            // A rectangle that would fall outside the view is ignored and m_x..m_h keep their
            // previous values.
            if (ww >= 0 && hh >= 0 && ww + nn <= screenWidth
                    && hh + mm <= screenHeight) {
                m_x = ww;
                m_y = hh;
                m_w = nn;
                m_h = mm;
                mDraw.drawRect(m_x, m_y, m_w, m_h);
            }
        }
    }

    /**
     * 更新已选择的矩形框
     *
     * @param x
     * @param y
     * @param w
     *            :因为图片可能会过大，需要缩放到小窗口，窗口大小跟图片大小之间是有一个缩放关系的。这里的参数x,y,w,h都是
     *            缩放后窗口坐标系上的坐标，而不是实际图片的绝对坐标，所以在最后保存截图时，我们需要将
     * @param h
     *            这些参数转换成图片坐标系上的值，否则如果这里的参数是直接的窗口坐标系上的值，那么按照这里的参数进行截图，得出的图和用户选择的有可能会相去甚远。
     */
    private static int[] updateRect(int x, int y, int w, int h) {
        // Inverse of the mapping in setShowRect, but it truncates instead of rounding. With
        // mShowRect 0..2160 and screenWidth 1080, scale_x is 2.0, so view x=200 gives 400 and view
        // w=51 gives 102; the offset of mShowRect is added only to x and y.
        float scale_x = (float) mShowRect.width() / screenWidth;
        float scale_y = (float) mShowRect.height() / screenHeight;
        int dstX = (int) ((float) x * scale_x + mShowRect.left);
        int dstY = (int) ((float) y * scale_y + mShowRect.top);
        int dstW = (int) ((float) w * scale_x);
        int dstH = (int) ((float) h * scale_y);
        return new int[]{dstX, dstY, dstW, dstH};
    }

    /**
     * 提示指定范围
     *
     * @param x
     * @param y
     * @param w
     * @param h
     */
    public static void rectTip(int x, int y, int w, int h) {
        // Converts the given view rectangle to bitmap pixels and shows it in the caption of the
        // current overlay.
        int[] r = updateRect(x, y, w, h);
        text1.setText("x=" + r[0] + ",y=" + r[1] + ",宽=" + r[2] + ",高=" + r[3]
                + "\n点击矩形可拖动");
    }

    /**
     * 退出
     */
    public void quit() {
        // 关闭前把已选择的区域 选择上
        if (m_SaveCapImgDialog != null) {
            // The save dialog is marked closable and cancelled first so it does not stay up after
            // the overlay is removed.
            messageBox.setButClickNoQuit(m_SaveCapImgDialog, true);
            m_SaveCapImgDialog.cancel();
        }
        // Delivers the selection by the first matching mode: AI test, OCR, script insert, then
        // selection or plain capture. The overlay is removed at the end in every case.
        if (isAiTestCut == true) {
            int[] rect = updateRect(m_x, m_y, m_w, m_h);
            if (rect[2] > 0 && rect[3] > 0) {
                String pszDstImage = Ones.scriptRootPath + "/aiTestImage.png";
                // Source and destination are the same path, so the AI test image is replaced by
                // its cropped part before the activity's callback runs. A zero-size selection
                // skips both the crop and the callback.
                BitmapHelper.ImageCut(pszDstImage, pszDstImage, rect[0], rect[1], rect[2], rect[3]);
                if (ai_market_test_activity.mThis != null) {
                    ai_market_test_activity.mThis.cutCall();
                }
            }
        } else if (mOCR != null) {
            int[] rect = updateRect(m_x, m_y, m_w, m_h);
            System.out.println("----------mOCR:" + mOCR + "," + rect[0] + "," + rect[1] + "," + rect[2] + "," + rect[3]);
            // Nothing is cropped or sent unless the OCR window and its handler exist and the
            // selection has positive width and height.
            if (FloatingShow.ocrWindow != null && FloatingShow.ocrWindow.msgHandler != null) {
                if (rect[2] > 0 && rect[3] > 0) {
                    bmpFile.capBmpFile(mOCR, Ones.sdFilePath + "/工程文件/OcrCapRect.bmp", rect[0], rect[1], rect[2], rect[3]);
                    // arg1=1 and the bitmap-pixel rectangle in obj go to the OCR window together
                    // with the freshly written OcrCapRect.bmp.
                    Message msg = FloatingShow.ocrWindow.msgHandler.obtainMessage();
                    msg.arg1 = 1;
                    msg.obj = rect;
                    FloatingShow.ocrWindow.msgHandler.sendMessage(msg);
                }
            }
        } else if (FloatingShow.createScriptWindow != null
                && (FloatingShow.createScriptWindow.mInsertType == 9 || FloatingShow.createScriptWindow.mInsertType == 10)) {
            int[] rect = updateRect(m_x, m_y, m_w, m_h);
            System.out.println("x=" + rect[0] + ",y=" + rect[1] + ",宽=" + rect[2]
                    + ",高=" + rect[3]);
            image mImg = null;
            // The target image object is fetched before the owning window is shown again, and its
            // x, y, width and height strings are filled in before openImageParams reads them.
            if (FloatingShow.createScriptWindow.mInsertType == 9) {
                mImg = insertFindImg.mImg;
                FloatingShow.showCreateScriptWindow();// 返回主界面
                insertFindImg.insertDialg("");
            } else {
                mImg = FloatingCapScreen.mImg;
                FloatingShow.showCapScreenWindow();// 返回控制界面
                FloatingShow.capScreenWindow.selImage();
            }
            if (mImg != null) {
                mImg.x = "" + rect[0];
                mImg.y = "" + rect[1];
                mImg.width = "" + rect[2];
                mImg.height = "" + rect[3];
            }
            if (FloatingShow.createScriptWindow.mInsertType == 9)
                insertFindImg.openImageParams(mImg, true);
            else
                FloatingShow.capScreenWindow.openImageParams(mImg);
            // Reset only after the type decided which window reopens; a later overlay then no
            // longer runs in insert mode.
            FloatingShow.createScriptWindow.mInsertType = 0;// 完成
        } else if (!mMicroDevelop) {
            // The selection flag is cleared here so the next overlay starts in plain capture mode.
            if (FloatingCapScreen.mSelRect) {
                // 已经选择 区域
                FloatingCapScreen.mSelRect = false;
                int[] rect = updateRect(m_x, m_y, m_w, m_h);
                if (FloatingShow.imageQuSeWindow == null) {
                    image mImg = FloatingCapScreen.mImg;
                    FloatingShow.showCapScreenWindow();// 返回控制界面
                    FloatingShow.capScreenWindow.selImage();
                    if (mImg != null) {
                        mImg.x = "" + rect[0];
                        mImg.y = "" + rect[1];
                        mImg.width = "" + rect[2];
                        mImg.height = "" + rect[3];
                    }
                    FloatingShow.capScreenWindow.openImageParams(mImg);
                } else {
                    // For imageQuSeWindow the rectangle becomes a left/top/right/bottom scope, so
                    // right is x+width; e.g. x=10, w=50 gives right=60. Its label shows "x,y" on
                    // one line and "w,h" on the next.
                    FloatingShow.imageQuSeWindow.mScope = new Rect();
                    FloatingShow.imageQuSeWindow.mScope.left = rect[0];
                    FloatingShow.imageQuSeWindow.mScope.top = rect[1];
                    FloatingShow.imageQuSeWindow.mScope.right = rect[0] + rect[2];
                    FloatingShow.imageQuSeWindow.mScope.bottom = rect[1]
                            + rect[3];
                    FloatingShow.imageQuSeWindow.text6.setText(rect[0] + ","
                            + rect[1] + "\n" + rect[2] + "," + rect[3]);// 选择区域
                }
            }
            if (FloatingShow.imageQuSeWindow == null)
                FloatingShow.showCapScreenWindow();// 返回控制界面
        }
        // Every path through quit ends here, including the one for micro-develop mode, which does
        // nothing else.
        FloatingShow.removeImageCapWindow(mContext);// 退出
    }

    /**
     * 通过反射设置对话框的mShowing，控制点击按钮后是否关闭对话框
     */
    private void setButClickNoQuit(DialogInterface dialog, boolean close) {
        // Sets the private mShowing field declared on the dialog's superclass to the given value
        // through reflection. Reflection failures are only printed, and the dialog then keeps its
        // normal behaviour.
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, close);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Positions a child in design units scaled by myUIParam.pcToPhoneZoom, with left and top
     * margins as the origin. With zoom 1.5, (160,0,60,30) becomes a 90×45 view 240 pixels from the
     * left. The values are truncated, not rounded.
     */
    public void setMyViewRect(View view, int x, int y, int w, int h) {//设置View对象的Layout属性(即大小和起点)
        ViewGroup.LayoutParams param = view.getLayoutParams();
        param.height = (int) ((float) h * myUIParam.pcToPhoneZoom);
        param.width = (int) ((float) w * myUIParam.pcToPhoneZoom);
        ((MarginLayoutParams) param).setMargins(
                (int) ((float) x * myUIParam.pcToPhoneZoom),
                (int) ((float) y * myUIParam.pcToPhoneZoom), 0, 0);
        view.setLayoutParams(param);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The overlay's size and button positions are fixed at construction, so any configuration
        // change removes the overlay instead of relaying it out.
        FloatingShow.removeImageCapWindow(mContext);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {//显示控件的触摸事件
        // Every touch is consumed, which is why true is returned even for unhandled actions. A
        // press records the start point, a move draws or drags the rectangle, and a release
        // finishes the gesture only if the finger actually moved.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates minus the overlay's offset give view coordinates in the
                // same space as m_x..m_h.
                xDownInScreen = event.getRawX() - m_rect.left;//按下位置
                yDownInScreen = event.getRawY() - m_rect.top;
                xInScreen = event.getRawX() - m_rect.left;//触摸点位置
                yInScreen = event.getRawY() - m_rect.top;
                // In pick mode the tap itself becomes the click point: it is converted to bitmap
                // pixels and stored in text5's second line, e.g. "寻图后点击\n450,320", which saveCap
                // later parses.
                if (text5.getText().toString().equals("手指点击\n选择位置")) {
                    int[] rect = updateRect((int) xInScreen, (int) yInScreen, 1, 1);
                    text5.setText( "寻图后点击\n"+ rect[0] + "," + rect[1]);
                }
                break;
            case MotionEvent.ACTION_MOVE://移动
                xInScreen = event.getRawX() - m_rect.left;
                yInScreen = event.getRawY() - m_rect.top;
                // Once a rectangle exists, a drag moves it only if it started inside the
                // rectangle; a drag starting outside does nothing.
                if (text4Show) {//移动矩形框
                    if (checkDownPointRect()) {
                        moveRect();
                    }
                } else {//画矩形
                    drawRect();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap without movement changes nothing here, so tapping never finishes or resets
                // a rectangle.
                if (xInScreen != xDownInScreen || yInScreen != yDownInScreen) {
                    if (text4Show) {//移动矩形框
                        if (checkDownPointRect()) {
                            int move_x = (int) (xInScreen - xDownInScreen);
                            int move_y = (int) (yInScreen - yDownInScreen);
                            // Draw applies the final offset and becomes the source of the new
                            // origin; only x and y are read back because a move keeps the size.
                            mDraw.moveEnd(move_x, move_y);
                            m_x = mDraw.m_x;
                            m_y = mDraw.m_y;
                        }
                    } else {//画矩形框
                        // The first finished drag reveals the adjust button, switches later drags
                        // to moving, and relabels text2 for the current mode. That label matters,
                        // since textClick2 compares it with its initial text to choose between the
                        // exit menu and saving.
                        text4.setVisibility(VISIBLE);
                        text4Show = true;
                        if (FloatingShow.createScriptWindow != null
                                && (FloatingShow.createScriptWindow.mInsertType == 9 || FloatingShow.createScriptWindow.mInsertType == 10)) {
                            text2.setText("确定所选区域");
                        } else if (FloatingCapScreen.mSelRect) {
                            text2.setText("确定所选区域");
                        } else if (mOCR != null) {
                            text2.setText("确定识别区域");
                        } else if (isAiTestCut == true) {
                            text2.setText("确定裁剪");
                        } else {
                            text2.setText("保存截图");
                        }
                        mDraw.drawAdjustBut();
                    }
                }
                break;
        }
        // Returning true keeps this view receiving the MOVE and UP events of the gesture.
        return true;
    }

    /**
     * 检查按下的点是否在已画的矩形上
     *
     * @return
     */
    private boolean checkDownPointRect() {
        // 在矩形上
        if (xDownInScreen >= m_x && xDownInScreen <= m_x + m_w) {
            // Tests the press-down point, not the current one, against the view rectangle with
            // inclusive edges, so a drag that leaves the rectangle keeps moving it.
            if (yDownInScreen >= m_y && yDownInScreen <= m_y + m_h) {
                return true;
            }
        }
        return false;
    }

    /**
     * 移动矩形
     */
    private void moveRect() {
        // The offset is measured from the press point each time, so Draw receives the total
        // displacement of the gesture rather than per-event steps.
        int move_x = (int) (xInScreen - xDownInScreen);
        int move_y = (int) (yInScreen - yDownInScreen);
        mDraw.moveRect(move_x, move_y);
    }

    /**
     * 开始画矩形
     */
    private void drawRect() {
        // 画矩形
        m_x = (int) xDownInScreen;
        // Normalises the drag so the origin is always the top-left corner. A press at (300,200)
        // dragged to (100,250) gives m_x=100, m_w=200, m_y=200, m_h=50.
        m_w = Math.abs((int) (xInScreen - xDownInScreen));
        if (xInScreen < xDownInScreen) {
            m_x = (int) xInScreen;
        }
        m_y = (int) yDownInScreen;
        m_h = Math.abs((int) (yInScreen - yDownInScreen));
        if (yInScreen < yDownInScreen) {
            m_y = (int) yInScreen;
        }
        mDraw.drawRect(m_x, m_y, m_w, m_h);
    }

    /**
     * 更改位置
     */
    private final class textClick1 implements OnClickListener {//点击文字后开始移动到下方

        @Override
        public void onClick(View v) {
            // Toggles the bar between the top-left corner and the bottom-right corner, so it can
            // be moved off the area the user wants to select.
            if (textInBottom) {//文字已移动到底部,点击后回复到上方
                setMyViewRect(text1, 0, 0, 160, 30);
                setMyViewRect(text2, 160, 0, 60, 30);
                setMyViewRect(text3, 220, 0, 60, 30);
                setMyViewRect(text5, 280, 0, 60, 30);
                setMyViewRect(text6, 340, 0, 60, 30);
                setMyViewRect(text4, 400, 0, 60, 30);
                textInBottom = false;
            } else {//文字移到底部
                // The bar is raised 72 units instead of 30 in landscape when
                // Util.getAndroidVersion() is below 42.
                int menuHight = 30;
                if (Ones.devWidth > Ones.devHeight && Util.getAndroidVersion() < 42){
                    menuHight = 72;
                }
                //下面都是小窗口的widht和height，到右下角去

                setMyViewRect(text1, (int) ((float) screenWidth
                        / myUIParam.pcToPhoneZoom - 160), (int) ((float) screenHeight
                        / myUIParam.pcToPhoneZoom - menuHight), 160, 30);
                // Bottom positions are computed by converting the view size back to design units
                // and subtracting, so the order is reversed from the top bar. With screenWidth
                // 1080 and zoom 1.5 there are 720 units: text1 starts at 560, text2 at 500, and
                // text4 at 260.
                setMyViewRect(text2, (int) ((float) screenWidth
                        / myUIParam.pcToPhoneZoom - 220), (int) ((float) screenHeight
                        / myUIParam.pcToPhoneZoom - menuHight), 60, 30);
                setMyViewRect(text3, (int) ((float) screenWidth
                        / myUIParam.pcToPhoneZoom - 280), (int) ((float) screenHeight
                        / myUIParam.pcToPhoneZoom - menuHight), 60, 30);
                setMyViewRect(text5, (int) ((float) screenWidth
                        / myUIParam.pcToPhoneZoom - 340), (int) ((float) screenHeight
                        / myUIParam.pcToPhoneZoom - menuHight), 60, 30);
                setMyViewRect(text6, (int) ((float) screenWidth
                        / myUIParam.pcToPhoneZoom - 400), (int) ((float) screenHeight
                        / myUIParam.pcToPhoneZoom - menuHight), 60, 30);
                setMyViewRect(text4, (int) ((float) screenWidth
                        / myUIParam.pcToPhoneZoom - 460), (int) ((float) screenHeight
                        / myUIParam.pcToPhoneZoom - menuHight), 60, 30);
                textInBottom = true;
            }
        }
    }

    /**
     * 保存截屏为区域图
     */
    private final class textClick2 implements OnClickListener {
        /**
         * Click point relative to the saved crop; set by saveCap only when text5 holds a picked
         * point, and then used by save to write the extra click fields.
         */
        boolean click = false;
        int click_x = 0;
        int click_y = 0;
        private EditText edit1, edit2, edit3, edit4;
        /**
         * Set only for whole-screen saves, from the size of the decoded CapScreen.bmp, so save
         * records the whole image instead of converting the drawn selection.
         */
        private int[] fullRect = null;

        /**
         * Prepares CapScreen.bmp and the save dialog. Partial saves crop it here from
         * testCapScreen.bmp, while whole-screen saves rely on capScreenClick having copied the
         * screenshot first.
         */
        void saveCap(boolean fullScreen) { //点击保存按钮后的弹框
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.guagua_file_sel, null, false);

            edit1 = view.findViewById(R.id.editText1);
            edit2 = view.findViewById(R.id.editText2);
            edit3 = view.findViewById(R.id.editText3);
            edit4 = view.findViewById(R.id.editText4);
            ImageView but2 = view.findViewById(R.id.imageView2);
            ImageView but3 = view.findViewById(R.id.imageView4);

            // Default folder: the current script's 图片 folder, or the last browsed folder if it
            // lies inside that script; in micro-develop mode the 微型开发 folder, created if absent;
            // otherwise the shared savePath.
            String current_path = savePath;
            // 如果是在【工程文件/脚本名】下，则显示工程脚本的图片文件路径
            if (FloatingShow.createScriptWindow != null) {
                current_path = "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片";
                if (!lastSavePath.equals("")
                        && lastSavePath.indexOf("/" + FloatingShow.createScriptWindow.mScriptName + "/") != -1) {
                    current_path = lastSavePath;
                }
            } else if (mMicroDevelop) {
                current_path = "/工程文件/" + Ones.gcName + "/图片/微型开发";
                MyFileHoop.createFolder(Ones.sdFilePath + current_path);
            }
            // Picks the first unused name from 截图1 to 截图999; if all of them exist, the loop ends
            // with 截图999.
            String currentFileName = "截图1";
            for (int i = 1; i < 1000; i++) {//找一找当前没有被占用的默认图片名称截图1、截图2、。。。。。
                currentFileName = "截图" + i;
                if (!MyFileHoop.isExists(Ones.sdFilePath + current_path + "/" + currentFileName + ".bmp"))
                    break;
            }
            edit3.setText(currentFileName);
            edit1.setText(current_path);
            edit1.setTextSize(14);
            String clickPoint = "无";//点击坐标 手指点击 选择位置
            // A picked point is stored relative to the crop origin. For a point at 450,320 and a
            // crop starting at 400,300, the click becomes 50,20. Whole-screen saves use origin
            // 0,0, so the point is kept as is.
            if (text5.getText().toString().startsWith("寻图后点击\n")) {
                click = true;
                String[] tmp = text5.getText().toString().split("\n");
                String[] xy = tmp[1].split(",");
                int[] rect = fullScreen ? new int[]{0, 0} : updateRect(m_x, m_y, m_w, m_h);
                click_x = new Integer(xy[0]).intValue() - rect[0];
                click_y = new Integer(xy[1]).intValue() - rect[1];
                clickPoint = click_x + "," + click_y;
            }
            edit4.setText(clickPoint);
            but2.setOnClickListener(new selFile());
            // The crop uses bitmap pixels from updateRect, and CapScreen.bmp is overwritten on
            // each partial save.
            if (fullScreen == false) {
                // 局部图像
                int[] rect = updateRect(m_x, m_y, m_w, m_h);
                edit2.setText("x=" + rect[0] + ",y=" + rect[1] + ",宽="
                        + rect[2] + ",高=" + rect[3]);
                bmpFile.capBmpFile(Ones.sdFilePath //以截屏图片为源文件，切出选区图像到/工程文件/CapScreen.bmp
                        + "/工程文件/testCapScreen.bmp", Ones.sdFilePath
                        + "/工程文件/CapScreen.bmp", rect[0], rect[1], rect[2], rect[3]);
            } else {
                // 全屏
                edit2.setText("x=0,y=0,宽=" + screenWidth + ",高=" + screenHeight);
            }

            // Whatever CapScreen.bmp holds now is shown as the preview.
            Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/CapScreen.bmp");//显示选择的区域图片到预览区域
            // fullRect is left null when decoding fails, in which case save falls back to
            // converting the drawn selection.
            fullRect = (fullScreen && bmp != null) ? new int[]{0, 0, bmp.getWidth(), bmp.getHeight()} : null;
            BitmapDrawable bg = new BitmapDrawable(getResources(), bmp);
            but3.setBackgroundDrawable(bg);

            // Three buttons: save validates and writes, cancel closes the dialog, and exit runs
            // quit.
            m_SaveCapImgDialog = messageBox.layout_YesNoOk(mContext,
                    "保存截图", view, "保存", new saveClick(), "取消",
                    new cancelClick(), "退出", new quitClick());
        }

        public class cancelClick implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is marked closable before cancel so that a previous keep-open state
                // from saveClick does not block it.
                messageBox.setButClickNoQuit(m_SaveCapImgDialog, true);
                m_SaveCapImgDialog.cancel();
            }
        }

        private class saveClick implements DialogInterface.OnClickListener {
            private String m_name; // 图片名称

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The edited folder becomes the shared savePath before any check runs, so it is
                // kept even when the name is rejected.
                savePath = edit1.getText().toString();
                String name = edit3.getText().toString();
                // An invalid name keeps the dialog open and shows the error in its title for
                // correction.
                if (Util.checkSpecialSymbols(name)) {//包含非法的特殊字符
                    messageBox.setButClickNoQuit(m_SaveCapImgDialog, false);
                    m_SaveCapImgDialog.setTitle("图片名包含非法字符!");
                    return;
                }
                if (!MyFileHoop.isExists(Ones.sdFilePath + savePath)) { //不存在这个文件夹就建立一个
                    MyFileHoop.createFolder(Ones.sdFilePath + savePath);
                }
                mSavePath = Ones.sdFilePath + savePath + "/" + name + ".bmp";

                // An existing file keeps the save dialog open and asks for confirmation;
                // fugaiClick then saves under the remembered m_name.
                if (MyFileHoop.isExists(mSavePath)) { //目录下存在图片，提示替换
                    m_name = name;
                    messageBox.setButClickNoQuit(m_SaveCapImgDialog, false);
                    messageBox.YesNo(mContext, "包含相同图片名!", "当前已经包含这个图片名,是否覆盖原图片?",
                            "覆盖原图", new fugaiClick(), "取消", null);
                } else {
                    messageBox.setButClickNoQuit(m_SaveCapImgDialog, true);
                    save(name); //保存
                }
            }

            /**
             * 保存【当前选区】到工程文件下的图片文件夹
             * @param name
             */
            private void save(String name) {
                // The preview crop is copied to the chosen file, and its rectangle is then
                // recorded in the matching 图片配置文件.pz before the image-processing choice is
                // offered.
                MyFileHoop.copyFile(Ones.sdFilePath + "/工程文件/CapScreen.bmp",
                        mSavePath); //把【当前选区】的图片复制到所选的目录下

                int[] rect = fullRect != null ? fullRect : updateRect(m_x, m_y, m_w, m_h);
                int x = rect[0];
                int y = rect[1];
                int w = rect[2];
                int h = rect[3];
                // Three cases: script mode records under the script's 图片 folder and sets
                // insertFindImg's folder and name; micro-develop mode records under the project's
                // 图片 folder; otherwise the config file lives inside savePath itself.
                if (FloatingShow.createScriptWindow != null) {//要创建的脚本窗口不为空
                    String filePath = "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片"; //工程配置文件路径

                    String folderPath = "";
                    String imgFolder = filePath;
                    // The entry path is made relative to the script's image folder. For savePath
                    // "/工程文件/demo/图片/按钮" and script demo, folderPath is "/按钮" and the entry is
                    // "/按钮/name.bmp". A folder outside it keeps the full filePath as its prefix
                    // and leaves insertFindImg.mFolder empty.
                    if (savePath.indexOf(filePath) != -1) { //【选择路径】中包含【工程文件】下【当前脚本名称】下【图片】，截取相对路径
                        folderPath = savePath.substring(filePath.length());
                        imgFolder = folderPath;
                    }
                    insertFindImg.mFolder = folderPath;
                    insertFindImg.mImageName = name;

                    // 把截取的图片参数配置到图片配置文件去
                    if (click) {//带寻图点击的信息
                        configImage.addImgParams(
                                Ones.sdFilePath + filePath + "/图片配置文件.pz", imgFolder + "/" + name + ".bmp",
                                x, y, w, h, click_x, click_y);
                        configImage.createOrdinaryTest(savePath + "/" + name + ".bmp",
                                "" + x, "" + y, "" + w, "" + h, "80", ""
                                        + click_x, "" + click_y, "", "", 0, 1, -1);
                    } else { //正常信息
                        configImage.addImgParams(
                                Ones.sdFilePath + filePath + "/图片配置文件.pz", imgFolder + "/" + name + ".bmp",
                                x, y, w, h);
                        configImage.createOrdinaryTest(savePath + "/" + name + ".bmp",
                                "" + x, "" + y, "" + w, "" + h, "80", "", 1, -1);
                    }
                    if (FloatingShow.capScreenWindow != null) {//更新配置图片列表的提示
                        FloatingShow.capScreenWindow.setTip(name + "\n" + x
                                + "," + y + "," + w + "," + h);
                    }
                } else if (mMicroDevelop) {
                    String f = "/工程文件/" + Ones.gcName + "/图片";
                    String folderPath = f;
                    if (savePath.indexOf(f) != -1) //【选择路径】中包含【工程文件】下【当前工程名称】下【图片】，截取相对路径
                        folderPath = savePath.substring(f.length());
                    if (click) {//带寻图点击的信息
                        configImage.addImgParams(
                                Ones.sdFilePath + f + "/图片配置文件.pz", folderPath + "/" + name + ".bmp",
                                x, y, w, h, click_x, click_y);
                        configImage.createOrdinaryTest(folderPath + "/" + name + ".bmp",
                                "" + x, "" + y, "" + w, "" + h, "80", ""
                                        + click_x, "" + click_y, "", "", 0, 1, -1);
                    } else { //正常信息
                        // Without a picked point, micro-develop saves still record a click point
                        // of 5,5.
                        configImage.addImgParams(
                                Ones.sdFilePath + f + "/图片配置文件.pz", folderPath + "/" + name + ".bmp",
                                x, y, w, h, 5, 5);
                        configImage.createOrdinaryTest(folderPath + "/" + name + ".bmp",
                                "" + x, "" + y, "" + w, "" + h, "80", "5", "5", "", "", 0, 1, -1);
                    }
                } else {
                    if (click){//带寻图点击的信息
                        configImage.addImgParams(Ones.sdFilePath + savePath
                                        + "/图片配置文件.pz", savePath + "/" + name + ".bmp", x, y,
                                w, h, click_x, click_y);
                        configImage.createOrdinaryTest(savePath + "/" + name + ".bmp",
                                "" + x, "" + y, "" + w, "" + h, "80", ""
                                        + click_x, "" + click_y, "", "", 0, 1, -1);
                    } else { //正常提示
                        configImage.addImgParams(Ones.sdFilePath + savePath
                                        + "/图片配置文件.pz", savePath + "/" + name + ".bmp", x, y,
                                w, h);
                        configImage.createOrdinaryTest(savePath + "/" + name + ".bmp",
                                "" + x, "" + y, "" + w, "" + h, "80", "", 1, -1);
                    }
                    // Unlike the script branch, this call is not guarded against a null capture
                    // window.
                    FloatingShow.capScreenWindow.setTip(name + "\n" + x + ","
                            + y + "," + w + "," + h);
                }

                // Offers three follow-ups: lvse, which opens the processing window without
                // mDuoDian; nolvse, which finishes through quit; and duodian, which opens the same
                // window with mDuoDian set.
                messageBox.YesNoOk(
                        mContext,
                        "是否进入图像处理?",
                        "取图中包含动态背景时,滤色处理可以更精准找到图,包含【文字】时使用多点效果更佳",
                        "滤色处理", new lvse(), "保存原图", new nolvse(),
                        "多点找图", new duodian());
            }

            /**
             * Closes the save dialog and the overlay first, then passes the saved file to the
             * processing window through the static fields of cap_screen_activity before creating
             * it.
             */
            private class duodian implements DialogInterface.OnClickListener {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (m_SaveCapImgDialog != null) {
                        messageBox.setButClickNoQuit(m_SaveCapImgDialog, true);
                        m_SaveCapImgDialog.cancel();
                    }
                    FloatingShow.removeImageCapWindow(mContext);// 退出
                    cap_screen_activity.mSavePath = mSavePath;
                    cap_screen_activity.mDuoDian = true;
                    FloatingShow.createImageLvSeWindow(mContext, 1, mMicroDevelop);
                }
            }

            /**
             * Same as duodian except that mDuoDian is false.
             */
            private class lvse implements DialogInterface.OnClickListener {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (m_SaveCapImgDialog != null) {
                        messageBox.setButClickNoQuit(m_SaveCapImgDialog, true);
                        m_SaveCapImgDialog.cancel();
                    }
                    FloatingShow.removeImageCapWindow(mContext);// 退出
                    cap_screen_activity.mSavePath = mSavePath;
                    cap_screen_activity.mDuoDian = false;
                    FloatingShow.createImageLvSeWindow(mContext, 1, mMicroDevelop);
                }
            }

            private class nolvse implements DialogInterface.OnClickListener {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // In micro-develop mode the new image is registered before quit delivers the
                    // selection and removes the overlay.
                    if (mMicroDevelop) {
                        imageReplace.addImage(mContext);
                    }
                    quit();
                }
            }

            private class fugaiClick implements DialogInterface.OnClickListener {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 先删除当前图片配置
                    if (FloatingShow.createScriptWindow != null) {
                        String filePath = "/工程文件/"
                                + FloatingShow.createScriptWindow.mScriptName
                                + "/图片";
                        // In script mode the old config entry for the same image is deleted before
                        // save writes a new one; only when savePath lies in the script's image
                        // folder, since the relative path is built the same way as in save.
                        if (savePath.indexOf(filePath) != -1) {
                            String imgPath = savePath.substring(filePath.length())
                                    + "/" + m_name + ".bmp";
                            configImage.delImageParams(
                                    Ones.sdFilePath + filePath + "/图片配置文件.pz",
                                    imgPath);// 删除图片配置
                        }
                    }
                    // save opens the follow-up dialog itself, and only then is the save dialog
                    // closed.
                    save(m_name);
                    messageBox.setButClickNoQuit(m_SaveCapImgDialog, true);
                    m_SaveCapImgDialog.cancel();
                }
            }
        }

        private class editClick implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }

        private class quitClick implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                quit();
            }
        }

        /**
         * Makes the whole screenshot the crop by copying it over CapScreen.bmp, then opens the
         * same save dialog in whole-screen mode.
         */
        private class capScreenClick implements
                DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 保存整个屏幕
                MyFileHoop.copyFile(Ones.sdFilePath + "/工程文件/testCapScreen.bmp",
                        Ones.sdFilePath + "/工程文件/CapScreen.bmp");
                saveCap(true);
            }
        }

        private final class selFile implements OnClickListener {
            fileList fl;

            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(mContext).inflate(
                        R.layout.guagua_list1_view, null, false);
                ListView lv = view.findViewById(R.id.listView1);
                fl = new fileList(mContext, lv,
                        new String[]{"bmp"});
                // The browser is rooted at the script's image folder in script mode, or at the
                // project's image folder while opening in 微型开发 in micro-develop mode; otherwise it
                // opens savePath without a root folder.
                if (FloatingShow.createScriptWindow != null) {
                    fl.setRootFolder(Ones.sdFilePath + "/工程文件/"
                            + FloatingShow.createScriptWindow.mScriptName + "/图片");
                    fl.getFileList(Ones.sdFilePath + "/工程文件/"
                            + FloatingShow.createScriptWindow.mScriptName + "/图片");
                } else if (mMicroDevelop) {//微开发的时候，默认从图片/微型开发开始
                    fl.setRootFolder(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/图片");
                    fl.getFileList(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/图片/微型开发");

                } else {
                    fl.getFileList(Ones.sdFilePath + savePath);
                }
                AlertDialog dialog = messageBox.layout_YesNo(mContext,
                        "路径选择", view, "确定", new yesClick(), "取消", null);
                fl.setTitleTip(dialog);
            }

            private class yesClick implements DialogInterface.OnClickListener {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The chosen folder is stored relative to Ones.sdFilePath, both in
                    // lastSavePath and in the path field.
                    lastSavePath = fl.getFolderPath().substring(
                            Ones.sdFilePath.length());//（不包含sd卡的路径）
                    edit1.setText(lastSavePath);
                    String name = fl.getFileName();
                    // The name field is replaced only when a .bmp or .BMP file was picked, so
                    // choosing a folder alone keeps the suggested name.
                    if (name != null && (name.indexOf(".bmp") != -1 || name.indexOf(".BMP") != -1))
                        edit3.setText(fl.getFileTitle());
                }
            }
        }

        @Override
        public void onClick(View v) {
            // 保存截图
            if (text2.getText().toString().equals("退出\n截图")) {
                // The initial label means no rectangle has been drawn yet, so the user chooses
                // between quitting, saving the whole screen and continuing. Any other label opens
                // the save dialog for the selection.
                messageBox.YesNoOk(mContext, "退出截屏?", "请选择你要做的操作...", "退出截屏",
                        new quitClick(), "保存整个屏幕", new capScreenClick(), "继续截取",
                        new editClick());
            } else {
                saveCap(false);
            }
        }

    }

    /**
     * 在当前图片中选择区域
     */
    private final class selRectClick implements OnClickListener {
        /**
         * In selection-style modes the confirm button delivers the rectangle through quit, which
         * also closes the overlay.
         */
        @Override
        public void onClick(View v) {
            // 选择区域后，自动退出
            quit();
        }
    }

    /**
     * 调整矩形
     */
    private final class textClick4 implements View.OnClickListener {
        /**
         * State of the adjust dialog; text5 here is the dialog's own label and hides the overlay's
         * text5.
         */
        AlertDialog mDialog;
        EditText edit1 = null, edit2 = null, edit3 = null, edit4 = null;
        EditText name = null;
        fileList fl;
        image mImg;
        TextView text5 = null;

        @Override
        public void onClick(View v) {
            // 选择区域
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.guagua_edit4_view, null);
            name = view.findViewById(R.id.editText5);
            name.setEnabled(false); // 不可输入
            TextView tview = view.findViewById(R.id.textView1);
            tview.setText("  矩形起点X        ");
            tview = view.findViewById(R.id.textView2);
            tview.setText("  矩形起点Y        ");
            tview = view.findViewById(R.id.textView3);
            tview.setText("  矩形宽度                              ");
            tview = view.findViewById(R.id.textView4);
            tview.setText("  矩形高度                              ");

            edit1 = view.findViewById(R.id.editText1);
            edit2 = view.findViewById(R.id.editText2);
            edit3 = view.findViewById(R.id.editText3);
            edit4 = view.findViewById(R.id.editText4);
            // On an emulator, text selection in the number fields is turned off.
            if (Ones.emulator) {//禁止长按复制
                disableEditSelect.DisableSelect(edit1);
                disableEditSelect.DisableSelect(edit2);
                disableEditSelect.DisableSelect(edit3);
                disableEditSelect.DisableSelect(edit4);
            }
            text5 = view.findViewById(R.id.textView5);
            text5.setText("点我-从截图中\n选取范围");
            text5.setBackgroundResource(R.drawable.guagua_but6);
            text5.setTextColor(0xffffffff);
            text5.setOnClickListener(new selImgParam());

            name.setText("调整截取范围");
            name.setGravity(Gravity.CENTER);

            // The dialog edits bitmap pixels, so the current view selection is converted before it
            // is shown.
            int[] rect = updateRect(m_x, m_y, m_w, m_h);
            edit1.setText("" + rect[0]);
            edit2.setText("" + rect[1]);
            edit3.setText("" + rect[2]);
            edit4.setText("" + rect[3]);
            messageBox.layout_YesNo(mContext, view, "确定", new okClick(),
                    "取消", null);
        }

        private class selImgParam implements OnClickListener {

            @Override
            public void onClick(View v) {
                View view = LayoutInflater.from(mContext).inflate(
                        R.layout.guagua_list1_view, null, false);
                ListView lv = view.findViewById(R.id.listView1);
                // Lets the user fill the fields from an existing image's saved rectangle; the root
                // folder and config file follow the same three modes as saving.
                fl = new fileList(lv, new String[]{"bmp"});
                String f = "";
                if (FloatingShow.createScriptWindow == null && !mMicroDevelop) {
                    f = Ones.sdFilePath + savePath;
                    fl.setRootFolder(Ones.sdFilePath);
                } else if (mMicroDevelop) {
                    f = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/图片";
                    fl.setRootFolder(f);
                } else {
                    f = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片";
                    fl.setRootFolder(f);
                }

                fl.getFileList(f);
                mDialog = messageBox.layout_Ok(mContext, "选择图片", view, "取消", null);
                fl.setTitleTip(mDialog);
                fl.setFileListClick(new fileListClick() {

                    @Override
                    public void selFileClick(String filePath, String fileName) {
                        // The lookup key is the picked file's path with the root folder prefix
                        // removed, matching how save writes relative entries.
                        String path = fl.getFilePath().substring(
                                fl.getRootFolder().length());
                        if (FloatingShow.createScriptWindow == null && !mMicroDevelop) {
                            mImg = configImage.readImgParams(Ones.sdFilePath
                                    + savePath + "/图片配置文件.pz", path);
                        } else if (mMicroDevelop) {
                            mImg = configImage.readImgParams(Ones.sdFilePath
                                    + "/工程文件/" + Ones.gcName + "/图片/图片配置文件.pz", path);
                        } else {
                            mImg = configImage.readImgParams(Ones.sdFilePath
                                    + "/工程文件/"
                                    + FloatingShow.createScriptWindow.mScriptName
                                    + "/图片/图片配置文件.pz", path);
                        }
                        System.out.println("图像参数:" + mImg.x + "," + mImg.y + ","
                                + mImg.width + "," + mImg.height);

                        edit1.setText("" + mImg.x);
                        edit2.setText("" + mImg.y);
                        edit3.setText("" + mImg.width);
                        edit4.setText("" + mImg.height);

                        name.setText(path);
                        mDialog.cancel();
                    }
                });
            }
        }

        private class okClick implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each field must be all digits; a failure keeps the dialog open and shows the
                // error in the name field.
                String str_x = edit1.getText().toString();
                String str_y = edit2.getText().toString();
                String str_w = edit3.getText().toString();
                String str_h = edit4.getText().toString();
                if (!Util.isAllNum(str_x)) {
                    setButClickNoQuit(dialog, false);
                    name.setText("X坐标错误,包含非数值字符!");
                    return;
                }
                if (!Util.isAllNum(str_y)) {
                    setButClickNoQuit(dialog, false);
                    name.setText("Y坐标错误,包含非数值字符!");
                    return;
                }
                if (!Util.isAllNum(str_w)) {
                    setButClickNoQuit(dialog, false);
                    name.setText("宽度错误,包含非数值字符!");
                    return;
                }
                if (!Util.isAllNum(str_h)) {
                    setButClickNoQuit(dialog, false);
                    name.setText("高度错误,包含非数值字符!");
                    return;
                }
                int xx = new Integer(str_x).intValue();
                int yy = new Integer(str_y).intValue();
                int ww = new Integer(str_w).intValue();
                int hh = new Integer(str_h).intValue();
                // 调整显示图像
                float scale_x = (float) screenWidth / mShowRect.width();
                float scale_y = (float) screenHeight / mShowRect.height();
                float n_x = (float) (xx - mShowRect.left) * scale_x;
                float n_y = (float) (yy - mShowRect.top) * scale_y;
                // Bitmap to view mapping, truncated rather than rounded. With mShowRect 0..2160
                // and screenWidth 1080, x=400 gives m_x=200 and w=101 gives m_w=50.
                m_x = (int) n_x;
                m_y = (int) n_y;
                m_w = (int) ((float) ww * scale_x);
                m_h = (int) ((float) hh * scale_y);
                // 检查位置是否正确
                if (m_x < 0 || m_y < 0 || m_x + m_w > screenWidth
                        || m_y + m_h > screenHeight) {
                    // 显示选取的图像
                    Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/testCapScreen.bmp");
                    BitmapDrawable bg = new BitmapDrawable(getResources(), bmp);
                    mView.setBackgroundDrawable(bg);
                    //计算最大矩形
                    mShowRect.left = 0;
                    mShowRect.top = 0;
                    mShowRect.right = mBmpWidth;
                    mShowRect.bottom = mBmpHeight;
                    // When the mapped rectangle does not fit the view, the screenshot is shown
                    // again as the whole background and the rectangle is remapped without an
                    // offset, since mShowRect now starts at 0,0.
                    m_x = (int) ((float) xx * screenWidth / mShowRect.width());
                    m_y = (int) ((float) yy * screenHeight / mShowRect.height());
                    m_w = (int) ((float) ww * screenWidth / mShowRect.width());
                    m_h = (int) ((float) hh * screenHeight / mShowRect.height());
                }
                // 选中区域
                mDraw.drawRect(m_x, m_y, m_w, m_h);
                // Redraws the handles for the new rectangle, as onTouchEvent does after the first
                // drag.
                mDraw.drawAdjustBut();
                // The dialog is marked closable and then cancelled once the new rectangle is
                // accepted.
                setButClickNoQuit(dialog, true);
                dialog.cancel();
            }

        }
    }

    /**
     * 缩放图片
     */
    private final class textClick3 implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Opens a separate zoom window; this overlay stays in place.
            FloatingShow.createZoomImageWindow(mContext);
        }
    }

    /**
     * 寻图后点击点
     */
    private final class textClick5 implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // text5's text is its state: "寻图后点击" means off, "手指点击\n选择位置" waits for a tap, and
            // "寻图后点击\nX,Y" holds a picked point. Clicking while off or holding a point enters pick
            // mode, and clicking in pick mode turns it off.
            String text = text5.getText().toString();
            if (text.startsWith("寻图后点击")) {
                text5.setText("手指点击\n选择位置");
            } else if (text.equals("手指点击\n选择位置")) {
                text5.setText("寻图后点击");
            }
        }
    }

    /**
     * 字库
     */
    private final class textClick6 implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // workBin.bmp is set as the target before the check, so it is passed on even when no
            // crop is written.
            cap_screen_activity.mSavePath = Ones.sdFilePath + "/工程文件/workBin.bmp";
            int[] rect = updateRect(m_x, m_y, m_w, m_h);
            Rect workRect = null;
            // A crop of the screenshot is written only when a rectangle has been drawn (text4
            // visible) and has positive size; otherwise the work window receives a null rectangle.
            if (rect[2] > 0 && rect[3] > 0 && text4.getVisibility() == VISIBLE) {
                workRect = new Rect(rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3]);
                int x = rect[0]; //切出选区图像
                int y = rect[1];
                int w = rect[2];
                int h = rect[3];
                bmpFile.capBmpFile(Ones.sdFilePath
                        + "/工程文件/testCapScreen.bmp", cap_screen_activity.mSavePath, x, y, w, h);
            }
            // The work window gets this overlay and the crop rectangle in bitmap pixels.
            WorkMake.ShowWorkMain(view.getContext(), null, FloatingImageCap.this, workRect);
        }
    }
}
