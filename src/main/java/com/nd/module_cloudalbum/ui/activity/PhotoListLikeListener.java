/*
 * Adjusts the photo list's like count when favourite is toggled, creating the interaction record
 * first if it is missing, then redraws the interaction view. For example, a count of 5 becomes 6
 * on favourite or 4 otherwise.
 */
package com.nd.module_cloudalbum.ui.activity;

import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.ui.adapter.WorksAdapter;

class PhotoListLikeListener implements WorksAdapter.ModeCallback {

    final CloudalbumlPhotoListActivity activity;

    PhotoListLikeListener(CloudalbumlPhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onModeRequested(boolean isFavorate) {
        if(activity.albumInteraction == null){
            activity.albumInteraction = new AlbumInteraction();
        }
        activity.albumInteraction.setLike(activity.albumInteraction.getLike() + (isFavorate ? 1 : -1));
        this.activity.updateInteractionView();

        return true;
    }

}
