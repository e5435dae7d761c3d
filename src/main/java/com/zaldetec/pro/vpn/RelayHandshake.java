package com.zaldetec.pro.vpn;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * 与加速节点的握手: HTTP CONNECT 或 SOCKS5(无认证)。握手成功后套接字即接通目标, 失败抛 IOException。
 */
public class RelayHandshake {

    /** 发送 CONNECT host:port, 响应状态码 2xx 为成功; 只读到响应头结束, 不多读后面的数据 */
    public static void httpConnect(Socket s, String host, int port) throws IOException {
        OutputStream out = s.getOutputStream();
        String req = "CONNECT " + host + ":" + port + " HTTP/1.1\r\n"
                + "Host: " + host + ":" + port + "\r\n"
                + "Proxy-Connection: keep-alive\r\n\r\n";
        out.write(req.getBytes("ISO-8859-1"));
        out.flush();
        InputStream in = s.getInputStream();
        String status = readLine(in);
        // 跳过响应头
        String line;
        do {
            line = readLine(in);
        } while (line.length() > 0);
        // 状态行: HTTP/1.1 200 Connection established
        String[] parts = status.split(" ");
        int code = -1;
        if (parts.length >= 2) {
            try {
                code = Integer.parseInt(parts[1]);
            } catch (NumberFormatException ignored) {
            }
        }
        if (code < 200 || code >= 300) {
            throw new IOException("HTTP CONNECT 失败: " + status);
        }
    }

    /** SOCKS5: 问候(无认证), CONNECT 目标地址(IPv4/IPv6), 回复码 0 为成功 */
    public static void socks5(Socket s, InetAddress addr, int port) throws IOException {
        OutputStream out = s.getOutputStream();
        InputStream in = s.getInputStream();
        out.write(new byte[]{5, 1, 0});
        out.flush();
        byte[] hello = readFully(in, 2);
        if (hello[0] != 5 || hello[1] != 0) {
            throw new IOException("SOCKS5 认证方式不支持: " + (hello[1] & 0xff));
        }
        byte[] a = addr.getAddress();
        byte[] req = new byte[6 + a.length];
        req[0] = 5;
        req[1] = 1;
        req[2] = 0;
        req[3] = (byte) (a.length == 4 ? 1 : 4);
        System.arraycopy(a, 0, req, 4, a.length);
        req[4 + a.length] = (byte) (port >> 8);
        req[5 + a.length] = (byte) port;
        out.write(req);
        out.flush();
        byte[] head = readFully(in, 4);
        if (head[0] != 5 || head[1] != 0) {
            throw new IOException("SOCKS5 连接失败, 回复码: " + (head[1] & 0xff));
        }
        // 跳过绑定地址和端口
        int atyp = head[3] & 0xff;
        int len = atyp == 1 ? 4 : atyp == 4 ? 16 : atyp == 3 ? (readFully(in, 1)[0] & 0xff) : -1;
        if (len < 0) {
            throw new IOException("SOCKS5 地址类型错误: " + atyp);
        }
        readFully(in, len + 2);
    }

    /** 读一行(以 \n 结束, 去掉 \r\n), 逐字节读, 不越过行尾 */
    static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                sb.append((char) c);
            }
            if (sb.length() > 8192) {
                throw new IOException("响应行过长");
            }
        }
        if (c == -1 && sb.length() == 0) {
            throw new IOException("连接已关闭");
        }
        return sb.toString();
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) {
                throw new IOException("连接已关闭");
            }
            off += r;
        }
        return b;
    }
}
