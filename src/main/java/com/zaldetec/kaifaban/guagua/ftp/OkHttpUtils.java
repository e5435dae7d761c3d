package com.zaldetec.kaifaban.guagua.ftp;

import com.zaldetec.kaifaban.guagua.Ones;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载(okhttp), 在后台线程下载并回调进度。
 */
public class OkHttpUtils {

	private static OkHttpUtils mInstance;
	private final OkHttpClient mClient;

	private OkHttpUtils() {
		mClient = new OkHttpClient.Builder()
				.connectTimeout(25, TimeUnit.SECONDS)
				.readTimeout(60, TimeUnit.SECONDS)
				.build();
	}

	public static synchronized OkHttpUtils getInstance() {
		if (mInstance == null) {
			mInstance = new OkHttpUtils();
		}
		return mInstance;
	}

	/**
	 * 下载文件
	 * @param fileName 保存的文件名, 保存在 Ones.sdFilePath 下; 以 / 开头时是完整路径
	 * @param url 下载地址
	 * @param callback 进度, 完成, 失败回调(在下载线程中)
	 */
	public void downApk(String fileName, String url, final DownloadCallback callback) {
		final File file = new File(fileName.startsWith("/") ? fileName : Ones.sdFilePath + "/" + fileName);
		Request request = new Request.Builder().url(url).build();
		mClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				callback.onFail(e.toString());
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						callback.onFail("HTTP " + response.code());
						return;
					}
					long total = response.body().contentLength();
					long done = 0;
					int last = -1;
					File dir = file.getParentFile();
					if (dir != null && !dir.exists()) {
						dir.mkdirs();
					}
					InputStream in = response.body().byteStream();
					FileOutputStream out = new FileOutputStream(file);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							done += n;
							int progress = total > 0 ? (int) (done * 100 / total) : 0;
							//进度变化时才回调
							if (progress != last && progress < 100) {
								last = progress;
								callback.onProgress(done, total, progress);
							}
						}
					} finally {
						out.close();
						in.close();
					}
					callback.onComplete(file);
				} catch (IOException e) {
					callback.onFail(e.toString());
				} finally {
					response.close();
				}
			}
		});
	}

	public interface DownloadCallback {
		void onProgress(long downloaded, long total, int progress);

		void onComplete(File file);

		void onFail(String msg);
	}
}
