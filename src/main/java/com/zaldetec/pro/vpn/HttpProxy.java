package com.zaldetec.pro.vpn;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 本地 HTTP 代理(127.0.0.1:port): 支持 CONNECT 隧道和普通 HTTP 请求。
 * 指定了上游节点时, 每条连接先向节点发 HTTP CONNECT 再中继; 否则直连目标。
 * 上游连接在连接前交给 Protector(VpnService.protect), 绕过 VPN。
 */
public class HttpProxy {

    private static final String TAG = "HttpProxy";
    private static final int CONNECT_TIMEOUT_MS = 8000;

    public interface Protector {
        boolean protect(Socket socket);
    }

    private static volatile Protector sProtector;
    private static ServerSocket sServer;
    private static volatile boolean sRunning;
    private static String sUpstreamHost;
    private static int sUpstreamPort;

    /**
     * @param port         本地监听端口(0 表示随机端口, 用 getPort 读取)
     * @param upstreamHost 上游节点地址, null 表示直连
     */
    public static synchronized boolean start(int port, String upstreamHost, int upstreamPort) {
        stop();
        try {
            ServerSocket server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
            sServer = server;
        } catch (IOException e) {
            Log.w(TAG, "代理监听失败: " + e);
            return false;
        }
        sUpstreamHost = upstreamHost;
        sUpstreamPort = upstreamPort;
        sRunning = true;
        final ServerSocket server = sServer;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (sRunning && server == sServer) {
                    try {
                        final Socket client = server.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handle(client);
                            }
                        }, "http-proxy-client").start();
                    } catch (IOException e) {
                        break;
                    }
                }
            }
        }, "http-proxy").start();
        return true;
    }

    /** @return 监听端口, 没有运行时为 -1 */
    public static int getPort() {
        ServerSocket server = sServer;
        return sRunning && server != null ? server.getLocalPort() : -1;
    }

    public static boolean isRunning() {
        return sRunning;
    }

    public static synchronized void stop() {
        sRunning = false;
        if (sServer != null) {
            try {
                sServer.close();
            } catch (IOException ignored) {
            }
            sServer = null;
        }
    }

    public static void setProtector(Protector protector) {
        sProtector = protector;
    }

    private static void handle(Socket client) {
        Socket remote = null;
        boolean relaying = false;
        try {
            InputStream cin = client.getInputStream();
            OutputStream cout = client.getOutputStream();
            String requestLine = RelayHandshake.readLine(cin);
            StringBuilder headers = new StringBuilder();
            String line;
            while ((line = RelayHandshake.readLine(cin)).length() > 0) {
                String lower = line.toLowerCase();
                if (!lower.startsWith("proxy-connection:") && !lower.startsWith("connection:")) {
                    headers.append(line).append("\r\n");
                }
            }
            // 请求行: METHOD target HTTP/x.x
            String[] parts = requestLine.split(" ");
            if (parts.length < 3) {
                throw new IOException("请求行错误: " + requestLine);
            }
            boolean connect = "CONNECT".equalsIgnoreCase(parts[0]);
            String target = parts[1];
            String path = "/";
            if (!connect) {
                // 绝对地址 http://host[:port]/path
                if (!target.startsWith("http://")) {
                    throw new IOException("不支持的地址: " + target);
                }
                String rest = target.substring(7);
                int slash = rest.indexOf('/');
                if (slash >= 0) {
                    path = rest.substring(slash);
                    rest = rest.substring(0, slash);
                }
                target = rest.indexOf(':') >= 0 ? rest : rest + ":80";
            }
            int colon = target.lastIndexOf(':');
            String host = target.substring(0, colon);
            int port = Integer.parseInt(target.substring(colon + 1));

            remote = new Socket();
            Protector protector = sProtector;
            if (protector != null) {
                protector.protect(remote);
            }
            if (sUpstreamHost != null) {
                remote.connect(new InetSocketAddress(sUpstreamHost, sUpstreamPort), CONNECT_TIMEOUT_MS);
                remote.setSoTimeout(CONNECT_TIMEOUT_MS);
                RelayHandshake.httpConnect(remote, host, port);
                remote.setSoTimeout(0);
            } else {
                remote.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            }
            if (connect) {
                cout.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes("ISO-8859-1"));
                cout.flush();
            } else {
                String head = parts[0] + " " + path + " " + parts[2] + "\r\n" + headers + "Connection: close\r\n\r\n";
                remote.getOutputStream().write(head.getBytes("ISO-8859-1"));
                remote.getOutputStream().flush();
            }
            relaying = true;
            relay(client, remote);
        } catch (Throwable e) {
            Log.w(TAG, "代理请求失败: " + e);
            if (!relaying) {
                try {
                    client.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
                } catch (Throwable ignored) {
                }
            }
        } finally {
            closeQuietly(client);
            closeQuietly(remote);
        }
    }

    /** 双向中继, 任意一方结束后两端都关闭 */
    private static void relay(final Socket client, final Socket remote) throws IOException {
        Thread up = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copy(client.getInputStream(), remote.getOutputStream());
                } catch (IOException ignored) {
                } finally {
                    closeQuietly(remote);
                }
            }
        }, "http-proxy-up");
        up.start();
        try {
            copy(remote.getInputStream(), client.getOutputStream());
        } finally {
            closeQuietly(client);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            out.flush();
        }
    }

    private static void closeQuietly(Socket s) {
        if (s == null) return;
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
