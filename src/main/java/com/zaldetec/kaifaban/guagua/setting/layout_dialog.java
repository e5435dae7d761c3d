/*
 * A BaseDialog whose content is any layout resource passed in by id. It sizes itself from the
 * public ws and hs fractions and can be made to ignore key events, so the Back key does not close
 * it.
 */
package com.zaldetec.kaifaban.guagua.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import com.zaldetec.kaifaban.dialog.base.BaseDialog;
import com.zaldetec.kaifaban.dialog.base.CornerUtils;

public class layout_dialog extends BaseDialog<layout_dialog>{
    public View mLayout;
    public int mID;
    /**
     * Read in onCreateView, so changes only take effect if made before the dialog is created.
     */
    public float ws=0.85f;
    public float hs=0.65f;
    public boolean mTouchClose = true;

    public layout_dialog(Context context,int id,boolean canTouchClose) {
        super(context);
        mID = id;
        mTouchClose = canTouchClose;
    }

    public void quit(){
        dismiss();
    }
    @Override
    public View onCreateView() {
        widthScale(ws);
        heightScale(hs);

        // The inflated view is also kept in mLayout so callers can find their own child views
        // after the dialog is shown.
        mLayout = View.inflate(mContext, mID, null);
        mLayout.setPadding(5,5,5,5);
        mLayout.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"),dp2px(5)));
        return mLayout;
    }
    @Override
    public void setUiBeforShow() {
    }

    /**
     * When canTouchClose was false, every key event is swallowed before the dialog handles it,
     * which stops Back from dismissing it. The flag does not change touch-outside behaviour here.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(!mTouchClose){
            return false;
        }

        return super.dispatchKeyEvent(event);
    }
}
