// Stand-in for tess-two's result iterator (com.googlecode.tesseract.android.ResultIterator, see
// TessBaseAPI here): the engine never starts, so none is made. Only the members the app calls.
package com.googlecode.tesseract.android;

import android.graphics.Rect;

public class ResultIterator {
	private ResultIterator() {
	}

	public Rect getBoundingRect(int level) {
		return null;
	}

	public float confidence(int level) {
		return 0;
	}

	public String getUTF8Text(int level) {
		return null;
	}

	public boolean next(int level) {
		return false;
	}
}
