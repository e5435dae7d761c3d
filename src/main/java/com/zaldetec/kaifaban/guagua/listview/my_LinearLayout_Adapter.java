/*
 * Shows caller-supplied LinearLayouts as list rows. getView inflates the shared item layout into
 * each one on first display and afterwards returns the layout directly. dataList gets a
 * placeholder string per layout, so its entries follow mList index for index.
 */
package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;

import java.util.ArrayList;

public class my_LinearLayout_Adapter extends myAdapter
{
	private ArrayList<LinearLayout> mList = new ArrayList<LinearLayout>(); 

	public my_LinearLayout_Adapter(Context context)
	{
		super(context, new String[0]);
		
		ItemHeight = (int) ((float) ItemHeight * Ones.curScreenPPI / 160);
		mContext = context;
		ItemSelColor = Color.rgb(100, 100, 200);
	}

	public void addItem(LinearLayout it)
	{
		mList.add(it);
		// The placeholder is the size before adding, e.g. "0" for the first layout.
		dataList.add(dataList.size() + "");
	}

	public void insertItem(int whichOne, LinearLayout it)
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
	public LinearLayout getItem(int whichOne)
	{
		return mList.get(whichOne);
	}

	public void setItem(int whichOne, LinearLayout src)
	{
		mList.set(whichOne, src);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		if (mList.size() > 0)
		{
			LinearLayout hsv = mList.get(position);
			// A layout tagged with itself has already been filled, so it is returned without
			// inflating again.
			if (hsv.getTag() == hsv)
			{
				return hsv;
			}
			// attachToRoot true makes inflate return hsv, so the tag set below marks hsv itself as
			// filled.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.guagua_items_framelayout, hsv, true);
		
			convertView.setTag(hsv);
		}
		
		return convertView;
	}


}
