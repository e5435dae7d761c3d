/*
 * Stand-in for the Editor part of the guagua native core (see guagua.java): the calls that the
 * app's EDITOR screens make, and the script engine and encrypted-file calls every area uses.
 *
 * Script engine (run, runDebugScript, stopRun, runRecordScript): a plain stand-in. A worker thread
 * reads the plugin file (CRLF lines, nesting by tabs) and walks its step lines in order, as the
 * real engine would report them through the app's own callbacks:
 *   - debug runs highlight each line (Ones.msgHandler guagua_OutDebugItem, arg2 = 1-based line id)
 *     and stop at breakpoints (FloatingRunBreak.isRunBreak, waiting while waitRun is set);
 *   - run tips go to CCallUI.OutRunTipMsg when PRJ/输出运行提示.pz is "1", for the step kinds
 *     checked in PRJ/运行提示设置.pz; assignments of plain values go to CCallUI.OutRunVariable
 *     ("setVariable id:<plugin or 全局变量> x t:<name> n:<value>") when PRJ/输出运行变量.pz is "1";
 *   - a 弹出提示 step shows the script tip MyToastMsg as 提示设置 styles it (toast.pz, read again
 *     for each tip), a 文字记录 step appends to PRJ/<标题>, a 插件 step runs that plugin;
 *     loops run their body once, jumps and conditions are only reported; a 界面函数 step tells
 *     the running form, as event plugins do (Forms.uiStep);
 *   - key steps and replayed recordings are taps: recorded in TAPS, never performed;
 *   - the pause between steps is PRJ/运行速度.pz 运行间隔时间 (ms, default 50);
 *   - unless PRJ/运行日志.pz is "关闭", each line run is appended to SD/runLog.log as
 *     "[<plugin>]第<line>行:<_显示>" (CRLF); nothing empties the log;
 *   - the end writes "END" to SD/工程文件/runEnd.txt and, for a debug run, sends line id -1.
 *   stopRun: 0 stop, 1 pause, 2 resume.
 *   The run point (getRunPoint) is "<file>:<line>/<calling files>/<file>->[<line>]", e.g.
 *   "副插件:3/寻图.gc/主插件.cj/副插件.cj->[3]" (lines 1-based).
 *   Each running file's lines are held in memory (MEMORY, by file name): editMemoryPro sets a line's
 *   _匹配值 there, editMemoryImageCopy takes the plugin's lines again from its file.
 * Recording (recordScript): the phone's touches are a stand-in too: the lines of the file named by
 * the system property "kaifaban.touches" (one touch a line, "x,y" or "x,y,finger") are the touches
 * a person makes while recording. Each becomes a 单击 key step in SD/工程文件/recordTouch.log
 * (live text through FloatingRecordScript.setRecordMsg); stopRecordScript adds the tap on the
 * record bar itself as the last line, which the app drops.
 * Checks (checkPluginError, checkLineError, checkMathsError, checkIfsError) check the line and
 * expression forms the editor writes against the project's 变量信息.bl.
 * Encrypted files (readPassFile, writePassFile): the UTF-8 text XOR 0x5A, then the 10-byte marker
 * MyFileHoop.isPass looks for.
 * Plugin libraries (.plugin): a zip holding "funList.txt", the function table in the reply form of
 * getPluginLibraryFunList.
 * Store files:
 *   moban_down.json  {"<adminID>|<name>": downloads} for plugin templates (GetHotMoBan)
 *   luamoban_down.json  the same for LUA templates
 */
