/*
 * Fills listView2 in the given layout with four plugin category labels and reacts when one is
 * tapped. A tap highlights that row, gives listView3 a new adapter, then passes the layout and the
 * stored dialog to localPlugin or officialPlugin for the first two categories; the last two only
 * show a message box. bindingEvent must run before any tap, because the click handler reads
 * mFunDialog, which bindingEvent sets.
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
import com.zaldetec.kaifaban.guagua.script.plugin.localPlugin;
import com.zaldetec.kaifaban.guagua.script.plugin.officialPlugin;

public class pluginLibrary{
	RelativeLayout mLayout;
	AlertDialog mFunDialog;
	public pluginLibrary(RelativeLayout layout){
		mLayout = layout;
	}
	/**
	 * Keeps the function dialog so the row handler can hand it to whichever plugin loader is
	 * chosen.
	 */
	public void bindingEvent(AlertDialog FunDialog){
		mFunDialog = FunDialog;
		//绑定列表二
		ListView lsv = (ListView)mLayout.findViewById(R.id.listView2);
		String[] LD = { "本地插件","官方插件","免费插件","收费插件" };
		lsv.setAdapter(new myAdapter(lsv.getContext(),LD));
		AdapterView.OnItemClickListener onItemClick = new myListView2Click();
		lsv.setOnItemClickListener(onItemClick);
	}
	class myListView2Click implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			ListView lsv=(ListView)parent;
			myAdapter adap=(myAdapter)lsv.getAdapter();
			adap.SetSelItem(pos);

			// getChildAt counts only the rows currently on screen, so indexes past them return
			// null and are skipped; the tapped row is found by identity, not by index.
			for(int j=0;j<lsv.getCount();j++){
				View V=lsv.getChildAt(j);
				if(V!=null){
					if(V==view){
						V.setBackgroundColor(adap.GetItemSelColor());
					}else{
						V.setBackgroundColor(adap.GetItemBackColor());
					}
				}
			}
			//创建listview3
			ListView lsv3 = (ListView)mLayout.findViewById(R.id.listView3);
			// listView3's adapter is replaced before the category loader runs, so entries from the
			// previously chosen category are not carried over.
			lsv3.setAdapter(new myAdapter(mLayout.getContext()));

			// pos is the index into LD: 0 is local plugins and 1 is official plugins; 2 and 3 only
			// open a message box.
			if(pos==0){
				//本地插件
				new localPlugin(mLayout).init(mFunDialog);
			}else if(pos==1){
				//官方插件
				new officialPlugin(mLayout).init(mFunDialog);
			}else if(pos==2){
				messageBox.Yes(mLayout.getContext(),"一键玩提示","当前版块有开发者上传\n此功能正在制作...","关闭",null);
			}else if(pos==3){
				messageBox.Yes(mLayout.getContext(),"一键玩提示","当前版块有开发者上传\n此功能正在制作...","关闭",null);
			}
		}
	}
}
