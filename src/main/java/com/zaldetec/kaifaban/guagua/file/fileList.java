/*
 * Shows one folder at a time in a ListView and lets the user move between folders, create folders
 * and pick files, reporting choices to a fileListClick callback. getFileList2 builds a
 * my_Image_Adapter row by row: optional action rows first, then the entries returned by
 * MyFileHoop.getFileSort, with files filtered by extension. The inner fileSel listener reads each
 * row's hidden tag to decide between going up, opening a folder, creating a folder or selecting a
 * file, and it calls getFileList again to redraw. mCurPath and mFilePath are shared by the
 * listing, the getters and the listener, and setTitleTip reads mCurPath, so a listing must run
 * before it.
 */
package com.zaldetec.kaifaban.guagua.file;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.my_Image_Adapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myEventListScroll;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;
import com.zaldetec.kaifaban.guagua.util.hanZiToPinYin;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * mCurPath is the folder on screen without a trailing slash, and mFilePath is the chosen file's
 * full path, or null while no file is chosen.
 */
public class fileList {
	ListView mListView=null;
	String mCurPath=null;
	String mFilePath=null;
	/**
	 * Compared by exact string with the trimmed current path, so a root given with a trailing
	 * slash never matches.
	 */
	String mRootPath=null;//根据目录是不能出根目录以外得
	String mSelFile=null;//默认选择文件
	/**
	 * Matched case-sensitively against the text after the last dot, so "png" does not admit
	 * "a.PNG"; a name with no dot is compared whole, and null shows every file.
	 */
	String[] mShowPrefix=null;//要显示得文件前缀
	AlertDialog mDialog=null;
	AlertDialog mPopupDialog=null;
	TextView mTipView=null;
	boolean mCreateFolder=true;//是否能创建文件目录
	boolean mFolderFindImage=false;//是否能文件夹寻图
	fileListClick mFileListClick=null;
	Context mContext=null;
	public fileList(Context context,ListView listView,String[] showPrefix){
		mListView=listView;
		mShowPrefix=showPrefix;
		mContext=context;
	}
	
	public fileList(ListView listView,String[]showPrefix){
		mListView=listView;
		mShowPrefix=showPrefix;
		mContext=listView.getContext();
	}
	/**
	 * The shown title drops the Ones.sdFilePath prefix, so with a prefix of "/sdcard" the path
	 * "/sdcard/a" shows "/a/".
	 */
	public void setTitleTip(AlertDialog dialog){//标题提醒
		mDialog=dialog;
		if(mDialog!=null){
			if(mCurPath.indexOf(Ones.sdFilePath)!=-1){
				mDialog.setTitle(mCurPath.substring(Ones.sdFilePath.length())+"/");
			}else{
				mDialog.setTitle(mCurPath+"/");
			}
		}
	}
	/**
	 * Once a TextView is set, getFileList2 updates it instead of the dialog title.
	 */
	public void setTitleTip(TextView tip){//标题提醒
		mTipView=tip;
		if(mTipView!=null){
			if(mCurPath.indexOf(Ones.sdFilePath)!=-1){
				mTipView.setText(mCurPath.substring(Ones.sdFilePath.length())+"/");
			}else{
				mTipView.setText(mCurPath+"/");
			}
		}
	}
	/**
	 * After each listing, this dialog is resized to 360 wide and 48 per row plus 100 high.
	 */
	public void setChangeWindowSize(AlertDialog dialog){
		mPopupDialog=dialog;
	}
	
	public void setRootFolder(String rootPath){
		mRootPath=rootPath;
	}
	public String getRootFolder(){
		return mRootPath;
	}
	public void setCreateFolder(boolean val){
		mCreateFolder=val;
	}
	public void setFolderFindImage(boolean val){
		mFolderFindImage=val;
	}
	
	public void setSelFile(String fileName){
		mSelFile=fileName;
	}
	
	/**
	 * Falls back to the current folder when no file is chosen.
	 */
	public String getFilePath(){
		if(mFilePath!=null) return mFilePath;
		return mCurPath;
	}

	public String getFileName(){
		if(mFilePath!=null) return mFilePath.substring(mFilePath.lastIndexOf("/")+1);
		return null;
	}

	/**
	 * Only the last extension is removed, so "a.b.png" gives "a.b".
	 */
	public String getFileTitle(){
		if(mFilePath!=null) {
			String fName=getFileName();//包含后缀
			if(fName.indexOf(".")!=-1){//有后缀
				return fName.substring(0,fName.lastIndexOf("."));
			}
			return fName;
		}
		return null;
	}
	public String getFolderPath(){
		return mCurPath;
	}
	
	public void setFileListClick(fileListClick click){
		mFileListClick=click;
	}
	
	public void getFileList(String rootPath){
		getFileList2(rootPath,"");
	}
	
