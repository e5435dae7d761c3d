/*
 * Manages a memory-optimisation whitelist stored as a text file with one "app name=package name"
 * entry per line (lines separated by \r\n), and shows it in a chain of list dialogs. messageBox
 * reads the file and lists the entries whose package still resolves to an icon, offering add,
 * delete and quit buttons. Add goes to insert, which lists the installed non-system apps;
 * confirming a pick saves it and reopens messageBox. Delete rewrites the file without the selected
 * entry and also reopens messageBox. All of these share the static context and list fields, so
 * messageBox must run before insert or any listener.
 */
package com.zaldetec.kaifaban.guagua.memory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Image_Adapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.tool.AppInfo;

import java.util.List;

public class settingWhiteList {
    /**
     * Set on every messageBox call; delClick reads its adapter to find the selected whitelist
     * entry.
     */
    static ListView mWhiteList;//当前白名单列表
    /**
     * Set by insert; okSelClick reads the chosen installed app from its adapter.
     */
    static ListView mPackList;//所有的包名列表
    static AlertDialog mWhiteDialog;//白名单列表弹框
    static AlertDialog mSetDialog;//已安装应用列表弹框
    /**
     * Kept from the first messageBox call and reused by insert, getAppIcon and every button
     * handler, which receive no context of their own.
     */
    static Context mContext;
    public static void messageBox(Context context)
    {
        mContext=context;
        String file = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/内存优化白名单.pz");
        String[] packs=file.split("\r\n");//先分行

        //把配置保存值传给入适配器
        my_Image_Adapter adapter = new my_Image_Adapter(mContext, 1);//初始化适配器
        for (int i = 0; i < packs.length; i++) //遍历每一行
        {
            // A line such as "Foo=com.foo" splits into two parts and is kept; "a=b=c" gives three
            // parts and an empty line gives one, so both are skipped.
            String[] itemPack = packs[i].split("=");//包名列表是 应用名称=包名
            if(itemPack.length==2)//首先必须是2个
            {
                // getAppIcon returns null when the package is no longer installed, so uninstalled
                // entries stay in the file but are not shown.
                Drawable appIcon=getAppIcon(itemPack[1]);//获取应用图标
                if(appIcon != null)
                {
                    adapter.addItem(appIcon, itemPack[0], itemPack[1]);//添加条目
                }
            }
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.guagua_list1_view, null);//初始化弹出层布局
        mWhiteList = (ListView) view.findViewById(R.id.listView1);//获取列表控件
        mWhiteList.setAdapter(adapter);//设置适配器
        mWhiteList.setOnItemClickListener(new backListEvent());//设置事件
        mWhiteList.setOnScrollListener(new myEventListScroll());//设置滚动时的着色


        // Every button handler below calls messageBox or insert again, so each action rebuilds a
        // fresh dialog from the file.
        mWhiteDialog = messageBox.layout_YesNoOk(mContext, "白名单列表", view, "添加", new insertClick(), "删除", new delClick(), "退出", new quitClick());
    }


    /**
     * Removes the selected whitelist entry by rebuilding the whole file without it.
     */
    private static class delClick implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            my_Image_Adapter adapter = (my_Image_Adapter) mWhiteList.getAdapter();
            // A negative selection means nothing was picked; the file is left alone and the list
            // is simply shown again.
            if (adapter.GetSelItem() >= 0)//选中哪个
            {
                String appPack = adapter.getItemHideStr(adapter.GetSelItem());//获取项目对应的包名
                String appName = adapter.getItemName(adapter.GetSelItem());//项目对应的内容
                String file = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/内存优化白名单.pz");//读取白名单文件
                String[] packs=file.split("\r\n");//先分行

                String  newFile = "";
                for (int i = 0; i < packs.length; i++) //遍历每一行
                {
                    String item=packs[i];//本次条目的缓存
                    // The removal is matched on the full "name=package" line, so every duplicate
                    // line for that app is removed together.
                    String del_char=appName+"="+appPack;
                    if(item.equals(del_char)==false)//如果不等于删除的内容
                    {
                        // Each kept line gets its \r\n back so the rewritten file can be split the
                        // same way by messageBox.
                        newFile =newFile+item+"\r\n";//行拿出来，补上换行符
                    }
                }

                // The final argument false is passed so that the file is written from newFile
                // rather than appended to.
                MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/用户配置/内存优化白名单.pz", newFile , false);//写回文件
            }

