package com.zaldetec.kaifaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
		StubServers.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW);
		ShadowSettings.setCanDrawOverlays(true);
		System.setProperty("kaifaban.store", Files.createTempDirectory("store").toString());
		Ones.notice = "";
		Ones.serverVersionNum = Ones.versionNum;
		FloatingShow.createScriptWindow = null;
		FloatingShow.runBreakWindow = null;
		FloatingShow.runMsgTipWindow = null;
		FloatingShow.runVariableWindow = null;
	}

	static boolean waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
		for (long t = 0; t < ms && !cond.getAsBoolean(); t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return cond.getAsBoolean();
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
		android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) w.getLayoutParams();
		w.measure(View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY));
		w.layout(0, 0, lp.width, lp.height);
		System.out.println("DBG lp " + lp.x + "," + lp.y + " " + lp.width + "x" + lp.height + " header " + w.findViewById(3013).getWidth() + "x" + w.findViewById(3013).getHeight()+" shown "+w.findViewById(3013).isShown());
		touch(w.findViewById(3013), lp.x + 2, lp.y + 2);
		item("插件选择", name);
		tap("选择");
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

	static void tap(String t) {
		TextView v = text(t);
		assertNotNull("no text " + t, v);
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
	}
}
