package com.zaldetec.kaifaban.activity.agent;

/**
 * Activation record of a card; scriptName starts null, unlike the other strings.
 */
public class AgentPay {
	String card = ""; //卡号
	String time = ""; //激活时间
	int buyPrice = 0; //买入价格
	int buyNum = 0; //买入数量
	int soldPrice = 0; //激活价格
	int differ = 0; //激活差价
	String scriptName; //针对脚本充值
}
