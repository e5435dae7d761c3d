/*
 * Runs a floating colour-filter editor over the image at cap_screen_activity.mSavePath, in two
 * modes: whole-image filtering, where each tap adds an RGB filter row, and multi-point matching,
 * where each tap adds a "(x,y)=difference" point. Touch, seek bar, list and spinner handlers all
 * lead to imageLvSe or addZhaoSeDian. These merge the edit into the shared '#'-joined params
 * string, have guagua render a preview to a fixed file, and load that file into the right-hand
 * image. Confirming saves the result to the image's config and, depending on mStart, reopens the
 * capture or script window and removes this one.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.compatibility.MyBitmapFactory;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.ZoomImageView;
import com.zaldetec.kaifaban.guagua.activity.cap_screen_activity;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.config.image;
import com.zaldetec.kaifaban.guagua.develop.imageReplace;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.file.fileListClick;
import com.zaldetec.kaifaban.guagua.floating.lvse.modifyPluginImageParam;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.help.helpId;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.insertFindImg;

import java.util.ArrayList;
import java.util.List;

//--------滤色插件浮动窗口----------

public class FloatingImageLvSe extends LinearLayout {

    /**
     * mView is the inflated root. Every handler looks its views up in it with findViewById instead
     * of caching them, so any layout id change affects all handlers.
     */
    public Context mContext = null;
    public RelativeLayout mView = null;
    private ImageView mImage3 = null;
    private String mImagePath = null;
    /**
     * These are static, so every newly built window overwrites them; they hold the size of the
     * most recent window, not of a particular instance.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * The file picker replaces this on each open, and the picker's selection callback reads its
     * root folder to build the relative image name.
     */
    private fileList fl = null;
    /**
     * Holds the colour difference from the seek bar. The starting 50 matches the bar's initial
     * progress and the value the bar is reset to on every mode switch.
     */
    private int mSeCha = 50; //色差值
    /**
     * Display size divided by bitmap size. With a 540-pixel-wide view over a 1080-pixel image,
     * xRatio is 0.5, so a touch 100 pixels from the left edge maps to pixel 200. After a zoom crop
     * it is recomputed against mShowRect.
     */
    private double yRatio; //显示区域与图片的缩放比例
    private double xRatio;
    private int mBmpWidth = 0;
    private int mBmpHeight = 0;
    /**
     * Raw screen coordinates. The down position is kept separately so ACTION_UP can tell a tap
     * (under 3 pixels of travel on both axes) from a drag.
     */
    private float xInScreen; //触摸点的屏幕坐标
    private float yInScreen;
    private float xDownInScreen; //按下时的屏幕坐标
    private float yDownInScreen;
    /**
     * The value stays -1 until the first touch. The seek bar handler re-filters only once both
     * coordinates are non-negative, so dragging the bar before any tap does nothing.
     */
    private int mX = -1; //像素点的坐标
    private int mY = -1;
    /**
     * Here -1 is a sentinel: the custom-filter dialog seeds these from its own values only while
     * all three are still -1. They are later filled from the filter result, from createPreview or
     * from loaded parameters.
     */
    private int mR = -1; //像素点的颜色值r,g,b
    private int mG = -1;
    private int mB = -1;
    /**
     * These come from the fourth and fifth fields returned by createPreview. The pixel-count
     * dialog shows them and uses mBaiFenBi to place its initial bounds.
     */
    private int mNum = -1; //像素点的个数
    private int mBaiFenBi = -1; //占总像素点的比例
    /**
     * A count range is added to a point only when the maximum is larger than the minimum, so 0/0
     * means no range. Both are cleared whenever a list row is clicked and are re-read from that
     * row if it has a range.
     */
    private int mMinNum = 0; //像素点最小个数
    private int mMaxNum = 0; //像素点最大个数
    /**
     * Set by typeCombo to the spinner position plus one and passed to lvseImage or OcrBin. The
     * default 2 matches the initial spinner selection at index 1.
     */
    private int mType = 2; //滤色类型,（绝对滤色,相对去色）
    /**
     * Filter entries, each ending in '#', for example "(120,45)=50#(300,80)=40#". getParams
     * rebuilds it from the list rows and, when asked, leaves out the selected row so that row can
     * be replaced by the next edit.
     */
    private String params = "";
    /**
     * Chooses where control returns on quit or confirm. 1 and 2 reopen the capture window, 3
     * reopens script creation with image parameters, and 4 (only in quitLvSe) just closes.
     */
    private int mStart = 1;
    /**
     * One-shot handoff: startLvSe moves it into mOCR and clears it. A later window opens in normal
     * mode unless the caller sets it again.
     */
    public static String mOcrCut = null; //OCR截图路径,非空时以OCR方式滤色
    /**
     * Static and left as the caller set it when an OCR path is present; otherwise startLvSe clears
     * it. With OCR it switches filtering to OcrBin and relabels the confirm button.
     */
    public static boolean mOcrTraining = false;
    private String mOCR = null;
    /**
     * Stays null until zoomQuit stores the visible region. From then on touches map into that
     * region and the multi-point overlay is cropped to it.
     */
    private Rect mShowRect = null;
    private boolean mMicroDevelop = false;
    /**
     * mDuoDianZhaoSe sends touches and seek bar changes to addZhaoSeDian instead of imageLvSe.
     * mShowDuoDian is true while the left image shows the point overlay instead of the plain
     * image.
     */
    private boolean mDuoDianZhaoSe = false;
    private boolean mShowDuoDian = false;
    /**
     * Sets the root view to the given size and records it in the static fields, then calls
     * startLvSe. If the image fails to load there, only the quit button has been wired.
     */
    public FloatingImageLvSe(Context context, int width, int height, int start, boolean microDevelop) {
        super(context);
        mContext = context;
        mStart = start;
        mMicroDevelop = microDevelop;
        mOCR = null;
        LayoutInflater.from(context).inflate(R.layout.guagua_lvse, this);
        mView = (RelativeLayout) findViewById(R.id.lvse);
        mView.getLayoutParams().width = width;
        mView.getLayoutParams().height = height;
        screenWidth = width;
        screenHeight = height;
        startLvSe();
    }

    /**
     * Wires every control and loads the source bitmap. The quit button is attached before the load
     * check, so a failed load still leaves a way to close the window.
     */
    void startLvSe() {
        Button but1 = (Button) mView.findViewById(R.id.button2);
        but1.setOnClickListener(new quitLvSe());
        ImageView img1 = (ImageView) mView.findViewById(R.id.imageView1);
        ImageView img2 = (ImageView) mView.findViewById(R.id.imageView2);
        mImage3 = (ImageView) mView.findViewById(R.id.imageView3);


        mImage3.setVisibility(View.GONE);

        Bitmap bmp;
        // In OCR mode the shared mSavePath is pointed at the OCR image, so all later guagua calls
        // that read mSavePath work on that image.
        if (mOcrCut != null) {
            mOCR = mOcrCut;
            mOcrCut = null;
            bmp = MyBitmapFactory.decodeFile(mOCR);
            mImagePath = cap_screen_activity.mSavePath = mOCR;
        } else {
            bmp = MyBitmapFactory.decodeFile(cap_screen_activity.mSavePath);
            mImagePath = cap_screen_activity.mSavePath;
        }

        if (bmp == null) {
            Util.toastMsg("图片加载失败!", -3000);
            return;
        }

        mBmpWidth = bmp.getWidth();
        mBmpHeight = bmp.getHeight();

        // Ratios are taken from the layout size of the left image, not its measured size. Touch
        // mapping in getTouchPoint therefore assumes the layout parameters give the drawn size.
        xRatio = (double) img1.getLayoutParams().width / (double) bmp.getWidth();
        yRatio = (double) img1.getLayoutParams().height / (double) bmp.getHeight();

        System.out.println("x比例:" + img1.getLayoutParams().width + "," + bmp.getWidth() + "," + xRatio);
        System.out.println("y比例:" + img1.getLayoutParams().height + "," + bmp.getHeight() + "," + yRatio);

        img1.setImageBitmap(bmp);
        img2.setImageBitmap(bmp);

        //隐藏放大镜
        ZoomImageView zImage = (ZoomImageView) mView.findViewById(R.id.image);
        // The zoom view gets the same bitmap but stays hidden until zoomLvSe shows it over the
        // left image.
        zImage.setImage(bmp);
        zImage.setVisibility(View.GONE);

        Button but2 = (Button) mView.findViewById(R.id.button1);
        Button but3 = (Button) mView.findViewById(R.id.button3);
        Button but4 = (Button) mView.findViewById(R.id.button4);
        Button but5 = (Button) mView.findViewById(R.id.button5);

        but2.setOnClickListener(new okLvSe());
        but3.setOnClickListener(new delLvSe());
        but4.setOnClickListener(new helpLvSe());
        but5.setOnClickListener(new zoomLvSe());

        // Only the left image takes touches; the right image shows the rendered preview.
        img1.setOnTouchListener(new onTouchEvent());

        //拖动条
        SeekBar bar = (SeekBar) mView.findViewById(R.id.seekBar1);
        // The progress is set before the listener is attached, so the initial value does not start
        // a filter pass.
        bar.setProgress(mSeCha);
        bar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());

        TextView tv1 = (TextView) mView.findViewById(R.id.textView5);
        tv1.setText("小提示:[滤色色差值]越大,越容易找到图,同时越容易找错图.");

        ListView listView = (ListView) mView.findViewById(R.id.listView1);

        listView.setOnItemClickListener(new paramList());

        //滤色类型
        Spinner combobox = (Spinner) mView.findViewById(R.id.spinner1);
        String[] listStr = new String[]{
                "相对滤色",
                "绝对滤色",
                "自定义滤色"
        };
        myAdapter adp = new myAdapter(combobox.getContext(), listStr);

        // Index 1 is preselected so the adapter highlight agrees with the default mType of 2.
        adp.SetSelItem(1);
        combobox.setAdapter(adp);
        combobox.setSelection(1);

        combobox.setOnItemSelectedListener(new typeCombo());

        //第二个下拉菜单:整体滤色/多点找图
        Spinner combobox2 = (Spinner) mView.findViewById(R.id.spinner2);
        String[] listStr2 = new String[]{
                "整体滤色",
                "多点找图"
        };

        // The OCR list has a single entry, and typeCombo2 returns at once while mOCR is set, so an
        // OCR window always stays in whole-image mode.
        if (mOCR != null) {
            listStr2 = new String[]{
                    "OCR滤色"
            };
            if (mOcrTraining) {
                but2.setText("加入到字库");
            }
        } else {
            mOcrTraining = false;
        }

        myAdapter adp2 = new myAdapter(combobox2.getContext(), listStr2);
        adp2.SetSelItem(0);
        combobox2.setAdapter(adp2);
        combobox2.setSelection(0);

        combobox2.setOnItemSelectedListener(new typeCombo2());


        //选择其它图片滤色参数
        Button but6 = (Button) mView.findViewById(R.id.button6);
        but6.setOnClickListener(new selFileClick());
        but6.setText("选择其它图片滤色参数");
        but6.setTextSize(12);


        if (mOCR == null) {
            // If the stored config already has multi-point data, or the static mDuoDian flag is
            // set, the second entry is selected and typeCombo2 switches modes. The flag is cleared
            // so it affects only this opening.
            image img = configImage.readImgParams(configImage.getConfigPath(cap_screen_activity.mSavePath)
                    , configImage.getImgPath(cap_screen_activity.mSavePath));
            if (!img.duodianzhaose.equals("") || cap_screen_activity.mDuoDian) {
                //在多点找色模式
                adp2.SetSelItem(1);
                combobox2.setSelection(1);
                cap_screen_activity.mDuoDian = false;
            }
        }

        if(mOCR != null && mOcrTraining)
        {
            // During OCR training, the filter saved for the current word library name is loaded.
            // The zero colour is passed because no pixel has been picked yet.
            if(FloatingShow.ocrWindow != null && !FloatingShow.ocrWindow.mWordName.equals(""))
            {
                //加载当前识字库对应的滤色
                params = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + FloatingShow.ocrWindow.mWordName + ".lvse");
                if(!params.equals("")) {
                    setLvSeParams(params, 0, 0, 0);
                }
            }
        }
    }

    //设置滤色参数,并显示滤色预览
    public void setLvSeParams(String params, int r, int g, int b) {
        // Splits on '#'. Java's split drops trailing empty strings, so "A#B#" gives rows A and B
        // plus the add-new row, which becomes the selection. An empty string changes nothing, not
        // even the colour fields.
        this.params = params;
        System.out.println("------------params:" + this.params);
        if (!this.params.equals("")) {
            String[] paramsArray = this.params.split("#");
            List<String> strList = new ArrayList<>();

            for (int ii = 0; ii < paramsArray.length; ii++) {
                strList.add(paramsArray[ii]);
            }

            strList.add("增加新的滤色参数");

            ListView listView = (ListView) mView.findViewById(R.id.listView1);
            myAdapter myAdp = new myAdapter(listView.getContext(), strList);
            myAdp.SetSelItem(strList.size() - 1);

            listView.setAdapter(myAdp);
            listView.setSelection(strList.size() - 1);

            mR = r;
            mG = g;
            mB = b;

            // The arguments sit in the same places as imageLvSe's (x, y, type, difference) call.
            // Here r and g fill the coordinate places, 3 chooses the custom filter type, and b
            // fills the difference place.
            guagua gg = new guagua();
            if (mOCR != null && mOcrTraining) {
                gg.OcrBin(cap_screen_activity.mSavePath, Ones.sdFilePath + "/工程文件/滤色预览.bmp", this.params, mR, mG, 3, mB);
            } else {
                gg.lvseImage(cap_screen_activity.mSavePath, Ones.sdFilePath + "/工程文件/滤色预览.bmp", this.params, mR, mG, 3, mB);
            }

            Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/滤色预览.bmp");
            ImageView imgView2 = (ImageView) mView.findViewById(R.id.imageView2);
            imgView2.setImageBitmap(bmp);
        }
    }

    //获取图片所在目录下的bmp文件列表
    List<String> getFileName() {
        // Lists .bmp files in the folder of the current image, with a prompt entry added at index
        // 0.
        List<String> files = MyFileHoop.getFiles(MyFileHoop.filePathToFolderPath(cap_screen_activity.mSavePath), ".bmp");
        files.add(0, "选择其它图片滤色参数");
        return files;
    }

    //拖动条事件
    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {

        /**
         * Fires for user and programmatic changes alike. Every setProgress elsewhere in the class
         * can therefore re-filter or add a point when a point has already been picked.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            TextView tv1 = (TextView) mView.findViewById(R.id.textView4);

            mSeCha = seekBar.getProgress();
            tv1.setText(mSeCha + "");

            if (mX >= 0 && mY >= 0) {
                if (mDuoDianZhaoSe) {
                    addZhaoSeDian();
                } else {
                    imageLvSe();
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    //图片触摸事件
    class onTouchEvent implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The raw action is compared without masking, so only the single-pointer down, move,
            // up and cancel actions reach these cases.
            int action = event.getAction();
            switch (action) {

                // Down sets both the down and current coordinates, so a tap with no move event has
                // zero travel when ACTION_UP checks it.
                case MotionEvent.ACTION_DOWN:
                    //获取屏幕坐标
                    xDownInScreen = event.getRawX();
                    yDownInScreen = event.getRawY();
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY();

                    // getTouchPoint also rebuilds params without the selected row, so the render
                    // below replaces that row instead of adding to it.
                    getTouchPoint();

                    // In multi-point mode the magnifier follows the finger and the point is added
                    // or updated. In whole-image mode the touched pixel's colour becomes the
                    // filter.
                    if (mDuoDianZhaoSe) {
                        //显示放大镜
                        showZoomView();
                        addZhaoSeDian();
                    } else {
                        imageLvSe();
                    }
                    break;
                // Cancel only hides the magnifier; a point already written by down or move stays
                // in the list.
                case MotionEvent.ACTION_CANCEL:
                    System.out.println("---------------ImageLvSe:ACTION_CANCEL");
                    if (mDuoDianZhaoSe) {
                        //隐藏放大镜
                        mImage3.setVisibility(View.GONE);
                    }
                    break;

                // Each move re-renders the preview. The first render leaves the new row selected,
                // so later moves overwrite that row in place instead of adding rows.
                case MotionEvent.ACTION_MOVE:

                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY();
                    getTouchPoint();

                    if (mDuoDianZhaoSe) {
                        //显示放大镜
                        showZoomView();
                        addZhaoSeDian();
                    } else {
                        imageLvSe();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Example: down at (100,200) and up at (102,199) is a tap because both
                    // differences are under 3; up at (105,200) counts as a drag.
                    if (Math.abs(xDownInScreen - xInScreen) < 3f &&
                            Math.abs(yDownInScreen - yInScreen) < 3f) {

                        //触摸不移动
                        getTouchPoint();

                        if (mDuoDianZhaoSe) {
                            //隐藏放大镜
                            mImage3.setVisibility(View.GONE);
                            addZhaoSeDian();
                            // params still holds the other rows (addZhaoSeDian builds its string
                            // in a local), so a match means the tapped pixel is already a
                            // different saved point.
                            if (params.indexOf("(" + mX + "," + mY + ")") != -1) {
                                messageBox.YesNo(mContext, "有重合点出现", "当前选取点与原有点重合,是否选取原有点?", "选取原点", new yesClick(), "我要重新选择", null);
                            }
                        } else {
                            imageLvSe();
                        }
                    } else {
                        //触摸过移动
                        if (mDuoDianZhaoSe) {
                            //隐藏放大镜
                            mImage3.setVisibility(View.GONE);
                            // After a drag no re-render happens because the last move already
                            // rendered. Only the duplicate check and the magnifier hiding remain.
                            if (params.indexOf("(" + mX + "," + mY + ")") != -1) {
                                messageBox.YesNo(mContext, "有重合点出现", "当前选取点与原有点重合,是否选取原有点?", "选取原点", new yesClick(), "我要重新选择", null);
                            }
                        }
                    }
                    break;
            }


            // Returning true consumes ACTION_DOWN, which is what keeps move and up events arriving
            // for this gesture.
            return true;
        }

        //点击重合点
        private class yesClick implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface di, int i) {
                //取原来的那个点代替

                ListView lvs = (ListView) mView.findViewById(R.id.listView1);

                myAdapter myAdp = (myAdapter) lvs.getAdapter();
                if (myAdp != null && myAdp.getCount() > 1) {

                    List<String> strList = myAdp.getDataList();
                    List<String> newList = new ArrayList<String>();

                    int x = -1;

                    for (int ii = 0; ii < strList.size(); ii++) {
                        if (strList.get(ii).indexOf("(" + mX + "," + mY + ")") != -1 && x == -1) {
                            newList.add(strList.get(ii));
                            x = ii;
                        } else {
                            if (ii != myAdp.GetSelItem()) {
                                newList.add(strList.get(ii));
                            }
                        }
                    }

                    //清理完毕
                    myAdapter myAdp2 = new myAdapter(lvs.getContext(), newList);
                    myAdp2.SetSelItem(x);

                    lvs.setAdapter(myAdp2);
                    lvs.setSelection(x);

                }
            }
        }
    }

    //第二个下拉菜单事件:整体滤色/多点找图
    public class typeCombo2 implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // OCR windows never leave whole-image mode, so selections are ignored there.
            if (mOCR != null) return;

            myAdapter adp = (myAdapter) parent.getAdapter();

            //--------设置选择位置-------------
            parent.setSelection(position);
            // Calling both the spinner and the adapter keeps the custom highlight in step with the
            // real selection; the chosen view is recoloured directly.
            adp.SetSelItem(position);
            view.setBackgroundColor(adp.GetItemSelColor());

            if (position == 0) {
                //整体滤色

                //还原原图
                if (mShowDuoDian) {
                    // Brings back the plain image only if the multi-point overlay was shown.
                    Bitmap bmp = MyBitmapFactory.decodeFile(cap_screen_activity.mSavePath);
                    if (bmp != null) {
                        ImageView imgView1 = (ImageView) mView.findViewById(R.id.imageView1);
                        imgView1.setImageBitmap(bmp);
                    }
                }

                mView.findViewById(R.id.spinner1).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.button7).setVisibility(View.GONE);
                mView.findViewById(R.id.button8).setVisibility(View.GONE);
                if(mOCR != null && mOcrTraining) {
                    ((Button) mView.findViewById(R.id.button1)).setText("加入到字库");
                }
                else {
                    ((Button) mView.findViewById(R.id.button1)).setText("确认滤色");
                }
                ((Button) mView.findViewById(R.id.button3)).setText("清除滤色参数");

                Button but6 = ((Button) mView.findViewById(R.id.button6));
                but6.setText("选择其它图片滤色参数");
                but6.setOnClickListener(new selFileClick());

                ((TextView) mView.findViewById(R.id.textView1)).setText("手指点击要保留的颜色");
                ((TextView) mView.findViewById(R.id.textView2)).setText("滤色预览");
                ((TextView) mView.findViewById(R.id.textView3)).setText("滤色\n色差值");

                // The preview returns to the unfiltered source because all filter rows are cleared
                // below.
                Bitmap bmp = MyBitmapFactory.decodeFile(cap_screen_activity.mSavePath);
                ImageView imgView2 = (ImageView) mView.findViewById(R.id.imageView2);
                imgView2.setImageBitmap(bmp);

                // The mode flag and params are cleared before the bar is reset to 50. If that
                // reset fires the listener with a picked point, it runs whole-image filtering on
                // an empty list instead of adding a multi-point row.
                mDuoDianZhaoSe = false;
                //清理掉原有的点
                params = "";

                //清除所有已经选取的点
                ListView lvs = (ListView) mView.findViewById(R.id.listView1);
                lvs.setAdapter(new myAdapter(lvs.getContext()));

                SeekBar bar1 = (SeekBar) mView.findViewById(R.id.seekBar1);
                bar1.setProgress(50);


            } else if (position == 1) {
                //切换到多点找色
                switchDuoDian();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    //切换到多点找色模式
    private void switchDuoDian() {
        //..修改按钮名字,按钮功能.....

        //显示按钮7,按钮8
        View v = mView.findViewById(R.id.button7);
        v.setVisibility(View.VISIBLE);

        mView.findViewById(R.id.button8).setVisibility(View.VISIBLE);

        //隐藏spinner1
        mView.findViewById(R.id.spinner1).setVisibility(View.GONE);


        ((Button) mView.findViewById(R.id.button1)).setText("确认多点找图");
        ((Button) mView.findViewById(R.id.button3)).setText("清除找色参数");
        ((Button) mView.findViewById(R.id.button6)).setText("控制颜色个数");
        ((Button) mView.findViewById(R.id.button6)).setOnClickListener(new selPixelNumClick());
        ((Button) mView.findViewById(R.id.button7)).setOnClickListener(new tuiJianDianClick());
        ((Button) mView.findViewById(R.id.button8)).setOnClickListener(new showDuoDianClick());

        ((TextView) mView.findViewById(R.id.textView1)).setText("手指点击要比对的颜色");
        ((TextView) mView.findViewById(R.id.textView2)).setText("多点找图点预览");
        ((TextView) mView.findViewById(R.id.textView3)).setText("允许\n色差值");

        // The flag is set before the bar reset at the end, so a listener call from that reset goes
        // to addZhaoSeDian.
        mDuoDianZhaoSe = true;

        //1.判断路径下有无找图配置
        image img = configImage.readImgParams(configImage.getConfigPath(cap_screen_activity.mSavePath)
                , configImage.getImgPath(cap_screen_activity.mSavePath));

        //2.加载已经存在的配置
        if (!img.duodianzhaose.equals("")) {
            // Stored points appear as rows with the add-new row selected, so the next tap adds a
            // point instead of replacing a stored one.
            params = img.duodianzhaose;
            String[] paramsArray = params.split("#");
            List<String> strList = new ArrayList<>();

            for (int ii = 0; ii < paramsArray.length; ii++) {
                strList.add(paramsArray[ii]);
            }

            strList.add("增加新的滤色参数");

            ListView listView = (ListView) mView.findViewById(R.id.listView1);
            myAdapter myAdp = new myAdapter(listView.getContext(), strList);
            myAdp.SetSelItem(strList.size() - 1);

            listView.setAdapter(myAdp);
            listView.setSelection(strList.size() - 1);

        } else {
            params = "";
            ListView listView = (ListView) mView.findViewById(R.id.listView1);
            listView.setAdapter(new myAdapter(listView.getContext()));

        }

        //3.显示多点找图结果
        guagua gg = new guagua();

        // mX and mY may still be -1 when no point has been picked; they are passed as given.
        gg.createPreview(cap_screen_activity.mSavePath, Ones.sdFilePath + "/工程文件/滤色预览.bmp", params, mX, mY);


        Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/滤色预览.bmp");
        ImageView imgView2 = (ImageView) mView.findViewById(R.id.imageView2);
        imgView2.setImageBitmap(bmp);

        //重置色差
        SeekBar bar1 = (SeekBar) mView.findViewById(R.id.seekBar1);
        // If the bar value changes and a point has been picked, the listener adds that point as a
        // new row, because the add-new row is selected at this moment.
        bar1.setProgress(50);

    }

    //智能推荐找色点
    private final class tuiJianDianClick implements View.OnClickListener {
        //定义成弹出框的layout
        private layout_list_yesno mPopupLayout = null;
        private View mLayout = null;
        int fwNum = 6; //范围,默认是6

        @Override
        public void onClick(View view) {
            //1.判断,如果list有数据并且已经选择了中,弹出框
            ListView listView = (ListView) mView.findViewById(R.id.listView1);

            myAdapter myAdp = (myAdapter) listView.getAdapter();
            // Needs a real row selected: GetSelItem below count-1 rules out the add-new row.
            if (myAdp != null && myAdp.getCount() > 1 &&
                    myAdp.GetSelItem() < myAdp.getCount() - 1) {

                fwNum = 6;

                //增加精准度的调整
                LayoutInflater lif = LayoutInflater.from(view.getContext());
                mLayout = lif.inflate(R.layout.guagua_tuijian_setting, null);

                mPopupLayout = new layout_list_yesno();

                mPopupLayout.show(view.getContext(), "智能推荐调整", mLayout
                        , "确定", new yesClick(), "取消", null, null);

                messageBox.setDialogSize(mPopupLayout.mDialog, 0, 220);

                SeekBar bar = (SeekBar) mLayout.findViewById(R.id.seekBar1);

                // Progress 0 to 6 maps to precision 2 to 8. Starting at progress 4 gives the
                // default 6 through the listener.
                bar.setMax(6);
                bar.setProgress(4);
                bar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp1());


            } else {
                Util.toastMsg("请在上方列表先选择一个像素值1!", -3000);
            }

        }

        //拖动条事件
        private class OnSeekBarChangeListenerImp1 implements SeekBar.OnSeekBarChangeListener {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView tv1 = (TextView) mLayout.findViewById(R.id.textView4);
                fwNum = seekBar.getProgress() + 2;
                tv1.setText(fwNum + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                TextView tv1 = (TextView) mLayout.findViewById(R.id.textView4);
                fwNum = seekBar.getProgress() + 2;
                tv1.setText(fwNum + "");
            }
        }

        private class yesClick implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                tuiJianDian();
            }

        }

        /**
         * Replaces params with the points that getSmartTake proposes around the current point,
         * using the current difference and precision, and shows them with add-new selected.
         * addZhaoSeDian then adds the current point if it is not already among them and
         * re-renders.
         */
        void tuiJianDian() {
            //实现智能推荐找色点
            ListView listView = (ListView) mView.findViewById(R.id.listView1);

            myAdapter myAdp = (myAdapter) listView.getAdapter();
            if (myAdp != null && myAdp.getCount() > 1 &&
                    myAdp.GetSelItem() < myAdp.getCount() - 1) {

                guagua gg = new guagua();
                params = gg.getSmartTake(cap_screen_activity.mSavePath, mX, mY, mSeCha, fwNum);
                String[] paramsArray = params.split("#");

                List<String> strList = new ArrayList<>();
                for (int ii = 0; ii < paramsArray.length; ii++) {
                    strList.add(paramsArray[ii]);
                }

                // The toast count is taken before the add-new row is appended, so it counts only
                // the proposed entries.
                Util.toastMsg("精准度:" + fwNum + "\n共推荐:" + strList.size() + "个像素点!", -3000);

                strList.add("增加新的滤色参数");
                myAdapter myAdp2 = new myAdapter(listView.getContext(), strList);
                myAdp2.SetSelItem(strList.size() - 1);
                listView.setAdapter(myAdp2);
                listView.setSelection(strList.size() - 1);
                addZhaoSeDian();

            } else {
                Util.toastMsg("请在上方列表先选择一个像素值1!", -3000);
            }

            // The popup closes on both branches, including when no row is selected.
            mPopupLayout.close();
        }
    }

    //显示多点找图
    private final class showDuoDianClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The button is rebound to the restore handler, so the next press switches back to the
            // plain image.
            mShowDuoDian = true;
            ((Button) mView.findViewById(R.id.button8)).setOnClickListener(new showYuanTuClick());
            ((Button) mView.findViewById(R.id.button8)).setText("原图");
            showDuoDian();
        }
    }

    //显示原图
    private final class showYuanTuClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            mShowDuoDian = false;
            ImageView imgView1 = (ImageView) mView.findViewById(R.id.imageView1);
            // Reloads from mImagePath, not mSavePath. After a zoom crop this restores the cropped
            // view, not the full image.
            imgView1.setImageBitmap(MyBitmapFactory.decodeFile(mImagePath));
            //还原
            ((Button) mView.findViewById(R.id.button8)).setOnClickListener(new showDuoDianClick());
            ((Button) mView.findViewById(R.id.button8)).setText("多点");
        }
    }

    /**
     * Draws all points of params onto a copy of the full image. When the left image shows the zoom
     * crop, the overlay is cropped to the same rectangle so pixels line up with what is displayed.
     */
    private void showDuoDian() {

        guagua gg = new guagua();
        gg.showDuoDian(cap_screen_activity.mSavePath, Ones.sdFilePath + "/工程文件/showDuoDian.bmp"
                , params, mX, mY);

        // zoomQuit sets mImagePath to this crop path and mShowRect at the same time, so mShowRect
        // is set whenever this branch runs.
        if (mImagePath.equals(Ones.sdFilePath + "/工程文件/CapScreen.bmp")) {
            gg.cutImage(Ones.sdFilePath + "/工程文件/showDuoDian.bmp"
                    , Ones.sdFilePath + "/工程文件/showDuoDian.bmp", mShowRect.left, mShowRect.top, mShowRect.width(), mShowRect.height());
        }

        //显示图片框
        ImageView imgView1 = (ImageView) mView.findViewById(R.id.imageView1);
        Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/showDuoDian.bmp");
        imgView1.setImageBitmap(bmp);
    }

    //添加找色点,并且计算出该点
    void addZhaoSeDian() {

        guagua gg = new guagua();

        // Example: point (120,45) with difference 50 gives "(120,45)=50#". With a range of 1000 to
        // 3000 it gives "(120,45)=50=1000~3000#".
        String newData = "(" + mX + "," + mY + ")=" + mSeCha + "#";

        if (mMaxNum > mMinNum) {
            //如果设置了超出点的范围
            newData = "(" + mX + "," + mY + ")=" + mSeCha + "=" + mMinNum + "~" + mMaxNum + "#";
        }

        // The new entry is appended to the other rows unless a row with the same coordinate
        // already exists. In that case the stored entry is rendered unchanged and the new
        // difference affects only the list text.
        if (!params.equals("")) {
            if (params.indexOf("(" + mX + "," + mY + ")") == -1) {
                newData = params + newData;
            } else {
                newData = params;
            }
        }


        ListView listView = (ListView) mView.findViewById(R.id.listView1);
        myAdapter myAdp = (myAdapter) listView.getAdapter();

        // createPreview is expected to return "r,g,b,count,percent" for the current pixel.
        String newData2 = gg.createPreview(cap_screen_activity.mSavePath, Ones.sdFilePath + "/工程文件/滤色预览.bmp", newData, mX, mY);
        String[] csjs = newData2.split(",");

        // Only a five-field result updates the colour and count fields and the status line;
        // anything else leaves them as they were.
        if (csjs.length == 5) {
            if (Util.isAllNum(csjs[0])) mR = new Integer(csjs[0]);
            if (Util.isAllNum(csjs[1])) mG = new Integer(csjs[1]);
            if (Util.isAllNum(csjs[2])) mB = new Integer(csjs[2]);
            if (Util.isAllNum(csjs[3])) mNum = new Integer(csjs[3]);
            if (Util.isAllNum(csjs[4])) mBaiFenBi = new Integer(csjs[4]);
            TextView tx5 = (TextView) mView.findViewById(R.id.textView5);

            tx5.setText("坐标(X=" + mX + ",Y=" + mY +
                    ")  像素值(" + csjs[0] + "," + csjs[1] + "," + csjs[2] +
                    ") 像素个数(" + csjs[3] + ") 所占比例(" + csjs[4] +
                    "%) 当前选择:第" + myAdp.GetSelItem() + "个点");
        }

        Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/滤色预览.bmp");
        ImageView imgView2 = (ImageView) mView.findViewById(R.id.imageView2);
        imgView2.setImageBitmap(bmp);

        // Same entry as above without the trailing '#'. This is the text shown in the row; params
        // are rebuilt from the rows later.
        String newData3 = "(" + mX + "," + mY + ")=" + mSeCha;
        if (mMaxNum > mMinNum) {
            //如果设置了超出点的范围
            newData3 = "(" + mX + "," + mY + ")=" + mSeCha + "=" + mMinNum + "~" + mMaxNum;
        }

        // With the add-new row selected, the entry is inserted before it and selected. With a real
        // row selected, that row's text is replaced. With no rows, a new two-row list is created.
        if (myAdp != null && myAdp.getCount() > 1) {
            if (myAdp.GetSelItem() == myAdp.getCount() - 1) {
                List<String> strList = myAdp.getDataList();
                strList.set(strList.size() - 1, "增加新的找色参数");
                strList.add(strList.size() - 1, newData3);
                myAdp = new myAdapter(listView.getContext(), strList);
                myAdp.SetSelItem(myAdp.getCount() - 2);
            } else {
                myAdp.setItemText(myAdp.GetSelItem(), newData3);
            }
        } else {
            String[] strs = new String[]{
                    newData3,
                    "增加新的找色参数"
            };
            myAdp = new myAdapter(listView.getContext(), strs);
        }
        listView.setAdapter(myAdp);
        listView.setSelection(myAdp.GetSelItem());

        //如果显示多点找图
        if (mShowDuoDian) {
            showDuoDian();
        }
    }

    //删除当前选定点
    private class delSelClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ListView listView = (ListView) mView.findViewById(R.id.listView1);

            myAdapter myAdp = (myAdapter) listView.getAdapter();

            int selIndex = myAdp.GetSelItem();
            // Nothing happens when the selection is the add-new row or out of range.
            if (selIndex < 0 || selIndex >= myAdp.getCount() - 1) return;

            myAdp.delItem(selIndex);

            //避免删除光,小于等于
            if (selIndex == myAdp.getCount() - 1
                    && --selIndex >= 0) {
                myAdp.SetSelItem(selIndex);
            }

            listView.setAdapter(myAdp);
            listView.setSelection(selIndex);

            //获取全部信息
            getParams(true);

            if (myAdp.getCount() > 1) {
                //获取当前选择点的坐标值+偏色,再次找图,显示
                mMinNum = 0;
                mMaxNum = 0;
                String xx = myAdp.getSelItemText();

                // Parsing "(120,45)=50=1000~3000": '(' at 0, ',' at 4, ')' at 7, first '=' at 8,
                // second '=' at 11. This gives x 120, y 45, difference "50" and range 1000 to
                // 3000. Without a second '=', the difference runs to the end of the string.
                int x = xx.indexOf("(");
                int y = xx.indexOf(",");
                int r = xx.indexOf(")");
                int p = xx.indexOf("=");

                int maxPos = p + 1;
                int maxPos2 = xx.indexOf("=", maxPos);

                if (x >= 0 && y > 0 && r > 0 && p > 0) {
                    String s1 = xx.substring(x + 1, y);
                    String s2 = xx.substring(y + 1, r);
                    String s3 = xx.substring(p + 1);

                    //范围判断
                    if (maxPos2 != -1) {
                        s3 = xx.substring(p + 1, maxPos2);
                        String ftStr = xx.substring(maxPos2 + 1);
                        int s = ftStr.indexOf("~");
                        if (s != -1) {
                            String ft1 = ftStr.substring(0, s);
                            String ft2 = ftStr.substring(s + 1);

                            if (Util.isAllNum(ft1) && Util.isAllNum(ft2)) {
                                mMinNum = new Integer(ft1); //像素点最小个数
                                mMaxNum = new Integer(ft2); //像素点最大个数
                            }
                        }
                    }

                    if (Util.isAllNum(s1) && Util.isAllNum(s2) && Util.isAllNum(s3)) {
                        mX = new Integer(s1);
                        mY = new Integer(s2);
                        mSeCha = new Integer(s3);
                    }
                }

                guagua gg = new guagua();
                String result = gg.getPointPixel(cap_screen_activity.mSavePath, mX, mY);

                TextView tx5 = (TextView) mView.findViewById(R.id.textView5);
                tx5.setText(result);

                // The parsed point is already in params, so addZhaoSeDian leaves params unchanged
                // and only re-renders the preview and rewrites the selected row.
                addZhaoSeDian();
            } else {
                //清零
                params = "";

                myAdapter myAdp3 = new myAdapter(listView.getContext());
                listView.setAdapter(myAdp3);

                guagua gg = new guagua();
                gg.createPreview(cap_screen_activity.mSavePath, Ones.sdFilePath + "/工程文件/滤色预览.bmp", "", -1, -1);

                Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/滤色预览.bmp");
                ImageView imgView2 = (ImageView) mView.findViewById(R.id.imageView2);
                imgView2.setImageBitmap(bmp);

                if (mShowDuoDian) {
                    //还原
                    bmp = MyBitmapFactory.decodeFile(cap_screen_activity.mSavePath);
                    if (bmp != null) {
                        ImageView imgView1 = (ImageView) mView.findViewById(R.id.imageView1);
                        imgView1.setImageBitmap(bmp);
                    }
                }

            }
        }
    }


    //滤色类型
    public class typeCombo implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            myAdapter adp = (myAdapter) parent.getAdapter();

            //--------设置选择位置-------------
            parent.setSelection(position);
            adp.SetSelItem(position);
            view.setBackgroundColor(adp.GetItemSelColor());

            if (position == 2) {
                //自定义滤色
                LayoutInflater lif = LayoutInflater.from(parent.getContext());
                View view2 = lif.inflate(R.layout.guagua_lvse_zdy, null);

                // The spinners are stored in fields so the nested listeners and the confirm
                // handler can reach them after this method returns.
                sp1 = (Spinner) view2.findViewById(R.id.spinner1);
                sp2 = (Spinner) view2.findViewById(R.id.spinner2);
                sp3 = (Spinner) view2.findViewById(R.id.spinner3);

                String[] the_num = getGuanXi();

                myAdapter adp1 = new myAdapter(mView.getContext(), the_num);
                myAdapter adp2 = new myAdapter(mView.getContext(), the_num);
                myAdapter adp3 = new myAdapter(mView.getContext(), the_num);

                sp1.setAdapter(adp1);
                sp2.setAdapter(adp2);
                sp3.setAdapter(adp3);

                // Value spinners list 0 to 255 in order, so a selected position equals the channel
                // value.
                the_num = getRGBZ();

                sp4 = (Spinner) view2.findViewById(R.id.spinner4);
                sp5 = (Spinner) view2.findViewById(R.id.spinner5);
                sp6 = (Spinner) view2.findViewById(R.id.spinner6);

                myAdapter adp4 = new myAdapter(mView.getContext(), the_num);
                myAdapter adp5 = new myAdapter(mView.getContext(), the_num);
                myAdapter adp6 = new myAdapter(mView.getContext(), the_num);


                sp4.setAdapter(adp4);
                sp5.setAdapter(adp5);
                sp6.setAdapter(adp6);

                sp7 = (Spinner) view2.findViewById(R.id.spinner7);
                sp8 = (Spinner) view2.findViewById(R.id.spinner8);
                sp9 = (Spinner) view2.findViewById(R.id.spinner9);

                myAdapter adp7 = new myAdapter(mView.getContext(), the_num);
                myAdapter adp8 = new myAdapter(mView.getContext(), the_num);
                myAdapter adp9 = new myAdapter(mView.getContext(), the_num);


                sp7.setAdapter(adp7);
                sp8.setAdapter(adp8);
                sp9.setAdapter(adp9);

                // The upper-bound spinners stay hidden until their channel's relation is set to
                // the range entry.
                sp7.setVisibility(View.GONE);
                sp8.setVisibility(View.GONE);
                sp9.setVisibility(View.GONE);

                //下拉框选择回到第一项
                parent.setSelection(0);
                adp.SetSelItem(0);

                // Tags 1 to 9 let the shared listener classes tell which spinner fired; 1 to 3 are
                // relations, 4 to 6 lower values and 7 to 9 upper values for r, g, b.
                sp1.setTag(1);
                sp2.setTag(2);
                sp3.setTag(3);
                sp4.setTag(4);
                sp5.setTag(5);
                sp6.setTag(6);
                sp7.setTag(7);
                sp8.setTag(8);
                sp9.setTag(9);

                //监听下拉框事件
                //选择关系
                sp1.setOnItemSelectedListener(new gxCombo());
                sp2.setOnItemSelectedListener(new gxCombo());
                sp3.setOnItemSelectedListener(new gxCombo());
                //选择数值
                sp4.setOnItemSelectedListener(new selCombo());
                sp5.setOnItemSelectedListener(new selCombo());
                sp6.setOnItemSelectedListener(new selCombo());

                sp7.setOnItemSelectedListener(new selCombo());
                sp8.setOnItemSelectedListener(new selCombo());
                sp9.setOnItemSelectedListener(new selCombo());


                //弹出层
                messageBox.layout_YesNo(mView.getContext(), view2, "确定", new yesClick(), "取消", null);

            }
            mType = position + 1;

        }


        //关系选择
        public class gxCombo implements AdapterView.OnItemSelectedListener {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Relation index 7 is the range entry in getGuanXi's list; only then is the
                // channel's upper-value spinner shown.
                int ss = (Integer) parent.getTag();

                if (ss == 1) {
                    s1 = position;
                } else if (ss == 2) {
                    s2 = position;
                } else if (ss == 3) {
                    s3 = position;
                }

                if (position == 7) {
                    //显示数值选择

                    if (ss == 1) sp7.setVisibility(View.VISIBLE);
                    else if (ss == 2) sp8.setVisibility(View.VISIBLE);
                    else if (ss == 3) sp9.setVisibility(View.VISIBLE);

                } else {
                    if (ss == 1) sp7.setVisibility(View.GONE);
                    else if (ss == 2) sp8.setVisibility(View.GONE);
                    else if (ss == 3) sp9.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        }

        //颜色选择
        public class selCombo implements AdapterView.OnItemSelectedListener {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Stores the chosen position under the spinner's tag number. Positions equal
                // values because the list runs from 0 to 255.
                int ss = (Integer) parent.getTag();

                if (ss == 4) {
                    s4 = position;
                } else if (ss == 5) {
                    s5 = position;
                } else if (ss == 6) {
                    s6 = position;
                } else if (ss == 7) {
                    s7 = position;
                } else if (ss == 8) {
                    s8 = position;
                } else if (ss == 9) {
                    s9 = position;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        }


        //增加一个参数点
        private class yesClick implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface di, int i) {
                //将自定义好的条件保存
                List<String> strList = null;

                ListView listView = (ListView) mView.findViewById(R.id.listView1);

                myAdapter myAdp = (myAdapter) listView.getAdapter();


                // With no list yet, a fresh adapter is created holding only the add-new row, so
                // the insert below goes ahead of it.
                if (myAdp == null || myAdp.getCount() < 1) {
                    myAdp = new myAdapter(listView.getContext());
                    strList = new ArrayList<>();
                    strList.add("增加新的滤色参数");
                } else {
                    strList = myAdp.getDataList();
                }

                strList.add(
                        strList.size() - 1,
                        "RGB(" + getGuanXi(s1, s4, s7)
                                + "," + getGuanXi(s2, s5, s8)
                                + "," + getGuanXi(s3, s6, s9) + ")");

                //重新设置数据
                myAdp.setdataList(strList);
                listView.setAdapter(myAdp);
                // Selection ends on the add-new row, so the next tap adds a row instead of
                // replacing the condition just added.
                myAdp.SetSelItem(strList.size() - 1);
                listView.setSelection(strList.size() - 1);


                getParams(true);

                guagua gg = new guagua();

                //自定义滤色

                int r = s4;
                int g = s5;
                int b = s6;

                // The first custom row seeds the colour from the lower channel values. Later rows
                // keep the colour already held, including one from a tap or loaded parameters.
                if (mR == -1 && mG == -1 && mB == -1) {
                    mR = r;
                    mG = g;
                    mB = b;
                } else {
                    //使用上一次的值
                    r = mR;
                    g = mG;
                    b = mB;
                }

                if(mOCR != null && mOcrTraining) {
                    gg.OcrBin(cap_screen_activity.mSavePath,Ones.sdFilePath + "/工程文件/滤色预览.bmp"
                            ,params,r,g,3,b);
                }
                else {
                    gg.lvseImage(cap_screen_activity.mSavePath, Ones.sdFilePath + "/工程文件/滤色预览.bmp"
                            , params, r, g, 3, b);
                }

                Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/滤色预览.bmp");
                ImageView imgView2 = (ImageView) mView.findViewById(R.id.imageView2);
                imgView2.setImageBitmap(bmp);
            }
        }

        /**
         * The spinner fields are replaced by each dialog. The s fields keep the last choices
         * between dialogs and start at 0, which is the equals relation and value 0.
         */
        Spinner sp1, sp2, sp3, sp4, sp5, sp6, sp7, sp8, sp9;

        int s1, s2, s3, s4, s5, s6, s7, s8, s9;

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    //-----------------------------------------
    //处理图像,图片滤色
    //-----------------------------------------
    void imageLvSe() {
        guagua gg = new guagua();
        //过滤颜色
        String ss = "";
        if(mOCR != null && mOcrTraining)
        {
            //OCR方式单色滤色
            ss = gg.OcrBin(cap_screen_activity.mSavePath, Ones.sdFilePath + "/工程文件/滤色预览.bmp", params, mX, mY, mType, mSeCha);
        }
        else {
            ss = gg.lvseImage(cap_screen_activity.mSavePath, Ones.sdFilePath + "/工程文件/滤色预览.bmp", params, mX, mY, mType, mSeCha);
        }

        // The result is read as three space-separated fields. The first two carry pixel counts
        // after a five-character prefix, and the third is the colour text in the form "RGB(r,g,b)"
        // that getRGB reads.
        String[] ssz = ss.split(" ");

        String colorNum1 = ssz[0].substring(5);
        String colorNum2 = ssz[1].substring(5);
        // The share is found with integer division: 300 foreground and 700 background give
        // 300*100/1000 = 30.
        ss = "前景色个数:" + colorNum1 + "背景色个数:" + colorNum2 + "前景色所占百分比:" +
                (new Integer(colorNum1).intValue()) * 100 / (new Integer(colorNum1).intValue() + new Integer(colorNum2).intValue());

        TextView tx5 = (TextView) mView.findViewById(R.id.textView5);
        tx5.setText(ss);

        String rgb = ssz[2];

        //显示图片框
        Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/滤色预览.bmp");
        ImageView imgView2 = (ImageView) mView.findViewById(R.id.imageView2);
        imgView2.setImageBitmap(bmp);

        ListView listView = (ListView) mView.findViewById(R.id.listView1);
        myAdapter myAdp = (myAdapter) listView.getAdapter();


        //获取滤色类型
        Spinner combobox = (Spinner) mView.findViewById(R.id.spinner1);
        myAdapter myAdp2 = (myAdapter) combobox.getAdapter();

        // The row separator follows the spinner index. 0 gives "RGB(10,20,30)-50", 1 gives
        // "RGB(10,20,30)=50", and 2 appends the number directly as "RGB(10,20,30)50".
        int type = myAdp2.GetSelItem();

        String ss2 = rgb + "-" + mSeCha;
        if (type == 1) {
            ss2 = rgb + "=" + mSeCha;
        } else if (type == 2) {
            ss2 = rgb + mSeCha;
        }

        // Same three cases as addZhaoSeDian: insert before the selected add-new row, replace a
        // selected real row, or start a new two-row list.
        if (myAdp != null && myAdp.getCount() > 1) {
            if (myAdp.GetSelItem() == myAdp.getCount() - 1) {
                List<String> strList = myAdp.getDataList();
                strList.set(strList.size() - 1, "增加新的滤色参数");
                strList.add(strList.size() - 1, ss2);
                myAdp = new myAdapter(listView.getContext(), strList);
                myAdp.SetSelItem(myAdp.getCount() - 2);
            } else {
                myAdp.setItemText(myAdp.GetSelItem(), ss2);
            }
        } else {
            String[] strs = new String[]{
                    ss2,
                    "增加新的滤色参数"
            };
            myAdp = new myAdapter(listView.getContext(), strs);
        }
        listView.setAdapter(myAdp);
        listView.setSelection(myAdp.GetSelItem());

        getRGB(rgb);
    }

    //获取滤色参数信息
    int getParams(boolean bTop) {

        ListView listView = (ListView) mView.findViewById(R.id.listView1);

        myAdapter myAdp = (myAdapter) listView.getAdapter();
        int num = 0;

        if (myAdp != null && myAdp.getCount() > 0) {
            params = "";
            for (int ii = 0; ii < myAdp.getCount() - 1; ii++) {
                if (bTop || ii != myAdp.GetSelItem()) {
                    String ss = myAdp.getItemText(ii);
                    params += ss + "#";
                    num++;
                }
            }
        }
        return num;
    }

    //获取点的相对位置
    void getTouchPoint() {
        ImageView img1 = (ImageView) mView.findViewById(R.id.imageView1);
        //获取显示框坐标位置
        int[] pos = new int[2];
        img1.getLocationOnScreen(pos);
        float x = xInScreen - pos[0];
        float y = yInScreen - pos[1];
        // Without a zoom crop, the offset is divided by the full-image ratio. With a crop of left
        // 200 and width 270 in a 540-wide view, xRatio is 2.0, so a touch 100 pixels in maps to
        // 200 + 50 = 250.
        if(mShowRect == null) {
            mX = (int) (x / xRatio);
            mY = (int) (y / yRatio);
        }
        else
        {
            //多点找图显示的局部,算出缩放率,算出坐标
            xRatio = (double) img1.getLayoutParams().width / (double) mShowRect.width();
            yRatio = (double) img1.getLayoutParams().height / (double) mShowRect.height();
            mX = mShowRect.left+(int) (x / xRatio);
            mY = mShowRect.top+(int) (y / yRatio);
        }

        // Leaving out the selected row lets imageLvSe and addZhaoSeDian rebuild it from the new
        // point while the other rows stay as they are.
        getParams(false);
    }


    //从RGB(r,g,b)字符串中解析颜色
    void getRGB(String csj) {
        String s;
        s = csj.substring(4, csj.length() - 1);
        System.out.println("RGB=" + s);
        //获取颜色分量
        String[] sz = s.split(",");

        //获取r,g,b值
        mR = new Integer(sz[0]);
        mG = new Integer(sz[1]);
        mB = new Integer(sz[2]);
    }


    /**
     * Renders an enlarged view around the current pixel into a separate file and shows it in the
     * third image as a magnifier while the finger is down.
     */
    void showZoomView() {
        mImage3.setVisibility(View.VISIBLE);
        guagua gg = new guagua();
        gg.createZoomPreview(cap_screen_activity.mSavePath, Ones.sdFilePath + "/工程文件/缩放预览.bmp", mX, mY);

        //显示图片框
        Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/缩放预览.bmp");
        mImage3.setImageBitmap(bmp);
    }

    /**
     * Removes this window first; in micro-develop mode it then hands control back to imageReplace.
     */
    private void quit() {
        //删除窗口
        FloatingShow.removeImageLvSeWindow(mContext);
        if (mMicroDevelop) {
            imageReplace.addImage(mContext); //重新显示选区框,增加替换图片
        }
    }

    //多点找图
    private void duodianLvSe() {
        // With no rows, an empty string is saved, which clears any stored points for the image.
        int num = getParams(true);
        if (num < 1) {
            params = "";
        }


        String path = configImage.getConfigPath(cap_screen_activity.mSavePath);
        String png = configImage.getImgPath(cap_screen_activity.mSavePath);

        //写入配置点
        configImage.updateImgZhaoSeParams(path, png, params);

        //获取配置点
        image img = configImage.readImgParams(path, png);


        // mStart 1 and 2 take the same path. The clicked-image form of createLvSeTest also passes
        // the stored click offsets dx and dy.
        if (mStart == 1) {
            if (img.click) {
                configImage.createLvSeTest(png,
                        "" + img.x, "" + img.y,
                        "" + img.width, "" + img.height,
                        "" + img.pro, img.r, img.g, img.b, img.colorNum, img.colorAll,
                        "" + img.dx, "" + img.dy, "", "", 0,
                        1, img.noback, img.duodianzhaose, img.fx);
            } else {
                configImage.createLvSeTest(png, "" + img.x, "" + img.y, "" + img.width, "" + img.height,
                        "" + img.pro, img.r, img.g, img.b, img.colorNum, img.colorAll,
                        "", 1, img.noback, img.duodianzhaose, img.fx);
            }
            //返回显示原来的截图窗口
            FloatingShow.showCapScreenWindow();
            quit();
        } else if (mStart == 2) {
            if (img.click) {
                configImage.createLvSeTest(png,
                        "" + img.x, "" + img.y,
                        "" + img.width, "" + img.height,
                        "" + img.pro, img.r, img.g, img.b, img.colorNum, img.colorAll,
                        "" + img.dx, "" + img.dy, "", "", 0,
                        1, img.noback, img.duodianzhaose, img.fx);
            } else {
                configImage.createLvSeTest(png, "" + img.x, "" + img.y, "" + img.width, "" + img.height,
                        "" + img.pro, img.r, img.g, img.b, img.colorNum, img.colorAll,
                        "", 1, img.noback, img.duodianzhaose, img.fx);
            }
            //返回显示原来的截图窗口
            FloatingShow.showCapScreenWindow();
            quit();
        } else if (mStart == 3) {
            // The window is removed before the script window and insert dialog are shown again.
            // The saved filter and point fields are then copied onto insertFindImg.mImg before it
            // is reopened.
            quit();
            //加载图片参数
            image img2 = insertFindImg.mImg;
            FloatingShow.showCreateScriptWindow();
            insertFindImg.insertDialg("");
            img2.lvse = img.lvse;
            img2.r = img.r;
            img2.g = img.g;
            img2.b = img.b;
            img2.colorNum = img.colorNum;
            img2.colorAll = img.colorAll;
            img2.noback = img.noback;
            img2.duodianzhaose = img.duodianzhaose;
            insertFindImg.openImageParams(img2, true);
        }
    }

    //滤色
    private void lvse() {
        int num = getParams(true);
        if (num < 1) {
            //提示没有滤色参数
            Util.toastMsg("没有滤色参数,无法滤色!", -3000);
            return;
        }

        String path = configImage.getConfigPath(cap_screen_activity.mSavePath);
        String png = configImage.getImgPath(cap_screen_activity.mSavePath);

        //更新滤色参数
        configImage.updateImgLvSeParams(path, png, params, num, mR, mG, mB);

        //保存滤色后的图片到文件
        MyFileHoop.copyFile(Ones.sdFilePath + "/工程文件/滤色预览.bmp", cap_screen_activity.mSavePath);

        //获取配置点
        image img = configImage.readImgParams(path, png);

        //勾选去底
        CheckBox chkBox = (CheckBox) mView.findViewById(R.id.checkBox1);

        // The option is only ever switched on here; an unchecked box leaves whatever the config
        // already held.
        if (chkBox.isChecked()) {
            img.noback = true;
            //修改图片的去底属性
            configImage.updateImgLvSeParams(path, png, img.noback);
        }


        //判断是配置脚本中的,还是全新的
        if (mStart == 1) {
            if (img.click) {
                configImage.createLvSeTest(png,
                        "" + img.x, "" + img.y,
                        "" + img.width, "" + img.height,
                        "" + img.pro, img.r, img.g, img.b, img.colorNum, img.colorAll,
                        "" + img.dx, "" + img.dy, "", "", 0,
                        1, img.noback, img.duodianzhaose, img.fx);
            } else {
                configImage.createLvSeTest(png, "" + img.x, "" + img.y, "" + img.width, "" + img.height,
                        "" + img.pro, img.r, img.g, img.b, img.colorNum, img.colorAll,
                        "", 1, img.noback, img.duodianzhaose, img.fx);
            }
            //返回显示原来的截图窗口
            FloatingShow.showCapScreenWindow();
            quit();

        } else if (mStart == 2) {
            if (img.click) {
                configImage.createLvSeTest(png,
                        "" + img.x, "" + img.y,
                        "" + img.width, "" + img.height,
                        "" + img.pro, img.r, img.g, img.b, img.colorNum, img.colorAll,
                        "" + img.dx, "" + img.dy, "", "", 0,
                        1, img.noback, img.duodianzhaose, img.fx);
            } else {
                configImage.createLvSeTest(png, "" + img.x, "" + img.y, "" + img.width, "" + img.height,
                        "" + img.pro, img.r, img.g, img.b, img.colorNum, img.colorAll,
                        "", 1, img.noback, img.duodianzhaose, img.fx);
            }
            //返回显示原来的截图窗口
            FloatingShow.showCapScreenWindow();
            quit();

        } else if (mStart == 3) {
            quit();
            //加载图片参数
            image img2 = insertFindImg.mImg;
            FloatingShow.showCreateScriptWindow();
            insertFindImg.insertDialg("");
            img2.lvse = true;
            img2.r = img.r;
            img2.g = img.g;
            img2.b = img.b;
            img2.colorNum = img.colorNum;
            img2.colorAll = img.colorAll;
            img2.noback = img.noback;
            insertFindImg.openImageParams(img2, true);
        }

    }

    //重新设置view的大小和周边留空距离
    public void setMyViewRect(View v, int left, int top, int width, int height) {
        ViewGroup.LayoutParams params = v.getLayoutParams();

        params.height = height;
        params.width = width;

        ((MarginLayoutParams) params).setMargins(left, top, 0, 0);

        v.setLayoutParams(params);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns "0" to "255" so a spinner position equals the channel value.
     */
    String[] getRGBZ() {
        String[] str = new String[256];

        for (int ii = 0; ii < 256; ii++) {
            str[ii] = "" + ii;
        }
        return str;
    }

    /**
     * Turns a relation index and values into condition text: 0 gives "100", 1 ">100", 4 ">=100",
     * and 7 with 20 and 60 gives "20~60". Any other index gives an empty string.
     */
    String getGuanXi(int zhi, int data1, int data2) {

        String ss = "";
        if (zhi == 0) ss = "" + data1;
        else if (zhi == 1) ss = ">" + data1;
        else if (zhi == 2) ss = "<" + data1;
        else if (zhi == 3) ss = "!" + data1;
        else if (zhi == 4) ss = ">=" + data1;
        else if (zhi == 5) ss = "<=" + data1;
        else if (zhi == 6) ss = "!=" + data1;
        else if (zhi == 7) ss = data1 + "~" + data2;
        return ss;
    }

    /**
     * Entry order must match the index codes in getGuanXi(int, int, int); index 7 is also the
     * range check in gxCombo.
     */
    String[] getGuanXi() {
        String[] str = new String[]{
                "=等于",
                ">大于",
                "<小于",
                "!不比较",
                ">=大于等于",
                "<=小于等于",
                "!=不等于",
                "~范围"
        };

        return str;
    }

//控制颜色个数
    class selPixelNumClick implements View.OnClickListener {
        private layout_list_yesno mPopupLayout = null;
        private View mLayout = null;

        private TextView mtv1 = null;
        private TextView mtv4 = null;
        private TextView mtv5 = null;
        private TextView mtv6 = null;
        private int mSize = 0; //总点
        private int mMin = 0;
        private int mMax = 0;

        @Override
        public void onClick(View view) {
            //1.判断是否有选择
            //2.如果选择
            //3.弹出弹窗,弹窗控件上方是当前选择像素点的信息,下面控制比例
            ListView listView = (ListView) mView.findViewById(R.id.listView1);

            myAdapter myAdp = (myAdapter) listView.getAdapter();
            if (myAdp != null && myAdp.getCount() > 1 &&
                    myAdp.GetSelItem() < myAdp.getCount() - 1) {
                String msg = "坐标(" + mX + "," + mY +
                        ") 像素(" + mR + "," + mG + "," + mB +
                        ") 偏色(" + mSeCha +
                        ")\n图片区域像素个数(" + mNum +
                        ") 所占比例(" + mBaiFenBi +
                        "%) 当前选择:第" + myAdp.GetSelItem() +
                        "个点";

                LayoutInflater lif = LayoutInflater.from(view.getContext());
                mLayout = lif.inflate(R.layout.guagua_lvse_pixel_num, null);

                mPopupLayout = new layout_list_yesno();

                mPopupLayout.show(mContext, msg, mLayout
                        , "确定", new yesClick(), "取消", null, null);

                messageBox.setDialogSize(mPopupLayout.mDialog, 0, 254);

                //下面拖动条的设置
                int the1 = (int) (mBaiFenBi) - 15;
                if (the1 < 1) the1 = 1;
                int the2 = (int) (mBaiFenBi) + 15;
                if (the2 > 100) the2 = 100;

                SeekBar bar1 = (SeekBar) mLayout.findViewById(R.id.seekBar1);
                SeekBar bar2 = (SeekBar) mLayout.findViewById(R.id.seekBar2);

                bar1.setProgress(the1);
                bar2.setProgress(the2);

                bar1.setTag("1"); //拖动条1
                bar2.setTag("2"); //拖动条2

                bar1.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp1());
                bar2.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp2());

                mtv1 = (TextView) mLayout.findViewById(R.id.textView1);
                mtv4 = (TextView) mLayout.findViewById(R.id.textView4);
                mtv5 = (TextView) mLayout.findViewById(R.id.textView5);
                mtv6 = (TextView) mLayout.findViewById(R.id.textView6);

                mtv4.setText(the1 + "%");
                mtv5.setText(the2 + "%");

                // Counts are percentages of the full bitmap: a 1080x1920 image has 2073600 pixels,
                // so 25% and 55% give 518400 and 1140480.
                int total = mBmpWidth * mBmpHeight;

                mSize = total;

                mMin = the1 * total / 100;
                mMax = the2 * total / 100;

                mtv1.setText("像素最低出现个数(" + mMin + ")");
                mtv6.setText("像素最高出现个数(" + mMax + ")");

            } else {
                Util.toastMsg("请在下方列表先选择一个像素值!", -3000);
            }
        }

        //拖动条事件1
        private class OnSeekBarChangeListenerImp1 implements SeekBar.OnSeekBarChangeListener {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The labels are assigned only after the listeners are attached, so this guard
                // covers progress events that arrive before they exist.
                if (mtv1 == null || mtv4 == null) return;

                progress = seekBar.getProgress();
                mtv4.setText(progress + "%");
                mMin = progress * mSize / 100;
                mtv1.setText("像素最低出现个数(" + mMin + ")");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                mMin = progress * mSize / 100;
                mtv1.setText("像素最低出现个数(" + mMin + ")");
            }
        }

        //拖动条2-----------------------------
        private class OnSeekBarChangeListenerImp2 implements SeekBar.OnSeekBarChangeListener {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mtv5 == null || mtv6 == null) return;

                progress = seekBar.getProgress();
                mtv5.setText(progress + "%");
                mMax = progress * mSize / 100;
                mtv6.setText("像素最高出现个数(" + mMax + ")");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                mMax = progress * mSize / 100;
                mtv6.setText("像素最高出现个数(" + mMax + ")");
            }
        }

        /**
         * Writes the range into the selected row. "(120,45)=50" splits into two parts and gets
         * "=518400~1140480" appended; a row that already has three parts keeps its coordinate and
         * difference and has its range replaced. Other shapes are left as they are.
         */
        private class yesClick implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                ListView listView = (ListView) mView.findViewById(R.id.listView1);

                myAdapter myAdp = (myAdapter) listView.getAdapter();
                String ss = myAdp.getItemText(myAdp.GetSelItem());
                String[] sx = ss.split("=");
                if (sx.length == 2) {
                    ss += "=" + mMin + "~" + mMax;
                } else if (sx.length == 3) {
                    ss = sx[0] + "=" + sx[1] + "=" + mMin + "~" + mMax;
                }

                myAdp.setItemText(myAdp.GetSelItem(), ss);
                myAdp.notifyDataSetChanged();

                getParams(true);

                mPopupLayout.close();
            }

        }
    }

