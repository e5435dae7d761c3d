/*
 * Holds shared UI defaults and scale factors as static fields, and all except mViewExID can be
 * reassigned at run time. The uishow classes read them when used, for example tab title height and
 * paging zoom in myTab and the font scale in myView.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import android.graphics.Color;

public class myUIParam {
	public static final int mViewExID =4000;//扩展ID的基数，列表中会应用到
	public static int comboHeight =28;//列表高度默认值
	public static int editTextHeight =12;//输入框高度默认值
	/**
	 * Used by myTab.setWindowRect as the height of every tab title.
	 */
	public static int tabTitleHeight =20;//容器图片高默认值
	public static int tabTitleSelColor =Color.rgb(255, 127, 39);//容器选择颜色默认值
	public static int tabTitleNoSelColor =Color.rgb(0, 162, 232);//容器未选择颜色默认值
	public static String tabTitleTextColor ="RGB(0,0,0)";//容器字体色默认值
	public static int listSelItemColor =Color.rgb(150, 150,255);//列表选择颜色
	public static int groupColor =Color.rgb(0, 0,255);//组合颜色
	/**
	 * myTab.getPagingIndex multiplies the 240-unit page height by this value.
	 */
	public static float pcToPhoneZoom=1;//根据屏幕分辨率-窗体列表都是240分辨率的坐标来计算，使用这个除以原有的坐标
	public static float mainWidthZoom=1;//窗体的放大比例-根据宽
	public static float mainHeightZoom=1;//窗体的放大比例-根据高
	/**
	 * myView.SetFontSize multiplies every accepted font size by this factor.
	 */
	public static float sizeZoom=1;//标签、按条等通用的字体大小-使用本成员云对修正
	public static int textColor=Color.rgb(0, 0,0);//文字颜色
	public static int listBackColor=Color.rgb(227, 227,227);	//列表未选择项背景色	
	public static int listBackColor2=Color.rgb(213, 213,213);	//配置器 组件列表前景色
	public static int developMainButColor=Color.rgb(255, 255,255);//调试窗口的按钮前景色
	public static int floatingBackColor=Color.rgb(29, 92,133);//悬浮窗的前景色
	public static int radioFontSize=12;//单选按钮的字体大小
	public static String viewMainPath="/工程文件/界面/窗体/主窗体.pz";//脚本调试开始的界面
	public static int minFloatingInitX=-1;//底部最小化窗口的起始位置
	public static int minFloatingInitY=-1;
}
