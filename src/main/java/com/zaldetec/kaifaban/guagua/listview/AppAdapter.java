/*
 * Binds a list of app entries to a ListView, one row per entry showing its icon, its name and its
 * memory size, with both texts in the shared text colour. getView reuses a recycled row when one
 * is passed in and reads that row's cached child views from its tag. Otherwise it inflates a new
 * row and stores a holder for later reuse. The adapter keeps a reference to the caller's list, so
 * remove changes that same list.
 */
package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.memory.AppEntity;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.List;

public class AppAdapter extends BaseAdapter
{

	private LayoutInflater inflater;
	private List<AppEntity> list;

	
	public AppAdapter(Context context,List<AppEntity> list)
	{
		inflater=LayoutInflater.from(context);
		this.list=list;
	}
	@Override
	public int getCount()
	{
		if (list == null) 
		{
			return 0;
		}
		return list.size();
	}
	/**
	 * Out-of-range indexes and a null list are ignored. The view is not refreshed here, so
	 * notifyDataSetChanged must follow before the row disappears.
	 */
	public void remove(int index) 
	{
		if (list != null
			&&list.size()>0
			&&index>=0
			&&index<list.size())
			{
			list.remove(index);
		}
	}
	@Override
	public Object getItem(int position)
	{
		if (list == null) 
		{
			return null;
		}
		return list.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		if (list == null) 
		{
			return 0l;
		}
		// The position serves as the id, so the ids shift after a remove.
		return position;
	}

	@Override
	public View getView(int position, View CurrentView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		View view;
		if (CurrentView == null)
		{
			viewHolder = new ViewHolder();
			// With a null parent, the layout parameters of the row's root element are not applied.
			view = inflater.inflate(
				R.layout.guagua_items_app,
				null);
			viewHolder.icon = (ImageView) view.findViewById(R.id.item_icon);
			viewHolder.name = (TextView)view.findViewById(R.id.item_name);
			viewHolder.size = (TextView)view.findViewById(R.id.item_size);
			view.setTag(viewHolder);
		} 
		else 
		{
			viewHolder = (ViewHolder) CurrentView.getTag();
			view = CurrentView;
		}
		// This needs a non-null list. getCount returns 0 for a null list, so no rows are requested
		// in that case.
		AppEntity AEntity = list.get(position);
		viewHolder.icon.setImageDrawable(AEntity.getAppIcon());
		viewHolder.name.setText(AEntity.getAppName());
		viewHolder.name.setTextColor(myUIParam.textColor);
		// For example, a memory size of 12 is shown as "12MB".
		viewHolder.size.setText(AEntity.getMemorySize() + "MB");
		viewHolder.size.setTextColor(myUIParam.textColor);
		return view;
	}

	static class ViewHolder 
	{
		private ImageView icon;
		private TextView name;
        private TextView size;
	}

}
