/*
 * Plain holder for one sold card's number, sale time and buyer id.
 */
package com.zaldetec.kaifaban.guagua.activity;

public class agentMsg {
	public String cardNum;	// 卡号
	public String soldTime;	// 售出的时间
	public int soldUser;	// 售出给的用户id
}
