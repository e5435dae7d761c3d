/*
 * A plain holder for one file's name, size and last-modified time text.
 */
package com.zaldetec.kaifaban.guagua.file;

public class fileStruct {

	//文件名
	public String fileName;
	//文件大小
	public long size;
	//最后修改时间
	public String lastTime;
}
