/*
 * Inspects the .bmp images kept in a named folder under the current script's 图片 directory. It
 * reads each image's settings from 图片配置文件.pz through configImage. checkLvSe reports which output
 * type the images share, and checkDuoDian reports whether any of them has a duodianzhaose value.
 */
package com.zaldetec.kaifaban.guagua.script;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.config.image;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;

import java.util.List;

public class lvseCheck {
	/**
	 * Holds the settings of the last image read by either method.
	 */
	public static image mImg;

	/**
	 * 检查图片的标准色输出类型
	 */
	public static int checkLvSe(String imgName) {
		String filePath = Ones.sdFilePath + "/工程文件/"
				+ FloatingShow.createScriptWindow.mScriptName + "/图片/"
				+ imgName;
		String iniFilePath = Ones.sdFilePath + "/工程文件/"
				+ FloatingShow.createScriptWindow.mScriptName
				+ "/图片/图片配置文件.pz";
		List<String> myList = MyFileHoop.getFiles(filePath, ".bmp");
		// A folder with no .bmp files is reported as type 0.
		if (myList.size() == 0) {
			return 0;
		}
		// The first image sets the type. An empty colorAll gives 0, or 2 when duodianzhaose is
		// set. A non-empty colorAll gives 1, or 3 when duodianzhaose is set.
		int mResult = -1;
		for (int i = 0; i < myList.size(); i++) {
			mImg = configImage.readImgParams(iniFilePath, imgName + "/" + myList.get(i));
			if (mResult == -1) {
				if (!mImg.colorAll.equals("")) {
					if (mImg.duodianzhaose.equals("")) {
						mResult = 1;
					} else {
						mResult = 3;
					}
				} else {
					if (mImg.duodianzhaose.equals("")) {
						mResult = 0;
					} else {
						mResult = 2;
					}
				}
			} else {
				// Each later image must agree with the first on whether colorAll is empty, or -1
				// is returned at once. duodianzhaose is compared only on the first image.
				if (mResult == 0 || mResult == 2) {
					if (mImg.colorAll.equals("")) {
					} else {
						return -1;
					}
				}
				if (mResult == 1 || mResult == 3) {
					if (!mImg.colorAll.equals("")) {
					} else {
						return -1;
					}
				}
			}
		}

		return mResult;
	}
	
	/**
	 * Returns true at the first image with a non-empty duodianzhaose. It returns false when the
	 * folder has no .bmp files or none has that value.
	 */
	public static boolean checkDuoDian(String imgName) { 
		String filePath = Ones.sdFilePath + "/工程文件/"
				+ FloatingShow.createScriptWindow.mScriptName + "/图片/"
				+ imgName;
		String iniFilePath = Ones.sdFilePath + "/工程文件/"
				+ FloatingShow.createScriptWindow.mScriptName
				+ "/图片/图片配置文件.pz";
		List<String> myList = MyFileHoop.getFiles(filePath, ".bmp");
		if (myList.size() == 0) {
			return false;
		}
		for (int i = 0; i < myList.size(); i++) {
			mImg = configImage.readImgParams(iniFilePath, imgName + "/" + myList.get(i));
			if (!mImg.duodianzhaose.equals("")) {
				return true;
			}
		}
		return false;
	}

}
