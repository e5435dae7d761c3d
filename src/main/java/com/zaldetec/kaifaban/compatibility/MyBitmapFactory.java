/*
 * Decodes an image by copying it to a temporary .cache file under Ones.sdFilePath, named from
 * Util.getMsecTime(), then decoding that copy and deleting it. Returns null when BitmapFactory
 * cannot decode it.
 */
package com.zaldetec.kaifaban.compatibility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

public class MyBitmapFactory {
	public static Bitmap decodeFile(String pathName){
		Bitmap bm = null;
		String path = Ones.sdFilePath+"/"+Util.getMsecTime()+".cache";
		MyFileHoop.copyFile(pathName, path);
		bm = BitmapFactory.decodeFile(path);
		MyFileHoop.delFile(path);
		return bm;
	}
}
