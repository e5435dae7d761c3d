package com.zaldetec.kaifaban.indexbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.util.hanZiToPinYin;
import com.zaldetec.kaifaban.indexbar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 竖排的A-Z索引条。setmSourceDatas把数据按拼音排好序(就地排序，与适配器共用同一个列表)并求出每项的索引字母；
 * 按住或滑到某个字母时，在提示TextView里显示该字母，并把列表滚到该字母的第一项。
 */
public class IndexBar extends View {
	private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	/** true：只显示数据里出现过的字母 */
	private boolean isNeedRealIndex;
	private List<String> mIndexDatas = new ArrayList<String>(Arrays.asList(INDEX_STRING));
	private List<? extends BaseIndexPinyinBean> mSourceDatas;
	private TextView mPressedShowTextView;
	private LinearLayoutManager mLayoutManager;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mPressedBackground = 0x39000000;

	public IndexBar(Context context) {
		this(context, null);
	}
	public IndexBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
		mPaint.setColor(Color.parseColor("#FF666666"));
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public IndexBar setmPressedShowTextView(TextView textView) {
		mPressedShowTextView = textView;
		return this;
	}

	public IndexBar setNeedRealIndex(boolean needRealIndex) {
		isNeedRealIndex = needRealIndex;
		if (!needRealIndex) {
			mIndexDatas = new ArrayList<String>(Arrays.asList(INDEX_STRING));
		}
		return this;
	}

	public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
		mLayoutManager = layoutManager;
		return this;
	}

	public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
		mSourceDatas = sourceDatas;
		initSourceDatas();
		return this;
	}

	/**
	 * 求拼音和索引字母，排序，需要时重建字母表
	 */
	private void initSourceDatas() {
		for (BaseIndexPinyinBean bean : mSourceDatas) {
			if (!bean.isNeedToPinyin())
				continue;
			String pinyin = hanZiToPinYin.getPinYin(bean.getTarget()).toUpperCase();
			bean.setBaseIndexPinyin(pinyin);
			String tag = pinyin.length() > 0 ? pinyin.substring(0, 1) : "#";
			bean.setBaseIndexTag(tag.matches("[A-Z]") ? tag : "#");
		}
		Collections.sort(mSourceDatas, new Comparator<BaseIndexPinyinBean>() {
			@Override
			public int compare(BaseIndexPinyinBean lhs, BaseIndexPinyinBean rhs) {
				// 不参与索引的项(置顶项)排在最前
				if (!lhs.isNeedToPinyin() || !rhs.isNeedToPinyin()) {
					return (lhs.isNeedToPinyin() ? 1 : 0) - (rhs.isNeedToPinyin() ? 1 : 0);
				}
				boolean lOther = lhs.getBaseIndexTag().equals("#");
				boolean rOther = rhs.getBaseIndexTag().equals("#");
				if (lOther != rOther) {
					return lOther ? 1 : -1;
				}
				return lhs.getBaseIndexPinyin().compareTo(rhs.getBaseIndexPinyin());
			}
		});
		if (isNeedRealIndex) {
			mIndexDatas = new ArrayList<String>();
			for (BaseIndexPinyinBean bean : mSourceDatas) {
				if (bean.isNeedToPinyin() && !mIndexDatas.contains(bean.getBaseIndexTag())) {
					mIndexDatas.add(bean.getBaseIndexTag());
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mIndexDatas.size() == 0)
			return;
		float gap = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mIndexDatas.size();
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		for (int i = 0; i < mIndexDatas.size(); i++) {
			float baseline = getPaddingTop() + gap * i + gap / 2 - (fm.ascent + fm.descent) / 2;
			canvas.drawText(mIndexDatas.get(i), getWidth() / 2f, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				setBackgroundColor(mPressedBackground);
			case MotionEvent.ACTION_MOVE:
				if (mIndexDatas.size() > 0) {
					float gap = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mIndexDatas.size();
					int index = (int) ((event.getY() - getPaddingTop()) / gap);
					index = Math.max(0, Math.min(mIndexDatas.size() - 1, index));
					onIndexPressed(mIndexDatas.get(index));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			default:
				setBackgroundResource(android.R.color.transparent);
				if (mPressedShowTextView != null) {
					mPressedShowTextView.setVisibility(View.GONE);
				}
				break;
		}
		return true;
	}

	private void onIndexPressed(String text) {
		if (mPressedShowTextView != null) {
			mPressedShowTextView.setVisibility(View.VISIBLE);
			mPressedShowTextView.setText(text);
		}
		if (mLayoutManager != null && mSourceDatas != null) {
			for (int i = 0; i < mSourceDatas.size(); i++) {
				if (text.equals(mSourceDatas.get(i).getBaseIndexTag())) {
					mLayoutManager.scrollToPositionWithOffset(i, 0);
					break;
				}
			}
		}
	}
}
