/*
 * Moves a touch recording into the current plugin file. insertDialg opens the recording window and
 * leaves only the small window showing. When recording is done, insertRecordMsg puts
 * recordTouch.log under a labelled header and copies it into the plugin's .cj file. Both paths
 * come from Ones.sdFilePath and the script and plugin names held by
 * FloatingShow.createScriptWindow, so that window must exist first.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.view.View;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.undo.undo;

public class insertRecord {

	static int radioSel = 1;
	static layout_list_yesno mPopupLayout;
	static View mListLayout;

	public static void insertDialg() {
		FloatingShow.createRecordScriptWindow(Ones.context);
		FloatingShow.hideCreateScriptWindow();
		FloatingShow.showSmallWindow();
		Util.toastMsg("点击录制按钮\n开始录制");

	}

	public static void insertRecordMsg(String name) {
		setRecordName(name);
		String pluginFileName = Ones.sdFilePath
				+ "/工程文件/"
				+ FloatingShow.createScriptWindow.mScriptName
				+ "/插件/"
				+ FloatingShow.createScriptWindow.mPluginName + ".cj";
		String recordFileName = Ones.sdFilePath + "/工程文件/recordTouch.log";

		// The undo entry is registered before the plugin file is modified by the insertion below.
		undo.addUndo("加入录制", FloatingShow.createScriptWindow.mScriptName,
				pluginFileName);

		insertMsgToFile.msgFileInsertPluginFile(pluginFileName,
				recordFileName);

	}

	/**
	 * Rewrites the log as a header line followed by every old line one tab deeper, so the
	 * recording nests under the header; e.g. tag x and "A\r\nB" give the header, "\tA" and "\tB",
	 * each ending in \r\n.
	 */
	private static void setRecordName(String tag) {
		String recordFileName = Ones.sdFilePath + "/工程文件/recordTouch.log";
		String content = MyFileHoop.readFile(recordFileName);
		String[] contentArray = content.split("\r\n");

		content = "_显示:" + tag + "┊_步骤类型:_录制动作┊" + "\r\n";
		for (int i = 0; i < contentArray.length; i++) {
			content = content + "	" + contentArray[i] + "\r\n";
		}

		MyFileHoop.writeFile(recordFileName, content, false);
	}

}
