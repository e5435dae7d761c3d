/*
 * Stand-in for com.aidl.aidlCall, the client of the maker's AIDL service: there is no service to
 * bind here, so init and quit do nothing and testAdd adds locally.
 */
package com.aidl;

import android.content.Context;

public class aidlCall {
	public static void init(Context context) {
	}

	public static int testAdd(int a, int b) {
		return a + b;
	}

	public static void quit(Context context) {
	}
}
