package com.zaldetec.kaifaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.host.StubServers;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.activity.cap_screen_activity;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.bmpFile;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.script.insertFindImg;
import com.zaldetec.kaifaban.guagua.stand.Images;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** IMAGES: capture and crop, find-image params, colour filter, compare, micro-develop fixes. */
@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
	static final String GC = "寻图测试";
	String img;//工程图片目录

	@Before
	public void host() throws Exception {
		StubServers.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW);
		ShadowSettings.setCanDrawOverlays(true);
		System.setProperty("robolectric.useRealSpinnerSelection", "true");//spinners select as on a device
		System.setProperty("kaifaban.store", Files.createTempDirectory("store").toString());
		Ones.notice = "";
		Ones.serverVersionNum = Ones.versionNum;
		Ones.activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FloatingShow.createScriptWindow = null;
		Ones.createScriptName = GC;
		Ones.gcName = GC;
		img = Ones.sdFilePath + "/工程文件/" + GC + "/图片";
		MyFileHoop.createFolder(img);
		MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/" + GC + "/插件");
		System.setProperty("kaifaban.screen", screen());
	}

	/** The device screen: 470x320 grey, a red 40x30 block at (100,50), a blue 20x20 one at (300,200). */
	static String screen() {
		int w = 470, h = 320;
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

	static boolean waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
		for (long t = 0; t < ms && !cond.getAsBoolean(); t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return cond.getAsBoolean();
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
	void editorFindImage() {
		MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + GC + "/插件/主插件.cj", "//开始\r\n", false);
		FloatingShow.createCreateScriptWindow(Ones.context);
		FloatingShow.createScriptWindow.mPluginName = "主插件";
		FloatingShow.createScriptWindow.LoadPlugin();
		FloatingShow.createScriptWindow.findViewById(3007).performClick();
		idle();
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
		for (int i = 0; i < 60 && next == null; i++) {
			waitFor(() -> false, 50);
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(cap_screen_activity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cap_screen_activity.class, next).setup().get();
	}

	@Test
	public void captureAndCropSavesAFindImage() throws Exception {
		cap_screen_activity cap = capture();
		touch(cap, MotionEvent.ACTION_DOWN, 100, 50);
		touch(cap, MotionEvent.ACTION_MOVE, 140, 80);
		touch(cap, MotionEvent.ACTION_UP, 140, 80);
		text(cap.getWindow().getDecorView(), "保存截图").performClick();
		AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("x=100,y=50,宽=40,高=30", ((EditText) save.findViewById(R.id.editText2)).getText().toString());
		((EditText) save.findViewById(R.id.editText3)).setText("红块");
		save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		button("保存原图");

		File bmp = new File(img + "/红块.bmp");
		byte[] b = Files.readAllBytes(bmp.toPath());
		assertEquals(54 + 40 * 30 * 4, b.length);
		assertEquals(0xff, b[56] & 0xff);//红
		assertEquals(0, b[54] & 0xff);
		assertTrue(MyFileHoop.readFile(img + "/图片配置文件.pz").contains("/红块.bmp"));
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
		p.findViewById(R.id.textView12).performClick();
		idle();
		button("确定");
		String plugin = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + GC + "/插件/主插件.cj");
		assertTrue(plugin, plugin.contains("红块.bmp"));
		assertTrue(plugin, plugin.contains("90"));
	}
}
