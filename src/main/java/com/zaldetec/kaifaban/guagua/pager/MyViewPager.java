/*
 * Builds numbered page dots and previous/next arrows around a ViewPager found in a given layout,
 * and keeps them in step with the current page. The constructor looks up the dot container, the
 * pager and two arrow TextViews by id, then adds one numbered dot per page view; the page views
 * are not attached to the pager here. The owner must call pagerChange whenever the page changes,
 * because the click handlers only call setCurrentItem and leave the highlight and arrows to
 * pagerChange.
 */
package com.zaldetec.kaifaban.guagua.pager;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.ArrayList;

public class MyViewPager {
	private TextView[] pagenoViews=null;
	private RelativeLayout mViewMain=null;
	private LinearLayout mViewPoints=null;
	private ViewPager mViewPager=null;
	private ArrayList<View> pageViews;
	private TextView lastPager=null;
	private TextView nextPager=null;

	public MyViewPager(RelativeLayout m,ArrayList<View> pageViews){
		this.pageViews=pageViews;
		mViewMain=m;
		initView(m);
	}

	private void initView(View m){
		// One dot per page, indexed like the pages, so pagenoViews[i] matches pager item i.
		pagenoViews=new TextView[pageViews.size()];
		mViewPoints=(LinearLayout) m.findViewById(R.id.layout1);
		mViewPager=(ViewPager) m.findViewById(R.id.viewPager);
		lastPager=(TextView) m.findViewById(R.id.textView1);
		nextPager=(TextView) m.findViewById(R.id.textView2);
		lastPager.setOnClickListener(new textClick1());
		nextPager.setOnClickListener(new textClick2());
		// Page 0 is shown first, so there is no previous arrow; with a single page the next arrow
		// is hidden too.
		lastPager.setVisibility(View.GONE);
		if(pageViews.size()==1){
			nextPager.setVisibility(View.GONE);
		}
		//绘制点标识
		for (int i = 0; i <pageViews.size(); i++) {
			TextView textView = new TextView(m.getContext());
			// Dot size is 20 units scaled by myUIParam.pcToPhoneZoom. For example, a zoom of 1.5
			// gives 30x30 px dots with 1 px margins, since 1.5 is truncated to 1 by the int cast.
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(
					(int)(myUIParam.pcToPhoneZoom*20), (int)(myUIParam.pcToPhoneZoom*20)
					);
			lp.setMargins((int)(myUIParam.pcToPhoneZoom*1), 0, (int)(myUIParam.pcToPhoneZoom*1), 0);
			textView.setLayoutParams(lp);   		//点的长和宽
			textView.setText((i + 1) + "");                                //设置点里面显示数字
			textView.setTextColor(Color.rgb(0, 0, 0));                    //数字颜色
			textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);   //居中
			// The tag holds the page index, which pagenoClick reads back to jump to that page.
			textView.setTag(i);
			textView.setOnClickListener(new pagenoClick());
			pagenoViews[i] = textView;
			if (i == 0) {
				pagenoViews[i]
						.setBackgroundResource(R.drawable.guagua_dot_sel);
			} else {
				pagenoViews[i]
						.setBackgroundResource(R.drawable.guagua_dot_no);
			}

			mViewPoints.addView(pagenoViews[i]);
		}
	}
	/**
	 * position must lie in 0..pagenoViews.length-1 or the array access throws. The first page
	 * hides the previous arrow, the last page hides the next arrow, and other pages show both;
	 * with 3 pages, position 2 shows only the previous arrow.
	 */
	public void pagerChange(int position){
		//改变当前点的背景以及左右的显示效果
		for (int i = 0; i < pagenoViews.length; i++) {
			pagenoViews[position].setBackgroundResource(
							R.drawable.guagua_dot_sel);
	        if (position != i) {
	            pagenoViews[i].setBackgroundResource(
	            		R.drawable.guagua_dot_no);
	        }
	    }
		// Checked before the last-page case, so a single page, where 0 is also the last index,
		// ends with both arrows hidden.
		if(position==0){
			lastPager.setVisibility(View.GONE);
			nextPager.setVisibility(View.VISIBLE);
			if(pageViews.size()==1){
				nextPager.setVisibility(View.GONE);
			}
		}else if(position==pagenoViews.length-1){
			lastPager.setVisibility(View.VISIBLE);
			nextPager.setVisibility(View.GONE);
		}else{
			lastPager.setVisibility(View.VISIBLE);
			nextPager.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 点击页数标识事件
	 * */
	private final	class	pagenoClick implements OnClickListener {
		@Override
		public void onClick(View view) {
			mViewPager.setCurrentItem((Integer)view.getTag());
		}
	}
	/**
	 * 点击  左边的箭头事件
	 * */
	private final	class	textClick1 implements OnClickListener {
		@Override
		public void onClick(View view) {
			// pagerChange hides this arrow on the first page, so normally it is only clicked when
			// a previous page exists.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
		}
	}
	/**
	 * 点击  右边的箭头事件
	 * */
	private final	class	textClick2 implements OnClickListener {
		@Override
		public void onClick(View view) {
			mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
		}
	}
}
