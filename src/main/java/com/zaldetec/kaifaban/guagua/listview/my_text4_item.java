/*
 * Holds the four texts of one row plus per-column background and text-color settings, stored as
 * strings and turned into view properties by setBackground and setTextColor. createItem makes
 * detached TextViews that act as the value store. my_text4_Adapter.getView reads them and calls
 * the same two helpers on its row views. A setting is empty, an RGB( color, or an image path that
 * upDatePath resolves against the SD root, the current project folder or the app's private
 * directory.
 */
package com.zaldetec.kaifaban.guagua.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.srcCopyToData;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.io.File;

public class my_text4_item
{
	Context mContext;
	/**
	 * Static and never changed here, so every item's views get ids 1 to 4.
	 */
	static int mID=1;
	TextView textView1=null;
	TextView textView2=null;
	TextView textView3=null;
	TextView textView4=null;
	
	//配置参数

	//文字框背景配置
	/**
	 * 此控件被配置的背景，可为图片路径或RGB颜色，为空时透明
	 */
	String text1Back="";
	/**
	 * 此控件被配置的背景，可为图片路径或RGB颜色，为空时透明
	 */
	String text2Back="";
	/**
	 * 此控件被配置的背景，可为图片路径或RGB颜色，为空时透明
	 */
	String text3Back="";
	/**
	 * 此控件被配置的背景，可为图片路径或RGB颜色，为空时透明
	 */
	String text4Back="";
	
	//文字颜色配置
	/**
	 * 此控件被配置的文字颜色，为空时使用默认文字颜色
	 */
	String text1Color="";

	/**
	 * 此控件被配置的文字颜色，为空时使用默认文字颜色
	 */
	String text2Color="";

	/**
	 * 此控件被配置的文字颜色，为空时使用默认文字颜色
	 */
	String text3Color="";

	/**
	 * 此控件被配置的文字颜色，为空时使用默认文字颜色
	 */
	String text4Color="";

	public my_text4_item(Context context)
	{
		mContext=context;
	}
	/**
	 * Must run before the adapter's text getters and setters, which dereference these views.
	 */
	public void createItem(String str1,String str2,String str3,String str4)
	{
		this.textView1=new TextView(mContext);
		this.textView1.setText(str1);
		this.textView1.setId(mID);
		this.textView2=new TextView(mContext);
		this.textView2.setText(str2);
		this.textView2.setId(mID+1);
		this.textView3=new TextView(mContext);
		this.textView3.setText(str3);
		this.textView3.setId(mID+2);
		this.textView4=new TextView(mContext);
		this.textView4.setText(str4);
		this.textView4.setId(mID+3);
		
	}
	/**
	 * Stored for later binds and also applied to the holder view now.
	 */
	public void setText1Back(String back)
	{
		text1Back=back;
		setBackground(this.textView1,text1Back);
	}
	public void setText2Back(String back)
	{
		text2Back=back;
		setBackground(this.textView2,text2Back);
	}
	public void setText3Back(String back)
	{
		text3Back=back;
		setBackground(this.textView3,text3Back);
	}
	public void setText4Back(String back)
	{
		text4Back=back;
		setBackground(this.textView4,text4Back);
	}
	
	public void setText1Color(String color)
	{
		text1Color=color;
		setTextColor(this.textView1,text1Color);
	}

	public void setText2Color(String color)
	{
		text2Color=color;
		setTextColor(this.textView2,text2Color);
	}

	public void setText3Color(String color)
	{
		text3Color=color;
		setTextColor(this.textView3,text3Color);
	}

	public void setText4Color(String color)
	{
		text4Color=color;
		setTextColor(this.textView4,text4Color);
	}
	
	/**
	 * Only empty and RGB(/rgb( settings change the color; any other string leaves the current
	 * color as it is.
	 */
	public void setTextColor(TextView textView,String setvalue)
	{
		if(setvalue.equals(""))
		{
			textView.setTextColor(myUIParam.textColor);
			return;
		}
		
		if(!(setvalue.startsWith("RGB(")||setvalue.startsWith("rgb(")))
		{
			//不是rgb配置，暂时不处理
			return;
		}
		//是rgb，设定颜色到界面
		int color=Util.getColor(setvalue);
		//取到为0，说明设置rgb有问题，使用默认颜色
		if(color==0)
			color=myUIParam.textColor;
	 
		//更新界面
		textView.setTextColor(color);
	}
	
