/*
 * Creates one jump-step record for the 加入跳转.jl project file. createJumpFile maps type 1–6 to
 * break, continue, return success, return failure, place label or go to label. It sets the display
 * text, step type and jump type through SetParam, and the two label forms also store data as the
 * label name. Every branch ends its record with \r\n before the text is written.
 */
package com.zaldetec.kaifaban.guagua.config;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

public class configJump {
    public static final String test_path="/工程文件/加入跳转.jl";

    private static final String fengefu = ":";
    private static final String endfu = "┊";
    public static final String key_show="_显示";
    public static final String key_steps_type="_步骤类型";
    /**
     * Stored as the value under _步骤类型, not used as a key of its own.
     */
    public static final String key_steps_jump="_跳转";
    public static final String key_jump_type="_跳转类型";
    public static final String key_jump_add_bh="_增加标号";
    public static final String key_jump_goto_bh="_跳转到标号";
    public static final String key_jump_bh_name="_标号名称";
    public static final String key_jump_break="_跳出循环";
    public static final String key_jump_continue="_结束本次循环";
    public static final String key_jump_success="_返回成功";
    public static final String key_jump_failure="_返回失败";

    /**
     * Only types 5 and 6 read data, and the other types write no label field. A type outside 1–6
     * leaves fileDatas as "", which is still written.
     */
    public static void createJumpFile(int type,String data){
        String fileDatas="";
        if(type==1){
            fileDatas = SetParam(fileDatas,key_show,"跳转(跳出循环)");
            fileDatas = SetParam(fileDatas,key_steps_type,key_steps_jump);
            fileDatas = SetParam(fileDatas,key_jump_type,key_jump_break);
            fileDatas += "\r\n";
        }else if(type==2){
            fileDatas = SetParam(fileDatas,key_show,"跳转(结束本次循环)");
            fileDatas = SetParam(fileDatas,key_steps_type,key_steps_jump);
            fileDatas = SetParam(fileDatas,key_jump_type,key_jump_continue);
            fileDatas += "\r\n";
        }else if(type==3){
            fileDatas = SetParam(fileDatas,key_show,"跳转(返回成功)");
            fileDatas = SetParam(fileDatas,key_steps_type,key_steps_jump);
            fileDatas = SetParam(fileDatas,key_jump_type,key_jump_success);
            fileDatas += "\r\n";
        }else if(type==4){
            fileDatas = SetParam(fileDatas,key_show,"跳转(返回失败)");
            fileDatas = SetParam(fileDatas,key_steps_type,key_steps_jump);
            fileDatas = SetParam(fileDatas,key_jump_type,key_jump_failure);
            fileDatas += "\r\n";
        }else if(type==5){
            // The label name appears both inside the display text and as its own field. A name
            // containing ┊ would end the display value early when readParam reads it back.
            fileDatas = SetParam(fileDatas,key_show,"跳转(放置标号:"+data+")");
            fileDatas = SetParam(fileDatas,key_steps_type,key_steps_jump);
            fileDatas = SetParam(fileDatas,key_jump_type,key_jump_add_bh);
            fileDatas = SetParam(fileDatas,key_jump_bh_name,data);
            fileDatas+="\r\n";
        }else if(type==6){
            fileDatas = SetParam(fileDatas,key_show,"跳转(跳到标号:"+data+")");
            fileDatas = SetParam(fileDatas,key_steps_type,key_steps_jump);
            fileDatas = SetParam(fileDatas,key_jump_type,key_jump_goto_bh);
            fileDatas = SetParam(fileDatas,key_jump_bh_name,data);
            fileDatas+="\r\n";
        }

        MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/加入跳转.jl", fileDatas, false );
    }

    public static String readParam(String fileData, String key){
        String param_key = key + fengefu;
        int steps_sou=fileData.indexOf(param_key);
        if(steps_sou==-1)return "";
        // The search starts past the key, so a terminator from an earlier field is not used: in
        // "_显示:a┊_跳转类型:_跳出循环┊", reading _跳转类型 returns _跳出循环.
        int steps_mo=fileData.indexOf(endfu,steps_sou+param_key.length());
        if(steps_mo==-1)return "";
        return fileData.substring(steps_sou+param_key.length(),steps_mo);
    }
    public static String SetParam(String fileData, String key, String value){
        // When the key exists, every occurrence of its current key:value text becomes
        // key:newvalue; otherwise the field is appended at the end.
        if(fileData.indexOf(key+fengefu)!=-1)return fileData.replace(key+fengefu+readParam(fileData,key),key+fengefu+value);
        else return fileData+key+fengefu+value+endfu;
    }
}
