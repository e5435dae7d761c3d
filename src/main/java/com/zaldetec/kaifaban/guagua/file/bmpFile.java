/*
 * Writes raw pixel data as a BMP file behind a generated 54-byte header, converts 4-byte pixels to
 * 3-byte pixels, and passes cropping and comparison of image files to guagua. saveBmp calls
 * getBmpHead, which clears and refills the shared static head array through intToWriteBytes, then
 * streams the pixel bytes after it. Because head is static and reused, a header returned earlier
 * is overwritten by the next getBmpHead call.
 */
package com.zaldetec.kaifaban.guagua.file;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.guagua;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class bmpFile {

    /**
     * Holds the 14-byte file header followed by the 40-byte info header.
     */
    private static byte[] head = new byte[54];

    public void saveBmp(String bmpFilePath, byte[] data, int width, int height, int pixelwidth) {
        File bImage = null;
        // Paths already under Ones.sdFilePath are used as given; any other path is resolved
        // relative to it.
        if (bmpFilePath.startsWith(Ones.sdFilePath)) {
            bImage = new File(bmpFilePath);
        } else {
            bImage = new File(Ones.sdFilePath, bmpFilePath);
        }
        try {
            FileOutputStream bw = new FileOutputStream(bImage);
            bw.write(this.getBmpHead(width, height, pixelwidth));
            // Pixel data goes out in 1024-byte chunks, the last one cut to what remains: 2500
            // bytes are written as 1024, 1024 and 452; empty data writes one zero-length chunk and
            // stops.
            int tmp = 1024;
            int count = 0;
            while (true) {
                if (count + tmp > data.length) {
                    tmp = data.length - count;
                }
                bw.write(data, count, tmp);
                count += tmp;
                if (count >= data.length) {
                    break;
                }
            }
            bw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public byte[] getBmpHead(int width, int height, int pixelwidth) {
        // A portrait image of exactly screen size gets width and height swapped, so the header
        // describes it as landscape.
        if (width == Ones.screenWidth && height == Ones.screenHeight) {
            if (height > width) {
                int tmp = width;
                width = height;
                height = tmp;
            }
        }
        for (int i = 0; i < 54; i++) {
            this.head[i] = 0x00;
        }
        this.head[0] = 0x42;
        this.head[1] = 0x4d;
        // Example: 100x50 at 3 bytes per pixel gives 15000 data bytes and a file size of 15054.
        int format_size = width * height * pixelwidth;
        int file_size = 54 + format_size;
        intToWriteBytes(file_size, this.head, 2);
        intToWriteBytes(54, this.head, 10);
        // Field offsets: 2 file size, 10 pixel data offset, 14 info header size (40), 18 width, 22
        // height, 26 planes, 28 bits per pixel, 34 image data size.
        intToWriteBytes(54 - 14, this.head, 14);
        intToWriteBytes(width, this.head, 18);
        intToWriteBytes(height, this.head, 22);
        this.head[26] = 0x01;
        this.head[28] = (byte) (pixelwidth * 8);
        intToWriteBytes(format_size, this.head, 34);
        return this.head;
    }

    /**
     * Stores the value little-endian, lowest byte first: 15054 (0x3ACE) becomes CE 3A 00 00.
     */
    public void intToWriteBytes(int value, byte[] lpBuffer, int offset) {
        for (int i = 0; i < 4; i++) {
            lpBuffer[offset + i] = (byte) value;
            value = value >>> 8;
        }
    }

    public static void capBmpFile(String saveImageName, String getImageRoutes, int x, int y, int width, int height) {
        guagua gg_new = new guagua();
        gg_new.cutImage(saveImageName, getImageRoutes, x, y, width, height);
    }

    public void bmp32Tobmp24(byte[] pData, byte[] pData24) {
        //得到图像数据
        int bmp24Pos = 0;
        // Keeps the first three bytes of each 4-byte pixel and drops the fourth; pData24 must hold
        // at least three quarters of pData.length.
        for (int i = 0; i < pData.length; i += 4) {
            pData24[bmp24Pos] = pData[i];
            pData24[bmp24Pos + 1] = pData[i + 1];
            pData24[bmp24Pos + 2] = pData[i + 2];
            bmp24Pos += 3;
        }
    }
    public static int imageThan(String bmpFile1, String bmpFile2) {
        int bIsMathch = 0;
        File Image1 = new File(bmpFile1);
        File Image2 = new File(bmpFile2);
        // Returns 0 without comparing when either file is missing, shorter than 58 bytes, or the
        // two lengths differ, logging a distinct warning for each case.
        if (!Image1.isFile() || !Image2.isFile()) {
            //比较的文件不存在
            Log.writeWarning("bmpFile-imageThan-1");
        } else {
            //大小不小于58
            if (Image1.length() < 58 || Image2.length() < 58) {
                Log.writeWarning("bmpFile-imageThan-2");
            } else {
                //大小一致
                if (Image1.length() != Image2.length()) {
                    Log.writeWarning("bmpFile-imageThan-3");
                } else {
                    guagua gg = new guagua();
                    bIsMathch = gg.imageThan(bmpFile1, bmpFile2);
                }
            }
        }
        return bIsMathch;
    }
}
