/*
 * Converts an interface config, whose lines are "┊"-separated key:value records, into a flattened
 * layout in newInterface.pz under the SD path. Each page of the first tab container becomes a
 * group box, and the boxes are stacked vertically. getNewInterfaceFile splits the input into mSS
 * and drives the static helpers, which share mSS, mTab, mWin and the two lists, so that method
 * must reset and fill them first. The output holds the window and its button lines, then one box
 * plus its views per tab page, then a box holding the remaining views.
 */
package com.zaldetec.kaifaban.guagua.config;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.uishow.myTab;
import com.zaldetec.kaifaban.guagua.uishow.myView;
import com.zaldetec.kaifaban.guagua.uishow.myWindow;

import java.util.ArrayList;
import java.util.List;

public class confingInterface1
{
    /**
     * Vertical gap left between stacked tab pages; with a tab height of 100, page 2 starts at (100
     * + 5) * 2 = 210.
     */
    public static int mGroupSpacing = 5;
    /**
     * Set to minus the tab's Y, so adding it to a shifted coordinate cancels the tab's own offset
     * and page 0 starts at the top.
     */
    private static int mTabTopHeight;
    /**
     * Input config split into CRLF lines; index 0 is read as the first window and index 5 decides
     * whether a close button exists.
     */
    public static String[] mSS;
    /**
     * First tab container found by getTabID, or null when the input has none; helpers test it to
     * decide whether Y must be shifted.
     */
    public static myTab mTab;
    public static myWindow mWin;
    /**
     * Page names in output order: each tab item, then 主界面 or 其它 when getNoTab emits leftover
     * views.
     */
    public static List<String> mPageList;
    /**
     * Rewritten lines already placed into a tab page; isTabView matches their leading _路径 field so
     * getNoTab does not emit them a second time.
     */
    private static List<String> mTabViewList;

    /**
     * Returns the output path. getTabPage must run for every page before getNoTab, because it
     * fills mTabViewList, which getNoTab reads to skip views already placed.
     */
    public static String getNewInterfaceFile(String file)
    {
        // _______________变量初始化
        mTabViewList = new ArrayList<String>();
        // Reset on every call because all helpers share these statics; a tab or list left from an
        // earlier call would otherwise leak into this one.
        mPageList = new ArrayList<String>();
        mWin = null;
        mTab = null;

        //
        String inter = MyFileHoop.readPassFile(file);
        String path = Ones.sdFilePath + "/工程文件/newInterface.pz";
        // mSS must be filled before isCloseBut and getDefaultConfig run, since both index into it.
        mSS = inter.split("\r\n");
        // 添加首窗口和关闭按钮
        if(isCloseBut())
            MyFileHoop.writeFile(path, getDefaultConfig(2), false);
        else MyFileHoop.writeFile(path, getDefaultConfig(1), false);
        // 只有第一行数据
        if(inter.indexOf("\r\n") == -1)
        {
            // A single-line input gets mWin parsed from that line or from the built-in window,
            // followed by the fixed 240x240 group box.
            String winStr = getDefaultConfig(0);
            mWin = new myWindow();
            mWin.readParams(winStr, 0);
            MyFileHoop.writeFile(path, createWindowToGroup(), true);
            return path;
        }
        // 判断是否有Tab容器
        int tabID = getTabID();
        // A tabID of 0 means no tab was found; a tab whose own id is 0 also takes this branch.
        if(tabID == 0) // 没有Tab容器
            MyFileHoop.writeFile(path, getNoTab(), true);
        else // 有Tab容器
        {
            // 把每个Tab组视作一个View添加到配置中(这有点像画一个组框(view))
            int gc = mTab.count;
            // Example: a tab at y = 30 gives -30, so the page offsets computed later start at 0
            // instead of 30.
            mTabTopHeight = 0 - mTab.y; // 记录顶部区域高度(如果y是负数怎么继续加?)
            for(int i = 0; i < gc; i++)
            {
                // Page names go in before getNoTab runs, so with at least one page the leftover
                // box is labelled 其它.
                mPageList.add(mTab.items[i]);
                MyFileHoop.writeFile(path, getTabPage(tabID, i), true);
            }
            // 把剩下没在Tab分组的View添加入配置
            MyFileHoop.writeFile(path, getNoTab(), true);
        }
        return path;
    }

