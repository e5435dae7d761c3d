/*
 * Shows a popup for adding a follow-up comment to an order, with extra buttons to file a complaint
 * and, when the order has source code, to download it. messageBox stores the order id, account id,
 * caller handler and source flag in static fields and inflates the view. The click listeners and
 * their worker threads read those fields later, so each new call replaces the state that any popup
 * still open will use. Worker threads post to their listener's own Handler, where what 1 sets the
 * popup title to a status text and what 2 closes the popup.
 */
package com.zaldetec.kaifaban.activity.custom.script;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activityLayout.ShowPopupLayout;
import com.zaldetec.kaifaban.guagua.bmpFile.bmpRename;
import com.zaldetec.kaifaban.guagua.developers;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.kaifaban.guagua.zip.upFileZip;

import java.io.File;

public class additionalScript {
    private static Context mContext;
    private static Handler mHandler;
    private static int mOid;
    private static String mAid;
    /**
     * Only the value 1 turns on the download button.
     */
    private static int mSourceCode;
    private static ShowPopupLayout layout;
    /**
     * Inflated popup content; the handlers look up the title and the text field in it by id long
     * after messageBox returns.
     */
    private static View v;

    public additionalScript() {
    }

    public static void messageBox(Context context, Handler h, int oid, String aid, int sourceCode) {
        mContext = context;
        mHandler = h;
        mOid = oid;
        mAid = aid;
        mSourceCode = sourceCode;
        // Inflated with no parent because the view is handed to ShowPopupLayout below rather than
        // added to a hierarchy.
        v = LayoutInflater.from(mContext).inflate(R.layout.custom_script_additional, null);
        layout_corner.setCornerRadius(v, 5.0F, Color.rgb(249, 249, 249));
        TextView tv_cancel = (TextView)v.findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView)v.findViewById(R.id.tv_ok);
        tv_cancel.setOnClickListener(new additionalScript.cancelClick());
        tv_ok.setOnClickListener(new additionalScript.okClick());
        TextView tv_down = (TextView)v.findViewById(R.id.tv_down);
        TextView tv_complain = (TextView)v.findViewById(R.id.tv_complain);
        // For any other value the button gets no listener and only its label changes, so tapping
        // it does nothing.
        if (mSourceCode == 1) {
            tv_down.setOnClickListener(new additionalScript.downClick());
        } else {
            tv_down.setText("无源码");
        }

