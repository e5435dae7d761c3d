/*
 * Runs a started Android service that finds the wireless-debugging pairing port over mDNS,
 * collects a pairing code, and pairs with AdbPairingClient on a worker thread. The code can arrive
 * from a notification RemoteInput reply, from the overlay's ACTION_PAIR_CODE intent, or before any
 * port is known, in which case it waits in pendingCode until discovery reports a port or a 60 s
 * timeout fires. The main-thread intent handlers, the mDNS callback and the pairing thread share
 * currentPort, pendingCode and busy. One notification id carries every status. Outcomes are
 * written to SharedPreferences so the UI can read them once with consumePairResult and
 * consumePairDone.
 */
package com.zaldetec.shizuku.adb;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.zaldetec.kaifaban.R;
import com.zaldetec.shizuku.ShizukuManager;
import com.zaldetec.shizuku.ShizukuStarter;
import com.zaldetec.shizuku.ui.PairCodeOverlay;

import java.net.ConnectException;

/**
 * Start-only service: onBind returns null, so every interaction goes through onStartCommand
 * actions.
 */
public class AdbPairingService extends Service {

    /**
     * Channel created in onCreate on Android 8+ and passed to every Notification.Builder by
     * newBuilder.
     */
    public static final String CHANNEL_ID = "yjw_adb_pairing";
    public static final String PREFS_PAIR = "yjw_shizuku_pair";
    /**
     * Boolean set to true by markPairDone; consumePairDone reads it and resets it to false.
     */
    public static final String KEY_PAIR_DONE = "pair_done_pending";

    private static final String TAG = "YjwAdbPair";
    /**
     * Holds RESULT_SUCCESS or RESULT_FAIL followed by a reason, for example "fail:没有拿到配对码";
     * consumePairResult removes it after reading.
     */
    private static final String KEY_PAIR_RESULT = "pair_result";
    public static final String RESULT_SUCCESS = "success";
    /** 失败结果的前缀, 完整形式是 "fail:原因" */
    public static final String RESULT_FAIL = "fail:";

    /**
     * Action strings that onStartCommand compares with equals; any other action returns
     * START_NOT_STICKY without doing anything.
     */
    private static final String ACTION_START = "start";
    private static final String ACTION_REPLY = "reply";
    private static final String ACTION_STOP = "stop";
    // 拉起悬浮的配对码输入框
    private static final String ACTION_SHOW_INPUT = "show_input";
    // 提交配对码
    private static final String ACTION_PAIR_CODE = "pair_code";
    /**
     * Serves both as the RemoteInput result key (see remoteInput) and as a plain string extra, so
     * the reply path checks the RemoteInput bundle first and the extra second.
     */
    private static final String KEY_CODE = "pairing_code";
    /**
     * Port carried on reply intents; 0 or missing (read as -1) lets onStartCommand use currentPort
     * or wait for discovery.
     */
    private static final String KEY_PORT = "pairing_port";
    // 配对码对应的端口: 有值时优先用它, 否则用已发现的端口或等 mdns 找端口
    private static final String KEY_PAIR_PORT = "pair_service_port";

    /**
     * Shared by the foreground notification and all status notifications, so each post replaces
     * the previous one in place.
     */
    private static final int NOTIFICATION_ID = 23057;
    /**
     * Separate request codes keep separate PendingIntents: REPLY, REPLY_SEARCH and REPLY_RETRY all
     * use ACTION_REPLY and differ only in extras, which do not count toward PendingIntent
     * identity, so one code would let FLAG_UPDATE_CURRENT overwrite the port of another.
     */
    private static final int REQUEST_ID_REPLY = 1;
    private static final int REQUEST_ID_STOP = 2;
    private static final int REQUEST_ID_SHOW_INPUT = 3;
    private static final int REQUEST_ID_REPLY_SEARCH = 4;
    private static final int REQUEST_ID_REPLY_RETRY = 5;

