package com.zaldetec.kaifaban.guagua.floating.TipFloating;

/**
 * Plain settings holder. duration starts at -1 and the other fields at zero or null.
 */
public class tipfloating{

	public int x;//坐标
	public int y;
	public int w;//宽、高
	public int h;
	public int rounded;//圆角
	public int adaptive;
	public String backColor;//背景色
	public String textColor;//文字颜色
	public int fontSize;//字体大小
	public int duration = -1;//显示时长
	public int alpha;//透明度
}
