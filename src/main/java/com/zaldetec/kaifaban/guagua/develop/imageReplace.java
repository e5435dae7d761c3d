/*
 * Edits a script project's plugin files from the floating run UI in four ways: it replaces a
 * template image with the current screen capture, changes a find-image step's match value, clones
 * a find-image block with a new image, or inserts a find-image template block at a chosen point.
 * Each edit changes files under Ones.sdFilePath + "/工程文件/" + the project name and mirrors the
 * change into the running engine through guagua. It then adds an entry to "微型开发记录.pz", calls
 * checkScript.saveInvariantSize and offers to continue or rerun. Public entry points and dialog
 * listeners share state through static fields, so each entry point must set mContext and its other
 * fields before its dialog's buttons can fire. mIsCycle decides whether the run continues or is
 * stopped and restarted.
 */
package com.zaldetec.kaifaban.guagua.develop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.HelpActivity;
import com.zaldetec.kaifaban.guagua.bean.FileBean;
import com.zaldetec.kaifaban.guagua.bean.Node;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.addLineHwnd;
import com.zaldetec.kaifaban.guagua.file.checkScript;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.itemHelper;
import com.zaldetec.kaifaban.guagua.listview.myCheckTreeCtrl;
import com.zaldetec.kaifaban.guagua.listview.my_check_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.listview.treeNodeClick;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.ArrayList;
import java.util.List;

public class imageReplace {

	/**
	 * Parameter names and step-type values written into the record file; several methods write the
	 * same strings as literals, so the constants and those literals must stay equal.
	 */
	public static final String key_add_text = "_加入内容";
	public static final String key_id_level = "_级别";
	public static final String key_image_path = "_图片路径";
	public static final String key_plugin_id = "_插件ID";
	public static final String key_plugin_name = "_插件名称";
	public static final String key_replace_path = "_替换路径";
	public static final String key_set_old_pro = "_原近似度";
	public static final String key_set_pro = "_近似度";
	public static final String key_steps_add_image = "_增加图片";
	public static final String key_steps_copy_image = "_图片克隆";
	public static final String key_steps_replace = "_图片替换";
	public static final String key_steps_set_pro = "_修改近似度";
	public static final String key_steps_type = "_步骤类型";

	/**
	 * Tree adapter built by pluginEdit; upClick and downClick read its selected node to choose the
	 * insertion point.
	 */
	private static my_check_Tree_Adapter<FileBean> mAdapter;
	/**
	 * Index into pointList of the chosen insertion point; addImage resets it to 0 and listClick
	 * updates it.
	 */
	private static int mAddPointSel;
	private static Context mContext;
	/**
	 * Line identifier given to the cloned head line when it is a "_寻图" step; it is later recorded
	 * as "_克隆行标识", and it keeps its previous value when the head line is another step type.
	 */
	private static String mCopyHwnd = "";
	private static AlertDialog mDialog;

	private static RelativeLayout mHead;
	/**
	 * 1-based line number of the target step in the plugin file.
	 */
	private static int mID;
	/**
	 * Image path relative to the project's picture folder; imageCopy reuses it for the clone's
	 * flattened file name.
	 */
	private static String mImagePath = "";

	/**
	 * True means the engine is asked to continue after an edit; false means the script is stopped
	 * and run again from the start.
	 */
	public static boolean mIsCycle;

	private static RelativeLayout mLayout;
	private static ListView mListView;
	/**
	 * Match value read from the plugin line before editFilePro overwrites it; it is recorded as
	 * "_原近似度".
	 */
	private static int mOldPro;

	private static String mPluginName = "";
	/**
	 * Index into the match-value list built by editPro; the chosen value is 100 minus this index.
	 */
	private static int mProSel;
	private static TextView mTip;
	private static myCheckTreeCtrl mTree;
	/**
	 * Entries produced by getPluginList, shown as the radio list in addImage.
	 */
	private static String[] pointList;
	/**
	 * Passes results from background threads to the thread that created it, so floating-window
	 * changes happen there.
	 */
	private static final Handler msgHandler1;

