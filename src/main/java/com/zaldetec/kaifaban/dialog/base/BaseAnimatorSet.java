package com.zaldetec.kaifaban.dialog.base;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * An animation played on a dialog's content view when the dialog starts (see BaseDialog.showAnim).
 * Subclasses fill animatorSet in setAnimation; duration is in milliseconds.
 */
public abstract class BaseAnimatorSet {
    protected long duration = 500;
    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View view);

    public void playOn(View view) {
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
