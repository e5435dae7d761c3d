/*
 * Lists games as rows of an icon, a name and a run label. addItem stores a detached my_game_item
 * whose run label is tagged with the row index at add time, and getView copies the icon, the name
 * and that tag into inflated or recycled row views. The listener set by setRunClick receives the
 * clicked run label, whose tag carries that index.
 */
package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;

import java.util.ArrayList;

public class my_Adapter_Game extends myAdapter {
	private ArrayList<my_game_item> mList = new ArrayList<my_game_item>();
	private View.OnClickListener runGame = null;

    public my_Adapter_Game(Context mContext) { 
    	super(mContext, new String[0]);
		ItemHeight = (int)(ItemHeight * Ones.curScreenPPI / 160.0f);
		this.mContext = mContext;
		ItemSelColor = Color.rgb(100 , 100 , 200);
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		my_game_item holder;
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.guagua_items_game, null);
			holder = new my_game_item(mContext);
			holder.icoView1 = (ImageView) view.findViewById(R.id.ico);
            holder.textView1 = (TextView) view.findViewById(R.id.title);
			holder.textView2 = (TextView) view.findViewById(R.id.run);
			// 点击启动
			if (runGame!=null)
				holder.textView2.setOnClickListener(runGame);
			view.setTag(holder);
		} else {
			holder = (my_game_item) view.getTag();
		}
		holder.icoView1.setBackgroundDrawable(mList.get(position).icoView1.getBackground());// 从原数据
		holder.textView1.setText(mList.get(position).textView1.getText().toString());// 从原数据
		holder.textView2.setText("启动");
		// Copying the tag on every bind keeps a recycled run label pointing at the row it now
		// shows.
		holder.textView2.setTag(mList.get(position).textView2.getTag());
		return view;
	}

	private void addItem(my_game_item it) {
        mList.add(it);
    }
	// 新增一个控件
	public void addItem(String nm,Drawable di) {
        my_game_item it = new my_game_item(mContext);
        // The index is dataList.size() before the name is added, which is this item's position.
        // delItem leaves the tags already assigned to later items unchanged.
        it.createItem(nm,di,dataList.size());
        addItem(it);
		dataList.add(nm);
    }
	// 设定点击事件
	public void setRunClick(View.OnClickListener r){
		runGame = r;
	}
	
	// 刷新页面控件
    public void refreshView(){
    	this.notifyDataSetChanged();
    }

	// 删除一个控件 0-开始
	@Override
	public void delItem(int p) {
		// Positions at or past the end are ignored.
		if (p<mList.size())
		{
			mList.remove(p);
			dataList.remove(p);
		}
	}
	
    // 控件容器
    class my_game_item{
    	final static int mytvid1 = 1; 
    	final static int mytvid2 = 2;
    	final static int mytvid3 = 3;
    	Context mContext;
		ImageView icoView1 = null;
		TextView textView1 = null;
		TextView textView2 = null;
    	public my_game_item(Context context){
    		mContext = context;
    	}
    	public void createItem(String Name0,Drawable di,int p){
			icoView1 = new ImageView(mContext);
        	icoView1.setBackgroundDrawable(di);
        	icoView1.setId(mytvid1);

    		textView1 = new TextView(mContext);
    		textView1.setText(Name0);
    		textView1.setId(mytvid2);

			textView2 = new TextView(mContext);
    		textView2.setText("启动");
    		textView2.setId(mytvid3);
    		textView2.setTag(p);
    	}
    }
}
