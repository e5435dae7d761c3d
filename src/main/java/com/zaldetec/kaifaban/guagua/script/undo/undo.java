/*
 * Keeps an undo and redo history for each edited file inside a script's project folder. addUndo
 * copies the file to a numbered backup and prepends one record line to a shared log, which is
 * capped at 100 lines. A second state file holds, for each file, the key_index of the record it
 * was last restored to. isUndo and isRedo find that record and scan older or newer lines from it.
 * undoSteps and redoSteps copy the chosen backup back and store the new restored point.
 */
package com.zaldetec.kaifaban.guagua.script.undo;

import android.view.View;
import android.widget.ImageView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

public class undo {

	/**
	 * Log of backup records for every file of one script, one record per line joined by \r\n,
	 * newest first.
	 */
	public static final String pzFileName = "配置文件.pz";
	/**
	 * Holds one entry per file, keyed by the name from filePathToFileName, carrying the key_index
	 * of the record the file was last restored to.
	 */
	public static final String reFileName = "恢复中.pz";
	
	/**
	 * Each log line is built with configImage.SetParam from these keys and read back with
	 * readParam.
	 */
	public static final String key_steps = "_操作步骤";
	public static final String key_file = "_对应文件";
	public static final String key_time = "_改变时间";
	public static final String key_name = "_脚本名";
	public static final String key_path = "_原路径";
	/**
	 * Holds the millisecond time of the backup and serves as the record's identity when the state
	 * entry is matched to a log line.
	 */
	public static final String key_index = "_撤销索引";
	/**
	 * Size of the original at backup time; a backup whose current size differs is skipped by every
	 * finder.
	 */
	public static final String key_size = "_文件大小";

	public static void addUndo(String type_style,String mUniqueName,String mOrpath) {// 脚本名 相对路径

		String parentPath = Ones.sdFilePath+"/工程文件/"+mUniqueName+"/撤销恢复/";
		String mPath = MyFileHoop.filePathToFileName(mOrpath);
			
		String newFile = parentPath+mPath+".0";
		MyFileHoop.createFolder(parentPath);

		// Drops the redo branch before the new record is added, so a redo cannot land on a state
		// older than this edit.
		delRedo(mUniqueName,mOrpath);
		
		// 先备份原文件
		for (int ii = 0; ii < 1000; ii++) {

			// Picks the first free suffix from .0 to .999; if all 1000 exist, the loop ends on
			// .999 and that backup is overwritten.
			newFile = parentPath+mPath+"."+ii;
			if (!MyFileHoop.isExists(newFile)) {
				break;
			}
		}
		MyFileHoop.copyFile(mOrpath,newFile);

		// 再保存配置文件
		String fileString = MyFileHoop.readFile(parentPath+pzFileName);
		String curDateStr = Util.GetCurDate();
		
		String params = "";
		params=configImage.SetParam(params,key_time,curDateStr);
		params=configImage.SetParam(params,key_steps,type_style);
		params=configImage.SetParam(params,key_file,newFile);
		params=configImage.SetParam(params,key_path,mOrpath);
		params=configImage.SetParam(params,key_name,mUniqueName);
		params=configImage.SetParam(params,key_index,Util.getMsecTime()+"");
		params=configImage.SetParam(params,key_size,MyFileHoop.getFileSize(mOrpath)+"");
		
		// Prepending keeps index 0 as the newest record.
		fileString=params+"\r\n"+fileString;
		
		String[] data = fileString.split("\r\n");
		
		// Example: 99 old lines plus the new one give 100, which are written as is. 100 old lines
		// give 101, so the 100 newest are kept and the oldest record's backup file is deleted.
		if(data.length<100){//100个列表

			MyFileHoop.writeFile(parentPath+pzFileName, fileString, false);
		}else{//100个列表
			
			String data_new="";
			for(int i=0;i<100;i++){
				data_new += data[i]+"\r\n";
			}
			MyFileHoop.writeFile(parentPath+pzFileName, data_new, false);
			for(int i=100;i<data.length;i++){
				MyFileHoop.delFile(configImage.readParam(data[i], key_file));// 将文件删除
			}
		}
	}

	/**
	 * Removes one file's records that are newer than its restored record, with their backups, then
	 * clears its state entry.
	 */
	private static void delRedo(String mUniqueName,String mOrpath) {// 脚本名 相对路径
	
		String parentPath = Ones.sdFilePath+"/工程文件/"+mUniqueName+"/撤销恢复/";
		if(MyFileHoop.isFile(parentPath+reFileName)){
			String mPath = MyFileHoop.filePathToFileName(mOrpath);
			
			String[] data = MyFileHoop.readFile(parentPath+pzFileName).split("\r\n");
			int redo_index = 0;
			if(MyFileHoop.isFile(parentPath+reFileName)){
				String params = MyFileHoop.readObject(parentPath+reFileName, mPath);
				if(params!=null&&!params.equals("")){
					String index = configImage.readParam(params,key_index);
					for(int i=0;i<data.length;i++){
						String params_temp = data[i];
						if(configImage.readParam(params_temp,key_index).equals(index)){
							// The +1 keeps the restored record itself; only the lines above it,
							// which are newer, are cut.
							redo_index = i+1;
							break;
						}
					}
				}
			}
	
			String data_new="";
			for(int i=0;i<data.length;i++){
	
				String params_temp = data[i];
				// Only this file's records in that range are dropped; other files' records stay.
				// With no state entry, redo_index stays 0 and no line is removed.
				if(i<redo_index){
					if(configImage.readParam(params_temp,key_path).equals(mOrpath)){
						MyFileHoop.delFile(configImage.readParam(params_temp,key_file));
						params_temp = null;
					}
				}
				if(params_temp!=null){
					data_new+=params_temp+"\r\n";
				}
			}
			MyFileHoop.writeFile(parentPath+pzFileName, data_new, false);
			// With the entry gone, isUndo starts again from the newest record.
			MyFileHoop.delObject(parentPath+reFileName, mPath);
		}
	}

