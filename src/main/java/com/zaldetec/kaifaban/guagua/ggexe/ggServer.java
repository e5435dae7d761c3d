package com.zaldetec.kaifaban.guagua.ggexe;

import com.zaldetec.kaifaban.guagua.lan.Network;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 独立进程运行脚本时的界面服务: 在本机 PORT 端口接收界面调用请求("_函数类型:X┊参数:值┊...", UTF),
 * 交给 uiSocket.CallUI 执行, 回复其结果(UTF). 每个连接一个线程, 请求按顺序处理.
 */
public class ggServer {
	public static final int PORT = 21105;
	private static boolean mStart = false;

	public static synchronized void startServer() {
		if (mStart) return;
		final ServerSocket server;
		try {
			server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		mStart = true;
		Network.acceptLoop(server, ggServer::serve, () -> mStart = false);
	}

	private static void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			while (true) {
				String request = in.readUTF();
				out.writeUTF(uiSocket.CallUI(request));
				out.flush();
			}
		} catch (IOException e) {
		}
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
