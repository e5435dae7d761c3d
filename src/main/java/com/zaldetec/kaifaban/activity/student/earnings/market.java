/*
 * Plain data holder with public fields for an integer money amount, a script name and a user
 * count.
 */
package com.zaldetec.kaifaban.activity.student.earnings;

public class market {
    public int money;
    public String scriptName;
    public int userNum;
}
