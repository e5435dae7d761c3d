/*
 * Unpacks zip archives onto disk. upZipFile retries upFolder, which writes every entry under a
 * folder, and upOneFile copies a single named entry to a given file. Both entry loops stream bytes
 * through WriteFile. The static endUnzipFile records the last destination path, is cleared by each
 * public call and appears in error logs, so concurrent calls share it.
 */
package com.zaldetec.kaifaban.guagua.zip;

import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class upFileZip {
    private static String endUnzipFile;

    //全压缩包解压
    private boolean upFolder(java.io.File zipResourceFile, java.io.File unzipResourceFile, boolean Windows) throws Exception {
        ZipEntry entry = null;
        ZipInputStream zin = null;
        boolean succ = false;
        // The caller picks the separator used to join the folder and the entry name; it does not
        // follow the running platform.
        String zipe="/";
        if (Windows){
            zipe="\\";
        }

        zin = new ZipInputStream(new FileInputStream(zipResourceFile));
        try {

        while ((entry = zin.getNextEntry()) != null) {
            // This is set for any entry that is read, even one skipped below, so false means the
            // archive yielded no entries at all.
            succ = true;

            // Names with .. parts that resolve outside the target folder are logged and skipped
            // rather than written.
            if (!isInFolder(unzipResourceFile, new File(unzipResourceFile + zipe + entry.getName()))) {
                Log.writeError("解压文件:" + zipResourceFile + "路径无效[" + entry.getName() + "]");
                continue;
            }

            if (entry.isDirectory()) {

                File unzipFile = new File(unzipResourceFile + zipe + entry.getName());
                // mkdir makes only the last level; file entries create any missing parent folders
                // through MyFileHoop.
                unzipFile.mkdir();

            } else {
                endUnzipFile = unzipResourceFile + zipe + entry.getName();
                String nevPath = MyFileHoop.filePathToFolderPath(endUnzipFile);
                if (!MyFileHoop.isExists(nevPath)) {
                    MyFileHoop.createFolder(nevPath);
                }
                File unzipFile = new File(endUnzipFile);
                WriteFile(unzipFile, zin);
            }

        }
        } finally {
            zin.close();
        }
        if (!succ) {
            Log.writeError("解压文件:" + zipResourceFile + "错误[" + endUnzipFile + "]");
        }
        return succ;
    }

    /**
     * Compares canonical paths with a trailing separator on the base, so with base /data/out the
     * path /data/output/a is rejected while /data/out/a passes.
     */
    private static boolean isInFolder(File folder, File target) throws IOException {
        String base = folder.getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    /**
     * Copies the current entry into unzipFile, replacing its content. read returns -1 at the end
     * of that entry, which leaves the stream ready for getNextEntry.
     */
    private void WriteFile(File unzipFile, ZipInputStream zin) throws Exception {
        OutputStream out = new FileOutputStream(unzipFile);
        // progress: 每次读取到的数据存放在此，然后输出
        byte[] progress = new byte[1024];
        int readByte = 0;
        // 开始读取输出(了始终判断是否为-1来确保数据读取完毕:EOF为数据末尾）
        while ((readByte = zin.read(progress)) != -1) {// 若条件为真，数据未读取完毕
            // 将progress每次读取的内容写入到输出流
            out.write(progress, 0, readByte);
        }
        out.close();// 关闭输出流

    }

    //全压缩包解压
    public static boolean upZipFile(String file, String unzipFile, boolean Windows) {
        // Makes up to 100 tries, 10 ms apart, and tries again only after an exception. A false
        // result from upFolder is returned at once, and 100 exceptions in a row give false.
        for (int i = 0; i < 100; i++) {
            endUnzipFile = "";
            upFileZip de = new upFileZip();
            java.io.File zipResourceFile = new java.io.File(file);
            java.io.File unzipResourceFile = new java.io.File(unzipFile);
            try {
                return de.upFolder(zipResourceFile, unzipResourceFile, Windows);
            } catch (Exception e) {
                Log.writeError("解压文件:" + endUnzipFile + "错误!:" + e);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    //单文件解压
    private boolean upOneFile(java.io.File zipResourceFile, java.io.File unzipResourceFile, String path) throws Exception {
        ZipEntry entry = null;
        ZipInputStream zin = null;
        boolean succ = false;

        zin = new ZipInputStream(new FileInputStream(zipResourceFile));

        while ((entry = zin.getNextEntry()) != null) {

            if (!entry.isDirectory()) {
                String pathNEV = entry.getName();
                if (pathNEV.equals(path)) {
                    WriteFile(unzipResourceFile, zin);
                    succ = true;
                    break;
                }
            }

        }
        zin.close();
        if (!succ) {
            Log.writeError("解压单个文件:" + zipResourceFile + "错误[" + endUnzipFile + "]");
            Log.writeError("路径:" + path);
        }
        return succ;
    }

    //单文件解压
    public static boolean upOneFile(String file, String path, String unzipFile) {
        endUnzipFile = "";
        upFileZip de = new upFileZip();
        java.io.File zipResourceFile = new java.io.File(file);
        java.io.File unzipResourceFile = new java.io.File(unzipFile);

        try {
            return de.upOneFile(zipResourceFile, unzipResourceFile, path);
        } catch (Exception e) {
            Log.writeError("解压文件:" + endUnzipFile + "错误!:" + e.getMessage());
        }
        return false;
    }


}
