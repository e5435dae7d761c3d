/*
 * Lists this device's running, non-system apps other than this one, and frees them either one at a
 * time or all at once. messageBox opens a three-button list dialog and builds the list with one of
 * two process readers, chosen by Android version. Both readers map each process name to
 * ApplicationInfo and record its Dalvik private dirty memory in MB, rounded down to two decimals.
 * Tapping a row closes that app. "Close all" closes every listed app not named in a whitelist file
 * and then shows a toast with the total memory and the number skipped. The listeners reach the
 * dialog, list and context only through static fields that messageBox sets.
 */
package com.zaldetec.kaifaban.guagua.setting;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaredrummler.android.processes.ProcessManager;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.AppAdapter;
import com.zaldetec.kaifaban.guagua.memory.AppEntity;
import com.zaldetec.kaifaban.guagua.memory.AppUtils;
import com.zaldetec.kaifaban.guagua.memory.closeBackgroundApp;

import java.util.ArrayList;
import java.util.List;

public class backgroundAppList {

    private static Context mContext;

    public static void messageBox(Context context){
        mContext = context;

        mDialog = new list_yesnook_dialog(mContext);
        // Buttons: "close all" runs closeClick, "settings" runs settingClick, and "exit" is passed
        // null, so the dialog's own dismiss handler is used.
        mDialog.setParam(mContext,"点击关闭指定程序","全部关闭",new closeClick(),"设置",new settingClick(),"退出",null);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);

        mListView = (ListView)mDialog.mLayout.findViewById(R.id.list);

        AppAdapter appInfoAdapter;
        // Below 50 the list comes from ActivityManager.getRunningAppProcesses; otherwise it comes
        // from the ProcessManager library. Either reader returns null instead of an empty list
        // when no process is reported.
        if (Util.getAndroidVersion() < 50) {// 4.4
            appInfoAdapter = new AppAdapter(mContext, getAndroidProcess4(mContext));
        } else {// 5.0

            appInfoAdapter = new AppAdapter(mContext, getAndroidProcess5(mContext));
        }

