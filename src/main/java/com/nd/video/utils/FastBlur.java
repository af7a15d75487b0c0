/*
 * Blurs a bitmap with a box filter applied as two one-dimensional passes, first along rows and
 * then along columns. doBlur copies the pixels into an int array, runs pass twice and writes the
 * result back.
 */
package com.nd.video.utils;

import android.graphics.Bitmap;

/**
 * 头像背景的模糊：水平与竖直各做一次半径radius的均值模糊
 */
public class FastBlur {

    public static Bitmap doBlur(Bitmap src, int radius, boolean canReuseInBitmap) {
        // When canReuseInBitmap is false, the source stays untouched and a mutable copy is blurred
        // instead. A null config falls back to ARGB_8888.
        Bitmap bitmap = canReuseInBitmap ? src : src.copy(src.getConfig() == null ? Bitmap.Config.ARGB_8888 : src.getConfig(), true);
        // A radius below 1 returns the bitmap unblurred, though it is still a copy when reuse was
        // not allowed.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        pix = pass(pix, w, h, radius, true);
        pix = pass(pix, w, h, radius, false);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static int[] pass(int[] in, int w, int h, int r, boolean horizontal) {
        int[] out = new int[in.length];
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        // Each output pixel re-sums its whole window, so the time taken grows with the radius as
        // well as the size.
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clamped to the line, so edge pixels average fewer neighbours. For
                // example, i=0 with r=2 averages pixels 0 to 2, giving n=3.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = in[horizontal ? line * w + k : k * w + line];
                    // >>> keeps alpha unsigned. The other channels are taken with >> and & 0xff.
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Each channel average truncates. For example, reds 10, 20 and 31 give 61/3 = 20.
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
