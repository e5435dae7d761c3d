/*
 * Changes file suffixes across a directory tree, renaming only the names through
 * MyFileHoop.fileRename. renameBmg walks the given path directly, while renameBmp first builds a
 * project picture folder under Ones.sdFilePath from the name it gets.
 */
package com.zaldetec.kaifaban.guagua.bmpFile;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.io.File;

public class bmpRename {

    //将指定目录递归所有.bmp文件名的后缀名改成.bmg但文件保持不变
    public static void renameBmg(String sFile) {
        String srcSuf = ".bmp", newSuf = ".bmg";
        renameFile(sFile, srcSuf, newSuf);
    }

    private static void renameFile(String sFile, String srcSuf, String newSuf) {
        File file = new File(sFile);
        File[] list = file.listFiles();
        // listFiles gives null for a missing path or a non-directory, which ends this branch
        // without error.
        if (list == null) return;
        for (int i = 0; i < list.length; i++) {
            if (list[i].isFile()) {
                if (list[i].getName().endsWith(srcSuf)) {
                    String oldName = list[i].getPath();
                    // Only the trailing suffix is replaced, e.g. a/x.bmp becomes a/x.bmg.
                    String newName = oldName.substring(0, (oldName.length() - srcSuf.length())) + newSuf;
                    MyFileHoop.fileRename(oldName, newName);
                }
            }
            if (list[i].isDirectory()) {
                renameFile(list[i].getPath(), srcSuf, newSuf);
            }
        }

    }

    //将指定目录递归所有.bmg文件名的后缀名改成.bmp但文件保持不变
    public static void renameBmp(String sFile) {
        sFile = Ones.sdFilePath + "/工程文件/" + sFile + "/图片";
        String srcSuf = ".bmg", newSuf = ".bmp";
        renameFile(sFile, srcSuf, newSuf);
    }
}
