package com.zaldetec.kaifaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zaldetec.kaifaban.StartTest.freshHost;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaldetec.host.StartDriver;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.activity.HelpActivity;
import com.zaldetec.kaifaban.guagua.activity.rootSelect;
import com.zaldetec.kaifaban.guagua.activity.cap_screen_activity;
import com.zaldetec.kaifaban.guagua.floating.FloatingCapScreen;
import com.zaldetec.kaifaban.guagua.floating.FloatingHelpMain;
import com.zaldetec.kaifaban.guagua.floating.FloatingUINode;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.FloatingToastSetting;
import com.zaldetec.kaifaban.guagua.help.helpId;
import com.zaldetec.kaifaban.guagua.develop.my;
import com.zaldetec.kaifaban.guagua.develop.remote.clientMain;
import com.zaldetec.kaifaban.guagua.develop.remote.serverCmds;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.listview.my_Image_Adapter;
import com.zaldetec.kaifaban.guagua.setting.list_yesno_dialog;
import com.zaldetec.kaifaban.guagua.shotscreen.ScreenShotService;
import com.zaldetec.kaifaban.guagua.shotscreen.ScreenShotUtil;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.pro.shizuku.shizukuUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;

/** Memory cleaner, white list, installed apps, PC link, Shizuku refusal, run mode, UI nodes, toast style, help pages, remote assist, screen-capture grant, micro-develop 我的 menu. */
@RunWith(RobolectricTestRunner.class)
public class SystemTest {
	private Application app;
	private String conf;

	@Before
	public void host() throws Exception {
		freshHost("store");
		app = RuntimeEnvironment.getApplication();
		Ones.serverVersionNum = Ones.versionNum;
		Ones.notice = "";
		Ones.toastMsg = "";
		// overlay windows of an earlier test belong to its window manager, which FloatingShow keeps
		java.lang.reflect.Field wm = FloatingShow.class.getDeclaredField("mWindowManager");
		wm.setAccessible(true);
		wm.set(null, null);
		FloatingShow.toastSettingWindow = null;
		FloatingShow.toastSettingWindowParams = null;
		FloatingShow.helpMainWindow = null;
		FloatingShow.createScriptWindow = null;
		FloatingShow.capScreenWindow = null;
		FloatingShow.mCapScreenWindowShow = true;
	}

