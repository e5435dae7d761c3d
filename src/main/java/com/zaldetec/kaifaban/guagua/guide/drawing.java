/*
 * Shows a confirm dialog listing twelve tip-window styles, each a guide picture with a placement
 * label, and applies the chosen one on confirm. Item clicks store the selection in the
 * my_Image_Adapter and recolour the visible rows, and okClick reads the selection back. If
 * FloatingShow.guideTipWindow is non-null, the first tip window's style is changed and saved with
 * save.saveType. Otherwise a new tip window is placed beside the highlight rectangle and saved
 * with save.add, relative to that rectangle.
 */
package com.zaldetec.kaifaban.guagua.guide;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.floating.FloatingGuide;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.my_Image_Adapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

public class drawing {

	ListView mListView;
	Context mContext = null;
	
	/**
	 * Builds the list in a fixed order: position i shows guagua_guide_(i+1), and okClick maps
	 * positions back to drawables and placements by that same order. Cancel passes no listener.
	 */
	public void messageBox(Context mContext){

		this.mContext = mContext;		
		
		View m_view = LayoutInflater.from(mContext).inflate(R.layout.guagua_list1_view, null);
		mListView = (ListView) m_view.findViewById(R.id.listView1);

		my_Image_Adapter no1Adapter = new my_Image_Adapter(mContext,1 );
		
		Resources res =mContext.getResources();
		
		no1Adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_1)), "上左显示");
		no1Adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_2)), "上右显示");
		no1Adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_3)), "下左显示");
		no1Adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_4)), "下右角显示");
		no1Adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_5)), "左下显示");
		no1Adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_6)), "左上显示");
		no1Adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_7)), "右下显示");
		no1Adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_8)), "右上显示");
		no1Adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_9)), "上左显示");
		no1Adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_10)), "上右显示");
		no1Adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_11)), "下左显示");
		no1Adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_12)), "下右角显示");
		mListView.setAdapter(no1Adapter);
		mListView.setOnItemClickListener(new	backListEvent());
		mListView.setOnScrollListener(new fontSize.myEventListScroll());
		

		messageBox.layout_YesNo(mContext,"提示窗样式选择", m_view, 
  				  "确定",new okClick(), "取消", null);	

	}
	
	private class okClick implements DialogInterface.OnClickListener
	{

		/**
		 * The default size is 100 x 80 scaled by pcToPhoneZoom. A selection outside 0–11 keeps
		 * guagua_guide_1 when editing, and keeps x and y at 0 when adding.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			my_Image_Adapter e1 = (my_Image_Adapter)mListView.getAdapter();		
			int mCurItem = e1.GetSelItem();
			
			int mx = 0;
			int my = 0;
			int mw = (int)(100  * myUIParam.pcToPhoneZoom);
			int mh = (int)(80 * myUIParam.pcToPhoneZoom);

			if(FloatingShow.guideTipWindow != null)//修改
			{
				int mImg = R.drawable.guagua_guide_1;
				
				if(mCurItem == 0)
					mImg = R.drawable.guagua_guide_1;
				else if(mCurItem == 1)
					mImg = R.drawable.guagua_guide_2;
				else if(mCurItem == 2)
					mImg = R.drawable.guagua_guide_3;
				else if(mCurItem == 3)
					mImg = R.drawable.guagua_guide_4;
				else if(mCurItem == 4)
					mImg = R.drawable.guagua_guide_5;
				else if(mCurItem == 5)
					mImg = R.drawable.guagua_guide_6;
				else if(mCurItem == 6)
					mImg = R.drawable.guagua_guide_7;
				else if(mCurItem == 7)
					mImg = R.drawable.guagua_guide_8;
				else if(mCurItem == 8)
					mImg = R.drawable.guagua_guide_9;
				else if(mCurItem == 9)
					mImg = R.drawable.guagua_guide_10;
				else if(mCurItem == 10)
					mImg = R.drawable.guagua_guide_11;
				else if(mCurItem == 11)
					mImg = R.drawable.guagua_guide_12;

				// mType is stored 1-based, while saveType receives the 0-based position.
				FloatingShow.guideTipWindow.get(0).mType = (mCurItem+1);
				FloatingShow.guideTipWindow.get(0).mLayout.setBackgroundResource(mImg);
				FloatingShow.guideTipWindow.get(0).updateViewSize();
				
				save.saveType(FloatingGuide.mGuideIndex, mCurItem );				
			}
			else//添加
			{
	
				// Side styles (positions 4–7) are wider, 140 scaled pixels.
				if(mCurItem == 4 || mCurItem == 5)
				{
					mw = (int)(140 * myUIParam.pcToPhoneZoom);
				}
				if(mCurItem == 6 || mCurItem == 7)
				{
					mw = (int)(140 * myUIParam.pcToPhoneZoom);
				}
				// Above and below styles (0–3, 8–11) touch the highlight's horizontal centre with
				// one corner and sit above its top or below its bottom. For example, a highlight
				// at (200,300) of size 100x60 with zoom 1 and position 0 gives x = 200 + 50 - 100
				// = 150 and y = 300 - 80 = 220.
				if(mCurItem == 0 || mCurItem == 8)
				{
					mx = highlight.mx  +  highlight.mw / 2 - mw;
					my = highlight.my  - mh;				
				}
				else if(mCurItem == 1 || mCurItem == 9)
				{
					mx = highlight.mx  +  highlight.mw / 2;
					my = highlight.my  - mh;
				}
				else if(mCurItem == 2 || mCurItem == 10)
				{
					mx = highlight.mx  +  highlight.mw / 2 - mw;
					my = highlight.my  + highlight.mh;				
				}
				else if(mCurItem == 3 || mCurItem == 11)
				{
					mx = highlight.mx  +  highlight.mw / 2;
					my = highlight.my  + highlight.mh;				
				}
				else if(mCurItem == 4)
				{
					// Side styles sit left or right of the highlight, raised so a point 28% or 74%
					// down the tip meets the highlight's vertical centre. With the highlight
					// above, position 4 gives x = 200 - 140 = 60 and y = 300 + 30 - 22 = 308.
					mx = highlight.mx  - mw;
					my = highlight.my  +  highlight.mh / 2 - (mh * 28 / 100) ;				
				}
				else if(mCurItem == 5)
				{
					mx = highlight.mx  - mw;
					my = highlight.my  +  highlight.mh / 2 - (mh * 74 / 100) ;				
				}
				else if(mCurItem == 6)
				{
					mx = highlight.mx  + highlight.mw ;
					my = highlight.my  + highlight.mh / 2 - (mh * 28 / 100) ;				
				}
				else if(mCurItem == 7)
				{
					mx = highlight.mx  + highlight.mw ;
					my = highlight.my  +  highlight.mh / 2 - (mh * 74 / 100) ;				
				}
				

				FloatingShow.createGuideTipWindow(mContext, mx,my, mw,  mh,mCurItem+1, "点击输入文字", "RGB(0,0,0)",12, 0);//生成浮动窗口				

				System.out.println("1111111:"+highlight.mx + "," + highlight.my + "," + highlight.mw + ","+ highlight.mh) ;

				// The position is saved as an offset from the highlight, and the size as
				// ten-thousandths of the highlight size; for example, mw 140 over a highlight
				// width of 100 saves 14000.
				save.add(FloatingGuide.mGuideIndex,highlight.id,mCurItem,"","RGB(0,0,0)",12, 
						mx - highlight.mx, my - highlight.my, mw * 10000 /highlight.mw, mh * 10000/ highlight.mh);
				
				}
		
		}
		
	}
	
	
	// ListView 中某项被选中后的逻辑
	private class backListEvent implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

			// Stores the selection, then recolours the row views. getChildAt returns only attached
			// rows, so indices past them give null and are skipped, and the clicked row is matched
			// by identity with arg1 rather than by position.
			ListView tempListView = (ListView) parent;
			my_Image_Adapter e1 = (my_Image_Adapter)tempListView.getAdapter();
			
			e1.SetSelItem(position);			

			for (int i = 0; i < tempListView.getCount(); i++) {
				View eView = tempListView.getChildAt(i);
				if(eView !=null){
					if (eView == arg1) 
						eView.setBackgroundColor(e1.GetItemSelColor());
					else
						eView.setBackgroundColor(e1.GetItemBackColor());
				}
			}			
		}		
	}
}
