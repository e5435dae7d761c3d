package com.zaldetec.kaifaban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zaldetec.kaifaban.StartTest.freshHost;
import static com.zaldetec.kaifaban.StartTest.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldetec.host.StubServers;
import com.zaldetec.kaifaban.activity.ai.ai_market_activity;
import com.zaldetec.kaifaban.activity.ai.ai_market_release;
import com.zaldetec.kaifaban.activity.ai.ai_market_test_activity;
import com.zaldetec.kaifaban.activity.ai.ai_training_activity;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.pay.pay_ai_market;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.activity.cap_screen_activity;
import com.zaldetec.kaifaban.guagua.floating.FloatingAI;
import com.zaldetec.kaifaban.guagua.floating.ai.drawAiResults;
import com.zaldetec.kaifaban.guagua.floating.FloatingAITraining;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.FloatingWorkBin;
import com.zaldetec.kaifaban.guagua.floating.FloatingWorkDot;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.Ocr.wordChoice;
import com.zaldetec.kaifaban.guagua.floating.Ocr.wordEditor;
import com.zaldetec.kaifaban.guagua.floating.Ocr.wordTraining;
import com.zaldetec.kaifaban.guagua.floating.Ocr.wordUtil;
import com.zaldetec.kaifaban.guagua.floating.work.WorkMake;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.stand.AiOcr;
import com.zaldetec.kaifaban.guagua.stand.Money;
import com.zaldetec.kaifaban.guagua.stand.Store;
import com.zaldetec.kaifaban.ocr.ocrMain;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** AI_OCR: the AI dataset market and training orders, dot-matrix and OCR font libraries. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)// real pixels in decoded bitmaps (the OCR window's grey and engine buttons read them)
public class AiOcrTest {

	@Before
	public void host() throws Exception {
		freshHost("aiocr-store");
		Ones.isLogin = false;
		System.clearProperty("kaifaban.screen");
		// overlay windows of an earlier test belong to its (gone) window manager; its bubble's
		// timer thread lives on, so it is told the bubble is docked already
		if (FloatingShow.smallWindow != null)
			FloatingShow.smallWindow.adsorptionEdges = true;
		FloatingShow.smallWindow = null;
		FloatingShow.createScriptWindow = null;
		FloatingShow.capScreenWindow = null;
		FloatingShow.ocrWindow = null;
		FloatingShow.AIWindow = null;
		FloatingShow.AiTrainingWindow = null;
		FloatingShow.AiIdentifyWindow = null;
		FloatingShow.AIImageCutWindow = null;
		FloatingShow.WorkBinWindow = null;
		FloatingShow.WorkDotWindow = null;
		FloatingShow.mSmallWindowShow = FloatingShow.mCapScreenWindowShow = FloatingShow.mAIWindowShow = true;
		java.lang.reflect.Field wm = FloatingShow.class.getDeclaredField("mWindowManager");// cached from the first context
		wm.setAccessible(true);
		wm.set(null, null);
	}

	/** A registered user as the backend holds it, signed in through the app's token login. */
	static void signIn(int id, boolean student) throws Exception {
		JSONArray users = Store.readArray("users.json");
		users.put(new JSONObject().put("id", id).put("username", "user" + id).put("tokey", "tk" + id)
				.put("nickname", "昵称" + id).put("vip", false).put("students", student).put("realName", 0)
				.put("peasNum", 0).put("peasMax", 0));
		Store.write("users.json", users);
		File ftp = new File(StubServers.ftpHome(), "" + id);// the new user's empty folder on the file server
		wipe(ftp);
		ftp.mkdirs();
		login_save.saveLoginMsg(RuntimeEnvironment.getApplication(), new guagua().loginTokey("tk" + id));
	}

