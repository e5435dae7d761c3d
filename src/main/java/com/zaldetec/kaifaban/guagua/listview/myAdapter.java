/*
 * Shows a list of strings as rows. Each row is a new TextView styled first by adapter-wide
 * settings: colors, size, bold, underline, height, gravity and padding. Optional per-row lists can
 * then override the color, bold state and height of single rows. Heights and padding become pixels
 * when they are set. The factor is Ones.curScreenPPI/160 when the PPI is at least 160 and the
 * display density otherwise, times myUIParam.sizeZoom. The index sel chooses the selected colors,
 * and noOne turns row 0 into a one-pixel row. objList is only stored and handed back.
 */
package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.ArrayList;
import java.util.List;

public class myAdapter extends BaseAdapter {
	// ListView
	protected int ItemBackColor=myUIParam.listBackColor;//背景颜色,=0则透明
	/**
	 * Background of the selected row; like ItemBackColor, zero means getView sets no background
	 * color.
	 */
	protected int ItemSelColor=myUIParam.listSelItemColor;
	protected int ItemTextColor=Color.rgb(0,0,0);//字体颜色
	protected int ItemSelTextColor=Color.rgb(0,0,0);//选择项字体颜色
	protected int		ItemTextSize=14;//字体大小
	protected boolean	ItemTextBold=false;//字体加粗
	protected boolean	ItemTextUnderLine=false;//字体下划线
	/**
	 * Starts as 30 units and every constructor turns it into pixels once; for example 30 at 320
	 * PPI with a sizeZoom of 1 gives 60.
	 */
	protected int		ItemHeight=30;//高度
	
	protected List<String> dataList = new ArrayList<String>(); // 数据
	protected List<Object> objList = new ArrayList<Object>(); // 数据
	/**
	 * These per-row lists stay null until their first setter. They are then sized to dataList as
	 * it is at that moment and never resized, so rows added later get the adapter-wide style.
	 */
	protected List<String> lineTextColor=null;//每项字的颜色
	protected List<Boolean> lineTextBold=null;//是否字体加粗
	protected List<Integer> lineHeight=null;//高度,为0时不起作用
	/**
	 * Compared with each position in getView; SetSelItem(int) does not check it against the list
	 * size.
	 */
	protected int sel = 0; // 选择项
	
	protected int gravity = Gravity.CENTER;
	protected int paddingLeft = 0;
	protected int paddingRight = 0;
	protected int paddingTop = 0;
	protected int paddingBottom = 0;
	
	protected Context mContext; // 上下文
	/**
	 * Once set it cannot be cleared from this class.
	 */
	protected boolean noOne = false;
	/**
	 * Only stored and returned; getView does not read it.
	 */
	protected	int			mStyle=0;//0.一般,1.combo类型
	protected boolean mSingleLine = false; // 是否限单个文字输出

	
	public void setStyle(int i) {
		mStyle = i;
	}
	public int getStyle() {
		return mStyle;
	}
	public void setNoOne() {
		noOne = true;
	}
	public void setSingle(boolean b) {
		mSingleLine = b;
	}
	public void setGravity(int gravity){
		this.gravity = gravity;
	}
	/**
	 * Each side is scaled by the same factor as the heights; for example a left of 10 at 240 PPI
	 * with a zoom of 1 becomes 15 pixels.
	 */
	public void setPadding(int left,int top,int right,int bottom){
		float flat;
		if (Ones.curScreenPPI >= 160) {
			flat = Ones.curScreenPPI / 160.0f * myUIParam.sizeZoom;
		}else{
			flat = Ones.context.getResources().getDisplayMetrics().density * myUIParam.sizeZoom;
		}
		paddingLeft = (int)(left * flat);
		paddingTop = (int)(top * flat);
		paddingRight = (int)(right * flat);
		paddingBottom = (int)(bottom * flat);
	}
	public void removeLineTextColor() {
		lineTextColor = null;
	}
	/**
	 * An empty string in the list means no override for that row; an idx at or past the list size
	 * is silently ignored.
	 */
	public void setLineTextColor(int idx,String color) {
		if (lineTextColor == null || lineTextColor.size() == 0) {
			lineTextColor = new ArrayList<String>();
			for (int i = 0; i < dataList.size(); ++i) {
				lineTextColor.add("");
			}
		}
		if (idx < lineTextColor.size()) {
			lineTextColor.set(idx, color);
		}
	}
	public void removeLineTextBold() {
		lineTextBold = null;
	}
	public void setLineTextBold(int idx,boolean b) {
		if (lineTextBold == null || lineTextBold.size() == 0) {
			lineTextBold = new ArrayList<Boolean>();
			for (int i = 0; i < dataList.size(); ++i) {
				lineTextBold.add(false);
			}
		}
		if (idx < lineTextBold.size()) {
			lineTextBold.set(idx, b);
		}
	}
	public void setLineHeight(int idx,int height) {
		if (lineHeight == null || lineHeight.size() == 0) {
			lineHeight = new ArrayList<Integer>();
			for (int i = 0; i < dataList.size(); ++i) {
				lineHeight.add(0);
			}
		}
		if (idx < lineHeight.size()) {
			// Only the density branch adds 0.5 before scaling; the PPI branch truncates. For
			// example 40 at 320 PPI with a zoom of 1 is stored as 80.
			if (Ones.curScreenPPI >= 160) {
				height = (int)(height * Ones.curScreenPPI / 160.0f * myUIParam.sizeZoom);
			}else{
				height = (int) ((Ones.context.getResources().getDisplayMetrics().density * height + 0.5f) * myUIParam.sizeZoom);
			}
			lineHeight.set(idx, height);
		}
	}
	/**
	 * All four constructors apply the same pixel conversion to ItemHeight. They read the density
	 * from Ones.context, while mContext is kept for building the row views.
	 */
	public myAdapter(Context context) {
		if(Ones.curScreenPPI >= 160)
		{
			ItemHeight = (int)(ItemHeight *Ones.curScreenPPI /160.0f * myUIParam.sizeZoom);
		}
		else
		{
			float scale = Ones.context.getResources().getDisplayMetrics().density;
			ItemHeight = (int)((ItemHeight * scale + 0.5f) * myUIParam.sizeZoom);
		}
		
		this.mContext = context;
	}

