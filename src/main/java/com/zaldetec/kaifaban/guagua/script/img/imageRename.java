/*
 * Renames the selected image from a one-field dialog and updates every stored reference to it.
 * messageBox prefills the field with the image's base name and keeps the dialog and the field in
 * static fields. On confirm, yesClick checks the name, builds the new file name and refuses a
 * clash. It then renames the file and rewrites the path in the script's image config file and in
 * each .cj plugin, reloading the open plugin when that plugin referred to the image.
 */
package com.zaldetec.kaifaban.guagua.script.img;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.editview.disableEditSelect;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.script.insertFindImg;

import java.util.List;

public class imageRename {
    static Context mContext;
    static AlertDialog mDialog;
    static EditText mEditText;

    private static class yesClick implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String newName = mEditText.getText().toString();
            // A name that Util.checkSpecialSymbols rejects stops here, with the error in the
            // title, before any file is touched.
            if (Util.checkSpecialSymbols(newName)) {
                messageBox.setButClickNoQuit(mDialog, false);
                mDialog.setTitle("图片名包含非法字符!");
                return;
            }
            String scriptName = FloatingShow.createScriptWindow.mScriptName;
            String imageFolder = Ones.sdFilePath + "/工程文件/" + scriptName + "/图片";
            String oldFile = insertFindImg.selFolderPath + "/" + insertFindImg.selFileName;
            // Only the base-name part is swapped. With mImageName btn, selFileName btn.bmp and the
            // new name ok, the result is ok.bmp. If the file name does not start with the base
            // name, every occurrence of it is replaced instead, so a_btn.bmp becomes a_ok.bmp.
            String newFile = insertFindImg.selFolderPath + "/" + (insertFindImg.selFileName.startsWith(insertFindImg.mImageName) ? newName + insertFindImg.selFileName.substring(insertFindImg.mImageName.length()) : insertFindImg.selFileName.replace(insertFindImg.mImageName, newName));
            if (MyFileHoop.isExists(newFile)) {
                messageBox.setButClickNoQuit(mDialog, false);
                mDialog.setTitle("已经包含相同的图片名!");
                return;
            }
            // Paths relative to the script's image folder, such as /x/btn.bmp, are the form used
            // in the config and plugin text; this assumes selFolderPath lies inside that folder.
            String oldPathNoFile = oldFile.substring(imageFolder.length());
            String newPathNoFile = newFile.substring(imageFolder.length());
            MyFileHoop.fileRename(oldFile, newFile);
            String configFile = Ones.sdFilePath + "/工程文件/" + scriptName + "/图片/图片配置文件.pz";
            
            String text = MyFileHoop.readFile(configFile);
            String oldPathConfig = "_路径:" + oldPathNoFile + "┊";
            String newPathConfig = "_路径:" + newPathNoFile + "┊";
            // Every config entry with exactly this path and the ┊ terminator is replaced.
            text = text.replace(oldPathConfig, newPathConfig);
            MyFileHoop.writeFile(configFile, text, false);
            
            // Update the image references in all plugins of the script
            List<String> fils = MyFileHoop.getFiles(Ones.sdFilePath + "/工程文件/" + scriptName + "/插件", ".cj");
            // Plugins are rewritten in the config form, the "寻图(...)┊" call form and the quoted
            // full-path form.
            String oldPathCall = "寻图(" + oldPathNoFile + ")┊";
            String newPathCall = "寻图(" + newPathNoFile + ")┊";
            String oldPathCall2 = "\"/工程文件/" + scriptName + "/图片" + oldPathNoFile + "\"";
            String newPathCall2 = "\"/工程文件/" + scriptName + "/图片" + newPathNoFile + "\"";
            boolean reloadPlugin = false;
            for (int i = 0;i < fils.size();i++) {
                String file = Ones.sdFilePath + "/工程文件/" + scriptName + "/插件/" + fils.get(i);
                text = MyFileHoop.readFile(file);
                // The reload flag looks only for the config form, and only in the plugin open in
                // createScriptWindow; other plugins are just rewritten on disk.
                if (fils.get(i).equals(FloatingShow.createScriptWindow.mPluginName + ".cj") && text.indexOf(oldPathConfig) != -1) {
                    reloadPlugin = true;
                }
                text = text.replace(oldPathConfig, newPathConfig);
                text = text.replace(oldPathCall2, newPathCall2);
                text = text.replace(oldPathCall, newPathCall);
                MyFileHoop.writeFile(file, text, false);
            }
            // Both image dialogs close only after a successful rename; the early returns leave
            // them open.
            insertFindImg.mParamDialog.cancel();
            insertFindImg.mPopupLayout.close();
            if (reloadPlugin) {
                FloatingShow.createScriptWindow.LoadPlugin();
            }
        }
    }
    private static class quitSel implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) 
        {
            messageBox.setButClickNoQuit(dialog, true);
            dialog.cancel();
        }
    }

    public static void messageBox(Context context) {
        mContext = context;
        // The view is inflated from Ones.activity, while the dialog itself uses the passed
        // context.
        LayoutInflater inflater=LayoutInflater.from(Ones.activity);
        View view=inflater.inflate(R.layout.guagua_edit0_view, null);
        TextView textV=(TextView) view.findViewById(R.id.textView3);
        textV.setText("新名称:");
        mEditText=(EditText) view.findViewById(R.id.editText1);
        mEditText.setText(insertFindImg.mImageName);
        // On an emulator, text selection in the field is turned off through disableEditSelect.
        if (Ones.emulator) {
            disableEditSelect.DisableSelect(mEditText);
        }

        mDialog = messageBox.layout_YesNo(mContext, "图片重命名[同时修改插件中的调用名称]", view, "确定", 
        new yesClick(), 
        "取消", new quitSel());
    }

}
