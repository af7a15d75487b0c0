/*
 * Loads images for the collections screens. Avatars and images go through Universal Image Loader,
 * and GIFs are downloaded in full on the IO scheduler. During a GIF download, progress is reported
 * on the main thread after each chunk read, and the bytes are then decoded into a GifDrawable set
 * on the view. One ImageLoadListener receives both the loader callbacks and the raw byte progress.
 */
package com.nd.module_collections.ui.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收藏界面的图片: 头像, 图片 (经 ImageLoader) 与 GIF (下载后以 GifDrawable 显示)
 */
public final class ImageLoaderHelper {

    /**
     * Memory and disk caching; RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap
     * memory but dropping alpha.
     */
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    private ImageLoaderHelper() {
    }

    /** 加载的过程, 另有下载的字节数 */
    public interface ImageLoadListener extends ImageLoadingListener, ImageLoadingProgressListener {

        void onProgressChanged(long bytesWrite, long totalSize);
    }

    public static void displayAvatar(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view, displayOptions);
    }

    public static void displayImage(ImageView view, String url, DisplayImageOptions options, ImageLoadListener listener) {
        // The listener is passed twice, once as loading listener and once as progress listener,
        // which its combined interface allows.
        ImageLoader.getInstance().displayImage(url, view, options, listener, listener);
    }

    public static void displayGif(final ImageView view, final String url, final ImageLoadListener listener) {
        // Reported at once on the calling thread, before the download is scheduled.
        listener.onLoadingStarted(url, view);
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                InputStream in = null;
                try {
                    in = new BaseImageDownloader(view.getContext()).getStream(url, null);
                    // available() only estimates bytes readable without blocking and can be 0, so
                    // each reported total is at least the bytes read so far.
                    int total = in.available();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        // Each progress item is {bytes read, max(total, bytes read)}: with
                        // available() 0, after one 8192-byte chunk it is {8192, 8192}, so the
                        // total grows with the download.
                        subscriber.onNext(new long[]{out.size(), Math.max(total, out.size())});
                    }
                    in.close();
                    // The whole file is held in memory and decoded only after the stream ends; the
                    // drawable is the last item emitted.
                    subscriber.onNext(new GifDrawable(out.toByteArray()));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    // Closes the stream when an exception skipped the explicit close above.
                    IoUtils.closeSilently(in);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onNext(Object o) {
                // Items are told apart by type: the GifDrawable ends the load, and any other item
                // is a progress pair.
                if (o instanceof GifDrawable) {
                    view.setImageDrawable((GifDrawable) o);
                    listener.onLoadingComplete(url, view, null);
                } else {
                    long[] progress = (long[]) o;
                    listener.onProgressChanged(progress[0], progress[1]);
                    // The long counts are cast to int for the loader callback, so counts above
                    // Integer.MAX_VALUE wrap.
                    listener.onProgressUpdate(url, view, (int) progress[0], (int) progress[1]);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Every failure, including a failed GIF decode, is reported as IO_ERROR.
                listener.onLoadingFailed(url, view, new FailReason(FailReason.FailType.IO_ERROR, e));
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