    // 判断界面是否有Tab容器-
    private static int getTabID()
    {
        // 读取字段-获取首窗
        String ss0 = configImage.readParam(mSS[0], "_ID类型");
        // A first line of type _窗体 becomes mWin; otherwise the built-in 240x240 window line is
        // parsed instead.
        if(ss0.equals("_窗体"))
        {
            mWin = new myWindow();
            mWin.readParams(mSS[0], 0);
        } else
        {
            String winStr = getDefaultConfig(0);
            mWin = new myWindow();
            mWin.readParams(winStr, 0);
        }

        // 判断是否有Tab容器
        for(int i = 0; i < mSS.length; i++)
        {
            // Only the first _TAB容器 line is used; later tab lines fall through to getNoTab like
            // ordinary views.
            String SS = configImage.readParam(mSS[i], "_ID类型");
            if(SS.equals("_TAB容器"))
            {
                mTab = new myTab();
                mTab.readParams(mSS[i], 0);
                return mTab.id;
            }
        }

        return 0;
    }

    // 获得每个tab为一个View视图的分组内视图列表
    private static String getTabPage(int tabID, int groupIndex)
    {
        // 分页组框
        String result = tabToGroup(tabID, groupIndex);
        // Scans the whole input for views that are direct children of this page or nested deeper
        // under it.
        for(int i = 0; i < mSS.length; i++)
        {
            // 过滤数据-读取字段-判定是否是首窗和分页
            String winStr = configImage.readParam(mSS[i], "_父窗体");
            String groupStr = configImage.readParam(mSS[i], "_所属容器分组");
            // Lines whose parent or group field is not all digits are skipped before the Integer
            // parse.
            if(!Util.isAllNum(winStr) || !Util.isAllNum(groupStr))
                continue;
            // 判定是否为分页视图,并加入
            int win = new Integer(winStr);
            int group = new Integer(groupStr);
            if(win == tabID && group == groupIndex) // 所属分页
            {
                // 坐标跳转
                myView view = new myView();
                view.readParams(mSS[i], 0);
                String paramStr = mSS[i];
                // Example: tab height 100, spacing 5, page 1, tab y 30; a child at y 12 becomes 12
                // + 105 - 30 = 87.
                view.y += (mTab.height + mGroupSpacing) * groupIndex + mTabTopHeight;
                paramStr = configImage.SetParam(paramStr, "_起点Y", "" + view.y);
                // Direct children are reparented to 0 so they attach to the top level, like the
                // page's group box.
                paramStr = configImage.SetParam(paramStr, "_父窗体", "" + 0);
                result += paramStr + "\r\n";
                mTabViewList.add(paramStr); // 剩余没有在Tab分组里出现的View最后添加到首窗中
            } else if(win != tabID && win != 0) // 所属非分页
            {
                // getTabGroup walks up the parent chain; nested views keep their parent and only
                // their Y is shifted.
                if(getTabGroup(win) == groupIndex) // 非所属分页但所属于分页窗体
                {
                    // 坐标跳转
                    myView view = new myView();
                    view.readParams(mSS[i], 0);
                    String paramStr = mSS[i];
                    view.y += (mTab.height + mGroupSpacing) * groupIndex + mTabTopHeight;
                    paramStr = configImage.SetParam(paramStr, "_起点Y", "" + view.y);
                    result += paramStr + "\r\n";
                    mTabViewList.add(paramStr); // 剩余没有在Tab分组里出现的View最后添加到首窗中
                }
            }
        }
        return result;
    }

