package com.zaldetec.kaifaban.guagua.ftp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 读取网页内容(GET)
 */
public class HttpHelp {

	/**
	 * @return 网页内容(UTF-8), 原样返回, 不去掉换行
	 * @throws IOException 连接失败或服务器返回错误状态
	 */
	public static String getRequest(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
