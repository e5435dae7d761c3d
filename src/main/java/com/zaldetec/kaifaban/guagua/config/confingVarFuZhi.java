/*
 * Builds one variable-assignment step from a display text, a variable name and the assigned value.
 * It writes the step as a single CRLF-terminated record to a fixed file under Ones.sdFilePath.
 */
package com.zaldetec.kaifaban.guagua.config;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.util.ArrayList;
import java.util.List;

public class confingVarFuZhi {
	
	public static final String key_show = "_显示";
	public static final String key_steps_type = "_步骤类型";  
	public static final String key_steps_yufa = "_语法";
	public static final String key_var_name = "_变量名称";  
	public static final String key_var_caozuo = "_变量操作";  
	public static final String key_var_fuzhi = "_变量赋值";
	public static final String key_var_fz_type = "_赋值方式";  
	public static final String key_fuzhiwei = "_赋值为"; 
	public final static String test_path = "/工程文件/加入变量赋值.jl";
	
	List<String> mList = new ArrayList<String>();
	
	//变量赋值
	public static void createVarFZFile( String show,String name,String fzw){
		String file = Ones.sdFilePath+ test_path;
		String string = configImage.SetParam("", key_show, show);
		string = configImage.SetParam(string, key_steps_type, key_steps_yufa);
		string = configImage.SetParam(string, key_var_name, name);
		string = configImage.SetParam(string, key_var_caozuo, key_var_fuzhi);
		string = configImage.SetParam(string, key_var_fz_type, "=");
		string = configImage.SetParam(string, key_fuzhiwei, fzw);
		string += "\r\n";
		MyFileHoop.writeFile(file, string,false);
	}

	
}