    // 获得非TAB视图的还原坐标和首窗的分页-控件视图(这里的分页是其实就是在显示所有剩余没有被分组的View)
    private static String getNoTab()
    {
        // 所有分页
        String winStr = windowToGroup();

        // 把非分组的视图显示在首窗中
        int js = 1;
        // Header lines skipped: the window at index 0 and buttons 1–4, plus index 5 when it is a
        // close button, so the loop starts at 5 or 6.
        if(isCloseBut())
            js = 2;
        String result = "";
        for(int i = 4 + js; i < mSS.length; i++)
        {
            // 还原坐标
            myView view = new myView();
            view.readParams(mSS[i], 0);

            // The tab itself and every view already placed into a page are left out.
            if(isTabView(view.id))
                continue;
            String viewStr = mSS[i];
            if(mTab != null)
            {
                // Moves leftovers below all stacked pages; with 3 pages of height 100 and spacing
                // 5, Y grows by 315.
                view.y += (mTab.height + mGroupSpacing) * mTab.count; // 还原Y轴
                viewStr = configImage.SetParam(mSS[i], "_起点Y", "" + view.y);
            }
            result += viewStr + "\r\n";
        }
        // With no leftovers neither the box nor a page name is added.
        if(result.equals(""))
            return "";
        // 加上分页
        String page = "";
        if(mPageList.size() == 0)
            page = "主界面";
        else page = "其它";
        // windowToGroup ran before this add and read the same list size, so the box label and the
        // page name agree.
        mPageList.add(page);
        // 以上不能忽略顺序
        result = winStr + result;

        return result;
    }

    private static boolean isCloseBut()
    {
        // 第6行是图像时视为有关闭按钮
        if(mSS.length > 5)
        {
            String ss5 = configImage.readParam(mSS[5], "_ID类型");
            if(ss5.equals("_图像"))
                return true;
        }
        return false;
    }

    // 判断View是(是窗体还是容器)否已经移入分页中,是的话不计入非Tab分组视图集中
    private static boolean isTabView(int h)
    {
        // 判断 tab 窗体和容器
        if(mTab != null)
            if(mTab.id == h)
                return true;
        // 判断tab窗体与容器内容于列表中
        for(int i = 0; i < mTabViewList.size(); i++)
            if(mTabViewList.get(i).startsWith("_路径:" + h + "┊"))
                return true;

        return false;
    }

    // 获取内容分组
    private static int getTabGroup(int id)
    {
        // Compared as a string against each line's _路径 value.
        String sid = "" + id;
        for(int i = 0; i < mSS.length; i++)
        {
            String ss = configImage.readParam(mSS[i], "_路径");
            if(ss.equals(sid)) // 有匹配
            {
                myView view = new myView();
                view.readParams(mSS[i], 0);
                // Example: a button under panel 7, which sits on page 2 of the tab, recurses once
                // and returns 2. Reaching parent 0, or an id with no line, gives -1, which never
                // equals a page index.
                if(view.parentId == mTab.id)
                    return view.parentGroup;
                else if(view.parentId == 0)
                    return -1;
                else return getTabGroup(view.parentId); // 递归获取
            }
        }
        return -1;
    }

