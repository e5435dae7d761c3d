/*
 * Public holder of one record's admin, game, script, price and ids.
 */
package com.zaldetec.kaifaban.activity.agent;

public class AgentTop {
	public int aid;
	public String adminNick;
	public String tuiguang;
	public String game;
	public int price;
	public int sid;
	public String scriptName;
	public int gid;
}
