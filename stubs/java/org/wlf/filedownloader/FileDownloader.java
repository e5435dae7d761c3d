// Stand-in for org.wlf.filedownloader (FileDownloader library): a small working replacement. start(url)
// downloads with HttpURLConnection on its own thread into the configured folder (file named after the
// URL's last path segment), retries as configured, and reports to the registered listeners on the
// main thread.
package org.wlf.filedownloader;

import android.os.Handler;
import android.os.Looper;

import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FileDownloader {
	private static FileDownloadConfiguration sConfig;
	private static final List<OnFileDownloadStatusListener> sListeners = new CopyOnWriteArrayList<>();

	private interface Event {
		void send(OnFileDownloadStatusListener l);
	}

	public static void init(FileDownloadConfiguration config) {
		sConfig = config;
	}

	public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
		sListeners.add(listener);
	}

	public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
		sListeners.remove(listener);
	}

	public static void start(final String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		if (name.indexOf('?') >= 0) name = name.substring(0, name.indexOf('?'));
		if (name.isEmpty()) name = "download";
		final DownloadFileInfo info = new DownloadFileInfo(url, new File(sConfig.fileDownloadDir, name).getPath());
		post(l -> l.onFileDownloadStatusWaiting(info));
		new Thread(() -> run(info)).start();
	}

	private static void run(DownloadFileInfo info) {
		for (int retry = 0; ; retry++) {
			String type;
			try {
				download(info);
				post(l -> l.onFileDownloadStatusCompleted(info));
				return;
			} catch (MalformedURLException e) {
				type = FileDownloadStatusFailReason.TYPE_URL_ILLEGAL;
				retry = sConfig.retryDownloadTimes;
			} catch (SocketTimeoutException e) {
				type = FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT;
			} catch (IOException e) {
				type = FileDownloadStatusFailReason.TYPE_NETWORK_DENIED;
			}
			if (retry >= sConfig.retryDownloadTimes) {
				FileDownloadStatusFailReason reason = new FileDownloadStatusFailReason(type);
				post(l -> l.onFileDownloadStatusFailed(info.url, info, reason));
				return;
			}
			int times = retry + 1;
			post(l -> l.onFileDownloadStatusRetrying(info, times));
		}
	}

	private static void download(DownloadFileInfo info) throws IOException {
		post(l -> l.onFileDownloadStatusPreparing(info));
		HttpURLConnection conn = (HttpURLConnection) new URL(info.url).openConnection();
		conn.setConnectTimeout(sConfig.connectTimeout);
		conn.setReadTimeout(sConfig.connectTimeout);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			info.fileSize = conn.getContentLengthLong();
			info.downloadedSize = 0;
			post(l -> l.onFileDownloadStatusPrepared(info));
			new File(info.filePath).getParentFile().mkdirs();
			long begin = System.currentTimeMillis(), last = 0;
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(info.filePath)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
					info.downloadedSize += n;
					long now = System.currentTimeMillis();
					if (now - last >= 200) {
						last = now;
						float speed = info.downloadedSize / 1024f / Math.max(1, now - begin) * 1000;
						long remain = speed > 0 && info.fileSize > 0 ? (long) ((info.fileSize - info.downloadedSize) / 1024f / speed) : -1;
						post(l -> l.onFileDownloadStatusDownloading(info, speed, remain));
					}
				}
			}
			if (info.fileSize < 0) info.fileSize = info.downloadedSize;
			post(l -> l.onFileDownloadStatusDownloading(info, 0, 0));
		} finally {
			conn.disconnect();
		}
	}

	private static void post(Event event) {
		new Handler(Looper.getMainLooper()).post(() -> {
			for (OnFileDownloadStatusListener l : sListeners) event.send(l);
		});
	}
}
