package com.zaldetec.kaifaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.apksig.ApkVerifier;
import com.zaldetec.host.StubServers;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.main_acitvity_deve;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.script.createScript;
import com.zaldetec.kaifaban.scrollview.my_RelativeLayout_item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

/** PACKAGING: a script packed into a signed APK, its prices, activation cards, end users and online points. */
@RunWith(RobolectricTestRunner.class)
public class PackagingTest {
	MainActivity main;

	@Before
	public void host() throws Exception {
		StubServers.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW);
		ShadowSettings.setCanDrawOverlays(true);
		System.setProperty("kaifaban.store", Files.createTempDirectory("store").toString());
		Ones.isLogin = false;
		Ones.mDevePass = "";
		Ones.gcName = "";
		Ones.toastMsg = "";
		Ones.mOss = false;
		Ones.mCustomPass = false;
		Ones.mCustomPassKey = "";
	}

	static boolean waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
		for (long t = 0; t < ms && !cond.getAsBoolean(); t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return cond.getAsBoolean();
	}

	/** A registered user as the backend stores one, signed in through the app's own token login; a project of his. */
	void developerWithProject(int id, String name) throws Exception {
		Files.write(new File(System.getProperty("kaifaban.store"), "users.json").toPath(),
				("[{\"id\":" + id + ",\"username\":\"dev" + id + "\",\"tokey\":\"tk" + id + "\",\"nickname\":\"开发者" + id + "\"}]")
						.getBytes(StandardCharsets.UTF_8));
		login_save.saveLoginMsg(RuntimeEnvironment.getApplication(), new guagua().loginTokey("tk" + id));
		deleteTree(new File(StubServers.ftpHome(), "" + id));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> false, 200);
		main.findViewById(R.id.main_bottom_menu_2).performClick();
		waitFor(() -> false, 200);
		createScript.createFolder(name);
		write(new File(project(name), "插件/main.cj"), "_显示:开始┊_步骤类型:_提示┊\r\n");
		write(new File(project(name), "界面/1.主窗口.pz"), "_路径:_窗体┊_ID类型:_窗体┊@\r\n");
		write(new File(project(name), name + ".gc"), "_步骤类型:_插件┊_路径:/main.cj┊\r\n\t_显示:成功┊\r\n\t_显示:失败┊\r\n");
		main_acitvity_deve.init();
	}

	/** The packaging dialog, opened from the project's row on tab 2 (打包). */
	View packDialog(String shown) throws Exception {
		my_RelativeLayout_item items = (my_RelativeLayout_item) main.findViewById(R.id.lv_script).getTag();
		for (int i = 0; i < items.getCount(); i++)
			if (text(items.getItem(i), R.id.textView1).equals(shown))
				items.getItem(i).findViewById(R.id.textView11).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null, 2000);
		Dialog d = ShadowDialog.getLatestDialog();
		return d.findViewById(R.id.title).getRootView();
	}

	static void deleteTree(File f) {
		File[] fs = f.listFiles();
		if (fs != null) for (File c : fs) deleteTree(c);
		f.delete();
	}

	static File project(String name) {
		return new File(Ones.sdFilePath + "/工程文件/" + name);
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	static void write(File f, String s) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String zipText(File apk, String entry, java.nio.charset.Charset cs) throws Exception {
		try (ZipFile z = new ZipFile(apk)) {
			return new String(z.getInputStream(z.getEntry(entry)).readAllBytes(), cs);
		}
	}

	@Test
	public void packAScriptIntoASignedApk() throws Exception {
		developerWithProject(21, "打包测试_21");
		View p = packDialog("打包测试");
		assertEquals("打包测试脚本", text(p, R.id.editText1));
		((EditText) p.findViewById(R.id.editText2)).setText("com..fish");
		p.findViewById(R.id.textView7).performClick();
		assertEquals("包名中必须包含. 且不能以.结尾", text(p, R.id.title));
		((EditText) p.findViewById(R.id.editText2)).setText("com.9fish");
		p.findViewById(R.id.textView7).performClick();
		assertEquals("每个.之间的字符不能用数字开始!", text(p, R.id.title));
		((EditText) p.findViewById(R.id.editText2)).setText("com.test.fish");
		((EditText) p.findViewById(R.id.editText1)).setText("钓鱼助手");
		p.findViewById(R.id.textView7).performClick();
		assertTrue(text(p, R.id.title), waitFor(() -> text(p, R.id.title).equals("打包完成!"), 60000));

		File apk = new File(Ones.sdFilePath + "/工程文件/myApk.apk");
		ApkVerifier.Result v = new ApkVerifier.Builder(apk).setMinCheckedPlatformVersion(14).build().verify();
		assertTrue(v.getAllErrors().toString(), v.isVerified() && v.isVerifiedUsingV2Scheme());
		assertTrue(zipText(apk, "AndroidManifest.xml", StandardCharsets.UTF_16LE).contains("com.test.fish.fileprovider"));
		assertTrue(zipText(apk, "resources.arsc", StandardCharsets.UTF_8).contains("钓鱼助手"));
		assertTrue(zipText(apk, "assets/script.txt", StandardCharsets.UTF_8).contains("com.test.fish"));
		assertTrue(read(new File(StubServers.ftpHome(), "21/packaging/打包测试_21-打包记录.txt")).contains("com.test.fish"));
		assertTrue(new File(StubServers.ftpHome(), "21/packaging/com_test_fish.apk").isFile());
		assertEquals("0=0=0=0", new guagua().getGuaGuaScriptFee("21", "打包测试_21"));
	}

	@Test
	public void setAPaidPriceThenTheDayLockHoldsIt() throws Exception {
		developerWithProject(22, "收费测试_22");
		View p = packDialog("收费测试");
		p.findViewById(R.id.package_pay).performClick();
		View f = ShadowDialog.getLatestDialog().findViewById(R.id.fee_title).getRootView();
		assertTrue(waitFor(() -> text(f, R.id.fee_title).equals("脚本收费设置"), 5000));
		f.findViewById(R.id.but_batch_fee).performClick();
		assertEquals("必须先设置收费后,才能进行批量购买设置!", Ones.toastMsg);
		((android.widget.RadioButton) f.findViewById(R.id.radioButton2)).setChecked(true);
		((EditText) f.findViewById(R.id.editText1)).setText("2");
		f.findViewById(R.id.yes).performClick();
		assertEquals("必须设置\n脚本的一周收费价格,且不能为0!", Ones.toastMsg);
		((EditText) f.findViewById(R.id.editText2)).setText("10");
		((EditText) f.findViewById(R.id.editText3)).setText("30");
		((EditText) f.findViewById(R.id.editText0)).setText("15");
		f.findViewById(R.id.yes).performClick();
		assertTrue(waitFor(() -> com.zaldetec.kaifaban.guagua.setting.yesno_dialog.mDialog != null
				&& com.zaldetec.kaifaban.guagua.setting.yesno_dialog.mDialog.GetOk().getText().toString().equals("确定修改"), 10000));
		com.zaldetec.kaifaban.guagua.setting.yesno_dialog.mDialog.GetOk().performClick();
		assertTrue(waitFor(() -> Ones.toastMsg.equals("收费状态设置成功!"), 5000));
		guagua g = new guagua();
		assertEquals("1=2=10=30", g.getGuaGuaScriptFee("22", "收费测试_22"));
		assertEquals("15", g.getPackagingTestTime("22", "收费测试_22"));
		assertEquals("0", g.getSettingPackagingFeeTime("22", "收费测试_22"));// the first price set opens no lock

		// a second change within 24 hours is refused
		g.setGuaGuaFeePriceNew("22", "收费测试_22", "1", "3", "10", "30", "");
		p.findViewById(R.id.package_pay).performClick();
		View f2 = ShadowDialog.getLatestDialog().findViewById(R.id.fee_title).getRootView();
		assertTrue(waitFor(() -> text(f2, R.id.fee_title).equals("脚本收费设置"), 5000));
		assertEquals("3", text(f2, R.id.editText1));
		f2.findViewById(R.id.yes).performClick();
		assertTrue(waitFor(() -> com.zaldetec.kaifaban.guagua.setting.yesno_dialog.mDialog != null
				&& com.zaldetec.kaifaban.guagua.setting.yesno_dialog.mDialog.GetOk().getText().toString().equals("知道了"), 5000));
	}

	@Test
	public void manageTheEndUsersOfAPackagedApp() throws Exception {
		developerWithProject(23, "用户测试_23");
		// two users registered by the packaged app, as the backend keeps them
		write(new File(System.getProperty("kaifaban.store"), "packaging.json"), "{\"23/用户测试_23\":{\"users\":["
				+ "{\"user\":\"玩家甲\",\"end\":\"2020-01-01 00:00:00\",\"qq\":\"12345\"},{\"user\":\"玩家乙\"}]}}");
		View p = packDialog("用户测试");
		p.findViewById(R.id.package_user).performClick();
		android.app.Activity g = Robolectric.buildActivity(com.zaldetec.kaifaban.guagua.script.packaging.guanliActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> g.findViewById(R.id.relative_role_show).getVisibility() == View.GONE, 10000));
		my_RelativeLayout_item items = (my_RelativeLayout_item) g.findViewById(R.id.list).getTag();
		assertEquals(2, items.getCount());
		assertEquals("2020-01-01 00:00:00", text(items.getItem(0), R.id.textView3));
		assertEquals("无", text(items.getItem(1), R.id.textView4));
		guagua api = new guagua();
		assertTrue(api.addGuaGuaUseTime("23", "用户测试_23", "玩家丙", "3", "").startsWith("错误"));
		assertEquals("OK", api.addGuaGuaUseTime("23", "用户测试_23", "玩家乙", "30", ""));
		assertEquals("OK", api.setGuaGuaUserNote("23", "用户测试_23", "玩家乙", "老客户"));
	}

	/** The fee dialog of the packaging dialog, loaded. */
	View feeDialog(View p) throws Exception {
		p.findViewById(R.id.package_pay).performClick();
		View f = ShadowDialog.getLatestDialog().findViewById(R.id.fee_title).getRootView();
		assertTrue(waitFor(() -> text(f, R.id.fee_title).equals("脚本收费设置"), 5000));
		return f;
	}

	@Test
	public void listTheActivationCodesOfABoughtBatch() throws Exception {
		developerWithProject(24, "激活码测试_24");
		View p = packDialog("激活码测试");
		feeDialog(p).findViewById(R.id.but_pay_card).performClick();
		android.app.Activity c = Robolectric.buildActivity(com.zaldetec.kaifaban.guagua.activity.agent_card.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> c.findViewById(R.id.relative_role_show).getVisibility() == View.GONE, 5000));
		assertEquals(0, ((com.zaldetec.kaifaban.scrollview.my_LinearLayout_item) c.findViewById(R.id.sv_list).getTag()).getCount());

		// a batch of 3 seven-day codes, bought and marked paid by the payment side
		new guagua().payPackageCardNew("24", "激活码测试_24", "300", "7", "2", "3", "100");
		org.json.JSONArray orders = new org.json.JSONArray(read(new File(System.getProperty("kaifaban.store"), "pay_orders.json")));
		assertTrue(com.zaldetec.kaifaban.guagua.stand.Money.markPaid(orders.getJSONObject(0).getString("no")));
		android.app.Activity c2 = Robolectric.buildActivity(com.zaldetec.kaifaban.guagua.activity.agent_card.class,
				c.getIntent()).setup().get();
		assertTrue(waitFor(() -> c2.findViewById(R.id.relative_role_show).getVisibility() == View.GONE, 5000));
		View row = ((com.zaldetec.kaifaban.scrollview.my_LinearLayout_item) c2.findViewById(R.id.sv_list).getTag()).getItem(0);
		assertEquals("可激活:7天", text(row, R.id.tv_day));
		row.findViewById(R.id.but_load).performClick();
		assertTrue(waitFor(() -> text(row, R.id.tv_num).equals("未激活:3个"), 5000));

		// one code is looked up from the fee dialog, prefilled from the clipboard
		android.widget.LinearLayout list = row.findViewById(R.id.ll_list);
		assertTrue(list.getChildCount() > 0);
		String code = new org.json.JSONObject(read(new File(System.getProperty("kaifaban.store"), "packaging.json")))
				.getJSONObject("cards").keys().next();
		com.zaldetec.kaifaban.guagua.Util.setClipboard(code);
		Ones.activity = main;
		feeDialog(packDialog("激活码测试")).findViewById(R.id.but_card_message).performClick();
		android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> false, 100);
		android.app.AlertDialog shown = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(waitFor(() -> shadowOf(shown).getMessage().toString().contains("状态:未激活"), 5000));
		assertTrue(shadowOf(shown).getMessage().toString().contains("时长:7天"));
		assertTrue(new guagua().getCardMessage("NOSUCH").startsWith("错误"));
	}

	@Test
	public void onlinePointsBalanceAndLedger() throws Exception {
		developerWithProject(25, "在线点测试_25");
		String day = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		write(new File(System.getProperty("kaifaban.store"), "packaging.json"),
				"{\"onlineLog/25/在线点测试_25\":[{\"time\":\"" + day + "\",\"type\":\"在线扣除\",\"point\":-20},"
						+ "{\"time\":\"2020-01-02 00:00:00\",\"type\":\"在线扣除\",\"point\":-5}]}");
		View p = packDialog("在线点测试");
		p.findViewById(R.id.tv_online).performClick();
		android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(waitFor(() -> html(d).contains("275"), 5000));
		android.widget.ListView list = findList(d.getWindow().getDecorView());
		shadowOf(list).performItemClick(1);
		find(d.getWindow().getDecorView(), "确定").performClick();
		assertTrue(waitFor(() -> html(d).contains("在线点数明细"), 5000));
		assertTrue(html(d).contains("-20") && !html(d).contains("-5\n"));
	}

	static String html(android.app.Dialog d) {
		StringBuilder sb = new StringBuilder();
		texts(d.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView && v.isShown()) sb.append(((TextView) v).getText()).append("\n");
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i), sb);
	}

	static android.widget.ListView findList(View v) {
		if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				android.widget.ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	static View find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	@Test
	public void pushAnUpdateToThePackagedApps() throws Exception {
		developerWithProject(26, "更新测试_26");
		View p = packDialog("更新测试");
		((EditText) p.findViewById(R.id.editText2)).setText("com.test.update");
		p.findViewById(R.id.textView7).performClick();
		assertTrue(waitFor(() -> text(p, R.id.title).equals("打包完成!"), 60000));
		shadowOf(main).getNextStartedActivity();
		p.findViewById(R.id.package_update).performClick();
		android.app.Activity u = Robolectric.buildActivity(com.zaldetec.kaifaban.guagua.script.packaging.updateActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> ((TextView) u.findViewById(R.id.tv_online)).getText().toString().equals("当前脚本在线点:300"), 10000));
		assertTrue(waitFor(() -> ((TextView) u.findViewById(R.id.show_role_text)).getText().toString().startsWith("当前服务器中自动更新脚本版本:1"), 10000));
		((EditText) u.findViewById(R.id.et_update)).setText("修复了钓鱼");
		u.findViewById(R.id.button_ok).performClick();
		assertTrue(waitFor(() -> ((TextView) u.findViewById(R.id.show_role_text)).getText().toString().startsWith("脚本更新成功!"), 30000));
		assertTrue(new File(StubServers.ftpHome(), "26/packaging/更新测试_26.zip").isFile());
		assertEquals("修复了钓鱼", read(new File(StubServers.ftpHome(), "26/packaging/更新测试_26-更新内容.txt")));
	}

	@Test
	public void changeTheCustomEncryptionKeyAfterTheWarning() throws Exception {
		developerWithProject(27, "密钥测试_27");
		View p = packDialog("密钥测试");
		p.findViewById(R.id.checkBox_custom_pass).performClick();
		Dialog k = ShadowDialog.getLatestDialog();
		EditText key = k.findViewById(R.id.et_custom_pass_key);
		assertTrue(waitFor(() -> key.getText().length() == 32, 5000));
		String first = key.getText().toString();
		assertEquals("OK┊" + first, new guagua().getCustomPassKey("27", "密钥测试_27"));
		key.setText("short");
		k.findViewById(R.id.yes).performClick();
		assertEquals("密钥必须是32位字母或数字!", Ones.toastMsg);
		k.findViewById(R.id.but_random_pass_key).performClick();
		String second = key.getText().toString();
		assertTrue(second.length() == 32 && !second.equals(first));
		k.findViewById(R.id.yes).performClick();
		android.app.AlertDialog warn = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		android.widget.Button yes = warn.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
		assertTrue(!yes.isEnabled());
		assertTrue(waitFor(yes::isEnabled, 8000));
		yes.performClick();
		assertTrue(waitFor(() -> Ones.mCustomPass, 5000));
		assertEquals("OK┊" + second, new guagua().getCustomPassKey("27", "密钥测试_27"));
		assertEquals(second, Ones.mCustomPassKey);
	}

	@Test
	public void setBulkPurchasePricesAboveTheUnitPrice() throws Exception {
		developerWithProject(28, "批量测试_28");
		guagua g = new guagua();
		assertTrue(g.setPackagingBatchNew("28", "批量测试_28", "6=0", "").startsWith("错误"));// a free script
		g.setGuaGuaFeePriceNew("28", "批量测试_28", "1", "2", "10", "30", "");
		View p = packDialog("批量测试");
		feeDialog(p).findViewById(R.id.but_batch_fee).performClick();
		View b = ShadowDialog.getLatestDialog().findViewById(R.id.fee_title).getRootView();
		assertTrue(waitFor(() -> text(b, R.id.fee_title).equals("脚本批量购买"), 5000));
		((android.widget.CheckBox) b.findViewById(R.id.checkBox1)).setChecked(true);
		((EditText) b.findViewById(R.id.et_day1)).setText("7");
		((EditText) b.findViewById(R.id.et_num1)).setText("10");
		((EditText) b.findViewById(R.id.et_price1)).setText("1");
		((android.widget.CheckBox) b.findViewById(R.id.checkBox6)).setChecked(true);
		b.findViewById(R.id.yes).performClick();
		assertTrue(Ones.toastMsg, Ones.toastMsg.contains("的\n脚本单价不能低于"));
		((EditText) b.findViewById(R.id.et_price1)).setText("100");
		b.findViewById(R.id.yes).performClick();
		assertTrue(waitFor(() -> Ones.toastMsg.equals("批量支付设置成功!"), 5000));
		assertEquals("1=7=10=100|6=1", g.getPackagingBatch("28", "批量测试_28"));
	}

	@Test
	public void reuseOrDeleteAPackageNameUsedBefore() throws Exception {
		developerWithProject(29, "包名测试_29");
		View p = packDialog("包名测试");
		p.findViewById(R.id.but_history).performClick();
		assertTrue(waitFor(() -> Ones.toastMsg.equals("没有找到这个脚本的打包记录!"), 5000));
		// two earlier packages on the server, each with its uploaded apk
		File rec = new File(Ones.sdFilePath, "rec.txt");
		com.zaldetec.kaifaban.guagua.file.MyFileHoop.saveObject(rec.getPath(), "com.old.one", "2026-01-01 10:00:00");
		com.zaldetec.kaifaban.guagua.file.MyFileHoop.saveObject(rec.getPath(), "com.old.two", "2026-02-01 10:00:00");
		File ftp = new File(StubServers.ftpHome(), "29/packaging");
		ftp.mkdirs();
		Files.copy(rec.toPath(), new File(ftp, "包名测试_29-打包记录.txt").toPath());
		write(new File(ftp, "com_old_two.apk"), "apk");
		p.findViewById(R.id.but_history).performClick();
		assertTrue(waitFor(() -> Ones.toastMsg.equals("找到2个曾用包名!"), 5000));
		Dialog h = ShadowDialog.getLatestDialog();
		android.widget.ListView list = h.findViewById(R.id.list);
		((com.zaldetec.kaifaban.guagua.listview.myAdapter) list.getAdapter()).SetSelItem(1);
		h.findViewById(R.id.yes).performClick();
		assertEquals("com.old.two", text(p, R.id.editText2));

		p.findViewById(R.id.but_history).performClick();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != h, 5000));
		Dialog h2 = ShadowDialog.getLatestDialog();
		((com.zaldetec.kaifaban.guagua.listview.myAdapter) ((android.widget.ListView) h2.findViewById(R.id.list)).getAdapter()).SetSelItem(1);
		h2.findViewById(R.id.ok).performClick();
		com.zaldetec.kaifaban.guagua.setting.yesno_dialog.mDialog.GetOk().performClick();
		assertTrue(waitFor(() -> Ones.toastMsg.equals("曾用包名删除成功!"), 5000));
		String left = read(new File(ftp, "包名测试_29-打包记录.txt"));
		assertTrue(left.contains("com.old.one") && !left.contains("com.old.two"));
		assertTrue(!new File(ftp, "com_old_two.apk").exists());
	}

	@Test
	public void setTheDeveloperContactQQ() throws Exception {
		developerWithProject(30, "联系测试_30");
		new File(StubServers.ftpHome(), "30/packaging").mkdirs();// packed before
		View p = packDialog("联系测试");
		((EditText) p.findViewById(R.id.editText5)).setText("12a45");
		p.findViewById(R.id.but_qq).performClick();
		assertEquals("QQ号格式不正确!", Ones.toastMsg);
		((EditText) p.findViewById(R.id.editText5)).setText("123456789");
		p.findViewById(R.id.but_qq).performClick();
		assertTrue(Ones.toastMsg, waitFor(() -> Ones.toastMsg.equals("QQ设置成功!"), 15000));
		assertEquals("123456789", read(new File(StubServers.ftpHome(), "30/packaging/联系测试_30-联系QQ.txt")));
	}

	@Test
	public void chooseTheScriptConfusionOptions() throws Exception {
		developerWithProject(31, "混淆测试_31");
		Ones.mConfusionPlugin = false;
		View p = packDialog("混淆测试");
		p.findViewById(R.id.checkBox6).performClick();
		Dialog c = ShadowDialog.getLatestDialog();
		c.findViewById(R.id.cb_check2).performClick();// 插件名混淆, with its note
		c.findViewById(R.id.yes).performClick();
		assertTrue(((android.widget.CheckBox) p.findViewById(R.id.checkBox6)).isChecked());
		assertTrue(Ones.mScriptConfusion && Ones.mConfusionPlugin && !Ones.mConfusionImage);
		assertTrue(read(new File(project("混淆测试_31"), "更新配置.txt")).contains("\"插件名混淆\":true"));
	}

	@Test
	public void pushAnOcrFontIntoThePackedApk() throws Exception {
		developerWithProject(32, "压入测试_32");
		Ones.packagingPushOcr = null;
		write(new File(Ones.sdFilePath + "/工程文件/字库/tessdata/chi.traineddata"), "chi");
		write(new File(Ones.sdFilePath + "/工程文件/字库/tessdata/eng.traineddata"), "eng");
		com.zaldetec.kaifaban.guagua.file.MyFileHoop.saveObject(Ones.sdFilePath + "/工程文件/字库/tessdata/note.txt", "eng", "英文");
		View p = packDialog("压入测试");
		p.findViewById(R.id.checkBox3).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		View row = find(d.getWindow().getDecorView(), "OCR-内核1-英文[3B]");
		while (!(row instanceof android.widget.RelativeLayout)) row = (View) row.getParent();
		row.performClick();
		find(d.getWindow().getDecorView(), "确定").performClick();
		assertTrue(((android.widget.CheckBox) p.findViewById(R.id.checkBox3)).isChecked());
		assertEquals(1, Ones.packagingPushOcr.size());
		((EditText) p.findViewById(R.id.editText2)).setText("com.test.ocr");
		p.findViewById(R.id.textView7).performClick();
		assertTrue(waitFor(() -> text(p, R.id.title).equals("打包完成!"), 60000));
		try (ZipFile z = new ZipFile(new File(Ones.sdFilePath + "/工程文件/myApk.apk"))) {
			assertTrue(z.getEntry("assets/words/eng.traineddata") != null && z.getEntry("assets/words/chi.traineddata") == null);
		}
	}

	@Test
	public void uploadTheSplashImageAsADiamondStudent() throws Exception {
		developerWithProject(33, "启动页测试_33");
		new File(StubServers.ftpHome(), "33/packaging").mkdirs();// packed before
		android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 60, android.graphics.Bitmap.Config.ARGB_8888);
		bmp.eraseColor(android.graphics.Color.BLUE);
		File png = new File(Ones.sdFilePath + "/工程文件/splash.png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
			bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		View p = packDialog("启动页测试");
		pickSplash(p);
		assertTrue(waitFor(() -> Ones.toastMsg.equals("此功能需要学员等级达到钻石及以上!"), 5000));
		// the student reaches 钻石 (level 5) on the backend
		File users = new File(System.getProperty("kaifaban.store"), "users.json");
		write(users, read(users).replace("\"nickname\"", "\"studentsLevel\":5,\"students\":true,\"nickname\""));
		pickSplash(p);
		assertTrue(Ones.toastMsg, waitFor(() -> Ones.toastMsg.equals("图片设置成功!"), 10000));
		assertEquals("1", read(new File(StubServers.ftpHome(), "33/packaging/ads_v.txt")));
		assertTrue(new File(StubServers.ftpHome(), "33/packaging/ads_v.jpg").length() > 0);
	}

	void pickSplash(View p) {
		p.findViewById(R.id.tv_ads).performClick();
		android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		android.widget.ListView list = findList(d.getWindow().getDecorView());
		com.zaldetec.kaifaban.guagua.listview.my_Image_Adapter a = (com.zaldetec.kaifaban.guagua.listview.my_Image_Adapter) list.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItemText(i).equals("splash.png")) shadowOf(list).performItemClick(i);
		find(d.getWindow().getDecorView(), "确定").performClick();
	}
}
