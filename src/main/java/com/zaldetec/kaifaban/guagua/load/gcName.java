/*
 * Stores and reads back the selected project name in 工程文件/用户配置/工程名.txt under Ones.sdFilePath.
 */
package com.zaldetec.kaifaban.guagua.load;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class gcName {

	
	/**
	 * 保存工程名
	 * @param gcName
	 */
	public static void saveGcName(String gcName)
	{
		String gcNamePath = Ones.sdFilePath + "/工程文件/用户配置/工程名.txt";
	    File gcFile=new File(gcNamePath);
		
		try {
			// Overwrites the file with the name's bytes in the platform default charset; open or
			// write failures are logged rather than thrown.
			FileOutputStream out = new FileOutputStream(gcFile);
			out.write(gcName.getBytes(), 0, gcName.getBytes().length); 
		    out.close();
		} catch (FileNotFoundException e) {
			Log.writeError("保存工程名出现异常1");
		}  catch (IOException e) {
			Log.writeError("保存工程名出现异常2");
		}
	}
	
	/**
	 * 读取选择的工程名
	 * @return
	 */
	public static String readGcName()
	{
	   	String gcNamePath = Ones.sdFilePath + "/工程文件/用户配置/工程名.txt";
	   	// Returns whatever MyFileHoop.readFile gives, unchanged and untrimmed.
	   	String readData = MyFileHoop.readFile(gcNamePath);
	   	
	   
	   	return readData;
	}
}
