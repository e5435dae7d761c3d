/*
 * Draws tree nodes as rows with an optional icon and a label, and keeps each row's horizontal
 * scroll in step with a header scroll view. Every row created registers a listener on the header's
 * scroll view that smooth-scrolls the row to the header's offset, and release removes them all.
 * Taps are caught by one listener class on both header and list; it hit-tests the recorded row
 * holders by screen position, then selects and toggles the tapped node. sel is an index into
 * mNodes, and the Id methods convert between node ids and that index.
 */
package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.bean.Node;
import com.zaldetec.kaifaban.guagua.bean.TreeListViewAdapter;
import com.zaldetec.kaifaban.guagua.config.configImage;

import java.util.ArrayList;
import java.util.List;

public class my_Tree_Adapter<T> extends TreeListViewAdapter<T>
{
	/**
	 * Row index of the highlighted node in mNodes, not a node id.
	 */
	int sel = 0;
	class ViewHolder
	{
		ImageView icon;
		TextView label;
		Node node;
		int index;
		HorizontalScrollView scrollView;
	}

	RelativeLayout mHead;
	ListView mTree;
	/**
	 * Holders of rows bound since the last data update. The touch listener searches them to find
	 * the row under a tap.
	 */
	List<ViewHolder> mAllViewHolder = new ArrayList<ViewHolder>();

