/*
 * Stand-in for the system's side of an accessibility service, which Robolectric binds without a window to look at: a
 * switched-on service (StartDriver.accessibility) that asks for the root of the active window gets the node tree of
 * the app's window in front (no other app runs here), built on the app's main thread as the system has the app's UI
 * thread answer, with every visible view (the service asks for views not important for accessibility too) and its
 * view id name (flagReportViewIds). The window in front: the topmost shown window that takes focus, overlays above the
 * app's windows; of these, the activity with window focus and the dialogs in its window, else the latest added.
 * Registered for the driver and the tests in src/test/resources/robolectric.properties.
 */
package com.zaldetec.host;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@Implements(AccessibilityService.class)
public class WindowNodes extends ShadowAccessibilityService {
	@Implementation
	protected AccessibilityNodeInfo getRootInActiveWindow() {
		FutureTask<AccessibilityNodeInfo> ask = new FutureTask<>(() -> {
			View front = front();
			return front == null ? null : node(front);
		});
		if (Looper.myLooper() == Looper.getMainLooper()) ask.run();
		else new Handler(Looper.getMainLooper()).post(ask);
		try {
			return ask.get(5, TimeUnit.SECONDS);
		} catch (Exception e) {
			return null;	// the app's main thread did not answer in time: no window, as on a phone
		}
	}

	/** The root view of the window in front, or null. */
	static View front() {
		List<View> roots = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews());
		Collections.reverse(roots);	// topmost first
		List<View> overlays = new ArrayList<>(), app = new ArrayList<>();
		Object focused = null;	// the window token of the activity with window focus
		for (View v : roots) {
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
			if (!v.isShown() || v.getWidth() == 0 || lp.type == WindowManager.LayoutParams.TYPE_TOAST || (lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) continue;
			(lp.type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? overlays : app).add(v);
			if (v.hasWindowFocus() && focused == null) focused = lp.token;
		}
		if (!overlays.isEmpty()) return overlays.get(0);
		for (View v : app) if (focused == null || ((WindowManager.LayoutParams) v.getLayoutParams()).token == focused) return v;
		return null;
	}

	/** The node of view v with the nodes of its visible children. */
	static AccessibilityNodeInfo node(View v) {
		AccessibilityNodeInfo n = v.createAccessibilityNodeInfo();
		if (v.getId() != View.NO_ID) {
			try {
				n.setViewIdResourceName(v.getResources().getResourceName(v.getId()));
			} catch (Resources.NotFoundException e) {
				// an id set at run time has no name
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (g.getChildAt(i).getVisibility() == View.VISIBLE) ((ShadowAccessibilityNodeInfo) Shadow.extract(n)).addChild(node(g.getChildAt(i)));
			}
		}
		return n;
	}
}
