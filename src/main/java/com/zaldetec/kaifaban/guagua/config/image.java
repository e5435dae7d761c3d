/*
 * Holds the settings for one image search: region and match percentage as strings (defaulting to 0
 * and 80), click offsets of 5, color-match settings, and the direction result fx.
 */
package com.zaldetec.kaifaban.guagua.config;

public class image {
	
	public String path;
	public String x = "0";
	public String y = "0";
	public String width = "0";
	public String height = "0";
	public static final int defPro = 80;
	public String pro = ""+defPro;
	public boolean click = false;
	public String dx = "5";
	public String dy = "5";
	
	public boolean lvse = false; // 是否绿色颜色查找
	public int r = 0;
	public int g = 0;
	public int b = 0;
	public int colorNum = 0; // 颜色数量
	public String colorAll = ""; // 多个存储
	public boolean noback = false;
	
	public String zhaoSeNum = "";
	public String save = "";
	public String type = "";
	public int level = 1;
	public String clickType = "";
	public int sleep = 0;
	public String duodianzhaose = ""; // 多点找色 
	public int fx = -1; // 传递回函数的 方向 -1为找不到
}
