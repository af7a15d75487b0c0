/*
 * Toggles the current user's like on a photo. It first updates the local like flag, the like count
 * and the count view. It then tells the adapter's mode callback and sends the praise action
 * through the holder. A liked value of 1 means liked, and action 1 adds a like while 0 removes it.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.view.View;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;

class PraiseClickListener implements View.OnClickListener{
    private final StaggeredWorksAdapter.PhotoViewHolder holder;
    private final PhotoExt ext;
    private final Photo photo;
    private final String source;

    public PraiseClickListener(StaggeredWorksAdapter.PhotoViewHolder holder, PhotoExt ext, Photo photo, String source) {
        this.holder = holder;
        this.ext = ext;
        this.photo = photo;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        PraiseAction action = new PraiseAction();

        // Example: liked 1 with a count of 1 becomes liked 0 with a count of 0, so the view is
        // cleared instead of showing 0.
        if (ext.getInteraction().getLiked() == 1) {
            ext.getInteraction().setLiked(0);
            ext.getInteraction().setLike(ext.getInteraction().getLike()-1);
            if (ext.getInteraction().getLike() > 0) {
                holder.praiseCountView.setText(String.valueOf(ext.getInteraction().getLike()));
            } else {
                holder.praiseCountView.setText("");
            }
            action.setAction(0);
        } else {
            // Example: an unliked photo with 4 likes becomes liked with 5, and 5 is always shown
            // because the count is now at least 1.
            ext.getInteraction().setLiked(1);
            ext.getInteraction().setLike(ext.getInteraction().getLike()+1);
            holder.praiseCountView.setText(String.valueOf(ext.getInteraction().getLike()));
            action.setAction(1);
        }

        if (null != holder.adapter.listener) {
            // onModeRequested receives true when a like was added and false when one was removed.
            holder.adapter.listener.onModeRequested(1 == action.getAction());
        }

        // sendPraise runs the request on an IO thread and passes source through to the result
        // subscriber.
        holder.sendPraise(photo.getPhotoId(), action, ext, source);
    }
}
