/*
 * Fills a list in the given layout with the function names of one type and reacts to taps on them.
 * bindingEvent must run first: it stores the dialog and type, loads keys through funList, turns
 * them into display names and resizes the dialog. The click listener later uses that stored dialog
 * and type to pick which handler receives the tapped position.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.List;

public class funName {
	
	RelativeLayout mLayout;
	AlertDialog    mFunDialog;
	/**
	 * Stays 0 until bindingEvent sets it, and 0 matches no branch in the click handler, so taps do
	 * nothing before then.
	 */
	int            mFunType = 0;
	
	public funName( RelativeLayout layout ) {
		mLayout = layout;
	}
	
	public void bindingEvent( AlertDialog dialog , int type ) {
		mFunDialog     = dialog;
		mFunType       = type;
		ListView listView = (ListView) mLayout.findViewById( R.id.listView3 );
		List<String>keyList  = funList.getFunList( type );
		List<String>nameList = funList.getFunCN( keyList );
		myAdapter adapter = new myAdapter( listView.getContext() , nameList );
        listView.setAdapter( adapter );
        adapter.SetItemTextSize(12);
  		listView.setOnItemClickListener( new myListView3Click() );
  		// dialog height grows with the number of entries, never below 250
  		int width  = 330;
  		// For example, 4 entries give 98 + 100 = 198, which is raised to 250, and 10 entries give
  		// 245 + 100 = 345; the cast drops the fractional half.
  		int height = (int)(24.5*adapter.getCount()) + 100;
  		if ( height < 250 ) {
			height = 250;
		}
  		messageBox.setDialogSize( mFunDialog , width , height );
	}
	
	class myListView3Click implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> aParent, View aView, int position, long id) {	
			
			ListView  listView = (ListView)aParent;
			myAdapter adapter  = (myAdapter)listView.getAdapter();
			adapter.SetSelItem( position );
			// getChildAt returns only rows currently attached to the list, so the indices past
			// them yield null and are skipped; the tapped row gets the selection color and the
			// other attached rows get the normal color.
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
			// Types 1 to 5 fill this param dialog with their own title and the entry for the
			// tapped position; types 6 and 7 pass the context, dialog, text and position to their
			// own classes, and any other type does nothing further.
			param dialog = new param( mLayout.getContext() , 2 , mFunDialog );
			if ( mFunType == 1 ) {
				dialog.messageBox("~按键类函数",adapter.getSelItemText(), funAnJian.getAnJianFun( position ) );
			} else if ( mFunType == 2 ) {
				dialog.messageBox("~寻图类函数",adapter.getSelItemText(), funXunTu.getXunTuFun( position ) );
			} else if ( mFunType == 3 ) {
				dialog.messageBox("~文件类函数",adapter.getSelItemText(), funWenJian.getWenJianFun( position ) );
			} else if ( mFunType == 4 ) {
				dialog.messageBox("~网络类函数",adapter.getSelItemText(), funWangLuo.getWangLuoFun( position ) );
			} else if ( mFunType == 5 ) {
				dialog.messageBox("~其它类函数",adapter.getSelItemText(), funQiTa.getQiTaFun( position ) );
			} else if ( mFunType == 6 ) {
				funJieMian.messageBox( mLayout.getContext() , mFunDialog , adapter.getSelItemText() , position );		
			} else if ( mFunType == 7 ) {
				funJava.messageBox( mLayout.getContext() , mFunDialog , adapter.getSelItemText() , position );		
			}
		}
	}

}
