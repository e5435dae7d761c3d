package com.zaldetec.kaifaban.tool;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class uri {

	/**
	 * Uri转文件路径：file Uri取路径；content Uri查媒体库的_data列，查不到时把内容复制到缓存目录并返回副本路径。
	 * 失败返回null
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null)
			return null;
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme))
			return uri.getPath();
		if (!ContentResolver.SCHEME_CONTENT.equals(scheme))
			return null;

		String data = null;
		try {
			Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1)
						data = cursor.getString(index);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (data != null && new File(data).canRead())
			return data;

		// 没有可读的文件路径(如文档选择器给出的Uri)，复制一份
		try {
			File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis());
			InputStream in = context.getContentResolver().openInputStream(uri);
			FileOutputStream out = new FileOutputStream(copy);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			return copy.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
