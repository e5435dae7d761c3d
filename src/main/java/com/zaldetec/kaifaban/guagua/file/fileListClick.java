package com.zaldetec.kaifaban.guagua.file;

/**
 * Callback for a picked entry: path is the folder, and file is the bare name or
 * "_folderFindImage".
 */
public abstract class fileListClick {

	/**
	 *
	 * @param path   文件所在目录
	 * @param file   文件名
	 */
	public abstract void selFileClick(String path, String file);
}
