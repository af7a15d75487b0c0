/*
 * Connects image-loader callbacks to the scan-photo fragment's loading view. When a load
 * completes, it also shows the current photo's full image in the fragment's photoView. Starting a
 * load starts the indicator. Failure, cancellation and completion each call finishLoading(false,
 * null), and progress updates pass byte counts on. On completion, the photo's source becomes a
 * URL, and the disk cache is checked to choose between static and GIF display.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.module_cloudalbum.ui.util.ImageDisplayUtils;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

class PhotoImageLoadListener implements ImageDisplayUtils.ImageLoadListener {
    final CloudalbumScanPhotoFragment fragment;

    PhotoImageLoadListener(final CloudalbumScanPhotoFragment fragmentIn) {
        this.fragment = fragmentIn;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.fragment.loadingView.startLoading();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.fragment.loadingView.finishLoading(false, null);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        this.fragment.loadingView.finishLoading(false, null);
        // Both the current photo and its image must be set; otherwise completion only stops the
        // loading view.
        if (this.fragment.currentPhoto != null && this.fragment.currentPhoto.getImage() != null) {
            String imageUrl = NetworkUtils.getImageUrl(this.fragment.currentPhoto.getImage().getSrc());
            if (!TextUtils.isEmpty(imageUrl)) {
                File file = DiskCacheUtils.findInCache(imageUrl, ImageLoader.getInstance().getDiskCache());
                // A URL not found in the disk cache is shown as a static image; only a cached file
                // that Utils reports as a GIF goes through displayGif.
                if (file == null || !Utils.isGifFile(file.getAbsolutePath())) {
                    ImageDisplayUtils.displayImage(this.fragment.photoView, imageUrl, ImageDisplayUtils.displayOptions, null);
                } else {
                    ImageDisplayUtils.displayGif(this.fragment.photoView, imageUrl, null);
                }
            }
        }

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        this.fragment.loadingView.finishLoading(false, null);
    }

    @Override
    public void onDownloadProgress(long current, long total) {
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, long current, long total) {
        // A total of 0 or less, as when the length is unknown, is skipped, so updateProgress only
        // ever receives a positive total.
        if (total > 0L) {
            this.fragment.loadingView.updateProgress(current, total);
        }

    }
}
