/*
 * Drives the big-photo screen's progress indicator from image-loader callbacks, then redisplays
 * the photo's full image into the activity's photo view once a load completes. Loading start shows
 * the indicator. Failure, completion and cancellation each finish it with false and no extra data.
 * Progress is forwarded only when a total size is known. On completion, the source URL comes from
 * the activity's current photo, and whether a copy is already in the disk cache decides how that
 * image is redisplayed.
 */
package com.nd.module_cloudalbum.ui.activity;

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

class BigPhotoImageLoadListener implements ImageDisplayUtils.ImageLoadListener {

    final CloudalbumBigPhotoActivity activity;

    BigPhotoImageLoadListener(CloudalbumBigPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.activity.progressView.startLoading();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.activity.progressView.finishLoading(false, null);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.activity.progressView.finishLoading(false, null);
        // The URL is taken from the activity's photo, not from imageUri. A null photo or image, or
        // an empty URL, leaves the view as first loaded.
        if(this.activity.photo != null && this.activity.photo.getImage() != null){
            String url = NetworkUtils.getImageUrl(this.activity.photo.getImage().getSrc());
            if(!TextUtils.isEmpty(url)) {
                // GIFs found in the disk cache are shown animated
                File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
                if (file != null && Utils.isGifFile(file.getAbsolutePath())) {
                    ImageDisplayUtils.displayGif(this.activity.photoView, url, null);
                } else {
                    ImageDisplayUtils.displayImage(this.activity.photoView, url, ImageDisplayUtils.DEFAULT_OPTIONS, null);
                }
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        this.activity.progressView.finishLoading(false, null);
    }

    @Override
    public void onDownloadProgress(long current, long total) {

    }

    @Override
    public void onProgressUpdate(String imageUri, View view, long current, long total) {
        // Updates whose total is zero or negative are dropped, so the indicator only ever receives
        // a positive total.
        if(total > 0){
            this.activity.progressView.updateProgress(current, total);
        }
    }

}
