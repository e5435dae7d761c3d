/*
 * Stand-in for the AiOcr part of the guagua native core (see guagua.java): the calls that the
 * app's AI_OCR screens make.
 *
 * Backend (Store files):
 *   ai_training.json  [{id, uid, name, time, payNo, fee, num, tip, model, state, imageNum}] the users'
 *                     AI training orders; state 0 training, 1 trained (download, release),
 *                     2 bought from the market (download only). Taken from the paid goods "aiTraining"
 *                     and "aiMarket" in MONEY's pay_orders.json (fee in fen) when first read; made
 *                     trained only by an operator's call (trainingDone, tests only).
 *   ai_release.json   [{id, pid, aid, name, time, note, fee, lun, model, nickName, payNo, state}] the
 *                     datasets released to the AI market (pid = training order id, aid = its owner,
 *                     state 1 on sale, 0 withdrawn).
 *   ai_test.json      {"<uid>-<pid>": tests used} market tests, at most 4 a user and dataset.
 *   ai_share.json     [{name, uid, payNo, time}] model downloads registered by getAiShare.
 * OSS objects (the trained models /<uid>/ai/<payNo>.nb|.param|.bin|.label, put there by the training server;
 * market tests' copies in /<uid>/aiTest/) are files in the FTP server's folder, as host/OssStandIn serves them.
 * OCR font libraries live on the FTP server (system property kaifaban.ftp.home): /<uid>/ocr/<lib>.png
 * (the glyph samples stacked), <lib>.box (tesseract box lines "c l b r t 0") and <lib>.traineddata
 * (this stand-in's own: the box lines, which Tesseract cannot load), published to /<uid>/tessdata/ too.
 *
 * Image work is real, on the files' pixels: bmp (24/32 bit) read and written here, png/jpg through
 * javax.imageio. Binarised images are white text on black. A dot-matrix entry is "hex$w$h$n": the
 * glyph's bits column by column (top to bottom, 4 bits a hex digit), its width, height and count
 * of set dots.
 */
package com.zaldetec.kaifaban.guagua.stand;

import static com.zaldetec.kaifaban.guagua.stand.Money.now;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

public class AiOcr {
	//---------AI market and training (backend)---------

	static JSONObject user(String uid) {
		return Store.findUser("id", uid == null ? "" : uid.trim());
	}

