/*
 * Moves ticked images and folders within the open script's image tree and rewrites every path that
 * refers to them. messageBox opens a checkable source browser, moveClick a plain destination
 * browser, moveEndClick validates both folders, captures the ticked names and asks for
 * confirmation, and okClick moves each entry through moveFile or moveFolder. The configuration
 * file and each plugin .cj file are rewritten by plain string replacement; if the open plugin
 * referenced a moved image, it is reloaded.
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
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.file.fileListCheck;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.my_Adapter_Image_Check;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.List;

public class bacthMove{
	static Context mContext;
    static AlertDialog mDialog;
    static View mListLayout;
	/**
	 * Source browser; its current folder and its adapter's ticked items define what is moved.
	 */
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
		mDialog=messageBox.layout_YesNo(mContext, "选择要移动的图片", mListLayout,
		                 "移动",new moveClick(),"取消",null);
		fl.setTitleTip(mDialog);
	}

	private static class moveClick implements DialogInterface.OnClickListener{
		/**
		 * Filled by moveEndClick from the source list at confirmation time and read by okClick;
		 * both are inner classes of the same moveClick instance.
		 */
		List<String> imgs;
		@Override
		public void onClick(DialogInterface p1, int p2){
			View popListLayout=
            LayoutInflater.from(mContext).inflate(R.layout.guagua_list1_view,null);//最外面的打气筒
 			ListView lv1=(ListView)popListLayout.findViewById(R.id.listView1);
 			end_fl = new fileList(lv1,new String[]{"bmp"});//第二个参数为过滤类型
 			end_fl.setRootFolder(Ones.sdFilePath +"/工程文件");//设置根目录
 			end_fl.getFileList(Ones.sdFilePath +"/工程文件/"+Ones.gcName+"/图片");//传文件路径,进入该路径
 		   
 			 //弹出列表框
			 end_mDialog=messageBox.layout_YesNo(mContext, "选择移动位置", popListLayout,
		                 "移动到此",new moveEndClick(),"取消",null);
		 	 end_fl.setTitleTip(end_mDialog);
		}
		AlertDialog end_mDialog;
 		fileList end_fl;
		
		private class moveEndClick implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface p1, int p2){
				String path=fl.getFolderPath();
				String end_path=end_fl.getFolderPath();
				if(path.equals(end_path)){
					messageBox.YesNo(mContext, "图片批量移动提示!", 
					"不能从当前目录,移动到当前目录!","确定",null,"取消",null);
					return;
				}
				//path=images/hh  end_path=images/hh/me
				if(path.indexOf("/图片")==-1){
					messageBox.YesNo(mContext, "图片批量移动提示!", 
					"起始路径必须是在图片文件夹下或者图片文件夹的子目录中!","确定",null,"取消",null);
					return;
				}
				// Cuts the path just after the first /图片, which is 3 characters long; e.g.
				// sd/工程文件/S/图片/hh gives sd/工程文件/S/图片, and the destination must start with that
				// same image root.
				String path1=path.substring(0, path.indexOf("/图片")+3);//images
				if(!end_fl.getFolderPath().startsWith(path1)){
					messageBox.YesNo(mContext, "图片批量移动提示!", 
					"结束路径必须在当前脚本图片文件夹下或者图片目录的子目录中!","确定",null,"取消",null);
					return;
				}
				String scriptName=FloatingShow.createScriptWindow.mScriptName;
				// Only this check ties the source to the open script's image folder; entries
				// elsewhere get a refusal instead of the confirmation.
				if(path.startsWith(Ones.sdFilePath +"/工程文件/"+scriptName+"/图片")){
					ListView lv=(ListView)mListLayout.findViewById(R.id.listView1);
					my_Adapter_Image_Check adapter=(my_Adapter_Image_Check)lv.getAdapter();
					imgs=adapter.GetSelItemTexts();
					int img=0,dir=0;
					for(int i=0;i<imgs.size();i++){
						if(imgs.get(i).indexOf(".bmp")!=-1){
							img++;
						}else{
							dir++;
						}
					}
					messageBox.YesNo(mContext, "图片批量移动提示!", 
					"你确定要移动:"+img+"个图片和"+dir+"文件夹,到当前位置?\n"+
					"提示:1.移动图片同时会改变所有插件对该图片的调用\n"+
					"2.在移动过程中如果遇到相同名称图片,会覆盖原图","确定",new okClick(),"取消",null);
				}else{
					messageBox.YesNo(mContext, "图片批量移动提示!", 
					"不能移动本脚本图片文件夹以外的图片!","确定",null,"取消",null);
				}
			}
		}
		private class okClick implements DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface p1, int p2){
				String path=fl.getFolderPath();
				String end_path=end_fl.getFolderPath();
				//path=mnt/images/hh  end_path=mnt/images/hh/me
				if(path.indexOf("/图片")==-1||end_path.indexOf("/图片")==-1){
					messageBox.YesNo(mContext, "图片批量移动提示!", 
					"移动路径非图片目录下!","确定",null,"取消",null);
					return;
				}
				// siPath and eiPath are the image roots of source and destination; moveFile reads
				// the configuration file from the source root.
				String siPath=path.substring(0, path.indexOf("/图片")+3);//mnt/images
				String eiPath=end_path.substring(0, end_path.indexOf("/图片")+3);//mnt/images
				String scriptName=FloatingShow.createScriptWindow.mScriptName;
				boolean eq=false;
				for(int i=0;i<imgs.size();i++){
					System.out.println("--------------:moveImage:"+path+"/"+imgs.get(i)
									+",to="+end_path+"/"+imgs.get(i));
					if(imgs.get(i).indexOf(".bmp")!=-1){
						if(moveFile(siPath,eiPath,path+"/"+imgs.get(i),end_path+"/"+imgs.get(i),scriptName)){
							eq=true;
						}
						
					}else{
						if(moveFolder(siPath,eiPath,path+"/"+imgs.get(i),end_path+"/"+imgs.get(i),scriptName)){
							eq=true;
						}
						
					}
				}
				mDialog.cancel();
				if(eq){//当前插件引用了被移动的图片,重新加载插件
					FloatingShow.createScriptWindow.LoadPlugin();
				}
				Util.toastMsg("图片批量移动成功!",-3000);
			}
		}
		/**
		 * Moves one image and rewrites its references; returns true only when the open plugin's
		 * .cj text held the old _路径 token. The file is copied then deleted, so the destination
		 * folder is created first.
		 */
		private boolean moveFile(String rootPath1,String rootPath2,String path1,String path2,String scriptName){
			//path1=mnt/images/hh.bmp  path2=mnt/images/hh/me/hh.bmp
			//rootPath1=mnt/images  rootPath2=mnt/images
			if(path1.indexOf("/图片")==-1||path2.indexOf("/图片")==-1){
				return false;
			}
			String end_path1=path1.substring(rootPath1.length());//起始路径2:/hh.bmp
			String end_path2=path2.substring(rootPath2.length());//起始路径3:/hh/me/hh.bmp
			//创建路径2的绝对路径
			MyFileHoop.createFolder(MyFileHoop.filePathToFolderPath(path2));
			//复制文件
			MyFileHoop.copyFile(path1,path2);
			//删除路径1的文件
			MyFileHoop.delFile(path1);
			//改变图片配置参数路径
			String img_config_path=rootPath1+"/图片配置文件.pz";
			// The configuration file lives in the source image root; only the exact _路径:…┊ token
			// is replaced, so other images whose paths merely start with the same text stay
			// untouched.
			String img_config_str=MyFileHoop.readFile(img_config_path);
			String start="_路径:"+end_path1+"┊";
			String end="_路径:"+end_path2+"┊";
			img_config_str=img_config_str.replace(start,end);
			MyFileHoop.writeFile(img_config_path,img_config_str,false);
			//改变配置文件参数
			List<String> paths=MyFileHoop.getFiles(Ones.sdFilePath+"/工程文件/"+scriptName+"/插件",".cj");
			/*
			读cj文件里的内容,替换
			_路径:/hh.bmp┊,_路径:/hh/me/hh.bmp┊
			(/hh.bmp)┊,(/hh/me/hh.bmp)┊
			*/
			String start2="(";
			start2+=end_path1+")┊";//(/hh.bmp)┊
			String end2="(";
			end2+=end_path2+")┊";//(/hh/me/hh.bmp)┊
			// Third pattern is a quoted project-relative path, e.g. "/工程文件/S/图片/hh.bmp" becomes
			// "/工程文件/S/图片/hh/me/hh.bmp" in plugin text.
			String start3="\"/工程文件/"+scriptName+"/图片"+end_path1+"\"";
			String end3="\"/工程文件/"+scriptName+"/图片"+end_path2+"\"";
			boolean eq=false;
			for(int i=0;i<paths.size();i++){
				String pathbuff=Ones.sdFilePath+"/工程文件/"+scriptName+"/插件/"+paths.get(i);
				String pathstr=MyFileHoop.readFile(pathbuff);
				// The reload flag is tested before replacement and against the open plugin only;
				// other plugins are rewritten but never trigger a reload.
				if(paths.get(i).equals(FloatingShow.createScriptWindow.mPluginName+".cj")){
					if(pathstr.indexOf(start)!=-1){
						eq=true;
					}
				}
				
				// The three replacements run in sequence over the whole text, and the file is
				// written back on every pass, even when nothing changed.
				pathstr=pathstr.replace(start,end).
							replace(start3,end3).
							replace(start2,end2);
				MyFileHoop.writeFile(pathbuff,pathstr,false);
			}
			return eq;
		}
		
		/**
		 * Moves every .bmp under path1 into the matching place under path2, then deletes path1 and
		 * rewrites folder-level references; returns true if any moved image or the folder path
		 * itself was referenced by the open plugin.
		 */
		private boolean moveFolder(String rootPath1,String rootPath2,String path1,String path2,String scriptName){
			//path = mnt/images/hh    end_path=mnt/images/hh/me
			//rootPath1=mnt/images  rootPath2=mnt/images
			//先移动该目录下原始的所有图片
			if(path2.equals(path1)||path2.startsWith(path1+"/")){
				return false;
			}
			List<String> files=MyFileHoop.getAllFiles(path1,".bmp");
			boolean eq=false;
			for(int i=0;i<files.size();i++){
				// Each listed file is appended directly to both roots, so its position inside the
				// folder is kept under the new folder.
				String newPath1=path1+files.get(i);
				String newPath2=path2+files.get(i);
				System.out.println("---------path1="+newPath1+",path2="+newPath2);
				if(moveFile(rootPath1,rootPath2,newPath1,newPath2,scriptName)){
					eq=true;
				}
			}
			MyFileHoop.delFolder(path1);
			//path1=mnt/images/hh  path2=mnt/images/hh/me
			//rootPath1=mnt/images  rootPath2=mnt/images
			//改变配置参数,和插件参数
			String end_path1=path1.substring(rootPath1.length());//起始路径2:/hh
			String end_path2=path2.substring(rootPath2.length());//起始路径3:/hh/me
			// These tokens end right after the folder name, so they match only references to the
			// folder itself; references to images inside it were already rewritten by moveFile.
			String start="_路径:"+end_path1+"┊";
			String end="_路径:"+end_path2+"┊";
			String start2="(";
			start2+=end_path1+")┊";//(/hh)┊
			String end2="(";
			end2+=end_path2+")┊";//(/hh/me)┊
			String start3="\"/工程文件/"+scriptName+"/图片"+end_path1+"\"";
			String end3="\"/工程文件/"+scriptName+"/图片"+end_path2+"\"";
			List<String> paths=MyFileHoop.getFiles(Ones.sdFilePath +"/工程文件/"+scriptName+"/插件",".cj");
			for(int i=0;i<paths.size();i++){
				String pathbuff=Ones.sdFilePath+"/工程文件/"+scriptName+"/插件/"+paths.get(i);
				String pathstr=MyFileHoop.readFile(pathbuff);
				if(paths.get(i).equals(FloatingShow.createScriptWindow.mPluginName+".cj")){
					if(pathstr.indexOf(start)!=-1){
						eq=true;
					}
				}
				pathstr=pathstr.replace(start,end).
						replace(start3,end3).
						replace(start2,end2);
				MyFileHoop.writeFile(pathbuff,pathstr,false);
			}
			return eq;
		}
	}
}
