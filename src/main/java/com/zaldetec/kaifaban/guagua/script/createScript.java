/*
 * Runs the new-project dialog: create() fills a free default name into a text field and opens a
 * two-button dialog whose create listener checks the typed name and, once it passes, builds the
 * project folder with createFolder and stores the name in Ones.gcName. Each rejected name retitles
 * the dialog with the reason and leaves it open for another try. The dialog and text field are
 * static fields shared by create() and both listeners, so create() must run before either button
 * is pressed.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.editview.disableEditSelect;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.message.messageBox;

//新建工程
public class createScript {

    /**
     * Set by create() and read by both listeners; a later create() call replaces them.
     */
    private static AlertDialog mDialog = null;
    private static EditText edit1= null;
    private static class cancelClick implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface d, int which)
        {
            // Passes the same true value that createClick uses on success, just before the dialog
            // is cancelled.
            messageBox.setButClickNoQuit(mDialog, true);
            
            mDialog.cancel();
        }
    }

    private static class createClick implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface d, int which)
        {
            // Reads the field that create() prefilled, so an unchanged default name is accepted as
            // it is.
            String strName = edit1.getText().toString();
            System.out.println(strName);
            
            // Checks run in order: special symbols, then reserved names, then an existing folder;
            // the first failure wins. The reserved list holds the four subfolder names
            // createFolder makes plus the parent folder name, and matching is exact, so "Log"
            // passes while "log" does not.
            if(Util.checkSpecialSymbols(strName)) {
                mDialog.setTitle("不能使用特殊符号 | / \\ . 空格 回车等");
                // Every rejection passes false and returns before anything is written, so no
                // folder is created for a bad name.
                messageBox.setButClickNoQuit(d, false);            
                return;
            } else if (strName.equals("用户配置") || strName.equals("界面") || strName.equals("插件")
                    || strName.equals("图片") || strName.equals("工程文件") || strName.equals("工具")
                    || strName.equals("日志") || strName.equals("log")) {
                mDialog.setTitle("不能使用的关键字:" + strName);
                messageBox.setButClickNoQuit(d, false);            
                return;
            }
            
            // Looks for the same path createFolder would create, so a duplicate name is refused
            // rather than written over.
            if (MyFileHoop.isExists(Ones.sdFilePath + "/工程文件/" + strName)) {
                mDialog.setTitle("工程已存在:" + strName);
                messageBox.setButClickNoQuit(d, false);
                return;
            }
            
            // Ones.gcName is set only after the folders and files exist.
            createFolder(strName);
            Ones.gcName = strName;

            messageBox.setButClickNoQuit(d, true);
            
            d.cancel();
        }
    }
    
    public static void create()
    {
        View v;        
        v = LayoutInflater.from(Ones.activity).inflate(R.layout.guagua_edit0_view, null);
        ((TextView)v.findViewById(R.id.textView3)).setText("脚本名称:");
        edit1 = (EditText)v.findViewById(R.id.editText1);
        if(Ones.emulator) {
            //模拟器适配
            disableEditSelect.DisableSelect(edit1);
        }
        
        // Picks the first unused name from 新建脚本1 to 新建脚本999; if 1 and 2 exist it stops at 新建脚本3.
        // If all 999 exist, the loop ends on 新建脚本999, which the create listener then refuses as
        // already existing.
        String nDir = "新建脚本1";
        for (int i=1;i<1000;i++)
        {
            nDir = "新建脚本" + i;
            if (!MyFileHoop.isExists(Ones.sdFilePath + "/工程文件/" + nDir))
                break;
        }       
                
        edit1.setText(nDir);
        // The title shows the screen size, e.g. "[1080x1920]脚本创建" for a 1080 by 1920 device.
        mDialog = messageBox.create_YesNo(Ones.context, 
                "[" + Ones.devWidth + "x" + Ones.devHeight + "]脚本创建",
                v, 
                "取消", new cancelClick(),
                "创建脚本", new createClick());

        
    }
    
    
    /**
     * Does no name checking itself, so callers must pass a name that createClick has already
     * accepted.
     */
    public static void createFolder(String mDir)
    { 
        //创建工程目录及默认子目录
        MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/" + mDir);
        MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/" + mDir + "/插件");
        MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/" + mDir + "/图片");
        MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/" + mDir + "/用户配置");
        MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/" + mDir + "/界面");
        
        //写入创建脚本
        MyFileHoop.saveObject(Ones.sdFilePath + "/工程文件/" + mDir + "/创建脚本.pz" , "创建时间", Util.GetCurDate());    
        // Each saveObject call writes its own key into the same 创建脚本.pz file next to the earlier
        // ones.
        MyFileHoop.saveObject(Ones.sdFilePath + "/工程文件/" + mDir + "/创建脚本.pz" , "MAC码", Util.getMac());    
        MyFileHoop.saveObject(Ones.sdFilePath + "/工程文件/" + mDir + "/创建脚本.pz" , "机型",
                        Build.BRAND + "-" + Build.MODEL);
        MyFileHoop.saveObject(Ones.sdFilePath + "/工程文件/" + mDir + "/创建脚本.pz" , "设备分辨率", Ones.devWidth + "x" + Ones.devHeight + "-" + Ones.screenPPI);    
        MyFileHoop.saveObject(Ones.sdFilePath + "/工程文件/" + mDir + "/创建脚本.pz" , "脚本类型", "用户开发");    

        
        // Writes the larger side first: a 1080x1920 device gives "1920x1080", and a wider one
        // keeps its order. With equal sides the else branch runs and the result is the same.
        if (Ones.devWidth > Ones.devHeight)
        {
            MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + mDir + "/" + "强制分辨率.txt", 
                      Ones.devWidth + "x" + Ones.devHeight, 
                      false);
        } else {
            MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/" + mDir + "/" + "强制分辨率.txt", 
                      Ones.devHeight + "x" + Ones.devWidth, 
                      false);
        }            

    }
    
}
