/*
 * Manages script projects, each stored as a folder under Ones.sdFilePath + "/工程文件/" whose name is
 * the script name plus the logged-in user's "_uid" suffix. Creating and deleting go through
 * dialogs whose OK listeners change the file system and then post a Message to the caller's
 * Handler, with arg1 1 after a create and 2 after a delete. Starting and editing first consult
 * loadingScript.check(false) and the user-config switch files, then open the floating windows
 * directly or hand off to a screenshot service or a delayed check screen. Most entry points write
 * the shared static fields in Ones (gcName, createScriptName, createScript, selCreateScript,
 * debugGCName) before building windows, so later code reads the current script from there.
 */
package com.zaldetec.kaifaban.guagua;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.dialog.ShowMsg;
import com.zaldetec.kaifaban.guagua.activity.check_run_activity;
import com.zaldetec.kaifaban.guagua.activity.developer_backup;
import com.zaldetec.kaifaban.guagua.activity.developer_release;
import com.zaldetec.kaifaban.guagua.activity.developer_source_protect;
import com.zaldetec.kaifaban.guagua.activity.developer_update;
import com.zaldetec.kaifaban.guagua.ccalljava.CCallJava;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingCreate;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.message.scriptCreate;
import com.zaldetec.kaifaban.guagua.qhb.wzaService;
import com.zaldetec.kaifaban.guagua.script.createScript;
import com.zaldetec.kaifaban.guagua.script.scriptPackaging;
import com.zaldetec.kaifaban.guagua.shotscreen.ScreenShotUtil;
import com.zaldetec.kaifaban.guagua.toast.configToast;
import com.zaldetec.kaifaban.guagua.ui.uiActivity;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class developers {
    /**
     * Name of the script picked by the latest delScript call; the delete dialog's OK listener
     * reads it at click time rather than capturing it.
     */
    private static String mSriptName;
    /**
     * Context stored by delScript for the same listener; it stays null until delScript first runs.
     */
    private static Context mContext = null;

    /**
     * Returns the suffix that ties a project folder to the logged-in account: the "uid" entry of
     * the private "userinfo" preferences with an underscore in front, so a stored "5" gives "_5".
     * When no uid is stored, the default "0" comes back unchanged, and callers treat exactly "0"
     * as not logged in.
     */
    private static String getUID(){
        SharedPreferences preferences = Ones.context.getSharedPreferences("userinfo", 0);
        //获取用户的id
        String id = preferences.getString("uid", "0");
        if(!id.equals("0")){
            id = "_" + id;  //  北京_1 vivo5_100  启动工作_1 快速备份_1
        }
        return id;
    }
    /**
     * Opens the create-script dialog with a suggested free name; on OK, the validated name plus
     * the uid suffix becomes a new project folder, Ones.gcName is set to it and the handler
     * receives arg1 1.
     */
    public static void createScript(final Context context, final Handler handler) {
        // Write-then-read probe of the storage path: the current millisecond time is written to
        // "ggsd" and read back. Any mismatch, such as after a failed write, sends the user to
        // check_run_activity instead of showing the dialog.
        String timeTxt = "" + Util.getMsecTime();
        MyFileHoop.writeFile(Ones.sdFilePath + "/ggsd", timeTxt, false);
        if(!MyFileHoop.readFile(Ones.sdFilePath + "/ggsd").equals(timeTxt)){
            //去到check 界面
            context.startActivity(new Intent(context, check_run_activity.class));
            return;
        }
        final scriptCreate dialog = new scriptCreate(context);
        dialog.setTitle("创建脚本");
        dialog.setMsg("脚本名称", "当前分辨率:\n" + Ones.devWidth + "x" + Ones.devHeight, "当前开发者ID:\n" + login_save.getID(context));
        dialog.setOk("创建");
        dialog.setCancel("取消");

        // Checked before the dialog is shown; with no login the method returns early, after only
        // asking the dialog to show the error.
        final String uid = getUID();  //_1 _2
        if(uid.equals("0")){
            dialog.tipErr("还没有登录帐号,无法创建脚本!");
            return;
        }
        //--------------产生一个默认名--------------
        String fmt = "新建脚本1";
        for (int i = 1; i < 1000; i++) {
            fmt = "新建脚本" + i;
            if (!MyFileHoop.isExists(Ones.sdFilePath + "/工程文件/" + fmt + uid)) {
                break;
            }
        }
        dialog.setEditText(fmt);
        dialog.setlistenerOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String scriptName = dialog.getEditText();
                // Underscore is refused along with the other symbols, so the only underscore in a
                // folder name is the one getUID appends.
                if(Util.checkSpecialSymbols(scriptName) || scriptName.indexOf("_") != -1){
                    dialog.tipErr("不能使用特殊符号 | / \\ . : * ? < > ~ _");
                }else {
                    // These names match fixed folders under the project root, such as the
                    // user-config folder read by startScript and editScript, so a script may not
                    // take them.
                    if(scriptName.equals("用户配置") ||
                            scriptName.equals("界面") ||
                            scriptName.equals("插件") ||
                            scriptName.equals("图片") ||
                            scriptName.equals("工程文件") ||
                            scriptName.equals("工具") ||
                            scriptName.equals("教程") ){
                        dialog.tipErr("不能使用的关键字:" + scriptName);
                    }else{
                        // Looked up again at click time because the login may have changed while
                        // the dialog was open.
                        String uid = getUID();
                        if(uid.equals("0")){
                            dialog.tipErr("还没有登录帐号,无法创建脚本!");
                            return;
                        }
                        scriptName += uid;
                        System.out.println(scriptName);
                        // Existence is tested on the full suffixed name, so two accounts can each
                        // own a script with the same visible name.
                        if (!MyFileHoop.isExists(Ones.sdFilePath + "/工程文件/" + scriptName)) {
                            String sName = scriptName;
                            createScript.createFolder(sName);
                            FloatingShow.removeCreateScriptWindow(context);
                            FloatingShow.hideSmallWindow();
                            Ones.gcName = sName;
                            // arg1 1 tells the caller's handler that a script was created;
                            // Ones.gcName already holds the new folder name when the message
                            // arrives.
                            Message msg = handler.obtainMessage();
                            msg.arg1 = 1;
                            handler.sendMessage(msg);
                            dialog.dismiss();
                        } else {
                            dialog.tipErr("当前脚本名已经存在,请换个脚本名字!" + scriptName);
                        }
                    }
                }
            }
        });
        dialog.setlistenerCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Builds one devlopStruct per user-developed folder, pairing the folder name (suffix included)
     * with the "创建时间" entry of its 创建脚本.pz; the order follows getUserDevelopScript.
     */
    public static ArrayList<devlopStruct> getScriptList() {
        ArrayList<devlopStruct> list = new ArrayList<>();
        List<String> dirs = getUserDevelopScript();
        for (int i = 0; i < dirs.size(); i++) {
            String cfgPath = dirs.get(i);
            String createTime = MyFileHoop.readObject(Ones.sdFilePath + "/工程文件/" + cfgPath + "/创建脚本.pz", "创建时间");
            devlopStruct dev = new devlopStruct();
            dev.scriptName = cfgPath;
            dev.createTime = createTime;
            list.add(dev);
        }
        return list;
    }

    //获取用户开发的脚本
    public static List<String> getUserDevelopScript() {
        // A missing or unreadable 工程文件 directory makes listFiles return null, and the result is
        // then an empty list.
        List<String> dirs = new ArrayList<>();
        File dirFile = new File(Ones.sdFilePath, "工程文件");
        File[] files = dirFile.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    String dirName = files[i].getName();
                    // Backup copies end in "_备份" and are never listed as scripts.
                    if (dirName.endsWith("_备份")) {
                        continue;
                    }
                    if (dirName.equals("icon") ||
                            dirName.equals("用户配置") ||
                            dirName.equals("界面")
                    ) {
                        continue;
                    }
                    // A folder is kept only when its 创建脚本.pz records "用户开发" as the script type; a
                    // missing file or key leaves scriptType null and the folder is skipped.
                    String scriptType = MyFileHoop.readObject(files[i].getPath() + "/创建脚本.pz", "脚本类型");
                    if (scriptType != null && scriptType.equals("用户开发")) {
                        dirs.add(dirName);
                    }
                }
            }
        }
        return dirs;
    }

    /**
     * Asks for confirmation and, on OK, closes the script windows, deletes the whole project
     * folder and posts arg1 2 so the caller can return to script selection.
     */
    public static void delScript(Context context, devlopStruct dev, final Handler handler) {
        // These are static fields, so if delScript is called again before the user confirms, the
        // latest call decides which folder is removed.
        mSriptName = dev.scriptName;
        mContext = context;
        final ShowMsg showMsg = new ShowMsg(context);
        showMsg.setTitle("你确定要删除脚本[" + dev.scriptName + "]?");
        showMsg.setMsg("删除脚本会\n删除脚本中编写的\n所有插件和所有图片\n并且无法进行恢复\n你确定删除?");
        showMsg.setOk("确定删除");
        showMsg.setCancel("我再想想");
        showMsg.setNeedAnim(false);
        showMsg.setCancel(true);
        showMsg.setlistener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatingShow.removeCreateScriptWindow(mContext);
                FloatingShow.hideSmallWindow();
                // Every plugin and image inside the folder goes with it; no copy is kept.
                MyFileHoop.delFolder(Ones.sdFilePath + "/工程文件/" + mSriptName);
                //当脚本删除成功是要返回到 选择脚本界面  arg1 为 2 代表删除脚本
                Message msg = handler.obtainMessage();
                msg.arg1 = 2;
                handler.sendMessage(msg);
                showMsg.dismiss();
            }
        });

        showMsg.setlistenercancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMsg.dismiss();
            }
        });
        showMsg.show();
        showMsg.setCanceledOnTouchOutside(true);
    }

    /**
     * Script name handed from startScript(Context, String) to the no-argument startScript, which
     * may run later once a service or the check screen finishes.
     */
    static String startScript_scriptName;
    /**
     * Runs the script at once when loadingScript.check(false) passes; otherwise picks a fallback
     * based on the user config.
     */
    public static void startScript(Context context, String scriptName) {
        startScript_scriptName = scriptName;
        if(loadingScript.check(false)){
            startScript();
        }else{
            // With the 双开免权限 switch on and mInputServer equal to 1, the screenshot service is
            // started with mode 2 instead of the check screen; any other case falls through to
            // startTest.
            if (MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/双开免权限.pz").equals("开启")) {
                if(loadingScript.mInputServer == 1){
                    ScreenShotUtil.startService(Ones.activity, true, 2);
                    return;
                }
            }
            startTest(context);
        }
    }


    /**
     * Script name handed to the no-argument editScript; editScript(Context, String) and
     * showSourceCode both set it first.
     */
    static String editScript_scriptName;
    /**
     * Same gate as startScript, but the service is started with mode 1 and the accessibility
     * switch is also consulted.
     */
    public static void editScript(Context context, String scriptName) {
        editScript_scriptName = scriptName;
        if(loadingScript.check(false)){
            editScript();
        }else{
            //判断是否开启了无障碍权限功能
            if (MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/无障碍权限.pz").equals("开启")) {
                // With the accessibility switch on but no wzaService handler, the method returns
                // without opening anything or showing a message.
                if(wzaService.mHander==null){
                    //当前无障碍权限修改失败
                    return;
                }
            }
            if (MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/双开免权限.pz").equals("开启")) {
                if(loadingScript.mInputServer == 1){
                    ScreenShotUtil.startService(Ones.activity, true, 1);
                    return;
                }
            }
            // Reached with the accessibility switch on only when the handler exists and the 双开免权限
            // branch did not return, so the service starts with mode 1 rather than falling back to
            // startTest.
            if(MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/无障碍权限.pz").equals("开启")){
                ScreenShotUtil.startService(Ones.activity, true, 1);
                return;
            }
            startTest(context);
        }
    }

    /**
     * Enters edit mode for editScript_scriptName: createScript becomes true with selCreateScript
     * false, the name is copied into gcName and createScriptName, guagua is pointed at the script,
     * toast config and resolution are reloaded, and the create-script window is shown with the
     * small window hidden.
     */
    public static void editScript() {
        System.out.println("----------editscript");
        //创建悬浮窗体
        new FloatingCreate(Ones.context).createFloating();
        Ones.debugGCName = "";
        Ones.createScript = true;
        Ones.selCreateScript = false;
        Ones.gcName = Ones.createScriptName = editScript_scriptName;
        guagua gua = new guagua();
        gua.setRunRootPath("/sdcard");
        gua.changeSelScriptName(Ones.createScriptName);
        configToast.readConfig();
        Util.getCustomResolution();
        FloatingShow.createCreateScriptWindow(Ones.context);
        FloatingShow.hideSmallWindow();
        System.out.println("-------------:" + CCallJava.GetLiuHaiHeight());
    }

    /**
     * Opens the editor for scriptName directly, skipping the permission and config checks that
     * editScript(Context, String) makes.
     */
    public static void showSourceCode(String scriptName){
        editScript_scriptName = scriptName;
        editScript();
    }


    /**
     * Opens uiActivity for scriptName, rebuilding the big floating window from the script's
     * "界面/1.主窗口.pz" only when the target differs from the previous gcName or createScriptName, or
     * edit mode was off.
     */
    public static void editUI(String scriptName) {
        // Previous values are saved before Ones is overwritten so the comparison below can tell
        // whether the script changed; calling editUI twice for the same script skips the rebuild
        // the second time.
        String _gcName = Ones.gcName;
        String _createScriptName = Ones.createScriptName;
        Ones.debugGCName = "";
        boolean _createScript = Ones.createScript;
        Ones.createScript = true;
        Ones.selCreateScript = false;
        Ones.gcName = Ones.createScriptName = scriptName;
        new FloatingCreate(Ones.context).createFloating();
        if ( !scriptName.equals(_gcName) ||
            !scriptName.equals(_createScriptName) ||
                !_createScript
        ){
            myUIParam.viewMainPath = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/界面/1.主窗口.pz";
            guagua gua = new guagua();
            gua.setRunRootPath("/sdcard");
            gua.changeSelScriptName(Ones.gcName);
            configToast.readConfig();
            Util.getCustomResolution();
            FloatingShow.removeBigWindow(Ones.context);
            FloatingShow.createBigWindow(Ones.context);
            FloatingShow.drawBigWindow();
            FloatingShow.hideSmallWindow();
        }
        // The big window is hidden on both paths, so uiActivity always opens with it hidden.
        FloatingShow.hideBigWindow();
        Intent intent = new Intent(Ones.context, uiActivity.class);
        Ones.activity.startActivity(intent);
    }

    /**
     * Returns immediately; the check screen opens about two seconds later from a background
     * thread.
     */
    public static void startTest(Context context){
        //休眠2秒后跳转到检查测试界面
        thread_start_check thread = new thread_start_check(context);
        new Thread(thread).start();
    }

    /**
     * Enters run mode for startScript_scriptName. Unlike editScript, it sets selCreateScript true,
     * loads the main UI page path, rebuilds the big window and shows the small window instead of
     * hiding it.
     */
    public static void startScript(){

        new FloatingCreate(Ones.context).createFloating();
        Ones.debugGCName = "";
        Ones.createScript = true;
        Ones.selCreateScript = true;
        Ones.gcName = Ones.createScriptName = startScript_scriptName;
        myUIParam.viewMainPath = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/界面/1.主窗口.pz";
        guagua gua = new guagua();
        gua.setRunRootPath("/sdcard");
        gua.changeSelScriptName(Ones.gcName);
        configToast.readConfig();
        Util.getCustomResolution();
        FloatingShow.removeBigWindow(Ones.context);
        FloatingShow.createBigWindow(Ones.context);
        FloatingShow.drawBigWindow();
        FloatingShow.showSmallWindow();
    }

    //备份脚本
    public static void backupScript(Context context, String scriptName) {

        // Backup, release, update, packaging and source protection share this gate. Account ID 1
        // is refused, and a script lock of "1" is refused while Ones.mDevePass is null or empty;
        // only then is the target written into Ones and the matching screen opened.
        if(login_save.getID(context) == 1){
            Util.toastMsg("当前账号,不能备份操作,你可以在备份管理,进行下载备份!", -3000);
            return;
        }
        String lock = login_save.getScriptLock(context);
        System.out.println("---------:lock" + lock);
        if( lock != null &&
            lock.equals("1") &&
                (Ones.mDevePass==null||Ones.mDevePass.equals(""))
        ){
            Util.toastMsg("必须解开脚本锁后\n才可进行此操作!", -3000);
            return;
        }
        // The target script goes into Ones before the activity starts, since the intent carries no
        // script name.
        Ones.debugGCName = "";
        Ones.createScript = true;
        Ones.selCreateScript = false;
        Ones.createScriptName = scriptName;
        Ones.gcName = scriptName;
        new FloatingCreate(Ones.context).createFloating();
        FloatingShow.hideSmallWindow();
        FloatingShow.hideCreateScriptWindow();
        Intent intent = new Intent(context, developer_backup.class);
        context.startActivity(intent);
    }

    /**
     * Same gate and state setup as backupScript, then opens developer_release.
     */
    public static void releaseScript(Context context, String scriptName) {
        if(login_save.getID(context) == 1){
            Util.toastMsg("当前账号,不能进行脚本发布!", -3000);
            return;
        }
        String lock = login_save.getScriptLock(context);
        System.out.println("---------:lock" + lock);
        if( lock != null &&
                lock.equals("1") &&
                (Ones.mDevePass==null||Ones.mDevePass.equals(""))
        ){
            Util.toastMsg("必须解开脚本锁后\n才可进行此操作!", -3000);
            return;
        }
        Ones.debugGCName = "";
        Ones.createScript = true;
        Ones.selCreateScript = false;
        Ones.createScriptName = scriptName;
        Ones.gcName = scriptName;
        new FloatingCreate(Ones.context).createFloating();
        FloatingShow.hideSmallWindow();
        FloatingShow.hideCreateScriptWindow();
        Intent intent = new Intent(context, developer_release.class);
        context.startActivity(intent);
    }
    /**
     * Same gate and state setup, then opens developer_update.
     */
    public static void updateScript(Context context, String scriptName) {
        if(login_save.getID(context) == 1){
            Util.toastMsg("当前账号,不能进行脚本更新!", -3000);
            return;
        }
        String lock = login_save.getScriptLock(context);
        System.out.println("---------:lock" + lock);
        if( lock != null &&
                lock.equals("1") &&
                (Ones.mDevePass==null||Ones.mDevePass.equals(""))
        ){
            Util.toastMsg("必须解开脚本锁后\n才可进行此操作!", -3000);
            return;
        }
        Ones.debugGCName = "";
        Ones.createScript = true;
        Ones.selCreateScript = false;
        Ones.createScriptName = scriptName;
        Ones.gcName = scriptName;
        new FloatingCreate(Ones.context).createFloating();
        FloatingShow.hideSmallWindow();
        FloatingShow.hideCreateScriptWindow();
        Intent intent = new Intent(context, developer_update.class);
        context.startActivity(intent);
    }

    /**
     * Same gate and state setup, but ends in the scriptPackaging dialog rather than an activity.
     */
    public static void packagingScript(Context context, String scriptName) {
        if(login_save.getID(context) == 1){
            Util.toastMsg("当前账号,不能进行脚本打包!", -3000);
            return;
        }
        String lock = login_save.getScriptLock(context);
        System.out.println("---------:lock" + lock);
        if( lock != null &&
                lock.equals("1") &&
                (Ones.mDevePass==null||Ones.mDevePass.equals(""))
        ){
            Util.toastMsg("必须解开脚本锁后\n才可进行此操作!", -3000);
            return;
        }
        Ones.debugGCName = "";
        Ones.createScript = true;
        Ones.selCreateScript = false;
        Ones.createScriptName = scriptName;
        Ones.gcName = scriptName;
        new FloatingCreate(Ones.context).createFloating();
        FloatingShow.hideSmallWindow();
        FloatingShow.hideCreateScriptWindow();
        scriptPackaging.messsageBox(context);
    }

    /**
     * Same gate and state setup, then opens developer_source_protect.
     */
    public static void sourceProtect(Context context, String scriptName) {
        if(login_save.getID(context) == 1){
            Util.toastMsg("当前账号,不能进行源码保护!", -3000);
            return;
        }
        String lock = login_save.getScriptLock(context);
        System.out.println("---------:lock" + lock);
        if( lock != null &&
                lock.equals("1") &&
                (Ones.mDevePass==null||Ones.mDevePass.equals(""))
        ){
            Util.toastMsg("必须解开脚本锁后\n才可进行此操作!", -3000);
            return;
        }
        Ones.debugGCName = "";
        Ones.createScript = true;
        Ones.selCreateScript = false;
        Ones.createScriptName = scriptName;
        Ones.gcName = scriptName;
        new FloatingCreate(Ones.context).createFloating();
        FloatingShow.hideSmallWindow();
        FloatingShow.hideCreateScriptWindow();
        Intent intent = new Intent(context, developer_source_protect.class);
        context.startActivity(intent);
    }



    /**
     * Sleeps two seconds, then starts check_run_activity with FLAG_ACTIVITY_NEW_TASK, which
     * Android requires when the starting context is not an Activity.
     */
    private final static class thread_start_check extends Thread {
        Context mCotext = null;
        thread_start_check(Context c){
            mCotext = c;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                e.printStackTrace();
            }
            // Nothing opens when the thread was built with a null context.
            if(mCotext != null){
                Intent intent = new Intent(Ones.context,check_run_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCotext.startActivity(intent);
            }
        }
    }
}