        mListView.setAdapter(appInfoAdapter);
        mListView.setOnItemClickListener(new listClick());

    }

    static list_yesnook_dialog mDialog;

    static ListView mListView;

    /**
     * Closes the tapped app, drops its row and sets the adapter again so the list redraws without
     * it.
     */
    private static class listClick implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AppAdapter sa   = (AppAdapter)mListView.getAdapter();
            AppEntity entity = (AppEntity)sa.getItem(position);
            closeBackgroundApp.closeApp(mContext,entity.getPackageName());
            sa.remove(position);
            mListView.setAdapter(sa);
        }
    }

    private static class closeClick implements View.OnClickListener {
        /**
         * Reads the whitelist file as CRLF-separated lines of the form key=package and keeps the
         * value after '='. For example, "a=com.example.app" adds "com.example.app". Lines with no
         * '=' or with more than one are skipped.
         */
        private List<String> getWhiteList() {
            String sz = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/内存优化白名单.pz");
            String[] paramLine = sz.split("\r\n");
            List<String> retValue = new ArrayList<String>();
            for(int i=0;i<paramLine.length;i++){
                String[] params=paramLine[i].split("=");
                if(params.length==2 ){
                    retValue.add(params[1]);
                }
            }
            return retValue;
        }
        @Override
        public void onClick(View v) {
            int mem = 0;
            int ignore=0;
            AppAdapter sa = (AppAdapter) mListView.getAdapter();

            List<String> whiteList = getWhiteList();

            // Every row is visited, but rows are not removed, because the dialog is cancelled
            // right after the loop.
            for (int i = 0; i < sa.getCount(); i++) {

                AppEntity entity = (AppEntity) sa.getItem(i);

                boolean existWhite = false;
                for(int k=0;k<whiteList.size();k++){
                    // A package must match a whitelist value exactly to be kept running.
                    if(whiteList.get(k).equals(entity.getPackageName())){
                        existWhite = true;
                        break;
                    }
                }
                if(!existWhite) {
                    closeBackgroundApp.closeApp(mContext, entity.getPackageName());
                    // The toast total only counts apps that were actually closed.
                    mem += entity.getMemorySize();
                } else {
                    ignore++;
                }
            }
            mDialog.cancel();
            Util.toastMsg("共释放内存:"+mem+"MB\n忽略白名单:"+ignore+"个",-3000);

        }
    }




    private static class settingClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            setting.messageBox(mContext);
        }
    }

    /**
     * Process reader used below the version threshold. Entries whose process name gives no
     * ApplicationInfo, system apps and this app are left out.
     */
    public static List<AppEntity> getAndroidProcess4(Context mContext) {
        List<AppEntity> infos = new ArrayList<AppEntity>();
        AppEntity appInfo = null;
        ActivityManager mActivityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = mContext.getPackageManager();

        AppUtils appUtils = new AppUtils(mContext);
        ApplicationInfo appInfo2 = null;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses.isEmpty() || appProcesses.size() == 0) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

            // AppUtils resolves the process name to ApplicationInfo. Processes it cannot resolve
            // return null and are skipped.
            appInfo2 = appUtils.getApplicationInfo(appProcess.processName);
            if (appInfo2 != null) {
                if (!mContext.getPackageName().equals(appInfo2.packageName) &&  (appInfo2.flags & ApplicationInfo.FLAG_SYSTEM) <=0) {
                    appInfo= new AppEntity();
                    appInfo.setAppIcon(appInfo2.loadIcon(packageManager));//应用程序图标
                    appInfo.setAppName(appInfo2.loadLabel(packageManager).toString());//应用程序名称
                    appInfo.setPackageName(appInfo2.packageName);//应用程序包名

                    // Memory is queried one process at a time by pid, so the result array holds
                    // exactly one entry.
                    Debug.MemoryInfo[] memInfo = mActivityManager.getProcessMemoryInfo(new int[] { appProcess.pid });
                    int memSize = memInfo[0].dalvikPrivateDirty;//获取该进程占用的内存，返回的结果单位是kB
                    // Converts kB to MB and cuts to two decimals. For example, 5000 kB gives
                    // 4.8828, then 488.28, then int 488, then 4.88.
                    double m = memSize / (double)1024;
                    double averageMem = (int) (m * 100);
                    appInfo.setMemorySize(averageMem/100);
                    infos.add(appInfo);
                }

            }
        }
        return infos;
    }

    /**
     * Same filtering and memory figures as getAndroidProcess4, but the processes come from
     * ProcessManager, whose entries give the name through the name field.
     */
    public static List<AppEntity> getAndroidProcess5(Context mContext) {
        List<AppEntity> infos = new ArrayList<AppEntity>();
        AppEntity appInfo = null;
        ActivityManager mActivityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = mContext.getPackageManager();
        AppUtils appUtils = new AppUtils(mContext);
        ApplicationInfo appInfo2 = null;
        List<AndroidAppProcess> appProcesses = ProcessManager.getRunningAppProcesses();
        if (appProcesses.isEmpty() || appProcesses.size() == 0) {
            return null;
        }
        for (AndroidAppProcess appProcess : appProcesses) {
            appInfo2 = appUtils.getApplicationInfo(appProcess.name);
            if (appInfo2 != null && !mContext.getPackageName().equals(appInfo2.packageName) && (appInfo2.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                appInfo = new AppEntity();
                // 应用程序图标
                appInfo.setAppIcon(appInfo2.loadIcon(packageManager));
                // 应用程序名称
                appInfo.setAppName(appInfo2.loadLabel(packageManager).toString());
                // 应用程序包名
                appInfo.setPackageName(appInfo2.packageName);
                Debug.MemoryInfo[] memInfo = mActivityManager.getProcessMemoryInfo(new int[] { appProcess.pid });
                //获取该进程占用的内存，返回的结果单位是kB
                int memSize = memInfo[0].dalvikPrivateDirty;
                double m = memSize / (double) 1024;
                double averageMem = (int) (m * 100);
                appInfo.setMemorySize(averageMem/100);
                infos.add(appInfo);
            }
        }
        return infos;
    }

}
