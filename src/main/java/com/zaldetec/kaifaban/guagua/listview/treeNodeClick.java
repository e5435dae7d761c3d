package com.zaldetec.kaifaban.guagua.listview;

import com.zaldetec.kaifaban.guagua.bean.Node;

/**
 * 树形目录 点击事件
 * @param mNode 当前被点击的item
 * @param pos 当前被点击的item，在列表中的位置
 */
public abstract class treeNodeClick {
	/**
	 * Subclasses receive the clicked node and its index in the list.
	 */
	public abstract void nodeClick(Node mNode, int pos);
}