    /**
     * Non-null only between startSearch and stopSearch.
     */
    private AdbMdns adbMdns;
    private boolean searching;
    // 本轮已提示过"已找到配对服务"的端口, 同端口二次发现不再提示
    private int lastNotifiedPort = -1;
    // 当前配对服务端口, 收到配对码时用它(-1 表示还没找到)
    private volatile int currentPort = -1;
    // 防抖: 端口丢失需持续一段时间才回到搜索态
    private Runnable portLostRevert;

    // 正在配对中: 配对期间忽略端口变化
    private volatile boolean busy;
    // 已输入但还没找到端口的配对码
    private volatile String pendingCode;
    /**
     * How long a code with no known port waits before pairCodeTimeout reports failure.
     */
    private static final long PAIR_CODE_TIMEOUT_MS = 60_000L;

    /**
     * Runs timers and toasts on the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Scheduled whenever a code is parked in pendingCode. If the code was already consumed
     * (pendingCode null) it does nothing; otherwise it records the failure, stops discovery and
     * ends the service while leaving the failure notification visible.
     */
    private final Runnable pairCodeTimeout = new Runnable() {
        @Override
        public void run() {
            if (pendingCode == null) return;
            pendingCode = null;
            Log.w(TAG, "pairing port not found in " + PAIR_CODE_TIMEOUT_MS + "ms");
            // 失败也写入结果, 供界面读取
            markPairResult(RESULT_FAIL + "没有发现无线调试配对端口, 请确认配对框还开着");
            postNotification(NOTIFICATION_ID, buildFailedNotification("配对失败",
                    "没有发现无线调试配对端口, 请确认配对框还开着\n"
                            + "重新点「使用配对码配对设备」后, 可点下方「重新输入配对码」再试一次"));
            stopSearch();
            stopForegroundDetach();
            stopSelf();
        }
    };

    public static Intent startIntent(Context context) {
        return new Intent(context, AdbPairingService.class).setAction(ACTION_START);
    }

    /** 把配对码交给服务自动配对(端口用已发现的或等 mdns 找) */
    public static Intent pairCodeIntent(Context context, String code) {
        // Port 0 makes onStartCommand fall back to currentPort or to discovery.
        return pairCodeIntent(context, code, 0);
    }

    /**
     * 把配对码交给服务配对。
     * servicePort > 0 时直接用该端口, 为 0 时用已发现的端口或等 mdns 找端口。
     */
    public static Intent pairCodeIntent(Context context, String code, int servicePort) {
        // Sent by the overlay. A positive servicePort overrides the discovered port.
        return new Intent(context, AdbPairingService.class)
                .setAction(ACTION_PAIR_CODE)
                .putExtra(KEY_CODE, code)
                .putExtra(KEY_PAIR_PORT, servicePort);
    }

    private static Intent stopIntent(Context context) {
        return new Intent(context, AdbPairingService.class).setAction(ACTION_STOP);
    }

