/*
 * Reads a CRLF-separated text file in which leading tabs give each line's depth, and builds a tree
 * of HTREEITEM nodes. Each node is linked to its parent, its first child, and its previous and
 * next sibling. The same pass makes a flat FileBean list that feeds my_check_Tree_Adapter. Nodes
 * get IDs from 1 in file order and are kept in m_tv_main, which the ID lookups search, so loadFile
 * must run before selecting or looking up items.
 */
package com.zaldetec.kaifaban.guagua.listview;

import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.guagua.bean.FileBean;
import com.zaldetec.kaifaban.guagua.bean.Node;
import com.zaldetec.kaifaban.guagua.bean.TreeListViewAdapter;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.util.ArrayList;
import java.util.List;

public class myCheckTreeCtrl {
	/**
	 * Every node in file order; node IDs start at 1 and follow this order.
	 */
	List<HTREEITEM> m_tv_main=new ArrayList<HTREEITEM>();
	HTREEITEM m_root=null;
	HTREEITEM m_sel=null;
	my_check_Tree_Adapter<FileBean> adapter=null;
	long m_hWnd;
	String m_chaJianName;
	treeNodeClick m_treeNodeClick=null;
	
	public my_check_Tree_Adapter<FileBean>	loadFile(RelativeLayout parent,ListView listview,String fileName)
	{
		List<FileBean> list = createTree(fileName);
		try {
			adapter = new my_check_Tree_Adapter<FileBean>(listview, listview.getContext(), list, 0,parent);
			adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
	            @Override
	            public void onClick(Node node, int position) {
	                node.isLeaf();
	                // The list position plus one is used as the node ID here. This matches only while the
	                // list shows every node in file order.
	                adapter.setSelItem(position);
	                SelectItem(position+1);
	                if(m_treeNodeClick!=null)
	                	m_treeNodeClick.nodeClick(node,position);
	            }
	        });
		} catch (IllegalArgumentException e) {
			// If the adapter constructor throws, the error is only printed and the earlier adapter
			// value is returned, which is null on the first call.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return adapter;
	}
	public void SetTreeNodeClick(treeNodeClick handle)
	{
		m_treeNodeClick=handle;
	}
	public HTREEITEM GetSelectedItem()
	{
		return m_sel;
	}
	/**
	 * Linear search by ID; an unknown ID leaves m_sel unchanged.
	 */
	public void SelectItem(int item)
	{
		for(int i=0;i<m_tv_main.size();i++)
		{
			if(m_tv_main.get(i).ID==item)
			{
				m_sel=m_tv_main.get(i);
				return;
			}
		}
	}
	public HTREEITEM getIdItem(int id)
	{
		for(int i=0;i<m_tv_main.size();i++)
		{
			if(m_tv_main.get(i).ID==id)
				return m_tv_main.get(i);
		}
		return null;
	}
	public String GetItemData(HTREEITEM title)
	{
		return title.pData;
	}
	public String GetItemText(HTREEITEM hItem)
	{
		return hItem.pShow;
	}
	/**
	 * Walks the subtree depth first and gives one line per node, starting with the node itself.
	 * Each line drops its first type characters and ends with CRLF; for example type 0 returns the
	 * full lines.
	 */
	public String GetItemChildItem(HTREEITEM title,int type)
	{
		String s=title.pData.substring(type)+"\r\n";
		HTREEITEM kid=title.hKids;
		while(kid!=null)
		{
			if(kid.hKids!=null)
				s+=GetItemChildItem(kid,type);
			else
				s+=kid.pData.substring(type)+"\r\n";
			kid=kid.hNext;
		}
		return s;
	}
	public HTREEITEM GetChildItem(HTREEITEM section)
	{
		return section.hKids;
	}
	public boolean	ItemHasChildren(HTREEITEM hItem)
	{
		return hItem.hKids!=null;
	}
	public HTREEITEM GetParentItem(HTREEITEM hItem)
	{
		return hItem.hParent;
	}
	public HTREEITEM GetRootItem()
	{
		return m_root;
	}
	public HTREEITEM GetLastItem(HTREEITEM hItem)
	{
		return hItem.hLast;
	}
	public HTREEITEM GetNextItem(HTREEITEM hItem)
	{
		return hItem.hNext;
	}
	/**
	 * Each line becomes a node; the last line need not end with a CRLF, and an empty file gives none.
	 */
	private List<FileBean> createTree(String fileName){
		List<FileBean> list = new ArrayList<FileBean>();
		String str = MyFileHoop.readFile(fileName);
		final String strFlag="\r\n";
		// split drops trailing empty strings, so a final CRLF adds no empty node.
		String []s=str.split(strFlag);
		int len=str.length();
		int a=0;
		int cout1=0;
		int level=0;//当前行的缩进层级(制表符个数)
		HTREEITEM lastParent=null,lastItem=null;
		boolean bIsForKids=false;
		int lastzOrder=0;
		// cout1 is the character offset of the next line in str, and the loop stops when either
		// the lines or the characters run out.
		while(a<s.length && cout1<len)
		{
			cout1=str.indexOf(strFlag, cout1);
			// When no CRLF is found the offset jumps to the end, so the current line is the last
			// one.
			cout1=(cout1==-1) ? len : cout1+2;
			String pt=s[a];
			HTREEITEM pt_tv_main=new HTREEITEM();
			pt_tv_main.pShow=configImage.readParam(pt, "_显示");
			pt_tv_main.pData=pt;
			pt_tv_main.zOrder=level;
			pt_tv_main.hParent=lastParent;
			pt_tv_main.hLast=lastItem;
			pt_tv_main.hKids=null;
			pt_tv_main.hNext=null;
			a++;
			pt_tv_main.ID=a;
			// The node before this one asked for children, so this node becomes its first child.
			if(bIsForKids==true)
			{
				lastParent.hKids=pt_tv_main;
				bIsForKids=false;
			}
			if(pt_tv_main.hParent!=null)
				pt_tv_main.pID=pt_tv_main.hParent.ID;
			if(lastItem!=null)
				lastItem.hNext=pt_tv_main;
			if(m_root==null)
			{
				m_root=pt_tv_main;
			}
			m_tv_main.add(pt_tv_main);
			list.add(new FileBean(a, pt_tv_main.pID, pt_tv_main.pShow, pt));
			if(cout1>=len || a>=s.length)
				break;
			//计算下一行的缩进层级
			for(level=0;s[a].indexOf("\t",level)!=-1;level++)
			{
			}
			// The empty loop above stops at the first start index with no tab at or after it; a
			// line beginning with two tabs and holding no other tab gives level 2.
			if(level>0)
				cout1+=level;
			// Any deeper level, even by several tabs, makes the next line a child of this node.
			if(level>lastzOrder)//对象当子节点
			{
				lastParent=pt_tv_main;
				lastItem=null;
				bIsForKids=true;
			}
			else//同级
			{
				//回退到对应层级,上一项为该层级的父节点
				for(int i=0;i<lastzOrder-level;i++)
				{
					// Climbs one parent per level dropped. For example, going from level 2 to
					// level 0 climbs twice, so the ancestor at the new level becomes the previous
					// sibling of the next node.
					if(lastParent!=null)
					{
						pt_tv_main=lastParent;
						lastParent=lastParent.hParent;
					}
				}
				lastItem=pt_tv_main;
			}
			lastzOrder=level;
		}
		return list;
	}
}
