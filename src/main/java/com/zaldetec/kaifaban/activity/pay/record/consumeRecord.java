/*
 * Data holder with only public fields and no methods; callers set and read them directly.
 */
package com.zaldetec.kaifaban.activity.pay.record;

public class consumeRecord {
	public int type;
	public String time;
	public int price;
	public int aid;
	public String scriptName;
	public int peas;
}
