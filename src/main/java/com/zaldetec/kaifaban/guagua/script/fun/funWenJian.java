/*
 * Supplies the signature and help text for the script file functions, chosen by an index from 0 to
 * 30. getWenJianFun builds a new list on each call. Entry 0 describes the function itself: its
 * paramType is the return type and its help text shows an example call. Each later entry describes
 * one argument, in call order. The type labels 字符类型, 整数类型 and 空类型 mean string, integer and void.
 * An index outside 0 to 30 matches no branch and yields an empty list, so callers must check the
 * size before reading entry 0.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import java.util.ArrayList;
import java.util.List;

public class funWenJian
{
	/**
	 * Returns a new ArrayList on every call, with nothing cached between calls. For selIndex 1 the
	 * result has four entries: the integer-typed head, then path, content and write mode. These
	 * match the example call ("/工程文件/123.txt","abcd",0) given in that head's help.
	 */
	public static List<paramStruct> getWenJianFun(int selIndex)
	{
		List<paramStruct> paramList=new ArrayList<paramStruct>();
		paramStruct param = new paramStruct();
		// Each index matches exactly one branch. A new function fits as another else-if with the
		// next free number, which leaves the existing numbers pointing at the same functions.
		if(selIndex==0)
		{
			// Every entry gets its own new instance because the list stores references. Reusing
			// one object would make all entries alias it, and they would all show the last type
			// and help that was written.
			param = new paramStruct();
			// The head entry's paramType is the return type. Here it is a string holding the
			// file's text content.
			param.paramType = "字符类型";
			param.paramHelp = "打开文本文件,放入到字符变量中\n如:(\"/工程文件/123.txt\"),打开123.txt文本文件\n返回值是123.txt的文本内容";
			// ret is only ever set on head entries, never on argument entries.
			param.ret=true;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文本文件路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/用户配置/123.txt\"";
			// Every path argument in this method sets qtSel to 1. Plain value arguments leave it
			// untouched, except the last argument of index 30, which sets it to 0 explicitly.
			param.qtSel=1;
			paramList.add(param);
		}
		else if(selIndex==1)
		{
			param = new paramStruct();
			param.paramType = "整数类型";
			// This head is integer-typed because the write reports a status: 0 on failure, any
			// nonzero value on success.
			param.paramHelp = "把字符写入到文件中\n如:(\"/工程文件/123.txt\",\"abcd\",0)\n写入失败返回0,写入成功返回非0值";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文本文件路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/用户配置/123.txt\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "要写入的内容,如\"abcdef\"";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "整数类型";
			// Mode argument: 0 overwrites the file and discards its old content, and any nonzero
			// value appends after the existing content.
			param.paramHelp = "此参数=0,文件将重写,原文件内容将被删除\n否则填非0值,会在原文件内容下追加新内容";
			paramList.add(param);
		}
		else if(selIndex==2)
		{
			param = new paramStruct();
			param.paramType = "整数类型";
			// Counting is filtered by extension. With ("/工程文件/图片",".bmp") only the .bmp files in
			// that folder are counted.
			param.paramHelp = "获取文件夹下指定扩展名的文件个数\n如:(\"/工程文件/图片\",\".bmp\")\n返回图片文件夹下.bmp的文件个数";
			param.ret=true;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文本夹路径\n可以用绝对路径,如:\"/sd/工程文件\"\n也可以用相对路径,如:\"/图片\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			// An empty string "" as the extension removes the filter, so every file is counted.
			param.paramHelp = "文件的扩展名,如:\".txt\"\n如果此参数为空字符\"\",返回所有文件的个数";
			paramList.add(param);
		}
		else if(selIndex==3)
		{
			param = new paramStruct();
			param.paramType = "字符类型";
			// The result is one name per call, so a script walks a folder by repeated calls.
			param.paramHelp = "获取文件夹下的下个文件夹名\n如:(\"/工程文件/图片\",\"\",\".bmp\")\n返回图片文件夹下第一个.bmp的文件名";
			param.ret=true;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文本夹路径\n可以用绝对路径,如:\"/sd/工程文件\"\n也可以用相对路径,如:\"/图片\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			// Iteration protocol: pass "" to get the first match, then pass back each returned
			// name to get the one after it.
			param.paramHelp = "上一个文件名\n如果要获取第一个文件名,此参数填\"\"";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文件的扩展名,如:\".txt\"\n此参数可以为空字符\"\"";
			paramList.add(param);
		}
		else if(selIndex==4)
		{
			param = new paramStruct();
			param.paramType = "字符类型";
			// A line that does not exist yields "" rather than an error. With the example (…,3), a
			// two-line file returns "".
			param.paramHelp = "获取文本文件中的一行文本\n如:(\"/工程文件/123.txt\",3)\n返回123.txt中的第3行字符,如果没有第3行返回\"\"";
			param.ret=true;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文本路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/图片/123.txt\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "整数类型";
			// Line numbers are 1-based, so 1 selects the first line.
			param.paramHelp = "要获取的行号,如:要获取第1行文本,此参数填 1";
			paramList.add(param);
		}
		else if(selIndex==5)
		{
			param = new paramStruct();
			param.paramType = "空类型";
			param.paramHelp = "插入一行文本\n如:(\"/工程文件/123.txt\",3,\"abc=111\")\n在第3行下插入文本\"abc=111\"";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文本路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/图片/123.txt\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "整数类型";
			param.paramHelp = "要插入的行号\n0=插入在第1行,3=插入在第3行下,即:这行文本插入后在第4行\n-1=插入在最后一行";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "要插入的字符";
			paramList.add(param);
		}
		else if(selIndex==6)
		{
			param = new paramStruct();
			param.paramType = "空类型";
			param.paramHelp = "删除一行文本\n如:(\"/工程文件/123.txt\",3)\n删除第3行文本";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文本路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/图片/123.txt\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "整数类型";
			// Also 1-based: 1 deletes the first line.
			param.paramHelp = "要删除的行号\n1=删除第1行";
			paramList.add(param);
		}
		else if(selIndex==7)
		{
			param = new paramStruct();
			param.paramType = "整数类型";
			param.paramHelp = "获取文本总行数\n如:(\"/工程文件/123.txt\")\n获取123.txt共有几行文本";
			param.ret=true;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文本路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/图片/123.txt\"";
			param.qtSel=1;
			paramList.add(param);
		}
		else if(selIndex==8)
		{
			param = new paramStruct();
			param.paramType = "空类型";
			// Objects are stored one per line as name=value. For example, ("…","abc","123") writes
			// the line abc=123. Indexes 8 to 16 all read or change this same format.
			param.paramHelp = "在文本文件中保存一个对象\n如:(\"/工程文件/123.txt\",\"abc\",\"123\")\n保存后的格式是用一行保存\"abc=123\",使用时可以通过对象名abc来获取值123";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文本路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/图片/123.txt\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "对象名\n保存后,下次可通过这个对象名,来提取后面的对象值";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "对象值";
			paramList.add(param);
		}
		else if(selIndex==9)
		{
			param = new paramStruct();
			param.paramType = "字符类型";
			// A name that is not present returns "" instead of failing.
			param.paramHelp = "获取保存的对象值\n如:(\"/工程文件/123.txt\",\"abc\")\n获取\"abc\"这个对象对应的值\n如果没有这个对象,返回\"\"";
			param.ret=true;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文本路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/图片/123.txt\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "在设置对象值时候使用的对象名";
			paramList.add(param);
		}
		else if(selIndex==10)
		{
			param = new paramStruct();
			param.paramType = "空类型";
			param.paramHelp = "删除保存的对象值\n如:(\"/工程文件/123.txt\",\"abc\")\n删除文本文件中\"abc\"这个对象";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文本路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/图片/123.txt\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "在设置对象值时候使用的对象名";
			paramList.add(param);
		}
		else if(selIndex==11)
		{
			param = new paramStruct();
			param.paramType = "空类型";
			param.paramHelp = "删除所有对象\n如:(\"/工程文件/123.txt\")\n删除文本文件中保存的所有对象";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文本路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/图片/123.txt\"";
			param.qtSel=1;
			paramList.add(param);
		}
		else if(selIndex==12)
		{
			param = new paramStruct();
			param.paramType = "整数类型";
			// An integer flag is returned: 1 if the named object is present, 0 if it is not.
			param.paramHelp = "判断指定对象是否存在\n如:(\"/工程文件/123.txt\",\"abc\")\n如果存在返回1,不存在返回0";
			param.ret=true;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文本路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/图片/123.txt\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "在设置对象值时候使用的对象名";
			paramList.add(param);
		}
		else if(selIndex==13)
		{
			param = new paramStruct();
			param.paramType = "整数类型";
			// Counts only the name=value objects in the file, not every line.
			param.paramHelp = "获取文本文件中的对象总个数\n如:(\"/工程文件/123.txt\")\n返回文本中对象的总个数";
			param.ret=true;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文本路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/图片/123.txt\"";
			param.qtSel=1;
			paramList.add(param);
		}
		else if(selIndex==14)
		{
			param = new paramStruct();
			param.paramType = "字符类型";
			// Indexes are 0-based, so 3 gives the name of the fourth object.
			param.paramHelp = "指定索引的对象名,索引从0开始\n如:(\"/工程文件/123.txt\",3)\n返回第4个对象的对象名";
			param.ret=true;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文本路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/图片/123.txt\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "整数类型";
			// The index is an integer even though the head is string-typed: the head type
			// describes the returned name, not this argument.
			param.paramHelp = "指定索引,索引从0开始.此参数填3,即获取第4个对象的对象名";
			paramList.add(param);
		}
		else if(selIndex==15)
		{
			param = new paramStruct();
			param.paramType = "字符类型";
			// Matching is by substring of the object name. "ab" matches both ab1 and xab, and
			// every match is returned with its value.
			param.paramHelp = "根据部分对象名,获取所有包含这部分字符的对象名和对象值\n如:(\"/工程文件/123.txt\",\"ab\")\n返回所有包含ab字符的对象名和对应的对象值";
			param.ret=true;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文本路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/图片/123.txt\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "部分的对象名,会在文本文件中筛选出所有包含指定字符的对象";
			paramList.add(param);
		}
		else if(selIndex==16)
		{
			param = new paramStruct();
			param.paramType = "整数类型";
			// Worked example: with lines ab1=2, xab=5 and cd=9, the pattern "ab" selects the first
			// two. Their values are converted to integers and summed to 7.
			param.paramHelp = "把所有包含指定字符的对象名的对象值转整数后累加\n如:(\"/工程文件/123.txt\",\"ab\")\n返回所有包含ab字符的对象名对应的对象值累加在一起的数值";
			param.ret=true;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文本路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/图片/123.txt\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "部分的对象名,把包含有这部分的对象名的对象值进行累加";
			paramList.add(param);
		}
		else if(selIndex==17)
		{
			param = new paramStruct();
			param.paramType = "空类型";
			param.paramHelp = "删除指定文件";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文本路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/图片/123.txt\"";
			param.qtSel=1;
			paramList.add(param);
		}
		else if(selIndex==18)
		{
			param = new paramStruct();
			param.paramType = "空类型";
			// Copying has two path arguments, source and destination. The destination may also
			// rename the file, as 123.txt becomes 456.txt.
			param.paramHelp = "复制文件\n如:(\"/工程文件/123.txt\",\"/sd/456.txt\")\n把工程文件夹下的123.txt复制到sd卡下并命名为456.txt";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "要复制的文件路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/图片/123.txt\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "复制后保存的文件路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/图片/123.txt\"";
			param.qtSel=1;
			paramList.add(param);
		}
		else if(selIndex==19)
		{
			param = new paramStruct();
			param.paramType = "空类型";
			// The second argument is the parent folder that receives the copy. ("/工程文件/图片","/sd")
			// places the 图片 folder under /sd.
			param.paramHelp = "复制文件夹\n如:(\"/工程文件/图片\",\"/sd\")\n把工程文件夹下的图片文件夹复制到sd卡下";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "要复制的文件夹路径\n可以用绝对路径,如:\"/sd/工程文件/123\"\n也可以用相对路径,如:\"/图片/123\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "复制后保存的文件夹路径\n可以用绝对路径,如:\"/sd/工程文件/123\"\n也可以用相对路径,如:\"/图片/123\"";
			param.qtSel=1;
			paramList.add(param);
		}
		else if(selIndex==20)
		{
			param = new paramStruct();
			param.paramType = "空类型";
			param.paramHelp = "删除文件夹\n如:(\"/工程文件/图片\")\n删除工程文件夹下的图片文件夹";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "要删除的文件夹路径\n可以用绝对路径,如:\"/sd/工程文件/123\"\n也可以用相对路径,如:\"/图片/123\"";
			param.qtSel=1;
			paramList.add(param);
		}
		else if(selIndex==21)
		{
			param = new paramStruct();
			param.paramType = "空类型";
			param.paramHelp = "文件夹创建\n如:(\"/工程文件/图片\")\n在工程文件夹下创建图片文件夹";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "要创建的文件夹路径\n可以用绝对路径,如:\"/sd/工程文件/123\"\n也可以用相对路径,如:\"/图片/123\"";
			param.qtSel=1;
			paramList.add(param);
		}
		else if(selIndex==22)
		{
			param = new paramStruct();
			param.paramType = "空类型";
			// Renaming takes full old and new paths, not just the new file name.
			param.paramHelp = "文件重命名\n如:(\"/工程文件/123.txt\",\"/工程文件/456.txt\")\n把工程文件夹下的123.txt重命名为456.txt";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "旧的文件路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/图片/123.txt\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "重命名后的文件路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/图片/123.txt\"";
			param.qtSel=1;
			paramList.add(param);
		}
		else if(selIndex==23)
		{
			param = new paramStruct();
			param.paramType = "空类型";
			param.paramHelp = "文件夹重命名\n如:(\"/工程文件/123\",\"/工程文件/456\")\n把工程文件夹下的123文件夹重命名为456";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "旧的文件夹路径\n可以用绝对路径,如:\"/sd/工程文件/123\"\n也可以用相对路径,如:\"/图片/123\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "重命名后的文件夹路径\n可以用绝对路径,如:\"/sd/工程文件/123\"\n也可以用相对路径,如:\"/图片/123\"";
			param.qtSel=1;
			paramList.add(param);
		}
		else if(selIndex==24)
		{
			param = new paramStruct();
			param.paramType = "整数类型";
			// An integer flag is returned: 1 if the file exists, 0 otherwise. Index 25 does the
			// same check for folders.
			param.paramHelp = "检测文件是否存在\n如:(\"/工程文件/123.txt\")\n如果文件存在返回1,否则返回0";
			param.ret=true;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文件路径\n可以用绝对路径,如:\"/sd/工程文件/123.txt\"\n也可以用相对路径,如:\"/图片/123.txt\"";
			param.qtSel=1;
			paramList.add(param);
		}
		else if(selIndex==25)
		{
			param = new paramStruct();
			param.paramType = "整数类型";
			param.paramHelp = "检测文件夹是否存在\n如:(\"/工程文件/123\")\n如果文件夹存在返回1,否则返回0";
			param.ret=true;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "文件夹路径\n可以用绝对路径,如:\"/sd/工程文件/123\"\n也可以用相对路径,如:\"/图片/123\"";
			param.qtSel=1;
			paramList.add(param);
		}
		else if(selIndex==26)
		{
			param = new paramStruct();
			param.paramType = "空类型";
			// System paths need the /sys prefix. /data/123.txt must be written as
			// /sys/data/123.txt.
			param.paramHelp = "修改系统文件为可读写权限\n如:(\"/sys/data/123.txt\")\n注意:应在路径前加/sys";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "要修改的文件路径\n注意:在读写系统文件时,应加入前缀/sys\n如:/data/123.txt\n应写为/sys/data/123.txt";
			param.qtSel=1;
			paramList.add(param);
		}
		else if(selIndex==27)
		{
			param = new paramStruct();
			param.paramType = "空类型";
			param.paramHelp = "修改系统文件夹为可读写权限\n如:(\"/sys/data\")\n注意:应在路径前加/sys";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "要修改的文件夹路径\n注意:在读写系统文件时,应加入前缀/sys\n如:/data\n应写为/sys/data";
			param.qtSel=1;
			paramList.add(param);
		}
		else if(selIndex==28)
		{
			param = new paramStruct();
			param.paramType = "整数类型";
			// The source may be a single file or a folder. The result is 1 on success and 0 on
			// failure.
			param.paramHelp = "把文件或者文件夹压缩成zip文件\n压缩成功,返回1 压缩失败,返回0";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "要压缩的文件夹路径\n可以用绝对路径,如:\"/sd/工程文件/123\"\n也可以用相对路径,如:\"/图片/123\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "保存zip文件路径\n可以用绝对路径,如:\"/sd/工程文件/123.zip\"\n也可以用相对路径,如:\"/图片/123.zip\"";
			param.qtSel=1;
			paramList.add(param);
		}
		else if(selIndex==29)
		{
			param = new paramStruct();
			param.paramType = "整数类型";
			// Extracts into the folder given as the second argument and returns 1 or 0 in the same
			// way as compression.
			param.paramHelp = "解压.zip文件到指定文件夹\n解压成功,返回1 解压失败,返回0";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "zip文件路径\n可以用绝对路径,如:\"/sd/工程文件/123.zip\"\n也可以用相对路径,如:\"/图片/123.zip\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "解压在这个路径下\n可以用绝对路径,如:\"/sd/工程文件/123\"\n也可以用相对路径,如:\"/图片/123\"";
			param.qtSel=1;
			paramList.add(param);
		}
		else if(selIndex==30)
		{
			param = new paramStruct();
			param.paramType = "整数类型";
			// Converts a bmp image into png or jpg. The result is 1 on success and 0 on failure.
			param.paramHelp = "把bmp图片转成png或者jpg 图片\n转换成功,返回1 转换失败,返回0";
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "bmp文件路径\n可以用绝对路径,如:\"/sd/工程文件/123.bmp\"\n也可以用相对路径,如:\"/图片/123.bmp\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "字符类型";
			param.paramHelp = "png文件路径\n可以用绝对路径,如:\"/sd/工程文件/123.png\"\n也可以用相对路径,如:\"/图片/123.png\"";
			param.qtSel=1;
			paramList.add(param);
			
			param = new paramStruct();
			param.paramType = "整数类型";
			// Ratio argument: 100 means no compression, and the value must be greater than 50.
			param.paramHelp = "压缩比例\n100为不压缩,需要大于50";
			param.qtSel=0;
			paramList.add(param);
		}
		// For an index without a branch, nothing was added, so the list returned is empty.
		return paramList;
	}
}
