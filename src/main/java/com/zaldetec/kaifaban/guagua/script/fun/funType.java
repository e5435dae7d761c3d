/*
 * Shows six category titles in a list of the layout, and on a tap highlights that row and hands
 * the same layout and dialog to a new funName bound to the matching type. bindingEvent has to run
 * before any tap so that the dialog is stored.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;

public class funType {
	
	/**
	 * Static, so each construction replaces the layout used by every instance and by the click
	 * listener.
	 */
	static RelativeLayout mLayout;
	AlertDialog           mFunDialog;
	
	public funType( RelativeLayout layout ) {
		mLayout = layout;
	}

	public void bindingEvent( AlertDialog dialog ) {
		
		mFunDialog = dialog;
		ListView listView = (ListView) mLayout.findViewById( R.id.listView2 );
		String[] mCustomTitle = new String[] { "按键函数" , "寻图函数" , "文件函数" , "网络函数" , "其它函数" , "界面函数" };
		myAdapter adapter     = new myAdapter( listView.getContext() , mCustomTitle );
        listView.setAdapter( adapter );
  		listView.setOnItemClickListener( new myListView2Click() );
  		
	}
	
	class myListView2Click implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> aParent, View aView, int position, long id) {	
			
			ListView  listView = (ListView)aParent;
			myAdapter adapter  = (myAdapter)listView.getAdapter();
			adapter.SetSelItem( position );
			for ( int i=0 ; i<listView.getCount() ; i++ ) {
				View view = listView.getChildAt(i);
				if ( view != null ) {
					if ( view == aView ) {
						view.setBackgroundColor( adapter.GetItemSelColor() );
					} else {
		    			view.setBackgroundColor( adapter.GetItemBackColor() );
					}
				}
        	}
			// function types are numbered from 1
			funName name = new funName( mLayout );
			// Position 0 becomes type 1 and position 5 becomes type 6.
			name.bindingEvent( mFunDialog , position + 1 );
		}
	}

}
