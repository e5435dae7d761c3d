/*
 * Stand-in for the Editor part of the guagua native core (see guagua.java): the calls that the
 * app's EDITOR screens make.
 */
package com.zaldetec.kaifaban.guagua.stand;

public class Editor {
	public static void AddLuaMoBanDown(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.AddLuaMoBanDown");
	}

	public static void AddMoBanDown(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.AddMoBanDown");
	}

	public static String GetHotLuaMoBan() {
		throw new UnsupportedOperationException("guagua.GetHotLuaMoBan");
	}

	public static String GetHotMoBan() {
		throw new UnsupportedOperationException("guagua.GetHotMoBan");
	}

	public static String checkIfsError(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.checkIfsError");
	}

	public static String checkLineError(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.checkLineError");
	}

	public static String checkMathsError(String p1, String p2, String p3, int p4) {
		throw new UnsupportedOperationException("guagua.checkMathsError");
	}

	public static String checkPluginError(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.checkPluginError");
	}

	public static String GetCopyTextVariable(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.GetCopyTextVariable");
	}

	public static String getPluginLibraryFunList(String p1) {
		throw new UnsupportedOperationException("guagua.getPluginLibraryFunList");
	}

	public static void recordScript(int p1) {
		throw new UnsupportedOperationException("guagua.recordScript");
	}

	public static String run(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.run");
	}

	public static String runDebugScript(String p1, int p2, int p3) {
		throw new UnsupportedOperationException("guagua.runDebugScript");
	}

	public static void runRecordScript(String p1, int p2) {
		throw new UnsupportedOperationException("guagua.runRecordScript");
	}

	public static void stopRecordScript() {
		throw new UnsupportedOperationException("guagua.stopRecordScript");
	}

	public static void stopRun(int p1) {
		throw new UnsupportedOperationException("guagua.stopRun");
	}

	public static String VariableRename(String p1, String p2, String p3) {
		throw new UnsupportedOperationException("guagua.VariableRename");
	}

	public static byte[] readPassFile(String p1) {
		throw new UnsupportedOperationException("guagua.readPassFile");
	}

	public static void writePassFile(String p1, String p2) {
		throw new UnsupportedOperationException("guagua.writePassFile");
	}
}
