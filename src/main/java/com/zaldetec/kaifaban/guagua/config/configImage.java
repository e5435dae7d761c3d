/*
 * Stores and reads per-image search settings as text records, and writes single search steps to a
 * fixed test script. A record is a run of key:value┊ entries built with SetParam and read with
 * readParam, closed by an @, and a configuration file holds one record per \r\n-separated line,
 * matched by its _路径 value. The update methods share one cycle: readImageParams fetches the line,
 * the trailing @ is stripped, keys are set, @ is re-added, and writeImageParams rewrites the whole
 * file with that line replaced or appended. readImgParams turns a record into an image object,
 * while the create*Test methods build a script step in the same key format.
 */
package com.zaldetec.kaifaban.guagua.config;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.script.lvseCheck;

public class configImage
{
	/**
	 * Resolved against Ones.sdFilePath by every create*Test method, each of which passes its whole
	 * step text to one MyFileHoop.writeFile call on this path.
	 */
	public static final String test_path = "/工程文件/Android测试寻图.cj";
	/**
	 * Ends every value, so values must not contain ┊: readParam takes a value as the text between
	 * key plus colon and the next ┊.
	 */
	public static final String endfu = "┊"; 
	/**
	 * Joins key and value; lookups search for the key plus this colon, so a search for _寻图: does
	 * not match inside _寻图方式:.
	 */
	public static final String fengefu = ":";
	public static final String key_pro = "_匹配值";
	public static final String key_width = "_宽";
	public static final String key_height = "_高";
	public static final String key_show = "_显示";    
	public static final String key_x = "_起点X"; 
	public static final String key_y = "_起点Y";
	public static final String key_path = "_路径";
	public static final String key_save_type = "_记录";
	public static final String key_save_var = "_保存到变量";
	public static final String key_var_name = "_变量名称";
	public static final String key_blse = "_保留色"; 
	public static final String key_r = "_rgb_r";
	public static final String key_g = "_rgb_g";
	public static final String key_b = "_rgb_b";
	public static final String key_rgb_num = "_颜色个数";
	public static final String key_rgb_all = "_颜色组";
	/**
	 * The four constants after this one are written as values of _寻图方式, not as keys; readImgParams
	 * strips their leading underscore, so _普通寻图 becomes the type 普通寻图.
	 */
	public static final String key_xuntu_type = "_寻图方式";
	public static final String key_xuntu_putong = "_普通寻图";
	public static final String key_xuntu_duozu = "_多组寻图"; 
	public static final String key_xuntu_lvse = "_滤色寻图";
	public static final String key_xuntu_duozu_lvse = "_多组滤色寻图";
	
	public static final String key_x_px = "_X位置偏移";
	public static final String key_y_px = "_Y位置偏移";
	public static final String key_dianji = "_寻图后点击";
	public static final String key_touch_type = "_触摸类型";
	public static final String key_touch_click = "_单击";
	public static final String key_lvse_noback = "_透明背景";
	public static final String key_old_node_color = "_注释节点颜色";  
	public static final String key_lvse_duodian = "_多点找色";
	public static final String key_xuntu_zhaose = "_找色";
	public static final String key_steps_xuntu = "_寻图";
	public static final String key_steps_type = "_步骤类型";  
	public static final String key_zhaose_num = "_色素个数";
	public static final String key_node_color = "_节点颜色";
	public static final String key_img_level = "_寻图优先级";
	public static final String key_lvse_zdy = "_自定义滤色";
	public static final String key_note_tipType = "_注释提示类型";
	public static final String key_note_steps = "_注释步骤类型"; 
	/**
	 * Flag values stored after a key, as in _保留色:_YES┊; readers compare against these exact
	 * strings.
	 */
	public static final String key_yes = "_YES";
	public static final String key_no = "_NO";
	/**
	 * These four click-timing keys hold a pause as a number. The create*Test methods write at most
	 * one of them, and readImgParams takes the first numeric one in this order and stores that key
	 * itself as clickType.
	 */
	public static final String key_click_sleep = "_点击后停顿";
	public static final String key_sleep_click = "_停顿后点击";
	public static final String key_down_sleep_up = "_按下停顿弹起";
	public static final String key_down_no_up = "_按下不弹起";
	public static final String key_find_fx = "_查找方向";
	
