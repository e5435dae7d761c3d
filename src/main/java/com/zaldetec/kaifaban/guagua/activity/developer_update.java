/*
 * Lets a developer push an update of an already published script and shows the script's market
 * state. On creation, initView1 restores two checkbox settings from the project's update config
 * file and starts thread_read. thread_read fetches the release state, a hide flag and two version
 * numbers over HTTP and FTP, then posts arg1 1 to msgHandler. msgHandler runs on the main thread
 * and builds the status text and main button from those shared fields. Pressing update runs
 * thread_update, which sets updateOk and posts arg1 4, so initView1 and thread_read run again and
 * the arg1 1 branch reports the result.
 */
package com.zaldetec.kaifaban.guagua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.ccalljava.CCallJava;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.OkHttpUtils;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.ftp.httpRead;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_msg_yesno;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.kaifaban.guagua.update.releaseUpdate;

import java.io.File;

public class developer_update extends FragmentActivity
{
    /**
     * Release state parsed by thread_read from the server's answer; 1 means released, and 0 covers
     * both "not released" and any unrecognised answer.
     */
    private int mReleaseState = 0;
    /**
     * Reason text shown after the not-released message; thread_read sets it for states 0, 2 to 5
     * and unknown answers, and clears it for state 6.
     */
    private String mUpdateErrWhy = "";
    /**
     * Result of the last update, where an empty string means success; the arg1 1 branch checks it
     * only while updateOk is set.
     */
    private String mUpdateErr = "";
    /**
     * Market version from the downloaded version file; stays at its previous value (0 at first)
     * when the download fails or the content is not all digits.
     */
    private int m_bbh_txt = 0;
    private int m_max_bbh = 0;
    /**
     * Set by thread_update before it posts arg1 4; the following arg1 1 message consumes and
     * clears it, so the update result is shown once.
     */
    private boolean updateOk = false;
    /**
     * Becomes true when httpRead.hideScript is 1 and is never reset in this class, so it stays
     * true across reruns within one activity instance.
     */
    private boolean mIsHide = false;
    private static boolean mIsShowRenYu = false;

    private ImageButton imbtn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initView1 must come after setContentView because every findViewById depends on this
        // layout.
        setContentView(R.layout.guagua_activity_update);

