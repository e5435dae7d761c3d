/*
 * Shows a dialog that lists running or installed third-party apps and lets the user kill their
 * background processes one at a time or all at once. messageBox stores the context and list view
 * in static fields, picks one of three list builders by Util.getAndroidVersion(), and wraps the
 * result in an AppAdapter. Each of the three builders skips this app and any app flagged
 * FLAG_SYSTEM. The nested listeners read those static fields, so they work only after messageBox
 * has run. Killing goes through closeBackgroundApp.closeApp, and the kill-all button skips
 * packages named in a whitelist file.
 */
package com.zaldetec.kaifaban.guagua.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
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
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.List;

public class backgroundAppList {

    /**
     * Shared with the click listeners, which read the adapter back from it; messageBox sets it.
     */
    static ListView mListView;
    private static Context mContext;

    public  static void messageBox( Context omContext )
    {
        mContext = omContext;

        View listViewLayout = LayoutInflater.from(mContext).inflate(R.layout.guagua_list1_view,null);
        mListView = (ListView) listViewLayout.findViewById(R.id.listView1);

        //创建 listView 适配器
        AppAdapter myAdapter;
        // Below 50 the list comes from ActivityManager's running processes and below 70 from
        // ProcessManager's process list; otherwise it comes from all installed packages, for which
        // no memory size is set.
        if(Util.getAndroidVersion() < 50){
            myAdapter = new AppAdapter(mContext, getAndroidProcess4(mContext) );
        }else if( Util.getAndroidVersion() < 70){
            myAdapter = new AppAdapter(mContext,getAndroidProcess5(mContext) );
        }else {
            myAdapter = new AppAdapter(mContext, getAndroidProcess7(mContext));
        }
        //给listView 配置适配器
        mListView.setAdapter(myAdapter);

        //给listView 绑定事件
        mListView.setOnItemClickListener(new listClick());

        //显示为对话框
        messageBox.layout_YesNoOk( mContext,"点击关闭指定程序",listViewLayout,"全部关闭",new closeClick(),"设置",new settingClick(),"退出",null );

    }