//退出缩放,截取显示区域
    private final class zoomQuit implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            ZoomImageView zImage = (ZoomImageView) mView.findViewById(R.id.image);
            mShowRect = zImage.getShowRect();

            System.out.println("x=" + mShowRect.left + ",y=" + mShowRect.top + ",w=" + mShowRect.width() + ",h=" + mShowRect.height());

            guagua gg = new guagua();
            gg.cutImage(cap_screen_activity.mSavePath, Ones.sdFilePath + "/工程文件/CapScreen.bmp", mShowRect.left, mShowRect.top, mShowRect.width(), mShowRect.height());

            ImageView img1 = (ImageView) mView.findViewById(R.id.imageView1);
            int[] pos = new int[2];
            img1.getLocationOnScreen(pos);

            FloatingImageLvSe.this.setMyViewRect(zImage, pos[0], pos[1], img1.getLayoutParams().width, img1.getLayoutParams().height);

            img1.setImageBitmap(MyBitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/CapScreen.bmp"));
            // mImagePath now names the crop. showDuoDian checks it to decide whether to crop the
            // overlay, and the restore handler reloads from it.
            mImagePath = Ones.sdFilePath + "/工程文件/CapScreen.bmp";

            ((MarginLayoutParams) img1.getLayoutParams()).setMargins(0, pos[1], 0, 0);
            img1.getLayoutParams().width = zImage.getWidth();

            zImage.setVisibility(View.GONE);
            Button but5 = (Button) mView.findViewById(R.id.button5);

            but5.setOnClickListener(new zoomLvSe());

            but5.setText("缩放");
        }
    }

