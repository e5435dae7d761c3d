/*
 * Manages a shell service bound through Shizuku: it checks and requests the Shizuku permission,
 * binds UserService, and sends commands to it over IUserService. The connection state (the proxy,
 * the bind arguments, the connection and the last bind time) is static, so every instance uses the
 * binding set up by whichever instance ran initShizuku. That includes the new instance execShell
 * creates. The listeners are instance fields, so onDestroy must run on the instance that
 * registered them. initShizuku comes first; ensureBind retries binding, and exec and execShellBg
 * work only after onServiceConnected has stored the proxy.
 */
package com.zaldetec.pro.shizuku;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.Log;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rikka.shizuku.Shizuku;

//Shizuku 用户服务的绑定、权限申请与 shell 命令执行
public class shizukuUtil {

    /**
     * Request code passed to Shizuku.requestPermission; the result listener does not check it.
     */
    private static final int PERMISSION_CODE = 10001;
    // 服务连接
    private static IUserService iUserService;
    private static Shizuku.UserServiceArgs userServiceArgs;
    private static ServiceConnection serviceConnection;

    // 上次尝试绑定的时间，避免频繁触发连接
    private static long lastBindTry = 0;

    /**
     * 判断Shizuku后台进程是否运行，此时未必有shizuku权限
     */
    public boolean isServerAlive() {
        try {
            return Shizuku.pingBinder();
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * 检查是否拥有shizuku权限，isBreak为true且无权限时申请权限
     */
    public boolean checkPermission(boolean isBreak) {
        try {
            // Any Throwable from Shizuku counts as no permission and skips the request.
            boolean isPermission = Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED;

            //在期望有权限的情况下检测到无权限，就申请权限
            if (!isPermission && isBreak) {
                // requestShizukuPermission checks again with false, so the call does not lead back
                // into a request.
                requestShizukuPermission();
            }
            return isPermission;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 申请shizuku权限
     */
    private void requestShizukuPermission() {
        //老版本的Shizuku不支持在APP内动态申请权限
        if (Shizuku.isPreV11()) {
            Toast.makeText(Ones.activity, "当前shizuku版本不支持动态申请权限", Toast.LENGTH_SHORT).show();
        } else {
            if (!checkPermission(false)) {
                Shizuku.requestPermission(PERMISSION_CODE);
            }else {
                Toast.makeText(Ones.activity, "已拥有Shizuku权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 监听shizuku服务
    private boolean shizukuServiceState = false;


    /**
     * 初始化shizuku服务，并对服务添加监听器
     */
    public void initShizuku() {
        if (Ones.activity == null) {
            return;
        }
        // Describes the UserService component to run under Shizuku in a process with the
        // adb_service suffix; the same arguments are later passed to bindUserService and
        // unbindUserService.
        userServiceArgs = new Shizuku.UserServiceArgs(
                new ComponentName(com.zaldetec.kaifaban.guagua.Ones.activity.getPackageName(), UserService.class.getName()))
                .daemon(false)
                .processNameSuffix("adb_service")
                .debuggable(true)
                .version(1);


        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                Toast.makeText(Ones.activity, "Shizuku服务连接成功", Toast.LENGTH_SHORT).show();
                // A null or dead binder leaves iUserService as it was, but lastBindTry is still
                // reset, so ensureBind can try again at once.
                if (binder != null && binder.pingBinder()) {
                    iUserService = IUserService.Stub.asInterface(binder);
                }
                // 连接成功后重置上次绑定时间
                lastBindTry = 0;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Toast.makeText(Ones.activity, "Shizuku服务连接断开", Toast.LENGTH_SHORT).show();
                iUserService = null;
                lastBindTry = 0;
            }
        };


        Shizuku.addRequestPermissionResultListener(onRequestPermissionResultListener);// 申请权限的回调
        // The sticky variant also reports a binder that was already received before this
        // registration.
        Shizuku.addBinderReceivedListenerSticky(onBinderReceivedListener);// 收到shizuku Binder的回调
        Shizuku.addBinderDeadListener(onBinderDeadListener);

        // Without permission, this requests it and skips binding; the permission listener only
        // shows a toast, so binding waits for a later ensureBind.
        if (checkPermission(true)) {
            Shizuku.bindUserService(userServiceArgs, serviceConnection); // 请求绑定用户服务
        }
    }

    /**
     * 确保 Shizuku 已连接（带权限）
     * 连接服务，每次调用最少间隔10秒
     */
    public void ensureBind() {
        // Does nothing before initShizuku has run, or while a proxy is already held.
        if (userServiceArgs == null || serviceConnection == null || iUserService != null) return;

        boolean serverAlive = isServerAlive();
        boolean isPermission = serverAlive && checkPermission(false);     //不用申请权限

        if (!serverAlive || !isPermission) return;

        // 限制调用频率：距离上次尝试绑定至少间隔10秒
        long now = System.currentTimeMillis();
        // Example: a last try at 5,000 ms and now at 12,000 ms gives 7,000, which is under 10,000,
        // so it returns; at 15,000 it binds and stores 15,000.
        if (now - lastBindTry < 10_000) return;
        lastBindTry = now;

        try {
            Shizuku.bindUserService(userServiceArgs, serviceConnection);
        } catch (Throwable e) {
            // 捕获异常以防崩溃
            Log.writeError("========shizuku服务绑定失败:" + e.getMessage());
        }
    }

    /**
     * 申请shizuku权限后的回调
     */
    private final Shizuku.OnRequestPermissionResultListener onRequestPermissionResultListener = (requestCode, grantResult) -> {
        boolean granted = grantResult == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            Toast.makeText(Ones.activity, "Shizuku授权成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(Ones.activity, "Shizuku授权失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * shizuku基座的监听
     */
    private final Shizuku.OnBinderReceivedListener onBinderReceivedListener = new Shizuku.OnBinderReceivedListener() {
        @Override
        public void onBinderReceived() {
            shizukuServiceState = true;
            Toast.makeText(Ones.activity, "Shizuku服务已启动", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * shizuku基座的监听
     */
    Shizuku.OnBinderDeadListener onBinderDeadListener=new Shizuku.OnBinderDeadListener() {
        @Override
        public void onBinderDead() {
            shizukuServiceState = false;
            // Clearing the proxy lets ensureBind bind again once the Shizuku binder is back and
            // permission holds.
            iUserService = null;
            Toast.makeText(Ones.activity, "Shizuku服务被终止", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * 判断用户服务是否已准备好使用。
     * 通过检查 iUserService 是否不为 null 来判断用户服务是否存在。
     * 通过检查 iUserService.asBinder().pingBinder() 是否为 true 来判断用户服务是否已经建立了 Binder 通信。
     *
     * @return 用户服务是否可用
     */
    public boolean isServiceReady() {
        try {
            // pingBinder goes to the Proxy's remote binder, so a proxy whose service process has
            // died returns false even though iUserService is still set.
            return iUserService != null && iUserService.asBinder().pingBinder();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 调用执行shell方法
     */
    private String exec(String command) throws RemoteException {
        Log.writePrompt("======执行shizuku命令:" + command);
        if (iUserService == null) {
            Log.writeError("========执行shizuku命令-服务未启动");
            return "";
        }
        if (command == null) {
            return "";
        }

        String result;
        // Example: am start -n "a b" contains a quoted pair, so the second pattern splits it into
        // am, start, -n and a b, and execArr runs it. A single unmatched quote finds no pair, so
        // the command goes to execLine.
        Pattern pattern = Pattern.compile("\"([^\"]*)\"");
        Matcher matcher = pattern.matcher(command);
        final boolean isQuoted = matcher.find();  //判断命令行里面是否出现了引号
        if (isQuoted) {
            java.util.List<String> cmdTmpList = new ArrayList<>();
            pattern = Pattern.compile("\"([^\"]*)\"|(\\S+)");
            matcher = pattern.matcher(command);
            while (matcher.find()) {
                // Group 1 is a quoted token without its quotes; group 2 is a bare run of non-space
                // characters, and it keeps any quotes inside it, as in foo"bar".
                if (matcher.group(1) != null) {
                    cmdTmpList.add(matcher.group(1));
                } else {
                    cmdTmpList.add(matcher.group(2));
                }
            }
            result = iUserService.execArr(cmdTmpList.toArray(new String[0]));
        } else {
            result = iUserService.execLine(command);
        }
        Log.writePrompt("======执行shizuku命令:" + command + "\r\n返回:\r\n" + result);

        return result;
    }


    /**
     * 移除监听器并解绑Shizuku用户服务
     */
    public void onDestroy() {
        Shizuku.removeRequestPermissionResultListener(onRequestPermissionResultListener);
        Shizuku.removeBinderReceivedListener(onBinderReceivedListener);
        Shizuku.removeBinderDeadListener(onBinderDeadListener);
        // Uses the static arguments and connection; passing true asks Shizuku to also remove the
        // service.
        Shizuku.unbindUserService(userServiceArgs, serviceConnection, true);
    }

    public String execShell(String arr) {
        // A new instance works here because exec reads only the static proxy; a RemoteException
        // yields an empty string.
        shizukuUtil obj = new shizukuUtil();
        try {
            return obj.exec(arr);
        } catch (RemoteException ignored) {
        }
        return "";
    }

    /**
     * 在后台执行命令
     */
    public String execShellBg(String cmd) {
        Log.writePrompt("======执行shizuku后台命令:" + cmd);
        // Copied to a local so that a disconnect on another thread cannot set it to null between
        // the check and the call.
        IUserService service = iUserService;
        if (service == null) {
            Log.writeError("========执行shizuku命令-服务未启动");
            return "";
        }
        try {
            // The command text is placed into the sh -c script unchanged. setsid starts it in a
            // new session when that works; output is discarded, and the trailing & backgrounds the
            // job, so execArr returns once sh has launched it, not when the command ends.
            String[] arr = new String[]{
                    "sh", "-c",
                    // 先尝试 setsid，失败或未安装就直接执行
                    "(setsid " + cmd + " || " + cmd + ") >/dev/null 2>&1 </dev/null &"
            };
            return service.execArr(arr);
        } catch (RemoteException e) {
            Log.writeError("========shizuku后台命令执行失败:" + e.getMessage());
        }
        return "";
    }
}
