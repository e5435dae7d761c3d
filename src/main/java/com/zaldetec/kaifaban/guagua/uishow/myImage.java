/*
 * Image control that reads four mouse-event keys and fills an ImageView from either an "RGB(...)"
 * colour string or an image file path, recording the value used in title. When no usable file is
 * found, a few fixed ids fall back to built-in drawables.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;

import java.io.File;

public class myImage extends myView
{
	public String clickEvent;//左键单击事件
	public String downEvent;//左键按下事件
	public String moveEvent;//鼠标移动事件
	public String upEvent;//左键弹起事件
	
	public void readParams(String text, int handle)
	{
		super.readParams(text, handle);
		clickEvent = readParam(text, "_左键单击事件");
		downEvent = readParam(text, "_左键按下事件");
		moveEvent = readParam(text, "_鼠标移动事件");
		upEvent = readParam(text, "_左键弹起事件");
	}
	
	/**
	 * Returns true when a colour or a decodable file was applied. It returns false when the file
	 * is missing or cannot be decoded.
	 */
	public boolean SetBackImage(ImageView iv, String path)
	{
		boolean flag = false;
		boolean isResImage = true;
		if(!path.startsWith("RGB(") && !path.startsWith("rgb("))
		{
			// isResImage becomes false only when backColor is a path to a file that does not
			// exist; the built-in drawables are used only then.
			if(!backColor.startsWith("RGB(") && !backColor.startsWith("rgb("))
			{
				String bath_cache = upDatePath(backColor);
				File f_cache = new File(bath_cache);
				if(!f_cache.isFile()){
					isResImage = false;
				}
			}
			String fullPath = upDatePath(path);
			File f = new File(fullPath);
			if(f.isFile())
			{
				this.title = path;
				Bitmap bitmap = BitmapFactory.decodeFile(fullPath);
				if (bitmap == null) return false;
				BitmapDrawable bmpDraw = new BitmapDrawable(iv.getResources(), bitmap);
				iv.setBackgroundDrawable(bmpDraw);
				return true;
			}
			else
			{
				//需要将默认的图标设置一下
				if(!isResImage)
				{
					// Only ids 3000 to 3004 get fixed drawables; other ids are left unchanged.
					if(id == 3000){
						iv.setImageResource(R.drawable.guagua_min0);
					}else if(id == 3001){
						iv.setImageResource(R.drawable.guagua_run0);
					}else if(id == 3002){
						iv.setImageResource(R.drawable.guagua_pause0);
					}else if(id == 3003){
						iv.setImageResource(R.drawable.guagua_stop0);
					}else if(id == 3004){
						iv.setImageResource(R.drawable.guagua_close0);
						this.title = "res/close0";
					}
				}
			}
		}
		else
		{
			flag = true;
			this.title = path;
			int int_color = Util.getColor(path);
			// A colour that Util.getColor turns into 0 is shown as light grey.
			if(int_color == 0){
				int_color = Color.rgb(200, 200, 200);
			}
			iv.setBackgroundColor(int_color);
			return true;
		}
		return flag;
	}
	

}
