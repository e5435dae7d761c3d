/*
 * Spinner subclass that keeps the platform's own touch handling and dropdown and only paints one
 * of three border styles over it. The constructor sets up three paints (border, filled triangle,
 * two-line chevron), which the setters can recolour. onDraw chooses the style from mStyle, which
 * setStyle sets.
 */
package com.zaldetec.kaifaban.guagua.uishow.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.Spinner;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.ui.edit.viewStyle;

public class myComboViewOld extends Spinner {

	/**
	 * Stroke paint for the border; the triangle paint keeps Paint's default fill style.
	 */
	private Paint paint_rect = new Paint();
	private Paint paint_san = new Paint();
	private Paint paint_jian = new Paint();
	
	private int mStyle=0;
	
	public myComboViewOld(Context context) {
		super(context);
		paint_rect.setAntiAlias(true);
		paint_rect.setStrokeWidth(Util.dp2px(this.getContext(),2));
		paint_rect.setStyle(Paint.Style.STROKE);
		paint_rect.setStrokeJoin(Paint.Join.BEVEL);
		paint_rect.setColor(Color.rgb(127, 127, 227));

		paint_san.setColor(Color.BLACK);

		paint_jian.setAntiAlias(true);
		paint_jian.setStrokeWidth(Util.dp2px(this.getContext(),2));
		paint_jian.setStyle(Paint.Style.STROKE);
		paint_jian.setStrokeJoin(Paint.Join.BEVEL);
		paint_jian.setColor(Color.rgb(127, 127, 227));
	}

	public void setStyle(int style){
		mStyle=style;
	}
	
	public void setSanJiaoColor(int color) {
		paint_san.setColor(color);
	}

	public void setJianTouColor(int color) {
		paint_jian.setColor(color);
	}

	public void setRectColor(int color) {
		paint_rect.setColor(color);
	}

	/**
	 * Example: radius 10, san_w 20 and san_h 12 in a 300x100 view put the triangle at (270,44),
	 * (290,44), (280,56), left of the rounded corner.
	 */
	void drawStyle1(Canvas canvas) {
		int radius=Util.dp2px(this.getContext(),5);

		int width = canvas.getWidth();
		int height = canvas.getHeight();
		if(Ones.emulator){
			width = this.getWidth();
			height = this.getHeight();
		}
		
		// Shifting by getScrollY keeps the rounded border on the visible area when the content is
		// scrolled.
		int top = this.getScrollY();
		RectF rect = new RectF(0, top, width, top + height);
		canvas.drawRoundRect(rect, radius, radius, paint_rect);

		int san_w=Util.dp2px(this.getContext(),10);
		int san_h=Util.dp2px(this.getContext(),6);
		Path path = new Path();
		path.moveTo(width-radius-san_w, height / 2-san_h/2);
		path.lineTo(width-radius, height / 2-san_h/2);
		path.lineTo(width-radius-san_w/2, height / 2+san_h/2);
		path.close();
		canvas.drawPath(path, paint_san);
	}

	void drawStyle2(Canvas canvas) {
		int radius=Util.dp2px(this.getContext(),5);

		int width = canvas.getWidth();
		int height = canvas.getHeight();
		if(Ones.emulator){
			width = this.getWidth();
			height = this.getHeight();
		}
		
		int top = this.getScrollY();
		RectF rect = new RectF(0, top, width, top + height);
		canvas.drawRoundRect(rect, radius, radius, paint_rect);

		int onePx=Util.dp2px(this.getContext(),1);
		// Half a dp rounded up (3 to 2, while 2 or 1 go to 1). The two strokes each run onePx past
		// the tip toward the other side, so they overlap where they meet.
		onePx=(onePx+1)/2;
		int san_w=Util.dp2px(this.getContext(),10);
		int san_h=Util.dp2px(this.getContext(),6);
		canvas.drawLine(width-radius-san_w,height / 2-san_h/2,width-radius-san_w/2+onePx, height / 2+san_h/2+onePx,paint_jian);
		canvas.drawLine(width-radius, height / 2-san_h/2,width-radius-san_w/2-onePx, height / 2+san_h/2+onePx,paint_jian);
	}

	void drawStyle3(Canvas canvas) {
		int radius=Util.dp2px(this.getContext(),5);

		int width = canvas.getWidth();
		int height = canvas.getHeight();
		if(Ones.emulator){
			width = this.getWidth();
			height = this.getHeight();
		}
		
		int top = this.getScrollY();
		RectF rect = new RectF(0, top, width, top + height);
		canvas.drawRoundRect(rect, radius, radius, paint_rect);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// This runs after super.onDraw, so the border sits on top. Any other mStyle, including the
		// default 0, draws only the Spinner itself.
		if(mStyle==viewStyle.combo_style1){
			drawStyle1(canvas);
		}else if(mStyle==viewStyle.combo_style2){
			drawStyle2(canvas);
		}else if(mStyle==viewStyle.combo_style3){
			drawStyle3(canvas);
		}
	}
	
}
