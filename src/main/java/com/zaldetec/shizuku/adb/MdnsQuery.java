package com.zaldetec.shizuku.adb;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * 一次 mDNS 查询: 向 224.0.0.251:5353 发 "<服务类型>.local" 的 PTR 查询,
 * 在超时内收集回应里该服务类型的 SRV 记录端口。
 */
public class MdnsQuery {

    private static final String MDNS_ADDR = "224.0.0.251";
    private static final int MDNS_PORT = 5353;
    private static final int TYPE_PTR = 12;
    private static final int TYPE_SRV = 33;

    /**
     * @param serviceType 例如 "_adb-tls-pairing._tcp"
     * @return 发现的端口(不重复, 按收到顺序), 没有时为空表
     */
    public static List<Integer> queryPorts(Context context, String serviceType, int timeoutMs) {
        List<Integer> ports = new ArrayList<>();
        WifiManager.MulticastLock lock = null;
        MulticastSocket socket = null;
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                lock = wifi.createMulticastLock("yjw-mdns");
                lock.acquire();
            }
            String name = serviceType + ".local";
            InetAddress group = InetAddress.getByName(MDNS_ADDR);
            socket = new MulticastSocket(MDNS_PORT);
            socket.joinGroup(group);
            byte[] query = buildQuery(name);
            socket.send(new DatagramPacket(query, query.length, group, MDNS_PORT));
            long deadline = System.currentTimeMillis() + timeoutMs;
            byte[] buf = new byte[9000];
            while (true) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) break;
                socket.setSoTimeout((int) left);
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    break;
                }
                parseSrvPorts(packet.getData(), packet.getLength(), name, ports);
            }
            socket.leaveGroup(group);
        } catch (Throwable ignored) {
        } finally {
            if (socket != null) socket.close();
            if (lock != null && lock.isHeld()) lock.release();
        }
        return ports;
    }

    private static byte[] buildQuery(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 头: id 0, flags 0, 1 个问题
        out.write(new byte[]{0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0}, 0, 12);
        for (String label : name.split("\\.")) {
            byte[] b = label.getBytes();
            out.write(b.length);
            out.write(b, 0, b.length);
        }
        out.write(0);
        out.write(0);
        out.write(TYPE_PTR);
        out.write(0);
        out.write(1);
        return out.toByteArray();
    }

    private static void parseSrvPorts(byte[] data, int length, String serviceName, List<Integer> ports) {
        try {
            int qd = u16(data, 4);
            int rr = u16(data, 6) + u16(data, 8) + u16(data, 10);
            int[] pos = {12};
            for (int i = 0; i < qd; i++) {
                readName(data, length, pos);
                pos[0] += 4;
            }
            for (int i = 0; i < rr && pos[0] < length; i++) {
                String owner = readName(data, length, pos);
                int type = u16(data, pos[0]);
                int rdLength = u16(data, pos[0] + 8);
                int rdata = pos[0] + 10;
                // SRV: priority, weight, port, target; 只要所查服务类型的实例
                if (type == TYPE_SRV && owner.toLowerCase().endsWith(serviceName.toLowerCase())) {
                    int port = u16(data, rdata + 4);
                    if (port > 0 && !ports.contains(port)) ports.add(port);
                }
                pos[0] = rdata + rdLength;
            }
        } catch (Throwable ignored) {
        }
    }

    //读域名(支持压缩指针), pos[0] 移到名字之后
    private static String readName(byte[] data, int length, int[] pos) {
        StringBuilder sb = new StringBuilder();
        int p = pos[0];
        boolean jumped = false;
        for (int guard = 0; guard < 128 && p < length; guard++) {
            int len = data[p] & 0xff;
            if (len == 0) {
                p++;
                break;
            }
            if ((len & 0xc0) == 0xc0) {
                if (!jumped) pos[0] = p + 2;
                jumped = true;
                p = ((len & 0x3f) << 8) | (data[p + 1] & 0xff);
                continue;
            }
            if (sb.length() > 0) sb.append('.');
            sb.append(new String(data, p + 1, len));
            p += 1 + len;
        }
        if (!jumped) pos[0] = p;
        return sb.toString();
    }

    private static int u16(byte[] data, int off) {
        return ((data[off] & 0xff) << 8) | (data[off + 1] & 0xff);
    }
}
