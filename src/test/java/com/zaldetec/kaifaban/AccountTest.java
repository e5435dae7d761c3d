package com.zaldetec.kaifaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zaldetec.kaifaban.StartTest.freshHost;
import static com.zaldetec.kaifaban.StartTest.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.host.StubServers;
import com.zaldetec.kaifaban.activity.activity_welcome;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.login.my_login_msg;
import com.zaldetec.kaifaban.activity.login.my_login_user;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.kaifaban.guagua.stand.Account;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Sign-in, registration, passwords, profile, avatar, real name, script lock, My-tab header. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File store;

	@Before
	public void host() throws Exception {
		store = freshHost("store");
		Ones.context = RuntimeEnvironment.getApplication();
		Ones.isLogin = false;
		Ones.mDevePass = "";
		Ones.myVipIp = false;
		Ones.toastMsg = "";
		Ones.notice = "";
	}

	// ---- backend state, as the backend would hold it ----
	/** A registered user with the password secret12; extra holds fields as "key", value pairs. */
	private void user(int id, String name, Object... extra) throws Exception {
		JSONArray users = new JSONArray(read("users.json", "[]"));
		JSONObject u = new JSONObject().put("id", id).put("username", name).put("pass", "secret12");
		for (int i = 0; i < extra.length; i += 2) u.put((String) extra[i], extra[i + 1]);
		Files.write(new File(store, "users.json").toPath(), users.put(u).toString().getBytes(StandardCharsets.UTF_8));
	}

	private JSONObject stored(int id) throws Exception {
		JSONArray users = new JSONArray(read("users.json", "[]"));
		for (int i = 0; i < users.length(); i++) if (users.getJSONObject(i).getInt("id") == id) return users.getJSONObject(i);
		return null;
	}

	/** The code the SMS / email stand-in sent there (its log line's code). */
	private String code(String to) throws Exception {
		return new JSONObject(read("codes.json", "{}")).getJSONObject(to).getString("code");
	}

	private String read(String name, String empty) throws Exception {
		File f = new File(store, name);
		return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : empty;
	}

	/** Logs in as the login screen does on success: the server's reply saved by login_save. */
	private Context login(String name) {
		Context ctx = RuntimeEnvironment.getApplication();
		login_save.saveLoginMsg(ctx, new guagua().loginUser(name, "secret12"));
		assertTrue(Ones.isLogin);
		return ctx;
	}

	// ---- screens ----
	private static <T extends Activity> T start(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** Builds the activity the app started last. */
	private static Activity next(Class<?> expected) throws Exception {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing started", i);
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean toast(String text) throws InterruptedException {
		return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 3000);
	}

	private static boolean appToast(String text) throws InterruptedException {
		return waitFor(() -> text.equals(Ones.toastMsg), 5000);
	}

	/** Taps the view with this text in the latest dialog. */
	private static void dialogClick(String text) {
		View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		assertNotNull("no dialog text " + text, v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	/** Answers the gallery pick the activity started (request 9162) with a picture file. */
	private File pick(Activity a) throws Exception {
		File pic = tmp.newFile("pick.png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
		shadowOf(a).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(pic)));
		return pic;
	}

	/** Sends an SMS code through the screen's 获取验证码 button; returns the code the stand-in sent. */
	private String sms(Activity a, String to) throws Exception {
		type(a, R.id.edit_phonenum, to);
		click(a, R.id.sendPhoneSms);
		assertTrue(toast("信息已发送成功!"));
		assertEquals("60秒后可重试", text(a, R.id.sendPhoneSms));
		return code(to);
	}

	// ---- one test a job ----

	@Test
	public void savedTokenLogsInAtStartAndARevokedOneLogsOut() throws Exception {
		user(10001, "tester1", "nickname", "小明");
		Context ctx = login("tester1");
		Ones.isLogin = false; // a new process: only the saved login is left
		start(activity_welcome.class);
		assertTrue(waitFor(() -> Ones.isLogin, 3000));
		assertEquals("小明", login_save.getNickname(ctx));

		new guagua().loginUser("tester1", "secret12"); // another device logs in: this token is revoked
		Ones.isLogin = false;
		MainActivity main = start(MainActivity.class);
		MarketTest.ended("$init_thread");//the welcome's and the shell's start work, whose screen checks can toast, is done
		click(main, R.id.main_bottom_menu_4);
		click(main, R.id.login);
		assertEquals("自动登录中...\n连续点击3次,进入手动登录...", Ones.toastMsg);
		assertTrue(waitFor(() -> login_save.getID(ctx) == 0, 3000));
		assertFalse(Ones.isLogin);
		assertEquals("立即登录", text(main, R.id.text_nicheng));
	}

	@Test
	public void passwordLoginWithRememberMe() throws Exception {
		user(10001, "tester1", "nickname", "小明");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_bottom_menu_4);
		click(main, R.id.login);
		Activity a = next(my_login_user.class);
		type(a, R.id.edit_username, "tester1");
		type(a, R.id.edit_pass, "wrong123");
		click(a, R.id.but_login);
		assertTrue(toast("用户名或者密码错误!"));
		type(a, R.id.edit_pass, "secret12");
		click(a, R.id.checkBox1);
		click(a, R.id.but_login);
		assertTrue(toast("登录成功!"));
		assertTrue(a.isFinishing());
		assertTrue(Ones.isLogin);
		assertEquals(10001, login_save.getID(a));

		Activity again = start(my_login_user.class);
		assertEquals("tester1", text(again, R.id.edit_username));
		assertEquals("secret12", text(again, R.id.edit_pass));
		assertTrue(((CheckBox) again.findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void qqLoginReportsTheSdkFailureAndStaysLoggedOut() throws Exception {
		Activity a = start(my_login_user.class);
		click(a, R.id.qq_login);
		assertEquals("正在启动QQ登录...", Ones.toastMsg);
		assertFalse(Ones.isLogin);
		assertFalse(a.isFinishing());
	}

	@Test
	public void wechatLoginNeedsWechatInstalled() throws Exception {
		Activity a = start(my_login_user.class);
		click(a, R.id.wx_login);
		assertEquals("你还没有安装微信!", Ones.toastMsg);
		assertFalse(Ones.isLogin);
	}

	@Test
	public void registerByPhoneWithSmsCodeThenLogIn() throws Exception {
		click(start(my_login_user.class), R.id.but_reg);
		Activity a = next(com.zaldetec.kaifaban.activity.register.my_register_phone.class);
		click(a, R.id.but_terms);
		click(next(com.zaldetec.kaifaban.activity.register.my_register_terms.class), R.id.but_ok);
		assertTrue(((CheckBox) a.findViewById(R.id.check_terms)).isChecked());
		String code = sms(a, "13800000001");
		type(a, R.id.edit_randomCode, code);
		type(a, R.id.edit_pass, "secret12");
		click(a, R.id.but_reg);
		assertTrue(toast("注册成功!"));
		assertTrue(waitFor(a::isFinishing, 3000));
		assertTrue(Ones.isLogin);
		assertEquals("13800000001", login_save.getUsername(a));
		assertEquals("13800000001", login_save.getPhoneNum(a));
	}

	@Test
	public void registerByUsernameThenLogIn() throws Exception {
		click(start(com.zaldetec.kaifaban.activity.register.my_register_phone.class), R.id.but_user);
		Activity a = next(com.zaldetec.kaifaban.activity.register.my_register_user.class);
		click(a, R.id.check_terms);
		type(a, R.id.edit_username, "newuser1");
		type(a, R.id.edit_pass, "secret12");
		type(a, R.id.edit_passok, "secret12");
		click(a, R.id.but_reg);
		assertTrue(toast("注册成功!"));
		assertTrue(waitFor(a::isFinishing, 3000));
		assertEquals("newuser1", login_save.getUsername(a));
		assertTrue(login_save.getID(a) > 10000);
	}

	/** my_login_user > 忘记密码 > the nth way (0 phone, 1 email) > 确定. */
	private Activity forget(int way, Class<?> screen) throws Exception {
		click(start(my_login_user.class), R.id.but_forget_pass);
		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = d.findViewById(R.id.list);
		list.performItemClick(null, way, way);
		d.findViewById(R.id.yes).performClick();
		return next(screen);
	}

	@Test
	public void resetPasswordByPhoneThenLogIn() throws Exception {
		user(10001, "tester1", "phoneNum", "13800000001");
		Activity a = forget(0, com.zaldetec.kaifaban.activity.login.my_login_forget_pass.class);
		type(a, R.id.edit_randomCode, sms(a, "13800000001"));
		type(a, R.id.edit_pass, "newpass1");
		click(a, R.id.but_ok);
		assertTrue(toast("tester1设置新密码成功!"));
		assertTrue(waitFor(a::isFinishing, 3000));
		assertTrue(Ones.isLogin);
		assertEquals("newpass1", stored(10001).getString("pass"));
	}

	@Test
	public void resetPasswordByEmailThenLogIn() throws Exception {
		user(10001, "tester1", "email", "t1@example.com");
		Activity a = forget(1, com.zaldetec.kaifaban.activity.login.my_login_email_forget_pass.class);
		type(a, R.id.edit_username, "tester1");
		type(a, R.id.edit_randomCode, sms(a, "t1@example.com"));
		type(a, R.id.edit_pass, "newpass1");
		click(a, R.id.but_ok);
		assertTrue(toast("tester1设置新密码成功!"));
		assertTrue(waitFor(a::isFinishing, 3000));
		assertEquals("tester1", login_save.getUsername(a));
	}

	@Test
	public void profileShowsTheAccountSyncsThePendingRealNameAndLogsOut() throws Exception {
		user(10001, "tester1", "QQ", "12345", "phoneNum", "13800000001", "email", "t1@example.com", "realName", 2,
				"zhifubao", "pay@example.com", "scriptLock", "1");
		login("tester1");
		Account.reviewRelname(10001, true, ""); // the operator approves meanwhile
		my_login_msg a = start(my_login_msg.class);
		assertEquals("10001", text(a, R.id.text_id));
		assertEquals("12345", text(a, R.id.text_qq));
		assertEquals("13800000001", text(a, R.id.text_phone));
		assertEquals("t1@example.com", text(a, R.id.text_email));
		assertEquals("pay@example.com", text(a, R.id.text_zhifubao));
		assertEquals("已加锁", text(a, R.id.text_scriptLock));
		assertTrue(waitFor(() -> "已认证".equals(text(a, R.id.text_realname)), 3000));
		assertEquals(1, login_save.getRealName(a));
		click(a, R.id.but_quit_login);
		assertFalse(Ones.isLogin);
		assertEquals(0, login_save.getID(a));
		assertTrue(a.isFinishing());
	}

	/** From the profile: taps row, types into edit and confirms. */
	private Activity profileEdit(int row, Class<?> screen, String value) throws Exception {
		click(start(my_login_msg.class), row);
		Activity a = next(screen);
		type(a, R.id.edit, value);
		click(a, R.id.but_ok);
		return a;
	}

	@Test
	public void setNickname() throws Exception {
		user(10001, "tester1");
		user(10002, "tester2", "nickname", "已占用");
		login("tester1");
		Activity a = profileEdit(R.id.nickname, com.zaldetec.kaifaban.activity.user.user_nickname.class, "已占用");
		assertTrue(toast("这个昵称已经存在,请换个昵称!"));
		type(a, R.id.edit, "小明");
		click(a, R.id.but_ok);
		assertTrue(toast("修改成功!"));
		assertEquals("小明", login_save.getNickname(a));
		assertEquals("小明", stored(10001).getString("nickname"));
	}

	@Test
	public void setQQ() throws Exception {
		user(10001, "tester1");
		login("tester1");
		Activity a = profileEdit(R.id.qq, com.zaldetec.kaifaban.activity.user.user_qq.class, "123456789");
		assertTrue(toast("修改成功!"));
		assertEquals("123456789", login_save.getQQ(a));
		assertEquals("123456789", stored(10001).getString("QQ"));
	}

	@Test
	public void setAlipay() throws Exception {
		user(10001, "tester1");
		login("tester1");
		Activity a = profileEdit(R.id.zhifubao, com.zaldetec.kaifaban.activity.user.user_zhifubao.class, "pay@example.com");
		assertTrue(toast("修改成功!"));
		assertEquals("pay@example.com", login_save.getZhifubao(a));
		assertEquals("pay@example.com", stored(10001).getString("zhifubao"));
	}

	@Test
	public void changePasswordThenLogInAgain() throws Exception {
		user(10001, "tester1");
		login("tester1");
		click(start(my_login_msg.class), R.id.modifypass);
		Activity a = next(com.zaldetec.kaifaban.activity.user.user_modifypass.class);
		type(a, R.id.edit_oldpass, "wrong123");
		type(a, R.id.edit_pass, "newpass1");
		type(a, R.id.edit_passok, "newpass1");
		click(a, R.id.but_ok);
		assertTrue(toast("旧密码验证错误!"));
		type(a, R.id.edit_oldpass, "secret12");
		click(a, R.id.but_ok);
		assertTrue(toast("修改成功!"));
		assertTrue(waitFor(a::isFinishing, 3000));
		assertEquals("newpass1", stored(10001).getString("pass"));
		assertEquals(stored(10001).getString("tokey"), login_save.getTokey(a));
	}

	@Test
	public void bindThenChangeThePhone() throws Exception {
		user(10001, "tester1");
		login("tester1");
		click(start(my_login_msg.class), R.id.phone);
		Activity bind = next(com.zaldetec.kaifaban.activity.user.user_phone.class);
		type(bind, R.id.edit_randomCode, sms(bind, "13800000001"));
		click(bind, R.id.but_ok);
		assertTrue(toast("修改成功!"));
		assertEquals("13800000001", login_save.getPhoneNum(bind));

		click(start(my_login_msg.class), R.id.phone);
		Activity check = next(com.zaldetec.kaifaban.activity.user.user_modifyphone.class);
		assertEquals("13800000001", text(check, R.id.edit_phonenum));
		type(check, R.id.edit_randomCode, sms(check, "13800000001"));
		click(check, R.id.but_ok);
		assertTrue(toast("验证成功!"));
		Activity change = next(com.zaldetec.kaifaban.activity.user.user_phone.class);
		type(change, R.id.edit_randomCode, sms(change, "13900000002"));
		click(change, R.id.but_ok);
		assertTrue(toast("修改成功!"));
		assertEquals("13900000002", login_save.getPhoneNum(change));
		assertEquals("13900000002", stored(10001).getString("phoneNum"));
	}

	@Test
	public void bindThenChangeTheEmail() throws Exception {
		user(10001, "tester1");
		login("tester1");
		click(start(my_login_msg.class), R.id.email);
		Activity bind = next(com.zaldetec.kaifaban.activity.user.user_email.class);
		type(bind, R.id.edit_randomCode, sms(bind, "t1@example.com"));
		click(bind, R.id.but_ok);
		assertTrue(toast("修改成功!"));

		click(start(my_login_msg.class), R.id.email);
		Activity check = next(com.zaldetec.kaifaban.activity.user.user_modifyemail.class);
		type(check, R.id.edit_randomCode, sms(check, "t1@example.com"));
		click(check, R.id.but_ok);
		assertTrue(toast("验证成功!"));
		Activity change = next(com.zaldetec.kaifaban.activity.user.user_email.class);
		type(change, R.id.edit_randomCode, sms(change, "t2@example.com"));
		click(change, R.id.but_ok);
		assertTrue(toast("修改成功!"));
		assertEquals("t2@example.com", login_save.getEmail(change));
		assertEquals("t2@example.com", stored(10001).getString("email"));
	}

	@Test
	public void avatarIsPickedCroppedAndUploaded() throws Exception {
		user(10001, "tester1");
		login("tester1");
		my_login_msg a = start(my_login_msg.class);
		click(a, R.id.portrait);
		pick(a);
		// the crop screen the app started for a result (6709)
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		Activity cropper = Robolectric.buildActivity(com.zaldetec.kaifaban.view.crop.CropImageActivity.class, crop).setup().get();
		assertTrue(cropper.isFinishing());
		shadowOf(a).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		assertTrue(appToast("头像上传成功!"));
		assertTrue(new File(StubServers.ftpHome(), "10001/sys/portrait.jpg").isFile());
		assertTrue(stored(10001).getBoolean("portrait"));
		assertTrue(login_save.getPortrait(a));
	}

	@Test
	public void realNameIsSubmittedThenTheRejectionReasonShown() throws Exception {
		user(10001, "tester1");
		login("tester1");
		click(start(my_login_msg.class), R.id.realname);
		click(next(com.zaldetec.kaifaban.activity.user.user_terms.class), R.id.but_ok);
		Activity a = next(com.zaldetec.kaifaban.activity.user.user_relname.class);
		type(a, R.id.edit_name, "张三");
		type(a, R.id.edit_cardNum, "123456789012345678");
		click(a, R.id.but_ok);
		assertEquals("你还没有选择照片!", Ones.toastMsg);
		click(a, R.id.tv_show_sample);
		Activity sample = next(com.zaldetec.kaifaban.activity.user.user_sample.class);
		click(sample, R.id.img1);
		assertTrue(sample.isFinishing());
		click(a, R.id.img_showImage);
		pick(a);
		click(a, R.id.but_ok);
		assertTrue(appToast("实名信息上传成功!"));
		assertTrue(waitFor(a::isFinishing, 3000));
		assertTrue(new File(StubServers.ftpHome(), "10001/sys/relname.jpg").isFile());
		assertEquals(2, stored(10001).getInt("realName"));

		Account.reviewRelname(10001, false, "照片不清晰"); // the operator rejects it
		my_login_msg msg = start(my_login_msg.class);
		assertTrue(waitFor(() -> "审核失败".equals(text(msg, R.id.text_realname)), 3000));
		click(msg, R.id.realname);
		next(com.zaldetec.kaifaban.activity.user.user_relname.class);
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "照片不清晰") != null, 3000));
	}

	/** Sets the script lock from the profile (the bound phone's SMS check, then the password twice). */
	private Activity setLock(String pass) throws Exception {
		click(start(my_login_msg.class), R.id.scriptLock);
		Activity check = next(com.zaldetec.kaifaban.activity.user.user_settingScriptLock.class);
		type(check, R.id.edit_randomCode, sms(check, "13800000001"));
		click(check, R.id.but_ok);
		assertTrue(toast("验证成功!"));
		Activity a = next(com.zaldetec.kaifaban.activity.user.user_ScriptLock.class);
		type(a, R.id.edit_pass, pass);
		type(a, R.id.edit_passok, pass);
		click(a, R.id.but_ok);
		assertTrue(toast("设置脚本锁成功!"));
		return a;
	}

	@Test
	public void setThenRemoveTheScriptLock() throws Exception {
		user(10001, "tester1", "phoneNum", "13800000001");
		login("tester1");
		Activity a = setLock("lockpw1");
		assertEquals("1", login_save.getScriptLock(a));
		assertEquals("1", stored(10001).getString("scriptLock"));
		setLock("00000000");
		assertEquals("0", login_save.getScriptLock(a));
		assertEquals("0", stored(10001).getString("scriptLock"));
	}

	@Test
	public void unlockTheScriptLockForThisSession() throws Exception {
		user(10001, "tester1", "scriptLock", "1", "scriptLockPass", "lockpw1");
		login("tester1");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_bottom_menu_2);
		assertTrue(main.findViewById(R.id.ll_script_lock).isShown());
		click(main, R.id.backup_script);
		assertEquals("必须解开脚本锁后\n才可进行此操作!", Ones.toastMsg);
		click(main, R.id.ll_script_lock);
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.edit)).setText("wrongpw1");
		dialogClick("解锁");
		assertTrue(waitFor(() -> "密码验证错误!".equals(((TextView) d.findViewById(R.id.title)).getText().toString()), 3000));
		((TextView) d.findViewById(R.id.edit)).setText("lockpw1");
		dialogClick("解锁");
		assertTrue(appToast("脚本锁已解开!"));
		assertEquals("lockpw1", Ones.mDevePass);
		click(main, R.id.backup_script);
		assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith(".developer_backup_down"));
	}

	@Test
	public void stopEveryScriptRunningOnTheAccount() throws Exception {
		user(10001, "tester1");
		login("tester1");
		click(start(my_login_msg.class), R.id.rl_stopRun);
		yesno_dialog.mDialog.GetOk().performClick();
		assertTrue(appToast("当前账号运行的脚本已停止!"));
		assertTrue(stored(10001).has("stopRunTime"));
	}

	@Test
	public void myTabHeaderShowsNicknamePeasAndIcons() throws Exception {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_bottom_menu_4);
		assertEquals("立即登录", text(main, R.id.text_nicheng));
		assertFalse(main.findViewById(R.id.ll_vip_state).isShown());

		user(10001, "tester1", "nickname", "小明", "peasNum", 120, "peasMax", 500, "students", true, "studentsLevel", 3);
		login("tester1");
		main = start(MainActivity.class);
		click(main, R.id.main_bottom_menu_4);
		assertEquals("小明", text(main, R.id.text_nicheng));
		assertEquals("120", text(main, R.id.tv_peas_num));
		assertEquals("500", text(main, R.id.tv_peas_max));
		assertTrue(main.findViewById(R.id.tv_vip_ico).isShown());
		View student = main.findViewById(R.id.tv_student_ico);
		assertTrue(waitFor(student::isShown, 3000));
		assertEquals(R.drawable.students_level_3, shadowOf(student.getBackground()).getCreatedFromResId());
		assertFalse(main.findViewById(R.id.tv_my_ip).isShown());
	}

	// ---- rules and error paths ----

	@Test
	public void loginRefusesBadFormatsUnknownUsersAndLockedAccounts() throws Exception {
		user(10001, "locked1", "locked", true);
		Activity a = start(my_login_user.class);
		type(a, R.id.edit_username, "ab");
		type(a, R.id.edit_pass, "secret12");
		click(a, R.id.but_login);
		assertEquals("用户名格式不正确!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.edit_username, "nobody1");
		click(a, R.id.but_login);
		assertTrue(toast("没有这个用户名!"));
		type(a, R.id.edit_username, "locked1");
		click(a, R.id.but_login);
		assertTrue(toast("帐号被锁定,请联系管理!"));
		assertFalse(Ones.isLogin);
	}

	@Test
	public void registrationChecksTermsPhoneCodeAndNames() throws Exception {
		user(10001, "taken1", "phoneNum", "13800000001");
		Activity a = start(com.zaldetec.kaifaban.activity.register.my_register_phone.class);
		click(a, R.id.but_reg);
		assertEquals("使用本软件,必须同意本软件用户协议!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.edit_phonenum, "1380000000");
		click(a, R.id.sendPhoneSms);
		assertEquals("请输入正确的手机号!", ShadowToast.getTextOfLatestToast());
		type(a, R.id.edit_phonenum, "13800000001");
		click(a, R.id.sendPhoneSms);
		assertTrue(toast("这个手机号已经绑定过一键玩帐号!"));
		click(a, R.id.check_terms);
		type(a, R.id.edit_phonenum, "13800000002");
		type(a, R.id.edit_randomCode, "123456");
		type(a, R.id.edit_pass, "secret12");
		click(a, R.id.but_reg);
		assertTrue(toast("手机验证码错误!"));

		Activity u = start(com.zaldetec.kaifaban.activity.register.my_register_user.class);
		click(u, R.id.check_terms);
		type(u, R.id.edit_username, "123456");
		click(u, R.id.but_reg);
		assertEquals("用户名不能全数字!", ShadowToast.getTextOfLatestToast());
		type(u, R.id.edit_username, "taken1");
		type(u, R.id.edit_pass, "secret12");
		type(u, R.id.edit_passok, "secret13");
		click(u, R.id.but_reg);
		assertEquals("两次输入密码不一致!", ShadowToast.getTextOfLatestToast());
		type(u, R.id.edit_passok, "secret12");
		click(u, R.id.but_reg);
		assertTrue(toast("用户名已经存在!"));
		assertFalse(Ones.isLogin);
	}

	@Test
	public void codesAreCheckedAndTheServersErrorTextIsShown() throws Exception {
		user(10001, "tester1", "phoneNum", "13800000001");
		user(10002, "tester2");
		login("tester2");
		click(start(my_login_msg.class), R.id.scriptLock);
		assertEquals("必须绑定手机号,才可以设置脚本锁!", Ones.toastMsg);
		click(start(my_login_msg.class), R.id.phone);
		Activity bind = next(com.zaldetec.kaifaban.activity.user.user_phone.class);
		type(bind, R.id.edit_phonenum, "13800000001");
		click(bind, R.id.sendPhoneSms);
		assertTrue(toast("这个手机号已经绑定过一键玩帐号!"));

		login("tester1");
		Activity lock = start(com.zaldetec.kaifaban.activity.user.user_settingScriptLock.class);
		sms(lock, "13800000001");
		type(lock, R.id.edit_randomCode, "000000");
		click(lock, R.id.but_ok);
		assertTrue(toast("手机验证码错误!"));

		// the email reset screen shows the server's "错误…" reply instead of "sent"
		Activity mail = start(com.zaldetec.kaifaban.activity.login.my_login_email_forget_pass.class);
		type(mail, R.id.edit_phonenum, "@example.com");
		click(mail, R.id.sendPhoneSms);
		assertTrue(toast("错误:邮箱格式不正确!"));
	}

	@Test
	public void reservedAccountsAndTheStudentFlag() throws Exception {
		user(1, "admin01");
		login("admin01");
		my_login_msg a = start(my_login_msg.class);
		assertFalse(a.findViewById(R.id.scriptAudit).isShown());
		click(a, R.id.nickname);
		assertEquals("此账号不能设置昵称!", Ones.toastMsg);
		click(a, R.id.modifypass);
		assertEquals("此账号不能修改密码!", Ones.toastMsg);
		assertEquals(null, shadowOf(a).getNextStartedActivity());

		// pay_students marks a new student locally; the My tab then opens the level page
		login_save.setStudents(a, true);
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_bottom_menu_4);
		click(main, R.id.pay_student);
		assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith(".students_level"));
	}
}
