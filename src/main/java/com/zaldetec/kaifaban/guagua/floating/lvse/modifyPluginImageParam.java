package com.zaldetec.kaifaban.guagua.floating.lvse;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.load.loadPlugin;

import java.util.List;

/**
 * 同步修改工程内所有调用某图片的插件寻图参数
 */
public class modifyPluginImageParam {

	//是否有插件调用此图片
	public static boolean isImg(String gcName, String imgPath) {
		List<String> plugins = loadPlugin.getScriptPlugin(gcName);
		for (int i = 0; i < plugins.size(); i++) {
			String[] lines = MyFileHoop.readFile(getPluginPath(gcName, plugins.get(i))).replace("\\", "/").split("\r\n");
			for (int k = 0; k < lines.length; k++) {
				if (isImgLine(lines[k], imgPath)) return true;
			}
		}
		return false;
	}

	//修改所有调用此图片的寻图步骤的滤色/多点参数
	public static void modiyDuoDian(String gcName, String imgPath, int r, int g, int b, int colorNum, String colorAll, String duodian) {
		List<String> plugins = loadPlugin.getScriptPlugin(gcName);
		for (int i = 0; i < plugins.size(); i++) {
			String pluginPath = getPluginPath(gcName, plugins.get(i));
			String[] lines = MyFileHoop.readFile(pluginPath).replace("\\", "/").split("\r\n");
			boolean change = false;
			String content = "";
			for (int k = 0; k < lines.length; k++) {
				String line = lines[k];
				if (isImgLine(line, imgPath)) {
					String path = configImage.readParam(line, configImage.key_path);
					if (duodian.equals("") && colorAll.equals("")) {
						line = configImage.SetParam(line, configImage.key_blse, configImage.key_no);
					} else {
						line = configImage.SetParam(line, configImage.key_blse, configImage.key_yes);
						if (path.endsWith(".bmp")) {
							line = configImage.SetParam(line, configImage.key_show, duodian.equals("") ? "滤色寻图(" + path + ")" : "多点找图(" + path + ")");
							line = configImage.SetParam(line, configImage.key_xuntu_type, configImage.key_xuntu_lvse);
						}
					}
					line = configImage.SetParam(line, configImage.key_r, r + "");
					line = configImage.SetParam(line, configImage.key_g, g + "");
					line = configImage.SetParam(line, configImage.key_b, b + "");
					line = configImage.SetParam(line, configImage.key_rgb_num, colorNum + "");
					line = configImage.SetParam(line, configImage.key_rgb_all, colorAll);
					line = configImage.SetParam(line, configImage.key_lvse_zdy, configImage.key_yes);
					if (duodian.equals("")) {
						line = configImage.DelParam(line, configImage.key_lvse_duodian);
					} else {
						line = configImage.SetParam(line, configImage.key_lvse_duodian, duodian);
					}
					change = true;
				}
				if (!line.equals("")) {
					content = content + line + "\r\n";
				}
			}
			if (change) {
				MyFileHoop.writeFile(pluginPath, content, false);
			}
		}
	}

	private static String getPluginPath(String gcName, String pluginName) {
		return Ones.sdFilePath + "/工程文件/" + gcName + "/插件/" + pluginName + ".cj";
	}

	//寻图步骤的图片路径(去掉"/图片"之前的部分)与imgPath相同
	private static boolean isImgLine(String line, String imgPath) {
		if (!configImage.readParam(line, configImage.key_steps_type).equals(configImage.key_steps_xuntu)) return false;
		String path = configImage.readParam(line, configImage.key_path);
		int index = path.indexOf("/图片/");
		if (index != -1) path = path.substring(index + 3);
		return path.equals(imgPath);
	}
}
