package com.zaldetec.kaifaban.dialog.base;

import android.graphics.drawable.GradientDrawable;

public class CornerUtils {

    /**
     * A solid background of the given colour with all four corners rounded by radius pixels.
     */
    public static GradientDrawable cornerDrawable(int bgColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
