package com.zaldetec.kaifaban.activity.agent;

/**
 * Filled from server JSON; a null or absent key keeps these defaults.
 */
public class Agent {
	int id = 0;
	int disc = 0; //折扣类型
	int fee = 0; //充值金额
	String tuiguang = ""; //各档折扣信息, 以|分隔
	String game = "";
	String script = "";
	int nonum = 0; //使用次数
	int jhpay = 0; //激活返利
	String time = "";
	int price = 0; //商品的总价
}
