package com.zaldetec.kaifaban.guagua.lan;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.Consumer;

/**
 * 电脑连接端口: 局域网内的电脑端在 PORT 端口收发工程文件. 开启成功后把端口写入 sd/runProt.txt.
 * 请求(UTF): "上传文件" 路径(UTF) 长度(long) 内容, 回复 "ok"; "下载文件" 路径(UTF), 回复 长度(long, -1表示没有) 内容.
 * 路径相对于 sd/工程文件/.
 */
public class Network {
	public static final int PORT = 21106;
	private static boolean mStart = false;

	public static synchronized void StartServer() {
		if (mStart) {
			MyFileHoop.writeFile(Ones.sdFilePath + "/runProt.txt", "" + PORT, false);
			return;
		}
		final ServerSocket server;
		try {
			server = new ServerSocket(PORT);
		} catch (IOException e) {
			return;
		}
		mStart = true;
		MyFileHoop.writeFile(Ones.sdFilePath + "/runProt.txt", "" + PORT, false);
		Network.acceptLoop(server, Network::serve, () -> mStart = false);
	}

	/** 在 server 上接受连接, 每个连接一个线程交给 serve; server 出错时结束, 然后运行 onEnd. */
	public static void acceptLoop(final ServerSocket server, final Consumer<Socket> serve, final Runnable onEnd) {
		new Thread(() -> {
			while (true) {
				try {
					final Socket socket = server.accept();
					new Thread(() -> serve.accept(socket)).start();
				} catch (IOException e) {
					break;
				}
			}
			onEnd.run();
		}).start();
	}

	private static void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			while (true) {
				String cmd = in.readUTF();
				if (cmd.equals("上传文件")) {
					File file = getFile(in.readUTF());
					long len = in.readLong();
					file.getParentFile().mkdirs();
					FileOutputStream fout = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					while (len > 0) {
						int r = in.read(buf, 0, (int) Math.min(buf.length, len));
						if (r < 0) throw new IOException("连接已断开");
						fout.write(buf, 0, r);
						len -= r;
					}
					fout.close();
					out.writeUTF("ok");
				} else if (cmd.equals("下载文件")) {
					File file = getFile(in.readUTF());
					if (!file.isFile()) {
						out.writeLong(-1);
					} else {
						out.writeLong(file.length());
						FileInputStream fin = new FileInputStream(file);
						byte[] buf = new byte[8192];
						int r;
						while ((r = fin.read(buf)) > 0) out.write(buf, 0, r);
						fin.close();
					}
				} else {
					out.writeUTF("错误:未知命令");
				}
				out.flush();
			}
		} catch (IOException e) {
		}
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	private static File getFile(String path) {
		File file = new File(Ones.sdFilePath + "/工程文件");
		for (String part : path.replace("\\", "/").split("/"))
			if (!part.isEmpty() && !part.equals(".") && !part.equals("..")) file = new File(file, part);
		return file;
	}
}
