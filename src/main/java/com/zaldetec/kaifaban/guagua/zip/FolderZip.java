/*
 * Zips a file, or the contents of a directory, into a new ZIP archive. Unlike FileZip, a
 * directory's children go to the archive root with no entry for the directory itself, while
 * subdirectories keep their names through the recursive zipFolder. Each entry is opened with
 * putNextEntry before zipFile streams the file's bytes into it.
 */
package com.zaldetec.kaifaban.guagua.zip;

import com.zaldetec.kaifaban.guagua.file.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FolderZip {

	/**
	 * 压缩文件夹
	 * @param zipFile
	 * @param parentDirPath
	 * @param zous
	 * @throws Exception
	 */
	private void zipFolder(File zipFile, String parentDirPath,
			ZipOutputStream zous) throws Exception {
		ZipEntry entry = new ZipEntry(parentDirPath);
		zous.putNextEntry(entry);

		File[] files = zipFile.listFiles();

		for (File file : files) {
			if (file.isDirectory()) {
				zipFolder(file, parentDirPath + file.getName() + "/", zous);
			} else {
				ZipEntry entry2 = new ZipEntry(parentDirPath + file.getName());
				zous.putNextEntry(entry2);
				zipFile(file.getPath(), zous);
			}
		}
	}

	/**
	 * 压缩文件
	 * @param zipFile
	 * @param zous
	 * @throws Exception
	 */
	private void zipFile(String zipFile, ZipOutputStream zous) throws Exception {
		File file = new File(zipFile);
		FileInputStream fis = new FileInputStream(file);
		// Buffer sized to the whole file; for an empty file read returns 0 and the loop ends,
		// leaving an empty entry.
		byte[] buffer = new byte[(int) file.length()];
		int len;
		while ((len = fis.read(buffer)) > 0) {
			zous.write(buffer, 0, len);
		}
		fis.close();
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
			FolderZip zip = new FolderZip();
			if (sourceFile.isFile()) {
				ZipEntry entry = new ZipEntry(sourceFile.getName());
				zipOutputStream.putNextEntry(entry);
				zip.zipFile(file, zipOutputStream);
			} else {
				// A directory holding "x.txt" and "sub/y.txt" yields entries "x.txt", "sub/" and
				// "sub/y.txt".
				File[] files = sourceFile.listFiles();
				for (File file2 : files) {
					if (file2.isDirectory()) {
						zip.zipFolder(file2, file2.getName() + "/",zipOutputStream);
					} else {
						ZipEntry entry = new ZipEntry(file2.getName());
						zipOutputStream.putNextEntry(entry);
						zip.zipFile(file + "/" + file2.getName(),zipOutputStream);
					}
				}
			}
			zipOutputStream.close();
			// True whenever no exception was thrown; any failure is logged and answered with
			// false.
			return true;
		} catch (FileNotFoundException e) {
			Log.writeError("压缩文件夹:" + file + "错误1!");
			return false;
		} catch (Exception e) {
			Log.writeError("压缩文件夹:" + file + "错误2!");
			return false;
		}
	}
}
