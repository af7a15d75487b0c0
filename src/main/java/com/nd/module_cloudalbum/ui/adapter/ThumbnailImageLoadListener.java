/*
 * Image-load callback for one WorksThumbnailAdapter thumbnail. When loading completes, it crops
 * the loaded bitmap to a square one third of the value from DensityUtil.getScreenWidth and sets it
 * on the target view. The start, failure, cancel and progress callbacks do nothing, so a failed or
 * cancelled load leaves the view as it was.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;
import android.widget.ImageView;

import com.nd.module_cloudalbum.ui.util.DensityUtil;
import com.nd.module_cloudalbum.ui.util.ImageDisplayUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * Note : 绘图成功监听器
 */
class ThumbnailImageLoadListener implements ImageDisplayUtils.ImageLoadListener {

    final WorksThumbnailAdapter.ThumbnailViewHolder holder;

    ThumbnailImageLoadListener(WorksThumbnailAdapter.ThumbnailViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        try {
            // Expects the target view to be an ImageView. A ClassCastException or any other
            // failure in this block is caught and printed, and the cropped image is not set.
            ImageView imageView = (ImageView) view;

            // three thumbnails per row
            int dissize = DensityUtil.getScreenWidth(view.getContext());
            // Example: a width of 1080 gives 360, so the bitmap is center-cropped and scaled to
            // 360 by 360. Integer division drops any remainder, so 1081 also gives 360.
            dissize = dissize / 3;

            // extractThumbnail returns a new bitmap of exactly the requested size, whatever the
            // loaded image's aspect ratio.
            Bitmap bitmap = ThumbnailUtils.extractThumbnail(loadedImage, dissize, dissize);
            imageView.setImageBitmap(bitmap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onDownloadProgress(long progress, long total) {

    }

    @Override
    public void onProgressUpdate(String imageUri, View view, long progress, long total) {

    }
}
