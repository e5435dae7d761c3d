package com.zaldetec.kaifaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.host.StubServers;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingInterface;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.script.createScript;
import com.zaldetec.kaifaban.guagua.ui.init;
import com.zaldetec.kaifaban.guagua.ui.uiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** FORMS: the form designer, the running form and its events. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {
	static final String S = "表单_7";
	MainActivity main;
	String prj;

	@Before
	public void host() throws Exception {
		StubServers.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW);
		ShadowSettings.setCanDrawOverlays(true);
		System.setProperty("kaifaban.store", Files.createTempDirectory("store").toString());
		Ones.notice = "";
		Ones.toastMsg = "";
		Ones.serverVersionNum = Ones.versionNum;
		Ones.gcName = Ones.createScriptName = "";
		// the overlays of an earlier test belong to its own window manager
		FloatingShow.smallWindow = null;
		FloatingShow.bigWindow = null;
		FloatingShow.createScriptWindow = null;
		FloatingShow.microDevelopWindow = null;
		FloatingShow.mBigWindowShow = FloatingShow.mSmallWindowShow = true;
		java.lang.reflect.Field wm = FloatingShow.class.getDeclaredField("mWindowManager");
		wm.setAccessible(true);
		wm.set(null, null);
	}

	static boolean waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
		for (long t = 0; t < ms && !cond.getAsBoolean(); t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return cond.getAsBoolean();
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

	/** Taps the dialog button or list row that shows t. */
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

	static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drags palette image pal onto the canvas at page point (x, y). */
	static void drag(uiActivity a, int pal, int x, int y) {
		View v = a.findViewById(pal);
		Rect r = init.mDrawRect;
		float rx = r.left + x * r.width() / 240f, ry = r.top + y * r.height() / 240f;
		long t = SystemClock.uptimeMillis();
		float[][] at = {{v.getLeft() + 3, v.getTop() + 3}, {rx, ry}, {rx, ry}};
		int[] act = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 3; i++) {
			MotionEvent e = MotionEvent.obtain(t, t, act[i], at[i][0], at[i][1], 0);
			v.dispatchTouchEvent(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Selects row n of the designer's control list. */
	static void select(uiActivity a, int n) {
		ListView lv = a.findViewById(R.id.listView1);
		lv.performItemClick(lv.getAdapter().getView(n, null, lv), n, n);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> rows(uiActivity a) {
		ListView lv = a.findViewById(R.id.listView1);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(String.valueOf(lv.getAdapter().getItem(i)));
		return out;
	}

	/** The app's start to tab 2 with project S, then a tap on its row button id. */
	void row(int id) throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		main = c.get();
		createScript.createFolder(S);
		prj = Ones.sdFilePath + "/工程文件/" + S;
		main.findViewById(R.id.main_bottom_menu_2).performClick();
		c.pause().resume();
		waitFor(() -> false, 200);
		for (View v : tree(main.getWindow().getDecorView())) if (v.getId() == id) { v.performClick(); break; }
		waitFor(() -> false, 200);
	}

	uiActivity designer() throws Exception {
		row(R.id.textView6);
		Intent next = shadowOf(main).getNextStartedActivity();
		if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(uiActivity.class.getName(), next.getComponent().getClassName());
		RuntimeEnvironment.setQualifiers("+land");
		uiActivity a = Robolectric.buildActivity(uiActivity.class, next).setup().visible().get();
		waitFor(() -> false, 200);
		return a;
	}

	static String pz(String prj) {
		return MyFileHoop.readFile(prj + "/界面/1.主窗口.pz");
	}

	static String line(String pz, String id) {
		for (String l : pz.split("\r\n")) if (l.startsWith("_路径:" + id + "┊")) return l;
		return null;
	}

	static EditText edit(int id) {
		for (View root : roots()) for (View v : tree(root)) if (v.getId() == id && v instanceof EditText) return (EditText) v;
		return null;
	}

	// ---------------------------------------------------------------- FORMS-1

	@Test
	public void designAFormDragSizeDeleteUndoAndSaveOnLeaving() throws Exception {
		uiActivity a = designer();
		assertEquals(7, pz(prj).split("\r\n").length);
		assertEquals("[0.窗体, 1.图像, 2.图像, 3.图像, 4.图像, 5.图像, 6.容器]", rows(a).toString());
		drag(a, R.id.imageView7, 20, 60);
		drag(a, R.id.imageView8, 20, 120);
		drag(a, R.id.imageView11, 120, 60);
		drag(a, R.id.imageView9, 300, 60);	// outside the page: ignored
		assertEquals("[0.窗体, 1.图像, 2.图像, 3.图像, 4.图像, 5.图像, 6.容器, 7.按钮, 8.标签, 9.文本框]", rows(a).toString());
		assertEquals(Color.RED, ((Button) a.findViewById(R.id.button6)).getCurrentTextColor());

		// the exact size of the button: digits only, and inside the page
		select(a, 7);
		click(a.findViewById(R.id.textViewTip));
		edit(R.id.editText1).setText("1a");
		tap("确定");
		assertEquals("X坐标错误,包含非数值字符!", edit(R.id.editText5).getText().toString());
		edit(R.id.editText1).setText("200");
		edit(R.id.editText3).setText("60");
		tap("确定");
		assertEquals("控件宽度大小超出页面大小!", edit(R.id.editText5).getText().toString());
		edit(R.id.editText1).setText("10");
		edit(R.id.editText2).setText("50");
		edit(R.id.editText4).setText("30");
		tap("确定");
		assertTrue(a.<TextView>findViewById(R.id.textViewTip).getText().toString().startsWith("x=10,y=50"));

		// delete: the form and the system rows stay; a control goes, and undo/redo bring it back and again
		select(a, 0);
		click(a.findViewById(R.id.button7));
		assertEquals("窗体不能删除!", Ones.toastMsg);
		select(a, 6);
		click(a.findViewById(R.id.button7));
		assertEquals("无法删除默认容器!", Ones.toastMsg);
		select(a, 8);
		click(a.findViewById(R.id.button7));
		assertEquals(9, rows(a).size());
		click(a.findViewById(R.id.button10));
		assertEquals("8.标签", rows(a).get(8));
		click(a.findViewById(R.id.button11));
		assertEquals(9, rows(a).size());

		// leaving with unsaved edits asks; 保存退出 writes the form file
		click(a.findViewById(R.id.return_btn));
		tap("保存退出");
		assertTrue(a.isFinishing());
		String f = pz(prj);
		assertEquals(9, f.split("\r\n").length);
		String b = line(f, "3006");
		assertTrue(b, b.contains("_ID类型:_按钮┊_起点X:10┊_起点Y:50┊_宽:60┊_高:30┊_内容:按钮┊_父窗体:3005┊"));
		assertTrue(line(f, "3008").contains("_ID类型:_文本框┊"));

		// reopened, the designer shows the saved controls
		uiActivity again = Robolectric.buildActivity(uiActivity.class, a.getIntent()).setup().visible().get();
		waitFor(() -> false, 200);
		assertEquals("[0.窗体, 1.图像, 2.图像, 3.图像, 4.图像, 5.图像, 6.容器, 7.按钮, 9.文本框]", rows(again).toString());
		assertEquals("按钮", ((Button) again.findViewById(3006 - 2999 + 13000)).getText().toString());
	}

	// ---------------------------------------------------------------- FORMS-5

	@Test
	public void testTheDesignedFormInTheBigWindow() throws Exception {
		uiActivity a = designer();
		drag(a, R.id.imageView7, 20, 60);
		click(a.findViewById(R.id.button3));
		assertNotNull(text("当前界面还有未保存内容?"));
		tap("保存");
		waitFor(() -> false, 100);
		FloatingInterface big = FloatingShow.bigWindow;
		assertNotNull(big);
		assertEquals(S, Ones.debugGCName);
		Button b = big.findViewById(3006);
		assertEquals("按钮", b.getText().toString());
		assertEquals(View.VISIBLE, b.getVisibility());
		// button4 opens the script editor
		click(a.findViewById(R.id.button4));
		assertNotNull(FloatingShow.createScriptWindow);
	}
}
