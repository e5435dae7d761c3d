/*
 * Builds a tree of linked items from a tab-indented plugin text file and hands the same lines to a
 * check-tree list adapter for display. createTree splits the file into CRLF lines and turns each
 * line into an item linked to its parent, previous sibling, next sibling and first child. It also
 * keeps the items in a flat list in line order and builds FileBean rows that carry each line's ID
 * and parent ID. loadFile rebuilds all of this state, and its click listener keeps the selected
 * item in step with the list; the getters only walk links that createTree set.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.guagua.bean.FileBean;
import com.zaldetec.kaifaban.guagua.bean.Node;
import com.zaldetec.kaifaban.guagua.bean.TreeListViewAdapter;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.my_check_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.listview.treeNodeClick;

import java.util.ArrayList;
import java.util.List;

public class myCheckTreeCtrl {
    /**
     * Every item in file line order; lookups by ID scan this list linearly.
     */
    List<HTREEITEM> m_tv_main;
    
    /**
     * The item for the first line; null until createTree runs, or when the file yields no items.
     */
    HTREEITEM m_root;
    /**
     * Set only by SelectItem and stays null until a click matches an item.
     */
    HTREEITEM m_sel;
    my_check_Tree_Adapter<FileBean> adapter = null;
    treeNodeClick m_treeNodeClick = null;
    String m_chaJianName;
    long m_hWnd;
    
    public myCheckTreeCtrl()
    {
        m_tv_main = new ArrayList<HTREEITEM>();
        m_root = null;
        m_sel = null;
    	adapter = null;
    	m_treeNodeClick = null;
    }
    
    /**
     * Rebuilds the tree from pluginPath and replaces the adapter. If the adapter constructor
     * throws, the error is printed and the previous adapter value is returned, which is null on
     * the first call.
     */
    public my_check_Tree_Adapter<FileBean> loadFile(RelativeLayout headerView,ListView view,String pluginPath){
    	List<FileBean> listData = createTree(pluginPath);
    	try{
	    	adapter = new my_check_Tree_Adapter<FileBean>(view, view.getContext(),listData,0,headerView);
	    	adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener()
			{
				@Override
				public void onClick(Node node, int position)
				{
					if (node.isLeaf())
					{
						
					}
					// The adapter marks the row first, then the item whose ID equals the clicked
					// position becomes m_sel, and only after that is the outside listener told, so
					// it can already read GetSelectedItem.
					adapter.setSelItem(position);
					SelectItem(position);
					if(m_treeNodeClick!=null){
						m_treeNodeClick.nodeClick(node,position);
					}
				}
			});
    	}catch(IllegalArgumentException e){
    		e.printStackTrace();
    	}catch(IllegalAccessException e){
    		e.printStackTrace();
    	}
    	return adapter;
    }
    
    public void SetTreeNodeClick(treeNodeClick nodeclick){
    	m_treeNodeClick = nodeclick;
    }
    
    public HTREEITEM GetSelectedItem(){
    	return m_sel;
    }
    
    /**
     * When no item has this ID, m_sel keeps its old value.
     */
    public void SelectItem(int id){
    	for(int i=0;i<m_tv_main.size();i++){
    		if(m_tv_main.get(i).ID==id){
    			m_sel = m_tv_main.get(i);
    			return;
    		}
    	}
    }
    
    public HTREEITEM getIdItem(int id){
    	for(int i=0;i<m_tv_main.size();i++){
    		if(m_tv_main.get(i).ID==id){
    			return m_tv_main.get(i);
    		}
    	}
    	return null;
    }
    
    public String GetItemData(HTREEITEM hItem){
    	return hItem.pData;
    }
    
    public String GetItemText(HTREEITEM hItem){
    	return hItem.pShow;
    }
    
    /**
     * Returns this item's line, then every descendant's line in depth-first order, each with its
     * first offset characters cut and CRLF appended. With offset 1, a parent "\tA" with children
     * "\t\tB" and "\t\tC" gives "A\r\n\tB\r\n\tC\r\n". offset must not exceed the length of any of
     * these lines, or substring throws.
     */
    public String GetItemChildItem(HTREEITEM hItem,int offset){
    	String txt = hItem.pData.substring(offset)+"\r\n";
    	hItem = hItem.hKids;
    	StringBuilder sb = new StringBuilder();
    	while(hItem!=null){
    		// A child that has children recurses, and the recursion appends that child's own line
    		// before its subtree.
    		if(hItem.hKids!=null)
    			sb.append(GetItemChildItem(hItem,offset));
    		else
    			sb.append(hItem.pData.substring(offset)+"\r\n");
    		hItem = hItem.hNext;
    	}
    	return txt+sb.toString();
    }

    public HTREEITEM GetChildItem(HTREEITEM hItem){
    	return hItem.hKids;
    }

    public boolean ItemHasChildren(HTREEITEM hItem){
    	if(hItem.hKids!=null){
    		return true;
    	}
    	return false;
    }

    public HTREEITEM GetParentItem(HTREEITEM hItem){
    	return hItem.hParent;
    }

    public HTREEITEM GetRootItem(){
    	return m_root;
    }

    public HTREEITEM GetLastItem(HTREEITEM hItem){
    	return hItem.hLast;
    }

    public HTREEITEM GetNextItem(HTREEITEM hItem){
    	return hItem.hNext;
    }

    /**
     * Clears the flat list and the root first, so a second call replaces the old tree instead of
     * adding to it.
     */
    private List<FileBean> createTree(String pluginPath){
    	List<FileBean> listData = new ArrayList<FileBean>();
    	m_tv_main.clear();
    	m_root = null;
    	
    	String txt = MyFileHoop.readFile(pluginPath);
        // Lines are split on CRLF; the last line need not end with one, and an empty text
        // yields no items. Item IDs run 1, 2, 3… in line order.
        String[] lines = txt.split("\r\n");
        HTREEITEM hItemP = null; //上一个父节点
        HTREEITEM hItemL = null; //上一个兄弟节点
        
        int nFlag = 0;
        int zLast = 0;
        int len = txt.length();
        int i=0,pos = 0,zIn = 0;
        while(i<lines.length && pos<len){
        	String dat = lines[i];
        	pos = txt.indexOf("\r\n", pos);
        	pos = (pos==-1) ? len : pos+2;
        	
        	HTREEITEM item = new HTREEITEM();
            item.pShow = configImage.readParam(dat,"_显示");
            item.pData = dat;
            // zIn is the indent that the previous pass measured for this line; it is 0 for the
            // first line.
            item.zOrder = zIn;
            item.hParent = hItemP; //父窗口
            // Chains the previous sibling into hLast and keeps hItemL pointing at this item's
            // predecessor; hItemL is null for a parent's first child.
            hItemL = item.hLast = hItemL; //上一个兄弟窗口
            item.hKids = null; //子窗口
            item.hNext = null; //下一个兄弟窗口
            item.ID = ++i; //自身窗口
            
            // nFlag is set when the previous line opened a deeper level, so this item becomes that
            // parent's first child.
            if(nFlag!=0){
            	hItemP.hKids = item;
            	nFlag = 0;
        	}
            if(item.hParent!=null){
            	item.pID = item.hParent.ID;
            }
            
        	if(item.hLast!=null){
        		item.hLast.hNext = item;
        	}
            if(m_root==null){
            	m_root = item;
            }
            m_tv_main.add(item);
            
            listData.add(new FileBean(i, item.pID, item.pShow, dat));
            
            // Stops after the last line, before the indent step reads lines[i] past the end.
            if(pos>=len || i>=lines.length){
            	break;
            }
            //重新计算缩进
            zIn = 0; int zOut = 0;
            // i has already advanced, so lines[i] is the next line. zIn grows while a tab occurs
            // at or after index zIn, so it ends one past the last tab; for "\t\tX" it is 2.
            while((zOut = lines[i].indexOf("\t",zIn))!=-1){
            	zIn++;
            }
            if(zIn>0){
            	pos += zIn;
            }
            
            // A deeper indent, by any amount, opens exactly one level under the current item.
            if(zIn>zLast){ //子窗口
            	hItemL = null;
            	hItemP = item;
            	nFlag = 1; //第一个子窗口
            	
            }else{ //兄弟或父窗口
            	// Climbs one parent for each indent level dropped, leaving item as the ancestor at
            	// the next line's level, which becomes that line's previous sibling. For "A",
            	// "\tB", "\tC", "D": D has zIn 0 and zLast 1, so one climb sets item to A and
            	// hItemP to null, and D becomes A's next sibling with no parent.
            	for(int j=0;j<zLast-zIn;j++){
            		if(hItemP!=null){ //按返回的缩进级别断定为父窗口
            			HTREEITEM p = hItemP.hParent;
            			item = hItemP;
            			hItemP = p;
            		}
            	}
            	hItemL = item;
            }
            zLast = zIn;
        }
        
        return listData;
    }

};
