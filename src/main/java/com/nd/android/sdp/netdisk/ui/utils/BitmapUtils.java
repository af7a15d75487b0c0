/*
 * Provides the shared Universal Image Loader options for net disk thumbnails and a check for
 * whether a file extension names a supported picture type.
 */
package com.nd.android.sdp.netdisk.ui.utils;

import com.nd.android.sdp.netdisk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 缩略图的显示选项和图片类型判断
 */
public final class BitmapUtils {

    private static final List<String> PICTURE_EXTS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    /**
     * Both loading and failure show the default file drawable, and images are cached in memory and
     * on disk.
     */
    public static final DisplayImageOptions mNetDiskOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.netdisk_file_default)
            .showImageOnFail(R.drawable.netdisk_file_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private BitmapUtils() {
    }

    /**
     * 扩展名（带不带点均可）是否为图片
     */
    public static boolean checkIsPicture(String ext) {
        // Every dot is removed and the rest is lowercased with Locale.US, so ".PNG" matches png;
        // null returns false.
        return ext != null && PICTURE_EXTS.contains(ext.replace(".", "").toLowerCase(Locale.US));
    }
}
