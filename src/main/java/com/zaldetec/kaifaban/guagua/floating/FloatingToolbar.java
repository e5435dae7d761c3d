/*
 * Builds a black horizontal strip of five image buttons from an inflated layout and sends each tap
 * to a FloatingShow window action. The constructor places every icon at an x offset measured in
 * units of nSize, scaled by myUIParam.pcToPhoneZoom through setMyViewRect. The first two buttons
 * set myUIParam.viewMainPath and Ones.debugGCName before asking FloatingShow to refresh the big
 * window. The other three hide the big window, show the small one, then open a record, playback or
 * capture window. Touch handling tracks raw screen coordinates, shifted up by a status bar height
 * that is looked up once and cached.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.load.loadProject;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

public class FloatingToolbar extends LinearLayout {

    /**
     * Status bar height in pixels, where zero means not yet found, so getStatusBarHeight repeats
     * the lookup while it stays zero.
     */
    private int statusBarHeight;

    public int viewWidth;
    public int viewHeight;

    private Context mContext;

    public FloatingToolbar(Context context, int nSize) {
        super(context);
        mContext = context;

        // The layout is attached to this view, which is what lets findViewById below locate the
        // virtual_key frame.
        LayoutInflater.from(context).inflate(R.layout.guagua_floating_virtual_key, this);

        FrameLayout fl = (FrameLayout) findViewById(R.id.virtual_key);
        fl.setBackgroundColor(Color.rgb(0, 0, 0));

        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.guagua_main);
        fl.addView(iv);
        // Offsets run at 0.5, 2, 3.5, 5 and 6.5 units, so with nSize 40 the icons start at x 20,
        // 80, 140, 200 and 260 before scaling, leaving a half-unit gap between the 40-wide icons.
        setMyViewRect(iv, nSize / 2, 0, nSize, nSize);
        iv.setOnClickListener(new ImageClick1());

        iv = new ImageView(context);
        iv.setImageResource(R.drawable.guagua_clipboard);
        fl.addView(iv);
        setMyViewRect(iv, nSize * 2, 0, nSize, nSize);
        iv.setOnClickListener(new ImageClick2());

        iv = new ImageView(context);
        iv.setImageResource(R.drawable.guagua_record);
        fl.addView(iv);
        setMyViewRect(iv, nSize * 3 + nSize / 2, 0, nSize, nSize);
        iv.setOnClickListener(new ImageClick3());

        iv = new ImageView(context);
        iv.setImageResource(R.drawable.guagua_play);
        fl.addView(iv);
        setMyViewRect(iv, nSize * 5, 0, nSize, nSize);
        iv.setOnClickListener(new ImageClick4());

        iv = new ImageView(context);
        iv.setImageResource(R.drawable.guagua_cap);
        fl.addView(iv);
        setMyViewRect(iv, nSize * 6 + nSize / 2, 0, nSize, nSize);
        iv.setOnClickListener(new ImageClick5());
    }


    private final class ImageClick1 implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The path is built from the current project name in Ones.gcName, and debugGCName is
            // set to the same name before the big window is refreshed with that path.
            myUIParam.viewMainPath = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/界面/1.主窗口.pz";
            Ones.debugGCName = Ones.gcName;
            FloatingShow.updateBigWidow(myUIParam.viewMainPath);
        }
    }

    private final class ImageClick2 implements OnClickListener {
        @Override
        public void onClick(View v) {

            myUIParam.viewMainPath = Ones.sdFilePath + "/工程文件/快捷喊话/界面/1.主窗口.pz";
            // The fixed project's main window file must exist before the big window is switched to
            // it; otherwise a toast is shown instead.
            if (MyFileHoop.isExists(myUIParam.viewMainPath)) {
                Ones.debugGCName = "快捷喊话";
                FloatingShow.updateBigWidow(myUIParam.viewMainPath);
            } else {
                Util.toastMsg("你还没有在脚本市场中下载\r\n【快捷喊话】脚本,无法体验此功能!", 5000);
            }
        }
    }

    private final class ImageClick3 implements OnClickListener {
        @Override
        public void onClick(View v) {
            FloatingShow.hideBigWindow();
            FloatingShow.showSmallWindow();
            FloatingShow.createRecordScriptWindow(mContext);
        }
    }

    private final class ImageClick4 implements OnClickListener {
        /**
         * Shared by the click and both dialog listeners: onClick fills lists and resets mIndex,
         * listClick moves mIndex on each pick, and yesClick reads both.
         */
        String[] lists;
        int mIndex = 0;
        @Override
        public void onClick(View v) {
            FloatingShow.hideBigWindow();
            FloatingShow.showSmallWindow();
            String[] records = loadProject.getRecords();
            lists = records;
            // A null or empty record list stops here with a toast, so the dialog never opens with
            // nothing to choose.
            if(records == null || records.length < 1){
                Util.toastMsg("你还没有录制过脚本,赶快录制一个把!");
                return;
            }
            mIndex = 0;
            // The preselected index 0 matches the reset of mIndex, so confirming without touching
            // the list runs the first record.
            messageBox.raido_list_YesNo(mContext,"脚本选择", lists,0,new listClick(),"选择",new yesClick(),"取消",null);
        }

        private class yesClick implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The chosen record name becomes a .cj file path under the user recording folder
                // of Ones.sdFilePath.
                String lastFiles = Ones.sdFilePath+"/工程文件/用户配置/录制脚本/" + lists[mIndex]+".cj";

                FloatingShow.createRunRecordScriptWindow(mContext,lastFiles);
            }
        }

        private class listClick implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mIndex = which;
            }
        }
    }

    private final class ImageClick5 implements OnClickListener {
        @Override
        public void onClick(View v) {
            FloatingShow.hideBigWindow();
            FloatingShow.showSmallWindow();
            FloatingShow.createCapScreenWindow(mContext);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时，记录按下时手指在屏幕上的坐标
                xDownInScreen = event.getRawX();
                // Down and current positions are both set here, so a tap with no move ends with
                // zero distance on each axis.
                yDownInScreen = event.getRawY() - getStatusBarHeight();

                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();

                if (adsorptionEdges) {
                } else {
                }
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_UP:
                // On release, the distance from the down point to the last move point is compared
                // with 3 pixels on each axis.
                float dx = Math.abs(xDownInScreen - xInScreen);
                if (dx < 3) {
                    float dy = Math.abs(yDownInScreen - yInScreen);
                    if (dy < 3) {
                    } else if (dy == 3) {
                    } else {
                    }
                } else if (dx == 3) {
                } else {

                }
                break;
        }
        return true;
    }

    /**
     * Screen coordinates with the status bar height removed, written by onTouchEvent.
     */
    private boolean adsorptionEdges = false;
    private float xDownInScreen;
    private float yDownInScreen;
    private float xInScreen;
    private float yInScreen;

    /**
     * <pre>作用:设置视图</pre>
     * <pre>参数:v 组件</pre>
     * <pre>参数:xPos 组件 X以左上角为起点</pre>
     * <pre>参数:yPos 组件 Y以左上角为起点</pre>
     * <pre>参数:width 组件宽</pre>
     * <pre>参数:height 组件高</pre>
     *
     * @return void(无)
     */
    public void setMyViewRect(View v, int xPos, int yPos, int width, int height) {
        // The view must already be added to its FrameLayout so its layout params exist and can be
        // cast to margin params. With zoom 1.5 and nSize 40, each icon becomes 60 pixels square.
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = (int) (height * myUIParam.pcToPhoneZoom);
        layoutParams.width = (int) (width * myUIParam.pcToPhoneZoom);
        ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(
                (int) (xPos * myUIParam.pcToPhoneZoom), (int) (yPos * myUIParam.pcToPhoneZoom), 0, 0);
        v.setLayoutParams(layoutParams);
    }

    /**
     * 用于获取状态栏的高度。
     *
     * @return 返回状态栏高度的像素值。
     */
    private int getStatusBarHeight() {
        // The height is read through reflection on the platform's internal dimen class. On failure
        // the stack trace is printed, 0 is returned, and the next call tries again.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                // The field holds a resource id, not a size; getDimensionPixelSize turns it into
                // pixels.
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }
}
