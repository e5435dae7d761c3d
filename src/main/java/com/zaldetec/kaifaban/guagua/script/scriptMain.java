/*
 * Writes, reads and deletes a project's main .gc file under Ones.sdFilePath/工程文件/<name>/. The file
 * holds a plugin step line followed by two tab-indented outcome lines, the same tab-depth layout
 * that myTreeCtrl parses into a tree. getMainPluginName recovers the plugin name that
 * createPluginFile stored in the _路径 field.
 */
package com.zaldetec.kaifaban.guagua.script;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.config.configPlugin;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

//［摘要:创建主工程,生成主插件文件］
public class scriptMain {

	public static void createProject(String scriptName, String mainPluginName) {
		String path = Ones.sdFilePath + "/工程文件/" + scriptName + "/" + scriptName + ".gc";
		createPluginFile(path,mainPluginName);
	}

	/**
	 * 获取工程主插件名,用于读取工程时使用
	 */
	public static String getMainPluginName(String scriptName) {
		String path = Ones.sdFilePath + "/工程文件/" + scriptName + "/" + scriptName + ".gc";
		if (!MyFileHoop.isExists(path)) {
			return "";
		}
		String strAll = MyFileHoop.readFile(path), str;
		String[] strings = strAll.split("\r\n");
		// A file with fewer than three lines is treated as having no main plugin.
		if(strings.length<3){
			return "";
		}
		str = strings[0];
		str = configPlugin.readParam(str, "_步骤类型");
		if (str.equals("_插件")) {
			str = strings[0];
			str = configPlugin.readParam(str, "_路径");
			// Removes every slash and every ".cj", undoing the "/<name>.cj" form written by
			// createPluginFile: "/abc.cj" gives "abc".
			str = str.replace("/", "");
			str = str.replace(".cj", "");
			return str;
		} else {
			return scriptName + ".gc";
		}
	}

	public static boolean isMain(String name){
		String path=Ones.sdFilePath + "/工程文件/" + name + "/" + name + ".gc";
		return MyFileHoop.isExists(path);
	}

	public static void createPluginFile(String path, String mainPluginName) {
		//主步骤插件为空,则只删除文件
		if (mainPluginName.equals("")) {
			MyFileHoop.delFile(path);
			return;
		}
		String strAll = "", str;

		str = "";
		str = configPlugin.SetParam(str, "_显示", "插件(" + mainPluginName + ")");
		str = configPlugin.SetParam(str, "_步骤类型", "_插件");
		str = configPlugin.SetParam(str, "_路径", "/" + mainPluginName + ".cj");
		strAll += str + "\r\n";

		str = "";
		str += "\t_显示:运行成功┊";
		strAll += str + "\r\n";

		str = "";
		str += "\t_显示:运行失败┊";
		strAll += str;

		// The two outcome lines start with one tab, so they load as children of the plugin line;
		// the appended CRLF ends the last line.
		MyFileHoop.writeFile(path, strAll + "\r\n", false);
	}

}