	/** The training orders, with the paid aiTraining / aiMarket orders not taken in yet added. */
	static synchronized JSONArray orders() {
		JSONArray orders = Store.readArray("ai_training.json");
		JSONArray paid = Store.readArray("pay_orders.json");
		boolean changed = false;
		try {
			for (int i = 0; i < paid.length(); i++) {
				JSONObject p = paid.optJSONObject(i);
				String goods = p.optString("goods"), no = p.optString("no");
				if (!p.optString("state").equals("已支付") || !(goods.equals("aiTraining") || goods.equals("aiMarket")))
					continue;
				boolean known = false;
				for (int k = 0; k < orders.length(); k++)
					known |= no.equals(orders.optJSONObject(k).optString("orderNo"));
				if (known)
					continue;
				JSONObject o = new JSONObject().put("id", orders.length() + 1).put("uid", p.optInt("uid")).put("orderNo", no)
						.put("time", p.optString("succeedTime")).put("fee", "" + p.optInt("fee") / 100);
				if (goods.equals("aiTraining")) {
					o.put("name", p.optString("dataName")).put("payNo", no).put("num", p.optInt("lun")).put("tip", "训练中")
							.put("model", p.optInt("model")).put("state", 0).put("imageNum", p.optInt("imageNum"));
				} else {//买到的数据集: 模型复制到买家的 <uid>/ai/
					JSONObject r = null;
					JSONArray rels = Store.readArray("ai_release.json");
					for (int k = 0; k < rels.length(); k++)
						if (("" + rels.optJSONObject(k).optInt("id")).equals(p.optString("mid")))
							r = rels.optJSONObject(k);
					if (r == null)
						continue;
					o.put("name", r.optString("name")).put("payNo", r.optString("payNo")).put("num", r.optInt("lun")).put("tip", "已购买")
							.put("model", r.optInt("model")).put("state", 2);
					for (String ext : new String[]{".nb", ".param", ".bin", ".label"}) {
						File from = Projects.ftpFile(r.optInt("aid") + "/ai/" + r.optString("payNo") + ext);
						if (from.isFile())
							copy(from, Projects.ftpFile(p.optInt("uid") + "/ai/" + r.optString("payNo") + ext));
					}
				}
				orders.put(o);
				changed = true;
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		if (changed)
			Store.write("ai_training.json", orders);
		return orders;
	}

	static JSONObject order(JSONArray orders, String uid, String id) {
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.optJSONObject(i);
			if (o != null && ("" + o.optInt("id")).equals(id) && ("" + o.optInt("uid")).equals(uid))
				return o;
		}
		return null;
	}

	static JSONObject release(JSONArray rels, String pid) {
		for (int i = 0; i < rels.length(); i++) {
			JSONObject r = rels.optJSONObject(i);
			if (r != null && ("" + r.optInt("pid")).equals(pid))
				return r;
		}
		return null;
	}

	//发布或下架: state "1"发布, "0"下架
	public static synchronized String aiRelease(String uid, String pid, String fee, String note, String state) {
		JSONObject u = user(uid);
		if (u == null)
			return "错误:请先登录!";
		JSONObject o = order(orders(), uid, pid);
		if (o == null || o.optInt("state") != 1)
			return "错误:没有这个已训练完成的数据集!";
		JSONArray rels = Store.readArray("ai_release.json");
		JSONObject r = release(rels, pid);
		try {
			if (state.equals("0")) {
				if (r == null || r.optInt("state") != 1)
					return "错误:数据集还没有发布!";
				r.put("state", 0);
			} else {
				int f;
				try {
					f = Integer.parseInt(fee);
				} catch (NumberFormatException e) {
					return "错误:价格格式错误!";
				}
				if (f < 5 || f > 9999)
					return "错误:价格必须是5~9999之间!";
				if (r == null) {
					r = new JSONObject();
					r.put("id", rels.length() + 1);
					rels.put(r);
				}
				r.put("pid", o.getInt("id")).put("aid", o.getInt("uid")).put("name", o.getString("name"))
						.put("time", now()).put("note", note).put("fee", "" + f).put("lun", o.getInt("num"))
						.put("model", o.optInt("model")).put("nickName", u.optString("nickname", "无昵称"))
						.put("payNo", o.getString("payNo")).put("state", 1);
			}
		} catch (JSONException e) {
			return "错误:" + e.getMessage();
		}
		Store.write("ai_release.json", rels);
		return "OK";
	}

	//市场里在售的数据集
	public static String getAiReleaseMsg() {
		JSONArray rels = Store.readArray("ai_release.json");
		JSONArray out = new JSONArray();
		for (int i = 0; i < rels.length(); i++) {
			JSONObject r = rels.optJSONObject(i);
			if (r != null && r.optInt("state") == 1)
				out.put(r);
		}
		return out.toString();
	}

	public static String getAiReleaseState(String uid, String pid) {
		if (user(uid) == null)
			return "错误:请先登录!";
		JSONObject o = order(orders(), uid, pid);
		if (o == null)
			return "错误:没有这个训练订单!";
		JSONObject r = release(Store.readArray("ai_release.json"), pid);
		return r == null ? "{\"state\":0}" : r.toString();
	}

	//登记模型下载: payNo为"test"时是市场测试
	public static synchronized String getAiShare(String name, String uid, String payNo) {
		if (user(uid) == null)
			return "错误:请先登录!";
		boolean found = false;
		if (payNo.equals("test")) {
			JSONArray rels = Store.readArray("ai_release.json");
			for (int i = 0; i < rels.length(); i++)
				found |= rels.optJSONObject(i).optString("name").equals(name) && rels.optJSONObject(i).optInt("state") == 1;
		} else {
			JSONArray orders = orders();
			for (int i = 0; i < orders.length(); i++) {
				JSONObject o = orders.optJSONObject(i);
				found |= o.optString("payNo").equals(payNo) && ("" + o.optInt("uid")).equals(uid) && o.optInt("state") != 0;
			}
		}
		if (!found)
			return "错误:没有这个数据集!";
		JSONArray shares = Store.readArray("ai_share.json");
		try {
			shares.put(new JSONObject().put("name", name).put("uid", uid).put("payNo", payNo).put("time", now()));
		} catch (JSONException e) {
			return "错误:" + e.getMessage();
		}
		Store.write("ai_share.json", shares);
		return "OK";
	}

	//市场测试: 每个用户每个数据集最多4次; 模型复制到测试者的 <uid>/aiTest/
	public static synchronized String getAiTest(String uid, String pid) {
		if (user(uid) == null)
			return "错误:请先登录!";
		JSONObject r = release(Store.readArray("ai_release.json"), pid);
		if (r == null || r.optInt("state") != 1)
			return "错误:数据集已下架!";
		JSONObject tests = Store.readObject("ai_test.json");
		int num = tests.optInt(uid + "-" + pid, 0);
		if (num >= 4)
			return "错误:测试次数已用完,请购买后使用!";
		String payNo = r.optString("payNo");
		for (String ext : new String[]{".nb", ".param", ".bin", ".label"}) {
			File from = Projects.ftpFile(r.optInt("aid") + "/ai/" + payNo + ext);
			File to = Projects.ftpFile(uid + "/aiTest/" + payNo + ext);
			if (from.isFile())
				copy(from, to);
		}
		try {
			tests.put(uid + "-" + pid, num + 1);
		} catch (JSONException e) {
			return "错误:" + e.getMessage();
		}
		Store.write("ai_test.json", tests);
		return "{\"num\":" + (num + 1) + "}";
	}

	public static String getAiTraining(String uid, String tokey) {
		JSONObject u = Store.findUser("tokey", tokey);
		if (u == null || !("" + u.optInt("id")).equals(uid))
			return "错误:登录信息已失效,请重新登录!";
		JSONArray orders = orders();
		JSONArray out = new JSONArray();
		for (int i = 0; i < orders.length(); i++)
			if (("" + orders.optJSONObject(i).optInt("uid")).equals(uid))
				out.put(orders.optJSONObject(i));
		return out.toString();
	}

	/** Operator's action (tests only): the server has trained order payNo; its model files go to OSS. */
	public static synchronized void trainingDone(String payNo, String label) {
		JSONArray orders = orders();
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.optJSONObject(i);
			if (!o.optString("payNo").equals(payNo))
				continue;
			try {
				o.put("state", 1).put("tip", "训练完成");
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			String base = o.optInt("uid") + "/ai/" + payNo;
			String[] exts = o.optInt("model") == 2 ? new String[]{".param", ".bin"} : new String[]{".nb"};
			Projects.ftpFile(base).getParentFile().mkdirs();
			try {
				for (String ext : exts)
					Files.write(Projects.ftpFile(base + ext).toPath(), ("stand-in model " + payNo + ext).getBytes(StandardCharsets.UTF_8));
				Files.write(Projects.ftpFile(base + ".label").toPath(), label.getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		Store.write("ai_training.json", orders);
	}

	//标签文件: 与用户绑定的可逆编码
	public static String passTrainingLabel(String passPath, String labels, String uid) {
		if (user(uid) == null)
			return "错误:请先登录后再生成训练数据!";
		String s = Base64.getEncoder().encodeToString((uid + "\n" + labels).getBytes(StandardCharsets.UTF_8));
		try {
			new File(passPath).getParentFile().mkdirs();
			Files.write(new File(passPath).toPath(), s.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			return "错误:写入标签文件失败!";
		}
		return "OK";
	}

	static void copy(File from, File to) {
		try {
			to.getParentFile().mkdirs();
			Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//---------images---------

	/** Pixels of an image file (ARGB, row by row), with w and h in dim; null if it cannot be read. */
	static int[] readImage(String path, int[] dim) {
		File f = new File(path);
		if (!f.isFile())
			return null;
		try {
			byte[] b = Files.readAllBytes(f.toPath());
			if (b.length > 54 && b[0] == 'B' && b[1] == 'M') {
				int off = le(b, 10), w = le(b, 18), h = le(b, 22), bpp = (b[28] & 255) | (b[29] & 255) << 8;
				boolean down = h < 0;
				h = Math.abs(h);
				int px = bpp / 8, row = (w * px + 3) & ~3;
				if (px < 3 || off + (long) row * h > b.length)
					return null;
				int[] pix = new int[w * h];
				for (int y = 0; y < h; y++) {
					int r = off + (down ? y : h - 1 - y) * row;
					for (int x = 0; x < w; x++) {
						int i = r + x * px;
						pix[y * w + x] = 0xff000000 | (b[i + 2] & 255) << 16 | (b[i + 1] & 255) << 8 | (b[i] & 255);
					}
				}
				dim[0] = w;
				dim[1] = h;
				return pix;
			}
			BufferedImage img = ImageIO.read(f);
			if (img == null)
				return null;
			dim[0] = img.getWidth();
			dim[1] = img.getHeight();
			return img.getRGB(0, 0, dim[0], dim[1], null, 0, dim[0]);
		} catch (IOException e) {
			return null;
		}
	}

	static int le(byte[] b, int i) {
		return (b[i] & 255) | (b[i + 1] & 255) << 8 | (b[i + 2] & 255) << 16 | b[i + 3] << 24;
	}

	/** Writes pixels as a 24-bit bmp, or png when the name ends with .png. */
	static boolean writeImage(String path, int[] pix, int w, int h) {
		File f = new File(path);
		if (f.getParentFile() != null)
			f.getParentFile().mkdirs();
		try {
			if (path.toLowerCase().endsWith(".png")) {
				BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				img.setRGB(0, 0, w, h, pix, 0, w);
				return ImageIO.write(img, "png", f);
			}
			int row = (w * 3 + 3) & ~3;
			byte[] b = new byte[54 + row * h];
			b[0] = 'B';
			b[1] = 'M';
			int[][] head = {{2, b.length}, {10, 54}, {14, 40}, {18, w}, {22, h}, {34, row * h}};
			for (int[] e : head)
				for (int k = 0; k < 4; k++)
					b[e[0] + k] = (byte) (e[1] >> (8 * k));
			b[26] = 1;
			b[28] = 24;
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++) {
					int p = pix[y * w + x], i = 54 + (h - 1 - y) * row + x * 3;
					b[i] = (byte) p;
					b[i + 1] = (byte) (p >> 8);
					b[i + 2] = (byte) (p >> 16);
				}
			Files.write(f.toPath(), b);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	static boolean light(int p) {
		return ((p >> 16 & 255) * 30 + (p >> 8 & 255) * 59 + (p & 255) * 11) / 100 >= 128;
	}

	/** Foreground mask of a binarised image: the rarer of light and dark pixels. */
	static boolean[] mask(int[] pix) {
		int n = 0;
		for (int p : pix)
			if (light(p))
				n++;
		boolean fgLight = n * 2 <= pix.length;
		boolean[] m = new boolean[pix.length];
		for (int i = 0; i < pix.length; i++)
			m[i] = light(pix[i]) == fgLight;
		return m;
	}

	/** Bounding box {left, top, right, bottom} (inclusive) of set points inside a region; null if none. */
	static int[] bounds(boolean[] m, int w, int x0, int y0, int x1, int y1) {
		int l = Integer.MAX_VALUE, t = Integer.MAX_VALUE, r = -1, b = -1;
		for (int y = y0; y <= y1; y++)
			for (int x = x0; x <= x1; x++)
				if (m[y * w + x]) {
					l = Math.min(l, x);
					t = Math.min(t, y);
					r = Math.max(r, x);
					b = Math.max(b, y);
				}
		return r < 0 ? null : new int[]{l, t, r, b};
	}

	static int[] crop(int[] pix, int w, int l, int t, int cw, int ch) {
		int[] out = new int[cw * ch];
		for (int y = 0; y < ch; y++)
			System.arraycopy(pix, (t + y) * w + l, out, y * cw, cw);
		return out;
	}

	//---------dot-matrix libraries---------

	//按颜色列表和选取点的颜色二值化: 返回{"tip","downColor"}, downColor为"RRGGBB-DDDDDD"
	public static String workImageBin(String src, String dst, String colours, int x, int y, int tol) {
		int[] dim = new int[2];
		int[] pix = readImage(src, dim);
		JSONObject ret = new JSONObject();
		try {
			if (pix == null)
				return ret.put("tip", "错误:图片不存在!").put("downColor", "").toString();
			int w = dim[0], h = dim[1];
			List<String> specs = new ArrayList<String>();
			for (String s : colours.split("\\|"))
				if (s.matches("[0-9a-fA-F]{6}-[0-9a-fA-F]{6}"))
					specs.add(s);
			String down = "";
			if (x >= 0 && y >= 0 && x < w && y < h) {
				int d = Math.max(0, Math.min(255, tol));
				down = String.format("%06X-%02X%02X%02X", pix[y * w + x] & 0xffffff, d, d, d);
				specs.add(down);
			}
			int n = 0;
			int[] out = new int[w * h];
			for (int i = 0; i < out.length; i++) {
				boolean on = false;
				for (String s : specs) {
					int c = Integer.parseInt(s.substring(0, 6), 16), d = Integer.parseInt(s.substring(7), 16);
					on |= Math.abs((pix[i] >> 16 & 255) - (c >> 16 & 255)) <= (d >> 16 & 255)
							&& Math.abs((pix[i] >> 8 & 255) - (c >> 8 & 255)) <= (d >> 8 & 255)
							&& Math.abs((pix[i] & 255) - (c & 255)) <= (d & 255);
				}
				out[i] = on ? 0xffffffff : 0xff000000;
				if (on)
					n++;
			}
			writeImage(dst, out, w, h);
			return ret.put("tip", "滤色颜色" + specs.size() + "个,文字点数:" + n).put("downColor", down).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}

	//以src(白字黑底)的黑边裁剪dst: 返回{"tip","qx","qy"}, qx/qy为左边和上边去掉的宽度
	public static String RemoveBlackFrame(String src, String dst) {
		int[] dim = new int[2], dim2 = new int[2];
		int[] pix = readImage(src, dim);
		int[] pix2 = readImage(dst, dim2);
		JSONObject ret = new JSONObject();
		try {
			if (pix == null || pix2 == null)
				return ret.put("tip", "错误:图片不存在!").put("qx", 0).put("qy", 0).toString();
			int w = dim[0], h = dim[1];
			boolean[] m = new boolean[pix.length];
			for (int i = 0; i < pix.length; i++)
				m[i] = light(pix[i]);
			int[] b = bounds(m, w, 0, 0, Math.min(w, dim2[0]) - 1, Math.min(h, dim2[1]) - 1);
			if (b == null)
				return ret.put("tip", "错误:没有文字点!").put("qx", 0).put("qy", 0).toString();
			int cw = b[2] - b[0] + 1, ch = b[3] - b[1] + 1;
			writeImage(dst, crop(pix2, dim2[0], b[0], b[1], cw, ch), cw, ch);
			return ret.put("tip", "去除黑边后大小:" + cw + "x" + ch).put("qx", b[0]).put("qy", b[1]).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}

	static String dots(boolean[] m, int w, int[] b) {
		int cw = b[2] - b[0] + 1, ch = b[3] - b[1] + 1, n = 0, v = 0, k = 0;
		StringBuilder hex = new StringBuilder();
		for (int x = b[0]; x <= b[2]; x++)
			for (int y = b[1]; y <= b[3]; y++) {
				boolean on = m[y * w + x];
				v = v << 1 | (on ? 1 : 0);
				if (on)
					n++;
				if (++k % 4 == 0) {
					hex.append(Integer.toHexString(v).toUpperCase());
					v = 0;
				}
			}
		if (k % 4 != 0)
			hex.append(Integer.toHexString(v << (4 - k % 4)).toUpperCase());
		return hex + "$" + cw + "$" + ch + "$" + n;
	}

	public static String GenerateDotsSingle(String bmp) {
		int[] dim = new int[2];
		int[] pix = readImage(bmp, dim);
		if (pix == null)
			return "";
		boolean[] m = mask(pix);
		int[] b = bounds(m, dim[0], 0, 0, dim[0] - 1, dim[1] - 1);
		return b == null ? "" : dots(m, dim[0], b);
	}

	//多个文字: 空行不少于lineSpacing分行, 空列不少于columnSpacing分字
	public static String GenerateDotsMore(String bmp, int lineSpacing, int columnSpacing) {
		int[] dim = new int[2];
		int[] pix = readImage(bmp, dim);
		if (pix == null)
			return "";
		int w = dim[0], h = dim[1];
		boolean[] m = mask(pix);
		StringBuilder out = new StringBuilder();
		for (int[] line : runs(m, w, h, true, 0, 0, w - 1, h - 1, lineSpacing))
			for (int[] col : runs(m, w, h, false, 0, line[0], w - 1, line[1], columnSpacing)) {
				int[] b = bounds(m, w, col[0], line[0], col[1], line[1]);
				if (out.length() > 0)
					out.append("\r\n");
				out.append(dots(m, w, b));
			}
		return out.toString();
	}

	/** Runs of rows (or columns) holding set points, split by gaps of at least spacing empty ones. */
	static List<int[]> runs(boolean[] m, int w, int h, boolean rows, int x0, int y0, int x1, int y1, int spacing) {
		List<int[]> out = new ArrayList<int[]>();
		int from = rows ? y0 : x0, to = rows ? y1 : x1, start = -1, last = -1;
		for (int i = from; i <= to; i++) {
			boolean any = rows ? bounds(m, w, x0, i, x1, i) != null : bounds(m, w, i, y0, i, y1) != null;
			if (!any)
				continue;
			if (start >= 0 && i - last - 1 >= Math.max(1, spacing)) {
				out.add(new int[]{start, last});
				start = -1;
			}
			if (start < 0)
				start = i;
			last = i;
		}
		if (start >= 0)
			out.add(new int[]{start, last});
		return out;
	}

	//点阵预览: 4个字段或5个字段(带文字)
	public static String GenerateDotsImage(String entry, String outBmp) {
		String[] f = entry.split("\\$");
		int o = f.length == 5 ? 1 : 0;
		try {
			String hex = f[o];
			int w = Integer.parseInt(f[o + 1]), h = Integer.parseInt(f[o + 2]);
			int[] pix = new int[w * h];
			for (int k = 0; k < w * h; k++) {
				boolean on = (Character.digit(hex.charAt(k / 4), 16) >> (3 - k % 4) & 1) == 1;
				pix[(k % h) * w + k / h] = on ? 0xffffffff : 0xff000000;
			}
			writeImage(outBmp, pix, w, h);
			return "OK";
		} catch (RuntimeException e) {
			return "错误:点阵格式错误!";
		}
	}

	//---------OCR font libraries---------

	static File ocrDir(String uid) {
		return Projects.ftpFile(uid + "/ocr");
	}

	//字库样本: 文字(黑字白底)画两遍, 返回两行tesseract box坐标" l b r t 0"
	public static String OcrCreateWordBmp(String capRect, String lvseBmp, String outBmp, int size) {
		int[] dim = new int[2];
		int[] pix = readImage(lvseBmp, dim);
		if (pix == null)
			return "错误:没有滤色后的文字图片!";
		boolean[] m = mask(pix);
		int[] b = bounds(m, dim[0], 0, 0, dim[0] - 1, dim[1] - 1);
		if (b == null)
			return "错误:图片中没有文字点!";
		int gw = b[2] - b[0] + 1, gh = b[3] - b[1] + 1, pad = 4;
		int w = size > 0 ? size : gw * 2 + pad * 3, h = gh + pad * 2;
		if (w < gw * 2 + pad * 3)
			return "错误:文字宽度超过字库图片宽度!";
		int[] out = new int[w * h];
		java.util.Arrays.fill(out, 0xffffffff);
		for (int c = 0; c < 2; c++)
			for (int y = 0; y < gh; y++)
				for (int x = 0; x < gw; x++)
					if (m[(b[1] + y) * dim[0] + b[0] + x])
						out[(pad + y) * w + pad + c * (gw + pad) + x] = 0xff000000;
		if (!writeImage(outBmp, out, w, h))
			return "错误:写入图片失败!";
		String box = "";
		for (int c = 0; c < 2; c++)
			box += (c > 0 ? "\n" : "") + " " + (pad + c * (gw + pad)) + " " + pad + " " + (pad + c * (gw + pad) + gw) + " " + (pad + gh) + " 0";
		return box;
	}

	//把上传的 <fname>.png/.box 加入字库(样本上下相接)
	public static synchronized String OcrAddToWord(String uid, String lib, String fname) {
		File dir = ocrDir(uid);
		File png = new File(dir, fname + ".png"), box = new File(dir, fname + ".box");
		int[] dim = new int[2];
		int[] pix = readImage(png.getPath(), dim);
		if (pix == null || !box.isFile())
			return "错误:没有找到上传的字库图片!";
		File libPng = new File(dir, lib + ".png"), libBox = new File(dir, lib + ".box");
		int[] old = new int[2];
		int[] oldPix = readImage(libPng.getPath(), old);
		int w = Math.max(dim[0], old[0]), h = dim[1] + old[1];
		int[] out = new int[w * h];
		java.util.Arrays.fill(out, 0xffffffff);
		for (int y = 0; y < old[1]; y++)
			System.arraycopy(oldPix, y * old[0], out, y * w, old[0]);
		for (int y = 0; y < dim[1]; y++)
			System.arraycopy(pix, y * dim[0], out, (old[1] + y) * w, dim[0]);
		StringBuilder lines = new StringBuilder();
		for (String l : readLines(libBox)) {
			String[] s = l.split(" ");
			lines.append(s[0] + " " + s[1] + " " + (Integer.parseInt(s[2]) + dim[1]) + " " + s[3] + " "
					+ (Integer.parseInt(s[4]) + dim[1]) + " " + s[5] + "\r\n");
		}
		for (String l : readLines(box))
			lines.append(l + "\r\n");
		writeImage(libPng.getPath(), out, w, h);
		writeLib(dir, lib, lines.toString());
		png.delete();
		box.delete();
		return "OK";
	}

	static List<String> readLines(File f) {
		List<String> out = new ArrayList<String>();
		if (!f.isFile())
			return out;
		try {
			for (String l : new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).split("\r?\n"))
				if (l.split(" ").length == 6)
					out.add(l);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out;
	}

	static void writeLib(File dir, String lib, String box) {
		try {
			if (box.endsWith("\r\n"))
				box = box.substring(0, box.length() - 2);
			Files.write(new File(dir, lib + ".box").toPath(), box.getBytes(StandardCharsets.UTF_8));
			byte[] data = ("stand-in traineddata\r\n" + box).getBytes(StandardCharsets.UTF_8);
			Files.write(new File(dir, lib + ".traineddata").toPath(), data);
			File own = new File(dir.getParentFile(), "tessdata");//用户自己的字库列表
			own.mkdirs();
			Files.write(new File(own, lib + ".traineddata").toPath(), data);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Changes (ch != null) or deletes the sample at box line index: its two boxes. */
	static synchronized String editLib(String uid, String lib, String index, String ch) {
		File dir = ocrDir(uid);
		List<String> lines = readLines(new File(dir, lib + ".box"));
		if (lines.isEmpty())
			return "错误:字库不存在!";
		int i;
		try {
			i = Integer.parseInt(index);
		} catch (NumberFormatException e) {
			return "错误:字符序号不正确!";
		}
		if (i < 0 || i + 1 >= lines.size())
			return "错误:字符序号不正确!";
		for (int k = i + 1; k >= i; k--) {
			if (ch == null)
				lines.remove(k);
			else
				lines.set(k, ch + lines.get(k).substring(lines.get(k).indexOf(' ')));
		}
		writeLib(dir, lib, String.join("\r\n", lines));
		return "OK";
	}

	public static String OcrEditWord(String uid, String lib, String index, String ch) {
		return editLib(uid, lib, index, ch);
	}

	public static String OcrDelWord(String uid, String lib, String index) {
		return editLib(uid, lib, index, null);
	}

	//按box拆分字库图片到 outDir/<i>_<文字>.bmp
	public static void OcrWordBreakUp(String bmp, String box, String outDir) {
		int[] dim = new int[2];
		int[] pix = readImage(bmp, dim);
		if (pix == null)
			return;
		List<String> lines = readLines(new File(box));
		for (int i = 0; i < lines.size(); i++) {
			String[] s = lines.get(i).split(" ");
			int l = Integer.parseInt(s[1]), b = Integer.parseInt(s[2]), r = Integer.parseInt(s[3]), t = Integer.parseInt(s[4]);
			l = Math.max(0, l);
			r = Math.min(dim[0], r);
			int top = Math.max(0, dim[1] - t), bottom = Math.min(dim[1], dim[1] - b);
			if (r <= l || bottom <= top)
				continue;
			writeImage(outDir + "/" + i + "_" + s[0] + ".bmp", crop(pix, dim[0], l, top, r - l, bottom - top), r - l, bottom - top);
		}
	}
}
