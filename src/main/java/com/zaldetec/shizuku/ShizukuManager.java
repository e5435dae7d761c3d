package com.zaldetec.shizuku;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldetec.shizuku.adb.AdbKey;
import com.zaldetec.shizuku.adb.AdbMdns;
import com.zaldetec.shizuku.adb.AdbPortProbe;
import com.zaldetec.shizuku.adb.MdnsQuery;
import com.zaldetec.shizuku.adb.PreferenceAdbKeyStore;

import java.security.SecureRandom;
import java.util.List;

/**
 * yjw-shizuku 的本地状态: adb 密钥, 服务端 token, 通过无线调试启动服务端, 等待服务端就绪。
 *
 * 说明: 通过无线调试启动服务端需要 adb 协议客户端(TLS 连接 adbd, 认证后执行 shell 命令),
 * 这是设备上 adbd 的协议, 这里是替身: 找到无线调试端口后如实返回失败结果, 不执行命令。
 */
public class ShizukuManager {

    private static final String PREFS = "yjw_shizuku";
    private static final String KEY_TOKEN = "server_token";

    private static Context sContext;
    private static AdbKey sAdbKey;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** adb 密钥, 私钥保存在共享存储中, 第一次使用时生成 */
    public static synchronized AdbKey getAdbKey(Context context) throws Exception {
        if (sAdbKey == null) {
            sAdbKey = new AdbKey(new PreferenceAdbKeyStore(prefs(context)), "yjw-shizuku");
        }
        return sAdbKey;
    }

    /** 服务端握手用的 token, 第一次使用时随机生成 */
    public static synchronized String getToken(Context context) {
        SharedPreferences sp = prefs(context);
        String token = sp.getString(KEY_TOKEN, null);
        if (token == null) {
            byte[] b = new byte[16];
            new SecureRandom().nextBytes(b);
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02x", x & 0xff));
            }
            token = sb.toString();
            sp.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    public static ShizukuStarter.Result startViaWirelessAdb(Context context, String token) {
        List<Integer> ports = MdnsQuery.queryPorts(context, AdbMdns.TLS_CONNECT, 2000);
        int port = AdbPortProbe.pickAdbPort(ports);
        if (port <= 0) {
            return new ShizukuStarter.Result(false, "没有找到无线调试端口, 请确认已开启无线调试");
        }
        return new ShizukuStarter.Result(false, "无法通过无线调试端口 " + port + " 启动服务(不支持 adb 协议)");
    }

    /** 每 500ms 握手一次, 服务端就绪返回 true, 超时返回 false */
    public static boolean waitReady(long timeoutMs) {
        if (sContext == null) {
            return false;
        }
        String token = getToken(sContext);
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            if (ShizukuStarter.ping(token)) {
                return true;
            }
            if (System.currentTimeMillis() >= deadline) {
                return false;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
