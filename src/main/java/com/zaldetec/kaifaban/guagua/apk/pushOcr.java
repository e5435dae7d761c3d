/*
 * Holds a source path and a target path, both set by the constructor.
 */
package com.zaldetec.kaifaban.guagua.apk;

public class pushOcr {

    public String sourcePath;
    public String targetPath;

    public pushOcr(String sourcePath,String targetPath) {
        super();
        this.sourcePath= sourcePath;
        this.targetPath= targetPath;
    }
}
