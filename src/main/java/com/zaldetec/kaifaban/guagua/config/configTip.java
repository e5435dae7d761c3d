/*
 * Builds one tip step as a string of "key:value┊" records and writes it to the file at
 * Ones.sdFilePath joined with test_path. createTipFile picks which records to add from its type
 * code. SetParam and readParam hold the record format: SetParam appends or replaces a record, and
 * readParam returns the text between a key's ":" and the next "┊".
 */
package com.zaldetec.kaifaban.guagua.config;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

public class configTip {
    /**
     * fengefu follows each key and endfu closes each value, so a record reads key:value┊.
     */
    private static final String fengefu=":";
    private static final String endfu="┊";
    public static final String test_path="/工程文件/加入提示.jl";

    //共用变量key
    public static final String key_steps_tip="_运行提示";
    public static final String key_steps_type="_步骤类型";
    public static final String key_show="_显示";
    public static final String key_tip_type="_提示类型";
    public static final String key_tip_title="_标题";
    public static final String key_tip_content="_内容";
    public static final String key_tip_toasg="_弹出提示";
    public static final String key_tip_runlog="_文字记录";
    public static final String key_runlog_type="_记录类型";
    public static final String key_runlog_xuxie="_记录续写";
    public static final String key_tip_beizhu="_代码解释";

    /**
     * type 1 builds a popup tip with an empty title, 2 a run-log record with key_runlog_type and a
     * log path as title, and 3 a code explanation with no title. Any other code writes an empty
     * string. Each built step ends with "\r\n".
     */
    public static void createTipFile(int type,String content)
    {
        String ruKou=Ones.sdFilePath;
        String taici ="";

        if (type==1)
        {
            taici=SetParam(taici,key_show,"弹出提示"+"("+content+")");
            taici=SetParam(taici,key_steps_type,"_运行提示");

            taici=SetParam(taici,key_tip_type,"_弹出提示");
            taici=SetParam(taici,key_tip_title,"");
            taici=SetParam(taici,key_tip_content,content);

            taici=taici+"\r\n";
        }
        else if (type==2)
        {
            taici=SetParam(taici,key_show,"运行日志"+"("+content+")");
            taici=SetParam(taici,key_steps_type,"_运行提示");

            taici=SetParam(taici,key_tip_type,"_文字记录");
            taici=SetParam(taici,key_runlog_type,"_记录续写");
            taici=SetParam(taici,key_tip_title,"/运行日志.log");
            taici=SetParam(taici,key_tip_content,content);

            taici=taici+"\r\n";
        }
        else if (type==3)
        {
            taici=SetParam(taici,key_show,"注释"+"("+content+")");
            taici=SetParam(taici,key_steps_type,"_运行提示");

            taici=SetParam(taici,key_tip_type,"_代码解释");

            taici=SetParam(taici,key_tip_content,content);

            taici=taici+"\r\n";
        }
        MyFileHoop.writeFile(ruKou+test_path,taici,false);
    }

    public static String readParam(String obj, String param_zimu)
    {
        String zimu=param_zimu+fengefu;
        int index=obj.indexOf(zimu);
        if (index==-1)return "";
        // The search for the terminator starts after the key and separator, so a "┊" earlier in
        // obj is not taken. For "_显示:abc┊" the key is at index 0, the search starts at 4, the end
        // is at 7, and the result is "abc".
        int endindex=obj.indexOf(endfu,index+zimu.length());
        if (endindex==-1)return "";
        return obj.substring(index+zimu.length(),endindex);
    }

    public static String SetParam(String obj, String param_zimu, String param_value)
    {
        int index=obj.indexOf(param_zimu+fengefu);
        if (index==-1)
        {
            return obj+param_zimu+fengefu+param_value+endfu;
        }
        else
        {
            // The old record text key:oldValue is rebuilt from readParam and swapped for
            // key:newValue, leaving the "┊" in place. Setting "_显示:abc┊" to "xy" gives "_显示:xy┊".
            return obj.replace(param_zimu+fengefu+readParam(obj,param_zimu),param_zimu+fengefu+param_value);
        }
    }

}
