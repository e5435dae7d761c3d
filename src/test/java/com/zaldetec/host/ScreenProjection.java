/*
 * Stand-in for the phone's screen capture (MediaProjection), which Robolectric does not hand out: a granted capture
 * (MediaProjectionManager.getMediaProjection with RESULT_OK and the grant's data) gives a projection whose virtual
 * display shows the device screen on the surface it is given (the capture service's ImageReader), drawn again when the
 * screen file changes (looked at every 100 ms) until the display is released, the surface let go or the projection
 * stopped. The device screen is the
 * image file of the setting "kaifaban.screen" as stand/Images reads it; without the setting the display shows black
 * (Images then draws the app's own windows, which is safe only on the main thread). Frames are drawn in the native
 * graphics mode only (the driver's; Robolectric's image reader has pixels only there). Registered for the driver
 * and the tests in src/test/resources/robolectric.properties.
 */
package com.zaldetec.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class ScreenProjection {
	@Implements(MediaProjectionManager.class)
	public static class Manager {
		@Implementation
		protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
			if (resultCode != Activity.RESULT_OK || resultData == null) return null;
			return new MediaProjection(RuntimeEnvironment.getApplication(), new IMediaProjection.Default());
		}
	}

	@Implements(MediaProjection.class)
	public static class Projection {
		private volatile boolean stopped;

		@Implementation
		protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags, Surface surface, VirtualDisplay.Callback callback, Handler handler) {
			DisplayManager dm = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class);
			VirtualDisplay d = dm.createVirtualDisplay(name, width, height, dpi, surface, flags, callback, handler);
			if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) return d;
			int id = d.getDisplay().getDisplayId();
			// Robolectric's image reader hands out its buffer again as long as fewer than its maxImages are out, so
			// acquireLatestImage would never end: the display keeps one image out (its front buffer), taken with the
			// first frame, before the service can ask for one
			ImageReader reader = ReflectionHelpers.callInstanceMethod(Shadow.extract(surface), "getContainerImageReader");
			Image[] held = new Image[1];
			Runnable frame = () -> {
				Canvas c = surface.lockHardwareCanvas();
				c.drawColor(0xff000000);
				Bitmap pic = screen(width, height);
				if (pic != null) c.drawBitmap(pic, 0, 0, null);
				surface.unlockCanvasAndPost(c);
				try {
					if (held[0] == null && reader != null) held[0] = reader.acquireNextImage();
				} catch (IllegalStateException e) {
					// the service holds all the reader's images: taken with a later frame
				}
			};
			frame.run();
			Thread t = new Thread(() -> {
				try {
					// a new frame only when the screen file changes: the reader's buffer is read while a frame is drawn
					for (String last = key(); !stopped && surface.isValid() && dm.getDisplay(id) != null; ) {
						Thread.sleep(100);
						if (!key().equals(last)) {
							last = key();
							frame.run();
						}
					}
				} catch (InterruptedException | RuntimeException e) {
					// the surface was let go while a frame was drawn
				}
			}, "virtual display " + name);
			t.setDaemon(true);
			t.start();
			return d;
		}

		@Implementation
		protected void stop() {
			stopped = true;
		}
	}

	private static String shown;
	private static Bitmap shownFrame;

	/** The screen file and when it last changed. */
	private static String key() {
		String file = System.getProperty("kaifaban.screen", "");
		return file + " " + new File(file).lastModified();
	}

	/** The image of "kaifaban.screen" at w x h, as stand/Images.screen gives it (read again when the file changes); null without the setting. */
	static synchronized Bitmap screen(int w, int h) {
		String file = System.getProperty("kaifaban.screen", "");
		if (file.isEmpty()) return null;
		String key = key() + " " + w + "x" + h;
		if (key.equals(shown)) return shownFrame;
		int[] px;
		try {
			java.lang.reflect.Method m = Class.forName("com.zaldetec.kaifaban.guagua.stand.Images").getDeclaredMethod("screen", int.class, int.class);
			m.setAccessible(true);
			Object img = m.invoke(null, w, h);
			java.lang.reflect.Field f = img.getClass().getDeclaredField("px");
			f.setAccessible(true);
			px = (int[]) f.get(img);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// Robolectric's renderer fills the reader's RGBA_8888 buffers in B,G,R,A order: red and blue are swapped
		// here, so the buffers read as a phone's
		int[] c = px.clone();
		for (int i = 0; i < c.length; i++)
			c[i] = c[i] & 0xff00ff00 | (c[i] & 0xff) << 16 | (c[i] >> 16 & 0xff);
		shownFrame = Bitmap.createBitmap(c, w, h, Bitmap.Config.ARGB_8888);
		shown = key;
		return shownFrame;
	}
}
