/*
 * Turns a tab-indented text file into a tree of HTREEITEM nodes, plus a flat FileBean list that
 * feeds a my_Tree_Adapter on a ListView. loadFile calls createTree, which clears and refills
 * m_tv_main and m_root, so the lookup and navigation methods see only the file loaded last. Each
 * node links to its parent, its first child and its neighbouring siblings, and its ID is its
 * 1-based line number. Item clicks mark the row as selected in the adapter and are passed on to
 * the listener set with SetTreeNodeClick.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.guagua.bean.FileBean;
import com.zaldetec.kaifaban.guagua.bean.Node;
import com.zaldetec.kaifaban.guagua.bean.TreeListViewAdapter;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.listview.treeNodeClick;

import java.util.ArrayList;
import java.util.List;

//［树控件相关］
public class myTreeCtrl {

	long m_hWnd;//窗口id
	String m_chaJianName;//插件名称

	/**
	 * Holds every node from the last load in file order, so index j holds ID j+1; SelectItem and
	 * getIdItem search it linearly.
	 */
	List<HTREEITEM> m_tv_main = new ArrayList<HTREEITEM>();
	HTREEITEM m_root = null, m_sel = null;

	my_Tree_Adapter<FileBean> adapter = null;
	treeNodeClick m_treeNodeClick = null;

	public my_Tree_Adapter<FileBean> loadFile(RelativeLayout mlayout, ListView listView, String path) {
		List<FileBean> text = createTree(path);
		try {
			// If the constructor throws one of the caught exceptions, the stack trace is printed
			// and the method returns the adapter from an earlier load, or null.
			adapter = new my_Tree_Adapter<>(listView, listView.getContext(), text, 0, mlayout);
			adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
				@Override
				public void onClick(Node node, int position) {
					node.isLeaf();
					adapter.setSelItem(position);
					if (m_treeNodeClick != null) {
						m_treeNodeClick.nodeClick(node, position);
					}
				}
			});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return adapter;
	}

	public void SetTreeNodeClick(treeNodeClick _m_treeNodeClick) {
		m_treeNodeClick = _m_treeNodeClick;
	}

	/**
	 * GetSelectedItem 获取选中的树项目
	 */
	public HTREEITEM GetSelectedItem() {
		return m_sel;
	}

	/**
	 * SelectItem 选定树项目
	 */
	public void SelectItem(int selID) {
		int j;
		for (j = 0; j < m_tv_main.size(); j++) {
			if (m_tv_main.get(j).ID == selID) {
				// An ID with no match leaves the previous selection in place.
				m_sel = m_tv_main.get(j);
				break;
			}
		}
	}

	/**
	 * getIdItem 按ID获取树项目
	 */
	public HTREEITEM getIdItem(int id) {
		int j;
		for (j = 0; j < m_tv_main.size(); j++) {
			if (m_tv_main.get(j).ID == id) {
				return m_tv_main.get(j);
			}
		}
		return null;
	}

	/**
	 * GetItemData 获取树项目的数据
	 */
	public String GetItemData(HTREEITEM h) {
		return h.pData;
	}

	/**
	 * GetItemText 获取树项目的文本
	 */
	public String GetItemText(HTREEITEM h) {
		return h.pShow;
	}

	public String GetItemChildItem(HTREEITEM h) {
		String pText = "";
		int pos = h.zOrder;
		// zOrder is this item's tab depth, so skipping that many characters strips h's indentation
		// from h and from each direct child reached through hKids and hNext; with h "\tA" at depth
		// 1 and one child "\t\tB", the result is "A\r\n\tB\r\n".
		pText = h.pData.substring(pos) + "\r\n";
		HTREEITEM pSub;
		pSub = h.hKids;
		while (pSub != null) {
			pText += pSub.pData.substring(pos) + "\r\n";
			pSub = pSub.hNext;
		}
		return pText;
	}

	/**
	 * GetChildItem 获取树项目的第一个子项目
	 */
	public HTREEITEM GetChildItem(HTREEITEM h) {
		return h.hKids;
	}

	/**
	 * ItemHasChildren 树项目是否包含子项目
	 */
	public boolean ItemHasChildren(HTREEITEM h) {
		if (h.hKids != null) {
			return true;
		}
		return false;
	}

	/**
	 * GetParentItem 获取树项目的父项目
	 */
	public HTREEITEM GetParentItem(HTREEITEM h) {
		return h.hParent;
	}

	/**
	 * GetRootItem 获取根项目情况
	 */
	public HTREEITEM GetRootItem() {
		return m_root;
	}

	/**
	 * GetLastItem 获取上一条项目
	 */
	public HTREEITEM GetLastItem(HTREEITEM h) {
		return h.hLast;
	}

	/**
	 * GetNextItem 获取下一条项目
	 */
	public HTREEITEM GetNextItem(HTREEITEM h) {
		return h.hNext;
	}

	//按行首制表符数量把文件内容建成树
	private List<FileBean> createTree(String adress) {
		List<FileBean> list = new ArrayList<FileBean>();
		m_tv_main.clear();
		m_root = null;

		String strAll = MyFileHoop.readFile(adress), str;
		// The final CRLF gives the last line a terminator, so the indexOf test in the loop guard
		// still finds it.
		if (!strAll.endsWith("\r\n")) {
			strAll += "\r\n";
		}
		String[] strings = strAll.split("\r\n");

		int Items = strings.length;
		int len = strAll.length();

		int pos1 = 0, pos2 = 0;
		HTREEITEM hItem = null, hItem_p = null;
		int num_ts = 0;
		int num_ts1 = 0;
		boolean isFirst = true;

		HTREEITEM m_last_h = null;

		for (int i = 0; (i < Items) && ((pos2 = strAll.indexOf("\r\n", pos1)) != -1); i++) {
			str = strings[i];

			pos1 = pos2 + 2;
			hItem = new HTREEITEM();

			hItem.pShow = configImage.readParam(str, "_显示");
			hItem.pData = str;
			// num_ts was measured from this line on the previous pass, so the first line always
			// gets depth 0.
			hItem.zOrder = num_ts;
			hItem.hParent = hItem_p;
			hItem.hLast = m_last_h;
			hItem.hKids = null;
			hItem.hNext = null;
			hItem.ID = i + 1;

			// Only the first item after a step deeper is stored as the parent's hKids; later
			// siblings are reached through hNext.
			if (isFirst) {
				if (hItem_p != null) {
					hItem_p.hKids = hItem;
				}
			}
			isFirst = false;

			if (hItem.hParent != null) {
				hItem.pID = hItem.hParent.ID;
			}
			if (hItem.hLast != null) {
				hItem.hLast.hNext = hItem;
			}

			// m_root and m_tv_main are cleared at the start of each load, so the first item of
			// this file becomes the root.
			if (m_root == null) {
				m_root = hItem;
			}

			m_tv_main.add(hItem);
			//插入树
			list.add(new FileBean(hItem.ID, hItem.pID, hItem.pShow, str));

			if ((pos1 >= len) || (i + 1 >= Items)) {
				break;
			}
			//开始计算下一条相对位置
			num_ts = 0;
			// num_ts ends one past the last tab in the next line: for "\t\tX", indexOf finds a tab
			// when searching from 0 and from 1 and fails from 2, giving 2.
			while (strings[i + 1].indexOf("\t", num_ts) != -1) {
				num_ts++;
			}

			if (num_ts > 0) {
				pos1 += num_ts;
			}
			// A deeper line goes down only one level, however many tabs deeper it is: this item
			// becomes its parent, and the new line starts a fresh sibling chain.
			if (num_ts > num_ts1) {//上升
				hItem_p = hItem;//父项目=该项目
				m_last_h = null;
				isFirst = true;
			} else {
				// Climbs one parent for each level dropped; for depths 0,1,1,0 the fourth line
				// climbs once, so hItem becomes the first line and the fourth line is linked as
				// its next sibling at root level.
				int _sj = num_ts1 - num_ts, j;
				for (j = 0; j < _sj; j++) {
					if (hItem_p != null) {
						hItem = hItem_p;
						hItem_p = hItem_p.hParent;
					}
				}

				m_last_h = hItem;
			}
			num_ts1 = num_ts;
		}
		return list;
	}

}
