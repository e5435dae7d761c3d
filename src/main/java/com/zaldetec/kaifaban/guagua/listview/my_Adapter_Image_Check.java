/*
 * Multi-select list in which each row shows an image, a title and a check box, and holds a hidden
 * string in mHideStr, kept parallel to mList and dataList. addItem decodes the image from a file
 * path and uses the row index as text for the hidden value; insertItem takes a supplied image and
 * hidden value. getView binds each row and gives its check box a checkClick, which toggles the
 * position in sels through SetSel and redraws. delItem keeps sels in line after a removal.
 */
package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;

import java.util.ArrayList;
import java.util.List;

public class my_Adapter_Image_Check extends myAdapter {
	protected List<Integer> sels = new ArrayList<>();
	private ArrayList<my_check_item> mList = new ArrayList<my_check_item>();
	private ArrayList<String> mHideStr = new ArrayList<>();

    public my_Adapter_Image_Check(Context mcontext) { 	
    	super(mcontext, new String[0]);
		ItemHeight = (int)(ItemHeight * Ones.curScreenPPI / 160.0f);
		mContext = mcontext;
		ItemSelColor = Color.rgb(100 , 100 , 200);
    }
	private void addItem(my_check_item it) {
        mList.add(it);
        mHideStr.add("" + mHideStr.size());
    }
	// 新增一个控件
	public void addItem(String itemName,String imagePth) {
        my_check_item it = new my_check_item(mContext);
        it.createItem(itemName,imagePth);
        mList.add(it);
		dataList.add(itemName);
		// The hidden value defaults to the row's index at add time; for example, the third row
		// added gets "2".
		mHideStr.add("" + mHideStr.size());
    }
	public void insertItem(Drawable curImage,String curTitl,int p, String curHide) {
    	// A p of -1 appends; any other value must lie within 0..size, or List.add throws.
    	if (p==-1) p = dataList.size();
        my_check_item it = new my_check_item(mContext);
		it.createItem(curTitl,curImage);
        mList.add(p,it);
        dataList.add(p,curTitl);
        mHideStr.add(p,curHide);
    }
	// 获取某个序号的隐藏值
	public String getItemHideStr(int n) {
		// Throws IndexOutOfBoundsException for n outside the list.
		return mHideStr.get(n);
	}
	// 刷新页面控件
    public void refreshView(){
    	this.notifyDataSetChanged();
    }

	// 删除一个控件 0-开始
	@Override
	public void delItem(int p) {
		if (p<mList.size())
		{
			// All three parallel lists lose the same index. Entries in sels above p shift down by one.
			mList.remove(p);
			dataList.remove(p);
			mHideStr.remove(p);
			// Integer.valueOf selects remove(Object), so the value p is removed rather than the
			// element at index p.
			sels.remove(Integer.valueOf(p));
			for (int i=0;i<sels.size();i++)
				if (sels.get(i)>p) sels.set(i, sels.get(i)-1);
		}
	}
	
	// 设置选中的界面
	public int SetSel(int n){
		// Toggles the position and returns the number selected; for example, sels [0,3] with
		// SetSel(1) gives [0,3,1] and returns 3.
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
		// Returns the live list, so a caller's edits change the check boxes that are drawn.
		return sels;
	}
	public List<String> GetSelItemTexts(){
		List<String> selss = new ArrayList<>();
		for (int i=0;i<sels.size();i++)
			selss.add(dataList.get(sels.get(i)));
		return selss;
	}
	
    // 控件容器
    class my_check_item{
    	final static int mytvid1 = 1; 
    	final static int mytvid2 = 2;
    	final static int mytvid3 = 3;
    	Context mContext;
		TextView leftImage = null;
		TextView textView1 = null;
		ImageView radioView1 = null;
		Drawable drawable = null;
    	public my_check_item(Context context){
    		mContext = context;
    	}
    	public void createItem(String Name0,String imagePth){
    		textView1 = new TextView(mContext);
    		textView1.setText(Name0);
    		textView1.setId(mytvid1);

        	radioView1 = new ImageView(mContext);
        	radioView1.setBackgroundResource(R.drawable.guagua_check_false1);
        	radioView1.setId(mytvid2);
        	
        	// The bitmap is decoded from the file on each addItem, and the drawable is kept for
        	// getView to reuse.
        	Bitmap bm = BitmapFactory.decodeFile(imagePth);
        	drawable = new BitmapDrawable(bm);
        	leftImage = new TextView(mContext);
        	leftImage.setBackground(drawable);
        	leftImage.setId(mytvid3);

    	};    	
    	public void createItem(String Name0,Drawable d){
    		textView1 = new TextView(mContext);
    		textView1.setText(Name0);
    		textView1.setId(mytvid1);

        	radioView1 = new ImageView(mContext);
        	radioView1.setBackgroundResource(R.drawable.guagua_check_false1);
        	radioView1.setId(mytvid2);
        	
        	drawable = d;
        	leftImage = new TextView(mContext);
        	leftImage.setBackground(drawable);
        	leftImage.setId(mytvid3);
    	};
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		my_check_item holder;
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.guagua_items_image_check, null);
			holder = new my_check_item(mContext);
            holder.textView1 = (TextView) view.findViewById(R.id.title);
			holder.radioView1 = (ImageView) view.findViewById(R.id.image); 
			holder.leftImage = (TextView) view.findViewById(R.id.img);
			view.setTag(holder);
		} else {
			holder = (my_check_item) view.getTag();
		}
		holder.textView1.setText(mList.get(position).textView1.getText().toString());
		holder.leftImage.setBackground(mList.get(position).drawable);
		// A new listener carrying this position is set on every bind, so a recycled check box
		// toggles the row it now shows.
		holder.radioView1.setOnClickListener(new checkClick(position));
		// Only the row at position 0, and only when its text equals this literal, hides its check
		// box. The else branch restores visibility, which recycled rows need.
		if (position==0 && mList.get(position).textView1.getText().toString().equals("..\n返回上一级")){
			holder.radioView1.setVisibility(View.GONE);
		}
		else{
			holder.radioView1.setVisibility(View.VISIBLE);
		}
		// 绘制选择框
		if (sels.contains(position))
			holder.radioView1.setBackgroundResource(R.drawable.guagua_check_true1);
		else
			holder.radioView1.setBackgroundResource(R.drawable.guagua_check_false1);
		return view;
	}
	
	class checkClick implements View.OnClickListener{
		int pos = 0;
		checkClick(int p){
			pos = p;
		}
		@Override
		public void onClick(View view) {			
			SetSel(pos);
			notifyDataSetChanged();
		}
		
	}
}