    private static Intent replyIntent(Context context, int port) {
        return new Intent(context, AdbPairingService.class)
                .setAction(ACTION_REPLY)
                .putExtra(KEY_PORT, port);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only on Android 8+, and older versions use the builder
        // without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager)
                    getSystemService(NOTIFICATION_SERVICE);
            // 高重要度通知, 但不发提示音
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "无线调试配对", NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(null, null);
            channel.setShowBadge(false);
            nm.createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent yields a null action, which matches nothing and ends in START_NOT_STICKY.
        String action = intent == null ? null : intent.getAction();
        Log.i(TAG, "onStartCommand action=" + action + " searching=" + searching);
        // Starts discovery and makes the service foreground with the searching notification;
        // START_REDELIVER_INTENT makes the system resend this intent if the process is killed.
        if (ACTION_START.equals(action)) {
            startSearch();
            startForegroundCompat(buildSearchingNotification());
            return START_REDELIVER_INTENT;
        }
        if (ACTION_REPLY.equals(action)) {
            // Text typed into a notification reply arrives as RemoteInput results, so
            // getStringExtra is only a fallback.
            Bundle results = RemoteInput.getResultsFromIntent(intent);
            CharSequence input = results == null
                    ? null : results.getCharSequence(KEY_CODE);
            if (input == null) {
                input = intent.getStringExtra(KEY_CODE);
            }
            String code = input == null ? "" : input.toString().trim();
            int port = intent.getIntExtra(KEY_PORT, -1);
            // Each branch below calls startForegroundCompat, because the reply PendingIntent
            // starts a foreground service on Android 8+.
            if (code.length() == 0) {
                // 没填配对码, 回到搜索态
                startSearch();
                startForegroundCompat(buildSearchingNotification());
            } else if (port <= 0) {
                // 没带端口: 有当前端口且不在配对中就直接配对, 否则记下配对码等端口
                int p = currentPort;
                // Pairs at once only when a port is known and no pairing is running. Otherwise the
                // code is parked and discovery is (re)started.
                if (p > 0 && !busy) {
                    Log.i(TAG, "reply without port, use current port " + p);
                    startForegroundCompat(buildWorkingNotification());
                    pair(code, p);
                } else {
                    pendingCode = code;
                    startForegroundCompat(buildSearchingNotification());
                    startSearch();
                    // Removing before posting keeps a single pending timeout and restarts the full
                    // 60 s window for the new code.
                    mainHandler.removeCallbacks(pairCodeTimeout);
                    mainHandler.postDelayed(pairCodeTimeout, PAIR_CODE_TIMEOUT_MS);
                }
            } else {
                // A reply from buildInputNotification carries the discovered port and pairs
                // directly, without checking busy.
                startForegroundCompat(buildWorkingNotification());
                pair(code, port);
            }
            return START_REDELIVER_INTENT;
        }
        if (ACTION_STOP.equals(action)) {
            // stopForegroundCompat removes the notification rather than detaching it.
            stopSearch();
            stopForegroundCompat();
            stopSelf();
            return START_NOT_STICKY;
        }
        if (ACTION_SHOW_INPUT.equals(action)) {
            // 弹出展开的悬浮输入框
            PairCodeOverlay.showExpanded(this);
            return START_REDELIVER_INTENT;
        }
        if (ACTION_PAIR_CODE.equals(action)) {
            String code = intent.getStringExtra(KEY_CODE);
            // A missing or blank code is recorded as a failure and the service stops without
            // pairing.
            if (code == null || code.trim().length() == 0) {
                // 没拿到配对码, 报错收尾
                markPairResult(RESULT_FAIL + "没有拿到配对码");
                postNotification(NOTIFICATION_ID,
                        buildFailedNotification("配对失败", "没有拿到配对码, 请点「重新输入配对码」手动填一次"));
                stopSelf();
                return START_NOT_STICKY;
            }
            code = code.trim();
            // 优先用传入的端口, 否则用已发现的端口; 都没有就等 mdns 找端口
            int port = intent.getIntExtra(KEY_PAIR_PORT, 0);
            if (port <= 0) {
                port = currentPort;
            }
            startForegroundCompat(buildWorkingNotification());
            if (port > 0) {
                pendingCode = null;
                mainHandler.removeCallbacks(pairCodeTimeout);
                // The label only compares with the extra again. A port taken from currentPort is
                // logged as "from mdns" whenever the extra was 0.
                Log.i(TAG, "pair code submitted for port " + port
                        + (port == intent.getIntExtra(KEY_PAIR_PORT, 0) ? " (from pair dialog)"
                            : " (from mdns)"));
                pair(code, port);
            } else {
                pendingCode = code;
                startSearch();
                mainHandler.removeCallbacks(pairCodeTimeout);
                mainHandler.postDelayed(pairCodeTimeout, PAIR_CODE_TIMEOUT_MS);
            }
            return START_REDELIVER_INTENT;
        }
        return START_NOT_STICKY;
    }

