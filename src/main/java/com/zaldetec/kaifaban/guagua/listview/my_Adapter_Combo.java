/*
 * Fills a Spinner with rows that pair an image with a title, taken from the constructor list (each
 * with the xiala drawable) or from the add and insert overloads. getView inflates or recycles a
 * row view and shows its image and title. SetEvent installs a listener that records the chosen
 * position in the base class and recolors the row views the Spinner holds.
 */
package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list for a Spinner. mList and dataList are kept parallel. mHideStr only grows
 * through the overloads that take curHide (an insert past its end pads it with "").
 */
public class my_Adapter_Combo extends myAdapter {
    private ArrayList<ListItem> mList = new ArrayList<ListItem>();
    private ArrayList<String> mHideStr = new ArrayList<>();
    private int backgroundColor = 0;

    public my_Adapter_Combo(Context context,List<String> dt) {
    	super(context, new String[0]);
		ItemHeight = (int)(ItemHeight * Ones.curScreenPPI / 160.0f);
		mContext = context;
		for (int i=0;i<dt.size();i++) {
			Drawable di = context.getResources().getDrawable(R.drawable.xiala);

	        ListItem item = new ListItem();
	        item.setImage(di);
	        item.setTitle(dt.get(i));
	        mList.add(item);
	        dataList.add(dt.get(i));
		}
    }
    /**
     * This must be called for a Spinner selection to update sel and the row colors.
     */
    public void SetEvent(Spinner cb){
        cb.setOnItemSelectedListener(new comboListEvent());
    }
	public void SetBackgroundColor(int bc){
		this.backgroundColor = bc;
	}
    public void addItem(ListItem it) {
        dataList.add(it.getTitle());
        mList.add(it);
    }

    public void addItem(Drawable curImage,String curTitl) {
        ListItem item = new ListItem();
        item.setImage(curImage);
        item.setTitle(curTitl);
        dataList.add(curTitl);
        mList.add(item);
    }
    public void addItem(Drawable curImage,String curTitl,String curHide) {
        ListItem item = new ListItem();
        item.setImage(curImage);
        item.setTitle(curTitl);
        dataList.add(curTitl);
        mHideStr.add(curHide);
        mList.add(item);
    }
    public void insertItem(Drawable curImage,String curTitl,int p) {
    	// A p of -1 means append at the end; any other value must lie within 0..size, or List.add
    	// throws.
    	if (p==-1) p = dataList.size();
        ListItem item = new ListItem();
        item.setImage(curImage);
        item.setTitle(curTitl);
        dataList.add(p,curTitl);
        mList.add(p,item);
    }
    public void insertItem(Drawable curImage,String curTitl,int p,String curHide) {
    	// The -1 case is resolved here before delegating, so the hidden list gets the same index
    	// as the other two.
    	if (p==-1) p = dataList.size();
    	insertItem(curImage,curTitl,p);
    	// Rows added without a hidden value are padded with "", so the insert index exists.
    	while (mHideStr.size() < p) mHideStr.add("");
        mHideStr.add(p,curHide);
    }


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ListItemView holder;
        if (convertView == null) {
        	view = LayoutInflater.from(mContext).inflate(R.layout.guagua_items_right_combo, null);
            holder = new ListItemView();
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.textView = (TextView) view.findViewById(R.id.title);
            
            // 整体的颜色
            if (backgroundColor!=0){
        		RelativeLayout rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);
        		rl_root.setBackgroundColor(backgroundColor);
        		holder.textView.setBackgroundColor(backgroundColor);
            }
            
            view.setTag(holder);
        } else {
            holder = (ListItemView) view.getTag();
        }
        Drawable image = mList.get(position).getImage();
        String title = mList.get(position).getTitle();
        
        if (position==sel){
        	holder.imageView.setBackground(image);
        }
        else{
        	holder.imageView.setBackground(image);
        }
        holder.textView.setText(title);
        return view;
    }
    // 控件容器
    class ListItemView {
        ImageView imageView;// 专门用来显示图标的
        TextView textView;
    }
    /**
     * Data for one row; the title defaults to empty and the image to null.
     */
    class ListItem{
        private Drawable image = null;
        private String title = "";
       
        public Drawable getImage() {
            return image;
        }

        public void setImage(Drawable image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
    /**
	 *项选择改变
	 */
	private class comboListEvent implements AdapterView.OnItemSelectedListener{
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View selView,
				int position, long id) {
			// The adapter is read back from the Spinner, so the listener works with whichever
			// my_Adapter_Combo is attached to it.
			Spinner cb = (Spinner) parent;
			my_Adapter_Combo adp = (my_Adapter_Combo) cb.getAdapter();
			adp.SetSelItem(position);
			// getChildAt covers only the row views the Spinner currently holds, and null ones are
			// skipped. The selected view gets the selection color and the others get the
			// background color.
			for (int i=0;i<cb.getCount();i++){
				View vi = cb.getChildAt(i);
				if (vi==null) continue;
				if (vi==selView)
					vi.setBackgroundColor(adp.GetItemSelColor());
				else
					vi.setBackgroundColor(adp.GetItemBackColor());
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}
}
