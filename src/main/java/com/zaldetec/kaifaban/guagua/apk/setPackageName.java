/*
 * Runs guagua.setPackageName on the given path and maps its status to a boolean: 1 is success, -1
 * to -7 each log a specific xml or resource-file error, any other code returns false silently.
 */
package com.zaldetec.kaifaban.guagua.apk;

import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.guagua;

public class setPackageName{
	public static boolean changePackageName(String apkPath){
		guagua mGua = new guagua();
		int isSuccess=mGua.setPackageName(apkPath);
		if(isSuccess==1){
			return true;
		}
		if(isSuccess==-1){
			Log.writeError("设置包名,文件非xml类型!");
		}
		if(isSuccess==-2){
			Log.writeError("设置包名,打开xml错误!");
		}
		if(isSuccess==-3){
			Log.writeError("设置包名,读取xml错误!");
		}
		if(isSuccess==-4){
			Log.writeError("设置包名,没有找到原包名!");
		}
		if(isSuccess==-5){
			Log.writeError("设置包名,资源文件错误!");
		}
		if(isSuccess==-6){
			Log.writeError("设置包名,打开资源文件失败!");
		}
		if(isSuccess==-7){
			Log.writeError("设置包名,读取资源文件失败!");
		}
		return false;
		
	}	
}
