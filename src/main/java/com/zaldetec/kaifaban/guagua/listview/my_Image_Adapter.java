/*
 * Shows rows with an image and a title, plus an optional initial-letter label and a hidden string
 * per item. Every add or insert puts the title into the inherited dataList and a ListItem into
 * mList at the same index. Overloads that take hidestr also fill mHideStr. The constructor's align
 * mode picks the row layout in getView: 2 gives a right-image layout, 3 a left-image layout with
 * the initial-letter view, and anything else a plain left-image layout.
 */
package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.ArrayList;

public class my_Image_Adapter extends myAdapter
{
	class ListItem
	{
		private Drawable image = null;
		private String title = "";
		private String oneZm = "";

		public Drawable getImage()
		{
			return image;
		}

		public void setImage(Drawable image)
		{
			this.image = image;
		}

		public String getTitle()
		{
			return title;
		}

		public void setTitle(String title)
		{
			this.title = title;
		}

		public String getOneZM()
		{
			return oneZm;
		}
		
		public void setOneZM(String onezm)
		{
			this.oneZm = onezm;
		}
	}
	
	private ArrayList<ListItem> mList = new ArrayList<ListItem>();
	/**
	 * Only overloads with a hidestr argument add here, so its indices match rows only when every
	 * item is added through them.
	 */
	private ArrayList<String> mHideStr = new ArrayList<String>();
	

	private int mAlignMode;
	
	public my_Image_Adapter(Context context, int _alignMode)
	{
		super(context, new String[0]);
		
		mAlignMode = _alignMode;
		ItemHeight = (int) ((float) ItemHeight * Ones.curScreenPPI / 160);
		mContext = context;
		ItemSelColor = Color.rgb(100, 100, 200);
	}

	public void addItem(ListItem it)
	{
		dataList.add(it.getTitle());
		mList.add(it);
	}

	public void addItem(Drawable res, String str)
	{
		ListItem it = new ListItem();

		it.setImage(res);
		it.setTitle(str);

		dataList.add(str);
		mList.add(it);
	}
	
	public void addItem(Drawable res, String str, String hidestr)
	{
		ListItem it = new ListItem();

		it.setImage(res);
		it.setTitle(str);

		dataList.add(str);
		mHideStr.add(hidestr);
		mList.add(it);
	}
	
	public void addItem(String _1zm, Drawable res, String str)
	{
		ListItem it = new ListItem();

		it.setImage(res);
		it.setTitle(str);
		it.setOneZM(_1zm);

		dataList.add(str);
		mList.add(it);
	}
	
	public void insertItem(Drawable res, String str, int whichOne)
	{
		// -1 means append: it becomes the current count, e.g. 4 when there are four items.
		if (whichOne == -1)
		{
			whichOne = dataList.size();
		}
		
		ListItem it = new ListItem();

		it.setImage(res);
		it.setTitle(str);

		dataList.add(whichOne, str);
		mList.add(whichOne, it);
	}
	
	public void insertItem(Drawable res, String str, String _1zm, int whichOne)
	{
		if (whichOne == -1)
		{
			whichOne = dataList.size();
		}
		
		ListItem it = new ListItem();

		it.setImage(res);
		it.setTitle(str);
		it.setOneZM(_1zm);

		dataList.add(whichOne, str);
		mList.add(whichOne, it);
	}
	
	public void insertItem(Drawable res, String str, int whichOne, String hidestr)
	{
		if (whichOne == -1)
		{
			whichOne = dataList.size();
		}
		
		// whichOne is already resolved here, so the delegate and mHideStr insert at the same
		// index.
		insertItem(res, str, whichOne);
		mHideStr.add(whichOne, hidestr);
	}
	
	public void insertItem(Drawable res, String str, int whichOne, String hidestr, String _onezm)
	{
		if (whichOne == -1)
		{
			whichOne = dataList.size();
		}
		
		insertItem(res, str, _onezm, whichOne);
		mHideStr.add(whichOne, hidestr);
	}
	
	public String getItemHideStr(int whichOne)
	{
		return mHideStr.get(whichOne);
	}
	
	public String getItemName(int whichOne)
	{
		// Reads the ListItem's title, which is the same string that was put into dataList with it.
		return mList.get(whichOne).title;
	}

	class ListItemView
	{ // 自定义控件集合
		ImageView imageView;
		TextView textView;
		TextView onezm = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ListItemView listItemView = null;

		if (convertView == null)
		{
			if (mAlignMode == 2)
			{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.guagua_items_right_image, null);
			}
			else if (mAlignMode == 3)
			{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.guagua_items_left_image_onezm, null);
			}
			else
			{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.guagua_items_left_image, null);	
			}
			// 获取list_item布局文件的视图
			listItemView = new ListItemView();// 获取控件对象
			listItemView.imageView = (ImageView) convertView.findViewById(R.id.image);
			listItemView.textView = (TextView) convertView.findViewById(R.id.title);
			// The initial-letter view is only looked up in mode 3. In other modes onezm stays
			// null, and it is only used under the same mode check.
			if (mAlignMode == 3)
			{
				listItemView.onezm = (TextView) convertView.findViewById(R.id.onezm);
			}
			
			convertView.setTag(listItemView);// 设置控件集到convertView
		}
		else
		{
			listItemView = (ListItemView) convertView.getTag();
		}

		// Row content is read from mList, not dataList, so both lists must stay in step for
		// positions to match.
		Drawable img = mList.get(position).getImage();
		String str = mList.get(position).getTitle();
		
		listItemView.imageView.setImageDrawable(img);// 设置图片
		// The icon height is 48 scaled by myUIParam.pcToPhoneZoom, e.g. 72 px at a zoom of 1.5. It
		// is set again on every bind.
		listItemView.imageView.getLayoutParams().height = (int)(myUIParam.pcToPhoneZoom * 48f);
		listItemView.textView.setText(str);// 设置标题

		// Text size is the inherited size times myUIParam.sizeZoom, and the color comes from the
		// inherited setting.
		listItemView.textView.setTextSize(ItemTextSize * myUIParam.sizeZoom);
		listItemView.textView.setTextColor(ItemTextColor);

		if (mAlignMode == 3)
		{
			String _1zm = mList.get(position).getOneZM();
			listItemView.onezm.setText(_1zm);// 设置显示的首字母
		}
		
		return convertView;
	}

}