	/** Installs a user app with a launcher activity, as a phone has it. */
	private void install(String pkg, String label) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pkg;
		pi.applicationInfo.nonLocalizedLabel = label;
		pi.applicationInfo.flags = 0;
		shadowOf(app.getPackageManager()).installPackage(pi);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, f);
	}

	private MainActivity main() {
		install("com.example.gamea", "游戏A");
		install("com.example.toolb", "工具B");
		install("com.example.chatc", "聊天C");
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		conf = Ones.sdFilePath + "/工程文件/用户配置/";
		return m;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(View v) {
		v.performClick();
		idle();
	}

	private static void pick(ListView list, int n) {
		list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
		idle();
	}

	private static AlertDialog alert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** A radio-list dialog: choose item n, then press its button. */
	private static void choose(int n, int button) {
		AlertDialog d = alert();
		pick(d.getListView(), n);
		click(d.getButton(button));
	}

	private static ListView list(AlertDialog d) {
		return d.findViewById(R.id.listView1);
	}

	private static String text(ListView list, int n, int id) {
		return ((TextView) list.getAdapter().getView(n, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void memoryCleanerKillsTheAppsOutsideTheWhiteList() throws Exception {
		MainActivity main = main();
		my.messageBox(main); // micro bar > 我的
		choose(3, DialogInterface.BUTTON_POSITIVE); // 内存优化
		AlertDialog cleaner = alert();
		ListView apps = list(cleaner);
		assertEquals(3, apps.getAdapter().getCount());
		// 设置 > 白名单 > 添加 工具B
		click(cleaner.getButton(DialogInterface.BUTTON_NEGATIVE));
		pick(list(alert()), 1);
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
		AlertDialog candidates = alert();
		ListView all = list(candidates);
		int toolb = -1;
		for (int i = 0; i < all.getAdapter().getCount(); i++) if (((my_Image_Adapter) all.getAdapter()).getItemName(i).equals("工具B")) toolb = i;
		pick(all, toolb);
		click(candidates.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(MyFileHoop.readFile(conf + "内存优化白名单.pz").contains("工具B=com.example.toolb"));
		assertEquals(1, list(alert()).getAdapter().getCount());

		// 全部关闭 keeps 工具B
		click(cleaner.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("共释放内存:0MB\n忽略白名单:1个", Ones.toastMsg);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		assertFalse(shadowOf(am).getBackgroundPackage().equals("com.example.toolb"));
		// 我的 > 设置 > 内存优化 lists them too: a tap closes one app and drops its row
		settingsRow(main, 2);
		apps = list(alert());
		assertEquals(3, apps.getAdapter().getCount());
		String first = ((com.zaldetec.kaifaban.guagua.memory.AppEntity) apps.getAdapter().getItem(0)).getPackageName();
		pick(apps, 0);
		assertEquals(first, shadowOf(am).getBackgroundPackage());
		assertEquals(2, apps.getAdapter().getCount());
	}

	@Test
	public void autoCleanSwitchAndWhiteListDelete() throws Exception {
		MainActivity main = main();
		MyFileHoop.saveObject(conf + "内存优化白名单.pz", "工具B", "com.example.toolb");
		MyFileHoop.saveObject(conf + "内存优化白名单.pz", "游戏A", "com.example.gamea");
		com.zaldetec.kaifaban.guagua.memory.setting.messageBox(main);
		ListView rows = list(alert());
		assertEquals("关闭", text(rows, 0, R.id.textView3));
		assertEquals("2", text(rows, 1, R.id.textView3));
		pick(rows, 0);
		choose(0, DialogInterface.BUTTON_POSITIVE); // 开启
		assertEquals("开启", MyFileHoop.readFile(conf + "内存优化.pz"));
		assertEquals("开启", text(list(alert()), 0, R.id.textView3));
		pick(list(alert()), 1); // 白名单: delete 游戏A
		AlertDialog white = alert();
		pick(list(white), 1);
		click(white.getButton(DialogInterface.BUTTON_NEGATIVE));
		String left = MyFileHoop.readFile(conf + "内存优化白名单.pz");
		assertTrue(left.contains("工具B=com.example.toolb"));
		assertFalse(left.contains("游戏A"));
		// the settings dialog now shows auto clean as on
		main.findViewById(R.id.main_bottom_menu_4).performClick();
		click(main.findViewById(R.id.ll_peizhi));
		ListView set = ((list_yesno_dialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("开启", ((TextView) set.getAdapter().getView(2, null, set).findViewById(R.id.textView3)).getText().toString());
	}

	@Test
	public void autoCleanSwitchConfirmedUntouchedKeepsItsValue() throws Exception {
		MainActivity main = main();
		MyFileHoop.writeFile(conf + "内存优化.pz", "关闭", false);
		com.zaldetec.kaifaban.guagua.memory.setting.messageBox(main);
		pick(list(alert()), 0);
		assertEquals(1, alert().getListView().getCheckedItemPosition()); // the saved 关闭 is chosen
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE)); // 确定 with nothing tapped
		assertEquals("关闭", MyFileHoop.readFile(conf + "内存优化.pz"));
		assertEquals("关闭", text(list(alert()), 0, R.id.textView3));
	}

	/** Settings (我的 > 设置) row n, pressed with 确定. */
	private static void settingsRow(MainActivity main, int n) {
		main.findViewById(R.id.main_bottom_menu_4).performClick();
		click(main.findViewById(R.id.ll_peizhi));
		list_yesno_dialog d = (list_yesno_dialog) ShadowDialog.getLatestDialog();
		pick(d.getListView(), n);
		click(d.getYesBut());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)// real font metrics: the confirmation's three lines are measured
	public void installedAppsLaunchOrCopyTheirName() throws Exception {
		MainActivity main = main();
		settingsRow(main, 6);
		list_yesno_dialog d = (list_yesno_dialog) ShadowDialog.getLatestDialog();
		ListView list = d.getListView();
		assertEquals(3, list.getAdapter().getCount());
		TextView launch = d.findViewById(R.id.no);
		pick(list, 2);
		String row = ((my_Image_Adapter) list.getAdapter()).getSelItemText();
		String pkg = row.substring(row.indexOf('\n') + 1);
		click(launch);
		assertEquals(pkg, shadowOf(main).getNextStartedActivity().getPackage());
		assertTrue(d.isShowing());
		click(d.getYesBut()); // 复制并退出
		ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(row, cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertFalse(d.isShowing());
		// the three-line confirmation reads whole, its foot 已复制到剪贴板中 too
		TextView tip = (TextView) StartTest.overlay(t -> t.equals(row + "\n已复制到剪贴板中"));
		assertTrue(tip.getLayout().getHeight() + " > " + tip.getHeight(), tip.getLayout().getHeight() <= tip.getHeight());
	}

	@Test
	public void pcLinkPortOpensAndServesProjectFiles() throws Exception {
		MainActivity main = main();
		settingsRow(main, 5);
		assertTrue(yesno_dialog.mDialog.isShowing());
		click(yesno_dialog.mDialog.GetOk()); // 立即开启
		assertTrue(Ones.toastMsg, Ones.toastMsg.startsWith("成功开启远程调试,端口:21106\nIP地址:"));
		try (Socket s = new Socket("127.0.0.1", 21106)) {
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			DataInputStream in = new DataInputStream(s.getInputStream());
			out.writeUTF("上传文件");
			out.writeUTF("测试/a.txt");
			out.writeLong(3);
			out.write("abc".getBytes());
			assertEquals("ok", in.readUTF());
			out.writeUTF("下载文件");
			out.writeUTF("测试/none.txt");
			assertEquals(-1, in.readLong());
		}
		assertEquals("abc", MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/测试/a.txt"));
		MyFileHoop.writeFile(Ones.sdFilePath + "/runLog.log", "第1行", false);
		try (Socket s = new Socket("127.0.0.1", 21107)) {
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			out.writeUTF("运行日志");
			assertEquals("第1行", new DataInputStream(s.getInputStream()).readUTF());
		}
		settingsRow(main, 5); // already open: only reports it
		assertTrue(Ones.toastMsg.startsWith("端口已经开启:21106"));
	}

	@Test
	public void runModeChoiceIsExclusiveAndChecked() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.main_bottom_menu_4).performClick();
		click(main.findViewById(R.id.sel_root_type));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(rootSelect.class.getName(), next.getComponent().getClassName());
		rootSelect sel = Robolectric.buildActivity(rootSelect.class, next).setup().get();
		RadioGroup group = (RadioGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) sel.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		View ok = ((android.view.ViewGroup) group.getParent()).getChildAt(2);
		group.check(2); // 精灵免权限 without the 一键玩 app
		click(ok);
		assertEquals("免权限需要一键玩的支持\n请先下载一键玩!", Ones.toastMsg);
		assertFalse(sel.isFinishing());
		group.check(3); // 双开免权限
		click(ok);
		assertEquals("开启", MyFileHoop.readFile(conf + "双开免权限.pz"));
		assertEquals("关闭", MyFileHoop.readFile(conf + "无障碍权限.pz"));
		assertTrue(sel.isFinishing());
		sel = Robolectric.buildActivity(rootSelect.class, next).setup().get();
		group = (RadioGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) sel.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		assertEquals(3, group.getCheckedRadioButtonId());
		group.check(4); // 无障碍: the service is not on, so the accessibility settings open
		click(((android.view.ViewGroup) group.getParent()).getChildAt(2));
		assertEquals("关闭", MyFileHoop.readFile(conf + "双开免权限.pz"));
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(sel).getNextStartedActivity().getAction());
	}

	@Test
	public void shizukuWithoutItsServerTakesTheRefusalPath() throws Exception {
		main();
		shizukuUtil szk = new shizukuUtil();
		assertFalse(szk.isServerAlive());
		assertFalse(szk.checkPermission(true));
		assertEquals("", szk.execShellBg("ls"));
	}

	@Test
	public void runLogSwitchInTheMicroDevelopMenu() throws Exception {
		MainActivity main = main();
		Ones.gcName = "测试工程";
		my.messageBox(main);
		choose(2, DialogInterface.BUTTON_POSITIVE); // 运行日志
		ListView rows = list(alert());
		assertEquals("开启", text(rows, 0, R.id.textView3));
		pick(rows, 0);
		click(alert().getButton(DialogInterface.BUTTON_NEGATIVE)); // 关闭
		assertEquals("关闭", MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/测试工程/运行日志.pz"));
		rows = list(alert());
		assertEquals("关闭", text(rows, 0, R.id.textView3));
		MyFileHoop.writeFile(Ones.sdFilePath + "/runLog.log", "第1行\r\n第2行", false);
		pick(rows, 1); // the viewer
		assertEquals(2, list(alert()).getAdapter().getCount());
		// 设置: touch mode and the volume keys
		my.messageBox(main);
		choose(4, DialogInterface.BUTTON_POSITIVE);
		pick(list(alert()), 0);
		choose(1, DialogInterface.BUTTON_POSITIVE); // 无点触摸
		assertEquals("input", MyFileHoop.readFile(conf + "触摸方式.txt"));
		pick(list(alert()), 1);
		choose(1, DialogInterface.BUTTON_POSITIVE); // 开
		assertEquals("yes", MyFileHoop.readFile(conf + "音量控制.txt"));
		assertEquals("开", text(list(alert()), 1, R.id.textView3));
	}
	@Test
	public void helpPagesShowInAnOverlayPager() throws Exception {
		MainActivity main = main();
		// portrait: HelpActivity (landscape) is opened and shows the pages once it has the screen
		FloatingShow.createHelpMainWindow(main, helpId.fine_set_pro);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());
		RuntimeEnvironment.setQualifiers("+land");
		Robolectric.buildActivity(HelpActivity.class, next).setup().get().onWindowFocusChanged(true);
		ViewPager pager = FloatingShow.helpMainWindow.findViewById(R.id.viewPager);
		assertEquals(0, pager.getAdapter().getCount()); // the first commit's built-in pages hold no pictures
		// the developer's own pages: one per picture in the help folder, other files skipped
		File dir = new File(Ones.sdFilePath, "工程文件/帮助");
		dir.mkdirs();
		for (String n : new String[] {"1.png", "2.png"}) {
			try (FileOutputStream out = new FileOutputStream(new File(dir, n))) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		MyFileHoop.writeFile(new File(dir, "说明.txt").getPath(), "x", false);
		Ones.helpPath = dir.getPath();
		FloatingShow.createHelpMainWindow(main, helpId.zdy_help);
		FloatingHelpMain w = FloatingShow.helpMainWindow;
		pager = w.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		idle();
		assertEquals(View.GONE, w.findViewById(R.id.textView2).getVisibility());
		assertEquals(View.VISIBLE, w.findViewById(R.id.textView1).getVisibility());
		click(w.findViewById(R.id.quit));
		assertNull(FloatingShow.helpMainWindow);
	}
	private static void touch(View v, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		v.onTouchEvent(e);
		e.recycle();
	}

	@Test
	public void toastStyleIsPlacedAndSavedForTheProject() throws Exception {
		MainActivity main = main();
		Ones.gcName = "提示工程";
		FloatingShow.createToastSettingWindow(main);
		FloatingToastSetting w = FloatingShow.toastSettingWindow;
		// drag the sample to x 10, y 20, then tap it: 保存设置
		touch(w, MotionEvent.ACTION_DOWN, 5, 5);
		touch(w, MotionEvent.ACTION_MOVE, 15, 25);
		touch(w, MotionEvent.ACTION_UP, 15, 25);
		assertEquals(10, FloatingShow.toastSettingWindowParams.x);
		assertEquals(20, FloatingShow.toastSettingWindowParams.y);
		touch(w, MotionEvent.ACTION_DOWN, 15, 25);
		touch(w, MotionEvent.ACTION_UP, 15, 25);
		click(alert().getButton(DialogInterface.BUTTON_NEGATIVE));
		assertNull(FloatingShow.toastSettingWindow);
		assertEquals("这是设置后的弹窗测试信息!", Ones.toastMsg);
		assertTrue(new File(Ones.sdFilePath, "工程文件/提示工程/toast.pz").exists());
		// opened again, the sample sits where it was saved
		FloatingShow.toastSettingWindowParams = null;
		FloatingShow.createToastSettingWindow(main);
		assertEquals(10, FloatingShow.toastSettingWindowParams.x, 1);
		assertEquals(20, FloatingShow.toastSettingWindowParams.y, 1);
		touch(FloatingShow.toastSettingWindow, MotionEvent.ACTION_DOWN, 1, 1);
		touch(FloatingShow.toastSettingWindow, MotionEvent.ACTION_UP, 1, 1);
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE)); // 退出
		assertNull(FloatingShow.toastSettingWindow);
	}
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)// the capture's image reader has pixels only here
	public void screenCaptureGrantStartsTheCaptureService() throws Exception {
		File screen = new File("src/test/resources/driver/screen_blocks.png");
		System.setProperty("kaifaban.screen", screen.getAbsolutePath()); // the phone's screen shows this picture
		install("com.example.gamea", "游戏A");
		org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		// 我的 > 运行模式 > 无障碍: the service is off, so the accessibility settings open, where the person switches it on
		main.findViewById(R.id.main_bottom_menu_4).performClick();
		click(main.findViewById(R.id.sel_root_type));
		rootSelect sel = Robolectric.buildActivity(rootSelect.class, shadowOf(main).getNextStartedActivity()).setup().get();
		RadioGroup group = (RadioGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) sel.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		group.check(4);
		click(((android.view.ViewGroup) group.getParent()).getChildAt(2));
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(sel).getNextStartedActivity().getAction());
		org.robolectric.android.controller.ServiceController<?> service = StartDriver.accessibility(); // the system binds the switched-on service
		// back in the app, tab 2 > the project's 编辑 asks for screen capture; refused, it says why and starts nothing
		projectRow(c, "截屏测试");
		assertEquals(10, shadowOf(main).getNextStartedActivityForResult().requestCode);
		main.onActivityResult(10, android.app.Activity.RESULT_CANCELED, null);
		assertEquals("必须拥有截屏权限,才可以正常运行脚本!", Ones.toastMsg);
		assertNull(shadowOf(app).getNextStartedService());
		assertNull(FloatingShow.createScriptWindow);
		// 编辑 again, granted: the capture service starts and the editor opens
		click(withId(main.getWindow().getDecorView(), R.id.textView5));
		assertEquals(10, shadowOf(main).getNextStartedActivityForResult().requestCode);
		main.onActivityResult(10, android.app.Activity.RESULT_OK, new Intent());
		assertEquals("权限获取成功!", Ones.toastMsg);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ScreenShotService.class.getName(), started.getComponent().getClassName());
		assertTrue(ScreenShotUtil.isStart());
		assertTrue(FloatingShow.createScriptWindow != null);
		org.robolectric.android.controller.ServiceController<ScreenShotService> shot = Robolectric.buildService(ScreenShotService.class, started).create(); // the system runs it
		Socket s = null;
		for (int i = 0; i < 200 && s == null; i++) { // the service's socket thread binds in its own time
			try {
				s = new Socket("127.0.0.1", 21104);
			} catch (java.io.IOException e) {
				Thread.sleep(50);
			}
		}
		byte[] ok = new byte[2];
		new DataInputStream(s.getInputStream()).readFully(ok);
		assertEquals("ok", new String(ok, "utf-8"));
		// a frame, as the capture client asks: a bmp path; the service captures the screen into it (32 bits, rows from the bottom, B,G,R)
		File frame = new File(Ones.sdFilePath, "frame.bmp");
		s.getOutputStream().write(frame.getPath().getBytes("utf-8"));
		new DataInputStream(s.getInputStream()).readFully(ok);
		assertEquals("ok", new String(ok, "utf-8"));
		byte[] bmp = java.nio.file.Files.readAllBytes(frame.toPath());
		int w = Ones.devWidth, h = Ones.devHeight;
		assertEquals(54 + w * h * 4, bmp.length);
		// the landscape picture on the portrait screen: turned a quarter counter-clockwise and scaled, as stand/Images shows it
		Bitmap pic = android.graphics.BitmapFactory.decodeFile(screen.getPath());
		int same = 0;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int p = 54 + ((h - 1 - y) * w + x) * 4;
				int want = pic.getPixel(pic.getWidth() - 1 - y * pic.getWidth() / h, x * pic.getHeight() / w);
				if ((bmp[p + 2] & 0xff) == (want >> 16 & 0xff) && (bmp[p + 1] & 0xff) == (want >> 8 & 0xff) && (bmp[p] & 0xff) == (want & 0xff)) same++;
			}
		assertEquals(w * h, same);
		s.getOutputStream().write("quit_socket".getBytes("utf-8"));
		s.close();
		ScreenShotUtil.stopService();
		assertFalse(ScreenShotUtil.isStart());
		shot.destroy();
		service.destroy();
		System.clearProperty("kaifaban.screen");
	}
	@Test
	public void remoteAssistanceLetsTheDeveloperFetchLogAndScreen() throws Exception {
		MainActivity main = main();
		MyFileHoop.writeFile(Ones.sdFilePath + "/runLog.log", "运行到第3行", false);
		// the phone's screen: a picture (the stand-in draws the app's windows only on the main thread)
		File screen = new File(Ones.sdFilePath, "screen.png");
		try (FileOutputStream png = new FileOutputStream(screen)) {
			Bitmap.createBitmap(Ones.screenWidth, Ones.screenHeight, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.setProperty("kaifaban.screen", screen.getPath());
		clientMain.messageBox(main); // micro bar > 远程协助
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE)); // 开启
		assertEquals("远程协助已开启,等待开发者连接...", Ones.toastMsg);
		try (Socket s = new Socket("127.0.0.1", clientMain.PORT)) {
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			DataInputStream in = new DataInputStream(s.getInputStream());
			out.writeInt(7);
			out.writeUTF(serverCmds.runLogPath);
			byte[] log = new byte[in.readInt()];
			in.readFully(log);
			assertEquals("运行到第3行", new String(log, "utf-8"));
			out.writeInt(7);
			out.writeUTF("/没有的日志.log");
			assertEquals(-1, in.readInt());
			out.writeInt(8); // the screen, as a jpg
			byte[] jpg = new byte[in.readInt()];
			in.readFully(jpg);
			assertTrue(android.graphics.BitmapFactory.decodeByteArray(jpg, 0, jpg.length).getWidth() > 0);
			out.writeInt(10);
			assertEquals(-1, in.read());
		}
		System.clearProperty("kaifaban.screen");
		clientMain.messageBox(main); // already on: only says so
		assertTrue(Ones.toastMsg.startsWith("远程协助已开启\n本机IP:"));
	}
	private static View withText(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				View v = withText(((android.view.ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}

	/** The app's start to tab 2 > 编辑 of a project with a plugin 主程序: the script editor. */
	private MainActivity editor() throws Exception {
		install("com.example.gamea", "游戏A");
		org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		projectRow(c, "系统测试");
		assertTrue(FloatingShow.createScriptWindow != null);
		return c.get();
	}

	/** In the app, tab 2 > 编辑 of a new project name with a plugin 主程序. */
	private static void projectRow(org.robolectric.android.controller.ActivityController<MainActivity> c, String name) throws Exception {
		com.zaldetec.kaifaban.guagua.script.createScript.createFolder(name);
		MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + name + "/插件/主程序.cj", "", false);
		click(c.get().findViewById(R.id.main_bottom_menu_2));
		c.pause().resume();
		StartTest.waitFor(() -> false, 200);
		click(withId(c.get().getWindow().getDecorView(), R.id.textView5));
		StartTest.waitFor(() -> false, 200);
	}

	private static View withId(View root, int id) {
		if (root.getId() == id) return root;
		if (root instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				View v = withId(((android.view.ViewGroup) root).getChildAt(i), id);
				if (v != null) return v;
			}
		return null;
	}

	@Test
	public void toastOtherSettingsSetTheFontSize() throws Exception {
		MainActivity main = editor();
		FloatingShow.createToastSettingWindow(main);
		touch(FloatingShow.toastSettingWindow, MotionEvent.ACTION_DOWN, 1, 1);
		touch(FloatingShow.toastSettingWindow, MotionEvent.ACTION_UP, 1, 1);
		click(alert().getButton(DialogInterface.BUTTON_NEUTRAL)); // 其它设置
		pick(alert().findViewById(R.id.listView1), 3); // 字体大小
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
		pick(alert().findViewById(R.id.listView1), 4); // 10
		click(alert().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(10, FloatingToastSetting.TextSize);
	}

	@Test
	public void uiNodeStepIsAddedToThePlugin() throws Exception {
		MainActivity main = editor();
		com.zaldetec.kaifaban.guagua.floating.FloatingCreateScript w = FloatingShow.createScriptWindow;
		android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) w.getLayoutParams();
		w.measure(View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY));
		w.layout(0, 0, lp.width, lp.height);
		EditorTest.touch(w.findViewById(3013), lp.x + 2, lp.y + 2); // 点击选择插件
		EditorTest.tap("主程序");
		EditorTest.tap("选择");
		Robolectric.buildActivity(cap_screen_activity.class, nodeButton(main)).setup();
		click(withText(FloatingShow.uiNodeWindow, "节点列表"));
		pick(ShadowDialog.getLatestDialog().findViewById(R.id.list), 0);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.yes)); // the proposed condition: the index
		android.app.Dialog op = ShadowDialog.getLatestDialog(); // 查找控件 chosen, no variable or text row
		assertTrue(((android.widget.RadioButton) op.findViewById(R.id.radio1)).isChecked());
		assertEquals(View.GONE, op.findViewById(R.id.ll_save_var).getVisibility());
		assertEquals(View.GONE, op.findViewById(R.id.ll_set_text).getVisibility());
		click(op.findViewById(R.id.radio3)); // 保存到变量 shows its row
		assertEquals(View.VISIBLE, op.findViewById(R.id.ll_save_var).getVisibility());
		assertFalse(((android.widget.RadioButton) op.findViewById(R.id.radio1)).isChecked()); // the group lets go of radio1
		click(op.findViewById(R.id.radio1));
		assertEquals(View.GONE, op.findViewById(R.id.ll_save_var).getVisibility());
		click(op.findViewById(R.id.yes));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.yes)); // 加入到插件的位置
		String plugin = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/系统测试/插件/主程序.cj");
		assertTrue(plugin.startsWith("_显示:节点查找[0]┊_步骤类型:_节点┊_节点索引:0┊"));
		assertTrue(plugin.contains("_显示:找节点成功┊"));
		assertNull(FloatingShow.uiNodeWindow);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)// real font metrics: the node's fields wrap the tree's title over several lines
	public void aFingerOnANodeInLandscapePicksIt() throws Exception {
		RuntimeEnvironment.setQualifiers("+land"); // the phone turned: the node window floats, no activity
		MainActivity main = main();
		FloatingShow.createCapScreenWindow(main);
		java.lang.reflect.Field f = FloatingCapScreen.class.getDeclaredField("text6");
		f.setAccessible(true);
		click((View) f.get(FloatingShow.capScreenWindow)); // 节点
		assertTrue(StartTest.waitFor(() -> FloatingShow.uiNodeWindow != null, 8000));
		int[] at = new int[2];
		main.findViewById(R.id.main_home_help).getLocationOnScreen(at);
		for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) // a finger on 帮助
			FloatingShow.uiNodeWindow.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, at[0] + 10, at[1] + 10, 0));
		StartTest.waitFor(() -> false, 500);
		android.app.Dialog tree = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) tree.findViewById(R.id.title)).getText().toString().contains("资源ID:com.zaldetec.kaifaban:id/main_home_help┊"));
		ListView list = tree.findViewById(R.id.list);
		int sel = ((com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter<?>) list.getAdapter()).getSelItem();
		assertTrue(sel >= list.getFirstVisiblePosition() && sel <= list.getLastVisiblePosition()); // its row is shown
	}

	/** The capture bar's 节点 button over a blank captured screen: the activity it starts. */
	Intent nodeButton(MainActivity main) throws Exception {
		File screen = new File(Ones.sdFilePath, "screen.png");
		try (FileOutputStream png = new FileOutputStream(screen)) {
			Bitmap.createBitmap(Ones.screenWidth, Ones.screenHeight, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.setProperty("kaifaban.screen", screen.getPath());
		FloatingShow.createCapScreenWindow(main);
		java.lang.reflect.Field f = FloatingCapScreen.class.getDeclaredField("text6");
		f.setAccessible(true);
		click((View) f.get(FloatingShow.capScreenWindow)); // 节点
		assertTrue(StartTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 8000));
		System.clearProperty("kaifaban.screen");
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void uiNodePickerListsTheNodesOnTheScreen() throws Exception {
		MainActivity main = main();
		Intent next = nodeButton(main);
		assertEquals(cap_screen_activity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(cap_screen_activity.class, next).setup();
		assertTrue(MyFileHoop.readFile(Ones.sdFilePath + "/ui.txt").contains("_resource-id:com.zaldetec.kaifaban:id/main_home_help"));
		FloatingUINode w = FloatingShow.uiNodeWindow;
		click(withText(w, "节点列表"));
		ListView tree = ShadowDialog.getLatestDialog().findViewById(R.id.list);
		assertTrue(tree.getAdapter().getCount() > 0);
		assertTrue(text(tree, 0, R.id.textView2).startsWith("(0)"));	// a row's label: (index)class:text[bounds]
		click(withText(w, "退出"));
		assertNull(FloatingShow.uiNodeWindow);
	}

	@Test
	public void uiNodesInAccessibilityModeComeFromTheWindowInFront() throws Exception {
		MainActivity main = main();
		MyFileHoop.writeFile(conf + "无障碍权限.pz", "开启", false); // run mode 无障碍
		org.robolectric.android.controller.ServiceController<?> service = StartDriver.accessibility();
		assertEquals(cap_screen_activity.class.getName(), nodeButton(main).getComponent().getClassName());
		assertTrue(MyFileHoop.readFile(Ones.sdFilePath + "/ui.txt").contains("_resource-id:com.zaldetec.kaifaban:id/main_home_help"));
		service.destroy();
	}
}
