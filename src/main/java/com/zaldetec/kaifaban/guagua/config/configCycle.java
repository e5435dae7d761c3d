/*
 * Builds the record text for a loop step or a loop query and writes it to the 加入循环.jl project
 * file. createCycleFile picks one of eight shapes by type, and most of them build their fields
 * through SetParam, which appends key:value┊ or overwrites a value found by readParam. Types 1, 2
 * and 4 also append a second, tab-indented record with the _循环尾 key, so the loop head and its end
 * are written together.
 */
package com.zaldetec.kaifaban.guagua.config;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

public class configCycle {
    public static final String test_path="/工程文件/加入循环.jl";

    private static final String fengefu = ":";
    private static final String endfu = "┊";
    public static final String key_show="_显示";
    public static final String key_steps_type="_步骤类型";

    public static final String key_steps_cycle="_循环";
    public static final String key_cycle_type="_循环类型";
    /**
     * Serves as the field that holds the seconds or count in types 1–3, and as the loop-type value
     * in type 5.
     */
    public static final String key_cycle_getshijian="_循环时间";
    public static final String key_cycle_valname="_变量名称";
    public static final String key_cycle_xianshi="_限时循环";
    public static final String key_cycle_xianci="_限次循环";
    public static final String key_cycle_kong="_空循环";
    public static final String key_cycle_wuxian="_无限循环";
    public static final String key_cycle_getcishu="_循环次数";

    /**
     * data is the seconds for type 1, the count for type 2, the milliseconds for type 3 and a
     * variable name for types 5 and 6. Types 4, 7 and 8 ignore it.
     */
    public static void createCycleFile(int type,String data){
        String fileDatas="";
        if(type==1){
            fileDatas = SetParam(fileDatas,key_show,"限时循环("+data+"秒)");
            fileDatas = SetParam(fileDatas,key_steps_type,key_steps_cycle);
            fileDatas = SetParam(fileDatas,key_cycle_type,key_cycle_xianshi);
            fileDatas = SetParam(fileDatas,key_cycle_getshijian,data);
            // The end record is concatenated directly after the head's line break, so the written
            // text holds both records, each ending in \r\n.
            fileDatas +="\r\n\t"+ key_show+fengefu+"循环尾┊_循环尾"+fengefu+"循环尾┊\r\n";
        }else if(type==2){
            fileDatas = SetParam(fileDatas,key_show,"限次循环("+data+"次)");
            fileDatas = SetParam(fileDatas,key_steps_type,key_steps_cycle);
            fileDatas = SetParam(fileDatas,key_cycle_type,key_cycle_xianci);
            // The count is stored under the same _循环时间 key used for seconds in type 1; only the
            // _循环类型 value tells the two apart.
            fileDatas = SetParam(fileDatas,key_cycle_getshijian,data);
            fileDatas +="\r\n\t"+ key_show+fengefu+"循环尾┊_循环尾"+fengefu+"循环尾┊\r\n";
        }else if(type==3){
            fileDatas = SetParam(fileDatas,key_show,"空循环("+data+"毫秒)");
            fileDatas = SetParam(fileDatas,key_steps_type,key_steps_cycle);
            fileDatas = SetParam(fileDatas,key_cycle_type,key_cycle_kong);
            // Type 3 gets only a line break and no end record.
            fileDatas = SetParam(fileDatas,key_cycle_getshijian,data);
            fileDatas += "\r\n";
        }else if(type==4){
            fileDatas = SetParam(fileDatas,key_show,"无限循环()");
            fileDatas = SetParam(fileDatas,key_steps_type,key_steps_cycle);
            fileDatas = SetParam(fileDatas,key_cycle_type,key_cycle_wuxian);
            fileDatas +="\r\n\t"+ key_show+fengefu+"循环尾┊_循环尾"+fengefu+"循环尾┊\r\n";
        }else if(type==5){
            fileDatas = SetParam(fileDatas,key_show,"循环时间("+data+")");
            fileDatas = SetParam(fileDatas,key_steps_type,key_steps_cycle);
            // Here _循环时间 is a value, so the text reads _循环类型:_循环时间┊, and the variable name then
            // goes under _变量名称.
            fileDatas = SetParam(fileDatas,key_cycle_type,key_cycle_getshijian);
            fileDatas = SetParam(fileDatas,key_cycle_valname,data);
            fileDatas += "\r\n";
        }else if(type==6){
            fileDatas = SetParam(fileDatas,key_show,"循环次数("+data+")");
            fileDatas = SetParam(fileDatas,key_steps_type,key_steps_cycle);
            fileDatas = SetParam(fileDatas,key_cycle_type,key_cycle_getcishu);
            fileDatas = SetParam(fileDatas,key_cycle_valname,data);
            fileDatas += "\r\n";
        }else if(type==7){
            // Types 7 and 8 write one ready-made record under the _循环检测 key and do not use
            // SetParam.
            fileDatas +=  key_show+fengefu+"循环超时┊_循环检测"+ fengefu+"循环超时┊\r\n";
        }else if(type==8) {
            fileDatas +=  key_show + fengefu + "循环超次┊_循环检测" + fengefu + "循环超次┊\r\n";
        }

        // Every type reaches this write; a type outside 1–8 writes an empty string.
        MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/加入循环.jl", fileDatas, false );
    }

    public static String readParam(String fileData, String key){
        String param_key = key + fengefu;
        int steps_sou=fileData.indexOf(param_key);
        if(steps_sou==-1)return "";
        int steps_mo=fileData.indexOf(endfu,steps_sou+param_key.length());
        if(steps_mo==-1)return "";
        return fileData.substring(steps_sou+param_key.length(),steps_mo);
    }
    public static String SetParam(String fileData, String key, String value){
        if(fileData.indexOf(key+fengefu)!=-1)return fileData.replace(key+fengefu+readParam(fileData,key),key+fengefu+value);
        else return fileData+key+fengefu+value+endfu;
    }
}
