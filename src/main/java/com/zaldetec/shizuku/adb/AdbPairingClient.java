package com.zaldetec.shizuku.adb;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 无线调试配对客户端。
 *
 * 说明: 真正的配对要在 TLS 连接上导出密钥材料, 再用配对码做 SPAKE2 交换并互换 adb 公钥,
 * 这是设备上 adbd 的协议, 这里是替身: 检查配对码格式(6 位数字), 连接配对端口
 * (连不上抛 ConnectException), 配对本身不完成, start() 返回 false。
 */
public class AdbPairingClient {

    private final String host;
    private final int port;
    private final String pairingCode;
    private Socket socket;

    public AdbPairingClient(String host, int port, String pairingCode, AdbKey key) {
        this.host = host;
        this.port = port;
        this.pairingCode = pairingCode;
    }

    public boolean start() throws IOException, AdbInvalidPairingCodeException {
        if (pairingCode == null || !pairingCode.matches("\\d{6}")) {
            throw new AdbInvalidPairingCodeException();
        }
        socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), 5000);
        return false;
    }

    public void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}
