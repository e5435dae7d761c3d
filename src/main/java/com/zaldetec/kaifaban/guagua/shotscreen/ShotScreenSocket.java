package com.zaldetec.kaifaban.guagua.shotscreen;

import android.media.Image;

import com.zaldetec.kaifaban.guagua.file.bmpFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * 截屏服务的一个连接: 连接后先发 "ok"; 之后每收到一条命令(一个bmp文件路径), 用截屏服务截取屏幕存为该文件,
 * 回复 "ok" 或 "错误:截屏失败"; 收到 "quit_socket" 或连接断开时结束.
 */
public class ShotScreenSocket implements Runnable {
	private Socket mSocket;

	public ShotScreenSocket(Socket socket) {
		mSocket = socket;
	}

	@Override
	public void run() {
		try {
			InputStream in = mSocket.getInputStream();
			OutputStream out = mSocket.getOutputStream();
			out.write("ok".getBytes("utf-8"));
			out.flush();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) > 0) {
				String cmd = new String(buf, 0, len, "utf-8").trim();
				if (cmd.equals("quit_socket")) break;
				String ret = capScreen(cmd) ? "ok" : "错误:截屏失败";
				out.write(ret.getBytes("utf-8"));
				out.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				mSocket.close();
			} catch (IOException e) {
			}
		}
	}

	//截屏保存为32位bmp(行从下到上, B,G,R,0)
	private static boolean capScreen(String bmpPath) {
		if (ScreenShotUtil.myService == null) return false;
		Image image = ScreenShotUtil.myService.capScreen();
		if (image == null) return false;
		int w = image.getWidth();
		int h = image.getHeight();
		Image.Plane plane = image.getPlanes()[0];
		ByteBuffer buffer = plane.getBuffer();
		int pixelStride = plane.getPixelStride();
		int rowStride = plane.getRowStride();
		byte[] dat = new byte[w * h * 4];
		for (int r = 0; r < h; r++) {
			int src = (h - r - 1) * rowStride;
			for (int c = 0; c < w; c++) {
				int p = src + c * pixelStride;
				int i = (r * w + c) * 4;
				dat[i] = buffer.get(p + 2);
				dat[i + 1] = buffer.get(p + 1);
				dat[i + 2] = buffer.get(p);
			}
		}
		image.close();
		new bmpFile().saveBmp(bmpPath, dat, w, h, 4);
		return true;
	}
}