    // 把所有分页视图合并在首窗中(这个接口完全只适合单分页容器)
    private static String windowToGroup()
    {
        String winStr = "";
        // Only a first line of type _窗体 gets a box; otherwise "" is returned and the leftovers are
        // emitted without one.
        String ss = configImage.readParam(mSS[0], "_ID类型");
        if(ss.equals("_窗体"))
        {
            int y = 0;
            if(mTab != null)
            {
                // 还原窗体坐标Y
                y = mTab.y + (mTab.height + mGroupSpacing) * mTab.count + mTabTopHeight;
            }
            // 分组视图集组框
            String name = "其它";
            if(mPageList.size() == 0)
                name = "主界面";
            String ss2 = "";
            // The box id is the window id plus 10000, and its width and height are the window's
            // plus one.
            winStr = configImage.SetParam(ss2, "_路径", "" + (mWin.id + 10000));
            winStr = configImage.SetParam(winStr, "_ID类型", "_组框");
            winStr = configImage.SetParam(winStr, "_起点X", "" + mWin.x);
            winStr = configImage.SetParam(winStr, "_起点Y", "" + y);
            winStr = configImage.SetParam(winStr, "_宽", "" + (mWin.width + 1));
            winStr = configImage.SetParam(winStr, "_高", "" + (mWin.height + 1));
            winStr = configImage.SetParam(winStr, "_内容", name);
            winStr = configImage.SetParam(winStr, "_父窗体", "" + 0);
            winStr = configImage.SetParam(winStr, "_所属容器分组", "" + 0);
            winStr = configImage.SetParam(winStr, "_可见状态", "" + 1);
            winStr = configImage.SetParam(winStr, "_禁用状态", "" + 0);
            winStr = configImage.SetParam(winStr, "_字体色", "RGB(0,0,0)");
            winStr = configImage.SetParam(winStr, "_背景色", "");
            winStr = configImage.SetParam(winStr, "_字体大小", "" + 16);
            winStr = configImage.SetParam(winStr, "_组框边框颜色", "RGB(231,231,231)");

            winStr += "\r\n";
        }
        return winStr;
    }

    // 把每个分页视图于首窗中显示
    private static String tabToGroup(int id, int index)
    {
        // 窗体视图
        String mWinStr = "";
        // 分页视图坐标偏移
        int x = mTab.x;
        // Together with width and height + 2 this gives a one-pixel margin; x 10 and width 200
        // give a box from 9 to 210 around the tab's 10–209.
        if(x > 0)
            x -= 1; // 这一步纯粹就是给组框画出外边框
        // Uses the same offset formula as getTabPage, so each box lines up with the views shifted
        // into it.
        int y = mTab.y + (mTab.height + mGroupSpacing) * index + mTabTopHeight;
        if(y > 0)
            y -= 1; // 这一步纯粹就是给组框画出外边框
        // 分组视图集组框
        mWinStr = configImage.SetParam(mWinStr, "_路径", "" + (mTab.id + 10000));
        mWinStr = configImage.SetParam(mWinStr, "_ID类型", "_组框");
        mWinStr = configImage.SetParam(mWinStr, "_起点X", "" + x);
        mWinStr = configImage.SetParam(mWinStr, "_起点Y", "" + y);
        mWinStr = configImage.SetParam(mWinStr, "_宽", "" + (mTab.width + 2));
        mWinStr = configImage.SetParam(mWinStr, "_高", "" + (mTab.height + 2));
        mWinStr = configImage.SetParam(mWinStr, "_内容", mTab.items[index]);
        mWinStr = configImage.SetParam(mWinStr, "_父窗体", "" + 0);
        mWinStr = configImage.SetParam(mWinStr, "_所属容器分组", "" + 0);
        mWinStr = configImage.SetParam(mWinStr, "_可见状态", "" + 1);
        mWinStr = configImage.SetParam(mWinStr, "_禁用状态", "" + 0);
        mWinStr = configImage.SetParam(mWinStr, "_字体色", "RGB(0,0,0)");
        mWinStr = configImage.SetParam(mWinStr, "_背景色", "");
        mWinStr = configImage.SetParam(mWinStr, "_字体大小", "" + 16);
        mWinStr = configImage.SetParam(mWinStr, "_组框边框颜色", "RGB(231,231,231)");

        mWinStr += "\r\n";
        return mWinStr;
    }

