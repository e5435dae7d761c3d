/*
 * Holds one agent purchase record parsed from the server's JSON.
 */
package com.zaldetec.kaifaban.activity.student;

public class Inactive{
    public String scriptName="";
    public String time="";//购买时间
    public int fee=0;//费用
    public int num=0;//注册用户数
    public int inactive=0;//未活跃用户数
}
