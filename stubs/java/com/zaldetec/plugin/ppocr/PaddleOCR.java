// Stand-in for the PaddleOCR v6 native plugin wrapper (com.zaldetec.plugin.ppocr.PaddleOCR): its
// native libraries (lib/ and opencv/ under the ppocr folder) cannot load on the JVM, so both calls
// answer a failure, which ocrV6 knows by its start "错误" (the app puts its own "错误:" before it).
package com.zaldetec.plugin.ppocr;

public class PaddleOCR {

	public static String paddleOCRInit(String libDir, String modelsDir, String opencvDir) {
		return "错误码1:OCR动态库加载失败!";
	}

	public static String paddleOCRRecognize(String imgPath, int mode) {
		return "错误码2:OCR引擎未初始化!";
	}
}
