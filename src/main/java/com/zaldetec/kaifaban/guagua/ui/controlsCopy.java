/*
 * Duplicates one or several selected controls in the layout editor. copy sends the work to
 * copyMultiple or copyOne depending on bindingEvent.isMulti, then resets the copy button and the
 * isCopy flag. copyOne reads the source control's params from init.mMyViews and gives them a fresh
 * ID from getAddID. It builds a new widget through createUI, then swaps widgets so the widget
 * already on screen takes the new ID. Controls tagged "tab" or "group", and in multi mode view
 * types 11 and 6, are refused with a toast.
 */
package com.zaldetec.kaifaban.guagua.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.ui.align.setControlsRect;

import java.util.List;

public class controlsCopy {
	//复制控件
	public static void copy(View view)
	{
	    if ( bindingEvent.isMulti) copyMultiple(view);
	    else copyOne(view,true,false);
	
		// This runs after either branch, even when copyOne or copyMultiple refused the copy, so
		// the button always goes back to black and copy mode always ends.
		Button btn = (Button)bindingEvent.mActivity.findViewById(R.id.buttonCopy);
		btn.setTextColor(Color.rgb(0, 0, 0));
		bindingEvent.isCopy = false;
	}
	
	private static void copyOne(View view,boolean SelectItem,boolean isMulti) //重新创建新ID的控件
	{
		String pro = null;
		if ( view!=null ) pro = (String) view.getTag();
		// A null view also stops here, because pro stays null, so getId below is never reached
		// with null.
		if ( pro==null || pro.equals("tab") || pro.equals("group")) {
			Util.toastMsg("不能复制容器和组框!", -3000);
			return;
		}
			
	    int oldViewID = view.getId();
	    
	    myView vOld = getMyView(oldViewID);
	    String p = vOld.getParams();
	    
	    int addID = getAddID();
        p = configImage.SetParam(p, "_路径", "" + (addID - config.startID + 2999));
        myView vNew = new myView();
        vNew.readParams(p, config.startID);

        createUI create = new createUI();
        create.create(init.mLayout, vNew, -1);//添加到界面
        init.mMyViews.add(vNew);     
        
        // The freshly created widget now stands for the original model under the old ID, and the
        // widget the user was working on becomes the copy under addID.
        vOld.view = vNew.view;
        vOld.view.setId(oldViewID);
        
        vNew.view = view;
        view.setId(addID);
        
        //原控件选中切换到新控件上
        if (SelectItem) 		
        {
	        ListView list=(ListView) init.mLayout.findViewById(R.id.listView1);
			myAdapter mAdapter=(myAdapter) list.getAdapter();
			// The copy's row is taken to be the last row of the adapter.
			int posLast=mAdapter.getCount()-1;
			mAdapter.SetSelItem(posLast);
	
			list.setSelection(posLast);
        }
        
        
        // The selection list then follows the copies, which now hold the widgets that were
        // selected.
        if ( isMulti ) //把复制好的控件切换到多选列表里
        for(int i=0;i<controlsMulti.listID.size();i++)
        {
        	if (controlsMulti.listID.get(i)==oldViewID) controlsMulti.listID.set(i, addID);
        }

	}

	private static void copyMultiple(View viewThis)
	{
		//判断是否全部是有效的控件
		String pro = null;
		if ( viewThis!=null ) pro = (String) viewThis.getTag();
		if (pro==null || pro.equals("tab") || pro.equals("group") ) {
			Util.toastMsg("复制控件时,所选控件中不能包含容器和组框!", -3000);
			return;
		}
		
		
		for(int i=0;i<controlsMulti.listID.size();i++){
			int id = controlsMulti.listID.get(i);
			myView v = setControlsRect.getMyView(id);
			if ( v.viewType==11 || v.viewType==6 ) {
				Util.toastMsg("复制控件时,所选控件中不能包含容器和组框!", -3000);
				return;
			}
		}
		
		
        // Every other selected control is copied without changing the list selection, and viewThis
        // is copied last so its copy ends up selected.
        for(int i=0;i<controlsMulti.listID.size();i++){
			int id = controlsMulti.listID.get(i);
			System.out.println("id="+id+",vid="+viewThis.getId());
			if (id!=viewThis.getId()) {
				myView v = setControlsRect.getMyView(id);
				copyOne(v.view,false,true);
			}
		}
		
		copyOne(viewThis,true,true);
	}
	
	private static myView getMyView(int id)
	{
		// -1 means use the list's selected row, whose text starts with a number before "."; for
		// example "3.xxx" gives 3 + config.startID.
		if ( id==-1 ) {
			ListView list=(ListView) bindingEvent.mLayout.findViewById(R.id.listView1);
			myAdapter adapter=(myAdapter) list.getAdapter();
			String selItem = adapter.getSelItemText();
			int n = selItem.indexOf(".");
			id = (new Integer(selItem.substring(0,n)).intValue())+config.startID; 
		}
		for(int i=0;i< init.mMyViews.size();i++)
        {
        	myView v = init.mMyViews.get(i);
        	if ( v.id==id)
        		return v;
        }
		return null;
	}

	private static int getAddID()
	{
        ListView list=(ListView) init.mLayout.findViewById(R.id.listView1);
		myAdapter adapter=(myAdapter) list.getAdapter();
		List<String> mList = adapter.getDataList();

		int addID = 0;
		// This finds the smallest number from 1 that no row uses as its prefix; for example rows
		// 1, 2 and 4 give 3. Rows without "." are ignored.
		for(int i=1;i<100000;i++) //获取添加ID，从1开始，ID不能重复，所以把所有i依次遍历比较
		{
			boolean isOK = false;
			for(int j=0;j<mList.size();j++)
			{
				String pro =  (String) mList.get(j);
				if ( pro.indexOf(".")!=-1 )
				{
					int n = (new Integer(pro.substring(0,pro.indexOf("."))).intValue());
					if ( n==i )
					{
						isOK = true;
						break;
					}
				}
			}
			
			if ( isOK==false ) 
			{
				addID = i;
				break;
			}
		}
		
		// This is reached only if every number from 1 through 99999 is taken.
		if ( addID==0 ) addID = mList.size(); 
		
		addID+= config.startID; //ID编号不是从0开始，而是从config.startID开始
		return addID;
	}
}
