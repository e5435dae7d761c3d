/*
 * Shows a guide tip as a floating window that the user can drag, resize and edit. The window
 * manager places it, and the text sits inside at fractions of the window size chosen by type.
 * Touches on the body move the window, but only when mZT is 0. A tap either opens a text dialog
 * (mZT 0) or advances the first guide window (mZT 1). A corner handle, built only when mZT is 0,
 * resizes the window. Every move and committed resize is saved through save under
 * FloatingGuide.mGuideIndex, relative to the highlight rectangle. setParams must be called before
 * any touch, because moving and resizing write into mParams.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guide.fontColor;
import com.zaldetec.kaifaban.guagua.guide.fontSize;
import com.zaldetec.kaifaban.guagua.guide.highlight;
import com.zaldetec.kaifaban.guagua.guide.save;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.edit.radioGroup;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.lang.reflect.Field;

public class FloatingGuideTip extends LinearLayout {
    public static View mParamLayout;
    private float xInView;  //鼠标在自定义View中的坐标
    private float yInView;
    private float xDownInScreen;
    private float yDownInScreen;
    private float xInScreen;
    private float yInScreen;
    private int statusBarHeight;  //状态栏高度
    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;
    public Context mContext;
    public FrameLayout mLayout;

    public int mType=0;
    private int mZT;

    //===============================================
    //文字框相对于悬浮窗大小的比例
    private float mxf1=0.0569f;
    private float myf1=0.0443f;
    private float mwf1=0.8861f;
    private float mhf1=0.5726f;
    /**
     * Types 3 and 4 use the first set but replace the y fraction with myf12.
     */
    private float myf12=0.3891f;

    /**
     * Second set, for types 5 to 8. It gives text the full height and 80% of the width from the
     * top-left corner. Types 7 and 8 replace x with mxf22, which shifts the text right by a fifth
     * of the width.
     */
    private float mxf2=0.0f;
    private float myf2=0.0f;
    private float mwf2=0.8f;
    private float mhf2=1.0f;

    private float mxf22=0.2f;

    /**
     * Third set, for types 9 to 12. Types 11 and 12 replace the y fraction with myf32.
     */
    private float mxf3=0.1245f;
    private float myf3=0.1331f;
    private float mwf3=0.6939f;
    private float mhf3=0.5685f;

    private float myf32=0.2903f;

    //===============================================
    private TextView text1;

    public int viewWidth;
    public int viewHeight;

    /**
     * The committed size that each resize drag is measured from. It changes only in
     * saveChangeSize.
     */
    private int viewSizeWidth;
    private int viewSizeHeight;

    public TextView text2;

    public FloatingGuideTip(Context context, int x,int y,int w,int h,int type,String txt,String strColor,int textSize,int zt) {
        super(context);
        mContext = context;
        mType=type;
        mZT=zt;
        // Half the initial width and height become the smallest size that updateViewSize allows.
        viewWidth = w/2;
        viewSizeWidth =w;
        viewHeight = h/2;
        viewSizeHeight =h;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater.from(context).inflate(R.layout.guagua_floating_virtual_key, this);
        mLayout = (FrameLayout) findViewById(R.id.virtual_key);
        if (mType == 1) {
            mLayout.setBackgroundResource(R.drawable.guagua_guide_1);
        } else if (mType == 2) {
            mLayout.setBackgroundResource(R.drawable.guagua_guide_2);
        } else if (mType == 3) {
            mLayout.setBackgroundResource(R.drawable.guagua_guide_3);
        } else if (mType == 4) {
            mLayout.setBackgroundResource(R.drawable.guagua_guide_4);
        } else if (mType == 5) {
            mLayout.setBackgroundResource(R.drawable.guagua_guide_5);
        } else if (mType == 6) {
            mLayout.setBackgroundResource(R.drawable.guagua_guide_6);
        } else if (mType == 7) {
            mLayout.setBackgroundResource(R.drawable.guagua_guide_7);
        } else if (mType == 8) {
            mLayout.setBackgroundResource(R.drawable.guagua_guide_8);
        } else if (mType == 9) {
            mLayout.setBackgroundResource(R.drawable.guagua_guide_9);
        } else if (mType == 10) {
            mLayout.setBackgroundResource(R.drawable.guagua_guide_10);
        } else if (mType == 11) {
            mLayout.setBackgroundResource(R.drawable.guagua_guide_11);
        } else if (mType == 12) {
            mLayout.setBackgroundResource(R.drawable.guagua_guide_12);
        }

        if(mZT == 0){
            // The resize handle is a square of 30 scaled units placed in the bottom-right corner.
            // When mZT is not 0 it is never created, so text1 stays null.
            int ww= (int)(myUIParam.pcToPhoneZoom *30f);
            //创建改变宽高的view
            text1 = new TextView(context);
            mLayout.addView(text1);
            text1.setBackgroundResource(R.drawable.guagua_lashen1);
            setViewRect(text1,w-ww,h-ww,ww,ww);
            text1.setOnTouchListener(new changeWindowSizeEvent());
        }

        text2 = new TextView(context);
        mLayout.addView(text2);
        text2.setText(txt);
        text2.setTextColor(Util.getColor(strColor));
        text2.setGravity(Gravity.CENTER);
        text2.setTextSize(textSize);

        // Example for type 3 with w 500 and h 300: ww 443, hh 171, xx 28, then yy is overridden
        // below to (int)(300*0.3891) = 116.
        int ww=(int)(w* mwf1);
        int hh=(int)(h* mhf1);
        int xx=(int)(w* mxf1);
        int yy=(int)(h* myf1);

        // Types 5..8 use the second set and 9..12 the third; every other type keeps the first set.
        if(mType>4&&mType<9) {
            ww=(int)(w* mwf2);
            hh=(int)(h* mhf2);
            xx=(int)(w* mxf2);
            yy=(int)(h* myf2);
        }else if(mType>8&&mType<13) {
            ww=(int)(w* mwf3);
            hh=(int)(h* mhf3);
            xx=(int)(w* mxf3);
            yy=(int)(h* myf3);
        }

        // These overrides run after a set is chosen, so they replace only one coordinate of it.
        if(mType>=3&&mType<=4){
            yy=(int)(h*myf12);
        }
        if(mType>=7&&mType<=8){
            xx=(int)(w*mxf22);
        }
        if(mType>=11&&mType<=12){
            yy=(int)(h*myf32);
        }
        setViewRect(text2,xx,yy,ww,hh);
    }

    /**
     * 保存改变后的大小
     */
    private void saveChangeSize() {
        // Commits the dragged size as the new baseline, so the next drag starts from it, then
        // stores the rectangle.
        viewSizeWidth = mParams.width;
        viewSizeHeight = mParams.height;
        updateTipRect();
    }

    public void updateViewSize(){
        // Growing is unbounded. Shrinking is allowed only while the drag is less than the baseline
        // minus the minimum. Example: baseline 400 and minimum 200; dragging left 150 gives 250,
        // while dragging left 250 clamps to 200.
        if (xInScreen > xDownInScreen){
            mParams.width = viewSizeWidth + (int)(xInScreen - xDownInScreen);
        } else if (xDownInScreen - xInScreen < viewSizeWidth - viewWidth) { //宽度最小为默认宽度的一半
            mParams.width = viewSizeWidth + (int)(xInScreen - xDownInScreen);
        } else {
            mParams.width = viewWidth;
        }
        if (yInScreen > yDownInScreen){
            mParams.height = viewSizeHeight + (int)(yInScreen - yDownInScreen);
        } else if (yDownInScreen - yInScreen < viewSizeHeight - viewHeight) { //高度最小为默认高度的一半
            mParams.height = viewSizeHeight + (int)(yInScreen - yDownInScreen);
        } else {mParams.height = viewHeight;}
        // The inner frame is resized too, so its background keeps filling the window.
        mLayout.getLayoutParams().width = mParams.width;
        mLayout.getLayoutParams().height = mParams.height;
        mLayout.setLayoutParams(mLayout.getLayoutParams());
        windowManager.updateViewLayout(this, mParams);

        // Repeats the constructor's text layout rules, but from the live window size.
        int ww=(int)(mParams.width * mwf1);
        int hh=(int)(mParams.height * mhf1);
        int xx=(int)(mParams.width * mxf1);
        int yy=(int)(mParams.height * myf1);

        if(mType>4&&mType<9) {
            ww=(int)(mParams.width * mwf2);
            hh=(int)(mParams.height * mhf2);
            xx=(int)(mParams.width * mxf2);
            yy=(int)(mParams.height * myf2);
        }else if(mType>8&&mType<13) {
            ww=(int)(mParams.width * mwf3);
            hh=(int)(mParams.height * mhf3);
            xx=(int)(mParams.width * mxf3);
            yy=(int)(mParams.height * myf3);
        }
        if(mType>=3&&mType<=4){
            yy=(int)(mParams.height*myf12);
        }
        if(mType>=7&&mType<=8){
            xx=(int)(mParams.width*mxf22);
        }
        if(mType>=11&&mType<=12){
            yy=(int)(mParams.height*myf32);
        }
        setViewRect(text2,xx,yy,ww,hh);

        // Moves the handle to the new bottom-right corner. setViewRect skips it when text1 is
        // null.
        int ww2= (int)(myUIParam.pcToPhoneZoom *24f);
        setViewRect(text1,mParams.width-ww2,mParams.height-ww2,ww2,ww2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                // The same status bar height is subtracted from the in-view and screen y values,
                // so it cancels out in updateViewPosition. The window y ends up as rawY minus the
                // touch y inside the view.
                yInView = event.getY() - getStatusBarHeight();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                // Seeding the current point with the down point lets a tap with no MOVE pass the
                // distance test on UP.
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                // Only mZT 0 lets the window move, but taps are still detected in either mode.
                if(mZT==0) updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // Movement under 3 pixels on both axes counts as a tap, not a drag.
                if (Math.abs(xDownInScreen - xInScreen) < 3 && Math.abs(yDownInScreen - yInScreen) < 3) {
                    if(mZT==0) {
                        edit1 = new EditText(mContext);
                        edit1.setTextColor(myUIParam.textColor);
                        edit1.setText(text2.getText().toString());
                        // OK saves the edited text through editOkClick, Cancel does nothing, and
                        // the third button opens the style settings list.
                        messageBox.edit_YesNoOk(mContext, "引导提示文字", edit1, "确定", new FloatingGuideTip.editOkClick(), "取消", null, "设置", new FloatingGuideTip.settingClick());
                    }else if(mZT==1){
                        // In mZT 1 a tap advances the page of the first guide window.
                        FloatingShow.guideWindow[0].nextPage();
                    }


                }
                break;
            default:
                break;
        }

        // Consuming every event keeps MOVE and UP arriving at this view after DOWN.
        return true;
    }

    private EditText edit1;

    /**
     * 设置悬浮窗的布局参数
     */
    public void setParams(WindowManager.LayoutParams params) {
        // mParams is shared with the window manager calls. Moves and resizes write their new
        // position and size into it.
        mParams = params;
    }

    public void updateTipRect() {
        // Position is stored as an offset from the highlight origin, and size as ten-thousandths
        // of the highlight size. Example: width 300 with highlight.mw 600 stores 5000.
        int xx = mParams.x-highlight.mx;
        int yy = mParams.y-highlight.my;
        int ww = mParams.width * 10000 / highlight.mw;
        int hh = mParams.height * 10000 / highlight.mh;
        //保存位置和大小
        save.saveRect(FloatingGuide.mGuideIndex,xx,yy,ww,hh);
    }


    /**
     * 用于更新悬浮窗的位置
     */
    private void updateViewPosition() {
        // Keeps the finger at the same offset inside the window that it had on ACTION_DOWN.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
        // Saves on every move step, not only when the finger lifts.
        updateTipRect();
    }

    /**
     * Expects the view's layout params to be margin params, as they are for children of the
     * FrameLayout. A null view is ignored.
     */
    public void setViewRect(View v, int x, int y, int width, int height) {
        if (v == null) return;
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        ((ViewGroup.MarginLayoutParams)layoutParams).setMargins(x, y,0,0);
        v.setLayoutParams(layoutParams);
    }

    /**
     * Takes coordinates in unscaled units and multiplies each by pcToPhoneZoom. Example: with zoom
     * 1.5, x 100 becomes a margin of 150. Unlike setViewRect, it has no null check.
     */
    public void setMyViewRect(View v, int x, int y, int width, int height) {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height =(int)(height*myUIParam.pcToPhoneZoom);
        layoutParams.width = (int)(width*myUIParam.pcToPhoneZoom);
        ((ViewGroup.MarginLayoutParams)layoutParams).setMargins((int)(x*myUIParam.pcToPhoneZoom),
                (int)(y*myUIParam.pcToPhoneZoom),0,0);
        v.setLayoutParams(layoutParams);
    }

    private class editOkClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Shows the edited text and saves it for the current guide index.
            String tmp = edit1.getText().toString();
            text2.setText(tmp);
            //save ---
            save.saveText(FloatingGuide.mGuideIndex,tmp);
        }
    }

    /**
     * Shares the touch coordinate fields with onTouchEvent, so the two listeners must not track
     * gestures at the same time.
     */
    public class changeWindowSizeEvent implements OnTouchListener {
        @Override
        public boolean onTouch(View arg0, MotionEvent arg1) {

            switch (arg1.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    xInView = arg1.getX();
                    yInView = arg1.getY() - getStatusBarHeight();
                    xDownInScreen = arg1.getRawX();
                    yDownInScreen = arg1.getRawY() - getStatusBarHeight();
                    xInScreen = arg1.getRawX();
                    yInScreen = arg1.getRawY() - getStatusBarHeight();
                    break;
                case MotionEvent.ACTION_MOVE:
                    xInScreen = arg1.getRawX();
                    yInScreen = arg1.getRawY() - getStatusBarHeight();
                    updateViewSize();
                    break;
                case MotionEvent.ACTION_UP:
                    // Only a real drag commits the new size. A tap on the handle leaves the
                    // baseline unchanged.
                    if (!(Math.abs(xDownInScreen - xInScreen) < 3&&Math.abs(yDownInScreen - yInScreen) < 3)) {
                        saveChangeSize();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Kept in a field so that a click on a list row can close the settings dialog.
     */
    AlertDialog mTextDialog=null;
    private class settingClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Builds a two-row list showing the saved text color and text size for the current
            // guide index.
            Context mContext2=mContext;

            LayoutInflater flater = LayoutInflater.from(mContext2);
            View mView2 = flater.inflate(R.layout.guagua_list1_view, null);
            ListView mListView2 = (ListView) mView2.findViewById(R.id.listView1);

            my_text4_Adapter maAdapter= new my_text4_Adapter(mContext2);
            //create item
            my_text4_item tmp1 = new my_text4_item(mListView2.getContext());
            tmp1.createItem("●", "字体色", save.getTextColor(FloatingGuide.mGuideIndex), ">");
            maAdapter.addItem(tmp1);

            my_text4_item tmp2 = new my_text4_item(mListView2.getContext());
            tmp2.createItem("●", "字体大小",save.getTextSize(FloatingGuide.mGuideIndex)+"",">");
            maAdapter.addItem(tmp2);

            // -1 starts the list with no row highlighted.
            maAdapter.SetSelItem(-1);

            mListView2.setAdapter(maAdapter);
            mListView2.setOnItemClickListener(new editListEvent());
            mListView2.setOnScrollListener(new radioGroup.myEventListScroll());

            mTextDialog=messageBox.layout_YesNo(mContext, "文字设置", mView2,"确定", new setOkClick(), "取消",null);
        }

        public class editListEvent implements AdapterView.OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView mListView = (ListView) parent;
                my_text4_Adapter maAdapter = (my_text4_Adapter) mListView.getAdapter();
                maAdapter.SetSelItem(position);
                View item_sub;
                // getChildAt covers only the rows on screen, and any null child is skipped. The
                // clicked row gets the selected color and the others get the normal background.
                for (int i = 0; i < mListView.getCount(); i++) {
                    item_sub = (View) mListView.getChildAt(i);
                    if (item_sub == null) continue;
                    if (item_sub == view) {
                        item_sub.setBackgroundColor(maAdapter.GetItemSelColor());
                    } else {
                        item_sub.setBackgroundColor(maAdapter.GetItemBackColor());
                    }
                }

                // Row 0 opens the color picker and row 1 the size picker. The settings dialog is
                // then cancelled in either case.
                if(position==0){ //字体色
                    fontColor.messageBox(mContext);
                }else if(position==1){ //字体大小
                    fontSize.messageBox(mContext);
                }
                mTextDialog.cancel();
            }
        }


        private class setOkClick implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Copies the edit field into the tip without saving it.
                String tmp = edit1.getText().toString();
                text2.setText(tmp);
            }
        }

    }

    private int getStatusBarHeight() {
        // A zero value means the height is not known yet, so the lookup runs again on each call
        // until it succeeds.
        if (statusBarHeight == 0) {
            try {
                // Reads the status bar height resource id by reflection. On any exception the
                // trace is printed and 0 is returned, so y values stay unadjusted.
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
}
