/*
 * Passes a tap on a photo's download count to the hosting photo list activity as a photo click
 * carrying the photo's extended data.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.activity.CloudalbumlPhotoListActivity;
import com.nd.sdp.android.common.res.StyleUtils;

class PhotoListClickListener implements View.OnClickListener{
    private final StaggeredWorksAdapter.PhotoViewHolder holder;
    private final Context context;
    private final PhotoExt ext;

    PhotoListClickListener(StaggeredWorksAdapter.PhotoViewHolder holder, Context context, PhotoExt ext) {
        this.holder = holder;
        this.context = context;
        this.ext = ext;
    }

    @Override
    public void onClick(View v) {
        Activity mActivity;
        mActivity = StyleUtils.contextThemeWrapperToActivity(context);
        // The unwrapped activity must be a CloudalbumlPhotoListActivity. If it is any other host,
        // or if unwrapping returns null, the tap does nothing.
        if (null != mActivity && mActivity instanceof CloudalbumlPhotoListActivity) {
            ((CloudalbumlPhotoListActivity) mActivity).onPhotoClick(ext);
        }
    }
}
