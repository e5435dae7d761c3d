/*
 * Copies the recorded touch log into the current plugin's .cj file and then empties the log, so
 * the next recording starts from an empty file.
 */
package com.zaldetec.kaifaban.guagua.script;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;

public class insertTouch {

	public static void touchMsgInsertPluginFile() {
		String recordTouchFileName = Ones.sdFilePath + "/工程文件/recordTouch.log";
		insertMsgToFile.msgFileInsertPluginFile(Ones.sdFilePath + "/工程文件/"
				+ FloatingShow.createScriptWindow.mScriptName + "/插件/"
				+ FloatingShow.createScriptWindow.mPluginName + ".cj",
				recordTouchFileName);
		MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/recordTouch.log",
				"", false);
	}



}
