/*
 * Shows a fragment with two recommendation lists, one for apps and one for games, each read as
 * text on a background thread and built into rows when the handler gets message 1. Each text line
 * holds seven '='-separated fields. Each row's button starts the app when it is installed and
 * current, and otherwise downloads the APK and then turns into an install button. initView wires
 * the promotion button and starts the fetch, and onResume repeats that through the static init
 * only when mDownNum shows no download in progress. Rebuilding the rows would replace the layouts
 * that the progress callbacks keep updating.
 */
package com.zaldetec.kaifaban.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.ccalljava.CCallJava;
import com.zaldetec.kaifaban.guagua.ftp.OkHttpUtils;
import com.zaldetec.kaifaban.guagua.ftp.httpRead;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;
import com.zaldetec.kaifaban.update.downButton;
import com.zaldetec.kaifaban.view.viewUtil;

import java.io.File;

public class main_acitvity_tuijian extends Fragment {

    View mView = null;
    static main_acitvity_tuijian mThis = null;

    /**
     * Raw texts from the last fetch, written by the background thread and read by the handler.
     */
    String appRecommend;
    String gameRecommend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_main_tuijian, container,
                false);
        mThis = this;
        initView(mView);
        return mView;
    }

    // ---------------------------------------------------------------------------------------------

    public static void init() {
        if (mThis != null && mThis.mView != null) {
            mThis.initView(mThis.mView);
        }
    }

    // ---------------------------------------------------------------------------------------------

    public final Handler handle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Both lists are rebuilt from the same message, the app list first and then the game
            // list.
            if (msg.what == 1) {
                setData(appRecommend, 1);
                setData(gameRecommend, 2);
            }
        }
    };

    void setData(String data, int type) {
        if (type == 1) {
            System.out.println("------------tuiJian-app-data:" + data);
        } else {
            System.out.println("------------tuiJian-game-data:" + data);
        }

        // A null or empty text leaves that list's existing rows untouched.
        if (data != null && data.length() > 0) {
            ScrollView list_item = null;
            if (type == 1) {
                list_item = (ScrollView) mView.findViewById(R.id.list_app);
            } else {
                list_item = (ScrollView) mView.findViewById(R.id.list_game);
            }

            my_LinearLayout_item itemList = new my_LinearLayout_item(
                    mView.getContext());

            LayoutInflater mInflater = LayoutInflater.from(mView.getContext());
            // Lines are split on CRLF, and a line is used only when it gives exactly seven '='
            // fields, so a field that itself contains '=' drops its whole line.
            String ss[] = data.split("\r\n");
            for (int i = 0; i < ss.length; ++i) {
                String ss1[] = ss[i].split("=");
                if (ss1.length == 7) {
                    // 图标=名称=功能介绍=下载链接=大小=包名=版本
                    LinearLayout layout_item = (LinearLayout) mInflater.inflate(
                            R.layout.items_main_tuijian, null);
                    TextView tv_name = (TextView) layout_item
                            .findViewById(R.id.tv_name);
                    TextView tv_msg = (TextView) layout_item
                            .findViewById(R.id.tv_msg);
                    TextView tv_size = (TextView) layout_item
                            .findViewById(R.id.tv_size);
                    tv_name.setText(ss1[1]);
                    tv_msg.setText(ss1[2]);
                    tv_size.setText(ss1[4]);
                    ImageView im_ico = (ImageView) layout_item
                            .findViewById(R.id.im_ico);
                    viewUtil.loadImg(ss1[0], im_ico);
                    Button but_down = (Button) layout_item
                            .findViewById(R.id.but_down);
                    // 检测安装的版本
                    String ver = Util.getApkVersion(getContext(), ss1[5]);
                    boolean bool_check = false;
                    // A version field of "0" treats any installed version as current; otherwise
                    // the installed version string must equal field 7 exactly, e.g. "1.2" against
                    // "1.2".
                    if (ss1[6].equals("0") || ss1[6].equals(ver)) {
                        bool_check = true;
                    }
                    // Installed and current, the button launches by package name. Installed with a
                    // different version, it is relabelled and downloads the link. Not installed,
                    // it keeps the layout's own label and downloads the link.
                    if (Util.checkPackage(ss1[5])) {
                        if (bool_check) {
                            // 安装并为最新,可直接启动
                            but_down.setText("启动");
                            but_down.setTag(ss1[5]);// 包名
                            but_down.setOnClickListener(new startAppClick());
                        } else {
                            // 更新安装
                            but_down.setText("更新");
                            but_down.setTag(ss1[3]);
                            but_down.setOnClickListener(new downClick());
                        }
                    } else {
                        // 下载安装
                        but_down.setTag(ss1[3]);
                        but_down.setOnClickListener(new downClick());
                    }
                    itemList.addItem(layout_item);
                }
            }

            // The new item list replaces the scroll view's content, and the item container is also
            // kept as the view's tag.
            list_item.removeAllViews();
            list_item.addView(itemList.getView());
            list_item.setTag(itemList);
        }
    }

    // ---------------------------------------------------------------------------------------------

    void initView(View v) {
        // 推广赚钱
        View but_tuiguangzhuan = mView.findViewById(R.id.but_tuiguangzhuan);
        but_tuiguangzhuan.setOnClickListener(new tuiguangzhuanClick());

        // Each call starts another fetch thread.
        Thread th = new Thread(new getMsgThread());
        th.start();
    }

    private class getMsgThread extends Thread {
        @Override
        public void run() {
            // 获取应用列表
            appRecommend = httpRead
                    .readHttp("https://cdn.example/tuijian/appRecommend.txt");
            gameRecommend = httpRead
                    .readHttp("https://cdn.example/tuijian/gameRecommend.txt");
            // Message 1 is sent after both reads whatever they returned, so setData must cope with
            // null texts.
            main_acitvity_tuijian.this.handle.sendMessage(main_acitvity_tuijian.this.handle.obtainMessage(1));
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 重新加载列表
        if (mDownNum == 0)// 下载完毕前不刷新
            init();
    }

    // --------------------------------------------------------------------------------------------------

    private class tuiguangzhuanClick implements View.OnClickListener {
        public void onClick(View v) {
            // 跳转到推广赚钱界面
            Intent intent = new Intent(v.getContext(),
                    main_activity_tuiguangzhuan.class);
            startActivity(intent);
        }
    }

    // --------------------------------------------------------------------------------------------------

    class downClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // 开始下载
            LinearLayout layout_downMsg = (LinearLayout) v.getParent();
            // Depends on the item layout: the button's parent holds but_progress, and its
            // grandparent holds tv_name.
            LinearLayout layout_msg = (LinearLayout) layout_downMsg
                    .getParent();
            TextView tv_name = (TextView) layout_msg.findViewById(R.id.tv_name);
            System.out.println("----------tv_name:"
                    + tv_name.getText().toString());
            downButton but_progress = (downButton) layout_downMsg
                    .findViewById(R.id.but_progress);
            but_progress.setVisibility(View.VISIBLE);
            v.setVisibility(View.GONE);// 只是隐藏并未删除
            String url = (String) v.getTag();// url=downLink
            downApp(url, layout_downMsg, tv_name.getText().toString());// 通过下载链接进行下载//回调更新进度条
        }

        void settingProgress(final LinearLayout layout_downMsg, final int n,
                final String apkName) {// apkName=tv_name.getText().toString()
            // View changes are posted through Ones.activity.runOnUiThread, so the download
            // callbacks can call this from any thread.
            Ones.activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    downButton but_pro = (downButton) layout_downMsg
                            .findViewById(R.id.but_progress);
                    Button but_down = (Button) layout_downMsg
                            .findViewById(R.id.but_down);
                    // A value from 0 to 99 updates the bar, exactly 100 switches to install, and
                    // any other value, such as the -1 sent on failure, restores the download
                    // button. That button keeps its click listener and URL tag, so it can be
                    // tapped again.
                    if (n >= 0 && n < 100) {
                        // 下载中
                        but_pro.setText(n + "%");
                        but_pro.setProgress(n);
                    } else if (n == 100) {
                        // 下载完毕
                        but_pro.setVisibility(View.GONE);
                        but_down.setVisibility(View.VISIBLE);
                        but_down.setText("安装");
                        // url改为安装文件所在地址
                        but_down.setTag(Ones.sdFilePath + "/" + apkName
                                + ".apk");
                        // The tag becomes Ones.sdFilePath + "/" + the row's name + ".apk", the
                        // same file name given to downApk, e.g. "Foo" gives Ones.sdFilePath +
                        // "/Foo.apk".
                        but_down.setOnClickListener(new installClick());
                    } else {
                        // 下载失败
                        but_pro.setVisibility(View.GONE);
                        but_down.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // 参数1:下载链接//参数2:进度所在布局//参数3:应用名称
        void downApp(final String url, final LinearLayout layout_downMsg,
                final String appName) {
            // mDownNum is raised before the download starts and lowered in onComplete or onFail;
            // onResume skips reloading while it is above zero.
            try {
                // 记录进行中的下载数
                mDownNum++;

                // The row's displayed name becomes the saved file name, so two rows with the same
                // name save to the same file name.
                OkHttpUtils.getInstance().downApk(appName + ".apk", url,
                        new OkHttpUtils.DownloadCallback() {
                            @Override
                            public void onProgress(long cur, long max,
                                    int progress) {
                                System.out.println("-------[" + appName
                                        + "]下载进度:" + progress);
                                settingProgress(layout_downMsg, progress,
                                        appName);
                            }

                            @Override
                            public void onComplete(File file) {
                                Util.toastMsg("[" + appName + "]下载成功!", -3000);
                                // The download is reported to Util.tuiJianDownTongJi before the
                                // row switches to its install state.
                                Util.tuiJianDownTongJi(appName, url);// 下载完成,进行统计
                                settingProgress(layout_downMsg, 100, appName);
                                --mDownNum;
                            }

                            @Override
                            public void onFail(String msg) {
                                Util.toastMsg("[" + appName + "]下载失败!", -9999);
                                settingProgress(layout_downMsg, -1, appName);
                                --mDownNum;
                            }
                        });
            } catch (Throwable e) {
            }
        }

        class installClick implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                String url = (String) v.getTag();// 安装apk文件
                // The tag holds the APK path set by settingProgress when the download finished.
                Util.install(url);
            }
        }
    };

    class startAppClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag holds the package name that setData set for an installed, current app.
            CCallJava.StartPack(v.getTag().toString());
        }
    }

    /**
     * Static, so the count is shared by every instance of this fragment and survives the fragment
     * being recreated within the same process.
     */
    static int mDownNum = 0;
}
