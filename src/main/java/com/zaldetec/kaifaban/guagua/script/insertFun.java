/*
 * Shows the insertion dialog for variables, conditions, functions, templates and plugins in the
 * script editor. insertDialg inflates the layout, sets up the first list with five categories and
 * stores the layout and dialog in static fields. Tapping a category highlights it and hands that
 * shared layout and dialog to the matching handler class, which fills the other lists. The dialog
 * is then resized, so the handlers and this class share one dialog object across category
 * switches.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.floating.FloatingCreateScript;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.script.fun.funType;
import com.zaldetec.kaifaban.guagua.script.fun.ifSentence;
import com.zaldetec.kaifaban.guagua.script.fun.moBan;
import com.zaldetec.kaifaban.guagua.script.fun.pluginLibrary;
import com.zaldetec.kaifaban.guagua.script.fun.varPoint;

public class insertFun {
	static AlertDialog mFunDialog;
	public static RelativeLayout mLayout;
	/**
	 * Dialog height used for every category except the function library, which uses 250.
	 */
	public static int mMinHeight = 226;
	
	public static void insertDialg(){
		FloatingCreateScript l_createScript = FloatingShow.createScriptWindow;
		
		LayoutInflater inflater = LayoutInflater.from(l_createScript.mContext);
		mLayout = (RelativeLayout) inflater.inflate(R.layout.guagua_fun_main, null);
		
		TextView exitView = (TextView) mLayout.findViewById(R.id.ok);
		TextView titleView = (TextView) mLayout.findViewById(R.id.title);
		TextView helpView = (TextView) mLayout.findViewById(R.id.help);
		
		titleView.setText("变量、函数、判断语句和模版");
		exitView.setText("关闭");
		exitView.setOnClickListener( new quitClick() );
		helpView.setOnClickListener( new helpButClick() );
		
		// The list listener is attached before mFunDialog is created. This works because a tap can
		// only arrive after the dialog below is shown.
		bindingEvent();		//数据接口绑定
		
		layout_corner.setCornerRadius(mLayout, 5.0F, Color.rgb(241,241,241));
		
		mFunDialog = messageBox.layout_Null(l_createScript.mContext, mLayout);
		messageBox.setDialogSize(mFunDialog, 330, mMinHeight);
	}
	
	private static void bindingEvent() {
		ListView listView1 = (ListView) mLayout.findViewById(R.id.listView1);
		String listItem[] = {"变量管理", "判断语句", "函数库", "模版", "插件库"};
		listView1.setAdapter( new myAdapter(listView1.getContext(), listItem)  );
		listView1.setOnItemClickListener( new myListView1Click() );
	}
	
	
	static class myListView1Click implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> l_AdapterView,View view, int index,long paramLong) {
		    ListView listView = (ListView) l_AdapterView;
		    final myAdapter adapter = (myAdapter) listView.getAdapter();
		    
		    // The selection is stored in the adapter first, then row colours are repainted by
		    // hand.
		    adapter.SetSelItem(index);
		    // getChildAt only returns rows currently on screen, so off-screen positions give null
		    // and are skipped. Their colours come from the adapter when they are drawn again.
		    for (int i = 0; i < listView.getCount(); i++) {
		        View localView2 = listView.getChildAt(i);
		        if (localView2 != null) {
		        	if(localView2 == view){
		        		localView2.setBackgroundColor(adapter.GetItemSelColor());
		        	}else{
		        		localView2.setBackgroundColor(adapter.GetItemBackColor());
		        	}
		        }
		    }
		    
		    ListView listView2 = (ListView) mLayout.findViewById(R.id.listView2);
		    ListView listView3 = (ListView) mLayout.findViewById(R.id.listView3);
		    
		    // Adapters built with no items. The third list is reset to the empty one before each
		    // handler fills the panel, so entries from the previous category are cleared.
		    myAdapter l_adapter2 = new myAdapter(listView2.getContext());		//没有内容
		    myAdapter l_adapter3 = new myAdapter(listView2.getContext());		//没有内容
		    
		    if(index == 0){		//变量管理
		    	listView3.setAdapter( l_adapter3 );
		    	
		    	varPoint l_varPoint = new varPoint(mLayout);
		    	l_varPoint.bindingEvent(mFunDialog);
		    	messageBox.setDialogSize(mFunDialog, 330, mMinHeight);
		    }else if(index == 1){		//判断语句
		    	listView3.setAdapter( l_adapter3 );
		    	
		    	ifSentence objXX = new ifSentence(mLayout);
		    	objXX.bindingEvent(mFunDialog);
		    	messageBox.setDialogSize(mFunDialog, 330, mMinHeight);
		    }else if(index == 2){		//函数库
		    	listView3.setAdapter( l_adapter3 );
		    	
		    	funType objXX = new funType(mLayout);
				objXX.bindingEvent(mFunDialog);
				// The function library gets a height of 250 instead of mMinHeight (226).
				messageBox.setDialogSize(mFunDialog, 330, 250);
		    }else if(index == 3){		//模版
		    	listView3.setAdapter( l_adapter3 );
		    	
		    	moBan objXX = new moBan(mLayout);
		    	objXX.bindingEvent(mFunDialog);
		    	messageBox.setDialogSize(mFunDialog, 330, mMinHeight);
		    }else if(index == 4){		//插件库
		    	listView3.setAdapter( l_adapter3 );
		    	
		    	pluginLibrary objXX = new pluginLibrary(mLayout);
		    	objXX.bindingEvent(mFunDialog);
		    	messageBox.setDialogSize(mFunDialog, 330, mMinHeight);
		    }
		}
	}
	

	private static class quitClick implements View.OnClickListener {
		public void onClick(View paramView) {
			// cancel() dismisses the shared dialog. Reopening it needs a new insertDialg call,
			// which inflates a fresh layout.
			mFunDialog.cancel();
		}
	}
	
	
	private static class helpButClick implements View.OnClickListener {
		public void onClick(View paramView) {
		}
	}
}
