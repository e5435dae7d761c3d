package com.zaldetec.kaifaban.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class imageZip {

	/**
	 * 就地压缩图片：像素数超过maxPixels时等比缩小，再按JPEG从质量90起每次降10，直到不超过maxKB(最低质量10)。
	 * 读不出图片时不改动文件
	 */
	public static void zipImage(String path, int maxPixels, int maxKB) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null)
			return;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if ((long) w * h > maxPixels) {
			double scale = Math.sqrt((double) maxPixels / ((double) w * h));
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
		}
		int quality = 90;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		while (bos.size() > maxKB * 1024 && quality > 10) {
			quality -= 10;
			bos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			bos.writeTo(out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
