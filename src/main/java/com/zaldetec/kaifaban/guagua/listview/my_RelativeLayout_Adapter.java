/*
 * Shows caller-supplied RelativeLayouts as list rows. Each layout is filled once with the shared
 * item layout and then reused. mList and the placeholder strings in dataList are added, inserted
 * and removed at the same index, so both keep the same length.
 */
package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;

import java.util.ArrayList;

public class my_RelativeLayout_Adapter extends myAdapter
{
	private ArrayList<RelativeLayout> mList = new ArrayList<RelativeLayout>(); 

	public my_RelativeLayout_Adapter(Context context)
	{
		super(context, new String[0]);
		
		ItemHeight = (int) ((float) ItemHeight * Ones.curScreenPPI / 160);
		mContext = context;
		ItemSelColor = Color.rgb(100, 100, 200);
	}

	public void addItem(RelativeLayout it)
	{
		mList.add(it);
		dataList.add(dataList.size() + "");
	}

	public void insertItem(int whichOne, RelativeLayout it)
	{
		// -1 appends: the index becomes the current count.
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
	public RelativeLayout getItem(int whichOne)
	{
		return mList.get(whichOne);
	}

	public void setItem(int whichOne, RelativeLayout src)
	{
		mList.set(whichOne, src);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		// With no items, the passed convertView is returned unchanged.
		if (mList.size() > 0)
		{
			RelativeLayout hsv = mList.get(position);
			// A layout not yet tagged with itself gets the item layout inflated into it. Inflate
			// with attachToRoot true returns hsv, so convertView is hsv on both branches.
			if (hsv.getTag() != hsv)
			{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.guagua_items_framelayout, hsv, true);
			}
			else
			{
				convertView = hsv;
			}
		
			convertView.setTag(hsv);
		}
		
		return convertView;
	}


}