    /**
     * Fixed 240x240 box with id 2999 labelled 主界面 on a blue background, used only for single-line
     * inputs.
     */
    private static String createWindowToGroup()
    {
        String ss0 = "";
        ss0 = configImage.SetParam(ss0, "_路径", "2999");
        ss0 = configImage.SetParam(ss0, "_ID类型", "_组框");
        ss0 = configImage.SetParam(ss0, "_起点X", "0");
        ss0 = configImage.SetParam(ss0, "_起点Y", "0");
        ss0 = configImage.SetParam(ss0, "_宽", "" + 240);
        ss0 = configImage.SetParam(ss0, "_高", "" + 240);
        ss0 = configImage.SetParam(ss0, "_内容", "主界面");
        ss0 = configImage.SetParam(ss0, "_父窗体", "" + 0);
        ss0 = configImage.SetParam(ss0, "_所属容器分组", "" + 0);
        ss0 = configImage.SetParam(ss0, "_可见状态", "" + 1);
        ss0 = configImage.SetParam(ss0, "_禁用状态", "" + 0);
        ss0 = configImage.SetParam(ss0, "_字体色", "RGB(0,0,0)");
        ss0 = configImage.SetParam(ss0, "_背景色", "RGB(0,162,232)");
        ss0 = configImage.SetParam(ss0, "_字体大小", "" + 16);
        ss0 = configImage.SetParam(ss0, "_组框边框颜色", "RGB(231,231,231)");
        ss0 += "\r\n";

        return ss0;
    }

    // 获取默认配置信息
    private static String getDefaultConfig(int flag)
    {
        // 首窗口
        String ss0 = mSS[0];
        // 首窗口类型
        String s1 = configImage.readParam(ss0, "_ID类型");
        // 首窗口-坐标大小
        myWindow winInfo = new myWindow();
        winInfo.readParams(ss0, 0);
        // Built-in window used when the first line is not a window; it has the same 240x240 size
        // as createWindowToGroup.
        String newWinInfo = "_路径:_窗体┊_ID类型:_窗体┊_起点X:0┊_起点Y:0┊_宽:240┊_高:240┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:1┊_禁用状态:0┊_字体色:┊_背景色:RGB(255,255,255)┊_字体大小:12┊_窗体背景图片:RGB(255,255,255)┊@";
        if(s1.equals("_窗体"))
        {
            // An existing window line is kept whole, with only its background image and background
            // colour forced to white.
            newWinInfo = configImage.SetParam(mSS[0], "_窗体背景图片", "RGB(255,255,255)");
            newWinInfo = configImage.SetParam(newWinInfo, "_背景色", "RGB(255,255,255)");
        }
        // 首窗口- 窗口按钮
        String winBut = "_路径:3000┊_ID类型:_图像┊_起点X:212┊_起点Y:4┊_宽:25┊_高:25┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/min0.png┊_字体大小:12┊@\r\n" +
                "_路径:3001┊_ID类型:_图像┊_起点X:6┊_起点Y:6┊_宽:41┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/run0.png┊_字体大小:12┊@\r\n" +
                "_路径:3002┊_ID类型:_图像┊_起点X:53┊_起点Y:6┊_宽:41┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/pause0.png┊_字体大小:12┊@\r\n" +
                "_路径:3003┊_ID类型:_图像┊_起点X:100┊_起点Y:6┊_宽:41┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/stop0.png┊_字体大小:12┊@\r\n";
        // 首窗口- 关闭按钮
        String closBut = "_路径:3004┊_ID类型:_图像┊_起点X:163┊_起点Y:4┊_宽:21┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/close0.png┊_字体大小:12┊@\r\n";
        // 默认配置
        String result = newWinInfo;
        // Flag 0 returns the window line without a trailing CRLF. Flag 1 adds a CRLF and buttons
        // 3000–3003, and flag 2 also adds close button 3004, each line ending in CRLF.
        if(flag == 0)
            return result;
        if(flag == 1) // 有窗口按钮
            return result + "\r\n" + winBut;
        else // 有窗口按钮和关闭按钮
            return result + "\r\n" + winBut + closBut;
    }
}
