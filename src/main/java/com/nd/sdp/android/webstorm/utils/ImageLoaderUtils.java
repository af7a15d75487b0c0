/*
 * Shared Universal Image Loader display options and an address helper. The explorer options cache
 * in memory and on disk, and the picker options cache in memory only. The delayed picker variant
 * copies the picker options and adds a 100 ms delay. All of them decode to RGB_565, which uses
 * half the memory of ARGB_8888 and has no alpha channel.
 */
package com.nd.sdp.android.webstorm.utils;

import android.graphics.Bitmap;

import com.nd.sdp.android.webstorm.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 图片加载(Universal Image Loader)的显示选项和地址
 */
public final class ImageLoaderUtils {

    /** 大图浏览: 缓存, 原图尺寸 */
    public static final DisplayImageOptions OPTION_PICTURE_EXPLORER = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.hkc_ic_image_loading).showImageOnFail(R.drawable.hkc_ic_image_error)
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /** 选图的缩略图 */
    public static final DisplayImageOptions OPTION_PHOTO_PICKER = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.hkc_ic_image_loading).showImageOnFail(R.drawable.hkc_ic_image_error)
            .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();

    /** 选图的缩略图, 稍后加载, 避免滑动时卡顿 */
    public static final DisplayImageOptions OPTION_PHOTO_PICKER_DELAY = new DisplayImageOptions.Builder()
            .cloneFrom(OPTION_PHOTO_PICKER).delayBeforeLoading(100).build();

    private ImageLoaderUtils() {
    }

    /** 本地路径转成加载器认识的 file:// 地址, 已带协议的地址不变 */
    public static String getDecodeUrl(String url) {
        if (url == null || url.contains("://")) {
            return url;
        }
        return ImageDownloader.Scheme.FILE.wrap(url);
    }
}
