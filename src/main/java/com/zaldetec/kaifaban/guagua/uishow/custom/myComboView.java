/*
 * Spinner subclass that paints one of three border styles over the platform's own drawing. Unless
 * a project style file says otherwise, it also replaces the platform dropdown with a radio-list
 * dialog. The constructor sets up three paints (border, filled triangle, two-line chevron), whose
 * colours the setters can change later, and onDraw picks a draw method by mStyle. When the touch
 * listener is installed, a tap opens a dialog listing the adapter's items, and choosing one calls
 * setSelection directly.
 */
package com.zaldetec.kaifaban.guagua.uishow.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.edit.viewStyle;

import java.util.List;

public class myComboView extends Spinner {

	private Paint paint_rect = new Paint();
	private Paint paint_san = new Paint();
	private Paint paint_jian = new Paint();
	
	private int mStyle=0;
	
	public myComboView(Context context) {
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
		
		// Read once at construction: only the exact text "1" keeps the Spinner's default touch
		// behaviour, and any other text installs the dialog listener.
		String path=Ones.sdFilePath + "/工程文件/" + Ones.gcName+"/下拉列表样式.txt";
		String style=MyFileHoop.readFile(path);
		if (!style.equals("1")) {
			this.setOnTouchListener(new myEventTouch());
		}
	}
	
	/**
	 * Set by performClick and cleared the next time the window regains focus while it is set.
	 */
	private boolean mOpenInitiated = false;
	@Override
	public boolean performClick() {
		mOpenInitiated = true;
		System.out.println("===========mOpenInitiated_true");
	    return super.performClick();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if( hasFocus && mOpenInitiated ){
		    mOpenInitiated = false;
			System.out.println("===========mOpenInitiated_false");
		}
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
	 * (290,44), (280,56), just left of the rounded corner.
	 */
	void drawStyle1(Canvas canvas) {
		int radius=Util.dp2px(this.getContext(),5);

		int width = canvas.getWidth();
		int height = canvas.getHeight();
		if(Ones.emulator){
			width = this.getWidth();
			height = this.getHeight();
		}
		
		// Offsetting by getScrollY keeps the border over the visible area when scrolled; the
		// triangle does not use this offset.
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
		// Half a dp rounded up (3 gives 2, while 2 or 1 give 1). Each stroke overshoots the tip by
		// this much toward the other side, so the two strokes overlap at the point.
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

	/**
	 * The border is painted on top of the Spinner's drawing; the default mStyle 0 or any unmatched
	 * value adds nothing.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(mStyle==viewStyle.combo_style1){
			drawStyle1(canvas);
		}else if(mStyle==viewStyle.combo_style2){
			drawStyle2(canvas);
		}else if(mStyle==viewStyle.combo_style3){
			drawStyle3(canvas);
		}
	}

	public class myEventTouch implements View.OnTouchListener{
		// 按下的点相对于屏幕的位置
		float xDownInScreen;
		float yDownInScreen;
	    @Override
	    public boolean onTouch(View v, MotionEvent event) 
	    {
	        // Returning true consumes every event, so the Spinner's own press handling and
	        // dropdown never run while this listener is set.
	        switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
				xDownInScreen = event.getRawX();
				yDownInScreen = event.getRawY();
	            break;
	        case MotionEvent.ACTION_MOVE:
	            break;
	        case MotionEvent.ACTION_UP:
	        	float x=event.getRawX();
	        	float y=event.getRawY();
	        	// This is exact float equality: any movement between down and up, even sub-pixel,
	        	// opens nothing.
	        	if(x==xDownInScreen&&y==yDownInScreen){
	        		Context c=v.getContext();
	        		messageSelect(c);
	        	}
	            break;
	        }
	        return true;
	    }

		void messageSelect(Context c){
	        // The adapter must be a myAdapter or the cast throws; with no adapter set, the tap
	        // does nothing. The adapter's current selection is preselected in the dialog.
	        myAdapter adp=(myAdapter)myComboView.this.getAdapter();
	        if(adp!=null){
	        	List<String> list=adp.getDataList();
	        	String[] strList=new String[list.size()];
	        	for(int i=0;i<list.size();i++){
	        		strList[i]=list.get(i);
	        	}
	        	messageBox.raido_list(c, strList, adp.GetSelItem(), new listClick());
	        }
		}
		
		class listClick implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface di, int which) {
				// A row tap applies the selection at once and closes the dialog, with no confirm
				// step.
				myComboView.this.setSelection(which);
				di.dismiss();
			}
		}
	}
	
}
