/*
 * Scans the project folders under Ones.sdFilePath/工程文件 and the recorded-script folder, returning
 * names in listFiles order, which is unsorted. The project scans all skip directories ending in
 * _备份 as well as the icon, 用户配置 and 界面 folders. They differ only in the extra test each folder
 * must then pass.
 */
package com.zaldetec.kaifaban.guagua.load;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载 各种工程
 */
public class loadProject {
	/**
	 * 获取工程列表，排除备份、图标、用户配置和界面目录
	 * @param key 关键词，匹配工程名、开发者或脚本功能，为空时返回全部
	 * @return 可以用的工程
	 */
	public static List<String> getProject(String key)
	{
		List<String> gcList = new ArrayList<String> ();
		File file = new File(Ones.sdFilePath , "工程文件");//遍历工程文件夹下的目录
		File[] fileArray=file.listFiles();
		if(fileArray!=null){
		  for(int i=0;i<fileArray.length;i++){
			  if(fileArray[i].isDirectory()){
				  String name = fileArray[i].getName();
				  if (name.endsWith("_备份"))continue;//排除备份工程
				  if (name.equals("icon"))continue;//排除图标目录
				  if (name.equals("用户配置"))continue;//排除用户配置目录
				  if (name.equals("界面"))continue;//排除界面目录
				  
				  String intruduce = "";//简介
				  String developer = "";//开发者
				  // An empty key returns every remaining project without reading its 脚本介绍.pz.
				  if (key.equals("")){
					  gcList.add(name);
					  continue;
				  }
				  
				  File script = new File(fileArray[i] , "脚本介绍.pz");
				  // Without 脚本介绍.pz, or when an entry reads as null, developer and intro stay
				  // empty, so only the folder name can match.
				  if (script.exists()){
					  developer = MyFileHoop.readObject(script.getPath(), "开发者");
					  if (developer == null) developer = "";
					  intruduce = MyFileHoop.readObject(script.getPath(), "脚本功能");
					  if (intruduce == null) intruduce = "";
				  }

				  // Substring tests run on the name, then the developer, then the intro. The
				  // continue after each match adds a project at most once.
				  if (name.indexOf(key) != -1){
					  gcList.add(name);
					  continue;
				  }
				  if (developer.indexOf(key) != -1){
					  gcList.add(name);
					  continue;
				  }
				  if (intruduce.indexOf(key) != -1){
					  gcList.add(name);
					  continue;
				  }
			  }
		  }
		}
		return gcList;
	}
	
	/**
	 * 获取所有存在 创建脚本.pz 的工程
	 * @return
	 */
	public static List<String> getCreateScript()
	{
		List<String> gcList = new ArrayList<String> ();
		File file = new File(Ones.sdFilePath , "工程文件");//遍历工程文件夹下的目录
		File[] fileArray=file.listFiles();
		if(fileArray!=null){
		  for(int i=0;i<fileArray.length;i++){
			  if(fileArray[i].isDirectory()){
				  String name = fileArray[i].getName();
				  if (name.endsWith("_备份"))continue;//排除备份工程
				  if (name.equals("icon"))continue;//排除图标目录
				  if (name.equals("用户配置"))continue;//排除用户配置目录
				  if (name.equals("界面"))continue;//排除界面目录
				  File script = new File(fileArray[i] , "创建脚本.pz");
				  // Existence alone counts; the file's contents are not read.
				  if (!script.exists()) continue;	  
				  gcList.add(name);
			  }
		  }
		}
		return gcList;
	}
	/**
	 * 获取所有脚本类型为 用户开发 的工程
	 * @return
	 */
	public static List<String> getUserDevelopScript()
	{
		List<String> gcList = new ArrayList<String> ();
		File file = new File(Ones.sdFilePath , "工程文件");//遍历工程文件夹下的目录
		File[] fileArray=file.listFiles();
		if(fileArray!=null){
		  for(int i=0;i<fileArray.length;i++){
			  if(fileArray[i].isDirectory()){
				  String name = fileArray[i].getName();
				  if (name.endsWith("_备份"))continue;//排除备份工程
				  if (name.equals("icon"))continue;//排除图标目录
				  if (name.equals("用户配置"))continue;//排除用户配置目录
				  if (name.equals("界面"))continue;//排除界面目录
				  String info = MyFileHoop.readObject(fileArray[i].getPath() + "/创建脚本.pz", "脚本类型");
				  // Comparing from the literal makes a null result count as a mismatch instead of
				  // failing.
				  if (!"用户开发".equals(info)) continue;//不是用户开发
				  gcList.add(name);
			  }
		  }
		}
		return gcList;
	}
	
	/**
	 * 获取用户录制的脚本
	 * @return
	 */
	public static List<String> getRecord()
	{
		List<String> gcList = new ArrayList<String> ();
		File file = new File(Ones.sdFilePath + "/工程文件/用户配置/录制脚本/");//遍历录制脚本目录下的 .cj 文件
		File[] fileArray=file.listFiles();
		if(fileArray!=null){
		  for(int i=0;i<fileArray.length;i++){
			  if(fileArray[i].isFile()){
				  String name = fileArray[i].getName();
				  // Only regular files ending in .cj count, and names lose the 3-character suffix.
				  if (!name.endsWith(".cj"))continue;
				 
				  gcList.add(name.substring(0, name.length() - 3));
			  }
		  }
		}
		return gcList;
	}
	/**
	 * 获取所有录制的脚本名字数组，不带后缀
	 * @return
	 */
	public static String[] getRecords() 
	{
		List<String> list = getRecord();
		if (list.size() > 0){
			String [] result = new String[list.size()]; 
			for(int i = 0 ; i < list.size() ; i++)
			{
				result[i] = list.get(i);
			}
			return result;
		}
		// No recordings gives null rather than an empty array.
		return null;
	}
}
