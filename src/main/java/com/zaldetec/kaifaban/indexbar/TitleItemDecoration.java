package com.zaldetec.kaifaban.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.zaldetec.kaifaban.indexbar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * RecyclerView分组标题：每组(索引字母相同)第一项的上方画出字母标题，列表顶部悬停当前组的标题。
 * isShowSuspension为false的项没有标题。
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {
	private static final int COLOR_TITLE_BG = Color.parseColor("#FFDFDFDF");
	private static final int COLOR_TITLE_FONT = Color.parseColor("#FF999999");

	private List<? extends BaseIndexPinyinBean> mDatas;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect mBounds = new Rect();
	private int mTitleHeight;
	private int mPaddingLeft;

	public TitleItemDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
		mDatas = datas;
		mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
		mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
	}

	public TitleItemDecoration setmDatas(List<? extends BaseIndexPinyinBean> datas) {
		mDatas = datas;
		return this;
	}

	/** 该位置是否是一组的第一项(要画标题) */
	private boolean isTitlePosition(int position) {
		if (mDatas == null || position < 0 || position >= mDatas.size())
			return false;
		BaseIndexPinyinBean bean = mDatas.get(position);
		if (!bean.isShowSuspension() || bean.getBaseIndexTag() == null)
			return false;
		return position == 0 || !bean.getBaseIndexTag().equals(mDatas.get(position - 1).getBaseIndexTag());
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
		if (isTitlePosition(position)) {
			outRect.set(0, mTitleHeight, 0, 0);
		} else {
			outRect.set(0, 0, 0, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			int position = params.getViewLayoutPosition();
			if (isTitlePosition(position)) {
				int bottom = child.getTop() - params.topMargin;
				drawTitle(c, left, right, bottom - mTitleHeight, bottom, mDatas.get(position).getBaseIndexTag());
			}
		}
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mDatas == null || !(parent.getLayoutManager() instanceof LinearLayoutManager))
			return;
		int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
		if (pos < 0 || pos >= mDatas.size() || !mDatas.get(pos).isShowSuspension() || mDatas.get(pos).getBaseIndexTag() == null)
			return;
		drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(),
				parent.getPaddingTop(), parent.getPaddingTop() + mTitleHeight, mDatas.get(pos).getBaseIndexTag());
	}

	private void drawTitle(Canvas c, int left, int right, int top, int bottom, String tag) {
		mPaint.setColor(COLOR_TITLE_BG);
		c.drawRect(left, top, right, bottom, mPaint);
		mPaint.setColor(COLOR_TITLE_FONT);
		mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
		c.drawText(tag, left + mPaddingLeft, bottom - (mTitleHeight - mBounds.height()) / 2f, mPaint);
	}
}
