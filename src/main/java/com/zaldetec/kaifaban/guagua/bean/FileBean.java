package com.zaldetec.kaifaban.guagua.bean;

/**
 * 树形列表的一行数据：行号ID、父ID、显示文字和整行内容
 */
public class FileBean {
	@TreeNodeId
	private int _id;
	@TreeNodePid
	private int parentId;
	@TreeNodeLabel
	private String name;
	@TreeNodeData
	private String data;

	public FileBean(int _id, int parentId, String name, String data) {
		this._id = _id;
		this.parentId = parentId;
		this.name = name;
		this.data = data;
	}
}
