/*
 * Writes a file or a whole directory tree into a new ZIP archive. The public zipFile opens the
 * output stream and dispatches: a single file becomes one entry named after it, while a directory
 * is walked recursively by zipFolder under its own name as the top folder. Each entry is opened
 * with putNextEntry before the private zipFile streams that file's bytes into it.
 */
package com.zaldetec.kaifaban.guagua.zip;

import com.zaldetec.kaifaban.guagua.file.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileZip {

	/**
	 * 压缩文件夹
	 * @param zipFile
	 * @param parentDirPath
	 * @param zous
	 * @throws Exception
	 */
	private boolean zipFolder(File zipFile, String parentDirPath,
			ZipOutputStream zous) throws Exception {
		// A name ending in "/" is a directory entry, so empty folders still appear.
		ZipEntry entry = new ZipEntry(parentDirPath);
		zous.putNextEntry(entry);

		File[] files = zipFile.listFiles();

		for (File file : files) {
			if (file.isDirectory()) {
				zipFolder(file, parentDirPath + file.getName() + "/", zous);
			} else {
				ZipEntry entry2 = new ZipEntry(parentDirPath + file.getName());
				zous.putNextEntry(entry2);
				// The private zipFile returns true or throws, so this branch is reached only
				// through an exception.
				if(!zipFile(file.getPath(), zous)){
					return false;
				}
			}
		}
		
		return true;
	}

	/**
	 * 压缩文件
	 * @param zipFile
	 * @param zous
	 * @throws Exception
	 */
	private boolean zipFile(String zipFile, ZipOutputStream zous) throws Exception {
		File file = new File(zipFile);
		FileInputStream fis = new FileInputStream(file);
		// Copies in 1024-byte chunks into whichever entry was opened last.
		byte[] buffer = new byte[1024];
		int readLen;
		while ((readLen = fis.read(buffer)) != -1) {
			zous.write(buffer, 0, readLen);
		}
		fis.close();
		return true;
	}

	/**
	 * 压缩成ZIP
	 * 
	 * @param file
	 *            压缩文件或文件夹所在的路径
	 * @param zipFile
	 *            压缩后生成的zip文件路径，如：D:\test\asd.zip
	 * @return 是否成功
	 */
	public static boolean zipFile(String file, String zipFile) {
		File sourceFile = new File(file);
		try {
			ZipOutputStream zipOutputStream = new ZipOutputStream(
					new FileOutputStream(new File(zipFile)));
			FileZip zip = new FileZip();
			boolean flag = false;
			if (sourceFile.isFile()) {
				ZipEntry entry = new ZipEntry(sourceFile.getName());
				zipOutputStream.putNextEntry(entry);
				flag = zip.zipFile(file, zipOutputStream);
			} else {
				flag = zip.zipFolder(sourceFile, sourceFile.getName() + "/", zipOutputStream);
			}
			zipOutputStream.close();
			return flag;
		} catch (FileNotFoundException e) {
			Log.writeError("压缩文件夹:" + file + "错误1!");
			return false;
		} catch (Exception e) {
			Log.writeError("压缩文件夹:" + file + "错误2!");
			return false;
		}
	}
}
