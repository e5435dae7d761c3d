/*
 * Builds one yes/no message dialog at a time and keeps it in a shared static field, so later
 * setter calls and outside listeners act on the most recent one. A null listener on either button
 * is replaced with one that dismisses the dialog and clears the field.
 */
package com.zaldetec.kaifaban.guagua.setting;

import android.content.Context;
import android.view.View;

import com.zaldetec.kaifaban.dialog.ShowMsg;

public class yesno_dialog {
    public static ShowMsg mDialog;

    public static void messageBox(Context context, String title, String msg, String okTitle, View.OnClickListener ok, String cancelTitle, View.OnClickListener notok) {
        mDialog = new ShowMsg(context);
        mDialog.setTitle(title);
        mDialog.setMsg(msg);
        mDialog.setOk(okTitle);
        mDialog.setCancel(cancelTitle);
        mDialog.setNeedAnim(false);
        mDialog.setCancel(true);
        // Null listeners fall back to quitClick, so a button without a handler still closes the
        // dialog.
        if(ok==null){mDialog.setlistener(new quitClick());}else{mDialog.setlistener(ok);}
        if(notok==null){mDialog.setlistenercancel(new quitClick());}else{mDialog.setlistenercancel(notok);}
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);
    }
    public static void settingOkTitle(String str) {
        // Setters act on the current dialog and do nothing once quit has cleared it.
        if (mDialog != null) {
            mDialog.GetOk().setText(str);
        }

    }

    public static void settingOkClick(View.OnClickListener listener) {

        if (mDialog != null) {
            mDialog.GetOk().setOnClickListener(listener);
        }

    }
    public static void settingNoClick(View.OnClickListener listener) {

        if (mDialog != null) {
            if(listener!=null)
            mDialog.GetNo().setOnClickListener(listener);
            else
            mDialog.GetNo().setOnClickListener(new quitClick());
        }

    }public static void quit() {
        if (mDialog != null) {
            mDialog.dismiss();
            // Cleared so the setters become no-ops; callers that only cancel the dialog leave the
            // field set.
            mDialog = null;
        }

    }
    private static class quitClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            quit();
        }
    }
}
