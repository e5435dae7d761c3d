/*
 * Replaces an app icon in an unpacked resource tree by copying one image file over each existing
 * copy of the named icon in ten fixed drawable folders.
 */
package com.zaldetec.kaifaban.guagua.apk;

import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

public class setIcon{
	/**
	 * Both the -v4-qualified and the plain density folder names are probed.
	 */
	static final String drawable1="drawable-v4";
	static final String drawable2="drawable-hdpi-v4";
	static final String drawable3="drawable-xhdpi-v4";
	static final String drawable4="drawable-xxhdpi-v4";
	static final String drawable5="drawable-mdpi-v4";
	static final String drawable6="drawable-ldpi-v4";
	
	
	static final String drawable7="drawable-hdpi";
	static final String drawable8="drawable-mdpi";
	static final String drawable9="drawable-xhdpi";
	static final String drawable10="drawable-xxhdpi";
	
	
	/**
	 * An iconLog of "默认图标" or an empty string skips replacement and returns true; a missing source
	 * gives false, and only names ending in .png, .bmp or .jpg (case-sensitive) get copied.
	 */
	public static boolean  changeIcon(String srcPath,String iconName,String iconLog){
		if(iconLog.equals("默认图标")||iconLog.equals("")){
			return true;
		}
		if(!MyFileHoop.isExists(iconLog)){
			return false;
		}
		if(iconLog.endsWith(".png")||iconLog.endsWith(".bmp")||iconLog.endsWith(".jpg")){
			// A folder is overwritten only where the icon already exists, so no folders are
			// created; true is returned even when none of the ten held the icon.
			if(MyFileHoop.isExists(srcPath+"/"+drawable1+"/"+iconName)){
				MyFileHoop.copyFile(iconLog,srcPath+"/"+drawable1+"/"+iconName);
			}
			if(MyFileHoop.isExists(srcPath+"/"+drawable2+"/"+iconName)){
				MyFileHoop.copyFile(iconLog,srcPath+"/"+drawable2+"/"+iconName);
			}
			if(MyFileHoop.isExists(srcPath+"/"+drawable3+"/"+iconName)){
				MyFileHoop.copyFile(iconLog,srcPath+"/"+drawable3+"/"+iconName);
			}
			if(MyFileHoop.isExists(srcPath+"/"+drawable4+"/"+iconName)){
				MyFileHoop.copyFile(iconLog,srcPath+"/"+drawable4+"/"+iconName);
			}
			if(MyFileHoop.isExists(srcPath+"/"+drawable5+"/"+iconName)){
				MyFileHoop.copyFile(iconLog,srcPath+"/"+drawable5+"/"+iconName);
			}
			if(MyFileHoop.isExists(srcPath+"/"+drawable6+"/"+iconName)){
				MyFileHoop.copyFile(iconLog,srcPath+"/"+drawable6+"/"+iconName);
			}
			
			if(MyFileHoop.isExists(srcPath+"/"+drawable7+"/"+iconName)){
				MyFileHoop.copyFile(iconLog,srcPath+"/"+drawable7+"/"+iconName);
			}
			if(MyFileHoop.isExists(srcPath+"/"+drawable8+"/"+iconName)){
				MyFileHoop.copyFile(iconLog,srcPath+"/"+drawable8+"/"+iconName);
			}
			if(MyFileHoop.isExists(srcPath+"/"+drawable9+"/"+iconName)){
				MyFileHoop.copyFile(iconLog,srcPath+"/"+drawable9+"/"+iconName);
			}
			if(MyFileHoop.isExists(srcPath+"/"+drawable10+"/"+iconName)){
				MyFileHoop.copyFile(iconLog,srcPath+"/"+drawable10+"/"+iconName);
			}
			
			
			return true;
		}
		return  false;
	}
}
