/*
 * Moves the selected bmp image to a folder picked in a file-list dialog and keeps references to it
 * in step. messageBox builds the list and stores it, the context and the dialog in static fields
 * that the click handlers read later, so it must run first. Inside the current script's image
 * folder, moveClick renames the file and then rewrites its path in the image config file and in
 * each .cj plugin. A target outside that folder leads, after a confirmation, to copyClick, which
 * copies the file and, where it can, the image's config entry.
 */
package com.zaldetec.kaifaban.guagua.script.img;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.script.insertFindImg;

import java.util.List;

public class imageMove {
    /**
     * Set by messageBox; both click handlers take the target folder from its current folder path.
     */
    static fileList fl;
    static Context mContext;
    /**
     * Kept so moveClick can show its errors in this dialog's title.
     */
    static AlertDialog mDialog;

    private static class moveClick implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String scriptName = FloatingShow.createScriptWindow.mScriptName;
            String targetFolder = fl.getFolderPath();
            String oldImageFolder = Ones.sdFilePath + "/工程文件/" + scriptName + "/图片";
            String oldPath = insertFindImg.selFolderPath + "/" + insertFindImg.selFileName;
            String newPath = targetFolder + "/" + insertFindImg.selFileName;
            
            // The name clash is checked before anything changes, so no existing file at the target
            // is overwritten; quitSel later resets the no-quit flag set here.
            if (MyFileHoop.isExists(newPath)) {
                messageBox.setButClickNoQuit(mDialog, false);
                mDialog.setTitle("目标位置,已经包含相同的图片名!");
                return;
            }

            // Outside the script's image folder the image is copied instead of moved
            if (!targetFolder.startsWith(Ones.sdFilePath + "/工程文件/" + scriptName + "/图片")) {
                // No file changes on this branch; copyClick runs only if the user confirms.
                messageBox.YesNo(mContext, "移动出图片文件夹", 
                        "目前移动位置已经超出当前脚本的图片文件夹,点继续移动将把图片复制到这个位置!", 
                        "继续移动", 
                        new copyClick(), 
                        "取消", null);
                return;
            }

            // Both paths become relative to the image folder. For example, with sdFilePath /sdcard
            // and script a, /sdcard/工程文件/a/图片/x/b.bmp gives /x/b.bmp. The startsWith check above
            // ensures this for the target, while the source must already lie there.
            String newImagePathNoFile = newPath.substring(oldImageFolder.length());
            String oldImagePathNoFile = oldPath.substring(oldImageFolder.length());
            MyFileHoop.fileRename(oldPath, newPath);
            
            String configFilePath = Ones.sdFilePath + "/工程文件/" + scriptName + "/图片/图片配置文件.pz";
            String text = MyFileHoop.readFile(configFilePath);
            String oldPathConfig = "_路径:" + oldImagePathNoFile + "┊";
            String newPathConfig = "_路径:" + newImagePathNoFile + "┊";
            // String.replace swaps every entry for this exact path; the ┊ terminator and the
            // prefix keep longer paths such as /x/b.bmp2 or /y/x/b.bmp from matching.
            text = text.replace(oldPathConfig, newPathConfig);
            MyFileHoop.writeFile(configFilePath, text, false);
            
            // Update the image references in all plugins of the script
            List<String> fils = MyFileHoop.getFiles(Ones.sdFilePath + "/工程文件/" + scriptName + "/插件", ".cj");
            String oldPathCall = "(" + oldImagePathNoFile + ")┊";
            String newPathCall = "(" + newImagePathNoFile + ")┊";
            String oldPathCall2 = "\"/工程文件/" + scriptName + "/图片" + oldImagePathNoFile + "\"";
            String newPathCall2 = "\"/工程文件/" + scriptName + "/图片" + newImagePathNoFile + "\"";
            // Set only when the plugin open in createScriptWindow holds the old config form, so
            // that plugin is reloaded after its file changes on disk.
            boolean reloadPlugin = false;
            
            for (int i = 0; i < fils.size(); i++) {
                String file = Ones.sdFilePath + "/工程文件/" + scriptName + "/插件/" + fils.get(i);
                String plugText = MyFileHoop.readFile(file);
                if (fils.get(i).equals(FloatingShow.createScriptWindow.mPluginName + ".cj") && plugText.indexOf(oldPathConfig) != -1) {
                    reloadPlugin = true;
                }

                // Each plugin is rewritten in three forms: the config form, the quoted path from
                // the project folder, and the bare path in parentheses followed by ┊. Every file
                // is written back even when nothing matched.
                plugText = plugText.replace(oldPathConfig, newPathConfig);
                plugText = plugText.replace(oldPathCall2, newPathCall2);
                plugText = plugText.replace(oldPathCall, newPathCall);
                MyFileHoop.writeFile(file, plugText, false);
            }
            
            // These close only after a successful move; the early returns above leave them open.
            insertFindImg.mParamDialog.cancel();
            insertFindImg.mPopupLayout.close();
            if (reloadPlugin) {
                FloatingShow.createScriptWindow.LoadPlugin();
            }
        }
    }

    private static class copyClick implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String targetFolder = fl.getFolderPath();
            String oldPath = insertFindImg.selFolderPath + "/" + insertFindImg.selFileName;
            String newPath = targetFolder + "/" + insertFindImg.selFileName;
            MyFileHoop.copyFile(oldPath, newPath);
            
            // When the target belongs to another script with an image folder, copy the image's config entry too
            int len = String.valueOf(Ones.sdFilePath + "/工程文件/").length();
            int len2 = targetFolder.indexOf("/", len);
            if (len2 != -1) {
                String scriptName2 = targetFolder.substring(len, len2);
                if (MyFileHoop.isExists(Ones.sdFilePath + "/工程文件/" + scriptName2 + "/图片")) {
                    String scriptName = FloatingShow.createScriptWindow.mScriptName;
                    // The source path is made relative to the current script's image folder, so
                    // its entry is read from that script's config file and written to the target
                    // script's config file.
                    String oldImagePathNoFile = oldPath.substring((Ones.sdFilePath + "/工程文件/" + scriptName + "/图片").length());
                    String text = configImage.readImageParams(Ones.sdFilePath + "/工程文件/" + scriptName + "/图片/图片配置文件.pz", oldImagePathNoFile);
                    configImage.writeImageParams(Ones.sdFilePath + "/工程文件/" + scriptName2 + "/图片/图片配置文件.pz", text);
                }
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
        LayoutInflater inflater=LayoutInflater.from(mContext);
        View view=inflater.inflate(R.layout.guagua_list1_view, null);
        ListView listView1=(ListView) view.findViewById(R.id.listView1);
        String[] filters = {"bmp"};
        fl = new fileList(listView1, filters);
        // Roots the list at the project folder, filters it to bmp, marks the selected image and
        // opens the list in the image's current folder.
        fl.setRootFolder(Ones.sdFilePath + "/工程文件");
        fl.setSelFile(insertFindImg.selFileName);
        fl.setFolderFindImage(true);
        fl.getFileList(insertFindImg.selFolderPath);
        
        mDialog = messageBox.layout_YesNo(mContext, "选择移动位置", view, "移动到此", 
        new moveClick(), 
        "取消", new quitSel());
        fl.setTitleTip(mDialog);
    }

}
