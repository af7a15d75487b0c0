/*
 * Updates the scan photo activity after a photo is saved. On success it increments the download
 * count of the photo at the activity's current position, or creates an interaction holding 1 if
 * there was none. It then marks the interactions as changed, refreshes their display and
 * broadcasts the new count as action_download_portrait. Failures are ignored.
 */
package com.nd.module_cloudalbum.ui.activity;

import com.nd.android.commons.bus.EventBus;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.ui.util.PhotoFileUtils;

/**
 * Callback used to handle download/save operation of photo from scan photo activity.
 */
class ScanPhotoDownloadCallback implements PhotoFileUtils.ScanPhotoDownloadListener {
    final CloudalbumScanPhotoActivity activity;

    ScanPhotoDownloadCallback(CloudalbumScanPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadSuccess() {
        // currentPosition must be a valid index into photos. For example, a photo with 4 downloads
        // ends at 5, and a photo without an interaction ends at 1.
        if (activity.photos.get(activity.currentPosition)
                .getInteraction() != null) {
            activity.photos.get(activity.currentPosition)
                    .getInteraction()
                    .setDownload(activity.photos.get(activity.currentPosition)
                            .getInteraction()
                            .getDownload() + 1);
        } else {
            PhotoInteraction interaction = new PhotoInteraction();
            interaction.setDownload(1L);
            activity.photos.get(activity.currentPosition)
                    .setInteraction(interaction);
        }
        activity.interactionChanged = true;
        activity.refreshInteraction();
        // The event is posted after the local update, so receivers such as PortraitEventReceiver
        // get the new count.
        EventBus.postEvent("action_download_portrait",
                activity.photos.get(activity.currentPosition)
                        .getInteraction()
                        .getDownload());
    }

    @Override
    public void onDownloadFailure() {
    }
}
