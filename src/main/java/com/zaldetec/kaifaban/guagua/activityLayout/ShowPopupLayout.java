/*
 * A dialog that shows a view passed in by the caller at 85% of the width, on a white rounded
 * background, with an optional Swing entry animation.
 */
package com.zaldetec.kaifaban.guagua.activityLayout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.zaldetec.kaifaban.dialog.base.BaseDialog;
import com.zaldetec.kaifaban.dialog.base.CornerUtils;
import com.zaldetec.kaifaban.dialog.base.Swing;

public class ShowPopupLayout extends BaseDialog<ShowPopupLayout> {

    private View mView;
    /**
     * onCreateView reads this flag, so set it before the dialog builds its view.
     */
    private boolean needAnim = false;

    public void setNeedAnim(boolean needAnim) {
        this.needAnim = needAnim;
    }

    public View getMView() {
        return mView;
    }

    public ShowPopupLayout(Context context, View view) {
        super(context);
        this.mView = view;
    }


    @Override
    public View onCreateView() {
        widthScale(0.85f);
        if (needAnim)
            showAnim(new Swing());
        View inflate = mView;
        // The corner radius is 5 dp converted to pixels, and this replaces any background the view
        // already had.
        inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5.0f)));
        return inflate;
    }

    /**
     * Nothing extra is set up before showing.
     */
    @Override
    public void setUiBeforShow() {

    }
}
