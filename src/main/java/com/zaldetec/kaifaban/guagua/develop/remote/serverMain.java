package com.zaldetec.kaifaban.guagua.develop.remote;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 远程协助控制端(开发者): 连接用户手机(clientMain)后显示远程工具栏(FloatingRemoteServer),
 * 把工具栏设置的 serverCmds.mCmd 发给用户. 用户的屏幕和日志存在 工程文件/远程截屏.jpg、远程日志.log.
 */
public class serverMain {

	public static void messageBox(final Context context, String ip) {
		final EditText edit = new EditText(context);
		edit.setHint("用户手机IP");
		edit.setText(ip);
		messageBox.edit_YesNo(context, "开启远程(输入用户手机IP)", edit, "连接", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				connect(context, edit.getText().toString().trim());
			}
		}, "取消", null);
	}

	private static void connect(final Context context, final String ip) {
		new Thread(new Runnable() {
			public void run() {
				Socket socket = new Socket();
				try {
					socket.connect(new InetSocketAddress(ip, clientMain.PORT), 5000);
				} catch (IOException e) {
					Util.toastMsg("连接用户手机失败:" + ip, -3000);
					return;
				}
				serverCmds.mCmd = 0;
				final Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						FloatingShow.createRemoteServerWindow(context);
					}
				});
				Util.toastMsg("已连接用户手机,开始远程协助", -3000);
				try {
					DataInputStream in = new DataInputStream(socket.getInputStream());
					DataOutputStream out = new DataOutputStream(socket.getOutputStream());
					while (true) {
						int cmd = serverCmds.mCmd;
						if (cmd == 0) {
							Util.sleep(100);
							continue;
						}
						serverCmds.mCmd = 0;
						out.writeInt(cmd);
						if (cmd == 7) {
							serverCmds.mGetLog = true;
							out.writeUTF(serverCmds.runLogPath);
							out.flush();
							String path = Ones.sdFilePath + "/工程文件/远程日志.log";
							Util.toastMsg(readFile(in, path) ? "用户日志已保存:" + path : "用户没有此日志!", -5000);
							serverCmds.mGetLog = false;
						} else if (cmd == 8) {
							serverCmds.mGetScreen = true;
							out.flush();
							String path = Ones.sdFilePath + "/工程文件/远程截屏.jpg";
							Util.toastMsg(readFile(in, path) ? "用户屏幕已保存:" + path : "截取用户屏幕失败!", -5000);
							serverCmds.mGetScreen = false;
						} else if (cmd == 9) {
							out.writeInt(serverCmds.mClarity);
							out.flush();
						} else {
							out.flush();
							if (cmd == 10) break;
						}
					}
				} catch (IOException e) {
					Util.toastMsg("远程协助连接已断开", -3000);
					handler.post(new Runnable() {
						public void run() {
							FloatingShow.removeRemoteServerWindow(context);
						}
					});
				}
				serverCmds.mGetLog = false;
				serverCmds.mGetScreen = false;
				try {
					socket.close();
				} catch (IOException e) {
				}
			}
		}).start();
	}

	//收 int长度 + 内容, 存到path; 长度-1表示对方没有
	private static boolean readFile(DataInputStream in, String path) throws IOException {
		int len = in.readInt();
		if (len < 0) return false;
		byte[] data = new byte[len];
		in.readFully(data);
		FileOutputStream fout = new FileOutputStream(path);
		fout.write(data);
		fout.close();
		return true;
	}
}
