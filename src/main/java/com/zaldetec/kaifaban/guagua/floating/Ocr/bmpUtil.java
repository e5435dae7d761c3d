/*
 * Writes raw pixel bytes to a file as a BMP: getBmpHead fills a 54-byte header, and saveBmp writes
 * that header and then the buffer in 1024-byte chunks.
 */
package com.zaldetec.kaifaban.guagua.floating.Ocr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class bmpUtil{

    /**
     * One shared header buffer: each getBmpHead call clears it, refills it and returns the same
     * array, so a returned header changes on the next call.
     */
    private static byte[] head = new byte[54];

    public void saveBmp(String srcBmpName, byte[] buf, int width, int height, int biBitCount){
        File file = new File(srcBmpName);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(getBmpHead(width, height, biBitCount));
            int buffSize = 1024;
            int size = 0;
            // Full 1024-byte blocks are written first, then the remainder; 2500 bytes gives two
            // blocks and 452 bytes.
            while (size + buffSize <= buf.length) {
                outputStream.write(buf, size, buffSize);
                size = size + buffSize;
            }
            outputStream.write(buf, size, buf.length - size);
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * bitCount is bytes per pixel: both sizes use width*height*bitCount (the file size adds 54),
     * and bits per pixel is 8*bitCount, so 3 gives 24.
     */
    public byte[] getBmpHead(int picWidth, int picHeight, int bitCount){
        int biBitCount = bitCount;

        //初始化第一部分
        for (int i = 0; i < 54; i++){
            head[i] = 0;
        }
        head[0] = 0x42;
        head[1] = 0x4d;
        intToWriteBytes(picWidth * picHeight * biBitCount + 54 , head, 2);        //文件大小
        intToWriteBytes(54, head, 10);                        //bfOffBits 图阵数据到文件头的偏移量
        intToWriteBytes(40, head, 14);                        //bcSize : 位图信息头大小
        intToWriteBytes(picWidth, head, 18);                //bcWidth : 位图宽度
        intToWriteBytes(picHeight, head, 22);                //bcHeight : 位图高度
        head[26] = 1;
        head[28] = (byte)(8 * biBitCount);                    //bcBitCount : 位图像素位数
        intToWriteBytes((picWidth * picHeight * biBitCount), head, 34);     //图阵数据大小

        return head;
    }

    /**
     * Stores the int little-endian, low byte first, so 54 becomes 36 00 00 00.
     */
    public void intToWriteBytes(int a, byte[] buffer, int offset){
        int n = 4;
        for (int i = 0; i < n; i++){
            buffer[i + offset] = (byte)a;
            a = a >>> 8;
        }
    }

}
