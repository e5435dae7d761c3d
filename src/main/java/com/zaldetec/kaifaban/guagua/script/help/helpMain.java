/*
 * Builds the help window: inflates the layout, fills the left list with tutorial levels, wires the
 * close label, then shows the layout as a dialog. A click on a level resets the other lists. The
 * blank first and last rows clear both lists, and the first tutorial row hands off to help1, which
 * fills the second list and may replace the dialog with a download prompt. The static mLayout and
 * mHelpDialog are shared with help1 and the listeners.
 */
package com.zaldetec.kaifaban.guagua.script.help;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;

public class helpMain {
	static Context mContext;
	static AlertDialog mHelpDialog;
	public static RelativeLayout mLayout=null;
	public static void messageBox(final Context context){
		mContext=context;
		mLayout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.guagua_help,null);
		// Listeners are attached before mHelpDialog is set; they read it only when clicked, after
		// the dialog exists.
		bindingEvent();
		mHelpDialog=messageBox.layout_Null(mContext,mLayout);
	}
	private static void bindingEvent(){
		//绑定左侧列表的点击事件
		ListView listView1 =(ListView)mLayout.findViewById(R.id.listView1);
        // The empty first and last entries are the rows at positions 0 and 6, which clear the
        // other lists.
        String[] items = { "", "1-入门教程", "2-初级教程", "3-中级教程", "4-高级教程","5-实战教程",""};
		myAdapter my = new myAdapter(listView1.getContext(),items);
        listView1.setAdapter(my);
		listView1.setOnItemClickListener(new myListView1Click());
		TextView mTextView1=(TextView)mLayout.findViewById(R.id.textView1);
        mTextView1.setText("脚本开发教程");
        TextView mTextView2=(TextView)mLayout.findViewById(R.id.textView2);
        mTextView2.setOnClickListener(new quitClick());//关闭
	}
	
	static class myListView1Click implements AdapterView.OnItemClickListener {
        public void onItemClick(android.widget.AdapterView<?> p1, android.view.View p2, int p3, long p4) {
            ListView listView =(ListView)p1;
            myAdapter my = (myAdapter)listView.getAdapter();
            my.SetSelItem(p3);
			// getChildAt only reaches rows currently on screen, so off-screen positions give null
			// and are skipped.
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
			
			//列表2、列表3的空数据
			ListView listView2=(ListView)mLayout.findViewById(R.id.listView2);
			ListView listView3=(ListView)mLayout.findViewById(R.id.listView3);
			myAdapter my2 = new myAdapter(listView2.getContext());
			myAdapter my3 = new myAdapter(listView3.getContext());
			if(p3==0){
				listView2.setAdapter(my2);//清空第二个
				listView3.setAdapter(my3);//清空第三个
			}
			
			if (p3 == 1) {
				// The topic list is cleared before help1 reloads the chapter list, so no topics
				// from an earlier chapter remain.
				listView3.setAdapter(my3);//清空第三个
				
				//入门教程的处理
				new help1(mLayout).bindingEvent(mHelpDialog);
			}
			else if (p3 == 2) {
			}
			else if (p3 == 3) {
			}
			else if (p3 == 4) {
			}
			else if (p3 == 5) {
			}
			else if (p3 == 6) {
				listView2.setAdapter(my2);//清空第二个
				listView3.setAdapter(my3);//清空第三个
			}
        }
	}
	private static class quitClick implements View.OnClickListener {
		public void onClick(View v) {
			mHelpDialog.cancel();
		}
	}
}
