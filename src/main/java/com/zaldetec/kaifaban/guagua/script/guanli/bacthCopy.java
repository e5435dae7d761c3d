/*
 * Copies checked bitmap images and folders from the current script's image folder to another image
 * folder, and carries each image's entry in the image config file over to the destination.
 * messageBox opens a checkable source list, and its copy button opens a second, plain list for
 * picking the destination. The destination button validates both paths and asks for confirmation,
 * and the confirm handler does the copying. Static fields hold the source list and the first
 * dialog. The destination list and the checked names live in nested handler instances that later
 * steps read.
 */
package com.zaldetec.kaifaban.guagua.script.guanli;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.file.fileListCheck;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.my_Adapter_Image_Check;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.List;

public class bacthCopy {

	/**
	 * Source browser; its current folder is read again at validation and copy time, so wherever
	 * the user has navigated decides the source.
	 */
	static fileListCheck fl;
	/**
	 * Kept so that the destination step can fetch the checked names from this list's adapter.
	 */
	static View mListLayout;
	static Context mContext;
	static AlertDialog mDialog;
	public static void messageBox(Context context){
		mContext = context;
		mListLayout = LayoutInflater.from(mContext).inflate(R.layout.guagua_list1_view, null);				
		ListView listView = (ListView)mListLayout.findViewById(R.id.listView1);
		// Only bmp files are listed; the list is rooted at the projects folder and opens at the
		// current project's image folder.
		fl = new fileListCheck(listView, new String[]{"bmp"});		
		fl.setRootFolder(Ones.sdFilePath+"/工程文件");
		fl.getFileList(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/图片");
		mDialog = messageBox.layout_YesNo(mContext, "选择要复制的图片", mListLayout, "复制", new copyClick(), "取消", null);
		fl.setTitleTip(mDialog);
	}
	
	private static class copyClick implements DialogInterface.OnClickListener {
		fileList end_fl;
		AlertDialog end_mDialog;
		public void onClick(DialogInterface dialog, int which) {
		
			View listLayout = LayoutInflater.from(mContext).inflate(R.layout.guagua_list1_view, null);				
			ListView listView = (ListView)listLayout.findViewById(R.id.listView1);
			// The destination list has no check boxes; only its current folder is used.
			end_fl = new fileList(listView, new String[]{"bmp"});
			
			end_fl.setRootFolder(Ones.sdFilePath+"/工程文件");
			end_fl.getFileList(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/图片");
			
			end_mDialog = messageBox.layout_YesNo(mContext, "选择复制位置", listLayout, "复制到此", new copyEndClick(), "取消", null);
			end_fl.setTitleTip(end_mDialog);
		}
		
		//结束位置让所有图片都复制到当前路径
		
		private class copyEndClick implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int which) {
				String selfFolderPath = fl.getFolderPath();
				String toFolderPath = end_fl.getFolderPath();
				// The checks run in order: the folders must differ, both must lie under an image
				// folder, and the source must sit inside the running script's own image folder.
				// The first failure shows a notice and stops.
				if(selfFolderPath.equals(toFolderPath)){
					messageBox.YesNo(mContext, "图片批量复制提示!", "不能从当前目录,复制到当前目录!", "确定", null, "取消", null);
					return;
				}	
				
				if(selfFolderPath.indexOf("/图片")==-1){
					messageBox.YesNo(mContext, "图片批量复制提示!", "起始路径必须是在图片文件夹下或者图片文件夹的子目录中!", "确定", null, "取消", null);
					return;
				}
				
				if(end_fl.getFolderPath().indexOf("/图片")==-1){
					messageBox.YesNo(mContext, "图片批量复制提示!", "结束路径必须在当前脚本或其它脚本的图片目录下或者图片目录的子目录中!", "确定", null, "取消", null);
					return;
				}
				
				String curScName = FloatingShow.createScriptWindow.mScriptName;
				
				if(!selfFolderPath.startsWith(Ones.sdFilePath+"/工程文件/"+curScName+"/图片")) {
					messageBox.YesNo(mContext, "图片批量复制提示!", "不能复制本脚本图片文件夹以外的图片!", "确定", null, "取消", null);
					return;
				}
				
				
				ListView listView = (ListView)mListLayout.findViewById(R.id.listView1);
				my_Adapter_Image_Check adp = (my_Adapter_Image_Check)listView.getAdapter();				
				// Stored in a field so that okClick copies exactly the names that were counted for
				// the confirmation message.
				imgs = adp.GetSelItemTexts();
				
				int s1=0;
				int s2=0;
				// Names containing ".bmp" count as images and the rest as folders, which is the
				// same test okClick uses to choose between copyFile and copyFolder.
				for(int i=0;i<imgs.size();i++){
					if(imgs.get(i).indexOf(".bmp")!=-1) s1++;
					else s2++;
				}
				
				messageBox.YesNo(mContext, "图片批量复制提示!","你确定要复制:"+s1+"个图片和"+s2+"文件夹,到当前位置[在复制过程中如果遇到相同名称图片,会覆盖原图]?", "确定", new okClick(), "取消", null);
				
			}
			List<String> imgs;
		    private class okClick implements DialogInterface.OnClickListener {
				public void onClick(DialogInterface dialog, int which) {
					String selfFolderPath = fl.getFolderPath();
					String toFolderPath = end_fl.getFolderPath();					
					int pos1 = selfFolderPath.indexOf("/图片");
					int pos2 = toFolderPath.indexOf("/图片");
					if(pos1!=-1 && pos2!=-1){
					// Adding 3 keeps "/图片" itself, so ".../A/图片/x" gives ".../A/图片", the folder
					// that holds the config file.
					String path1 = selfFolderPath.substring(0, pos1+3);
					String path2 = toFolderPath.substring(0, pos2+3);					
					for(int i=0;i<imgs.size();i++){
						System.out.println("--------------:copyImage:"+selfFolderPath+"/"+imgs.get(i)+",to="+toFolderPath+"/"+imgs.get(i));												
						if(imgs.get(i).indexOf(".bmp")!=-1){							
							copyFile(path1,path2,selfFolderPath+"/"+imgs.get(i),toFolderPath+"/"+imgs.get(i));
						}else{
							copyFolder(path1,path2,selfFolderPath+"/"+imgs.get(i),toFolderPath+"/"+imgs.get(i));
						}
					}
					// Closes the first dialog once every item has been copied.
					mDialog.cancel();//原始对话框也关闭
					Util.toastMsg("图片批量复制成功!", -3000);
					}
					else{
						messageBox.YesNo(mContext, "图片批量复制提示!", "复制路径非图片目录下!", "确定", null, "取消", null);
						return;
					}
				}
				
				
				
				/**
				 * Copies one image, then reads its entry from the source config, keyed by its path
				 * below the image folder. It writes that entry into the destination config with
				 * the key rewritten; for example, key "/x/a.bmp" becomes "/y/a.bmp" when the image
				 * is copied into subfolder "y".
				 */
				private void copyFile(String path1,String path2,String imgPath01,String imgPath02){
					if(imgPath01.indexOf("/图片")!=-1 && imgPath02.indexOf("/图片")!=-1){
					MyFileHoop.copyFile(imgPath01, imgPath02);
					String imgeinfo01 = path1+"/图片配置文件.pz";
					String imgeinfo02 = path2+"/图片配置文件.pz";
					
					String info = configImage.readImageParams(imgeinfo01, imgPath01.substring(path1.length()));
					info = info.replace(imgPath01.substring(path1.length()), imgPath02.substring(path2.length()));
					configImage.writeImageParams(imgeinfo02, info);
					}
				}
				/**
				 * Copies the whole folder, then moves the config entry for every bmp that
				 * getAllFiles finds. Each returned entry is appended directly to the source and
				 * destination folder paths to build the keys, the same way copyFile does.
				 */
				private void copyFolder(String p1,String p2,String path1,String path2){
					
					MyFileHoop.copyFolder(path1, path2);
					List<String> files = MyFileHoop.getAllFiles(path1, ".bmp");
					for(int i=0;i<files.size();i++){
						
						String path11 = path1+files.get(i);
						String path22 = path2+files.get(i);
						
						System.out.println("---------path1="+path11+",path2="+path22);
						
						String imgeinfo01 = p1+"/图片配置文件.pz";
						String imgeinfo02 = p2+"/图片配置文件.pz";
						String info = configImage.readImageParams(imgeinfo01, path11.substring(p1.length()));					
						info = info.replace(path11.substring(p1.length()), path22.substring(p2.length()));					
						configImage.writeImageParams(imgeinfo02, info);						
					}
				}
		    }
		}
	}
	
}
