// Stand-in for org.wlf.filedownloader (FileDownloader library): the download settings its Builder
// collects. Task size and debug mode are accepted and not used (each download runs on its own thread).
package org.wlf.filedownloader;

import android.content.Context;

public class FileDownloadConfiguration {
	String fileDownloadDir;
	int retryDownloadTimes;
	int connectTimeout = 15000;

	public static class Builder {
		private final FileDownloadConfiguration config = new FileDownloadConfiguration();

		public Builder(Context context) {
			config.fileDownloadDir = context.getExternalCacheDir() + "/FileDownloader";
		}

		public Builder configFileDownloadDir(String dir) {
			config.fileDownloadDir = dir;
			return this;
		}

		public Builder configDownloadTaskSize(int size) {
			return this;
		}

		public Builder configRetryDownloadTimes(int times) {
			config.retryDownloadTimes = times;
			return this;
		}

		public Builder configDebugMode(boolean debug) {
			return this;
		}

		public Builder configConnectTimeout(int timeout) {
			config.connectTimeout = timeout;
			return this;
		}

		public FileDownloadConfiguration build() {
			return config;
		}
	}
}