        tv_complain.setOnClickListener(new additionalScript.complainClick());
        layout = new ShowPopupLayout(mContext, v);
        layout.show();
        // Lets a tap outside the popup dismiss it, the same as the cancel button.
        layout.setCanceledOnTouchOutside(true);
    }

    static class complainClick implements View.OnClickListener {
        public void onClick(View v) {
            // Only the order id is passed; the complaint popup opens on top of this one.
            complain.messageBox(v.getContext(), additionalScript.mOid);
        }
    }

    static class cancelClick implements View.OnClickListener {
        cancelClick() {
        }

        public void onClick(View v) {
            additionalScript.layout.dismiss();
        }
    }

    static class okClick implements View.OnClickListener {
        String mText;
        /**
         * Set when a submission thread starts; while it is true, further taps show a busy toast
         * instead of starting another thread.
         */
        boolean isSubmit = false;

        okClick() {
        }

        /**
         * Safe to call from the worker thread because it only posts message 1, and the title is
         * changed on the handler's thread.
         */
        void tip(String msg) {
            Handler handler = this.msgHandle;
            handler.sendMessage(handler.obtainMessage(1, msg));
        }

        public void onClick(View v) {
            if (this.isSubmit) {
                Util.toastMsg("正在追评中...", -3000);
            } else {
                // The text is read at click time from the shared view, so it reflects the most
                // recently opened popup.
                this.mText = ((EditText)additionalScript.v.findViewById(R.id.et_text)).getText().toString();
                // Only the exact empty string is rejected; text made only of spaces is still
                // submitted.
                if (this.mText.equals("")) {
                    Util.toastMsg("追评需要写点什么!", -3000);
                } else {
                    this.isSubmit = true;
                    (new additionalScript.okClick.submitThread()).start();
                }

            }
        }

        /**
         * Built with the no-argument Handler constructor, so it binds to the looper of the thread
         * that creates the listener, the one that ran messageBox.
         */
        public final Handler msgHandle = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    ((TextView)additionalScript.v.findViewById(R.id.title)).setText((String)msg.obj);
                } else if (msg.what == 2) {
                    additionalScript.layout.dismiss();
                }

            }
        };

        class submitThread extends Thread {
            submitThread() {
            }

            public void run() {
                okClick.this.tip("正在进行评价...");
                // Blocking network call, which is why it runs off the UI thread; the order id
                // becomes a string by concatenation.
                String text = (new guagua()).orderAdditional(additionalScript.mOid + "", okClick.this.mText);
                System.out.println("-------appraise-fh:" + text);
                // The popup is closed first, then the server reply is forwarded to the caller's
                // handler as message 6.
                okClick.this.msgHandle.sendMessage(okClick.this.msgHandle.obtainMessage(2));
                additionalScript.mHandler.sendMessage(additionalScript.mHandler.obtainMessage(6, text));
            }
        }
    }

    static class downClick implements View.OnClickListener {
        /**
         * Cleared on every failure branch and on success, so the button can be tapped again to
         * retry.
         */
        boolean isDown = false;
        String scriptName = "";

        downClick() {
        }

        void tip(String msg) {
            Handler handler = this.msgHandle;
            handler.sendMessage(handler.obtainMessage(1, msg));
        }

        public void onClick(View v) {
            if (this.isDown) {
                Util.toastMsg("正在下载中...", -3000);
            } else {
                this.isDown = true;
                (new additionalScript.downClick.downThread()).start();
            }

        }

        class downThread extends Thread {
            downThread() {
            }

            public void run() {
                ftpUpDown ftp = new ftpUpDown();
                downClick.this.tip("正在下载备份文件...");
                // Example: oid 42 and aid "7" fetch 42.source from the remote folder /7/order on
                // port 21 and save it as 42.zip under Ones.sdFilePath.
                if (!ftp.downFileProgress(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + additionalScript.mAid + "/order", additionalScript.mOid + ".source", Ones.sdFilePath, additionalScript.mOid + ".zip")) {
                    downClick.this.tip("下载测试脚本失败!");
                    downClick.this.isDown = false;
                } else {
                    // Requires mAid to be a numeric string; a non-numeric value throws here and
                    // ends the thread.
                    Ones.customSourceCode = new Integer(additionalScript.mAid);
                    Util.toastMsg("下载完成!", -1000);
                    // The decrypt step returns a message string, and any occurrence of the error
                    // marker in it counts as failure.
                    if ((new guagua()).unPassZipFile(Ones.sdFilePath + "/" + additionalScript.mOid + ".zip").indexOf("错误") == -1) {
                        downClick.this.tip("正在解压备份文件...");
                        // The staging folder is deleted and recreated so that only this archive's
                        // contents are in it when it is listed below.
                        MyFileHoop.delFile(Ones.sdFilePath + "/工程文件/定制源码");
                        MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/定制源码");
                        if (upFileZip.upZipFile(Ones.sdFilePath + "/" + additionalScript.mOid + ".zip", Ones.sdFilePath + "/工程文件/定制源码", false)) {
                            File scriptFile = new File(Ones.sdFilePath + "/工程文件/定制源码");
                            File[] files = scriptFile.listFiles();
                            if (files != null && files.length > 0) {
                                // The first entry returned by listFiles is taken as the script
                                // name, so the archive is expected to hold a single top-level
                                // folder.
                                downClick.this.scriptName = files[0].getName();
                                downClick.this.tip("正在重置脚本...");
                                // Any existing project folder of the same name is removed before
                                // the copy, so the download replaces the local script.
                                MyFileHoop.delFolder(Ones.sdFilePath + "/工程文件/" + downClick.this.scriptName);
                                MyFileHoop.copyFolder(Ones.sdFilePath + "/工程文件/定制源码/" + downClick.this.scriptName, Ones.sdFilePath + "/工程文件/" + downClick.this.scriptName);
                                bmpRename.renameBmp(downClick.this.scriptName);
                                downClick.this.tip("源码下载成功!");
                                downClick.this.isDown = false;
                                // Sent only after scriptName is set, because this message also
                                // opens the view-source prompt that shows and uses that name.
                                downClick.this.msgHandle.sendMessage(downClick.this.msgHandle.obtainMessage(2));
                            } else {
                                downClick.this.tip("源码下载失败!");
                                downClick.this.isDown = false;
                            }
                        } else {
                            downClick.this.tip("解压备份文件出错1!");
                            downClick.this.isDown = false;
                        }
                    } else {
                        downClick.this.tip("解密备份文件出错,请重新登录!");
                        downClick.this.isDown = false;
                    }

                }
            }
        }

        class showClick implements View.OnClickListener {
            showClick() {
            }

            /**
             * The dialog is closed before the source view opens for the script name saved by the
             * download thread.
             */
            public void onClick(View v) {
                yesno_dialog.quit();
                developers.showSourceCode(downClick.this.scriptName);
            }
        }

        public final Handler msgHandle = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    ((TextView)additionalScript.v.findViewById(R.id.title)).setText((String)msg.obj);
                } else if (msg.what == 2) {
                    additionalScript.layout.dismiss();
                    // Passing null for the cancel button leaves it with no listener of its own.
                    yesno_dialog.messageBox(additionalScript.v.getContext(), "下载完成!", "当前脚本名为:" + downClick.this.scriptName + "\n是否现在要查看源码?", "查看源码", new downClick.showClick(), "取消", (View.OnClickListener)null);
                }

            }
        };
    }
}
