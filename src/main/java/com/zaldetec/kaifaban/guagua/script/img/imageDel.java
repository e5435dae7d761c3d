/*
 * After confirmation, deletes the selected image file, removes its entry from the project's image
 * config file, and strips every step that references it, together with its nested lines, from each
 * .cj plugin of the project. Config and plugin lines are matched by the path key followed by the ┊
 * delimiter, and nesting is read from tab counts. The plugin list is reloaded only when some
 * plugin lost a step.
 */
package com.zaldetec.kaifaban.guagua.script.img;

import android.content.Context;
import android.content.DialogInterface;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.script.insertFindImg;

import java.util.List;

public class imageDel {
    static Context mContext;

    public static void messageBox(Context context) {
        mContext = context;
        messageBox.YesNo(mContext, "删除图片", "删除图片且同时删除插件的图片调用", "删除", new yesClick(), "取消", null);
    }

    private static class yesClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String ScriptName = FloatingShow.createScriptWindow.mScriptName;
            //删除图片
            String localImagePath = Ones.sdFilePath + "/工程文件/" + ScriptName + "/图片";
            int iFindStrlen = localImagePath.length();
            String relPath = insertFindImg.selFolderPath + "/" + insertFindImg.selFileName;
            // Path relative to the image folder, assuming the selected folder lies under it; the
            // file deletion itself uses the full path.
            String delPath = relPath.substring(iFindStrlen);
            MyFileHoop.delFile(relPath);
            //删除配置
            String paramConfig = Ones.sdFilePath + "/工程文件/" + ScriptName + "/图片/图片配置文件.pz";
            String fContent = MyFileHoop.readFile(paramConfig);
            // The trailing delimiter keeps "/a.bmp" from also matching a line for "/a.bmp2".
            String findat = "_路径:" + delPath + "┊";
            String[] lines = fContent.split("\r\n");
            String newContent = "";
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].indexOf(findat) == -1) {
                    newContent = newContent + lines[i] + "\r\n";
                }
            }
            // Lines are rejoined with CRLF, so the rewritten file ends with a line break.
            MyFileHoop.writeFile(paramConfig, newContent, false);
            //删除插件
            boolean isEdit = false;
            List<String> pluginNames = MyFileHoop.getFiles(Ones.sdFilePath + "/工程文件/" + ScriptName + "/插件", ".cj");
            for (int n = 0; n < pluginNames.size(); n++) {
                String pluginPath = Ones.sdFilePath + "/工程文件/" + ScriptName + "/插件/" + pluginNames.get(n);
                String fs = MyFileHoop.readFile(pluginPath);
                String[] texts = fs.split("\r\n");
                String emptyss = "";
                for (int m = 0; m < texts.length; m++) {
                    //查找寻图位置
                    if (texts[m].indexOf(findat) != -1) {
                        int level = getItemLevel(texts[m]);
                        while (m < texts.length - 1) {
                            m++;
                            int llevel = getItemLevel(texts[m]);
                            if (llevel <= level) {
                                m--;
                                break;
                            }
                        }
                        isEdit = true;//有被修改
                    } else {
                        emptyss += texts[m] + "\r\n";
                    }
                }
                // Each plugin file is rewritten whether or not it changed.
                MyFileHoop.writeFile(pluginPath, emptyss, false);
                //保存修改
            }
            insertFindImg.mParamDialog.cancel();
            insertFindImg.mPopupLayout.close();
            if (isEdit) {
                FloatingShow.createScriptWindow.LoadPlugin();
            }
        }
    }

    /**
     * Counts every tab in the line, not only leading ones, as imageCopy.getItemLevel does.
     */
    static int getItemLevel(String txt) {
        int off = 0;
        int level = 0;
        while (-1 != txt.indexOf("\t", off)) {
            off = txt.indexOf("\t", off) + 1;
            level++;
        }
        return level;
    }
}