	/**
	 * 保存普通图片参数
	 * @param configPath  配置文件路径
	 * @param path  图片路径
	 * @param X  起点X
	 * @param Y  起点Y
	 */
	public static void addImgParams(String configPath,String path,int X,int Y,int width,int height)
	{
		// Builds a fresh record instead of editing the stored one, so writeImageParams replaces
		// any line with the same path and keys set earlier, such as colour-filter settings, are
		// lost. The result has the form _路径:/a.bmp┊_起点X:10┊…┊_匹配值:80┊@.
		String content = "";
		content = SetParam(content,key_path,path);
		content = SetParam(content,key_x,X+"");
		content = SetParam(content,key_y,Y+"");
		content = SetParam(content,key_width,width+"");
		content = SetParam(content,key_height,height+"");
		content = SetParam(content,key_pro,"80");
		content = content + "@";
		writeImageParams(configPath, content);
	} 
	
	
	/**
	 * 保存普通图片参数
	 * @param configPath  配置文件路径
	 * @param path  图片路径
	 * @param X  起点X
	 * @param Y  起点Y
	 * @param x  X轴位置偏移量
	 * @param y  Y轴位置偏移量
	 */
	public static void addImgParams(String configPath,String path,int X,int Y,int width,int height,int x,int y)
	{
		String content = "";
		content = SetParam(content,key_path,path);
		content = SetParam(content,key_x,X+"");
		content = SetParam(content,key_y,Y+"");
		content = SetParam(content,key_width,width+"");
		content = SetParam(content,key_height,height+"");
		content = SetParam(content,key_pro,"80");
		// Marks click-after-find; readImgParams reads the _X位置偏移 and _Y位置偏移 offsets only when this
		// flag is _YES.
		content = SetParam(content,key_dianji,key_yes);
		content = SetParam(content,key_x_px,x+"");
		content = SetParam(content,key_y_px,y+"");
		content = content + "@";
		writeImageParams(configPath, content);
	} 

	
	public static void updateImgParams(String configPath,String path,int X,int Y,int width,int height,int rgb_count)
	{
		// Keeps every existing key and overwrites only position, size and match value; a record
		// not found starts with just its path entry.
		String params = readImageParams(configPath, path);
		if(params==null || params.equals(""))
		{
			params = "";
			params = SetParam(params,key_path,path);
		}else if(params.endsWith("@")){
			// Drops the closing @ so the entries SetParam appends come before it and the record
			// again ends with a single @.
			params = params.substring(0, params.length()-1); 
		}
		params = SetParam(params,key_x,X+"");
		params = SetParam(params,key_y,Y+"");
		params = SetParam(params,key_width,width+"");
		params = SetParam(params,key_height,height+"");
		// The match value is reset to 80 on every update, replacing whatever was stored.
		params = SetParam(params,key_pro,"80");
		params = params + "@";
		writeImageParams(configPath, params);
	} 
	
	public static String getConfigPath(String path)
	{
		// Used when the path has no /图片/ folder.
		String configPath = Ones.sdFilePath+"/工程文件/用户配置/截图/图片配置文件.pz";
		int index = path.indexOf("/图片/");
		if(-1!=index)
		{
			// /图片/ is four characters long, so the cut keeps its closing slash: /sd/proj/图片/a.bmp
			// gives index 8 and the configuration path /sd/proj/图片/图片配置文件.pz.
			index = index+4;
			configPath = path.substring(0,index)+"图片配置文件.pz";
		}
		return configPath;
	}
	
	public static String getImgPath(String path)
	{
		// Without /图片/, the result is the path with the Ones.sdFilePath prefix removed, which
		// requires the path to start with that prefix.
		String imgPath = path.substring(Ones.sdFilePath.length());
		int index = path.indexOf("/图片/");
		if(-1!=index)
		{
			String sub = path.substring(0,index+4);
			// index+3 points at the closing slash of /图片/, so /sd/proj/图片/sub/a.bmp (index 8)
			// yields /sub/a.bmp, relative to the folder that getConfigPath puts the configuration
			// file in.
			index = index+3;
			imgPath = path.substring(index);
		}
		return imgPath;
	}
	
	
	
	public static void updateImgLvSeParams(String configPath,String path,String c_all,int count,int r,int g,int b)
	{
		// Switches the colour filter on and stores the base colour, colour count and colour group
		// string, marking the filter as custom; other keys stay as they were.
		String params = readImageParams(configPath, path);
		if(params==null || params.equals(""))
		{
			params = "";
			params = SetParam(params,key_path,path);
		}else if(params.endsWith("@")){
			params = params.substring(0, params.length()-1); 
		}
		params = SetParam(params,key_blse,key_yes);
		params = SetParam(params,key_r,r+"");
		params = SetParam(params,key_g,g+"");
		params = SetParam(params,key_b,b+"");
		params = SetParam(params,key_rgb_num,count+"");
		params = SetParam(params,key_rgb_all,c_all);
		params = SetParam(params,key_lvse_zdy,key_yes);
		params = params + "@";
		writeImageParams(configPath, params);
	} 
	