	/**
	 * The caller's list is kept by reference, so later changes to it show on the next getView, and
	 * setdataList(String[]) clears and refills that same list.
	 */
	public myAdapter(Context context, List<String> datalist) {
		if(Ones.curScreenPPI >= 160)
		{
			ItemHeight = (int)(ItemHeight *Ones.curScreenPPI /160.0f * myUIParam.sizeZoom);
		}
		else
		{
			float scale = Ones.context.getResources().getDisplayMetrics().density;
			ItemHeight = (int)((ItemHeight * scale + 0.5f) * myUIParam.sizeZoom);
		}
		
		this.mContext = context;
		this.dataList = datalist;
	}

	public myAdapter(Context context, List<String> datalist, List<Object> objlist) {
		if(Ones.curScreenPPI >= 160)
		{
			ItemHeight = (int)(ItemHeight *Ones.curScreenPPI /160.0f * myUIParam.sizeZoom);
		}
		else
		{
			float scale = Ones.context.getResources().getDisplayMetrics().density;
			ItemHeight = (int)((ItemHeight * scale + 0.5f) * myUIParam.sizeZoom);
		}
		
		this.mContext = context;
		this.dataList = datalist;
		this.objList = objlist;
	}

	/**
	 * A null array leaves dataList empty.
	 */
	public myAdapter(Context context, String[] datalist) {
		if(Ones.curScreenPPI >= 160)
		{
			ItemHeight = (int)(ItemHeight *Ones.curScreenPPI /160.0f * myUIParam.sizeZoom);
		}
		else
		{
			float scale = Ones.context.getResources().getDisplayMetrics().density;
			ItemHeight = (int)((ItemHeight * scale + 0.5f) * myUIParam.sizeZoom);
		}
		
		this.mContext = context;
		if (datalist != null)
		{
			for (int i = 0; i < datalist.length; i++)
			{
				dataList.add(datalist[i]);
			}
		}
	}
	
