package com.zaldetec.pro.util;

import android.content.ClipData;
import android.os.IBinder;
import android.util.Base64;

import java.lang.reflect.Method;

/**
 * 以shell身份(app_process, uid 2000)读剪贴板: 通过系统剪贴板服务 IClipboard.getPrimaryClip 读取第一项文字.
 * 输出 "YJWCLIP:<UTF-8文字的base64>", 失败时输出 "YJWCLIPERR:<原因>".
 */
public class ClipReader {
	public static void main(String[] args) {
		try {
			Class<?> sm = Class.forName("android.os.ServiceManager");
			IBinder binder = (IBinder) sm.getMethod("getService", String.class).invoke(null, "clipboard");
			Object clipboard = Class.forName("android.content.IClipboard$Stub")
					.getMethod("asInterface", IBinder.class).invoke(null, binder);
			ClipData clip = null;
			boolean found = false;
			for (Method m : clipboard.getClass().getMethods()) {
				if (!m.getName().equals("getPrimaryClip")) continue;
				//各系统版本参数不同: (包名[,attributionTag],userId[,deviceId])
				Class<?>[] types = m.getParameterTypes();
				Object[] params = new Object[types.length];
				boolean firstString = true;
				for (int i = 0; i < types.length; i++) {
					if (types[i] == String.class) {
						params[i] = firstString ? "com.android.shell" : null;
						firstString = false;
					} else if (types[i] == int.class) {
						params[i] = 0;
					}
				}
				clip = (ClipData) m.invoke(clipboard, params);
				found = true;
				break;
			}
			if (!found) {
				System.out.println("YJWCLIPERR:getPrimaryClip not found");
				return;
			}
			String text = "";
			if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
				text = clip.getItemAt(0).getText().toString();
			}
			System.out.println("YJWCLIP:" + Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP));
		} catch (Throwable e) {
			Throwable c = e.getCause() != null ? e.getCause() : e;
			System.out.println("YJWCLIPERR:" + c);
		}
	}
}
