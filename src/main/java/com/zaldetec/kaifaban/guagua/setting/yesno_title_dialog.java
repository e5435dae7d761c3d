/*
 * Builds, fills and shows a yesno_title_ShowMsg in one static call, and keeps it in mDialog so the
 * default click handler can reach it. Each null listener is replaced by a quitClick that dismisses
 * that dialog. Animation is always turned off and the cancel button is always made visible.
 */
package com.zaldetec.kaifaban.guagua.setting;

import android.content.Context;
import android.view.View;

/**
 *  单选后退出提示
 */
public class yesno_title_dialog {


    /**
     * Holds only the latest dialog. After a second messageBox call, a quitClick belonging to the
     * first dialog dismisses the second one.
     */
    public static yesno_title_ShowMsg mDialog;

    /**
     * 显示提示框
     *
     * @param title    消息标题
     * @param msg      消息内容
     * @param ok       按钮显示文本
     * @param listener 按钮监听(不指定的话点击后自动关闭对话框)
     */
    public static void messageBox(Context context,String title, String msg, String ok, View.OnClickListener listener,String cancel, View.OnClickListener listenercancel,String close, View.OnClickListener listenercance2) {
        mDialog = new yesno_title_ShowMsg(context);
        mDialog.setTitle(title);
        mDialog.setMsg(msg);
        mDialog.setOk(ok);
        mDialog.setCancel(cancel);
        mDialog.setNeedAnim(false);
        // The Boolean overload, so the cancel button shows even when the cancel text is null or
        // empty.
        mDialog.setCancel(true);
        mDialog.setClose(close);
        if (listener == null) {
            listener = new quitClick();
        }
        mDialog.setlistener(listener);

        if (listenercancel == null) {
            listenercancel = new quitClick();
        }
        mDialog.setlistenercancel(listenercancel);
        if (listenercance2 == null) {
            listenercance2 = new quitClick();
        }
        mDialog.setlistenercance2(listenercance2);

        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);
    }


    /**
     * 点击后关闭对话框
     */
    private static class quitClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Dismisses through the static field and leaves mDialog pointing at the closed dialog.
            yesno_title_dialog.mDialog.dismiss();
        }
    }
}
