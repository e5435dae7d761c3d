/*
 * Shows a 30-row single-choice dialog for an image's find level and, on confirm, writes the chosen
 * level into the project's image config file for the image picked in insertFindImg. The static
 * mSel carries the choice between calls: messageBox seeds it with the current index, the list
 * listener overwrites it on each tap, and the confirm listener reads it. After writing, the level
 * is read back from the file, shown in the parameter layout and copied into insertFindImg.mImg.
 */
package com.zaldetec.kaifaban.guagua.script.img;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.script.insertFindImg;

public class findImgLevel {
    static Context mContext;
    static int mSel;

    public static void messageBox(Context context, int mSel) {
        mContext = context;
        String[] listItem = new String[30];
        for (int i = 0; i < 30; i++) {
            listItem[i] = "循环[" + (i + 1) + "]次,寻图1次";
        }
        // Seeded here so that confirming without tapping a row keeps the preselected index.
        findImgLevel.mSel = mSel;
        messageBox.raido_list_YesNo(mContext, "寻图级别", listItem, mSel, new listSelClick(),
                "确定", new okSelClick(), "取消", null);
    }

    private static class listSelClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int mSel) {
            // The tapped row index, 0-based, replaces the static choice; the parameter only
            // shadows the field's name.
            findImgLevel.mSel = mSel;
        }
    }

    private static class okSelClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String ScriptName = FloatingShow.createScriptWindow.mScriptName;
            String localImagePath = Ones.sdFilePath + "/工程文件/" + ScriptName + "/图片";
            String paramFilePath = localImagePath + "/图片配置文件.pz";
            // Only images under this project's image folder are updated; relPath is the part after
            // that prefix, e.g. folder prefix + "/sub" and file "x.bmp" give "/sub/x.bmp".
            if (insertFindImg.selFolderPath.startsWith(localImagePath)) {
                String relPath = insertFindImg.selFolderPath.substring(localImagePath.length()) + "/" + insertFindImg.selFileName;
                // Rows are 0-based but levels start at 1: row index 2 stores level 3.
                configImage.setImageLevel(paramFilePath, relPath, mSel + 1);
                TextView mtx = insertFindImg.mParamLayout.findViewById(R.id.textView14);
                // The label shows the value read back from the file, not mSel + 1.
                int level = configImage.getImageLevel(paramFilePath, relPath);
                mtx.setText("优先级[" + level + "]");
                if (insertFindImg.mImg != null) {
                    insertFindImg.mImg.level = level;
                }
            }
        }
    }
}
