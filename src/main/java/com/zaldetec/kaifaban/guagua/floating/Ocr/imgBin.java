/*
 * Turns a bitmap into pure black and white. measureThresh sets per-channel thresholds from the
 * middle row, then binarization maps each pixel through getColor and forces anything that is not
 * opaque white to black. toBin returns a new ARGB_8888 bitmap and recycles the input, so callers
 * must not use the original afterwards.
 */
package com.zaldetec.kaifaban.guagua.floating.Ocr;

import android.graphics.Bitmap;

public class imgBin {

    // 白色
    private final int PX_WHITE = 0xFFFFFFFF;
    // 黑色
    private final int PX_BLACK = 0xFF000000;
    // 阈值
    private int redThresh = 130;
    private int blueThresh = 130;
    private int greenThresh = 130;
    private float proportion = 0.5f;

    public imgBin(){
    }

    public Bitmap toBin(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        measureThresh(pixels, w, h);
        binarization(pixels, w, h);

        System.out.println("-----------w="+w+",h="+h);

        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.setPixels(pixels, 0, w, 0, 0, w, h);
        bitmap.recycle();
        return b;
    }

    private void measureThresh(int[] pixels, int w, int h) {
        int redSum = 0, blueSum = 0, greenSum = 0;
        int row = h / 2;
        // 取中间一行像素的平均值估算各通道阈值
        for (int x = 0; x < w; x++) {
            int col = row * w + x;
            redSum += ((pixels[col] & 0x00FF0000) >> 16);
            greenSum += ((pixels[col] & 0x0000FF00) >> 8);
            blueSum += (pixels[col] & 0x000000FF);
        }
        // Each threshold is the row average times 1.5 times proportion, that is 0.75 of it, so an
        // average red of 200 gives 150. The division is integer and happens before the float cast.
        redThresh = (int) ((float) (redSum / w) * 1.5f * proportion);
        blueThresh = (int) ((float) (blueSum / w) * 1.5f * proportion);
        greenThresh = (int) ((float) (greenSum / w) * 1.5f * proportion);

    }

    //对图像进行二值化
    private void binarization(int[] pixels, int w, int h) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int index = y * w + x;
                pixels[index] = getColor(pixels[index]);
                // Only pixels whose alpha is 0xFF and whose three channels all pass their
                // thresholds stay white. For example, (200,160,140) against 150 becomes (FF,FF,00)
                // and so turns black.
                if (pixels[index] != PX_WHITE)
                    pixels[index] = PX_BLACK;
            }
        }
    }

    private int getColor(int col) {
        int alpha = col & 0xFF000000;
        int red = (col & 0x00FF0000) >> 16;
        int green = (col & 0x0000FF00) >> 8;
        int blue = col & 0x000000FF;
        red = red > redThresh ? 0xFF : 0x00;
        green = green > greenThresh ? 0xFF : 0x00;
        blue = blue > blueThresh ? 0xFF : 0x00;
        return alpha | (red << 16) | (green << 8) | blue;
    }

}
