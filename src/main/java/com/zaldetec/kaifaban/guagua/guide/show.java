/*
 * Opens and closes the help guide: messageBox switches the floating windows to the guide view, and
 * quit closes the help activity.
 */
package com.zaldetec.kaifaban.guagua.guide;

import android.content.Context;

import com.zaldetec.kaifaban.guagua.activity.HelpActivity;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

public class show {



    public static void messageBox(Context context) {
        FloatingShow.hideSmallWindow();
        FloatingShow.updateBigWidow(myUIParam.viewMainPath);
        FloatingShow.createGuideWindow(context, 1,null);


    }

    public static void quit() {
        // Clearing mThis makes a repeated quit do nothing.
        if (HelpActivity.mThis != null) {
            HelpActivity.mThis.finish();
            HelpActivity.mThis = null;
        }

    }



}
