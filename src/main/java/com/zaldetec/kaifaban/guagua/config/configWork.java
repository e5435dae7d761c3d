/*
 * Builds single script steps for text search and text recognition and writes each one to the file
 * at Ones.sdFilePath joined with test_path. Every method starts from an empty string and adds
 * "key:value┊" records with its own SetParam, whose format readParam reads back. The two find
 * methods fill the same record set: region, colour, match value, direction and search text. Their
 * boolean flags switch on optional click, variable-saving and child-branch records. The two ocr
 * methods build a variable assignment whose value is a call expression.
 */
package com.zaldetec.kaifaban.guagua.config;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

public class configWork {

    /**
     * endfu closes each value and fengefu follows each key, giving records shaped key:value┊.
     */
    private static final String endfu = "┊";
    private static final String fengefu = ":";
    public static final String test_path = "/工程文件/加入字库.jl";

    //共用变量key
    public static final String key_steps_work = "_找字";
    public static final String key_work_name = "_字库名字";
    public static final String key_work_child = "_找字成功";
    public static final String key_steps_fun = "_语法";
    public static final String key_steps_type = "_步骤类型";
    public static final String key_show = "_显示";
    public static final String key_x = "_起点X";
    public static final String key_y = "_起点Y";
    public static final String key_width = "_宽";
    public static final String key_height = "_高";
    public static final String key_rgb_all = "_颜色组";
    public static final String key_find_fx = "_查找方向";
    public static final String key_pro = "_匹配值";
    public static final String key_find_text = "_查找文本";
    public static final String key_dianji = "_寻图后点击";
    public static final String key_touch_type = "_触摸类型";
    public static final String key_touch_click = "_单击";
    public static final String key_x_px = "_X位置偏移";
    public static final String key_y_px = "_Y位置偏移";
    public static final String key_save_var = "_保存到变量";
    public static final String key_yes = "_YES";
    public static final String key_fun_name = "_函数名字";
    public static final String key_var_name = "_变量名称";
    public static final String key_var_caozuo = "_变量操作";
    public static final String key_var_fuzhi = "_变量赋值";
    public static final String key_fuzhi_type = "_赋值方式";
    public static final String key_fuzhi_ifs = "_赋值为";

    //ocrEx文字识别，结果赋值给变量
    public static void createOcrExFile(String fuZhi_name,String fuZhi_value,String fun_name)
    {
        String ruKou=Ones.sdFilePath;
        String taici="";
        taici=SetParam(taici,key_show,"字库("+fuZhi_name+")"+"ocrEx文字识别"+"["+fuZhi_value+"]");
        taici=SetParam(taici,key_steps_type,"_语法");

        taici=SetParam(taici,key_var_name,fuZhi_value);
        taici=SetParam(taici,key_var_caozuo,"_变量赋值");
        taici=SetParam(taici,key_fuzhi_type,"=");

        // The assigned value is call text. fuZhi_name "a" and fun_name "x" give
        // ~XunTu.ocrEx("a.txt",x), with only the file name quoted.
        String ifss="";
        ifss="~XunTu.ocrEx(";
        ifss+="\""+fuZhi_name+".txt"+"\",";
        ifss+=fun_name;
        ifss+=")";

        taici=SetParam(taici,key_fuzhi_ifs,ifss);

        // The step is written without a trailing line break.
        MyFileHoop.writeFile(ruKou+test_path,taici,false);
    }

    //findStrEx查找文字，wenBen为"x,y,宽,高"
    public static void createFindStrExFile(String fuZhi_name,String wenBen,String yanPi, String xs_wid,String xs_duiqi,String function_name,boolean kaiOrGuan,String zhongxin_x,String zhongxin_y,boolean openOrClose,boolean bianOrBian,String bianliangming)
    {
        // wenBen must hold at least four comma-separated parts: x, y, width and height, in that
        // order. Fewer parts make namesplit[3] throw ArrayIndexOutOfBoundsException.
        // "10,20,100,50" fills key_x with 10, key_y with 20, key_width with 100 and key_height
        // with 50.
        String[] namesplit=wenBen.split(",");
        String ruKou=Ones.sdFilePath;


        String taici="";
        // The shown text joins the library name and the search text. key_work_name gets fuZhi_name
        // with ".txt" appended.
        taici=SetParam(taici,key_show,"字库("+fuZhi_name+")"+"-findStrEx查找文字"+"["+function_name+"]");
        taici=SetParam(taici,key_steps_type,"_找字");
        taici=SetParam(taici,key_fun_name,"findStrEx");
        taici=SetParam(taici,key_work_name,fuZhi_name+".txt");
        taici=SetParam(taici,key_x,namesplit[0]);
        taici=SetParam(taici,key_y,namesplit[1]);
        taici=SetParam(taici,key_width,namesplit[2]);
        taici=SetParam(taici,key_height,namesplit[3]);
        taici=SetParam(taici,key_rgb_all,yanPi);
        taici=SetParam(taici,key_pro,xs_wid);
        taici=SetParam(taici,key_find_fx,xs_duiqi);
        taici=SetParam(taici,key_find_text,function_name);

        // kaiOrGuan adds a single-click touch after a find, offset by zhongxin_x and zhongxin_y.
        if (kaiOrGuan)
        {
            taici=SetParam(taici,key_dianji,"_YES");
            taici=SetParam(taici,key_touch_type,"_单击");

            taici=SetParam(taici,key_x_px,zhongxin_x);
            taici=SetParam(taici,key_y_px,zhongxin_y);
        }

        // bianOrBian stores the result in the variable named bianliangming.
        if (bianOrBian)
        {
            taici=SetParam(taici,key_save_var,"_YES");
            taici=SetParam(taici,key_var_name,bianliangming);

        }


        // openOrClose marks the step as having child branches. It appends two tab-indented child
        // steps on their own lines, one for found and one for not found, and the step then ends
        // with "\r\n". Without this flag the step has no line break at the end.
        if (openOrClose)
        {
            taici=SetParam(taici,key_work_child,"_YES");
            taici=taici+"\r\n\t"+"_显示:找字成功"+endfu+"\r\n";
            taici=taici+"\t"+"_显示:找字失败"+endfu+"\r\n";
        }



        MyFileHoop.writeFile(ruKou+test_path,taici,false);
    }

