/*
 * Plain data holder for a title, time, type, an integer fee and a separate fee string.
 */
package com.zaldetec.kaifaban.activity.student.earnings;

public class order {
    public String title;
    public String time;
    public String type;
    public int fee;    //已得金额
    public String fees; //全部金额
}
