/*
 * Builds one function-call step as "key:value┊" records through configImage.SetParam. It writes
 * the step, ending with "\r\n", to the file at Ones.sdFilePath joined with test_path. Both methods
 * strip the outer parentheses from the parameter text and store the function name as converted by
 * funList.funNameCNToEn.
 */
package com.zaldetec.kaifaban.guagua.config;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.script.fun.funList;

import java.util.ArrayList;
import java.util.List;

public class confingFun {
    //中文常量
    public static final String key_show = "_显示";
    public static final String key_steps_type = "_步骤类型";
    public static final String key_steps_yufa = "_语法";
    public static final String key_fun_type = "_函数类型";
    public static final String key_fun_name = "_函数名字";
    public static final String key_fun_param = "_函数参数";


    public static final String test_path="/工程文件/加入函数.jl";

    List<String> mList = new ArrayList<>();

    public static void createFunFile(String type,String fun,String fun_param)
    {
        // Only the text between the first "(" and the last ")" is kept, so "f(1,(2))" becomes
        // "1,(2)". Without both brackets the text is used whole. A last ")" that comes before the
        // first "(" makes substring throw.
        int i1=fun_param.indexOf("(");
        int i2=fun_param.lastIndexOf(")");
        if (i1!=-1&&i2!=-1)
        {
            fun_param=fun_param.substring(i1+1,i2);
        }

        String toPath = Ones.sdFilePath;


        String taici ="";

        taici=configImage.SetParam(taici,key_show,type+"("+fun+")");
        taici=configImage.SetParam(taici,key_steps_type,"_语法");
        // The function type record is type prefixed with "_".
        taici=configImage.SetParam(taici,confingFun.key_fun_type,"_"+type);
        taici=configImage.SetParam(taici,confingFun.key_fun_name,funList.funNameCNToEn(type,fun));
        taici=configImage.SetParam(taici,confingFun.key_fun_param,fun_param);


        taici=taici+"\r\n";
        MyFileHoop.writeFile(toPath+test_path,taici,false);
    }

    public static void createJavaFunFile(String jar_name,String javaFun,String param_str)
    {
        int i1=param_str.indexOf("(");
        int i2=param_str.lastIndexOf(")");
        if (i1!=-1&&i2!=-1)
        {
            param_str=param_str.substring(i1+1,i2);
        }

        String toPath = Ones.sdFilePath;

        String taici ="";

        taici=configImage.SetParam(taici,key_show,"插件扩展"+"("+jar_name+")");
        taici=configImage.SetParam(taici,key_steps_type,"_语法");
        taici=configImage.SetParam(taici,key_fun_type,"_其它函数");
        // Plugin functions are looked up under a fixed type whatever jar_name is; jar_name only
        // appears in the shown text.
        String chongzu_fun = funList.funNameCNToEn("其它函数", javaFun);

        taici=configImage.SetParam(taici,key_fun_name,chongzu_fun);
        taici=configImage.SetParam(taici,key_fun_param,param_str);





        taici=taici+"\r\n";
        MyFileHoop.writeFile(toPath+test_path,taici,false);
    }



}
