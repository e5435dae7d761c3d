/*
 * Multi-select list adapter. addItem keeps a detached my_check_item and its text in parallel
 * lists, SetSel toggles row positions in sels, and getView draws each row's text with a checked or
 * unchecked box according to sels. delItem keeps sels in line with the positions after a removal.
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
import java.util.List;

public class my_Adapter_Check extends myAdapter {
	protected List<Integer> sels = new ArrayList<>();
	private ArrayList<my_check_item> mList = new ArrayList<my_check_item>();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		my_check_item holder;
		if (convertView == null) {
			// A new row inflates the layout and caches its views in a my_check_item used as a
			// holder; a recycled row gets that holder back from its tag.
			view = LayoutInflater.from(mContext).inflate(R.layout.guagua_items_right_check, null);
			holder = new my_check_item(mContext);
            holder.textView1 = (TextView) view.findViewById(R.id.title);
			holder.radioView1 = (ImageView) view.findViewById(R.id.image);
			view.setTag(holder);
		} else {
			holder = (my_check_item) view.getTag();
		}
		holder.textView1.setText(mList.get(position).textView1.getText().toString());
		// 绘制选择框
		if (sels.contains(position))
			holder.radioView1.setBackgroundResource(R.drawable.guagua_check_true1);
		else
			holder.radioView1.setBackgroundResource(R.drawable.guagua_check_false1);
		return view;
	}
	public my_Adapter_Check(Context context) {
		super(context, new String[0]);
		// Scales the base height by screen density over 160, so at 320 the height doubles.
		ItemHeight = (int)(ItemHeight * Ones.curScreenPPI / 160.0f);
		mContext = context;
		ItemSelColor = Color.rgb(100 , 100 , 200);
	}

	private void addItem(my_check_item it) {
        mList.add(it);
    }
	// 新增一个控件
	public void addItem(String itemName) {
        my_check_item it = new my_check_item(mContext);
        it.createItem(itemName);
        addItem(it);
		dataList.add(itemName);
    }
	
	// 刷新页面控件
    public void refreshView(){
    	this.notifyDataSetChanged();
    }

	// 删除一个控件 0-开始
	@Override
	public void delItem(int p) {
		// Positions at or past the end are ignored. The deleted position is dropped from sels and
		// later entries shift down by one.
		if (p<mList.size())
		{
			mList.remove(p);
			dataList.remove(p);
			for (int i=sels.size()-1;i>=0;i--)
			{
				int s = sels.get(i);
				if (s==p)
					sels.remove(i);
				else if (s>p)
					sels.set(i, s-1);
			}
		}
	}
	
	// 设置选中的界面
	public int SetSel(int n){
		// Toggles the position: a present one is removed and an absent one is appended. The return
		// value is the number selected; for example, sels [2] with SetSel(2) gives 0.
		if (sels.contains(n))
		{
			for (int i=0;i<sels.size();i++)
			{
				if (sels.get(i)==n)
				{
					sels.remove(i);
					break;	
				}
			}
		}
		else
		{
			sels.add(n);
		}
		return sels.size();
	}
	// 得到当前选中的内容
	public List<Integer> GetSelItems(){
		// Returns the live list, so a caller's changes alter what getView draws.
		return sels;
	}
	public List<String> GetSelItemTexts(){
		// The texts follow the order in which positions were selected, not row order.
		List<String> selss = new ArrayList<>();
		for (int i=0;i<sels.size();i++)
			selss.add(dataList.get(sels.get(i)));
		return selss;
	}
	
    // 控件容器
    class my_check_item{
    	final static int mytvid1 = 1; 
    	final static int mytvid2 = 2;
    	Context mContext;
		TextView textView1 = null;
		ImageView radioView1 = null;
    	public my_check_item(Context context){
    		mContext = context;
    	}
    	/**
    	 * Builds views that are attached to no layout; getView reads only the text of textView1
    	 * from them.
    	 */
    	public void createItem(String Name0){
    		textView1 = new TextView(mContext);
    		textView1.setText(Name0);
    		textView1.setId(mytvid1);

        	radioView1 = new ImageView(mContext);
        	radioView1.setBackgroundResource(R.drawable.guagua_check_false1);
        	radioView1.setId(mytvid2);

    	};
    }
}
