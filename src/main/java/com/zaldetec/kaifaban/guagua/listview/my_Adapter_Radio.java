/*
 * Backs a single-choice list: each added title is stored both as a my_radio_item and as a string
 * in the inherited dataList, and both lists are added to and removed from at the same index.
 * getView fills a recycled row with the stored item's text and shows the checked radio image only
 * on the row whose position equals the inherited sel. refreshView notifies the list after changes.
 */
package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;

import java.util.ArrayList;

public class my_Adapter_Radio extends myAdapter
{  
	private ArrayList<my_radio_item> mList = new ArrayList<my_radio_item>(); 

	public my_Adapter_Radio(Context context)
	{
		super(context, new String[0]);
		
		// Scales the inherited base height by screen density relative to 160 PPI, e.g. 40 at 320
		// PPI becomes 80.
		ItemHeight = (int) ((float) ItemHeight * Ones.curScreenPPI / 160);
		mContext = context;
		ItemSelColor = Color.rgb(100, 100, 200);
	}

	private void addItem(my_radio_item it)
	{
		mList.add(it);
	}

	public void addItem(String title)
	{
		my_radio_item it = new my_radio_item(mContext);
		
		// The item's TextView only holds the title; getView copies its text into the recycled row
		// and does not display this view.
		it.createItem(title);
		addItem(it);
		dataList.add(title);
	}
	
	public void refreshView()
	{
		notifyDataSetChanged();
	}
	
	@Override
	public void delItem(int whichOne)
	{
		// Removing from both lists at the same index keeps them aligned; an index at or past the
		// end is ignored.
		if (whichOne < mList.size())
		{
			mList.remove(whichOne);
			dataList.remove(whichOne);
		}
	}

	class my_radio_item
	{
		TextView textView1 = null;
		ImageView radioView1 = null;

		static final int mytvid1 = 1;
		static final int mytvid2 = 2;
		
		Context mContext;
		
		public my_radio_item(Context _c)
		{
			mContext = _c;
		}
		
		public void createItem(String title)
		{	
			textView1 = new TextView(mContext);
			textView1.setText(title);
			textView1.setId(mytvid1);
			
			radioView1 = new ImageView(mContext);
			radioView1.setBackgroundResource(R.drawable.guagua_radio_false2);
			radioView1.setId(mytvid2);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		my_radio_item hv;
			
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.guagua_items_right_radio, null);

			hv = new my_radio_item(mContext);
			
			hv.textView1 = (TextView) convertView
					.findViewById(R.id.title);
			hv.radioView1 = (ImageView) convertView.findViewById(R.id.image);

			convertView.setTag(hv);
			
		}
		else
		{
			hv = (my_radio_item) convertView.getTag();
		}
		
		my_radio_item inputData = mList.get(position);
		hv.textView1.setText(inputData.textView1.getText().toString());
			
		// Every bind resets the image, so a recycled row never keeps the checked state of the row
		// it showed before.
		if (position == sel)
		{
			hv.radioView1.setBackgroundResource(R.drawable.guagua_radio_true2);
		}
		else
		{
			hv.radioView1.setBackgroundResource(R.drawable.guagua_radio_false2);
		}
			
		return convertView;
	}

}
