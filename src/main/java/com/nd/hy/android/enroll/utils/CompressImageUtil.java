/*
 * Decodes an image and re-encodes it as JPEG at falling quality until it fits in maxSize bytes or
 * the quality reaches 10. It writes the bytes to a new file in the app cache directory and returns
 * that path. The result is null if decoding or writing fails.
 */
package com.nd.hy.android.enroll.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 压缩图片：逐步降低 JPEG 质量直到不超过给定字节数，写到缓存目录；失败时为 null
 */
public class CompressImageUtil {

    public static String CompressImage(Context context, String srcPath, int maxSize) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps down from 100 by 10. For example, 100 gives 90, then 80, and the loop
        // stops at 80 if that fits. At 10 it stops even when the size is still above maxSize, so
        // the file can exceed the limit.
        while (out.size() > maxSize && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The millisecond time plus the source name keeps repeated calls from overwriting earlier
        // files.
        File file = new File(context.getCacheDir(), "enroll_" + System.currentTimeMillis() + "_" + new File(srcPath).getName());
        try (FileOutputStream fileOut = new FileOutputStream(file)) {
            out.writeTo(fileOut);
        } catch (IOException e) {
            return null;
        }
        return file.getPath();
    }
}
