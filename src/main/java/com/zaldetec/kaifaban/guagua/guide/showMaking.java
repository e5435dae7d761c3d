/*
 * Lets the user pick a folder of tutorial JPEGs and opens the help window on it. show builds a
 * file picker inside a yes/no dialog, and its OK handler copies the picker's current folder into
 * Ones.helpPath before opening the help main window.
 */
package com.zaldetec.kaifaban.guagua.guide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.file.fileListClick;
import com.zaldetec.kaifaban.guagua.floating.FloatingCreateScript;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.help.helpId;
import com.zaldetec.kaifaban.guagua.message.messageBox;

public class showMaking {
    static fileList fl;
    static AlertDialog fileDialog;
    static Context mContext;
    public static void show(Context context) {


        // Expects FloatingShow.createScriptWindow to be set; its context is used both to inflate
        // the layout and to show the dialog.
        FloatingCreateScript createScriptWindow = FloatingShow.createScriptWindow;

        LayoutInflater factory = LayoutInflater.from(createScriptWindow.mContext);
        View menuView = factory.inflate(R.layout.guagua_list1_view,null);
        ListView listView = (ListView)menuView.findViewById(R.id.listView1);
        String exName[]={"jpg"};

        fl = new fileList(listView,exName);
        // Rooted at the project folder and opened in its tutorial subfolder, showing only jpg
        // files.
        fl.setRootFolder(Ones.sdFilePath+"/工程文件");
        fl.getFileList(Ones.sdFilePath + "/工程文件/教程");
        fileDialog = messageBox.layout_YesNo(createScriptWindow.mContext,"选择图片",menuView,"确定",new okClick(),"取消",null);
        fl.setTitleTip(fileDialog);

        fl.setFileListClick(new fileListClick() {
            @Override
            public void selFileClick(String s, String s1) {

            }
        });


    }

    private static class okClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

            // The picker's current folder replaces this default before the help window is created.
            Ones.helpPath=Ones.sdFilePath + "/工程文件/教程";
            Ones.helpPath=fl.getFolderPath();
            FloatingShow.createHelpMainWindow(Ones.context, helpId.zdy_help);
        }
    }

}
