/*
 * Prepares the assets of an app being built. It packs the project's script into a zip, writes a
 * key/value script.txt describing it, copies in any requested OCR files, and syncs a per-package
 * template version counter with an FTP server. Paths and flags come from the shared Ones settings,
 * and a failed step ends with false. Two helpers copy single asset files or whole asset folders to
 * the filesystem.
 */
package com.zaldetec.kaifaban.guagua.apk;

import android.content.Context;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.srcCopyToData;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;
import com.zaldetec.kaifaban.guagua.update.upload;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class setScript{
	/**
	 * Set only for the first two failures of changeScript and never cleared on success, so read it
	 * only after a false result.
	 */
	public static String err="";
	public static boolean changeScript(String assetsPath,String srcPath,String PackageName,String AppName){
		if(srcPath.equals("")){
			err="无法获取脚本开发者信息!";
			return false;
		}
		// The old unpack-version file is removed first, so if packing fails it stays absent; it is
		// rewritten with the new version only after script.txt is filled.
		MyFileHoop.delFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/解包版本.txt");
		if(!upload.packageZipScript(srcPath,Ones.gcName)){
			err="脚本加密打包失败!";
			return false;
		}
		String banben=MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/打包版本号.txt");
		// An empty version read falls back to "1".
		if(banben.equals("")){
			banben="1";
		}
		String qzfbl=MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/强制分辨率.txt");
		MyFileHoop.copyFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+".zip",assetsPath+"/script.zip");
		MyFileHoop.writeFile(assetsPath+"/script.txt","",false);
		
		MyFileHoop.saveObject(assetsPath+"/script.txt","gcName",Ones.gcName);
		MyFileHoop.saveObject(assetsPath+"/script.txt","banben",banben);
		MyFileHoop.saveObject(assetsPath+"/script.txt","fenbianlv",qzfbl);
		MyFileHoop.saveObject(assetsPath+"/script.txt","packageName",PackageName);
		MyFileHoop.saveObject(assetsPath+"/script.txt","appName",AppName);
	    MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/"+Ones.gcName+"/解包版本.txt",banben,false);
		
		//压入脚本ocr
	    if(Ones.packagingPushOcr!=null){
			for(int i=0;i<Ones.packagingPushOcr.size();i++){
				pushOcr mPush = Ones.packagingPushOcr.get(i);
				//判断是sd卡还是assets
				if(mPush.sourcePath.startsWith("/")){
					if(mPush.sourcePath.indexOf("\r\n")!=-1){
						String[] SourceStart = mPush.sourcePath.split("\r\n");
						String[] ToStart = mPush.targetPath.split("\r\n");
						//判断ocr个数 和放入位置文件 个数是否一致
						if(SourceStart.length==ToStart.length){
							for(int x=0;x<SourceStart.length;x++){
								System.out.println("======压入源路径3:"+SourceStart[x]);
								System.out.println("======压入目的路径3:"+ToStart[x]);
								MyFileHoop.copyFile(SourceStart[x],assetsPath+"/"+ToStart[x]);
							}
						}
					}else{
						System.out.println("======压入源路径1:"+mPush.sourcePath);
						System.out.println("======压入目的路径1:"+assetsPath+"/"+mPush.targetPath);
						MyFileHoop.copyFile(mPush.sourcePath,assetsPath+"/"+mPush.targetPath);
					}
				}else{
					// Other sources are paths inside the app's own assets, except the ocr-to-ocr
					// pair, which is skipped.
					if(mPush.sourcePath.equals("ocr")&&mPush.targetPath.equals("ocr")){
						System.out.println("======打包已自带ocr2,无需再压入!"+mPush.sourcePath);
					}else{
						System.out.println("======压入源路径2:"+mPush.sourcePath);
						System.out.println("======压入目的路径2:"+assetsPath+"/"+mPush.targetPath);
						srcCopyToData.copyFilesFassets(Ones.context,mPush.sourcePath,assetsPath+"/"+mPush.targetPath);
					}
				}
			}
		}
		
		
		//处理---开发模板版本
		ftpUpDown mFtp = new ftpUpDown();
		String userId = Util.getLoginUserID();
		String fileName = PackageName.replace(".","_")+"-开发模版版本.txt";
		mFtp.downFile(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass,"/"+userId+"/packaging/",fileName,Ones.sdFilePath+"/",fileName);
		// A mDownExist of -1 means the download failed, which ends with false.
		if(-1!=mFtp.mDownExist){
			//下载文件成功
			//判断文件内容是否为数字
			String readBanben = MyFileHoop.readFile(Ones.sdFilePath+"/"+fileName);
			String readBanben2="";
			// A numeric file is incremented only when uploading, e.g. "7" becomes "8", otherwise
			// kept as "7"; non-numeric content resets the counter to "1".
			if(Util.isAllNum(readBanben)){
				if(Ones.mIsUploadPackaging){
					readBanben2=""+(Integer.parseInt(readBanben)+1);
				}else{
					readBanben2=""+Integer.parseInt(readBanben);
				}
			}else{
					readBanben2="1";
				}
			//写入新版本
			MyFileHoop.writeFile(Ones.sdFilePath+"/"+fileName,readBanben2,false);
			//拷贝新版本到包内
			MyFileHoop.copyFile(Ones.sdFilePath+"/"+fileName,assetsPath+"/开发模版版本号.txt");
			// A failed upload returns false after the new number is already written locally and
			// copied into assets; the local file is deleted only after a successful upload.
			if(Ones.mIsUploadPackaging){
				//上传新版本到服务器
				if(!mFtp.ftpUpload(Ones.ftp_addr,21,Ones.ftp_name,Ones.ftp_pass,"/"+userId+"/packaging/",fileName,Ones.sdFilePath+"/",fileName)){
					System.out.println("=========上传[开发模版版本.txt]失败========");
					return false;
				}
				
				MyFileHoop.delFile(Ones.sdFilePath+"/"+fileName);
			}
		}else{
			System.out.println("=========下载[开发模版版本.txt]失败========");
			return false;
		}
	    
		
		
	    return true;
	}
	
	public static void copyDirectoryFromAssets(Context context,String srcPath,String dstPath){
		if(srcPath.isEmpty()||dstPath.isEmpty()){
			System.out.println("=======源或者目的文件夹不存在!");
			return;
		}
		try{//srcpath源文件夹
			if(!new File(dstPath).exists()){
				System.out.println("========创建文件夹:"+dstPath);
				new File(dstPath).mkdirs();
			}
			
			// An entry whose own list is non-empty is treated as a directory and recursed into;
			// one with an empty list is treated as a file and copied.
			String fileNames[] = context.getAssets().list(srcPath);
			
			for (String fileName : fileNames) {
				String newSrcPath = srcPath + File.separator + fileName;
				String newDstPath = dstPath + File.separator + fileName;
				System.out.println("=======srcSubPath:"+newSrcPath);
				String subNames[] = context.getAssets().list(newSrcPath);
				if (subNames != null && subNames.length > 0) {
					copyDirectoryFromAssets(context,newSrcPath, newDstPath);
				} else {
					copyFileFromAssets(context,newSrcPath, newDstPath);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Streams one asset to dstPath in 1 KB chunks, creating or truncating the target; the parent
	 * folder must already exist, and errors are only printed.
	 */
	public static void copyFileFromAssets(Context context,String srcPath,String dstPath){
		if(srcPath.isEmpty()||dstPath.isEmpty()){
			return;
		}
		
		InputStream in = null;
		OutputStream out = null;
		try{
			in = new BufferedInputStream(context.getAssets().open(srcPath));
			File outFile = new File(dstPath);
			out = new BufferedOutputStream(new FileOutputStream(outFile));
			byte[] buffer = new byte[1024];
			int len = 0;
			while((len = in.read(buffer)) != -1){
				out.write(buffer,0,len);
			}
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			try{
				// out is closed first so that its buffered bytes are flushed to the file.
				if(out!=null){
					out.close();
				}
				if(in!=null){
					in.close();
				}
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}
}
