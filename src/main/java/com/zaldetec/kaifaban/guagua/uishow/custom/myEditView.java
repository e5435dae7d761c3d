/*
 * EditText that paints an underline or a rounded border on top of its normal drawing. For either
 * style, onDraw first calls drawText, which measures the text with a StaticLayout, works out a
 * vertical offset from the gravity and may translate the canvas by it, storing the offset in
 * mLayoutTop. The style method then translates back and resets that field before drawing. The
 * border colour comes from one paint, which both colour setters change.
 */
package com.zaldetec.kaifaban.guagua.uishow.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.EditText;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.ui.edit.viewStyle;

public class myEditView extends EditText 
{
	private Paint paint_rect = new Paint();

	/**
	 * Offset applied by the last drawText; it is non-zero only between drawText and the style
	 * method that undoes it.
	 */
	private int mLayoutTop=0;
	private int mStyle=0;

	public myEditView(Context context) 
	{
		super(context);
		paint_rect.setAntiAlias(true);
		paint_rect.setStrokeWidth(Util.dp2px(this.getContext(),2));
		paint_rect.setStyle(Paint.Style.STROKE);
		paint_rect.setStrokeJoin(Paint.Join.BEVEL);
		paint_rect.setColor(Color.rgb(127,127, 227));
    }
	
	public void setStyle(int style){
		mStyle=style;
	}
	
	public void setBottomColor(int color){
		paint_rect.setColor(color);
	}

	public void setRectColor(int rectColor){
		paint_rect.setColor(rectColor);
	}
	
	void drawStyle1(Canvas canvas)
	{
		// 还原drawText中对文字位置的平移
		if(mLayoutTop>0){
			int mlen=5;
			// Undoes drawText's translate(5, mLayoutTop) so the lines are drawn in the view's own
			// coordinates; skipping it would shift the border right and down.
			canvas.translate(-1*mlen, -1*mLayoutTop);
			mLayoutTop=0;
		}

		int xy=Util.dp2px(this.getContext(),1);
		int pad=Util.dp2px(this.getContext(),5);
		
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		if(Ones.emulator){
			width = this.getWidth();
			height = this.getHeight();
		}
		
		int top = this.getScrollY();
		// Moves the bottom edge to the visible area. Example: height 100, scroll 0 and pad 10 give
		// short end ticks from y 90 to 100, joined by a line at y 100.
		height+=top;

		System.out.println("111111111111111aaccdd2:"+getScrollY()+","+getHeight()+","+canvas.getHeight());
		
		canvas.drawLine(0, height-pad, 0,     height, paint_rect);
		canvas.drawLine(width, height-pad, width, height, paint_rect);
		canvas.drawLine(0,     height, width, height, paint_rect);
		
		// A second line one dp higher thickens the underline while the view is focused.
		if(isFocused()){
		 	canvas.drawLine(0, height - xy, width, height-xy, paint_rect);
		}
	}

	void drawStyle2(Canvas canvas)
	{
		// 还原drawText中对文字位置的平移
		if(mLayoutTop>0){
			int mlen=5;
			canvas.translate(-1*mlen, -1*mLayoutTop);
			mLayoutTop=0;
		}

		int radius=Util.dp2px(this.getContext(),5);
		int xy=Util.dp2px(this.getContext(),1);	
		
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		if(Ones.emulator){
			width = this.getWidth();
			height = this.getHeight();
		}
		
		int top = this.getScrollY();
		RectF rect = new RectF(0, top, width, top + height);
		canvas.drawRoundRect(rect, radius, radius, paint_rect);

		int xy2=xy;
		// When focused, a second rounded rect is drawn, inset by one dp on each side.
		if(isFocused()){
			rect = new RectF(0+xy2, top+xy2, width-xy2, top + height-xy2);
			canvas.drawRoundRect(rect, radius, radius, paint_rect);
		}
	}

    /**
     * Draws no text. It only measures the text to find a vertical offset and translates the canvas
     * by 5 and that offset only when the offset is above 0; the style methods then undo this.
     */
    private void drawText(Canvas canvas)
    {
    	TextPaint paint_text=new TextPaint();
    	paint_text.setColor(this.getCurrentTextColor());
    	paint_text.setStyle(Paint.Style.FILL);
    	paint_text.setTextSize(this.getTextSize());
    	
    	int mGravity = 0;
    	Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    	mGravity = this.getGravity();
    	// Only the gravity values matched exactly here change the alignment; other combinations
    	// keep ALIGN_NORMAL.
    	if (Gravity.CENTER == mGravity || (Gravity.TOP | Gravity.CENTER_HORIZONTAL) == mGravity || Gravity.CENTER == mGravity || (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL) == mGravity)// 水平居中
    	{
    		alignment = Layout.Alignment.ALIGN_CENTER;
    	} else if (Gravity.RIGHT == mGravity // 右对齐
                || (Gravity.TOP | Gravity.RIGHT) == mGravity// 右上角对齐
                || (Gravity.CENTER_VERTICAL | Gravity.RIGHT) == mGravity// 右侧居中对齐
                || (Gravity.BOTTOM | Gravity.RIGHT) == mGravity)// 右下角对齐
    	{
    		alignment = Layout.Alignment.ALIGN_OPPOSITE;
    	}

        StaticLayout layout = new StaticLayout(getText(), paint_text, canvas.getWidth(), alignment, 1.0F, 0.0F, false);

        // y方向调整
        int layoutTop=0;
    	// Example: canvas height 100 and layout height 40 give layoutTop 30 when vertically
    	// centred, or 60 for bottom gravity. A layout taller than the canvas is clamped to 0, so
    	// no translate happens.
    	if ((mGravity==Gravity.CENTER) || (mGravity==(Gravity.CENTER_VERTICAL|Gravity.LEFT)) || (mGravity==Gravity.CENTER)|| (mGravity==(Gravity.CENTER_VERTICAL|Gravity.RIGHT))){
        	// 垂直居中
        	layoutTop =  (canvas.getHeight()-layout.getHeight())/2;
        	if(layoutTop<0) {
            	layoutTop=0;
        	}
        }
        if ((mGravity==Gravity.BOTTOM) || (mGravity==(Gravity.BOTTOM|Gravity.LEFT)) || (mGravity==(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL))|| (mGravity==(Gravity.BOTTOM|Gravity.RIGHT))){
        	// 垂直靠下
        	layoutTop =  canvas.getHeight()-layout.getHeight();
        	if(layoutTop<0) {
            	layoutTop=0;
        	}
        }
        
        mLayoutTop=layoutTop;
        if(mLayoutTop>0){
        	canvas.translate(5, mLayoutTop);
        }
    }

	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
    	
		// drawText must come before the style method, because the style method relies on
		// mLayoutTop to undo the translation.
		if(mStyle==viewStyle.edit_style1) {
			drawText(canvas);
			drawStyle1(canvas);
		}else if(mStyle==viewStyle.edit_style2) {
			drawText(canvas);
			drawStyle2(canvas);
		}
	}

	@Override
	protected void onFocusChanged(
		boolean focused, int direction, Rect previouslyFocusedRect)
	{
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}
}