	static void wipe(File dir) throws Exception {
		if (dir.exists())
			try (java.util.stream.Stream<java.nio.file.Path> all = Files.walk(dir.toPath())) {
				all.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
	}

	/** A training job paid as the AI training payment leaves it (the payment marked paid by the stand-in's test call); its order number. */
	static String paidTraining(int uid, String name, int model) {
		String pay = new guagua().payAiTraining2("" + uid, name, "3000", "100", "", "1", "" + model, "60");
		String no = pay.replaceAll(".*out_trade_no=([0-9]+).*", "$1");
		assertTrue(pay, Money.markPaid(no));
		return no;
	}

	static List<View> byId(View root, int id) {
		List<View> out = new ArrayList<View>();
		if (root.getId() == id) out.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				out.addAll(byId(((ViewGroup) root).getChildAt(i), id));
		return out;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** The training orders list, copy an order number, release a trained dataset, withdraw it. */
	@Test
	public void trainingOrdersReleaseAndWithdrawADataset() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		signIn(7, false);
		String cats = paidTraining(7, "猫狗", 1);
		paidTraining(7, "车牌", 0);
		AiOcr.trainingDone(cats, "cat\r\ndog\r\n");

		ai_training_activity list = Robolectric.buildActivity(ai_training_activity.class).setup().get();
		View root = list.getWindow().getDecorView();
		assertTrue(waitFor(() -> byId(root, R.id.tv_payNo).size() == 2, 3000));
		List<View> share = byId(root, R.id.but_share);
		assertEquals(View.VISIBLE, share.get(0).getVisibility());
		assertEquals(View.GONE, share.get(1).getVisibility());// still training
		byId(root, R.id.tv_payNo).get(0).performClick();
		assertEquals(cats + "\n已存入剪贴板", Ones.toastMsg);
		byId(root, R.id.but_down).get(0).performClick();// the trained model, from the object store
		assertTrue(waitFor(() -> "数据集[猫狗]下载成功!".equals(Ones.toastMsg), 5000));
		String ds = Ones.sdFilePath + "/工程文件/AI数据集/猫狗/";
		assertEquals("cat\r\ndog\r\n", new String(Files.readAllBytes(new File(ds + "猫狗.label").toPath()), "UTF-8"));
		assertTrue(new File(ds + "nb/model.nb").isFile());

		share.get(0).performClick();
		ai_market_release rel = next(list, ai_market_release.class);
		assertTrue(waitFor(() -> text(rel, R.id.but_release).equals("发布"), 3000));
		((TextView) rel.findViewById(R.id.et_release_text)).setText("识别猫和狗");
		((TextView) rel.findViewById(R.id.et_fee)).setText("3");
		rel.findViewById(R.id.but_release).performClick();
		assertEquals("收费价格必须是5~9999之间!", Ones.toastMsg);
		((TextView) rel.findViewById(R.id.et_fee)).setText("20");
		rel.findViewById(R.id.but_release).performClick();
		assertTrue(waitFor(() -> text(rel, R.id.tv_tip).equals("发布成功!"), 3000));
		JSONArray market = new JSONArray(new guagua().getAiReleaseMsg());
		assertEquals(1, market.length());
		assertEquals("20", market.getJSONObject(0).getString("fee"));

		// opened again, the released dataset offers to withdraw
		ai_market_release again = Robolectric.buildActivity(ai_market_release.class, rel.getIntent()).setup().get();
		assertTrue(waitFor(() -> text(again, R.id.but_release).equals("下架"), 3000));
		again.findViewById(R.id.but_release).performClick();
		assertTrue(waitFor(() -> text(again, R.id.tv_tip).equals("下架成功!"), 3000));
		assertEquals(0, new JSONArray(new guagua().getAiReleaseMsg()).length());
	}

	/** A release fee typed with more digits than a number holds is refused, the screen stays. */
	@Test
	public void releaseRefusesAFeeTooLongForANumber() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		signIn(7, false);
		AiOcr.trainingDone(paidTraining(7, "猫狗", 1), "cat\r\ndog\r\n");
		ai_training_activity list = Robolectric.buildActivity(ai_training_activity.class).setup().get();
		View root = list.getWindow().getDecorView();
		assertTrue(waitFor(() -> byId(root, R.id.tv_payNo).size() == 1, 3000));
		byId(root, R.id.but_share).get(0).performClick();
		ai_market_release rel = next(list, ai_market_release.class);
		assertTrue(waitFor(() -> text(rel, R.id.but_release).equals("发布"), 3000));
		((TextView) rel.findViewById(R.id.et_release_text)).setText("识别猫和狗");
		((TextView) rel.findViewById(R.id.et_fee)).setText("30000000000");
		rel.findViewById(R.id.but_release).performClick();
		assertEquals("收费价格格式错误!", Ones.toastMsg);
		assertEquals(0, new JSONArray(new guagua().getAiReleaseMsg()).length());
	}

	/** The market lists released datasets from tab 2; test one (4 tests at most, each downloading the model), buy one. */
	@Test
	public void aiMarketListsTestsAndBuysADataset() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		signIn(7, false);
		AiOcr.trainingDone(paidTraining(7, "猫狗", 1), "cat\r\ndog\r\n");
		AiOcr.trainingDone(paidTraining(7, "车牌", 0), "plate\r\n");
		new guagua().aiRelease("7", "1", "20", "%E8%AF%86%E5%88%AB%E7%8C%AB", "1");
		new guagua().aiRelease("7", "2", "5", "plates", "1");
		signIn(8, false);

		main.findViewById(R.id.main_bottom_menu_2).performClick();
		waitFor(() -> false, 200);
		main.findViewById(R.id.but_ai_market).performClick();
		ai_market_activity market = next(main, ai_market_activity.class);
		View root = market.getWindow().getDecorView();
		assertTrue(waitFor(() -> byId(root, R.id.tv_name).size() == 2, 3000));
		assertEquals("猫狗[YOLO模型]", ((TextView) byId(root, R.id.tv_name).get(0)).getText().toString());
		assertEquals("识别猫", ((TextView) byId(root, R.id.tv_note).get(0)).getText().toString());
		assertEquals("发布人:昵称7", ((TextView) byId(root, R.id.tv_nickname).get(1)).getText().toString());

		byId(root, R.id.but_pay).get(1).performClick();
		Intent pay = shadowOf(market).getNextStartedActivity();
		assertEquals(pay_ai_market.class.getName(), pay.getComponent().getClassName());
		assertEquals("5", pay.getStringExtra("fee"));
		assertEquals("2", pay.getStringExtra("mid"));

		for (int n = 3; n >= 0; n--) {// each test is counted and downloads the model from the object store
			byId(root, R.id.but_test).get(0).performClick();
			ai_market_test_activity test = next(market, ai_market_test_activity.class);
			String left = "剩余测试次数:" + n + "次";
			assertTrue(waitFor(() -> text(test, R.id.tv_test_num).equals(left), 5000));
			if (n == 0) {// an image picked in the file manager is identified (no engine loads here)
				screen();
				test.findViewById(R.id.iv_image).performClick();
				Intent pick = shadowOf(test).getNextStartedActivity();
				assertEquals(com.zaldetec.fileselect.FileManagerActivity.class.getName(), pick.getComponent().getClassName());
				ArrayList<String> picked = new ArrayList<String>(List.of(System.getProperty("kaifaban.screen")));
				shadowOf(test).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_files", picked));
				assertEquals("错误:AI识别引擎未加载!", Ones.toastMsg);
			}
		}
		assertEquals("cat\r\ndog\r\n", new String(Files.readAllBytes(new File(Ones.scriptRootPath + "/工程文件/AI数据集/猫狗/猫狗.label").toPath()), "UTF-8"));
		byId(root, R.id.but_test).get(0).performClick();
		ai_market_test_activity used = next(market, ai_market_test_activity.class);
		assertTrue(waitFor(() -> text(used, R.id.tv_tip).startsWith("错误:测试次数已用完"), 3000));

