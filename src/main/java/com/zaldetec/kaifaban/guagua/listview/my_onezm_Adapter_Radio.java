/*
 * Single-choice list adapter whose rows show a one-character label or an image, a title and a
 * radio or arrow marker. The addItem overloads build my_radio_item holders in mList and also push
 * the title into the inherited dataList, so both lists stay index-aligned; delItem removes from
 * both. getView copies each stored item's text into a recycled row and picks the marker from the
 * inherited sel position.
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

/**
 * 
 * 此适配器根据myadapter改写而成，形成单项选数据的适配器，用来做单选控件
 *
 */
public class my_onezm_Adapter_Radio extends myAdapter
{
	/**
	 * Parallel to dataList: entry i describes row i.
	 */
	private ArrayList<my_radio_item> mList=new ArrayList<my_radio_item>();
	
	public my_onezm_Adapter_Radio(Context context)
	{
		super(context, new String[0]);
		// Item height in 160-PPI units scaled to this screen, for example 40 at 320 PPI becomes
		// 80.
		ItemHeight=(int)((float)ItemHeight*Ones.curScreenPPI/160.0F);
		mContext=context;
		ItemSelColor=Color.rgb(100, 100, 200);
	}
	
	private void addItem(my_radio_item item)
	{
		mList.add(item);
	}
	//添加一个项目
	//onezm是项目单字，text是显示的文字
	public void addItem(String onezm,String text)
	{
		my_radio_item item=new my_radio_item(mContext);
		item.createItem(onezm,text);
		addItem(item);
		// The title also goes into dataList so the inherited count matches mList.
		dataList.add(text);
	}
	//onezm_id,是单字的id地址，text是显示的文字
	public void addItem(int onezm_id, String text)
	{
		my_radio_item item=new my_radio_item(mContext);
		item.createItem(onezm_id,text);
		addItem(item);
		dataList.add(text);
		
	}
	//刷新此控件所指的视图区域
	public void refreshView()
	{
		this.notifyDataSetChanged();
	}

	@Override
	public void delItem(int n)
	{
		// Indexes at or past the item count are ignored.
		if(n<mList.size())
		{
			mList.remove(n);
			dataList.remove(n);
		}
	}
	
	public int getOnezmID(int index)
	{
		// Out-of-range indexes map to the last item, and an empty list returns -1. Items added as
		// text return 0.
		if(index>=mList.size()||index<0)
			index=mList.size()-1;
		if(index<0)
			return -1;
		
		return mList.get(index).mOneZM_res_id;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		my_radio_item mitem;

		if (convertView == null) {
			// 获得容器
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.guagua_items_right_onezm_radio, null);
			// 初始化组件
			mitem = new my_radio_item(mContext);
			mitem.onezm = (TextView) convertView.findViewById(R.id.onezm);
			mitem.textView1 = (TextView) convertView.findViewById(R.id.title);
			mitem.radioView1 = (ImageView) convertView.findViewById(R.id.image);
			
			convertView.setTag(mitem);// 保存控件
		} else {
			// 获取控件
			mitem = (my_radio_item) convertView.getTag();
		}

		// Text is copied from the stored holder views, which only keep values and are never
		// attached to a layout.
		mitem.onezm.setText(mList.get(position).onezm.getText().toString());

		mitem.textView1.setText(mList.get(position).textView1.getText().toString());
		
		// Image items show their resource and a fixed arrow and have no selected state. Text items
		// clear any background a recycled image row left behind and show the radio on or off by
		// sel.
		if(mList.get(position).mOneZM_res_id!=0)
		{
			mitem.onezm.setBackgroundResource(mList.get(position).mOneZM_res_id);
			mitem.radioView1.setBackgroundResource(R.drawable.next_gray);
		}else
		{
			mitem.onezm.setBackgroundColor(0);
			if(position==sel)
			{
				mitem.radioView1.setBackgroundResource(R.drawable.guagua_radio_true2);
			}
			else
			{
				mitem.radioView1.setBackgroundResource(R.drawable.guagua_radio_false2);
			}
		}
		return convertView;
	}
	
	/**
	 * Used both as a value holder in mList, built by createItem, and as a row view holder filled
	 * from the inflated layout in getView.
	 */
	class my_radio_item
	{
		int mOneZM_res_id=0;
		Context mContext=null;
		/**
		 * Fixed ids given to the detached views.
		 */
		static final int mytvid1=1;
		static final int mytvid2=2;
		static final int mytvid3=3;
		TextView onezm=null;
		TextView textView1=null;
		ImageView radioView1=null;
		
		public my_radio_item(Context context)
		{
			mContext=context;
		}
		//使用控件文本设置对象
		public void createItem(String onezm,String str1)
		{
			this.onezm=new TextView(mContext);
			this.onezm.setText(onezm);
			this.onezm.setId(mytvid1);

			textView1 = new TextView(mContext);
			textView1.setText(str1);
			textView1.setId(mytvid2);
			radioView1 = new ImageView(mContext);
			radioView1.setBackgroundResource(R.drawable.guagua_radio_false2);

			radioView1.setId(mytvid3);
			
		}
		//使用图片资源ID设置对象
		public void createItem(int resID,String str1)
		{
			this.onezm=new TextView(mContext);
			this.onezm.setText("");
			this.onezm.setBackgroundResource(resID);
			this.onezm.setId(mytvid1);
			// A non-zero id marks this as an image item for getView and getOnezmID.
			mOneZM_res_id=resID;
			textView1 = new TextView(mContext);
			textView1.setText(str1);

			textView1.setId(mytvid2);
			radioView1 = new ImageView(mContext);
			radioView1.setBackgroundResource(R.drawable.guagua_radio_false2);
			radioView1.setId(mytvid3);
			
		}

	}
	
}
