package com.zaldetec.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.IAccessibilityServiceClient;
import android.accessibilityservice.IAccessibilityServiceConnection;
import android.app.*;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.view.accessibility.AccessibilityManager;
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

import java.io.BufferedReader;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;

/**
 * The start command's driver (GUIDE.md "Start"): the host's part and no more. Starts the stand-in servers, launches
 * activity_welcome, grants storage and overlay, then runs the commands of the file named by the system property
 * "driver.commands" (skipped without it) line by line as the run goes (so it can be a pipe a person types into),
 * printing the screen after each: click V | text V VALUE | item V N | dialog BUTTON-TEXT | back | wait MS | pick
 * [FILE] | tap V X Y | drag V X Y [V2] X2 Y2 | seek V N | accessibility | turn landscape|portrait | dump | shot FILE
 * ("#" starts a comment). A view V is an id name (or a number set at run time), a window's class name (its root), a
 * "visible text" in quotes, or any of these followed by /N for its n-th child; ids and texts are looked up in the
 * topmost window first. Taps and drags are a finger's events at pixel points of a view, hit-tested from its window's
 * root as on a phone; a view (list row) that the commands touch but that is 0 px wide or high, or lies wholly outside
 * its window or the display, and a finger point off the display are refused, as no finger reaches them. Activities the
 * app starts are built and followed, the shown one has window focus and covers the dialogs of those below it; the
 * display is turned as the person holds the phone (turn) unless the shown activity's manifest fixes its orientation,
 * and windows are laid out on it as a phone's window manager does; an outside one started for a result (gallery,
 * system screen) waits for "pick" (RESULT_OK, data Uri.fromFile(FILE), or an empty Intent as a grant screen gives) or
 * "back" (RESULT_CANCELED). Permission requests are answered with what is granted; services the app starts are run;
 * windows are drawn after each command and through waits. Overlay windows are the WindowManager views of type 1000 and
 * up, toasts aside.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)// decoded bitmaps have real pixels, as on a phone
public class StartDriver {
	private static final String PKG = "com.zaldetec.kaifaban";
	private final Deque<Frame> stack = new ArrayDeque<>();
	private final Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new HashMap<>();
	private Application app;
	private boolean heldLandscape;	// how the person holds the phone (turn)
	private Bitmap frame;	// what the windows are drawn on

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

	/**
	 * What a person's phone gives the app at its start: the external storage, /sdcard as on a phone (so the code's
	 * literal /sdcard paths and Environment's folder are one), empty as the app's data is at a fresh start; and what a
	 * person grants: storage, and drawing over other apps.
	 */
	public static void grantStorageAndOverlay() throws java.io.IOException {
		Path sd = Paths.get("/sdcard");
		Files.createDirectories(sd);
		// a download the last run's app still has going may write into a folder while it is emptied: go again
		for (int pass = 0; pass < 50; pass++) {
			boolean left = false;
			try (java.util.stream.Stream<Path> all = Files.walk(sd)) {
				for (Path p : (Iterable<Path>) all.sorted(Comparator.reverseOrder())::iterator) {
					try { if (!p.equals(sd)) Files.deleteIfExists(p); } catch (java.io.IOException e) { left = true; }
				}
			} catch (java.io.UncheckedIOException e) { left = true; }
			if (!left) break;
		}
		ShadowEnvironment.setExternalStorageDirectory(sd);
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW);
		ShadowSettings.setCanDrawOverlays(true);
	}

	@Test
	public void run() throws Exception {
		String file = System.getProperty("driver.commands");
		Assume.assumeTrue("no command file in driver.commands", file != null && !file.isEmpty());
		// windows take the size they ask for at the place their gravity and x, y give, moved into the display, as a
		// phone's window manager lays them out
		System.setProperty("robolectric.windowManager.useRequestedSize", "true");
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
		BufferedReader in = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8);
		for (String line; (line = in.readLine()) != null; ) {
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
		List<String> w = new ArrayList<>();	// words; a quoted text is one word
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"[^\"]*\"\\S*|\\S+").matcher(line);
		while (m.find()) w.add(m.group());
		for (int i = w.size(); i < 7; i++) w.add(null);
		String rest = line.substring(w.get(0).length()).trim();
		switch (w.get(0)) {
			case "click": press(touchable(find(w.get(1)), w.get(1))); break;
			case "text":
				View v = touchable(find(w.get(1)), w.get(1));
				if (!(v instanceof TextView)) throw new Refused(w.get(1) + " takes no text");
				((TextView) v).setText(w.get(2) == null ? "" : rest.substring(w.get(1).length()).trim());
				break;
			case "item": item(find(w.get(1)), w.get(1), number(w.get(2))); break;
			case "tap": v = touchable(find(w.get(1)), w.get(1)); finger(v, number(w.get(2)), number(w.get(3)), v, number(w.get(2)), number(w.get(3))); break;
			case "drag":
				v = touchable(find(w.get(1)), w.get(1));
				int k = w.get(6) == null ? 4 : 5;
				finger(v, number(w.get(2)), number(w.get(3)), k == 4 ? v : touchable(find(w.get(4)), w.get(4)), number(w.get(k)), number(w.get(k + 1)));
				break;
			case "seek": seek(touchable(find(w.get(1)), w.get(1)), number(w.get(2))); break;
			case "accessibility": accessibility(); break;
			case "turn":
				if (!"landscape".equals(w.get(1)) && !"portrait".equals(w.get(1)) || w.get(2) != null) throw new Refused("turn landscape or turn portrait");
				heldLandscape = w.get(1).equals("landscape");
				Frame f = stack.peek();
				if (!turn(f.a().getClass()) || f.pending != null) break;
				f.c.configurationChange();	// the shown activity follows: made anew unless it takes the change itself
				if (f.a().getWindow().getDecorView().getViewRootImpl() == null) f.c.visible();
				f.c.windowFocusChanged(true);
				break;
			case "dialog": press(touchable(text(rest.replace("\\n", "\n"), false), rest)); break;
			case "back": back(); break;
			case "wait":
				for (long t = 0, ms = number(w.get(1)); t < ms; t += 50) {
					Thread.sleep(50);
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
					draw();	// the screen goes on drawing: scrolls coast and their edges settle meanwhile
					if (shadowOf(app).peekNextStartedActivity() != null) settle();	// an activity started meanwhile comes up now, as on a phone
				}
				break;
			case "pick": answer(Activity.RESULT_OK, rest.isEmpty() ? new Intent() : new Intent().setData(Uri.fromFile(new File(rest)))); break;
			case "dump": break;
			case "shot": shot(new File(rest)); break;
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
		if (!v.hasOnClickListeners()) finger(v, 2, 2, v, 2, 2);	// a view that reads the finger itself (a touch listener): a tap where it lies
		else v.performClick();
	}

	/**
	 * A finger: down at (x, y) of v, moves to (x2, y2) of view to, up, 16 ms apart. The events go to the root of v's
	 * window, which hands them on as on a phone (a point no view takes reaches the root); raw points are on the screen.
	 */
	private void finger(View v, float x, float y, View to, float x2, float y2) {
		View root = v.getRootView();
		if (to.getRootView() != root) throw new Refused("the two points are in different windows");
		int[] a = new int[2], b = new int[2], screen = new int[2];
		v.getLocationInWindow(a);
		to.getLocationInWindow(b);
		root.getLocationOnScreen(screen);	// where the window lies: an overlay's x, y
		float dx = b[0] + x2 - a[0] - x, dy = b[1] + y2 - a[1] - y;
		android.util.DisplayMetrics d = display();
		for (float[] p : new float[][] {{screen[0] + a[0] + x, screen[1] + a[1] + y}, {screen[0] + b[0] + x2, screen[1] + b[1] + y2}}) {	// the finger's line between lies on the display too
			if (p[0] < 0 || p[1] < 0 || p[0] >= d.widthPixels || p[1] >= d.heightPixels) throw new Refused("the point " + Math.round(p[0]) + "," + Math.round(p[1]) + " lies outside the display (" + d.widthPixels + "x" + d.heightPixels + ")");
		}
		int moves = dx == 0 && dy == 0 ? 0 : 10;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= moves + 1; i++) {
			float f = Math.min(1, moves == 0 ? i : i / (float) moves), px = a[0] + x + dx * f, py = a[1] + y + dy * f;
			MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), i == 0 ? MotionEvent.ACTION_DOWN : i > moves ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, px + screen[0], py + screen[1], 0);
			e.setLocation(px, py);
			root.dispatchTouchEvent(e);
			e.recycle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/** v, if a finger can touch it: it has a size and lies at least partly in its window and on the display; else refused. */
	private View touchable(View v, String name) {
		if (v == null || v.getWidth() == 0 || v.getHeight() == 0) throw new Refused(name + (v == null ? " is not laid out" : " is " + v.getWidth() + "x" + v.getHeight() + " px") + ": no finger can touch it");
		int[] w = new int[2], s = new int[2];
		v.getLocationInWindow(w);
		v.getLocationOnScreen(s);
		View root = v.getRootView();
		android.util.DisplayMetrics d = display();
		String where = name + " at " + s[0] + "," + s[1] + " (" + v.getWidth() + "x" + v.getHeight() + ") lies outside ";
		if (w[0] >= root.getWidth() || w[1] >= root.getHeight() || w[0] + v.getWidth() <= 0 || w[1] + v.getHeight() <= 0) throw new Refused(where + "its window (" + root.getWidth() + "x" + root.getHeight() + ")");
		if (s[0] >= d.widthPixels || s[1] >= d.heightPixels || s[0] + v.getWidth() <= 0 || s[1] + v.getHeight() <= 0) throw new Refused(where + "the display (" + d.widthPixels + "x" + d.heightPixels + ")");
		return v;
	}

	/** The display's size as it is turned now. */
	private android.util.DisplayMetrics display() {
		android.util.DisplayMetrics d = new android.util.DisplayMetrics();
		((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(d);
		return d;
	}

	/** A seek bar's thumb dragged by a finger to progress n. */
	private void seek(View v, int n) {
		if (!(v instanceof AbsSeekBar)) throw new Refused("no seek bar");
		AbsSeekBar s = (AbsSeekBar) v;
		if (n < s.getMin() || n > s.getMax()) throw new Refused("out of " + s.getMin() + ".." + s.getMax());
		float w = s.getWidth() - s.getPaddingLeft() - s.getPaddingRight(), range = s.getMax() - s.getMin();
		if (w <= 0) throw new Refused("the seek bar has no width");
		finger(s, s.getPaddingLeft() + w * (s.getProgress() - s.getMin()) / range, s.getHeight() / 2f, s, s.getPaddingLeft() + w * (n - s.getMin()) / range, s.getHeight() / 2f);
	}

	/** Row n of a list (scrolled into view first), of a spinner, or the n-th child of another view group. */
	private void item(View v, String name, int n) {
		if (v instanceof AdapterView || v instanceof RecyclerView) touchable(v, name);
		if (v instanceof AbsSpinner) {
			if (n < 0 || n >= ((AbsSpinner) v).getCount()) throw new Refused("no row " + n);
			((AbsSpinner) v).setSelection(n);
		} else if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			if (n < 0 || n >= list.getCount()) throw new Refused("no row " + n);
			if ((n < list.getFirstVisiblePosition() || n > list.getLastVisiblePosition()) && list instanceof AbsListView) {
				((AbsListView) list).setSelection(n);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));	// a frame lays the list out at its new place
			}
			list.performItemClick(touchable(list.getChildAt(n - list.getFirstVisiblePosition()), name + " row " + n), n, list.getItemIdAtPosition(n));
		} else if (v instanceof RecyclerView) {
			RecyclerView list = (RecyclerView) v;
			if (n < 0 || list.getAdapter() == null || n >= list.getAdapter().getItemCount()) throw new Refused("no row " + n);
			list.scrollToPosition(n);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(n);
			press(touchable(row == null ? null : row.itemView, name + " row " + n));
		} else if (v instanceof ViewGroup && n >= 0 && n < ((ViewGroup) v).getChildCount()) {
			press(touchable(((ViewGroup) v).getChildAt(n), name + " child " + n));
		} else {
			throw new Refused(v instanceof ViewGroup ? "no row " + n : "no list");
		}
	}

	/**
	 * The person switches the app's accessibility service on in the system's settings; the system binds it (returned)
	 * and answers its questions about the window in front (WindowNodes).
	 */
	public static org.robolectric.android.controller.ServiceController<? extends Service> accessibility() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		List<ResolveInfo> found = app.getPackageManager().queryIntentServices(new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(PKG), 0);
		if (found.isEmpty()) throw new Refused("the app has no accessibility service");
		ServiceInfo si = found.get(0).serviceInfo;
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, si.packageName + "/" + si.name);
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
		shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
		org.robolectric.android.controller.ServiceController<? extends Service> s = Robolectric.buildService(Class.forName(si.name).asSubclass(Service.class)).create();
		IAccessibilityServiceClient.Stub.asInterface(s.get().onBind(new Intent(AccessibilityService.SERVICE_INTERFACE).setClassName(si.packageName, si.name)))
				.init(new IAccessibilityServiceConnection.Default(), 1, new Binder());
		return s;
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
		if (landscape(f.a()) != landscape(app)) f.c.configurationChange();	// the phone was turned meanwhile
		f.c.restart();
		shadowOf(f.a()).receiveResult(f.pending, resultCode, data);
		f.pending = null;
		f.c.resume().windowFocusChanged(true);
	}

	private void push(Class<? extends Activity> cls, Intent intent, int requestCode) throws Exception {
		Frame f = new Frame();
		f.intent = intent;
		f.requestCode = requestCode;
		turn(cls);
		f.c = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
		stack.push(f);
	}

	/**
	 * The display turns as the activity about to show wants: the orientation the manifest fixes, else as the person
	 * holds the phone; the windows are laid out anew on it, each at the place its code gave it. True if it turned.
	 */
	private boolean turn(Class<? extends Activity> cls) throws Exception {
		int fixed = app.getPackageManager().getActivityInfo(new ComponentName(app, cls), 0).screenOrientation;
		boolean land = ActivityInfo.isFixedOrientationLandscape(fixed) || heldLandscape && !ActivityInfo.isFixedOrientationPortrait(fixed);
		if (land == landscape(app)) return false;
		RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (v.getViewRootImpl() != null) ((ShadowViewRootImpl) Shadow.extract(v.getViewRootImpl())).callDispatchResized();
		}
		return true;
	}

	private static boolean landscape(Context c) {
		return c.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
	}

	/** The shown windows drawn, as a phone's screen draws a frame. */
	private void draw() {
		for (View root : shown().keySet()) {
			if (root.getWidth() == 0 || root.getHeight() == 0) continue;
			if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) frame = Bitmap.createBitmap(Math.max(root.getWidth(), 1280), Math.max(root.getHeight(), 1280), Bitmap.Config.ARGB_8888);
			root.draw(new android.graphics.Canvas(frame));
		}
	}

	/** Idles the main looper and follows started and finished activities until nothing moves. */
	private void settle() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));	// a frame: views laid out anew and drawn as on a phone
		draw();
		for (boolean moved = true; moved; ) {
			shadowOf(Looper.getMainLooper()).idle();
			moved = false;
			Frame f = stack.peek();
			answerPermissions(f);
			for (Intent sv; (sv = shadowOf(app).getNextStartedService()) != null; ) {	// the system runs the services the app starts: created once, then each start handed on
				System.out.println("-- service started: " + sv);
				String name = sv.getComponent().getClassName();
				if (!services.containsKey(name)) services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), sv).create());
				services.get(name).withIntent(sv).startCommand(0, 1);
			}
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
						f.c.windowFocusChanged(false).pause().stop();
					}
					continue;
				}
				f.c.windowFocusChanged(false).pause().stop();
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
				turn(below.a().getClass());
				if (landscape(below.a()) != landscape(app)) below.c.configurationChange();	// shown on a display turned since it was: made anew, as a phone does
				((ShadowViewRootImpl) Shadow.extract(below.a().getWindow().getDecorView().getViewRootImpl())).callDispatchResized();	// its window takes the display's size
				below.c.restart();
				if (top.requestCode >= 0) shadowOf(below.a()).receiveResult(top.intent, shadowOf(top.a()).getResultCode(), shadowOf(top.a()).getResultIntent());
				below.c.resume().windowFocusChanged(true);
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

	/**
	 * Showing dialogs of the current activity or of none (an overlay-type dialog), latest first: a dialog in an
	 * activity's window lies under the activities that cover it.
	 */
	private List<Dialog> dialogs() {
		List<Dialog> list = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Activity of = d.getOwnerActivity();
			for (Context c = d.getContext(); of == null && c instanceof ContextWrapper && d.getWindow().getAttributes().type < WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW; c = ((ContextWrapper) c).getBaseContext()) {
				if (c instanceof Activity) of = (Activity) c;
			}
			if (d.isShowing() && (of == null || of == stack.peek().a())) list.add(0, d);
		}
		return list;
	}

	/**
	 * The shown windows' root views, topmost first (overlay windows, the latest on top, over dialogs over the
	 * activity), each with its name: the class of the overlay view, dialog or activity.
	 */
	private Map<View, Class<?>> shown() {
		Map<View, Class<?>> top = new LinkedHashMap<>();
		List<Dialog> dialogs = dialogs();
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		List<View> views = new ArrayList<>(wm.getViews());
		Collections.reverse(views);
		for (View v : views) {
			int type = ((WindowManager.LayoutParams) v.getLayoutParams()).type;
			if (type < 1000 || type == WindowManager.LayoutParams.TYPE_TOAST || !v.isShown()) continue;
			top.put(v, v.getClass());
			for (Dialog d : dialogs) if (d.getWindow().getDecorView() == v) top.put(v, d.getClass());
		}
		for (Dialog d : dialogs) top.putIfAbsent(d.getWindow().getDecorView(), d.getClass());
		top.put(stack.peek().a().getWindow().getDecorView(), stack.peek().a().getClass());
		return top;
	}

	/** A view: ID or "TEXT" (see the class comment), each followed by any number of /N (the n-th child). */
	private View find(String ref) {
		if (ref == null) throw new Refused("missing view");
		int q = ref.startsWith("\"") ? ref.indexOf('"', 1) + 1 : 0;
		String[] path = ref.substring(q).split("/", -1);
		View v = q > 0 ? text(ref.substring(1, q - 1).replace("\\n", "\n"), true) : id(path[0]);	// "\n" as the dump shows a line break
		for (int i = 1; i < path.length; i++) {
			int n = number(path[i]);
			if (!(v instanceof ViewGroup) || n < 0 || n >= ((ViewGroup) v).getChildCount()) throw new Refused(ref + ": no child " + n);
			v = ((ViewGroup) v).getChildAt(n);
		}
		return v;
	}

	private View id(String name) {
		Resources res = app.getResources();
		int id = name.matches("\\d+") ? Integer.parseInt(name) : res.getIdentifier(name.replace("android:", ""), "id", name.startsWith("android:") ? "android" : PKG);	// a number: an id set at run time (the script editor's 3000-3020)
		if (id == 0) id = res.getIdentifier(name, "id", "android");
		Map<View, Class<?>> shown = shown();
		for (Map.Entry<View, Class<?>> w : shown.entrySet()) {	// else a window by its class name: its root view
			if (id == 0 && (w.getValue().getSimpleName().equals(name) || w.getValue().getName().equals(name))) return w.getKey();
		}
		if (id == 0) throw new Refused("no id or window named " + name);
		for (View root : shown.keySet()) for (View v : tree(root)) if (v.getId() == id && v.isShown()) return v;	// the topmost
		throw new Refused("no visible view " + name);
	}

	/**
	 * A visible text (an empty field's hint counts) in the topmost window that shows it: overlay windows over dialogs
	 * over the activity, the latest on top. An equal text first, else one containing it.
	 */
	private View text(String text, boolean activityToo) {
		List<View> top = new ArrayList<>(shown().keySet());
		if (!activityToo) top.remove(stack.peek().a().getWindow().getDecorView());
		for (boolean exact : new boolean[] {true, false}) {
			for (View root : top) {
				for (View v : tree(root)) {
					CharSequence c = v instanceof TextView && v.isShown() ? ((TextView) v).getText() : null;
					if (c != null && c.length() == 0 && ((TextView) v).getHint() != null) c = ((TextView) v).getHint();
					String t = c == null ? null : c.toString().trim();
					if (t != null && (exact ? t.equals(text) : t.contains(text))) return v;
				}
			}
		}
		throw new Refused("no visible text " + text);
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
		List<Map.Entry<View, Class<?>>> windows = new ArrayList<>(shown().entrySet());
		Collections.reverse(windows);
		for (Map.Entry<View, Class<?>> w : windows) {	// bottom up
			View v = w.getKey();
			int type = ((WindowManager.LayoutParams) v.getLayoutParams()).type;
			sb.append(Activity.class.isAssignableFrom(w.getValue()) ? "activity: " : Dialog.class.isAssignableFrom(w.getValue()) ? "dialog: " : "window: ");
			sb.append(w.getValue().getName()).append(type >= 1000 ? " type " + type : "").append(' ').append(v.getWidth()).append('x').append(v.getHeight());
			boolean activity = v == f.a().getWindow().getDecorView();
			sb.append(activity && f.a().isFinishing() ? " (finished)\n" : "\n");
			if (activity && f.pending != null) sb.append("  waits for a result from: ").append(f.pending).append('\n');
			views(sb, v, w.getValue().getSimpleName());
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null) {
			String text = ShadowToast.getTextOfLatestToast();
			if (text == null && toast.getView() != null) text = views(new StringBuilder(), toast.getView(), "toast").toString().trim();
			sb.append("toast: ").append(text).append('\n');
		}
		System.out.println(sb);
	}

	/**
	 * Visible views with an id (framework ids only on texts) or a text; list rows as "list row n"; id-less fields,
	 * seek bars, pages and text-less buttons by their place under an id or the window ("bar/4"):
	 * "name [Class WxH] [x] "text"", with an empty field's hint and what a text-less view shows.
	 */
	private StringBuilder views(StringBuilder sb, View root, String window) {
		for (View v : tree(root)) {
			if (!v.isShown()) continue;
			String name = idName(v);
			CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
			if (name == null && v.getParent() instanceof AdapterView && idName((View) v.getParent()) != null) {	// a row, for "item"
				name = idName((View) v.getParent()) + " row " + ((AdapterView<?>) v.getParent()).getPositionForView(v);
			}
			if (name == null && (v instanceof EditText || v instanceof AbsSeekBar || v.getParent() instanceof ViewPager || (text == null || text.length() == 0) && v.isClickable())) {
				StringBuilder path = new StringBuilder();
				for (View c = v; name == null && c.getParent() instanceof ViewGroup; c = (View) c.getParent()) {
					path.insert(0, "/" + ((ViewGroup) c.getParent()).indexOfChild(c));
					if (idName((View) c.getParent()) != null) name = idName((View) c.getParent()) + path;
					else if (c.getParent() == root) name = window + path;
				}
			}
			if (name == null ? text == null || text.length() == 0 : name.startsWith("android:") && text == null) continue;
			sb.append("  ").append(name == null ? "-" : name).append(" [").append(v.getClass().getSimpleName()).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append(']');
			if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
			if (v instanceof AbsSeekBar) sb.append(" ").append(((AbsSeekBar) v).getProgress()).append('/').append(((AbsSeekBar) v).getMax());
			if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
				int pages = ((ViewPager) v).getAdapter().getCount();
				sb.append(pages == 0 ? " no pages" : " page " + (((ViewPager) v).getCurrentItem() + 1) + "/" + pages);
			}
			if (text != null) sb.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
			if (text != null && text.length() == 0 && ((TextView) v).getHint() != null) sb.append(" hint \"").append(((TextView) v).getHint()).append('"');
			Drawable icon = v instanceof CompoundButton ? ((CompoundButton) v).getButtonDrawable() : text != null && text.length() > 0 ? null
					: v instanceof ImageView && ((ImageView) v).getDrawable() != null ? ((ImageView) v).getDrawable() : v.getBackground();
			int res = icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
			if (res > 0) sb.append(" icon ").append(v.getResources().getResourceEntryName(res)).append(String.format(" #%06x", centre(icon.getCurrent())));	// what the picture shows, in its current state
			else if (icon instanceof android.graphics.drawable.ColorDrawable) sb.append(String.format(" colour #%06x", ((android.graphics.drawable.ColorDrawable) icon).getColor() & 0xffffff));	// a plain colour the layout gives
			else if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
				Bitmap b = ((BitmapDrawable) icon).getBitmap();	// a picture made at run time: its size and middle colour
				sb.append(String.format(" picture %dx%d #%06x", b.getWidth(), b.getHeight(), b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xffffff));
			}
			sb.append('\n');
		}
		return sb;
	}

	/** The screen as a person sees it: the shown windows, bottom up, at their place with their alpha and a dialog's dim, as a PNG. */
	private void shot(File file) throws Exception {
		if (file.getName().isEmpty()) throw new Refused("no file");
		android.util.DisplayMetrics d = display();
		Bitmap screen = Bitmap.createBitmap(d.widthPixels, d.heightPixels, Bitmap.Config.ARGB_8888);
		android.graphics.Canvas c = new android.graphics.Canvas(screen);
		c.drawColor(0xff000000);
		List<View> windows = new ArrayList<>(shown().keySet());
		Collections.reverse(windows);
		for (View v : windows) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
			if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) c.drawColor(Math.round(lp.dimAmount * 255) << 24);
			if (v.getWidth() == 0 || v.getHeight() == 0) continue;
			int[] at = new int[2];
			v.getLocationOnScreen(at);
			c.saveLayerAlpha(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight(), Math.round(lp.alpha * 255));
			c.translate(at[0], at[1]);
			v.draw(c);
			c.restore();
		}
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		try (java.io.OutputStream out = new java.io.FileOutputStream(file)) { screen.compress(Bitmap.CompressFormat.PNG, 100, out); }
		System.out.println("-- shot " + file);
	}

	/** The colour in the middle of a drawable drawn at 16x16 px. */
	private static int centre(Drawable d) {
		Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		android.graphics.Rect bounds = d.copyBounds();
		d.setBounds(0, 0, 16, 16);
		d.draw(new android.graphics.Canvas(b));
		d.setBounds(bounds);
		return b.getPixel(8, 8) & 0xffffff;
	}

	/** A view's id as find takes it: "name", "android:name", or the number of one set at run time; null without. */
	private static String idName(View v) {
		if (v.getId() == View.NO_ID) return null;
		try {
			return (v.getResources().getResourcePackageName(v.getId()).equals("android") ? "android:" : "") + v.getResources().getResourceEntryName(v.getId());
		} catch (Resources.NotFoundException e) {
			return String.valueOf(v.getId());
		}
	}
}
