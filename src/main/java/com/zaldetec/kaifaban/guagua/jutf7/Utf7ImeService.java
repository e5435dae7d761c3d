package com.zaldetec.kaifaban.guagua.jutf7;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 本应用的输入法. Android 10 起只有默认输入法能读剪贴板, 所以读剪贴板时临时切到本输入法.
 * mHandler 非空表示服务已创建; arg1=2 读剪贴板, 结果放在 mClipResult, 完成后 mClipDone=true.
 */
public class Utf7ImeService extends InputMethodService {
	public static Handler mHandler = null;
	public static volatile boolean mClipDone = false;
	public static String mClipResult = "";

	@Override
	public void onCreate() {
		super.onCreate();
		mHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				if (msg.arg1 == 2) {
					mClipResult = readClipboard();
					mClipDone = true;
				}
			}
		};
	}

	private String readClipboard() {
		try {
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = cm.getPrimaryClip();
			if (clip != null && clip.getItemCount() > 0) {
				CharSequence text = clip.getItemAt(0).coerceToText(this);
				if (text != null) return text.toString();
			}
		} catch (Throwable e) {
		}
		return "";
	}

	@Override
	public void onDestroy() {
		mHandler = null;
		super.onDestroy();
	}
}
