/*
 * Stand-in for the Images part of the guagua native core (see guagua.java): the calls that the
 * app's IMAGES screens make. Real work on pixels, on the BMP files the callers read and write.
 *
 * The device screen: the image file named by the system property "kaifaban.screen" (.bmp read here,
 * other formats through BitmapFactory), or without it the app's own windows (every view that the
 * WindowManager holds, drawn in order on the display as the phone is held). A capture is that
 * picture at the size the caller asks for (turned a quarter when only the other orientation fits,
 * else scaled).
 * BMP files: written as file/bmpFile.saveBmp writes them (54-byte header, 32 bits, bottom-up BGRA,
 * no padding); 24- and 32-bit files are read, bottom-up or top-down.
 * Colour filter entries ("#"-joined): "RGB(r,g,b)-t" every channel within t; "RGB(r,g,b)=t" the sum
 * of the three channel differences within t; custom "RGB(c1,c2,c3)" with each c one of v, =v, >v,
 * <v, >=v, <=v, !v, !=v, a~b. Filtered images: foreground black, background white.
 * Multi-point entries: "(x,y)=t[=min~max]": the colour at (x,y), t the channel tolerance.
 * The engine's user settings (setUserJinSiDu, setUserRandomClick) change nothing here: no step
 * finds images or taps; memory edits of a running script (editMemoryPro, editMemoryImageCopy) are
 * the engine stand-in's (Editor).
 */
