package com.zaldetec.kaifaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zaldetec.kaifaban.StartTest.freshHost;
import static com.zaldetec.kaifaban.StartTest.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.host.StubServers;
import com.zaldetec.kaifaban.activity.agent.agent_market_game;
import com.zaldetec.kaifaban.activity.agent.user_card;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.login.my_login_msg;
import com.zaldetec.kaifaban.activity.script.script_game_in;
import com.zaldetec.kaifaban.activity.script.script_market_game;
import com.zaldetec.kaifaban.activity.script.script_my_use;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.activity.check_run_activity;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.Interface.runScript;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.init;
import com.zaldetec.kaifaban.guagua.loadingScript;
import com.zaldetec.kaifaban.guagua.setting.edit_yesno_dialog;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.kaifaban.guagua.stand.Money;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The script market, its lists, votes, promo codes, the agent market and the run gate. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
	static final int DEV = 81002;
	File store;

	@Before
	public void host() throws Exception {
		store = freshHost("market-store");
		Ones.isLogin = false;
		Ones.toastMsg = "";
		Ones.notice = "";
		init.mainInit(Robolectric.buildActivity(Activity.class).get());
		Field runIn = runScript.class.getDeclaredField("runIn");//a start an earlier test left half done
		runIn.setAccessible(true);
		runIn.set(null, false);
		// the overlay windows of an earlier test belong to its application: forget them
		for (Field f : FloatingShow.class.getDeclaredFields())
			if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
				f.setAccessible(true);
				if (f.getType() == boolean.class) f.set(null, true);
				else if (!f.getType().isPrimitive() && f.getType() != String.class && f.getType() != Rect.class) f.set(null, null);
			}
		seed("users.json", "[" + user(7, "tester7", "13800000007", 0) + "," + user(2, "admin2", "13800000002", 0) + ","
				+ user(DEV, "dev" + DEV, "13800000009", 0).replace("\"studentsLevel\":0", "\"studentsLevel\":3") + "]");
		seed("scripts.json", "[" + script(1, "日常任务", 1, "王者荣耀", 0, 0, 0, "", 0) + "," + script(2, "排位助手", 1, "王者荣耀", 2, 100, 0, "10|20|30|40", 0)
				+ "," + script(3, "御魂挂机", 2, "阴阳师", 1, 0, 0, "", 0) + "," + script(4, "隐藏工具", 3, "梦幻西游", 0, 0, 0, "", 1)
				+ "," + script(5, "试用脚本", 2, "阴阳师", 2, 50, 60, "", 0) + "]");
	}

	/** Lets the test's script downloads end, then takes its overlay windows off the screen. */
	@After
	public void closeOverlays() throws Exception {
		for (int k = 0; k < 2; k++) {
			waitFor(() -> {
				for (StackTraceElement[] st : Thread.getAllStackTraces().values())
					for (StackTraceElement e : st)
						if (e.getClassName().contains("Interface.runScript") || e.getClassName().contains("guagua.update.update")) return false;
				return true;
			}, 5000);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (FloatingShow.smallWindow != null) FloatingShow.smallWindow.adsorptionEdges = true;//its ticking thread docks no later window
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		for (Field f : FloatingShow.class.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) || !View.class.isAssignableFrom(f.getType())) continue;
			f.setAccessible(true);
			View v = (View) f.get(null);
			if (v != null && v.isAttachedToWindow()) wm.removeViewImmediate(v);
			f.set(null, null);
		}
	}

	/** Runs what the main looper holds, waits until no thread runs code of the class named, and runs what it left. */
	static void ended(String cls) throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cls, waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(java.util.Arrays::stream)
				.noneMatch(e -> e.getClassName().endsWith(cls)), 10000));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String user(int id, String name, String phone, int peas) {
		return "{\"id\":" + id + ",\"username\":\"" + name + "\",\"tokey\":\"tk" + id + "\",\"nickname\":\"昵称" + id + "\",\"phoneNum\":\"" + phone
				+ "\",\"peasNum\":" + peas + ",\"peasMax\":0,\"studentsLevel\":0}";
	}

	/** A script as an approved release puts it in the market. */
	static String script(int id, String name, int gid, String game, int fee, int price, int test, String agent, int hide) {
		return "{\"id\":" + id + ",\"uid\":" + DEV + ",\"scriptname\":\"" + name + "\",\"gid\":" + gid + ",\"gamename\":\"" + game + "\",\"fee\":" + fee
				+ ",\"price\":" + price + ",\"testTime\":" + test + ",\"agent\":\"" + agent + "\",\"introduce\":\"简介" + id
				+ "\",\"updateTime\":\"2026-12-0" + id + " 10:00:00\",\"hide\":" + hide + "}";
	}

	void seed(String file, String json) throws Exception {
		Files.write(new File(store, file).toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	String stored(String file) {
		try {
			File f = new File(store, file);
			return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Signs a user in the way the app stores a login: the backend's login reply for its token. */
	void login(int id) {
		login_save.saveLoginMsg(RuntimeEnvironment.getApplication(), new guagua().loginTokey("tk" + id));
	}

	@SuppressWarnings("unchecked")
	<T extends Activity> T next(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
		return start(i);
	}

	@SuppressWarnings("unchecked")
	<T extends Activity> T start(Intent i) {
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** The n-th view with this id on the screen (rows repeat their ids). */
	static View nth(View root, int id, int n) {
		java.util.List<View> found = new java.util.ArrayList<>();
		collect(root, id, found);
		return n < found.size() ? found.get(n) : null;
	}

	static void collect(View v, int id, java.util.List<View> out) {
		if (v.getId() == id) out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
	}

	static void click(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The game list's row for a game, laid out and tapped. */
	static void tapGame(Activity market, String name) throws InterruptedException {
		RecyclerView rv = market.findViewById(R.id.rv);
		assertTrue(waitFor(() -> rv.getAdapter().getItemCount() > 0, 5000));
		for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
			rv.scrollToPosition(i);
			waitFor(() -> false, 100);
			RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
			if (h != null && texts(h.itemView).contains(name)) {
				click(h.itemView);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** The edit dialog the screen just opened: types text and taps its OK button. */
	static void answerEdit(String text) {
		edit_yesno_dialog d = (edit_yesno_dialog) ShadowDialog.getLatestDialog();
		((EditText) d.mLayout.findViewById(R.id.edit)).setText(text);
		click(d.findViewById(R.id.yes));
	}

	script_game_in gamePage(int gid, String name) throws InterruptedException {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), script_game_in.class).putExtra("gameId", "" + gid).putExtra("gameName", name);
		script_game_in page = start(i);
		assertTrue(waitFor(() -> !((TextView) page.findViewById(R.id.text_tip)).getText().toString().isEmpty()
				|| page.findViewById(R.id.text_tip).getVisibility() == View.GONE, 5000));
		return page;
	}

	/** The script's files on the FTP server, as a release uploads them: a zip of the project and its version. */
	static void upload(String name, String version) throws Exception {
		File dir = new File(StubServers.ftpHome(), "" + DEV);
		dir.mkdirs();
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(new File(dir, name + ".zip")))) {
			z.putNextEntry(new ZipEntry(name + "/" + name + ".gc"));
			z.write("_路径=1.主程序.cj\r\n".getBytes(StandardCharsets.UTF_8));
			z.putNextEntry(new ZipEntry(name + "/开发者.txt"));
			z.write(("" + DEV).getBytes(StandardCharsets.UTF_8));
		}
		Files.write(new File(dir, name + "-版本号.txt").toPath(), version.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, name + "-最大版本号.txt").toPath(), version.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void market1_browseTheGamesThenAGamesScripts() throws Exception {
		login(7);
		script_market_game market = Robolectric.buildActivity(script_market_game.class).setup().get();
		RecyclerView rv = market.findViewById(R.id.rv);
		assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 6, 5000));
		rv.scrollToPosition(0);
		waitFor(() -> false, 100);
		assertTrue(texts(rv.findViewHolderForAdapterPosition(0).itemView).contains("部落冲突"));//A-Z by pinyin
		tapGame(market, "王者荣耀");
		script_game_in page = next(market);
		assertTrue(waitFor(() -> screen(page).contains("排位助手"), 5000));
		String s = screen(page);
		assertTrue(s.contains("日常任务") && s.contains("昵称" + DEV) && s.contains("|100|") && s.contains("2026-12-02"));
		assertFalse(s.contains("隐藏工具"));
		assertEquals("当前游戏暂时没有脚本!", ((TextView) gamePage(5, "QQ飞车").findViewById(R.id.text_tip)).getText().toString());
	}

	@Test
	public void market2_searchFromTheHomeTabFiltersTheGameList() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> false, 300);
		((EditText) main.findViewById(R.id.edit_find)).setText("西游");
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_find).getVisibility());
		click(main.findViewById(R.id.tv_find));
		script_market_game market = next(main);
		RecyclerView rv = market.findViewById(R.id.rv);
		assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 1, 5000));
		assertTrue(texts(rv.findViewHolderForAdapterPosition(0).itemView).contains("梦幻西游"));
		script_market_game none = start(new Intent(main, script_market_game.class).putExtra("find", "没有的游戏"));
		waitFor(() -> false, 1000);
		assertEquals(0, ((RecyclerView) none.findViewById(R.id.rv)).getAdapter().getItemCount());
	}

	@Test
	public void market3_startAFreeScriptDownloadsAndOpensIt() throws Exception {
		upload("日常任务", "3");
		MyFileHoop.delFolder(Ones.scriptRootPath + "/工程文件/日常任务");
		login(7);
		script_game_in page = gamePage(1, "王者荣耀");
		click(nth(page.getWindow().getDecorView(), R.id.but_start, 0));
		assertNotNull(FloatingShow.bigWindow);
		assertEquals("1", FloatingShow.bigWindow.interface1.mScriptID);
		assertEquals("" + DEV, FloatingShow.bigWindow.interface1.mAdminName);
		String project = Ones.scriptRootPath + "/工程文件/日常任务/";
		assertTrue(waitFor(() -> MyFileHoop.readFile(project + "版本号.txt").equals("3"), 8000));
		assertTrue(MyFileHoop.isExists(project + "日常任务.gc"));
		// the first start is the user's use: the home tab's recent runs and 我的脚本 show it
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(waitFor(() -> "脚本名:日常任务".equals(((TextView) main.findViewById(R.id.tv_recent1)).getText().toString()), 5000));
		click(main.findViewById(R.id.main_home_myscript));
		script_my_use mine = next(main);
		assertTrue(waitFor(() -> screen(mine).contains("日常任务"), 5000));
		// a new version on the server: the next start updates, keeping the user's own settings;
		// its version check goes over the socket download, and the backend records the use
		MyFileHoop.writeFile(project + "用户配置/次数.pz", "5", false);
		upload("日常任务", "4");
		waitFor(() -> false, 500);
		click(nth(page.getWindow().getDecorView(), R.id.but_start, 0));
		assertTrue(waitFor(() -> MyFileHoop.readFile(project + "版本号.txt").equals("4"), 8000));
		assertTrue(waitFor(() -> MyFileHoop.readFile(project + "用户配置/次数.pz").equals("5"), 5000));//put back after the version
		assertTrue(waitFor(() -> new guagua().getRecentRun("7").contains("日常任务"), 8000));
		assertTrue(new guagua().getMyScriptList(7).contains("日常任务"));
	}

	@Test
	public void anUpdateWhoseZipWillNotUnpackKeepsTheScript() throws Exception {
		upload("日常任务", "3");
		MyFileHoop.delFolder(Ones.scriptRootPath + "/工程文件/日常任务");
		login(7);
		script_game_in page = gamePage(1, "王者荣耀");
		click(nth(page.getWindow().getDecorView(), R.id.but_start, 0));
		String project = Ones.scriptRootPath + "/工程文件/日常任务/";
		assertTrue(waitFor(() -> MyFileHoop.readFile(project + "版本号.txt").equals("3"), 8000));
		MyFileHoop.writeFile(project + "用户配置/次数.pz", "5", false);
		// version 4 is on the server, but its zip is broken
		upload("日常任务", "4");
		Files.write(new File(StubServers.ftpHome(), DEV + "/日常任务.zip").toPath(), "不是压缩包".getBytes(StandardCharsets.UTF_8));
		waitFor(() -> false, 500);
		click(nth(page.getWindow().getDecorView(), R.id.but_start, 0));
		assertTrue(waitFor(() -> "解压失败,未能成功更新!".equals(Ones.toastMsg), 8000));
		assertTrue(MyFileHoop.isExists(project + "日常任务.gc"));
		assertEquals("5", MyFileHoop.readFile(project + "用户配置/次数.pz"));
	}

	@Test
	public void runGateRefusesWhatTheUserHasNotPaidFor() throws Exception {
		// not signed in
		loadingScript.scriptLoading(null, "王者荣耀", "/" + DEV + "/日常任务.zip", "1", "日常任务", 0, 0, 0, 0, 0, "", "", "", 0, null);
		assertEquals("请先登录!", Ones.toastMsg);
		login(7);
		script_game_in page = gamePage(1, "王者荣耀");
		// paid, no month card, no trial: refused; the agent script offers its month card
		click(nth(page.getWindow().getDecorView(), R.id.but_start, 1));
		assertNull(FloatingShow.bigWindow);
		AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(tip).getMessage().toString().contains("收费脚本"));
		tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(user_card.class.getName(), card.getComponent().getClassName());
		assertEquals("2", card.getStringExtra("scriptId"));
		user_card month = start(card);
		click(month.findViewById(R.id.pay_go));
		assertEquals(1650, shadowOf(month).getNextStartedActivity().getIntExtra("fee", 0));//(30 days x 100 x 10% + 3000) / 2
		user_card bad = start(new Intent(card).putExtra("agent", "x"));
		click(bad.findViewById(R.id.pay_go));
		assertEquals("代理折扣价格异常:x", Ones.toastMsg);
		assertNull(shadowOf(bad).getNextStartedActivity());
		// VIP script with no peas left: refused, offers VIP
		script_game_in vip = gamePage(2, "阴阳师");
		click(nth(vip.getWindow().getDecorView(), R.id.but_start, 0));
		assertNull(FloatingShow.bigWindow);
		assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("VIP脚本"));
		// paid script with trial time left: runs
		click(nth(vip.getWindow().getDecorView(), R.id.but_start, 1));
		assertNotNull(FloatingShow.bigWindow);
		assertEquals("5", FloatingShow.bigWindow.interface1.mScriptID);
		// a month card bought and paid (the payment notify is the test's call): the paid script runs
		String order = new guagua().payScriptCost("7", "2", "", "3000", "1");
		assertFalse(order.startsWith("错误"));
		assertTrue(Money.markPaid(Money.lastOrder("7")));
		script_game_in again = gamePage(1, "王者荣耀");
		click(nth(again.getWindow().getDecorView(), R.id.but_start, 1));
		assertNotNull(FloatingShow.bigWindow);
		assertEquals("2", FloatingShow.bigWindow.interface1.mScriptID);
		// a run environment that fails its check opens the run check instead
		MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/用户配置/双开免权限.pz", "开启", false);
		try {
			click(nth(again.getWindow().getDecorView(), R.id.but_start, 0));
			assertEquals("2", FloatingShow.bigWindow.interface1.mScriptID);
			assertTrue(waitFor(() -> {
				Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
				return i != null && i.getComponent().getClassName().equals(check_run_activity.class.getName());
			}, 4000));
		} finally {
			MyFileHoop.delFile(Ones.sdFilePath + "/工程文件/用户配置/双开免权限.pz");
		}
	}

	@Test
	public void market4_likeAndDislikeAScript() throws Exception {
		login(7);
		script_game_in page = gamePage(1, "王者荣耀");
		View root = page.getWindow().getDecorView();
		click(nth(root, R.id.but_good, 0));
		assertTrue(waitFor(() -> "点赞成功!".equals(Ones.toastMsg), 3000));
		assertEquals("1", ((TextView) nth(root, R.id.text_good, 0)).getText().toString());
		click(nth(root, R.id.but_bad, 0));
		assertTrue(waitFor(() -> "你已经对这个脚本点过赞了!".equals(Ones.toastMsg), 3000));
		click(nth(root, R.id.but_bad, 1));
		assertTrue(waitFor(() -> "踩成功!".equals(Ones.toastMsg), 3000));
		assertEquals("1", ((TextView) nth(root, R.id.text_bad, 1)).getText().toString());
		assertTrue(new guagua().getGameScriptList(1, 7).contains("\"good\":1"));
		// a user without a bound phone, and nobody signed in
		login_save.setPhoneNum(page, "");
		click(nth(root, R.id.but_good, 1));
		assertEquals("点赞需要绑定手机号!", Ones.toastMsg);
		Ones.isLogin = false;
		click(nth(root, R.id.but_good, 1));
		assertEquals("你还没有登录,不能对脚本点赞!", Ones.toastMsg);
	}

	@Test
	public void market5_aDevelopersScriptsFromTheAvatar() throws Exception {
		login(7);
		script_game_in page = gamePage(1, "王者荣耀");
		click(nth(page.getWindow().getDecorView(), R.id.touxiang, 0));
		Activity dev = next(page);
		assertTrue(waitFor(() -> screen(dev).contains("试用脚本"), 5000));
		String s = screen(dev);
		assertTrue(s.contains("日常任务") && s.contains("排位助手") && s.contains("御魂挂机"));
		assertFalse(s.contains("隐藏工具"));
		Activity nobody = start(new Intent(page, dev.getClass()).putExtra("aid", 9).putExtra("name", "无名"));
		assertTrue(waitFor(() -> screen(nobody).contains("这个开发者没有脚本!"), 5000));
	}

	@Test
	public void market6_hiddenScriptsByDeveloperId() throws Exception {
		login(7);
		script_market_game market = Robolectric.buildActivity(script_market_game.class).setup().get();
		click(market.findViewById(R.id.button));
		answerEdit("abc");
		assertEquals("开发者ID格式错误!", Ones.toastMsg);
		answerEdit("" + DEV);
		Intent i = shadowOf(market).getNextStartedActivity();
		assertEquals(DEV, i.getIntExtra("aid", 0));
		Activity page = start(i);
		assertTrue(waitFor(() -> screen(page).contains("隐藏工具"), 5000));
		assertFalse(screen(page).contains("日常任务"));
	}

	// A developer ID typed longer than a number holds gets the format message.
	@Test
	public void market6_aDeveloperIdTooLongForANumberIsRefused() throws Exception {
		login(7);
		script_market_game market = Robolectric.buildActivity(script_market_game.class).setup().get();
		click(market.findViewById(R.id.button));
		answerEdit("30000000000");
		assertEquals("开发者ID格式错误!", Ones.toastMsg);
		assertNull(shadowOf(market).getNextStartedActivity());
	}

	@Test
	public void market7_myUsedScriptsListStartAndDelete() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ended("MainActivity$init_thread");
		click(main.findViewById(R.id.main_home_myscript));
		assertEquals("请先登录!", Ones.toastMsg);
		seed("script_use.json", "[{\"uid\":7,\"sid\":1,\"first\":\"2026-12-01 10:00:00\",\"last\":\"2026-12-01 10:00:00\"},"
				+ "{\"uid\":7,\"sid\":3,\"first\":\"2026-12-02 10:00:00\",\"last\":\"2026-12-02 10:00:00\"}]");
		login(7);
		click(main.findViewById(R.id.main_home_myscript));
		script_my_use mine = next(main);
		assertTrue(waitFor(() -> screen(mine).contains("御魂挂机") && screen(mine).contains("日常任务"), 5000));
		View root = mine.getWindow().getDecorView();
		// a start from the lower row (日常任务) records the use; the list refreshes its rows in place
		click(nth(root, R.id.but_start, 1));
		assertEquals("1", FloatingShow.bigWindow.interface1.mScriptID);
		assertTrue(waitFor(() -> stored("script_use.json").matches(".*\"sid\":1,.*") && !stored("script_use.json").contains("\"last\":\"2026-12-01 10:00:00\""), 3000));
		ended("script_my_use$getGameList_thread");//the start's reload of the list behind the rows is back
		ended("login_tokey$login_thread");
		if (!Ones.isLogin) login(7);//a token login in the background (login_save clears the sign-in meanwhile) left the user signed out
		click(nth(root, R.id.button_del, 0));//the newest first: 御魂挂机
		yesno_dialog.mDialog.GetOk().performClick();
		assertTrue(stored("script_use.json"), waitFor(() -> stored("script_use.json").matches(".*\"sid\":1,.*") && !stored("script_use.json").contains("\"sid\":3"), 10000));
		assertTrue(waitFor(() -> !screen(mine).contains("御魂挂机"), 10000));
		// the remaining record starts through the run gate
		click(nth(root, R.id.but_start, 0));
		assertEquals("1", FloatingShow.bigWindow.interface1.mScriptID);
		new guagua().delMyScriptUse(7, 1);
		script_my_use empty = start(new Intent(main, script_my_use.class));
		assertTrue(waitFor(() -> screen(empty).contains("你还没有使用过任何脚本"), 5000));
	}

	@Test
	public void market8_recentScriptsOnTheHomeTab() throws Exception {
		seed("recent_run.json", "{\"7\":[" + new JSONArray(new guagua().getGameScriptList(1, 7)).getJSONObject(0) + ","
				+ new JSONArray(new guagua().getGameScriptList(2, 7)).getJSONObject(0) + "]}");
		MainActivity out = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, out.findViewById(R.id.ll_recent).getVisibility());//only when signed in
		login(7);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(waitFor(() -> main.findViewById(R.id.ll_recent).getVisibility() == View.VISIBLE, 5000));
		assertEquals("脚本名:日常任务", ((TextView) main.findViewById(R.id.tv_recent1)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_recent2).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_recent3).getVisibility());
		click(main.findViewById(R.id.but_recent1));
		assertEquals("1", FloatingShow.bigWindow.interface1.mScriptID);
	}

	@Test
	public void market9_promoCodeThenAMonthCardPaidWithPeas() throws Exception {
		seed("users.json", "[" + user(7, "tester7", "13800000007", 5000) + "," + user(DEV, "dev", "13800000009", 0) + "]");
		seed("agent_cards.json", "[{\"id\":1,\"uid\":9,\"sid\":\"2\",\"disc\":1,\"fee\":2400,\"cards\":[{\"id\":1,\"card\":\"PROMO2345\",\"price\":2500,\"time\":\"\",\"differ\":0}]}]");
		login(7);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> false, 300);
		click(main.findViewById(R.id.main_home_promo));
		answerEdit("ab");
		assertEquals("优惠码格式不正确!", Ones.toastMsg);
		answerEdit("NOSUCH99");
		user_card wrong = next(main);
		assertTrue(waitFor(() -> ((TextView) wrong.findViewById(R.id.show_role_text)).getText().toString().contains("不存在"), 5000));
		click(main.findViewById(R.id.main_home_promo));
		answerEdit("PROMO2345");
		user_card card = next(main);
		assertTrue(waitFor(() -> "PROMO2345".equals(((TextView) card.findViewById(R.id.tv_promo)).getText().toString()), 5000));
		assertTrue(((TextView) card.findViewById(R.id.tv_fee)).getText().toString().contains("25"));
		click(card.findViewById(R.id.pay_go));
		Activity pay = next(card);
		click(pay.findViewById(R.id.ll_peas));
		click(pay.findViewById(R.id.but_pay));
		Activity demo = next(pay);
		assertTrue(waitFor(() -> stored("pay_orders.json").contains("已支付"), 5000));
		assertTrue(new guagua().getPromoMsg("PROMO2345", "7").startsWith("错误"));//the card is sold
		assertTrue(new guagua().getGameScriptList(1, 7).contains("\"endTime\":\"20"));
		assertNotNull(demo);
	}

	@Test
	public void market10_theAgentMarketShowsOnlyAgentScripts() throws Exception {
		login(7);
		agent_market_game market = Robolectric.buildActivity(agent_market_game.class).setup().get();
		tapGame(market, "王者荣耀");
		Activity page = next(market);
		assertTrue(waitFor(() -> screen(page).contains("排位助手"), 5000));
		assertFalse(screen(page).contains("日常任务"));
		click(nth(page.getWindow().getDecorView(), R.id.but_good, 0));
		assertTrue(waitFor(() -> "点赞成功!".equals(Ones.toastMsg), 3000));
	}

	@Test
	public void market11_theAdminLoadsAScriptByItsAuditIndex() throws Exception {
		login(2);
		my_login_msg msg = Robolectric.buildActivity(my_login_msg.class).setup().get();
		assertEquals(View.VISIBLE, msg.findViewById(R.id.scriptAudit).getVisibility());
		click(msg.findViewById(R.id.scriptAudit));
		answerEdit("x2");
		assertEquals("索引必须是全数字!", Ones.toastMsg);
		answerEdit("99");
		assertTrue(Ones.toastMsg.startsWith("错误"));
		answerEdit("2");
		assertEquals("2", FloatingShow.bigWindow.interface1.mScriptID);
		assertEquals("排位助手", FloatingShow.bigWindow.interface1.mScriptName);
		assertTrue(new guagua().getIndexUrl("2", "7").startsWith("错误"));//only the admin
	}

	@Test
	public void market12_checkTheRunEnvironmentFromTheMyTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> false, 300);
		click(main.findViewById(R.id.main_bottom_menu_4));
		click(main.findViewById(R.id.check_run));
		Activity check = next(main);
		String s = screen(check);
		assertTrue(s, s.contains("SD卡读写: 正常") && s.contains("检测结果: 通过"));
		assertTrue(check instanceof check_run_activity);
	}

	@Test
	public void market16_monthCardAndAgentButtonsBesideAFullScreenScript() throws Exception {
		upload("排位助手", "1");
		Ones.MainfloatingShowType = 1;
		try {
			login(7);
			new guagua().payScriptCost("7", "2", "", "3000", "1");
			Money.markPaid(Money.lastOrder("7"));
			script_game_in page = gamePage(1, "王者荣耀");
			click(nth(page.getWindow().getDecorView(), R.id.but_start, 1));
			assertTrue(waitFor(() -> FloatingShow.longTimeWindow != null && FloatingShow.agentWindow != null, 8000));
			click(((ViewGroup) FloatingShow.longTimeWindow.mView).getChildAt(0));//月卡购买
			Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(user_card.class.getName(), card.getComponent().getClassName());
			assertEquals("2", card.getStringExtra("scriptId"));
			assertEquals(100, card.getIntExtra("price", 0));
			FloatingShow.showBigWindow();//the bubble opens the big window again, with its side buttons
			click(((ViewGroup) FloatingShow.agentWindow.mView).getChildAt(0));//我要代理
			assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().endsWith("pay_agent"));
		} finally {
			Ones.MainfloatingShowType = 0;
		}
	}

	@Test
	public void market17_buyAWeekOfTheRunningScript() throws Exception {
		Ones.MainfloatingShowType = 1;
		login(7);
		script_game_in page = gamePage(2, "阴阳师");
		click(nth(page.getWindow().getDecorView(), R.id.but_start, 1));//the trial script: the gate lets it in
		Ones.MainfloatingShowType = 0;
		FloatingShow.createPayWindow(Ones.context);
		View pay = FloatingShow.payWindow;
		assertEquals("350元", ((TextView) pay.findViewById(R.id.fee_week)).getText().toString());
		click(pay.findViewById(R.id.but_week));
		click(pay.findViewById(R.id.pay_zfb));
		click(pay.findViewById(R.id.go_pay));
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("350", i.getStringExtra("money"));
		Activity payPage = start(i);
		// the order waits unpaid (Alipay answers cancelled) and the page closes
		assertTrue(waitFor(() -> stored("pay_orders.json").contains("\"fee\":\"350\"") && payPage.isFinishing(), 5000));
		assertTrue(Money.markPaid(Money.lastOrder("7")));
		String end = new JSONArray(new guagua().getGameScriptList(2, 7)).getJSONObject(1).getString("endTime");
		assertTrue(end, Math.abs(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end).getTime() - System.currentTimeMillis() - 7 * 86400000L) < 120000);
	}
}
