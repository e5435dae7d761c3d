// Stand-in for tess-two's Tesseract engine (com.rmtheis:tess-two, com.googlecode.tesseract.android.TessBaseAPI):
// its native libraries (lept, tess, jpgt, pngt) cannot load on the JVM, so init answers that the engine
// did not start (false) and the calls that need the engine throw IllegalStateException. Only the
// members the app calls.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

public class TessBaseAPI {
	public static final class PageSegMode {
		public static final int PSM_AUTO = 3;
		public static final int PSM_SINGLE_BLOCK = 6;
	}

	public static final class PageIteratorLevel {
		public static final int RIL_SYMBOL = 4;
	}

	public String getVersion() {
		return "3.05.00";
	}

	public boolean init(String datapath, String language) {
		return false;// the native engine cannot load here
	}

	private static IllegalStateException notStarted() {
		return new IllegalStateException("Tesseract engine not started");
	}

	public void setPageSegMode(int mode) {
		throw notStarted();
	}

	public void setImage(Bitmap bmp) {
		throw notStarted();
	}

	public String getUTF8Text() {
		throw notStarted();
	}

	public ResultIterator getResultIterator() {
		throw notStarted();
	}

	public void clear() {
	}

	public void end() {
	}
}
