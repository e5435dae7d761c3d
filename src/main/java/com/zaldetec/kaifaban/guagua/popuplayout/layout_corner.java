/*
 * Gives a view a rounded, filled background from a GradientDrawable whose corner radius is
 * converted from dp to pixels. Both setCornerRadius overloads also pad the view by that radius,
 * one filling white and one with a caller color, while setTipRounded only sets the background.
 */
package com.zaldetec.kaifaban.guagua.popuplayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

@SuppressWarnings("deprecation")
public class layout_corner
{
    
    // 获取圆角对话框
    public static void setCornerRadius(View rootView, float drawableRadius)
    {
        Context context = rootView.getContext();
        int radius = dp2px(context, drawableRadius);
        rootView.setPadding(radius, radius, radius, radius); // 设置一些内边距防止放入的控件超出边界
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(Color.rgb(255, 255, 255));
        rootView.setBackgroundDrawable(drawable);
    }
    
    /**
     * Same as the white version, but fills with bkColor, an ARGB int as taken by
     * GradientDrawable.setColor.
     */
    public static void setCornerRadius(View rootView, float drawableRadius, int bkColor)
    {
        Context context = rootView.getContext();
        int radius = dp2px(context, drawableRadius);
        rootView.setPadding(radius, radius, radius, radius); // 设置一些内边距防止放入的控件超出边界
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(bkColor);
        rootView.setBackgroundDrawable(drawable);
    }
    
    /**
     * Leaves the view's padding untouched, so its content can reach into the rounded corners.
     */
    public static void setTipRounded(View view, float drawableRadius, int bkColor)
    {
        Context context = view.getContext();
        int radius = dp2px(context, drawableRadius);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(bkColor);
        view.setBackgroundDrawable(drawable);
    }
    
    /**
     * dp 转 px
     */
    private static int dp2px(Context context, float dpVal)
    {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 5 dp at
        // density 1.5 gives 7.5 + 0.5 = 8.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5F);
    }
    
}
