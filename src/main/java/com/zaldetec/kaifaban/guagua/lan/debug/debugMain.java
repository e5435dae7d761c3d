package com.zaldetec.kaifaban.guagua.lan.debug;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.lan.Network;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 远程调试: 局域网内的电脑端在 PORT(电脑连接端口+1) 发调试命令(UTF), 回复结果(UTF):
 * "运行" 工程名(UTF): 调试运行工程; "停止": 停止运行; "运行位置": 当前运行位置; "运行日志": sd/runLog.log 最后20000字.
 */
public class debugMain {
	public static final int PORT = Network.PORT + 1;
	private static boolean mStart = false;

	public static synchronized void startDebug() {
		if (mStart) return;
		final ServerSocket server;
		try {
			server = new ServerSocket(PORT);
		} catch (IOException e) {
			return;
		}
		mStart = true;
		Network.acceptLoop(server, debugMain::serve, () -> mStart = false);
	}

	private static void serve(Socket socket) {
		guagua gg = new guagua();
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			while (true) {
				String cmd = in.readUTF();
				String ret;
				if (cmd.equals("运行")) {
					String gc = in.readUTF();
					if (gc.isEmpty() || gc.contains("/") || gc.contains("\\") || gc.equals(".") || gc.equals("..")) {
						ret = "错误:工程名无效";
					} else {
						MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/最后运行脚本.txt", gc, false);
						MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/runEnd.txt", "", false);
						ret = gg.runDebugScript(Ones.sdFilePath + "/工程文件/" + gc + "/" + gc + ".gc", 0, 0);
					}
				} else if (cmd.equals("停止")) {
					gg.stopRun(0);
					ret = "ok";
				} else if (cmd.equals("运行位置")) {
					ret = "" + gg.getRunPoint();
				} else if (cmd.equals("运行日志")) {
					ret = MyFileHoop.readFile(Ones.sdFilePath + "/runLog.log");
					//UTF最长65535字节, 只发最后的部分
					if (ret.length() > 20000) ret = ret.substring(ret.length() - 20000);
				} else {
					ret = "错误:未知命令";
				}
				out.writeUTF(ret);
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
