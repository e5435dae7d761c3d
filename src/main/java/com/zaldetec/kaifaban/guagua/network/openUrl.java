/*
 * Fetches a URL's body as text on a worker thread, either polling with a timeout or joining until
 * the read is done. Both waiting methods pass the URL and encoding to getURLContent. getURLContent
 * reads the stream character by character, using gb2312 when no encoding is given. It returns
 * whatever was read: an empty string if the read fails before any data, or null for a blank URL.
 */
package com.zaldetec.kaifaban.guagua.network;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The URL, encoding and result are static fields shared by every getUrlText call, including the worker
 * threads.
 */
public class openUrl {
	static String URLContent;
	static String m_encoding;
	static String m_url;
	/**
	 * 在指定 超时时间内，得到网页的内容；
	 * 进程等待时间=timeOut;
	 * 例:
	 *   openUrl.getTimeUrlText("url", "gb2312", 3);
	 * */
	public static String getTimeUrlText(String m_url,String m_encoding,int m_timeout){
		openUrl.m_url=m_url;
		openUrl.m_encoding=m_encoding;
		// "get_in" marks the unfinished state; polling stops as soon as the worker stores any
		// other value, including null.
		final AtomicReference<String> result=new AtomicReference<String>("get_in");
		final String url=m_url, enc=m_encoding;
		new Thread(new Runnable() {
			public void run() {
				result.set(getURLContent(url, enc));
			}
		}).start();
		// Each pass sleeps about 1 ms, so m_timeout=3 allows up to 3000 passes, at least three
		// seconds. On timeout "" is returned while the worker thread keeps running.
		for(int i=0;i<m_timeout*1000;i++){
			if(!"get_in".equals(result.get())) return result.get();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return "";
	}
	/**
	 * 从指定的 URL获取网页的内容;
	 * 一直等待此网页访问完毕或是超时;
	 * */
	public static String getUrlText(String m_url,String m_encoding){
		openUrl.m_url=m_url;
		openUrl.m_encoding=m_encoding;
		Thread t=new Thread(new Runnable() {
			public void run() {
				URLContent=getURLContent(openUrl.m_url, openUrl.m_encoding);
			}
		});
		t.start();
		try {
			// join blocks the caller until the read ends, so this method has no timeout of its
			// own.
			t.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return URLContent;
	}
	/**
	 * 读取指定的 URL的内容，并且以字符串的形式返回该内容。如果 URL 为空，将返回 null。
	 * 例:
	 *   getURLContent("url", "gb2312");
	 *   getURLContent("url", "GBK");
	 *   getURLContent("url", "UTF-8");
	 * */
	public static String getURLContent(String url,String e){
		if (url == null || "".equals(url.trim()))
			return null;
		StringBuffer buffer = new StringBuffer();
		try {
			URL url1 = new URL(url);
			BufferedInputStream bufferedinputstream = new BufferedInputStream(
					url1.openStream());
			java.io.Reader reader = new InputStreamReader(bufferedinputstream,
					e != null ? e : "gb2312");
			int i = 0;
			// Reads one char at a time until read returns -1 at end of stream. An exception leaves
			// buffer holding the characters read so far.
			while ((i = reader.read()) != -1)
				buffer.append((char) i);
		} catch (MalformedURLException malformedurlexception) {
			System.err.println(malformedurlexception);
		} catch (IOException ioexception) {
			System.err.println(ioexception);
		}
		System.out.println(buffer.toString());

		return buffer.toString();
	}
}
