/*
 * Records and verifies a size fingerprint of a project: the sum of the sizes of its .gc file,
 * 变量信息.bl, 图片/图片配置文件.pz, the .cj plugins, and every .bmp or .bmg file found recursively under 图片.
 * saveInvariantSize writes that sum to scriptSize.pz, and scriptCheck recomputes it and compares,
 * so any change in those files' total length makes the check fail. Ones.createScript selects
 * whether the project root lies under Ones.sdFilePath or Ones.scriptRootPath.
 */
package com.zaldetec.kaifaban.guagua.file;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;

import java.io.File;
import java.util.List;

public class checkScript {
    public static void saveInvariantSize(String project_name) {
        String project_path = Ones.scriptRootPath + "/工程文件/" + project_name + "/";
        if (Ones.createScript) {
            project_path = Ones.sdFilePath + "/工程文件/" + project_name + "/";
        }
        long size1 = getInvariantSize(project_name);
        MyFileHoop.writeFile(project_path + "/scriptSize.pz", size1 + "", false);
    }
    /**
     * Computes the same sum as getInvariantSize, but for a given directory and a .gc file named
     * ye_name instead of the project name; project_path must end with a separator, because file
     * names are appended to it directly.
     */
    public static void savePassInvariantSize(String project_path, String ye_name) {
        long size1 = MyFileHoop.getFileSize(project_path + ye_name + ".gc");
        long size2 = MyFileHoop.getFileSize(project_path + "变量信息.bl");
        long size3 = MyFileHoop.getFileSize(project_path + "图片/图片配置文件.pz");
        long size6 = getPluginSize(project_path + "插件");
        long size7 = getImageSize(project_path + "图片");
        long size = size1 + size2 + size3 + size6 + size7;
        MyFileHoop.writeFile(project_path + "/scriptSize.pz", size + "", false);
    }
    public static boolean scriptCheck(String project_name) {
        String project_path = Ones.scriptRootPath + "/工程文件/" + project_name + "/";
        if (Ones.createScript) {
            project_path = Ones.sdFilePath + "/工程文件/" + project_name + "/";
        }
        long size1 = getInvariantSize(project_name);
        String stringSize = MyFileHoop.readFile(project_path + "/scriptSize.pz");
        // Only text accepted by Util.isAllNum is compared; anything else makes the check return
        // false.
        if (Util.isAllNum(stringSize)) {
            long size2 = new Long(stringSize);
            System.out.println("1111111111113:" + size2 + "," + size1);
            if (size2 == size1) {
                return true;
            }
        }
        return false;
    }
    private static long getInvariantSize(String project_name) {
        String project_path = Ones.scriptRootPath + "/工程文件/" + project_name + "/";
        if (Ones.createScript) {
            project_path = Ones.sdFilePath + "/工程文件/" + project_name + "/";
        }
        long size1 = MyFileHoop.getFileSize(project_path + project_name + ".gc");
        long size2 = MyFileHoop.getFileSize(project_path + "变量信息.bl");
        long size3 = MyFileHoop.getFileSize(project_path + "图片/图片配置文件.pz");
        long size6 = getPluginSize(project_path + "插件");
        long size7 = getImageSize(project_path + "图片");
        long size = size1 + size2 + size3 + size6 + size7;
        return size;
    }
    /**
     * Adds up the sizes of the .cj files that MyFileHoop.getFiles lists in path.
     */
    private static long getPluginSize(String path) {
        int size1 = 0;
        List<String> filePaths = MyFileHoop.getFiles(path, ".cj");
        for (int i = 0; i < filePaths.size(); i++) {
            size1 += MyFileHoop.getFileSize(path + "/" + filePaths.get(i));
        }
        return size1;
    }
    /**
     * Returns 0 when path is not a directory and recurses into each subdirectory; file sizes are
     * looked up again by path rather than read from the File objects.
     */
    private static long getImageSize(String path) {
        int size1 = 0;
        File file = new File(path);
        if (!file.isDirectory()) {
            return 0;
        }
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                if (files[i].getName().endsWith(".bmp") || files[i].getName().endsWith(".bmg")) {
                    size1 += MyFileHoop.getFileSize(path + "/" + files[i].getName());
                }
            } else if (files[i].isDirectory()) {
                size1 += getImageSize(path + "/" + files[i].getName());
            }
        }
        return size1;
    }
}
