/*
 * List adapter for rows of four text columns, built from one of two row layouts chosen by mType.
 * Each row's content and styling live in a my_text4_item kept in mList, while the inherited
 * dataList holds one empty placeholder per item so its count stays equal. Accessors clamp any
 * out-of-range index to the last item. getView copies text, background and text-color settings
 * from the stored item onto the recycled row on every bind.
 */
package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.ArrayList;

public class my_text4_Adapter extends myAdapter
{
	private ArrayList<my_text4_item> mList = new ArrayList<my_text4_item>();

	/**
	 * 此类型参数，如果为0则显示为4个文字控件，如果为其它，则显示为5个控件
	 */
	private int mType = 0;

	/**
	 * 4个文字控件的适配器
	 */
	public my_text4_Adapter(Context context)
	{
		super(context, new String[0]);
		// Height in 160-PPI units scaled to the screen, for example 50 at 240 PPI becomes 75.
		ItemHeight = (int) ((float) ItemHeight * Ones.curScreenPPI / 160.0F);
		mContext = context;
		ItemSelColor = myUIParam.listSelItemColor;
	}

	/**
	 * Type 0 uses the four-text layout and any other value the five-view layout; either way only
	 * textView1 to textView4 are filled.
	 */
	public my_text4_Adapter(Context context, int type)
	{
		super(context, new String[0]);
		mType = type;
		ItemHeight = (int) ((float) ItemHeight * Ones.curScreenPPI / 160.0F);
		mContext = context;
		ItemSelColor = myUIParam.listSelItemColor;
	}

	// 添加一个项目
	public void addItem(my_text4_item item)
	{
		// The placeholder only keeps dataList's size equal to mList's; the text lives in the
		// item's own views.
		dataList.add("");
		mList.add(item);

	}
	
	//在指定的位置插入一个对象
	public void insertItem(my_text4_item item,int index)
	{
		// An index of -1, or one past the end, appends the item.
		if(index==-1 || index>dataList.size())
			index=dataList.size();
		
		dataList.add(index,"");
		mList.add(index,item);
	}

	@Override
	public my_text4_item getItem(int index)
	{
		// Any index outside the list returns the last item, for example 9 on a 3-item list gives
		// item 2.
		if (index < 0 || index >= mList.size())
			index = mList.size() - 1;

		return mList.get(index);
	}

	public String getItemText1(int index)
	{
		// An empty list gives "" instead of an index error; otherwise the index is clamped as in
		// getItem.
		if(mList.size()<1)
			return "";
		
		if (index < 0 || index >= mList.size())
			index = mList.size() - 1;

		return mList.get(index).textView1.getText().toString();
	}

	public String getItemText2(int index)
	{
		if(mList.size()<1)
			return "";

		if (index < 0 || index >= mList.size())
			index = mList.size() - 1;

		return mList.get(index).textView2.getText().toString();
	}

	public String getItemText3(int index)
	{
		if(mList.size()<1)
			return "";

		if (index < 0 || index >= mList.size())
			index = mList.size() - 1;

		return mList.get(index).textView3.getText().toString();
	}

	public String getItemText4(int index)
	{
		if(mList.size()<1)
			return "";

		if (index < 0 || index >= mList.size())
			index = mList.size() - 1;

		return mList.get(index).textView4.getText().toString();
	}

	public void setItemText2(int index, String text)
	{
		if(mList.size()<1)
			return;
		
		if (index < 0 || index >= mList.size())
			index = mList.size() - 1;

		// The change goes to the stored item and shows only after the adapter redraws, since
		// nothing here notifies.
		mList.get(index).textView2.setText(text);
	}

	public void setItemText3(int index, String text)
	{
		if(mList.size()<1)
			return;
		
		if (index < 0 || index >= mList.size())
			index = mList.size() - 1;

		mList.get(index).textView3.setText(text);
	}
	
	public void setItemText1Color(int index,String color)
	{
		if(mList.size()<1)
			return;
		
		if (index < 0 || index >= mList.size())
			index = mList.size() - 1;

		// Applied at once through Util.getColor whatever the format, then saved so getView can
		// reapply it; there only RGB( forms take effect.
		mList.get(index).textView1.setTextColor(Util.getColor(color));
		mList.get(index).text1Color=color;
	}
	
	public void setItemText3Color(int index,String color)
	{
		if(mList.size()<1)
			return;
		
		if (index < 0 || index >= mList.size())
			index = mList.size() - 1;

		mList.get(index).textView3.setTextColor(Util.getColor(color));
		mList.get(index).text3Color=color;
	}
	

	@Override
	public void delItem(int n)
	{
		if(mList.size()<1)
			return;
		
		// Unlike the radio adapter's delItem, an out-of-range index here deletes the last item.
		if (n < 0 || n >= mList.size())
			n = mList.size() - 1;

		// Both lists are removed at the same index so they stay aligned.
		dataList.remove(n);
		mList.remove(n);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		my_text4_item mitem;

		if (convertView == null)
		{
			// mType is set only in a constructor, so every recycled row already has the layout
			// chosen here.
			if (mType == 0)
			{
				// 获得容器
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.guagua_items_text4, null);
			} else
			{
				// 获得容器
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.guagua_items_text5, null);
			}

			// 初始化组件
			mitem = new my_text4_item(mContext);
			mitem.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			mitem.textView2 = (TextView) convertView.findViewById(R.id.textView2);
			mitem.textView3 = (TextView) convertView.findViewById(R.id.textView3);
			mitem.textView4 = (TextView) convertView.findViewById(R.id.textView4);

			convertView.setTag(mitem);// 保存控件
		} else
		{
			// 获取控件
			mitem = (my_text4_item) convertView.getTag();
		}

		// Text is read from the stored holder views, which never appear on screen.
		mitem.textView1.setText(
				mList.get(position).textView1.getText().toString());

		mitem.textView2.setText(
				mList.get(position).textView2.getText().toString());

		mitem.textView3.setText(
				mList.get(position).textView3.getText().toString());

		mitem.textView4.setText(
				mList.get(position).textView4.getText().toString());
		
		// 根据背景配置去设定背景
		mitem.setBackground(mitem.textView1,mList.get(position).text1Back);
		mitem.setBackground(mitem.textView2,mList.get(position).text2Back);
		mitem.setBackground(mitem.textView3,mList.get(position).text3Back);
		mitem.setBackground(mitem.textView4,mList.get(position).text4Back);
		
		//根据文字颜色确定控件文字颜色
		mitem.setTextColor(mitem.textView1, mList.get(position).text1Color);
		mitem.setTextColor(mitem.textView2, mList.get(position).text2Color);
		mitem.setTextColor(mitem.textView3, mList.get(position).text3Color);
		mitem.setTextColor(mitem.textView4, mList.get(position).text4Color);
		
		return convertView;
	}

}