	/**
	 * IfileTip is only passed on to MyFileHoop.getFileSort, and the trailing-slash trim makes
	 * "/x/" and "/x" list the same folder.
	 */
	public void getFileList2(String path,String IfileTip){
		System.out.println("当前目录:"+""+path);
		if(path.endsWith("/")) path=path.substring(0, path.length()-1);//去掉最后一个/
		mCurPath=path;
		my_Image_Adapter adapter=new my_Image_Adapter(mListView.getContext(), 3);
		adapter.SetItemBackColor("RGB(227,227,227)");
		adapter.SetItemTextColor("RGB(0,0,0)");
		adapter.SetItemTextSize(14);
		if(mTipView!=null){
			if(path.indexOf(Ones.sdFilePath)!=-1){
				mTipView.setText(path.substring(Ones.sdFilePath.length())+"/");
			}else{
				mTipView.setText(path+"/");
			}
		}else if(mDialog!=null){
			if(path.indexOf(Ones.sdFilePath)!=-1){
				mDialog.setTitle(path.substring(Ones.sdFilePath.length())+"/");
			}else{
				mDialog.setTitle(path+"/");
			}
		}
		// Counts the action rows and the folders already added; each folder uses it as its
		// position, while files pass -1.
		int dialogIndex=0;
		// The up row is left out at the SD folder and at the configured root.
		if(!path.equals(Ones.sdFilePath)&&!path.equals(mRootPath)){//已经是根目录得 ..就没必要显示
			adapter.insertItem(Ones.activity.getResources().getDrawable(R.drawable.guagua_folder1), "..\n返回上一级", 0,"back");
			dialogIndex++;
		}
		if(mCreateFolder){
			adapter.insertItem(Ones.activity.getResources().getDrawable(R.drawable.guagua_create_folder), "创建目录", 0,"createFolder");
			dialogIndex++;
		}
		if(!path.equals(mRootPath)&&mFolderFindImage){
			adapter.insertItem(Ones.activity.getResources().getDrawable(R.drawable.guagua_folder_find_img), "文件夹寻图", 0,"folderFindImage");
			dialogIndex++;
		}
		List<File> fileSort=MyFileHoop.getFileSort(path, IfileTip);
		if(fileSort!=null){
			String preWord="";
			for(int i=0;i<fileSort.size();i++){
				if(fileSort.get(i).isDirectory()){
					String folderName=fileSort.get(i).getName();
					adapter.insertItem(Ones.activity.getResources().getDrawable(R.drawable.guagua_folder1), folderName, dialogIndex,"folder");
					dialogIndex++;
				}else if(fileSort.get(i).isFile()){//是文件
					String fileName=fileSort.get(i).getName();
					String extName=fileName.substring(fileName.lastIndexOf(".")+1);
					boolean IsShowIt=true;
					if(mShowPrefix!=null){
						IsShowIt=false;
						for(int j=0;j<mShowPrefix.length;j++){
							if(mShowPrefix[j].equals(extName)){
								IsShowIt=true;
								break;
							}
						}
					}
					if(IsShowIt){
						//首字母变化时才显示
						String firstStr="";
						// The first character is turned into pinyin and cut to one letter, and
						// firstStr is set only when that letter differs from the last shown
						// file's. For example, "apple", "ant" and "bee" get "a", "" and "b", which
						// marks the start of each group.
						if(fileName.length()>0){
							String thisName=fileName.substring(0,1);
							thisName=hanZiToPinYin.getPinYin(thisName);
							if(thisName.length()>0) thisName=thisName.substring(0,1);
							if(!thisName.equals(preWord)) firstStr=thisName;
							preWord=thisName;
						}
						
						//文件图片提取
						if(extName.equals("bmp")||extName.equals("BMP")||extName.equals("png")||extName.equals("PNG")||extName.equals("bmg")||extName.equals("jpg")||extName.equals("JPG")){
							Bitmap bit=BitmapFactory.decodeFile(fileSort.get(i).getPath());
							BitmapDrawable bitmapDrawable=new BitmapDrawable(mListView.getContext().getResources(),bit);
							// A file lying directly in this folder is listed by name. Any other
							// image is listed only if it lies under the open script's image
							// library, labelled with its path relative to that library, and
							// otherwise it is dropped.
							if(fileSort.get(i).getPath().equals(path+"/"+fileSort.get(i).getName())){
								adapter.insertItem(bitmapDrawable, fileName, -1,"file",firstStr);
							}else{
								if(FloatingShow.createScriptWindow!=null) {
									String imageLib=Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/图片";
									if(fileSort.get(i).getPath().startsWith(imageLib)){
										adapter.insertItem(bitmapDrawable,fileSort.get(i).getPath().substring(imageLib.length()), -1,"file",firstStr);
									}
								}
							}
						}else{
							adapter.insertItem(Ones.activity.getResources().getDrawable(R.drawable.guagua_file), fileName, -1,"file",firstStr);
						}
					}
				}
			}
		}
		// Rows are matched by their shown text, and if several rows match, the last one becomes
		// the selection and sets mFilePath.
		if(mSelFile!=null){
			for(int i=0;i<adapter.getCount();i++){
				if(adapter.getItemText(i).equals(mSelFile)){
					adapter.SetSelItem(i);
					mFilePath=path+"/"+mSelFile;
				}
			}
		}
		mListView.setAdapter(adapter);
		mListView.setSelection(adapter.GetSelItem());
		mListView.setOnItemClickListener(new fileSel());
		mListView.setOnScrollListener(new myEventListScroll());
		if(mPopupDialog!=null) messageBox.setDialogSize(mPopupDialog, 360, adapter.getCount()*48+100);
	}
	
/**
 * Handles row clicks using the hidden tag given to each row when it was inserted.
 */
private class fileSel implements AdapterView.OnItemClickListener{
	AlertDialog mDialog;
	EditText folderNameEdit;
		
