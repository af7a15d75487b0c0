/*
 * Dispatches bus events for the photo list activity by event name and skips all of them once the
 * activity is finishing. Portrait additions, list refreshes and praise changes record state on the
 * activity and refresh its photos. Upload-success events update the text of the upload dialog.
 */
package com.nd.module_cloudalbum.ui.activity;

import com.nd.android.commons.bus.EventReceiver;
import com.nd.module_cloudalbum.R;

/**
 * EventReceiver implementation used speciafically for events of photo list activity.
 */
class PhotoListEventReceiver implements EventReceiver {
    final CloudalbumlPhotoListActivity activity;

    PhotoListEventReceiver(CloudalbumlPhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(String busType, Object data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Matching uses contains, so any name that includes action_add_portrait sets photoAdded
        // and refreshes, but only the exact name also calls onPortraitAdded. The branches are
        // checked in order and the first match wins.
        if (busType.contains("action_add_portrait")) {
            activity.photoAdded = true;
            activity.refreshPhotos();
            if (busType.equals("action_add_portrait")) {
                activity.onPortraitAdded();
            }
        } else if (busType.contains("action_refresh_photolist")) {
            if (data != null) {
                // data is expected to be a Boolean; a null data leaves the previous refreshResult
                // in place, but the photos are still refreshed.
                activity.refreshResult = ((boolean) data);
            }
            activity.refreshPhotos();
        } else if (busType.contains("action_ispraise_photolist")) {
            if (data != null) {
                activity.praiseResult = ((boolean) data);
            }
            activity.refreshPhotos();
        } else if (busType.contains("action_upload_photo_success")) {
            if (data != null && activity.uploadDialog != null) {
                // updating multi photos progress
                String content = String.format(activity.getResources()
                        .getString(R.string.cloudalbum_multi_photos_uploading), (String) data);
                activity.uploadDialog.setContent(content);
            }

        }
    }
}