	public List<Object> GetHideDataList() {
		return objList;
	}
	public int GetItemBackColor() {
		return ItemBackColor;
	}
	public int GetItemSelColor() {
		return ItemSelColor;
	}
	public int GetItemTextColor() {
		return ItemTextColor;
	}
	public int GetSelItemTextColor() {
		return ItemSelTextColor;
	}
	public int	GetItemTextSize() {
		return ItemTextSize;
	}
	public boolean	GetItemTextBold() {
		return ItemTextBold;
	}
	public boolean	GetItemTextUnderLine() {
		return ItemTextUnderLine;
	}
	/**
	 * Divides by PPI/160 only, so sizeZoom is not undone; for example 60 pixels at 320 PPI returns
	 * 30.
	 */
	public int GetItemHeight() {
		return (int)(ItemHeight / (Ones.curScreenPPI / 160.0f));
	}
	public int GetSelItem() {
		return sel;
	}
	/**
	 * A null string clears the background to zero. A string that Util.getColor turns into zero
	 * falls back to the default list color.
	 */
	public void SetItemBackColor(String str) {
		if (str==null)
			ItemBackColor=0;
		else {
			ItemBackColor=Util.getColor(str);
			if(ItemBackColor == 0) ItemBackColor=myUIParam.listBackColor;
		}
	}
	public void SetItemSelColor(String str) {
		if (str==null)
			ItemSelColor=0;
		else{
			ItemSelColor=Util.getColor(str);
			if(ItemSelColor == 0) ItemSelColor=myUIParam.listSelItemColor;
		}
	}
	/**
	 * A result of zero from Util.getColor falls back to black, so a color whose int value is zero
	 * cannot be chosen here.
	 */
	public void SetItemTextColor(String str) {
		ItemTextColor=Util.getColor(str);
		if(ItemTextColor == 0) ItemTextColor=Color.rgb(0,0,0);
	}
	public void SetItemSelTextColor(String str) {
		ItemSelTextColor=Util.getColor(str);
		if(ItemSelTextColor == 0) ItemSelTextColor=Color.rgb(0,0,0);
	}
	public void	SetItemTextSize(int size) {
		ItemTextSize=size;
	}
	public void	SetItemTextBold(boolean b) {
		ItemTextBold=b;
	}
	public void	SetItemTextUnderLine(boolean b) {
		ItemTextUnderLine=b;
	}
	/**
	 * Takes the same units as the default of 30 and replaces any earlier pixel value;
	 * SetItemHeightPx below stores raw pixels with no zoom.
	 */
	public void SetItemHeight(int height) {
		ItemHeight=height;
		if(Ones.curScreenPPI >= 160) {
			ItemHeight = (int)(ItemHeight *Ones.curScreenPPI /160.0f * myUIParam.sizeZoom);
		} else {
			float scale = Ones.context.getResources().getDisplayMetrics().density;
			ItemHeight = (int)((ItemHeight * scale + 0.5f) * myUIParam.sizeZoom);
		}
	}
	public void SetItemHeightDp(int height) {
		ItemHeight=Util.dp2px(mContext, height);
	}
	public void SetItemHeightPx(int height) {
		ItemHeight=height;
	}
	public void SetSelItem(int i) {
		this.sel=i;
	}
	/**
	 * Linear search by equals. If nothing matches, sel is left as it was and 0 is returned, which
	 * looks the same as a match at index 0.
	 */
	public int	SetSelItem(String text) {
		for(int i=0;i<dataList.size();i++)
		{
			if (dataList.get(i).equals(text))
			{
				this.sel=i;
				return i;
			}
		}
		return 0;
	}
	/**
	 * Clears and refills the current list in place rather than replacing it; the per-row lists and
	 * sel are not adjusted.
	 */
	public void setdataList(String[] strings) {
		dataList.clear();
		for (int i = 0; i < strings.length; i++) {
			dataList.add(strings[i]);
		}
	}
	/**
	 * Stores a copy, so later changes to the passed list do not reach the adapter.
	 */
	public void setdataList(List<String> datalist) {
		dataList=new ArrayList<String>(datalist);
	}
	
	public List<String> getDataList() {
		return dataList;
	}
	/**
	 * An index at or past the end gives an empty string instead of an exception.
	 */
	public String	getSelItemText() {
		if(sel>=dataList.size()) return "";
		return dataList.get(sel);
	}
	public String	getItemText(int i) {
		if(i>=0 && i<dataList.size()) return dataList.get(i);
		return "";
	}
	public void	setItemText(int i,String text) {
		if(i>=0 && i<dataList.size()) dataList.set(i,text);
	}
	/**
	 * Rows after i move up one place, but sel and the per-row lists are not shifted, so their
	 * settings stay tied to the old indices.
	 */
	public void delItem(int i) {
		dataList.remove(i);
	}

	@Override
	public int getCount() {
		if (dataList == null)
			return 0;
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so every call builds and styles a fresh TextView.
		TextView holder = new TextView(mContext);
		holder.setText(dataList.get(position));
		// TextView.setTextSize(float) treats the value as scaled pixels, and it is multiplied by
		// the zoom here.
		holder.setTextSize(ItemTextSize*myUIParam.sizeZoom);
		holder.getPaint().setFakeBoldText(ItemTextBold);
		holder.getPaint().setUnderlineText(ItemTextUnderLine);
		// The min height goes in first, and setHeight right after still fixes the final height.
		if (mSingleLine) {
			holder.setSingleLine(true);
			holder.setMinHeight(ItemHeight);
		}
		
		holder.setHeight(ItemHeight);
		holder.setGravity(gravity);
		holder.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
		// The selected row uses the selected colors and the other rows use the normal ones. In
		// both branches, row 0 with noOne set gets the drawable and a height of 1 in place of a
		// color.
		if (position == sel) {
			holder.setTextColor(this.ItemSelTextColor);
			
			if (noOne && position == 0) {
				holder.setBackgroundResource(R.drawable.guagua_no_combo_title);
				holder.setHeight(1);
			}
			else if(ItemSelColor!=0)
				holder.setBackgroundColor(ItemSelColor);
		}
		else
		{
			holder.setTextColor(this.ItemTextColor);
			if (noOne && position == 0) {
				holder.setBackgroundResource(R.drawable.guagua_no_combo_title);
				holder.setHeight(1);
			}
			else if(ItemBackColor!=0)
				holder.setBackgroundColor(ItemBackColor);
		}
		// The per-row overrides run last, so they win over the selection colors and over noOne's
		// height of 1.
		if (lineTextColor != null && lineTextColor.size() > position && !lineTextColor.get(position).equals("")) {
			holder.setTextColor(Util.getColor(lineTextColor.get(position)));
		}
		if (lineTextBold != null && lineTextBold.size() > position) {
			holder.getPaint().setFakeBoldText(lineTextBold.get(position));
		}
		if (lineHeight != null && lineHeight.size() > position && lineHeight.get(position) != 0) {
			holder.setHeight(lineHeight.get(position));
		}
		
		return holder;
	}
}
