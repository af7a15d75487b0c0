/*
 * Keeps the activity's like count in step with the favourite toggle. A missing interaction record
 * is created first. The count then rises by one on favourite and falls by one otherwise, so 3
 * becomes 4 or 2. Always returns true.
 */
package com.nd.module_cloudalbum.ui.activity;

import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.ui.adapter.WorksAdapter;

class BusinessPhotoLikeListener implements WorksAdapter.ModeCallback {

    final CloudalbumBusinessPhotoListActivity activity;

    BusinessPhotoLikeListener(CloudalbumBusinessPhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onModeRequested(boolean isFavorate) {
        if(this.activity.albumInteraction == null){
            this.activity.albumInteraction = new AlbumInteraction();
        }
        this.activity.albumInteraction.setLike(this.activity.albumInteraction.getLike() + (isFavorate ? 1 : -1));

        return true;
    }

}
