package com.zaldetec.shizuku;

import com.zaldetec.shizuku.server.ShizukuServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * yjw-shizuku 服务端(ShizukuServer)的客户端: 端口, 启动结果, 握手探测。
 */
public class ShizukuStarter {

    /** 服务端在 127.0.0.1 上监听的端口 */
    private static final int SERVER_PORT = 9319;

    public static int getServerPort() {
        return SERVER_PORT;
    }

    /** 启动服务端的结果 */
    public static class Result {
        public final boolean ok;
        public final String message;

        public Result(boolean ok, String message) {
            this.ok = ok;
            this.message = message;
        }

        @Override
        public String toString() {
            return (ok ? "成功" : "失败") + ": " + message;
        }
    }

    /**
     * 按 ShizukuServer 的握手协议连一次服务端: magic, 版本, token; 服务端回 1 表示就绪。
     */
    public static boolean ping(String token) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress("127.0.0.1", SERVER_PORT), 1000);
            socket.setSoTimeout(2000);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] tokenBytes = token.getBytes("UTF-8");
            out.writeInt(ShizukuServer.MAGIC);
            out.writeInt(ShizukuServer.PROTOCOL_VERSION);
            out.writeInt(tokenBytes.length);
            out.write(tokenBytes);
            out.flush();
            boolean ok = in.readInt() == 1;
            if (ok) {
                // 长度 0 结束会话
                out.writeInt(0);
                out.flush();
            }
            return ok;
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
