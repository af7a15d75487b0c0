package com.nd.module_im.im.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.im.util.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

/**
 * Singleton loader whose static displayImage shows GIFs from the disk cache. When the cached file
 * is missing, it retries once.
 */
public class ChatImageLoader extends ImageLoader {

    /**
     * volatile makes the double-checked lock in getInstance safe, so other threads never see a
     * half-built instance.
     */
    private volatile static ImageLoader instance = null;

    private ChatImageLoader() {
        super();
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ChatImageLoader.class) {
                if (instance == null) {
                    instance = new ChatImageLoader();
                    instance.init(ImageLoaderConfiguration.createDefault(IMGlobalVariable.getContext()));
                }
            }
        }
        return instance;
    }

    public static void displayImage(final ImageView pImageView, final String pUrl, final DisplayImageOptions pOptions,
                                    final ImageLoadingListener pImageLoadingListener,
                                    ImageLoadingProgressListener pProgressListener) {
        displayImage(pImageView, pUrl, pOptions, pImageLoadingListener, pProgressListener, true);
    }

    /**
     * retryWithClearMemoryCache is true on the first call and false on the retry. A missing file
     * therefore triggers at most one reload.
     */
    private static void displayImage(final ImageView pImageView, final String pUrl, final DisplayImageOptions pOptions,
                                     final ImageLoadingListener pImageLoadingListener,
                                     final ImageLoadingProgressListener pProgressListener, final boolean retryWithClearMemoryCache) {
        getInstance().displayImage(pUrl, pImageView, pOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View pView) {
                        if (pImageLoadingListener != null) {
                            pImageLoadingListener.onLoadingStarted(imageUri, pView);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View pView, FailReason pFailReason) {
                        if (pImageLoadingListener != null) {
                            pImageLoadingListener.onLoadingFailed(imageUri, pView, pFailReason);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View pView, Bitmap pBitmap) {
                        // A Bitmap cannot animate, so the cached file itself is checked for GIF
                        // content.
                        File imageFile = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
                        if (null != imageFile && imageFile.exists()) {
                            if (FileUtils.isGifFile(imageFile.getAbsolutePath())) {
                                try {
                                    // Replaces the bitmap the loader set. On an IO error or OOM,
                                    // the still bitmap stays.
                                    GifDrawable gifFromFile = new GifDrawableBuilder().from(imageFile).build();
                                    pImageView.setImageDrawable(gifFromFile);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (OutOfMemoryError ex) {
                                    //nothing to do, just avoid crash
                                    System.gc();
                                    ex.printStackTrace();
                                }

                            }

                            // Called after the GIF swap, even if decoding failed.
                            if (pImageLoadingListener != null) {
                                pImageLoadingListener.onLoadingComplete(imageUri, pView, pBitmap);
                            }
                        } else {
                            //本地不存在此文件，重新加载图片
                            if (retryWithClearMemoryCache) {
                                // The memory cache still holds the bitmap. Without this removal
                                // the reload would complete from memory and still find no file. If
                                // the retry misses too, the caller's listener never gets
                                // completion.
                                MemoryCacheUtils.removeFromCache(pUrl, ImageLoader.getInstance().getMemoryCache());
                                displayImage(pImageView, pUrl, pOptions, pImageLoadingListener, pProgressListener, false);
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View pView) {
                        if (pImageLoadingListener != null) {
                            pImageLoadingListener.onLoadingCancelled(imageUri, pView);
                        }
                    }
                },
                pProgressListener);

    }

    /**
     * Form without listeners; it still retries once when the cached file is missing.
     */
    public static void displayImage(final ImageView pImageView, final String pUrl, final DisplayImageOptions pOptions) {
        displayImage(pImageView, pUrl, pOptions, null, null);
    }


}