package com.zaldetec.kaifaban.guagua.stand;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.ccalljava.CCallUI;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingRecordScript;
import com.zaldetec.kaifaban.guagua.floating.FloatingRunBreak;
import com.zaldetec.kaifaban.guagua.floating.FloatingRunRecordScript;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.MyToastMsg;
import com.zaldetec.kaifaban.guagua.toast.configToast;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Editor {
	/** The taps the engine would have injected, in order (never performed). */
	public static final List<String> TAPS = Collections.synchronizedList(new ArrayList<String>());
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	//---------templates (backend)---------
	private static void addDown(String file, String admin, String name) {
		synchronized (Store.class) {
			JSONObject o = Store.readObject(file);
			String k = admin + "|" + name;
			Store.write(file, Store.put(o, k, o.optInt(k) + 1));
		}
	}

	private static String hot(String file) {
		JSONObject o = Store.readObject(file);
		List<String> keys = new ArrayList<String>();
		for (Iterator<String> it = o.keys(); it.hasNext(); )
			keys.add(it.next());
		Collections.sort(keys, (a, b) -> o.optInt(b) - o.optInt(a));
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			if (sb.length() > 0) sb.append("┊");
			sb.append(k).append("=").append(o.optInt(k));
		}
		return sb.toString();
	}

	public static void AddLuaMoBanDown(String p1, String p2) {
		addDown("luamoban_down.json", p1, p2);
	}

	public static void AddMoBanDown(String p1, String p2) {
		addDown("moban_down.json", p1, p2);
	}

	public static String GetHotLuaMoBan() {
		return hot("luamoban_down.json");
	}

	public static String GetHotMoBan() {
		return hot("moban_down.json");
	}

	//---------variables of a project---------
	private static String prj(String script) {
		return Ones.sdFilePath + "/工程文件/" + script;
	}

	/** name -> type (_整数类型...) of the variables seen from plugin: the project's and the plugin's own. */
	static Map<String, String> vars(String script, String plugin) {
		Map<String, String> m = new HashMap<String, String>();
		for (String r : MyFileHoop.readFile(prj(script) + "/变量信息.bl").split("\r\n")) {
			String name = configImage.readParam(r, "_变量名称");
			String scope = configImage.readParam(r, "_变量范围");
			if (!name.equals("") && (scope.equals("_当前工程") || scope.equals(plugin + ".cj")))
				m.put(name, configImage.readParam(r, "_变量类型"));
		}
		return m;
	}

	private static boolean isGlobal(String script, String name) {
		for (String r : MyFileHoop.readFile(prj(script) + "/变量信息.bl").split("\r\n")) {
			if (configImage.readParam(r, "_变量名称").equals(name))
				return configImage.readParam(r, "_变量范围").equals("_当前工程");
		}
		return false;
	}

	private static final Pattern WORD = Pattern.compile("[\\p{L}_][\\p{L}\\p{N}_]*");

	/** The names in expr (outside quotes) that are neither after "~" or "." nor called: the variable names. */
	static List<String> names(String expr) {
		List<String> out = new ArrayList<String>();
		String plain = expr.replaceAll("\"[^\"]*\"", "\"\"");
		Matcher m = WORD.matcher(plain);
		while (m.find()) {
			int s = m.start();
			char before = s > 0 ? plain.charAt(s - 1) : ' ';
			if (before == '~' || before == '.' || Character.isDigit(before)) continue;
			String rest = plain.substring(m.end()).trim();
			if (rest.startsWith("(")) continue;
			String w = m.group();
			if (w.equals("true") || w.equals("false") || w.equals("null")) continue;
			out.add(w);
		}
		return out;
	}

	/** "" or the error in an expression: quotes and brackets paired, operands on both sides of each operator, every name a known variable. */
	static String checkExpr(String script, String plugin, String expr) {
		if (expr.trim().equals("")) return "错误:表达式为空!";
		int q = 0;
		for (char c : expr.toCharArray()) if (c == '"') q++;
		if (q % 2 != 0) return "错误:引号不成对!";
		String plain = expr.replaceAll("\"[^\"]*\"", "\"\"");
		int depth = 0;
		for (char c : plain.toCharArray()) {
			if (c == '(' || c == '[') depth++;
			if (c == ')' || c == ']') depth--;
			if (depth < 0) return "错误:括号不成对!";
		}
		if (depth != 0) return "错误:括号不成对!";
		if (plain.replace(" ", "").matches("(?s).*(\\(,|,,|,\\)).*")) return "错误:参数不能为空!";
		// 运算符两侧要有操作数: 结尾的运算符(5+), 开头的二元运算符(*5), 括号和逗号旁的((5+), (*5))
		String ops = plain.replace(" ", "");
		if (ops.matches("(?s).*[-+*/%<>=!&|^]") || ops.matches("(?s)[+*/%<>=&|^].*") || ops.matches("(?s).*([-+*/%<>=&|^][),\\]]|[(,\\[][+*/%<>=&|^]).*"))
			return "错误:运算符缺少操作数!";
		Map<String, String> v = vars(script, plugin);
		for (String n : names(expr)) {
			if (!v.containsKey(n)) return "错误:变量[" + n + "]没有定义!";
		}
		return "";
	}

	/** "" or the error of one .cj line (its nesting level is checked by the caller). */
	static String checkStep(String script, String plugin, String line, String allText) {
		if (line.indexOf("_显示:") == -1 || !line.trim().endsWith("┊")) return "错误:步骤格式不正确,缺少_显示!";
		String type = configImage.readParam(line, "_步骤类型");
		if (type.equals("_插件")) {
			String p = configImage.readParam(line, "_路径");
			if (!new File(prj(script) + "/插件" + p).isFile()) return "错误:调用的插件[" + p + "]不存在!";
		} else if (type.equals("_跳转") && configImage.readParam(line, "_跳转类型").equals("_跳转到标号")) {
			String label = configImage.readParam(line, "_标号名称");
			if (allText.indexOf("_跳转类型:_增加标号┊_标号名称:" + label + "┊") == -1) return "错误:标号[" + label + "]没有放置!";
		} else if (type.equals("_语法")) {
			String name = configImage.readParam(line, "_变量名称");
			if (!name.equals("") && !vars(script, plugin).containsKey(name)) return "错误:变量[" + name + "]没有定义!";
			for (String k : new String[] {"_赋值为", "_函数参数", "_判断式", "_属性参数"}) {
				String e = configImage.readParam(line, k);
				if (!e.equals("")) {
					String err = checkExpr(script, plugin, e);
					if (!err.equals("")) return err;
				}
			}
		}
		return "";
	}

	public static String checkPluginError(String p1, String p2) {
		String text = MyFileHoop.readFile(prj(p1) + "/插件/" + p2 + ".cj");
		String[] lines = text.split("\r\n");
		int level = 0;
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].trim().equals("")) continue;
			int l = lines[i].length() - lines[i].replace("\t", "").length();
			String err = l > level + 1 ? "错误:缩进层次不正确!" : checkStep(p1, p2, lines[i], text);
			if (!err.equals(""))
				return "插件[" + p2 + "]错误行(" + (i + 1) + "):" + err.substring(3);
			level = l;
		}
		return "";
	}

	public static String checkLineError(String p1, String p2, String p3) {
		if (p3.indexOf("┊") != -1)
			return checkStep(p1, p2, p3, MyFileHoop.readFile(prj(p1) + "/插件/" + p2 + ".cj"));
		String s = p3.trim();
		if (!s.endsWith(";")) return "错误:语句必须以;结尾!";
		s = s.substring(0, s.length() - 1);
		Matcher m = Pattern.compile("^([\\p{L}_][\\p{L}\\p{N}_]*)\\s*=(?!=)").matcher(s);
		if (m.find()) {
			if (!vars(p1, p2).containsKey(m.group(1))) return "错误:变量[" + m.group(1) + "]没有定义!";
			s = s.substring(m.end());
		}
		return checkExpr(p1, p2, s);
	}

	public static String checkMathsError(String p1, String p2, String p3, int p4) {
		String err = checkExpr(p1, p2, p3);
		if (!err.equals("")) return err;
		String s = p3.trim();
		boolean text = s.startsWith("\"") && s.endsWith("\"");
		if ((p4 == 1 || p4 == 4) && text) return "错误:字符不能赋值给数值类型!";
		if (p4 == 1 && s.matches("-?\\d+\\.\\d+")) return "错误:浮点数不能赋值给整数类型!";
		if (p4 == 3 && (text || s.matches("-?[\\d.]+"))) return "错误:寻图类型只能接收寻图结果!";
		return "";
	}

	public static String checkIfsError(String p1, String p2, String p3) {
		String s = p3.trim();
		if (s.equals("else") || s.equals("否则")) return "";
		Matcher m = Pattern.compile("^(else\\s*)?if\\s*\\((.*)\\)$").matcher(s);
		if (!m.find()) return "错误:判断式格式不正确!";
		s = m.group(2).trim();
		if (s.equals("")) return "错误:判断式为空!";
		String plain = s.replaceAll("\"[^\"]*\"", "\"\"");
		for (String part : plain.split("&&|\\|\\|")) {
			if (part.trim().equals("")) return "错误:逻辑运算符两侧缺少关系式!";
		}
		return checkExpr(p1, p2, s);
	}

	public static String GetCopyTextVariable(String p1, String p2, String p3) {
		Map<String, String> v = vars(p2, p3);
		List<String> used = new ArrayList<String>();
		for (String line : p1.split("\r\n")) {
			List<String> n = new ArrayList<String>(names(line.replaceAll("_[\\p{L}_]+:", " ").replace("┊", " ")));
			String name = configImage.readParam(line, "_变量名称");
			if (!name.equals("")) n.add(name);
			for (String w : n) {
				if (v.containsKey(w) && !used.contains(w)) used.add(w);
			}
		}
		StringBuilder sb = new StringBuilder();
		for (String w : used) {
			if (sb.length() > 0) sb.append("\r\n");
			sb.append(v.get(w)).append("|").append(w);
		}
		return sb.toString();
	}

	public static String VariableRename(String p1, String p2, String p3) {
		// whole names only: not part of a longer name, not a function or key name
		return p1.replaceAll("(?<![\\p{L}\\p{N}_~.])" + Pattern.quote(p2) + "(?![\\p{L}\\p{N}_(])", Matcher.quoteReplacement(p3));
	}

	public static String getPluginLibraryFunList(String p1) {
		try (ZipFile z = new ZipFile(p1)) {
			ZipEntry e = z.getEntry("funList.txt");
			if (e == null) return "";
			try (InputStream in = z.getInputStream(e)) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			return "";
		}
	}

	//---------script engine---------
	private static volatile int mStop;	//1 stop asked
	private static volatile boolean mPause;
	private static volatile boolean mRecording;
	private static volatile String mRunPoint = "";
	private static Thread mRunner;
	private static final Map<String, List<String>> MEMORY = new HashMap<String, List<String>>();

	public static void editMemoryPro(String p1, int p2, int p3) {
		List<String> l = MEMORY.get(p1);
		if (l != null && p2 > 0 && p2 <= l.size())
			l.set(p2 - 1, configImage.SetParam(l.get(p2 - 1), "_匹配值", "" + p3));
	}

	public static void editMemoryImageCopy(String p1, int p2, int p3) {
		List<String> l = MEMORY.get(p1);
		if (l == null) return;
		String[] f = MyFileHoop.readFile(prj(Ones.gcName) + "/插件/" + p1).split("\r\n");
		synchronized (l) {
			l.clear();
			Collections.addAll(l, f);
		}
	}

	public static String getRunPoint() {
		return mRunPoint;
	}

	private static void send(int code, int arg2, Object obj) {
		if (Ones.msgHandler == null) return;
		Message m = Ones.msgHandler.obtainMessage();
		m.arg1 = code;
		m.arg2 = arg2;
		m.obj = obj;
		Ones.msgHandler.sendMessage(m);
	}

	/** Waits while paused or at a breakpoint; false once a stop is asked. */
	private static boolean going(long ms) {
		try {
			Thread.sleep(ms);
			while ((mPause || FloatingRunBreak.waitRun) && mStop == 0)
				Thread.sleep(20);
		} catch (InterruptedException e) {
			return false;
		}
		return mStop == 0;
	}

	private static String prjOf(String path) {
		File f = new File(path).getParentFile();
		return path.endsWith(".gc") ? f.getPath() : f.getParent();
	}

	private static boolean tipOn(String prj, String kind) {
		if (!MyFileHoop.readFile(prj + "/输出运行提示.pz").equals("1")) return false;
		return kind.equals("") || MyFileHoop.readFile(prj + "/运行提示设置.pz").indexOf(kind + ":_YES┊") != -1;
	}

	/** A 弹出提示: the script tip MyToastMsg, as 提示设置 (toast.pz) styles it. */
	static void tip(String content) {
		MAIN.post(() -> {
			configToast.readConfig();
			new MyToastMsg().toastMsg(content, MyToastMsg.timer);
		});
	}

	/** Runs the steps of one file from line start (1-based); false when stopped. */
	private static boolean runFile(String path, int start, boolean debug, boolean step, int depth, String via) {
		String prj = prjOf(path);
		String file = new File(path).getName();
		String name = file.replaceAll("\\.(cj|gc)$", "");
		List<String> lines = Collections.synchronizedList(new ArrayList<String>());
		Collections.addAll(lines, MyFileHoop.readPassFile(path).split("\r\n"));
		MEMORY.put(file, lines);
		String speed = MyFileHoop.readFile(prj + "/运行速度.pz");
		String ms = configImage.readParam(speed, "运行间隔时间");
		long sleep = Util.isAllNum(ms) && ms.length() > 0 ? Long.parseLong(ms) : 50;
		boolean log = !MyFileHoop.readFile(prj + "/运行日志.pz").equals("关闭");
		for (int i = Math.max(start - 1, 0); i < lines.size(); i++) {
			String line = lines.get(i);
			if (line.trim().equals("")) continue;
			int id = i + 1;
			mRunPoint = name + ":" + id + via + "/" + file + "->[" + id + "]";
			if (debug) {
				send(R.string.guagua_OutDebugItem, id, null);
				FloatingRunBreak.isRunBreak(id);
			}
			if (!going(sleep)) return false;
			String show = configImage.readParam(line, "_显示");
			String at = "[" + name + "]第" + id + "行:" + show;
			if (log) MyFileHoop.writeFile(Ones.sdFilePath + "/runLog.log", at + "\r\n", true);
			String type = configImage.readParam(line, "_步骤类型");
			String kind = type.equals("_插件") ? "_运行插件" : type.equals("_循环") || type.equals("_跳转") || type.equals("_寻图") ? type : "";
			if (!kind.equals("") && tipOn(prj, kind))
				CCallUI.OutRunTipMsg(at);
			if (type.equals("_运行提示")) {
				String tip = configImage.readParam(line, "_提示类型");
				final String content = configImage.readParam(line, "_内容");
				if (tip.equals("_弹出提示")) tip(content);
				else if (tip.equals("_文字记录")) MyFileHoop.writeFile(prj + configImage.readParam(line, "_标题"), content + "\r\n", true);
			} else if (type.equals("_按键")) {
				TAPS.add(show);
			} else if (type.equals("_语法") && configImage.readParam(line, "_变量操作").equals("_变量赋值")) {
				String var = configImage.readParam(line, "_变量名称");
				String val = configImage.readParam(line, "_赋值为").trim().replaceAll("^\"(.*)\"$", "$1");
				if (MyFileHoop.readFile(prj + "/输出运行变量.pz").equals("1")) {
					String script = new File(prj).getName();
					CCallUI.OutRunVariable("setVariable id:" + (isGlobal(script, var) ? "全局变量" : name) + " x t:" + var + " n:" + val);
				}
			} else if (type.equals("_插件") && depth < 20) {
				if (tipOn(prj, "_插件")) CCallUI.OutRunTipMsg("进入插件:" + configImage.readParam(line, "_路径"));
				if (!runFile(prj + "/插件" + configImage.readParam(line, "_路径"), 0, false, false, depth + 1, via + "/" + file)) return false;
			} else if (type.equals("_语法") && configImage.readParam(line, "_函数类型").equals("_界面函数")) {
				Forms.uiStep(line);
			}
			if (step) return true;
		}
		return true;
	}

	private static String start(final String path, final int node, final boolean debug, final boolean step) {
		if (!new File(path).isFile()) return "错误:找不到要运行的文件!";
		stopRun(0);
		mStop = 0;
		mPause = false;
		final String end = Ones.sdFilePath + "/工程文件/runEnd.txt";
		mRunner = new Thread() {
			public void run() {
				runFile(path, node, debug, step, 0, "");
				if (mRunner != this) return;
				MyFileHoop.writeFile(end, "END", false);
				if (debug) send(R.string.guagua_OutDebugItem, -1, null);
			}
		};
		mRunner.start();
		return step ? "单步运行" : "开始运行";
	}

	public static String run(String p1, String p2, String p3) {
		return start(p1, 0, false, false);
	}

	public static String runDebugScript(String p1, int p2, int p3) {
		return start(p1, p2, true, p3 == 1);
	}

	public static void stopRun(int p1) {
		if (p1 == 1) {
			mPause = true;
		} else if (p1 == 2) {
			mPause = false;
		} else {
			mStop = 1;
			mPause = false;
			Thread t = mRunner;
			if (t != null && t != Thread.currentThread()) {
				try {
					t.join(2000);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	//---------recording---------
	public static void recordScript(int p1) {
		String log = Ones.sdFilePath + "/工程文件/recordTouch.log";
		if (p1 == 0) MyFileHoop.writeFile(log, "", false);
		mRecording = true;
		String f = System.getProperty("kaifaban.touches", "");
		List<String> touches = new ArrayList<String>();
		try {
			if (!f.equals("") && new File(f).isFile()) touches = Files.readAllLines(new File(f).toPath(), StandardCharsets.UTF_8);
		} catch (Exception e) {
		}
		// a resumed recording goes on after the touches already in the log
		int done = p1 == 0 ? 0 : MyFileHoop.readFile(log).split("\r\n").length;
		for (int i = done; i < touches.size() && mRecording; i++) {
			String t = touches.get(i).trim();
			if (t.equals("")) continue;
			final String line = tap(t.split(",").length > 2 ? t : t + ",0");
			MyFileHoop.writeFile(log, line + "\r\n", true);
			MAIN.post(() -> {
				FloatingRecordScript w = FloatingShow.recordWindow;
				if (w != null) w.setRecordMsg(configImage.readParam(line, "_显示"));
			});
		}
	}

	private static String tap(String xyz) {
		String data = "(" + xyz + ")";
		return "_显示:单击" + data + "┊_步骤类型:_按键┊_触摸类型:_单击┊_触摸位置:" + data + "┊";
	}

	public static void stopRecordScript() {
		if (!mRecording) return;
		mRecording = false;
		// the finger that stops the recording taps the record bar: recorded too
		MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/recordTouch.log", tap("0,0,0") + "\r\n", true);
	}

	public static void runRecordScript(final String p1, final int p2) {
		stopRun(0);
		mStop = 0;
		mPause = false;
		final String[] lines = MyFileHoop.readFile(p1).split("\r\n");
		mRunner = new Thread() {
			public void run() {
				play("开始播放\n" + new File(p1).getName());
				for (int c = 0; c < p2 && mStop == 0; c++) {
					for (String line : lines) {
						if (line.trim().equals("")) continue;
						if (!going(50)) break;
						String show = configImage.readParam(line, "_显示");
						TAPS.add(show);
						play(show);
					}
				}
				if (mRunner == this) play("播放结束\nEND");
			}
		};
		mRunner.start();
	}

	private static void play(final String item) {
		MAIN.post(() -> {
			FloatingRunRecordScript w = FloatingShow.runRecordWindow;
			if (w != null) w.outPlayItem(item);
		});
	}

	//---------encrypted files---------
	public static byte[] readPassFile(String p1) {
		try {
			return Projects.unPass(Files.readAllBytes(new File(p1).toPath()));
		} catch (Exception e) {
			return new byte[0];
		}
	}

	public static void writePassFile(String p1, String p2) {
		try {
			new File(p1).getAbsoluteFile().getParentFile().mkdirs();
			Files.write(new File(p1).toPath(), Projects.pass(p2.getBytes(StandardCharsets.UTF_8), null));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
