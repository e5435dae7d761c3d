/*
 * Shows a tree of Node objects in a ListView. Each row has a check box, an icon and a label, and a
 * header row's horizontal scroll view drives the scroll view of every row. Touches on the header
 * or the list are fed to the header's scroll view, and each row's scroll view is registered once
 * as a listener on it, so the rows follow the header. Checking a box sets that node and all its
 * descendants. sel holds the highlighted row position, which setSelId sets after opening any
 * collapsed ancestors of the requested id.
 */
package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public class my_check_Tree_Adapter<T> extends TreeListViewAdapter<T>
{
	/**
	 * sel is a position in mNodes, not a node id: getConvertView highlights the row at that
	 * position and getSelId maps it back to an id.
	 */
	int sel=0;
	/**
	 * Header layout holding the scroll view that all rows follow; the constructor dereferences it
	 * at once, so it must not be null.
	 */
	RelativeLayout mHead=null;
	public my_check_Tree_Adapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel,RelativeLayout inhead) throws IllegalArgumentException,
			IllegalAccessException
	{
		super(mTree, context, datas, defaultExpandLevel);
		mHead=inhead;
		mHead.setFocusable(true);
		mHead.setClickable(true);
		// The header and the list each get their own listener instance, and both forward to the
		// same header scroll view.
		mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		mTree.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
	}
	
	/**
	 * The position is stored without any range check; the redraw moves the highlight.
	 */
	public void setSelItem(int n)
	{
		sel=n;
		notifyDataSetChanged();
	}
	
	public void setSelId(int id)
	{
		if(id==-1)
			id=mAllNodes.size();
		if(mAllNodes.size()==0)
			return;
		
		//判断所定ID是否在展开的节点中，如不在，则展开节点
		boolean flag=false;
		// The id is searched only in mNodes. If it is absent, expandItem opens its ancestors so
		// that getIdIndex can then turn the id into the position stored in sel.
		for(int i=0;i<mNodes.size();i++)
		{
			if(mNodes.get(i).getId()==id)
			{
				flag=true;
				break;
			}
		}
		//id没找到
		if(!flag)
		{
			expandItem(id);
		}
		
		sel=this.getIdIndex(id);

		notifyDataSetChanged();
	}
	/**
	 * 将id指到的条目展开
	 */
	public void expandItem(int id)
	{
		//先展开父条目
		if(id>0)
		{
			// Ancestors are opened from the top down because the recursion on the parent id runs
			// before this node expands, so a chain 7 → 3 → 1 expands 1, then 3, then 7. Only ids
			// above zero look for a parent.
			for(int i=0;i<mAllNodes.size();i++)
			{
				if(mAllNodes.get(i).getId()==id)
				{
					//id找到后找到父id
					Node n=getIdNode(mAllNodes.get(i).getpId());
					// A missing or already open parent ends the climb; break stops the search
					// after the first matching node recurses.
					if(n!=null&&!n.isExpand())
					{
						expandItem(mAllNodes.get(i).getpId());
						break;
					}
				}
			}
		}
		//再展开本条目
		for (int i = 0; i < mNodes.size(); i++)
		{
			if (mNodes.get(i).getId() == id)//找到此id
			{
				// Open rows are skipped because expandOrCollapse toggles and would close them.
				if(!mNodes.get(i).isExpand())
					expandOrCollapse(i);//展开
			}
		}
	}
	
	public int getSelItem()
	{
		return sel;
	}

	public int getSelId()
	{
		// Returns -1 when there is no node list or when sel points past its end, for example after
		// the list shrinks.
		if(mNodes!=null&&sel<mNodes.size())
			return (mNodes.get(sel).getId());
		return -1;
	}

	/**
	 * 检测子选择情况，如果选中项下面有未选中的子孙项，则返回true
	 */
	public boolean checkChildSelect()
	{
		// The nodes after a checked node count as its descendants while their level is greater.
		// Example: levels 0 (checked), 1 (checked), 2 (unchecked) return true at the level-2 node.
		for(int i=0;i<this.mAllNodes.size();i++)
		{
			Node n=mAllNodes.get(i);
			if(n.isCheck())
			{
				//看他下面的子选择情况
				int level=n.getLevel();
				for(int level2=i+1;level2<this.mAllNodes.size();level2++)
				{
					Node n2=mAllNodes.get(level2);
					if(n2.getLevel()<=level)//已经超出此选中树
						break;
					if(!n2.isCheck())//只要有子孙未选中，就返回true
						return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Collects the data strings of checked nodes in list order. From each it cuts the first k
	 * characters, where k is the first checked node's level, or the node's own level when that is
	 * shallower. Example: first checked at level 2, a level-3 node with data "abcdef" gives
	 * "cdef".
	 */
	public List<String> getCheckData()
	{
		List<String> mlist=new ArrayList<String>();
		boolean b=true;
		int firstlevel=0,plevel=0;
		int index=0;
		
		for(int i = 0; i < this.mAllNodes.size(); i++)
		{
			Node n=mAllNodes.get(i);
			if(n.isCheck())
			{
				if(b)
				{
					plevel=firstlevel=n.getLevel();
					b=false;
				}
				String s=n.getData();
				int level=n.getLevel();
				//检测层级上的跳越，如为1，2则没什么问题，如：3=>6就有问题了
				if((level-plevel)>1)
				{
					// A checked node more than one level deeper than the previous checked node,
					// for example 1 then 3, makes the whole result null. An empty list means
					// nothing was checked.
					return null;
				}
				plevel=level;
				if(level>=firstlevel)
					index=firstlevel;
				else
					index=n.getLevel();
				
				s=s.substring(index);
				mlist.add(s);
			}
		}

		return mlist;
	}
	
	/**
	 * Ids of all checked nodes in list order.
	 */
	public List<Integer> getCheckId()
	{
		List<Integer> mlist=new ArrayList<Integer>();

		for(int i = 0; i < this.mAllNodes.size(); i++)
		{
			Node n=mAllNodes.get(i);
			if(n.isCheck())
			{
				mlist.add(n.getId());
			}
		}
		return mlist;
	}

	
	/**
	 * Cached row widgets, stored as the row view's tag.
	 */
	class ViewHolder
	{
		ImageView icon;
		TextView label;
		CheckBox check;
		HorizontalScrollView scrollView;
	}

	//将本事件应用于lsitview和head两个控件
	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener
	{
		
		/**
		 * Every event, down, move and up, is forwarded so the header can drag and fling; its
		 * scroll changes then reach the rows through OnScrollChangedListenerImp.
		 */
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1)
		{
			//当在列表头或者列表项上触摸时，让head的滑动事件加以处理，实现同步滑动
			((HorizontalScrollView)mHead.findViewById(R.id.horizontalScrollView1)).onTouchEvent(arg1);

			return false;// 这里必需返回fasle，否则点击事件无法处理
		}
		
	}

	@Override
	public View getConvertView(Node node, int position, View convertView,
			ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.guagua_items_check_tree,
					null);
			viewHolder = new ViewHolder();

		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		MyHScrollView itemScrollView=(MyHScrollView)convertView.findViewById(R.id.horizontalScrollView1);
		// A holder lacks a scroll view only the first time its row is built, so each inflated row
		// registers exactly one header listener. A recycled row keeps the listener it already has,
		// which points at its own scroll view.
		boolean newRow = viewHolder.scrollView == null;
		viewHolder.scrollView=itemScrollView;
		viewHolder.check = (CheckBox) convertView.findViewById(R.id.checkBox1);
		// A new listener is bound on each bind so the box acts on the node shown now, not on the
		// node the recycled row showed before.
		viewHolder.check.setOnClickListener(new checkSelClick(node));
		// The check box label shows the node id.
		viewHolder.check.setText(""+node.getId());
		viewHolder.icon = (ImageView) convertView
				.findViewById(R.id.id_treenode_icon);
		viewHolder.label = (TextView) convertView.findViewById(R.id.textView2);
		
		MyHScrollView headSrcrollView = (MyHScrollView) mHead
				.findViewById(R.id.horizontalScrollView1);

		if (newRow)
			headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(itemScrollView));

		convertView.setTag(viewHolder);
		viewHolder.check.setChecked(node.isCheck());
		if (node.getIcon() == -1)
		{
			viewHolder.icon.setVisibility(View.INVISIBLE);
		} else
		{
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(node.getIcon());
		}

		viewHolder.label.setText(node.getName());

		// position is the row index passed to getConvertView, compared directly with sel.
		if (position == sel)
		{
			viewHolder.label.setBackgroundColor(Color.rgb(150, 150, 255));
		} else
		{
			viewHolder.label.setBackgroundColor(Color.rgb(213, 213, 213));
		}

		//根据配置，调整节点的文字颜色
		String cs=configImage.readParam(node.getData(), "_节点颜色");
		// A parsed color of 0 falls back to black.
		int c=Util.getColor(cs);
		if(c!=0)
			viewHolder.label.setTextColor(c);
		else
			viewHolder.label.setTextColor(Color.rgb(0, 0, 0));

		return convertView;
	}

	/**
	 * 实现listview在滑动时，带动标题头同步滑动
	 */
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
			// Each row scrolls to the header's exact offsets, keeping its columns in line with the
			// header.
			mScrollViewArg.smoothScrollTo(l, t);
		}
	}
		
	class checkSelClick implements View.OnClickListener
	{
    	private Node node;
    	checkSelClick(Node n)
    	{
    		node=n;
    	}
		@Override
		public void onClick(View v)
		{
			CheckBox cb=(CheckBox)v;
			// A CheckBox has already toggled when onClick runs, so b is the new state.
			boolean b=cb.isChecked();
			node.setCheck(b);
			
			setChildCheck(node,b);
			//更新显示状态
			notifyDataSetChanged();
		}
		/**
		 * Walks the whole subtree depth first, so an uncheck clears every descendant as well.
		 */
		private void setChildCheck(Node node,boolean b)
		{
			@SuppressWarnings("unchecked")
			List<Node> mlist=(List<Node>) node.getChildren();
			for(int i=0;i<mlist.size();i++)
			{
				Node n=mlist.get(i);
				//首先修改子节点
				setChildCheck(n,b);
				//然后再修改自身
				n.setCheck(b);
			}
		}
    	
    	
	}
	
}
