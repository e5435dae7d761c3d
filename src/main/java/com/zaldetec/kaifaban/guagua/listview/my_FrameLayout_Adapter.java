/*
 * Shows caller-supplied FrameLayouts as list rows. Each layout has the shared item layout inflated
 * into it once and is then returned as-is. dataList holds one placeholder string per layout, at
 * the same index as mList.
 */
package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;

import java.util.ArrayList;

public class my_FrameLayout_Adapter extends myAdapter
{
	private ArrayList<FrameLayout> mList = new ArrayList<FrameLayout>(); 

	public my_FrameLayout_Adapter(Context context)
	{
		super(context, new String[0]);
		
		ItemHeight = (int) ((float) ItemHeight * Ones.curScreenPPI / 160);
		mContext = context;
		ItemSelColor = Color.rgb(100, 100, 200);
	}

	public void addItem(FrameLayout it)
	{
		mList.add(it);
		// The placeholder is the size before adding, e.g. the third item gets "2". After inserts
		// these strings no longer match positions.
		dataList.add(dataList.size() + "");
	}

	public void insertItem(int whichOne, FrameLayout it)
	{
		if (whichOne == -1)
		{
			whichOne = dataList.size();
		}
		
		mList.add(whichOne, it);
		dataList.add(whichOne, dataList.size() + "");
	}
	
	@Override
	public void delItem(int whichOne)
	{
		if (whichOne < mList.size())
		{
			mList.remove(whichOne);
			dataList.remove(whichOne);
		}
	}
	
	@Override
	public FrameLayout getItem(int whichOne)
	{
		return mList.get(whichOne);
	}

	public void setItem(int whichOne, FrameLayout src)
	{
		mList.set(whichOne, src);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		if (mList.size() > 0)
		{
			FrameLayout hsv = mList.get(position);
			if (hsv.getTag() == hsv)
			{
				convertView = hsv;
			}
			else
			{
				// With attachToRoot true, inflate returns hsv itself. Tagging it with itself below
				// makes later calls skip inflating.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.guagua_items_framelayout, hsv, true);
			}
		
			convertView.setTag(hsv);
		}
		
		return convertView;
	}


}
