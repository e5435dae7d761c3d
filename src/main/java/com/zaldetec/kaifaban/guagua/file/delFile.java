package com.zaldetec.kaifaban.guagua.file;

import java.io.File;

public class delFile {

	/**
	 * 删除单个文件，不是文件或不存在时返回false
	 */
	public boolean deleteFile(String sPath) {
		File file = new File(sPath);
		return file.isFile() && file.delete();
	}

	/**
	 * 删除目录及其全部内容(也可删单个文件)
	 */
	public void DeleteFolder(String sPath) {
		fileOperate.deleteFolder(sPath);
	}
}
