/*
 * Shows and edits a whitelist stored as "name=packageName" lines in a file under Ones.sdFilePath,
 * using static dialogs and list views. messageBox must run first, because it stores the Context
 * that insert, getAppIcon and every click handler read from the static fields. Add opens a second
 * dialog listing installed non-system apps, and its OK button appends the chosen app and reopens
 * the whitelist. Delete rewrites the file without the selected entry and reopens the whitelist, so
 * each reopen rebuilds the list from the file. The item-click and scroll listeners keep the
 * selected row highlighted.
 */
package com.zaldetec.kaifaban.guagua.setting;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Image_Adapter;
import com.zaldetec.kaifaban.guagua.tool.AppInfo;

import java.util.List;

public class settingWhiteList {
    public settingWhiteList(){}

    static list_yesnook_dialog mDialog;
    static list_yesno_dialog mInsertDialog;
    static Context mContext;
    static ListView mWhiteList;
    static ListView mPackList;

    public static void messageBox(Context Context) {


        mContext = Context;
        mDialog = new list_yesnook_dialog(Context);
        mDialog.setParam(Context, "白名单列表", "添加", new insertClick(), "删除", new delClick(), "退出", new quitClick());
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);



        // each line of the whitelist file is "name=packageName"
        String readstr = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/内存优化白名单.pz");
        String[] strs = readstr.split("\r\n");
        my_Image_Adapter Adapter = new my_Image_Adapter(mContext,1);
        for(String str : strs)
        {
            // For example, "Foo=com.foo" splits into two parts and is shown. A blank line, or
            // "a=b=c", gives a different count and is skipped.
            String[] items = str.split("=");
            if(items.length!=2)
                continue;
            // A null icon means the package is no longer installed, so the entry is hidden but
            // stays in the file.
            Drawable drawable = getAppIcon(items[1]);
            if(drawable!=null)
                Adapter.addItem(drawable,items[0],items[1]);
        }
        mWhiteList = (ListView)mDialog.mLayout.findViewById(R.id.list);
        mWhiteList.setAdapter(Adapter);
        mWhiteList.setOnItemClickListener(new backListEvent());
        mWhiteList.setOnScrollListener(new myEventListScroll());




    }

    private static class insertClick implements android.view.View.OnClickListener {
        public void onClick(View v) {
            insert();
            mDialog.cancel();
        }
    }

    private static class delClick implements android.view.View.OnClickListener {
        public void onClick(View v) {
            // GetSelItem is negative when no row has been clicked, and then the file is left
            // untouched.
            my_Image_Adapter Adapter = (my_Image_Adapter)mWhiteList.getAdapter();
            if(Adapter.GetSelItem()>=0) {
                String packname = Adapter.getItemHideStr(Adapter.GetSelItem());
                String modelname = Adapter.getItemName(Adapter.GetSelItem());
                String readstr = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/内存优化白名单.pz");
                String[] strs = readstr.split("\r\n");
                String rStr = "";
                for(String str:strs)
                {
                    // Only exact "name=package" matches are dropped, so every duplicate of the
                    // entry goes, but a line with extra spaces stays.
                    if(!str.equals(modelname+"="+packname))
                    {
                        rStr = rStr + str+"\r\n";
                    }
                }
                MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/用户配置/内存优化白名单.pz",rStr,false);
            }
            // Reopening the dialog rebuilds the adapter from the file, so the list shows the new
            // contents.
            mDialog.cancel();
            messageBox(mContext);
        }
    }

    private static class quitClick implements android.view.View.OnClickListener {
        public void onClick(View v) {
            mDialog.cancel();
            setting.messageBox(mContext);
        }
    }

    public static void insert()
    {
        mInsertDialog = new list_yesno_dialog(mContext);
        mInsertDialog.setParam(mContext, "白名单设置","确定", new okSelClick(), "取消", null);

        mInsertDialog.show();
        mInsertDialog.setCanceledOnTouchOutside(true);
        mPackList = (ListView)mInsertDialog.mLayout.findViewById(R.id.list);
        List<PackageInfo> pakageinfos = mContext.getPackageManager().getInstalledPackages(0);
        AppInfo myAppInfo = new AppInfo();
        my_Image_Adapter Adapter = new my_Image_Adapter(mContext,1);
        // One AppInfo instance is reused for every package; this works because its fields are
        // copied into addItem on each pass.
        for(int i =0;i<pakageinfos.size();i++)
        {
            PackageInfo pakageinfo=pakageinfos.get(i);
            if(pakageinfo.applicationInfo==null)
                continue;
            // Leaves out this app itself and any package flagged as a system app, so the list
            // holds only other user-installed apps.
            if(mContext.getPackageName().equals(pakageinfo.packageName))
                continue;
            if((pakageinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)
                continue;
            myAppInfo.packageName=pakageinfo.packageName;
            myAppInfo.appName=pakageinfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
            myAppInfo.appIcon=pakageinfo.applicationInfo.loadIcon(mContext.getPackageManager());
            Adapter.addItem(myAppInfo.appIcon,myAppInfo.appName,myAppInfo.packageName);
        }
        mPackList.setAdapter(Adapter);
        mPackList.setOnItemClickListener(new backListEvent());
        mPackList.setOnScrollListener(new myEventListScroll());

    }

    private static class okSelClick implements android.view.View.OnClickListener {
        public void onClick(View v) {
            my_Image_Adapter Adapter = (my_Image_Adapter)mPackList.getAdapter();
            if(Adapter.GetSelItem()>=0)
            {
                String packname = Adapter.getItemHideStr(Adapter.GetSelItem());
                String modelname = Adapter.getItemName(Adapter.GetSelItem());
                // Stores the pair through saveObject; the whitelist dialog is then reopened so it
                // reads the updated file.
                MyFileHoop.saveObject(Ones.sdFilePath + "/工程文件/用户配置/内存优化白名单.pz",modelname,packname);
            }
            mInsertDialog.cancel();
            messageBox(mContext);
        }
    }


    public static Drawable getAppIcon(String packname)
    {
        try {
            PackageManager pm = mContext.getPackageManager();
            // Returns null when the package cannot be found, and the caller then skips that entry.
            return pm.getApplicationInfo(packname, 0).loadIcon(mContext.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static class backListEvent implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> av, View v, int groupPosition, long childPosition) {
            my_Image_Adapter Adapter = (my_Image_Adapter)((ListView) av).getAdapter();
            // The clicked position becomes the adapter's selection, which the delete and OK
            // handlers read later.
            Adapter.SetSelItem(groupPosition);
            ListView listview = (ListView)av;
            // getChildAt only returns views that are on screen, so positions past the visible rows
            // give null and are skipped.
            for(int i = 0;i<listview.getCount();i++)
            {
                View view = listview.getChildAt(i);
                if(view!=null)
                {
                    if(view==v)
                        view.setBackgroundColor(Adapter.GetItemSelColor());
                    else
                        view.setBackgroundColor(Adapter.GetItemBackColor());
                }

            }
        }
    }
    /**
     * When rows scroll, the list reuses their views for other positions, so colors are set again
     * here to keep the highlight on the selected position only.
     */
    private static class myEventListScroll implements AbsListView.OnScrollListener {
        public void onScrollStateChanged(AbsListView view, int scrollState) {}
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            ListView listview = (ListView)view;

            myAdapter Adapter = (myAdapter)(listview.getAdapter());
            int nowPos = Adapter.GetSelItem();
            for(int i =0;i<visibleItemCount;i++)
            {
                View view1 = listview.getChildAt(i);
                if(view1==null)
                    continue;
                // Child index i maps to adapter position i+firstVisibleItem. For example, with
                // firstVisibleItem 5 and selection 7, child 2 is highlighted.
                if(i+firstVisibleItem==nowPos)
                    view1.setBackgroundColor(Adapter.GetItemSelColor());
                else
                    view1.setBackgroundColor(Adapter.GetItemBackColor());
            }

        }
    }


}
