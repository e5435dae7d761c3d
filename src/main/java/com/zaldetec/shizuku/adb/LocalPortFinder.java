package com.zaldetec.shizuku.adb;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Set;
import java.util.TreeSet;

/**
 * 本机正在监听的 TCP 端口, 读 /proc/net/tcp 和 /proc/net/tcp6 中状态为 0A(LISTEN)的行。
 */
public class LocalPortFinder {

    public static Set<Integer> scanListening() {
        Set<Integer> ports = new TreeSet<>();
        read("/proc/net/tcp", ports);
        read("/proc/net/tcp6", ports);
        return ports;
    }

    private static void read(String path, Set<Integer> ports) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            // 第一行是表头
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                // 字段: sl local_address rem_address st ...; local_address 形如 0100007F:1F90
                String[] f = line.trim().split("\\s+");
                if (f.length < 4 || !"0A".equals(f[3])) continue;
                int colon = f[1].lastIndexOf(':');
                if (colon < 0) continue;
                try {
                    ports.add(Integer.parseInt(f[1].substring(colon + 1), 16));
                } catch (NumberFormatException ignored) {
                }
            }
        } catch (Throwable ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
