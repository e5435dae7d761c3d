package com.zaldetec.kaifaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zaldetec.kaifaban.StartTest.freshHost;
import static com.zaldetec.kaifaban.StartTest.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.host.StubServers;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.main_acitvity_deve;
import com.zaldetec.kaifaban.activity.pay.pay_source_protect;
import com.zaldetec.kaifaban.activity.pay.pay_students;
import com.zaldetec.kaifaban.activity.user.user_phone;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.developer_backup;
import com.zaldetec.kaifaban.guagua.activity.developer_backup_down;
import com.zaldetec.kaifaban.guagua.activity.developer_net_file;
import com.zaldetec.kaifaban.guagua.activity.developer_release;
import com.zaldetec.kaifaban.guagua.activity.developer_release_charge;
import com.zaldetec.kaifaban.guagua.activity.developer_release_game;
import com.zaldetec.kaifaban.guagua.activity.developer_release_title;
import com.zaldetec.kaifaban.guagua.activity.developer_source_protect;
import com.zaldetec.kaifaban.guagua.activity.developer_update;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.script.createScript;
import com.zaldetec.kaifaban.guagua.stand.Money;
import com.zaldetec.kaifaban.guagua.stand.Projects;
import com.zaldetec.kaifaban.guagua.update.backup;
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
import java.util.ArrayList;
import java.util.List;

