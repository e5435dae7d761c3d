package com.zaldetec.kaifaban.guagua.toast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.FloatingToastSetting;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing nine text alignment choices; pressing OK stores the highlighted row in
 * FloatingToastSetting.gravity and applies it to the toast settings window.
 */
public class textGravity {
	static ListView mListView;
	static Context mContext;
	static AlertDialog mBackDialog;
	public static void messageBox(Context tmpContext){
		// These statics are read later by okSelClick, so each call replaces the list and dialog
		// that an earlier call set up.
		mContext = tmpContext;
		LayoutInflater _li = LayoutInflater.from(tmpContext);
		View _LayoutView = _li.inflate(R.layout.guagua_list1_view, null);
		
		mListView = (ListView)_LayoutView.findViewById(R.id.listView1);
		
		my_text4_Adapter _Adapter = new my_text4_Adapter(tmpContext);  
		List<String> _List = getColor();
		for(int i=0; i<_List.size(); i++){
			String _item = _List.get(i);
			String[] _str = _item.split("=");
			my_text4_item _menuItem = new my_text4_item(mListView.getContext()); 
			// Every entry from getColor has exactly one "=", so the label/value branch is the one
			// taken and the else branch never runs for this list.
			if(_str.length == 2){
				_menuItem.createItem("●", _str[0], _str[1], "");
				_menuItem.setText4Back(_str[1]);
			}else{
				_menuItem.createItem("●", _item, "", ">");
			}
			_Adapter.addItem(_menuItem);
		}
		mListView.setAdapter(_Adapter);  
		mListView.setOnItemClickListener(new backListEvent());
		mListView.setOnScrollListener(new myEventListScroll());
		
		mBackDialog = messageBox.layout_YesNo(tmpContext, "字体大小", _LayoutView, "确定", new okSelClick(), "取消", null);
	}
	private static void SetFontSize(int index){
		// Rows 0..8 map to gravity 1..9 in reading order. For example, "中中" is row 4 and gives 5.
		FloatingToastSetting.gravity = index+1;
		FloatingShow.toastSettingWindow.setTextGravity();
	}
	
	/**
	 * Order is significant: the row index becomes the gravity value, running top-left to
	 * bottom-right, three per row.
	 */
	private static List<String> getColor(){ 
        List<String> list = new ArrayList<String>(); 
        list.add("文字对齐方式"+"="+"上左"); 
        list.add("文字对齐方式"+"="+"上中"); 
        list.add("文字对齐方式"+"="+"上右"); 
        
        list.add("文字对齐方式"+"="+"中左"); 
        list.add("文字对齐方式"+"="+"中中"); 
        list.add("文字对齐方式"+"="+"中右"); 
        
        list.add("文字对齐方式"+"="+"下左"); 
        list.add("文字对齐方式"+"="+"下中"); 
        list.add("文字对齐方式"+"="+"下右"); 
        
        return list; 
	}
	private static class backListEvent implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			ListView _ListView = (ListView)arg0;
			my_text4_Adapter _Adapter = (my_text4_Adapter)_ListView.getAdapter();
			_Adapter.SetSelItem(arg2);
			// Only on-screen rows have child views, and getChildAt returns null past them. The
			// clicked row is matched by identity, so this works when scrolled.
			for(int i = 0; i < _ListView.getCount(); i++){
				View _View = _ListView.getChildAt(i);
				if(_View != null){
					if( _View == arg1){
						_View.setBackgroundColor(_Adapter.GetItemSelColor());
					}else{
						_View.setBackgroundColor(_Adapter.GetItemBackColor());
					}
				}
			}
		}
		
	}
	private static class okSelClick implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			int _index = ((my_text4_Adapter)mListView.getAdapter()).GetSelItem();
			textGravity.SetFontSize(_index);
			mBackDialog.cancel();
		}
		
	}
	
	/**
	 * Row views are recycled while scrolling and keep their old background, so the highlight is
	 * reapplied each time. Child i shows adapter position firstVisibleItem + i.
	 */
	public static class myEventListScroll implements AbsListView.OnScrollListener {
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, 
				int visibleItemCount, int totalItemCount) {
            ListView _ListView = (ListView)view;
            myAdapter _Adapter = (myAdapter)_ListView.getAdapter();
            if(_Adapter==null)
                return;
            int _SelIndex = _Adapter.GetSelItem();
            for(int i=0;i<visibleItemCount;i++){
                View _View = _ListView.getChildAt(i);
                if(_View!=null){
                    if((i+firstVisibleItem)==_SelIndex){
                        _View.setBackgroundColor(_Adapter.GetItemSelColor());
                    }else{
                        _View.setBackgroundColor(_Adapter.GetItemBackColor());
                    }
                }
            }
		}
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
            //滚动时一般会调用三次监听 SCROLL_STATE_TOUCH_SCROLL手指拖动的时候执行一次 SCROLL_STATE_FLING快速滚动一次 scrollState=0，手指就要松开的时候一次
		}
		
	}
	
}
