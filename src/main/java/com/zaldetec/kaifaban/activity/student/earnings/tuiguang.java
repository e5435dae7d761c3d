/*
 * Plain data holder with time, scriptName and promo strings plus integer scriptPrice, zhekou,
 * cardNum and shouyi fields.
 */
package com.zaldetec.kaifaban.activity.student.earnings;

public class tuiguang {
    public String time;
    public String scriptName;
    public int scriptPrice;
    public int zhekou;
    public int cardNum;
    public int shouyi;
    public String promo;
}
