package com.zaldetec.kaifaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zaldetec.kaifaban.StartTest.freshHost;
import static com.zaldetec.kaifaban.StartTest.waitFor;
import static com.zaldetec.kaifaban.MarketTest.screen;
import static com.zaldetec.kaifaban.MarketTest.texts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldetec.host.StubServers;
import com.zaldetec.kaifaban.activity.agent.agent_card;
import com.zaldetec.kaifaban.activity.agent.agent_money;
import com.zaldetec.kaifaban.activity.agent.agent_tixian_record;
import com.zaldetec.kaifaban.activity.main_activity_tuiguangzhuan;
import com.zaldetec.kaifaban.activity.pay.pay_ai_training;
import com.zaldetec.kaifaban.activity.pay.pay_online;
import com.zaldetec.kaifaban.activity.pay.pay_package_card;
import com.zaldetec.kaifaban.activity.pay.pay_source_protect;
import com.zaldetec.kaifaban.activity.pay.pay_students;
import com.zaldetec.kaifaban.activity.pay.pay_vip_line;
import com.zaldetec.kaifaban.activity.student.students_level;
import com.zaldetec.kaifaban.activity.student.students_money;
import com.zaldetec.kaifaban.activity.student.tixian_record;
import android.widget.Button;
import android.widget.EditText;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.alipay.PayDemoActivity;
import com.zaldetec.kaifaban.activity.pay.pay_lucky;
import com.zaldetec.kaifaban.activity.pay.pay_peas;
import com.zaldetec.kaifaban.activity.pay.pay_record;
import com.zaldetec.kaifaban.activity.vip.vip_level;
import com.zaldetec.kaifaban.activity.vip.vip_lucky;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.init;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Peas, pay screens, lucky draw, VIP, VIP line, students, agents, earnings. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
	File store;

	@Before
	public void host() throws Exception {
		store = freshHost("money-store");
		Ones.isLogin = false;
		Ones.toastMsg = "";
		init.mainInit(Robolectric.buildActivity(Activity.class).get());//as the splash and the tab shell do
	}

	/** Backend data as the backend (or its operators) would hold it. */
	void seed(String file, String json) throws Exception {
		Files.write(new File(store, file).toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	JSONObject user(int id) throws Exception {
		JSONArray a = new JSONArray(new String(Files.readAllBytes(new File(store, "users.json").toPath()), StandardCharsets.UTF_8));
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getInt("id") == id) return a.getJSONObject(i);
		return null;
	}

	/** Signs user 7 in the way the app stores a login: the backend's login reply for its token. */
	void login() {
		login_save.saveLoginMsg(RuntimeEnvironment.getApplication(), new guagua().loginTokey("tk7"));
	}

	static final String USER7 = "{\"id\":7,\"username\":\"tester7\",\"tokey\":\"tk7\",\"nickname\":\"阿七\",\"peasNum\":%d,\"peasMax\":0,"
			+ "\"students\":%s,\"realName\":1,\"zhifubao\":\"a7@pay.example\",\"xingming\":\"王七\",\"QQ\":\"12345\"}";

	@SuppressWarnings("unchecked")
	<T extends Activity> T next(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	// Buy 1500 peas with Alipay (the pay page opens with 支付宝's mark chosen); the order stays
	// unpaid until the payment notify, then the peas and the pay record follow.
	@Test
	public void buyPeasWithAlipayThenThePaidOrderShowsInThePayRecords() throws Exception {
		seed("users.json", "[" + String.format(USER7, 100, "false") + "]");
		login();
		pay_peas peas = Robolectric.buildActivity(pay_peas.class).setup().get();
		assertTrue(waitFor(() -> "100".equals(((TextView) peas.findViewById(R.id.tv_peas_num)).getText().toString()), 3000));
		peas.findViewById(R.id.but_pay_1).performClick();
		Activity how = next(peas);
		assertEquals(R.drawable.guagua_check_true2, shadowOf(how.findViewById(R.id.tv_zfb).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.guagua_check_false2, shadowOf(how.findViewById(R.id.tv_wx).getBackground()).getCreatedFromResId());
		how.findViewById(R.id.ll_zfb).performClick();
		how.findViewById(R.id.but_pay).performClick();
		PayDemoActivity pay = next(how);
		assertTrue(waitFor(pay::isFinishing, 5000));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
		assertEquals("100=0", new guagua().getPeasNum(7));

		String no = Money.lastOrder("7");
		assertTrue(Money.markPaid(no));
		assertFalse(Money.markPaid(no));
		assertEquals("1600=0", new guagua().getPeasNum(7));
		Activity rec = Robolectric.buildActivity(pay_record.class).setup().get();
		assertTrue(waitFor(() -> screen(rec).contains(no), 3000));
		assertTrue(screen(rec).contains("1500/18元|支付宝"));
	}

	// The pay screen's other paths: WeChat without WeChat, WeChat QR, a fee the server refuses, no login.
	@Test
	public void payScreenWeChatQrRefusedFeeAndNoLogin() throws Exception {
		seed("users.json", "[" + String.format(USER7, 0, "false") + "]");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PayDemoActivity.class)
				.putExtra("goods", "peas").putExtra("peas", "1500").putExtra("fee", "1800").putExtra("type", "5");
		Robolectric.buildActivity(PayDemoActivity.class, i).setup();
		assertEquals("请先登录", Ones.toastMsg);

		login();
		PayDemoActivity qr = Robolectric.buildActivity(PayDemoActivity.class, i).setup().get();
		ImageView iv = qr.findViewById(R.id.iv_qr);
		TextView role = qr.findViewById(R.id.show_role_text);
		assertTrue(waitFor(() -> role.getText().toString().startsWith("扫描图中二维码支付"), 5000));
		assertEquals(View.VISIBLE, iv.getVisibility());
		assertEquals(800, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
		assertTrue(role.getText().toString().contains("元,购买:1500豌豆"));

		Robolectric.buildActivity(PayDemoActivity.class, new Intent(i).putExtra("type", "2")).setup();
		assertTrue(waitFor(() -> Ones.toastMsg.equals("当前设备微信客户端不支持支付!"), 5000));
		Robolectric.buildActivity(PayDemoActivity.class, new Intent(i).putExtra("type", "1").putExtra("fee", "1")).setup();
		assertTrue(waitFor(() -> Ones.toastMsg.equals("服务器验证错误:支付金额不正确!"), 5000));
		Robolectric.buildActivity(PayDemoActivity.class, new Intent(i).putExtra("type", "0")).setup();
		assertTrue(waitFor(() -> Ones.toastMsg.equals("服务器验证错误:不支持的支付方式!"), 5000));
		assertEquals("0=0", new guagua().getPeasNum(7));

		//a custom order's deposit: pay_custom sends fee 0 with type 7 when the wallet should cover the budget
		seed("money.json", "{\"7\":{\"wallet\":20000}}");
		Intent custom = new Intent(RuntimeEnvironment.getApplication(), PayDemoActivity.class)
				.putExtra("goods", "custom").putExtra("type", "7").putExtra("fee", "0").putExtra("param", "{\"预算费用\":\"300\"}");
		Robolectric.buildActivity(PayDemoActivity.class, custom).setup();
		assertTrue(waitFor(() -> Ones.toastMsg.equals("服务器验证错误:你的余额不足!"), 5000));
		PayDemoActivity paid = Robolectric.buildActivity(PayDemoActivity.class, custom.putExtra("param", "{\"预算费用\":\"150\"}")).setup().get();
		assertTrue(waitFor(paid::isFinishing, 5000));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("{\"money\":5000}", new guagua().getCustomWallet("7"));
	}

	// WeChat's answer to a PayReq (as WeChat sends it) comes back to wxapi.WXPayEntryActivity, which reports
	// it and closes.
	@Test
	public void weChatPayAnswersReachThePayEntry() throws Exception {
		seed("users.json", "[" + String.format(USER7, 0, "false") + "]");
		login();
		for (int code : new int[]{0, -2}) {
			com.tencent.mm.opensdk.modelpay.PayResp resp = new com.tencent.mm.opensdk.modelpay.PayResp();
			resp.errCode = code;
			android.os.Bundle b = new android.os.Bundle();
			resp.toBundle(b);
			b.putString("wx_token_key", "com.tencent.mm.openapi.token");
			com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
			args.targetPkgName = "com.zaldetec.kaifaban";
			args.targetClassName = "com.zaldetec.kaifaban.wxapi.WXPayEntryActivity";
			args.token = "com.tencent.mm.openapi.token";
			args.content = "weixin://sendresp";
			args.bundle = b;
			com.tencent.mm.opensdk.channel.MMessageActV2.send(new android.content.ContextWrapper(RuntimeEnvironment.getApplication()) {
				@Override
				public String getPackageName() {
					return "com.tencent.mm";//WeChat answers
				}
			}, args);
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			Activity a = Robolectric.buildActivity(com.zaldetec.kaifaban.wxapi.WXPayEntryActivity.class, i).setup().get();
			assertTrue(a.isFinishing());
			assertEquals(code == 0 ? "支付成功" : "已取消微信支付!", Ones.toastMsg);
		}
	}

	// A draw spends the coupon first, then 50 peas (luck 100 wins the 500-peas cell); records list both;
	// too few peas offers the peas screen.
	@Test
	public void luckyDrawUsesTheCouponThenPeasAndRecordsBoth() throws Exception {
		seed("users.json", "[" + String.format(USER7, 60, "false") + "]");
		seed("money.json", "{\"7\":{\"coupon\":1,\"luck\":80}}");
		login();
		vip_lucky lucky = Robolectric.buildActivity(vip_lucky.class).setup().get();
		TextView coupons = lucky.findViewById(R.id.tv_coupon);
		assertTrue(waitFor(() -> coupons.getText().toString().equals("剩余抽奖劵:1"), 3000));
		lucky.findViewById(R.id.tv_text5).performClick();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 9000));
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜您获得"));
		assertEquals("剩余抽奖劵:0", coupons.getText().toString());
		assertEquals("幸运值:90", ((TextView) lucky.findViewById(R.id.tv_luck)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();
		ShadowDialog.reset();

		lucky.findViewById(R.id.tv_text5).performClick();//no coupon: the peas reminder first
		Dialog remind = ShadowDialog.getLatestDialog();
		remind.findViewById(R.id.but_yes).performClick();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != remind && ShadowDialog.getLatestDialog() != null, 9000));
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("恭喜您获得500豌豆!"));
		int left = new JSONObject(new guagua().getLuckMsg(7)).getInt("peasNum");
		assertTrue(left >= 510);
		assertEquals("剩余豌豆:" + left, ((TextView) lucky.findViewById(R.id.tv_peas)).getText().toString());
		Activity rec = Robolectric.buildActivity(pay_lucky.class).setup().get();
		assertTrue(waitFor(() -> screen(rec).contains("豌豆抽奖") && screen(rec).contains("奖券抽奖"), 3000));

		seed("users.json", "[" + String.format(USER7, 30, "false") + "]");
		ShadowDialog.reset();
		vip_lucky poor = Robolectric.buildActivity(vip_lucky.class).setup().get();
		assertTrue(waitFor(() -> ((TextView) poor.findViewById(R.id.tv_peas)).getText().toString().equals("剩余豌豆:30"), 3000));
		poor.findViewById(R.id.tv_text5).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(texts(ask.getWindow().getDecorView()).contains("你当前豌豆不足,是否立即充值?"));
		clickRow(findText(ask.getWindow().getDecorView(), "购买豌豆"));
		assertEquals(pay_peas.class.getName(), shadowOf(poor).getNextStartedActivity().getComponent().getClassName());
	}

	// The coupon shown was used meanwhile: the backend refuses the draw, the wheel stops and a draw can start again.
	@Test
	public void luckyDrawRefusedByTheBackendStopsTheWheel() throws Exception {
		seed("users.json", "[" + String.format(USER7, 0, "false") + "]");
		seed("money.json", "{\"7\":{\"coupon\":1}}");
		login();
		vip_lucky lucky = Robolectric.buildActivity(vip_lucky.class).setup().get();
		assertTrue(waitFor(() -> ((TextView) lucky.findViewById(R.id.tv_coupon)).getText().toString().equals("剩余抽奖劵:1"), 3000));
		seed("money.json", "{\"7\":{\"coupon\":0}}");
		lucky.findViewById(R.id.tv_text5).performClick();
		assertTrue(waitFor(() -> Ones.toastMsg.equals("错误:你没有抽奖劵了!"), 3000));
		assertTrue(lucky.findViewById(R.id.tv_text5).isEnabled());
	}

	// The VIP level and bar follow the backend's experience points.
	@Test
	public void vipLevelFollowsExperience() throws Exception {
		seed("users.json", "[" + String.format(USER7, 0, "false") + "]");
		seed("money.json", "{\"7\":{\"exp\":1750}}");
		login();
		vip_level v = Robolectric.buildActivity(vip_level.class).setup().get();
		TextView level = v.findViewById(R.id.tv_vip_level);
		assertTrue(waitFor(() -> level.getText().toString().equals("VIP 1"), 3000));
		assertEquals(50, ((ProgressBar) v.findViewById(R.id.progesss1)).getProgress());
		assertEquals("经验值:1750/2500", ((TextView) v.findViewById(R.id.tv_vip_exp)).getText().toString());
	}
	static void clickRow(View v) {
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
	}

	JSONObject order(String no) throws Exception {
		JSONArray a = new JSONArray(new String(Files.readAllBytes(new File(store, "pay_orders.json").toPath()), StandardCharsets.UTF_8));
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("no").equals(no)) return a.getJSONObject(i);
		return null;
	}

	String started(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	// The jobs' entries in the tab shell: lucky draw (tab 1), VIP line packages (tab 2's dialog), the promote hub
	// (tab 3), VIP level, student sign-up / level and earnings (tab 4).
	@Test
	public void entriesFromTheTabs() throws Exception {
		seed("users.json", "[" + String.format(USER7, 0, "false") + "]");
		Ones.notice = "";
		Ones.serverVersionNum = Ones.versionNum;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> false, 300);
		main.findViewById(R.id.main_bottom_menu_4).performClick();
		main.findViewById(R.id.ll_vip_level).performClick();
		assertEquals("请先登录!", Ones.toastMsg);
		assertNull(started(main));
		login();
		main.findViewById(R.id.main_home_lucky).performClick();
		assertEquals("vip_lucky", started(main));
		main.findViewById(R.id.main_bottom_menu_3).performClick();
		main.findViewById(R.id.but_tuiguangzhuan).performClick();
		assertEquals("main_activity_tuiguangzhuan", started(main));
		main.findViewById(R.id.main_bottom_menu_4).performClick();
		main.findViewById(R.id.ll_vip_level).performClick();
		assertEquals("vip_level", started(main));
		main.findViewById(R.id.ll_student_level).performClick();
		assertEquals("students_level", started(main));
		main.findViewById(R.id.pay_student).performClick();
		assertEquals("pay_students", started(main));
		main.findViewById(R.id.my_earnings).performClick();
		assertEquals("students_money", started(main));

		main.findViewById(R.id.main_bottom_menu_2).performClick();
		main.findViewById(R.id.ll_vip_line).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(waitFor(() -> texts(menu.getWindow().getDecorView()).contains("当前专线点数"), 3000));
		android.widget.ListView list = menu.findViewById(R.id.list);
		list.performItemClick(list.getChildAt(2), 2, 2);
		menu.findViewById(R.id.yes).performClick();
		Dialog prices = ShadowDialog.getLatestDialog();
		list = prices.findViewById(R.id.list);
		list.performItemClick(list.getChildAt(1), 1, 1);
		prices.findViewById(R.id.yes).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(pay_vip_line.class.getName(), i.getComponent().getClassName());
		assertEquals("22000", i.getStringExtra("point"));
		assertEquals("10000", i.getStringExtra("fee"));
	}

	// Buy a VIP-line package (the screen tab 2's dialog opens) with WeChat; paid later, the points and
	// the month's ledger show it.
	@Test
	public void vipLinePackageAddsPointsAndALedgerLineOncePaid() throws Exception {
		seed("users.json", "[" + String.format(USER7, 0, "false") + "]");
		login();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), pay_vip_line.class).putExtra("uid", "7").putExtra("point", "22000").putExtra("fee", "10000");
		Activity p = Robolectric.buildActivity(pay_vip_line.class, i).setup().get();
		p.findViewById(R.id.ll_wx).performClick();
		p.findViewById(R.id.but_pay).performClick();
		next(p);
		assertTrue(waitFor(() -> Ones.toastMsg.equals("当前设备微信客户端不支持支付!"), 5000));
		assertEquals("0", new guagua().getVipLinePoint("7"));
		Money.markPaid(Money.lastOrder("7"));
		assertEquals("22000", new guagua().getVipLinePoint("7"));
		assertTrue(new guagua().getVipLineLog("7", new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date())).contains("+22000"));
		assertTrue(new guagua().payVipLinePoint("7", "3000", "1", "22000").startsWith("错误"));
	}

	// The referral code is checked (format, not a student, a student), the price drops to 168, the QQ is
	// required, and the paid order makes a student and pays the referrer's commission.
	@Test
	public void studentSignUpWithAReferralCode() throws Exception {
		seed("users.json", "[" + String.format(USER7, 0, "false") + ",{\"id\":8,\"username\":\"ref8\",\"tokey\":\"tk8\",\"students\":true},"
				+ "{\"id\":9,\"username\":\"u9\",\"tokey\":\"tk9\",\"students\":false}]");
		login();
		pay_students st = Robolectric.buildActivity(pay_students.class).setup().get();
		EditText code = st.findViewById(R.id.edit_tuijian);
		code.setText("8a");
		st.findViewById(R.id.but_check).performClick();
		assertEquals("你输入的推荐码格式不正确!\n推荐码为纯数字组成!", Ones.toastMsg);
		code.setText("9");
		st.findViewById(R.id.but_check).performClick();
		assertTrue(waitFor(() -> Ones.toastMsg.equals("推荐码不正确!"), 3000));
		code.setText("8");
		st.findViewById(R.id.but_check).performClick();
		assertTrue(waitFor(() -> Ones.toastMsg.equals("推荐码验证成功,优惠20元!"), 3000));
		assertEquals("￥168元", ((TextView) st.findViewById(R.id.tv_price)).getText().toString());
		st.findViewById(R.id.but_pay).performClick();
		Activity pay = next(st);
		assertEquals("报名费用:168元", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
		((EditText) pay.findViewById(R.id.edit_qq)).setText("");
		pay.findViewById(R.id.but_pay).performClick();
		assertEquals("请填写你的QQ号,方便管理员联系您!", Ones.toastMsg);
		((EditText) pay.findViewById(R.id.edit_qq)).setText("778899");
		pay.findViewById(R.id.ll_zfb).performClick();
		pay.findViewById(R.id.but_pay).performClick();
		PayDemoActivity demo = next(pay);
		assertTrue(waitFor(demo::isFinishing, 5000));
		assertEquals(0, new guagua().getStudent(7));
		JSONObject o = order(Money.lastOrder("7"));
		assertEquals("16800", o.getString("fee"));
		assertEquals("8", o.getString("tjm"));
		Money.markPaid(o.getString("no"));
		assertEquals(1, new guagua().getStudent(7));
		assertEquals(5000, new JSONObject(new guagua().getMyEarnings(8)).getInt("promote"));
		assertTrue(new guagua().payStudentCost("7", "", "18800", "1", "1").startsWith("错误"));//already a student
	}

	// The level page for a student (level name, the referral code = the ID) and for a non-student (报名).
	@Test
	public void studentLevelPageAndItsSignUpButton() throws Exception {
		seed("users.json", "[" + String.format(USER7, 0, "true").replace("}", ",\"studentsLevel\":1,\"studentsPeas\":20000}") + "]");
		login();
		students_level lv = Robolectric.buildActivity(students_level.class).setup().get();
		assertTrue(waitFor(() -> "7".equals(((TextView) lv.findViewById(R.id.tv_tjm)).getText().toString()), 3000));
		assertEquals("青铜", ((TextView) lv.findViewById(R.id.tv_last_name)).getText().toString());
		assertEquals("白银", ((TextView) lv.findViewById(R.id.tv_next_name)).getText().toString());
		lv.findViewById(R.id.but_copy).performClick();
		assertEquals("推荐码已复制到剪贴板中!", Ones.toastMsg);

		seed("users.json", "[" + String.format(USER7, 0, "false") + "]");
		students_level no = Robolectric.buildActivity(students_level.class).setup().get();
		Button copy = no.findViewById(R.id.but_copy);
		// the re-login the screens start runs in the background; sign-up needs it settled
		assertTrue(waitFor(() -> Ones.isLogin && copy.getText().toString().equals("报名"), 3000));
		copy.performClick();
		assertEquals(pay_students.class.getName(), shadowOf(no).getNextStartedActivity().getComponent().getClassName());
	}

	// Earnings page: a referred student's paid sign-up counts the same in the balance, today's earnings and
	// 收益明细; a withdrawal over the balance is refused, one within it shows the fee the operators' dated file sets
	// for today and waits for the operator; the record shows it paid out afterwards.
	@Test
	public void studentEarningsAndAWithdrawalPaidOutByTheOperator() throws Exception {
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		seed("users.json", "[" + String.format(USER7, 0, "true") + ",{\"id\":9,\"username\":\"u9\",\"tokey\":\"tk9\",\"students\":false}]");
		seed("money.json", "{\"7\":{\"yue\":5000,\"zonge\":9000}}");
		seed("earnings.json", "[{\"uid\":\"7\",\"kind\":\"market\",\"time\":\"" + today + " 10:00:00\",\"money\":300,\"scriptName\":\"刷图\",\"userNum\":3},"
				+ "{\"uid\":\"7\",\"kind\":\"jiangli\",\"time\":\"" + today + " 11:00:00\",\"money\":200,\"note\":\"集赞\"}]");
		// user 9 signs up with 7's referral code; the payment notify (the test's call) marks it paid
		assertFalse(new guagua().payStudentCost("9", "7", "16800", "778899", "1").startsWith("错误"));
		assertTrue(Money.markPaid(Money.lastOrder("9")));
		login();
		students_money m = Robolectric.buildActivity(students_money.class).setup().get();
		TextView yue = m.findViewById(R.id.tv_yu_e);
		assertTrue(waitFor(() -> yue.getText().toString().equals("100.00"), 5000));
		assertEquals("今日收益(55.00元)", ((TextView) m.findViewById(R.id.tv_jinri_e)).getText().toString());
		assertEquals("50.00元", ((TextView) m.findViewById(R.id.tv_promote)).getText().toString());
		m.findViewById(R.id.earnings).performClick();
		Activity detail = next(m);
		assertTrue(waitFor(() -> screen(detail).contains("推广收益:50.00元"), 5000));
		assertTrue(screen(detail).contains("|9|50|"));//报名ID 9, 50元
		assertTrue(screen(detail).contains("当日收益:55.00"));

		// the fee the operators' file served at files.example/tiXian.txt sets for today: of its "date=percent" lines,
		// the last one whose date has begun (the app's 20% when none has)
		String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()), fee = "20";
		for (String l : Files.readAllLines(new File(StubServers.WWW, "files.example/tiXian.txt").toPath()))
			if (l.indexOf('=') > 0 && l.substring(0, l.indexOf('=')).compareTo(now) < 0) fee = l.substring(l.indexOf('=') + 1);
		assertFalse(fee.equals("20"));
		m.findViewById(R.id.my_tixian).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		TextView daozhang = d.findViewById(R.id.tv_daozhang);
		assertEquals("实际到账(" + fee + "%手续费):0元", daozhang.getText().toString());
		EditText money = d.findViewById(R.id.edit_money);
		money.setText("110");
		d.findViewById(R.id.but_ok).performClick();
		assertEquals("提现金额不能大于余额!", Ones.toastMsg);
		money.setText("20");
		String shown = daozhang.getText().toString();
		assertTrue(shown.startsWith("实际到账(" + fee + "%手续费):"));
		d.findViewById(R.id.but_ok).performClick();
		assertTrue(waitFor(() -> Ones.toastMsg.equals("提现申请提交成功,请等待审核!"), 5000));
		// the backend's record charges the fee shown: 20元 less what arrives
		int arrives = com.zaldetec.kaifaban.guagua.Util.moneyToPeas(shown.substring(shown.indexOf(':') + 1, shown.length() - 1));
		assertEquals(2000 - arrives, new JSONArray(new guagua().tiXianRecord("7")).getJSONObject(0).getInt("fee"));
		assertEquals("提现中:2000", new guagua().getTiXianState("7"));
		assertEquals("8000", "" + new JSONObject(new guagua().getMyEarnings(7)).getInt("my_yue"));
		Money.payOut("7");
		Activity rec = Robolectric.buildActivity(tixian_record.class).setup().get();
		assertTrue(waitFor(() -> screen(rec).contains("已转账"), 3000));
		assertEquals("可提现", new guagua().getTiXianState("7"));
	}

	// 收益明细 of a day with earnings, then of a day without: the first day's rows and totals go.
	@Test
	public void studentEarningsOfADayWithoutEarningsShowNoneOfTheDayBefore() throws Exception {
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		seed("users.json", "[" + String.format(USER7, 0, "true") + "]");
		seed("earnings.json", "[{\"uid\":\"7\",\"kind\":\"market\",\"time\":\"" + today + " 10:00:00\",\"money\":300,\"scriptName\":\"刷图\",\"userNum\":3}]");
		login();
		Activity detail = Robolectric.buildActivity(com.zaldetec.kaifaban.activity.student.earnings_record.class).setup().get();
		assertTrue(waitFor(() -> screen(detail).contains("当日收益:3.00"), 5000));
		android.widget.Spinner day = detail.findViewById(R.id.spinner3);
		day.setSelection(today.endsWith("-01") ? 1 : 0);
		waitFor(() -> false, 300);
		detail.findViewById(R.id.but_query).performClick();
		assertTrue(waitFor(() -> screen(detail).contains("这一天没有收益"), 5000));
		assertFalse(screen(detail).contains("刷图"));
		assertTrue(screen(detail).contains("当日收益:0.00"));
	}

	static final String SCRIPTS = "[{\"id\":31,\"uid\":40,\"nickname\":\"作者甲\",\"scriptname\":\"自动刷图\",\"gid\":2,\"gamename\":\"游戏A\",\"price\":10,\"agent\":\"90|80|70|60\"},"
			+ "{\"id\":32,\"uid\":41,\"nickname\":\"作者乙\",\"scriptname\":\"挂机助手\",\"gid\":3,\"gamename\":\"游戏B\",\"price\":20,\"agent\":\"95|85|75|65\"},"
			+ "{\"id\":33,\"uid\":41,\"nickname\":\"作者乙\",\"scriptname\":\"不代理\",\"gid\":3,\"gamename\":\"游戏B\",\"price\":20,\"agent\":\"\"}]";

	// The hub lists agent scripts; buying the 10-code tier with peas delivers 10 codes at once and the
	// script's author sees the pre-paid earnings.
	@Test
	public void promoteHubBuysADiscountCardTierWithPeas() throws Exception {
		seed("users.json", "[" + String.format(USER7, 3000, "false") + "]");
		seed("scripts.json", SCRIPTS);
		main_activity_tuiguangzhuan hub = Robolectric.buildActivity(main_activity_tuiguangzhuan.class).setup().get();
		hub.findViewById(R.id.ll_agent2).performClick();
		assertEquals("请先登录!", Ones.toastMsg);
		login();
		TextView first = hub.findViewById(R.id.tv_script1);
		assertTrue(waitFor(() -> first.getText().toString().equals("自动刷图"), 3000));
		assertTrue(screen(hub).contains("挂机助手"));
		assertFalse(screen(hub).contains("不代理"));
		hub.findViewById(R.id.but_1).performClick();
		Activity tiers = next(hub);
		tiers.findViewById(R.id.but_pay_1).performClick();//10 codes at 90%: 10*30*10*90/100 = 2700 peas
		Activity how = next(tiers);
		assertEquals("支付费用:27元", ((TextView) how.findViewById(R.id.tv_price)).getText().toString());
		assertTrue(waitFor(() -> ((TextView) how.findViewById(R.id.tv_peas_money)).getText().toString().equals("3000豌豆"), 3000));
		how.findViewById(R.id.ll_peas).performClick();
		how.findViewById(R.id.but_pay).performClick();
		PayDemoActivity pay = next(how);
		assertTrue(waitFor(pay::isFinishing, 5000));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("300=0", new guagua().getPeasNum(7));
		JSONArray cards = new JSONArray(new guagua().getAgentPayCard("7"));
		assertEquals(10, cards.getJSONObject(0).getInt("nonum"));
		assertTrue(new guagua().getAdminAgentPay("40").contains("\"inactive\":2700"));
		assertTrue(new guagua().payAgentCost("7", "31", "1", "2700", "0").startsWith("错误"));//300 peas left
	}

	// My cards, the codes of one purchase, copying one, a reprice refused above the market price and one
	// accepted; a sold code cannot be repriced.
	@Test
	public void myDiscountCardsRepriceAndCopy() throws Exception {
		seed("users.json", "[" + String.format(USER7, 0, "false") + "]");
		seed("scripts.json", SCRIPTS);
		seed("agent_cards.json", "[{\"id\":1,\"uid\":\"7\",\"sid\":\"31\",\"disc\":1,\"fee\":2700,\"tuiguang\":\"90|80|70|60\",\"game\":\"游戏A\","
				+ "\"script\":\"自动刷图\",\"time\":\"2026-12-01 10:00:00\",\"price\":10,\"cards\":["
				+ "{\"id\":1,\"card\":\"AAAA1111\",\"price\":300,\"time\":\"\",\"differ\":0},"
				+ "{\"id\":2,\"card\":\"BBBB2222\",\"price\":300,\"time\":\"2026-12-02 10:00:00\",\"differ\":0}]}]");
		login();
		agent_card list = Robolectric.buildActivity(agent_card.class).setup().get();
		assertTrue(waitFor(() -> screen(list).contains("自动刷图"), 3000));
		assertTrue(screen(list).contains("1个"));//one unsold
		clickRow(list.findViewById(R.id.tv_script));
		Activity msg = next(list);
		assertTrue(waitFor(() -> screen(msg).contains("AAAA1111") && screen(msg).contains("BBBB2222"), 3000));
		assertTrue(screen(msg).contains("已售"));
		clickRow(findText(msg.getWindow().getDecorView(), "AAAA1111"));
		assertTrue(Ones.toastMsg.startsWith("AAAA1111"));
		View row = (View) findText(msg.getWindow().getDecorView(), "AAAA1111").getParent();
		row.findViewById(R.id.button1).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edit)).setText("4");
		d.findViewById(R.id.yes).performClick();
		assertEquals("价格设置不能高于当前市场价格!", Ones.toastMsg);
		((EditText) d.findViewById(R.id.edit)).setText("2.8");
		d.findViewById(R.id.yes).performClick();
		assertTrue(waitFor(() -> new guagua().getAgentCardMsg("1").contains("\"price\":280"), 3000));
		assertTrue(new guagua().setAgentCardPrice("2|", "BBBB2222|", "280").startsWith("错误:"));
	}

	// After the script's price fell, a code sold with a difference paid: the total earnings are the sum of the rows.
	@Test
	public void myDiscountCardsTotalIsTheSumOfTheRows() throws Exception {
		seed("users.json", "[" + String.format(USER7, 0, "false") + "]");
		seed("scripts.json", SCRIPTS);
		seed("agent_cards.json", "[{\"id\":1,\"uid\":\"7\",\"sid\":\"31\",\"disc\":1,\"fee\":2700,\"tuiguang\":\"90|80|70|60\",\"game\":\"游戏A\","
				+ "\"script\":\"自动刷图\",\"time\":\"2026-12-01 10:00:00\",\"price\":8,\"cards\":["
				+ "{\"id\":1,\"card\":\"AAAA1111\",\"price\":300,\"time\":\"\",\"differ\":0},"
				+ "{\"id\":2,\"card\":\"BBBB2222\",\"price\":300,\"time\":\"2026-12-02 10:00:00\",\"differ\":50}]}]");
		login();
		agent_card list = Robolectric.buildActivity(agent_card.class).setup().get();
		assertTrue(waitFor(() -> screen(list).contains("自动刷图"), 3000));
		clickRow(list.findViewById(R.id.tv_script));
		Activity msg = next(list);
		assertTrue(waitFor(() -> screen(msg).contains("BBBB2222"), 3000));
		TextView sold = ((View) findText(msg.getWindow().getDecorView(), "BBBB2222").getParent()).findViewById(R.id.textView4);
		assertEquals("0.8", sold.getText().toString());//3元 + 0.5元 difference - 2.7元 a code cost
		assertEquals("1.64", ((TextView) msg.findViewById(R.id.tv_zsy)).getText().toString());//0.84 + 0.8
	}

	static TextView findText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = findText(((ViewGroup) v).getChildAt(i), text);
				if (t != null) return t;
			}
		return null;
	}

	// A user buys the script with the agent's code: the card is sold, the agent earns; the agent's
	// withdrawal waits for the operator and shows in the records.
	@Test
	public void agentEarnsFromASoldCodeAndWithdraws() throws Exception {
		seed("users.json", "[" + String.format(USER7, 0, "false") + ",{\"id\":9,\"username\":\"u9\",\"tokey\":\"tk9\",\"peasNum\":0}]");
		seed("scripts.json", SCRIPTS);
		seed("agent_cards.json", "[{\"id\":1,\"uid\":\"7\",\"sid\":\"31\",\"disc\":1,\"fee\":2700,\"tuiguang\":\"90|80|70|60\",\"game\":\"游戏A\","
				+ "\"script\":\"自动刷图\",\"time\":\"2026-12-01 10:00:00\",\"price\":10,\"cards\":[{\"id\":1,\"card\":\"AAAA1111\",\"price\":300,\"time\":\"\",\"differ\":0}]}]");
		new guagua().payScriptCost("9", "31", "AAAA1111", "300", "1");
		Money.markPaid(Money.lastOrder("9"));
		login();
		agent_money m = Robolectric.buildActivity(agent_money.class).setup().get();
		assertTrue(waitFor(() -> screen(m).contains("AAAA1111"), 5000));
		// the profit: 3元 sold less one code's cost, 27元 paid for the 10 codes
		assertEquals("0.3", ((TextView) m.findViewById(R.id.textView5)).getText().toString());
		m.findViewById(R.id.my_tixian).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edit_money)).setText("0.5");
		d.findViewById(R.id.but_ok).performClick();
		assertEquals("提现金额必须大于1元!", Ones.toastMsg);
		((EditText) d.findViewById(R.id.edit_money)).setText("3");
		d.findViewById(R.id.but_ok).performClick();
		assertTrue(waitFor(() -> Ones.toastMsg.equals("提现申请提交成功,请等待审核!"), 5000));
		assertTrue(new guagua().getAgentTiXianState("7").equals("提现中:300"));
		Money.payOut("7");
		Activity rec = Robolectric.buildActivity(agent_tixian_record.class).setup().get();
		assertTrue(waitFor(() -> screen(rec).contains("已转账"), 3000));
	}

	// An AI training order uploads the data set's data.zip to OSS, counts its images, then pays.
	@Test
	public void aiTrainingOrderUploadsTheDataThenPays() throws Exception {
		seed("users.json", "[" + String.format(USER7, 0, "false") + "]");
		login();
		File data = new File(Ones.sdFilePath + "/工程文件/AI数据集/猫狗/data");
		new File(data, "train").mkdirs();
		for (String n : new String[]{"a.jpg", "b.jpg", "c.jpg"}) Files.write(new File(data, "train/" + n).toPath(), new byte[]{1});
		Files.write(new File(data.getParentFile(), "data.zip").toPath(), "zip".getBytes(StandardCharsets.UTF_8));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), pay_ai_training.class)
				.putExtra("fee", "12元").putExtra("lunNum", "100轮").putExtra("dataName", "猫狗").putExtra("type", "1");
		Activity p = Robolectric.buildActivity(pay_ai_training.class, i).setup().get();
		assertEquals("训练模型:YOLO模型", ((TextView) p.findViewById(R.id.tv_type)).getText().toString());
		p.findViewById(R.id.but_pay).performClick();
		assertTrue(waitFor(p::isFinishing, 8000));
		PayDemoActivity pay = next(p);
		assertTrue(waitFor(pay::isFinishing, 5000));
		JSONObject o = order(Money.lastOrder("7"));
		assertEquals("aiTraining", o.getString("goods"));
		assertEquals("1200", o.getString("fee"));
		assertEquals("3", o.getString("imageNum"));
		assertEquals("100", o.getString("lun"));
		assertTrue(new File(StubServers.ftpHome(), "7/ai/猫狗.zip").isFile());
	}

	// The packaging and protection pay screens hand their goods to the
	// pay screen, whose orders wait unpaid.
	@Test
	public void packagingAndProtectionPayScreensPlaceUnpaidOrders() throws Exception {
		seed("users.json", "[" + String.format(USER7, 0, "false") + "]");
		login();
		Activity online = Robolectric.buildActivity(pay_online.class, new Intent(RuntimeEnvironment.getApplication(), pay_online.class)
				.putExtra("uid", "7").putExtra("script", "自动刷图").putExtra("point", "1000").putExtra("fee", "1000")).setup().get();
		online.findViewById(R.id.ll_zfb).performClick();
		online.findViewById(R.id.but_pay).performClick();
		assertTrue(waitFor(next(online)::isFinishing, 5000));
		assertEquals("online", order(Money.lastOrder("7")).getString("goods"));

		Ones.gcName = "自动刷图";
		Activity card = Robolectric.buildActivity(pay_package_card.class, new Intent(RuntimeEnvironment.getApplication(), pay_package_card.class)
				.putExtra("uid", "7").putExtra("cardNum", "5").putExtra("fee", "500").putExtra("price", "100").putExtra("day", "0")).setup().get();
		card.findViewById(R.id.ll_zfb).performClick();
		card.findViewById(R.id.but_pay).performClick();
		assertEquals("激活天数必须是1~999999天数之间!", Ones.toastMsg);
		((EditText) card.findViewById(R.id.ed_days)).setText("30");
		card.findViewById(R.id.but_pay).performClick();
		assertTrue(waitFor(next(card)::isFinishing, 5000));
		JSONObject o = order(Money.lastOrder("7"));
		assertEquals("packageNum", o.getString("goods"));
		assertEquals("30", o.getString("days"));

		Activity protect = Robolectric.buildActivity(pay_source_protect.class, new Intent(RuntimeEnvironment.getApplication(), pay_source_protect.class)
				.putExtra("price", "3000").putExtra("fee", "30")).setup().get();
		protect.findViewById(R.id.ll_zfb).performClick();
		protect.findViewById(R.id.but_pay).performClick();
		assertTrue(waitFor(next(protect)::isFinishing, 5000));
		o = order(Money.lastOrder("7"));
		assertEquals("sourceProtect", o.getString("goods"));
		assertEquals("自动刷图", o.getString("scriptName"));
		assertEquals("未支付", o.getString("state"));
	}
}
