/*
 * Holds one row's five TextViews together with the background and text-color strings applied to
 * them, and also serves as the view holder in my_text5_Adapter.getView. createItem must run before
 * any setTextN call, since those setters write into the TextViews it creates. A style string is
 * either a color written as RGB(r,g,b) or rgb(r,g,b), or, for backgrounds, an image path that
 * upDatePath resolves before the bitmap is loaded.
 */
package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.srcCopyToData;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.io.File;

/**
 * 存放my_text5_item 的类
 * createItem 时为5个文本框设置不同的ID（从 mID 开始依次加1）
 */
public class my_text5_item {
	
	TextView	textView1 = null;
	TextView	textView2 = null;
	TextView	textView3 = null;
	TextView	textView4 = null;
	TextView	textView5 = null;
	
	/**
	 * Each style string is kept as well as applied so the adapter can reapply it to recycled row
	 * views; an empty string means the default.
	 */
	String	text1Back = "";
	String	text2Back = "";
	String	text3Back = "";
	String	text4Back = "";
	String	text5Back = "";
	
	String	text1Color = "";
	String	text2Color = "";
	String	text3Color = "";
	String	text4Color = "";
	String	text5Color = "";
	
	/**
	 * Static, so every item created while it holds this value gets the same IDs, mID through mID +
	 * 4.
	 */
	static int mID = 0x0001;
	Context mContext = null;
	
	public my_text5_item(Context context)
	{
		mContext = context;
	}
	public void createItem(String text1, String text2, String text3, String text4, String text5)
	{
		textView1 = new TextView(mContext);
		textView1.setText(text1);
		textView1.setId(mID);
		
		textView2 = new TextView(mContext);
		textView2.setText(text2);
		textView2.setId(mID + 1);
		
		textView3 = new TextView(mContext);
		textView3.setText(text3);
		textView3.setId(mID + 2);
		
		textView4 = new TextView(mContext);
		textView4.setText(text4);
		textView4.setId(mID + 3);
		
		textView5 = new TextView(mContext);
		textView5.setText(text5);
		textView5.setId(mID + 4);
	}

	//设置第1个文本框背景颜色，参数传入 RGB(r,g,b) 或者 图片路径
	public void setText1Back(String rgb_image)
	{
		this.text1Back = rgb_image;
		setBackground(textView1, rgb_image);
	}
	//设置第2个文本框背景颜色，参数传入 RGB(r,g,b) 或者 图片路径
	public void setText2Back(String rgb_image)
	{
		this.text2Back = rgb_image;
		setBackground(textView2, rgb_image);
	}
	//设置第3个文本框背景颜色，参数传入 RGB(r,g,b) 或者 图片路径
	public void setText3Back(String rgb_image)
	{
		this.text3Back = rgb_image;
		setBackground(textView3, rgb_image);
	}
	//设置第4个文本框背景颜色，参数传入 RGB(r,g,b) 或者 图片路径
	public void setText4Back(String rgb_image)
	{
		this.text4Back = rgb_image;
		setBackground(textView4, rgb_image);
	}
	//设置第5个文本框背景颜色，参数传入 RGB(r,g,b) 或者 图片路径
	public void setText5Back(String rgb_image)
	{
		this.text5Back = rgb_image;
		setBackground(textView5, rgb_image);
	}
	
	//设置第1个文本框颜色，参数传入 RGB(r,g,b)
	public void setText1Color(String rgb)
	{
		this.text1Color = rgb;
		setTextColor(textView1, rgb);
	}
	//设置第2个文本框颜色，参数传入 RGB(r,g,b)
	public void setText2Color(String rgb)
	{
		this.text2Color = rgb;
		setTextColor(textView2, rgb);
	}
	//设置第3个文本框颜色，参数传入 RGB(r,g,b)
	public void setText3Color(String rgb)
	{
		this.text3Color = rgb;
		setTextColor(textView3, rgb);
	}
	//设置第4个文本框颜色，参数传入 RGB(r,g,b)
	public void setText4Color(String rgb)
	{
		this.text4Color = rgb;
		setTextColor(textView4, rgb);
	}
	//设置第5个文本框颜色，参数传入 RGB(r,g,b)
	public void setText5Color(String rgb)
	{
		this.text5Color = rgb;
		setTextColor(textView5, rgb);
	}

