package com.zaldetec.kaifaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zaldetec.kaifaban.StartTest.freshHost;
import static com.zaldetec.kaifaban.StartTest.overlay;
import static com.zaldetec.kaifaban.StartTest.waitFor;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.host.StubServers;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingCreateScript;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.script.createScript;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** EDITOR: the floating script editor, its steps, debugging, recording and templates. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	static final String S = "编辑测试";
	static final String L1 = "_显示:弹出提示┊_步骤类型:_运行提示┊_提示类型:_弹出提示┊_内容:你好┊";
	static final String L2 = "_显示:单击(10,20,0)┊_步骤类型:_按键┊_触摸类型:_单击┊_触摸位置:(10,20,0)┊";
	static final String L3 = "_显示:变量[a]赋值(5)┊_步骤类型:_语法┊_变量名称:a┊_变量操作:_变量赋值┊_赋值方式:=┊_赋值为:5┊";
	String prj;

	@Before
	public void host() throws Exception {
		freshHost("store");
		Ones.notice = "";
		Ones.serverVersionNum = Ones.versionNum;
		FloatingShow.createScriptWindow = null;
		FloatingShow.mCreateScriptWindowShow = true;
		FloatingShow.runBreakWindow = null;
		FloatingShow.runMsgTipWindow = null;
		FloatingShow.runVariableWindow = null;
		// the editor's run state is static: a run of an earlier test is over
		for (String f : new String[] {"mRunState", "mCheckErr"}) {
			java.lang.reflect.Field fd = com.zaldetec.kaifaban.guagua.script.myCreateScriptClickEvent.class.getDeclaredField(f);
			fd.setAccessible(true);
			fd.set(null, false);
		}
	}

	/** The app's start to the tab-2 row 编辑 of a project with plugins 主程序 (three steps) and 子程序. */
	FloatingCreateScript openEditor() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		createScript.createFolder(S);
		prj = Ones.sdFilePath + "/工程文件/" + S;
		MyFileHoop.writeFile(prj + "/插件/主程序.cj", L1 + "\r\n" + L2 + "\r\n" + L3 + "\r\n", false);
		MyFileHoop.writeFile(prj + "/插件/子程序.cj", "", false);
		MyFileHoop.writeFile(prj + "/变量信息.bl", "_路径:a.主程序.cj┊_变量名称:a┊_变量类型:_整数类型┊_变量范围:主程序.cj┊@\r\n", false);
		main.findViewById(R.id.main_bottom_menu_2).performClick();
		c.pause().resume();
		waitFor(() -> false, 200);
		View edit = null;
		for (View v : tree(main.getWindow().getDecorView())) if (v.getId() == R.id.textView5) edit = v;
		edit.performClick();
		waitFor(() -> false, 200);
		return FloatingShow.createScriptWindow;
	}

	/** Chooses a plugin through the editor's header and the plugin selector. */
	void choosePlugin(FloatingCreateScript w, String name) throws Exception {
		choosePlugin(w, name, true);
	}

	void choosePlugin(FloatingCreateScript w, String name, boolean choose) throws Exception {
		android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) w.getLayoutParams();
		w.measure(View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY));
		w.layout(0, 0, lp.width, lp.height);
		View head = w.findViewById(3013);	// a finger in the middle of the head's words, where the window's hit test takes it
		touch(head, lp.x + head.getLeft() + head.getWidth() / 2, lp.y + head.getTop() + head.getHeight() / 2);
		item("插件选择", name);
		if (choose) tap("选择");
	}

	/** A finger's tap at screen point x,y on v. */
	static void touch(View v, float x, float y) {
		long t = android.os.SystemClock.uptimeMillis();
		for (int a : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
			android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, a, x, y, 0);
			e.setLocation(1, 1);
			v.dispatchTouchEvent(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<View> tree(View root) {
		List<View> out = new ArrayList<>();
		out.add(root);
		for (int i = 0; i < out.size(); i++)
			if (out.get(i) instanceof ViewGroup)
				for (int k = 0; k < ((ViewGroup) out.get(i)).getChildCount(); k++) out.add(((ViewGroup) out.get(i)).getChildAt(k));
		return out;
	}

	static List<View> roots() {
		List<View> r = new ArrayList<>();
		List<Dialog> ds = ShadowDialog.getShownDialogs();
		for (int i = ds.size() - 1; i >= 0; i--) if (ds.get(i).isShowing()) r.add(ds.get(i).getWindow().getDecorView());
		return r;
	}

	/** The first shown text equal to t in the open dialogs, latest first. */
	static TextView text(String t) {
		for (View root : roots())
			for (View v : tree(root))
				if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().trim().equals(t)) return (TextView) v;
		return null;
	}

	/** Taps what shows t in the latest dialog that has it: a text, or a list row (scrolled to). */
	static void tap(String t) {
		for (View root : roots()) {
			for (View v : tree(root))
				if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().trim().equals(t)) {
					press(v);
					return;
				}
			if (row(root, t)) return;
		}
		throw new AssertionError("no text " + t);
	}

	static void press(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p.getParent();
				int pos = list.getPositionForView(p);
				list.performItemClick(p, pos, pos);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			if (p.hasOnClickListeners()) break;
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether a list of an open dialog has a row that shows t. */
	static boolean listed(String t) {
		for (View root : roots())
			for (View l : tree(root))
				if (l instanceof AdapterView)
					for (int pos = 0; pos < ((AdapterView<?>) l).getCount(); pos++)
						for (View c : tree(((AdapterView<?>) l).getAdapter().getView(pos, null, (ViewGroup) l)))
							if (c instanceof TextView && ((TextView) c).getText().toString().equals(t)) return true;
		return false;
	}

	/** Scrolls a list of this dialog to the row that shows t and taps it. */
	static boolean row(View root, String t) {
		for (View l : tree(root)) {
			if (!(l instanceof AdapterView) || !l.isShown()) continue;
			AdapterView<?> list = (AdapterView<?>) l;
			for (int pos = 0; pos < list.getCount(); pos++) {
				View v = list.getAdapter().getView(pos, null, (ViewGroup) list);
				for (View c : tree(v))
					if (c instanceof TextView && (((TextView) c).getText().toString().trim().equals(t) || ((TextView) c).getText().toString().startsWith(t + "\n"))) {
						list.setSelection(pos);
						list.performItemClick(v, pos, pos);
						shadowOf(Looper.getMainLooper()).idle();
						return true;
					}
			}
		}
		return false;
	}

	/** Taps the row of a dialog list that shows t (title only names the dialog for the message). */
	static void item(String title, String t) {
		tap(t);
	}

	static String read(String path) {
		return MyFileHoop.readFile(path);
	}

	@Test
	public void openTheEditorChooseAPluginAndDebugRunIt() throws Exception {
		FloatingCreateScript w = openEditor();
		assertNotNull(w);
		assertEquals(700, w.getLayoutParams().width);
		assertEquals(720, w.getLayoutParams().height);	// edit.pz's 280x288 at zoom 2.5: within a landscape display's 720 too
		assertEquals(S, w.mScriptName);
		assertEquals("点击选择插件", ((TextView) w.findViewById(3013)).getText().toString());
		// an insert with no plugin chosen is refused
		w.findViewById(3008).performClick();
		assertEquals("请在上方,点击选择一个插件!", Ones.toastMsg);
		choosePlugin(w, "主程序");
		assertEquals("主程序", w.mPluginName);
		assertEquals(3, w.mListView.getAdapter().getCount());
		// run: checked, then run line by line; the tap is recorded, the end marked
		com.zaldetec.kaifaban.guagua.stand.Editor.TAPS.clear();
		w.findViewById(3001).performClick();
		assertTrue(waitFor(() -> read(Ones.sdFilePath + "/工程文件/runEnd.txt").equals("END"), 5000));
		waitFor(() -> false, 200);
		assertEquals("[单击(10,20,0)]", com.zaldetec.kaifaban.guagua.stand.Editor.TAPS.toString());
		w.findViewById(3002).performClick();
		assertEquals("运行已暂停!", Ones.toastMsg);
		w.findViewById(3003).performClick();
		assertEquals("运行已停止!", Ones.toastMsg);
	}

	/** The first shown view with this id in the open dialogs, latest first. */
	@SuppressWarnings("unchecked")
	static <T extends View> T in(int id) {
		for (View root : roots())
			for (View v : tree(root))
				if (v.getId() == id && v.isShown()) return (T) v;
		return null;
	}

	static String plugin(String name) {
		return read(Ones.sdFilePath + "/工程文件/" + S + "/插件/" + name + ".cj");
	}

	/** 加入到插件, then a position in the plugin, then 确定. */
	static void insertAt(String where) {
		tap("加入到插件");
		tap(where);
		tap("确定");
	}

	static void select(FloatingCreateScript w, int id) {
		((my_Tree_Adapter) w.mListView.getAdapter()).setSelId(id);
	}

	@Test
	public void insertLoopJumpPluginCallAndTip() throws Exception {
		FloatingCreateScript w = openEditor();
		choosePlugin(w, "主程序");
		// a counted loop at the bottom, with its end line
		w.findViewById(3008).performClick();
		in(R.id.radioButton2).performClick();
		insertAt("插件最底部");
		assertTrue(plugin("主程序").contains("_循环类型:_限次循环"));
		assertTrue(plugin("主程序").contains("\t_显示:循环尾┊".replace("\\t", "\t")));
		// a label: an empty name is refused, then placed
		w.findViewById(3009).performClick();
		in(R.id.radioButton5).performClick();
		((TextView) in(R.id.textView1)).setText("");
		tap("加入到插件");
		assertNotNull(text("标号名称不能为空!"));
		((TextView) in(R.id.textView1)).setText("起点");
		insertAt("插件最底部");
		assertTrue(plugin("主程序").contains("_跳转类型:_增加标号┊_标号名称:起点┊"));
		// a call of 子程序
		w.findViewById(3010).performClick();
		tap("子程序");
		insertAt("插件最底部");
		assertTrue(plugin("主程序").contains("_步骤类型:_插件┊_路径:/子程序.cj┊"));
		// a pop-up tip from the debug menu
		w.findViewById(3011).performClick();
		tap("加入运行提示");
		tap("确定");
		((TextView) in(R.id.editText1)).setText("开始了");
		insertAt("插件最底部");
		assertTrue(plugin("主程序").contains("_提示类型:_弹出提示"));
		assertTrue(plugin("主程序").contains("开始了"));
		assertEquals("", new com.zaldetec.kaifaban.guagua.guagua().checkPluginError(S, "主程序"));
	}

	@Test
	public void aLoopCountBeyondTheIntRangeIsIgnored() throws Exception {
		FloatingCreateScript w = openEditor();
		choosePlugin(w, "主程序");
		w.findViewById(3008).performClick();
		in(R.id.radioButton2).performClick();
		in(R.id.button2).performClick();	// a count of one's own
		tap("确定");
		anEdit().setText("99999999999");
		tap("确定");
		insertAt("插件最底部");
		assertTrue(plugin("主程序").contains("_循环类型:_限次循环"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)	// real pixels: the rows' radio marks are drawn and read
	public void theChosenPlaceInTheInsertListDrawsUnlikeTheOthers() throws Exception {
		FloatingCreateScript w = openEditor();
		choosePlugin(w, "主程序");
		w.findViewById(3008).performClick();
		insertAt("插件最底部");
		w.findViewById(3008).performClick();
		tap("加入到插件");
		tap("当前选择行下方");
		ListView list = in(R.id.list);
		int chosen = 2;// rows 插件最底部, 当前选择行上方, 当前选择行下方 (the list shows 当前选择行里面 after them too)
		assertEquals("当前选择行下方", ((TextView) list.getChildAt(chosen).findViewById(R.id.title)).getText().toString());
		assertNotEquals(mark(list.getChildAt(0)), mark(list.getChildAt(chosen)));
		assertEquals(mark(list.getChildAt(0)), mark(list.getChildAt(1)));
	}

	/** The colour in the middle of a list row's radio mark, as drawn. */
	static int mark(View row) {
		View v = row.findViewById(R.id.image);
		Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bm));
		return bm.getPixel(v.getWidth() / 2, v.getHeight() / 2);
	}

	@Test
	public void stepRunFromARowDeleteARowAndLeave() throws Exception {
		FloatingCreateScript w = openEditor();
		choosePlugin(w, "主程序");
		com.zaldetec.kaifaban.guagua.stand.Editor.TAPS.clear();
		// one step from row 2: the tap only
		select(w, 2);
		w.findViewById(3014).performClick();
		assertTrue(waitFor(() -> read(Ones.sdFilePath + "/工程文件/runEnd.txt").equals("END"), 5000));
		assertEquals("[单击(10,20,0)]", com.zaldetec.kaifaban.guagua.stand.Editor.TAPS.toString());
		// run from row 3 through the debug menu: no tap
		com.zaldetec.kaifaban.guagua.stand.Editor.TAPS.clear();
		select(w, 3);
		w.findViewById(3011).performClick();
		tap("从选择位置运行");
		tap("确定");
		assertTrue(waitFor(() -> read(Ones.sdFilePath + "/工程文件/runEnd.txt").equals("END"), 5000));
		assertEquals("[]", com.zaldetec.kaifaban.guagua.stand.Editor.TAPS.toString());
		// delete row 2
		select(w, 2);
		w.findViewById(3015).performClick();
		tap("删除");
		assertFalse(plugin("主程序").contains("_按键"));
		assertEquals(2, w.mListView.getAdapter().getCount());
		// leave the workspace
		w.findViewById(3020).performClick();
		assertFalse(w.isShown());
	}

	/** The title of the latest shown alert dialog. */
	static String title() {
		List<Dialog> ds = ShadowDialog.getShownDialogs();
		for (int i = ds.size() - 1; i >= 0; i--)
			if (ds.get(i).isShowing() && ds.get(i) instanceof android.app.AlertDialog)
				return String.valueOf(shadowOf((android.app.AlertDialog) ds.get(i)).getTitle());
		return null;
	}

	void manage(FloatingCreateScript w, String plugin, String what) throws Exception {
		choosePlugin(w, plugin, false);
		tap("插件管理");
		tap(what);
		tap("确定");
	}

	@Test
	public void createCheckAndDeletePlugins() throws Exception {
		FloatingCreateScript w = openEditor();
		MyFileHoop.writeFile(prj + "/插件/坏插件.cj", "_显示:跳到标号(无)┊_步骤类型:_跳转┊_跳转类型:_跳转到标号┊_标号名称:无┊\r\n", false);
		manage(w, "主程序", "插件创建");
		((TextView) in(R.id.editText1)).setText("");
		tap("创建");
		assertEquals("插件名不能为空!", title());
		((TextView) in(R.id.editText1)).setText("子程序");
		tap("创建");
		assertEquals("插件名已存在!", title());
		assertEquals("", w.mPluginName);
		((TextView) in(R.id.editText1)).setText("新插件");
		tap("创建");
		assertTrue(new File(prj + "/插件/新插件.cj").isFile());
		assertEquals("新插件", w.mPluginName);
		// the check finds the jump to a label never placed
		manage(w, "坏插件", "插件检错");
		assertTrue(Ones.toastMsg, Ones.toastMsg.contains("错误行(1)"));
		manage(w, "主程序", "插件检错");
		assertEquals("当前插件没有错误!", Ones.toastMsg);
		// delete
		manage(w, "坏插件", "插件删除");
		tap("删除");
		assertFalse(new File(prj + "/插件/坏插件.cj").exists());
	}

	@Test
	public void saveAsCheckAllGroupAndFindUnusedPlugins() throws Exception {
		FloatingCreateScript w = openEditor();
		// save-as: a taken name is refused, then a copy with its variables
		manage(w, "主程序", "插件另存");
		anEdit().setText("子程序");
		tap("确定");
		assertEquals("已经包含此插件名,请换个插件名字!", title());
		anEdit().setText("主程序2");
		tap("确定");
		assertEquals(plugin("主程序"), plugin("主程序2"));
		assertTrue(read(prj + "/变量信息.bl").contains("_变量名称:a┊_变量类型:_整数类型┊_变量范围:主程序2.cj┊"));
		// check all: stops at the bad plugin
		MyFileHoop.writeFile(prj + "/插件/坏插件.cj", "_显示:跳到标号(无)┊_步骤类型:_跳转┊_跳转类型:_跳转到标号┊_标号名称:无┊\r\n", false);
		manage(w, "主程序", "全部插件检错");
		assertTrue(waitFor(() -> "插件[坏插件]有错误\n请切换到这个插件查看具体错误!".equals(message()), 5000));
		tap("知道了!");
		// groups: none chosen is refused, then 子程序 into a new group 工具
		manage(w, "主程序", "插件分组");
		tap("添加到分组");
		assertEquals("请至少选择一个插件!", message());
		tap("关闭");
		tap("子程序");
		tap("添加到分组");
		tap("创建分组");
		anEdit().setText("工具");
		tap("确定");
		tap("工具");
		tap("确定");
		assertEquals("工具|子程序\r\n", read(prj + "/插件/插件分组.pz"));
		// unused plugins: 主程序2 is named by no plugin; delete it
		MyFileHoop.writeFile(prj + "/插件/主程序.cj", "_显示:插件(子程序)┊_步骤类型:_插件┊_路径:/坏插件.cj┊\r\n", false);
		manage(w, "主程序", "未调用插件");
		assertTrue(waitFor(() -> "未调用插件列表".equals(title()), 5000));
		tap("主程序2");
		tap("删除选择");
		assertFalse(new File(prj + "/插件/主程序2.cj").exists());
		assertTrue(new File(prj + "/插件/坏插件.cj").exists());
	}

	@Test
	public void emptyPluginsTheProjectFileCallsAreNotUnused() throws Exception {
		FloatingCreateScript w = openEditor();
		// fresh plugins, all empty; only the project file calls 主程序
		MyFileHoop.writeFile(prj + "/插件/主程序.cj", "", false);
		MyFileHoop.writeFile(prj + "/" + S + ".gc", "_步骤类型:_插件┊_路径:/主程序.cj┊\r\n", false);
		manage(w, "子程序", "未调用插件");
		assertTrue(waitFor(() -> "未调用插件列表".equals(title()), 5000));
		assertTrue(listed("子程序"));
		assertFalse(listed("主程序"));
		tap("删除所有");
		assertTrue(new File(prj + "/插件/主程序.cj").exists());
		assertFalse(new File(prj + "/插件/子程序.cj").exists());
	}

	void debugMenu(FloatingCreateScript w, String what) {
		w.findViewById(3011).performClick();
		tap(what);
		tap("确定");
	}

	@Test
	public void findAndReplaceInThePlugin() throws Exception {
		FloatingCreateScript w = openEditor();
		choosePlugin(w, "主程序");
		debugMenu(w, "查找功能");
		View find = FloatingShow.pluginFindWindow;
		assertNotNull(find);
		// nothing to replace yet
		find.findViewById(R.id.replace2).performClick();
		assertEquals("需要替换的原内容不能为空!", Ones.toastMsg);
		find.findViewById(R.id.replace1).performClick();
		((TextView) in(R.id.editText1)).setText("你好");
		((TextView) in(R.id.editText2)).setText("再见");
		tap("确定");
		select(w, 1);
		find.findViewById(R.id.replace2).performClick();
		tap("确定替换");
		assertEquals("替换一行成功!", Ones.toastMsg);
		assertTrue(plugin("主程序").contains("_内容:再见┊"));
		assertTrue(new File(prj + "/撤销恢复/配置文件.pz").isFile());
		// a replace that breaks the syntax is refused
		find.findViewById(R.id.replace1).performClick();
		((TextView) in(R.id.editText1)).setText("_赋值为:5");
		((TextView) in(R.id.editText2)).setText("_赋值为:(5");
		tap("确定");
		select(w, 3);
		find.findViewById(R.id.replace2).performClick();
		tap("确定替换");
		assertTrue(Ones.toastMsg, Ones.toastMsg.startsWith("替换后语法错误："));
		assertTrue(plugin("主程序").contains("_赋值为:5┊"));
		// find in all plugins, then replace in all of them
		MyFileHoop.writeFile(prj + "/插件/子程序.cj", L2 + "\r\n", false);
		touch(find, 5, 5);
		((TextView) in(R.id.editText1)).setText("单击");
		in(R.id.radioButton2).performClick();
		tap("确定");
		assertEquals(2, ((ListView) find.findViewById(R.id.listView1)).getCount());
		find.findViewById(R.id.replace1).performClick();
		((TextView) in(R.id.editText1)).setText("10,20");
		((TextView) in(R.id.editText2)).setText("30,40");
		tap("确定");
		find.findViewById(R.id.replace3).performClick();
		tap("全部插件");
		assertTrue(message(), message().endsWith("共替换:4个内容"));
		tap("确定替换");
		assertEquals(L2.replace("10,20", "30,40") + "\r\n", plugin("子程序"));
		assertTrue(plugin("主程序").contains(L2.replace("10,20", "30,40")));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)	// real font metrics: the tip's two lines are measured
	public void runTipsVariablesBreakpointsDelayAndMainWindow() throws Exception {
		FloatingCreateScript w = openEditor();
		MyFileHoop.writeFile(prj + "/插件/主程序.cj", L1 + "\r\n" + L2 + "\r\n" + L3 + "\r\n"
				+ "_显示:限次循环(2)┊_步骤类型:_循环┊_循环类型:_限次循环┊_循环时间:2┊\r\n\t_显示:循环尾┊_循环尾:循环尾┊\r\n", false);
		choosePlugin(w, "主程序");
		debugMenu(w, "运行延迟");
		((android.widget.SeekBar) in(R.id.seekBar1)).setProgress(2);
		tap("确定");
		assertTrue(read(prj + "/运行速度.pz").contains("运行间隔时间:60┊"));
		debugMenu(w, "运行提示信息");
		((android.widget.CheckBox) in(R.id.checkBox1)).setChecked(true);
		tap("确定");
		assertNotNull(FloatingShow.runMsgTipWindow);
		// its two-line greeting fits the 30-unit row (the second line is not cut)
		TextView tipText = (TextView) ((ViewGroup) FloatingShow.runMsgTipWindow.findViewById(R.id.run_msg_tip)).getChildAt(0);
		assertTrue(tipText.getLayout().getHeight() + " > " + tipText.getHeight(), tipText.getLayout().getHeight() <= tipText.getHeight());
		debugMenu(w, "运行变量信息");
		assertNotNull(FloatingShow.runVariableWindow);
		// a breakpoint on row 3
		select(w, 3);
		debugMenu(w, "设置运行断点");
		tap("确定");
		assertEquals("#主程序=3\r\n", read(prj + "/运行断点.pz"));
		// the script's main window
		debugMenu(w, "打开主窗口");
		assertNotNull(FloatingShow.bigWindow);
		w.findViewById(3001).performClick();
		assertTrue(waitFor(() -> com.zaldetec.kaifaban.guagua.floating.FloatingRunBreak.waitRun, 5000));
		assertEquals(3, ((my_Tree_Adapter) w.mListView.getAdapter()).getSelId());
		// a tap on the break window resumes
		touch(FloatingShow.runBreakWindow, 5, 5);
		assertTrue(waitFor(() -> read(Ones.sdFilePath + "/工程文件/runEnd.txt").equals("END"), 5000));
		waitFor(() -> false, 200);
		ListView vars = FloatingShow.runVariableWindow.findViewById(R.id.listView2);
		assertEquals("5", ((com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter) vars.getAdapter()).getItemText3(0));
		boolean tip = false;
		for (View v : tree(FloatingShow.runMsgTipWindow))
			if (v instanceof TextView && ((TextView) v).getText().toString().equals("[主程序]第4行:限次循环(2)")) tip = true;
		assertTrue(tip);
		// the tip window: close it
		touch(FloatingShow.runMsgTipWindow, 5, 5);
		tap("关闭");
		assertNull(FloatingShow.runMsgTipWindow);
		// the run ended with the script's main window open: the project has no form file, so it shows none
		assertTrue(FloatingShow.mBigWindowShow);
	}

	/** From 调试 > 加入运行提示 > 提示设置: a running script's 弹出提示 shows where the tip frame was saved, at its size. */
	@Test
	public void aRunTipShowsWhereTipSettingsPutIt() throws Exception {
		// the frame moves through the app's window manager, as the windows FloatingShow keeps: not an earlier test's
		java.lang.reflect.Field wm = FloatingShow.class.getDeclaredField("mWindowManager");
		wm.setAccessible(true);
		wm.set(null, null);
		FloatingShow.smallWindow = null;
		FloatingCreateScript w = openEditor();
		choosePlugin(w, "主程序");
		debugMenu(w, "加入运行提示");
		press(in(R.id.button1));	// 提示设置
		View frame = FloatingShow.toastSettingWindow;	// 375x75: a finger drags it to 10,20 and taps it
		for (float[] e : new float[][] {{0, 5, 5}, {2, 15, 25}, {1, 15, 25}, {0, 15, 25}, {1, 15, 25}})
			frame.onTouchEvent(android.view.MotionEvent.obtain(0, 0, (int) e[0], e[1], e[2], 0));
		shadowOf(Looper.getMainLooper()).idle();
		tap("保存设置");
		touch(FloatingShow.smallWindow, 5, 5);	// the ball opens the editor again
		w.findViewById(3001).performClick();
		assertTrue(waitFor(() -> overlay(t -> t.equals("你好")) != null, 5000));
		android.view.WindowManager.LayoutParams at = (android.view.WindowManager.LayoutParams) overlay(t -> t.equals("你好")).getLayoutParams();
		assertEquals(10, at.x, 1);
		assertEquals(20, at.y, 1);
		assertEquals(375, at.width, 1);
		assertEquals(75, at.height, 1);
	}

	/** The micro bar's 我的 > 运行日志 turned 开启, a run logs each line it runs, and 查看运行日志 lists them. */
	@Test
	public void aRunIsListedInTheRunLog() throws Exception {
		FloatingCreateScript w = openEditor();
		new File(Ones.sdFilePath, "runLog.log").delete();	// the earlier tests' runs
		choosePlugin(w, "主程序");
		debugMenu(w, "打开主窗口");	// with the micro bar
		touch(FloatingShow.microDevelopWindow, 5, 5);	// 我的
		tap("运行日志");
		tap("确定");
		tap("运行日志");
		tap("开启");
		w.findViewById(3001).performClick();
		assertTrue(waitFor(() -> read(Ones.sdFilePath + "/工程文件/runEnd.txt").equals("END"), 5000));
		touch(FloatingShow.microDevelopWindow, 5, 5);
		tap("运行日志");
		tap("确定");
		tap("查看运行日志");
		ListView rows = in(R.id.listView1);
		assertEquals(3, rows.getCount());
		for (String r : new String[] {"[主程序]第1行:弹出提示", "[主程序]第2行:单击(10,20,0)", "[主程序]第3行:变量[a]赋值(5)"})
			assertTrue(r, listed(r));
	}

	@Test
	public void recordTouchesAndPlaceATap() throws Exception {
		FloatingCreateScript w = openEditor();
		choosePlugin(w, "主程序");
		File touches = File.createTempFile("touches", ".txt");
		Files.write(touches.toPath(), "100,200\n300,400,1\n".getBytes("UTF-8"));
		System.setProperty("kaifaban.touches", touches.getPath());
		// refused in the 免权限 mode
		MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/用户配置/免权限.pz", "开启", false);
		w.findViewById(3005).performClick();
		assertEquals("免权限模式,不能使用录制功能!", Ones.toastMsg);
		assertNull(FloatingShow.recordWindow);
		MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/用户配置/免权限.pz", "关闭", false);
		w.findViewById(3005).performClick();
		View rec = ((ViewGroup) FloatingShow.recordWindow.findViewById(R.id.virtual_key)).getChildAt(0);
		rec.performClick();
		assertTrue(waitFor(() -> read(Ones.sdFilePath + "/工程文件/recordTouch.log").split("\r\n").length == 2, 5000));
		rec.performClick();
		tap("保存");
		tap("保存");
		tap("插件最底部");
		tap("确定");
		String text = plugin("主程序");
		assertTrue(text.contains("_显示:录制动作1┊_步骤类型:_录制动作┊"));
		assertTrue(text.contains("\t_显示:单击(100,200,0)┊"));
		assertTrue(text.contains("\t_显示:单击(300,400,1)┊"));
		assertFalse(text.contains("(0,0,0)"));
		// a tap placed with the marker, finger 3
		w.findViewById(3006).performClick();
		View marker = FloatingShow.anJianWindow;
		touch(marker, 100, 300);
		tap("手指ID=0");
		tap("确定");
		tap("3");
		tap("确定");
		tap("触摸单击");
		tap("确定");
		tap("插件最底部");
		tap("确定");
		assertTrue(plugin("主程序").matches("(?s).*_步骤类型:_按键┊_触摸类型:_单击┊_触摸位置:\\(\\d+,\\d+,3\\)┊.*"));
	}

	@Test
	public void aRecordingPausedThenStoppedKeepsItsLastTouch() throws Exception {
		FloatingCreateScript w = openEditor();
		choosePlugin(w, "主程序");
		File touches = File.createTempFile("touches", ".txt");
		Files.write(touches.toPath(), "100,200\n300,400,1\n".getBytes("UTF-8"));
		System.setProperty("kaifaban.touches", touches.getPath());
		MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/用户配置/免权限.pz", "关闭", false);
		w.findViewById(3005).performClick();
		ViewGroup bar = FloatingShow.recordWindow.findViewById(R.id.virtual_key);
		bar.getChildAt(0).performClick();
		String log = Ones.sdFilePath + "/工程文件/recordTouch.log";
		assertTrue(waitFor(() -> read(log).split("\r\n").length == 2, 5000));
		View words = bar.getChildAt(2);// a tap on the bar's words pauses
		long t = android.os.SystemClock.uptimeMillis();
		for (int a : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP})
			FloatingShow.recordWindow.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, a, words.getLeft() + 5, words.getTop() + 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("录制已暂停\n点击继续", ((TextView) words).getText().toString());
		bar.getChildAt(0).performClick();// stop
		assertTrue(read(log), read(log).contains("(300,400,1)"));
		assertEquals(2, read(log).split("\r\n").length);
	}

	@Test
	public void aDragTimeTooLongForANumberIsRefused() throws Exception {
		FloatingCreateScript w = openEditor();
		choosePlugin(w, "主程序");
		w.findViewById(3006).performClick();
		touch(FloatingShow.anJianWindow, 100, 300);
		tap("触摸拖动");
		tap("确定");
		touch(FloatingShow.anJianDragWindow, 100, 300);
		tap("拖动时长=" + FloatingShow.anJianWindow.m_drag_time);
		tap("确定");
		anEdit().setText("12345678901");
		tap("确定");
		assertEquals("拖动时长必须全数字!", Ones.toastMsg);
		FloatingShow.removeAnJianDragWindow(w.getContext());// the markers are static: gone for the next test
		FloatingShow.removeAnJianWindow(w.getContext());
	}

	static void rowAt(int listId, int pos) {
		ListView l = in(listId);
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addAVariableAndAssignToIt() throws Exception {
		FloatingCreateScript w = openEditor();
		choosePlugin(w, "主程序");
		w.findViewById(3012).performClick();
		tap("变量管理");
		tap("插件变量");
		rowAt(R.id.listView3, 0);
		((TextView) in(R.id.editText1)).setText("1x");
		tap("增加");
		assertEquals("变量名不能数字开头!", title());
		((TextView) in(R.id.editText1)).setText("a");
		tap("增加");
		assertEquals("已经包含同名的变量!", title());
		((TextView) in(R.id.editText1)).setText("计数");
		tap("增加");
		assertTrue(read(prj + "/变量信息.bl").contains("_变量名称:计数┊_变量类型:_整数类型┊_变量范围:主程序.cj┊"));
		// 未使用变量's 删除全部未使用变量 counts 计数, the one unused, and not its own row
		tap("未使用变量");
		tap("删除全部未使用变量");
		tap("确定");
		assertTrue(message(), message().endsWith("共:1个"));
		tap("取消");
		tap("插件变量");
		// assign: an unknown name is refused, a+1 is inserted
		tap("整|计数");
		tap("变量赋值");
		tap("确定");
		((TextView) in(R.id.editText1)).setText("b+1");
		tap("加入到插件");
		assertEquals("错误:变量[b]没有定义!", title());
		((TextView) in(R.id.editText1)).setText("a+");
		tap("加入到插件");
		assertEquals("错误:运算符缺少操作数!", title());
		((TextView) in(R.id.editText1)).setText("a+1");
		tap("加入到插件");
		tap("插件最底部");
		tap("确定");
		assertTrue(plugin("主程序").contains("_变量名称:计数┊_变量操作:_变量赋值┊_赋值方式:=┊_赋值为:a+1┊"));
	}

	@Test
	public void insertAnIfAndAFunctionCall() throws Exception {
		FloatingCreateScript w = openEditor();
		choosePlugin(w, "主程序");
		w.findViewById(3012).performClick();
		tap("判断语句");
		tap("如果");
		assertEquals("如果()", ((TextView) in(R.id.editText1)).getText().toString());
		tap("加入到插件");
		assertEquals("错误:判断式为空!", title());
		((TextView) in(R.id.editText1)).setText("如果(b>3)");
		tap("加入到插件");
		assertEquals("错误:变量[b]没有定义!", title());
		((TextView) in(R.id.editText1)).setText("如果(a>3)");
		tap("加入到插件");
		tap("插件最底部");
		tap("确定");
		assertTrue(plugin("主程序").contains("_关键字:_IF┊_判断式:a>3┊"));
		// 否则 as the dialog fills it in (the bare keyword) inserts the else
		w.findViewById(3012).performClick();
		tap("判断语句");
		tap("否则");
		assertEquals("否则", ((TextView) in(R.id.editText1)).getText().toString());
		tap("加入到插件");
		tap("插件最底部");
		tap("确定");
		assertTrue(plugin("主程序").matches("(?s).*_判断式:a>3┊.*\\r\\n.*_关键字:_ELSE┊.*"));
		// a built-in function
		w.findViewById(3012).performClick();
		tap("函数库");
		tap("按键函数");
		rowAt(R.id.listView3, 0);
		while (!((TextView) in(R.id.button2)).getText().toString().equals("加入到插件")) in(R.id.button2).performClick();
		assertEquals("~按键类函数.触摸屏按下(,,);", ((TextView) in(R.id.editText1)).getText().toString());
		in(R.id.button2).performClick();
		assertEquals("错误:参数不能为空!", ((TextView) in(R.id.textView2)).getText().toString());
		((TextView) in(R.id.editText1)).setText("~按键类函数.触摸屏按下(x,200,0);");
		in(R.id.button2).performClick();
		assertEquals("错误:变量[x]没有定义!", ((TextView) in(R.id.textView2)).getText().toString());
		((TextView) in(R.id.editText1)).setText("~按键类函数.触摸屏按下(a,200,0);");
		in(R.id.button2).performClick();
		tap("插件最底部");
		tap("确定");
		assertTrue(plugin("主程序").contains("_函数名字:TouchDown┊_函数参数:a,200,0┊"));
	}

	static android.widget.EditText anEdit() {
		for (View root : roots())
			for (View v : tree(root))
				if (v instanceof android.widget.EditText && v.isShown()) return (android.widget.EditText) v;
		return null;
	}

	@Test
	public void editRowsMoveEditAndUndo() throws Exception {
		FloatingCreateScript w = openEditor();
		choosePlugin(w, "主程序");
		w.findViewById(3016).performClick();
		rowAt(R.id.listView1, 1);
		in(R.id.imageView4).performClick();
		assertTrue(plugin("主程序").startsWith(L2 + "\r\n" + L1));
		// the raw text: a line without its _显示 is refused
		in(R.id.imageView10).performClick();
		assertEquals(L2, anEdit().getText().toString());
		anEdit().setText("_步骤类型:_按键┊");
		tap("确定编辑");
		assertEquals("错误:步骤格式不正确,缺少_显示!", title());
		anEdit().setText(L2.replace("10,20", "30,40"));
		tap("确定编辑");
		assertTrue(plugin("主程序").startsWith(L2.replace("10,20", "30,40")));
		// undo the edit
		View undo = in(R.id.iv_undo1);	// the portrait set
		(undo != null ? undo : in(R.id.iv_undo)).performClick();
		tap("确定");
		assertTrue(plugin("主程序").startsWith(L2 + "\r\n"));
	}

	@Test
	public void theEditWindowListsALastLineWithoutALineBreak() throws Exception {
		FloatingCreateScript w = openEditor();
		MyFileHoop.writeFile(prj + "/插件/子程序.cj", L1 + "\r\n" + L2, false);
		choosePlugin(w, "子程序");
		w.findViewById(3016).performClick();
		assertEquals(2, ((ListView) in(R.id.listView1)).getAdapter().getCount());
		in(R.id.button1).performClick();
	}

	/** One of a portrait/landscape pair of editPlugin buttons, whichever shows. */
	static void either(int id, int id1) {
		View v = in(id1);
		(v != null ? v : in(id)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void copyAcrossPluginsCommentColourAndRedo() throws Exception {
		FloatingCreateScript w = openEditor();
		choosePlugin(w, "主程序");
		w.findViewById(3016).performClick();
		in(R.id.imageView8).performClick();
		assertEquals("还没有在左侧复选框,选择要复制的行!", ((TextView) in(R.id.textView1)).getText().toString());
		// copy, then cut, row 3, which uses the variable a
		ListView l = in(R.id.listView1);
		l.getAdapter().getView(2, null, l).findViewById(R.id.checkBox1).performClick();
		in(R.id.imageView8).performClick();
		assertEquals("已复制:1行到剪贴板中", ((TextView) in(R.id.textView1)).getText().toString());
		l = in(R.id.listView1);	// reloaded: checked again, then cut
		l.getAdapter().getView(2, null, l).findViewById(R.id.checkBox1).performClick();
		either(R.id.iv_cut, R.id.iv_cut1);
		tap("剪切");
		assertEquals(L1 + "\r\n" + L2 + "\r\n", plugin("主程序"));
		in(R.id.button1).performClick();
		// paste into 子程序: a is created there
		choosePlugin(w, "子程序");
		w.findViewById(3016).performClick();
		in(R.id.imageView9).performClick();
		tap("自动创建变量");
		tap("粘贴");
		assertEquals(L3 + "\r\n", plugin("子程序"));
		assertTrue(read(prj + "/变量信息.bl").contains("_变量名称:a┊_变量类型:_整数类型┊_变量范围:子程序.cj┊"));
		// comment the row, colour it red, undo the red, redo it
		rowAt(R.id.listView1, 0);
		either(R.id.iv_note, R.id.iv_note1);
		assertTrue(plugin("子程序").contains("_注释步骤类型"));
		rowAt(R.id.listView1, 0);
		either(R.id.iv_fcolor, R.id.iv_fcolor1);
		tap("红色");
		tap("确定");
		assertTrue(plugin("子程序").contains("_节点颜色:RGB(255,0,0)┊"));
		either(R.id.iv_undo, R.id.iv_undo1);
		tap("确定");
		assertTrue(plugin("子程序").contains("_注释步骤类型:_语法┊_节点颜色:RGB(0,128,0)┊"));	// the comment's own green
		either(R.id.iv_redo, R.id.iv_redo1);
		tap("确定");
		assertTrue(plugin("子程序").contains("_节点颜色:RGB(255,0,0)┊"));
	}

	@Test
	public void commentOrColourWithNoRowChosenAsksForOne() throws Exception {
		FloatingCreateScript w = openEditor();
		choosePlugin(w, "子程序");	// empty: no row to choose
		w.findViewById(3016).performClick();
		either(R.id.iv_note, R.id.iv_note1);
		assertEquals("还没有选择行!", ((TextView) in(R.id.textView1)).getText().toString());
		either(R.id.iv_fcolor, R.id.iv_fcolor1);
		tap("红色");
		tap("确定");
		assertEquals("还没有选择行!", ((TextView) in(R.id.textView1)).getText().toString());
		assertEquals("", plugin("子程序"));
	}

	/** The message of the latest shown alert dialog. */
	static String message() {
		List<Dialog> ds = ShadowDialog.getShownDialogs();
		for (int i = ds.size() - 1; i >= 0; i--)
			if (ds.get(i).isShowing() && ds.get(i) instanceof android.app.AlertDialog)
				return String.valueOf(shadowOf((android.app.AlertDialog) ds.get(i)).getMessage());
		return null;
	}

	/** A registered user as the backend holds it, signed in through the app's token login. */
	static void signIn(int id, boolean student) throws Exception {
		org.json.JSONArray users = com.zaldetec.kaifaban.guagua.stand.Store.readArray("users.json");
		users.put(new org.json.JSONObject().put("id", id).put("username", "user" + id).put("tokey", "tk" + id)
				.put("nickname", "昵称" + id).put("vip", false).put("students", student).put("realName", 0));
		com.zaldetec.kaifaban.guagua.stand.Store.write("users.json", users);
		com.zaldetec.kaifaban.activity.login.login_save.saveLoginMsg(RuntimeEnvironment.getApplication(),
				new com.zaldetec.kaifaban.guagua.guagua().loginTokey("tk" + id));
	}

	void templateMenu(FloatingCreateScript w, String template, String what) {
		w.findViewById(3012).performClick();
		tap("模版");
		tap("插件模版");
		tap(template);
		tap(what);
		tap("确定");
	}

	@Test
	public void saveAPluginAsATemplateInsertBackUpAndShareIt() throws Exception {
		FloatingCreateScript w = openEditor();
		choosePlugin(w, "主程序");
		manage(w, "主程序", "存储为模版");
		tap("新的插件模版");
		tap("确定");
		anEdit().setText("点击模版");
		tap("存储");
		String mb = Ones.sdFilePath + "/工程文件/模版/插件模版/点击模版.mb";
		assertTrue(read(mb).contains(L2));
		// into 子程序, with the template's variable
		choosePlugin(w, "子程序");
		templateMenu(w, "点击模版", "2.加入到插件");
		tap("插件最底部");
		tap("确定");
		assertTrue(plugin("子程序").contains(L2));
		assertTrue(read(prj + "/变量信息.bl").contains("_变量名称:a┊_变量类型:_整数类型┊_变量范围:子程序.cj┊"));
		// back up: not signed in, then signed in
		templateMenu(w, "点击模版", "4.备份模版");
		assertTrue(waitFor(() -> "你还没有登录,请先登录".equals(message()), 3000));
		tap("退出");
		signIn(31, false);
		new File(StubServers.ftpHome(), "31").mkdirs();
		templateMenu(w, "点击模版", "4.备份模版");
		tap("备份");
		assertTrue(waitFor(() -> "模版备份成功!".equals(message()), 10000));
		assertTrue(new File(StubServers.ftpHome(), "31/moban/点击模版.mb").isFile());
		tap("退出");
		// sharing is for students only
		templateMenu(w, "点击模版", "5.共享模版");
		assertTrue(waitFor(() -> "非学员不能使用共享功能!".equals(message()), 5000));
		tap("退出");
		signIn(32, true);
		new File(StubServers.ftpHome(), "32").mkdirs();	// the user's folder on the file server
		templateMenu(w, "点击模版", "5.共享模版");
		waitFor(() -> !message().startsWith("正在"), 5000);
		tap("共享");
		waitFor(() -> "模版共享成功!".equals(message()), 5000);
		assertEquals("模版共享成功!", message());
		assertTrue(new File(StubServers.ftpHome(), "32/sharing/点击模版.mb").isFile());
		tap("退出");
		// another copy: a developer's shares by ID, then the hot list counts the download
		new File(mb).delete();
		w.findViewById(3012).performClick();
		tap("模版");
		tap("网络插件模版");
		tap("5.共享模版");
		anEdit().setText("x");
		tap("查询");
		assertEquals("开发者ID是纯数字的一键玩ID", title());
		anEdit().setText("32");
		tap("查询");
		assertTrue(waitFor(() -> text("下载") != null, 5000));
		tap("点击模版");
		tap("下载");
		// the backend counts the download
		assertTrue(waitFor(() -> com.zaldetec.kaifaban.guagua.stand.Store.read("moban_down.json").contains("\"32|点击模版\":1"), 5000));
		assertTrue(new File(mb).isFile());
		tap("4.热门模版");
		assertTrue(waitFor(() -> listed("点击模版\n共享ID:32[下载:1次]"), 5000));
	}

	@Test
	public void deleteMyShareAndDownloadAnOfficialTemplate() throws Exception {
		// the maker's operators (ID 13) publish a template; user 33 shared one earlier
		for (String f : new String[] {"13/sharing/官方点击", "33/sharing/我的点击"}) {
			new File(StubServers.ftpHome(), f).getParentFile().mkdirs();
			Files.write(new File(StubServers.ftpHome(), f + ".mb").toPath(), (L2 + "\r\n").getBytes("UTF-8"));
			Files.write(new File(StubServers.ftpHome(), f + ".txt").toPath(), "点击".getBytes("UTF-8"));
		}
		signIn(33, true);
		FloatingCreateScript w = openEditor();
		choosePlugin(w, "主程序");
		w.findViewById(3012).performClick();
		tap("模版");
		tap("网络插件模版");
		tap("2.我的共享");
		assertTrue(waitFor(() -> text("删除") != null, 5000));
		tap("我的点击");
		tap("删除");
		assertTrue(waitFor(() -> "你还没有共享过模版!".equals(message()), 5000));
		assertFalse(new File(StubServers.ftpHome(), "33/sharing/我的点击.mb").exists());
		tap("退出");
		tap("3.官方模版");
		assertTrue(waitFor(() -> text("下载") != null, 5000));
		tap("官方点击");
		tap("下载");
		String mb = Ones.sdFilePath + "/工程文件/模版/插件模版/官方点击.mb";
		assertTrue(waitFor(() -> (L2 + "\r\n").equals(read(mb)), 5000));
	}

	@Test
	public void makeAStringVariableAnArray() throws Exception {
		FloatingCreateScript w = openEditor();
		MyFileHoop.writeFile(prj + "/变量信息.bl", "_路径:s.主程序.cj┊_变量名称:s┊_变量类型:_字符类型┊_变量范围:主程序.cj┊@\r\n", false);
		choosePlugin(w, "主程序");
		w.findViewById(3012).performClick();
		tap("变量管理");
		tap("插件变量");
		tap("字|s");
		tap("字符分组");
		tap("确定");
		tap("创建数组");
		tap("确定");
		while (!((TextView) in(R.id.button2)).getText().toString().equals("加入到插件")) in(R.id.button2).performClick();
		assertEquals("s.创建数组(,);", ((TextView) in(R.id.editText1)).getText().toString());
		((TextView) in(R.id.editText1)).setText(((TextView) in(R.id.editText1)).getText().toString().replace("(,)", "(t,\"=\")"));
		in(R.id.button2).performClick();
		assertEquals("错误:变量[t]没有定义!", ((TextView) in(R.id.textView2)).getText().toString());
		((TextView) in(R.id.editText1)).setText(((TextView) in(R.id.editText1)).getText().toString().replace("(t,", "(\"a=b\","));
		in(R.id.button2).performClick();
		tap("插件最底部");
		tap("确定");
		assertTrue(plugin("主程序").contains("_变量名称:s┊_变量操作:_变量属性┊_属性名字:GroupCreate┊_属性参数:\"a=b\",\"=\"┊"));
	}

	@Test
	public void downloadAnOfficialPluginLibraryAndCallItsFunction() throws Exception {
		// the maker's operators publish a library on the file server
		File lib = new File(StubServers.ftpHome(), "13/plugin");
		lib.mkdirs();
		Files.write(new File(lib, "插件库配置.pz").toPath(), "数学库.plugin=相加".getBytes("UTF-8"));
		try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(new File(lib, "数学库.plugin")))) {
			z.putNextEntry(new java.util.zip.ZipEntry("funList.txt"));
			z.write("int=Add(int,int)=0|两数相加|相加|第一个数|第二个数\r\n".getBytes("UTF-8"));
		}
		FloatingCreateScript w = openEditor();
		choosePlugin(w, "主程序");
		w.findViewById(3012).performClick();
		tap("插件库");
		tap("官方插件");
		assertTrue(waitFor(() -> text("下载") != null, 5000));
		tap("插件库[数学库.plugin]\n    1.相加");
		tap("下载");
		assertTrue(waitFor(() -> new File(Ones.sdFilePath + "/工程文件/插件库/数学库.plugin").isFile(), 5000));
		waitFor(() -> false, 300);
		tap("本地插件");
		tap("数学库");
		tap("1.函数列表");
		tap("确定");
		tap("确定");
		while (!((TextView) in(R.id.button2)).getText().toString().equals("加入到插件")) in(R.id.button2).performClick();
		assertEquals("~插件扩展.相加(,);", ((TextView) in(R.id.editText1)).getText().toString());
		((TextView) in(R.id.editText1)).setText(((TextView) in(R.id.editText1)).getText().toString().replace("(,)", "(1,2)"));
		in(R.id.button2).performClick();
		tap("插件最底部");
		tap("确定");
		assertTrue(plugin("主程序").contains("_函数名字:RunJavaClass┊_函数参数:\"/插件库/数学库.plugin\",\"Add\"+\",\"+(1).tostr+\",\"+(2).tostr,0┊"));
		assertTrue(new File(prj + "/插件库/数学库.plugin").isFile());
	}

	@Test
	public void insertALuaTemplate() throws Exception {
		FloatingCreateScript w = openEditor();
		choosePlugin(w, "主程序");
		MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/模版/LUA模版/加法.lua", "--增加变量[整数类型,和]\r\n"
				+ "--调用LUA前[_显示:开始┊_步骤类型:_运行提示┊_提示类型:_弹出提示┊_内容:开始┊]\r\nsetIntVariable(\"和\",1+2)\r\n", false);
		w.findViewById(3012).performClick();
		tap("模版");
		tap("LUA模版");
		tap("加法");
		tap("2.加入到插件");
		tap("确定");
		tap("插件最底部");
		tap("确定");
		assertTrue(read(prj + "/lua/加法.lua").contains("setIntVariable(\"和\",1+2)"));
		assertTrue(plugin("主程序").contains("\t_显示:开始┊_步骤类型:_运行提示┊_提示类型:_弹出提示┊_内容:开始┊\r\n"
				+ "\t_显示:其它函数(运行Lua文件)┊_步骤类型:_语法┊_函数类型:_其它函数┊_函数名字:LuaRun┊_函数参数:\"/lua/加法.lua\"┊"));
		assertTrue(read(prj + "/变量信息.bl").contains("_变量名称:和┊_变量类型:_整数类型┊_变量范围:主程序.cj┊"));
	}
}
