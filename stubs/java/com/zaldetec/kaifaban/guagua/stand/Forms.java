/*
 * Stand-in for the Forms part of the guagua native core (see guagua.java): the calls that the
 * app's FORMS screens make.
 */
package com.zaldetec.kaifaban.guagua.stand;

public class Forms {
	public static String getRunPoint() {
		throw new UnsupportedOperationException("guagua.getRunPoint");
	}

	public static String runEvent(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.runEvent");
	}

	public static String runEventEx(String p1, String p2, String p3, String p4) {
		throw new UnsupportedOperationException("guagua.runEventEx");
	}

	public static void noPointChangeDirection(int p1, int p2) {
		throw new UnsupportedOperationException("guagua.noPointChangeDirection");
	}
}
