/*
 * Lists the .apk file names stored in a script's packaging folder on the FTP server configured in
 * Ones.
 */
package com.zaldetec.kaifaban.guagua;

import com.zaldetec.kaifaban.guagua.file.fileStruct;
import com.zaldetec.kaifaban.guagua.ftp.ftpUpDown;

import java.util.ArrayList;
import java.util.List;

public class getPackagingApk {
    public  static List<String> getApkList(final String scriptName) {
        List<String> list = new ArrayList<>();
        ftpUpDown ftpUpDown = new ftpUpDown();
        List<fileStruct> files = ftpUpDown.getFtpFileList(Ones.ftp_addr, 21, Ones.ftp_name, Ones.ftp_pass, "/"+scriptName+"/packaging");
        // A null listing is passed on as null, so callers can tell a failed listing from an empty
        // one; files not ending in ".apk" are skipped.
        if(files == null){
            return null;
        }
        if (files.size() == 0) {
            return list;
        }

        for (int i = 0; i < files.size(); i++) {
            fileStruct s = files.get(i);
            if ( s.fileName.endsWith(".apk")) {
                list.add(s.fileName);
            }
        }
        return list;
    }
}
