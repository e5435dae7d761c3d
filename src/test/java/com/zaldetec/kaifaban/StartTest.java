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
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zaldetec.host.StubServers;
import com.zaldetec.kaifaban.activity.activity_welcome;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.main_acitvity_deve;
import com.zaldetec.kaifaban.activity.main_acitvity_home;
import com.zaldetec.kaifaban.activity.main_acitvity_my;
import com.zaldetec.kaifaban.guagua.Ones;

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

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** START-1/2/3/6: the splash, the tab shell, the update/notice decision and the exit hint. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void host() {
		StubServers.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW);
		ShadowSettings.setCanDrawOverlays(true);
	}

	/** Idles the main looper while background threads work, until cond holds or ms pass. */
	static boolean waitFor(BooleanSupplier cond, long ms) throws InterruptedException {
		for (long t = 0; t < ms && !cond.getAsBoolean(); t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return cond.getAsBoolean();
	}

	@Test
	public void splashCountsDownThenOpensTheTabShell() throws Exception {
		ActivityController<activity_welcome> welcome = Robolectric.buildActivity(activity_welcome.class).setup();
		TextView time = welcome.get().findViewById(R.id.time);
		assertTrue(waitFor(() -> "4".equals(time.getText().toString()), 3000));
		assertTrue(waitFor(() -> welcome.get().isFinishing(), 8000));
		Intent next = shadowOf(welcome.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// the server's version.txt equals the app's, so no update is pending
		assertEquals(Ones.versionNum, Ones.serverVersionNum);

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
		Ones.notice = "";
		Robolectric.buildActivity(MainActivity.class).setup();
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		assertTrue(d.isShowing());
	}

	@Test
	public void aNewNoticeShowsOnceOnly() throws Exception {
		Ones.serverVersionNum = Ones.versionNum;
		Ones.notice = "新的公告内容";
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void firstBackPressOnlyHintsAtExit() throws Exception {
		Ones.notice = "";
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}
}
