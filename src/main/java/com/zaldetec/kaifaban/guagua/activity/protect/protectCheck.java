/*
 * Reads a project's files under Ones.sdFilePath/工程文件/<projectName> and packs four counts into an
 * int array: the size of the ".cj" listing from the plugin folder, then the number of lines
 * starting with "_路径:" in the image config, variable file and main-window file.
 */
package com.zaldetec.kaifaban.guagua.activity.protect;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.util.List;

public class protectCheck {

    /**
     * Counts a local project's plugins, configured images, variables and main-window entries.
     */
    public static int[] getLocalScriptMsg(String projectName) {
        List<String> conList = MyFileHoop.getFiles(Ones.sdFilePath + "/工程文件/" + projectName + "/插件", ".cj");

        String readFile1 = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + projectName + "/图片/图片配置文件.pz");
        String readFile2 = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + projectName + "/变量信息.bl");
        String readFile3 = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/" + projectName + "/界面/1.主窗口.pz");
        // Each file is split only on "\r\n", and a line counts only if the marker is at its very
        // start, with no leading spaces.
        String[] str1 = readFile1.split("\r\n");
        String[] str2 = readFile2.split("\r\n");
        String[] str3 = readFile3.split("\r\n");
        int image = 0;

        int bianl = 0;
        int wind = 0;

        for (int d = 0; d < str1.length; d++) {
            if (str1[d].startsWith("_路径:")) {
                image++;
            }
        }

        for (int q = 0; q < str2.length; q++) {
            if (str2[q].startsWith("_路径:")) {
                bianl++;
            }
        }

        // the first 7 lines of the window file are skipped
        for (int a = 7; a < str3.length; a++) {
            if (str3[a].startsWith("_路径:")) {
                wind++;
            }
        }
        // Callers read the result by position: 0 plugins, 1 images, 2 variables, 3 window entries.
        return new int[]{conList.size(), image, bianl, wind};
    }

}
