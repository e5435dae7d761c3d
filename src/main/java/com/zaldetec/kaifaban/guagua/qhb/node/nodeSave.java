package com.zaldetec.kaifaban.guagua.qhb.node;

import android.graphics.Rect;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingUINode;
import com.zaldetec.kaifaban.guagua.qhb.wzaService;

/**
 * 通过无障碍服务把当前界面节点保存到 ui.txt: 每个节点一行, 用tab缩进表示层级
 */
public class nodeSave {

	public static void saveNodeToFile() {
		String path = Ones.sdFilePath + "/ui.txt";
		StringBuilder sb = new StringBuilder();
		if (wzaService.mService != null) {
			AccessibilityNodeInfo root = wzaService.mService.getRootInActiveWindow();
			if (root != null) {
				addNode(sb, root, 0, 0);
			}
		}
		MyFileHoop.writeFile(path, sb.toString(), false);
	}

	private static void addNode(StringBuilder sb, AccessibilityNodeInfo node, int level, int index) {
		Rect r = new Rect();
		node.getBoundsInScreen(r);
		String line = "";
		line = configImage.SetParam(line, FloatingUINode.UI_index, "" + index);
		line = configImage.SetParam(line, FloatingUINode.UI_text, text(node.getText()));
		line = configImage.SetParam(line, FloatingUINode.UI_resourceId, text(node.getViewIdResourceName()));
		line = configImage.SetParam(line, FloatingUINode.UI_class, text(node.getClassName()));
		line = configImage.SetParam(line, FloatingUINode.UI_package, text(node.getPackageName()));
		line = configImage.SetParam(line, FloatingUINode.UI_contentDesc, text(node.getContentDescription()));
		line = configImage.SetParam(line, FloatingUINode.UI_checkable, "" + node.isCheckable());
		line = configImage.SetParam(line, FloatingUINode.UI_checked, "" + node.isChecked());
		line = configImage.SetParam(line, FloatingUINode.UI_clickable, "" + node.isClickable());
		line = configImage.SetParam(line, FloatingUINode.UI_enabled, "" + node.isEnabled());
		line = configImage.SetParam(line, FloatingUINode.UI_focusable, "" + node.isFocusable());
		line = configImage.SetParam(line, FloatingUINode.UI_focused, "" + node.isFocused());
		line = configImage.SetParam(line, FloatingUINode.UI_scrollable, "" + node.isScrollable());
		line = configImage.SetParam(line, FloatingUINode.UI_longClickable, "" + node.isLongClickable());
		line = configImage.SetParam(line, FloatingUINode.UI_password, "" + node.isPassword());
		line = configImage.SetParam(line, FloatingUINode.UI_selected, "" + node.isSelected());
		line = configImage.SetParam(line, FloatingUINode.UI_bounds, "[" + r.left + "," + r.top + "][" + r.right + "," + r.bottom + "]");
		// 节点列表(myTreeCtrl)显示的行: 标题所说的 (索引)节点所属类:文本名称[位置信息]
		line = configImage.SetParam(line, "_显示", "(" + index + ")" + text(node.getClassName()) + ":" + text(node.getText()) + "[" + r.left + "," + r.top + "][" + r.right + "," + r.bottom + "]");
		for (int i = 0; i < level; i++) sb.append('\t');
		sb.append(line).append("\r\n");
		for (int i = 0; i < node.getChildCount(); i++) {
			AccessibilityNodeInfo child = node.getChild(i);
			if (child != null) {
				addNode(sb, child, level + 1, i);
			}
		}
	}

	// 节点文字中的分隔符和换行会破坏一行一个节点的格式
	public static String text(CharSequence s) {
		if (s == null) return "";
		return s.toString().replace("┊", " ").replace("\r", " ").replace("\n", " ");
	}
}
