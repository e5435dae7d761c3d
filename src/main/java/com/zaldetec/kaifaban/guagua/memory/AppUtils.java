/*
 * Looks up an installed application's ApplicationInfo by process name, searching a list read once
 * in the constructor, so apps installed later are not found.
 */
package com.zaldetec.kaifaban.guagua.memory;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class AppUtils {

    private List<ApplicationInfo> appList; //所有应用程序

    public AppUtils(Context context){

        PackageManager pm = context.getPackageManager();
        //获取到所有安装了的应用程序的信息，包括那些卸载了的，但没有清除数据的应用程序
        appList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);

    }
    public ApplicationInfo getApplicationInfo(String prosessName){

        // A null name, or a name that no entry matches, gives null.
        if( prosessName == null )
            return null;

        for (ApplicationInfo info : appList){
            if( prosessName.equals(info.processName) ){
                return info;
            }
        }

        return null;
    }
}
