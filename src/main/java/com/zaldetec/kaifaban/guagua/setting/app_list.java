/*
 * Shows the user's installed apps in a list dialog and lets them launch one or copy its label to
 * the clipboard. get() builds a list_yesno_dialog, fills an image adapter with every installed
 * package that has application info, is not a system app and is not this app itself, then attaches
 * list listeners. The two button handlers read the selected row back from that adapter through the
 * static mPackList and mInsertDialog fields. Those fields are only set by get(), so the handlers
 * depend on get() having run first.
 */
package com.zaldetec.kaifaban.guagua.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.listview.my_Image_Adapter;
import com.zaldetec.kaifaban.guagua.tool.AppInfo;
import com.zaldetec.kaifaban.guagua.uishow.myEventListScroll;
import com.zaldetec.kaifaban.guagua.uishow.myEventListSelChange;

import java.util.List;

public class app_list {

    static Context mContext;
    static ListView mPackList;

    static list_yesno_dialog mInsertDialog;

    /**
     * Opens the dialog and fills its list. The dialog is shown before the list is looked up
     * because mLayout is only assigned inside the dialog's onCreateView.
     */
    public static void get(Context context){
        mContext = context;

        mInsertDialog = new list_yesno_dialog(mContext);
        // The first button ("copy and quit") runs copyQuitClick and the second ("launch") runs
        // copyClick.
        mInsertDialog.setParam(mContext,"安装应用列表","复制并退出",new copyQuitClick(),"启动",new copyClick());
        mInsertDialog.show();
        mInsertDialog.setCanceledOnTouchOutside(true);

        mPackList = (ListView)mInsertDialog.mLayout.findViewById(R.id.list);

        List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(0);

        // One AppInfo is reused for every package; its fields are only read into addItem's
        // arguments before being overwritten.
        AppInfo appInfo = new AppInfo();

        my_Image_Adapter sa = new my_Image_Adapter(mContext,1);
        for(int i=0;i<packages.size();i++) {
            PackageInfo packageInfo = packages.get(i);
            // only non-system apps other than this one
            if (packageInfo.applicationInfo!=null && !mContext.getPackageName().equals(packageInfo.packageName) &&  (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <=0) {
                appInfo.packageName = packageInfo.packageName;
                appInfo.appName = packageInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
                appInfo.appIcon = packageInfo.applicationInfo.loadIcon(mContext.getPackageManager());
                // Row text is "label\npackage". copyClick depends on this newline to recover the
                // package name.
                sa.addItem(appInfo.appIcon, appInfo.appName+"\n"+appInfo.packageName, appInfo.packageName);
            }
        }

        mPackList.setAdapter(sa);
        // These listeners replace the ones list_yesno_dialog.onCreateView already attached to the
        // same list.
        mPackList.setOnItemClickListener(new myEventListSelChange(null));
        mPackList.setOnScrollListener(new myEventListScroll() );

    }

    /**
     * Launches the selected app. Nothing happens when no row is selected, because GetSelItem() is
     * below zero.
     */
    private static  class copyClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            my_Image_Adapter sa   = (my_Image_Adapter)mPackList.getAdapter();
            if(sa.GetSelItem()>=0){
                String fileInfo = sa.getSelItemText();
                // Keeps only the part after the first newline. For example,
                // "Notes\ncom.example.notes" becomes "com.example.notes". Text without a newline
                // is used whole.
                if(fileInfo.indexOf("\n")!=-1){
                    fileInfo = fileInfo.substring((fileInfo.indexOf("\n")+1));
                }
                PackageManager pm = Ones.activity.getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(fileInfo);
                // apps without a launcher activity have no launch intent
                if (intent != null) {
                    Ones.activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Copies the selected row's full text, label and package name, to the clipboard. The dialog is
     * dismissed even when nothing is selected.
     */
    private static class copyQuitClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            my_Image_Adapter sa     = (my_Image_Adapter)mPackList.getAdapter();
            if(sa.GetSelItem()>=0){
                String prjs = sa.getSelItemText();
                Util.setClipboard(prjs);
                Util.toastMsg(prjs+"\n已复制到剪贴板中",-3000);
            }
            mInsertDialog.dismiss();
        }
    }

}
