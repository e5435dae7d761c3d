package com.zaldetec.kaifaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.host.StartDriver;
import com.zaldetec.host.StubServers;
import com.zaldetec.kaifaban.activity.activity_welcome;
import com.zaldetec.kaifaban.activity.main_acitvity_deve;
import com.zaldetec.kaifaban.activity.main_acitvity_home;
import com.zaldetec.kaifaban.activity.main_acitvity_my;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.setting.list_yesno_dialog;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.kaifaban.update.updateVersion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Splash, tab shell, update/notice, native-lib update, permissions, exit, home, links, settings, clipboard. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Application app;

	@Before
	public void host() throws Exception {
		freshHost("store");
		app = RuntimeEnvironment.getApplication();
		Ones.serverVersionNum = Ones.versionNum;
		Ones.mustUpdateVersion = 0;
		Ones.notice = "";
		Ones.toastMsg = "";
		updateVersion.mInit = false;
	}

	/** Idles the main looper while background threads work, until cond holds or ms pass. */
	static boolean waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
		for (long t = 0; t < ms && !cond.getAsBoolean(); t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return cond.getAsBoolean();
	}

	/** The shown overlay window whose text passes t (the app's toast, a script's tip), or null. */
	static View overlay(java.util.function.Predicate<String> t) {
		org.robolectric.shadows.ShadowWindowManagerImpl wm = org.robolectric.shadow.api.Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		for (View v : wm.getViews())
			if (v instanceof TextView && v.isShown() && t.test(((TextView) v).getText().toString())) return v;
		return null;
	}

	/**
	 * Every test's host: the stand-in servers, storage and overlay granted, an empty backend store (returned). A pay's
	 * re-login (login_tokey) sleeps 1 s, then signs in again, and the splash's reads of the server version and notice
	 * set Ones: such threads that the test before left end first.
	 */
	static File freshHost(String store) throws Exception {
		waitFor(() -> Thread.getAllStackTraces().values().stream().map(java.util.Arrays::toString)
				.noneMatch(st -> st.contains("login_tokey") || st.contains("activity_welcome$checkUpdateThread") || st.contains("activity_welcome$getNoticeThread")), 5000);
		StubServers.start();
		StartDriver.grantStorageAndOverlay();
		File dir = Files.createTempDirectory(store).toFile();
		System.setProperty("kaifaban.store", dir.getPath());
		return dir;
	}

	private static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void splashCountsDownThenOpensTheTabShell() throws Exception {
		ActivityController<activity_welcome> welcome = Robolectric.buildActivity(activity_welcome.class).setup();
		TextView time = welcome.get().findViewById(R.id.time);
		assertTrue(time.getText().toString().matches("[1-5]")); // counting down, one a second
		assertTrue(waitFor(() -> welcome.get().isFinishing(), 12000));
		Intent next = shadowOf(welcome.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// the server's version.txt equals the app's, so no update is pending
		assertEquals(Ones.versionNum, Ones.serverVersionNum);
		// libs.example's version differs from the app's lib, but its https host does not answer here:
		// the check reads "null_val" and leaves the lib alone (no download, no version file)
		assertFalse(new File(app.getDir("data", Context.MODE_PRIVATE), "libyijianwan.txt").exists());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		waitFor(() -> false, 300);
		Fragment[] tabs = new Fragment[5];
		int n = 0;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) tabs[n++] = f;
		assertTrue(tabs[0] instanceof main_acitvity_home);
		assertFalse(tabs[0].isHidden());
		main.findViewById(R.id.main_bottom_menu_2).performClick();
		waitFor(() -> false, 200);
		assertTrue(tabs[1] instanceof main_acitvity_deve);
		assertFalse(tabs[1].isHidden());
		assertTrue(tabs[0].isHidden());
		main.findViewById(R.id.main_bottom_menu_4).performClick();
		waitFor(() -> false, 200);
		assertTrue(tabs[3] instanceof main_acitvity_my);
		assertFalse(tabs[3].isHidden());
		assertTrue(tabs[1].isHidden());
	}

	@Test
	public void newerServerVersionShowsTheUpdateDialog() throws Exception {
		Ones.serverVersionNum = Ones.versionNum + 1;
		Ones.updateContent = "修复问题";
		main();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(View.VISIBLE, d.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
	}

	@Test
	public void manualCheckSaysLatestAndAForcedUpdateCannotBePutOff() throws Exception {
		MainActivity main = main();
		click(main.findViewById(R.id.main_bottom_menu_4));
		click(main.findViewById(R.id.ll_update));
		assertTrue(waitFor(() -> "当前版本已经是最新版本!".equals(Ones.toastMsg), 5000));

		// the server demands version 101 (update_must set): only 立即更新 is left; the apk is not on the server
		updateVersion.mInit = false;
		Ones.serverVersionNum = Ones.versionNum + 1;
		Ones.mustUpdateVersion = 1;
		main();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("必须更新到新版本:101", shadowOf(d).getTitle().toString());
		assertEquals(View.GONE, d.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		Button update = d.getButton(DialogInterface.BUTTON_POSITIVE);
		click(update);
		assertTrue(waitFor(() -> "重新下载".contentEquals(update.getText()), 5000));
		assertEquals("下载新版本失败!", Ones.toastMsg);
		assertTrue(d.isShowing());
	}

	@Test
	public void aNewNoticeShowsOnceOnly() throws Exception {
		Ones.notice = "新的公告内容";
		main();
		AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.reset();
		main();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void permissionsDeniedAreToldAndGrantedReRunInit() throws Exception {
		shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowSettings.setCanDrawOverlays(false);
		MainActivity main = main();
		assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
		Intent overlay = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());

		main.onRequestPermissionsResult(100, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {-1});
		assertEquals("应用没有SD卡权限,很多功能无法正常使用!", Ones.toastMsg);
		main.onActivityResult(300, Activity.RESULT_CANCELED, null);
		assertEquals("ACTION_MANAGE_OVERLAY_PERMISSION权限已被拒绝", ShadowToast.getTextOfLatestToast());

		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowSettings.setCanDrawOverlays(true);
		File stamp = new File(Ones.sdFilePath, "ggLastInsertTime.txt");
		stamp.delete();
		main.onRequestPermissionsResult(100, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {0});
		assertTrue(waitFor(stamp::exists, 5000));
		main.onActivityResult(300, Activity.RESULT_OK, null);
		assertEquals("悬浮窗已经同意!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstBackPressOnlyHintsAtExit() throws Exception {
		Activity main = main();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void homeShowsTheAdCarouselAndTheGamePage() throws Exception {
		File cache = new File("/sdcard/zaldetec/ads");
		for (String f : new String[] {"ads.txt", "ads1.jpg", "ads2.jpg"}) new File(cache, f).delete();
		MainActivity main = main();
		ViewGroup points = main.findViewById(R.id.ll_point_container);
		// the list and pictures are fetched into the cache (another app run on this host may have filled it first)
		assertTrue(waitFor(() -> points.getChildCount() == 2, 25000));
		assertTrue(new File(cache, "ads2.jpg").exists());
		ViewGroup pager = main.findViewById(R.id.viewpager);
		View ad = pager.getChildAt(0);
		click(ad);
		assertEquals(ad.getTag().toString(), started().getDataString());

		WebView web = main.findViewById(R.id.myWebview);
		assertEquals("http://my.api.example/api/zaldetec/get-home-game-data", shadowOf(web).getLastLoadedUrl());
		// a game link opens in the page and shows the title bar; a deep link goes out; a download goes to the browser
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://my.api.example/game/1");
		assertEquals("http://my.api.example/game/1", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, main.findViewById(R.id.RL_title).getVisibility());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/game");
		assertEquals("weixin://dl/game", started().getDataString());
		shadowOf(web).getDownloadListener().onDownloadStart("http://download.example/g.apk", "", "", "", 1);
		assertEquals("http://download.example/g.apk", started().getDataString());
		assertEquals("游戏开始下载...", Ones.toastMsg);
		click(main.findViewById(R.id.imbtn_back));
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_ads).getVisibility());
	}

	@Test
	public void helpAndContactLinksOpenTheBrowser() throws Exception {
		MainActivity main = main();
		click(main.findViewById(R.id.main_home_help));
		assertEquals(Ones.http + "/h_html/xuexi.html", started().getDataString());
		click(main.findViewById(R.id.main_bottom_menu_4));
		click(main.findViewById(R.id.ll_help));
		assertEquals(Ones.http + "/h_html/xuexi.html", started().getDataString());
		click(main.findViewById(R.id.video_teaching));
		assertEquals(Ones.http + "/teach.html", started().getDataString());
		click(main.findViewById(R.id.ll_qq));
		assertEquals("http://www.appsite.example/qqqun.html", started().getDataString());
		click(main.findViewById(R.id.ll_protect));
		assertNull(started());
	}

	/** Selects row n of a list dialog's list and presses its first button. */
	private static void choose(list_yesno_dialog d, int n) {
		ListView list = d.getListView();
		list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
		click(d.getYesBut());
	}

	private static String rowValue(ListView list, int n) {
		return ((TextView) list.getAdapter().getView(n, null, list).findViewById(R.id.textView3)).getText().toString();
	}

	@Test
	public void settingsDialogSetsTheModesAndOpensItsRows() throws Exception {
		MainActivity main = main();
		click(main.findViewById(R.id.main_bottom_menu_4));
		click(main.findViewById(R.id.ll_peizhi));
		list_yesno_dialog d = (list_yesno_dialog) ShadowDialog.getLatestDialog();
		assertEquals(10, d.getListView().getAdapter().getCount());
		assertEquals("有点触摸", rowValue(d.getListView(), 0));
		assertEquals("关闭", rowValue(d.getListView(), 2)); // no setting yet: auto clean is off, as autoClose reads it
		choose(d, 0);
		assertFalse(d.isShowing());
		click(yesno_dialog.mDialog.GetNo()); // 无点触摸
		String conf = Ones.sdFilePath + "/工程文件/用户配置/";
		assertEquals("input", MyFileHoop.readFile(conf + "触摸方式.txt"));
		click(main.findViewById(R.id.ll_peizhi));
		d = (list_yesno_dialog) ShadowDialog.getLatestDialog();
		assertEquals("无点触摸", rowValue(d.getListView(), 0));

		choose(d, 1);
		click(yesno_dialog.mDialog.GetOk()); // 音量键 开
		assertEquals("yes", MyFileHoop.readFile(conf + "音量控制.txt"));
		// 精灵免权限 needs the 一键玩 app, which is not installed
		click(main.findViewById(R.id.ll_peizhi));
		choose((list_yesno_dialog) ShadowDialog.getLatestDialog(), 3);
		click(yesno_dialog.mDialog.GetOk());
		assertEquals("免权限需要一键玩的支持\n请先下载一键玩!", Ones.toastMsg);
		assertEquals("", MyFileHoop.readFile(conf + "免权限.pz"));
		click(main.findViewById(R.id.ll_peizhi));
		choose((list_yesno_dialog) ShadowDialog.getLatestDialog(), 4);
		click(yesno_dialog.mDialog.GetOk()); // 双开免权限 on: 精灵 mode off
		assertEquals("开启", MyFileHoop.readFile(conf + "双开免权限.pz"));
		assertEquals("关闭", MyFileHoop.readFile(conf + "免权限.pz"));
		started();
		click(main.findViewById(R.id.ll_peizhi));
		choose((list_yesno_dialog) ShadowDialog.getLatestDialog(), 8);
		assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, started().getAction());
		click(main.findViewById(R.id.ll_peizhi));
		choose((list_yesno_dialog) ShadowDialog.getLatestDialog(), 7);
		assertEquals("package:" + app.getPackageName(), started().getDataString());
	}

	@Test
	public void clipboardCarriesTextBetweenCopyAndTheScriptGetter() throws Exception {
		main();
		Util.setClipboard("第一段\ncom.example.a");
		ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("第一段\ncom.example.a", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("第一段\ncom.example.a", Util.getClipboard());
		Util.setClipboard("");
		assertEquals("", cm.getPrimaryClip().getItemAt(0).getText().toString());
	}
	@Test
	public void nativeLibIsUpdatedWhenTheServerHasAnotherVersion() throws Exception {
		// an installed lib of version 0 from this same install; libs.example has version 1
		File sd = android.os.Environment.getExternalStorageDirectory();
		MyFileHoop.writeFile(sd + "/ggLastInsertTime.txt", "" + new File(app.getPackageResourcePath()).lastModified(), false);
		File version = new File(app.getDir("data", Context.MODE_PRIVATE), "libyijianwan.txt");
		MyFileHoop.writeFile(version.getPath(), "0", false);
		Robolectric.buildActivity(activity_welcome.class).setup();
		assertTrue(waitFor(() -> "1".equals(MyFileHoop.readFile(version.getPath())), 10000));
		assertTrue(new File(app.getDir("libs", Context.MODE_PRIVATE), "libyijianwan.so").length() > 0);
		waitFor(() -> !Ones.notice.isEmpty(), 5000);	// the splash's reads that follow (version, notice) start here, not in the next test
	}

	private static TextView named(View root, String name) {
		if (root.getId() == R.id.tv_name && name.contentEquals(((TextView) root).getText())) return (TextView) root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = named(((ViewGroup) root).getChildAt(i), name);
				if (t != null) return t;
			}
		}
		return null;
	}

	private static Button button(TextView name) {
		return ((View) name.getParent().getParent()).findViewById(R.id.but_down);
	}

	@Test
	public void recommendedAppsDownloadInstallUpdateOrStart() throws Exception {
		for (String pkg : new String[] {"com.example.gamea", "com.example.toolb"}) {
			android.content.pm.PackageInfo pi = new android.content.pm.PackageInfo();
			pi.packageName = pkg;
			pi.applicationInfo = new android.content.pm.ApplicationInfo();
			pi.applicationInfo.packageName = pkg;
			shadowOf(app.getPackageManager()).installPackage(pi);
			android.content.ComponentName launcher = new android.content.ComponentName(pkg, pkg + ".Main");
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
			android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		}
		MainActivity main = main();
		click(main.findViewById(R.id.main_bottom_menu_3));
		View tab = main.getSupportFragmentManager().getFragments().get(2).getView();
		View apps = tab.findViewById(R.id.list_app), games = tab.findViewById(R.id.list_game);
		assertTrue(waitFor(() -> named(apps, "计算器") != null && named(games, "跑酷") != null, 8000));
		assertNotNull(named(apps, "游戏A"));
		assertNotNull(named(games, "工具B"));
		assertEquals("启动", button(named(apps, "游戏A")).getText().toString()); // installed, any version
		assertEquals("更新", button(named(games, "工具B")).getText().toString()); // installed, server has 2.0
		click(button(named(apps, "游戏A")));
		assertEquals("com.example.gamea", started().getPackage());

		Button down = button(named(apps, "计算器"));
		click(down);
		assertTrue(waitFor(() -> "安装".contentEquals(down.getText()), 8000));
		assertTrue(new File(Ones.sdFilePath, "计算器.apk").exists());
		// the finished download is counted on the maker's server
		String counts = System.getProperty("kaifaban.store") + "/tuijian_down.json";
		assertTrue(waitFor(() -> MyFileHoop.readFile(counts).endsWith("}"), 5000));
		org.json.JSONObject calc = new org.json.JSONObject(MyFileHoop.readFile(counts)).getJSONObject("计算器");
		assertEquals(1, calc.getInt("num"));
		assertEquals("https://cdn.example/tuijian/jsq.apk", calc.getString("downUrl"));
		click(down);
		Intent install = started();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("content", install.getData().getScheme());
		// a file the server does not have: the button comes back
		Button none = button(named(games, "跑酷"));
		click(none);
		assertTrue(waitFor(() -> none.getVisibility() == View.VISIBLE, 8000));
		assertEquals("[跑酷]下载失败!", Ones.toastMsg);
		assertEquals("下载", none.getText().toString());
	}
}
