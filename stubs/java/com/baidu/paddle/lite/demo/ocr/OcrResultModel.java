// Stand-in for the Paddle-Lite OCR demo's result (com.baidu.paddle.lite.demo.ocr.OcrResultModel):
// one recognised text line with its box corners.
package com.baidu.paddle.lite.demo.ocr;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class OcrResultModel {
	private List<Point> points = new ArrayList<>();
	private String label = "";
	private float confidence;

	public List<Point> getPoints() {
		return points;
	}

	public String getLabel() {
		return label;
	}

	public float getConfidence() {
		return confidence;
	}
}
