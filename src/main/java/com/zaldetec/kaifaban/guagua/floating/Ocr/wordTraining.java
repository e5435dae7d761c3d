/*
 * Shows a dialog that previews the filtered OCR capture, its filter parameter and the target
 * library name and note, and on confirm trains that library on the server in a background thread.
 * The worker checks student status, then fetches the library's stored width and filter files by
 * FTP. It builds a sample bitmap and box file, uploads them, asks the server to merge them, syncs
 * the note file and downloads the resulting traineddata. Progress text goes through a Handler into
 * the dialog title. The static dialog and layout are shared by everything here, so messageBox must
 * run before any click.
 */
package com.zaldetec.kaifaban.guagua.floating.Ocr;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.develop.remote.BitmapHelper;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;

public class wordTraining {
	/**
	 * Static so the click listeners and the worker thread can reach the current dialog and its
	 * views; each messageBox call replaces both.
	 */
	private static AlertDialog mDialog;
	private static View mListLayout;
	/**
	 * Filter parameter shown in the dialog and uploaded as the library's .lvse file when the
	 * server has no stored width yet; empty means no filtering.
	 */
	public static String lvSeParam = "";

	/**
	 * Builds the dialog afresh on each call and preloads the filtered capture OcrLvSe.bmp. When an
	 * OCR window exists, it fills in that window's library name and the note stored under that
	 * name in myNote.txt.
	 */
	public static void messageBox(Context context) {
		mListLayout = LayoutInflater.from(context).inflate(R.layout.guagua_ocr_training, null);
		layout_corner.setCornerRadius(mListLayout, 5.0F);
		mDialog = messageBox.layout_Null(context, mListLayout);
		messageBox.setDialogSize(mDialog, 360, 320);
		TextView no = (TextView) mListLayout.findViewById(R.id.no);
		TextView yes = (TextView) mListLayout.findViewById(R.id.yes);

		no.setOnClickListener(new quitClick());
		yes.setOnClickListener(new trainingClick());

		ImageView image = (ImageView) mListLayout.findViewById(R.id.img_word);
		image.setImageBitmap(BitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/OcrLvSe.bmp"));
		TextView lvse = (TextView) mListLayout.findViewById(R.id.tv_lvse);
		if (lvSeParam.equals(""))
			lvse.setText("滤色参数:无滤色");
		else
			lvse.setText("滤色参数:" + lvSeParam);

		EditText wordName = (EditText) mListLayout.findViewById(R.id.editText2);// 字
																				// 库名
		EditText notePad = (EditText) mListLayout.findViewById(R.id.editText3);// 备注
																				// 说明
		if (FloatingShow.ocrWindow != null) {
			wordName.setText(FloatingShow.ocrWindow.mWordName);
			String note = MyFileHoop.readObject(Ones.sdFilePath + "/工程文件/字库/tessdata/myNote.txt",
					FloatingShow.ocrWindow.mWordName);// 读取备注说明
			if (note != null)
				notePad.setText(note);
		}
	}

	/**
	 * Writes progress or errors into the dialog title; because it touches views, the worker
	 * reaches it only through msgHandler.
	 */
	private static void showTip(String show) {
		TextView title = (TextView) mListLayout.findViewById(R.id.title);
		title.setText(show);
	}

	static class quitClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			wordTraining.mDialog.cancel();
			wordTraining.mDialog = null;
		}
	}

	static class trainingClick implements View.OnClickListener {
		/**
		 * Read from the inputs on the UI thread before the worker starts, so the worker never
		 * touches the EditTexts; fname is set by the worker as the base name of this run's png/box
		 * pair.
		 */
		String word;
		String name;
		String note;
		String fname;

		/**
		 * Created when messageBox constructs the listener, so handleMessage runs on that thread's
		 * looper; arg1 of 1 carries a tip string in obj, and other codes are ignored.
		 */
		private final Handler msgHandler = new Handler() { // 动态界面
			@Override
			public void handleMessage(Message msg) {
				int what = msg.arg1;

				switch (what) {
				case 1: // 显示提示
					showTip(msg.obj.toString());
					break;
				default:
					break;
				}
			};
		};

		/**
		 * Removes this run's local intermediates: the sample bitmap and the png/box pair named by
		 * fname.
		 */
		private void delCache() { // 删除缓存
			MyFileHoop.delFile(Ones.sdFilePath + "/工程文件/ocr.bmp");
			MyFileHoop.delFile(Ones.sdFilePath + "/工程文件/" + fname + ".png");
			MyFileHoop.delFile(Ones.sdFilePath + "/工程文件/" + fname + ".box");
		}

		@Override
		public void onClick(View v) {
			EditText wordEdit = (EditText) mListLayout.findViewById(R.id.editText1);// 字
			EditText nameEdit = (EditText) mListLayout.findViewById(R.id.editText2);// 字库名
			EditText noteEdit = (EditText) mListLayout.findViewById(R.id.editText3);// 备注
																					// 说明
			word = wordEdit.getText().toString();
			name = nameEdit.getText().toString();
			note = noteEdit.getText().toString();

			// An empty sample text stops here with a tip, and no thread is started.
			if (word.equals("")) {
				showTip("你还没有输入图片对应的文字!");
				return;
			}
			if (name.equals("你还没有输入或选择文件加入到那个字库中!"))
				return;
			new Thread(new thread_createWord()).start();
		}

		private final class thread_createWord extends Thread {
			private void setTip(String str) { // 显示提示
				Message msg = msgHandler.obtainMessage();
				msg.arg1 = 1;
				msg.obj = str;

				msgHandler.sendMessage(msg);
			}

			/**
			 * Steps run in order because each needs files or server state made by earlier ones; on
			 * any failure it shows the error, clears the cache and ends.
			 */
			@Override
			public void run() {
				guagua g = new guagua();
				ftpUpDown ftpD = new ftpUpDown();

				setTip("检验学员状态...");
				int id = login_save.getID(mListLayout.getContext());
				if (g.getStudent(id) != 1) {
					setTip("非学员,不能使用字库训练功能!");
					delCache();
					return;
				}

				// Per-user FTP folder keyed by the login id; the .size, .lvse, sample png/box and
				// traineddata files for the library all live here.
				String path = "/" + id + "/ocr/";// 云服务器上所在目录
				// The local copy is deleted first, so a leftover file cannot be read as the
				// server's value when the download brings none.
				MyFileHoop.delFile(Ones.sdFilePath + "/工程文件/" + name + ".size");
				ftpD.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, path, name + ".size", Ones.sdFilePath + "/工程文件/", name + ".size");
				if (ftpD.mDownExist == -1) {
					setTip("下载原字库大小失败!");
					delCache();
					return;
				}

				MyFileHoop.delFile(Ones.sdFilePath + "/工程文件/" + name + ".lvse");
				ftpD.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, path, name + ".lvse", Ones.sdFilePath + "/工程文件/", name + ".lvse");
				if (ftpD.mDownExist == -1) {
					setTip("下载滤色参数失败!");
					delCache();
					return;
				}

				// Width stays 0 when no .size file arrived or its text is not all digits; a file
				// holding 48 gives 48.
				int size = 0;
				String myread;
				if (MyFileHoop.isExists(Ones.sdFilePath + "/工程文件/" + name + ".size")) {
					myread = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + name + ".size");
					if (Util.isAllNum(myread))
						size = new Integer(myread);
				}

				// 开始制作字库图片
				setTip("正在生成字库图片...");
				// A result containing 错误 is an error message and is shown as is; otherwise it
				// holds the box coordinates that follow the sample text.
				String result = g.OcrCreateWordBmp(Ones.sdFilePath + "/工程文件/OcrCapRect.bmp",
						Ones.sdFilePath + "/工程文件/OcrLvSe.bmp", 
						Ones.sdFilePath + "/工程文件/ocr.bmp", size);
				if (result.indexOf("错误") != -1) {
					setTip(result);
					delCache();
					return;
				}

				// Each box line is the sample text followed by coordinates; a two-line result gets
				// the text on both lines, e.g. word 字 and result "A\nB" give "字A\r\n字B".
				String box = word + result;
				if (result.indexOf("\n") != -1) {// 拆分box
					String[] ary = result.split("\n");
					if (ary.length == 2) {
						box = word + ary[0] + "\r\n" + word + ary[1];// 结果还有一位分隔,中文字不能分。外面要为每行加字
					}
				}

				setTip("正在生成字库box文件...");

				// A millisecond timestamp as base name keeps each run's png/box pair distinct in
				// the shared folder.
				fname = "" + Util.getMsecTime();
				MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + fname + ".box", box, false);

				Bitmap bmp = BitmapFactory.decodeFile(Ones.sdFilePath + "/工程文件/ocr.bmp");
				// With no stored width, the current bitmap width and lvSeParam are written and
				// uploaded, so later runs pass that width to OcrCreateWordBmp.
				if (size == 0) {
					// 服务器上没有size文件,创建本地的并上传
					MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + name + ".size", "" + bmp.getWidth(), false);
					if (!ftpD.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, path, name + ".size", Ones.sdFilePath + "/工程文件/", name + ".size")) {
						setTip("上传字库图片宽度失败!");
						delCache();
						return;
					}
					
					MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + name + ".lvse", lvSeParam, false);
					if (!ftpD.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, path, name + ".lvse", Ones.sdFilePath + "/工程文件/", name + ".lvse")) {
						setTip("上传字库图片滤色参数失败!");
						delCache();
						return;
					}
					
				}

				setTip("上传图片和box文件...");
				String error;

				// Converted at quality 100, because the server receives png rather than bmp.
				if (!BitmapHelper.BmpToPng(Ones.sdFilePath + "/工程文件/ocr.bmp", Ones.sdFilePath + "/工程文件/" + fname + ".png", 100)) {
					setTip("bmp图片转png图错误!");
					delCache();
					return;
				}

				if (!ftpD.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, path, fname + ".png", Ones.sdFilePath + "/工程文件/", fname + ".png")) {
					setTip("上传png图片错误!");
					delCache();
					return;
				}

				if (!ftpD.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, path, fname + ".box", Ones.sdFilePath + "/工程文件/", fname + ".box")) {
					setTip("上传box文件错误!");
					delCache();
					return;
				}

				setTip("服务器正在生成字库中...");
				// The server merges the uploaded png/box into library name for this id; any reply
				// other than OK aborts.
				error = g.OcrAddToWord(id + "", name, fname);
				if (!error.equals("OK")) {
					setTip("服务器中生成字库失败!");
					delCache();
					return;
				}

				setTip("正在设置字库备注说明...");
				ftpD.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + id + "/tessdata/", "myNote.txt", Ones.sdFilePath + "/工程文件/字库/tessdata/", "myNote.txt");
				if (ftpD.mDownExist == -1) {
					setTip("下载字库备注说明失败!");
					delCache();
					return;
				}

				// The note is uploaded only when the server copy has no entry for this library or
				// holds different text.
				String nobody = MyFileHoop.readObject(Ones.sdFilePath + "/工程文件/字库/tessdata/myNote.txt", name);
				if (nobody == null || !nobody.equals(note)) {
					setTip("正在上传字库备注说明...");
					MyFileHoop.saveObject(Ones.sdFilePath + "/工程文件/字库/tessdata/myNote.txt", name, note);// 字库名为标志
					if (!ftpD.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + id + "/tessdata/", "myNote.txt", Ones.sdFilePath + "/工程文件/字库/tessdata/", "myNote.txt")) {
						setTip("上传备注文件错误!");
						delCache();
						return;
					}
				}

				setTip("正在下载字库...");
				MyFileHoop.delFile(Ones.sdFilePath + "/工程文件/" + name + ".size");
				// The trained file is saved directly into the local tessdata folder.
				ftpD.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, path, name + ".traineddata", Ones.sdFilePath + "/工程文件/字库/tessdata/", name + ".traineddata");
				if (ftpD.mDownExist == -1) {
					setTip("下载字库失败!");
					delCache();
					return;
				}

				setTip("字库制作完成!");
				// The cache is cleared on success as well.
				delCache();
			}
		}
	}
}
