// Stand-in for net.bither.util.NativeUtil (bither's libjpeg-turbo JPEG compressor, a native library):
// compresses with Android's own Bitmap.compress as JPEG (quality 50) instead.
package net.bither.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {

	public static void compressBitmapForPhoto(Bitmap bit, String fileName) {
		try {
			FileOutputStream out = new FileOutputStream(fileName);
			bit.compress(Bitmap.CompressFormat.JPEG, 50, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
