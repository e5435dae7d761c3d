// Stand-in for the customised Paddle-Lite detection demo predictor (com.baidu.paddle.lite.demo.yolo_tiny.YoloPredictor):
// the native inference engine (libpaddle_lite_jni.so) cannot load on the JVM, so init fails and
// runModel/runTest answer "错误..." as the callers expect of a failed run.
package com.baidu.paddle.lite.demo.yolo_tiny;

import android.content.Context;
import android.graphics.Bitmap;

public class YoloPredictor {
	public String adminName = "0";
	protected Bitmap inputImage = null;

	public boolean init(Context appCtx, String modelPath, String labelPath, int cpuThreadNum, String cpuPowerMode,
			String inputColorFormat, long[] inputShape, float[] inputMean, float[] inputStd, float scoreThreshold) {
		return false;
	}

	public boolean setInputImage(Bitmap image, int inputSize) {
		inputImage = image;
		return image != null;
	}

	public String runModel(int runModel) {
		return "错误:AI识别引擎未加载!";
	}

	public String runTest(int runModel) {
		return "错误:AI识别引擎未加载!";
	}

	public float inferenceTime() {
		return 0f;
	}

	public float preprocessTime() {
		return 0f;
	}

	public Bitmap outputImage() {
		return inputImage;
	}
}