		// bought (paid as MONEY's market payment): in the buyer's orders, to download only
		String buy = new guagua().payAiMarket("8", "500", "2", "1").replaceAll(".*out_trade_no=([0-9]+).*", "$1");
		assertTrue(Money.markPaid(buy));
		ai_training_activity mine = Robolectric.buildActivity(ai_training_activity.class).setup().get();
		View rows = mine.getWindow().getDecorView();
		assertTrue(waitFor(() -> byId(rows, R.id.but_down).size() == 1, 3000));
		assertEquals(View.VISIBLE, byId(rows, R.id.but_down).get(0).getVisibility());
		assertEquals(View.GONE, byId(rows, R.id.but_share).get(0).getVisibility());
	}

	/** The portrait "screen" (720x1280): two red glyphs (a bar and an L, upright in 20x12) at 600,258 on grey; the landscape capture holds it turned a quarter. */
	static void glyphScreen() throws Exception {
		BufferedImage img = new BufferedImage(720, 1280, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 1280; y++)
			for (int x = 0; x < 720; x++) {
				int gx = x - 600, gy = y - 258;
				boolean on = gy >= 2 && gy <= 9 && (gx == 3 || gx == 10) || gy == 9 && gx >= 10 && gx <= 14;
				img.setRGB(x, y, on ? 0xdd1111 : 0x808080);
			}
		File f = Files.createTempFile("screen", ".png").toFile();
		ImageIO.write(img, "png", f);
		System.setProperty("kaifaban.screen", f.getPath());
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The glyph screen captured from a new project's editor (寻图 > 取图 > the cap bar): the capture activity. */
	static cap_screen_activity glyphCapture() throws Exception {
		editor();
		glyphScreen();
		FloatingShow.createScriptWindow.findViewById(3007).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		dialog().findViewById(R.id.yes).performClick();// 取图
		FloatingShow.capScreenWindow.findViewWithTag("cap").performClick();
		assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 3000));
		return Robolectric.buildActivity(cap_screen_activity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
	}

	/** A dot-matrix library from a crop: create and select it, pick the colour, make dots of two glyphs, name one, add a dot-matrix OCR step. */
	@Test
	public void dotMatrixLibraryFromACrop() throws Exception {
		cap_screen_activity cap = glyphCapture();
		WorkMake.mWorkName = "";
		drag(cap.getWindow().getDecorView(), 258, 100, 270, 120);// over the text
		button(cap.getWindow().getDecorView(), "字库").performClick();// the crop, turned upright, in workBin.bmp
		AlertDialog main = dialog();
		main.findViewById(R.id.but_1).performClick();
		AlertDialog manage = dialog();
		manage.findViewById(R.id.but_create).performClick();// no name typed
		assertTrue(ShadowDialog.getLatestDialog() != manage);
		ShadowDialog.getLatestDialog().dismiss();
		((TextView) manage.findViewById(R.id.edit1)).setText("数字");
		manage.findViewById(R.id.but_create).performClick();
		manage.findViewById(R.id.but_sel).performClick();
		assertEquals("数字", WorkMake.mWorkName);
		String lib = Ones.sdFilePath + "/工程文件/AI工程/字库/数字.txt";
		assertTrue(new File(lib).isFile());

		Bitmap crop = android.graphics.BitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/workBin.bmp");// upright as on the screen
		assertEquals(0xffdd1111, crop.getPixel(14, 9));// the L's foot, lower right
		assertEquals(0xff808080, crop.getPixel(5, 2));
		main.findViewById(R.id.but_2).performClick();
		FloatingWorkBin bin = FloatingShow.WorkBinWindow;
		View image = bin.findViewById(R.id.imageView1);
		double ratio = image.getLayoutParams().width / 20.0;
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (float) (3.5 * ratio), (float) (5.5 * image.getLayoutParams().height / 12.0), 0));
		assertTrue(((TextView) bin.findViewById(R.id.textView5)).getText().toString().endsWith("文字点数:20"));
		bin.findViewById(R.id.button1).performClick();// 制作点阵
		dialog().findViewById(R.id.but_multi).performClick();
		FloatingWorkDot dots = FloatingShow.WorkDotWindow;
		ListView list = dots.findViewById(R.id.listView2);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("FF$1$8$8", ((myAdapter) list.getAdapter()).getItemText(0));

		dots.findViewById(R.id.button1).performClick();// 加入到字库
		AlertDialog name = dialog();
		EditText edit = (EditText) byClass(name.getWindow().getDecorView(), EditText.class);
		edit.setText("1");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1$FF$1$8$8", new String(Files.readAllBytes(new File(lib).toPath()), "UTF-8").trim());

		main.findViewById(R.id.but_3).performClick();// 加入插件: ocrEx
		AlertDialog step = dialog();
		assertEquals("258,100,12,20", ((TextView) step.findViewById(R.id.edit_fw)).getText().toString());// the region on the screen
		step.findViewById(R.id.but_sel_color).performClick();// the colours this library used
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("DD1111-323232", ((TextView) step.findViewById(R.id.edit_color)).getText().toString());
		step.findViewById(R.id.but_add_plugin).performClick();
		assertTrue(texts(dialog().getWindow().getDecorView()).contains("需要选择一个字符变量"));
		dialog().dismiss();
		android.widget.Spinner ret = step.findViewById(R.id.sp_ret);
		((myAdapter) ret.getAdapter()).SetSelItem(1);
		step.findViewById(R.id.but_add_plugin).performClick();
		dialog().findViewById(R.id.yes).performClick();// the insert point
		String plugin = new String(Files.readAllBytes(new File(Ones.sdFilePath + "/工程文件/AI工程/插件/主插件.cj").toPath()), "UTF-8");
		assertTrue(plugin, plugin.contains("数字") && plugin.contains("DD1111-323232"));
	}

	/** A colour set the library used before, picked in the filter window, is listed whole with the add row after it. */
	@Test
	public void dotMatrixFilterTakesAUsedColourSetWhole() throws Exception {
		cap_screen_activity cap = glyphCapture();
		WorkMake.mWorkName = "数字";
		MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/AI工程/字库/数字.pz", "{\"DD1111-323232|808080-101010\":\"1|2\"}", false);
		drag(cap.getWindow().getDecorView(), 258, 100, 270, 120);
		button(cap.getWindow().getDecorView(), "字库").performClick();
		dialog().findViewById(R.id.but_2).performClick();
		FloatingWorkBin bin = FloatingShow.WorkBinWindow;
		bin.findViewById(R.id.button6).performClick();// the colours this library used
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();// 使用这个颜色
		shadowOf(Looper.getMainLooper()).idle();
		myAdapter rows = (myAdapter) ((ListView) bin.findViewById(R.id.listView1)).getAdapter();
		assertEquals("DD1111-323232", rows.getItemText(0));
		assertEquals("808080-101010", rows.getItemText(1));
		assertEquals("增加新的滤色参数", rows.getItemText(rows.getCount() - 1));
	}

	static View byClass(View root, Class<?> cls) {
		if (cls.isInstance(root)) return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = byClass(((ViewGroup) root).getChildAt(i), cls);
				if (v != null) return v;
			}
		return null;
	}

	/** Train glyphs into an own OCR font library over FTP (students only), rename one in the glyph editor, then delete it, download it and a shared one, and enable it. */
	@Test
	public void ocrFontLibraryTrainingIsForStudents() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		signIn(9, false);
		String dir = Ones.sdFilePath + "/工程文件/";
		BufferedImage img = new BufferedImage(10, 12, BufferedImage.TYPE_INT_RGB);
		for (int y = 2; y < 10; y++) img.setRGB(4, y, 0xffffff);
		for (int x = 2; x < 8; x++) img.setRGB(x, 5, 0xffffff);
		ImageIO.write(img, "png", new File(dir + "OcrLvSe.bmp"));// the filtered crop of one glyph
		ImageIO.write(img, "png", new File(dir + "OcrCapRect.bmp"));
		wordTraining.lvSeParam = "FFFFFF-101010";

		String[] words = {"十", "干"};
		for (int k = -1; k < words.length; k++) {
			wordTraining.messageBox(Ones.context);
			AlertDialog d = dialog();
			((TextView) d.findViewById(R.id.editText1)).setText(k < 0 ? "十" : words[k]);
			((TextView) d.findViewById(R.id.editText2)).setText("mylib");
			((TextView) d.findViewById(R.id.editText3)).setText("我的字库");
			d.findViewById(R.id.yes).performClick();
			TextView title = d.findViewById(R.id.title);
			if (k < 0) {
				assertTrue(waitFor(() -> title.getText().toString().equals("非学员,不能使用字库训练功能!"), 5000));
				// the user becomes a student on the backend
				JSONArray users = Store.readArray("users.json");
				users.getJSONObject(0).put("students", true);
				Store.write("users.json", users);
			} else {
				waitFor(() -> title.getText().toString().equals("字库制作完成!"), 10000);
				assertEquals("字库制作完成!", title.getText().toString());
			}
			d.dismiss();
		}
		assertTrue(new File(dir + "字库/tessdata/mylib.traineddata").isFile());

		wordEditor.messageBox(Ones.context, "mylib");
		File glyphs = new File(dir + "字库/editor/mylib");
		assertTrue(waitFor(() -> glyphs.list() != null && glyphs.list().length == 4, 5000));
		assertTrue(new File(glyphs, "2_干.bmp").isFile());
		View editor = dialog().getWindow().getDecorView();
		assertTrue(waitFor(() -> byId(editor, R.id.but_edit).size() == 2, 3000));
		byId(editor, R.id.but_edit).get(1).performClick();// rename 干 to 土
		AlertDialog rename = dialog();
		((EditText) byClass(rename.getWindow().getDecorView(), EditText.class)).setText("土");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> new File(glyphs, "3_土.bmp").isFile(), 3000));
		String box = new String(Files.readAllBytes(new File(StubServers.ftpHome(), "9/ocr/mylib.box").toPath()), "UTF-8");
		assertTrue(box, box.contains("土 4 4 10 12 0\r\n土 14 4 20 12 0"));
		dialog().dismiss();

		// 选择字库: delete the local copy, download it again and an official one from the network lists, enable it
		String lib = dir + "字库/tessdata/mylib.traineddata";
		wordChoice.messageBox(Ones.context, 0);
		View choice = dialog().getWindow().getDecorView();
		assertTrue(waitFor(() -> byId(choice, R.id.but).size() == 1, 3000));
		assertEquals("删除", ((TextView) byId(choice, R.id.but).get(0)).getText().toString());
		byId(choice, R.id.but).get(0).performClick();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!new File(lib).exists());
		choice.findViewById(R.id.but_net).performClick();// the shared (official) libraries, then the own ones
		assertTrue(waitFor(() -> texts(choice).contains("官方英文库(eng)") && texts(choice).contains("[mylib]"), 5000));
		int mine = row(choice, "我的字库[mylib]");
		byId(choice, R.id.check).get(mine).performClick();// not on this phone yet
		assertTrue(texts(dialog().getWindow().getDecorView()).contains("当前字库不存在,请先下载后,再选择!"));
		dialog().dismiss();
		download(choice, mine);
		download(choice, row(choice, "官方英文库(eng)"));
		assertTrue(new File(lib).isFile() && new File(dir + "字库/tessdata/eng.traineddata").isFile());
		byId(choice, R.id.check).get(mine).performClick();
		choice.findViewById(R.id.yes).performClick();
		assertEquals("字库选择保存成功!", Ones.toastMsg);
		assertEquals("启用", MyFileHoop.readObject(dir + "字库/配置文件.pz", "mylib"));
		ocrMain.ocrStart(dir + "OcrCapRect.bmp", dir + "字库", wordUtil.getWordNames(), 0, 0);// engine 1 with it
		assertEquals("识别结果异常!", ocrMain.mErrWhy);// Tesseract cannot read the training's own library
	}

	/** The row of the font library list labelled label. */
	static int row(View choice, String label) {
		List<View> labels = byId(choice, R.id.text);
		for (int i = 0; i < labels.size(); i++)
			if (((TextView) labels.get(i)).getText().toString().equals(label)) return i;
		throw new AssertionError(label);
	}

	/** 下载 on a row of the network list, until it reads 查看. */
	static void download(View choice, int row) throws Exception {
		byId(choice, R.id.but).get(row).performClick();
		assertTrue(waitFor(() -> ((TextView) byId(choice, R.id.but).get(row)).getText().toString().equals("查看"), 10000));
	}

	/** The "screen" the capture stand-in sees: a grey picture with a red and a blue square. */
	static void screen() throws Exception {
		BufferedImage img = new BufferedImage(320, 480, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 480; y++)
			for (int x = 0; x < 320; x++)
				img.setRGB(x, y, x >= 40 && x < 100 && y >= 60 && y < 120 ? 0xdd1111 : x >= 200 && y >= 300 && x < 260 && y < 360 ? 0x1111dd : 0x808080);
		File f = Files.createTempFile("screen", ".png").toFile();
		ImageIO.write(img, "png", f);
		System.setProperty("kaifaban.screen", f.getPath());
	}

	/** A project open in the floating editor on plugin 主插件, with a find-image variable 结果 and a text variable 文字, as developers.editScript leaves it. */
	static void editor() throws Exception {
		Ones.activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		FloatingShow.createScriptWindow = null;
		FloatingShow.mCreateScriptWindowShow = true;
		Ones.createScriptName = Ones.gcName = "AI工程";
		Ones.createScript = true;
		String gc = Ones.sdFilePath + "/工程文件/AI工程";
		new File(gc + "/插件").mkdirs();
		new File(gc + "/图片").mkdirs();
		Files.write(new File(gc + "/插件/主插件.cj").toPath(), "//开始\r\n".getBytes("UTF-8"));
		Files.write(new File(gc + "/变量信息.bl").toPath(), "_变量名称:结果┊_变量类型:_寻图类型┊_变量范围:_当前工程┊\r\n_变量名称:文字┊_变量类型:_字符类型┊_变量范围:_当前工程┊\r\n".getBytes("UTF-8"));
		FloatingShow.createSmallWindow(Ones.context);
		FloatingShow.createCreateScriptWindow(Ones.context);
		FloatingShow.createScriptWindow.mPluginName = "主插件";
		FloatingShow.createScriptWindow.LoadPlugin();
	}

	/** Editor 3007, the find-image picker's AI button, then the dataset dialog with name (a fresh dataset). */
	static ViewGroup aiBar(String name) throws Exception {
		File ds = new File(Ones.sdFilePath + "/工程文件/AI数据集/" + name);
		wipe(ds);
		FloatingShow.createScriptWindow.findViewById(3007).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		dialog().findViewById(R.id.help).performClick();// AI
		AlertDialog create = dialog();
		create.findViewById(R.id.tv_yes).performClick();
		assertEquals("请输入数据集名字!", Ones.toastMsg);
		((TextView) create.findViewById(R.id.et_edit)).setText(name);
		create.findViewById(R.id.tv_yes).performClick();
		return FloatingShow.AIWindow.findViewById(R.id.virtual_key);
	}

	/** A new dataset from the editor; labelling needs a frame first; 存屏 saves screen frames into it. */
	@Test
	public void aiDatasetCapturesScreenFrames() throws Exception {
		editor();
		screen();
		ViewGroup bar = aiBar("水果");
		File ds = new File(Ones.sdFilePath + "/工程文件/AI数据集/水果");
		assertTrue(ds.isDirectory());
		bar.getChildAt(4).performClick();// 标注
		assertEquals("你还没有取图\n请先点击存屏", Ones.toastMsg);
		for (int n = 1; n <= 2; n++) {
			int k = n;
			bar.getChildAt(0).performClick();// 存屏
			assertTrue(waitFor(() -> ds.list().length == k, 3000));
			waitFor(() -> false, 1000);// frames are named by the second
		}
	}

	static String texts(View root) {
		if (root instanceof TextView) return ((TextView) root).getText() + "\n";
		String s = "";
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				s += texts(((ViewGroup) root).getChildAt(i));
		return s;
	}

	/** A finger's tap on an image view at pixel x, y of the w x h picture it shows. */
	static void tap(View image, int x, int y, int w, int h) {
		int[] pos = new int[2];
		image.getLocationOnScreen(pos);
		float rx = pos[0] + (x + 0.5f) * image.getLayoutParams().width / w, ry = pos[1] + (y + 0.5f) * image.getLayoutParams().height / h;
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, rx, ry, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, rx, ry, 0));
	}

	static void drag(View v, int x0, int y0, int x1, int y1) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** Label every frame of a dataset (a box and a name each), crop one, build the YoloV26 training data, choose the rounds from the price list and go to the payment. */
	@Test
	public void aiDatasetLabelledAndTrainingDataBuilt() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		signIn(7, false);
		FloatingAI.mDatasName = "方块";
		File ds = new File(Ones.sdFilePath + "/工程文件/AI数据集/方块");
		wipe(ds);
		ds.mkdirs();
		BufferedImage img = new BufferedImage(320, 480, BufferedImage.TYPE_INT_RGB);
		for (int n = 0; n < 5; n++) {// five saved frames
			for (int y = 0; y < 480; y++)
				for (int x = 0; x < 320; x++)
					img.setRGB(x, y, x >= 40 + n * 20 && x < 100 + n * 20 && y >= 60 && y < 120 ? 0xdd1111 : 0x808080);
			ImageIO.write(img, "jpg", new File(ds, "2026120110000" + n + ".jpg"));
		}
		FloatingShow.createSmallWindow(Ones.context);// the editor session's bubble
		FloatingShow.createAiWindow(Ones.context);
		ViewGroup bar = FloatingShow.AIWindow.findViewById(R.id.virtual_key);
		bar.getChildAt(4).performClick();// 标注: portrait, so through the help screen
		shadowOf(Looper.getMainLooper()).idle();
		Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity helpActivity = Robolectric.buildActivity(com.zaldetec.kaifaban.guagua.activity.HelpActivity.class, help).setup().get();
		helpActivity.onWindowFocusChanged(true);
		FloatingAITraining training = FloatingShow.AiTrainingWindow;
		for (int n = 0; n < 5; n++) {
			drag(training, 40 + n * 20, 60, 100 + n * 20, 120);
			AlertDialog add = dialog();
			if (n == 0) {
				add.findViewById(R.id.but_ok).performClick();// no name
				assertTrue(texts(dialog().getWindow().getDecorView()).contains("请输入标识名!"));
				dialog().dismiss();
			}
			((TextView) add.findViewById(R.id.et_edit)).setText("红块");
			add.findViewById(R.id.but_ok).performClick();
			if (n < 4) {
				button(training, "选图").performClick();
				dialog().findViewById(R.id.tv_next).performClick();
			}
		}
		JSONObject labels = new JSONObject(new String(Files.readAllBytes(new File(ds, "data.json").toPath()), "UTF-8"));
		assertEquals(5, labels.length());

		// crop the shown frame to the area around its box
		button(training, "选图").performClick();
		dialog().findViewById(R.id.tv_cut).performClick();
		View cut = FloatingShow.AIImageCutWindow;
		for (int k = 0; k < 2; k++) {
			if (k == 1)
				drag(cut, 600, 40, 20, 300);// from right of the buttons at the top left
			button(cut, "退出\n裁剪").performClick();
			AlertDialog how = dialog();
			shadowOf(how.getListView()).performItemClick(1);// 使用选择范围裁剪当前图片
			how.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			if (k == 0) {
				assertTrue(texts(dialog().getWindow().getDecorView()).contains("你还没有选择一个裁剪范围!"));
				dialog().dismiss();
			}
		}
		assertTrue(new File(ds, "图片裁剪/20261201100004.jpg").isFile());

		button(training, "训练").performClick();
		AlertDialog train = dialog();
		train.findViewById(R.id.but_training).performClick();// YoloV26, the recommended model
		assertTrue(waitFor(() -> dialog() != train, 15000));
		assertTrue(new File(ds, "data.zip").isFile());
		assertTrue(new File(ds, "data/label/label_list.pass").isFile());
		AlertDialog rounds = dialog();// the price list: 50, 100 or 200 rounds
		assertTrue(texts(rounds.getWindow().getDecorView()), texts(rounds.getWindow().getDecorView()).contains("100轮=35元"));
		rounds.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(com.zaldetec.kaifaban.activity.pay.pay_ai_training.class.getName(), pay.getComponent().getClassName());
		assertEquals("方块", pay.getStringExtra("dataName"));
		assertEquals("2", pay.getStringExtra("type"));
		assertEquals("100轮", pay.getStringExtra("lunNum"));
		assertEquals("35元", pay.getStringExtra("fee"));
	}

	/** Signs in, saves the frames (2026120110000n.jpg) as dataset name, opens 标注 through the help screen and its 选图 list. */
	static File pickFrames(String name, BufferedImage... frames) throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		signIn(7, false);
		FloatingAI.mDatasName = name;
		File ds = new File(Ones.sdFilePath + "/工程文件/AI数据集/" + name);
		wipe(ds);
		ds.mkdirs();
		for (int n = 0; n < frames.length; n++)
			ImageIO.write(frames[n], "jpg", new File(ds, "2026120110000" + n + ".jpg"));
		FloatingShow.createSmallWindow(Ones.context);
		FloatingShow.createAiWindow(Ones.context);
		((ViewGroup) FloatingShow.AIWindow.findViewById(R.id.virtual_key)).getChildAt(4).performClick();// 标注
		shadowOf(Looper.getMainLooper()).idle();
		Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(com.zaldetec.kaifaban.guagua.activity.HelpActivity.class, help).setup().get().onWindowFocusChanged(true);
		button(FloatingShow.AiTrainingWindow, "选图").performClick();
		return ds;
	}

	/** The last frame deleted from 选图 leaves nothing selected: 删除 and 裁剪 in the reopened list then do nothing. */
	@Test
	public void aiDatasetLastFrameDeletedThenDeleteAndCutDoNothing() throws Exception {
		File ds = pickFrames("一帧", new BufferedImage(320, 480, BufferedImage.TYPE_INT_RGB));
		dialog().findViewById(R.id.tv_del).performClick();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!new File(ds, "20261201100000.jpg").exists());
		AlertDialog list = dialog();// reopened, empty
		list.findViewById(R.id.tv_del).performClick();
		assertTrue(dialog() == list);// nothing to confirm
		list.findViewById(R.id.tv_cut).performClick();
		assertTrue(list.isShowing());
	}

	/** 使用选择范围裁剪所有图片 with a range low on a portrait frame: the landscape frame beside it is too short to cut, which the failure dialog says. */
	@Test
	public void aiDatasetCutAllReportsAFrameThatFails() throws Exception {
		File ds = pickFrames("两向", new BufferedImage(320, 480, BufferedImage.TYPE_INT_RGB), new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB));
		dialog().findViewById(R.id.tv_cut).performClick();// the portrait frame
		View cut = FloatingShow.AIImageCutWindow;
		drag(cut, 600, 500, 20, 700);// its lower third, below the landscape frame's 320 rows
		button(cut, "退出\n裁剪").performClick();
		AlertDialog how = dialog();
		shadowOf(how.getListView()).performItemClick(2);// 使用选择范围裁剪所有图片
		how.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();// 确定 to one range for all
		assertTrue(waitFor(() -> texts(dialog().getWindow().getDecorView()).contains("图片[20261201100001.jpg]裁剪失败!"), 5000));
		assertTrue(new File(ds, "图片裁剪/20261201100000.jpg").isFile());
	}

	/** The view under root whose text is text. */
	static View button(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = button(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		return null;
	}

	/** 调用 captures the screen and identifies it with the dataset (no engine loads here: no result), then adds an AI step to the plugin. */
	@Test
	public void aiIdentifyTheScreenThenAddAnAiStep() throws Exception {
		editor();
		screen();
		ViewGroup bar = aiBar("水果");
		bar.getChildAt(6).performClick();// 调用
		assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 3000));
		Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(new File(Ones.sdFilePath + "/工程文件/testCapScreen.jpg").isFile());
		Robolectric.buildActivity(com.zaldetec.kaifaban.guagua.activity.HelpActivity.class, help).setup().get().onWindowFocusChanged(true);
		View identify = FloatingShow.AiIdentifyWindow;
		assertTrue(waitFor(() -> "数据集模型不存在!".equals(Ones.toastMsg), 3000));
		waitFor(() -> false, 300);
		button(identify, "加入\n插件").performClick();
		AlertDialog step = dialog();
		assertEquals("水果", ((TextView) step.findViewById(R.id.editText2)).getText().toString());
		step.findViewById(R.id.yes).performClick();
		assertEquals("保存到变量,未选择变量!", ((TextView) step.findViewById(R.id.title)).getText().toString());
		android.widget.Spinner vars = step.findViewById(R.id.spinner1);
		((myAdapter) vars.getAdapter()).SetSelItem(1);
		assertEquals("寻|结果", ((myAdapter) vars.getAdapter()).getSelItemText());
		step.findViewById(R.id.yes).performClick();
		AlertDialog where = dialog();
		where.findViewById(R.id.yes).performClick();
		String plugin = new String(Files.readAllBytes(new File(Ones.sdFilePath + "/工程文件/AI工程/插件/主插件.cj").toPath()), "UTF-8");
		assertTrue(plugin, plugin.contains("~QiTa.AIIdentify(\"水果\","));
	}

	/** OCR from the cap bar: a whole screen is refused; a picked crop needs a font library for engine 1; an OCR step goes into the plugin; engine 1 with eng reads a line. */
	@Test
	public void ocrAPickedImageThenAddAnOcrStep() throws Exception {
		editor();
		screen();
		BufferedImage crop = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 20; y++)
			for (int x = 0; x < 30; x++) crop.setRGB(x, y, x < 15 ? 0xdd1111 : 0x11dd11);// red and green
		ImageIO.write(crop, "bmp", new File(Ones.sdFilePath + "/工程文件/AI工程/图片/数字.bmp"));
		FloatingShow.createScriptWindow.findViewById(3007).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		dialog().findViewById(R.id.yes).performClick();// 取图
		ViewGroup capBar = FloatingShow.capScreenWindow.findViewById(R.id.virtual_key);
		capBar.getChildAt(8).performClick();// OCR
		assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 3000));
		Robolectric.buildActivity(cap_screen_activity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		View ocr = FloatingShow.ocrWindow;
		ocr.findViewById(R.id.button7).performClick();// 识别
		assertEquals("错误:无法进行OCR全屏识别,请先进行识别区域选取!", Ones.toastMsg);

		pick(ocr, "数字.bmp");
		ocr.findViewById(R.id.button7).performClick();
		assertEquals("错误:你还没有选择一个字库,请至少选择一个字库文件!", Ones.toastMsg);
		// 滤色: a tap on the red half, then on the list's add row and the green half: the preview keeps both
		FloatingShow.imageLvSeWindow = null;
		ocr.findViewById(R.id.but_lvse).performClick();
		View lvse = FloatingShow.imageLvSeWindow;
		View shown = lvse.findViewById(R.id.imageView1);
		tap(shown, 5, 5, 30, 20);
		ListView rows = lvse.findViewById(R.id.listView1);
		shadowOf(rows).performItemClick(rows.getAdapter().getCount() - 1);// 增加新的滤色参数
		tap(shown, 20, 5, 30, 20);
		assertEquals(3, rows.getAdapter().getCount());
		Bitmap kept = ((BitmapDrawable) ((ImageView) lvse.findViewById(R.id.imageView2)).getDrawable()).getBitmap();
		assertEquals(0xff000000, kept.getPixel(5, 5));
		assertEquals(0xff000000, kept.getPixel(20, 5));
		lvse.findViewById(R.id.button2).performClick();// 退出

		ocr.findViewById(R.id.but_gray).performClick();// 灰度: the picked crop in grey
		Bitmap grey = ((BitmapDrawable) ((ImageView) ocr.findViewById(R.id.imageView2)).getDrawable()).getBitmap();
		assertEquals(0xff4d4d4d, grey.getPixel(5, 5));
		android.widget.Spinner core = ocr.findViewById(R.id.sp_core);
		for (int n = 1; n <= 2; n++) {// 内核2 (a warning), ppocrV6 (its 15 files to download first)
			core.setSelection(n);
			waitFor(() -> false, 200);
			String msg = shadowOf(dialog()).getMessage().toString();
			assertTrue(msg, msg.contains(n == 1 ? "无法使用OCR内核2" : "本地缺少15个文件"));
			if (n == 1) {
				dialog().dismiss();
				ocr.findViewById(R.id.button7).performClick();// no engine here: nothing found
				assertEquals("识别结果:", Ones.toastMsg);
			}
		}
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();// 下载
		assertTrue(Ones.toastMsg, waitFor(() -> "ppocrV6资源下载完成!".equals(Ones.toastMsg), 30000));
		assertEquals("3", MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/用户配置/OCR内核.txt"));
		ocr.findViewById(R.id.button7).performClick();
		assertTrue(waitFor(() -> Ones.toastMsg.equals("错误:错误码2:OCR引擎未初始化!"), 3000));// the engine stand-in loads nothing
		core.setSelection(0);// back to 内核1
		waitFor(() -> false, 200);

		ocr.findViewById(R.id.button2).performClick();// 加入插件
		AlertDialog step = dialog();
		step.findViewById(R.id.yes).performClick();
		assertEquals("保存到变量,未选择变量!", ((TextView) step.findViewById(R.id.title)).getText().toString());
		android.widget.Spinner vars = step.findViewById(R.id.spinner1);
		((myAdapter) vars.getAdapter()).SetSelItem(1);
		step.findViewById(R.id.yes).performClick();
		assertEquals("识别范围格式不正确!", ((TextView) step.findViewById(R.id.title)).getText().toString());// no region cropped
		((TextView) step.findViewById(R.id.editText1)).setText("0,0,30,20");
		step.findViewById(R.id.yes).performClick();
		assertEquals("字库名称不正确,未选择识别所用字库!", ((TextView) step.findViewById(R.id.title)).getText().toString());
		((TextView) step.findViewById(R.id.editText3)).setText("数字库");
		step.findViewById(R.id.yes).performClick();
		dialog().findViewById(R.id.yes).performClick();// the insert point
		String plugin = new String(Files.readAllBytes(new File(Ones.sdFilePath + "/工程文件/AI工程/插件/主插件.cj").toPath()), "UTF-8");
		assertTrue(plugin, plugin.contains("~QiTa.OcrTesseract(0,0,30,20,\"\",\"数字库\")"));

		// 选择字库: the official eng from the network list, downloaded and enabled; 识别 reads a picked line of text,
		// cut from the driver's screen picture and turned as the capture of a portrait screen holds it
		BufferedImage line = ImageIO.read(new File("src/test/resources/driver/screen_text.png")).getSubimage(60, 280, 530, 110);
		BufferedImage turned = new BufferedImage(110, 530, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 110; y++)
			for (int x = 0; x < 530; x++) turned.setRGB(y, 529 - x, line.getRGB(x, y));
		ImageIO.write(turned, "bmp", new File(Ones.sdFilePath + "/工程文件/AI工程/图片/文字.bmp"));
		pick(ocr, "文字.bmp");
		ocr.findViewById(R.id.button1).performClick();
		View choice = dialog().getWindow().getDecorView();
		choice.findViewById(R.id.but_net).performClick();
		assertTrue(waitFor(() -> texts(choice).contains("官方英文库(eng)"), 5000));
		int eng = row(choice, "官方英文库(eng)");
		download(choice, eng);
		byId(choice, R.id.check).get(eng).performClick();
		choice.findViewById(R.id.yes).performClick();
		assertEquals("字库选择保存成功!", Ones.toastMsg);
		ocr.findViewById(R.id.button7).performClick();
		assertEquals("识别结果:Tess2580OCR", Ones.toastMsg);
	}

	/** With the phone landscape: the cap bar's OCR opens the floating OCR window (no capture activity); with 网络字库's chi_sim and eng, engine 1 reads the game's English and Chinese lines. */
	@Test
	public void ocrReadsALandscapeGameInTheFloatingWindow() throws Exception {
		RuntimeEnvironment.setQualifiers("+land");
		editor();
		System.setProperty("kaifaban.screen", new File("src/test/resources/driver/screen_game.png").getAbsolutePath());
		FloatingShow.createScriptWindow.findViewById(3007).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		dialog().findViewById(R.id.yes).performClick();// 取图
		((ViewGroup) FloatingShow.capScreenWindow.findViewById(R.id.virtual_key)).getChildAt(8).performClick();// OCR
		assertTrue(waitFor(() -> FloatingShow.ocrWindow != null, 3000));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		View ocr = FloatingShow.ocrWindow;
		ocr.findViewById(R.id.button1).performClick();// 选择字库
		View choice = dialog().getWindow().getDecorView();
		choice.findViewById(R.id.but_net).performClick();
		assertTrue(waitFor(() -> texts(choice).contains("官方英文库(eng)"), 5000));
		for (String lib : new String[] {"官方中文库(chi_sim)", "官方英文库(eng)"}) {
			download(choice, row(choice, lib));
			byId(choice, R.id.check).get(row(choice, lib)).performClick();
		}
		choice.findViewById(R.id.yes).performClick();
		String[] lines = {"Gold73519Ready", "开始游戏"};
		for (int i = 0; i < 2; i++) {// 裁剪 round the line, 识别
			ocr.findViewById(R.id.but_cut).performClick();
			View cap = FloatingShow.imageCapWindow;
			drag(cap, 185, 155 + 250 * i, 645 - 205 * i, 245 + 250 * i);
			button(cap, "确定识别区域").performClick();
			shadowOf(Looper.getMainLooper()).idle();
			ocr.findViewById(R.id.button7).performClick();
			assertEquals("识别结果:" + lines[i], Ones.toastMsg);
		}
	}

	/** 选择图片 in the OCR window: the project picture named name. */
	static void pick(View ocr, String name) {
		ocr.findViewById(R.id.but_selImg).performClick();
		AlertDialog pick = dialog();
		ListView files = (ListView) byClass(pick.getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < files.getAdapter().getCount(); i++)
			if (texts(files.getAdapter().getView(i, null, files)).contains(name))
				shadowOf(files).performItemClick(i);
		pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A running script's AI results as labelled boxes, removed after their seconds (no entry in the tree: the native engine calls it). */
	@Test
	public void aiResultsShowAsBoxesForTheirSeconds() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		org.robolectric.shadows.ShadowWindowManagerImpl wm = org.robolectric.shadow.api.Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE));
		int before = wm.getViews().size();
		drawAiResults.start(0, 0, "[{\"name\":\"猫\",\"pro\":90,\"left\":10,\"top\":20,\"right\":60,\"bottom\":80},"
				+ "{\"name\":\"狗\",\"pro\":75,\"left\":100,\"top\":20,\"right\":160,\"bottom\":90}]", 1);
		shadowOf(Looper.getMainLooper()).idle();
		String shown = "";
		for (View v : wm.getViews()) shown += texts(v);
		assertTrue(shown, shown.contains("猫[90%]") && shown.contains("狗[75%]"));
		assertTrue(waitFor(() -> wm.getViews().size() == before, 4000));
	}

	/** A script size given upright (强制分辨率 of half the device, standing) scales the boxes as the same size lying. */
	@Test
	public void aiResultsScaleFromAnUprightScriptSize() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		org.robolectric.shadows.ShadowWindowManagerImpl wm = org.robolectric.shadow.api.Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE));
		int before = wm.getViews().size();
		int lo = Math.min(Ones.devWidth, Ones.devHeight), hi = Math.max(Ones.devWidth, Ones.devHeight);
		Ones.screenZoomWidth = lo / 2;
		Ones.screenZoomHeight = hi / 2;
		try {
			drawAiResults.start(0, 0, "[{\"name\":\"猫\",\"pro\":90,\"left\":10,\"top\":20,\"right\":60,\"bottom\":80}]", 1);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			Ones.screenZoomWidth = Ones.screenZoomHeight = 0;
		}
		View box = wm.getViews().get(wm.getViews().size() - 1);
		assertTrue(texts(box).contains("猫[90%]"));
		android.view.Display d = ((android.view.WindowManager) Ones.activity.getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay();
		assertEquals(d.getWidth() < d.getHeight() ? 120 : 100, box.getLayoutParams().width);// 50 x 60 twice as large, turned on an upright display
		assertTrue(waitFor(() -> wm.getViews().size() == before, 4000));
	}
}
