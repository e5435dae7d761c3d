package com.zaldetec.host;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The maker's OSS bucket of the "VIP line" (ftp/ossUtil, bucket yjw-user) as the OSS SDK reaches it at the endpoint
 * setting "kaifaban.oss" (default http://127.0.0.1, path style /yjw-user/&lt;key&gt;): PUT, GET, HEAD and DELETE of
 * objects over the FTP server's folder, since the maker's OSS and FTP storage hold the same user files. Signatures
 * are not checked.
 */
final class OssStandIn {
	static void serve(HttpExchange ex) throws IOException {
		String key = ex.getRequestURI().getPath().substring("/yjw-user/".length());
		serve(ex, new File(StubServers.ftpHome(), key));
	}

	/** The 云控 bucket haowan-bigdata (ftp/yunKongOssUtil, /haowan-bigdata/&lt;key&gt;): objects in StubServers.yunKongHome(). */
	static void serveYunKong(HttpExchange ex) throws IOException {
		serve(ex, new File(StubServers.yunKongHome(), ex.getRequestURI().getPath().substring("/haowan-bigdata/".length())));
	}

	static void serve(HttpExchange ex, File f) throws IOException {
		String m = ex.getRequestMethod();
		ex.getResponseHeaders().set("x-oss-request-id", "stand-in");
		if (m.equals("PUT")) {
			f.getParentFile().mkdirs();
			try (InputStream in = ex.getRequestBody()) {
				Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			ex.getResponseHeaders().set("ETag", "\"" + f.length() + "-" + f.lastModified() + "\"");
			ex.sendResponseHeaders(200, -1);
		} else if (m.equals("DELETE")) {
			f.delete();
			ex.sendResponseHeaders(204, -1);
		} else if (!f.isFile()) {
			byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
					+ "<Message>The specified key does not exist.</Message><RequestId>stand-in</RequestId></Error>").getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "application/xml");
			ex.sendResponseHeaders(404, m.equals("HEAD") ? -1 : body.length);
			if (!m.equals("HEAD")) try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		} else {
			byte[] body = Files.readAllBytes(f.toPath());
			ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
			ex.getResponseHeaders().set("ETag", "\"" + f.length() + "-" + f.lastModified() + "\"");
			ex.sendResponseHeaders(200, m.equals("HEAD") ? -1 : body.length);
			if (!m.equals("HEAD")) try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}
}
