/*
 * Writes one touch-step record to the 加入按键.jl project file, picking click, press, release or drag
 * for type 1 to 4. Each branch sets the same four fields in the same order through SetParam:
 * display text, step type, touch type and touch position. It then ends the record with \r\n.
 * readParam and SetParam form a small key:value┊ codec behind those calls.
 */
package com.zaldetec.kaifaban.guagua.config;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

public class configAnJian {
    public static final String test_path="/工程文件/加入按键.jl";

    private static final String fengefu = ":";
    private static final String endfu = "┊";
    public static final String key_show="_显示";
    public static final String key_steps_type="_步骤类型";
    public static final String key_anjian_type="_触摸类型";
    public static final String key_anjian_touch_param="_触摸位置";
    public static final String key_anjian_click="_单击";
    public static final String key_anjian_down="_按下";
    public static final String key_anjian_up="_弹起";
    public static final String key_anjian_drag="_拖动";
    /**
     * createAnJianFile never writes this field, so drag records hold only the position.
     */
    public static final String key_anjian_drag_time="_拖动时间";
    public static final String key_steps_anjian="_按键";

    /**
     * data is used as it is, both after the action word in the display text and as the touch
     * position. A type outside 1–4 leaves fileDatas empty, and that empty string is still passed
     * to writeFile.
     */
    public static void createAnJianFile(int type,String data){
        String fileDatas="";
        if(type==1){
            fileDatas = SetParam(fileDatas,key_show,"单击"+data);
            fileDatas = SetParam(fileDatas,key_steps_type,key_steps_anjian);
            fileDatas = SetParam(fileDatas,key_anjian_type,key_anjian_click);
            fileDatas = SetParam(fileDatas,key_anjian_touch_param,data);
            fileDatas += "\r\n";
        }else if(type==2){
            fileDatas = SetParam(fileDatas,key_show,"按下"+data);
            fileDatas = SetParam(fileDatas,key_steps_type,key_steps_anjian);
            fileDatas = SetParam(fileDatas,key_anjian_type,key_anjian_down);
            fileDatas = SetParam(fileDatas,key_anjian_touch_param,data);
            fileDatas += "\r\n";
        }else if(type==3){
            fileDatas = SetParam(fileDatas,key_show,"弹起"+data);
            fileDatas = SetParam(fileDatas,key_steps_type,key_steps_anjian);
            fileDatas = SetParam(fileDatas,key_anjian_type,key_anjian_up);
            fileDatas = SetParam(fileDatas,key_anjian_touch_param,data);
            fileDatas += "\r\n";
        }else if(type==4){
            fileDatas = SetParam(fileDatas,key_show,"拖动"+data);
            fileDatas = SetParam(fileDatas,key_steps_type,key_steps_anjian);
            fileDatas = SetParam(fileDatas,key_anjian_type,key_anjian_drag);
            fileDatas = SetParam(fileDatas,key_anjian_touch_param,data);
            fileDatas += "\r\n";
        }
        // The target is Ones.sdFilePath plus the same relative path as test_path.
        MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/加入按键.jl", fileDatas, false );
    }
    public static String readParam(String fileData, String key){
        String param_key = key + fengefu;
        // indexOf returns the first match anywhere in the text, so a key that appears inside an
        // earlier value is found there rather than at its own field.
        int steps_sou=fileData.indexOf(param_key);
        if(steps_sou==-1)return "";
        int steps_mo=fileData.indexOf(endfu,steps_sou+param_key.length());
        if(steps_mo==-1)return "";
        return fileData.substring(steps_sou+param_key.length(),steps_mo);
    }
    public static String SetParam(String fileData, String key, String value){
        // If the key exists but readParam returns "" because no ┊ follows, only the bare key: is
        // matched, and the new value is inserted right after it.
        if(fileData.indexOf(key+fengefu)!=-1)return fileData.replace(key+fengefu+readParam(fileData,key),key+fengefu+value);
        else return fileData+key+fengefu+value+endfu;
    }
}
