/*
 * Toggles the like state of one photo when its praise control is clicked. The PhotoExt's
 * interaction record and the count text are updated at once, before anything is sent. The change
 * is then reported to the adapter's praiseListener and submitted through the holder with the photo
 * id and sync key. Without a network nothing changes and a toast is shown.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.view.View;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.ui.util.NetworkUtils;
import com.nd.module_cloudalbum.ui.util.ToastUtil;

class WaterfallPraiseClickListener implements android.view.View.OnClickListener
{
    final BusinessWorksAdapter_waterfall.WaterfallViewHolder holder;
    final Context context;
    final PhotoExt photoExt;
    final Photo photo;
    final String syncKey;

    WaterfallPraiseClickListener(BusinessWorksAdapter_waterfall.WaterfallViewHolder holder, Context context, PhotoExt ext, Photo photo, String syncKey){
        this.holder = holder;
        this.context = context;
        this.photoExt = ext;
        this.photo = photo;
        this.syncKey = syncKey;
    }

    @Override
    public void onClick(View view)
    {
        if(!NetworkUtils.isNetworkAvailable(context))
        {
            ToastUtil.show(context, R.string.cloudalbum_net_warn_no_network);
        } else
        {
            PraiseAction praiseaction = new PraiseAction();
            // A liked value of 1 means the photo is already liked, so this click unlikes it; any
            // other value is treated as not liked.
            if(photoExt.getInteraction().getLiked() == 1)
            {
                photoExt.getInteraction().setLiked(0);
                photoExt.getInteraction().setLike(photoExt.getInteraction().getLike() - 1L);
                // For example, a count of 1 drops to 0, so the text is cleared rather than showing
                // 0.
                if(photoExt.getInteraction().getLike() > 0L)
                    holder.likeCountView.setText(String.valueOf(photoExt.getInteraction().getLike()));
                else
                    holder.likeCountView.setText("");
                praiseaction.setAction(0);
            } else
            {
                photoExt.getInteraction().setLiked(1);
                photoExt.getInteraction().setLike(photoExt.getInteraction().getLike() + 1L);
                holder.likeCountView.setText(String.valueOf(photoExt.getInteraction().getLike()));
                praiseaction.setAction(1);
            }
            if(holder.adapter.praiseListener != null)
            {
                // Passes true when the click added a like and false when it removed one.
                holder.adapter.praiseListener.onModeRequested(1 == praiseaction.getAction());
            }
            holder.submitPraise(photo.getPhotoId(), praiseaction, photoExt, syncKey);
        }
    }
}
