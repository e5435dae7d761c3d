package com.zaldetec.kaifaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zaldetec.kaifaban.StartTest.freshHost;
import static com.zaldetec.kaifaban.StartTest.waitFor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.activity.HelpActivity;
import com.zaldetec.kaifaban.guagua.activity.cap_screen_activity;
import com.zaldetec.kaifaban.guagua.develop.addImage;
import com.zaldetec.kaifaban.guagua.develop.resetDevelop;
import com.zaldetec.kaifaban.guagua.script.scriptMain;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.bmpFile;
import com.zaldetec.kaifaban.guagua.floating.FloatingCreateScript;
import com.zaldetec.kaifaban.guagua.floating.FloatingImageBiDui;
import com.zaldetec.kaifaban.guagua.floating.FloatingImageCap;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.script.createScript;
import com.zaldetec.kaifaban.guagua.script.insertFindImg;
import com.zaldetec.kaifaban.guagua.uishow.myEventClick;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;
import com.zaldetec.kaifaban.guagua.stand.Images;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

/** IMAGES: capture and crop, find-image params, colour filter, compare, micro-develop fixes. */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
	static final String GC = "寻图测试";
	String img;//工程图片目录
	ActivityController<MainActivity> main;

	@Before
	public void host() throws Exception {
		freshHost("store");
		Ones.notice = "";
		Ones.serverVersionNum = Ones.versionNum;
		main = Robolectric.buildActivity(MainActivity.class).setup();
		Ones.activity = main.get();
		FloatingShow.createScriptWindow = null;
		FloatingShow.mCreateScriptWindowShow = true;
		FloatingShow.imageBiDuiWindow = null;
		FloatingImageBiDui.mBackActivity = null;
		FloatingShow.capScreenWindow = null;
		FloatingShow.mCapScreenWindowShow = true;
		FloatingShow.imageQuSeWindow = null;
		FloatingShow.microDevelopWindow = null;
		FloatingShow.smallWindow = null;
		FloatingShow.mSmallWindowShow = true;
		FloatingShow.bigWindow = null;
		FloatingShow.mBigWindowShow = true;
		FloatingShow.imageAddWindow = null;
		myEventClick.mRunState = false;
		myEventClick.mPauseState = myEventClick.mStopState = true;
		java.lang.reflect.Field wm = FloatingShow.class.getDeclaredField("mWindowManager");//this test's windows
		wm.setAccessible(true);
		wm.set(null, null);
		Ones.createScriptName = GC;
		Ones.gcName = GC;
		img = Ones.sdFilePath + "/工程文件/" + GC + "/图片";
		createScript.createFolder(GC);//a new project, as the app makes one
		System.setProperty("kaifaban.screen", screen());
	}

	/** The small window's docking thread and the script engine outlive the test: stopped. */
	@After
	public void stopDocking() {
		if (FloatingShow.smallWindow != null)
			FloatingShow.smallWindow.adsorptionEdges = true;
		new guagua().stopRun(0);
	}

	/** The device screen, the display's size (1280x720): grey, a red 40x30 block at (100,50), a blue 20x20 one at (300,200). */
	static String screen() {
		int w = 1280, h = 720;
		byte[] px = new byte[w * h * 4];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int c = x >= 100 && x < 140 && y >= 50 && y < 80 ? 0xff0000 : x >= 300 && x < 320 && y >= 200 && y < 220 ? 0x0000ff : 0x808080;
				int p = ((h - 1 - y) * w + x) * 4;
				px[p] = (byte) c;
				px[p + 1] = (byte) (c >> 8);
				px[p + 2] = (byte) (c >> 16);
				px[p + 3] = (byte) 0xff;
			}
		String path = Ones.sdFilePath + "/屏幕.bmp";
		new bmpFile().saveBmp(path, px, w, h, 4);
		return path;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view under root whose text is t. */
	static TextView text(View root, String t) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(t))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView v = text(((ViewGroup) root).getChildAt(i), t);
				if (v != null)
					return v;
			}
		return null;
	}

	static void touch(cap_screen_activity a, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		a.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	static void button(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView v = text(d.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		v.performClick();
		idle();
	}

	/** The editor on plugin 主插件 (a find-colour step and a comment), then its find-image picker (editor 3007). */
	void editorFindImage() throws Exception {
		editorFindImage("//开始\r\n");
	}

	void editorFindImage(String plugin) throws Exception {
		MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + GC + "/插件/主插件.cj", plugin, false);
		main.get().findViewById(R.id.main_bottom_menu_2).performClick();
		main.pause().resume();
		waitFor(() -> false, 200);
		find(main.get().getWindow().getDecorView(), R.id.textView5).performClick();//row 编辑
		waitFor(() -> false, 200);
		FloatingCreateScript w = FloatingShow.createScriptWindow;
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
		w.measure(View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY));
		w.layout(0, 0, lp.width, lp.height);
		long now = SystemClock.uptimeMillis();
		for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {//the header: choose a plugin
			MotionEvent e = MotionEvent.obtain(now, now, a, lp.x + 2, lp.y + 2, 0);
			e.setLocation(1, 1);
			w.findViewById(3013).dispatchTouchEvent(e);
		}
		idle();
		row((ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.list), "主插件");
		button("选择");
		w.findViewById(3007).performClick();
		idle();
	}

	/** A person's tap on the view id shown in the window root, drawn as the phone's screen draws it (Robolectric draws nothing itself). */
	static void press(View root, int id) {
		root.draw(new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888)));
		View v = find(root, id);
		assertNotNull(id + " is not shown", v);
		v.performClick();
		idle();
	}

	static View find(View root, int id) {
		if (root.getId() == id && root.isShown())
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), id);
				if (v != null)
					return v;
			}
		return null;
	}

	/** A saved find-image 红块.bmp: the screen's red block, as capture and crop leave it. */
	void redBlock() {
		Images.cutImage(System.getProperty("kaifaban.screen"), img + "/红块.bmp", 100, 50, 40, 30);
		configImage.addImgParams(img + "/图片配置文件.pz", "/红块.bmp", 100, 50, 40, 30);
	}

	/** Taps the row of list whose view shows t. */
	static void row(ListView list, String t) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (text(list.getAdapter().getView(i, null, list), t) != null) {
				shadowOf(list).performItemClick(i);
				idle();
				return;
			}
		throw new AssertionError("no row " + t);
	}

	/** Captures the screen from the cap bar: the picker's 取图. */
	cap_screen_activity capture() throws Exception {
		editorFindImage();
		button("取图");
		assertNotNull(FloatingShow.capScreenWindow);
		FloatingShow.capScreenWindow.findViewWithTag("cap").performClick();
		Intent next = null;
		for (int i = 0; i < 120 && next == null; i++) {
			waitFor(() -> false, 50);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(cap_screen_activity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cap_screen_activity.class, next).setup().get();
	}

	/** Captures and drags over the red block; returns the save dialog. */
	AlertDialog dragRedBlock(cap_screen_activity cap) throws Exception {
		touch(cap, MotionEvent.ACTION_DOWN, 100, 50);
		touch(cap, MotionEvent.ACTION_MOVE, 140, 80);
		touch(cap, MotionEvent.ACTION_UP, 140, 80);
		text(cap.getWindow().getDecorView(), "保存截图").performClick();
		AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("x=100,y=50,宽=40,高=30", ((EditText) save.findViewById(R.id.editText2)).getText().toString());
		return save;
	}

	/** Captures, drags over the red block and saves it as 红块; returns at the "是否进入图像处理?" choice. */
	cap_screen_activity captureRedBlock() throws Exception {
		cap_screen_activity cap = capture();
		text(cap.getWindow().getDecorView(), "退出\n截图").performClick();
		button("继续截取");//before any drag the button offers to quit
		AlertDialog save = dragRedBlock(cap);
		((EditText) save.findViewById(R.id.editText3)).setText("红块");
		save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return cap;
	}

	@Test
	public void saveRefusesABadNameAndAsksBeforeOverwriting() throws Exception {
		redBlock();
		AlertDialog save = dragRedBlock(capture());
		assertEquals("截图1", ((EditText) save.findViewById(R.id.editText3)).getText().toString());
		((EditText) save.findViewById(R.id.editText3)).setText("红:块");
		save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("图片名包含非法字符!", shadowOf(save).getTitle().toString());
		((EditText) save.findViewById(R.id.editText3)).setText("红块");
		save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		button("覆盖原图");
		button("保存原图");
		String conf = MyFileHoop.readFile(img + "/图片配置文件.pz");
		assertEquals(conf, conf.indexOf("/红块.bmp"), conf.lastIndexOf("/红块.bmp"));
	}

	@Test
	public void captureAndCropSavesAFindImage() throws Exception {
		captureRedBlock();
		button("保存原图");
		byte[] b = Files.readAllBytes(new File(img + "/红块.bmp").toPath());
		assertEquals(54 + 40 * 30 * 4, b.length);
		assertEquals(0xff, b[56] & 0xff);//红
		assertEquals(0, b[54] & 0xff);
		assertTrue(MyFileHoop.readFile(img + "/图片配置文件.pz").contains("/红块.bmp"));
	}

	@Test
	public void saveTheWholeScreenRecordsTheWholeScreen() throws Exception {
		cap_screen_activity cap = capture();
		text(cap.getWindow().getDecorView(), "退出\n截图").performClick();
		button("保存整个屏幕");
		AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) save.findViewById(R.id.editText3)).setText("全屏");
		save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		String conf = MyFileHoop.readFile(img + "/图片配置文件.pz");
		assertTrue(conf, conf.contains("_路径:/全屏.bmp┊_起点X:0┊_起点Y:0┊_宽:1280┊_高:720┊"));
	}

	@Test
	public void aWholeLandscapeScreenIsSavedWithItsOwnSize() throws Exception {
		RuntimeEnvironment.setQualifiers("+land");//the phone turned: the capture floats, no activity
		editorFindImage();
		button("取图");
		FloatingShow.capScreenWindow.findViewWithTag("cap").performClick();
		assertTrue(waitFor(() -> FloatingShow.imageCapWindow != null, 8000));
		text(FloatingShow.imageCapWindow, "退出\n截图").performClick();
		button("保存整个屏幕");
		AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) save.findViewById(R.id.editText3)).setText("全屏");
		save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		com.zaldetec.kaifaban.guagua.config.image p = configImage.readImgParams(img + "/图片配置文件.pz", "/全屏.bmp");
		assertEquals("0,0,1280,720", p.x + "," + p.y + "," + p.width + "," + p.height);
	}

	@Test
	public void colourFilterTheSavedImage() throws Exception {
		cap_screen_activity cap = captureRedBlock();
		button("滤色处理");
		cap.findViewById(R.id.button1).performClick();
		button("确认滤色");
		assertEquals("没有滤色参数,无法滤色!", Ones.toastMsg);
		View image = cap.findViewById(R.id.imageView1);
		int[] at = new int[2];
		image.getLocationOnScreen(at);
		long now = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 12, at[1] + 12, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + 12, at[1] + 12, 0));
		assertEquals("前景色个数:1200背景色个数:0前景色所占百分比:100", ((TextView) cap.findViewById(R.id.textView5)).getText().toString());
		cap.findViewById(R.id.button1).performClick();
		button("确认滤色");
		String conf = MyFileHoop.readFile(img + "/图片配置文件.pz");
		assertTrue(conf, conf.contains("RGB(255,0,0)"));
		byte[] b = Files.readAllBytes(new File(img + "/红块.bmp").toPath());
		assertEquals(0, b[56] & 0xff);//滤色后前景为黑
	}

	@Test
	public void multiPointParamsUpdateThePluginsUsingTheImage() throws Exception {
		cap_screen_activity cap = captureRedBlock();
		//a plugin whose find-image step is the one the save prepared for insertion
		String cj = Ones.sdFilePath + "/工程文件/" + GC + "/插件/副插件.cj";
		MyFileHoop.copyFile(Ones.sdFilePath + configImage.test_path, cj);
		button("多点找图");
		waitFor(() -> false, 100);
		View image = cap.findViewById(R.id.imageView1);
		int[] at = new int[2];
		image.getLocationOnScreen(at);
		long now = SystemClock.uptimeMillis();
		float x = at[0] + image.getWidth() * 5.5f / 40, y = at[1] + image.getHeight() * 5.5f / 30;// pixel (5,5) of the 40x30 crop the view shows
		image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		String tip = ((TextView) cap.findViewById(R.id.textView5)).getText().toString();
		assertTrue(tip, tip.startsWith("坐标(X=5,Y=5)  像素值(255,0,0) 像素个数(1200) 所占比例(100%)"));
		cap.findViewById(R.id.button1).performClick();
		button("确认参数");
		button("同步修改插件");
		assertTrue(MyFileHoop.readFile(cj), MyFileHoop.readFile(cj).contains("_多点找色:(5,5)=50"));
		assertTrue(MyFileHoop.readFile(img + "/图片配置文件.pz").contains("(5,5)=50"));
	}

	/** The picker's row 红块.bmp: its find-image params dialog. */
	View params() throws Exception {
		redBlock();
		editorFindImage();
		row(insertFindImg.mPopupLayout.getListView(), "红块.bmp");
		return insertFindImg.mParamLayout;
	}

	/** 管理 on the params dialog, then row n of its options. */
	void manage(View params, int n) {
		params.findViewById(R.id.textView11).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf((ListView) d.findViewById(R.id.listView1)).performItemClick(n);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void renameAnImageRewritesConfigAndPlugins() throws Exception {
		String cj = Ones.sdFilePath + "/工程文件/" + GC + "/插件/副插件.cj";
		String save = "_显示:寻图函数(保存屏幕)┊_步骤类型:_语法┊_函数类型:_寻图函数┊_函数名字:SaveScreen┊_函数参数:\"/工程文件/" + GC + "/图片/%s.bmp\",0,0,100,100┊\r\n";//路径选择's quoted full path
		MyFileHoop.writeFile(cj, "寻图(/红块.bmp)┊_路径:/红块.bmp┊\r\n" + String.format(save, "红块"), false);
		manage(params(), 0);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText name = d.findViewById(R.id.editText1);
		name.setText("红:块");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(new File(img + "/红块.bmp").isFile());
		name.setText("红色");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(new File(img + "/红色.bmp").isFile());
		assertTrue(MyFileHoop.readFile(img + "/图片配置文件.pz").contains("_路径:/红色.bmp┊"));
		assertEquals("寻图(/红色.bmp)┊_路径:/红色.bmp┊\r\n" + String.format(save, "红色"), MyFileHoop.readFile(cj));
	}

	@Test
	public void renameAOneLetterImageKeepsItsExtension() throws Exception {
		Images.cutImage(System.getProperty("kaifaban.screen"), img + "/p.bmp", 100, 50, 40, 30);
		configImage.addImgParams(img + "/图片配置文件.pz", "/p.bmp", 100, 50, 40, 30);
		editorFindImage();
		row(insertFindImg.mPopupLayout.getListView(), "p.bmp");
		manage(insertFindImg.mParamLayout, 0);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.editText1)).setText("q");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(new File(img + "/q.bmp").isFile());
		assertTrue(MyFileHoop.readFile(img + "/图片配置文件.pz").contains("_路径:/q.bmp┊"));
	}

	@Test
	public void moveAndDeleteAnImageRewriteConfigAndPlugins() throws Exception {
		Images.cutImage(System.getProperty("kaifaban.screen"), img + "/蓝块.bmp", 300, 200, 20, 20);
		configImage.addImgParams(img + "/图片配置文件.pz", "/蓝块.bmp", 300, 200, 20, 20);
		MyFileHoop.createFolder(img + "/子");
		String cj = Ones.sdFilePath + "/工程文件/" + GC + "/插件/副插件.cj";
		MyFileHoop.writeFile(cj, "寻图(/红块.bmp)┊_路径:/红块.bmp┊\r\n寻图(/蓝块.bmp)┊_路径:/蓝块.bmp┊\r\n\t找到┊\r\n//结束\r\n", false);
		manage(params(), 2);//移动 红块 into 子
		row(ShadowDialog.getLatestDialog().findViewById(R.id.listView1), "子");
		button("移动到此");
		assertTrue(new File(img + "/子/红块.bmp").isFile() && !new File(img + "/红块.bmp").exists());
		FloatingShow.createScriptWindow.findViewById(3007).performClick();
		idle();
		row(insertFindImg.mPopupLayout.getListView(), "蓝块.bmp");
		manage(insertFindImg.mParamLayout, 1);//删除 蓝块 and its steps
		button("删除");
		assertTrue(!new File(img + "/蓝块.bmp").exists());
		String conf = MyFileHoop.readFile(img + "/图片配置文件.pz");
		assertTrue(conf, conf.contains("_路径:/子/红块.bmp┊") && !conf.contains("蓝块"));
		assertEquals("寻图(/子/红块.bmp)┊_路径:/子/红块.bmp┊\r\n//结束\r\n", MyFileHoop.readFile(cj));
	}

	@Test
	public void cloneAStepWithAFreshCapture() throws Exception {
		redBlock();
		String step = "_显示:普通寻图(/红块.bmp)┊_步骤类型:_寻图┊_寻图方式:_普通寻图┊_路径:/红块.bmp┊_起点X:100┊_起点Y:50┊_宽:40┊_高:30┊_匹配值:80┊\r\n\t_显示:寻图成功┊\r\n";
		editorFindImage("//开始\r\n" + step);
		row(insertFindImg.mPopupLayout.getListView(), "红块.bmp");
		manage(insertFindImg.mParamLayout, 3);
		File clone = new File(img + "/微型开发/-红块.bmp");
		assertTrue(waitFor(clone::isFile, 3000));
		waitFor(() -> false, 200);
		byte[] b = Files.readAllBytes(clone.toPath());
		assertEquals(54 + 40 * 30 * 4, b.length);
		assertEquals(0xff, b[56] & 0xff);
		String plugin = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + GC + "/插件/主插件.cj");
		assertTrue(plugin, plugin.contains("_路径:/红块.bmp┊") && plugin.contains("_路径:/微型开发/-红块.bmp┊"));
		assertTrue(MyFileHoop.readFile(img + "/图片配置文件.pz").contains("/微型开发/-红块.bmp"));
	}

	@Test
	public void cloneLeavesTheOriginalStepAsItWas() throws Exception {
		redBlock();
		String step = "_显示:普通寻图(/红块.bmp)┊_步骤类型:_寻图┊_寻图方式:_普通寻图┊_路径:/红块.bmp┊_起点X:100┊_起点Y:50┊_宽:40┊_高:30┊_匹配值:80┊\r\n\t_显示:寻图成功┊\r\n";
		editorFindImage("//开始\r\n" + step);
		row(insertFindImg.mPopupLayout.getListView(), "红块.bmp");
		manage(insertFindImg.mParamLayout, 3);
		String plugin = Ones.sdFilePath + "/工程文件/" + GC + "/插件/主插件.cj";
		assertTrue(waitFor(() -> MyFileHoop.readFile(plugin).contains("/微型开发/-红块.bmp"), 3000));
		assertTrue(MyFileHoop.readFile(plugin), MyFileHoop.readFile(plugin).startsWith("//开始\r\n" + step));
	}

	@Test
	public void comparePixelsAndFindTheBestMatchOnTheScreen() throws Exception {
		manage(params(), 4);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(cap_screen_activity.class, next).setup();
		View bidui = FloatingShow.imageBiDuiWindow;
		press(bidui, R.id.button1);//获取屏幕: the window hides while the screen is captured
		assertTrue(waitFor(() -> new File(Ones.sdFilePath + "/工程文件/testCapScreen.bmp").isFile(), 8000));
		waitFor(() -> false, 500);
		next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();//and comes back through its activity
		Robolectric.buildActivity(cap_screen_activity.class, next).setup();
		//开始比对: point (5,5) of 红块 against the capture's point under it, grey right of the red block
		press(bidui, R.id.button3);
		View p = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) p.findViewById(R.id.editText3)).setText("5");
		((EditText) p.findViewById(R.id.editText1)).setText("5");
		press(p, R.id.button1);
		String ret = ((TextView) p.findViewById(R.id.textView4)).getText().toString();
		assertTrue(ret, ret.startsWith("图片[5,5]=RGB(255,0,0)\n屏幕[") && ret.endsWith("]=RGB(128,128,128)\n像素偏差:128 (R:127,G:128,B:128)"));
		press(p, R.id.ok);
		press(bidui, R.id.button5);//相似位置 on the whole capture
		Dialog d = ShadowDialog.getLatestDialog();
		shadowOf((ListView) d.findViewById(R.id.list)).performItemClick(1);
		button("确定");
		assertEquals("最相似位置近似度:100 坐标:100,50,40,30", Ones.toastMsg);
	}

	@Test
	public void compareAnUnchangedLandscapeScreenAllAlike() throws Exception {
		RuntimeEnvironment.setQualifiers("+land");//the phone turned: the compare window floats, no activity
		Images.cutImage(System.getProperty("kaifaban.screen"), img + "/蓝块.bmp", 300, 200, 20, 20);
		configImage.addImgParams(img + "/图片配置文件.pz", "/蓝块.bmp", 300, 200, 20, 20);
		editorFindImage();
		row(insertFindImg.mPopupLayout.getListView(), "蓝块.bmp");
		manage(insertFindImg.mParamLayout, 4);
		View bidui = FloatingShow.imageBiDuiWindow;
		press(bidui, R.id.button1);//获取屏幕
		assertTrue(waitFor(() -> FloatingShow.mImageBiDuiWindowShow && new File(Ones.sdFilePath + "/工程文件/testCapScreen.bmp").isFile(), 8000));
		press(bidui, R.id.textView9);//drawn again: at the opening zoom the capture's shown part centres on 蓝块's place
		assertEquals("100%", ((TextView) bidui.findViewById(R.id.textView9)).getText().toString());
		press(bidui, R.id.button4);//原图位置
		press(bidui, R.id.textView9);
		assertEquals("100%", ((TextView) bidui.findViewById(R.id.textView9)).getText().toString());
	}

	@Test
	public void priorityIsSavedPerImage() throws Exception {
		View p = params();
		p.findViewById(R.id.textView14).performClick();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(d.getListView()).performItemClick(4);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("优先级[5]", ((TextView) p.findViewById(R.id.textView14)).getText().toString());
		assertEquals(5, configImage.getImageLevel(img + "/图片配置文件.pz", "/红块.bmp"));
	}

	@Test
	public void widenedAreaIsSavedPerImage() throws Exception {
		View p = params();
		Spinner scope = p.findViewById(R.id.sp_addScope);
		scope.setSelection(2);
		waitFor(() -> false, 200);
		assertEquals("80", ((EditText) p.findViewById(R.id.editText1)).getText().toString());
		assertEquals("80", ((EditText) p.findViewById(R.id.editText3)).getText().toString());
		p.findViewById(R.id.textView12).performClick();
		idle();
		button("确定");
		assertEquals(20, new JSONObject(MyFileHoop.readFile(img + "/取图位置扩大.pz")).getInt("/红块.bmp"));
	}

	/** Touches the colour picker at the screen pixel (x, y). */
	static void pick(View quSe, int x, int y) {
		float zx = (float) FloatingImageCap.screenWidth / FloatingImageCap.mShowRect.width();
		float zy = (float) FloatingImageCap.screenHeight / FloatingImageCap.mShowRect.height();
		long now = SystemClock.uptimeMillis();
		quSe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * zx + 0.5f, y * zy + 0.5f, 0));
		quSe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x * zx + 0.5f, y * zy + 0.5f, 0));
		idle();
	}

	@Test
	public void pickColoursAndCopyMultiPointParams() throws Exception {
		editorFindImage();
		button("取图");
		((ViewGroup) FloatingShow.capScreenWindow.findViewById(R.id.virtual_key)).getChildAt(4).performClick();//取色
		Intent next = null;
		for (int i = 0; i < 120 && next == null; i++) {
			waitFor(() -> false, 50);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		Robolectric.buildActivity(cap_screen_activity.class, next).setup();
		View quSe = FloatingShow.imageQuSeWindow;
		pick(quSe, 110, 78);// the red block below the window's 75-px bar
		button("添加");
		assertEquals("点1已保存!", Ones.toastMsg);
		pick(quSe, 305, 205);
		button("添加");
		text(quSe, "管理").performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.Button02).performClick();//生成参数
		idle();
		button("生成参数");//多点找色 needs a range first
		assertEquals("生成多点找色参数需要先选取范围!", Ones.toastMsg);
		text(quSe, "管理").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.Button02).performClick();
		idle();
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(1);
		button("生成参数");
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();//复制
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		String clip = cm.getPrimaryClip().getItemAt(0).getText().toString();
		assertTrue(clip, clip.startsWith("多点比色[\"(110,78)|(255,0,0)-") && clip.contains("#(305,205)|(0,0,255)-"));
	}

	@Test
	public void batchCleanDeletesUnusedImages() throws Exception {
		redBlock();
		Images.cutImage(System.getProperty("kaifaban.screen"), img + "/蓝块.bmp", 300, 200, 20, 20);
		configImage.addImgParams(img + "/图片配置文件.pz", "/蓝块.bmp", 300, 200, 20, 20);
		MyFileHoop.createFolder(img + "/旧");
		Images.cutImage(System.getProperty("kaifaban.screen"), img + "/旧/灰块.bmp", 0, 0, 10, 10);
		editorFindImage();
		MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + GC + "/插件/主插件.cj", "寻图(/红块.bmp)┊_路径:/红块.bmp┊\r\n", false);
		button("批量管理");
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(3);
		button("确定");
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.list) != null
				&& ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).getAdapter().getCount() == 2, 3000));
		button("删除");
		button("删除");
		assertTrue(new File(img + "/红块.bmp").isFile());
		assertTrue(!new File(img + "/蓝块.bmp").exists() && !new File(img + "/旧/灰块.bmp").exists());
		String conf = MyFileHoop.readFile(img + "/图片配置文件.pz");
		assertTrue(conf.contains("/红块.bmp") && !conf.contains("/蓝块.bmp"));
	}

	@Test
	public void batchMoveOfAFolderIntoItselfKeepsItsImages() throws Exception {
		redBlock();
		MyFileHoop.createFolder(img + "/旧");
		Images.cutImage(System.getProperty("kaifaban.screen"), img + "/旧/灰块.bmp", 0, 0, 10, 10);
		editorFindImage();
		button("批量管理");
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(0);
		button("确定");
		ListView l = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		for (int i = 0; i < l.getAdapter().getCount(); i++)//tick the folder 旧
			if (text(l.getAdapter().getView(i, null, l), "旧") != null)
				l.getAdapter().getView(i, null, l).findViewById(R.id.image).performClick();
		button("移动");
		row(ShadowDialog.getLatestDialog().findViewById(R.id.listView1), "旧");//into 旧 itself
		button("移动到此");
		button("确定");
		assertTrue(new File(img + "/旧/灰块.bmp").isFile());
	}

	/** Taps button n (1-5) of the micro-develop bar. */
	static void micro(int n) {
		float x = 24 * myUIParam.pcToPhoneZoom * 2 * (n - 0.5f);
		long now = SystemClock.uptimeMillis();
		FloatingShow.microDevelopWindow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
		FloatingShow.microDevelopWindow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
		idle();
	}

	@Test
	public void fineTuneTheGlobalSimilarity() throws Exception {
		//the bar under a running script's big window in multi-window mode
		FloatingShow.createMicroDevelopWindow(Ones.context);
		micro(3);//修图 needs a running script
		assertEquals("运行停止状态,无法使用此功能!", Ones.toastMsg);
		micro(4);//帮助: the problem wizard
		assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下一步"));
		micro(5);//远程: asks before opening remote assistance
		assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开启"));
		micro(2);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(d.getListView()).performItemClick(0);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		d = (AlertDialog) ShadowDialog.getLatestDialog();
		((SeekBar) d.findViewById(R.id.seekBar1)).setProgress(83);
		assertEquals("找图调整[9]", ((TextView) d.findViewById(R.id.textView3)).getText().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("9", MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + GC + "/用户配置/全局近似度.txt"));
	}

	/**
	 * Runs the project from the list: its entry plugin shows the form, finds 红块 (similarity 80) and
	 * goes on; micro bar 3 (修图) and a tap on the red block of the capture; returns the fix dialog.
	 */
	View fixDialog() throws Exception {
		redBlock();
		String prj = Ones.sdFilePath + "/工程文件/" + GC;
		StringBuilder p = new StringBuilder("_显示:激活显示主界面┊_步骤类型:_语法┊_函数类型:_界面函数┊_函数名字:ShowMainInterface┊_函数参数:┊\r\n"
				+ "_显示:普通寻图(/红块.bmp)┊_步骤类型:_寻图┊_路径:/红块.bmp┊_起点X:100┊_起点Y:50┊_宽:40┊_高:30┊_匹配值:80┊_行标识:[2]红块┊\r\n");
		for (int i = 0; i < 30; i++)
			p.append("//等待\r\n");
		MyFileHoop.writeFile(prj + "/插件/主插件.cj", p.toString(), false);
		scriptMain.createProject(GC, "主插件");
		MyFileHoop.writeFile(prj + "/运行速度.pz", "运行间隔时间:300┊", false);
		MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/用户配置/免权限.pz", "开启", false);
		String form = "_路径:_窗体┊_ID类型:_窗体┊_起点X:0┊_起点Y:0┊_宽:240┊_高:240┊_父窗体:0┊_可见状态:1┊@\r\n";
		for (int i = 0; i < 5; i++)
			form += "_路径:" + (3000 + i) + "┊_ID类型:_图像┊_起点X:" + i * 45 + "┊_起点Y:4┊_宽:41┊_高:21┊_父窗体:0┊_可见状态:0┊@\r\n";
		MyFileHoop.writeFile(prj + "/界面/1.主窗口.pz", form, false);
		main.get().findViewById(R.id.main_bottom_menu_2).performClick();
		main.pause().resume();
		waitFor(() -> false, 200);
		find(main.get().getWindow().getDecorView(), R.id.textView4).performClick();//row 运行
		waitFor(() -> false, 200);
		long now = SystemClock.uptimeMillis();
		for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})//the bubble opens the form
			FloatingShow.smallWindow.dispatchTouchEvent(MotionEvent.obtain(now, now, a, 5, 5, 0));
		idle();
		FormsTest.tapForm(3001);//the form's run button
		assertTrue(waitFor(() -> !FloatingShow.mBigWindowShow, 3000));
		assertTrue(waitFor(() -> FloatingShow.mBigWindowShow, 3000));//the script shows its form
		micro(3);
		Intent next = null;
		for (int i = 0; i < 60 && next == null; i++) {
			waitFor(() -> false, 50);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		Robolectric.buildActivity(HelpActivity.class, next).setup().windowFocusChanged(true);
		View add = FloatingShow.imageAddWindow;
		for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})//the red block of the 1280x720 capture
			add.dispatchTouchEvent(MotionEvent.obtain(now, now, a, 120f * add.getWidth() / 1280, 65f * add.getHeight() / 720, 0));
		idle();
		return addImage.mDialog.getWindow().getDecorView();
	}

	/** Chooses fix n (0 修改近似度, 1 图片替换, 2 图片克隆) on the fix dialog's 红块 row. */
	static void fix(View d, int n) {
		row(d.findViewById(R.id.listView1), "[2]/红块.bmp");
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(n);
		button("确定");
	}

	/** The fix dialog's 红块 row: similarity 80 becomes 90. */
	void fixSimilarity() throws Exception {
		View d = fixDialog();
		assertNotNull(text(d, "当前运行位置->/" + GC + ".gc/主插件.cj"));
		fix(d, 0);
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(10);
		button("确定");
	}

	@Test
	public void fixTheImagesOfARunningScript() throws Exception {
		fixSimilarity();
		String plugin = Ones.sdFilePath + "/工程文件/" + GC + "/插件/主插件.cj";
		assertTrue(MyFileHoop.readFile(plugin).contains("_路径:/红块.bmp┊_起点X:100┊_起点Y:50┊_宽:40┊_高:30┊_匹配值:90┊"));
		button("我再看看");
		fix(addImage.mDialog.getWindow().getDecorView(), 1);//the capture matches 红块 (100): replaced without asking
		String dev = Ones.sdFilePath + "/工程文件/" + GC + "/微型开发/";
		assertTrue(new File(dev + "@红块.bmp").isFile() && new File(dev + "-红块.bmp").isFile());
		String rec = MyFileHoop.readFile(dev + "微型开发记录.pz");
		assertTrue(rec, rec.contains("_原近似度:80┊") && rec.contains("_行标识:[2]红块┊") && rec.contains("_步骤类型:_图片替换┊"));
		button("我再看看");
		fix(addImage.mDialog.getWindow().getDecorView(), 2);//克隆: the step again, on a new image of the capture
		assertTrue(new File(img + "/微型开发/-红块.bmp").isFile());
		assertTrue(MyFileHoop.readFile(plugin).split("\r\n")[2].contains("_路径:/微型开发/-红块.bmp┊"));
		button("重新运行");
		assertTrue(waitFor(() -> "脚本已重新运行!".equals(Ones.toastMsg), 3000));
	}

	@Test
	public void undoAfterReplacingTwiceBringsBackTheOriginal() throws Exception {
		View d = fixDialog();
		byte[] original = Files.readAllBytes(new File(img + "/红块.bmp").toPath());
		original[54] = (byte) 0x80;//the original differs from the capture in one pixel
		Files.write(new File(img + "/红块.bmp").toPath(), original);
		fix(d, 1);
		button("我再看看");
		fix(addImage.mDialog.getWindow().getDecorView(), 1);
		button("我再看看");
		micro(1);
		button("确定");//我的 > 修图记录
		assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1.图片替换-/红块.bmp"));
		button("删除");
		assertTrue(java.util.Arrays.equals(original, Files.readAllBytes(new File(img + "/红块.bmp").toPath())));
	}

	@Test
	public void undoAFixRecord() throws Exception {
		fixSimilarity();
		button("重新运行");
		assertTrue(waitFor(() -> "脚本已重新运行!".equals(Ones.toastMsg), 3000));
		assertTrue(waitFor(() -> FloatingShow.mBigWindowShow, 3000));//the rerun shows the form again
		String plugin = Ones.sdFilePath + "/工程文件/" + GC + "/插件/主插件.cj";
		MyFileHoop.writeFile(plugin, MyFileHoop.readFile(plugin).replace("_匹配值:90┊", "_匹配值:80┊"), false);//a market update
		resetDevelop.reset();//as a market script's run does after its update: the fixes again
		assertTrue(MyFileHoop.readFile(plugin).contains("_匹配值:90┊"));
		micro(1);
		button("确定");//我的 > 修图记录
		assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1.近似度修改-/红块.bmp"));
		button("删除");
		assertTrue(MyFileHoop.readFile(plugin).contains("_匹配值:80┊"));
		assertEquals("", MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + GC + "/微型开发/微型开发记录.pz").trim());
	}

	@Test
	public void insertAFindImageStep() throws Exception {
		redBlock();
		editorFindImage();
		row(insertFindImg.mPopupLayout.getListView(), "红块.bmp");
		View p = insertFindImg.mParamLayout;
		assertEquals("100", ((EditText) p.findViewById(R.id.editText1)).getText().toString());
		((EditText) p.findViewById(R.id.editText1)).setText("x1");
		p.findViewById(R.id.textView12).performClick();
		assertEquals("X坐标错误,包含非数值字符,且非整数变量!", ((TextView) p.findViewById(R.id.textView9)).getText().toString());
		((EditText) p.findViewById(R.id.editText1)).setText("90");
		((EditText) p.findViewById(R.id.editText5)).setText("a~5");//click offset: a range of numbers or variables
		p.findViewById(R.id.textView12).performClick();
		assertEquals("寻图后点击X,范围取值1,包含非数值字符,且非整数变量!", ((TextView) p.findViewById(R.id.textView9)).getText().toString());
		((EditText) p.findViewById(R.id.editText5)).setText("3~9");
		p.findViewById(R.id.textView12).performClick();
		idle();
		button("确定");
		String plugin = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + GC + "/插件/主插件.cj");
		assertTrue(plugin, plugin.contains("红块.bmp"));
		assertTrue(plugin, plugin.contains("_起点X:90┊"));
	}
}
