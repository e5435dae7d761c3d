/*
 * Describes a window: it reads its background, frame colour, pointer events and load and unload
 * events on top of the common fields. It overrides SetBackImage so a missing image falls back to a
 * bundled drawable.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.Log;

import java.io.File;

public class myWindow extends myView{
	public String frameColor;					// 组框边框颜色
	public String backImage;					// 背景图片路径
	public String clickEvent;
	public String downEvent;
	public String moveEvent;
	public String upEvent;
	public String loadEvent;//加载
	public String closeEvent;//卸载
	
	@Override
	public void readParams(String pParam, int Count_Plus) {
		super.readParams(pParam, Count_Plus);
		// Replaces the "_背景色" value read by super, so a window's background comes only from
		// "_窗体背景图片".
		this.backColor = this.readParam(pParam,"_窗体背景图片");
		this.backImage= this.backColor;
		this.frameColor=this.readParam(pParam,"_组框边框颜色");
		String fizes = this.readParam(pParam,"_字体大小");
		// Only a missing key gives 16; a numeric value was already parsed by super, and a
		// non-numeric one leaves super's 0.
		if(fizes.equals("")){
			this.fontSize = 16;
		}		
		if(this.frameColor.equals("")){
			this.frameColor="RGB(231,231,231)";
		}		
		this.clickEvent = this.readParam(pParam,"_左键单击事件");
		this.downEvent = this.readParam(pParam,"_左键按下事件");
		this.moveEvent = this.readParam(pParam,"_鼠标移动事件");
		this.upEvent = this.readParam(pParam,"_左键弹起事件");
		
		this.loadEvent = this.readParam(pParam,"_窗体加载完成");
		this.closeEvent = this.readParam(pParam,"_窗体卸载");
	}
	
	@Override
	public boolean SetBackImage(Context context,View piew,String pPath){
		//纯背景色
		if ((pPath.startsWith("RGB(")) || (pPath.startsWith("rgb("))){
			this.title=pPath;
			int iC=Util.getColor(pPath);
			if(iC==0){
				iC=Color.rgb(200, 200, 200);
			}
			piew.setBackgroundColor(iC);
			return true;
		}
		//文件路径
		else{				
			String iPath=this.upDatePath(pPath);//得到实际路径
			File file = new File(iPath);
			if(file.isFile()){
				this.title = pPath;//记录路径
				Bitmap bm = BitmapFactory.decodeFile(iPath);  
				BitmapDrawable bd    = new BitmapDrawable(context.getResources(),bm);    				   
				piew.setBackgroundDrawable(bd);
				return true;
			}else{
				Log.writeWarning("窗体图片路径不存在:"+iPath);
				// The bundled background is shown even though the method reports failure.
				piew.setBackgroundResource(R.drawable.guagua_bk0);
				return false;
			}
		}
	}
}
