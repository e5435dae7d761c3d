package com.zaldetec.kaifaban.activity.script.market;

import android.content.Context;

/**
 * 列表分割线，orientation 1为竖直列表(每项下方一条系统listDivider)，0为水平列表
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

	public DividerItemDecoration(Context context, int orientation) {
		super(context, orientation);
	}
}