	public static void updateImgZhaoSeParams(String configPath,String path,String c_all)
	{
		String params = readImageParams(configPath, path);
		if(params==null || params.equals("")){
			params = "";
			params = SetParam(params,key_path,path);
		}else if(params.endsWith("@")){
			params = params.substring(0, params.length()-1); 
		}
		// The filter flag is set to _NO only when both the new multi-point string and the stored
		// colour group are empty; either one having content makes it _YES.
		if(c_all.equals("") && readParam(params,key_rgb_all).equals(""))
		{
			params = SetParam(params,key_blse,key_no);
		}else{
			params = SetParam(params,key_blse,key_yes);
		}
		// Stores the caller's string under _多点找色, the key the create*Test methods fill with _YES
		// for multi-point images.
		params = SetParam(params,key_lvse_duodian,c_all);
		params = SetParam(params,key_lvse_zdy,key_yes);
		params = params + "@";
		writeImageParams(configPath, params);
	} 
	
	
	public static void updateImgLvSeParams(String configPath,String path,boolean noback)
	{ 
		String params = readImageParams(configPath, path);
		if(params==null || params.equals(""))
		{
			params = "";
			params = SetParam(params,key_path,path);
		}else if(params.endsWith("@")){
			params = params.substring(0, params.length()-1); 
		}
		// false stores an empty value instead of deleting the key; readImgParams sets noback only
		// for _YES, so an empty value and a missing key both read as off.
		if(noback)
			params = SetParam(params,key_lvse_noback,key_yes);
		else
			params = SetParam(params,key_lvse_noback,"");
		params = params + "@";
		writeImageParams(configPath, params);
	} 
	
	 
	
	 
	
	/**
	 * Stores the search priority in the record, creating the record if the path has none.
	 */
	public static void setImageLevel(String configPath,String path,int level)
	{
		String params = readImageParams(configPath, path);
		if(params==null || params.equals(""))
		{
			params = "";
			params = SetParam(params,key_path,path);
		}else if(params.endsWith("@")){
			params = params.substring(0, params.length()-1); 
		}
		params = SetParam(params,key_img_level,level+"");
		params = params + "@";
		writeImageParams(configPath, params);
	}
	
	/**
	 * Returns 1 unless Util.isAllNum accepts the stored level string.
	 */
	public static int getImageLevel(String configPath,String path)
	{
		String params = readImageParams(configPath, path);
		String value = readParam(params,key_img_level);
		if(Util.isAllNum(value))
		{
			return new Integer(value);
		}
		return 1;
	}
	
	/**
	 * readImageParams gives an empty string, not null, for a path it does not find, so this
	 * returns an image object that takes no values from the file instead of null.
	 */
	public static image readImgParams(String configPath,String path)
	{
		String params = readImageParams(configPath, path);
		return readImgParams(params);
	} 
	 
