/*
 * Plain data holder with public fields for a time, a note and an integer money amount.
 */
package com.zaldetec.kaifaban.activity.student.earnings;

public class jiangli {
    public String time;                      //奖励时间
    public String note;
    public int money;
}