//显示缩放图片
    private final class zoomLvSe implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            //先隐藏多点找图
            ((Button) mView.findViewById(R.id.button8)).setOnClickListener(new showDuoDianClick());
            ((Button) mView.findViewById(R.id.button8)).setText("多点");

            ZoomImageView zImage = (ZoomImageView) mView.findViewById(R.id.image);
            zImage.setVisibility(View.VISIBLE);

            ImageView img1 = (ImageView) mView.findViewById(R.id.imageView1);

            int[] pos = new int[2];
            img1.getLocationOnScreen(pos);

            FloatingImageLvSe.this.setMyViewRect(zImage, pos[0], pos[1], img1.getLayoutParams().width, img1.getLayoutParams().height);

            ((MarginLayoutParams) img1.getLayoutParams()).setMargins(img1.getLayoutParams().width, pos[1], 0, 0);
            img1.getLayoutParams().width = 1;

            Button but5 = (Button) mView.findViewById(R.id.button5);

            but5.setOnClickListener(new zoomQuit());

            but5.setText("滤色");

        }
    }

//帮助
    private final class helpLvSe implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            FloatingShow.createHelpMainWindow(mContext, helpId.xiutu_lvse_img);
        }
    }

//清除参数
    private final class delLvSe implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // In multi-point mode a dialog offers to delete the selected point or all points. In
            // whole-image mode every filter row is cleared at once and the preview shows the
            // source again.
            if (mDuoDianZhaoSe) {

                messageBox.YesNo(mContext, "清除提示!", "清除选项选择..."
                        , "清除当前选择", new delSelClick(), "清除所有", new delAllClick());
            } else {
                params = "";

                ListView listView = (ListView) mView.findViewById(R.id.listView1);
                listView.setAdapter(new myAdapter(listView.getContext()));

                Bitmap bmp = MyBitmapFactory.decodeFile(cap_screen_activity.mSavePath);
                ImageView imgView2 = (ImageView) mView.findViewById(R.id.imageView2);
                imgView2.setImageBitmap(bmp);

            }
        }

        /**
         * Clears every point and renders a preview from empty params. If the overlay was showing,
         * the left image goes back to the plain source.
         */
        private class delAllClick implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface di, int i) {

                params = "";

                //清除所有已经选取的点
                ListView lvs = (ListView) mView.findViewById(R.id.listView1);
                lvs.setAdapter(new myAdapter(lvs.getContext()));

                guagua gg = new guagua();

                gg.createPreview(cap_screen_activity.mSavePath, Ones.sdFilePath + "/工程文件/滤色预览.bmp", params, -1, -1);
                Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/滤色预览.bmp");
                ImageView imgView2 = (ImageView) mView.findViewById(R.id.imageView2);
                imgView2.setImageBitmap(bmp);

                if (mShowDuoDian) {
                    //还原
                    bmp = MyBitmapFactory.decodeFile(cap_screen_activity.mSavePath);
                    if (bmp != null) {
                        ImageView imgView1 = (ImageView) mView.findViewById(R.id.imageView1);
                        imgView1.setImageBitmap(bmp);
                    }
                }

            }
        }


    }

