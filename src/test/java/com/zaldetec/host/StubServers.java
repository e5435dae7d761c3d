package com.zaldetec.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Executors;

/**
 * The maker's servers as the app reaches them: a web server on 127.0.0.1 (port "kaifaban.http.port", default 80)
 * serving stubs/www/&lt;Host&gt;/&lt;path&gt; (else stubs/www/127.0.0.1/&lt;path&gt;), and an FTP server on 127.0.0.1
 * (port "kaifaban.ftp.port", default 21) with one writable user over <build.dir>/kaifaban-ftp (the build directory, a system
 * property that surefire hands the test JVMs: a clean checkout starts it empty, one build's JVMs share it). Started once per
 * JVM: the flag and the FTP folder are system properties, so every Robolectric sandbox sees them.
 */
public final class StubServers {
	public static final File WWW = new File(System.getProperty("kaifaban.www", "stubs/www"));

	public static synchronized void start() {
		if (System.getProperty("kaifaban.stubs.started") != null) return;
		try {
			File home = new File(System.getProperty("build.dir", "target"), "kaifaban-ftp");
			home.mkdirs();
			System.setProperty("kaifaban.ftp.home", home.getPath());
			// the operators' files on the FTP server (the APK packaging template /gg/yijianwanchild.*): stubs/data/ftp
			java.nio.file.Path seed = new File(System.getProperty("kaifaban.data", "stubs/data"), "ftp").toPath();
			if (seed.toFile().isDirectory()) for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) java.nio.file.Files.walk(seed)::iterator) {
				File to = new File(home, seed.relativize(p).toString());
				if (p.toFile().isDirectory()) to.mkdirs(); else java.nio.file.Files.copy(p, to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
			// the official OCR font libraries (/gg/tessdata, named in its note.txt): Debian's Tesseract eng and chi_sim
			for (String lib : new String[] {"eng", "chi_sim"}) {
				File from = new File("/usr/share/tesseract-ocr/5/tessdata", lib + ".traineddata"), to = new File(home, "gg/tessdata/" + from.getName());
				if (to.length() != from.length())// another JVM may be serving the copy
					java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
			System.setProperty("kaifaban.stubs.started", "true");
			// https: the same folders on 127.0.0.1:443 (port "kaifaban.https.port") under the stand-in's own certificate
			// (stubs/tls/stubs.p12, naming every host in stubs/hosts), which this JVM trusts as a phone trusts its CAs
			char[] pass = "kaifaban".toCharArray();
			File store = new File(WWW.getParentFile(), "tls/stubs.p12");
			java.security.KeyStore ks = java.security.KeyStore.getInstance("PKCS12");
			try (java.io.InputStream in = new java.io.FileInputStream(store)) {
				ks.load(in, pass);
			}
			javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass);
			javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(ks);
			javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			javax.net.ssl.SSLContext.setDefault(tls);
			javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
			System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
			System.setProperty("javax.net.ssl.trustStorePassword", "kaifaban");
			if (!bind(home, tls)) {
				// another test JVM on this machine serves the same folders: take the ports over when it ends
				Thread t = new Thread(() -> {
					try {
						while (!bind(home, tls)) Thread.sleep(300);
					} catch (Exception e) {
						e.printStackTrace();
					}
				});
				t.setDaemon(true);
				t.start();
			}
		} catch (Exception e) {
			throw new RuntimeException("stand-in servers did not start", e);
		}
	}

	/** Binds the web (80), https (443) and FTP (21) servers; false while another JVM holds the web port. */
	private static boolean bind(File home, javax.net.ssl.SSLContext tls) throws Exception {
		HttpServer http;
		com.sun.net.httpserver.HttpsServer https;
		try {
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("kaifaban.http.port", 80)), 0);
		} catch (java.net.BindException e) {
			return false;
		}
		try {
			https = com.sun.net.httpserver.HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("kaifaban.https.port", 443)), 0);
		} catch (java.net.BindException e) {
			http.stop(0);
			return false;
		}
		https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
		https.createContext("/", StubServers::serve);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		http.createContext("/", StubServers::serve);
		http.createContext("/yjw-user/", OssStandIn::serve);
		http.createContext("/haowan-bigdata/", OssStandIn::serveYunKong);
		// the maker's web requests and the 乐呵游 promo API, answered from the backend stand-in's store (stand/PackagingWeb)
		http.createContext("/zaldetec_web/yjw_get_request", ex -> answer(ex, com.zaldetec.kaifaban.guagua.stand.PackagingWeb.request(query(ex))));
		http.createContext("/lehe/", ex -> answer(ex, com.zaldetec.kaifaban.guagua.stand.PackagingWeb.lehe(ex.getRequestURI().getPath().substring(6), query(ex))));
		// the recommended apps' download statistics, counted in the store (stand/Start)
		http.createContext("/app_web/tuiJianDownTongJi.jsp", ex -> answer(ex, com.zaldetec.kaifaban.guagua.stand.Start.tuiJianDownTongJi(query(ex))));
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();

		FtpServerFactory ftp = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(Integer.getInteger("kaifaban.ftp.port", 21));
		ftp.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName(System.getProperty("kaifaban.ftp.name", "dev"));
		user.setPassword(System.getProperty("kaifaban.ftp.pass", "dev"));
		user.setHomeDirectory(home.getPath());
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		users.save(user);
		ftp.setUserManager(users);
		FtpGbk.commands(ftp);
		ftp.createServer().start();
		FtpGbk.codec(ftp.getListener("default"));
		System.setProperty("kaifaban.stubs.bound", "true");// this JVM serves: replies from the store are this JVM's
		return true;
	}

	/** The FTP server's folder (the user's home), for tests that put or read files there. */
	public static File ftpHome() {
		return new File(System.getProperty("kaifaban.ftp.home"));
	}

	/** The 云控 OSS bucket's folder (OssStandIn), beside the FTP folder. */
	public static File yunKongHome() {
		return new File(System.getProperty("build.dir", "target"), "kaifaban-yunkong");
	}

	/** The request's query parameters, decoded (UTF-8). */
	static java.util.Map<String, String> query(HttpExchange ex) {
		java.util.Map<String, String> q = new java.util.HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) q.put(kv.substring(0, i), java.net.URLDecoder.decode(kv.substring(i + 1), java.nio.charset.StandardCharsets.UTF_8));
		}
		return q;
	}

	static void answer(HttpExchange ex, String reply) throws IOException {
		byte[] body = reply.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
		ex.close();
	}

	private static void serve(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		host = host == null ? "127.0.0.1" : host.replaceFirst(":\\d+$", "");
		String path = ex.getRequestURI().getPath();
		File f = new File(new File(WWW, host), path);
		if (!f.isFile()) f = new File(new File(WWW, "127.0.0.1"), path);
		if (!f.isFile()) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] body = Files.readAllBytes(f.toPath());
		String type = URLConnection.guessContentTypeFromName(f.getName());
		if (type == null) type = "text/plain";
		ex.getResponseHeaders().set("Content-Type", type.startsWith("text/") ? type + "; charset=utf-8" : type);
		ex.sendResponseHeaders(200, "HEAD".equals(ex.getRequestMethod()) ? -1 : body.length);
		if (!"HEAD".equals(ex.getRequestMethod())) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}
}
