/*
 * Reacts to bus events for the portrait activity and ignores them when the activity is finishing
 * or the name is empty. Refresh, add and delete events mark the activity for refresh and reload
 * its portrait data. A praise event updates the current photo's liked state and reloads the
 * admirers, and a download event stores the new download count.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.text.TextUtils;

import com.nd.android.commons.bus.EventReceiver;

/**
 * EventReceiver implementation used speciafically for events of photo
 * portrait activity.
 */
class PortraitEventReceiver implements EventReceiver {
    final CloudalbumPortraitActivity activity;

    PortraitEventReceiver(CloudalbumPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(String busType, Object data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(busType)) {
            return;
        }
        if (busType.equals("action_refresh_portrait")
                || busType.equals("action_add_portrait")
                || busType.equals("action_delete_portrait")) {
            // update all event handled here
            activity.needsRefresh = true;
            activity.loadPortraitData();
            // Only an add event also refreshes the presenter, and it does so after the portrait
            // data reload has been started.
            if (busType.equals("action_add_portrait")) {
                activity.refreshPresenter();
            }
        } else if (busType.equals("action_ispraise_portrait")) {
            // update praise state
            if (data != null) {
                // data is unboxed as an int liked value. A null data skips the update, but the
                // admirers are still reloaded.
                int isLiked = (int) data;
                activity.currentPhoto.getInteraction().setLiked(isLiked);
            }
            // update praise
            activity.loadAdmirers();
        } else if (busType.equals("action_download_portrait")) {
            if (data != null) {
                // The count arrives as a Long, which matches what ScanPhotoDownloadCallback posts
                // under this event name.
                long download = (long) data;
                activity.currentPhoto.getInteraction().setDownload(download);
            }
        }
    }
}
