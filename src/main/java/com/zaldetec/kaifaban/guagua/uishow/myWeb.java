/*
 * Reads a web view's URL, its two event names and its fill flag on top of the common view fields.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import com.zaldetec.kaifaban.guagua.Util;

public class myWeb extends myView{
	public String url;  //加载url
	public String  htmlLoadEvent;  //页面加载完成事件
	public String  jsCallEvent;    ////js调用一键玩事件
	public int isBespread = 0;	//是否全屏，1:全屏 0:不全屏
	
	@Override
	public void readParams(String pParam, int pCount_Plus) {
		super.readParams(pParam, pCount_Plus);
		this.htmlLoadEvent=this.readParam(pParam,"_页面加载完成事件");
		this.jsCallEvent=this.readParam(pParam,"_JS调用一键玩事件");
		String isB = this.readParam(pParam,"_大小铺满");
		this.url = this.readParam(pParam,"_加载URL");
		// "_大小铺满" is used only when all digits; otherwise isBespread stays 0.
		if (Util.isAllNum(isB)){
			this.isBespread = Integer.parseInt(isB);
		} 
	}	
}
