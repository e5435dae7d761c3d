package com.zaldetec.kaifaban.activity.agent;

/**
 * Purchase record of one card; unset fields keep zero or empty defaults.
 */
public class AgentMsg {
	int id = 0; //购买卡的类型
	String card = ""; //卡号
	int price = 0; //商品价格
	String time = ""; //购买时间
	int differ = 0; //激活差价
}
