package com.zaldetec.fileselect;

import android.content.Intent;

import java.util.List;

/**
 * 读取 FileManagerActivity 返回的选择结果
 */
public class FileSelector {

	/**
	 * @return 选中的文件完整路径, 没有结果时为 null
	 */
	public static List<String> obtainSelectorList(Intent data) {
		if (data == null) {
			return null;
		}
		return data.getStringArrayListExtra(FileManagerActivity.EXTRA_SELECTED);
	}
}