/** PROJECTS: local projects, cloud backup and restore, network files, release, update, source protection. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {
	MainActivity main;

	@Before
	public void host() throws Exception {
		freshHost("store");
		Ones.isLogin = false;
		Ones.mDevePass = "";
		Ones.gcName = "";
		Ones.toastMsg = "";
		Ones.notice = "";
		Ones.serverVersionNum = Ones.versionNum;
	}

	/** A registered user as the backend stores one, signed in through the app's own token login. */
	static void login(int id, String extra) throws Exception {
		Files.write(new File(System.getProperty("kaifaban.store"), "users.json").toPath(),
				("[{\"id\":" + id + ",\"username\":\"dev" + id + "\",\"tokey\":\"tk" + id + "\",\"nickname\":\"开发者" + id + "\"" + extra + "}]")
						.getBytes(StandardCharsets.UTF_8));
		login_save.saveLoginMsg(RuntimeEnvironment.getApplication(), new guagua().loginTokey("tk" + id));
		// the FTP folder of this account starts empty
		deleteTree(new File(StubServers.ftpHome(), "" + id));
	}

	static void deleteTree(File f) {
		File[] fs = f.listFiles();
		if (fs != null) for (File c : fs) deleteTree(c);
		f.delete();
	}

	/** The app from its tab shell, on tab 2 (开发). */
	void openDeveloperTab() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> false, 200);
		main.findViewById(R.id.main_bottom_menu_2).performClick();
		waitFor(() -> false, 200);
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

	/** The rows of a list the app keeps in a my_RelativeLayout_item (the ScrollView's tag). */
	static List<View> rows(View scroll) {
		my_RelativeLayout_item items = (my_RelativeLayout_item) scroll.getTag();
		List<View> out = new ArrayList<>();
		for (int i = 0; items != null && i < items.getCount(); i++) out.add(items.getItem(i));
		return out;
	}

	List<View> rows() {
		return rows(main.findViewById(R.id.lv_script));
	}

	View row(String name) {
		for (View r : rows())
			if (((TextView) r.findViewById(R.id.textView1)).getText().toString().equals(name)) return r;
		return null;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	<T extends Activity> T started(Class<T> cls) {
		return started(main, cls);
	}

	static <T extends Activity> T started(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	@Test
	public void projectListShowsEachProjectAndOpensOneRowsActions() throws Exception {
		openDeveloperTab();
		createScript.createFolder("甲_7");
		createScript.createFolder("乙_7");
		write(new File(project("乙_7"), "备份恢复时间.txt"), "2026-01-02 03:04:05");
		new File(Ones.sdFilePath + "/工程文件/用户配置").mkdirs();
		main_acitvity_deve.init();
		waitFor(() -> false, 100);

		assertEquals(2, rows().size());
		View a = row("甲"), b = row("乙");
		assertTrue(text(a, R.id.textView2).startsWith("创建时间:20"));
		assertEquals("恢复时间:2026-01-02 03:04:05", text(b, R.id.textView2));
		assertEquals("创建ID:7", text(a, R.id.tv_id));
		assertTrue(text(a, R.id.tv_fbl).matches("分辨率:\\d+x\\d+"));
		// a row opens its actions; opening another closes the first
		assertEquals(View.GONE, a.findViewById(R.id.layout1).getVisibility());
		a.findViewById(R.id.textView1).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout1).getVisibility());
		b.findViewById(R.id.textView1).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.layout1).getVisibility());
		assertEquals(View.VISIBLE, b.findViewById(R.id.layout1).getVisibility());
		// not signed in: backup, delete, release ... are refused
		b.findViewById(R.id.textView8).performClick();
		waitFor(() -> false, 100);
		assertEquals("请先登录!", Ones.toastMsg);
		assertTrue(project("乙_7").isDirectory());
	}

	@Test
	public void createAProjectChecksTheNameAndWritesItsFolders() throws Exception {
		openDeveloperTab();
		main.findViewById(R.id.create_script).performClick();
		assertEquals("请先登录!", Ones.toastMsg);
		login(7, "");
		createScript.createFolder("新建脚本1_7");
		main.findViewById(R.id.create_script).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		EditText name = d.findViewById(R.id.editText1);
		assertEquals("新建脚本2", name.getText().toString());
		name.setText("a_b");
		d.findViewById(R.id.textView6).performClick();
		assertEquals("不能使用特殊符号 | / \\ . : * ? < > ~ _", text(d.getWindow().getDecorView(), R.id.textView2));
		name.setText("插件");
		d.findViewById(R.id.textView6).performClick();
		assertEquals("不能使用的关键字:插件", text(d.getWindow().getDecorView(), R.id.textView2));
		name.setText("新建脚本1");
		d.findViewById(R.id.textView6).performClick();
		assertEquals("当前脚本名已经存在,请换个脚本名字!新建脚本1_7", text(d.getWindow().getDecorView(), R.id.textView2));
		name.setText("我的脚本");
		d.findViewById(R.id.textView6).performClick();
		waitFor(() -> false, 100);
		assertFalse(d.isShowing());

		File p = project("我的脚本_7");
		assertTrue(new File(p, "插件").isDirectory() && new File(p, "图片").isDirectory() && new File(p, "界面").isDirectory());
		assertTrue(read(new File(p, "创建脚本.pz")).contains("脚本类型=用户开发"));
		assertTrue(read(new File(p, "强制分辨率.txt")).matches("\\d+x\\d+"));
		assertEquals("我的脚本_7", Ones.gcName);
		assertTrue(row("我的脚本") != null);
	}

	@Test
	public void deleteAProjectAfterConfirming() throws Exception {
		login(7, "");
		openDeveloperTab();
		createScript.createFolder("删我_7");
		createScript.createFolder("留下_7");
		main_acitvity_deve.init();
		row("删我").findViewById(R.id.textView7).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.tv_cancel).performClick();
		assertTrue(project("删我_7").isDirectory());
		row("删我").findViewById(R.id.textView7).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		waitFor(() -> false, 100);
		assertFalse(project("删我_7").exists());
		assertTrue(project("留下_7").isDirectory());
		assertEquals(1, rows().size());
	}

	/** A project the way the editor leaves one: a plugin, the UI form, the entry plugin in <name>.gc. */
	static void sampleProject(String name) throws Exception {
		createScript.createFolder(name);
		write(new File(project(name), "插件/main.cj"), "_显示:开始┊_步骤类型:_提示┊\r\n");
		write(new File(project(name), "界面/1.主窗口.pz"), "_路径:_窗体┊_ID类型:_窗体┊@\r\n");
		write(new File(project(name), name + ".gc"), "_步骤类型:_插件┊_路径:/main.cj┊\r\n\t_显示:成功┊\r\n\t_显示:失败┊\r\n");
	}

	static String tip(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void backUpAProjectToTheCloud() throws Exception {
		login(8, ",\"vip\":true");//a VIP (peas bought) without VIP-line points backs up on the ordinary line
		openDeveloperTab();
		sampleProject("备份测试_8");
		main_acitvity_deve.init();
		row("备份测试").findViewById(R.id.textView8).performClick();
		developer_backup b = started(developer_backup.class);
		assertTrue(waitFor(() -> tip(b, R.id.show_role_text).startsWith("你还没有进行过备份!"), 10000));
		assertEquals("备 份", tip(b, R.id.button_ok));
		b.findViewById(R.id.button_ok).performClick();
		assertTrue(waitFor(() -> tip(b, R.id.tip).equals("备份成功!"), 20000));
		File bac = new File(StubServers.ftpHome(), "8/备份测试_8.bac");
		assertTrue(bac.isFile());
		assertTrue(read(bac).endsWith("@#F*%B&!P*"));
		// the screen lists the backup now
		assertTrue(waitFor(() -> rows(b.findViewById(R.id.list)).size() == 1, 10000));
		assertEquals("备份测试", text(rows(b.findViewById(R.id.list)).get(0), R.id.textView1));
	}

	/** A cloud backup as the backup screen makes one (update/backup). */
	static void backUp(String name) throws Exception {
		boolean ok = backup.scriptBackup(Util.getLoginUserID(), name, name, "", new Handler(Looper.getMainLooper()), 0);
		assertTrue(backup.errWhy, ok);
	}

	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
	}

	@Test
	public void restoreACloudBackupThenDeleteIt() throws Exception {
		login(8, "");
		openDeveloperTab();
		sampleProject("恢复测试_8");
		backUp("恢复测试_8");
		write(new File(project("恢复测试_8"), "插件/main.cj"), "改坏了");
		main_acitvity_deve.init();
		row("恢复测试").findViewById(R.id.textView8).performClick();
		developer_backup b = started(developer_backup.class);
		assertTrue(waitFor(() -> rows(b.findViewById(R.id.list)).size() == 1, 10000));
		assertEquals("重新备份", tip(b, R.id.button_ok));
		rows(b.findViewById(R.id.list)).get(0).findViewById(R.id.button_down).performClick();
		confirm();
		assertTrue(waitFor(() -> tip(b, R.id.tip).equals("备份恢复成功!"), 20000));
		assertEquals("_显示:开始┊_步骤类型:_提示┊\r\n", read(new File(project("恢复测试_8"), "插件/main.cj")));
		assertTrue(new File(project("恢复测试_8"), "备份恢复时间.txt").isFile());

		rows(b.findViewById(R.id.list)).get(0).findViewById(R.id.button_del).performClick();
		confirm();
		assertTrue(waitFor(() -> tip(b, R.id.tip).equals("删除备份成功!"), 20000));
		assertFalse(new File(StubServers.ftpHome(), "8/恢复测试_8.bac").exists());
	}

	@Test
	public void backupManagementListsMyBackupsAndGatesTeachingSources() throws Exception {
		login(9, "");
		openDeveloperTab();
		sampleProject("一号_9");
		sampleProject("二号_9");
		backUp("一号_9");
		backUp("二号_9");
		deleteTree(project("二号_9"));
		write(new File(StubServers.ftpHome(), "5/教学源码_5.bac"), "x");
		main.findViewById(R.id.backup_script).performClick();
		developer_backup_down d = started(developer_backup_down.class);
		assertTrue(waitFor(() -> rows(d.findViewById(R.id.list)).size() == 2, 10000));
		View two = null;
		for (View r : rows(d.findViewById(R.id.list)))
			if (text(r, R.id.textView1).equals("二号")) two = r;
		two.findViewById(R.id.button_down).performClick();
		confirm();
		assertTrue(waitFor(() -> tip(d, R.id.tip).equals("备份恢复成功!"), 20000));
		assertTrue(new File(project("二号_9"), "插件/main.cj").isFile());

		// teaching sources are for students only
		d.findViewById(R.id.teach_backup).performClick();
		assertTrue(waitFor(() -> rows(d.findViewById(R.id.list)).size() == 1 && text(rows(d.findViewById(R.id.list)).get(0), R.id.textView1).equals("教学源码"), 10000));
		assertEquals(View.GONE, rows(d.findViewById(R.id.list)).get(0).findViewById(R.id.button_del).getVisibility());
		rows(d.findViewById(R.id.list)).get(0).findViewById(R.id.button_down).performClick();
		confirm();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title).equals("非学员不能恢复此源码!"), 10000));
		confirm();
		Intent next = shadowOf(d).getNextStartedActivity();
		assertEquals(pay_students.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void teachingSourcesStayGatedAfterLeavingTheScreenAndComingBack() throws Exception {
		login(9, "");
		openDeveloperTab();
		write(new File(StubServers.ftpHome(), "5/教学源码_5.bac"), "x");
		main.findViewById(R.id.backup_script).performClick();
		org.robolectric.android.controller.ActivityController<developer_backup_down> c =
				Robolectric.buildActivity(developer_backup_down.class, shadowOf(main).getNextStartedActivity()).setup();
		developer_backup_down d = c.get();
		c.pause().resume();// away and back
		assertTrue(waitFor(() -> {
			if (rows(d.findViewById(R.id.list)).isEmpty()) d.findViewById(R.id.teach_backup).performClick();
			return rows(d.findViewById(R.id.list)).size() == 1;
		}, 10000));
		rows(d.findViewById(R.id.list)).get(0).findViewById(R.id.button_down).performClick();
		confirm();
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title).equals("非学员不能恢复此源码!"), 10000));
	}

	@Test
	public void networkFilesAreForStudentsListDownloadAndDelete() throws Exception {
		login(10, "");
		openDeveloperTab();
		main.findViewById(R.id.network_file).performClick();
		developer_net_file n0 = started(developer_net_file.class);
		waitFor(() -> tip(n0, R.id.show_role_text).equals("非学员不能管理网络文件!"), 10000);
		assertEquals("非学员不能管理网络文件!", tip(n0, R.id.show_role_text));

		login(10, ",\"students\":true");
		write(new File(StubServers.ftpHome(), "10/students/说明.txt"), "第一课");
		write(new File(StubServers.ftpHome(), "10/students/素材.zip"), "zip");
		main.findViewById(R.id.network_file).performClick();
		developer_net_file n = started(developer_net_file.class);
		assertTrue(tip(n, R.id.show_role_text), waitFor(() -> rows(n.findViewById(R.id.list)).size() == 2, 10000));
		View doc = null, zip = null;
		for (View r : rows(n.findViewById(R.id.list))) {
			if (text(r, R.id.textView1).equals("说明.txt")) doc = r;
			if (text(r, R.id.textView1).equals("素材.zip")) zip = r;
		}
		doc.findViewById(R.id.button_down).performClick();
		confirm();
		assertTrue(waitFor(() -> tip(n, R.id.tip).equals("文件下载成功!"), 10000));
		assertEquals("第一课", read(new File(Ones.sdFilePath + "/工程文件/说明.txt")));
		zip.findViewById(R.id.button_del).performClick();
		confirm();
		assertTrue(waitFor(() -> tip(n, R.id.tip).equals("删除网络文件成功!"), 10000));
		assertFalse(new File(StubServers.ftpHome(), "10/students/素材.zip").exists());
	}

	static final String PHONE = ",\"students\":true,\"phoneNum\":\"13800000011\"";

	@Test
	public void releaseToTheMarketThenTheOperatorsReview() throws Exception {
		login(11, PHONE);
		openDeveloperTab();
		sampleProject("发布测试_11");
		main_acitvity_deve.init();
		row("发布测试").findViewById(R.id.textView9).performClick();
		developer_release r = started(developer_release.class);
		assertTrue(waitFor(() -> r.findViewById(R.id.relative_role_show).getVisibility() == View.GONE, 10000));
		assertEquals("开发者11", tip(r, R.id.rightText0));

		r.findViewById(R.id.release_layout1).performClick();
		developer_release_game g = started(r, developer_release_game.class);
		assertTrue(waitFor(() -> ((Spinner) g.findViewById(R.id.spinner1)).getCount() > 1, 10000));
		Spinner sp = g.findViewById(R.id.spinner1);
		sp.setSelection(1);
		waitFor(() -> false, 100);
		String game = sp.getSelectedItem().toString();
		g.findViewById(R.id.button_ok).performClick();
		waitFor(() -> false, 100);
		assertTrue(game.endsWith(tip(r, R.id.rightText1)) && !tip(r, R.id.rightText1).isEmpty());

		r.findViewById(R.id.release_layout2).performClick();
		developer_release_title t = started(r, developer_release_title.class);
		((EditText) t.findViewById(R.id.edit_script_title)).setText("官方钓鱼");
		t.findViewById(R.id.button_ok).performClick();
		waitFor(() -> false, 100);
		assertEquals("标题不能使用关键字\n[一键玩,管理员,客服]等字符!", Ones.toastMsg);
		((EditText) t.findViewById(R.id.edit_script_title)).setText("自动钓鱼");
		t.findViewById(R.id.button_ok).performClick();
		assertTrue(waitFor(() -> tip(r, R.id.rightText2).equals("自动钓鱼"), 5000));

		r.findViewById(R.id.button_ok).performClick();
		assertEquals("脚本功能介绍不能为空!", tip(r, R.id.tip));
		((EditText) r.findViewById(R.id.edit_fun)).setText("每天自动钓鱼");
		r.findViewById(R.id.release_layout4).performClick();
		developer_release_charge c = started(r, developer_release_charge.class);
		((RadioButton) c.findViewById(R.id.radioButton3)).setChecked(true);
		((EditText) c.findViewById(R.id.editText1)).setText("50");
		c.findViewById(R.id.button_ok).performClick();
		assertEquals("自定义价格必须大于50豌豆!", Ones.toastMsg);
		((EditText) c.findViewById(R.id.editText1)).setText("100");
		c.findViewById(R.id.button_ok).performClick();
		waitFor(() -> false, 100);
		assertEquals("100豌豆", tip(r, R.id.rightText4));

		r.findViewById(R.id.button_ok).performClick();
		assertTrue(tip(r, R.id.tip), waitFor(() -> tip(r, R.id.tip).equals("脚本信息提交成功!"), 30000));
		assertTrue(new File(StubServers.ftpHome(), "11/发布测试_11.zip").isFile());
		assertTrue(new File(StubServers.ftpHome(), "11/audit/发布测试_11.zip").isFile());
		assertEquals("1", read(new File(StubServers.ftpHome(), "11/发布测试_11-版本号.txt")));

		// the review is the operators': rejected with a reason, then approved into the market
		String url = "/11/发布测试_11.zip";
		Projects.review(url, 4, "审核未通过！图片不清晰");
		developer_release r2 = reopen(r);
		assertTrue(waitFor(() -> tip(r2, R.id.show_role_text).equals("很抱歉,你的脚本未通过审核!\n图片不清晰"), 10000));
		assertFalse(read(new File(System.getProperty("kaifaban.store"), "scripts.json")).contains("发布测试_11"));
		Projects.review(url, 1, "");
		developer_release r3 = reopen(r2);
		assertTrue(waitFor(() -> tip(r3, R.id.show_role_text).startsWith("恭喜你!"), 10000));
		assertTrue(read(new File(System.getProperty("kaifaban.store"), "scripts.json")).contains("\"scriptname\":\"发布测试_11\""));
	}

	developer_release reopen(Activity old) {
		old.finish();
		return Robolectric.buildActivity(developer_release.class).setup().get();
	}

	/** A script the operators approved into the market, as the backend keeps it. */
	static void released(int uid, String name) throws Exception {
		write(new File(System.getProperty("kaifaban.store"), "releases.json"), "[{\"url\":\"/" + uid + "/" + name + ".zip\",\"uid\":" + uid
				+ ",\"scriptname\":\"" + name + "\",\"id\":1,\"name\":\"钓鱼\",\"gameid\":1,\"fee_type\":1,\"fee_price\":0,\"state\":1,\"hide\":0,\"reason\":\"\"}]");
		write(new File(StubServers.ftpHome(), uid + "/" + name + "-版本号.txt"), "3");
	}

	@Test
	public void pushAnUpdateOfAReleasedScript() throws Exception {
		login(12, PHONE);
		openDeveloperTab();
		sampleProject("更新测试_12");
		sampleProject("未发布_12");
		released(12, "更新测试_12");
		main_acitvity_deve.init();
		row("未发布").findViewById(R.id.textView10).performClick();
		developer_update u0 = started(developer_update.class);
		assertTrue(waitFor(() -> tip(u0, R.id.button_ok).equals("转到脚本发布"), 10000));
		u0.finish();

		row("更新测试").findViewById(R.id.textView10).performClick();
		developer_update u = started(developer_update.class);
		assertTrue(waitFor(() -> tip(u, R.id.show_role_text).startsWith("脚本市场中脚本版本:3\n"), 10000));
		((CheckBox) u.findViewById(R.id.checkBox2)).setChecked(true);
		((EditText) u.findViewById(R.id.et_update)).setText("修复钓鱼点");
		u.findViewById(R.id.button_ok).performClick();
		assertTrue(tip(u, R.id.show_role_text) + "|" + tip(u, R.id.tip), waitFor(() -> tip(u, R.id.show_role_text).startsWith("脚本更新成功!"), 30000));
		assertEquals("4", read(new File(StubServers.ftpHome(), "12/更新测试_12-版本号.txt")));
		assertEquals("修复钓鱼点", read(new File(StubServers.ftpHome(), "12/更新测试_12-更新内容.txt")));
		assertTrue(new File(StubServers.ftpHome(), "12/更新测试_12.zip").isFile());
		assertTrue(read(new File(System.getProperty("kaifaban.store"), "releases.json")).contains("updateTime"));
	}

	/** A project big enough to protect: 30 plugins, 30 images, 10 variables, 10 form controls. */
	static void bigProject(String name) throws Exception {
		sampleProject(name);
		StringBuilder img = new StringBuilder(), var = new StringBuilder(), ui = new StringBuilder();
		for (int i = 0; i < 30; i++) {
			write(new File(project(name), "插件/p" + i + ".cj"), "_显示:" + i + "┊\r\n");
			img.append("_路径:/图" + i + ".bmp┊@\r\n");
		}
		for (int i = 0; i < 17; i++) ui.append("_路径:" + (3000 + i) + "┊@\r\n");
		for (int i = 0; i < 10; i++) var.append("_路径:v" + i + ".工程┊@\r\n");
		write(new File(project(name), "图片/图片配置文件.pz"), img.toString());
		write(new File(project(name), "变量信息.bl"), var.toString());
		write(new File(project(name), "界面/1.主窗口.pz"), ui.toString());
	}

	static AlertDialog alert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void applyForSourceProtectionThenSeeItsLog() throws Exception {
		login(13, "");
		openDeveloperTab();
		sampleProject("小工程_13");
		bigProject("大工程_13");
		main_acitvity_deve.init();
		row("小工程").findViewById(R.id.textView12).performClick();
		developer_source_protect s0 = started(developer_source_protect.class);
		assertTrue(waitFor(() -> s0.findViewById(R.id.ll_load_data).getVisibility() == View.GONE, 10000));
		s0.findViewById(R.id.but_protect).performClick();
		assertTrue(shadowOf(alert()).getMessage().toString().contains("当前脚本内容太少"));
		s0.finish();

		row("大工程").findViewById(R.id.textView12).performClick();
		developer_source_protect s = started(developer_source_protect.class);
		assertTrue(waitFor(() -> s.findViewById(R.id.ll_load_data).getVisibility() == View.GONE, 10000));
		assertTrue(tip(s, R.id.tv_tip).contains("插件个数:31"));
		s.findViewById(R.id.but_protect).performClick();
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> s.isFinishing(), 10000));
		Intent pay = shadowOf(s).getNextStartedActivity();
		assertEquals(pay_source_protect.class.getName(), pay.getComponent().getClassName());
		assertEquals("5000", pay.getStringExtra("price"));

		// the backend: the order paid, and an upload by another account intercepted
		write(new File(System.getProperty("kaifaban.store"), "pay_orders.json"), "[{\"no\":\"1\",\"uid\":\"13\",\"goods\":\"sourceProtect\",\"scriptName\":\"大工程_13\",\"state\":\"已支付\",\"succeedTime\":\"2026-12-01 10:00:00\"}]");
		String all = read(new File(System.getProperty("kaifaban.store"), "protect.json"));
		write(new File(System.getProperty("kaifaban.store"), "protect.json"), all.replace("\"traitTime\"", "\"protectLog\":[{\"uploadId\":\"77\",\"type\":\"备份\",\"uploadName\":\"偷源码的\",\"matchingNum\":\"96\","
				+ "\"userDisableState\":0,\"matchingImage\":30,\"matchingPlugin\":31,\"matchingVariable\":10,\"matchingUi\":10,\"uploadTime\":\"2026-12-02\",\"uploadState\":0}],\"traitTime\""));
		row("大工程").findViewById(R.id.textView12).performClick();
		developer_source_protect p = started(developer_source_protect.class);
		assertTrue(waitFor(() -> p.findViewById(R.id.ll_tab_root).getVisibility() == View.VISIBLE, 10000));
		assertEquals("续费源码保护", tip(p, R.id.but_protect));
		ViewGroup log = p.findViewById(R.id.ll_list_left);
		assertTrue(texts(log).contains("偷源码的"));
		assertTrue(texts(log).contains("96%\n拦截中"));
		// allow that uploader
		log.findViewById(R.id.but_details).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.but_ok).performClick();
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> alert().isShowing() && shadowOf(alert()).getMessage().toString().startsWith("成功解除用户[77]"), 10000));
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> texts(p.findViewById(R.id.ll_list_left)).contains("96%\n已放行"), 10000));
	}

	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	// ---------------------------------------------------------------- rules and error paths

	@Test
	public void accountGatesOnTheRowActions() throws Exception {
		// the shared account 1 may not back up, release, update or protect
		login(1, PHONE);
		openDeveloperTab();
		sampleProject("共享_1");
		main_acitvity_deve.init();
		row("共享").findViewById(R.id.textView8).performClick();
		assertEquals("当前账号,不能备份操作,你可以在备份管理,进行下载备份!", Ones.toastMsg);
		row("共享").findViewById(R.id.textView12).performClick();
		assertEquals("当前账号,不能进行源码保护!", Ones.toastMsg);
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		// a script lock blocks every cloud action until it is unlocked
		login(14, ",\"scriptLock\":\"1\"" + PHONE);
		openDeveloperTab();
		sampleProject("锁住_14");
		main_acitvity_deve.init();
		row("锁住").findViewById(R.id.textView9).performClick();
		assertEquals("必须解开脚本锁后\n才可进行此操作!", Ones.toastMsg);
		main.findViewById(R.id.network_file).performClick();
		assertEquals("必须解开脚本锁后\n才可进行此操作!", Ones.toastMsg);
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void releaseNeedsAStudentWithABoundPhone() throws Exception {
		login(15, "");
		openDeveloperTab();
		sampleProject("学员_15");
		main_acitvity_deve.init();
		row("学员").findViewById(R.id.textView9).performClick();
		developer_release r = started(developer_release.class);
		assertTrue(waitFor(() -> tip(r, R.id.show_role_text).equals("你无法发布脚本到一键玩\n只有学员资格的用户才能发布脚本到一键玩!"), 10000));
		assertEquals("成为学员", tip(r, R.id.button_edit));
		r.finish();

		login(15, ",\"students\":true");
		row("学员").findViewById(R.id.textView9).performClick();
		developer_release r2 = started(developer_release.class);
		assertTrue(waitFor(() -> tip(r2, R.id.show_role_text).equals("你的帐号还没有绑定手机号\n无法进行脚本发布!"), 10000));
		r2.findViewById(R.id.button_edit).performClick();
		assertEquals(user_phone.class.getName(), shadowOf(r2).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void levelTwoStudentsGetThreeBackupSlotsWithNotes() throws Exception {
		login(16, ",\"students\":true,\"studentsLevel\":2");
		openDeveloperTab();
		sampleProject("三份_16");
		main_acitvity_deve.init();
		row("三份").findViewById(R.id.textView8).performClick();
		developer_backup b = started(developer_backup.class);
		assertTrue(tip(b, R.id.show_role_text), waitFor(() -> rows(b.findViewById(R.id.list)).size() == 3, 10000));
		View slot2 = rows(b.findViewById(R.id.list)).get(1);
		assertEquals("备份2", text(slot2, R.id.textView1));
		((EditText) slot2.findViewById(R.id.edit_note)).setText("第二版");
		slot2.findViewById(R.id.button_backup).performClick();
		confirm();
		assertTrue(waitFor(() -> tip(b, R.id.tip).equals("备份成功!"), 20000));
		assertTrue(new File(StubServers.ftpHome(), "16/三份_16.bac1").isFile());
		assertTrue(read(new File(StubServers.ftpHome(), "16/backupNote.txt")).contains("三份_16.bac1=第二版"));
		assertTrue(waitFor(() -> rows(b.findViewById(R.id.list)).size() == 3
				&& text(rows(b.findViewById(R.id.list)).get(1), R.id.textView2).startsWith("上次备份时间:"), 10000));

		// once the sign-in has expired on the server, a backup cannot be decrypted
		File users = new File(System.getProperty("kaifaban.store"), "users.json");
		write(users, read(users).replace("tk16", "expired"));
		rows(b.findViewById(R.id.list)).get(1).findViewById(R.id.button_down).performClick();
		confirm();
		assertTrue(waitFor(() -> tip(b, R.id.tip).equals("解密备份文件出错,请重新登录!"), 20000));
	}

	@Test
	public void usersWithVipLinePointsBackUpAndRestoreOverTheVipLine() throws Exception {
		login(17, "");
		new guagua().payVipLinePoint("17", "10000", "1", "22000");//专线充值's order, paid: 22000 VIP-line points
		Money.markPaid(Money.lastOrder("17"));
		openDeveloperTab();
		sampleProject("专线_17");
		main_acitvity_deve.init();
		row("专线").findViewById(R.id.textView8).performClick();
		developer_backup b = started(developer_backup.class);
		assertTrue(waitFor(() -> tip(b, R.id.show_role_text).startsWith("你还没有进行过备份!"), 10000));
		b.findViewById(R.id.button_ok).performClick();
		assertTrue(tip(b, R.id.tip), waitFor(() -> tip(b, R.id.tip).equals("[VIP线路]备份成功!"), 20000));
		assertTrue(read(new File(StubServers.ftpHome(), "17/专线_17.bac")).endsWith("@#F*%B&!P*"));
		write(new File(project("专线_17"), "插件/main.cj"), "改坏了");
		assertTrue(waitFor(() -> rows(b.findViewById(R.id.list)).size() == 1, 10000));
		rows(b.findViewById(R.id.list)).get(0).findViewById(R.id.button_down).performClick();
		confirm();
		assertTrue(tip(b, R.id.tip), waitFor(() -> tip(b, R.id.tip).equals("[VIP线路]备份恢复成功!"), 20000));
		assertEquals("_显示:开始┊_步骤类型:_提示┊\r\n", read(new File(project("专线_17"), "插件/main.cj")));
	}

	@Test
	public void renyuAssistantIsDownloadedAndInstalledFromTheReleaseScreen() throws Exception {
		login(18, PHONE);
		openDeveloperTab();
		sampleProject("人鱼_18");
		main_acitvity_deve.init();
		row("人鱼").findViewById(R.id.textView9).performClick();
		developer_release r = started(developer_release.class);
		assertTrue(waitFor(() -> r.findViewById(R.id.but_renyu).getVisibility() == View.VISIBLE, 10000));
		r.findViewById(R.id.but_renyu).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("人鱼助手下载", text(d.getWindow().getDecorView(), R.id.title));
		d.findViewById(R.id.yes).performClick();
		assertTrue(waitFor(() -> "[人鱼助手]下载成功!".equals(Ones.toastMsg), 10000));
		assertTrue(new File(Ones.sdFilePath + "/renyu.apk").isFile());
		waitFor(() -> false, 200);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}
