/*
 * Backs a list view whose rows each show five text fields. It keeps one my_text5_item per row in
 * mList and one empty string per row in the parent's dataList, so the two lists stay the same
 * length. Items are added already filled in, and getView copies each stored item's texts,
 * backgrounds and text colors onto row views inflated from mLayoutID. Reads, writes and deletes
 * map any out-of-range position to the last item, so -1 addresses the end.
 */
package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;

import java.util.ArrayList;

public class  my_text5_Adapter extends myAdapter{
		
	private ArrayList<my_text5_item> mList = new ArrayList<my_text5_item>();//存放 my_text5_item 数据列表
	/**
	 * getView uses this only when it inflates a new row, so changing it affects rows created
	 * afterwards while recycled rows keep their old layout.
	 */
	private int mLayoutID = R.layout.guagua_items_text5;//默认视图
	
	public my_text5_Adapter(Context context){
		super(context, new String[0]);
		// Scales the inherited row height from a 160-PPI baseline: for example, a height of 40 on
		// a 240-PPI screen becomes 40 * 240 / 160 = 60.
		ItemHeight = (int) ((float) ItemHeight * Ones.curScreenPPI / 160.0F);//按屏幕密度缩放行高
	    mContext = context;
		ItemSelColor = Color.rgb(100, 100, 200);
	}
	//设置全局items使用的自定义样式布局
	public void setLayoutID(int layoutID){
		mLayoutID = layoutID;
	}
	//添加一个item，要传入一个已经存在内容的my_text5_item
	public void addItem(my_text5_item item){
		dataList.add("");//占位，保持与父类数据列表数量一致
		mList.add(item);
	}
	//在指定位置插入一个item，要传入一个已经存在内容的my_text5_item
	public void insertItem(my_text5_item item,int pos){
		// A position of -1 or past the end appends. For example, with 3 rows, pos 7 becomes 3.
		if (pos == -1 || pos > dataList.size())//判断有没有超出边界
			pos = dataList.size();
		
		dataList.add(pos, "");//占位，保持与父类数据列表数量一致
		mList.add(pos, item);
	}
		
	//获取指定位置的item(example:传入-1表示最后一个item)，并返回一个my_text5_item
	@Override
	public my_text5_item getItem(int pos){
		// Any position outside 0..size-1 reads the last item, e.g. with 4 items pos 9 reads index
		// 3.
		if (pos < 0 || pos >= mList.size())
			pos = mList.size() - 1;
		return mList.get(pos);
	}
	
	//获取指定位置的item的文本1(example:传入-1表示最后一个item)
	public String getItemText1(int pos){
		if (mList.size() < 1)return "";
		if (pos < 0 || pos >= mList.size())
			pos = mList.size() - 1;
		return mList.get(pos).textView1.getText().toString();
	}
	
	//获取指定位置的item的文本2(example:传入-1表示最后一个item)
	public String getItemText2(int pos){
		if (mList.size() < 1)return "";
		if (pos < 0 || pos >= mList.size())
			pos = mList.size() - 1;
		return mList.get(pos).textView2.getText().toString();
	}
	
	//获取指定位置的item的文本3(example:传入-1表示最后一个item)
	public String getItemText3(int pos){
		if (mList.size() < 1)return "";
		if (pos < 0 || pos >= mList.size())
			pos = mList.size() - 1;
		return mList.get(pos).textView3.getText().toString();
	}
		
	//获取指定位置的item的文本4(example:传入-1表示最后一个item)
	public String getItemText4(int pos){
		if (mList.size() < 1)return "";
		if (pos < 0 || pos >= mList.size())
			pos = mList.size() - 1;
		return mList.get(pos).textView4.getText().toString();
	}
	
	//获取指定位置的item的文本5(example:传入-1表示最后一个item)
	public String getItemText5(int pos){
		if (mList.size() < 1)return "";
		if (pos < 0 || pos >= mList.size())
			pos = mList.size() - 1;
		return mList.get(pos).textView5.getText().toString();
	}
	//设置指定位置的item的文本3(example:传入-1表示最后一个item)
	public void setItemText3(int pos , String text){
		if (mList.size() < 1)return ;
		if (pos < 0 || pos >= mList.size())
			pos = mList.size() - 1;
		// This edits the stored item's TextView, which is the source getView copies from, so the
		// change shows once the row is drawn again.
		mList.get(pos).textView3.setText(text);
	}
	
	//删除指定位置的item
	@Override
	public void delItem(int pos){
		if (mList.size() < 1)return ;
		if (pos < 0 || pos >= mList.size()){
			pos = mList.size() - 1;
		}
		// Both lists drop the same index, so rows and placeholders stay aligned.
		dataList.remove(pos);
		mList.remove(pos);
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		my_text5_item holder;
		// A new row gets its own my_text5_item holding the five TextViews found in the inflated
		// layout, stored as the view's tag. A recycled row reuses the holder from its tag, so
		// findViewById runs once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mLayoutID, null);
			holder = new my_text5_item(mContext);
			holder.textView1 = (TextView)convertView.findViewById(R.id.textView1);
			holder.textView2 = (TextView)convertView.findViewById(R.id.textView2);
			holder.textView3 = (TextView)convertView.findViewById(R.id.textView3);
			holder.textView4 = (TextView)convertView.findViewById(R.id.textView4);
			holder.textView5 = (TextView)convertView.findViewById(R.id.textView5);
			convertView.setTag(holder);//绑定ViewHolder对象  
        }
		else{
			holder = (my_text5_item) convertView.getTag();
        }
		// Text, background and color are all set on every call because a recycled row still
		// carries the previous row's values.
		holder.textView1.setText(mList.get(position).textView1.getText().toString());
		holder.textView2.setText(mList.get(position).textView2.getText().toString());
		holder.textView3.setText(mList.get(position).textView3.getText().toString());
		holder.textView4.setText(mList.get(position).textView4.getText().toString());
		holder.textView5.setText(mList.get(position).textView5.getText().toString());
		
		holder.setBackground(holder.textView1, mList.get(position).text1Back);
		holder.setBackground(holder.textView2, mList.get(position).text2Back);
		holder.setBackground(holder.textView3, mList.get(position).text3Back);
		holder.setBackground(holder.textView4, mList.get(position).text4Back);
		holder.setBackground(holder.textView5, mList.get(position).text5Back);
		
		holder.setTextColor(holder.textView1, mList.get(position).text1Color);
		holder.setTextColor(holder.textView2, mList.get(position).text2Color);
		holder.setTextColor(holder.textView3, mList.get(position).text3Color);
		holder.setTextColor(holder.textView4, mList.get(position).text4Color);
		holder.setTextColor(holder.textView5, mList.get(position).text5Color);
		
		return convertView;
	}


	
}
