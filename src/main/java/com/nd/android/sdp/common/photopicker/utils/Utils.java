/*
 * Helpers for setting up the image loader, spotting GIF files by their header, and shrinking an
 * image to about screen size before re-encoding it as JPEG.
 */
package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Utils {

    private Utils() {
    }

    /**
     * 初始化图片加载器（已初始化则不做）
     */
    public static void initLoader(Context context) {
        // ImageLoader is a process-wide singleton that can be initialised once, so repeat calls
        // are skipped; the application context keeps an activity from being held.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    /**
     * 文件头为"GIF8"即为GIF图片
     */
    public static boolean isGifFile(String path) {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            // read may return fewer than four bytes; files shorter than four bytes, and files that
            // cannot be opened, count as not GIF.
            return in.read(head) == 4 && "GIF8".equals(new String(head, "US-ASCII"));
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 把图片缩小到不超过屏幕大小，以JPEG写到dest
     */
    public static void scaleImage(Context context, String src, String dest) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + src);
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int max = Math.max(metrics.widthPixels, metrics.heightPixels);
        int sample = 1;
        // Halves while half the longer side still reaches the screen's longer side. Example:
        // screen 1920, image 8000: 4000 >= 1920 gives 2, 2000 >= 1920 gives 4, 1000 < 1920 stops,
        // so the image decodes at 2000. Whenever sample goes above 1, the decoded longer side
        // lands between max and twice max.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= max) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + src);
        }
        try (OutputStream out = new FileOutputStream(dest)) {
            // JPEG quality is 80; the bitmap is recycled in finally, even when the write fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            bitmap.recycle();
        }
    }
}