	public static image readImgParams(String params)
	{  
		// Only a null string gives null. Each image field below is assigned only when its key has
		// a non-empty value, so a missing key leaves that field as the image object already holds
		// it.
		if(params==null)return null;
		image img = new image();
		img.path = readParam(params,key_path);
		String x = readParam(params,key_x);
		String y = readParam(params,key_y);
		String width = readParam(params,key_width);
		String height = readParam(params,key_height);
		String pro = readParam(params,key_pro);
		String blse = readParam(params,key_blse);
		String r = readParam(params,key_r);
		String g = readParam(params,key_g);
		String b = readParam(params,key_b);
		String rgb_num = readParam(params,key_rgb_num);
		String dianji = readParam(params,key_dianji);
		String save_type = readParam(params,key_save_type);
		String xuntuType = readParam(params,key_xuntu_type);
		String level = readParam(params,key_img_level);
		String click_sleep = readParam(params,key_click_sleep);
		String sleep_click = readParam(params,key_sleep_click);
		String down_sleep_up = readParam(params,key_down_sleep_up);
		String down_no_up = readParam(params,key_down_no_up);
		String find_fx = readParam(params,key_find_fx);
		String lvse_noback = readParam(params,key_lvse_noback);
		
		if(xuntuType.length()>0)
		{
			// 类型去掉前缀"_"
			img.type = xuntuType.substring(1);
			// A find-colour record also carries its pixel count under _色素个数, as createZhaoSeTest
			// writes it.
			if(img.type.equals("找色"))
			{
				img.zhaoSeNum = readParam(params,key_zhaose_num);
			}
		}
		if(x.length()>0)
		{
			img.x = x;
		} 
		if(y.length()>0)
		{
			img.y = y;
		}
		if(width.length()>0)
		{
			img.width = width;
		}  
		if(height.length()>0)
		{
			img.height = height;
		}
		if(pro.length()>0)
		{
			img.pro = pro;
		}
		
		img.lvse = false;
		if(blse.equals(key_yes))
		{
			img.lvse = true;
		}  
		// r, g, b and the colour count are converted with new Integer without a prior check, so a
		// non-numeric stored value throws NumberFormatException here; level, pauses and direction
		// are checked with Util.isAllNum first.
		if(r.length()>0)
		{
			img.r = new Integer(r);
		}
		if(g.length()>0)
		{
			img.g = new Integer(g);
		}
		if(b.length()>0)
		{
			img.b = new Integer(b);
		}
		if(rgb_num.length()>0)
		{
			img.colorNum = new Integer(rgb_num);
		} 
		// Copied even when empty, unlike the fields above.
		img.colorAll = readParam(params,key_rgb_all);
		if(dianji.equals(key_yes))
		{
			String x_px = readParam(params,key_x_px);
			String y_px = readParam(params,key_y_px);
			if(x_px.length()>0)
			{
				img.dx = x_px;
			}
			if(y_px.length()>0)
			{
				img.dy = y_px;
			}
			img.click = true;
		}
		// The variable name is taken only when _记录 holds _保存到变量.
		if(save_type.equals(key_save_var))
		{
			img.save = readParam(params,key_var_name);
		}
		if(Util.isAllNum(level))
		{
			img.level = new Integer(level);
		} 
		// The first numeric pause wins: a record with _停顿后点击:200┊ and no numeric _点击后停顿 gives
		// sleep 200 and clickType _停顿后点击.
		if(Util.isAllNum(click_sleep))
		{
			img.sleep = new Integer(click_sleep);
			img.clickType = key_click_sleep;
		}else if(Util.isAllNum(sleep_click))
		{
			img.sleep = new Integer(sleep_click);
			img.clickType = key_sleep_click;
		}else if(Util.isAllNum(down_sleep_up))
		{
			img.sleep = new Integer(down_sleep_up);
			img.clickType = key_down_sleep_up;
		}else if(Util.isAllNum(down_no_up))
		{
			img.sleep = new Integer(down_no_up);
			img.clickType = key_down_no_up;
		}
		
		if(lvse_noback.equals(key_yes))
		{
			img.noback = true;
		}
		img.duodianzhaose = readParam(params,key_lvse_duodian);
		if(Util.isAllNum(find_fx))
		{
			img.fx = new Integer(find_fx);
		}
		
		return img;
	}
	
	public static void createOrdinaryTest(String path,String x,String y,String width,String height,String pro,String save,int level,int fx)
	{
		String testPath = Ones.sdFilePath+test_path;
		String cmd = "";
		String duodian = "";
		// A .bmp path makes an ordinary find step; any other path is treated as a multi-group
		// image, and lvseCheck.checkDuoDian decides whether it is labelled multi-point and given
		// _多点找色:_YES.
		if(path.endsWith(".bmp"))
		{
			cmd = SetParam(cmd,key_show,"普通寻图("+path+")");
			cmd = SetParam(cmd,key_steps_type,key_steps_xuntu);
			cmd = SetParam(cmd,key_xuntu_type,key_xuntu_putong);
		}else
		{
			boolean flag = lvseCheck.checkDuoDian(path);
			if(flag)
			{
				cmd = SetParam(cmd,key_show,"多组多点("+path+")");
				duodian = key_yes;
			}else
			{
				cmd = SetParam(cmd,key_show,"多组寻图("+path+")");
				duodian = "";
			}
			cmd = SetParam(cmd,key_steps_type,key_steps_xuntu);
			cmd = SetParam(cmd,key_xuntu_type,key_xuntu_duozu);
		} 
		cmd = SetParam(cmd,key_path,path);
		cmd = SetParam(cmd,key_x,x);
		cmd = SetParam(cmd,key_y,y);
		cmd = SetParam(cmd,key_width,width);
		cmd = SetParam(cmd,key_height,height);
		cmd = SetParam(cmd,key_pro,pro);
		
		// An empty save name leaves out both the record type and the variable name.
		if(!save.equals(""))
		{
			cmd = SetParam(cmd,key_save_type,key_save_var);
			cmd = SetParam(cmd,key_var_name,save);
		} 
		cmd = SetParam(cmd,key_img_level,level+"");
		
		if(!duodian.equals(""))
		{
			cmd = SetParam(cmd,key_lvse_duodian,duodian);
		}
		// A negative fx leaves out the direction key, so readImgParams leaves fx unset.
		if(fx>=0)
		{
			cmd = SetParam(cmd,key_find_fx,fx+"");
		}
		// Ends the step line and adds two tab-indented lines that show the success and the failure
		// text, each in the form _显示:寻图成功┊.
		cmd = cmd+"\r\n";
		cmd = cmd+"	"+key_show+fengefu+"寻图成功"+endfu+"\r\n";		
		cmd = cmd+"	"+key_show+fengefu+"寻图失败"+endfu+"\r\n";		
		MyFileHoop.writeFile(testPath, cmd, false); 
	}
	
