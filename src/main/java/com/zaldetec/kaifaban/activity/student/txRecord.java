/*
 * Holds one withdrawal row; its defaults of 0 and empty strings show as blanks when JSON fields
 * are absent.
 */
package com.zaldetec.kaifaban.activity.student;

public class txRecord {
    public int moeny = 0;
    public String tx_time = "";
    public String ok_time = "";
    public String tx_state = "";
}
