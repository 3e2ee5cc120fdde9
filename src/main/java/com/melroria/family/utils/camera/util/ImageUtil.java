package com.melroria.family.utils.camera.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Bitmap effects.
 */
public class ImageUtil {

    /**
     * A blurred copy of the bitmap: a box blur of the given radius (px, at least 1) run three
     * times horizontally and vertically, which comes close to a Gaussian blur.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        int r = Math.max(1, Math.round(radius));
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, r, true);
            boxBlur(tmp, pixels, w, h, r, false);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Averages each pixel with its r neighbours on either side along a row or a column. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = horizontal ? src[line * w + k] : src[k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xFF;
                    green += (p >> 8) & 0xFF;
                    blue += p & 0xFF;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                dst[index] = ((a / n) << 24) | ((red / n) << 16) | ((green / n) << 8) | (blue / n);
            }
        }
    }
}
