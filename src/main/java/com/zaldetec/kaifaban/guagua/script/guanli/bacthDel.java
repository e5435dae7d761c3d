/*
 * Lets the user tick images and folders and delete them after two confirmations, also removing
 * their lines from the image configuration file. messageBox fills the static context, layout,
 * browser and dialog that the handlers read later, so it has to run first. delClick refuses
 * folders outside the open script's image folder, counts the ticked entries and asks again; its
 * inner okClick then deletes them.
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
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.fileListCheck;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.my_Adapter_Image_Check;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.List;

public class bacthDel{
	static Context mContext;
    static AlertDialog mDialog;
    static View mListLayout;
	static fileListCheck fl;
	
	public static void messageBox(Context c){
        mContext=c;
		LayoutInflater inflater=LayoutInflater.from(mContext);
		mListLayout=inflater.inflate(R.layout.guagua_list1_view,null);//最外面的打气筒
		ListView lv1=(ListView)mListLayout.findViewById(R.id.listView1);
		fl = new fileListCheck(lv1,new String[]{"bmp"});//第二个参数为过滤类型
		fl.setRootFolder(Ones.sdFilePath +"/工程文件");//设置根目录
		fl.getFileList(Ones.sdFilePath +"/工程文件/"+Ones.gcName+"/图片");//传文件路径,进入该路径
		   
		 //弹出列表框
		mDialog=messageBox.layout_YesNo(mContext, "选择要删除的图片", mListLayout,
		                 "删除",new delClick(),"取消",null);
		fl.setTitleTip(mDialog);
	}

	private static class delClick implements DialogInterface.OnClickListener{
		/**
		 * Ticked names captured by the first confirmation; okClick is an inner class of this same
		 * instance, so it deletes exactly this list.
		 */
		List<String> imgs;
		@Override
		public void onClick(DialogInterface p1, int p2){
			String path=fl.getFolderPath();
			String scriptName=FloatingShow.createScriptWindow.mScriptName;
			// Anything outside this script's image folder or its subfolders gets a refusal message
			// instead of the second confirmation.
			if(path.startsWith(Ones.sdFilePath +"/工程文件/"+scriptName+"/图片")){
				ListView lv=(ListView)mListLayout.findViewById(R.id.listView1);
				my_Adapter_Image_Check adapter=(my_Adapter_Image_Check)lv.getAdapter();
				imgs=adapter.GetSelItemTexts();
				int img=0,dir=0;
				for(int i=0;i<imgs.size();i++){
					// A name containing .bmp anywhere counts as an image; every other entry counts
					// as a folder.
					if(imgs.get(i).indexOf(".bmp")!=-1){
						img++;
					}else{
						dir++;
					}
				}
				messageBox.YesNo(mContext, "图片批量删除提示!", 
					"你确定要删除:"+img+"个图片和"+dir+"文件夹?\n删除后将无法恢复,请谨慎操作!","删除",new okClick(),"取消",null);
			}else{
				messageBox.YesNo(mContext, "图片批量删除提示!", 
					"不能删除本脚本图片文件夹以外的图片!","确定",null,"取消",null);
			}
			
		}
		/**
		 * Deletes one image and drops every configuration line holding its path; path is relative
		 * to the image folder, e.g. /hh/a.bmp removes lines containing _路径:/hh/a.bmp┊, and the
		 * trailing ┊ stops longer names from matching.
		 */
		private void delImage(String path,String scriptName){
			String dirPath=Ones.sdFilePath +"/工程文件/"+scriptName+"/图片";
			MyFileHoop.delFile(dirPath+path);//删除bmp文件
			String img_config_file=Ones.sdFilePath +"/工程文件/"+scriptName+"/图片/图片配置文件.pz";
			String config_file_text=MyFileHoop.readFile(img_config_file);
			String del_path="_路径:"+path+"┊";
			String[] lines=config_file_text.split("\r\n");
			StringBuilder sb=new StringBuilder();
			for(int i=0;i<lines.length;i++){
				if(lines[i].indexOf(del_path)==-1){
					sb.append(lines[i]+"\r\n");
				}
			}
			MyFileHoop.writeFile(img_config_file,sb.toString(),false);
		}
		private class okClick implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface p1, int p2){
				
				String path=fl.getFolderPath();
				String scriptName=FloatingShow.createScriptWindow.mScriptName;
				String dirPath=Ones.sdFilePath +"/工程文件/"+scriptName+"/图片";
				// Turns the browsed folder into a path relative to the image folder with a
				// trailing slash, e.g. .../图片/hh gives /hh/ and the image folder itself gives /.
				String path2=path.substring(dirPath.length());
				if(!path2.endsWith("/"))path2+="/";
				for(int i=0;i<imgs.size();i++){
					//删除图片代码
					System.out.println("--------------:delImage:"+path2+imgs.get(i));
					if(imgs.get(i).indexOf(".bmp")!=-1){
						delImage(path2+imgs.get(i),scriptName);
					}else{
						MyFileHoop.delFolder(Ones.sdFilePath +"/工程文件/"+scriptName+"/图片"+path2+imgs.get(i));
						String img_config_file=Ones.sdFilePath +"/工程文件/"+scriptName+"/图片/图片配置文件.pz";
						String config_file_text=MyFileHoop.readFile(img_config_file);
						// Matching the name plus a slash removes the lines of every image stored
						// under that folder, at any depth.
						String del_path="_路径:"+path2+imgs.get(i)+"/";
						String[] lines=config_file_text.split("\r\n");
						StringBuilder sb=new StringBuilder();
						for(int a=0;a<lines.length;a++){
							if(lines[a].indexOf(del_path)==-1){
								sb.append(lines[a]+"\r\n");
							}
						}
						MyFileHoop.writeFile(img_config_file,sb.toString(),false);
					}
				}
				mDialog.cancel();
				Util.toastMsg("图片批量删除成功!",-3000);
			}
		}
	}
}
