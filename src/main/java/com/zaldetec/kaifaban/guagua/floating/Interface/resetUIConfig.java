/*
 * Copies user-entered control values from an old UI configuration file into a new one. Both files
 * are read by readPzFile and split into "\r\n"-separated records. For each new record of one of
 * five control types, the old record with the same _路径 value is looked up. Its value is carried
 * over only when type, X, Y, width and height all match. The rebuilt text is written back to the
 * new path, in the plain or pass format that was detected while reading.
 */
package com.zaldetec.kaifaban.guagua.floating.Interface;

import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

/**
 * 此类用于捕捉老界面配置值恢复给新界面
 */
public class resetUIConfig {
    /**
     * Set by every readPzFile call; the new file is read second, so when writing it holds the new
     * file's format.
     */
    static  boolean isPass;
    public static void reset(String s_old_pzPath,String s_new_pzPath){
        System.out.println("--------oldPath:"+s_old_pzPath);
        System.out.println("--------newPath:"+s_new_pzPath);
        String old_pz   = "";//需要恢复的源文件
        String new_pz   = "";//新配置

        old_pz = readPzFile(s_old_pzPath);
        new_pz = readPzFile(s_new_pzPath);
        // Every record is rebuilt below, including ones that are not controls, so the output keeps
        // the original record order.
        String[] pzs = new_pz.split("\r\n");
        new_pz = "";
        for(int i = 0;i<pzs.length;i++){
            String ps = pzs[i];
            String edittype = configImage.readParam(ps,"_ID类型");
            if(edittype.equals("_单选框") || edittype.equals("_复选框") || edittype.equals("_文本框")|| edittype.equals("_列表框") || edittype.equals("_下拉列表")){
                String oldpath = configImage.readParam(ps,"_路径");
                String oldx = configImage.readParam(ps,"_起点X");
                String oldy = configImage.readParam(ps,"_起点Y");
                String oldw = configImage.readParam(ps,"_宽");
                String oldh = configImage.readParam(ps,"_高");
                int i1 = -1;
                int i2 = -1;
                // Finds the first old record with this exact path value followed by the ┊
                // separator, and ends it at the next line break; an old record with no "\r\n"
                // after it is not matched.
                i1 = old_pz.indexOf("_路径:"+oldpath+"┊");//找到老配置
                i2 = old_pz.indexOf("\r\n",i1);

                if(i1 != -1 && i2 != -1){
                    String ps_old = old_pz.substring(i1,i2);//老配置
                    String old_edittype = configImage.readParam(ps_old,"_ID类型");
                    String old_oldx = configImage.readParam(ps_old,"_起点X");
                    String old_oldy = configImage.readParam(ps_old,"_起点Y");
                    String old_oldw = configImage.readParam(ps_old,"_宽");
                    String old_oldh = configImage.readParam(ps_old,"_高");
                    // All five fields are compared as strings, so a control that moved or was
                    // resized keeps its new default value.
                    if(old_edittype.equals(edittype) && old_oldx.equals(oldx) && old_oldy.equals(oldy) && old_oldw.equals(oldw) && old_oldh.equals(oldh)){//控件通过对比相同，则值属性可还原
                        if(edittype.equals("_文本框"))
                        {
                            String value1  = configImage.readParam(ps,"_内容");
                            String value2  = configImage.readParam(ps_old,"_内容");//取出老配置编辑框值
                            // Text boxes take the old content only when it differs from the new
                            // default.
                            if(!value1.equals(value2)) {
                                ps = configImage.SetParam(ps, "_内容", value2);
                                System.out.println("--------edit_reset:"+value2);
                            }

                        }else if(edittype.equals("_单选框") || edittype.equals("_复选框") ){//同样的单选
                            // A radio or check box restores its selection only when its option
                            // content is identical in both versions.
                            if(configImage.readParam(ps,"_内容").equals(configImage.readParam(ps_old,"_内容"))) {
                                String value2 = configImage.readParam(ps_old, "_目前选择项");//取出老配置选择项
                                ps = configImage.SetParam(ps, "_目前选择项", value2);
                                System.out.println("--------check_reset:"+value2);
                            }
                        }else if(edittype.equals("_列表框") || edittype.equals("_下拉列表")){
                            // List and drop-down controls restore the selected item only when the
                            // item count is unchanged.
                            if(configImage.readParam(ps,"_总个数").equals(configImage.readParam(ps_old,"_总个数"))) {
                                String value2 = configImage.readParam(ps_old, "_目前选择项");//取出老配置选择项
                                ps = configImage.SetParam(ps, "_目前选择项", value2);
                                System.out.println("--------list_reset:"+value2);
                            }
                        }
                    }
                }
            }
            // Every record gets a trailing "\r\n", including the last one.
            new_pz += ps+"\r\n";
        }
        //读出新配置界面属性==>读出老配置的控件属性==>还原值并写入文件完成，判断相同条件：控件类型  坐标X  坐标Y 宽 高相同
        if(isPass){
            MyFileHoop.writePassFile(s_new_pzPath,new_pz, false);
        }else{
            MyFileHoop.writeFile(s_new_pzPath,new_pz, false);
        }
    }

    /**
     * Backslashes in both files become slashes, so path values compare equally whichever separator
     * each file used.
     */
    private static  String readPzFile(String path){
        String pz_old = "";
        if(MyFileHoop.isPass(path)){pz_old = MyFileHoop.readPassFile(path);isPass = true;}
        else{pz_old = MyFileHoop.readFile(path);isPass = false;}
        pz_old = pz_old.replace("\\","/");//将\替换为/
        return pz_old;
    }

}
