/*
 * Drives the portrait activity's loading view from image loading callbacks. Start begins the
 * loading indicator, and progress updates forward the current and total sizes. Completion, failure
 * and cancellation all end the indicator with the same finishLoading(false, null) call.
 * onDownloadProgress does nothing.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nd.module_cloudalbum.ui.util.ImageDisplayUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Listener used to handle image loading events by universal image loader
 * for photo portrait displaying.
 */
class PortraitImageLoadListener implements ImageDisplayUtils.ImageLoadListener {
    final CloudalbumPortraitActivity activity;

    PortraitImageLoadListener(CloudalbumPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        activity.loadingView.startLoading();
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        activity.loadingView.finishLoading(false, null);
    }

    @Override
    public void onDownloadProgress(long current, long total) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        activity.loadingView.finishLoading(false, null);
    }

    @Override
    public void onProgressUpdate(String s, View view, long current, long total) {
        // Progress is forwarded only when the total is positive, so for a total of 0 the indicator
        // keeps its previous state.
        if (total > 0) {
            activity.loadingView.updateProgress(current, total);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        activity.loadingView.finishLoading(false, null);
    }
}