            settingWhiteList.messageBox(mContext);//重新显示白名单列表
        }

    }

    private static class insertClick implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            insert();
        }
    }

    /**
     * Builds a second list of installed apps. It relies on mContext already being set by
     * messageBox.
     */
    public static void insert() //这个方法用来装配新的适配器，这个list就是显示已安装的用户应用的列表
    {
        //初始化列表相关
        View view = LayoutInflater.from(mContext).inflate(R.layout.guagua_list1_view, null);//初始化弹出层布局
        mPackList = (ListView) view.findViewById(R.id.listView1);//获取列表控件
        //获取包名列表
        PackageManager pm = mContext.getPackageManager();//获取包管理器
        List<PackageInfo> packinfos = pm.getInstalledPackages(0);//获取当前手机装的所有app信息
        // One AppInfo object is reused for every app; its fields are overwritten and passed
        // straight to addItem on each pass.
        AppInfo myAppinfo = new AppInfo();//初始化一个应用信息

        my_Image_Adapter adapter = new my_Image_Adapter(mContext, 1);//初始化适配器
        for (int i = 0; i < packinfos.size(); i++)//遍历当前的包名
        {
            PackageInfo packageInfo = packinfos.get(i);//获取当前app的包信息
            if (packageInfo.applicationInfo == null) continue;//没有应用信息的跳过
            if (mContext.getPackageName().equals(packageInfo.packageName)) continue;//自身的包名也不添加
            // Any app with the FLAG_SYSTEM bit set is left out, so only user-installed apps can be
            // whitelisted.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) continue;//系统应用也不添加
            myAppinfo.packageName = packageInfo.packageName;//把每条对应的包名放到变量里
            myAppinfo.appName = packageInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString();//把每条对应的应用名放到变量里
            myAppinfo.appIcon = packageInfo.applicationInfo.loadIcon(mContext.getPackageManager());//获取包名对应的图标
            adapter.addItem(myAppinfo.appIcon, myAppinfo.appName, myAppinfo.packageName);//添加条目
        }
        mPackList.setAdapter(adapter);//设置适配器
        mPackList.setOnItemClickListener(new backListEvent());//设置事件
        mPackList.setOnScrollListener(new myEventListScroll());//设置滚动时的着色

        // A null cancel listener means cancelling only closes this dialog without reopening the
        // whitelist.
        mSetDialog = messageBox.layout_YesNo(mContext, "白名单设置", view, "确定", new okSelClick(), "取消", null);
    }

    private static class okSelClick implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which)
        {
            my_Image_Adapter adapter = (my_Image_Adapter) mPackList.getAdapter();//获取当前的适配器
            if (adapter.GetSelItem() >= 0)//选中哪个
            {
                String appPack = adapter.getItemHideStr(adapter.GetSelItem());//获取项目对应的包名
                String appName = adapter.getItemName(adapter.GetSelItem());//项目对应的内容
                // The entry is saved under the same file path that messageBox reads, then the
                // whitelist is shown again with it included.
                MyFileHoop.saveObject(Ones.sdFilePath + "/工程文件/用户配置/内存优化白名单.pz", appName, appPack);
            }
            settingWhiteList.messageBox(mContext);
        }
    }

    private static class quitClick implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            setting.messageBox(mContext);
        }
    }


    /**
     * Shared by both lists. It stores the clicked position in the adapter so the scroll listener
     * can recolour rows later.
     */
    private static class backListEvent implements AdapterView.OnItemClickListener//用于获取列表选中的值
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ListView listView = (ListView) parent;//获取当前的列表
            my_Image_Adapter listItem = (my_Image_Adapter) listView.getAdapter();
            listItem.SetSelItem(position);
            // getChildAt only returns the rows currently on screen and null past them, so the null
            // check skips positions beyond the visible rows.
            for (int i = 0; i < listView.getCount(); i++)//遍历所有的vie
            {
                View item = listView.getChildAt(i);//选择当前可见的项目
                if (item != null) {
                    // The highlight is decided by comparing the row view with the clicked view,
                    // not by position.
                    if (item == view)//如果当前选择的 和 本个索引的项目相等
                        item.setBackgroundColor(listItem.GetItemSelColor());//着色选中色
                    else
                        item.setBackgroundColor(listItem.GetItemBackColor());//着色未选中色
                }
            }


        }
    }

    /**
     * Row views are reused while scrolling, so the highlight is reapplied after each scroll from
     * the stored selection index.
     */
    private static class myEventListScroll implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //firstVisibleItem当前第一个索引
            //visibleItemCount共有多少个可见
            //totalItemCount列表数量
            ListView listView = (ListView) view;
            myAdapter listItem = (myAdapter) listView.getAdapter();
            int sel=listItem.GetSelItem();
            for (int i = 0; i < visibleItemCount; i++)//遍历所有的vie
            {
                View item = listView.getChildAt(i);//选择当前可见的项目
                if (item != null)//如果当前项目不是空
                {
                    // Child i is at list position firstVisibleItem+i. For example, with the first
                    // visible item at 4 and a selection of 6, child 2 gets the selected colour.
                    if(firstVisibleItem+i==sel)
                    {
                        item.setBackgroundColor(listItem.GetItemSelColor());//着色选中色
                    }
                    else
                    {
                        item.setBackgroundColor(listItem.GetItemBackColor());//着色未选中色
                    }
                }
            }
        }
    }

    /**
     * Returns the launcher icon for a package name, or null when the package manager cannot find
     * it.
     */
    public static Drawable getAppIcon(String appPack)//获取某个包名的图标，要传包名
    {
        try {
            PackageManager my_packManager = mContext.getPackageManager();
            ApplicationInfo app_info = my_packManager.getApplicationInfo(appPack, 0);
            return app_info.loadIcon(mContext.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

}
