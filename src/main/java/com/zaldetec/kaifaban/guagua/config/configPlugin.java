/*
 * Builds a plugin step record and writes it to the path Ones.sdFilePath plus the 加入插件.jl name
 * through MyFileHoop.writeFile. It uses the same key:value┊ pairs as the other step builders, plus
 * two tab-indented key_show lines for the success and failure outcomes.
 */
package com.zaldetec.kaifaban.guagua.config;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

public class configPlugin {
	private final static String endfu="┊";
	private final static String fengefu=":";
	
	public final static String test_path="/工程文件/加入插件.jl";
	public final static String key_steps_type="_步骤类型";
	public final static String key_steps_plugin="_插件";
	public final static String key_show="_显示";
	public final static String key_path="_路径";
	
	/**
	 * The plugin name sets both the label 插件(name) and the path; for a name of demo the path is
	 * stored as /demo.cj.
	 */
	public static void createPluginFile(String QiTai_var_name){
		String fileName="/工程文件/加入插件.jl";
		String filePath=Ones.sdFilePath+fileName;
		String content="";
		content=SetParam(content,key_show,"插件("+QiTai_var_name+")");
		content=SetParam(content,key_steps_type,key_steps_plugin);
		content=SetParam(content,key_path,"/"+QiTai_var_name+".cj");
		// The CRLF separates the record from the two indented key_show lines. The same layout ends
		// the record with a CRLF.
		content+="\r\n";
		content+="	"+key_show+fengefu+"运行成功"+endfu;
		content+="\r\n";
		content+="	"+key_show+fengefu+"运行失败"+endfu;
		content+="\r\n";
		MyFileHoop.writeFile(filePath,content,false);
	}
	
	
	
	/**
	 * Reads the value between the first key: match and the next ┊, and returns "" if either is
	 * absent.
	 */
	public static String readParam(String content,String key){
		String _key=key+fengefu;
		if(content.indexOf(_key)==-1){
			return "";
		}
		int index_start=content.indexOf(_key);
		int end_index=content.indexOf(endfu,index_start+_key.length());
		if(end_index==-1){
			return "";
		}
		String value=content.substring(index_start+_key.length(),end_index);
		return value;
	}
	/**
	 * Adds the pair when the key is new. Otherwise it replaces every occurrence of the old
	 * key:value text with the new value.
	 */
	public static String SetParam(String content,String key,String value){
		if(content.indexOf(key+fengefu)!=-1){
			content=content.replace(key+":"+readParam(content,key),key+":"+value);
		}else{
			content+=key+fengefu+value+endfu;
		}
		return content;
	}
}
