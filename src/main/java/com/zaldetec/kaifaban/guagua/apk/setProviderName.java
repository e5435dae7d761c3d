/*
 * Calls guagua.setProvierName once, with no input or result.
 */
package com.zaldetec.kaifaban.guagua.apk;

import com.zaldetec.kaifaban.guagua.guagua;

public class setProviderName{

	public static void changeProvierName(){
		guagua mGua = new guagua();
		mGua.setProvierName();
	}
	
}
