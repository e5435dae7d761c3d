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
		createScript.createFolder(name);
		write(new File(project(name), "插件/main.cj"), "_显示:开始┊_步骤类型:_提示┊\r\n");
		write(new File(project(name), "界面/1.主窗口.pz"), "_路径:_窗体┊_ID类型:_窗体┊@\r\n");
		write(new File(project(name), name + ".gc"), "_步骤类型:_插件┊_路径:/main.cj┊\r\n\t_显示:成功┊\r\n\t_显示:失败┊\r\n");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> false, 200);
		main.findViewById(R.id.main_bottom_menu_2).performClick();
		waitFor(() -> false, 200);
		main_acitvity_deve.init();
	}

	/** The packaging dialog, opened from the project's row on tab 2 (打包). */
	View packDialog(String shown) throws Exception {
		my_RelativeLayout_item items = (my_RelativeLayout_item) main.findViewById(R.id.lv_script).getTag();
		for (int i = 0; i < items.getCount(); i++)
			if (text(items.getItem(i), R.id.textView1).equals(shown))
				items.getItem(i).findViewById(R.id.textView11).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null, 2000);
		for (int i = 0; i < items.getCount(); i++) System.out.println("DBG row " + text(items.getItem(i), R.id.textView1) + " login=" + Ones.isLogin);
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("DBG toast=" + Ones.toastMsg + " d=" + d);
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
}