	public static void createOrdinaryTest(String path,String x,String y,String width,String height,String pro,String dianx,String diany,String save,String dianType,int dianSleep,int level,int fx)
	{
		String testPath = Ones.sdFilePath+test_path;
		String cmd = "";
		String duodian = "";
		// Same step as the overload above, plus a click after the find: click touch type, the
		// dianx and diany offsets, and at most one pause key chosen by dianType.
		if(path.endsWith(".bmp"))
		{
			cmd = SetParam(cmd,key_show,"普通寻图("+path+")");
			cmd = SetParam(cmd,key_steps_type,key_steps_xuntu);
			cmd = SetParam(cmd,key_xuntu_type,key_xuntu_putong);
		}else
		{
			boolean flag = lvseCheck.checkDuoDian(path);
			if(flag)
			{
				cmd = SetParam(cmd,key_show,"多组多点("+path+")");
				duodian = key_yes;
			}else{
				cmd = SetParam(cmd,key_show,"多组寻图("+path+")");
			}
			cmd = SetParam(cmd,key_steps_type,key_steps_xuntu);
			cmd = SetParam(cmd,key_xuntu_type,key_xuntu_duozu);
		} 
		cmd = SetParam(cmd,key_path,path);
		cmd = SetParam(cmd,key_x,x);
		cmd = SetParam(cmd,key_y,y);
		cmd = SetParam(cmd,key_width,width);
		cmd = SetParam(cmd,key_height,height);
		cmd = SetParam(cmd,key_pro,pro);
		cmd = SetParam(cmd,key_dianji,key_yes);
		cmd = SetParam(cmd,key_touch_type,key_touch_click);
		
		cmd = SetParam(cmd,key_x_px,dianx);
		cmd = SetParam(cmd,key_y_px,diany);
		if(!save.equals(""))
		{
			cmd = SetParam(cmd,key_save_type,key_save_var);
			cmd = SetParam(cmd,key_var_name,save);
		} 
		// dianType must equal one of the four timing key constants; any other value writes no
		// pause key, so readImgParams sets no clickType for this step.
		if(dianType.equals(key_click_sleep))
		{
			cmd = SetParam(cmd,key_click_sleep,dianSleep+"");
		}else if(dianType.equals(key_sleep_click))
		{
			cmd = SetParam(cmd,key_sleep_click,dianSleep+"");
		}else if(dianType.equals(key_down_sleep_up))
		{
			cmd = SetParam(cmd,key_down_sleep_up,dianSleep+"");
		}else if(dianType.equals(key_down_no_up))
		{
			cmd = SetParam(cmd,key_down_no_up,dianSleep+"");
		}
		cmd = SetParam(cmd,key_img_level,level+"");
		
		if(!duodian.equals(""))
		{
			cmd = SetParam(cmd,key_lvse_duodian,duodian);
		}
		
		if(fx>=0)
		{
			cmd = SetParam(cmd,key_find_fx,fx+"");
		}
		cmd = cmd+"\r\n";
		cmd = cmd+"	"+key_show+fengefu+"寻图成功"+endfu+"\r\n";		
		cmd = cmd+"	"+key_show+fengefu+"寻图失败"+endfu+"\r\n";	
		MyFileHoop.writeFile(testPath, cmd, false); 
	}
	public static void createLvSeTest(String path,String x,String y,String width,String height,String pro,int r,int g,int b,int colorNum,String colorAll,String save,int level,boolean noback,String duodian,int fx)
	{
		String testPath = Ones.sdFilePath+test_path;
		String cmd = "";
		// For .bmp paths the caller's duodian picks the label and, if non-empty, is written as
		// _多点找色. For other paths a true checkDuoDian result forces duodian to _YES, and the label
		// then depends on whether colorAll is empty.
		if(path.endsWith(".bmp"))
		{
			cmd = SetParam(cmd,key_show,duodian.equals("")?"滤色寻图("+path+")":"多点找图("+path+")");
			cmd = SetParam(cmd,key_steps_type,key_steps_xuntu);
			cmd = SetParam(cmd,key_xuntu_type,key_xuntu_lvse);
		}else
		{
			boolean flag = lvseCheck.checkDuoDian(path);
			if(flag)
			{
				duodian = key_yes;	
				cmd = SetParam(cmd,key_show,colorAll.equals("")?"多组多点("+path+")":"多组滤色多点("+path+")");
			}else{
				cmd = SetParam(cmd,key_show,"多组滤色寻图("+path+")");
			}
			cmd = SetParam(cmd,key_steps_type,key_steps_xuntu);
			cmd = SetParam(cmd,key_xuntu_type,key_xuntu_duozu_lvse);
		} 
		cmd = SetParam(cmd,key_path,path);
		cmd = SetParam(cmd,key_x,x);
		cmd = SetParam(cmd,key_y,y);
		cmd = SetParam(cmd,key_width,width);
		cmd = SetParam(cmd,key_height,height);
		cmd = SetParam(cmd,key_pro,pro);
		cmd = SetParam(cmd,key_blse,key_yes);
		cmd = SetParam(cmd,key_r,r+"");
		cmd = SetParam(cmd,key_g,g+"");
		cmd = SetParam(cmd,key_b,b+"");
		cmd = SetParam(cmd,key_rgb_num,colorNum+"");
		cmd = SetParam(cmd,key_rgb_all,colorAll);
		cmd = SetParam(cmd,key_lvse_zdy,key_yes);
		
		if(!save.equals(""))
		{
			cmd = SetParam(cmd,key_save_type,key_save_var);
			cmd = SetParam(cmd,key_var_name,save);
		} 
		cmd = SetParam(cmd,key_img_level,level+"");
		
		// Only true is written; false leaves the key out, which readImgParams treats the same as
		// an empty value.
		if(noback)
		{
			cmd = SetParam(cmd,key_lvse_noback,noback==true?key_yes:"");
		}
		if(!duodian.equals(""))
		{
			cmd = SetParam(cmd,key_lvse_duodian,duodian);
		}
		
		if(fx>=0)
		{
			cmd = SetParam(cmd,key_find_fx,fx+"");
		}
		cmd = cmd+"\r\n";
		cmd = cmd+"	"+key_show+fengefu+"寻图成功"+endfu+"\r\n";		
		cmd = cmd+"	"+key_show+fengefu+"寻图失败"+endfu+"\r\n";	
		MyFileHoop.writeFile(testPath, cmd, false); 
	}
	
	
	public static void createLvSeTest(String path,String x,String y,String width,String height,String pro,int r,int g,int b,int colorNum,String colorAll,String dianx,String diany,String save,String dianType,int dianSleep,int level,boolean noback,String duodian,int fx)
	{ 
		String testPath = Ones.sdFilePath+test_path;
		String cmd = "";
		// Combines the filter step of the overload above with the click, offset and pause keys of
		// the clicking createOrdinaryTest.
		if(path.endsWith(".bmp"))
		{
			cmd = SetParam(cmd,key_show,duodian.equals("")?"滤色寻图("+path+")":"多点找图("+path+")");
			cmd = SetParam(cmd,key_steps_type,key_steps_xuntu);
			cmd = SetParam(cmd,key_xuntu_type,key_xuntu_lvse);
		}else
		{
			boolean flag = lvseCheck.checkDuoDian(path);
			if(flag)
			{
				duodian = key_yes;
				cmd = SetParam(cmd,key_show,colorAll.equals("")?"多组多点("+path+")":"多组滤色多点("+path+")");
			}else{
				cmd = SetParam(cmd,key_show,"多组滤色寻图("+path+")");
			}
			cmd = SetParam(cmd,key_steps_type,key_steps_xuntu);
			cmd = SetParam(cmd,key_xuntu_type,key_xuntu_duozu_lvse);
		} 
		cmd = SetParam(cmd,key_path,path);
		cmd = SetParam(cmd,key_x,x);
		cmd = SetParam(cmd,key_y,y);
		cmd = SetParam(cmd,key_width,width);
		cmd = SetParam(cmd,key_height,height);
		cmd = SetParam(cmd,key_pro,pro);
		cmd = SetParam(cmd,key_blse,key_yes);
		cmd = SetParam(cmd,key_r,r+"");
		cmd = SetParam(cmd,key_g,g+"");
		cmd = SetParam(cmd,key_b,b+"");
		cmd = SetParam(cmd,key_rgb_num,colorNum+"");
		cmd = SetParam(cmd,key_rgb_all,colorAll);
		cmd = SetParam(cmd,key_lvse_zdy,key_yes);
		
		cmd = SetParam(cmd,key_dianji,key_yes);
		cmd = SetParam(cmd,key_touch_type,key_touch_click);
	
		cmd = SetParam(cmd,key_x_px,dianx);
		cmd = SetParam(cmd,key_y_px,diany);
		
		if(!save.equals(""))
		{
			cmd = SetParam(cmd,key_save_type,key_save_var);
			cmd = SetParam(cmd,key_var_name,save);
		} 
		if(dianType.equals(key_click_sleep))
		{
			cmd = SetParam(cmd,key_click_sleep,dianSleep+"");
		}else if(dianType.equals(key_sleep_click))
		{
			cmd = SetParam(cmd,key_sleep_click,dianSleep+"");
		}else if(dianType.equals(key_down_sleep_up))
		{
			cmd = SetParam(cmd,key_down_sleep_up,dianSleep+"");
		}else if(dianType.equals(key_down_no_up))
		{
			cmd = SetParam(cmd,key_down_no_up,dianSleep+"");
		}
		cmd = SetParam(cmd,key_img_level,level+"");
		
		if(noback)
		{
			cmd = SetParam(cmd,key_lvse_noback,noback==true?key_yes:"");
		}
		if(!duodian.equals(""))
		{
			cmd = SetParam(cmd,key_lvse_duodian,duodian);
		}
		if(fx>=0)
		{
			cmd = SetParam(cmd,key_find_fx,fx+"");
		}
		
		cmd = cmd+"\r\n";
		cmd = cmd+"	"+key_show+fengefu+"寻图成功"+endfu+"\r\n";		
		cmd = cmd+"	"+key_show+fengefu+"寻图失败"+endfu+"\r\n";	
		MyFileHoop.writeFile(testPath, cmd, false); 
	}
	 
