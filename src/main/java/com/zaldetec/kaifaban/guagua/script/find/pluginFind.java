/*
 * Searches the .cj plugin files in a script's 插件 folder for a piece of text. getFindPlugin returns
 * the name of each file whose content contains it. getFindIndex scans one named plugin and lists
 * every line that matches.
 */
package com.zaldetec.kaifaban.guagua.script.find;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class pluginFind {

    // 查找内容包含指定文字的插件文件
    public static List<String> getFindPlugin(String mScriptName,String findWord) {
        List<String> listItems = new ArrayList<String>();
        String strXmlPath = Ones.sdFilePath + "/工程文件/" + mScriptName + "/插件";
        File f = new File(strXmlPath);
        File[] files = f.listFiles();
        // listFiles gives null when the folder is missing or is not a directory, which yields an
        // empty result.
        if (files == null) {
            return listItems;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().endsWith(".cj")) {
                String strLineText = MyFileHoop.readFile(files[i].getPath());
                if (strLineText.indexOf(findWord) != -1) {
                    // Names keep their .cj suffix, while getFindIndex appends .cj itself, so a
                    // name taken from here must have the suffix removed before it is passed there.
                    listItems.add(files[i].getName());
                }
            }
        }
        return listItems;
    }

    // 查找插件中包含指定文字的行位置
    public static List<String> getFindIndex(String mScriptName, String pl, String findWord) {
        List<String> listItems = new ArrayList<String>();
        String strLineText = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + mScriptName + "/插件/" + pl + ".cj");
        // The split is on CRLF only, so a file with bare LF line endings comes back as a single
        // line.
        String[] strLines = strLineText.split("\r\n");
        for (int i = 0; i < strLines.length; i++) {
            // A line counts only if the word survives configImage.DelParam(line, "_行标识"). A hit
            // found only in the part that call removes is skipped.
            if (strLines[i].indexOf(findWord) != -1 && configImage.DelParam(strLines[i], "_行标识").indexOf(findWord) != -1) {
                // Entries carry the match ordinal and the 1-based line number. A second match
                // found at array index 9 gives "位置2[10]".
                listItems.add("位置" + (listItems.size() + 1) + "[" + (i + 1) + "]");
            }
        }
        return listItems;
    }

}
