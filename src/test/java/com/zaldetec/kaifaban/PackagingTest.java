package com.zaldetec.kaifaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zaldetec.kaifaban.StartTest.freshHost;
import static com.zaldetec.kaifaban.StartTest.waitFor;
import static com.zaldetec.kaifaban.guagua.config.configImage.readParam;
import static com.zaldetec.kaifaban.AiOcrTest.text;
import static com.zaldetec.kaifaban.ProjectsTest.deleteTree;
import static com.zaldetec.kaifaban.ProjectsTest.project;
import static com.zaldetec.kaifaban.ProjectsTest.read;
import static com.zaldetec.kaifaban.ProjectsTest.text;
import static com.zaldetec.kaifaban.ProjectsTest.write;

import android.app.Activity;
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
import com.zaldetec.kaifaban.guagua.stand.Money;
import com.zaldetec.kaifaban.scrollview.my_RelativeLayout_item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

/** PACKAGING: a script packed into a signed APK, its prices, activation cards, end users and online points. */
@RunWith(RobolectricTestRunner.class)
public class PackagingTest {
	MainActivity main;

	@Before
	public void host() throws Exception {
		freshHost("store");
		Ones.isLogin = false;
		Ones.mDevePass = "";
		Ones.gcName = "";
		Ones.toastMsg = "";
		Ones.mOss = false;
		Ones.mScriptConfusion = false;
		Ones.mCustomPass = false;
		Ones.mCustomPassKey = "";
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
		// 选择图标: the developer's own icon from the project folder
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
		Files.write(new File(project("打包测试_21"), "鱼.png").toPath(), png.toByteArray());
		pickFile(p.findViewById(R.id.TextView01), "打包测试_21", "鱼.png");
		assertEquals("/工程文件/打包测试_21/鱼.png", text(p, R.id.editText3));
		p.findViewById(R.id.textView7).performClick();
		assertTrue(text(p, R.id.title), waitFor(() -> text(p, R.id.title).equals("打包完成!"), 60000));

		File apk = new File(Ones.sdFilePath + "/工程文件/myApk.apk");
		ApkVerifier.Result v = new ApkVerifier.Builder(apk).setMinCheckedPlatformVersion(14).build().verify();
		assertTrue(v.getAllErrors().toString(), v.isVerified() && v.isVerifiedUsingV2Scheme());
		assertTrue(zipText(apk, "AndroidManifest.xml", StandardCharsets.UTF_16LE).contains("com.test.fish.fileprovider"));
		assertTrue(zipText(apk, "resources.arsc", StandardCharsets.UTF_8).contains("钓鱼助手"));
		assertTrue(zipText(apk, "assets/script.txt", StandardCharsets.UTF_8).contains("com.test.fish"));
		try (ZipFile z = new ZipFile(apk)) {
			org.junit.Assert.assertArrayEquals(png.toByteArray(), z.getInputStream(z.getEntry("res/drawable-xhdpi-v4/ico.png")).readAllBytes());
		}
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
				+ "{\"user\":\"玩家甲\",\"end\":\"2099-01-01 00:00:00\",\"qq\":\"12345\"},{\"user\":\"玩家乙\"}]}}");
		View p = packDialog("用户测试");
		p.findViewById(R.id.package_user).performClick();
		Activity g = nextScreen();
		assertTrue(waitFor(() -> g.findViewById(R.id.relative_role_show).getVisibility() == View.GONE, 10000));
		my_RelativeLayout_item items = (my_RelativeLayout_item) g.findViewById(R.id.list).getTag();
		assertEquals(2, items.getCount());
		assertEquals("2099-01-01 00:00:00", text(items.getItem(0), R.id.textView3));
		assertEquals("无", text(items.getItem(1), R.id.textView4));
		items.getItem(0).findViewById(R.id.textView4).performClick();// a QQ chat with the user
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", shadowOf(main).getNextStartedActivity().getDataString());

