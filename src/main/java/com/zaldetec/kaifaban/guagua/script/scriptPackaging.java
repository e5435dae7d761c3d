/*
 * Builds the popup that packages the current script project (Ones.gcName) into a standalone APK,
 * plus side panels for fee settings, online points, package-name history, start-up image upload,
 * the contact number and several management screens. messsageBox inflates the layout into the
 * static packagingLayout, fills in defaults and attaches one listener object to each control.
 * okClick checks the form and then starts thread1, which chooses the myOss path or the FTP path.
 * On that path it syncs the template and version files with the server, builds the APK, records
 * history, uploads, and posts to msgHandler to offer installation. Progress text goes from
 * background threads to the title through setTitle. State is shared through static fields here and
 * on Ones, so messsageBox must run before any listener reads packagingLayout or mPopupLayout.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.pay.pay_online;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.agent_card;
import com.zaldetec.kaifaban.guagua.activityLayout.ShowPopupLayout;
import com.zaldetec.kaifaban.guagua.apk.createApk;
import com.zaldetec.kaifaban.guagua.apk.createApkOss;
import com.zaldetec.kaifaban.guagua.develop.remote.BitmapHelper;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.ftp.myOss;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.root.RootUtil;
import com.zaldetec.kaifaban.guagua.script.fee.batchFee;
import com.zaldetec.kaifaban.guagua.script.packaging.customPass;
import com.zaldetec.kaifaban.guagua.script.packaging.findUserActivity;
import com.zaldetec.kaifaban.guagua.script.packaging.guanliActivity;
import com.zaldetec.kaifaban.guagua.script.packaging.packagingPushGame;
import com.zaldetec.kaifaban.guagua.script.packaging.packagingPushOcr;
import com.zaldetec.kaifaban.guagua.script.packaging.scriptConfusion;
import com.zaldetec.kaifaban.guagua.script.packaging.updateActivity;
import com.zaldetec.kaifaban.guagua.setting.edit_yesno_dialog;
import com.zaldetec.kaifaban.guagua.setting.list_yesnook_dialog;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.kaifaban.guagua.uishow.myEventListScroll;
import com.zaldetec.kaifaban.guagua.uishow.myEventListSelChange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class scriptPackaging {
	/**
	 * Main packaging popup, created in messsageBox. Several listeners dismiss it before starting
	 * another Activity, and installClick dismisses it after installing.
	 */
	private static ShowPopupLayout mPopupLayout;
	/**
	 * Root view of the packaging form. It stays null until messsageBox inflates it, and every
	 * handler that looks up editText1..5 or the checkboxes depends on it.
	 */
	private static View packagingLayout;
	/**
	 * Set by getZaldeTecChild and getZaldeTecChildOss: true when this run had to download a fresh
	 * template, false when the local one matched. updateAPK and updateAPKOss upload the built APK
	 * only when this flag or Ones.mIsUploadPackaging is true. Being static, it keeps its value
	 * until the next template check.
	 */
	private static boolean isDownNewMoBan = false;
	/**
	 * Built with the no-argument constructor during class initialization, so it binds to the
	 * looper of the thread that first initializes the class. Background threads post here so that
	 * view changes run on that thread. arg1 1 carries title text, arg1 2 carries the finished APK
	 * path.
	 */
	private static final Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 1) {
				// Title updates always go through this view, so setTitle must not be called before
				// messsageBox has set packagingLayout.
				TextView tvTitle = (TextView) packagingLayout.findViewById(R.id.title);
				tvTitle.setText((String) msg.obj);
			} else if (msg.arg1 == 2) {
				// Reached only after a full packaging run succeeds; install clears the build cache
				// folder and asks whether to install.
				install((String) msg.obj);
			}
		}
	};

	/**
	 * Toggles the custom-encryption option. Ticking hands the checkbox to customPass.messageBox,
	 * which can presumably untick it again. Unticking removes the setting from the project's
	 * update config at once, so the choice lasts across reopenings.
	 */
	private static class checkCustomPassClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			CheckBox cbCustomPass=(CheckBox)v;
			if(cbCustomPass.isChecked()){
				customPass.messageBox(cbCustomPass);
			}else{
				// Removing the key, rather than writing false, matters because customPass.refresh
				// in messsageBox rebuilds Ones.mCustomPass from this file.
				MyFileHoop.delObject(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/更新配置.txt","自定义加密");
				Ones.mCustomPass=false;
				Ones.mCustomPassKey="";
			}
			
		}
	}

	/**
	 * Same pattern as the custom-pass box: ticking opens scriptConfusion's dialog, and unticking
	 * clears the global flag and deletes the key. messsageBox treats the mere presence of that key
	 * as "confusion on".
	 */
	private static class check6Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			CheckBox cbConfusion = (CheckBox) v;
			if(cbConfusion.isChecked()){
				scriptConfusion.messageBox(cbConfusion);
			}else{
				Ones.mScriptConfusion = false;
				MyFileHoop.delObject(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/更新配置.txt", "脚本混淆");
			}
		}
	}

	/**
	 * Passes the checkbox to packagingPushGame whether it is ticked or not; this class keeps no
	 * state for the option.
	 */
	private static class check5Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			CheckBox cbPushGame = (CheckBox) v;
			packagingPushGame.messageBox(cbPushGame);
		}
	}

	/**
	 * Only shows an explanation. The checkBox4 state is read later by okClick into
	 * Ones.mIsUploadPackaging, which decides whether updateAPK uploads the APK.
	 */
	private static class check4Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			yesno_dialog.messageBox(v.getContext(), "一键玩提示", "勾选<打包后上传模板>\n打包后会上传apk文件到服务器\n用户在启动脚本时会提示模板更新\n注意:打包模板1.5.4以前的版本不会提示更新!", "知道了！", null, "取消", null);
		}
	}

	/**
	 * Like check5Click, this leaves the whole option to packagingPushOcr and keeps no state here.
	 */
	private static class check3Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			CheckBox cbOcr = (CheckBox) v;
			packagingPushOcr.messageBox(cbOcr);
		}
	}

	/**
	 * Looks up checkBox1 from packagingLayout instead of casting v; both refer to the same view
	 * because this listener is attached only to checkBox1.
	 */
	private static class check1Click implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			CheckBox cb = (CheckBox) packagingLayout.findViewById(R.id.checkBox1);
			if (cb.isChecked() == true) {
				yesno_dialog.messageBox(v.getContext(), "一键玩提示", "加密图片和界面后的脚本\n将无法在打包模板1.3.1以前的版本使用!", "知道了！", null, "取消", null);
			}
			// Stores the literal string "true" or "false", the only two values messsageBox
			// recognises when it restores the box; okClick turns the same box into Ones.mPassBmp.
			MyFileHoop.saveObject(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/更新配置.txt", "加密图片", cb.isChecked() + "");
		}
	}

	/**
	 * The dedicated-line option can be turned on only when Ones.myVipIp is already true. Otherwise
	 * the box is unticked again and a dialog tells the user where to set it up. Ones.packagVipIp
	 * always mirrors the final box state.
	 */
	private static class myipClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			CheckBox cb = (CheckBox) packagingLayout.findViewById(R.id.cb_my_ip);
			if (cb.isChecked() == true) {
				if (Ones.myVipIp) {
					Ones.packagVipIp = true;
				} else {
					cb.setChecked(false);
					Ones.packagVipIp = false;
					yesno_dialog.messageBox(v.getContext(), "一键玩提示", "你需要在我的---脚本配置管理---独享专线---设置独享专线后才可开启此功能!", "知道了！", null, "取消", null);
				}
			} else {
				Ones.packagVipIp = false;
			}
		}
	}

	/**
	 * Uploads a start-up image to the user's FTP packaging folder. When 上传云控.txt holds "1", the
	 * button opens updateYunKongActivity instead. The three fields carry the picker dialog, the
	 * file browser and the chosen image path from onClick to selClick and the upload thread.
	 */
	private static class adsClick implements View.OnClickListener {
		layout_list_yesno mPopupLayout = null;
		fileList fl;
		String ImgPath = "";

		@Override
		public void onClick(View v) {
			String mYunKong = MyFileHoop.readFile(Ones.sdFilePath + "/上传云控.txt");
			if (mYunKong.equals("1")) {
				scriptPackaging.mPopupLayout.dismiss();
				Intent intent = new Intent(v.getContext(), updateYunKongActivity.class);
				v.getContext().startActivity(intent);
			} else {
				// The file picker runs in a floating dialog, so both overlay permissions are
				// checked first; without them only a toast is shown.
				if (RootUtil.checkFloatingWindow(v.getContext()) && RootUtil.checkShowAppUpper(v.getContext())) {
					mPopupLayout = new layout_list_yesno();
					mPopupLayout.show(v.getContext(), "路径", "确定", new selClick(), "取消", null, null);
					ListView list = mPopupLayout.getListView();
					// Only bmp, png and jpg files are listed, and browsing is rooted at the
					// project folder.
					fl = new fileList(list, new String[] {"bmp", "png", "jpg"});
					fl.setRootFolder(Ones.sdFilePath + "/工程文件");
					fl.setChangeWindowSize(mPopupLayout.mDialog);
					fl.getFileList(Ones.sdFilePath + "/工程文件");
					fl.setTitleTip(mPopupLayout.getTitleView());
				} else {
					Util.toastMsg("此功能需要开启悬浮窗权限和在其它应用上显示权限!", -3000);
				}
			}
		}

		/**
		 * Runs three checks before any network work starts: the file exists, it lies under
		 * Ones.sdFilePath, and it has an image extension. Only then is the path stored in ImgPath
		 * for the upload thread.
		 */
		private class selClick implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				mPopupLayout.close();
				String path = fl.getFilePath();
				if (MyFileHoop.isExists(path) == true) {
					if (path.startsWith(Ones.sdFilePath) && (path.endsWith(".bmp") || path.endsWith(".png") || path.endsWith(".jpg"))) {
						ImgPath = path;
						// thread_upads is a Thread subclass, but here it is only the Runnable
						// wrapped in a new Thread.
						Thread t = new Thread(new thread_upads());
						t.start();
					} else {
						Util.toastMsg("非图片文件:" + path);
					}
				} else {
					Util.toastMsg("图片文件不存在:" + path, -3000);
				}
			}
		}

		/**
		 * Upload sequence on a background thread: check the student level, fetch the remote image
		 * version counter, re-encode the image, upload it, then upload the counter plus one. Each
		 * failure stops with a toast and leaves the temporary files behind.
		 */
		private final class thread_upads extends Thread {
			@Override
			public void run() {
				Util.toastMsg("正在效验学员等级...", -3000);
				ftpUpDown ud = new ftpUpDown();
				guagua api = new guagua();
				int id = login_save.getID(Ones.context);
				// The reply is expected as "level=privilege", with both parts all digits. For
				// example, "5=2" grants access (level 5 ≥ 5), "4=9" is refused for level, and a
				// reply without "=" is treated as a network failure.
				String str = api.getStudentsLevelPrivilege(id);
				System.out.println("---------str:" + str);
				boolean bPrivilege = false;
				if (str.indexOf("=") != -1) {
					String level = str.substring(0, str.indexOf("="));
					String privilege = str.substring(str.indexOf("=") + 1);
					if (Util.isAllNum(level) == true && Util.isAllNum(privilege) == true) {
						if (new Integer(level).intValue() >= 5) {
							bPrivilege = true;
						} else {
							Util.toastMsg("此功能需要学员等级达到钻石及以上!", -5000);
						}
					} else {
						Util.toastMsg("网络参数格式不正确!", -5000);
					}
				} else {
					Util.toastMsg("网络检验失败,请检验网络!", -5000);
				}
				if (bPrivilege == false) {
					return;
				}
				Util.toastMsg("正在获取原图版本号...", -3000);
				// A missing counter file is tolerated; only mDownExist == -1 aborts. Any local
				// ads_v.txt then falls back to version 0 in the steps below.
				boolean bSuccess = ud.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + id + "/packaging/", "ads_v.txt", Ones.sdFilePath + "/", "ads_v.txt");
				if (ud.mDownExist == -1) {
					Util.toastMsg("下载启动页版本号异常,请检查网络!", -3000);
				} else {
					Util.toastMsg("正在进行图片压缩...", -3000);
					// The picked image is re-encoded to ads_v.jpg first, and its existence is
					// checked afterwards, because the helper's result is not returned here.
					BitmapHelper.BmpToPng(ImgPath, Ones.sdFilePath + "/ads_v.jpg", 80);
					if (MyFileHoop.isExists(Ones.sdFilePath + "/ads_v.jpg") == false) {
						Util.toastMsg("压缩图片出错!", -3000);
					} else {
						// A long toast duration keeps the message on screen while the upload,
						// which may be slow, runs.
						Util.toastMsg("正在进行图片上传...", -30000);
						bSuccess = ud.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + id + "/packaging/", "ads_v.jpg", Ones.sdFilePath + "/", "ads_v.jpg");
						if (bSuccess == false) {
							Util.toastMsg("图片上传失败,请重新设置!", -3000);
						} else {
							Util.toastMsg("图片上传成功,正在更新版本信息...", -30000);
							// Works out the next version: "7" becomes 8, while an empty or
							// non-numeric file becomes 1, since iv2 starts at 0 and is always
							// incremented.
							String v2 = MyFileHoop.readFile(Ones.sdFilePath + "/ads_v.txt");
							int iv2 = 0;
							if (Util.isAllNum(v2)) {
								iv2 = new Integer(v2).intValue();
							}
							iv2++;
							MyFileHoop.writeFile(Ones.sdFilePath + "/ads_v.txt", iv2 + "", false);
							// The counter is uploaded after the image, so readers of ads_v.txt see
							// a new version only once the image it refers to is already on the
							// server.
							bSuccess = ud.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + id + "/packaging/", "ads_v.txt", Ones.sdFilePath + "/", "ads_v.txt");
							if (bSuccess == false) {
								Util.toastMsg("版本信息更新失败,请重新设置!", -3000);
							} else {
								Util.toastMsg("图片设置成功!", -3000);
								// Temporary files are deleted only on full success; on a failed
								// upload they stay in place until the next attempt overwrites
								// them.
								MyFileHoop.delFile(Ones.sdFilePath + "/ads_v.txt");
								MyFileHoop.delFile(Ones.sdFilePath + "/ads_v.jpg");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Shows package names used in earlier packagings of this project and lets the user reuse or
	 * delete one. The record file is downloaded on a background thread, and feeHandler then builds
	 * the list dialog on the handler's thread. mDialog and mPackList are shared with the inner
	 * select and delete handlers.
	 */
	private static class historyClick implements View.OnClickListener {
		list_yesnook_dialog mDialog = null;
		ListView mPackList;
		/**
		 * An instance Handler, created when messsageBox builds this listener, so it binds to that
		 * thread's looper.
		 */
		public final Handler feeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 1) {
					// Each line of the record file holds a package name, optionally followed by
					// '=' and more text; selClick and okDelClick keep only the part before '='.
					String res = MyFileHoop.readFile(Ones.sdFilePath + "/" + Ones.gcName + "-打包记录.txt");
					// A leading and a trailing CRLF are removed so that split gives no empty first
					// or last entry. For example, "\r\na=1\r\nb=2\r\n" becomes two entries, "a=1"
					// and "b=2".
					if (res.startsWith("\r\n")) {
						res = res.substring(2);
					}
					if (res.endsWith("\r\n")) {
						res = res.substring(0, res.length() - 2);
					}
					String[] data = res.split("\r\n");
					// split on an empty string gives one empty element, so the length ≤ 2 test is
					// what actually detects an empty or missing record.
					if (data == null || data.length <= 0 || res.length() <= 2) {
						Util.toastMsg("没有找到这个脚本的打包记录!", -3000);
					} else {
						Util.toastMsg("找到" + data.length + "个曾用包名!", -3000);
						mDialog = new list_yesnook_dialog(scriptPackaging.packagingLayout.getContext());
						mDialog.setParam(scriptPackaging.packagingLayout.getContext(), "打包历史包名", "选择", new selClick(), "取消", null, "删除", new delClick());
						mDialog.show();
						mDialog.setCanceledOnTouchOutside(true);
						mPackList = (ListView) mDialog.mLayout.findViewById(R.id.list);
						myAdapter ma = new myAdapter(scriptPackaging.packagingLayout.getContext(), data);
						// Preselects the first entry, so pressing select without tapping a row
						// uses the first package name.
						ma.SetSelItem(0);
						ma.SetItemHeight(40);
						mPackList.setAdapter(ma);
						mPackList.setOnItemClickListener(new myEventListSelChange(null));
						mPackList.setOnScrollListener(new myEventListScroll());
					}
				}
			}
		};

		/**
		 * The download result is not checked: arg1=1 is posted in every case, so the handler shows
		 * whatever local copy of the record file exists, or reports that none was found.
		 */
		private final class thread_down_jl extends Thread {
			@Override
			public void run() {
				String Aid = "";
				ftpUpDown ud = new ftpUpDown();
				Aid = Util.getLoginUserID();
				ud.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Aid + "/packaging/", Ones.gcName + "-打包记录.txt", Ones.sdFilePath + "/", Ones.gcName + "-打包记录.txt");
				Message msg = feeHandler.obtainMessage();
				msg.arg1 = 1;
				feeHandler.sendMessage(msg);
			}
		}

		@Override
		public void onClick(View v) {
			Util.toastMsg("正在查询记录...", -10000);
			Thread t = new Thread(new thread_down_jl());
			t.start();
		}

		/**
		 * Asks for confirmation before deleting, because removing a package name also removes its
		 * server APK and template-version file.
		 */
		private class delClick implements View.OnClickListener {
			private class okDelClick implements View.OnClickListener {
				@Override
				public void onClick(View v) {
					yesno_dialog.quit();
					// Both dialogs are closed before the work starts; the selected row is read
					// from mPackList's adapter, which outlives the dismissed dialog.
					mDialog.dismiss();
					Util.toastMsg("正在删除曾用包名...", -8000);
					myAdapter ma = (myAdapter) mPackList.getAdapter();
					String data = ma.getSelItemText();
					if (data.indexOf("=") != -1) {
						data = data.substring(0, data.indexOf("="));
					}
					// The entry is removed from the local record first, and that edited file is
					// then uploaded over the server copy.
					MyFileHoop.delObject(Ones.sdFilePath + "/" + Ones.gcName + "-打包记录.txt", data);
					final String name = data;
					new Thread() {
						@Override
						public void run() {
							String data = name;
							ftpUpDown ud = new ftpUpDown();
							String Aid = "";
							Aid = Util.getLoginUserID();
							boolean bSuccess = ud.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Aid + "/packaging/", Ones.gcName + "-打包记录.txt", Ones.sdFilePath + "/", Ones.gcName + "-打包记录.txt");
							if (bSuccess == false) {
								Util.toastMsg("曾用包名删除失败!", -4000);
							} else {
								// Server files for a package use underscores for dots, the same
								// naming updateAPK uses. For example, "com.demo.app" maps to
								// com_demo_app.apk and com_demo_app-模版版本.txt.
								data = data.replace(".", "_");
								// These removals run only after the record upload succeeds, and
								// their own results are not checked.
								ud.removeFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Aid + "/packaging/", data + "-模版版本.txt");
								ud.removeFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Aid + "/packaging/", data + ".apk");
								Util.toastMsg("曾用包名删除成功!", -4000);
							}
						}
					}.start();
				}
			}

			@Override
			public void onClick(View v) {
				yesno_dialog.messageBox(v.getContext(), "你确定要删除这个曾用包名?", "删除曾用包名会导致这个包名下的用户无法进行模板更新,你确定要删除?", "删除", new okDelClick(), "取消", null);
			}
		}

		/**
		 * Copies the chosen package name, without any "=..." suffix, into the package-name field
		 * editText2, where okClick will check it.
		 */
		private class selClick implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				myAdapter ma = (myAdapter) mPackList.getAdapter();
				String data = ma.getSelItemText();
				if (data.indexOf("=") != -1) {
					data = data.substring(0, data.indexOf("="));
				}
				EditText et = (EditText) packagingLayout.findViewById(R.id.editText2);
				et.setText(data);

			}
		}
	}

	/**
	 * Closes the packaging popup before opening updateActivity, so the two windows are not
	 * stacked.
	 */
	private static class updateClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			mPopupLayout.dismiss();
			Intent intent = new Intent(v.getContext(), updateActivity.class);
			v.getContext().startActivity(intent);
		}
	}

	/**
	 * Script fee settings dialog. The static fields are shared by the nested classes: thread_fee
	 * fills mFee, mTestTime and mCustom from the server, feeHandler copies them into the form, and
	 * batchClick and cardPayClick reuse mFee. mCardNum, mCardMessage and mDialog carry the
	 * activation-code lookup between cardMsgClick, runGetCardMessageThread and msgHandler.
	 */
	private static class payClick implements View.OnClickListener {
		static AlertDialog mDialog;
		private static View mSetDialog;
		private static ShowPopupLayout mPopupSetting;
		private static String mFee, mTestTime, mCustom;
		static String mCardNum = "", mCardMessage = "";
		/**
		 * Receives what=1 from runGetCardMessageThread and replaces the "loading" text of the
		 * lookup dialog with the fetched code details.
		 */
		private static final Handler msgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					mDialog.setMessage(mCardMessage);
					break;
				}
			}
		};
		/**
		 * Fills the fee form after thread_fee finishes. The yes and no buttons get their listeners
		 * only here, so they do nothing until the server data has arrived.
		 */
		public final Handler feeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.arg1 == 1) {
					TextView no = (TextView) mSetDialog.findViewById(R.id.no);
					TextView yes = (TextView) mSetDialog.findViewById(R.id.yes);
					no.setOnClickListener(new noClick());
					yes.setOnClickListener(new yesClick());
					TextView title = (TextView) mSetDialog.findViewById(R.id.fee_title);
					title.setText("脚本收费设置");
					String data = (String) msg.obj;
					// mFee is expected as four '='-separated fields. For example, "1=5=20=60"
					// ticks radioButton2 and fills editText1..3 with 5, 20 and 60. Any other field
					// count leaves the defaults set in feeClick, with radioButton1 checked.
					String[] tmp = data.split("=");
					if (tmp.length == 4) {
						RadioButton rb2 = (RadioButton) mSetDialog.findViewById(R.id.radioButton2);
						EditText et1 = (EditText) mSetDialog.findViewById(R.id.editText1);
						EditText et2 = (EditText) mSetDialog.findViewById(R.id.editText2);
						EditText et3 = (EditText) mSetDialog.findViewById(R.id.editText3);
						if (tmp[0].equals("1")) {
							rb2.setChecked(true);
						}
						if (Util.isAllNum(tmp[1])) {
							et1.setText(tmp[1]);
						}
						if (Util.isAllNum(tmp[2])) {
							et2.setText(tmp[2]);
						}
						if (Util.isAllNum(tmp[3])) {
							et3.setText(tmp[3]);
						}
					}
					EditText et0 = (EditText) mSetDialog.findViewById(R.id.editText0);
					if (Util.isAllNum(mTestTime)) {
						et0.setText(mTestTime);
					}
					// mCustom holds '|'-separated entries of the form "slot=days=value", where
					// slot is 1, 2 or 3. For example, "1=30=10|3=365=80" ticks checkBox1 and
					// checkBox3 and fills their day and value fields. Entries that do not split
					// into three parts are skipped.
					String[] tmp2 = mCustom.split("\\|");
					CheckBox cb1 = (CheckBox) mSetDialog.findViewById(R.id.checkBox1);
					CheckBox cb2 = (CheckBox) mSetDialog.findViewById(R.id.checkBox2);
					CheckBox cb3 = (CheckBox) mSetDialog.findViewById(R.id.checkBox3);
					EditText et_day1 = (EditText) mSetDialog.findViewById(R.id.et_day1);
					EditText et_day2 = (EditText) mSetDialog.findViewById(R.id.et_day2);
					EditText et_day3 = (EditText) mSetDialog.findViewById(R.id.et_day3);
					EditText value1 = (EditText) mSetDialog.findViewById(R.id.editText4);
					EditText value2 = (EditText) mSetDialog.findViewById(R.id.editText5);
					EditText value3 = (EditText) mSetDialog.findViewById(R.id.editText6);
					for (int j = 0; j < tmp2.length; j++) {
						String[] kv = tmp2[j].split("=");
						if (kv.length == 3) {
							if (kv[0].equals("1")) {
								cb1.setChecked(true);
								et_day1.setText(kv[1]);
								value1.setText(kv[2]);
							} else if (kv[0].equals("2")) {
								cb2.setChecked(true);
								et_day2.setText(kv[1]);
								value2.setText(kv[2]);
							} else if (kv[0].equals("3")) {
								cb3.setChecked(true);
								et_day3.setText(kv[1]);
								value3.setText(kv[2]);
							}
						}
					}
				}
			}
		};

		private class noClick implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				mPopupSetting.dismiss();
			}
		}

		/**
		 * Saving is handed to scriptPackagingSettingFee, which gets the form view and popup so it
		 * can read the fields and close the dialog.
		 */
		private class yesClick implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				scriptPackagingSettingFee.settingFeeClick(mSetDialog, mPopupSetting, v);
			}
		}

		@Override
		public void onClick(View v) {
			feeClick(v.getContext());
		}

		/**
		 * Builds the fee dialog, presets radioButton1, wires the batch, activation-code and
		 * card-purchase buttons, and shows the popup with a loading title before starting
		 * thread_fee.
		 */
		private void feeClick(Context context) {
			LayoutInflater lay = LayoutInflater.from(context);
			mSetDialog = lay.inflate(R.layout.guagua_packaging_fee, null);
			layout_corner.setCornerRadius(mSetDialog, 5);
			RadioButton rb1 = (RadioButton) mSetDialog.findViewById(R.id.radioButton1);
			rb1.setChecked(true);
			Button but_batch = (Button) mSetDialog.findViewById(R.id.but_batch_fee);
			but_batch.setOnClickListener(new batchClick());
			Button but_card_message = (Button) mSetDialog.findViewById(R.id.but_card_message);
			but_card_message.setOnClickListener(new cardMsgClick());
			Button but_pay_card = (Button) mSetDialog.findViewById(R.id.but_pay_card);
			but_pay_card.setOnClickListener(new cardPayClick());

			mPopupSetting = new ShowPopupLayout(context, mSetDialog);
			mPopupSetting.show();
			mPopupSetting.setCanceledOnTouchOutside(true);
			TextView title = (TextView) mSetDialog.findViewById(R.id.fee_title);
			title.setText("获取原收费信息...");
			thread_fee thread = new thread_fee();
			new Thread(thread).start();
		}

		/**
		 * Fetches the fee string, the test time and the custom packages one after another. Each
		 * printed t value is the total milliseconds since t1, not the time of the single call.
		 */
		private final class thread_fee extends Thread {
			@Override
			public void run() {
				guagua api = new guagua();
				long t1 = Util.getMsecTime();
				mFee = api.getGuaGuaScriptFee(Util.getLoginUserID(), Ones.gcName);
				long t2 = Util.getMsecTime() - t1;
				System.out.println("-----:t2=" + t2);
				mTestTime = api.getPackagingTestTime(Util.getLoginUserID(), Ones.gcName);
				t2 = Util.getMsecTime() - t1;
				System.out.println("-----:t3=" + t2);
				mCustom = api.getPackagingCustom(Util.getLoginUserID(), Ones.gcName);
				t2 = Util.getMsecTime() - t1;
				System.out.println("-----:t4=" + t2);
				Message msg = feeHandler.obtainMessage();
				msg.arg1 = 1;
				msg.obj = mFee;
				feeHandler.sendMessage(msg);
			}
		}

		/**
		 * Batch pricing needs a four-field fee string whose first field is "1". A three-field
		 * string is reported as "fee not set", and "0=..." as a free script.
		 */
		class batchClick implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				String[] tmp = mFee.split("=");
				if (tmp.length == 4) {
					if (tmp[0].equals("1")) {
						batchFee bf = new batchFee();
						bf.messageBox(v.getContext(), mFee);
					} else {
						Util.toastMsg("免费脚本,不能设置批量收费!", -3000);
					}
				} else {
					Util.toastMsg("必须先设置收费后,才能进行批量购买设置!", -3000);
				}

			}

		}

		public class copyClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Copies whatever mCardMessage currently holds, which is the fetched text once
				// runGetCardMessageThread has finished.
				Util.setClipboard(mCardMessage);
				Util.toastMsg("激活码信息已拷贝到剪贴板", -3000);
			}
		}

		/**
		 * Opens an input dialog for an activation code, pre-filled with the current clipboard text
		 * when there is any; the query result is shown in a separate dialog stored in mDialog.
		 */
		class cardMsgClick implements View.OnClickListener {

			EditText mEdit;

			@Override
			public void onClick(View v) {
				mEdit = new EditText(v.getContext());
				mEdit.setText("");
				mEdit.setTextColor(Color.rgb(0,0,0));
				Activity a = Ones.activity;
				Context c = Ones.context;
				// The clipboard service comes from Ones.activity rather than from v's context.
				ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
				if (cm != null) {
					if (cm.getText() != null) {
						mEdit.setText(cm.getText().toString());
					}
				}
				editDialog = messageBox.edit_YesNo(v.getContext(), "请输入激活码", mEdit, "查询", new chaXunClick(), "取消", null);
			}

			private AlertDialog editDialog;

			class chaXunClick implements DialogInterface.OnClickListener {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// The code is stored in the static mCardNum because runGetCardMessageThread is
					// a static class with no reference to this dialog.
					mCardNum = mEdit.getText().toString();
					// The result dialog opens at once with placeholder text; msgHandler replaces
					// it when the lookup thread posts what=1.
					mDialog = messageBox.YesNo(mEdit.getContext(), "激活码查询", "正在获取激活码激活信息...", "拷贝到剪贴板", new copyClick(), "取消", null);
					new Thread(new runGetCardMessageThread()).start();
				}
			}

		}

		private final static class runGetCardMessageThread extends Thread {
			@Override
			public void run() {
				guagua api = new guagua();
				mCardMessage = api.getCardMessage(mCardNum);
				Log.writePrompt("---获取卡信息返回:"+mCardMessage);
				msgHandler.sendMessage(msgHandler.obtainMessage(1));
			}
		}

		/**
		 * Opens agent_card with the current fee string and then closes both the fee popup and the
		 * main packaging popup.
		 */
		class cardPayClick implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), agent_card.class);
				intent.putExtra("fee", mFee);
				v.getContext().startActivity(intent);
				mPopupSetting.dismiss();
				mPopupLayout.dismiss();
			}
		}

	}

	/**
	 * Saves a digits-only contact number into the project's 开发者QQ.txt and uploads it to the server
	 * under "<project>-联系QQ.txt". Non-numeric input is rejected before anything is written.
	 */
	private static class qqClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			EditText qq = (EditText) packagingLayout.findViewById(R.id.editText5);
			String str = qq.getText().toString();
			if (Util.isAllNum(str) == true) {
				MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/开发者QQ.txt", str, false);
				Thread t = new Thread(new thread_update_qq());
				t.start();
			} else {
				Util.toastMsg("QQ号格式不正确!", -3000);
			}
		}

		private final class thread_update_qq extends Thread {
			@Override
			public void run() {
				String Aid = Util.getLoginUserID();
				ftpUpDown ud = new ftpUpDown();
				// The local project file is uploaded under a different remote name, so the server
				// copy is named per project, not per file.
				boolean bSuccess = ud.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Aid + "/packaging/", Ones.gcName + "-联系QQ.txt", Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/", "开发者QQ.txt");
				if (bSuccess == false) {
					Util.toastMsg("更新失败,请检查网络!", -3000);
				} else {
					guagua api = new guagua();
					// A backup is requested only after a successful upload.
					api.ftpBackup("/" + Aid + "/packaging/" + Ones.gcName + "-联系QQ.txt");
					Util.toastMsg("QQ设置成功!", -3000);
				}
			}
		}
	}

	/**
	 * Online-points panel. onClick shows a three-item menu and starts getThread to fetch the
	 * balance. selClick reacts to the chosen item. msgHandler handles the two reply kinds: what=1
	 * is the balance and what=2 is the monthly log. Replies starting with "错误" are shown as they
	 * are, both in a toast and in the title.
	 */
	public static class onlineClick implements View.OnClickListener {
		layout_list_yesno mPopupLayout = null;
		String Aid;
		Handler msgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					String data = (String) msg.obj;
					TextView tv = mPopupLayout.getTitleView();
					if (data.startsWith("错误")) {
						Util.toastMsg(data, -3000);
						tv.setText(data);
					} else {
						tv.setText(Html.fromHtml("<font color='#0449F7'>当前在线点数:</font>  <b><font color='#F74904'>" + data + "</font></b>"));

					}
				} else if (msg.what == 2) {
					String data = (String) msg.obj;
					TextView tv = mPopupLayout.getTitleView();
					if (data.startsWith("错误")) {
						Util.toastMsg(data, -3000);
						tv.setText(data);
					} else {
						tv.setText("在线点数明细");
						initLog(data);
					}
				}
			}
		};

		/**
		 * Hides the menu list and shows the scroll view instead. It adds a header row and then one
		 * row per JSON object with its time, type and point values. Rows whose point starts with
		 * '-' are shaded to mark deductions.
		 */
		void initLog(String data) {
			System.out.println("=======在线点明细:" + data);
			try {
				mPopupLayout.getListView().setVisibility(View.GONE);
				ScrollView scrollView = mPopupLayout.getScrollView();
				scrollView.setVisibility(View.VISIBLE);
				LinearLayout ll = (LinearLayout) scrollView.findViewById(R.id.ll_linear);
				ll.removeAllViews();
				JSONArray ja = new JSONArray(data);
				LayoutInflater inflate = LayoutInflater.from(mPopupLayout.mDialog.getContext());
				LinearLayout layout = (LinearLayout) inflate.inflate(R.layout.items_online_log, null);
				TextView tv1 = (TextView) layout.findViewById(R.id.tv_text1);
				TextView tv2 = (TextView) layout.findViewById(R.id.tv_text2);
				TextView tv3 = (TextView) layout.findViewById(R.id.tv_text3);
				tv1.setText("时间");
				tv2.setText("说明");
				tv3.setText("点数");
				ll.addView(layout);
				for (int i = 0; i < ja.length(); i++) {
					layout = (LinearLayout) inflate.inflate(R.layout.items_online_log, null);
					tv1 = (TextView) layout.findViewById(R.id.tv_text1);
					tv2 = (TextView) layout.findViewById(R.id.tv_text2);
					tv3 = (TextView) layout.findViewById(R.id.tv_text3);
					JSONObject log = (JSONObject) ja.get(i);
					tv1.setText(log.getString("time"));
					tv2.setText(log.getString("type"));
					tv3.setText(log.getString("point"));
					if (log.getString("point").startsWith("-")) {
						tv1.setBackgroundColor(Color.rgb(200, 200, 243));
						tv2.setBackgroundColor(Color.rgb(200, 200, 243));
						tv3.setBackgroundColor(Color.rgb(200, 200, 243));
					}
					ll.addView(layout);
				}
				// The dialog height grows with the row count: 110 plus 36 per row including the
				// header. For example, 5 log entries give 110 + 6*36 = 326.
				messageBox.setDialogSize(mPopupLayout.mDialog, 360, 110 + (ja.length() + 1) * 36);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		class getThread extends Thread {
			@Override
			public void run() {
				guagua api = new guagua();
				// Queries by the logged-in ID stored in Aid by onClick and by
				// Ones.createScriptName, not by gcName.
				String pc = api.getOnlinePoint(Aid, Ones.createScriptName);
				msgHandler.sendMessage(msgHandler.obtainMessage(1, pc));
			}
		}

		class getLogThread extends Thread {
			@Override
			public void run() {
				guagua api = new guagua();
				// Requests only the current month's log.
				String pc = api.getOnlineLog(Aid, Ones.createScriptName, Util.GetCurMonth());
				msgHandler.sendMessage(msgHandler.obtainMessage(2, pc));
			}
		}

		@Override
		public void onClick(View v) {
			mPopupLayout = new layout_list_yesno();
			mPopupLayout.show(v.getContext(), "正在获取点数...", "确定", new selClick(), "取消", null, null);
			ListView list = mPopupLayout.getListView();
			// The menu positions here are the ones selClick switches on: 0 is the introduction, 1
			// the log, 2 the recharge menu.
			myAdapter ma = new myAdapter(v.getContext(), new String[] {"1.在线点介绍", "2.在线点明细", "3.在线点充值"});
			ma.SetItemHeight(50);
			list.setAdapter(ma);
			list.setOnItemClickListener(new myEventListSelChange(null));
			list.setOnScrollListener(new myEventListScroll());
			Aid = login_save.getID(v.getContext()) + "";
			Thread t = new Thread(new getThread());
			t.start();
		}

		/**
		 * After the log is shown the menu list is GONE, so OK simply closes the dialog. Otherwise
		 * the selected row decides the action: an info dialog, a log fetch in the same window, or
		 * a separate purchase list.
		 */
		private class selClick implements View.OnClickListener {
			layout_list_yesno mPayLayout = null;

			@Override
			public void onClick(View v) {
				ListView list = mPopupLayout.getListView();
				if (list.getVisibility() == View.GONE) {
					mPopupLayout.close();
					return;
				}
				myAdapter ma = (myAdapter) list.getAdapter();
				int pos = ma.GetSelItem();
				if (pos == 0) {
					yesno_dialog.messageBox(v.getContext(), "在线点介绍", "1.每个新脚本起始300点\n\n" + "2.用户充值脚本1元得3点\n\n" + "3.开发者购买点数1元=30点\n\n" + "4.每天0点扣除当天同时在线最大值\n" + "(如:当天同时在线最大值1000人\n扣除1000点[点数为0时，不再扣取\n限制每天最大同时在线人数10人])", "知道了", null, "取消", null);
					mPopupLayout.close();
				} else if (pos == 1) {
					TextView tv = mPopupLayout.getTitleView();
					tv.setText("正在获取在线点明细...");
					Thread t = new Thread(new getLogThread());
					t.start();
				} else if (pos == 2) {
					mPayLayout = new layout_list_yesno();
					mPayLayout.show(v.getContext(), "选择支付金额", "支付", new payClick(), "取消", null, null);
					ListView payList = mPayLayout.getListView();
					myAdapter payAdapter = new myAdapter(v.getContext(), new String[] {"10元购买300点", "30元购买900点", "50元购买1500点", "100元购买3150点[赠送5%]", "300元购买9720点[赠送8%]", "500元购买16500点[赠送10%]", "1000元购买34500点[赠送15%]"});
					payAdapter.SetItemHeight(40);
					payList.setAdapter(payAdapter);
					payList.setOnItemClickListener(new myEventListSelChange(null));
					payList.setOnScrollListener(new myEventListScroll());
					mPopupLayout.close();
					messageBox.setDialogSize(mPayLayout.mDialog, 360, 300);
				}
			}

			/**
			 * Maps the selected purchase row to a fee that is the listed price times 100, and to
			 * its point count. For example, row 3 ("100元购买3150点") gives fee 10000 and point 3150.
			 * Any position outside 0..6 sends 0 for both.
			 */
			private class payClick implements View.OnClickListener {
				@Override
				public void onClick(View v) {
					ListView list = mPayLayout.getListView();
					myAdapter ma = (myAdapter) list.getAdapter();
					int pos = ma.GetSelItem();
					int fee = 0, point = 0;
					if (pos == 0) {fee = 1000;point = 300;} else if (pos == 1) {fee = 3000;point = 900;} else if (pos == 2) {fee = 5000;point = 1500;} else if (pos == 3) {fee = 10000;point = 3150;} else if (pos == 4) {fee = 30000;point = 9720;} else if (pos == 5) {fee = 50000;point = 16500;} else if (pos == 6) {fee = 100000;point = 34500;}
					Intent intent = new Intent(v.getContext(), pay_online.class);
					intent.putExtra("uid", Aid);
					intent.putExtra("script", Ones.createScriptName);
					intent.putExtra("point", point + "");
					intent.putExtra("fee", fee + "");
					v.getContext().startActivity(intent);
					mPayLayout.close();
				}
			}
		}
	}

	/**
	 * Asks for a user name or ID and passes it to findUserActivity through its static UserName
	 * field, which must be set before the Activity starts.
	 */
	private static class tongjiClick implements View.OnClickListener {

		edit_yesno_dialog mFindDialog = null;

		@Override
		public void onClick(View v) {
			mFindDialog = new edit_yesno_dialog(v.getContext());
			mFindDialog.setParam(v.getContext(), "输入用户名或者用户ID", "查找", new editOkClick(), "取消", null);
			mFindDialog.show();
			mFindDialog.setCanceledOnTouchOutside(true);
		}

		private class editOkClick implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				EditText et = (EditText) mFindDialog.mLayout.findViewById(R.id.edit);
				findUserActivity.UserName = et.getText().toString();
				Intent intent = new Intent(v.getContext(), findUserActivity.class);
				v.getContext().startActivity(intent);
				mFindDialog.dismiss();
				// This listener has no own popup field, so this call dismisses the outer class's
				// main packaging popup.
				mPopupLayout.dismiss();
			}
		}
	}

	/**
	 * Closes the packaging popup and opens guanliActivity.
	 */
	private static class userGuanLiClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			mPopupLayout.dismiss();
			Intent intent = new Intent(v.getContext(), guanliActivity.class);
			v.getContext().startActivity(intent);
		}
	}

	/**
	 * Folder picker for the output location. Its result is written, relative to Ones.sdFilePath,
	 * into editText4, and okClick prefixes Ones.sdFilePath again.
	 */
	private static class selPathClick implements View.OnClickListener {
		fileList fileBrowser;
		layout_list_yesno mPopupLayout = null;

		@Override
		public void onClick(View v) {
			if (RootUtil.checkFloatingWindow(v.getContext()) && RootUtil.checkShowAppUpper(v.getContext())) {
				mPopupLayout = new layout_list_yesno();
				mPopupLayout.show(v.getContext(), "路径", "确定", new selClick(), "取消", null, null);
				ListView list = mPopupLayout.getListView();
				// The ".." filter makes the browser list folders for navigation; the chosen folder
				// is read with getFolderPath, not getFilePath.
				fileBrowser = new fileList(list, new String[] {".."});
				fileBrowser.setRootFolder(Ones.sdFilePath + "/工程文件");
				fileBrowser.setChangeWindowSize(mPopupLayout.mDialog);
				fileBrowser.getFileList(Ones.sdFilePath + "/工程文件");
				fileBrowser.setTitleTip(mPopupLayout.getTitleView());
			} else {
				Util.toastMsg("此功能需要开启悬浮窗权限和在其它应用上显示权限!", -3000);
			}
		}

		private class selClick implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				mPopupLayout.close();
				String path = fileBrowser.getFolderPath();
				// Paths outside Ones.sdFilePath are ignored. For example, Ones.sdFilePath +
				// "/工程文件/out" becomes "/工程文件/out". okClick accepts the field only once it ends in
				// ".apk", so a file name has to be added.
				if (path.startsWith(Ones.sdFilePath)) {
					EditText et = (EditText) packagingLayout.findViewById(R.id.editText4);
					et.setText(path.substring(Ones.sdFilePath.length()));
				}
			}
		}
	}

	/**
	 * Icon picker: an image path under Ones.sdFilePath is stored relative in editText3, and the
	 * image is previewed as the background of textView8.
	 */
	private static class selIconClick implements View.OnClickListener {
		fileList fileBrowser;
		layout_list_yesno mPopupLayout = null;

		@Override
		public void onClick(View v) {
			if (RootUtil.checkFloatingWindow(v.getContext()) && RootUtil.checkShowAppUpper(v.getContext())) {
				mPopupLayout = new layout_list_yesno();
				mPopupLayout.show(v.getContext(), "路径", "确定", new selClick(), "取消", null, null);
				ListView list = mPopupLayout.getListView();
				fileBrowser = new fileList(list, new String[] {"bmp", "png", "jpg"});
				fileBrowser.setRootFolder(Ones.sdFilePath + "/工程文件");
				fileBrowser.setChangeWindowSize(mPopupLayout.mDialog);
				fileBrowser.getFileList(Ones.sdFilePath + "/工程文件");
				fileBrowser.setTitleTip(mPopupLayout.getTitleView());
			} else {
				Util.toastMsg("此功能需要开启悬浮窗权限和在其它应用上显示权限!", -3000);
			}
		}

		private class selClick implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				mPopupLayout.close();
				String path = fileBrowser.getFilePath();
				if (path.startsWith(Ones.sdFilePath) && (path.endsWith(".bmp") || path.endsWith(".png") || path.endsWith(".jpg"))) {
					EditText et = (EditText) packagingLayout.findViewById(R.id.editText3);
					et.setText(path.substring(Ones.sdFilePath.length()));
					TextView zt = (TextView) packagingLayout.findViewById(R.id.textView8);
					// The picked file is decoded at full size only for the preview; okClick later
					// checks the file's size and format separately.
					Bitmap data = BitmapFactory.decodeFile(path);
					zt.setBackgroundDrawable(new BitmapDrawable(v.getContext().getResources(), data));
				}
			}
		}
	}

	private static class quitClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			mPopupLayout.dismiss();
		}
	}

	/**
	 * Checks the form and starts a packaging run. mPackagingIn is set before the checks, cleared
	 * by every failed check, and cleared by thread1.run when the run ends. A second click while a
	 * run is in progress therefore only shows a toast. The m* path and name fields are read by
	 * thread1, updateAPK and the template helpers.
	 */
	private static class okClick implements View.OnClickListener {
		private boolean mPackagingIn = false; // 是否正在执行打包任务
		private String mApkPath, mOutPath, mPackageName, mAppName, mIcoPath;

		@Override
		public void onClick(View v) {
			if (mPackagingIn) {
				Util.toastMsg("正在打包中,请稍后再试!", -4000);
				return;
			}
			mPackagingIn = true;
			// mApkPath is the local template archive that getZaldeTecChild downloads or refreshes.
			// The other defaults below are overwritten from the form a few lines later.
			mApkPath = Ones.sdFilePath + "/yijianwanchild.zip";
			mOutPath = Ones.sdFilePath + "/yijianwanchild_new.apk";
			mPackageName = "zaldetec.apk";
			mAppName = "一键玩子程序";
			mIcoPath = "默认图标";
			// The checkbox states are copied into Ones globals before the thread starts, so later
			// clicks on the boxes do not affect a run already in progress.
			CheckBox cb = (CheckBox) packagingLayout.findViewById(R.id.checkBox1);
			if (cb.isChecked() == true) {
				Ones.mPassBmp = 1;
			} else {
				Ones.mPassBmp = 0;
			}
			cb = (CheckBox) packagingLayout.findViewById(R.id.checkBox2);
			if (cb.isChecked() == true) {
				Ones.mDict = 1;
			} else {
				Ones.mDict = 0;
			}
			cb = (CheckBox) packagingLayout.findViewById(R.id.checkBox4);
			if (cb.isChecked() == true) {
				Ones.mIsUploadPackaging = true;
			} else {
				Ones.mIsUploadPackaging = false;
			}
			TextView title = (TextView) packagingLayout.findViewById(R.id.title);
			title.setTextSize(14);
			EditText et1 = (EditText) packagingLayout.findViewById(R.id.editText1);
			EditText et2 = (EditText) packagingLayout.findViewById(R.id.editText2);
			EditText et3 = (EditText) packagingLayout.findViewById(R.id.editText3);
			EditText et4 = (EditText) packagingLayout.findViewById(R.id.editText4);
			EditText et5 = (EditText) packagingLayout.findViewById(R.id.editText5);
			// A numeric contact field is saved to the project at this point even if a later check
			// stops the packaging.
			String qq = et5.getText().toString();
			if (Util.isAllNum(qq)) {
				MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/开发者QQ.txt", qq, false);
			}
			mAppName = et1.getText().toString();
			mPackageName = et2.getText().toString();
			mIcoPath = et3.getText().toString();
			mOutPath = et4.getText().toString();
			// The app name must be 1 to 16 characters long.
			if (mAppName.length() > 16 || mAppName.length() < 1) {
				title.setTextColor(Color.rgb(255, 0, 0));
				title.setText("应用名必须大于1个字符,且不能超过16个字符");
				mPackagingIn = false;
				return;
			} else if (mPackageName.indexOf(".") == -1 || mPackageName.endsWith(".") || mPackageName.startsWith(".") || mPackageName.indexOf("..") != -1) {
				title.setTextColor(Color.rgb(255, 0, 0));
				title.setText("包名中必须包含. 且不能以.结尾");
				mPackagingIn = false;
				return;
			} else {
				// Each dot-separated segment must not be all digits and must not start with a
				// digit. For example, "com.a1" passes and "com.1a" fails. The checks above ensure
				// no segment is empty, so substring(0, 1) always has a character to take.
				String[] tmp = mPackageName.split("\\.");
				for (int i = 0; i < tmp.length; i++) {
					if (Util.isAllNum(tmp[i]) == true) {
						title.setTextColor(Color.rgb(255, 0, 0));
						title.setText("每个.之间的字符不能有纯数字!");
						mPackagingIn = false;
						return;
					} else if (Util.isAllNum(tmp[i].substring(0, 1)) == true) {
						title.setTextColor(Color.rgb(255, 0, 0));
						title.setText("每个.之间的字符不能用数字开始!");
						mPackagingIn = false;
						return;
					}
				}
			}
			// The total length must be 3 to 32 characters.
			if (mPackageName.length() > 32 || mPackageName.length() < 3) {
				title.setTextColor(Color.rgb(255, 0, 0));
				title.setText("包名必须大于1个字符,且不能超过32个字符");
				mPackagingIn = false;
				return;
			} else if (mPackageName.length() != mPackageName.getBytes().length) {
				title.setTextColor(Color.rgb(255, 0, 0));
				title.setText("包名只能有数字,字母和.组成");
				mPackagingIn = false;
				return;
			} else {
				byte[] bs = mPackageName.getBytes();
				for (int i = 0; i < bs.length; i++) {
					boolean bFind = false;
					if (bs[i] == '.') {
						bFind = true;
					}
					if (bs[i] >= '0' && bs[i] <= '9') {
						bFind = true;
					}
					if (bs[i] >= 'a' && bs[i] <= 'z') {
						bFind = true;
					}
					if (bs[i] >= 'A' && bs[i] <= 'Z') {
						bFind = true;
					}
					if (bFind == false) {
						title.setTextColor(Color.rgb(255, 0, 0));
						title.setText("包名只能有数字,字母和.组成");
						mPackagingIn = false;
						return;
					}
				}
			}
			// The placeholder text or an empty field keeps the template's default icon. Anything
			// else is a path relative to Ones.sdFilePath.
			if (mIcoPath.equals("默认图标") || mIcoPath.equals("")) {
			} else {
				mIcoPath = Ones.sdFilePath + mIcoPath;
				// A .bmp icon is re-encoded to ico.jpg first. If that fails, the original .bmp
				// path is kept and checked as it is.
				if (mIcoPath.endsWith(".bmp")) {
					String tmp = Ones.sdFilePath + "/ico.jpg";
					MyFileHoop.delFile(tmp);
					boolean bSuccess = BitmapHelper.writeZipImage(mIcoPath, tmp, 100);
					if (bSuccess && MyFileHoop.isExists(tmp)) {
						mIcoPath = tmp;
					}
				}
				if (MyFileHoop.isExists(mIcoPath) == false) {
					title.setTextColor(Color.rgb(255, 0, 0));
					title.setText("图标文件不存在,如果要使用默认,此行不要填写!");
					mPackagingIn = false;
					return;
				} else {
					if (mIcoPath.endsWith(".png") || mIcoPath.endsWith(".bmp") || mIcoPath.endsWith(".jpg")) {
						// The limit is 110000 bytes, although the message says 100KB.
						if (MyFileHoop.getFileSize(mIcoPath) > 110000) {
							title.setTextColor(Color.rgb(255, 0, 0));
							title.setText("图标文件不能大于100KB!");
							mPackagingIn = false;
							return;
						}
					} else {
						title.setTextColor(Color.rgb(255, 0, 0));
						title.setText("图标文件非图片格式[.png .bmp .jpg]!");
						mPackagingIn = false;
						return;
					}
				}
			}
			// The output field is relative, so for example "/工程文件/myApk.apk" becomes
			// Ones.sdFilePath + "/工程文件/myApk.apk". A missing parent folder is created here, before
			// packaging starts.
			mOutPath = Ones.sdFilePath + mOutPath;
			if (mOutPath.endsWith(".apk") == false) {
				title.setTextColor(Color.rgb(255, 0, 0));
				title.setText("输出文件必须是.apk格式");
				mPackagingIn = false;
				return;
			} else {
				if (MyFileHoop.isExists(MyFileHoop.filePathToFolderPath(mOutPath)) == false) {
					MyFileHoop.createFolder(MyFileHoop.filePathToFolderPath(mOutPath));
				}
			}
			// Packaging requires the project's main window layout file "1.主窗口.pz".
			if (MyFileHoop.isExists(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/界面/1.主窗口.pz") == false) {
				title.setTextColor(Color.rgb(255, 0, 0));
				title.setText("没有制作界面\n请先制作一个界面!");
				mPackagingIn = false;
				return;
			}
			// An entry plugin is required; an empty name or one ending in ".gc" counts as not set.
			String mainPlugin = scriptMain.getMainPluginName(Ones.gcName);
			if (mainPlugin.endsWith(".gc") || mainPlugin.equals("")) {
				title.setTextColor(Color.rgb(255, 0, 0));
				title.setText("没有设置入口插件\n请在界面制作中设置入口插件!");
				mPackagingIn = false;
				return;
			}
			// The project is rejected when checkGongCheng returns 1, with the message that
			// encrypted plugins cannot be republished.
			if (new guagua().checkGongCheng(Ones.sdFilePath + "/工程文件/" + Ones.gcName) == 1) {
				title.setText("你的插件包含加密插件\n非源码程序不能再次发布!");
				mPackagingIn = false;
				return;
			}
			// All checks passed; mPackagingIn stays true until thread1.run finishes.
			Thread t = new thread1();
			t.start();
		}

		/**
		 * Uploads the built APK over FTP. Remote names use the package name with dots replaced by
		 * underscores. The remote template-version file is fetched first, and a missing file
		 * (mDownExist 0) is allowed. Both version strings must be numeric; an empty remote file
		 * counts as "0". The APK and the local template version are uploaded only when
		 * isDownNewMoBan or Ones.mIsUploadPackaging is true, while the two backups are requested
		 * in every successful case.
		 */
		private boolean updateAPK(String Aid) {
			ftpUpDown ud = new ftpUpDown();
			System.out.println("========isDownNewMoBan1:" + isDownNewMoBan);
			setTitle("正在上传.apk文件...");
			String cachePackage = mPackageName.replace(".", "_");
			String cacheFolder = MyFileHoop.filePathToFolderPath(mOutPath); //元子文件夹分解
			String cacheName = MyFileHoop.filePathToFileName(mOutPath); //源文件分解
			// yijianwanchilds.txt holds the server template version that getZaldeTecChild saved
			// earlier in this run.
			String mb_bb = MyFileHoop.readFile(Ones.sdFilePath+"/yijianwanchilds.txt"); //元子程序本地版本号
			// The old local copy is deleted first, so a missing remote file reads back as empty
			// instead of giving a stale value.
			MyFileHoop.delFile(Ones.sdFilePath+"/模版版本.txt");
			if (ud.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Aid + "/packaging/", cachePackage+"-模版版本.txt", Ones.sdFilePath + "/",
					"模版版本.txt") == false) {
				if (ud.mDownExist == 0) {
				} else {
					setTitle("下载服务器apk版本号失败!");
					return false;
				}
			}
			String a = MyFileHoop.readFile(Ones.sdFilePath+"/模版版本.txt"); //元子程序远程版本号
			if(a.equals("")) {a="0";}
			
			if ((Util.isAllNum(mb_bb) == true) && (Util.isAllNum(a) == true)) {
				new Integer(a);
				new Integer(mb_bb);
					guagua api = new guagua();
					if (isDownNewMoBan==true || Ones.mIsUploadPackaging==true) {
						if (ud.ftpUploadProgress(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Aid + "/packaging/", cachePackage+".apk", cacheFolder, cacheName, null, -1) == false) {
							setTitle("上传.apk文件失败!");
							return false;
						} else {
							Util.toastMsg("上传apk文件成功!", -3000);
						}
						if (ud.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Aid + "/packaging/", cachePackage+"-模版版本.txt", Ones.sdFilePath + "/",
								"yijianwanchilds.txt") == false) {
							setTitle("上传.apk文件版本号失败!");
							return false;
						}
					}
					api.ftpBackup("/" + Aid + "/packaging/"+cachePackage+".apk");
					api.ftpBackup("/" + Aid + "/packaging/"+cachePackage+"-模版版本.txt");
			} else {
				setTitle("apk模板号错误:" + mb_bb + "," + a);
				return false;
			}
			return true;
		}
		
		/**
		 * myOss version of updateAPK. A fileRead reply starting with "错误" means failure, unless it
		 * contains "文件不存在" (file not found). The reply, error text included, is written to the
		 * local 模版版本.txt and read back, and non-numeric content is reset to "0". A not-found reply
		 * thus ends up as version 0.
		 */
		private boolean updateAPKOss(String Aid) {
			myOss api = new myOss();
			setTitle("正在上传.apk文件...");
			System.out.println("========isDownNewMoBan2:" + isDownNewMoBan);
			String cachePackage = mPackageName.replace(".", "_");
			String cacheFolder = MyFileHoop.filePathToFolderPath(mOutPath); //元子文件夹分解
			String cacheName = MyFileHoop.filePathToFileName(mOutPath); //源文件分解
			String mb_bb = MyFileHoop.readFile(Ones.sdFilePath+"/yijianwanchilds.txt"); //元子程序本地版本号
			MyFileHoop.delFile(Ones.sdFilePath+"/模版版本.txt");
			String local = api.fileRead("/" + Aid + "/packaging/" + cachePackage+"-模版版本.txt");
			if(local.startsWith("错误")){
				if(local.indexOf("文件不存在")!=-1){
					
				}else{
					setTitle("下载服务器apk版本号失败!");
					return false;
				}
			}
			MyFileHoop.writeFile(Ones.sdFilePath+"/模版版本.txt",local, false);
			String a = MyFileHoop.readFile(Ones.sdFilePath+"/模版版本.txt"); //元子程序远程版本号
			if(a.equals("")) {a="0";}
			if(Util.isAllNum(a)==false){
				MyFileHoop.writeFile(Ones.sdFilePath + "/模版版本.txt", "0", false);
				a="0";
			}
			if(Util.isAllNum(mb_bb)==false){
				setTitle("apk模板号错误:" + mb_bb + "," + a);
				return false;
			}
			new Integer(a);
			new Integer(mb_bb);
			guagua api2 = new guagua();
			if (isDownNewMoBan==true || Ones.mIsUploadPackaging==true) {
				// The local file is addressed as folder plus "/" plus name, because fileUpload
				// takes one full path instead of the FTP helper's separate folder and file
				// arguments.
				String tmp = api.fileUpload("/" + Aid + "/packaging/" + cachePackage+".apk", cacheFolder + "/" + cacheName, null, -1);
				if(tmp.startsWith("错误")){
					System.out.println("--------apk上传"+tmp);
					System.out.println("--------localPath:"+cacheFolder);
					setTitle("上传.apk文件失败!");
					return false;
				}else{
					// ossDataNas is called only after a successful upload and before the version
					// file is written.
					api.ossDataNas("/" + Aid + "/packaging/" + cachePackage+".apk");
					Util.toastMsg("上传apk文件成功!", -3000);
				}
				String bbh = MyFileHoop.readFile(Ones.sdFilePath + "/yijianwanchilds.txt");
				// The version text is written directly to the remote file instead of uploading a
				// local file.
				tmp = api.fileWrite("/" + Aid + "/packaging/" + cachePackage+"-模版版本.txt", bbh);
				if(tmp.startsWith("错误")){
					System.out.println("--------apk版本号上传"+tmp);
					System.out.println("--------bbh:"+bbh);
					setTitle("上传.apk文件版本号失败!");
					return false;
				}
			}
			api2.ftpBackup("/" + Aid + "/packaging/"+cachePackage+".apk");
			api2.ftpBackup("/" + Aid + "/packaging/"+cachePackage+"-模版版本.txt");
			return true;
		}
		
		/**
		 * After the upload, checks whether the script has any fee record. The reply "ERR-NOSCIPT"
		 * makes it register a record with four "0" values and Ones.mDevePass. A reply containing
		 * "错误" or "ERR" fails the run. Any other reply leaves the existing setting untouched.
		 */
		private boolean  settingFee(String Aid){
			guagua api = new guagua();
			setTitle("正在获取脚本收费状态...");
			String fee=api.getGuaGuaScriptFee(Util.getLoginUserID(),Ones.gcName);
			System.out.println("-------------fee:"+fee);
			if(fee.equals("ERR-NOSCIPT")){
				setTitle("正在设置脚本收费状态...");
				fee=api.setGuaGuaFeePriceNew(Aid, Ones.gcName, "0", "0", "0", "0",Ones.mDevePass);
				if(fee.indexOf("错误")!=-1||fee.indexOf("ERR")!=-1){
					setTitle("设置脚本收费状态失败:"+fee);
					return false;
				}
			}
			setTitle("打包完成!");
			return true;
		}
		
		/**
		 * Background packaging run. promptPackaging (FTP) and ossPackaging follow the same order:
		 * refresh the template, bump the local pack counter, sync the remote version and
		 * max-version files, build the APK, merge this package name into the history file, upload
		 * versions and the APK, make sure a fee record exists, then post arg1=2 to offer
		 * installation. Any failure sets the title and returns early.
		 */
		public class thread1 extends Thread {
			void promptPackaging(){
				boolean bSuccess=true;
				ftpUpDown ud = new ftpUpDown();
				setTitle("服务器验证模版版本...");
				// The template must be current before anything else, because mApkPath is the input
				// to createApk.
				bSuccess=getZaldeTecChild();
				if (bSuccess==false) {
					setTitle("获得打包模版失败,请检查网络!");
					return ;
				}
				setTitle("开始打包...");
				Log.writePrompt("[apk打包]模版路径:"+mApkPath);
				Log.writePrompt("[apk打包]输出路径:"+mOutPath);
				Log.writePrompt("[apk打包]包名:"+mPackageName);
				Log.writePrompt("[apk打包]app名:"+mAppName);
				Log.writePrompt("[apk打包]图标路径:"+mIcoPath);
				
				// Local pack counter: "4" becomes "5", while an empty or non-numeric file is reset
				// to "1".
				String packVersion = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/打包版本号.txt");
				if (packVersion.equals("") || Util.isAllNum(packVersion) == false) {
					MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/打包版本号.txt", "1", false);
				} else {
					int tmpVersion = new Integer(packVersion).intValue() + 1;
					MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/打包版本号.txt", tmpVersion + "", false);
				}
				// Records in the project which template version this build used.
				MyFileHoop.copyFile(Ones.sdFilePath + "/yijianwanchilds.txt", Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/模版版本号.txt");
				String Aid = Util.getLoginUserID();
				bSuccess = ud.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Aid + "/packaging/", Ones.gcName + "-版本号.txt", Ones.sdFilePath + "/", Ones.gcName + "-版本号.txt");
				// Remote version file: a downloaded copy replaces the project's 版本号.txt, a missing
				// one starts it at "1", and -1 (failure) aborts.
				if (ud.mDownExist == 1) {
					MyFileHoop.copyFile(Ones.sdFilePath + "/" + Ones.gcName + "-版本号.txt", Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/版本号.txt");
				} else if (ud.mDownExist == 0) {
					MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/版本号.txt", "1", false);
				} else if (ud.mDownExist == -1) {
					setTitle("同步服务器时,获取当前版本号失败1!");
					return ;
				}
				bSuccess = ud.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Aid + "/packaging/", Ones.gcName + "-最大版本号.txt", Ones.sdFilePath + "/", Ones.gcName + "-最大版本号.txt");
				// Kept in a variable because ud.mDownExist is overwritten by later downloads, and
				// the upload step below needs to know whether this file was missing. When it is
				// missing, the current version is copied as the max version.
				int maxVersionExist = ud.mDownExist;
				if (maxVersionExist == 1) {
					MyFileHoop.copyFile(Ones.sdFilePath + "/" + Ones.gcName + "-最大版本号.txt", Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/最大版本号.txt");
				} else if (maxVersionExist == 0) {
					MyFileHoop.copyFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/版本号.txt", Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/最大版本号.txt");
				} else if (maxVersionExist == -1) {
					setTitle("同步服务器时,获取当前版本号失败2!");
					return ;
				}
					// On failure the title shows createApk.mErr.
					if (createApk.create(mApkPath, mOutPath, mPackageName, mAppName, mIcoPath, msgHandler,1) == true) {
						guagua api = new guagua();
						setTitle("生成安装包成功,正在记录打包历史记录...");
						// The existing history is downloaded first so that saveObject adds this
						// package name, with today's date, to it instead of replacing it.
						bSuccess = ud.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Aid + "/packaging/", Ones.gcName + "-打包记录.txt", Ones.sdFilePath + "/", Ones.gcName + "-打包记录.txt");
						MyFileHoop.saveObject(Ones.sdFilePath + "/" + Ones.gcName + "-打包记录.txt", mPackageName, Util.GetCurDate());
						bSuccess = ud.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Aid + "/");
						if (bSuccess) {
							bSuccess = ud.createDir(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Aid + "/packaging/");
							if (bSuccess) {
								bSuccess = ud.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Aid + "/packaging/", Ones.gcName + "-打包记录.txt", Ones.sdFilePath + "/", Ones.gcName + "-打包记录.txt");
								// The local history copy is deleted right after the upload, so
								// historyClick later reads a freshly downloaded file; the upload
								// result itself is not checked.
								MyFileHoop.delFile(Ones.sdFilePath + "/" + Ones.gcName + "-打包记录.txt");
								api.ftpBackup("/" + Aid + "/packaging/" + Ones.gcName + "-打包记录.txt");
								// A missing max-version file means the project's version file has
								// to be uploaded before the APK; otherwise the APK is uploaded
								// directly.
								if (maxVersionExist == 0) {
									setTitle("生成安装包成功,正在上传版本号...");
									bSuccess = ud.ftpUpload(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/" + Aid + "/packaging/", Ones.gcName + "-版本号.txt", Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/", "版本号.txt");
									if (bSuccess) {
										api.ftpBackup("/" + Aid + "/packaging/" + Ones.gcName + "-版本号.txt");
										setTitle("生成安装包成功,正在上传打包后的apk...");
									} else {
										setTitle("同步服务器时,上传当前版本失败!");
										return ;
									}
									// apk同步
									bSuccess = updateAPK(Aid);
								} else if(maxVersionExist == -1){
									setTitle("同步服务器时,获取当前版本号失败!");
									return ;
								}else {
									setTitle("生成安装包成功,正在上传打包后的apk...");
									// apk同步
									bSuccess = updateAPK(Aid);
								}
							} else {
								setTitle("同步服务器时,创建packaging失败!");
								return ;
							}
						} else {
							setTitle("同步服务器时,创建uid失败!");
							return ;
						}
						// 请求一次价格查询,看是否有无
						if(bSuccess){
							// The fee check runs only when the APK upload succeeded, and the
							// install prompt only when both succeeded.
							bSuccess=settingFee(Aid);
						}
						if(bSuccess){
							Message msg = msgHandler.obtainMessage();
							msg.arg1 = 2;
							msg.obj = mOutPath;
							msgHandler.sendMessage(msg);
						}
					} else {
						setTitle("打包失败[" + createApk.mErr + "]");
						return ;
					}
			}
			/**
			 * myOss version of promptPackaging. Here the "first upload" case is keyed on the
			 * remote version file being missing (local contains "文件不存在"), while the FTP path uses
			 * the max-version file.
			 */
			void ossPackaging(){
				boolean bSuccess=true;
				setTitle("服务器验证模版版本...");
				bSuccess=getZaldeTecChildOss();
				if (bSuccess==false) {
					setTitle("获得打包模版失败,请检查网络!");
					return ;
				}
				setTitle("开始打包...");
				Log.writePrompt("[apk打包]模版路径:"+mApkPath);
				Log.writePrompt("[apk打包]输出路径:"+mOutPath);
				Log.writePrompt("[apk打包]包名:"+mPackageName);
				Log.writePrompt("[apk打包]app名:"+mAppName);
				Log.writePrompt("[apk打包]图标路径:"+mIcoPath);
				
				String packVersion = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/打包版本号.txt");
				if (packVersion.equals("") || Util.isAllNum(packVersion) == false) {
					MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/打包版本号.txt", "1", false);
				} else {
					int tmpVersion = new Integer(packVersion).intValue() + 1;
					MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/打包版本号.txt", tmpVersion + "", false);
				}
				MyFileHoop.copyFile(Ones.sdFilePath + "/yijianwanchilds.txt", Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/模版版本号.txt");
				String Aid = Util.getLoginUserID();
				myOss api = new myOss();
				// Replies starting with "错误" are errors; only "文件不存在" is treated as a missing
				// file, which starts the version at "1".
				String local = api.fileRead("/" + Aid + "/packaging/" + Ones.gcName + "-版本号.txt");
				if(local.startsWith("错误")){
					if(local.indexOf("文件不存在")!=-1){
						MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/版本号.txt", "1", false);
					}else{
						setTitle("同步服务器时,获取当前版本号失败!");
						return ;
					}
				}else{
					// The remote text is first written to a per-project file under Ones.sdFilePath
					// and then copied into the project, the same layout the FTP path produces with
					// its download.
					MyFileHoop.writeFile(Ones.sdFilePath+"/"+Ones.gcName+"-版本号.txt",local, false);
					MyFileHoop.copyFile(Ones.sdFilePath+"/"+Ones.gcName+"-版本号.txt", Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/版本号.txt");
				}
				String maxVersion = api.fileRead("/" + Aid + "/packaging/" + Ones.gcName + "-最大版本号.txt");
				if(maxVersion.startsWith("错误")){
					if(maxVersion.indexOf("文件不存在")!=-1){
						MyFileHoop.copyFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/版本号.txt", Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/最大版本号.txt");
					}else{
						setTitle("同步服务器时,获取当前最大版本号失败!");
						return ;
					}
				}else{
					MyFileHoop.writeFile(Ones.sdFilePath+"/"+Ones.gcName+"-最大版本号.txt",maxVersion, false);
					MyFileHoop.copyFile(Ones.sdFilePath+"/"+Ones.gcName+"-最大版本号.txt", Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/最大版本号.txt");
				}
				if (createApkOss.create(mApkPath, mOutPath, mPackageName, mAppName, mIcoPath, msgHandler,1) == true) {
					guagua api2 = new guagua();
					setTitle("生成安装包成功,正在记录打包历史记录...");
					// The remote history is merged only when the read succeeded; on error
					// saveObject starts from whatever local file is present.
					String record = api.fileRead("/" + Aid + "/packaging/" + Ones.gcName + "-打包记录.txt");
					if (!record.startsWith("错误")) {
						MyFileHoop.writeFile(Ones.sdFilePath+"/"+Ones.gcName+"-打包记录.txt",record, false);
					}
					MyFileHoop.saveObject(Ones.sdFilePath + "/" + Ones.gcName + "-打包记录.txt", mPackageName, Util.GetCurDate());
					// Folder creation reports errors as a reply starting with "错误"; both levels
					// must succeed before the history is written.
					String tmp = api.ftpFolderCreate("/" + Aid + "/");
					if (!tmp.startsWith("错误")) {
						tmp = api.ftpFolderCreate("/" + Aid + "/packaging/");
						if (!tmp.startsWith("错误")) {
							String tmp1 = MyFileHoop.readFile(Ones.sdFilePath+"/"+Ones.gcName+"-打包记录.txt");
							tmp = api.fileWrite("/" + Aid + "/packaging/" + Ones.gcName + "-打包记录.txt",tmp1);
							MyFileHoop.delFile(Ones.sdFilePath+"/"+Ones.gcName+"-打包记录.txt");
							api2.ftpBackup("/" + Aid + "/packaging/" + Ones.gcName + "-打包记录.txt");
							
							// This branch uploads the version file that was initialised to "1"
							// above before uploading the APK.
							if (local.indexOf("文件不存在") != -1) {
								setTitle("生成安装包成功,正在上传版本号...");
								tmp1 = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/版本号.txt");
								tmp=api.fileWrite("/" + Aid + "/packaging/" + Ones.gcName+"-版本号.txt", tmp1);
								if (!tmp.startsWith("错误")) {
									api2.ftpBackup("/" + Aid + "/packaging/" + Ones.gcName + "-版本号.txt");
									setTitle("生成安装包成功,正在上传打包后的apk...");
								} else {
									setTitle("同步服务器时,上传当前版本失败!");
									return ;
								}
								// apk同步
								bSuccess = updateAPKOss(Aid);
							} else if(!local.startsWith("错误")){
								setTitle("生成安装包成功,正在上传打包后的apk...");
								// apk同步
								bSuccess = updateAPKOss(Aid);
							}else {
								setTitle("同步服务器时,获取当前版本号失败!");
								return ;
							}
						} else {
							setTitle("同步服务器时,创建packaging失败!");
							return ;
						}
					} else {
						setTitle("同步服务器时,创建uid失败!");
						return ;
					}
					// 请求一次价格查询,看是否有无
					if(bSuccess){
						bSuccess=settingFee(Aid);
					}
					if(bSuccess){
						Message msg = msgHandler.obtainMessage();
						msg.arg1 = 2;
						msg.obj = mOutPath;
						msgHandler.sendMessage(msg);
					}
				} else {
					setTitle("打包失败[" + createApkOss.mErr + "]");
					return ;
				}
			}
			
			/**
			 * checkOss decides the path for this run and stores it in Ones.mOss, which setTitle
			 * uses to add the "[VIP线路]" prefix. mPackagingIn is cleared after either path returns,
			 * including its early returns.
			 */
			@Override
			public void run() {
				setTitle("正在验证是否VIP线路...");
				// 判断是否为VIP线路
				String Aid=Util.getLoginUserID();
				myOss api=new myOss();
				if(api.checkOss(Aid)){
					Ones.mOss=true;
					ossPackaging();
				}else{
					Ones.mOss=false;
					promptPackaging();
				}
				mPackagingIn=false;
			}
		}

		/**
		 * Brings the local template archive up to date over FTP. The local version comes from
		 * yijianwanchild.txt and counts as 0 when non-numeric or when the archive is missing. The
		 * server version is downloaded to yijianwanchilds.txt. For example, local 12 and server 13
		 * triggers a download, while 13 and 13 with the archive present skips it. After a download
		 * the new version is written back to yijianwanchild.txt.
		 */
		private boolean getZaldeTecChild() {
			String templetVer = MyFileHoop.readFile(Ones.sdFilePath + "/yijianwanchild.txt");
			int modelA = 0;
			if (Util.isAllNum(templetVer)) {
				modelA = new Integer(templetVer).intValue();
			}
			if (MyFileHoop.isExists(mApkPath) == false) {
				modelA = 0;
			}
			ftpUpDown ud = new ftpUpDown();
			// Port 21 is the standard FTP port; all downloads here come from the shared "/gg/"
			// folder rather than the user's folder.
			if (ud.downFile(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/gg/", "yijianwanchild.txt", Ones.sdFilePath + "/", "yijianwanchilds.txt") == false) {
				Util.toastMsg("获取模版版本号失败\n请检查网络!");
				return false;
			} else {
				templetVer = MyFileHoop.readFile(Ones.sdFilePath + "/yijianwanchilds.txt");
				int modelB = 0;
				if (Util.isAllNum(templetVer)) {
					modelB = new Integer(templetVer).intValue();
				}
				if (modelA != modelB || MyFileHoop.isExists(mApkPath) == false) {// 判断本地模板与服务器模板是否需要更新
					setTitle("正在下载最新打包模版...");
					// The remote .apk is saved locally as yijianwanchild.zip, the mApkPath that
					// okClick set.
					if (ud.downFileProgress(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/gg/", "yijianwanchild.apk", Ones.sdFilePath + "/", "yijianwanchild.zip") == false) {
						Util.toastMsg("获取服务器模版失败\n请检查网络!");
						return false;
					} else {
						setTitle("模版下载成功!");
						Util.toastMsg("模版下载成功!", -3000);
						MyFileHoop.writeFile(Ones.sdFilePath + "/yijianwanchild.txt", templetVer, false);
						// Tells updateAPK that the template changed, so the built APK must be
						// uploaded even when the upload checkbox is off.
						isDownNewMoBan = true;
					}
				} else {
					setTitle("本地模版为最新版本!");
					isDownNewMoBan = false;
				}
				return true;
			}
		}
		/**
		 * myOss version of getZaldeTecChild. The remote version text is written to
		 * yijianwanchilds.txt, so later steps (updateAPKOss, the project copy) read it from the
		 * same file as on the FTP path.
		 */
		private boolean getZaldeTecChildOss() {
			String templetVer = MyFileHoop.readFile(Ones.sdFilePath + "/yijianwanchild.txt");
			int modelA = 0;
			if (Util.isAllNum(templetVer)) {
				modelA = new Integer(templetVer).intValue();
			}
			if (MyFileHoop.isExists(mApkPath) == false) {
				modelA = 0;
			}
			myOss api = new myOss();
			templetVer=api.fileRead("/gg/yijianwanchild.txt");
			if (templetVer.startsWith("错误")) {
				Util.toastMsg("获取模版版本号失败\n请检查网络!");
				return false;
			} else {
				MyFileHoop.writeFile(Ones.sdFilePath+"/yijianwanchilds.txt",templetVer, false);
				templetVer = MyFileHoop.readFile(Ones.sdFilePath + "/yijianwanchilds.txt");
				int modelB = 0;
				if (Util.isAllNum(templetVer)) {
					modelB = new Integer(templetVer).intValue();
				}
				if (modelA != modelB || MyFileHoop.isExists(mApkPath) == false) {// 判断本地模板与服务器模板是否需要更新
					setTitle("正在下载最新打包模版...");
					String tmp=api.fileDown("/gg/yijianwanchild.apk", Ones.sdFilePath + "/yijianwanchild.zip",null,-1);
					if (tmp.startsWith("错误")) {
						Util.toastMsg("获取服务器模版失败\n请检查网络!");
						return false;
					} else {
						setTitle("模版下载成功!");
						Util.toastMsg("模版下载成功!", -3000);
						MyFileHoop.writeFile(Ones.sdFilePath + "/yijianwanchild.txt", templetVer, false);
						isDownNewMoBan = true;
					}
				} else {
					setTitle("本地模版为最新版本!");
					isDownNewMoBan = false;
				}
				return true;
			}
		}
	}

	private static void install(String filePath) {
		// Clears the temporary build folder, then offers to install the APK at filePath.
		MyFileHoop.delFolder(Ones.sdFilePath + "/工程文件/apkcreatecache");
		yesno_dialog.messageBox(packagingLayout.getContext(), "打包完成!", "是否立即安装?", "安装", new installClick(filePath), "取消", null);
	}

	private static class installClick implements View.OnClickListener {
		String mInstallPath;

		installClick(String path) {
			mInstallPath = path;
		}

		@Override
		public void onClick(View v) {
			// After installing, this closes the yes/no dialog through its static mDialog field and
			// closes the main packaging popup.
			Util.install(mInstallPath);
			yesno_dialog.mDialog.dismiss();
			mPopupLayout.dismiss();
		}
	}

	/**
	 * Can be called from any thread because it only posts arg1=1 to msgHandler. When Ones.mOss is
	 * true, "[VIP线路]" is put in front of the text.
	 */
	private static void setTitle(String title) {
		Message msg = msgHandler.obtainMessage();
		msg.arg1 = 1;
		if(Ones.mOss){
			msg.obj = "[VIP线路]"+title;
		}else{
			msg.obj = title;
		}
		msgHandler.sendMessage(msg);
	}

	/**
	 * Entry point: inflates the form into packagingLayout, fills in defaults, restores saved
	 * options from the project's 更新配置.txt, attaches one listener object per control, and shows the
	 * popup. The okClick and historyClick objects created here keep their own state for as long as
	 * this popup is open.
	 */
	public static void messsageBox(Context mContext) {
		LayoutInflater lay = LayoutInflater.from(mContext);
		packagingLayout = lay.inflate(R.layout.guagua_script_packaging, null);
		layout_corner.setCornerRadius(packagingLayout, 5, Color.rgb(249, 249, 249));
		// 重置界面属性
		TextView title = (TextView) packagingLayout.findViewById(R.id.title);
		title.setText("脚本生成独立APK");
		TextView no = (TextView) packagingLayout.findViewById(R.id.textView6);
		TextView yes = (TextView) packagingLayout.findViewById(R.id.textView7);
		no.setOnClickListener(new quitClick());
		yes.setOnClickListener(new okClick());
		TextView icon = (TextView) packagingLayout.findViewById(R.id.TextView01);
		TextView path = (TextView) packagingLayout.findViewById(R.id.textView9);
		icon.setOnClickListener(new selIconClick());
		path.setOnClickListener(new selPathClick());
		EditText et1 = (EditText) packagingLayout.findViewById(R.id.editText1);
		EditText et2 = (EditText) packagingLayout.findViewById(R.id.editText2);
		EditText et3 = (EditText) packagingLayout.findViewById(R.id.editText3);
		EditText et4 = (EditText) packagingLayout.findViewById(R.id.editText4);
		EditText et5 = (EditText) packagingLayout.findViewById(R.id.editText5);
		// The default app name is the script name cut at the first "_", with "脚本" added when it is
		// not already present. For example, "abc_v2" becomes "abc脚本".
		String tmp = Ones.createScriptName;
		if (tmp.indexOf("_") != -1) {
			tmp = tmp.substring(0, tmp.indexOf("_"));
		}
		if (tmp.indexOf("脚本") == -1) {
			tmp += "脚本";
		}
		et1.setText(tmp);
		et2.setText("zaldetec.apk");
		et3.setText("默认图标");
		et4.setText("/工程文件/myApk.apk");
		// The contact field is filled only when the saved project file holds digits only.
		tmp = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/开发者QQ.txt");
		if (Util.isAllNum(tmp)) {
			et5.setText(tmp);
		}
		Button history = (Button) packagingLayout.findViewById(R.id.but_history);
		Button qq = (Button) packagingLayout.findViewById(R.id.but_qq);
		history.setOnClickListener(new historyClick());
		qq.setOnClickListener(new qqClick());
		ImageButton imgUser = (ImageButton) packagingLayout.findViewById(R.id.package_user);
		imgUser.setOnClickListener(new userGuanLiClick());
		ImageButton imgUpdate = (ImageButton) packagingLayout.findViewById(R.id.package_update);
		imgUpdate.setOnClickListener(new updateClick());
		ImageButton imgStatistics = (ImageButton) packagingLayout.findViewById(R.id.package_tongji);
		imgStatistics.setOnClickListener(new tongjiClick());
		ImageButton imgPay = (ImageButton) packagingLayout.findViewById(R.id.package_pay);
		imgPay.setOnClickListener(new payClick());
		TextView tvUpdateAds = (TextView) packagingLayout.findViewById(R.id.tv_ads);
		tvUpdateAds.setOnClickListener(new adsClick());
		// When 上传云控.txt holds "1", the start-up image button becomes a cloud-control update
		// button; adsClick makes the same check when clicked.
		String mYunKong = MyFileHoop.readFile(Ones.sdFilePath + "/上传云控.txt");
		if (mYunKong.equals("1")) {
			tvUpdateAds.setText("云控脚本更新");
		}
		TextView tvOnline = (TextView) packagingLayout.findViewById(R.id.tv_online);
		tvOnline.setOnClickListener(new onlineClick());
		CheckBox cb1 = (CheckBox) packagingLayout.findViewById(R.id.checkBox1);
		cb1.setOnClickListener(new check1Click());
		// Only the exact strings "true" and "false" change the box, as written by check1Click; a
		// missing key leaves the layout default.
		String res = MyFileHoop.readObject(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/更新配置.txt", "加密图片");
		if (res != null) {
			if (res.equals("false")) {
				cb1.setChecked(false);
			} else if (res.equals("true")) {
				cb1.setChecked(true);
			}
		}
		CheckBox cb_my_ip = (CheckBox) packagingLayout.findViewById(R.id.cb_my_ip);
		cb_my_ip.setOnClickListener(new myipClick());
		// Ones.packagVipIp is reset on every open, so the dedicated-line box always starts
		// unticked and must be ticked again for each session.
		Ones.packagVipIp = false;
		if (Ones.packagVipIp) {
			cb_my_ip.setChecked(true);
		} else {
			cb_my_ip.setChecked(false);
		}
		CheckBox cb2 = (CheckBox) packagingLayout.findViewById(R.id.checkBox3);
		cb2.setOnClickListener(new check3Click());
		CheckBox cb4 = (CheckBox) packagingLayout.findViewById(R.id.checkBox4);
		cb4.setOnClickListener(new check4Click());
		CheckBox cb5 = (CheckBox) packagingLayout.findViewById(R.id.checkBox5);
		cb5.setOnClickListener(new check5Click());
		CheckBox cb6 = (CheckBox) packagingLayout.findViewById(R.id.checkBox6);
		cb6.setOnClickListener(new check6Click());
		// The presence of the confusion key alone turns the option on. Its JSON then sets the
		// three sub-flags, and if parsing fails those flags keep their previous values.
		res = MyFileHoop.readObject(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/更新配置.txt", "脚本混淆");
		if (res != null) {
			Ones.mScriptConfusion = true;
			cb6.setChecked(true);
			try {
				JSONObject mJson = new JSONObject(res);
				Ones.mConfusionImage=mJson.getBoolean("图片名混淆");
				Ones.mConfusionPlugin=mJson.getBoolean("插件名混淆");
				Ones.mConfusionShow=mJson.getBoolean("显示字段混淆");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Ones.mScriptConfusion = false;
			cb6.setChecked(false);
		}
		CheckBox cb_custom = (CheckBox) packagingLayout.findViewById(R.id.checkBox_custom_pass);
		cb_custom.setOnClickListener(new checkCustomPassClick());
		// refresh is called before Ones.mCustomPass is read, so the box shows the state customPass
		// loads rather than a value left from an earlier session.
		customPass.refresh();
		cb_custom.setChecked(Ones.mCustomPass);
		mPopupLayout = new ShowPopupLayout(mContext, packagingLayout);
		mPopupLayout.show();
		mPopupLayout.setCanceledOnTouchOutside(false);
	}

}