	public static void createZhaoSeTest(String path,String x,String y,String width,String height,String zhaoSeNum,int r,int g,int b,int colorNum,String colorAll,String save,int level)
	{
		String testPath = Ones.sdFilePath+test_path;
		String cmd = "";
		// Writes a find-colour step: there is no match value and no _保留色 flag, but the pixel count
		// goes under _色素个数, and the result lines say 找色 instead of 寻图.
		cmd = SetParam(cmd,key_show,"找色("+path+")");
		cmd = SetParam(cmd,key_steps_type,key_steps_xuntu);
		cmd = SetParam(cmd,key_xuntu_type,key_xuntu_zhaose);
		cmd = SetParam(cmd,key_path,path);
		cmd = SetParam(cmd,key_x,x);
		cmd = SetParam(cmd,key_y,y);
		cmd = SetParam(cmd,key_width,width);
		cmd = SetParam(cmd,key_height,height); 
		cmd = SetParam(cmd,key_r,r+"");
		cmd = SetParam(cmd,key_g,g+"");
		cmd = SetParam(cmd,key_b,b+"");
		cmd = SetParam(cmd,key_zhaose_num,zhaoSeNum);
		cmd = SetParam(cmd,key_rgb_num,colorNum+"");
		cmd = SetParam(cmd,key_rgb_all,colorAll);
		cmd = SetParam(cmd,key_lvse_zdy,key_yes);
		
		if(!save.equals(""))
		{
			cmd = SetParam(cmd,key_save_type,key_save_var);
			cmd = SetParam(cmd,key_var_name,save);
		} 
		cmd = SetParam(cmd,key_img_level,level+"");
		
		cmd = cmd+"\r\n";
		cmd = cmd+"	"+key_show+fengefu+"找色成功"+endfu+"\r\n";		
		cmd = cmd+"	"+key_show+fengefu+"找色失败"+endfu+"\r\n";		
		MyFileHoop.writeFile(testPath, cmd, false); 
	}

	 

