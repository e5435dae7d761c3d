/*
 * Converts a bitmap to grayscale with integer luminance weights and returns a new ARGB_8888
 * bitmap, recycling the input.
 */
package com.zaldetec.kaifaban.guagua.floating.Ocr;

import android.graphics.Bitmap;

public class imgGray {

    public Bitmap toGray(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        binarization(pixels, w, h);
        System.out.println("-----------w="+w+",h="+h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.setPixels(pixels, 0, w, 0, 0, w, h);
        bitmap.recycle();
        return b;
    }

    /**
     * Replaces every pixel in place with its gray value; alpha is kept.
     */
    private void binarization(int[] pixels, int w, int h) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int index = y * w + x;
                pixels[index] = getColor(pixels[index]);
            }
        }
    }

    private int getColor(int col) {
        int alpha = col & 0xFF000000;
        int red = (col & 0x00FF0000) >> 16;
        int green = (col & 0x0000FF00) >> 8;
        int blue = col & 0x000000FF;
        //(0.299*R)+(0.587*G)+(0.114*B)
        int gray = (red * 38) + (green * 75) + (blue * 15);
        gray >>= 7;
        red = gray;
        green = gray;
        blue = gray;
        return alpha | (red << 16) | (green << 8) | blue;
    }
}