    /**
     * Builds entries for running processes whose name maps to a non-system application other than
     * this one. Each entry holds the icon, label, package and Dalvik private dirty memory in MB.
     * Returns null when no process is reported.
     */
    public static List<AppEntity> getAndroidProcess4( Context mContext )
    {
        List<AppEntity> listAppcations = new ArrayList<AppEntity>();
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager mPManager = mContext.getPackageManager();
        AppUtils appUtils  = new AppUtils(mContext);
        AppEntity appEntity;

        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runninglist = am.getRunningAppProcesses();

        ApplicationInfo appInfo;
        // 获得系统后台运行的软件进程
        if (runninglist.isEmpty() || runninglist.size() == 0) {
            return null;
        } else {
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : runninglist) {
                appInfo = appUtils.getApplicationInfo(appProcessInfo.processName);
                // The bitwise test keeps only apps without FLAG_SYSTEM; a process whose name
                // matches no installed application is dropped.
                if (appInfo != null && !mContext.getPackageName().equals(appInfo.packageName)
                        && ( (appInfo.flags & ApplicationInfo.FLAG_SYSTEM)  <= 0 ) ) {
                    appEntity = new AppEntity();
                    appEntity.setAppIcon(appInfo.loadIcon(mPManager));
                    appEntity.setAppName(appInfo.loadLabel(mPManager).toString());
                    appEntity.setPackageName(appInfo.packageName);
                    int pid = appProcessInfo.pid;
                    android.os.Debug.MemoryInfo[] memInfo = mActivityManager.getProcessMemoryInfo(new int[]{pid});//根据进程ID获取内存信息
                    // dalvikPrivateDirty is in kB. Dividing by 1024, scaling by 100, truncating to
                    // int and dividing by 100 gives MB cut to two decimals, e.g. 5000 kB gives
                    // 4.8828, then 488, then 4.88.
                    double memsize = memInfo[0].dalvikPrivateDirty;
                    memsize = (int) ((memsize / 1024)*100);
                    memsize = memsize/100;
                    appEntity.setMemorySize(memsize);
                    listAppcations.add(appEntity);
                }

            }
        }
        return listAppcations ;
    }

    /**
     * Uses the same filtering and memory calculation as getAndroidProcess4, but takes the process
     * list and each pid from the ProcessManager library instead of ActivityManager.
     */
    public static List<AppEntity> getAndroidProcess5( Context mContext )
    {
        System.out.println("-------------:getAndroidProcess5");
        List<AppEntity> listAppcations = new ArrayList<AppEntity>();
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager mPManager = mContext.getPackageManager();
        AppUtils appUtils  = new AppUtils(mContext);
        AppEntity appEntity;

        List<AndroidAppProcess> runninglist = ProcessManager.getRunningAppProcesses();

        ApplicationInfo appInfo;
        // 获得系统后台运行的软件进程
        if (runninglist.isEmpty() || runninglist.size() == 0) {
            System.out.println("-------------:getAndroidProcess5-null");
            return null;
        } else {
            for (AndroidAppProcess appProcessInfo : runninglist) {
                appInfo = appUtils.getApplicationInfo(appProcessInfo.name);
                if (appInfo != null && !mContext.getPackageName().equals(appInfo.packageName)
                        && ( (appInfo.flags & ApplicationInfo.FLAG_SYSTEM)  <= 0 ) ) {
                    System.out.println("-------------:app:"+appInfo.packageName);
                    appEntity = new AppEntity();
                    appEntity.setAppIcon(appInfo.loadIcon(mPManager));
                    appEntity.setAppName(appInfo.loadLabel(mPManager).toString());
                    appEntity.setPackageName(appInfo.packageName);
                    int pid = appProcessInfo.pid;
                    android.os.Debug.MemoryInfo[] memInfo = mActivityManager.getProcessMemoryInfo(new int[]{pid});//根据进程ID获取内存信息
                    double memsize = memInfo[0].dalvikPrivateDirty;
                    memsize = (int) ((memsize / 1024)*100);
                    memsize = memsize/100;
                    appEntity.setMemorySize(memsize);
                    listAppcations.add(appEntity);
                }

            }
        }
        return listAppcations ;
    }

    /**
     * Lists every installed non-system package except this one, running or not, with label and
     * icon only. A null context or package manager yields an empty list rather than null.
     */
    public static List<AppEntity> getAndroidProcess7(Context mContext){
        System.out.println("-------------:getAndroidProcess7");
        List<AppEntity> listAppcations = new ArrayList<AppEntity>();
        if( mContext == null ){
            System.out.println("-------------:getAndroidProcess7--mContext=null");
            return listAppcations;
        }
        if ( mContext.getPackageManager() == null ){
            System.out.println("-------------:getAndroidProcess7--mContext.getPackageManager=null");
            return listAppcations;
        }
        List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packages.size(); i++) {
            AppEntity appEntity = new AppEntity();
            PackageInfo packageInfo = packages.get(i);
            // Packages without an ApplicationInfo are skipped, because the label, icon and flags
            // all come from it.
            if (packageInfo.applicationInfo  == null){
                continue;
            }
            // 只显示非系统应用，且排除自身
            if (!mContext.getPackageName().equals(packageInfo.packageName) &&
                    (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)  <= 0  ){
                appEntity.setPackageName(packageInfo.packageName);
                appEntity.setAppName(packageInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString());
                appEntity.setAppIcon(packageInfo.applicationInfo.loadIcon(mContext.getPackageManager()));
                listAppcations.add(appEntity);
            }

        }
        return listAppcations;
    }

    //点击列表项事件
    private static class listClick implements AdapterView.OnItemClickListener {
        /**
         * Kills the tapped app's background processes and removes its row from the adapter by
         * position. Setting the adapter again rebuilds the list without that row.
         */
        public void onItemClick(AdapterView<?> parent, View view, int itemId, long id) {
            //关闭指定项
            AppAdapter adapter = (AppAdapter) mListView.getAdapter();
            AppEntity appEntity = (AppEntity)adapter.getItem(itemId);
            closeBackgroundApp.closeApp( mContext,appEntity.getPackageName() );
            adapter.remove( itemId );
            mListView.setAdapter( adapter );

        }
    }

    //点击回调函数类
    private static class closeClick implements DialogInterface.OnClickListener {
        /**
         * Kills every listed app that is not in the whitelist, adds each killed app's memory size
         * to a whole-MB total and counts the whitelisted apps skipped, then toasts both numbers.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {

            //全部关闭
            AppAdapter adapter = (AppAdapter) mListView.getAdapter();
            AppEntity appEntity ;
            List<String> whiteList = getWhiteList();
            int size = 0;
            int freeSize = 0;
            boolean ff;
            for(int i=0;i< adapter.getCount();i++){
                appEntity = (AppEntity)adapter.getItem(i);
                ff = true;
                // Exact, case-sensitive match of the package name against each whitelist entry.
                for(int j=0;j<whiteList.size();j++){
                    if( whiteList.get(j).equals(appEntity.getPackageName() )){
                        ff = false;
                        break;
                    }
                }
                if( ff ) {
                    closeBackgroundApp.closeApp(mContext, appEntity.getPackageName());
                    // The cast truncates the running sum at each step, e.g. 0 + 4.88 gives 4 and 4
                    // + 4.88 gives 8, so the fractional MB of each app are dropped.
                    size = (int) (size + appEntity.getMemorySize());

                }else {
                    freeSize++;
                }
            }
            Util.toastMsg("共释放内存:"+size+"MB"+"\n忽略白名单:"+freeSize+"个",-3000);
        }

        /**
         * Reads the whitelist file, splits it into CRLF-separated lines and keeps the text after
         * '=' on lines that split into exactly two fields. For example, 'a=com.x.y' gives
         * 'com.x.y', while 'a=b=c', 'abc' and 'a=' are ignored.
         */
        private List<String> getWhiteList(){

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

    //设置 事件类
    private static class settingClick implements DialogInterface.OnClickListener {
        /**
         * Opens the settings dialog with the context that messageBox saved.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            setting.messageBox(mContext);
        }
    }


}
