/*
 * Base class for UI element descriptors, filled by readParams from a string of entries of the form
 * key, ":", value, "┊". Subclasses override readParams, call super first, then read their own keys
 * with readParam. upDatePath turns a stored image path into a file path using the static settings
 * in Ones. SetBackImage, SetFontColor and SetFontSize then apply colours, images and sizes to
 * Android views, and record the applied colour or path back into the fields.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.srcCopyToData;

import java.io.File;

public class myView {
	//窗体显示项	
	public int id = 0;
	public int parentId = 0;
	private static final String fengefu=":";	//分隔符号
	private static final String endfu="┊";	//分隔符号
	public int x = 0;
	public int y = 0;
	public int width = 0;
	public int height = 0;
	public boolean show = true;						//可见状态
	public boolean enabled = false;					//可用状态
	public String title;
	public int parentGroup = 1;
	//公共显示项，暂时都加入进来
	public String textColor;	// 字体色
	public int fontSize = 0;
	public String backColor;							// 背景色
	public boolean fontBold =false;		//字体加粗
	public int textAlign=17;//对齐方式
	public boolean underline =false;					//下划线
	public int style =0;//标签、按钮。图片的多种按钮	
	
	/**
	 * Returns the text between the first occurrence of fu followed by ":" and the next "┊"; with
	 * "_宽:120┊" and "_宽" the result is "120".
	 */
	public String readParam(String pstr, String fu) {
		fu +=fengefu;
		int n = pstr.indexOf(fu);
		// A missing key and a missing terminator both give "", which callers treat as absent.
		if (n == -1) {
			return "";
		}
		int n2 = pstr.indexOf(endfu, n + fu.length());
		if (n2 == -1) {
			return "";
		}
		String s = pstr.substring(n + fu.length(), n2);
		return s;
	}
	
	public void readParams(String pstr,int Count_Plus){		
		String path = readParam(pstr,"_路径");
		String ix   = readParam(pstr,"_起点X");
		String iy   = readParam(pstr,"_起点Y");
		String w    = readParam(pstr,"_宽");
		String h    = readParam(pstr,"_高");
		String pg   = readParam(pstr,"_所属容器分组");
		// "_窗体" maps to 2999 before the offset; other paths must be integers or new Integer throws
		// NumberFormatException, e.g. "12" with Count_Plus 100 becomes id 112.
		if (path.length() > 0) {
			if (path.equals("_窗体")) {
				this.id = 3000 -1;
			} else {
				this.id = new Integer(path);
			}
			this.id += Count_Plus;
		}		
		// Missing coordinates keep their previous values, but a present, non-numeric one throws
		// NumberFormatException.
		if (ix.length() > 0) {
			this.x = new Integer(ix);
		}
		if (iy.length() > 0) {
			this.y = new Integer(iy);
		}
		if (w.length() > 0) {
			this.width = new Integer(w);
		}
		if (h.length() > 0) {
			this.height = new Integer(h);
		}		
		if (pg.length() > 0) {
			this.parentGroup = new Integer(pg);
		}
		this.title = readParam(pstr,"_内容");		
		String iFather=readParam(pstr,"_父窗体");
		String is=readParam(pstr,"_可见状态");
		String ie=readParam(pstr,"_禁用状态");
		if (iFather.length() > 0) {
			int iXX=new Integer(iFather);
			this.parentId=iXX;
			// Only positive parent ids get the offset, so 0 stays 0; "5" with Count_Plus 100 gives
			// 105.
			if(iXX>0){
				this.parentId=iXX+Count_Plus;
			}		
		}		
		// Anything other than exactly "1", a missing key included, sets the flag false; the same
		// rule decides enabled.
		if (is.equals("1")) {
			this.show = true;
		} else {
			this.show = false;
		}
		if (ie.equals("1")) {
			this.enabled = true;
		} else {
			this.enabled = false;
		}		
		this.textColor = readParam(pstr,"_字体色");
		this.backColor = readParam(pstr,"_背景色");
		String fizes = readParam(pstr,"_字体大小");
		// A non-numeric or missing size becomes 0, which SetFontSize later treats as 12.
		if (Util.isAllNum(fizes)){
			this.fontSize = new Integer(fizes);
		}else{
			this.fontSize = 0;
		}	
		
		// From here on the boolean flags are only ever set to true, so a missing key keeps
		// whatever value the field already had.
		String bb=configImage.readParam(pstr, "_字体加粗");
		if (bb.equals("1")) {
			this.fontBold = true;
		}
		
		String tal=configImage.readParam(pstr,"_对齐方式");
		if (Util.isAllNum(tal)){
			this.textAlign = new Integer(tal);
		}
		String un=configImage.readParam(pstr,"_下划线");
		if(un.equals("1")){
			this.underline = true;
		}		
		String st=configImage.readParam(pstr,"_样式模版");
		if (Util.isAllNum(st)){
			this.style = new Integer(st);
		}		
	}
	
	//得到路径
	public String upDatePath(String path) {
		// Both sentinel values and colour strings are returned unchanged so callers can pass any
		// background value through.
		if ((path.equals("systemDefaultStyles"))) {
			return path;
		}
		if ((path.startsWith("RGB(")) || (path.startsWith("rgb("))) {
			return path;
		}
		String sdFilePath=Ones.sdFilePath;// 动态编译实例目录
		String baseFilePath=Ones.scriptRootPath;
		String gcName=Ones.gcName;
		String debugGCName=Ones.debugGCName;//调试中的工程名称
		
		// When createScript is set, "/工程文件/" paths and the non-debug fallback below resolve under
		// sdFilePath.
		if (Ones.createScript) {
			// 高级用户开发
			baseFilePath = sdFilePath;
		} 
		path = path.replace("\\", "/");
		String newPath = "";
		// substring(3) keeps the slash, so "/sd/a.png" becomes sdFilePath + "/a.png"; "/sys/a.png"
		// likewise becomes "/a.png".
		if (path.startsWith("/sd/")) {
			newPath = sdFilePath + path.substring(3, path.length());
		} else if (path.startsWith("/sys/")) {
			// 取驱动目录
			newPath = path.substring(4, path.length());
		} else if (path.startsWith("/工程文件/")) {
			// 取私有目录(用户、漏洞者)
			newPath = baseFilePath + path;
		} else if (path.startsWith(sdFilePath) || path.startsWith("/sdcard/")
				|| path.startsWith("/mnt/sdcard/")) {
			newPath = path;
		} else {
			// "res/" images are looked up in two project folders on sdFilePath in turn, then in
			// the app's private interface/image folder.
			if (path.startsWith("res/")) {//*下载样式图片单独设计
				//修改近两套单独设计界面-本地安装包路径
				String iSpath1= sdFilePath+"/工程文件/一键玩主界面/界面/图片/"+ 
				path.substring(4, path.length());
				String iSpath2= sdFilePath+"/工程文件/一键玩悬浮窗/界面/图片/"+ 
				path.substring(4, path.length());
				if(MyFileHoop.isExists(iSpath1)){
					newPath=iSpath1;
				}else if(MyFileHoop.isExists(iSpath2)){
					newPath=iSpath2;
				}else{
					newPath=srcCopyToData.getAppPrivateDir(Ones.context)+"/interface/image/"+ path.substring(4, path.length());				
				}
			}else{
				//漏洞者没调试状态
				if(debugGCName.equals("")){
					newPath = baseFilePath+"/工程文件/"+gcName  + path;
				}else{//调试工程
					newPath = sdFilePath+"/工程文件/"+debugGCName  + path;
				}				
			}			
		}
		return newPath;
	}
		
	/** 设置准背景 */
	public boolean SetBackImage(Context context,View piew,String pPath){
		// Tested before the generic "RGB(" prefix so this value makes the view transparent instead
		// of being parsed as a colour.
		if (pPath.equals("RGB(NO)")) {
			piew.setBackgroundColor(Color.TRANSPARENT);
			return true;
		}
		
		if ((pPath.startsWith("RGB(")) || (pPath.startsWith("rgb("))){
			this.backColor = pPath;//记录路径
			int iC=Util.getColor(pPath);
			// A zero result from Util.getColor is replaced by grey (200,200,200).
			if(iC==0){
				iC=Color.rgb(200, 200, 200);
			}
			piew.setBackgroundColor(iC);
			return true;
		}else if(pPath.equals("systemDefaultStyles")){
			piew.setBackgroundDrawable(null);
			return true;
		}else{				
			String iPath=this.upDatePath(pPath);//得到实际路径
			File file = new File(iPath);
			// backColor records the source only when an image is applied; a missing file logs a
			// warning, leaves the background unchanged and returns false.
			if(file.isFile()){
				this.backColor = pPath;//记录路径
				Bitmap bm = BitmapFactory.decodeFile(iPath);  
				BitmapDrawable bd    = new BitmapDrawable(context.getResources(),bm);    				   
				piew.setBackgroundDrawable(bd);
				return true;
			}else{
				Log.writeWarning("图片路径不存在:"+iPath);
				return false;
			}
		}
	}
	
	//设置字体颜色
	public boolean SetFontColor(View piew,String color){
		// Only "RGB(" or "rgb(" strings are applied; anything else returns false and leaves the
		// view untouched.
		if ((color.startsWith("RGB(")) || (color.startsWith("rgb("))){
			this.textColor=color;
			int iC=Util.getColor(color);
			if(iC==0){
				iC=Color.rgb(200, 200, 200);
			}
			// ListView and Spinner are left unchanged, yet the method still returns true.
			if(piew instanceof Button){
				((Button) piew).setTextColor(iC);
			}else if(piew instanceof RadioButton){
				((RadioButton) piew).setTextColor(iC);
			}else if(piew instanceof EditText){
				((EditText) piew).setTextColor(iC);
			}else if(piew instanceof ListView){
				
			}else if(piew instanceof TextView){
				((TextView) piew).setTextColor(iC);
			}else if(piew instanceof CheckBox){
				((CheckBox) piew).setTextColor(iC);
			}else if(piew instanceof Spinner){
				
			}else{
				Log.writeWarning("此类控件没有设置字体颜色方法:"+this.id);
			}
			return true;
		}
		return false;
	}
	
	//设置字体大小
	public boolean SetFontSize(View piew,int size){
		// Size 0 means the default 12; accepted sizes are 1 to 99 scaled by sizeZoom, so 14 at
		// zoom 1.5 gives 21, while others return false.
		if(size==0){
			size=12;
		}		
		if(size>0&&size<100){
			if(piew instanceof TextView){
				((TextView) piew).setTextSize(size*myUIParam.sizeZoom);
			}
			else if(piew instanceof Button){
				((Button) piew).setTextSize(size*myUIParam.sizeZoom);
			}else if(piew instanceof RadioButton){
				((RadioButton) piew).setTextSize(size*myUIParam.sizeZoom);
			}else if(piew instanceof EditText){
				((EditText) piew).setTextSize(size*myUIParam.sizeZoom);
			}else if(piew instanceof ListView){
				
			}else if(piew instanceof CheckBox){
				((CheckBox) piew).setTextSize(size*myUIParam.sizeZoom);
			}else if(piew instanceof Spinner){
				
			}else{
				Log.writeWarning("此类控件没有设置字体大小方法:"+this.id);
			}
			return true;
		}
		return false;
	}
}
