package com.zaldetec.kaifaban.guagua.config;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

/**
 * Builds the step record for a variable property call with no return value, e.g. "a.GroupAdd(1);".
 */
public class confingVarPro {

	public static final String key_show = "_显示";
	public static final String key_steps_type = "_步骤类型";
	public static final String key_steps_yufa = "_语法";
	public static final String key_var_name = "_变量名称";
	public static final String key_var_caozuo = "_变量操作";
	public static final String key_var_pro = "_变量属性";
	public static final String key_pro_name = "_属性名字";
	public static final String key_pro_param = "_属性参数";
	public final static String test_path = "/工程文件/加入变量属性.jl";

	//变量属性
	public static void createVarProFile(String show, String name, String pro, String yufa) {
		// Keeps only the text between the first "(" and the last ")", as confingFun does.
		int i1 = yufa.indexOf("(");
		int i2 = yufa.lastIndexOf(")");
		if (i1 != -1 && i2 != -1) {
			yufa = yufa.substring(i1 + 1, i2);
		}
		String file = Ones.sdFilePath + test_path;
		String string = configImage.SetParam("", key_show, show);
		string = configImage.SetParam(string, key_steps_type, key_steps_yufa);
		string = configImage.SetParam(string, key_var_name, name);
		string = configImage.SetParam(string, key_var_caozuo, key_var_pro);
		string = configImage.SetParam(string, key_pro_name, pro);
		string = configImage.SetParam(string, key_pro_param, yufa);
		string += "\r\n";
		MyFileHoop.writeFile(file, string, false);
	}
}
