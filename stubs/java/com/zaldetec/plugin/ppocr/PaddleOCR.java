// Stand-in for the PaddleOCR v6 native plugin wrapper (com.zaldetec.plugin.ppocr.PaddleOCR): its
// native libraries (lib/ and opencv/ under the ppocr folder) cannot load on the JVM, so both calls
// answer "错误..." as the plugin does on failure.
package com.zaldetec.plugin.ppocr;

public class PaddleOCR {

	public static String paddleOCRInit(String libDir, String modelsDir, String opencvDir) {
		return "错误:OCR动态库加载失败!";
	}

	public static String paddleOCRRecognize(String imgPath, int mode) {
		return "错误:OCR引擎未初始化!";
	}
}
