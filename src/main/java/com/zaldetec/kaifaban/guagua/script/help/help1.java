/*
 * Fills the second and third lists of the help window for the help-1 tutorial, reading chapter
 * folders and their topic subfolders from the local help directory. bindingEvent loads the
 * chapters, or closes the help dialog and offers a download when none exist. A chapter click lists
 * its topics, and a topic click sets Ones.helpPath and opens the help viewer. The static mLayout,
 * mRootPath, mSelName and mHelpDialog hold state shared by bindingEvent and the click listeners,
 * so bindingEvent must run before any click.
 */
package com.zaldetec.kaifaban.guagua.script.help;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.help.helpId;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;

import java.util.List;

public class help1 {
	/**
	 * Layout holding listView2 and listView3; set by the constructor and used by both listeners.
	 */
	static RelativeLayout mLayout=null;
	static AlertDialog mHelpDialog;
	public help1(RelativeLayout layout){
		mLayout=layout;
	}
	//第三列表点击事件,打开对应的帮助内容
    class myListView3Click implements AdapterView.OnItemClickListener {
        public void onItemClick(android.widget.AdapterView<?> p1, android.view.View p2, int p3, long p4) {
            ListView listView =(ListView)p1;
            myAdapter my = (myAdapter)listView.getAdapter();
            my.SetSelItem(p3);
			for (int i=0; i<listView.getCount(); i++) {
                // getChildAt counts only rows currently attached to the list, so indexes past them
                // give null and are skipped.
                View v1=listView.getChildAt(i);
                if(v1!=null){
                    if(v1==p2) {
                        v1.setBackgroundColor(my.GetItemSelColor());//点击选中
                    }else{
                        v1.setBackgroundColor(my.GetItemBackColor());//取消选中
                    }
                }
            }
			if(p3>=0){
				mHelpDialog.cancel();
				// Example: topic "a" under chapter "b" gives <help folder>/help-1/b/a.
				Ones.helpPath=mRootPath+"/"+mSelName+"/"+my.getSelItemText();
				FloatingShow.createHelpMainWindow(mLayout.getContext(),helpId.zdy_help);
			}
        }
	}
	
	static String mRootName="";
	static String mRootPath="";
    static String mSelName="";
	class myListView2Click implements AdapterView.OnItemClickListener {
        public void onItemClick(android.widget.AdapterView<?> p1, android.view.View p2, int p3, long p4) {
            ListView listView =(ListView)p1;
            myAdapter my = (myAdapter)listView.getAdapter();
            my.SetSelItem(p3);
			for (int i=0; i<listView.getCount(); i++) {
                View v1=listView.getChildAt(i);
                if(v1!=null){
                    if(v1==p2) {
                        v1.setBackgroundColor(my.GetItemSelColor());//点击选中
                    }else{
                        v1.setBackgroundColor(my.GetItemBackColor());//取消选中
                    }
                }
            }
			if(p3>=0){
			//从列表2更新到列表3
				ListView listView3 =(ListView)mLayout.findViewById(R.id.listView3);
				// The chapter kept in mSelName is reused by the topic click to build the help
				// path.
				mSelName=my.getSelItemText();
				List<String> items =MyFileHoop.getFolders(mRootPath+"/"+mSelName);
				myAdapter my4 = new myAdapter(listView3.getContext(),items);
				listView3.setAdapter(my4);
			}

        }
	}
	public void bindingEvent(AlertDialog helpDialog){
		//加载帮助目录,没有则提示下载
		mRootName="help-1";
		mRootPath=Ones.sdFilePath+"/工程文件/用户配置/help/"+mRootName;
		List<String> items =MyFileHoop.getFolders(mRootPath);
		//no data need download
		if(items.size()<1){
			helpDialog.cancel();
			down.messageBox(mLayout.getContext(),mRootName);
			return;
		}
		//has data
		mHelpDialog=helpDialog;
		ListView listView2 =(ListView)mLayout.findViewById(R.id.listView2);
		myAdapter my2 = new myAdapter(listView2.getContext(),items);
		my2.SetSelItem(-1);
        listView2.setAdapter(my2);
		listView2.setOnItemClickListener(new myListView2Click());
		
		ListView listView3 =(ListView)mLayout.findViewById(R.id.listView3);
		// The topic list starts empty until a chapter is clicked.
		myAdapter my3 = new myAdapter(listView3.getContext());
		my3.SetSelItem(-1);
        listView3.setAdapter(my3);
        listView3.setOnItemClickListener(new myListView3Click());
	}
}
