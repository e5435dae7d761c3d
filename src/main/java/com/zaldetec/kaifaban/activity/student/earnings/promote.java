/*
 * Plain data holder pairing an integer pay_id with a time string; it has no behavior.
 */
package com.zaldetec.kaifaban.activity.student.earnings;

public class promote {
    public int pay_id;
    public String time;
}
