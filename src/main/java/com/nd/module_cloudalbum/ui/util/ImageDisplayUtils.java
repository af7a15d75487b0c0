/*
 * Every display method ends in the four-argument displayImage, with DEFAULT_OPTIONS unless options
 * are passed. Without a listener it calls Universal Image Loader directly. With a listener it
 * adapts the loader's loading and progress callbacks onto ImageLoadListener. ImageLoader must be
 * initialised first, or the calls do nothing.
 */
package com.nd.module_cloudalbum.ui.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * 用 Universal Image Loader 显示图片(内存与磁盘缓存), 可听加载的过程与进度.
 */
public final class ImageDisplayUtils {

    /** 加载的过程与进度. */
    public interface ImageLoadListener {
        /**
         * Each of these four methods mirrors the loader's callback of the same name and gets its
         * arguments unchanged.
         */
        void onLoadingStarted(String imageUri, View view);

        void onLoadingFailed(String imageUri, View view, FailReason failReason);

        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

        void onLoadingCancelled(String imageUri, View view);

        /** 原图下载的字节进度. */
        void onDownloadProgress(long current, long total);

        /**
         * Called right after onDownloadProgress with the same byte counts, plus the uri and the
         * view.
         */
        void onProgressUpdate(String imageUri, View view, long current, long total);
    }

    /**
     * Caches in memory and on disk, so repeated loads can come from cache, and applies EXIF
     * orientation so photos are drawn upright.
     */
    public static final DisplayImageOptions DEFAULT_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

    /**
     * The same object as DEFAULT_OPTIONS under another name.
     */
    public static final DisplayImageOptions displayOptions = DEFAULT_OPTIONS;

    private ImageDisplayUtils() {
    }

    public static void display(ImageView view, String url) {
        displayImage(view, url, DEFAULT_OPTIONS, null);
    }

    /**
     * Makes the same call as display; grid items get no special options.
     */
    public static void displayGridImage(ImageView view, String url) {
        displayImage(view, url, DEFAULT_OPTIONS, null);
    }

    /** GIF 也按第一帧显示. */
    public static void displayGif(ImageView view, String url, ImageLoadListener listener) {
        displayImage(view, url, DEFAULT_OPTIONS, listener);
    }

    public static void displayImage(ImageView view, String url, ImageLoadListener listener) {
        displayImage(view, url, DEFAULT_OPTIONS, listener);
    }

    public static void displayImage(ImageView view, String url, DisplayImageOptions options, final ImageLoadListener listener) {
        if (!ImageLoader.getInstance().isInited()) {
            // With no initialised loader, nothing is shown and the listener is never called.
            return;
        }
        if (listener == null) {
            ImageLoader.getInstance().displayImage(url, view, options);
            return;
        }
        ImageLoader.getInstance().displayImage(url, view, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View v) {
                listener.onLoadingStarted(imageUri, v);
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                listener.onLoadingFailed(imageUri, v, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                listener.onLoadingComplete(imageUri, v, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View v) {
                listener.onLoadingCancelled(imageUri, v);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View v, int current, int total) {
                // The loader reports int counts, which widen to long; each update reaches both
                // callbacks in this order.
                listener.onDownloadProgress(current, total);
                listener.onProgressUpdate(imageUri, v, current, total);
            }
        });
    }
}
