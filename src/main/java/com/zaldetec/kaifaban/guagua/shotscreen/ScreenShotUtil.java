/*
 * Static holder for the screen-capture grant and the steps that obtain it. startService checks the
 * Android version and two config flags, then startIntent either starts ScreenShotService when a
 * grant is already stored or launches the system consent screen. The hosting Activity must pass
 * its onActivityResult to activityResult. activityResult stores the result code and Intent, starts
 * the service, opens ScreenShotSocket and runs the follow-up chosen by callback. The service reads
 * the grant through getResult, getIntent and getMediaProjectionManager, and stopService clears it.
 */
package com.zaldetec.kaifaban.guagua.shotscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.developers;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.loadingScript;

public class ScreenShotUtil {


    public static MediaProjectionManager mMediaProjectionManager;
    /**
     * Request code sent with the consent intent and matched again in activityResult.
     */
    private static int REQUEST_MEDIA_PROJECTION = 10;
    /**
     * Set by ScreenShotService.onCreate. Null means the service has not been created in this
     * process.
     */
    public static ScreenShotService myService;
    /**
     * The stored grant. 0 means none, because a granted result is Activity.RESULT_OK, which is -1.
     */
    private static int result;
    private static Intent intent;
    /**
     * Follow-up after a grant: 1 edits a script, 2 starts a script, 3 runs scriptLoading, 4 runs
     * gameLoading; any other value does nothing.
     */
    private static int callback=0;
    /**
     * Controls whether the grant and denial toasts are shown.
     */
    public static boolean permissionsTip;

    public static int getResult() {
        return result;
    }

    public static Intent getIntent() {
        return intent;
    }

    public static MediaProjectionManager getMediaProjectionManager() {
        return mMediaProjectionManager;
    }

    public static void setResult(int result) {
        ScreenShotUtil.result = result;
    }

    public static void setIntent(Intent intent) {
        ScreenShotUtil.intent = intent;
    }

    /**
     * 开启截屏服务
     */
    public static void startService(Activity activity, boolean permissionsTip, int callback) {
        // MediaProjection exists only from Android 5.0, so lower versions stop here with a toast.
        if (Util.getAndroidVersion() < 50) {
            Util.toastMsg("必须安卓5.0及以上设备才能开启截屏服务!", -3000);
            return;
        }
        // Continues only when either config file reads exactly 开启. Otherwise nothing happens, and
        // callback and permissionsTip keep their old values.
        if ("开启".equals(MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/双开免权限.pz"))
                || MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/无障碍权限.pz").equals("开启")){
            ScreenShotUtil.permissionsTip = permissionsTip;
            ScreenShotUtil.callback = callback;
            // The stored manager may still be null here; startIntent then fetches one from the
            // system.
            ScreenShotUtil.startIntent(activity, ScreenShotUtil.getMediaProjectionManager());
        }
    }

    /**
     * 停止截屏服务
     */
    public static void stopService() {
        try {
            // The socket listener is stopped before the grant is cleared.
            ScreenShotSocket.stopSocket();

            mMediaProjectionManager = null;
            result = 0;
            // The service is stopped only while a grant Intent is stored. Clearing intent
            // afterwards makes the next startIntent ask for consent again.
            if (intent != null) {
                Ones.context.stopService(new Intent(Ones.context, ScreenShotService.class));
                intent = null;
            }
        } catch (Throwable e) {
            System.out.println("111111111111111111stopService:err:" + e.toString());
        }

    }

    public static boolean isStart() {
        // The manager is set when consent is requested, but result becomes non-zero only after
        // activityResult accepts a grant. So this is true from a successful grant until
        // stopService.
        return mMediaProjectionManager != null && result != 0;
    }

    public static void setMediaProjectionManager(MediaProjectionManager mediaProjectionManager) {
        mMediaProjectionManager = mediaProjectionManager;
    }

    /**
     * 检测权限并开启对应服务
     */
    public static void startIntent(Activity activity, MediaProjectionManager mediaProjectionManager) {
        try {
            // A grant already exists, so consent is skipped. The service is started only when it
            // has not registered itself yet.
            if (ScreenShotUtil.getIntent() != null && ScreenShotUtil.getResult() != 0) {
                setResult(result);
                setIntent(intent);
                if (myService==null){//首次进入
                    Intent intent = new Intent(activity, ScreenShotService.class);
                    // From Android O a background start has to use startForegroundService.
                    // ScreenShotService.onCreate calls startForeground first to meet that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        activity.startForegroundService(intent);
                    } else {
                        activity.startService(intent);
                    }

                }
            } else {
                if (null == mediaProjectionManager) {
                    mediaProjectionManager = (MediaProjectionManager) activity.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                    setMediaProjectionManager(mediaProjectionManager);
                }
                // The user's answer comes back in the Activity's onActivityResult with
                // REQUEST_MEDIA_PROJECTION, which has to be passed on to activityResult.
                activity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
                setMediaProjectionManager(mediaProjectionManager);
            }
        } catch (Throwable e) {
            System.out.println("111111111111111startIntent:err:" + e.toString());
            Util.toastMsg("开启截屏服务失败!\nScreenShotUtil", -3000);
        }

    }

    /**
     * 回调处理
     */
    public static void activityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        // Other request codes are ignored, so the Activity can forward every result here.
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            // On denial the stored grant is left untouched; the toast appears only when
            // permissionsTip is set.
            if (resultCode != Activity.RESULT_OK) {
                if (permissionsTip){
                    Util.toastMsg("必须拥有截屏权限,才可以正常运行脚本!", -3000);
                }
            } else {
                // data and activity must both be present; if either is null the grant is dropped
                // with no message.
                if (data != null && resultCode != 0 && activity != null) {

                    // Stored before the service starts, because its onCreate reads them through
                    // getResult and getIntent.
                    result = resultCode;
                    intent = data;

                    //开启截屏服务
                    Intent service = new Intent(activity.getApplicationContext(), ScreenShotService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        activity.startForegroundService(service);
                    } else {
                        activity.startService(service);
                    }

                    if (permissionsTip){
                        Util.toastMsg("权限获取成功!", -3000);
                    }

                    //开启socket
                    if (!ScreenShotSocket.startServer() ){
                        Util.toastMsg("开启截屏服务失败\n可能是你同时打开了多个一键玩产品\n请关掉后重试", -10000);
                    }

                    // callback is never reset here, so the same follow-up runs again on a later
                    // grant unless startService stores a new value.
                    if (callback == 1) {//编辑脚本
                        developers.editScript();
                    } else if (callback == 2) {//开始脚本
                        developers.startScript();
                    } else if (callback == 3) {//重启更新
                        loadingScript.scriptLoading();
                    } else if (callback == 4) {//重启更新
                        loadingScript.gameLoading();
                        Util.toastMsg("权限获取成功,请重新尝试!", -3000);
                    }

                }
            }

        }
    }


}