    //findStrAll查找文字，wenBen为"x,y,宽,高"
    public static void createFindStrAllFile(String fuZhi_name,String wenBen,String yanPi, String xs_wid,String xs_duiqi,String function_name,boolean kaiOrGuan,String zhongxin_x,String zhongxin_y,boolean openOrClose,boolean bianOrBian,String bianliangming)
    {
        // Same layout and flags as createFindStrExFile. Only key_fun_name and the shown text
        // differ.
        String[] namesplit=wenBen.split(",");
        String ruKou=Ones.sdFilePath;


        String taici="";
        taici=SetParam(taici,key_show,"字库("+fuZhi_name+")"+"-findStrAll查找文字"+"["+function_name+"]");
        taici=SetParam(taici,key_steps_type,"_找字");
        taici=SetParam(taici,key_fun_name,"findStrAll");

        taici=SetParam(taici,key_work_name,fuZhi_name+".txt");

        taici=SetParam(taici,key_x,namesplit[0]);
        taici=SetParam(taici,key_y,namesplit[1]);

        taici=SetParam(taici,key_width,namesplit[2]);
        taici=SetParam(taici,key_height,namesplit[3]);

        taici=SetParam(taici,key_rgb_all,yanPi);

        taici=SetParam(taici,key_pro,xs_wid);
        taici=SetParam(taici,key_find_fx,xs_duiqi);
        taici=SetParam(taici,key_find_text,function_name);


        if (kaiOrGuan)
        {
            taici=SetParam(taici,key_dianji,"_YES");
            taici=SetParam(taici,key_touch_type,"_单击");

            taici=SetParam(taici,key_x_px,zhongxin_x);
            taici=SetParam(taici,key_y_px,zhongxin_y);
        }

        if (bianOrBian)
        {
            taici=SetParam(taici,key_save_var,"_YES");
            taici=SetParam(taici,key_var_name,bianliangming);
        }


        if (openOrClose)
        {
            taici=SetParam(taici,key_work_child,"_YES");
            taici=taici+"\r\n\t"+"_显示:找字成功"+endfu+"\r\n";
            taici=taici+"\t"+"_显示:找字失败"+endfu+"\r\n";
        }



        MyFileHoop.writeFile(ruKou+test_path,taici,false);
    }

    //ocrjEx获取所有文字坐标，结果赋值给变量
    public static void createOcrjExFile(String fuZhi_name,String fuZhi_value,String fun_name)
    {
        String ruKou=Ones.sdFilePath;
        String taici="";
        taici=SetParam(taici,key_show,"字库("+fuZhi_name+")"+"ocrjEx获取所有文字坐标"+"["+fuZhi_value+"]");
        taici=SetParam(taici,key_steps_type,"_语法");

        taici=SetParam(taici,key_var_name,fuZhi_value);
        taici=SetParam(taici,key_var_caozuo,"_变量赋值");
        taici=SetParam(taici,key_fuzhi_type,"=");


        String ifss="";
        // Same expression shape as createOcrExFile but calling ocrjEx, e.g.
        // ~XunTu.ocrjEx("a.txt",x).
        ifss="~XunTu.ocrjEx(";
        ifss+="\""+fuZhi_name+".txt"+"\",";
        ifss+=fun_name;
        ifss+=")";

        taici=SetParam(taici,key_fuzhi_ifs,ifss);

        MyFileHoop.writeFile(ruKou+test_path,taici,false);
    }


    public static String readParam(String obj, String param_zimu) {
        String zimu = param_zimu + fengefu;
        int index = obj.indexOf(zimu);
        if (index == -1) return "";
        // Returns "" when the key is missing or no "┊" follows it, so callers cannot tell an
        // absent record from an empty value.
        int endindex = obj.indexOf(endfu, index + zimu.length());
        if (endindex == -1) return "";
        return obj.substring(index + zimu.length(), endindex);
    }

    public static String SetParam(String obj, String param_zimu, String param_value) {
        int index = obj.indexOf(param_zimu + fengefu);
        if (index == -1) {
            return obj + param_zimu + fengefu + param_value + endfu;
        } else {
            // replace swaps every occurrence of key:oldValue in obj. The "┊" after it stays, so
            // only the value text changes.
            return obj.replace(param_zimu + fengefu + readParam(obj, param_zimu), param_zimu + fengefu + param_value);
        }
    }

}
