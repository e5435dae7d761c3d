package com.zaldetec.kaifaban.guagua.develop.remote;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaldetec.kaifaban.guagua.file.bmpFile;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image file conversions. The output format follows the target's extension: ".png" gives PNG,
 * anything else JPEG at the given quality.
 */
public class BitmapHelper {

	/**
	 * Reads any image file (bmp, png, jpg) and writes it to dstPath. False when the source cannot
	 * be read or the target cannot be written.
	 */
	public static boolean BmpToPng(String srcPath, String dstPath, int quality) {
		return save(BitmapFactory.decodeFile(srcPath), dstPath, quality);
	}

	/** Same as BmpToPng. */
	public static boolean writeZipImage(String srcPath, String dstPath, int quality) {
		return BmpToPng(srcPath, dstPath, quality);
	}

	/** Same as BmpToPng, without the result. */
	public static void zipImage(String srcPath, String dstPath, int quality) {
		BmpToPng(srcPath, dstPath, quality);
	}

	/**
	 * Cuts the rectangle (x, y, w, h) out of srcPath into dstPath; both may be the same file. A
	 * rectangle reaching outside the image is clipped to it; false when nothing is left.
	 */
	public static boolean ImageCut(String srcPath, String dstPath, int x, int y, int w, int h) {
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
		if (bitmap == null)
			return false;
		x = Math.max(0, x);
		y = Math.max(0, y);
		w = Math.min(w, bitmap.getWidth() - x);
		h = Math.min(h, bitmap.getHeight() - y);
		if (w <= 0 || h <= 0)
			return false;
		return save(Bitmap.createBitmap(bitmap, x, y, w, h), dstPath, 100);
	}

	public static boolean saveBitmapToPngFile(Bitmap bitmap, String path) {
		return compress(bitmap, path, Bitmap.CompressFormat.PNG, 100);
	}

	/**
	 * Converts an image file to a 32-bit bmp, rows bottom-up in B,G,R,0 order (the layout
	 * bmpFile.saveBmp writes elsewhere in the app).
	 */
	public static void saveToBmp(String srcPath, String bmpPath) {
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
		if (bitmap == null)
			return;
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		byte[] dat = new byte[w * h * 4];
		for (int r = 0; r < h; r++) {
			for (int c = 0; c < w; c++) {
				int p = pix[(h - r - 1) * w + c];
				int i = (r * w + c) * 4;
				dat[i] = (byte) p;
				dat[i + 1] = (byte) (p >> 8);
				dat[i + 2] = (byte) (p >> 16);
			}
		}
		new bmpFile().saveBmp(bmpPath, dat, w, h, 4);
	}

	private static boolean save(Bitmap bitmap, String dstPath, int quality) {
		if (dstPath.toLowerCase().endsWith(".png"))
			return saveBitmapToPngFile(bitmap, dstPath);
		return compress(bitmap, dstPath, Bitmap.CompressFormat.JPEG, quality);
	}

	private static boolean compress(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
		if (bitmap == null)
			return false;
		try {
			FileOutputStream out = new FileOutputStream(path);
			boolean ok = bitmap.compress(format, quality, out);
			out.close();
			return ok;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
