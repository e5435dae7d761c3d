/*
 * Base value added to list numbers to form control view ids.
 */
package com.zaldetec.kaifaban.guagua.ui;

public class config {

    //控件的ID从13000开始
    public static int startID = 13000;

    public config() {
    }

}
