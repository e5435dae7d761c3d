/*
 * Manages a project's variable registry: a text file of CRLF-separated records, each a chain of
 * key:value┊ fields that readParam reads back. Callers can list variables by scope and type, find
 * variables that no .cj plugin script mentions, and delete or copy variables between scopes. They
 * can also merge template variables into the registry. The conflict checks compute the same
 * _N-suffixed name that addMoBanVariable picks when i is 1, so their reports match what adding
 * would do. The listing methods find the project folder through
 * FloatingShow.createScriptWindow.mScriptName, while the others take file paths from the caller.
 */
package com.zaldetec.kaifaban.guagua.config;

import android.view.View;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class variable{//全局类，变量管理
	/**
	 * Field keys used in every record and the type values stored under _变量类型; a scope equal to
	 * GG_SELGC means project-wide, and any other scope is compared against a plugin script file
	 * name ending in .cj.
	 */
	public static final String GG_XUNTUTYPE="_寻图类型",
			   GG_INTTYPE="_整数类型",
			   GG_DOUBLETYPE="_浮点类型",
			   GG_STRINGTYPE="_字符类型",
			   GG_VARIABLENAME="_变量名称",
			   GG_VARIABLETIP="_变量提示",
			   GG_VARIABLETYPE="_变量类型",
			   GG_VARIABLESCOPE="_变量范围",
			   GG_VARIABLEDEFINE="_变量定义",
	           GG_SELGC="_当前工程",
			   key_path="_路径";
	private static final String fengefu=":";//key:value
	/**
	 * A field runs from its key and colon to the next ┊, so _变量名称:x┊_变量类型:_整数类型┊ holds two fields.
	 */
	private static final String endfu= "┊";//key:value+fengefu
	//获得未使用变量
	public static List<String> getUnusedVariable(final View v){
		// Each entry is a type prefix, the name, a newline and the scope; project-wide entries go
		// ahead of script-scoped ones, and a delete-all command is inserted at index 0 last.
		List<String> varrlst=new ArrayList<String>();
		final String[] varr=MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/变量信息.bl").split("\r\n");
		// Scripts that read as null or empty are kept out of the map, so a variable scoped to such
		// a script always counts as unused.
		List<String> pathlst=MyFileHoop.getFiles(Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/插件/",".cj");
		Map<String,String> script=new HashMap<String,String>();
		for(int i=0;i<pathlst.size();i++){
			String nr=MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/插件/"+pathlst.get(i));
			if(!(nr==null||nr.equals("")))
				script.put(pathlst.get(i),nr);
		}
		for(int i=0;i<varr.length;i++){
			final int n=i;
			// Progress goes through v.post so messageBox is updated on the view's thread; a null
			// view skips it. n is zero-based, so the last update shows length-1 of length.
			if(v!=null)
				v.post(new Runnable(){
						public void run(){
							messageBox.setProcess("查询进度:"+n+"/"+varr.length);
						}
					});
			String var=readParam(varr[i],GG_VARIABLENAME);
			if(!var.equals("")){
				boolean isread=false;
				String path=readParam(varr[i],GG_VARIABLESCOPE);
				// Use is a plain substring test: a project-wide variable is used if any script
				// contains its name, a script-scoped one only if the script whose file name equals
				// its scope does. For example, count is counted as used by a script containing
				// only countdown.
				for(Map.Entry<String,String> entry : script.entrySet()){
					String scriptpath=entry.getKey();
					if(path.equals(variable.GG_SELGC)){
						if(entry.getValue().indexOf(var)<0){
							continue;
						}
					}else{
						if(path.equals(scriptpath)){
							if(entry.getValue().indexOf(var)<0){
								continue;
							}
						}else{
							continue;
						}
					}
					isread=true;
					break;
				}
				if(!isread){
					String bh="";
					String type=readParam(varr[i],GG_VARIABLETYPE);
					if(type.equals(GG_INTTYPE)){
						bh="整|";
					}else if(type.equals(GG_STRINGTYPE)){
						bh="字|";
					}else if(type.equals(GG_XUNTUTYPE)){
						bh="寻|";
					}else if(type.equals(GG_DOUBLETYPE)){
						bh="浮|";
					}
					//当前工程范围的变量排到最上边
					if(path.equals(GG_SELGC)){
						varrlst.add(0,bh+var+"\n"+path);
					}else{
						// The .cj suffix is cut for display only, so main.cj shows as main.
						if(path.endsWith(".cj")){
							path=path.substring(0,path.length()-3);
						}
						varrlst.add(bh+var+"\n"+path);
					}
				}
			}
		}
		varrlst.add(0,"删除全部未使用变量");
		return varrlst;
	}
	
	/**
	 * lb selects the filter: -1 gives every name without prefix, 0 project-wide, 1 those scoped to
	 * script+".cj", 2 and 3 both, 4 to 7 both but only integer, string, 寻图 or float types; any
	 * other lb gives an empty list.
	 */
	public static List<String> getVarList(int lb,String script){
		List<String> varrlst=new ArrayList<String>();
		String[] burstingVal=MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/变量信息.bl").split("\r\n");
		for(int i=0;i<burstingVal.length;i++){
			String var=readParam(burstingVal[i],GG_VARIABLENAME);
			String type=readParam(burstingVal[i],GG_VARIABLETYPE);
			String bh="";
			String lj=readParam(burstingVal[i],GG_VARIABLESCOPE);
			if(!var.equals("")){
				if(type.equals(GG_INTTYPE)){//整数类型
					bh="整|";
				}else if(type.equals(GG_STRINGTYPE)){////字符类型
					bh="字|";
				}else if(type.equals(GG_XUNTUTYPE)){////寻图类型
					bh="寻|";
				}else if(type.equals(GG_DOUBLETYPE)){//浮点类型
					bh="浮|";
				}
				// Inserting at index 0 reverses file order, so the last-defined variable comes
				// first.
				if(lb==-1){
					varrlst.add(0,var);
				}else if(lb==0){
					if(lj.equals(GG_SELGC)){
						varrlst.add(0,bh+var);
					}
				}else if(lb==1){
					if(lj.equals(script+".cj")){
						varrlst.add(0,bh+var);
					}
				}else if(lb==2||lb==3){
					if(lj.equals(GG_SELGC)){
						varrlst.add(0,bh+var);
					}
					if(lj.equals(script+".cj")){
						varrlst.add(0,bh+var);
					}
				}else if(lb==4){//返回所有整数变量
					if(type.equals(GG_INTTYPE)){//整数类型
						// In the typed modes project-wide names are appended in file order while
						// script names are pushed to the front, so script variables, newest first,
						// precede project ones.
						if(lj.equals(GG_SELGC)){
							varrlst.add(bh+var);
						}
						if(lj.equals(script+".cj")){
							varrlst.add(0,bh+var);
						}
					}
				}else if(lb==5){//返回所有字符变量
					if(type.equals(GG_STRINGTYPE)){//字符类型
						if(lj.equals(GG_SELGC)){
							varrlst.add(bh+var);
						}
						if(lj.equals(script+".cj")){
							varrlst.add(0,bh+var);
						}
					}
				}else if(lb==6){//返回所有寻图变量
					if(type.equals(GG_XUNTUTYPE)){//寻图类型
						if(lj.equals(GG_SELGC)){
							varrlst.add(bh+var);
						}
						if(lj.equals(script+".cj")){
							varrlst.add(0,bh+var);
						}
					}
				}else if(lb==7){//返回所有浮点变量
					if(type.equals(GG_DOUBLETYPE)){//浮点类型
						if(lj.equals(GG_SELGC)){
							varrlst.add(bh+var);
						}
						if(lj.equals(script+".cj")){
							varrlst.add(0,bh+var);
						}
					}
				}
			}
		}
		return varrlst;
	}
	
	/**
	 * Returns the text between the first key: and the next ┊, or an empty string when either is
	 * missing; key _变量范围 on ..._变量范围:main.cj┊... yields main.cj.
	 */
	private static String readParam(String ms,String var){
		int wzone=ms.indexOf(var+fengefu);
		if(wzone==-1)
			return "";
		else{
			int wztwo=ms.indexOf(endfu,wzone+(var+fengefu).length());
			if(wztwo==-1)
				return "";
			else
				return ms.substring(wzone+(var+fengefu).length(),wztwo);
		}
	}
	
	//删除变量
	public static void delVar(String path,String scope,String var){
		// Drops every record matching both the name and the scope; an empty scope matches any
		// scope, so all records with that name go.
		String nr=MyFileHoop.readFile(path);
		// The backslash-to-slash change is written back for every line, not only for the removed
		// ones.
		if(nr.indexOf("\\")!=-1)
			nr=nr.replace("\\","/");
		String[] strarr=nr.split("\r\n");
		StringBuilder children=new StringBuilder();
		for(int i=0;i<strarr.length;i++){
			if(readParam(strarr[i],GG_VARIABLESCOPE).equals(scope)||scope.equals("")){
				if(readParam(strarr[i],GG_VARIABLENAME).equals(var)){
					continue;
				}
			}
			// Each kept line is re-terminated with CRLF, so after a rewrite the file ends with
			// CRLF.
			children.append(strarr[i]+"\r\n");
		}
		MyFileHoop.writeFile(path,children.toString(),false);
	}
	
	//删除指定范围的全部变量
	public static void delAllVar(String path,String scope){
		// Same rewrite as delVar, but every record whose scope equals scope is dropped, whatever
		// its name.
		String nr=MyFileHoop.readFile(path);
		if(nr.indexOf("\\")!=-1)
			nr=nr.replace("\\","/");
		String[] strarr=nr.split("\r\n");
		StringBuilder children=new StringBuilder();
		for(int i=0;i<strarr.length;i++){
			if(readParam(strarr[i],GG_VARIABLESCOPE).equals(scope)){
				continue;
			}
			children.append(strarr[i]+"\r\n");
		}
		MyFileHoop.writeFile(path,children.toString(),false);
	}
	
	//另存为
	public static void variableSaveas(String path,String scope,String path2){
		// Output is all original lines, followed by copies of the in-scope records with _变量范围 set
		// to path2 and _路径 to name.path2; x in main.cj copied to sub.cj gets _路径 x.sub.cj.
		String nr=MyFileHoop.readFile(path);
		if(nr.indexOf("\\")!=-1)
			nr=nr.replace("\\","/");
		String[] strarr=nr.split("\r\n");
		StringBuilder children=new StringBuilder();
		StringBuilder childrentwo=new StringBuilder();
		for(int i=0;i<strarr.length;i++){
			// The line is appended before strarr[i] is replaced below, which is why the original
			// survives unchanged.
			children.append(strarr[i]+"\r\n");
			if(readParam(strarr[i],GG_VARIABLESCOPE).equals(scope)){//如果可以另存，首先保留一个原版本
				String varname=readParam(strarr[i],GG_VARIABLENAME);
				strarr[i]=configImage.SetParam(strarr[i],GG_VARIABLESCOPE,path2);
				strarr[i]=configImage.SetParam(strarr[i],key_path,varname+"."+path2);//同时更改路径值
				childrentwo.append(strarr[i]+"\r\n");
			}
		}
		MyFileHoop.writeFile(path,children.toString()+childrentwo.toString(),false);
	}
	
	/*
	把指定范围内的变量写入模版文件中
	*/
	public static void moBanAddVariable(String path,String scope,String mb){//变量信息路径，变量范围，模版路径
		// Rewrites the template as one 变量定义 step per registry record in scope, then a tip step
		// naming the template, then the old template lines each indented by a tab.
		String nr=MyFileHoop.readFile(path);
		if(nr.indexOf("\\")!=-1)
			nr=nr.replace("\\","/");
		String[] nrarr=nr.split("\r\n");
		StringBuilder children=new StringBuilder();
		for(int i=0;i<nrarr.length;i++){
			if(readParam(nrarr[i],GG_VARIABLESCOPE).equals(scope)){
				String varname=readParam(nrarr[i],GG_VARIABLENAME);
				// substring(1) drops the leading underscore, so _整数类型 becomes 整数类型; a record
				// without a type field gives an empty string and this throws
				// StringIndexOutOfBoundsException.
				String type=readParam(nrarr[i],GG_VARIABLETYPE).substring(1);
				String mbnr="";
				mbnr=configImage.SetParam(mbnr,"_显示","增加变量("+type+","+varname+")");
				mbnr=configImage.SetParam(mbnr,"_步骤类型",GG_VARIABLEDEFINE);
				mbnr=configImage.SetParam(mbnr,GG_VARIABLETYPE,type);
				mbnr=configImage.SetParam(mbnr,GG_VARIABLENAME,varname);
				children.append(mbnr+"\r\n");
			}
		}
		String old=MyFileHoop.readFile(mb);
		String mbnr="";//在原模版内容上方标注模版名称
		mbnr=configImage.SetParam(mbnr,"_显示","模版["+MyFileHoop.filePathToName(mb)+"]");
		mbnr=configImage.SetParam(mbnr,"_步骤类型","_运行提示");
		mbnr=configImage.SetParam(mbnr,"_提示类型","_代码解释");
		mbnr=configImage.SetParam(mbnr,"_内容",MyFileHoop.filePathToName(mb));
		children.append(mbnr+"\r\n");
		nrarr=old.split("\r\n");
		for(int i=0;i<nrarr.length;i++){
			children.append("\t"+nrarr[i]+"\r\n");
		}
		MyFileHoop.writeFile(mb,children.toString(),false);//把工程文件中的变量拷贝到模版文件中
	}
	
	
	/*
	增加变量，i=1时遇到重名则改名，返回新名称；未改名返回null
	*/
	public static String addMoBanVariable(int i,String path,String scope,String varname,String type){//变量信息路径，变量范围，变量名称，变量类型
		String nr=MyFileHoop.readFile(path);
		if(nr.indexOf("\\")!=-1)
			nr=nr.replace("\\","/");
		String newvarname=varname;
		// The loop walks j from 1 to 999 without stopping: a hit on name.scope moves to varname_j,
		// and later misses leave it there. If x.s and x_1.s exist, j=1 gives x_1, j=2 gives x_2,
		// and x_2 is kept.
		if(i==1){
			String pathvalue=key_path+fengefu+newvarname+"."+scope+endfu;
			for(int j=1;j<1000;j++){
				if(nr.indexOf(pathvalue)!=-1){
					newvarname=varname+"_"+j;
					pathvalue=key_path+fengefu+newvarname+"."+scope+endfu;
				}
			}
		}
		String key=key_path+fengefu+newvarname+"."+scope;
		// Nothing is written when _路径:name.scope┊ already exists, so with i other than 1 a
		// clashing name leaves the file untouched and returns null.
		if(nr.indexOf(key+endfu)==-1){
			String children="";
			children=configImage.SetParam(children,key_path,newvarname+"."+scope);
			children=configImage.SetParam(children,GG_VARIABLENAME,newvarname);
			children=configImage.SetParam(children,GG_VARIABLETYPE,type);
			children=configImage.SetParam(children,GG_VARIABLESCOPE,scope);
			// A missing trailing CRLF is added first so the new record, closed by @ and CRLF,
			// starts on its own line.
			if(nr.endsWith("\r\n"))
				nr+=children+"@\r\n";
			else
				nr+="\r\n"+children+"@\r\n";
			MyFileHoop.writeFile(path,nr,false);
		}
		if(!varname.equals(newvarname))
			return newvarname;
		return null;
	}
	
	/*
	检测模版中定义的变量与已有变量的冲突
	*/
	public static String[] getMoBanVariable(String path,String scope,String mb){//变量信息路径，变量范围，模版路径
		// For each 变量定义 step in the template, reports the name addMoBanVariable with i=1 would
		// choose as an 原变量名称/新变量名称 pair; returns null when no name changes.
		String nr=MyFileHoop.readFile(path);
		String mbnr=MyFileHoop.readFile(mb);
		if(nr.indexOf("\\")!=-1)
			nr=nr.replace("\\","/");
		String[] aim=mbnr.split("\r\n");
		List<String> error=new ArrayList<String>();
		for(int i=0;i<aim.length;i++){
			String stepType=configImage.readParam(aim[i],"_步骤类型");
			if(stepType.equals(GG_VARIABLEDEFINE)){
				String newvarname=readParam(aim[i],GG_VARIABLENAME);
				String pathvalue=key_path+fengefu+newvarname+"."+scope+endfu;
				for(int j=1;j<1000;j++){
					if(nr.indexOf(pathvalue)!=-1){
						newvarname=readParam(aim[i],GG_VARIABLENAME)+"_"+j;
						pathvalue=key_path+fengefu+newvarname+"."+scope+endfu;
					}
				}
				if(!newvarname.equals(readParam(aim[i],GG_VARIABLENAME)))
					error.add("原变量名称:"+readParam(aim[i],GG_VARIABLENAME)+"\n新变量名称:"+newvarname);
			}
		}
		if(error.size()>0){
			String[] arr=new String[error.size()];
			for(int i2=0;i2<error.size();i2++)
				arr[i2]=error.get(i2);
			return arr;
		}
		return null;
	}
	
	//变量重命名
	public static String renameVariable(String nr,List<String> oldvar,List<String> newvar){//脚本内容，旧变量名列表，新变量名列表
		// Null or mismatched lists leave the text unchanged; pairs are applied in order, so a
		// later pair sees the result of earlier ones.
		if(oldvar!=null&&newvar!=null){
			if(oldvar.size()==newvar.size()){
				guagua gg=new guagua();
				for(int i=0;i<oldvar.size();i++){
					nr=gg.VariableRename(nr,oldvar.get(i),newvar.get(i));
				}
			}
		}
		return nr;
	}
	
	//变量复制
	public static String[] getCopyVariable(String path,String scope,String[] variable){//变量信息路径,变量范围，变量数组
		// Same conflict report for the given names, but the search stops at the first free suffix,
		// which yields the same name as the non-stopping loop.
		String nr=MyFileHoop.readFile(path);
		if(nr.indexOf("\\")!=-1)
			nr=nr.replace("\\","/");
		List<String> error=new ArrayList<String>();
		for(int i=0;i<variable.length;i++){
			String newvarname=variable[i];
			String pathvalue=key_path+fengefu+newvarname+"."+scope+endfu;
			for(int j=1;j<1000;j++){
				if(nr.indexOf(pathvalue)!=-1){
					newvarname=variable[i]+"_"+j;
					pathvalue=key_path+fengefu+newvarname+"."+scope+endfu;
				}else{
					break;
				}
			}
			if(!newvarname.equals(variable[i]))
				error.add("原变量名称:"+variable[i]+"\n新变量名称:"+newvarname);
		}

		if(error.size()>0){
			String[] arr=new String[error.size()];
			for(int i2=0;i2<error.size();i2++)
				arr[i2]=error.get(i2);
			return arr;
		}
		return null;
	}
	
	/*
	检测Lua模版中增加的变量与已有变量的冲突
	*/
	public static String[] getLuaMoBanVariable(String path,String scope,String mb){//变量信息路径，变量范围，模版路径
		String nr=MyFileHoop.readFile(path);
		String mbnr=MyFileHoop.readFile(mb);
		// Line ends are normalised to LF before splitting so CRLF and LF templates parse alike.
		if(mbnr.indexOf("\r\n")!=-1)
			mbnr=mbnr.replace("\r\n","\n");
		String[] aim=mbnr.split("\n");
		List<String> error=new ArrayList<String>();
		for(int i=0;i<aim.length;i++){
			// Only lines shaped like --增加变量[type,name] declare variables; the name is everything
			// after the first comma up to the closing bracket, so --增加变量[整数,a,b] yields a,b.
			if(aim[i].startsWith("--增加变量[")&&aim[i].indexOf(",")!=-1&&aim[i].endsWith("]")){
				String newvarname=aim[i].substring(aim[i].indexOf(",")+1,aim[i].length()-1);
				String pathvalue=key_path+fengefu+newvarname+"."+scope+endfu;
				for(int j=1;j<1000;j++){
					if(nr.indexOf(pathvalue)!=-1){
						newvarname=aim[i].substring(aim[i].indexOf(",")+1,aim[i].length()-1)+"_"+j;
						pathvalue=key_path+fengefu+newvarname+"."+scope+endfu;
					}
				}
				if(!newvarname.equals(aim[i].substring(aim[i].indexOf(",")+1,aim[i].length()-1)))
					error.add("原变量名称:"+aim[i].substring(aim[i].indexOf(",")+1,aim[i].length()-1)+"\n新变量名称:"+newvarname);
			}
		}
		if(error.size()>0){
			String[] arr=new String[error.size()];
			for(int i2=0;i2<error.size();i2++)
				arr[i2]=error.get(i2);
			return arr;
		}
		return null;
	}
}