	/**
	 * 设置文本框颜色，参数传入 RGB(r,g,b)
	 * @param view
	 * @param rgb_image
	 */
	public void setTextColor(TextView view,String rgb_image)
	{
		//设置文字颜色
		if (rgb_image.equals(""))
		{
			// An empty string restores the default color from myUIParam.
			view.setTextColor(myUIParam.textColor);
			return;
		}
		if (rgb_image.startsWith("RGB(") || rgb_image.startsWith("rgb("))//颜色，字符串格式
		{
			// A parsed value of 0 is replaced by myUIParam.textColor. Strings that are neither
			// empty nor start with RGB( or rgb( leave the color unchanged.
			int color = Util.getColor(rgb_image);
			if (color == 0) color = myUIParam.textColor;
			view.setTextColor(color);
			return;
		}
		
	}
	/**
	 * 设置指定view 背景颜色或图片，image传入圖片路徑，或者字符串 RGB(120,21,45)
	 * @param view
	 * @param image
	 */
	public void setBackground(View view,String image)
	{
		//设置文字背景为透明色
		if (image.equals(""))
		{
			// Zero alpha, so the background becomes fully transparent.
			view.setBackgroundColor(0x0000);//透明色
			return;
		}
		if (image.startsWith("RGB(") || image.startsWith("rgb("))//颜色，字符串格式
		{
			int color = Util.getColor(image);
			// As with text color, a parsed 0 falls back to a default, here
			// myUIParam.listBackColor.
			if (color == 0) color = myUIParam.listBackColor;
			view.setBackgroundColor(color);
			return;
		}
		// Anything not a color is treated as an image path and resolved first. Only an existing
		// regular file is decoded; otherwise a warning is logged and the background is left as it
		// was.
		image = upDatePath(image);
		
		File f = new File(image);
	    if(f.isFile()){
			Bitmap bm = BitmapFactory.decodeFile(image);
	            
			Drawable drawable = new BitmapDrawable(mContext.getResources(),bm);
			view.setBackgroundDrawable(drawable);
	    }
	    else
	     Log.writeWarning("图片路径不存在:" + image);
	
	}
	//文件路徑匹配
	private String upDatePath(String path)
	{
		if (path.startsWith("RGB(") || path.startsWith("rgb(")) return path;
		// Backslashes become slashes before the prefix checks, so \sd\a.png matches like
		// /sd/a.png.
		path = path.replace("\\", "/");
		if (path.startsWith("/sd/")){		
			// Keeps the leading slash: /sd/a.png becomes Ones.sdFilePath + /a.png.
			path = path.substring(3, path.length());//删除前3个字符
			path = Ones.sdFilePath + path;//然后在放回
		}
		else if (path.startsWith("/sys/")){
			// /sys/a.png becomes /a.png, an absolute path from the filesystem root.
			path = path.substring(4, path.length());//删除前4个字符
		}
		else if (path.startsWith("/工程文件/")){
			path = Ones.sdFilePath + path;//然后在放回
		}
		else if (path.startsWith(Ones.sdFilePath) || path.startsWith("/sdcard/") || path.startsWith("/mnt/sdcard/")){
			return path;
		}
		else if (path.startsWith("res/")){//返回当前路径的资源！
			// res/ paths try the main-interface image folder, then the floating-window one, and
			// finally interface/image in the app private dir. That last path is returned without
			// checking that it exists. For example, res/a.png is looked up first as
			// .../一键玩主界面/界面/图片/a.png.
			String UI_image = Ones.sdFilePath + "/工程文件/一键玩主界面/界面/图片/"; //主ui
			String imagePath = UI_image + path.substring(4, path.length());
			if (!MyFileHoop.isExists(imagePath)){
				UI_image = Ones.sdFilePath + "/工程文件/一键玩悬浮窗/界面/图片/";  
				imagePath = UI_image + path.substring(4, path.length());
				if (!MyFileHoop.isExists(imagePath)){
					imagePath = srcCopyToData.getAppPrivateDir(Ones.context) + "/interface/image/" + path.substring(4, path.length());
				}
			}
			return imagePath;
		}
		else {//其他相对路径，拼接到工程目录下
			// The path is appended directly after the project name, so it needs its own leading
			// slash: /img/a.png under project demo gives Ones.sdFilePath/工程文件/demo/img/a.png.
			// While debugGCName is non-empty, it takes the place of gcName.
			if (Ones.debugGCName.equals(""))//非调试状态，使用当前工程名
				path =   Ones.sdFilePath + "/" + "工程文件/" + Ones.gcName + path;
			else//调试状态，使用调试工程名
				path =   Ones.sdFilePath + "/" + "工程文件/" + Ones.debugGCName  + path; 
			}
		return path;
	
	}
	
}
