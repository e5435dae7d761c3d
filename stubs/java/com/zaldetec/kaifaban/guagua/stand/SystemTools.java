/*
 * Stand-in for the SystemTools part of the guagua native core (see guagua.java): the calls that the
 * app's SYSTEM screens make.
 */
package com.zaldetec.kaifaban.guagua.stand;

public class SystemTools {
	public static void createPCToLine() {
		throw new UnsupportedOperationException("guagua.createPCToLine");
	}

	//---------apk---------
	public static int setAppName(String p1) {
		throw new UnsupportedOperationException("guagua.setAppName");
	}

	public static int setPackageName(String p1) {
		throw new UnsupportedOperationException("guagua.setPackageName");
	}
}