	public static int isUndo(String mUniqueName,String mOrpath) {// 返回list的索引 没有返回-1

		String mPath = MyFileHoop.filePathToFileName(mOrpath);
		String parentPath = Ones.sdFilePath+"/工程文件/"+mUniqueName+"/撤销恢复/";
		if(MyFileHoop.isFile(parentPath+pzFileName)){
			
			String[] data = MyFileHoop.readFile(parentPath+pzFileName).split("\r\n");
			int undo_index = 0;
			if(MyFileHoop.isFile(parentPath+reFileName)){
				String params = MyFileHoop.readObject(parentPath+reFileName, mPath);
				if(params!=null&&!params.equals("")){
					String index = configImage.readParam(params,key_index);
					for(int i=0;i<data.length;i++){
						String params_temp = data[i];
						if(configImage.readParam(params_temp,key_index).equals(index)){
							// Scanning starts just past the restored record, so repeated undos
							// walk toward older lines; with no entry it starts at 0.
							undo_index = i+1;
							break;
						}
					}
				}
			}
			
			for(int i=undo_index;i<data.length;i++){
				String params_temp = data[i];
				if(configImage.readParam(params_temp,key_path).equals(mOrpath)){//如果有 则返回值 否则返回-1
					String mOrpath_= configImage.readParam(params_temp,key_file);
					if(MyFileHoop.isFile(mOrpath_)){
						String size_ = MyFileHoop.getFileSize(mOrpath_)+"";
						// A match is valid if its backup still exists and has the recorded size;
						// the first valid match, the newest in range, is returned.
						if(configImage.readParam(params_temp,key_size).equals(size_)){
							
							return i;//有效
						}
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Returns the valid backup of mOrpath nearest above the restored record, or -1; with no state
	 * entry, redo_index stays 0 and nothing is found.
	 */
	public static int isRedo(String mUniqueName,String mOrpath) {// 返回list的索引 没有返回-1

		String mOrpath_=null;
		int result = -1;
		String mPath = MyFileHoop.filePathToFileName(mOrpath);
		String parentPath = Ones.sdFilePath+"/工程文件/"+mUniqueName+"/撤销恢复/";
		if(MyFileHoop.isFile(parentPath+reFileName)){
			
			String params = MyFileHoop.readObject(parentPath+reFileName, mPath);
			String[] data = MyFileHoop.readFile(parentPath+pzFileName).split("\r\n");
			int redo_index = 0;
			if(params!=null&&!params.equals("")){
				String index = configImage.readParam(params,key_index);
				if(Util.isAllNum(index)){
					// If the stored id is not found, redo_index stays -1, the scan is skipped and
					// -1 is returned.
					redo_index = -1;
					for(int i=0;i<data.length;i++){
						String params_temp = data[i];
						if(configImage.readParam(params_temp,key_index).equals(index)){
							redo_index = i;
							break;
						}
					}//自己被删除了
				}
			}

			// 取当前位置之前最近的一个有效备份
			for(int i=0;i<redo_index;i++){
				String params_temp = data[i];
				if(configImage.readParam(params_temp,key_path).equals(mOrpath)){//如果有 则返回值 否则返回-1

					mOrpath_= configImage.readParam(params_temp,key_file);
					if(MyFileHoop.isFile(mOrpath_)){
						String size_ = MyFileHoop.getFileSize(mOrpath_)+"";
						if(configImage.readParam(params_temp,key_size).equals(size_)){
							
							// There is no break, so result ends as the largest valid i below
							// redo_index. Example: lines A, B, C for this file with C restored at
							// 2 give 1, which is B.
							result = i;//有效
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns the first valid record of mOrpath past position index, else the last valid one seen,
	 * else an empty string; it is also empty when the state file is missing.
	 */
	public static String getLastParam(String mUniqueName,String mOrpath,int index) {// 返回参数 没有返回空字符串

		String mOrpath_=null;
		MyFileHoop.filePathToFileName(mOrpath);
		String parentPath = Ones.sdFilePath+"/工程文件/"+mUniqueName+"/撤销恢复/";
		if(MyFileHoop.isFile(parentPath+reFileName)){
			
			String[] data = MyFileHoop.readFile(parentPath+pzFileName).split("\r\n");
			String last="";
			for(int i=0;i<data.length;i++){

				String params_temp = data[i];
				if(configImage.readParam(params_temp,key_path).equals(mOrpath)){
					
					mOrpath_= configImage.readParam(params_temp,key_file);
					if(MyFileHoop.isFile(mOrpath_)){
						String size_ = MyFileHoop.getFileSize(mOrpath_)+"";
						if(configImage.readParam(params_temp,key_size).equals(size_)){
							last = params_temp;//最后一个有效文件
							// last is set before this check, so the first match past index is
							// returned; matches at or before index are only remembered.
							if(i>index)break;
						}
					}
				}
			}
			return last;
		}
		return "";
	}

	/**
	 * Takes isUndo's position, rereads the log, copies that backup over mOrpath and saves it as
	 * the file's restored point.
	 */
	public static boolean undoSteps(String mUniqueName,String mOrpath) {

		int index = isUndo(mUniqueName,mOrpath);
		System.out.println("----------undoSteps_index="+index);
		if(index==-1)return false;
		String parentPath = Ones.sdFilePath+"/工程文件/"+mUniqueName+"/撤销恢复/";
		String[] data = MyFileHoop.readFile(parentPath+pzFileName).split("\r\n");
		if(index>=0&&index<data.length){
			
			String params = data[index];
			System.out.println("----------undoSteps_params="+params);
			
			String mOrpath_ = configImage.readParam(params,key_file);//找到了备份的原路径
			MyFileHoop.copyFile(mOrpath_, mOrpath);//将其还原到原路径
			
			String mPath = MyFileHoop.filePathToFileName(mOrpath);
			String params_new="";
			// Only key_index of this entry is read back by the finders.
			params_new=configImage.SetParam(params_new,key_index,configImage.readParam(params,key_index));
			params_new=configImage.SetParam(params_new,key_time,Util.GetCurDate());
			params_new=configImage.SetParam(params_new,key_file,mOrpath_);
			
			// Keyed by file name, so each file keeps its own position until delRedo removes it.
			MyFileHoop.saveObject(parentPath+reFileName, mPath, params_new);
			
			return true;
		}
		return false;
	}

	/**
	 * Same steps as undoSteps, but with the position from isRedo, which moves the restored point
	 * to a newer record.
	 */
	public static boolean redoSteps(String mUniqueName,String mOrpath) {

		int index = isRedo(mUniqueName,mOrpath);
		if(index==-1)return false;
		String parentPath = Ones.sdFilePath+"/工程文件/"+mUniqueName+"/撤销恢复/";
		String[] data = MyFileHoop.readFile(parentPath+pzFileName).split("\r\n");
		if(index>=0&&index<data.length){
			
			String params = data[index];
			
			String mOrpath_ = configImage.readParam(params,key_file);//找到了备份的原路径
			MyFileHoop.copyFile(mOrpath_, mOrpath);//将其还原到原路径
			
			String mPath = MyFileHoop.filePathToFileName(mOrpath);
			String params_new="";
			params_new=configImage.SetParam(params_new,key_index,configImage.readParam(params,key_index));
			params_new=configImage.SetParam(params_new,key_time,Util.GetCurDate());
			params_new=configImage.SetParam(params_new,key_file,mOrpath_);
			
			MyFileHoop.saveObject(parentPath+reFileName, mPath, params_new);
			
			return true;
		}
		return false;
	}
	
	/**
	 * Each undo image pair and each redo image pair switches drawable and enabled state together;
	 * view must contain all four ids.
	 */
	public static void setUndoRedoView(View view,boolean enable_undo,boolean enable_redo){
		
		ImageView iv_undo=(ImageView) view.findViewById(R.id.iv_undo);
		ImageView iv_undo1=(ImageView) view.findViewById(R.id.iv_undo1);
		ImageView iv_redo=(ImageView) view.findViewById(R.id.iv_redo);
		ImageView iv_redo1=(ImageView) view.findViewById(R.id.iv_redo1);

		if(enable_undo){

			iv_undo.setImageResource(R.drawable.guagua_edit_undo1);
			iv_undo.setEnabled(true);
			iv_undo1.setImageResource(R.drawable.guagua_edit_undo1);
			iv_undo1.setEnabled(true);
		}else{
			
			iv_undo.setImageResource(R.drawable.guagua_edit_undo0);
			iv_undo.setEnabled(false);
			iv_undo1.setImageResource(R.drawable.guagua_edit_undo0);
			iv_undo1.setEnabled(false);
		}
		if(enable_redo){

			iv_redo.setImageResource(R.drawable.guagua_edit_redo1);
			iv_redo.setEnabled(true);
			iv_redo1.setImageResource(R.drawable.guagua_edit_redo1);
			iv_redo1.setEnabled(true);
		}else{
			
			iv_redo.setImageResource(R.drawable.guagua_edit_redo0);
			iv_redo.setEnabled(false);
			iv_redo1.setImageResource(R.drawable.guagua_edit_redo0);
			iv_redo1.setEnabled(false);
		}
	}
}
