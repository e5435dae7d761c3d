package com.zaldetec.kaifaban.guagua.script.fun;

//参数选择类型
public class paramStruct{
	/**
	 * Codes stored in qtSel. The values 0, 1 and 2 match the note on qtSel. These fields are not
	 * final, so any code can reassign them.
	 */
	public static int qtsel_no = 0;							//没有特殊选择方式
	public static int qtsel_path = 1;				//图片目录选择
	public static int qtsel_rect = 2;				//矩形工具选择
	public static int qtsel_pack = 3;							//包名选择器
	public static int qtsel_id = 4;								//控件id选择器
	public static int qtsel_num1 = 5;							//数字递增量
	public static int qtsel_0or1 = 6;							//是或选择
	public static int qtsel_color = 7;							//颜色
	public static int qtsel_back = 8;							//背词
	public static int qtsel_paste = 9;							//粘帖

	//*********************************************
	/*
	  paramType:参数类型,编辑框旁边的文字,比如:图片名称
      paramHelp:参数帮助(红色)提示
	  param:文本内容
	 */
	public String paramType = "";
	public String paramHelp = "";
    public String param = "";

	// 特别参数 0=没有特殊,1=图片参数,2=矩形参数
	public int qtSel = 0;

	//参数通过
	public boolean ret = false;

	public String paramDefault = "";
}
