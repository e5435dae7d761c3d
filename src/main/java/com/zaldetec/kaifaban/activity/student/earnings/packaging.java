/*
 * Plain data holder with integer uid, money and days plus time and scriptName strings.
 */
package com.zaldetec.kaifaban.activity.student.earnings;

public class packaging {
    public int uid;
    public int money;
    public int days;
    public String time;
    public String scriptName;
}
