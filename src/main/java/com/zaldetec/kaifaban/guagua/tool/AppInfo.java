package com.zaldetec.kaifaban.guagua.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.zaldetec.kaifaban.guagua.Ones;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppInfo {
	public String appName = "";
	public String packageName = "";
	public Drawable appIcon = null;
	public String gid = "";
	
	
	
	/**
	 * Writes <bitName>.png under the project icon folder, creating the folder if needed. Opening
	 * the stream truncates any existing file, so a name is overwritten and not duplicated.
	 */
	public void saveMyBitmap(String bitName, Bitmap mBitmap){
		String dirPath = Ones.sdFilePath + "/工程文件/icon";
		File dirFile = new File(dirPath);
        if(!dirFile.exists()){      
            dirFile.mkdirs();  
        }  
		File f = new File(dirPath+"/"+bitName+".png"); 
		try {
			f.createNewFile();
		} catch (IOException e) {
			System.out.println("在保存图片时出错：" + e.toString());
		}  
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		//位图.压缩(格式,质量,流);
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);  
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}  
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}  
	}
	/**
	 * Returns the larger of the two rounded ratios, and never less than 1. For example, 4000x3000
	 * with 200x200 requested gives width 20 and height 15, so 20, which decodes to about 200x150.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, 
			int reqWidth, int reqHeight) {  
		// 源图片的高度和宽度  
		final int height = options.outHeight;  
		final int width = options.outWidth;  
		int inSampleSize = 1;  
		if (height > reqHeight || width > reqWidth) {  
			// 计算出实际宽高和目标宽高的比率  
			final int heightRatio = Math.round((float) height / (float) reqHeight);  
			final int widthRatio = Math.round((float) width / (float) reqWidth);  
			// 选择宽和高中较大的比率作为inSampleSize的值  
			inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;  
		}  
		return inSampleSize;  
	}
	public void zoomImage(String path, String bitName, int width, int height){
		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小  
	    final BitmapFactory.Options options = new BitmapFactory.Options();  
	    // This pass only fills outWidth and outHeight and returns no bitmap.
	    options.inJustDecodeBounds = true;  
	    BitmapFactory.decodeFile(path, options);  
	    // 调用上面定义的方法计算inSampleSize值  
	    options.inSampleSize = calculateInSampleSize(options, width, height);  
	    // 使用获取到的inSampleSize值再次解析图片  
	    options.inJustDecodeBounds = false;  
	    // The result keeps the source aspect ratio, so it is only roughly width x height.
	    Bitmap bitmap = BitmapFactory.decodeFile(path, options);  
		saveMyBitmap(bitName, bitmap);
	}
}
