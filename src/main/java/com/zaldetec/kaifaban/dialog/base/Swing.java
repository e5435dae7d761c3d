/*
 * Rocks a view by rotating it 10, then 6, then 3 degrees each way and back to 0; every alpha
 * keyframe is 1, so the opacity never changes.
 */
package com.zaldetec.kaifaban.dialog.base;

import android.animation.ObjectAnimator;
import android.view.View;

public class Swing extends BaseAnimatorSet {

    public Swing() {
        duration = 3000;
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1, 1, 1, 1, 1, 1, 1, 1),
                ObjectAnimator.ofFloat(view, "rotation", 0, 10, -10, 6, -6, 3, -3, 0)
        );
    }
}
