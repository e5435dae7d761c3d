/*
 * Blanks pixels that are unchanged since a stored frame. setBmpChaYi copies a frame into a static
 * buffer and clears oneSend. After that, chaYi zeroes the colour bytes of each matching 4-byte
 * pixel and sets its fourth byte to 1.
 */
package com.zaldetec.kaifaban.guagua.bmpFile;

import com.zaldetec.kaifaban.guagua.Ones;

//chaYi将与上次保存的截屏数据颜色相同的像素置0，并把该像素的第四个字节标记为1
public class bmpChaYi {
    //上次保存的截屏数据
    private static byte bmpChaYi[] = new byte[Ones.screenWidth * Ones.screenHeight * 4];

    /**
     * Public and static, so one flag is shared by every instance; it stays true until setBmpChaYi
     * has run once.
     */
    public static boolean oneSend = true;

    //每4个字节一个像素，前三个字节与上次数据相同时替换
    public void chaYi(byte[] bytes) {
        if (oneSend) {
            //还没有保存过可比较的数据
            return;
        }

        for (int i = 0; i < bytes.length; i += 4) {
            if (bytes[i] == bmpChaYi[i] && bytes[i + 1] == bmpChaYi[i + 1] && bytes[i + 2] == bmpChaYi[i + 2]) {
                bytes[i + 0] = 0;
                bytes[i + 1] = 0;
                bytes[i + 2] = 0;

                bytes[i + 3] = 1;
            }
        }
    }

    public void setBmpChaYi(byte[] zl) {
        // The array zl must not be longer than the buffer (screen width*height*4), or indexing
        // throws.
        for (int i = 0; i < zl.length; i++) {
            bmpChaYi[i] = zl[i];
        }
        oneSend = false;
    }
}
