package com.zaldetec.kaifaban.guagua.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class copyFile {

	/**
	 * 复制单个文件，目标已存在时覆盖。源文件不存在时什么也不做
	 */
	public void CopyFile(String oldPath, String newPath) {
		try {
			File oldFile = new File(oldPath);
			if (!oldFile.isFile())
				return;
			FileInputStream in = new FileInputStream(oldFile);
			FileOutputStream out = new FileOutputStream(newPath);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 复制整个目录(含子目录)到newPath，目标目录不存在时创建。源目录不存在或复制出错时返回false
	 */
	public boolean copyFolder(String oldPath, String newPath) {
		File[] files = new File(oldPath).listFiles();
		if (files == null)
			return false;
		File newDir = new File(newPath);
		newDir.mkdirs();
		boolean ok = true;
		for (File f : files) {
			String target = newPath + "/" + f.getName();
			if (f.isDirectory()) {
				ok &= copyFolder(f.getAbsolutePath(), target);
			} else {
				CopyFile(f.getAbsolutePath(), target);
				ok &= new File(target).length() == f.length();
			}
		}
		return ok;
	}
}