	private static class addCloseClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			// Cancelling the insertion-point dialog still saves the project's invariant size.
			checkScript.saveInvariantSize(Ones.gcName);
		}
	}

	private static class addSelOkClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			String point = pointList[mAddPointSel];
			if (!point.endsWith(".cj")) {
				// 推荐位置: 方括号内是行号, 所在插件是下一项
				int item = Integer.valueOf(point.substring(1 + point.indexOf("["), point.indexOf("]")));
				String nextPoint = pointList[mAddPointSel + 1];
				String pluginName = nextPoint.substring(1 + nextPoint.indexOf("."));
				addXunTu(pluginName, item, 1 + getIdLevel(pluginName, item), getIdLineHwnd(pluginName, item));
			} else {
				// A plain entry such as "3.a.cj" opens the tree editor for "a.cj", where the user
				// picks the exact position.
				pluginEdit(point.substring(1 + point.indexOf(".")));
			}
		}
	}

	private static class closeClick implements View.OnClickListener {
		public void onClick(View view) {
			mDialog.cancel();
		}
	}

	/**
	 * Inserts after the selected node and all of its children, at the node's own level, so the new
	 * block becomes a sibling that follows the subtree.
	 */
	private static class downClick implements View.OnClickListener {
		public void onClick(View view) {
			mDialog.cancel();
			int i = mAdapter.getSelId();
			addXunTu(mPluginName, i + mAdapter.getChildNum(i),
					mAdapter.getIdNode(i).getLevel(),
					configImage.readParam(mAdapter.getIdNode(i).getData(), "_行标识"));
		}
	}

	private static class listClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			mAddPointSel = which;
		}
	}

	/**
	 * Runs only when the user confirms an image whose match with the screen was below 70.
	 */
	private static class okSelClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			replaceImage(mImagePath);
		}
	}

	private static class proListClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			mProSel = which;
		}
	}

	/**
	 * Writes the chosen value, for example 85 for index 15, to both the plugin file and the
	 * running engine, then records the change.
	 */
	private static class proOkClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/" + Ones.gcName
					+ "/微型开发");
			MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/" + Ones.gcName
					+ "/图片/微型开发");
			// editFilePro has to run before the record is written because it sets mOldPro, which
			// the "_原近似度" entry stores.
			editFilePro(mPluginName, mID, 100 - mProSel);
			editMemoryPro(mPluginName, mID, 100 - mProSel);
			MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/" + Ones.gcName
					+ "/微型开发");
			// The record section name joins the plugin name and the line number, for example
			// "修改近似度=b.cj12".
			configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName
					+ "/微型开发/微型开发记录.pz", "修改近似度=" + mPluginName + mID,
					"_步骤类型", "_修改近似度");
			configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName
					+ "/微型开发/微型开发记录.pz", "修改近似度=" + mPluginName + mID,
					"_插件名称", mPluginName);
			configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName
					+ "/微型开发/微型开发记录.pz", "修改近似度=" + mPluginName + mID,
					"_近似度", "" + (100 - mProSel));
			configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName
					+ "/微型开发/微型开发记录.pz", "修改近似度=" + mPluginName + mID,
					"_图片路径", mImagePath);
			configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName
					+ "/微型开发/微型开发记录.pz", "修改近似度=" + mPluginName + mID,
					"_原近似度", "" + mOldPro);
			// The plugin line number is unchanged by this edit, so reading the identifier after
			// the write still finds the same step.
			configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName
					+ "/微型开发/微型开发记录.pz", "修改近似度=" + mPluginName + mID,
					"_行标识", getIdLineHwnd(mPluginName, mID));
			checkScript.saveInvariantSize(Ones.gcName);
			if (mIsCycle) {
				messageBox.YesNo(mContext, "修改近似度完成", "是否继续运行?",
						"继续运行", new runClick(), "我再看看", new quitClick());
			} else {
				messageBox
						.YesNo(mContext,
								"修改近似度完成",
								"根据修改位置,脚本需要重新运行\n请根据脚本要求\n关闭掉没用窗口",
								"重新运行", new runClick(), "我再看看", new quitClick());
			}
			// A help id of -3 means the help screen led to this edit; it is closed and the id
			// reset to 0.
			if (HelpActivity.mHelpId == -3)
			{
				HelpActivity.mThis.finish();
				HelpActivity.mHelpId = 0;
			}
		}
	}

	/**
	 * In cycle mode, stopRun(2) is called and the large window is told outContinueRun(false).
	 * Otherwise the script is stopped with stopRun(0) and a background thread starts it again.
	 */
	private static class runClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			guagua runner = new guagua();
			if (mIsCycle) {
				addImage.mDialog.cancel();
				runner.stopRun(2);
				if (FloatingShow.bigWindow != null)
					FloatingShow.bigWindow.outContinueRun(false);
			} else {
				Util.toastMsg("正在等待停止后,重新运行...");
				addImage.mDialog.cancel();
				runner.stopRun(0);
				new Thread(new thread_run()).start();
			}
		}

		/**
		 * Waits 1.5 s so the stop can take effect, then starts the debug runner when "创建脚本.pz"
		 * exists and the normal runner otherwise.
		 */
		private static final class thread_run extends Thread {
			public void run() {
				String gcPath;
				String result;
				guagua runner;
				runner = new guagua();
				try {
					Thread.sleep(1500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				gcPath = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/"
						+ Ones.gcName + ".gc";
				if (MyFileHoop.isExists(Ones.sdFilePath + "/工程文件/" + Ones.gcName
						+ "/创建脚本.pz"))
					result = runner.runDebugScript(gcPath, 0, 0);
				else {
					result = runner.run(gcPath, Ones.gcName, "0");
				}
				// A result that contains "错误" is shown to the user; any other result posts arg1 =
				// 2 so the windows are switched on the handler's thread.
				if (result.indexOf("错误") == -1) {
					Message msg = msgHandler1.obtainMessage();
					msg.arg1 = 2;
					msgHandler1.sendMessage(msg);
				} else {
					Util.toastMsg(result);
				}
			}
		}
	}

	private static class quitClick implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			// "我再看看" returns to the image view at addImage.mPoint without running anything.
			addImage.loadImage(addImage.mPoint, 0);
		}
	}

	/**
	 * Gives the stop requested in toAdmin 300 ms to finish, then posts arg1 = 1 to open the script
	 * editor.
	 */
	private static final class thread_stop extends Thread {
		public void run() {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = msgHandler1.obtainMessage();
			msg.arg1 = 1;
			msgHandler1.sendMessage(msg);
		}
	}

	private static class treeClick extends treeNodeClick {
		public void nodeClick(Node node, int position) {
			// Shows the raw text of the clicked plugin line under the tree.
			mTip.setText(node.getData());
		}
	}

	private static class upClick implements View.OnClickListener {
		public void onClick(View view) {
			mDialog.cancel();
			// Uses position i - 1 with the selected node's level, so the new block goes in front
			// of the selected node.
			int i = mAdapter.getSelId();
			addXunTu(mPluginName, i - 1, mAdapter.getIdNode(i).getLevel(),
					configImage.readParam(mAdapter.getIdNode(i).getData(), "_行标识"));
		}
	}

	static {
		// A Handler built with no arguments binds to the looper of the thread that first loads
		// this class, so that thread must have a looper.
		msgHandler1 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// arg1 = 1 opens the create-script window on the plugin whose name has its last
				// three characters dropped, for example "b.cj" becomes "b", and selects line mID.
				if (msg.arg1 == 1) {
					FloatingShow.hideSmallWindow();
					Ones.createScriptName = Ones.gcName;
					FloatingShow
							.createCreateScriptWindow(imageReplace.mContext);
					FloatingShow.createScriptWindow.mPluginName = mPluginName
							.substring(0, mPluginName.length() - 3);
					FloatingShow.createScriptWindow.LoadPlugin();
					FloatingShow.createScriptWindow.SelPluginItem(mID);
					FloatingShow.createScriptWindow.mToUser = true;
					return;
				}
				// arg1 = 2 signals a restart: the engine is told to continue and the small
				// floating window replaces the big one.
				if (msg.arg1 == 2) {
					Util.toastMsg("脚本开始运行...");
					if (FloatingShow.bigWindow != null)
						FloatingShow.bigWindow.outContinueRun(true);
					FloatingShow.hideBigWindow();
					FloatingShow.showSmallWindow();
				}
			}
		};
	}

	private static void replaceImage(String pImagePath) {
		String imagePath = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/图片" + pImagePath;
		String imagePath2 = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/微型开发/" + pImagePath.replace("/", "@");

		String createPath = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/微型开发";
		String createPath2 = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/图片/微型开发";

		MyFileHoop.createFolder(createPath);
		MyFileHoop.createFolder(createPath2);

		// 备份原图片到微型开发目录
		if (!MyFileHoop.isExists(imagePath2))
			MyFileHoop.copyFile(imagePath, imagePath2);

		// 图片正式替换
		MyFileHoop.copyFile(Ones.sdFilePath + "/工程文件/CapScreen.bmp", imagePath);
		// A second copy of the capture, named with "-" instead of "@", keeps the new image apart
		// from the backup.
		MyFileHoop.copyFile(Ones.sdFilePath + "/工程文件/CapScreen.bmp", Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/微型开发/" + pImagePath.replace("/", "-"));

		String recordPath = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/微型开发/微型开发记录.pz";
		// The record section is keyed by the image path, so each image has one replacement entry
		// name.
		configImage.writeImageParams(recordPath, "替换图片=" + pImagePath, key_steps_type, key_steps_replace);
		configImage.writeImageParams(recordPath, "替换图片=" + pImagePath, key_image_path, pImagePath);
		checkScript.saveInvariantSize(Ones.gcName);


		if (mIsCycle) {
			messageBox.YesNo(mContext, "图片替换完成", "是否继续运行?", "继续运行", new runClick(), "我再看看", new quitClick());
		} else {
			messageBox.YesNo(mContext, "图片替换完成", "根据替换位置,脚本需要重新运行\n请根据脚本要求\n关闭掉没用窗口", "重新运行", new runClick(), "我再看看", new quitClick());
		}

		if (HelpActivity.mHelpId == -3) {
			HelpActivity.mThis.finish();
			HelpActivity.mHelpId = 0;
		}
	}

	public static void replace(Context pContext, String pImagePath) {
		mImagePath = pImagePath;
		mContext = pContext;
		
		// A match of 70 or more replaces at once; below that a confirmation is shown, and
		// cancelling does nothing.
		if (imageFind.getMatching(mImagePath, 0) < 70) {
			messageBox.YesNo(mContext, "替换图片", "当前选择图像与当前屏幕匹配度小于70\n替换错图片可能会造成另一个图找图失败\n请谨慎选择!", "确定就是这个图片了", new okSelClick(), "我在看看", null);
		} else {
			replaceImage(pImagePath);
		}
	}

	/**
	 * pItem is 1-based. Only a line whose "_步骤类型" is "_寻图" gets its "_匹配值" changed, and mOldPro
	 * becomes 80 unless the stored value is all digits.
	 */
	private static void editFilePro(String pPluginName, int pItem, int pPro) {
		String pluginPath = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/插件/" + pPluginName;
		String[] list = MyFileHoop.readFile(pluginPath).replace("\\", "/").split("\r\n");
		String content = "";
		if (pItem > 0 && pItem <= list.length) {
			int i = pItem - 1;
			String temp = configImage.readParam(list[i], "_步骤类型");
			if (temp.equals("_寻图")) {
				temp = configImage.readParam(list[i], "_匹配值");
				mOldPro = 80;
				if (Util.isAllNum(temp)) {
					mOldPro = new Integer(temp).intValue();
				}
				list[i] = configImage.SetParam(list[i], "_匹配值", "" + pPro);
			}
		}
		// The whole file is rewritten even when pItem is out of range; blank lines are dropped,
		// backslashes become "/" and every line ends in "\r\n".
		for (int i = 0; i < list.length; i++) {
			if (!list[i].equals("")) {
				content = content + list[i] + "\r\n";
			}
		}
		MyFileHoop.writeFile(pluginPath, content, false);
	}

	private static void editMemoryPro(String pPluginName, int pItem, int pPro) {
		// Applies the same match-value change to the script already loaded in the running engine,
		// so it takes effect without reloading.
		new guagua().editMemoryPro(pPluginName, pItem, pPro);
	}

	/**
	 * The list runs from 100 at index 0 down to 60 at index 40, so pPro 85 preselects index 15.
	 */
	public static void editPro(Context pContext, String pPluginName, String pImagePath, int pID, int pPro) {
		mContext = pContext;
		mPluginName = pPluginName;
		mImagePath = pImagePath;
		mID = pID;
		String[] proList = new String[41];
		for (int i = 100; i >= 60; i--) {
			proList[(100 - i)] = ("" + i);
		}
		mProSel = 100 - pPro;
		messageBox.raido_list_YesNo(mContext, "脚本寻图修正", proList, mProSel, new proListClick(), "确定", new proOkClick(), "取消", null);
	}

	/**
	 * Counts every tab character in the line, not only leading ones, and uses the count as the
	 * tree depth; "\t\tX" gives 2.
	 */
	static int getItemLevel(String pItem)
	{
		int level = 0;
		int i = 0;
		while (-1 != pItem.indexOf("\t", i))
		{
			i = 1 + pItem.indexOf("\t", i);
			level++;
		}
		return level;
	}

	/**
	 * Counts the item plus the following lines that are deeper than pLevel. For levels 0,1,2,1,0
	 * with pItem 1 and pLevel 0, it returns 4.
	 */
	static int getItemChildNum(String[] pList, int pItem, int pLevel)
	{
		int count = 0;
		for (int i = pItem - 1;i < pList.length;i++)
		{
			if ((i > pItem - 1) && (getItemLevel(pList[i]) <= pLevel))
				break;
			count++;
		}
		return count;
	}

	/**
	 * Copies line pItem and its descendants and inserts the copy right after that block. It
	 * returns the block size, or 0 when pItem is out of range, in which case the file is only
	 * rewritten without blank lines.
	 */
	private static int editFileImageCopy(String pPluginName, int pItem, String pCopyImagePath) {
		String pluginPath = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/插件/" + pPluginName;
		Log.writePrompt("克隆路径:" + pluginPath);
		String[] list = MyFileHoop.readFile(pluginPath).replace("\\", "/").split("\r\n");
		Log.writePrompt("插件总行数:" + list.length);
		int item_num = 0;
		String copyText = "";
		int last_item = 0;
		if (pItem > 0 && pItem <= list.length) {
			int i = pItem - 1;
			int item_level = getItemLevel(list[i]);
			int item_child_num = getItemChildNum(list, pItem, item_level);
			for (int j = i; j < list.length; j++) {
				if (j > i && (getItemLevel(list[j]) <= item_level)) {
					break;
				}
				item_num++;
				if (j == i) {
					if (configImage.readParam(list[j], "_步骤类型").equals("_寻图")) {
						String temp = configImage.readParam(list[j], "_路径");
						// Replaces every occurrence of the old "_路径" value in the head line with
						// the clone's image path, then keeps the new identifier in mCopyHwnd.
						String copyLine = list[j].replace(temp, pCopyImagePath);
						copyLine = configImage.SetParam(copyLine, "_行标识", mCopyHwnd = addLineHwnd.getNewLineHwnd(copyLine, j + 1 + item_child_num));
						copyText = copyText + copyLine + "\r\n";
					} else {
						String copyLine = configImage.SetParam(list[j], "_行标识", addLineHwnd.getNewLineHwnd(list[j], j + 1 + item_child_num));
						copyText = copyText + copyLine + "\r\n";
					}
				} else {
					String copyLine = configImage.SetParam(list[j], "_行标识", addLineHwnd.getNewLineHwnd(list[j], j + 1 + item_child_num));
					copyText = copyText + copyLine + "\r\n";
				}
				last_item = j;
			}
		}
		String content = "";
		Log.writePrompt("开始写入文件...");
		for (int j = 0; j < list.length; j++) {
			if (!list[j].equals("")) {
				content = content + list[j] + "\r\n";
				// The copied block is written right after the last line of the original block.
				if (j == last_item)
					content = content + copyText;
			}
		}
		MyFileHoop.writeFile(pluginPath, content, false);
		Log.writePrompt("写入文件完成...");
		return item_num;
	}

	private static void editMemoryImageCopy(String pPluginName, int pItem, int pImageNum) {
		// Tells the running engine that pImageNum lines were added after line pItem; addXunTu also
		// uses it for inserted template lines.
		new guagua().editMemoryImageCopy(pPluginName, pItem, pImageNum);
	}

	/**
	 * The capture is stored as a new image in "图片/微型开发" under a free name: "-a-b.bmp" first, then
	 * "1-a-b.bmp", "2-a-b.bmp" and so on, with prefixes up to 99.
	 */
	public static void imageCopy(Context pContext, String pPluginName, int pID, String pImagePath) {
		mContext = pContext;
		mPluginName = pPluginName;
		mID = pID;
		mImagePath = pImagePath.replace("/", "-");
		for (int j = 1; (j < 100)
				&& (MyFileHoop.isExists(Ones.sdFilePath + "/工程文件/"
						+ Ones.gcName + "/图片/微型开发/" + mImagePath)); j++) {
			mImagePath = j + pImagePath.replace("/", "-");
		}
		imageFind.getMatching(pImagePath, 0);
		String folder = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/微型开发";
		MyFileHoop.createFolder(folder);
		folder = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/图片/微型开发";
		MyFileHoop.createFolder(folder);
		MyFileHoop.copyFile(Ones.sdFilePath + "/工程文件/CapScreen.bmp", Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/图片/微型开发/" + mImagePath);
		// Copies the original image's entry in "图片配置文件.pz" and points the copy at the new file, so
		// the clone keeps the original's image settings.
		String imageParams = configImage.readImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/图片/图片配置文件.pz", pImagePath).replace(pImagePath, "/微型开发/" + mImagePath);
		configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/图片/图片配置文件.pz", imageParams);
		int copyNum = editFileImageCopy(pPluginName, pID, "/微型开发/" + mImagePath);
		System.out.println("克隆总行数:" + copyNum);
		// The engine receives the last line of the original block, for example 5 + 4 - 1 = 8, and
		// the number of copied lines.
		editMemoryImageCopy(mPluginName, pID + copyNum - 1, copyNum);
		folder = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/微型开发";
		MyFileHoop.createFolder(folder);
		String curDate = Util.GetCurDate();
		// The image parameters are kept in a date-named file, which the record refers to through
		// "_加入内容".
		MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/微型开发/" + curDate + ".pz", imageParams, false);
		MyFileHoop.copyFile(Ones.sdFilePath + "/工程文件/CapScreen.bmp", Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/微型开发/" + mImagePath);
		configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/微型开发/微型开发记录.pz", "图片克隆=" + curDate, key_steps_type, key_steps_copy_image);
		configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/微型开发/微型开发记录.pz", "图片克隆=" + curDate, key_plugin_name, mPluginName);
		configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/微型开发/微型开发记录.pz", "图片克隆=" + curDate, key_add_text, curDate + ".pz");
		configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/微型开发/微型开发记录.pz", "图片克隆=" + curDate, key_image_path, pImagePath);
		configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/微型开发/微型开发记录.pz", "图片克隆=" + curDate, key_replace_path, mImagePath);
		// Line pID keeps its number because the copy was inserted after its block, so this reads
		// the original step's identifier.
		configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/微型开发/微型开发记录.pz", "图片克隆=" + curDate, "_行标识", getIdLineHwnd(mPluginName, pID));
		configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/微型开发/微型开发记录.pz", "图片克隆=" + curDate, "_克隆行标识", mCopyHwnd);
		checkScript.saveInvariantSize(Ones.gcName);
		if (mIsCycle) messageBox.YesNo(mContext, "图片克隆完成", "是否继续运行?", "继续运行", new runClick(), "我再看看", new quitClick());
		else
			messageBox.YesNo(mContext, "图片克隆完成", "根据克隆位置,脚本需要重新运行\n请根据脚本要求\n关闭掉没用窗口", "重新运行", new runClick(), "我再看看", new quitClick());
		if (HelpActivity.mHelpId == -3) {
			HelpActivity.mThis.finish();
			HelpActivity.mHelpId = 0;
		}
	}

	/**
	 * Builds the insertion-point list from addImage.mRunPoint. For "/a.cj/b.cj->[12]" it returns
	 * "1.[12][推荐]", "2.b.cj", "3.a.cj", with the innermost plugin first, and it returns null when
	 * no entry is found.
	 */
	private static String[] getPluginList() {
		int i = 1;
		String path = "";
		String[] names;
		int j;
		List pointNames = new ArrayList();
		if (addImage.mRunPoint.indexOf("->[") != -1) {
			String recommend = "" + addImage.mRunPoint.substring(2 + addImage.mRunPoint.indexOf("->["));
			path = "" + addImage.mRunPoint.substring(1, addImage.mRunPoint.indexOf("->["));
			pointNames.add("1." + recommend + "[推荐]");
			i++;
		} else {
			path = "" + addImage.mRunPoint.substring(1);
		}
		names = path.split("/");
		for (j = names.length; j > 0; j--) {
			path = "" + names[(j - 1)];
			// A segment with text after ".cj" is cut to end at ".cj", and segments without ".cj"
			// are skipped.
			if (path.indexOf(".cj") != -1) {
				path = path.substring(0, 3 + path.indexOf(".cj"));
			}
			if (path.endsWith(".cj") == true) {
				pointNames.add(i + "." + path);
				i++;
			}
		}
		if (pointNames.size() < 1) return null;
		int k = pointNames.size();
		names = new String[k];
		for (j = 0; j < k; j++) {
			names[j] = ((String) pointNames.get(j));
		}
		return names;
	}

	/**
	 * Inserts the lines of the shared template "Android测试寻图.cj" after line pItem at level pLevel.
	 * Each line gets a new identifier for the position pItem + i + 1 that it will occupy.
	 */
	private static void addXunTu(String pPluginName, int pItem, int pLevel, String pID) {
		String pluginPath = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/插件/" + pPluginName;
		String[] list = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/Android测试寻图.cj").split("\r\n");
		String insertText = "";
		String firstID = "";
		for (int i = 0; i < list.length; i++) {
			String line_hwnd = addLineHwnd.getNewLineHwnd(list[i], pItem + i + 1);
			if (i == 0) {
				firstID = line_hwnd;
			}
			list[i] = configImage.SetParam(list[i], "_行标识", line_hwnd);
			insertText = insertText + list[i] + "\r\n";
		}
		itemHelper.insertItem(pluginPath, pItem, pLevel, insertText);
		// Mirrors the insertion in the running engine with the template's line count.
		editMemoryImageCopy(pPluginName, pItem, list.length);
		String folder = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/微型开发";
		MyFileHoop.createFolder(folder);
		folder = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/图片/微型开发";
		MyFileHoop.createFolder(folder);
		String curDate = "" + Util.GetCurDate();
		// insertText always ends with "\r\n", so the first template line can be found and its
		// "_路径" becomes mImagePath.
		mImagePath = configImage.readParam(insertText.substring(0, insertText.indexOf("\r\n")), "_路径");
		MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName
				+ "/微型开发/" + curDate + ".pz", insertText, false);
		MyFileHoop.copyFile(Ones.sdFilePath + "/工程文件/CapScreen.bmp",
				Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/微型开发/"
						+ mImagePath.replace("/", "-"));
		configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName
				+ "/微型开发/微型开发记录.pz", "增加寻图=" + curDate, "_步骤类型", "_增加图片");
		configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName
				+ "/微型开发/微型开发记录.pz", "增加寻图=" + curDate, "_插件名称", pPluginName);
		configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName
				+ "/微型开发/微型开发记录.pz", "增加寻图=" + curDate, "_加入内容", curDate + ".pz");
		configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName
				+ "/微型开发/微型开发记录.pz", "增加寻图=" + curDate, "_图片路径", mImagePath);
		// Records both the anchor line's identifier and the identifier of the first inserted line.
		configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName
				+ "/微型开发/微型开发记录.pz", "增加寻图=" + curDate, "_行标识", pID);
		configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + Ones.gcName
				+ "/微型开发/微型开发记录.pz", "增加寻图=" + curDate, "_增加图行标识", firstID);
		checkScript.saveInvariantSize(Ones.gcName);
		if (mIsCycle) messageBox.YesNo(mContext, "寻图加入完成", "是否继续运行?", "继续运行", new runClick(), "我再看看", new quitClick());
		else
			messageBox.YesNo(mContext, "寻图加入完成", "根据寻图加入位置,脚本需要重新运行\n请根据脚本要求\n关闭掉没用窗口", "重新运行", new runClick(), "我再看看", new quitClick());
		if (HelpActivity.mHelpId == -3) {
			HelpActivity.mThis.finish();
			HelpActivity.mHelpId = 0;
		}
	}

	/**
	 * Shows the plugin as a tree in a dialog. The left button inserts before the selected node,
	 * the right one after its subtree, and the middle one closes. mContext must already be set, as
	 * addImage does.
	 */
	public static void pluginEdit(String pPluginName) {
		mPluginName = pPluginName;
		String pluginPath = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/插件/" + mPluginName;
		mLayout = ((RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.guagua_add_image_sel, null));
		mListView = ((ListView) mLayout.findViewById(R.id.listView1));
		mTip = ((TextView) mLayout.findViewById(R.id.textView1));
		mTip.setTextSize(10);
		TextView tv2 = (TextView) mLayout.findViewById(R.id.textView2);
		TextView tv3 = (TextView) mLayout.findViewById(R.id.textView3);
		TextView tv4 = (TextView) mLayout.findViewById(R.id.textView4);
		tv2.setOnClickListener(new upClick());
		tv3.setOnClickListener(new closeClick());
		tv4.setOnClickListener(new downClick());
		if (mListView != null) {
			mListView.setBackgroundColor(myUIParam.listBackColor2);
			mTree = new myCheckTreeCtrl();
			LayoutInflater.from(mLayout.getContext()).inflate(
					R.layout.guagua_list_hv, mLayout);
			mHead = ((RelativeLayout) mLayout.findViewById(R.id.head));
			mAdapter = mTree.loadFile(mHead, mListView, pluginPath);
			mTree.SetTreeNodeClick(new treeClick());
			mListView.setAdapter(mAdapter);
		}
		AlertDialog dialog = messageBox.layout_Null(
				mLayout.getContext(), mLayout);
		mDialog = dialog;
		messageBox.setDialogSize(dialog, 0, 240);
	}

	/**
	 * Reads the file again each time; pItem is 1-based and the result is the tab count of that
	 * line.
	 */
	private static int getIdLevel(String pPluginName, int pItem) {
		String pluginText = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/插件/" + pPluginName).replace("\\", "/");
		int item_level = getItemLevel(pluginText.split("\r\n")[pItem - 1]);
		return item_level;
	}

	/**
	 * Returns the "_行标识" of line pItem as the file reads at the moment of the call, so the order
	 * of this call against edits decides which line it sees.
	 */
	private static String getIdLineHwnd(String pPluginName, int pItem) {
		String pluginText = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/插件/" + pPluginName).replace("\\", "/");
		String line = pluginText.split("\r\n")[pItem - 1];
		String lineHwnd = configImage.readParam(line, "_行标识");
		return lineHwnd;
	}

	/**
	 * When getPluginList returns null no dialog is shown.
	 */
	public static void addImage(Context pContext) {
		mContext = pContext;
		mAddPointSel = 0;
		String[] pluginList = getPluginList();
		pointList = pluginList;
		if (pluginList != null)
			messageBox.raido_list_YesNo(mContext, "寻图加入位置选择", pluginList,
					mAddPointSel, new listClick(), "确定", new addSelOkClick(),
					"取消", new addCloseClick());
	}

	/**
	 * Closes the image dialog and stops the script; thread_stop then makes the handler open the
	 * script editor at pID.
	 */
	public static void toAdmin(Context pContext, String pPluginName, int pID) {
		mContext = pContext;
		mPluginName = pPluginName;
		mID = pID;
		addImage.mDialog.cancel();
		new guagua().stopRun(0);
		new Thread(new thread_stop()).start();
	}
}
