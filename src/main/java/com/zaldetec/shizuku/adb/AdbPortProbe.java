package com.zaldetec.shizuku.adb;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * 找本机 adbd 的无线调试端口: 向端口发一条 adb CNXN 消息, 回 STLS/AUTH/CNXN 的就是 adbd。
 */
public class AdbPortProbe {

    private static final int A_CNXN = 0x4e584e43;
    private static final int A_AUTH = 0x48545541;
    private static final int A_STLS = 0x534c5453;
    private static final int A_VERSION = 0x01000001;
    private static final int MAX_PAYLOAD = 1024 * 1024;
    private static final int PROBE_TIMEOUT_MS = 500;

    /** mDNS 给出的候选端口里回应 adb 的那个; 都不回应时用第一个, 没有候选返回 -1 */
    public static int pickAdbPort(List<Integer> ports) {
        for (int port : ports) {
            if (isAdb(port)) return port;
        }
        return ports.isEmpty() ? -1 : ports.get(0);
    }

    /** 扫描本机监听端口(跳过 exclude), 返回第一个回应 adb 的端口, 没有返回 -1 */
    public static int scanAdbPort(int[] exclude) {
        for (int port : LocalPortFinder.scanListening()) {
            if (port < 1024 || contains(exclude, port)) continue;
            if (isAdb(port)) return port;
        }
        return -1;
    }

    private static boolean contains(int[] list, int value) {
        if (list == null) return false;
        for (int v : list) {
            if (v == value) return true;
        }
        return false;
    }

    private static boolean isAdb(int port) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress("127.0.0.1", port), PROBE_TIMEOUT_MS);
            socket.setSoTimeout(PROBE_TIMEOUT_MS);
            byte[] payload = "host::\u0000".getBytes("UTF-8");
            int checksum = 0;
            for (byte b : payload) {
                checksum += b & 0xff;
            }
            ByteBuffer msg = ByteBuffer.allocate(24 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
            msg.putInt(A_CNXN).putInt(A_VERSION).putInt(MAX_PAYLOAD)
                    .putInt(payload.length).putInt(checksum).putInt(~A_CNXN).put(payload);
            OutputStream out = socket.getOutputStream();
            out.write(msg.array());
            out.flush();
            byte[] header = new byte[24];
            new DataInputStream(socket.getInputStream()).readFully(header);
            ByteBuffer reply = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            int command = reply.getInt(0);
            int magic = reply.getInt(20);
            return (command == A_STLS || command == A_AUTH || command == A_CNXN) && magic == ~command;
        } catch (Throwable e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
