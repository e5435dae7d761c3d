/*
 * Configures the FileDownloader library and registers a status listener that feeds updateVersion.
 * Each download state is logged, progress arrives at updateVersion.setDownProgress as a
 * percentage, and the finished file path arrives at updateVersion.setDownOk. init needs a Context
 * and must run before any download. The listener is kept in a static field so unRegister can
 * detach it. The settings match those in initDoDown, and both call FileDownloader.init.
 */
package com.zaldetec.kaifaban.http;

import android.content.Context;

import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.update.updateVersion;

import java.io.File;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;

public class initHttpDown {
    /**
     * Kept so unRegister can pass this exact instance back; it stays null until init runs and
     * again after unRegister.
     */
    private static OnFileDownloadStatusListener mOnFileDownloadStatusListener;

    public static void init(Context mContext) {

        FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(mContext);
        // Files are stored in a FileDownloader subfolder of the external cache directory of the
        // given Context.
        builder.configFileDownloadDir(mContext .getExternalCacheDir()+ File.separator+"FileDownloader");
        //设置同时允许3个文件下载
        builder.configDownloadTaskSize(3);
        //设置失败后重试5次
        builder.configRetryDownloadTimes(5);
        //设置允许FileDownloader输出Log的信息
        builder.configDebugMode(true);
        //设置超时time为25秒
        builder.configConnectTimeout(25000);
        FileDownloader.init(builder.build());



        // Assigning inside the register call keeps the same object in the field that
        // FileDownloader receives. A second init replaces this reference, leaving unRegister able
        // to detach only the newest listener.
        FileDownloader.registerDownloadStatusListener(mOnFileDownloadStatusListener=new OnSimpleFileDownloadStatusListener() {


            /**
             * 正在重试下载
             */
            @Override
            public void onFileDownloadStatusRetrying(DownloadFileInfo fileInfo, int retryTimes) {
                Log.writePrompt("正在重试下载（如果你配置了重试次数，当一旦下载失败时会尝试重试下载）" );
            }

            /**
             * 等待下载
             */
            @Override
            public void onFileDownloadStatusWaiting(DownloadFileInfo fileInfo) {
                Log.writePrompt("等待下载（等待其它任务执行完成，或者FileDownloader在忙别的操作）" );
            }

            /**
             * 准备中
             */
            @Override
            public void onFileDownloadStatusPreparing(DownloadFileInfo fileInfo) {
                Log.writePrompt("准备中（即，正在连接资源）" );
            }

            /**
             * 已准备好
             */
            @Override
            public void onFileDownloadStatusPrepared(DownloadFileInfo fileInfo) {
                Log.writePrompt("已准备好（即，已经连接到了资源）" );
            }

            /**
             * 正在下载
             *
             * @param downloadFileInfo
             * @param downloadSpeed     下载速度
             * @param remainingTime     剩余下载时间
             */
            @Override
            public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
                // This log line runs before the null check, so every progress callback records
                // speed and remaining time even without file info.
                Log.writePrompt("正在下载,速度:"+downloadSpeed+",剩余时间:"+remainingTime);
                if (null == downloadFileInfo){
                    return;
                }


                // Both long sizes are narrowed to int, so any size above 2147483647 bytes wraps
                // before the percentage is computed.
                int fileSize = (int) downloadFileInfo.getFileSizeLong();
                int downloadSize = (int) downloadFileInfo.getDownloadedSizeLong();

                // Dividing by a double keeps the fraction: 1000 of 4000 bytes gives 0.25, then 25
                // percent. A size of 0 yields NaN or Infinity, which the int cast turns into 0 or
                // Integer.MAX_VALUE.
                double num =(downloadSize) / (double) fileSize;
                int DownloadProgress = (int) (num * 100);
                updateVersion.setDownProgress(DownloadProgress);

            }

            /**
             * 下载已被暂停
             */
            @Override
            public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
                Log.writePrompt("下载已暂停!" );
            }

            /**
             * 下载完成
             */
            @Override
            public void onFileDownloadStatusCompleted(DownloadFileInfo fileInfo) {
                Log.writePrompt("下载完成!" );
                // updateVersion receives the local path of the completed file; no matching call is
                // made on failure.
                updateVersion.setDownOk(fileInfo.getFilePath());

            }

            /**
             * 下载失败
             */
            @Override
            public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
                // Only the failure type string is logged; the url and downloadFileInfo arguments
                // go unused.
                String type =failReason.getType();
                Log.writeError("下载失败:"+type);

                if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(type)) {
                } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(type)) {
                } else if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(type)) {
                } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(type)) {
                }
            }

        });


    }
    public static void unRegister(){
        // The null guard lets unRegister run more than once, or before init, without calling
        // FileDownloader.
        if(null != mOnFileDownloadStatusListener){
            FileDownloader.unregisterDownloadStatusListener(mOnFileDownloadStatusListener);
            mOnFileDownloadStatusListener=null;
        }

    }
}
