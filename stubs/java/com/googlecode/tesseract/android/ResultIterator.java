// Stand-in for tess-two's result iterator (com.googlecode.tesseract.android.ResultIterator): hands on to
// Tesseract's result iterator through tess4j, as TessBaseAPI here does. Only the members the app calls.
package com.googlecode.tesseract.android;

import android.graphics.Rect;

import net.sourceforge.tess4j.ITessAPI;

import java.nio.IntBuffer;

public class ResultIterator {
	private ITessAPI.TessResultIterator it;

	ResultIterator(ITessAPI.TessResultIterator it) {
		this.it = it;
	}

	public Rect getBoundingRect(int level) {
		IntBuffer l = IntBuffer.allocate(1), t = IntBuffer.allocate(1), r = IntBuffer.allocate(1), b = IntBuffer.allocate(1);
		TessBaseAPI.tess().TessPageIteratorBoundingBox(TessBaseAPI.tess().TessResultIteratorGetPageIterator(it), level, l, t, r, b);
		return new Rect(l.get(0), t.get(0), r.get(0), b.get(0));
	}

	public float confidence(int level) {
		return TessBaseAPI.tess().TessResultIteratorConfidence(it, level);
	}

	public String getUTF8Text(int level) {
		return TessBaseAPI.text(TessBaseAPI.tess().TessResultIteratorGetUTF8Text(it, level));
	}

	public boolean next(int level) {
		return TessBaseAPI.tess().TessResultIteratorNext(it, level) != 0;
	}

	void delete() {// once the engine ends
		TessBaseAPI.tess().TessResultIteratorDelete(it);
		it = null;
	}
}
