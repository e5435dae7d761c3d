/*
 * Fetches a plugin-library config file over FTP on a background thread, shows the libraries and
 * functions it lists in a popup, and downloads the library the user picks. init shows a status
 * dialog and starts thread_get. That thread posts to msgHandler: message 1 puts text in the status
 * dialog, 2 builds the list through showPluginList, and 3 announces a finished download. init must
 * run first, because the handler and showPluginList use mOfficialDialog; showPluginList must run
 * before downPluginClick, which reads m_ListLayout.
 */
package com.zaldetec.kaifaban.guagua.script.plugin;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class officialPlugin {
	/**
	 * mOfficialDialog is the status dialog: it shows progress and error text and is dismissed once
	 * the list popup opens.
	 */
	AlertDialog mOfficialDialog, mFunDialog;
	RelativeLayout mLayout;// 主体背景图层

	public officialPlugin(RelativeLayout layout) {
		mLayout = layout;
	}

	public void init(AlertDialog funDialog) {
		mFunDialog = funDialog;
		mOfficialDialog = messageBox.Yes(mLayout.getContext(), "一键玩提示",
				"正在获取官方插件库...", "关闭", null);
		// 获取官方插件
		new thread_get().start();
	}

	/**
	 * Downloads the config file into the local plugin folder, creating the folder first; port 21
	 * is the standard FTP port.
	 */
	final class thread_get extends Thread {

		public void run() {
			String sPath = Ones.sdFilePath + "/工程文件/插件库/";
			MyFileHoop.createFolder(sPath);
			ftpUpDown ftp = new ftpUpDown();
			if (ftp.downFile(Ones.ftp_addr, 21, Ones.ftp_name,
					Ones.ftp_pass, "/" + "13" + "/plugin/", "插件库配置.pz",
					sPath, "插件库配置.pz")) {
				msgHandler.sendMessage(msgHandler.obtainMessage(2));
			} else {
				// When the download fails, mDownExist == 0 separates a config file that is missing
				// on the server from other failures.
				if (ftp.mDownExist == 0) {
					showTip("当前开发者没有上传过插件库!");
				} else {
					showTip("获取插件库配置文件失败!");
				}
			}
		}

	}

	/**
	 * Worker threads cannot touch the dialog directly, so the text goes through msgHandler to the
	 * UI thread.
	 */
	void showTip(String tip) {
		msgHandler.sendMessage(msgHandler.obtainMessage(1, tip));
	}

	/**
	 * Both paths are made canonical, so ".." segments are resolved before comparing; for example,
	 * base /sd/a with name "../b" gives /sd/b, which fails the check. Requiring base plus a
	 * separator also rejects a name that resolves to the folder itself. Any IOException counts as
	 * outside.
	 */
	private static boolean isInsideFolder(String base, String name) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String target = new File(base, name).getCanonicalPath();
			return target.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * A Handler built with no Looper argument binds to the Looper of the thread that constructs
	 * it, so this object must be created on the UI thread.
	 */
	final Handler msgHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (mOfficialDialog != null) {
					mOfficialDialog.setMessage((String) msg.obj);
				}
			} else if (msg.what == 2) {
				if (mOfficialDialog != null) {
					showPluginList();
				}
			} else if (msg.what == 3) {
				messageBox
						.Yes(
								mLayout.getContext(),
								"插件库下载完成!",
								"你可以在插件库--本地插件--选择对应插件库--函数列表--加入你想要的函数!",
								"知道了", null);
			}
		}
	};
	layout_list_yesno m_PopupLayout = null;
	View m_ListLayout = null;

	/**
	 * Each config line has the form "name=f1|f2", with lines separated by CRLF. Each function adds
	 * 18 to the height and each library adds 36. For example, "A=x|y" gives height 72, so the
	 * popup is sized 360 by 177.
	 */
	void showPluginList() {
		// 获取插件文件
		String pzPath = Ones.sdFilePath + "/工程文件/插件库/插件库配置.pz";
		String pz = MyFileHoop.readFile(pzPath);

		List<String> m_ListData = new ArrayList<String>();
		int height = 0;
		// If no '=' appears anywhere, the status dialog stays open and shows the message.
		if (pz.indexOf("=") == -1) {
			mOfficialDialog.setMessage("当前插件库没有插件!");
			return;
		}

		if (pz.indexOf("\r\n") == -1) {
			String item = pz.substring(0, pz.indexOf("="));
			String funs = pz.substring(pz.indexOf("=") + 1);
			String pzText = "插件库[" + item + "]";
			if (funs.indexOf("|") == -1) {
				pzText += "\n    1." + funs;
				height += 18;
			} else {
				String[] fun = funs.split("\\|");
				for (int j = 0; j < fun.length; j++) {
					pzText += "\n    " + (j + 1) + "." + fun[j];
					height += 18;
				}
			}
			m_ListData.add(pzText);
			height += 18 * 2;
		} else {
			String[] types = pz.split("\r\n");
			for (int i = 0; i < types.length; i++) {
				// Lines that lack '=' are skipped, so blank or stray lines add no entry.
				if (types[i].indexOf("=") == -1) {
					continue;
				}
				String item = types[i].substring(0,
						types[i].indexOf("="));
				String funs = types[i].substring(types[i].indexOf("=") + 1);
				String pzText = "插件库[" + item + "]";
				if (funs.indexOf("|") == -1) {
					pzText += "\n    1." + funs;
					height += 18;
				} else {
					String[] fun = funs.split("\\|");
					for (int j = 0; j < fun.length; j++) {
						pzText += "\n    " + (j + 1) + "." + fun[j];
						height += 18;
					}
				}
				m_ListData.add(pzText);
				height += 18 * 2;
			}
		}
		m_PopupLayout = new layout_list_yesno();
		m_ListLayout = m_PopupLayout.show(mLayout.getContext(), "官方插件库列表",
				m_ListData, "下载", new downPluginClick(), "取消", null, null);
		messageBox.setDialogSize(m_PopupLayout.mDialog, 360, height + 105);
		// The status dialog is closed only after the popup has been shown.
		mOfficialDialog.dismiss();
	}

	class downPluginClick implements View.OnClickListener {
		String downName;

		@Override
		public void onClick(View v) {
			ListView list = (ListView) m_ListLayout.findViewById(R.id.list);
			myAdapter adapter = (myAdapter) list.getAdapter();
			String text = adapter.getSelItemText();
			// The name sits between the first '[' and the next ']', which matches the "插件库[name]"
			// header that showPluginList builds.
			int str = text.indexOf("[");
			int end = text.indexOf("]", str);
			if (str == -1 || end == -1) {
				Util.toastMsg("开发者配置不正确!", -3000);
				return;
			}
			downName = text.substring(str + 1, end);
			// downName is used as a file name both in the shared plugin folder and in the folder
			// named by Ones.gcName, so it must resolve inside both.
			if (!isInsideFolder(Ones.sdFilePath + "/工程文件/插件库/", downName)
					|| !isInsideFolder(Ones.sdFilePath + "/工程文件/"
							+ Ones.gcName + "/插件库/", downName)) {
				Util.toastMsg("开发者配置不正确!", -3000);
				return;
			}
			new thread_down().start();
			m_PopupLayout.close();
		}

		final class thread_down extends Thread {

			public void run() {
				String sPath = Ones.sdFilePath + "/工程文件/插件库/";
				ftpUpDown ftp = new ftpUpDown();
				// On success, the file is copied from the shared folder into the Ones.gcName
				// plugin folder.
				if (ftp.downFileProgress(Ones.ftp_addr, 21,
						Ones.ftp_name, Ones.ftp_pass,
						"/" + "13" + "/plugin/", downName, sPath,
						downName)) {
					Util.toastMsg("插件库下载成功!", -3000);
					msgHandler.sendMessage(msgHandler.obtainMessage(3));
					MyFileHoop.copyFile(sPath + downName, Ones.sdFilePath
							+ "/工程文件/" + Ones.gcName + "/插件库/" + downName);
				} else {
					if (ftp.mDownExist == 0) {
						Util.toastMsg("下载失败,插件库不存在！", -3000);
					} else {
						Util.toastMsg("下载失败,请检查网络后，再试！", -3000);
					}
				}
			}
		}

	}

}
