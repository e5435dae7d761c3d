/*
 * Closes the find-image parameter dialog and popup, then starts an image capture either through
 * cap_screen_activity or through a floating window from FloatingShow. Nothing happens when no
 * project window is open.
 */
package com.zaldetec.kaifaban.guagua.script.img;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.activity.cap_screen_activity;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.script.insertFindImg;

public class imageBiDui {
    static Context mContext;

    public static void messageBox(Context context) {
        mContext = context;
        WindowManager wm = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        int h = wm.getDefaultDisplay().getHeight();
        int w = wm.getDefaultDisplay().getWidth();
        if (FloatingShow.createScriptWindow != null) {
            messageBox.setButClickNoQuit(insertFindImg.mParamDialog, true);
            insertFindImg.mParamDialog.cancel();
            insertFindImg.mPopupLayout.close();
            // The activity is used when takeImageType is 0 or the screen is portrait (width below
            // height, e.g. 1080x2340); otherwise the floating window is used.
            if (Ones.takeImageType == 0 || w < h) {
                Intent intent = null;
                cap_screen_activity.lvseActivity = 11;
                intent = new Intent(Ones.context, cap_screen_activity.class);
                // An activity started from a context that is not an activity needs NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Ones.context.startActivity(intent);
            } else {
                FloatingShow.createImageBiDuiWindow(mContext);
            }
        }
    }
}
