/*
 * Supplies the fixed option labels for each level of the troubleshooting dialogs in help, each
 * method copying its entries into a new array on every call. help acts on the tapped position, not
 * the text, so reordering or inserting entries changes which dialog or tutorial a choice leads to.
 */
package com.zaldetec.kaifaban.guagua.help.micro.develop;

import java.util.ArrayList;

public class getHelpText {

    /**
     * Positions 0–4 become mHelpSel and pick the second-level list in nextClick, e.g. position 3
     * leads to getHelp4.
     */
    public static String[] getHelpMain() {
        ArrayList<String> list = new ArrayList<>();
        list.add("1.脚本执行时卡住不动");
        list.add("2.脚本执行时不停乱点");
        list.add("3.脚本执行时闪退");
        list.add("4.被检测到使用脚本");
        list.add("5.修图后运行不正常");
        return list.toArray(new String[list.size()]);
    }

    /**
     * Shown when mHelpSel is 0; positions 0, 1 and 2 lead endClick to getHelp1_1, getHelp1_2 and
     * getHelp1_3.
     */
    public static String[] getHelp1() {
        ArrayList<String> list = new ArrayList<>();
        list.add("1.点[开始]运行后就没反应");
        list.add("2.小部分可以运行,大部分运行不正常");
        list.add("3.大部分运行正常,但会卡在某个任务");
        return list.toArray(new String[list.size()]);
    }

    /**
     * In courseClick, entries 0 and 1 only show a toast, and entry 2 opens the fine_set_pro
     * tutorial.
     */
    public static String[] getHelp1_1() {
        ArrayList<String> list = new ArrayList<>();
        list.add("1.查看虚拟按键是否隐藏");
        list.add("2.查看屏幕方法是否正确");
        list.add("3.微调--设置找图近似度");
        return list.toArray(new String[list.size()]);
    }

    /**
     * Entry 0 opens fine_set_pro and entries 1–3 open the replace, add and clone image tutorials,
     * in that order.
     */
    public static String[] getHelp1_2() {
        ArrayList<String> list = new ArrayList<>();
        list.add("1.微调--设置找图近似度");
        list.add("2.修图--替换图片");
        list.add("3.修图--增加图片");
        list.add("4.修图--图片克隆");
        return list.toArray(new String[list.size()]);
    }

    public static String[] getHelp1_3() {
        ArrayList<String> list = new ArrayList<>();
        list.add("1.修图--设置近似度");
        list.add("2.修图--替换图片");
        list.add("3.修图--增加图片");
        list.add("4.修图--图片克隆");
        return list.toArray(new String[list.size()]);
    }

    /**
     * Shown when mHelpSel is 1; position 0 leads to getHelp2_1 and position 1 to getHelp2_2.
     */
    public static String[] getHelp2() {
        ArrayList<String> list = new ArrayList<>();
        list.add("1.经常出现乱点且每次点击位置不同");
        list.add("2.偶尔出现或每次都点错同一个位置");
        return list.toArray(new String[list.size()]);
    }

    /**
     * Single-entry lists such as this one keep mEndSel at 0, the only branch courseClick has for
     * mHelpSel 1.
     */
    public static String[] getHelp2_1() {
        ArrayList<String> list = new ArrayList<>();
        list.add("1.微调--设置找图近似度");
        return list.toArray(new String[list.size()]);
    }

    public static String[] getHelp2_2() {
        ArrayList<String> list = new ArrayList<>();
        list.add("1.修图--设置近似度");
        return list.toArray(new String[list.size()]);
    }

    /**
     * Shown as a final list with no tutorial button; embedded "\n" breaks split one row into
     * several lines.
     */
    public static String[] getHelp3() {
        ArrayList<String> list = new ArrayList<>();
        list.add("1.在脚本运行悬浮窗下方--我的--内存优化--设置--开启自动优化");
        list.add("2.在手机自带的权限管理软件中\n找自启动[或自启管理]--禁止所有应用自启动");
        list.add("3.在安全软件里设置白名单\n   360卫士,百度手机助手等软件\n   会定时清理后台程序\n   在安全软件里设置白名单\n   可以防止安全软件关闭掉一键玩");
        return list.toArray(new String[list.size()]);
    }

    /**
     * For mHelpSel 3, entry 0 opens the fine_set_px tutorial and entry 1 only shows a toast.
     */
    public static String[] getHelp4() {
        ArrayList<String> list = new ArrayList<>();
        list.add("1.微调--点击位置随机偏移\n   让脚本每次找图后的点击位置不一样");
        list.add("2.卸载其它辅助软件\n   个别游戏会检测你手机里目前安装的程序");
        return list.toArray(new String[list.size()]);
    }

    /**
     * For mHelpSel 4, entry 0 opens the my_del_xiutu tutorial and entry 1 only shows a toast.
     */
    public static String[] getHelp5() {
        ArrayList<String> list = new ArrayList<>();
        list.add("1.我的--修图记录--删除修图操作");
        list.add("2.删除脚本--重新下载");
        return list.toArray(new String[list.size()]);
    }
}
