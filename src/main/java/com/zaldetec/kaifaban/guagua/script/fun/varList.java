/*
 * Static helpers that build variable menus for the script editor. Both getVarList overloads fetch
 * the variables for the current script window's plugin name from variable.getVarList, then add
 * menu entries to that same list depending on the type code. getEanbleVarPro returns fixed
 * property labels for a type letter. getVarPro returns property entries in "code//description"
 * form, with a plain header first.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import com.zaldetec.kaifaban.guagua.config.variable;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;

import java.util.ArrayList;
import java.util.List;

public class varList{
	/*
	 // 0=工程变量
	 // 1=插件变量
	 // 10=没有前面的(变量选择)
	 */
	//获取变量列表
	public static List<String> getVarList(int type,boolean ifNew){
		List<String> varList = variable.getVarList(type,FloatingShow.createScriptWindow.mPluginName);
		if(type==0){
			if(ifNew){
				varList.add(0,"增加工程变量");
			}
		}else if(type==1){
			if(ifNew){
				varList.add(0,"增加插件变量");
			}
		}else if(type==2){
			// Inserting at index 0 twice leaves "变量选择" first and "自定义" second.
			varList.add(0,"自定义");
			varList.add(0,"变量选择");
		}else if(type==3){
			varList.add(0,"变量选择");
		}else if(type!=10){
			varList.add(0,"变量选择");
		}
		return varList;
	}
	
	//获取变量列表
	public static List<String> getVarList(int type){
		List<String> varList = variable.getVarList(type,FloatingShow.createScriptWindow.mPluginName);
		if(type==0){
			varList.add("增加工程变量");
		}else if(type==1){
			varList.add("增加插件变量");
		}else if(type==2){
			varList.add(0,"自定义");
			varList.add(0,"变量选择");
		}else if(type==3){
			varList.add(0,"变量选择");
		}else{
			varList.add(0,"变量选择");
		}
		return varList;
	}
	// 获取可用的变量属性
	public static String[] getEanbleVarPro(String varProType){
		// The three slots stay null for an unknown type letter. "寻" replaces the array with twelve
		// entries, and index 0 is always a header label.
		String[] pro = new String[3];
		if(varProType.equals("整")){
			pro[0] = "整数类型变量属性";
			pro[1] = "->整数转字符";
			pro[2] = "->整数转浮点";
		}else if(varProType.equals("字")){
			pro[0] = "字符类型变量属性";
			pro[1] = "->字符转整数";
			pro[2] = "->字符转浮点";
		}else if(varProType.equals("寻")){
			pro = new String[]{"寻图类型变量属性",
				"找到的图片总个数",
				"找到的第一个图X坐标",
				"找到的第一个图Y坐标",
				"找到的第一个图宽度",
				"找到的第一个图高度",
				"找到的第一个图片名",
				"找到的第一个图匹配度",
				"多组寻图转整数",
				"多组寻图转字符",
				"竖屏寻图转整数",
				"竖屏寻图转字符"};
		}else if(varProType.equals("浮")){
			pro[0] = "字符类型变量属性";
			pro[1] = "->浮点转整数";
			pro[2] = "->浮点转字符";
		}
		return pro;
	}
	// 获取变量属性
	public static List<String> getVarPro(String varProType){
		// An unknown type letter returns an empty list. Callers can split each entry after the
		// header at "//" to separate the code from its description.
		List<String> varPro = new ArrayList<String>();
		if(varProType.equals("整")){
			varPro.add("整数类型变量属性");
			varPro.add("itos//转字符类型");
			varPro.add("itof//转浮点类型");
		}else if(varProType.equals("字")){
			varPro.add("字符类型变量属性");
			varPro.add("Length//字符长度");
			varPro.add("Find//查找字符");
			varPro.add("Rep//替换字符");
			varPro.add("Mid//截取字符");
			varPro.add("Add//增加字符");
			varPro.add("Del//删除字符");
			varPro.add("stoi//转整数类型");
			varPro.add("stof//转浮点类型");
			varPro.add("MidLeft//截取指定字符前字符");
			varPro.add("MidRight//截取指定字符后字符");
			varPro.add("MidCentre//截取指定字符之间字符");
		}else if(varProType.equals("寻")){
			varPro.add("寻图类型变量属性");
			varPro.add("Num//找到图片个数");
			varPro.add("NX//第N个图片X坐标");
			varPro.add("NY//第N个图片Y坐标");
			varPro.add("NK//第N个图片宽度");
			varPro.add("NG//第N个图片高度");
			varPro.add("NP//第N个图片匹配度");
			varPro.add("NM//第N个图片名字");
			
			varPro.add("ttoi//多组寻图转整数");
			varPro.add("ttoy//多组寻图根据y坐标转整数");
			varPro.add("ttos//多组寻图转字符");
			varPro.add("ttosy//多组寻图根据y坐标转字符");
		}else if(varProType.equals("浮")){
			varPro.add("浮点类型变量属性");
			varPro.add("ftoi//转整数类型");
			varPro.add("ftos//转浮点类型");
			varPro.add("fdws//保留N位小数");
		}
		return varPro;
	}
}