    /**
     * Resets the per-round state: clears busy, forgets the last notified port and cancels any
     * pending port-lost revert. Discovery is started only if none is running.
     */
    private void startSearch() {
        busy = false;
        lastNotifiedPort = -1;
        if (portLostRevert != null) {
            mainHandler.removeCallbacks(portLostRevert);
            portLostRevert = null;
        }
        // 已在搜索时复用正在运行的发现
        if (searching && adbMdns != null) {
            Log.i(TAG, "reuse running discovery");
            return;
        }
        searching = true;
        // Watches the adb TLS pairing mDNS service type. The listener receives the current port,
        // or a value <= 0 when the service disappears.
        adbMdns = new AdbMdns(this, "_adb-tls-pairing._tcp", new AdbMdns.OnPortChangedListener() {
            @Override
            public void onPortChanged(int port) {
                Log.i(TAG, "pairing service port=" + port
                        + " busy=" + busy
                        + " pendingCode=" + (pendingCode == null ? "no" : "yes"));
                // While busy, port changes never touch currentPort or the notification, so a
                // finishing pairing dialog cannot overwrite the result notification.
                if (busy) {
                    // 配对进行中忽略端口变化
                    Log.i(TAG, "port " + port + " ignored: pairing in progress");
                    return;
                }
                if (port <= 0) {
                    // 端口丢失: 防抖确认, 真正改回搜索态由 portLostRevert 处理
                    if (portLostRevert == null) {
                        portLostRevert = new Runnable() {
                            @Override
                            public void run() {
                                portLostRevert = null;
                                // busy may have become true during the 2 s wait, in which case the
                                // lost-port state is dropped.
                                if (busy) return;
                                Log.i(TAG, "port lost confirmed, back to searching");
                                currentPort = -1;
                                // 确认丢失后回到搜索态通知
                                postNotification(NOTIFICATION_ID, buildSearchingNotification());
                            }
                        };
                        mainHandler.postDelayed(portLostRevert, 2_000L);
                    }
                    return;
                }
                if (portLostRevert != null) {
                    // 端口恢复, 撤掉挂起的"丢失改回搜索态"
                    mainHandler.removeCallbacks(portLostRevert);
                    portLostRevert = null;
                }
                // Set before the pending-code check so a later reply without a port can pair on
                // this port.
                currentPort = port;
                String code = pendingCode;
                // A code entered before the port was known is used once here. Clearing pendingCode
                // also makes pairCodeTimeout a no-op.
                if (code != null) {
                    // 已有等待中的配对码, 找到端口后直接配对
                    pendingCode = null;
                    lastNotifiedPort = port;
                    postNotification(NOTIFICATION_ID, buildWorkingNotification());
                    pair(code, port);
                    return;
                }
                // 没有配对码: 显示可输入配对码的通知
                Log.i(TAG, "post input notification for port " + port);
                // The input notification is reposted on every positive report; only the toast is
                // limited to a newly seen port.
                postNotification(NOTIFICATION_ID, buildInputNotification(port));
                if (port != lastNotifiedPort) {
                    // 同一端口再次发现不重复提示
                    lastNotifiedPort = port;
                    showToast("已找到配对服务, 请下拉通知栏点「输入配对码」");
                }
            }
        });
        adbMdns.start();
    }

    /**
     * Does nothing when discovery is not running, so currentPort is cleared only while searching.
     */
    private void stopSearch() {
        if (!searching) {
            return;
        }
        searching = false;
        currentPort = -1;
        if (adbMdns != null) {
            adbMdns.stop();
            adbMdns = null;
        }
    }

