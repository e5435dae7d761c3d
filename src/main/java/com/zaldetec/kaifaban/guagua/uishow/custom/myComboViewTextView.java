/*
 * Text view that imitates a dropdown: it shows the selected item's text centred and draws one of
 * three border styles like the Spinner variants. On click it opens a radio-list dialog with
 * confirm and cancel buttons. The adapter is held in a field rather than by a list widget, and
 * setSelection both moves the adapter's selection and copies its text into the view. Inside the
 * click handler, a row tap only records a pending index, and the confirm button applies it through
 * setSelection.
 */
package com.zaldetec.kaifaban.guagua.uishow.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.edit.viewStyle;

import java.util.List;

public class myComboViewTextView extends AppCompatTextView {

	private Paint paint_rect = new Paint();
	private Paint paint_san = new Paint();
	private Paint paint_jian = new Paint();
	
	private int mStyle=0;
	
	/**
	 * Null until setAdapter is called; while null, clicks and setSelection do nothing.
	 */
	private myAdapter mAdapter=null;
	
	public myComboViewTextView(Context context) {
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

		this.setOnClickListener(new comboClick());
		this.setGravity(Gravity.CENTER);
	}
	
	public void setAdapter(myAdapter adapter){
	    mAdapter=adapter;
	}
	
	public myAdapter getAdapter(){
		return mAdapter;
	}
	
	/**
	 * The text only updates here, so the view keeps its previous text until setSelection is called
	 * after setAdapter.
	 */
	public void setSelection(int s){
	    if(mAdapter!=null){
	    	mAdapter.SetSelItem(s);
	    	this.setText(mAdapter.getSelItemText());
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

	void drawStyle1(Canvas canvas) {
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

		int san_w=Util.dp2px(this.getContext(),10);
		int san_h=Util.dp2px(this.getContext(),6);
		Path path = new Path();
		// Example: radius 10, san_w 20 and san_h 12 in a 300x100 view give triangle points
		// (270,44), (290,44), (280,56).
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
		// Half a dp rounded up, e.g. 3 gives 2; the two strokes overshoot the tip by this much so
		// they overlap.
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

		// The border is drawn after the text; unmatched styles, including the default 0, add
		// nothing.
		if(mStyle==viewStyle.combo_style1){
			drawStyle1(canvas);
		}else if(mStyle==viewStyle.combo_style2){
			drawStyle2(canvas);
		}else if(mStyle==viewStyle.combo_style3){
			drawStyle3(canvas);
		}
	}

	public class comboClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mAdapter != null) {
				List<String> list = mAdapter.getDataList();
				String[] strList = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					strList[i] = list.get(i);
				}
				// mSel is reset to the adapter's current selection on every open, so a row tapped
				// in a cancelled dialog does not carry over.
				mSel = mAdapter.GetSelItem();
				// Cancel has no listener, so it leaves the selection unchanged.
				messageBox.raido_list_YesNo(v.getContext(), "列表选择", strList, mSel, new listClick(), "确定", new okSelClick(), "取消", null);
			}
		}

		/**
		 * Pending choice shared by the two dialog listeners of this comboClick instance.
		 */
		int mSel=0;
		private class listClick implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface di, int which) {
				mSel = which;
			}
		}

		private class okSelClick implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface di, int which) {
				if (mAdapter != null) {
					// Commits the pending index only on confirm; setSelection updates both the
					// adapter and the text.
					setSelection(mSel);
				}
			}
		}
	}
	
}
