/*
 * Lists the recorded image-edit steps of the current project and undoes them, one at a time or all
 * together. showRecord parses the record file into static state and builds numbered labels for the
 * four known step types; the dialog's buttons act on that shared state. Each undo helper reverses
 * one step type by restoring or deleting image files and, where a plugin file was changed,
 * rewriting it by the step's line tag. Afterwards the record file is rewritten or its folder
 * removed, saveInvariantSize is called and showRecord rebuilds the dialog from disk.
 */
package com.zaldetec.kaifaban.guagua.develop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.checkScript;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.List;

public class undoDevelop {
	private static Context mContext = null;	
	/**
	 * Raw record lines; list holds labels only for recognized step types, so a list index is not a
	 * records index.
	 */
	private static String[] records = null;
	private static List<String> list = null;
	/**
	 * Position of the chosen radio item within list, reset to 0 by each showRecord.
	 */
	private static int mSel = 0;
	private static AlertDialog mDialog = null;
	//初始列表框
	public static void showRecord(Context context){
		mContext = context;
		String path =  Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/微型开发/微型开发记录.pz";
		// Backslashes become slashes before splitting on CRLF, so stored paths combine with '/'.
		records = MyFileHoop.readFile(path).replace("\\","/").split("\r\n");
		list = new ArrayList<String>();
		mSel = 0;
		String op = "";
		String param = "";
		for (int i=0;i<records.length;i++){
			op = configImage.readParam(records[i],"_步骤类型");
			param = configImage.readParam(records[i],"_图片路径");
			if (op.equals("_图片替换")){
				// Numbers count only recognized steps, so they run 1, 2, 3 even with unknown lines
				// between them.
				list.add((list.size()+1)+".图片替换-"+param);
			}else if(op.equals("_修改近似度")){
				list.add((list.size()+1)+".近似度修改-"+param);
			}else if(op.equals("_增加图片")){
				list.add((list.size()+1)+".增加图片-"+param);
			}else if(op.equals("_图片克隆")){
				list.add((list.size()+1)+".图片克隆-"+param);
			}
		}
		mDialog = messageBox.raido_list_YesNoOk(mContext, "修图记录", list, mSel, new listClick(), "删除", new delSelClick(),
				"退出", new quitClick(), "删除全部", new delAllClick());
		messageBox.setDialogSize(mDialog, 360, 0);
	}
	private static class listClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which) {
			mSel = which;
		}
	}
	private static class quitClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which) {
			messageBox.setButClickNoQuit(mDialog, true);
		}
	}
	private static class delAllClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which) {
			if (records==null){return;}
			String op = "";
			// Steps are undone in file order before the whole folder, holding the record file and
			// backups, is deleted.
			for (int i=0;i<records.length;i++){
				op = configImage.readParam(records[i],"_步骤类型");
				if (op.equals("_图片替换")){
					undoReplace(records[i]);
				}else if(op.equals("_修改近似度")){
					undoSetPro(records[i]);
				}else if(op.equals("_增加图片")){
					undoAddImage(records[i]);
				}else if(op.equals("_图片克隆")){
					undoCopyImage(records[i]);
				}
			}
			String path =  Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/微型开发";
			MyFileHoop.delFolder(path); 
			checkScript.saveInvariantSize(Ones.gcName);
			//显示空白
			showRecord(mContext);
		}
	}
	private static class delSelClick implements DialogInterface.OnClickListener{
		public void onClick(DialogInterface dialog, int which) {
			if (list==null){return;}
			String record = "";
			String op = "";
			int index = 0;
			int j = 0;
			// Maps mSel back to a records index by counting only recognized lines, e.g. records
			// [unknown, replace, setPro] with mSel 1: i=1 is counted as j 0, then i=2 matches j 1,
			// so index is 2.
			for (int i=0;i<records.length;i++){
				record = records[i];
				op = configImage.readParam(records[i],"_步骤类型");
				if (op.equals("_图片替换") || op.equals("_修改近似度") ||
					op.equals("_增加图片") || op.equals("_图片克隆")){
					if (j==mSel){
						index = i;
						break;
					}
					j = j+1;
				}
			}
			System.out.println("删除一个操作:"+record);
			op = configImage.readParam(record,"_步骤类型");
			if (op.equals("_图片替换")){
				undoReplace(record);
			}else if(op.equals("_修改近似度")){
				undoSetPro(record);
			}else if(op.equals("_增加图片")){
				undoAddImage(record);
			}else if(op.equals("_图片克隆")){
				undoCopyImage(record);
			}
			//--- 最后实现存储
			String result = "";
			// Every line except the undone one is written back, each ended with CRLF.
			for (int i=0;i<records.length;i++){
				if (i!=index){
					result = result+records[i]+"\r\n";
				}
			}
			String path =  Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/微型开发/微型开发记录.pz";
			MyFileHoop.writeFile(path, result, false);
			checkScript.saveInvariantSize(Ones.gcName);
			//显示剩下部分
			showRecord(mContext);
		}
	}
	private static void undoReplace(String record){
		String imgeName = configImage.readParam(record, "_图片路径");
		System.out.println("恢复-图片替换-"+imgeName);
		MyFileHoop.copyFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/微型开发/"+imgeName.replace("/", "@"), 
						    Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/图片"+imgeName);
		MyFileHoop.delFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/微型开发/"+imgeName.replace("/", "@"));
		MyFileHoop.delFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/微型开发/"+imgeName.replace("/", "-"));
	}
	private static boolean undoSetPro(String record){
		String imgeName = configImage.readParam(record, "_替换路径"); 
		String plugin = configImage.readParam(record, "_插件名称"); 
		String pro = configImage.readParam(record, "_原近似度");  
		String tag = configImage.readParam(record, "_行标识");
		System.out.println("恢复-近似度-"+imgeName+","+plugin+","+pro+","+tag);
		int value = 0;
		// Returns false without changes when the tag is empty, or the old value is not all digits
		// or lies outside 60 to 100; callers here ignore the result.
		if (tag.equals("")){ 
			Util.toastMsg("修图记录行标识丢失,无法重置!");
			return false;
		}else if(!Util.isAllNum(pro)){
			return false; 
		}else{
			value = new Integer(pro);
			if (value<60 || value>100){
				return false;
			}
		}
		String path = Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/插件/"+plugin;
		String[] lines = MyFileHoop.readFile(path).replace("\\","/").split("\r\n");
		String type = "";
		String lineTag = "";
		for (int i=0;i<lines.length;i++){
			type = configImage.readParam(lines[i],"_步骤类型");
			lineTag = configImage.readParam(lines[i],"_行标识");
			// Every 寻图 line with the same tag gets its 匹配值 restored; empty lines are dropped when
			// the file is rebuilt.
			if (type.equals("_寻图") && lineTag.equals(tag)){
				lines[i] = configImage.SetParam(lines[i], "_匹配值", pro);
			}
		}
		String result = "";
		for (int i=0;i<lines.length;i++){
			if (!lines[i].equals("")){
				result = result+ lines[i]+"\r\n";
			}
		}
		//-----重置回数值
		MyFileHoop.writeFile(path,result, false);
		return true;
	}
	private static boolean undoAddImage(String record){
		String imgeName = configImage.readParam(record, "_图片路径"); 
		String plugin = configImage.readParam(record, "_插件名称"); 
		String tag = configImage.readParam(record, "_增加图行标识");
		String image = configImage.readParam(record, "_加入内容");
		System.out.println("删除-增加图片-"+imgeName+","+plugin);
		if (tag.equals("")){ 
			Util.toastMsg("修图记录行标识丢失,无法重置!");
			return false;
		}
		MyFileHoop.delFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/微型开发/"+imgeName.replace("/", "-"));
		MyFileHoop.delFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/图片"+imgeName);
		MyFileHoop.delFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/微型开发/"+image);
	
		String path = Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/插件/"+plugin;
		String[] lines = MyFileHoop.readFile(path).replace("\\","/").split("\r\n");
		String result = "";
		String type = "";
		String lineTag = "";
		// Drops the tagged 寻图 line and the following lines with more tabs, its nested block.
		// Stepping i back at the first line with no more tabs lets the for increment land on it,
		// so it is kept: lines with 0, 1, 2, 0 tabs, the first tagged, keep only the fourth.
		for (int i=0;i<lines.length;i++){
			type = configImage.readParam(lines[i],"_步骤类型");
			lineTag = configImage.readParam(lines[i],"_行标识");
			if (type.equals("_寻图") && lineTag.equals(tag)){
				int level = getItemLevel(lines[i]);
				i = i+1;
				//找到下一个等缩进的位置之后才是寻图所有内容
				while (true){
					if (i>=lines.length){
						break;
					}
					int next = getItemLevel(lines[i]);
					if (next<=level){
						i = i-1;
						break;
					}else{
						i = i+1;
					}
				}
			}else{
				result = result+ lines[i]+"\r\n";
			}
		}
		MyFileHoop.writeFile(path,result, false);
		return true;
	}
	private static boolean undoCopyImage(String record){
		String imgeName = configImage.readParam(record, "_替换路径"); 
		String plugin = configImage.readParam(record, "_插件名称"); 
		String tag = configImage.readParam(record, "_克隆行标识");
		String image = configImage.readParam(record, "_加入内容");
		System.out.println("删除-图片克隆-"+imgeName+","+plugin);
		if (tag.equals("")){ 
			Util.toastMsg("修图记录行标识丢失,无法重置!");
			return false;
		}
		// Here the image name comes from _替换路径 and is deleted from both the 微型开发 folder and
		// 图片/微型开发.
		MyFileHoop.delFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/微型开发/"+imgeName);
		MyFileHoop.delFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/图片/微型开发/"+imgeName);
		MyFileHoop.delFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/微型开发/"+image);
	
		String path = Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/插件/"+plugin;
		String[] lines = MyFileHoop.readFile(path).replace("\\","/").split("\r\n");
		String result = "";
		String type = "";
		String lineTag = "";
		// Same block removal as undoAddImage, keyed by the clone tag.
		for (int i=0;i<lines.length;i++){
			type = configImage.readParam(lines[i],"_步骤类型");
			lineTag = configImage.readParam(lines[i],"_行标识");
			if (type.equals("_寻图") && lineTag.equals(tag)){
				int level = getItemLevel(lines[i]);
				i = i+1;
				//找到下一个等缩进的位置之后才是寻图所有内容
				while (true){
					if (i>=lines.length){
						break;
					}
					int next = getItemLevel(lines[i]);
					if (next<=level){
						i = i-1;
						break;
					}else{
						i = i+1;
					}
				}
			}else{
				result = result+ lines[i]+"\r\n";
			}
		}
		MyFileHoop.writeFile(path,result, false);
		return true;
	}
	/**
	 * Counts every tab in the line, not only leading ones, by moving past each match; "\tA\tB"
	 * gives 2, a line without tabs gives 0.
	 */
	static int getItemLevel(String line){  //\t作为间隔
		int result = 0;
		int start = 0;					   //从第几位开始
		while (true){
			if (-1==line.indexOf("\t", start)){
				break;
			}else{
				start = line.indexOf("\t", start)+1;
				result = result+1;
			}
		}
		return result;
	}
}
