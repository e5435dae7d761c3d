/*
 * Tracks the port of an adb service on a background thread and tells the listener when it appears,
 * changes or disappears. start launches the worker, and loop sends it to pairingLoop for the
 * pairing service type or to mdnsLoop for any other type. Each round asks mDNS for ports. When
 * mDNS finds nothing, background scan threads probe local listening ports and hand any result back
 * through the volatile scanResult field, which the loop reads and clears. stop clears running and
 * interrupts the worker, and the scan threads check running and exit on their own.
 */
package com.zaldetec.shizuku.adb;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.zaldetec.shizuku.ShizukuStarter;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class AdbMdns {

    public static final String TLS_PAIRING = "_adb-tls-pairing._tcp";
    public static final String TLS_CONNECT = "_adb-tls-connect._tcp";

    private static final String TAG = "YjwAdbMdns";

    private static final String KEY_ADB_WIFI_ENABLED = "adb_wifi_enabled";

    private static final long PAIR_POLL_INTERVAL_MS = 250;
    private static final long POLL_INTERVAL_MS = 1000;
    /**
     * Number of consecutive empty rounds after which a published port is reported lost as -1.
     */
    private static final int MISS_THRESHOLD = 3;
    private static final int QUERY_TIMEOUT_MS = 2000;
    // 配对端每轮 mDNS 查询的超时
    private static final int MDNS_QUERY_MS = 700;
    // mDNS 连续这么多轮没结果才进一次兜底扫描
    private static final int MDNS_MISS_BEFORE_SCAN = 8;
    private static final int CONNECT_MISS_BEFORE_SCAN = 1;
    private static final long SCAN_RETRY_INTERVAL_MS = 1200;
    private static final long WIFI_SETTLE_MS = 2000;
    private static final long SCAN_INTERVAL_MS = 1500;
    /**
     * Wait before rescanning, so that a scanned pairing candidate is kept only if it is still
     * listening.
     */
    private static final long SCAN_CONFIRM_MS = 1200;
    private static final int SCAN_MISS_THRESHOLD = 2;
    private static final int SCAN_ATTEMPTS = 3;
    // 监听端口快照基线，与之对比新出现的端口视为配对口
    private static Set<Integer> sPairingBaseline;

    private final Context context;
    private final String serviceType;
    private final OnPortChangedListener listener;

    private Thread worker;
    /**
     * Last value passed to the listener by publishPort; -1 means nothing is published.
     */
    private int lastPort = -1;
    private int missCount;
    private volatile boolean running;
    // 后台扫描线程是否在运行
    private volatile boolean scanning;
    /**
     * Port found by a scan thread and not yet taken by the loop; -1 means none is pending.
     */
    private volatile int scanResult = -1;

    public AdbMdns(Context context, String serviceType, OnPortChangedListener listener) {
        this.context = context.getApplicationContext();
        this.serviceType = serviceType;
        this.listener = listener;
    }

    /**
     * Does nothing while already running; synchronized with stop so that only one worker exists.
     */
    public synchronized void start() {
        if (running) return;
        running = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "yjw-mdns");
        worker.start();
    }

    /**
     * The interrupt wakes the worker from its sleep, so it exits without waiting out the interval.
     */
    public synchronized void stop() {
        if (!running) return;
        running = false;
        // 丢弃尚未取走的扫描结果
        scanResult = -1;
        Thread t = worker;
        worker = null;
        if (t != null) t.interrupt();
    }

    private void loop() {
        if (TLS_PAIRING.equals(serviceType)) {
            pairingLoop();
            return;
        }
        mdnsLoop();
    }

    private void pairingLoop() {
        Log.i(TAG, "start pairing probe " + serviceType);
        // The pairing path keeps its own local state and does not use lastPort or publishPort.
        int lastPublished = -1;
        int miss = 0;
        int mdnsMiss = 0;
        while (running) {
            // With wireless debugging off, all state is cleared, including the shared baseline, so
            // the next scan records a fresh baseline after it is turned back on.
            if (!isAdbWifiEnabled()) {
                if (lastPublished > 0 && listener != null) listener.onPortChanged(-1);
                lastPublished = -1;
                miss = 0;
                mdnsMiss = 0;
                scanResult = -1;
                sPairingBaseline = null;
                if (!sleepWhileRunning(SCAN_INTERVAL_MS)) return;
                continue;
            }
            long mdnsStart = System.currentTimeMillis();
            List<Integer> ports = MdnsQuery.queryPorts(context, serviceType, MDNS_QUERY_MS);
            int port = ports.isEmpty() ? -1 : ports.get(0);
            Log.d(TAG, "mdns round " + ports + " in " + (System.currentTimeMillis() - mdnsStart) + "ms");
            if (port > 0) {
                if (port != lastPublished) {
                    Log.i(TAG, "pairing port=" + port + " candidates=" + ports);
                    lastPublished = port;
                    if (listener != null) listener.onPortChanged(port);
                }
                miss = 0;
                mdnsMiss = 0;
            } else {
                // For example, if port 37000 was published and three rounds come back empty, -1 is
                // sent once and the counter restarts.
                if (lastPublished > 0 && ++miss >= MISS_THRESHOLD) {
                    Log.i(TAG, "pairing port gone (was " + lastPublished + ")");
                    lastPublished = -1;
                    miss = 0;
                    if (listener != null) listener.onPortChanged(-1);
                }
                // The fallback scan starts only while nothing is published, on every eighth empty
                // round.
                if (lastPublished <= 0 && ++mdnsMiss >= MDNS_MISS_BEFORE_SCAN) {
                    startBackgroundScan();
                    mdnsMiss = 0;
                }
                // Read once into a local so the check and the publish see the same value even if a
                // scan thread writes meanwhile.
                int fresh = scanResult;
                if (lastPublished <= 0 && fresh > 0) {
                    scanResult = -1;
                    Log.i(TAG, "pairing port by scan: " + fresh);
                    lastPublished = fresh;
                    if (listener != null) listener.onPortChanged(fresh);
                }
            }
            if (!sleepWhileRunning(PAIR_POLL_INTERVAL_MS)) return;
        }
        Log.i(TAG, "stop pairing probe " + serviceType);
    }

    // 配对端口 = 相对基线新出现的监听端口（其他新开的服务也会被误判）
    private void startBackgroundScan() {
        // Skips starting a scan while an earlier scan thread is still running.
        if (scanning) return;
        scanning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int fresh = scanFreshPort();
                    if (fresh <= 0 || !running) return;
                    // The candidate must still be listening after SCAN_CONFIRM_MS, which filters
                    // out ports that close quickly.
                    if (!sleepWhileRunning(SCAN_CONFIRM_MS)) return;
                    Set<Integer> now = LocalPortFinder.scanListening();
                    if (!running || !now.contains(fresh)) {
                        Log.i(TAG, "scan candidate " + fresh + " not stable, ignore");
                        return;
                    }
                    scanResult = fresh;
                } finally {
                    // Runs on every exit path, including the early returns, so later scans can
                    // start.
                    scanning = false;
                }
            }
        }, "yjw-port-scan").start();
    }

    private int scanFreshPort() {
        // The first call only records the baseline and returns -1, so the earliest fallback scan
        // can never report a port.
        if (sPairingBaseline == null) {
            // 等无线调试稳定后再记录基线
            if (!sleepWhileRunning(WIFI_SETTLE_MS)) return -1;
            sPairingBaseline = LocalPortFinder.scanListening();
            Log.i(TAG, "baseline=" + sPairingBaseline);
            return -1;
        }
        Set<Integer> now = LocalPortFinder.scanListening();
        if (!running) return -1;
        Set<Integer> fresh = new TreeSet<>(now);
        fresh.removeAll(sPairingBaseline);
        Log.i(TAG, "scan listening=" + now + " fresh=" + fresh);
        // The TreeSet gives the lowest new port: with baseline {5555, 8080} and now {5555, 8080,
        // 37123, 41000}, the result is 37123.
        return fresh.isEmpty() ? -1 : fresh.iterator().next();
    }

    private boolean isAdbWifiEnabled() {
        try {
            return Settings.Global.getInt(context.getContentResolver(), KEY_ADB_WIFI_ENABLED, 0) == 1;
        } catch (Throwable e) {
            // If the setting cannot be read, probing goes on as if wireless debugging were
            // enabled.
            return true;
        }
    }

    /**
     * Returns false on interrupt or after stop, and callers return at once when it does.
     */
    private boolean sleepWhileRunning(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            return false;
        }
        return running;
    }

    private void mdnsLoop() {
        Log.i(TAG, "start polling " + serviceType);
        boolean connectType = TLS_CONNECT.equals(serviceType);
        while (running) {
            List<Integer> ports = MdnsQuery.queryPorts(context, serviceType, QUERY_TIMEOUT_MS);
            // The query blocks for up to QUERY_TIMEOUT_MS, so running is checked again to avoid
            // publishing after stop.
            if (!running) return;
            int port = -1;
            if (!ports.isEmpty()) {
                // For the connect type, AdbPortProbe picks among the candidates instead of taking
                // the first one.
                port = connectType ? AdbPortProbe.pickAdbPort(ports) : ports.get(0);
            }
            Log.d(TAG, "mdns round " + ports + " -> " + port);
            if (port > 0) {
                missCount = 0;
                publishPort(port);
            } else {
                if (lastPort > 0 && ++missCount >= MISS_THRESHOLD) {
                    Log.i(TAG, "lost " + serviceType + " (was " + lastPort + ")");
                    publishPort(-1);
                }
                if (connectType) {
                    // Unlike the pairing path, a connect scan is attempted on every empty round
                    // unless one is already running.
                    startAdbPortScan();
                    int fresh = scanResult;
                    if (fresh > 0) {
                        scanResult = -1;
                        Log.i(TAG, "connect port by scan: " + fresh);
                        publishPort(fresh);
                    }
                }
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
        Log.i(TAG, "stop polling " + serviceType);
    }

    /**
     * Synchronized because both the worker and the scan thread call it; a repeated port is
     * ignored, so the loop republishing a port a scan already sent causes no second callback.
     */
    private synchronized void publishPort(int port) {
        if (port == lastPort) return;
        lastPort = port;
        missCount = 0;
        if (port > 0) Log.i(TAG, "resolved " + serviceType + " port=" + port);
        if (listener != null) listener.onPortChanged(port);
    }

    private void startAdbPortScan() {
        if (scanning) return;
        scanning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < SCAN_ATTEMPTS && running; i++) {
                        int port = AdbPortProbe.scanAdbPort(ownPorts());
                        if (port > 0) {
                            scanResult = port;
                            publishPort(port);
                            return;
                        }
                        // No sleep after the final attempt.
                        if (i + 1 < SCAN_ATTEMPTS && !sleepWhileRunning(SCAN_RETRY_INTERVAL_MS)) return;
                    }
                } finally {
                    scanning = false;
                }
            }
        }, "yjw-adb-scan").start();
    }

    private static int[] ownPorts() {
        return new int[]{9318, 9320, ShizukuStarter.getServerPort()};
    }

    /**
     * Receives a positive port, or -1 when the port is lost; for the connect type it may run on
     * the scan thread as well as the worker.
     */
    public interface OnPortChangedListener {

        void onPortChanged(int port);
    }
}
