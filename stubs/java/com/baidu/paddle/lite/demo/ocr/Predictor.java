// Stand-in for the Paddle-Lite OCR demo predictor (com.baidu.paddle.lite.demo.ocr.Predictor): the
// native inference engine (libpaddle_lite_jni.so) cannot load on the JVM, so init fails and runModel
// recognises nothing.
package com.baidu.paddle.lite.demo.ocr;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Predictor {
	protected Bitmap inputImage = null;

	public boolean init(Context appCtx, String modelPath, String labelPath, int cpuThreadNum, String cpuPowerMode,
			String inputColorFormat, long[] inputShape, float[] inputMean, float[] inputStd, float scoreThreshold) {
		return false;
	}

	public void setInputImage(Bitmap image) {
		inputImage = image;
	}

	public List<OcrResultModel> runModel() {
		return new ArrayList<>();
	}
}