    /**
     * busy stays true until the next startSearch, which blocks mDNS updates from now on. The
     * network handshake runs on a new thread, so onStartCommand returns at once.
     */
    private void pair(final String code, final int port) {
        busy = true;
        ShizukuManager.init(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                String title = "配对失败";
                String message;
                try {
                    // The pairing client connects over loopback with the key from ShizukuManager.
                    // The finally block closes the client whether start returns or throws.
                    AdbKey key = ShizukuManager.getAdbKey(AdbPairingService.this);
                    AdbPairingClient client = new AdbPairingClient("127.0.0.1", port, code, key);
                    try {
                        success = client.start();
                    } finally {
                        client.close();
                    }
                    if (success) {
                        title = "配对成功";
                        markPairDone();
                        message = "正在通过无线调试启动服务…";
                    } else {
                        // start 返回 false: 配对未完成
                        message = "请确认无线调试页面处于打开状态, 再点下方「重新输入配对码」";
                    }
                } catch (AdbInvalidPairingCodeException e) {
                    Log.w(TAG, "pair failed: invalid code on port " + port);
                    title = "配对失败";
                    message = "配对码错误, 请重新点「使用配对码配对设备」, 再点下方「重新输入配对码」填入新码";
                } catch (ConnectException e) {
                    // 配对端口没连上
                    Log.w(TAG, "pair failed: cannot connect port " + port);
                    title = "配对失败";
                    message = "连不上配对端口, 请重新打开「使用配对码配对设备」后再点下方「重新输入配对码」";
                } catch (Throwable t) {
                    Log.w(TAG, "pair failed", t);
                    title = "配对失败";
                    message = "配对端口已失效, 请重新点「使用配对码配对设备」, 再点下方「重新输入配对码」";
                }
                // Success shows a result notification with no retry action; failure shows one with
                // the retry reply, and its message is also stored as "fail:" plus the same text.
                postNotification(NOTIFICATION_ID, success
                        ? buildResultNotification(title, message)
                        : buildFailedNotification(title, message));
                if (!success) {
                    // 失败原因写入结果, 供界面读取
                    markPairResult(RESULT_FAIL + message);
                }
                // Discovery ends after every attempt, whether it succeeded or failed.
                stopSearch();
                if (success) {
                    // 配对成功, 用无线调试启动服务
                    String token = ShizukuManager.getToken(AdbPairingService.this);
                    ShizukuStarter.Result r = ShizukuManager.startViaWirelessAdb(AdbPairingService.this, token);
                    boolean ready = ShizukuManager.waitReady(15_000L);
                    Log.i(TAG, "start after pairing: " + r + ", ready=" + ready);
                    postNotification(NOTIFICATION_ID, buildResultNotification(
                            ready ? "服务已就绪" : "配对成功, 但服务未启动",
                            ready ? "现在可以返回 app 使用 shell 权限"
                                    : "请点「用无线调试启动服务」重试: " + r));
                }
                // Detaching keeps the last notification in the shade after the service stops.
                // onDestroy then calls stopSearch, which is a no-op by this point.
                stopForegroundDetach();
                stopSelf();
            }
        }, "yjw-adb-pair").start();
    }

    /** 记下配对成功, 供之后读取 */
    private void markPairDone() {
        try {
            // Writes both the pending flag and the success result, so either consumer sees the
            // success.
            getSharedPreferences(PREFS_PAIR, MODE_PRIVATE).edit()
                    .putBoolean(KEY_PAIR_DONE, true).apply();
            markPairResult(RESULT_SUCCESS);
        } catch (Throwable t) {
            Log.w(TAG, "mark pair done failed", t);
        }
    }

    /** 把配对结果写入共享存储, 供界面读取 */
    private void markPairResult(String result) {
        try {
            // apply writes asynchronously. Any error is only logged.
            getSharedPreferences(PREFS_PAIR, MODE_PRIVATE).edit()
                    .putString(KEY_PAIR_RESULT, result).apply();
        } catch (Throwable t) {
            Log.w(TAG, "mark pair result failed", t);
        }
    }

    /** 清掉上一轮配对结果 */
    public static void clearPairResult(Context context) {
        try {
            // Lets the UI drop an old outcome before starting a new round.
            context.getSharedPreferences(PREFS_PAIR, MODE_PRIVATE).edit()
                    .remove(KEY_PAIR_RESULT).apply();
        } catch (Throwable t) {
            Log.w(TAG, "clear pair result failed", t);
        }
    }

    /**
     * 取出并清空上一轮配对结果(null 表示还没有结果)。
     * 前缀: RESULT_SUCCESS 表示成功, RESULT_FAIL 开头表示失败, 其后是失败原因。
     */
    public static String consumePairResult(Context context) {
        try {
            // Read and remove make a one-shot read: a second call returns null until a new result
            // is written. Errors also return null.
            SharedPreferences sp = context.getSharedPreferences(PREFS_PAIR, MODE_PRIVATE);
            String result = sp.getString(KEY_PAIR_RESULT, null);
            if (result != null) {
                sp.edit().remove(KEY_PAIR_RESULT).apply();
            }
            return result;
        } catch (Throwable t) {
            Log.w(TAG, "consume pair result failed", t);
            return null;
        }
    }

    /** 取出并清除"配对成功"待处理标记 */
    public static boolean consumePairDone(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFS_PAIR, MODE_PRIVATE);
            // Resets to false rather than removing the key, so later reads see false.
            if (!sp.getBoolean(KEY_PAIR_DONE, false)) {
                return false;
            }
            sp.edit().putBoolean(KEY_PAIR_DONE, false).apply();
            return true;
        } catch (Throwable t) {
            Log.w(TAG, "consume pair done failed", t);
            return false;
        }
    }

    /**
     * Ongoing notification shown while no port is known. Its reply carries port 0, so the code is
     * either paired on currentPort or parked until discovery finds a port.
     */
    private Notification buildSearchingNotification() {
        return newBuilder()
                .setContentTitle("正在搜索无线调试配对服务")
                .setContentText("请在「无线调试」页点「使用配对码配对设备」")
                .setStyle(new Notification.BigTextStyle().bigText(
                        "请在「开发者选项 - 无线调试」页里点「使用配对码配对设备」,\n"
                                + "配对端口出现后这里会变成「输入配对码」\n"
                                + "也可以现在就点「输入配对码」先填好, 端口一出现会自动配对\n"
                                + "此前已配对过的设备无需再配对, 直接点「用无线调试启动服务」即可"))
                .setOngoing(true)
                // 正文点开拉起悬浮输入框
                .setContentIntent(PendingIntent.getService(this, REQUEST_ID_SHOW_INPUT,
                        new Intent(this, AdbPairingService.class).setAction(ACTION_SHOW_INPUT),
                        pendingIntentFlags(false)))
                .addAction(buildAction("输入配对码",
                        replyPendingIntent(REQUEST_ID_REPLY_SEARCH, 0),
                        remoteInput()))
                .addAction(buildAction("停止搜索",
                        PendingIntent.getService(this, REQUEST_ID_STOP,
                                stopIntent(this), pendingIntentFlags(false))))
                .build();
    }

    /** 找到端口: 回复入口带上端口, 输入后直接配对 */
    private Notification buildInputNotification(int port) {
        // 正文点开会拉起悬浮输入框(不离开当前页面)
        return newBuilder()
                .setContentTitle("已找到无线调试配对服务")
                .setContentText("点通知正文或「输入配对码」都可以填码")
                .setStyle(new Notification.BigTextStyle().bigText(
                        "点通知正文会浮出输入框(不会离开当前页面, 配对框保持有效);\n"
                                + "部分机型通知上的「输入配对码」按钮会被系统隐藏,\n"
                                + "直接在正文弹出的框里填无线调试页面上的 6 位数字即可"))
                .setOngoing(true)
                .setContentIntent(PendingIntent.getService(this, REQUEST_ID_SHOW_INPUT,
                        new Intent(this, AdbPairingService.class).setAction(ACTION_SHOW_INPUT),
                        pendingIntentFlags(false)))
                .addAction(buildAction("输入配对码", replyPendingIntent(REQUEST_ID_REPLY, port),
                        remoteInput()))
                .build();
    }

    /** 配对失败通知, 附带「重新输入配对码」入口 */
    private Notification buildFailedNotification(String title, String message) {
        // Auto-cancels when tapped. The retry reply carries port 0, so the reply path picks the
        // port as described in onStartCommand.
        return newBuilder()
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                // 直接在通知里用 RemoteInput 填码
                .addAction(buildAction("重新输入配对码",
                        replyPendingIntent(REQUEST_ID_REPLY_RETRY, 0),
                        remoteInput()))
                .build();
    }

    /** RemoteInput 回复入口, Android 8+ 以前台服务方式启动;
     * port=0 表示由服务自行确定端口 */
    private PendingIntent replyPendingIntent(int requestId, int port) {
        // On Android 8+ the reply starts the service as a foreground service. This is why every
        // reply branch calls startForegroundCompat.
        Intent intent = replyIntent(this, port);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(this, requestId, intent,
                    pendingIntentFlags(true));
        }
        return PendingIntent.getService(this, requestId, intent, pendingIntentFlags(true));
    }

    private static RemoteInput remoteInput() {
        // Uses the same key that onStartCommand reads from the RemoteInput results.
        return new RemoteInput.Builder(KEY_CODE).setLabel("配对码(6 位数字)").build();
    }

    /** 配对中的占位通知 */
    private Notification buildWorkingNotification() {
        // Bare title only; it is replaced by a result or failure notification when the pairing
        // thread finishes.
        return newBuilder().setContentTitle("正在配对…").build();
    }

    private void showToast(final String text) {
        // Posting to the main looper lets showToast be called from any thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(AdbPairingService.this, text, Toast.LENGTH_LONG).show();
                } catch (Throwable t) {
                    Log.w(TAG, "show toast failed", t);
                }
            }
        });
    }

    private Notification buildResultNotification(String title, String message) {
        return newBuilder()
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .build();
    }

    private Notification.Builder newBuilder() {
        // On Android 8+ the notification is tied to CHANNEL_ID, which onCreate creates.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, CHANNEL_ID)
                : new Notification.Builder(this);
        return builder
                .setSmallIcon(R.drawable.ic_shizuku)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true);
    }

    private static Notification.Action buildAction(String title, PendingIntent pendingIntent) {
        return new Notification.Action.Builder(R.drawable.ic_shizuku, title, pendingIntent).build();
    }

    private static Notification.Action buildAction(String title, PendingIntent pendingIntent,
                                                   RemoteInput remoteInput) {
        return new Notification.Action.Builder(R.drawable.ic_shizuku, title, pendingIntent)
                .addRemoteInput(remoteInput)
                .build();
    }

    // RemoteInput 需要可变的 PendingIntent, Android 12+ 显式带 FLAG_MUTABLE
    private static int pendingIntentFlags(boolean mutable) {
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so the reply always carries the latest port.
        int f = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && mutable) {
            f |= PendingIntent.FLAG_MUTABLE;
        }
        return f;
    }

    private void startForegroundCompat(Notification notification) {
        // Below Android 8 the service is not made foreground; the notification is only posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, notification);
        } else {
            postNotification(NOTIFICATION_ID, notification);
        }
    }

    private void stopForegroundCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Used by ACTION_STOP: the notification is removed together with the foreground state.
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
    }

    /** 停前台但把结果通知留在通知栏 */
    private void stopForegroundDetach() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_DETACH);
        } else {
            stopForeground(false);
        }
    }

    private void postNotification(int id, Notification notification) {
        NotificationManager nm = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        // If the manager is missing, the notification is silently skipped.
        if (nm != null) {
            nm.notify(id, notification);
        }
    }

    @Override
    public void onDestroy() {
        // Stops discovery if the service is destroyed while searching.
        stopSearch();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
