/*
 * Builds condition steps in two ways. The static createIfsFile writes an if, else-if or else step
 * as "key:value┊" records to the file at Ones.sdFilePath joined with test_path. An instance keeps
 * the pieces of a condition in mList, which the constructor seeds with opening and closing text.
 * addIfs inserts or replaces pieces, and listToString joins them into the shown condition.
 */
package com.zaldetec.kaifaban.guagua.config;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.util.ArrayList;
import java.util.List;

public class confingIfs {

    public static final String key_show="_显示";
    public static final String key_keyword="_关键字";
    public static final String key_ifs="_判断式";
    public static final String key_steps_type="_步骤类型";
    public static final String key_steps_yufa="_语法";

    public static final String key_keyword_if="_IF";
    public static final String key_keyword_else="_ELSE";
    public static final String key_keyword_eif="_EIF";


    public static final String test_path="/工程文件/加入判断式.jl";



    List<String> mList;

    /**
     * i values 0 and 1 seed an opening piece and a closing ")", i 2 seeds a single piece, and
     * other values leave the list empty.
     */
    public confingIfs(int i)
    {
        mList=new ArrayList<>();
        if (i==0)
        {
            mList.add("如果(");
            mList.add(")");
        }
        else if (i==1)
        {
            mList.add("否则  如果(");
            mList.add(")");
        }
        else if (i==2)
        {
            mList.add("否则");
        }
    }

    /**
     * 1 writes an if step, 2 an else-if step, and 3 an else step with no condition. Other codes
     * write an empty string.
     */
    public static void createIfsFile(int YunSuanFu,String ifs)
    {
        int i1=ifs.indexOf("(");
        int i2=ifs.lastIndexOf(")");
        if (i1!=-1&&i2!=-1)
        {
            ifs=ifs.substring(i1+1,i2);
        }

        String ruKou=Ones.sdFilePath;
        String taici="";

        if (YunSuanFu==1)
        {
            taici=configImage.SetParam(taici,key_show,"如果("+ifs+")");
            taici=configImage.SetParam(taici,key_steps_type,"_语法");

            taici=configImage.SetParam(taici,key_keyword,key_keyword_if);
            taici=configImage.SetParam(taici,key_ifs,ifs);
            taici=taici+"\r\n";
        }
        else if (YunSuanFu==2)
        {
            taici=configImage.SetParam(taici,key_show,"否则 "+"如果("+ifs+")");
            taici=configImage.SetParam(taici,key_steps_type,"_语法");

            taici=configImage.SetParam(taici,key_keyword,key_keyword_eif);
            taici=configImage.SetParam(taici,key_ifs,ifs);
            taici=taici+"\r\n";
        }
        else if (YunSuanFu==3)
        {
            taici=configImage.SetParam(taici,key_show,"否则");
            taici=configImage.SetParam(taici,key_steps_type,"_语法");

            taici=configImage.SetParam(taici,key_keyword,key_keyword_else);
            taici=taici+"\r\n";
        }

        MyFileHoop.writeFile(ruKou+test_path,taici,false);
    }

    /**
     * Inserting at the last index keeps the closing piece last: ["如果(", ")"] with addIfs(1,"a")
     * becomes ["如果(","a",")"], and then addIfs(1,"c") replaces "a". Indexes outside the list throw
     * IndexOutOfBoundsException.
     */
    public String addIfs(int i,String item)
    {
        //自动加入参数
        if (i==mList.size()-1)
        {
            mList.add(i,item);
        }
        else
        {
            mList.set(i,item);
        }
        return listToString();
    }

    //把列表各项拼接成判断式字符串
    public String listToString()
    {
        String temp="";
        // Pieces from index 1 up to size-3 get a trailing space; the first piece and the last two
        // get none. ["如果(","a","==","b",")"] gives "如果(a == b)".
        for (int i=0;i<mList.size();i++)
        {
            if (i>0&&i<mList.size()-2)
                temp=temp+mList.get(i)+" ";
            else
                temp=temp+mList.get(i);
        }
        return temp;
    }

}
