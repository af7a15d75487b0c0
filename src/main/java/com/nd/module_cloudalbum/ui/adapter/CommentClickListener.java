/*
 * Opens the photo interaction screen when a photo's comment count is tapped. The context is
 * unwrapped to its activity. The start call then gets the adapter owner's uri and type, the photo,
 * and 2002.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoInteractionActivity;
import com.nd.sdp.android.common.res.StyleUtils;

class CommentClickListener implements View.OnClickListener{
    private final StaggeredWorksAdapter.PhotoViewHolder holder;
    private final Context context;
    private final Photo photo;

    public CommentClickListener(StaggeredWorksAdapter.PhotoViewHolder holder, Context context, Photo photo) {
        this.holder = holder;
        this.context = context;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {

        Activity mActivity = StyleUtils.contextThemeWrapperToActivity(context);
        // The owner is reached through the holder's adapter, so setOwner must have been called
        // with a non-null owner before this tap.
        CloudalbumPhotoInteractionActivity.start(mActivity, holder.adapter.owner.getUri(), holder.adapter.owner.getType(), photo,
                2002);
    }
}
