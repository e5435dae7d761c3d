/*
 * Saves and loads the look of the floating toast message as entries in a "toast.pz" file in the
 * project folder named by Ones.gcName. Every entry sits under one section key and is read or
 * written through configImage. saveConfig writes all twelve settings. readConfig loads them into
 * the static fields of MyToastMsg and returns false, after applying built-in defaults, when its
 * check on the nine required entries fails. toGravity turns the stored 1–9 position code into
 * Android Gravity flags during that load.
 */
package com.zaldetec.kaifaban.guagua.toast;

import android.view.Gravity;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.floating.MyToastMsg;

public class configToast
{
	final static String key_pz = "_配置";
	final static String key_x = "_x";
	final static String key_y = "_y";
	final static String key_w = "_w";
	final static String key_h = "_h";
	final static String key_BackColor = "_BackColor";
	final static String key_Alpha = "_Alpha";
	final static String key_TextColor = "_TextColor";
	final static String key_TextSize = "_TextSize";
	final static String key_Timer = "_Timer";
	final static String key_Rounded = "_Rounded";
	final static String key_Adaption = "_Adaption";
	final static String key_gravity = "_TextGravity";
	
	/**
	 * Each argument becomes text through string concatenation and is written as its own entry, so
	 * 12.5f is stored as "12.5". The path always uses Ones.sdFilePath, and alpha is stored exactly
	 * as passed.
	 */
	public static void saveConfig(float x,float y,float w, float h,String backColor,int alpha,
		String textColor,int textSize,int timer,int rounded,int Adaption,int gravity)
	{
		String ls_pzpath = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/toast.pz";
		
		configImage.writeImageParams(ls_pzpath,key_pz,key_x,""+x);
		configImage.writeImageParams(ls_pzpath,key_pz,key_y,""+y);
		configImage.writeImageParams(ls_pzpath,key_pz,key_w,""+w);
		configImage.writeImageParams(ls_pzpath,key_pz,key_h,""+h);
		configImage.writeImageParams(ls_pzpath,key_pz,key_BackColor,""+backColor);
		configImage.writeImageParams(ls_pzpath,key_pz,key_Alpha,""+alpha);
		configImage.writeImageParams(ls_pzpath,key_pz,key_TextColor,""+textColor);
		configImage.writeImageParams(ls_pzpath,key_pz,key_TextSize,""+textSize);
		configImage.writeImageParams(ls_pzpath,key_pz,key_Timer,""+timer);
		
		configImage.writeImageParams(ls_pzpath,key_pz,key_Rounded,""+rounded);
		configImage.writeImageParams(ls_pzpath,key_pz,key_Adaption,""+Adaption);
		configImage.writeImageParams(ls_pzpath,key_pz,key_gravity,""+gravity);
	}
	
	//true-有配置，false-无配置
	public static boolean readConfig()
	{
		// The file is read from Ones.scriptRootPath by default, and from the Ones.sdFilePath
		// location that saveConfig writes to only while Ones.createScript is true.
		String ls_pzpath = Ones.scriptRootPath + "/工程文件/" + Ones.gcName + "/toast.pz";
		if(Ones.createScript)
			ls_pzpath = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/toast.pz";
	
		String x = configImage.readImageParams(ls_pzpath,key_pz,key_x);
		String y = configImage.readImageParams(ls_pzpath,key_pz,key_y);
		String w = configImage.readImageParams(ls_pzpath,key_pz,key_w);
		String h = configImage.readImageParams(ls_pzpath,key_pz,key_h);
		String backColor = configImage.readImageParams(ls_pzpath,key_pz,key_BackColor);
		String alpha = configImage.readImageParams(ls_pzpath,key_pz,key_Alpha);
		String textColor = configImage.readImageParams(ls_pzpath,key_pz,key_TextColor);
		String textSize = configImage.readImageParams(ls_pzpath,key_pz,key_TextSize);
		String timer = configImage.readImageParams(ls_pzpath,key_pz,key_Timer);
		String gravity = configImage.readImageParams(ls_pzpath,key_pz,key_gravity);
		
		// Rounded, Adaption and gravity are not in this check; they are optional and applied
		// further down only when numeric.
		if(x=="" || y=="" || w=="" || h=="" || backColor=="" || alpha=="" || textColor=="" || textSize=="" || timer=="")
		{
			System.out.println("---------提示窗配置不全:"+backColor);
			
			// This fallback resets only these eight fields. rounded, adaption and gravity keep
			// whatever values MyToastMsg already holds.
			MyToastMsg.s_x = -1;
			MyToastMsg.s_y = -1;
			
			MyToastMsg.s_w = -1;
			MyToastMsg.s_h = -1;
			
			MyToastMsg.backColor = "RGB(0,0,0)";
			MyToastMsg.alpha = 0.7f;
			
			MyToastMsg.textColor = "RGB(255,255,255)";
			MyToastMsg.textSize = 14;
			MyToastMsg.timer = 3000;
			MyToastMsg.m_draw = true;
			
			return false;
		}
		
		System.out.println("---------提示窗背景配置:"+backColor);	
	
		// new Float and new Integer throw NumberFormatException on text that is not a number,
		// which ends the method before it returns.
		MyToastMsg.s_x = new Float(x);
		MyToastMsg.s_y = new Float(y);
		
		MyToastMsg.s_w = new Float(w);
		MyToastMsg.s_h = new Float(h);
		
		MyToastMsg.backColor = backColor;
		// The stored alpha is a 0–10 level counted opposite to opacity. Stored 3 gives (10-3)*0.1
		// = 0.7f, the same as the default, stored 0 gives 1.0f and stored 10 gives 0.
		MyToastMsg.alpha = (10 - new Integer(alpha))*0.1f;
		
		MyToastMsg.textColor = textColor;
		MyToastMsg.textSize = new Integer(textSize);
		MyToastMsg.timer = new Integer(timer);
		MyToastMsg.m_draw = true;
		
		String Rounded = configImage.readImageParams(ls_pzpath,key_pz,key_Rounded);
		String Adaption = configImage.readImageParams(ls_pzpath,key_pz,key_Adaption);
		// Util.isAllNum guards the optional entries, so an absent or non-numeric value leaves the
		// current MyToastMsg value in place.
		if(Util.isAllNum(Rounded))
			MyToastMsg.rounded = new Integer(Rounded);
		if(Util.isAllNum(Adaption))
			MyToastMsg.adaption = new Integer(Adaption);
			
		if(Util.isAllNum(gravity))
			MyToastMsg.gravity = toGravity(Integer.parseInt(gravity));
		
		return true;
	}
	
	/**
	 * Any code outside 1–9, including 0 or negative values, falls back to Gravity.CENTER. For
	 * example, 7 gives BOTTOM | LEFT and 12 gives CENTER.
	 */
	public static int toGravity(int value)
	{
		//1-9: 3x3 grid, row by row starting top-left
		if(value==1)
			return Gravity.TOP | Gravity.LEFT;
		if(value==2)
			return Gravity.TOP | Gravity.CENTER;
		if(value==3)
			return Gravity.TOP | Gravity.RIGHT;
		if(value==4)
			return Gravity.CENTER_VERTICAL | Gravity.LEFT;
		if(value==5)
			return Gravity.CENTER;
		if(value==6)
			return Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		if(value==7)
			return Gravity.BOTTOM | Gravity.LEFT;
		if(value==8)
			return Gravity.BOTTOM | Gravity.CENTER;
		if(value==9)
			return Gravity.BOTTOM | Gravity.RIGHT;
		return Gravity.CENTER;
	}
}
