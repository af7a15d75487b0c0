/*
 * Handles bus events for the main album activity while it is not finishing. action_refresh_main
 * asks both tab contents to refresh. action_upload_photo_success rewrites the upload dialog's text
 * with the progress string carried in data. Other names, and a null name, are ignored.
 */
package com.nd.module_cloudalbum.ui.activity;

import com.nd.android.commons.bus.EventReceiver;
import com.nd.module_cloudalbum.R;

/**
 * EventReceiver implementation specifically used to handle usual events of cloud
 * album main activity.
 */
class RefreshEventReceiver implements EventReceiver {
    final CloudalbumMainActivity activity;

    RefreshEventReceiver(CloudalbumMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(String busType, Object data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (busType != null && busType.equals("action_refresh_main")) {
            // refresh the content of both tabs
            if (activity.firstTabContent != null) {
                activity.firstTabContent.onRefresh();
            }
            if (activity.secondTabContent != null) {
                activity.secondTabContent.onRefresh();
            }
        } else if (busType != null && busType.equals("action_upload_photo_success")) {
            // Unlike the photo list receiver, this one also requires the dialog to be showing, so
            // updates that arrive after the dialog closes are dropped.
            if (data != null && activity.uploadDialog != null && activity.uploadDialog.isShowing()) {
                // updating multi photos progress
                String content = String.format(activity.getResources()
                                .getString(R.string.cloudalbum_multi_photos_uploading),
                        (String) data);
                activity.uploadDialog.setContent(content);
            }

        }
    }
}
