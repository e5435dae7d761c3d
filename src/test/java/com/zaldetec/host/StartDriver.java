package com.zaldetec.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;

/**
 * The start command's driver (GUIDE.md "Start"): the host's part and no more. Starts the stand-in servers, launches
 * activity_welcome, grants storage and overlay, then runs the commands of the file named by the system property
 * "driver.commands" (skipped without it), printing the screen after each: click ID | text ID VALUE | item LIST-ID N |
 * dialog BUTTON-TEXT | back | wait MS | pick [FILE] | dump ("#" starts a comment). Activities the app starts are built
 * and followed; an outside one started for a result (gallery, system screen) waits for "pick" (RESULT_OK, data
 * Uri.fromFile(FILE)) or "back" (RESULT_CANCELED). Permission requests are answered with what is granted. Overlay
 * windows are the WindowManager views of type 1000 and up, toasts aside.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)// decoded bitmaps have real pixels, as on a phone
public class StartDriver {
	private static final String PKG = "com.zaldetec.kaifaban";
	private final Deque<Frame> stack = new ArrayDeque<>();
	private Application app;

	/** A command the screen does not allow (no such view, nothing waits for a result): reported, and the run goes on. */
	private static class Refused extends RuntimeException {
		Refused(String message) { super(message); }
	}

	private static class Frame {
		ActivityController<? extends Activity> c;
		Intent intent, pending;
		int requestCode;
		Object answered;

		Activity a() { return c.get(); }
	}

	/** What a person grants the app at its start: storage, and drawing over other apps. */
	public static void grantStorageAndOverlay() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW);
		ShadowSettings.setCanDrawOverlays(true);
	}

	@Test
	public void run() throws Exception {
		String file = System.getProperty("driver.commands");
		Assume.assumeTrue("no command file in driver.commands", file != null && !file.isEmpty());
		StubServers.start();
		app = RuntimeEnvironment.getApplication();
		grantStorageAndOverlay();
		// a phone's own apps (user-installed, with a launcher): the installed-app list, the memory cleaner and tab 3 see them
		for (String[] a : new String[][] {{"com.example.gamea", "游戏A"}, {"com.example.toolb", "工具B"}, {"com.example.chatc", "聊天C"}}) {
			android.content.pm.PackageInfo pi = new android.content.pm.PackageInfo();
			pi.packageName = a[0];
			pi.applicationInfo = new android.content.pm.ApplicationInfo();
			pi.applicationInfo.packageName = a[0];
			pi.applicationInfo.nonLocalizedLabel = a[1];
			shadowOf(app.getPackageManager()).installPackage(pi);
			ComponentName launcher = new ComponentName(a[0], a[0] + ".Main");
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		}
		push(Class.forName(PKG + ".activity.activity_welcome").asSubclass(Activity.class),
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, PKG + ".activity.activity_welcome"), -1);
		settle();
		dump("start");
		for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			try {
				command(line);
			} catch (Refused e) {
				System.out.println("!! " + line + ": " + e.getMessage());
			}
			settle();
			dump(line);
		}
	}

	private void command(String line) throws Exception {
		String[] w = Arrays.copyOf(line.split("\\s+", 3), 3);
		String rest = line.substring(w[0].length()).trim();
		switch (w[0]) {
			case "click": press(find(w[1])); break;
			case "text":
				View v = find(w[1]);
				if (!(v instanceof TextView)) throw new Refused(w[1] + " takes no text");
				((TextView) v).setText(w[2] == null ? "" : w[2]);
				break;
			case "item": item(find(w[1]), number(w[2])); break;
			case "dialog": press(dialogText(rest)); break;
			case "back": back(); break;
			case "wait":
				for (long t = 0, ms = number(w[1]); t < ms; t += 50) {
					Thread.sleep(50);
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				}
				break;
			case "pick": answer(Activity.RESULT_OK, rest.isEmpty() ? null : new Intent().setData(Uri.fromFile(new File(rest)))); break;
			case "dump": break;
			default: throw new Refused("unknown command");
		}
	}

	private static int number(String s) {
		try { return Integer.parseInt(s); } catch (NumberFormatException e) { throw new Refused("not a number: " + s); }
	}

	/** Taps a view as a finger would: the list item it sits in, or the nearest clickable view up the tree. */
	private void press(View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			if (p.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p.getParent();
				int pos = list.getPositionForView(p);
				list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
				return;
			}
			if (p.isClickable()) { p.performClick(); return; }
		}
		if (!v.hasOnClickListeners()) {	// a view that reads the finger itself (a touch listener): a tap where it lies
			int[] at = new int[2];
			v.getLocationOnScreen(at);
			long t = android.os.SystemClock.uptimeMillis();
			for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
				MotionEvent e = MotionEvent.obtain(t, t, a, at[0] + 2, at[1] + 2, 0);
				e.setLocation(2, 2);
				v.dispatchTouchEvent(e);
			}
			return;
		}
		v.performClick();
	}

	private void item(View v, int n) {
		if (v instanceof AbsSpinner) {
			((AbsSpinner) v).setSelection(n);
		} else if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
		} else {
			press(((ViewGroup) v).getChildAt(n));
		}
	}

	private void back() {
		if (stack.peek().pending != null) { answer(Activity.RESULT_CANCELED, null); return; }
		List<Dialog> dialogs = dialogs();
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (dialogs.isEmpty()) stack.peek().a().dispatchKeyEvent(key);
			else dialogs.get(0).dispatchKeyEvent(key);
		}
	}

	/** Comes back from the outside activity the current one started for a result. */
	private void answer(int resultCode, Intent data) {
		Frame f = stack.peek();
		if (f.pending == null) throw new Refused("no outside activity waits for a result");
		f.c.restart();
		shadowOf(f.a()).receiveResult(f.pending, resultCode, data);
		f.pending = null;
		f.c.resume();
	}

	private void push(Class<? extends Activity> cls, Intent intent, int requestCode) {
		Frame f = new Frame();
		f.intent = intent;
		f.requestCode = requestCode;
		f.c = Robolectric.buildActivity(cls, intent).setup();
		stack.push(f);
	}

	/** Idles the main looper and follows started and finished activities until nothing moves. */
	private void settle() {
		for (boolean moved = true; moved; ) {
			shadowOf(Looper.getMainLooper()).idle();
			moved = false;
			Frame f = stack.peek();
			answerPermissions(f);
			Intent next;
			while (!moved && (next = shadowOf(app).getNextStartedActivity()) != null) {
				ShadowActivity.IntentForResult fr = shadowOf(f.a()).peekNextStartedActivityForResult();
				int rc = fr != null && fr.intent.filterEquals(next) ? shadowOf(f.a()).getNextStartedActivityForResult().requestCode : -1;
				if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) continue;
				Class<? extends Activity> cls = appActivity(next);
				if (cls == null) {
					System.out.println("-- started outside the app: " + next + (next.getExtras() != null ? " " + next.getExtras() : ""));
					if (rc >= 0 && f.pending == null) {
						f.pending = next;
						f.c.pause().stop();
					}
					continue;
				}
				f.c.pause().stop();
				if (f.a().isFinishing()) {
					f.c.destroy();
					stack.pop();
				}
				push(cls, next, rc);
				moved = true;
			}
			Frame top = stack.peek();
			for (Frame g : new ArrayList<>(stack)) {
				if (g != top && g.a().isFinishing()) {
					g.c.destroy();
					stack.remove(g);
				}
			}
			if (top.a().isFinishing() && stack.size() > 1) {
				stack.pop();
				top.c.pause().stop();
				Frame below = stack.peek();
				below.c.restart();
				if (top.requestCode >= 0) shadowOf(below.a()).receiveResult(top.intent, shadowOf(top.a()).getResultCode(), shadowOf(top.a()).getResultIntent());
				below.c.resume();
				top.c.destroy();
				moved = true;
			}
		}
	}

	private void answerPermissions(Frame f) {
		ShadowActivity.PermissionsRequest pr = shadowOf(f.a()).getLastRequestedPermission();
		if (pr == null || pr == f.answered) return;
		f.answered = pr;
		int[] granted = new int[pr.requestedPermissions.length];
		for (int i = 0; i < granted.length; i++) granted[i] = f.a().checkSelfPermission(pr.requestedPermissions[i]);
		System.out.println("-- permission request " + pr.requestCode + " " + Arrays.toString(pr.requestedPermissions) + " answered " + Arrays.toString(granted));
		f.a().onRequestPermissionsResult(pr.requestCode, pr.requestedPermissions, granted);
	}

	private Class<? extends Activity> appActivity(Intent intent) {
		ComponentName cn = intent.getComponent();
		ResolveInfo ri = cn == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
		if (ri != null) cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
		if (cn == null || !cn.getPackageName().equals(app.getPackageName())) return null;
		try { return Class.forName(cn.getClassName()).asSubclass(Activity.class); } catch (ClassNotFoundException e) { return null; }
	}

	/** Showing dialogs of the current activity or of none, latest first. */
	private List<Dialog> dialogs() {
		List<Dialog> list = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && (d.getOwnerActivity() == null || d.getOwnerActivity() == stack.peek().a())) list.add(0, d);
		}
		return list;
	}

	private List<View> windows() {
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		List<View> list = new ArrayList<>();
		for (View v : wm.getViews()) {
			int type = ((WindowManager.LayoutParams) v.getLayoutParams()).type;
			if (type >= 1000 && type != WindowManager.LayoutParams.TYPE_TOAST && v.isShown()) list.add(v);
		}
		return list;
	}

	/** Where ids are looked up: the current activity, then its dialogs (latest first), then overlay windows. */
	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		roots.add(stack.peek().a().getWindow().getDecorView());
		for (Dialog d : dialogs()) roots.add(d.getWindow().getDecorView());
		roots.addAll(windows());
		return roots;
	}

	private View find(String name) {
		Resources res = app.getResources();
		if (name == null) throw new Refused("missing id");
		int id = name.matches("\\d+") ? Integer.parseInt(name) : res.getIdentifier(name, "id", PKG);	// a number: an id set at run time (the script editor's 3000-3020)
		if (id == 0) id = res.getIdentifier(name, "id", "android");
		if (id == 0) throw new Refused("no id named " + name);
		for (View root : roots()) for (View v : tree(root)) if (v.getId() == id && v.isShown()) return v;
		throw new Refused("no visible view " + name);
	}

	/** A visible text in a dialog or overlay window: an equal text first, else one containing it. */
	private View dialogText(String text) {
		List<View> roots = roots();
		for (boolean exact : new boolean[] {true, false}) {
			for (View root : roots.subList(1, roots.size())) {
				for (View v : tree(root)) {
					String t = v instanceof TextView && v.isShown() ? ((TextView) v).getText().toString().trim() : null;
					if (t != null && (exact ? t.equals(text) : t.contains(text))) return v;
				}
			}
		}
		throw new Refused("no dialog text " + text);
	}

	private static List<View> tree(View root) {
		List<View> out = new ArrayList<>(Collections.singletonList(root));
		for (int i = 0; i < out.size(); i++) {
			if (out.get(i) instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) out.get(i);
				for (int k = 0; k < g.getChildCount(); k++) out.add(g.getChildAt(k));
			}
		}
		return out;
	}

	private void dump(String label) {
		StringBuilder sb = new StringBuilder("== ").append(label).append('\n');
		Frame f = stack.peek();
		sb.append("activity: ").append(f.a().getClass().getName()).append(f.a().isFinishing() ? " (finished)\n" : "\n");
		if (f.pending != null) sb.append("  waits for a result from: ").append(f.pending).append('\n');
		views(sb, f.a().getWindow().getDecorView());
		for (Dialog d : dialogs()) views(sb.append("dialog: ").append(d.getClass().getName()).append('\n'), d.getWindow().getDecorView());
		for (View w : windows()) {
			views(sb.append("window: ").append(w.getClass().getName()).append(" type ").append(((WindowManager.LayoutParams) w.getLayoutParams()).type).append('\n'), w);
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null) {
			String text = ShadowToast.getTextOfLatestToast();
			if (text == null && toast.getView() != null) text = views(new StringBuilder(), toast.getView()).toString().trim();
			sb.append("toast: ").append(text).append('\n');
		}
		System.out.println(sb);
	}

	/** Visible views with an id (framework ids only on texts) or a text: "id [Class] [x] "text"". */
	private StringBuilder views(StringBuilder sb, View root) {
		for (View v : tree(root)) {
			if (!v.isShown()) continue;
			String name = null;
			try {
				if (v.getId() != View.NO_ID) name = (v.getResources().getResourcePackageName(v.getId()).equals("android") ? "android:" : "") + v.getResources().getResourceEntryName(v.getId());
			} catch (Resources.NotFoundException e) { /* an id made at run time */ }
			CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
			if (name == null ? text == null || text.length() == 0 : name.startsWith("android:") && text == null) continue;
			sb.append("  ").append(name == null ? "-" : name).append(" [").append(v.getClass().getSimpleName()).append(']');
			if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
			if (text != null) sb.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
			sb.append('\n');
		}
		return sb;
	}
}
