/*
 * Static file helpers: marker files under Ones.sdFilePath are read and then deleted, a heartbeat
 * file is written on a timer, and directories are created or removed recursively.
 */
package com.zaldetec.kaifaban.guagua.file;

import com.zaldetec.kaifaban.guagua.Ones;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class fileOperate {

	//读取密包文件内容,读取后删除文件
	public static String checkPassPack() {

		// An empty string is returned when the file is missing or reading fails, and the file is
		// deleted in both the success and failure cases.
		String packString = "";

		String passPackFile = Ones.sdFilePath + "/passPack.gj";
		File fl = new File(passPackFile);
		if( fl.exists() ) {

			byte[] buf = new byte[(int) fl.length()];
			try {

				FileInputStream fi = new FileInputStream(passPackFile);
				fi.read(buf, 0, (int)fl.length());
				fi.close();

				packString = new String(buf);
			} catch (FileNotFoundException e) {

				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			//删除文件
			fl.delete();
		}

		return packString;
	}

	//检查目录,不存在则创建
	public static void checkCreateDir(String path) {

		File file = new File(path);
		// A dot anywhere in the path marks it as a file, so its parent is created. For example,
		// "/a/b/c.txt" gives "/a/b", and "/a.b/c" gives "/a.b".
		if( path.indexOf(".") != -1 ) {
			file = new File(file.getParent());
		}

		if( file.isDirectory() ) {
			return;
		}

		file.mkdirs();
	}

	//检查是否有挂机标记,true表示存在挂机标记,false表示没有标记
	public static boolean checkGuaJi() {

		String ff = Ones.sdFilePath+"/guaji.gj";
		File f = new File(ff);
		if( f.exists() ) {

			// The marker is removed when it is seen, so only the first check after it appears
			// returns true.
			f.delete();
			return true;
		}
		return false;
	}

	//卡死检查
	public static void checkKaSi() {

		int var = 0;
		String ff = Ones.sdFilePath+"/kasi.jc";
		File f = new File(ff);

		// Overwrites the file with a rising counter every 3 seconds and does not return until an
		// I/O error or an interrupt, so the calling thread is blocked for that time.
		try {

			while( true ) {

				FileOutputStream fo = new FileOutputStream(f);
				String vstring = ""+var;
				fo.write(vstring.getBytes(),0,vstring.length());
				fo.close();

				var++;

				Thread.sleep(3000);
			}
		} catch (FileNotFoundException exp) {

			exp.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
	}

	//删除目录
	public static void deleteFolder(String path) {

		File file = new File(path);
		if( file.exists() == false )
			return;

		if( file.isFile() ) {
			file.delete();
			return;
		}

		File[] dirFiles = file.listFiles();
		// Children are removed first because File.delete fails on a directory that is not empty.
		for( int i = 0; i < dirFiles.length; i++) {

			if( dirFiles[i].isFile() ) {
				dirFiles[i].delete();
			}else {
				deleteFolder( dirFiles[i].getAbsolutePath());
				dirFiles[i].delete();
			}
		}

		file.delete();
	}

}
