/*
 * Replays the project's 微型开发记录.pz edit records against its images, image config file and plugin
 * scripts. reset reads each record line, reads its _步骤类型 and hands it to one of four helpers;
 * records of other types are skipped. Records and scripts are read as CRLF lines with backslashes
 * turned into slashes, and script lines are matched to a record by _行标识. Script nesting is the
 * number of tab characters in a line (getItemLevel), which resetAddImage and editFileImageCopy use
 * to find where a block ends.
 */
package com.zaldetec.kaifaban.guagua.develop;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.addLineHwnd;
import com.zaldetec.kaifaban.guagua.file.checkScript;
import com.zaldetec.kaifaban.guagua.listview.itemHelper;

public class resetDevelop{
	public static void reset(){
		//取出记录
		String recordStr=MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/微型开发/微型开发记录.pz").replace("\\","/");
		String []recordArr=recordStr.split("\r\n");
		// resetCopyImage copies into this folder, so it is created before any record is processed.
		MyFileHoop.createFolder(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/图片/微型开发");
		Util.toastMsg("正在重置修图记录...");
		Log.writePrompt("开始重置修图记录...");
		for(int i=0;i<recordArr.length;i++){
			String state=configImage.readParam(recordArr[i],"_步骤类型");
			Log.writePrompt("重置记录:"+state);
			if (state.equals("_图片替换")){
				resetReplace(recordArr[i]);
						
			}else if (state.equals("_修改近似度")){
				resetSetPro(recordArr[i]);
							
			}else if (state.equals("_增加图片")){
				resetAddImage(recordArr[i]);
							
			}else if (state.equals("_图片克隆")){
				resetCopyImage(recordArr[i]);
			
			}
			
		}
			//重新生成防止闪退文件
		checkScript.saveInvariantSize(Ones.gcName); 
		Log.writePrompt("重置修图记录完成!");
		Util.toastMsg("修图记录重置完成!");
	}
	
	private static void resetReplace(String record){
		//图片替换,取出图片路径
		String path=configImage.readParam(record,"_图片路径");
		System.out.println("重置-图片替换-"+path);

		//当前图片备份至"微型开发"，路径中的"/"替换为"@"
		MyFileHoop.copyFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/图片"+path,Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/微型开发/"+path.replace("/","@"));
		//备份图片更名，并覆盖图片
		MyFileHoop.copyFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/微型开发/"+path.replace("/","-"),Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/图片"+path);
	}
	
	
	/**
	 * Returns false and changes nothing when the line id is empty, the value is not all digits, or
	 * it lies outside 60–100 ("85" passes, "59" fails). Otherwise every _寻图 line with the same
	 * _行标识 gets its _匹配值 set.
	 */
	private static boolean resetSetPro(String record){
		String filename=configImage.readParam(record,"_插件名称");
		String pro=configImage.readParam(record,"_近似度");
		String lineHwnd=configImage.readParam(record,"_行标识");
		System.out.println("重置-近似度-"+filename+","+pro+","+lineHwnd);
		//未捕获行标识,不执行重置
		if (lineHwnd.equals("")){
			Util.toastMsg("修图记录行标识丢失,无法重置!");
			return false;
		}
		//近似度值不符合,不执行重置
		if (!Util.isAllNum(pro)) return false;
		int proint=new Integer(pro);
		if (proint<60||proint>100) return false;			
		//判断当前脚本内是否存在行标识,存在就执行修改
		String scriptPath=Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/插件/"+filename;
		String scriptStr=MyFileHoop.readFile(scriptPath).replace("\\","/");
		String []scriptArr=scriptStr.split("\r\n");
		for(int i=0;i<scriptArr.length;i++){
			String state=configImage.readParam(scriptArr[i],"_步骤类型");
			String str=configImage.readParam(scriptArr[i],"_行标识");
			if (state.equals("_寻图")){
				if (str.equals(lineHwnd)){
					scriptArr[i]=configImage.SetParam(scriptArr[i],"_匹配值",pro);					
				}
			}
		}	
		

		//重新生成脚本
		String newScriptStr="";
		// Blank lines are dropped and every kept line ends in CRLF, including the last.
		for(int i=0;i<scriptArr.length;i++){
			if (!scriptArr[i].equals("")){
				newScriptStr=newScriptStr+scriptArr[i]+"\r\n";
			}
		}
		MyFileHoop.writeFile(scriptPath,newScriptStr,false);	
		return true;	
	}
		
	/**
	 * The content file named by _加入内容 must contain at least one CRLF, because its first line
	 * supplies the image settings. The backup image is restored and a config entry is rebuilt from
	 * that line. The whole content is then inserted under each _循环 line whose id matches.
	 */
	private static boolean resetAddImage(String record){
		//增加图片-当前图片转微型开发,恢复过期图片,配置文件更新,行号重新指定
		//取行标识
		String path=configImage.readParam(record,"_图片路径");
		String filename=configImage.readParam(record,"_插件名称");
		String lineHwnd=configImage.readParam(record,"_行标识");
		String pathImage=configImage.readParam(record,"_加入内容");
		String addtxt=MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/微型开发/"+pathImage);
		System.out.println("重置-增加-"+path+","+filename+","+lineHwnd+","+pathImage);
		boolean boo=lineHwnd.equals("");
		if (boo||addtxt.indexOf("\r\n")==-1){
			Util.toastMsg("修图记录行标识丢失,无法重置!");
			return false;
		}
		//当前图片转入图片修改库	
		MyFileHoop.copyFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/微型开发/"+path.replace("/","-"),Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/图片"+path);
		//恢复图片配置,取出图片配置总体,取配置第一行
		String t1=addtxt.substring(0,addtxt.indexOf("\r\n"));
		String t2="";
		t2=configImage.SetParam(t2,"_路径",path);
		t2=configImage.SetParam(t2,"_起点X",configImage.readParam(t1,"_起点X"));
		t2=configImage.SetParam(t2,"_起点Y",configImage.readParam(t1,"_起点Y"));
		t2=configImage.SetParam(t2,"_宽",configImage.readParam(t1,"_宽"));
		t2=configImage.SetParam(t2,"_高",configImage.readParam(t1,"_高"));
		t2=configImage.SetParam(t2,"_匹配值",configImage.readParam(t1,"_匹配值"));
		t2=configImage.SetParam(t2,"_寻图后点击",configImage.readParam(t1,"_寻图后点击"));
		t2=configImage.SetParam(t2,"_X位置偏移",configImage.readParam(t1,"_X位置偏移"));
		t2=configImage.SetParam(t2,"_Y位置偏移",configImage.readParam(t1,"_Y位置偏移"));
		//是否保留色判断
		boolean isNotNull=configImage.readParam(t1,"_保留色").equals("_YES");
		// Colour fields are copied only when _保留色 is "_YES"; otherwise the rebuilt entry has none
		// of them.
		t2=isNotNull?configImage.SetParam(t2,"_保留色",configImage.readParam(t1,"_保留色")):t2;
		t2=isNotNull?configImage.SetParam(t2,"_rgb_r",configImage.readParam(t1,"_rgb_r")):t2;
		t2=isNotNull?configImage.SetParam(t2,"_rgb_g",configImage.readParam(t1,"_rgb_g")):t2;
		t2=isNotNull?configImage.SetParam(t2,"_rgb_b",configImage.readParam(t1,"_rgb_b")):t2;
		t2=isNotNull?configImage.SetParam(t2,"_颜色个数",configImage.readParam(t1,"_颜色个数")):t2;
		t2=isNotNull?configImage.SetParam(t2,"_颜色组",configImage.readParam(t1,"_颜色组")):t2;
		t2=isNotNull?configImage.SetParam(t2,"_自定义滤色",configImage.readParam(t1,"_自定义滤色")):t2;
		//写入配置
		configImage.writeImageParams(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/图片/图片配置文件.pz",t2+"@");
		
		//判断当前脚本内是否存在行标识
		String scriptPath=Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/插件/"+filename;
		String scriptStr=MyFileHoop.readFile(scriptPath).replace("\\","/");
		String []scriptArr=scriptStr.split("\r\n");
		for(int i=0;i<scriptArr.length;i++){
			String state=configImage.readParam(scriptArr[i],"_步骤类型");
			String id=configImage.readParam(scriptArr[i],"_行标识");
			if (state.equals("_循环")){
				if (id.equals(lineHwnd)){	
					//按脚本层级插入到循环内
					itemHelper.insertItem(scriptPath,i+1,getItemLevel(scriptArr[i])+1,addtxt);
				}
			}
		}
		return true;
	}
	
	/**
	 * Copies the stored clone image into 图片/微型开发 and writes its config entry under the new path.
	 * Each matching _寻图 line is then duplicated through editFileImageCopy.
	 */
	private static boolean resetCopyImage(String record){
	//图片克隆
		//记录格式:<|_替换路径=...<|_图片路径=...<|_插件名称=...<|_行标识=...
		//取行标识
		String reimgpath=configImage.readParam(record,"_替换路径");
		String path=configImage.readParam(record,"_图片路径");
		String filename=configImage.readParam(record,"_插件名称");
		String lineHwnd=configImage.readParam(record,"_行标识");
		System.out.println("重置-图片克隆-"+reimgpath+","+filename+","+lineHwnd);
		boolean boo=lineHwnd.equals("");
		if (boo){
			Util.toastMsg("修图记录行标识丢失,无法重置!");
			return false;
		}
		//转入图片修改库，不采用"-"复原，"-"信息已经丢失	
		MyFileHoop.copyFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/微型开发/"+reimgpath,Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/图片/微型开发/"+reimgpath);
		//恢复图片配置	
		String newPath="/微型开发/"+reimgpath;
		//取出图片配置,原路径代换新路径,重置为当前配置
		String t=configImage.readImageParams(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/图片/图片配置文件.pz",path);
		// String.replace swaps every occurrence of the old path in the entry text, not only the
		// path field.
		t=t.replace(path,newPath);
		configImage.writeImageParams(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/图片/图片配置文件.pz",t);	
		//遍历行
		String scriptPath=Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/插件/"+filename;
		String scriptStr=MyFileHoop.readFile(scriptPath).replace("\\","/");
		String []scriptArr=scriptStr.split("\r\n");
		for(int i=0;i<scriptArr.length;i++){
			String state=configImage.readParam(scriptArr[i],"_步骤类型");
			String id=configImage.readParam(scriptArr[i],"_行标识");
			if (state.equals("_寻图")){
				if (id.equals(lineHwnd)){	
					// editFileImageCopy rereads the file on each call, so one match sees lines
					// inserted by an earlier one.
					editFileImageCopy(filename,i+1,newPath);
				}
			}
		}
		return true;		
	}
	
	//复制图片克隆
	private static int editFileImageCopy(String fileName,int beginLine1,String txtcopy){
		String filePath=Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/插件/"+fileName;
		Log.writePrompt("克隆路径:"+filePath);	
		String t1 = MyFileHoop.readFile(filePath).replace("\\","/");
		String[] t2 = t1.split("\r\n");
		//循环(如果有子Do,子Dolevel+1)
		String insertFileStr="";
		int toal=0;
		int iEnd=0;//复制块的末尾行
		Log.writePrompt("插件总行数:"+t2.length);
		//第一个循环,如果指定某行
		if (beginLine1>0 && beginLine1<=t2.length){
			int iBegin=beginLine1-1;//数组从0开始
			int level=getItemLevel(t2[iBegin]);
			// childNum is the block's line count, including the first line.
			int childNum=getItemChildNum(t2,beginLine1,level);//子集数量
			for (int l2=iBegin; l2 < t2.length; l2++ ){
				//脚本End且level=Level，跳出循环
				if (l2>iBegin){
					if (getItemLevel(t2[l2])<=level){
						break;
					}
				}
				
				toal++;
				//第一行直接在这里复制插入，文件总前没有换行，之后的改
				if (l2==iBegin){
					String cs = configImage.readParam(t2[l2],"_步骤类型");
					if (cs.equals("_寻图")){
						//克隆图片,无存在检查
						String srcimg = configImage.readParam(t2[l2],"_路径");
						// Every occurrence of the source path text in the line is replaced, not
						// just the _路径 field.
						String name=t2[l2].replace(srcimg,txtcopy);
						
						//生成行标识
						String id=addLineHwnd.getNewLineHwnd(name,l2+1+childNum);
						name=configImage.SetParam(name,"_行标识",id);
						insertFileStr=insertFileStr+name+"\r\n";	
					
					}else{
						//生成行标识						
						String id=addLineHwnd.getNewLineHwnd(t2[l2],l2+1+childNum);
						String line=configImage.SetParam(t2[l2],"_行标识",id);
						insertFileStr=insertFileStr+line+"\r\n";		
					}
				}else{
					//生成行标识							
					String id=addLineHwnd.getNewLineHwnd(t2[l2],l2+1+childNum);
					String line=configImage.SetParam(t2[l2],"_行标识",id);
					insertFileStr=insertFileStr+line+"\r\n";				
				}
				iEnd=l2;
				
			}//for
		}
		Log.writePrompt("开始写入文件...");	
		String newStr="";			
		for (int l2=0; l2 < t2.length; l2++ ){
			// Blank lines are skipped, and the copied block goes right after line iEnd, the last
			// line of the source block.
			if (!t2[l2].equals("")){
				newStr=newStr+t2[l2]+"\r\n";
				if (l2==iEnd)
					newStr=newStr+insertFileStr;
			}
		}
		MyFileHoop.writeFile(filePath,newStr,false);
		Log.writePrompt("写入文件完成...");			
		return toal;
	}
	
	//返回脚本层级,0开始
	static int getItemLevel(String item){ 
		// Counts every tab in the line, not only leading ones; "\t\tX" gives 2.
		int level=0;int lastIdx=0;
		while (-1!=item.indexOf("\t",lastIdx)){
			level++;lastIdx=item.indexOf("\t",lastIdx)+1;
		}
		return level;
	}
	//返回指定行(行号从1开始)连同其子集的行数
	static int getItemChildNum(String[]arr,int allLine,int levelSub){
		// Counts the given line and the following lines until one has a level at or below
		// levelSub; levels 1,2,2,1 from the first line give 3.
		int iBegin=allLine-1;
		int count =0;
		for(int i=iBegin;i<arr.length;i++){
			if (i>iBegin){
				if (getItemLevel(arr[i])<=levelSub)
					break;
			}
			count++;
		}
		return count;
		
	}

}
