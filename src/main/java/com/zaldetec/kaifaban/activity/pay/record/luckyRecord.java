/*
 * Data holder with only public fields and no methods; callers set and read them directly.
 */
package com.zaldetec.kaifaban.activity.pay.record;

public class luckyRecord {
    public String time;
    public int luckNum;    //幸运号
    public int goods;
    public int luckType;
    public String goodsName;
}
