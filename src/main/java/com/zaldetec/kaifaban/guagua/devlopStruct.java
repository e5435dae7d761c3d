/*
 * Holds one project folder's name and its recorded creation time.
 */
package com.zaldetec.kaifaban.guagua;

public class devlopStruct {
    public String scriptName;
    public String createTime;
}
