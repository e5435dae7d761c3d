/*
 * Lists a project's plugin scripts, which are the .cj files directly inside its 插件 folder. The
 * suffix is removed and the names are sorted, and they are offered as a list or as arrays.
 */
package com.zaldetec.kaifaban.guagua.load;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.floating.PluginGroup.pluginGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 加载可用的的插件
 */
public class loadPlugin {
	/**
	 * 获取指定工程的可用的根目录插件，没有后缀，已排序
	 * @param gcName
	 * @return
	 */
	public static List<String> getScriptPlugin(String gcName)
	{
		String gcPath = Ones.sdFilePath + "/工程文件/" + gcName + "/插件";
		List<String> gcList = new ArrayList<String> ();
		File file = new File(gcPath);//遍历插件目录下的 .cj 文件
		// listFiles gives null when the folder is missing or unreadable, which leaves the list
		// empty.
		File[] fileArray=file.listFiles();
		if(fileArray!=null){
		  for(int i=0;i<fileArray.length;i++){
			  if(fileArray[i].isFile()){
				  String name = fileArray[i].getName();
				  if (name.endsWith(".cj")){
					  // Removes the 3-character .cj suffix, e.g. run.cj becomes run.
					  gcList.add(name.substring(0, name.length() - 3));
					  continue;
				  }
			  }
		  }
		}
		Collections.sort(gcList);
		return gcList;
	}
	
	public static List<String> getNoGroupPluginNoSort(String gcName)
	{
		// gcName is not used; the list comes from pluginGroup.
		return pluginGroup.getNoGroupList();
	}
	
	/**
	 * 传入工程名获取对应的根目录的插件数组
	 * @param gcName
	 * @return
	 */
	public static String[] getScriptPlugins(String gcName) 
	{
		List<String> list = getScriptPlugin(gcName);
		if (list.size() <= 0) return new String[0];//返回一个空数组
		String [] result = new String[list.size()];
		for(int i = 0 ; i < list.size() ; i++)
		{
			result[i] = list.get(i);
		}
		return result;
	}
	
	/**
	 * 传入工程名获取对应的根目录的插件数组,然后在第一个位置插入 插入项
	 * @param gcName
	 * @return
	 */
	public static String[] getScriptPlugins(String gcName , String insert) 
	{
		List<String> list = getScriptPlugin(gcName);
		// Unlike the one-argument overload, which returns an empty array, this returns null when
		// there are no plugins. Otherwise insert sits at index 0, e.g. plugins a, b with insert x
		// give x, a, b.
		if (list.size() <= 0) return null;//没有插件返回 null
		String [] result = new String[list.size() + 1];
		result[0] = insert; //在第一个位置插入
		for(int i = 0 ; i < list.size() ; i++)
		{
			result[i + 1] = list.get(i);
		}
		return result;
	}
}
