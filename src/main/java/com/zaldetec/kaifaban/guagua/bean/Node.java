package com.zaldetec.kaifaban.guagua.bean;

import com.zaldetec.kaifaban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形节点。根节点层级为0，子节点逐级加1
 */
public class Node {
	private int id;
	/** 根节点的pId为0 */
	private int pId;
	private String name;
	private String data;
	private boolean isExpand = false;
	private boolean isCheck = false;
	private Node parent;
	private List<Node> children = new ArrayList<Node>();

	public Node(int id, int pId, String name, String data) {
		this.id = id;
		this.pId = pId;
		this.name = name;
		this.data = data;
	}

	public int getId() {
		return id;
	}

	public int getpId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	public String getData() {
		return data;
	}

	/**
	 * 展开图标：有子节点时按展开状态给出，叶子节点为-1
	 */
	public int getIcon() {
		if (isLeaf())
			return -1;
		return isExpand ? R.drawable.guagua_shousuo_up : R.drawable.guagua_shousuo_down;
	}

	public int getLevel() {
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isExpand() {
		return isExpand;
	}

	/**
	 * 收起时子孙节点一并收起
	 */
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
		if (!isExpand) {
			for (Node node : children) {
				node.setExpand(false);
			}
		}
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public boolean isLeaf() {
		return children.size() == 0;
	}

	/** 上级节点是否全部展开（根节点视为展开） */
	public boolean isParentExpand() {
		return parent == null || (parent.isExpand() && parent.isParentExpand());
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		return children;
	}
}