	/**
	 * 读取命令当中的参数
	 * @param s 命令
	 * @param type 参数名称
	 * @return 参数值，没有该参数时返回空串
	 */
	public static String readParam(String s, String type)
	{
		// Finds the first key plus colon and returns the text up to the next ┊. For example,
		// reading _宽 from _路径:/a.bmp┊_宽:40┊ returns 40. A missing key and a missing terminator
		// both give an empty string, so callers cannot tell an empty value from an absent key.
		String ret = "";
		String key = type+fengefu;
		int index = s.indexOf(key);
		if(index == -1)
		{
			return "";
		}
		
		// The search starts after the key, so the ┊ ending an earlier entry is never taken as this
		// value's end.
		int endIndex = s.indexOf(endfu,index+key.length());
		if(endIndex == -1)
		{
			return "";
		}
		
		ret = s.substring(index+key.length(),endIndex);
		
		return ret;
	}

	/**
	 * 设置对应参数的值，如果原来有该参数则修改该参数的值，如果没有该参数则追加此参数
	 * @param cmd 步骤
	 * @param type 参数名称
	 * @param param 参数内容
	 * @return 返回修改后的命令
	 */
	public static String SetParam(String cmd,String type,String param)
	{
		// An existing key is changed by replacing the text key:oldvalue with key:newvalue, and
		// String.replace does this for every identical occurrence. A new key is appended at the
		// end, which is why callers strip the trailing @ first. SetParam("_宽:40┊", "_宽", "50") and
		// SetParam("", "_宽", "50") both give _宽:50┊.
		String ret = cmd;
		if(cmd.indexOf(type+fengefu)!=-1)
		{
			ret = ret.replace(type+fengefu+readParam(cmd,type), type+fengefu+param);
		}else{
			ret = ret + type+fengefu+param + endfu;
		}
		return ret;
	}
	