//退出滤色
    private final class quitLvSe implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (mStart == 1) {
                FloatingShow.showCapScreenWindow();
                quit();
            } else if (mStart == 2) {
                FloatingShow.showCapScreenWindow();
                quit();
            } else if (mStart == 3) {
                quit();
                //加载图片参数
                image img2 = insertFindImg.mImg;
                FloatingShow.showCreateScriptWindow();
                insertFindImg.insertDialg("");
                insertFindImg.openImageParams(img2, true);
            } else if (mStart == 4) {
                quit();
            }
        }
    }

//确认滤色
    private final class okLvSe implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if(mOCR != null)
            {
                //用滤色预览覆盖OCR图片
                MyFileHoop.copyFile(Ones.sdFilePath + "/工程文件/滤色预览.bmp", mOCR);
                //获取滤色参数,发送个消息
                FloatingShow.removeImageLvSeWindow(mContext);
                // The window is removed first, but mView still holds the list, so getParams can
                // still rebuild params for the message. arg1 2 carries the filter string to the
                // OCR window's handler.
                if(FloatingShow.ocrWindow != null && FloatingShow.ocrWindow.msgHandler != null)
                {
                    getParams(true);
                    Message msg = FloatingShow.ocrWindow.msgHandler.obtainMessage();
                    msg.arg1 = 2;
                    msg.obj = params;
                    FloatingShow.ocrWindow.msgHandler.sendMessage(msg);
                }
            }
            else if (mDuoDianZhaoSe) {

                //判断是否有插件引用此图片,如果有同时修改
                messageBox.YesNo(mContext, "是否确认多点找图", "是否确认多点找图?", "确认参数", new yesClick(), "我再看看", null);
            } else {
                //整体滤色
                messageBox.YesNo(mContext, "是否确认滤色", "你是否确认对图片进行滤色?", "确认滤色", new yesClick(), "我再看看", null);
            }
        }

        /**
         * In multi-point mode it checks whether any plugin in the project uses this image; if so
         * it asks whether to update those plugins before saving. Whole-image mode goes straight to
         * lvse.
         */
        private class yesClick implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface di, int i) {


                if (mDuoDianZhaoSe) {
                    //判断是否被插件引用
                    boolean boo = modifyPluginImageParam.isImg(Ones.gcName
                            , configImage.getImgPath(cap_screen_activity.mSavePath));

                    if (boo) {
                        //有插件引用此图片
                        String title = "替换所有插件找图参数";
                        String msg = "是否同时修改\n所有调用此图片的插件\n的图片参数?";
                        messageBox.YesNo(mContext, title, msg, "同步修改插件", new modifyClick(), "暂不修改", new nextClick());
                    } else {
                        duodianLvSe();
                    }

                } else {
                    lvse();
                }
            }

            private class nextClick implements DialogInterface.OnClickListener {

                @Override
                public void onClick(DialogInterface di, int i) {
                    duodianLvSe();
                }
            }

            /**
             * Saves the points, rereads the config and copies the new colour and point data into
             * every plugin that references the image. It reloads the script window's plugin list,
             * then duodianLvSe saves the same params again and returns.
             */
            private class modifyClick implements DialogInterface.OnClickListener {

                @Override
                public void onClick(DialogInterface di, int i) {
                    int num = getParams(true);
                    if (num < 1) {
                        params = "";
                    }


                    String path = configImage.getConfigPath(cap_screen_activity.mSavePath);
                    String png = configImage.getImgPath(cap_screen_activity.mSavePath);

                    //写入配置点
                    configImage.updateImgZhaoSeParams(path, png, params);

                    //获取配置点
                    image img = configImage.readImgParams(path, png);

                    //同步修改调用此图片的插件参数
                    modifyPluginImageParam.modiyDuoDian(Ones.gcName
                            , configImage.getImgPath(cap_screen_activity.mSavePath)
                            , img.r, img.g, img.b, img.colorNum, img.colorAll, img.duodianzhaose);

                    if (FloatingShow.createScriptWindow != null) {
                        FloatingShow.createScriptWindow.LoadPlugin();
                    }

                    duodianLvSe();
                }
            }
        }
    }

    //listview当前选择项
    public class paramList implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            ListView listView = (ListView) parent;
            myAdapter myAdp = (myAdapter) listView.getAdapter();

            //--------设置选择位置-------------
            myAdp.SetSelItem(position);
            // Only rows currently on screen exist as child views, so off-screen rows are missed
            // here and rely on the adapter's stored selection when redrawn.
            for (int ii = 0; ii < listView.getCount(); ii++) {
                View v = listView.getChildAt(ii);
                if (v != null) {
                    if (v == view) {
                        v.setBackgroundColor(myAdp.GetItemSelColor());
                    } else {
                        v.setBackgroundColor(myAdp.GetItemBackColor());
                    }
                }
            }

            // For a real row, params leaves it out so the next touch or bar change replaces it.
            if (myAdp.GetSelItem() < myAdp.getCount() - 1) {
                getParams(false);
            }

            mMinNum = 0; //像素点最小个数
            mMaxNum = 0; //像素点最大个数

            if (myAdp.GetSelItem() == myAdp.getCount() - 1) {
                //最后一项
                List<String> strList = myAdp.getDataList();
                strList.set(strList.size() - 1, "<--在左侧点击增加参数");

                myAdp.setdataList(strList);
                listView.setAdapter(myAdp);
                listView.setSelection(strList.size() - 1);

                SeekBar bar = (SeekBar) mView.findViewById(R.id.seekBar1);
                // Choosing add-new takes the difference back from the bar, since a previously
                // parsed row may have changed mSeCha.
                mSeCha = bar.getProgress(); //重新设置色差
            } else if (mDuoDianZhaoSe) {

                String ss = myAdp.getSelItemText();

                int x = ss.indexOf("(");
                int y = ss.indexOf(",");
                int r = ss.indexOf(")");
                int p = ss.indexOf("=");

                int maxPos = p + 1;
                int maxPos2 = ss.indexOf("=", maxPos);

                // Same row format and parsing as in delSelClick; rows that do not parse leave mX,
                // mY and mSeCha as they were.
                if (x >= 0 && y > 0 && r > 0 && p > 0) {
                    String s1 = ss.substring(x + 1, y);
                    String s2 = ss.substring(y + 1, r);
                    String s3 = ss.substring(p + 1);

                    //范围判断
                    if (maxPos2 != -1) {
                        s3 = ss.substring(p + 1, maxPos2);
                        String ftStr = ss.substring(maxPos2 + 1);
                        int s = ftStr.indexOf("~");
                        if (s != -1) {
                            String ft1 = ftStr.substring(0, s);
                            String ft2 = ftStr.substring(s + 1);

                            if (Util.isAllNum(ft1) && Util.isAllNum(ft2)) {
                                mMinNum = new Integer(ft1); //像素点最小个数
                                mMaxNum = new Integer(ft2); //像素点最大个数
                            }
                        }
                    }

                    if (Util.isAllNum(s1) && Util.isAllNum(s2) && Util.isAllNum(s3)) {
                        mX = new Integer(s1);
                        mY = new Integer(s2);
                        mSeCha = new Integer(s3); //重新设置色差

                        SeekBar bar = (SeekBar) mView.findViewById(R.id.seekBar1);
                        // If the value differs from the bar, this setProgress also fires the bar
                        // listener, which calls addZhaoSeDian before the explicit call below.
                        bar.setProgress(mSeCha);
                    }
                }

                guagua gg = new guagua();
                String result = gg.getPointPixel(cap_screen_activity.mSavePath, mX, mY);

                TextView tx5 = (TextView) mView.findViewById(R.id.textView5);
                tx5.setText(result);

                addZhaoSeDian();
            }
        }
    }


