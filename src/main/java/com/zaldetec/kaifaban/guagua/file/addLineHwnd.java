/*
 * Removes the key_line_hwnd parameter from the project's .cj plugin files and builds new
 * line-identifier strings. checkLineHwnd lists the plugin folder under Ones.sdFilePath and hands
 * each file to addPluginLineHwnd, which rewrites that file in place; getNewLineHwnd is independent
 * of both.
 */
package com.zaldetec.kaifaban.guagua.file;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;

import java.util.List;

public class addLineHwnd {
    public static final String key_add_image_line_hwnd = "_增加图行标识";
    public static final String key_line_hwnd = "_行标识";
    public static final String key_clone_line_hwnd = "_克隆行标识";
    public static void checkLineHwnd(String project_name) {
        final String plugin_path = Ones.sdFilePath + "/工程文件/" + project_name + "/插件";
        List<String> filePaths = MyFileHoop.getFiles(plugin_path, ".cj");
        for (int i = 0; i < filePaths.size(); i++) {
            addPluginLineHwnd(plugin_path + "/" + filePaths.get(i));
        }
    }
    // Strips the line identifier parameter from every non-empty line of a plugin file
    private static void addPluginLineHwnd(String path) {
        String allCode = MyFileHoop.readFile(path);
        // A file that nowhere contains the key text is left untouched and not rewritten.
        if (allCode.indexOf(key_line_hwnd) == -1) {
            return;
        }
        String allCode1 = "";
        // Lines are split on CRLF only and rejoined with CRLF, and empty lines are dropped, so
        // "a\r\n\r\nb" is written back as "a\r\nb\r\n".
        String[] split = allCode.split("\r\n");
        for (int i = 0; i < split.length; i++) {
            if (split[i].equals("")) continue;
            if (!configImage.readParam(split[i], key_line_hwnd).equals("")) {
                split[i] = configImage.DelParam(split[i], key_line_hwnd);
            }
            allCode1 += split[i] + "\r\n";
        }
        MyFileHoop.writeFile(path, allCode1, false);
    }
    public static String getNewLineHwnd(String text,int m) {
        // Concatenates the bracketed index, the text's _显示 parameter and Util.getMsecTime(); m=3
        // starts the result with "[3]".
        return "[" + m + "]"  + configImage.readParam(text, "_显示") + Util.getMsecTime();
    }
}
