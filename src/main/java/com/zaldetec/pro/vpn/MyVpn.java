/*
 * Runs a local IPv4 VPN: a pump thread reads raw packets from the tun interface, parses them, and
 * relays TCP and UDP flows to a single relay node through sockets excluded from the VPN with
 * protect(). The static helpers check consent and send the start or stop intent, and
 * onStartCommand reads the extras and calls startTunnel. startTunnel builds the tun, starts the
 * pump and schedules sweep to run about once a second. TCP ends locally: each app source port gets
 * a TcpConnection with its own relay socket, upstream and downstream threads, sequence state under
 * a per-connection lock, and retransmission driven by sweep. UDP flows map to UdpSession objects
 * keyed by source port and destination, and every reply packet is built by sendTcpPacket or
 * sendUdpPacket and written under one tun write lock.
 */
package com.zaldetec.pro.vpn;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.NotificationCompat;
import android.system.OsConstants;
import android.util.Log;

import com.zaldetec.kaifaban.R;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 游戏加速 VpnService（本地 VPN + 节点转发）。
 *
 * 数据流：
 *   目标进程 ──tun──> MyVpn ──protect(socket)──> 加速节点 relay_host:relay_port ──> 互联网
 *
 * 转发协议由 {@link #start} 的 relayMode 决定：
 *   - {@link #MODE_DIRECT}：原始 TCP 透传；
 *   - {@link #MODE_HTTP} ：每条 TCP 流先发 HTTP CONNECT 再中继；
 *   - {@link #MODE_SOCKS5}：每条流先做 SOCKS5 握手再中继。
 *
 * UDP：
 *   - 发往 tun 内 DNS 地址的 53 端口查询直连转发到公共 DNS（223.5.5.5）；
 *   - 其它 UDP 仅在 MODE_DIRECT 下透传到节点。
 *
 * 只处理 IPv4 的 TCP/UDP，其余包一律丢弃。
 *
 * 自带精简 TCP 栈（MSS 分段 + 重传 + RST），每条连接独占一条到节点的套接字。
 */
public class MyVpn extends VpnService {

    private static final String TAG = "MyVpn";

    /** 启动加速：附带 extra - package_name、relay_host、relay_port（+ relay_mode、server_ips） */
    public static final String ACTION_START = "com.zaldetec.pro.vpn.action.START";
    /** 停止加速 */
    public static final String ACTION_STOP = "com.zaldetec.pro.vpn.action.STOP";

    /** 透明转发：整条链路为原始 TCP。 */
    public static final int MODE_DIRECT = 0;
    /** 每条流先向节点发送 HTTP CONNECT，握手成功后中继。 */
    public static final int MODE_HTTP = 1;
    /** 每条流先与节点做 SOCKS5 握手，握手成功后中继。 */
    public static final int MODE_SOCKS5 = 2;

    /** 申请 VPN 权限的 request code（宿主页面 onActivityResult 用它判断结果） */
    public static final int REQUEST_CODE = 22033;

    /**
     * Intent extra keys shared by start() and onStartCommand(); the server IP list is only added
     * when non-empty, so its absence means full routing.
     */
    private static final String EXTRA_PACKAGE = "package_name";
    private static final String EXTRA_HOST = "relay_host";
    private static final String EXTRA_PORT = "relay_port";
    private static final String EXTRA_MODE = "relay_mode";
    private static final String EXTRA_SERVER_IPS = "server_ips";

    /**
     * MTU handed to the tun builder; the pump's 32767-byte read buffer is larger than any packet
     * at this size.
     */
    private static final int MTU = 1500;
    /** 建连超时 */
    private static final int CONNECT_TIMEOUT_MS = 8000;
    /** 重传超时 */
    private static final int TCP_RTO_MS = 400;
    /** 累计重传上限 */
    private static final int TCP_MAX_RETRY = 8;
    /** 空闲连接超时 */
    private static final long TCP_IDLE_MS = 300000L;
    /** UDP 会话空闲回收时间 */
    private static final long UDP_IDLE_MS = 60000L;

    /** VPN 隧道内地址 */
    private static final String TUN_ADDRESS = "10.66.0.2";
    /** VPN 隧道内的 DNS 地址 */
    private static final String TUN_DNS = "10.66.0.1";
    /**
     * A /32 prefix puts only the tun address on the interface; which destinations reach the tun is
     * decided by the routes added in startTunnel.
     */
    private static final int TUN_PREFIX = 32;
    /** DNS 查询实际转发到的公共 DNS */
    private static final String LOCAL_DNS = "223.5.5.5";

    /** 本地 MSS：通告给手机侧的 MSS 上限 */
    private static final int LOCAL_MSS = 1400;

    /**
     * Flag bits as they sit in byte 13 of the TCP header; handleTcpPacket masks that byte with
     * 0x3F, which leaves these five plus URG.
     */
    private static final int FLAG_FIN = 0x01;
    private static final int FLAG_SYN = 0x02;
    private static final int FLAG_RST = 0x04;
    private static final int FLAG_PSH = 0x08;
    private static final int FLAG_ACK = 0x10;

    /**
     * Created in startTunnel and set to null in stopTunnel; pump and writeTun copy them into
     * locals and treat null as stopped.
     */
    private ParcelFileDescriptor tunInterface;
    private FileInputStream tunInput;
    private FileOutputStream tunOutput;
    /** 回写 tun 的线程不固定（TCP 读线程 + 控制线程 + UDP 回包线程），写锁保证单写者 */
    private final Object tunWriteLock = new Object();

    /**
     * running gates the pump and UDP receive loops of this instance, and sRunning mirrors it
     * statically so isRunning works without a service reference; stopTunnel clears both first.
     */
    private volatile boolean running;
    private static volatile boolean sRunning;
    /**
     * Replaced on every startTunnel; stopTunnel interrupts the pump thread and shuts the scheduler
     * down.
     */
    private Thread pumpThread;
    private ScheduledExecutorService maintenance;

    /** 本地 DNS 地址（公共 DNS，纯 IPv4） */
    private InetAddress localDnsIp;
    /** 加速节点地址（唯一转发目标） */
    private InetAddress relayIp;
    /**
     * Paired with relayIp for every TCP relay socket and for non-DNS UDP sessions.
     */
    private int relayPort;
    /** 节点转发协议模式，见 {@link #MODE_DIRECT} 等 */
    private int relayMode = MODE_DIRECT;
    /**
     * Parsed tun addresses: tunIp is the destination of every packet written back to the apps, and
     * tunDnsIp is compared with UDP destinations to spot DNS queries.
     */
    private InetAddress tunIp;
    private InetAddress tunDnsIp;
    /** 空 = 全局加速；非空 = 只加速该包 */
    private String targetPackage;

    /** key = clientPort */
    private final ConcurrentHashMap<Integer, TcpConnection> tcpSessions = new ConcurrentHashMap<>();
    /** key = clientPort + dst */
    private final ConcurrentHashMap<String, UdpSession> udpSessions = new ConcurrentHashMap<>();

    /**
     * Shared IP identification counter for every packet written to the tun; masking with 0xFFFF
     * keeps it 16-bit, so after 65535 it wraps to 0.
     */
    private final AtomicInteger ipId = new AtomicInteger(1);
    /** 隧道代：每次启动/停止隧道自增；pump 退出时只允许"同代"触发全局停机，
     *  避免旧 pump 退出时停掉正在运行的新隧道 */
    private final AtomicInteger generation = new AtomicInteger();
    /**
     * Source of each connection's random initial send sequence number in onSyn.
     */
    private final Random random = new Random();

    // ==================== 静态入口 ====================

    /**
     * 宿主侧申请 VPN 权限。首次使用需在前台调用本方法触发系统授权弹窗。
     *
     * @return true 表示已有权限可直接 {@link #start}；false 表示需用户授权（宿主页面
     *         onActivityResult 收到授权结果后再调 start）
     */
    public static boolean requestPermission(Context ctx) {
        if (ctx == null) return false;
        try {
            // VpnService.prepare returns null when this app already holds VPN consent, otherwise
            // an Intent for the system consent dialog.
            Intent prepare = VpnService.prepare(ctx);
            if (prepare == null) {
                return true;
            }
            // Only an Activity can get the result back under REQUEST_CODE; other contexts just
            // launch the dialog, which needs FLAG_ACTIVITY_NEW_TASK outside an activity, and the
            // caller has to check again later.
            if (ctx instanceof Activity) {
                ((Activity) ctx).startActivityForResult(prepare, REQUEST_CODE);
            } else {
                prepare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(prepare);
            }
            return false;
        } catch (Throwable e) {
            Log.e(TAG, "申请 VPN 权限失败: " + e);
            return false;
        }
    }

    /** @return 是否已获得 VPN 权限 */
    public static boolean isPermissionGranted(Context ctx) {
        if (ctx == null) return false;
        try {
            return VpnService.prepare(ctx) == null;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 启动加速服务（默认 MODE_DIRECT 透传）。
     *
     * @param ctx        上下文
     * @param packageNm  目标包名；null 或空则全局加速
     * @param relayHost  加速节点地址（IPv4）
     * @param relayPort  加速节点端口
     * @return true 表示服务启动指令已发出；false 表示前置条件不满足（无 VPN 权限 / 参数非法）或启动失败
     */
    public static boolean start(Context ctx, String packageNm, String relayHost, int relayPort) {
        return start(ctx, packageNm, relayHost, relayPort, null, MODE_DIRECT);
    }

    /** 启动加速服务并指定节点转发协议模式，见 {@link #MODE_DIRECT}、{@link #MODE_HTTP}、{@link #MODE_SOCKS5}。 */
    public static boolean start(Context ctx, String packageNm, String relayHost, int relayPort,
            int relayMode) {
        return start(ctx, packageNm, relayHost, relayPort, null, relayMode);
    }

    /** 启动加速服务，只把指定的服务器 IPv4 路由进 VPN */
    public static boolean start(Context ctx, String packageNm, String relayHost, int relayPort,
            String[] serverIps) {
        return start(ctx, packageNm, relayHost, relayPort, serverIps, MODE_DIRECT);
    }

    /** 启动加速服务：节点地址 + 要路由进 VPN 的服务器 IPv4（空则全量路由）+ 转发协议模式。 */
    public static boolean start(Context ctx, String packageNm, String relayHost, int relayPort,
            String[] serverIps, int relayMode) {
        // Arguments and consent are checked before anything is sent, so false from these checks
        // means no intent went out; the host name is not resolved here but later in startTunnel.
        if (ctx == null) return false;
        if (relayHost == null || relayHost.trim().isEmpty() || relayPort <= 0 || relayPort > 65535) {
            Log.e(TAG, "转发地址非法: " + relayHost + ":" + relayPort);
            return false;
        }
        if (relayMode != MODE_DIRECT && relayMode != MODE_HTTP && relayMode != MODE_SOCKS5) {
            Log.e(TAG, "未知的节点协议模式: " + relayMode);
            return false;
        }
        if (!isPermissionGranted(ctx)) {
            Log.w(TAG, "尚未获得 VPN 授权，请先调用 requestPermission()");
            return false;
        }
        // The host is trimmed, while packageNm is passed unchanged; startTunnel treats null or
        // empty as global mode.
        Intent intent = new Intent(ctx, MyVpn.class).setAction(ACTION_START)
                .putExtra(EXTRA_PACKAGE, packageNm)
                .putExtra(EXTRA_HOST, relayHost.trim())
                .putExtra(EXTRA_PORT, relayPort)
                .putExtra(EXTRA_MODE, relayMode);
        if (serverIps != null && serverIps.length > 0) {
            intent.putExtra(EXTRA_SERVER_IPS, serverIps);
        }
        try {
            // From Android O the service must be started with startForegroundService, and
            // onStartCommand then calls startForeground through startForegroundNotification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ctx.startForegroundService(intent);
            } else {
                ctx.startService(intent);
            }
            return true;
        } catch (Throwable e) {
            Log.e(TAG, "启动加速服务失败: " + e);
            return false;
        }
    }

    /** 停止加速服务 */
    public static void stop(Context ctx) {
        if (ctx == null) return;
        try {
            // stopService leads to onDestroy, which tears the tunnel down; ACTION_STOP sent as a
            // start command is handled separately in onStartCommand.
            ctx.stopService(new Intent(ctx, MyVpn.class));
        } catch (Throwable e) {
            Log.w(TAG, "停止加速服务失败: " + e);
        }
    }

    /** @return 加速服务是否正在运行 */
    public static boolean isRunning() {
        return sRunning;
    }

    /**
     * 启动本地 HTTP 代理。
     *
     * @param port 本地监听端口
     * @return true 表示代理启动成功
     */
    public static boolean startHttpProxy(int port) {
        // Delegates to HttpProxy with a null upstream host and port 0.
        return HttpProxy.start(port, null, 0);
    }

    /**
     * 启动本地 HTTP 代理（手动指定上游）。
     *
     * @param port         本地监听端口
     * @param upstreamHost 上游加速节点地址
     * @param upstreamPort 上游加速节点端口
     * @return true 表示代理启动成功
     */
    public static boolean startHttpProxy(int port, String upstreamHost, int upstreamPort) {
        return HttpProxy.start(port, upstreamHost, upstreamPort);
    }

    /** @return 本地 HTTP 代理监听端口 */
    public static int getHttpProxyPort() {
        return HttpProxy.getPort();
    }

    public static boolean isHttpProxyRunning() {
        return HttpProxy.isRunning();
    }

    /** 停止本地 HTTP 代理 */
    public static void stopHttpProxy() {
        HttpProxy.stop();
    }

    // ==================== Service 生命周期 ====================

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent there are no relay parameters, so the service stops itself.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        if (ACTION_STOP.equals(action)) {
            stopTunnel();
            stopSelf();
            return START_NOT_STICKY;
        }

        // Foreground is entered before the extras are checked, so a service launched with
        // startForegroundService still calls startForeground on the failure paths below.
        startForegroundNotification();

        String target = intent.getStringExtra(EXTRA_PACKAGE);
        String host = intent.getStringExtra(EXTRA_HOST);
        int port = intent.getIntExtra(EXTRA_PORT, 0);
        String[] serverIps = intent.getStringArrayExtra(EXTRA_SERVER_IPS);
        // A missing mode extra defaults to MODE_DIRECT.
        int relayMode = intent.getIntExtra(EXTRA_MODE, MODE_DIRECT);
        if (host == null || port <= 0) {
            Log.e(TAG, "启动参数缺失，停止加速");
            stopTunnel();
            stopSelf();
            return START_NOT_STICKY;
        }
        // The Builder calls in startTunnel, such as allowFamily and addAllowedApplication, exist
        // only from API 21, so below that no tunnel is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On failure stopTunnel also removes the foreground notification posted above.
            if (!startTunnel(target, host, port, serverIps, relayMode)) {
                stopTunnel();
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onRevoke() {
        // Called when the VPN is taken away, for example when another VPN is started; teardown
        // closes the tun and every relay socket.
        Log.w(TAG, "VPN 授权被系统回收，停止加速");
        stopTunnel();
        stopSelf();
    }

    @Override
    public void onDestroy() {
        stopTunnel();
        super.onDestroy();
    }

    // ==================== 隧道创建 / 销毁 ====================

    private boolean startTunnel(String packageNm, String relayHost, int relayPort, String[] serverIps,
            int relayMode) {
        // Tears down any earlier tunnel but keeps the notification just posted; the generation
        // bump inside also stops the old pump's exit from stopping this tunnel.
        stopTunnel(false);
        try {
            // Resolves the host before the tun exists; an IPv6 result is rejected because the
            // packet code handles only 4-byte addresses.
            InetAddress rip = InetAddress.getByName(relayHost);
            if (!(rip instanceof Inet4Address)) {
                Log.e(TAG, "加速节点必须是 IPv4 地址: " + relayHost);
                return false;
            }
            relayIp = rip;
            this.relayPort = relayPort;
            this.relayMode = relayMode;
            // IP literals, so getByName parses them without a lookup.
            localDnsIp = InetAddress.getByName(LOCAL_DNS);
            tunIp = InetAddress.getByName(TUN_ADDRESS);
            tunDnsIp = InetAddress.getByName(TUN_DNS);

            String target = null;
            if (packageNm != null && !packageNm.isEmpty()) {
                // 包未安装时抛异常，走下方失败分支
                getPackageManager().getPackageInfo(packageNm, 0);
                target = packageNm;
            }
            // Stays null in global mode.
            targetPackage = target;

            // setBlocking(true) makes tunInput.read wait for a packet, so the pump loop does not
            // spin.
            Builder builder = new Builder().setSession("游戏加速").addAddress(TUN_ADDRESS, TUN_PREFIX)
                    .addDnsServer(TUN_DNS).setMtu(MTU).setBlocking(true);
            // 仅允许 IPv4
            builder.allowFamily(OsConstants.AF_INET);
            // DNS 地址始终路由进 tun；给出服务器 IP 时只路由这些地址，否则全量路由
            builder.addRoute(TUN_DNS, 32);
            // Blank entries are skipped; if every entry is blank, only the DNS route is added.
            if (serverIps != null && serverIps.length > 0) {
                for (String ip : serverIps) {
                    if (ip == null || ip.trim().isEmpty()) continue;
                    builder.addRoute(ip.trim(), 32);
                }
            } else {
                builder.addRoute("0.0.0.0", 0);
            }
            // In per-app mode only the target app's traffic enters the tun; in global mode this
            // app is excluded, which keeps its own sockets out of the tunnel in addition to
            // protect().
            if (targetPackage != null) {
                builder.addAllowedApplication(targetPackage);
            } else {
                builder.addDisallowedApplication(getPackageName());
            }
            tunInterface = builder.establish();
            if (tunInterface == null) {
                Log.e(TAG, "establish() 返回 null，多半是 VPN 授权已被回收");
                return false;
            }
            tunInput = new FileInputStream(tunInterface.getFileDescriptor());
            tunOutput = new FileOutputStream(tunInterface.getFileDescriptor());
            // Set only after both streams exist, so the pump started below never reads a null
            // stream.
            running = true;
            sRunning = true;

            // 将 VpnService.protect() 注入本地 HTTP 代理，使其上游连接绕过 VPN
            HttpProxy.setProtector(new HttpProxy.Protector() {
                @Override
                public boolean protect(Socket socket) {
                    // Sockets handed in by the proxy are excluded from the VPN so they reach the
                    // network directly.
                    return MyVpn.this.protect(socket);
                }
            });

            // gen is the value after the increment, which pump compares with the counter when it
            // exits.
            final int gen = generation.incrementAndGet();
            pumpThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    pump(gen);
                }
            }, "vpn-pump");
            // Daemon so it does not keep the process alive; the loop ends when running is false at
            // its check or a tun read throws.
            pumpThread.setDaemon(true);
            pumpThread.start();

            // One scheduler thread runs sweep one second after start and then one second after
            // each run ends; exceptions are caught because one that escaped would cancel all
            // further runs.
            maintenance = Executors.newSingleThreadScheduledExecutor();
            maintenance.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    try {
                        sweep();
                    } catch (Throwable e) {
                        Log.w(TAG, "清理任务异常: " + e);
                    }
                }
            }, 1, 1, TimeUnit.SECONDS);

            Log.i(TAG, "加速已启动: " + (targetPackage == null ? "全局" : targetPackage)
                    + " -> " + relayHost + ":" + relayPort);
            return true;
        } catch (Throwable e) {
            Log.e(TAG, "创建 VPN 隧道失败: " + e);
            return false;
        }
    }

    private void stopTunnel() {
        stopTunnel(true);
    }

    /**
     * Every step tolerates fields already null, so repeated calls (onRevoke then onDestroy) only
     * repeat the generation bump and the log line.
     */
    private void stopTunnel(boolean removeForeground) {
        // Cleared first so running loops see the shutdown and the read and write failures that
        // follow are not logged.
        running = false;
        sRunning = false;
        generation.incrementAndGet();
        // After this the proxy no longer calls into this service.
        HttpProxy.setProtector(null);
        if (maintenance != null) {
            maintenance.shutdownNow();
            maintenance = null;
        }
        if (pumpThread != null) {
            pumpThread.interrupt();
            pumpThread = null;
        }
        closeQuietly(tunInput);
        closeQuietly(tunOutput);
        tunInput = null;
        tunOutput = null;
        if (tunInterface != null) {
            closeQuietly(tunInterface);
            tunInterface = null;
        }
        // Iterates over snapshots because each shutdown removes its own entry from the map.
        for (TcpConnection tc : new ArrayList<>(tcpSessions.values())) {
            tc.shutdown();
        }
        tcpSessions.clear();
        for (UdpSession us : new ArrayList<>(udpSessions.values())) {
            us.shutdown();
        }
        udpSessions.clear();
        // stopForeground(int) is API 24 and later, so older releases skip the call.
        if (removeForeground) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    stopForeground(STOP_FOREGROUND_REMOVE);
                }
            } catch (Throwable ignore) {
            }
        }
        Log.i(TAG, "加速已停止");
    }

    /**
     * Notification channel id and notification id; startForeground needs a non-zero id.
     */
    private static final String NOTIFY_CHANNEL = "game_vpn";
    private static final int NOTIFY_ID = 22034;

    private void startForegroundNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // Channels exist from Android O, where the builder must name one; older releases use the
        // constructor without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (nm != null) {
                // Creating a channel with an existing id again does not create a second channel.
                NotificationChannel channel = new NotificationChannel(NOTIFY_CHANNEL, "游戏加速",
                        NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(false);
                nm.createNotificationChannel(channel);
            }
            builder = new NotificationCompat.Builder(this, NOTIFY_CHANNEL);
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        Notification notification = builder.setSmallIcon(R.drawable.ico)
                .setContentTitle(getString(R.string.app_name)).setContentText("游戏加速运行中")
                .setOngoing(true).setPriority(NotificationCompat.PRIORITY_LOW).build();
        startForeground(NOTIFY_ID, notification);
    }

    // ==================== 读取主循环：分发每个 IP 包 ====================

    private void pump(int gen) {
        // Uses the stream captured when the tunnel started; a null stream means the tunnel is
        // already down.
        FileInputStream in = tunInput;
        if (in == null) {
            return;
        }
        // Larger than the MTU, so each blocking read returns one whole packet.
        byte[] buf = new byte[32767];
        while (running) {
            try {
                int n = in.read(buf);
                // Empty reads are skipped and the loop checks running again.
                if (n <= 0) {
                    continue;
                }
                // Runs on this thread, so nothing below may block on the network; relay sockets
                // are opened on per-connection threads.
                handleIpPacket(buf, n);
            } catch (IOException e) {
                if (running) {
                    Log.w(TAG, "读取 tun 失败: " + e.getMessage());
                }
                break;
            } catch (Throwable e) {
                // 单包异常不终止主读取循环
                Log.e(TAG, "处理数据包异常: " + e);
            }
        }
        // 读取失败退出：仅当本代隧道仍在运行时才停机，避免影响已被新隧道接管的服务
        if (running && gen == generation.get()) {
            stopTunnel();
            stopSelf();
        }
    }

    private void handleIpPacket(byte[] buf, int length) {
        // 20 bytes is the smallest IPv4 header.
        if (length < 20) return;
        int version = (buf[0] >> 4) & 0xF;
        if (version != 4) return; // 非 IPv4 包丢弃

        // IHL counts 32-bit words: 0x45 gives 5 × 4 = 20 bytes; anything under 20 or past the read
        // length is dropped.
        int ihl = (buf[0] & 0xF) * 4;
        if (ihl < 20 || ihl > length) return;
        // A total length smaller than the header or larger than the read falls back to the read
        // length.
        int totalLen = readU16(buf, 2);
        if (totalLen < ihl || totalLen > length) {
            totalLen = length;
        }
        // 分片包一律丢弃
        if ((readU16(buf, 6) & 0x3FFF) != 0) {
            // Mask 0x3FFF keeps the more-fragments bit and the 13-bit offset and drops DF, so a
            // packet with only DF set passes while any fragment returns here.
            return;
        }
        // Protocol byte 9: 6 is TCP, 17 is UDP; every other protocol falls through and is dropped.
        int proto = buf[9] & 0xFF;

        if (proto == 6) {
            handleTcpPacket(buf, ihl, totalLen);
        } else if (proto == 17) {
            handleUdpPacket(buf, ihl, totalLen);
        }
    }

    // ==================== TCP：会话表 + 分发 ====================

    private void handleTcpPacket(byte[] buf, int ihl, int totalLen) {
        // Offsets from ihl, the start of the TCP header: ports at 0 and 2, seq at 4, ack at 8,
        // data offset at 12, flags at 13, window at 14.
        int srcPort = readU16(buf, ihl);
        int dstPort = readU16(buf, ihl + 2);
        int seq = readU32(buf, ihl + 4);
        int ack = readU32(buf, ihl + 8);
        // The high nibble counts words: 0x50 gives 20 bytes, 0x60 gives 24 with one 4-byte option.
        int dataOff = ((buf[ihl + 12] & 0xF0) >> 4) * 4;
        int flags = buf[ihl + 13] & 0x3F;
        int winRaw = readU16(buf, ihl + 14);
        if (dataOff < 20 || ihl + dataOff > totalLen) {
            return;
        }
        int payloadIn = ihl + dataOff;
        int payloadLen = totalLen - payloadIn;

        // Lookup uses only the app's source port, since every flow comes from the single tun
        // address.
        TcpConnection tc = tcpSessions.get(srcPort);
        // An incoming RST closes the session without reply; an RST for an unknown port is ignored.
        if ((flags & FLAG_RST) != 0) {
            if (tc != null) {
                tc.shutdown();
            }
            return;
        }
        // A SYN without ACK opens a session; a repeated SYN for a live session only repeats the
        // SYN-ACK, while a closed session still in the map is replaced.
        if ((flags & FLAG_SYN) != 0 && (flags & FLAG_ACK) == 0) {
            if (tc != null && !tc.closed) {
                tc.resendSynAck();
                return;
            }
            // Destination address at IP offset 16 becomes peerIp, the target named in the relay
            // handshake.
            InetAddress peerIp = addressOf(buf, 16);
            if (peerIp == null) return;
            int peerMss = parseMss(buf, ihl, dataOff);
            // Uses the smaller of the app's MSS and 1400; an app offering 1460 gets 1400-byte
            // segments.
            tc = new TcpConnection(srcPort, peerIp, dstPort, seq, Math.min(peerMss, LOCAL_MSS));
            // Registered before the SYN-ACK goes out so the app's following ACK finds the session.
            tcpSessions.put(srcPort, tc);
            tc.onSyn(seq);
            // Returns at once; the relay connect runs on its own thread, and data from the app is
            // queued meanwhile.
            tc.startRelay();
            return;
        }
        // Any segment other than a SYN for an unknown port, such as one arriving after the session
        // closed, is answered with RST.
        if (tc == null) {
            sendRstForUnknown(buf, ihl, seq, ack, flags, payloadLen);
            return;
        }
        tc.onSegment(seq, ack, flags, winRaw, buf, payloadIn, payloadLen);
    }

    // ==================== UDP：会话表 + 分发 ====================

    private void handleUdpPacket(byte[] buf, int ihl, int totalLen) {
        // UDP header: ports at offsets 0 and 2, length at 4, payload after 8 bytes.
        int srcPort = readU16(buf, ihl);
        int dstPort = readU16(buf, ihl + 2);
        int udpLen = readU16(buf, ihl + 4);
        int payloadLen = totalLen - ihl - 8;
        // Payload is the smaller of what the IP length leaves and what the UDP length declares; a
        // declared length under 8 is ignored. E.g. 120 bytes left after the UDP header with udpLen
        // 108 gives payloadLen 100.
        if (udpLen >= 8) {
            int declared = udpLen - 8;
            if (declared < payloadLen) {
                payloadLen = declared;
            }
        }
        if (payloadLen < 0) return;
        InetAddress dstIp = addressOf(buf, 16);
        if (dstIp == null) return;
        String key = srcPort + "@" + dstIp.getHostAddress() + ":" + dstPort;
        UdpSession us = udpSessions.get(key);
        if (us == null) {
            // Only queries to the tun DNS address on port 53 count as DNS; their socket goes to
            // the public DNS.
            boolean isDns = dstPort == 53 && dstIp.equals(tunDnsIp);
            // 非 DNS 的 UDP 只在直连模式下转发
            if (!isDns && relayMode != MODE_DIRECT) return;
            try {
                us = new UdpSession(key, srcPort, dstIp, dstPort, isDns);
            } catch (SocketException e) {
                Log.w(TAG, "创建 UDP 转发失败: " + e.getMessage());
                return;
            }
            udpSessions.put(key, us);
            us.start();
        }
        // Refreshed on every outgoing datagram, so a session stays alive while the app keeps
        // sending.
        us.lastActive = System.currentTimeMillis();
        // Payload starts right after the 8-byte UDP header.
        us.send(buf, ihl + 8, payloadLen);
    }

    /**
     * 单条 TCP 连接的转发实现（精简版栈）：
     * - 节点 -> 手机：单开线程读取，按 MSS 分段发送；累计未确认数据受对端通告窗口约束。
     * - 手机 -> 节点：数据先入有界队列，由中继线程写进独占套接字；队列满时通告 0 窗口。
     * - 超时由 {@link #sweep} 统一重传，超过上限则 RST，长时间空闲则关闭。
     */
    private final class TcpConnection {
        /**
         * Flow identity as the app sees it: its source port and the address and port it dialled;
         * packets back to the app use peerIp:peerPort as source.
         */
        final int clientPort;
        final InetAddress peerIp;
        final int peerPort;
        /**
         * Size of every relay-to-app data segment, at most 1400.
         */
        final int peerMss;

        /**
         * Guards the sequence variables, unacked and the FIN state, and is also the monitor the
         * downstream thread waits on for window space.
         */
        private final Object lock = new Object();
        /**
         * Chunks from the app not yet written to the relay; its free slots decide the window
         * advertised to the app.
         */
        private final ArrayBlockingQueue<byte[]> upstreamQueue = new ArrayBlockingQueue<>(64);
        /**
         * Sent segments in seq order awaiting ACK; only the head is timed and retransmitted.
         */
        private final ArrayList<Segment> unacked = new ArrayList<>();

        /**
         * Set once by the upstream thread after connect, under lock.
         */
        private Socket socket;
        private InputStream socketIn;
        private OutputStream socketOut;

        private volatile boolean closed;
        private volatile boolean upClosed;       // 手机侧已发 FIN
        private boolean appFinReceived;           // 手机侧 FIN 的 seq 已被接收
        private boolean finSent;                  // 已向手机侧发 FIN
        private volatile boolean windowZero;      // 已通告过 0 窗口，队列腾出后需更新窗口

        private int rcvNxt;   // 期望从手机侧收到的下一个 seq
        private int sndNxt;   // 下一个要发给手机侧的 seq
        private int sndUna;   // 已被手机侧确认到的最小 seq
        private int iss;      // 本侧初始 seq
        /**
         * Last window the app advertised, raw 16 bits with no scaling; starts at 65535.
         */
        private int appWindow = 0xFFFF;
        /**
         * Refreshed by segments from the app and by data moved either way; sweep closes the
         * connection after TCP_IDLE_MS without activity.
         */
        private long lastActive = System.currentTimeMillis();

        TcpConnection(int clientPort, InetAddress peerIp, int peerPort, int peerSeq, int peerMss) {
            this.clientPort = clientPort;
            this.peerIp = peerIp;
            this.peerPort = peerPort;
            // A value below 1, such as an MSS option of 0, falls back to 1400.
            this.peerMss = peerMss > 0 ? peerMss : 1400;
            this.rcvNxt = peerSeq + 1;
        }

        /**
         * Picks a random ISS, counts the SYN as one sequence number and answers SYN-ACK with
         * window 65535 and MSS option 1400; app seq 1000 gives rcvNxt 1001.
         */
        void onSyn(int peerSeq) {
            synchronized (lock) {
                rcvNxt = peerSeq + 1;
                iss = random.nextInt();
                sndUna = iss;
                sndNxt = iss + 1; // SYN 占 1 个 seq
                sendTcpPacket(peerIp, peerPort, tunIp, clientPort, iss, rcvNxt,
                        FLAG_SYN | FLAG_ACK, 0xFFFF, null, 0, 0, LOCAL_MSS);
            }
        }

        /** 重复 SYN：本侧 SYN-ACK 丢了，且 sndUna 仍停在 iss，重发即可 */
        void resendSynAck() {
            synchronized (lock) {
                // Once sndUna has moved past iss the SYN-ACK was acknowledged, so a later SYN is
                // ignored.
                if (closed || sndUna != iss) return;
                sendTcpPacket(peerIp, peerPort, tunIp, clientPort, iss, rcvNxt,
                        FLAG_SYN | FLAG_ACK, 0xFFFF, null, 0, 0, LOCAL_MSS);
            }
        }

        /**
         * Only the upstream thread starts here; it starts the downstream thread once the relay
         * socket is ready.
         */
        void startRelay() {
            Thread up = new Thread(new Runnable() {
                @Override
                public void run() {
                    relayUpstream();
                }
            }, "vpn-tcp-up-" + clientPort);
            up.setDaemon(true);
            up.start();
        }

        /** 建连 + 协议握手 + 上行数据泵。 */
        private void relayUpstream() {
            Socket s;
            try {
                // Connect and handshake block this thread, each for up to CONNECT_TIMEOUT_MS.
                s = openRelaySocket(peerIp, peerPort);
            } catch (IOException e) {
                Log.w(TAG, "连接加速节点失败 " + relayIp.getHostAddress() + ":" + relayPort + " - " + e.getMessage());
                reset(true);
                return;
            }
            synchronized (lock) {
                // shutdown or reset may have run during the connect, for example after an RST from
                // the app or an idle timeout; cleanup already ran without this socket, so it is
                // closed here.
                if (closed) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        closeQuietly(s);
                    }
                    return;
                }
                socket = s;
                try {
                    socketIn = s.getInputStream();
                    socketOut = s.getOutputStream();
                } catch (IOException e) {
                    Log.w(TAG, "获取节点流失败: " + e.getMessage());
                }
            }
            // Checked outside the lock; if either stream is missing the app gets an RST.
            if (socketIn == null || socketOut == null) {
                reset(true);
                return;
            }

            // 节点 -> 本地
            Thread down = new Thread(new Runnable() {
                @Override
                public void run() {
                    relayDownstream();
                }
            }, "vpn-tcp-down-" + clientPort);
            down.setDaemon(true);
            down.start();

            // 本地 -> 节点：写套接字阻塞在本线程，不会卡住 pump 的包分发
            try {
                while (true) {
                    // The 200 ms poll lets the loop notice upClosed or closed with no data;
                    // upClosed acts only once the queue is empty, so queued data goes out before
                    // the half-close.
                    byte[] data = upstreamQueue.poll(200, TimeUnit.MILLISECONDS);
                    if (data == null) {
                        if (upClosed) {
                            socketOut.flush();
                            s.shutdownOutput(); // 半关闭：把手机侧的 FIN 透传给节点
                            break;
                        }
                        if (closed) break;
                        continue;
                    }
                    socketOut.write(data);
                    socketOut.flush(); // 中继套接字关 Nagle，逐包 flush 等价于逐包发送
                    lastActive = System.currentTimeMillis();
                    if (windowZero) {
                        sendAck(); // 队列腾出了，通知手机侧窗口恢复
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt ends the connection without RST; an I/O error on the relay socket
                // sends RST to the app.
                reset(false);
            } catch (IOException e) {
                reset(true);
            }
        }

        private void relayDownstream() {
            // The buffer holds peerMss bytes, so each read becomes exactly one segment.
            byte[] buf = new byte[peerMss];
            try {
                while (!closed) {
                    int n = socketIn.read(buf);
                    if (n <= 0) break; // 节点 FIN
                    int pos = 0;
                    while (pos < n && !closed) {
                        int seg = Math.min(n - pos, peerMss);
                        byte[] payload = new byte[seg];
                        System.arraycopy(buf, pos, payload, 0, seg);
                        synchronized (lock) {
                            // 受对端通告窗口约束（最小按 4KB）
                            int winOut = Math.max(appWindow, 4096);
                            // Waits while outstanding bytes plus this segment exceed the window:
                            // window 4096, 3000 outstanding, segment 1400 gives 4400 > 4096, so it
                            // waits for applyAck's notifyAll or 200 ms; wait releases the lock so
                            // ACKs can be applied.
                            while (!closed && sndNxt - sndUna + seg > winOut) {
                                lock.wait(200);
                            }
                            if (closed) return;
                            // Added to unacked before sending so sweep can resend it if lost.
                            Segment se = new Segment(sndNxt, payload);
                            unacked.add(se);
                            sndNxt += seg;
                            // Each data segment carries the current rcvNxt as ack and the window
                            // derived from the queue.
                            sendTcpPacket(peerIp, peerPort, tunIp, clientPort, se.seq, rcvNxt,
                                    FLAG_ACK | FLAG_PSH, advertisedWindow(), payload, 0, seg, 0);
                        }
                        pos += seg;
                        lastActive = System.currentTimeMillis();
                    }
                }
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                if (!closed) {
                    Log.d(TAG, "节点下行断开: " + e.getMessage());
                }
                reset(true);
                return;
            }
            // Reached when the relay closes its side; every byte read before has already been sent
            // as segments.
            sendFin();
        }

        /**
         * finSent ensures one FIN; the FIN is not added to unacked, but bumping sndNxt means the
         * app's ACK of it is what makes sndUna equal sndNxt in maybeFinish.
         */
        private void sendFin() {
            synchronized (lock) {
                if (closed || finSent) return;
                finSent = true;
                sendTcpPacket(peerIp, peerPort, tunIp, clientPort, sndNxt, rcvNxt,
                        FLAG_FIN | FLAG_ACK, advertisedWindow(), null, 0, 0, 0);
                sndNxt++; // FIN 占 1 个 seq
            }
            maybeFinish();
        }

        /** pump 线程触发：处理手机侧发来的分段 */
        void onSegment(int seq, int ack, int flags, int winRaw, byte[] buf, int payloadIn, int payloadLen) {
            // Segments after close are dropped without reply.
            if (closed) return;
            lastActive = System.currentTimeMillis();

            // ACK handling comes first so window and sndUna updates can wake the downstream
            // thread.
            if ((flags & FLAG_ACK) != 0) {
                applyAck(ack, winRaw);
            }
            if (payloadLen > 0) {
                int localRcv;
                synchronized (lock) {
                    localRcv = rcvNxt;
                }
                // 超前的段（中间有缺口）丢弃，重复 ACK 引导手机侧补齐；
                // 与已收数据重叠的部分跳过，只转发新数据
                int overlap = localRcv - seq;
                // overlap = rcvNxt − seq: rcvNxt 5000, seq 4000, length 1500 gives overlap 1000
                // and 500 new bytes; a negative overlap means a gap.
                if (overlap < 0) {
                    sendAck();
                    return;
                }
                int newLen = payloadLen - overlap;
                if (newLen > 0) {
                    byte[] data = new byte[newLen];
                    System.arraycopy(buf, payloadIn + overlap, data, 0, newLen);
                    // offer does not block, keeping the pump responsive; a rejected chunk is not
                    // acknowledged, so the app will send it again.
                    if (!upstreamQueue.offer(data)) {
                        // 队列满：拒收并通告 0 窗口，队列腾出后由中继线程更新窗口
                        windowZero = true;
                        sendRawAck(0);
                        return;
                    }
                    synchronized (lock) {
                        // seq + payloadLen equals the old rcvNxt plus newLen, since overlap was
                        // skipped.
                        rcvNxt = seq + payloadLen;
                    }
                }
            }
            // Sent for segments with or without data, which also refreshes the advertised window.
            sendAck();

            // The FIN's sequence number is the one right after this segment's data.
            if ((flags & FLAG_FIN) != 0) {
                onAppFin(seq + payloadLen);
            }
        }

        private void onAppFin(int finSeq) {
            synchronized (lock) {
                // Accepted only when it is the next expected sequence number, so a FIN behind
                // missing or rejected data waits until the app sends it again.
                if (appFinReceived || finSeq != rcvNxt) return;
                appFinReceived = true;
                rcvNxt = finSeq + 1; // FIN 占 1 个 seq
            }
            sendAck();
            // The upstream loop half-closes the relay socket once its queue is empty.
            upClosed = true; // 中继线程处理半关闭并结束
            maybeFinish();
        }

        private void applyAck(int ack, int winRaw) {
            synchronized (lock) {
                // Window is taken from every ACK, before the range check, and used without
                // scaling.
                appWindow = winRaw & 0xFFFF;
                // Used only when ack lies between sndUna and sndNxt in wrapped sequence order.
                if (seqGe(ack, sndUna) && seqLe(ack, sndNxt)) {
                    boolean advanced = false;
                    // Drops segments whose last byte is acknowledged; a partly acknowledged head
                    // stays whole and is resent entire.
                    while (!unacked.isEmpty() && seqLe(unacked.get(0).endSeq(), ack)) {
                        unacked.remove(0);
                        advanced = true;
                    }
                    if (seqGt(ack, sndUna)) {
                        sndUna = ack;
                        advanced = true;
                    }
                    if (advanced) {
                        lock.notifyAll(); // 唤醒下行线程的发送窗口等待
                    }
                }
                // else 陈旧/过大 ack，忽略
            }
            // An ACK of our FIN can complete the close.
            maybeFinish();
        }

        /** 由 {@link #sweep} 周期调用做重传与空闲回收 */
        void sweep(long now) {
            boolean timeout = false;
            boolean giveUp = false;
            synchronized (lock) {
                if (closed) return;
                // The idle check comes first, so a long-idle connection is closed quietly instead
                // of reset.
                if (now - lastActive > TCP_IDLE_MS) {
                    timeout = true;
                } else if (!unacked.isEmpty()) {
                    Segment head = unacked.get(0);
                    if (now - head.sentAt >= TCP_RTO_MS) {
                        if (head.retries >= TCP_MAX_RETRY) {
                            giveUp = true;
                        } else {
                            head.retries++;
                            head.sentAt = now;
                            sendTcpPacket(peerIp, peerPort, tunIp, clientPort, head.seq, rcvNxt,
                                    FLAG_ACK | FLAG_PSH, advertisedWindow(), head.data, 0, head.data.length, 0);
                        }
                    }
                }
            }
            // Done outside the lock because shutdown and reset take it themselves before closing
            // the socket.
            if (timeout) {
                shutdown();
            } else if (giveUp) {
                Log.w(TAG, "TCP 重传失败，重置连接 " + peerIp.getHostAddress() + ":" + peerPort);
                reset(true);
            }
        }

        /**
         * Closes without telling the app; notifyAll wakes a downstream thread waiting for window
         * space. Only the first of shutdown or reset acts.
         */
        void shutdown() {
            synchronized (lock) {
                if (closed) return;
                closed = true;
                lock.notifyAll();
            }
            cleanup();
        }

        /**
         * Like shutdown, but can first send RST|ACK with the current sndNxt and rcvNxt so the app
         * drops the connection.
         */
        void reset(boolean sendRst) {
            synchronized (lock) {
                if (closed) return;
                closed = true;
                lock.notifyAll();
                if (sendRst) {
                    sendTcpPacket(peerIp, peerPort, tunIp, clientPort, sndNxt, rcvNxt,
                            FLAG_RST | FLAG_ACK, 0, null, 0, 0, 0);
                }
            }
            cleanup();
        }

        private void cleanup() {
            // The two-argument remove only drops this object, so a newer connection already mapped
            // to the same port stays.
            tcpSessions.remove(clientPort, this);
            upstreamQueue.clear(); // 丢弃未转发的上行数据
            // closeQuietly takes a Closeable, and Socket implements it from API 19, hence the
            // guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                closeQuietly(socket);
            }
        }

        /**
         * A graceful close needs our FIN sent, the app's FIN received and every sent sequence
         * number, our FIN included, acknowledged.
         */
        private void maybeFinish() {
            synchronized (lock) {
                if (closed) return;
                if (finSent && appFinReceived && sndUna == sndNxt) {
                    // 双向 FIN 均已确认，连接优雅关闭
                } else {
                    return;
                }
            }
            shutdown();
        }

        /** 按上行队列剩余容量计算通告窗口（每格按 512 字节，上限 65535） */
        private int advertisedWindow() {
            // E.g. 64 free slots give 32768 and 0 free slots give 0; windowZero then makes the
            // upstream loop send a window update after its next write.
            int free = upstreamQueue.remainingCapacity() * 512;
            free = Math.min(0xFFFF, free);
            windowZero = free == 0;
            return free;
        }

        private void sendAck() {
            sendRawAck(advertisedWindow());
        }

        private void sendRawAck(int window) {
            // Taken so seq and ack are read together; nothing is sent after close.
            synchronized (lock) {
                if (closed) return;
                sendTcpPacket(peerIp, peerPort, tunIp, clientPort, sndNxt, rcvNxt,
                        FLAG_ACK, window, null, 0, 0, 0);
            }
        }
    }

    /**
     * One unacknowledged data segment with its last send time and retry count; sentAt starts at
     * creation.
     */
    private static final class Segment {
        final int seq;
        final byte[] data;
        long sentAt;
        int retries;

        Segment(int seq, byte[] data) {
            this.seq = seq;
            this.data = data;
            this.sentAt = System.currentTimeMillis();
        }

        /**
         * Sequence number just past the last byte: seq 1000 with 500 bytes gives 1500; int
         * arithmetic wraps like TCP sequence numbers.
         */
        int endSeq() {
            return seq + data.length;
        }
    }

    // ==================== 构造并回写 IPv4+TCP/UDP 包 ====================

    private void sendUdpPacket(InetAddress srcIp, int srcPort, InetAddress dstIp, int dstPort,
            byte[] buf, int off, int len) {
        // Builds a 20-byte IPv4 header without options, an 8-byte UDP header and the payload; the
        // UDP checksum stays 0, which in IPv4 means none.
        if (len < 0) return;
        int totalLen = 20 + 8 + len;
        byte[] pkt = new byte[totalLen];
        // Version 4 in the high nibble, header length 5 words in the low nibble.
        pkt[0] = (byte) 0x45;
        pkt[2] = (byte) (totalLen >> 8);
        pkt[3] = (byte) totalLen;
        int id = ipId.incrementAndGet() & 0xFFFF;
        pkt[4] = (byte) (id >> 8);
        pkt[5] = (byte) id;
        pkt[6] = 0x40; // DF，禁止分片
        // TTL 64.
        pkt[8] = 64;
        pkt[9] = 17;   // 协议 UDP
        byte[] s = srcIp.getAddress(), d = dstIp.getAddress();
        // Only 4-byte addresses are accepted; anything else drops the packet.
        if (s.length != 4 || d.length != 4) return;
        System.arraycopy(s, 0, pkt, 12, 4);
        System.arraycopy(d, 0, pkt, 16, 4);
        // Computed while the checksum field is still zero.
        int ipCs = checksum(pkt, 0, 20, 0);
        pkt[10] = (byte) (ipCs >> 8);
        pkt[11] = (byte) ipCs;

        pkt[20] = (byte) (srcPort >> 8);
        pkt[21] = (byte) srcPort;
        pkt[22] = (byte) (dstPort >> 8);
        pkt[23] = (byte) dstPort;
        int udpLen = 8 + len;
        pkt[24] = (byte) (udpLen >> 8);
        pkt[25] = (byte) udpLen;
        if (len > 0) {
            System.arraycopy(buf, off, pkt, 28, len);
        }
        writeTun(pkt, totalLen);
    }

    private void sendTcpPacket(InetAddress srcIp, int srcPort, InetAddress dstIp, int dstPort,
            int seq, int ack, int flags, int window, byte[] payload, int payloadOff, int payloadLen,
            int mssOption) {
        if (payloadLen < 0) payloadLen = 0;
        // A positive mssOption adds a 4-byte MSS option (kind 2, length 4), used only on SYN-ACK;
        // with MSS 1400 and no payload the packet is 20 + 24 = 44 bytes.
        int optLen = mssOption > 0 ? 4 : 0;
        int tcpHdr = 20 + optLen;
        int totalLen = 20 + tcpHdr + payloadLen;
        byte[] pkt = new byte[totalLen];

        pkt[0] = (byte) 0x45;
        pkt[2] = (byte) (totalLen >> 8);
        pkt[3] = (byte) totalLen;
        int id = ipId.incrementAndGet() & 0xFFFF;
        pkt[4] = (byte) (id >> 8);
        pkt[5] = (byte) id;
        pkt[6] = 0x40; // DF
        pkt[8] = 64;
        pkt[9] = 6;
        byte[] s = srcIp.getAddress(), d = dstIp.getAddress();
        if (s.length != 4 || d.length != 4) return;
        System.arraycopy(s, 0, pkt, 12, 4);
        System.arraycopy(d, 0, pkt, 16, 4);
        int ipCs = checksum(pkt, 0, 20, 0);
        pkt[10] = (byte) (ipCs >> 8);
        pkt[11] = (byte) ipCs;

        pkt[20] = (byte) (srcPort >> 8);
        pkt[21] = (byte) srcPort;
        pkt[22] = (byte) (dstPort >> 8);
        pkt[23] = (byte) dstPort;
        putInt(pkt, 24, seq);
        putInt(pkt, 28, ack);
        // Header length in words in the high nibble: 20 bytes gives 0x50, 24 gives 0x60.
        pkt[32] = (byte) ((tcpHdr / 4) << 4);
        pkt[33] = (byte) flags;
        // Written as 16 bits; callers pass at most 65535.
        pkt[34] = (byte) (window >> 8);
        pkt[35] = (byte) window;
        if (optLen > 0) {
            pkt[40] = 2;
            pkt[41] = 4;
            pkt[42] = (byte) (mssOption >> 8);
            pkt[43] = (byte) mssOption;
        }
        if (payloadLen > 0) {
            System.arraycopy(payload, payloadOff, pkt, 20 + tcpHdr, payloadLen);
        }
        int tcpTotal = tcpHdr + payloadLen;
        // Covers the pseudo header plus TCP header and payload, with the checksum bytes still
        // zero.
        int tcpCs = checksum(pkt, 20, tcpTotal, pseudoHeaderSum(s, d, 6, tcpTotal));
        pkt[36] = (byte) (tcpCs >> 8);
        pkt[37] = (byte) tcpCs;

        writeTun(pkt, totalLen);
    }

    /** 非 SYN 但无对应会话时回 RST，让客户端尽快放弃该连接 */
    private void sendRstForUnknown(byte[] buf, int ihl, int seq, int ack, int flags, int payloadLen) {
        // Addresses and ports are swapped so the RST appears to come from the destination the app
        // dialled.
        InetAddress remoteIp = addressOf(buf, 12);
        InetAddress localIp = addressOf(buf, 16);
        if (remoteIp == null || localIp == null) return;
        int remotePort = readU16(buf, ihl);
        int localPort = readU16(buf, ihl + 2);
        // If the segment had ACK, the RST takes that ack as its seq; otherwise seq 0 and an ack
        // covering the segment, where SYN and FIN each count one: a FIN with 10 bytes at seq 500
        // gets ack 511.
        if ((flags & FLAG_ACK) != 0) {
            sendTcpPacket(localIp, localPort, remoteIp, remotePort, ack, 0,
                    FLAG_RST, 0, null, 0, 0, 0);
        } else {
            int segLen = payloadLen + ((flags & FLAG_SYN) != 0 ? 1 : 0)
                    + ((flags & FLAG_FIN) != 0 ? 1 : 0);
            sendTcpPacket(localIp, localPort, remoteIp, remotePort, 0, seq + segLen,
                    FLAG_RST | FLAG_ACK, 0, null, 0, 0, 0);
        }
    }

    private void writeTun(byte[] pkt, int length) {
        // One lock for all writers so packets are written whole and never interleaved; out is read
        // inside the lock, so writes after teardown are dropped.
        synchronized (tunWriteLock) {
            FileOutputStream out = tunOutput;
            if (out == null) return;
            try {
                out.write(pkt, 0, length);
            } catch (IOException e) {
                if (running) {
                    Log.w(TAG, "写入 tun 失败: " + e.getMessage());
                }
            }
        }
    }

    // ==================== UDP 会话 ====================

    /**
     * 目标进程发来的每个 (源端口, 目的) 对应一个 UDP 会话。
     * DNS 查询直连公共 DNS；其余 UDP 仅直连模式下透传到节点。
     */
    private final class UdpSession implements Runnable {
        final int clientPort;
        final InetAddress peerIp;
        final int peerPort;
        final String key;
        /**
         * Updated by the pump on send and by the receive thread; run and sweep both compare it
         * with UDP_IDLE_MS.
         */
        volatile long lastActive = System.currentTimeMillis();
        /**
         * Connected socket, either to the public DNS on port 53 or to the relay.
         */
        private final DatagramSocket socket;
        private final Thread thread;
        private volatile boolean closed;

        UdpSession(String key, int clientPort, InetAddress peerIp, int peerPort, boolean isDns)
                throws SocketException {
            this.key = key;
            this.clientPort = clientPort;
            this.peerIp = peerIp;
            this.peerPort = peerPort;
            // Opened in the constructor, so a failure throws before the session is added to the
            // map.
            this.socket = openRelayDatagram(isDns);
            this.thread = new Thread(this, "vpn-udp-" + clientPort);
            this.thread.setDaemon(true);
        }

        void start() {
            thread.start();
        }

        void send(byte[] buf, int off, int len) {
            if (closed) {
                return;
            }
            try {
                // No address is needed because the socket is connected.
                socket.send(new DatagramPacket(buf, off, len));
            } catch (IOException e) {
                if (!closed) {
                    Log.d(TAG, "UDP 上行丢弃: " + e.getMessage());
                }
            }
        }

        @Override
        public void run() {
            // 65535 bytes fit any UDP datagram.
            byte[] buf = new byte[65535];
            DatagramPacket pkt = new DatagramPacket(buf, buf.length);
            while (!closed && running) {
                try {
                    socket.receive(pkt);
                    lastActive = System.currentTimeMillis();
                    // Replies go to the tun with the flow's original destination as source, so the
                    // app sees them come from where it sent.
                    sendUdpPacket(peerIp, peerPort, tunIp, clientPort,
                            pkt.getData(), pkt.getOffset(), pkt.getLength());
                } catch (SocketTimeoutException e) {
                    if (System.currentTimeMillis() - lastActive > UDP_IDLE_MS) {
                        break;
                    }
                } catch (IOException e) {
                    break;
                } catch (Throwable e) {
                    Log.w(TAG, "UDP 回包异常: " + e);
                    break;
                }
            }
            shutdown();
        }

        /**
         * Called both when run exits and from sweep; setting closed first stops send from logging
         * errors after the socket closes.
         */
        void shutdown() {
            if (closed) return;
            closed = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                closeQuietly(socket);
            }
            udpSessions.remove(key, this);
        }
    }

    // ==================== 轻量清理任务 ====================

    private void sweep() {
        // Runs on the maintenance thread: TCP retransmission and idle checks, then UDP idle
        // reaping; the map iterators tolerate sessions removing themselves.
        long now = System.currentTimeMillis();
        for (TcpConnection tc : tcpSessions.values()) {
            tc.sweep(now);
        }
        for (UdpSession us : udpSessions.values()) {
            if (now - us.lastActive > UDP_IDLE_MS) {
                us.shutdown();
            }
        }
    }

    // ==================== 工具方法 ====================

    /** 建连（protect）+ 超时 + 按 relayMode 发送握手；握手成功后返回的套接字即已接通目标。 */
    Socket openRelaySocket(InetAddress destIp, int destPort) throws IOException {
        Socket s = new Socket();
        // protect comes before connect so the connection leaves through the physical network
        // instead of the tun; a failed protect is only logged and the connect goes ahead.
        if (!protect(s)) {
            Log.w(TAG, "protect(Socket) 失败，节点流量可能被回环");
        }
        s.setTcpNoDelay(true);
        // Always dials the relay; destIp and destPort reach it only through the HTTP or SOCKS5
        // handshake, so MODE_DIRECT sends no destination.
        s.connect(new InetSocketAddress(relayIp, relayPort), CONNECT_TIMEOUT_MS);
        try {
            // 握手读取的超时上限，握手完成后恢复为不超时
            s.setSoTimeout(CONNECT_TIMEOUT_MS);
            if (relayMode == MODE_HTTP) {
                // host 用 IP 字面量，节点可不依赖 DNS 解析
                RelayHandshake.httpConnect(s, destIp.getHostAddress(), destPort);
            } else if (relayMode == MODE_SOCKS5) {
                RelayHandshake.socks5(s, destIp, destPort);
            }
            s.setSoTimeout(0);
            return s;
        } catch (IOException e) {
            // The caller never gets this socket on failure, so it is closed before rethrowing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                closeQuietly(s);
            }
            throw e;
        }
    }

    /** 建 UDP 套接字并 protect；DNS 直连公共 DNS，其余 UDP 转发节点 */
    DatagramSocket openRelayDatagram(boolean isDns) throws SocketException {
        DatagramSocket s = new DatagramSocket();
        // The result of protect is not checked here; connect fixes the remote, so send needs no
        // address and only datagrams from that address are received.
        protect(s);
        s.connect(isDns ? localDnsIp : relayIp, isDns ? 53 : relayPort);
        // This 1 s timeout drives the idle checks in UdpSession.run.
        s.setSoTimeout(1000);
        return s;
    }

    /**
     * Wrapped comparison through int subtraction: a = 5 and b = −16 (0xFFFFFFF0) give 21 ≥ 0, so 5
     * counts as after b across the wrap.
     */
    private static boolean seqGe(int a, int b) {
        return a - b >= 0;
    }

    private static boolean seqGt(int a, int b) {
        return a - b > 0;
    }

    private static boolean seqLe(int a, int b) {
        return a - b <= 0;
    }

    /**
     * Big-endian 16-bit read: bytes 0x01 0xBB give 443.
     */
    private static int readU16(byte[] b, int off) {
        return ((b[off] & 0xFF) << 8) | (b[off + 1] & 0xFF);
    }

    /**
     * Big-endian 32-bit read; values above 0x7FFFFFFF come out negative, which the seq comparisons
     * handle.
     */
    private static int readU32(byte[] b, int off) {
        return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16)
                | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >> 24);
        b[off + 1] = (byte) (v >> 16);
        b[off + 2] = (byte) (v >> 8);
        b[off + 3] = (byte) v;
    }

    private static InetAddress addressOf(byte[] buf, int off) {
        try {
            // Four raw bytes give an IPv4 address without any lookup.
            return InetAddress.getByAddress(new byte[]{
                    buf[off], buf[off + 1], buf[off + 2], buf[off + 3]});
        } catch (UnknownHostException e) {
            return null;
        }
    }

    /** 从 TCP 选项里解析对端声明的 MSS，缺省按 1460 */
    private static int parseMss(byte[] buf, int ihl, int dataOff) {
        // Walks options after the fixed 20 bytes: kind 0 ends, kind 1 is one byte of padding,
        // others are kind, length and value; a bad length stops parsing. Options 02 04 05 B4 give
        // 1460.
        int end = ihl + dataOff;
        int p = ihl + 20;
        int mss = 1460;
        while (p < end) {
            int kind = buf[p] & 0xFF;
            if (kind == 0) break;
            if (kind == 1) {
                p++;
                continue;
            }
            if (p + 1 >= end) break;
            int len = buf[p + 1] & 0xFF;
            if (len < 2 || p + len > end) break;
            if (kind == 2 && len == 4) {
                mss = readU16(buf, p + 2);
            }
            p += len;
        }
        return mss;
    }

    private static int pseudoHeaderSum(byte[] src, byte[] dst, int proto, int tcpLen) {
        // Sum of the IPv4 pseudo header as 16-bit words: both addresses, protocol and TCP length;
        // passed as checksum's starting value.
        long sum = ((src[0] & 0xFF) << 8) | (src[1] & 0xFF);
        sum += ((src[2] & 0xFF) << 8) | (src[3] & 0xFF);
        sum += ((dst[0] & 0xFF) << 8) | (dst[1] & 0xFF);
        sum += ((dst[2] & 0xFF) << 8) | (dst[3] & 0xFF);
        sum += proto;
        sum += tcpLen;
        return (int) sum;
    }

    private static int checksum(byte[] buf, int off, int len, int initial) {
        // Ones' complement sum of big-endian 16-bit words; an odd last byte is padded with a zero
        // byte, carries are folded back, and the result is inverted. A sum of 0x1FFFE folds to
        // 0xFFFF and yields 0.
        long sum = initial;
        int i = off;
        int bound = off + (len & ~1);
        while (i < bound) {
            sum += ((buf[i] & 0xFF) << 8) | (buf[i + 1] & 0xFF);
            i += 2;
        }
        if ((len & 1) != 0) {
            sum += (buf[off + len - 1] & 0xFF) << 8;
        }
        while ((sum >> 16) != 0) {
            sum = (sum & 0xFFFF) + (sum >> 16);
        }
        return (int) (~sum & 0xFFFF);
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Throwable ignore) {
        }
    }

    /** 供宿主页面 onActivityResult 判断是否为本类申请 VPN 权限的授权成功结果 */
    public static boolean isPermissionResult(int requestCode, int resultCode) {
        // Only a successful result for this class's request code counts; the host then calls
        // start.
        return requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK;
    }
}
