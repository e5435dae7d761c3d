/*
 * Writes raw pixel arrays as BMP files, and passes image cutting and comparison on to guagua.
 * saveBmp resolves the file path, writes the 54-byte header built by getBmpHead, then streams the
 * pixel bytes. getBmpHead fills one static head array, encoding its multi-byte fields with
 * intToWriteBytes in little-endian order. imageThan first rejects missing, too-small or
 * differently sized files before calling guagua.
 */
package com.zaldetec.kaifaban.guagua.bmpFile;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.kaifaban.guagua.guagua;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class bmpFile {

    /**
     * Reused by every getBmpHead call, so the array a caller gets back is overwritten by the next
     * call.
     */
    private static byte head[] = new byte[54];

    //公开写bmp文件字节数组方法，图像大小,文件名称位置
    public void saveBmp(String bmpName, byte[] bmp, int w, int h, int p) {
        if (bmp == null) {
            Log.writeError("111111:bmpFile-saveBmp-截屏错误1:" + bmpName + "," + w + "," + h + "," + p);
            return;
        }
        File file;
        // Names already starting with Ones.sdFilePath, /sdcard/ or /mnt/sdcard/ are used as given;
        // any other name is resolved relative to Ones.sdFilePath.
        if (bmpName.startsWith(Ones.sdFilePath) || bmpName.startsWith("/sdcard/") || bmpName.startsWith("/mnt/sdcard/"))
            file = new File(bmpName);
        else
            file = new File(Ones.sdFilePath, bmpName);

        try {
            FileOutputStream os = new FileOutputStream(file);//创建文件输出流

            os.write(getBmpHead(w, h, p));
            final int step = 1024;
            int off = 0;
            // Writes in 1024-byte chunks, e.g. a 2500-byte array goes out as 1024, 1024, then 452.
            // Being do-while, an empty array still makes one write of length 0.
            do {
                if (off + step > bmp.length)
                    os.write(bmp, off, bmp.length - off);//像素字节数组写入文件
                else
                    os.write(bmp, off, step);//像素字节数组写入文件
                off += step;
            } while (off < bmp.length);

            os.close();//写完后关闭文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.writeError("111111:bmpFile-saveBmp-截屏错误2:" + bmpName + "," + w + "," + h + "," + p);
            Log.writeError("111111:err-why:" + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            Log.writeError("111111:bmpFile-saveBmp-截屏错误3:" + bmpName + "," + w + "," + h + "," + p);
            Log.writeError("111112:err-why:" + e.toString());
        }

    }

    //宽度，高度，每个像素的字节数
    public byte[] getBmpHead(int bmpWidth, int bmpHeight, int nBiCount) {
        //获取全屏bmp图片头,判断横竖屏
        if (bmpWidth == Ones.screenWidth && bmpHeight == Ones.screenHeight) {
            // Only when the size equals the full screen is a portrait size swapped so width is the
            // larger side, e.g. 1080x1920 becomes 1920x1080.
            if (bmpHeight > bmpWidth) {
                int wei = bmpHeight;
                bmpHeight = bmpWidth;
                bmpWidth = wei;
            }
        }

        for (int j = 0; j < 54; j++)
            head[j] = 0;

        //BMP类型0x42,0x4D
        head[0] = 0x42;
        head[1] = 0x4d;

        //imgdata字节数
        //图像大小为b=高度h*宽度w*每个像素字节数;文件总长度S=14+40+b=54+b
        int totalData = bmpWidth * bmpHeight * nBiCount;
        // Example: 100x50 at 4 bytes per pixel gives 20000 data bytes and a file size of 20054.
        int totalsize = totalData + 14 + 40;//54
        //设置bmp文件总字节数
        intToWriteBytes(totalsize, head, 2);
        // Pixel data starts right after the 14-byte file header and 40-byte info header.
        intToWriteBytes(14 + 40, head, 10);

        //设置信息头字节的个数,40个字节
        intToWriteBytes(40, head, 14);
        //设置图像的宽度
        intToWriteBytes(bmpWidth, head, 18);
        //设置图像的高度
        intToWriteBytes(bmpHeight, head, 22);

        //设置图像的面数 = 1
        head[26] = 1;
        //设置每一个像素点的位数
        head[28] = (byte) (nBiCount * 8);

        //图像大小b=h*w*p
        intToWriteBytes(totalData, head, 34);

        return head;
    }

    //按小端顺序写一个整数到4个字节中
    public void intToWriteBytes(int value, byte[] dates, int offset) {
        int relValue = value;
        // Stores the lowest byte first and shifts right by 8 each round, e.g. 20054 (0x4E56)
        // becomes 56 4E 00 00.
        for (int cnt = 0; cnt < 4; cnt++) {
            int bytesValue = relValue;
            dates[offset + cnt] = (byte) bytesValue;
            int relVal = bytesValue;
            relValue = relVal >>> 8;
        }
    }

    public static void capBmpFile(String cutbmp, String topbmp, int left, int top, int width, int height) {
        guagua itemAdd_new = new guagua();
        itemAdd_new.cutImage(cutbmp, topbmp, left, top, width, height);
    }

    public static int imageThan(String imageOnePath, String imageTwoPath) {
        File fileOne = new File(imageOnePath);
        File fileTwo = new File(imageTwoPath);
        if (!fileOne.isFile() || !fileTwo.isFile()) {
            Log.writeWarning("bmpFile-imageThan-1");
            return 0;
        }
        //文件过小，不是有效的图片
        if (fileOne.length() < 2 * 4 + 50 || fileTwo.length() < 2 * 4 + 50) {
            Log.writeWarning("bmpFile-imageThan-2");
            return 0;
        }
        //两个文件大小不一样则不相同
        if (fileOne.length() != fileTwo.length()) {
            Log.writeWarning("bmpFile-imageThan-3");
            return 0;
        }

        guagua itemAdd_new = new guagua();
        return itemAdd_new.imageThan(imageOnePath, imageTwoPath);
    }
}
