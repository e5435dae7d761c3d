package com.zaldetec.kaifaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zaldetec.kaifaban.StartTest.freshHost;
import static com.zaldetec.kaifaban.StartTest.waitFor;
import static com.zaldetec.kaifaban.MarketTest.texts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.host.StubServers;
import com.zaldetec.kaifaban.activity.custom.activity_custom_chat;
import com.zaldetec.kaifaban.activity.custom.custom_main;
import com.zaldetec.kaifaban.activity.custom.custom_money;
import com.zaldetec.kaifaban.activity.custom.main_acitvity_custom_develop;
import com.zaldetec.kaifaban.activity.custom.main_acitvity_custom_release;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.init;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.kaifaban.guagua.stand.Money;

import org.json.JSONArray;
import org.json.JSONObject;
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

/** Custom-script orders from publishing to appraisal, chat, credit, wallet. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	File store;

	@Before
	public void host() throws Exception {
		store = freshHost("orders-store");
		Ones.isLogin = false;
		Ones.toastMsg = "";
		custom_main.mAid = null;
		new guagua().settingLoginToken("");
		init.mainInit(Robolectric.buildActivity(Activity.class).get());
		seed("users.json", "[" + user(7, "阿七", false, 0) + "," + user(8, "小八", true, 1) + "," + user(9, "老九", false, 0) + "]");
		for (int id = 7; id <= 10; id++) new File(StubServers.ftpHome(), "" + id).mkdirs();	// the seeded users' FTP folders, as their sign-up makes them
	}

	static String user(int id, String nick, boolean student, int level) {
		return "{\"id\":" + id + ",\"username\":\"u" + id + "\",\"tokey\":\"tk" + id + "\",\"nickname\":\"" + nick + "\",\"students\":" + student
				+ ",\"studentsLevel\":" + level + ",\"realName\":1,\"zhifubao\":\"a" + id + "@pay.example\",\"xingming\":\"王" + id + "\",\"QQ\":\"12345\"}";
	}

	void seed(String file, String json) throws Exception {
		Files.write(new File(store, file).toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	JSONArray read(String file) throws Exception {
		return new JSONArray(new String(Files.readAllBytes(new File(store, file).toPath()), StandardCharsets.UTF_8));
	}

	/** Signs a user in the way the app stores a login: the backend's login reply for its token. */
	static void login(int uid) {
		login_save.saveLoginMsg(RuntimeEnvironment.getApplication(), new guagua().loginTokey("tk" + uid));
	}

	/** An open order as the backend holds it once its deposit was paid. */
	static String order(int id, int uid, String nick, String title, int fee, int limit, String time) {
		String lt = limit > 0 ? "" + limit : new String[]{"学员", "青铜", "白银", "黄金"}[-limit - 1];
		return "{\"id\":" + id + ",\"uid\":" + uid + ",\"nickname\":\"" + nick + "\",\"title\":\"" + title + "\",\"gamename\":\"游戏" + id + "\",\"releaseTime\":\"" + time
				+ "\",\"releaseMs\":" + System.currentTimeMillis() + ",\"fee\":" + fee + ",\"showtime\":7,\"limit\":" + limit + ",\"orderLimit\":\"" + lt
				+ "\",\"executionCyle\":7,\"afterSale\":3,\"sourceCode\":0,\"body\":\"需求" + id + "\",\"qq\":\"12345\",\"phone\":\"13800000000\","
				+ "\"orderStateNum\":1,\"dev\":0,\"grabs\":[],\"complaints\":[]}";
	}

	static View find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	static View row(View v, String text) {
		View t = find(v, text);
		while (t != null && !t.hasOnClickListeners()) t = (View) t.getParent();
		return t;
	}

	/** The view id in the list row that shows text. */
	static View in(View list, String text, int id) {
		View t = find(list, text);
		while (t.findViewById(id) == null) t = (View) t.getParent();
		return t.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
		return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
	}

	static custom_main open(String oid, String aid) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), custom_main.class).putExtra("id", oid).putExtra("nickName", "x");
		if (aid != null) i.putExtra("aid", aid);
		return Robolectric.buildActivity(custom_main.class, i).setup().get();
	}

	/** Taps the order's state button and confirms its prompt. */
	static void act(custom_main m, String button, String confirm) throws Exception {
		TextView but = m.findViewById(R.id.but_ok);
		assertTrue(but.getText().toString(), waitFor(() -> button.equals(but.getText().toString()), 3000));
		but.performClick();
		if (confirm != null) {
			assertEquals(confirm, yesno_dialog.mDialog.GetOk().getText().toString());
			yesno_dialog.mDialog.GetOk().performClick();
		}
	}

	// The hall lists open orders, sorts them by fee, filters the ones I qualify for, and the take rule
	// guards each row (not logged in, my own order, level too low); a fitting order opens its page.
	@Test
	public void hallSortsFiltersAndGuardsTakingAnOrder() throws Exception {
		seed("custom_orders.json", "[" + order(1001, 7, "阿七", "自动刷图", 300, -1, "2026-12-01 10:00:00") + ","
				+ order(1002, 7, "阿七", "挂机钓鱼", 150, -4, "2026-12-02 10:00:00") + ","
				+ order(1003, 8, "小八", "我的单", 500, -1, "2026-12-03 10:00:00") + ","
				+ order(1004, 7, "阿七", "指定给九", 800, 9, "2026-12-04 10:00:00") + "]");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_bottom_menu_5).performClick();
		ScrollView list = main.findViewById(R.id.sv_script);
		assertTrue(waitFor(() -> texts(list).contains("挂机钓鱼"), 5000));
		row(list, "自动刷图").performClick();
		assertEquals("请先登录!", Ones.toastMsg);

		login(8);
		main.findViewById(R.id.tv_fee_px).performClick();
		String s = texts(list);
		assertTrue(s, s.indexOf("150元") < s.indexOf("300元") && s.indexOf("300元") < s.indexOf("500元") && s.indexOf("500元") < s.indexOf("800元"));
		main.findViewById(R.id.ch_my).performClick();
		s = texts(list);
		assertTrue(s.contains("自动刷图") && s.contains("我的单"));
		assertFalse(s.contains("挂机钓鱼") || s.contains("指定给九"));
		main.findViewById(R.id.ch_my).performClick();
		row(list, "我的单").performClick();
		assertTrue(Ones.toastMsg.startsWith("这个是你自己发的单哦!"));
		row(list, "挂机钓鱼").performClick();
		assertEquals("当前学员等级不满足接单需求!", Ones.toastMsg);
		row(list, "自动刷图").performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(custom_main.class.getName(), i.getComponent().getClassName());
		assertEquals("1001", i.getStringExtra("id"));

		login(9);//not a student
		row(list, "自动刷图").performClick();
		assertEquals("只有学员才可以接单!", Ones.toastMsg);
	}

	// Publish an order (a mistake first), accept the terms, pay the deposit from the custom
	// wallet; it shows in my list and the hall; then edit it (the fee stays locked).
	@Test
	public void publishPayTheDepositThenEditTheOrder() throws Exception {
		seed("money.json", "{\"7\":{\"wallet\":50000}}");
		login(7);
		main_acitvity_custom_release rel = Robolectric.buildActivity(main_acitvity_custom_release.class).setup().get();
		assertTrue(waitFor(() -> ((TextView) rel.findViewById(R.id.tv_credit2)).getText().toString().equals("进行中订单:0"), 3000));
		rel.findViewById(R.id.ll_release).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		waitFor(() -> false, 400);
		form.findViewById(R.id.but_ok).performClick();
		assertEquals("游戏名不能为空!", Ones.toastMsg);
		((EditText) form.findViewById(R.id.et_gamename)).setText("天天钓鱼");
		((EditText) form.findViewById(R.id.et_title)).setText("自动钓鱼脚本");
		((EditText) form.findViewById(R.id.et_fee)).setText("300");
		((EditText) form.findViewById(R.id.et_qq)).setText("123456");
		((EditText) form.findViewById(R.id.et_phone)).setText("13800000000");
		((EditText) form.findViewById(R.id.et_body)).setText("自动甩竿收杆");
		form.findViewById(R.id.but_ok).performClick();
		Dialog terms = ShadowDialog.getLatestDialog();
		terms.findViewById(R.id.but_ok).performClick();
		assertTrue(yesno_dialog.mDialog.GetOk().getText().toString().equals("支付押金"));
		yesno_dialog.mDialog.GetOk().performClick();
		Activity payCustom = next(rel);
		assertTrue(waitFor(() -> texts(payCustom.getWindow().getDecorView()).contains("500"), 3000));
		payCustom.findViewById(R.id.but_pay).performClick();
		Activity pay = next(payCustom);
		assertTrue(waitFor(pay::isFinishing, 5000));
		assertEquals("{\"money\":20000}", new guagua().getCustomWallet("7"));

		main_acitvity_custom_release mine = Robolectric.buildActivity(main_acitvity_custom_release.class).setup().get();
		ScrollView list = mine.findViewById(R.id.sv_script);
		assertTrue(waitFor(() -> texts(list).contains("自动钓鱼脚本"), 3000));
		assertTrue(new guagua().getAllCustomScript().contains("\"orderLimit\":\"学员\""));

		//edit: the fee field is locked, the title changes
		list.findViewById(R.id.ll_edit).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		assertTrue(waitFor(() -> ((EditText) edit.findViewById(R.id.et_title)).getText().toString().equals("自动钓鱼脚本"), 3000));
		waitFor(() -> false, 400);
		assertFalse(edit.findViewById(R.id.et_fee).isEnabled());
		((EditText) edit.findViewById(R.id.et_title)).setText("全自动钓鱼");
		edit.findViewById(R.id.but_ok).performClick();
		assertEquals("你确定要修改订单信息?", ((TextView) yesno_dialog.mDialog.getWindow().getDecorView().findViewById(R.id.tv_msg)).getText().toString());
		yesno_dialog.mDialog.GetOk().performClick();
		assertTrue(waitFor(() -> "订单信息修改成功!".equals(Ones.toastMsg), 3000));
		JSONObject o = read("custom_orders.json").getJSONObject(0);
		assertEquals("全自动钓鱼", o.getString("title"));
		assertEquals(300, o.getInt("fee"));
		assertEquals(-1, o.getInt("limit"));
	}

	// A fee typed with more digits than a number holds is refused as out of range.
	@Test
	public void publishRefusesAFeeTooLongForANumber() throws Exception {
		login(7);
		main_acitvity_custom_release rel = Robolectric.buildActivity(main_acitvity_custom_release.class).setup().get();
		rel.findViewById(R.id.ll_release).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		waitFor(() -> false, 400);
		((EditText) form.findViewById(R.id.et_gamename)).setText("天天钓鱼");
		((EditText) form.findViewById(R.id.et_title)).setText("自动钓鱼脚本");
		((EditText) form.findViewById(R.id.et_fee)).setText("30000000000");
		form.findViewById(R.id.but_ok).performClick();
		assertEquals("费用必须大于等于100元,且小于99999元!", Ones.toastMsg);
	}

	// A developer grabs an order and chats; the publisher sees him in the order's
	// chat list and chooses him; he accepts and submits the test APK over FTP; the publisher confirms it (70% of the
	// fee reaches the developer's wallet) and rates it; both sides' credit and lists show it.
	@Test
	public void grabChatChooseAcceptSubmitConfirmAndRate() throws Exception {
		seed("custom_orders.json", "[" + order(1001, 7, "阿七", "自动刷图", 300, -1, "2026-12-01 10:00:00") + ","
				+ order(1002, 7, "阿七", "挂机钓鱼", 150, -1, "2026-12-02 10:00:00") + "]");
		login(8);
		custom_main dev = open("1001", null);
		act(dev, "我要抢单", "我要抢单");
		assertTrue(waitFor(() -> "抢单成功!".equals(Ones.toastMsg), 3000));
		act(dev, "等待确认", null);
		assertEquals("", ((TextView) dev.findViewById(R.id.tv_qq)).getText().toString());//the publisher's QQ: not before being chosen
		yesno_dialog.quit();
		dev.findViewById(R.id.tv_menu_2).performClick();
		((EditText) dev.findViewById(R.id.et_msg)).setText("");
		dev.findViewById(R.id.but_send).performClick();
		assertEquals("请输入内容,再点发送哦!", Ones.toastMsg);
		((EditText) dev.findViewById(R.id.et_msg)).setText("三天能做完");
		dev.findViewById(R.id.but_send).performClick();
		assertTrue(waitFor(() -> texts(dev.findViewById(R.id.sv_msg)).contains("三天能做完|"), 3000));
		assertTrue(waitFor(() -> texts(dev.findViewById(R.id.sv_msg)).contains("未读"), 5000));//the server's copy replaced the echo
		assertEquals("三天能做完", read("custom_chat.json").getJSONObject(0).getString("msg"));
		dev.finish();

		login(7);
		main_acitvity_custom_release rel = Robolectric.buildActivity(main_acitvity_custom_release.class).setup().get();
		assertTrue(waitFor(() -> texts(rel.findViewById(R.id.sv_script)).contains("自动刷图"), 3000));
		in(rel.findViewById(R.id.sv_script), "自动刷图", R.id.but_msg).performClick();
		activity_custom_chat chats = next(rel);
		assertTrue(waitFor(() -> texts(chats.findViewById(R.id.sv_msg)).contains("小八"), 3000));
		assertTrue(texts(chats.findViewById(R.id.sv_msg)).contains("已抢单"));
		row(chats.findViewById(R.id.sv_msg), "小八").performClick();
		custom_main pub = next(chats);
		assertTrue(waitFor(() -> texts(pub.findViewById(R.id.sv_msg)).contains("三天能做完"), 3000));
		act(pub, "确认开发者", "确认开发者");
		assertTrue(waitFor(() -> "确认开发者成功!".equals(Ones.toastMsg), 3000));
		act(pub, "等待开发者接单", null);
		yesno_dialog.quit();
		custom_main.mAid = null;

		login(8);
		custom_main dev2 = open("1001", null);
		assertTrue(waitFor(() -> "12345".equals(((TextView) dev2.findViewById(R.id.tv_qq)).getText().toString()), 3000));
		assertEquals("", new JSONObject(new guagua().getOrderMsg("1001", "8", "8")).getString("phone"));//never
		act(dev2, "同意并接单", "同意并接单");
		assertTrue(waitFor(() -> Ones.toastMsg.startsWith("订单交易已达成"), 3000));
		act(dev2, "提交脚本", null);
		Dialog submit = ShadowDialog.getLatestDialog();
		submit.findViewById(R.id.tv_ok).performClick();
		assertEquals("测试包路径无效!", Ones.toastMsg);
		File apk = new File(Ones.sdFilePath + "/工程文件/刷图.apk");
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), "PK test apk".getBytes(StandardCharsets.UTF_8));
		((EditText) submit.findViewById(R.id.et_path)).setText(apk.getPath());
		submit.findViewById(R.id.tv_ok).performClick();
		assertTrue(texts(submit.getWindow().getDecorView()), waitFor(() -> "脚本提交成功!".equals(Ones.toastMsg), 15000));
		main_acitvity_custom_develop mineDev = Robolectric.buildActivity(main_acitvity_custom_develop.class).setup().get();
		assertTrue(waitFor(() -> texts(mineDev.findViewById(R.id.sv_script)).contains("自动刷图"), 3000));
		assertEquals("进行中订单:1", ((TextView) mineDev.findViewById(R.id.tv_credit2)).getText().toString());

		login(7);
		custom_main pub2 = open("1001", "8");
		act(pub2, "测试脚本", null);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_down).performClick();
		assertTrue(waitFor(() -> yesno_dialog.mDialog != null && yesno_dialog.mDialog.GetOk().getText().toString().equals("安装"), 8000));
		assertEquals("PK test apk", new String(Files.readAllBytes(new File(Ones.sdFilePath + "/1001.apk").toPath()), StandardCharsets.UTF_8));
		yesno_dialog.mDialog.GetOk().performClick();
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		act(pub2, "测试脚本", null);
		Dialog test = ShadowDialog.getLatestDialog();
		test.findViewById(R.id.tv_ok).performClick();
		yesno_dialog.mDialog.GetOk().performClick();
		assertTrue(waitFor(() -> "确认订单成功!".equals(Ones.toastMsg), 3000));
		assertEquals("{\"money\":21000}", new guagua().getCustomWallet("8"));
		Dialog rate = ShadowDialog.getLatestDialog();
		rate.findViewById(R.id.tv_ok).performClick();
		assertEquals("请选择星级评分!", Ones.toastMsg);
		rate.findViewById(R.id.ll_xing5).performClick();
		((EditText) rate.findViewById(R.id.et_text)).setText("很好用");
		rate.findViewById(R.id.tv_ok).performClick();
		assertTrue(waitFor(() -> "订单评价成功!".equals(Ones.toastMsg), 3000));
		act(pub2, "追评", null);

		custom_main credit = open("1001", "8");
		credit.findViewById(R.id.tv_menu_3).performClick();
		TextView doing = credit.findViewById(R.id.tv_11);
		assertTrue(waitFor(() -> "1".equals(doing.getText().toString()), 3000));
		assertEquals("青铜|300|1|1|0|0|105|", texts(credit.findViewById(R.id.tv_8)) + texts(credit.findViewById(R.id.tv_9)) + texts(credit.findViewById(R.id.tv_10))
				+ texts(doing) + texts(credit.findViewById(R.id.tv_12)) + texts(credit.findViewById(R.id.tv_13)) + texts(credit.findViewById(R.id.tv_14)));
		credit.findViewById(R.id.help_14).performClick();
		yesno_dialog.mDialog.GetOk().performClick();
		assertTrue(waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("5星"), 3000));
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("自动刷图"));
	}

	// The custom wallet shows this month's earnings; a withdrawal above the balance is refused, one within
	// it (10% fee) waits for the operator's transfer and shows in the records.
	@Test
	public void walletEarningsWithdrawalAndRecords() throws Exception {
		String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
		seed("money.json", "{\"8\":{\"wallet\":21000}}");
		seed("custom_earnings.json", "[{\"uid\":\"8\",\"time\":\"" + month + "-02 10:00:00\",\"use\":\"定制订单1001交易达成(70%)\",\"fee\":\"+210.00\",\"yue\":\"210.00\"},"
				+ "{\"uid\":\"8\",\"time\":\"2020-01-02 10:00:00\",\"use\":\"旧单\",\"fee\":\"+1.00\",\"yue\":\"1.00\"}]");
		login(8);
		custom_money money = Robolectric.buildActivity(custom_money.class).setup().get();
		assertTrue(waitFor(() -> texts(money.findViewById(R.id.sv_list)).contains("定制订单1001交易达成(70%)"), 3000));
		assertFalse(texts(money.findViewById(R.id.sv_list)).contains("旧单"));
		money.findViewById(R.id.my_tixian).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edit_money)).setText("300");
		d.findViewById(R.id.but_ok).performClick();
		assertEquals("提现金额不能大于余额!", Ones.toastMsg);
		((EditText) d.findViewById(R.id.edit_money)).setText("200");
		d.findViewById(R.id.but_ok).performClick();
		assertTrue(waitFor(() -> "提现申请提交成功,请等待审核!".equals(Ones.toastMsg), 3000));
		assertEquals("{\"money\":1000}", new guagua().getCustomWallet("8"));
		assertEquals("提现中:20000", new guagua().getCustomTiXianState("8"));
		assertEquals(2000, read("tixian.json").getJSONObject(0).getInt("fee"));

		custom_money again = Robolectric.buildActivity(custom_money.class).setup().get();
		assertTrue(texts(again.getWindow().getDecorView()), waitFor(() -> texts(again.findViewById(R.id.sv_list)).contains("-200.00"), 5000));
		again.findViewById(R.id.my_tixian).performClick();
		assertTrue(((TextView) yesno_dialog.mDialog.getWindow().getDecorView().findViewById(R.id.tv_msg)).getText().toString().contains("200.00元"));
		yesno_dialog.mDialog.GetOk().performClick();
		Activity rec = next(again);
		assertTrue(waitFor(() -> texts(rec.findViewById(R.id.scroll1)).contains("审核中"), 3000));
		Money.payOut("8");
		assertEquals("可提现", new guagua().getCustomTiXianState("8"));
	}

	// An order that wants the source: the developer must pick a project, which goes encrypted over
	// FTP with the test APK; the publisher confirms, downloads and decrypts the source into 工程文件, rates it, adds a
	// follow-up review (not an empty one) and files a complaint.
	@Test
	public void sourceHandOverFollowUpAndComplaint() throws Exception {
		seed("custom_orders.json", "[" + order(1001, 7, "阿七", "自动刷图", 300, -1, "2026-12-01 10:00:00")
				.replace("\"sourceCode\":0", "\"sourceCode\":1").replace("\"orderStateNum\":1,\"dev\":0", "\"orderStateNum\":4,\"dev\":8,\"acceptMs\":" + System.currentTimeMillis()) + "]");
		File project = new File(Ones.sdFilePath + "/工程文件/刷图源码");
		project.mkdirs();
		com.zaldetec.kaifaban.guagua.file.MyFileHoop.saveObject(project + "/创建脚本.pz", "脚本类型", "用户开发");
		Files.write(new File(project, "main.txt").toPath(), "点击 100,200".getBytes(StandardCharsets.UTF_8));
		File apk = new File(Ones.sdFilePath + "/工程文件/刷图.apk");
		Files.write(apk.toPath(), "PK test apk".getBytes(StandardCharsets.UTF_8));

		login(8);
		custom_main dev = open("1001", null);
		act(dev, "提交脚本", null);
		Dialog submit = ShadowDialog.getLatestDialog();
		// 浏览's picker is as big as once the editor has opened: the display's width, every row shown
		submit.findViewById(R.id.ib_folder).performClick();
		android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		android.widget.ListView rows = picker.findViewById(R.id.list);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(720, picker.getWindow().getAttributes().width);
		assertEquals(rows.getAdapter().getCount() - 1, rows.getLastVisiblePosition());
		assertTrue(rows.getChildAt(rows.getChildCount() - 1).getBottom() <= rows.getHeight());
		picker.findViewById(R.id.no).performClick();
		((EditText) submit.findViewById(R.id.et_path)).setText(apk.getPath());
		submit.findViewById(R.id.tv_ok).performClick();
		assertEquals("此订单需要提交源码,请选择脚本源码!", Ones.toastMsg);
		android.widget.Spinner pick = submit.findViewById(R.id.spinner1);
		pick.setSelection(1);
		waitFor(() -> false, 200);
		submit.findViewById(R.id.tv_ok).performClick();
		assertTrue(texts(submit.getWindow().getDecorView()), waitFor(() -> "脚本提交成功!".equals(Ones.toastMsg), 15000));
		com.zaldetec.kaifaban.guagua.file.MyFileHoop.delFolder(project.getPath());

		login(7);
		custom_main pub = open("1001", "8");
		act(pub, "测试脚本", null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		yesno_dialog.mDialog.GetOk().performClick();
		assertTrue(waitFor(() -> "确认订单成功!".equals(Ones.toastMsg), 3000));
		Dialog rate = ShadowDialog.getLatestDialog();
		rate.findViewById(R.id.tv_down).performClick();
		assertTrue(waitFor(() -> new File(project, "main.txt").isFile(), 15000));
		assertEquals("点击 100,200", new String(Files.readAllBytes(new File(project, "main.txt").toPath()), StandardCharsets.UTF_8));
		rate.findViewById(R.id.ll_xing4).performClick();
		rate.findViewById(R.id.tv_ok).performClick();
		assertTrue(waitFor(() -> "订单评价成功!".equals(Ones.toastMsg), 3000));

		act(pub, "追评", null);
		Dialog more = ShadowDialog.getLatestDialog();
		more.findViewById(R.id.tv_ok).performClick();
		assertEquals("追评需要写点什么!", Ones.toastMsg);
		((EditText) more.findViewById(R.id.et_text)).setText("售后也很及时");
		more.findViewById(R.id.tv_ok).performClick();
		assertTrue(waitFor(() -> "订单追评成功!".equals(Ones.toastMsg), 3000));
		JSONObject o = read("custom_orders.json").getJSONObject(0);
		assertEquals(4, o.getInt("star"));
		assertEquals("售后也很及时", o.getString("additional"));
		assertEquals("错误:你已经追评过了!", new guagua().orderAdditional("1001", "再来一次"));

		act(pub, "追评", null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_complain).performClick();
		assertEquals("确认投诉", yesno_dialog.mDialog.GetOk().getText().toString());
		yesno_dialog.mDialog.GetOk().performClick();
		assertTrue(waitFor(() -> "投诉已提交,客服会尽快处理!".equals(Ones.toastMsg), 3000));
		assertEquals("8", read("custom_orders.json").getJSONObject(0).getJSONArray("complaints").getJSONObject(0).getString("aid"));
	}

	// The order was confirmed elsewhere while the test-script box was open: the refused confirm shows its error
	// in the box, which stays, and no appraisal box opens.
	@Test
	public void confirmRefusedKeepsTheTestScriptBox() throws Exception {
		seed("custom_orders.json", "[" + order(1001, 7, "阿七", "自动刷图", 300, -1, "2026-12-01 10:00:00").replace("\"orderStateNum\":1,\"dev\":0", "\"orderStateNum\":5,\"dev\":8") + "]");
		login(7);
		custom_main pub = open("1001", "8");
		act(pub, "测试脚本", null);
		Dialog test = ShadowDialog.getLatestDialog();
		test.findViewById(R.id.tv_ok).performClick();
		seed("custom_orders.json", read("custom_orders.json").toString().replace("\"orderStateNum\":5", "\"orderStateNum\":6"));
		yesno_dialog.mDialog.GetOk().performClick();
		TextView title = test.findViewById(R.id.title);
		assertTrue(title.getText().toString(), waitFor(() -> "错误:当前订单状态不能进行此操作!".equals(title.getText().toString()), 3000));
		assertTrue(test.isShowing());
	}

	// The publisher changes a developer who did not accept within 24 hours, ends an overdue
	// order (the budget goes back to the wallet), and lists all his orders, ended ones included.
	@Test
	public void changeDeveloperEndOverdueOrderAndListAllMyOrders() throws Exception {
		seed("users.json", "[" + user(7, "阿七", false, 0) + "," + user(8, "小八", true, 1) + "," + user(10, "十哥", true, 0) + "]");
		long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
		seed("custom_orders.json", "[" + order(1001, 7, "阿七", "自动刷图", 300, -1, "2026-12-01 10:00:00")
				.replace("\"orderStateNum\":1,\"dev\":0,\"grabs\":[]", "\"orderStateNum\":3,\"dev\":8,\"grabs\":[8,10],\"chooseMs\":" + (now - 2 * day)) + ","
				+ order(1002, 7, "阿七", "挂机钓鱼", 150, -1, "2026-12-02 10:00:00")
				.replace("\"orderStateNum\":1,\"dev\":0,\"grabs\":[]", "\"orderStateNum\":4,\"dev\":8,\"grabs\":[8],\"acceptMs\":" + (now - 8 * day)) + "]");
		login(7);
		custom_main change = open("1001", "10");
		act(change, "更换开发者", "确认更换");
		assertTrue(waitFor(() -> "确认开发者成功!".equals(Ones.toastMsg), 3000));
		assertEquals(10, read("custom_orders.json").getJSONObject(0).getInt("dev"));
		custom_main end = open("1002", "8");
		act(end, "结束订单", "结束订单");
		assertTrue(waitFor(() -> "订单已结束!".equals(Ones.toastMsg), 3000));
		act(end, "交易失败", null);
		yesno_dialog.quit();
		assertEquals("{\"money\":15000}", new guagua().getCustomWallet("7"));

		main_acitvity_custom_release rel = Robolectric.buildActivity(main_acitvity_custom_release.class).setup().get();
		assertTrue(waitFor(() -> texts(rel.findViewById(R.id.sv_script)).contains("自动刷图"), 3000));
		assertFalse(texts(rel.findViewById(R.id.sv_script)).contains("挂机钓鱼"));
		rel.findViewById(R.id.ll_allOrder).performClick();
		Activity all = next(rel);
		assertTrue(waitFor(() -> texts(all.getWindow().getDecorView()).contains("挂机钓鱼"), 3000));
		assertTrue(texts(all.getWindow().getDecorView()).contains("交易失败"));

		custom_main.mAid = null;
		login(8);
		custom_main dev = open("1001", null);
		act(dev, "已确定其他开发者", "知道了!");
	}

	// A deposit paid by Alipay stays unpaid and publishes nothing until the payment notify;
	// the developer's list shows current orders, and "all" adds the finished ones.
	@Test
	public void unpaidDepositPublishesNothingAndDeveloperListsCurrentOrAll() throws Exception {
		login(7);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), com.zaldetec.kaifaban.activity.pay.pay_custom.class).putExtra("fee", 20000)
				.putExtra("title", "自动钓鱼脚本").putExtra("param", "{\"展示时间\":\"7天\",\"接单限制\":\"青铜\",\"完成周期\":\"15天\",\"售后期限\":\"7天\","
						+ "\"游戏名称\":\"天天钓鱼\",\"显示标题\":\"自动钓鱼脚本\",\"预算费用\":\"200\",\"联系QQ\":\"123456\",\"联系手机\":\"13800000000\",\"具体需求\":\"甩竿\",\"包含源码\":true}");
		Activity payCustom = Robolectric.buildActivity(com.zaldetec.kaifaban.activity.pay.pay_custom.class, i).setup().get();
		waitFor(() -> false, 500);
		payCustom.findViewById(R.id.ll_zfb).performClick();
		payCustom.findViewById(R.id.but_pay).performClick();
		Activity pay = next(payCustom);
		assertTrue(waitFor(pay::isFinishing, 5000));
		assertEquals("[]", new guagua().getAllCustomScript());
		assertTrue(Money.markPaid(Money.lastOrder("7")));
		JSONObject o = new JSONArray(new guagua().getAllCustomScript()).getJSONObject(0);
		assertEquals("青铜", o.getString("orderLimit"));
		assertEquals(200, o.getInt("fee"));
		assertEquals(1, new JSONArray(new guagua().getAllCustomScript()).length());

		seed("custom_orders.json", "[" + order(1001, 7, "阿七", "进行中的单", 300, -1, "2026-12-01 10:00:00").replace("\"orderStateNum\":1,\"dev\":0", "\"orderStateNum\":5,\"dev\":8") + ","
				+ order(1002, 7, "阿七", "做完的单", 150, -1, "2026-12-02 10:00:00").replace("\"orderStateNum\":1,\"dev\":0", "\"orderStateNum\":8,\"dev\":8") + "]");
		login(8);
		main_acitvity_custom_develop dev = Robolectric.buildActivity(main_acitvity_custom_develop.class).setup().get();
		assertTrue(waitFor(() -> texts(dev.findViewById(R.id.sv_script)).contains("进行中的单"), 3000));
		assertFalse(texts(dev.findViewById(R.id.sv_script)).contains("做完的单"));
		assertEquals("完成订单:1", ((TextView) dev.findViewById(R.id.tv_credit3)).getText().toString());
		dev.findViewById(R.id.cb_all).performClick();
		assertTrue(waitFor(() -> texts(dev.findViewById(R.id.sv_script)).contains("做完的单"), 3000));
	}

	// The backend rules the order screens rest on: who may take an order, each side's own actions, the state an
	// action needs, edits only before a developer is chosen, an expired order leaves the hall, and the after-sale
	// 30% is paid once the after-sale days have passed.
	@Test
	public void backendRefusesWrongSideWrongStateAndSettlesAfterSale() throws Exception {
		long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
		seed("custom_orders.json", "[" + order(1001, 7, "阿七", "自动刷图", 300, -4, "2026-12-01 10:00:00") + ","
				+ order(1002, 7, "阿七", "过期的单", 150, -1, "2026-12-02 10:00:00") + ","
				+ order(1003, 7, "阿七", "售后的单", 200, -1, "2026-12-03 10:00:00").replace("\"orderStateNum\":1,\"dev\":0", "\"orderStateNum\":7,\"dev\":8,\"star\":5,\"appraiseMs\":" + (now - 4 * day)) + "]");
		JSONArray a = read("custom_orders.json");
		a.getJSONObject(1).put("releaseMs", now - 8 * day);//shown 7 days, released 8 days ago
		seed("custom_orders.json", a.toString());
		guagua gg = new guagua();
		assertEquals("错误:登录已失效,请重新登录!", gg.setOrderState("1001", "8", "8", "1"));
		login(8);
		assertEquals("错误:当前学员等级不满足接单需求!", gg.setOrderState("1001", "8", "8", "1"));
		assertEquals("错误:这不是你发布的订单!", gg.setOrderState("1001", "8", "0", "2"));
		assertEquals("错误:当前订单状态不能进行此操作!", gg.setOrderState("1001", "8", "8", "3"));
		assertEquals("错误:请输入内容!", gg.sendChatMsg("1001", "8", "8", " "));
		assertEquals("错误:订单不存在!", gg.getOrderMsg("9999", "8", "8"));
		assertEquals(101, new JSONObject(gg.getOrderMsg("1002", "8", "8")).getInt("orderStateNum"));
		assertFalse(gg.getAllCustomScript().contains("过期的单"));
		login(9);
		assertEquals("错误:只有学员才可以接单!", gg.setOrderState("1001", "9", "9", "1"));
		login(7);
		assertEquals("错误:这个是你自己发的单哦!", gg.sendChatMsg("1001", "7", "7", "hi"));
		assertEquals("OK", gg.updateCustomScript("1001", "{\"展示时间\":15,\"接单限制\":8,\"完成周期\":3,\"售后期限\":7,\"游戏名称\":\"g\",\"显示标题\":\"t\",\"预算费用\":\"1\",\"联系QQ\":\"1\",\"联系手机\":\"1\",\"具体需求\":\"b\",\"包含源码\":1}"));
		JSONObject edited = new JSONObject(gg.getOrderMsg("1001", "0", "0"));
		assertEquals("8|15|300|1", edited.getString("orderLimit") + "|" + edited.getInt("showtime") + "|" + edited.getInt("fee") + "|" + edited.getInt("sourceCode"));
		assertEquals("错误:订单已有开发者接单,不能再修改!", gg.updateCustomScript("1003", "{}"));
		assertEquals(9, new JSONObject(gg.getOrderMsg("1003", "8", "0")).getInt("orderStateNum"));//after-sale over: done
		assertEquals("{\"money\":6000}", gg.getCustomWallet("8"));
	}
}
