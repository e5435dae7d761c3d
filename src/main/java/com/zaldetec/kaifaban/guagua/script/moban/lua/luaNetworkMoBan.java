/*
 * Fills listView3 of the given layout with five template menu entries and sizes the supplied
 * dialog to fit them. init must be called after construction and before any click, since it binds
 * the adapter and listener. A click highlights the chosen row and opens one of five template
 * dialogs chosen by its position.
 */
package com.zaldetec.kaifaban.guagua.script.moban.lua;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.script.insertFun;

import java.util.ArrayList;
import java.util.List;

public class luaNetworkMoBan 
{
	RelativeLayout mLayout;
	AlertDialog mFunDialog = null;
	
	public luaNetworkMoBan(RelativeLayout layout)
	{
		mLayout = layout;
	}
	
	public void init(AlertDialog insfunDialog)
	{
		//创建模版目录
		MyFileHoop.createFolder(Ones.sdFilePath+"/工程文件/模版/LUA模版");		
				
		mFunDialog = insfunDialog;

		ListView lv = (ListView)mLayout.findViewById(R.id.listView3);

		//创建一个List集合
        List<String> items = new ArrayList<String>();
        
        // The order is significant: positions 0 to 4 here match the branches in onItemClick.
        items.add("1.我的备份");
        items.add("2.我的共享");
        items.add("3.官方模版");
        items.add("4.热门模版");
        items.add("5.共享模版");
        
        //4.创建个适配器
        myAdapter rla = new myAdapter(lv.getContext(),(String[])items.toArray(new String[0]));
        //5.绑定适配器
        lv.setAdapter(rla);
        lv.setOnItemClickListener(new myListView3Click());
  
		// E.g. 5 items give 5*24.5+100 = 222.5, truncated to 222. The value is raised to
		// insertFun.mMinHeight if smaller, and the width is fixed at 330.
		int h = (int)(rla.getCount()*24.5)+100;
		
 		if(h<insertFun.mMinHeight)
 			h = insertFun.mMinHeight;
 		
  		messageBox.setDialogSize(mFunDialog, 330, h);
	}
	
	class myListView3Click implements AdapterView.OnItemClickListener
	{
		public void onItemClick(AdapterView<?> parent, View selview, int position, long id) 
		{
			ListView lv = (ListView)parent;
			myAdapter rla = (myAdapter)lv.getAdapter();
			rla.SetSelItem(position);
			
			// getChildAt covers only attached rows, so indexes past them return null and are
			// skipped. The selected row is found by identity with selview.
			for(int i=0;i<lv.getCount();i++)
			{
				View view = lv.getChildAt(i);
				if(view!=null)
				{
					if(view==selview)//sel
	        			view.setBackgroundColor(rla.GetItemSelColor());
	        		else //unsel
	        			view.setBackgroundColor(rla.GetItemBackColor());
				}
			}
			
			// A position outside 0 to 4 opens nothing.
			if(position==0)
	  			luaMoBanRebackup.messageBox(selview.getContext());
	  		else if(position==1)
	  			luaMoBanMySharing.messageBox(selview.getContext());
	  		else if(position==2)
	  			luaMoBanGuaGua.messageBox(selview.getContext());
			else if(position==3)
		    	luaMoBanHot.messageBox(selview.getContext());
			else if(position==4)
		    	luaMoBanSharing.messageBox(selview.getContext());
		}
	}
}
