/*
 * Holds a shared list of script keywords (C-style words, preprocessor directives and Chinese
 * script commands) and answers whether a string is one of them. isKeyword fills the list through
 * GetKeyword on its first call, while the list is empty, and then scans it entry by entry.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import java.util.ArrayList;
import java.util.List;

public class keywordList {

	/**
	 * Shared by all callers; stays empty until the first isKeyword call fills it.
	 */
	static List<String> mList=new ArrayList<String>();
	
	static void GetKeyword()
	{
		AddKeyword("if");
		AddKeyword("else");
		
		AddKeyword("switch");
		AddKeyword("case");
		AddKeyword("default");
		
		AddKeyword("如果");
		AddKeyword("否则");

		AddKeyword("continue");
		AddKeyword("break");
		AddKeyword("return");
		AddKeyword("goto");
		
		AddKeyword("for");
		AddKeyword("do");
		AddKeyword("while");

		AddKeyword("bool");
		AddKeyword("char");
		AddKeyword("int");
		AddKeyword("float");
		AddKeyword("double");
		AddKeyword("void");
		AddKeyword("short");
		AddKeyword("long");
		AddKeyword("unsigned");
		AddKeyword("static");
		
		AddKeyword("private");
		AddKeyword("public");
		AddKeyword("protected");
		AddKeyword("virtual");
		AddKeyword("const");
		AddKeyword("false");
		AddKeyword("true");
		
		AddKeyword("struct");
		AddKeyword("class");
		
		AddKeyword("#if");
		AddKeyword("#endif");
		AddKeyword("#pragma once");
		AddKeyword("#define");
		AddKeyword("#include");
		
		AddKeyword("new");
		AddKeyword("delete");

		AddKeyword("malloc");
		AddKeyword("calloc");
		AddKeyword("realloc");
		AddKeyword("free");
		
		AddKeyword("this");
		
		AddKeyword("按键");
		AddKeyword("寻图");
		AddKeyword("跳转");
		AddKeyword("循环");
		AddKeyword("插件");

		AddKeyword("实时监测");
		AddKeyword("模块");

		AddKeyword("提示");
		
		AddKeyword("控件");

		AddKeyword("条件循环");
		AddKeyword("限次条件循环");
		
		AddKeyword("define");
		AddKeyword("增加变量");
		AddKeyword("控件属性");
		
	}
	
	/**
	 * Appends without checking for duplicates, so calling GetKeyword a second time would double
	 * every entry; isKeyword calls it only while the list is empty.
	 */
	static void AddKeyword(String s)
	{
		mList.add(s);
		
	}
	
	static boolean isKeyword(String s)
	{
		// fill the list only once
		if(mList.isEmpty())
		{
			GetKeyword();
		}
		// Linear scan with exact, case-sensitive equals: "IF" does not match "if", and a null
		// argument returns false because equals(null) is false.
		for(int i=0;i<mList.size();i++)
		{
			if(mList.get(i).equals(s))
			{
				return true;
			}
		}
		return false;
	}
	
}