		@Override
		public void onItemClick(AdapterView<?> parent, View clickedView,int position, long id) {
			ListView listView=(ListView)parent;
			my_Image_Adapter adapter=(my_Image_Adapter) listView.getAdapter();
            //设置选择得背景颜色
			adapter.SetSelItem(position);
			// getChildAt only returns the rows currently on screen, so the other indexes give null
			// and are skipped.
			for (int i = 0; i < listView.getCount(); i++) {  
				View view=listView.getChildAt(i);
				if(view==null) continue;
				if (view == clickedView) {  
						view.setBackgroundColor(adapter.GetItemSelColor());
				} else {  
						view.setBackgroundColor(adapter.GetItemBackColor());
				}  
			}
			String hideStr=adapter.getItemHideStr(position);
			if(hideStr.equals("back")){
				mFilePath=null;
				//查看上一级目录
				if(mCurPath.indexOf("/")!=-1){
					String parPath=mCurPath.substring(0,mCurPath.lastIndexOf("/"));
					if(parPath.indexOf(Ones.sdFilePath)!=-1) getFileList(parPath);
				}
			}else if(hideStr.equals("createFolder")){
				folderNameEdit=new EditText(mContext);
				folderNameEdit.setTextColor(myUIParam.textColor);
				// This mDialog belongs to the listener and is separate from the outer
				// fileList.mDialog used for titles.
				mDialog=messageBox.edit_YesNo(mContext, "创建目录", folderNameEdit, "创建", new createFloderClick(), "取消", new closeClick());
			}else if(hideStr.equals("folderFindImage")){//文件夹得寻图--这里只给全路径,不给文件名,因为是对所有文件得寻图
				// "_folderFindImage" takes the place of a file name and tells the callback to
				// search the whole folder.
				if(mFileListClick!=null) mFileListClick.selFileClick(mCurPath,"_folderFindImage");
			}else if(hideStr.equals("folder")){//是文件夹
				mFilePath=null;
				String fileName=adapter.getItemText(position);
				getFileList(mCurPath+"/"+fileName);
			}else if(hideStr.equals("file")){//点中文件
				String fileName=adapter.getItemText(position);
				// Stored before the callback runs, so getFilePath and getFileName inside the
				// callback already return this file.
				mFilePath=mCurPath+"/"+fileName;
				//文件路径和文件名
				if(mFileListClick!=null) mFileListClick.selFileClick(mCurPath,fileName);
			}
		}
		
		/**
		 * Rejects names with special symbols or names that already exist, with the dialog kept
		 * open and its title showing the reason; otherwise it creates the folder and lists it.
		 */
		private class createFloderClick implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String folderName=folderNameEdit.getText().toString();
				if(Util.checkSpecialSymbols(folderName)){
					mDialog.setTitle("不能使用特殊符号 | / \\ . 空格 回车等");
					setButClickNoQuit(dialog,false);
					return;
				}
				String newPath=mCurPath+"/"+folderName;
				if(MyFileHoop.isExists(newPath)){//存在
					setButClickNoQuit(dialog,false);
					mDialog.setTitle("目录名已存在!");
					return;
				}
				MyFileHoop.createFolder(newPath);
				//创建得目录继续显示
				setButClickNoQuit(dialog,true);
				dialog.cancel();
				getFileList(newPath);
			}	
		}
		private class closeClick implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setButClickNoQuit(dialog,true);
			}
		}
		
		/**设置保存按钮触发事件不直接关闭对话框**/
		private void setButClickNoQuit(DialogInterface dialog,boolean IsQuit){
			Field field;
			try {
				field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(dialog, IsQuit);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
        }
	}
}
