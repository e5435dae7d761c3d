/*
 * Reads two configuration files: the library list, to name the enabled OCR libraries, and a
 * script's image config, to get an image's stored rectangle.
 */
package com.zaldetec.kaifaban.guagua.floating.Ocr;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.config.image;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;

public class wordUtil {
	// 读取配置文件中的字库名
	public static String getWordNames() {
		String content = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/字库/配置文件.pz");
		if (content == null)
			return "";
		if (content.equals(""))
			return "";

		String[] ary = content.split("\r\n");
		String result = "";
		String[] kv;
		for (int i = 0; i < ary.length; i++) {
			kv = ary[i].split("=");
			if (kv.length == 2 && kv[1].equals("启用")) {
				if (result.equals(""))
					result = kv[0];
				else
					result = kv[0] + "+" + result;
			}
		}
		return result;
	}

	// 读取图片的配置参数 x,y,w,h
	public static int[] getImagePeiZhi(String file)
	{
		// The returned x, y, w, h stay all zero when no script window is open, and any field that
		// is not all digits stays 0.
		int[] rc = {0,0,0,0};
		if(FloatingShow.createScriptWindow==null)
			return rc;
		// 注意,这个函数在工程文件目录中的文件才可以得到正确的结果
		String dir = "/工程文件/" + FloatingShow.createScriptWindow.mScriptName + "/图片";
		String fileName;
		// The key is the path after the script's picture folder, e.g. ".../工程文件/S/图片/a.bmp" with
		// script S gives "/a.bmp"; paths outside that folder use the folder path itself.
		if (file.indexOf(dir) != -1) {
			fileName = file.substring(file.indexOf(dir) + dir.length());
		}
		else
			fileName=dir;
		
		String pzFile = Ones.sdFilePath + dir + "/图片配置文件.pz";
		String peizhi = configImage.readImageParams(pzFile, fileName);
		// 字的节点参数
		image img = configImage.readImgParams(peizhi);

		
		if (Util.isAllNum(img.x))
			rc[0]=new Integer(img.x);
		if (Util.isAllNum(img.y))
			rc[1]=new Integer(img.y);
		if (Util.isAllNum(img.width))
			rc[2]=new Integer( img.width);
		if (Util.isAllNum(img.height))
			rc[3]=new Integer(img.height);

		return rc;
	}
}
