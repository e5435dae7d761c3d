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
import static com.zaldetec.kaifaban.EditorTest.roots;
import static com.zaldetec.kaifaban.EditorTest.text;
import static com.zaldetec.kaifaban.EditorTest.tree;
import static com.zaldetec.kaifaban.MarketTest.click;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingInterface;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.FloatingView;
import com.zaldetec.kaifaban.guagua.floating.FloatingPopupImage;
import com.zaldetec.kaifaban.guagua.floating.PopupImage.popupImage;
import com.zaldetec.kaifaban.guagua.script.createScript;
import com.zaldetec.kaifaban.guagua.ui.init;
import com.zaldetec.kaifaban.guagua.uishow.myEventClick;
import com.zaldetec.kaifaban.guagua.script.scriptMain;
import com.zaldetec.kaifaban.guagua.stand.Editor;
import com.zaldetec.kaifaban.guagua.ui.uiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** FORMS: the form designer, the running form and its events. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {
	static final String S = "表单_7";
	MainActivity main;
	String prj;

	@Before
	public void host() throws Exception {
		freshHost("store");
		Ones.notice = "";
		Ones.toastMsg = "";
		Ones.serverVersionNum = Ones.versionNum;
		Ones.gcName = Ones.createScriptName = "";
		myEventClick.mRunState = false;
		myEventClick.mPauseState = myEventClick.mStopState = true;
		// the bubble docks to the edge after adsorptionTime idle seconds: not while a test taps it
		FloatingView.adsorptionTime = 1000;
		// the overlays of an earlier test belong to its own window manager
		FloatingShow.smallWindow = null;
		FloatingShow.bigWindow = null;
		FloatingShow.createScriptWindow = null;
		FloatingShow.microDevelopWindow = null;
		popupImage.mListStruct.clear();
		FloatingShow.mBigWindowShow = FloatingShow.mSmallWindowShow = true;
		java.lang.reflect.Field wm = FloatingShow.class.getDeclaredField("mWindowManager");
		wm.setAccessible(true);
		wm.set(null, null);
	}

	/** Taps the dialog button or list row that shows t. */
	static void tap(String t) {
		TextView v = text(t);
		if (v == null && row(t)) return;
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

	/** Taps the row of a dialog list that shows t. */
	static boolean row(String t) {
		for (View root : roots())
			for (View l : tree(root)) {
				if (!(l instanceof AdapterView) || !l.isShown()) continue;
				AdapterView<?> list = (AdapterView<?>) l;
				for (int pos = 0; pos < list.getCount(); pos++) {
					View v = list.getAdapter().getView(pos, null, (ViewGroup) list);
					for (View c : tree(v))
						if (c instanceof TextView && ((TextView) c).getText().toString().trim().equals(t)) {
							list.performItemClick(v, pos, pos);
							shadowOf(Looper.getMainLooper()).idle();
							return true;
						}
				}
			}
		return false;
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
		start();
		tab(id);
	}

	ActivityController<MainActivity> ctl;

	void start() {
		ctl = Robolectric.buildActivity(MainActivity.class).setup();
		main = ctl.get();
		createScript.createFolder(S);
		prj = Ones.sdFilePath + "/工程文件/" + S;
	}

	void tab(int id) throws Exception {
		main.findViewById(R.id.main_bottom_menu_2).performClick();
		ctl.pause().resume();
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
		// its 3004 closes it, leaving none of the full-screen mode's dimming windows
		tapForm(3004);
		assertFalse(FloatingShow.mBigWindowShow);
		assertEquals(null, FloatingShow.floatingOutsideWindow);
		// button4 opens the script editor
		click(a.findViewById(R.id.button4));
		assertNotNull(FloatingShow.createScriptWindow);
		android.view.ViewGroup.LayoutParams lp = FloatingShow.createScriptWindow.getLayoutParams();	// wholly on the landscape display
		assertTrue(lp.height + " > 720", ((android.view.WindowManager.LayoutParams) lp).y + lp.height <= a.getResources().getDisplayMetrics().heightPixels);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)	// real pixels: the boxes are drawn and read
	public void aTickedCheckBoxOfTheFormDrawsUnlikeAnUntickedOne() throws Exception {
		uiActivity a = designer();
		drag(a, R.id.imageView10, 20, 60);
		drag(a, R.id.imageView10, 20, 120);
		click(a.findViewById(R.id.button3));
		tap("保存");
		waitFor(() -> false, 100);
		CheckBox on = FloatingShow.bigWindow.findViewById(3006), off = FloatingShow.bigWindow.findViewById(3007);
		click(on);
		assertTrue(on.isChecked());
		assertFalse(off.isChecked());
		assertNotEquals(box(on), box(off));
		click(on);
		assertEquals(box(off), box(on));
	}

	/** The colour the form draws in the middle of a check box's box. */
	static int box(CheckBox b) {
		Bitmap bm = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
		b.draw(new Canvas(bm));
		Rect r = b.getButtonDrawable().getBounds();
		return bm.getPixel(r.centerX(), r.centerY());
	}

	@Test
	public void bindAClickEventAndTheEntryPlugin() throws Exception {
		uiActivity a = designer();
		MyFileHoop.writeFile(prj + "/插件/主程序.cj", TIP + "\r\n", false);
		MyFileHoop.writeFile(prj + "/插件/点击.cj", TIP + "\r\n", false);
		drag(a, R.id.imageView7, 20, 60);
		select(a, 7);
		click(a.findViewById(R.id.button5));
		assertNotNull(text("触摸单击"));
		assertNotNull(text("失去焦点") == null ? "" : null);	// an edit box's events are not a button's
		tap("触摸单击");
		tap("点击");
		tap("确定");
		select(a, 0);
		click(a.findViewById(R.id.button5));
		tap("入口插件");
		tap("主程序");
		tap("确定");
		assertEquals("主程序", scriptMain.getMainPluginName(S));
		click(a.findViewById(R.id.button6));
		assertTrue(line(pz(prj), "3006").contains("_左键单击事件:点击.cj┊"));
		// 不执行任何插件 clears it again
		select(a, 7);
		click(a.findViewById(R.id.button5));
		tap("触摸单击");
		tap("不执行任何插件");
		tap("确定");
		click(a.findViewById(R.id.button6));
		assertFalse(line(pz(prj), "3006").contains("点击.cj"));
	}

	static final String TIP = "_显示:弹出提示┊_步骤类型:_运行提示┊_提示类型:_弹出提示┊_内容:你好┊";
	static final String SHOW = "_显示:激活显示主界面┊_步骤类型:_语法┊_函数类型:_界面函数┊_函数名字:ShowMainInterface┊_函数参数:┊";

	/** Project S with an entry plugin of n tip steps, each after a step that shows the form; a form with a button 3006 and a label 3007; 免权限 mode. */
	void runnable(int n, String buttonEvent) throws Exception {
		start();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++) b.append(SHOW).append("\r\n").append(TIP.replace("你好", "第" + (i + 1) + "步")).append("\r\n");
		MyFileHoop.writeFile(prj + "/插件/主程序.cj", b.toString(), false);
		scriptMain.createProject(S, "主程序");
		MyFileHoop.writeFile(prj + "/运行速度.pz", "运行间隔时间:300┊", false);
		MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/用户配置/免权限.pz", "开启", false);
		MyFileHoop.writeFile(prj + "/界面/1.主窗口.pz", FORM + "_路径:3006┊_ID类型:_按钮┊_起点X:10┊_起点Y:50┊_宽:60┊_高:30┊_内容:按钮┊_父窗体:3005┊_所属容器分组:0┊_可见状态:1┊_禁用状态:0┊_字体色:┊_背景色:┊_字体大小:12┊_左键单击事件:" + buttonEvent + "┊@\r\n"
				+ "_路径:3007┊_ID类型:_标签┊_起点X:10┊_起点Y:100┊_宽:60┊_高:30┊_内容:标签┊_父窗体:3005┊_所属容器分组:0┊_可见状态:1┊_禁用状态:0┊_字体色:┊_背景色:┊_字体大小:12┊@\r\n", false);
	}

	static final String FORM = "_路径:_窗体┊_ID类型:_窗体┊_起点X:0┊_起点Y:0┊_宽:240┊_高:240┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:1┊_禁用状态:0┊_字体色:┊_背景色:RGB(255,255,255)┊_字体大小:12┊_窗体背景图片:RGB(255,255,255)┊@\r\n"
			+ "_路径:3000┊_ID类型:_图像┊_起点X:212┊_起点Y:4┊_宽:25┊_高:25┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/min0.png┊_字体大小:12┊@\r\n"
			+ "_路径:3001┊_ID类型:_图像┊_起点X:6┊_起点Y:6┊_宽:41┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/run0.png┊_字体大小:12┊@\r\n"
			+ "_路径:3002┊_ID类型:_图像┊_起点X:53┊_起点Y:6┊_宽:41┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/pause0.png┊_字体大小:12┊@\r\n"
			+ "_路径:3003┊_ID类型:_图像┊_起点X:100┊_起点Y:6┊_宽:41┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/stop0.png┊_字体大小:12┊@\r\n"
			+ "_路径:3004┊_ID类型:_图像┊_起点X:163┊_起点Y:4┊_宽:21┊_高:21┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:0┊_禁用状态:0┊_字体色:┊_背景色:res/close0.png┊_字体大小:12┊@\r\n"
			+ "_路径:3005┊_ID类型:_TAB容器┊_起点X:0┊_起点Y:0┊_宽:240┊_高:240┊_内容:┊_父窗体:0┊_所属容器分组:0┊_可见状态:1┊_禁用状态:0┊_字体色:┊_背景色:┊_字体大小:12┊_第1容器:第一页┊_总个数:1┊_目前选择项:0┊_容器标题:1┊_选择项颜色:RGB(0,162,232)┊_未选择项颜色:RGB(231,231,231)┊@\r\n";

	/** The script's tip on the screen (第n步), or "". */
	static String tip() {
		View v = overlay(t -> t.startsWith("第"));
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	/** A finger's tap on the bubble. */
	static void tapBubble() {
		View v = FloatingShow.smallWindow;
		long t = SystemClock.uptimeMillis();
		for (int act : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) v.dispatchTouchEvent(MotionEvent.obtain(t, t, act, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger's tap on the middle of the form's view id, which must be on screen: the view on top there takes it. */
	static void tapForm(int id) {
		FloatingInterface big = FloatingShow.bigWindow;
		View v = ImagesTest.find(big, id);
		assertNotNull(id + " is not on screen", v);
		int[] w = new int[2], at = new int[2];
		big.getLocationOnScreen(w);
		v.getLocationOnScreen(at);
		float x = at[0] - w[0] + v.getWidth() / 2f, y = at[1] - w[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		for (int act : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) big.dispatchTouchEvent(MotionEvent.obtain(t, t, act, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void runFromTheListThenRunPauseResumeAndStopFromTheForm() throws Exception {
		runnable(12, "");
		tab(R.id.textView4);
		assertNotNull(FloatingShow.smallWindow);
		assertTrue(FloatingShow.mSmallWindowShow);
		tapBubble();
		FloatingInterface big = FloatingShow.bigWindow;
		assertTrue(FloatingShow.mBigWindowShow);
		assertEquals("按钮", ((Button) big.findViewById(3006)).getText().toString());
		// nothing runs yet
		tapForm(3002);
		assertEquals("目前非运行状态,不能暂停!", Ones.toastMsg);
		tapForm(3003);
		assertEquals("目前正处于停止状态!", Ones.toastMsg);
		// without the project file the engine refuses, and the form stays stopped
		MyFileHoop.fileRename(prj + "/" + S + ".gc", prj + "/gc.bak");
		tapForm(3001);
		assertTrue(Ones.toastMsg, Ones.toastMsg.startsWith("错误"));
		assertFalse(myEventClick.mRunState);
		MyFileHoop.fileRename(prj + "/gc.bak", prj + "/" + S + ".gc");
		tapForm(3001);
		assertTrue(myEventClick.mRunState);
		assertEquals(S, MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/最后运行脚本.txt"));
		assertFalse(FloatingShow.mBigWindowShow);
		assertTrue(waitFor(() -> tip().equals("第1步"), 3000));
		assertTrue(waitFor(() -> FloatingShow.mBigWindowShow, 3000));	// the plugin shows the form
		tapForm(3001);
		assertEquals("程序正在运行中...", Ones.toastMsg);
		tapForm(3002);
		assertTrue(Ones.toastMsg, Ones.toastMsg.startsWith("运行暂停在:主程序:"));
		String at = Ones.toastMsg;
		waitFor(() -> false, 700);
		tapForm(3002);
		assertEquals("目前正处于暂停状态\n" + at, Ones.toastMsg);
		String was = tip();
		tapForm(3001);	// resumes: the form hides, the next steps show it and tip
		assertTrue(myEventClick.mRunState);
		assertTrue(waitFor(() -> !tip().equals(was) && !tip().equals(""), 3000));
		assertTrue(waitFor(() -> FloatingShow.mBigWindowShow, 3000));
		tapForm(3003);
		assertEquals("脚本全部运行结束!", Ones.toastMsg);	// after 运行已停止!, the engine's end reaches the form
		assertTrue(myEventClick.mStopState);

		// a tap on the bubble while the script runs stops it, and the engine's end ends the form's run
		tapForm(3001);
		assertTrue(waitFor(() -> tip().equals("第1步"), 3000));
		tapBubble();
		String now = tip();
		waitFor(() -> false, 800);
		assertEquals(now, tip());	// the engine stopped
		assertEquals("脚本全部运行结束!", Ones.toastMsg);
		assertFalse(myEventClick.mRunState);

		// a run that ends by itself leaves the form idle: 3001 runs it again, and a bubble tap brings the hidden form back
		MyFileHoop.writeFile(prj + "/运行速度.pz", "运行间隔时间:50┊", false);
		for (int run = 0; run < 2; run++) {
			tapForm(3001);
			assertTrue(myEventClick.mRunState);
			assertTrue(waitFor(() -> "END".equals(MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/runEnd.txt")), 5000));
			assertTrue(waitFor(() -> !myEventClick.mRunState, 3000));
			for (int id = 3001; id <= 3003; id++)
				assertEquals(new int[] {R.drawable.guagua_run0, R.drawable.guagua_pause0, R.drawable.guagua_stop0}[id - 3001],
						shadowOf(((ImageView) big.findViewById(id)).getDrawable()).getCreatedFromResId());
		}
		tapForm(3000);
		assertFalse(FloatingShow.mBigWindowShow);
		tapBubble();
		assertTrue(FloatingShow.mBigWindowShow);
	}

	@Test
	public void formEventsRunTheirPluginsWhichDriveTheForm() throws Exception {
		runnable(1, "点击.cj");
		// the plugin tips, sets the label's text and hides the edit box through the engine's form calls
		MyFileHoop.writeFile(prj + "/插件/点击.cj", TIP.replace("你好", "点了") + "\r\n"
				+ "_显示:界面函数(设置按钮文本)┊_步骤类型:_语法┊_函数类型:_界面函数┊_函数名字:SetWindowText┊_函数参数:3007,\"已点击,好\"┊\r\n"
				+ "_显示:界面函数(设置可见状态)┊_步骤类型:_语法┊_函数类型:_界面函数┊_函数名字:ShowWindow┊_函数参数:3009,0┊\r\n"
				// window 1 and control 12 as the editor's control picker writes them (its row 12.复选框 is view 3011)
				+ "_显示:界面函数(设置选择状态)┊_步骤类型:_语法┊_函数类型:_界面函数┊_函数名字:SetCheck┊_函数参数:1,12,1┊\r\n", false);
		MyFileHoop.writeFile(prj + "/插件/改字.cj", TIP.replace("你好", "改了") + "\r\n", false);
		MyFileHoop.writeFile(prj + "/界面/1.主窗口.pz",
				"_路径:3008┊_ID类型:_文本框┊_起点X:100┊_起点Y:50┊_宽:60┊_高:30┊_内容:┊_父窗体:3005┊_所属容器分组:0┊_可见状态:1┊_禁用状态:0┊_字体色:┊_背景色:┊_字体大小:12┊_文本改变事件:改字.cj┊@\r\n"
				+ "_路径:3009┊_ID类型:_按钮┊_起点X:100┊_起点Y:100┊_宽:60┊_高:30┊_内容:禁用┊_父窗体:3005┊_所属容器分组:0┊_可见状态:1┊_禁用状态:1┊_字体色:┊_背景色:┊_字体大小:12┊_左键单击事件:点击.cj┊@\r\n"
				+ "_路径:3010┊_ID类型:_按钮┊_起点X:100┊_起点Y:150┊_宽:60┊_高:30┊_内容:没有┊_父窗体:3005┊_所属容器分组:0┊_可见状态:1┊_禁用状态:0┊_字体色:┊_背景色:┊_字体大小:12┊_左键单击事件:没有.cj┊@\r\n"
				+ "_路径:3011┊_ID类型:_复选框┊_起点X:100┊_起点Y:200┊_宽:60┊_高:30┊_内容:勾┊_父窗体:3005┊_所属容器分组:0┊_可见状态:1┊_禁用状态:0┊_字体色:┊_背景色:┊_字体大小:12┊_目前选择项:0┊@\r\n", true);
		tab(R.id.textView4);
		tapBubble();
		FloatingInterface big = FloatingShow.bigWindow;
		// a control whose events are disabled runs nothing
		Button off = big.findViewById(3009);
		assertFalse(off.isEnabled());
		Ones.toastMsg = "";
		new myEventClick(big.myui).onClick(off);
		waitFor(() -> false, 300);
		assertNull(overlay("点了"::equals));
		click(big.findViewById(3006));
		assertTrue(waitFor(() -> "已点击,好".equals(((TextView) big.findViewById(3007)).getText().toString()), 3000));
		assertTrue(waitFor(() -> overlay("点了"::equals) != null, 3000));
		assertEquals(View.GONE, big.findViewById(3009).getVisibility());
		assertTrue(waitFor(() -> ((CheckBox) big.findViewById(3011)).isChecked(), 3000));
		((EditText) big.findViewById(3008)).setText("abc");
		assertTrue(waitFor(() -> overlay("改了"::equals) != null, 3000));
		// an event plugin that is not in the project
		click(big.findViewById(3010));
		assertTrue(waitFor(() -> "请先点运行按钮,下载脚本后再运行!".equals(Ones.toastMsg), 3000));
	}

	static final String SET_TEXT = "_显示:界面函数(设置按钮文本)┊_步骤类型:_语法┊_函数类型:_界面函数┊_函数名字:SetWindowText┊_函数参数:";

	@Test
	public void twoEventsFiredTogetherEachRunTheirOwnPlugin() throws Exception {
		runnable(1, "点击.cj");
		MyFileHoop.writeFile(prj + "/插件/点击.cj", SET_TEXT + "3007,\"一\"┊\r\n", false);
		MyFileHoop.writeFile(prj + "/插件/改字.cj", SET_TEXT + "3009,\"二\"┊\r\n", false);
		MyFileHoop.writeFile(prj + "/界面/1.主窗口.pz",
				"_路径:3008┊_ID类型:_按钮┊_起点X:100┊_起点Y:50┊_宽:60┊_高:30┊_内容:二┊_父窗体:3005┊_所属容器分组:0┊_可见状态:1┊_禁用状态:0┊_字体色:┊_背景色:┊_字体大小:12┊_左键单击事件:改字.cj┊@\r\n"
				+ "_路径:3009┊_ID类型:_标签┊_起点X:100┊_起点Y:100┊_宽:60┊_高:30┊_内容:标签┊_父窗体:3005┊_所属容器分组:0┊_可见状态:1┊_禁用状态:0┊_字体色:┊_背景色:┊_字体大小:12┊@\r\n", true);
		tab(R.id.textView4);
		tapBubble();
		FloatingInterface big = FloatingShow.bigWindow;
		// two taps in a row: each runs its own plugin
		myEventClick c = new myEventClick(big.myui);
		c.onClick(big.findViewById(3006));
		c.onClick(big.findViewById(3008));
		assertTrue(waitFor(() -> "二".equals(((TextView) big.findViewById(3009)).getText().toString()), 3000));
		assertTrue(waitFor(() -> "一".equals(((TextView) big.findViewById(3007)).getText().toString()), 3000));
	}

	@Test
	public void aPluginDeletingARowPastAListsEndLeavesTheList() throws Exception {
		runnable(1, "点击.cj");
		String del = "_显示:界面函数(删除一行)┊_步骤类型:_语法┊_函数类型:_界面函数┊_函数名字:DeleteItem┊_函数参数:1,3008,";
		MyFileHoop.writeFile(prj + "/插件/点击.cj", del + "5┊\r\n" + del + "0┊\r\n" + SET_TEXT + "3007,\"删了\"┊\r\n", false);
		MyFileHoop.writeFile(prj + "/界面/1.主窗口.pz",
				"_路径:3008┊_ID类型:_列表框┊_起点X:100┊_起点Y:50┊_宽:100┊_高:100┊_内容:┊_父窗体:3005┊_所属容器分组:0┊_可见状态:1┊_禁用状态:0┊_字体色:┊_背景色:┊_字体大小:12┊_第1行:甲┊_第2行:乙┊_总个数:2┊_目前选择项:0┊@\r\n", true);
		tab(R.id.textView4);
		tapBubble();
		FloatingInterface big = FloatingShow.bigWindow;
		click(big.findViewById(3006));
		assertTrue(waitFor(() -> "删了".equals(((TextView) big.findViewById(3007)).getText().toString()), 3000));
		ListView list = big.findViewById(3008);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("乙", list.getAdapter().getItem(0).toString());
	}

	/** The first EditText of the latest dialog. */
	static EditText field(int n) {
		int k = 0;
		for (View v : tree(roots().get(0))) if (v instanceof EditText && k++ == n) return (EditText) v;
		return null;
	}

	static String title() {
		Dialog d = ShadowDialog.getLatestDialog();
		return String.valueOf(shadowOf((android.app.AlertDialog) d).getTitle());
	}

	@Test
	public void editAControlsPropertiesAndAListsRows() throws Exception {
		uiActivity a = designer();
		drag(a, R.id.imageView7, 20, 60);
		drag(a, R.id.imageView12, 120, 60);
		select(a, 7);
		click(a.findViewById(R.id.button2));
		tap("显示文本");
		field(0).setText("开始");
		tap("确定");
		assertEquals("开始", ((Button) a.findViewById(13007)).getText().toString());
		select(a, 7);
		click(a.findViewById(R.id.button2));
		tap("字体色");
		tap("自定义颜色");
		field(2).setText("1o");
		field(0).setText("20");
		field(1).setText("30");
		tap("确定");
		assertEquals("R值错误,必须全数字!", title());
		field(2).setText("10");
		tap("确定");
		assertEquals(Color.rgb(10, 20, 30), ((Button) a.findViewById(13007)).getCurrentTextColor());
		// two rows for the list box
		select(a, 8);
		click(a.findViewById(R.id.button2));
		tap("增加一行");
		tap("增加");
		field(0).setText("甲");
		tap("确定");
		tap("增加");
		field(0).setText("乙");
		tap("确定");
		assertEquals(5, ((ListView) a.findViewById(13008)).getAdapter().getCount());
		click(a.findViewById(R.id.button6));
		String f = pz(prj);
		assertTrue(line(f, "3006").contains("_内容:开始┊"));
		assertTrue(line(f, "3006").contains("_字体色:RGB(10,20,30)┊"));
		// new rows go in above the chosen row (the first)
		assertTrue(line(f, "3007").contains("_第1行:乙┊_第2行:甲┊_第3行:列表1┊"));
		assertTrue(line(f, "3007").contains("_总个数:5┊"));
	}

	@Test
	public void deleteAListsLastRowsOneByOneThenEditTheEmptyList() throws Exception {
		uiActivity a = designer();
		drag(a, R.id.imageView12, 120, 60);
		ListView lv = a.findViewById(13007);
		select(a, 7);
		click(a.findViewById(R.id.button2));
		tap("删除一行");
		tap("删除第3行");
		tap("删除");
		assertEquals(2, lv.getAdapter().getCount());
		// the next press takes the new last row, not every row
		tap("删除");
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("列表1", lv.getAdapter().getItem(0).toString());
		tap("删除所有行");
		tap("删除");
		assertEquals(0, lv.getAdapter().getCount());
		tap("退出");
		// an empty list has no row to edit
		select(a, 7);
		click(a.findViewById(R.id.button2));
		tap("编辑一行");
		tap("编辑");
		assertNull(text("编辑文本"));
	}

	/** The page numbers shown in the designer's page list, and the selected one in brackets. */
	static String pages(uiActivity a) {
		StringBuilder b = new StringBuilder();
		for (View v : tree(a.findViewById(R.id.sv_fenye)))
			if (v.getId() == R.id.textView1) {
				String t = ((TextView) v).getText().toString();
				b.append(v.getBackground() != null ? "[" + t + "]" : t);
			}
		return b.toString();
	}

	static void page(uiActivity a, String n) {
		for (View v : tree(a.findViewById(R.id.sv_fenye)))
			if (v.getId() == R.id.textView1 && ((TextView) v).getText().toString().equals(n)) { click(v); return; }
	}

	@Test
	public void addAndDeletePagesOfTheDefaultContainer() throws Exception {
		uiActivity a = designer();
		click(a.findViewById(R.id.ll_fenye_zk));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_fenye).getVisibility());
		assertEquals("[1]", pages(a));
		click(a.findViewById(R.id.iv_fenye_del));
		assertNotNull(text("至少要保留1页！"));
		tap("知道了!");
		click(a.findViewById(R.id.iv_fenye_add));
		tap("1.在当前分组最后增加一页");
		tap("确定");
		assertEquals("1[2]", pages(a));
		drag(a, R.id.imageView7, 20, 60);	// onto page 2
		click(a.findViewById(R.id.iv_fenye_add));
		tap("2.在当前选择页上增加一页");
		tap("确定");
		assertEquals("1[2]3", pages(a));	// the button moved down to page 3
		// page 3 holds the button: it cannot go
		page(a, "3");
		assertEquals("12[3]", pages(a));
		click(a.findViewById(R.id.iv_fenye_del));
		assertNotNull(text("当前分页还有控件\n请先删除该分页下所有控件\n然后再删除此分页！"));
		tap("知道了!");
		page(a, "2");
		click(a.findViewById(R.id.iv_fenye_del));
		tap("确定");
		assertEquals("1[2]", pages(a));
		click(a.findViewById(R.id.button6));
		String f = pz(prj);
		assertTrue(line(f, "3005"), line(f, "3005").contains("_容器分组分页:2_┊"));
		assertTrue(line(f, "3006"), line(f, "3006").contains("_容器分组分页:1┊"));
	}

	@Test
	public void aScriptPopsUpAnImageWhoseTapRunsAPlugin() throws Exception {
		runnable(1, "弹出.cj");
		String ui = "┊_步骤类型:_语法┊_函数类型:_界面函数┊";
		MyFileHoop.writeFile(prj + "/插件/弹出.cj", "_显示:弹出一个图片" + ui + "_函数名字:PopupImage┊_函数参数:\"RGB(255,0,0)\",10,10,80,40,1┊\r\n"
				+ "_显示:设置弹出图片显示文字" + ui + "_函数名字:PopupImageTitle┊_函数参数:1,\"看我\"┊\r\n"
				+ "_显示:设置弹出图片事件" + ui + "_函数名字:PopupImageEvent┊_函数参数:1,2,\"弹图.cj\"┊\r\n", false);
		MyFileHoop.writeFile(prj + "/插件/弹图.cj", TIP.replace("你好", "弹了") + "\r\n", false);
		tab(R.id.textView4);
		tapBubble();
		click(FloatingShow.bigWindow.findViewById(3006));
		assertTrue(waitFor(() -> popupImage.mListStruct.size() == 1, 3000));
		FloatingPopupImage p = popupImage.mListStruct.get(0).window;
		assertTrue(waitFor(() -> "看我".equals(((TextView) p.findViewById(R.id.text)).getText().toString()), 2000));
		waitFor(() -> false, 300);
		long t = SystemClock.uptimeMillis();
		for (int act : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) p.dispatchTouchEvent(MotionEvent.obtain(t, t, act, 5, 5, 0));
		assertTrue(waitFor(() -> overlay("弹了"::equals) != null, 3000));
		// the engine closes it
		popupImage.close(1);
		assertEquals(0, popupImage.mListStruct.size());
	}

	// ---------------------------------------------------------------- rules: multi-select, align, reorder

	@Test
	public void multiSelectAlignAndReorderControls() throws Exception {
		uiActivity a = designer();
		drag(a, R.id.imageView7, 20, 60);
		drag(a, R.id.imageView7, 60, 120);
		drag(a, R.id.imageView8, 120, 180);
		select(a, 7);
		click(a.findViewById(R.id.button9));
		assertEquals("你必须选择两个以上控件!", Ones.toastMsg);
		click(a.findViewById(R.id.button8));
		select(a, 8);
		select(a, 9);
		click(a.findViewById(R.id.button7));
		assertEquals("多选状态不能删除!", Ones.toastMsg);
		click(a.findViewById(R.id.button9));
		tap("水平间距相等");
		tap("确定");
		click(a.findViewById(R.id.button9));
		tap("左侧对齐");
		tap("确定");
		click(a.findViewById(R.id.button8));
		// reorder: not above the default container, not past the end
		select(a, 7);
		click(a.findViewById(R.id.button12));
		assertEquals("无法移动到默认容器上方!", Ones.toastMsg);
		select(a, 9);
		click(a.findViewById(R.id.button13));
		assertEquals("你已经在最底部了!", Ones.toastMsg);
		select(a, 8);
		click(a.findViewById(R.id.button13));
		assertEquals("[7.按钮, 9.标签, 8.按钮]", rows(a).subList(7, 10).toString());
		click(a.findViewById(R.id.button6));
		String f = pz(prj);
		String x = line(f, "3006").replaceAll(".*_起点X:(\\d+).*", "$1");
		assertEquals(x, line(f, "3007").replaceAll(".*_起点X:(\\d+).*", "$1"));
		assertEquals(x, line(f, "3008").replaceAll(".*_起点X:(\\d+).*", "$1"));
		assertTrue(f.indexOf("_路径:3008") < f.indexOf("_路径:3007"));
	}

	// ---------------------------------------------------------------- rule: the orientation guard

	@Test
	public void theBubbleWarnsWhileTheDeviceIsUpsideDown() throws Exception {
		runnable(0, "");
		StringBuilder taps = new StringBuilder();
		for (int i = 0; i < 40; i++) taps.append("_显示:单击(10,20,0)┊_步骤类型:_按键┊_触摸类型:_单击┊_触摸位置:(10,20,0)┊\r\n");
		MyFileHoop.writeFile(prj + "/插件/主程序.cj", taps.toString(), false);
		tab(R.id.textView4);
		tapBubble();
		click(FloatingShow.bigWindow.findViewById(3001));
		assertTrue(myEventClick.mRunState);
		android.view.Display d = Ones.activity.getWindowManager().getDefaultDisplay();
		shadowOf(d).setRotation(android.view.Surface.ROTATION_180);
		assertTrue(waitFor(() -> "手机方向上下颠倒\n请更改手机方向".equals(Ones.toastMsg), 5000));
		shadowOf(d).setRotation(android.view.Surface.ROTATION_90);
		assertTrue(waitFor(() -> "方向正确\n可以正常运行".equals(Ones.toastMsg), 5000));
		click(FloatingShow.bigWindow.findViewById(3003));
	}
}
