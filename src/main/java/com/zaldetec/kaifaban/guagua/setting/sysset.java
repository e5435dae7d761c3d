/*
 * Builds a settings list dialog from values stored in small files under the user configuration
 * folder, then routes the confirmed row to a follow-up action. messageBox must run first, because
 * it sets the shared static dialog, layout and context that the confirm listener reads. Each row's
 * text comes from getSystemSetting, and the confirm handler chooses an action by the selected
 * row's index. The order of entries there must therefore match the branches in okClick. Follow-up
 * yes/no dialogs go through yesno_dialog, and their listeners write the chosen value back to the
 * same files and cancel that dialog.
 */
package com.zaldetec.kaifaban.guagua.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ggexe.ggServer;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.lan.Network;
import com.zaldetec.kaifaban.guagua.lan.debug.debugMain;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;

import java.util.ArrayList;
import java.util.List;

public class sysset {
    /**
     * Settings list dialog from the latest messageBox call; the confirm handler cancels it after
     * opening the follow-up.
     */
    static list_yesno_dialog mDialog;
    static View mLayout;
    /**
     * Context captured by messageBox and used later by the nested listeners to start activities,
     * so it is whichever context the last call passed.
     */
    static Context mContext;

    public static void messageBox(Context context) {
        mContext=context;
        mDialog = new list_yesno_dialog(context);
        // 设置Dialog显示样式和内容
        mDialog.setParam(context, "设置", "确定", new okClick(), "取消", null);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);

        // 获取新Dialog布局，并绑定新的控件
        mLayout = mDialog.mLayout;
        ListView listView = (ListView) mLayout.findViewById(R.id.list);
        my_text4_Adapter backplayAdapter = new my_text4_Adapter(context);
        // Entries are "label=value" or a bare label. A split giving exactly two parts fills the
        // label and value columns, so 触摸方式=有点触摸 gives label 触摸方式 and value 有点触摸. A bare label such
        // as 查看安装包名 gives one part and shows with an empty value. A value containing a second '='
        // would also fall to the bare form.
        List<String> sl = getSystemSetting();
        for (int i = 0; i < sl.size(); i++) {
            String s = sl.get(i);
            String[] sp = s.split("=");
            my_text4_item sd = new my_text4_item(context);
            if (sp.length == 2) {
                sd.createItem("●", sp[0], sp[1], ">");
            } else {
                sd.createItem("●", s, "", ">");
            }
            backplayAdapter.addItem(sd);
        }