	/**
	 * The order of checks matters: empty first, then the color prefixes, and anything else is
	 * taken as a file path.
	 */
	public void setBackground(View v,String setvalue)
	{
		if(setvalue.equals(""))
		{
			v.setBackgroundColor(0);
			return;
		}
		
		if((setvalue.startsWith("RGB(")||setvalue.startsWith("rgb(")))
		{
			//只设定颜色
			//是rgb，设定颜色到界面
			int color=Util.getColor(setvalue);
			//取到为0，说明设置rgb有问题，使用默认颜色
			if(color==0)
				color=myUIParam.listBackColor;
		 
			//更新界面
			v.setBackgroundColor(color);
			return;
		}

		//不是rgb则判断为路径
		String tmpFilePath=upDatePath(setvalue);
		// A missing file logs a warning and leaves the old background in place.
		if(new File(tmpFilePath).isFile())
		{
    		Bitmap bitmap=BitmapFactory.decodeFile(tmpFilePath);
    		v.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),bitmap));
		}else
		{
			Log.writeWarning("图片路径不存在:"+tmpFilePath);
		}
		
	}

    /**
     * 将配置的路径转换为完整的文件路径，RGB颜色值不做处理
     */
    private String upDatePath(String path)
    {
        // Color strings pass through unchanged. Other values have backslashes turned into slashes
        // first, so Windows-style paths match the prefixes below.
        String oldpath = path;
        if (oldpath.startsWith("RGB(") || oldpath.startsWith("rgb("))
        {// 是颜色，不做处理
        } else
        {
            // 进行路径转换
            path = oldpath.replace("\\", "/");
            if (path.startsWith("/sd/"))
            {
                // "/sd/img/a.png" becomes sdFilePath + "/img/a.png", because substring(3) keeps
                // the leading slash.
                String newoldpath = Ones.sdFilePath
                        + path.substring(3, path.length());
                path = newoldpath;
            } else if (path.startsWith("/sys/"))
            {
                // "/sys/x/y" becomes the absolute path "/x/y".
                path = path.substring(4, path.length());
            } else if (path.startsWith("/工程文件/"))
            {// 新版路径配置
                // Paths that already start with the project-files folder only get the SD root in
                // front.
                path = Ones.sdFilePath + path;
            } else if (path.startsWith(Ones.sdFilePath) || path.startsWith("/sdcard/") || path.startsWith("/mnt/sdcard/"))
            {
                // 以Onesd开头的路径不做改动了！！！
            } else if(path.startsWith("res/"))
            {//工程中的资源转换
                // "res/a.png" is looked up in the main-screen project's image folder, then the
                // floating-window project's, and otherwise points into the private image directory
                // without a final existence check.
                String onesPath=Ones.sdFilePath+"/工程文件/一键玩主界面/界面/图片/"+path.substring(4, path.length());
                if(!MyFileHoop.isExists(onesPath))
                {
                    onesPath=Ones.sdFilePath+"/工程文件/一键玩悬浮窗/界面/图片/"+path.substring(4, path.length());
                    //如果再不存在，就去匹配私有目录下路径
                    if(!MyFileHoop.isExists(onesPath))
                    {
                        onesPath=srcCopyToData.getAppPrivateDir(Ones.context)+"/interface/image/"+path.substring(4, path.length());
                    }
                }
                
                path=onesPath;
            }else
            {
                // Any other path is taken as relative to a project folder: the debug project name
                // is used when it is not empty, otherwise gcName. For example, "/pic/a.png" with
                // project P becomes sdFilePath + the project-files folder + "P/pic/a.png".
                if (Ones.debugGCName.equals(""))
                {// 非调试模式
                    path = Ones.sdFilePath + "/工程文件/" + Ones.gcName + path;
                } else
                {
                    path = Ones.sdFilePath + "/工程文件/" + Ones.debugGCName
                            + path;
                }
            }
        }

        return path;
    }

}
