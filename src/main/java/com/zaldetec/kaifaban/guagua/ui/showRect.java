/*
 * Converts the selection frame's pixel rectangle from init.mControlsAdjust into page units
 * relative to init.mDrawRect, keeps the result in cx, cy, cw, ch for the size dialog, and shows it
 * in the tip text.
 */
package com.zaldetec.kaifaban.guagua.ui;

import android.widget.TextView;

import com.zaldetec.kaifaban.R;

public class showRect {
    public static int cx=0;
    public static int cy=0;
    public static int cw =0;
    public static int ch=0;
    public static void show(){
        int x = init.mControlsAdjust.m_x;
        int y = init.mControlsAdjust.m_y;
        int w = init.mControlsAdjust.m_w;
        int h = init.mControlsAdjust.m_h;
        int mainX, mainY;
        mainX = init.mDrawRect.left;
        mainY = init.mDrawRect.top;
        // Inverse of the scale in setSize; e.g. a draw rect 480 px wide gives 0.5, so a frame 101
        // px from the left edge reads as x 51 after rounding.
        double scale = 240./init.mDrawRect.width();
        cx = (int)((x-mainX)*scale+0.5);
        cy = (int)((y-mainY)*scale+0.5);
        cw =(int)(w*scale+0.5);
        ch = (int)(h*scale+0.5);
        TextView textView = (TextView)init.mLayout.findViewById(R.id.textViewTip);
        textView.setText(  "x="+cx+",y="+cy +"\n宽="+cw +",高="+ch);
    }
}
