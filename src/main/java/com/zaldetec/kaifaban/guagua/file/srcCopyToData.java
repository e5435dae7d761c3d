/*
 * Resolves the app's private directories and copies bundled assets out to storage, either a single
 * file or a whole asset folder tree, printing any errors.
 */
package com.zaldetec.kaifaban.guagua.file;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class srcCopyToData {

	private static String appPrivatePath = ""; //私有目录地址
	
	//获取data私有目录
	public static String getAppPrivateDir(Context context) {
		
		// While the cached path is empty, the directory is looked up through getDir on every call
		// and the result is not stored. A null context gives "".
		if( appPrivatePath.equals("")) {
			if( context == null )
				return "";
			
			File file = context.getDir("data", Context.MODE_PRIVATE);
			if( file == null )
				return "";
			
			return file.getAbsolutePath();
		}
		
		return appPrivatePath;
	}
	
	//获取libs私有目录
	public static String getAppPrivateLibs(Context context) {
		
		// Unlike getAppPrivateDir, this has no null check on context.
		File file = context.getDir("libs", Context.MODE_PRIVATE);
		if( file == null )
			return "";
		return file.getAbsolutePath();
	}
	
	//拷贝大文件到SD卡
	public static void copyBigDataToSD(Context context, String assetsFile, String sdFile) {
		
		File file = new File(sdFile);
		// An existing target is deleted first, so the copy always starts from an empty file.
		if( file.exists()) {

			MyFileHoop.delFile(sdFile);
		}
		
		System.out.println("拷贝资源文件:" + assetsFile + "--->" + sdFile);
        try {
        	
            OutputStream myOutput = new FileOutputStream(file);
            InputStream myInput = context.getAssets().open(assetsFile);

            byte[] buffer = new byte[1024];
            int length = myInput.read(buffer);
            // Copies in 1 KB chunks until read returns 0 or -1.
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }

            myOutput.flush();
            myInput.close();
            myOutput.close();
            
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {           
            e.printStackTrace();
        }
	}
	
	//拷贝assets下文件到磁盘
	public static void copyFilesFassets(Context context, String oldPath, String newPath) {
		
		try {  
			
            String fileNames[] = context.getAssets().list(oldPath);
            // An asset path that lists children is treated as a folder: the target directory is
            // made and each child is copied recursively. An empty listing is treated as a file, so
            // an empty asset folder fails to open and the error is only printed.
            if (fileNames.length > 0) {
            	
                File file = new File(newPath);  
                file.mkdirs();  
                
                for (String fileName : fileNames) {  

                    copyFilesFassets(context, oldPath+"/"+ fileName, newPath+"/"+fileName );  
                }  
            }else{
            	
                InputStream is = context.getAssets().open(oldPath);
                FileOutputStream fos = new FileOutputStream(new File(newPath));
                byte[] buffer = new byte[1024];  
                
                int byteCount=0;  
                while((byteCount=is.read(buffer))!=-1) {
                	
                    fos.write(buffer, 0, byteCount);
                }

                fos.flush();
                is.close();  
                fos.close();
            }  
        }catch (Exception e) {  
        	
            e.printStackTrace();  
        }  
    }  
}
