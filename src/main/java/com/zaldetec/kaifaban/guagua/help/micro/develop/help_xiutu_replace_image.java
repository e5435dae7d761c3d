/*
 * Creates a fresh list of views on each call and returns it with no pages added.
 */
package com.zaldetec.kaifaban.guagua.help.micro.develop;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class help_xiutu_replace_image {
    public static ArrayList<View> getHelpViews(Context context) {
        ArrayList<View> listView = new ArrayList<>();

        return listView;
    }
}
