/*
 * Custom TextView that, after the normal text drawing, paints a fixed 100-pixel square outline, a
 * red filled square over it, a diagonal line and a label at the top-left corner. The paints are
 * set up once in the constructor and reused on every draw.
 */
package com.zaldetec.kaifaban.guagua.uishow.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.widget.TextView;

public class myTextView extends TextView {

    private Paint paint_rect=new Paint();
    private Paint paint_hp=new Paint();
    private TextPaint text_paint=new TextPaint();
    public myTextView(Context context) {
        super(context);
        paint_rect.setAntiAlias(true);///设置是否抗锯齿
        // Stroke width is 2 dp converted to whole pixels, so lines keep the same physical
        // thickness across screen densities.
        paint_rect.setStrokeWidth(dp2px(getContext(), 2.0f));
        paint_rect.setStyle(Paint.Style.STROKE);
        paint_rect.setStrokeJoin(Paint.Join.BEVEL);
        paint_rect.setColor(Color.rgb(0x7F,0x7F, 0xE3));

        paint_hp.setAntiAlias(true);///设置是否抗锯齿
        paint_hp.setStrokeWidth(dp2px(getContext(), 2.0f));
        paint_hp.setStyle(Paint.Style.FILL);
        paint_hp.setStrokeJoin(Paint.Join.BEVEL);
        paint_hp.setColor(Color.rgb(250, 0, 0));
        // Text size is in raw pixels, unlike the dp-based stroke widths.
        text_paint.setTextSize(20);
    }


    void drawH(int x,int y){

    }

    void drawStyle1(Canvas canvas){
        float start=0,end=100;
        canvas.drawRect(new RectF(start,start,end,end),paint_rect);
        canvas.drawRect(new RectF(start,start,end,end),paint_hp);
        canvas.drawLine(start,start,end,end,paint_rect);
        canvas.drawText("绘制字符串",start,start,text_paint);
    }

    int dp2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 2 dp at density 3.0 gives
        // 6.0 + 0.5 = 6.5, truncated to 6.
        return (int) (dipValue * scale + 0.5f);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shapes are drawn after super so they appear on top of the normal text.
        drawStyle1(canvas);
    }
}
