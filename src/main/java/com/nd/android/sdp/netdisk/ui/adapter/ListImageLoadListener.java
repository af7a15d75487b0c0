/*
 * Image-loader callback for FileListAdapter_List rows that acts only when loading completes; the
 * other callbacks do nothing. The image view's tag is expected to hold either the URI last
 * requested for that view or a drawable resource id to show instead.
 */
package com.nd.android.sdp.netdisk.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/** 文件 item icon 加载listener */

class ListImageLoadListener implements ImageLoadingListener {

    final FileListAdapter_List.FileViewHolder holder;

    ListImageLoadListener(FileListAdapter_List.FileViewHolder holder) {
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
        // A tag equal to this URI means the row was not rebound meanwhile, so the bitmap is shown;
        // any other non-null tag is read as an Integer drawable id, so callers must tag the view
        // with either the URI or a resource id.
        if (view != null && view.getTag() != null && view.getTag().equals(imageUri)) {
            ((ImageView) view).setImageBitmap(loadedImage);
        } else if(view != null) {
            ((ImageView) view).setImageResource((Integer) view.getTag());
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingProgress(long current, long total) {

    }
}
