package com.zaldetec.kaifaban.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zaldetec.kaifaban.guagua.Util;

/**
 * A dialog whose content comes from onCreateView. The size is given as a share of the screen
 * (widthScale, heightScale) or in dp (heightDp); a height left unset wraps the content. Both are
 * read when the dialog is created (a height in dp wins over a share), and heightDp also resizes a
 * dialog already showing.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    public Context mContext;
    protected DisplayMetrics mDisplayMetrics;
    /** share of the screen width, 1 = full width */
    protected float mWidthScale = 1;
    /** share of the screen height, 0 = wrap content */
    protected float mHeightScale;
    /** height in dp, 0 = not set */
    protected int mHeightDp;
    /** highest height a dialog may take: the screen minus the status bar */
    protected int mMaxHeight;
    private BaseAnimatorSet mShowAnim;
    private View mContentView;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        mMaxHeight = mDisplayMetrics.heightPixels - getStatusBarHeight();
    }

    public abstract View onCreateView();

    /** Called once the view exists, before the dialog is shown: wire listeners here. */
    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = onCreateView();
        setContentView(mContentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setUiBeforShow();
        applySize();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mShowAnim != null) {
            mShowAnim.playOn(mContentView);
        }
    }

    private void applySize() {
        int width = (int) (mDisplayMetrics.widthPixels * mWidthScale);
        int height;
        if (mHeightDp > 0) {
            height = Math.min(dp2px(mHeightDp), mMaxHeight);
        } else if (mHeightScale > 0) {
            height = (int) (mMaxHeight * mHeightScale);
        } else {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        getWindow().setLayout(width, height);
    }

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T heightScale(float heightScale) {
        mHeightScale = heightScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T heightDp(int heightDp) {
        mHeightDp = heightDp;
        if (mContentView != null) {
            applySize();
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return (T) this;
    }

    public int getDialogMaxHeight() {
        return mMaxHeight;
    }

    public int dp2px(float dp) {
        return Util.dp2px(mContext, dp);
    }

    private int getStatusBarHeight() {
        int id = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? mContext.getResources().getDimensionPixelSize(id) : 0;
    }
}
