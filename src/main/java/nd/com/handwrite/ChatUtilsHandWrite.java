/*
 * Static helpers for the writing page. They show toasts, check storage, pick and write the PNG
 * file, free bitmaps, load a picture sized to a view, and crop a bitmap to its drawn pixels.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Helpers of the writing page: messages, the SD card, the saved picture, bitmaps.
 */
public final class ChatUtilsHandWrite {

    private ChatUtilsHandWrite() {
    }

    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static boolean isSdCardExist() {
        // Only the mounted state counts; read-only or removed storage gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void setMenuItemDrawable(MenuItem item, int resId) {
        if (item != null) {
            item.setIcon(resId);
        }
    }

    /**
     * A new file for the picture in the folder the caller named (else the app's external cache),
     * or null when the folder cannot be made.
     */
    public static File getSaveFile(Context context, String basePath) {
        // A null or empty basePath uses the external cache directory, which can itself be null
        // when external storage is unavailable.
        File dir = TextUtils.isEmpty(basePath) ? context.getExternalCacheDir() : new File(basePath);
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return null;
        }
        // The name comes from the current milliseconds, so two calls in the same millisecond get
        // the same file.
        return new File(dir, "handwrite_" + System.currentTimeMillis() + ".png");
    }

    public static boolean saveBitmap(File file, Bitmap bitmap) {
        // try-with-resources closes the stream on success and on failure; PNG is lossless, so the
        // quality value has no effect.
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Null and already recycled bitmaps are passed over.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * The picture at the path, scaled down to fit the view below the given top padding (the
     * screen when the view is not laid out yet); null when it cannot be read.
     */
    public static Bitmap loadBitmapToFitView(String path, View view, int topPadding) {
        int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        int height = (view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels)
                - topPadding;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the image size into outWidth and outHeight, with no pixels allocated.
        BitmapFactory.decodeFile(path, options);
        // Returns null when the file cannot be read or the padding leaves no height.
        if (options.outWidth <= 0 || options.outHeight <= 0 || height <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        // Doubles the sample size while halving again still leaves a side at least the target. For
        // 4000×3000 into 1080×1800, sampling stops at 2, giving 2000×1500.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                || options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // Keeps the aspect ratio and never enlarges. For 2000×1500 into 1080×1800, scale is min(1,
        // 0.54, 1.2) = 0.54, giving 1080×810.
        float scale = Math.min(1f, Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            // createScaledBitmap can return the same object, so the source is recycled only when a
            // new one was made.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        }
        return bitmap;
    }

    /** The part of the bitmap that was drawn on (its pixels that are not transparent). */
    public static Bitmap getDrawArea(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The unsigned shift leaves the alpha byte; any nonzero alpha counts as drawn.
                if ((pixels[y * width + x] >>> 24) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            // With no drawn pixel, the input itself is returned, not a copy.
            return bitmap;
        }
        // The bounds are inclusive, so a single drawn pixel at (3, 5) gives a 1×1 bitmap taken
        // from (3, 5).
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }
}