		// add a week to the first user's time (a custom count left empty first), a note to the second
		items.getItem(0).findViewById(R.id.textView3).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		add.findViewById(R.id.radioButton4).performClick();
		add.findViewById(R.id.yes).performClick();
		assertEquals("自定义,必须输入一个天数!", Ones.toastMsg);
		add.findViewById(R.id.radioButton2).performClick();
		add.findViewById(R.id.yes).performClick();
		assertTrue(waitFor(() -> text(row(g, 0), R.id.textView3).equals("2099-01-08 00:00:00"), 5000));
		row(g, 1).findViewById(R.id.textView5).performClick();
		Dialog note = ShadowDialog.getLatestDialog();
		((EditText) note.findViewById(R.id.edit)).setText("老客户");
		note.findViewById(R.id.yes).performClick();
		assertTrue(waitFor(() -> text(row(g, 1), R.id.textView5).equals("老客户"), 5000));
		assertTrue(new guagua().addGuaGuaUseTime("23", "用户测试_23", "玩家丙", "3", "").startsWith("错误"));
	}

	static View row(Activity g, int i) {
		return ((my_RelativeLayout_item) g.findViewById(R.id.list).getTag()).getItem(i);
	}

	/** The fee dialog of the packaging dialog, loaded. */
	View feeDialog(View p) throws Exception {
		p.findViewById(R.id.package_pay).performClick();
		View f = ShadowDialog.getLatestDialog().findViewById(R.id.fee_title).getRootView();
		assertTrue(waitFor(() -> text(f, R.id.fee_title).equals("脚本收费设置"), 5000));
		return f;
	}

	/** The next screen the app started, as Android would start it. */
	Activity nextScreen() throws Exception {
		android.content.Intent i = shadowOf(main).getNextStartedActivity();
		return (Activity) Robolectric.buildActivity(Class.forName(i.getComponent().getClassName())
				.asSubclass(Activity.class), i).setup().get();
	}

	/** agent_card, opened from the fee dialog (R.id.but_pay_card), its batches listed. */
	Activity cardScreen() throws Exception {
		feeDialog(packDialog("激活码测试")).findViewById(R.id.but_pay_card).performClick();
		Activity c = nextScreen();
		assertTrue(waitFor(() -> c.findViewById(R.id.relative_role_show).getVisibility() == View.GONE, 5000));
		waitFor(() -> false, 300);// onResume lists a second time
		return c;
	}

	static com.zaldetec.kaifaban.scrollview.my_LinearLayout_item items(View list) {
		return (com.zaldetec.kaifaban.scrollview.my_LinearLayout_item) list.getTag();
	}

	@Test
	public void listTheActivationCodesOfABoughtBatch() throws Exception {
		developerWithProject(24, "激活码测试_24");
		Activity c = cardScreen();
		assertEquals(0, items(c.findViewById(R.id.sv_list)).getCount());
		c.findViewById(R.id.but_pay_card).performClick();
		assertEquals("必须先设置收费后,才能进行激活码购买!", Ones.toastMsg);

		// a paid script (day 2, week 10, month 30 fen); 3 one-week codes bought on agent_card_pay stay unpaid
		new guagua().setGuaGuaFeePriceNew("24", "激活码测试_24", "1", "2", "10", "30", "");
		cardScreen().findViewById(R.id.but_pay_card).performClick();
		Activity buy = nextScreen();
		assertTrue(waitFor(() -> buy.findViewById(R.id.relative_role_show).getVisibility() == View.GONE, 5000));
		assertEquals("0.20", text(buy, R.id.tv_price1));// 5×day fee, at least 0.20
		buy.findViewById(R.id.checkBox2).performClick();
		buy.findViewById(R.id.but_pay_card).performClick();
		assertEquals("购买1周激活码,购买个数不正确!", Ones.toastMsg);
		((EditText) buy.findViewById(R.id.et_num2)).setText("3");
		assertEquals("1.50", text(buy, R.id.tv_fee2));
		buy.findViewById(R.id.but_pay_card).performClick();
		Activity card = nextScreen();
		assertEquals("支付费用:1.5元", text(card, R.id.tv_price));
		card.findViewById(R.id.but_pay).performClick();
		Activity pay = nextScreen();
		assertTrue(waitFor(pay::isFinishing, 5000));
		waitFor(() -> false, 1500);// the pay screen signs in again after 1 s
		c = cardScreen();
		assertEquals(0, items(c.findViewById(R.id.sv_list)).getCount());

		// the payment side marks the order paid: the batch and its codes show
		assertTrue(Money.markPaid(Money.lastOrder("24")));
		View row = items(cardScreen().findViewById(R.id.sv_list)).getItem(0);
		assertEquals("可激活:7天", text(row, R.id.tv_day));
		assertEquals("费用:1.5元", text(row, R.id.tv_fee));
		row.findViewById(R.id.but_load).performClick();
		assertTrue(waitFor(() -> text(row, R.id.tv_num).equals("未激活:3个"), 5000));
		row.findViewById(R.id.check_all).performClick();
		row.findViewById(R.id.but_all).performClick();
		assertEquals(3, Ones.clipboardText.split("\n").length);
		row.findViewById(R.id.but_save).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertEquals("已保存:3个激活码!", Ones.toastMsg);
		assertEquals(Ones.clipboardText.replace("\n", "\r\n"), read(new File(Ones.sdFilePath, "jihuo.txt")));
		items(row.findViewById(R.id.ll_list)).getItem(1).findViewById(R.id.button1).performClick();// 提取 one code
		String code = text(items(row.findViewById(R.id.ll_list)).getItem(1), R.id.textView2);
		assertEquals(code, Ones.clipboardText);

		// it is looked up from the fee dialog, prefilled from the clipboard, and the answer copied
		Ones.activity = main;
		feeDialog(packDialog("激活码测试")).findViewById(R.id.but_card_message).performClick();
		android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> false, 100);
		android.app.AlertDialog shown = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(waitFor(() -> shadowOf(shown).getMessage().toString().contains("状态:未激活"), 5000));
		shown.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("激活码:" + code + "\n脚本:激活码测试_24\n时长:7天\n状态:未激活", Ones.clipboardText);
		assertTrue(new guagua().getCardMessage("NOSUCH").startsWith("错误"));
	}

	@Test
	public void theChosenCodeKindStaysAfterLeavingTheBuyScreen() throws Exception {
		developerWithProject(24, "激活码测试_24");
		new guagua().setGuaGuaFeePriceNew("24", "激活码测试_24", "1", "2", "10", "30", "");
		cardScreen().findViewById(R.id.but_pay_card).performClick();
		org.robolectric.android.controller.ActivityController<?> ctl = Robolectric.buildActivity(
				com.zaldetec.kaifaban.guagua.activity.agent_card_pay.class, shadowOf(main).getNextStartedActivity()).setup();
		Activity buy = (Activity) ctl.get();
		assertTrue(waitFor(() -> buy.findViewById(R.id.relative_role_show).getVisibility() == View.GONE, 5000));
		waitFor(() -> false, 300);// onResume lists a second time
		buy.findViewById(R.id.checkBox2).performClick();
		ctl.pause().resume();// away and back: the screen lists again
		assertTrue(waitFor(() -> buy.findViewById(R.id.relative_role_show).getVisibility() == View.GONE, 5000));
		waitFor(() -> false, 300);
		((EditText) buy.findViewById(R.id.et_num2)).setText("3");
		buy.findViewById(R.id.but_pay_card).performClick();
		assertEquals("支付费用:1.5元", text(nextScreen(), R.id.tv_price));
	}

	@Test
	public void onlinePointsBalanceAndLedger() throws Exception {
		developerWithProject(25, "在线点测试_25");
		String day = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		write(new File(System.getProperty("kaifaban.store"), "packaging.json"),
				"{\"onlineLog/25/在线点测试_25\":[{\"time\":\"" + day + "\",\"type\":\"在线扣除\",\"point\":-20},"
						+ "{\"time\":\"2020-01-02 00:00:00\",\"type\":\"在线扣除\",\"point\":-5}]}");
		View p = packDialog("在线点测试");
		Dialog d = onlineMenu(p);
		assertTrue(html(d).contains("275"));
		pick(d, 1);
		assertTrue(waitFor(() -> html(d).contains("在线点数明细"), 5000));
		assertTrue(html(d).contains("-20") && !html(d).contains("-5\n"));

		// recharge 30元 for 900 points: unpaid until the payment side marks it paid
		pick(onlineMenu(p), 2);
		pick(ShadowDialog.getLatestDialog(), 1, "支付");
		Activity online = nextScreen();
		assertEquals("购买在线点:900", text(online, R.id.tv_peas));
		online.findViewById(R.id.but_pay).performClick();
		Activity pay = nextScreen();
		assertTrue(waitFor(pay::isFinishing, 5000));
		waitFor(() -> false, 1500);// the pay screen signs in again after 1 s
		assertTrue(html(onlineMenu(p)).contains("275"));
		assertTrue(Money.markPaid(Money.lastOrder("25")));
		Dialog d2 = onlineMenu(p);
		assertTrue(html(d2).contains("1175"));
		pick(d2, 1);
		assertTrue(waitFor(() -> html(d2).contains("充值\n900\n"), 5000));
	}

	/** The online-points menu (R.id.tv_online), its balance shown. */
	static Dialog onlineMenu(View p) throws Exception {
		p.findViewById(R.id.tv_online).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(waitFor(() -> html(d).contains("当前在线点数"), 5000));
		return d;
	}

	static void pick(Dialog d, int row, String... button) {
		shadowOf(findList(d.getWindow().getDecorView())).performItemClick(row);
		find(d.getWindow().getDecorView(), button.length > 0 ? button[0] : "确定").performClick();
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
		assertTrue(((TextView) u.findViewById(R.id.show_role_text)).getText().toString().endsWith("不自动更新版本:2"));

		// the developer's 专线充值 order is paid (VIP-line points): the next update goes over the VIP line and the server version moves on
		new guagua().payVipLinePoint("26", "10000", "1", "22000");
		assertTrue(Money.markPaid(Money.lastOrder("26")));
		p.findViewById(R.id.package_update).performClick();
		android.app.Activity v = Robolectric.buildActivity(com.zaldetec.kaifaban.guagua.script.packaging.updateActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		TextView shown = v.findViewById(R.id.show_role_text);
		assertTrue(waitFor(() -> shown.getText().toString().startsWith("当前服务器中自动更新脚本版本:1"), 10000));
		v.findViewById(R.id.button_ok).performClick();
		assertTrue(shown.getText().toString(), waitFor(() -> shown.getText().toString().startsWith("脚本更新成功!"), 30000));
		assertEquals("脚本更新成功!\n当前服务器中自动更新脚本版本:1\n不自动更新版本:3", shown.getText().toString());
		assertEquals("[VIP线路]脚本上传成功!.", ((TextView) v.findViewById(R.id.tip)).getText().toString());
		assertEquals("3", read(new File(StubServers.ftpHome(), "26/packaging/更新测试_26-最大版本号.txt")));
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
	public void packAScriptWithItsNamesAndTextsConfused() throws Exception {
		developerWithProject(31, "混淆测试_31");
		File prj = project("混淆测试_31");
		write(new File(prj, "插件/main.cj"), "_显示:普通寻图(/按钮.bmp)┊_步骤类型:_寻图┊_寻图方式:_普通寻图┊_路径:/按钮.bmp┊_匹配值:80┊\r\n"
				+ "\t_显示:寻图成功┊\r\n\t_显示:寻图失败┊\r\n_显示:插件(子)┊_步骤类型:_插件┊_路径:/子.cj┊\r\n"
				+ "_显示:其它函数(启动定时器)┊_步骤类型:_语法┊_函数类型:_其它函数┊_函数名字:StartTimerEx┊_函数参数:1,\"定时.cj\",1000,0┊\r\n");
		write(new File(prj, "插件/子.cj"), "_显示:提示┊_步骤类型:_运行提示┊_提示类型:_弹出提示┊_内容:子插件运行了┊\r\n");
		write(new File(prj, "插件/定时.cj"), "_显示:提示┊_步骤类型:_运行提示┊_提示类型:_弹出提示┊_内容:定时┊\r\n");
		write(new File(prj, "图片/按钮.bmp"), "BM");
		write(new File(prj, "图片/图片配置文件.pz"), "_路径:/按钮.bmp┊_起点X:0┊_起点Y:0┊_宽:10┊_高:10┊_匹配值:80┊@\r\n");
		View p = packDialog("混淆测试");
		p.findViewById(R.id.checkBox6).performClick();
		Dialog c = ShadowDialog.getLatestDialog();
		for (int box : new int[] {R.id.cb_check1, R.id.cb_check2, R.id.cb_check3}) c.findViewById(box).performClick();// each with its note
		c.findViewById(R.id.yes).performClick();
		assertTrue(((android.widget.CheckBox) p.findViewById(R.id.checkBox6)).isChecked());
		assertTrue(read(new File(prj, "更新配置.txt")).contains("\"插件名混淆\":true"));
		((EditText) p.findViewById(R.id.editText2)).setText("com.test.mix");
		p.findViewById(R.id.textView7).performClick();
		assertTrue(text(p, R.id.title), waitFor(() -> text(p, R.id.title).equals("打包完成!"), 60000));

		// the APK's script, unpacked and its encrypted files decoded by the engine: the entry's plugin, the plugin it
		// calls and the image it finds have new names that the .gc, the plugins and the image table point to; the
		// timer's plugin keeps its name
		File run = new File(Ones.sdFilePath + "/工程文件/解包_31");
		deleteTree(run);
		try (ZipFile apk = new ZipFile(new File(Ones.sdFilePath + "/工程文件/myApk.apk"));
				java.util.zip.ZipInputStream z = new java.util.zip.ZipInputStream(apk.getInputStream(apk.getEntry("assets/script.zip")))) {
			for (java.util.zip.ZipEntry e; (e = z.getNextEntry()) != null; ) {
				if (e.isDirectory()) continue;
				File f = new File(run, e.getName());
				f.getParentFile().mkdirs();
				Files.write(f.toPath(), z.readAllBytes());
				if (com.zaldetec.kaifaban.guagua.file.MyFileHoop.isPass(f.getPath())) Files.write(f.toPath(), new guagua().readPassFile(f.getPath()));
			}
		}
		File dir = new File(run, "混淆测试_31");
		String[] main = read(new File(dir, "插件" + readParam(read(new File(dir, "混淆测试_31.gc")), "_路径"))).split("\r\n");
		String sub = readParam(main[3], "_路径"), img = readParam(main[0], "_路径");
		assertTrue(sub, !sub.equals("/子.cj") && new File(dir, "插件" + sub).isFile() && new File(dir, "插件/定时.cj").isFile());
		assertTrue(img, !img.equals("/按钮.bmp") && new File(dir, "图片" + img).isFile());
		assertTrue(read(new File(dir, "图片/图片配置文件.pz")).startsWith("_路径:" + img + "┊"));
		assertEquals(0, new File(dir, "插件").list((d, n) -> n.equals("main.cj") || n.equals("子.cj")).length);
		assertTrue(!String.join("", main).contains("寻图成功") && !String.join("", main).contains("插件("));// texts scrambled
		// and it runs in the engine: the renamed entry plugin calls the renamed one
		assertEquals("开始运行", new guagua().run(new File(dir, "混淆测试_31.gc").getPath(), "", ""));
		assertTrue(waitFor(() -> StartTest.overlay(t -> t.equals("子插件运行了")) != null, 5000));
	}

	@Test
	public void confusionTurnedOffStaysOffWhenReopened() throws Exception {
		developerWithProject(37, "关混淆_37");
		View p = packDialog("关混淆");
		p.findViewById(R.id.checkBox6).performClick();
		Dialog c = ShadowDialog.getLatestDialog();
		c.findViewById(R.id.cb_check2).performClick();
		c.findViewById(R.id.yes).performClick();
		p.findViewById(R.id.checkBox6).performClick();//off again
		View q = packDialog("关混淆");
		assertTrue(!((android.widget.CheckBox) q.findViewById(R.id.checkBox6)).isChecked() && !Ones.mScriptConfusion);
		// the same on the update screen
		q.findViewById(R.id.package_update).performClick();
		Activity u = Robolectric.buildActivity(com.zaldetec.kaifaban.guagua.script.packaging.updateActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		u.findViewById(R.id.checkBox4).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.cb_check2).performClick();
		d.findViewById(R.id.yes).performClick();
		u.findViewById(R.id.checkBox4).performClick();//off again
		Activity v = Robolectric.buildActivity(com.zaldetec.kaifaban.guagua.script.packaging.updateActivity.class).setup().get();
		assertTrue(!((android.widget.CheckBox) v.findViewById(R.id.checkBox4)).isChecked() && !Ones.mScriptConfusion);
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
		pickFile(p.findViewById(R.id.tv_ads), "splash.png");
	}

	/** Taps button, then in the file list it opens the rows named (folders, then the file), then 确定. */
	static void pickFile(View button, String... rows) {
		button.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		android.widget.ListView list = findList(d.getWindow().getDecorView());
		for (String row : rows) {
			com.zaldetec.kaifaban.guagua.listview.my_Image_Adapter a = (com.zaldetec.kaifaban.guagua.listview.my_Image_Adapter) list.getAdapter();
			for (int i = 0; i < a.getCount(); i++)
				if (a.getItemText(i).equals(row)) {
					shadowOf(list).performItemClick(i);
					break;
				}
		}
		find(d.getWindow().getDecorView(), "确定").performClick();
	}

	/** A dialog's message (an AlertDialog that messageBox shows). */
	static String message(Dialog d) {
		return shadowOf((android.app.AlertDialog) d).getMessage().toString();
	}

	/** Web replies computed from this test's store need this JVM's servers (another test JVM may hold the ports a while). */
	static void servedHere() throws InterruptedException {
		assertTrue("another JVM holds the stand-in servers", waitFor(() -> System.getProperty("kaifaban.stubs.bound") != null, 300000));
	}

	/** Types into the search dialog that a click opened, then 查找. */
	static void search(View opener, String what) {
		opener.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.edit)).setText(what);
		ask.findViewById(R.id.yes).performClick();
	}

	@Test
	public void findOneEndUserThenAddDaysAndSetANote() throws Exception {
		servedHere();
		developerWithProject(34, "查找测试_34");
		write(new File(System.getProperty("kaifaban.store"), "packaging.json"), "{\"34/查找测试_34\":{\"users\":["
				+ "{\"user\":\"玩家甲\",\"id\":1001,\"yjwReg\":\"2025-05-01 08:00:00\",\"reg\":\"2026-01-02 09:00:00\",\"end\":\"2020-01-01 00:00:00\"},"
				+ "{\"user\":\"玩家乙\",\"id\":1002}]}}");
		search(packDialog("查找测试").findViewById(R.id.package_tongji), "玩家丙");
		android.app.Activity f = Robolectric.buildActivity(com.zaldetec.kaifaban.guagua.script.packaging.findUserActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		java.util.function.Supplier<View> row = () -> ((my_RelativeLayout_item) f.findViewById(R.id.list).getTag()).getItem(0);
		assertTrue(waitFor(() -> text(f.getWindow().getDecorView(), R.id.show_role_text).equals("错误:没有找到用户[玩家丙]!"), 10000));
		search(f.findViewById(R.id.find), "1002");// by ID
		assertTrue(waitFor(() -> f.findViewById(R.id.relative_role_show).getVisibility() == View.GONE, 10000));
		assertEquals("玩家乙", text(row.get(), R.id.tv_user_name));
		assertEquals("设置", text(row.get(), R.id.tv_vip_end_time));
		// by name: 7 more days on top of an expiry passed long ago, then a note
		search(f.findViewById(R.id.find), "玩家甲");
		assertTrue(waitFor(() -> text(row.get(), R.id.tv_user_id).equals("1001"), 10000));
		assertEquals("2025-05-01 08:00:00", text(row.get(), R.id.tv_ret_time));
		assertEquals("2026-01-02 09:00:00", text(row.get(), R.id.tv_use_time));
		row.get().findViewById(R.id.tv_vip_end_time).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		assertEquals("[玩家甲]脚本增加时间", ((TextView) add.findViewById(R.id.fee_title)).getText().toString());
		add.findViewById(R.id.radioButton4).performClick();
		((EditText) add.findViewById(R.id.editText1)).setText("7天");
		add.findViewById(R.id.yes).performClick();
		assertEquals("自定义必须全数字!", Ones.toastMsg);
		((EditText) add.findViewById(R.id.editText1)).setText("7");
		add.findViewById(R.id.yes).performClick();
		String week = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 7 * 24 * 3600 * 1000L));
		assertTrue(waitFor(() -> text(row.get(), R.id.tv_vip_end_time).startsWith(week), 10000));
		row.get().findViewById(R.id.tv_note).performClick();
		Dialog note = ShadowDialog.getLatestDialog();
		((EditText) note.findViewById(R.id.edit)).setText("老客户");
		note.findViewById(R.id.yes).performClick();
		assertTrue(waitFor(() -> text(row.get(), R.id.tv_note).equals("老客户"), 10000));
	}

	@Test
	public void pushPromoGamesIntoTheApk() throws Exception {
		servedHere();
		developerWithProject(35, "推广测试_35");
		Ones.activity = main;
		View p = packDialog("推广测试");
		android.widget.CheckBox cb5 = p.findViewById(R.id.checkBox5);
		cb5.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(waitFor(() -> d.findViewById(R.id.but_add) != null, 10000));
		EditText url = d.findViewById(R.id.et_gameUrl), explain = d.findViewById(R.id.et_gameExplain);
		url.setText("http://h5.tui.leheyou.cn/app/detail.html?id=101");
		explain.setText("修仙打怪,每日登录送礼");
		d.findViewById(R.id.but_add).performClick();
		assertEquals("游戏推广链接格式不正确!", message(ShadowDialog.getLatestDialog()));
		url.setText("http://h5.tui.leheyou.cn/app/detail.html?id=999&tui=dev35");
		d.findViewById(R.id.but_add).performClick();
		assertTrue(waitFor(() -> message(ShadowDialog.getLatestDialog()).equals("添加游戏失败[没有这个游戏]"), 10000));
		for (String id : new String[] {"101", "102"}) {
			int n = Ones.packagingPushGame.size();
			url.setText("http://h5.tui.leheyou.cn/app/detail.html?id=" + id + "&tui=dev35");
			d.findViewById(R.id.but_add).performClick();
			assertTrue(waitFor(() -> Ones.packagingPushGame.size() == n + 1, 10000));
		}
		assertEquals("疯狂赛车", Ones.packagingPushGame.get(0).gameName);
		Ones.packagingPushGame.get(1).item.findViewById(R.id.but_del).performClick();
		assertEquals(1, Ones.packagingPushGame.size());
		d.findViewById(R.id.yes).performClick();
		assertTrue(waitFor(() -> !d.isShowing(), 10000));
		assertTrue(cb5.isChecked());
		org.json.JSONArray saved = new org.json.JSONArray(new org.json.JSONObject(read(new File(System.getProperty("kaifaban.store"), "lehe.json")))
				.getJSONObject("35/推广测试_35").getString("data"));
		assertEquals(1, saved.length());
		assertEquals("http://h5.tui.leheyou.cn/app/detail.html?id=102&tui=dev35", saved.getJSONObject(0).getString("gameUrl"));

		// opened again: the saved list comes back from the server; the 乐呵游 app downloads
		cb5.performClick();
		Dialog d2 = ShadowDialog.getLatestDialog();
		assertTrue(waitFor(() -> Ones.packagingPushGame.size() == 1 && d2.findViewById(R.id.but_down) != null, 10000));
		d2.findViewById(R.id.but_down).performClick();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
				&& message(ShadowDialog.getLatestDialog()).startsWith("乐呵游下载完成"), 10000));
		assertTrue(read(new File(Ones.sdFilePath, "乐呵游.apk")).startsWith("stand-in apk"));
	}

	@Test
	public void cloudControlUpdateAndADeviceTask() throws Exception {
		developerWithProject(36, "云控测试_36");
		File flag = new File(Ones.sdFilePath, "上传云控.txt"), task = new File(Ones.sdFilePath, "dailyTask.txt");// this test's own SD folder
		write(flag, "1");
		File bucket = StubServers.yunKongHome();
		deleteTree(new File(bucket, "12345"));
		for (String f : new String[] {".zip", "-版本号.txt"}) new File(bucket, "script/云控测试_36" + f).delete();
		View p = packDialog("云控测试");
		assertEquals("云控脚本更新", text(p, R.id.tv_ads));
		p.findViewById(R.id.tv_ads).performClick();
		android.app.Activity u = Robolectric.buildActivity(com.zaldetec.kaifaban.guagua.script.updateYunKongActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		View s = u.getWindow().getDecorView();
		assertTrue(waitFor(() -> text(s, R.id.show_role_text).startsWith("当前服务器中自动更新脚本版本:0"), 10000));
		u.findViewById(R.id.button_ok).performClick();
		assertTrue(text(s, R.id.show_role_text), waitFor(() -> text(s, R.id.show_role_text).startsWith("脚本更新成功!\n当前服务器中自动更新脚本版本:1"), 30000));
		assertTrue(new File(bucket, "script/云控测试_36.zip").length() > 0);
		assertEquals("1", read(new File(bucket, "script/云控测试_36-版本号.txt")));

		// a device's daily task, under the device number
		((EditText) u.findViewById(R.id.et_devNum)).setText("999");
		u.findViewById(R.id.but_upload_task).performClick();
		assertEquals("设备号错误,设备号必须大于10000且小于10000000!", Ones.toastMsg);
		((EditText) u.findViewById(R.id.et_devNum)).setText("12345");
		u.findViewById(R.id.but_upload_task).performClick();
		assertEquals("要上传的任务文件不存在!", Ones.toastMsg);
		write(task, "任务1\r\n任务2");
		u.findViewById(R.id.but_upload_task).performClick();
		assertTrue(Ones.toastMsg, waitFor(() -> Ones.toastMsg.equals("任务上传成功!"), 10000));
		assertEquals("任务1\r\n任务2", read(new File(bucket, "12345/dailyTask.txt")));
	}

	@Test
	public void aDeviceNumberBeyondTheIntRangeIsRefused() throws Exception {
		developerWithProject(38, "设备号_38");
		write(new File(Ones.sdFilePath, "上传云控.txt"), "1");
		packDialog("设备号").findViewById(R.id.tv_ads).performClick();
		Activity u = Robolectric.buildActivity(com.zaldetec.kaifaban.guagua.script.updateYunKongActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) u.findViewById(R.id.et_devNum)).setText("99999999999");
		u.findViewById(R.id.but_upload_task).performClick();
		assertEquals("设备号错误,设备号必须大于10000且小于10000000!", Ones.toastMsg);
	}
}
