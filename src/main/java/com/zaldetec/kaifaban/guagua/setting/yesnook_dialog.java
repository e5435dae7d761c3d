/*
 * Shows a ShowYesNoOk with a title, a message and three button texts, with no animation, and keeps
 * it in mDialog. Each null listener becomes a quitClick that calls quit. quit dismisses mDialog
 * and sets it to null.
 */
package com.zaldetec.kaifaban.guagua.setting;

import android.content.Context;
import android.view.View;

import com.zaldetec.kaifaban.dialog.ShowYesNoOk;

/**
 *  多选1提示
 */
public class yesnook_dialog {


    /**
     * Replaced on every messageBox call and set to null by quit, so it is null after a default
     * button has closed the dialog.
     */
    public static ShowYesNoOk mDialog;

    /**
     * 显示提示框
     *
     * @param title    消息标题
     * @param msg      消息内容
     * @param yes       按钮显示文本
     * @param listener 按钮监听(不指定的话点击后自动关闭对话框)
     */
    public static void messageBox(final Context context, String title, String msg, String yes, View.OnClickListener listener, String no, View.OnClickListener listenerno, String ok, View.OnClickListener okistr) {
        mDialog = new ShowYesNoOk(context);
        mDialog.setTitle(title);
        mDialog.setMsg(msg);
        mDialog.setYes(yes);
        mDialog.setNo(no);
        mDialog.setOk(ok);
        mDialog.setNeedAnim(false);

        if (listener == null) {
            listener = new quitClick();
        }
        mDialog.setClickYes(listener);
        if (listenerno == null) {
            listenerno = new quitClick();
        }
        mDialog.setOnClickNO(listenerno);
        if (okistr == null) {
            okistr = new quitClick();
        }
        mDialog.setOnClickOk(okistr);

        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);
    }

       /**
         * 点击后关闭对话框
         */
        private static class quitClick implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                // Goes through quit rather than dismissing directly, so the static reference is
                // cleared as well.
                quit();
            }
        }

        /**
         * 关闭对话框
         */
        public static void quit( ) {
            // The null check makes a repeated quit call, such as a second tap after the dialog is
            // already closed, do nothing.
            if (yesnook_dialog.mDialog != null) {
                yesnook_dialog.mDialog.dismiss();
                yesnook_dialog.mDialog = null;
            }
        }
}
