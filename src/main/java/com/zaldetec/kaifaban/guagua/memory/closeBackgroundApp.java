/*
 * Kills the background processes of other apps without showing a list. closeAll builds the same
 * list as the dialog, kills each app not in the whitelist file and toasts a summary. autoClose
 * reports whether automatic cleanup is switched on in its config file. closeApp is also called
 * from the list dialog and keeps its ActivityManager in the static mAm.
 */
package com.zaldetec.kaifaban.guagua.memory;

import android.app.ActivityManager;
import android.content.Context;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.AppAdapter;

import java.util.ArrayList;
import java.util.List;

public class closeBackgroundApp {

    static Context mContext;
    static ActivityManager mAm;

    public static void closeAll(Context omContext){
        mContext = omContext;

        AppAdapter adapter ;
        if(Util.getAndroidVersion() < 50){
            adapter = new AppAdapter(mContext, backgroundAppList.getAndroidProcess4(mContext) );
        }else if( Util.getAndroidVersion() < 70){
            adapter = new AppAdapter(mContext,backgroundAppList.getAndroidProcess5(mContext) );
        }else {
            adapter = new AppAdapter(mContext, backgroundAppList.getAndroidProcess7(mContext));
        }
        AppEntity appEntity ;
        List<String> whiteList = getWhiteList();
        int size = 0;
        int freeSize = 0;
        boolean ff;
        for(int i=0;i< adapter.getCount();i++){
            appEntity = (AppEntity)adapter.getItem(i);
            System.out.println("-----------:"+appEntity.getPackageName());
            ff = true;
            for(int j=0;j<whiteList.size();j++){
                if( whiteList.get(j).equals(appEntity.getPackageName() )){
                    ff = false;
                    break;
                }
            }
            if( ff ) {
                closeApp(mContext, appEntity.getPackageName());
                size = (int) (size + appEntity.getMemorySize());

            }else {
                freeSize++;
            }
        }

        // A zero total, e.g. when every listed app is whitelisted, shows a plain success message
        // instead of the counts.
        if(size >0) {
            Util.toastMsg("共释放内存:" + size + "MB" + "\n忽略白名单:" + freeSize + "个", -3000);
        }else {
            Util.toastMsg("清理内存成功!", -3000);
        }

    }

    public static boolean autoClose(){

        String value = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/内存优化.pz");
        // Only the exact text 开启 turns it on; any other file content counts as off.
        if( value.equals("开启") ){

            return true;
        }

        return false;
    }

    public static void closeApp(Context omContext, String pkgName){
        System.out.println("关闭包:"+pkgName);
        mAm = (ActivityManager) omContext.getSystemService(Context.ACTIVITY_SERVICE);
        // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and ends only
        // those processes of the package that are in the background.
        mAm.killBackgroundProcesses(pkgName);
    }

    /**
     * Parses the same way as the dialog's whitelist reader: the value after '=' on each CRLF line
     * with exactly two fields.
     */
    private static List<String> getWhiteList(){

        List<String> whiteList = new ArrayList<String>();
        String value = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/内存优化白名单.pz");
        String[] lists = value.split("\r\n");
        String[] fields ;
        for(int i=0;i<lists.length;i++){
            fields = lists[i].split("=");
            if( fields.length == 2)
                whiteList.add(fields[1]);
        }

        return whiteList;
    }
}
