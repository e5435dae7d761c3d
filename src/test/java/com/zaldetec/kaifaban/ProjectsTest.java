package com.zaldetec.kaifaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.host.StubServers;
import com.zaldetec.kaifaban.activity.login.login_save;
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
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** PROJECTS: local projects, cloud backup and restore, network files, release, update, source protection. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {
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
		Ones.notice = "";
		Ones.serverVersionNum = Ones.versionNum;
	}

	static boolean waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
		for (long t = 0; t < ms && !cond.getAsBoolean(); t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return cond.getAsBoolean();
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
		Intent next = shadowOf(main).getNextStartedActivity();
		if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	// ---------------------------------------------------------------- PROJECTS-1

	@Test
	public void projectListShowsEachProjectAndOpensOneRowsActions() throws Exception {
		openDeveloperTab();
		createScript.createFolder("甲_7");
		createScript.createFolder("乙_7");
		write(new File(project("乙_7"), "备份恢复时间.txt"), "2026-01-02 03:04:05");
		new File(Ones.sdFilePath + "/工程文件/用户配置").mkdirs();
		main.findViewById(R.id.main_bottom_menu_1).performClick();
		main.findViewById(R.id.main_bottom_menu_2).performClick();
		com.zaldetec.kaifaban.activity.main_acitvity_deve.init();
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
}
