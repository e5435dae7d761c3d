/*
 * Stand-in for the Forms part of the guagua native core (see guagua.java): the calls that the
 * app's FORMS screens make.
 *
 * Event plugins (runEvent, runEventEx): a plain stand-in of the engine that runs one plugin
 * synchronously on the caller's thread and answers "OK" at its end ("错误:找不到插件!" when the
 * file is missing). It walks the step lines in order as the script engine stand-in (Editor) does:
 *   - a 弹出提示 step shows the script tip as the engine does (Editor.tip), a 文字记录 step appends to PRJ/<标题>;
 *   - key steps are taps: recorded in Editor.TAPS, never performed;
 *   - a 插件 step runs that plugin;
 *   - a 界面函数 step (_函数类型:_界面函数, _函数名字 the English name, _函数参数 "3006,\"文字\"")
 *     calls the CCallUI method of that name (the form calls with the form handle 0 first; the
 *     PopupImage* calls as they are), as the real engine tells the running form and shows a
 *     script's pop-up images (numbers for int parameters, quoted or plain text for String ones);
 *     names CCallUI does not have are skipped; ShowMainInterface() / HideMainInterface() show or
 *     hide the main form.
 *     A form call's 窗口ID is the main form (its handle is the form's own view id, 2999, the
 *     _窗体 line's); its 控件ID, as the editor's control picker writes it, is the designer's
 *     control number N (N.复选框, the view id less 2999, param.getIDList), which the engine turns
 *     into the view id 2999+N; an id already past 2999 (typed as the view id) is kept.
 * Orientation (noPointChangeDirection): nothing maps with it, so it is not kept.
 * No store files.
 */
package com.zaldetec.kaifaban.guagua.stand;

import com.zaldetec.kaifaban.guagua.ccalljava.CCallUI;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.script.fun.funJieMian;
import com.zaldetec.kaifaban.guagua.script.fun.paramStruct;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Forms {
	public static String runEvent(String p1, String p2, String p3) {
		return runEventEx(p1, p2, p3, "");
	}

	public static String runEventEx(String p1, String p2, String p3, String p4) {
		if (!new File(p1).isFile()) return "错误:找不到插件!";
		runPlugin(p1, 0);
		return "OK";
	}

	private static void runPlugin(String path, int depth) {
		String prj = new File(path).getParentFile().getParent();
		for (String line : MyFileHoop.readFile(path).split("\r\n")) {
			if (line.trim().equals("")) continue;
			String type = configImage.readParam(line, "_步骤类型");
			if (type.equals("_运行提示")) {
				String tip = configImage.readParam(line, "_提示类型");
				if (tip.equals("_弹出提示")) Editor.tip(configImage.readParam(line, "_内容"));
				else if (tip.equals("_文字记录")) MyFileHoop.writeFile(prj + configImage.readParam(line, "_标题"), configImage.readParam(line, "_内容") + "\r\n", true);
			} else if (type.equals("_按键")) {
				Editor.TAPS.add(configImage.readParam(line, "_显示"));
			} else if (type.equals("_插件") && depth < 20) {
				runPlugin(prj + "/插件" + configImage.readParam(line, "_路径"), depth + 1);
			} else if (type.equals("_语法") && configImage.readParam(line, "_函数类型").equals("_界面函数")) {
				uiStep(line);
			}
		}
	}

	/** A 界面函数 step; ShowMainInterface() and HideMainInterface() show or hide the main form (CCallUI's flag 1 or 0). */
	static void uiStep(String line) {
		String name = configImage.readParam(line, "_函数名字");
		if (name.equals("ShowMainInterface") || name.equals("HideMainInterface"))
			CCallUI.ShowMainInterface(name.startsWith("Show") ? 1 : 0);
		else
			callUI(name, params(configImage.readParam(line, "_函数参数")));
	}

	/** The arguments of a call, split at commas outside quotes. */
	static List<String> params(String s) {
		List<String> out = new ArrayList<String>();
		StringBuilder b = new StringBuilder();
		boolean q = false;
		for (char c : s.toCharArray()) {
			if (c == '"') q = !q;
			if (c == ',' && !q) {
				out.add(b.toString().trim());
				b.setLength(0);
			} else {
				b.append(c);
			}
		}
		if (b.toString().trim().length() > 0 || out.size() > 0) out.add(b.toString().trim());
		return out;
	}

	/** The main form's handle: the view id of its _窗体 line (uishow/myView.readParams). */
	static final int FORM = 2999;

	private static void callUI(String name, List<String> args) {
		List<paramStruct> ps = funJieMian.getJieMianFun(name);
		boolean form = ps.size() > 1 && ps.get(1).qtSel == paramStruct.qtsel_num1;
		for (Method m : CCallUI.class.getMethods()) {
			Class<?>[] t = m.getParameterTypes();
			// the form calls take the form handle first; the pop-up image calls take none
			int h = t.length == args.size() + 1 && t[0] == int.class ? 1 : 0;
			if (!m.getName().equals(name) || t.length != args.size() + h) continue;
			Object[] v = new Object[t.length];
			if (h == 1) v[0] = 0;
			for (int i = h; i < t.length; i++) {
				String a = args.get(i - h).replaceAll("^\"(.*)\"$", "$1");
				if (t[i] == int.class) {
					if (!a.matches("-?\\d+")) return;
					v[i] = Integer.parseInt(a);
				} else {
					v[i] = a;
				}
			}
			if (form && t.length > 1 && t[1] == int.class) {
				v[0] = FORM;
				if ((Integer) v[1] < FORM) v[1] = FORM + (Integer) v[1];
			}
			try {
				m.invoke(null, v);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
	}

	public static void noPointChangeDirection(int p1, int p2) {
	}
}
