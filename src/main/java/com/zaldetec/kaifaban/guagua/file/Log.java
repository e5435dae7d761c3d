/*
 * Appends timestamped lines to "log.log" under Ones.sdFilePath, or to a file the caller names, and
 * echoes each message to standard output. Before each append, a file larger than logFileLength is
 * cut down by removing up to its first 100 lines, then rewriting the rest. Each method is static
 * synchronized, so all writes in the process take turns on the class lock. The four writers repeat
 * the same trimming and differ only in their tag and target file.
 */
package com.zaldetec.kaifaban.guagua.file;

import com.zaldetec.kaifaban.guagua.Ones;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Log {
	/**
	 * Size limit in bytes (200 KiB) that triggers trimming before an append.
	 */
	final static int logFileLength = 204800;

	public synchronized static void writeWarning(String msg) {
		File file = new File(Ones.sdFilePath,"log.log");
		System.out.println("warning:" + msg);
		try {
			// File.length() returns 0 for a missing file, so a new log skips trimming and is
			// created by the append.
			if (file.length() > logFileLength) {// log too large: drop the first 100 lines
				int flen = (int) file.length();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(new FileInputStream(file)));
				String line;
				int len = 0;
				for (int i = 0; i < 100; i++) {// 读100行
					line = reader.readLine();
					if (line == null)
						break;
					// For example, first lines "ab" and "cde" give len = 4 + 5 = 9 bytes to drop.
					len += line.length() + 2;// 2==\r\n
				}
				reader.close();

				FileInputStream fis = new FileInputStream(file);
				byte[] buf = new byte[flen];
				// The whole file is read into memory with a single read call.
				fis.read(buf, 0, flen);
				fis.close();

				// Opening without append truncates the file. The write then keeps bytes len to
				// flen, so flen 204900 and len 5000 leave 199900 bytes.
				FileOutputStream fos = new FileOutputStream(file);
				System.out.println(len + "  " + flen);
				fos.write(buf, len, flen - len);
				fos.close();
			}
			// The entry is appended after any trimming, so it always lands at the end of the file.
			FileOutputStream out = new FileOutputStream(file, true);// true means
																	// append
			out.write(("(" + getCurDate() + ")warning:" + msg + "\r\n")
					.getBytes());
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as writeWarning, with the "error:" tag.
	 */
	public synchronized static void writeError(String msg) {
		File file = new File(Ones.sdFilePath,"log.log");
		System.out.println("error:" + msg);
		try {
			if (file.length() > logFileLength) {// log too large: drop the first 100 lines
				int flen = (int) file.length();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(new FileInputStream(file)));
				String line;
				int len = 0;
				for (int i = 0; i < 100; i++) {// 读100行
					line = reader.readLine();
					if (line == null)
						break;
					len += line.length() + 2;// 2==\r\n
				}
				reader.close();

				FileInputStream fis = new FileInputStream(file);
				byte[] buf = new byte[flen];
				fis.read(buf, 0, flen);
				fis.close();

				FileOutputStream fos = new FileOutputStream(file);
				System.out.println(len + "  " + flen);
				fos.write(buf, len, flen - len);
				fos.close();
			}
			FileOutputStream out = new FileOutputStream(file, true);// true means
																	// append
			out.write(("(" + getCurDate() + ")error:" + msg + "\r\n")
					.getBytes());
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as writeWarning, with the "prompt:" tag.
	 */
	public synchronized static void writePrompt(String msg) {
		File file = new File(Ones.sdFilePath,"log.log");
		System.out.println("prompt:" + msg);
		try {
			if (file.length() > logFileLength) {// log too large: drop the first 100 lines
				int flen = (int) file.length();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(new FileInputStream(file)));
				String line;
				int len = 0;
				for (int i = 0; i < 100; i++) {// 读100行
					line = reader.readLine();
					if (line == null)
						break;
					len += line.length() + 2;// 2==\r\n
				}
				reader.close();

				FileInputStream fis = new FileInputStream(file);
				byte[] buf = new byte[flen];
				fis.read(buf, 0, flen);
				fis.close();

				FileOutputStream fos = new FileOutputStream(file);
				System.out.println(len + "  " + flen);
				fos.write(buf, len, flen - len);
				fos.close();
			}
			FileOutputStream out = new FileOutputStream(file, true);// true means
																	// append,flase
																	// means
																	// write，default
																	// false.
			out.write(("(" + getCurDate() + ")prompt:" + msg + "\r\n")
					.getBytes());
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same trimming and append as the other writers, but on the path the caller gives, with the
	 * "prompt:" tag and the same size limit.
	 */
	public synchronized static void writeFile(String filePath,String msg) {
		File file = new File(filePath);
		System.out.println("prompt:" + msg);
		try {
			if (file.length() > logFileLength) {// log too large: drop the first 100 lines
				int flen = (int) file.length();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(new FileInputStream(file)));
				String line;
				int len = 0;
				for (int i = 0; i < 100; i++) {// 读100行
					line = reader.readLine();
					if (line == null)
						break;
					len += line.length() + 2;// 2==\r\n
				}
				reader.close();

				FileInputStream fis = new FileInputStream(file);
				byte[] buf = new byte[flen];
				fis.read(buf, 0, flen);
				fis.close();

				FileOutputStream fos = new FileOutputStream(file);
				System.out.println(len + "  " + flen);
				fos.write(buf, len, flen - len);
				fos.close();
			}
			FileOutputStream out = new FileOutputStream(file, true);// true means
																	// append,flase
																	// means
																	// write，default
																	// false.
			out.write(("(" + getCurDate() + ")prompt:" + msg + "\r\n")
					.getBytes());
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The timestamp has no year, and a new formatter is created on each call.
	 */
	public static String getCurDate() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		return sdf.format(d);
	}

}
