/*
 * Shows a dialog listing twelve arrow images for a guide tip, and applies the chosen one when the
 * user confirms. messageBox fills the list and shows the dialog. backListEvent records the tapped
 * row in the adapter and highlights it. okClick reads that stored index and takes one of two
 * paths. If a guide tip making window already exists, it restyles that window. Otherwise it places
 * a new window next to the rectangle held in highlightMaking.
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
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.my_Image_Adapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

public class drawingMaking {
	/**
	 * Both fields are set by messageBox and read later by okClick, so okClick relies on messageBox
	 * having run on the same instance.
	 */
	Context mContext=null;
	ListView mListView;
	public void messageBox(Context context){
		mContext=context;
		LayoutInflater mLayoutInflater=LayoutInflater.from(context);
		View edit1Layout = mLayoutInflater.inflate(R.layout.guagua_list1_view, null);
		mListView=(ListView) edit1Layout.findViewById(R.id.listView1);
		my_Image_Adapter adapter = new my_Image_Adapter(context, 1); 
		Resources res= mContext.getResources();
		//添加图片item
		adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_1)), "上左显示");
		adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_2)), "上右显示");
		adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_3)), "下左显示");
		adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_4)), "下右显示");
		adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_5)), "左下显示");
		adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_6)), "左上显示");
		adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_7)), "右下显示");
		adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_8)), "右上显示");
		adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_9)), "上左显示");
		adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_10)), "上右显示");
		adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_11)), "下左显示");
		adapter.addItem(new BitmapDrawable(res.openRawResource(R.drawable.guagua_guide_12)), "下右显示");
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new backListEvent());
		// Borrows the font colour list's scroll handler, so row backgrounds keep following the
		// stored selection while the list scrolls.
		mListView.setOnScrollListener(new fontColor.myEventListScroll());
		messageBox.layout_YesNo(context, "提示窗样式选择", edit1Layout, "确定", new okClick(), "取消", null);
	}
	private class okClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface arg0, int arg1) {
			my_Image_Adapter adapter=(my_Image_Adapter) mListView.getAdapter();
			int index=adapter.GetSelItem();
			// When a window already exists, only the first one is restyled: its type, background
			// and size change, but not its position, and the method returns early.
			if(FloatingShow.guideTipMakingWindow!=null){
				// Any index outside 0 to 11 keeps the first image as the background.
				int ResId=R.drawable.guagua_guide_1;;
				if(index==0){
					ResId=R.drawable.guagua_guide_1;
				}else if(index==1){
					ResId=R.drawable.guagua_guide_2;
				}else if(index==2){
					ResId=R.drawable.guagua_guide_3;
				}else if(index==3){
					ResId=R.drawable.guagua_guide_4;
				}else if(index==4){
					ResId=R.drawable.guagua_guide_5;
				}else if(index==5){
					ResId=R.drawable.guagua_guide_6;
				}else if(index==6){
					ResId=R.drawable.guagua_guide_7;
				}else if(index==7){
					ResId=R.drawable.guagua_guide_8;
				}else if(index==8){
					ResId=R.drawable.guagua_guide_9;
				}else if(index==9){
					ResId=R.drawable.guagua_guide_10;
				}else if(index==10){
					ResId=R.drawable.guagua_guide_11;
				}else if(index==11){
					ResId=R.drawable.guagua_guide_12;
				}
				// The type is stored one-based, the same as the value passed to
				// createGuideTipMakingWindow below.
				FloatingShow.guideTipMakingWindow.get(0).mType=index+1;
				FloatingShow.guideTipMakingWindow.get(0).mLayout.setBackgroundResource(ResId);
				FloatingShow.guideTipMakingWindow.get(0).updateViewSize();
				return;
			}
			// Sizes scale with pcToPhoneZoom; at zoom 1 the arrow is 100 by 80.
			int arrow_Width=(int) (100*myUIParam.pcToPhoneZoom);
			int arrow_Height=(int) (80*myUIParam.pcToPhoneZoom);
			int ww=arrow_Width;
			// Indices 4 to 7 are the side placements and use the wider 140 width.
			if(index>3&&index<8){
				ww=(int) (140*myUIParam.pcToPhoneZoom);
			}
			int x=0;
			int y=0;
			// Each case anchors the arrow to the highlight rectangle mx, my, mw, mh. For index 0
			// at zoom 1, with mx 200, mw 100 and my 300, x = 200+50-100 = 150 and y = 300-80 =
			// 220. Indices 8 to 11 reuse the positions of 0 to 3, and any other index leaves x and
			// y at 0.
			if(index==0||index==8){
				x=highlightMaking.mx+highlightMaking.mw/2-ww;
				y=highlightMaking.my-arrow_Height;
			}else if(index==1||index==9){
				x=highlightMaking.mx+highlightMaking.mw/2;
				y=highlightMaking.my-arrow_Height;
			}else if(index==2||index==10){
				x=highlightMaking.mx+highlightMaking.mw/2-ww;
				y=highlightMaking.my+highlightMaking.mh;
			}else if(index==3||index==11){
				x=highlightMaking.mx+highlightMaking.mw/2;
				y=highlightMaking.my+highlightMaking.mh;
			}else if(index==4){
				x=highlightMaking.mx-ww;
				// The multiplication comes before the division: at zoom 1, 80*28/100 = 22, so the
				// arrow starts 22 above the vertical centre. The 74/100 cases give 59.
				y=highlightMaking.my+highlightMaking.mh/2-arrow_Height*28/100;
			}else if(index==5){
				x=highlightMaking.mx-ww;
				y=highlightMaking.my+highlightMaking.mh/2-arrow_Height*74/100;
			}else if(index==6){
				x=highlightMaking.mx+highlightMaking.mw;
				y=highlightMaking.my+highlightMaking.mh/2-arrow_Height*28/100;
			}else if(index==7){
				x=highlightMaking.mx+highlightMaking.mw;
				y=highlightMaking.my+highlightMaking.mh/2-arrow_Height*74/100;
			}
			// The new window gets type index+1, placeholder text, black as its colour string, and
			// the numeric arguments 12 and 0.
			FloatingShow.createGuideTipMakingWindow(mContext, x, y, ww, arrow_Height, index+1,
					"点击输入文字","RGB(0,0,0)",12,0);
		}
	}
	private class backListEvent implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View v, int index, long idex) {
			ListView listView = (ListView) parent;
			my_Image_Adapter adapter=(my_Image_Adapter) listView.getAdapter();
			adapter.SetSelItem(index);
			int child = listView.getCount();
			// getCount covers every item, but getChildAt returns only attached rows. Higher
			// positions give null and are skipped, and only the tapped view gets the selection
			// colour.
			for (int i = 0; i < child; i++) {
				View viewItem = listView.getChildAt(i);
				if(viewItem==null)continue;
					if(viewItem == v){
						viewItem.setBackgroundColor(adapter.GetItemSelColor()); //被选中颜色
					}else{
						viewItem.setBackgroundColor(adapter.GetItemBackColor()); //背景颜色
					}
			}
		}
	}
}
