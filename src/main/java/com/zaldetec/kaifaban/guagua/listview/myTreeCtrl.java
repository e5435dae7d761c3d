/*
 * Parses a text file of CRLF-separated lines into a tree, where a larger tab indent means one
 * level deeper, and keeps the nodes as linked HTREEITEM records in m_tv_main. loadFile calls
 * createTree, gives the matching FileBean rows to a my_Tree_Adapter, and wires row clicks to
 * highlight the row and forward to the delegate set by SetTreeNodeClick. The other getters follow
 * the parent, first-child and sibling links, or find nodes by their 1-based ID.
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

public class myTreeCtrl {
	List<HTREEITEM> m_tv_main = new ArrayList<>();
	HTREEITEM m_root = null;						// 根层的第一个滴点
	HTREEITEM m_sel = null;						// 选中了的滴点
	my_Tree_Adapter<FileBean> adapter = null;		// 当前配话配置对话框对应的LISTVIEW适配器
    treeNodeClick m_treeNodeClick = null;		// 滴点点击事件的委托
    String m_chaJianName;
    long m_hWnd;

	/**
	 * If the adapter constructor throws either caught exception, the stack trace is printed and
	 * adapter keeps its previous value, which is null on a first call.
	 */
	public my_Tree_Adapter<FileBean> loadFile(RelativeLayout rl,ListView lv1,String filepath){
		List<FileBean> mDatas = createTree(filepath);		// 得到源数据
		try {
			adapter = new my_Tree_Adapter<FileBean>(lv1, lv1.getContext(), mDatas, 0,rl);
			adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
				@Override
				public void onClick(Node node, int position) {
					if (node.isLeaf())
					{
					}
					// A click only moves the adapter's highlight; m_sel changes only through
					// SelectItem.
					adapter.setSelItem(position);
					if (m_treeNodeClick!=null)
						m_treeNodeClick.nodeClick(node,position);
				}
			});
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
		}catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return adapter;
	}
	public void SetTreeNodeClick(treeNodeClick event){
		m_treeNodeClick = event;
	}
	
	// 返回当前选中的滴点
	public HTREEITEM GetSelectedItem(){
		return m_sel;
	}
	// 选中一个滴点
	public void SelectItem(int n){
		// This is a linear search by ID. If no node matches, m_sel keeps its previous value.
		for (int i=0;i<m_tv_main.size();i++)
			if (m_tv_main.get(i).ID == n)
			{
				m_sel = m_tv_main.get(i);
				break;
			}
	}
	// 得到指定ID的滴点
	public HTREEITEM getIdItem(int n){
		for (int i=0;i<m_tv_main.size();i++)
			if (m_tv_main.get(i).ID == n)
				return m_tv_main.get(i);
		return null;
	}
	// 得到一个滴点的同名数据
	public String GetItemData(HTREEITEM hItem){
		return hItem.pData;
	}
	
	public String GetItemText(HTREEITEM hItem){
		return hItem.pShow;
	}

	/**
	 * Joins the node's own line and each direct child's line (not grandchildren), each cut by
	 * zOrder leading characters and ended with CRLF. For root A with children tab-B and tab-C,
	 * zOrder is 0, so the result is A, tab-B and tab-C, each on its own line.
	 */
	public String GetItemChildItem(HTREEITEM hItem){
    	int tzOrder = hItem.zOrder;
		String sResult = hItem.pData.substring(tzOrder) + "\r\n";
		hItem = hItem.hKids;
		while (hItem != null){
			sResult += hItem.pData.substring(tzOrder) + "\r\n";
			hItem = hItem.hNext;
		}
    	return sResult;
	}

	public HTREEITEM GetChildItem(HTREEITEM hItem)
	{
		return hItem.hKids;
	}

	public boolean ItemHasChildren(HTREEITEM hItem)
	{
		return (hItem.hKids != null);
	}

	public HTREEITEM GetParentItem(HTREEITEM hItem)
	{
		return hItem.hParent;
	}
	
	public HTREEITEM GetRootItem(){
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
	 * Nodes are appended to m_tv_main and m_root is set only while it is null, so a second call
	 * adds to the nodes of the first.
	 */
	public List<FileBean> createTree(String filePath){
		List<FileBean> mDatas = new ArrayList<FileBean>();
    	String allTree = MyFileHoop.readFile(filePath);
    	if (allTree.endsWith("\r\n") == false) { allTree += "\r\n"; } 
    	String pSubs[] = allTree.split("\r\n");
    	int AllLen = allTree.length();
    	int i,ni = 0, iBkMax = 0, pl = 0,il = 0;
    	String fpData;
    	HTREEITEM hParent = null, hLast = null;
    	boolean bKids=false;
    	while (ni < pSubs.length)
    	{
    		pl = allTree.indexOf("\r\n", pl);
    		if (pl == -1) break;
    		fpData = pSubs[ni];
    		pl += 2;
    		HTREEITEM hItem = new HTREEITEM();
    		hItem.pShow = configImage.readParam(fpData, "_显示");
    		hItem.pData = fpData;
    		hItem.zOrder = iBkMax;
    		hItem.hParent = hParent;
    		hItem.hLast = hLast;
    		hItem.hKids = null;
    		hItem.hNext = null;
    		hItem.ID = ++ni;
    		// bKids is set when the previous line opened a deeper level, so the node after it
    		// becomes its parent's first child.
    		if (bKids){
    			hParent.hKids = hItem;
    			bKids = false;
    		}
    		if (hItem.hParent != null)
    			hItem.pID = hItem.hParent.ID;
    		if (hLast != null)
    			hLast.hNext = hItem;
    		if (m_root == null)
    			m_root = hItem;
    		m_tv_main.add(hItem);
    		mDatas.add(new FileBean(ni, hItem.pID, hItem.pShow, fpData));

    		if (pl >= AllLen) { break; }
    		if (ni <pSubs.length){
    			// 按下一行的制表符确定层级
    			il = 0;
    			// il ends one past the last tab anywhere in the line, which equals the leading tab
    			// count when tabs appear only at the start; for tab-tab-x it is 2.
    			while (true){
    				if (pSubs[ni].indexOf("\t", il) ==-1)
    				{
    					break;
    				}
    				il ++;
    			}
    			if (il > 0) { pl += il; }
    			if (il > iBkMax) { hParent = hItem; hLast = null; iBkMax = il; bKids=true; }
    			else { 
    				// A deeper indent, even by several tabs, opens only one level. Otherwise the
    				// loop climbs iBkMax-il parents, and the node it reaches becomes the previous
    				// sibling of the next line. For lines A, tab-B, tab-C, D: B and C get parent
    				// A, and for D one climb lands on A, so D follows A at the root.
    				for (i=0;i<iBkMax-il;i++)
    					if (hParent != null)
    					{ hItem = hParent; hParent = hParent.hParent; }
    				hLast = hItem;
    				iBkMax = il;
    			}
    		}
    	}
    	return mDatas;
	}

}