        initView1();
        initEvent();
    }

    private void initView1()
    {
        TextView txtName = (TextView) findViewById(R.id.txt_name);
        txtName.setText("[" + Ones.createScriptName + "]");

        CheckBox checkbox = (CheckBox) findViewById(R.id.checkBox1);
        checkbox.setOnClickListener(new check1Click());

        CheckBox cb = (CheckBox) findViewById(R.id.checkBox2);
        cb.setOnClickListener(new check2Click());
        // Both settings live under their own keys in one config file inside the project folder;
        // only the exact strings "false" and "true" change a box, so null or any other value keeps
        // the layout's default.
        String str = MyFileHoop.readObject(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/更新配置.txt", "加密图片");
        if (str != null)
        {
            if (str.equals("false"))
            {
                checkbox.setChecked(false);
            }
            else if (str.equals("true"))
            {
                checkbox.setChecked(true);
            }
        }
        str = MyFileHoop.readObject(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/更新配置.txt", "自动更新");
        if (str != null)
        {
            if (str.equals("false"))
            {
                cb.setChecked(false);
            }
            else if (str.equals("true"))
            {
                cb.setChecked(true);
            }
        }


        CheckBox ck = (CheckBox) findViewById(R.id.checkBox3);
        ck.setOnClickListener(new myipClick());
        // packagVipIp is reset to false on every call, so the third box starts unchecked and the
        // shared flag matches it until myipClick changes it.
        Ones.packagVipIp = false;
        if (Ones.packagVipIp)
        {
            ck.setChecked(true);
        }
        else
        {
            ck.setChecked(false);
        }

        // Reset before each read, so a rerun after an update starts from state 0 until thread_read
        // answers.
        mReleaseState = 0;
        thread_read tr = new thread_read();
        // Network work runs off the main thread; its results reach the views only through
        // msgHandler messages.
        new Thread(tr).start();
    }


    private void initEvent()
    {
        imbtn_back = (ImageButton) findViewById(R.id.imbtn_back);
        imbtn_back.setOnClickListener(new quitClick());

        Button btn = (Button) findViewById(R.id.button_ok);
        // The main button stays hidden until the arg1 1 message decides its text and listener.
        btn.setVisibility(View.GONE);

        Button but_renyu = (Button) findViewById(R.id.but_renyu);
        // but_renyu itself is made visible only by an arg1 16 message from thread_read.
        but_renyu.setOnClickListener(new renYuClick());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * 脚本更新按钮单击
     */
    private class okClick implements OnClickListener
    {
        /**
         * Captured on the main thread in onClick, so the worker thread reads plain fields instead
         * of touching views.
         */
        boolean autoUpdate = true;
        String updateContent = "";

        @Override
        public void onClick(View v)
        {
            CheckBox checkbox = (CheckBox) findViewById(R.id.checkBox1);
            if (checkbox.isChecked())
            {
                // Ones.mPassBmp is a shared flag: 1 when image encryption is checked, 0 otherwise.
                Ones.mPassBmp = 1;
            }
            else
            {
                Ones.mPassBmp = 0;
            }
            checkbox = (CheckBox) findViewById(R.id.checkBox2);
            autoUpdate = checkbox.isChecked();

            EditText ett = (EditText) findViewById(R.id.et_update);
            updateContent = ett.getText().toString();

            Button btn = (Button) findViewById(R.id.button_ok);
            // Disabled to prevent a second upload; it is re-enabled by the arg1 1 branch after
            // updateOk, or by an arg1 2 message carrying an empty string.
            btn.setEnabled(false);
            TextView txt = (TextView) findViewById(R.id.tip);
            txt.setText("请稍后,正在上传中....");

            thread_update mk = new thread_update();
            new Thread(mk).start();
        }

        private final class thread_update extends Thread
        {
            @Override
            public void run()
            {
                String str = Util.getLoginUserID();

                mUpdateErr = "";
                // scriptUpdate receives msgHandler; on a true result, the string from
                // updateScriptTime becomes mUpdateErr, so an empty string there counts as success.
                if (releaseUpdate.scriptUpdate(str, Ones.gcName, msgHandler, autoUpdate, updateContent))
                {
                    mUpdateErr = httpRead.updateScriptTime(str, "/" + str + "/" + Ones.gcName + ".zip");
                }
                else
                {
                    mUpdateErr = releaseUpdate.errWhy;
                    Util.toastMsg("更新出错:\n"+mUpdateErr);
                }
                // Must be set before posting arg1 4: the rerun of thread_read ends with arg1 1,
                // which reads this flag to show the result instead of the plain update button.
                updateOk = true;

                Message m1 = msgHandler.obtainMessage();
                m1.arg1 = 4;
                msgHandler.sendMessage(m1);
            }
        }
    }

    private class toReleaseClick implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(v.getContext(), developer_release.class);
            v.getContext().startActivity(intent);
            // This screen closes after launching developer_release, so going back from there does
            // not return here.
            finish();
        }
    }

    private class quitClick implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            finish();
        }
    }

    /**
     * 独享专线勾选框单击
     */
    private class myipClick implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            CheckBox checkbox = (CheckBox) findViewById(R.id.checkBox3);
            if (checkbox.isChecked())
            {
                // Enabling is accepted only when Ones.myVipIp is true; otherwise the box is
                // unchecked again and a dialog explains the prerequisite.
                if (Ones.myVipIp)
                {
                    Ones.packagVipIp = true;
                }
                else
                {
                    checkbox.setChecked(false);
                    Ones.packagVipIp = false;
                    yesno_dialog.messageBox(v.getContext(), "一键玩提示", "你需要在我的---脚本配置管理---独享专线---设置独享专线后才可开启此功能!", "知道了！", null, "取消", null);
                }

            }
            else
            {
                Ones.packagVipIp = false;
            }
        }
    }

    /**
     * 自动更新勾选框单击
     */
    private class check2Click implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // The dialog's buttons have no listeners, so saving below does not depend on which one
            // the user presses.
            yesno_dialog.messageBox(v.getContext(), "一键玩提示", "自动更新勾选:\n用户不会提示更新内容\n强制更新到最新版本!\n\n自动更新未勾选\n用户会提示最后一次的更新内容\n并且可选择是否更新", "知道了！", null, "取消", null);
            CheckBox cb = (CheckBox) findViewById(R.id.checkBox2);
            // Stored as the text "true" or "false", the two values initView1 recognises when
            // reading back.
            MyFileHoop.saveObject(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/更新配置.txt", "自动更新", "" + cb.isChecked());
        }
    }

    /**
     * 加密图片勾选框单击
     */
    private class check1Click implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            CheckBox checkbox = (CheckBox) findViewById(R.id.checkBox1);
            if (checkbox.isChecked())
            {
                // The compatibility warning appears only when checking the box; unchecking saves
                // silently.
                yesno_dialog.messageBox(v.getContext(), "一键玩提示", "加密图片和界面后的脚本\n将无法在1.3.1以前的一键玩版本使用!", "知道了！", null, "取消", null);
            }
            MyFileHoop.saveObject(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/更新配置.txt", "加密图片", "" + checkbox.isChecked());
        }
    }

    private class renYuClick implements OnClickListener
    {
        layout_msg_yesno ll_yesno;

        @Override
        public void onClick(View v)
        {
            // When the helper package is installed, the current script name is written to
            // developUpdateScript.txt on storage before the package is started through
            // CCallJava.StartPack.
            if (Util.checkPackage("com.renyu.assistant"))
            {
                MyFileHoop.writeFile(Ones.sdFilePath + "/developUpdateScript.txt", Ones.createScriptName, false);
                CCallJava.StartPack("com.renyu.assistant");
            }
            else
            {
                //从网络上下载
                ll_yesno = new layout_msg_yesno();
                // Only the download button has a listener; cancelling just closes the dialog.
                ll_yesno.show(v.getContext(), "人鱼助手下载", "你本地还没有安装人鱼助手\n请先下载安装人鱼助手!", "下载", new downClick(), "取消", null, null);
            }
        }

        class downClick implements OnClickListener
        {
            /**
             * Last percentage toasted, shared by all callbacks of one download.
             */
            int downProgress = 0;
            @Override
            public void onClick(View v)
            {
                downThread mThr = new downThread();
                mThr.start();
                // The dialog is dismissed right after the download thread starts; progress is then
                // reported only by toasts.
                ll_yesno.mDialog.dismiss();
            }

            class downThread extends Thread
            {
                @Override
                public void run()
                {
                    try
                    {
                        OkHttpUtils.getInstance().downApk(Ones.sdFilePath + "/renyu.apk", "http://downloads.example/APP/assistant.apk", new OkHttpUtils.DownloadCallback()
                        {
                            @Override
                            public void onProgress(long downloaded, long total, int progress)
                            {
                                // Repeated callbacks with the same percentage are skipped; for
                                // example, callbacks of 3, 3 and 4 produce only two toasts.
                                if (progress != downProgress)
                                {
                                    downProgress = progress;
                                    Util.toastMsg("[人鱼助手]下载进度:" + progress, -9999);
                                }
                            }

                            @Override
                            public void onComplete(File file)
                            {
                                Util.toastMsg("[人鱼助手]下载成功!", -9999);
                                Util.tuiJianDownTongJi("人鱼助手-更新", "http://downloads.example/APP/assistant.apk");
                                //发信息安装
                                Message m1 = msgHandler.obtainMessage();
                                // Installation is posted as arg1 15, so Util.install runs on the
                                // main thread rather than in the download callback.
                                m1.arg1 = 15;
                                msgHandler.sendMessage(m1);
                            }

                            @Override
                            public void onFail(String err)
                            {
                                Util.toastMsg("[人鱼助手]下载失败!", -9999);
                            }
                        });
                    }
                    catch (Throwable t){}
                }
            }
        }
    }


    private final class thread_read extends Thread
    {
        @Override
        public void run()
        {
            //读取是否显示人鱼按钮
            String bufStr = httpRead.readHttp("https://storage.example/showRenYu.txt");
            // Only the exact body "show" reveals the button, through arg1 16 because views may
            // only change on the main thread; null or any other text keeps it hidden.
            if (bufStr != null)
            {
                if (bufStr.equals("show"))
                {
                    Message m1 = msgHandler.obtainMessage();
                    m1.arg1 = 16;
                    msgHandler.sendMessage(m1);
                    mIsShowRenYu = true;
                }
            }
            String str = Util.getLoginUserID();
            // The state is looked up for the remote path "/userID/scriptName.zip", the same layout
            // thread_update uses for updateScriptTime.
            String sts = httpRead.getScriptReleaseState("/" + str + "/" + Ones.createScriptName + ".zip");
            // httpRead.hideScript is read right after getScriptReleaseState, and the hidden flag
            // is applied independently of the state code.
            if (httpRead.hideScript == 1)
            {
                mIsHide = true;
            }
            // Each known code from "0" to "6" maps to the same number in mReleaseState; only state
            // 1 unlocks the update button unless the script is hidden.
            if (sts.equals("1"))
            {
                mReleaseState = 1;
            }
            else if (sts.equals("0"))
            {
                mReleaseState = 0;
                mUpdateErrWhy = "脚本还未发布!";
            }
            else if (sts.equals("2"))
            {
                mReleaseState = 2;
                mUpdateErrWhy = "发布的脚本还在审核中!";
            }
            else if (sts.equals("3"))
            {
                mReleaseState = 3;
                mUpdateErrWhy = "发布的脚本还未审核!";
            }
            else if (sts.equals("4"))
            {
                mReleaseState = 4;
                mUpdateErrWhy = "发布的脚本未通过审核!";
            }
            else if (sts.equals("5"))
            {
                mReleaseState = 5;
                mUpdateErrWhy = "脚本已被下架!";
            }
            else if (sts.equals("6"))
            {
                mReleaseState = 6;
                mUpdateErrWhy = "";
            }
            else
            {
                // An unrecognised answer is treated like state 0 and also toasted with the raw
                // string appended.
                mReleaseState = 0;
                mUpdateErrWhy = "未知的审核状态!请检查网络!";
                Util.toastMsg("未知的审核状态!\n请检查网络"+sts);
            }

            //获取脚本版本号
            ftpUpDown down = new ftpUpDown();
            // Fetches the version file over FTP port 21 from the user's remote folder into the
            // local project folder, then reads it back from there.
            if (down.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + str + "/", Ones.createScriptName + "-版本号.txt", Ones.sdFilePath + "/工程文件/", Ones.createScriptName + "-版本号.txt"))
            {
                String bbh = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + Ones.createScriptName + "-版本号.txt");
                // Only all-digit content is parsed, so an empty or damaged file leaves m_bbh_txt
                // unchanged.
                if (Util.isAllNum(bbh))
                {
                    m_bbh_txt = new Integer(bbh).intValue();
                }
            }
            // The same download-and-parse pattern fills m_max_bbh from the maximum version file.
            if (down.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + str + "/", Ones.createScriptName + "-最大版本号.txt", Ones.sdFilePath + "/工程文件/", Ones.createScriptName + "-最大版本号.txt"))
            {
                String maxbbh = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + Ones.createScriptName + "-最大版本号.txt");
                if (Util.isAllNum(maxbbh))
                {
                    m_max_bbh = new Integer(maxbbh).intValue();
                }
            }

            // Posted whether or not the downloads succeeded, so the progress bar is hidden and the
            // button set up in either case.
            Message m1 = msgHandler.obtainMessage();
            m1.arg1 = 1;
            msgHandler.sendMessage(m1);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views posted from worker threads.
     */
    public final Handler msgHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.arg1 == 1)
            {
                // The update screen is shown when the state is 1 or the script is hidden; every
                // other state leads to the release screen below.
                if (mReleaseState == 1 || mIsHide)
                {
                    ProgressBar pb = (ProgressBar) findViewById(R.id.role_pro_bar);
                    pb.setVisibility(View.GONE);

                    TextView txt = (TextView) findViewById(R.id.show_role_text);
                    // The alternate text with the hidden-script line is used only when the state
                    // is not 1 and mIsHide is true.
                    if (mReleaseState == 1 || !mIsHide)
                    {
                        String str = "脚本市场中脚本版本:" + m_bbh_txt;
                        str = str + "\n不自动更新版本:" + m_max_bbh;
                        txt.setText(str);
                    }
                    else
                    {
                        String str = "发布隐藏脚本";
                        str = str + "\n脚本市场中脚本版本:" + m_bbh_txt;
                        str = str + "\n不自动更新版本:" + m_max_bbh;
                        txt.setText(str);
                    }

                    Button btn = (Button) findViewById(R.id.button_ok);

                    // An update just finished: the flag is cleared first so later arg1 1 messages
                    // show the plain update button again.
                    if (updateOk)
                    {
                        updateOk = false;
                        btn.setEnabled(true);
                        // A non-empty error keeps the okClick listener so the user can retry; an
                        // empty one swaps in quitClick.
                        if (!mUpdateErr.equals(""))
                        {
                            //更新失败
                            String str = "脚本更新失败!";
                            str = str + "\n脚本市场中脚本版本2:" + m_bbh_txt;
                            str = str + "\n不自动更新版本:" + m_max_bbh;
                            str = str + "\n" + mUpdateErr;
                            txt.setText(str);

                            btn.setOnClickListener(new okClick());
                            btn.setText("再次尝试更新");
                        }
                        else
                        {
                            //更新成功
                            String str = "脚本更新成功!";
                            str = str + "\n脚本市场中脚本版本:" + m_bbh_txt;
                            str = str + "\n不自动更新版本:" + m_max_bbh;
                            btn.setOnClickListener(new quitClick());
                            txt.setText(str);
                            btn.setText("返回开发者平台");
                        }
                    }
                    else
                    {
                        // No update pending: the button starts an update through okClick.
                        btn.setText("脚本更新");
                        btn.setVisibility(View.VISIBLE);
                        btn.setOnClickListener(new okClick());
                    }
                }
                else
                {
                    ProgressBar pb = (ProgressBar) findViewById(R.id.role_pro_bar);
                    pb.setVisibility(View.GONE);

                    TextView txt = (TextView) findViewById(R.id.show_role_text);
                    String str = "你的脚本还未成功发布";
                    str = str + "\n当前发布状态(" + mUpdateErrWhy + ")";
                    txt.setText(str);

                    Button btn = (Button) findViewById(R.id.button_ok);
                    // Any state other than 1 without the hidden flag sends the user to the release
                    // screen instead.
                    btn.setText("转到脚本发布");
                    btn.setVisibility(View.VISIBLE);
                    btn.setOnClickListener(new toReleaseClick());
                }
            }
            else if (msg.arg1 == 2)
            {
                // arg1 values 2, 3 and 5 are not posted anywhere in this class; msgHandler is
                // handed to releaseUpdate.scriptUpdate. For arg1 2, an empty string means
                // submission finished.
                String str = (String) msg.obj;
                TextView txt = (TextView) findViewById(R.id.tip);
                txt.setText(str);

                Button btn = (Button) findViewById(R.id.button_ok);
                if (str.equals(""))
                {
                    txt.setText("脚本更新信息提交成功!");
                    btn.setOnClickListener(new quitClick());
                    btn.setText("返回开发者平台");
                    btn.setEnabled(true);
                }
            }
            else if (msg.arg1 == 3)
            {
                TextView txt = (TextView) findViewById(R.id.tip);
                txt.setText((String) msg.obj);
            }
            else if (msg.arg1 == 4)
            {
                // arg1 4 reruns initView1, which resets the state, re-reads the settings,
                // reattaches the listeners and restarts thread_read.
                initView1();
            }
            else if (msg.arg1 == 5)
            {
                TextView txt = (TextView) findViewById(R.id.tip);
                // arg2 carries the percentage, so an arg2 of 40 shows 40%.
                String str = "正在提交加密脚本:" + msg.arg2 + "%";
                txt.setText(str);
            }
            else if (msg.arg1 == 15)
            {
                // Installs from the same path the download wrote to.
                Util.install(Ones.sdFilePath + "/renyu.apk");
            }
            else if (msg.arg1 == 16)
            {
                Button btn = (Button) findViewById(R.id.but_renyu);
                btn.setVisibility(View.VISIBLE);
            }
        }
    };
}