package com.zaldetec.kaifaban.guagua.stand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.qhb.node.nodeSave;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Images {
	/** A picture: w x h pixels, ARGB, rows from the top. */
	static class Img {
		int w, h;
		int[] px;

		Img(int w, int h) {
			this.w = w;
			this.h = h;
			px = new int[w * h];
		}

		int get(int x, int y) {
			return px[y * w + x];
		}

		boolean in(int x, int y) {
			return x >= 0 && y >= 0 && x < w && y < h;
		}
	}

	static Img read(String path) {
		try {
			byte[] b = Files.readAllBytes(new File(path).toPath());
			if (b.length < 54 || b[0] != 'B' || b[1] != 'M')
				return null;
			int off = le(b, 10), w = le(b, 18), h = le(b, 22), bpp = (b[28] & 0xff) / 8;
			boolean topDown = h < 0;
			h = Math.abs(h);
			if (w <= 0 || h == 0 || bpp < 3)
				return null;
			int stride = w * bpp;
			if (bpp == 3 && b.length != off + stride * h)
				stride = (stride + 3) & ~3;
			if (b.length < off + stride * h)
				return null;
			Img img = new Img(w, h);
			for (int y = 0; y < h; y++) {
				int row = off + (topDown ? y : h - 1 - y) * stride;
				for (int x = 0; x < w; x++) {
					int p = row + x * bpp;
					img.px[y * w + x] = 0xff000000 | (b[p + 2] & 0xff) << 16 | (b[p + 1] & 0xff) << 8 | (b[p] & 0xff);
				}
			}
			return img;
		} catch (IOException e) {
			return null;
		}
	}

	static void write(String path, Img img) {
		byte[] b = new byte[54 + img.w * img.h * 4];
		b[0] = 'B';
		b[1] = 'M';
		putLe(b, 2, b.length);
		putLe(b, 10, 54);
		putLe(b, 14, 40);
		putLe(b, 18, img.w);
		putLe(b, 22, img.h);
		b[26] = 1;
		b[28] = 32;
		putLe(b, 34, img.w * img.h * 4);
		toBgra(img, b, 54);
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//bottom-up BGRA, as bmpFile.saveBmp writes a buffer
	static void toBgra(Img img, byte[] b, int off) {
		for (int y = 0; y < img.h; y++) {
			int row = off + (img.h - 1 - y) * img.w * 4;
			for (int x = 0; x < img.w && row + x * 4 + 3 < b.length; x++) {
				int c = img.get(x, y), p = row + x * 4;
				b[p] = (byte) c;
				b[p + 1] = (byte) (c >> 8);
				b[p + 2] = (byte) (c >> 16);
				b[p + 3] = (byte) 0xff;
			}
		}
	}

	static int le(byte[] b, int i) {
		return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8 | (b[i + 2] & 0xff) << 16 | b[i + 3] << 24;
	}

	static void putLe(byte[] b, int i, int v) {
		for (int k = 0; k < 4; k++)
			b[i + k] = (byte) (v >>> (8 * k));
	}

	static int r(int c) {
		return c >> 16 & 0xff;
	}

	static int g(int c) {
		return c >> 8 & 0xff;
	}

	static int b(int c) {
		return c & 0xff;
	}

	static int maxDiff(int c1, int c2) {
		return Math.max(Math.abs(r(c1) - r(c2)), Math.max(Math.abs(g(c1) - g(c2)), Math.abs(b(c1) - b(c2))));
	}

	static Img crop(Img src, int x, int y, int w, int h) {
		Img out = new Img(Math.max(w, 1), Math.max(h, 1));
		for (int j = 0; j < out.h; j++)
			for (int i = 0; i < out.w; i++)
				out.px[j * out.w + i] = src.in(x + i, y + j) ? src.get(x + i, y + j) : 0xff000000;
		return out;
	}

	static Img scale(Img src, int w, int h) {
		Img out = new Img(w, h);
		for (int j = 0; j < h; j++)
			for (int i = 0; i < w; i++)
				out.px[j * w + i] = src.get(i * src.w / w, j * src.h / h);
		return out;
	}

	//turned a quarter counter-clockwise, as the device's frame holds the other orientation's picture:
	//the app turns a crop of it a quarter clockwise (Util.rotateBitmap 90) to have it upright
	static Img turn(Img src) {
		Img out = new Img(src.h, src.w);
		for (int y = 0; y < src.h; y++)
			for (int x = 0; x < src.w; x++)
				out.px[(src.w - 1 - x) * out.w + y] = src.get(x, y);
		return out;
	}

	//---------screen---------
	/** The device screen as a w x h picture. */
	static Img screen(int w, int h) {
		Img s = null;
		String file = System.getProperty("kaifaban.screen", "");
		if (!file.equals("")) {
			s = file.toLowerCase().endsWith(".bmp") ? read(file) : fromBitmap(BitmapFactory.decodeFile(file));
		}
		if (s == null)
			s = appWindows();
		if (s.w == w && s.h == h)
			return s;
		if ((s.w > s.h) != (w > h))
			s = turn(s);
		return s.w == w && s.h == h ? s : scale(s, w, h);
	}

	static Img fromBitmap(Bitmap bm) {
		if (bm == null)
			return null;
		Img img = new Img(bm.getWidth(), bm.getHeight());
		bm.getPixels(img.px, 0, img.w, 0, 0, img.w, img.h);
		for (int i = 0; i < img.px.length; i++)
			img.px[i] |= 0xff000000;
		return img;
	}

	//本程序的窗口: WindowManager 持有的各个视图
	static Img appWindows() {
		int w = Math.max(Ones.devWidth, 1), h = Math.max(Ones.devHeight, 1);
		//the display as the phone is held now: a turned phone's windows are laid out on the other orientation
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) Ones.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
		if ((dm.widthPixels > dm.heightPixels) != (w > h)) {
			int t = w;
			w = h;
			h = t;
		}
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		canvas.drawColor(0xff000000);
		try {
			for (Object o : windowViews()) {
				View v = (View) o;
				if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0)
					continue;
				int[] at = new int[2];
				v.getLocationOnScreen(at);
				canvas.save();
				canvas.translate(at[0], at[1]);
				v.draw(canvas);
				canvas.restore();
			}
		} catch (ReflectiveOperationException | RuntimeException e) {
			e.printStackTrace();
		}
		return fromBitmap(bm);
	}

	/** The views the WindowManager holds (a copy), in order. */
	static List<?> windowViews() throws ReflectiveOperationException {
		Class<?> c = Class.forName("android.view.WindowManagerGlobal");
		Object global = c.getMethod("getInstance").invoke(null);
		java.lang.reflect.Field f = c.getDeclaredField("mViews");
		f.setAccessible(true);
		return new ArrayList<>((List<?>) f.get(global));
	}

	/** The capture size for a buffer: as the callers choose it, landscape when bmpFile.saveBmp's header turns it. */
	static int[] captureSize(int len) {
		int w = Ones.screenWidth, h = Ones.screenHeight;
		if (Ones.screenZoomWidth * Ones.screenZoomHeight >= w * h && Ones.screenZoomWidth * Ones.screenZoomHeight * 4 == len) {
			w = Ones.screenZoomWidth;
			h = Ones.screenZoomHeight;
		}
		if (w == Ones.screenWidth && h == Ones.screenHeight && h > w)
			return new int[]{h, w};
		return new int[]{w, h};
	}

	public static void getScreenBitmap(byte[] p1) {
		int[] size = captureSize(p1 == null ? 0 : p1.length);
		Img s = screen(size[0], size[1]);
		if (p1 == null)
			write(Ones.sdFilePath + "/工程文件/testCapScreen.bmp", s);
		else
			toBgra(s, p1, 0);
	}

	//截取屏幕区域(x,y,w,h)到p1
	public static void ScreenCapture(byte[] p1, int p2, int p3, int p4, int p5) {
		int[] size = captureSize(0);
		toBgra(crop(screen(size[0], size[1]), p2, p3, p4, p5), p1, 0);
	}

	//---------image---------
	public static void cutImage(String p1, String p2, int p3, int p4, int p5, int p6) {
		Img src = read(p1);
		if (src != null)
			write(p2, crop(src, p3, p4, p5, p6));
	}

	//两图相似度 0~100
	public static int imageThan(String p1, String p2) {
		Img a = read(p1), b = read(p2);
		if (a == null || b == null || a.w != b.w || a.h != b.h)
			return 0;
		int same = 0;
		for (int i = 0; i < a.px.length; i++)
			if (maxDiff(a.px[i], b.px[i]) <= 16)
				same++;
		return same * 100 / a.px.length;
	}

	public static String getPointPixel(String p1, int p2, int p3) {
		Img img = read(p1);
		if (img == null)
			return "错误:图片加载失败!";
		if (!img.in(p2, p3))
			return "错误:坐标超出图片范围!";
		int c = img.get(p2, p3);
		return "[X=" + p2 + ",Y=" + p3 + "](R=" + r(c) + ",G=" + g(c) + ",B=" + b(c) + ")";
	}

	//放大预览: 点周围15x15放大8倍, 中心画十字
	public static void createZoomPreview(String p1, String p2, int p3, int p4) {
		Img src = read(p1);
		if (src == null)
			return;
		Img out = scale(crop(src, p3 - 7, p4 - 7, 15, 15), 120, 120);
		for (int i = 0; i < 120; i++) {
			out.px[60 * 120 + i] = 0xffff0000;
			out.px[i * 120 + 60] = 0xffff0000;
		}
		write(p2, out);
	}

	//比对放大: 区域按zoom倍放大
	public static void createZoomBiDui(String p1, String p2, int p3, int p4, int p5, int p6, int p7) {
		Img src = read(p1);
		if (src == null || p5 <= 0 || p6 <= 0)
			return;
		int z = Math.max(1, Math.min(p7, 2048 / Math.max(p5, p6)));
		write(p2, scale(crop(src, p3, p4, p5, p6), p5 * z, p6 * z));
	}

	/** A filter entry: its three channel conditions, or a colour with a tolerance. */
	static boolean matches(String e, int c, int tol) {
		int open = e.indexOf('('), close = e.indexOf(')');
		if (open == -1 || close < open)
			return false;
		String[] ch = e.substring(open + 1, close).split(",");
		if (ch.length != 3)
			return false;
		String rest = e.substring(close + 1);
		int[] v = {r(c), g(c), b(c)};
		boolean plain = ch[0].matches("\\d+") && ch[1].matches("\\d+") && ch[2].matches("\\d+");
		if (plain) {
			int t = rest.replaceAll("[^0-9]", "").equals("") ? tol : Integer.parseInt(rest.replaceAll("[^0-9]", ""));
			int d0 = Math.abs(v[0] - Integer.parseInt(ch[0])), d1 = Math.abs(v[1] - Integer.parseInt(ch[1])), d2 = Math.abs(v[2] - Integer.parseInt(ch[2]));
			return rest.startsWith("=") ? d0 + d1 + d2 <= t : Math.max(d0, Math.max(d1, d2)) <= t;
		}
		for (int k = 0; k < 3; k++)
			if (!holds(ch[k].trim(), v[k]))
				return false;
		return true;
	}

	static boolean holds(String c, int v) {
		try {
			if (c.contains("~")) {
				String[] ab = c.split("~");
				return v >= Integer.parseInt(ab[0]) && v <= Integer.parseInt(ab[1]);
			}
			if (c.startsWith(">="))
				return v >= Integer.parseInt(c.substring(2));
			if (c.startsWith("<="))
				return v <= Integer.parseInt(c.substring(2));
			if (c.startsWith("!="))
				return v != Integer.parseInt(c.substring(2));
			if (c.startsWith(">"))
				return v > Integer.parseInt(c.substring(1));
			if (c.startsWith("<"))
				return v < Integer.parseInt(c.substring(1));
			if (c.startsWith("!"))
				return v != Integer.parseInt(c.substring(1));
			if (c.startsWith("="))
				return v == Integer.parseInt(c.substring(1));
			return v == Integer.parseInt(c);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	//滤色: 符合任一参数或(x,y)点颜色(容差tol)的像素为前景(黑), 其余为背景(白);
	//类型3时x,y,tol即r,g,b, 这个颜色只在没有参数时使用
	public static String lvseImage(String p1, String p2, String p3, int p4, int p5, int p6, int p7) {
		Img src = read(p1);
		if (src == null)
			return "错误:图片加载失败!";
		int sample = p6 == 3 ? 0xff000000 | (p4 & 0xff) << 16 | (p5 & 0xff) << 8 | (p7 & 0xff)
				: src.in(p4, p5) ? src.get(p4, p5) : 0xff000000;
		String params = p3;
		if (params.equals("") || p6 != 3 && src.in(p4, p5))
			params += "#RGB(" + r(sample) + "," + g(sample) + "," + b(sample) + ")-" + (p6 == 3 ? 0 : p7);
		String[] entries = params.split("#");
		Img out = new Img(src.w, src.h);
		int fg = 0;
		for (int i = 0; i < src.px.length; i++) {
			boolean hit = false;
			for (String e : entries)
				if (matches(e, src.px[i], p6 == 3 ? 0 : p7)) {
					hit = true;
					break;
				}
			out.px[i] = hit ? 0xff000000 : 0xffffffff;
			if (hit)
				fg++;
		}
		write(p2, out);
		return "前景色个数" + fg + " 背景色个数" + (src.px.length - fg) + " RGB(" + r(sample) + "," + g(sample) + "," + b(sample) + ")";
	}

	//OCR单色二值化: 同滤色
	public static String OcrBin(String p1, String p2, String p3, int p4, int p5, int p6, int p7) {
		return lvseImage(p1, p2, p3, p4, p5, p6, p7);
	}

	/** Multi-point entries "(x,y)=t[=min~max]" as {x, y, t, min, max}; min/max -1 when absent. */
	static List<int[]> points(String params) {
		List<int[]> l = new ArrayList<>();
		for (String e : params.split("#")) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\((-?\\d+),(-?\\d+)\\)=(\\d+)(?:=(\\d+)~(\\d+))?").matcher(e);
			if (m.find())
				l.add(new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
						m.group(4) == null ? -1 : Integer.parseInt(m.group(4)), m.group(5) == null ? -1 : Integer.parseInt(m.group(5))});
		}
		return l;
	}

	static int countLike(Img img, int c, int tol) {
		int n = 0;
		for (int p : img.px)
			if (maxDiff(p, c) <= tol)
				n++;
		return n;
	}

	//多点预览: 与任一点颜色相近的像素保留, 其余为白; 返回(x,y)处的"r,g,b,个数,百分比"
	public static String createPreview(String p1, String p2, String p3, int p4, int p5) {
		Img src = read(p1);
		if (src == null)
			return "错误:图片加载失败!";
		List<int[]> pts = points(p3);
		Img out = new Img(src.w, src.h);
		for (int i = 0; i < src.px.length; i++) {
			out.px[i] = pts.isEmpty() ? src.px[i] : 0xffffffff;
			for (int[] p : pts)
				if (src.in(p[0], p[1]) && maxDiff(src.px[i], src.get(p[0], p[1])) <= p[2]) {
					out.px[i] = src.px[i];
					break;
				}
		}
		write(p2, out);
		if (!src.in(p4, p5))
			return "";
		int c = src.get(p4, p5), tol = 0;
		for (int[] p : pts)
			if (p[0] == p4 && p[1] == p5)
				tol = p[2];
		int n = countLike(src, c, tol);
		return r(c) + "," + g(c) + "," + b(c) + "," + n + "," + n * 100 / src.px.length;
	}

	//智能推荐: 以精准度分格, 每格中与(x,y)颜色不同且本格内最少见的点
	public static String getSmartTake(String p1, int p2, int p3, int p4, int p5) {
		Img src = read(p1);
		if (src == null || !src.in(p2, p3))
			return "(" + p2 + "," + p3 + ")=" + p4;
		int n = Math.max(2, p5);
		StringBuilder sb = new StringBuilder("(" + p2 + "," + p3 + ")=" + p4);
		for (int gy = 0; gy < n; gy++)
			for (int gx = 0; gx < n; gx++) {
				int x = (2 * gx + 1) * src.w / (2 * n), y = (2 * gy + 1) * src.h / (2 * n);
				if ((x != p2 || y != p3) && maxDiff(src.get(x, y), src.get(p2, p3)) > p4 && countLike(src, src.get(x, y), p4) * n * n <= src.px.length)
					sb.append("#(").append(x).append(",").append(y).append(")=").append(p4);
			}
		return sb.toString();
	}

	//多点标记: 各点画红色方块, (x,y)画绿色
	public static void showDuoDian(String p1, String p2, String p3, int p4, int p5) {
		Img img = read(p1);
		if (img == null)
			return;
		for (int[] p : points(p3))
			mark(img, p[0], p[1], 0xffff0000);
		mark(img, p4, p5, 0xff00ff00);
		write(p2, img);
	}

	static void mark(Img img, int x, int y, int c) {
		for (int j = -1; j <= 1; j++)
			for (int i = -1; i <= 1; i++)
				if (img.in(x + i, y + j))
					img.px[(y + j) * img.w + x + i] = c;
	}

	//---------compare---------
	public static String getPixelChaYi(String p1, int p2, int p3, String p4, int p5, int p6) {
		Img a = read(p1), s = read(p4);
		if (a == null || s == null)
			return "错误:图片加载失败!";
		if (!a.in(p2, p3) || !s.in(p5, p6))
			return "错误:坐标超出图片范围!";
		int c1 = a.get(p2, p3), c2 = s.get(p5, p6);
		return "图片[" + p2 + "," + p3 + "]=RGB(" + r(c1) + "," + g(c1) + "," + b(c1) + ")\n屏幕[" + p5 + "," + p6 + "]=RGB("
				+ r(c2) + "," + g(c2) + "," + b(c2) + ")\n像素偏差:" + maxDiff(c1, c2) + " (R:" + Math.abs(r(c1) - r(c2))
				+ ",G:" + Math.abs(g(c1) - g(c2)) + ",B:" + Math.abs(b(c1) - b(c2)) + ")";
	}

	//多点比对: 每点 图片坐标=图片颜色=屏幕坐标=屏幕颜色=偏差=偏差颜色=允许偏差[=区域内颜色个数=允许个数]
	public static String getDuoDianBiDui(String p1, String p2, String p3, int p4, int p5) {
		Img a = read(p1), s = read(p2);
		if (a == null || s == null)
			return "错误:图片加载失败!";
		StringBuilder sb = new StringBuilder();
		for (int[] p : points(p3)) {
			int c1 = a.in(p[0], p[1]) ? a.get(p[0], p[1]) : 0xff000000;
			int x2 = p[0] + p4, y2 = p[1] + p5;
			int c2 = s.in(x2, y2) ? s.get(x2, y2) : 0xff000000;
			if (sb.length() > 0)
				sb.append("#");
			sb.append(p[0]).append(",").append(p[1]).append("=").append(rgb(c1)).append("=").append(x2).append(",").append(y2)
					.append("=").append(rgb(c2)).append("=").append(maxDiff(c1, c2)).append("=").append(Math.abs(r(c1) - r(c2)))
					.append(",").append(Math.abs(g(c1) - g(c2))).append(",").append(Math.abs(b(c1) - b(c2))).append("=").append(p[2]);
			if (p[3] != -1)
				sb.append("=").append(countLike(crop(s, p4, p5, a.w, a.h), c1, p[2])).append("=").append(p[3]).append("~").append(p[4]);
		}
		return sb.toString();
	}

	static String rgb(int c) {
		return r(c) + "," + g(c) + "," + b(c);
	}

	//图片区域与屏幕(left,top)处逐像素比对, 差异图写到 SD/getImageChaYi.bmp: 相同原色, 允许偏差内黄, 超出红
	public static String getImageChaYi(String p1, int p2, int p3, int p4, int p5, String p6, int p7, int p8, int p9, String p10) {
		Img a = read(p1), s = read(p6);
		if (a == null || s == null || p4 <= 0 || p5 <= 0)
			return "错误:图片加载失败!";
		Img out = new Img(p4, p5);
		int same = 0, near = 0, diff = 0;
		for (int j = 0; j < p5; j++)
			for (int i = 0; i < p4; i++) {
				int c1 = a.in(p2 + i, p3 + j) ? a.get(p2 + i, p3 + j) : 0xff000000;
				int c2 = s.in(p7 + i, p8 + j) ? s.get(p7 + i, p8 + j) : 0xff000000;
				int d = maxDiff(c1, c2);
				if (d == 0) {
					same++;
					out.px[j * p4 + i] = c1;
				} else if (d <= p9) {
					near++;
					out.px[j * p4 + i] = 0xffffff00;
				} else {
					diff++;
					out.px[j * p4 + i] = 0xffff0000;
				}
			}
		write(Ones.sdFilePath + "/getImageChaYi.bmp", out);
		int all = p4 * p5;
		return "相同像素:" + same + " 所占比例:" + same * 100 / all + "%\n允许偏差内像素:" + near + " 所占比例:" + near * 100 / all
				+ "%\n超出偏差像素:" + diff + " 所占比例:" + diff * 100 / all + "%";
	}

	//在屏幕图中找与图片最相似的位置: "left,top,w,h,近似度"
	public static String getImageProMaxRect(String p1, String p2, int p3, String p4) {
		Img a = read(p1), s = read(p2);
		if (a == null || s == null)
			return "错误:图片加载失败!";
		if (a.w > s.w || a.h > s.h)
			return "错误:图片比屏幕大!";
		int all = a.w * a.h, best = -1, bx = 0, by = 0;
		for (int y = 0; y + a.h <= s.h; y++)
			for (int x = 0; x + a.w <= s.w; x++) {
				int bad = 0, limit = all - best;
				for (int j = 0; j < a.h && bad < limit; j++)
					for (int i = 0; i < a.w && bad < limit; i++)
						if (maxDiff(a.px[j * a.w + i], s.px[(y + j) * s.w + x + i]) > p3)
							bad++;
				if (all - bad > best) {
					best = all - bad;
					bx = x;
					by = y;
				}
			}
		return bx + "," + by + "," + a.w + "," + a.h + "," + best * 100 / all;
	}

	//---------engine---------
	//用户配置/全局近似度.txt: 这里没有寻图, 不用它
	public static void setUserJinSiDu() {
	}

	//用户配置/点击随机偏移.txt: 这里的点击不执行, 不用它
	public static void setUserRandomClick() {
	}

	//界面节点: 设备屏幕上的视图树, 这里是本程序的窗口(WindowManager 持有的各个视图), 按 qhb/node/nodeSave
	//的格式(每个节点一行, tab缩进表示层级, 另有树的行文字 _显示)写入 sd/ui.txt; 成功返回 "", 失败返回 "错误:..."
	public static String getUINodeList() {
		StringBuilder sb = new StringBuilder();
		try {
			List<?> views = windowViews();
			for (int i = 0; i < views.size(); i++)
				uiNode(sb, (View) views.get(i), 0, i);
		} catch (ReflectiveOperationException | RuntimeException e) {
			e.printStackTrace();
		}
		com.zaldetec.kaifaban.guagua.file.MyFileHoop.writeFile(Ones.sdFilePath + "/ui.txt", sb.toString(), false);
		return sb.length() > 0 ? "" : "错误:获取节点失败,请切换下界面,再次尝试下!";
	}

	static void uiNode(StringBuilder sb, View v, int level, int index) {
		if (!v.isShown())
			return;
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		String id = "";
		if (v.getId() != View.NO_ID && v.getId() > 0xffffff) {
			try {
				id = v.getResources().getResourceName(v.getId());
			} catch (RuntimeException e) {
				id = "";
			}
		}
		boolean checkable = v instanceof android.widget.Checkable;
		boolean password = v instanceof android.widget.TextView && ((android.widget.TextView) v).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod;
		String[][] p = {{"_index", "" + index}, {"_text", nodeSave.text(v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText() : null)},
				{"_resource-id", id}, {"_class", "" + v.getAccessibilityClassName()}, {"_package", v.getContext().getPackageName()},
				{"_content-desc", nodeSave.text(v.getContentDescription())}, {"_checkable", "" + checkable},
				{"_checked", "" + (checkable && ((android.widget.Checkable) v).isChecked())}, {"_clickable", "" + v.isClickable()},
				{"_enabled", "" + v.isEnabled()}, {"_focusable", "" + v.isFocusable()}, {"_focused", "" + v.isFocused()},
				{"_scrollable", "" + (v.canScrollVertically(1) || v.canScrollVertically(-1) || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1))},
				{"_long-clickable", "" + v.isLongClickable()}, {"_password", "" + password}, {"_selected", "" + v.isSelected()},
				{"_bounds", "[" + at[0] + "," + at[1] + "][" + (at[0] + v.getWidth()) + "," + (at[1] + v.getHeight()) + "]"}};
		//树的每行显示 _显示, 按节点窗口标题的格式: (索引)节点所属类:文本名称[位置信息]
		String line = com.zaldetec.kaifaban.guagua.config.configImage.SetParam("", "_显示", "(" + index + ")" + p[3][1] + ":" + p[1][1] + p[16][1]);
		for (String[] kv : p)
			line = com.zaldetec.kaifaban.guagua.config.configImage.SetParam(line, kv[0], kv[1]);
		for (int i = 0; i < level; i++)
			sb.append('\t');
		sb.append(line).append("\r\n");
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				uiNode(sb, g.getChildAt(i), level + 1, i);
		}
	}
}
