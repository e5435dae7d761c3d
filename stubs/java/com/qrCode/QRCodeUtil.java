// Stand-in for com.qrCode.QRCodeUtil (a QR-code helper bundled with the app, source not served):
// createQRCodeBitmap only, drawn with the served zxing core.
package com.qrCode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {

	/**
	 * @param content         text to encode
	 * @param width           bitmap width in px
	 * @param height          bitmap height in px
	 * @param characterSet    e.g. "UTF-8" (empty: zxing default)
	 * @param errorCorrection "L", "M", "Q" or "H" (empty: zxing default)
	 * @param margin          quiet-zone width in modules (empty: zxing default)
	 * @param colorBlack      colour of the dark modules
	 * @param colorWhite      colour of the light modules
	 * @return the QR bitmap, or null for empty content, a bad size or an encoding error
	 */
	public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
			String errorCorrection, String margin, int colorBlack, int colorWhite) {
		if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
			return null;
		}
		try {
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			if (characterSet != null && characterSet.length() > 0) {
				hints.put(EncodeHintType.CHARACTER_SET, characterSet);
			}
			if (errorCorrection != null && errorCorrection.length() > 0) {
				hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
			}
			if (margin != null && margin.length() > 0) {
				hints.put(EncodeHintType.MARGIN, margin);
			}
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}
}
