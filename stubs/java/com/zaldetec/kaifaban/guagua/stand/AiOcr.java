/*
 * Stand-in for the AiOcr part of the guagua native core (see guagua.java): the calls that the
 * app's AI_OCR screens make.
 */
package com.zaldetec.kaifaban.guagua.stand;

public class AiOcr {
	public static String aiRelease(String p1, String p2, String p3, String p4, String p5) {
		throw new UnsupportedOperationException("guagua.aiRelease");
	}

	public static String getAiReleaseMsg() {
		throw new UnsupportedOperationException("guagua.getAiReleaseMsg");
	}

	public static String getAiReleaseState(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getAiReleaseState");
	}

	public static String getAiShare(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.getAiShare");
	}

	public static String getAiTest(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getAiTest");
	}

	public static String getAiTraining(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.getAiTraining");
	}

	public static String GenerateDotsImage(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.GenerateDotsImage");
	}

	public static String GenerateDotsMore(String p1, int p2, int p3) {
		throw new UnsupportedOperationException("guagua.GenerateDotsMore");
	}

	public static String GenerateDotsSingle(String p1) {
		throw new UnsupportedOperationException("guagua.GenerateDotsSingle");
	}

	public static String OcrAddToWord(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.OcrAddToWord");
	}

	public static String OcrCreateWordBmp(String p1, String p2, String p3, int p4) {
		throw new UnsupportedOperationException("guagua.OcrCreateWordBmp");
	}

	public static String OcrDelWord(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.OcrDelWord");
	}

	public static String OcrEditWord(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.OcrEditWord");
	}

	public static void OcrWordBreakUp(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.OcrWordBreakUp");
	}

	public static String RemoveBlackFrame(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.RemoveBlackFrame");
	}

	public static String workImageBin(String p1, String p2, String p3, int p4, int p5, int p6) {
		throw new UnsupportedOperationException("guagua.workImageBin");
	}

	public static String passTrainingLabel(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.passTrainingLabel");
	}
}