        listView.setAdapter(backplayAdapter);
    }

    /**
     * Confirm handler of the settings list: reads the selected row index and opens the matching
     * follow-up; an index outside 0 to 9 opens nothing and the list just closes.
     */
    private static class okClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            ListView listView = (ListView) mLayout.findViewById(R.id.list);
            // Read back as myAdapter to get the selected row, relying on the adapter installed by
            // messageBox.
            myAdapter adp = (myAdapter) listView.getAdapter();
            int sel = adp.GetSelItem();
            if (sel == 0) {
                yesno_dialog.messageBox(v.getContext(), "触摸方式设置", "有点触摸\nroot后的设备按键速度更快\n\t并可在开发者选项开启[显示触摸操作]\n\n无点触摸\n免root激活后,兼容性更好\n\t可解决坐标偏移,触摸卡死问题", "有点触摸", new setTouchYouDian(), "无点触摸", new setTouchWuDian());
            } else if (sel == 1) {
                yesno_dialog.messageBox(v.getContext(), "音量键控制运行", "开启后\n音量上键=运行脚本\n音量下键=停止运行", "开", new setRunYes(), "关", new setRunNo());
            } else if (sel == 2) {
                // The memory row has no yes/no dialog; it opens a background app list instead.
                com.zaldetec.kaifaban.guagua.memory.backgroundAppList.messageBox(v.getContext());
            } else if (sel == 3) {
                yesno_dialog.messageBox(v.getContext(), "开启免权限运行模式", "开启免权限模式运行脚本,运行更快更稳定\n需要一键玩支持!", "开启", new setNoRootYes(), "关闭", new setNoRootNo());
            } else if (sel == 4) {
                yesno_dialog.messageBox(v.getContext(), "开启双开免权限", "通过一键玩应用分身\n实现免权限运行脚本!", "开启", new setDoubleOpenNoRootYes(), "关闭", new setDoubleOpenNoRootNo());
            } else if (sel == 5) {
                startDebut(v.getContext());
            } else if (sel == 6) {
                app_list.get(v.getContext());
            } else if (sel == 7) {
                // Whether one specific package is installed decides the intent. When it is
                // present, the app details page is started from Ones.activity with request code
                // 11. Otherwise Util builds the intent, and NEW_TASK is added because mContext may
                // not be an Activity.
                if (Util.checkPackage("com.miui.securitycenter")) {
                    // MIUI 设备直接打开本应用的详情页
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                    Ones.activity.startActivityForResult(intent, 11);
                } else {
                    Intent intent = Util.getAppDetailSettingIntent(mContext, mContext.getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
            else if (sel == 8) {
                // NEW_TASK lets this start from a context that is not an Activity.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

            } else if (sel == 9) {
                yesno_dialog.messageBox(v.getContext(), "后台保活设置", "为防止长时间后台被系统清理,请完成以下设置:\n\n1.点\"自启动\"允许本应用自启动/后台运行\n2.在最近任务界面下拉本应用卡片并加锁\n3.点\"电池优化\"关闭电池优化(加入白名单)", "自启动", new setAutoStart(), "电池优化", new setBatteryIgnore());

            }
            // Runs after the follow-up dialog has been shown, so only the follow-up stays on
            // screen.
            mDialog.cancel();
        }

        private class setAutoStart implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                Util.openAutoStartSetting(mContext);
                // yesno_dialog.mDialog is the keep-alive dialog that owns this button, being the
                // most recent one built through yesno_dialog.
                yesno_dialog.mDialog.cancel();
            }
        }

        private class setBatteryIgnore implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // The battery whitelist request needs an Activity, so it falls back to
                // Ones.activity when the stored context is not one.
                Util.requestIgnoreBatteryOptimizations(mContext instanceof Activity?(Activity)mContext:Ones.activity);
                yesno_dialog.mDialog.cancel();
            }
        }
        private class setDoubleOpenNoRootNo implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                    String url = Ones.sdFilePath+"/工程文件/用户配置/双开免权限.pz";
                    // Turning dual-open off also turns the plain no-root mode off, so both files
                    // read 关闭 afterwards.
                    MyFileHoop.writeFile(url, "关闭", false);
                    url = Ones.sdFilePath+"/工程文件/用户配置/免权限.pz";
                    MyFileHoop.writeFile(url, "关闭", false);
                    yesno_dialog.mDialog.cancel();
            }
        }
        private class setDoubleOpenNoRootYes implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // Below 50 nothing is written and only a toast is shown. Enabling dual-open writes
                // 开启 to its own file and 关闭 to the plain no-root file, keeping the two modes
                // exclusive.
                if (Util.getAndroidVersion() >= 50) {
                    String url = Ones.sdFilePath+"/工程文件/用户配置/双开免权限.pz";
                    MyFileHoop.writeFile(url, "开启", false);
                    url = Ones.sdFilePath+"/工程文件/用户配置/免权限.pz";
                    MyFileHoop.writeFile(url, "关闭", false);
                    Util.toastMsg("免权限模式开启成功!\n从应用分身中启动,即可免权限编写和运行脚本!", -8000);


                    yesno_dialog.mDialog.cancel();
                } else {
                    Util.toastMsg("必须android5.0和5.0以上设备才可以开启免权限,运行脚本!", -5000);
                    yesno_dialog.mDialog.cancel();
                }
            }
        }

        private class setNoQuitNo implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                String url = Ones.sdFilePath+"/工程文件/用户配置/独立进程.pz";
                MyFileHoop.writeFile(url, "关闭", false);
                yesno_dialog.mDialog.cancel();
            }
        }

        private class setNoQuitYes implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                String url = Ones.sdFilePath+"/工程文件/用户配置/独立进程.pz";
                MyFileHoop.writeFile(url, "开启", false);
                yesno_dialog.mDialog.cancel();
                // The separate-process server starts only after 开启 has been written and the dialog
                // cancelled.
                ggServer.startServer();
            }
        }

        private class setNoRootNo implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                    String url = Ones.sdFilePath+"/工程文件/用户配置/免权限.pz";
                    MyFileHoop.writeFile(url, "关闭", false);
                    url = Ones.sdFilePath+"/工程文件/用户配置/双开免权限.pz";
                    MyFileHoop.writeFile(url, "关闭", false);
                    yesno_dialog.mDialog.cancel();
            }
        }

        private class setNoRootYes implements View.OnClickListener {
            @Override
            public void onClick(View v) {

                // Three outcomes, each ending with the dialog cancelled. A version below 50 gives
                // a toast only. If the required helper package is missing, a toast is shown and no
                // file changes. Otherwise plain no-root becomes 开启 and dual-open is forced to 关闭.
                if (Util.getAndroidVersion() >= 50) {
                    if (Util.checkPackage("com.example.guaguaelf")) {
                        String url = Ones.sdFilePath + "/工程文件/用户配置/免权限.pz";
                        MyFileHoop.writeFile(url, "开启", false);
                        url = Ones.sdFilePath+"/工程文件/用户配置/双开免权限.pz";
                        MyFileHoop.writeFile(url, "关闭", false);
                        Util.toastMsg("免权限模式开启成功!\n在一键玩中启动游戏即可实现\n免权限运行和制作脚本", -8000);
                    } else {
                        Util.toastMsg("免权限需要一键玩的支持\n请先下载一键玩!", -5000);
                    }
                    yesno_dialog.mDialog.cancel();
                } else {
                    Util.toastMsg("必须android5.0和5.0以上设备才可以开启免权限,运行脚本!", -5000);
                    yesno_dialog.mDialog.cancel();
                }
            }
        }

        private class setFrontNo implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                String url;

                // A login ID of "0" or empty counts as not logged in, and then only a toast is
                // shown. Otherwise the foreground flag is saved under that ID, so each user keeps
                // their own value.
                String ID = Util.getLoginUserID();
                if (!(ID.equals("0") || ID.equals(""))) {
                    url = Ones.sdFilePath+"/工程文件/用户配置/前台运行.txt";
                    MyFileHoop.saveObject(url, ID, "关");
                } else {
                    Util.toastMsg("请先登录!");
                }
                yesno_dialog.mDialog.cancel();
            }
        }

        private class setFrontYes implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                String url, ID;
                ID = Util.getLoginUserID();
                if (!(ID.equals("0") || ID.equals(""))) {

                    url = Ones.sdFilePath+"/工程文件/用户配置/前台运行.txt";
                    MyFileHoop.saveObject(url, ID, "开");
                } else {
                    Util.toastMsg("请先登录!");
                }
                yesno_dialog.mDialog.cancel();
            }
        }

        private class setRunNo implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                String url = Ones.sdFilePath+"/工程文件/用户配置/音量控制.txt";
                // getSystemSetting treats only an exact "yes" as on, so "no" or any other content
                // shows as 关.
                MyFileHoop.writeFile(url, "no", false);
                yesno_dialog.mDialog.cancel();
            }
        }

        private class setRunYes implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                String url = Ones.sdFilePath+"/工程文件/用户配置/音量控制.txt";
                MyFileHoop.writeFile(url, "yes", false);
                yesno_dialog.mDialog.cancel();
            }
        }

        private class setTouchYouDian implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                String url = Ones.sdFilePath+"/工程文件/用户配置/触摸方式.txt";
                // getSystemSetting shows 无点触摸 only for an exact "input", so "send" or any other
                // content reads as 有点触摸.
                MyFileHoop.writeFile(url, "send", false);
                yesno_dialog.mDialog.cancel();
                new guagua();
                boolean dev_root = Ones.dev_root;
            }
        }

        private class setTouchWuDian implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                String url = Ones.sdFilePath+"/工程文件/用户配置/触摸方式.txt";
                MyFileHoop.writeFile(url, "input", false);
                yesno_dialog.mDialog.cancel();
                new guagua();
            }
        }
    }

    /**
     * Port of the remote debug server once started. Empty means it has not started in this
     * process, and startDebut uses this to choose between offering to start and just reporting the
     * port.
     */
    static String startProt = "";

    private static void startDebut(Context ctx) {
        if (startProt.length() < 1) {
            yesno_dialog.messageBox(ctx, "开启远程调试", "本机IP:" + Util.getLocalIP(ctx), "立即开启", new openDebugYes(), "取消", new openDebugNo());
        } else {
            Util.toastMsg("端口已经开启:" + startProt + "\nIP地址:" + Util.getLocalIP(ctx), -5000);
        }
    }


    private static class openDebugNo implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            yesno_dialog.mDialog.cancel();

        }
    }

    private static class openDebugYes implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // runProt.txt is preset to "0" before the servers start. The read afterwards reports a
            // port only if these calls have rewritten the file by then. A value still at "0" is
            // treated as failure and leaves startProt empty, so the start dialog can be offered
            // again.
            String topPath = Ones.sdFilePath + "/runProt.txt";
            MyFileHoop.writeFile(topPath, "0", false);
            Network.StartServer();
            debugMain.startDebug();
            new guagua().createPCToLine();
            String p = MyFileHoop.readFile(topPath);
            if (p.equals("0")) {
                Util.toastMsg("开启远程调试失败,程序端口被占用!", -5000);
            } else {
                Util.toastMsg("成功开启远程调试,端口:" + p + "\nIP地址:" + Util.getLocalIP(v.getContext()), -5000);
                startProt = p;
            }
            yesno_dialog.mDialog.cancel();


        }
    }


    /**
     * Every file value is compared by exact match. A missing or unexpected value gets a default:
     * 有点触摸, 关, and 内存优化 and both no-root modes 关闭.
     */
    private static List<String> getSystemSetting() {
        // Row indexes follow insertion order: 0 touch, 1 volume, 2 memory, 3 no-root, 4 dual-open,
        // 5 debug port, 6 package names, 7 app details, 8 developer options, 9 keep-alive.
        List<String> sl = new ArrayList<String>();

        String s = "";
        s = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/触摸方式.txt");
        if (s.equals("input")) s = "无点触摸";
        else s = "有点触摸";
        sl.add("触摸方式=" + s);

        s = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/音量控制.txt");
        if (s.equals("yes")) s = "开";
        else s = "关";
        sl.add("音量键控制运行=" + s);

        s = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/内存优化.pz");
        if (s.equals("开启")) s = "开启";
        else s = "关闭";
        sl.add("内存优化=" + s);

        s = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/免权限.pz");
        if (s.equals("开启")) s = "开启";
        else s = "关闭";
        sl.add("精灵免权限=" + s);

        s = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/双开免权限.pz");
        if (s.equals("开启")) s = "开启";
        else s = "关闭";
        sl.add("双开免权限=" + s);

        // Rows from here on have no stored value and show only a label.
        sl.add("启动电脑连接端口");
        sl.add("查看安装包名");
        sl.add("打开一键玩设置");
        sl.add("打开开发者选项");

        // Carries a fixed value 去设置 so it shows in the two-column form, though nothing is read for
        // it.
        sl.add("后台保活=去设置");


        return sl;
    }

}
