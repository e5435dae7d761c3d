/*
 * Stand-in for the SystemTools part of the guagua native core (see guagua.java): the calls that the
 * app's SYSTEM screens make.
 */
package com.zaldetec.kaifaban.guagua.stand;

public class SystemTools {
	//电脑连接: 本机的端口由 lan.Network / lan.debug.debugMain 开启并写入 runProt.txt; 原生库这一侧没有别的连接要建立
	public static void createPCToLine() {
		System.out.println("guagua.createPCToLine");
	}

}
