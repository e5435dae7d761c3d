/*
 * Stand-in for the Images part of the guagua native core (see guagua.java): the calls that the
 * app's IMAGES screens make.
 */
package com.zaldetec.kaifaban.guagua.stand;

public class Images {
	//---------image---------
	public static String createPreview(String p1, String p2, String p3, int p4, int p5) {
		throw new UnsupportedOperationException("guagua.createPreview");
	}

	public static void createZoomBiDui(String p1, String p2, int p3, int p4, int p5, int p6, int p7) {
		throw new UnsupportedOperationException("guagua.createZoomBiDui");
	}

	public static void createZoomPreview(String p1, String p2, int p3, int p4) {
		throw new UnsupportedOperationException("guagua.createZoomPreview");
	}

	public static void cutImage(String p1, String p2, int p3, int p4, int p5, int p6) {
		throw new UnsupportedOperationException("guagua.cutImage");
	}

	public static String getDuoDianBiDui(String p1, String p2, String p3, int p4, int p5) {
		throw new UnsupportedOperationException("guagua.getDuoDianBiDui");
	}

	public static String getImageChaYi(String p1, int p2, int p3, int p4, int p5, String p6, int p7, int p8, int p9, String p10) {
		throw new UnsupportedOperationException("guagua.getImageChaYi");
	}

	public static String getImageProMaxRect(String p1, String p2, int p3, String p4) {
		throw new UnsupportedOperationException("guagua.getImageProMaxRect");
	}

	public static String getPixelChaYi(String p1, int p2, int p3, String p4, int p5, int p6) {
		throw new UnsupportedOperationException("guagua.getPixelChaYi");
	}

	public static String getPointPixel(String p1, int p2, int p3) {
		throw new UnsupportedOperationException("guagua.getPointPixel");
	}

	public static void getScreenBitmap(byte[] p1) {
		throw new UnsupportedOperationException("guagua.getScreenBitmap");
	}

	public static String getSmartTake(String p1, int p2, int p3, int p4, int p5) {
		throw new UnsupportedOperationException("guagua.getSmartTake");
	}

	public static int imageThan(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.imageThan");
	}

	public static String lvseImage(String p1, String p2, String p3, int p4, int p5, int p6, int p7) {
		throw new UnsupportedOperationException("guagua.lvseImage");
	}

	public static String OcrBin(String p1, String p2, String p3, int p4, int p5, int p6, int p7) {
		throw new UnsupportedOperationException("guagua.OcrBin");
	}

	public static void ScreenCapture(byte[] p1, int p2, int p3, int p4, int p5) {
		throw new UnsupportedOperationException("guagua.ScreenCapture");
	}

	public static void showDuoDian(String p1, String p2, String p3, int p4, int p5) {
		throw new UnsupportedOperationException("guagua.showDuoDian");
	}

	public static void editMemoryImageCopy(String p1, int p2, int p3) {
		throw new UnsupportedOperationException("guagua.editMemoryImageCopy");
	}

	public static void editMemoryPro(String p1, int p2, int p3) {
		throw new UnsupportedOperationException("guagua.editMemoryPro");
	}

	public static void setUserJinSiDu() {
		throw new UnsupportedOperationException("guagua.setUserJinSiDu");
	}

	public static void setUserRandomClick() {
		throw new UnsupportedOperationException("guagua.setUserRandomClick");
	}

	public static String getUINodeList() {
		throw new UnsupportedOperationException("guagua.getUINodeList");
	}
}
