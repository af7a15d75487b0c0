/*
 * Opens the interaction screen for one photo when its control is clicked, but only if a network is
 * available; otherwise it shows the no-network toast and stays put.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.view.View;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoInteractionActivity;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.module_cloudalbum.ui.util.ToastUtil;
import com.nd.sdp.android.common.res.StyleUtils;

class InteractionClickListener
    implements android.view.View.OnClickListener
{

    final BusinessWorksAdapter_waterfall.WaterfallViewHolder holder;
    final Context context;
    final Photo photo;

    InteractionClickListener(BusinessWorksAdapter_waterfall.WaterfallViewHolder holder, Context context, Photo photo){
        this.holder = holder;
        this.context = context;
        this.photo = photo;
    }

    @Override
    public void onClick(View view)
    {
        if(!NetworkUtils.isNetworkAvailable(context))
        {
            ToastUtil.show(context, R.string.cloudalbum_net_warn_no_network);
        } else
        {
            // The activity is recovered from the possibly theme-wrapped context, and the owner's
            // uri and type are read from the holder's adapter at click time, not at construction.
            CloudalbumPhotoInteractionActivity.start(StyleUtils.contextThemeWrapperToActivity(context), holder.adapter.owner.getUri(), holder.adapter.owner.getType(), photo, 2002);
        }
    }
}
