/*
 * Calls guagua.setAppName on the given path and turns its status into a boolean: 1 is success, -1
 * to -4 log a specific error, other codes return false silently.
 */
package com.zaldetec.kaifaban.guagua.apk;

import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.guagua;

public class setAppName{
	public static boolean changeAppName(String apkPath){
		guagua mGua = new guagua();
		int isSuccess=mGua.setAppName(apkPath);
		if(isSuccess==1){
			return true;
		}
		if(isSuccess==-1){
			Log.writeError("设置应用名,文件非资源类型!");
		}
		if(isSuccess==-2){
			Log.writeError("设置应用名,打开资源文件错误!");
		}
		if(isSuccess==-3){
			Log.writeError("设置应用名,读取资源错误!");
		}
		if(isSuccess==-4){
			Log.writeError("设置应用名,没有找到原应用名!");
		}
		return false;
		
	}
}