	public my_Tree_Adapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel, RelativeLayout head)
			throws IllegalArgumentException, IllegalAccessException
	{
		super(mTree, context, datas, defaultExpandLevel);
		this.mTree = mTree;
		mHead = head;

		((RelativeLayout) mHead).setFocusable(true);
		((RelativeLayout) mHead).setClickable(true);
		
		((RelativeLayout) mHead).setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		mTree.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
	}

	public void setSelItem(int _sel)
	{
		sel = _sel;
		
		notifyDataSetChanged();
	}
	
	public void setSelId(int _selID)
	{
		// -1, or an id above the node count, is clamped to the count, e.g. -1 with 10 nodes looks
		// for id 10.
		if (_selID == -1 || _selID > mAllNodes.size())
			_selID = mAllNodes.size();
		
		if (mAllNodes.size() == 0)
			return;
		
		boolean bfound = false;
		
		for(int i =0;i<mNodes.size();i++)
		{
			if (mNodes.get(i).getId() == _selID)
			{
				bfound = true;
				break;
			}
		}

		// A node absent from mNodes is expanded into view, together with its collapsed ancestors,
		// before its index is looked up.
		if (bfound == false)
		{
			expandItem(_selID);
		}
		
		sel = getIdIndex(_selID);
		
		notifyDataSetChanged();
	}
	
	public void expandAllItem()
	{
		for (int i = 0; i < mNodes.size(); i++)
		{
			if (mNodes.get(i).isExpand() == false)
			{
				expandOrCollapse(i);
			}
		}
	}
	public void expandItem(int _id)
	{
		// Ancestors are expanded first, recursively through pId, so the node is listed before it
		// is expanded itself. Ids of 0 or below skip this walk.
		if (_id > 0)
		{
			for(int i =0;i<mAllNodes.size();i++)
			{
				int iId = mAllNodes.get(i).getId();
				if (iId == _id)
				{
					
					Node p = getIdNode(mAllNodes.get(i).getpId());
					if (p != null && p.isExpand() == false)
					{
						expandItem(mAllNodes.get(i).getpId());
						break;
					}
				}
			}
		}
		for (int i = 0; i < mNodes.size(); i++)
		{
			if (mNodes.get(i).getId() == _id && mNodes.get(i).isExpand() == false)
			{
				expandOrCollapse(i);
			}
		}
	}
	
	public int getSelItem()
	{
		return sel;
	}

	public int getSelId()
	{
		// Returns -1 when sel is past the end of mNodes.
		if (mNodes != null && sel < mNodes.size())
			return mNodes.get(sel).getId();
		else
			return -1;
	}
	
	public void release()
	{
		((MyHScrollView) mHead.findViewById(R.id.horizontalScrollView1)).RemoveAllOnScrollChangedListener();
		
		mNodes = null;
		mAllNodes = null;
		mTree = null;
		mAllViewHolder = null;
	}
	
	public void updateData(List<T> list)
	{
		try
		{
			// Old holders belong to rows of the previous data, so the hit-test list starts empty
			// and refills as rows are bound.
			mAllViewHolder = new ArrayList<ViewHolder>();
			setData(list);
			notifyDataSetChanged();
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent)
	{
	    ViewHolder holder = null;  
	    if (convertView == null)
	    {
	        convertView = mInflater.inflate(R.layout.guagua_items_tree, null);  
	        holder = new ViewHolder();   
	        // The row's scroll view is registered with the header's scroll view below. Each new
	        // row therefore adds one listener that makes it follow the header.
	        final MyHScrollView scrollView1 = (MyHScrollView) convertView.findViewById(R.id.horizontalScrollView1);

	        holder.scrollView = scrollView1;
	        holder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);   
	        holder.label = (TextView) convertView.findViewById(R.id.textView2);     

	    	((MyHScrollView) mHead.findViewById(R.id.horizontalScrollView1)).AddOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView1));
	    	
	        convertView.setTag(holder);  
	        mAllViewHolder.add(holder);
	    }
	    else
	    {
	        holder = (ViewHolder) convertView.getTag();  
	        // Recycled holders are recorded again after updateData has cleared the list.
	        if (!mAllViewHolder.contains(holder))
	            mAllViewHolder.add(holder);
	    }     

	    if (node.getIcon() == -1)
	    {
	        holder.icon.setVisibility(View.INVISIBLE);
	    }
	    else
	    {
	        holder.icon.setVisibility(View.VISIBLE);
	        holder.icon.setImageResource(node.getIcon());
	    }     
	    
	    holder.node = node;
	    holder.index = position;
	    holder.label.setText(node.getName()); 
	    
		if (position == sel)
		{
			holder.label.setBackgroundColor(Color.rgb(150, 150, 255));
		}
		else
		{
			holder.label.setBackgroundColor(Color.rgb(213, 213, 213));
		}
	    
	    // The node's color parameter is read from its data. A transparent result counts as unset
	    // and falls back to black.
	    int colorTmp = Util.getColor(configImage.readParam(node.getData(), "_节点颜色"));
	    if (colorTmp != Color.TRANSPARENT)
	    {
			holder.label.setTextColor(colorTmp);
		}
	    else
	    {
	    	holder.label.setTextColor(Color.rgb(0, 0, 0));
	    }
			
	    return convertView;    
	}
	
	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener
	{
		
		private float xDownInScreen;
		private float yDownInScreen;
		
    	private void myListClickEvent(MotionEvent event){
    		// A down event records the raw screen position. An up event within 3 px of it on both
    		// axes counts as a tap; other events are ignored.
    		if (event.getAction() == MotionEvent.ACTION_DOWN)
    		{
    			xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
			}
    		else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getRawX() - xDownInScreen) < 3 && Math.abs(event.getRawY() - yDownInScreen) < 3)
			{
    	        // a tap: find the row under the touch point
		    	for (int i = 0; i < mAllViewHolder.size(); i++)
		    	{
		    		ViewHolder vh = mAllViewHolder.get(i);
		    		
		    		int[] location = new int[2] ;  
		    		vh.label.getLocationOnScreen(location);
		    		
		    		// Only the vertical position is compared, so a tap anywhere across the row's
		    		// width hits it.
		    		if (event.getRawY() > location[1] && event.getRawY() < location[1] + vh.label.getHeight())
		    		{
		                setSelId(vh.node.getId());
		                // The node is toggled by its index in mNodes after setSelId, which may
		                // have expanded nodes and shifted indices.
		                for (int h = 0; h < mNodes.size(); h++)
		                {
		                	if (mNodes.get(h).getId() == vh.node.getId())
		                	{
		                		expandOrCollapse(h);
		                        if (onTreeNodeClickListener != null)
		                        {
		                            onTreeNodeClickListener.onClick(mNodes.get(h), h);
		                        }
		                        break;
		                	}
		                }
		                
		                break;
		    		}
		    	}
			}
    	}
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			myListClickEvent(event);
			((HorizontalScrollView) mHead.findViewById(R.id.horizontalScrollView1)).onTouchEvent(event);
			// The event has also been forwarded to the header's scroll view. Returning false
			// leaves it to the touched view's own handling.
			return false;
		}
	}
	
	class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener
	{
		MyHScrollView mScrollViewArg;

		public OnScrollChangedListenerImp(MyHScrollView scrollViewar)
		{
			mScrollViewArg = scrollViewar;
		}

		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt)
		{
			// l and t are the header's new scroll offsets, applied to this row's scroll view.
			mScrollViewArg.smoothScrollTo(l, t);
		}
	};
}
