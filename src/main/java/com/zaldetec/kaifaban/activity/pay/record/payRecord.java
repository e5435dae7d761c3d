/*
 * Data holder with only public fields and no methods; callers set and read them directly.
 */
package com.zaldetec.kaifaban.activity.pay.record;

public class payRecord {
	public int fee;
	public String payNo;
	public String time;
	public int peas;
	public int type;
}