	public static String DelParam(String cmd,String type)
	{
		String ret = cmd;
		if(cmd.indexOf(type+fengefu)!=-1)
		{
			// Removes the whole key:value┊ entry; a missing key returns cmd unchanged.
			ret = ret.replace(type+fengefu+readParam(cmd,type)+endfu, "");
		}
		return ret;
	}
	
	public static String readImageParams(String filePath,String path)
	{
		String text = MyFileHoop.readFile(filePath);
		// Backslashes in the whole file are turned into slashes before matching, so path must use
		// forward slashes.
		if(text.indexOf("\\")!=-1)
		{
			text = text.replace("\\", "/");
		}
		String params []= text.split("\r\n");
	
		for(int i=0;i<params.length;i++)
		{
			String s = params[i];
			String ph = readParam(s,key_path);
			if(ph.equals(path))
			{
				// Returns the first line with a matching _路径, including its closing @; with no
				// match the result is an empty string.
				return s;
			}
		}
		return "";
	}
	
	
	
	public static void writeImageParams(String filePath,String params)
	{
		// The record's own _路径 is the match key: every line with that path is replaced by params,
		// all other lines are copied, and params is appended if no line matched. The whole file is
		// written back with backslashes converted and each line ending in \r\n.
		String path = readParam(params,key_path);
		String text = MyFileHoop.readFile(filePath);
		if(text.indexOf("\\")!=-1)
		{
			text = text.replace("\\", "/");
		}
		String content[] = text.split("\r\n");
		StringBuilder sb = new StringBuilder();
		boolean isAdd = true;
		for(int i=0;i<content.length;i++)
		{
			String s = content[i];
			String ph = readParam(s,key_path);
			if(ph.equals(path))
			{
				sb.append(params+"\r\n");
				isAdd = false;
			}else
			{
				sb.append(s+"\r\n");
			}
		}
		
		if(isAdd)
		{
			sb.append(params+"\r\n");
		}
		MyFileHoop.writeFile(filePath, sb.toString(), false);
	}
	
	public static String readImageParams(String filePath,String path,String type)
	{
		String text = MyFileHoop.readFile(filePath);
		if(text.indexOf("\\")!=-1)
		{
			text = text.replace("\\", "/");
		}
		String params []= text.split("\r\n");
		for(int i=0;i<params.length;i++)
		{
			String s = params[i];
			String ph = readParam(s,key_path);
			if(ph.equals(path))
			{
				// Returns one value from the first matching line; a missing path or key gives an
				// empty string.
				return readParam(s,type);
			}
			 
		}
		return "";
	}
	
	public static void writeImageParams(String filePath,String path,String type,String paramsValue)
	{
		String params = readImageParams(filePath,path);
		// Sets one key in a record and saves it. Unlike the update methods, only an empty string
		// is checked here before stripping the @ and adding it back.
		if(params.equals(""))
		{
			params = "";
			params = SetParam(params,key_path,path);
		}
		if(params.endsWith("@"))
		{
			params = params.substring(0, params.length()-1); 
		}
		params = SetParam(params,type,paramsValue);
		params = params + "@";
		writeImageParams(filePath, params);
	}
	
	public static void delImageParams(String filePath,String path)
	{
		String text = MyFileHoop.readFile(filePath);
		if(text.indexOf("\\")!=-1)
		{
			text = text.replace("\\", "/");
		}
		// Rewrites the file without any line whose _路径 equals path; every other line is kept, with
		// backslashes converted to slashes.
		String params []= text.split("\r\n");
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<params.length;i++)
		{
			String s = params[i];
			String ph = readParam(s,key_path);
			if(ph.equals(path))
			{
				 
			}else
			{
				sb.append(s+"\r\n");
			}
		}
		MyFileHoop.writeFile(filePath, sb.toString(), false);
	}
}
