package com.zaldetec.kaifaban.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class viewUtil {

	/**
	 * 后台线程下载网络图片，下载成功后在界面线程设到imageView上；失败时不改变原图
	 */
	public static void loadImg(final String url, final ImageView imageView) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
					if (bitmap == null) {
						return;
					}
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					System.out.println("-------图片下载失败:" + url + " " + e);
				}
			}
		}.start();
	}
}