//选择其它图片的滤色参数
    class selFileClick implements View.OnClickListener {
        AlertDialog mDialog; //当前提示对话框
        String param = ""; //过滤参数
        int r;
        int g;
        int b;

        @Override
        public void onClick(View view) {

            String fileName = cap_screen_activity.mSavePath;
            fileName = MyFileHoop.filePathToFileName(fileName);
            String folderName = cap_screen_activity.mSavePath;
            folderName = MyFileHoop.filePathToFolderPath(folderName);

            LayoutInflater lif = LayoutInflater.from(view.getContext());
            View view2 = lif.inflate(R.layout.guagua_list1_view, null);

            ListView listView = (ListView) view2.findViewById(R.id.listView1);

            //初始化文件列表
            String[] exNames = new String[]{
                    "bmp"
            };

            fl = new fileList(listView, exNames);
            String folderPath;

            // While a script window is open its image folder is the root; otherwise the project
            // named by Ones.gcName is used. The same choice picks the config file read in the
            // callback.
            if (FloatingShow.createScriptWindow != null) {
                folderPath = Ones.sdFilePath + "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片";
            } else {
                folderPath = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/图片";
            }
            //设置根目录
            fl.setRootFolder(folderPath);
            fl.setSelFile(fileName);
            fl.setFolderFindImage(true);
            fl.getFileList(folderName);

            //建立显示窗口
            mDialog = messageBox.layout_YesNo(view.getContext(), "选择图片", view2, "确定", new okClick(), "取消", new quitClick());
            fl.setTitleTip(mDialog);
            fl.setFileListClick(new fileListClick() {
                @Override
                public void selFileClick(String path, String fileName) {
                        path = path + "/" + fileName;
                        // The name is made relative to the browser root because that is the key
                        // used to read the config: root R and file R + "/sub/x.bmp" give
                        // "/sub/x.bmp".
                        fileName = path.substring(fl.getRootFolder().length());

                        //先获取滤色信息
                        image img = null;
                        if (FloatingShow.createScriptWindow != null) {

                            String bmpPath = Ones.sdFilePath + "/工程文件/"
                                    + FloatingShow.createScriptWindow.mScriptName
                                    + "/图片/图片配置文件.pz";

                            img = configImage.readImgParams(bmpPath, fileName);
                        } else {
                            String bmpPath = Ones.sdFilePath + "/工程文件/"
                                    + Ones.gcName
                                    + "/图片/图片配置文件.pz";

                            img = configImage.readImgParams(bmpPath, fileName);

                        }

                        //显示到控件中
                        if (img != null) {
                            //找到啦
                            String strTitle = img.colorAll;

                            //加载文件到控件中
                            param = strTitle;
                            r = img.r;
                            g = img.g;
                            b = img.b;
                            mDialog.setTitle(param);
                    }
                }
            });

        }

        private class okClick implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface di, int i) {

                // With no image picked, or an image with no stored rows, the dialog just closes
                // and the current rows stay as they are.
                if (!param.equals("")) {

                    ListView listView = (ListView) mView.findViewById(R.id.listView1);

                    String[] paramsArray = param.split("#");
                    List<String> strList = new ArrayList<>();

                    for (int ii = 0; ii < paramsArray.length; ii++) {
                        strList.add(paramsArray[ii]);
                    }

                    strList.add("增加新的滤色参数");

                    myAdapter myAdp = new myAdapter(listView.getContext(), strList);
                    myAdp.SetSelItem(strList.size() - 1);

                    listView.setAdapter(myAdp);
                    listView.setSelection(strList.size() - 1);

                    // Applies the picked rows the same way setLvSeParams does, with the stored
                    // colour in the custom-type call.
                    params = param;
                    mR = r;
                    mG = g;
                    mB = b;

                    guagua gg = new guagua();
                    if(mOCR != null && mOcrTraining) {
                        gg.OcrBin(cap_screen_activity.mSavePath, Ones.sdFilePath + "/工程文件/滤色预览.bmp", params, mR, mG, 3, mB);
                    }
                    else
                    {
                        gg.lvseImage(cap_screen_activity.mSavePath, Ones.sdFilePath + "/工程文件/滤色预览.bmp", params, mR, mG, 3, mB);
                    }

                    Bitmap bmp = MyBitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/滤色预览.bmp");
                    ImageView imgView2 = (ImageView) mView.findViewById(R.id.imageView2);
                    imgView2.setImageBitmap(bmp);
                }
                messageBox.setButClickNoQuit(di, true);
                di.cancel();

            }
        }

        private class quitClick implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface di, int i) {
                //不加载文件,退出
                messageBox.setButClickNoQuit(di, true);
                di.cancel();

            }
        }
    }

}
