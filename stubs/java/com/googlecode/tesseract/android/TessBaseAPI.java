// Stand-in for tess-two's Tesseract engine (com.rmtheis:tess-two, com.googlecode.tesseract.android.TessBaseAPI):
// tess-two's native libraries (lept, tess, jpgt, pngt) cannot load on the JVM, so this hands on to Tesseract
// through tess4j (net.sourceforge.tess4j, JNA over the system's libtesseract5). init loads
// <datapath>/tessdata/<language>.traineddata and answers false when Tesseract cannot (then the calls that
// need the engine throw IllegalStateException). Only the members the app calls.
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;
import net.sourceforge.tess4j.util.LoadLibs;

import java.nio.ByteBuffer;

public class TessBaseAPI {
	public static final class PageSegMode {
		public static final int PSM_AUTO = 3;
		public static final int PSM_SINGLE_BLOCK = 6;
	}

	public static final class PageIteratorLevel {
		public static final int RIL_SYMBOL = 4;
	}

	private static TessAPI tess;
	private ITessAPI.TessBaseAPI handle;// set once init has loaded a library
	private ResultIterator iterator;

	static synchronized TessAPI tess() {
		if (tess == null)
			tess = LoadLibs.getTessAPIInstance();
		return tess;
	}

	public String getVersion() {
		return tess().TessVersion();
	}

	public boolean init(String datapath, String language) {
		end();
		ITessAPI.TessBaseAPI h = tess().TessBaseAPICreate();
		if (tess().TessBaseAPIInit3(h, datapath + "/tessdata", language) != 0) {
			tess().TessBaseAPIDelete(h);
			return false;
		}
		handle = h;
		return true;
	}

	private ITessAPI.TessBaseAPI started() {
		if (handle == null)
			throw new IllegalStateException("Tesseract engine not started");
		return handle;
	}

	public void setPageSegMode(int mode) {
		tess().TessBaseAPISetPageSegMode(started(), mode);
	}

	/** The bitmap's pixels as 8-bit RGB rows. */
	public void setImage(Bitmap bmp) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] px = new int[w * h];
		bmp.getPixels(px, 0, w, 0, 0, w, h);
		ByteBuffer rgb = ByteBuffer.allocateDirect(w * h * 3);
		for (int p : px)
			rgb.put((byte) (p >> 16)).put((byte) (p >> 8)).put((byte) p);
		rgb.flip();
		tess().TessBaseAPISetImage(started(), rgb, w, h, 3, w * 3);
	}

	public String getUTF8Text() {
		return text(tess().TessBaseAPIGetUTF8Text(started()));
	}

	static String text(Pointer p) {
		if (p == null)
			return null;
		String s = p.getString(0, "UTF-8");
		tess().TessDeleteText(p);
		return s;
	}

	public ResultIterator getResultIterator() {
		ITessAPI.TessResultIterator it = tess().TessBaseAPIGetIterator(started());
		if (it == null)
			throw new IllegalStateException("Tesseract has no result");
		if (iterator != null)
			iterator.delete();
		return iterator = new ResultIterator(it);
	}

	public void clear() {
		if (handle != null)
			tess().TessBaseAPIClear(handle);
	}

	public void end() {
		if (iterator != null)
			iterator.delete();
		iterator = null;
		if (handle != null) {
			tess().TessBaseAPIEnd(handle);
			tess().TessBaseAPIDelete(handle);
		}
		handle = null;
	}
}
