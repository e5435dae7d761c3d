// Stand-in for org.wlf.filedownloader (FileDownloader library): a listener with empty callbacks to
// override as needed.
package org.wlf.filedownloader.listener.simple;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public abstract class OnSimpleFileDownloadStatusListener implements OnFileDownloadStatusListener {
	@Override
	public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
	}

	@Override
	public void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTimes) {
	}

	@Override
	public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
	}

	@Override
	public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
	}

	@Override
	public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
	}

	@Override
	public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
	}

	@Override
	public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
	}

	@Override
	public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
	}
}
