/*
 * Shows the contents of one directory in a ListView and lets the user move through folders, create
 * a folder or pick a file. getFileList fills a fresh my_Adapter_Image_Check with optional action
 * rows, then subfolders and matching files, and attaches the click and scroll listeners. The click
 * listener calls getFileList again to change folder, so mCurPath, mFilePath and the dialog or
 * TextView title are shared state that each listing refreshes. A picked file or a folder-image
 * request goes to the registered fileListClick.
 */
package com.zaldetec.kaifaban.guagua.file;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.listview.my_Adapter_Image_Check;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class fileListCheck {

	/**
	 * Directory shown now. It is set on every getFileList call and read by the title setters, so
	 * those setters need a listing to have run first.
	 */
	String mCurPath = null;
	/**
	 * Full path of the chosen file. It is null after moving to another folder, and getFilePath
	 * then falls back to mCurPath.
	 */
	String mFilePath = null;
	String mRootPath = null;
	String mSelFile = null;
	
	/**
	 * Allowed extensions, compared case-sensitively with the text after the last dot. When this is
	 * null every file is shown.
	 */
	String[] mShowPrefix = null;
	
	AlertDialog mDialog = null;
	AlertDialog mPopupDialog = null;
	
	TextView    mTipView = null;
	
	Context mContext;
	ListView mListView;
	
	boolean mCreateFolder = false;
	boolean mFolderFindImage = false;
	fileListClick mFileListClick = null;
	
	public fileListCheck(ListView listView, String[] prefixs) {
		
		mListView = listView;
		mShowPrefix = prefixs;
		mContext  = listView.getContext();
	}
	
	public fileListCheck(Context context, ListView listView, String[] prefixs) {
		
		mListView = listView;
		mShowPrefix = prefixs;
		mContext  = context;
	}

	/**
	 * If the path contains Ones.sdFilePath, that many leading characters are cut off. For example,
	 * Ones.sdFilePath + "/pics" shows as "/pics/". Other paths are shown whole with "/" added.
	 */
	public void setTitleTip(AlertDialog dialog) {

		mDialog = dialog;
		if( mDialog != null ) {
			if( mCurPath.indexOf(Ones.sdFilePath) != -1 ) {
				mDialog.setTitle(mCurPath.substring(Ones.sdFilePath.length()) + "/");
			}else {
				mDialog.setTitle( mCurPath + "/" );
			}
		}
	}
	
	public void setTitleTip(TextView tv) {

		mTipView = tv;
		if( mTipView != null ) {
			if( mCurPath.indexOf(Ones.sdFilePath) != -1 ) {
				mTipView.setText(mCurPath.substring(Ones.sdFilePath.length()) + "/");
			}else {
				mTipView.setText( mCurPath + "/" );
			}
		}
	}
	
	/**
	 * The dialog is only stored here; it is resized at the end of each getFileList by the number
	 * of rows.
	 */
	public void setChangeWindowSize(AlertDialog dialog) {
		
		mPopupDialog = dialog;
	}
	
	public void setRootFolder(String folder){
		
		mRootPath = folder;
	}
	
	public String getRootFolder() {

		return mRootPath;
	}
	
	public void setCreateFolder(boolean yn) {
		
		mCreateFolder = yn;
	}
	
	public void setFolderFindImage(boolean yn) {
		
		mFolderFindImage = yn;
	}
	
	public void setSelFile(String file){
		
		mSelFile = file;
	}
	
	public String getFilePath() {
		
		if( mFilePath != null ) {
			return mFilePath;
		}
		return mCurPath;
	}
	
	/**
	 * When there is no "/", lastIndexOf gives -1 and the whole path is returned. For example,
	 * "/a/b.png" gives "b.png".
	 */
	public String getFileName() {
		
		if( mFilePath != null ) {
        	int tmppos = mFilePath.lastIndexOf("/");
        	return mFilePath.substring(tmppos + 1);
        }
		return null;
	}
	
	/**
	 * Only the text after the last dot is cut: "a.tar.gz" gives "a.tar", and a name with no dot is
	 * returned unchanged.
	 */
	public String getFileTitle() {
		
		String titleName;
		if( mFilePath != null ) {
			titleName = getFileName();
			if (titleName.indexOf(".") != -1) {
				titleName = titleName.substring(0, titleName.lastIndexOf("."));
			}
			return titleName;
		}
		return null;
	}
	
	public String getFolderPath() {
		
		return mCurPath;
	}
	
	public void setFileListClick(fileListClick listclick){
		
		mFileListClick = listclick;
	}
	
	/**
	 * Rebuilds the whole list for the given directory. Each call replaces the adapter and both
	 * listeners.
	 */
	public void getFileList(String filepath) {
		
		System.out.println("当前目录:"+filepath);
		
		mCurPath = filepath;
		
		my_Adapter_Image_Check lst = new my_Adapter_Image_Check(mListView.getContext());
		lst.SetItemBackColor("RGB(227,227,227)");
		lst.SetItemTextColor("RGB(0,0,0)");
		lst.SetItemTextSize(14);
		
		if( mTipView != null ) {
			// A TextView tip takes priority, and the dialog title is used only when there is no
			// tip.
			if( mCurPath.indexOf(Ones.sdFilePath) != -1 ) {
				mTipView.setText(mCurPath.substring(Ones.sdFilePath.length()) + "/");
			}else {
				mTipView.setText( mCurPath + "/" );
			}
		}else if( mDialog != null ) {
			if( mCurPath.indexOf(Ones.sdFilePath) != -1 ) {
				mDialog.setTitle(mCurPath.substring(Ones.sdFilePath.length()) + "/");
			}else {
				mDialog.setTitle( mCurPath + "/" );
			}
		}
		
		// Counts the action rows, which get the values 0, 1 and 2 in order. Every subfolder then
		// gets the count that follows them, and files get -1.
		int folder = 0;
		// No parent row is shown at the storage root or at the configured root folder.
		if( mCurPath.equals(Ones.sdFilePath) == false && mCurPath.equals(mRootPath) == false ) {
			lst.insertItem(Ones.activity.getResources().getDrawable(R.drawable.guagua_folder1), "..\n返回上一级", folder, "back");
			folder++;
		}
		
		if( mCreateFolder ) {
			lst.insertItem(Ones.activity.getResources().getDrawable(R.drawable.guagua_create_folder), "创建目录", folder, "createFolder");
			folder++;
		}
		
		if( mCurPath.equals(mRootPath) == false && mFolderFindImage ) {
			lst.insertItem(Ones.activity.getResources().getDrawable(R.drawable.guagua_folder_find_img), "文件夹寻图", folder, "folderFindImage");
			folder++;
		}
		
		File findFile = new File(mCurPath);
		// listFiles returns null for an unreadable path or a path that is not a directory, and
		// then only the action rows appear.
		File []findFiles = findFile.listFiles();
		if( findFiles != null ) {

			for( int i = 0; i < findFiles.length; i++) {
				
				if( findFiles[i].isDirectory() ) {
					String findName = findFiles[i].getName();
					lst.insertItem(Ones.activity.getResources().getDrawable(R.drawable.guagua_folder1), findName, folder, "folder");
				}else if( findFiles[i].isFile() ) {
					String findName = findFiles[i].getName();
					// A name with no dot keeps its whole name as the extension, so "README"
					// matches only if that exact string is in the list.
					String findPrev = findName.substring(findName.lastIndexOf(".") + 1);
					
					boolean findOk = true;
					if( mShowPrefix != null ) {
						
						findOk = false;
						for(int j = 0; j < mShowPrefix.length; j++) {
							if( mShowPrefix[j].equals(findPrev) ) {
								findOk = true;
								break;
							}
						}
					}
					
					if( findOk ) {
						// The listed image extensions get a thumbnail decoded from the file
						// itself, and other files get the generic icon.
						if( findPrev.equals("bmp") || findPrev.equals("BMP")
								|| findPrev.equals("png") || findPrev.equals("PNG")
								|| findPrev.equals("bmg") || findPrev.equals("jpg")
								|| findPrev.equals("JPG")) {
						Bitmap bitmap = BitmapFactory.decodeFile( findFiles[i].getPath());
						BitmapDrawable bd = new BitmapDrawable(mListView.getContext().getResources(), bitmap);
						lst.insertItem(bd, findName, -1, "file");
						}else {
							lst.insertItem(Ones.activity.getResources().getDrawable(R.drawable.guagua_file), findName, -1, "file");
						}
					}
				}
			}
		}
		
		// Every row whose text equals mSelFile is highlighted and sets mFilePath, so the last
		// match wins.
		if( mSelFile != null ) {
			
			for( int i = 0; i < lst.getCount(); i++ ) {
				
				if( lst.getItemText(i).equals(mSelFile) ) {
					
					lst.SetSelItem(i);
					mFilePath = mCurPath + "/" + mSelFile;
				}
			}
		}
		
		mListView.setAdapter( lst );
		mListView.setSelection(lst.GetSelItem());
		mListView.setOnItemClickListener(new fileSel());
		mListView.setOnScrollListener(new eventListScroll());
		
		if( mPopupDialog != null ) {
			// Height grows 48 per row above a base of 100. For example, 5 rows give 360 by 340.
			messageBox.setDialogSize(mPopupDialog, 360, 100 + lst.getCount() * 48);
		}
	}
	
	/**
	 * Acts on the hidden tag of the tapped row: "back", "createFolder", "folderFindImage",
	 * "folder" or "file".
	 */
	private class fileSel implements AdapterView.OnItemClickListener {

		AlertDialog mDialog;
		/**
		 * Holds the name-input dialog in this listener's own field, which hides the outer mDialog,
		 * so the create handler can change its title.
		 */
		EditText folderNameEdit;
		
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			int itemCount  = -1;
			
			ListView listView = (ListView)arg0;
			my_Adapter_Image_Check ma = (my_Adapter_Image_Check) listView.getAdapter();
			
			View viewList = null;
			
			//mark the clicked item as selected
			ma.SetSelItem(arg2);
			itemCount = listView.getCount();
			// getChildAt counts only views on screen, so indexes past them return null and are
			// skipped.
			for( int i = 0; i < itemCount; i++ ) {
				
				viewList = listView.getChildAt(i);
				if( viewList == null )//if item not show
					continue;
				
				if( viewList == arg1 ) {
					viewList.setBackgroundColor( ma.GetItemSelColor() );
				}else {
					viewList.setBackgroundColor( ma.GetItemBackColor() );
				}
			}
			
			String itemHidden = ma.getItemHideStr(arg2);
			if( itemHidden.equals("back")) {
				
				mFilePath = null;
				// Drops the last path segment, so ".../a/b" becomes ".../a". It moves up only
				// while the parent still contains Ones.sdFilePath.
				if( mCurPath.indexOf("/") != -1) {
					String lstPath = mCurPath.substring(0,mCurPath.lastIndexOf("/"));
					if( lstPath.indexOf(Ones.sdFilePath) != -1 ) {
						getFileList( lstPath );
					}
				}
				
			}else if( itemHidden.equals("createFolder") ) {
				folderNameEdit = new EditText(mContext);
				folderNameEdit.setTextColor( myUIParam.textColor);
				mDialog = messageBox.edit_YesNo(mContext, "创建目录", folderNameEdit, "创建", new createFloderClick(), "取消", new closeClick());
				
			}else if( itemHidden.equals("folderFindImage") ) {
				
				if( mFileListClick != null ) {
					mFileListClick.selFileClick(mCurPath, "_folderFindImage");
				}
				
			}else if( itemHidden.equals("folder") ) {
				
				mFilePath  = null;
				
				String folderStr = ma.getItemText(arg2);
		    	// Opening a subfolder clears the chosen file and lists the new folder.
		    	getFileList( mCurPath + "/" + folderStr );
				
			}else if( itemHidden.equals("file") ) {
				
				String sel_file = ma.getItemText(arg2);
				// Records the full path before calling the callback, so the callback can read
				// getFilePath right away.
				mFilePath = mCurPath + "/" + sel_file;
				
				if( mFileListClick != null ) {
					mFileListClick.selFileClick(mCurPath, sel_file);
				}
			}
			
			ma.SetSel(arg2);
			ma.refreshView();
		}
		
		/**
		 * Checks the typed name. A name with special symbols or an existing name changes the
		 * dialog title to an error and keeps the dialog open. Otherwise it creates the folder,
		 * closes the dialog and lists the new folder.
		 */
		private class createFloderClick implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				String floderStr = folderNameEdit.getText().toString();
				if( Util.checkSpecialSymbols(floderStr) ) {
					mDialog.setTitle("不能使用特殊符号 | / \\ . 空格 回车等");
					setButClickNoQuit(dialog, false);
					return;
				}
				
				String createFloderPath = mCurPath + "/" + floderStr;
				
				if( MyFileHoop.isExists(createFloderPath) ) {
					setButClickNoQuit(dialog, false);
					mDialog.setTitle("目录名已存在!");
				}else {
					
					MyFileHoop.createFolder(createFloderPath);
					setButClickNoQuit(dialog, true);
					dialog.cancel();
					
					getFileList( createFloderPath );
				}
			}
		}
		
		private class closeClick implements DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				setButClickNoQuit(dialog, true);
			}
		}
		
		/**
		 * Writes the private mShowing field of the dialog's superclass through reflection. The
		 * create handler passes false to keep the dialog up after the button for another try, and
		 * passes true before closing. Reflection errors are only printed.
		 */
		private void setButClickNoQuit(DialogInterface dialog, boolean close) {
			
			try {
				Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(dialog, close);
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
	
	/**
	 * Repaints the rows on screen while scrolling. Child i stands for adapter position i +
	 * firstVisibleItem.
	 */
	private class eventListScroll implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
			int itemCount  = -1;
			
			ListView listView = (ListView)view;
			my_Adapter_Image_Check ma = (my_Adapter_Image_Check)listView.getAdapter();
			
			View viewList = null;
			
			//get selected array for current list
			List<Integer> sel = ma.GetSelItems();
			
			itemCount = visibleItemCount;
			for( int i = 0; i < itemCount; i++ ) {
				
				viewList = listView.getChildAt(i);
				if( viewList == null )//if item not show
					continue;
				
				if( sel.contains(i + firstVisibleItem ) == true ) {
					viewList.setBackgroundColor( ma.GetItemBackColor() );
				}else {
					viewList.setBackgroundColor( ma.GetItemBackColor() );
				}
			}
		}
	}
}
