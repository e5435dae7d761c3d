/*
 * Builds one text record for an assignment step whose value is a ~QiTa.AIIdentify(...) call, and
 * writes it to the 加入AI.jl project file. Each field goes through SetParam as key, colon, value and
 * the ┊ terminator. SetParam uses readParam to find a field's current value, so it overwrites an
 * existing key instead of appending it again.
 */
package com.zaldetec.kaifaban.guagua.config;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

public class configAi {
    public static final String test_path="/工程文件/加入AI.jl";

    private static final String fengefu = ":";
    private static final String endfu = "┊";
    public static final String key_show="_显示";
    public static final String key_steps_type="_步骤类型";
    public static final String key_steps_fun="_语法";
    public static final String key_var_name="_变量名称";
    public static final String key_var_caozuo="_变量操作";
    public static final String key_var_fuzhi="_变量赋值";
    public static final String key_fuzhi_type="_赋值方式";
    public static final String key_fuzhi_ifs="_赋值为";

    public static void createAiFile(String varname,String sercename,String tempName,String tor,String against,boolean ration,String swipe){
        String fileDatas="";
        fileDatas = SetParam(fileDatas,key_show,"函数["+varname+"=其它函数.AI识别]");
        fileDatas = SetParam(fileDatas,key_steps_type,"_语法");
        fileDatas = SetParam(fileDatas,key_var_name,varname);
        fileDatas = SetParam(fileDatas,key_var_caozuo,"_变量赋值");
        fileDatas = SetParam(fileDatas,key_fuzhi_type,"=");
        // Only tempName is quoted, the other arguments go in as they are, and ration becomes 1 or
        // 0: ("a","s","1","2",true,"3") gives ~QiTa.AIIdentify("a",s,1,2,1,3).
        fileDatas = SetParam(fileDatas,key_fuzhi_ifs,"~QiTa.AIIdentify(\""+tempName+"\","+sercename +","+tor+","+against+","+ (ration ?1:0)+","+swipe+")");

        // The path is Ones.sdFilePath plus the same text as test_path, and no trailing \r\n is
        // added to this record.
        MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/加入AI.jl", fileDatas, false );
    }

    public static String readParam(String fileData, String key){
        String param_key = key + fengefu;
        int steps_sou=fileData.indexOf(param_key);
        if(steps_sou==-1)return "";
        // The search for ┊ starts after the key, so a terminator from an earlier field is never
        // taken; with no terminator the result is "".
        int steps_mo=fileData.indexOf(endfu,steps_sou+param_key.length());
        if(steps_mo==-1)return "";
        return fileData.substring(steps_sou+param_key.length(),steps_mo);
    }
    public static String SetParam(String fileData, String key, String value){
        // String.replace swaps every occurrence of the old key:value text, not only the first. On
        // "" the field is appended, so "" with _显示 and x gives "_显示:x┊".
        if(fileData.indexOf(key+fengefu)!=-1)return fileData.replace(key+fengefu+readParam(fileData,key),key+fengefu+value);
        else return fileData+key+fengefu+value+endfu;
    }

}
