package com.zaldetec.kaifaban.guagua.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树形ListView适配器。数据对象的字段用TreeNodeId、TreeNodePid、TreeNodeLabel、TreeNodeData注解标出，
 * 构造时经反射转成Node。mAllNodes按深度优先排列（与源数据顺序一致），mNodes是其中可见的节点。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
	protected Context mContext;
	/** 可见的节点 */
	public List<Node> mNodes;
	protected LayoutInflater mInflater;
	/** 全部节点，深度优先 */
	public List<Node> mAllNodes;
	private int mDefaultExpandLevel;
	protected OnTreeNodeClickListener onTreeNodeClickListener;

	public interface OnTreeNodeClickListener {
		void onClick(Node node, int position);
	}

	public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
		this.onTreeNodeClickListener = onTreeNodeClickListener;
	}

	/**
	 * @param defaultExpandLevel 默认展开的层数，0表示全部收起
	 */
	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		mContext = context;
		mDefaultExpandLevel = defaultExpandLevel;
		mInflater = LayoutInflater.from(context);
		setData(datas);

		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				expandOrCollapse(position);
				if (onTreeNodeClickListener != null) {
					onTreeNodeClickListener.onClick(mNodes.get(position), position);
				}
			}
		});
	}

	/**
	 * 用新数据重建全部节点，展开状态回到默认
	 */
	public void setData(List<T> datas) throws IllegalAccessException {
		mAllNodes = getSortedNodes(datas, mDefaultExpandLevel);
		mNodes = filterVisibleNode(mAllNodes);
	}

	/**
	 * 展开或收起mNodes中第position个节点，叶子节点不变
	 */
	public void expandOrCollapse(int position) {
		Node n = mNodes.get(position);
		if (!n.isLeaf()) {
			n.setExpand(!n.isExpand());
			mNodes = filterVisibleNode(mAllNodes);
			notifyDataSetChanged();
		}
	}

	/**
	 * 按ID找节点，找不到返回null
	 */
	public Node getIdNode(int id) {
		for (Node n : mAllNodes) {
			if (n.getId() == id)
				return n;
		}
		return null;
	}

	/**
	 * 按ID找节点在可见列表mNodes中的位置，不可见返回-1
	 */
	public int getIdIndex(int id) {
		for (int i = 0; i < mNodes.size(); i++) {
			if (mNodes.get(i).getId() == id)
				return i;
		}
		return -1;
	}

	/**
	 * 该ID节点下全部子孙节点的个数（展开与否都算）
	 */
	public int getChildNum(int id) {
		Node n = getIdNode(id);
		return n == null ? 0 : countChildren(n);
	}

	/**
	 * 该ID节点在同级节点中的序号（根节点按全部根节点排），找不到返回-1
	 */
	public int getLevelIndex(int id) {
		Node n = getIdNode(id);
		if (n == null)
			return -1;
		int index = 0;
		for (Node s : mAllNodes) {
			if (s == n)
				return index;
			if (s.getParent() == n.getParent())
				index++;
		}
		return -1;
	}

	private int countChildren(Node n) {
		int num = 0;
		for (Node c : n.getChildren()) {
			num += 1 + countChildren(c);
		}
		return num;
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// 按层级缩进
		convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
		return convertView;
	}

	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

	/**
	 * 反射取出注解字段转成节点，连好父子关系，按深度优先排列
	 */
	private List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel) throws IllegalAccessException {
		List<Node> nodes = new ArrayList<Node>();
		Map<Integer, Node> idMap = new HashMap<Integer, Node>();
		for (T t : datas) {
			int id = -1;
			int pId = -1;
			String label = null;
			String data = null;
			for (Field f : t.getClass().getDeclaredFields()) {
				if (f.getAnnotation(TreeNodeId.class) != null) {
					f.setAccessible(true);
					id = f.getInt(t);
				} else if (f.getAnnotation(TreeNodePid.class) != null) {
					f.setAccessible(true);
					pId = f.getInt(t);
				} else if (f.getAnnotation(TreeNodeLabel.class) != null) {
					f.setAccessible(true);
					label = (String) f.get(t);
				} else if (f.getAnnotation(TreeNodeData.class) != null) {
					f.setAccessible(true);
					data = (String) f.get(t);
				}
			}
			Node node = new Node(id, pId, label, data);
			nodes.add(node);
			idMap.put(id, node);
		}

		List<Node> roots = new ArrayList<Node>();
		for (Node n : nodes) {
			Node p = idMap.get(n.getpId());
			if (p != null && p != n) {
				n.setParent(p);
				p.getChildren().add(n);
			} else {
				roots.add(n);
			}
		}

		List<Node> result = new ArrayList<Node>();
		for (Node n : roots) {
			addNode(result, n, defaultExpandLevel, 1);
		}
		return result;
	}

	private void addNode(List<Node> result, Node node, int defaultExpandLevel, int currentLevel) {
		result.add(node);
		if (defaultExpandLevel >= currentLevel) {
			node.setExpand(true);
		}
		for (Node c : node.getChildren()) {
			addNode(result, c, defaultExpandLevel, currentLevel + 1);
		}
	}

	private List<Node> filterVisibleNode(List<Node> nodes) {
		List<Node> result = new ArrayList<Node>();
		for (Node n : nodes) {
			if (n.isParentExpand()) {
				result.add(n);
			}
		}
		return result;
	}
}
